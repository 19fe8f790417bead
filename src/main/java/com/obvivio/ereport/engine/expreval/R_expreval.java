/*
 * Supplies this package's message and tag strings as a table indexed by the int constants below;
 * init passes the array to setResourceTable, so each constant must equal the position of its
 * entry.
 */
package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Specialized factory implementation class which provides
 * access to RB resource bundles.  A table
 * containing the populated resource values is loaded.
 */

public class R_expreval extends ResourceManager 
{
	public static final Object RB_SIGNATURE = null;

	/**
	 * Entries 0 to 5 are the two-character unit tags that Expression.getFinalResult compares with
	 * the end of a time offset such as "12MM".
	 */
	public static final transient int EXPR_TAG_DD			= 0;
    public static final transient int EXPR_TAG_HH           = 1;
    public static final transient int EXPR_TAG_MM           = 2;
    public static final transient int EXPR_TAG_MN           = 3;
    public static final transient int EXPR_TAG_SS           = 4;
    public static final transient int EXPR_TAG_YY           = 5;
    public static final transient int EX_MSG_ARITHMETIC_EXPR_CONTAINS_STRING_ELEMENT= 6;
	/**
	 * Entries containing {0} or {1} are MessageFormat patterns; Expression.createTree formats
	 * entry 19 with the name of the unregistered function.
	 */
	public static final transient int EX_MSG_CYCLE_DETECTED = 7;
	public static final transient int EX_MSG_DEREGISTERING_FAILED = 8;
	public static final transient int EX_MSG_DIVIDE_BY_ZERO = 9;
	public static final transient int EX_MSG_FUNCTION_ALREADY_REGISTERED = 10;
	public static final transient int EX_MSG_MISMATCHED_DOUBLEQUOTES = 11;
	public static final transient int EX_MSG_MISMATCHED_PARENTHESIS = 12;
	public static final transient int EX_MSG_MISSING_LEFT_PARENTHESIS = 13;
	public static final transient int EX_MSG_MISSING_PARAMETER = 14;
	public static final transient int EX_MSG_MISSING_RIGHT_PARENTHESIS = 15;
	public static final transient int EX_MSG_NOT_UDF = 16;
	public static final transient int EX_MSG_RESETVALUE_TO_BE_OVERRIDDEN = 17;
	public static final transient int EX_MSG_UDF_EXCEPTION = 18;
	public static final transient int EX_MSG_UDF_NOT_REGISTERED = 19;
	public static final transient int KEY_WRD_THIS = 20;
	public static final transient int EX_MSG_UDF_CLASS_NOT_FOUND=21;
	protected void init()
	{
		// Adding a string means adding a constant whose value is its position here; the inline
		// numbers mark those positions.
		Object[] oaValues = new Object[]{
		/* 0 */ "DD",
		/* 1 */ "HH",
		/* 2*/"MM",
		/* 3 */ "MN",
		/* 4 */ "SS",
		/* 5 */ "YY",
		 /*6*/"Arithmetic expression contains a String element",
		/* 7 */ "CYCLE DETECTED IN {0}",
		/* 8 */ "Function \" {0} \" not registered; deregistering FAILED",
		/* 9 */ "Divide by zero",
		/* 10*/"Function {0} already registered",
		/* 11 */ "Mismatched_double_quotes{0}>>\"<<{1}",
		/* 12 */ "Mismatched Parenthesis",
		/* 13 */ "Missing Left Parenthesis",
		/* 14 */ "Error in Expression : missing parameter",
		/* 15 */ "Missing Right Parenthesis",
		/* 16 */ "\n\t {0} : This class is NOT an instance of UserDefinedFunction",
		/* 17 */ "USER DEFINED FUNCTION + {0} + REQUIRED TO OVERRIDE RestValue()",
		/* 18 */ "Exception in UserDefinedFunction!",
		/* 19 */ "UDF \" {0} \" not registered",
		/* 20 */ "this",
		/*21 */ "Registration of UDF \"{0}\" failed, as the corresponding Class \"{1}\" not found "
			};
			
		setResourceTable(oaValues);
	}
}
