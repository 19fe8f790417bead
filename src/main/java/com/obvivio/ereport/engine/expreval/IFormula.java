package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.engine.exceptions.StopPrinting;

import java.util.Vector;

/**
 Library API to be used by callers to evaluate an expression string
 which has possibly the name(s) of one or more tags embedded within it.
 */

public	interface	IFormula
{
    public String getID();
    public void reset();
    public boolean registerData(Vector names, Vector values);
    /**
     * Evaluation can end by throwing StopPrinting instead of returning a value.
     */
    public Object evaluate() throws StopPrinting;
    public void  setWrapper(Object wrapper);
    /**
     * Paired with setWrapper.
     */
    public Object getWrapper();
    //returns false if the id is not contained in the formula 
    public boolean isIDContainedInFormula(String Id);

    /*
    	Function returns a Vector of IDs contained in the formula. 
    	Returns empty vector if no IDs contained.
    */
    public Vector  getIDsContainedInFormula();

}
