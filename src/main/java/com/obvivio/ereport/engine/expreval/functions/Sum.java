/*
 * Keeps a running numeric total in result and holds the resource bundle RM that the other function
 * classes here reuse. reset seeds the total with any number-constant arguments, and logValue adds
 * the value of each Reference that accepts a logged value. GetValue adds the current values of
 * nested expressions and functions before returning the total as a Double. The total carries
 * across calls until reset or resetValue sets it again.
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
 * Class Sum
 */
public class Sum extends UserDefinedFunction {
    /**
     * Field result
     */
    double result = 0;
    /**
     * Loaded once for the class; the other functions shown copy this reference as Sum.RM, so the
     * bundle named here serves them too.
     */
    static final transient ResourceManager RM
    = ResourceManager.loadResources("com.obvivio.ereport.engine.expreval.functions.R_functions", null);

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
     * @param value
     */
    public void resetValue(Object value) {
        if (value == null) {
            result = 0;
        } else {
            // The value must be a Number; it replaces the running total rather than adding to it.
            result = ((Number)value).doubleValue();
        }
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

            // Only Expression and UserDefinedFunction arguments are added here; number constants
            // are added in reset and references in logValue.
            if (o instanceof Expression || o instanceof UserDefinedFunction) {
                Object v = ((IExpressionElement)o).GetValue();

                if (v != null) {
                    result += ((Number)v).doubleValue();
                }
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
                // Constants are folded into the starting total, so an argument list holding the
                // constant 5 starts from 5 after each reset.
                result += ((Number)((IExpressionElement)o).GetValue()).doubleValue();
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

                // The method returns true if any argument accepted the logged value. Only
                // Reference arguments then add their current value, and a null or non-number value
                // adds nothing.
                if (ie.logValue(Id, Value)) {
                    retval = true;

                    if (ie instanceof Reference) {
                        o = null;
                        if (ie != null && ie instanceof IExpressionElement) {
                            o = ie.GetValue();

                        }

                        if (o != null && o instanceof Number) {
                            result += ((Number)o).doubleValue();
                        }
                    }
                }
            }
        }
        return retval;
    }
}
