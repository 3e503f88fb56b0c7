package it.dao.frame;

import it.dao.util.DaoSingletonObjectProvider;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.MenuComponent;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Finestra interna modale da utilizzare all'interno di DAO
 *
 *
 */
public class DaoModalInternalFrame extends JInternalFrame {

    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Flag di finestra modale
     */
    private boolean p_modal = false;

    /**
     * Flag di primo disegno della finestra gia' eseguito
     */
    private boolean p_paintedFirstTime = false;

    /**
     * Backdrop frame per renderla modale
     */
    private JInternalFrame p_backdropFrame;

    /**
     * Ridisegna la finestra; al primo disegno, se modale, la centra nel desktop
     *
     * @param g Grafica
     */
    @Override
    public void paint(Graphics g) {
        // Centering runs once, at the first paint, when both sizes are known: a 1000x800 desktop
        // and a 400x300 frame give location (300, 250).
        if (getDesktopPane() != null && !p_paintedFirstTime && p_modal) {
            setLocation((getDesktopPane().getWidth() - getWidth()) / 2, (getDesktopPane().getHeight() - getHeight()) / 2);
            p_paintedFirstTime = true;
            // The popup layer keeps this frame above the backdrop added to the desktop.
            getDesktopPane().setLayer(this, JLayeredPane.POPUP_LAYER);
            toFront();
            // The full desktop repaint is deferred so that it runs after the current paint has
            // finished.
            SwingUtilities.invokeLater(() -> getDesktopPane().paintImmediately(0, 0, getDesktopPane().getWidth(), getDesktopPane().getHeight()));
        }
        super.paint(g);
    }

    /**
     * Visualizza la finestra
     */
    @Override
    public void show() {
        // The frame must already be visible before startModal, otherwise the loop ends at once.
        super.show();
        if (p_modal) {
            startModal();
        }
    }

    /**
     * Visualizza o nasconde la finestra a seconda del parametro
     *
     * @param value Flag di visibilita'
     */
    @Override
    public void setVisible(boolean value) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(value);
            if (p_modal) {
                if (value) {
                    startModal();
                } else {
                    stopModal();
                }
            }
        } else {
            boolean visible = value;
            try {
                // The whole sequence runs on the event thread, so startModal uses the nested loop
                // and invokeAndWait returns only after the frame is hidden.
                SwingUtilities.invokeAndWait(() -> {
                    super.setVisible(visible);
                    if (p_modal) {
                        if (visible) {
                            startModal();
                        } else {
                            stopModal();
                        }
                    }
                });
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Rende la finestra modale davanti ad un background
     */
    private synchronized void startModal() {
        /* Create a backDrop to dim the main frame */
        p_backdropFrame = new JInternalFrame("", false, false, false, false);
        p_backdropFrame.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
        p_backdropFrame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        ((BasicInternalFrameUI) p_backdropFrame.getUI()).setNorthPane(null);
        p_backdropFrame.setBorder(null);

        /* Make the backdrop non-opaque */
        p_backdropFrame.setOpaque(false);
        /* Semi-transparent black to dim the desktop */
        p_backdropFrame.getContentPane().setBackground(new Color(0, 0, 0, 128));
        // The backdrop takes the desktop size only once, when the modal state starts.
        p_backdropFrame.setPreferredSize(new Dimension(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getWidth(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getHeight()));
        p_backdropFrame.pack();
        p_backdropFrame.setVisible(true);

        /* move the backdrop to the top */
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(p_backdropFrame);
        p_backdropFrame.toFront();
        this.toFront();

        try {
            if (SwingUtilities.isEventDispatchThread()) {
                /* Local event loop: mouse events outside the frame are discarded, except drags */
                EventQueue theQueue = getToolkit().getSystemEventQueue();
                // On the event thread this nested loop keeps the interface responsive while the
                // caller stays blocked until the frame is hidden.
                while (isVisible()) {
                    AWTEvent event = theQueue.getNextEvent();
                    Object source = event.getSource();

                    boolean dispatch = true;
                    if (event instanceof MouseEvent) {
                        MouseEvent e = (MouseEvent) event;
                        MouseEvent m = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this);
                        // Mouse events outside the frame are dropped, except drags and events
                        // landing in a popup opened from this frame, such as a combo box list that
                        // extends past the frame's bounds.
                        if (!contains(m.getPoint()) && e.getID() != MouseEvent.MOUSE_DRAGGED && !isOwnPopup(SwingUtilities.getDeepestComponentAt((Component) e.getSource(), e.getX(), e.getY()))) {
                            dispatch = false;
                        }
                    }
                    if (dispatch) {
                        // Events such as those posted with invokeLater dispatch themselves;
                        // exceptions are printed so the modal loop keeps running.
                        if (event instanceof ActiveEvent) {
                            try {
                                ((ActiveEvent) event).dispatch();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (source instanceof Component) {
                            ((Component) source).dispatchEvent(event);
                        } else if (source instanceof MenuComponent) {
                            ((MenuComponent) source).dispatchEvent(event);
                        } else {
                            System.err.println("Unable to dispatch: " + event + " for " + source.toString());
                        }
                    }
                }
            } else {
                // Off the event thread the caller waits on this monitor; wait releases the lock so
                // the synchronized stopModal can enter and call notifyAll.
                while (isVisible()) {
                    wait();
                }
            }
        } catch (InterruptedException ignored) {
            System.err.println(ignored.toString());
        }
    }

    /**
     * Restituisce true se il componente appartiene ad un popup aperto da questa finestra
     *
     * @param c Componente
     * @return true se popup della finestra
     */
    private boolean isOwnPopup(Component c) {
        // Popups can sit outside this frame's hierarchy, so ownership is decided by the popup's
        // invoker.
        Component popup = c instanceof JPopupMenu ? c : SwingUtilities.getAncestorOfClass(JPopupMenu.class, c);
        Component invoker = popup != null ? ((JPopupMenu) popup).getInvoker() : null;
        return invoker != null && SwingUtilities.isDescendingFrom(invoker, this);
    }

    /**
     * Finisce la visualizzazione in modalità modale
     */
    private synchronized void stopModal() {
        // Clearing the flag makes a later show non-modal unless setModal(true) is called again.
        p_modal = false;
        if (p_backdropFrame != null) {
            p_backdropFrame.dispose();
        }
        notifyAll();
    }

    /**
     * Imposta la finestra per funzionare come modale
     *
     * @param modal Flag di modalità modale
     */
    public void setModal(boolean modal) {
        p_modal = modal;
        // The custom property value "S" forces non-modal behaviour whatever is passed.
        if (DaoSingletonObjectProvider.getCustomProperty("DISABLE_MODAL_INTERNALFRAME") != null && DaoSingletonObjectProvider.getCustomProperty("DISABLE_MODAL_INTERNALFRAME").equals("S")) {
            p_modal = false;
        }
    }

    /**
     * Restituisce true se la finestra e' in modalità modale
     *
     * @return Modalità modale
     */
    public boolean isModal() {
        return p_modal;
    }

    /**
     * Chiude la finestra
     */
    @Override
    public void dispose() {
        if (p_modal) {
            // The backdrop is removed and any waiter is woken before the frame is disposed.
            stopModal();
        }
        super.dispose();
    }
}
