/*
 * Shows a dialog holding one scrollable multi-line text area inside a mask, whose OK and Cancel
 * events record the outcome and dispose the dialog. A caller sets the text with setText, shows the
 * dialog, then reads getConfirmed and getText after it closes. The confirmed flag is the only
 * state that the event handlers and the getters share.
 */
package it.dao.frame;

import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoMask;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;

public class DaoTextEditor extends javax.swing.JDialog {

    public static final long serialVersionUID = 1L;

    /**
     * Stays false unless the mask's AfterOk event fires; closing the window with its frame control
     * disposes it without touching this flag.
     */
    private boolean p_confirmed = false;
    
    private DaoEditArea daoEditArea1;
    private DaoMask daoMask1;
    private JScrollPane jScrollPane1;
    /** Creates new form DaoTextEditor */
    public DaoTextEditor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Sizes the dialog to 70% of the screen in each direction, then centres it; a 1920x1080
        // screen gives 1344x756 placed at x 288, y 162.
        setSize(screenSize.width * 7 / 10, screenSize.height * 7 / 10);
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds(
                (screenSize.width - this.getWidth()) / 2,
                (screenSize.height - this.getHeight()) / 2,
                this.getWidth(),
                this.getHeight());
    }
    private void initComponents() {
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        daoMask1.setContainerTitle("Editor");
        daoMask1.setFirstComponentFocus(daoEditArea1);
        daoMask1.setShowTopBar(false);
        // Only the Cancel and AfterOk events are handled; every other mask event is ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });
        daoMask1.getContentPane().setLayout(new BoxLayout(daoMask1.getContentPane(), BoxLayout.LINE_AXIS));

        daoEditArea1.setAllCaps(false);
        daoEditArea1.setDataType("TEXT");
        daoEditArea1.setDbFieldName("TEXT");
        jScrollPane1.setViewportView(daoEditArea1);

        daoMask1.getContentPane().add(jScrollPane1);

        getContentPane().add(daoMask1);

    }
    /**
     * Runs after the mask's OK step, so the flag turns true only once confirmation has completed;
     * dispose also ends a modal setVisible call.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        p_confirmed = true;
        dispose();
    }
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        p_confirmed = false;
        dispose();
    }
    /**
     * Cancel does not clear the area, so the typed text is still returned after a cancel; check
     * getConfirmed before using it.
     */
    public String getText() {
        return DaoString.getNotNullString(daoEditArea1.getText());
    }
    public void setText(String t) {
        daoEditArea1.setText(t);
    }
    public boolean getConfirmed() {
        return p_confirmed;
    }
}
