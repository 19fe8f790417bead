/*
 * Looks up an output parameter of a stored object: GetValue evaluates its two parameters to
 * strings naming the stored object and the parameter, then asks the stored-objects implementation
 * reached through expr for the value. getTagsContainedInFormula reports the stored object id as
 * the single tag this formula depends on, routed back to this function.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class OutParam extends UserDefinedFunction
{
	Hashtable RoutingTable = null;
	Vector TagsContained = null;

	private static final transient ResourceManager RM = Sum.RM;

	public Object GetValue()
	{
		Vector v = GetParams();
		if(v.size() != 2)
		{
		   // The OutParam( function expects two parameters, <SO_id>, <OutParam_name>.
		   MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_OUTPARAM_INVALID_NUMBER_OF_PARAMETERS));
		   String sExMsg = mf.format(new Object[] { new Integer(v.size())});
		   throw new RuntimeException(sExMsg);
		}
		String soID			= ((IExpressionElement)v.firstElement()).GetValue().toString();
		String sOutParam	= ((IExpressionElement)v.lastElement()).GetValue().toString();
	
		IStoredObjects iso = expr.getStoredObjectsImpl();
		// Without a stored-objects implementation the result is a not-available message string,
		// not null or an exception.
		if(iso == null)
		{
			return ( RM.getString(R_functions.EX_MSG_OUTPARAM_NA_VALUE));
		}
		Object oRet = null;
		// Lookup exceptions are printed and rethrown.
		try
		{
			oRet = iso.getOUTParamValue(soID, sOutParam);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return oRet;
	}

   public Vector getTagsContainedInFormula()
   {
	   // Both fields are built once on the first call and reused afterwards, so later changes to
	   // the first parameter are not seen here.
	   if(TagsContained != null)
		  return TagsContained;

	   Vector v = GetParams();
	   RoutingTable = new Hashtable();
	   TagsContained = new Vector(0);
	   String key = ((IExpressionElement)v.firstElement()).GetValue().toString();
	   TagsContained.addElement(key);
	   Vector route = new Vector();
	   route.addElement(this);
	   RoutingTable.put(key, route);
	   return TagsContained;
	}

	// Always reports the value as logged.
	public boolean logValue(String Id, Object Value)
	{
		return true;
	}
}
