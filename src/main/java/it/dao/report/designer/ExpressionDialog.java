/*
 * Modal editor for a piece of text or, when the expression flag is set, a JasperReports Java
 * expression. In expression mode it adds tabbed lists of the design's fields, non-system
 * parameters, variables and example snippets whose double-click inserts at the caret, plus a
 * Verifica button. That button compiles a reloaded copy of the design holding the expression in a
 * probe text field, on a SwingWorker. Conferma and Ctrl+Enter store the text in result; Annulla,
 * Esc and closing the window leave it null. edit builds the dialog, and showDialog blocks in
 * setVisible until dispose, then returns result.
 */
package it.dao.report.designer;

import it.dao.report.DaoReportRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Editor di espressioni Java con elenchi di campi/parametri/variabili, alcune
 * righe di Esempi e verifica di compilazione.
 */
public class ExpressionDialog extends JDialog {

    // [titolo esempio, espressione da inserire]
    private static final String[][] FUNZIONI = {
        {"Campo vuoto se nullo", "($F{CAMPO} == null ? \"\" : $F{CAMPO})"},
        {"Concatena testi", "$F{CAMPO1} + \" \" + $F{CAMPO2}"},
        {"Condizione (se ... allora ... altrimenti)", "(condizione ? valore_si : valore_no)"},
        {"Confronto testo", "\"valore\".equals($F{CAMPO})"},
        {"Stampa quando: valore diverso da zero",
            "new Boolean($F{CAMPO} != null && $F{CAMPO}.doubleValue() != 0)"},
        {"Stampa quando: testo non vuoto",
            "new Boolean($F{CAMPO} != null && !$F{CAMPO}.trim().isEmpty())"},
        {"Importo formattato",
            "new java.text.DecimalFormat($P{_formato_importi}).format($F{CAMPO})"},
        {"Data formattata",
            "new java.text.SimpleDateFormat($P{_formato_date}).format($F{CAMPO})"},
        {"Pagina corrente", "$V{PAGE_NUMBER}"},
        {"Pagina X di Y (campo calcolato a fine report)",
            "\"Pagina \" + $V{PAGE_NUMBER}"},
        {"Data e ora di stampa", "new java.util.Date()"},
        {"Maiuscolo", "$F{CAMPO}.toUpperCase()"},
        {"Sottoreport nella cartella stampe", "$P{_subreport_dir}+\"/nome_sub.jasper\""},
        {"Logo azienda", "$P{_logo_file}"},
    };

    /**
     * Read for the insert lists and, through a write and reload, for verification; the probe field
     * is added only to the reloaded copy.
     */
    private final JasperDesign design;
    private final boolean expression;
    private final JTextArea textArea = new JTextArea();
    /**
     * Shows verification messages, and is only put on screen in expression mode.
     */
    private final JTextArea errorArea = new JTextArea(4, 40);
    /**
     * Stays null unless the text is confirmed, which is how callers tell cancel from confirm.
     */
    private String result = null;

    public ExpressionDialog(Component parent, String title, String text, JasperDesign design, boolean expression) {
        // APPLICATION_MODAL makes setVisible in showDialog block until the dialog is disposed.
        super(SwingUtilities.getWindowAncestor(parent), title, Dialog.ModalityType.APPLICATION_MODAL);
        this.design = design;
        this.expression = expression;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        textArea.setText(text == null ? "" : text);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        textArea.setLineWrap(true);
        // Long expressions wrap at any character rather than only between words.
        textArea.setWrapStyleWord(false);
        textArea.setTabSize(4);
        JScrollPane spText = new JScrollPane(textArea);

        JComponent center;
        if (expression) {
            JTabbedPane tabs = new JTabbedPane();
            // Entries are stored as ready-to-insert tokens, so a double-click adds $F{name} as
            // shown.
            DefaultListModel<String> fields = new DefaultListModel<String>();
            for (JRField f : design.getFieldsList()) {
                fields.addElement("$F{" + f.getName() + "}");
            }
            DefaultListModel<String> params = new DefaultListModel<String>();
            for (JRParameter param : design.getParametersList()) {
                // System-defined parameters are left out of the list.
                if (!param.isSystemDefined()) {
                    params.addElement("$P{" + param.getName() + "}");
                }
            }
            DefaultListModel<String> vars = new DefaultListModel<String>();
            for (JRVariable variable : design.getVariablesList()) {
                vars.addElement("$V{" + variable.getName() + "}");
            }
            // The Esempi list shows only the titles; insertList receives FUNZIONI so a
            // double-click inserts the matching expression from the second column.
            DefaultListModel<String> funz = new DefaultListModel<String>();
            for (String[] f : FUNZIONI) {
                funz.addElement(f[0]);
            }
            tabs.addTab("Campi", insertList(fields, null));
            tabs.addTab("Parametri", insertList(params, null));
            tabs.addTab("Variabili", insertList(vars, null));
            tabs.addTab("Esempi", insertList(funz, FUNZIONI));
            tabs.setPreferredSize(new Dimension(260, 300));
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, spText, tabs);
            // A resize weight of 1 gives any extra width to the text area, not the lists.
            split.setResizeWeight(1);
            split.setDividerLocation(470);
            center = split;
        } else {
            center = spText;
        }

        JPanel south = new JPanel(new BorderLayout());
        // In plain text mode the south panel holds only the buttons.
        if (expression) {
            errorArea.setEditable(false);
            errorArea.setLineWrap(true);
            errorArea.setWrapStyleWord(true);
            errorArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
            errorArea.setBackground(new Color(250, 250, 245));
            JLabel hint = new JLabel("<html>Espressione Java: campi <b>$F{...}</b>, "
                    + "parametri <b>$P{...}</b>, variabili <b>$V{...}</b>; "
                    + "i testi vanno fra virgolette. Doppio clic sull'elenco per inserire.</html>");
            hint.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            south.add(hint, BorderLayout.NORTH);
            south.add(new JScrollPane(errorArea), BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (expression) {
            JButton verify = new JButton("Verifica");
            verify.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    verify();
                }
            });
            buttons.add(verify);
        }
        JButton ok = new JButton("Conferma");
        // Storing the text before dispose matters: showDialog returns once disposed and reads
        // result.
        ok.addActionListener(e -> {
            result = textArea.getText();
            dispose();
        });
        JButton cancel = new JButton("Annulla");
        // Cancel only disposes, so result stays null.
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        south.add(buttons, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // With no default button, Enter in the text area inserts a newline instead of confirming.
        getRootPane().setDefaultButton(null);
        // ESC chiude, ctrl+invio conferma (invio normale va a capo nel testo).
        getRootPane().registerKeyboardAction(e -> dispose(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Ctrl+Enter is bound in the text area's own input map and clicks Conferma, so it takes
        // the same path as the button.
        textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                java.awt.event.InputEvent.CTRL_DOWN_MASK), "conferma");
        textArea.getActionMap().put("conferma", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ok.doClick();
            }
        });

        setSize(expression ? 780 : 560, expression ? 480 : 360);
        setLocationRelativeTo(parent);
    }

    /**
     * With values null the displayed entry itself is inserted; otherwise row idx of values, column
     * 1, is used, so values must list rows in the same order as the model.
     */
    private JScrollPane insertList(final DefaultListModel<String> model, final String[][] values) {
        final JList<String> list = new JList<String>(model);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int idx = list.getSelectedIndex();
                    // A negative index means nothing is selected, and then nothing is inserted.
                    if (idx >= 0) {
                        insert(values != null ? values[idx][1] : model.get(idx));
                    }
                }
            }
        });
        return new JScrollPane(list);
    }

    private void insert(String s) {
        // Replaces any selected text, or inserts at the caret, then returns focus so typing can go
        // on.
        textArea.replaceSelection(s);
        textArea.requestFocusInWindow();
    }

    private void verify() {
        // The text is read on the event thread before the worker starts, so the background code
        // never touches the Swing component.
        final String expr = textArea.getText();
        errorArea.setText("Verifica in corso...");
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                // Blank input is reported without building or compiling anything.
                if (expr.trim().isEmpty()) {
                    return "Espressione vuota.";
                }
                JasperDesign copy = DaoReportRepository.loadDesign(
                        DaoReportRepository.writeDesign(design));
                JRDesignBand band = null;
                // The expression is placed in the first detail band, or in a new 10 px band when
                // the detail section has none.
                JRDesignSection det = (JRDesignSection) copy.getDetailSection();
                if (det.getBands().length > 0) {
                    band = (JRDesignBand) det.getBands()[0];
                } else {
                    band = new JRDesignBand();
                    band.setHeight(10);
                    det.addBand(band);
                }
                JRDesignTextField tf = new JRDesignTextField(copy);
                tf.setWidth(10);
                // Height is clamped to the band, between 1 and 10: a 4 px band gives 4, a 0 px
                // band gives 1.
                tf.setHeight(Math.max(1, Math.min(10, band.getHeight())));
                tf.setExpression(ElementFactory.expr(expr));
                band.addElement(tf);
                try {
                    // Only compile failures are caught here and turned into text; errors while
                    // writing or reloading the design reach done through get.
                    DaoReportRepository.compile(copy);
                    return "Espressione corretta.";
                } catch (Exception ex) {
                    return DesignerUtil.errorText(ex);
                }
            }

            @Override
            protected void done() {
                // done runs on the event thread; if doInBackground threw, get rethrows and that
                // error's text is shown instead.
                try {
                    errorArea.setText(get());
                } catch (Exception ex) {
                    errorArea.setText(DesignerUtil.errorText(ex));
                }
                // Moves the caret to the start so a long message is shown from its first line.
                errorArea.setCaretPosition(0);
            }
        }.execute();
    }

    /** Apre, blocca fino alla chiusura e restituisce il testo (o null). */
    public String showDialog() {
        setVisible(true);
        return result;
    }

    /**
     * Builds the dialog and blocks until it closes; returns the confirmed text, or null on cancel.
     */
    public static String edit(Component parent, String title, String text, JasperDesign design, boolean expression) {
        return new ExpressionDialog(parent, title, text, design, expression).showDialog();
    }
}
