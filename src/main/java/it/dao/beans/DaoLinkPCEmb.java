/*
 * Shows one record of a linked table in an embedded panel and passes the panel's commands on to
 * the DaoAnagrafica form that holds it. When it first appears in a component tree, it finds its
 * nearest DaoPane ancestor, links itself to its DaoDataLinkPCEmb and, if the container is a
 * DaoAnagrafica, registers with it. The first recClear made with a connection sets up the child
 * components; each recClear then resets their values by SQL type. recLoad reads the next row of
 * the data object's result set into the components using the same type rules. The azione_ methods
 * delegate every command to the container.
 */
package it.dao.beans;

import it.dao.data.DaoDataLinkPCEmb;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSimpleCrypt;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class DaoLinkPCEmb extends DaoPane implements Serializable
{
    public static final long serialVersionUID = 1L;

    /**
     * Supplies the result set and schema; it must be set before the panel joins a hierarchy for
     * registration to happen, and before recLoad or the first recClear made with a connection.
     */
    private DaoDataLinkPCEmb p_dataLinkPCEmb = null;

    /**
     * Nearest DaoPane ancestor, found lazily in formHierarchyChanged; it stays null while the
     * panel has no such ancestor.
     */
    private DaoPane p_daoContainer = null;

    /**
     * Changed only through setChanged; recLoad and recClear leave it alone.
     */
    private boolean p_dataChaged = false;

    /**
     * Holds the result set last fetched by recLoad; each call replaces it and moves it forward one
     * row.
     */
    private ResultSet p_resultSet = null;

    /**
     * Makes the registration in formHierarchyChanged run only once.
     */
    private boolean p_componentLoaded = false;

    /**
     * Makes setupComponent run once, on the first recClear made with a connection.
     */
    private boolean p_componentPainted = false;

    public DaoLinkPCEmb()
    {
        initComponents();

        // daoInit creates p_daoComponent, so it has to run before any hierarchy event or any load,
        // clear or enable call reads the component list.
        daoInit();
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEtchedBorder());
        setPreferredSize(new Dimension(100, 100));
        addHierarchyListener(new HierarchyListener()
        {

            @Override
            public void hierarchyChanged(HierarchyEvent evt)
            {
                formHierarchyChanged(evt);
            }

        });
    }

    private void formHierarchyChanged(HierarchyEvent evt)
    {
        // Walks up the parents until it reaches a DaoPane or the top; if none is found, tmp is
        // null, the cast leaves the container null, and a later event tries again.
        if (p_daoContainer == null)
        {
            try
            {
                Component tmp = getParent();

                while (!(tmp instanceof DaoPane) && (tmp != null))
                    tmp = tmp.getParent();

                p_daoContainer = (DaoPane) tmp;
            }

            catch (NullPointerException | ClassCastException e)
            {
            }
        }

        // Runs once, and only after both the container and the data object are known; the flag is
        // set even when the container is not a DaoAnagrafica, so such a panel is never registered
        // later.
        if (!p_componentLoaded && p_daoContainer != null && p_dataLinkPCEmb != null)
        {
            p_dataLinkPCEmb.setDaoLinkPCEmb(this);

            if (p_daoContainer instanceof DaoAnagrafica)
            {
                DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
                p_daoContainer = da;
                da.addDaoLinkPCEmb(this);
            }

            p_componentLoaded = true;
        }
    }

    public void setDataLinkPCEmb(DaoDataLinkPCEmb linkpcemb)
    {
        p_dataLinkPCEmb = linkpcemb;
    }

    public DaoDataLinkPCEmb getDataLinkPCEmb()
    {
        return p_dataLinkPCEmb;
    }

    public void setChanged(boolean changed)
    {
        p_dataChaged = changed;
    }

    public boolean getChanged()
    {
        return p_dataChaged;
    }

    public boolean recLoad()
    {
        p_resultSet = p_dataLinkPCEmb.getResultSet();

        try
        {
            // Only the next row is read; with no further row the components keep their values, yet
            // executeLink(false) still runs and true is still returned.
            if (p_resultSet.next())
            {
                Component tmpComponent;
                Object valore = null;
                Object defvalore = null;
                Date dt = null;
                int tipoDato;
                int nColumn;

                for (int z = 0; z < p_daoComponent.size(); z++)
                {
                    tmpComponent = (Component) p_daoComponent.get(z);
                    tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);

                    // Components without a database field name are skipped.
                    if (!DaoClassInfo.getDbFieldName(tmpComponent).equals(""))
                    {
                        try
                        {
                            nColumn = p_resultSet.findColumn(DaoClassInfo.getDbFieldName(tmpComponent));
                            valore = null;
                            defvalore = null;

                            // Each type is read with its own getter and paired with the default
                            // used when the column is SQL NULL; for example, a NULL BIGINT makes
                            // getLong return 0, wasNull is true, and the component gets Long 0.
                            switch (tipoDato)
                            {
                            case Types.DOUBLE:
                                valore = new Double(p_resultSet.getDouble(nColumn));
                                defvalore = new Double(0);

                                break;

                            case Types.BIGINT:
                                valore = new Long(p_resultSet.getLong(nColumn));
                                defvalore = new Long(0);

                                break;

                            case Types.NUMERIC:
                            case Types.DECIMAL:
                                valore = p_resultSet.getBigDecimal(nColumn);
                                defvalore = new BigDecimal("0");

                                break;

                            // getDate or getTime returns null for a NULL column, so calling
                            // getTime on it throws NullPointerException, which is caught to leave
                            // the value null.
                            case Types.DATE:
                                try
                                {
                                    dt = new Date(p_resultSet.getDate(nColumn).getTime());
                                    valore = dt;
                                }

                                catch (NullPointerException npe)
                                {
                                    valore = null;
                                }

                                defvalore = null;

                                break;

                            case Types.TIME:
                                try
                                {
                                    dt = new Date(p_resultSet.getTime(nColumn).getTime());
                                    valore = dt;
                                }

                                catch (NullPointerException npe)
                                {
                                    valore = null;
                                }

                                defvalore = null;

                                break;

                            case Types.BIT:
                                valore = new Boolean(p_resultSet.getBoolean(nColumn));
                                defvalore = new Boolean(false);

                                break;

                            case Types.INTEGER:
                                valore = new Integer(p_resultSet.getInt(nColumn));
                                defvalore = new Integer(0);

                                break;

                            case Types.VARCHAR:
                            case Types.CHAR:
                            case Types.LONGVARCHAR:
                            case Types.CLOB:
                                valore = p_resultSet.getString(nColumn);

                                // Encrypted fields are decrypted with the shared DaoSimpleCrypt
                                // key before the placeholder check below.
                                if (DaoClassInfo.getEncryptedField(tmpComponent))
                                {
                                    valore = DaoSimpleCrypt.decryptString((String) valore,it.dao.util.DaoCostantContainer.DAOSIMPLECRYPT_KEY);
                                    String tmpval = (String) valore;
                                    int maxlen = tmpval.length();

                                    // A value made only of '^' characters stands for an empty field
                                    if (tmpval.equals(DaoString.string(maxlen, '^')))
                                        valore = "";
                                }

                                defvalore = "";

                                break;

                            // For types not listed, both values stay null, so the component is set
                            // to null whichever branch follows.
                            default:
                                break;
                            }

                            if (!p_resultSet.wasNull())
                                DaoClassInfo.setDbFieldValue(tmpComponent, valore);
                            else
                                DaoClassInfo.setDbFieldValue(tmpComponent, defvalore);

                            // The freshly loaded value is marked as unchanged, so it is not
                            // reported as an edit.
                            DaoClassInfo.setChanged(tmpComponent, false);
                        }

                        catch (java.sql.SQLException sqle)
                        {
                            // A failure on one column, such as a name that findColumn cannot find,
                            // is shown in a dialog, and the loop moves on to the next component.
                            JOptionPane.showMessageDialog(null, sqle.getMessage(), DaoSingletonObjectProvider
                                    .getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        }

        catch (SQLException e)
        {
        }

        // Runs after the read whether a row was found or not, and also after an error from next(),
        // which is swallowed.
        executeLink(false);
        return true;
    }

    public void recClear()
    {
        // The first call made with a connection wires up the components and copies the container's
        // setup filter, so the panel must have found its container by then.
        if (!p_componentPainted && p_connection != null)
        {
            setupComponent();
            p_componentPainted = true;
            setSetupFilter(p_daoContainer.getSetupFilter());
        }

        for (int z = 0; z < p_daoComponent.size(); z++)
        {
            Component tmpComponent = (Component) p_daoComponent.get(z);

            if (!DaoClassInfo.getDbFieldName(tmpComponent).equals(""))
            {
                int tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);

                // The resets match the defaults recLoad uses for NULL columns; types not listed
                // here keep their current value.
                switch (tipoDato)
                {
                case Types.DATE:
                case Types.TIME:
                    DaoClassInfo.setDbFieldValue(tmpComponent, null);

                    break;

                case Types.INTEGER:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Integer(0));

                    break;

                case Types.BIGINT:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Long(0));

                    break;

                case Types.DOUBLE:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Double(0));

                    break;

                case Types.NUMERIC:
                case Types.DECIMAL:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new BigDecimal("0"));

                    break;

                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                case Types.CLOB:
                    DaoClassInfo.setDbFieldValue(tmpComponent, "");

                    break;

                case Types.BIT:
                    DaoClassInfo.setDbFieldValue(tmpComponent, new Boolean(false));

                    break;
                }
            }
        }

        executeLink();
    }

    @Override
	public void setEnabled(boolean b)
    {
        // Labels are never toggled, and buttons only when isAutoLockUnlock is true; every other
        // component follows the panel.
        super.setEnabled(b);
        Component comp;

        for (Iterator it1 = p_daoComponent.iterator(); it1.hasNext();)
        {
            comp = (Component) it1.next();

            if (!(comp instanceof DaoLabel))
            {
                if (comp instanceof DaoButton)
                {
                    DaoButton but = (DaoButton) comp;

                    if (but.isAutoLockUnlock())
                        comp.setEnabled(b);
                }

                else
                    comp.setEnabled(b);
            }
        }
    }

    private void daoInit()
    {
        // Creates the component list read by recLoad, recClear, setEnabled and setupComponent.
        p_daoComponent = new Vector();

        KeyStroke forward, backward;
        // The set returned by getFocusTraversalKeys cannot be modified, so it is copied before
        // DOWN is added to the forward keys; UP is added to the backward keys the same way, so the
        // arrow keys move focus between fields.
        Set<AWTKeyStroke> set = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        forward = KeyStroke.getKeyStroke("DOWN");
        set = new HashSet<AWTKeyStroke>(set);
        set.add(forward);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        set = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        backward = KeyStroke.getKeyStroke("UP");
        set = new HashSet<AWTKeyStroke>(set);
        set.add(backward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

    private void setupComponent()
    {
        DaoSchemaTable schema = p_dataLinkPCEmb.getSchemaTable();
        p_dataLinkPCEmb.getResultSet();
        Component tmpComponent;
        int tipoDato;
        String dbField = "";

        for (int z = 0; z < p_daoComponent.size(); z++)
        {
            tmpComponent = (Component) p_daoComponent.get(z);

			// When the setup makes Enter act as Tab, every component except a DaoEditArea gets
			// that key; the cast requires each component to be a JComponent.
			if(getSysSetupProvider().getUsaEnterComeTab())
				if(!(tmpComponent instanceof DaoEditArea))
					DaoBeansUtil.setEnterTrasversalKey((JComponent) tmpComponent);

            dbField = DaoClassInfo.getDbFieldName(tmpComponent);

            if (!dbField.equals(""))
            {
                // Only components whose type is still -99 take it from the table schema, along
                // with alignment and, if requested, a maximum length.
                if (DaoClassInfo.getDbFieldType(tmpComponent) == -99)
                {
                    DaoSchemaField fld = schema.getField(dbField);
                    fld.getFieldIndex();
                    tipoDato = fld.getFieldType();

                    DaoClassInfo.setDbFieldType(tmpComponent, tipoDato);

                    // The first test left-aligns character types and the second right-aligns
                    // numeric, date, time and bit types; any other type keeps its alignment.
                    if ((tipoDato == Types.CHAR) || (tipoDato == Types.VARCHAR) || tipoDato == 1 || tipoDato == -1 || tipoDato == 2005)
                        DaoClassInfo.setHorizontalAlignment(tmpComponent, SwingConstants.LEFT);

                    if ((tipoDato == Types.BIT) || (tipoDato == Types.DOUBLE) || (tipoDato == Types.INTEGER) ||
                            (tipoDato == Types.BIGINT) || (tipoDato == Types.DATE) ||
                            (tipoDato == Types.TIME) || (tipoDato == Types.NUMERIC) || (tipoDato == Types.DECIMAL))
                        DaoClassInfo.setHorizontalAlignment(tmpComponent, SwingConstants.RIGHT);

                    // For character types, when the component asks for it, the schema field's
                    // dimension becomes the maximum input length.
                    if (DaoClassInfo.getMaxLengthFromDb(tmpComponent))
                    {
                        switch (tipoDato)
                        {
                        case Types.CHAR:
                        case Types.VARCHAR:
                        case Types.LONGVARCHAR:
                        case Types.CLOB:
                            DaoClassInfo.setMaxLength(tmpComponent, fld.getDimension());

                            break;
                        }
                    }
                }
            }

            // Each data-aware component gets the panel's connection; edits and labels also get the
            // setup provider, edits then format themselves, and combo boxes and lists load their
            // contents at this point.
            if (tmpComponent instanceof DaoEdit)
            {
                DaoEdit de = (DaoEdit) tmpComponent;
                de.setConnection(p_connection);
                de.setSysSetupProvider(getSysSetupProvider());
                de.formatSetup();
            }

            if (tmpComponent instanceof DaoCombobox)
            {
                DaoCombobox dc = (DaoCombobox) tmpComponent;
                dc.setConnection(p_connection);
                dc.loadCombo();
            }

            if (tmpComponent instanceof DaoJList)
            {
                DaoJList dl = (DaoJList) tmpComponent;
                dl.setConnection(p_connection);
                dl.loadData();
            }

            if (tmpComponent instanceof DaoLabel)
            {
                DaoLabel dl = (DaoLabel) tmpComponent;
                dl.setConnection(p_connection);
                dl.setSysSetupProvider(getSysSetupProvider());
            }
        }
    }

    public Vector getDaoComponent()
    {
        // Returns the list itself, so a caller that changes it changes what this panel loads,
        // clears and enables.
        return p_daoComponent;
    }

    public void azione_salva()
    {
        // Every azione_ method casts the container to DaoAnagrafica and delegates to it; a null
        // container, or a DaoPane of another type, makes the call throw.
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_salva();
    }

    public void azione_cerca(Component daoComponent)
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_cerca(daoComponent);
    }

    @Override
    public void azione_pgdw()
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_pgdw();
    }

    @Override
    public void azione_pgup()
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_pgup();
    }

    public void azione_insRiga()
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_insRiga();
    }

    public void azione_aiuto()
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_aiuto();
    }

    public void azione_esci()
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_esci();
    }

    public void azione_delRiga()
    {
        DaoAnagrafica da = (DaoAnagrafica) p_daoContainer;
        da.azione_delRiga();
    }

    public DaoPane getDaoContainer()
    {
        // Null until formHierarchyChanged has found a DaoPane ancestor.
        return p_daoContainer;
    }
}
