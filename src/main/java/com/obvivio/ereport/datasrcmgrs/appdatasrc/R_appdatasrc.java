/*
 * Holds the text for every message of the application data source, addressed by an integer
 * constant rather than by name. Each constant's value is the position of its text in the array
 * that init builds and passes to setResourceTable, so the constant list and the array must stay in
 * the same order. Callers look a message up by constant and, when it has {0}-style placeholders,
 * format it with java.text.MessageFormat. RelationCount.disp does this with
 * DBG_MSG_TABLENAME_AND_RELATIONS. Most texts are debug progress lines (DBG_), exception texts
 * (EX_) or short display labels.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Title:        R_appdatasrc
 * Description:  resource table of the messages used by the application data source
 */
public class R_appdatasrc extends ResourceManager
{
    public static final Object RB_SIGNATURE = null;

    /**
     * Indices run from 0 to 124 with no gaps, 125 in all, and the constants are sorted by name in
     * character-code order, not grouped by use. For example, TIMER_ST (56) comes before
     * TIME_ELAPSED (57) because 'R' sorts before '_'. Inserting a message means giving it the next
     * position in this sort, putting its text at the same position in oaValues, and adding one to
     * every later constant.
     */
    public static final transient int APP_DATASRC_MSG = 0;
    /**
     * The ten CN_DUMMY constants, at indices 1 to 10, map to the literal texts "Dummy" through
     * "Dummy9". The numeric suffix of each name matches the suffix of its text.
     */
    public static final transient int CN_DUMMY = 1;
    public static final transient int CN_DUMMY1 = 2;
    public static final transient int CN_DUMMY2 = 3;
    public static final transient int CN_DUMMY3 = 4;
    public static final transient int CN_DUMMY4 = 5;
    public static final transient int CN_DUMMY5 = 6;
    public static final transient int CN_DUMMY6 = 7;
    public static final transient int CN_DUMMY7 = 8;
    public static final transient int CN_DUMMY8 = 9;
    public static final transient int CN_DUMMY9 = 10;
    /**
     * DBG_ERR_ texts open with "ERROR :". In the REGISTERTABLE text, {0} takes the thing being
     * registered, and its doubled quote renders as one apostrophe under MessageFormat.
     */
    public static final transient int DBG_ERR_MSG_PASSTABLEDATA = 11;
    public static final transient int DBG_ERR_MSG_REGISTERTABLE = 12;
    /**
     * This message takes two arguments, a position and the object found there. The result reads
     * like "arr at 3 = x".
     */
    public static final transient int DBG_MSG_ARR_OBJ = 13;
    public static final transient int DBG_MSG_DISABLE_EXP = 14;
    public static final transient int DBG_MSG_DONE = 15;
    public static final transient int DBG_MSG_DUPLICATE_REMOVAL_OF_RS = 16;
    public static final transient int DBG_MSG_EMPTY = 17;
    public static final transient int DBG_MSG_EQUIJOINING_ANDED_RS = 18;
    public static final transient int DBG_MSG_EQUIJOINING_ORED_RS = 19;
    /**
     * Several DBG_MSG_ texts end in "... " with no newline, so the caller can append a follow-up
     * such as DONE (15) or the row counts at 62/63 on the same line.
     */
    public static final transient int DBG_MSG_ERROR = 20;
    public static final transient int DBG_MSG_EXP_PARSE_QRY = 21;
    public static final transient int DBG_MSG_EXP_PARSE_TREE_TOKEN = 22;
    public static final transient int DBG_MSG_FAILED_MUL_ARGS = 23;
    public static final transient int DBG_MSG_FAILED_NOT_FOUND = 24;
    public static final transient int DBG_MSG_FETCHING_DATA_FOR_TABLE = 25;
    public static final transient int DBG_MSG_FILTERS_SELFJOINS_ON_RS = 26;
    /**
     * This is a three-argument pattern, {0} {1} {2}, so the caller must pass three objects in that
     * order.
     */
    public static final transient int DBG_MSG_ID_PAIRID = 27;
    public static final transient int DBG_MSG_IMPLEMENTING_DISTINCT = 28;
    public static final transient int DBG_MSG_INTERSECTION = 29;
    public static final transient int DBG_MSG_LOADING_APP_DATA = 30;
    public static final transient int DBG_MSG_NONE = 31;
    public static final transient int DBG_MSG_ORED_FILTERS_SELFJOINS_ON_RS = 32;
    public static final transient int DBG_MSG_PERFORMING_JOIN_BETWEEN_RESULTSETS = 33;
    /**
     * QP_COLUMN_REF, QP_TABLE_REF and the two step-3 texts number the query stages 1, 2 and 3.
     * CREATING_RS (35) is the step-3 text when a result set is built, and FINISHED (37) is the
     * step-3 text when none was requested.
     */
    public static final transient int DBG_MSG_QP_COLUMN_REF = 34;
    public static final transient int DBG_MSG_QP_CREATING_RS = 35;
    /**
     * RelationCount.disp formats this with the table name and its relation count as an Integer. A
     * table "orders" with two relations prints "table name is orders no of relations are 2".
     */
    public static final transient int DBG_MSG_QP_EVALUATING = 36;
    /**
     * The five TBD_ texts, at indices 51 to 55, each name one AppDataHandler operation in a fixed
     * "TO BE IMPLEMENTED" line.
     */
    public static final transient int DBG_MSG_QP_FINISHED = 37;
    public static final transient int DBG_MSG_QP_INVALID_ORDERBY_CLAUSE = 38;
    public static final transient int DBG_MSG_QP_PROCESSING_ORDERBY = 39;
    public static final transient int DBG_MSG_QP_TABLE_REF = 40;
    public static final transient int DBG_MSG_REMOVE_DUPS = 41;
    public static final transient int DBG_MSG_REMOVING_DUPLICATES = 42;
    /**
     * {0} is filled with the elapsed time, and the text itself appends the unit "secs".
     */
    public static final transient int DBG_MSG_SETTABLEDEFINITION = 43;
    /**
     * By the name sort, END TREE CONTENTS (58) sits before START TREE CONTENTS (59), even though
     * START is printed first.
     */
    public static final transient int DBG_MSG_SETTING_TABLE = 44;
    public static final transient int DBG_MSG_SETTING_TABLE_DONE = 45;
    public static final transient int DBG_MSG_SORTING_ON_PROJECTED_KEYS = 46;
    public static final transient int DBG_MSG_SORTING_RS_ON_COLUMN = 47;
    /**
     * UPDATED_RS_ROWS adds "DONE\n" before the same row-count line as UPDATERESULTSET_ROWS (63).
     * That way it finishes a pending "... " line as well.
     */
    public static final transient int DBG_MSG_SUBTREE_OBJECT = 48;
    public static final transient int DBG_MSG_TABLEDEF_OK = 49;
    public static final transient int DBG_MSG_TABLENAME_AND_RELATIONS = 50;
    public static final transient int DBG_MSG_TBD_GETQUERY = 51;
    public static final transient int DBG_MSG_TBD_GETQUERYCOLUMNS = 52;
    public static final transient int DBG_MSG_TBD_GETQUERYRESULT = 53;
    /**
     * This text, together with JAVA_CLASS_MSG (121) and the ISNULLABLE_ labels, is a plain display
     * label with no placeholders.
     */
    public static final transient int DBG_MSG_TBD_GETQUERYTABLES = 54;
    /**
     * Most EX_MSG_ texts start with "Class : method()\n" so the thrown message names its source on
     * the first line. When a text goes through MessageFormat, ''{0}'' prints the argument between
     * single quotes (the number 7 gives '7'). A single-quoted span such as ')' prints without its
     * quotes.
     */
    public static final transient int DBG_MSG_TBD_REGISTERQUERY = 55;
    public static final transient int DBG_MSG_TIMER_ST = 56;
    public static final transient int DBG_MSG_TIME_ELAPSED = 57;
    public static final transient int DBG_MSG_TREE_CONT_EN = 58;
    /**
     * CANNOT_REM_GATE and CANNOT_REM_GATE_FROM_TREE (74) hold identical text, so either index
     * gives the same message.
     */
    public static final transient int DBG_MSG_TREE_CONT_ST = 59;
    public static final transient int DBG_MSG_UNION = 60;
    public static final transient int DBG_MSG_UNION_OF_RS = 61;
    /**
     * The two placeholders receive the two counts being compared.
     */
    public static final transient int DBG_MSG_UPDATED_RS_ROWS = 62;
    /**
     * CTABLEDATA_REMOVE_NOT_SUPPORTED and TABLEDATA_REMOVE_NOT_SUPPORTED (107) share the same
     * text, which names TableData.class in both cases.
     */
    public static final transient int DBG_MSG_UPDATERESULTSET_ROWS = 63;
    public static final transient int DBG_MSG_VECTOR_SZ = 64;
    public static final transient int DBG_MSG_VERIFYING_METHODS_FIELDS = 65;
    public static final transient int DBG_MSG_WARNING_NULL_RECORDSET = 66;
    /**
     * In this text, '2' is inside single quotes, so MessageFormat prints the digit 2 without
     * quotes. {0} receives the join.
     */
    public static final transient int DBG_MSG_WARNING_REGISTERTABLE = 67;
    public static final transient int DEFAULT_CATALOG_MSG = 68;
    public static final transient int EX_MSG_BEFORE_CLOSED_BRACE = 69;
    public static final transient int EX_MSG_BEFORE_OPEN_BRACE = 70;
    public static final transient int EX_MSG_CANNOT_EVALUATE_STR_CONST = 71;
    public static final transient int EX_MSG_CANNOT_PROCESS_EXPR = 72;
    public static final transient int EX_MSG_CANNOT_REM_GATE = 73;
    public static final transient int EX_MSG_CANNOT_REM_GATE_FROM_TREE = 74;
    public static final transient int EX_MSG_COND_NOT_SUPP = 75;
    /**
     * Two placeholders: {0} is the column searched for and {1} is the descriptor searched.
     */
    public static final transient int EX_MSG_COUNT_MISMATCH = 76;
    public static final transient int EX_MSG_CTABLEDATA_REMOVE_NOT_SUPPORTED = 77;
    /**
     * The leading "\n" starts this message on a fresh line. {0} is the column or join and {1} is
     * where it was sought.
     */
    public static final transient int EX_MSG_CURSOR_NOT_INITIALIZED = 78;
    public static final transient int EX_MSG_DEPRECATED_EXTENDSORTMERGE = 79;
    public static final transient int EX_MSG_DEPRECATED_PRIMARYJOIN = 80;
    public static final transient int EX_MSG_EQUIJOIN_ERROR = 81;
    public static final transient int EX_MSG_EXP_AT_ROOT_NOT_IMPL = 82;
    public static final transient int EX_MSG_INVALID_OPR = 83;
    public static final transient int EX_MSG_INVALID_OPR_EXPR = 84;
    public static final transient int EX_MSG_MISMATCHED_BRACES = 85;
    public static final transient int EX_MSG_MISSINGTOKEN_IN_SUBEXPR = 86;
    public static final transient int EX_MSG_NO_CLOSING_DATE_IDENTIFIER = 87;
    /**
     * Two placeholders: the column that was not found and the list of available columns. The "\n"
     * breaks put each on its own line.
     */
    public static final transient int EX_MSG_NO_COLUMN_HEADER = 88;
    public static final transient int EX_MSG_NO_COLUMN_PROJECTED = 89;
    /**
     * Both this text and UNRECOGNIZED_CHARACTER (115) begin with "\n", ahead of the class and
     * method prefix.
     */
    public static final transient int EX_MSG_NO_COL_IN_TUPLEDES = 90;
    /**
     * Here, isn''t renders as isn't because MessageFormat turns a doubled quote into one literal
     * apostrophe. A single quote would start a quoted span and swallow the rest of the text.
     */
    public static final transient int EX_MSG_NO_COL_NO = 91;
    public static final transient int EX_MSG_NO_COMMON_COLUMN = 92;
    public static final transient int EX_MSG_NO_COMMON_TABLE_IN_RS = 93;
    /**
     * This three-argument text has the object as {0}, the requested table name as {1} and the
     * existing table name as {2}. The escaped double quotes are plain characters to MessageFormat,
     * so they print as-is.
     */
    public static final transient int EX_MSG_NO_CONDITION = 94;
    public static final transient int EX_MSG_NO_OBJ_ACCS_FOR_COL = 95;
    public static final transient int EX_MSG_NO_OBJ_FOR_COL = 96;
    /**
     * {0} and {1} are the two adjacent numbers. Given 3 and 4, it prints "Two consecutive numbers
     * '3' and '4' in expression".
     */
    public static final transient int EX_MSG_NO_OPENING_DATE_IDENTIFIER = 97;
    public static final transient int EX_MSG_NO_PRM_FOR_COL = 98;
    public static final transient int EX_MSG_NO_SPACE_AFTER_TOKEN = 99;
    public static final transient int EX_MSG_NO_TABLE_DEFINITION = 100;
    /**
     * This text takes four arguments: the character, its offset, and two values describing the
     * quote state. All four must be supplied in that order.
     */
    public static final transient int EX_MSG_OVERFLOW_ERROR = 101;
    public static final transient int EX_MSG_PARSEORDERBY = 102;
    /**
     * {0} is the query text, and the second line names the missing AND.
     */
    public static final transient int EX_MSG_PARSE_WHERE_ERR = 103;
    /**
     * ISNULLABLE_NO, ISNULLABLE_UNKNOWN and ISNULLABLE_YES map to "NO", "Unknown" and "YES". Only
     * the middle label is in mixed case.
     */
    public static final transient int EX_MSG_PRIORITY_FAILED = 104;
    public static final transient int EX_MSG_SETEXTRAOPERATORS = 105;
    public static final transient int EX_MSG_TABLEDATA_NOT_REGISTERED = 106;
    public static final transient int EX_MSG_TABLEDATA_REMOVE_NOT_SUPPORTED = 107;
    /**
     * MISMATCH_HTCOLS and SCOLHDRS are prefixes with no placeholder. The caller appends the value
     * after the trailing space.
     */
    public static final transient int EX_MSG_TABLE_IS_RESISTERED = 108;
    /**
     * MSG_NONE and DBG_MSG_NONE (31) both map to "NONE".
     */
    public static final transient int EX_MSG_TABLE_REF_FOUND = 109;
    public static final transient int EX_MSG_TREE_NOT_OPTIMIZED = 110;
    public static final transient int EX_MSG_TWO_CONSECUTIVE_NOS = 111;
    public static final transient int EX_MSG_UNBL_BRACES = 112;
    public static final transient int EX_MSG_UNBL_KOTES = 113;
    public static final transient int EX_MSG_UNIQUE_FLD = 114;
    public static final transient int EX_MSG_UNRECOGNIZED_CHARACTER = 115;
    public static final transient int EX_MSG_UNRECOGNIZED_OPERATOR = 116;
    public static final transient int EX_MSG_WRONG_QRY = 117;
    public static final transient int ISNULLABLE_NO = 118;
    public static final transient int ISNULLABLE_UNKNOWN = 119;
    public static final transient int ISNULLABLE_YES = 120;
    public static final transient int JAVA_CLASS_MSG = 121;
    public static final transient int MSG_MISMATCH_HTCOLS = 122;
    public static final transient int MSG_NONE = 123;
    public static final transient int MSG_SCOLHDRS = 124;

    /**
     * Fills the whole message table in one step by building the array and handing it to
     * setResourceTable. No lookup by constant can succeed until this has run.
     */
    protected void init()
    {
        // Entries are listed in the same order as the constants, each preceded by a comment naming
        // its constant. Java allows the trailing comma after the last entry.
        final Object oaValues[] =

        {
//APP_DATASRC_MSG
                    "Application DataSource",

//CN_DUMMY
                    "Dummy",

//CN_DUMMY1
                    "Dummy1",

//CN_DUMMY2
                    "Dummy2",

//CN_DUMMY3
                    "Dummy3",

//CN_DUMMY4
                    "Dummy4",

//CN_DUMMY5
                    "Dummy5",

//CN_DUMMY6
                    "Dummy6",

//CN_DUMMY7
                    "Dummy7",

//CN_DUMMY8
                    "Dummy8",

//CN_DUMMY9
                    "Dummy9",

//DBG_ERR_MSG_PASSTABLEDATA
                    "ERROR : Data cannot be passed before REGISTERING the table structure",

//DBG_ERR_MSG_REGISTERTABLE
                    "ERROR : AppDataHandler.RegisterTable()\nCannot register {0} since it doesn''t contain ANY data\nPlease use registerObjectAsTable() instead.",

//DBG_MSG_ARR_OBJ
                    "arr at {0} = {1}",

//DBG_MSG_DISABLE_EXP
                    "Disabling Expression {0}",

//DBG_MSG_DONE
                    "DONE",

//DBG_MSG_DUPLICATE_REMOVAL_OF_RS
                    "\tDUPLICATE REMOVAL of two resultsets ... ",

//DBG_MSG_EMPTY
                    "EMPTY",

//DBG_MSG_EQUIJOINING_ANDED_RS
                    "EquiJoining ResultSets (ANDed) ... ",

//DBG_MSG_EQUIJOINING_ORED_RS
                    "EquiJoining ResultSets (ORed) ... ",

//DBG_MSG_ERROR
                    "ERROR",

//DBG_MSG_EXP_PARSE_QRY
                    "Exception while parsing string token!",

//DBG_MSG_EXP_PARSE_TREE_TOKEN
                    "Exception while parsing tree token!",

//DBG_MSG_FAILED_MUL_ARGS
                    " *FAILED* (MUL ARGS)",

//DBG_MSG_FAILED_NOT_FOUND
                    " *FAILED* (NOT FOUND)",

//DBG_MSG_FETCHING_DATA_FOR_TABLE
                    "Fetching data for {0} ... ",

//DBG_MSG_FILTERS_SELFJOINS_ON_RS
                    "Applying FILTERS/SELFJOINS on RESULTSET ... ",

//DBG_MSG_ID_PAIRID
                    "{0} ID={1} PARID= {2}",

//DBG_MSG_IMPLEMENTING_DISTINCT
                    "Implementing DISTINCT ... ",

//DBG_MSG_INTERSECTION
                    "(INTERSECTION) ... ",

//DBG_MSG_LOADING_APP_DATA
                    "LOADING APPLICATION DATA ...\n",

//DBG_MSG_NONE
                    "NONE",

//DBG_MSG_ORED_FILTERS_SELFJOINS_ON_RS
                    "Applying ORed FILTERS/SELFJOINS on RESULTSET ... ",

//DBG_MSG_PERFORMING_JOIN_BETWEEN_RESULTSETS
                    "Performing JOIN between resultsets ",

//DBG_MSG_QP_COLUMN_REF
                    "\nStep no. 1 : Column references are {0}",

//DBG_MSG_QP_CREATING_RS
                    "\nStep no. 3 : Creating ResultSet ...\n",

//DBG_MSG_QP_EVALUATING
                    "\nQueryProcessor EVALUATING ...\n",

//DBG_MSG_QP_FINISHED
                    "\nStep no. 3 : Finished (ResultSet NOT requested)",

//DBG_MSG_QP_INVALID_ORDERBY_CLAUSE
                    "QueryProcessor : sortMergeJoin()\nORDER BY clause wasn't correctly parsed",

//DBG_MSG_QP_PROCESSING_ORDERBY
                    "Processing ORDER BY ... ",

//DBG_MSG_QP_TABLE_REF
                    "Step no. 2 : Table references are {0}",

//DBG_MSG_REMOVE_DUPS
                    "(REMOVE DUPS) ... ",

//DBG_MSG_REMOVING_DUPLICATES
                    "\tRemoving Duplicates ... ",

//DBG_MSG_SETTABLEDEFINITION
                    "<<<--- Setting up table ''{0}''",

//DBG_MSG_SETTING_TABLE
                    "<<<--- Setting up table ''{0}'' ... ",

//DBG_MSG_SETTING_TABLE_DONE
                    "{0} ... DONE",

//DBG_MSG_SORTING_ON_PROJECTED_KEYS
                    "\"\n\tSORTING on projected keys ... \"",

//DBG_MSG_SORTING_RS_ON_COLUMN
                    "\tSorting ResultSet on column {0} ... ",

//DBG_MSG_SUBTREE_OBJECT
                    "Subtree contains {0}",

//DBG_MSG_TABLEDEF_OK
                    " ... OK",

//DBG_MSG_TABLENAME_AND_RELATIONS
                    "table name is {0} no of relations are {1}",

//DBG_MSG_TBD_GETQUERY
                    "TO BE IMPLEMENTED : AppDataHandler : getQuery",

//DBG_MSG_TBD_GETQUERYCOLUMNS
                    "TO BE IMPLEMENTED : AppDataHandler : getQueryColumns",

//DBG_MSG_TBD_GETQUERYRESULT
                    "TO BE IMPLEMENTED : AppDataHandler : getQueryResult",

//DBG_MSG_TBD_GETQUERYTABLES
                    "TO BE IMPLEMENTED : AppDataHandler : getQueryTables",

//DBG_MSG_TBD_REGISTERQUERY
                    "TO BE IMPLEMENTED : AppDataHandler : registerQuery",

//DBG_MSG_TIMER_ST
                    "<<<--- Starting timer NOW",

//DBG_MSG_TIME_ELAPSED
                    "<<<--- TIME ELAPSED = {0} secs",

//DBG_MSG_TREE_CONT_EN
                    "<<<-------------- END TREE CONTENTS",

//DBG_MSG_TREE_CONT_ST
                    "<<<-------------- START TREE CONTENTS",

//DBG_MSG_UNION
                    "(UNION) ... ",

//DBG_MSG_UNION_OF_RS
                    "\tUNION of two resultsets ... ",

//DBG_MSG_UPDATED_RS_ROWS
                    "DONE\n\tUpdated resultset has {0} rows",

//DBG_MSG_UPDATERESULTSET_ROWS
                    "\tUpdated resultset has {0} rows",

//DBG_MSG_VECTOR_SZ
                    "Size of vector is {0}",

//DBG_MSG_VERIFYING_METHODS_FIELDS
                    "\tVerifying methods/fields ..",

//DBG_MSG_WARNING_NULL_RECORDSET
                    "WARNING : Null recordset being passed for table {0}",

//DBG_MSG_WARNING_REGISTERTABLE
                    "WARNING: AppDataHandler.RegisterTable() is deprecated. Use AppDataHandler.registerObjectAsTable() instead",

//DEFAULT_CATALOG_MSG
                    "Default Catalog",

//EX_MSG_BEFORE_CLOSED_BRACE
                    "LexicalAnalyser : getTokens()\nNumber ''{0}'' after CLOSED BRACKET ')' ... missing symbol?",

//EX_MSG_BEFORE_OPEN_BRACE
                    "LexicalAnalyser : getTokens()\nNumber ''{0}'' before OPEN BRACKET '(' ... missing symbol?",

//EX_MSG_CANNOT_EVALUATE_STR_CONST
                    "Evaluator : calc()\nUnable to evaluate a string constant : {0}",

//EX_MSG_CANNOT_PROCESS_EXPR
                    "QueryProcessor : sortMergeJoin()\nUnable to process expression {0}",

//EX_MSG_CANNOT_REM_GATE
                    "TreeStaticFuncs : removeCondition()\nCannot remove a GATE from the condition tree",

//EX_MSG_CANNOT_REM_GATE_FROM_TREE
                    "TreeStaticFuncs : removeCondition()\nCannot remove a GATE from the condition tree",

//EX_MSG_COND_NOT_SUPP
                    "TreeStaticFuncs : setConditionTypes()\nExpression {0} not supported in AppDataHandler",

//EX_MSG_COUNT_MISMATCH
                    "count mismatch! {0}, {1}",

//EX_MSG_CTABLEDATA_REMOVE_NOT_SUPPORTED
                    "CTableData : remove()\nTableData.class doesn't support this operation",

//EX_MSG_CURSOR_NOT_INITIALIZED
                    "IntermediateResultSet : Cursor not initialized with FIRST call to nextRow()",

//EX_MSG_DEPRECATED_EXTENDSORTMERGE
                    "IntermediateResultSet: Cannot execute extendSortMerge anymore - deprecated operation",

//EX_MSG_DEPRECATED_PRIMARYJOIN
                    "IntermediateResultSet: Cannot execute primaryJoin anymore - deprecated operation",

//EX_MSG_EQUIJOIN_ERROR
                    "getCommonColumns()\nExpected '2' tables and columns from JOIN {0}",

//EX_MSG_EXP_AT_ROOT_NOT_IMPL
                    "Expression at root not yet implemented.",

//EX_MSG_INVALID_OPR
                    "evaluateParsedCondition : invalid operator {0}",

//EX_MSG_INVALID_OPR_EXPR
                    "evaluateUnparsedCondition : invalid operator in expr - {0}",

//EX_MSG_MISMATCHED_BRACES
                    "Evaluator : adjustLimits()\nMismatched Parantheses",

//EX_MSG_MISSINGTOKEN_IN_SUBEXPR
                    "Evaluator : evaluate()\nMissing token in subexpression",

//EX_MSG_NO_CLOSING_DATE_IDENTIFIER
                    "Evaluator : getDate()\nClosing date identifier '#' missing",

//EX_MSG_NO_COLUMN_HEADER
                    "QueryProcessor : implementDistinct()\nUnable to find colhdr for {0}",

//EX_MSG_NO_COLUMN_PROJECTED
                    "NO COLUMNS PROJECTED",

//EX_MSG_NO_COL_IN_TUPLEDES
                    "TupleDescriptor : getColumnNumber()\nCannot find column {0} in TupleDescriptor td={1}",

//EX_MSG_NO_COL_NO
                    "TableDefinition : getColumnNumber()\nUnable to find column number for {0}",

//EX_MSG_NO_COMMON_COLUMN
                    "\ngetCommonColumns() : Unable to find common column for {0} in {1}",

//EX_MSG_NO_COMMON_TABLE_IN_RS
                    "getCommonColumns()\nNeither RS1 nor RS2 contain table {0} from join {1}",

//EX_MSG_NO_CONDITION
                    "TreeStaticFuncs : removeCondition()\nDid not find condition {0}",

//EX_MSG_NO_OBJ_ACCS_FOR_COL
                    "TableDefinition : getAccessorMethod()\nAccessor object not found for column : {0}",

//EX_MSG_NO_OBJ_FOR_COL
                    "TableDefinition : getColumnValue()\nUnable to find accessor 'object' for column {0}",

//EX_MSG_NO_OPENING_DATE_IDENTIFIER
                    "Evaluator : getDate()\nOpening date identifier '#' missing",

//EX_MSG_NO_PRM_FOR_COL
                    "TableDefinition : getColumnValue()\nUnable to find accessor 'parameters' for column {0}",

//EX_MSG_NO_SPACE_AFTER_TOKEN
                    "No space after token!",

//EX_MSG_NO_TABLE_DEFINITION
                    "Unable to find TableDefinition for : {0}",

//EX_MSG_OVERFLOW_ERROR
                    "TableData : next()\nOverflow error. No more records available.",

//EX_MSG_PARSEORDERBY
                    "QueryProcessor : parseOrderBy()\nUnable to find colhdr for {0}\nAvailable cols are ... {1}",

//EX_MSG_PARSE_WHERE_ERR
                    "Exception while parsing WHERE Clause!",

//EX_MSG_PRIORITY_FAILED
                    "\nToken : autoAssignPriority()\nUnable to assign PRIORITY to ''{0}''",

//EX_MSG_SETEXTRAOPERATORS
                    "AppDataHandler : setExtraOperators()\nCannot register {0} since it isn''t of type IExtendedOperator",

//EX_MSG_TABLEDATA_NOT_REGISTERED
                    "IntermediateResultSet : Table {0} has been defined; however, data has not been registered",

//EX_MSG_TABLEDATA_REMOVE_NOT_SUPPORTED
                    "TableData : remove()\nTableData.class doesn't support this operation",

//EX_MSG_TABLE_IS_RESISTERED
                    "Attempt to register {0} as table \"{1}\". It is already registered as table \"{2}\".",

//EX_MSG_TABLE_REF_FOUND
                    "QueryProcessor : getJoins()\nFound {0} table refs in a single JOIN",

//EX_MSG_TREE_NOT_OPTIMIZED
                    "TreeStaticFuncs : removeCondition()\nCondition Tree was not optimized correctly earlier",

//EX_MSG_TWO_CONSECUTIVE_NOS
                    "LexicalAnalyser : getTokens()\nTwo consecutive numbers ''{0}'' and ''{1}'' in expression",

//EX_MSG_UNBL_BRACES
                    "Unbalanced Parentheses!",

//EX_MSG_UNBL_KOTES
                    "Unbalanced Quotes!",

//EX_MSG_UNIQUE_FLD
                    "getEquiJoins()\nAll equijoins must contain 2 unique fields; failed for {0}",

//EX_MSG_UNRECOGNIZED_CHARACTER
                    "\nLexicalAnalyser : getTokens()\nUnrecognized character ... ''{0}'' at offset {1} : quote is {2} and {3}",

//EX_MSG_UNRECOGNIZED_OPERATOR
                    "Evaluator : calc()\nUnrecognized operator ''{0}''",

//EX_MSG_WRONG_QRY
                    "Incorrect Query : {0} \nBETWEEN without an AND!",

//ISNULLABLE_NO
                    "NO",

//ISNULLABLE_UNKNOWN
                    "Unknown",

//ISNULLABLE_YES
                    "YES",

//JAVA_CLASS_MSG
                    "JAVA CLASS",

//MSG_MISMATCH_HTCOLS
                    "mismatch; htcolumns is ",

//MSG_NONE
                    "NONE",

//MSG_SCOLHDRS
                    "\n sColHdrs is ",

        }; //end - oaValues[]

        // Passes the finished array to ResourceManager in a single call. After this, the constant
        // values above serve as indices into it.
        setResourceTable(oaValues);

    } //end - init

} //end - class R_appdatasrc
