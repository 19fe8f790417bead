/*
 * Keeps a running minimum over its parameters in the result field, starting at Double.MAX_VALUE
 * and kept across calls until reset or resetValue clears it. reset seeds it from numeric constant
 * parameters, logValue folds in values that Reference parameters accept, and GetValue folds in
 * nested Expression and UserDefinedFunction results before returning it. For instance, a constant
 * 4 gives 4 after reset; logging 2 then 9 leaves 2, and GetValue returns 2.0 unless a nested
 * result is lower.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.Expression;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.NumberConstant;
import com.obvivio.ereport.engine.expreval.Reference;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Enumeration;

public class Min extends UserDefinedFunction
{
   

   private static final transient ResourceManager RM = Sum.RM;
   double result = java.lang.Double.MAX_VALUE;

   public String getSyntax()
   {
      return RM.getString(R_functions.SYN_MULTIPLE_NUM);
   }
   
  public void resetValue(Object a)
   {
      // Null restarts at Double.MAX_VALUE; any other argument must be a Number, or the cast throws
      // ClassCastException.
      if(  a == null)
         result = java.lang.Double.MAX_VALUE;
      else
         result = ((Number)a).doubleValue();
   }

	/**
	 * Like reset(), this starts from Double.MAX_VALUE, so any value seen afterwards can become the
	 * minimum.
	 */
	public void resetValue()
   {
      result = java.lang.Double.MAX_VALUE;
   }

   public Object GetValue()
   {
      Enumeration e = GetParams().elements();
      while(e.hasMoreElements())
      {
         Object o = e.nextElement();
         if((o instanceof Expression) || (o instanceof UserDefinedFunction))
         {
            if(o instanceof IExpressionElement)
            {
               double a = ((Number)((IExpressionElement)o).GetValue()).doubleValue();
		         // Because result is compared in place, repeated GetValue calls can only lower it,
		         // never raise it back.
		         if(a < result)
						result = a;
				}
         }
      }
      return new Double(result);
   }
   public void reset()
   {
      super.reset();
      result = java.lang.Double.MAX_VALUE;
      Enumeration e = GetParams().elements();
      while(e.hasMoreElements())
      {
         Object o = e.nextElement();
         if(o instanceof NumberConstant)
         {
            if(o instanceof IExpressionElement)
            {
               double a = ((Number)((IExpressionElement)o).GetValue()).doubleValue();
		         if(a < result)
						result = a;
            }
         }
      }
   }

   public boolean logValue(String Id, Object Value)
   {
      boolean retval = false;
      Enumeration e = GetParams().elements();
		
      while(e.hasMoreElements())
      {
         Object o = e.nextElement();
         if(o instanceof IExpression)
         {
            IExpression ie = (IExpression)o;
            // The return value is true when any parameter accepted the logged value, even one that
            // is not a Reference and so does not change result.
            if(ie.logValue(Id, Value))
            {
               retval = true;
               if(ie instanceof Reference)
               {
                  if(ie instanceof IExpressionElement)
                  {
                     Number n = null;
                     o = ((IExpressionElement)ie).GetValue();
										 if(ie != null)
                        n =  (Number)o;
                     // A null value from the reference is skipped, so result keeps its previous
                     // minimum.
                     if(n != null)
                     {
                        double dThisNum = n.doubleValue();
						         if(dThisNum < result)
						            result = dThisNum;
                     }
                  }
               }
            }
         }
      }
      return retval;
   }
}
