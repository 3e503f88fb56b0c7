/*
 * Provides a Swing internal frame that edits user groups: a master record in SYS_USER_GRP, keyed
 * by UG_ID and carrying a description, with child rows in SYS_USER_GRP_MENU that each hold six
 * numeric menu-level codes. The constructor builds and lays out the widgets first, then attaches
 * the table definitions to the master container and the child grid. Each level field shows a
 * description looked up through its own link query. Before a level's lookup or search runs, the
 * handlers pass in the values of the levels above it, so only entries under the chosen parent are
 * matched. After a save the group's menu is regenerated, and before a delete the rows in
 * SYS_MENU_GRP for that group are removed.
 */
package it.dao.admin;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoGroupMenu;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DaoAdminUserGroup extends JInternalFrame {

    public static final long serialVersionUID = 1L;
    /**
     * Lives inside the child panel and saves only the child row being edited, not the master
     * record.
     */
    private DaoButton cmdSalvaRiga;
    /**
     * Master record container; it drives the find, save and delete events that this frame handles,
     * and it supplies the database connection and the main frame to the handlers.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Child grid of menu-level rows for the current group; it gets its table definition and grid
     * columns in the constructor.
     */
    private DaoChild daoChild1;
    /**
     * Bound to UG_ID, the group code; the delete and after-save handlers cast its value to String
     * and use it as the group key.
     */
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    /**
     * daoEdit3 through daoEdit8 are bound to UGM_LIV1 through UGM_LIV6 in that order; the handlers
     * for each level read the values of the edits before it.
     */
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit7;
    private DaoEdit daoEdit8;
    /**
     * daoLabel1 through daoLabel6 are the link targets of the six level edits, one label per
     * level, and display the result of that level's link query.
     */
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel6;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;

    /** 
     * Creates new form 
     */
    public DaoAdminUserGroup() {
        super();
        // Must run first, because it creates daoAnagrafica1, daoChild1 and the edits; until then
        // those fields are null, and the calls below would fail.
        initComponents();
        DaoData dd = new DaoData();
        // Master table and its single-column primary key; UG_ID is also the column daoEdit1 is
        // bound to.
        dd.setTable("SYS_USER_GRP");
        dd.setPrimaryKeyFld(new String[]{"UG_ID"});
        daoAnagrafica1.setDaoData(dd);
        
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("SYS_USER_GRP_MENU");
        ddc.setPrimaryKeyFld(new String[]{"UGM_ID"});
        // Child rows are ordered by the six level columns from outermost to innermost. Rows with
        // equal level 1 are sorted by level 2, and so on down to level 6.
        ddc.setOrderField(new String[]{"UGM_LIV1","UGM_LIV2","UGM_LIV3","UGM_LIV4","UGM_LIV5","UGM_LIV6"});
        // Ties child rows to the master record by pairing the master field UG_ID with the child
        // field UGM_ID.
        ddc.addLinkField("UG_ID", "UGM_ID");
        // UGM_NRIGA is given to the child definition as its numerator field, alongside the primary
        // key UGM_ID.
        ddc.setNumeratorField("UGM_NRIGA");
        daoChild1.setDataChild(ddc);
        
        // One grid column per level edit, in level order 1 to 6. Each header is the translated
        // "Liv" plus ". n", so the first reads like "Liv. 1" in the current language. Each column
        // is 65 wide, NUMERIC, with the same final argument 0. The header text matches the labels
        // built in initComponents.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3,DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 1",65,"NUMERIC",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit4,DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 2",65,"NUMERIC",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit5,DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 3",65,"NUMERIC",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit6,DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 4",65,"NUMERIC",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit7,DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 5",65,"NUMERIC",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit8,DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 6",65,"NUMERIC",0));
    }

    private void initComponents() {

        // Every component is created before any is configured, because the listeners, link
        // components and layouts below refer to each other.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        daoChild1 = new DaoChild();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel4 = new JLabel();
        daoEdit4 = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel5 = new JLabel();
        daoEdit5 = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel6 = new JLabel();
        daoEdit6 = new DaoEdit();
        daoLabel4 = new DaoLabel();
        jLabel7 = new JLabel();
        daoEdit7 = new DaoEdit();
        daoLabel5 = new DaoLabel();
        jLabel8 = new JLabel();
        daoEdit8 = new DaoEdit();
        daoLabel6 = new DaoLabel();
        cmdSalvaRiga = new DaoButton();

        // With DO_NOTHING_ON_CLOSE, the title bar close button alone does not hide or dispose the
        // frame.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Gruppi utenti"));
        // Focus targets differ by mode: the code field for the first query field and the
        // description field for the first edit field.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("SYS_USER_GRP");
        // Of all the listener methods, only three forward to this class: after record save, before
        // field find and before record delete. The others are left empty on purpose.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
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

        jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice"));

        daoEdit1.setDataType("TEXT");
        // Text field on UG_ID; because it is TEXT, the handlers can cast its value straight to
        // String.
        daoEdit1.setDbFieldName("UG_ID");

        jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"));

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("UG_DESCR");

        daoChild1.setDividerLocation(150);
        // The first level edit is given to the child panel as its first component row.
        daoChild1.setFirstComponentRow(daoEdit3);

        jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 1");

        daoEdit3.setColumns(6);
        daoEdit3.setDataType("NUMERIC");
        daoEdit3.setDbFieldName("UGM_LIV1");
        // Each level edit follows this pattern: link check disabled, a search id and link query id
        // for its own level, integer-only key mask, and one description label. Level 1 gets no
        // link listener, because no level above it needs to be passed.
        daoEdit3.setDisableLinkCheck(true);
        daoEdit3.setIdSearch("SYS_MENU_L1");
        daoEdit3.setKeyMaskType("NUMERIC_INT");
        daoEdit3.setLinkComponent(new DaoLabel[]{daoLabel1});
        daoEdit3.setLinkQueryId("SYS_MENU_L1_DEC");

        jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 2");

        daoEdit4.setColumns(6);
        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("UGM_LIV2");
        daoEdit4.setDisableLinkCheck(true);
        daoEdit4.setIdSearch("SYS_MENU_L2");
        daoEdit4.setKeyMaskType("NUMERIC_INT");
        daoEdit4.setLinkComponent(new DaoLabel[]{daoLabel2});
        daoEdit4.setLinkQueryId("SYS_MENU_L2_DEC");
        // Level 2 forwards its before-link event so its description query receives the level 1
        // value as a parameter.
        daoEdit4.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                daoEdit4DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 3");

        daoEdit5.setColumns(6);
        daoEdit5.setDataType("NUMERIC");
        daoEdit5.setDbFieldName("UGM_LIV3");
        daoEdit5.setDisableLinkCheck(true);
        daoEdit5.setIdSearch("SYS_MENU_L3");
        daoEdit5.setKeyMaskType("NUMERIC_INT");
        daoEdit5.setLinkComponent(new DaoLabel[]{daoLabel3});
        daoEdit5.setLinkQueryId("SYS_MENU_L3_DEC");
        // Level 3 forwards its before-link event so its description query receives the values of
        // levels 1 and 2.
        daoEdit5.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                daoEdit5DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 4");

        daoEdit6.setColumns(6);
        daoEdit6.setDataType("NUMERIC");
        daoEdit6.setDbFieldName("UGM_LIV4");
        daoEdit6.setDisableLinkCheck(true);
        daoEdit6.setIdSearch("SYS_MENU_L4");
        daoEdit6.setKeyMaskType("NUMERIC_INT");
        daoEdit6.setLinkComponent(new DaoLabel[]{daoLabel4});
        daoEdit6.setLinkQueryId("SYS_MENU_L4_DEC");
        // Level 4 forwards its before-link event so its description query receives the values of
        // levels 1 to 3.
        daoEdit6.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                daoEdit6DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 5");

        daoEdit7.setColumns(6);
        daoEdit7.setDataType("NUMERIC");
        daoEdit7.setDbFieldName("UGM_LIV5");
        daoEdit7.setDisableLinkCheck(true);
        daoEdit7.setIdSearch("SYS_MENU_L5");
        daoEdit7.setKeyMaskType("NUMERIC_INT");
        daoEdit7.setLinkComponent(new DaoLabel[]{daoLabel5});
        daoEdit7.setLinkQueryId("SYS_MENU_L5_DEC");
        // Level 5 forwards its before-link event so its description query receives the values of
        // levels 1 to 4.
        daoEdit7.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                daoEdit7DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Liv")+". 6");

        daoEdit8.setColumns(6);
        daoEdit8.setDataType("NUMERIC");
        daoEdit8.setDbFieldName("UGM_LIV6");
        daoEdit8.setDisableLinkCheck(true);
        daoEdit8.setIdSearch("SYS_MENU_L6");
        daoEdit8.setKeyMaskType("NUMERIC_INT");
        daoEdit8.setLinkComponent(new DaoLabel[]{daoLabel6});
        daoEdit8.setLinkQueryId("SYS_MENU_L6_DEC");
        // Level 6 forwards its before-link event so its description query receives the values of
        // levels 1 to 5.
        daoEdit8.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                daoEdit8DaoEventBeforeExecutelink(evt);
            }
        });

        cmdSalvaRiga.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Salva riga"));
        // The button calls only the child row save; the master record is not saved by this action.
        cmdSalvaRiga.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRigaActionPerformed(evt);
            }
        });

        // Horizontally, the child panel has a right-aligned button 168 wide above a three-column
        // block. The first column holds the level captions at 97 each, the second the level edits,
        // and the third the description labels, which stretch to fill the remaining width.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoChild1Layout.createSequentialGroup()
                                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, jLabel3, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(daoEdit4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(daoEdit3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .add(jLabel7, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel8, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, the child panel has a top gap of 13, then six rows in level order, then the
        // button after a wider gap. Each row aligns its caption (22 high), edit and description
        // label on their baseline. Row 2 instead nests the baseline group inside a leading group
        // with its caption.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .add(13, 13, 13)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Horizontally, the master layout has the code and description captions in one column,
        // with the code edit fixed at 90 and the description stretching. The child panel spans the
        // full width below them, preferring 734.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoChild1, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(daoAnagrafica1Layout.createSequentialGroup()
                            .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                     .add(daoEdit2, GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                     .addContainerGap())))))
        );
        // Vertically, the master layout puts the code row and the description row first. The child
        // panel comes last and takes all the extra height, with a preferred height of 389.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                .addContainerGap())
        );

        // "Center" is the BorderLayout centre constraint, so the master container fills the whole
        // internal frame.
        getContentPane().add(daoAnagrafica1, "Center");

        // Initial placement at the parent's origin with a size of 768 by 535.
        setBounds(0, 0, 768, 535);
    }

    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        // remove the menu generated for this group
        DaoQueryDML del = new DaoQueryDML(daoAnagrafica1.getConnection(), "SYS_MENU_GRP");
        // Key column ME_IDGRP is matched to the group code; the same code is passed to
        // DaoGroupMenu after a save.
        del.addKey(new KeyValue("ME_IDGRP", 1, (String)daoEdit1.getValue()));
        del.executeDelete();
    }

    /**
     * Adds parameters for the level 6 description query only when level 6 is not 0. For levels 3,
     * 1, 2, 0, 0 and level 6 set to 5, the query gets LIV1=3, LIV2=1, LIV3=2, LIV4=0 and LIV5=0.
     * With level 6 at 0, no parameters are added.
     */
    private void daoEdit8DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // The value is compared with Integer 0, so this relies on the NUMERIC edit returning an
        // Integer; a 0 held in any other numeric type would not count as zero here.
        if(daoEdit8.getValue().equals(new Integer(0))==false){
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("LIV1", daoEdit3.getValue(),4);
            dq.addParameter("LIV2", daoEdit4.getValue(),4);
            dq.addParameter("LIV3", daoEdit5.getValue(),4);
            dq.addParameter("LIV4", daoEdit6.getValue(),4);
            dq.addParameter("LIV5", daoEdit7.getValue(),4);
        }
    }

    /**
     * Same rule as for level 6, one step up: when level 5 is not 0, its description query gets
     * LIV1 to LIV4 from the level 1 to 4 edits.
     */
    private void daoEdit7DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        if(daoEdit7.getValue().equals(new Integer(0))==false){
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("LIV1", daoEdit3.getValue(),4);
            dq.addParameter("LIV2", daoEdit4.getValue(),4);
            dq.addParameter("LIV3", daoEdit5.getValue(),4);
            dq.addParameter("LIV4", daoEdit6.getValue(),4);
        }
    }

    /**
     * When level 4 is not 0, its description query gets LIV1 to LIV3. For levels 7, 2 and 9, that
     * gives LIV1=7, LIV2=2 and LIV3=9.
     */
    private void daoEdit6DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        if(daoEdit6.getValue().equals(new Integer(0))==false){
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("LIV1", daoEdit3.getValue(),4);
            dq.addParameter("LIV2", daoEdit4.getValue(),4);
            dq.addParameter("LIV3", daoEdit5.getValue(),4);
        }
    }

    /**
     * When level 3 is not 0, its description query gets LIV1 and LIV2 from the level 1 and 2
     * edits.
     */
    private void daoEdit5DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        if(daoEdit5.getValue().equals(new Integer(0))==false){
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("LIV1", daoEdit3.getValue(),4);
            dq.addParameter("LIV2", daoEdit4.getValue(),4);
        }
    }

    /**
     * When level 2 is not 0, its description query gets only LIV1, the level 1 value. Level 1 has
     * no handler, because it has no parent level.
     */
    private void daoEdit4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        if(daoEdit4.getValue().equals(new Integer(0))==false){
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("LIV1", daoEdit3.getValue(),4);
        }
    }

    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        // Appends parent-level filters to the search that is currently open; if no search is open,
        // nothing happens. The filter vector belongs to the DaoSearch, and this method adds to it
        // in place.
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        if(src != null){
            // restrict the search of a menu level to the levels above it
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // The event source selects the level: a search on level n adds filters LIV1 up to
            // LIV(n-1). Searching level 4 with levels 3, 1 and 2 filled adds LIV1=3, LIV2=1 and
            // LIV3=2. Unlike the link handlers, these filters are added whatever the searched
            // field's own value is. A search started from daoEdit3 or from a master field matches
            // none of these branches and gets no extra filter.
            if(evt.getSource().equals(daoEdit4)){
                vtsrc.add(new DaoFilterParam("LIV1",daoEdit3.getValue(),4));
            }
            if(evt.getSource().equals(daoEdit5)){
                vtsrc.add(new DaoFilterParam("LIV1",daoEdit3.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV2",daoEdit4.getValue(),4));
            }
            if(evt.getSource().equals(daoEdit6)){
                vtsrc.add(new DaoFilterParam("LIV1",daoEdit3.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV2",daoEdit4.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV3",daoEdit5.getValue(),4));
            }
            if(evt.getSource().equals(daoEdit7)){
                vtsrc.add(new DaoFilterParam("LIV1",daoEdit3.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV2",daoEdit4.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV3",daoEdit5.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV4",daoEdit6.getValue(),4));
            }
            if(evt.getSource().equals(daoEdit8)){
                vtsrc.add(new DaoFilterParam("LIV1",daoEdit3.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV2",daoEdit4.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV3",daoEdit5.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV4",daoEdit6.getValue(),4));
                vtsrc.add(new DaoFilterParam("LIV5",daoEdit7.getValue(),4));
            }
        }
    }

    private void cmdSalvaRigaActionPerformed(ActionEvent evt) {
        // Saves just the row being edited in the child grid, through the child's own save, without
        // going through the master record's save cycle.
        daoChild1.saveCurrentRow();
    }

    private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
        // The main frame is fetched only to parent the error dialog.
        DaoJMainFrame mn = daoAnagrafica1.getMainFrame();
        // Rebuilds the group's menu from its saved level rows, using the master connection and the
        // group code in daoEdit1.
        DaoGroupMenu grp = new DaoGroupMenu(daoAnagrafica1.getConnection(),(String)daoEdit1.getValue());
        // A false result from generateMenu is reported with a translated error dialog; this
        // handler does nothing else in that case.
        if(grp.generateMenu()==false){
            JOptionPane.showMessageDialog(mn,DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la generazione del gruppo."),
                    DaoSingletonObjectProvider.getLangUtil().getRes("Errore"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }


}
