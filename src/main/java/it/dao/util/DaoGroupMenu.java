/*
 * Rebuilds the stored menu of one group from that group's permitted menu positions. generateMenu
 * reads the group's rows from SYS_USER_GRP_MENU and deletes every SYS_MENU_GRP row of the group.
 * Then, for each permission row, it builds and runs a SYS_MENU query that selects the entries that
 * row grants. Each selected entry is written back to SYS_MENU_GRP through FrwEnMenuGrp, with its
 * class, description and module copied from SYS_MENU. The connection and group given to the
 * constructor are shared by every query, and the boolean result reports whether any step failed.
 */
package it.dao.util;

import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnMenuGrp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JOptionPane;

///////////////////////////////////////////////////////////////////////////////
//START CLASS DaoGroupMenu
///////////////////////////////////////////////////////////////////////////////

public class DaoGroupMenu

{
    /**
     * Group id used both to filter SYS_USER_GRP_MENU on UGM_ID and as ME_IDGRP of every row
     * deleted and written.
     */
    private String  p_group      = "";
    /**
     * Connection shared by every query, delete and entity save; it is passed to them and is
     * neither opened nor closed in this class.
     */
    private Connection p_connection = null;

    /**
     * Only stores its arguments; no database work happens until generateMenu is called.
     */
    public DaoGroupMenu(Connection conn,String group)
    {
        p_connection = conn;
        p_group     = group;
    }

    /**
     * Returns true unless an exception is caught. A failure while reading the menu entries of one
     * permission row sets false, shows an error dialog and moves on to the next row. Any other
     * failure sets false and stops the loop. When the first query yields a null result set,
     * nothing is deleted and true is returned.
     */
    public boolean generateMenu()
    {
        boolean result = true;
        String sql;

        // Holds the six menu levels of the current permission row; every element is overwritten
        // for each row, so no value carries over between rows.
        int liv[] = new int[6];

        // Ordering by UGM_NRIGA fixes the order in which permission rows are processed, and so the
        // order of the saves below.
        DaoQuery dq = new DaoQuery(p_connection,"SELECT * FROM SYS_USER_GRP_MENU WHERE UGM_ID=? ORDER BY UGM_NRIGA");
        dq.addParameter(1,p_group);
        ResultSet rs = dq.executeQuery();
        if(rs != null)
        {
            try
            {
                //CANCELLO IL GRUPPO MENU E LO RIGENERO
                DaoQueryDML del = new DaoQueryDML(p_connection,"SYS_MENU_GRP");
                // All of the group's rows are removed before any are written, so entries that are
                // no longer granted do not survive the rebuild.
                del.addKey(new KeyValue("ME_IDGRP", 1, p_group));
                del.executeDelete();

                while(rs.next() == true)
                {

                    // Index of the deepest non-zero level, or -1 when every level is zero; for
                    // example, levels 3,2,0,0,0,0 give 1.
                    int lastLiv = -1;

                    for(int z = 0 ; z < 6 ; z++)
                    {
                        // UGM_LIV1 to UGM_LIV6 go to liv[0] to liv[5]; a level of 0 adds no term
                        // to the query below.
                        liv[z] = rs.getInt("UGM_LIV"+(z+1));
                        if (liv[z] != 0) lastLiv = z;
                    }

                    //////////////////////////////
                    // PREPARO LA QUERY DINAMICA
                    //////////////////////////////
                    int idxpar = 0;
                    // The WHERE clause gets one bracketed OR term per non-zero level. A level that
                    // is not the deepest matches exactly that entry, with every deeper ME_LIV
                    // column forced to 0, so the ancestors of the granted position are included.
                    // The deepest level leaves the deeper columns free, so the position and
                    // everything beneath it are included. For levels 3,2 the terms are (ME_LIV1=?
                    // AND ME_LIV2=0 AND … ME_LIV6=0) and (ME_LIV1=? AND ME_LIV2=?), which select
                    // entry 3 itself plus 3.2 and all its descendants.
                    sql = "SELECT * FROM SYS_MENU WHERE ";
                    for(int z = 0 ; z < 6 ; z++)
                    {
                       if(liv[z] != 0)
                       {
                            switch(z)
                            {
                                case 0:
                                    {
                                        ///////////////////////////////////////////////////////////////
                                        // SE E' L'ULTIMO LIVELLO DEVO TROVARE TUTTI I RECORD DA QUESTO
                                        //////////////////////////////////////////////////////////////
                                        if (z == lastLiv)
                                            sql += "(ME_LIV1=?) OR ";
                                        else
                                            sql += "(ME_LIV1=? AND ME_LIV2=0 AND ME_LIV3=0 AND ME_LIV4=0 AND ME_LIV5=0 AND ME_LIV6=0) OR ";
                                        break;
                                    }
                                case 1:
                                    {
                                        ///////////////////////////////////////////////////////////////
                                        // SE E' L'ULTIMO LIVELLO DEVO TROVARE TUTTI I RECORD DA QUESTO
                                        //////////////////////////////////////////////////////////////
                                        if (z == lastLiv)
                                            sql += "(ME_LIV1=? AND ME_LIV2=?) OR ";
                                        else
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=0 AND ME_LIV4=0 AND ME_LIV5=0 AND ME_LIV6=0) OR ";
                                        break;
                                    }
                                case 2:
                                    {
                                        ///////////////////////////////////////////////////////////////
                                        // SE E' L'ULTIMO LIVELLO DEVO TROVARE TUTTI I RECORD DA QUESTO
                                        //////////////////////////////////////////////////////////////
                                        if (z == lastLiv)
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=?) OR ";
                                        else
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=0 AND ME_LIV5=0 AND ME_LIV6=0) OR ";
                                        break;
                                    }
                                case 3:
                                    {
                                        ///////////////////////////////////////////////////////////////
                                        // SE E' L'ULTIMO LIVELLO DEVO TROVARE TUTTI I RECORD DA QUESTO
                                        //////////////////////////////////////////////////////////////
                                        if (z == lastLiv)
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=?) OR ";
                                        else
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=? AND ME_LIV5=0 AND ME_LIV6=0) OR ";
                                        break;
                                    }
                                case 4:
                                    {
                                        ///////////////////////////////////////////////////////////////
                                        // SE E' L'ULTIMO LIVELLO DEVO TROVARE TUTTI I RECORD DA QUESTO
                                        //////////////////////////////////////////////////////////////
                                        if (z == lastLiv)
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=? AND ME_LIV5=?) OR ";
                                        else
                                            sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=? AND ME_LIV5=? AND ME_LIV6=0) OR ";
                                        break;
                                    }
                                // At level six there are no deeper columns, so the deepest and
                                // non-deepest forms are the same and no lastLiv check is needed.
                                case 5:
                                    {
                                        ///////////////////////////////////////////////////////////////
                                        // SE E' L'ULTIMO LIVELLO DEVO TROVARE TUTTI I RECORD DA QUESTO
                                        //////////////////////////////////////////////////////////////
                                        sql += "(ME_LIV1=? AND ME_LIV2=? AND ME_LIV3=? AND ME_LIV4=? AND ME_LIV5=? AND ME_LIV6=?) OR ";
                                        break;
                                    }
                            }
                       }
                    }
                    /////////////////
                    // COMBINO LA SQL
                    /////////////////
                    sql = sql.substring(0,sql.length() - 4);

                    // The trailing " OR " (four characters) has just been cut off the last term.
                    // idxpar restarts at 0 and is incremented before each use, which gives the
                    // 1-based JDBC parameter indexes. Binding must follow the same level order in
                    // which the terms were appended, with one value for each ?.
                    idxpar = 0;
                    DaoQuery mnu = new DaoQuery(p_connection,sql);
                    // For each non-zero level z, this binds liv[0] through liv[z], one value per ?
                    // in that level's term. The =0 columns are literals and take no parameter. For
                    // levels 3,2 the bindings are 1→3, then 2→3 and 3→2.
                    for(int z = 0 ; z < 6 ; z++)
                    {
                       if(liv[z] != 0)
                       {
                            switch(z)
                            {
                                case 0:
                                    {
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[0],Types.INTEGER);
                                        break;
                                    }
                                case 1:
                                    {
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[0],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[1],Types.INTEGER);
                                        break;
                                    }
                                case 2:
                                    {
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[0],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[1],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[2],Types.INTEGER);
                                        break;
                                    }
                                case 3:
                                    {
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[0],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[1],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[2],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[3],Types.INTEGER);
                                        break;
                                    }
                                case 4:
                                    {
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[0],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[1],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[2],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[3],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[4],Types.INTEGER);
                                        break;
                                    }
                                case 5:
                                    {
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[0],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[1],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[2],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[3],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[4],Types.INTEGER);
                                        idxpar++;
                                        mnu.addParameter(idxpar,liv[5],Types.INTEGER);
                                        break;
                                    }
                            }
                       }
                    }

                    // Each row of rsmnu is one SYS_MENU entry granted by the current permission
                    // row.
                    ResultSet rsmnu = mnu.executeQuery();

                    if(rsmnu != null)
                    {
                        try
                        {
                            while(rsmnu.next() == true)
                            {
                                // Together with the group, these six levels form the arguments
                                // passed to FrwEnMenuGrp.
                                Integer l1 = rsmnu.getInt("ME_LIV1");
                                Integer l2 = rsmnu.getInt("ME_LIV2");
                                Integer l3 = rsmnu.getInt("ME_LIV3");
                                Integer l4 = rsmnu.getInt("ME_LIV4");
                                Integer l5 = rsmnu.getInt("ME_LIV5");
                                Integer l6 = rsmnu.getInt("ME_LIV6");

                                FrwEnMenuGrp enGrp = new FrwEnMenuGrp
                                (p_connection
                                ,p_group
                                ,l1,l2,l3,l4,l5,l6
                                );
                                // Key fields are filled only when Exists() is false. Because the
                                // group's rows were deleted at the start, an entry can be matched
                                // again only when several permission rows select it, for example
                                // parent 3 reached from both 3.2 and 3.4.
                                if(enGrp.Exists() == false)
                                {
                                    enGrp.SetField("ME_IDGRP",p_group);
                                    enGrp.SetField("ME_LIV1",l1);
                                    enGrp.SetField("ME_LIV2",l2);
                                    enGrp.SetField("ME_LIV3",l3);
                                    enGrp.SetField("ME_LIV4",l4);
                                    enGrp.SetField("ME_LIV5",l5);
                                    enGrp.SetField("ME_LIV6",l6);
                                }
                                /////////////////////////
                                // SETTO GLI ALTRI VALORI
                                /////////////////////////
                                enGrp.SetField("ME_CLASS",rsmnu.getString("ME_CLASS"));
                                enGrp.SetField("ME_DESC",rsmnu.getString("ME_DESC"));
                                enGrp.SetField("ME_MODULE",rsmnu.getString("ME_MODULE"));

                                enGrp.Save(); // SALVO ANCHE SE NON HO CAMBIATO
                            }
                        }
                        catch (Exception e)
                        {
                            // The error is shown to the user, but the outer loop continues, so the
                            // remaining permission rows are still processed.
                            result = false;
                            JOptionPane.showMessageDialog(null
                            ,e.getMessage()
                            ,DaoSingletonObjectProvider.getLangUtil().getRx("Errore")
                            ,JOptionPane.ERROR_MESSAGE
                            );
                        }
                    }
                    // Closed after each permission row, whether or not reading it failed; an
                    // exception from close itself goes to the outer catch.
                    if(rsmnu != null) rsmnu.close();
                }
            }
            catch (Exception e)
            {
                // Failures caught here are not shown to the user and end processing of the
                // remaining permission rows.
                result = false;
            }
        }
        // Reached on every path, including when rs is null.
        dq.close();
        return(result);
    }
}

///////////////////////////////////////////////////////////////////////////////
//FINE CLASS DaoGroupMenu
///////////////////////////////////////////////////////////////////////////////
