/*
 * Wraps a SimpleDateFormat built from the given pattern and installs it on a DaoEdit field, so the
 * field parses and shows dates with that pattern.
 */
package it.dao.text;

import it.dao.beans.DaoEdit;

import java.text.SimpleDateFormat;

import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class DaoDateFormatter  {

	private SimpleDateFormat p_df;
	public DaoDateFormatter(String dateformat) {
		p_df = new SimpleDateFormat(dateformat);
	}
	
	public SimpleDateFormat getFormatter() {
		return p_df;
	}
	
	public void formatJfield(DaoEdit campo) {
		campo.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(getFormatter())));
		// When focus leaves, valid text is committed and invalid text reverts to the last
		// committed value.
		campo.setFocusLostBehavior(DaoEdit.COMMIT_OR_REVERT);
	}

}
