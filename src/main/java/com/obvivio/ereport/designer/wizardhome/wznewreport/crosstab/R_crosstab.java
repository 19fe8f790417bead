/*
 * Holds the English text for the crosstab wizard as an index-keyed table. Each int constant names
 * a position, and init builds an array whose entry at that position is the matching text, then
 * hands the array to setResourceTable. Code in this package reads text by passing a constant to
 * RM.getString. For example, SAMPLE_HELP is 12 and selects the thirteenth array entry, the long
 * tab-by-tab help text. The constants run from 0 through 85 without gaps, and the array holds 86
 * entries in the same order, so the two must always be edited together.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Supplies its table through init and adds no lookup logic of its own on top of ResourceManager.
 */
public class R_crosstab extends ResourceManager
{

	/**
	 * RB_SIGNATURE is a public constant set to null and is not one of the table indices.
	 */
	public static final Object RB_SIGNATURE = null;

	/**
	 * The transient modifier has no serialization effect on static fields, so each constant is
	 * simply a compile-time int equal to its text's array position. DATE_LABEL_TEXT, 0, maps to
	 * the first entry, "Date: ", including its trailing space.
	 */
	public static final transient int DATE_LABEL_TEXT = 0;
	/**
	 * Indices 1 through 9 hold the legend words the sample diagram prints after its one-letter
	 * keys; for example, LEGEND_ROW_GROUP, 8, supplies "ROW Group" for the "R = " line.
	 */
	public static final transient int LEGEND_COLUMN_GROUP = 1;
	public static final transient int LEGEND_COLUMN_SUMMARY = 2;
	public static final transient int LEGEND_GFOOTER = 3;
	public static final transient int LEGEND_GTITLE = 4;
	public static final transient int LEGEND_INNERMOST = 5;
	public static final transient int LEGEND_OTHER_SUMMARIES = 6;
	public static final transient int LEGEND_OUTERMOST = 7;
	public static final transient int LEGEND_ROW_GROUP = 8;
	public static final transient int LEGEND_ROW_SUMMARY = 9;
	/**
	 * Index 10 is a general message-box title.
	 */
	public static final transient int MSG_VALIDATION_ERROR = 10;
	/**
	 * Index 11 holds a page counter pattern with two ampersand markers, which this class stores
	 * unchanged.
	 */
	public static final transient int PAGE_NUMBER_FORMAT = 11;
	/**
	 * Indices 12, 13 and 14 form one help triple of body, subject line and title bar, the three
	 * texts CrosstabWizardContainer.invokeHelp passes to ConnectHelp. The same three texts are
	 * repeated for the groups, style and summaries constants at 29 to 31, 46 to 48 and 67 to 69.
	 */
	public static final transient int SAMPLE_HELP = 12;
	public static final transient int SAMPLE_HELP_SUBJECT = 13;
	public static final transient int SAMPLE_HELP_TITLEBAR = 14;
	/**
	 * Index 15 is the caption that createContainer places above the sample diagram, wrapped in
	 * RichCanvas markup.
	 */
	public static final transient int SAMPLE_RCANVAS = 15;
	/**
	 * Indices 16 and 22 are the double-click prompts for the report summary and report title
	 * areas.
	 */
	public static final transient int SUMMARY_CONTROL = 16;
	/**
	 * Indices 17 to 21 are the wizard's tab captions.
	 */
	public static final transient int TAB_GROUPS = 17;
	public static final transient int TAB_INFORMATION = 18;
	public static final transient int TAB_OTHER = 19;
	public static final transient int TAB_STRUCTURE = 20;
	public static final transient int TAB_SUMMARIES = 21;
	public static final transient int TITLE_CONTROL = 22;
	/**
	 * Indices 23 through 40 carry the XTAB_GRPS texts: list buttons, the empty-criteria error and
	 * its box title, the help triple, instructions and the row and column labels.
	 */
	public static final transient int XTAB_GRPS_BTN_ADD_ENTRY = 23;
	public static final transient int XTAB_GRPS_BTN_DELETE_ENTRY = 24;
	public static final transient int XTAB_GRPS_BTN_PASTE_DF = 25;
	public static final transient int XTAB_GRPS_BTN_UPDATE_ENTRY = 26;
	/**
	 * Index 27 pairs with its message-box title at 28; the message asks for a formula or data
	 * field when the criteria text is empty.
	 */
	public static final transient int XTAB_GRPS_ERROR_EMPTY_CRITERIA = 27;
	public static final transient int XTAB_GRPS_ERROR_EMPTY_CRITERIA_MBTITLE = 28;
	public static final transient int XTAB_GRPS_HELP = 29;
	public static final transient int XTAB_GRPS_HELP_SUBJECT = 30;
	public static final transient int XTAB_GRPS_HELP_TITLEBAR = 31;
	/**
	 * XTAB_GRPS_HOWTO is the instruction sentence about adding row or column groups.
	 */
	public static final transient int XTAB_GRPS_HOWTO = 32;
	/**
	 * Indices 33 and 78 both read "Innermost Summary FIELD", so either constant yields the same
	 * text.
	 */
	public static final transient int XTAB_GRPS_INNER_SUMFLD = 33;
	public static final transient int XTAB_GRPS_LABEL_FTR_TEXT = 34;
	public static final transient int XTAB_GRPS_LABEL_SPECIFY = 35;
	public static final transient int XTAB_GRPS_OMSTATIC_COLGRP = 36;
	public static final transient int XTAB_GRPS_OMSTATIC_ROWGRP = 37;
	public static final transient int XTAB_GRPS_SPECIFY = 38;
	public static final transient int XTAB_GRPS_TAB_COLS = 39;
	public static final transient int XTAB_GRPS_TAB_ROWS = 40;
	/**
	 * Index 41 is the message for missing grouping criteria or a missing innermost summary.
	 */
	public static final transient int XTAB_INCOMPLETE_ERROR = 41;
	/**
	 * Indices 42 through 60 carry the XTAB_STYLE texts: checkbox labels, border titles, logo
	 * prompts, the help triple and the style instructions.
	 */
	public static final transient int XTAB_STYLE_AGRID_CTRL = 42;
	public static final transient int XTAB_STYLE_BDRTITLE_MORE = 43;
	public static final transient int XTAB_STYLE_BDRTITLE_OTHER = 44;
	public static final transient int XTAB_STYLE_DATE_CTRL = 45;
	public static final transient int XTAB_STYLE_HELP = 46;
	public static final transient int XTAB_STYLE_HELP_SUBJECT = 47;
	public static final transient int XTAB_STYLE_HELP_TITLEBAR = 48;
	/**
	 * XTAB_STYLE_LNEW, 49, is a question about clearing the existing template. Its two answer
	 * labels are POLITE_NO at 53 and POLITE_YES at 54, in that order.
	 */
	public static final transient int XTAB_STYLE_LNEW = 49;
	public static final transient int XTAB_STYLE_LOGO = 50;
	public static final transient int XTAB_STYLE_LOGO_SPECIFY = 51;
	public static final transient int XTAB_STYLE_PAGE_CTRL = 52;
	public static final transient int XTAB_STYLE_POLITE_NO = 53;
	public static final transient int XTAB_STYLE_POLITE_YES = 54;
	public static final transient int XTAB_STYLE_RC_DETAILS = 55;
	public static final transient int XTAB_STYLE_RC_TITLE = 56;
	public static final transient int XTAB_STYLE_RFOOTER = 57;
	/**
	 * Indices 58 and 59 are the repeat-header options. RPTCOL_ROWBRKS holds the column-header text
	 * and RPTROW_COLBRKS the row-header text.
	 */
	public static final transient int XTAB_STYLE_RPTCOL_ROWBRKS = 58;
	public static final transient int XTAB_STYLE_RPTROW_COLBRKS = 59;
	public static final transient int XTAB_STYLE_RTITLE = 60;
	/**
	 * Indices 61 through 81 carry the XTAB_SUMS texts.
	 */
	public static final transient int XTAB_SUMS_BORDER_TITLE_INNER_SUM = 61;
	public static final transient int XTAB_SUMS_BORDER_TITLE_MORE_SUM = 62;
	public static final transient int XTAB_SUMS_COL_LEFT = 63;
	/**
	 * Indices 64 and 65 are the errors shown when other summaries depend on column or row
	 * summaries that were not selected, and index 66 is their box title.
	 */
	public static final transient int XTAB_SUMS_ERRMSGBX_COL_VALD = 64;
	public static final transient int XTAB_SUMS_ERRMSGBX_ROW_VALD = 65;
	public static final transient int XTAB_SUMS_ERRMSGBX_TITLE = 66;
	public static final transient int XTAB_SUMS_HELP = 67;
	public static final transient int XTAB_SUMS_HELP_SUBJECT = 68;
	public static final transient int XTAB_SUMS_HELP_TITLEBAR = 69;
	/**
	 * The constant name is spelled HOWOTO, and callers must use that spelling.
	 */
	public static final transient int XTAB_SUMS_HOWOTO = 70;
	public static final transient int XTAB_SUMS_INNER_SUMFLD = 71;
	public static final transient int XTAB_SUMS_INNER_SUMFLD_SELECT = 72;
	public static final transient int XTAB_SUMS_INSERT_COL_DEPS = 73;
	public static final transient int XTAB_SUMS_INSERT_OTHER_DEPS = 74;
	public static final transient int XTAB_SUMS_INSERT_ROW_DEPS = 75;
	public static final transient int XTAB_SUMS_OTHER_DEP_ON = 76;
	public static final transient int XTAB_SUMS_ROW_ABOVE = 77;
	public static final transient int XTAB_SUMS_SELECT_INNER_SUMFLD = 78;
	public static final transient int XTAB_SUMS_SPECIFY = 79;
	/**
	 * Index 80 is the text "<Undefined>", and 81 is the warning about an innermost summary field
	 * not yet chosen.
	 */
	public static final transient int XTAB_SUMS_UNDEFINED_INNER_SUMFLD = 80;
	public static final transient int XTAB_SUMS_VALD_ADVANCE = 81;
	/**
	 * Indices 82 and 83 are the information paragraph and the wizard title text.
	 */
	public static final transient int XTAB_WZ_INFOCANVAS = 82;
	public static final transient int XTAB_WZ_TITLEBAR = 83;
	/**
	 * Indices 84 and 85 sit at the end of the table. A new constant must take 86, and its text
	 * must be appended after the final array entry, because inserting anywhere earlier shifts
	 * every later lookup by one.
	 */
	public static final transient int XTAB_GRPS_GROUPING_CRITERIA_FIELD = 84;
	/**
	 * XTAB_THREE_DOTS, 85, maps to "...", the final entry.
	 */
	public static final transient int XTAB_THREE_DOTS = 85;

	/**
	 * Builds the whole table in one array literal. The order of the literals is the only link
	 * between a constant and its text, so reordering either side returns the wrong string without
	 * any error.
	 */
	protected void init()
	{
		// Entries 12, 29, 46 and 67 are identical copies of the help body. Editing one leaves the
		// other three unchanged, so the help shown would then depend on which constant a caller
		// uses.
		Object oaValues[] = { "Date: ", 
		"COLUMN Group", 
		"COLUMN summary", 
		"GROUP FOOTER containing summary header", 
		"GROUP TITLE containing grouping criteria", 
		"INNERMOST", 
		"OTHER summaries", 
		"OUTERMOST", 
		"ROW Group", 
		"ROW summary", 
		"Validation Error", 
		"Page &i of &I", 
		"\nCrosstab Report Definition Wizard\n\nThis wizard will take you through the process of creating a crosstab report. This wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nStructure - Graphical view of a crosstab report. As can be seen, you can think of a crosstab report as a special kind of grouped report where the grouping are not only defined on the Vertical axis (like in regular reports), but groupings are also defined for the Horizontal axis. Groupings on both axis intersect giving you a multidimentional report in a two dimentional view.\n\nGroup Tab - In this tab, define the Horizontal grouping (called Row groupings) and Vertical groupings (called Column groupings). Define groups like you would in a regular report. Creating a row or column grouping creates a group header and footer zone. To create a grouping based on database columns, click on the PASTE Data Field... button. To create a grouping based on a formula, enter the formula in the text box located at the center and click on Add Entry button.\n\nSummaries Tab - The key to defining a crosstab is to understand what the intersecting value of the two sets of groupings is going to be. The intersecting value is always a Table.Column with an aggregate function associated with it. Most often, the aggregate value is a sum, however, it is not always necessary. To specify the intersecting value, click on the Innermost Summary Field button and select the appropriate Table.Column. Once you define the value, select an aggregate function like sum, count, etc. that will be applied to the intersecting value. In addition to the intersecting value, you an also define additional summarization criteria in this tab.\n\nOther Tab - In this tab, enter misc. data to create a complete report. Items such as a Report Title, date, page number, etc. an be entered in this tab.\n", 
		"Details on available tabs", 
		"Crosstab Report Definition Wizard", 
		"Structure of a Crosstab in e.Report Designer - Java Edition", 
		"<< Double click here for Report Summary >>", 
		"Groups", 
		"Information", 
		"Other", 
		"Structure", 
		"Summaries", 
		"<< Double click here for Report Title >>", 
		"Add Entry >", 
		"Delete Entry <", 
		"PASTE Data Field ...", 
		"Update Entry >", 
		"You cannot specify a grouping criteria as an empty string. Please enter a valid grouping criteria either as a FORMULA or as a DATA FIELD in the textfield shown.", 
		"Empty criteria", 
		"\nCrosstab Report Definition Wizard\n\nThis wizard will take you through the process of creating a crosstab report. This wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nStructure - Graphical view of a crosstab report. As can be seen, you can think of a crosstab report as a special kind of grouped report where the grouping are not only defined on the Vertical axis (like in regular reports), but groupings are also defined for the Horizontal axis. Groupings on both axis intersect giving you a multidimentional report in a two dimentional view.\n\nGroup Tab - In this tab, define the Horizontal grouping (called Row groupings) and Vertical groupings (called Column groupings). Define groups like you would in a regular report. Creating a row or column grouping creates a group header and footer zone. To create a grouping based on database columns, click on the PASTE Data Field... button. To create a grouping based on a formula, enter the formula in the text box located at the center and click on Add Entry button.\n\nSummaries Tab - The key to defining a crosstab is to understand what the intersecting value of the two sets of groupings is going to be. The intersecting value is always a Table.Column with an aggregate function associated with it. Most often, the aggregate value is a sum, however, it is not always necessary. To specify the intersecting value, click on the Innermost Summary Field button and select the appropriate Table.Column. Once you define the value, select an aggregate function like sum, count, etc. that will be applied to the intersecting value. In addition to the intersecting value, you an also define additional summarization criteria in this tab.\n\nOther Tab - In this tab, enter misc. data to create a complete report. Items such as a Report Title, date, page number, etc. an be entered in this tab.\n", 
		"Details on available tabs", 
		"Crosstab Report Definition Wizard", 
		"Add one or more groups for ROWS or COLUMNS as grouping criteria specified as either data fields or formulae.", 
		"Innermost Summary FIELD", 
		"Enter the group footer's title text", 
		"Specify OR Update the GROUPING CRITERIA here ...", 
		"Outermost Static COLUMN Group", 
		"Outermost Static ROW Group", 
		"Specify Crosstab GROUPS ...", 
		"Columns", 
		"Rows", 
		"Either Row/Column Grouping Criteria And/Or Innermost Row/Column Summary missing", 
		"Show table around the entire crosstab structure", 
		"More Settings", 
		"Other Details", 
		"Add a DATE control to the report header", 
		"\nCrosstab Report Definition Wizard\n\nThis wizard will take you through the process of creating a crosstab report. This wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nStructure - Graphical view of a crosstab report. As can be seen, you can think of a crosstab report as a special kind of grouped report where the grouping are not only defined on the Vertical axis (like in regular reports), but groupings are also defined for the Horizontal axis. Groupings on both axis intersect giving you a multidimentional report in a two dimentional view.\n\nGroup Tab - In this tab, define the Horizontal grouping (called Row groupings) and Vertical groupings (called Column groupings). Define groups like you would in a regular report. Creating a row or column grouping creates a group header and footer zone. To create a grouping based on database columns, click on the PASTE Data Field... button. To create a grouping based on a formula, enter the formula in the text box located at the center and click on Add Entry button.\n\nSummaries Tab - The key to defining a crosstab is to understand what the intersecting value of the two sets of groupings is going to be. The intersecting value is always a Table.Column with an aggregate function associated with it. Most often, the aggregate value is a sum, however, it is not always necessary. To specify the intersecting value, click on the Innermost Summary Field button and select the appropriate Table.Column. Once you define the value, select an aggregate function like sum, count, etc. that will be applied to the intersecting value. In addition to the intersecting value, you an also define additional summarization criteria in this tab.\n\nOther Tab - In this tab, enter misc. data to create a complete report. Items such as a Report Title, date, page number, etc. an be entered in this tab.\n", 
		"Details on available tabs", 
		"Crosstab Report Definition Wizard", 
		"Do you wish to clear the existing template?", 
		"Company Logo", 
		"Please specify an image file", 
		"Add a PAGE NUMBER control to the page footer", 
		"No, simply update the existing one", 
		"Yes please", 
		"Please select a report style from amongst the several available report styles. You could also specify if you'd like to add the page number, date, etc.", 
		"Additional Details ...", 
		"Report Footer", 
		"Repeat the innermost column headers on row breaks", 
		"Repeat the innermost row headers on column breaks", 
		"Report Title", 
		"Innermost summary", 
		"More summaries", 
		"Column summaries on left", 
		"You cannot insert OTHER SUMMARIES dependent on COLUMN SUMMARIES when the COLUMN SUMMARIES option has not been selected", 
		"You cannot insert OTHER SUMMARIES dependent on ROW SUMMARIES when the ROW SUMMARIES option has not been selected", 
		"Error", 
		"\nCrosstab Report Definition Wizard\n\nThis wizard will take you through the process of creating a crosstab report. This wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nStructure - Graphical view of a crosstab report. As can be seen, you can think of a crosstab report as a special kind of grouped report where the grouping are not only defined on the Vertical axis (like in regular reports), but groupings are also defined for the Horizontal axis. Groupings on both axis intersect giving you a multidimentional report in a two dimentional view.\n\nGroup Tab - In this tab, define the Horizontal grouping (called Row groupings) and Vertical groupings (called Column groupings). Define groups like you would in a regular report. Creating a row or column grouping creates a group header and footer zone. To create a grouping based on database columns, click on the PASTE Data Field... button. To create a grouping based on a formula, enter the formula in the text box located at the center and click on Add Entry button.\n\nSummaries Tab - The key to defining a crosstab is to understand what the intersecting value of the two sets of groupings is going to be. The intersecting value is always a Table.Column with an aggregate function associated with it. Most often, the aggregate value is a sum, however, it is not always necessary. To specify the intersecting value, click on the Innermost Summary Field button and select the appropriate Table.Column. Once you define the value, select an aggregate function like sum, count, etc. that will be applied to the intersecting value. In addition to the intersecting value, you an also define additional summarization criteria in this tab.\n\nOther Tab - In this tab, enter misc. data to create a complete report. Items such as a Report Title, date, page number, etc. an be entered in this tab.\n", 
		"Details on available tabs", 
		"Crosstab Report Definition Wizard", 
		"Select a summary on a field for the innermost summary and other summaries from the options listed below :", 
		"Innermost summary field", 
		"Select innermost summary", 
		"Insert column dependent summaries?", 
		"Insert other summaries?", 
		"Insert row dependent summaries?", 
		"Other summaries are dependent on :", 
		"Row summaries above", 
		"Innermost Summary FIELD", 
		"Specify Crosstab SUMMARIES ...", 
		"<Undefined>", 
		"You have not yet defined the DATA FIELD for the innermost summary. Please select a DATA FIELD to be summarized for the innermost column before proceeding.", 
		"This wizard will guide you through the process of creating a crosstab. A crosstab is constructed when data is required to be viewed in a mesh like structure and the dependencies between two entities are to be emphasized. In addition, these two entities can be compared against each other for several types of perdiodic summaries. In the following tabs, you will be asked to define certain parts of the crosstab in order to generate a crosstab report. If you experience any problems while working with any specific sheet, simply click on the HELP button below for context sensitive help.", 
		"Create a Crosstab Report",
		"Grouping Criteria - Field",
		"..."
		};      
		// Hands the finished 86-entry array to the ResourceManager base.
		super.setResourceTable(oaValues);
	}

}
