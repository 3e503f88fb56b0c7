/*
 * Edits the rows of the SYS_MENU table through a DaoAnagrafica form bound to a DaoData whose key
 * is the six level columns ME_LIV1 to ME_LIV6. An Import/Export menu writes the whole table to an
 * XML file with XMLEncoder and reads it back through the static importaMenu, which inserts rows
 * inside a single transaction. Two buttons regenerate the menu of every user group and reload the
 * main frame's menu. The constructor must build the widgets before binding the data. Showing the
 * frame outside develop mode disposes it at once.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoGroupMenu;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoXmlDecoder;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Manutenzioni accesso menù applicazione.
 */
public class DaoAdminMenu extends JInternalFrame
    {
    public static final long serialVersionUID = 1L;
    // Variables declaration
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Button that regenerates the stored menu of every user group.
     */
    private DaoButton daoButton1;
    /**
     * Bound to ME_ACTIVE, storing "S" when checked and "N" when not.
     */
    private DaoCheckbox daoCheckbox1;
    /**
     * daoEdit1, 2, 3, 6, 7 and 8 hold the key columns ME_LIV1 to ME_LIV6 in that order; daoEdit4
     * holds ME_DESC, daoEdit5 ME_CLASS and daoEdit9 ME_MODULE.
     */
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit7;
    private DaoEdit daoEdit8;
    private DaoEdit daoEdit9;
    /**
     * Shows the decoded module for the value typed in daoEdit9, through the link query
     * SYS_MODULE_DEC.
     */
    private DaoLabel daoLabel1;
    /**
     * Button that reloads the main frame's menu so saved edits show up.
     */
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenuBar jMenuBar2;
    private JMenuItem mnuExport;
    private JMenuItem mnuImport;
    private JMenu mnuMenu1;

    // End of variables declaration

    /** Creates new form DaoAdminMenu */
    public DaoAdminMenu()
        {
        // Must run first, because it creates daoAnagrafica1; calling setDaoData before it would
        // dereference a null field.
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("SYS_MENU");
        // The six level columns form the composite key, the same columns importaMenu compares when
        // it skips rows that already exist.
        dd.setPrimaryKeyFld(new String[]{"ME_LIV1", "ME_LIV2", "ME_LIV3", "ME_LIV4", "ME_LIV5", "ME_LIV6"});
        daoAnagrafica1.setDaoData(dd);
        }

    // genera esporta
    private void mnuExportActionPerformed(ActionEvent evt)
        {
        esporta();
        }

    // Attivazione importazione
    private void mnuImportActionPerformed(ActionEvent evt)
        {
        importa();
        }

    // generazione menu x gruppi
    private void daoButton1ActionPerformed(ActionEvent evt)
        {
        // The main frame is only the parent of the error dialogs.
        DaoJMainFrame mn = daoAnagrafica1.getMainFrame();
        // Reads every user group id; each one drives its own menu generation below.
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT UG_ID FROM SYS_USER_GRP");
        ResultSet rs_grp = dq.executeQuery();
        if(rs_grp != null)
            {
            try
                {
                while(rs_grp.next())
                    {
                    DaoGroupMenu grp = new DaoGroupMenu(daoAnagrafica1.getConnection(), DaoString.getNotNullString(rs_grp.getString("UG_ID")));
                    // A group whose generation fails gets its own error dialog, and the loop goes
                    // on with the next group.
                    if(!grp.generateMenu())
                        {
                        JOptionPane.showMessageDialog(mn, DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la generazione del menu del gruppo."), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            catch(SQLException sqle)
                {
                JOptionPane.showMessageDialog(mn, sqle.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                }
            }
        // Reached whether or not the query returned a result set.
        dq.close();
        }

    // aggiornamento del menu caricato
    private void jButton1ActionPerformed(ActionEvent evt)
        {
        daoAnagrafica1.getMainFrame().loadMenu();
        }

    //modalità di sviluppo
    private void formComponentShown(ComponentEvent evt)
        {
        // The frame is usable only in develop mode; otherwise it closes itself as soon as it is
        // shown and the main frame shows a message.
        if(!DaoSingletonObjectProvider.getDevelopMode())
            {
            this.dispose();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Accesso non consentito", 1, false, true);
            }
        }

    /**
     * Importa il menu da un file .xml
     */
    private void importa()
        {
        // The question comes before the file choice. Only YES means "empty the table first"; NO or
        // closing the dialog keeps existing rows, and importaMenu then skips rows whose key
        // already exists. If the chooser is then cancelled, nothing is imported.
        int canc = JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Cancellare l'archivio del menu' prima dell'importazione") + "?", DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni"), JOptionPane.YES_NO_OPTION);
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica men\u00f9"));
        // A null directory makes JFileChooser open on its default directory.
        jFileChooser1.setCurrentDirectory(null);
        DaoFileFilterXml filXml = new DaoFileFilterXml();
        jFileChooser1.setFileFilter(filXml);
        if(jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
            {
            File fil = jFileChooser1.getSelectedFile();
            // The open dialog can return a typed name that does not exist, so existence is checked
            // before reading.
            if(fil.exists())
                {
                try
                    {
                    // The count is of rows actually inserted: skipped duplicates and failed
                    // inserts are not included. Any exception, including one after a rollback,
                    // ends up in the error message below.
                    int nVoci = importaMenu(fil, canc == JOptionPane.YES_OPTION);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata.\nImportate n. [PAR:1] voci di men\u00f9.", String.valueOf(nVoci)), 3, false, true);
                    }
                catch(Exception ex)
                    {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            else
                {
                JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("File non trovato") + "!", DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.WARNING_MESSAGE);
                }
            }
        }

    /**
     * Esporta il menu in un file .xml
     */
    private void esporta()
        {
        // Reads every column of every row. The DaoListDb wrapping the result is what gets
        // serialized, and importaMenu casts the decoded object back to DaoListDb, so the two must
        // stay in step.
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT * FROM SYS_MENU");
        ResultSet rs = dq.executeQuery();
        if(rs != null)
            {
            DaoList dl = new DaoListDb(rs);
            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva men\u00f9"));
            jFileChooser1.setCurrentDirectory(null);
            DaoFileFilterXml filXml = new DaoFileFilterXml();
            jFileChooser1.setFileFilter(filXml);
            if(jFileChooser1.showSaveDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
                {
                File fil = jFileChooser1.getSelectedFile();
                // Resources close in reverse order, so the encoder is closed first and writes out
                // its buffered XML before the underlying streams close.
                try (FileOutputStream fos = new FileOutputStream(fil);
                     BufferedOutputStream bos = new BufferedOutputStream(fos);
                     XMLEncoder encoder = new XMLEncoder(bos))
                    {
                    // The column order written here comes from SELECT *; importaMenu pairs each
                    // column by position with the schema's fields.
                    encoder.writeObject(dl);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Operazione terminata"), 3, false, true);
                    }
                catch(Exception e)
                    {
                    JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        // Closed whether the user saved, cancelled the chooser or hit an error.
        dq.close();
        }

    /**
     * Importa il menu da un file .xml
     * @param fil file da importare
     * @param canc canc=true elimina archivio vecchio
     * @return numero elementi importati
     * @throws FileNotFoundException
     * @throws IOException
     * @throws Exception
     */
    public static int importaMenu(File fil, boolean canc) throws FileNotFoundException, IOException, Exception
        {
        // Static and public, so it can run without an open frame; the database connection comes
        // from DaoSafeTransaction, not from the form. Returns 0 without touching the database if
        // the file decodes to null or the transaction cannot begin.
        DaoListDb dl = null;
        FileInputStream fis = new FileInputStream(fil);
        BufferedInputStream bis = new BufferedInputStream(fis);
        // The whole file is decoded and the streams are closed before any database work starts.
        XMLDecoder d = DaoXmlDecoder.apri(bis);
        // If the root object of the file is not a DaoListDb, the cast throws and the exception
        // reaches the caller before any change is made.
        dl = (DaoListDb) d.readObject();
        d.close();
        bis.close();
        fis.close();
        int nImport = 0;
        if(dl != null)
            {
            DaoSafeTransaction trans = new DaoSafeTransaction();
            if(trans.beginTransaction())
                {
                try
                    {
                    // The delete and all inserts use the transaction's connection, so they are
                    // committed or rolled back together.
                    Connection conn = trans.getConnection();
                    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
                    // The schema description of SYS_MENU supplies each column's field type for the
                    // inserts.
                    DaoSchemaTable schTable = aplSch.getSchemaContainer().getTable("SYS_MENU");
                    if(canc)
                        {
                        // With no fields added, executeDelete runs on the SYS_MENU table inside
                        // the transaction, so a later failure also rolls the deletion back.
                        DaoQueryDML dqm = new DaoQueryDML(conn, "SYS_MENU");
                        dqm.executeDelete();
                        }
                    int nRow = dl.size();
                    for(int z = 0; z < nRow; z++)
                        {
                        boolean importa = true;
                        // After the table has been emptied, no row can clash, so the duplicate
                        // check runs only when keeping existing rows.
                        if(!canc)
                            {
                            // The level values must be Integer in the decoded list; any other type
                            // throws ClassCastException, which rolls the whole import back.
                            Integer l1 = (Integer) dl.getValue(z, "ME_LIV1");
                            Integer l2 = (Integer) dl.getValue(z, "ME_LIV2");
                            Integer l3 = (Integer) dl.getValue(z, "ME_LIV3");
                            Integer l4 = (Integer) dl.getValue(z, "ME_LIV4");
                            Integer l5 = (Integer) dl.getValue(z, "ME_LIV5");
                            Integer l6 = (Integer) dl.getValue(z, "ME_LIV6");
                            DaoQuery dqchk = new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_MENU WHERE ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=? AND ME_LIV5=? AND ME_LIV6=? ");
                            dqchk.addParameter(1, l1);
                            dqchk.addParameter(2, l2);
                            dqchk.addParameter(3, l3);
                            dqchk.addParameter(4, l4);
                            dqchk.addParameter(5, l5);
                            dqchk.addParameter(6, l6);
                            // An existing row with the same six levels is left as it is, not
                            // updated. For example, if (1,2,0,0,0,0) is already stored, that file
                            // row is skipped and not counted.
                            if(dqchk.getCountFromQuery() != 0)
                                {
                                importa = false;
                                }
                            }
                        if(importa)
                            {
                            DaoQueryDML ins = new DaoQueryDML(conn, "SYS_MENU");
                            for(int k = 0; k < dl.getColumnCount(); k++)
                                {
                                // Column k of the file is paired with field k of the schema, so
                                // the file's column order must match the table's field order, as
                                // with a file written by esporta from the same schema.
                                ins.addField(new FieldValue(dl.getColumnName(k), schTable.getField(k).getFieldType(), dl.getValue(z, k)));
                                }
                            // A false result leaves that row out of the count but neither stops
                            // the loop nor rolls back. For example, 10 rows with 3 duplicates and
                            // 1 failed insert return 6.
                            if(ins.executeInsert())
                                {
                                nImport++;
                                }
                            }
                        }
                    // Committed before the menu reload, so the reload reads the imported rows.
                    trans.commit();
                    //Notifica aggiornamenti di menu
                    DaoSingletonObjectProvider.getJMainFrame().loadMenu();
                    }
                catch(Exception ex)
                    {
                    // Undoes the delete and all inserts, then rethrows so the caller can show the
                    // error.
                    trans.rollback();
                    throw ex;
                    }
                }
            }
        // Stays 0 when nothing was decoded or the transaction did not start.
        return nImport;
        }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()
        {
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        daoEdit3 = new DaoEdit();
        daoEdit4 = new DaoEdit();
        daoEdit5 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        daoEdit6 = new DaoEdit();
        jLabel7 = new JLabel();
        daoEdit7 = new DaoEdit();
        jLabel8 = new JLabel();
        daoEdit8 = new DaoEdit();
        jButton1 = new JButton();
        jLabel9 = new JLabel();
        daoEdit9 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        daoButton1 = new DaoButton();
        daoCheckbox1 = new DaoCheckbox();
        jMenuBar2 = new JMenuBar();
        mnuMenu1 = new JMenu();
        mnuImport = new JMenuItem();
        mnuExport = new JMenuItem();

        // Hooks the develop-mode check to every showing of the frame.
        this.addComponentListener(new ComponentAdapter()
            {
            public void componentShown(ComponentEvent evt)
                {
                formComponentShown(evt);
                }
            });
        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione men\u00f9"));
        // Query mode starts on the first level field; edit mode starts on the description,
        // skipping the key fields.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit4);
        daoAnagrafica1.setIdSearch("SYS_MENU");

        // The six level fields are whole-number inputs with their own length limit rather than one
        // taken from the database.
        daoEdit1.setDataType("NUMERIC");
        daoEdit1.setDbFieldName("ME_LIV1");
        daoEdit1.setKeyMaskType("NUMERIC_INT");
        daoEdit1.setMaxLengthFromDb(false);

        daoEdit2.setDataType("NUMERIC");
        daoEdit2.setDbFieldName("ME_LIV2");
        daoEdit2.setKeyMaskType("NUMERIC_INT");
        daoEdit2.setMaxLengthFromDb(false);

        daoEdit3.setDataType("NUMERIC");
        daoEdit3.setDbFieldName("ME_LIV3");
        daoEdit3.setKeyMaskType("NUMERIC_INT");
        daoEdit3.setMaxLengthFromDb(false);

        // Description and class name keep the case the user types.
        daoEdit4.setAllCaps(false);
        daoEdit4.setDataType("TEXT");
        daoEdit4.setDbFieldName("ME_DESC");

        daoEdit5.setAllCaps(false);
        daoEdit5.setDataType("TEXT");
        daoEdit5.setDbFieldName("ME_CLASS");

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Livello") + " 1");

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Livello") + " 2");

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Livello") + " 3");

        jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Programma"));

        jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Livello") + " 4");

        daoEdit6.setDataType("NUMERIC");
        daoEdit6.setDbFieldName("ME_LIV4");
        daoEdit6.setKeyMaskType("NUMERIC_INT");
        daoEdit6.setMaxLengthFromDb(false);

        jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Livello") + " 5");

        daoEdit7.setDataType("NUMERIC");
        daoEdit7.setDbFieldName("ME_LIV5");
        daoEdit7.setKeyMaskType("NUMERIC_INT");
        daoEdit7.setMaxLengthFromDb(false);

        jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Livello") + " 6");

        daoEdit8.setDataType("NUMERIC");
        daoEdit8.setDbFieldName("ME_LIV6");
        daoEdit8.setKeyMaskType("NUMERIC_INT");
        daoEdit8.setMaxLengthFromDb(false);

        jButton1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Aggiorna Men\u00f9"));
        jButton1.addActionListener(new ActionListener()
            {

            public void actionPerformed(ActionEvent evt)
                {
                jButton1ActionPerformed(evt);
                }
            });

        jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Modulo"));

        // Module code field: its search uses the SYS_MODULE id, and after a value is entered,
        // SYS_MODULE_DEC fills daoLabel1.
        daoEdit9.setDbFieldName("ME_MODULE");
        daoEdit9.setIdSearch("SYS_MODULE");
        daoEdit9.setLinkComponent(new DaoLabel[] { daoLabel1 });
        daoEdit9.setLinkQueryId("SYS_MODULE_DEC");

        daoButton1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Genera men\u00f9 per gruppi utente"));
        daoButton1.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent evt)
                {
                daoButton1ActionPerformed(evt);
                }
            });

        daoCheckbox1.setDbFieldName("ME_ACTIVE");
        daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Attivo"));
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));

        // Labels take the left column; editors, buttons and the checkbox share the right one,
        // which stretches with the frame.
        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED, 21, Short.MAX_VALUE)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoButton1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
            .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(daoEdit9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 119, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE))
            .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 225, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
            .add(jButton1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
            .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE))
            .addContainerGap())
            );
        // The six level editors are given one common width.
        daoAnagrafica1Layout.linkSize(new java.awt.Component[] { daoEdit1, daoEdit2, daoEdit3, daoEdit6, daoEdit7, daoEdit8 }, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        // One row per label and editor pair in key order, then description, program, module, the
        // active checkbox and the two buttons.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(daoEdit9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jButton1)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(13, Short.MAX_VALUE))
            );
        // The form fills the centre of the frame.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // Menu bar with import and export of the whole table as XML.
        mnuMenu1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Import/Export"));

        mnuImport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Importa men\u00f9"));
        mnuImport.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent evt)
                {
                mnuImportActionPerformed(evt);
                }
            });

        mnuMenu1.add(mnuImport);

        mnuExport.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Esporta men\u00f9"));
        mnuExport.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent evt)
                {
                mnuExportActionPerformed(evt);
                }
            });

        mnuMenu1.add(mnuExport);

        jMenuBar2.add(mnuMenu1);

        setJMenuBar(jMenuBar2);

        // Initial frame size in pixels.
        setSize(new Dimension(532, 421));
        }// </editor-fold>
    }
