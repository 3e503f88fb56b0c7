/*
 * Describes the multi-level editor to bean tools: the inherited properties plus
 * levelNumericLength, and a bean descriptor naming getContentPane as the container delegate.
 */
package it.dao.beans;

public class DaoAnagraficaMLBeanInfo extends DaoAnagraficaBeanInfo {
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        java.beans.PropertyDescriptor[] superProp = super.getPropertyDescriptors();
        int superLen = superProp.length;
        java.beans.PropertyDescriptor[] properties =
                new java.beans.PropertyDescriptor[superLen + 1];
                // Copies the super properties
                System.arraycopy(superProp, 0, properties, 0, superLen);
                try {
                    // Appended after the inherited properties and marked preferred; if
                    // introspection fails the message is printed and the last slot stays null.
                    properties[superLen] = new java.beans.PropertyDescriptor(
                            "levelNumericLength", DaoAnagraficaML.class,"getLevelNumericLength",
                            "setLevelNumericLength");
                            properties[superLen].setPreferred(true);
                } catch (java.beans.IntrospectionException e) {
                    System.out.println(e.getMessage());
                }
                return properties;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {
        java.beans.BeanDescriptor bd = new java.beans.BeanDescriptor(DaoAnagraficaML.class);
        bd.setValue("containerDelegate", "getContentPane");
        return bd;
    }
    
}
