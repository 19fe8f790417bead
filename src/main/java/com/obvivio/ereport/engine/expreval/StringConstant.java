package com.obvivio.ereport.engine.expreval;

/**
 * Class implementation representing String constants.
 * <p> Returned value from <code>GetValue()</code> is a copy of the internal
 *  String member.</p>
 * <p>Collapsed: the string enclosed in double quotes.</p>
 */
public class StringConstant implements IExpressionElement
{
   /** The string value of the constant */
	public String Str = "";

	public String toString()
	{
		return "SC ".concat(String.valueOf(Str));
	}
	public void resetValue(Object value)
  {}

	/**
	 * Each call returns a new String, never the Str field itself.
	 */
	public Object GetValue()
	{
		return new String(Str);
	}

	public String collapse()
	{
		return ("\"").concat(String.valueOf(Str)).concat("\"");
	}

	/**
	 * A null argument leaves Str empty, so collapse gives a pair of quotes.
	 */
	public StringConstant(String s)
	{
		if(s != null)
			Str = new String(s);
	}
    
    public Object getIntermediateInfo(){
        return GetValue();
    }
}
