/*
 * Internal-frame dialog that copies one table's rows from a source company to a destination
 * company. When the mask fires its load event, the destination is filled with the mask's setup
 * filter and the clear option is ticked. The table combo lists only schema tables that have a
 * filter field. On OK the dialog refuses equal companies, optionally deletes the destination rows
 * matched on that filter field, then hands the copy to DaoTransferTableFilter and reports the
 * outcome. Cancel disposes the frame; the frame's own close button does nothing.
 */
package it.dao.util;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransferTableFilter;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class DaoTransferTableDlg extends JInternalFrame {
    public static final long serialVersionUID = 1L;

    /**
     * Builds and wires the widgets only; values arrive later, when the mask fires its load event.
     */
    public DaoTransferTableDlg() {
        initComponents();
    }
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel3 = new JLabel();
        daoCheckbox1 = new DaoCheckbox();
        daoCombobox1 = new DaoCombobox();
        // The close button is ignored, so the mask's Cancel handler is how the dialog closes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Title, labels and messages pass through getRes of the language utility rather than being
        // shown as written.
        daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Trasferimento dati fra tabelle"));
        daoMask1.setFirstComponentFocus(daoEdit1);
        // Only the after-OK, cancel and load events reach handlers; the other four callbacks are
        // left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
        });
        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Azienda sorgente"));
        daoEdit1.setDataType("TEXT");
        // Source company uses the AZIENDE search and decodes its description into daoLabel1
        // through AZIENDE_DEC. Codes are limited to four characters, and the field is obligatory.
        // The destination field below is set up the same way with daoLabel2.
        daoEdit1.setIdSearch("AZIENDE");
        daoEdit1.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit1.setLinkQueryId("AZIENDE_DEC");
        daoEdit1.setMaxLength(4);
        daoEdit1.setObligatory(true);
        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Azienda destinazione"));
        daoEdit2.setDataType("TEXT");
        daoEdit2.setIdSearch("AZIENDE");
        daoEdit2.setLinkComponent(new DaoLabel[] {daoLabel2});
        daoEdit2.setLinkQueryId("AZIENDE_DEC");
        daoEdit2.setMaxLength(4);
        daoEdit2.setObligatory(true);
        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome tabella"));
        daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Azzera tabella destinazione prima del trasferimento"));
        // Stores "S" when ticked and "N" otherwise; the OK handler tests for exactly "S".
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));
        // Labels sit in a left column. The edits are fixed at 80 pixels with their description
        // labels stretching beside them, and the table combo and checkbox span the right column.
        // Each row is aligned on its baseline.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 128, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 125, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoCombobox1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13))
        );
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
        // Initial frame size is 519 by 217 pixels.
        setSize(new java.awt.Dimension(519, 217));
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        DaoJMainFrame main = daoMask1.getMainFrame();
        // Equal codes stop the handler before any delete, so a table is never cleared and copied
        // onto itself; e.g. source "0001" and destination "0001" only show the error.
        if(daoEdit1.getValue().equals(daoEdit2.getValue())){
            JOptionPane.showMessageDialog(main, DaoSingletonObjectProvider.getLangUtil().getRes("Azienda sorgente uguale ad azienda destinazione"), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(daoMask1.getConnection());
        DaoSchemaTableContainer schemas = aplSch.getSchemaContainer();
        // Both codes are normalised through getNotNullString before they reach the delete key and
        // the transfer.
        String source = DaoString.getNotNullString(daoEdit1.getValue());
        String dest = DaoString.getNotNullString(daoEdit2.getValue());
        // The combo holds only names added on load, so the selected table has a non-empty filter
        // field for the delete and the transfer.
        String curTab = (String)daoCombobox1.getValue();

        DaoSchemaTable table = schemas.getTable(curTab);
        //se selezionato svuota la tabella prima di iniziare
        if(daoCheckbox1.getValue().equals("S")){
            // The delete targets only the rows of the chosen table whose filter field equals the
            // destination company, not the whole table.
            DaoQueryDML del = new DaoQueryDML(daoMask1.getConnection(), curTab);
            del.addKey(new KeyValue(table.getFilterField(), 12, dest));
            // A failed delete is reported, but the transfer below still runs.
            if(!del.executeDelete()){
                    JOptionPane.showMessageDialog(main, DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la cancellazione della tabella")+" "+curTab, DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
            }
        }

        // The transfer receives the table name, both company codes and the table's filter field.
        DaoTransferTableFilter tr = new DaoTransferTableFilter(daoMask1.getConnection(), curTab, source, dest, table.getFilterField());
        // When start() returns false, the creation error goes to the main frame's message area;
        // otherwise the completion message is shown there.
        if(!tr.start()){
            DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la creazione della tabella")+" "+curTab, 3, false, true);
        }
        else{
            DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata."), 3, false, true);
        }
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // The destination defaults to the mask's setup filter, and clearing is preselected each
        // time the mask loads.
        daoEdit2.setValue(daoMask1.getSetupFilter());
        daoCheckbox1.setValue("S");
         //carica nel combo box le tabelle ammesse per la chiave
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(daoMask1.getConnection());
        DaoSchemaTableContainer schemas = aplSch.getSchemaContainer();
        String tables[] = schemas.getTableNameArray();
        // Tables with no schema entry or an empty filter field are left out, because both the
        // delete and the transfer key on that field. Each name serves as both the key and the text
        // of its item.
        for(int z=0;z<tables.length;z++){
            DaoSchemaTable table = schemas.getTable(tables[z]);
            if(table!=null){
                if(!table.getFilterField().equals("")){
                    daoCombobox1.addItem(tables[z], tables[z]);
                }
            }
        }
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        // Releases the frame; with the close button disabled, this is the dialog's exit path.
        dispose();
    }

    /**
     * Created in initComponents. The two edits hold the source and destination company codes, and
     * the labels show their decoded descriptions.
     */
    private DaoCheckbox daoCheckbox1;
    private DaoCombobox daoCombobox1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
}
