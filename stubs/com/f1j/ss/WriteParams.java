/*
 * Stand-in for com.f1j.ss.WriteParams of the spreadsheet library behind
 * output.FormulaOneWrapper (not served by any registry): the file type that
 * BookModelImpl.write writes, as FormulaOneWrapper hands it on (11 = Excel 97).
 */
package com.f1j.ss;

public class WriteParams
{
	short type;

	public WriteParams(short type)
	{
		this.type = type;
	}
}
