/*
 * Edits records whose primary key is split into ordered levels, each level held in its own key
 * field, on top of the record editor it extends. Level numbers from 1 to the deepest level map to
 * the key components found lazily from the data object's primary key fields. A dotted code field
 * is rebuilt from the filled levels whenever one of them loses focus. The current level is
 * recomputed before load, save, edit and delete, and a new record gets the next number under its
 * parent through a MAX query. A child window can be opened one level deeper, and the whole table
 * can be shown as a tree built from the dotted codes.
 */
package it.dao.beans;

import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoDataML;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoAnagraficaMLTree;
import it.dao.tree.DaoTreeUtil;
import it.dao.util.DaoArray;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMultiLevel;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class DaoAnagraficaML extends DaoAnagrafica {

    private JMenuItem mnuAddSubLevel;
    private JMenuItem mnuAddSameLevel;
    /**
     * Level being worked on, counted from 1; it stays 0 until first computed, see getCurrentLevel.
     */
    private int p_curLevel = 0;
    /**
     * Component bound to the data object's code field, which receives the dotted code built from
     * the levels.
     */
    private JComponent p_codeComponent = null;
    /**
     * Maps each level number, from 1, to the key component bound to primary key field number
     * level-1; being null marks that setupCampiLivelli has not run yet.
     */
    private Hashtable <Integer, JComponent> p_levelComponent = null;
    /**
     * Number of primary key fields, which is the deepest level.
     */
    private int p_maxLevel = 0;
    /**
     * Width to which a level value is zero-padded when no sibling exists yet, e.g. 2 gives 01.
     */
    private int p_levelNumericLength = 2;
    private JButton butSubLevel;
    private JButton butShowTree;
    /**
     * Guards the one-time link query setup done in paint.
     */
    private boolean p_painted = false;

    public DaoAnagraficaML() {
        daoInit();
    }

    /**
     * Returned as the container delegate named in the bean info, so children added through it go
     * into the design area.
     */
    public Container getContentPane() {
        return designArea;
    }

    /**
     * Both the popup item and the sub-level button call addSubLevel, and the save-copy item is
     * hidden for this editor; the two buttons are inserted at fixed toolbar positions 3 and 8.
     */
    private void daoInit() {
        //pannello popup
        mnuAddSubLevel = new JMenuItem();
        mnuAddSubLevel.setText(DaoSingletonObjectProvider.getLangUtil().getRx("Carica sottolivello"));
        mnuAddSubLevel.addActionListener((ActionEvent evt) -> {
            addSubLevel(evt);
        });
        mnuPopUp.add(mnuAddSubLevel);
        mnuSaveCopy.setVisible(false);

        // button add sub level
        butSubLevel = new JButton();
        butSubLevel.setFont(new Font("Dialog", 0, 12));
        butSubLevel.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_addsub.png")));
        butSubLevel.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Carica sottolivello"));
        butSubLevel.setFocusPainted(false);
        butSubLevel.setFocusable(false);
        butSubLevel.setMargin(new Insets(0, 0, 0, 0));
        butSubLevel.addActionListener((ActionEvent evt) -> {
            addSubLevel(evt);
        });
        toolBar.add(butSubLevel, 3);

        // button show tree
        butShowTree = new JButton();
        butShowTree.setFont(new Font("Dialog", 0, 12));
        butShowTree.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_struc.png")));
        butShowTree.setToolTipText(DaoSingletonObjectProvider.getLangUtil().getRes("Visualizza struttura"));
        butShowTree.setFocusPainted(false);
        butShowTree.setFocusable(false);
        butShowTree.setMargin(new Insets(0, 0, 0, 0));
        butShowTree.addActionListener((ActionEvent evt) -> {
            shoowTree(evt);
        });
        toolBar.add(butShowTree, 8);
    }

    /**
     * Visualizza la versione ad albero dell'anagrafica.
     * @param evt
     */
    public void shoowTree(ActionEvent evt) {
        DaoAnagraficaMLTree tree = (DaoAnagraficaMLTree) DaoLaunchClass.launchGenericWindowClass(null,
                p_mainframe.getDesktopPane(),
                "it.dao.frame.DaoAnagraficaMLTree");
        tree.setTitle(p_containerTitle + " - " + DaoSingletonObjectProvider.getLangUtil().getRes("Struttura"));
        tree.setLevelsNames(p_daoData.getPrimaryKeyFld());
        // Class.toString() yields "class " followed by the name, so substring(6) passes the bare
        // class name.
        tree.setClassToLaunch(p_container.getClass().toString().substring(6));
        tree.setParentAnagML(this);
        caricaStruttura(tree);
    }

    /**
     * Acts only with a loaded record: the child starts one level below the last filled level,
     * capped at the deepest level, e.g. with levels 01, 02 and an empty third, the child opens at
     * level 3.
     */
    public void addSubLevel(ActionEvent evt) {
        if (isRecordLoaded()) {
            p_curLevel = calcolaLivelloCorrente() + 1;
            if (p_curLevel > p_maxLevel) {
                p_curLevel = p_maxLevel;
            }
            openChild();
        }
    }

    /**
     * Inizializza l'anagrafica ad un sottolivello specificato
     * @param level
     * @param levelValue
     * @param dest
     */
    public void azione_carica (int level, Hashtable levelValue, DaoAnagraficaML dest) {
        // Precondition: dest's level map is already built, since impostaValoriLivelli reads it.
        // The code component is made read-only because it is derived from the levels.
        p_curLevel = level;
        setupCampiLivelli();
        DaoClassInfo.setEditable(p_codeComponent, false);
        //l'applicazione deve essere creata in base al livello corrente
        commitDaoEdit();
        // The new record is prepared only in mode 1; it switches to mode 3, clears the fields,
        // copies the parent's level values and fills the current level with the next free number.
        if (p_modo == 1) {
            setModo(3);
            p_recordLoaded = false;
            lockKeyComponent(0);
            lockCurLevelEditBox();
            recClear();
            impostaValoriLivelli(levelValue, dest);
            impostaValoreNuovoLivello(dest);
            fireEventAfterRecAdd();
        }
    }
    /**
     * Carica un nuovo record al livello corrente (almeno il primo).
     */
    @Override
    public void azione_carica() {
        // With no level filled the level would be 0, so a new record starts at level 1; the
        // current field values are reused as the parent prefix.
        p_curLevel = calcolaLivelloCorrente();
        if (p_curLevel==0) p_curLevel++;
        azione_carica(p_curLevel, salvaValoriLivelli(this), this);
    }

    /**
     * @see it.dao.beans.DaoAnagrafica#azione_elimina
     */
    public void azione_elimina() {
        // Keeps the current level in step with the loaded fields before the inherited delete.
        p_curLevel = calcolaLivelloCorrente();
        super.azione_elimina();
    }

    /**
     * @see DaoAnagrafica#azione_salva ...
     */
    public boolean azione_salva() {
        // The level values are captured before the inherited save so they can be written back
        // afterwards.
        p_curLevel = calcolaLivelloCorrente();
        Hashtable saveValue = salvaValoriLivelli(this);
        p_daoData.setSetupFilter(p_setupFilter);
        boolean result = super.azione_salva();
        // If the editor is still in mode 3 after saving, a further record is prepared at the same
        // level with the same parent values and the next number, so entries can be added one after
        // another.
        if (p_modo == 3) {
            // mi posiziono in inserimento di un nuovo record
            // assegnando il codice da processare
            lockKeyComponent(0);
            lockCurLevelEditBox(); // abilito il livello corrente
            impostaValoriLivelli(saveValue, this);
            impostaValoreNuovoLivello(this);
            fireEventBeforeNewRecAdd();
        }
        return result;
    }

    @Override
    public void azione_varia() {
        // The code stays read-only while editing because it is rebuilt from the level fields.
        p_curLevel = calcolaLivelloCorrente();
        DaoClassInfo.setEditable(p_codeComponent, false);
        super.azione_varia();
    }

    /**
     * Returns the number of leading filled levels: the scan stops at the first empty level, so
     * values 01, empty, 05 give 1, and when no level is empty the result is the deepest level.
     */
    private int calcolaLivelloCorrente() {
        int result;
        setupCampiLivelli();
        result = p_maxLevel;
        for (int z=1; z <= p_levelComponent.size(); z++) {
            JComponent comp = (JComponent) p_levelComponent.get(new Integer(z));
            if (DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(comp)).equals("")) {
                result = z-1;
                break;
            }
        }
        return result;
    }

    public JComponent getCodeComponent() {
        return p_codeComponent;
    }

    /**
     * Joins the non-empty level values with dots in level order, skipping empty ones anywhere,
     * e.g. 01, 03, empty gives 01.03; returns an empty string before the level map exists or when
     * all levels are empty.
     */
    public String generateCode() {
        JComponent comp;
        String result = "";
        if (p_levelComponent != null) {
            for (int z=1; z <= p_levelComponent.size(); z++) {
                comp = (JComponent) p_levelComponent.get(new Integer(z));
                String levelValue = DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(comp));
                if (!levelValue.equals("")) result += levelValue + ".";
            }
            if (result.length()>0) result = result.substring(0, result.length()-1);
        }
        return result;
    }

    /**
     * Enables the component of the current level; p_curLevel must lie between 1 and the deepest
     * level for a component to be found.
     */
    private void lockCurLevelEditBox() {
        JComponent comp = p_levelComponent.get(new Integer(p_curLevel));
        DaoClassInfo.setEnabled(comp, true);
    }

    /**
     * Requires p_daoData to be a DaoDataML; if no component is bound to its code field,
     * p_codeComponent stays null.
     */
    private void setupCodeComponent() {
        JComponent comp;
        Iterator it1 = p_daoComponent.iterator();
        while (it1.hasNext()) {
            comp = (JComponent) it1.next();
            if (DaoClassInfo.getDbFieldName(comp).equals(((DaoDataML)p_daoData).getCodeField())) {
                p_codeComponent = comp;
                break;
            }
        }
    }

    /**
     * The body runs only while p_levelComponent is null, so once per editor. Each primary key
     * field maps to the first key component bound to it, and a key without such a component leaves
     * that level unmapped. Every mapped component rebuilds the code when it loses focus.
     */
    private void setupCampiLivelli() {
        if (p_levelComponent == null) {
            setupCodeComponent();
            p_maxLevel = p_daoData.getPrimaryKeyFld().length;
            p_levelComponent = new Hashtable();
            JComponent comp;
            String[] keys = p_daoData.getPrimaryKeyFld();
            for (int z=0; z < keys.length; z++) {
                String key = keys[z];
                Iterator it1 = p_daoKeyComponent.iterator();
                while (it1.hasNext()) {
                    comp = (JComponent) it1.next();
                    if (DaoClassInfo.getDbFieldName(comp).equals(key)) {
                        p_levelComponent.put(new Integer(z+1), comp);
                        comp.addFocusListener(new FocusAdapter() {
                            public void focusLost(FocusEvent evt) {
                                DaoClassInfo.setDbFieldValue(p_codeComponent, generateCode());
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    public Hashtable getLevelComponent() {
        return p_levelComponent;
    }

    /**
     * Copies values by level number, from 1 up to source.size(), into dest's components, so dest
     * needs at least as many levels as source.
     */
    private void impostaValoriLivelli(Hashtable source, DaoAnagraficaML dest) {
        Hashtable destLvl = dest.getLevelComponent();
        Integer level;
        JComponent destComp;
        for (int z=0; z < source.size(); z++) {
            level = new Integer(z+1);
            destComp = (JComponent) destLvl.get(level);
            DaoClassInfo.setDbFieldValue(destComp, source.get(level));
        }
    }

    /**
     * Snapshots the levels of source as level number to non-null string, empty for unfilled
     * levels.
     */
    private Hashtable salvaValoriLivelli(DaoAnagraficaML source) {
        Hashtable result = new Hashtable();
        JComponent comp;
        Integer level;
        for (int z=1; z <= source.getLevelComponent().size(); z++) {
            level = new Integer(z);
            comp = (JComponent) source.getLevelComponent().get(level);
            result.put(level, DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(comp)));
        }
        return result;
    }

    /**
     * Looks up the highest existing value of the current level's key among records sharing the
     * same upper level values, within the setup filter when one is set, and writes that value plus
     * one into childAnagML's component for the current level.
     */
    private void impostaValoreNuovoLivello(DaoAnagraficaML childAnagML) {
        String curFieldName;
        String tableName;
        String fldName;
        StringBuilder sql = new StringBuilder();
        curFieldName = p_daoData.getPrimaryKeyFld(p_curLevel-1);
        tableName = p_daoData.getTable();
        String filterField = DaoString.getNotNullString(p_daoData.getSetupFilterField());
        sql.append("SELECT MAX(").append(curFieldName).append(") FROM ").append(tableName)
                .append(" WHERE ").append(filterField.equals("") ? "" : filterField+"=[PAR:FILTER] AND ");
        // Adds one equality per upper level, L1 up to the level above the current one; e.g. at
        // level 3 the conditions are on the first two key fields.
        for (int z=1; z < p_curLevel; z++) {
            fldName = p_daoData.getPrimaryKeyFld(z-1);
            sql.append(fldName).append("=[PAR:L").append(z).append("] AND ");
        }
        // When a condition ends the text, this strips its trailing AND, leaving a space.
        sql.delete(sql.length()-5, sql.length()-1);
        DaoQuery dq = new DaoQuery(getConnection(), sql.toString());
        if (!filterField.equals("")) dq.addParameter("FILTER", getSetupFilter(), java.sql.Types.VARCHAR);
        // Values for every level are bound from this editor's fields, not from childAnagML's.
        for (int z=1; z <= p_maxLevel; z++) {
            dq.addParameter("L" + z, DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(p_levelComponent.get(new Integer(z)))), java.sql.Types.VARCHAR);
        }
        Object[] row = dq.getRow();
        if (row != null) {
            // A null maximum counts as 0. The next value is padded with zeros: to
            // p_levelNumericLength when there was no previous value, e.g. 0 with width 2 gives 01;
            // otherwise to the length of the previous value's text, e.g. 41 gives 42.
            Integer cod = (Integer)DaoNumeric.getNotNullNumber(row[0], 0);
            JComponent comp = (JComponent)childAnagML.getLevelComponent().get(new Integer(p_curLevel));
            DaoClassInfo.setDbFieldValue(comp, DaoString.padl(new String(new Integer((cod.intValue()) + 1).toString()),
                                        cod.intValue() == 0 ? p_levelNumericLength : row[0].toString().length(), '0'));
        }
    }

    /**
     * Opens a new window of this editor's container class; its setup runs later on the event
     * thread, placing it 20 pixels below and right of this editor, loading it at p_curLevel with
     * this editor's level values and then running its links.
     */
    private void openChild() {
        Object obj = DaoLaunchClass.launchGenericWindowClass(null, p_mainframe.getDesktopPane(),
                        p_container.getClass().toString().substring(6));
        final JInternalFrame frm = (JInternalFrame)obj;
        final DaoAnagraficaML mySelf = this;
        SwingUtilities.invokeLater(() -> {
            frm.setLocation(this.getX()+20, this.getY()+20);
            DaoAnagraficaML anaML = (DaoAnagraficaML) (((DaoAnagraficaInterface)frm).getDaoAnagrafica());
            anaML.setupCampiLivelli();
            anaML.azione_carica(p_curLevel, salvaValoriLivelli(mySelf), anaML);
            anaML.executeLink();
        });
    }

    public int getMaxLevel() {
        return p_maxLevel;
    }

    /**
     * @param lenght the p_levelNumericLength to set
     */
    public void setLevelNumericLength(int lenght) {
        this.p_levelNumericLength = lenght;
    }

    /**
     * @return the p_levelNumericLength
     */
    public int getLevelNumericLength() {
        return p_levelNumericLength;
    }

    /**
     * Beyond the inherited behaviour, the sub-level button is enabled in mode 1 and disabled in
     * modes 2 and 3; other modes leave it as it is.
     */
    public void setModo(int modalita) {
        super.setModo(modalita);
        switch (modalita) {
            case 1:
                this.butSubLevel.setEnabled(true);
                break;
            case 2:
                this.butSubLevel.setEnabled(false);
                break;
            case 3:
                this.butSubLevel.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Carica la struttura ad albero dei dati
     * @param treeFrame
     */
    public void caricaStruttura(DaoAnagraficaMLTree treeFrame) {
        // Rebuilds the tree from scratch: a new root titled with the container title, then one
        // node per row, labelled with the code in bold followed by the description.
        JTree tree = treeFrame.treeData;
        // ottiene il modello di riferimento
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        //se il dao data del multilivello ha il filtro, allora lo uso
        DaoDataML data = (DaoDataML)this.getDaoData();
        boolean filterField = !data.getSetupFilterField().equals("");
        //radice dell'albero
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(this.getContainerTitle());
        model.setRoot(root);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        //si cerca di leggere tutti elementi della tabella
        String sql = "SELECT * FROM " + data.getTable() +
                (filterField ? " WHERE " + data.getSetupFilterField()+ "=? " : "") +
                " ORDER BY " + caricaStruttura_OrderBy(data.getPrimaryKeyFld());
        // Rows come sorted by the key fields in level order, which keeps the rows under the same
        // parent together.
        DaoQuery dq = new DaoQuery(this.p_connection, sql);
        if (filterField) dq.addParameter(1, this.getSetupFilter());
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            // possibile rallentamento in caso di tabelle di grandi dimensioni
            DaoListDb list = new DaoListDb(rs);
            for (int z=0; z<list.size(); z++) {
                String code = (String) list.getValue(z, data.getCodeField());
                String descr = (String) list.getValue(z, data.getDescriptionField());
                String label = "<html><b>" + code + "</b> " + descr + "</html>";
                // A code with no parent goes under the root; otherwise the parent node is found by
                // its code prefix, and the row is not added if no such node exists yet.
                String parentCode =  DaoMultiLevel.getParentCode(code);
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
                if (parentCode.length() == 0) {
                    model.insertNodeInto(node, root, root.getChildCount());
                }
                else {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) DaoTreeUtil.getNodeByNodePrefix(tree, parentCode);
                    if (parentNode != null) {
                        model.insertNodeInto(node, parentNode, parentNode.getChildCount());
                    }
                }
            }
            // Only the root row is expanded, showing the first level.
            tree.expandRow(0);
        }
        // The query is closed even when no result set was returned.
        dq.close();
    }
    
    /**
     * Joins the key field names with commas, e.g. a, b, c gives a,b,c; empty when there are no
     * keys.
     */
    private String caricaStruttura_OrderBy(String[] keys) {
        String result = "";
        for (int z=0; z<keys.length; z++) result += keys[z] + ",";
        if (result.length() > 0) result = result.substring(0, result.length()-1);
        return result;
    }

    public int getCurrentLevel() {
        // The level is computed lazily while it is 0; since calcolaLivelloCorrente returns 0 when
        // no level is filled, it is recomputed on each call in that case.
        if (p_curLevel == 0) p_curLevel = calcolaLivelloCorrente();
        return p_curLevel;
    }

    /**
     * Alla prima chiamata di paint viene controllato se esistono i valori per la
     * query del controllo a lista collegato....
     * Viene poi modificata la query del controllo in funzione del livello di tale
     * controllo....
     * @param g
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Runs once, on the first paint: each key DaoEdit flagged as a multi-level field gets a
        // listener that binds the level values before every link execution, a link query for its
        // level and an immediate link execution.
        if (!p_painted) {
            Iterator iter = p_daoKeyComponent.iterator();
            while (iter.hasNext()) {
                Object daoComponent = iter.next();
                if (daoComponent instanceof DaoEdit) {
                    DaoEdit de = (DaoEdit) daoComponent;
                    if (de.getMultiLevelField()) {
                        de.addDaoListener(new DaoEditEventListener() {
                            @Override
                            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink event) {
                            }
                            @Override
                            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink event) {
                                setupQueryLevelValue(event.getDaoQuery());
                            }
                        });
                        String fldName = de.getDbFieldName();
                        int level = DaoArray.findInArray(p_daoData.getPrimaryKeyFld(), fldName);
                        // Flagged fields that are not primary key fields get the listener but no
                        // link query.
                        if (level != -1) {
                            String query = getQueryForLevel(level);
                            de.setLinkQuery(query);
                            de.setDisableLinkCheck(true);
                            de.executeLink();
                        }
                    }
                }
            }
            p_painted = true;
        }
    }

    /**
     * Builds the description lookup for the key at zero-based index level: equalities on keys 0 to
     * level, bound to L1 up to L(level+1), with later keys required to be empty or null. E.g. keys
     * a, b, c and level 1 give SELECT d FROM t WHERE a=[PAR:L1] AND b=[PAR:L2] AND
     * COALESCE(c,'')=''.
     */
    private String getQueryForLevel(int level) {
        StringBuilder result = new StringBuilder();
        DaoDataML dml = (DaoDataML)p_daoData;
        result.append("SELECT ").append(dml.getDescriptionField()).append(" FROM ").append(dml.getTable())
                .append(" WHERE ");
        if (!dml.getSetupFilterField().equals("")) result.append(dml.getSetupFilterField()).append("=[PAR:SYS_FILTER] AND ");
        for (int z=0; z<=level; z++)
            result.append(dml.getPrimaryKeyFld(z)).append("=[PAR:L").append(z+1).append("] AND ");
        for (int z=level+1; z<dml.getNumPrimaryKeyFld(); z++)
            result.append("COALESCE(").append(dml.getPrimaryKeyFld(z)).append(",'')='' AND ");
        // Strips the AND after the last condition; the key loop always appends at least one, since
        // level is never negative here.
        result.delete(result.length()-4, result.length()-1);
        return result.toString();
    }

    /**
     * Binds each level parameter from the current text of the key DaoEdit whose field matches that
     * level; an empty field is bound as the text .... rather than as an empty string.
     */
    private void setupQueryLevelValue(DaoQuery dq) {
        Iterator iter = p_daoKeyComponent.iterator();
        while (iter.hasNext()) {
            Object daoComponent = iter.next();
            if (daoComponent instanceof DaoEdit) {
                DaoEdit de = (DaoEdit) daoComponent;
                String fldName = de.getDbFieldName();
                int level = DaoArray.findInArray(p_daoData.getPrimaryKeyFld(), fldName);
                if (level != -1) {
                    String value = DaoString.getNotNullString(de.getValue());
                    if (value.equals("")) value = "....";
                    dq.addParameter("L" + (level+1), value, java.sql.Types.VARCHAR);
                }
            }
        }
    }

    /**
     * @see it.dao.beans.DaoAnagrafica
     */
    @Override
    public boolean recLoad() {
        // The level is recomputed from the freshly loaded key fields.
        boolean retValue = super.recLoad();
        p_curLevel = calcolaLivelloCorrente();
        return retValue;
    }

    /**
     * Lists every ancestor prefix of the code, then the code itself, from the top level down, e.g.
     * 01.02.03 gives 01, 01.02, 01.02.03. split drops trailing empty parts, so 01.02. gives 01,
     * 01.02, and an empty code gives one empty entry.
     */
    public static String[] getCompleteTree(String codice) {
        ArrayList<String> result = new ArrayList<>();

        String[] codeParts = codice.split("\\."); 
        for (int z=0; z<codeParts.length; z++) {
            if (z == 0) result.add(codeParts[0]);
            else {
                String[] tmp = Arrays.copyOfRange(codeParts, 0, z+1);
                result.add(String.join(".", tmp));
            }
        }
        
        return result.toArray(new String[0]);
    }
    
}
