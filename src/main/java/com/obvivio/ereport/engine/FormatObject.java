/*
 * Holds one conditional format rule read from template properties: a data type and literal value,
 * a comparison condition and a set of display parameters. parse turns a Properties entry into
 * typed values through setDataType, parseData, setCondition and setParameter. getString writes the
 * same fields back as space-separated NAME=value text. checkCondition tests a value against a
 * second operand under the condition, and format pushes the stored parameters onto a Control. The
 * static name-to-code tables translate between template keywords and the int codes that the
 * switches use.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.templateio.TmplReader;
import com.obvivio.ereport.engine.templateio.TmplWriter;
import com.obvivio.ereport.output.Control;

import java.awt.Color;
import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class FormatObject implements Serializable{
    private final static transient ResourceManager RM = ACJEngine.RM;
    public static final String TEXTCOLOR    = "TEXTCOLOR";
    public static final String FILLCOLOR    = "FILLCOLOR";
    public static final String VISIBLE      = "VISIBLE";
    public static final String BOUNDS       = "BOUNDS";
    public static final String LINESTYLE    = "STYLE";
    public static final String FONT         = "FONT";
    public static final String WRAP         = "WRAP";
    public static final String STRIKEOUT    = "STRIKE";
    public static final String ALIGNMENT    = "ALIGNMENT";
    public static final String UNDERLINE    = "UNDERLINE";
    public static final String BORDERSTYLE  = "BORDERSTYLE";
    public static final String BORDERCOLOR  = "BORDERCOLOR";
    public static final String NULL         = "NULL";
    public static final String EQUAL        = "EQUAL";
    public static final String LESS         = "LESS";
    public static final String MORE         = "MORE";
    public static final String LEQUAL       = "LESSOREQUAL";
    public static final String MEQUAL       = "MOREOREQUAL";
    public static final String NEQUAL       = "NOTEQUAL";
    public static final String NUMBER       = "NUMBER";
    public static final String DATE         = "DATE";
    public static final String STRING       = "STRING";
    public static final String BOOLEAN      = "BOOLEAN";
    
    public static final int ITEXTCOLOR    = 0;
    public static final int IFILLCOLOR    = 1;
    public static final int IVISIBLE      =   2;
    public static final int IBOUNDS       =   3;
    public static final int ILINESTYLE    =   4;
    public static final int IFONT         =   5;
    public static final int IWRAP         =   6;
    public static final int ISTRIKEOUT    =   7;
    public static final int IALIGNMENT    =   8;
    public static final int IUNDERLINE    =   9;
    public static final int IBORDERSTYLE  = 10;
    public static final int IBORDERCOLOR  = 11;
    public static final int INULL         =  0;
    public static final int IEQUAL        =   1;
    public static final int ILESS         =  2;
    public static final int IMORE         =  3;
    public static final int ILEQUAL       =  4;
    public static final int IMEQUAL       =   5;
    public static final int INEQUAL       =  6;
    public static final int INUMBER       =  0;
    public static final int IDATE         =   1;
    public static final int ISTRING       =   2;
    public static final int IBOOLEAN      = 3;
    /**
     * Each table maps template keywords to int codes. Codes restart at 0 in every table, so a code
     * means nothing outside its own table. The LINESTYLE and STRIKEOUT keys are spelled "STYLE"
     * and "STRIKE" in templates.
     */
    public static final Hashtable params = new Hashtable();
    public static final Hashtable conditions = new Hashtable();
    public static final Hashtable dtypes = new Hashtable();
    static
    {
	params.put(TEXTCOLOR, new Integer(ITEXTCOLOR));
	params.put(FILLCOLOR, new Integer(IFILLCOLOR));
	params.put(VISIBLE, new Integer(IVISIBLE));
	params.put(BOUNDS, new Integer(IBOUNDS));
	params.put(LINESTYLE, new Integer(ILINESTYLE));
	params.put(FONT, new Integer(IFONT));
	params.put(WRAP, new Integer(IWRAP));
	params.put(STRIKEOUT, new Integer(ISTRIKEOUT));
	params.put(ALIGNMENT, new Integer(IALIGNMENT));
	params.put(UNDERLINE, new Integer(IUNDERLINE));
	params.put(BORDERSTYLE, new Integer(IBORDERSTYLE));
	params.put(BORDERCOLOR, new Integer(IBORDERCOLOR));
	conditions.put(NULL, new Integer(INULL));
	conditions.put(EQUAL, new Integer(IEQUAL));
	conditions.put(LESS, new Integer(ILESS));
	conditions.put(MORE, new Integer(IMORE));
	conditions.put(LEQUAL, new Integer(ILEQUAL));
	conditions.put(MEQUAL, new Integer(IMEQUAL));
	conditions.put(NEQUAL, new Integer(INEQUAL));
	dtypes.put(NUMBER, new Integer(INUMBER));
	dtypes.put(DATE, new Integer(IDATE));
	dtypes.put(STRING, new Integer(ISTRING));
	dtypes.put(BOOLEAN, new Integer(IBOOLEAN));
    }
    
    String id;
    /**
     * Keyed by params names, with values already converted to Color, Bounds, FontExt, Integer or
     * Boolean by setParameter; together with id it is the only instance state that survives
     * serialization.
     */
    Hashtable parameter_value = new Hashtable();
    /**
     * These fields are transient, so after deserialization dataType and testCondition read 0,
     * which getDataType and getCondition report as NUMBER and NULL, and data is null.
     */
    transient int dataType;
    transient Object data;
    transient int testCondition;
    /** empty constructor */
    public FormatObject()
    {
    }
    
    public String getId()
    {
	return id;
    }
    
    public void setId(String s)
    {
	id = s;
    }
    
    /**
     * An unknown or null name makes the lookup fail with a NullPointerException instead of keeping
     * the previous condition.
     */
    public void setCondition(String s)
    {
	Integer con = (Integer)conditions.get(s);
	testCondition = con.intValue();
    }
    
    public void setDataType(String s)
    {
	Integer type = (Integer)dtypes.get(s);
	dataType =  type.intValue();
    }
    
    public void setParameterValue(String param, Object value)
    {
	parameter_value.put(param, value);
    }
    
    /**
     * Reverse lookup by scanning the table; codes are unique within it, so at most one name
     * matches, and a code with no name throws a localized RuntimeException.
     */
    public String getCondition()
    {
	Enumeration e = conditions.keys();
	while(e.hasMoreElements())
	{
	    String con = (String)e.nextElement();
	    if(testCondition == ((Integer)conditions.get(con)).intValue())
		return con;
	}
	throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_UNKNOWN_CONDITION_WAS_SET),
	    new Object[]{new Integer(testCondition)}));
    }
    
    public String getDataType()
    {
	Enumeration e = dtypes.keys();
	while(e.hasMoreElements())
	{
	    String dt = (String)e.nextElement();
	    if(dataType == ((Integer)dtypes.get(dt)).intValue())
		return dt;
	}
	throw new RuntimeException(MessageFormat.format(RM.getString(R_engine.EX_MSG_UNKNOWN_DATA_TYPE),
	    new Object[]{new Integer(dataType)}));
    }
    
    public Hashtable getParameterValues()
    {
	return parameter_value;
    }
    
    /**
     * INULL ignores b and only asks whether a is null; every other condition is false when either
     * operand is null. The branch is chosen by b's runtime type and a is cast to that same type,
     * so an a of another type throws ClassCastException.
     */
    public boolean checkCondition(Object a, Object b)
    {
	if(testCondition==0)
	{
	    return a==null;
	}
	if(a==null) return false;
	if(b==null) return false;
	if(b instanceof Number)
	{
	    double d1 = ((Number)a).doubleValue();
	    double d2 = ((Number)b).doubleValue();
	    switch(testCondition)
	    {
		case IEQUAL:
		    return d1==d2;
		case ILESS:
		    return d1<d2;
		case IMORE:
		    return d1>d2;
		case ILEQUAL:
		    return d1<=d2;
		case IMEQUAL:
		    return d1>=d2;
		case INEQUAL:
		    return d1!=d2;
		default:
		    return false;
	    }
	}
	else
	    if(b instanceof String)
	    {
		// compareTo orders by UTF-16 code units, so "B" is less than "a" and "10" is less than
		// "9".
		int i = ((String)a).compareTo((String)b);
		switch(testCondition)
		{
		    case IEQUAL:
			return i==0;
		    case ILESS:
			return i<0;
		    case IMORE:
			return i>0;
		    case ILEQUAL:
			return i<=0;
		    case IMEQUAL:
			return i>=0;
		    case INEQUAL:
			return i!=0;
		    default:
			break;
		}
	    }
	    if(b instanceof Boolean)
	    {
		// false is treated as less than true, so LESS holds only for a false and b true, and EQUAL
		// holds whenever both are the same.
		boolean b1 = ((Boolean)a).booleanValue();
		boolean b2 = ((Boolean)b).booleanValue();
		switch(testCondition)
		{
		    case IEQUAL:
			return (b1&&b2) || (b1==false&&b2==false);
		    case ILESS:
			return b1==false&&b2==true;
		    case IMORE:
			return b1==true&&b2==false;
		    case ILEQUAL:
			return (b1==false&&b2==true) || (b1==true&&b2==true) || (b1==false&&b2==false);
		    case IMEQUAL:
			return (b1==true&&b2==false) || (b1==true&&b2==true) || (b1==false&&b2==false);
		    case INEQUAL:
			return (b1==false&&b2==true) || (b1==true&&b2==false);
		    default:
			break;
		}
	    }
	    if(b instanceof Date)
	    {
		long d1 = ((Date)a).getTime();
		long d2 = ((Date)b).getTime();
		// compare only the date part of 'a'
		java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
		gc.setTime((Date)a);
		gc.set(java.util.GregorianCalendar.HOUR_OF_DAY,0);
		gc.set(java.util.GregorianCalendar.MINUTE,0);
		gc.set(java.util.GregorianCalendar.SECOND,0);
		gc.set(java.util.GregorianCalendar.MILLISECOND,0);
		// b keeps its time of day, so with a at 14:30 and b at midnight of the same day, EQUAL and
		// MOREOREQUAL hold but MORE does not.
		d1 = gc.getTime().getTime();
		switch(testCondition)
		{
		    case IEQUAL:
			return d1==d2;
		    case ILESS:
			return d1<d2;
		    case IMORE:
			return d1>d2;
		    case ILEQUAL:
			return d1<=d2;
		    case IMEQUAL:
			return d1>=d2;
		    case INEQUAL:
			return d1!=d2;
		    default:
			break;
		}
	    }
	    return false;
    }
    
    /** assigns all the values pertaining to the format in the Hashtable 'parameter_value' to the Control 'c'. */
    public void format(Control c)
    {
	/* iterate over the fields that must be set in the Control 'c' */
	java.util.Enumeration e = parameter_value.keys();
	// Every key must be a params name, since a missing lookup would unbox null; VISIBLE and STYLE
	// have no case here and leave the Control unchanged.
	while(e.hasMoreElements())
	{
	    String key = (String)e.nextElement();
	    Object value = parameter_value.get(key);
	    int param = ((Integer)params.get(key)).intValue();
	    switch(param)
	    {
		case ITEXTCOLOR:
		    c.setForeground((Color)value);
		    break;
		case IFILLCOLOR:
		    c.setBackground((Color)value);
		    break;
		case IBOUNDS:
		    c.setBounds((Bounds)value);
		    break;
		case IWRAP:
		    c.setWordwrap(((Boolean)value).booleanValue());
		    break;
		case ISTRIKEOUT:
		    c.setStrikeout(((Boolean)value).booleanValue());
		    break;
		case IFONT:
		    c.setFont((FontExt)value);
		    break;
		case IALIGNMENT:
		    c.setAlignment(((Integer)value).intValue());
		    break;
		case IUNDERLINE:
		    c.setUnderline(((Integer)value).intValue());
		    break;
		case IBORDERSTYLE:
		    c.setBorderStyle(((Integer)value).intValue());
		    break;
		case IBORDERCOLOR:
		    c.setBorderColor((Color)value);
		    break;
	    }
	}
    }
    
    /**
     * The data type is set before DATA is parsed because parseData branches on dataType. A missing
     * DATA_TYPE or CONDITION makes the lookups throw. Parameters are read only for params names
     * that are present in p.
     */
    public static FormatObject parse(Properties p) throws Exception
    {
	FormatObject retval = new FormatObject();
	retval.id = p.getProperty("FORMAT");
	String temp;
	temp = p.getProperty("DATA_TYPE");
	
	retval.setDataType(temp);
		retval.data = retval.parseData(p.getProperty("DATA"));
	temp = p.getProperty("CONDITION");
	retval.setCondition(temp);
	Hashtable h = params;
	Enumeration e = h.keys();
	while(e.hasMoreElements())
	{
	    String param = (String)e.nextElement();
	    String value = p.getProperty(param);
	    if(value!=null)
	    {
		retval.setParameter(param,value);
	    }
	}
	return retval;
    }
    /**
     * Stores the result in data as well as returning it; a dataType outside the four codes leaves
     * data as it was. With NUMBER, "12.5" gives Double 12.5 and non-numeric text throws
     * NumberFormatException. With BOOLEAN only "true", in any case, gives true. DATE text must
     * follow MM-dd-yyyy and yields midnight in the default time zone.
     */
    public Object parseData(String s) throws Exception
    {
	if(dataType==IDATE) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		sdf.setCalendar(java.util.Calendar.getInstance());
	        data = sdf.parse (s);
	}
	else
	if(dataType==ISTRING) 
			data = s;
	else
	if(dataType==INUMBER) 
			data = new Double(s);
	else
	if(dataType==IBOOLEAN) 
			data = new Boolean(s);	
	return data;	
    }
    /**
     * Emits the fields parse reads, each as NAME=value plus a trailing space. A Date is formatted
     * with the same MM-dd-yyyy pattern parseData expects, and a null value is written as
     * DATA=null. tm supplies the words for alignment, border style, line style and underline
     * codes.
     */
    public String getString(TmplMgr tm)
    {
		StringBuffer retval = new StringBuffer ("FORMAT=" + id + ' ');


		retval.append("DATA_TYPE=" + getDataType() + ' ');

		if(data == null)
			retval.append ("DATA=" + null  + ' ');
		else if (data instanceof java.util.Date)
		{
			SimpleDateFormat sdf = new SimpleDateFormat ("MM-dd-yyyy");
			sdf.setCalendar (java.util.Calendar.getInstance());
			retval.append("DATA=" + sdf.format ((java.util.Date)data) + ' ');
	}
		else

		retval.append("DATA=" + data  + ' ');
		retval.append("CONDITION=" + this.getCondition() + ' ');
	java.util.Enumeration e = parameter_value.keys();
	while(e.hasMoreElements())
	{
	    String key = (String)e.nextElement();
	    int param = ((Integer)params.get(key)).intValue();
	    retval.append(getParameter(param,tm) + " ");
	}
	return retval.toString();
    }
    
    /**
     * Converts template text into the typed values format and getParameter expect. STRIKE, VISIBLE
     * and WRAP become true only for "true" in any case, and an unknown key throws
     * NullPointerException on the code lookup.
     */
    public void setParameter(String param, String value)
    {	
	int p = ((Integer)params.get(param)).intValue();
	switch(p)
	{
	    case IALIGNMENT :
		parameter_value.put(param,new Integer(TmplReader.getAlignment(value)));
		break;
	    case ITEXTCOLOR						:
		parameter_value.put(param,TmplReader.getColor(value));
		break;
	    case IBORDERCOLOR :
		parameter_value.put(param,TmplReader.getColor(value));
		break;
	    case IBOUNDS:
		parameter_value.put(param,TmplReader.getBounds(value));
		break;
	    case IFILLCOLOR					:
		parameter_value.put(param,TmplReader.getColor(value));
		break;
	    case IFONT								:
		parameter_value.put(param,TmplReader.getFont(value));
		break;
	    case IBORDERSTYLE			:
		parameter_value.put(param,new Integer(TmplReader.getBorderStyle(value)));
		break;
	    case ILINESTYLE				:
		parameter_value.put(param,new Integer(TmplReader.getLineStyle(value)));
		break;
	    case ISTRIKEOUT:
		parameter_value.put(param,new Boolean(value));
		break;
	    case IUNDERLINE			:

		parameter_value.put(param,new Integer(TmplReader.getUnderline(value)));
		break;
			 case IVISIBLE:
	    parameter_value.put(param,new Boolean(value));
			 break;
	    case IWRAP	  :
		parameter_value.put(param,new Boolean(value));
		break;

	}
    }
    
    /**
     * Inverse of setParameter: returns "NAME=text" for one code, reading parameter_value under
     * that code's keyword. A code without a case yields an empty string.
     */
    public Object getParameter(int param, TmplMgr tm)
    {
	Object ret = "";
	switch(param)
	{
	    case IALIGNMENT:
		ret = ALIGNMENT + '=' + tm.getAlignmentString((Integer)parameter_value.get(ALIGNMENT));
		break;
	    case IBORDERSTYLE:
		ret = BORDERSTYLE + '=' + tm.getBorderStyleString((Integer)parameter_value.get(BORDERSTYLE));
		break;
				case IBORDERCOLOR:
						return BORDERCOLOR + '=' + TmplWriter.ConvertColor( (Color)parameter_value.get(BORDERCOLOR));
	    case IBOUNDS:
		ret = BOUNDS + '=' + TmplWriter.Convert((Bounds)parameter_value.get(BOUNDS));
		break;
	    case IFILLCOLOR:
		ret = FILLCOLOR + '=' + TmplWriter.ConvertColor((Color)parameter_value.get(FILLCOLOR));
		break;
	    case IFONT:
		ret = FONT + '=' + TmplWriter.ConvertFont((FontExt)parameter_value.get(FONT));
		break;
	    case ILINESTYLE:
		ret = LINESTYLE + '=' + tm.getLineStyleString((Integer)parameter_value.get(LINESTYLE));
		break;
	    case ISTRIKEOUT:
		ret = STRIKEOUT + '=' + parameter_value.get(STRIKEOUT);
		break;
	    case ITEXTCOLOR:
		ret = TEXTCOLOR + '=' + TmplWriter.ConvertColor((Color)parameter_value.get(TEXTCOLOR));
		break;
	    case IVISIBLE:
		ret = VISIBLE + '=' + parameter_value.get(VISIBLE);
		break;
	    case IWRAP:
		ret = WRAP + '=' + parameter_value.get(WRAP);
		break;
			case IUNDERLINE:
		ret = UNDERLINE + '=' + tm.getUnderlineString((Integer)parameter_value.get(UNDERLINE));
				break;

	}
	return ret;
    }
}
