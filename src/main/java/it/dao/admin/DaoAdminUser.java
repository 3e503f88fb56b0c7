/*
 * Builds an internal window that edits user records found through the SYS_USER search. A
 * DaoAnagrafica bean owns the header fields, each bound to a US_* column through setDbFieldName.
 * Three DaoChild grids edit the per-user rows of SYS_IDESETUP, SYS_SHORT and SYS_USER_AZ, each
 * joined to the header through US_ID. The constructor runs initComponents first, because it then
 * hands those widgets to the data source and the child-table definitions. Record events from the
 * bean pass through one anonymous listener to private handlers. These handlers keep an unbound
 * SMTP password box in step with a hidden US_AUTH_PWD edit, and after a save in mode 3 they write
 * default window settings for the user.
 */
package it.dao.admin;

import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoChangePwd;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.sql.Types;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Keeps no record data in plain fields: every persisted value lives in a bound Dao widget and is
 * read or written by daoAnagrafica1. The methods below react to that bean's events and mode, or to
 * buttons.
 */
public class DaoAdminUser extends javax.swing.JInternalFrame {
    /**
     * Fixed at 1, so the serialization identifier stays the same for as long as this constant is
     * left unchanged.
     */
    public static final long serialVersionUID = 1L;
        
    /**
     * Order matters here: every statement after initComponents dereferences widgets that
     * initComponents creates, so moving the call down would fail with a NullPointerException on
     * the first of them.
     */
    public DaoAdminUser() {
        initComponents();
        // txtPassword (US_PWD) and daoEdit13 (US_AUTH_PWD) stay bound to their columns but are
        // hidden. Their values change only through cambiaPassword, the password-box copy handlers
        // and record loads, never by typing into them.
        txtPassword.setVisible(false);
        daoEdit13.setVisible(false);
        // Starts disabled because no record is being edited when the frame opens. The event
        // handlers below toggle it: AfterRecChange and setupNewRecordValue enable it, and load or
        // clear in mode 1 disables it again.
        txtPwdSmtp.setEnabled(false);
           
        // Installs the record source for the header. Search, load and save of US_* fields then go
        // through the bean, which raises the events handled further down.
        daoAnagrafica1.setDaoData(new DaoDaAdminUser());
        
        // First child table: per-user IDE parameters. The key is the pair MS_IDUSER plus MS_ID, so
        // one user cannot hold two rows with the same parameter name, and rows are listed by
        // MS_ID.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("SYS_IDESETUP");
        ddc.setPrimaryKeyFld(new String[]{"MS_IDUSER","MS_ID"});
        ddc.setOrderField(new String[]{"MS_ID"});
        // Joins the child to the header. The header's US_ID value fills MS_IDUSER, so the grid
        // shows and saves only the rows of the loaded user.
        ddc.addLinkField("US_ID","MS_IDUSER");
        daoChild1.setDataChild(ddc);
        // Each column definition pairs an editor widget with a localized header, a pixel width, a
        // type tag and a final 0. Here there are two TEXT columns of 200 pixels each, for 400 in
        // total, fed by daoEdit3 (MS_ID) and daoEdit4 (MS_VALUE).
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3,
            DaoSingletonObjectProvider.getLangUtil().getRes("Parametro"),200,"TEXT",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit4,
            DaoSingletonObjectProvider.getLangUtil().getRes("Valore"),200,"TEXT",0));
        
        // Second child table: the user's quick-access entries. The key is SS_IDUSER plus SS_NUM,
        // ordered by SS_NUM, so entry numbers must be unique per user.
        DaoDataChild ddcs = new DaoDataChild();
        ddcs.setTable("SYS_SHORT");
        ddcs.setPrimaryKeyFld(new String[]{"SS_IDUSER","SS_NUM"});
        ddcs.setOrderField(new String[]{"SS_NUM"});
        // Same join pattern as above: the header's US_ID fills SS_IDUSER for every row of this
        // grid.
        ddcs.addLinkField("US_ID","SS_IDUSER");
        daoChild2.setDataChild(ddcs);
        // The column widths sum to 80 + 180 + 180 = 440 pixels. Only the number column is tagged
        // NUMERIC, matching daoEdit5's NUMERIC data type below.
        daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit5,
            DaoSingletonObjectProvider.getLangUtil().getRes("Numero"),80,"NUMERIC",0));
        daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit6,
            DaoSingletonObjectProvider.getLangUtil().getRes("Programma"),180,"TEXT",0));
        daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit7,
            DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"),180,"TEXT",0));
        
        // Third child table: companies attached to the user. The key is USZ_IDUSER plus USZ_AZID,
        // ordered by company code. How these rows are applied depends on the policy chosen in
        // cmbAccessPol.
        DaoDataChild ddaz = new DaoDataChild();
        ddaz.setTable("SYS_USER_AZ");
        ddaz.setPrimaryKeyFld(new String[]{"USZ_IDUSER","USZ_AZID"});
        ddaz.setOrderField(new String[]{"USZ_AZID"});
        // Joins USZ_IDUSER to the header's US_ID in the same way as the other two grids.
        ddaz.addLinkField("US_ID","USZ_IDUSER");
        cldAziende.setDataChild(ddaz);
        cldAziende.addGridColumnDef(new DaoChildGridColumnDefinition(txtAzienda,
            DaoSingletonObjectProvider.getLangUtil().getRes("Codice"),120,"TEXT",0));
        // The second column shows daoLabel2, a label filled by txtAzienda's decode query, so the
        // grid shows the company name next to the code without an editable field for it.
        cldAziende.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel2,
            DaoSingletonObjectProvider.getLangUtil().getRes("Nome"),300,"TEXT",0));
        
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // All widgets are created before any is configured. Later setters cross-reference them
        // (focus targets, link labels, child row components), and the layouts add every one of
        // them.
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        daoEdit1 = new it.dao.beans.DaoEdit();
        daoEdit2 = new it.dao.beans.DaoEdit();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        pnlMail = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        daoEdit9 = new it.dao.beans.DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtSmtp = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtPort = new it.dao.beans.DaoEdit();
        chkAutentica = new it.dao.beans.DaoCheckbox();
        jLabel12 = new javax.swing.JLabel();
        daoEdit12 = new it.dao.beans.DaoEdit();
        jLabel13 = new javax.swing.JLabel();
        daoCheckbox2 = new it.dao.beans.DaoCheckbox();
        daoCombobox1 = new it.dao.beans.DaoCombobox();
        jLabel15 = new javax.swing.JLabel();
        cmbSicurezza = new it.dao.beans.DaoCombobox();
        jLabel16 = new javax.swing.JLabel();
        txtPwdSmtp = new javax.swing.JPasswordField();
        daoCheckbox3 = new it.dao.beans.DaoCheckbox();
        jLabel19 = new javax.swing.JLabel();
        daoEdit10 = new it.dao.beans.DaoEdit();
        jPanel2 = new javax.swing.JPanel();
        txtContent = new it.dao.beans.DaoEditHtml2();
        pnlRemotePrint = new javax.swing.JPanel();
        jLabel75 = new javax.swing.JLabel();
        txtRCPath = new it.dao.beans.DaoEdit();
        jLabel109 = new javax.swing.JLabel();
        chkFTP = new it.dao.beans.DaoCheckbox();
        jPanel25 = new javax.swing.JPanel();
        jLabel110 = new javax.swing.JLabel();
        txtFTPHost = new it.dao.beans.DaoEdit();
        jLabel111 = new javax.swing.JLabel();
        txtFTPUSer = new it.dao.beans.DaoEdit();
        jLabel112 = new javax.swing.JLabel();
        txtFTPPwd = new it.dao.beans.DaoEdit();
        jLabel113 = new javax.swing.JLabel();
        txtFTPPort = new it.dao.beans.DaoEdit();
        cmdSelDir2 = new javax.swing.JButton();
        chkFTP1 = new it.dao.beans.DaoCheckbox();
        daoChild1 = new it.dao.beans.DaoChild();
        daoEdit3 = new it.dao.beans.DaoEdit();
        daoEdit4 = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        daoChild2 = new it.dao.beans.DaoChild();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        daoEdit5 = new it.dao.beans.DaoEdit();
        daoEdit6 = new it.dao.beans.DaoEdit();
        daoEdit7 = new it.dao.beans.DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        cldAziende = new it.dao.beans.DaoChild();
        jLabel18 = new javax.swing.JLabel();
        txtAzienda = new it.dao.beans.DaoEdit();
        daoLabel2 = new it.dao.beans.DaoLabel();
        cmdConfRigaAuto = new it.dao.beans.DaoButton();
        jLabel17 = new javax.swing.JLabel();
        cmbAccessPol = new it.dao.beans.DaoCombobox();
        jLabel8 = new javax.swing.JLabel();
        daoEdit8 = new it.dao.beans.DaoEdit();
        daoLabel1 = new it.dao.beans.DaoLabel();
        jLabel14 = new javax.swing.JLabel();
        daoEdit14 = new it.dao.beans.DaoEdit();
        txtPassword = new it.dao.beans.DaoEdit();
        cmdChangePwd = new it.dao.beans.DaoButton();
        jButton1 = new javax.swing.JButton();
        daoCheckbox4 = new it.dao.beans.DaoCheckbox();
        daoEdit13 = new it.dao.beans.DaoEdit();
        daoCheckbox5 = new it.dao.beans.DaoCheckbox();

        // The frame can be iconified, maximized and resized. The layouts below use Short.MAX_VALUE
        // maximums so the main fields and the tab pane grow with it.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // Every user-visible text that goes through getRes is looked up through the shared
        // language utility. A few texts further down are set as literals and are not translated.
        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione utenti"));
        // Two header fields are handed to the bean as its first-focus targets: daoEdit1 (US_ID)
        // for the setter named Interroga and daoEdit2 (US_NAME) for the one named Varia.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        // This search id is what the bean uses to look up user records. The same id-search
        // mechanism is reused by daoEdit8 and txtAzienda for groups and companies.
        daoAnagrafica1.setIdSearch("SYS_USER");
        // Of the nineteen callbacks, seven forward to private handlers: after add, change, clear,
        // load and save, and before new-record add and save. The empty ones leave those events to
        // the bean's own handling.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                daoAnagrafica1DaoEventAfterRecClear(evt);
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
            }

            public void daoEventUnload(DaoAnagEventUnload evt) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        // US_ID keeps the letter case as typed and is capped at 20 characters.
        // setMaxLengthFromDb(false) keeps that cap fixed here rather than deriving it. The same
        // value feeds the child links, the password dialog and the window-reset query.
        daoEdit1.setAllCaps(false);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("US_ID");
        daoEdit1.setMaxLength(20);
        daoEdit1.setMaxLengthFromDb(false);

        // US_NAME is limited to 30 characters. AllCaps is not set for it, so it keeps the bean's
        // default case handling, unlike US_ID.
        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("US_NAME");
        daoEdit2.setMaxLength(30);
        daoEdit2.setMaxLengthFromDb(false);

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cod. utente"));

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome"));

        jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Indirizzo e-mail"));

        // Stores the sender address in US_EMAIL with its case preserved.
        daoEdit9.setAllCaps(false);
        daoEdit9.setDbFieldName("US_EMAIL");

        jLabel10.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Server SMTP"));

        // Host name for outgoing mail, kept in US_SMTP_HOST with its case preserved. The preset
        // handler in daoCombobox1 can overwrite it.
        txtSmtp.setAllCaps(false);
        txtSmtp.setDbFieldName("US_SMTP_HOST");

        jLabel11.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Porta SMTP"));

        // The port is stored as an integer column, and the NUMERIC_INT key mask limits what can be
        // typed. For example, choosing a preset writes 465 here.
        txtPort.setDataType("NUMERIC_INTEGER");
        txtPort.setDbFieldName("US_SMTP_PORT");
        txtPort.setKeyMaskType("NUMERIC_INT");

        // Every DaoCheckbox in this form maps checked to "S" and unchecked to "N" in its column.
        // Here that column is US_SMTP_AUTH, which the presets set to "S".
        chkAutentica.setDbFieldName("US_SMTP_AUTH");
        chkAutentica.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Autenticazione server SMTP"));
        chkAutentica.setValueSelected(new String("S"));
        chkAutentica.setValueUnselected(new String("N"));
        chkAutentica.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAutentica.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel12.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Utente"));

        // Stores the SMTP login name in US_AUTH_USER. Its password is not bound directly: it goes
        // through txtPwdSmtp and the hidden daoEdit13.
        daoEdit12.setAllCaps(false);
        daoEdit12.setDbFieldName("US_AUTH_USER");

        jLabel13.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Password"));

        // Stored in US_VERIFYBYCC as S or N.
        daoCheckbox2.setDbFieldName("US_VERIFYBYCC");
        daoCheckbox2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Verifica spedizione tramite autoinvio come CC"));
        daoCheckbox2.setValueSelected(new String("S"));
        daoCheckbox2.setValueUnselected(new String("N"));
        daoCheckbox2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox2.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Preset picker with no database column, so its choice is never saved. Entries map by
        // index to values, with the first entry mapping to the empty string. For example, the
        // second entry yields "Y" and the third "G", and the action handler treats "" as "do
        // nothing".
        daoCombobox1.setListData(new String[]{"-- seleziona --","Yahoo","Google Gmail"});
        daoCombobox1.setListValue(new String[]{"","Y","G"});
        // Fires on every selection change, including a change back to the first entry, which the
        // handler ignores because its value is empty.
        daoCombobox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoCombobox1ActionPerformed(evt);
            }
        });

        jLabel15.setText("Impostazioni predefinite mail server");

        // The column name is used exactly as spelled here, US_SMPT_SECURE. Entries map N, T and S
        // to the three security modes, so value "S" selects the third entry, which both presets
        // choose.
        cmbSicurezza.setDbFieldName("US_SMPT_SECURE");
        cmbSicurezza.setListData(new String[]{"Nessuna","STARTTLS","SSL/TLS"});
        cmbSicurezza.setListValue(new String[]{"N","T","S"});

        jLabel16.setText("Sicurezza");

        // This is a plain Swing password field, not a Dao bean, so the record framework does not
        // load or save it. Its placeholder text is replaced by the handlers on load, clear and new
        // record before a user can see it.
        txtPwdSmtp.setText("jPasswordField1");
        // Leaving the box copies its characters into hidden daoEdit13, so the bound US_AUTH_PWD
        // value tracks what was typed even before the pre-save copy runs.
        txtPwdSmtp.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPwdSmtpFocusLost(evt);
            }
        });

        // Stored in US_RECEIPT as S or N.
        daoCheckbox3.setDbFieldName("US_RECEIPT");
        daoCheckbox3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Richiedi ricevuta"));
        daoCheckbox3.setValueSelected(new String("S"));
        daoCheckbox3.setValueUnselected(new String("N"));
        daoCheckbox3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox3.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel19.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Nome mittente"));

        // Sender display name, kept in US_EMAIL_NAME with its case preserved.
        daoEdit10.setAllCaps(false);
        daoEdit10.setDbFieldName("US_EMAIL_NAME");

        // Horizontal layout: labels in one column with an 18-pixel gap to the fields. Host and
        // port share a row with the port column at least 167 pixels wide. The preset picker is
        // pushed to the right by a zero-minimum filler.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jLabel15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 228, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 246, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel9)
                            .add(jLabel10)
                            .add(jLabel12)
                            .add(jLabel13)
                            .add(jLabel19))
                        .add(18, 18, 18)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoEdit9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE)
                            .add(daoEdit12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE)
                            .add(txtPwdSmtp)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanel1Layout.createSequentialGroup()
                                        .add(chkAutentica, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))
                                    .add(txtSmtp, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel11)
                                    .add(jLabel16))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(cmbSicurezza, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtPort, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)))
                            .add(daoEdit10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(daoCheckbox3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                                    .add(daoCheckbox2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertical order is sender name, address, host with port, authentication with security,
        // user, password, the two S/N boxes, then the preset row after a fixed 13-pixel gap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(daoEdit10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoEdit9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtSmtp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(txtPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkAutentica, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmbSicurezza, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(daoEdit12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtPwdSmtp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoCheckbox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoCheckbox3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .addContainerGap())
        );
        // Inner tab one of two inside the mail panel; the signature editor is the second.
        jTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Impostazioni"), jPanel1);

        // The HTML signature is stored in US_FIRMA_EMAIL with images embedded in the document. The
        // toolbar buttons named in the comma-separated list are removed from the editor.
        txtContent.setCustomEditorCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        txtContent.setDbFieldName("US_FIRMA_EMAIL");
        txtContent.setEditable(false);
        txtContent.setEmbedAllImagesInsideTheDocument(true);
        txtContent.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");
        txtContent.setStatusBarVisible(false);

        // The signature editor fills the whole panel, with a preferred width of 968 and height of
        // 267, and no labels.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(txtContent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 968, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtContent, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
        );
        jTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Firma"), jPanel2);

        // pnlMail only wraps the inner tab pane, so both inner tabs live under the single outer
        // mail tab.
        org.jdesktop.layout.GroupLayout pnlMailLayout = new org.jdesktop.layout.GroupLayout(pnlMail);
        pnlMail.setLayout(pnlMailLayout);
        pnlMailLayout.setHorizontalGroup(
            pnlMailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPane1)
        );
        pnlMailLayout.setVerticalGroup(
            pnlMailLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPane1)
        );
        // First outer tab. The outer pane ends up with five tabs: mail, remote printer, IDE
        // parameters, quick-access bar and companies.
        daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Impostazioni e-mail"), pnlMail);

        jLabel75.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Percorso generazione files"));

        // Output directory for generated files, stored in US_RP_DIR. It can be typed in or filled
        // by the "..." chooser in cmdSelDir2ActionPerformed.
        txtRCPath.setAllCaps(false);
        txtRCPath.setDbFieldName("US_RP_DIR");

        jLabel109.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Genera files su server FTP"));

        // Stored in US_RP_FTP as S or N. Its label text comes from jLabel109, so the box itself
        // has an empty caption.
        chkFTP.setDbFieldName("US_RP_FTP");
        chkFTP.setText("");
        chkFTP.setValueSelected(new String("S"));
        chkFTP.setValueUnselected(new String("N"));

        // Groups the four FTP connection fields under one titled border.
        jPanel25.setBorder(javax.swing.BorderFactory.createTitledBorder(DaoSingletonObjectProvider.getLangUtil().getRx("Connessione FTP")));

        jLabel110.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Host"));

        txtFTPHost.setAllCaps(false);
        // FTP host, user, password and port are stored in US_RP_FTP_HOST, US_RP_FTP_USER,
        // US_RP_FTP_PWD and US_RP_FTP_PORT.
        txtFTPHost.setDbFieldName("US_RP_FTP_HOST");

        jLabel111.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Utente"));

        txtFTPUSer.setAllCaps(false);
        txtFTPUSer.setDbFieldName("US_RP_FTP_USER");

        jLabel112.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Password"));

        // Unlike the SMTP password, the FTP password is a bound DaoEdit switched to password mode.
        // It is saved directly with the record, without any copy handler.
        txtFTPPwd.setAllCaps(false);
        txtFTPPwd.setDbFieldName("US_RP_FTP_PWD");
        txtFTPPwd.setPasswordField(true);

        jLabel113.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Porta"));

        // Integer column with the same numeric key mask used for the SMTP port.
        txtFTPPort.setDataType("NUMERIC_INTEGER");
        txtFTPPort.setDbFieldName("US_RP_FTP_PORT");
        txtFTPPort.setKeyMaskType("NUMERIC_INT");

        // Host, user and password are stacked in one column at least 629 pixels wide. The port
        // sits to the right of the host at a fixed 57 pixels, followed by a 53-pixel trailing gap.
        org.jdesktop.layout.GroupLayout jPanel25Layout = new org.jdesktop.layout.GroupLayout(jPanel25);
        jPanel25.setLayout(jPanel25Layout);
        jPanel25Layout.setHorizontalGroup(
            jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel25Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel110)
                    .add(jLabel111)
                    .add(jLabel112))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtFTPUSer, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)
                    .add(txtFTPPwd, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtFTPHost, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel113)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtFTPPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(53, 53, 53))
        );
        jPanel25Layout.setVerticalGroup(
            jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel25Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel110)
                    .add(txtFTPHost, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel113)
                    .add(txtFTPPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel111)
                    .add(txtFTPUSer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel25Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel112)
                    .add(txtFTPPwd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Opens a directory chooser and writes the chosen path into txtRCPath.
        cmdSelDir2.setText("...");
        cmdSelDir2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelDir2ActionPerformed(evt);
            }
        });

        // Second S/N flag on the remote printer tab, stored in US_RP_CLOUD. Its tooltip describes
        // the cloud-install case.
        chkFTP1.setDbFieldName("US_RP_CLOUD");
        chkFTP1.setText("Stampa da Cloud");
        chkFTP1.setToolTipText("Attivare in caso di installazione in cloud. (Non viene generato file .start)");
        chkFTP1.setValueSelected(new String("S"));
        chkFTP1.setValueUnselected(new String("N"));

        // The path row puts a 429-pixel field next to a 29-pixel button. The flag row places the
        // FTP box at 30 pixels and the cloud box at 157 pixels, and the FTP panel below is fixed
        // at 107 pixels high.
        org.jdesktop.layout.GroupLayout pnlRemotePrintLayout = new org.jdesktop.layout.GroupLayout(pnlRemotePrint);
        pnlRemotePrint.setLayout(pnlRemotePrintLayout);
        pnlRemotePrintLayout.setHorizontalGroup(
            pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlRemotePrintLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel25, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlRemotePrintLayout.createSequentialGroup()
                        .add(pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel109))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(pnlRemotePrintLayout.createSequentialGroup()
                                .add(chkFTP, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(chkFTP1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 157, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(txtRCPath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 429, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(cmdSelDir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlRemotePrintLayout.setVerticalGroup(
            pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlRemotePrintLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel75)
                        .add(txtRCPath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(cmdSelDir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlRemotePrintLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(chkFTP, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel109)
                    .add(chkFTP1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 107, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Second outer tab.
        daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Remote Printer"), pnlRemotePrint);

        // The row editor below the grid starts at a divider position of 140. It spans daoEdit3
        // through daoEdit4, the same widgets registered as grid columns in the constructor.
        daoChild1.setDividerLocation(140);
        daoChild1.setFirstComponentRow(daoEdit3);
        daoChild1.setLastComponentRow(daoEdit4);

        // Parameter names up to 100 characters. The after-save handler writes keys such as
        // main_window_state into this same column.
        daoEdit3.setAllCaps(false);
        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("MS_ID");
        daoEdit3.setMaxLength(100);
        daoEdit3.setMaxLengthFromDb(false);

        // Parameter values up to 255 characters. The defaults written after a save are short
        // strings such as "900" or "N".
        daoEdit4.setAllCaps(false);
        daoEdit4.setDataType("TEXT");
        daoEdit4.setDbFieldName("MS_VALUE");
        daoEdit4.setMaxLength(255);
        daoEdit4.setMaxLengthFromDb(false);

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Parametro"));

        jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Valore"));

        // The grid's detail area gets its own group layout on the DaoChild content pane: two
        // labelled rows, with the name field at least 314 pixels wide.
        org.jdesktop.layout.GroupLayout daoChild1Layout = new org.jdesktop.layout.GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jLabel4)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(daoEdit4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Third outer tab.
        daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Parametri IDE"), daoChild1);

        // Divider at 120. The row editor spans daoEdit5 to daoEdit7, covering number, program and
        // description.
        daoChild2.setDividerLocation(120);
        daoChild2.setFirstComponentRow(daoEdit5);
        daoChild2.setLastComponentRow(daoEdit7);

        jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Numero"));

        jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Programma"));

        jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        // Numeric entry number and the second half of the SYS_SHORT key. Reusing a number for the
        // same user collides with an existing row.
        daoEdit5.setDataType("NUMERIC");
        daoEdit5.setDbFieldName("SS_NUM");

        // Program entry in SS_CLASS, kept with its case preserved. The description field has no
        // allCaps call, so it keeps the bean default.
        daoEdit6.setAllCaps(false);
        daoEdit6.setDataType("TEXT");
        daoEdit6.setDbFieldName("SS_CLASS");
        daoEdit6.setMaxLengthFromDb(false);

        daoEdit7.setDataType("TEXT");
        daoEdit7.setDbFieldName("SS_DESCR");
        daoEdit7.setMaxLengthFromDb(false);

        // Labels are 94 pixels wide in one column. The number field keeps its preferred width
        // while the other two stretch, with a minimum of 293 for the program field.
        org.jdesktop.layout.GroupLayout daoChild2Layout = new org.jdesktop.layout.GroupLayout(daoChild2.getContentPane());
        daoChild2.getContentPane().setLayout(daoChild2Layout);
        daoChild2Layout.setHorizontalGroup(
            daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoChild2Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                    .add(daoEdit7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoChild2Layout.setVerticalGroup(
            daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoChild2Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(daoChild2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Fourth outer tab.
        daoTabbedPane1.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Barra accesso rapido"), daoChild2);

        // Only txtAzienda is registered as the row's first component here. The Conferma button
        // below calls saveCurrentRow to commit the edited row.
        cldAziende.setDividerLocation(140);
        cldAziende.setFirstComponentRow(txtAzienda);

        jLabel18.setText("Codice azienda");

        // The company code can be looked up through the SYS_TMP_AZIENDE search.
        // SYS_TMP_AZIENDE_DEC resolves the code into daoLabel2, which also serves as the grid's
        // name column.
        txtAzienda.setDataType("TEXT");
        txtAzienda.setDbFieldName("USZ_AZID");
        txtAzienda.setIdSearch("SYS_TMP_AZIENDE");
        txtAzienda.setLinkComponent(new DaoLabel[]{daoLabel2});
        txtAzienda.setLinkQueryId("SYS_TMP_AZIENDE_DEC");

        // Narrow side margins keep the caption inside the button's fixed 117-pixel width.
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new java.awt.Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout cldAziendeLayout = new org.jdesktop.layout.GroupLayout(cldAziende.getContentPane());
        cldAziende.getContentPane().setLayout(cldAziendeLayout);
        cldAziendeLayout.setHorizontalGroup(
            cldAziendeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(cldAziendeLayout.createSequentialGroup()
                .addContainerGap()
                .add(cldAziendeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(cmdConfRigaAuto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 117, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cldAziendeLayout.createSequentialGroup()
                        .add(jLabel18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtAzienda, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 382, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        cldAziendeLayout.setVerticalGroup(
            cldAziendeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(cldAziendeLayout.createSequentialGroup()
                .addContainerGap()
                .add(cldAziendeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtAzienda, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel18))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmdConfRigaAuto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jLabel17.setText("Politica accesso per aziende");

        // Stored in US_ACCESS_POLICY_AZ. The three entries map to "", "A" and "D", so the first
        // entry stores an empty string. The captions say A permits only the listed companies and D
        // denies only them.
        cmbAccessPol.setDbFieldName("US_ACCESS_POLICY_AZ");
        cmbAccessPol.setListData(new String[]{"Nessuna","Permetti solo alle aziende elencate","Permetti tutte e nega solo le elencate"});
        cmbAccessPol.setListValue(new String[]{"","A","D"});

        // The policy row sits above the company grid, which gets at least 949 by 245 pixels and
        // absorbs any extra space.
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cldAziende, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jLabel17)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(cmbAccessPol, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(cmbAccessPol, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cldAziende, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Fifth and last outer tab.
        daoTabbedPane1.addTab("Aziende", jPanel3);

        jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Gruppo"));

        // Group code stored in US_IDGRP. It can be searched through SYS_USER_GRP, and
        // SYS_USER_GRP_DEC fills daoLabel1 with the decoded text next to it.
        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("US_IDGRP");
        daoEdit8.setIdSearch("SYS_USER_GRP");
        daoEdit8.setLinkComponent(new DaoLabel[]{daoLabel1});
        daoEdit8.setLinkQueryId("SYS_USER_GRP_DEC");

        jLabel14.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Lingua"));

        // Language code stored in US_LANG, in a 60-pixel field.
        daoEdit14.setDataType("TEXT");
        daoEdit14.setDbFieldName("US_LANG");

        // Bound to US_PWD but hidden by the constructor. Its value changes only when
        // cambiaPassword copies in the dialog's new password, and it is then saved with the
        // record.
        txtPassword.setAllCaps(false);
        txtPassword.setDataType("TEXT");
        txtPassword.setDbFieldName("US_PWD");

        // The change-password and reset-positions buttons are not focusable, so clicking them
        // leaves focus on whichever field the bean last had active.
        cmdChangePwd.setFocusable(false);
        cmdChangePwd.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cambia password"));
        cmdChangePwd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdChangePwdActionPerformed(evt);
            }
        });

        // Clears the stored window positions of the loaded user; see jButton1ActionPerformed for
        // the guard conditions.
        jButton1.setText("Pulisci posizioni finestre");
        jButton1.setFocusable(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Stored in US_SCHEDULER as S or N.
        daoCheckbox4.setDbFieldName("US_SCHEDULER");
        daoCheckbox4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Utente per procedure schedulate"));
        daoCheckbox4.setValueSelected(new String("S"));
        daoCheckbox4.setValueUnselected(new String("N"));
        daoCheckbox4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox4.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Hidden holder for the SMTP password column US_AUTH_PWD. The visible JPasswordField reads
        // from it on load or clear and writes to it on focus loss or before save.
        daoEdit13.setAllCaps(false);
        daoEdit13.setDataType("TEXT");
        daoEdit13.setDbFieldName("US_AUTH_PWD");

        // Stored in US_START_WEBAPI as S or N.
        daoCheckbox5.setDbFieldName("US_START_WEBAPI");
        daoCheckbox5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Avvia Web API"));
        daoCheckbox5.setValueSelected(new String("S"));
        daoCheckbox5.setValueUnselected(new String("N"));
        daoCheckbox5.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox5.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Header rows sit above the tab pane: user code with the two buttons, name, group with its
        // decoded label, language with the hidden password edits, then the two flags. The tab pane
        // takes all remaining height.
        org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(32, 32, 32)
                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cmdChangePwd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 199, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(32, 32, 32)
                        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(daoEdit14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(txtPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(daoEdit13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(daoCheckbox4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 306, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(daoCheckbox5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 306, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // The hidden txtPassword and daoEdit13 still have slots in the language row's baseline
        // group. Hiding them leaves the row height unchanged.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(cmdChangePwd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoCheckbox4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The whole form is the DaoAnagrafica bean placed in the centre of the internal frame.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // Initial size is 1011 by 543 pixels at the frame's origin.
        setBounds(0, 0, 1011, 543);
    }//GEN-END:initComponents

    /**
     * Delegates to cambiaPassword, which also runs the dialog and copies its result back.
     */
    private void cmdChangePwdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdChangePwdActionPerformed
        cambiaPassword();
    }//GEN-LAST:event_cmdChangePwdActionPerformed

    private void daoCombobox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoCombobox1ActionPerformed
        // getNotNullString turns a null selection into "", so the empty check also covers the case
        // where nothing is selected.
        String imp = DaoString.getNotNullString(daoCombobox1.getValue());
        if (!imp.equals("")) {
            // Asks before overwriting anything. The dialog returns 0 for the Yes button, which is
            // what res == 0 tests; No or closing the dialog leaves the fields unchanged.
            int res = javax.swing.JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Impostare dati mail?", "Impostazione mail", javax.swing.JOptionPane.YES_NO_OPTION);
            if (res == 0) {
                // Worked case: picking the second entry gives imp = "Y". After Yes, host, port
                // 465, authentication "S" and security "S" (the third security entry) are written
                // into the bound fields, and they are saved with the next record save.
                if (imp.equals("Y")) {
                    // yahoo
                    txtSmtp.setValue("smtp.mail.yahoo.it");
                    txtPort.setValue("465");
                    chkAutentica.setValue("S");
                    cmbSicurezza.setValue("S");   
                }
                // The "G" preset sets the same port, authentication and security values as "Y" and
                // differs only in the host written. Exactly one of the two branches can match a
                // given imp value.
                if (imp.equals("G")) {
                    // gmail
                    txtSmtp.setValue("smtp.gmail.com");
                    txtPort.setValue(465);
                    chkAutentica.setValue("S");
                    cmbSicurezza.setValue("S");   
                }
            }
        }
    }//GEN-LAST:event_daoCombobox1ActionPerformed

    /**
     * Runs after the bean has saved the header. The branch taken depends only on the mode value at
     * that point.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
        // In mode 3 the handler seeds SYS_IDESETUP with main window and split pane defaults for
        // the user just saved, keyed on the code in daoEdit1.
        if (daoAnagrafica1.getModo() == 3) {
            // Reads the user code after the save, so these rows use the same US_ID that the child
            // grids link on.
            String user = daoEdit1.getString();

            try {
                // Each setting is a fresh DaoQueryDML on the SYS_IDESETUP table with the key
                // MS_IDUSER plus MS_ID and one MS_VALUE field. Eight settings are always written
                // and a ninth is written only when the class check passes.
                DaoQueryDML ins;
                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"main_window_state"));
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"0"));
                // Writes happen one at a time. If one throws, the remaining settings are skipped
                // and control jumps to the catch; this handler does not undo writes that already
                // ran.
                ins.executeUpdate(true);
                
                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"main_window_position_top"));
                // Worked numbers: together with left = 10, width = 900 and height = 600 below,
                // these defaults place the main window at 10,10 with a size of 900 by 600.
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"10"));
                ins.executeUpdate(true);

                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"main_window_position_left"));
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"10"));
                ins.executeUpdate(true);

                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"main_window_size_width"));
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"900"));
                ins.executeUpdate(true);

                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"main_window_size_height"));
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"600"));
                ins.executeUpdate(true);

                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"splitpane_position"));
                // The split pane defaults are position 350 and auto "N"; invert_panes is then
                // written as "S".
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"350"));
                ins.executeUpdate(true);

                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"splitpane_auto"));
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"N"));
                ins.executeUpdate(true);

                ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"invert_panes"));
                ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"S"));
                ins.executeUpdate(true);

                // Adds a LookAndFeel row only when the named class can be loaded in this runtime,
                // so a user is never pointed at a look and feel that is absent from the class
                // path.
                if (isClass("com.pagosoft.plaf.PgsLookAndFeel")) {
                    ins = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_IDESETUP");
                    ins.addKey(new KeyValue("MS_IDUSER",Types.VARCHAR,user));
                    ins.addKey(new KeyValue("MS_ID",Types.VARCHAR,"LookAndFeel"));
                    ins.addField(new FieldValue("MS_VALUE",Types.VARCHAR,"com.pagosoft.plaf.PgsLookAndFeel"));
                    ins.executeUpdate(true);
                }                
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Errore. "+ex.getMessage(), 2, false, true);
            }
        } else {
            // In any mode other than 3, a save ends the editing of the SMTP password box, so it is
            // disabled until the next change or new record.
            txtPwdSmtp.setEnabled(false);
        }   
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Requires a non-empty user code, a loaded record and mode 1, which the message calls
        // 'interroga'. If any one of these fails, the message is shown and nothing is deleted.
        if (daoEdit1.getString().equals("") || daoAnagrafica1.isRecordLoaded() == false || daoAnagrafica1.getModo() != 1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Operazione eseguibile con utente caricato ed in modalit\u00e0 'interroga'", 1, false, true);
            return;
        } 
        // Only the Yes answer proceeds; No or closing the dialog leaves the stored positions
        // untouched.
        if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Cancellare le posizioni salvate di tutte le finestre?", "Domanda", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Deletes only the top, left, width and height properties from SYS_USERWINDOWSSETUP,
            // so any other per-window properties of the user are kept. TRIM on the column and trim
            // on the parameter make padded codes match.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
                "DELETE FROM SYS_USERWINDOWSSETUP WHERE TRIM(UW_IDUSER) = ? AND UW_PROP IN ('top','left','width','height')");
            // Worked case: a field value of "ADMIN " is sent as "ADMIN" and matches a stored
            // UW_IDUSER of "ADMIN" or of "ADMIN" followed by padding.
            dq.addParameter(1, daoEdit1.getString().trim());
            // The success message is shown after executeCommand returns; this handler has no catch
            // of its own around the delete.
            dq.executeCommand();
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Operazione eseguita.", 3, false, true);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtPwdSmtpFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPwdSmtpFocusLost
        // Copies the typed characters into the bound hidden edit. getPassword returns a char
        // array, so it is wrapped in a String because setValue takes a single value.
        daoEdit13.setValue(new String(txtPwdSmtp.getPassword()));
    }//GEN-LAST:event_txtPwdSmtpFocusLost

    private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
        // After a record loads, the unbound password box is filled from the hidden US_AUTH_PWD
        // edit. In mode 1 it is also disabled, so it cannot be typed into while the record is only
        // being viewed.
        txtPwdSmtp.setText(daoEdit13.getString());
        if (daoAnagrafica1.getModo() == 1) {
            txtPwdSmtp.setEnabled(false);
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
        // Repeats the focus-loss copy right before the bean saves. Without it, a password typed
        // into the box that never lost focus would not reach US_AUTH_PWD.
        daoEdit13.setValue(new String(txtPwdSmtp.getPassword()));
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    private void daoAnagrafica1DaoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
        // Same sync as after a load: once the bean clears the record, the box takes the cleared
        // hidden value, so a password from the previous user does not stay visible.
        txtPwdSmtp.setText(daoEdit13.getString());
        if (daoAnagrafica1.getModo() == 1) {
            txtPwdSmtp.setEnabled(false);
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        // Blanks and enables the password box once a new record has been added.
        setupNewRecordValue();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
        // Also blanks the box before the new record is added, so it is already empty whichever of
        // the two add events runs the bean's own field reset.
        setupNewRecordValue();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    private void daoAnagrafica1DaoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
        // Entering change on a record is the point where editing the unbound password box becomes
        // allowed.
        txtPwdSmtp.setEnabled(true);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

    private void cmdSelDir2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelDir2ActionPerformed
        // A null text falls back to ".", the working directory. Any other value is trimmed before
        // it becomes the chooser's starting directory.
        String curDir = txtRCPath.getText();
        if (curDir == null) curDir = ".";

        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(curDir.trim())); 
        
        // Only directories can be picked. The save-style dialog is used only for its approve
        // button, and nothing is written to disk.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
        // Only an approved choice replaces the path, with its absolute form. Cancelling leaves
        // txtRCPath as it was.
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtRCPath.setText(fc.getSelectedFile().getAbsolutePath());
        }        
    }//GEN-LAST:event_cmdSelDir2ActionPerformed

    private void cmdConfRigaAutoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
        // Commits the row being edited in the companies grid through the DaoChild itself, without
        // waiting for a full record save.
        cldAziende.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed
    
    /**
     * The dialog is shown for the current user code. A null code is passed as "" by
     * getNotNullString.
     */
    private void cambiaPassword() {
        DaoChangePwd cp = new DaoChangePwd(DaoSingletonObjectProvider.getJMainFrame(), true);
        cp.setUser(DaoString.getNotNullString(daoEdit1.getValue()));
        // The result is read on the very next line after setVisible, so this flow relies on the
        // dialog having closed before setVisible returns.
        cp.setVisible(true);
        // Only a completed change copies the new password into hidden txtPassword. The value
        // reaches US_PWD when the record is next saved.
        if (cp.isExecuteChange()) {
            txtPassword.setValue(cp.getNewPwd());
        }
    }  
    
    /**
     * Returns false only for ClassNotFoundException. Class.forName also initializes the class it
     * finds, so a static initializer failure or linkage error propagates to the caller instead of
     * producing false.
     */
    public boolean isClass(String className) {
        boolean exist = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            exist = false;
        }
        return exist;
    }   
    
    /**
     * Shared by both add events: empties the box and enables it so the password for a new user can
     * be typed at once.
     */
    private void setupNewRecordValue() {
        txtPwdSmtp.setText("");
        txtPwdSmtp.setEnabled(true);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCheckbox chkAutentica;
    /**
     * Remote printer flag for FTP output, column US_RP_FTP.
     */
    private it.dao.beans.DaoCheckbox chkFTP;
    /**
     * Remote printer cloud flag, column US_RP_CLOUD, despite its FTP-like name.
     */
    private it.dao.beans.DaoCheckbox chkFTP1;
    /**
     * Companies grid over SYS_USER_AZ, configured in the constructor and laid out under the
     * access-policy combo.
     */
    private it.dao.beans.DaoChild cldAziende;
    /**
     * Access policy for the companies grid, column US_ACCESS_POLICY_AZ, with values "", A or D.
     */
    private it.dao.beans.DaoCombobox cmbAccessPol;
    /**
     * Mail security mode, column US_SMPT_SECURE, with values N, T or S.
     */
    private it.dao.beans.DaoCombobox cmbSicurezza;
    /**
     * Opens the change-password dialog through cambiaPassword.
     */
    private it.dao.beans.DaoButton cmdChangePwd;
    /**
     * Commits the current company row.
     */
    private it.dao.beans.DaoButton cmdConfRigaAuto;
    private javax.swing.JButton cmdSelDir2;
    /**
     * Record bean that owns the header fields, raises every event handled here and supplies the
     * connection used for the direct SQL.
     */
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoCheckbox daoCheckbox2;
    private it.dao.beans.DaoCheckbox daoCheckbox3;
    private it.dao.beans.DaoCheckbox daoCheckbox4;
    private it.dao.beans.DaoCheckbox daoCheckbox5;
    private it.dao.beans.DaoChild daoChild1;
    private it.dao.beans.DaoChild daoChild2;
    /**
     * Unbound mail preset picker, with values "", Y or G; its choice is never saved.
     */
    private it.dao.beans.DaoCombobox daoCombobox1;
    /**
     * User code, US_ID. It keys the child grids, the default settings written after save and the
     * position-reset query.
     */
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit10;
    private it.dao.beans.DaoEdit daoEdit12;
    /**
     * Hidden US_AUTH_PWD holder that mirrors txtPwdSmtp.
     */
    private it.dao.beans.DaoEdit daoEdit13;
    private it.dao.beans.DaoEdit daoEdit14;
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoEdit daoEdit3;
    private it.dao.beans.DaoEdit daoEdit4;
    private it.dao.beans.DaoEdit daoEdit5;
    private it.dao.beans.DaoEdit daoEdit6;
    private it.dao.beans.DaoEdit daoEdit7;
    /**
     * Group code with its decode label daoLabel1.
     */
    private it.dao.beans.DaoEdit daoEdit8;
    private it.dao.beans.DaoEdit daoEdit9;
    private it.dao.beans.DaoLabel daoLabel1;
    private it.dao.beans.DaoLabel daoLabel2;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    /**
     * Resets the stored window positions of the loaded user.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel109;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel110;
    private javax.swing.JLabel jLabel111;
    private javax.swing.JLabel jLabel112;
    private javax.swing.JLabel jLabel113;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel75;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnlMail;
    private javax.swing.JPanel pnlRemotePrint;
    private it.dao.beans.DaoEdit txtAzienda;
    private it.dao.beans.DaoEditHtml2 txtContent;
    private it.dao.beans.DaoEdit txtFTPHost;
    private it.dao.beans.DaoEdit txtFTPPort;
    private it.dao.beans.DaoEdit txtFTPPwd;
    private it.dao.beans.DaoEdit txtFTPUSer;
    /**
     * Hidden US_PWD holder, set only from the change-password dialog.
     */
    private it.dao.beans.DaoEdit txtPassword;
    private it.dao.beans.DaoEdit txtPort;
    /**
     * Unbound SMTP password box. Its content reaches the record only through daoEdit13.
     */
    private javax.swing.JPasswordField txtPwdSmtp;
    /**
     * Remote printing output directory, US_RP_DIR.
     */
    private it.dao.beans.DaoEdit txtRCPath;
    private it.dao.beans.DaoEdit txtSmtp;
    // End of variables declaration//GEN-END:variables
    
}
