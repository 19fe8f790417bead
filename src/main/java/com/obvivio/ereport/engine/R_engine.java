/*
 * Gives the report engine one table of message and keyword strings, each reached through an int
 * constant. The constants run from 0 to 139 with no gaps, and each value is the position of its
 * string in the array built by init. Some entries are whole sentences for debug output and
 * exceptions. Others are short tokens such as alignment names, line and underline styles, and
 * punctuation. Many strings hold placeholders such as {0} or {1, number, integer}. init builds the
 * array in constant order and hands it to setResourceTable, which it inherits from
 * ResourceManager.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Subclasses ResourceManager only to declare the keys and supply the table. Keys and strings stay
 * in step by position alone, with no map or lookup by name. So a constant and its string must be
 * changed together: renumbering one constant without moving its string makes that key return a
 * neighbour's text. Two keys can hold the same text and still be separate entries.
 * DBG_MSG_SHOW1_HDR (15) and DBG_MSG_SHOW_HDR (17) both hold the same "Matrix dimensions" pattern.
 * The RES_ keys are word tokens such as "LEFT", "L_DOTTED" and "U_SINGLE_ACCOUNTING". Their
 * spellings are kept as written in the table.
 */
public class R_engine extends ResourceManager {

	/**
	* <code>RB_SIGNATURE</code> Holds the resource bundle signature
	*/
	public static final Object RB_SIGNATURE = null;
	
	/**
	* <code>DBG_MSG_TEXT_DATA_SRC_EMBED_ERR</code>
	*/
	public static final transient int DBG_MSG_TEXT_DATA_SRC_EMBED_ERR = 0;

	/**
	* <code>DBG_MSG_DATA_SRC_EMBED_ERR</code>
	*/
	public static final transient int DBG_MSG_DATA_SRC_EMBED_ERR = 1;

	/**
	* <code>DBG_MSG_DONE</code>
	*/
	public static final transient int DBG_MSG_DONE = 2;

	/**
	* <code>DBG_MSG_EJBDATAHANDLER_CLASS_NOT_FOUND_ERR</code>
	*/
	public static final transient int DBG_MSG_EJBDATAHANDLER_CLASS_NOT_FOUND_ERR = 3;

	/**
	* <code>DBG_MSG_EJB_CLIENT_STUB_NOT_FOUND</code>
	*/
	public static final transient int DBG_MSG_EJB_CLIENT_STUB_NOT_FOUND = 4;

	/**
	* <code>DBG_MSG_END_FIELDS_IN_TEMPLATE</code>
	*/
	public static final transient int DBG_MSG_END_FIELDS_IN_TEMPLATE = 5;

	/**
	* <code>DBG_MSG_ERROR_EVALUATING_COLUMN_GRP_FORMULA</code>
	*/
	public static final transient int DBG_MSG_ERROR_EVALUATING_COLUMN_GRP_FORMULA = 6;

	/**
	* <code>DBG_MSG_ERROR_EVALUATING_DATA</code>
	*/
	public static final transient int DBG_MSG_ERROR_EVALUATING_DATA = 7;

	/**
	* <code>DBG_MSG_ERR_EVAL_FWD_REF</code>
	*/
	public static final transient int DBG_MSG_ERR_EVAL_FWD_REF = 8;

	/**
	* <code>DBG_MSG_ERR_RESIZE_FWD_REF_FIELD</code>
	*/
	public static final transient int DBG_MSG_ERR_RESIZE_FWD_REF_FIELD = 9;

	/**
	* <code>DBG_MSG_FIELD_TYPE_NOT_FOUND</code>
	*/
	public static final transient int DBG_MSG_FIELD_TYPE_NOT_FOUND = 10;

	/**
	* <code>DBG_MSG_FORCE_DISPOSAL</code>
	*/
	public static final transient int DBG_MSG_FORCE_DISPOSAL = 11;

	/**
	* <code>DBG_MSG_NO_EJBDATAHANDLER_CLASS_DEF_FOUND_ERR</code>
	*/
	public static final transient int DBG_MSG_NO_EJBDATAHANDLER_CLASS_DEF_FOUND_ERR = 12;

	/**
	* <code>DBG_MSG_NO_JAXP_JAR_FOUND_ERR</code>
	*/
	public static final transient int DBG_MSG_NO_JAXP_JAR_FOUND_ERR = 13;

	/**
	* <code>DBG_MSG_RESOLVING_PARAMS</code>
	*/
	public static final transient int DBG_MSG_RESOLVING_PARAMS = 14;

	/**
	* <code>DBG_MSG_SHOW1_HDR</code>
	*/
	public static final transient int DBG_MSG_SHOW1_HDR = 15;

	/**
	* <code>DBG_MSG_SHOW1_MSG</code>
	*/
	public static final transient int DBG_MSG_SHOW1_MSG = 16;

	/**
	* <code>DBG_MSG_SHOW_HDR</code>
	*/
	public static final transient int DBG_MSG_SHOW_HDR = 17;

	/**
	* <code>DBG_MSG_START_FIELDS_IN_TEMPLATE</code>
	*/
	public static final transient int DBG_MSG_START_FIELDS_IN_TEMPLATE = 18;

	/**
	* <code>DBG_MSG_XMLDATAHANDLER_CLASS_NOT_FOUND_ERR</code>
	*/
	public static final transient int DBG_MSG_XMLDATAHANDLER_CLASS_NOT_FOUND_ERR = 19;

	/**
	* <code>ERR_MSG_NEVER_REACH</code>
	*/
	public static final transient int ERR_MSG_NEVER_REACH = 20;

	/**
	* <code>EXP_MSG_MISMATCHED</code>
	*/
	public static final transient int EXP_MSG_MISMATCHED = 21;

	/**
	* <code>EX_MSG_ATTEMPT_TO_SET_NULL_PROPERTY</code>
	*/
	public static final transient int EX_MSG_ATTEMPT_TO_SET_NULL_PROPERTY = 22;

	/**
	* <code>EX_MSG_ATTEMPT_TO_SET_UNKNOWN_PROPERTY</code>
	*/
	public static final transient int EX_MSG_ATTEMPT_TO_SET_UNKNOWN_PROPERTY = 23;

	/**
	* <code>EX_MSG_CANNOT_SET_QUERY</code>
	*/
	public static final transient int EX_MSG_CANNOT_SET_QUERY = 24;

	/**
	* <code>EX_MSG_CATLOG_NAME</code>
	*/
	public static final transient int EX_MSG_CATLOG_NAME = 25;

	/**
	* <code>EX_MSG_COLUMN_NAME</code>
	*/
	public static final transient int EX_MSG_COLUMN_NAME = 26;

	/**
	* <code>EX_MSG_CROSSTAB_SECTION_NOT_FOUND</code>
	*/
	public static final transient int EX_MSG_CROSSTAB_SECTION_NOT_FOUND = 27;

	/**
	* <code>EX_MSG_CTRL_DOES_NOT_EXIST</code>
	*/
	public static final transient int EX_MSG_CTRL_DOES_NOT_EXIST = 28;

	/**
	* <code>EX_MSG_DATA_OBJECT_NOT_FOUND</code>
	*/
	public static final transient int EX_MSG_DATA_OBJECT_NOT_FOUND = 29;

	/**
	* <code>EX_MSG_DATA_TYPE</code>
	*/
	public static final transient int EX_MSG_DATA_TYPE = 30;

	/**
	* <code>EX_MSG_DEFAULT_VALUE</code>
	*/
	public static final transient int EX_MSG_DEFAULT_VALUE = 31;

	/**
	* <code>EX_MSG_DTL_ZN_DOES_NOT_EXIST</code>
	*/
	public static final transient int EX_MSG_DTL_ZN_DOES_NOT_EXIST = 32;

	/**
	* <code>EX_MSG_FAIL_TO_RETRIEVE_GRP_VAL</code>
	*/
	public static final transient int EX_MSG_FAIL_TO_RETRIEVE_GRP_VAL = 33;

	/**
	* <code>EX_MSG_FORMULA_GROUPING</code>
	*/
	public static final transient int EX_MSG_FORMULA_GROUPING = 34;

	/**
	* <code>EX_MSG_GRANTABLE</code>
	*/
	public static final transient int EX_MSG_GRANTABLE = 35;

	/**
	* <code>EX_MSG_GRANTEE</code>
	*/
	public static final transient int EX_MSG_GRANTEE = 36;

	/**
	* <code>EX_MSG_GRANTOR</code>
	*/
	public static final transient int EX_MSG_GRANTOR = 37;

	/**
	* <code>EX_MSG_ID_DOES_NOT_EXIST</code>
	*/
	public static final transient int EX_MSG_ID_DOES_NOT_EXIST = 38;

	/**
	* <code>EX_MSG_INCORRECT_FORMAT_SETTING</code>
	*/
	public static final transient int EX_MSG_INCORRECT_FORMAT_SETTING = 39;

	/**
	* <code>EX_MSG_INCORRECT_TYPE_SETTING</code>
	*/
	public static final transient int EX_MSG_INCORRECT_TYPE_SETTING = 40;

	/**
	* <code>EX_MSG_INVALID_DATA_TYPE</code>
	*/
	public static final transient int EX_MSG_INVALID_DATA_TYPE = 41;

	/**
	* <code>EX_MSG_IS_NULLABLE</code>
	*/
	public static final transient int EX_MSG_IS_NULLABLE = 42;

	/**
	* <code>EX_MSG_NOT_A_SECTION</code>
	*/
	public static final transient int EX_MSG_NOT_A_SECTION = 43;

	/**
	* <code>EX_MSG_NOT_FIELD_SO_CHECK</code>
	*/
	public static final transient int EX_MSG_NOT_FIELD_SO_CHECK = 44;

	/**
	* <code>EX_MSG_NOT_SECTION</code>
	*/
	public static final transient int EX_MSG_NOT_SECTION = 45;

	/**
	* <code>EX_MSG_NO_DATA_SRC_EMBEDDED</code>
	*/
	public static final transient int EX_MSG_NO_DATA_SRC_EMBEDDED = 46;

	/**
	* <code>EX_MSG_NO_DATA_SRC_OVERRIDDEN</code>
	*/
	public static final transient int EX_MSG_NO_DATA_SRC_OVERRIDDEN = 47;

	/**
	* <code>EX_MSG_NULL_VALUE_SET</code>
	*/
	public static final transient int EX_MSG_NULL_VALUE_SET = 48;

	/**
	* <code>EX_MSG_PRIVILEGES</code>
	*/
	public static final transient int EX_MSG_PRIVILEGES = 49;

	/**
	* <code>EX_MSG_QUERY_REGISTER_AFTER_REPLACING_PARAM</code>
	*/
	public static final transient int EX_MSG_QUERY_REGISTER_AFTER_REPLACING_PARAM = 50;

	/**
	* <code>EX_MSG_REF_TO_DATA_FIELD_BUT_NO_ACTIVE_DATA_SRC</code>
	*/
	public static final transient int EX_MSG_REF_TO_DATA_FIELD_BUT_NO_ACTIVE_DATA_SRC = 51;

	/**
	* <code>EX_MSG_REF_TO_DATA_FIELD_THAT_DOES_NOT_BELONG_TO_ACTIVE_DATA_SRC</code>
	*/
	public static final transient int EX_MSG_REF_TO_DATA_FIELD_THAT_DOES_NOT_BELONG_TO_ACTIVE_DATA_SRC = 52;

	/**
	* <code>EX_MSG_REGISTER_DATA</code>
	*/
	public static final transient int EX_MSG_REGISTER_DATA = 53;

	/**
	* <code>EX_MSG_RELATIONS</code>
	*/
	public static final transient int EX_MSG_RELATIONS = 54;

	/**
	* <code>EX_MSG_REMARKS</code>
	*/
	public static final transient int EX_MSG_REMARKS = 55;

	/**
	* <code>EX_MSG_SCHEMA_NAME</code>
	*/
	public static final transient int EX_MSG_SCHEMA_NAME = 56;

	/**
	* <code>EX_MSG_SO</code>
	*/
	public static final transient int EX_MSG_SO = 57;

	/**
	* <code>EX_MSG_SPROCS_NO_ACTIVE_DATA_SRC</code>
	*/
	public static final transient int EX_MSG_SPROCS_NO_ACTIVE_DATA_SRC = 58;

	/**
	* <code>EX_MSG_SPROCS_NO_SO_SUPPORT</code>
	*/
	public static final transient int EX_MSG_SPROCS_NO_SO_SUPPORT = 59;

	/**
	* <code>EX_MSG_TABLE_NAME</code>
	*/
	public static final transient int EX_MSG_TABLE_NAME = 60;

	/**
	* <code>EX_MSG_TABLE_TYPE</code>
	*/
	public static final transient int EX_MSG_TABLE_TYPE = 61;

	/**
	* <code>EX_MSG_THE_SPECIFIED_CTRL</code>
	*/
	public static final transient int EX_MSG_THE_SPECIFIED_CTRL = 62;

	/**
	* <code>EX_MSG_UNABLE_TO_EXEC_QRY_SO</code>
	*/
	public static final transient int EX_MSG_UNABLE_TO_EXEC_QRY_SO = 63;

	/**
	* <code>EX_MSG_UNABLE_TO_FIND_CTRL</code>
	*/
	public static final transient int EX_MSG_UNABLE_TO_FIND_CTRL = 64;

	/**
	* <code>EX_MSG_UNABLE_TO_FIND_SPECIFIED_CTRL</code>
	*/
	public static final transient int EX_MSG_UNABLE_TO_FIND_SPECIFIED_CTRL = 65;

	/**
	* <code>EX_MSG_UNABLE_TO_LOCATE_PARAM</code>
	*/
	public static final transient int EX_MSG_UNABLE_TO_LOCATE_PARAM = 66;

	/**
	* <code>EX_MSG_UNABLE_TO_RESOLVE_SO</code>
	*/
	public static final transient int EX_MSG_UNABLE_TO_RESOLVE_SO = 67;

	/**
	* <code>EX_MSG_UNDEFINED_PARAMS</code>
	*/
	public static final transient int EX_MSG_UNDEFINED_PARAMS = 68;

	/**
	* <code>EX_MSG_UNKNOWN_CONDITION_WAS_SET</code>
	*/
	public static final transient int EX_MSG_UNKNOWN_CONDITION_WAS_SET = 69;

	/**
	* <code>EX_MSG_UNKNOWN_DATA_TYPE</code>
	*/
	public static final transient int EX_MSG_UNKNOWN_DATA_TYPE = 70;

	/**
	* <code>FLD_TO_STRING</code>
	*/
	public static final transient int FLD_TO_STRING = 71;

	/**
	* <code>PRT_MSG_CONTROL_INDICES</code>
	*/
	public static final transient int PRT_MSG_CONTROL_INDICES = 72;

	/**
	* <code>PRT_MSG_PG_BRK</code>
	*/
	public static final transient int PRT_MSG_PG_BRK = 73;

	/**
	* <code>PRT_MSG_PRT_TOOK</code>
	*/
	public static final transient int PRT_MSG_PRT_TOOK = 74;

	/**
	* <code>PRT_MSG_PRT_ZONE_ENDS</code>
	*/
	public static final transient int PRT_MSG_PRT_ZONE_ENDS = 75;

	/**
	* <code>PRT_MSG_PRT_ZONE_STARTS</code>
	*/
	public static final transient int PRT_MSG_PRT_ZONE_STARTS = 76;

	/**
	* <code>PRT_MSG_REPRINT_ZONE</code>
	*/
	public static final transient int PRT_MSG_REPRINT_ZONE = 77;

	/**
	* <code>RES_ALIGN_BOTTOM</code>
	*/
	public static final transient int RES_ALIGN_BOTTOM = 78;

	/**
	* <code>RES_ALIGN_HC</code>
	*/
	public static final transient int RES_ALIGN_HC = 79;

	/**
	* <code>RES_ALIGN_LEFT</code>
	*/
	public static final transient int RES_ALIGN_LEFT = 80;

	/**
	* <code>RES_ALIGN_RIGHT</code>
	*/
	public static final transient int RES_ALIGN_RIGHT = 81;

	/**
	* <code>RES_ALIGN_TOP</code>
	*/
	public static final transient int RES_ALIGN_TOP = 82;

	/**
	* <code>RES_ALIGN_VC</code>
	*/
	public static final transient int RES_ALIGN_VC = 83;

	/**
	* <code>RES_AT</code>
	*/
	public static final transient int RES_AT = 84;

	/**
	* <code>RES_COLON</code>
	*/
	public static final transient int RES_COLON = 85;

	/**
	* <code>RES_DETAILS</code>
	*/
	public static final transient int RES_DETAILS = 86;

	/**
	* <code>RES_DOT</code>
	*/
	public static final transient int RES_DOT = 87;

	/**
	* <code>RES_EMPTY</code>
	*/
	public static final transient int RES_EMPTY = 88;

	/**
	* <code>RES_EQ</code>
	*/
	public static final transient int RES_EQ = 89;

	/**
	* <code>RES_FIELD</code>
	*/
	public static final transient int RES_FIELD = 90;

	/**
	* <code>RES_FILTER</code>
	*/
	public static final transient int RES_FILTER = 91;

	/**
	* <code>RES_FORMATTED_TEXT</code>
	*/
	public static final transient int RES_FORMATTED_TEXT = 92;

	/**
	* <code>RES_FORMULA</code>
	*/
	public static final transient int RES_FORMULA = 93;

	/**
	* <code>RES_FORMULAS</code>
	*/
	public static final transient int RES_FORMULAS = 94;

	/**
	* <code>RES_FTRS</code>
	*/
	public static final transient int RES_FTRS = 95;

	/**
	* <code>RES_HDRS</code>
	*/
	public static final transient int RES_HDRS = 96;

	/**
	* <code>RES_HYPERLINK</code>
	*/
	public static final transient int RES_HYPERLINK = 97;

	/**
	* <code>RES_IMAGEURL</code>
	*/
	public static final transient int RES_IMAGEURL = 98;

	/**
	* <code>RES_INTERNAL_ERROR</code>
	*/
	public static final transient int RES_INTERNAL_ERROR = 99;

	/**
	* <code>RES_INVALID_ID</code>
	*/
	public static final transient int RES_INVALID_ID = 100;

	/**
	* <code>RES_LABEL</code>
	*/
	public static final transient int RES_LABEL = 101;

	/**
	* <code>RES_LEFT_CURLY_BRACE</code>
	*/
	public static final transient int RES_LEFT_CURLY_BRACE = 102;

	/**
	* <code>RES_LINE</code>
	*/
	public static final transient int RES_LINE = 103;

	/**
	* <code>RES_LINE_DASHED</code>
	*/
	public static final transient int RES_LINE_DASHED = 104;

	/**
	* <code>RES_LINE_DASH_DASH</code>
	*/
	public static final transient int RES_LINE_DASH_DASH = 105;

	/**
	* <code>RES_LINE_DOTTED</code>
	*/
	public static final transient int RES_LINE_DOTTED = 106;

	/**
	* <code>RES_LINE_DOUBLE</code>
	*/
	public static final transient int RES_LINE_DOUBLE = 107;

	/**
	* <code>RES_LINE_DOUBLE_DOTTED</code>
	*/
	public static final transient int RES_LINE_DOUBLE_DOTTED = 108;

	/**
	* <code>RES_LINE_NONE</code>
	*/
	public static final transient int RES_LINE_NONE = 109;

	/**
	* <code>RES_LINE_SINGLE</code>
	*/
	public static final transient int RES_LINE_SINGLE = 110;

	/**
	* <code>RES_LINE_SINGLE_THK</code>
	*/
	public static final transient int RES_LINE_SINGLE_THK = 111;

	/**
	* <code>RES_NULL</code>
	*/
	public static final transient int RES_NULL = 112;

	/**
	* <code>RES_NULL_ID</code>
	*/
	public static final transient int RES_NULL_ID = 113;

	/**
	* <code>RES_N_A_N</code>
	*/
	public static final transient int RES_N_A_N = 114;

	/**
	* <code>RES_PAGE_COUNT</code>
	*/
	public static final transient int RES_PAGE_COUNT = 115;

	/**
	* <code>RES_PIPE</code>
	*/
	public static final transient int RES_PIPE = 116;

	/**
	* <code>RES_QUOTE</code>
	*/
	public static final transient int RES_QUOTE = 117;

	/**
	* <code>RES_RIGHT_CURLY_BRACE</code>
	*/
	public static final transient int RES_RIGHT_CURLY_BRACE = 118;

	/**
	* <code>RES_RUNTIME_PARAMETER_FIELD</code>
	*/
	public static final transient int RES_RUNTIME_PARAMETER_FIELD = 119;

	/**
	* <code>RES_RUNTIME_PARAMETER_FIELD_WITH_LINK</code>
	*/
	public static final transient int RES_RUNTIME_PARAMETER_FIELD_WITH_LINK = 120;

	/**
	* <code>RES_SORTORDER</code>
	*/
	public static final transient int RES_SORTORDER = 121;

	/**
	* <code>RES_SPACE</code>
	*/
	public static final transient int RES_SPACE = 122;

	/**
	* <code>RES_STOREDPROC</code>
	*/
	public static final transient int RES_STOREDPROC = 123;

	/**
	* <code>RES_TBLREFS2CACHE</code>
	*/
	public static final transient int RES_TBLREFS2CACHE = 124;

	/**
	* <code>RES_THIS</code>
	*/
	public static final transient int RES_THIS = 125;

	/**
	* <code>RES_UNDERLINE_DOUBLE</code>
	*/
	public static final transient int RES_UNDERLINE_DOUBLE = 126;

	/**
	* <code>RES_UNDERLINE_DOUBLE_ACCOUNTING</code>
	*/
	public static final transient int RES_UNDERLINE_DOUBLE_ACCOUNTING = 127;

	/**
	* <code>RES_UNDERLINE_NONE</code>
	*/
	public static final transient int RES_UNDERLINE_NONE = 128;

	/**
	* <code>RES_UNDERLINE_SINGLE</code>
	*/
	public static final transient int RES_UNDERLINE_SINGLE = 129;

	/**
	* <code>RES_UNDERLINE_SINGLE_ACCOUNTING</code>
	*/
	public static final transient int RES_UNDERLINE_SINGLE_ACCOUNTING = 130;

	/**
	* <code>RES_UNKNOWN_ID</code>
	*/
	public static final transient int RES_UNKNOWN_ID = 131;

	/**
	* <code>SCALE_UNIT_CMS</code>
	*/
	public static final transient int SCALE_UNIT_CMS = 132;

	/**
	* <code>SCALE_UNIT_INCHES</code>
	*/
	public static final transient int SCALE_UNIT_INCHES = 133;

	/**
	* <code>UNKNOWN_FONT_NAME</code>
	*/
	public static final transient int UNKNOWN_FONT_NAME = 134;

	/**
	* <code>ZONE_TO_STRING</code>
	*/
	public static final transient int ZONE_TO_STRING = 135;

	/**
	* <code>RES_RECORD_COUNT</code>
	*/
	public static final transient int RES_RECORD_COUNT = 136;

    /**
     * Continues the numbering after RES_RECORD_COUNT (136), so this key is 137. It pairs with the
     * third-from-last array entry, the string about a file that is not properly formatted. A new
     * key should take the next free value, 140. Its string should be appended after the last
     * entry, so no existing index shifts.
     */
    public static final transient int EX_ERROR_READING_FILE = 137;

    /**
     * Takes value 138 and pairs with the second-to-last entry, the message about saving the font
     * map. Inserting a string anywhere before this point would move this entry to 139. This key
     * would then return the font-mapping message instead.
     */
    public static final transient int ERROR_SAVING_FONT_MAP = 138;

    /**
     * The highest key, 139, pairs with the final array element, the message that fonts cannot be
     * mapped. That element has no trailing comma. Appending a new entry after it therefore needs a
     * comma added to this string first, or the array literal will not compile.
     */
    public static final transient int ERROR_CANNOT_MAP_FONTS = 139;

    /**
     * Builds the string table as a local array on each call, then passes it to setResourceTable.
     * Element i belongs to the constant whose value is i. For example, DBG_MSG_DONE is 2 and the
     * third literal is "DONE". EX_MSG_NOT_A_SECTION is 43 and its element is "{0} is not a
     * SECTION". Inside the literal, each doc comment names the key of the string just above it,
     * not the one below. So, when finding the entry for a key, read the label and take the string
     * before it. The trailing blank-looking entries are real values: RES_SPACE is a single space.
     */
    protected void init() {
        // Each entry is indexed by the constant of the same position declared above
        final Object[] R_ENGINE = {
            "ACJEngine : Could not load embedded datasource", 
        /**
        * <code>DBG_MSG_TEXT_DATA_SRC_EMBED_ERR</code>
        */
            "ACJEngine : Could not load embedded datasource; using existing one", 
        /**
        * <code>DBG_MSG_DATA_SRC_EMBED_ERR</code>
        */
            "DONE", 
        /**
        * <code>DBG_MSG_DONE</code>
        */
            "ACJEngine : Unable to find EJBDataHandler package OR J2EE jar NOT in classpath", 
        /**
        * <code>DBG_MSG_EJBDATAHANDLER_CLASS_NOT_FOUND_ERR</code>
        */
            "ACJEngine : This template contains an embedded EJB Datasource which requires\nthe EJB Client STUB(s) included in the classpath.\nPlease restart e.Report Designer - Java Edition with the appropriate STUBS included in your classpath.", 
        /**
        * <code>DBG_MSG_EJB_CLIENT_STUB_NOT_FOUND</code>
        */
            "<<<--- END : DEBUGGING FIELDS IN TEMPLATE", 
        /**
        * <code>DBG_MSG_END_FIELDS_IN_TEMPLATE</code>
        */
            "Error evaluating column group formula", 
        /**
        * <code>DBG_MSG_ERROR_EVALUATING_COLUMN_GRP_FORMULA</code>
        */
            "Error evaluating data", 
        /**
        * <code>DBG_MSG_ERROR_EVALUATING_DATA</code>
        */
            "Error while evaluating forward references", 
        /**
        * <code>DBG_MSG_ERR_EVAL_FWD_REF</code>
        */
            "{0} is a forward referenced field and hence cannot be resized.", 
        /**
        * <code>DBG_MSG_ERR_RESIZE_FWD_REF_FIELD</code>
        */
            "Type of field not determined", 
        /**
        * <code>DBG_MSG_FIELD_TYPE_NOT_FOUND</code>
        */
            "ACJEngine : Forcing disposal of ENGINE structures ... ", 
        /**
        * <code>DBG_MSG_FORCE_DISPOSAL</code>
        */
            "\nACJEngine : This template contains an embedded EJB Datasource which requires\nthe EJBDataHandler package AND the J2EE jar included in the classpath.", 
        /**
        * <code>DBG_MSG_NO_EJBDATAHANDLER_CLASS_DEF_FOUND_ERR</code>
        */
            "\nACJEngine : This template contains an embedded XML Datasource which requires\nthe the JAXP (Java XML Parser) jar included in the classpath.", 
        /**
        * <code>DBG_MSG_NO_JAXP_JAR_FOUND_ERR</code>
        */
            "Resolving Parameters...", 
        /**
        * <code>DBG_MSG_RESOLVING_PARAMS</code>
        */
            "\"Matrix dimensions {0, number,integer}, {1, number,integer}\"", 
        /**
        * <code>DBG_MSG_SHOW1_HDR</code>
        */
            "matrix contains {0} at {1, number, integer}, {2, number, integer}", 
        /**
        * <code>DBG_MSG_SHOW1_MSG</code>
        */
            "\"Matrix dimensions {0, number,integer}, {1, number,integer}\"", 
        /**
        * <code>DBG_MSG_SHOW_HDR</code>
        */
            "<<<--- START : DEBUGGING FIELDS IN TEMPLATE", 
        /**
        * <code>DBG_MSG_START_FIELDS_IN_TEMPLATE</code>
        */
            "ACJEngine : Unable to find XMLDataHandler package in classpath", 
        /**
        * <code>DBG_MSG_XMLDATAHANDLER_CLASS_NOT_FOUND_ERR</code>
        */
            "ERROR : GROUPHDRFTR.PRINT() Should NEVER REACH HERE", 
        /**
        * <code>ERR_MSG_NEVER_REACH</code>
        */
            "Mismatched {0}", 
        /**
        * <code>EXP_MSG_MISMATCHED</code>
        */
            "Attempting to set unknown property *null*", 
        /**
        * <code>EX_MSG_ATTEMPT_TO_SET_NULL_PROPERTY</code>
        */
            "Attempting to set unknown property {0}", 
        /**
        * <code>EX_MSG_ATTEMPT_TO_SET_UNKNOWN_PROPERTY</code>
        */
            "Queries can not be set for any control other than sections : {0}", 
        /**
        * <code>EX_MSG_CANNOT_SET_QUERY</code>
        */
            "MetadataAdapter : getCatalogName() ", 
        /**
        * <code>EX_MSG_CATLOG_NAME</code>
        */
            "MetadataAdapter : getColumnNames(String) ", 
        /**
        * <code>EX_MSG_COLUMN_NAME</code>
        */
            "Cross Tab section not found for id {0}", 
        /**
        * <code>EX_MSG_CROSSTAB_SECTION_NOT_FOUND</code>
        */
            "Control {0} does not exist", 
        /**
        * <code>EX_MSG_CTRL_DOES_NOT_EXIST</code>
        */
            "Data Object not found", 
        /**
        * <code>EX_MSG_DATA_OBJECT_NOT_FOUND</code>
        */
            "MetadataAdapter : getDataType(String, String) ", 
        /**
        * <code>EX_MSG_DATA_TYPE</code>
        */
            "MetadataAdapter : getDefaultValue(String, String) ", 
        /**
        * <code>EX_MSG_DEFAULT_VALUE</code>
        */
            "Detail Zone does not exist", 
        /**
        * <code>EX_MSG_DTL_ZN_DOES_NOT_EXIST</code>
        */
            "GroupHdrFtr : FAILED to retrieve grouping value", 
        /**
        * <code>EX_MSG_FAIL_TO_RETRIEVE_GRP_VAL</code>
        */
            "Formula based grouping with more than one column reference or no column reference are not allowed", 
        /**
        * <code>EX_MSG_FORMULA_GROUPING</code>
        */
            "MetadataAdapter : isGrantable(String, String) ", 
        /**
        * <code>EX_MSG_GRANTABLE</code>
        */
            "MetadataAdapter : getGrantee(String, String) ", 
        /**
        * <code>EX_MSG_GRANTEE</code>
        */
            "MetadataAdapter : getGrantor(String, String) ", 
        /**
        * <code>EX_MSG_GRANTOR</code>
        */
            "ID: {0} does not exist", 
        /**
        * <code>EX_MSG_ID_DOES_NOT_EXIST</code>
        */
            "The Format cannot be set for a Runtime Parameter Field", 
        /**
        * <code>EX_MSG_INCORRECT_FORMAT_SETTING</code>
        */
            "The Type cannot be set for a Runtime Parameter Field", 
        /**
        * <code>EX_MSG_INCORRECT_TYPE_SETTING</code>
        */
            "Invalid data type in 'value' for property {0}", 
        /**
        * <code>EX_MSG_INVALID_DATA_TYPE</code>
        */
            "MetadataAdapter : isNullable(String, String) ", 
        /**
        * <code>EX_MSG_IS_NULLABLE</code>
        */
            "{0} is not a SECTION", 
        /**
        * <code>EX_MSG_NOT_A_SECTION</code>
        */
            "{0} is not a FIELD; must be to check for SO type", 
        /**
        * <code>EX_MSG_NOT_FIELD_SO_CHECK</code>
        */
            "The ID that you specified was NOT a section ID", 
        /**
        * <code>EX_MSG_NOT_SECTION</code>
        */
            "No embedded datasource found inside template", 
        /**
        * <code>EX_MSG_NO_DATA_SRC_EMBEDDED</code>
        */
            "{0} not overridden by data source implementation", 
        /**
        * <code>EX_MSG_NO_DATA_SRC_OVERRIDDEN</code>
        */
            "A Null value has been set for macro {0}", 
        /**
        * <code>EX_MSG_NULL_VALUE_SET</code>
        */
            "MetadataAdapter : getPrivileges(String, String) ", 
        /**
        * <code>EX_MSG_PRIVILEGES</code>
        */
            "Error registering the query after substituting the parameter values.", 
        /**
        * <code>EX_MSG_QUERY_REGISTER_AFTER_REPLACING_PARAM</code>
        */
            "The WHERE clause and/or the ORDERBY clause refers to data fields that do not exist since NO ACTIVE DATASOURCE has been defined for the current report generated process", 
        /**
        * <code>EX_MSG_REF_TO_DATA_FIELD_BUT_NO_ACTIVE_DATA_SRC</code>
        */
            "The WHERE clause and/or the ORDERBY clause refers to data fields that do not exist in the ACTIVE DATASOURCE that has been defined for the current report generated process", 
        /**
        * <code>EX_MSG_REF_TO_DATA_FIELD_THAT_DOES_NOT_BELONG_TO_ACTIVE_DATA_SRC</code>
        */
            "Error registering data \n {0}", 
        /**
        * <code>EX_MSG_REGISTER_DATA</code>
        */
            "MetadataAdapter : getRelations() ", 
        /**
        * <code>EX_MSG_RELATIONS</code>
        */
            "MetadataAdapter : getRemarks(String, String) ", 
        /**
        * <code>EX_MSG_REMARKS</code>
        */
            "MetadataAdapter : getSchemaNames() ", 
        /**
        * <code>EX_MSG_SCHEMA_NAME</code>
        */
            "MetadataAdapter : getStoredObjects() ", 
        /**
        * <code>EX_MSG_SO</code>
        */
            "This template contains a 'StoredObject'; however, you do not have an active datasource connection.", 
        /**
        * <code>EX_MSG_SPROCS_NO_ACTIVE_DATA_SRC</code>
        */
            "This datasource does not support Stored Objects", 
        /**
        * <code>EX_MSG_SPROCS_NO_SO_SUPPORT</code>
        */
            "MetadataAdapter : getTableNames() ", 
        /**
        * <code>EX_MSG_TABLE_NAME</code>
        */
            "MetadataAdapter : getTableType(String) ", 
        /**
        * <code>EX_MSG_TABLE_TYPE</code>
        */
            "The specified CONTROL with ID = {0} is NOT a zone", 
        /**
        * <code>EX_MSG_THE_SPECIFIED_CTRL</code>
        */
            "Unable to execute query since NO ACTIVE DATASOURCE has been defined for the current report generation process", 
        /**
        * <code>EX_MSG_UNABLE_TO_EXEC_QRY_SO</code>
        */
            "\n\tresolveSOParameters() : Unable to find ctrl ({0}) to link input parameter ({1})", 
        /**
        * <code>EX_MSG_UNABLE_TO_FIND_CTRL</code>
        */
            "Unable to find the specified CONTROL with ID =", 
        /**
        * <code>EX_MSG_UNABLE_TO_FIND_SPECIFIED_CTRL</code>
        */
            "Unable to locate parameter ''{0}'' in template", 
        /**
        * <code>EX_MSG_UNABLE_TO_LOCATE_PARAM</code>
        */
            "Unable to resolve stored objects since NO ACTIVE DATASOURCE has been associated for the current report generation process", 
        /**
        * <code>EX_MSG_UNABLE_TO_RESOLVE_SO</code>
        */
            "Parameters:\n {0} \nare undefined. \nPlease define these parameters before using them", 
        /**
        * <code>EX_MSG_UNDEFINED_PARAMS</code>
        */
            "UNKNOWN CONDITION WAS SET {0, number, integer}", 
        /**
        * <code>EX_MSG_UNKNOWN_CONDITION_WAS_SET</code>
        */
            "UNKNOWN DATA TYPE", 
        /**
        * <code>EX_MSG_UNKNOWN_DATA_TYPE</code>
        */
            "F={0}", 
        /**
        * <code>FLD_TO_STRING</code>
        */
            "{0} = {1}", 
        /**
        * <code>PRT_MSG_CONTROL_INDICES</code>
        */
            "* PAGE BREAK *", 
        /**
        * <code>PRT_MSG_PG_BRK</code>
        */
            "Printing took {0} secs", 
        /**
        * <code>PRT_MSG_PRT_TOOK</code>
        */
            "Zone id printing ends {0} {1}", 
        /**
        * <code>PRT_MSG_PRT_ZONE_ENDS</code>
        */
            "Zone id printing starts {0} {1}", 
        /**
        * <code>PRT_MSG_PRT_ZONE_STARTS</code>
        */
            "{0} .rePrintZone(): Impl Pending {1}", 
        /**
        * <code>PRT_MSG_REPRINT_ZONE</code>
        */
            "BOTTOM", 
        /**
        * <code>RES_ALIGN_BOTTOM</code>
        */
            "HORIZONTALCENTER", 
        /**
        * <code>RES_ALIGN_HC</code>
        */
            "LEFT", 
        /**
        * <code>RES_ALIGN_LEFT</code>
        */
            "RIGHT", 
        /**
        * <code>RES_ALIGN_RIGHT</code>
        */
            "TOP", 
        /**
        * <code>RES_ALIGN_TOP</code>
        */
            "VERTICALCENTER", 
        /**
        * <code>RES_ALIGN_VC</code>
        */
            "@", 
        /**
        * <code>RES_AT</code>
        */
            ":", 
        /**
        * <code>RES_COLON</code>
        */
            "DETAILS", 
        /**
        * <code>RES_DETAILS</code>
        */
            ".", 
        /**
        * <code>RES_DOT</code>
        */
            "", 
        /**
        * <code>RES_EMPTY</code>
        */
            "=", 
        /**
        * <code>RES_EQ</code>
        */
            "FIELD", 
        /**
        * <code>RES_FIELD</code>
        */
            "FILTER", 
        /**
        * <code>RES_FILTER</code>
        */
            "FORMATTED_TEXT", 
        /**
        * <code>RES_FORMATTED_TEXT</code>
        */
            "FORMULA", 
        /**
        * <code>RES_FORMULA</code>
        */
            "FORMULAS", 
        /**
        * <code>RES_FORMULAS</code>
        */
            "FTRS", 
        /**
        * <code>RES_FTRS</code>
        */
            "HDRS", 
        /**
        * <code>RES_HDRS</code>
        */
            "HYPERLINK", 
        /**
        * <code>RES_HYPERLINK</code>
        */
            "IMAGEURL", 
        /**
        * <code>RES_IMAGEURL</code>
        */
            "Internal error", 
        /**
        * <code>RES_INTERNAL_ERROR</code>
        */
            " Invalid Id : {0}", 
        /**
        * <code>RES_INVALID_ID</code>
        */
            "LABEL", 
        /**
        * <code>RES_LABEL</code>
        */
            "{", 
        /**
        * <code>RES_LEFT_CURLY_BRACE</code>
        */
            "LINE", 
        /**
        * <code>RES_LINE</code>
        */
            "L_DASHED", 
        /**
        * <code>RES_LINE_DASHED</code>
        */
            "L_DASHED2", 
        /**
        * <code>RES_LINE_DASH_DASH</code>
        */
            "L_DOTTED", 
        /**
        * <code>RES_LINE_DOTTED</code>
        */
            "L_DOUBLE", 
        /**
        * <code>RES_LINE_DOUBLE</code>
        */
            "L_DOUBLE_DOTTED", 
        /**
        * <code>RES_LINE_DOUBLE_DOTTED</code>
        */
            "L_NONE", 
        /**
        * <code>RES_LINE_NONE</code>
        */
            "L_SINGLE", 
        /**
        * <code>RES_LINE_SINGLE</code>
        */
            "L_SINGLETHICK", 
        /**
        * <code>RES_LINE_SINGLE_THK</code>
        */
            "N_U_L_L", 
        /**
        * <code>RES_NULL</code>
        */
            " Null Id not allowed ", 
        /**
        * <code>RES_NULL_ID</code>
        */
            "NaN", 
        /**
        * <code>RES_N_A_N</code>
        */
            "PAGE_COUNT", 
        /**
        * <code>RES_PAGE_COUNT</code>
        */
            "|", 
        /**
        * <code>RES_PIPE</code>
        */
            "\"", 
        /**
        * <code>RES_QUOTE</code>
        */
            "}", 
        /**
        * <code>RES_RIGHT_CURLY_BRACE</code>
        */
            "RUNTIME_PARAMETER_FIELD", 
        /**
        * <code>RES_RUNTIME_PARAMETER_FIELD</code>
        */
            "RUNTIME_PARAMETER_FIELD_WITH_LINK", 
        /**
        * <code>RES_RUNTIME_PARAMETER_FIELD_WITH_LINK</code>
        */
            "SORTORDER", 
        /**
        * <code>RES_SORTORDER</code>
        */
            " ", 
        /**
        * <code>RES_SPACE</code>
        */
            "STOREDPROC", 
        /**
        * <code>RES_STOREDPROC</code>
        */
            "TABLEREFSTOCACHE", 
        /**
        * <code>RES_TBLREFS2CACHE</code>
        */
            "this", 
        /**
        * <code>RES_THIS</code>
        */
            "U_DOUBLE", 
        /**
        * <code>RES_UNDERLINE_DOUBLE</code>
        */
            "U_DOUBLE_ACCOUNTING", 
        /**
        * <code>RES_UNDERLINE_DOUBLE_ACCOUNTING</code>
        */
            "U_NONE", 
        /**
        * <code>RES_UNDERLINE_NONE</code>
        */
            "U_SINGLE", 
        /**
        * <code>RES_UNDERLINE_SINGLE</code>
        */
            "U_SINGLE_ACCOUNTING", 
        /**
        * <code>RES_UNDERLINE_SINGLE_ACCOUNTING</code>
        */
            "No such Id : {0}", 
        /**
        * <code>RES_UNKNOWN_ID</code>
        */
            "CENTIMETERS", 
        /**
        * <code>SCALE_UNIT_CMS</code>
        */
            "INCHES", 
        /**
        * <code>SCALE_UNIT_INCHES</code>
        */
            "UNKNOWN", 
        /**
        * <code>UNKNOWN_FONT_NAME</code>
        */
            "Z= {0}", 
        /**
        * <code>ZONE_TO_STRING</code>
        */
            "RECORD_COUNT", 
        /**
        * <code>RES_RECORD_COUNT</code>
        */
            "Error while reading the file as it is not properly formatted",
        /**
        * <code>EX_ERROR_READING_FILE</code>
        */
            "Error occured while saving font map to file ", 
        /**
        * <code>ERROR_SAVING_FONT_MAP</code>
        */
            "Error X11 does not exists, Can not map fonts."
        /**
        * <code>ERROR_CANNOT_MAP_FONTS</code>
        */
        };

        // Hands the finished array to the inherited setResourceTable. Until this runs, the table
        // built here is held only in the local R_ENGINE variable. The array is passed whole and in
        // order, so the order built above is what each key's position refers to after this call.
        this.setResourceTable( R_ENGINE );
    }
}
