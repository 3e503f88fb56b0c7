/*
 * Shows an internal frame for editing rows of the SYS_SCHEDULE table, keyed by SH_FILTER plus
 * SH_ID, through a DaoAnagrafica bean whose edit fields, checkbox and combo are bound to columns
 * by setDbFieldName. On top of the bound fields, three buttons work on the class name typed in the
 * SH_CLASS field. One lists the implementors of DaoScheduledProcessInterface and writes the chosen
 * one into that field, one instantiates it by reflection to show its parameter help, and one
 * instantiates it with the current parameters and notify mode and calls start on a SwingWorker
 * thread. Both record-add events reset the five schedule fields to "*". The constructor must run
 * initComponents before it attaches the DaoData, because that is where the bean is created.
 */
package it.dao.admin;

import it.dao.data.DaoData;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoClassFinder;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Holds each bean as a field so that the event handlers below can read and write the values of the
 * record being edited, and not only lay them out.
 */
public class DaoAdminScheduler extends javax.swing.JInternalFrame {

  /** Creates new form DaoAdminScheduler */
  public DaoAdminScheduler() {
    // Must come first, since daoAnagrafica1 is still null until initComponents creates it, and
    // setDaoData on the next lines would otherwise throw a NullPointerException.
    initComponents();
    // The DaoData names the table the bean reads and writes. The key array order, SH_FILTER then
    // SH_ID, pairs with the two obligatory key edits daoEdit1 and daoEdit2.
    DaoData dd = new DaoData();
    dd.setTable("SYS_SCHEDULE");
    dd.setPrimaryKeyFld(new String[]{"SH_FILTER","SH_ID"});
    daoAnagrafica1.setDaoData(dd);
  }

  /**
   * Creates every component, configures the data binding and listeners, and then builds the
   * GroupLayout. Fields are created before any of them is referenced, so the focus settings and
   * link components below point at live objects.
   */
  private void initComponents() {//GEN-BEGIN:initComponents

    daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    daoEdit2 = new it.dao.beans.DaoEdit();
    daoEdit1 = new it.dao.beans.DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    daoEdit3 = new it.dao.beans.DaoEdit();
    jLabel9 = new javax.swing.JLabel();
    daoEdit4 = new it.dao.beans.DaoEdit();
    jLabel10 = new javax.swing.JLabel();
    daoEdit5 = new it.dao.beans.DaoEdit();
    daoCheckbox1 = new it.dao.beans.DaoCheckbox();
    jLabel37 = new javax.swing.JLabel();
    txtCodUteSch = new it.dao.beans.DaoEdit();
    lblDescUteSch = new it.dao.beans.DaoLabel();
    jPanel1 = new javax.swing.JPanel();
    jLabel11 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    cmbNotifica = new it.dao.beans.DaoCombobox();
    txtMinuti = new it.dao.beans.DaoEdit();
    txtOre = new it.dao.beans.DaoEdit();
    txtGGMese = new it.dao.beans.DaoEdit();
    txtGGSettimana = new it.dao.beans.DaoEdit();
    txtMese = new it.dao.beans.DaoEdit();
    jLabel13 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    jLabel15 = new javax.swing.JLabel();
    jLabel16 = new javax.swing.JLabel();
    jLabel17 = new javax.swing.JLabel();
    daoButton1 = new it.dao.beans.DaoButton();
    daoButton2 = new it.dao.beans.DaoButton();
    daoButton3 = new it.dao.beans.DaoButton();

    // Each caption goes through getRes of the language utility, so the literal Italian text is the
    // lookup key, and the same pattern repeats for most labels below.
    daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Amministrazione procedure schedulate"));
    // The filter key field and the description field are handed to the bean's two focus settings,
    // so different fields receive first focus depending on which setting the bean applies.
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit3);
    daoAnagrafica1.setIdSearch("SYS_SCHEDULE");
    // The listener interface needs every method, so most bodies are left empty. Only
    // record-add-before, record-add-after and load are routed to private handlers, and the load
    // handler is empty too.
    daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
      public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
        daoAnagrafica1DaoEventAfterRecAdd(evt);
      }
      public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
      }
      public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
      }
      public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
      }
      public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
      }
      public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
      }
      public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
      }
      public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
      }
      public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
      }
      public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
        daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
      }
      public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
      }
      public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
      }
      public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
      }
      public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
      }
      public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
        daoAnagrafica1DaoEventLoad(evt);
      }
      public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
      }
      public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
      }
    });
    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Filtro"));

    jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

    // SH_ID is the numeric half of the composite key and is declared NUMERIC so that its value is
    // treated as a number, unlike the text filter half on SH_FILTER.
    daoEdit2.setDataType("NUMERIC");
    daoEdit2.setDbFieldName("SH_ID");
    daoEdit2.setObligatory(true);

    daoEdit1.setDataType("TEXT");
    daoEdit1.setDbFieldName("SH_FILTER");
    daoEdit1.setObligatory(true);

    jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Minuti"));

    jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("ore"));

    jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("GG Mese"));

    jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Mese"));

    jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("GG Settimana"));

    jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

    // SH_DESCR is obligatory, and its current text also appears in the completion message shown
    // after a manual run.
    daoEdit3.setDbFieldName("SH_DESCR");
    daoEdit3.setObligatory(true);

    jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Classe"));

    // Case is kept as typed because this value is a fully qualified Java class name given to
    // Class.forName, which is case-sensitive; forcing capitals would make every lookup fail.
    daoEdit4.setAllCaps(false);
    daoEdit4.setDbFieldName("SH_CLASS");
    daoEdit4.setObligatory(true);

    jLabel10.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Parametri"));

    // SH_PARAM keeps its case because the string is passed unchanged to setParam of the scheduled
    // class when it is run from this screen.
    daoEdit5.setAllCaps(false);
    daoEdit5.setDbFieldName("SH_PARAM");

    daoCheckbox1.setDbFieldName("SH_ATTIVA");
    daoCheckbox1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Attiva"));
    // The checkbox stores "S" when ticked and "N" when not in SH_ATTIVA, so queries elsewhere must
    // compare against those two letters.
    daoCheckbox1.setValueSelected(new String("S"));
    daoCheckbox1.setValueUnselected(new String("N"));

    jLabel37.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cod. utente"));

    // The user code links to lblDescUteSch through the SYS_USER_DEC query, and SYS_USER is used
    // for its search. Its maximum length is fixed at 20 here rather than read from the database
    // column.
    txtCodUteSch.setAllCaps(false);
    txtCodUteSch.setDataType("TEXT");
    txtCodUteSch.setDbFieldName("SH_IDUSER");
    txtCodUteSch.setIdSearch("SYS_USER");
    txtCodUteSch.setLinkComponent(new javax.swing.JComponent[] {lblDescUteSch});
    txtCodUteSch.setLinkQueryId("SYS_USER_DEC");
    txtCodUteSch.setMaxLength(20);
    txtCodUteSch.setMaxLengthFromDb(false);
    txtCodUteSch.setObligatory(true);
    // The obligatory message uses getRx instead of getRes, unlike the other captions in this
    // method.
    txtCodUteSch.setObligatoryMessage(DaoSingletonObjectProvider.getLangUtil().getRx("Impostare utente per procedure schedulate"));

    jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // HTML in the label allows an underlined heading and a forced line break. The text warns that
    // switching a schedule on or off takes effect only after the program restarts.
    jLabel11.setText("<html><u>" + DaoSingletonObjectProvider.getLangUtil().getRes("ATTENZIONE") + "!</u> "
        + DaoSingletonObjectProvider.getLangUtil().getRes("L'attivazione e disattivazione di procedure schedulate avviene solo") + "<br>"
        + DaoSingletonObjectProvider.getLangUtil().getRes("dopo il riavvio della procedura")+".</html>");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    jLabel12.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Modo notifica"));

    cmbNotifica.setDbFieldName("SH_NOTIFYMODE");
    // The display array and value array are parallel, so item i is shown and value i is stored.
    // For example, choosing the third entry, "Email", writes 2 into SH_NOTIFYMODE, and the run-now
    // button passes that same integer to setNotifySuccess.
    cmbNotifica.setListData(new String[] {DaoSingletonObjectProvider.getLangUtil().getRes("Nessuna"), DaoSingletonObjectProvider.getLangUtil().getRes("Popup di sistema"), DaoSingletonObjectProvider.getLangUtil().getRes("Email"), DaoSingletonObjectProvider.getLangUtil().getRes("Popup + Email")});
    cmbNotifica.setListValue(new Integer[] {0, 1, 2, 3});

    // The five schedule fields are all obligatory with no data type set, so they hold free text.
    // The hint labels placed next to them are the only guide to what may be typed.
    txtMinuti.setDbFieldName("SH_MINUTI");
    txtMinuti.setObligatory(true);

    txtOre.setDbFieldName("SH_ORE");
    txtOre.setObligatory(true);

    txtGGMese.setDbFieldName("SH_GG_MESE");
    txtGGMese.setObligatory(true);

    // Weekday and month fields keep case so that names typed as in the lowercase hints, such as
    // mon or jan, are not changed to capitals.
    txtGGSettimana.setAllCaps(false);
    txtGGSettimana.setDbFieldName("SH_GG_SETT");
    txtGGSettimana.setObligatory(true);

    txtMese.setAllCaps(false);
    txtMese.setDbFieldName("SH_MESE");
    txtMese.setObligatory(true);

    // The hint texts are plain literals, not passed through the language utility, and nothing in
    // this class checks the typed values against them.
    jLabel13.setText("(*,0,1,2,3,.......,59)");

    jLabel14.setText("(*,0,1,2,3,.....,23)");

    jLabel15.setText("(*,1,2,3,4,.....,31,L)");

    jLabel16.setText("(*,sun,mon,tue,wed,thu,fri,sat)");

    jLabel17.setText("(*,jan,feb,mar,apr,may,jun,jul,aug,sep,oct,nov,dec)");

    // The three buttons all read daoEdit4; this one fills it, Info explains its parameters, and
    // the third runs it immediately.
    daoButton1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cerca"));
    daoButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        daoButton1ActionPerformed(evt);
      }
    });

    daoButton2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Info"));
    daoButton2.setToolTipText("Informazione parametri");
    daoButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        daoButton2ActionPerformed(evt);
      }
    });

    // Unlike the other two buttons, this one has auto lock/unlock switched off, and its caption is
    // a literal rather than a translated resource.
    daoButton3.setAutoLockUnlock(false);
    daoButton3.setText("Esegui ora");
    daoButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        daoButton3ActionPerformed(evt);
      }
    });

    // Horizontally, the labels column sits first, then fields, then the hint labels for the
    // schedule fields. The user code, class and parameter rows share a trailing group with the
    // Cerca and Info buttons to their right, and jPanel1 spans the full width.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                .addComponent(jLabel2, GroupLayout.Alignment.LEADING))
              .addComponent(jLabel8)
              .addComponent(jLabel3)
              .addComponent(jLabel4)
              .addComponent(jLabel5)
              .addComponent(jLabel7)
              .addComponent(jLabel6)
              .addComponent(jLabel9)
              .addComponent(jLabel10)
              .addComponent(jLabel37)
              .addComponent(jLabel12))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(daoEdit3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(cmbNotifica, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE)
                  .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                  .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                  .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                      .addComponent(txtMese, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                      .addComponent(txtGGSettimana, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                      .addComponent(txtGGMese, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                      .addComponent(txtOre, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                      .addComponent(txtMinuti, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addComponent(jLabel17)
                      .addComponent(jLabel16)
                      .addComponent(jLabel15)
                      .addComponent(jLabel14)
                      .addComponent(jLabel13))))
                .addGap(0, 131, Short.MAX_VALUE))
              .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                  .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addComponent(txtCodUteSch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(lblDescUteSch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addComponent(daoEdit4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(daoEdit5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                  .addComponent(daoButton2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
              .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(daoButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
        .addContainerGap())
    );
    // Vertically, each row pairs a label with its field on a shared baseline: filter with Esegui
    // ora, then code, description, the five schedule rows, class with Cerca, parameters with Info,
    // then the checkbox, user, notify mode and the warning panel.
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addGap(9, 9, 9)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(daoButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel13))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtOre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel14))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(txtGGMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel15)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtGGSettimana, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel16))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel17))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCodUteSch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel37)
          .addComponent(lblDescUteSch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbNotifica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // The bean fills the centre of the frame's content pane, and pack sizes the frame from the
    // preferred sizes set in the layout above.
    getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  private void daoAnagrafica1DaoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
  }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

   /**
    * Both add events call the same method, so the "*" defaults are written before the bean's add
    * step and again after it, whatever that step does to the field values.
    */
   private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
    setupDefaulValue();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

  private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
    setupDefaulValue();
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

  /**
   * Builds a two-column list of class name and description for each implementor found, shows it in
   * a single-selection dialog, and on confirmation copies the chosen class name into the SH_CLASS
   * field.
   */
  private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
     // The finder searches under the it.dao package for types assignable to
     // DaoScheduledProcessInterface. The two names passed to getClasses are given as they stand.
     DaoClassFinder cl = new DaoClassFinder(DaoScheduledProcessInterface.class,"it.dao");
     Set list = cl.getClasses(new String[] {"atlantis", "daoapi"});
     Iterator it = list.iterator();
     DaoList dl = new DaoList();
     while (it.hasNext()) {
        Object obj = it.next();
        // Entries whose text ends with the interface name are skipped, so the interface itself is
        // never listed or instantiated.
        if (!(obj.toString().endsWith("DaoScheduledProcessInterface"))) {
            String cls = obj.toString();
            String name = null;
            try {
                // Every candidate is loaded and built through its no-argument constructor just to
                // read its description, so listing runs each class's constructor once per click.
                Class c  = Class.forName(cls);
                DaoScheduledProcessInterface inst = (DaoScheduledProcessInterface) c.newInstance();
                name = inst.getClassDescription();
            }
            catch (ClassNotFoundException ex) {
                // Any of the three checked reflection failures still produces a row, with "???" as
                // description, so the class remains selectable even when it cannot be built here.
                name = "???";
            }
            catch (IllegalAccessException ey) {
                name = "???";
            }
            catch (InstantiationException ez) {
                name = "???";
            }
            // Row order is class then description, matching the two 400-pixel TEXT columns added
            // to the dialog below.
            dl.add(new String[] {cls,name});
        }
     }

     // The dialog takes the frame, connection and filter from the bean, so it works in the same
     // context as the record being edited.
     DaoShowData s = new DaoShowData(daoAnagrafica1.getMainFrame(),true,daoAnagrafica1.getConnection(),daoAnagrafica1.getSetupFilter());
     s.getDaoMask().setCaptionCancel(DaoSingletonObjectProvider.getLangUtil().getRes("Annulla"));
     s.getDaoMask().setCaptionOk(DaoSingletonObjectProvider.getLangUtil().getRes("Conferma"));
     s.addColumnDefinition(new DaoTableColumnDefinition(DaoSingletonObjectProvider.getLangUtil().getRes("Classe"),400,"TEXT"));
     s.addColumnDefinition(new DaoTableColumnDefinition(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"),400,"TEXT"));
     s.setData(dl);
     // With multiselect off, the selected data holds one row when confirmed, which is why index 0
     // is read below.
     s.setMultiselect(false);
     s.setVisible(true,true);
     if (s.isConfirmed()) {
       Vector vt = s.getSelectedData();
       // Element 0 of the chosen row is the class name, written into daoEdit4 (SH_CLASS); the
       // description column is not stored.
       daoEdit4.setValue(((String[])vt.get(0))[0]);
     }
  }//GEN-LAST:event_daoButton1ActionPerformed

  private void daoButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton2ActionPerformed
     // An empty class field shows the "Impostare la classe" prompt instead of attempting
     // reflection.
     String classe = DaoString.getNotNullString(daoEdit4.getValue());
     if (!classe.equals(""))  {
        try
        {
             // Loading, instantiation, the cast and getParamInfo all sit in one try, so any
             // exception among them, including a class that does not implement the interface, ends
             // in the error message showing its text.
             Class dynamicClass    = Class.forName(classe);
             DaoScheduledProcessInterface dsp    = (DaoScheduledProcessInterface) dynamicClass.newInstance();
             String info =  dsp.getParamInfo();
             // An internal dialog on the main frame's desktop pane keeps the help text inside the
             // desktop rather than in a separate top-level window.
             JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),info,"Informazione parametri",JOptionPane.INFORMATION_MESSAGE);               
        }
        catch (Exception ex) {
           DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: "+ex.getMessage(),2, false, true);
        }

     }
     else
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare la classe",1, false, true);
  }//GEN-LAST:event_daoButton2ActionPerformed

  /**
   * On the run-now click, the bean's mode and loaded state are checked, then that a class is set,
   * and only then is the job handed to a background worker; each failed check shows its own
   * message.
   */
  private void daoButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton3ActionPerformed
     // runnable only on a loaded record in mode 1 or in mode 2
     if (daoAnagrafica1.getModo() == 1  && daoAnagrafica1.isRecordLoaded() ||
           daoAnagrafica1.getModo() == 2) {
       // The trim means a class field holding only spaces counts as empty and gets the "Nessuna
       // Classe definita" message.
       if (!daoEdit4.getString().trim().equals("")) {
         // doInBackground runs on a worker thread, so a long start does not freeze the frame; done
         // runs afterwards on the event thread.
         SwingWorker w = new SwingWorker() {
           @Override
           protected Object doInBackground() throws Exception {
             try {
                Class dynamicClass    = Class.forName(daoEdit4.getString());                
                DaoScheduledProcessInterface   dsp    = (DaoScheduledProcessInterface)dynamicClass.newInstance();
                // The scheduled object receives the SH_PARAM text and the notify-mode integer from
                // the combo, converted with DaoNumeric.toInteger, before start is called, so
                // parameters are in place when it runs.
                dsp.setParam(daoEdit5.getString());
                dsp.setNotifySuccess(DaoNumeric.toInteger(cmbNotifica.getValue()));
                // The completion message in done appears when start returns, so it marks the end
                // of the job only if start does its work before returning.
                dsp.start();
             }
             catch (ClassNotFoundException e) {
               // A missing class gets a message naming the class text, while every other exception
               // shows only its own message.
               JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),"Classe: "+daoEdit4.getString()+" non trovata.\n"+e.getMessage());
             }
             catch(Exception ex) {
               JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),ex.getMessage());
             }
             // The result is unused and done never calls get. Since every exception is caught
             // above, done always runs with the completion message, even after a failure.
             return null;
           }
           protected void done() {
             DaoSingletonObjectProvider.getJMainFrame().showMessage("Procedura terminata: "+daoEdit3.getString(), 3, false, true);
           }
         };
         // execute returns at once, so "Procedura avviata" is shown right after scheduling, and
         // "Procedura terminata" follows later from done.
         w.execute();
         DaoSingletonObjectProvider.getJMainFrame().showMessage("Procedura avviata.", 3, false, true);
       }
       else
         DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna Classe definita.",1, false, true);
     }
     else
       DaoSingletonObjectProvider.getJMainFrame().showMessage("Eseguibile sono in interroga o variazione su una schedulazione.",1, false, true);
  }//GEN-LAST:event_daoButton3ActionPerformed

  /**
   * Writes "*" into all five schedule fields, which is the first token listed in each of their
   * hint labels. It is called from both record-add events.
   */
  private void setupDefaulValue() {
    txtGGMese.setValue("*");
    txtGGSettimana.setValue("*");
    txtMese.setValue("*");
    txtMinuti.setValue("*");
    txtOre.setValue("*");
  }
  
 // Variables declaration - do not modify//GEN-BEGIN:variables
 private it.dao.beans.DaoCombobox cmbNotifica;
 /**
  * The bean owns the DaoData and supplies the connection, main frame and filter used by the
  * class-selection dialog.
  */
 private it.dao.beans.DaoAnagrafica daoAnagrafica1;
 private it.dao.beans.DaoButton daoButton1;
 private it.dao.beans.DaoButton daoButton2;
 private it.dao.beans.DaoButton daoButton3;
 private it.dao.beans.DaoCheckbox daoCheckbox1;
 private it.dao.beans.DaoEdit daoEdit1;
 private it.dao.beans.DaoEdit daoEdit2;
 /**
  * SH_DESCR, read again after a manual run to name the job in the completion message.
  */
 private it.dao.beans.DaoEdit daoEdit3;
 /**
  * SH_CLASS, read by all three buttons and written by the selection dialog.
  */
 private it.dao.beans.DaoEdit daoEdit4;
 /**
  * SH_PARAM, passed unchanged to setParam when the job is run from this screen.
  */
 private it.dao.beans.DaoEdit daoEdit5;
 private javax.swing.JLabel jLabel1;
 private javax.swing.JLabel jLabel10;
 private javax.swing.JLabel jLabel11;
 private javax.swing.JLabel jLabel12;
 private javax.swing.JLabel jLabel13;
 private javax.swing.JLabel jLabel14;
 private javax.swing.JLabel jLabel15;
 private javax.swing.JLabel jLabel16;
 private javax.swing.JLabel jLabel17;
 private javax.swing.JLabel jLabel2;
 private javax.swing.JLabel jLabel3;
 private javax.swing.JLabel jLabel37;
 private javax.swing.JLabel jLabel4;
 private javax.swing.JLabel jLabel5;
 private javax.swing.JLabel jLabel6;
 private javax.swing.JLabel jLabel7;
 private javax.swing.JLabel jLabel8;
 private javax.swing.JLabel jLabel9;
 /**
  * Bordered panel holding only the HTML warning label jLabel11.
  */
 private javax.swing.JPanel jPanel1;
 private it.dao.beans.DaoLabel lblDescUteSch;
 /**
  * SH_IDUSER, obligatory with its own message, and linked to lblDescUteSch for the user
  * description.
  */
 private it.dao.beans.DaoEdit txtCodUteSch;
 private it.dao.beans.DaoEdit txtGGMese;
 private it.dao.beans.DaoEdit txtGGSettimana;
 private it.dao.beans.DaoEdit txtMese;
 private it.dao.beans.DaoEdit txtMinuti;
 private it.dao.beans.DaoEdit txtOre;
 // End of variables declaration//GEN-END:variables

}
