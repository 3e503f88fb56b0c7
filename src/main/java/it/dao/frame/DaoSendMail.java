/*
 * Composes and sends an HTML email from an internal frame. It has three recipient fields (A, CC,
 * CCN), a subject, a rich-text body, up to six file attachments, and an address book tab filled
 * from the database. The mask's load event stores the connection and reads the current user's
 * SYS_USER row. That row supplies the signature placed in the body and, later, every SMTP setting.
 * The same event then fills the address table on a background worker. Toggle buttons and the
 * filter text rebuild the address query through caricaIndirizzi, while the insert buttons or a
 * double-click append the selected rows' email column to a recipient field. The mask's OK event
 * calls invia, which sends through eseguiInvio on a SwingWorker; on success it closes the frame
 * and runs the optional p_onSend callback.
 */
package it.dao.frame;

import it.dao.beans.DaoEdit;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnEmailContents;
import it.dao.data.entity.FrwEnUser;
import it.dao.mail.DaoMailSender;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import org.apache.commons.io.FilenameUtils;

/**
 * Finestra per l'invio e-mail
 */
@SuppressWarnings("rawtypes")
public class DaoSendMail extends javax.swing.JInternalFrame
{

    public static final long serialVersionUID = 1L;

    /**
     * Taken from the mask in the load event and null before it, so caricaIndirizzi must not run
     * before daoMask1DaoEventLoad has stored it.
     */
    private Connection p_connection;

    /**
     * Rows of the last address query, in the column order of the SELECT, so index 3 is the email
     * read by aggiungiDestinatario. It starts as an empty list and is replaced only when
     * executeQuery returns a non-null result set; otherwise the previous rows stay.
     */
    private DaoList p_listaIndirizzi = new DaoList();
    /**
     * Created in the load event before the first caricaIndirizzi call, which needs it to exist
     * because it calls setData on it unconditionally.
     */
    private DaoVectorResultSetTableModel p_model;

    /**
     * Initial value for the A field, copied into txtA only during the load event, so setRecipientA
     * has to be called before the mask loads to have any effect.
     */
    private String p_recipientA = "";
    /**
     * Preset subject, also read only at load. A null value makes the load event show the
     * placeholder text "(Oggetto...)" instead.
     */
    private String p_oggetto = null;

    /**
     * The SYS_USER row of the logged-in user as a column-name map, filled at load. eseguiInvio
     * reads the SMTP host, port, sender, auth and flag columns from it and throws an error message
     * when it is null.
     */
    private Hashtable p_htUser = null;

    /**
     * Path of the last file chosen in addAttachment, reused as the starting location of the next
     * chooser; it lives only as long as this frame.
     */
    private String p_lastDir = null;

    /**
     * Optional action set through setOnSend; the worker's done() runs it on the event thread, only
     * after a send that raised no exception.
     */
    private Runnable p_onSend;



    /**
     * Creates new form DaoSendMail
     */
    public DaoSendMail()
    {
        // initComponents must run first because it creates daoTable1 and every other widget;
        // before it they are all null.
        this.initComponents();
        this.daoTable1.setSortable(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // The widgets are created before any of them is configured, because listeners, focus
        // settings and the layouts below refer to each other.
        daoMask1 = new it.dao.beans.DaoMask();
        txtA = new it.dao.beans.DaoEdit();
        txtCC = new it.dao.beans.DaoEdit();
        txtCCN = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtOggetto = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        daoTabbedPane2 = new it.dao.beans.DaoTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtAtt1 = new it.dao.beans.DaoEdit();
        txtAtt1Name = new it.dao.beans.DaoEdit();
        cmdAtt1 = new it.dao.beans.DaoButton();
        jLabel2 = new javax.swing.JLabel();
        txtAtt2 = new it.dao.beans.DaoEdit();
        txtAtt2Name = new it.dao.beans.DaoEdit();
        cmdAtt2 = new it.dao.beans.DaoButton();
        jLabel3 = new javax.swing.JLabel();
        txtAtt3 = new it.dao.beans.DaoEdit();
        txtAtt3Name = new it.dao.beans.DaoEdit();
        cmdAtt3 = new it.dao.beans.DaoButton();
        jLabel9 = new javax.swing.JLabel();
        txtAtt4 = new it.dao.beans.DaoEdit();
        txtAtt4Name = new it.dao.beans.DaoEdit();
        cmdAtt4 = new it.dao.beans.DaoButton();
        jLabel10 = new javax.swing.JLabel();
        txtAtt5 = new it.dao.beans.DaoEdit();
        txtAtt5Name = new it.dao.beans.DaoEdit();
        cmdAtt5 = new it.dao.beans.DaoButton();
        jLabel11 = new javax.swing.JLabel();
        txtAtt6 = new it.dao.beans.DaoEdit();
        txtAtt6Name = new it.dao.beans.DaoEdit();
        cmdAtt6 = new it.dao.beans.DaoButton();
        txtContent = new it.dao.beans.DaoEditHtml2();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        cmdCli = new javax.swing.JToggleButton();
        cmdFor = new javax.swing.JToggleButton();
        cmdCon = new javax.swing.JToggleButton();
        cmdConSogg = new javax.swing.JToggleButton();
        jLabel5 = new javax.swing.JLabel();
        txtFiltra = new it.dao.beans.DaoEdit();
        cmdEseguiFiltro = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        jPanel4 = new javax.swing.JPanel();
        txtInserisciA = new javax.swing.JButton();
        txtInserisciCC = new javax.swing.JButton();
        txtInserisciCCN = new javax.swing.JButton();
        txtRimuoviFiltro = new javax.swing.JButton();
        jLabel12 = new javax.swing.JLabel();
        cmbTestiEmail = new it.dao.beans.DaoCombobox();
        daoButton1 = new it.dao.beans.DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The mask's OK button is labelled to send and Cancel to exit. OK ends in the AfterOk
        // event, which calls invia, and Cancel ends in daoMask1DaoEventCancel, which disposes the
        // frame.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Invia");
        daoMask1.setContainerTitle("Invia posta");
        // Sets txtA as the mask's first focus component.
        daoMask1.setFirstComponentFocus(txtA);
        daoMask1.setShowTopBar(false);
        // Only the Cancel, Load and AfterOk events are forwarded to handlers; the search,
        // before-OK and ready callbacks are left empty on purpose so the mask's defaults apply.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        txtA.setAllCaps(false);
        txtA.setDbFieldName("A");

        txtCC.setAllCaps(false);
        txtCC.setDbFieldName("CC");

        txtCCN.setAllCaps(false);
        txtCCN.setDbFieldName("CCN");

        jLabel4.setText("Oggetto:");

        txtOggetto.setAllCaps(false);

        jLabel6.setText("A:");

        jLabel7.setText("CC:");

        jLabel8.setText("CCN:");

        jLabel1.setText("Allegato:");

        // Each attachment row pairs a path field (txtAttN) with an optional display-name field
        // (txtAttNName). eseguiInvio attaches the path under the display name when one is typed,
        // and otherwise under the file name taken from the path.
        txtAtt1.setAllCaps(false);
        txtAtt1.setDbFieldName("ATT1");

        txtAtt1Name.setAllCaps(false);
        txtAtt1Name.setDbFieldName("ATT1");

        cmdAtt1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/TreeOpen.png"))); // NOI18N
        // Each folder button opens the file chooser for its own path field through addAttachment;
        // the six handlers differ only in the target field.
        cmdAtt1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAtt1ActionPerformed(evt);
            }
        });

        jLabel2.setText("Allegato:");

        txtAtt2.setAllCaps(false);
        txtAtt2.setDbFieldName("ATT2");

        txtAtt2Name.setAllCaps(false);
        txtAtt2Name.setDbFieldName("ATT1");

        cmdAtt2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/TreeOpen.png"))); // NOI18N
        cmdAtt2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAtt2ActionPerformed(evt);
            }
        });

        jLabel3.setText("Allegato:");

        txtAtt3.setAllCaps(false);
        txtAtt3.setDbFieldName("ATT3");

        txtAtt3Name.setAllCaps(false);
        txtAtt3Name.setDbFieldName("ATT1");

        cmdAtt3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/TreeOpen.png"))); // NOI18N
        cmdAtt3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAtt3ActionPerformed(evt);
            }
        });

        jLabel9.setText("Allegato:");

        txtAtt4.setAllCaps(false);
        txtAtt4.setDbFieldName("ATT3");

        txtAtt4Name.setAllCaps(false);
        txtAtt4Name.setDbFieldName("ATT1");

        cmdAtt4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/TreeOpen.png"))); // NOI18N
        cmdAtt4.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAtt4ActionPerformed(evt);
            }
        });

        jLabel10.setText("Allegato:");

        txtAtt5.setAllCaps(false);
        txtAtt5.setDbFieldName("ATT3");

        txtAtt5Name.setAllCaps(false);
        txtAtt5Name.setDbFieldName("ATT1");

        cmdAtt5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/TreeOpen.png"))); // NOI18N
        cmdAtt5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAtt5ActionPerformed(evt);
            }
        });

        jLabel11.setText("Allegato:");

        txtAtt6.setAllCaps(false);
        txtAtt6.setDbFieldName("ATT3");

        txtAtt6Name.setAllCaps(false);
        txtAtt6Name.setDbFieldName("ATT1");

        cmdAtt6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/TreeOpen.png"))); // NOI18N
        cmdAtt6.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAtt6ActionPerformed(evt);
            }
        });

        txtContent.setEditable(true);
        // Passes a comma-separated list of toolbar item names that the HTML body editor should
        // hide.
        txtContent.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");

        // Gives the body editor the platform's default arrow cursor.
        this.txtContent.setCustomEditorCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        // Hides the body editor's status bar.
        txtContent.setStatusBarVisible(false);

        // The Email tab has the body editor on top, stretching in both directions, followed by six
        // rows of label, path field, name field and chooser button.
        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(txtContent, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(txtAtt1, javax.swing.GroupLayout.DEFAULT_SIZE, 878, Short.MAX_VALUE)
                            .addComponent(txtAtt2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt6, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtAtt1Name, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addComponent(txtAtt2Name, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt3Name, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt4Name, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt5Name, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtAtt6Name, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(cmdAtt6, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(cmdAtt5, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(cmdAtt2, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmdAtt3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(cmdAtt1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmdAtt4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addGap(22, 22, 22))))
        );
        // Vertically the body editor starts at 229 pixels and takes any extra height, while the
        // six attachment rows keep their preferred heights.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(txtContent, javax.swing.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtAtt1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtAtt1Name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdAtt1, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtAtt2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(txtAtt2Name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdAtt2, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtAtt3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(txtAtt3Name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdAtt3, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(txtAtt4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtAtt4Name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10)
                            .addComponent(txtAtt5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtAtt5Name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(cmdAtt4, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(cmdAtt5, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(cmdAtt6, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(txtAtt6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtAtt6Name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(13, 13, 13))
        );

        // The first tab holds the message body and attachments, and the second tab ("Rubrica",
        // added below) holds the address book.
        daoTabbedPane2.addTab("Email", jPanel5);

        // Each of the four toggle buttons reloads the address list when clicked. caricaIndirizzi
        // reads their selected states to decide which subject groups and contact rows the query
        // returns.
        cmdCli.setText("Clienti");
        cmdCli.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCliActionPerformed(evt);
            }
        });
        jPanel3.add(cmdCli);

        cmdFor.setText("Fornitori");
        cmdFor.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdForActionPerformed(evt);
            }
        });
        jPanel3.add(cmdFor);

        cmdCon.setText("Contatti");
        cmdCon.setToolTipText("Anagrafiche che non sono ne clienti ne fornitori");
        cmdCon.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdConActionPerformed(evt);
            }
        });
        jPanel3.add(cmdCon);

        cmdConSogg.setText("Contatti soggetto");
        cmdConSogg.setToolTipText("Contatti all'interno di ogni soggetto");
        cmdConSogg.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdConSoggActionPerformed(evt);
            }
        });
        jPanel3.add(cmdConSogg);

        jLabel5.setText("Filtra per");

        // Runs the address query again with the current filter text.
        cmdEseguiFiltro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_filter_t.png"))); // NOI18N
        cmdEseguiFiltro.setText("Esegui");
        cmdEseguiFiltro.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdEseguiFiltroActionPerformed(evt);
            }
        });

        // Only double-clicks act here, by appending the selected rows to the A field; a single
        // click just changes the selection.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(daoTable1);

        // One row and three columns with a 3-pixel horizontal gap, so the three insert buttons
        // share the width equally.
        jPanel4.setLayout(new java.awt.GridLayout(1, 3, 3, 0));

        // The three insert buttons append the selected rows' email addresses to A, CC and CCN
        // respectively, all through aggiungiDestinatario.
        txtInserisciA.setText("Inserisci come A");
        txtInserisciA.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtInserisciAActionPerformed(evt);
            }
        });
        jPanel4.add(txtInserisciA);

        txtInserisciCC.setText("Inserisci come CC");
        txtInserisciCC.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtInserisciCCActionPerformed(evt);
            }
        });
        jPanel4.add(txtInserisciCC);

        txtInserisciCCN.setText("Inserisci come CCN");
        txtInserisciCCN.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtInserisciCCNActionPerformed(evt);
            }
        });
        jPanel4.add(txtInserisciCCN);

        // Clears the filter text and reloads, bringing back the unfiltered list for the current
        // toggle states.
        txtRimuoviFiltro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_undo_t.png"))); // NOI18N
        txtRimuoviFiltro.setText("Rimuovi");
        txtRimuoviFiltro.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtRimuoviFiltroActionPerformed(evt);
            }
        });

        // The address book tab puts the toggle buttons, the filter field and its two buttons in
        // one row, the scrolling table below them, and the insert buttons right-aligned at the
        // bottom.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtFiltra, javax.swing.GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdEseguiFiltro)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtRimuoviFiltro))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(txtFiltra, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdEseguiFiltro, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtRimuoviFiltro))
                    .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Adds jPanel2 as the second tab, labelled "Rubrica".
        daoTabbedPane2.addTab("Rubrica", jPanel2);

        jLabel12.setText("Testo predefinto");

        // The combo's items come from the query registered under this id, and its selected value
        // is the key that daoButton1ActionPerformed passes to FrwEnEmailContents.
        cmbTestiEmail.setListDataValueQueryId("TESTO_MAIL_CMB");

        // Inserts the text chosen in the combo into the message body.
        daoButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_text_t.png"))); // NOI18N
        daoButton1.setText("Inserisci Testo");
        daoButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                daoButton1ActionPerformed(evt);
            }
        });

        // The mask's content pane stacks the A field, then CC and CCN on one shared row, then the
        // subject, then the predefined-text combo and its button; the tabbed pane takes the
        // remaining height.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7)
                            .addComponent(jLabel12))
                        .addGap(23, 23, 23)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtOggetto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtA, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCC, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCCN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(cmbTestiEmail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(txtCCN, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtOggetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoButton1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel12)
                        .addComponent(cmbTestiEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the centre of the internal frame.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Sets the frame's initial size to 1201 by 610 pixels.
        setSize(new java.awt.Dimension(1201, 610));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clearing the filter first matters because caricaIndirizzi reads txtFiltra. With an empty
     * filter the LIKE pattern becomes "%%", which matches every non-null subject name.
     */
    private void txtRimuoviFiltroActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtRimuoviFiltroActionPerformed
    {//GEN-HEADEREND:event_txtRimuoviFiltroActionPerformed
        this.txtFiltra.setValue("");
        this.caricaIndirizzi();

    }//GEN-LAST:event_txtRimuoviFiltroActionPerformed

    /**
     * Runs synchronously on the event dispatch thread, as all these action handlers do, so the
     * window waits until the query finishes.
     */
    private void cmdEseguiFiltroActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdEseguiFiltroActionPerformed
    {//GEN-HEADEREND:event_cmdEseguiFiltroActionPerformed
        this.caricaIndirizzi();

    }//GEN-LAST:event_cmdEseguiFiltroActionPerformed

    /**
     * Appends the selected rows' addresses to CCN.
     */
    private void txtInserisciCCNActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtInserisciCCNActionPerformed
        this.aggiungiDestinatario(txtCCN);
    }//GEN-LAST:event_txtInserisciCCNActionPerformed

    private void txtInserisciCCActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtInserisciCCActionPerformed
    {//GEN-HEADEREND:event_txtInserisciCCActionPerformed


        // Appends the selected rows' addresses to CC.
        this.aggiungiDestinatario(txtCC);

    }//GEN-LAST:event_txtInserisciCCActionPerformed

    private void txtInserisciAActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtInserisciAActionPerformed
    {//GEN-HEADEREND:event_txtInserisciAActionPerformed

        // Appends the selected rows' addresses to A, the same action as a double-click on the
        // table.
        this.aggiungiDestinatario(txtA);
    }//GEN-LAST:event_txtInserisciAActionPerformed

    private void cmdAtt3ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAtt3ActionPerformed
    {//GEN-HEADEREND:event_cmdAtt3ActionPerformed


        // Chooses the file for attachment row 3.
        this.addAttachment(txtAtt3);

    }//GEN-LAST:event_cmdAtt3ActionPerformed

    private void cmdAtt2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAtt2ActionPerformed
    {//GEN-HEADEREND:event_cmdAtt2ActionPerformed

        // Chooses the file for attachment row 2.
        this.addAttachment(txtAtt2);
    }//GEN-LAST:event_cmdAtt2ActionPerformed

    private void cmdAtt1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAtt1ActionPerformed
    {//GEN-HEADEREND:event_cmdAtt1ActionPerformed

        // Chooses the file for attachment row 1.
        this.addAttachment(txtAtt1);

    }//GEN-LAST:event_cmdAtt1ActionPerformed

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk

        // The frame stays open here; invia closes it only after the worker reports a send without
        // errors.
        this.invia();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad

        // Stores the connection before anything queries, because caricaIndirizzi uses p_connection
        // and the worker started at the end of this method needs it.
        this.p_connection = this.daoMask1.getConnection();

        // Shows the preset subject from setOggetto, or the placeholder when none was set.
        if (p_oggetto != null)
            txtOggetto.setValue(p_oggetto);
        else
            txtOggetto.setValue("(Oggetto...)");

        //Preleva impostazioni e-mail mittente
        DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
        // Looks up the user row by US_ID, bound as a parameter from the main frame's current
        // username.
        DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), "SELECT * FROM SYS_USER WHERE US_ID=? ");

        dq.addParameter(1, mn.getUsername());

        // The whole row is kept because eseguiInvio reads its SMTP columns later. When the lookup
        // yields null, no signature is added and sending later fails with the "settings not found"
        // message.
        p_htUser = dq.getRowHasHashtable();

        if (p_htUser != null)
        {
            // The body starts with four line breaks above the signature column, so the user can
            // type above the signature. getNotNullString wraps the column value in case it is
            // empty.
            this.txtContent.setText("<br /><br /><br /><br />" + DaoString.getNotNullString(p_htUser.get("US_FIRMA_EMAIL")));
        }

        //Carica lista indirizzi
        this.cmdCli.setSelected(true);
        // Selecting all four toggles makes the first load include clients, suppliers, other
        // subjects and contact rows. Calling setSelected programmatically fires no ActionEvent, so
        // these lines do not trigger four extra reloads.
        this.cmdFor.setSelected(true);
        this.cmdCon.setSelected(true);
        this.cmdConSogg.setSelected(true);

        //Imposta la DaoTable in multiselezione.
        this.daoTable1.setRowSelectionAllowed(true);
        // Rows only, with multiple-interval selection, so that one insert click can append several
        // addresses at once.
        this.daoTable1.setColumnSelectionAllowed(false);
        this.daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        this.daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // The five headers match the five columns of the address SELECT in order: code, subject
        // name, contact name, email and role.
        this.p_model = new DaoVectorResultSetTableModel();
        this.p_model.setColumnsName(new String[]
        {
            "Codice", "Soggetto", "Contatto", "E-mail", "Ruolo"
        });

        // Copies the recipient preset by setRecipientA into the A field.
        this.txtA.setValue(this.p_recipientA);

        // The first address load runs on a SwingWorker so the frame can appear before the query
        // ends; later reloads from the buttons run on the event thread.
        SwingWorker w = new SwingWorker()
        {
            protected Object doInBackground() throws Exception
            {
                caricaIndirizzi();
                return null;
            }
        };
        w.execute();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel

        // Closes the frame without sending and without running p_onSend.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_daoTable1MouseClicked
    {//GEN-HEADEREND:event_daoTable1MouseClicked

        // A getClickCount() of 2 identifies a double-click, which appends the selected rows to A.
        if (evt.getClickCount() == 2)
        {

            this.aggiungiDestinatario(txtA);
        }
    }//GEN-LAST:event_daoTable1MouseClicked

    private void cmdCliActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCliActionPerformed
    {//GEN-HEADEREND:event_cmdCliActionPerformed
        // Reloads using the new selected state of the toggle button; the other three toggle
        // handlers do the same.
        caricaIndirizzi();
    }//GEN-LAST:event_cmdCliActionPerformed

    private void cmdForActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdForActionPerformed
    {//GEN-HEADEREND:event_cmdForActionPerformed

        caricaIndirizzi();
    }//GEN-LAST:event_cmdForActionPerformed

    private void cmdConActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdConActionPerformed
    {//GEN-HEADEREND:event_cmdConActionPerformed

        caricaIndirizzi();
    }//GEN-LAST:event_cmdConActionPerformed

    private void cmdConSoggActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdConSoggActionPerformed
    {//GEN-HEADEREND:event_cmdConSoggActionPerformed

        caricaIndirizzi();
    }//GEN-LAST:event_cmdConSoggActionPerformed

    private void cmdAtt4ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAtt4ActionPerformed
    {//GEN-HEADEREND:event_cmdAtt4ActionPerformed

        // Chooses the file for attachment row 4.
        this.addAttachment(txtAtt4);
    }//GEN-LAST:event_cmdAtt4ActionPerformed

    private void cmdAtt5ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAtt5ActionPerformed
    {//GEN-HEADEREND:event_cmdAtt5ActionPerformed

        // Chooses the file for attachment row 5.
        this.addAttachment(txtAtt5);
    }//GEN-LAST:event_cmdAtt5ActionPerformed

    private void cmdAtt6ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAtt6ActionPerformed
    {//GEN-HEADEREND:event_cmdAtt6ActionPerformed

        // Chooses the file for attachment row 6.
        this.addAttachment(txtAtt6);
    }//GEN-LAST:event_cmdAtt6ActionPerformed

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_daoButton1ActionPerformed
    {//GEN-HEADEREND:event_daoButton1ActionPerformed

        // Does nothing when no predefined text is selected in the combo.
        if (this.cmbTestiEmail.getValue() != null)
        {

            // Loads the email-text record whose key is the combo's value.
            FrwEnEmailContents enEmail = new FrwEnEmailContents(DaoString.getNotNullString(this.cmbTestiEmail.getValue()));

            // Inserts the text only when the record exists, so an unknown key leaves the body
            // unchanged.
            if (enEmail.Exists())
            {
                //Controllo se il corpo del messaggio esiste.
                DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
                FrwEnUser enUser = new FrwEnUser(mn.getUsername());

                // The SCE_CONTENT column holds the stored text, which is passed to the body
                // editor's insertContent.
                this.txtContent.insertContent(enEmail.GetFieldString("SCE_CONTENT"));
            }
        }
    }//GEN-LAST:event_daoButton1ActionPerformed

    /**
     * Sets the path of attachment 1 and leaves any display name already typed. These setters write
     * straight into the fields, so they work before or after load, and the values are read only
     * when sending.
     */
    public void setAttachment1(String attachment)
    {
        this.txtAtt1.setValue(attachment);
    }

    /**
     * Sets both the path and the name the attachment is sent under; a non-empty name overrides the
     * file name taken from the path.
     */
    public void setAttachment1(String attachment, String attName)
    {
        this.txtAtt1.setValue(attachment);
        this.txtAtt1Name.setValue(attName);
    }

    /**
     * Sets the path of attachment 2 and leaves its display name unchanged.
     */
    public void setAttachment2(String attachment)
    {
        this.txtAtt2.setValue(attachment);
    }

    /**
     * Sets the path and display name of attachment 2.
     */
    public void setAttachment2(String attachment, String attName)
    {
        this.txtAtt2.setValue(attachment);
        this.txtAtt2Name.setValue(attName);
    }

    /**
     * Sets the path of attachment 3 and leaves its display name unchanged.
     */
    public void setAttachment3(String attachment)
    {
        this.txtAtt3.setValue(attachment);
    }

    /**
     * Sets the path and display name of attachment 3.
     */
    public void setAttachment3(String attachment, String attName)
    {
        this.txtAtt3.setValue(attachment);
        this.txtAtt3Name.setValue(attName);
    }

    /**
     * Sets the path of attachment 4 and leaves its display name unchanged.
     */
    public void setAttachment4(String attachment)
    {
        this.txtAtt4.setValue(attachment);
    }

    /**
     * Sets the path and display name of attachment 4.
     */
    public void setAttachment4(String attachment, String attName)
    {
        this.txtAtt4.setValue(attachment);
        this.txtAtt4Name.setValue(attName);
    }

    /**
     * Sets the path of attachment 5 and leaves its display name unchanged.
     */
    public void setAttachment5(String attachment)
    {
        this.txtAtt5.setValue(attachment);
    }

    /**
     * Sets the path and display name of attachment 5.
     */
    public void setAttachment5(String attachment, String attName)
    {
        this.txtAtt5.setValue(attachment);
        this.txtAtt5Name.setValue(attName);
    }

    /**
     * Sets the path of attachment 6 and leaves its display name unchanged.
     */
    public void setAttachment6(String attachment)
    {
        this.txtAtt6.setValue(attachment);
    }

    /**
     * Sets the path and display name of attachment 6.
     */
    public void setAttachment6(String attachment, String attName)
    {
        this.txtAtt6.setValue(attachment);
        this.txtAtt6Name.setValue(attName);
    }

    /**
     * Runs on invia's background worker. It builds a DaoMailSender from p_htUser, adds the
     * recipients and attachments, and sends. Every failure leaves as an IllegalStateException,
     * which the worker's done() unwraps and shows in a dialog.
     */
    private void eseguiInvio() throws AddressException
    {

        // Without the user row there are no SMTP settings, so the else branch throws before
        // anything is built. The sender takes host, port (0 when the column is empty), sender
        // address, the secure-mode column and display name, all read from the row.
        if (p_htUser != null)
        {
            //Costruzione dell'oggetto DaoMailSender
            DaoMailSender mailSender = new DaoMailSender(DaoString.getNotNullString(p_htUser.get("US_SMTP_HOST")), (Integer) (DaoNumeric.getNotNullNumber(p_htUser.get("US_SMTP_PORT"), 0)), DaoString.getNotNullString(p_htUser.get("US_EMAIL")), DaoString.getNotNullString(p_htUser.get("US_SMPT_SECURE")), DaoString.getNotNullString(p_htUser.get("US_EMAIL_NAME")));

            // Authentication is enabled only when US_SMTP_AUTH is exactly "S". Any other value,
            // including lower-case "s" or an empty column, sends without credentials.
            if (DaoString.getNotNullString(p_htUser.get("US_SMTP_AUTH")).equals("S"))
            {
                mailSender.setUseAuthentication(true);
                mailSender.setUsername(DaoString.getNotNullString(p_htUser.get("US_AUTH_USER")));
                mailSender.setPassword(DaoString.getNotNullString(p_htUser.get("US_AUTH_PWD")));
            }

            // The same exact "S" test switches on verification by CC.
            if (DaoString.getNotNullString(p_htUser.get("US_VERIFYBYCC")).equals("S"))
                mailSender.setVerifiySendByCC(true);

            // The same exact "S" test switches on the read-receipt request.
            if (DaoString.getNotNullString(p_htUser.get("US_RECEIPT")).equals("S"))
                mailSender.setRequestReceipt(true);

            //Aggiungiamo i destinatari
            //TODO: controlla se sono validi
            String[] emails = determinaDestinatari(DaoString.getNotNullString(txtA.getValue()));

            // determinaDestinatari returns an empty array for an empty field, so no recipient is
            // added. Otherwise each address is added in the order typed.
            if (emails.length > 0)
                for (int z = 0; z < emails.length; z++)
                    mailSender.addARecipient(emails[z]);

            // The CC field is split and added the same way as A.
            emails = determinaDestinatari(DaoString.getNotNullString(txtCC.getValue()));
            if (emails.length > 0)
                for (int z = 0; z < emails.length; z++)
                    mailSender.addCcRecipient(emails[z]);

            // The CCN field is split and added the same way as A.
            emails = determinaDestinatari(DaoString.getNotNullString(txtCCN.getValue()));
            if (emails.length > 0)
                for (int z = 0; z < emails.length; z++)
                    mailSender.addCcnRecipient(emails[z]);

            //aggiungiamo gli allegati (se ci sono)
            if (!txtAtt1.getString().equals(""))
            {
                // When no display name is typed, FilenameUtils.getName keeps only the last path
                // segment and accepts either separator. For example, C:\docs\offerta.pdf is
                // attached as offerta.pdf.
                if (txtAtt1Name.getString().equals(""))
                {
                    mailSender.addAttachment(txtAtt1.getText(), FilenameUtils.getName(txtAtt1.getText()));
                } else
                    mailSender.addAttachment(txtAtt1.getText(), DaoString.getNotNullString(txtAtt1Name.getValue()));
            }

            // Attachment rows 2 to 6 repeat the rule of row 1: an empty path skips the row, and an
            // empty name falls back to the file's own name.
            if (!txtAtt2.getString().equals(""))
            {
                if (txtAtt2Name.getString().equals(""))
                {
                    mailSender.addAttachment(txtAtt2.getText(), FilenameUtils.getName(txtAtt2.getText()));
                } else
                    mailSender.addAttachment(txtAtt2.getText(), DaoString.getNotNullString(txtAtt2Name.getValue()));
            }

            if (!txtAtt3.getString().equals(""))
            {
                if (txtAtt3Name.getString().equals(""))
                {
                    mailSender.addAttachment(txtAtt3.getText(), FilenameUtils.getName(txtAtt3.getText()));
                } else
                    mailSender.addAttachment(txtAtt3.getText(), DaoString.getNotNullString(txtAtt3Name.getValue()));
            }

            if (!txtAtt4.getString().equals(""))
            {
                if (txtAtt4Name.getString().equals(""))
                {
                    mailSender.addAttachment(txtAtt4.getText(), FilenameUtils.getName(txtAtt4.getText()));
                } else
                    mailSender.addAttachment(txtAtt4.getText(), DaoString.getNotNullString(txtAtt4Name.getValue()));
            }

            if (!txtAtt5.getString().equals(""))
            {
                if (txtAtt5Name.getString().equals(""))
                {
                    mailSender.addAttachment(txtAtt5.getText(), FilenameUtils.getName(txtAtt5.getText()));
                } else
                    mailSender.addAttachment(txtAtt5.getText(), DaoString.getNotNullString(txtAtt5Name.getValue()));
            }

            if (!txtAtt6.getString().equals(""))
            {
                if (txtAtt6Name.getString().equals(""))
                {
                    mailSender.addAttachment(txtAtt6.getText(), FilenameUtils.getName(txtAtt6.getText()));
                } else
                    mailSender.addAttachment(txtAtt6.getText(), DaoString.getNotNullString(txtAtt6Name.getValue()));
            }

            if (mailSender != null)
            {

                // Sends the subject field's text and the editor's current HTML text; the success
                // message is shown only if send returns without throwing.
                try
                {
                    //Invio messaggio
                    mailSender.send(txtOggetto.getText(), this.txtContent.getText(), true);

                    //Visualizza messaggio su main frame
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Messaggio inviato!", 3, false, false);

                } catch (Exception ex)
                {
                    // Wraps any send error so the dialog text holds both messages, the outer one
                    // then the cause's, separated by a newline. The original exception is kept as
                    // the cause.
                    throw new IllegalStateException(ex.getMessage() + "\n" + (ex.getCause() != null ? ex.getCause().getMessage() : ""), ex);
                }

            }
        } else
            throw new IllegalStateException("Impostazioni e-mail dell'utente non trovate");

    }

    /**
     * Aggiunge un allegato
     */
    private void addAttachment(DaoEdit txtComponent)
    {
        // A new chooser is made on every call, so only p_lastDir carries over between picks.
        JFileChooser fc = new JFileChooser();

        if (p_lastDir != null)
        {
            // p_lastDir holds the last chosen file's path; when given a non-directory,
            // JFileChooser uses its parent folder as the starting directory.
            fc.setCurrentDirectory(new File(p_lastDir));
        }

        fc.setDialogTitle("Aggiungi file");

        try
        {
            // The dialog is parented to the mask's main frame. Cancelling leaves the target field
            // unchanged.
            if (fc.showOpenDialog(this.daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
            {
                File file = fc.getSelectedFile();
                // The chosen path is remembered for the next call, and the absolute path is what
                // eseguiInvio later reads from the field.
                p_lastDir = file.getPath().toString();
                txtComponent.setValue(file.getAbsolutePath());
            }
        } catch (Exception e)
        {
            // Any error while choosing is shown in an error dialog and leaves the target field
            // unchanged.
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The callback runs on the event thread after the frame is disposed, and only when sending
     * succeeded.
     */
    public void setOnSend(Runnable callback)
    {
        this.p_onSend = callback;
    }

    /**
     * Tenta di spedire
     */
    private void invia()
    {

        // Sending runs off the event thread, so the window stays responsive while the SMTP
        // exchange takes place.
        SwingWorker worker = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                //Visualizza animazione di caricamento
                daoMask1.setWaitProcessVisibile(true);
                // Any exception from eseguiInvio ends doInBackground early; get() in done()
                // rethrows it wrapped in an ExecutionException.
                eseguiInvio();
                return null;
            }

            @Override
            protected void done()
            {
                //Ferma animazione di caricamento
                daoMask1.setWaitProcessVisibile(false);
                try
                {
                    get();
                } catch (Exception ex)
                {
                    // Unwrapping the ExecutionException's cause shows the IllegalStateException
                    // text from eseguiInvio instead of the wrapper's message.
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), t.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                    // On failure the method returns before dispose and the callback, so the frame
                    // stays open with all fields intact for a retry.
                    return;
                }
                // The frame is closed before the callback runs, so the callback sees this frame
                // already gone.
                dispose();
                
                if (p_onSend != null)
                    p_onSend.run();
            }

        };

        worker.execute();
    }

    /**
     * Inserisce un indirizzo di posta elettronica nell'email (sulla selezione del destinatario)
     */
    private void aggiungiDestinatario(DaoEdit daoEdit)
    {
        // Works on the table's selected rows and reads each one's email from p_listaIndirizzi at
        // column 3. Rows with an empty email are skipped, and duplicates are appended again.
        int[] sel = this.daoTable1.getSelectedRows();

        if (sel.length > 0)
        {

            for (int z = 0; z < sel.length; z++)
            {
                String email = DaoString.getNotNullString(p_listaIndirizzi.getValue(sel[z], 3));

                if (email.length() > 0)
                {
                    String oldValue = DaoString.getNotNullString(daoEdit.getValue());

                    // A "; " separator goes in only when the field already holds text. For
                    // example, a field holding "x", with selected rows "y" and an empty email,
                    // ends as "x; y".
                    daoEdit.setValue(oldValue + (oldValue.length() > 0 ? "; " : "") + email);
                }
            }
        }

    }

    /**
     * Carica l'elenco degli indirizzi in funzione del filtro
     */
    private void caricaIndirizzi()
    {
        // Builds and runs the address query. Its first part selects subjects whose name matches
        // the filter, limited by the three group toggles; its optional second part adds the
        // contact rows of every subject.
        String filtro = this.txtFiltra.getString();
        String filtroLike = "%" + filtro + "%";
        String filtroCli = this.cmdCli.isSelected() ? " SO_CODICE IN (SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER = SO_FILTER) " : "";
        // " OR " goes in front only when an earlier condition is present. With only suppliers and
        // contacts selected, filtroCli is empty, filtroFor has no OR, and filtroCont starts with "
        // OR ", so the group reads (supplier test OR neither-client-nor-supplier test).
        String filtroFor = this.cmdFor.isSelected() ? ((filtroCli.equals("")) ? "" : " OR ") + " SO_CODICE IN (SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER = SO_FILTER) " : "";
        String filtroCont = this.cmdCon.isSelected() ? ((filtroCli.equals("") && filtroFor.equals("")) ? "" : " OR ") + " (SO_CODICE NOT IN (SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER = SO_FILTER) AND SO_CODICE NOT IN (SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER = SO_FILTER)) " : "";

        if (filtroCli.equals("") && filtroFor.equals("") && filtroCont.equals(""))
        {
            // With no group selected the parentheses would be empty and the SQL invalid. "1=0"
            // keeps it valid while the first part returns no rows; contact rows still appear if
            // that toggle is on.
            filtroCli = "1=0"; //se non selezionato nulla imposto la cosa in modo da avere comuunue un ResultSet valido   
        }

        // The group toggles apply only to the first part of the query. The contact part filters on
        // the setup filter and matches the text against the contact name or the subject name.
        boolean conSogg = this.cmdConSogg.isSelected();

        // The outer SELECT wraps the UNION ALL so one ORDER BY 2,3 sorts everything by subject
        // name, then contact name. The CAST('' AS VARCHAR(30)) columns give the subject part the
        // same column shape as the contact part. In the contact part, the WHERE on SC_FILTER keeps
        // only subjects that have at least one contact.
        String sql = "SELECT * FROM (" + //...SELECT * FROM (
                "SELECT SO_CODICE , SO_RAGSOC , CAST('' AS VARCHAR(30)) CONTATTO, SO_EMAIL EMAIL, CAST('' AS VARCHAR(30)) RUOLO " + "FROM SOGGETTI WHERE 1=1 AND SO_FILTER=? AND SO_RAGSOC LIKE ? " + " AND (" + filtroCli + filtroFor + filtroCont + ")" + (conSogg //...UNION degli indirizzi dei soggetti
                ? " UNION ALL "
                + "SELECT SC_CODICE, SO_RAGSOC,SC_NOME, SC_EMAIL, RU_NOME "
                + "FROM SOGGETTI LEFT OUTER JOIN SOGGETTI_CONTATTI ON SO_FILTER=SC_FILTER AND SO_CODICE=SC_CODICE "
                + "LEFT OUTER JOIN RUOLI ON SC_FILTER=RU_FILTER AND SC_RUOLO=RU_CODICE "
                + "WHERE SC_FILTER=? AND (SC_NOME LIKE ? OR SO_RAGSOC LIKE ?)"
                : "") + ") ANAGRAFE ORDER BY 2,3";

        // Parameter numbers follow the order of the ? placeholders: 1 and 2 are the subject filter
        // and name pattern; 3 to 5 are the contact filter, the contact name pattern and the
        // subject name pattern. A new placeholder means renumbering everything after it.
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter(1, this.daoMask1.getSetupFilter());
        dq.addParameter(2, filtroLike);
        if (conSogg)
        {
            dq.addParameter(3, this.daoMask1.getSetupFilter());
            dq.addParameter(4, filtroLike);
            dq.addParameter(5, filtroLike);
        }

        // The list is built from the result set before dq.close(); a null result set leaves the
        // previous rows in place.
        ResultSet rs = dq.executeQuery();
        if (rs != null)
            this.p_listaIndirizzi = new DaoListDb(rs);

        dq.close();

        //Carica gli indirizzi
        this.p_model.setData(p_listaIndirizzi);
        this.daoTable1.setModel(p_model);

        this.daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
        this.daoTable1.getColumnModel().getColumn(1).setPreferredWidth(300);
        this.daoTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
        this.daoTable1.getColumnModel().getColumn(3).setPreferredWidth(200);

        // Selecting the first row gives the insert buttons a target right away; an empty list
        // leaves no selection.
        if (p_listaIndirizzi.size() > 0) //Se ci sono indirizzi seleziona il primo
        {
            this.daoTable1.selectFirst();
        }
    }

    /**
     * Determina i destinatari in un unico campo (separa con ";" gli indirizzi)
     *
     * @param destinatari indirizzi separati da ";"
     * @return gli indirizzi, ripuliti dagli spazi
     */
    private String[] determinaDestinatari(String destinatari)
    {
        // Splits on ";" and trims each token, with no check of the address form. For example, "a ;
        // b;c" gives a, b and c, and an empty string gives an empty array.
        Vector<String> v = new Vector<String>();

        Scanner sc = new Scanner(destinatari);
        sc.useDelimiter(";");
        while (sc.hasNext())
        {
            // A token that is only spaces is kept as an empty string, so "x; " yields x and an
            // empty entry.
            String email = sc.next().trim();
            v.add(email);
        }
        String[] array = new String[v.size()];

        return v.toArray(array);
    }

    /**
     * Read only in the load event, so this must be called before the mask loads.
     */
    public void setRecipientA(String recipient)
    {
        this.p_recipientA = recipient;
    }

    /**
     * Read only in the load event; leaving it null shows the placeholder subject.
     */
    public void setOggetto(String oggetto)
    {
        this.p_oggetto = oggetto;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton cmdAtt1;
    private it.dao.beans.DaoButton cmdAtt2;
    private it.dao.beans.DaoButton cmdAtt3;
    private it.dao.beans.DaoButton cmdAtt4;
    private it.dao.beans.DaoButton cmdAtt5;
    private it.dao.beans.DaoButton cmdAtt6;
    private javax.swing.JToggleButton cmdCli;
    private javax.swing.JToggleButton cmdCon;
    private javax.swing.JToggleButton cmdConSogg;
    private javax.swing.JButton cmdEseguiFiltro;
    private javax.swing.JToggleButton cmdFor;
    /**
     * Its value is the key of the predefined text that daoButton1 inserts.
     */
    private it.dao.beans.DaoCombobox cmbTestiEmail;
    private it.dao.beans.DaoButton daoButton1;
    /**
     * The mask supplies the connection, setup filter, main frame and waiting indicator this frame
     * uses.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane2;
    /**
     * The address table; selected rows feed aggiungiDestinatario.
     */
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Holds semicolon-separated addresses, which determinaDestinatari splits when sending; the CC
     * and CCN fields below work the same way.
     */
    private it.dao.beans.DaoEdit txtA;
    /**
     * Absolute path of attachment 1, left empty when not used.
     */
    private it.dao.beans.DaoEdit txtAtt1;
    /**
     * Optional name that attachment 1 is sent under.
     */
    private it.dao.beans.DaoEdit txtAtt1Name;
    private it.dao.beans.DaoEdit txtAtt2;
    private it.dao.beans.DaoEdit txtAtt2Name;
    private it.dao.beans.DaoEdit txtAtt3;
    private it.dao.beans.DaoEdit txtAtt3Name;
    private it.dao.beans.DaoEdit txtAtt4;
    private it.dao.beans.DaoEdit txtAtt4Name;
    private it.dao.beans.DaoEdit txtAtt5;
    private it.dao.beans.DaoEdit txtAtt5Name;
    private it.dao.beans.DaoEdit txtAtt6;
    private it.dao.beans.DaoEdit txtAtt6Name;
    private it.dao.beans.DaoEdit txtCC;
    private it.dao.beans.DaoEdit txtCCN;
    /**
     * Holds the HTML body, which starts with the signature and is sent as typed.
     */
    private it.dao.beans.DaoEditHtml2 txtContent;
    /**
     * Its text is wrapped in % signs and matched with LIKE against subject and contact names.
     */
    private it.dao.beans.DaoEdit txtFiltra;
    private javax.swing.JButton txtInserisciA;
    private javax.swing.JButton txtInserisciCC;
    private javax.swing.JButton txtInserisciCCN;
    /**
     * Its text becomes the email subject.
     */
    private it.dao.beans.DaoEdit txtOggetto;
    private javax.swing.JButton txtRimuoviFiltro;
    // End of variables declaration//GEN-END:variables

}
