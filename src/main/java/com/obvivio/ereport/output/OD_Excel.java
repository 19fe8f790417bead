/*
 * Converts a paginated report, held as pages of positioned controls, into an Excel 97 workbook. It
 * builds the workbook through a spreadsheet engine loaded by a separate class loader, then writes
 * it to a file path, a stream or a zip entry. generate sets up the print layout and calls
 * generateExcelSheet. That method walks the requested page ranges and passes the controls of each
 * zone to writeZone and xlsWriteRow, or passes a cross-tab section to generateExcel_Xtab. All of
 * them turn point coordinates into cell rows and columns and hand each control to
 * writeControlInCell. Shared fields hold the page-break row shift, the last text cell written and
 * a static palette counter.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ImageControl;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.PlainText;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.uiswing.GifWriter;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.chartrender.ChartRender;
import com.obvivio.ereport.readers.imagereaders.BmpLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

public class OD_Excel implements IOutputFormat
{
	/**
	 * Underline codes returned by getUnderlineStyle; createCellFormat only checks whether the code
	 * is zero, so the four nonzero codes all produce a plain underline.
	 */
	public static final short UL_NONE                =0; 
	public static final short UL_SINGLE              =1; 
	public static final short UL_DOUBLE              =2; 
	public static final short UL_SINGLE_ACCOUNTING   =0x21; 
	public static final short UL_DOUBLE_ACCOUNTING   =0x22; 

	// constants for line weight (line width)
	public static final int LW_HAIRLINE =1;
	/**
	 * Line weights paired with engine line styles in getLineAttrForControlBorder; each border
	 * style selects exactly one of these weights.
	 */
	public static final int LW_SINGLE   =20;
	public static final int LW_DOUBLE   =35;
	public static final int LW_THICK    =50;

	private static final transient ResourceManager RM = ACJOutputProcessor.RM;


	private static final int TWIPS_PER_INCH = 1440;
	/**
	 * Bounds are in points and the engine sizes rows and columns in twips, so every coordinate is
	 * multiplied by 20 before it is divided by a row height or column width.
	 */
	private static final double TWIPS_PER_POINT = 20;
	
	/**
	 * Spreadsheet engine created anew on each generate call; every cell, object, palette and print
	 * setting goes through it, so no other method may run before generate assigns it.
	 */
	private IFormulaOne ifo=null;	
	/**
	 * Next free palette slot. It is static, so all instances share it, and generate resets it to 0
	 * before each sheet is built.
	 */
	private static int paletteIndex = 0;
	
	/**
	 * Width of column 0 and the default row height, read from the engine. Every position-to-cell
	 * conversion divides by these, so both must be nonzero.
	 */
	private int colWidthInTwips=0, rowHeightInTwips=0;
	/**
	 * Whole rows that fit between the top of the page and the bottom margin; used to offset each
	 * page's rows through iRowsCovered.
	 */
	private int rowsPerPage=60;
	/**
	 * Row offset added to every start row in getRowSpanForControl; set to rowsPerPage times the
	 * zero-based page index.
	 */
	private int iRowsCovered = 0;
	
	private VirtualOutput vo=null;
	private ProgressInterface pi = null;
	
	private double pageResolution = 72.0;
	/**
	 * Subtracted from control x positions before column mapping; topMargin is multiplied by the
	 * page number in row mapping.
	 */
	private double leftMargin = 0;
	private double topMargin = 0;
	
	/**
	 * Page ranges as "start - end" strings, 1-based and inclusive; generate empties it, so
	 * generateExcelSheet always fills in the default range.
	 */
	private Vector pagesToGenerate = null;
	private int currentPage = 1;
	
	/**
	 * Component used to create chart images; when null, a temporary offscreen window is created
	 * for each chart.
	 */
	private Component cmp = null; 
	
	/**
	 * When false, page header and footer zones are skipped and each page's rows are rebased to
	 * follow the previous page, using nextStartRow, rowDiff and bIsFirstControlOfPage.
	 */
	private boolean bPreservePageBreak = false;
	/**
	 * First free row at the start of the current page, taken as the engine's last row plus one.
	 */
	private int nextStartRow = 0;
	/**
	 * Offset fixed by the first item placed on a page; every later item on that page is moved up
	 * by it.
	 */
	private int rowDiff = 0;
	private boolean bIsFirstControlOfPage = false;
	
	/**
	 * Zone that was being rendered before the current one.
	 */
	private Control prevZone = null; 
	
	/**
	 * Span of the last merged text cell, used by isCtrlOverlapsPrevCtrl. The starting value
	 * {-1,-1} is a 1x1 rectangle at (-1,-1), which cannot intersect any span of non-negative
	 * cells.
	 */
	private int lastRowsWritten[] = new int[]{-1,-1};
	private int lastColsWritten[] = new int[]{-1,-1};
	
	/**
	 * Loader and wrapper class are static, so the jar is loaded on the first generate call and
	 * reused by later ones.
	 */
	private static FormulaOneClassLoader focl = null;
	private static Class foClass = null;
        	
	/**
	 * Both Boolean properties are unboxed directly, so EXCEL_ZIPPED_OUTPUT and
	 * EXCEL_PRESERVE_PAGE_BREAK must be present. A missing descriptor or a null virtual output
	 * throws at once. On success the method returns null, and any failure is rethrown as a
	 * RuntimeException that carries only the message.
	 */
	public Object generate(VirtualOutput vo, ProgressInterface pi, Properties props) throws Exception
	{
		// Descriptor may be a String path, a ZipOutputStream or any other OutputStream; other
		// types fail in the casts below.
		Object outputDesc = props.get("EXCEL_OUTPUTDESCRIPTOR");
                
                if (outputDesc == null)
			throw new RuntimeException(RM.getString(R_output.OUTPUT_FILE_STREAM_INVALID));
		
		if (vo == null)
			throw new RuntimeException(RM.getString(R_output.RPT_NOT_GENERATED_PROPERLY));
		else
			this.vo = vo;

		// May be null; charts then draw into an offscreen window.
		this.cmp = (Component)props.get("EXCEL_VISIBLE_COMPONENT");	
		boolean bZipStream = (Boolean)props.get("EXCEL_ZIPPED_OUTPUT");	
		bPreservePageBreak = (Boolean)props.get("EXCEL_PRESERVE_PAGE_BREAK");

		progressMessage(RM.getString(R_output.MSG_OPENING_EXCEL_OP_LOCATION));
		this.pi = pi;
		pageResolution = vo.getPageResolution();
                
		pagesToGenerate = new Vector();
		
		try {	
                    if (foClass == null) {
			focl= new FormulaOneClassLoader("erdj9xl.jar", "com.obvivio.ereport.output.FormulaOneWrapper");		
			foClass = focl.loadClass("com.obvivio.ereport.output.FormulaOneWrapper");
                    }
                    
                    // A fresh engine instance per call, so each run starts with an empty sheet.
                    ifo = (IFormulaOne)foClass.newInstance();
			
                    colWidthInTwips = ifo.getColWidthTwips(0);
                    rowHeightInTwips = ifo.getDefaultRowHeight();
                    // Page size goes from points to twips; for example, 612 x 792 points becomes
                    // 12240 x 15840 twips.
                    ifo.setPrintPaperSize((int)(vo.getPageWidth()*TWIPS_PER_POINT),(int)(vo.getPageHeight()*TWIPS_PER_POINT));
			
                    // Margins are read from the Bounds fields in this order: x is left, width is
                    // top, y is right and height is bottom.
                    Bounds margins = vo.getPageMargins();
                    leftMargin = margins.x;
                    topMargin = margins.width;
                    ifo.setPrintLeftMargin(margins.x);
                    ifo.setPrintTopMargin(margins.width);
                    ifo.setPrintRightMargin(margins.y);
                    ifo.setPrintBottomMargin(margins.height);
                    ifo.setPrintHeaderMargin(0.0);
                    ifo.setPrintHeader("");
                    ifo.setPrintFooterMargin(0.0);
                    ifo.setPrintFooter("");
                    // Orientation value 2 selects landscape.
                    ifo.setPrintLandscape(vo.getPageOrientation() == 2);
                    ifo.setPrintGridLines(false);
												
                    // Only the bottom margin is subtracted. For example, a 792-point page with a
                    // 36-point bottom margin and 255-twip rows gives 756*20/255 = 59.29, truncated
                    // to 59 rows.
                    rowsPerPage = (int)(((vo.getPageHeight() - margins.height) * TWIPS_PER_POINT) / rowHeightInTwips);
				
                    paletteIndex = 0;
				
                    generateExcelSheet();
		} catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e.getMessage());
		}
		
		progressMessage(RM.getString(R_output.MSG_WRITING_EXCEL_OUTPUTDESCRIPTOR));
		
		// Tracks a stream this method opened itself, so that a failure while writing closes it;
		// streams passed in by the caller are not closed on failure.
		OutputStream ownedStream = null;
		try {
                    if (bZipStream) {
                        OutputStream ostream = null;
                        if (outputDesc instanceof String) {
                            File f = new File((String)outputDesc);
                            FileOutputStream fos = new FileOutputStream(f);                                                                                
                            ownedStream = fos;
                            ostream = ACJOutputProcessor.instantiateZipStream(fos);
                            // Once the zip wrapper exists, it replaces the file stream as the
                            // stream closed on failure.
                            ownedStream = ostream;
                            String fName = f.getName () ;
                            // Entry is named after the file without its last extension:
                            // "report.zip" gives "report.xls", and a name without a dot just gets
                            // ".xls" appended.
                            int dot = fName.lastIndexOf(".");
                            ACJOutputProcessor.putNewZipEntry((dot >= 0 ? fName.substring(0, dot) : fName) + ".xls", (ZipOutputStream)ostream);
                        } else {  
                            if (outputDesc instanceof ZipOutputStream)
                                ostream = (OutputStream)outputDesc;
                            else
                            	ostream = ACJOutputProcessor.instantiateZipStream((OutputStream)outputDesc);  
                            // Streams passed in by the caller get a fixed entry name. In zipped
                            // mode the stream is closed after writing even when the caller
                            // supplied it.
                            ACJOutputProcessor.putNewZipEntry("Sample.xls", (ZipOutputStream)ostream);
                        }
                        ifo.write(ostream,ifo.getFileExcel97Const());
                        ACJOutputProcessor.closeZipEntry((ZipOutputStream)ostream);                         
                        ostream.flush();
                        ostream.close();                        
                    } else {
                        // Unzipped output goes to a path or the given stream, and that stream is
                        // left open.
                        if (outputDesc instanceof String)
                            ifo.write((String)outputDesc,ifo.getFileExcel97Const());
                        else
                            ifo.write((OutputStream)outputDesc,ifo.getFileExcel97Const());
                    }
                    return null;
		} catch (Exception ex) {
                    if (ownedStream != null) {
                        try {
                            ownedStream.close();
                        } catch (Exception closeEx) {
                        }
                    }
                    throw new RuntimeException(ex.getMessage());
		} 
	}
	
	/**
	 * Builds the sheet page by page. Within a page, plain controls are buffered until the next
	 * zone appears and are then written into the zone they followed. Controls between the
	 * XTAB_SECTION_START and XTAB_SECTION_END markers are collected and written as a cross-tab.
	 * Types 1 to 4 and controls inside a cross-tab are never buffered for writeZone.
	 */
	private void generateExcelSheet() throws Exception
	{
		progressMessage(RM.getString(R_output.MSG_GENERATING_EXCEL_OP));
		
		Vector vControls = null;
		int totalPages = vo.getPageCount();
		
		Vector vPage = null;

		boolean xtab = false; 
		boolean finalXtab = false;
		Vector xtabcontrols = null;
		
		// The default range is either the single on-demand page, used as both start and end, or "1
		// - N" for all N pages.
		if (pagesToGenerate.size() == 0 && totalPages >= 1) {
			if (vo.getCurrentPageOnDemand() > -1) {
				pagesToGenerate.addElement(vo.getCurrentPageOnDemand() + " - " + vo.getCurrentPageOnDemand());
			} else {
				pagesToGenerate.addElement("1 - " + totalPages);
			}	
		}
		
		if (pagesToGenerate.size() == 0)
			throw new RuntimeException(RM.getString(R_output.EX_MSG_NO_PGS_TO_GENERATE));
		
		Control zoneToRender = null;
		for (int n=0; n < pagesToGenerate.size(); n++) {
			String pages = (String)pagesToGenerate.elementAt(n);
			
			// Start becomes zero-based while end stays one-based as the exclusive bound; "1 - 5"
			// visits p = 0 to 4.
			int startPage = getStartingPageNumber(pages) - 1;
			int generateToPage = getEndingPageNumber(pages);
			
			for (int p=startPage; p < generateToPage; p++) {
				vPage = vo.getPage(p);	
				currentPage = p + 1;
				
 				// Page p's rows begin p pages further down the sheet; for example, p = 2 with 59
 				// rows per page gives an offset of 118.
 				if (startPage != generateToPage)  
 					iRowsCovered = rowsPerPage * p;  
				
								
				//For page-break
				if (!bPreservePageBreak) {
					// Without preserved page breaks, each page restarts its row numbering on the
					// row after the last used row.
					nextStartRow = ifo.getLastRow() + 1;
					rowDiff = 0;
					bIsFirstControlOfPage = true;				
				}
							
				vControls = new Vector();	
				
				MessageFormat mf = new MessageFormat(RM.getString(R_output.MSG_GENERATING_PAGE_X_OF_Y_TO_FILE));
				progressMessage(mf.format(new Object[]{new Integer(p+1),new Integer(totalPages)}));
				
				// Progress share per control; for example, a 40-control page advances 2.5 percent
				// per control.
				double oneSlot = 100.0/vPage.size();		
					
				for (int i=0; i < vPage.size(); i++) {
					Control ctrl = (Control)vPage.elementAt(i);
					
					//Skip page header and footer zones and their controls when page breaks are not preserved.
					if (!bPreservePageBreak) {
						// While the current control is a header or footer zone, skip forward past
						// its non-zone controls until another zone or a cross-tab start marker is
						// reached. If the end of the page is reached, the last control is still
						// processed when it is a body zone or a start marker; otherwise this
						// iteration is abandoned. Reaching another header or footer zone loops
						// again, so consecutive ones are all skipped.
						boolean bContinue = false;	
						while (ctrl.isZone() && ctrl.isPageHdrFtr()) {
							do {
								i++;
								if (i < vPage.size()) {
									ctrl = (Control)vPage.elementAt(i);
								}
							} while (!(ctrl.isZone()) && (i < vPage.size() && !("XTAB_SECTION_START".equals(ctrl.getObject()))));
							
							if (i >= vPage.size())
								if ((ctrl.isZone() && !ctrl.isPageHdrFtr()) || "XTAB_SECTION_START".equals(ctrl.getObject())) 
									break;
								else {
									bContinue = true;
									break;
								}
							else
								continue;
						}
						
						if (bContinue)
							continue;
					}
					if (!ctrl.isZone() && ctrl.getType() != 4 && !xtab) {
						// control types 1 to 3 are not written to cells
						if (ctrl.getType() != 1 && ctrl.getType() != 2 && ctrl.getType() != 3)
							vControls.addElement(ctrl);
					} else if (ctrl.isZone()) {
						// A new zone closes the previous one: the buffered controls are written
						// into the zone they followed before the new zone takes over.
						if (!vControls.isEmpty())
							writeZone(vControls, zoneToRender);	
						vControls = new Vector();	
						prevZone = zoneToRender;
						zoneToRender = ctrl;
						// finalXtab stays true after a page footer interrupts a cross-tab, so the
						// next body zone resumes collecting cross-tab controls.
						if (finalXtab && !ctrl.isPageHdrFtr())
							xtab = true;
					}
					//Declare the sections for XTAB_SECTION_START and END
					if ("XTAB_SECTION_START".equals(ctrl.getObject())) {
						xtab = true;
						finalXtab = true;
						xtabcontrols = new Vector();
					} else if ("XTAB_SECTION_END".equals(ctrl.getObject())) {
						xtab = false;
						finalXtab = false;
						generateExcel_Xtab(xtabcontrols, this);
						xtabcontrols = null;
					} else if (xtab) {
						// xtab is cleared but finalXtab is kept, so collection restarts at the
						// next body zone.
						if (ctrl.isPageFooter()) {
							// write the collected X-Tab before the page footer
							generateExcel_Xtab(xtabcontrols, this);
							xtabcontrols = new Vector();
							xtab = false;
						} else	
							xtabcontrols.addElement(ctrl);
					} else
						progressValue(i * oneSlot);
				}

				//if there are left over controls ... 
				if (!vControls.isEmpty())
					writeZone(vControls, zoneToRender);
				
				// An unclosed cross-tab is written at the end of the page and a new vector is
				// started, so collection continues on the next page.
				if (xtabcontrols != null && !xtabcontrols.isEmpty()) {
					generateExcel_Xtab(xtabcontrols, this);
					xtabcontrols = new Vector();
				}	
				
			}						
		}
	}
	
	/**
	 * Places a zone: it computes and rebases its rows, fills its cells with the zone background,
	 * moves it to start just below the last written row, draws its border, then splits its
	 * controls into visual lines and writes each line through xlsWriteRow.
	 */
	void writeZone(Vector vControls, Control zone) throws Exception
	{
		int []rows = getRowSpanForControl(zone);
		//For page break
		if (!bPreservePageBreak) {
			if (bIsFirstControlOfPage) {
				
				// The first item on a page fixes the page shift. For example, computed rows
				// [118,120] with nextStartRow 40 give rowDiff 78 and rows [40,42].
				rowDiff = rows[0] - nextStartRow;
				int rowSpan = rows[1] - rows[0];
				rows[0] = nextStartRow;
				rows[1] = rows[0] + rowSpan;
				bIsFirstControlOfPage = false;
			} else {
				rows[0] = rows[0] - rowDiff;
				rows[1] = rows[1] - rowDiff;
			}	
		}	
		int []cols = getColumnsAcrossForControl(zone);
		// Merging is off here so the zone fill is applied cell by cell; text controls merge their
		// own ranges later.
		ifo.createCellFormat();
		ifo.setMergeCells(false);
		Color zoneBG = zone.getBackground();
		if (zoneBG == null) zoneBG = Color.white;
		// Each color must be in the engine palette before its RGB is used.
		setColorInPalette(zoneBG);
		ifo.setCellPattern(ifo.getCellPatternSolidConst());
		ifo.setCellPatternFG(zoneBG.getRGB());
		
		// page footers or zones must start right below the last item written
		int rowDiff = 0;
		int lastRow = ifo.getLastRow();
		// Every non-footer zone is moved, and a footer only if it starts above lastRow. For
		// example, lastRow 50 and rows [45,48] give a shift of 6 and rows [51,54]; rows [60,62]
		// give -9, pulling the zone up to [51,53].
		if ((!zone.isPageFooter()) || (zone.isPageFooter() && rows[0] <  lastRow)) {
			int rowSpan = rows[1] - rows[0];
			rowDiff = lastRow - rows[0] + 1;
			rows[0] = lastRow + 1;
			rows[1] = rows[0] + rowSpan;
		}
		
		// Set the cell format, moving down a row until it succeeds.
		while ((true)) {
			try {
				ifo.setCellFormat(rows[0],cols[0],rows[1],cols[1]);
				if (zone.bs != ACJConstants.L_NONE) 
					drawLinesAroundZone(zone, rows, cols);
				if (zone.isPageFooter()) 
					ifo.addRowPageBreak(rows[1]+1);		
			} catch (Exception e) {
				rows[0]++;
				rows[1]++;
				continue;
			}
			break;
		}

		// Controls sorted by y are grouped into lines. A control starts a new line when its top
		// lies below the middle of the control that opened the current line. For example, a
		// control at y=10 with height 12 sets the limit to 16; a control at y=14 joins that line
		// and one at y=20 starts a new line.
		if (vControls != null && !vControls.isEmpty()) {
			Vector vSorted = new Vector();	
			sortControlsOnY(vControls);
			
			double verSpace = 0; 
			double lowestY = -1;
			

			Control c = null;
			for (int i=0; i < vControls.size();) {
				c = (Control)vControls.elementAt(i);
				if (lowestY < 0) {
					verSpace = c.bounds.y; 
	 				lowestY = c.bounds.y + c.bounds.height/2;
	 				vSorted.addElement(c);
				} else if (c.bounds.y > lowestY) {
					verSpace = (c.bounds.y + c.bounds.height - lowestY);
					lowestY = c.bounds.y + c.bounds.height/2; 
					sortControlsOnX(vSorted);
					xlsWriteRow(vSorted, zoneBG, rows, rowDiff, false);
					vSorted = new Vector();
					continue;
				} else
					vSorted.addElement(c);
				i++;	
			}
			
			sortControlsOnX(vSorted);
			xlsWriteRow(vSorted, zoneBG, rows, rowDiff, false);
			verSpace = zone.bounds.height - getLowestY(vSorted);
		}
	}
	
	/**
	 * Writes one visual line. Each control's rows are shifted with its zone, rebased for page
	 * breaks and clamped to the zone's last row. If a write fails, the control moves one column
	 * right when it overlaps the last text cell, otherwise one row down, and it retries until the
	 * write succeeds or the exception is rethrown.
	 */
	void xlsWriteRow(Vector vControls, Color zoneBgColor, int[] zoneRows, int zoneShiftedBy, boolean hasGrid) throws Exception
	{
		int n = vControls.size();
		Control c = null;
		
		for (int i=0; i < n; i++) {
			c = (Control)vControls.elementAt(i);
			int []rows = getRowSpanForControl(c);
			
			rows[0] += zoneShiftedBy;
			rows[1] += zoneShiftedBy;
			
			//For page-break
			if (!bPreservePageBreak) {
				if (bIsFirstControlOfPage) {
					rowDiff = rows[0] - nextStartRow;
					int rowSpan = rows[1] - rows[0];
					rows[0] = nextStartRow;
					rows[1] = rows[0] + rowSpan;
					bIsFirstControlOfPage = false;
				} else {
					rows[0] = rows[0] - rowDiff;
					rows[1] = rows[1] - rowDiff;
				}	
			}	

			// Keeps the control inside its zone; for example, zone rows [51,54] and control rows
			// [53,56] give cdiff 2 and rows [51,54].
			if (zoneRows[1] < rows[1]) {
				int cdiff = rows[1]-zoneRows[1]; 
				rows[0] -= cdiff; rows[1] -= cdiff; 
			}
			
			int []cols = getColumnsAcrossForControl(c);	

			while ((true)) {
				// Captured before every attempt so the check below compares against the sheet as
				// it was when this attempt started.
				int lastRowBefore = ifo.getLastRow();
				try {
					writeControlInCell(c, zoneBgColor, rows, cols, false);
					break;
				} catch (Exception e) {
					// check to see if a control is overlapping another by changing the rows and columns indices.
					if (isCtrlOverlapsPrevCtrl(rows,cols)) {
						cols[0]++;
						cols[1]++;
						continue;
					} else {
						// a failure below every written row is not a collision
						if (rows[0] > lastRowBefore)
							throw e;
						// otherwise move the control down one row
						rows[0]++;
						rows[1]++;		
					}
				}
			}
		}
	}

	// Rounds the font size down to a whole pixel size and converts it back to points
	private final int fixSize(int iOldSize) {
		
		
		// Point size becomes whole pixels at 4/3 and is converted back at 0.75. For example, 10
		// points gives 13.33, floored to 13 pixels, then 9.75, truncated to 9; 12 points stays 12.
		double fPixelSize = Math.floor(iOldSize * (4/3d));
		return (int) (fPixelSize*0.75f);
	} 
	
	
	/**
	 * Dispatches on content. A plain or hyperlink control with no object becomes a drawn
	 * rectangle, or a line when it has no area. One with text becomes a merged, formatted cell.
	 * Classified objects of type 2 become images, type 1 charts and type 5 rich text; any other
	 * type adds nothing.
	 */
	void writeControlInCell(Control c, Color zoneBgColor, int []rows, int []cols, boolean hasGrid) throws Exception
	{
		if (c != null && "XTAB_SECTION_END".equals(c.getObject()))
			return;
		double []cs = null;
		boolean bIsClassified = c.object instanceof ClassifiedObject;
		// Classified type 6 is handled like text, using the hyperlink's caption and link.
		boolean bHyperlinkControl = (bIsClassified && ((ClassifiedObject)c.object).getType() == 6)?true:false;
		// A control without its own background inherits the zone's fill.
		Color cFillColor = (c.background == null)?zoneBgColor:c.background;
		if (!bIsClassified || bHyperlinkControl) {
			String cFontName = c.font.getName();
			int cFontSize = fixSize(c.font.getSize());
			// Compared by reference, so only the Color.black constant itself becomes null; with
			// null, createCellFormat sets no font color and uses no palette slot.
			Color cFontColor = (c.foreground == Color.black)?null:c.foreground;
						
			if (c.object == null) {// c is a box
				// Drawing objects use fractional columns, so shapes keep their exact horizontal
				// position, while rows stay whole.
				cs = getColumnsAcrossForClassifiedObject(c);
				if (c.bounds.width > 0 && c.bounds.height > 0) {
					ifo.addObject(ifo.getModeRectangleConst(), cs[0],rows[0],cs[1],rows[1]);                            				

					if (c.bc != null) {
						setColorInPalette(c.bc);
						ifo.setObjLineColor(c.bc.getRGB());
					}
					
					if (c.background != null) {
						setColorInPalette(c.background);
						ifo.setObjPattern(ifo.getCellPatternSolidConst());
						ifo.setObjPatternFG(c.background.getRGB());
					}
					else {
						// Without a background, the rectangle gets the null pattern instead of a
						// solid fill.
						ifo.setObjPattern(ifo.getCellPatternNullConst());
					}
										
				} else{
					
					ifo.addObject(ifo.getModeLineConst(), cs[0],rows[0],cs[1],rows[1]);
					if (cFontColor != null) {
						setColorInPalette(cFontColor);
						ifo.setObjLineColor(cFontColor.getRGB());
					}
				}

				short[] lineStyle = getLineAttrForControlBorder(c.bs);
				ifo.setObjLineStyle(lineStyle[0]);
				ifo.setObjLineWeight(lineStyle[1]);

			} else {
				if (c.bounds.width > 0 && c.bounds.height > 0) {
					//For print field collision
					String contents = ifo.getEntry(rows[0],cols[0]);
					if (!contents.equals("")) {
						cols[0]++;
						cols[1]++;
					}		
					ifo.createCellFormat();
					ifo.setMergeCells(true);
					ifo.setCellFormat(rows[0],cols[0],rows[1],cols[1]);
					boolean cFontBold = false;
					boolean cFontItalic = false;
					boolean cFontStrike = false;

					// Font style bits: 1 is bold and 2 is italic, as in java.awt.Font.
					int style = (c.font != null)?c.font.getStyle():-1;
					
					if ((style & 1) == 1)
						cFontBold = true;
					if ((style & 2) == 2)
						cFontItalic = true;
					if (c.strikeout)
						cFontStrike = true;

					short cFontUnderline = getUnderlineStyle(c.underline);
					short cBorderStyle = getBorderStyle(c.bs);
					Color cBorderColor = c.bc;

					short []alignment = getAlignments(c.alignment);
					boolean cWrap = c.wordwrap;

					String sOutputString = "";
					String sLink = "";
					if (bHyperlinkControl) {
						HyperLink hLink = (HyperLink)((ClassifiedObject)c.object).getContents();
						sLink = hLink.getLink();
						sOutputString = hLink.getCaption();
					} else
						sOutputString = (String)c.object;
					// Only one trailing newline is removed.
					if (sOutputString.endsWith("\n")) 
						sOutputString = sOutputString.substring(0, sOutputString.length()-1);
						
					// Grid cross-tab cells always get thin black borders, whatever the control's
					// own border.
					if (hasGrid) {
						cBorderStyle = getBorderStyle(ACJConstants.L_SINGLE);
						cBorderColor = Color.black;
					}
					
					createCellFormat(cFontName,cFontSize,cFontBold,cFontItalic,cFontStrike,
						cFontUnderline, cFontColor,cBorderStyle, cBorderColor,
						alignment[0],alignment[1],cWrap,cFillColor,null);
					
					ifo.setMergeCells(true);
					ifo.setCellFormat(rows[0],cols[0],rows[1],cols[1]);
					// Text goes into the top-left cell of the merged range.
					ifo.setEntry(rows[0],cols[0], sOutputString);
					if (bHyperlinkControl) 
						ifo.addHyperlink(ifo.getSheet(), rows[0],cols[0], rows[0],cols[0], sLink, 1, sOutputString);
					// Stores the caller's arrays, not copies, so later changes to those arrays
					// also change what isCtrlOverlapsPrevCtrl compares against.
					lastColsWritten = cols;
					lastRowsWritten = rows;
				}	
			}
			
		} else {
			ClassifiedObject co = (ClassifiedObject)c.object;
			boolean isObjectCreated = false;
			cs = getColumnsAcrossForClassifiedObject(c);
			Dimension d = c.getSize(vo.getPageResolution());   
			Rectangle r = new Rectangle(0, 0, d.width, d.height);
			if (co.getType() == 2) {
				progressMessage(RM.getString(R_output.MSG_CREATING_IMAGE));
				
				ImageControl imgControl = (ImageControl)co.getContents();
				if (imgControl == null)
					return;		
				
				Object contents = imgControl.getData();
				if (contents == null)
					return;		
				
				Image img = null;						
				int height = -1, width = -1;
				
				ImageObserver imgComp = Globals.getComponent();
				GifWriter gw = null;
		
				switch (imgControl.getType()) {
					case ImageControl.IMAGE_URL:
						String url = (String)contents;
						// A leading slash is dropped before a non-URL path is turned into an
						// absolute one.
						if (url.length() > 0 && url.charAt(0) == '/')
							url = url.substring(1);                                                                
						try {
							if (!StaticFuncs.isURL(url))
								url = StaticFuncs.relToAbs(url);

							URL imgFile = new URL(url);
							// ImageIcon waits until the image has loaded, so its size is known. If
							// it is not, the size is polled up to 501 times and then the
							// missing-image placeholder is added instead.
							img = new javax.swing.ImageIcon(imgFile).getImage();
							int count = 0;
							do {
								if (height != -1 && width != -1)
									break;
								height = img.getHeight(imgComp);
								width = img.getWidth(imgComp);
							} while (++count <= 500);
							
							if (count > 500)
								throw new Exception();
							
							gw = new GifWriter(img, width, height);
							if (!imgControl.isClipped() && !imgControl.isScaled()) {
								// At natural size, the picture's extent is its size in points
								// turned into rows and columns; for example, 75 points with
								// 255-twip rows spans 1500/255 ≈ 5.9 rows.
								double row = rows[0] + Globals.pixelsToPoints(height,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / rowHeightInTwips;
								double col = cs[0] + Globals.pixelsToPoints(width,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / colWidthInTwips; 
								ifo.addPicture(cs[0], rows[0], col, row, gw.getImage());
							} else
								ifo.addPicture(cs[0], rows[0], cs[1], rows[1]+1, gw.getImage());
					
							isObjectCreated = true;
							break;
						} catch (java.lang.Exception ex) {
							System.out.println("Unable to find image file '" + contents + "'...\nAdding blank image...");
							img = ImageBank.getImage("com.obvivio.ereport.output.imgfiles", "missing.gif");
							width = img.getWidth(imgComp);
							height = img.getHeight(imgComp);
							
							gw = new GifWriter(img, width, height);
							double row = rows[0] + Globals.pixelsToPoints(height,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / rowHeightInTwips;
							double col = cs[0] + Globals.pixelsToPoints(width,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / colWidthInTwips; 
							ifo.addPicture(cs[0], rows[0], col, row, gw.getImage());
							
							isObjectCreated = true;
						}	
						break;
						
					case ImageControl.IMAGE_GIF:
						// GIF bytes are inserted as they are, over the whole-cell column and row
						// span.
						ifo.addPicture(cols[0], rows[0], cols[1], rows[1], (byte[])contents);
						isObjectCreated = true;
						break;
						
					case ImageControl.IMAGE_JAVA:
						try {
							if (!(contents instanceof String)) {
								// Pixel array layout: entry 0 is the width, entry 1 the height,
								// and the pixels follow from offset 2 with a scan width equal to
								// the width; a 3x2 image needs 8 ints.
								int[] pixels = (int[])contents;
								img = Toolkit.getDefaultToolkit().createImage(
									new MemoryImageSource(pixels[0],pixels[1],pixels,2,pixels[0]));
                                                            
								width = pixels[0];
								height = pixels[1];
								gw = new GifWriter(img, width, height);
								if (!imgControl.isClipped() && !imgControl.isScaled()) {
									double row = rows[0] + Globals.pixelsToPoints(height,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / rowHeightInTwips;
									double col = cs[0] + Globals.pixelsToPoints(width,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / colWidthInTwips; 
									ifo.addPicture(cs[0], rows[0], col, row, gw.getImage());
								} else
									ifo.addPicture(cs[0], rows[0], cs[1], rows[1]+1, gw.getImage());
								
								isObjectCreated = true;
							} else {
								// String contents are drawn only when they name a BMP image;
								// otherwise nothing is inserted and no border is applied.
								if (StaticFuncs.isBmpImage((String)contents)) {
									BmpLoader bmp = new BmpLoader();
									img = bmp.LoadFromURL(new URL((String)contents));
									width = bmp.getWidth();
									height = bmp.getHeight();
									gw = new GifWriter(img, width, height);
									if (!imgControl.isClipped() && !imgControl.isScaled()) {
										double row = rows[0] + Globals.pixelsToPoints(height,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / rowHeightInTwips;
										double col = cs[0] + Globals.pixelsToPoints(width,StaticFuncs.getFontScale()) * TWIPS_PER_POINT / colWidthInTwips; 
										ifo.addPicture(cs[0], rows[0], col, row, gw.getImage());
									} else
										ifo.addPicture(cs[0], rows[0], cs[1], rows[1]+1, gw.getImage());
									
									isObjectCreated = true;	
								}
							}	
						}catch (Exception ex){ ex.printStackTrace(); }
						break;
					default:
						System.out.println("Classified object 'image' not handled...");
						progressMessage(RM.getString(R_output.ERR_IMAGE_ERROR));
						break;
				}
				progressMessage(RM.getString(R_output.MSG_IMAGE_INCLUDED_EL));
			} else if (co.getType() == 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_output.MSG_CREATING_CHARTS));
				progressMessage(mf.format(new Object[]{c.chartInfo.getChartTypeString()}));
				// The chart is drawn into an image the size of the control, encoded as a GIF and
				// placed over its columns and rows, each extended by one.
				ChartRender gfx = new ChartRender(null);
				Hashtable tb = (Hashtable)co.getContents();
				
				if (c.chartInfo.getComponent() == null)
					c.chartInfo.setComponent(cmp);
				gfx.importChartInfo(c.chartInfo);
				
				Image i = null;
				OffscreenWnd f = null;
				// Without a visible component, a temporary offscreen window provides the image and
				// rendering component and is disposed afterwards, including on failure.
				if (cmp == null) {
					f = new OffscreenWnd(RM.getString(R_output.MSG_GENERATING_OFFSCREEN_IMG));
					i = f.createImage(d.width, d.height);
					gfx.setRenderComponent(f);
				} else {
					i = cmp.createImage(d.width, d.height);
				}    
				gfx.scaleFonts(StaticFuncs.getFontScale());
				try {
					gfx.setData(tb);
					Graphics g = i.getGraphics();
					// Chart type codes 1 to 11 select a renderer; any other code leaves the image
					// blank, but it is still inserted.
					switch (c.chartInfo.getChartType()) {
						case 1:
							gfx.drawLineChart(g, r);
							break;
						case 2:
							gfx.drawVertComparisonHistogram(g, r);
							break;
						case 3:
							gfx.drawVertStackedHistogram(g, r);
							break;
						case 4:
							gfx.drawChart(g, r);
							break;
						case 5:
							gfx.drawHorzComparisonHistogram(g, r);
							break;
						case 6:
							gfx.drawHorzStackedHistogram(g, r);
							break;
						case 7:
							gfx.drawVertComparisonHistogram(g, r, true);
							break;
						case 8:
							gfx.drawVertStackedHistogram(g, r, true);
							break;
						case 9:
							gfx.drawHorzComparisonHistogram(g, r, true);
							break;
						case 10:
							gfx.drawHorzStackedHistogram(g, r, true);
							break;
						case 11:
							gfx.draw2DPieChart(g, r);
							break;	
						default:
							break;
					}
				} catch (java.lang.Exception ex) {
					ex.printStackTrace();
					if (cmp == null)
						f.dispose();
					return;
				}
				GifWriter gw = new GifWriter(i, d.width, d.height);
				ifo.addPicture(cols[0], rows[0], cols[1]+1, rows[1] + 1, gw.getImage());
				isObjectCreated = true;
				if (cmp == null)
					f.dispose();
				progressMessage(RM.getString(R_output.MSG_DONE));
			} else if (co.getType() == 5) {
				// Rich text leaves isObjectCreated false, so no border is applied.
				addRichTextControl(c, rows, cols);
			}
			
			// apply the control's border to the created object
			if (isObjectCreated) {
				short[] lineStyle = getLineAttrForControlBorder(c.bs);
				ifo.setObjLineStyle(lineStyle[0]);
				ifo.setObjLineWeight(lineStyle[1]);
				if (c.bc != null) {
					setColorInPalette(c.bc);
					ifo.setObjLineColor(c.bc.getRGB());
				}	
			}	
		}
	}	
	
	/**
	 * Puts the plain text of a rich-text value into one cell, then selects each formatted run in
	 * turn and applies its font. Runs are located with indexOf starting from formattedUpto. For
	 * example, runs "Hello " and "World" in "Hello World" select 0 to 5, then 6 to 10.
	 */
	private void addRichTextControl(Control c, int []rows, int []cols) throws Exception
	{
		ClassifiedObject co = (ClassifiedObject)c.getObject();
		LinkList llFormats = RichTextControl.createFormattedText(co.getContents().toString(), (float)1.0);
		String plainText = PlainText.buildString(llFormats, false);
		int formattedUpto = 0;

		ifo.setText(rows[0], cols[0], plainText);
		ifo.setActiveCell(rows[0],cols[0]);
		AttrInfo aiPtr;
		for (aiPtr = (AttrInfo)llFormats.getRoot(); aiPtr != null; aiPtr = (AttrInfo)aiPtr.getNext()) {
			String text = aiPtr.getText();
			//TODO fix redundancy
			
			ifo.setTextSelection(plainText.indexOf(text, formattedUpto), plainText.indexOf(text, formattedUpto) + text.length() - 1);
			formattedUpto = plainText.indexOf(text,formattedUpto) + text.length();
			
			FontExt f = aiPtr.getESLFont();
			if (f != null) {
				ifo.createCellFormat();
				ifo.setCellFontName(f.getName());
				ifo.setCellFontSizeInPoints(f.getSize());
				ifo.setCellFontBold(f.isBold());
				ifo.setCellFontItalic(f.isItalic());
				ifo.setCellFontStrikeout(f.getStrikeout());
				// Every underline kind other than U_NONE becomes a plain underline.
				if (f.getUnderline() != ACJConstants.U_NONE)
					ifo.setCellFontUnderline(true);
				else
					ifo.setCellFontUnderline(false);
					
				Color fontColor = f.getForeground();
				
				if (fontColor != null) {
				 	 setColorInPalette(fontColor);
		 			 ifo.setCellFontColor(fontColor.getRGB());
		 		}
				
				ifo.setCellFormat();
			}
		}
	}

	
	/**
	 * Outlines the zone with a transparent rectangle. The end column and row are increased by one
	 * so the shape covers the last cells fully.
	 */
	private void drawLinesAroundZone(Control zone, int []rows, int []cols) throws Exception
	{
		ifo.addObject(ifo.getModeRectangleConst(),cols[0],rows[0],cols[1]+1,rows[1]+1);
		ifo.setObjPattern(ifo.getCellPatternNullConst());
		Color borderColor = zone.bc;
		if (borderColor != null) {
			setColorInPalette(borderColor);
			ifo.setObjLineColor(borderColor.getRGB());
		}	
		short[] lineStyle = getLineAttrForControlBorder(zone.bs);
		ifo.setObjLineStyle(lineStyle[0]);
		ifo.setObjLineWeight(lineStyle[1]);
	}
	
	/**
	 * Rounds the top edge and height to the nearest row, rounding up only when the remainder is
	 * more than half a row. For example, y=100, a 36-point top margin, page 1 and 255-twip rows
	 * give 1280 twips, so row 5 (remainder 5); a height of 30 points gives 600 twips, span 2, so
	 * rows [5,6]. A height of zero gives a one-row span.
	 */
	private int[] getRowSpanForControl(Control c)
	{
		int []rows = new int[2];
		 int startRow = (int)((c.bounds.y - topMargin*currentPage)*TWIPS_PER_POINT) / rowHeightInTwips;
		 startRow += (((int)((c.bounds.y - topMargin*currentPage)*TWIPS_PER_POINT) % rowHeightInTwips) > (rowHeightInTwips/2))?1:0;
		 rows[0] = startRow + iRowsCovered;
		 		 		 
		 int rowSpan = (int)(c.bounds.height*TWIPS_PER_POINT) / rowHeightInTwips;
		 rowSpan += (((int)(c.bounds.height*TWIPS_PER_POINT) % rowHeightInTwips) > (rowHeightInTwips/2))?1:0;
		 rows[1] = rows[0] + rowSpan - ((rowSpan > 0)? 1 : 0);

		 return rows;
	}
	
	/**
	 * Same nearest-column rounding as the row mapping, with the left margin subtracted once. With
	 * 1000-twip columns, x=86 and a 36-point margin give 1000 twips, so column 1.
	 */
	private int[] getColumnsAcrossForControl(Control c)
	{
		int []cols = new int[2];
		int startCol = (int)((c.bounds.x - leftMargin)*TWIPS_PER_POINT) / colWidthInTwips;
		startCol += (((int)((c.bounds.x - leftMargin)*TWIPS_PER_POINT) % colWidthInTwips) > (colWidthInTwips/2))?1:0;
		cols[0] = startCol;
		
		int colSpan = (int)(c.bounds.width*TWIPS_PER_POINT) / colWidthInTwips;
		colSpan += (((int)(c.bounds.width*TWIPS_PER_POINT) % colWidthInTwips) > (colWidthInTwips/2))?1:0;
		cols[1] = cols[0] + colSpan - ((colSpan > 0)? 1 : 0); 
		
		return cols;
	}

	/**
	 * Fractional start and end columns covered by the control.
	 */
	private double[] getColumnsAcrossForClassifiedObject(Control c)
	{
		double []cols = new double[2];
		cols[0] = ((c.bounds.x - leftMargin)*TWIPS_PER_POINT) / colWidthInTwips;
		cols[1] = cols[0] + ((c.bounds.width*TWIPS_PER_POINT) / colWidthInTwips);
		return cols;
	}
	
	/**
	 * Inclusive cell spans become rectangles with width and height one larger, so adjacent spans
	 * touch without intersecting.
	 */
	private boolean isCtrlOverlapsPrevCtrl(int []rows, int []cols)
	{
		Rectangle r1 = new Rectangle(cols[0], rows[0], (cols[1] - cols[0])+1, (rows[1]-rows[0])+1);
		Rectangle r2 = new Rectangle(lastColsWritten[0],lastRowsWritten[0], 
		(lastColsWritten[1] - lastColsWritten[0])+1, (lastRowsWritten[1]-lastRowsWritten[0])+1);
		if (r1.intersects(r2))
			return true;
		else
			return false;
	}	
	
      /**
       * Exchange sort by ascending top edge; the order of controls with equal y is not kept.
       */
      static void sortControlsOnY(Vector v)
      {
            int n = v.size();
            for (int i=0; i < n-1; i++) {
                  Control ci = (Control)v.elementAt(i);
                  for (int j=i+1; j < n; j++) {
                        Control cj = (Control)v.elementAt(j);
                        if (ci.bounds.y > cj.bounds.y) {
                          v.setElementAt(cj, i); 
                          v.setElementAt(ci, j);
                          ci = cj;
                        }
                   }
             }
      }

      /**
       * Same exchange sort, by ascending left edge, used to order the controls within a visual
       * line.
       */
      static void sortControlsOnX(Vector v)
      {
            int n = v.size();
            for (int i=0; i < n-1; i++) {
                  Control ci = (Control)v.elementAt(i);
                  for (int j=i+1; j < n; j++) {
						Control cj = (Control)v.elementAt(j);
                        if (ci.bounds.x > cj.bounds.x) {
                              v.setElementAt(cj, i); 
                              v.setElementAt(ci, j);
                              ci = cj;
                        }
                  }
            }
       }

       /**
        * The running value starts at 0 and is replaced only by smaller values, so it returns the
        * smallest bottom edge when that is negative and 0 otherwise.
        */
       static double getLowestY(Vector vControls)
       {
            double max = 0;
            for (int i=0; i < vControls.size(); i++) {
                  Control c = (Control)vControls.elementAt(i);
                  double h = c.bounds.y + c.bounds.height;
                  if (h < max) 
                              max = h;
              }
              return max;
       }
       
	/**
	 * Starts a new engine format and fills in the font, the same border on all four sides,
	 * alignment, wrapping, fill and an optional value format; callers then apply it with
	 * setCellFormat on a range.
	 */
	private void createCellFormat(String fontName, int fontSize, boolean isBold, 
		boolean isItalic, boolean isStrike, short underlineStyle, Color fontColor,
		short borderStyle, Color borderColor, short hAlignment, short vAlignment,
		boolean isWrap, Color fillColor, String format) throws Exception
	{
		ifo.createCellFormat();
		ifo.setCellFontName(fontName);
		ifo.setCellFontSizeInPoints(fontSize);
		ifo.setCellFontBold(isBold);
		ifo.setCellFontItalic(isItalic);
		ifo.setCellFontStrikeout(isStrike);
		if (underlineStyle != 0)
			ifo.setCellFontUnderline(true);
		else
			ifo.setCellFontUnderline(false);
		if (fontColor != null) {
			setColorInPalette(fontColor);
			ifo.setCellFontColor(fontColor.getRGB());
		}	
				
		ifo.setCellLeftBorder(borderStyle);
		ifo.setCellTopBorder(borderStyle);
		ifo.setCellRightBorder(borderStyle);
		ifo.setCellBottomBorder(borderStyle);
		if (borderColor != null) {
			setColorInPalette(borderColor);
			ifo.setCellLeftBorderColor(borderColor.getRGB());
			ifo.setCellTopBorderColor(borderColor.getRGB());
			ifo.setCellRightBorderColor(borderColor.getRGB());
			ifo.setCellBottomBorderColor(borderColor.getRGB());
		}
		
		ifo.setCellHorizontalAlignment(hAlignment);
		ifo.setCellVerticalAlignment(vAlignment);
		ifo.setCellWordWrap(isWrap);
		if (fillColor != null) {
			setColorInPalette(fillColor);
			ifo.setCellPattern(ifo.getCellPatternSolidConst());
			ifo.setCellPatternFG(fillColor.getRGB());

		}	
		if (format != null)
			ifo.setCellValueFormat(format);
	}

	/**
	 * Searches the slots filled so far for an identical ARGB value and adds the color only when it
	 * is missing, so repeated colors use no extra slot. It throws once paletteIndex exceeds the
	 * engine's maximum.
	 */
	private void setColorInPalette(Color c) throws Exception
	{
		int maxNoOfColors = ifo.getMaxColorPaletteConst();
		boolean hasColor = false;
		Color cTemp = null;
		for (int i=0; i <= maxNoOfColors && i < paletteIndex; i++) {
			cTemp = new Color(ifo.getPaletteRGB(i));
			if (c.getRGB() == cTemp.getRGB()) {
				hasColor = true;
				break;
			}	
		}
		if (!hasColor) {
			if (maxNoOfColors < paletteIndex)
				throw new RuntimeException("Color Palette overflowed (" + paletteIndex + ")...\nMaximum of 56 colors are allowed.");
			ifo.setPaletteRGB(paletteIndex++,c.getRGB());
		}
	}

	/**
	 * Returns the first token: "3 - 7" gives 3. Text that cannot be parsed prints a stack trace
	 * and gives 0.
	 */
	private int getStartingPageNumber(String pageNumbers)
	{
		StringTokenizer stk = new StringTokenizer(pageNumbers,"-");
		String startNo = "0";
		if (stk.hasMoreTokens())
			startNo = stk.nextToken();
		try {
			return (Integer.parseInt(startNo.trim()));
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;	
		}
	}	

	/**
	 * Returns the second token, or the first when there is only one: "3 - 7" gives 7 and "5" gives
	 * 5.
	 */
	private int getEndingPageNumber(String pageNumbers)
	{
		StringTokenizer stk = new StringTokenizer(pageNumbers,"-");
		String lastNo = "0";
		if (stk.hasMoreTokens())
			lastNo = stk.nextToken();
		if (stk.hasMoreTokens())
			lastNo = stk.nextToken();
			
		try {
			return (Integer.parseInt(lastNo.trim()));
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;	
		}
	}	
	
	/**
	 * Unrecognised styles map to 0, which means no underline.
	 */
	private short getUnderlineStyle(int underlineStyle) 
	{
		short underline = 0;
		switch (underlineStyle) {
			case ACJConstants.U_SINGLE:
				underline = UL_SINGLE;
				break;
			case ACJConstants.U_DOUBLE: 
				underline = UL_DOUBLE;
				break;
			case ACJConstants.U_SINGLE_ACCOUNTING:
				underline = UL_SINGLE_ACCOUNTING;
				break;
			case ACJConstants.U_DOUBLE_ACCOUNTING:
				underline = UL_DOUBLE_ACCOUNTING;
				break;
		}		
		return underline;
	}
	
	/**
	 * Unrecognised styles get no border; double-dotted maps to double and the second dashed style
	 * to dashed.
	 */
	private short getBorderStyle(int borderStyle) 
	{
		short border = ifo.getCellBorderNoneConst();
		switch (borderStyle) {			
			case ACJConstants.L_DOTTED: 
				border = ifo.getCellBorderDottedConst();
				break;
			case ACJConstants.L_SINGLE:
				border = ifo.getCellBorderThinConst();
				break;
			case ACJConstants.L_DOUBLE:
			case ACJConstants.L_DOUBLE_DOTTED:
				border = ifo.getCellBorderDoubleConst();
				break;
			case ACJConstants.L_SINGLETHICK: 
				border = ifo.getCellBorderThickConst();
				break;
			case ACJConstants.L_DASHED: 
			case ACJConstants.L_DASHED2:
				border = ifo.getCellBorderDashedConst();
				break;
		}		
		return border;
	}	
	
	/**
	 * Returns the line style and weight for a drawn object; unrecognised styles keep the null line
	 * at hairline weight.
	 */
	private short[] getLineAttrForControlBorder(int borderStyle) 
	{
		short []border = new short[2];
		border[0] = ifo.getCellLineNullConst();
		border[1] = LW_HAIRLINE;
		
		switch (borderStyle) {			
			case ACJConstants.L_DOTTED: 
				border[0] = ifo.getCellLineRoundDotConst();
				border[1] = LW_SINGLE;
				break;
			case ACJConstants.L_SINGLE:
				border[0] = ifo.getCellLineSolidConst();
				border[1] = LW_SINGLE;
				break;
			case ACJConstants.L_DOUBLE:
			case ACJConstants.L_DOUBLE_DOTTED:
				border[0] = ifo.getCellLineSolidConst();
				border[1] = LW_THICK;
				break;
			case ACJConstants.L_SINGLETHICK: 
				border[0] = ifo.getCellLineSolidConst();
				border[1] = LW_DOUBLE;
				break;
			case ACJConstants.L_DASHED: 
			case ACJConstants.L_DASHED2:
				border[0] = ifo.getCellLineDashConst();
				border[1] = LW_SINGLE;
				break;
		}		
		return border;
	}	

	/**
	 * Splits the alignment bits with the masks 0x43 for horizontal and 0x38 for vertical, then
	 * maps each to an engine constant; a value that matches no single case falls back to general
	 * or justify.
	 */
	private short[] getAlignments(int align)
	{
		short []a = new short[2];
		a[0] = (short)(align & 0x43);
		a[1] = (short)(align & 0x38);

		switch (a[0]) {
			case ACJConstants.HORIZONTALCENTER: a[0] = ifo.getCellHorizontalAlignmentCenterAcrossCellsConst(); break;
			case ACJConstants.LEFT: a[0] =  ifo.getCellHorizontalAlignmentLeftConst(); break;
			case ACJConstants.RIGHT: a[0] = ifo.getCellHorizontalAlignmentRightConst(); break; 
			default: a[0] = ifo.getCellHorizontalAlignmentGeneralConst(); 
		}
		switch (a[1]) {
			case ACJConstants.BOTTOM: a[1] = ifo.getCellVerticalAlignmentBottomConst(); break;
			case ACJConstants.VERTICALCENTER: a[1] = ifo.getCellVerticalAlignmentCenterConst(); break;
			case ACJConstants.TOP: a[1] = ifo.getCellVerticalAlignmentTopConst(); break;
			default: a[1] = ifo.getCellVerticalAlignmentJustifyConst();
		}
		return a;
	}	
	
	private void progressMessage(String s)
	{
		if (pi != null)
			pi.setMessage(s);
	}	
	
	private void progressValue(double i)
	{
		if (pi != null)
			pi.setValue((int)i);
	}	
	
	/**
	 * Writes a cross-tab from the layout indices on its controls. Zones and controls without an
	 * object are dropped. A grid-content control only turns on grid borders and is not written
	 * itself. The rest are sorted and given row indices, then placed from the row after the last
	 * used one: ACJ614 as the row offset, ACJ615 as the row count, ACJ69 as the start column and
	 * ACJ71 as the column count.
	 */
	void generateExcel_Xtab(Vector vctrls, OD_Excel ode) throws Exception 
	{
		boolean hasGrid = false;
		
		progressMessage("OD_Preview : generateExcel_Xtab");
		Vector vcontrols = new Vector();
		if (vctrls == null) return;
		
		Control cz = null;
		for (int i = 0; i < vctrls.size(); i++) {
			cz = (Control)vctrls.elementAt(i);
			
			if (cz.isZone() || cz.object == null) continue;
			
			if (cz.getObject() instanceof ClassifiedObject && 
			   ((ClassifiedObject)cz.getObject()).getContents() instanceof AsyncGrid)
				hasGrid = true;
			else	
				vcontrols.addElement(cz);
		}
			
		if (vcontrols.isEmpty()) return;
		sortControls(vcontrols);
		setIndices(vcontrols);

		int[] rows = new int[2];
		int[] cols = new int[2];
		int startRow = ifo.getLastRow() + 1;
		int adhocRowDiff = 0;
		
		
		Control ct;

		int vecSize = vcontrols.size();
		double oneSlot = 100.0/vecSize;
		
		Control cNext = null;
		
		// ACJ614 of the last control after sorting; only controls on this row are widened below.
		int iLastRowIndex = ((Control)vcontrols.lastElement()).ACJ614;
			
		for (int j=0; j < vecSize; j++) {
			ct = (Control)vcontrols.elementAt(j);
			
			if (j < vecSize - 1)
				cNext = (Control)vcontrols.elementAt(j+1);
			else
				cNext = null;
					
			// Controls with ACJ69 of -1 are skipped. When the next control is on a later ACJ614,
			// later rows move up by one; for example, a skipped control alone on row 3 pulls row 4
			// up to 3.
			if (ct.ACJ69 == -1) {
				if (cNext != null && cNext.ACJ614 > ct.ACJ614) adhocRowDiff ++;
				continue;
			}
			
			rows[0] = startRow + ((ct.ACJ614 >= 0)?ct.ACJ614:0) - adhocRowDiff;
			// Row count 2 gives rows [r, r+1], and a count of 0 gives the single row r.
			rows[1] = rows[0] + ct.ACJ615 + ((ct.ACJ615 > 0)? -1 : 0);
			
			
			int temp = 0;
			// On the last row, a control is widened up to the next control on the same row. For
			// example, ACJ69 2, ACJ71 1 and the next control at 5 give a gap of 3, so 2 extra
			// columns and cols [2,4].
			if (ct.ACJ614 == iLastRowIndex && cNext != null && cNext.ACJ614 == ct.ACJ614) {
				temp = cNext.ACJ69 - ct.ACJ69;
				temp = (temp > ct.ACJ71)?temp-ct.ACJ71:0;
			}
    	
			cols[0] = ct.ACJ69;
			cols[1] = cols[0] + ct.ACJ71 + ((ct.ACJ71 > 0)? -1 : 0) + temp;

			
			//For page-break
			if (!bPreservePageBreak) {
				if (bIsFirstControlOfPage) {
					rowDiff = rows[0] - nextStartRow;
					int rowSpan = rows[1] - rows[0];
					rows[0] = nextStartRow;
					rows[1] = rows[0] + rowSpan;
					bIsFirstControlOfPage = false;
				} else {
					rows[0] = rows[0] - rowDiff;
					rows[1] = rows[1] - rowDiff;
				}	
			}	
			writeControlInCell(ct, Color.white, rows, cols, hasGrid);
			progressValue(j * oneSlot);
		}
	}
		
	/**
	 * Exchange sort driven by compareCors; j starts at i, which is harmless because comparing a
	 * control with itself returns 0.
	 */
	private void sortControls(Vector v)
		{
			for (int i=0; i < v.size(); i++) {
				Control c1 = (Control)v.elementAt(i);
				for (int j=i; j < v.size(); j++) {
					Control c2 = (Control)v.elementAt(j);
					int c = compareCors(c1, c2);
					if (c > 0) {
						v.setElementAt(c1, j);
						v.setElementAt(c2, i);
						c1 = c2;
					}
				}
			}
		}
		 
		/**
		 * Returns only 1 (c1 after c2) or 0. Controls with ACJ614 of -1 go after those with a
		 * value. When both are -1, c1 goes after c2 if its top lies below c2's middle, or if c2's
		 * top lies above c1's middle and c1 is further right. Otherwise controls are ordered by
		 * ACJ614, then by ACJ69.
		 */
		private int compareCors(Control c1, Control c2) 
		{
			int ret = 0; 
			if (c1.ACJ614 == -1 && c2.ACJ614 != -1) { 
				ret = 1;
			} else if (c2.ACJ614 == -1 && c1.ACJ614 != -1) { 
					ret = 0;
			} else if (c1.ACJ614 == -1 && c2.ACJ614 == -1) { 
				if (c1.getBounds().y > c2.getBounds().y + c2.getBounds().height/2) 
					ret = 1; 
			if (ret != 1) if (c2.getBounds().y < c1.getBounds().y + c1.getBounds().height / 2 && c1.ACJ69 > c2.ACJ69) 
					ret = 1; 
			} else if ((c1.ACJ69 > c2.ACJ69 && c1.ACJ614 == c2.ACJ614) || c1.ACJ614 > c2.ACJ614) ret = 1; 
				return ret;
		} 
		
		/**
		 * Fills in ACJ614 for controls whose value is not positive, using a running row. A control
		 * with a positive value resets the row and column. For the others the row grows when the
		 * control does not lie right of the previous column or when its top lies below the
		 * previous control's middle; for example, after a control at column 3 on row 2, one at
		 * column 1 gets row 3. The first control is never changed.
		 */
		private void setIndices(Vector v) 
		{
			if (v == null) 
				return; 
		
			if (v.isEmpty()) 
				return; 
		
			Control curr = (Control)v.elementAt(0); 
			Control prev = curr; 
			int crow = curr.ACJ614; 
			int ccol = curr.ACJ69; 
		
			if (crow < 0) 
					crow = 0; 
			
			for (int i=1; i < v.size(); i++) {
				prev = curr; 
				curr = (Control)v.elementAt(i);	

				if (curr.ACJ614 > 0) {
					crow = curr.ACJ614;  
					ccol = curr.ACJ69; 

				} else {
					if (ccol >= curr.ACJ69) {
						crow ++; 
					} else if (curr.getBounds().y > prev.getBounds().y + prev.getBounds().height / 2) 
						crow ++; 
					
					curr.ACJ614 = crow; 
					ccol = curr.ACJ69; 
				} 
			} 
		} 

           /**
            * Encoding codes for setEncoding; within this class the stored value is read only by
            * getEncoding.
            */
           public static int ASCII = 0;
	   public static int UTF8 = 1;
	   private int iEncoding;
	 
	   public void setEncoding(int en)  
	   {
	   	iEncoding = en;
	   }
	   
	   public int getEncoding()  
	   {
	   	return iEncoding;
	   }	   
}
