/*
 * Holds the English strings for the master-detail section wizard as a single table, with one int
 * constant naming the position of each entry. init builds a 63-entry array in the same order as
 * the constants, from AND_OR at 0 to WHERE_CLAUSE_FOR_SECTION at 62, and passes it to
 * setResourceTable. Callers then look entries up by constant, as the wizard dialog does with
 * getString for text and with getObject for the help arrays. Most entries are plain strings, but
 * four are nine-string arrays of HTML help text. The constant names are kept in ASCII order, and
 * the array follows that same order.
 */
package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

import com.obvivio.ereport.common.ResourceManager;

/**
 * The wizard dialog loads its resources under this class's fully qualified name and reads every
 * entry through the constants declared here.
 */
public class R_wzmultiplesection extends ResourceManager {
  /**
   * RB_SIGNATURE is not a table index: it is null and plays no part in init.
   */
  public static final Object RB_SIGNATURE = null;
  /**
   * Each constant equals the position of its text in the array built by init. For example, AND_OR
   * is 0 and "And/Or" is the first element, so inserting or removing an entry shifts every
   * constant after it.
   */
  public static final transient int AND_OR = 0;
  /**
   * Indices 1 and 2 are the border titles "Detail Section / id" and "Master Section / id".
   */
  public static final transient int BDR_TITLE_DTL_SEC_ID = 1;
  public static final transient int BDR_TITLE_MASTER_SEC_ID = 2;
  public static final transient int BDR_TITLE_PROPERTIES = 3;
  /**
   * Index 4, "Boolean", is one of the five data type names, together with DATE at 17, NUMBER at
   * 45, TEXT at 59 and TIME at 60.
   */
  public static final transient int BOOLEAN = 4;
  public static final transient int BTN_DELETE = 5;
  public static final transient int BTN_DELETE_ALL = 6;
  /**
   * Index 7 holds "Detail Section Field", not a delete caption. The text at this position is what
   * any lookup by this constant returns.
   */
  public static final transient int BTN_DELETE_SECTION_FIELD = 7;
  /**
   * The "Link >> " text keeps a trailing space as part of its value.
   */
  public static final transient int BTN_LINK = 8;
  public static final transient int CB_NEED_DELIMITERS = 9;
  /**
   * Index 10 holds a String[] rather than a String. It must be read with getObject and a cast, as
   * the dialog does for SECTION_HELP, because the element is not a String.
   */
  public static final transient int COLUMNS_HELP = 10;
  /**
   * Index 11 is another nine-string help array with the same contents as index 10.
   */
  public static final transient int CONFIRM_HELP = 11;
  /**
   * Index 12 is the instruction shown on the confirm sheet, and index 13 is that sheet's heading
   * "Confirm the Where Clause " with a trailing space.
   */
  public static final transient int CONFIRM_TAB_HOWTO = 12;
  public static final transient int CONFIRM_WHERE_CLAUSE = 13;
  /**
   * The dialog wraps this text in bold HTML font tags as the heading of its information canvas.
   */
  public static final transient int CREATE_MULTI_SEC_RPT = 14;
  public static final transient int DATA_SOURCE = 15;
  public static final transient int DATA_TYPE = 16;
  public static final transient int DATE = 17;
  /**
   * Index 18 holds the label "DateFormat:".
   */
  public static final transient int DBG_DATE_FORMAT = 18;
  /**
   * Index 19 is the third nine-string help array and matches indices 10 and 11.
   */
  public static final transient int DELIMITER_HELP = 19;
  public static final transient int DELIMITER_TAB_HOWTO = 20;
  /**
   * The dialog passes this text, together with MASTER_DTL_WIZ, to the information canvas's
   * setHelpDetails, along with the SECTION_HELP array.
   */
  public static final transient int DETAILS_ON_AVAILABLE_OPTS = 21;
  public static final transient int DETAIL_FIELD = 22;
  /**
   * Index 23, "ERROR !!!", is the title of the box shown when the template has fewer than two
   * sections, and index 24 is that box's message.
   */
  public static final transient int ERRMSGT_ERROR_EXC = 23;
  public static final transient int ERROR_MSG_ONLY_ONE_SECTION = 24;
  /**
   * Index 25, "Error", titles the box shown when the columns sheet's initialize returns a message
   * on entry.
   */
  public static final transient int ERR_MSGT_ERROR = 25;
  /**
   * Indices 26 and 27 tell the user that the columns sheet needs a detail section and a master
   * section respectively to be chosen first.
   */
  public static final transient int ERR_SELECT_DETAIL_SECTION = 26;
  public static final transient int ERR_SELECT_MASTER_SECTION = 27;
  public static final transient int FORMULA = 28;
  /**
   * Indices 29 to 33 are the delimiter labels in the order Boolean, Date, Number, Text and Time,
   * which follows the sorted constant names.
   */
  public static final transient int LBL_DELIMITER_FOR_BOOLEAN = 29;
  public static final transient int LBL_DELIMITER_FOR_DATE = 30;
  public static final transient int LBL_DELIMITER_FOR_NUMBER = 31;
  public static final transient int LBL_DELIMITER_FOR_TEXT = 32;
  public static final transient int LBL_DELIMITER_FOR_TIME = 33;
  /**
   * Indices 34 to 37 label the detail and master sides: the section names and their field or
   * control lists.
   */
  public static final transient int LBL_DETAIL_SECTION = 34;
  public static final transient int LBL_DETAIL_SECTION_FIELDS = 35;
  public static final transient int LBL_MASTER_SECTION = 36;
  public static final transient int LBL_MASTER_SECTION_CONTROLS = 37;
  /**
   * Indices 38 and 39 are the "Prefix" and "Suffix" captions.
   */
  public static final transient int LBL_PREFIX = 38;
  public static final transient int LBL_SUFFIX = 39;
  /**
   * Index 40 labels the where clause of the detail section and ends with a colon and a space for
   * the text that follows.
   */
  public static final transient int LBL_WHERE_CLAUSE_DTL_SECTION = 40;
  /**
   * The dialog uses this text as the title passed to the information canvas's setHelpDetails.
   */
  public static final transient int MASTER_DTL_WIZ = 41;
  public static final transient int MASTER_FIELD = 42;
  /**
   * Index 43 is the text the dialog passes to the WizardBase constructor, so it appears as the
   * wizard's title.
   */
  public static final transient int MULTIPLESECTION_WZ_TITLEBAR = 43;
  /**
   * Index 44 is a plain paragraph that the dialog inserts between its own HTML font and color tags
   * on the information tab.
   */
  public static final transient int MULTISECTION_WZ_INFOCANVAS = 44;
  public static final transient int NUMBER = 45;
  /**
   * Index 46 is the help array the dialog reads with getObject and casts to String[]. Its nine
   * entries match the other help arrays, except that the third begins with two newline characters.
   */
  public static final transient int SECTION_HELP = 46;
  public static final transient int SECTION_TAB_HOWTO = 47;
  /**
   * Index 48 is the heading of the sections sheet, with a trailing space.
   */
  public static final transient int SELECT_MASTER_DTL_SECTION = 48;
  /**
   * Indices 49 and 50 prompt the user to choose a detail section and a master section.
   */
  public static final transient int SEL_DTL_MSG = 49;
  public static final transient int SEL_MASTER_MSG = 50;
  /**
   * Index 51 is the message used when the master and detail choices are the same section.
   */
  public static final transient int SEL_UNIQUE_MASTER_DTL_MSG = 51;
  /**
   * Index 52 holds positional markers {0} and {1}. As its wording shows, they stand for the
   * selected section and the section it was checked against, so both values must be supplied
   * before the text is displayed.
   */
  public static final transient int SEL_VALID_MASTER_DTL_PAIR = 52;
  public static final transient int SPECIFY_DELIMITERS = 53;
  /**
   * Indices 54 to 58 are the tab captions. The dialog adds its tabs in the order Information (57),
   * Sections (58), Columns (54), Delimiter (56) and Confirm (55), so the visible tab order differs
   * from the index order.
   */
  public static final transient int TAB_COLUMNS = 54;
  public static final transient int TAB_CONFIRM = 55;
  /**
   * The constant is spelled TAB_DELIMETER, and the dialog uses that spelling for its delimiter tab
   * caption "Delimiter".
   */
  public static final transient int TAB_DELIMETER = 56;
  public static final transient int TAB_INFORMATION = 57;
  public static final transient int TAB_SECTIONS = 58;
  public static final transient int TEXT = 59;
  public static final transient int TIME = 60;
  /**
   * Index 61, "Undefined", comes after the data type names in sorted order.
   */
  public static final transient int UNDEFINED = 61;
  /**
   * Index 62 is the last entry. Its {0} marker stands for a section, so the text needs that value
   * filled in before use.
   */
  public static final transient int WHERE_CLAUSE_FOR_SECTION = 62;
  
  /**
   * Builds the whole table as one array literal. It must hold exactly one element for each index
   * from 0 to 62, in constant order, so that every constant still names its intended text.
   */
  protected void init() {
    // The array is typed Object[] because it mixes plain strings with the four String[] help
    // entries at indices 10, 11, 19 and 46.
    Object[] oaValues = new Object[] {
		"And/Or",
		"Detail Section / id",
		"Master Section / id",
		"Properties",
		"Boolean",
		"Delete",
		"Delete All",
		"Detail Section Field",
		"Link >> ",
		"Need delimiters",
		new String[] {
		"<font size=\"5\"><b>Master-Detail Section Query Wizard</b></font>",
		"A multiple section report enables you to create a report where one section is embedded inside another section. This enables you to create a report where data in the detail section is dependent on values it gets from some control in the parent section. For example, if you have two tables, one containing employee details, while the second containing each employee's payroll history, you could create a report to display payroll details of each employee in the detail section while displaying details of the employee in the master section.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Recall from your reading of the <i>e.Report Designer - Java Edition </i>User's Guide that each section has its own query. The key to being able to create a Master-Detail report is to link these two queries.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;This wizard has been designed to help you create dependencies between the master section and detail section of a Master-Detail report. This wizard assumes that you have already created the master and the detail section. In <i>e.Report Designer - Java Edition</i>, the detail section is created as a Nested Section of the master section. Once the sections are created, you need to LINK the query of the detail section to some control of the parent section. Once this is done, then for each value of the control in the parent section, the child section will use that value and execute its query.",
		"<b>Information Tab</b><br>Displays help information about this wizard.",
		"<b>Sections Tab</b><br>Displays all available sections on the left and all available sections on the right. Select the Master section on the left and the Details section on the right. Once the selection is made, click on the Next button at the bottom.",
		"<b>Columns Tab </b><br>Displays all available controls in the Master section on the left side and all valid column names on the right side. Then click on Link. In the table below, verify that the type of the data being linked (date/text/number, etc.)is correct. In case the child(Detail)section contains an imported query, the UI will differ slightly. In such a case after selecting the valid column names from both side, select the correct Prefix and Suffix option from the list boxes. This is to support master-detail relations for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Link button. If the link is added in the wrong position OR if you wish to remove the link from the query in the text area below, mark the entire part of text added and delete it. Once you are done, click on Next button at the bottom.",
		"<b>Delimiter Tab</b><br>Specify the delimiter characters used by your database. For example, if using access, string values are usually delimited by a single quote '. Check with your DB administrator if you are not sure what the delimiters should be. If using Application Data Reporting, use the default values provided. Click on Next button at the bottom of the wizard when you are done.",
		"<b>Confirm</b><br>You will see a string displayed. This string is what will be appended to your existing WHERE clause in the Detail section. The keyword AND or OR will be added if you already have an existing WHERE clause, else the query will be added as is. If you are not sure whether the query you are viewing is correct, check with the <i>e.Report Designer - Java Edition</i> User's Guide. Once you are sure the query is what you need, clicks on Finish button at the bottom of the wizard. Your Detail section's query will be updated as shown.",
		},
		new String[] {
		"<font size=\"5\"><b>Master-Detail Section Query Wizard</b></font>",
		"A multiple section report enables you to create a report where one section is embedded inside another section. This enables you to create a report where data in the detail section is dependent on values it gets from some control in the parent section. For example, if you have two tables, one containing employee details, while the second containing each employee's payroll history, you could create a report to display payroll details of each employee in the detail section while displaying details of the employee in the master section.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Recall from your reading of the <i>e.Report Designer - Java Edition </i>User's Guide that each section has its own query. The key to being able to create a Master-Detail report is to link these two queries.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;This wizard has been designed to help you create dependencies between the master section and detail section of a Master-Detail report. This wizard assumes that you have already created the master and the detail section. In <i>e.Report Designer - Java Edition</i>, the detail section is created as a Nested Section of the master section. Once the sections are created, you need to LINK the query of the detail section to some control of the parent section. Once this is done, then for each value of the control in the parent section, the child section will use that value and execute its query.",
		"<b>Information Tab</b><br>Displays help information about this wizard.",
		"<b>Sections Tab</b><br>Displays all available sections on the left and all available sections on the right. Select the Master section on the left and the Details section on the right. Once the selection is made, click on the Next button at the bottom.",
		"<b>Columns Tab </b><br>Displays all available controls in the Master section on the left side and all valid column names on the right side. Then click on Link. In the table below, verify that the type of the data being linked (date/text/number, etc.)is correct. In case the child(Detail)section contains an imported query, the UI will differ slightly. In such a case after selecting the valid column names from both side, select the correct Prefix and Suffix option from the list boxes. This is to support master-detail relations for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Link button. If the link is added in the wrong position OR if you wish to remove the link from the query in the text area below, mark the entire part of text added and delete it. Once you are done, click on Next button at the bottom.",
		"<b>Delimiter Tab</b><br>Specify the delimiter characters used by your database. For example, if using access, string values are usually delimited by a single quote '. Check with your DB administrator if you are not sure what the delimiters should be. If using Application Data Reporting, use the default values provided. Click on Next button at the bottom of the wizard when you are done.",
		"<b>Confirm</b><br>You will see a string displayed. This string is what will be appended to your existing WHERE clause in the Detail section. The keyword AND or OR will be added if you already have an existing WHERE clause, else the query will be added as is. If you are not sure whether the query you are viewing is correct, check with the <i>e.Report Designer - Java Edition</i> User's Guide. Once you are sure the query is what you need, clicks on Finish button at the bottom of the wizard. Your Detail section's query will be updated as shown.",
		},
		"Listed below shows the Where clause generated for the Detail Section.You can modify this and click on Finish after confirmation.",
		"Confirm the Where Clause ",
		"Create a Multiple Section Report",
		"Data Source: ",
		"Data Type",
		"Date",
		"DateFormat:",
		new String[] {
		"<font size=\"5\"><b>Master-Detail Section Query Wizard</b></font>",
		"A multiple section report enables you to create a report where one section is embedded inside another section. This enables you to create a report where data in the detail section is dependent on values it gets from some control in the parent section. For example, if you have two tables, one containing employee details, while the second containing each employee's payroll history, you could create a report to display payroll details of each employee in the detail section while displaying details of the employee in the master section.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Recall from your reading of the <i>e.Report Designer - Java Edition </i>User's Guide that each section has its own query. The key to being able to create a Master-Detail report is to link these two queries.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;This wizard has been designed to help you create dependencies between the master section and detail section of a Master-Detail report. This wizard assumes that you have already created the master and the detail section. In <i>e.Report Designer - Java Edition</i>, the detail section is created as a Nested Section of the master section. Once the sections are created, you need to LINK the query of the detail section to some control of the parent section. Once this is done, then for each value of the control in the parent section, the child section will use that value and execute its query.",
		"<b>Information Tab</b><br>Displays help information about this wizard.",
		"<b>Sections Tab</b><br>Displays all available sections on the left and all available sections on the right. Select the Master section on the left and the Details section on the right. Once the selection is made, click on the Next button at the bottom.",
		"<b>Columns Tab </b><br>Displays all available controls in the Master section on the left side and all valid column names on the right side. Then click on Link. In the table below, verify that the type of the data being linked (date/text/number, etc.)is correct. In case the child(Detail)section contains an imported query, the UI will differ slightly. In such a case after selecting the valid column names from both side, select the correct Prefix and Suffix option from the list boxes. This is to support master-detail relations for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Link button. If the link is added in the wrong position OR if you wish to remove the link from the query in the text area below, mark the entire part of text added and delete it. Once you are done, click on Next button at the bottom.",
		"<b>Delimiter Tab</b><br>Specify the delimiter characters used by your database. For example, if using access, string values are usually delimited by a single quote '. Check with your DB administrator if you are not sure what the delimiters should be. If using Application Data Reporting, use the default values provided. Click on Next button at the bottom of the wizard when you are done.",
		"<b>Confirm</b><br>You will see a string displayed. This string is what will be appended to your existing WHERE clause in the Detail section. The keyword AND or OR will be added if you already have an existing WHERE clause, else the query will be added as is. If you are not sure whether the query you are viewing is correct, check with the <i>e.Report Designer - Java Edition</i> User's Guide. Once you are sure the query is what you need, clicks on Finish button at the bottom of the wizard. Your Detail section's query will be updated as shown.",
		},
		"Please specify the delimiters needed by your Database for the listed datatypes.",
		"Details on available options",
		"Detail Field",
		"ERROR !!!",
		"You cannot run this wizard on a template with only one section. You need to have at least one sibling/nested section.",
		"Error",
		"You cannot proceed to the COLUMNS sheet unless you select a Detail section.Please select a Detail section from SECTIONS sheet.",
		"You cannot proceed to the COLUMNS sheet unless you select a Master section.Please select a Master section from SECTIONS sheet.",
		"Formula: ",
		"Delimiter for Boolean:",
		"Delimiter for Date:",
		"Delimiter for Number:",
		"Delimiter for Text:",
		"Delimiter for Time:",
		"Detail Section: ",
		"Detail Section Fields",
		"Master Section : ",
		"Master Section Controls",
		"Prefix",
		"Suffix",
		"Where Clause for the Detail Section : ",
		"Master-Detail Report Query Wizard",
		"Master Field",
		"Multiple Section Report",
		"This wizard will take you through the process of defining the dependency between a Master section and a Details section. A multiple section report enables you to create a report where one section is embedded inside another section. This enables you to create a report where data in the child section is dependent on values it gets from the parent section. For example, if you have two tables, one containing employee details, while the second containing each employee's payroll history, you could create a report to display payroll details of each employee in the child section while displaying details of the employee in the parent section.",
		"Number",
		new String[] {
		"<font size=\"5\"><b>Master-Detail Section Query Wizard</b></font>",
		"A multiple section report enables you to create a report where one section is embedded inside another section. This enables you to create a report where data in the detail section is dependent on values it gets from some control in the parent section. For example, if you have two tables, one containing employee details, while the second containing each employee's payroll history, you could create a report to display payroll details of each employee in the detail section while displaying details of the employee in the master section.",
		"\n\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Recall from your reading of the <i>e.Report Designer - Java Edition </i>User's Guide that each section has its own query. The key to being able to create a Master-Detail report is to link these two queries.",
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;This wizard has been designed to help you create dependencies between the master section and detail section of a Master-Detail report. This wizard assumes that you have already created the master and the detail section. In <i>e.Report Designer - Java Edition</i>, the detail section is created as a Nested Section of the master section. Once the sections are created, you need to LINK the query of the detail section to some control of the parent section. Once this is done, then for each value of the control in the parent section, the child section will use that value and execute its query.",
		"<b>Information Tab</b><br>Displays help information about this wizard.",
		"<b>Sections Tab</b><br>Displays all available sections on the left and all available sections on the right. Select the Master section on the left and the Details section on the right. Once the selection is made, click on the Next button at the bottom.",
		"<b>Columns Tab </b><br>Displays all available controls in the Master section on the left side and all valid column names on the right side. Then click on Link. In the table below, verify that the type of the data being linked (date/text/number, etc.)is correct. In case the child(Detail)section contains an imported query, the UI will differ slightly. In such a case after selecting the valid column names from both side, select the correct Prefix and Suffix option from the list boxes. This is to support master-detail relations for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Link button. If the link is added in the wrong position OR if you wish to remove the link from the query in the text area below, mark the entire part of text added and delete it. Once you are done, click on Next button at the bottom.",
		"<b>Delimiter Tab</b><br>Specify the delimiter characters used by your database. For example, if using access, string values are usually delimited by a single quote '. Check with your DB administrator if you are not sure what the delimiters should be. If using Application Data Reporting, use the default values provided. Click on Next button at the bottom of the wizard when you are done.",
		"<b>Confirm</b><br>You will see a string displayed. This string is what will be appended to your existing WHERE clause in the Detail section. The keyword AND or OR will be added if you already have an existing WHERE clause, else the query will be added as is. If you are not sure whether the query you are viewing is correct, check with the <i>e.Report Designer - Java Edition</i> User's Guide. Once you are sure the query is what you need, clicks on Finish button at the bottom of the wizard. Your Detail section's query will be updated as shown.",
		},
		"All the available sections in the report are shown in the Master Section list and Detail sections. Please select a valid pair of sections from the lists and click on the Next to proceed to the next sheet.",
		"Select a Master and Detail Section ",
		"Please select a Detail section ",
		"Please select a Master section/id.",
		"Master and Detail Sections are same. Please select a unique Master and Detail section.",
		"Selected  Section {0} is not a Detail section of the {1}. Please select a valid pair of sections.",
		"Specify the Delimiters",
		"Columns",
		"Confirm",
		"Delimiter",
		"Information",
		"Sections",
		"Text",
		"Time",
		"Undefined",
		"Where Clause for the Section : {0}",
    };
    // Hands the finished array to the inherited setResourceTable, so the constants above are
    // positions in this array.
    setResourceTable(oaValues);
  }
}
