/*
 * Holds the user-visible text for a JDBC code-generation wizard as a table of values keyed by
 * small integers. Each public int constant names one position, and init builds an array whose
 * element at that position is the matching value before passing it to setResourceTable in
 * ResourceManager. The constant values run from 0 to 89 with no gaps, and the array has exactly
 * ninety elements in the same order, so the two must be edited together. Most elements are single
 * strings. Five are String arrays of HTML-formatted help paragraphs.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Adds no fields beyond the key constants and no behaviour beyond init. Code that wants a piece of
 * wizard text refers to one of these constants rather than to a literal. The mapping from key to
 * text therefore lives only in the positional array built in init.
 */
public class R_wzjdbccodewizard extends ResourceManager {
	public static final Object RB_SIGNATURE = null;
	/**
	 * The six constants starting here take indices 0 to 5. They are the first six elements of the
	 * table, so BDR_DRIVER_INFO at 0 selects "Driver Information" and BDR_SPECIFY_OUTPUT at 5
	 * selects "Specifying Output.", whose trailing full stop is part of the stored text.
	 */
	public static final transient int BDR_DRIVER_INFO                      = 0; //	Driver Information
	public static final transient int BDR_LOAD_TEMPLATE                    = 1; //	Loading a Template
	public static final transient int BDR_LOGIN_INFO                       = 2; //	Login Information
	public static final transient int BDR_SELECT_TABLES_FOR_USE            = 3; //	Select tables for use in the report
	public static final transient int BDR_SELECT_TABLE_TYPES               = 4; //	Select Table Types to browse
	public static final transient int BDR_SPECIFY_OUTPUT                   = 5; //	Specifying Output.
	/**
	 * Indices 6 to 9 hold bare arrow symbols rather than words. The doubled arrows pair with the
	 * ALL constants and the single arrows with the SELECTED ones. The add pair points right and
	 * the remove pair points left, so swapping two of these values reverses the meaning shown on
	 * screen.
	 */
	public static final transient int BTN_ADD_ALL                          = 6; //	>>
	public static final transient int BTN_ADD_SELECTED                     = 7; //	>
	public static final transient int BTN_REMOVE_ALL                       = 8; //	<<
	public static final transient int BTN_REMOVE_SELECTED                  = 9; //	<
	public static final transient int BTN_SAVE_CODE                        = 10; //	Save Code to File...
	/**
	 * Indices 11 to 27 are sorted by name, not by meaning. This interleaves table-type words
	 * (Alias, Synonym, System Table, Table, View), output-format labels and the Yes and No
	 * answers. For example, CB_TABLE is 25, so it selects the twenty-sixth array element, "Table",
	 * and CB_YES at 27 selects "Yes".
	 */
	public static final transient int CB_ALIAS                             = 11; //	Alias
	public static final transient int CB_COMPRESS_TO_ZIP                   = 12; //	Compress the output to a Zip file
	public static final transient int CB_CSV                               = 13; //	CSV (Text)
	public static final transient int CB_DHTML_HI_RES                      = 14; //	DHTML (Hi-Res)
	public static final transient int CB_EXCEL                             = 15; //	Excel 97/2000/XP
	public static final transient int CB_GENERATE_TOC                      = 16; //	Generate Table of contents for easy navigation
	public static final transient int CB_HTML                              = 17; //	HTML
	public static final transient int CB_JOI                               = 18; //	JOI (Raw Output)
	public static final transient int CB_NO                                = 19; //	No
	/**
	 * The ten driver choices occupy indices 28 through 37. The table stores only their display
	 * labels, ending with the generic "Other driver" at 34. Nothing in this class pairs a label
	 * with a driver class name or a database URL, so any such pairing is kept elsewhere.
	 */
	public static final transient int CB_PDF_ADOBE                         = 20; //	PDF (Adobe)
	public static final transient int CB_PREVIEW                           = 21; //	Preview
	public static final transient int CB_PRINTER                           = 22; //	Printer
	public static final transient int CB_SYNONYM                           = 23; //	Synonym
	public static final transient int CB_SYS_TABLE                         = 24; //	System Table
	public static final transient int CB_TABLE                             = 25; //	Table
	public static final transient int CB_VIEW                              = 26; //	View
	public static final transient int CB_YES                               = 27; //	Yes
	public static final transient int CMB_DRV_JDBC_ODBC_MS                 = 28; //	JDBC/ODBC Bridge (Microsoft JVM)
	public static final transient int CMB_DRV_JDBC_ODBC_SUN                = 29; //	JDBC/ODBC Bridge (Sun JVM)
	public static final transient int CMB_DRV_MS_SQLSRV_65                 = 30; //	MS SQL Server 6.5 (Fastforward)
	public static final transient int CMB_DRV_MS_SQLSRV_7                  = 31; //	MS SQL Server 7.x (Fastforward)
	public static final transient int CMB_DRV_ORCL_OCI                     = 32; //	Oracle (OCI driver)
	public static final transient int CMB_DRV_ORCL_THIN                    = 33; //	Oracle (Thin driver)
	public static final transient int CMB_DRV_OTHER                        = 34; //	Other driver
	public static final transient int CMB_DRV_SYBASE_SQLANY_JCONN          = 35; //	Sybase SQL Anywhere (jConnect)
	public static final transient int CMB_DRV_SYBASE_SQLSRV_FF             = 36; //	Sybase SQL Server (FastForward)
	public static final transient int CMB_DRV_SYBASE_SQLSRV_JCONN          = 37; //	Sybase SQL Server (jConnect)
	/**
	 * The stored text ends with a space after the equals sign. A value appended directly to it is
	 * therefore separated from the sign, and trimming the entry would run the two together.
	 */
	public static final transient int DBG_MSG_CONNECT                      = 38; //	jdbchandler connected = 
	/**
	 * Indices 39 to 47 repeat two texts. Every TITLEBAR key here stores the same wizard name, and
	 * every HELP_TITLE key stores "Details on available tabs". Each key still owns its own array
	 * slot, so changing one copy leaves the others untouched.
	 */
	public static final transient int DLG_INFOCANVAS_HELP_TITLEBAR         = 39; //	JDBC Reporting Code Generator Wizard
	public static final transient int DLG_JDBC_HELP_TITLE                  = 40; //	Details on available tabs
	public static final transient int DLG_JDBC_HELP_TITLEBAR               = 41; //	JDBC Reporting Code Generator Wizard
	public static final transient int DLG_TAB_CODE_HELP_TITLE              = 42; //	Details on available tabs
	public static final transient int DLG_TAB_CODE_HELP_TITLEBAR           = 43; //	JDBC Reporting Code Generator Wizard
	public static final transient int DLG_TAB_MISC_HELP_TITLE              = 44; //	Details on available tabs
	public static final transient int DLG_TAB_MISC_HELP_TITLEBAR           = 45; //	JDBC Reporting Code Generator Wizard
	public static final transient int DLG_TAB_TABLES_HELP_TITLE            = 46; //	Details on available tabs
	public static final transient int DLG_TAB_TABLES_HELP_TITLEBAR         = 47; //	JDBC Reporting Code Generator Wizard
	/**
	 * Indices 48 to 50 are plain labels. DLG_WZ_TITLEBAR at 50 holds a shorter wizard name than
	 * the repeated titlebar text at 39, 41, 43, 45 and 47.
	 */
	public static final transient int DLG_TYPE_TEMPLATES                   = 48; //	e.Report Designer - Java Edition Templates
	public static final transient int DLG_URL_SELECT_TMPL_TITLE            = 49; //	Select a Template file
	public static final transient int DLG_WZ_TITLEBAR                      = 50; //	JDBC Code Wizard
	/**
	 * In the array this message is written with escaped double quotes, so the two forbidden
	 * characters appear in quotes when shown. Any edit to the literal must keep the backslash
	 * escapes for the Java source to compile.
	 */
	public static final transient int ERR_INVALID_FILENAME                 = 51; //	Invalid Filename. Make sure that the FileName doesn't contain "." or " ".
	public static final transient int ERR_MSG                              = 52; //	Error !!!
	public static final transient int ERR_NODATASOURCE                     = 53; //	Please Connect to a datasource first
	/**
	 * Of indices 54 to 57, only 55, 56 and 57 contain a {0} placeholder; 54 is a fixed sentence.
	 * The text at 57 also embeds a \n escape, so its placeholder begins on a new line.
	 */
	public static final transient int EX_MSGT_SYNM_CONNECT                 = 54; //	Error while connecting
	public static final transient int EX_MSG_CONNECT                       = 55; //	Error while connecting to datasource {0}
	public static final transient int EX_MSG_DRIVER_LOCATE                 = 56; //	Unable to locate the driver class for {0}
	public static final transient int EX_MSG_JDBC_CONNECT                  = 57; //	An error has occurred while connecting to the JDBC Source.\n{0}
	/**
	 * This key has no trailing text because its element, index 58, is a String array rather than a
	 * single string. It holds eight HTML paragraphs: the wizard introduction, then one paragraph
	 * per tab. The same eight-paragraph array appears at 78, 81, 84 and 86.
	 */
	public static final transient int INFOCANVAS_HELP                      = 58;
	/**
	 * Index 59 repeats the "Details on available tabs" text also stored at 40, 42, 44 and 46.
	 */
	public static final transient int INFOCANVAS_HELP_TITLE                = 59; //	Details on available tabs
	/**
	 * Indices 60 to 62 are plain-text paragraphs with no HTML markup, unlike the help arrays. The
	 * element at 61 keeps a trailing space in its stored literal.
	 */
	public static final transient int INFOCANVAS_PARA_1                    = 60; //	This wizard generates java code you can use in your java application to integrate e.Report Designer - Java Edition with the JDBC database used in your application.
	public static final transient int INFOCANVAS_PARA_2                    = 61; //	The wizard steps you through the process of defining the JDBC database connectivity objects for use with e.Report Designer - Java Edition and uses the information to generate code you can use in your application. 
	public static final transient int INFOCANVAS_PARA_3                    = 62; //	The code generated by the wizard is not complete, several methods need to be completed. The code contains instructions to help you complete the code. After you have finished the methods and added the code to your application, you can compile and run your application and use e.Report Designer - Java Edition with your application.
	public static final transient int INFOCANVAS_TITLE                     = 63; //	Generate JDBC Connection Code
	/**
	 * Indices 64 to 75 are the field and question labels. Sorting by name scatters them, so
	 * LBL_PWD at 72 sits between the output-device question at 71 and the template-file label at
	 * 73.
	 */
	public static final transient int LBL_CONNECT                          = 64; //	Connect Using
	public static final transient int LBL_CONNECT_INFO                     = 65; //	Specify the Connection Information
	public static final transient int LBL_DB_URL                           = 66; //	Database URL
	public static final transient int LBL_DRIVER                           = 67; //	Driver Class Name
	public static final transient int LBL_GENERATED_CODE                   = 68; //	Generated Code
	public static final transient int LBL_LOAD_TEMPLATE                    = 69; //	Do you want to load a template at deployment time?
	public static final transient int LBL_MODIFY_TEMPLATE                  = 70; //	Do you wish to modify the template after Loading it?
	public static final transient int LBL_OUTPUT_DEVICE                    = 71; //	Which output device would you like to use at deployment time?
	public static final transient int LBL_PWD                              = 72; //	Password
	public static final transient int LBL_SPECIFY_TEMPLATE                 = 73; //	Specify the Template file
	public static final transient int LBL_USERNAME                         = 74; //	User Name
	public static final transient int LBL_WKG_SET_OF_TABLES                = 75; //	Working Set of Tables
	/**
	 * The validation message at 76 is the only MSG-prefixed key, and it sorts just before the TAB
	 * group.
	 */
	public static final transient int MSG_VALIDATION_SELECT_TMPL          = 76; //	Select a Template file before generating the code
	/**
	 * Indices 77 to 86 alternate between short tab names and help content. For example, TAB_CODE
	 * at 77 is "Code", TAB_CODE_HELP at 78 is a paragraph array, TAB_CODE_RICHCANVAS at 79 is a
	 * single sentence, and TAB_CONNECTION at 80 is "JDBC Connection". TAB_INFORMATION at 82 has no
	 * HELP partner in this table.
	 */
	public static final transient int TAB_CODE                             = 77; //	Code
	public static final transient int TAB_CODE_HELP                       = 78;
	public static final transient int TAB_CODE_RICHCANVAS                  = 79; //	Here is the final code generated by e.Report Designer - Java Edition that you can cut and paste into your own application or save to a file
	public static final transient int TAB_CONNECTION                       = 80; //	JDBC Connection
	public static final transient int TAB_CONNECTION_HELP                 = 81;
	public static final transient int TAB_INFORMATION                      = 82; //	Information
	public static final transient int TAB_MISC                             = 83; //	Misc
	public static final transient int TAB_MISC_HELP                        = 84;
	public static final transient int TAB_TABLES                           = 85; //	Tables
	public static final transient int TAB_TABLES_HELP                     = 86;
	/**
	 * These three keys, 87 to 89, follow TAB_TABLES_HELP instead of taking their alphabetical
	 * places. Their values likewise sit at the end of the array. Adding a key the same way means
	 * giving it 90 and appending its value after "Select Encoding...". Inserting a value in the
	 * middle would instead shift every later key onto its neighbour's text.
	 */
	public static final transient int LBL_DB_ENCODING                      = 87; //	Character Encoding
	public static final transient int DLG_TTL_SELECT_ENC                   = 88; //	Select Encoding Dialog
	public static final transient int BTN_SEL_ENCODING 					   = 89; //	Select Encoding...
	
	/**
	 * Builds the positional table in one array literal, where element i is the value for the
	 * constant equal to i, and then hands it to setResourceTable. The element type is Object
	 * because the array mixes single strings with String arrays. The arrays sit at positions 58,
	 * 78, 81, 84 and 86, so a lookup at those keys returns a String array rather than a String.
	 * The literal holds ninety elements for the ninety keys 0 to 89.
	 */
	protected void init() {
		// Values are listed in the order of the constants above
		Object aoObj[] = {
						"Driver Information",
						"Loading a Template",
						"Login Information",
						"Select tables for use in the report",
						"Select Table Types to browse",
						"Specifying Output.",
						">>",
						">",
						"<<",
						"<",
						"Save Code to File...",
						"Alias",
						"Compress the output to a Zip file",
						"CSV (Text)",
						"DHTML (Hi-Res)",
						"Excel 97/2000/XP",
						"Generate Table of contents for easy navigation",
						"HTML",
						"JOI (Raw Output)",
						"No",
						"PDF (Adobe)",
						"Preview",
						"Printer",
						"Synonym",
						"System Table",
						"Table",
						"View",
						"Yes",
						"JDBC/ODBC Bridge (Microsoft JVM)",
						"JDBC/ODBC Bridge (Sun JVM)",
						"MS SQL Server 6.5 (Fastforward)",
						"MS SQL Server 7.x (Fastforward)",
						"Oracle (OCI driver)",
						"Oracle (Thin driver)",
						"Other driver",
						"Sybase SQL Anywhere (jConnect)",
						"Sybase SQL Server (FastForward)",
						"Sybase SQL Server (jConnect)",
						"jdbchandler connected = ",
						"JDBC Reporting Code Generator Wizard",
						"Details on available tabs",
						"JDBC Reporting Code Generator Wizard",
						"Details on available tabs",
						"JDBC Reporting Code Generator Wizard",
						"Details on available tabs",
						"JDBC Reporting Code Generator Wizard",
						"Details on available tabs",
						"JDBC Reporting Code Generator Wizard",
						"e.Report Designer - Java Edition Templates",
						"Select a Template file",
						"JDBC Code Wizard",
						"Invalid Filename. Make sure that the FileName doesn't contain \".\" or \" \".",
						"Error !!!",
						"Please Connect to a datasource first",
						"Error while connecting",
						"Error while connecting to datasource {0}",
						"Unable to locate the driver class for {0}",
						"An error has occurred while connecting to the JDBC Source.\n{0}",
						new String[]{"<b><font size=\"5\">JDBC Reporting Code Generator Wizard</font></b><br><br>This wizard is designed to help you create the necessary source code to integrate <I>e.Report Designer - Java Edition</I> into your application and to use <I>e.Report Designer - Java Edition</I> for JDBC data reporting. If you want to report from data in your Java objects, do not use this wizard. Use the AppDataSrc Code Generator wizard.","This Wizard will take you through the process of defining your JDBC database connectivity to your application and use <I>e.Report Designer - Java Edition</I> for reporting from the database. Once the connectivity is defined, Java code will be produced that you can simply cut and paste into YOUR source file.","Once you cut and paste the <I>e.Report Designer - Java Edition</I> generated source code, there will be several methods that you will have to finish before you can use <I>e.Report Designer - Java Edition</I> for application reporting. Please follow the documentation in the source code that is created and implement the necessary methods, compile the code and run your application again. The wizard has the following tabs:","<b>Information Tab </b> - Information about the wizard.","<b>JDBC Connection Tab</b><br>Enter your JDBC database connection information such as the driver, URL, character encoding, username and password. Before you can move to the next tab, <I>e.Report Designer - Java Edition</I> will try to connect to your database to validate the information you entered.","<b>Tables Tab </b><br> You can choose to either work with a category of tables (TABLE, VIEW, SYSTEM, ALIAS, SYNONYM), or choose to specify selected tables. This is often needed when you have a large set of tables that you don't want to retrieve or you have sensitive data in certain tables and would like to hide those tables.","<b>Misc Tab</b><br>In this tab, you are asked to enter several other parameters for your wrapper application. You need to decide on several aspects : Do you want to load template file at deployment time ? If yes, give name. Do you want to modify template before running it ? What output device do you wish to use at deployment time ? Preview, PDF, HTML, CSV, DAT, Printer. Code that will be generated will be configured based on what you enter here.","<b>Code Tab </b><br> Code based on all the information you entered in previous tabs is generated and displayed here. It is highly recommended that you read and understand the code. You can either cut and paste the code in to an existing file, or save the code to a new file. Once you have saved the code, you will need to modify a few methods in the code to complete the integration between <I>e.Report Designer - Java Edition</I> and your application. The parts of the code you will need to complete are commented in the code."},
						"Details on available tabs",
						"This wizard generates java code you can use in your java application to integrate e.Report Designer - Java Edition with the JDBC database used in your application.",
						"The wizard steps you through the process of defining the JDBC database connectivity objects for use with e.Report Designer - Java Edition and uses the information to generate code you can use in your application. ",
						"The code generated by the wizard is not complete, several methods need to be completed. The code contains instructions to help you complete the code. After you have finished the methods and added the code to your application, you can compile and run your application and use e.Report Designer - Java Edition with your application.",
						"Generate JDBC Connection Code",
						"Connect Using",
						"Specify the Connection Information",
						"Database URL",
						"Driver Class Name",
						"Generated Code",
						"Do you want to load a template at deployment time?",
						"Do you wish to modify the template after Loading it?",
						"Which output device would you like to use at deployment time?",
						"Password",
						"Specify the Template file",
						"User Name",
						"Working Set of Tables",
						"Select a Template file before generating the code",
						"Code",
						new String[]{"<b><font size=\"5\">JDBC Reporting Code Generator Wizard</font></b><br><br>This wizard is designed to help you create the necessary source code to integrate <I>e.Report Designer - Java Edition</I> into your application and to use <I>e.Report Designer - Java Edition</I> for JDBC data reporting. If you want to report from data in your Java objects, do not use this wizard. Use the AppDataSrc Code Generator wizard.","This Wizard will take you through the process of defining your JDBC database connectivity to your application and use <I>e.Report Designer - Java Edition</I> for reporting from the database. Once the connectivity is defined, Java code will be produced that you can simply cut and paste into YOUR source file.","Once you cut and paste the <I>e.Report Designer - Java Edition</I> generated source code, there will be several methods that you will have to finish before you can use <I>e.Report Designer - Java Edition</I> for application reporting. Please follow the documentation in the source code that is created and implement the necessary methods, compile the code and run your application again. The wizard has the following tabs:","<b>Information Tab </b> - Information about the wizard.","<b>JDBC Connection Tab</b><br>Enter your JDBC database connection information such as the driver, URL, character encoding, username and password. Before you can move to the next tab, <I>e.Report Designer - Java Edition</I> will try to connect to your database to validate the information you entered.","<b>Tables Tab </b><br> You can choose to either work with a category of tables (TABLE, VIEW, SYSTEM, ALIAS, SYNONYM), or choose to specify selected tables. This is often needed when you have a large set of tables that you don't want to retrieve or you have sensitive data in certain tables and would like to hide those tables.","<b>Misc Tab</b><br>In this tab, you are asked to enter several other parameters for your wrapper application. You need to decide on several aspects : Do you want to load template file at deployment time ? If yes, give name. Do you want to modify template before running it ? What output device do you wish to use at deployment time ? Preview, PDF, HTML, CSV, DAT, Printer. Code that will be generated will be configured based on what you enter here.","<b>Code Tab </b><br> Code based on all the information you entered in previous tabs is generated and displayed here. It is highly recommended that you read and understand the code. You can either cut and paste the code in to an existing file, or save the code to a new file. Once you have saved the code, you will need to modify a few methods in the code to complete the integration between <I>e.Report Designer - Java Edition</I> and your application. The parts of the code you will need to complete are commented in the code."},
						"Here is the final code generated by e.Report Designer - Java Edition that you can cut and paste into your own application or save to a file",
						"JDBC Connection",
						new String[]{"<b><font size=\"5\">JDBC Reporting Code Generator Wizard</font></b><br><br>This wizard is designed to help you create the necessary source code to integrate <I>e.Report Designer - Java Edition</I> into your application and to use <I>e.Report Designer - Java Edition</I> for JDBC data reporting. If you want to report from data in your Java objects, do not use this wizard. Use the AppDataSrc Code Generator wizard.","This Wizard will take you through the process of defining your JDBC database connectivity to your application and use <I>e.Report Designer - Java Edition</I> for reporting from the database. Once the connectivity is defined, Java code will be produced that you can simply cut and paste into YOUR source file.","Once you cut and paste the <I>e.Report Designer - Java Edition</I> generated source code, there will be several methods that you will have to finish before you can use <I>e.Report Designer - Java Edition</I> for application reporting. Please follow the documentation in the source code that is created and implement the necessary methods, compile the code and run your application again. The wizard has the following tabs:","<b>Information Tab </b> - Information about the wizard.","<b>JDBC Connection Tab</b><br>Enter your JDBC database connection information such as the driver, URL, character encoding, username and password. Before you can move to the next tab, <I>e.Report Designer - Java Edition</I> will try to connect to your database to validate the information you entered.","<b>Tables Tab </b><br> You can choose to either work with a category of tables (TABLE, VIEW, SYSTEM, ALIAS, SYNONYM), or choose to specify selected tables. This is often needed when you have a large set of tables that you don't want to retrieve or you have sensitive data in certain tables and would like to hide those tables.","<b>Misc Tab</b><br>In this tab, you are asked to enter several other parameters for your wrapper application. You need to decide on several aspects : Do you want to load template file at deployment time ? If yes, give name. Do you want to modify template before running it ? What output device do you wish to use at deployment time ? Preview, PDF, HTML, CSV, DAT, Printer. Code that will be generated will be configured based on what you enter here.","<b>Code Tab </b><br> Code based on all the information you entered in previous tabs is generated and displayed here. It is highly recommended that you read and understand the code. You can either cut and paste the code in to an existing file, or save the code to a new file. Once you have saved the code, you will need to modify a few methods in the code to complete the integration between <I>e.Report Designer - Java Edition</I> and your application. The parts of the code you will need to complete are commented in the code."},
						"Information",
						"Misc",
						new String[]{"<b><font size=\"5\">JDBC Reporting Code Generator Wizard</font></b><br><br>This wizard is designed to help you create the necessary source code to integrate <I>e.Report Designer - Java Edition</I> into your application and to use <I>e.Report Designer - Java Edition</I> for JDBC data reporting. If you want to report from data in your Java objects, do not use this wizard. Use the AppDataSrc Code Generator wizard.","This Wizard will take you through the process of defining your JDBC database connectivity to your application and use <I>e.Report Designer - Java Edition</I> for reporting from the database. Once the connectivity is defined, Java code will be produced that you can simply cut and paste into YOUR source file.","Once you cut and paste the <I>e.Report Designer - Java Edition</I> generated source code, there will be several methods that you will have to finish before you can use <I>e.Report Designer - Java Edition</I> for application reporting. Please follow the documentation in the source code that is created and implement the necessary methods, compile the code and run your application again. The wizard has the following tabs:","<b>Information Tab </b> - Information about the wizard.","<b>JDBC Connection Tab</b><br>Enter your JDBC database connection information such as the driver, URL, character encoding, username and password. Before you can move to the next tab, <I>e.Report Designer - Java Edition</I> will try to connect to your database to validate the information you entered.","<b>Tables Tab </b><br> You can choose to either work with a category of tables (TABLE, VIEW, SYSTEM, ALIAS, SYNONYM), or choose to specify selected tables. This is often needed when you have a large set of tables that you don't want to retrieve or you have sensitive data in certain tables and would like to hide those tables.","<b>Misc Tab</b><br>In this tab, you are asked to enter several other parameters for your wrapper application. You need to decide on several aspects : Do you want to load template file at deployment time ? If yes, give name. Do you want to modify template before running it ? What output device do you wish to use at deployment time ? Preview, PDF, HTML, CSV, DAT, Printer. Code that will be generated will be configured based on what you enter here.","<b>Code Tab </b><br> Code based on all the information you entered in previous tabs is generated and displayed here. It is highly recommended that you read and understand the code. You can either cut and paste the code in to an existing file, or save the code to a new file. Once you have saved the code, you will need to modify a few methods in the code to complete the integration between <I>e.Report Designer - Java Edition</I> and your application. The parts of the code you will need to complete are commented in the code."},
						"Tables",
						new String[]{"<b><font size=\"5\">JDBC Reporting Code Generator Wizard</font></b><br><br>This wizard is designed to help you create the necessary source code to integrate <I>e.Report Designer - Java Edition</I> into your application and to use <I>e.Report Designer - Java Edition</I> for JDBC data reporting. If you want to report from data in your Java objects, do not use this wizard. Use the AppDataSrc Code Generator wizard.","This Wizard will take you through the process of defining your JDBC database connectivity to your application and use <I>e.Report Designer - Java Edition</I> for reporting from the database. Once the connectivity is defined, Java code will be produced that you can simply cut and paste into YOUR source file.","Once you cut and paste the <I>e.Report Designer - Java Edition</I> generated source code, there will be several methods that you will have to finish before you can use <I>e.Report Designer - Java Edition</I> for application reporting. Please follow the documentation in the source code that is created and implement the necessary methods, compile the code and run your application again. The wizard has the following tabs:","<b>Information Tab </b> - Information about the wizard.","<b>JDBC Connection Tab</b><br>Enter your JDBC database connection information such as the driver, URL, character encoding, username and password. Before you can move to the next tab, <I>e.Report Designer - Java Edition</I> will try to connect to your database to validate the information you entered.","<b>Tables Tab </b><br> You can choose to either work with a category of tables (TABLE, VIEW, SYSTEM, ALIAS, SYNONYM), or choose to specify selected tables. This is often needed when you have a large set of tables that you don't want to retrieve or you have sensitive data in certain tables and would like to hide those tables.","<b>Misc Tab</b><br>In this tab, you are asked to enter several other parameters for your wrapper application. You need to decide on several aspects : Do you want to load template file at deployment time ? If yes, give name. Do you want to modify template before running it ? What output device do you wish to use at deployment time ? Preview, PDF, HTML, CSV, DAT, Printer. Code that will be generated will be configured based on what you enter here.","<b>Code Tab </b><br> Code based on all the information you entered in previous tabs is generated and displayed here. It is highly recommended that you read and understand the code. You can either cut and paste the code in to an existing file, or save the code to a new file. Once you have saved the code, you will need to modify a few methods in the code to complete the integration between <I>e.Report Designer - Java Edition</I> and your application. The parts of the code you will need to complete are commented in the code."},
						"Character Encoding",
						"Select Encoding Dialog",
						"Select Encoding..."
		};

		// The call comes only after the literal is complete, so the whole table is registered at
		// once. Alignment here is positional only. If the "Alias" element were removed, CB_ALIAS
		// at 11 would pick up "Compress the output to a Zip file", and every later key would
		// likewise read its neighbour's text.
		setResourceTable(aoObj);
	}

}
