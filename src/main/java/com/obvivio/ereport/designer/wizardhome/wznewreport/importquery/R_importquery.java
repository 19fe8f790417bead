/*
 * Supplies the English text of the import-query wizard as one ordered table: init builds an
 * 82-entry array and passes it to setResourceTable, inherited from ResourceManager. Each int
 * constant below equals the position of its text in that array, running from 0 ("Available
 * Tables") to 81 ("..."). Most entries are plain strings, but six are String arrays that hold the
 * same six help paragraphs. Because every constant is a position, the array order and the constant
 * values must change together: inserting one entry without renumbering shifts every later label
 * onto the wrong text.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.ResourceManager;

/**
 * A ResourceManager subclass that adds nothing but the resource table and the names of its
 * positions.
 */
public class R_importquery extends ResourceManager 
{
	public static final Object RB_SIGNATURE = null;


	/**
	 * Does nothing beyond superclass construction; the table exists only once init has run.
	 */
	public R_importquery()
	{
		super();
	}

	


	/**
	 * Builds a fresh array on every call and hands it to setResourceTable, so the texts are kept
	 * only by whatever that method stores. The element type is Object so that String and String[]
	 * entries can share one table.
	 */
	protected void init()
	{
		// Position is the contract here: entry n must be the text meant by the constant whose
		// value is n. For example, CONNECT_DESC is 17 and the eighteenth entry is the paragraph
		// starting "The following connection information", while CONNECT_HELP is 18 and the next
		// entry is the first String[] help array.
		Object values[] = {
			"Available Tables", 
			"Connection Information", 
			"Enter Query", 
			"Header/Footer Details", 
			"Other Options", 
			"Report Style", 
			"Summary Specifications", 
			">", 
			"Company Logo :", 
			"Connect To JDBC Data Source...", 
			"<", 
			"Select File...", 
			"Add date to the Report Header", 
			"Show gridLines around the table", 
			"Add page number to the page footer", 
			"Add a record number column", 
			"Allow Summary Information", 
			"        The following connection information is available. Selecting the CONNECT TO JDBC... button will bring up the JDBC Connection Wizard, whereby you can change the JDBC driver, user, etc.. The AVAILABLE LIST shows all the tables available from the specified database.", 
			new String[]{
				"\nImport SQL Query Wizard", 
				"\n\nThis wizard will help you import an existing SQL query that you may have created externally in a third-party software.\n\nThis wizard has the following tabs:", 
				"\n\nInformation Tab - Information about the wizard.", 
				"\n\nJDBC Connection Tab - Displays the database connection information. If not already connected to your database, click on the Connect to JDBC Data Source... button. Once connected, displays the list of available tables.", 
				"\n\nQuery Tab -  Either type in your SQL query manually or click on Select File... to read the query from a file. Once query is entered click on the Next button at the bottom of the wizard. Clicking on the Next button will execute the query. If query execution is not successful, you will get an exception on the console window from where you started e.Report Designer - Java Edition.", 
				"\n\nSummary Tab - You can enter summarization criteria in this tab. Select the field for which you want summary information displayed. You can specify where (i.e. which report zone) you want the summary information to be displayed as well as specify where (i.e. in which zone) the value should be rest. For example, you may want a sub-total for a particular field to appear in the group footer. So you would place the summary in the Group Footer zone. However, you want to summarize the field for each group, so you would set the Reset Criteria to also be the Group Footer. On the other hand, if you wanted to summarize the field for the entire report to create a grand total, you would set the Reset criteria to be the Report Footer.", 
				"\n\nFormat Tab - Enter misc. data for the rest of the report in this tab. Data such as a report title, report style, etc. can be entered here."
			}
			, 
			"Data Source Connection", 
			"ERROR LOADING QUERY", 
			"Error occurred during constructing the template", 
			"It seems like your controls overflow horizontally out of the page since the page width is only {0} inches. Do you wish to increase the width automatically to accomodate the overflowing fields?", 
			"Error", 
			"ERROR EXECUTING QUERY", 
			"No Active JDBC Connection Available", 
			"No fields are specified to be present in the report. You have to select one or more fields from the FIELDS sheet.", 
			"No query is specified. You have to specify the query in the QUERY sheet.", 
			"An Exception was observed while loading query from the file ", 
			"An Exception was observed while executing section query ", 
			new String[]{
				"\nImport SQL Query Wizard", 
				"\n\nThis wizard will help you import an existing SQL query that you may have created externally in a third-party software.\n\nThis wizard has the following tabs:", 
				"\n\nInformation Tab - Information about the wizard.", 
				"\n\nJDBC Connection Tab - Displays the database connection information. If not already connected to your database, click on the Connect to JDBC Data Source... button. Once connected, displays the list of available tables.", 
				"\n\nQuery Tab -  Either type in your SQL query manually or click on Select File... to read the query from a file. Once query is entered click on the Next button at the bottom of the wizard. Clicking on the Next button will execute the query. If query execution is not successful, you will get an exception on the console window from where you started e.Report Designer - Java Edition.", 
				"\n\nSummary Tab - You can enter summarization criteria in this tab. Select the field for which you want summary information displayed. You can specify where (i.e. which report zone) you want the summary information to be displayed as well as specify where (i.e. in which zone) the value should be rest. For example, you may want a sub-total for a particular field to appear in the group footer. So you would place the summary in the Group Footer zone. However, you want to summarize the field for each group, so you would set the Reset Criteria to also be the Group Footer. On the other hand, if you wanted to summarize the field for the entire report to create a grand total, you would set the Reset criteria to be the Report Footer.", 
				"\n\nFormat Tab - Enter misc. data for the rest of the report in this tab. Data such as a report title, report style, etc. can be entered here."
			}
			, 
			"        There are two lists shown below. On the left, the list shows a set of columns which have been specified according to the query. You may specify which columns you want in the report by simply selecting the columns (from the left) add it to the selected list shown (on the right).", 
			"Select Fields for DETAIL Zone", 
			new String[]{
				"\nImport SQL Query Wizard", 
				"\n\nThis wizard will help you import an existing SQL query that you may have created externally in a third-party software.\n\nThis wizard has the following tabs:", 
				"\n\nInformation Tab - Information about the wizard.", 
				"\n\nJDBC Connection Tab - Displays the database connection information. If not already connected to your database, click on the Connect to JDBC Data Source... button. Once connected, displays the list of available tables.", 
				"\n\nQuery Tab -  Either type in your SQL query manually or click on Select File... to read the query from a file. Once query is entered click on the Next button at the bottom of the wizard. Clicking on the Next button will execute the query. If query execution is not successful, you will get an exception on the console window from where you started e.Report Designer - Java Edition.", 
				"\n\nSummary Tab - You can enter summarization criteria in this tab. Select the field for which you want summary information displayed. You can specify where (i.e. which report zone) you want the summary information to be displayed as well as specify where (i.e. in which zone) the value should be rest. For example, you may want a sub-total for a particular field to appear in the group footer. So you would place the summary in the Group Footer zone. However, you want to summarize the field for each group, so you would set the Reset Criteria to also be the Group Footer. On the other hand, if you wanted to summarize the field for the entire report to create a grand total, you would set the Reset criteria to be the Report Footer.", 
				"\n\nFormat Tab - Enter misc. data for the rest of the report in this tab. Data such as a report title, report style, etc. can be entered here."
			}
			, 
			"{0} {1}", 
			"{0} {1} : {2}", 
			"Details on available tabs", 
			new String[]{
				"\nImport SQL Query Wizard", 
				"\n\nThis wizard will help you import an existing SQL query that you may have created externally in a third-party software.\n\nThis wizard has the following tabs:", 
				"\n\nInformation Tab - Information about the wizard.", 
				"\n\nJDBC Connection Tab - Displays the database connection information. If not already connected to your database, click on the Connect to JDBC Data Source... button. Once connected, displays the list of available tables.", 
				"\n\nQuery Tab -  Either type in your SQL query manually or click on Select File... to read the query from a file. Once query is entered click on the Next button at the bottom of the wizard. Clicking on the Next button will execute the query. If query execution is not successful, you will get an exception on the console window from where you started e.Report Designer - Java Edition.", 
				"\n\nSummary Tab - You can enter summarization criteria in this tab. Select the field for which you want summary information displayed. You can specify where (i.e. which report zone) you want the summary information to be displayed as well as specify where (i.e. in which zone) the value should be rest. For example, you may want a sub-total for a particular field to appear in the group footer. So you would place the summary in the Group Footer zone. However, you want to summarize the field for each group, so you would set the Reset Criteria to also be the Group Footer. On the other hand, if you wanted to summarize the field for the entire report to create a grand total, you would set the Reset criteria to be the Report Footer.", 
				"\n\nFormat Tab - Enter misc. data for the rest of the report in this tab. Data such as a report title, report style, etc. can be entered here."
			}
			, 
			"This wizard will take you through the process of importing an SQL query that you have created externally", 
			"Import SQL Query Wizard", 
			"Available Fields", 
			"Date : ", 
			"Driver", 
			"Number of tables ", 
			"Place in", 
			"<< Double-Click here for Report Summary >>", 
			"<< Double-Click here for Report Title >>", 
			"RESET After :", 
			"Report Footer :", 
			"Report Title :", 
			"Selected Columns", 
			"Specified Columns", 
			"URL", 
			"User Name", 
			"Block Grid", 
			"Divider Lines", 
			"Group Footer", 
			"Group Header", 
			"Page Footer", 
			"Page Header", 
			"Reverse Video", 
			"Report Footer", 
			"Report Header", 
			"Please specify an image", 
			"Load query from file ", 
			"Warning", 
			"Page &i of &I", 
			"        Specify the query in the given area. You can also load a predefined query from a text file by clicking on the 'Select File...' button, which will bring up a dialog whereby you can specify the name of the text file.", 
			new String[]{
				"\nImport SQL Query Wizard", 
				"\n\nThis wizard will help you import an existing SQL query that you may have created externally in a third-party software.\n\nThis wizard has the following tabs:", 
				"\n\nInformation Tab - Information about the wizard.", 
				"\n\nJDBC Connection Tab - Displays the database connection information. If not already connected to your database, click on the Connect to JDBC Data Source... button. Once connected, displays the list of available tables.", 
				"\n\nQuery Tab -  Either type in your SQL query manually or click on Select File... to read the query from a file. Once query is entered click on the Next button at the bottom of the wizard. Clicking on the Next button will execute the query. If query execution is not successful, you will get an exception on the console window from where you started e.Report Designer - Java Edition.", 
				"\n\nSummary Tab - You can enter summarization criteria in this tab. Select the field for which you want summary information displayed. You can specify where (i.e. which report zone) you want the summary information to be displayed as well as specify where (i.e. in which zone) the value should be rest. For example, you may want a sub-total for a particular field to appear in the group footer. So you would place the summary in the Group Footer zone. However, you want to summarize the field for each group, so you would set the Reset Criteria to also be the Group Footer. On the other hand, if you wanted to summarize the field for the entire report to create a grand total, you would set the Reset criteria to be the Report Footer.", 
				"\n\nFormat Tab - Enter misc. data for the rest of the report in this tab. Data such as a report title, report style, etc. can be entered here."
			}
			, 
			"Enter Query", 
			"         This sheet allows you to select those fields on which you want summaries to be generated. The AVAILABLE FIELDS drop down list specifies only all the selected columns. Please specify only those columns which are of INTEGER or NUMERIC data type. On selecting the ALLOW SUMMARY checkbox you can specify the respective zones, in which you want to place the Field and after which summary should be reset.", 
			new String[]{
				"\nImport SQL Query Wizard", 
				"\n\nThis wizard will help you import an existing SQL query that you may have created externally in a third-party software.\n\nThis wizard has the following tabs:", 
				"\n\nInformation Tab - Information about the wizard.", 
				"\n\nJDBC Connection Tab - Displays the database connection information. If not already connected to your database, click on the Connect to JDBC Data Source... button. Once connected, displays the list of available tables.", 
				"\n\nQuery Tab -  Either type in your SQL query manually or click on Select File... to read the query from a file. Once query is entered click on the Next button at the bottom of the wizard. Clicking on the Next button will execute the query. If query execution is not successful, you will get an exception on the console window from where you started e.Report Designer - Java Edition.", 
				"\n\nSummary Tab - You can enter summarization criteria in this tab. Select the field for which you want summary information displayed. You can specify where (i.e. which report zone) you want the summary information to be displayed as well as specify where (i.e. in which zone) the value should be rest. For example, you may want a sub-total for a particular field to appear in the group footer. So you would place the summary in the Group Footer zone. However, you want to summarize the field for each group, so you would set the Reset Criteria to also be the Group Footer. On the other hand, if you wanted to summarize the field for the entire report to create a grand total, you would set the Reset criteria to be the Report Footer.", 
				"\n\nFormat Tab - Enter misc. data for the rest of the report in this tab. Data such as a report title, report style, etc. can be entered here."
			}
			, 
			"Select Columns", 
			"JDBC Connection", 
			"Fields", 
			"Format", 
			"Information", 
			"Query", 
			"Summary", 
			"<<", 
			">>", 
			"..."
		}
		;
		// The array is a local variable, so this call is the only place the finished table goes.
		setResourceTable(values);
	}


	/**
	 * Indices 0 to 6 are the BDR_ border titles and follow the array's first seven strings, so
	 * BDR_AVAILABLE_TABLES is 0 ("Available Tables") and BDR_SUMMARY_SPECIFICATIONS is 6 ("Summary
	 * Specifications").
	 */
	public static final transient int BDR_AVAILABLE_TABLES = 0;
	public static final transient int BDR_CONNECT_INFO = 1;
	public static final transient int BDR_ENTER_QUERY = 2;
	public static final transient int BDR_HEADER_FOOTER_DETAILS = 3;
	public static final transient int BDR_OTHER_OPTIONS = 4;
	public static final transient int BDR_REPORT_STYLE = 5;
	public static final transient int BDR_SUMMARY_SPECIFICATIONS = 6;
	/**
	 * Index 7 gives ">" and index 10 gives "<". The matching "<<" and ">>" captions are far down
	 * at 79 and 80, after the TAB_ block, so the arrow buttons do not form one contiguous range.
	 */
	public static final transient int BTN_ADD_SELECTED_COLUMNS = 7;
	public static final transient int LBL_COMPANY_LOGO = 8;
	public static final transient int BTN_CONNECT_TO_JDBC = 9;
	public static final transient int BTN_REMOVE_SELECTED_COLUMNS = 10;
	public static final transient int BTN_SELECT_FILE = 11;
	/**
	 * Indices 12 to 16 are checkbox captions, running from "Add date to the Report Header" to
	 * "Allow Summary Information".
	 */
	public static final transient int CB_DATE = 12;
	public static final transient int CB_GRIDLINES = 13;
	public static final transient int CB_PG_NO = 14;
	public static final transient int CB_RECORD_NO = 15;
	public static final transient int CB_SUMMARY_INFO_ALLOWED = 16;
	/**
	 * The connection sheet uses a description, a help array and a title at 17, 18 and 19. The
	 * fields sheet uses 30 to 32 with the help array first, and the query and summary sheets use
	 * 67 to 69 and 70 to 72 in description, help, title order.
	 */
	public static final transient int CONNECT_DESC = 17;
	/**
	 * This entry is a String[] rather than a String, so code that reads it must expect an array of
	 * six paragraphs. Each paragraph begins with newline characters, so joining them in order
	 * gives the spaced-out help text.
	 */
	public static final transient int CONNECT_HELP = 18;
	public static final transient int CONNECT_TITLE = 19;
	/**
	 * Indices 20 to 27 are error titles and messages. 20 and 24 are upper-case titles, 23 is the
	 * generic "Error", and 25 to 27 explain a missing connection, fields or query.
	 */
	public static final transient int ERR_MSGT_LOADING_QUERY = 20;
	public static final transient int ERR_MSG_CONSTRUCTING_TMPL = 21;
	/**
	 * This message holds a {0} where the page width in inches goes; the text itself has no other
	 * placeholder.
	 */
	public static final transient int ERR_MSG_CONTOLS_FLOW_OUT_OF_PAGE = 22;
	public static final transient int ERR_MSG_DEFAULT = 23;
	public static final transient int ERR_MSG_EXECUTING_QUERY = 24;
	public static final transient int ERR_MSG_NO_DS = 25;
	public static final transient int ERR_MSG_NO_FIELD = 26;
	public static final transient int ERR_MSG_NO_QUERY = 27;
	/**
	 * The entries at 28 and 29 end in a space, so text placed straight after them stays separated.
	 * For example, joining a file name "q.sql" to entry 28 reads "...loading query from the file
	 * q.sql".
	 */
	public static final transient int EX_MSG_LOADING_QUERY = 28;
	public static final transient int EX_MSG_SECTION_QUERY = 29;
	/**
	 * FIELD_HELP (30) is one of six identical String[] entries, along with 18, 33, 37, 68 and 71.
	 * Changing the help text means editing all six arrays, or they will differ between sheets.
	 */
	public static final transient int FIELD_HELP = 30;
	public static final transient int FLD_DESC = 31;
	public static final transient int FLD_TITLE = 32;
	public static final transient int FORMAT_HELP = 33;
	/**
	 * Entries 34 and 35 contain only placeholders and separators. If {0}, {1} and {2} become A, B
	 * and C, then 34 reads "A B" and 35 reads "A B : C".
	 */
	public static final transient int FORMAT_MSG_EXCEPTION = 34;
	public static final transient int FORMAT_MSG_LOADING_EXCEPTION = 35;
	/**
	 * Indices 36 to 39 are wizard-wide texts: the help-button caption, the shared help array, a
	 * one-line introduction, and the title "Import SQL Query Wizard".
	 */
	public static final transient int IQ_WZ_DETAILS = 36;
	public static final transient int IQ_WZ_HELP = 37;
	public static final transient int IQ_WZ_INFO = 38;
	public static final transient int IQ_WZ_TITLEBAR = 39;
	/**
	 * Indices 40 to 53 are field labels. Some end in a space or colon, such as 41 "Date : " and 43
	 * "Number of tables ", so a value can follow them directly.
	 */
	public static final transient int LBL_AVAILABLE_FIELDS = 40;
	public static final transient int LBL_DATE = 41;
	public static final transient int LBL_DRIVER = 42;
	public static final transient int LBL_NO_OF_TABLES = 43;
	public static final transient int LBL_PLACE_IN = 44;
	/**
	 * Entries 45 and 46 are placeholder captions wrapped in "<<" and ">>" that tell the user to
	 * double-click for the report summary or title.
	 */
	public static final transient int LBL_REPORT_SUMMARY = 45;
	public static final transient int LBL_REPORT_TITLE = 46;
	public static final transient int LBL_RESET_AFTER = 47;
	public static final transient int LBL_RPT_FOOTER = 48;
	/**
	 * LBL_RPT_FOOTER (48) is "Report Footer :" with a colon, while LST_ITEM_RPT_FTR (61) is
	 * "Report Footer" without one. A label and a list item with the same words are therefore
	 * separate entries.
	 */
	public static final transient int LBL_RPT_TITLE = 49;
	public static final transient int LBL_SELECTED_COLUMNS = 50;
	public static final transient int LBL_SPECIFIED_COLUMNS = 51;
	public static final transient int LBL_URL = 52;
	public static final transient int LBL_USER_NAME = 53;
	/**
	 * The LST_ITEM_ block runs from 54 to 62. 54, 55 and 60 name report styles ("Block Grid",
	 * "Divider Lines", "Reverse Video"); the other six name report zones in header and footer
	 * pairs.
	 */
	public static final transient int LST_ITEM_BLOCK_GRID = 54;
	public static final transient int LST_ITEM_DIVIDER_LINES = 55;
	public static final transient int LST_ITEM_GRP_FTR = 56;
	public static final transient int LST_ITEM_GRP_HDR = 57;
	public static final transient int LST_ITEM_PG_FTR = 58;
	public static final transient int LST_ITEM_PG_HDR = 59;
	public static final transient int LST_ITEM_REVERSE_VIDEO = 60;
	public static final transient int LST_ITEM_RPT_FTR = 61;
	public static final transient int LST_ITEM_RPT_HDR = 62;
	/**
	 * Indices 63 to 65 are short messages: the missing-image prompt, the load-query caption
	 * (ending in a space), and the "Warning" title.
	 */
	public static final transient int MSG_IMAGE = 63;
	public static final transient int MSG_LOAD_QUERY = 64;
	public static final transient int MSG_WARNING = 65;
	/**
	 * This entry is "Page &i of &I". It uses & markers rather than the {n} placeholders of entries
	 * 22, 34 and 35, so it is not filled the same way as those messages.
	 */
	public static final transient int PAGE_NUMBER_FORMAT = 66;
	public static final transient int QUERY_DESC = 67;
	public static final transient int QUERY_HELP = 68;
	public static final transient int QUERY_TITLE = 69;
	public static final transient int SUMMARY_DESC = 70;
	public static final transient int SUMMARY_HELP = 71;
	public static final transient int SUMMARY_TITLE = 72;
	/**
	 * Indices 73 to 78 are the six tab captions. TAB_QUERY gives "Query", while QUERY_TITLE (69)
	 * and BDR_ENTER_QUERY (2) each hold their own copy of "Enter Query".
	 */
	public static final transient int TAB_CONNECTION = 73;
	public static final transient int TAB_FIELDS = 74;
	public static final transient int TAB_FORMAT = 75;
	public static final transient int TAB_INFORMATION = 76;
	public static final transient int TAB_QUERY = 77;
	public static final transient int TAB_SUMMARY = 78;
	public static final transient int BTN_REMOVE_ALL = 79;
	public static final transient int BTN_ADD_ALL = 80;
	/**
	 * This is the last entry, so the highest constant, 81, equals the array length of 82 minus
	 * one. A new text belongs at position 82 with a new constant of value 82, which keeps every
	 * earlier index valid.
	 */
	public static final transient int BTN_ELLIPSES = 81;


}
