/*
 * A pluggable test on two operands, plus the operator text it stands for.
 */
package com.obvivio.ereport.engine.scripting;

public interface IExtendedOperator {
    public boolean evaluate(Object a, Object b);
    public String getOperator();
}
