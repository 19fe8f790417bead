/*
 * Computes the sample variance of its arguments by running three helper aggregates, a Sum, a Count
 * and a SumSQ, over the same parameter list. initValue must run first, since it creates the
 * helpers that reset, logValue and setDefaultSection use. Those three methods then forward to
 * every helper so the helpers stay in step. GetValue combines their totals as (sum of squares - n
 * * mean^2) / (n - 1).
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Vector;

/**
 * Class Var
 */
public class Var extends UserDefinedFunction {

    private static final transient ResourceManager RM = Sum.RM;

    Sum         sum;
    Count       count;
    SumSQ       sumSquare;

    /**
     * Method getSyntax
     *
     * @return String
     */
    public String getSyntax() {
        return RM.getString(R_functions.SYN_MULTIPLE_NUM);
    }

    /**
     * Method reset
     *
     */
    public void reset() {
        sum.reset();
        count.reset();
        sumSquare.reset();
    }

    /**
     * initValue
     *
     * @param expr
     * @param v
     */
    public void initValue(ExprEvaluator expr, Vector v) {
        sum = new Sum();
        count = new Count();
        sumSquare = new SumSQ();

        sum.initValue(expr, v);
        count.initValue(expr, v);
        sumSquare.initValue(expr, v);

        // The helpers are set up with the same evaluator and parameter vector as this function, so
        // all four work on one argument list.
        super.initValue(expr, v);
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

        // Every helper is offered each value, even after an earlier one accepts it, so the sum,
        // count and sum of squares advance together.
        if (sum.logValue(Id, Value))
            retval = true;
        if (count.logValue(Id, Value))
            retval = true;
        if (sumSquare.logValue(Id, Value))
            retval = true;
        return retval;
    }

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        double sumValue = ((Number) sum.GetValue()).doubleValue();
        double countValue = ((Number) count.GetValue()).doubleValue();
        double sumSquareValue = ((Number) sumSquare.GetValue()).doubleValue();
        // Example: values 2, 4 and 6 give sum 12, count 3 and sum of squares 56. The mean is then
        // 4, and the result is (56 - 3 * 16) / 2 = 4.0.
        double mean = sumValue / countValue;
        return new Double(
                (sumSquareValue - countValue * mean * mean)
                        / (countValue - 1));
    }

    /**
     * Method setDefaultSection
     *
     * @param tm
     * @param SectionId
     */
    public void setDefaultSection(TmplMgr tm, String SectionId) {
        super.setDefaultSection(tm, SectionId);
        sum.setDefaultSection(tm, SectionId);
        count.setDefaultSection(tm, SectionId);
        sumSquare.setDefaultSection(tm, SectionId);
    }

}
