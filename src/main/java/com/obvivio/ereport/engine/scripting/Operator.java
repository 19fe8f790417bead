/*
 * Operator token identified by a public index and printed as stringValue, with an optional link to
 * an opposite operator.
 */
package com.obvivio.ereport.engine.scripting;

public class Operator {
    public int index;

    /**
     * Null until setOpposite is called.
     */
    protected Operator opposite;

    protected String stringValue;

    public Operator(int index, String stringValue) {
        this.index = index;
        opposite = opposite;
        this.stringValue = stringValue;
    }

    public void setOpposite(Operator opposite) {
        this.opposite = opposite;
    }

    public String toString() {
        return stringValue;
    }

    public Operator getOpposite() {
        return opposite;
    }
}
