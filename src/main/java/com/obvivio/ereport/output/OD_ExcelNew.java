/*
 * Converts a paged virtual report into one Excel 97 worksheet through a spreadsheet wrapper loaded
 * at run time, then writes the workbook to a file path or a stream, optionally inside a zip entry.
 * generate sets up print settings and cell sizes, and generateExcelSheet walks each page's
 * controls. Ordinary controls are grouped under their zone for writeZoneControls, and controls
 * between cross-tab markers are grouped for generateExcel_Xtab; both end in writeControlInCell,
 * which writes text, hyperlinks, images, charts or rich text. Point positions become rows and
 * columns through twips. Row placement depends on shared state: the last used sheet row,
 * iRowsCovered and, when page breaks are not preserved, nextStartRow, rowDiff and
 * bIsFirstControlOfPage, which pack pages one after another.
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
import java.awt.Font;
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

import javax.swing.ImageIcon;

/**
 * Keeps per-run conversion state in instance fields that generate sets before any page is
 * converted.
 */
public class OD_ExcelNew implements IOutputFormat
{
    private static final transient ResourceManager RM = ACJOutputProcessor.RM;

	public static final short UL_NONE = 0;					//No underline in output
	public static final short UL_SINGLE = 1;				//Single underline in output
	public static final short UL_DOUBLE = 2;				//Double underline in output
	public static final short UL_SINGLE_ACCOUNTING = 33;	//Single accounting for line up in the output
	public static final short UL_DOUBLE_ACCOUNTING = 34;	//Double accounting for line up in the output

	//Line weight
	public static final int LW_HAIRLINE = 1;				//Hairline line weight
	public static final int LW_SINGLE = 20;					//Single line weight
	public static final int LW_DOUBLE = 35;					//Double line weight
	public static final int LW_THICK = 50;					//Thick line weight

	/**
	 * Report positions in points are multiplied by TWIPS_PER_POINT and then divided by the twip
	 * cell sizes; at 20 twips per point, 12 pt is 240 twips.
	 */
	private static final int TWIPS_PER_INCH = 1440;
	private static final double TWIPS_PER_POINT = 20;

	/**
	 * Used to create chart images; when it is null, charts are drawn into an offscreen window
	 * instead.
	 */
	private Component cmp= null;
	/**
	 * Spreadsheet wrapper instance created in generate; every sheet call in this class goes
	 * through it, so it must exist before any other method runs.
	 */
	private IFormulaOne ifo = null;
	private VirtualOutput vo = null;
	private ProgressInterface pi = null;

	/**
	 * Loader and loaded class are static: the wrapper class is loaded on the first generate and
	 * reused by later calls, while each call still creates a fresh wrapper instance.
	 */
	private static FormulaOneClassLoader focl = null;
	private static Class foClass = null;

	/**
	 * Page range strings of the form "start - end"; generate replaces the list with an empty one,
	 * so generateExcelSheet fills it itself.
	 */
	private Vector pagesToGenerate = null;

	/**
	 * When false, pages are packed one after another below the last used row instead of each
	 * keeping its own band of rows.
	 */
	private boolean bPreservePageBreak = false;

	/**
	 * Row math subtracts topMargin once per page number; page 3 with a 36 pt top margin subtracts
	 * 108 pt from a control's y.
	 */
	private int currentPage = 1;				//		counter to keep track of the pages being generated
	private double leftMargin = 0;
	private double topMargin = 0;
	/**
	 * Computed in generate from the page height, then multiplied by the zero-based page index to
	 * give iRowsCovered.
	 */
	private int rowsPerPage = 60;
	/**
	 * Row offset added to every computed row, so page index p starts at rowsPerPage * p; with 50
	 * rows per page, index 2 starts at row 100.
	 */
	private int iRowsCovered = 0;
	/**
	 * Cell sizes read from the wrapper in generate; every position-to-cell conversion divides by
	 * them, so they must be set before any page is converted.
	 */
	private int colWidthInTwips = 0;
	private int rowHeightInTwips = 0;
	/**
	 * Set true at the start of each page when page breaks are not preserved; the first zone or
	 * cross-tab control written afterwards anchors the page at nextStartRow and clears the flag.
	 */
	private boolean bIsFirstControlOfPage = false;

	//	cell from where next page data should start,
	//	for preservePageBreak = false
	private int nextStartRow = 0;

	//	difference between cell from where next page data should start
	//	& the starting cell row of first control
	//	for preservePageBreak = false
	private int rowDiff = 0;

	//	global counter for palette index
	private static int paletteIndex = 0;

	/**
	 * Generates the output using the virtual pages passed, the progress interface, and options
	 * @param vo Array of pages to be generated
	 * @param pi Interface to a visual component that represents the progress of this operation
	 * @param options Output specific options, provided as name/value pairs
	 * @return The generated output, if any
	 * @throws Exception if the output cannot be generated or written
	 */
	public Object generate( VirtualOutput vo, ProgressInterface pi, Properties options ) throws Exception
	{
		// The output descriptor is required; when it is missing, generate fails before any
		// conversion work.
		Object oOutput = null;
	    oOutput = options.get( "EXCEL_OUTPUTDESCRIPTOR" );
        if( oOutput == null )
        {
            throw new RuntimeException( RM.getString( R_output.OUTPUT_FILE_STREAM_INVALID ));
        }
		
		if( vo == null )
        {
            throw new RuntimeException( RM.getString( R_output.RPT_NOT_GENERATED_PROPERLY ));
        }
		this.vo = vo;
		// A missing entry leaves cmp null; an entry that is not a Component fails the cast.
		Component component = (Component)options.get( "EXCEL_VISIBLE_COMPONENT" );
		cmp = component != null ? component : null;

		// Both flags are unboxed directly, so these options must be present as Boolean values; a
		// missing one throws a NullPointerException here.
		boolean bZippedOutput = ((Boolean)(options.get( "EXCEL_ZIPPED_OUTPUT" ))).booleanValue(); //if true, write zipped output
		bPreservePageBreak = ((Boolean)(options.get( "EXCEL_PRESERVE_PAGE_BREAK" ))).booleanValue(); //if true, preserve page breaks

        progressMessage(RM.getString(R_output.MSG_OPENING_EXCEL_OP_LOCATION));

		// Assigned here; progressMessage and progressValue drop reports while it is null.
		this.pi = pi;

		//get list of pages to generate
		pagesToGenerate = new Vector();

		//convert virtual pages to excel sheet
		try
        {
			// Only the first run loads the wrapper class from the named jar through its own class
			// loader; later runs reuse the cached class.
			if(foClass == null)
			{
				focl = new FormulaOneClassLoader("erdj9xl.jar", "com.obvivio.ereport.output.FormulaOneWrapper");
				foClass = focl.loadClass("com.obvivio.ereport.output.FormulaOneWrapper");
			}
			ifo = (IFormulaOne)foClass.newInstance();

			// Width of column 0 and the default row height, both in twips; every later row and
			// column computation divides by these.
			colWidthInTwips = ifo.getColWidthTwips(0);
			rowHeightInTwips = ifo.getDefaultRowHeight();

			// Page size is given in points; for example, 612 x 792 pt becomes 12240 x 15840 twips.
			ifo.setPrintPaperSize( (int)(vo.getPageWidth() * TWIPS_PER_POINT), (int)(vo.getPageHeight() * TWIPS_PER_POINT) );

			// The Bounds fields carry the margins: x feeds the left margin, width the top, y the
			// right and height the bottom. The x and width values are also kept for the row and
			// column math.
			Bounds margins = vo.getPageMargins();
			leftMargin = margins.x;
			topMargin = margins.width;
			ifo.setPrintLeftMargin( margins.x );
			ifo.setPrintTopMargin( margins.width );
			ifo.setPrintRightMargin( margins.y );
			ifo.setPrintBottomMargin( margins.height );

			//empty header & footer
			ifo.setPrintHeaderMargin(0);
			// Header and footer are emptied and given zero margins, so the printed sheet has no
			// text beyond the report cells.
			ifo.setPrintHeader("");
			ifo.setPrintFooterMargin(0);
			ifo.setPrintFooter("");

			// Landscape is chosen only when the orientation code is exactly 2.
			ifo.setPrintLandscape(vo.getPageOrientation() == 2);

            //removing the grid line for the excel sheet...
            ifo.setPrintGridLines(false);

            // Usable height above the bottom margin, in twips, divided by the row height and
            // truncated. A 792 pt page with a 36 pt margin and 300-twip rows gives 15120 / 300 =
            // 50 rows.
            rowsPerPage = (int)(((vo.getPageHeight() - margins.height) * TWIPS_PER_POINT)/rowHeightInTwips);
			// Palette slots are restarted, so each run's colours fill the palette from the start.
			paletteIndex = 0;
			generateExcelSheet();
        }
        catch(Exception f1e )
        {
            // Any conversion failure is printed and rethrown as a RuntimeException that carries
            // only the message, and nothing is written.
            f1e.printStackTrace();
            throw new RuntimeException(f1e.getMessage());
        }

		progressMessage( RM.getString( R_output.MSG_WRITING_EXCEL_OUTPUTDESCRIPTOR ));

		FileOutputStream fos = null;
        try
        {
			// For zipped output, a path gets a new file wrapped in a zip stream, with an entry
			// named from the file's base name plus ".xls". An existing ZipOutputStream is used as
			// is, any other stream is wrapped, and stream outputs get the fixed entry name
			// "Sample.xls".
			if(bZippedOutput)
			{
				OutputStream ostream = null;
				if(oOutput instanceof String)
				{
					File f = new File((String)oOutput);
					fos = new FileOutputStream(f);
					ostream = ACJOutputProcessor.instantiateZipStream((OutputStream)fos);
					String fName = (f.getName());
					// For example, "report.zip" gives the entry "report.xls", and a name without a
					// dot keeps the whole name.
					int iDot = fName.lastIndexOf(".");
					String baseName = iDot >= 0 ? fName.substring(0, iDot) : fName;
					ACJOutputProcessor.putNewZipEntry(baseName + ".xls" , (ZipOutputStream)ostream);
				}
				else
				{
					if(oOutput instanceof ZipOutputStream)
					{
						ostream = (OutputStream)oOutput;
					}
					else
					{
						ostream = ACJOutputProcessor.instantiateZipStream((OutputStream)oOutput);
					}
					ACJOutputProcessor.putNewZipEntry("Sample.xls", (ZipOutputStream)ostream);
				}
				// After the workbook is written in Excel 97 format, the entry is closed and the
				// zip stream flushed and closed; closing a zip stream also closes the stream it
				// wraps, including a stream the caller supplied.
				ifo.write(ostream, ifo.getFileExcel97Const());
				ACJOutputProcessor.closeZipEntry((ZipOutputStream)ostream);
				ostream.flush();
				ostream.close();
			}
			else
			{
				// Unzipped output is written straight to the path or to the given stream, and that
				// stream is not closed here.
				if(oOutput instanceof String)
				{
					ifo.write((String)oOutput, ifo.getFileExcel97Const());
				}
				else
				{
					ifo.write((OutputStream)oOutput, ifo.getFileExcel97Const());
				}
			}
        }
        catch(Exception ex)
        {
            // On failure, only the file stream opened here is closed, and the error is rethrown
            // with its message.
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(Exception ce)
                {
                }
            }
            throw new RuntimeException(ex.getMessage());
        }

		// Output goes only to the descriptor; the return value is always null.
		return null;
	}

	private void generateExcelSheet() throws Exception
	{
		progressMessage(RM.getString(R_output.MSG_GENERATING_EXCEL_OP));

		Vector vControls = null;
		int totalPages = vo.getPageCount();

		//	if no pages has been specified, assume to generate all
		if((pagesToGenerate.size() == 0) && (totalPages >= 1))
		{
			if(vo.getCurrentPageOnDemand() > -1)
			{
				pagesToGenerate.addElement(vo.getCurrentPageOnDemand() + " - " + vo.getCurrentPageOnDemand());
			}
			else
			{
				pagesToGenerate.addElement("1" + " - " + totalPages);
			}
		}

		// A report with zero pages leaves the list empty and fails here.
		if ( pagesToGenerate.size() == 0 )
        {
            throw new RuntimeException(RM.getString(R_output.EX_MSG_NO_PGS_TO_GENERATE));
        }

		Vector vPage = null;
		// xtab is true while controls are going to the cross-tab list. finalXtab stays true from a
		// section start to its end, across page footers, so a later zone that is not a header or
		// footer switches xtab back on.
		boolean xtab = false;
		boolean finalXtab = false;
		Vector xtabcontrols = null;

		Control zoneToRender = null;
		for(int n = 0; n < pagesToGenerate.size(); n++)
		{
			String pages = (String)pagesToGenerate.elementAt(n);
			// The start becomes a zero-based index while the end stays one-based as the exclusive
			// bound; "3 - 5" visits indices 2, 3 and 4, which are pages 3 to 5.
			int startPage = getStartingPageNumber(pages) -1; //since calculations start with base zero
			int generateToPage = getEndingPageNumber(pages);
			for(int p = startPage; p < generateToPage; p++)
			{
				vPage = vo.getPage(p);
				currentPage = p+1;
				// For example, index 2 with 50 rows per page makes iRowsCovered 100.
				if(startPage != generateToPage)
				{
					iRowsCovered = rowsPerPage * p;
				}

				// Without preserved breaks, each page starts just below the last used row, and the
				// first zone or cross-tab control written then sets rowDiff.
				if(!bPreservePageBreak)
				{
					//	there is no page break after every page, so leave as is
					nextStartRow = ifo.getLastRow() + 1;
					rowDiff = 0;
					bIsFirstControlOfPage = true;
				}

				vControls  = new Vector();
				MessageFormat mf = new MessageFormat(RM.getString( R_output.MSG_GENERATING_PAGE_X_OF_Y_TO_FILE ));
				progressMessage( mf.format( new Object[] { new Integer( p + 1 ), new Integer( totalPages ) }));
				// Share of the progress bar for each control; 20 controls give 5 each. It is
				// reported only outside cross-tab sections.
				double oneSlot = 100 / (double)vPage.size();
				for( int i = 0; i < vPage.size(); i++ )
				{
					Control ctrl = (Control)vPage.elementAt(i);

					if(!bPreservePageBreak) //	do not render page header/footer when page breaks are not preserved
					{
						// A page header or footer zone causes a skip forward to the next zone, the
						// end of the page or a cross-tab start marker. The inner continue re-tests
						// the while condition, so consecutive header and footer zones are all
						// skipped.
						boolean bContinue = false;
						while(ctrl.isZone() && ctrl.isPageHdrFtr())
						{
							//	skip up to the next zone or cross tab section start
							do
							{
								i++;
								if(i < vPage.size())
								{
									ctrl = (Control)vPage.elementAt(i);
								}
							}
							while(!ctrl.isZone() && (i < vPage.size())
									&& !"XTAB_SECTION_START".equals(ctrl.getObject()));
							if(i < vPage.size())
							{
								continue;
							}
							// At the end of the page, the last control is dropped as well, unless
							// it is a zone that is not a header or footer or it is a cross-tab
							// start marker.
							if((!ctrl.isZone() || ctrl.isPageHdrFtr())
									&& !"XTAB_SECTION_START".equals(ctrl.getObject()))
							{
								bContinue = true;
							}
							break;
						}
						if(bContinue)
						{
							continue;
						}
					}

					// Zones, controls of type 4 and anything inside a cross-tab section are not
					// collected for zone rendering. A new zone first writes the controls gathered
					// under the previous zone and then becomes the current zone.
					if(ctrl.isZone() || ctrl.getType() == 4 || xtab)
					{
						if(ctrl.isZone())
						{
							if(vControls.size() > 0)
							{
								writeZoneControls( vControls, zoneToRender );
							}
							vControls  = new Vector();
							zoneToRender = ctrl;
							if(finalXtab && !ctrl.isPageHdrFtr())
							{
								xtab = true;
							}
						}
					}
					else if(ctrl.getType() == 1 || ctrl.getType() == 2 || ctrl.getType() == 3)
					{
						//	discard these
					}
					else
					{
						// Remaining controls are collected for the current zone and written when
						// the next zone starts or the page ends.
						vControls.addElement(ctrl);
					}
					// Marker objects steer cross-tab collection. A start marker opens a new list,
					// and an end marker renders the list and drops it. A page footer inside a
					// section renders what has been gathered so far and pauses collection until
					// the next zone.
					if("XTAB_SECTION_START".equals(ctrl.getObject()))
					{
						xtab = true;
						finalXtab = true;
						xtabcontrols = new Vector();
					}
					else if("XTAB_SECTION_END".equals(ctrl.getObject()))
					{
						xtab = false;
						finalXtab = false;
						generateExcel_Xtab( xtabcontrols, this );
						xtabcontrols = null;
					}
					else if(xtab)
					{
						if(ctrl.isPageFooter())
						{
							//	page completed and footer data collected
							//	render collected controls
							generateExcel_Xtab( xtabcontrols, this );
							xtabcontrols = new Vector();
							xtab = false;
						}
						else
						{
							xtabcontrols.addElement(ctrl);
						}
					}
					else
					{
						progressValue( i * oneSlot );
					}
				}
				// Writes the last zone's controls and any cross-tab controls still pending at page
				// end, so nothing carries over into the next page's layout.
				if(vControls.size() > 0)
				{
					writeZoneControls( vControls, zoneToRender );
				}
				if((xtabcontrols != null) && !xtabcontrols.isEmpty())
				{
					generateExcel_Xtab( xtabcontrols, this );
					xtabcontrols = new Vector();
				}
			}
		}
	}


	//	render zone and the controls placed in it

	void writeZoneControls( Vector vControls, Control zone ) throws Exception
	{
		// Rows are the zone's inclusive first and last rows. Without preserved breaks, the first
		// zone of a page moves to nextStartRow and records the distance in the rowDiff field, and
		// later zones move up by the same amount. For example, start row 120 with nextStartRow 40
		// gives rowDiff 80.
		int[] rows = getRowSpanForControl( zone );
		if(!bPreservePageBreak)
		{
			if( bIsFirstControlOfPage )
			{
				//	shift it to beginning
				rowDiff = rows[0] - nextStartRow;
				int rowSpan = rows[1] - rows[0];
				rows[0] = nextStartRow;
				rows[1] = rows[0] + rowSpan;
				bIsFirstControlOfPage = false;
			}
			else
			{
				rows[0] -= rowDiff;
				rows[1] -= rowDiff;
			}
		}
		int[] cols = getColumnsAcrossForControl(zone);

		// The zone's cells get a solid fill in its background colour, or white when none is set;
		// the colour goes into the palette first.
		ifo.createCellFormat();

		Color zoneBG = zone.getBackground();
		if(zoneBG == null)
		{
			zoneBG = Color.white;
		}
		setColorInPalette(zoneBG);
		ifo.setCellPattern(ifo.getCellPatternSolidConst());
		ifo.setCellPatternFG(zoneBG.getRGB());

		//	move the zone below the last used row
		int rowDiff = 0;
		int lastRow = ifo.getLastRow();
		// Every zone is moved to the row after the last used row, keeping its span, except a page
		// footer that already starts at or below that row. With last row 20 and rows 5..8, the
		// zone gets rows 21..24 and a shift of 16.
		if(!zone.isPageFooter() || (zone.isPageFooter() && (rows[0] < lastRow)) )
		{
			int rowSpan = rows[1] - rows[0];
			rowDiff = lastRow - rows[0] + 1;
			rows[0] = lastRow + 1;
			rows[1] = rows[0] + rowSpan;
		}
		// A failed attempt while the zone still starts on a row used before it shifts the whole
		// zone one row down and tries again. Once it starts below those rows there is nothing left
		// to step over, and the failure (for example a row past the end of the sheet) is thrown.
		while (true)
        {
            try
            {
			    ifo.setCellFormat(rows[0], cols[0], rows[1], cols[1]);
			    // A border rectangle is drawn only when the zone has a border style.
			    if(zone.bs != ACJConstants.L_NONE)
			    {
				    drawLinesAroundZone( zone, rows, cols );
			    }

			    //create page break for footer so it does not overlaps the
			    //forthcoming data
			    if(zone.isPageFooter())
			    {
				    ifo.addRowPageBreak(rows[1]+1);
				}
				break;
            }
            catch (Exception f1e)
            {
                if(rows[0] > lastRow)
                    throw f1e;
                rows[0] = rows[0] + 1;
                rows[1] = rows[1] + 1;
            }
        }
		if( vControls != null && !vControls.isEmpty())
		{
			// Controls sorted by top edge are split into visual rows. The first control sets
			// lowestY to its vertical middle; later controls whose top is not below that middle
			// join the row, and the first one below it ends the row.
			Vector vSorted = new Vector();
			sortControlsOnY( vControls );
            double lowestY = -1;
			int i = 0;
            while(true)
            {
                double verSpace = 0;
                Control c = null;
			    for( ; i < vControls.size(); i++ )
			    {
                    c = (Control)vControls.elementAt(i);
                    if( lowestY < 0 )
                    {
					  verSpace = c.bounds.y;
					  lowestY  = c.bounds.y + c.bounds.height/2;
					  vSorted.addElement( c );
                    }
                    else if(c.bounds.y > lowestY)
                    {
                        verSpace = (c.bounds.y + c.bounds.height) - lowestY;
                        lowestY = c.bounds.y + (c.bounds.height/2);
                        break;
                    }
				    else
                    {
                        vSorted.addElement( c );
                    }
			    }

			    // Each visual row is written left to right.
			    sortControlsOnX( vSorted );
			    xlsWriteRow( vSorted, zoneBG, rows, rowDiff, false );
                if(i >= vControls.size()) //this loop has come to a natural end
                {
                    verSpace = zone.bounds.height - getLowestY(vSorted);
                    break;
                }
                vSorted = new Vector();
            }
		}
	}

	/**
	 * Each control of one visual row goes into its own cell. The row is shifted by the zone's
	 * shift and the page's rowDiff, and a control that would fall below the zone is pulled back to
	 * the zone's last row.
	 */
	void xlsWriteRow(Vector vControls, Color zoneBgColor, int[] zoneRows, int zoneShiftedBy, boolean hasGrid) throws Exception
	{
		int n = vControls.size();
		Control c = null;
		for(int i=0; i < n; i++)
		{
			c = (Control)vControls.elementAt(i);
			int[] cell = getCellForControl(c);

			cell[0] += zoneShiftedBy;

			if(!bPreservePageBreak)
			{
				if(bIsFirstControlOfPage)
				{
					//	shift it to beginning
					rowDiff = cell[0] - nextStartRow;
					cell[0] = nextStartRow;
					bIsFirstControlOfPage = false;
				}
				else
				{
					cell[0] -= rowDiff;
				}
			}
			// For example, if the zone ends at row 24 and the control maps to row 26, the control
			// is placed on row 24.
			if(zoneRows[1] < cell[0])
			{
				int cdiff = cell[0] - zoneRows[1];
				cell[0] -= cdiff;
			}
			// A failure on one control prints a line, and the row continues with the next control.
			try
			{
			writeControlInCell(c, zoneBgColor, cell, zoneRows, null, false);
			}
			catch(Exception e)
			{
				System.out.println("Exception....");
			}
		}
	}

	//	render control in cell
	void writeControlInCell(Control c, Color zoneBgColor, int[] cell, int[] rows, int[] cols, boolean hasGrid) throws Exception
    {
		// Cross-tab end markers carry no content and are skipped. When no single cell is given and
		// there is no grid, the first row and column of the block are used as the cell.
		if( c != null && "XTAB_SECTION_END".equals(c.getObject()))
		{
			return;
		}
        if(cell == null && !hasGrid)
        {
            cell = new int[] { rows[0], cols[0] };
        }
        // Hyperlink objects (classified type 6) take the text path with a link added; other
        // classified objects take the image, chart or rich-text path below.
        boolean bIsClassified = c.object instanceof ClassifiedObject;
        boolean bHyperlinkControl = false;
        //if classified object is of type hyperlink, it should just be seen as
        //a simple control and treated as such...
        if(bIsClassified)
        {
            if(((ClassifiedObject)c.object).getType() == 6)
            {
                bHyperlinkControl = true;
            }
        }

		Color cFillColor = c.background != null ? c.background : zoneBgColor;
		if(!bIsClassified || bHyperlinkControl)
		{
			String cFontName = c.font.getName();
			int cFontSize = c.font.getSize();
			// A black foreground passes a null colour, so createCellFormat sets no font colour.
			Color cFontColor = c.foreground != Color.black ? c.foreground : null;

			// Nothing is written for a null object or a control with zero width or height.
			if(c.object != null && (c.bounds.width > 0 && c.bounds.height > 0))
			{
				//	if there is something in the cell, move control one cell right
				String contents = hasGrid ? ifo.getEntry(rows[0], cols[0]) : ifo.getEntry(cell[0], cell[1]);
				if(!contents.equals(""))
				{
					if(hasGrid)
					{
						cols[0]++; cols[1]++;
					}
					else
					{
						cell[1]++;
					}
				}

				ifo.createCellFormat();
				// Merging is turned on only for grid cells, so a grid entry spans its whole row
				// and column block.
				if(!hasGrid)
				{
		    		ifo.setMergeCells(false);
					ifo.setCellFormat( cell[0], cell[1], cell[0], cell[1] );
				}
				else
				{
		    		ifo.setMergeCells(true);
					ifo.setCellFormat( rows[0], cols[0], rows[1], cols[1] );
				}

				//	font style
				boolean cFontBold = false;
				boolean cFontItalic = false;
				boolean cFontStrike = false;
				int style = c.font == null ? -1 : c.font.getStyle();
				// Each style bit is tested on its own, so a bold italic font sets both flags.
				if (( style & Font.BOLD ) == Font.BOLD )
				{
					cFontBold = true;
				}
				if (( style & Font.ITALIC ) == Font.ITALIC )
				{
					cFontItalic = true;
				}
				if(c.strikeout)
				{
					cFontStrike = true;
				}

				//	set underline for font
				short cFontUnderline = getUnderlineStyle( c.underline );
                short cBorderStyle = getBorderStyle( c.bs );
                Color cBorderColor = c.bc;
				short[] alignment = getAlignments( c.alignment );
				boolean cWrap = c.wordwrap;

                String sOutputString = "";
                String sLink = "";
                if( bHyperlinkControl )
                {
                    HyperLink hLink =  (HyperLink)((ClassifiedObject)c.object).getContents();
                    sLink = hLink.getLink();
	                sOutputString = hLink.getCaption();
                }
                else
                {
	                // Text that is not a hyperlink must be a String here; any other object type
	                // fails the cast.
	                sOutputString = (String)c.object;
                }
				//	sanitization of text, if any
				if(sOutputString.endsWith("\n"))
				{
					sOutputString = sOutputString.substring(0, sOutputString.length()-1);
				}

				// Grid cells always get a thin single black border, whatever the control's own
				// border is.
				if(hasGrid)
				{
					cBorderStyle = getBorderStyle( ACJConstants.L_SINGLE );
					cBorderColor = Color.black;
					cFillColor = c.background != null ? c.background : zoneBgColor;
				}

				createCellFormat( cFontName, cFontSize, cFontBold, cFontItalic, cFontStrike, cFontUnderline, cFontColor, cBorderStyle, cBorderColor, alignment[0], alignment[1], cWrap, cFillColor, null );

				if(hasGrid)
				{
					ifo.setMergeCells(true);
					ifo.setCellFormat(rows[0], cols[0], rows[1], cols[1] );
					ifo.setEntry(rows[0], cols[0], sOutputString);
				}
				else
				{
		    		ifo.setMergeCells(false);
					ifo.setCellFormat( cell[0], cell[1], cell[0], cell[1] );
					ifo.setEntry( cell[0], cell[1], sOutputString );
				}

                // The link covers the same cell or block as the text and uses the caption as its
                // display text.
                if( bHyperlinkControl )
                {
                    if(hasGrid)
                    {
                        ifo.addHyperlink(ifo.getSheet(), rows[0], cols[0], rows[1], cols[1], sLink, 1, sOutputString);
                    }
                    else
                    {
                        ifo.addHyperlink(ifo.getSheet(), cell[0], cell[1], cell[0], cell[1], sLink, 1, sOutputString);
                    }
                }
			}
			return;
		}
		boolean isObjectCreated = false;
		if(bIsClassified)
		{
			ClassifiedObject co = (ClassifiedObject)c.object;
			// The control size at page resolution, and a rectangle of that size at the origin, are
			// the image and chart drawing area.
			Dimension d = c.getSize(vo.getPageResolution());
			Rectangle r = new Rectangle(0, 0, d.width, d.height);


			if(co.getType() == 2)
			{
				progressMessage(RM.getString(R_output.MSG_CREATING_IMAGE));
				ImageControl imgControl = (ImageControl)co.getContents();
				if(imgControl == null)
				{
					return;
				}
				Object contents = imgControl.getData();
				if(contents == null)
				{
					return;
				}

				Image img = null;
				int height = -1;
				int width = -1;
                ImageObserver imgComp = Globals.getComponent();
                GifWriter gw = null;
				double row = 0;
				double col = 0;
				switch(imgControl.getType())
				{
					case ImageControl.IMAGE_URL: //	if simple image, use following -
					{
						// A leading slash is removed, and a path that is not a URL is made
						// absolute before loading.
						String url = (String)contents;
						if(url.length() > 0 && url.charAt(0) == '/')
						{
							url = url.substring(1);
						}

	                        try
	                        {
	                            if ( !StaticFuncs.isURL( url ) )
	                            {
	                                url = StaticFuncs.relToAbs( url );
	                            }

	                            URL imgFile = new URL( url );
	                            ImageIcon oIcon = new ImageIcon(imgFile);
	                            img = oIcon.getImage();

								//	try to get imgWidth and imgHeight. We will continue
								//	doing it till we are able to get the image width and height
								int count = 0;
								// Polls the icon size until both width and height are known. After
								// 10000 tries it throws, which leads to the placeholder image.
								while(true)
								{
									if(height != -1 && width != -1)
									{
										break;
									}
									height = oIcon.getIconHeight();
									width = oIcon.getIconWidth();
									if(++count > 10000) //	we'll let this function run for 10000 times
									{
										throw new Exception("Getting imgWidth and imgHeight: number of tries exceeded 10000");
									}
								}

								gw = new GifWriter(img, width, height);
								// An image that is neither clipped nor scaled spans its natural
								// size in fractional cells: pixels become points, then twips, then
								// cells. An image 60 pt tall with 300-twip rows ends 1200 / 300 =
								// 4 rows below cell[0]. Clipped or scaled images use the control
								// bounds in whole cells plus one extra row.
								if(!imgControl.isClipped() && !imgControl.isScaled())
								{
									double y = cell[0] + ((Globals.pixelsToPoints(height, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/rowHeightInTwips);
									double x = cell[1] + ((Globals.pixelsToPoints(width, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/colWidthInTwips);
									ifo.addPicture(cell[1], cell[0], x, y, gw.getImage()); //top-left(col,row), bottom-right(col,row)
								}
								else //if(clipped || scaled)
								{
									int iW = (int)(c.bounds.width * TWIPS_PER_POINT / colWidthInTwips);
									int iH = (int)(c.bounds.height * TWIPS_PER_POINT / rowHeightInTwips);
									ifo.addPicture(cell[1], cell[0], (cell[1]+iW), ((cell[0]+1)+iH), gw.getImage());
								}
								isObjectCreated = true;
	                        }
	                        catch ( Exception ex )
	                        {
	                            // Any failure while loading the image adds a bundled placeholder
	                            // at its natural size instead.
	                            ex.printStackTrace();
	                            System.out.println( "Unable to find image file '" + contents + "'...\nAdding blank image..." );
	                            img = ImageBank.getImage( "com.obvivio.ereport.output.imgfiles", "missing.gif" );
	                            width = img.getWidth(imgComp);
	                            height = img.getHeight(imgComp);
	                            gw = new GifWriter(img, width, height);
	                            row = cell[0] + ((Globals.pixelsToPoints(height, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/rowHeightInTwips);
	                            col = cell[1] + ((Globals.pixelsToPoints(width, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/colWidthInTwips);
	                            ifo.addPicture(cell[1], cell[0], col, row, gw.getImage());
	                            isObjectCreated = true;
	                        }
					}
					break;
					case ImageControl.IMAGE_GIF: //	if byte array, use following -
					{
						//draw byte array
						int iW = (int)(c.bounds.width * TWIPS_PER_POINT / colWidthInTwips);
						int iH = (int)(c.bounds.height * TWIPS_PER_POINT / rowHeightInTwips);
						ifo.addPicture(cell[1], cell[0], (cell[1]+iW), (cell[0]+iH), (byte[])contents);
						isObjectCreated = true;

					}
					break;

					case ImageControl.IMAGE_JAVA : //	if pixel map, use following -
						try
						{

							// A string is handled only when it names a BMP image, which is loaded
							// and re-encoded as a GIF; any other string adds nothing.
							if(contents instanceof String)
							{
								//	add bitmap image code here
								if(StaticFuncs.isBmpImage((String)contents))
								{
									//	convert bmp to whatever java can display
									BmpLoader bmp = new BmpLoader();
									img = bmp.LoadFromURL(new URL((String)contents));
									width = bmp.getWidth();
									height = bmp.getHeight();
									//	convert this now back to a picture
									gw = new GifWriter( img, width, height);
									if(!imgControl.isClipped() && !imgControl.isScaled())
									{
										row = cell[0] + ((Globals.pixelsToPoints(height, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/rowHeightInTwips);
										col = cell[1] + ((Globals.pixelsToPoints(width, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/colWidthInTwips);
										ifo.addPicture(cell[1], cell[0], col, row, gw.getImage());
									}
									else //if(clipped || scaled)
									{
										int iW = (int)(c.bounds.width * TWIPS_PER_POINT / colWidthInTwips);
										int iH = (int)(c.bounds.height * TWIPS_PER_POINT / rowHeightInTwips);
										ifo.addPicture(cell[1], cell[0], (cell[1]+iW), ((cell[0]+1)+iH), gw.getImage());
									}
									isObjectCreated = true;
								}
							}
							else
							{
								// In the int array, element 0 is the width and element 1 the
								// height; the pixels start at offset 2 with a scan length equal to
								// the width.
								int[] pixels = (int[])contents;
								img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(pixels[0], pixels[1], pixels, 2, pixels[0]));

								width = pixels[0];
								height = pixels[1];
								gw = new GifWriter( img, width, height );
								if(!imgControl.isClipped() && !imgControl.isScaled())
								{
									row = cell[0] + ((Globals.pixelsToPoints(height, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/rowHeightInTwips);
									col = cell[1] + ((Globals.pixelsToPoints(width, StaticFuncs.getFontScale()) * TWIPS_PER_POINT)/colWidthInTwips);
									ifo.addPicture(cell[1], cell[0], col, row, gw.getImage());
								}
								else //if(clipped || scaled)
								{
									int iW = (int)(c.bounds.width * TWIPS_PER_POINT / colWidthInTwips);
									int iH = (int)(c.bounds.height * TWIPS_PER_POINT / rowHeightInTwips);
									ifo.addPicture(cell[1], cell[0], (cell[1]+iW), ((cell[0]+1)+iH), gw.getImage());
								}
								isObjectCreated = true;
							}
						}
						catch(Exception ex)
						{
							// A failure here is printed and the picture is left out, so no border
							// is applied either.
							ex.printStackTrace();
						}
						break;
					default:
						System.out.println("Classified object 'image' not handled...");
						progressMessage(RM.getString(R_output.ERR_IMAGE_ERROR));
				}
				//now that the image has been written, draw line around it...

				progressMessage(RM.getString(R_output.MSG_IMAGE_INCLUDED_EL));
			}
			else if(co.getType() == 1)
			{
				//	for chart type, render it to an image and add it as a picture
				MessageFormat mf = new MessageFormat(RM.getString(R_output.MSG_CREATING_CHARTS));
				progressMessage( mf.format( new Object[] { c.chartInfo.getChartTypeString() } ) );

				ChartRender gfx = new ChartRender(null);
				Hashtable tb = (Hashtable)co.getContents();
                // A chart without a component gets this instance's component, which may be null.
                if(c.chartInfo.getComponent() == null)
                {
                    c.chartInfo.setComponent(cmp);
                }
				gfx.importChartInfo(c.chartInfo);

				Image i = null;
				OffscreenWnd f = null;
				// Without a component, the chart is drawn into an image from an offscreen window.
				// The window is disposed after the picture is added or when drawing fails.
				if (cmp==null)
				{
					f = new OffscreenWnd(RM.getString(R_output.MSG_GENERATING_OFFSCREEN_IMG));
					i = f.createImage(d.width, d.height);
					gfx.setRenderComponent(f);
				}
				else
				{
					i = cmp.createImage(d.width, d.height);
				}
				gfx.scaleFonts(StaticFuncs.getFontScale());
				try
				{
					gfx.setData(tb);
					Graphics g = i.getGraphics();
					// Chart types outside 1 to 11 draw nothing, and the blank image is still
					// added.
					switch( c.chartInfo.getChartType())
					{
					case 1:
						gfx.drawLineChart( g, r );
						break;
					case 3:
						gfx.drawVertStackedHistogram( g, r );
						break;
					case 2:
						gfx.drawVertComparisonHistogram( g, r );
						break;
					case 4:
						gfx.drawChart(g, r);
						break;

					//	horizontal charts
					case 5:
						gfx.drawHorzComparisonHistogram(g, r);
						break;
					case 6:
						gfx.drawHorzStackedHistogram(g, r);
						break;

					//	wireframe charts
					case 7:
						gfx.drawVertComparisonHistogram( g, r, true );
						break;
					case 8:
						gfx.drawVertStackedHistogram( g, r, true );
						break;
					//	horizontal charts, wireframe
					case 9:
						gfx.drawHorzComparisonHistogram(g, r, true);
						break;
					case 10:
						gfx.drawHorzStackedHistogram(g, r, true);
						break;
					case 11:
						gfx.draw2DPieChart(g, r);
						break;
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					if (cmp==null)
					{
						f.dispose();
					}
					return;
				}

				GifWriter gw = new GifWriter(i, d.width, d.height);
				int iW = (int)(c.bounds.width * TWIPS_PER_POINT / colWidthInTwips);
				// Sizes in cells round up only when the remainder exceeds half a cell. A chart 250
				// pt wide is 5000 twips, exactly 5 columns at 1000 twips, while 280 pt (5600
				// twips) gives 6.
				iW += (((int)(c.bounds.width * TWIPS_PER_POINT) % colWidthInTwips) <= colWidthInTwips/2) ? 0 : 1;
				int iH = (int)(c.bounds.height * TWIPS_PER_POINT / rowHeightInTwips);
				iH += (((int)(c.bounds.height * TWIPS_PER_POINT) % rowHeightInTwips) <= rowHeightInTwips/2) ? 0 : 1;
				// A chart taller than its zone is moved to the zone's first row and cut to the
				// zone's height; zone rows 10..13 and a 6-row chart give 4 rows starting at row
				// 10.
				if(iH > ((rows[1] - rows[0]) + 1))
				{
					//	if control height does not fit, start it from this row
					cell[0] = rows[0];
					iH = (rows[1] - rows[0]) + 1;
				}
				ifo.addPicture(cell[1], cell[0], (cell[1]+iW), (cell[0]+iH), gw.getImage());
				isObjectCreated = true;
				if (cmp==null)
				{
					f.dispose();
				}
				progressMessage(RM.getString(R_output.MSG_DONE));
			}
			else if(co.getType() == 5)
			{
				addRichTextControl(c, cell);
			}

			// Only pictures that were added get the control's border line style, weight and
			// colour, set right after addPicture.
			if(isObjectCreated)
			{
				short[] lineStyle = getLineAttrForControlBorder( c.bs );
				ifo.setObjLineStyle(lineStyle[0]);
				ifo.setObjLineWeight(lineStyle[1]);
				if(c.bc != null)
				{
					setColorInPalette(c.bc);
					ifo.setObjLineColor(c.bc.getRGB());
				}
			}
		}
	}

	/**
	 * Writes a rich-text control into one cell. The plain text is entered first with the fill and
	 * wrap format, then each formatted run is selected by character range and given its own font.
	 */
	private void addRichTextControl(Control c, int[] cell) throws Exception
	{
		ClassifiedObject co = (ClassifiedObject)c.getObject();
	    LinkList llFormats = RichTextControl.createFormattedText( co.getContents().toString(), 1.0f );
		String plainText = PlainText.buildString(llFormats, false);
		int formattedUpto = 0;
		ifo.setText(cell[0], cell[1], plainText);
		ifo.setActiveCell(cell[0], cell[1]);
		ifo.createCellFormat();
		Color fillColor = c.background;
		if(fillColor != null)
		{
			setColorInPalette(fillColor);
			ifo.setCellPattern(ifo.getCellPatternSolidConst());
			ifo.setCellPatternFG(fillColor.getRGB());
		}
		// Wrapping is turned on only for text with more than one line.
		if(plainText.indexOf('\n') != -1)
		{
			ifo.setCellWordWrap(true);
		}
		ifo.setCellFormat();
		// Each run is searched for from the end of the previous run, so repeated words map to
		// successive positions. For plain text "Hello World" with runs "Hello " and "World", the
		// selections are 0..5 and then 6..10, with an inclusive end index.
		for( AttrInfo aiPtr = (AttrInfo)llFormats.getRoot(); aiPtr != null; aiPtr = (AttrInfo)aiPtr.getNext())
		{
			String text = aiPtr.getText();
			ifo.setTextSelection(plainText.indexOf(text, formattedUpto), (plainText.indexOf(text, formattedUpto) + text.length() - 1) );
			formattedUpto = (plainText.indexOf(text, formattedUpto) + text.length());
			FontExt f = aiPtr.getESLFont();
			// A run without a font keeps the cell's base format.
			if(f != null)
			{
				ifo.createCellFormat();
				ifo.setCellFontName(f.getName());
				ifo.setCellFontSizeInPoints(f.getSize());
				ifo.setCellFontBold(f.isBold());
				ifo.setCellFontItalic(f.isItalic());
				ifo.setCellFontStrikeout(f.getStrikeout());
				// Any underline style other than none becomes a plain underline.
				if(f.getUnderline() != ACJConstants.U_NONE)
					ifo.setCellFontUnderline(true);
				else
					ifo.setCellFontUnderline(false);
				Color fontColor = f.getForeground();
				if(fontColor != null)
				{
					setColorInPalette(fontColor);
					ifo.setCellFontColor(fontColor.getRGB());
				}
				ifo.setCellFormat();
			}
		}
	}

	/**
	 * Lays out one cross-tab section below the last used row, placing each control from its ACJ614
	 * and ACJ69 values and widening it by ACJ615 and ACJ71.
	 */
	void generateExcel_Xtab( Vector vctrls, OD_ExcelNew ode ) throws Exception
	{
		boolean hasGrid = false;
		progressMessage("OD_Preview : generateExcel_Xtab");

        Vector vcontrols = new Vector();

        // A null list renders nothing. Zones and controls with null objects are skipped. An
        // AsyncGrid object is not placed itself, but it switches every cell of the section to
        // merged, bordered grid mode.
        if(vctrls == null) return; //	xtab controls is null
        for(int i=0; i < vctrls.size(); i++)
        {
            Control cz = (Control)vctrls.elementAt(i);
            if(!cz.isZone())
            {
				if(cz.object != null)
				{
					if(((cz.getObject() instanceof ClassifiedObject) && (((ClassifiedObject)cz.getObject()).getContents() instanceof AsyncGrid)))
					{
						hasGrid = true;
					}
					else
					{
						vcontrols.addElement(cz);
					}
				}
            }
        }

        //sort with row & column indices
        sortControls(vcontrols);

        // After sorting, setIndices gives an ACJ614 to controls whose value is not positive, so
        // they get rows in sorted order.
        setIndices(vcontrols);
        Control ct;

		int[] rows = new int[2];
		int[] cols = new int[2];
		// The section starts just below the last used row.
		int startRow = ifo.getLastRow() + 1;
		int adhocRowDiff = 0;

		int vecSize  = vcontrols.size();
		// With no controls, this divides by zero and gives Infinity, but the loop below then never
		// runs.
		double oneSlot = 100.0 / vecSize;
		Control cNext = null;
		int iLastRowIndex = vecSize > 0 ? ((Control)vcontrols.lastElement()).ACJ614 : -1;

		for (int j=0; j<vecSize; j++ )
		{
			ct = (Control)vcontrols.elementAt(j);
			if(j < vecSize-1) //i.e. the j element is not the last element in the vector..
			{
				cNext = (Control)vcontrols.elementAt(j+1);
			}
			else
			{
				cNext = null; //j element is the last element in the vector..
			}
			// For example, if a skipped control has ACJ614 1 and the next control has 2,
			// adhocRowDiff becomes 1 and every later control moves up one row.
			if(ct.ACJ69 == -1)
			{
				//	column index has not been set, so skip the control
				//	and keep track of the rows it leaves out
				if(cNext != null && cNext.ACJ614 > ct.ACJ614)
				{
					adhocRowDiff++;
				}
				continue;
			}

			// For example, startRow 30 with ACJ614 2 and one skipped row gives row 31; ACJ615 of 3
			// then ends at row 33, and a value of 0 or less gives a single row.
			rows[0] = startRow + (ct.ACJ614 < 0 ? 0 : ct.ACJ614) - adhocRowDiff;
            rows[1] = rows[0] + ct.ACJ615 + ((ct.ACJ615 <= 0) ? 0 : -1);
            int temp = 0;

            //the case when a cell may need to span across..
            if(ct.ACJ614 == iLastRowIndex)
            {
                //check if the column offset to the next cell
                //is greater than the width of the current cell
				if(cNext != null && cNext.ACJ614 == ct.ACJ614)
				{
					temp = cNext.ACJ69 - ct.ACJ69;
					temp = (temp <= ct.ACJ71) ? 0 : temp-ct.ACJ71;
				}
            }

            cols[0] = ct.ACJ69;
            cols[1] = cols[0] + ct.ACJ71 + ((ct.ACJ71 <= 0) ? 0 : -1) + temp;

            // Uses the same page packing as writeZoneControls, with the shared rowDiff and
            // first-control flag.
            if(!bPreservePageBreak)
			{
				if( bIsFirstControlOfPage )
				{
					//	shift it to beginning
					rowDiff = rows[0] - nextStartRow;
					int rowSpan = rows[1] - rows[0];
					rows[0] = nextStartRow;
					rows[1] = rows[0] + rowSpan;
					bIsFirstControlOfPage = false;
				}
				else
				{
					rows[0] -= rowDiff;
					rows[1] -= rowDiff;
				}
			}
            // White is the fallback fill, and no single cell is passed, so text goes to the rows x
            // cols block.
            writeControlInCell(ct, Color.white, null, rows, cols, hasGrid);
			progressValue( j * oneSlot );
		}
	}

	private void sortControls(Vector v)
    {
        // Exchange sort in place: each position i is compared with every later position, and the
        // pair swaps whenever compareCors returns 1.
        for (int i=0; i<v.size(); i++)
        {
            Control c1 = (Control)v.elementAt(i);
            for (int j=i; j<v.size(); j++)
            {
                Control c2 = (Control)v.elementAt(j);
                int c = compareCors(c1, c2);
                if(c > 0)
                {
                    v.setElementAt(c1, j);
                    v.setElementAt(c2, i);
                    c1 = c2;
                }
            }
        }
    }

    private int compareCors(Control c1, Control c2)
    {
        // Returns 1 when c1 must come after c2 and 0 otherwise. Controls with ACJ614 of -1 go
        // after those with a value. Two controls with -1 compare by top edge against the other's
        // middle, then by ACJ69 when they overlap; all others compare by ACJ614, then ACJ69.
        int ret = 0;
        if((c1.ACJ614 == -1) && (c2.ACJ614 != -1))
        {
            ret = 1;
        }
        else if((c2.ACJ614 == -1) && (c1.ACJ614 != -1))
        {
            ret = 0;
        }
        else if((c1.ACJ614 == -1) && (c2.ACJ614 == -1))
        {
            if(c1.getBounds().y > (c2.getBounds().y + c2.getBounds().height/2))
            {
                ret = 1;
            }

            if(ret != 1)
            {
                if(c2.getBounds().y < (c1.getBounds().y + c1.getBounds().height/2))
                {
                    if(c1.ACJ69 > c2.ACJ69)
                    {
                        ret = 1;
                    }
                }
            }
        }
        else if(((c1.ACJ69 > (c2.ACJ69)) && (c1.ACJ614 == (c2.ACJ614))) || (c1.ACJ614 > (c2.ACJ614)))
            ret = 1;

        return ret;
    }

    private void setIndices(Vector v)
    {
        // Null or empty input is left unchanged.
        if(v == null) return;
        if(v.isEmpty()) return;

        Control curr = (Control)v.elementAt(0);
        Control prev = curr;

        // Walks the sorted list with a running row crow, which starts at the first control's
        // ACJ614, or 0 when that is negative; the first control itself is not changed.
        int crow = curr.ACJ614;
        int ccol = curr.ACJ69;

        if(crow < 0) crow = 0;

        for(int i=1; i < v.size(); i++)
        {
            prev = curr;
            curr = (Control)v.elementAt(i);

            // A positive ACJ614 resets the running row and column.
            if(curr.ACJ614 > 0)
            {
                crow = curr.ACJ614;
                ccol = curr.ACJ69;
            }
            else
            {
                // Otherwise, a new row starts when ACJ69 does not move right (4, then 2) or when
                // the top is below the previous control's middle; the running row is written into
                // ACJ614.
                if(ccol >= (curr.ACJ69))
                {
                    crow++;
                }
                else
                {
                    if(curr.getBounds().y > (prev.getBounds().y + prev.getBounds().height/2))
                    {
                        crow++;
                    }
                }
                curr.ACJ614 = crow;
                ccol = curr.ACJ69;
            }
        }
    }

	//	get cell object from control
	private int[] getCellForControl(Control c)
	{
		// Row: y minus topMargin times the page number, in twips, divided by the row height and
		// rounded up only past half a row, plus iRowsCovered. On page 1, y 100 with margin 36 is
		// 64 pt, or 1280 twips; 1280 / 300 = 4 with remainder 80, so row 4.
		int[] cell = new int[2];

		//	get row
		int startRow = (int)((c.bounds.y - (topMargin * currentPage)) * TWIPS_PER_POINT)/rowHeightInTwips;
		startRow += ((int)((c.bounds.y - (topMargin * currentPage)) * TWIPS_PER_POINT) % rowHeightInTwips <= rowHeightInTwips/2) ? 0 : 1;
		cell[0] = startRow + iRowsCovered;

		//find the column by the alignment value of the control
		int startCol = 0;

        // The column follows the alignment bits. Centred controls use their middle and left ones
        // their left edge, both rounded; right ones use their right edge, truncated; any other
        // alignment gives column 0.
        if((c.alignment & 0x43) == ACJConstants.HORIZONTALCENTER)
		{
			startCol = (int)((c.bounds.x + (c.bounds.width/2) - leftMargin) * TWIPS_PER_POINT)/colWidthInTwips;
			startCol += ((int)((c.bounds.x + (c.bounds.width/2) - leftMargin) * TWIPS_PER_POINT) % colWidthInTwips <= colWidthInTwips/2) ? 0 : 1;
		}
		else if((c.alignment & 0x43) == ACJConstants.LEFT)
		{
			startCol = (int)((c.bounds.x - leftMargin) * TWIPS_PER_POINT)/colWidthInTwips;
			startCol += ((int)((c.bounds.x - leftMargin) * TWIPS_PER_POINT) % colWidthInTwips <= colWidthInTwips/2) ? 0 : 1;
		}
		else if((c.alignment & 0x43) == ACJConstants.RIGHT)
		{
			startCol = (int)((c.bounds.x + c.bounds.width - leftMargin) * TWIPS_PER_POINT)/colWidthInTwips;
		}
		cell[1] = startCol;
		return cell;
	}

	//	get number of rows that have to be merged to cover this control
	private int[] getRowSpanForControl(Control c)
	{
		// Returns inclusive first and last rows. A height of 50 pt is 1000 twips; 1000 / 300 = 3
		// with remainder 100, so rows[1] = rows[0] + 2. A span of 0 makes the last row equal the
		// first.
		int[] rows = new int[2];
		int startRow = (int)((c.bounds.y - (topMargin * currentPage)) * TWIPS_PER_POINT)/rowHeightInTwips;
		startRow += ((int)((c.bounds.y - (topMargin * currentPage)) * TWIPS_PER_POINT) % rowHeightInTwips <= rowHeightInTwips/2) ? 0 : 1;
		rows[0] = startRow + iRowsCovered;
		int rowSpan = (int)((c.bounds.height) * TWIPS_PER_POINT)/rowHeightInTwips;
		rowSpan += ((int)(c.bounds.height * TWIPS_PER_POINT) % rowHeightInTwips <= rowHeightInTwips/2) ? 0 : 1;
		rows[1] = rows[0] + rowSpan - ((rowSpan <= 0) ? 0 : 1);
		return rows;
	}

	//	get number of columns that have to merged to cover it's width
	private int[] getColumnsAcrossForControl(Control c)
	{
		// Uses the same rounding for columns, from x minus the left margin and from the width.
		// With x 110 and margin 36, 1480 twips is column 1 at 1000-twip columns, and a width of
		// 300 pt spans 6 columns, ending at column 6.
		int[] cols = new int[2];
		int startCol = (int)((c.bounds.x - leftMargin) * TWIPS_PER_POINT)/colWidthInTwips;
		startCol += ((int)((c.bounds.x - leftMargin) * TWIPS_PER_POINT) % colWidthInTwips <= colWidthInTwips/2) ? 0 : 1;
		cols[0] = startCol;
		int colSpan = (int)((c.bounds.width ) * TWIPS_PER_POINT)/colWidthInTwips;
		colSpan += ((int)(c.bounds.width * TWIPS_PER_POINT) % colWidthInTwips <= colWidthInTwips/2) ? 0 : 1;
		cols[1] = cols[0] + colSpan - ((colSpan <= 0) ? 0 : 1);
		return cols;
	}

	//	 given zone, draw lines around it
	private void drawLinesAroundZone( Control zone, int[] rows, int[] cols ) throws Exception
	{
		// The rectangle's far corner is one past the last column and row, so the outline encloses
		// the whole zone. It has no fill pattern, and its colour, style and weight come from the
		// zone's border settings.
		ifo.addObject(ifo.getModeRectangleConst(), cols[0], rows[0], cols[1]+1, rows[1] +1);
		ifo.setObjPattern( ifo.getCellPatternNullConst() );
		Color borderColor = zone.bc;
		if(borderColor != null)
		{
			setColorInPalette(borderColor);
			ifo.setObjLineColor(borderColor.getRGB());
		}
		short[] lineStyle = getLineAttrForControlBorder( zone.bs );
		ifo.setObjLineStyle(lineStyle[0]);
		ifo.setObjLineWeight(lineStyle[1]);
	}

	private void createCellFormat( String fontName, int fontSize, boolean isBold, boolean isItalic, boolean isStrike, short underlineStyle, Color fontColor, short borderStyle, Color borderColor, short hAlignment, short vAlignment, boolean isWrap, Color fillColor, String format) throws Exception
	{
		// Starts a fresh format and sets font, all four borders, alignment, wrap and fill in one
		// pass. Colours are put in the palette before use, and a null colour or format leaves that
		// part unset.
		ifo.createCellFormat();
		ifo.setCellFontName( fontName );
		ifo.setCellFontSizeInPoints(fontSize);
		ifo.setCellFontBold(isBold);
		ifo.setCellFontItalic(isItalic);
		ifo.setCellFontStrikeout(isStrike);
		// Double and accounting styles also just turn underline on.
		if(underlineStyle != UL_NONE)
			ifo.setCellFontUnderline(true);
		else
			ifo.setCellFontUnderline(false);
		if(fontColor != null)
		{
			setColorInPalette(fontColor);
			ifo.setCellFontColor(fontColor.getRGB());
		}

		//	cell border
		ifo.setCellLeftBorder(borderStyle);
		ifo.setCellTopBorder(borderStyle);
		ifo.setCellRightBorder(borderStyle);
		ifo.setCellBottomBorder(borderStyle);
		if(borderColor != null)
		{
			setColorInPalette(borderColor);
			ifo.setCellLeftBorderColor(borderColor.getRGB());
			ifo.setCellTopBorderColor(borderColor.getRGB());
			ifo.setCellRightBorderColor(borderColor.getRGB());
			ifo.setCellBottomBorderColor(borderColor.getRGB());
		}

		//	set alignments
		ifo.setCellHorizontalAlignment(hAlignment);
		ifo.setCellVerticalAlignment(vAlignment);

		ifo.setCellWordWrap(false);
		if(fillColor != null)
		{
			setColorInPalette(fillColor);
			ifo.setCellPattern(ifo.getCellPatternSolidConst());
			ifo.setCellPatternFG(fillColor.getRGB());
		}
		if(format != null)
		{
			ifo.setCellValueFormat(format);
		}

	}
	private void setColorInPalette(Color c) throws Exception
	{
		// Searches only the slots filled so far in this run. A new colour goes into the next slot
		// and advances the shared counter: with three colours stored, a fourth goes to slot 3.
		// Once the counter is past the library maximum, the method throws instead.
		int maxNoOfColors = ifo.getMaxColorPaletteConst();
		boolean hasColor = false;
		for(int i = 0; i <= maxNoOfColors && i < paletteIndex; i++)
		{
			Color cTemp = new Color(ifo.getPaletteRGB(i));
			if(c.getRGB() == cTemp.getRGB())
			{
				hasColor = true;
				break;
			}
		}
		if(!hasColor)
		{
			if(maxNoOfColors < paletteIndex)
			{
				throw new RuntimeException("Color Palette overflowed (" + paletteIndex + ")...\n" +
											"Maximum of " + 56 + " colors are allowed.");
			}
			ifo.setPaletteRGB(paletteIndex++, c.getRGB());	//	Increment the global pointer
		}
	}

	//	sort controls
	static void sortControlsOnY( Vector v )
	{
		// Sorts in place by ascending top edge, comparing each position with every later one.
		int n = v.size();
		for( int i=0; i<n-1; i++ )
		{
			Control ci = (Control)v.elementAt(i);
			for( int j=i+1; j<n; j++ )
			{
				Control cj = (Control)v.elementAt(j);
				if( ci.bounds.y > cj.bounds.y )
				{
					v.setElementAt( cj, i );
					v.setElementAt( ci, j );
					ci = cj;
				}
			}
		}
	}

	//	sort controls
	static void sortControlsOnX( Vector v )
	{
		// Sorts in place by ascending left edge, in the same way as sortControlsOnY.
		int n = v.size();
		for( int i=0; i<n-1; i++ )
		{
			Control ci = (Control)v.elementAt(i);
			for( int j=i+1; j<n; j++ )
			{
				Control cj = (Control)v.elementAt(j);
				if( ci.bounds.x > cj.bounds.x )
				{
					v.setElementAt( cj, i );
					v.setElementAt( ci, j );
					ci = cj;
				}
			}
		}
	}

	static double getLowestY( Vector vControls )
	{
		double max = 0;
		for( int i = 0; i < vControls.size(); i++ )
		{
			Control c = (Control)vControls.elementAt( i );
			double h = c.bounds.y + c.bounds.height;
			if( h < max )
			{
				max = h;
			}
		}
		return max;
	}

    private void progressMessage( String s )
    {
        // Progress output is optional, and a null progress interface drops it.
        if(pi != null)
        {
            pi.setMessage(s);
        }
    }

	private void progressValue( double i )
	{
        if(pi != null)
        {
            // The percentage is truncated, so 37.9 becomes 37.
            pi.setValue( (int)i );
        }
	}

	private int getStartingPageNumber( String pageNumbers )
	{
		// Takes the text before the first '-', trimmed, so "3 - 5" gives 3. An empty string parses
		// the default "0", and text that is not a number prints the trace and returns 0.
		StringTokenizer stk = new StringTokenizer(pageNumbers, "-");
		String startNo = "0";
		if(stk.hasMoreTokens())
			startNo = stk.nextToken();
		try
        {
    	    int i = Integer.parseInt(startNo.trim());
    		return i;
        }
        catch( Exception ex )
        {
           	ex.printStackTrace();
           	return 0;
        }
	}

	private int getEndingPageNumber( String pageNumbers )
	{
		// Takes the second token, or the first when there is only one, so "7" gives 7 and "3 - 5"
		// gives 5. A failed parse prints the trace and returns 0.
		StringTokenizer stk = new StringTokenizer(pageNumbers, "-");
		String lastNo = "0";
		if(stk.hasMoreTokens())
		{
			lastNo = stk.nextToken();
			if(stk.hasMoreTokens())	//	token here can be both 'end page' number or 'total page', both work
				lastNo = stk.nextToken();
		}
    	try
        {
			int i = Integer.parseInt(lastNo.trim());
			return i;
        }
        catch( Exception ex )
        {
        	ex.printStackTrace();
        	return 0;
        }
	}

	//	returns short value that belongs to UL_XXX attributes
	private short getUnderlineStyle( int underlineStyle )
	{
		// Values outside the four ACJConstants underline styles map to UL_NONE.
		short underline = UL_NONE;
		switch( underlineStyle )
		{
			case ACJConstants.U_SINGLE:
				underline = OD_ExcelNew.UL_SINGLE;
				break;
			case ACJConstants.U_DOUBLE:
				underline = OD_ExcelNew.UL_DOUBLE;
				break;
			case ACJConstants.U_SINGLE_ACCOUNTING:
				underline = OD_ExcelNew.UL_SINGLE_ACCOUNTING;
				break;
			case ACJConstants.U_DOUBLE_ACCOUNTING:
				underline = OD_ExcelNew.UL_DOUBLE_ACCOUNTING;
				break;
		}
		return underline;
	}

	//	returns cell border style defined by library
	private short getBorderStyle( int borderStyle )
	{
		// Both double styles share the double border and both dashed styles the dashed border;
		// unlisted styles, none included, give no border.
		short border = ifo.getCellBorderNoneConst();
		switch( borderStyle )
		{
			case ACJConstants.L_DOTTED:
				border = ifo.getCellBorderDottedConst();
				break;
			case ACJConstants.L_SINGLETHICK:
				border = ifo.getCellBorderThickConst();
				break;
			case ACJConstants.L_DOUBLE:
			case ACJConstants.L_DOUBLE_DOTTED:
				border = ifo.getCellBorderDoubleConst();
				break;
			case ACJConstants.L_DASHED:
			case ACJConstants.L_DASHED2:
				border = ifo.getCellBorderDashedConst();
				break;
			case ACJConstants.L_SINGLE:
				border = ifo.getCellBorderThinConst();
				break;
		}
		return border;
	}

	//	returns line style and line weight for the border of an object
	private short[] getLineAttrForControlBorder( int borderStyle )
	{
		// Defaults to a null line of hairline weight. Single thick uses the LW_DOUBLE weight, and
		// the double styles use LW_THICK.
		short[] border = new short[2];
		border[0] = ifo.getCellLineNullConst();
		border[1] = (short)LW_HAIRLINE;
		switch( borderStyle )
		{
			case ACJConstants.L_DOTTED:
				border[0] = ifo.getCellLineRoundDotConst();
				border[1] = LW_SINGLE;
				break;
			case ACJConstants.L_DOUBLE: //	use solid line, but make thick before rendering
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
				border[1] = (short)LW_SINGLE;
				break;
			case ACJConstants.L_SINGLE:
				border[0] = ifo.getCellLineSolidConst();
				border[1] = LW_SINGLE;
				break;
		}
		return border;
	}

	//	returns horizontal and vertical cell alignment defined by library
	private short[] getAlignments( int align )
	{
		short[] a = new short[2];

		// The two masks pick out the horizontal and vertical bits. Horizontal centre maps to
		// centre across cells, unmatched horizontal bits to general, and unmatched vertical bits
		// to justify.
		a[0] = (short)(align & 0x43);
		a[1] = (short)(align & 0x38);

		switch( a[0] )
		{
			case ACJConstants.LEFT:
				a[0] = ifo.getCellHorizontalAlignmentLeftConst();
				break;
			case ACJConstants.RIGHT:
				a[0] = ifo.getCellHorizontalAlignmentRightConst();
				break;
			case ACJConstants.HORIZONTALCENTER:
				a[0] = ifo.getCellHorizontalAlignmentCenterAcrossCellsConst();
				break;
			default:
	            a[0] = ifo.getCellHorizontalAlignmentGeneralConst();
				break;
		}
		switch( a[1] )
		{
			case ACJConstants.TOP:
				a[1] = ifo.getCellVerticalAlignmentTopConst();
				break;
			case ACJConstants.BOTTOM:
				a[1] = ifo.getCellVerticalAlignmentBottomConst();
				break;
			case ACJConstants.VERTICALCENTER:
				a[1] = ifo.getCellVerticalAlignmentCenterConst();
				break;
			default:
	            a[1] = ifo.getCellVerticalAlignmentJustifyConst();
				break;
		}
		return a;
	}
}
