/*
 * A tree node that carries a string value alongside its user object.
 */
package it.dao.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class DaoMutableTreeNode extends DefaultMutableTreeNode {
	public static final long serialVersionUID = 1;
	private String p_value = null;

	public DaoMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public DaoMutableTreeNode(Object userObject, String value) {
		super(userObject);
		setValue(value);
	}

	public void setValue(String value) {
		// Null becomes the empty string here, but the one-argument constructor never calls this,
		// so getValue returns null until a value is set.
		if (value==null) value = ""; //$NON-NLS-1$
		p_value = value;
	}

	public String getValue() {
		return p_value;
	}
}
