/*
 * Stand-in for com.f1j.util.a3 of the spreadsheet library behind output.FormulaOneWrapper (not
 * served by any registry): the cell format class that BookModelImpl.getCellFormat hands out and
 * FormulaOneWrapper casts to for the font, pattern colour, alignment, wrap and number format.
 * Codes are those of FormulaOneWrapper's get*Const: horizontal 0 general, 1 left, 3 right,
 * 6 centre across cells; vertical 0 top, 1 centre, 2 bottom, 3 justify; colours are RGB ints.
 */
package com.f1j.util;

import com.f1j.ss.CellFormat;

public class a3 extends CellFormat
{
	public void setPatternFG(int rgb)
	{
		patternFG = Integer.valueOf(rgb);
	}

	public void setFontName(String name)
	{
		fontName = name;
	}

	public void setFontSizeInPoints(double size)
	{
		fontSize = Double.valueOf(size);
	}

	public void setFontBold(boolean bold)
	{
		fontBold = Boolean.valueOf(bold);
	}

	public void setFontItalic(boolean italic)
	{
		fontItalic = Boolean.valueOf(italic);
	}

	public void setFontStrikeout(boolean strikeout)
	{
		fontStrikeout = Boolean.valueOf(strikeout);
	}

	public void setFontUnderline(boolean underline)
	{
		fontUnderline = Boolean.valueOf(underline);
	}

	public void setFontColor(int rgb)
	{
		fontColor = Integer.valueOf(rgb);
	}

	public void setHorizontalAlignment(short alignment)
	{
		horizontalAlignment = Short.valueOf(alignment);
	}

	public void setVerticalAlignment(short alignment)
	{
		verticalAlignment = Short.valueOf(alignment);
	}

	public void setWordWrap(boolean wrap)
	{
		wordWrap = Boolean.valueOf(wrap);
	}

	public void setValueFormat(String format)
	{
		valueFormat = format;
	}
}
