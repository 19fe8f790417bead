package com.obvivio.ereport.engine;

import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

///  PassIf.java : Passes logged values on to its last parameter only while every condition is met.

//Parameters: (field : expected value)+ : expression-to-log

class PassIf extends UserDefinedFunction {
	boolean Pass = false;
	private transient Hashtable FastRoute, FastRouteLog;
	private IExpression Expr; //The value-to-be-logged!
	private transient String expr;
	private transient TmplMgr tm;

	public void initValue(ExprEvaluator exprEval, Vector myparams)
	{
		super.initValue( exprEval, myparams);
		// Map each condition field to the value it must have
		Vector params = GetParams();
		FastRoute = new Hashtable();
		FastRouteLog = new Hashtable();
		// Parameters are field/value pairs followed by the expression to log. With 5 parameters,
		// pairs are (0,1) and (2,3), and the expression is at 4.
		for (int i = 0; i < (params.size() - 2); i+=2) {
			// The key is the collapsed field expression. The expected value is read once, here.
			FastRoute.put(((IExpression)(params.elementAt(i))).collapse(), ((IExpressionElement)(params.elementAt(i+1))).GetValue());  	
		}
		Expr = (IExpression)params.elementAt(params.size() - 1) ;
		expr = collapse();
	}

	public void reset() {
		if (Expr != null)
			Expr.reset();
	}

	public void setDefaultSection(TmplMgr tmpltmgr, String DefaultSectionId) {
		 tm = tmpltmgr;
		super.setDefaultSection(tmpltmgr, DefaultSectionId);
	}
	
	public boolean logValue(String Id, Object Value) {
		Enumeration e = FastRoute.keys();
		while (e.hasMoreElements()) {
			Object k = e.nextElement();
			if (!FastRouteLog.containsKey(k))	{// record the current value of every condition field not logged yet
				// tm is set only by setDefaultSection, so that call must come before logValue.
				Fld f = (Fld) tm.Ids.get(k);

				try {  
					f.evaluate(); 
					f.resolveData((ACJEngine)super.expr.SourceApp);
				} catch (Exception ex)
				{
					// A failed evaluation is printed, and the field's data is still recorded.
					ex.printStackTrace();
				}
					 
				FastRouteLog.put(k, f.getData()); 
			}
		}	
		// Conditions are checked again only when a condition field is logged. Other Ids reuse the
		// last result.
		if (FastRoute.containsKey((Object)Id)) {// a condition field changed: check all conditions again
			FastRouteLog.put((Object)Id, Value); 
	
			Enumeration keys = FastRoute.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				if (!FastRouteLog.containsKey(key)) {
					Pass = false;
					return(false);
				}
				
				Object val1 = FastRouteLog.get(key);
				Object val2 = FastRoute.get(key);

				if (!val2.equals(val1)) 
				{ 
					Pass = false; 
					return(false); 
				}
			}

			Pass = true;
		}	

		if (Pass)
		{
	        Expr.logValue(Id, Value);
	        return (true);
		}
		return(false);
	}

	/**
	 * Returns the expression's value whether or not the conditions currently pass.
	 */
	public Object GetValue() {
		return(Expr.GetValue());   
	}
}
