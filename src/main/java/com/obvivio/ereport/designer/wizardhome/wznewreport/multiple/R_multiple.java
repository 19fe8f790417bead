/*
 * Supplies the display text for the multiple-table report wizard: headings, button captions, check
 * box and combo box items, dialog titles and messages, tab names and help pages. Integer constants
 * name positions, and init builds one Object array whose entries sit at those positions in the
 * same order, then passes it to the inherited setResourceTable. Most entries are single strings,
 * six are String arrays of help paragraphs, and several carry a {0} placeholder for a value such
 * as a page width or a sheet name. Adding, removing or reordering an entry without matching the
 * constants shifts every later pairing.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Extends ResourceManager and adds only the position constants and an init method that fills the
 * table through the inherited setResourceTable.
 */
public class R_multiple extends com.obvivio.ereport.common.ResourceManager
{
	/**
	 * Holds null and, being final, can never hold anything else; it is not an int, so it pairs
	 * with no entry in the table built by init.
	 */
	public static final Object RB_SIGNATURE  = null;
	/**
	 * Values start at 0 and rise by one per declaration down to 104, giving 105 int constants for
	 * the 105 entries built in init; ALL_TABLES pairs with the first entry, "All tables". As
	 * static fields they are never part of an object's default serialized form, so transient
	 * changes nothing here.
	 */
	public static final transient int ALL_TABLES = 0;
	/**
	 * Pairs with the bare word "AND" at position 1, while SP_AND_SP at 86 holds the same word with
	 * one space on each side, which suits placing it between two conditions in a single string
	 * without adding spacing.
	 */
	public static final transient int AND = 1;
	/**
	 * The BDR_TITLE_ constants, 2 through 9, pair with short headings such as "More Styles" and
	 * "Working set".
	 */
	public static final transient int BDR_TITLE_MORE_STYLES = 2;
	public static final transient int BDR_TITLE_REPORT_DETAILS = 3;
	public static final transient int BDR_TITLE_REPORT_STYLE = 4;
	public static final transient int BDR_TITLE_SUMMARIES = 5;
	public static final transient int BDR_TITLE_FIELDS_IN_REPORT = 6;
	public static final transient int BDR_TITLE_GROUPING_FIELDS = 7;
	/**
	 * Position 8 holds "DataSource Fields", not "Report Fields"; the text "Report Fields" sits at
	 * 65 under LBL_REPORT_FIELDS.
	 */
	public static final transient int BDR_TITLE_REPORT_FIELDS = 8;
	public static final transient int BDR_TITLE_WORKING_SET = 9;
	/**
	 * Pairs with "Block Grid" at 10, one of the entries that reads as a report style name rather
	 * than a control caption.
	 */
	public static final transient int BLOCK_GRID = 10;
	/**
	 * Button captions run from 11 through 23, except 17. Most are words, such as "Accept Changes"
	 * at 11 and "Cancel Changes" at 15.
	 */
	public static final transient int BTN_ACCEPT_CHANGES = 11;
	/**
	 * BTN_ADD_ALL at 12 and BTN_ADD_SELECTED at 13 pair with ">>" and ">", and the remove pair at
	 * 20 and 21 with "<<" and "<", so these four captions are arrows rather than words.
	 */
	public static final transient int BTN_ADD_ALL = 12;
	public static final transient int BTN_ADD_SELECTED = 13;
	public static final transient int BTN_AUTO_DETECT = 14;
	public static final transient int BTN_CANCEL_CHANGES = 15;
	public static final transient int BTN_CLEAR = 16;
	/**
	 * Sits at 17 among the BTN_ names and pairs with "Company Logo :", a label with a trailing
	 * colon. Its value, not its place among the declarations, decides which entry it pairs with,
	 * so moving this line alone changes nothing.
	 */
	public static final transient int LBL_COMPANY_LOGO = 17;
	public static final transient int BTN_EXTRACT = 18;
	public static final transient int BTN_PASTE_JOINS = 19;
	public static final transient int BTN_REMOVE_ALL = 20;
	public static final transient int BTN_REMOVE_SELECTED = 21;
	/**
	 * Positions 22 and 23 pair with "WHERE clause..." and "WHERE...", two captions that end in an
	 * ellipsis.
	 */
	public static final transient int BTN_WHERE_CLAUSE_EL = 22;
	public static final transient int BTN_WHERE_EL = 23;
	/**
	 * The CB_ constants, 24 through 27, pair with full-sentence check box texts, for example "Add
	 * date to the report header" at 24.
	 */
	public static final transient int CB_ADD_DATE_TO_RPT_HDR = 24;
	public static final transient int CB_ADD_PGNO_TO_RPT_FTR = 25;
	public static final transient int CB_ADD_RCDNO_COL = 26;
	public static final transient int CB_SHOW_GRID_LINES = 27;
	/**
	 * Positions 28 and 29 hold "Ascending order" and "Descending order", the two sort directions,
	 * in that order.
	 */
	public static final transient int CMB_ASCENDING_ORDER = 28;
	public static final transient int CMB_DESCENDING_ORDER = 29;
	/**
	 * Position 30 holds a String[] of eight paragraphs rather than a String, which is why the
	 * table is typed Object[]. The first paragraph opens with one newline and each later one with
	 * two, so read in order they give a heading followed by sections separated by blank lines.
	 */
	public static final transient int DATA_HELP = 30;
	/**
	 * Pairs with "Date : " at 31, which ends in a space after the colon so text placed right after
	 * it stays separated.
	 */
	public static final transient int DATE_LABEL_TEXT = 31;
	public static final transient int DETAILS_ON_AVAILABLE_TABS = 32;
	public static final transient int DIVIDER_LINES = 33;
	/**
	 * The DLG_ constants, 34 through 39, pair with dialog titles and messages. The message at 35
	 * puts two newlines before its closing note, so that note stands apart as its own paragraph.
	 */
	public static final transient int DLG_DETECTED_JOINS_TITLE = 34;
	public static final transient int DLG_EXTRACT_RELATIONS_MSG = 35;
	public static final transient int DLG_EXTRACT_RELATIONS_TITLE = 36;
	public static final transient int DLG_NO_JOINS_REQD_MSG = 37;
	public static final transient int DLG_NO_JOINS_REQD_TITLE = 38;
	public static final transient int DLG_SPECIFY_IMAGE_TITLE = 39;
	public static final transient int DTL_ZONE_FIELDS = 40;
	public static final transient int EDIT_WHERE_CLAUSE = 41;
	/**
	 * ERROR_MSGT_ERROR at 42 pairs with the word "ERROR". The ERR_MSGT_ entries at 43 and 44 are
	 * short titles, while the ERR_MSG_ entries from 45 are full messages.
	 */
	public static final transient int ERROR_MSGT_ERROR = 42;
	public static final transient int ERR_MSGT_EXTRACT_RELATIONS = 43;
	public static final transient int ERR_MSGT_NO_RELATIONS_FOUND = 44;
	/**
	 * The message at 45 ends with a space and a newline, so anything appended to it starts on a
	 * new line.
	 */
	public static final transient int ERR_MSG_EXTRACT_RELATIONS = 45;
	/**
	 * Its text carries {0} for the page width in inches, in java.text.MessageFormat pattern form.
	 * With 8.5 put in for {0}, the sentence reads "...the page width is only 8.5 inches." Its text
	 * contains no apostrophe, which MessageFormat would treat as a quote character.
	 */
	public static final transient int ERR_MSG_OVERFLOWING_CONTROLS = 46;
	/**
	 * Position 47 carries {0} where a sheet name goes. Positions 48 and 49 hold the same sentence
	 * with DATA and JOINS already written in place of {0}.
	 */
	public static final transient int ERR_MSG_SPECIFY_FIELDS = 47;
	public static final transient int ERR_MSG_SPECIFY_FIELDS_DATA = 48;
	public static final transient int ERR_MSG_SPECIFY_FIELDS_JOINS = 49;
	/**
	 * FIELDS_HELP at 50 pairs with a second String[] help page; the help positions 30, 50, 52, 55,
	 * 62 and 84 each get their own array expression, so editing one help page leaves the others
	 * unchanged.
	 */
	public static final transient int FIELDS_HELP = 50;
	/**
	 * Pairs with a one-paragraph instruction at 51. Each _HOWTO constant (51, 53, 56, 59, 60, 85)
	 * pairs with a single String, unlike the _HELP constants next to it.
	 */
	public static final transient int FIELDS_HOWTO = 51;
	public static final transient int FORMAT_HELP = 52;
	public static final transient int FORMAT_HOWTO = 53;
	/**
	 * GROUPING at 54 pairs with "GROUPING", while GR_FIELDS at 57 pairs with "GROUPING FIELDS".
	 */
	public static final transient int GROUPING = 54;
	public static final transient int GROUP_HELP = 55;
	public static final transient int GROUP_HOWTO = 56;
	public static final transient int GR_FIELDS = 57;
	/**
	 * Pairs with "Multiple Table Report Definition Wizard" at 58, the same words as the first
	 * paragraph of each help page except that the help pages open with a newline.
	 */
	public static final transient int HELP_TITLE = 58;
	public static final transient int INFORMATION_TAB_HOWTO = 59;
	public static final transient int JOINS_HOWTO = 60;
	/**
	 * Its text at 61 opens with {0} for a count of joins; with 2 it begins "2 JOIN(s) for this
	 * section", followed by two more lines, the last of which starts with a space after the
	 * newline.
	 */
	public static final transient int JOINS_REPLACE_WHERE_CONFIRM = 61;
	public static final transient int JOIN_HELP = 62;
	/**
	 * LBL_ constants 63 through 69 pair with labels. 63, 64 and 69 repeat the words at 6, 7 and 9,
	 * yet each has its own position, so either copy can be changed alone.
	 */
	public static final transient int LBL_FIELDS_IN_REPORT = 63;
	public static final transient int LBL_GROUPING_FIELDS = 64;
	public static final transient int LBL_REPORT_FIELDS = 65;
	public static final transient int LBL_SORT_ORDER = 66;
	public static final transient int LBL_SPECIFY_REPORT_TITLE = 67;
	public static final transient int LBL_SPECIFY_TXT_RPT_FOOTER = 68;
	public static final transient int LBL_WORKING_SET = 69;
	/**
	 * Pairs with "Load..." at 70; SAVE_EL at 76 pairs with "Save...".
	 */
	public static final transient int LOAD_EL = 70;
	/**
	 * Its message at 71 ends with a newline after the closing parenthesis.
	 */
	public static final transient int MSG_CREATE_SMARTLINKS_CONFIRM = 71;
	/**
	 * Positions 72 and 73 both hold "Multiple Table Report", so they show the same text until one
	 * of them is edited.
	 */
	public static final transient int MULTIPLE_TABLE_REPORT = 72;
	public static final transient int MULTIPLE_WZ_TITLEBAR = 73;
	public static final transient int OTHER_DETAILS = 74;
	public static final transient int REVERSE_VIDEO = 75;
	public static final transient int SAVE_EL = 76;
	/**
	 * The SELECT_ constants, 77 through 81, pair with the step headings, for example "Select
	 * Fields for DETAIL Zone" at 77 and "Select Sort Fields" at 81.
	 */
	public static final transient int SELECT_FIELDS_DTL_ZONE = 77;
	public static final transient int SELECT_FIELDS_FOR_GROUPING = 78;
	public static final transient int SELECT_JOINS_EDIT_FILTERS = 79;
	public static final transient int SELECT_REPORT_STYLE = 80;
	public static final transient int SELECT_SORT_FIELDS = 81;
	public static final transient int SORTING = 82;
	public static final transient int SORT_FIELDS = 83;
	public static final transient int SORT_HELP = 84;
	public static final transient int SORT_HOWTO = 85;
	public static final transient int SP_AND_SP = 86;
	/**
	 * SUMMARY_CONTROL at 87 and TITLE_CONTROL at 95 pair with prompts wrapped in "<<" and ">>"
	 * that ask for a double-click.
	 */
	public static final transient int SUMMARY_CONTROL = 87;
	/**
	 * The TAB_ constants, 88 through 94, pair with seven one-word tab names in the same order as
	 * the constants: Data, Fields, Format, Group, Information, Joins, Sort.
	 */
	public static final transient int TAB_DATA = 88;
	public static final transient int TAB_FIELDS = 89;
	public static final transient int TAB_FORMAT = 90;
	public static final transient int TAB_GROUP = 91;
	public static final transient int TAB_INFORMATION = 92;
	public static final transient int TAB_JOINS = 93;
	public static final transient int TAB_SORT = 94;
	public static final transient int TITLE_CONTROL = 95;
	/**
	 * WARNING_MSGT_WARNING at 96 is the title "Warning". The three messages at 97 to 99 each carry
	 * {0} for what is being changed; 97 and 98 put "the" before {0}, while 99 does not.
	 */
	public static final transient int WARNING_MSGT_WARNING = 96;
	public static final transient int WARNING_MSG_JOIN = 97;
	public static final transient int WARNING_MSG_SORT = 98;
	public static final transient int WARNING_MSG_SUMMARIES = 99;
	/**
	 * Pairs with "Sort Fields" at 100, the same text as SORT_FIELDS at 83.
	 */
	public static final transient int LBL_SORT_FIELDS = 100;
	/**
	 * Pairs with "..." at 101, a three-dot caption.
	 */
	public static final transient int BTN_ELLIPSES = 101;
	/**
	 * BDR_FIELDS at 102 pairs with "Select Fields". 104 is the last position, so a new constant
	 * would take 105, with its text added after "Select Sort Fields" at the end of the array.
	 */
	public static final transient int BDR_FIELDS = 102;
	public static final transient int BDR_SORT_FIELDS = 103;
	public static final transient int BDR_GROUP_FIELDS = 104;

	/**
	 * Builds the whole table as one array literal and passes it on in a single call. Each call
	 * creates a new array, along with new String[] objects for the help pages.
	 */
	protected void init( )
	{
		// Order is the only link between an entry and its constant: the entry at index k, counting
		// from 0, is the text for the constant whose value is k. With 105 entries, the last index
		// is 104, matching the highest constant.
		Object[] oaValues = new Object[ ]
		{
				"All tables",
				"AND",
				"More Styles",
				"Report Details",
				"Report Style",
				"Summaries",
				"Fields in report",
				"Grouping Fields",
				"DataSource Fields",
				"Working set",
				"Block Grid",
				"Accept Changes",
				">>",
				">",
				"Auto Detect",
				"Cancel Changes",
				"Clear",
				"Company Logo :",
				"Extract",
				"Paste Joins",
				"<<",
				"<",
				"WHERE clause...",
				"WHERE...",
				"Add date to the report header",
				"Add page number to the page footer",
				"Add a record number column",
				"Show gridlines around the table",
				"Ascending order",
				"Descending order",
				new String[ ]
				{
					"\nMultiple Table Report Definition Wizard",
							"\n\nThis wizard take you through the process of creating a report with columns from more than one table. When more than one tables are used in a report, you are required to define joins between the tables. This will help you create a basic report with groupings, joins, sorting and selection criteria. This wizard has the following tab:",
							"\n\nInformation Tab - Information about the wizard.",
							"\n\nSelect Tables/Fields Tab - A complete list of all available tables and columns is displayed in the list on the left side. Select one or more columns from the list and click on Add. All columns you select will be displayed in the report. The tables and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query. ",
							"\n\nGrouping Tab - If you wish to group your data based on a table.colfrom your report, do so here. If the grouping table.column is not already selected, then it will be added to your SELECT and FROM clause. Remember to create a join in such a case.",
							"\n\nSorting - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.",
							"\n\nFiltering Criteria - The Table Relationships window is displayed. All tables selected are displayed in the window. You can create a join between the tables by clicking on the Primary Key of one table and dragging the field and dropping it over the Foreign Key of another table. You can also have e.Report Designer - Java Edition automatically detect joins for you by clicking on the Auto Detect button at the bottom. All joins created are displayed in the window. You can add additional filtering clauses by clicking on the WHERE clause button. The information you enter here is used to create the WHERE clause for your SQL query.",
							"\n\nFormat - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish."
				},
				"Date : ",
				"Details on available tabs",
				"Divider Lines",
				"Detected Joins",
				"This action would attempt to extract all relations from the ACTIVE Data Source. Would you like to continue?\n\n(NOTE : This feature is NOT supported by all DATASOURCE drivers/implementations)",
				"Extract Relations?",
				"No joins are required in this template to execute the report. Would you like to update the WHERE clause?",
				"No joins required",
				"Please specify an image file",
				"DETAIL ZONE FIELDS",
				"Edit the WHERE clause",
				"ERROR",
				"Error extracting relations",
				"No Relations Found",
				"There was an error while extracting relations from the active JDBC datasource \n",
				"It seems like your controls overflow horizontally out of the page since the page width is only {0} inches. Do you wish to increase the width automatically to accomodate the overflowing fields?",
				"You cannot proceed to the {0} sheet unless you specify which fields should be included in the report. Please select some fields to be inserted into the report first",
				"You cannot proceed to the DATA sheet unless you specify which fields should be included in the report. Please select some fields to be inserted into the report first",
				"You cannot proceed to the JOINS sheet unless you specify which fields should be included in the report. Please select some fields to be inserted into the report first",
				new String[ ]
				{
					"\nMultiple Table Report Definition Wizard",
							"\n\nThis wizard take you through the process of creating a report with columns from more than one table. When more than one tables are used in a report, you are required to define joins between the tables. This will help you create a basic report with groupings, joins, sorting and selection criteria. This wizard has the following tab:",
							"\n\nInformation Tab - Information about the wizard.",
							"\n\nSelect Tables/Fields Tab - A complete list of all available tables and columns is displayed in the list on the left side. Select one or more columns from the list and click on Add. All columns you select will be displayed in the report. The tables and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query. ",
							"\n\nGrouping Tab - If you wish to group your data based on a table.column from your report, do so here. If the grouping table.column is not already selected, then it will be added to your SELECT and FROM clause. Remember to create a join in such a case.",
							"\n\nSorting - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.",
							"\n\nFiltering Criteria - The Table Relationships window is displayed. All tables selected are displayed in the window. You can create a join between the tables by clicking on the Primary Key of one table and dragging the field and dropping it over the Foreign Key of another table. You can also have e.Report Designer - Java Edition automatically detect joins for you by clicking on the Auto Detect button at the bottom. All joins created are displayed in the window. You can add additional filtering clauses by clicking on the WHERE clause button. The information you enter here is used to create the WHERE clause for your SQL query.",
							"\n\nFormat - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish."
				},
				"Listed below is a working set of all tables and their respective columns. You may select one or more table/field and add it to the list of tables/fields to be inserted into the report.",
				new String[ ]
				{
					"\nMultiple Table Report Definition Wizard",
							"\n\nThis wizard take you through the process of creating a report with columns from more than one table. When more than one tables are used in a report, you are required to define joins between the tables. This will help you create a basic report with groupings, joins, sorting and selection criteria. This wizard has the following tab:",
							"\n\nInformation Tab - Information about the wizard.",
							"\n\nSelect Tables/Fields Tab - A complete list of all available tables and columns is displayed in the list on the left side. Select one or more columns from the list and click on Add. All columns you select will be displayed in the report. The tables and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query. ",
							"\n\nGrouping Tab - If you wish to group your data based on a table.column from your report, do so here. If the grouping table.column is not already selected, then it will be added to your SELECT and FROM clause. Remember to create a join in such a case.",
							"\n\nSorting - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.",
							"\n\nFiltering Criteria - The Table Relationships window is displayed. All tables selected are displayed in the window. You can create a join between the tables by clicking on the Primary Key of one table and dragging the field and dropping it over the Foreign Key of another table. You can also have e.Report Designer - Java Edition automatically detect joins for you by clicking on the Auto Detect button at the bottom. All joins created are displayed in the window. You can add additional filtering clauses by clicking on the WHERE clause button. The information you enter here is used to create the WHERE clause for your SQL query.",
							"\n\nFormat - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish."
				},
				"Please select a report style from amongst the several available report styles. You could also specify if you'd like to add the page number, date, etc.",
				"GROUPING",
				new String[ ]
				{
					"\nMultiple Table Report Definition Wizard",
							"\n\nThis wizard take you through the process of creating a report with columns from more than one table. When more than one tables are used in a report, you are required to define joins between the tables. This will help you create a basic report with groupings, joins, sorting and selection criteria. This wizard has the following tab:",
							"\n\nInformation Tab - Information about the wizard.",
							"\n\nSelect Tables/Fields Tab - A complete list of all available tables and columns is displayed in the list on the left side. Select one or more columns from the list and click on Add. All columns you select will be displayed in the report. The tables and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query. ",
							"\n\nGrouping Tab - If you wish to group your data based on a table.column from your report, do so here. If the grouping table.column is not already selected, then it will be added to your SELECT and FROM clause. Remember to create a join in such a case.",
							"\n\nSorting - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.",
							"\n\nFiltering Criteria - The Table Relationships window is displayed. All tables selected are displayed in the window. You can create a join between the tables by clicking on the Primary Key of one table and dragging the field and dropping it over the Foreign Key of another table. You can also have e.Report Designer - Java Edition automatically detect joins for you by clicking on the Auto Detect button at the bottom. All joins created are displayed in the window. You can add additional filtering clauses by clicking on the WHERE clause button. The information you enter here is used to create the WHERE clause for your SQL query.",
							"\n\nFormat - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish."
				},
				"There are two lists shown below. On the left, the list shows a set of fields which can be used to group the data in the report. You may group the generated report on one or more of these fields. Simply select the field to be grouped on (in the left) and add it to the group list (on the right).",
				"GROUPING FIELDS",
				"Multiple Table Report Definition Wizard",
				"This wizard will guide you through the process of creating a report containing data fields from multiple tables. This wizard would also allow you to create and specify joins between the various tables from which fields are selected. In addition, several formatting options and styles are provided which can be selected inorder to enhance the report quality. If you experience any kind of problems while working with any of the following property sheets, simply click on the HELP button below to get context-sensitive help.",
				"Click and drag fields from one table to another to create joins amongst the working set of tables shown below.",
				"{0} JOIN(s) for this section\nChoose Yes to have JOINS in the Report/Section(s) generated automatically. \n Choosing Yes replaces any existing WHERE CLAUSE.\n",
				new String[ ]
				{
					"\nMultiple Table Report Definition Wizard",
							"\n\nThis wizard take you through the process of creating a report with columns from more than one table. When more than one tables are used in a report, you are required to define joins between the tables. This will help you create a basic report with groupings, joins, sorting and selection criteria. This wizard has the following tab:",
							"\n\nInformation Tab - Information about the wizard.",
							"\n\nSelect Tables/Fields Tab - A complete list of all available tables and columns is displayed in the list on the left side. Select one or more columns from the list and click on Add. All columns you select will be displayed in the report. The tables and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query. ",
							"\n\nGrouping Tab - If you wish to group your data based on a table.column from your report, do so here. If the grouping table.column is not already selected, then it will be added to your SELECT and FROM clause. Remember to create a join in such a case.",
							"\n\nSorting - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.",
							"\n\nFiltering Criteria - The Table Relationships window is displayed. All tables selected are displayed in the window. You can create a join between the tables by clicking on the Primary Key of one table and dragging the field and dropping it over the Foreign Key of another table. You can also have e.Report Designer - Java Edition automatically detect joins for you by clicking on the Auto Detect button at the bottom. All joins created are displayed in the window. You can add additional filtering clauses by clicking on the WHERE clause button. The information you enter here is used to create the WHERE clause for your SQL query.",
							"\n\nFormat - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish."
				},
				"Fields in report",
				"Grouping Fields",
				"Report Fields",
				"Sort order :",
				"Specify a Report Title :",
				"Specify text for the report footer :",
				"Working set",
				"Load...",
				"No relations were found between tables in the active data source. Would you like e.Report Designer - Java Edition to create relations based on a SMART LINK algorithm? (If you are not sure, select YES)\n",
				"Multiple Table Report",
				"Multiple Table Report",
				"Other Details",
				"Reverse Video",
				"Save...",
				"Select Fields for DETAIL Zone",
				"Select Fields for GROUPING",
				"Select Joins and Edit Filters",
				"Select report style",
				"Select Sort Fields",
				"SORTING",
				"Sort Fields",
				new String[ ]
				{
					"\nMultiple Table Report Definition Wizard",
							"\n\nThis wizard take you through the process of creating a report with columns from more than one table. When more than one tables are used in a report, you are required to define joins between the tables. This will help you create a basic report with groupings, joins, sorting and selection criteria. This wizard has the following tab:",
							"\n\nInformation Tab - Information about the wizard.",
							"\n\nSelect Tables/Fields Tab - A complete list of all available tables and columns is displayed in the list on the left side. Select one or more columns from the list and click on Add. All columns you select will be displayed in the report. The tables and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query. ",
							"\n\nGrouping Tab - If you wish to group your data based on a table.column from your report, do so here. If the grouping table.column is not already selected, then it will be added to your SELECT and FROM clause. Remember to create a join in such a case.",
							"\n\nSorting - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.",
							"\n\nFiltering Criteria - The Table Relationships window is displayed. All tables selected are displayed in the window. You can create a join between the tables by clicking on the Primary Key of one table and dragging the field and dropping it over the Foreign Key of another table. You can also have e.Report Designer - Java Edition automatically detect joins for you by clicking on the Auto Detect button at the bottom. All joins created are displayed in the window. You can add additional filtering clauses by clicking on the WHERE clause button. The information you enter here is used to create the WHERE clause for your SQL query.",
							"\n\nFormat - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish."
				},
				"There are two lists shown below. On the left, the list shows a set of fields which have been chosen to be inserted into the report. You may sort the generated report on one or more of these fields. Simply select the field to be sorted on (in the left) and add it to the sort list (on the right).",
				" AND ",
				"<< Double-Click here for Report Summary >>",
				"Data",
				"Fields",
				"Format",
				"Group",
				"Information",
				"Joins",
				"Sort",
				"<< Double-Click here for Report Title >>",
				"Warning",
				"You have already defined a set of RELATIONSHIPS. If you make changes to the {0}, then you will lose your settings for RELATIONSHIPS. Are you sure you would like to do this?",
				"You have already defined a set of SORTED COLUMNS. If you make changes to the {0}, then you will lose your settings for SORTED COLUMNS. Are you sure you would like to do this?",
				"You have already defined a set of SUMMARIES. If you make changes to {0}, then you will lose your settings for SUMMARIES. Are you sure you would like to do this?",
				"Sort Fields",
				"...",
				"Select Fields",
				"Select Grouping Fields",
				"Select Sort Fields"
		};
		// Runs only after every entry is in place, because the array literal is complete before
		// this call.
		setResourceTable( oaValues );
	}

}
