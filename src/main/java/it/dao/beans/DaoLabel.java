package it.dao.beans;

import it.dao.table.DaoTableCellRenderer;
import it.dao.util.DaoSysSetupProvider;

import java.io.Serializable;
import java.sql.Connection;

import javax.swing.JLabel;

/**
 * Etichetta collegata al database: usata come descrizione dei campi
 * (componente di link dei DaoEdit) e come renderer delle celle del DaoZoom.
 * Con un tipo di dato impostato (DATE, TIME, DATE_TIME, AMOUNT, PRICE, QTA,
 * PERCENT, NUMERIC...) il testo viene formattato con i formati del setup
 * (SYS_SETUP) e i numeri vengono allineati a destra; gli zeri si possono nascondere.
 */
public class DaoLabel extends JLabel implements Serializable {

    public static final long serialVersionUID = 1L;

    private Connection p_connection = null;
    private DaoSysSetupProvider p_setupProvider = null;
    private String p_dataType = "";
    private boolean p_showZeroValue = true;

    public DaoLabel() {
        super();
    }

    public void setConnection(Connection connection) {
        p_connection = connection;
    }

    public void setSysSetupProvider(DaoSysSetupProvider setupProvider) {
        p_setupProvider = setupProvider;
    }

    /**
     * Se false i valori numerici a zero vengono mostrati vuoti.
     */
    public void setShowZeroValue(boolean showZero) {
        p_showZeroValue = showZero;
    }

    /**
     * Tipo di dato del valore mostrato: ne dipendono formato e allineamento.
     */
    public void setDataType(String dataType) {
        p_dataType = (dataType == null) ? "" : dataType;
        setHorizontalAlignment(DaoTableCellRenderer.getAlignment(p_dataType));
    }

    @Override
    public void setText(String text) {
        // come DaoEdit.formatSetup: si formatta solo con la connessione impostata
        if (p_connection != null) {
            text = DaoTableCellRenderer.formatValue(text, p_dataType, -1, p_showZeroValue, p_setupProvider);
        }
        super.setText(text);
    }
}
