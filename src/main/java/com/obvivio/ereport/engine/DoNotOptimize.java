/*
 * A user-defined function that returns the value of its first parameter, read from that element on
 * every GetValue call.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

class DoNotOptimize extends UserDefinedFunction {
	/**
	 * don't optimize - do this at runtime
	 */
	public Object GetValue() {
		return ((IExpressionElement)GetParams().elementAt(0)).GetValue();
	}
}
