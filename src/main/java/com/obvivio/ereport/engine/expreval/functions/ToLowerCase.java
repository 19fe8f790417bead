/*
 * Returns the first argument's text in lower case using the default locale, or null when the value
 * is null. The value is cast to String, so an argument that is not a string throws
 * ClassCastException instead of being converted.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Vector;

/**
 * Class ToLowerCase
 */
public class ToLowerCase extends UserDefinedFunction {

    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_SINGLE_STR);
    }

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        Vector v = GetParams();
        String s = (String) ((IExpressionElement)v.elementAt(0)).GetValue();

        return s != null ? new String(s.toLowerCase()) : s;
    }
}
