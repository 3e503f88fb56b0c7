/*
 * A Sferyx HTML editor bound to a database field and embedded in a form. When it is first placed
 * in a component tree it finds its enclosing DaoPane, DaoPaneChild or DaoZoom and registers itself
 * there. Keystrokes and document events on the inner editor pane set a changed flag and, inside a
 * DaoAnagrafica, ask the container to save. Focus events reset or recompute that flag and repaint
 * the background. getChanged compares the current content with the value last passed to setText.
 */
package it.dao.beans;

import it.dao.util.DaoCostantContainer;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

import sferyx.administration.editors.HTMLEditor;

/*
 *
 * Usa l'HtmlEditor di terze parti (Sferyx)
 *
 */
public class DaoEditHtml2 extends HTMLEditor implements Serializable {

    private Logger p_log = new DaoLogger().getLogger(DaoEditHtml2.class);
    /**
     * Enclosing form container; stays null until formHierarchyChanged finds one, so
     * getDaoContainer and handleChange do nothing with it before the editor is attached.
     */
    private DaoPane p_daoContainer;
    private Color p_disabledBackColor = DaoCostantContainer.DAOEDIT_DISABLEDBACKCOLOR;
    private Color p_enabledBackColor = DaoCostantContainer.DAOEDIT_ENABLEDBACKCOLOR;
    private Color p_focusBackColor = DaoCostantContainer.DAOEDIT_FOCUSBACKCOLOR;
    private int p_dbFieldType = -99;
    private String p_dbFieldName = "";
    /**
     * Trimmed text last passed to setText; getChanged compares the current content against it.
     */
    private String p_oldValue = null;
    /**
     * Set by any key or document event, reset when focus is gained, and recomputed from
     * isDocumentEdited when focus is lost.
     */
    private boolean p_valueChanged = false;
    /**
     * One-shot flag: the next focus gain sets p_valueChanged to true instead of clearing it, then
     * clears this flag.
     */
    private boolean p_forceValueChanged = false;
    private String p_dataType = "FREE";

    /*
     *
     *costruttore
     **/
    public DaoEditHtml2() {
        super();
        // The container can only be found once the editor has a parent, so the search runs on
        // hierarchy events, not in the constructor.
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        // dizionario e traduzione dell'interfaccia, se presenti
        if (new File("res/italian.dict").exists()) {
            // Runs only when res/italian.dict exists relative to the working directory; the
            // translation file is not checked and is loaded whenever the dictionary is present.
            this.setExternalDictionaryEncoding("utf-8");
            try {

                URL dictURL = new File("res/italian.dict").toURI().toURL();
                URL uiURL = new File("res/italian-tranlsation.txt").toURI().toURL();

                this.setExternalDictionary(dictURL.toString());
                this.loadInterfaceLanguageFile(uiURL.toString());
            } catch (MalformedURLException ex) {
                // A bad URL is only logged, so construction goes on without the dictionary or
                // translation.
                p_log.error(ex.getMessage());
            }
        }
        // Menu, status bar and rulers are hidden so only the editing area shows inside the form.
        this.setMainMenuVisible(false);
        this.setStatusBarVisible(false);
        this.setShowRulers(false);
        // Listeners go on the internal JEditorPane because that pane, not this wrapper, receives
        // focus, mouse and key events.
        daoInit();
    }

    /*
     *
     *gestisce il cambiamento di gerarchia dei controlli
     **/
    private void formHierarchyChanged(HierarchyEvent evt) {
        // Once a container is stored, later hierarchy events do not search or register again.
        if (p_daoContainer == null) {
            try {
                // cerco il container (pane o daozoom)
                Component tmp;
                // Walks up the parents until it reaches a DaoPane or a DaoPaneChild; if it reaches
                // null, no container is stored and nothing is registered.
                for (tmp = this.getParent(); !(tmp instanceof DaoPane) && !(tmp instanceof DaoPaneChild) && (tmp != null); tmp = tmp.getParent()) {
                }
                // DaoZoom is tested first so that a zoom window is stored and registered as a
                // DaoZoom.
                if (tmp instanceof DaoZoom) {
                    DaoZoom daoz = (DaoZoom) tmp;
                    p_daoContainer = daoz;
                    daoz.addDaoComponent(this);
                } else {
                    if (tmp instanceof DaoPane) {
                        DaoPane daopane = (DaoPane) tmp;
                        p_daoContainer = daopane;
                        daopane.addDaoComponent(this);
                    }
                    if (tmp instanceof DaoPaneChild) {
                        DaoPaneChild daopanecld = (DaoPaneChild) tmp;
                        p_daoContainer = daopanecld;
                        daopanecld.addDaoComponent(this);
                    }
                }
            } catch (NullPointerException | ClassCastException e) {
            }

        }
    }

    /*
     *
     * init
     **/
    private void daoInit() {
        //predispongo eventi focus gestiti dal daoedit, agganciati all'editor interno
        getInternalJEditorPane().addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                super.focusGained(evt);
                // gestisce l'evento focusGained del DaoEditHtml2
                formFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                super.focusGained(evt);
                // gestisce l'evento focusLost del DaoEditHtml2
                formFocusLost(evt);
            }
        });
        getInternalJEditorPane().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                super.mousePressed(evt);
                // gestisce l'evento mousePressed del DaoEditHtml2
                formMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                super.mouseReleased(evt);
                // gestisce l'evento mouseReleased del DaoEditHtml2
                formMouseReleased(evt);
            }
        });
        getInternalJEditorPane().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Only key presses that produce a character count as edits; for example Shift or
                // an arrow key reports CHAR_UNDEFINED and is ignored.
                super.keyPressed(evt);
                // gestisce l'evento keyTyped del DaoEditHtml2
                if (evt.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    formKeyTyped(evt);
                }
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                // gestisce l'evento keyTyped del DaoEditHtml2
                formKeyTyped(evt);
            }
        });
        //
        // keylistener
        //
        getInternalJEditorPane().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                super.keyPressed(evt);
                // gestisce l'evento keyTyped del DaoEditHtml2
                if (evt.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    formKeyTyped(evt);
                }
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                // gestisce l'evento keyTyped del DaoEditHtml2
                formKeyTyped(evt);
            }
        });
    }

    /*
     *
     * gestisce l'evento keyTyped del DaoEditHtml2
     **/
    private void formKeyTyped(KeyEvent evt) {
        handleChange();
    }

    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        // Each document change still goes through the superclass handling before it is marked as a
        // change.
        super.removeUpdate(documentEvent);
        handleChange();
    }

    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        super.insertUpdate(documentEvent);
        handleChange();
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        super.changedUpdate(documentEvent);
        handleChange();
    }

    /*
     *
     *Rileva le modifiche
     **/
    private void handleChange() {
        // Only a DaoAnagrafica container is told that its data needs saving; other containers just
        // see the flag through getChanged.
        if (p_daoContainer instanceof DaoAnagrafica) {
            DaoAnagrafica container = (DaoAnagrafica) p_daoContainer;
            container.setSalvareDati(true);
        }
        p_valueChanged = true;
    }

    /*
     *
     *gestisce l'evento mouseReleased del DaoEditHtml2
     **/
    private void formMouseReleased(MouseEvent evt) {
    }

    /*
     *
     *gestisce l'evento mousePressed del DaoEditHtml2
     **/
    private void formMousePressed(MouseEvent evt) {
    }

    /*
     *
     *gestisce l'evento focusLost del DaoEditHtml2
     **/
    private void formFocusLost(FocusEvent evt) {
        // On focus loss the flag is taken from the editor's own edited state, replacing whatever
        // keys or document events set earlier.
        if (this.isDocumentEdited()) {
            p_valueChanged = true;
        } else {
            p_valueChanged = false;
        }
        //
        // cambiamento di tipo di colore di background
        //
        if (this.isEnabled()) {
            // Puts back the normal background for the current enabled state.
            this.setBackground(p_enabledBackColor);
        } else {
            this.setBackground(p_disabledBackColor);
        }
    }

    /*
     *
     *gestisce l'evento focusGained del DaoEditHtml2
     **/
    private void formFocusGained(FocusEvent evt) {
        // A disabled editor passes focus to the next component, but the flag and the container's
        // current focus component are still updated below.
        if (!this.isEnabled() == true) {
            this.transferFocus();
        }
        // Each focus gain starts a fresh change check unless setForceValueChanged(true) asked for
        // this one to count as changed.
        if (!p_forceValueChanged) {
            p_valueChanged = false;
        } else {
            p_valueChanged = true;
            p_forceValueChanged = false;
        }
        //
        // gestione HiliteField
        //
        if (p_daoContainer instanceof DaoPane) {
            // Tells the pane which field has focus.
            DaoPane curcontainer = (DaoPane) p_daoContainer;
            curcontainer.setCurrentFocusComponent(this);
        }
    }

    /*
     *
     *ottiene il container (DaoPane o DaoZoom)
     **/
    public DaoPane getDaoContainer() {
        // Returns null until the hierarchy search has found a container.
        return (p_daoContainer);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Changing the enabled state also swaps the background, so it matches what formFocusLost
        // would set.
        super.setEnabled(enabled);
        //
        // cambiamento di tipo di colore di background
        //
        if (enabled) {
            this.setBackground(p_enabledBackColor);
        } else {
            this.setBackground(p_disabledBackColor);
        }
    }

    /*
     *
     * Get/Set Properties  *
     **/
    public void setDisabledBackColor(Color color) {
        p_disabledBackColor = color;
    }

    public Color getDisabledBackColor() {
        return (p_disabledBackColor);
    }

    public void setEnabledBackColor(Color color) {
        p_enabledBackColor = color;
    }

    public Color getEnabledBackColor() {
        return (p_enabledBackColor);
    }

    public void setFocusBackColor(Color color) {
        p_focusBackColor = color;
    }

    public Color getFocusBackColor() {
        return (p_focusBackColor);
    }

    public void setDbFieldType(int dbTipo) {
        p_dbFieldType = dbTipo;
    }

    public int getDbFieldType() {
        return (p_dbFieldType);
    }

    public void setDbFieldName(String fieldName) {
        p_dbFieldName = fieldName;
    }

    public String getDbFieldName() {
        return (p_dbFieldName);
    }

    public boolean getChanged() {
        // Null content counts as an empty string, and the text is trimmed the same way setText
        // trimmed p_oldValue.
        String text = DaoString.getNotNullString(this.getContent()).trim();
        // Unchanged only when no event set the flag and the text is the old value or empty: for
        // example "<p> </p>" matches the regex, and "<html> <head></head> <body> </body> </html>"
        // equals the empty skeleton once all whitespace is removed.
        if (!p_valueChanged
                && ((text.equals(this.p_oldValue))
                        || text.matches("(?ms)^<p>\\s*</p>")
                        || text.replaceAll("\\s", "").equals("<html><head></head><body></body></html>"))) {
            return (false);
        } else {
            return (true);
        }
    }

    public void setChanged(boolean value) {
        // Lets callers clear the flag after saving, or force it on.
        p_valueChanged = value;
    }

    // metodo per recuperare il valore vecchio
    public Object getOldValue() {
        return (p_oldValue);
    }

    protected void setForceValueChanged(boolean value) {
        // Takes effect at the next focus gain, where it is used once and cleared.
        p_forceValueChanged = value;
    }

    // metodo per settare il tipo di dato del valore di edit
    public void setDataType(String type) {
        p_dataType = type;
    }

    // metodo per restituire il tipo di dato
    public String getDataType() {
        return (p_dataType);
    }

    /*
     *
     * Get/Set Wrapper Metods  *
     **/
    public String getText() {
        // Returns only the body part of the HTML, while getFullTextContent returns the whole
        // document.
        return this.getBodyContent();
    }

    public String getFullTextContent() {
        return this.getContent();
    }

    public void setText(String text) {
        // Null becomes an empty string, and the text is trimmed before it is stored.
        text = DaoString.getNotNullString(text).trim();
        // Stored before setContent, so p_oldValue is always the trimmed text the caller supplied.
        p_oldValue = text;
        this.setContent(text);
    }

    public Document getDocument() {
        // Delegates to the inner editor pane, the same pane that receives the listeners added in
        // daoInit.
        return getInternalJEditorPane().getDocument();
    }

    public int getCaretPosition() {
        return getInternalJEditorPane().getCaretPosition();
    }
    /*
     *
     * propery
     **/
    public static final String PROP_SAMPLE_PROPERTY = "sampleProperty";}
