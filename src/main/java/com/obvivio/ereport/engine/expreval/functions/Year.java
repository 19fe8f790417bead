/*
 * Returns the year of a date argument as a Double. It formats the date with StaticFuncs.Format
 * using the localized year pattern, then parses that text back as a number. Any other value yields
 * a localized error message naming the value and its class.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Class Year
 */
public class Year extends UserDefinedFunction {

    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_SINGLE_DATE);
    }

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        Vector v = GetParams();
        IExpressionElement e = (IExpressionElement) v.elementAt(0);
        Object o = e.GetValue();

        if (o instanceof java.util.Date) {
            // The Double(String) constructor parses the formatted text, so the localized year
            // pattern must produce digits only.
            return new Double((String)StaticFuncs.Format(o, RM.getString(R_functions.YEAR_TAG_YYYY)));
        }

        MessageFormat mf = new MessageFormat(RM.getString(R_functions.ERR_MSG_INVALID_YEAR_ARGUMENT));
        // Calls toString on the argument, so this path needs a non-null value.
        String sErrMsg = mf.format(new Object[] {o.toString(),
                o.getClass().getName()});
        return sErrMsg;
    }
}
