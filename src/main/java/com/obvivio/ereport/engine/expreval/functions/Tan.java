/*
 * Returns the tangent of its single numeric argument as a Double, read in radians as Math.tan
 * does. A parameter count other than one throws a RuntimeException with a localized message. An
 * argument that is not a number, including null, yields 0 rather than an error.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Class Tan
 */
public class Tan extends UserDefinedFunction {
    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_SINGLE_NUM);
    }

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        Vector v = GetParams();

        if (v.size() != 1) {
            MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_TAN_INVALID_NUMBER_OF_PARAMETERS));
            String sExMsg;
            sExMsg = mf.format(new Object[] { new Integer(v.size()) });
            throw new RuntimeException(sExMsg);
        }

        Object o = v.firstElement();

        if (!(o instanceof IExpressionElement)) {
            return new Double(0);
        }

        o = ((IExpressionElement)o).GetValue();

        if (!(o instanceof Number)) {
            return new Double(0);
        }

        Number n = (Number) o;

        // For an argument of 0.7854 (about pi/4), this gives about 1.0.
        return new Double((n != null) ? Math.tan(n.doubleValue()) : 0);
    }
}
