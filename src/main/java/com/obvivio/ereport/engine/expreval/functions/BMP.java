/*
 * Loads an image in BMP format from the current value of its first parameter, choosing a loader
 * method by the value's runtime type. A String is treated as a file name, a byte array as encoded
 * image data, and an InputStream as a stream to read. Any exception from loading is caught and
 * leaves a null result. logValue forwards logged values to every expression parameter and keeps
 * the current value of each Reference that accepts one.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.Expression;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.Reference;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.readers.imagereaders.BmpLoader;

import java.awt.Image;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Reads BMP image data from a file name, a byte array or an input stream.
 */
public class BMP extends UserDefinedFunction {
  static private transient final ResourceManager RM = Sum.RM;

  /** Result here */
  Image result;

  /** Current value */
  Object current;

  /**
   * Returns BMP syntax.
   * @return BMP syntax.
   */
  public String getSyntax ()
  {
    return RM.getString(R_functions.SYN_SINGLE_OBJ);
  }

  /**
   * Resets internal result store.   */
  public void resetValue()
  {
    // This clears only the loaded image; current keeps its value, unlike in reset.
    result = null;
  }

  /**
   * Imports Image from specified source and returns it.
   * @return Image object.
   */
  public Object GetValue()
  {
    // Only the first parameter is evaluated; any further parameters are ignored here.
    Enumeration e = GetParams().elements();
    Object o = null;
    if( e.hasMoreElements() )
    {
      Object el = e.nextElement();
      if( el instanceof Expression || el instanceof UserDefinedFunction || el instanceof IExpressionElement )
        o = ((IExpressionElement)el).GetValue();
    }
    // A null value clears any earlier image, and none of the type checks below then match.
    if( o == null ) result = null;
    current = o;
    if( o instanceof String )
      // load from file
      try
      {
        result = new BmpLoader().LoadImage( (String)current );
      }
      catch( Exception ex )
      {
        result = null;
        Globals.debugMessage(String.valueOf(ex));
      }
    else if( o instanceof byte[] )
      // load bytes
      try
      {
        result = new BmpLoader().LoadFromByteStream( (byte[]) o );
      }
      catch( Exception ex ) { ex.printStackTrace(); result = null; }
    else if( o instanceof InputStream )
      // load from stream
      try
      {
        result = new BmpLoader().LoadFromInputStream( (InputStream) o );
      }
      catch( Exception ex )
      {
        result = null;
        Globals.debugMessage(String.valueOf(ex));
      }
    return result;
  }

  public void reset()
  {
    super.reset();
    // After the base reset, both the image and the last seen value are cleared.
    result = null;
    current = null;
  }

  public boolean logValue(String Id, Object Value)
  {
    boolean retval = false;
    Enumeration e = GetParams().elements();
    while( e.hasMoreElements() )
    {
      Object o = e.nextElement();
      if( o instanceof IExpression )
      {
        IExpression ie = (IExpression)o;
        if( ie.logValue(Id,Value) )
        {
          retval = true;
          // Only a Reference updates current. Other expressions that accept the value still make
          // the return value true.
          if( ie instanceof Reference )
            current = ie.GetValue();
        }
      }
    }
    return retval;
  }
}
