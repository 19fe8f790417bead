/*
 * Returns part of the first argument's text, taking the second argument as a zero-based start
 * index and the third as a length, both truncated to int. Exactly three arguments are required, or
 * a RuntimeException with a localized message is thrown. A null or empty text gives an empty
 * string, and a start or length that is not a number gives Double 0 instead of a string.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Class SubString
 */
public class SubString extends UserDefinedFunction {

    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_SUBSTRING);
    }

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        Vector v = GetParams();

        if (v.size() != 3) {
            MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_SUBSTRING_INVALID_NUMBER_OF_PARAMETERS));
            String sExMsg;
            sExMsg = mf.format(new Object[] { new Integer(v.size()) });
            throw new RuntimeException(sExMsg);
        }

        Object o = ((IExpressionElement)v.elementAt(0)).GetValue();

        if (o == null) {
            return "";
        }

        String s = o.toString();

        if (s.length() == 0) {
            return "";
        }

        Object o1 = v.elementAt(1);
        if (!(o1 instanceof IExpressionElement)) {
            return new Double(0);
        }

        o1 = ((IExpressionElement)o1).GetValue();

        if (!(o1 instanceof Number)) {
            return new Double(0);
        }

        Object o2 = v.elementAt(2);

        if (!(o2 instanceof IExpressionElement)) {
            return new Double(0);
        }

        o2 = ((IExpressionElement)o2).GetValue();

        if (!(o2 instanceof Number)) {
            return new Double(0);
        }

        Number n1 = (Number) o1;
        Number n2 = (Number) o2;

        if (n1 == null || n2 == null) {
            return RM.getString(R_functions.ERR_MSG_SUBSTRING_NULL_PARAMS);
        }

        int i = n1.intValue();
        int j = n2.intValue();

        // When the range fits, the result is length characters from start: for "report", start 1
        // and length 3 give "epo".
        if (i + j <= s.length()) {
            return s.substring(i, j + i);
        } else {
            // Otherwise the range runs past the end, so the tail from start is returned: start 4
            // and length 5 on "report" give "rt". A start at or past the end gives an empty
            // string.
            if (i < s.length()) {
                return s.substring(i);
            }

            return "";
        }
    }
}
