/*
 * Wraps one spreadsheet workbook behind the IFormulaOne methods and forwards most calls straight
 * to the workbook created in the constructor. Two fields carry state between calls. The current
 * cell format is fetched by createCellFormat, changed by the setCell setters and applied by
 * setCellFormat. The current graphic object is set by addObject or addPicture and changed by the
 * setObj setters. Calls must keep that order, because both fields start null and a setter called
 * before its creating call throws NullPointerException.
 */
package com.obvivio.ereport.output;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.CellFormat;
import com.f1j.ss.GRObject;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;
import com.f1j.util.a3;

import java.io.IOException;
import java.io.OutputStream;

public class FormulaOneWrapper implements IFormulaOne 
{
	public FormulaOneWrapper() throws F1Exception
	{
		bmiSheet = new BookModelImpl();
		// The workbook is initialized here before any method forwards to it, and an F1Exception
		// from initWorkbook propagates out of the constructor.
		bmiSheet.initWorkbook();
	}
	
	/**
	 * These methods return fixed literals instead of reading values from the library. Each value
	 * must therefore match what the workbook expects when it is passed to write, setCellPattern,
	 * addObject, or the border, line and alignment setters.
	 */
	public short getFileExcel97Const() { return 11; }
	public short getCellPatternSolidConst() { return 1; }
	public short getCellPatternNullConst() { return 0; }
	public short getModeRectangleConst() { return 2; }
	public short getModeLineConst() { return 1; }
	public int   getMaxColorPaletteConst() { return 55; }
	public short getCellBorderNoneConst() { return 0; }
	public short getCellBorderThinConst() { return 1; }
	public short getCellBorderThickConst() { return 5; }
	public short getCellBorderDashedConst() { return 3; }
	public short getCellBorderDoubleConst() { return 6; }
	public short getCellBorderDottedConst() { return 4; }
	public short getCellLineNullConst() { return 255; }
	public short getCellLineSolidConst() { return 1; }
	public short getCellLineDashConst() { return 4; }
	public short getCellLineRoundDotConst() { return 2; }
	public short getCellHorizontalAlignmentLeftConst() {return 1; }
	public short getCellHorizontalAlignmentRightConst() {return 3; }
	public short getCellHorizontalAlignmentCenterAcrossCellsConst() {return 6; }
	public short getCellHorizontalAlignmentGeneralConst() {return 0; }
	public short getCellVerticalAlignmentTopConst() { return 0; }
	public short getCellVerticalAlignmentBottomConst() { return 2; }
	public short getCellVerticalAlignmentCenterConst() { return 1; }
	public short getCellVerticalAlignmentJustifyConst() { return 3; }

	
	public int getColWidthTwips(int iCol) throws F1Exception
	{
		return bmiSheet.getColWidthTwips(iCol);
	}
	
	public int getDefaultRowHeight()
	{
		return bmiSheet.getDefaultRowHeight();
	}
	
	public void setPrintPaperSize(int iWidth, int iHeight) throws F1Exception
	{
		bmiSheet.setPrintPaperSize(iWidth, iHeight);
	}
	
	public void setPrintLeftMargin(double dLeftMargin)
	{
		bmiSheet.setPrintLeftMargin(dLeftMargin);
	}

	public void setPrintRightMargin(double dRightMargin)
	{
		bmiSheet.setPrintRightMargin(dRightMargin);
	}

	public void setPrintTopMargin(double dTopMargin)
	{
		bmiSheet.setPrintTopMargin(dTopMargin);
	}

	public void setPrintBottomMargin(double dBottomMargin)
	{
		bmiSheet.setPrintBottomMargin(dBottomMargin);
	}
	
	public void setPrintHeaderMargin(double printHeaderMargin)
	{
		bmiSheet.setPrintHeaderMargin(printHeaderMargin);
	}
	
	public void setPrintFooterMargin(double printFooterrMargin)
	{
		bmiSheet.setPrintFooterMargin(printFooterrMargin);
	}
	
	public void setPrintHeader(String printHeader)
	{
		bmiSheet.setPrintHeader(printHeader);
	}
	public void setPrintFooter(String printFooter)
	{
		bmiSheet.setPrintFooter(printFooter);
	}
	public void setPrintLandscape(boolean printLandscape)
	{
		bmiSheet.setPrintLandscape(printLandscape);
	}
	public void setPrintGridLines(boolean printGridLines)
	{
		bmiSheet.setPrintGridLines(printGridLines);
	}
	
	public void write(String pathName, short writeParams) throws F1Exception, IOException
	{
		// The short is wrapped in a WriteParams object; getFileExcel97Const returns one such
		// value.
		bmiSheet.write(pathName, new WriteParams(writeParams));
	}
	
	public void write(OutputStream os, short writeParams) throws F1Exception, IOException
	{
		bmiSheet.write(os, new WriteParams(writeParams));
	}
	
	public void createCellFormat()
	{
		// Replaces the shared cellformat. Setter calls made before this one change the old object
		// and are not applied by the next setCellFormat.
		cellformat = bmiSheet.getCellFormat();
	}
	
	public void setCellPattern(short iPattern)
	{
		cellformat.setPattern(iPattern);
	}
	
	/**
	 * The cast throws ClassCastException if cellformat is not an a3. The same holds for each
	 * setter below that casts.
	 */
	public void setCellPatternFG(int fg)
	{
		((a3)cellformat).setPatternFG(fg);
	}
	
	public void setCellFormat(int row1, int col1, int row2, int col2) throws F1Exception
	{
		// Applies the current cellformat to the rectangle from row1, col1 to row2, col2.
		bmiSheet.setCellFormat(cellformat, row1, col1, row2, col2);
	}
	
	public void setCellFormat() throws F1Exception
	{
		// Passes no range, so the workbook decides which cells receive the format.
		bmiSheet.setCellFormat(cellformat);
	}
	
	public void addRowPageBreak(int row) throws F1Exception
	{
		bmiSheet.addRowPageBreak(row);
	}
	
	public void addObject(short objectType, double x1, double y1, double x2, double y2) throws F1Exception
	{
		// Keeps the created object so that the setObj calls which follow act on it. A later
		// addObject or addPicture replaces it.
		grobject = bmiSheet.addObject(objectType, x1, y1, x2, y2);
	}
	   
	public void setObjLineColor(int lc) throws F1Exception
	{
		grobject.setLineColor(lc);
	}
	   
	public void setObjPattern(short iPattern) throws F1Exception
	{
		grobject.setPattern(iPattern);
	}
	
	public void setObjPatternFG(int fg) throws F1Exception
	{
		grobject.setPatternFG(fg);
	}
	
	public void setObjLineStyle(short style) throws F1Exception
	{
		grobject.setLineStyle(style);
	}
	
	public void setObjLineWeight(short wt) throws F1Exception
	{
		grobject.setLineWeight(wt);
	}
	
	/**
	 * Changes only the shared format object; nothing reaches the cells until setCellFormat applies
	 * it.
	 */
	public void setMergeCells(boolean mergeCells)
	{
		cellformat.setMergeCells(mergeCells);
	}
	
	public void setText(int row, int col, String text) throws F1Exception
	{
		bmiSheet.setText(row, col, text);
	}
	
	public void setEntry(int row, int col, String text) throws F1Exception
	{
		bmiSheet.setEntry(row, col, text);
	}
	
	public String getEntry(int row, int col) throws F1Exception
	{
		return bmiSheet.getEntry(row, col);
	}
	
	public void addPicture(double x1, double y1, double x2, double y2, byte [] imageData) throws F1Exception 
	{
		// Also replaces grobject, so setObjAutoSize and the other setObj calls then act on this
		// picture.
		grobject = bmiSheet.addPicture(x1, y1, x2, y2, imageData);
	}
	
	public void setObjAutoSize(boolean b) throws F1Exception
	{
		grobject.setAutoSize(b);
	}
	
	public void setActiveCell(int row, int col) throws F1Exception
	{
		bmiSheet.setActiveCell(row, col);
	}
	
	public void setTextSelection(int iStart, int iEnd) throws F1Exception
	{
		bmiSheet.setTextSelection(iStart, iEnd);
	}
	
	public void setCellFontName(String name)
	{
		((a3)cellformat).setFontName(name);
	}
	
	public void setCellFontSizeInPoints(double size) throws F1Exception
	{
		((a3)cellformat).setFontSizeInPoints(size);
	}

	public void setCellFontBold(boolean bold)
	{
		((a3)cellformat).setFontBold(bold);
	}	

	public void setCellFontItalic(boolean italic)
	{
		((a3)cellformat).setFontItalic(italic);
	}	
	
	public void setCellFontStrikeout(boolean strikeout)
	{
		((a3)cellformat).setFontStrikeout(strikeout);
	}	
	
	public void setCellFontUnderline(boolean underline)
	{
		((a3)cellformat).setFontUnderline(underline);
	}	
	
	public void setCellFontColor(int iColor)
	{
		((a3)cellformat).setFontColor(iColor);
	}	
	
	public void setCellLeftBorder(short left) throws F1Exception
	{
		cellformat.setLeftBorder(left);
	}

	public void setCellRightBorder(short right) throws F1Exception
	{
		cellformat.setRightBorder(right);
	}
	
	public void setCellTopBorder(short top) throws F1Exception
	{
		cellformat.setTopBorder(top);
	}
	
	public void setCellBottomBorder(short bottom) throws F1Exception
	{
		cellformat.setBottomBorder(bottom);
	}

	public void setCellLeftBorderColor(int left) throws F1Exception
	{
		cellformat.setLeftBorderColor(left);
	}

	public void setCellRightBorderColor(int right) throws F1Exception
	{
		cellformat.setRightBorderColor(right);
	}
	
	public void setCellTopBorderColor(int top) throws F1Exception
	{
		cellformat.setTopBorderColor(top);
	}
	
	public void setCellBottomBorderColor(int bottom) throws F1Exception
	{
		cellformat.setBottomBorderColor(bottom);
	}
	
	public void setCellHorizontalAlignment(short alignment) throws F1Exception
	{
		((a3)cellformat).setHorizontalAlignment(alignment);
	}
	
	public void setCellVerticalAlignment(short alignment) throws F1Exception
	{
		((a3)cellformat).setVerticalAlignment(alignment);
	}
	
	public void setCellWordWrap(boolean wrap)
	{
		((a3)cellformat).setWordWrap(wrap);
	}
	
	public void setCellValueFormat(String format) throws F1Exception
	{
		((a3)cellformat).setValueFormat(format);
	}
	
	public int getPaletteRGB(int entry) throws F1Exception
	{
		return bmiSheet.getPaletteRGB(entry);
	}
	
	public void setPaletteRGB(int entry, int iClr) throws F1Exception
	{
		bmiSheet.setPaletteRGB(entry, iClr);
	}

	public int getLastRow()
	{
		return bmiSheet.getLastRow();
	}
	public int getSheet()
	{
		return bmiSheet.getSheet();
	}
	public void addHyperlink(int iSheet, int iRow1, int iCol1, int iRow2, int iCol2, String strLink, int iType, String strToolTip) throws F1Exception
	{
		bmiSheet.addHyperlink(iSheet, iRow1, iCol1, iRow2, iCol2, strLink, iType, strToolTip);
	}
	/**
	 * These fields are public, so outside code can reach the workbook or swap the shared format
	 * and object directly, outside the call order described above.
	 */
	public BookModelImpl bmiSheet = null;
	public CellFormat cellformat = null;
	public GRObject grobject = null;
}
