package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  This class derives from UserDefinedFunction.
 *  
 *  It implements the Aggregating method StdDev.
 *  The logic used can be summarised in the following statement
 *  s = sqrt((sumsq - (count * ((sum/count)*(sum/count)))) / (count-1))
 */
public class StdDev extends UserDefinedFunction
{
    // This object is our string resources, shared with Sum.
    private static final transient ResourceManager RM = Sum.RM;
    
	/**
	 * These stay null until initValue runs, so reset, logValue, setDefaultSection and GetValue all
	 * require initValue to have been called first.
	 */
	Sum sum;
	Count count;
	SumSQ sumSquare;
	
	/**
	 * Returns the function syntax...
	 * 
	 * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#getSyntax()
	 */
	public String getSyntax()
	{
		return RM.getString(R_functions.SYN_MULTIPLE_NUM);
	}

	// Reset the Sum, Count and SumSQ instances.
	public void reset()
	{
		this.sum.reset();
		this.count.reset();
		this.sumSquare.reset(); 
	}
	
	/**
	 * 	Initialize the StdDev function along with
	 * 	sum, count and sum of squares functions
	 * 
	 *  @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#initValue(com.obvivio.ereport.engine.expreval.ExprEvaluator, java.util.Vector)
	 */
	public void initValue(ExprEvaluator expr, Vector v)
	{
		// Create sum, count and sum of squares instances...
		sum = new Sum();
		count = new Count();
		sumSquare = new SumSQ();


		// All three children get the same evaluator and parameters, so they aggregate exactly the
		// same values that StdDev sees.
		sum.initValue(expr,v);
		count.initValue(expr,v);
		sumSquare.initValue(expr,v);
		super.initValue(expr,v);
	}
	
	/**
	 * 	Log the value into all the three objects
	 * 	So long as one succeeds, the entire function
	 *  result is returned as a success
	 * 	
	 * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#logValue(java.lang.String, java.lang.Object)
	 */
	public boolean logValue(String Id, Object Value)
	{
		boolean retval = false;
		// Separate ifs rather than a short-circuit chain, so every child logs the value even after
		// an earlier one has accepted it.
		if(sum.logValue(Id,Value)) retval = true;
		if(count.logValue(Id,Value)) retval = true;
		if(sumSquare.logValue(Id,Value)) retval = true;
		return retval;
	}
	
	/*
	 * 	Calculate the formula and return the result.
	 * 
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#GetValue()
	 */
	public Object GetValue()
	{
		// Retrieve the double values of sum, count & sum of squares.
		double sumValue = ((Number)sum.GetValue()).doubleValue();
		double countValue = ((Number)count.GetValue()).doubleValue();
		double sumSquareValue = ((Number)sumSquare.GetValue()).doubleValue();
		
		//value = sqrt((sumsq - (count * ((sum/count) * (sum/count)))) / (count - 1))
		double mean = (sumValue / countValue);
		// Sample standard deviation. For the values 2, 4 and 6: sum = 12, count = 3, sumsq = 56,
		// mean = 4, (56 - 3*16) / 2 = 4, result 2. A count of 1 gives 0/0 and a count of 0 gives
		// NaN from the mean, so both return NaN.
		return new Double(Math.sqrt((sumSquareValue - (countValue * mean * mean))
				/ (countValue - 1)));

	}

	/* (non-Javadoc)
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#setDefaultSection(com.obvivio.ereport.engine.TmplMgr, java.lang.String)
	 */
	public void setDefaultSection(TmplMgr tm, String SectionId)
	{
		// The section is pushed down to each child so they aggregate within the same section as
		// StdDev.
		super.setDefaultSection(tm,SectionId);
		sum.setDefaultSection(tm,SectionId);
		count.setDefaultSection(tm,SectionId);
		sumSquare.setDefaultSection(tm,SectionId);
	}
	
	/*(non-Javadoc)
     * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#resetValue(java.lang.Object)
     */
    public void resetValue(Object state)
    {
        // The keys read here must match those written in getIntermediateInfo. A null or
        // non-Hashtable state clears all three children instead.
        if ( state != null && state instanceof Hashtable )
        {
            Hashtable ht = (Hashtable)state;
            count.resetValue(ht.get("Count"));
            sum.resetValue(ht.get("Sum"));
            sumSquare.resetValue(ht.get("SumSQ"));
        }
        else
        {
            count.reset();
            sum.reset();
            sumSquare.reset();
        }
    }
    
    public Object getIntermediateInfo()
    {
        Hashtable ht = new Hashtable();
        // Saved state is one entry per child, keyed "Sum", "Count" and "SumSQ", and resetValue
        // restores it from these keys.
        ht.put("Sum", sum.getIntermediateInfo());
        ht.put("Count", count.getIntermediateInfo());
        ht.put("SumSQ", sumSquare.getIntermediateInfo());
        return ht;
    }
}
