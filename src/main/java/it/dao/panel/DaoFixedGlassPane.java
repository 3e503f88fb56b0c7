package it.dao.panel;

import javax.swing.JPanel;

/**
 * Glass pane trasparente fissato sopra il contenuto della finestra:
 * vi si pu&ograve; disegnare sopra i componenti senza intercettare l'input,
 * perch&eacute; mouse e tastiera arrivano ai componenti sottostanti.
 */
public class DaoFixedGlassPane extends JPanel {

    public static final long serialVersionUID = 1L;

    public DaoFixedGlassPane() {
        super(null);
        setOpaque(false);
    }

    /**
     * Nessun punto appartiene al glass pane: gli eventi del mouse
     * passano ai componenti sottostanti.
     */
    @Override
    public boolean contains(int x, int y) {
        return false;
    }
}
