/*
 * Supplies the crosstab designer's user-visible text as one indexed table. init builds an Object
 * array of button captions, check-box labels, dialog titles and messages, menu items and HTML help
 * pages, and passes it to setResourceTable; the int constants below name positions in that array.
 * Callers such as SelectAggr look text up through a ResourceManager, passing a constant to
 * getString, or to getObject for the one entry that is a String[]. Each constant's value must
 * equal its entry's position, so the array order and the constants are kept in step by hand.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Only init is defined here; the getString and getObject lookups that callers use with these
 * constants are declared on ResourceManager.
 */
public class R_crosstabdescriptor extends ResourceManager {
	/**
	 * Builds the table in index order: the trailing //N on each entry is its position and the
	 * value of the constant naming it below. Every entry is a String except 120, a one-element
	 * String[]. Backslash-n sequences inside messages are their line breaks, and several messages
	 * are sentence fragments whose leading and trailing spaces matter when they are joined.
	 */
	protected void init() {
		//
		// Adding locale-sensitive String Objects...
		//
		Object resArray[] = new Object[]{
			"Select an aggregate",//0
			"Groups",//1
			"Summaries",//2
			"Add...",//3
			"By Field",//4
			"By Formula",//5
			"Cancel",//6
			"Delete",//7
			"Done",//8
			"Edit...",//9
			"Field",//10
			"Help",//11
			"OK",//12
			"Query...",//13
			"Validate",//14
			"of all column values to the left",//15
			"of all row values above",//16
			"Col Dependent",//17
			"Other Summaries",//18
			"Repeat Innermost COLUMN",//19
			"Repeat Innermost ROW",//20
			"Row Dependent",//21
			"Show AsyncGrid behind crosstab",//22
			"Show Grid",//23
			"Summarize each column grouping",//24
			"Summarize each row grouping",//25
			"Crosstab Descriptor",//26			
			"Crosstab Descriptor...",//27
			"Grouping by FIELD or FORMULA?",//28
			"Select a color",//29
			"Deleting referenced object",//30
			"Group by COLUMN...",//31
			"Invalid link",//32
			"Column name cannot be specified",//33
			"Define aggregate...",//34
			"Select Aggr",//35
			"Select Field",//36
			"Specify Field...",//37
			"COLUMN",//38
			"This control is being referenced by other summary control(s). \n Deleting it will break the link(s). \n Do you wish to continue ?",//39
			"Would you like to set the grouping criteria for the new ",//40
			"Invalid link. Links can ONLY be vertical \n or horizontal, not diagonal.",//41
			"Invalid link. Links cannot be made between two controls \n in the SAME cell.",//42
			"There were no tables added when connecting to the data source.\n Try adding some tables from the Data Source button in the menubar.",//43
			"ROW",//44
			"Select Aggregate Function Dialog",//45
			"GROUP to be added, as a FORMULA or as a FIELD ?\n\nPlease select the appropriate option...",//46
			"No ROW or COLUMN groupings found. The Crosstab is incomplete. You could add row or column groupings either through the Crosstab Descriptor or via the context-sensitive popup menu on the Crosstab.",//47	
				"A Forward Reference LINK has been found in a summary",//48
				". e.Report Designer - Java Edition does not support forward references; please remove the \n forward reference caused by a SUMMARY LINK from a higher \n ROW to a lower ROW.",//49 Exception
				"A Summary Link",//50
				"has NOT been created. Simply right-click on the \n Summary and choose CREATE LINK.",//51
			//Format Dialog.
				"Set Format...",//52
				"from an OUTER group. This is logically incorrect \n and must be fixed. Please check the summaries' links.",//53	
				"Column Groups",//54
				"in an INNER group has been created to summarize values",//55
				"Row Groups",//56
			"Setting up a crosstab",//57
			"A Summary", //58
			"Summary on innermost field...",//59
			"Total",//60
			"Add Grouping Above",//61
			"Add Grouping Below",//62
			"Background...",//63
			"Cell Background...",//64
			"Control Font...",//65
			"Create Link",//66
			"Crosstab",//67
			"Crosstab Descriptor...",//68
			"Delete",//69
			"Delete this group",//70
			"Delete Link",//71
			"Grouping Criteria",//72
			"GROUP : (Outer)",//73
			"GROUP : (Zone)",//74
			"Hide All Links",//75
			"Hide Breadth",//76
			"Hide Footer",//77
			"Hide Header",//78
			"Insert FIELD",//79
			"Insert FORMULA",//80
			"Insert LABEL",//81
			"Insert SUMMARY",//82
			"Label",//83
			"Specify the Label's caption",//84
			"Links Color...",//85
			"Query...",//86
			"Set Aggregate...",//87
			"Set Caption...",//88
			"Set Expression...",//89
			"Set Field...",//90
			"Set Font...",//91
			"Set Format...",//92
			"Set Label's Caption",//93
			"Show All Links",//94
			"Show Breadth",//95
			"Show Footer",//96
			"Show Header",//97
			"Style/Alignment",//98
			"Summary on Field",//99
			"Summary on Formula",//100
			"Summary on Summary",//101
			"Column Summaries",//102 Messaging stuff.
			"Crosstab Validation Error.\nERROR =",//103
			"Deleting Group",//104
			"Other Summaries",//105
			"Removal of COLUMN SUMMARIES",//106
			"Removal of ROW SUMMARIES",//107
			"Row Summaries",//108
			"Success",//109
			"Validation Error",//110
			"Cannot add column summaries since the innermost \n summary is undefined. You can add an innermost summary \n by setting the FIELD for it.",//111
			"The entire GROUP is about to be deleted.\n This would remove all controls embedded inside it. \n Do you wish to continue ?",//112  
			"Cannot add ROW DEPENDENT SUMMARIES \n when there are no COLUMN SUMMARIES. Please add COLUMN SUMMARIES first.",//113  
			"Cannot add COL DEPENDENT SUMMARIES when there are no ROW SUMMARIES.\n Please add ROW SUMMARIES first.",//114	
			"Are you sure you want to remove the COLUMN SUMMARIES? \n This would ALSO remove OTHER SUMMARIES dependent on them.",//115
			"Are you sure you would like to remove the ROW SUMMARIES? \n This would ALSO remove OTHER SUMMARIES dependent on them.",//116
			"Cannot add column summaries since the innermost summary is undefined. \n You can add an innermost summary by setting the FIELD for it.",//117  
			"Group by COLUMN...",//118
			"Specify Field...",//119
			new String[]{
				"This dialog displays all the available aggregate functions supported by Actuate eRD-JE. Select the appropriate function among these to set the aggregate for summarizing the row/column grouping."//0
			},//120
			"Grouping",//121
			"Summaries",//122
			"This document assumes that the user understands the structure of a crosstab and simply needs to construct one.<br><br>" +
				"Typically, in order to construct a crosstab in e.Report Designer - Java Edition, the following entities need to be defined...<br><br>" +
				"<b>1. Groups</b><br>" +
				"This specifies the breakup of the data into different blocks. Each group would have a grouping criteria associated with it which can be specified either as a FIELD or as a FORMULA similar to the GROUPING CRITERIA of a GROUP in a standard TOP-BOTTOM style report. For example, a categorywise report would have the GROUPING CRITERIA specified as Categories.CategoryName. In Crosstabs, there are horizontal and vertical groups. Horizontal Groups are referred to as COLUMN GROUPS and Vertical Groups are termed as ROW GROUPS. These COLUMN and ROW groups intersect with each other to form a hierarchical MESH-like structure into which all the data is inserted.\n",//123
			"\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;In addition to the several levels of groups created for COLUMNs and ROWs, there exists an OUTERMOST STATIC COLUMN and ROW GROUP which summarizes the overall COLUMN or ROW data respectively. COLUMN and ROW GROUPS can be created by clicking on the ADD button. The user is prompted with a option to specify the grouping criteria as a field or a formula. This can be later changed by the EDIT button or removed using the DELETE button. While EDITing or DELETEing groups, it is essential that the GROUP under consideration should be HIGHLIGHTED (or selected) otherwise, the action is simply ignored.<br>" +
				"<br><b>2. Innermost Summary Field </b><br>" +
				"The innermost summary field is the intersection field for which all summaries (either SUM or other aggregate functions) are dependent upon. This summary would be inserted at the intersection of the innermost ROW and COLUMN groups.\n",//124
			"\n<b>3. Summaries on other summaries</b><br>" +
				"Once the innermost summary field is created, all other dependent summaries can be introduced into the crosstab. There could be VERTICAL summaries dependent on each COLUMN of values to the LEFT or HORIZONTAL summaries dependent on each ROW of values ABOVE. In addition, summaries could be added to other DIAGONAL CELLS which are either COLUMN DEPENDENT or ROW DEPENDENT. Hence, there are three types of summaries which can each be of a different AGGREGATE type.<br>" +
				"<br><b>4. An AsyncGrid Table</b><br>" +
				"The CROSSTAB could have an asynchronous grid table outline which traces out the entire structure of the crosstab, with the summaries and the several layers of ROW and COLUMN groups. This typically consists of a set of LINES drawn around the different blocks in the crosstab ie. the COLUMN GROUPs, the ROW GROUPs, the CROSSTAB DETAILS, and the COLUMN and ROW OUTERMOST SUMMARY ZONES.\n",//125
			"\n<b>5. Repeating Innermost Columns / Rows</b><br>" +
				"Selecting REPEATING INNERMOST COLUMNS would cause the innermost column grouping zone defined in the Crosstab Descriptor to be repeatedly printed after the BREAK of the outer row grouping (one level below the OUTERMOST STATIC ROW GRP). This is especially useful when the crosstab spans SEVERAL pages vertically and the user is unable to associate a column of data with it's respective column header for which he'd have to refer to the very first page on which all column headers were printed. Symmetrically, the REPEAT INNERMOST ROW option would repeatedly print the innermost row group details after every major outermost column break. This would be especially useful if the crosstab spans multiple pages widthwise and the user loses track of the row headers.\n",//126
			"\n<b>6. Query</b><br>" +
				"The query for the entire crosstab is created based on all fully qualified column references in the entire crosstab structure. The auto query generation mechanism scans through the crosstab structure and updates the SELECT and FROM clauses internally. However the user is left with an option to automatically update the WHERE and ORDERBY clauses or manually change them (depending on the default template settings in TEMPLATE -> PROPERTIES). The WHERE clause is automatically updated with internally detected joins while the ORDERBY clause is automatically updated with all column references provided in the column and row grouping criteria from the outermost to the innermost groups.\n",//127
			"The crosstab appears to be correct. It has successfully \n passed the basic CrossTab validity tests.",//128
			"Group by ROW...",//129
		};
		// The array is handed over whole with 130 entries, indexes 0 to 129, so a constant past
		// 129 has no entry behind it.
		setResourceTable(resArray);
	}
	//
	// Index table definition...
	//
	public final static Object RB_SIGNATURE = null;
	/**
	 * Index constants, one per entry in init, sorted by name so that the numbers follow the array
	 * order rather than any grouping by use. Because they are static final ints with constant
	 * values, they are compile-time constants copied into the classes that use them, so
	 * renumbering one requires recompiling those callers; transient has no effect on a static
	 * field.
	 */
	public final static transient int BDR_SELECT_AGGR_TITLE = 0;
	public final static transient int BORDER_TITLEBAR_GRP = 1;
	public final static transient int BORDER_TITLEBAR_SUMMARY = 2;
	/**
	 * Button captions run from 3 to 14. SelectAggr pads BTN_OK's text with a space on each side
	 * where it builds its OK button, not in the table.
	 */
	public final static transient int BTN_ADD = 3;
	public final static transient int BTN_BY_FIELD = 4;
	public final static transient int BTN_BY_FORMULA = 5;
	public final static transient int BTN_CANCEL = 6;
	public final static transient int BTN_DEL = 7;
	public final static transient int BTN_DONE = 8;
	public final static transient int BTN_EDIT = 9;
	public final static transient int BTN_FIELD = 10;
	public final static transient int BTN_HELP = 11;
	public final static transient int BTN_OK = 12;
	public final static transient int BTN_QUERY = 13;
	public final static transient int BTN_VALIDATE = 14;
	/**
	 * Check-box labels run from 15 to 25. Entries 15 and 16 are phrase endings, "of all column
	 * values to the left" and "of all row values above", rather than full captions.
	 */
	public final static transient int CB_ALLCOL_VAL = 15;
	public final static transient int CB_ALLROW_VAL = 16;
	public final static transient int CB_COL_DEP = 17;
	public final static transient int CB_OTHER_SUMMARY = 18;
	public final static transient int CB_REP_INCOL = 19;
	public final static transient int CB_REP_INROW = 20;
	public final static transient int CB_ROW_DEP = 21;
	public final static transient int CB_SHOW_AGRID = 22;
	public final static transient int CB_SHOW_GRID = 23;
	public final static transient int CB_SUMM_EACHCOL_GRP = 24;
	public final static transient int CB_SUMM_EACHROW_GRP = 25;
	/**
	 * Entries 26 and 27 differ only by the trailing "...". Entry 27 has the same text as 68
	 * (MNU_CT_DESC), but each constant keeps its own entry, so either can be changed alone.
	 */
	public final static transient int CT_TITLEBAR = 26;
	public final static transient int CT_TITLEBAR_DOTS = 27;
	/**
	 * Dialog titles run from 28 to 37. SelectAggr uses 34 as its own window title and 35 as the
	 * title it passes to its help window.
	 */
	public final static transient int DLG_TITLE_BY_FIELD_OR_FORMULA = 28;
	public final static transient int DLG_TITLE_COLOR = 29;
	public final static transient int DLG_TITLE_DEL_REF_OBJ = 30;
	public final static transient int DLG_TITLE_GRP_COL = 31;
	public final static transient int DLG_TITLE_INVALID_LINK = 32;
	public final static transient int DLG_TITLE_NO_SPECIFY_COLNAME = 33;
	public final static transient int DLG_TITLE_SELECT_AGGR = 34;
	public final static transient int DLG_TITLE_SEL_AGGR = 35;
	public final static transient int DLG_TITLE_SEL_FLD = 36;
	public final static transient int DLG_TITLE_SPECIFY_FLD = 37;
	/**
	 * Dialog body texts run from 38 to 46. Entry 40 ends with a trailing space and 46 begins
	 * mid-sentence with "GROUP to be added", so both are fragments of one question; keep their
	 * spacing when editing either.
	 */
	public final static transient int DLG_TXT_COLUMN = 38;
	public final static transient int DLG_TXT_DEL_REF_OBJ = 39;
	public final static transient int DLG_TXT_GRP_CRITERIA = 40;
	public final static transient int DLG_TXT_INVALID_LINK = 41;
	public final static transient int DLG_TXT_INVALID_LINK_SAME_CELL = 42;
	/**
	 * Despite its name, entry 43 holds the message that no tables were added when connecting to
	 * the data source.
	 */
	public final static transient int DLG_TXT_NO_SPECIFY_COLNAME = 43;
	public final static transient int DLG_TXT_ROW = 44;
	/**
	 * Entry 45 is the descriptive text that SelectAggr.doHelp passes to ConnectHelp, together with
	 * the title at 35 and the String[] at 120.
	 */
	public final static transient int DLG_TXT_SEL_AGGR = 45;
	public final static transient int DLG_TXT_SEL_COND = 46;
	/**
	 * Error texts run from 47 to 51. Entries 48 and 49 make one message, since 49 opens with ". ".
	 * Entries 50 and 51 also read as one sentence, "A Summary Link" then "has NOT been
	 * created...", and neither carries the space needed between them.
	 */
	public final static transient int EX_CT_VALIDATION = 47;
	public final static transient int EX_FORW_REF = 48;
	public final static transient int EX_FORW_REF_TXT = 49;
	public final static transient int EX_SUMM_LNK = 50;
	public final static transient int EX_SUMM_LNK_TXT = 51;
	/**
	 * Entry 52 is "Set Format...", the same text as 92.
	 */
	public final static transient int FORMATDLG_TITLE = 52;
	/**
	 * Entries 58, 55 and 53, read in that order, form one warning sentence about an inner-group
	 * summary summarizing values from an outer group. None of them carries the joining spaces.
	 */
	public final static transient int LBL_CHECK_SUMM = 53;
	public final static transient int LBL_COL_GRP = 54;
	public final static transient int LBL_CREATED_INNERGRP_TO_SUMM = 55;
	public final static transient int LBL_ROW_GRP = 56;
	public final static transient int LBL_SETUP = 57;
	public final static transient int LBL_SUMM = 58;
	public final static transient int LBL_SUMMARY_INNERMOST_FLD = 59;
	/**
	 * Entry 60 is the word "Total".
	 */
	public final static transient int LBL_TITLE = 60;
	/**
	 * Context-menu captions run from 61 to 101. Entries 68, 69, 86 and 92 repeat the texts held at
	 * 27, 7, 13 and 52.
	 */
	public final static transient int MNU_ADD_GRP_ABOVE = 61;
	public final static transient int MNU_ADD_GRP_BELOW = 62;
	public final static transient int MNU_BACKGROUND = 63;
	public final static transient int MNU_CELL_BG = 64;
	public final static transient int MNU_CONTROL_FONT = 65;
	public final static transient int MNU_CREATE_LINK = 66;
	public final static transient int MNU_CT = 67;
	public final static transient int MNU_CT_DESC = 68;
	public final static transient int MNU_DEL = 69;
	public final static transient int MNU_DEL_GRP = 70;
	public final static transient int MNU_DEL_LINK = 71;
	public final static transient int MNU_GRP_CRITERIA = 72;
	public final static transient int MNU_GRP_OUTER = 73;
	public final static transient int MNU_GRP_ZONE = 74;
	public final static transient int MNU_HIDEALL_LINKS = 75;
	public final static transient int MNU_HIDE_BREADTH = 76;
	public final static transient int MNU_HIDE_FOOTER = 77;
	public final static transient int MNU_HIDE_HEADER = 78;
	public final static transient int MNU_INS_FLD = 79;
	public final static transient int MNU_INS_FORMULA = 80;
	public final static transient int MNU_INS_LBL = 81;
	public final static transient int MNU_INS_SUMM = 82;
	public final static transient int MNU_LBL = 83;
	public final static transient int MNU_LBL_CAPT = 84;
	public final static transient int MNU_LINKS_CLR = 85;
	public final static transient int MNU_QUERY = 86;
	public final static transient int MNU_SET_AGGR = 87;
	public final static transient int MNU_SET_CAPT = 88;
	public final static transient int MNU_SET_EXPR = 89;
	public final static transient int MNU_SET_FLD = 90;
	public final static transient int MNU_SET_FONT = 91;
	public final static transient int MNU_SET_FORMAT = 92;
	public final static transient int MNU_SET_LBL_CAPT = 93;
	public final static transient int MNU_SHOWALL_LINKS = 94;
	public final static transient int MNU_SHOW_BREADTH = 95;
	public final static transient int MNU_SHOW_FOOTER = 96;
	public final static transient int MNU_SHOW_HEADER = 97;
	public final static transient int MNU_STYLE_ALIGN = 98;
	public final static transient int MNU_SUMM_FLD = 99;
	public final static transient int MNU_SUMM_FORMULA = 100;
	public final static transient int MNU_SUMM_SUMM = 101;
	/**
	 * Message-dialog titles run from 102 to 110 and their texts from 111 to 117. Entry 105 repeats
	 * the text of 18. Entry 103 ends with "ERROR =" and no trailing space, so any detail appended
	 * to it follows directly.
	 */
	public final static transient int MSGDLG_TITLE_COLSUMM = 102;
	public final static transient int MSGDLG_TITLE_CTVALIDATIONERROR = 103;
	public final static transient int MSGDLG_TITLE_DEL_GRP = 104;
	public final static transient int MSGDLG_TITLE_OTH_SUMM = 105;
	public final static transient int MSGDLG_TITLE_REMOVE_COLSUMM = 106;
	public final static transient int MSGDLG_TITLE_REMOVE_ROWSUMM = 107;
	public final static transient int MSGDLG_TITLE_ROWSUMM = 108;
	public final static transient int MSGDLG_TITLE_SUCCESS = 109;
	public final static transient int MSGDLG_TITLE_VALIDATIONERROR = 110;
	/**
	 * Entries 111 and 117 hold the same words and differ only in where the line breaks fall.
	 */
	public final static transient int MSGDLG_TXT_COLSUMM = 111;
	public final static transient int MSGDLG_TXT_DEL_GRP = 112;
	/**
	 * Entries 113 and 114 refuse dependent summaries that lack their prerequisite: 113 requires
	 * column summaries to exist and 114 requires row summaries.
	 */
	public final static transient int MSGDLG_TXT_OTH_SUMM_COL = 113;
	public final static transient int MSGDLG_TXT_OTH_SUMM_ROW = 114;
	/**
	 * Entries 115 and 116 confirm removing column and row summaries, and each warns that the
	 * dependent other summaries are removed as well.
	 */
	public final static transient int MSGDLG_TXT_REMOVE_COLSUMM = 115;
	public final static transient int MSGDLG_TXT_REMOVE_ROWSUMM = 116;
	public final static transient int MSGDLG_TXT_ROWSUMM = 117;
	/**
	 * Entries 118 and 129 are the column and row forms of the field-selection title. Entry 119
	 * repeats the text of 37.
	 */
	public final static transient int SELECTFIELD_TITLE_COL = 118;
	public final static transient int SELECTFIELD_TITLE_FLD = 119;
	/**
	 * Entry 120 is a String[] of help paragraphs, not a String, so read it with getObject and cast
	 * it to String[], as SelectAggr.doHelp does. Further paragraphs go into that inner array,
	 * which leaves every outer index unchanged.
	 */
	public final static transient int SELECT_AGGR_HELP = 120;
	/**
	 * Tab captions; entry 122 has the same text as 2.
	 */
	public final static transient int TAB_GRP = 121;
	public final static transient int TAB_SUMMARY = 122;
	/**
	 * TXT_HLP1 to TXT_HLP5 are consecutive pieces of one HTML help page. Section 1 starts in
	 * TXT_HLP1 and continues in TXT_HLP2, and the pieces end or begin with "\n". Keep their order
	 * and their <br>, <b> and &nbsp; markup intact.
	 */
	public final static transient int TXT_HLP1 = 123;
	/**
	 * Holds the rest of section 1 and all of section 2. TXT_HLP3 holds sections 3 and 4, TXT_HLP4
	 * holds section 5 and TXT_HLP5 holds section 6, and each section opens with its own bold
	 * heading.
	 */
	public final static transient int TXT_HLP2 = 124;
	public final static transient int TXT_HLP3 = 125;
	public final static transient int TXT_HLP4 = 126;
	public final static transient int TXT_HLP5 = 127;
	/**
	 * Entry 128 is the text reporting that the crosstab passed the basic validity tests.
	 */
	public final static transient int TXT_VALIDITY_PASS = 128;
	/**
	 * This is the last entry, 129, the row counterpart of 118. A new entry belongs after it as
	 * 130, so that no existing index moves.
	 */
	public final static transient int SELECTFIELD_TITLE_ROW = 129;

}
