/*
 * Provides the message table for the JDBC data source code: each int constant is a position in the
 * array that init builds and passes to setResourceTable, so a constant's value must match the
 * index of its text. Callers such as JDBCDrvHelper pass these constants to RM.getString to fetch
 * labels, database product names, and log or exception messages. Most entries are plain strings or
 * MessageFormat patterns with {0} and {1} placeholders; one entry is a String array. Adding a
 * message means appending its text to the array and declaring a constant with the next index.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.ResourceManager;

public class R_jdbcdatasrc extends ResourceManager{
	
	public static final Object RB_SIGNATURE = null;
	
	/**
	 * Indices 0 through 88 follow the alphabetical order of the constant names, and the array in
	 * init lists its texts in that same order, with a marker comment before every tenth entry;
	 * transient has no effect on a static field, so each of these is an ordinary compile-time
	 * constant.
	 */
	public static final transient int BDR_SELECT_TABLES_REPORT_TITLE = 0;
	public static final transient int BDR_TABLE_FILTER = 1;
	public static final transient int BDR_USE_TABLES_FROM_TITLE = 2;
	/**
	 * Button texts are stored exactly, padding included: index 3 gives ">>", index 4 ">", and
	 * index 7 "  OK" with two leading spaces, so editing them changes the labels character for
	 * character.
	 */
	public static final transient int BTN_ADD_ALL = 3;
	public static final transient int BTN_ADD_SELECTED = 4;
	public static final transient int BTN_CANCEL_SPACE = 5;
	public static final transient int BTN_HELP = 6;
	public static final transient int BTN_OK_SPACE = 7;
	public static final transient int BTN_REMOVE_ALL = 8;
	public static final transient int BTN_REMOVE_SELECTED = 9;
	public static final transient int BTN_SELECT_TABLES = 10;
	/**
	 * Indices 11 to 19 hold upper-case texts such as TABLE, VIEW, SYNONYM, ALIAS and SYSTEM TABLE,
	 * which match table type names defined for the JDBC DatabaseMetaData.getTables call.
	 */
	public static final transient int CB_ALIAS = 11;
	public static final transient int CB_ALL_TABLES_FROM = 12;
	public static final transient int CB_DETECTED_DRIVERS = 13;
	public static final transient int CB_OTHER_DRIVER = 14;
	public static final transient int CB_SELECT_TABLE_FROM_LIST = 15;
	public static final transient int CB_SYNONYM = 16;
	public static final transient int CB_SYSTEM_TABLE = 17;
	public static final transient int CB_TABLE = 18;
	public static final transient int CB_VIEW = 19;
	/**
	 * Indices 20 to 23 are the patterns getINParamTypedValue formats when a Sybase jConnect IN
	 * value fails to parse; in MessageFormat two single quotes yield one literal quote, so entry
	 * 22 formatted with abc prints Couldn't parse INTEGER parameter ' abc '; returning as STRING.
	 */
	public static final transient int DBG_MSG_CANNOT_PARSE_DOUBLE_PARAMETER = 20;
	public static final transient int DBG_MSG_CANNOT_PARSE_FLOAT_PARAMETER = 21;
	public static final transient int DBG_MSG_CANNOT_PARSE_INTEGER_PARAMETER = 22;
	public static final transient int DBG_MSG_CANNOT_PARSE_LONG_PARAMETER = 23;
	/**
	 * Entry 25 is a pattern: formatted with 12 it becomes "( 12  tables) ... Done" with its inner
	 * and trailing spaces kept as stored.
	 */
	public static final transient int DBG_MSG_DONE = 24;
	public static final transient int DBG_MSG_DONE_WITH_PARAM = 25;
	public static final transient int DBG_MSG_EXTRACTING_COLUMNS = 26;
	public static final transient int DBG_MSG_EXTRACTING_RELATIONS = 27;
	public static final transient int DBG_MSG_EXTRACTING_TABLES = 28;
	public static final transient int DBG_MSG_PREPENDING_SCHEMA = 29;
	public static final transient int DBG_MSG_QUERY_GENERATED_EL = 30;
	public static final transient int DBG_MSG_SETTING_ALL_TABLES_AS_SELECTED = 31;
	public static final transient int DBG_MSG_SO_PARAM_NOT_RESOLVED = 32;
	public static final transient int DBG_MSG_SO_RUNTIME_CS = 33;
	public static final transient int DBG_MSG_WARNING = 34;
	/**
	 * The helper's constructor compares the Oracle text (index 39) with the database product name,
	 * ignoring case, to set its Oracle flag, and looks for the Adaptive Server Enterprise text
	 * (index 36) inside the product version string, together with a driver name containing
	 * jConnect, to detect Sybase ASE; changing either text changes which driver paths it enables.
	 */
	public static final transient int DBN_ADAPTIVE_SERVER_ANYWHERE = 35;
	public static final transient int DBN_ADAPTIVE_SERVER_ENTERPRISE = 36;
	public static final transient int DBN_INFORMIX_DYNAMIC_SERVER = 37;
	public static final transient int DBN_MICROSOFT_SQL_SERVER = 38;
	public static final transient int DBN_ORACLE = 39;
	/**
	 * Index 40 holds a String array of two paragraphs with markup tags instead of a single string,
	 * unlike every other entry.
	 */
	public static final transient int DLG_HELP_CONNECT = 40;
	public static final transient int DLG_HELP_CONNECT_TITLE1 = 41;
	public static final transient int DLG_HELP_CONNECT_TITLE2 = 42;
	public static final transient int DLG_PROGRESS_BOX_DESC = 43;
	public static final transient int DLG_PROGRESS_BOX_MSG = 44;
	public static final transient int DLG_PROGRESS_BOX_MSG_WITH_PARAM = 45;
	public static final transient int DLG_PROGRESS_BOX_TITLE = 46;
	public static final transient int ERR_MSGT_CONNECTION_ERROR = 47;
	public static final transient int ERR_MSG_JDBC_CONN_ERROR = 48;
	/**
	 * The helper prints index 49 when the Oracle driver's OracleTypes or OracleCallableStatement
	 * classes cannot be loaded or reflected, and also on the WebLogic OCI path when its statement
	 * class is not found.
	 */
	public static final transient int ERR_MSG_ORACLE_WARNING = 49;
	public static final transient int ERR_MSG_WARNING = 50;
	/**
	 * Patterns with two placeholders, such as indices 51, 55, 64 to 66, 68 and 69, need both
	 * arguments in order; MessageFormat leaves a placeholder with no matching argument as literal
	 * text like {1}.
	 */
	public static final transient int EX_MSG_DOES_NOT_ACCEPT_URL = 51;
	public static final transient int EX_MSG_GET_CROSSREFERENCE_NOT_SUPPORTED = 52;
	public static final transient int EX_MSG_INVALID_PARAMETER = 53;
	public static final transient int EX_MSG_JDBC_ATTEMPT_TO_EXTRACT_WHEN_NOT_CONNECTED = 54;
	public static final transient int EX_MSG_PARAM_NOT_REGISTERED = 55;
	public static final transient int EX_MSG_QUERY_CANNOT_BE_NULL = 56;
	public static final transient int EX_MSG_QUERY_FAILED = 57;
	public static final transient int EX_MSG_REGISTERED_OUTPARAMS_NOT_FOUND = 58;
	public static final transient int EX_MSG_SCHEMAS_NOT_SUPPORTED = 59;
	public static final transient int EX_MSG_SCHEMA_RETRIEVAL_FAILED = 60;
	public static final transient int EX_MSG_SO_CANNOTVERIFY_WHETHER_CALLABLE = 61;
	public static final transient int EX_MSG_SO_CANNOTVERIFY_WHETHER_SUPPORTED = 62;
	public static final transient int EX_MSG_SO_CANNOT_RETRIEVE_INFO = 63;
	public static final transient int EX_MSG_SO_COLTYPE_NOT_FOUND = 64;
	public static final transient int EX_MSG_SO_DATATYPE_NOT_FOUND = 65;
	public static final transient int EX_MSG_SO_KEY_NOT_FOUND = 66;
	public static final transient int EX_MSG_SO_NOTSUPPORTED_EXCEPTION = 67;
	public static final transient int EX_MSG_SO_PARAM_RANGE = 68;
	public static final transient int EX_MSG_SO_RSC_NOT_FOUND = 69;
	/**
	 * setSynonoymForOracle uses index 70 as the message of the RuntimeException it throws when the
	 * connection class has no usable setIncludeSynonyms method or the reflective call fails.
	 */
	public static final transient int EX_MSG_SYNONYM_NOT_SUPPORTED_BY_DRIVER = 70;
	public static final transient int EX_MSG_UNABLE_TO_CONNECT_TO_DATASRC = 71;
	public static final transient int EX_MSG_UNABLE_TO_EXTRACT_CATALOGNAME = 72;
	public static final transient int EX_MSG_UNABLE_TO_EXTRACT_SCHEMANAMES = 73;
	public static final transient int EX_MSG_UNABLE_TO_REGISTER_DRIVER = 74;
	public static final transient int EX_MSG_UNREGISTEREDQUERY = 75;
	public static final transient int EX_MSG_WARNING_PARSING_PROBLEM = 76;
	public static final transient int FRM_SELECT_TABLES_TITLE = 77;
	public static final transient int LBL_DATABASE_URL = 78;
	public static final transient int LBL_ENCODING = 79;
	public static final transient int LBL_PASSWORD = 80;
	public static final transient int LBL_USERNAME = 81;
	public static final transient int MSGT_SELECT_SOMETHING = 82;
	public static final transient int MSG_SELECT_ATLEAST_ONE_TABLE = 83;
	public static final transient int MSG_WARNING_NULL_RS = 84;
	public static final transient int SB_CONNECTED = 85;
	public static final transient int SB_CONNECTING_TO_DATABASE = 86;
	public static final transient int SB_NOT_CONNECTED_USE_APPLY = 87;
	public static final transient int SB_WORKING = 88;
	/**
	 * Indices 89 and 90 sit outside the alphabetical run because they take the next free positions
	 * and match the last two array entries; later additions follow the same pattern.
	 */
	public static final transient int BTN_SEL_ENCODING = 89;
	public static final transient int DLG_TTL_SELECT_ENC = 90;

	/**
	 * Builds the table in declaration order; entry n answers constant n, so inserting or removing
	 * a text in the middle shifts every later message onto the wrong constant.
	 */
	protected void init(){
		Object oaValues[] = 
		{
			
/* 0*/			"Select Tables for use in Report",
			"Table Filter",
			"Use tables from",
			">>",
			">",
			" Cancel ",
			"Help",
			"  OK",
			"<<",
			"<",
/* 10*/		"Select Tables",
			"ALIAS",
			"All tables from",
			"Detected Drivers",
			"Other Driver",
			"Select tables from the list",
			"SYNONYM",
			"SYSTEM TABLE",
			"TABLE",
			"VIEW",
/* 20*/		"JDBCDrvHelper : WARNING - Couldn''t parse DOUBLE parameter '' {0} ''; returning as STRING ",
			"JDBCDrvHelper : WARNING - Couldn''t parse FLOAT parameter '' {0} ''; returning as STRING ",
			"JDBCDrvHelper : WARNING - Couldn''t parse INTEGER parameter '' {0} ''; returning as STRING ",
			"JDBCDrvHelper : WARNING - Couldn''t parse LONG parameter '' {0} ''; returning as STRING ",
			"Done",
			"( {0}  tables) ... Done  ",
			"Extracting columns from database...",
			"Extracting Relations...",
			"Extracting tables from database...",
			"SQLTable : prepending schema for {0}",
/* 30*/		"Query generated... {0} \n",
			"JDBCPropertySheet : Exception while setting all tables as selected",
			"executeStoredObject() : Parameter {0} in object {1} has not been resolved; hence, cannot execute SO",
			"executeStoredObject() : Internal error; no parameters were resolved? {0}",
			"JDBCHandler : WARNING - No params specified for datasrc connection; Ignoring.",
			"Sybase SQL Anywhere",
			"Adaptive Server Enterprise",
			"Informix Dynamic Server",
			"Microsoft SQL Server",
			"Oracle",
/* 40*/		new String[]{
			"This dialog box is often used to limit the number of tables that"+
			"<i>e.Report Designer - Java Edition</i> can work with while report designing. This is often used when your data source has a large number of tables leading to slow performance. It is also used when access to certain tables needs to be restricted. Once a set of tables are selected, click on OK in the dialog box.",

			"<b>Note : </b>The set of select tables remain valid only for that session of <i>e.Report Designer - Java Edition</i>. If you exit <i>e.Report Designer - Java Edition </i>and re-connect to your data source, your selected list of tables will be lost. If you wish to persist the list of tables to a hard disk, you will need to use the MetaDataSource. Once you have selected desired set of tables, click on OK, and the Close in the main connect dialog box. Then click on Data -> MetaData Options -> Export As... and export your metadata to a file. This will persist the list of selected tables to hard disk. The next time you start <i>e.Report Designer - Java Edition</i>, simply load the metadata file before connecting to your data source."
		    },
			"SelectTableDlg",
			"Select Table Dialog",
			"Scanning tables...",
			"Scanning tables...",
			"Scanning table {0}",
			"Extracting relations...",
			"Error while connecting",
			"An error has occurred while connecting to the JDBC Source.{0}\n",
			"WARNING :The JDBCDriver you are using does not support Oracle Callable Statement classes No ResultSets will be Available",
/* 50*/		"WARNING : {0}",
			"{0} does not accept URL {1}",
			"JDBCHandler : getCrossReference() not supported by JDBC driver [ {0} ]",
			"JDBCStoredObjectsImpl : Unacceptable StoredFunc parameter entry for ...\n {0}",
			"JDBCHandler : attempt to extract relations when NOT connected",
			"getOUTParamValue() : Param no. {0} hasn''t been registered as an output param for {1} ",
			"  Query cannot be null",
			"Query failed {0}",
			"getOUTParamValue() : Unable to find any registered output params for {0}",
			"Unable to extract Schema names from datasource the datasource does not support Schemas.",
/* 60*/		"JDBCHandler : WARNING - Could not retrieve SCHEMA for {0}",
			"JDBCHandler : Not connected; cannot verify if stored objects are callable",
			"JDBCHandler : Not connected; cannot verify if stored objects are supported",
			"JDBCHandler : Cannot retrieve SO information; connection closed.",
			"getSOParamType : Unable to find ''columntype'' for parameter '' {0} '' in SO = {1}",
			"getSOParamType : Unable to find ''datatype'' for parameter '' {0} '' in SO = {1}",
			"getSOExecutable : Unable to find key for soID= {0}; not registered {1}",
			"JDBCHandler : {0} does not support STORED OBJECTS.",
			"resolveSOParam : Range of params is (1 to {0} ); you specified  {1}",
			"isNullable : Unable to find RSC= {0} in SO= {1}",
/* 70*/		"Current Driver being used does not supports Synonyms",
			"Unable to connect to Data Source",
			"Unable to extract CATALOG NAME from datasource since there is no ACTIVE connection.",
			"Unable to extract Schema names from datasource since there is no ACTIVE connection.",
			"Unable to register driver : {0}",
			"No query was registered with {0}",
			"WARNING : Unable to parse overridden RET TYPE {0}   ",
			"Select Tables",
			"Database URL",
			"Character Encoding",
/* 80*/		"Password",
			"Username",
			"You must select something ?",
			"You must select atleast ONE table from the list of available tables.\nTry adding some of the available tables into the list of selected tables.",
			"JDBCStoredObjectsImpl : WARNING - ResultSet of SO is null",
			"Connected",
			"Connecting to database",
			"Not Connected - Use APPLY to connect",
			"Working...",
			"Select Encoding...",
/* 90*/		"Select Encoding Dialog"
		};
			
		// Passes the 91-element array, indices 0 to 90, to the inherited setResourceTable; its
		// last index matches the highest constant, DLG_TTL_SELECT_ENC = 90.
		setResourceTable(oaValues);
	}
}
