package it.dao.script;

import it.dao.data.DaoQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Seleziona lo script che si deve installare.
 * 
 * Un ResultSet con eventuali scripts collegati alla <code>Maschera</code> in
 * esame viene aperto. Successivamente usando il EVENT si spiega lo script.
 *
 * <p>Description : Seleziono scripts collegati alla Maschera, se presenti</p>
 *
 */
public class DaoScriptManager
{
    /**
     * classe in cui trovare lo script (es: it.dao.man.manmain.AgentiMAN.java)
     */
    private String p_class = "";
    private Connection p_connection = null;
    private ResultSet p_resultset = null;
    private Hashtable<String,String> p_script = null;
    private boolean p_scriptPresent = false;

    /**
     * Costruttore per recupero eventuali script relativi alla classe de gestire.
     * @param p_connection <code>java.sql.Connection</code>
     * @param p_classname classe in cui trovare lo script, nella sintassi:
     *                  it.dao.man.manmain.AgentiMAN.java
     */
    public DaoScriptManager(final Connection p_connection, final String p_classname)
    {
        //Selezionare dalla tabella SYS_SCRIPT_LNK i
        //link della classe p_class
        p_class = p_classname;
        this.p_connection = p_connection;
        DaoQuery dq = new DaoQuery(this.p_connection,"SELECT SC_EVENT,SR_SCRIPT FROM SYS_SCRIPT_LNK INNER JOIN SYS_SCRIPT ON SC_SCRIPT_ID = SR_ID WHERE SC_CLASS = ? ");
        dq.addParameter(1,this.p_class);
        this.p_resultset = dq.executeQuery();

        if (this.p_resultset != null)
        {
            this.p_script = new Hashtable <String, String>();
            try
            {
                while(this.p_resultset.next())
                {
                    this.p_scriptPresent = true; //setto flag di presenza script
                    this.p_script.put(this.p_resultset.getString(1),this.p_resultset.getString(2));
                }
            }
            catch (SQLException sqle)
            {
                JOptionPane.showMessageDialog(null, sqle.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
            }
        }

        dq.close();
    }

    /**
     * Rende disponibile la flag che indica che sono presenti o meno scripts
     * collegati ad la Maschera in esame.
     *
     * @return presenza o meno di Script
     */
    public boolean isScriptPresent() { return this.p_scriptPresent; }

    /**
     * Restituisce lo script richiesto dalla maschera.
     * Lo script viene richiesto tramite l'indicazione dell'evento.
     *
     * @param event collegato allo script
     * @return Script associato all'evento richiesto, o null se non presente
     */
    public String getScript(final String event)
    { return this.p_script.get(event); }
}
