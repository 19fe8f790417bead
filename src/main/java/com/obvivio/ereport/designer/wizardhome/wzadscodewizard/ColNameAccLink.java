/*
 * Serializable record of a column name, an accessor string and a parameter value, set through the
 * constructor or the setters and read back through matching getters.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import java.io.Serializable;

public class ColNameAccLink
	implements Serializable
{
	String sColName = null;
	String sParmVal = null;
	String sAcc = null;
	

	public ColNameAccLink()
	{
	}

	/**
	 * Arguments come in column, accessor, parameter order, not the field declaration order.
	 */
	ColNameAccLink(String sColName, String sAcc, String sParmVal)
	{
		this.sColName = sColName;
		this.sAcc = sAcc;
		this.sParmVal = sParmVal;
	}

	String getColumnName()
	{
		return(this.sColName);
	}
	
	String getAccessor()
	{
		return(this.sAcc);
	}

	String getParmValue()
	{
		return(this.sParmVal);
	}


	void setColumnName(String sColName)
	{
		this.sColName = sColName;
	}

	void setAccessor(String sAcc)
	{
		this.sAcc = sAcc;
	}

	void setParmValue(String sParmVal)
	{
		this.sParmVal = sParmVal;
	}

		
}
