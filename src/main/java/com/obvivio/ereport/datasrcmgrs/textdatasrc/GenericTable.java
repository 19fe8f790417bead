/*
 * Holds one row of typed column values, split into separate vectors by type, and builds strings
 * that tie each column name to a typed getter call. The column names and types are static and
 * shared by every instance, so setFieldsVector must run before getFieldVector, or the size lookup
 * on the null columnNames fails. In each generated string, the index counts only earlier columns
 * of the same type, so it points into the per-type vector that the matching setFor... method
 * supplies. The getters take that index as a String object, parse it, and return a default when
 * the lookup fails.
 */
package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import com.obvivio.ereport.common.Globals;

import java.util.Date;
import java.util.Vector;

public class GenericTable {
	
	/**
	 * Replaces the names and types for all instances at once. dataTypes is read at the same
	 * positions as columnNames, so it needs at least as many entries.
	 */
	public static void setFieldsVector(Vector columnN,Vector dataT){
		 columnNames=columnN;
		 dataTypes=dataT;
	}
	
	public static Vector getFieldVector(){
		Vector fieldVector=new Vector();
		int iStringColCount=0;
		int iIntColCount=0;
		int iBooleanColCount=0;
		int iShortColCount=0;
		int iLongColCount=0;
		int iFloatColCount=0;
		int iDoubleColCount=0;
		int iDateColCount=0;
		int len=columnNames.size();
		
		// For columns a:String, b:int, c:String this yields "a = getStringColumn(0)", "b =
		// getIntColumn(0)" and "c = getStringColumn(1)". Type names match without regard to case.
		// An unknown type adds an empty string, which keeps positions aligned with columnNames.
		for(int ctr=0;ctr<len;ctr++){
			String temp= new String("");
			if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("String")){
				temp = columnNames.elementAt(ctr) + " = getStringColumn(" + (iStringColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("int")){
				temp = columnNames.elementAt(ctr) + " = getIntColumn(" + (iIntColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("boolean")){
				temp = columnNames.elementAt(ctr) + " = getBooleanColumn(" + (iBooleanColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("float")){
				temp = columnNames.elementAt(ctr) + " = getFloatColumn(" + (iFloatColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("double")){
				temp = columnNames.elementAt(ctr) + " = getDoubleColumn(" + (iDoubleColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("short")){
				temp = columnNames.elementAt(ctr) + " = getShortColumn(" + (iShortColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("long")){
				temp = columnNames.elementAt(ctr) + " = getLongColumn(" + (iLongColCount++) + ")" ;
			} else if(((String)dataTypes.elementAt(ctr)).equalsIgnoreCase("Date")){
				temp = columnNames.elementAt(ctr) + " = getDateColumn(" + (iDateColCount++) + ")" ;
			}
			fieldVector.addElement(temp);
		}
		return fieldVector;
	}

	/**
	 * Static and null until setFieldsVector assigns them.
	 */
	static Vector columnNames=null; 
	static Vector dataTypes=null;	
	
	/*********************************************************************************************************
	*                        Methods for getting column Values
	**********************************************************************************************************/
	public String getStringColumn(Object oColIndex) {
		String str = "";
		try{
			// A non-String index, a non-numeric text or an index out of range is caught and gives
			// the empty string.
			str= (String)stringColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			str = "";
		}

		return str;
	}

	public int getIntColumn(Object oColIndex) {
		Integer i = new Integer(0);
		try{
			// On failure the result is 0; the Integer is unboxed on return.
			i = (Integer)intColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			i = new Integer(0);
		}
		return i;
	}

	public boolean getBooleanColumn(Object oColIndex) {
		Boolean b = null;
		try{
			b = (Boolean) booleanColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			b = new Boolean(false);
		}
		// A null element counts as false, as does any failed lookup.
		return b != null && b.booleanValue();
	}

	public float getFloatColumn(Object oColIndex) {
		Float f = null;
		try{
			f = (Float)floatColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			// Float, double, short and long getters fall back to zero in the same way.
			f = new Float((float)0.0);
		}
		return f.floatValue() ;	
	}

	public double getDoubleColumn(Object oColIndex) {
		Double d = null;
		try{
			d = (Double)doubleColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			d = new Double(0.0);
		}
		return d.doubleValue() ;
	}

	public short getShortColumn(Object oColIndex) {
		Short s = null;
		try{
			s = (Short)shortColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			s = new Short("0");
		}
		return s.shortValue();
	}

	public long getLongColumn(Object oColIndex) {
		Long l = null;
		try{
			l = (Long)longColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex) {
			l = new Long(0);
		}
		return l.longValue();
	}

	public Date getDateColumn(Object oColIndex) {
		Date d = null;
		try{
			d = (Date)dateColumnValues.elementAt(Integer.parseInt((String)oColIndex));
		} catch (Exception ex){
			// Unlike the other getters, there is no default here, so a failed lookup returns null.
			Globals.debugMessage("");
		}
		
		return d;
	}

	/*
	 * Vectors to hold values of various kinds of columns in the table 
	 */

	private Vector stringColumnValues = new Vector();

	/**
	 * The setters keep the caller's vector itself, not a copy. Later changes the caller makes to
	 * it show through the getters.
	 */
	public void setForStringColumns(Vector columnValues) {
		stringColumnValues = columnValues;
	}
	private Vector intColumnValues = new Vector();

	public void setForIntColumns(Vector columnValues) {
		intColumnValues = columnValues;
	}
	private Vector booleanColumnValues = new Vector();

	public void setForBooleanColumns(Vector columnValues) {
		booleanColumnValues = columnValues;
	}
	private Vector shortColumnValues = new Vector();

	public void setForShortColumns(Vector columnValues) {
		shortColumnValues = columnValues;
	}
	private Vector longColumnValues = new Vector();

	public void setForLongColumns(Vector columnValues) {
		longColumnValues = columnValues;
	}
	private Vector byteColumnValues = new Vector();

	public void setForByteColumns(Vector columnValues) {
		byteColumnValues = columnValues;
	}
	private Vector floatColumnValues = new Vector();

	public void setForFloatColumns(Vector columnValues) {
		floatColumnValues = columnValues;
	}
	private Vector doubleColumnValues = new Vector();

	public void setForDoubleColumns(Vector columnValues) {
		doubleColumnValues = columnValues;
	}
	private Vector charColumnValues = new Vector();

	public void setForCharColumns(Vector columnValues) {
		charColumnValues = columnValues;
	}
	private Vector dateColumnValues = new Vector();
	
	public void setForDateColumns(Vector columnValues) {
		dateColumnValues = columnValues;
	}

}
