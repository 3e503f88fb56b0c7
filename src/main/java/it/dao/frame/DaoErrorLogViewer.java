/*
 * An internal frame that shows the main frame's error log file as read-only text inside a DaoMask.
 * The mask's load event reads the file and adds a clear button. The OK button, captioned to
 * refresh, rereads the file, and cancel disposes the frame. Clearing deletes nothing: it points
 * the main frame's error log at that frame's temp file and rereads, so the view then shows
 * whatever the temp file holds.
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
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DaoErrorLogViewer extends JInternalFrame {
  private DaoMask daoMask1;
  private JScrollPane jScrollPane1;
  private JTextArea txtText;

  public DaoErrorLogViewer() {
    initComponents();
  }

  private void initComponents() {
    daoMask1 = new DaoMask();
    jScrollPane1 = new JScrollPane();
    txtText = new JTextArea();

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Aggiorna");
    daoMask1.setContainerTitle("Log Errori");
    daoMask1.setShowSearchButton(false);

    // Only the cancel, load and after-OK callbacks act; the other four are left empty.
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
    daoMask1.getContentPane().setLayout(new BorderLayout());

    jScrollPane1.setEnabled(false);

    txtText.setColumns(20);
    txtText.setEditable(false);
    txtText.setRows(5);
    jScrollPane1.setViewportView(txtText);

    daoMask1.getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    setBounds(0, 0, 569, 281);
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    caricaLog();
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    caricaLog();
    // The clear button is created here rather than in initComponents, so it appears only once the
    // load event fires, and each further load event would add another button with its own
    // listener.
    JButton but = new JButton();
    but.setText("Pulisci");
    but.setMaximumSize(new Dimension(130, 32));
    but.setToolTipText("Elimina tutto");
    daoMask1.addButton(but, true);
    but.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          daoMask1.getMainFrame().setErrorLogFile(daoMask1.getMainFrame().getTempFile());
          caricaLog();
        } catch (Exception ex) {
          // Failures while switching the log file go to the singleton main frame's message box,
          // unlike read errors, which open a DaoErrorInfo dialog.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
      }
    });
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Builds the whole text before touching the area, so a read error leaves the earlier text shown;
   * each line gets "\n" appended, so lines "a" and "b" become "a\nb\n" whatever endings the file
   * used.
   */
  private void caricaLog() {
    StringBuilder sb = new StringBuilder();
    String curRow;
    // Try-with-resources closes the reader even when readLine throws.
    try (BufferedReader in = new BufferedReader(new FileReader(daoMask1.getMainFrame().getErrorLogFile()))) {
      while ((curRow = in.readLine()) != null) {
        sb.append(curRow + "\n");
      }
      txtText.setText(sb.toString());
    } catch (IOException e) {
      DaoErrorInfo er = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
      er.showErrorDialog();
    }
  }

}
