package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.frame.event.DaoSchemaBrowserEventListener;
import it.dao.frame.event.DaoSchemaBrowserSelectField;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

/**
 * DaoSchemaBrowser: Classe per la gestione del browser dello schema database.
 *
 */
public class DaoSchemaBrowser extends JInternalFrame {

    public final static long serialVersionUID = 1L;         //id per la serializzazione
    //schema database
    private DaoSchemaTableContainer p_schema;
    //lista per la gestione degli eventi
    private EventListenerList p_listenerList = new EventListenerList();
    //tabella selezionata
    private String p_selectedTable = "";
    //descrizione tabella selezionata
    private String p_selectedTableDescr = "";
    //campo selezionato
    private String p_selectedField = "";
    //descrizione campo selezionato
    private String p_selectedFieldDescr = "";

    /**
     * Costruttore
     */
    public DaoSchemaBrowser() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
        mnuPopUp = new javax.swing.JPopupMenu();
        mnuSelectField = new javax.swing.JMenuItem();
        daoMask1 = new DaoMask();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        daoTable2 = new it.dao.beans.DaoTable();

        mnuSelectField.setText("Seleziona campo");
        mnuSelectField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSelectFieldActionPerformed(evt);
            }
        });

        mnuPopUp.add(mnuSelectField);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());
        daoMask1.setContainerTitle("Schema Browser");
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
			}
        });
        daoTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                daoTable1KeyReleased(evt);
            }
        });
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(daoTable1);

        jSplitPane1.setLeftComponent(jScrollPane1);

        daoTable2.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        daoTable2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable2MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                daoTable2MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                daoTable2MouseReleased(evt);
            }
        });

        jScrollPane2.setViewportView(daoTable2);

        jSplitPane1.setRightComponent(jScrollPane2);

        daoMask1.getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 640, 380);
    }// </editor-fold>                        

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        //chiudo la finestra
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        //se la finestra viene dimensionata riposiziono il divisore
        //a metà del pannello
        jSplitPane1.setDividerLocation(0.5);
    }//GEN-LAST:event_formComponentResized

    private void daoTable2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoTable2MouseClicked
        if (evt.getClickCount() == 2) {
            selectCampo();
        }
    }//GEN-LAST:event_daoTable2MouseClicked

    private void mnuSelectFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSelectFieldActionPerformed
        selectCampo();
    }//GEN-LAST:event_mnuSelectFieldActionPerformed

    private void daoTable2MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoTable2MouseReleased
        showPopupMenu(evt);
    }//GEN-LAST:event_daoTable2MouseReleased

    private void daoTable2MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoTable2MousePressed
        showPopupMenu(evt);
    }//GEN-LAST:event_daoTable2MousePressed

    private void daoTable1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_daoTable1KeyReleased
        //carico l'elenco dei campi se la riga è stata
        //cambiata con i tasti up, down, pgup, pgdown
        if (evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
            loadField();
        }
    }//GEN-LAST:event_daoTable1KeyReleased

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoTable1MouseClicked
        loadField();
    }//GEN-LAST:event_daoTable1MouseClicked

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        //divido il panel a metà
        jSplitPane1.setDividerLocation(0.5);
        //reperisco lo schema dei dati della applicazione
        DaoApplicationSchemaContainer aplSchema = DaoSingletonObjectProvider.getApplicationSchemaContainer(daoMask1.getConnection());
        //reperisco lo schema del database
        p_schema = aplSchema.getSchemaContainer();
        //creo un vettore di java in cui inserire i nomi delle tabelle e le relative descrizioni
        String[] tablenames = p_schema.getTableNameArray();
        Vector tables = new Vector();
        for (int z = 0; z < tablenames.length; z++) {
            //reperisco il nome della tabella
            String tblname = tablenames[z];
            //non gestisco alcune tabelle
            if (tblname.equalsIgnoreCase("UPDATE_DATA")
                    || tblname.equalsIgnoreCase("SYS_LICENCE_C")
                    || tblname.equalsIgnoreCase("SYS_LICENCE_T")) {

            } else {
                //reperisco la tabella
                DaoSchemaTable tbl = p_schema.getTable(tblname);
                //inserisco il nome della tabella e la relativa descrizione
                tables.add(new String[]{tblname, tbl.getTableDescription()});
            }

        }

        //preparo la tabella con
        //la modalità di selezione a riga singola
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //imposto il modello della tabella con il vettore creato
        DaoVectorTableModel model = new DaoVectorTableModel(tables);
        model.setColumnsName(new String[]{"Nome", "Descrizione"});
        daoTable1.setModel(model);
        //adatto la misura delle colonne
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(200);

        //preparo la seconda tabella
        daoTable2.setRowSelectionAllowed(true);
        daoTable2.setColumnSelectionAllowed(false);
        daoTable2.getSelectionModel().setSelectionInterval(0, 0);
        daoTable2.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        daoTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void selectCampo() {
        //reperisco la riga delle due tabelle
        int rowtbl = daoTable1.getSelectedRow();
        int rowfld = daoTable2.getSelectedRow();
        //senza una tabella e un campo selezionati non c'è nulla da selezionare
        if (rowtbl < 0 || rowfld < 0) {
            return;
        }
        //imposto le proprietà con i valori selezionati
        p_selectedTable = (String) daoTable1.getModel().getValueAt(rowtbl, 0);
        p_selectedTableDescr = (String) daoTable1.getModel().getValueAt(rowtbl, 1);
        p_selectedField = (String) daoTable2.getModel().getValueAt(rowfld, 0);
        p_selectedFieldDescr = (String) daoTable2.getModel().getValueAt(rowfld, 1);
        //eseguo l'evento personalizzato
        fireEventSelectField();
    }

    /**
     * Aggiunge un listener degli eventi <code>DaoSchemaBrowserEventListener</code>.
     * @param listener
     */
    public void addDaoListener(DaoSchemaBrowserEventListener listener) {
        p_listenerList.add(DaoSchemaBrowserEventListener.class, listener);
    }

    /**
     * Rimuove un listener degli eventi <code>DaoSchemaBrowserEventListener</code>.
     * @param listener
     */
    public void removeDaoListener(DaoSchemaBrowserEventListener listener) {
        p_listenerList.remove(DaoSchemaBrowserEventListener.class, listener);
    }

    //carica l'elenco dei campi della riga selezionata
    private void loadField() {
        int row = daoTable1.getSelectedRow();
        String tblname = (String) daoTable1.getModel().getValueAt(row, 0);
        DaoSchemaTable tbl = p_schema.getTable(tblname);
        Vector fields = new Vector();

        int nf = tbl.getFieldCount();
        for (int z = 0; z < nf; z++) {
            DaoSchemaField fld = tbl.getField(z);
            fields.add(new String[]{fld.getFieldName(), fld.getFieldDescription()});
        }

        DaoVectorTableModel modelfld = new DaoVectorTableModel(fields);
        modelfld.setColumnsName(new String[]{"Nome", "Descrizione"});
        daoTable2.setModel(modelfld);
        //modifico la dimensione della colonna descrizione
        daoTable2.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

    //mostra un popup menu
    private void showPopupMenu(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            mnuPopUp.show((JComponent) evt.getSource(), evt.getX(), evt.getY());
        }
    }

    //lancia l'evento di campo selezionato
    public void fireEventSelectField() {
        Object[] listeners = p_listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            ((DaoSchemaBrowserEventListener) listeners[i + 1]).daoEventSelectField(new DaoSchemaBrowserSelectField(this));

        }
    }

    //proprietà che ritornano i valori selezionati
    public String getSelectedTable() {
        return p_selectedTable;
    }

    public String getSelectedField() {
        return p_selectedField;
    }

    public String getSelectedTableDescription() {
        return p_selectedTableDescr;
    }

    public String getSelectedFieldDescription() {
        return p_selectedFieldDescr;
    }
    // <editor-fold defaultstate="collapsed" desc=" Generated Fields ">
    // Variables declaration - do not modify                     
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTable daoTable1;
    private it.dao.beans.DaoTable daoTable2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPopupMenu mnuPopUp;
    private javax.swing.JMenuItem mnuSelectField;
    // End of variables declaration                   
    // </editor-fold>
}
