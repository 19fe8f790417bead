package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource table for the JDBC connection wizard. Each int constant below is a key, and a key is
 * simply a position in the Object array that init() installs. Most values are Strings, but
 * DRIVER_DRIVERS, DRIVER_URLS and the six HELP_*_TEXT keys hold String[] values, so a caller
 * reading those keys gets an array, not a String.
 */
public class R_wzjdbcconnwizard extends ResourceManager
{

	public static final Object RB_SIGNATURE = null;

	/**
	  * Connection Information
	  */
	public static final transient int BDR_DRIVER_CONN_INFO_TITLE = 0;

	/**
	  * Connection Information
	  */
	public static final transient int BDR_INFO_CONN_INFO_TITLE = 1;

	/**
	  * Connection Information
	  */
	public static final transient int BDR_LOGIN_CONN_INFO_TITLE = 2;

	/**
	  * Connection Information
	  */
	public static final transient int BDR_STATUS_CONN_INFO_TITLE = 3;

	/**
	  * Connection
	  */
	public static final transient int BDR_STATUS_CONN_TITLE = 4;

	/**
	  * Database Information
	  */
	public static final transient int BDR_STATUS_DB_INFO_TITLE = 5;

	/**
	  * Schemas and Catalogs
	  */
	public static final transient int BDR_STATUS_SCH_CAT_TITLE = 6;

	/**
	  * Connection Information
	  */
	public static final transient int BDR_TABLES_CONN_INFO_TITLE = 7;

	/**
	  * Select Tables for use in Report
	  */
	public static final transient int BDR_TABLES_SELECT_FOR_RPT_TITLE = 8;

	/**
	  * Select tables types to browse
	  */
	public static final transient int BDR_TABLES_TO_BROWSE_TITLE = 9;

	/**
	  * Connection Information
	  */
	public static final transient int BDR_URL_CONN_INFO_TITLE = 10;

	/**
	  * "Add All >>"
	  */
	public static final transient int BTN_TABLES_ADD_ALL = 11;

	/**
	  * "Add Selected >"
	  */
	public static final transient int BTN_TABLES_ADD_SELECTED = 12;

	/**
	  * " Cancel  "
	  */
	public static final transient int BTN_TABLES_CANCEL = 13;

	/**
	  * "  OK  "
	  */
	public static final transient int BTN_TABLES_OK = 14;

	/**
	  * "<< Remove All"
	  */
	public static final transient int BTN_TABLES_REMOVE_ALL = 15;

	/**
	  * "< Remove Selected"
	  */
	public static final transient int BTN_TABLES_REMOVE_SELECTED = 16;

	/**
	  * "ALIAS"
	  */
	public static final transient int CB_TABLES_ALIAS = 17;

	/**
	  * "SYNONYM"
	  */
	public static final transient int CB_TABLES_SYNONYM = 18;

	/**
	  * "SYSTEM TABLE"
	  */
	public static final transient int CB_TABLES_SYSTEM_TABLE = 19;

	/**
	  * "TABLE"
	  */
	public static final transient int CB_TABLES_TABLE = 20;

	/**
	  * "VIEW"
	  */
	public static final transient int CB_TABLES_VIEW = 21;

	/**
	  * "JDBC/ODBC Bridge (Microsoft JVM)"
	  */
	public static final transient int CMB_JDBCODBC_MS_JVM = 22;

	/**
	  * "JDBC/ODBC Bridge (Sun JVM)"
	  */
	public static final transient int CMB_JDBCODBC_SUN_JVM = 23;

	/**
	  * "MS SQL Server 6.5 (Fastforward)"
	  */
	public static final transient int CMB_MS_SQL_6X_FF = 24;

	/**
	  * "MS SQL Server 7.x (Fastforward)"
	  */
	public static final transient int CMB_MS_SQL_7X_FF = 25;

	/**
	  * "Oracle (OCI driver)"
	  */
	public static final transient int CMB_ORC_OCI = 26;

	/**
	  * "Oracle (Thin driver)"
	  */
	public static final transient int CMB_ORC_THIN = 27;

	/**
	  * "Other driver"
	  */
	public static final transient int CMB_OTHER_DRIVER = 28;

	/**
	  * "Sybase SQL Anywhere (jConnect)"
	  */
	public static final transient int CMB_SYBASE_SQL_ANYWHERE_JCONN = 29;

	/**
	  * "Sybase SQL Server (FastForward)"
	  */
	public static final transient int CMB_SYBASE_SQL_FF = 30;

	/**
	  * "Sybase SQL Server (jConnect)"
	  */
	public static final transient int CMB_SYBASE_SQL_JCONN = 31;

	/**
	  * "vendor is {0} "
	  */
	public static final transient int DBG_MSG_DRIVER_VENDOR = 32;

	/**
	  * "new tab notification"
	  */
	public static final transient int DBG_MSG_NEW_TAB_NOTIFICATION = 33;

	/**
	  * "jh.getSelectedTables is {0}"
	  */
	public static final transient int DBG_MSG_SELECT_TABLES = 34;

	/**
	  * "jh.getSelectiveTableFilter is {0}"
	  */
	public static final transient int DBG_MSG_SELECT_TABLE_FILTER = 35;

	/**
	  * Connecting to a database
	  */
	public static final transient int DLG_CONN_DB_TITLE = 36;

	/**
	  * You must select something ?
	  */
	public static final transient int DLG_ERR_MSG_TABLES_SELECT_SOMETHING = 37;

	/**
	  * You must select atleast ONE table from the list of available tables.\nTry adding some of the available tables into the list of selected tables.
	  */
	public static final transient int DLG_ERR_MSG_TABLES_SELECT_SOMETHING_TEXT = 38;

	/**
	  * JDBC Connection Wizard
	  */
	public static final transient int DLG_HELP_DRIVER_JDBC_CONN_WZ_TITLE = 39;

	/**
	  * JDBC Connection Wizard
	  */
	public static final transient int DLG_HELP_INFO_JDBC_CONN_WZ_TITLE = 40;

	/**
	  * JDBC Connection Wizard
	  */
	public static final transient int DLG_HELP_LOGIN_JDBC_CONN_WZ_TITLE = 41;

	/**
	  * JDBC Connection Wizard
	  */
	public static final transient int DLG_HELP_STATUS_JDBC_CONN_WZ_TITLE = 42;

	/**
	  * JDBC Connection Wizard
	  */
	public static final transient int DLG_HELP_TABLES_JDBC_CONN_WZ_TITLE = 43;

	/**
	  * JDBC Connection Wizard
	  */
	public static final transient int DLG_HELP_URL_JDBC_CONN_WZ_TITLE = 44;

	/**
	  * Class names of the known JDBC drivers.
	  */
	public static final transient int DRIVER_DRIVERS = 45;

	/**
	  * Please select a jdbc driver to use to connect to the appropriate backend database. Choose from the list of available drivers that you have installed. If your driver isn't found in this list, select  'Other Driver' . When you select a known driver, the corresponding driver name structure is entered into the textfield.
	  */
	public static final transient int DRIVER_HOWTO = 46;

	/**
	  * Select a JDBC Driver
	  */
	public static final transient int DRIVER_SEL_JDBC_DRIVER_HDG = 47;

	/**
	  * URL skeletons of the known JDBC drivers.
	  */
	public static final transient int DRIVER_URLS = 48;

	/**
	  * Error while connecting to database
	  */
	public static final transient int EX_DLG_CONN_DB_TITLE = 49;

	/**
	  * An error has occurred while connecting to the JDBC Source.\n
	  */
	public static final transient int EX_DLG_TABLES_CONN_ERR_TEXT = 50;

	/**
	  * Error while connecting
	  */
	public static final transient int EX_DLG_TABLES_CONN_ERR_TITLE = 51;

	/**
	  * Unable to locate the driver class for {0}
	  */
	public static final transient int EX_MSG_DRIVER_NOT_FOUND = 52;

	/**
	  * JDSWizardDlg : Exception while adding wizard sheets.
	  */
	public static final transient int EX_MSG_JDS_WZ_DLG = 53;

	/**
	  * JDSWizardDlg : Exception while updating Sheet 5 properties
	  */
	public static final transient int EX_MSG_JDS_WZ_DLG_SHEET_5 = 54;

	/**
	  * This wizard helps you connect to your database.\n The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n This wizard has the following tabs:\n\n <b>Information</b><br>Information about the wizard.\n\n <b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n <b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n<b>Status Tab</b><br>  Displays the status of the connection you just established. Also displays information about your driver and database.
	  */
	public static final transient int HELP_DRIVER_JDBC_CONN_WZ_TEXT = 55;

	/**
	  * This wizard helps you connect to your database.\n The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n This wizard has the following tabs:\n\n <b>Information</b><br>Information about the wizard.\n\n <b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n <b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database.
	  */
	public static final transient int HELP_INFO_JDBC_CONN_WZ_TEXT = 56;

	/**
	  * This wizard helps you connect to your database.\n The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n This wizard has the following tabs:\n\n <b>Information</b><br>Information about the wizard.\n\n <b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n <b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). ABLE means user created tables, SYSTEM mean system created tables, etc.\n\n<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database.
	  */
	public static final transient int HELP_LOGIN_JDBC_CONN_WZ_TEXT = 57;

	/**
	  * This wizard helps you connect to your database.\n The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n This wizard has the following tabs:\n\n <b>Information</b><br>Information about the wizard.\n\n <b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n <b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database.
	  */
	public static final transient int HELP_STATUS_JDBC_CONN_WZ_TEXT = 58;

	/**
	  * This wizard helps you connect to your database.\n The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n This wizard has the following tabs:\n\n <b>Information</b><br>Information about the wizard.\n\n <b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n <b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database.
	  */
	public static final transient int HELP_TABLES_JDBC_CONN_WZ_TEXT = 59;

	/**
	  * This wizard helps you connect to your database.\n The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n This wizard has the following tabs:\n\n <b>Information</b><br>Information about the wizard.\n\n <b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n <b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database.
	  */
	public static final transient int HELP_URL_JDBC_CONN_WZ_TEXT = 60;

	/**
	  * This wizard will take you through the process of connecting to a backend database by requiring you to specify your connectivity options. Essentially, you would require to know your JDBC DRIVER (using which you would connect to your database), your database URL (location of the database in a format specified by the driver), Character Encoding (Data retrieved would be in this Encoding), a valid username and password and finally you require to specify your working set of tables that you would like make available to a user while designing templates or deploying reports.<P><P>If you experience difficulties while connecting to the database, contact your database administrator or refer to the jdbc datasource connection section in the Users Manual
	  */
	public static final transient int INFO_HOWTO = 61;

	/**
	  * JDBC Connectivity
	  */
	public static final transient int INFO_JDBC_CONNECTIVITY_HDG = 62;

	/**
	  * How would you like to connect to your backend database? 
	  */
	public static final transient int LBL_DRIVER_CONN_TO_DB = 63;

	/**
	  * Enter the CLASS name of the driver here
	  */
	public static final transient int LBL_DRIVER_ENTER_NAME_OF_DRIVER = 64;
	/** Enter the encoding name of the database **/
	public static final transient int LBL_ENCODING_OF_DB = 65;
	
	/**
	  * Enter your password here : 
	  */
	public static final transient int LBL_LOGIN_PASSWORD = 66;

	/**
	  * Specify a username here : 
	  */
	public static final transient int LBL_LOGIN_USERNAME = 67;

	/**
	  * Are CATALOGS supported by this database?
	  */
	public static final transient int LBL_STATUS_CATALOGS_SUPPORT = 68;

	/**
	  * Connected to catalog...
	  */
	public static final transient int LBL_STATUS_CONN_TO_CAT = 69;

	/**
	  * Connected to database?
	  */
	public static final transient int LBL_STATUS_CONN_TO_DB = 70;

	/**
	  * Database Product
	  */
	public static final transient int LBL_STATUS_DB_PROD = 71;

	/**
	  * Database Version
	  */
	public static final transient int LBL_STATUS_DB_VER = 72;

	/**
	  * JDBC Driver Name
	  */
	public static final transient int LBL_STATUS_DRIVER_NAME = 73;

	/**
	  * JDBC Driver Version
	  */
	public static final transient int LBL_STATUS_DRIVER_VER = 74;

	/**
	  * No. Of Tables Selected :
	  */
	public static final transient int LBL_STATUS_NO_OF_TABLES = 75;

	/**
	  * Are SCHEMAS supported by this database?
	  */
	public static final transient int LBL_STATUS_SCHEMA_SUPPORT = 76;

	/**
	  * Enter the URL or location of your database
	  */
	public static final transient int LBL_URL_OF_DB = 77;

	/**
	  * In order to successfully connect to the database at the specified URL, you must provide a valid username and password which has been allocated for you. If you are unaware of this or are having difficulty connecting to the URL although you feel that your authentication information is correct, then you would need to contact your database administrator.
	  */
	public static final transient int LOGIN_HOWTO = 78;

	/**
	  * User Authentication
	  */
	public static final transient int LOGIN_USER_AUTHEN_HDG = 79;

	/**
	  * N/A
	  */
	public static final transient int STATUS_NA = 80;

	/**
	  * NO
	  */
	public static final transient int STATUS_NO = 81;

	/**
	  * <Not Available>
	  */
	public static final transient int STATUS_NOT_AVAILABLE = 82;

	/**
	  * YES
	  */
	public static final transient int STATUS_YES = 83;

	/**
	  * Working...
	  */
	public static final transient int TABLES_WORKING_EL = 84;

	/**
	  * Working Set of Tables
	  */
	public static final transient int TABLES_WORKING_SET_HDG = 85;

	/**
	  * Driver
	  */
	public static final transient int TAB_DRIVER = 86;

	/**
	  * Information
	  */
	public static final transient int TAB_INFORMATION = 87;

	/**
	  * Login
	  */
	public static final transient int TAB_LOGIN = 88;

	/**
	  * Status
	  */
	public static final transient int TAB_STATUS = 89;

	/**
	  * Tables
	  */
	public static final transient int TAB_TABLES = 90;

	/**
	  * URL
	  */
	public static final transient int TAB_URL = 91;

	/**
	  * Enter the URL of the database that you would like to connect to. Note that the URL has a specific format which is interpreted by the driver which was selected in the previous sheet. Hence, depending on the selection of the driver, a URL skeleton for that driver is automatically filled in into the textfield below. Please modify it appropriately to point to the location of your database.
	  */
	public static final transient int URL_HOWTO = 92;

	/**
	  * Specify a JDBC Url
	  */
	public static final transient int URL_SPECIFY_JDBC_URL_HDG = 93;
/**
 * Button Select Encoding
 */
	public static final transient int BTN_SEL_ENCODING = 94;
	
/**
 * Dialog Title- Select Encoding
 */
	public static final transient int DLG_TTL_SELECT_ENC = 95;

	/**
	 * Builds the 96-entry table, one value per key from 0 to 95. Several keys share identical
	 * text, such as the five "Connection Information" titles and the six "JDBC Connection Wizard"
	 * titles. Each one still needs its own slot, because merging duplicates would shift every
	 * later index.
	 */
	protected void init(){
		// Values in the order of the key constants above; the index is the key.
		Object oa[] =
		{
			"Connection Information",
			"Connection Information",
			"Connection Information",
			"Connection Information",
			"Connection",
			"Database Information",
			"Schemas and Catalogs",
			"Connection Information",
			"Select Tables for use in Report",
			"Select tables types to browse",
			"Connection Information",
			"Add All >>",
			"Add Selected >",
			" Cancel  ",
			"  OK  ",
			"<< Remove All",
			"< Remove Selected",
			"ALIAS",
			"SYNONYM",
			"SYSTEM TABLE",
			"TABLE",
			"VIEW",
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
			"vendor is {0} ",
			"new tab notification",
			"jh.getSelectedTables is {0}",
			"jh.getSelectiveTableFilter is {0}",
			"Connecting to a database",
			"You must select something ?",
			"You must select atleast ONE table from the list of available tables.\nTry adding some of the available tables into the list of selected tables.",
			"JDBC Connection Wizard",
			"JDBC Connection Wizard",
			"JDBC Connection Wizard",
			"JDBC Connection Wizard",
			"JDBC Connection Wizard",
			"JDBC Connection Wizard",
			new String[] { 
	                        "sun.jdbc.odbc.JdbcOdbcDriver",
	                        "com.ms.jdbc.odbc.JdbcOdbcDriver",
	                        "oracle.jdbc.driver.OracleDriver",
	                        "",
	                        "connect.microsoft.MicrosoftDriver",
	                        "connect.microsoft.MicrosoftDriver",
	                        "connect.sybase.SybaseDriver",
	                        "",
	                        "",
	                        "<fully qualified classname>"
	                     },
			"Please select a jdbc driver to use to connect to the appropriate backend database. Choose from the list of available drivers that you have installed. If your driver isn't found in this list, select  'Other Driver' . When you select a known driver, the corresponding driver name structure is entered into the textfield.  ",
			"Select a JDBC Driver",
			new String[] {
	                        "jdbc:odbc:Database",
	                        "jdbc:odbc:Database",
	                        "jdbc:oracle:thin:@host:port:SID",
	                        "", 
	                        "jdbc:ff-microsoft://hostname:port[/catalog]", 
	                        "jdbc:ff-microsoft://hostname:port[/catalog]",
	                        "",
	                        "",
	                        "",
	                        ""
	                     },
			"Error while connecting to database",
			"An error has occurred while connecting to the JDBC Source.\n",
			"Error while connecting",
			"Unable to locate the driver class for {0}",
			"JDSWizardDlg : Exception while adding wizard sheets.",
			"JDSWizardDlg : Exception while updating Sheet 5 properties",
			new String[] {
	                        "This wizard helps you connect to your database.\n",
	                        "The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n",
	                        "This wizard has the following tabs:\n\n",
	                        "<b>Information</b><br>Information about the wizard.\n\n",
	                        "<b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n",
	                        "<b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n",
	                        "<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n",
	                        "<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n",
	                        "<b>Status Tab</b><br>  Displays the status of the connection you just established. Also displays information about your driver and database."
	                     },
			new String[] {  
	                        "This wizard helps you connect to your database.\n",
	                        "The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n",
	                        "This wizard has the following tabs:\n\n",
	                        "<b>Information</b><br>Information about the wizard.\n\n",
	                        "<b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n",
	                        "<b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n",
	                        "<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n",
	                        "<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n",
	                        "<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database."
	                     },
			new String[] {  
	                        "This wizard helps you connect to your database.\n",
	                        "The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n",
	                        "This wizard has the following tabs:\n\n",
	                        "<b>Information</b><br>Information about the wizard.\n\n",
	                        "<b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n",
	                        "<b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n",
	                        "<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n",
	                        "<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). ABLE means user created tables, SYSTEM mean system created tables, etc.\n\n",
	                        "<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database."
	                     },
			new String[] {  
	                        "This wizard helps you connect to your database.\n",
	                        "The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n",
	                        "This wizard has the following tabs:\n\n",
	                        "<b>Information</b><br>Information about the wizard.\n\n",
	                        "<b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n",
	                        "<b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n",
	                        "<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n",
	                        "<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n",
	                        "<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database."
	                     },
			new String[] {  
	                        "This wizard helps you connect to your database.\n",
	                        "The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n",
	                        "This wizard has the following tabs:\n\n",
	                        "<b>Information</b><br>Information about the wizard.\n\n",
	                        "<b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n",
	                        "<b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n",
	                        "<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n",
	                        "<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n",
	                        "<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database."
	                     },
			new String[] {  
	                        "This wizard helps you connect to your database.\n",
	                        "The connection is a step by step process where each value required is tested before you can proceed.This makes it easier to isolate database connection problems.\n",
	                        "This wizard has the following tabs:\n\n",
	                        "<b>Information</b><br>Information about the wizard.\n\n",
	                        "<b>Driver Name </b><br>Enter your database driver's main classname here.<br>If you are using the JDBC-ODBC bridge from Sun/JDK, the driver name is sun.jdbc.odbc.JdbcOdbcDriver.<br>If you are using Microsoft/SDK for Java/MSIE, then the class is com.ms.jdbc.odbc.JdbcOdbcDriver.As soon as you clicks on the Next button, <i>e.Report Designer - Java Edition </i>will verify if this class exists.<i>If e.Report Designer - Java Edition</i> cannot find the class, then you will know that the problem is with either your CLASSPATH not including the driver class,or you have entered an incorrect string for your driver class. If the case is the former, you will need to exit <i>e.Report Designer - Java Edition</i>, modify the CLASSPATH to include your driver class, and restart <i>e.Report Designer - Java Edition</i>. If the problem is the latter,contact your database administrator or your driver vendor for necessary info.\n\n",
	                        "<b>URL Tab</b><br>Enter the URL, Character Encoding for your database. If you are not sure what the URL should be,contact your database vendor. URLs vary widely based on the driver vendor. If you are using a local ODBC data source (like MS Access Northwind database),the URL is usually jdbc:odbc:Northwind (assuming you have defined the data source as Northwind in your ODBC manager).The Data retrieved would be in the Character Encoding specified by you.\n\n",
	                        "<b>Login Tab </b><br>Enter your username and password here. This information will be used to login to your database.While some database like MS Access don't need username/password, others like Oracle do.Check with your database administrator if you are not sure what your username and password is.If using MS Access, unless you have have specifically enabled password protection, you can use the default Admin login and blank password.\n\n",
	                        "<b>Tables</b><br>Select either all tables or only a select number of tables you want to work with.Internally, e.Report Designer - Java Edition uses the JDBCHandler.useTables() API to load only selected tables.This feature is often needed for users of large databases who don't want to retrieve the entire set of tables. You can also load selected categories of tables (TABLE, SYSTEM, ALIAS, VIEWS, SYNONYMS). TABLE means user created tables, SYSTEM mean system created tables, etc.\n\n",
	                        "<b>Status Tab </b><br>Displays the status of the connection you just established. Also displays information about your driver and database."
	                     },
			"This wizard will take you through the process of connecting to a backend database by requiring you to specify your connectivity options. Essentially, you would require to know your JDBC DRIVER (using which you would connect to your database), your database URL (location of the database in a format specified by the driver), Character Encoding (Data retrieved would be in this Encoding), a valid username and password and finally you require to specify your working set of tables that you would like make available to a user while designing templates or deploying reports.<P><P>If you experience difficulties while connecting to the database, contact your database administrator or refer to the jdbc datasource connection section in the Users Manual",
			"JDBC Connectivity",
			"How would you like to connect to your backend database? ",
			"Enter the CLASS name of the driver here",
			"Enter Character Encoding to be used",
			"Enter your password here : ",
			"Specify a username here :  ",
			"Are CATALOGS supported by this database?",
			"Connected to catalog...",
			"Connected to database?",
			"Database Product",
			"Database Version",
			"JDBC Driver Name",
			"JDBC Driver Version",
			"No. Of Tables Selected :",
			"Are SCHEMAS supported by this database?",
			"Enter the URL or location of your database",
			"In order to successfully connect to the database at the specified URL, you must provide a valid username and password which has been allocated for you. If you are unaware of this or are having difficulty connecting to the URL although you feel that your authentication information is correct, then you would need to contact your database administrator.",
			"User Authentication",
			"N/A",
			"NO",
			"<Not Available>",
			"YES",
			"Working...",
			"Working Set of Tables",
			"Driver",
			"Information",
			"Login",
			"Status",
			"Tables",
			"URL",
			"Enter the URL of the database that you would like to connect to. Note that the URL has a specific format which is interpreted by the driver which was selected in the previous sheet. Hence, depending on the selection of the driver, a URL skeleton for that driver is automatically filled in into the textfield below. Please modify it appropriately to point to the location of your database.",
			"Specify a JDBC Url",
			"Select Encoding...",
			"Select Encoding Dialog"
		};
		// The array is complete and in key order before it is handed to the superclass. It is a
		// local variable, so this class keeps no reference to it after this call.
		this.setResourceTable( oa );
	}
}
