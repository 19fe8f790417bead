/*
 * Declares what the output code needs from a spreadsheet engine, so callers work with this
 * interface and plain short and int codes. The const getters expose the engine's codes for file
 * type, fill pattern, drawing mode, border, line style and alignment, which callers pass back into
 * the matching setters. The cell-format setters take no row or column, so the implementation holds
 * the format between calls until setCellFormat applies it. The setObj methods likewise take no
 * object and act on state the implementation keeps. write saves the sheet to a file name or a
 * stream in a given file type.
 */
package com.obvivio.ereport.output;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstraction over the spreadsheet engine used for excel generation
 */
public interface IFormulaOne {
	// Java Class Constants
	public short getFileExcel97Const();

	/**
	 * Pattern codes have the short type that setCellPattern and setObjPattern accept.
	 */
	public short getCellPatternSolidConst();

	public short getCellPatternNullConst();

	public short getModeRectangleConst();

	public short getModeLineConst();

	public int getMaxColorPaletteConst();

	/**
	 * Border codes match the short parameter of the setCellLeftBorder, setCellRightBorder,
	 * setCellTopBorder and setCellBottomBorder methods.
	 */
	public short getCellBorderNoneConst();

	public short getCellBorderThinConst();

	public short getCellBorderThickConst();

	public short getCellBorderDashedConst();

	public short getCellBorderDoubleConst();

	public short getCellBorderDottedConst();

	/**
	 * Line codes match the short parameter of setObjLineStyle.
	 */
	public short getCellLineNullConst();

	public short getCellLineSolidConst();

	public short getCellLineDashConst();

	public short getCellLineRoundDotConst();

	/**
	 * Alignment codes are passed to setCellHorizontalAlignment and setCellVerticalAlignment.
	 */
	public short getCellHorizontalAlignmentLeftConst();

	public short getCellHorizontalAlignmentRightConst();

	public short getCellHorizontalAlignmentCenterAcrossCellsConst();

	public short getCellHorizontalAlignmentGeneralConst();

	public short getCellVerticalAlignmentTopConst();

	public short getCellVerticalAlignmentBottomConst();

	public short getCellVerticalAlignmentCenterConst();

	public short getCellVerticalAlignmentJustifyConst();

	// Java Class Methods
	public int getColWidthTwips(int intCol) throws Exception;

	public int getDefaultRowHeight();

	public void setPrintPaperSize(int pageSize, int code) throws Exception;

	public void setPrintLeftMargin(double margin);

	public void setPrintRightMargin(double margin);

	public void setPrintTopMargin(double margin);

	public void setPrintBottomMargin(double margin);

	public void setPrintHeaderMargin(double margin);

	public void setPrintFooterMargin(double margin);

	public void setPrintHeader(String header);

	public void setPrintFooter(String footer);

	public void setPrintLandscape(boolean landscape);

	public void setPrintGridLines(boolean print);

	/**
	 * type takes a file-type code such as the one from getFileExcel97Const; the other overload
	 * writes to a stream instead of a named file.
	 */
	public void write(String filename, short type) throws Exception, IOException;

	public void write(OutputStream out, short type) throws Exception, IOException;

	public void createCellFormat();

	public void setCellPattern(short pattern);

	public void setCellPatternFG(int color);

	/**
	 * Applies the format built by the cell setters to a range given by start and stop indexes and
	 * rows; the overload below takes no range.
	 */
	public void setCellFormat(int startIndex, int startRow, int stopIndex, int stopRow) throws Exception;

	public void setCellFormat() throws Exception;

	public void addRowPageBreak(int rowIndex) throws Exception;

	public void addObject(short lineType, double dblLeft, double dblTop, double dblRight, double dblBottom) throws Exception;

	public void setObjLineColor(int color) throws Exception;

	public void setObjPattern(short pattern) throws Exception;

	public void setObjPatternFG(int color) throws Exception;

	public void setObjLineStyle(short lineStyle) throws Exception;

	public void setObjLineWeight(short lineWeight) throws Exception;

	public void setMergeCells(boolean format);

	public void setText(int row, int col, String value) throws Exception;

	public void setEntry(int intRow, int intCol, String value) throws Exception;

	public String getEntry(int intRow, int intCol) throws Exception;

	public void addPicture(double left, double top, double right, double bottom, byte[] picture) throws Exception;

	public void setObjAutoSize(boolean autoSize) throws Exception;

	public void setActiveCell(int row, int col) throws Exception;

	public void setTextSelection(int start, int length) throws Exception;

	public void setCellFontName(String name);

	public void setCellFontSizeInPoints(double fontSize) throws Exception;

	public void setCellFontBold(boolean bold);

	public void setCellFontItalic(boolean italic);

	public void setCellFontStrikeout(boolean strike);

	public void setCellFontUnderline(boolean ul);

	public void setCellFontColor(int color);

	public void setCellLeftBorder(short style) throws Exception;

	public void setCellRightBorder(short style) throws Exception;

	public void setCellTopBorder(short style) throws Exception;

	public void setCellBottomBorder(short style) throws Exception;

	public void setCellLeftBorderColor(int color) throws Exception;

	public void setCellRightBorderColor(int color) throws Exception;

	public void setCellTopBorderColor(int color) throws Exception;

	public void setCellBottomBorderColor(int color) throws Exception;

	public void setCellHorizontalAlignment(short align) throws Exception;

	public void setCellVerticalAlignment(short align) throws Exception;

	public void setCellWordWrap(boolean setAlign);

	public void setCellValueFormat(String format) throws Exception;

	public int getPaletteRGB(int colorIndex) throws Exception;

	public void setPaletteRGB(int colorIndex, int RGB) throws Exception;

	public int getLastRow();

	public int getSheet();

	public void addHyperlink(int firstRow, int firstCol, int lastRow, int lastCol, int type, String url, int change1, String change2) throws Exception;
}
