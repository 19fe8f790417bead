/*
 * Keeps a running sum of squares in result, built up the same way as Sum. reset seeds it with the
 * squares of number-constant arguments, and logValue adds the square of each logged Reference's
 * numeric value. GetValue adds the squares of nested expression and function values, then returns
 * the total as a Double. The two resetValue overloads either clear the total or replace it with a
 * given number.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.Expression;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.NumberConstant;
import com.obvivio.ereport.engine.expreval.Reference;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Enumeration;

/**
 * Class SumSQ
 *
 */
public class SumSQ extends UserDefinedFunction {
    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Field result
     */
    double result = 0;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_MULTIPLE_NUM);
    }

    /**
     * Method resetValue
     *
     */
    public void resetValue() {
        // Clears the total without re-adding the constant arguments, unlike reset.
        result = 0;
    }

    /**
     * Process GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        Enumeration e = GetParams().elements();

        while (e.hasMoreElements()) {
            Object o = e.nextElement();

            if (o instanceof Expression || o instanceof UserDefinedFunction) {
                // Each value is squared with Math.pow, so arguments 3 and -4 add 9 and 16. The
                // cast needs every nested element to yield a Number here.
                result +=
                    Math.pow(
                        ((Number)((IExpressionElement)o).GetValue())
                            .doubleValue(),
                        2);
            }
        }

        return new Double(result);
    }

    /**
     * Method reset
     *
     */
    public void reset() {
        super.reset();

        result = 0;

        Enumeration e = GetParams().elements();

        while (e.hasMoreElements()) {
            Object o = e.nextElement();

            if (o instanceof NumberConstant) {
                // A constant argument of 2 puts 4 into the starting total after each reset.
                result +=
                    Math.pow(
                        ((Number)((IExpressionElement)o).GetValue())
                            .doubleValue(),
                        2);
            }
        }
    }

    /**
     * Method logValue
     *
     * @param Id
     * @param Value
     *
     * @return boolean
     */
    public boolean logValue(String Id, Object Value) {
        boolean retval = false;

        Enumeration e = GetParams().elements();

        while (e.hasMoreElements()) {
            Object o = e.nextElement();

            if (o instanceof IExpression) {
                IExpression ie = (IExpression)o;

                if (ie.logValue(Id, Value)) {
                    retval = true;

                    // Only Reference arguments add to the total, and the value is squared, so a
                    // logged field value of 1.5 adds 2.25. Values that are not numbers are
                    // ignored.
                    if (ie instanceof Reference
                        && ie instanceof IExpressionElement) {
                        o = ((IExpressionElement)ie).GetValue();

                        if (o instanceof Number) {
                            Number n = (Number)o;

                            if (n != null) {
                                result += Math.pow(n.doubleValue(), 2);
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Method resetValue
     *
     * @param value
     */
    public void resetValue(Object value)
    {
        if (value == null)
        {
          result = 0;
        }
        else
        {
          // Replaces the running total with the given value, which must be a Number; null clears
          // it instead.
          result = ((Number) value).doubleValue();
        }
    }

}
