package it.dao.beans;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Selettore di tag (DaoTag) collegato ad un campo: i tag si digitano nel
 * campo di inserimento. In sola lettura (setReadOnly) il campo non &egrave;
 * modificabile.
 */
public class DaoTagSelector extends JPanel implements Serializable {

    public static final long serialVersionUID = 1L;

    private final JTextField p_txtInput = new JTextField();

    public DaoTagSelector() {
        super(new BorderLayout());
        add(p_txtInput, BorderLayout.CENTER);
    }

    /**
     * Imposta la sola lettura: i tag non si possono inserire.
     */
    public void setReadOnly(boolean readOnly) {
        p_txtInput.setEditable(!readOnly);
    }
}
