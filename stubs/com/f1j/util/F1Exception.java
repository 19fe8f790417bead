/*
 * Stand-in for com.f1j.util.F1Exception of the spreadsheet library behind
 * output.FormulaOneWrapper (the library is not served by any registry). The error the workbook
 * stand-in (com.f1j.ss.BookModelImpl, handing on to Apache POI) reports.
 */
package com.f1j.util;

public class F1Exception extends Exception
{
	public F1Exception(String sMessage)
	{
		super(sMessage);
	}
}
