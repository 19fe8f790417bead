package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.engine.TmplMgr;

import java.util.Vector;

/**
	An expression element that may contain other expressions and the
	names of tags, and that routes logged tag values to the
	sub-expressions that use them.
**/

public interface IExpression extends IExpressionElement {
    

	/**
	 * Returns true if any sub-expression accepted the value for Id.
	 */
	public boolean logValue(String Id, Object Value);

	public void changeID(String OldId, String NewId);
	
	public void reset();
	
	/**
	 * Each tag name appears once.
	 */
	public Vector getTagsContainedInFormula();

	public void setDefaultSection(TmplMgr mgr, String SectionId);
}
