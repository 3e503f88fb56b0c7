/*
 * Provides a reusable modal-capable dialog whose fields are supplied by the caller. The caller
 * adds components through addField, which stacks them vertically inside the mask, then shows the
 * dialog. Both the "Salva copia" and the "Annulla" buttons only hide the window, so the dialog
 * object and the added components remain available for the caller to read afterwards. daoMask1 is
 * public, so a caller that needs to tell save from cancel can attach its own listener to the mask.
 */
package it.dao.frame;

/**
 * Dialog generico da utilizzare per editare valori chiave. 
 * Può essere usato per duplicati o altro.
 */
public class DaoKeyEdit extends javax.swing.JDialog
{

    public static final long serialVersionUID = 1L;


    public DaoKeyEdit(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        daoMask1 = new it.dao.beans.DaoMask();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // A GridLayout with zero rows and one column gives a single column with as many rows as
        // components added. It uses a 10 px horizontal and a 5 px vertical gap, and every row gets
        // the same height.
        daoMask1.getContentPane().setLayout(new java.awt.GridLayout(0, 1, 10, 5));

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Salva copia");
        daoMask1.setContainerTitle("Salva copia");
        daoMask1.setShowTopBar(false);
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

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 355x287 window on the screen using integer division. For example, on a
        // 1920x1080 screen x=(1920-355)/2=782 and y=(1080-287)/2=396.
        setBounds((screenSize.width-355)/2, (screenSize.height-287)/2, 355, 287);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        // Hides instead of disposing, so the caller can still read field values once a modal
        // setVisible(true) returns.
        setVisible(false);
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        setVisible(false);
    }//GEN-LAST:event_daoMask1DaoEventCancel


    /**
     * Aggiunge un campo al dialog
     */
    public void addField(java.awt.Component comp)
    {
        // Components appear in the order they are added, each in a new row of the one-column grid.
        // Adding after the dialog is shown may need a revalidate to appear.
        daoMask1.getContentPane().add(comp);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public it.dao.beans.DaoMask daoMask1;
    // End of variables declaration//GEN-END:variables
}
