/*
 * Turns a month number or a date into the month name, using a format pattern taken from the
 * resource bundle.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

public class MonthString extends UserDefinedFunction
{
   private static final transient ResourceManager RM = Sum.RM;

   public String getSyntax()
   {
      return RM.getString(R_functions.SYN_MONTHSTRING);
   }

   // PARAMETERS:
   //   1. <number> int: 1 = January, 2 = February, etc. (a Date is also accepted)
   public Object GetValue()
   {
      Vector v = GetParams();
   // Any parameter count other than one throws a RuntimeException with a fixed English message.
   if(v.size() != 1)
      {
         new MessageFormat(RM.getString(R_functions.EX_MSG_MONTHSTRING_INVALID_NUMBER_OF_PARAMETERS));
         throw new RuntimeException("monthstring: Expects 1 parameter; received " + v.size());
      }
      
     Object o = v.firstElement();
      // A parameter that is not an expression element yields an empty string rather than an error.
      if( !(o instanceof IExpressionElement) )
      {
         return "";
      }
      IExpressionElement e = (IExpressionElement)o;

     o = e.GetValue();
      if(o instanceof java.util.Date)
      {
         return StaticFuncs.Format(o, RM.getString(R_functions.MONTH_TAG_MMMM));
      }
      if(o instanceof Number)
      {
         Calendar c = Calendar.getInstance();
         // The number is truncated by intValue and shifted to Calendar's 0-based months on the
         // first day of a fixed year; the default lenient calendar rolls out-of-range values, so 3
         // gives March and 13 gives January.
         c.set(1995, ((Number)o).intValue() - 1, 1);
     return StaticFuncs.Format(c.getTime(), RM.getString(R_functions.MONTH_TAG_MMMM));
      }
      else
     return RM.getString(R_functions.EX_MSG_INVALID_MONTH);
   }
}
