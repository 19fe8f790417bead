/*
 * Stand-in for com.f1j.ss.BookModelImpl, the workbook of the spreadsheet library behind
 * output.FormulaOneWrapper (the library is not served by any registry). Only the members
 * FormulaOneWrapper calls, handing on to Apache POI (HSSF), so the Excel outputs write a real
 * Excel 97 (.xls) workbook of one sheet.
 * Rows and columns count from 0; sizes are in twips, print margins in points as the callers hand
 * them; colours are RGB ints (java.awt.Color.getRGB) and reach cells through the nearest entry of
 * the 56-entry palette (getPaletteRGB / setPaletteRGB); drawing object and picture corners are
 * (column, row) positions where the fraction is the part of the cell.
 */
package com.f1j.ss;

import com.f1j.util.F1Exception;
import com.f1j.util.a3;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.PageMargin;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.NumberToTextConverter;

public class BookModelImpl
{
	static final short FILE_EXCEL97 = 11;
	static final short OBJECT_LINE = 1;
	static final short OBJECT_RECTANGLE = 2;
	static final int HYPERLINK_URL = 1;

	// palette entry 0 is HSSF colour index 8; there are 56 entries
	static final int PALETTE_FIRST = 8;
	static final int PALETTE_SIZE = 56;

	static final double TWIPS_PER_MM = 1440 / 25.4;

	// Excel paper codes and their sizes in millimetres
	static final double[][] PAPER_SIZES = {
		{ PrintSetup.LETTER_PAPERSIZE, 215.9, 279.4 },
		{ PrintSetup.LEGAL_PAPERSIZE, 215.9, 355.6 },
		{ PrintSetup.TABLOID_PAPERSIZE, 279.4, 431.8 },
		{ PrintSetup.STATEMENT_PAPERSIZE, 139.7, 215.9 },
		{ PrintSetup.EXECUTIVE_PAPERSIZE, 184.15, 266.7 },
		{ PrintSetup.A3_PAPERSIZE, 297, 420 },
		{ PrintSetup.A4_PAPERSIZE, 210, 297 },
		{ PrintSetup.A5_PAPERSIZE, 148, 210 },
		{ PrintSetup.B4_PAPERSIZE, 250, 354 },
		{ PrintSetup.B5_PAPERSIZE, 182, 257 },
		{ PrintSetup.FOLIO8_PAPERSIZE, 215.9, 330.2 },
		{ PrintSetup.QUARTO_PAPERSIZE, 215, 275 },
		{ PrintSetup.ENVELOPE_10_PAPERSIZE, 104.775, 241.3 },
		{ PrintSetup.ENVELOPE_DL_PAPERSIZE, 110, 220 },
		{ PrintSetup.ENVELOPE_C5_PAPERSIZE, 162, 229 },
		{ PrintSetup.ENVELOPE_MONARCH_PAPERSIZE, 98.425, 190.5 }
	};

	private HSSFWorkbook book = null;
	private HSSFSheet sheet = null;
	private HSSFPatriarch patriarch = null;
	// cell styles made so far, by the style they were made from and what the format set on it
	private Hashtable styles = new Hashtable();
	private int activeRow = 0;
	private int activeCol = 0;
	// text selection in the active cell, first and last character; none while selStart is -1
	private int selStart = -1;
	private int selEnd = -1;

	public BookModelImpl()
	{
	}

	public void initWorkbook() throws F1Exception
	{
		book = new HSSFWorkbook();
		sheet = book.createSheet();
		patriarch = null;
		styles = new Hashtable();
		activeRow = activeCol = 0;
		selStart = selEnd = -1;
	}

	public int getColWidthTwips(int col) throws F1Exception
	{
		checkCell(0, col);
		// a pixel is 15 twips
		return Math.round(sheet.getColumnWidthInPixels(col) * 15);
	}

	public int getDefaultRowHeight()
	{
		return sheet.getDefaultRowHeight();
	}

	/**
	 * Picks the paper whose size matches width and height (twips, either way round) within 3 mm;
	 * for any other size the printer's default paper stays.
	 */
	public void setPrintPaperSize(int width, int height) throws F1Exception
	{
		double w = Math.min(width, height) / TWIPS_PER_MM;
		double h = Math.max(width, height) / TWIPS_PER_MM;
		for (int i = 0; i < PAPER_SIZES.length; i++) {
			if (Math.abs(PAPER_SIZES[i][1] - w) <= 3 && Math.abs(PAPER_SIZES[i][2] - h) <= 3) {
				sheet.getPrintSetup().setPaperSize((short)PAPER_SIZES[i][0]);
				return;
			}
		}
	}

	public void setPrintLeftMargin(double points)
	{
		sheet.setMargin(PageMargin.LEFT, points / 72);
	}

	public void setPrintRightMargin(double points)
	{
		sheet.setMargin(PageMargin.RIGHT, points / 72);
	}

	public void setPrintTopMargin(double points)
	{
		sheet.setMargin(PageMargin.TOP, points / 72);
	}

	public void setPrintBottomMargin(double points)
	{
		sheet.setMargin(PageMargin.BOTTOM, points / 72);
	}

	public void setPrintHeaderMargin(double points)
	{
		sheet.setMargin(PageMargin.HEADER, points / 72);
	}

	public void setPrintFooterMargin(double points)
	{
		sheet.setMargin(PageMargin.FOOTER, points / 72);
	}

	public void setPrintHeader(String header)
	{
		sheet.getHeader().setCenter(header);
	}

	public void setPrintFooter(String footer)
	{
		sheet.getFooter().setCenter(footer);
	}

	public void setPrintLandscape(boolean landscape)
	{
		sheet.getPrintSetup().setLandscape(landscape);
	}

	public void setPrintGridLines(boolean gridLines)
	{
		sheet.setPrintGridlines(gridLines);
	}

	public void write(String pathName, WriteParams params) throws F1Exception, IOException
	{
		checkFileType(params);
		FileOutputStream fos = new FileOutputStream(pathName);
		try {
			book.write(fos);
		} finally {
			fos.close();
		}
	}

	/** The stream is left open. */
	public void write(OutputStream os, WriteParams params) throws F1Exception, IOException
	{
		checkFileType(params);
		book.write(os);
	}

	/** A new format with nothing set on it. */
	public CellFormat getCellFormat()
	{
		return new a3();
	}

	/**
	 * Applies what is set on the format to every cell from row1/col1 to row2/col2. Merging fails
	 * when the range overlaps cells merged otherwise; then nothing is changed.
	 */
	public void setCellFormat(CellFormat format, int row1, int col1, int row2, int col2) throws F1Exception
	{
		int r1 = Math.min(row1, row2), r2 = Math.max(row1, row2);
		int c1 = Math.min(col1, col2), c2 = Math.max(col1, col2);
		checkCell(r1, c1);
		checkCell(r2, c2);
		CellRangeAddress range = new CellRangeAddress(r1, r2, c1, c2);
		boolean merge = false;
		if (format.mergeCells != null && format.mergeCells.booleanValue() && range.getNumberOfCells() > 1) {
			merge = true;
			List merged = sheet.getMergedRegions();
			for (int i = 0; i < merged.size(); i++) {
				CellRangeAddress region = (CellRangeAddress)merged.get(i);
				if (region.equals(range))
					merge = false;
				else if (region.intersects(range))
					throw new F1Exception("Cells " + range.formatAsString() + " overlap merged cells " + region.formatAsString());
			}
		}
		for (int r = r1; r <= r2; r++)
			for (int c = c1; c <= c2; c++) {
				HSSFCell cell = getCell(r, c);
				cell.setCellStyle(styleFor(cell.getCellStyle(), format));
			}
		if (merge)
			sheet.addMergedRegion(range);
		else if (format.mergeCells != null && !format.mergeCells.booleanValue()) {
			// unmerging: merged ranges lying inside this one come apart
			for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
				CellRangeAddress region = sheet.getMergedRegion(i);
				if (r1 <= region.getFirstRow() && region.getLastRow() <= r2 && c1 <= region.getFirstColumn() && region.getLastColumn() <= c2)
					sheet.removeMergedRegion(i);
			}
		}
	}

	/**
	 * Applies the format to the selection: the selected characters of the active cell's text
	 * (font only) when a text selection is set, otherwise the active cell.
	 */
	public void setCellFormat(CellFormat format) throws F1Exception
	{
		if (selStart == -1) {
			setCellFormat(format, activeRow, activeCol, activeRow, activeCol);
			return;
		}
		HSSFCell cell = getCell(activeRow, activeCol);
		if (cell.getCellType() != CellType.STRING || !format.hasFont())
			return;
		HSSFRichTextString text = cell.getRichStringCellValue();
		int end = Math.min(selEnd + 1, text.length());
		if (selStart >= end)
			return;
		short baseFont = text.getFontAtIndex(selStart);
		if (baseFont == HSSFRichTextString.NO_FONT)
			baseFont = (short)cell.getCellStyle().getFontIndex();
		text.applyFont(selStart, end, fontFor(book.getFontAt(baseFont), format));
		cell.setCellValue(text);
	}

	/** The page breaks before the row. */
	public void addRowPageBreak(int row) throws F1Exception
	{
		checkCell(row, 0);
		if (row > 0)
			sheet.setRowBreak(row - 1);
	}

	public GRObject addObject(short type, double x1, double y1, double x2, double y2) throws F1Exception
	{
		if (type != OBJECT_RECTANGLE && type != OBJECT_LINE)
			throw new F1Exception("Invalid object type: " + type);
		HSSFSimpleShape shape = getPatriarch().createSimpleShape(anchor(x1, y1, x2, y2));
		shape.setShapeType((type == OBJECT_RECTANGLE) ? HSSFSimpleShape.OBJECT_TYPE_RECTANGLE : HSSFSimpleShape.OBJECT_TYPE_LINE);
		return new GRObject(shape);
	}

	/** The image may be PNG or JPEG, or any other form Java reads (GIF, BMP), which is stored as PNG. */
	public GRObject addPicture(double x1, double y1, double x2, double y2, byte[] image) throws F1Exception
	{
		HSSFClientAnchor anchor = anchor(x1, y1, x2, y2);
		int type;
		if (image.length > 4 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G')
			type = Workbook.PICTURE_TYPE_PNG;
		else if (image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8)
			type = Workbook.PICTURE_TYPE_JPEG;
		else {
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
				if (img == null)
					throw new F1Exception("Unknown picture format");
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				image = png.toByteArray();
				type = Workbook.PICTURE_TYPE_PNG;
			} catch (IOException ex) {
				throw new F1Exception("Unreadable picture: " + ex.getMessage());
			}
		}
		return new GRObject(getPatriarch().createPicture(anchor, book.addPicture(image, type)));
	}

	public void setText(int row, int col, String text) throws F1Exception
	{
		checkCell(row, col);
		getCell(row, col).setCellValue(new HSSFRichTextString(text));
	}

	/** Text that is a plain number is entered as a number, any other as text. */
	public void setEntry(int row, int col, String entry) throws F1Exception
	{
		checkCell(row, col);
		HSSFCell cell = getCell(row, col);
		if (entry.matches("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][-+]?[0-9]+)?"))
			cell.setCellValue(Double.parseDouble(entry));
		else
			cell.setCellValue(new HSSFRichTextString(entry));
	}

	/** The cell's entry, "" for an empty cell. */
	public String getEntry(int row, int col) throws F1Exception
	{
		checkCell(row, col);
		HSSFRow r = sheet.getRow(row);
		HSSFCell cell = (r == null) ? null : r.getCell(col);
		if (cell == null)
			return "";
		switch (cell.getCellType()) {
			case STRING: return cell.getStringCellValue();
			case NUMERIC: return NumberToTextConverter.toText(cell.getNumericCellValue());
			case BOOLEAN: return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
			case FORMULA: return "=" + cell.getCellFormula();
			default: return "";
		}
	}

	/** Makes the cell the selection; any text selection ends. */
	public void setActiveCell(int row, int col) throws F1Exception
	{
		checkCell(row, col);
		activeRow = row;
		activeCol = col;
		selStart = selEnd = -1;
		sheet.setActiveCell(new CellAddress(row, col));
	}

	/** Selects the characters first to last (both included) of the active cell's text. */
	public void setTextSelection(int first, int last) throws F1Exception
	{
		if (first < 0 || last < first) {
			// an empty selection: formats set on it change nothing
			selStart = 0;
			selEnd = -1;
		} else {
			selStart = first;
			selEnd = last;
		}
	}

	public int getPaletteRGB(int entry) throws F1Exception
	{
		checkPaletteEntry(entry);
		short[] rgb = book.getCustomPalette().getColor(PALETTE_FIRST + entry).getTriplet();
		return (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
	}

	public void setPaletteRGB(int entry, int rgb) throws F1Exception
	{
		checkPaletteEntry(entry);
		book.getCustomPalette().setColorAtIndex((short)(PALETTE_FIRST + entry), (byte)(rgb >> 16), (byte)(rgb >> 8), (byte)rgb);
	}

	/** The last row that holds a cell, -1 on an empty sheet. */
	public int getLastRow()
	{
		return sheet.getLastRowNum();
	}

	/** The sheet in use; the book has one. */
	public int getSheet()
	{
		return 0;
	}

	/** Links the cells row1/col1 to row2/col2 of the sheet to a URL (type 1), with a tip. */
	public void addHyperlink(int sheetIndex, int row1, int col1, int row2, int col2, String link, int type, String tip) throws F1Exception
	{
		if (sheetIndex != getSheet())
			throw new F1Exception("No sheet " + sheetIndex);
		if (type != HYPERLINK_URL)
			throw new F1Exception("Invalid hyperlink type: " + type);
		checkCell(row1, col1);
		checkCell(row2, col2);
		HSSFHyperlink hl = book.getCreationHelper().createHyperlink(HyperlinkType.URL);
		hl.setAddress(link);
		hl.setLabel(tip);
		getCell(row1, col1).setHyperlink(hl);
		hl.setLastRow(row2);
		hl.setLastColumn(col2);
	}

	private void checkFileType(WriteParams params) throws F1Exception
	{
		if (params.type != FILE_EXCEL97)
			throw new F1Exception("Invalid file type: " + params.type);
	}

	private void checkCell(int row, int col) throws F1Exception
	{
		if (row < 0 || row > SpreadsheetVersion.EXCEL97.getLastRowIndex()
			|| col < 0 || col > SpreadsheetVersion.EXCEL97.getLastColumnIndex())
			throw new F1Exception("Invalid cell: row " + row + ", column " + col);
	}

	private void checkPaletteEntry(int entry) throws F1Exception
	{
		if (entry < 0 || entry >= PALETTE_SIZE)
			throw new F1Exception("Invalid palette entry: " + entry);
	}

	private HSSFCell getCell(int row, int col)
	{
		HSSFRow r = sheet.getRow(row);
		if (r == null)
			r = sheet.createRow(row);
		HSSFCell cell = r.getCell(col);
		if (cell == null)
			cell = r.createCell(col);
		return cell;
	}

	private HSSFPatriarch getPatriarch()
	{
		if (patriarch == null)
			patriarch = sheet.createDrawingPatriarch();
		return patriarch;
	}

	private HSSFClientAnchor anchor(double x1, double y1, double x2, double y2) throws F1Exception
	{
		if (x1 < 0 || y1 < 0 || x2 < 0 || y2 < 0)
			throw new F1Exception("Invalid position");
		checkCell((int)y1, (int)x1);
		checkCell((int)y2, (int)x2);
		int c1 = (int)x1, r1 = (int)y1, c2 = (int)x2, r2 = (int)y2;
		// offsets within a cell: 1024 parts of its width, 256 of its height
		return new HSSFClientAnchor((int)((x1 - c1) * 1023), (int)((y1 - r1) * 255),
			(int)((x2 - c2) * 1023), (int)((y2 - r2) * 255), (short)c1, r1, (short)c2, r2);
	}

	/** The palette colour nearest to an RGB int. */
	private short colorIndex(int rgb)
	{
		HSSFPalette palette = book.getCustomPalette();
		byte r = (byte)(rgb >> 16), g = (byte)(rgb >> 8), b = (byte)rgb;
		HSSFColor color = palette.findColor(r, g, b);
		if (color == null)
			color = palette.findSimilarColor(r, g, b);
		return color.getIndex();
	}

	/** The font like base with what the format sets on it. */
	private HSSFFont fontFor(HSSFFont base, CellFormat f)
	{
		boolean bold = (f.fontBold != null) ? f.fontBold.booleanValue() : base.getBold();
		short color = (f.fontColor != null) ? colorIndex(f.fontColor.intValue()) : base.getColor();
		short height = (f.fontSize != null) ? (short)Math.round(f.fontSize.doubleValue() * 20) : base.getFontHeight();
		String name = (f.fontName != null) ? f.fontName : base.getFontName();
		boolean italic = (f.fontItalic != null) ? f.fontItalic.booleanValue() : base.getItalic();
		boolean strike = (f.fontStrikeout != null) ? f.fontStrikeout.booleanValue() : base.getStrikeout();
		byte underline = (f.fontUnderline != null) ? (f.fontUnderline.booleanValue() ? Font.U_SINGLE : Font.U_NONE) : base.getUnderline();
		HSSFFont font = book.findFont(bold, color, height, name, italic, strike, base.getTypeOffset(), underline);
		if (font == null) {
			font = book.createFont();
			font.setBold(bold);
			font.setColor(color);
			font.setFontHeight(height);
			font.setFontName(name);
			font.setItalic(italic);
			font.setStrikeout(strike);
			font.setTypeOffset(base.getTypeOffset());
			font.setUnderline(underline);
		}
		return font;
	}

	/** The cell style like base with what the format sets on it; equal ones are shared. */
	private HSSFCellStyle styleFor(HSSFCellStyle base, CellFormat f) throws F1Exception
	{
		HSSFFont font = f.hasFont() ? fontFor(base.getFont(book), f) : null;
		Short fg = (f.patternFG != null) ? Short.valueOf(colorIndex(f.patternFG.intValue())) : null;
		Short left = (f.leftBorderColor != null) ? Short.valueOf(colorIndex(f.leftBorderColor.intValue())) : null;
		Short right = (f.rightBorderColor != null) ? Short.valueOf(colorIndex(f.rightBorderColor.intValue())) : null;
		Short top = (f.topBorderColor != null) ? Short.valueOf(colorIndex(f.topBorderColor.intValue())) : null;
		Short bottom = (f.bottomBorderColor != null) ? Short.valueOf(colorIndex(f.bottomBorderColor.intValue())) : null;
		String key = base.getIndex() + "|" + ((font == null) ? "" : "" + font.getIndex()) + "|" + f.pattern + "|" + fg
			+ "|" + f.leftBorder + "|" + f.rightBorder + "|" + f.topBorder + "|" + f.bottomBorder
			+ "|" + left + "|" + right + "|" + top + "|" + bottom + "|" + f.horizontalAlignment
			+ "|" + f.verticalAlignment + "|" + f.wordWrap + "|" + f.valueFormat;
		HSSFCellStyle style = (HSSFCellStyle)styles.get(key);
		if (style != null)
			return style;
		try {
			style = book.createCellStyle();
			style.cloneStyleFrom(base);
			if (font != null)
				style.setFont(font);
			if (f.pattern != null)
				style.setFillPattern(FillPatternType.forInt(f.pattern.shortValue()));
			if (fg != null)
				style.setFillForegroundColor(fg.shortValue());
			if (f.leftBorder != null)
				style.setBorderLeft(BorderStyle.valueOf(f.leftBorder.shortValue()));
			if (f.rightBorder != null)
				style.setBorderRight(BorderStyle.valueOf(f.rightBorder.shortValue()));
			if (f.topBorder != null)
				style.setBorderTop(BorderStyle.valueOf(f.topBorder.shortValue()));
			if (f.bottomBorder != null)
				style.setBorderBottom(BorderStyle.valueOf(f.bottomBorder.shortValue()));
			if (left != null)
				style.setLeftBorderColor(left.shortValue());
			if (right != null)
				style.setRightBorderColor(right.shortValue());
			if (top != null)
				style.setTopBorderColor(top.shortValue());
			if (bottom != null)
				style.setBottomBorderColor(bottom.shortValue());
			if (f.horizontalAlignment != null)
				style.setAlignment(HorizontalAlignment.forInt(f.horizontalAlignment.shortValue()));
			if (f.verticalAlignment != null)
				style.setVerticalAlignment(VerticalAlignment.forInt(f.verticalAlignment.shortValue()));
			if (f.wordWrap != null)
				style.setWrapText(f.wordWrap.booleanValue());
			if (f.valueFormat != null)
				style.setDataFormat(book.createDataFormat().getFormat(f.valueFormat));
		} catch (IllegalArgumentException ex) {
			throw new F1Exception("Invalid cell format: " + ex.getMessage());
		}
		styles.put(key, style);
		return style;
	}
}
