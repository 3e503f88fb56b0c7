/*
 * Hosts a JavaScript editor inside an internal frame, with syntax highlighting, completion, live
 * parsing, find and replace, go-to-line, file open and save, and execution of the script. The
 * constructor first builds the mask and menus, then wires the search dialogs, the collapsible
 * panel, the text area, the error strip, the status bar, completion and the parser into the mask's
 * content pane. Menu actions and mask events all work on the shared text area, the current file
 * and the editor's dirty flag. Search components call back into searchEvent, which writes the
 * outcome to the status bar. When a return component is set, OK copies the script into it and
 * closes the frame; otherwise OK is disabled when the frame is shown.
 */
package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.script.DaoScriptClassIndex;
import it.dao.script.DaoScriptImports;
import it.dao.script.DaoScriptTypesFactory;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterJs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.fife.rsta.ac.LanguageSupport;
import org.fife.rsta.ac.LanguageSupportFactory;
import org.fife.rsta.ac.java.buildpath.DirLibraryInfo;
import org.fife.rsta.ac.java.buildpath.JarLibraryInfo;
import org.fife.rsta.ac.js.JavaScriptLanguageSupport;
import org.fife.rsta.ac.js.JavaScriptParser;
import org.fife.rsta.ac.js.PreProcesssingScripts;
import org.fife.rsta.ac.js.SourceCompletionProvider;
import org.fife.rsta.ac.js.ast.TypeDeclarationOptions;
import org.fife.rsta.ac.js.engine.JavaScriptEngineFactory;
import org.fife.rsta.ui.CollapsibleSectionPanel;
import org.fife.rsta.ui.GoToDialog;
import org.fife.rsta.ui.SizeGripIcon;
import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.FindToolBar;
import org.fife.rsta.ui.search.ReplaceDialog;
import org.fife.rsta.ui.search.ReplaceToolBar;
import org.fife.rsta.ui.search.SearchEvent;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rsyntaxtextarea.ErrorStrip;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.TextEditorPane;
import org.fife.ui.rsyntaxtextarea.parser.Parser;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

/**
 * Implements SearchListener because the find and replace dialogs and toolbars are built with this
 * frame as their listener, so every search they start comes back through searchEvent and
 * getSelectedText.
 */
public class DaoScriptEditor extends JInternalFrame implements SearchListener {
    /**
     * Created in setup rather than initComponents, so every handler that touches it relies on the
     * constructor having run both steps.
     */
    private TextEditorPane textArea;
    private CollapsibleSectionPanel csp;
    private FindDialog findDialog;
    private ReplaceDialog replaceDialog;
    private FindToolBar findToolBar;
    private ReplaceToolBar replaceToolBar;
    private StatusBar statusBar;
    /**
     * File last opened or saved; it stays null until then, which makes Salva fall back to the
     * save-as flow.
     */
    private File p_file;
    /**
     * Component that receives the script on OK; null means the editor is used on its own and the
     * OK button is disabled when the frame is shown.
     */
    private JComponent p_returnScriptComponent;
    private DaoMask daoMask1;
    private JMenuBar jMenuBar1;
    private JPopupMenu.Separator jSeparator1;
    private JMenuItem mnuApri;
    private JMenuItem mnuBarraRicerca;
    private JMenuItem mnuBarraSost;
    private JMenu mnuCerca;
    private JMenu mnuFile;
    private JMenuItem mnuSalva;
    private JMenuItem mnuSaveAs;
    private JMenuItem mnuSostituisci;
    private JMenuItem mnuTrova;
    private JMenuItem mnuVaiLinea;
    /**
     * Costruttore
     */
    public DaoScriptEditor() {
        // Must run before setup, because setup adds its components into the daoMask1 content pane
        // created here.
        initComponents();
        setup();
    }
    /**
     * Init componenti form
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jMenuBar1 = new JMenuBar();
        mnuFile = new JMenu();
        mnuApri = new JMenuItem();
        mnuSalva = new JMenuItem();
        mnuSaveAs = new JMenuItem();
        mnuCerca = new JMenu();
        mnuTrova = new JMenuItem();
        mnuSostituisci = new JMenuItem();
        mnuVaiLinea = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        mnuBarraRicerca = new JMenuItem();
        mnuBarraSost = new JMenuItem();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setMinimumSize(new Dimension(400, 300));
        setPreferredSize(new Dimension(700, 500));
        // The OK check runs when the frame is shown, not at construction, so a return component
        // set after the constructor still keeps OK enabled.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        daoMask1.setContainerTitle("Script Editor");
        daoMask1.setShowSearchButton(false);
        // Only the cancel and after-OK events are forwarded; the other mask events are ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        // BorderLayout lets setup put the collapsible panel in the centre, the error strip on the
        // line-end side and the status bar at the bottom.
        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        mnuFile.setText("File");

        mnuApri.setText("Apri");
        mnuApri.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuApriActionPerformed(evt);
            }
        });
        mnuFile.add(mnuApri);

        mnuSalva.setAccelerator(KeyStroke.getKeyStroke(83, InputEvent.CTRL_MASK));
        mnuSalva.setText("Salva");
        mnuSalva.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSalvaActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSalva);

        mnuSaveAs.setText("Salva con nome...");
        mnuSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaveAsActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveAs);

        jMenuBar1.add(mnuFile);

        mnuCerca.setText("Trova");

        mnuTrova.setAccelerator(KeyStroke.getKeyStroke(70, InputEvent.CTRL_MASK));
        mnuTrova.setText("Trova...");
        mnuTrova.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuTrovaActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuTrova);

        mnuSostituisci.setAccelerator(KeyStroke.getKeyStroke(72, InputEvent.CTRL_MASK));
        mnuSostituisci.setText("Sostituisci...");
        mnuSostituisci.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSostituisciActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuSostituisci);

        mnuVaiLinea.setAccelerator(KeyStroke.getKeyStroke(71, InputEvent.CTRL_MASK));
        mnuVaiLinea.setText("Vai a linea...");
        mnuVaiLinea.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuVaiLineaActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuVaiLinea);
        mnuCerca.add(jSeparator1);

        // Same key code as the Trova accelerator plus Shift, so the plain chord opens the dialog
        // and the shifted one opens the toolbar; the replace accelerators follow the same pattern.
        mnuBarraRicerca.setAccelerator(KeyStroke.getKeyStroke(70, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        mnuBarraRicerca.setText("Mostra barra di ricerca");
        mnuBarraRicerca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuBarraRicercaActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuBarraRicerca);

        mnuBarraSost.setAccelerator(KeyStroke.getKeyStroke(72, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        mnuBarraSost.setText("Mostra barra sostituizione testo");
        mnuBarraSost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuBarraSostActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuBarraSost);

        jMenuBar1.add(mnuCerca);

        setJMenuBar(jMenuBar1);

        pack();
    }

    /**
     * Closing with unsaved edits asks first, and answering No leaves the frame open with its text
     * untouched; an unmodified editor closes at once.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        if (textArea.isDirty()) {
            int resp = JOptionPane.showInternalConfirmDialog(this, "Script modificato. Uscire senza salvare?", "Domanda", JOptionPane.YES_NO_OPTION);
            if (resp == JOptionPane.YES_OPTION) {
                this.dispose();
            }
        } else {
            this.dispose();
        }
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Declining the unsaved-changes prompt skips the chooser entirely; otherwise only a file that
     * exists is loaded and becomes the target of later plain saves.
     */
    private void mnuApriActionPerformed(ActionEvent evt) {
        boolean okOpen = true;
        if (textArea.isDirty()) {
            int resp = JOptionPane.showInternalConfirmDialog(this, "Script modificato. Continuare?", "Domanda", JOptionPane.YES_NO_OPTION);
            if (resp != JOptionPane.YES_OPTION){
                okOpen = false;
            }
        }
        if (okOpen){
            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Apri script"));
            // Passing null makes the chooser start in the user's default directory.
            jFileChooser1.setCurrentDirectory(null);
            DaoFileFilterJs filJs = new DaoFileFilterJs();
            jFileChooser1.setFileFilter(filJs);
            if (jFileChooser1.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
                File fil = jFileChooser1.getSelectedFile();
                if (fil.exists()){
                    p_file = fil;
                    try {
                        // The whole file is read with the platform default charset, and the dirty
                        // flag is then cleared so the loaded content counts as unmodified.
                        String content = FileUtils.readFileToString(fil);
                        textArea.setText(content);
                        textArea.setDirty(false);
                    } catch (IOException ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
                    }
                }
            }
        }
    }

    /**
     * With no current file this delegates to save-as; otherwise it overwrites p_file and clears
     * the dirty flag only after the write succeeds.
     */
    private void mnuSalvaActionPerformed(ActionEvent evt) {
        if (p_file == null){
            mnuSaveAsActionPerformed(evt);
        } else {
            try {
                // Writes with the platform default charset, matching the way files are read on
                // open.
                FileUtils.writeStringToFile(p_file, textArea.getText());
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Salvataggio avvenuto.", 3, false, true);
                textArea.setDirty(false);
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * The find and replace dialogs are kept mutually exclusive by hiding the other one before
     * showing this one.
     */
    private void mnuTrovaActionPerformed(ActionEvent evt) {
        if (replaceDialog.isVisible()) {
            replaceDialog.setVisible(false);
        }
        findDialog.setVisible(true);
    }

    private void mnuSostituisciActionPerformed(ActionEvent evt) {
        if (findDialog.isVisible()){
            findDialog.setVisible(false);
        }
        replaceDialog.setVisible(true);
    }

    private void mnuVaiLineaActionPerformed(ActionEvent evt) {
        if (findDialog.isVisible()){
            findDialog.setVisible(false);
        }
        if (replaceDialog.isVisible()) {
            replaceDialog.setVisible(false);
        }
        GoToDialog dialog = new GoToDialog(DaoSingletonObjectProvider.getJMainFrame());
        dialog.setMaxLineNumberAllowed(textArea.getLineCount());
        dialog.setVisible(true);
        int line = dialog.getLineNumber();
        if (line > 0) {
            try {
                textArea.setCaretPosition(textArea.getLineStartOffset(line - 1));
            } catch (BadLocationException ble) {
                // An out-of-range offset only gives the look-and-feel error feedback and prints
                // the trace; the caret is not moved.
                UIManager.getLookAndFeel().provideErrorFeedback(textArea);
                ble.printStackTrace();
            }
        }
    }

    /**
     * Both toolbars were registered as bottom components of csp in setup, so this only has to ask
     * csp to show the find toolbar.
     */
    private void mnuBarraRicercaActionPerformed(ActionEvent evt) {
        csp.showBottomComponent(findToolBar);
    }

    private void mnuBarraSostActionPerformed(ActionEvent evt) {
        csp.showBottomComponent(replaceToolBar);
    }

    /**
     * Appends .js whenever the chosen name lacks that extension, compared case-insensitively. For
     * example, "prova" becomes "prova.js", "prova.txt" becomes "prova.txt.js", and "prova.JS" is
     * kept as it is. If the resulting file exists, declining the overwrite prompt returns without
     * writing. p_file and the dirty flag change only after a successful write, so later plain
     * saves go to this file.
     */
    private void mnuSaveAsActionPerformed(ActionEvent evt) {
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva..."));
        jFileChooser1.setCurrentDirectory(null);
        DaoFileFilterJs filJs = new DaoFileFilterJs();
        jFileChooser1.setFileFilter(filJs);
        if (jFileChooser1.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
            File fil = jFileChooser1.getSelectedFile();
            if (!FilenameUtils.getExtension(fil.getName()).equalsIgnoreCase("js")){
                fil = new File(fil.toString()+".js");
            }
            if (fil.exists()){
                int resp = JOptionPane.showInternalConfirmDialog(this, "File già presente. Sovrascrivere?", "Domanda", JOptionPane.YES_NO_OPTION);
                if (resp != JOptionPane.YES_OPTION){
                    return;
                }
            }
            try {
                FileUtils.writeStringToFile(fil, textArea.getText());
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Salvataggio avvenuto.", 3, false, true);
                p_file = fil;
                textArea.setDirty(false);
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Hands the text to the return component through DaoClassInfo.setDbFieldValue and then closes;
     * without a return component the frame stays open.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Recupero script e chiudo
        if (p_returnScriptComponent != null){
            DaoClassInfo.setDbFieldValue(p_returnScriptComponent, textArea.getText());
            this.dispose();
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Runs on every show event, so OK stays disabled for standalone use, and it is never
     * re-enabled here.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Se non chiamata da altro componente disabilito pulsante ok
        if (p_returnScriptComponent == null){
            daoMask1.setEnableSave(false);
        }
    }//GEN-LAST:event_formComponentShown
    /**
     * Init comp. specifici
     */
    private void setup(){
        // The toolbars must exist before they can be added to csp as bottom components, so the
        // search dialogs are built first.
        initSearchDialogs();
        csp = new CollapsibleSectionPanel();
        daoMask1.getContentPane().add(csp);
        csp.addBottomComponent(findToolBar);
        csp.addBottomComponent(replaceToolBar);

        // Tabs are emulated with four spaces, and code folding is enabled for the scroll pane's
        // gutter to display.
        textArea  = new TextEditorPane();
        textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
        textArea.setAnimateBracketMatching(false);
        textArea.setAutoIndentEnabled(true);
        textArea.setBracketMatchingEnabled(true);
        textArea.setMarkOccurrences(true);
        textArea.setTabsEmulated(true);
        textArea.setTabSize(4);
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);

        RTextScrollPane sp = new RTextScrollPane(textArea);

        csp.add(sp);

        // The strip shows the markers reported by the parser added below along the right edge of
        // the editor.
        ErrorStrip errorStrip = new ErrorStrip(textArea);
        daoMask1.getContentPane().add(errorStrip, BorderLayout.LINE_END);

        statusBar = new StatusBar();
        daoMask1.getContentPane().add(statusBar, BorderLayout.SOUTH);

        // Inizializzo auto completamento
        LanguageSupportFactory lsf = LanguageSupportFactory.get();
        // Registering installs language support on the text area according to its syntax style, so
        // it must come after setSyntaxEditingStyle; the cast assumes the JavaScript support type.
        lsf.register(textArea);
        LanguageSupport support = lsf.getSupportFor(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
        JavaScriptLanguageSupport languageSupport = (JavaScriptLanguageSupport)support;
        // Qui aggiungo jdk e jre
        try {
            // The current runtime's class files are added only when the library can locate a main
            // JRE jar; otherwise the step is skipped.
            if (org.fife.rsta.ac.java.buildpath.LibraryInfo.getMainJreJarInfo() != null) // da Java 9 non c'e' rt.jar
                languageSupport.getJarManager().addCurrentJreClassFileSource();
            // Classi librerie
            List<File> sorgenti = new ArrayList<>(DaoScriptClassIndex.getSources());
            for (String rel : new String[] {"dist/atlantis.jar", "lib/atlantis.jar", "lib/daoapi.jar", "dist/lib/daoapi.jar"}) {
                File f = new File(rel);
                if (f.exists() && !sorgenti.contains(f.getCanonicalFile())) {
                    sorgenti.add(f.getCanonicalFile());
                }
            }
            // A directory source is read as loose class files; any other file is treated as a jar.
            for (File f : sorgenti) {
                if (f.isDirectory()) {
                    languageSupport.getJarManager().addClassFileSource(new DirLibraryInfo(f));
                } else {
                    languageSupport.getJarManager().addClassFileSource(new JarLibraryInfo(f));
                }
            }
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 3, false, true);
        }
        // JavaScriptLanguageSupport non espone il provider: lo ricavo dall'AutoCompletion installata sulla textArea
        SourceCompletionProvider scp;
        try {
            // Calls the protected getAutoCompletionFor reflectively to reach the AutoCompletion
            // installed on this text area, then unwraps its JavaScript provider down to the
            // SourceCompletionProvider. A reflective failure is rethrown unchecked, which makes
            // the constructor fail.
            java.lang.reflect.Method m = org.fife.rsta.ac.AbstractLanguageSupport.class.getDeclaredMethod("getAutoCompletionFor", org.fife.ui.rsyntaxtextarea.RSyntaxTextArea.class);
            m.setAccessible(true);
            scp = ((org.fife.rsta.ac.js.JavaScriptCompletionProvider) ((org.fife.ui.autocomplete.AutoCompletion) m.invoke(languageSupport, textArea)).getCompletionProvider()).getProvider();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        // Ridefinisco i tipi con quelli di it.dao
        if (!(scp.getJavaScriptTypesFactory() instanceof DaoScriptTypesFactory)){
            scp.setJavaScriptEngine(JavaScriptEngineFactory.Instance().getEngineFromCache("JSR223"));
            // Tipi di dato agganciati alle classi it.dao.script
            scp.setJavaScriptTypesFactory(new DaoScriptTypesFactory(scp.getTypesFactory()));
        }
        // An existing preprocessing object is reset rather than replaced, so the import
        // declarations are parsed once more into a clean state instead of piling up on earlier
        // runs.
        PreProcesssingScripts pps = scp.getPreProcessingScripts();
        if (pps == null) {
            pps = new PreProcesssingScripts(scp);
            scp.setPreProcessingScripts(pps);
        } else {
            pps.reset();
        }
        pps.parseScript(DaoScriptImports.buildEditorScript(), new TypeDeclarationOptions("imports", false, true));
        // A separate language support instance, distinct from the one registered above, backs the
        // parser that feeds the error strip.
        JavaScriptLanguageSupport jl = new JavaScriptLanguageSupport();
        // Inizializzo parser
        Parser p = new JavaScriptParser(jl, textArea);
        textArea.addParser(p);
        // Aggiungo pulsante esegui script
        JButton but = new JButton();
        but.setText("Esegui");
        but.setMaximumSize(new Dimension(110, 32));
        but.setToolTipText("Esegue script corrente");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_play.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(e -> {eseguiScript();});
        // Imposto automatismo costruzione commenti js
        String baseScr = DaoScriptImports.buildHelpComment();
        textArea.setText(baseScr);
        textArea.setDirty(false);
    }
    @Override
	public String getSelectedText() {
        return textArea.getSelectedText();
    }
    /**
     * One SearchContext, taken from the find dialog, is shared by both dialogs and both toolbars,
     * so search options set in any of them apply to all four.
     */
    public void initSearchDialogs() {
        findDialog = new FindDialog(DaoSingletonObjectProvider.getJMainFrame(), this);
        replaceDialog = new ReplaceDialog(DaoSingletonObjectProvider.getJMainFrame(), this);
        SearchContext context = findDialog.getSearchContext();
        replaceDialog.setSearchContext(context);
        findToolBar = new FindToolBar(this);
        findToolBar.setSearchContext(context);
        replaceToolBar = new ReplaceToolBar(this);
        replaceToolBar.setSearchContext(context);
    }
    @Override
	public void searchEvent(SearchEvent e) {

        SearchEvent.Type type = e.getType();
        SearchContext context = e.getSearchContext();
        SearchResult result = null;

        switch (type) {
            default:
            case MARK_ALL:
                result = SearchEngine.markAll(textArea, context);
                break;
            case FIND:
                result = SearchEngine.find(textArea, context);
                if (!result.wasFound()) {
                    UIManager.getLookAndFeel().provideErrorFeedback(textArea);
                }
                break;
            case REPLACE:
                result = SearchEngine.replace(textArea, context);
                if (!result.wasFound()) {
                    UIManager.getLookAndFeel().provideErrorFeedback(textArea);
                }
                break;
            case REPLACE_ALL:
                result = SearchEngine.replaceAll(textArea, context);
                JOptionPane.showMessageDialog(null, result.getCount() +
                        " occorrenze sostituite.");
                break;
        }
        String text = null;
        if (result.wasFound()) {
            text = "Testo trovato; " +
                    "occorrenze evidenziate: " + result.getMarkedCount();
        }
        else if (type == SearchEvent.Type.MARK_ALL) {
            if (result.getMarkedCount()>0) {
                text = "occorrenze evidenziate: " + result.getMarkedCount();
            }
            else {
                text = "";
            }
        }
        else {
            text = "Testo non trovato";
        }
        statusBar.setLabel(text);
    }
    /**
     * Shows the message label on the leading side and a size grip on the trailing side, starting
     * with "Pronto".
     */
    private static class StatusBar extends JPanel {
        private final JLabel label;
        public StatusBar() {
            label = new JLabel("Pronto");
            setLayout(new BorderLayout());
            add(label, BorderLayout.LINE_START);
            add(new JLabel(new SizeGripIcon()), BorderLayout.LINE_END);
        }
        public void setLabel(String label) {
            this.label.setText(label);
        }
    }

    /**
     * Evaluates the current text with the shared ScriptEngine on a SwingWorker background thread,
     * so the interface keeps responding while the script runs. Start and end messages go to the
     * main frame. A ScriptException is reported as an error message, and the worker's result is
     * not read.
     */
    private void eseguiScript() {
        ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esecuzione iniziata.", 3, false, true);
                    scriptEngine.eval(textArea.getText());
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Esecuzione terminata.", 3, false, true);
                } catch (ScriptException ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, true);
                }
                return null;
            }
        };
        work.execute();
    }
    /**
     * Imposto il testo
     * @param script
     */
    public void setText(String script){
        textArea.setText(script);
        textArea.setDirty(false);
    }
    /**
     * Ottengo testo script
     * @return
     */
    public String getText(){
        return textArea.getText();
    }
    /**
     * Componente che ritornerà lo script
     * @param component
     */
    public void setReturnScriptContainer(JComponent component){
        p_returnScriptComponent = component;
    }
}
