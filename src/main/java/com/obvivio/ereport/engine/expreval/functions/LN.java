/*
 * Computes the natural logarithm of its single parameter for the expression evaluator, returning
 * 0.0 when that parameter is not an expression element or does not evaluate to a Number.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class LN extends UserDefinedFunction
{

   private static final transient ResourceManager RM = Sum.RM;

   public String getSyntax()
   {
      return RM.getString(R_functions.SYN_SINGLE_NUM);
   }

   public Object GetValue()
   {
      Vector v = GetParams();
      // Any parameter count other than one throws a RuntimeException whose message carries the
      // count.
      if(v.size() != 1)
      {
         MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_LN_INVALID_NUMBER_OF_PARAMETERS));
         String sExMsg = mf.format(new Object[] { new Integer(v.size())});
         throw new RuntimeException(sExMsg);
      }
      
      Object o = v.firstElement();
      if( !(o instanceof IExpressionElement) )
      {
         return new Double(0.0);
      }
      o = ((IExpressionElement)o).GetValue();
      if(!(o instanceof Number))
      {
         return new Double(0.0);
      }
      
      // Math.log gives NaN for negative inputs and negative infinity for zero, so LN(1) is 0.0 and
      // LN(0) is -Infinity.
      Number nValue = (Number)o;
			if(nValue != null)
         return new Double(java.lang.Math.log(nValue.doubleValue()));
      else
         return new Double(0.0);
   }

}
