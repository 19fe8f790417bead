package com.obvivio.ereport.designer.formulabuilder;

/**
 * Defines an item of a list. An instance of GroupNode contains a list of type ListNode
 * It consists of the following attributes:
 * <ul>
 * <li>sDisplayString - String displayed in the list
 * <li>sInsertString - The string inserted into the formula. By default, the
 *  insert string is the same as the sDisplayString attribute
 * <li>sDescription - Description of the item
 * </ul>
 */
public class ListNode implements Comparable
{
	private String sDisplayString;

	/**
	 * getDescription never returns an empty string. Null or empty both come back as a single
	 * space.
	 */
	private String sDescription = " ";

	private String sInsertString;
	/**
	 * Logic for placing cursor in the formula text area after insert takes place.
	 */
	private int iCursorPositioning = 0;

	/**
	 * Values for iCursorPositioning. FormulaHelper sets FUNCTION on every function entry.
	 */
	public static final int DEFAULT = 0;
	public static final int FUNCTION = 1;

	public ListNode(String sDisplay)
	{
		sDisplayString = sDisplay;
	}

	public ListNode(String sDisplay, String sInsertString)
	{
		sDisplayString = sDisplay;
		this.sInsertString = sInsertString;
	}

	public ListNode(String sDisplay, String sInsertString, String sDescription)
	{
		sDisplayString = sDisplay;
		this.sInsertString = sInsertString;
		this.sDescription = sDescription;
	}

	public void setDisplayString(String sDisplay)
	{
		sDisplayString = sDisplay;
	}

	public void setDescription(String sDescription)
	{
		this.sDescription = sDescription;
	}

	public void setInsertString(String sInsertString)
	{
		this.sInsertString = sInsertString;
	}

	public void setCursorPositioning(int iCursorPositioning)
	{
		this.iCursorPositioning = iCursorPositioning;
	}

	public String getDisplayString()
	{
		return sDisplayString;
	}

	public String getDescription()
	{
		if (sDescription == null || sDescription.length() == 0)
			return " ";
		else
			return sDescription;
	}

	public String getInsertString()
	{
		// Falls back to the display string when no insert string was given, as for report fields.
		if (sInsertString == null)
			return sDisplayString;
		else return sInsertString;
	}

	public int getCursorPositioning()
	{
		return iCursorPositioning;
	}

	public int compareTo(Object o)
	{
		// Compares by display string only and is case-sensitive, so upper-case names sort before
		// lower-case ones. Tag matching, by contrast, ignores case.
		return sDisplayString.compareTo(((ListNode) o).sDisplayString);
	}

	public String toString()
	{
		return sDisplayString;
	}
}
