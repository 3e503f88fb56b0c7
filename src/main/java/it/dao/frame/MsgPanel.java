/*
 * Builds a one-line notification strip on the main frame's desktop pane, slides it up from below
 * the bottom edge with an elastic tween, and slides it back down on close. Up to six strips stack
 * in vertical slots held in a static array. A static pair of the last text and icon type
 * suppresses an immediate repeat of the same message. The inner accessor lets the tween engine
 * read and write the panel's position, and each animation is driven by a SwingWorker that advances
 * this panel's TweenManager until the tween's callback clears the run flag.
 */
package it.dao.frame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Elastic;

import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.text.WordUtils;

class MsgPanel {

    /**
     * Maps the three tween types onto the panel's location: getValues reports how many floats it
     * filled (1 for X or Y, 2 for XY), and setValues writes them back, truncating each to an int
     * pixel.
     */
    class MsgPanelAccessor implements TweenAccessor<MsgPanel> {

        public static final int
                POSITION_X = 1,
                POSITION_Y = 2,
                POSITION_XY = 3;

        @Override
        public int getValues(MsgPanel target, int tweenType, float[] returnValues) {
            switch (tweenType) {
                case POSITION_X:
                    returnValues[0] = target.getPanel().getX();
                    return 1;
                case POSITION_Y:
                    returnValues[0] = target.getPanel().getY();
                    return 1;
                case POSITION_XY:
                    returnValues[0] = target.getPanel().getX();
                    returnValues[1] = target.getPanel().getY();
                    return 2;
                default:
                    assert false;
                    return -1;
            }
        }

        @Override
        public void setValues(MsgPanel target, int tweenType, float[] newValues) {
            switch (tweenType) {
                case POSITION_X:
                    Point px = target.getPanel().getLocation();
                    px.x = (int) (float) Float.valueOf(newValues[0]);
                    target.getPanel().setLocation(px);
                    break;
                case POSITION_Y:
                    Point py = target.getPanel().getLocation();
                    py.y = (int) (float) Float.valueOf(newValues[0]);
                    target.getPanel().setLocation(py);
                    break;
                case POSITION_XY:
                    Point p = target.getPanel().getLocation();
                    p.x = (int) (float) Float.valueOf(newValues[0]);
                    p.y = (int) (float) Float.valueOf(newValues[1]);
                    target.getPanel().setLocation(p);
                    break;
            }
        }
    }
    // Last shown message: text and icon type
    private static Object[] lastMessage = new Object[2];
    // Vertical slots for stacked messages (0 is empty)
    private static Integer[] messageSlot = {0, 0, 0, 0, 0, 0};
    private JPanel p_pnlMessage;
    private JButton p_button;
    /**
     * Refers to the same static messageSlot array, so close can free this panel's slot in the
     * shared table.
     */
    private Integer[] p_messageSlots;
    private int p_numSlot;
    /**
     * Loop condition for the SwingWorker that pumps p_tm; the tween callback sets it false to end
     * the loop.
     */
    private boolean p_executeAnimation = true;
    private TweenManager p_tm = new TweenManager();

    /**
     * messageIcon selects the style: 0 plain white, 1 warning yellow, 2 error pink, 3 info blue,
     * each with alpha 220.
     */
    public MsgPanel(String message, boolean autoClose, int messageIcon, boolean beep) {

        // Register the accessor.
        Tween.registerAccessor(MsgPanel.class, new MsgPanelAccessor());

        // Skip consecutive, equal messages
        if ((message.equals(DaoString.getNotNullString(lastMessage[0])))
                && (messageIcon == DaoNumeric.toInteger(lastMessage[1]))) {
            // A repeat leaves the constructor before any slot is taken or any panel is built, so
            // getPanel and getCloseButton return null for it.
            return;
        }
        // Find first empty slot in the messageSlot list (0 is empty)
        int numSlot = 0;
        // Claims the lowest free slot; with slots 0 and 1 taken, the new panel gets slot 2 and
        // marks it 1.
        for (int z = 0; z < messageSlot.length; z++) {
            if (messageSlot[z] == 0) {
                numSlot = z;
                messageSlot[z] = 1;
                break;
            }
        }
        lastMessage[0] = message;
        lastMessage[1] = messageIcon;
        // Variables initialized
        p_messageSlots = messageSlot;
        p_numSlot = numSlot;
        // UI creation
        this.p_pnlMessage = new javax.swing.JPanel();
        p_pnlMessage.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        p_pnlMessage.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        p_button = new JButton();
        p_button.setText("Chiudi");
        p_pnlMessage.add(p_button);
        // Icon creation
        JLabel lblMessageIconWarn = new JLabel();
        lblMessageIconWarn.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_warn.png")));
        p_pnlMessage.add(lblMessageIconWarn);
        JLabel lblMessageIconErr = new JLabel();
        lblMessageIconErr.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_err.png")));
        p_pnlMessage.add(lblMessageIconErr);
        JLabel lblMessageIconInfo = new JLabel();
        lblMessageIconInfo.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_info.png")));
        p_pnlMessage.add(lblMessageIconInfo);
        // Message creation
        final JLabel lblMessage = new JLabel();
        p_pnlMessage.add(lblMessage);
        // Message text truncation based on panel width
        JDesktopPane desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();
        AffineTransform affinetransform = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
        Font font = lblMessage.getFont();
        // Measures the rendered width of the text in the label's font, with antialiasing and
        // fractional metrics, to compare it against the desktop width.
        int textwidth = (int) font.getStringBounds(message, frc).getWidth();
        boolean setToolTip = false;
        final String origMessage = message; // Cannot be modified
        // Drops one trailing character per pass until the text fits in the desktop width minus 220
        // pixels; on a 1000-pixel desktop the text must measure at most 780. If the text empties
        // out, substring throws and the loop stops.
        while (textwidth > desktop.getWidth() - 220) {
            setToolTip = true;
            try {
                message = message.substring(0, message.length() - 1);
                textwidth = (int) font.getStringBounds(message, frc).getWidth();
            } catch (Exception exc) {
                break;
            }
        }
        // A shortened text gets an ellipsis and a tooltip with the full message wrapped at 60
        // columns by HTML line breaks; long words are split as well.
        lblMessage.setText(message + (setToolTip ? " ..." : ""));
        // Tooltip creation for full message visualization
        if (setToolTip) {
            lblMessage.setToolTipText("<html>" + WordUtils.wrap(origMessage, 60, "<br>", true) + "</html>");
        } else {
            lblMessage.setToolTipText("");
        }
        // A popup window with message text is created on message click
        lblMessage.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the label opens a log form with the untruncated text, so the full message stays
        // reachable even when it is cut.
        lblMessage.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                DaoLogForm lf = new DaoLogForm(true);
                lf.setTitle("Dettaglio messaggio");
                lf.setText(origMessage);
                lf.setVisible(true);
            }
        });
        p_button.setVisible(true);
        // Background and icon depend on the message type
        switch (messageIcon) {
            case 0:
                p_pnlMessage.setBackground(new java.awt.Color(255, 255, 255, 220));
                lblMessageIconErr.setVisible(false);
                lblMessageIconWarn.setVisible(false);
                lblMessageIconInfo.setVisible(false);
                break;
            case 1:
                p_pnlMessage.setBackground(new java.awt.Color(255, 255, 153, 220));
                lblMessageIconErr.setVisible(false);
                lblMessageIconWarn.setVisible(true);
                lblMessageIconInfo.setVisible(false);
                if (!beep) {
                    Toolkit.getDefaultToolkit().beep();
                }
                break;
            case 2:
                p_pnlMessage.setBackground(new java.awt.Color(255, 188, 231, 220));
                lblMessageIconErr.setVisible(true);
                lblMessageIconWarn.setVisible(false);
                lblMessageIconInfo.setVisible(false);
                if (!beep) {
                    Toolkit.getDefaultToolkit().beep();
                }
                break;
            case 3:
                p_pnlMessage.setBackground(new java.awt.Color(196, 228, 255, 220));
                lblMessageIconErr.setVisible(false);
                lblMessageIconWarn.setVisible(false);
                lblMessageIconInfo.setVisible(true);
                break;
        }
        if (beep) {
            Toolkit.getDefaultToolkit().beep();
        }
        // Panel starts below the visible desktop area
        p_pnlMessage.setBounds(10, desktop.getHeight() + 30, desktop.getWidth() - 20, 37);
        desktop.add(p_pnlMessage);
        desktop.setLayer(p_pnlMessage, JLayeredPane.POPUP_LAYER);
        p_pnlMessage.setVisible(true);

        // Transition
        Tween.to(this, MsgPanelAccessor.POSITION_Y, 1000.f).target(desktop.getHeight() - ((numSlot + 1) * 37 + 10)).ease(Elastic.OUT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The tween engine calls this on completion by default, which ends the
                        // pumping loop below.
                        p_executeAnimation = false; // stop
                    }
                }).start(p_tm);

        p_executeAnimation = true;
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // Each pass advances the manager by 16 ms of tween time and sleeps 16 ms, so the
                // 1000 ms tween takes roughly 63 passes.
                while (p_executeAnimation) {
                    MsgPanel.this.p_tm.update(16.0f);
                    Thread.sleep(16L);
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
            }
        };

        w.execute();
    }

    public void close() {
        JDesktopPane desktop = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane();

        // Back.OUT drives the strip to 30 pixels below the bottom edge, where the callback hides
        // it.
        Tween.to(this, MsgPanelAccessor.POSITION_Y, 1000.f).target(desktop.getHeight() + 30).ease(Back.OUT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        p_executeAnimation = false; // stop
                        p_pnlMessage.setVisible(false);
                    }
                }).start(p_tm);

        // Re-armed because the opening tween's callback left the flag false.
        p_executeAnimation = true;
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                while (p_executeAnimation) {
                    MsgPanel.this.p_tm.update(16.0f);
                    Thread.sleep(16L);
                }
                return null;
            }
        };

        w.execute();

        // Message panel deregistered
        p_messageSlots[p_numSlot] = 0;
        lastMessage[0] = "XXX";
        lastMessage[1] = -99;
    }

    public JButton getCloseButton() {
        return p_button;
    }

    public JPanel getPanel() {
        return p_pnlMessage;
    }
}
