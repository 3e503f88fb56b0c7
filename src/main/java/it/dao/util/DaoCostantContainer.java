/*
 * Gathers shared constants for the data-access and Swing editing layer: names of the SYS_ tables,
 * colours for edit fields, check boxes, combo boxes and lists, reserved parameter names,
 * data-format identifiers, a key and a padding character, grid colours and the keys under which
 * window layout is stored. None of these values is computed. Code reads them by name, so changing
 * a value changes every reader at once, while renaming a constant breaks each reference.
 */
package it.dao.util;

import java.awt.Color;

/**
 * Fields declared in an interface are implicitly public, static and final, so any implementing
 * class can use these names unqualified. The Color objects are created once, when the interface is
 * initialised, and are then shared.
 */
public interface DaoCostantContainer
{
	//Tabelle di sistema
	public static final  String TABLE_SYSSETUP = "SYS_SETUP";
	/**
	 * Values do not always follow the constant name: TABLE_SYSUSERAZIENDE holds SYS_USER_AZ,
	 * TABLE_SYSSCRIPT_FIELDS holds SYS_SCRIPT_FLD and TABLE_SYSEMAILSCONTENTS holds
	 * SYS_EMAIL_CONTENTS. When tracing a table, search by value rather than by constant name.
	 */
	public static final  String TABLE_SYSSEARCH = "SYS_SEARCH";
	public static final  String TABLE_SYSMENU = "SYS_MENU";
	public static final  String TABLE_SYSMENUGRP = "SYS_MENU_GRP";
	public static final  String TABLE_SYSUSER = "SYS_USER";
	public static final  String TABLE_SYSUSERGRP = "SYS_USER_GRP";
	public static final  String TABLE_SYSUSERAZIENDE = "SYS_USER_AZ";
	public static final  String TABLE_SYSUSERGRPMENU = "SYS_USER_GRP_MENU";
	public static final  String TABLE_SYS_TMP_AZIENDE = "SYS_TMP_AZIENDE";
	public static final  String TABLE_SYSIDESETUP = "SYS_IDESETUP";	
	public static final  String TABLE_SYSINTEGRITY = "SYS_INTEGRITY";	
    public static final  String TABLE_SYSCOUNTER = "SYS_COUNTER";
    public static final  String TABLE_SYSSHORT = "SYS_SHORT";
	public static final  String TABLE_SYSLOCK = "SYS_LOCK";
	public static final  String TABLE_SYSLAF = "SYS_LAF";
	public static final  String TABLE_SYSREPORT_T = "SYS_REPORT_T";
	public static final  String TABLE_SYSREPORT_C = "SYS_REPORT_C";
	public static final  String TABLE_SYSREPORT_USER = "SYS_REPORT_USER";
	public static final  String TABLE_SYSMODULE = "SYS_MODULE";
	public static final  String TABLE_SYSLICENCE_T = "SYS_LICENCE_T";
	public static final  String TABLE_SYSLICENCE_C = "SYS_LICENCE_C";
	public static final  String TABLE_SYSUTL = "SYS_UTL";
	public static final  String TABLE_SYSSCRIPT_LNK = "SYS_SCRIPT_LNK"; 
	public static final  String TABLE_SYSSCRIPT = "SYS_SCRIPT";
	public static final  String TABLE_SYSSCRIPT_EVT = "SYS_SCRIPT_EVT";
	public static final  String TABLE_SYSSCRIPT_FIELDS = "SYS_SCRIPT_FLD";
	public static final  String TABLE_SYSLOGUSER = "SYS_LOG_USER";
	public static final  String TABLE_SYSQUERY = "SYS_QUERY";
	public static final  String TABLE_SYSFILTER ="SYS_FILTER";
	public static final  String TABLE_SYSSCHEMA ="SYS_SCHEMA";	
	public static final  String TABLE_SYSUSERWINDOWSSETUP ="SYS_USERWINDOWSSETUP";
	public static final  String TABLE_SYSCUSTOMFIELD_T = "SYS_CUSTOMFIELD_T";
	public static final  String TABLE_SYSCUSTOMFIELD_C = "SYS_CUSTOMFIELD_C";
	public static final  String TABLE_SYSSCHEDULE = "SYS_SCHEDULE";
	public static final  String TABLE_SYSEMAILSCONTENTS = "SYS_EMAIL_CONTENTS";
	public static final String TABLE_SYSAPPLOG = "SYS_APP_LOG";
	public static final String TABLE_SYSREPORT_FILE = "SYS_REPORT_FILE";
	public static final String TABLE_SYSREPORT_FILE_H = "SYS_REPORT_FILE_H";
	
	
	//Costanti per DaoEdit
	public static final Color DAOEDIT_DISABLEDBACKCOLOR = new Color(230,230,230);
	/**
	 * Edit field backgrounds in RGB: light grey (230,230,230) when disabled, white when enabled
	 * and pale yellow (255,255,178) with focus. A lighter grey (200,200,200) is used for the
	 * placeholder.
	 */
	public static final Color DAOEDIT_ENABLEDBACKCOLOR = new Color(255,255,255);
	public static final Color DAOEDIT_FOCUSBACKCOLOR = new Color(255,255,178);
	public static final Color DAOEDIT_PLACEHOLDERCOLOR = new Color(200,200,200);
	/**
	 * The four NULLDBDATATYPE constants for edit, check box, combo box and list all hold -99, so a
	 * value taken from one matches the others.
	 */
	public static final int DAOEDIT_NULLDBDATATYPE = -99;
	
	
	/**
	 * PARAM_FILTER_NAME holds the same text as TABLE_SYSFILTER, so a plain string comparison
	 * cannot tell the two apart.
	 */
	public static final String PARAM_SELF_NAME = "SYS_SELF";
	public static final String PARAM_FILTER_NAME = "SYS_FILTER";
	
	
	//Costanti per DaoCheckBox
	public static final Color DAOCHECKBOX_ENABLECOLOR = new Color(0,0,0);
	/**
	 * Check boxes and combo boxes share one colour set: black when enabled, mid grey (150,150,150)
	 * when disabled, and the same pale yellow focus colour as edit fields.
	 */
	public static final Color DAOCHECKBOX_DISABLECOLOR = new Color(150,150,150);
	public static final Color DAOCHECKBOX_FOCUSCOLOR = new Color(255,255,178);
	public static final int DAOCHECKBOX_NULLDBDATATYPE = -99;

	//Costanti per DaoComboBox
	public static final Color DAOCOMBOBOX_ENABLECOLOR = new Color(0,0,0);
	public static final Color DAOCOMBOBOX_DISABLECOLOR = new Color(150,150,150);
	public static final Color DAOCOMBOBOX_FOCUSCOLOR = new Color(255,255,178);
	public static final int DAOCOMBOBOX_NULLDBDATATYPE = -99;

	//Costanti per DaoJList
	public static final Color DAOJLIST_ENABLECOLOR = new Color(0,0,0);
	public static final Color DAOJLIST_DISABLECOLOR = new Color(150,150,150);
	/**
	 * For lists the focus colour is black, the same as the enabled colour, unlike the other
	 * components.
	 */
	public static final Color DAOJLIST_FOCUSCOLOR = new Color(0,0,0);
	public static final int DAOJLIST_NULLDBDATATYPE = -99;
	
	//Costanti per il formato dei dati
	public static final String DATATYPE_FREE = "FREE";
	/**
	 * Each format identifier's value matches its constant name without the DATATYPE_ prefix,
	 * except DATATYPE_DATETIME, whose value is DATE_TIME.
	 */
	public static final String DATATYPE_FREE_RIGHT = "FREE_RIGHT";
	public static final String DATATYPE_NUMERIC = "NUMERIC";
	public static final String DATATYPE_NUMERIC_INTEGER = "NUMERIC_INTEGER";
	public static final String DATATYPE_NUMERIC_LONG = "NUMERIC_LONG";
	public static final String DATATYPE_NUMERIC_DOUBLE = "NUMERIC_DOUBLE";
	public static final String DATATYPE_NUMERIC_DECIMAL = "NUMERIC_DECIMAL";
	public static final String DATATYPE_TEXT = "TEXT";
	public static final String DATATYPE_DATE = "DATE";
	public static final String DATATYPE_TIME = "TIME";
	public static final String DATATYPE_DATETIME = "DATE_TIME";
	public static final String DATATYPE_PERCENT = "PERCENT";
	public static final String DATATYPE_AMOUNT = "AMOUNT";
	public static final String DATATYPE_PRICE = "PRICE";
	public static final String DATATYPE_QTA = "QTA";	   //Quantità
	
	//Costanti per DaoSimpleCrypt
	public static final String DAOSIMPLECRYPT_KEY = "SIMPLECRYPT_KEY_PLACEHOLDER";
	public static final char DAOSIMPLECRYPT_FILLCHAR = '^';
	
	

	
	/**
	 * Last-row grid colours: white background and black foreground.
	 */
	public static final Color DAOCHILD_GRIDLASTROWBACKGRDCOLOR = new Color(255,255,255);
	public static final Color DAOCHILD_GRIDLASTROWFOREGRDCOLOR = new Color(0,0,0);
	
	
	/**
	 * Keys for the stored main-window width, height, top and left position, window state, split
	 * pane position and its automatic flag, look and feel, and pane inversion. Only the
	 * look-and-feel key is written in mixed case.
	 */
	public static final String USERIDESETUP_MW_WIDTH ="main_window_size_width";
	public static final String USERIDESETUP_MW_HEIGHT ="main_window_size_height";
	public static final String USERIDESETUP_MW_TOP ="main_window_position_top";
	public static final String USERIDESETUP_MW_LEFT ="main_window_position_left";
	public static final String USERIDESETUP_MW_STATE ="main_window_state";
	public static final String USERIDESETUP_MW_SPLITPANE ="splitpane_position";
	public static final String USERIDESETUP_MW_SPLITPANE_AUTO ="splitpane_auto";
	public static final String USERIDESETUP_LAF ="LookAndFeel";
	public static final String USERIDESETUP_MW_INVERT_PANES ="invert_panes";
	
	/**
	 * Keys named left, top, width and height for a window's position and size, kept separate from
	 * the main-window keys above.
	 */
	public static final String USERWINDOWS_LEFT = "left";
	public static final String USERWINDOWS_TOP = "top";
	public static final String USERWINDOWS_WIDTH = "width";
	public static final String USERWINDOWS_HEIGHT = "height";
	
}
