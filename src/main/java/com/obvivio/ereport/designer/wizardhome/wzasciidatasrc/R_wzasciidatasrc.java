/*
 * Holds the English texts of the text data source wizard and exposes each one through an int
 * constant. The texts range from tab, button and field labels to dialog titles, error messages and
 * long help pages. The constants are positions in the Object array that init builds and passes to
 * setResourceTable in the ResourceManager superclass. A constant and its text are therefore linked
 * only by where the text sits in that array. Most entries are single Strings, but the four HLP
 * entries are String arrays. Some messages carry {0} or {1} markers written in
 * java.text.MessageFormat pattern syntax.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.ResourceManager;

/**
 * <p>
 * The implementation class to retrieve resource values.
 */
public class R_wzasciidatasrc extends ResourceManager {

    /**
     * Always null. It is not one of the int indices and has no entry in the table that init
     * builds.
     */
    public static final Object RB_SIGNATURE=null;

    /**
     * The indices run from 0 to 82 without gaps, one for each of the 83 values in init, in the
     * same order. The last three, from DLG_TTL_SELECT_ENC on, come after YES. To add a text, add a
     * constant with the next number and append its value at the end of the array. Inserting in the
     * middle would shift every later position, and each later constant would then fetch its
     * neighbour's text.
     */
    public static final transient int BDR_HELP_TITLE_COLUMNS = 0;
    /**
     * Indices 0 to 3 all hold the same text, "Details on available tabs". They are still separate
     * entries, so editing one value in init changes only that index.
     */
    public static final transient int BDR_HELP_TITLE_DATA = 1;
    public static final transient int BDR_HELP_TITLE_PROPERTIES = 2;
    public static final transient int BDR_HELP_TITLE_TABLES = 3;
    /**
     * Index 4 selects "Specify Information to extract the records".
     */
    public static final transient int BDR_SPECIFY_INFORMATION = 4;
    public static final transient int BDR_TITLE_SAMPLE_DATA = 5;
    public static final transient int BDR_TITLE_VERIFY_COLS = 6;
    /**
     * Index 7 holds "Boolean", and so does DATA_TYPE_BOOLEAN at 15. The other data type names are
     * Date at 16, Double at 23, Float at 42, Int at 51, Long at 62, Short at 70 and String at 72.
     */
    public static final transient int BOOLEAN = 7;
    public static final transient int BTN_LOAD_PROPERTIES = 8;
    public static final transient int BTN_SAVE_PROPERTIES = 9;
    /**
     * The button labels at 10 ("Specify Text Source...") and 11 ("Specify Text File Encoding...")
     * are quoted word for word inside INF_INFO_ASCIIDATA_SOURCE at 50. Changing either label
     * leaves that explanation naming a button text that no longer exists unless entry 50 is edited
     * too.
     */
    public static final transient int BTN_SPECIFY_TEXT_SOURCE = 10;
    public static final transient int BTN_SPECIFY_SOURCE_ENCODING = 11;
    /**
     * Indices 12 and 13 are phrased as yes/no questions ("Do Columns have a fixed length ?" and
     * "Are columns separated by a delimiter ?"), unlike the other labels.
     */
    public static final transient int CB_COLUMNS_HAVE_FIXED_LENGTH = 12;
    public static final transient int CB_COLUMNS_SEPARATED_BY_DELIMITER = 13;
    public static final transient int DATA_TYPE = 14;
    public static final transient int DATA_TYPE_BOOLEAN = 15;
    public static final transient int DATE = 16;
    public static final transient int DELIMITED_FORMAT = 17;
    /**
     * Index 18 selects "Text Data Source Wizard". The same words open each HLP page heading at 43
     * to 46.
     */
    public static final transient int DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE = 18;
    public static final transient int DLG_IMPORTASCIIDATA_TITLE = 19;
    public static final transient int DLG_SAVE_PROPERTIES_TITLE = 20;
    public static final transient int DLG_SPECIFY_ASCII_PROPERTIES_TITLE = 21;
    public static final transient int DLG_SPECIFY_ASCII_SOURCE_TITLE = 22;
    public static final transient int DOUBLE = 23;
    /**
     * Indices 24 and 25 hold short texts, "Exception occurred" and "User Error". The longer
     * ERR_MSG texts follow from 26 to 37.
     */
    public static final transient int ERR_MSGT_EXCEPTION_OCCURRED = 24;
    public static final transient int ERR_MSGT_USERERROR = 25;
    /**
     * The text at 26 has two markers, {0} and {1}. Whatever formats it must supply two arguments,
     * in that order.
     */
    public static final transient int ERR_MSG_BOOLEAN_VALUE_NOT_SPECIFIED = 26;
    /**
     * Indices 27 and 28 hold identical text. Both write OK between doubled apostrophes, which
     * MessageFormat syntax turns into one apostrophe each. A lone apostrophe would instead begin a
     * quoted section.
     */
    public static final transient int ERR_MSG_COLUMNAME_FIELD_EMPTY = 27;
    public static final transient int ERR_MSG_COLUMN_FIELD_EMPTY = 28;
    public static final transient int ERR_MSG_DELIMITER_OR_LENGTH_NOT_SPECIFIED = 29;
    public static final transient int ERR_MSG_DUPLICATE_COLUMN_NAME = 30;
    public static final transient int ERR_MSG_ERROR_OCCURRED_WHILE_REGISTERING = 31;
    /**
     * The text at 32 has one {0} marker for the file name, followed by a fixed hint to check the
     * name and path.
     */
    public static final transient int ERR_MSG_FILE_NOT_FOUND = 32;
    public static final transient int ERR_MSG_SOURCE_OR_PROPERTIES_NOT_FOUND = 33;
    /**
     * The text at 34 has two markers, {0} and {1}, like the one at 26.
     */
    public static final transient int ERR_MSG_TABLE_HAS_TRUE_FALSE_VALUES = 34;
    /**
     * The text at 35 ends with a single {0} marker.
     */
    public static final transient int ERR_MSG_UNABLE_TO_READ_PROPERTIES = 35;
    public static final transient int ERR_MSG_UNABLE_TO_READ_SOURCE = 36;
    public static final transient int ERR_MSG_ZERO_LENGTH_TABLE = 37;
    /**
     * The text at 38 wraps {0} in doubled apostrophes. Under MessageFormat syntax this prints
     * literal apostrophes around the argument. Single apostrophes there would quote the marker
     * itself and leave "{0}" unreplaced.
     */
    public static final transient int EX_MSG_FILE_ENCODING_NOT_SUPPORTED = 38;
    public static final transient int FIELD_NAME = 39;
    public static final transient int FIELD_WIDTH = 40;
    public static final transient int FIXED_WIDTH_FORMAT = 41;
    public static final transient int FLOAT = 42;
    /**
     * Indices 43 to 46 are each a String array of seven parts. The first is a heading in HTML font
     * and bold tags. The other six each start with "\n\n": an introduction, then sections for
     * Information, Data, Tables, Columns and Properties. The four arrays differ only in small
     * spacing and italic-tag placement, so a wording change must be repeated in all four to keep
     * them alike.
     */
    public static final transient int HLP_COLUMN_DETAILS = 43;
    public static final transient int HLP_DATA_DETAILS = 44;
    public static final transient int HLP_PROPERTIES_DETAILS = 45;
    public static final transient int HLP_TABLES_DETAILS = 46;
    /**
     * Indices 47 and 49 both hold "Import Text data source wizard". Their longer partners at 48
     * and 50 hold different paragraphs: 48 summarizes the whole wizard and 50 explains the three
     * buttons.
     */
    public static final transient int INF_ASCIIDATASOURCEDLGT_ASCIIDATA_SOURCE = 47;
    public static final transient int INF_ASCIIDATASOURCEDLG_ASCIIDATA_SOURCE = 48;
    public static final transient int INF_INFOT_ASCIIDATA_SOURCE = 49;
    public static final transient int INF_INFO_ASCIIDATA_SOURCE = 50;
    /**
     * Index 51 is "Int", one of the data type names listed at BOOLEAN.
     */
    public static final transient int INT = 51;
    /**
     * The labels from 52 to 61 mostly end in a colon. Index 57, "Number of tables : ", ends in a
     * colon and a trailing space, and index 53, "Delimiter Format", has no colon.
     */
    public static final transient int LBL_DATE_FORMAT = 52;
    public static final transient int LBL_DELIMITER_FORMAT = 53;
    public static final transient int LBL_DELIMITER_LENGTHS = 54;
    public static final transient int LBL_FALSE_VALUE = 55;
    public static final transient int LBL_MODIFY_TABLE_NAME = 56;
    public static final transient int LBL_NUMBER_OF_TABLES = 57;
    public static final transient int LBL_OTHER_FORMAT = 58;
    public static final transient int LBL_SAMPLE_DATE_VALUE = 59;
    public static final transient int LBL_SELECT_TABLE = 60;
    public static final transient int LBL_TRUE_VALUE = 61;
    public static final transient int LONG = 62;
    /**
     * Index 63 is "Cannot write to the URL..." and 64 is "Fatal Error". The longer texts at 65 and
     * 66 describe failures to write the properties file and data.
     */
    public static final transient int MSGT_CANNOT_WRITE_TO_URL = 63;
    public static final transient int MSGT_FATAL_ERROR = 64;
    public static final transient int MSG_CANNOT_WRITE_PROPERTIES_FILE = 65;
    public static final transient int MSG_ERROR_WHILE_WRITING = 66;
    /**
     * Index 67, "Specify Text File encoding", and TITLE_FILE_ENCODING at 78, "Enter Text File
     * Encoding", are separate entries with different wording.
     */
    public static final transient int MSG_FILE_ENCODING = 67;
    /**
     * Index 68 is "No"; its counterpart YES sits at 79.
     */
    public static final transient int NO = 68;
    /**
     * The text at 69 is "Field {0}": one marker, so formatting it with a value such as 3 yields
     * "Field 3".
     */
    public static final transient int RES_COLUMN_NAME = 69;
    public static final transient int SHORT = 70;
    /**
     * Index 71 holds the abbreviation "Sr. No.".
     */
    public static final transient int SR_NO = 71;
    public static final transient int STRING = 72;
    /**
     * The tab names at 73 to 77 run Columns, Data, Information, Properties, Tables. The help pages
     * describe the tabs in a different order: Information, Data, Tables, Columns, Properties.
     */
    public static final transient int TAB_COLUMNS = 73;
    public static final transient int TAB_DATA = 74;
    public static final transient int TAB_INFORMATION = 75;
    public static final transient int TAB_PROPERTIES = 76;
    public static final transient int TAB_TABLES = 77;
    public static final transient int TITLE_FILE_ENCODING = 78;
    public static final transient int YES = 79;
    /**
     * Indices 80 to 82 are the appended entries: "Select Encoding Dialog", "Table Info" and
     * "Format".
     */
    public static final transient int DLG_TTL_SELECT_ENC = 80;
    public static final transient int LBL_TABLE_INFO = 81;
    /**
     * The highest index, so resValues in init must hold exactly 83 values for this constant to
     * have a text.
     */
    public static final transient int LBL_FORMAT = 82;
    
    /**
     * Builds a new table on each call. The comment before each value names the constant whose
     * number equals its position. The compiler does not check those comments, so only the position
     * decides which constant returns which text.
     */
    protected void init() {
        // Typed Object[] rather than String[] because positions 43 to 46 hold String arrays while
        // all the others hold Strings.
        Object resValues[] = {
	    /* BDR_HELP_TITLE_COLUMNS */                "Details on available tabs",
	    /* BDR_HELP_TITLE_DATA */                   "Details on available tabs",
	    /* BDR_HELP_TITLE_PROPERTIES */             "Details on available tabs",
	    /* BDR_HELP_TITLE_TABLES */                 "Details on available tabs",
	    /* BDR_SPECIFY_INFORMATION */               "Specify Information to extract the records",
	    /* BDR_TITLE_SAMPLE_DATA */                 "Sample Data",
	    /* BDR_TITLE_VERIFY_COLS */                 "Verify Columns",
	    /* BOOLEAN */                               "Boolean",
	    /* BTN_LOAD_PROPERTIES */                   "Load properties file...",
	    /* BTN_SAVE_PROPERTIES */                   "Save properties...",
	    /* BTN_SPECIFY_TEXT_SOURCE */               "Specify Text source...",
	    /* BTN_SPECIFY_SOURCE_ENCODING */           "Specify Text File Encoding...",
	    /* CB_COLUMNS_HAVE_FIXED_LENGTH */          "Do Columns have a fixed length ?",
	    /* CB_COLUMNS_SEPARATED_BY_DELIMITER */     "Are columns separated by a delimiter ?",
	    /* DATA_TYPE */                             "Data Type",
	    /* DATA_TYPE_BOOLEAN */                     "Boolean",
	    /* DATE */                                  "Date",
	    /* DELIMITED_FORMAT */                      "Delimited format",
	    /* DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE */ "Text Data Source Wizard",
	    /* DLG_IMPORTASCIIDATA_TITLE */             "Import data from a Text data file...",
	    /* DLG_SAVE_PROPERTIES_TITLE */             "Save Properties",
	    /* DLG_SPECIFY_ASCII_PROPERTIES_TITLE */    "Specify Text Properties",
	    /* DLG_SPECIFY_ASCII_SOURCE_TITLE */        "Specify Text Source",
	    /* DOUBLE */                                "Double",
	    /* ERR_MSGT_EXCEPTION_OCCURRED */           "Exception occurred",
	    /* ERR_MSGT_USERERROR */                    "User Error",
	    /* ERR_MSG_BOOLEAN_VALUE_NOT_SPECIFIED */   "The boolean value for {0} has not been specified for {1}.",
	    /* ERR_MSG_COLUMNAME_FIELD_EMPTY */         "The ColumnName field is empty...clicking on the ''OK'' button will cause the older Column Name to be retained.",
	    /* ERR_MSG_COLUMN_FIELD_EMPTY */            "The ColumnName field is empty...clicking on the ''OK'' button will cause the older Column Name to be retained.",
	    /* ERR_MSG_DELIMITER_OR_LENGTH_NOT_SPECIFIED */ "Delimiter or lengths of the table is not specified for some table.",
	    /* ERR_MSG_DUPLICATE_COLUMN_NAME */         "Duplicate Column Name",
	    /* ERR_MSG_ERROR_OCCURRED_WHILE_REGISTERING */ "An unexpected error occurred while registering the datasource",
	    /* ERR_MSG_FILE_NOT_FOUND */                "File {0} does not exist. Make sure that the file name and the path of the file are correct.",
	    /* ERR_MSG_SOURCE_OR_PROPERTIES_NOT_FOUND */    "The source file name or the properties file has not been specified. Unable to regiser the data source.",
        /* ERR_MSG_TABLE_HAS_TRUE_FALSE_VALUES */   "{0} has some true and false values for {1}.",
        /* ERR_MSG_UNABLE_TO_READ_PROPERTIES */     "An error occurred while reading {0}",
        /* ERR_MSG_UNABLE_TO_READ_SOURCE */         "Please specify the source file.",
        /* ERR_MSG_ZERO_LENGTH_TABLE */             "Table name must be at least one character long.",
        /* EX_MSG_FILE_ENCODING_NOT_SUPPORTED */    "''{0}'' encoding not supported",
        /* FIELD_NAME */                            "Field Name",
        /* FIELD_WIDTH */                           "Field Width",
        /* FIXED_WIDTH_FORMAT */                    "Fixed Width format",
        /* FLOAT */                                 "Float",
        /* HLP_COLUMN_DETAILS */                    new String[]{
	    "<font size=\"5\"><b>Text Data Source Wizard Help</font></b>","\n\nThis wizard will take you through the process of importing a Text data file into <i>e.Report Designer - Java Edition</i>. The text file can contain multiple tables of data. A blank line separates the tables from one another. Each table can contain either character separated fields or fixed length fields. If a table contains CSV data, you must know the separator character. If a table contains fixed length fields, you must know the length of each of the fields. Once the import process is complete, <i>e.Report Designer - Java Edition </i>will automatically set the active data source type to be TextDataSrc. This wizard has the following tabs:","\n\n<b>Information</b><br> Displays brief description of this wizard","\n\n<b>Data </b><br>Specify your data source. Specify the encoding of the source file. If you are starting with a fresh data file, specify the data file's location. If you have already gone through the process of defining your data field's structure previously and have saved that property file to your hard disk, you can enter that property file's location. This will avoid you having to re-define the structure of your data file.","\n\n<b>Tables</b><br> Specify details regarding the tables in your text data file. The total number of tables (or columns) in your data file that were detected will be listed at the top of the sheet. The first row of your data is also displayed in the panel on the right. Initially, <i>e.Report Designer - Java Edition </i>will give each column a generic table name as Table0, Table1, ... To specify names for each of the columns, select the table and enter its value in the text box below it. If your data is in CSV format, then specify the separator character in the text box at the bottom right. If your data is in a field length field file format, then specify the width of each of the columns (in characters). The values must be separated by commas (e.g. 5, 15, 12, ...). ","\n\n<b>Columns</b><br>Specify details regarding the columns for each table in your data. To display the list of all available columns for a particular table, select the table from the drop down list at the top of the sheet. To specify the data type (number, string, date, boolean, etc.) click on the appropriate column in the grid. If you have a date field, you can specify its format by selecting the column and selecting the appropriate date format from the list box at the top of the sheet. For other data (such as currency), you can specify a specify format in the text box labeled \"Other Format\". Manually entered formats use format strings as used in Java. If you have a boolean value column, you can specify the boolean values (Yes/No, True/False, 0/1, etc.) in the \"True Value\" and \"False Value\" text boxes. ","\n\n<b>Properties</b><br>This sheet displays, for verification, all data that has been entered this far. Each table and column are displayed. Each column name is displayed along with its data type. After reviewing the data, if you are satisfied with the data, save the data to a .properties file. You will be able to use the properties file at a later date when your data file changes, but the structure of the data stays the same."},
	    /* HLP_DATA_DETAILS */                      new String[]{
	    "<font size=\"5\"><b>Text Data Source Wizard Help</font></b>","\n\nThis wizard will take you through the process of importing a Text data file into <i>e.Report Designer - Java Edition.</i> The text file can contain multiple tables of data. A blank line separates the tables from one another. Each table can contain either character separated fields or fixed length fields. If a table contains CSV data, you must know the separator character. If a table contains fixed length fields, you must know the length of each of the fields. Once the import process is complete, <i>e.Report Designer - Java Edition </i>will automatically set the active data source type to be TextDataSrc. This wizard has the following tabs:","\n\n<b>Information</b><br>Displays brief description of this wizard","\n\n<b>Data </b><br>Specify your data source. Specify the encoding of the source file. If you are starting with a fresh data file, specify the data file's location. If you have already gone through the process of defining your data field's structure previously and have saved that property file to your hard disk, you can enter that property file's location. This will avoid you having to re-define the structure of your data file.","\n\n<b>Tables </b><br> Specify details regarding the tables in your text data file. The total number of tables (or columns) in your data file that were detected will be listed at the top of the sheet. The first row of your data is also displayed in the panel on the right. Initially,<i> e.Report Designer - Java Edition </i>will give each column a generic table name as Table0, Table1, ... To specify names for each of the columns, select the table and enter its value in the text box below it. If your data is in CSV format, then specify the separator character in the text box at the bottom right. If your data is in a field length field file format, then specify the width of each of the columns (in characters). The values must be separated by commas (e.g. 5, 15, 12, ...). ","\n\n<b>Columns</b><br>Specify details regarding the columns for each table in your data. To display the list of all available columns for a particular table, select the table from the drop down list at the top of the sheet. To specify the data type (number, string, date, boolean, etc.) click on the appropriate column in the grid. If you have a date field, you can specify its format by selecting the column and selecting the appropriate date format from the list box at the top of the sheet. For other data (such as currency), you can specify a specify format in the text box labeled \"Other Format\". Manually entered formats use format strings as used in Java. If you have a boolean value column, you can specify the boolean values (Yes/No, True/False, 0/1, etc.) in the \"True Value\" and \"False Value\" text boxes. ","\n\n<b>Properties</b><br>This sheet displays, for verification, all data that has been entered this far. Each table and column are displayed. Each column name is displayed along with its data type. After reviewing the data, if you are satisfied with the data, save the data to a .properties file. You will be able to use the properties file at a later date when your data file changes, but the structure of the data stays the same."},
	    /* HLP_PROPERTIES_DETAILS */                new String[]{
	    "<font size=\"5\"><b>Text Data Source Wizard Help</font></b>","\n\nThis wizard will take you through the process of importing a Text data file into <i>e.Report Designer - Java Edition</i>. The text file can contain multiple tables of data. A blank line separates the tables from one another. Each table can contain either character separated fields or fixed length fields. If a table contains CSV data, you must know the separator character. If a table contains fixed length fields, you must know the length of each of the fields. Once the import process is complete, <i>e.Report Designer - Java Edition </i>will automatically set the active data source type to be TextDataSrc. This wizard has the following tabs:","\n\n<b>Information</b><br>Displays brief description of this wizard","\n\n<b>Data </b><br>Specify your data source. Specify the encoding of the source file. If you are starting with a fresh data file, specify the data file's location. If you have already gone through the process of defining your data field's structure previously and have saved that property file to your hard disk, you can enter that property file's location. This will avoid you having to re-define the structure of your data file.","\n\n<b>Tables </b><br>Specify details regarding the tables in your text data file. The total number of tables (or columns) in your data file that were detected will be listed at the top of the sheet. The first row of your data is also displayed in the panel on the right. Initially, <i>e.Report Designer - Java Edition </i>will give each column a generic table name as Table0, Table1, ... To specify names for each of the columns, select the table and enter its value in the text box below it. If your data is in CSV format, then specify the separator character in the text box at the bottom right. If your data is in a field length field file format, then specify the width of each of the columns (in characters). The values must be separated by commas (e.g. 5, 15, 12, ...). ","\n\n<b>Columns </b><br>Specify details regarding the columns for each table in your data. To display the list of all available columns for a particular table, select the table from the drop down list at the top of the sheet. To specify the data type (number, string, date, boolean, etc.) click on the appropriate column in the grid. If you have a date field, you can specify its format by selecting the column and selecting the appropriate date format from the list box at the top of the sheet. For other data (such as currency), you can specify a specify format in the text box labeled \"Other Format\". Manually entered formats use format strings as used in Java. If you have a boolean value column, you can specify the boolean values (Yes/No, True/False, 0/1, etc.) in the \"True Value\" and \"False Value\" text boxes. ","\n\n<b>Properties</b><br>This sheet displays, for verification, all data that has been entered this far. Each table and column are displayed. Each column name is displayed along with its data type. After reviewing the data, if you are satisfied with the data, save the data to a .properties file. You will be able to use the properties file at a later date when your data file changes, but the structure of the data stays the same."},
	    /* HLP_TABLES_DETAILS */                    new String[]{
	    "<font size=\"5\"><b>Text Data Source Wizard Help</font></b>","\n\nThis wizard will take you through the process of importing a Text data file into <i>e.Report Designer - Java Edition.</i> The text file can contain multiple tables of data. A blank line separates the tables from one another. Each table can contain either character separated fields or fixed length fields. If a table contains CSV data, you must know the separator character. If a table contains fixed length fields, you must know the length of each of the fields. Once the import process is complete, <i>e.Report Designer - Java Edition </i>will automatically set the active data source type to be TextDataSrc. This wizard has the following tabs:","\n\n<b>Information</b><br>Displays brief description of this wizard","\n\n<b>Data </b><br>Specify your data source. Specify the encoding of the source file. If you are starting with a fresh data file, specify the data file's location. If you have already gone through the process of defining your data field's structure previously and have saved that property file to your hard disk, you can enter that property file's location. This will avoid you having to re-define the structure of your data file.","\n\n<b>Tables </b><br> Specify details regarding the tables in your text data file. The total number of tables (or columns) in your data file that were detected will be listed at the top of the sheet. The first row of your data is also displayed in the panel on the right. Initially,<i> e.Report Designer - Java Edition </i>will give each column a generic table name as Table0, Table1, ... To specify names for each of the columns, select the table and enter its value in the text box below it. If your data is in CSV format, then specify the separator character in the text box at the bottom right. If your data is in a field length field file format, then specify the width of each of the columns (in characters). The values must be separated by commas (e.g. 5, 15, 12, ...). ","\n\n<b>Columns</b><br>Specify details regarding the columns for each table in your data. To display the list of all available columns for a particular table, select the table from the drop down list at the top of the sheet. To specify the data type (number, string, date, boolean, etc.) click on the appropriate column in the grid. If you have a date field, you can specify its format by selecting the column and selecting the appropriate date format from the list box at the top of the sheet. For other data (such as currency), you can specify a specify format in the text box labeled \"Other Format\". Manually entered formats use format strings as used in Java. If you have a boolean value column, you can specify the boolean values (Yes/No, True/False, 0/1, etc.) in the \"True Value\" and \"False Value\" text boxes. ","\n\n<b>Properties</b><br>This sheet displays, for verification, all data that has been entered this far. Each table and column are displayed. Each column name is displayed along with its data type. After reviewing the data, if you are satisfied with the data, save the data to a .properties file. You will be able to use the properties file at a later date when your data file changes, but the structure of the data stays the same."},
	    /* INF_ASCIIDATASOURCEDLGT_ASCIIDATA_SOURCE */  "Import Text data source wizard",
	    /* INF_ASCIIDATASOURCEDLG_ASCIIDATA_SOURCE */   "This wizard takes you through the process of importing a Text data file. The text file can contain multiple tables of data. A blank line separates the tables from one another. Each table can contain either character separated fields or fixed length fields. If a table contains CSV data, you must know the separator character. If a table contains fixed length fields, you must know the length of each of the fields. After importing the file, the active data source type is Text Data Source.",
	    /* INF_INFOT_ASCIIDATA_SOURCE */            "Import Text data source wizard",
	    /* INF_INFO_ASCIIDATA_SOURCE */             "The following three buttons at the bottom of the sheet allow the user to specify the source text file, source file encoding and the properties file. Please select the ''Specify Text Source...'' button to specify the source file, ''Specify Text File Encoding...'' to specify the source file encoding and the last one to load any existing properties file corresponding to the source file.",
	    /* INT */                                   "Int",
	    /* LBL_DATE_FORMAT */                       "Date Format:",
        /* LBL_DELIMITER_FORMAT */                  "Delimiter Format",
        /* LBL_DELIMITER_LENGTHS */                 "Specify delimiter/lengths:",
        /* LBL_FALSE_VALUE */                       "False Value:",
        /* LBL_MODIFY_TABLE_NAME */                 "Modify Table Name:",
        /* LBL_NUMBER_OF_TABLES */                  "Number of tables : ",
        /* LBL_OTHER_FORMAT */                      "Other Format:",
        /* LBL_SAMPLE_DATE_VALUE */                 "Sample date value:",
        /* LBL_SELECT_TABLE */                      "Select Table:",
        /* LBL_TRUE_VALUE */                        "True Value:",
        /* LONG */                                  "Long",
        /* MSGT_CANNOT_WRITE_TO_URL */              "Cannot write to the URL...",
        /* MSGT_FATAL_ERROR */                      "Fatal Error",
        /* MSG_CANNOT_WRITE_PROPERTIES_FILE */      "The Text properties file, cannot be written to the specified URL, but the properties file has been saved in the current directory. However, the template will be having the absolute URL.",
        /* MSG_ERROR_WHILE_WRITING */               "An error occurred while writing data to the file.",
        /* MSG_FILE_ENCODING */                     "Specify Text File encoding",
        /* NO */                                    "No",
        /* RES_COLUMN_NAME */                       "Field {0}",
        /* SHORT */                                 "Short",
        /* SR_NO */                                 "Sr. No.",
        /* STRING */                                 "String",
        /* TAB_COLUMNS */                            "Columns",
        /* TAB_DATA */                               "Data",
        /* TAB_INFORMATION */                        "Information",
        /* TAB_PROPERTIES */                         "Properties",
        /* TAB_TABLES */                             "Tables",
        /* TITLE_FILE_ENCODING */                    "Enter Text File Encoding",
        /* YES */                                    "Yes",
        /* DLG_TTL_SELECT_ENC */                     "Select Encoding Dialog",
        /* LBL_TABLE_INFO */                         "Table Info",
        /* LBL_FORMAT */                             "Format"
        };
        // Runs after the array literal is complete, so the superclass receives all 83 values at
        // once.
        setResourceTable(resValues);
    }
}
