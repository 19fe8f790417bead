/*
 * Computes the average absolute deviation from the mean, using a nested Average that is fed every
 * logged value alongside this object. When a Reference parameter accepts a logged value, its
 * numeric current value is also stored in v1. GetValue then averages |x - mean| over either those
 * stored values or the parameters' current values. initValue creates the nested Average and the
 * vector, so it must run before the other methods; getIntermediateInfo and resetValue save and
 * restore both parts.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.Reference;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AveDev extends UserDefinedFunction {		
	Average average;
	double result = 0;
	Vector v1;
	/**
	 * Set by the last parameter that accepted a logged value: true for a Reference and false for
	 * any other expression. It decides which branch GetValue takes.
	 */
	boolean isDataField=false;
	private static final transient ResourceManager RM = Sum.RM;
	public AveDev() {
		super();
	}

	public String getSyntax ()
	  {
	    return RM.getString(R_functions.SYN_MULTIPLE_NUM);
	  }

	public void resetValue(Object obj) {
		if (obj != null && obj instanceof Hashtable) {
			Hashtable ht = (Hashtable) obj;
			v1 = (Vector) ht.get("Vector");
			// Restores the Hashtable built by getIntermediateInfo. Any other value, including
			// null, starts an empty vector and resets the nested average.
			average.resetValue(ht.get("Average"));
		} else {
			v1 = new Vector();
			average.resetValue(null);
		}
	}

	public void reset() {
		average.reset();
		v1.clear();
	}

	public void initValue(ExprEvaluator expr, Vector HorizontalReferenceNames) {
		average = new Average();		
		average.initValue(expr, HorizontalReferenceNames);		
		v1 = new Vector();
		super.initValue(expr, HorizontalReferenceNames);
	}
	
	public boolean logValue(String Id, Object Value) {
		boolean retval = false;
		// The nested Average is fed the same value first, so the mean covers the same logged data
		// as v1.
		if (average.logValue(Id, Value)) retval = true;
		if (super.logValue(Id, Value)) {
			retval = true;
		}		

		Enumeration e = GetParams().elements();

		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof IExpression) {
				IExpression ie = (IExpression) o;
				if (ie.logValue(Id, Value)) { 
					retval = true;
					if (ie instanceof Reference) {						
						isDataField = true;
						o = null;
						if (ie != null && ie instanceof IExpressionElement) {
							o = ie.GetValue();
						}
						if (o != null && o instanceof Number) {										 
							v1.addElement(o);							 
						}
					}
					else {
						isDataField = false;
					}

				}
			} 
		}

		return retval;
	}

	public Object GetValue() {
		double d = 0;		
		Object avg = average.GetValue();	
		if (!(avg instanceof Number)) { 
			MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_AVEDEV_INVALID_ARGUMENT_TYPE));
			String sExMsg = mf.format(new Object[]{average.getClass()});	
			throw new RuntimeException(sExMsg);	
		}
		double Average1 = ((Number) avg).doubleValue();

		// In the Reference branch, the divisor a starts at the number of stored values and grows
		// by one for each numeric constant parameter. Example: stored values 2, 4 and 6 with mean
		// 4 give (2 + 0 + 2) / 3 ≈ 1.333.
		if (isDataField) { 			
			Object o;
			int a = v1.size();
			for (int i = 0; i < a; i++) {
				o = v1.elementAt(i);				
				if (o!=null && o instanceof Number) 											
					d += java.lang.Math.abs(((Number) o).doubleValue()-Average1);
			}	
			Vector Params = GetParams();
			int aa = Params.size();
			// Constant parameters are added only when there is more than one parameter. Reference
			// parameters are skipped because their values are already in v1.
			if (aa > 1) {
				for (int i = 0; i < aa; i++) {
					o = Params.elementAt(i);		
					if (o instanceof IExpressionElement && !(o instanceof Reference)) { 
						IExpressionElement ie = (IExpressionElement) o;
						o = ie.GetValue();
						if (o != null && o instanceof Number) { 
							d += java.lang.Math.abs(((Number) o).doubleValue()-Average1);
							a++;
						}								
					}
				}	
			}
			d = d/a;

		}
		else {
			// In the expression branch, each parameter's current value is used once. The divisor
			// is the full parameter count, including parameters that do not evaluate to a Number.
			Object o; 	 			
			Vector Params = GetParams();
			IExpressionElement ie;
			int a = Params.size();
			for (int i = 0; i < a; i++) {
				o = Params.elementAt(i);			
				if (o instanceof IExpressionElement) { 
					ie = (IExpressionElement) o;
					o = ie.GetValue();
					if (o != null && o instanceof Number) { 
						d += java.lang.Math.abs(((Number) o).doubleValue()-Average1);
					}												
				}					
			}
			d = d/a;
		}		
		return new Double(d);		
	}

	public void setDefaultSection(TmplMgr tm, String SectionId) {
		super.setDefaultSection(tm, SectionId);
		average.setDefaultSection(tm, SectionId);
	}

	public Object getIntermediateInfo() {
		Hashtable ht = new Hashtable();

		// The vector is cloned so that later logging does not change the saved snapshot.
		ht.put("Vector", v1.clone());
		ht.put("Average", average.getIntermediateInfo());       

		return ht;
	}
}
