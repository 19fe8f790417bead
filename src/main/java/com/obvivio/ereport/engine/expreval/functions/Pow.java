/*
 * Raises one numeric parameter to the power of another with Math.pow, returning 0.0 when either
 * parameter is not an expression element or does not evaluate to a Number.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class Pow extends UserDefinedFunction
{

   private static final transient ResourceManager RM = Sum.RM;

   public String getSyntax()
   {
      return RM.getString(R_functions.SYN_POW);
   }

   // Raises the first parameter (the base) to the power of the second (the exponent).
   public Object GetValue()
   {
      Vector v = GetParams();
      
      // Any parameter count other than two throws a RuntimeException whose message carries the
      // count.
      if(v.size() != 2)
      {
         MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_POW_INVALID_NUMBER_OF_PARAMETERS));
         String sExMsg = mf.format(new Object[] { new Integer(v.size())});
         throw new RuntimeException(sExMsg);
      }
      
      Object o1 = v.firstElement();
      Object o2 = v.lastElement();

      if( !(o1 instanceof IExpressionElement) || !(o2 instanceof IExpressionElement) )
      {
         return new Double(0.0);
      }
      o1 = ((IExpressionElement)o1).GetValue();
      o2 = ((IExpressionElement)o2).GetValue();
      if(!(o1 instanceof Number) || !(o2 instanceof Number))
      {
         return new Double(0.0);
      }
      
      Number n1 = (Number)o1;
      Number n2 = (Number)o2;
      // Math.pow follows IEEE rules, so 2 and 3 give 8.0, while a negative base with a fractional
      // exponent, such as -8 and 0.5, gives NaN.
      if( (n1 != null) && (n2 != null))
         return new Double(java.lang.Math.pow(n1.doubleValue(), n2.doubleValue()));
      else
         return new Double(0.0);

   }

}
