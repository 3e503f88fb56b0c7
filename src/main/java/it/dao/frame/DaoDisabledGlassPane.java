package it.dao.frame;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * Glass pane che blocca l'input della finestra (DaoMask, DaoAnagrafica)
 * durante un'elaborazione: attivo, copre la finestra con un velo grigio,
 * mostra il cursore di attesa e intercetta mouse e tastiera.
 */
public class DaoDisabledGlassPane extends JComponent {

    public static final long serialVersionUID = 1L;

    public DaoDisabledGlassPane() {
        setOpaque(false);
        setBackground(new Color(128, 128, 128, 64));

        // mouse e tastiera vengono assorbiti dal glass pane
        addMouseListener(new MouseAdapter() {});
        addMouseMotionListener(new MouseMotionAdapter() {});
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                e.consume();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                e.consume();
            }

            @Override
            public void keyTyped(KeyEvent e) {
                e.consume();
            }
        });
        setFocusTraversalKeysEnabled(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * Attiva il blocco: il glass pane diventa visibile e prende il fuoco.
     */
    public void activate() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setVisible(true);
        requestFocusInWindow();
    }

    /**
     * Disattiva il blocco.
     */
    public void deactivate() {
        setCursor(null);
        setVisible(false);
    }
}
