package it.dao.beans;

import it.dao.util.DaoClassInfo;

import javax.swing.JComponent;

public class DaoChildGridColumnDefinition extends DaoGridColumnDefinition {
	private JComponent p_fieldComponent = null;

	private int p_alignment = -99;

	private boolean p_comboShowValue = false;

	public DaoChildGridColumnDefinition() {
	}

	/**
	 * Costruttore con indicazione della visualizzazione degli zeri
	 */
	public DaoChildGridColumnDefinition(JComponent fieldcomp, String caption, int width, String datatype,
			int numdecimal, boolean showzero) {
		this(fieldcomp, caption, width, datatype, numdecimal);
		p_showZero = showzero;
	}

	public DaoChildGridColumnDefinition(JComponent fieldcomp, String caption, int width, String datatype,
			int numdecimal) {
		p_fieldName = DaoClassInfo.getDbFieldName(fieldcomp);
		p_caption = caption;
		p_width = width;
		p_dataType = datatype;
		p_numDecimal = numdecimal;
		p_fieldComponent = fieldcomp;
	}

	/**
	 * Metodo che restituisce il fieldcomponent
	 * 
	 * @return javax.swing.JComponent
	 */
	public JComponent getFieldComponent() {
		return p_fieldComponent;
	}

	public void setFieldComponent(JComponent fieldcomp) {
		p_fieldComponent = fieldcomp;
	}

	/**
	 * setta l'allineamento del testo nelle celle
	 */
	public void setHorizontalAlignment(int alignment) {
		p_alignment = alignment;
	}

	/**
	 * recupera l'allineamento del testo nelle celle
	 */
	public int getHorizontalAlignment() {
		return p_alignment;
	}

	/**
	 * settaggio delle colonne di tipo combobox
	 */
	public void setShowComboValue(boolean showValue) {
		p_comboShowValue = showValue;
	}

	/**
	 * recupero delle colonne di tipo combobox
	 */
	public boolean getShowComboValue() {
		return p_comboShowValue;
	}
}
