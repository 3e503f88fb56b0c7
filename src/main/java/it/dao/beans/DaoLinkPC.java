package it.dao.beans;

import it.dao.data.DaoDataLinkPC;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Pulsante di collegamento tra il record dell'anagrafica (parent) e il record
 * di una tabella collegata (child), gestito dal DaoDataLinkPC del pulsante.
 * Il pulsante si registra nella DaoAnagrafica che lo contiene; premuto, legge
 * il record collegato, apre la classe di gestione (maschera) con i suoi dati
 * e, alla conferma, salva i dati della maschera nella tabella collegata.
 * Con deleteLinkedRecord il record collegato viene eliminato insieme al record
 * dell'anagrafica.
 */
public class DaoLinkPC extends DaoButton
{
    public static final long serialVersionUID = 1L;

    private DaoDataLinkPC p_dataLinkPC = new DaoDataLinkPC();

    private Connection p_connection = null;

    private String p_classToLaunch = "";

    private boolean p_deleteLinkedRecord = false;

    /**
     * Set once this button has registered with its DaoAnagrafica, so repeated hierarchy events
     * don't register it twice.
     */
    private boolean p_componentLoaded = false;

    /** Dati del record collegato (chiave = campo del DB). */
    private Hashtable<String, Object> p_data = new Hashtable<>();

    public DaoLinkPC()
    {
        p_dataLinkPC.setDaoLinkPC(this);

        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                formActionPerformed(evt);
            }
        });
    }

    @Override
    protected void hierarchyChangedEvent(HierarchyEvent evt)
    {
        super.hierarchyChangedEvent(evt);

        // Registration is tried on every hierarchy change until the container is a DaoAnagrafica;
        // if it never is, the button stays unregistered and the flag stays false.
        if (!p_componentLoaded && p_daoContainer instanceof DaoAnagrafica)
        {
            ((DaoAnagrafica) p_daoContainer).addDaoLinkPC(this);
            p_componentLoaded = true;
        }
    }

    private void formActionPerformed(ActionEvent evt)
    {
        // Each press reloads the linked record, so the window opens with the stored data, not with
        // values left from an earlier press.
        p_data = recordLoad();

        Object dialog = DaoLaunchClass.launchGenericWindowClass(p_daoContainer.getMainFrame(),
                p_daoContainer.getMainFrame().getDesktopPane(), p_classToLaunch, p_data);

        // Nothing is saved when no window comes back, the window holds no DaoMask, or the mask
        // returns no values; p_data then keeps the loaded record.
        if (dialog != null)
        {
            DaoMask mask = DaoBeansUtil.getDaoMask(dialog);

            if (mask != null && mask.getFieldValue() != null)
            {
                // p_data must be replaced before recSave, which reads the values to save through
                // getData.
                p_data = mask.getFieldValue();

                if (!p_dataLinkPC.recSave())
                    JOptionPane.showMessageDialog(
                            null,
                            DaoSingletonObjectProvider.getLangUtil().getRes(
                                    "Errore durante il salvataggio del record della tabella")
                                    + " " + p_dataLinkPC.getTable(), DaoSingletonObjectProvider
                                    .getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Legge il record collegato al record corrente dell'anagrafica.
     * @return i dati del record (vuoto se il record non esiste)
     */
    private Hashtable<String, Object> recordLoad()
    {
        // Stays empty when recLoad fails or finds no row; only the first row is read.
        Hashtable<String, Object> data = new Hashtable<>();

        if (p_dataLinkPC.recLoad())
        {
            ResultSet rs = p_dataLinkPC.getResultSet();

            try
            {
                if (rs.next())
                {
                    ResultSetMetaData meta = rs.getMetaData();

                    for (int z = 1; z <= meta.getColumnCount(); z++)
                    {
                        Object value = rs.getObject(z);

                        // Null columns are skipped because Hashtable rejects null values; keys are
                        // upper-cased column names, so "cod" and "COD" give the same key.
                        if (value != null)
                            data.put(meta.getColumnName(z).toUpperCase(), value);
                    }
                }
            }
            catch (SQLException e)
            {
                // On a read error the columns copied so far are still returned.
                JOptionPane.showMessageDialog(null, e.getMessage(),
                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore"), JOptionPane.ERROR_MESSAGE);
            }
        }

        return data;
    }

    public DaoDataLinkPC getDataLinkPC()
    {
        return p_dataLinkPC;
    }

    public void setConnection(Connection connection)
    {
        p_connection = connection;
    }

    /**
     * Dati del record collegato da salvare (usati da DaoDataLinkPC.recSave).
     */
    public Hashtable<String, Object> getData()
    {
        return p_data;
    }

    public void setLaunchClass(String launchclass)
    {
        p_classToLaunch = launchclass;
    }

    public String getLaunchClass()
    {
        return p_classToLaunch;
    }

    /**
     * Se true il record collegato viene eliminato con il record dell'anagrafica.
     */
    public void setDeleteLinkedRecord(boolean deleteLinkedRecord)
    {
        p_deleteLinkedRecord = deleteLinkedRecord;
    }

    public boolean getDeleteLinkedRecord()
    {
        return p_deleteLinkedRecord;
    }
}
