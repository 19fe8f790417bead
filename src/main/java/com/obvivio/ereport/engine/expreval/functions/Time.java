/*
 * Parses its first argument as a date string with StaticFuncs.ParseDate and returns a
 * java.sql.Time holding the same instant. A value that is not a string, or text that fails to
 * parse, gives the localized unknown-time-format message instead. Callers therefore get either a
 * Time or a String.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.util.Vector;

/**
 * Class Time
 */
public class Time extends UserDefinedFunction {

    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_TIME);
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

        if (o instanceof String) {
            java.util.Date d = StaticFuncs.ParseDate((String)o);

            if (d != null) {
                // The Time is built from the full millisecond value, so the date part of the
                // parsed instant is kept inside it.
                return new java.sql.Time(d.getTime());
            }
        }

        return RM.getString(R_functions.ERR_MSG_UNKNOWN_TIME_FORMAT);
    }
}
