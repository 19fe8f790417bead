/*
 * Formats a date argument's week number as two digits, an underscore, and the year the week
 * belongs to, using the default calendar and locale. Any argument that is not a java.util.Date
 * gives a localized error message string.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Calendar;
import java.util.Vector;

/**
 * Class WeekOfYear
 */
public class WeekOfYear extends UserDefinedFunction {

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
        Object o = v.elementAt(0);

        o = ((IExpressionElement)o).GetValue();

        if (o instanceof java.util.Date) {
            Calendar gc = Calendar.getInstance();

            gc.setTime((java.util.Date)o);

            int dw = gc.get(Calendar.WEEK_OF_YEAR);
            // Pads single-digit weeks with a leading zero, so week 5 becomes "05".
            String sW =  dw < 10 ? "0" : "";
            sW += String.valueOf(dw);

            // The week-based year is used when the calendar supports it, so a late-December date
            // that falls in week 1 reads 01 followed by the next year rather than its own year.
            return sW + "_" + (gc.isWeekDateSupported() ? gc.getWeekYear() : gc.get(Calendar.YEAR));
        } else {
            return RM.getString(R_functions.ERR_MSG_WEEKOFYEAR_INVALID_ARGUMENT);
        }
    }
}
