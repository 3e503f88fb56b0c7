/*
 * A JavaBeans property editor that offers six fixed key-mask names as choice tags and turns the
 * chosen name into Java source text naming the matching DaoEdit constant, so a builder tool can
 * write that constant into generated code.
 */
package it.dao.beans;

import java.beans.PropertyEditorSupport;

/**
 * Class DaoEditKeyMaskPropertyEditor.
 */
public class DaoEditKeyMaskPropertyEditor extends PropertyEditorSupport {

    public DaoEditKeyMaskPropertyEditor() {
        super();
    }

    public String getJavaInitializationString() {
        // The value is cast to String and compared with equals, so a null or non-String value
        // throws instead of reaching the fallback.
        String valore = (String) getValue();
        if (valore.equals("FREE")) {
            return ("it.dao.beans.DaoEdit.KEYMASK_FREE");
        } else if (valore.equals("NUMERIC_INT")) {
            return ("it.dao.beans.DaoEdit.KEYMASK_NUMERIC_INT");
        } else if (valore.equals("NUMERIC_REAL")) {
            return ("it.dao.beans.DaoEdit.KEYMASK_NUMERIC_REAL");
        } else if (valore.equals("NUMERIC_ID")) {
            return ("it.dao.beans.DaoEdit.KEYMASK_NUMERIC_ID");
        } else if (valore.equals("USER DEFINED")) {
            // The tag is spelled with a space, but the constant name has none.
            return ("it.dao.beans.DaoEdit.KEYMASK_USERDEFINED");
        } else if (valore.equals("DATE")) {
            return ("it.dao.beans.DaoEdit.KEYMASK_DATE");
        }
        // Any string outside the tags yields this literal instead of a constant.
        return ("???");
    }

    /**
     * These must match the compared strings exactly; a tag without a branch above produces the
     * fallback literal.
     */
    public String[] getTags() {
        String[] retValue = new String[]{
            "FREE",
            "NUMERIC_INT",
            "NUMERIC_REAL",
            "NUMERIC_ID",
            "USER DEFINED",
            "DATE"
        };
        return (retValue);
    }
}
