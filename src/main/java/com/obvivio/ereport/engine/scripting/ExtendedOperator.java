/*
 * Operator whose test is handed to an IExtendedOperator; when negative is true, evaluate returns
 * the inverse of that delegate's result.
 */
package com.obvivio.ereport.engine.scripting;

public class ExtendedOperator extends Operator {
    boolean negative = false;
    IExtendedOperator op = null;
    ExtendedOperator (int index, IExtendedOperator op, String s) {
        super (index, s);
        this.op = op;
    }
    
    public boolean evaluate(Object a, Object b) {
        return (negative) ? !op.evaluate(a, b) : op.evaluate(a, b);
    }
}
