/*
 * Shows a modal diagnostics window with heap usage, every JVM system property, the working
 * directory, the default charset, and the Java and database versions. The constructor builds the
 * layout, makes the frame modal and fills the memory figures and property list through showInfo.
 * The remaining labels are filled by load, which runs when the embedded DaoMask fires its load
 * event, because the database version needs the mask's connection. The mask's OK button requests
 * garbage collection and refreshes the memory figures, its cancel button hides and disposes the
 * frame, and the reload button only displays a notice through the main frame.
 */
package it.dao.util;

import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * DaoSysInfo - diagnostica di sistema
 *
 */
public class DaoSysInfo extends DaoModalInternalFrame {
  public static final long serialVersionUID = 1;

  private JButton btnReload;
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanel8;
  private JProgressBar jProgressBar1;
  private JScrollPane jScrollPane1;
  /**
   * Starts with the placeholder text "Charset:" and receives the default charset's display name
   * from load.
   */
  private JLabel lblCharset;
  private JLabel lblCurDir;
  private JLabel lblDb;
  private JLabel lblDescFreeMem;
  private JLabel lblDescTotMem;
  private JLabel lblFreeMem;
  /**
   * Holds the fixed caption "Versione database:" shown to the left of lblDb.
   */
  private JLabel lblFreeMem1;
  /**
   * Holds the fixed caption "Versione Java:" shown to the left of lblVersJava.
   */
  private JLabel lblFreeMem2;
  /**
   * Holds the fixed caption "Charset:" shown to the left of lblCharset.
   */
  private JLabel lblFreeMem3;
  /**
   * Shows the used-heap percentage that showInfo computes.
   */
  private JLabel lblPerc;
  private JLabel lblTotMem;
  private JLabel lblVersJava;
  private JTextArea txtSysInfo;

  /**
   * Crea una nuova istanza di <code>DaoSysInfo</code>.
   */
  public DaoSysInfo() {
    // initComponents must run first, because showInfo writes into the labels, bar and text area it
    // creates.
    initComponents();
    setModal(true);
    showInfo();
  }

  /**
   * Builds five areas inside the mask's content pane. They are a progress bar with a percentage
   * label, a two-cell row for total and free memory, a two-cell row for the database and Java
   * versions, a row with the working directory, charset and reload button, and a scrolling text
   * area for the system properties. Texts other than captions start as placeholders that showInfo
   * or load overwrite.
   */
  private void initComponents() {

    daoMask1 = new DaoMask();
    jPanel2 = new JPanel();
    jProgressBar1 = new JProgressBar();
    lblPerc = new JLabel();
    jPanel3 = new JPanel();
    jPanel5 = new JPanel();
    lblDescTotMem = new JLabel();
    lblTotMem = new JLabel();
    jPanel6 = new JPanel();
    lblDescFreeMem = new JLabel();
    lblFreeMem = new JLabel();
    jScrollPane1 = new JScrollPane();
    txtSysInfo = new JTextArea();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    lblCurDir = new JLabel();
    btnReload = new JButton();
    lblFreeMem3 = new JLabel();
    lblCharset = new JLabel();
    jPanel4 = new JPanel();
    jPanel7 = new JPanel();
    lblFreeMem1 = new JLabel();
    lblDb = new JLabel();
    jPanel8 = new JPanel();
    lblFreeMem2 = new JLabel();
    lblVersJava = new JLabel();

    setMaximizable(true);
    setResizable(true);
    // Captions go through the language utility, so the OK button shows the localized "Compatta",
    // and its handler compacts memory instead of saving anything.
    daoMask1.setCaptionCancel(DaoSingletonObjectProvider.getLangUtil().getRes("Esci"));
    daoMask1.setCaptionOk(DaoSingletonObjectProvider.getLangUtil().getRes("Compatta"));
    daoMask1.setContainerTitle(
        DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni di sistema"));
    daoMask1.setShowTopBar(false);
    // Only the cancel, load and after-OK events are forwarded. The search, before-OK and ready
    // callbacks are left empty.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }

      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }

      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    // Placeholder that showInfo replaces during construction.
    lblPerc.setText("jLabel1");
    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    // The bar stretches to fill the width while lblPerc stays fixed at 58 pixels on the right.
    jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
        .add(
        jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(lblPerc, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
        );
    jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(lblPerc, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
            .add(
        jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    // GridLayout(1, 2) gives jPanel5 and jPanel6 equal halves, with total memory on the left and
    // free memory on the right.
    jPanel3.setLayout(new GridLayout(1, 2));

    lblDescTotMem.setFont(new java.awt.Font("Dialog", 0, 12));
    lblDescTotMem.setHorizontalAlignment(SwingConstants.LEFT);
    lblDescTotMem.setText("Memoria Totale: ");

    lblTotMem.setFont(new java.awt.Font("Dialog", 0, 12));
    lblTotMem.setText("jLabel2");

    GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel5Layout.createSequentialGroup()
        .addContainerGap()
        .add(lblDescTotMem, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(lblTotMem, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
        .add(31, 31, 31)
        )
        );
    jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
        .add(lblDescTotMem)
        .add(lblTotMem))
        .addContainerGap())
        );
    jPanel3.add(jPanel5);

    lblDescFreeMem.setFont(new java.awt.Font("Dialog", 0, 12));
    lblDescFreeMem.setHorizontalAlignment(SwingConstants.RIGHT);
    lblDescFreeMem.setText("Memoria Libera: ");

    lblFreeMem.setFont(new java.awt.Font("Dialog", 0, 12));
    lblFreeMem.setText("jLabel2");

    GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
        jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .add(lblDescFreeMem)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(lblFreeMem, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
        .addContainerGap())
        );
    jPanel6Layout.setVerticalGroup(
        jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
        .add(lblDescFreeMem)
        .add(lblFreeMem))
        .addContainerGap())
        );
    jPanel3.add(jPanel6);

    txtSysInfo.setEditable(false);
    txtSysInfo.setColumns(20);
    txtSysInfo.setRows(5);
    jScrollPane1.setViewportView(txtSysInfo);

    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Directory corrente") + ":");

    // Placeholder until load writes the working directory.
    lblCurDir.setText("jLabel2");

    btnReload.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Rileggi"));
    btnReload.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnReloadActionPerformed(evt);
      }
    });

    lblFreeMem3.setFont(new java.awt.Font("Dialog", 0, 12));
    lblFreeMem3.setText("Charset:");

    lblCharset.setFont(new java.awt.Font("Dialog", 0, 12));
    lblCharset.setText("Charset:");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
        .add(lblFreeMem3, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(lblCurDir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(lblCharset, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnReload)
        .addContainerGap())
        );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
        .add(jLabel1)
        .add(lblCurDir)
        .add(btnReload))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
        .add(lblFreeMem3)
        .add(lblCharset))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    jPanel4.setBorder(BorderFactory.createEtchedBorder());
    // Same equal split: the database version goes on the left in jPanel7 and the Java version on
    // the right in jPanel8.
    jPanel4.setLayout(new GridLayout(1, 2));

    lblFreeMem1.setFont(new java.awt.Font("Dialog", 0, 12));
    lblFreeMem1.setText("Versione database:");

    // Has no initial text, so it stays blank unless load can read the database version.
    lblDb.setFont(new java.awt.Font("Dialog", 0, 12));

    GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
    jPanel7.setLayout(jPanel7Layout);
    jPanel7Layout.setHorizontalGroup(
        jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel7Layout.createSequentialGroup()
        .addContainerGap()
        .add(lblFreeMem1, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(lblDb, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
        .addContainerGap())
        );
    jPanel7Layout.setVerticalGroup(
        jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel7Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
        .add(lblDb, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        .add(lblFreeMem1))
        .addContainerGap())
        );
    jPanel4.add(jPanel7);

    lblFreeMem2.setFont(new java.awt.Font("Dialog", 0, 12));
    lblFreeMem2.setText("Versione Java:");

    lblVersJava.setFont(new java.awt.Font("Dialog", 0, 12));

    GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
    jPanel8.setLayout(jPanel8Layout);
    jPanel8Layout.setHorizontalGroup(
        jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel8Layout.createSequentialGroup()
        .addContainerGap()
        .add(lblFreeMem2, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(lblVersJava, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
        .addContainerGap())
        );
    jPanel8Layout.setVerticalGroup(
        jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel8Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
        .add(lblVersJava, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        .add(lblFreeMem2))
        .addContainerGap())
        );
    jPanel4.add(jPanel8);

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, jScrollPane1)
        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(GroupLayout.TRAILING, jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE)
        .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE)
        .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
        );
    // Stacks the areas from the top: usage bar, memory row, version row, directory row, then the
    // property list. The property list is the only part given extra height, with 215 preferred and
    // no upper limit, so resizing the frame grows only the list.
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(10, 10, 10)
        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
        .addContainerGap())
        );

    // The mask fills the centre of the frame, so all of the layout above lives inside it.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    // Initial size is 696 by 598 at the origin, and the frame stays resizable and maximizable.
    setBounds(0, 0, 696, 598);
  }

  /**
   * System.gc and System.runFinalization are only requests to the JVM, so freed memory may not
   * show at once. showInfo then rereads the runtime figures and the property list.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    // libera memoria e aggiorna i dati
    System.gc();
    System.runFinalization();

    showInfo();
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    close();
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    load();
  }

  private void btnReloadActionPerformed(java.awt.event.ActionEvent evt) {
    reloadCurDir();
  }

  // **************************************************************
// aggiorna i dati di memoria e le proprieta' di sistema
  private void showInfo() {
    //grafico
    java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
    // Two fixed decimals, so figures read like 256.00, with the grouping and decimal separators of
    // the default locale.
    nf.setMinimumFractionDigits(2);
    nf.setMaximumFractionDigits(2);
    Runtime rt = Runtime.getRuntime();
    // Dividing the long values by 1048576, the number of bytes in a MB, truncates to whole
    // megabytes before formatting. For example, 268,435,456 bytes shows as 256.00 MB, and
    // 268,000,000 shows as 255.00 MB. The total is the heap the JVM currently holds, not the
    // maximum it may grow to.
    lblTotMem.setText(nf.format(rt.totalMemory() / 1048576) + " MB");
    lblFreeMem.setText(nf.format(rt.freeMemory() / 1048576) + " MB");

    // Used share in whole percent, computed in long arithmetic. With a total of 256 MB and 64 MB
    // free, 100 × 192 MB / 256 MB gives 75. Multiplying by 100 before dividing keeps the integer
    // division from truncating every value below the total to 0.
    java.lang.Double perc = new java.lang.Double(
        100L * (rt.totalMemory() - rt.freeMemory()) / rt.totalMemory());
    int percentuale = perc.intValue();
    lblPerc.setText(nf.format(percentuale) + " %");
    // The 0–100 range matches the percentage, so the bar's fill agrees with lblPerc.
    jProgressBar1.setMaximum(100);
    jProgressBar1.setMinimum(0);
    jProgressBar1.setValue(percentuale);
    // JVM
    StringBuilder sb = new StringBuilder();
    java.util.Properties prop = System.getProperties();
    // Lists every system property as a "key: value" line. Properties keys come back in hash order,
    // not sorted.
    for (java.util.Iterator it1 = prop.keySet().iterator(); it1.hasNext(); ) {
      String key = (String) it1.next();
      String curProp = prop.getProperty(key);
      sb.append(key).append(": ").append(curProp).append("\n");
    }
    txtSysInfo.setText(sb.toString());
  }

// **************************************************************

  private void close() {
    // Hides the frame before disposing it, so the modal window disappears and its resources are
    // released.
    setVisible(false);
    dispose();
  }

  private void load() {
    // Uses the shared working directory, which DaoSingletonObjectProvider reads from user.dir on
    // the first request.
    lblCurDir.setText(DaoSingletonObjectProvider.getWorkDir());

    lblVersJava.setText(System.getProperty("java.version"));
    lblCharset.setText(java.nio.charset.Charset.defaultCharset().displayName()); // charset di default

    // Any failure is swallowed, including a mask that has no connection, and lblDb keeps its empty
    // text.
    try {
      lblDb.setText(daoMask1.getConnection().getMetaData().getDatabaseProductVersion());
    }
    catch (java.lang.Exception e) {
    }
  }

  /**
   * Only shows the message "NON ATTIVO" through the main frame, which must already be set with
   * setJMainFrame. lblCurDir is left as it is.
   */
  private void reloadCurDir() {
    DaoSingletonObjectProvider.getJMainFrame().showMessage("NON ATTIVO", 3, false, true);
  }

}
/// fine DaoSysInfo
