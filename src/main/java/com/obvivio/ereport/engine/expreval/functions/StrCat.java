/*
 * Concatenates the values of all its arguments into one string, in parameter order, skipping null
 * values. Each string value first passes through handleBackSlash, which strips the backslash from
 * every backslash-quote pair.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Vector;

/**
 * Class StrCat
 */
public class StrCat extends UserDefinedFunction {
    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_MULTIPLE_STR);
    }

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        Vector v = GetParams();
        // Starts empty, so a call with no arguments or only null values yields an empty string
        // rather than null.
        String retval = "";

        for (int i = 0; i < v.size(); i++) {
            Object o = ((IExpressionElement) v.elementAt(i)).GetValue();

            if (o != null) {
                o = handleBackSlash(o);
                retval = retval + String.valueOf(o);
            }
        }

        return retval;
    }

    // removes the backslash of each \" sequence
    private Object handleBackSlash(Object oText) {
        String sText = "";

        if (oText instanceof String) {

            sText = (String) oText;

            // handle \"
            while (sText.indexOf("\\\"") != -1) {
                int iLoc = sText.indexOf("\\\"");

                // Removes only the backslash at iLoc and keeps the quote, so the text a\"b becomes
                // a"b. Each pass rescans from the start, so several backslashes before a quote are
                // removed one per pass.
                sText = sText.substring(0, iLoc) + sText.substring(iLoc + 1);
            }

            return sText;
        }
        else {
            return oText;
        }
    }
}
