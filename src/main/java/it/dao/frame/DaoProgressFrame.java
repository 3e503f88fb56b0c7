package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * DaoProgressFrame: Per il controllo dei processi.
 *
 */
public class DaoProgressFrame extends JInternalFrame {

    private DaoJMainFrame p_main = DaoSingletonObjectProvider.getJMainFrame();
    //contatore dei progress
    private int p_numProgress = 0;
    //raccolta dei progress bar
    private HashMap<Integer, JProgressBar> p_progress = new HashMap<>();

    /**
     * Costruttore
     */
    public DaoProgressFrame() {
        initComponents();
        //imposto il colore del testo selezionato
        UIManager.put("ProgressBar.selectionForeground", Color.black);
    }

    /**
     * Aggiunge un DaoProgress.
     *
     * @param text stringa da visualizzare sul progress
     * @param min minimo
     * @param max massimo
     * @return int identificativo del progress generato
     */
    public int progressBarAdd(String text, int min, int max) {
        p_numProgress++;
        //creo la barra di progresso
        JProgressBar pr = new JProgressBar(JProgressBar.HORIZONTAL, min, max) {
            //override della funzione getString
            //per far visualizzare anche in percentuale

            public String getString() {
                int maxVal = getMaximum();
                return super.getString() + " " + getValue() * 100 / ((maxVal != 0) ? maxVal : 1) + "%";
            }
        };
        pr.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));    //mostro il cursore a manina quando c'è il mouse sovimpresso
        pr.setToolTipText("Doppio click per chiudere");
        pr.setString(text);
        pr.setStringPainted(true);                                      //indico di generare la stringa
        //aggiungo un gestore del mouse sul progress,
        //in modo tale da poterlo nascondere con il doppio click
        pr.addMouseListener(new MouseAdapter() {
            private JProgressBar p_bar = pr;

            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                if (e.getClickCount() == 2) {
                    //nascondo la barra di progresso selezionata
                    p_bar.setVisible(false);
                }
            }
        });
        //aggiungo la barra alla mappa
        p_progress.put(p_numProgress, pr);
        //aggiungo la barra la container
        pnlContainer.add(pr);
        //aggiorno il container
        daoMask1.getContainer().validate();
        //chiamo uno scroll per riportare la visuale sull'ultimo inserito
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JScrollBar bar = jScrollPane1.getVerticalScrollBar();
                bar.setValue(bar.getMaximum());

            }
        });
        //ritorno il numero identificativo
        return p_numProgress;
    }

    /**
     * Rimuove il DaoProgress
     *
     * @param idx identificativo del progress
     */
    public void progressBarClose(int idx) {
        //recupero il progress con l'id indicato
        JProgressBar pr = p_progress.get(idx);
        if (pr != null) {
            //rimuovo dal container
            pnlContainer.remove(pr);
            //ridisegno il container
            pnlContainer.repaint();
            //elimino il progress dalla mappa
            p_progress.remove(idx);
            //se non ci sono progress lo rendo invisibile
            if (p_progress.isEmpty()) {
                setVisible(false);
            }
        }
    }

    /**
     * Cambia il valore del progress.
     *
     * @param idx identificativo del progress
     * @param value valore da visualizzare
     */
    public void progressBarValue(int idx, int value) {
        JProgressBar pr = p_progress.get(idx);
        pr.setValue(value);
        //ridisegno il container
        pnlContainer.repaint();
    }

    /**
     * Cambia il valore del progres portandolo al suo valore massimo.
     *
     * @param idx identificativo del progress
     */
    public void progressBarComplete(int idx) {
        JProgressBar pr = p_progress.get(idx);
        pr.setValue(pr.getMaximum());
        pnlContainer.repaint();
        //creo un evento timer per far chiudere il progres dopo 10 secondi
        //dal completamento
        Timer timer = new Timer(10000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                progressBarClose(idx);
                Timer t = (Timer) e.getSource();
                t.stop();
            }
        });
        timer.start();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">                          
        daoMask1 = new DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnlContainer = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setResizable(true);
        daoMask1.setContainerTitle("Processi in corso");
        daoMask1.setShowOkButton(false);
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
			}
        });
        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());
        pnlContainer.setLayout(new javax.swing.BoxLayout(pnlContainer, javax.swing.BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(pnlContainer);
        daoMask1.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
        setSize(new java.awt.Dimension(324, 204));
    }// </editor-fold>                        

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        daoMask1.getMainFrame().getDesktopPane().setLayer(this, javax.swing.JLayeredPane.POPUP_LAYER);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.setVisible(false);
    }//GEN-LAST:event_daoMask1DaoEventCancel
    // <editor-fold defaultstate="collapsed" desc=" Generated Fields ">
    // Variables declaration - do not modify                     
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlContainer;
    // End of variables declaration                   
    // </editor-fold>
}
