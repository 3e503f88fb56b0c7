/*
 * Provides a button that opens a detail window for one row linked to the current record of its
 * DaoChild container. On a click, getRowKey reads the values of the components registered with
 * addRowLinkField. The row is then loaded, or created, through the DaoDataLinkPCChild given to
 * setDataLinkPC, the window named by setLaunchClass opens with that data, and the values from its
 * mask are saved back. Separately, setKeyValue fills the data object's key list from the record
 * link fields plus an optional setup filter. The data link and the launch class must be set before
 * the button is clicked.
 */
package it.dao.beans;

import it.dao.data.DaoDataLinkPCChild;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class DaoLinkPCChild extends DaoButton
{
    /**
     * Data access for the linked rows, used by rowLoad, rowAdd, rowSave and the key-value calls; a
     * click or setKeyValue dereferences it directly, so it must be set through setDataLinkPC
     * first.
     */
    private DaoDataLinkPCChild p_dataLinkPC = null;

    /**
     * Class name handed to DaoLaunchClass to open the detail window; it stays empty until
     * setLaunchClass is called.
     */
    private String p_classToLaunch = "";

    /**
     * Makes formHierarchyChanged add this button to its DaoChild only once, since hierarchy events
     * can fire many times.
     */
    private boolean p_componentLoaded = false;

    /**
     * Maps a key column name to the component whose current value supplies it, and is read by
     * getRowKey; it stays null until the first addRowLinkField call.
     */
    private Hashtable<String, Component> p_rowLinkField = null;

    /**
     * Holds the same kind of mapping for the record key built by setKeyValue; it stays null until
     * addRecordLinkField is called.
     */
    private Hashtable<String, Component> p_recordLinkField = null;

    public DaoLinkPCChild()
    {
        initComponents();
    }

    private void initComponents()
    {
        addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                formActionPerformed(evt);
            }

        });

        addHierarchyListener(new HierarchyListener()
        {

            @Override
            public void hierarchyChanged(HierarchyEvent evt)
            {
                formHierarchyChanged(evt);
            }

        });
    }

    private void formActionPerformed(ActionEvent evt)
    {
        // This is null when no row link field was registered, and then the click does nothing.
        Hashtable<String, Object> key = getRowKey();

        if (key != null)
        {
            Hashtable<String, Object> data = p_dataLinkPC.rowLoad(key); // Leggo
            // la
            // riga
            // da
            // aggiornare

            if (data == null)
                // Se non c'è la riga, la creo
                data = p_dataLinkPC.rowAdd(key);

            // The loaded or newly added row becomes the window's initial data; a null result means
            // no window was opened, so nothing is saved.
            Object dialog = DaoLaunchClass.launchGenericWindowClass(p_daoContainer.getMainFrame(),
                    p_daoContainer.getMainFrame().getDesktopPane(), p_classToLaunch, data);

            if (dialog != null)
            {
                DaoMask mask = DaoBeansUtil.getDaoMask(dialog);

                if (mask != null)
                {
                    // A save happens only when the mask reports values, and it uses the same key
                    // that loaded the row; if the save fails, a dialog names the table.
                    if (mask.getFieldValue() != null)
                    {
                        data = mask.getFieldValue();

                        if (data != null)
                        {
                            if (!p_dataLinkPC.rowSave(key, data))
                                JOptionPane.showMessageDialog(
                                        null,
                                        DaoSingletonObjectProvider.getLangUtil().getRes(
                                                "Errore durante il salvataggio del record della tabella")
                                                + " " + getDataLinkPC().getTable(), DaoSingletonObjectProvider
                                                .getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        }
    }

    private void formHierarchyChanged(HierarchyEvent evt)
    {
        // p_daoContainer comes from the button base class; while it is unset or not a DaoChild,
        // the flag stays false and later hierarchy events try again.
        if (p_daoContainer != null && !p_componentLoaded)
        {
            if (p_daoContainer instanceof DaoChild)
            {
                DaoChild dc = (DaoChild) p_daoContainer;
                dc.addDaoLinkPCChild(this);
                p_componentLoaded = true;
            }
        }
    }

    public void setLaunchClass(String launchclass)
    {
        p_classToLaunch = launchclass;
    }

    public String getLaunchClass()
    {
        return p_classToLaunch;
    }

    public void addRowLinkField(String fieldName, Component masterField)
    {
        if (p_rowLinkField == null)
            p_rowLinkField = new java.util.Hashtable<String, Component>();

        p_rowLinkField.put(fieldName, masterField);
    }

    public void addRecordLinkField(String fieldName, Component masterField)
    {
        if (p_recordLinkField == null)
            p_recordLinkField = new java.util.Hashtable<String, Component>();

        p_recordLinkField.put(fieldName, masterField);
    }

    public DaoDataLinkPCChild getDataLinkPC()
    {
        return p_dataLinkPC;
    }

    public void setDataLinkPC(DaoDataLinkPCChild dataLinkPC)
    {
        p_dataLinkPC = dataLinkPC;
    }

    public Hashtable<String, Object> getRowKey()
    {
        // Returns null when no row link field exists; otherwise each entry maps a column name to
        // its component's current value, for example CODE bound to an edit showing 42 gives
        // {CODE=42}. Hashtable rejects null values, so each value must be non-null.
        Hashtable<String, Object> key = null;
        String name;
        Object field;

        if (p_rowLinkField != null)
        {
            key = new java.util.Hashtable<String, Object>();
            Iterator it1 = p_rowLinkField.keySet().iterator();

            while (it1.hasNext())
            {
                name = (String) it1.next();
                field = p_rowLinkField.get(name);
                key.put(name, DaoClassInfo.getDbFieldValue((Component) field));
            }
        }

        return key;
    }

    public boolean setKeyValue()
    {
        boolean result = true;
        // The list is cleared before the null check, so with no record link fields the data object
        // is left with an empty key list.
        p_dataLinkPC.clearKeyValue();
        String name;
        Object field;

        if (p_recordLinkField != null)
        {
            String filterField = DaoString.getNotNullString(p_dataLinkPC.getSetupFilterField());

            // When its field name is non-empty, the setup filter goes in first and is always typed
            // VARCHAR; the linked fields follow, each with the SQL type its component declares.
            if (!filterField.equals(""))
                p_dataLinkPC.addKeyValue(filterField, p_dataLinkPC.getSetupFilter(), Types.VARCHAR);

            Iterator it1 = p_recordLinkField.keySet().iterator();

            while (it1.hasNext())
            {
                name = (String) it1.next();
                field = p_recordLinkField.get(name);
                p_dataLinkPC.addKeyValue(name, DaoClassInfo.getDbFieldValue((Component) field),
                        DaoClassInfo.getDbFieldType((Component) field));
            }
        }

        // Always true, since no step here reports failure.
        return result;
    }
}
