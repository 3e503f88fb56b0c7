/*
 * Edits the licence record, a header in SYS_LICENCE_T with module rows in SYS_LICENCE_C, inside an
 * internal frame driven by the DaoAnagrafica container, whose events are routed to the private
 * handlers below. On the container's load event the record with LT_ID 1 is queried; after each
 * record load the stored key is captured in p_licKey and shown masked, with the unmasked value
 * kept in p_chiaveReale. The menu item can fill the fields and module rows from a properties file.
 * Before saving, the masked text is swapped back for the real key. After saving, a string built
 * from the fields and the sorted module codes is checked against the key by DaoLicCheck. Deleting
 * the record is always cancelled.
 */
package it.dao.admin;

import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoLicCheck;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Gestione licenza d'uso.
 */
public class DaoAdminLicence extends JInternalFrame {

    public static final long serialVersionUID = 1;

    // NON personalizzabili
    private String p_licKey = "";
    /**
     * Unmasked key behind the masked text shown in txtChiave; set only by mostraChiaveMascherata
     * and read by getChiaveInserita to tell an untouched mask from a newly typed key.
     */
    private String p_chiaveReale = "";
    
    /** Creates new form DaoAdminLicence */
    public DaoAdminLicence() {
        // Components must exist before the data definitions below attach them to the container and
        // the child grid.
        initComponents();
        // Testata
        DaoData dd = new DaoData();
        // Header table keyed by LT_ID alone; together with the id forced to 1 on add and on load,
        // the screen works on a single licence row.
        dd.setTable("SYS_LICENCE_T");
        dd.setPrimaryKeyFld(new String[]{"LT_ID"});
        daoAnagrafica1.setDaoData(dd);
        // Child
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("SYS_LICENCE_C");
        // Module rows are keyed by parent id, row number and module code, kept in LC_NRIGA order,
        // and numbered through LC_NRIGA by the child component.
        ddc.setPrimaryKeyFld(new String[]{"LC_ID","LC_NRIGA","LC_MODULE"});
        ddc.setOrderField(new String[]{"LC_NRIGA"});
        ddc.setNumeratorField("LC_NRIGA");
        // Links the header LT_ID to the child LC_ID, so the rows shown follow the loaded header.
        ddc.addLinkField("LT_ID","LC_ID");
        daoChild1.setDataChild(ddc);
        // The grid shows two columns, the module code typed in txtModulo (100 wide) and the
        // description that daoLabel1 receives through the SYS_MODULE_DEC link query (350 wide).
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtModulo, DaoSingletonObjectProvider.getLangUtil().getRes("Modulo"), 100, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel1, DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"), 350, "TEXT", 0));
        // Expiry label and field start hidden; only the six-click handler on txtChiave makes them
        // visible, and nothing hides them again for the life of the frame.
        lblScad.setVisible(false);
        txtScad.setVisible(false);
    DaoSingletonObjectProvider.getLangUtil().getRes("Codice");
    }

//<editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
private void initComponents() {
jMenuBar2 = new javax.swing.JMenuBar();
jMenu2 = new javax.swing.JMenu();
daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
jLabel1 = new javax.swing.JLabel();
daoEdit1 = new it.dao.beans.DaoEdit();
jLabel2 = new javax.swing.JLabel();
txtRagSoc = new it.dao.beans.DaoEdit();
jLabel3 = new javax.swing.JLabel();
txtIndir = new it.dao.beans.DaoEdit();
jLabel4 = new javax.swing.JLabel();
txtCap = new it.dao.beans.DaoEdit();
jLabel5 = new javax.swing.JLabel();
txtCitta = new it.dao.beans.DaoEdit();
jLabel6 = new javax.swing.JLabel();
txtProv = new it.dao.beans.DaoEdit();
jLabel7 = new javax.swing.JLabel();
txtStato = new it.dao.beans.DaoEdit();
jLabel8 = new javax.swing.JLabel();
txtPiva = new it.dao.beans.DaoEdit();
jLabel9 = new javax.swing.JLabel();
daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
daoChild1 = new it.dao.beans.DaoChild();
jLabel10 = new javax.swing.JLabel();
txtModulo = new it.dao.beans.DaoEdit();
daoLabel1 = new it.dao.beans.DaoLabel();
cmdSalvaRiga = new it.dao.beans.DaoButton();
jPanel1 = new javax.swing.JPanel();
txtDatiEstesi = new it.dao.beans.DaoEdit();
jScrollPane1 = new javax.swing.JScrollPane();
txtChiave = new it.dao.beans.DaoEditArea();
jLabel11 = new javax.swing.JLabel();
txtNPost = new it.dao.beans.DaoEdit();
lblScad = new javax.swing.JLabel();
txtScad = new it.dao.beans.DaoEdit();
jMenuBar1 = new javax.swing.JMenuBar();
jMenu1 = new javax.swing.JMenu();
mnuCarica = new javax.swing.JMenuItem();

jMenu2.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Menu"));
jMenuBar2.add(jMenu2);

// Closing the window from its title bar does nothing by itself; closing is left to the container's
// own commands.
setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
setIconifiable(true);
setMaximizable(true);
setResizable(true);
daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Licenza"));
daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
daoAnagrafica1.setFocusFirstVaria(txtRagSoc);
// Help topic number passed to the container.
daoAnagrafica1.setHeplId(903);
// Search identifier used by the container for record lookup.
daoAnagrafica1.setIdSearch("SYS_LICENCE");
// Adapter implementing every listener method; only load, after add, after load, after save, before
// delete and before save forward to handlers, the rest are empty.
daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
}
public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
}
public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
daoAnagrafica1DaoEventLoad(evt);
}
public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
}
public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
}
public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
}
public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
daoAnagrafica1DaoEventAfterRecAdd(evt);
}
public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
}
public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
}
public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
}
public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
daoAnagrafica1DaoEventAfterRecLoad(evt);
}
public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
daoAnagrafica1DaoEventAfterRecSave(evt);
}
public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
}
public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
daoAnagrafica1DaoEventBeforeRecDelete(evt);
}
public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
daoAnagrafica1DaoEventBeforeRecSave(evt);
}
public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
}
public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
}
public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
}
public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
}
});

jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

daoEdit1.setAllCaps(false);
// LT_ID is numeric, integer-masked, compulsory and limited to one character regardless of the
// database length, which fits the fixed value 1 set on add and load.
daoEdit1.setDataType("NUMERIC");
daoEdit1.setDbFieldName("LT_ID");
daoEdit1.setKeyMaskType("NUMERIC_INT");
daoEdit1.setMaxLength(1);
daoEdit1.setMaxLengthFromDb(false);
daoEdit1.setObligatory(true);

jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Rag. sociale"));

txtRagSoc.setAllCaps(false);
txtRagSoc.setDbFieldName("LT_RAGSOC");
txtRagSoc.setObligatory(true);

jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Indirizzo"));

txtIndir.setAllCaps(false);
txtIndir.setDbFieldName("LT_INDIR");
txtIndir.setObligatory(true);

jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cap"));

txtCap.setAllCaps(false);
txtCap.setDbFieldName("LT_CAP");
txtCap.setObligatory(true);

jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Città"));

txtCitta.setAllCaps(false);
txtCitta.setDbFieldName("LT_CITTA");
txtCitta.setObligatory(true);

jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Prov"));

txtProv.setAllCaps(false);
txtProv.setDbFieldName("LT_PROV");
txtProv.setObligatory(true);

jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Stato"));

txtStato.setAllCaps(false);
txtStato.setDbFieldName("LT_STATO");
txtStato.setObligatory(true);

jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("P.IVA/COE"));

txtPiva.setAllCaps(false);
txtPiva.setDbFieldName("LT_PIVACOE");
txtPiva.setObligatory(true);

jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Chiave"));

daoChild1.setDividerLocation(120);
daoChild1.setFirstComponentRow(txtModulo);
daoChild1.setLastComponentRow(cmdSalvaRiga);

jLabel10.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Modulo"));

txtModulo.setColumns(8);
txtModulo.setDbFieldName("LC_MODULE");
// Skips the link existence check on the module code, so a code read from a file or typed by hand
// is accepted even if the SYS_MODULE_DEC lookup finds nothing; the description label then stays as
// the link leaves it.
txtModulo.setDisableLinkCheck(true);
txtModulo.setIdSearch("SYS_MODULE");
txtModulo.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel1});
// Query used to fill daoLabel1 with the module description after a code is entered.
txtModulo.setLinkQueryId("SYS_MODULE_DEC");
txtModulo.setMaxLength(10);
txtModulo.setMaxLengthFromDb(false);

cmdSalvaRiga.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Salva riga"));
cmdSalvaRiga.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
cmdSalvaRigaActionPerformed(evt);
}
});

org.jdesktop.layout.GroupLayout daoChild1Layout = new org.jdesktop.layout.GroupLayout(daoChild1.getContentPane());
daoChild1.getContentPane().setLayout(daoChild1Layout);
daoChild1Layout.setHorizontalGroup(
daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(daoChild1Layout.createSequentialGroup()
.addContainerGap()
.add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(daoChild1Layout.createSequentialGroup()
.add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(txtModulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE))
.add(2, cmdSalvaRiga, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addContainerGap())
);
daoChild1Layout.setVerticalGroup(
daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(daoChild1Layout.createSequentialGroup()
.addContainerGap()
.add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(txtModulo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(cmdSalvaRiga, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(14, 14, 14))
);
// Module grid and edit row sit on the first tab of the tabbed pane.
daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Moduli"), daoChild1);

txtDatiEstesi.setAllCaps(false);
// Extended data is bound to LT_EXTDATA and its trimmed text is part of the string checked against
// the key after saving.
txtDatiEstesi.setDbFieldName("LT_EXTDATA");

org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
jPanel1.setLayout(jPanel1Layout);
jPanel1Layout.setHorizontalGroup(
jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(jPanel1Layout.createSequentialGroup()
.addContainerGap()
.add(txtDatiEstesi, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
.addContainerGap())
);
jPanel1Layout.setVerticalGroup(
jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(jPanel1Layout.createSequentialGroup()
.addContainerGap()
.add(txtDatiEstesi, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
.addContainerGap())
);
daoTabbedPane1.addTab("Altri dati", jPanel1);

txtChiave.setAllCaps(false);
// The key area is bound to LT_KEY, so whatever text it holds at save time is what gets stored;
// this is why the masked text is replaced with the real key in the before-save handler.
txtChiave.setDbFieldName("LT_KEY");
// Click count is forwarded so six rapid clicks can reveal the expiry fields.
txtChiave.addMouseListener(new java.awt.event.MouseAdapter() {
public void mouseClicked(java.awt.event.MouseEvent evt) {
txtChiaveMouseClicked(evt);
}
});
jScrollPane1.setViewportView(txtChiave);

jLabel11.setText(DaoSingletonObjectProvider.getLangUtil().getRes("N° Postazioni"));

txtNPost.setAllCaps(false);
txtNPost.setDataType("NUMERIC");
// Station count is bound to LT_NPOSTI and is compulsory; its value is converted with toString
// after saving, so it must not be empty then.
txtNPost.setDbFieldName("LT_NPOSTI");
txtNPost.setKeyMaskType("NUMERIC_INT");
txtNPost.setObligatory(true);

lblScad.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Scadenza"));

txtScad.setAllCaps(false);
txtScad.setDataType("DATE");
// Expiry is a date bound to LT_SCADENZA; the file and the key check both use it in seconds, while
// the field holds a Date.
txtScad.setDbFieldName("LT_SCADENZA");
txtScad.setKeyMaskType("DATE");

org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
daoAnagrafica1Layout.setHorizontalGroup(
daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(daoAnagrafica1Layout.createSequentialGroup()
.addContainerGap()
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(daoAnagrafica1Layout.createSequentialGroup()
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
.add(org.jdesktop.layout.GroupLayout.LEADING, jLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(org.jdesktop.layout.GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
.add(org.jdesktop.layout.GroupLayout.LEADING, daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
.add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
.add(org.jdesktop.layout.GroupLayout.LEADING, daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
.add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(daoAnagrafica1Layout.createSequentialGroup()
.add(1, 1, 1)
.add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
.add(3, 3, 3)))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(jScrollPane1)
.add(daoAnagrafica1Layout.createSequentialGroup()
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(txtStato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtPiva, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(daoAnagrafica1Layout.createSequentialGroup()
.add(txtCap, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(txtCitta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 230, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(2, lblScad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(2, jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(2, jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(2, txtNPost, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(2, txtScad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(2, txtProv, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
.add(txtRagSoc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
.add(daoAnagrafica1Layout.createSequentialGroup()
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(txtIndir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 306, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.add(0, 0, Short.MAX_VALUE)))))
.addContainerGap())
);
daoAnagrafica1Layout.setVerticalGroup(
daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(daoAnagrafica1Layout.createSequentialGroup()
.add(17, 17, 17)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtRagSoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtIndir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(txtCitta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtCap, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtProv, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtStato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(lblScad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtScad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
.add(txtPiva, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(txtNPost, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
.add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
.add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
.add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
.addContainerGap())
);
getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

jMenu1.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Menu"));

mnuCarica.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Carica da file")+"...");
mnuCarica.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
mnuCaricaActionPerformed(evt);
}
});
jMenu1.add(mnuCarica);

jMenuBar1.add(jMenu1);

// Only jMenuBar1 with the file-load item is installed on the frame.
setJMenuBar(jMenuBar1);

setBounds(0, 0, 738, 610);
}// </editor-fold>//GEN-END:initComponents

//<editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:variables
private it.dao.beans.DaoAnagrafica daoAnagrafica1;
private it.dao.beans.DaoButton cmdSalvaRiga;
private it.dao.beans.DaoChild daoChild1;
private it.dao.beans.DaoEdit daoEdit1;
private it.dao.beans.DaoLabel daoLabel1;
private it.dao.beans.DaoTabbedPane daoTabbedPane1;
private javax.swing.JLabel jLabel1;
private javax.swing.JLabel jLabel10;
private javax.swing.JLabel jLabel11;
private javax.swing.JLabel jLabel2;
private javax.swing.JLabel jLabel3;
private javax.swing.JLabel jLabel4;
private javax.swing.JLabel jLabel5;
private javax.swing.JLabel jLabel6;
private javax.swing.JLabel jLabel7;
private javax.swing.JLabel jLabel8;
private javax.swing.JLabel jLabel9;
private javax.swing.JMenu jMenu1;
private javax.swing.JMenu jMenu2;
private javax.swing.JMenuBar jMenuBar1;
private javax.swing.JMenuBar jMenuBar2;
private javax.swing.JPanel jPanel1;
private javax.swing.JScrollPane jScrollPane1;
private javax.swing.JLabel lblScad;
private javax.swing.JMenuItem mnuCarica;
private it.dao.beans.DaoEdit txtCap;
private it.dao.beans.DaoEditArea txtChiave;
private it.dao.beans.DaoEdit txtCitta;
private it.dao.beans.DaoEdit txtDatiEstesi;
private it.dao.beans.DaoEdit txtIndir;
private it.dao.beans.DaoEdit txtModulo;
private it.dao.beans.DaoEdit txtNPost;
private it.dao.beans.DaoEdit txtPiva;
private it.dao.beans.DaoEdit txtProv;
private it.dao.beans.DaoEdit txtRagSoc;
private it.dao.beans.DaoEdit txtScad;
private it.dao.beans.DaoEdit txtStato;
//</editor-fold>//GEN-END:variables

    private void mnuCaricaActionPerformed(java.awt.event.ActionEvent evt) {
        // In mode 0 or 1 the container is first sent through azione_varia, the action whose first
        // focus field is txtRagSoc, before the file values are written into the fields.
        if(daoAnagrafica1.getModo() == 0 || daoAnagrafica1.getModo() == 1) daoAnagrafica1.azione_varia();
        // Carico da file
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Apri file licenza"));
        try {
            // Cancelling the chooser leaves every field unchanged.
            if(fc.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                Properties prop = new Properties();
                // Reads key=value pairs; any missing key below falls back to its default, so a
                // partial file clears the fields it omits to an empty string.
                prop.load(new FileInputStream(file));
                DaoClassInfo.setDbFieldValue(txtRagSoc, prop.getProperty("ragsoc",""));
                DaoClassInfo.setDbFieldValue(txtIndir, prop.getProperty("indirizzo",""));
                DaoClassInfo.setDbFieldValue(txtCap, prop.getProperty("cap",""));
                DaoClassInfo.setDbFieldValue(txtCitta, prop.getProperty("citta",""));
                DaoClassInfo.setDbFieldValue(txtProv, prop.getProperty("prov",""));
                DaoClassInfo.setDbFieldValue(txtStato, prop.getProperty("stato",""));
                DaoClassInfo.setDbFieldValue(txtPiva, prop.getProperty("piva-coe",""));
                // A missing count gives 0; a non-numeric value throws NumberFormatException, which
                // the catch below reports, leaving the fields already set above with their new
                // values.
                DaoClassInfo.setDbFieldValue(txtNPost,new Integer(prop.getProperty("postazioni","0")));
                String scad = "";
                // uis takes precedence over scad when both keys are present; neither present
                // leaves the expiry empty.
                if(prop.containsKey("uis")) scad = prop.getProperty("uis","");
                else if(prop.containsKey("scad")) scad = prop.getProperty("scad","");
                if(scad.equals("")) txtScad.setValue(null);
                else {
                    // The file holds seconds since the epoch, turned into milliseconds for Date:
                    // 1700000000 becomes 1700000000000; a non-numeric value throws and is reported
                    // by the catch.
                    Long time = Long.valueOf(scad);
                    time = time * 1000;
                    Date dt = new Date(time);
                    DaoClassInfo.setDbFieldValue(txtScad, dt);
                }
                // The key goes through the masking path so p_chiaveReale holds the file key while
                // only the mask is shown; a missing key yields "0", whose mask is ten dots.
                mostraChiaveMascherata(prop.getProperty("chiave","0"));
                String moduli = prop.getProperty("moduli","");
                // An empty or missing module list keeps the existing rows; a non-empty one
                // replaces them all.
                if(!moduli.equals("")) {
                    daoChild1.rowDeleteAll();
                    // The pipe sits in a character class so it is split on literally: "A|B|C"
                    // gives three rows, "A||B" gives A, an empty code and B, and trailing empty
                    // segments are dropped by split.
                    String[] arrModuli = moduli.split("[|]");
                    for(String modulo : arrModuli) {
                        Hashtable<String, Object> row = new Hashtable<String, Object>();
                        // Only the module code is filled; the row number is left to the child's
                        // numerator field.
                        row.put("LC_MODULE", modulo);
                        daoChild1.rowAdd(row);
                    }
                }
            }
        }
        catch(Exception e) {
            // Any failure during reading or parsing is shown with its message; nothing already
            // written to the fields is rolled back.
            javax.swing.JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), e.getMessage(), DaoSingletonObjectProvider.getLangUtil().getRx("Errore"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_mnuCaricaActionPerformed

    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        // Every new header gets id 1 and the field is locked, matching the id queried on load.
        daoEdit1.setValue(new Integer(1)); // LT_ID
        daoEdit1.setEnabled(false);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void cmdSalvaRigaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRigaActionPerformed
        // Delegates the edit row's values to the child component as the current grid row.
        daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdSalvaRigaActionPerformed

    /**
     * Runs after the record is stored, so a wrong key only produces a warning and the saved data
     * stays as written.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
        // Controllo chiave
        String data = (String) txtRagSoc.getValue();
        // Fields are appended with no separator in a fixed order: company name, address, postcode,
        // city, province, country, VAT/COE code, expiry, station count, extended data, module
        // codes; any change of order or format changes the string given to the key check.
        data += (String) txtIndir.getValue();
        data += (String) txtCap.getValue();
        data += (String) txtCitta.getValue();
        data += (String) txtProv.getValue();
        data += (String) txtStato.getValue();
        data += (String) txtPiva.getValue();
        if(txtScad.getValue() != null) {
            // Expiry is appended in whole seconds, the same unit the file uses: a Date of
            // 1700000000000 ms adds "1700000000"; an empty expiry adds nothing.
            data += ""+((Date) txtScad.getValue()).getTime()/1000;
        }
        data += txtNPost.getValue().toString();
        data += txtDatiEstesi.getString().trim();
        // Moduli
        Vector body = daoChild1.getBodyData();
        DaoList bodyModule = new DaoList(body);
        // Rows are sorted on column index 2 before appending, so the string does not depend on the
        // order rows were entered or loaded.
        bodyModule.sort(2, true);
        Iterator it1 = bodyModule.iterator();
        while(it1.hasNext()) {
            Object[] row = (Object[]) it1.next();
            // Column index 2 of each body row is taken as the module code string, matching the
            // third key field LC_MODULE.
            data += (String) row[2];
        }
        DaoJMainFrame mn = daoAnagrafica1.getMainFrame();
        DaoLicCheck dl = new DaoLicCheck();
        // The check receives a crypt key from the main frame, the data string and the key text,
        // and okKey decides the outcome.
        dl.setCryptKey(mn.getLK().getK());
        dl.setData(data);
        // By now the before-save handler has put the real key back into txtChiave, so the check
        // sees the full key rather than its mask.
        dl.setKey(txtChiave.getText());
        if(!dl.okKey()) javax.swing.JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Chiave errata")+"!", DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), javax.swing.JOptionPane.WARNING_MESSAGE);
        else if(!p_licKey.equals(DaoString.getNotNullString(txtChiave.getText()).trim())) cambioChiave();
        // Re-masks the display after the check, since the save left the real key visible.
        mostraChiaveMascherata(txtChiave.getText());
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

    /**
     * Con sei click sulla chiave visualizza la scadenza.
     *
     * @param evt
     */
    private void txtChiaveMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtChiaveMouseClicked
        // Only the sixth click of a rapid series matches; clicks before it do nothing, and later
        // ones find the fields already shown.
        if(evt.getClickCount() == 6) {
            lblScad.setVisible(true);
            txtScad.setVisible(true);
        }
    }//GEN-LAST:event_txtChiaveMouseClicked

    private void daoAnagrafica1DaoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
        // Deletion is vetoed unconditionally by cancelling the event after the warning.
        DaoSingletonObjectProvider.getJMainFrame().showMessage( "Licenza non eliminabile.",JOptionPane.WARNING_MESSAGE,false,true);
        evt.setCancelEvent(true);
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

    private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
        // At this moment txtChiave holds the raw LT_KEY value just loaded, captured before masking
        // replaces it; null becomes an empty string.
        p_licKey = DaoString.getNotNullString(txtChiave.getText()).trim();
        mostraChiaveMascherata(p_licKey);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
        // Restores the unmasked key so LT_KEY is saved with the real value; without this the
        // masked form, such as 11111..........ABCDE, would be written to the database.
        txtChiave.setText(getChiaveInserita());
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    private void daoAnagrafica1DaoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
        // interrogo subito il dataset
        SwingUtilities.invokeLater(()-> {
            daoEdit1.setValue(1);
            daoAnagrafica1.recLoad();
        });
    }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

    /**
     * Chiamato dopo il salvataggio di una chiave valida diversa da quella caricata; vuoto di default.
     */
    public void cambioChiave() {
        // Sovrascrivere se necessario
    }

//  NON PERSONALIZZABILI

    /**
     * Converte la chiave in una forma abbreviata. <br>
     * Per es. 11111..........ABCDE. <br>
     * @param chiave
     * @return
     */
    private String mascheraChiave(String chiave) {
        // Null is treated as empty, and surrounding spaces are ignored both here and when
        // comparing with the displayed text.
        chiave = DaoString.getNotNullString(chiave).trim();
        if(chiave.isEmpty()) return "";
        final String punti = "..........";
        // A key of ten characters or fewer would be fully exposed by its first and last five, so
        // only the dots are shown: "ABC" masks to "..........".
        if(chiave.length() <= 10) return punti;
        // Keeps the first and last five characters: "ABCDEFGHIJKLMNO" gives
        // "ABCDE..........KLMNO".
        return chiave.substring(0, 5) + punti + chiave.substring(chiave.length() - 5);
    }

    /**
     * Visualizza la chiave offuscata.
     * @param chiave
     */
    private void mostraChiaveMascherata(String chiave) {
        // Every key reaching the display goes through here, which keeps p_chiaveReale in step with
        // the masked text.
        p_chiaveReale = DaoString.getNotNullString(chiave).trim();
        txtChiave.setText(mascheraChiave(p_chiaveReale));
        // Caret at the start so the beginning of the masked key is visible in the scrolled area.
        txtChiave.setCaretPosition(0);
    }

    /**
     * Restituisce la chiave vera: <br>
     * - se l'utente non ha modificato la chiave visualizzata nella componente, conserva quella precedente; <br>
     * - se l'utente ha impostato una nuova chiave, accetta il nuovo valore. <br>
     * @return
     */
    private String getChiaveInserita() {
        String testo = DaoString.getNotNullString(txtChiave.getText()).trim();
        // If the displayed text still equals the mask of the real key it is taken as untouched and
        // the real key is returned; text that matches no mask, or any text while no real key is
        // held, is taken as a new key; typing exactly the masked form also counts as unchanged.
        if(!p_chiaveReale.isEmpty() && testo.equals(mascheraChiave(p_chiaveReale))) return p_chiaveReale;
        return testo;
    }
}
