/*
 * Holds one filter clause: an identifier, a description, a table and column, a comparison operator
 * and an AND flag that defaults to true. The constructor maps either an English phrase or a symbol
 * to a space-padded operator. toString joins the parts as table.column operator id.
 */
package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

class FilterCondition
{
	boolean	bIsAnd	= true;
	String id			= null;
	String desc			= null;
	String sCond		= " = ";
	String sTableName	= "";
	String sColumnName	= "";
	/**
	 * sCond must be non-null. Phrases match ignoring case, symbols also ignoring surrounding
	 * spaces, and anything unmatched keeps the default equals; for example LIKE stays " = ".
	 */
	FilterCondition(String id, String desc, String sCond,String sTableName, String sColumnName)
	{
		this.id				= id;
		this.desc			= desc;
		this.sTableName		= sTableName;
		this.sColumnName	= sColumnName;
		if(sCond.equalsIgnoreCase("Is Equal To") || sCond.equalsIgnoreCase("="))
		{
			this.sCond	= " = ";
		}
		else if(sCond.equalsIgnoreCase("Is Not Equal To") || sCond.trim().equalsIgnoreCase("<>"))
		{
			this.sCond	= " <> ";
		}
		else if(sCond.equalsIgnoreCase("Is Less Than") || sCond.trim().equalsIgnoreCase("<"))
		{
			this.sCond	= " < ";
		}
		else if(sCond.equalsIgnoreCase("Is Greater Than") || sCond.trim().equalsIgnoreCase(">"))
		{
			this.sCond	= " > ";
		}
		else if(sCond.equalsIgnoreCase("Is Less Than Equal To") || sCond.trim().equalsIgnoreCase("<="))
		{
			this.sCond	= " <= ";
		}
		else if(sCond.equalsIgnoreCase("Is Greater Than Equal To") || sCond.trim().equalsIgnoreCase(">="))
		{
			this.sCond	= " >= ";
		}
	}
	String getCond()
	{
		return sCond;
	}
	String getId()
	{
		return id;
	}
	String getDescription()
	{
		return desc;
	}
	boolean isAnd()
	{
		return bIsAnd;
	}
	void setAnd(boolean bIsAnd)
	{
		this.bIsAnd	= bIsAnd;
	}
	public String toString()
	{
		String	stringtoReturn;
		// The padded operator plus the added spaces gives two spaces on each side: ORDERS, QTY, >
		// and p1 become ORDERS.QTY  >  p1. A null table or column prints as null.
		stringtoReturn = (new StringBuffer(String.valueOf(sTableName))).append('.').append(sColumnName).append(' ').append(sCond).append(' ').append(id).toString();
		return stringtoReturn;
	}
	public String getTableName()
	{
		return sTableName;
	}
	public String getColumnName()
	{
		return sColumnName;
	}
}
