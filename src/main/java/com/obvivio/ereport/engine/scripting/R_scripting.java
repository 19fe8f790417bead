/*
 * Resource table of parser and evaluator error messages. Each int constant is the position of its
 * message in the array passed to setResourceTable, so the constants and the array order must
 * change together.
 */
package com.obvivio.ereport.engine.scripting;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Holds JCOS Parser specific ResourceBundle objects
 * 
 */
public class R_scripting extends ResourceManager {
    // Signature for ResourceBundle resolving
    public static final Object RB_SIGNATURE = null;
    /**
     * Indices 0 to 11 match the twelve array entries in init one to one; a new message means
     * appending to both or renumbering every constant after it.
     */
    public static final transient int ACJ_PARSE_ERROR_INCOMPLETE_UDF = 0;
    public static final transient int ACJ_PARSE_ERROR_UNTERMINATED_DATE_TIME = 1;
    public static final transient int ACJ_PARSE_ERROR_UNTERMINATED_STRING = 2;
    public static final transient int ERR_DATATYPE_MISMATCH = 3;
    public static final transient int ERR_ILLEGAL_CHAR_IN_NUMBER = 4;
    public static final transient int ERR_ILLEGAL_USE_OF_ARITH_OPTS = 5;
    public static final transient int ERR_INVALID_BOOLEAN = 6;
    public static final transient int ERR_INVALID_CHAR = 7;
    public static final transient int ERR_OPERATOR_NOT_DEFINED_FOR = 8;
    public static final transient int ERR_POSSIBLE_ERROR_IN_INPUT = 9;
    public static final transient int ERR_SEMANTIC_ERROR_WHILE_EVALUATING_EXPR = 10;
    public static final transient int ERR_STACK_UNDERFLOW = 11;

    protected void init() {
        // Entries containing {0}, {1} or {2} are patterns with argument placeholders:
        // ERR_OPERATOR_NOT_DEFINED_FOR takes three arguments,
        // ERR_SEMANTIC_ERROR_WHILE_EVALUATING_EXPR two, and ERR_ILLEGAL_CHAR_IN_NUMBER and
        // ERR_INVALID_CHAR one each. The last entry, index 11, is the underflow text Stack
        // reports.
        Object[] oaValues = new Object[] { "Parse error: incomplete User Defined Function (UDF)",
                "Parse error: unterminated date or time", "Parse error: unterminated string",
                "Data Type Mismatch. Ensure that all operands in the script expression are of the same data type.",
                "Illegal character in number {0}",
                "Incorrect use of arithmetic operators on non-numeric values in the conditional formatting script.",
                "The script expression does not evaluate to a Boolean(true/false) value.",
                "Parse error: Invalid character {0} encountered", "Operator {0} not defined for operands {1} and {2}",
                "There is an error in one or more of the conditional formatting scripts. Please check the expressions.",
                "Semantic error while evaluating the expression {0} {1}", "UnderFlow", };
        setResourceTable(oaValues);
    }
}
