/*
 * Builds a DecimalFormat from digit counts and a separator flag, then installs it on a DaoEdit
 * field through a NumberFormatter, or exposes it and its pattern for use elsewhere.
 */
package it.dao.text;

import it.dao.beans.DaoEdit;

import java.text.DecimalFormat;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class DaoNumberFormatter  {

	private DecimalFormat p_df = new DecimalFormat(); 
	public DaoNumberFormatter(int numDecimali, int numInteri, boolean showSeparator) {
		DecimalFormat.getNumberInstance();
		// The one flag drives both the grouping separator and, below, the decimal separator.
		p_df.setGroupingUsed(showSeparator);
		p_df.setMaximumFractionDigits(numDecimali);
		p_df.setMinimumFractionDigits(numDecimali);
		// DecimalFormat drops high-order digits beyond this limit, so with numInteri 3 the value
		// 1234 is shown as 234.
		p_df.setMaximumIntegerDigits(numInteri);
		p_df.setMinimumIntegerDigits(1);
		// The decimal separator is forced only when there are decimals to show: with numDecimali 0
		// it stays hidden even if showSeparator is true.
		p_df.setDecimalSeparatorAlwaysShown((numDecimali==0) ? false:showSeparator);
	}
	
	public DecimalFormat getFormatter() {
		return p_df;
	}
	
	public void formatJfield(DaoEdit campo) {
		campo.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(getFormatter())));
		campo.setFocusLostBehavior(DaoEdit.COMMIT_OR_REVERT);
	}	
	
	public String getPattern() {
		return p_df.toPattern();
	}
	
}
