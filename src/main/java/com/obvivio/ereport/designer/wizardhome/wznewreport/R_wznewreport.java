/*
 * Holds the English texts for the new-report dialog and its sheet panel in one table, indexed by
 * the int constants declared here. init builds the array and passes it to setResourceTable.
 * Callers look entries up by constant through getString, or through getObject for the help entry.
 * Each constant's value must equal its entry's position in the array, as the numbered slot
 * comments show, so adding or reordering an entry means renumbering the constants to match.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.ResourceManager;

public class R_wznewreport extends ResourceManager
{
	static public final Object RB_SIGNATURE = null;
	
	/**
	 * Constants are listed mostly by name, not by use; each value is an array slot from 0 to 23.
	 */
	public static final transient int BLANK_REPORT = 0;
	public static final transient int CROSSTAB = 1;
	public static final transient int DETAILS_ON_AVAILABLE_OPTS = 2;
	public static final transient int ERR_MSGT_ERROR = 3;
	public static final transient int ERR_MSGT_REDIRECTED = 4;
	public static final transient int ERR_MSG_NO_CONNECTION = 5;
	public static final transient int ERR_MSG_REDIRECTED = 6;
	public static final transient int ERR_MSG_TABLESET_EMPTY = 7;
	public static final transient int HELP_TEXT = 8;
	public static final transient int IMPORT_QUERY = 9;
	public static final transient int LABEL_REPORT = 10;
	public static final transient int MULTIPLE_TABLE = 11;
	public static final transient int NEW_REPORT = 12;
	public static final transient int NEW_REPORT_HOWTO = 13;
	public static final transient int REPORT_STYLE_HOWTO = 14;
	public static final transient int SELECT_REPORT_STYLE = 15;
	public static final transient int SINGLE_TABLE = 16;
	public static final transient int TAB_INFORMATION = 17;
	public static final transient int TAB_STYLE = 18;
	public static final transient int TYPES_OF_REPORTS = 19;
	public static final transient int REPORT_STYLES = 20;
	public static final transient int BTN_OK = 21;
	public static final transient int BTN_CANCEL = 22;
	public static final transient int BTN_HELP = 23;
	
	
	/**
	 * Builds a new array on each call and passes it to the base class, and lookups through the
	 * constants read from that array.
	 */
	protected void init()
	{
		// Slot 8 is the only entry that is not a string: an array of marked-up help paragraphs
		// that ConnectHelp receives. It must stay a String array, because both callers cast it to
		// one. The spaces around the slot 21 to 23 texts pad the button captions.
		Object[] oaValues = new Object [] {
			
			/*00*/ "Blank Report",
			/*01*/ "CrossTab",
			/*02*/ "Details on available options",
			/*03*/  "Error", 
			/*04*/  "Redirected",
			/*05*/  "You cannot proceed unless you have a valid datasource connection. Please refer to the users or developers guide to find out how this can be done. Ensure that you are always connected to a datasource while creating complex reports.",
			/*06*/  "This option is either not yet implemented or can be accessed from another location. Try the DATA menu for this option.",
			/*07*/  "It seems like you have a valid datasource connection. However, your working set of " +
						"tables is empty. Please select some tables to work with before proceeding.",
			/*08*/  new String [] {
				
				"<b>Blank Report</b><br>Clear any existing report and reset the designer for you to manually create a new report.",
				"<b>Single Table </b><br>Takes you through the process of creating a simple report which uses only one table. For new users, this should be the first report you should create to test <i>e.Report Designer - Java Edition </i>and understand its functionality. You can also summarize fields in the report as well as set various formatting options.",
				"<b>Multiple Table</b><br>Create a report which uses multiple table. You can create reports with groupings. You should understand how joins work. You can also summarize fields in the report as well as set various formatting options.",
				"<b>Import Query</b><br>Takes you through the process of importing a SQL query that was created externally. You must be connected to your database before you can import a query.",
				"<b>Crosstab</b><br>Takes you through the process of creating a crosstab report.",
				"<b>JDBC Conn </b><br>Takes you through the process of connecting to your database.",
				"<b>AppData Code</b><br>Very useful for users who want to use <i>e.Report Designer - Java Edition</i> to report on Java objects in their applications. This wizard will take you through the process of defining your objects and their properties. The result is Java source code that you can insert into your Java application. This wizard generates over 95% of the code you will need. You will need to complete the rest of the functionality manually.",
				"<b>JDBCData Code</b><br> Very useful for users who want to embed <i>e.Report Designer - Java Edition</i> inside their application to report on data in your database. The result is Java source code that you can insert into your Java application. This wizard generates over 95% of the code you will need. You will need to complete the rest of the functionality manually."
				}, 
			/*09*/  "Import Query",
			/*10*/  "Label Report",
			/*11*/  "Multiple Table",
			/*12*/  "New Report",
			/*13*/  "This wizard will take you through the process of creating " +
						"a new report. You will be prompted to select a report style from amongst " +
						"several commonly used report styles. Depending on the structure and contents " +
						"of your report, you are required to select one of these styles by simply " +
						"clicking on it. After doing so, another wizard will be invoked depending on " +
						"which report style you have chosen. If you experience any problems, click " +
						"on the HELP button for a more detailed description on each of the report styles." +
						"<P><P>If you are a new user and unsure about the selection that is to be made, " +
						"simply choose a blank template to work with; alternatively, you could browse " +
						"through the Users Guide and read the section on creating New Reports.",
			/*14*/  "Listed below are a set of commonly used report styles. Please identify " +
						"the type of report that you would like to create and then proceed by " +
						"clicking on the OK button.",
			 /*15*/ "Select a report style",
			 /*16*/ "Single Table",
			 /*17*/ "Information",
			 /*18*/ "Style",
			 /*19*/ "Types of reports",
			 /*20*/ "Report styles",
			 /*21*/ " OK ",
			 /*22*/ " Cancel ",
			 /*23*/ " Help ",
		};
		
		// Registers the table; without it the constants have no entries to index.
		setResourceTable(oaValues);
	}

}
