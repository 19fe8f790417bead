/*
 * Returns the hyperbolic tangent of its single numeric argument as a Double, using Math.tanh.
 * Exactly one argument is required, and a wrong count throws a RuntimeException with a localized
 * message. An argument that is not a number, including null, gives 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Class TanH
 */
public class TanH extends UserDefinedFunction {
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
            MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_TANH_INVALID_NUMBER_OF_PARAMETERS));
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

        if (n == null) {
            return new Double(0);
        }

        // The result stays within -1 to 1 and saturates quickly: for d = 20 it rounds to 1.0 in
        // double precision.
        double d = n.doubleValue();

        // Hyperbolic tangent. For d = 1 this is (2.718 - 0.368) /
        // (2.718 + 0.368), about 0.7616.
        return new Double(
            Math.tanh(d));
    }
}
