/*
 * Checked exception carrying a crosstab validation message; toString returns only that message,
 * with no class name.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

public class CTValidation extends Exception
{
	String sError = null;
	public CTValidation(String error)
	{
		super(error);
		this.sError = error;
	}
	public String toString()
	{
		return this.sError;
	}
}
