package it.dao.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo di DaoAnagrafica per l'editor visuale: i componenti vengono
 * aggiunti all'area di disegno (getContentPane) e vengono proposte le
 * propriet&agrave; di configurazione dell'anagrafica.
 * Esteso da DaoAnagraficaDlgBeanInfo e DaoAnagraficaMLBeanInfo.
 */
public class DaoAnagraficaBeanInfo extends SimpleBeanInfo {

    /** Proprietà di DaoAnagrafica proposte nell'editor. */
    private static final String[] PROPERTIES = {
        "containerTitle", "heplId", "idSearch", "zoomClass",
        "focusFirstInterroga", "focusFirstVaria",
        "counterId", "counterComponent", "counterSerieComponent", "counterHiddenSerieComponent",
        "actionAddEnabled", "saveAndNew"};

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = new BeanDescriptor(DaoAnagrafica.class);
        bd.setValue("containerDelegate", "getContentPane");
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] properties = new PropertyDescriptor[PROPERTIES.length];
        try {
            for (int z = 0; z < PROPERTIES.length; z++) {
                properties[z] = new PropertyDescriptor(PROPERTIES[z], DaoAnagrafica.class);
                properties[z].setPreferred(true);
            }
        } catch (IntrospectionException e) {
            System.out.println(e.getMessage());
            return new PropertyDescriptor[0];
        }
        return properties;
    }
}
