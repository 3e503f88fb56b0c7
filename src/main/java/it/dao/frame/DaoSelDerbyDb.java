/*
 * Shows a modal dialog where the user picks one Derby database from a pipe-separated string of
 * name/label pairs, for example "db1|Prima|db2|Seconda". The constructor parses the string into a
 * map, loads a list model that shows each label but keeps its name, and preselects the first
 * entry. OK, or a double click on a row, runs conferma, which sets the option to 1, stores the
 * selected name and disposes the dialog. Annulla sets the option to 0. Callers read getOption and
 * getDatabase after the modal setVisible call returns.
 */
package it.dao.frame;

import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class DaoSelDerbyDb extends JDialog {

    /**
     * 0 means no confirmation, 1 means confirmed; conferma sets 1 and only the Annulla button
     * resets it to 0.
     */
    private int p_option = 0;
    private String p_nomeDb = "";
    private HashMap<String, String> p_databases;
    private JButton cmdAnnulla;
    private JButton cmdOk;
    private JScrollPane jScrollPane1;
    private JList<String> lstDb;

    /**
     * Crea nuovo form DaoSelDerbyDb
     *
     * @param dataBases
     */
    public DaoSelDerbyDb(String dataBases) {
        // The dialog is modal and is owned by a new, hidden JDialog rather than by an application
        // frame.
        super(new JDialog(), true);
        initComponents();
        // Popola la lista dei database derby disponibili.
        p_databases = listDb(dataBases);
        DbListModel listModel = new DbListModel();
        // The list follows HashMap iteration order, not the order of the pairs in the input
        // string.
        Iterator<String> keyIterator = p_databases.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // The map key becomes the hidden value that getDatabase returns, and the map value
            // becomes the text shown in the list.
            listModel.addElement(key, p_databases.get(key));
        }
        lstDb.setModel(listModel);
        // Inizialzza la lista
        DefaultListSelectionModel m = new DefaultListSelectionModel();
        // Single selection lets conferma read one index as the whole choice.
        m.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        m.setLeadAnchorNotificationEnabled(false);
        lstDb.setSelectionModel(m);

        // Pre-sceglie il primo record
        if (p_databases.isEmpty()) {
            cmdOk.setEnabled(false);
        } else {
            lstDb.setSelectedIndex(0);
        }

    }

    /**
     * Questo metodo e' chiamato dal costruttore per inizializzare il form.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        lstDb = new JList<String>();
        cmdOk = new JButton();
        cmdAnnulla = new JButton();

        // The window close button does nothing, so the dialog can only be left through OK, Annulla
        // or a double click.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setTitle("Selezione Database");

        lstDb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstDbMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(lstDb);

        cmdOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_ok.png"))); // NOI18N
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        cmdAnnulla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_cancel.png"))); // NOI18N
        cmdAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAnnullaActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(cmdOk)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdAnnulla)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cmdAnnulla)
                .addComponent(cmdOk))
                .addContainerGap())
                );

        setSize(new Dimension(353, 240));
        setLocationRelativeTo(null);
    }

    private void cmdAnnullaActionPerformed(ActionEvent evt) {
        p_option = 0;
        dispose();
    }

    private void cmdOkActionPerformed(ActionEvent evt) {
        conferma();
    }

    private void lstDbMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            conferma();
        }
    }

    public int getOption() {
        return p_option;
    }

    public String getDatabase() {
        return p_nomeDb;
    }

    /**
     * Costruisce la lista hash contenente i database derby disponibili.
     *
     * @param dbString
     * @return
     */
    private HashMap<String, String> listDb(String dbString) {
        HashMap<String, String> result = new HashMap<String, String>();
        // The regex "[|]" matches a literal pipe. For example "a|A|b|B|c" gives five pieces, so
        // the pairs are a→A and b→B and the unpaired "c" is dropped.
        String[] split = dbString.split("[|]");
        // Stepping by two reads pieces in pairs, and the i + 1 bound skips a trailing odd piece. A
        // repeated name overwrites the earlier label.
        for (int i = 0; i + 1 < split.length; i += 2) {
            result.put(DaoString.getNotNullString(split[i]).trim(),
                    DaoString.getNotNullString(split[i + 1]).trim());
        }
        return result;
    }

    /**
     * Se preme ok porta a 1 il valore della conferma e valorizza il nome del database.
     */
    private void conferma() {
        p_option = 1;
        // getValueAt returns the stored name, while getElementAt gives the list only the label.
        p_nomeDb = (String) ((DbListModel) lstDb.getModel()).getValueAt(lstDb.getSelectedIndex());
        dispose();
    }

    /**
     * Custom list model.
     */
    class DbListModel implements ListModel {

        private ArrayList<Object[]> p_data = new ArrayList<Object[]>();

        public int getSize() {
            return p_data.size();
        }

        public Object getElementAt(int index) {
            return p_data.get(index)[1];
        }

        /**
         * Listeners are not kept. This works because the model is filled completely before
         * setModel, and the list reads its size when the model is set.
         */
        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }

        public void addElement(Object value, Object text) {
            p_data.add(new Object[]{value, text});
        }

        public Object getValueAt(int index) {
            return p_data.get(index)[0];
        }
    }
}
