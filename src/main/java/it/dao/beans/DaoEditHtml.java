/*
 * An empty panel subclass with no members or behaviour of its own.
 */
package it.dao.beans;

import javax.swing.JPanel;

public class DaoEditHtml extends JPanel
{
	
}
