package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

/**
 * To construct the where clause expressions.
 */
public class WhereClause {

	/**
	 * getWhereClause splits the child field at its first dot into table and column.
	 */
	boolean bIsAnd = false;
	String sChildFld = null;
	String sParentFld = null;
	String sDelimiter = "";
	/**
	 * The type indexes the delimiter array in WZ_msdependency_sheet4. The three-argument
	 * constructor leaves it at 0.
	 */
	int type = 0;

	/**
	 * Constructor
	 */
	public WhereClause(String sParentFld, String sChildFld, boolean isAnd) {
		this.sChildFld = sChildFld;
		this.sParentFld = sParentFld;
		this.bIsAnd = isAnd;

	}

	/**
	 * Constructor
	 */
	public WhereClause(String sParentFld, String sChildFld, boolean isAnd, int type)
	{
		this.sChildFld = sChildFld;
		this.sParentFld = sParentFld;
		this.bIsAnd = isAnd;
		this.type = type;

	}

	/**
	 * returns  if isAnd
	 */
	public boolean isAnd() {
		return bIsAnd;
	}

	/**
	 * sets andCondition
	 */
	public void setAnd(boolean bIsAnd) {
		this.bIsAnd = bIsAnd;
	}

	/**
	 * returns the Object name in String format
	 */
	public String toString() {
		// The output looks like "true : parent:child".
		return String.valueOf(new StringBuffer(String.valueOf(bIsAnd)).append(" : ").append(sParentFld).append(":").append(
						sChildFld));
	}

	/**
	 * returns the Child Field name.
	 */
	public String getChildFld() {
		return sChildFld;
	}

	/**
	 * returns the parent field name.
	 */
	public String getParentFld() {
		return sParentFld;
	}

	/**
	 * set the delimiter for fields
	 */
	public void setDelimiter(String s) {
		sDelimiter = s;
	}

	/**
	 * returns the delimiter for fields
	 */
	public String getDelimiter() {
		return sDelimiter;
	}

	/**
	 * returns the type of field selected
	 */
	public int getType() {
		return type;
	}

	/**
	 * sets the type of field
	 */
	public void setType(int type) {
		this.type = type;
	}

}
