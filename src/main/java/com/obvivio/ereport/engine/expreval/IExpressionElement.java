package com.obvivio.ereport.engine.expreval;

/**
 * An element of an expression tree: it can be evaluated, have its value
 * reset, and be collapsed back into expression text.
 */

public interface IExpressionElement {
	public Object GetValue();
	public String collapse();
	/**
	 * Constants may ignore the given value.
	 */
	public void resetValue(Object value);
	
	/**
	 * May return information other than the final value.
	 */
	public Object getIntermediateInfo();
	
}
