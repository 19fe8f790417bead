/*
 * Computes a mean by passing every logged value to a nested Sum and Count, then dividing their
 * results when asked. initValue creates and initializes both nested objects, so it must be called
 * before reset, resetValue, logValue, GetValue or setDefaultSection. getIntermediateInfo packs
 * both states into a Hashtable with keys "Sum" and "Count", which resetValue accepts back; any
 * other value resets both.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>Average</code>calculation function is based on the <code>Sum</code> and
 * <code>Count</code> functions.
 * This function uses the <code>Sum</code> and <code>Count</code> functions internally.
 *
 * <p> The <code>Average=Sum/Count</code> </p>
 *
 */
public class Average extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	Sum sum;
	Count count;

	public Average() {
		super();
	}

	public String getSyntax ()
	  {
	    return RM.getString(R_functions.SYN_MULTIPLE_NUM);
	  }

	public void reset() {
		sum.reset();
        count.reset();
	}

	public void resetValue(Object obj) {
		if (obj != null && obj instanceof Hashtable) {
			Hashtable ht = (Hashtable) obj;
			sum.resetValue(ht.get("Sum"));
			count.resetValue(ht.get("Count"));
		} else {
			reset();
		}
	}

	public void initValue(ExprEvaluator expr, Vector HorizontalReferenceNames) {
		sum = new Sum();
		count = new Count();
		sum.initValue(expr, HorizontalReferenceNames);
		count.initValue(expr, HorizontalReferenceNames);
		super.initValue(expr, HorizontalReferenceNames);
	}
	
	/**
	 * Passes the value on to the internal <code>Sum</code>
	 * and <code>Count</code> functions.
	 */
	public boolean logValue(String Id, Object Value) {
		boolean retval = false;
		// Separate if statements ensure that Count is fed even when Sum has already accepted the
		// value. The result is true when either one accepts it.
		if (sum.logValue(Id, Value)) retval = true;
	    if (count.logValue(Id, Value)) retval = true;

		return retval;
	}

	/**
	 * Return value is always a <code>java.lang.Double</code> number.
	 * @return Average value.
	 */
	public Object GetValue() {

		Object oa = sum.GetValue();
		Object ob = count.GetValue();
		if (oa instanceof Number && ob instanceof Number) {
			double a = ((Number) oa).doubleValue();
			double b = ((Number) ob).doubleValue();
			// Example: a sum of 10 over a count of 4 gives 2.5. Under double division, a count of
			// 0 gives infinity, or NaN when the sum is also 0.
			return new Double(a / b);
		}

		// This is reached when either nested result is not a Number.
		return new Double(0);
	}

	public void setDefaultSection(TmplMgr tm, String SectionId) {
		super.setDefaultSection(tm, SectionId);
		sum.setDefaultSection(tm, SectionId);
		count.setDefaultSection(tm, SectionId);
	}

	public Object getIntermediateInfo() {
		Hashtable ht = new Hashtable();
		ht.put("Sum", sum.getIntermediateInfo());
        ht.put("Count", count.getIntermediateInfo());
		return ht;
	}
}
