/*
 * Stores the settings the wizard gathers for one table of the text file: its name, sample rows,
 * column names, data types and sizes, true and false value maps, and date format. It also records
 * whether the table is delimited, together with the matching delimiter-or-length string. The
 * collection setters keep a shallow clone of their argument, but every getter returns the stored
 * object itself. A caller that changes a returned Vector or Hashtable therefore changes this
 * table's state.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * Class to hold data for a particular table. 
 */
class TableData
{
	private String sName = new String();
	private Vector vSampleData = new Vector();
	private Vector vColumns = new Vector();
	private Vector vDataTypes = new Vector();
	private Vector vColumnSize = new Vector();
	private Hashtable htTrueVals = new Hashtable();
	private Hashtable htFalseVals = new Hashtable();
	private String sDateFormat = new String();
	private boolean bIsDelimited = true;
	private String sDelimitedOrFixedLength = new String();

	TableData()
	{
	}
	
	/**
	 * Unlike setSampleData, this keeps the caller's Vector itself rather than a clone, so later
	 * changes to that Vector show up here.
	 */
	TableData(String sName,Vector vSampleData,boolean bIsDelimited,String sDelimitedOrFixedLength)
	{
		this.sName = sName;
		this.vSampleData = vSampleData;
		this.bIsDelimited = bIsDelimited;
		this.sDelimitedOrFixedLength = sDelimitedOrFixedLength;
	}
	
	String getName()
	{
		return this.sName;
	}
	
	void setName(String sName)
	{
		// new String throws NullPointerException on null, so each String setter rejects null. The
		// fields themselves start as empty strings.
		this.sName = new String(sName);
	}
	
	Vector getSampleData()
	{
		return this.vSampleData;
	}
	
	void setSampleData(Vector vSampleData)
	{
		this.vSampleData = (Vector)vSampleData.clone();
	}
	
	boolean isDelimited()
	{
		return this.bIsDelimited;
	}
	
	void setDelimited(boolean bIsDelimited)
	{
		this.bIsDelimited = bIsDelimited;
	}
	
	String getDelimiterOrFixedLength()
	{
		return this.sDelimitedOrFixedLength;
	}
	
	void setDelimitedOrFixedLength(String sDelimitedOrFixedLength)
	{
		this.sDelimitedOrFixedLength = new String(sDelimitedOrFixedLength);
	}
	
	Vector getColumns()
	{
		return this.vColumns;
	}
	
	void setColumns(Vector vColumns)
	{
		this.vColumns = (Vector)vColumns.clone();
	}
	
	Vector getDataTypes()
	{
		return this.vDataTypes;
	}
	
	void setDataTypes(Vector vDataTypes)
	{
		this.vDataTypes = (Vector)vDataTypes.clone();
	}

	Vector getColumnSize()
	{
		return this.vColumnSize;
	}
	
	void setColumnSize(Vector vColumnSize)
	{
		this.vColumnSize = (Vector)vColumnSize.clone();
	}
	
	void specifyTrueFalseValues(Hashtable htTrueVals,Hashtable htFalseVals)
	{
		this.htTrueVals = (Hashtable)htTrueVals.clone();
		this.htFalseVals = (Hashtable)htFalseVals.clone();
	}
	
	public Hashtable getTrueValues()
	{
		return this.htTrueVals;
	}
	
	public Hashtable getFalseValues()
	{
		return this.htFalseVals;
	}
	
	void setDateFormat(String sDateFormat)
	{
		this.sDateFormat = new String(sDateFormat);
	}
	
	public String getDateFormat()
	{
		return this.sDateFormat;
	}
}
