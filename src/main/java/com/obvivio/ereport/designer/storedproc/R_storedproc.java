/*
 * String resources for the stored-procedure designer. Each int constant names a position in the
 * array that init passes to setResourceTable. The constants run from 0 to 17 in alphabetical
 * order, and the comments in the array follow the same order. Several error texts hold a {0}
 * placeholder for one argument. The leading newlines and tabs in those texts, and the padding
 * spaces around the button labels, are part of the strings.
 */
package com.obvivio.ereport.designer.storedproc;

import com.obvivio.ereport.common.ResourceManager;

public class R_storedproc extends ResourceManager {

	public static final Object RB_SIGNATURE = null;

	/**
	 * Every constant must equal the position of its string in oaValues. For example, SEL_FORMAT =
	 * 15 names "Select Format:", the sixteenth entry. Adding a key in alphabetical order means
	 * inserting its string at that position and renumbering every constant after it.
	 */
	public static final transient int BTN_CANCEL = 0;
	public static final transient int BTN_OK = 1;
	public static final transient int CELL_ATTRIB = 2;
	public static final transient int EDIT_SP = 3;
	public static final transient int ERR_INSERT = 4;
	public static final transient int ERR_PARAM_DEF = 5;
	public static final transient int ERR_PARSE = 6;
	public static final transient int ERR_PARSE_CLOSE_PARAN = 7;
	public static final transient int ERR_PARSE_INPARAM_MISSING = 8;
	public static final transient int ERR_PARSE_INPARAM_TOOMANY = 9;
	public static final transient int ERR_PARSE_PARAMTAG = 10;
	public static final transient int ERR_PARSE_QUOTE = 11;
	public static final transient int MOD_TXT = 12;
	public static final transient int NO_CON = 13;
	public static final transient int SEL_FLD = 14;
	public static final transient int SEL_FORMAT = 15;
	public static final transient int SEL_ITEM = 16;
	public static final transient int TXT_ALN = 17;
	
	protected void init()
	{
		// The comment after each string names the constant whose index it occupies. Reordering
		// this array without renumbering the constants pairs every key with the wrong text.
		Object[] oaValues = new Object[] {
					" Cancel ", //BTN_CANCEL
					"  OK  ", //BTN_OK
					"Cell Attributes...", //CELL_ATTRIB
					"Edit StoredProc...", //EDIT_SP
					"You cannot insert stored objects unless you are connected to a JDBC Data Source. ", //ERR_INSERT
					"\n\tSPInfo : Parameter {0} has not been defined", //ERR_PARAM_DEF
					"\n\tgetSOName() : Parsing error; cannot find 'soName' embedded in {0}", //ERR_PARSE
					"\n\tgetSOParams() : Parsing error; no closing paranthesis ')' while searching for 'PARAM=' tag in {0}", //ERR_PARSE_CLOSE_PARAN
					"\n\tStoredProc : Input parameter missing at param index = {0}", //ERR_PARSE_INPARAM_MISSING
					"\n\tStoredProc : Too many input parameters specs at param index = {0}", //ERR_PARSE_INPARAM_TOOMANY
					"\n\tgetSOParams() : Parsing error; cannot find 'PARAM=' tag embedded in {0}", //ERR_PARSE_PARAMTAG
					"\n\tgetSOName() : Parsing error; no enclosing quote while searching for 'soName' in {0}", //ERR_PARSE_QUOTE
					"Modify Text...", //MOD_TXT
					"Not Connected", //NO_CON
					"Select Field...", //SEL_FLD
					"Select Format:", //SEL_FORMAT
					"Select an item:", //SEL_ITEM
					"Text Alignment...", //TXT_ALN
					};
		setResourceTable (oaValues);
	}
}
