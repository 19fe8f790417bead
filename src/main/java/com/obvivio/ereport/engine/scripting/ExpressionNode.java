/*
 * Binary tree node for a script expression: value holds an operator or an operand, left and right
 * hold the subtrees, and type holds an Operator tag that only setType or reset sets. reset turns
 * any node into a leaf holding Boolean true, tagged Expression.BOOLEAN.
 */
package com.obvivio.ereport.engine.scripting;

public class ExpressionNode {
    protected ExpressionNode left, right;

    protected Object value;

    protected Operator type;

    public ExpressionNode(Object operator, ExpressionNode left, ExpressionNode right) {
        this.left = left;
        this.right = right;
        value = operator;
    }

    public String toString() {
        return value.toString();
    }

    public void setType(Operator type) {
        this.type = type;
    }

    public Operator getType() {
        return type;
    }

    public ExpressionNode(Object value) {
        this(value, null, null);
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * True for any node with a non-null value, operator nodes included, since the three-argument
     * constructor also stores the operator in value.
     */
    public boolean isOperand() {
        return value != null;
    }

    public ExpressionNode getLeftOperand() {
        return left;
    }

    public ExpressionNode getRightOperand() {
        return right;
    }

    public void reset() {
        value = new Boolean(true);
        left = null;
        right = null;
        type = Expression.BOOLEAN;
    }
}
