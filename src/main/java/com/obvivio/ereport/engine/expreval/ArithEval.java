package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.NULL;

import java.util.Vector;

/**
 * This class has one method:
 * 		  Object evaluate(Vector v)
 * Given a Vector of Strings and Numbers representing an arithmetic
 * expression, the method performs the arithmetic calculation and returns
 * the value of the expression.
 */

public class ArithEval {

    /**
     * Shared by every evaluation: when nonzero, non-empty String terms left at the final sum are
     * skipped instead of raising an error.
     */
    public static int ignorestring = 0;
    private static final transient ResourceManager RM = ExprEvaluator.RM;

    /**
     * Given a Vector of Strings and Numbers representing an arithmetic
     * expression, performs the calculation and returns a Double holding its
     * value. A single-element vector is returned as its only element.
     */

    static Object evaluate(Vector v) {
        v.trimToSize();
        // A single element is returned as given, even a String or NULL, without conversion to
        // Double.
        if (v.size() == 1) {
            Object o = v.elementAt(0);
            return o;
        }

        // All rewriting happens on a copy, so the caller's vector keeps its tokens.
        Vector tempv = (Vector) v.clone();
        // Every "+" is dropped; addition is implicit because the terms left at the end are summed.
        // For example, [2, "+", 3] becomes [2, 3], which sums to 5.
        while (tempv.removeElement("+")) {
            // deliberately empty
        }
        tempv.trimToSize();

        for (int k = 0; k < tempv.size(); k++) {
            Object o = tempv.elementAt(k);
            if (o instanceof String) {
                String temp = (String) o;
                if (temp.equals("")) {
                    tempv.setElementAt(new Double(0), k);
                }
            }
        }

        // fold each "-" into a negation of the following operand
        int j;
        // A "-" followed by a number turns that number negative, so [5, "-", 3] becomes [5, -3.0],
        // which sums to 2. A "-" followed by another "-" is dropped with it.
        while ((j = tempv.indexOf("-")) >= 0) {

            // A trailing "-" has no operand to negate.
            if (j == tempv.size() - 1) {
                RuntimeException e = new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_PARAMETER));
                throw e;
            }

            Object o = tempv.elementAt(j + 1);
            if (o instanceof String) {
                String temp = (String) o;
                if (temp.equals("-")) {
                    tempv.removeElementAt(j + 1);
                    tempv.removeElementAt(j);
                    tempv.trimToSize();
                } else {
                    return v.elementAt(0);
                }
            } else if (o instanceof Number) {
                double d = (((Number) o).doubleValue());
                d = 0 - d;
                tempv.setElementAt(new Double(d), j + 1);
                tempv.removeElementAt(j);
                tempv.trimToSize();
            } else {
                // An operand that is neither String nor Number ends evaluation and returns the
                // caller's first element unevaluated.
                return v.elementAt(0);
            }
        }

        // apply "/", "%" and "*" left to right; the remaining terms are summed below
        String lookfor = "/";
        // The three share one precedence, so each pass applies the leftmost of them: lookfor
        // finds one, and any of the three further left goes first. For example, 3*4%5 gives 2,
        // because 3*4 is computed before the modulo.
        while (true) {
            int i = -1;
            i = tempv.indexOf(lookfor);
            for (int k = 0; k < i; k++) {
                if ("/".equals(tempv.elementAt(k)) || "%".equals(tempv.elementAt(k)) || "*".equals(tempv.elementAt(k))) {
                    i = k;
                    break;
                }
            }
            if (i == -1) {
                char c = (lookfor.charAt(0));
                if (c == '/') {
                    lookfor = "%";
                    continue;
                } else if (c == '%') {
                    lookfor = "*";
                    continue;
                } else if (c == '*') {
                    break;
                }
            } else {
                Object temp1 = tempv.elementAt(i - 1);
                Object temp2 = tempv.elementAt(i + 1);

                if (temp1.toString().equals("")) {
                    temp1 = new Double(0);
                }

                if (temp2.toString().equals("")) {
                    temp2 = new Double(0);
                }

                // A non-numeric operand stops evaluation and returns the first working element as
                // it is.
                if (!(temp1 instanceof Number))
                    return tempv.elementAt(0);
                if (!(temp2 instanceof Number))
                    return tempv.elementAt(0);

                double a, b;
                a = ((Number) temp1).doubleValue();
                b = ((Number) temp2).doubleValue();

                double result = 0;

                char c = (tempv.elementAt(i).toString().charAt(0));
                switch (c) {
                    case '-': //subtract
                        result = a - b;
                        break;

                    case '+': //addition
                        result = a + b;
                        break;

                    case '*': //multiplication
                        result = a * b;
                        break;

                    case '/': //division
                        // Double arithmetic: a zero divisor yields Infinity or NaN rather than an
                        // exception.
                        result = a / b;
                        break;

                    case '%': //mod
                        result = a % b;
                        break;

                } //end of switch
                // The result takes the operator's slot. The right operand is removed before the
                // left one so that index i+1 is still correct.
                tempv.setElementAt(new Double(result), i);
                tempv.removeElementAt(i + 1);
                tempv.removeElementAt(i - 1);
                tempv.trimToSize();
            }
        }

        double retval = 0;
        for (int i = 0; i < tempv.size(); i++) {
            Object o = tempv.elementAt(i);
            // NULL terms add nothing to the sum.
            if (o instanceof NULL) continue;
            if (o instanceof String) {

                if (!o.toString().equals("") && ignorestring == 0) {
                    throw new RuntimeException(RM.getString(R_expreval.EX_MSG_ARITHMETIC_EXPR_CONTAINS_STRING_ELEMENT));
                }

            } else {
                retval = retval + ((Number) o).doubleValue();
            }
        }
        return new Double(retval);
    }

}
