/*
 * An empty JPanel subclass that adds nothing to a plain JPanel.
 */
package it.dao.beans;

import javax.swing.JPanel;

public class DaoWebPanel extends JPanel {
}
