/*
 * Supplies the formula builder's display text as one positional resource table: init builds an
 * array of values and hands it to setResourceTable, and each int constant is the position of its
 * text in that array. FormulaHelper loads this class by its qualified name through
 * ResourceManager.loadResources and looks up group captions such as LST_ITEM_ALL and the function
 * category names by these constants. Constant values and array order must therefore stay in step
 * one for one.
 */
package com.obvivio.ereport.designer.formulabuilder;

import com.obvivio.ereport.common.ResourceManager;

public class R_formulabuilder extends ResourceManager 
{
	
	public static final Object RB_SIGNATURE = null;
	/**
	 * Indexes run from 0 without gaps, and the keys are listed in ASCII name order. Inserting a
	 * key in the middle means renumbering every later constant and inserting its text at the same
	 * spot in oaValues.
	 */
	public static final transient int BTN_CANCEL = 0;
	public static final transient int BTN_HELP = 1;
	public static final transient int BTN_INSERT = 2;
	public static final transient int BTN_OK = 3;
	public static final transient int BTN_VALIDATE = 4;
	public static final transient int DLGT_FORMULABUILDER = 5;
	public static final transient int DLGT_FORMULABUILDER_HELP = 6;
	/**
	 * Unlike its neighbours, this key's value is a String array of paragraphs rather than a single
	 * String.
	 */
	public static final transient int DLG_FORMULABUILDER_HELP = 7;
	public static final transient int DLG_FORMULABUILDER_HELP_TITLE = 8;
	/**
	 * The message carries a {0} placeholder for a value supplied when the message is built.
	 */
	public static final transient int ERR_MSG_INCORRECT_FORMULA = 9;
	public static final transient int ERR_MSG_INVALID_TAG_IN_FORMULA = 10;
	public static final transient int LBL_ALIAS = 11;
	public static final transient int LBL_BUILT_IN_FUNCTIONS = 12;
	public static final transient int LBL_DATA_SOURCE_FIELDS = 13;
	public static final transient int LBL_FUNCTIONS = 14;
	public static final transient int LBL_QUERY_FIELDS = 15;
	public static final transient int LBL_REPORT_FIELDS = 16;
	public static final transient int LBL_SYNONYMS = 17;
	public static final transient int LBL_SYSTEM_TABLES = 18;
	public static final transient int LBL_TABLES = 19;
	public static final transient int LBL_USER_DEFINED_FUNCTIONS = 20;
	public static final transient int LBL_VIEWS = 21;
	/**
	 * FormulaHelper uses this text as the caption of the catch-all group in the report field,
	 * built-in function and user-defined function lists.
	 */
	public static final transient int LST_ITEM_ALL = 22;
	public static final transient int LST_ITEM_ARITHMETIC = 23;
	public static final transient int LST_ITEM_DATETIME = 24;
	public static final transient int LST_ITEM_FORMATTING = 25;
	public static final transient int LST_ITEM_STATISTICAL = 26;
	public static final transient int LST_ITEM_STRING = 27;
	public static final transient int LST_ITEM_TRIGNOMETRIC = 28;
	public static final transient int LST_ITEM_UTILITY = 29;
	public static final transient int MSGT_FORMULABUILDER = 30;
	public static final transient int MSG_NO_ERRORS = 31;
	public static final transient int MSG_NO_FORMULA_PROVIDED = 32;
	
	/**
	 * Fills the resource table. The array must hold exactly 33 entries, for indexes 0 to 32, so
	 * that every constant above finds its text.
	 */
	protected void init()
	{
		// Each trailing comment names the constant whose index that element occupies. For example,
		// counting from 0, element 22 is "<All>" (LST_ITEM_ALL) and element 32 is "No formula
		// provided." (MSG_NO_FORMULA_PROVIDED). The help paragraphs use HTML tags such as <br> and
		// <ol>, and they write &lt;All&gt; so that the angle brackets show as text rather than
		// being read as a tag.
		Object[] oaValues = {
			"Cancel",					// BTN_CANCEL
			"Help",						// BTN_HELP
			"Insert",					// BTN_INSERT		
			"OK",						// BTN_OK
			"Validate",					// BTN_VALIDATE
			"Formula Builder",			// DLGT_FORMULABUILDER
			"Formula Builder",	 		// DLGT_FORMULABUILDER_HELP
			new String[] {				// DLG_FORMULABUILDER_HELP
				"This formula builder helps you to construct a formula with only minimal typing. This tool displays lists of the data source fields, the controls in your report design, built-in functions, and registered user-defined functions (UDFs). You choose the items you require from these lists.",
				"Only those items which are valid in a formula will be available in the lists. Hence, if you are building a formula for grouping criteria, report controls will not available in the lists.",
				"For example, if you require a formula to display the quarter of the year to which an order belongs to, the formula would resemble:<br>quarter(Orders.OrderDate)",
				"To build this formula, follow these steps:<ol><li>In the list on the left, double-click Functions, then select Built-in Functions.<br>The items, &lt;All&gt;, Arithmetic, Trigonometric, Statistical, Date/Time, String, Formatting and Utility appear in the second list.<li>In the second list, select Date/Time.<br>A list of all Date/Time functions appears in the list on the right.<li>In the list on the right, double-click Quarter. You can also select Quarter and choose Insert.<br>quarter([strDate][dtDate]) appears in the upper text area, with the text in the parentheses highlighted.<li>In the list on the left, double-click Data Source Fields, then select Tables.<br>All the tables available from the connected data source appear in the second list.<li>In the second list, select Orders.<br>All the available fields in the Orders table appear in the list on the right.<li>In the list on the right, double-click OrderDate.<br>The previously highlighted text within the parentheses in the upper text area gets replaced with Orders.OrderDate.<li>Choose Validate.<br>A message appears, showing that your formula is correct.<br>Please note that validating a formula is an expensive operation and may take some time in case the data is huge.<li>Choose OK to close the message and choose OK to close Formula Builder.</ol>"
			},
			"Formula Builder Dialog",				// DLG_FORMULABUILDER_HELP_TITLE
			"{0}\nDo you wish to save it anyway?",	// ERR_MSG_INCORRECT_FORMULA
			"Invalid tag {0} detected in formula.",	// ERR_MSG_INVALID_TAG_IN_FORMULA
			"Alias",						// LBL_ALIAS
			"Built-In Functions",			// LBL_BUILT_IN_FUNCTIONS
			"Data Source Fields",			// LBL_DATA_SOURCE_FIELDS
			"Functions",					// LBL_FUNCTIONS
			"Query Fields",					// LBL_QUERY_FIELDS
			"Report Fields",				// LBL_REPORT_FIELDS
			"Synonyms",						// LBL_SYNONYMS
			"System Tables",				// LBL_SYSTEM_TABLES
			"Tables",						// LBL_TABLES
			"User Defined Functions",		// LBL_USER_DEFINED_FUNCTIONS
			"Views",						// LBL_VIEWS
			"<All>",						// LST_ITEM_ALL
			"Arithmetic",					// LST_ITEM_ARITHMETIC
			"Date/Time",					// LST_ITEM_DATETIME
			"Formatting",					// LST_ITEM_FORMATTING
			"Statistical",					// LST_ITEM_STATISTICAL
			"String",						// LST_ITEM_STRING
			"Trignometric",					// LST_ITEM_TRIGNOMETRIC
			"Utility",						// LST_ITEM_UTILITY
			"Formula Builder",				// MSGT_FORMULABUILDER
			"No errors detected.",			// MSG_NO_ERRORS
			"No formula provided."			// MSG_NO_FORMULA_PROVIDED
			
			};
			// Registering the array is the last step of init, so every entry is in place before
			// the table is handed over.
			super.setResourceTable(oaValues);
	}
}
