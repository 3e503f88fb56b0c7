/*
 * Opens a detail window by launching a window class on the main frame's desktop, then sets its
 * DaoAnagrafica keys and loads the record on the Swing event queue. One form copies a component's
 * value into the keys; for the multi-level variant it splits a dotted value across key levels. The
 * other form sets the keys from a map and turns saving off after loading.
 */
package it.dao.util;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaML;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Classe che gestisce l'apertura della maschera di dettaglio per la ML
 */
public class DaoUtilAnag {

    /**
     * Returns the frame's DaoAnagrafica at once, before its keys are set. It returns null for an
     * empty class name or when the launch yields no internal frame.
     */
    public static DaoAnagrafica openAnag(String classe, Component component){
        DaoAnagrafica result = null;
        if (!classe.equals("")) {
            Object objClass = DaoLaunchClass.launchGenericWindowClass(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), classe);
            if (objClass instanceof JInternalFrame) {
                Object da = DaoBeansUtil.getDaoAnagrafica((JInternalFrame)objClass);
                if(da!=null && da instanceof DaoAnagrafica){
                    result = (DaoAnagrafica)da;
                }
                
                // Key setup and loading are queued with invokeLater, so they run after this method
                // has already returned.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run(){
                        Object da = DaoBeansUtil.getDaoAnagrafica((JInternalFrame)objClass);
                        if(da!=null){
                            if(da instanceof DaoAnagrafica && !(da instanceof DaoAnagraficaML)){
                                DaoAnagrafica daoAna = (DaoAnagrafica)da;
                                    DaoClassInfo.setDbFieldValue(daoAna.getDaoKeyComponent(0), DaoClassInfo.getDbFieldValue(component));
                                    daoAna.recLoad();
                            }
                            else if(da instanceof DaoAnagraficaML){
                                DaoAnagraficaML daoAna = (DaoAnagraficaML)da;
                                Object objVal = DaoClassInfo.getDbFieldValue(component);
                                if (objVal instanceof String) {
                                    String val = DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(component)).trim();
                                    // The trimmed value is split on dots, one part per key level;
                                    // e.g. "01.02.003" sets key 0 to "01", key 1 to "02" and key 2
                                    // to "003". Levels with no key component are skipped, and
                                    // non-string values load nothing.
                                    String livVal[] = val.split("[\\.]");
                                    for(int z=0;z<livVal.length;z++){
                                        if(daoAna.getDaoKeyComponent(z)!=null){
                                            DaoClassInfo.setDbFieldValue(daoAna.getDaoKeyComponent(z), livVal[z]);
                                        }
                                    }
                                    daoAna.recLoad();
                                }
                            }
                        }
                    }
                }
                );
            }
            
        }
        return result;
    }
    public static Object openAnag(Class classe, Hashtable<String,Object> dataValue) {
        // Class.toString() gives "class " followed by the name; the leading word is trimmed so the
        // plain class name is launched.
        String cl = DaoString.lTrim(classe.toString(), "class").trim();
        return openAnag(cl, dataValue);
    }
    /**
     * Returns the launched object even when it is not an internal frame, or null for an empty
     * name. Keys come from the map, and saving is switched off after the load.
     */
    public static Object openAnag(String classe, Hashtable<String,Object> dataValue) {
        if (!classe.equals("")) {
            Object objClass = DaoLaunchClass.launchGenericWindowClass(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), classe);
            if (objClass instanceof JInternalFrame) {
                SwingUtilities.invokeLater(() -> {
                    Object da = DaoBeansUtil.getDaoAnagrafica((JInternalFrame)objClass);
                    if(da!=null){
                        DaoAnagrafica daoAna = (DaoAnagrafica)da;
                        daoAna.setKeyValue(dataValue);
                        daoAna.recLoad();
                        daoAna.setSalvareDati(false);
                    }
                });
            }
            return objClass;
        }
        return null;
    }
}
