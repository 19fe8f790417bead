/*
 * Stand-in for com.f1j.ss.CellFormat of the spreadsheet library behind
 * output.FormulaOneWrapper (not served by any registry). A cell format as FormulaOneWrapper
 * builds it: only what is set on it is applied by BookModelImpl.setCellFormat, the rest of each
 * cell's format stays. The font, pattern colour, alignment, wrap and number format setters are
 * on com.f1j.util.a3, the class BookModelImpl.getCellFormat hands out.
 * Codes are those of FormulaOneWrapper's get*Const: pattern 0 none / 1 solid; borders
 * 0 none, 1 thin, 3 dashed, 4 dotted, 5 thick, 6 double; colours are RGB ints.
 */
package com.f1j.ss;

public abstract class CellFormat
{
	protected Short pattern;
	protected Integer patternFG;
	protected Boolean mergeCells;
	protected Short leftBorder, rightBorder, topBorder, bottomBorder;
	protected Integer leftBorderColor, rightBorderColor, topBorderColor, bottomBorderColor;
	protected String fontName;
	protected Double fontSize;
	protected Boolean fontBold, fontItalic, fontStrikeout, fontUnderline;
	protected Integer fontColor;
	protected Short horizontalAlignment, verticalAlignment;
	protected Boolean wordWrap;
	protected String valueFormat;

	public void setPattern(short pattern)
	{
		this.pattern = Short.valueOf(pattern);
	}

	public void setMergeCells(boolean mergeCells)
	{
		this.mergeCells = Boolean.valueOf(mergeCells);
	}

	public void setLeftBorder(short style)
	{
		leftBorder = Short.valueOf(style);
	}

	public void setRightBorder(short style)
	{
		rightBorder = Short.valueOf(style);
	}

	public void setTopBorder(short style)
	{
		topBorder = Short.valueOf(style);
	}

	public void setBottomBorder(short style)
	{
		bottomBorder = Short.valueOf(style);
	}

	public void setLeftBorderColor(int rgb)
	{
		leftBorderColor = Integer.valueOf(rgb);
	}

	public void setRightBorderColor(int rgb)
	{
		rightBorderColor = Integer.valueOf(rgb);
	}

	public void setTopBorderColor(int rgb)
	{
		topBorderColor = Integer.valueOf(rgb);
	}

	public void setBottomBorderColor(int rgb)
	{
		bottomBorderColor = Integer.valueOf(rgb);
	}

	boolean hasFont()
	{
		return fontName != null || fontSize != null || fontBold != null || fontItalic != null
			|| fontStrikeout != null || fontUnderline != null || fontColor != null;
	}
}
