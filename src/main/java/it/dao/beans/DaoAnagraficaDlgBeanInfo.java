/*
 * Describes DaoAnagraficaDlg to bean tools, sending its child components to the content pane.
 */
package it.dao.beans;

import java.beans.BeanDescriptor;

/**
 * BeanInfo di DaoAnagraficaDlg
 */
public class DaoAnagraficaDlgBeanInfo extends DaoAnagraficaBeanInfo {

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(DaoAnagraficaDlg.class);
    bd.setValue("containerDelegate", "getContentPane");
    return(bd);
  }

}
