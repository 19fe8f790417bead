/*
 * Returns the length of the first argument's text as a Double, without counting the backslash of
 * any backslash-quote pair. A null value gives 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Vector;

/**
 * Class StrLen
 */
public class StrLen extends UserDefinedFunction {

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
        Object o = ((IExpressionElement)v.elementAt(0)).GetValue();

        if (o != null) {
            // the backslash of each \" is not counted
            int intescapesequence = 0;
            for (int i = 0, len = o.toString().length(); i < len; i++) {

                // Jumps i to the next backslash at or after i. The loop's own i++ then steps past
                // the character that was just checked.
                i = o.toString().indexOf('\\', i);
                if (i == -1) {
                    break;
                }

                if (++i >= len) {
                    break;
                }
                char ch = o.toString().charAt(i);
                if (ch == '"') {
                    intescapesequence++;
                }
            }

            // For the text a\"b (four characters, one backslash-quote pair) this returns 3.0.
            return new Double(o.toString().length() - intescapesequence);
        }

        return new Double(0);
    }
}
