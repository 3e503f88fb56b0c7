/*
 * Static helpers let form code read and write the properties of a field component without knowing
 * its concrete bean class. Each method tests the Component against the Dao bean classes with a
 * chain of instanceof checks, casts to the first match and forwards the call. When nothing
 * matches, it returns a fixed fallback chosen per method: empty string, 0, false, true, -99,
 * "FREE" or null. Several properties, such as maximum length, decimals, search flags, encryption,
 * alignment and link state, are read only from DaoEdit, and every other class gets a constant for
 * them. clearValue chains getDbFieldType into setDbFieldValue to reset a field to an empty value
 * that suits its column type.
 */
package it.dao.util;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoEditHtml2;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTagSelector;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JOptionPane;

/**
 * Holds no fields and only static methods, so every call works solely on the component passed in.
 */
public final class DaoClassInfo {
    
    /**
     * Six bean classes supply their bound column name. DaoTagSelector, DaoLabel and any other
     * component fall through to the empty string, and so does null, because instanceof is false
     * for null.
     */
    public static String getDbFieldName(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getDbFieldName();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getDbFieldName();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getDbFieldName();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getDbFieldName();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getDbFieldName();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getDbFieldName();
        }
        // An unknown or null component yields "" rather than null.
        return "";
    }
    
    /**
     * Only DaoEdit has the lost-focus search flag, stored through setEnableSearchForLostFocus. For
     * every other component the call does nothing.
     */
    public static void setEnableSearchForFocusLost(Component daoComponent, boolean value) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setEnableSearchForLostFocus(value);
            return;
        } 
    }

    /**
     * Non-DaoEdit components, and null, report false, so they read as never searching when focus
     * is lost.
     */
    public static boolean getEnableSearchForFocusLost(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getEnableSearchForLostFocus();
        } 
        return false;
    }

    /**
     * Marks on a DaoEdit whether its search has already run. The call is ignored for other
     * classes.
     */
    public static void setSearchAlreadyExecute(Component daoComponent, boolean value) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setSearchAlreadyExecute(value);
            return;
        } 
    }

    /**
     * Every component that is not a DaoEdit answers false here, so it reads as not having searched
     * yet.
     */
    public static boolean getSearchAlreadyExecute(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getSearchAlreadyExecute();
        } 
        return false;
    }

    /**
     * The decimal count comes only from DaoEdit. Each other known class, an unknown component and
     * null all give 0.
     */
    public static int getNumDecimal(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getNumDecimal();
        } else if (daoComponent instanceof DaoEditArea) {       
            return 0;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return 0;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return 0;
        } else if (daoComponent instanceof DaoCombobox) {       
            return 0;
        } else if (daoComponent instanceof DaoJList) {       
            return 0;
        }
        return 0;
    }
    
    /**
     * The maximum length is read from DaoEdit only. Each other case, including null, returns 0.
     */
    public static int getMaxLength(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getMaxLength();
        } else if (daoComponent instanceof DaoEditArea) {       
            return 0;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return 0;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return 0;
        } else if (daoComponent instanceof DaoCombobox) {       
            return 0;
        } else if (daoComponent instanceof DaoJList) {       
            return 0;
        }
        return 0;
    }
    
    /**
     * Whether the maximum length is taken from the database is known only for DaoEdit. Every other
     * component reports false.
     */
    public static boolean getMaxLengthFromDb(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getMaxLengthFromDb();
        } else if (daoComponent instanceof DaoEditArea) {       
            return false;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return false;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return false;
        } else if (daoComponent instanceof DaoCombobox) {       
            return false;
        } else if (daoComponent instanceof DaoJList) {       
            return false;
        }
        return false;
    }
    
    /**
     * A maximum length can be set only on DaoEdit. For any other class the value is dropped
     * without error.
     */
    public static void setMaxLength(Component daoComponent, int maxlength) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setMaxLength(maxlength);
            return;
        } 
    }
    
    /**
     * The enabled state is forwarded for seven classes, DaoTagSelector included, which is checked
     * before DaoEditHtml2 here. A DaoLabel, an unknown component or null is left untouched.
     */
    public static void setEnabled(Component daoComponent, boolean enabled) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        } else if (daoComponent instanceof DaoTagSelector) {       
            DaoTagSelector tmpDaoComp = (DaoTagSelector)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            tmpDaoComp.setEnabled(enabled);
            return;
        }
    }
    
    /**
     * The flag means editable. Text-like beans and the combobox get setEditable and setFocusable
     * together, so a read-only field also drops out of keyboard focus traversal. DaoTagSelector
     * takes the inverted flag through setReadOnly, and DaoJList only has its focusability changed.
     */
    public static void setEditable(Component daoComponent, boolean enabled) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setEditable(enabled);
            tmpDaoComp.setFocusable(enabled);
            return;
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            tmpDaoComp.setEditable(enabled);
            tmpDaoComp.setFocusable(enabled);
            return;
        } else if (daoComponent instanceof DaoCheckbox) {
            return;       
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            tmpDaoComp.setEditable(enabled);
            tmpDaoComp.setFocusable(enabled);
            return;
        } else if (daoComponent instanceof DaoTagSelector) {       
            DaoTagSelector tmpDaoComp = (DaoTagSelector)daoComponent;
            // The value is inverted here: editable true becomes read-only false, and editable
            // false becomes read-only true.
            tmpDaoComp.setReadOnly(!enabled);
            tmpDaoComp.setFocusable(enabled);
            return;
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            tmpDaoComp.setEditable(enabled);
            tmpDaoComp.setFocusable(enabled);
            return;
        } else if (daoComponent instanceof DaoJList) {       
            // DaoJList has no setEditable call in this branch. Focusability is the only thing this
            // method changes on it.
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            tmpDaoComp.setFocusable(enabled);
            return;
        }
    }
    
    /**
     * Only DaoEdit carries the encrypted-field flag. Every other component returns false.
     */
    public static boolean getEncryptedField(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getEncryptedField();
        } else if (daoComponent instanceof DaoEditArea) {       
            return false;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return false;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return false;
        } else if (daoComponent instanceof DaoCombobox) {       
            return false;
        } else if (daoComponent instanceof DaoJList) {       
            return false;
        }
        return false;
    }
    
    /**
     * The five other known classes return "", but a DaoLabel, DaoTagSelector, unknown component or
     * null returns null. Callers must handle null here, unlike in getDbFieldName.
     */
    public static String getIdSearch(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getIdSearch();
        } else if (daoComponent instanceof DaoEditArea) {       
            return "";
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return "";
        } else if (daoComponent instanceof DaoCheckbox) {       
            return "";
        } else if (daoComponent instanceof DaoCombobox) {       
            return "";
        } else if (daoComponent instanceof DaoJList) {       
            return "";
        }
        return null;
    }
    
    /**
     * The three text beans expose a dedicated enabled colour. Checkbox, combobox and list return
     * their current getBackground(), so their result is whatever colour is showing at the time of
     * the call. Unknown components and null yield null.
     */
    public static Color getEnabledBackColor(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getEnabledBackColor();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getEnabledBackColor();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getEnabledBackColor();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getBackground();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getBackground();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getBackground();
        }
        return null;
        
    }

    
    /**
     * Same dispatch as the enabled colour. For checkbox, combobox and list, the enabled, disabled
     * and focus getters all return the same current background.
     */
    public static Color getDisabledBackColor(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getDisabledBackColor();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getDisabledBackColor();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getDisabledBackColor();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getBackground();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getBackground();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getBackground();
        }
        return null;
        
    }


    /**
     * The focus colour comes from getFocusBackColor on the three text beans and from the current
     * background on the others. Unknown components and null yield null.
     */
    public static Color getFocusdBackColor(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getFocusBackColor();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getFocusBackColor();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getFocusBackColor();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getBackground();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getBackground();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getBackground();
        }
        return null;
    }

    /**
     * Only DaoEdit and DaoCombobox carry a mandatory flag. All other classes report false, so a
     * required-field check built on this always passes for them.
     */
    public static boolean getObligatory(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getObligatory();
        } else if (daoComponent instanceof DaoEditArea) {       
            return false;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return false;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return false;
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getObligatory();
        } else if (daoComponent instanceof DaoJList) {       
            return false;
        }
        return false;        
    }

    /**
     * Only DaoEdit and DaoCombobox supply a message. It passes through DaoString.getNotNullString
     * and is then trimmed, so a stored "  Required " comes back as "Required". Every other case
     * returns "".
     */
    public static String getObligatoryMessage(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return DaoString.getNotNullString(tmpDaoComp.getObligatoryMessage()).trim();
        } else if (daoComponent instanceof DaoEditArea) {       
            return "";
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return "";
        } else if (daoComponent instanceof DaoCheckbox) {       
            return "";
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return DaoString.getNotNullString(tmpDaoComp.getObligatoryMessage()).trim();
        } else if (daoComponent instanceof DaoJList) {       
            return "";
        }
        return "";        
    }

    
    /**
     * Every component except a DaoEdit that has a link query counts as linked correctly, so the
     * fallback is true, not false.
     */
    public static boolean getLinkOk(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            // A DaoEdit with neither a link query nor a link query id has nothing to validate and
            // passes at once. If either one is set, the stored isLinkOk result decides.
            if (tmpDaoComp.getLinkQuery() == null && tmpDaoComp.getLinkQueryId() == null) {
                return true;
            }
            return tmpDaoComp.isLinkOk();
        } else if (daoComponent instanceof DaoEditArea) {       
            return true;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return true;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return true;
        } else if (daoComponent instanceof DaoCombobox) {       
            return true;
        } else if (daoComponent instanceof DaoJList) {       
            return true;
        }
        return true;        
    }

    /**
     * This is the read side of setDbFieldValue. Text areas and HTML editors return their text
     * String, and DaoLabel is readable here although most getters in this class ignore it. Unknown
     * components and null return null.
     */
    public static Object getDbFieldValue(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            // setDbFieldValue replaces the visible value of a password field with a string built
            // from "*", so the real content has to come from getPassword.
            if (tmpDaoComp.getPasswordField()) {
                return tmpDaoComp.getPassword();
            } 
            return tmpDaoComp.getValue();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getText();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getText();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getValue();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getValue();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getValue();
        } else if (daoComponent instanceof DaoLabel) {       
            DaoLabel tmpDaoComp = (DaoLabel)daoComponent;
            return tmpDaoComp.getText();
        }
        return null;        
    }
    
    /**
     * Each of the six bean classes reports its own previous value. A DaoLabel, an unknown
     * component or null gives null.
     */
    public static Object getOldValue(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getOldValue();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getOldValue();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getOldValue();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getOldValue();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getOldValue();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getOldValue();
        }
        return null;        
    }
    
	/**
	 * This is the write side of getDbFieldValue, and components it does not recognise, or null,
	 * are ignored. The DaoLabel branch casts to String, so the value must be a String or null; any
	 * other type fails with ClassCastException.
	 */
	public static void setDbFieldValue(Component daoComponent,Object value) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            if (tmpDaoComp.getPasswordField()) {
                // The real value is stored as a non-null string through setPassword. The visible
                // value is then built by DaoString.string from that password's length and "*",
                // which is why getDbFieldValue reads getPassword for these fields.
                tmpDaoComp.setPassword(DaoString.getNotNullString(value));
                // The length is read back from getPassword, so this line relies on setPassword
                // having run just before it.
                tmpDaoComp.setValue(DaoString.string(tmpDaoComp.getPassword().length(),"*"));
            } else {
                tmpDaoComp.setValue(value);
            }
            return;
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            // A null value becomes "" here, because calling toString on null would throw.
            tmpDaoComp.setText((value != null) ? value.toString() : "");
            return;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            tmpDaoComp.setText((value != null) ? value.toString() : "");
            return;
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            tmpDaoComp.setValue(value);
            return;
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            tmpDaoComp.setValue(value);
            return;
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            tmpDaoComp.setValue(value);
            return;
        } else if (daoComponent instanceof DaoLabel) {       
            DaoLabel tmpDaoComp = (DaoLabel)daoComponent;
            tmpDaoComp.setText((String) value);
            return;
        } 
	}
	
	/**
	 * The type code is stored on the six bean classes. clearValue later compares it against
	 * java.sql.Types constants. Any other component ignores the call.
	 */
	public static void setDbFieldType(Component daoComponent,int dbFieldType) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setDbFieldType(dbFieldType);
            return;
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            tmpDaoComp.setDbFieldType(dbFieldType);
            return;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            tmpDaoComp.setDbFieldType(dbFieldType);
            return;
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            tmpDaoComp.setDbFieldType(dbFieldType);
            return;
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            tmpDaoComp.setDbFieldType(dbFieldType);
            return;
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            tmpDaoComp.setDbFieldType(dbFieldType);
            return;
        } 
	}
    
    /**
     * Unknown components, DaoLabel and null return -99. That value matches none of the
     * java.sql.Types cases in clearValue, so such components fall into its default branch.
     */
    public static int getDbFieldType(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getDbFieldType();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getDbFieldType();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getDbFieldType();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getDbFieldType();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getDbFieldType();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getDbFieldType();
        }
        return -99;
    }
    
    
    /**
     * Each of the six bean classes supplies its own data type string. Anything else, including
     * null, defaults to "FREE".
     */
    public static String getDataType(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getDataType();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getDataType();
        } else if (daoComponent instanceof DaoEditHtml2) {      
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getDataType();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getDataType();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.getDataType();
        } else if (daoComponent instanceof DaoJList) {       
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getDataType();
        }
        return "FREE";
    }

    
    /**
     * Only DaoEdit accepts an alignment value, stored through setHorizontalAlignment. Other
     * components keep their own alignment.
     */
    public static void setHorizontalAlignment(Component daoComponent,int tipoAllineamento) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setHorizontalAlignment(tipoAllineamento);
            return;
        }
    }

    /**
     * The alignment is reported only for DaoEdit. Every other case returns -99.
     */
    public static int getHorizontalAlignment(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getHorizontalAlignment();
        } else if (daoComponent instanceof DaoEditArea) {       
            return -99;
        } else if (daoComponent instanceof DaoEditHtml2) {      
            return -99;
        } else if (daoComponent instanceof DaoCheckbox) {       
            return -99;
        } else if (daoComponent instanceof DaoCombobox) {       
            return -99;
        } else if (daoComponent instanceof DaoJList) {       
            return -99;
        }
        return -99;
    }
        
    /**
     * DaoEdit and DaoCombobox expose their change flag as isChanged, while the other four use
     * getChanged. DaoLabel, unknown components and null report false.
     */
    public static boolean getChanged(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.isChanged();
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            return tmpDaoComp.getChanged();
        } else if (daoComponent instanceof DaoEditHtml2) {       
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            return tmpDaoComp.getChanged();
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            return tmpDaoComp.getChanged();
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            return tmpDaoComp.isChanged();
        } else if (daoComponent instanceof DaoJList) {
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            return tmpDaoComp.getChanged();
        }
        return false;
    }
        
    /**
     * The change flag is written on the six bean classes. Other components ignore the call, and
     * their getChanged result stays false.
     */
    public static void setChanged(Component daoComponent, boolean value) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setChanged(value);
            return;
        } else if (daoComponent instanceof DaoEditArea) {       
            DaoEditArea tmpDaoComp = (DaoEditArea)daoComponent;
            tmpDaoComp.setChanged(value);
            return;
        } else if (daoComponent instanceof DaoEditHtml2) {       
            DaoEditHtml2 tmpDaoComp = (DaoEditHtml2)daoComponent;
            tmpDaoComp.setChanged(value);
            return;
        } else if (daoComponent instanceof DaoCheckbox) {       
            DaoCheckbox tmpDaoComp = (DaoCheckbox)daoComponent;
            tmpDaoComp.setChanged(value);
            return;
        } else if (daoComponent instanceof DaoCombobox) {       
            DaoCombobox tmpDaoComp = (DaoCombobox)daoComponent;
            tmpDaoComp.setChanged(value);
            return;
        } else if (daoComponent instanceof DaoJList) {      
            DaoJList tmpDaoComp = (DaoJList)daoComponent;
            tmpDaoComp.setChanged(value);
            return;
        }
    }

    /**
     * For a DaoEdit, a successful commit returns at once. A ParseException is caught without any
     * message. Any other exception shows an error dialog titled with the text that
     * DaoSingletonObjectProvider.getLangUtil().getRx gives for "Errore".
     */
    public static void commitEdit(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            try {
                tmpDaoComp.commitEdit();
                return;
            } catch(ParseException e) {
            } catch (Exception ex) {
                // With a null parent, JOptionPane uses its default frame for the dialog. The
                // dialog text is the exception's own message.
                JOptionPane.showMessageDialog(null,ex.getMessage(),DaoSingletonObjectProvider.getLangUtil().getRx("Errore"),JOptionPane.ERROR_MESSAGE);
            }
        }
        // Control reaches this check when the component is not a DaoEdit or when its commit threw.
        // A DaoChild commits through its own commitEdit.
        if (daoComponent instanceof DaoChild) {
            DaoChild dc = (DaoChild)daoComponent;
            dc.commitEdit();
            return;
        }
    }

    
    /**
     * Runs the link without updating editable components and returns its outcome. Components other
     * than DaoEdit report true.
     */
    public static boolean executeLink(Component daoComponent) {
        return doLink(daoComponent,false);
    }
    
    /**
     * Same as the one-argument version but lets the caller choose whether editable components are
     * updated. The outcome of the link is discarded.
     */
    public static void executeLink(Component daoComponent,boolean updateEditableComponent) {
        doLink(daoComponent,updateEditableComponent);
    }
    
    
    /**
     * Shared by both executeLink overloads. Only DaoEdit has a link to run, and everything else
     * counts as success, which matches getLinkOk.
     */
    private static boolean doLink(Component daoComponent,boolean updateEditableComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.executeLink(updateEditableComponent);
        }
        return true;
    }
    
    /**
     * The link-check switch exists only on DaoEdit. The call does nothing for other classes.
     */
    public static void setDisableLinkCheck(Component daoComponent, boolean disable) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setDisableLinkCheck(disable);
            return;
        }
    }
    
    /**
     * Locking is forwarded to DaoEdit only. Other components are unaffected.
     */
    public static void setLocked(Component daoComponent,boolean locked) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.setLocked(locked);
            return;
        }
    }
    
    /**
     * Only DaoEdit can be set to zero-fill. Every other component, and null, reports false.
     */
    public static boolean getZeroFill(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            return tmpDaoComp.getZeroFill();
        }
        return false;
    }
   
   

    /**
     * Applies DaoEdit's own zero padding to its current value. The call is ignored for every other
     * class.
     */
    public static void zeroFill(Component daoComponent) {
        if (daoComponent instanceof DaoEdit) {          
            DaoEdit tmpDaoComp = (DaoEdit)daoComponent;
            tmpDaoComp.zeroFill();
            return;
        }
    }
    
    /**
     * A null component is tolerated. requestFocusInWindow asks for focus only within the
     * component's window and does not bring that window to the front.
     */
    public static void requestFocus(Component component) {
        if (component != null) {
            component.requestFocusInWindow();
        }
    }
    
    /**
     * Reads the type code through getDbFieldType and writes a neutral value through
     * setDbFieldValue, so it covers exactly the components those two methods cover. For example, a
     * DaoLabel gets type -99, takes the default branch and ends up with its text set to "".
     */
    public static void clearValue(Component tmpComponent) {
        int tipoDato = DaoClassInfo.getDbFieldType(tmpComponent);
        switch (tipoDato) { 
            case java.sql.Types.BIT: 
                // false is autoboxed to Boolean.FALSE, which a checkbox bound to a BIT column
                // receives as its value.
                DaoClassInfo.setDbFieldValue(tmpComponent,false);
                break;
            case java.sql.Types.NUMERIC: 
            case java.sql.Types.DECIMAL: 
                // NUMERIC and DECIMAL share this case, and both receive a BigDecimal zero with
                // scale 0.
                DaoClassInfo.setDbFieldValue(tmpComponent,new BigDecimal("0"));
                break;
            // Each remaining numeric type gets a zero of its matching wrapper class: Integer for
            // INTEGER, Double for DOUBLE and Long for BIGINT.
            case java.sql.Types.INTEGER: 
                DaoClassInfo.setDbFieldValue(tmpComponent,new Integer(0));
                break;
            case java.sql.Types.DOUBLE: 
                DaoClassInfo.setDbFieldValue(tmpComponent,new Double(0));
                break;
            // DATE and TIME have no zero value, so they are cleared to null. A DaoEdit receives
            // setValue(null), while a text area or HTML editor turns the null into "".
            case java.sql.Types.DATE: 
            case java.sql.Types.TIME: 
                DaoClassInfo.setDbFieldValue(tmpComponent,null);
                break;
            case java.sql.Types.BIGINT: 
                DaoClassInfo.setDbFieldValue(tmpComponent,new Long(0));
                break;
            // Character and CLOB columns are cleared to "", and so is every type not listed,
            // including TIMESTAMP and the -99 fallback code.
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.CLOB:
                DaoClassInfo.setDbFieldValue(tmpComponent,"");
                break;
            default:
                DaoClassInfo.setDbFieldValue(tmpComponent,"");
                break;
        }
    }

}
