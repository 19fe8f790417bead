/*
 * Holds the text used by the expression functions. Each public int constant is an index into a
 * string table, and init() fills that table through setResourceTable with 85 strings, in the same
 * order as the constants. The function classes fetch text by passing one of these constants to
 * getString on their shared ResourceManager field RM. Patterns that carry {0} or {1} are then
 * filled in with MessageFormat, as SQRT, Sin and SinH do with the argument count they received.
 * The entries cover day names, debug and error messages, exception messages for wrong argument
 * counts, date format tags, and the syntax hints that getSyntax returns.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Subclasses ResourceManager only to supply its string table; nothing in this class calls init
 * itself. The constants are compile-time int values from 0 through 84, so Java inlines them into
 * every class that uses them, and renumbering one means rebuilding all callers. To add a string,
 * append it to the end of the array and declare the next number, 85. Inserting it in the middle
 * would shift every later position, so each later constant would fetch the wrong text.
 */
public class R_functions extends ResourceManager
{
	//----------------------------------------------------------------------------
	// The following section of code is designed to "link" this class to a compiled
	// RBundle in order to make use of this code in a locale-sensitive way.

	/** The signature of the ResourceBundle */
	public static final Object RB_SIGNATURE = null;

	//----------------------------------------------------------------------------
	/** "ManyStaticValues" */
	public static final transient int AXIS_PARAM_VAL_MANY_STATIC_VALS = 0;
	//----------------------------------------------------------------------------
	/** "OneChangingValue" */
	public static final transient int AXIS_PARAM_VAL_ONE_CHANGING_VAL = 1;
	//----------------------------------------------------------------------------
	/** "Thursday" */
	public static final transient int DAY_NAME_FIFTH_DAY_OF_WEEK = 2;
	//----------------------------------------------------------------------------
	/** "Sunday" */
	public static final transient int DAY_NAME_FIRST_DAY_OF_WEEK = 3;
	//----------------------------------------------------------------------------
	/** "Wednesday" */
	public static final transient int DAY_NAME_FOURTH_DAY_OF_WEEK = 4;
	//----------------------------------------------------------------------------
	/** "Monday" */
	public static final transient int DAY_NAME_SECOND_DAY_OF_WEEK = 5;
	//----------------------------------------------------------------------------
	/** "Saturday" */
	public static final transient int DAY_NAME_SEVENTH_DAY_OF_WEEK = 6;
	//----------------------------------------------------------------------------
	/** "Friday" */
	public static final transient int DAY_NAME_SIXTH_DAY_OF_WEEK = 7;
	//----------------------------------------------------------------------------
	/** "Tuesday" */
	public static final transient int DAY_NAME_THIRD_DAY_OF_WEEK = 8;
	//----------------------------------------------------------------------------
	/** "AVERAGE TO BE IMPLEMENTED" */
	public static final transient int DBG_MSG_AVERAGE_TO_BE_IMPLEMENTED = 9;
	//----------------------------------------------------------------------------
	/** "Invalid date" */
	public static final transient int DBG_MSG_INVALID_DATE = 10;
	//----------------------------------------------------------------------------
	/** "fixstringlength: error" */
	public static final transient int ERR_MSG_FIXEDSTRINGLENGTH = 11;
	//----------------------------------------------------------------------------
	/** " {0} FormatError : {1}" */
	public static final transient int ERR_MSG_FORMAT_FORMATERROR = 12;
	//----------------------------------------------------------------------------
	/** "Year: Invalid DataType in argument :{0} : {1}" */
	public static final transient int ERR_MSG_INVALID_YEAR_ARGUMENT = 13;
	//----------------------------------------------------------------------------
	/** "substring: null params" */
	public static final transient int ERR_MSG_SUBSTRING_NULL_PARAMS = 14;
	//----------------------------------------------------------------------------
	/** "Unknown Time Format" */
	public static final transient int ERR_MSG_UNKNOWN_TIME_FORMAT = 15;
	//----------------------------------------------------------------------------
	/** "Invalid argument for WeekOfYear()" */
	public static final transient int ERR_MSG_WEEKOFYEAR_INVALID_ARGUMENT = 16;
	//----------------------------------------------------------------------------
	/** "abs: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ABS_INVALID_NUMBER_OF_PARAMETERS = 17;
	//----------------------------------------------------------------------------
	/** "acosh: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ACOSH_INVALID_NUMBER_OF_PARAMETERS = 18;
	//----------------------------------------------------------------------------
	/** "acosh :Value less 0" */
	public static final transient int EX_MSG_ACOSH_VALUE_LESS_THAN_ZERO = 19;
	//----------------------------------------------------------------------------
	/** "acos: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ACOS_INVALID_NUMBER_OF_PARAMETERS = 20;
	//----------------------------------------------------------------------------
	/** "asinh: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ASINH_INVALID_NUMBER_OF_PARAMETERS = 21;
	//----------------------------------------------------------------------------
	/** "asin: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ASIN_INVALID_NUMBER_OF_PARAMETERS = 22;
	//----------------------------------------------------------------------------
	/** "atan2: Expects 2 parameters; received {0}" */
	public static final transient int EX_MSG_ATAN2_INVALID_NUMBER_OF_PARAMETERS = 23;
	//----------------------------------------------------------------------------
	/** "atanh: {0}" */
	public static final transient int EX_MSG_ATANH = 24;
	//----------------------------------------------------------------------------
	/** "atanh: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ATANH_INVALID_NUMBER_OF_PARAMETERS = 25;
	//----------------------------------------------------------------------------
	/** "atan: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ATAN_INVALID_NUMBER_OF_PARAMETERS = 26;
	//----------------------------------------------------------------------------
	/** "AveDev : Expected Number; received {0}" */
	public static final transient int EX_MSG_AVEDEV_INVALID_ARGUMENT_TYPE = 27;
	//----------------------------------------------------------------------------
	/** "ceiling: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_CEILING_INVALID_NUMBER_OF_PARAMETERS = 28;
	//----------------------------------------------------------------------------
	/** "cosh: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_COSH_INVALID_NUMBER_OF_PARAMETERS = 29;
	//----------------------------------------------------------------------------
	/** "cos: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_COS_INVALID_NUMBER_OF_PARAMETERS = 30;
	//----------------------------------------------------------------------------
	/** "cot: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_COT_INVALID_NUMBER_OF_PARAMETERS = 31;
	//----------------------------------------------------------------------------
	/** "This type of data {0} is not defined in chart module" */
	public static final transient int EX_MSG_DATA_TYPE_NOT_DEFINED_IN_CHART_MODULE = 32;
	//----------------------------------------------------------------------------
	/** "datetime: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_DATETIME_INVALID_NUMBER_OF_PARAMETERS = 33;
	//----------------------------------------------------------------------------
	/** "datetime: invalid parameter {0}" */
	public static final transient int EX_MSG_DATETIME_PARAMETER_TYPE = 34;
	//----------------------------------------------------------------------------
	/** "date: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_DATE_INVALID_NUMBER_OF_PARAMETERS = 35;
	//----------------------------------------------------------------------------
	/** "date: Invalid Param" */
	public static final transient int EX_MSG_DATE_INVALID_PARAMETER = 36;
	//----------------------------------------------------------------------------
	/** "DayOfWeek : invalid argument type" */
	public static final transient int EX_MSG_DAYOFWEEK_INVALID_ARGUMENT_TYPE = 37;
	//----------------------------------------------------------------------------
	/** "dayofweek: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_DAYOFWEEK_INVALID_NUMBER_OF_PARAMETERS = 38;
	//----------------------------------------------------------------------------
	/** "degrees: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_DEGREES_INVALID_NUMBER_OF_PARAMETERS = 39;
	//----------------------------------------------------------------------------
	/** "Error in chart definition {0}" */
	public static final transient int EX_MSG_ERROR_IN_CHART_DEFINITION = 40;
	//----------------------------------------------------------------------------
	/** "exp: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_EXP_INVALID_NUMBER_OF_PARAMETERS = 41;
	//----------------------------------------------------------------------------
	/** "fact: Expected natural no; received {0}" */
	public static final transient int EX_MSG_FACT_INVALID_ARGUMENT_TYPE = 42;
	//----------------------------------------------------------------------------
	/** "fact: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_FACT_INVALID_NUMBER_OF_PARAMETERS = 43;
	//----------------------------------------------------------------------------
	/** "fixstringlength: Expects 2 parameters; received {0}" */
	public static final transient int EX_MSG_FIXEDSTRINGLENGTH_INVALID_NUMBER_OF_PARAMETERS = 44;
	//----------------------------------------------------------------------------
	/** "floor: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_FLOOR_INVALID_NUMBER_OF_PARAMETERS = 45;
	//----------------------------------------------------------------------------
	/** "format: Expects 2 parameters; received {0}" */
	public static final transient int EX_MSG_FORMAT_INVALID_NUMBER_OF_PARAMETERS = 46;
	//----------------------------------------------------------------------------
	/** "Invalid Month" */
	public static final transient int EX_MSG_INVALID_MONTH = 47;
	//----------------------------------------------------------------------------
	/** "ln: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_LN_INVALID_NUMBER_OF_PARAMETERS = 48;
	//----------------------------------------------------------------------------
	/** "monthstring: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_MONTHSTRING_INVALID_NUMBER_OF_PARAMETERS = 49;
	//----------------------------------------------------------------------------
	/** "Month : Invalid DataType in argument : {0} : {1}" */
	public static final transient int EX_MSG_MONTH_INVALID_PARAMETER = 50;
	//----------------------------------------------------------------------------
	/** "\n\tOutParam : Expected 2 parameters; received {0}" */
	public static final transient int EX_MSG_OUTPARAM_INVALID_NUMBER_OF_PARAMETERS = 51;
	//----------------------------------------------------------------------------
	/** "N/A" */
	public static final transient int EX_MSG_OUTPARAM_NA_VALUE = 52;
	//----------------------------------------------------------------------------
	/** "pow: Expects 2 parameters; received {0}" */
	public static final transient int EX_MSG_POW_INVALID_NUMBER_OF_PARAMETERS = 53;
	//----------------------------------------------------------------------------
	/** "radians: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_RADIANS_INVALID_NUMBER_OF_PARAMETERS = 54;
	//----------------------------------------------------------------------------
	/** "round: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_ROUND_INVALID_NUMBER_OF_PARAMETERS = 55;
	//----------------------------------------------------------------------------
	/** "sinh: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_SINH_INVALID_NUMBER_OF_PARAMETERS = 56;
	//----------------------------------------------------------------------------
	/** "sin: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_SIN_INVALID_NUMBER_OF_PARAMETERS = 57;
	//----------------------------------------------------------------------------
	/** "sqrt: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_SQRT_INVALID_NUMBER_OF_PARAMETERS = 58;
	//----------------------------------------------------------------------------
	/** "\n\tStoredProc : Input parameter missing at param index = {0}" */
	public static final transient int EX_MSG_STOREDPROC_INPUT_PARAM_MISSING_AT = 59;
	//----------------------------------------------------------------------------
	/** "\n\tStoredProc : Expected 3 or 4 parameters; received {0}" */
	public static final transient int EX_MSG_STOREDPROC_INVALID_NUMBER_OF_PARAMETERS = 60;
	//----------------------------------------------------------------------------
	/** "\n\tStoredProc : Internal error; mismatch in parameter count; found {0} instead of {1}" */
	public static final transient int EX_MSG_STOREDPROC_MISMATCHED_PARAM_COUNT = 61;
	//----------------------------------------------------------------------------
	/** "\n\tStoredProc : Internal error; param types array is null for ({0})" */
	public static final transient int EX_MSG_STOREDPROC_NULL_PARAM_TYPE = 62;
	//----------------------------------------------------------------------------
	/** "\n\tStoredProc : This datasource does not support Stored Procedures" */
	public static final transient int EX_MSG_STOREDPROC_STORED_PROCEDURE_NOT_SUPPORTED = 63;
	//----------------------------------------------------------------------------
	/** "\n\tStoredProc : Too many input parameters specs at param index = {0}" */
	public static final transient int EX_MSG_STOREDPROC_TOO_MANY_PARAMS_AT = 64;
	//----------------------------------------------------------------------------
	/** "substring: Expects 3 parameters; received {0}" */
	public static final transient int EX_MSG_SUBSTRING_INVALID_NUMBER_OF_PARAMETERS = 65;
	//----------------------------------------------------------------------------
	/** "tanh: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_TANH_INVALID_NUMBER_OF_PARAMETERS = 66;
	//----------------------------------------------------------------------------
	/** "tan: Expects 1 parameter; received {0}" */
	public static final transient int EX_MSG_TAN_INVALID_NUMBER_OF_PARAMETERS = 67;
	//----------------------------------------------------------------------------
	/** "Unknown DateTime Format" */
	public static final transient int EX_MSG_UNKNOWN_DATETIME_FORMAT = 68;
	//----------------------------------------------------------------------------
	/** "Unknown Date Format" */
	public static final transient int EX_MSG_UNKNOWN_DATE_FORMAT = 69;
	//----------------------------------------------------------------------------
	/** "MMMM" */
	public static final transient int MONTH_TAG_MMMM = 70;
	//----------------------------------------------------------------------------
	/** "yyyy" */
	public static final transient int YEAR_TAG_YYYY = 71;
	//----------------------------------------------------------------------------
	/** "num" */
	public static final transient int SYN_SINGLE_NUM = 72;
	//----------------------------------------------------------------------------
	/** "num1, num2, num3..." */
	public static final transient int SYN_MULTIPLE_NUM = 73;
	//----------------------------------------------------------------------------
	/** "obj" */
	public static final transient int SYN_SINGLE_OBJ = 74;
	//----------------------------------------------------------------------------
	/** "str" */
	public static final transient int SYN_SINGLE_STR = 75;
	//----------------------------------------------------------------------------
	/** "str1, str2, str3..." */
	public static final transient int SYN_MULTIPLE_STR = 76;
	//----------------------------------------------------------------------------
	/** "dtDate" */
	public static final transient int SYN_SINGLE_DATE = 77;
	//----------------------------------------------------------------------------
	/** "str, numLength" */
	public static final transient int SYN_FIXSTRINGLENGTH = 78;
	//----------------------------------------------------------------------------
	/** "obj, strFormat" */
	public static final transient int SYN_FORMAT = 79;
	//----------------------------------------------------------------------------
	/** "[dtDate][numOfMonth]" */
	public static final transient int SYN_MONTHSTRING = 80;
	//----------------------------------------------------------------------------
	/** "num, numPower" */
	public static final transient int SYN_POW = 81;
	//----------------------------------------------------------------------------
	/** "[strDate][dtDate]" */
	public static final transient int SYN_QUARTER = 82;
	//----------------------------------------------------------------------------
	/** "str, numStartIndex, numLength" */
	public static final transient int SYN_SUBSTRING = 83;
	//----------------------------------------------------------------------------
	/** "strDateTime" */
	public static final transient int SYN_TIME = 84;
	//----------------------------------------------------------------------------

	/**
	 * Perform initialization specific to this class (namely, load strings 
	 * into our String table).
	 */
	protected void init()
	{
		// Array order is the contract: element N must be the text for the constant whose value is
		// N, as the trailing index comments record. For example,
		// EX_MSG_SQRT_INVALID_NUMBER_OF_PARAMETERS is 58, so it yields the sqrt pattern. Each
		// constant's Javadoc repeats its string, so editing a text means changing both places.
		// MessageFormat treats braces and single quotes specially, so a new pattern with {n}
		// placeholders needs any apostrophe escaped. The trailing comma after the last entry is
		// legal Java and adds no element.
		final Object oaValues[] = {
			"ManyStaticValues", // 0
			"OneChangingValue", // 1
			"Thursday", // 2
			"Sunday", // 3
			"Wednesday", // 4
			"Monday", // 5
			"Saturday", // 6
			"Friday", // 7
			"Tuesday", // 8
			"AVERAGE TO BE IMPLEMENTED", // 9
			"Invalid date", // 10
			"fixstringlength: error", // 11
			" {0} FormatError : {1}", // 12
			"Year: Invalid DataType in argument :{0} : {1}", // 13
			"substring: null params", // 14
			"Unknown Time Format", // 15
			"Invalid argument for WeekOfYear()", // 16
			"abs: Expects 1 parameter; received {0}", // 17
			"acosh: Expects 1 parameter; received {0}", // 18
			"acosh :Value less 0", // 19
			"acos: Expects 1 parameter; received {0}", // 20
			"asinh: Expects 1 parameter; received {0}", // 21
			"asin: Expects 1 parameter; received {0}", // 22
			"atan2: Expects 2 parameters; received {0}", // 23
			"atanh: {0}", // 24
			"atanh: Expects 1 parameter; received {0}", // 25
			"atan: Expects 1 parameter; received {0}", // 26
			"AveDev : Expected Number; received {0}", // 27
			"ceiling: Expects 1 parameter; received {0}", // 28
			"cosh: Expects 1 parameter; received {0}", // 29
			"cos: Expects 1 parameter; received {0}", // 30
			"cot: Expects 1 parameter; received {0}", // 31
			"This type of data {0} is not defined in chart module", // 32
			"datetime: Expects 1 parameter; received {0}", // 33
			"datetime: invalid parameter {0}", // 34
			"date: Expects 1 parameter; received {0}", // 35
			"date: Invalid Param", // 36
			"DayOfWeek : invalid argument type", // 37
			"dayofweek: Expects 1 parameter; received {0}", // 38
			"degrees: Expects 1 parameter; received {0}", // 39
			"Error in chart definition {0}", // 40
			"exp: Expects 1 parameter; received {0}", // 41
			"fact: Expected natural no; received {0}", // 42
			"fact: Expects 1 parameter; received {0}", // 43
			"fixstringlength: Expects 2 parameters; received {0}", // 44
			"floor: Expects 1 parameter; received {0}", // 45
			"format: Expects 2 parameters; received {0}", // 46
			"Invalid Month", // 47
			"ln: Expects 1 parameter; received {0}", // 48
			"monthstring: Expects 1 parameter; received {0}", // 49
			"Month : Invalid DataType in argument : {0} : {1}", // 50
			"\n\tOutParam : Expected 2 parameters; received {0}", // 51
			"N/A", // 52
			"pow: Expects 2 parameters; received {0}", // 53
			"radians: Expects 1 parameter; received {0}", // 54
			"round: Expects 1 parameter; received {0}", // 55
			"sinh: Expects 1 parameter; received {0}", // 56
			"sin: Expects 1 parameter; received {0}", // 57
			"sqrt: Expects 1 parameter; received {0}", // 58
			"\n\tStoredProc : Input parameter missing at param index = {0}", // 59
			"\n\tStoredProc : Expected 3 or 4 parameters; received {0}", // 60
			"\n\tStoredProc : Internal error; mismatch in parameter count; found {0} instead of {1}", // 61
			"\n\tStoredProc : Internal error; param types array is null for ({0})", // 62
			"\n\tStoredProc : This datasource does not support Stored Procedures", // 63
			"\n\tStoredProc : Too many input parameters specs at param index = {0}", // 64
			"substring: Expects 3 parameters; received {0}", // 65
			"tanh: Expects 1 parameter; received {0}", // 66
			"tan: Expects 1 parameter; received {0}", // 67
			"Unknown DateTime Format", // 68
			"Unknown Date Format", // 69
			"MMMM", // 70
			"yyyy", // 71
			"num", // 72
			"num1, num2, num3...", // 73
			"obj", // 74
			"str", // 75
			"str1, str2, str3...", // 76
			"dtDate", // 77
			"str, numLength", // 78
			"obj, strFormat", // 79
			"[dtDate][numOfMonth]", // 80
			"num, numPower", // 81
			"[strDate][dtDate]", // 82
			"str, numStartIndex, numLength", // 83
			"strDateTime", // 84
		}; // <-- String table initializer

		// Populate our String table with the above-initialized list.
		setResourceTable(oaValues);
	} // <-- method

} // <-- class
