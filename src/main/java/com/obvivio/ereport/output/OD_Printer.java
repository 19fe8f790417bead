package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

/**
 * @description The class <code>OD_Printer</code> is responsible for generating
 *              an output in Printer format.
 */

public class OD_Printer implements IOutputFormat, Pageable, Printable
{
	/**
	 * @description Object of type {@link java.awt.print.PageFormat}.
	 */
	PageFormat pf = null;

	/**
	 * @description Object of type {@link java.awt.print.PrinterJob}.
	 */
	PrinterJob pj = null;

	/**
	 * @description Object of type {@link java.awt.Graphics}.
	 */
	Graphics pg = null;

	/**
	 * @description Boolen Value, specifies whether to Preserve the printer job
	 *              or not.
	 */
	boolean preservePrintjob = false;

	/**
	 * @description Integer Value, specifies the total number of printer pages,
	 *              including the horizontal pages.
	 */
	int totalCount = 0;

	/**
	 * @description Integer Value, specifies the total number of pages in
	 *              document.
	 */
	int totalPages = 0;

	/**
	 * @description Double Value, for specifies the clipscale of the page.
	 */
	double clipScale = 1.0;

	/**
	 * @description Boolen Value, specifies to show the Resolution Dialog or
	 *              not.
	 */
	boolean resolutionDlgVisible = false;

	/**
	 * @description Boolen Value, specifies the orientation of the page.
	 */
	boolean bLandscape = false;

	/**
	 * @description Double Value, specifies the resolution of the printer.
	 */

	double printerResolution = 300.0;

	/**
	 * @description Resource Manager Object.
	 */
	private transient static final ResourceManager RM = ACJOutputProcessor.RM;

	/**
	 * @description Object of type {@link com.obvivio.ereport.output.VirtualOutput}.
	 */
	private VirtualOutput vo = null;

	/**
	 * @description Object of type {@link com.obvivio.ereport.output.ProgressInterface}.
	 */
	private ProgressInterface pi = null;

	/**
	 * @description Double Value, specifies the resolution of the page.
	 */
	private double pageResolution = 72.0;

	/**
	 * Built once in printReport and cloned for every page that print renders.
	 */
	private PageInfo piorg;

	/**
	 * @description Integral type array, specifies horizontal page count.
	 */
	int[] horzPages = null;

	/**
	 * @description Object for implementing the component.
	 */
	Object component = null;

	/**
	 * @description Object of type {@link java.awt.print.Book}.
	 */
	Book bk = null;

	/**
	 * @description Integral Vector Object, specifies the total pages to print.
	 */
	Vector vPrintPages = null;

	/**
	 * @description Object of type {@link java.util.Properties}.
	 */
	Properties properties = null;

	/**
	 * @description Integer Value, specifies the expected height of the printer
	 *              page.
	 */
	int h = 0;

	/**
	 * @description Integer Value, specifies the expected width of the printer
	 *              page.
	 */
	int w = 0;

	/**
	 * @description Integer Value, specifies the X axis from where it has to be
	 *              printed.
	 */
	int wOffset = 0;

	/**
	 * @description Constructor.
	 */
	public OD_Printer()
	{
	}

	/**
	 * @description Sets the orientation of the page.
	 * @param bLandscape
	 *            Implicit Method Parameter.
	 */
	public void setLandscape(boolean bLandscape)
	{
		this.bLandscape = bLandscape;
	}

	/**
	 * @description Initialize the VirtualOutput Object.
	 * 
	 * @description Initialize the ProgressInformation Object.
	 * 
	 * @return the PrinterJob, or null if printing did not take place.
	 * 
	 * @param vo
	 *            Implicit Method Parameter.
	 * 
	 * @param pi
	 *            Implicit Method Parameter.
	 * 
	 * @param properties
	 *            Implicit Method Parameter.
	 */
	public Object generate(VirtualOutput vo, ProgressInterface pi, Properties properties)
			throws Exception
	{
		this.component = (Component) properties
				.get("PRINTER_VISIBLE_COMPONENT");
		// When PRINTER_PRINTERJOB is absent, initPrinting falls back to
		// PrinterJob.getPrinterJob().
		pj = (PrinterJob) properties.get("PRINTER_PRINTERJOB");
		this.vo = vo;
		this.pi = pi;
		this.properties = properties;

		// true for LANDSCAPE and false for PORTRAIT
		bLandscape = vo.getPageOrientation() == 2;

		// PRESERVE PRINTERJOB OBJECT OR NOT
		preservePrintjob = ((Boolean) properties.get("PRINTER_PRESERVE_PRINTERJOB")).booleanValue();

		// SHOW RESOLUTION DIALOG OR NOT
		resolutionDlgVisible = ((Boolean) properties.get("PRINTER_SHOW_RESOLUTION_DIALOG")).booleanValue();

		// PRINTER RESOLUTION
		printerResolution = ((Double) properties.get("PRINTER_RESOLUTION")).doubleValue();
		pageResolution = vo.getPageResolution();
		// Must run before printing, because print and getNumberOfPages read totalCount and
		// horzPages.
		countPagesToPrint();
		return generate();
	}

	/**
	 * @description Starts the Printing.
	 * 
	 * @return the PrinterJob, or null if printing did not take place.
	 */
	public Object generate() throws Exception
	{
		try
		{

			boolean b = initPrinting(null);
			if (b == false)
			{
				Object obj = null;
				return obj;
			}
		}
		catch (Exception ex)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_PROPERTY_ACCESS_ERROR));
			throw new RuntimeException(mf
					.format(new Object[] { ex.toString() }));
		}
		boolean b = true;

		// Silent printing skips the dialog and prints straight away.
		if (vo.silentPrint == false)
		{
			b = pj.printDialog();
		}

		if (b)
		{
			if( (pi != null) && (pi instanceof ProgressBox))
			{
				((ProgressBox)pi).showProgressBox();
			}
			boolean bPrinted = printReport();
			if( (pi != null) && (pi instanceof ProgressBox))
			{
				((ProgressBox)pi).disposeProgressBox();
			}
			if (bPrinted == false)
			{
				return null;
			}
			return pj;
		}
		else
		{
			// A cancelled print dialog returns null.
			return null;
		}
	}

	/**
	 * @description Counts the number of pages to print.
	 */
	private void countPagesToPrint()
	{
		totalPages = vo.getPageCount();
		horzPages = new int[totalPages];
		for (int i = 0; i < totalPages; i++)
		{
			// For example, horzPages {1,2,1} gives a totalCount of 4 printer pages.
			horzPages[i] = vo.loadPage(i);
			totalCount += horzPages[i];
		}
	}

	/**
	 * @description The Routine that starts the printing.
	 * 
	 * @return Boolean, Whether Printing was success of Not.
	 */
	boolean printReport()
	{
		boolean bSuccess = true;
		// w and h are set before pj.print because print reads them for the clip rectangle.
		w = (int) vo.getPageWidth();
		h = (int) vo.getPageHeight();
		Globals.bPrinting = true;
		ProgressInterface oldpi = vo.getProgressInterface();
		vo.setProgressInterface(oldpi);
		piorg = new PageInfo(component);
		Bounds bm = vo.getPageMargins();
		piorg.setProperties(bm.width, bm.height, bm.x, bm.y, vo
				.getPageWidth(), vo.getPageHeight());
		piorg.setBorderParameters(vo.getPageBorderStyle(), vo
				.getPageBorderColor());
		try
		{
			pj.print();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			bSuccess = false;
		}
		// Reached even when print fails, since the exception is caught above.
		Globals.bPrinting = false;
		progressValue(100.0);
		return bSuccess;
	}

	/**
	 * @description To get the break up of the pages.
	 * 
	 * @return Point Object.
	 * 
	 * @param iPage
	 *            Implicit Method Parameter.
	 */
	private Point getPageBreakup(int iPage)
	{
		int iCurrent = 0;
		int tempCount = 0;
		if (vPrintPages != null)
		{
			// The Book index is mapped through the report pages in vPrintPages, with all their
			// pages across, to a flat index.
			iPage = toPrinterPageIndex(iPage);
			tempCount = totalCount;
			totalCount = countRequestedPrinterPages();
		}
		// Maps a flat index to (report page, page across). For example, with horzPages {1,2,1},
		// index 2 falls in [1,3) and gives (1,1).
		for (int i = 0; i < totalPages; i++)
		{
			int iDelta = horzPages[i];
			if ((iPage >= iCurrent) && (iPage < (iCurrent + iDelta)))
			{
				return new Point(i, iPage - iCurrent);
			}
			iCurrent += iDelta;
		}
		if (vPrintPages != null)
		{
			totalCount = tempCount;
		}
		return null;
	}

	/**
	 * Counts the printer pages of the report pages in vPrintPages, including their pages
	 * across. An entry naming no report page counts as one page.
	 */
	private int countRequestedPrinterPages()
	{
		int count = 0;
		for (int j = 0; j < vPrintPages.size(); j++)
		{
			// Entries in vPrintPages are 1-based report page numbers, so 1 is subtracted.
			int iReport = ((Integer) vPrintPages.elementAt(j)).intValue() - 1;
			count += ((iReport >= 0) && (iReport < totalPages)) ? horzPages[iReport] : 1;
		}
		return count;
	}

	/**
	 * Maps a Book index to a flat printer page index, or -1 if it cannot be mapped.
	 */
	private int toPrinterPageIndex(int iIndex)
	{
		for (int j = 0; j < vPrintPages.size(); j++)
		{
			int iReport = ((Integer) vPrintPages.elementAt(j)).intValue() - 1;
			boolean bValid = (iReport >= 0) && (iReport < totalPages);
			int iDelta = bValid ? horzPages[iReport] : 1;
			if (iIndex < iDelta)
			{
				if (!bValid)
				{
					return -1;
				}
				int iFlat = iIndex;
				for (int k = 0; k < iReport; k++)
				{
					iFlat += horzPages[k];
				}
				return iFlat;
			}
			iIndex -= iDelta;
		}
		return -1;
	}

	/**
	 * @description Prints the Page.
	 * 
	 * @return Integer Value.
	 * 
	 * @param g
	 *            Implicit Method Parameter.
	 * 
	 * @param pf
	 *            Implicit Method Parameter.
	 * 
	 * @param pi
	 *            Implicit Method Parameter.
	 */
	public int print(Graphics g, PageFormat pf, int pi) throws PrinterException
	{
		MessageFormat mf = null;
		// Here pi is the page index and hides the field. progressMessage and progressValue still
		// use the field.
		if (pi >= totalCount)
		{
			return Printable.NO_SUCH_PAGE;
		}

		Point pPage = getPageBreakup(pi);
		if (pPage == null)
		{
			throw new PrinterException("Page " + (pi + 1) + " cannot be printed");
		}
		int currPage = pPage.x;
		int currPageAcross = pPage.y;

		// A page across of 0 or 1 uses the short message. Later pages across also report their
		// position.
		if (currPageAcross <= 1)
		{
			mf = new MessageFormat(RM.getString(R_output.MSG_PRINTING_PAGE_X_OF_Y));
			progressMessage(mf.format(new Object[] { new Integer(
					currPage + 1), new Integer(totalPages) }));
		}
		else
		{
			mf = new MessageFormat(RM.getString(R_output.MSG_PRINTING_PAGE_X_OF_Y_SUBPAGE));
			progressMessage(mf.format(new Object[] { new Integer(
					currPage + 1), new Integer(totalPages),
					new Integer(currPageAcross + 1) }));
		}
		progressValue(pi * 100.0 / totalCount);
		wOffset = (int) (currPageAcross * vo.getPrintableWidth());
		// Each page renders from a copy, so per-page state set by setControls does not carry over to
		// piorg.
		PageInfo piTemp = (PageInfo) piorg.clone();
		piTemp.bLandscape = vo.getPageOrientation() == 2;
		piTemp.setControls(vo.getPage(currPage, currPageAcross));

		// The origin is moved by 0.5 * pageResolution on both axes, e.g. 36 at 72. Controls are
		// drawn where they stand on the whole page when printing, so a page across is shifted left
		// by wOffset through the graphics, and the clipped page moved right by as much.
		g.translate(-wOffset, 0);
		piTemp.renderAllObjects(g, new Rectangle(wOffset, 0, w, h),
				new Point((int) (0.5 * pageResolution),(int)(0.5*pageResolution)), 1.0f, 1.0f,null,StaticFuncs.getFrameHandle((Component)component));
		return Printable.PAGE_EXISTS;
	}

	/**
	 * @description Initialize the Printing properties.
	 * 
	 * @return Boolean.
	 * 
	 * @param f
	 *            Implicit Method Parameter.
	 */
	public boolean initPrinting(Frame f) throws Exception
	{
		if (pj == null)
		{
			pj = PrinterJob.getPrinterJob();
		}

		pf = new PageFormat();
		int orientation = PageFormat.PORTRAIT;
		if (bLandscape)
		{
			orientation = PageFormat.LANDSCAPE;
		}
		Paper paper = new Paper();

		// Paper is always described in portrait, so a landscape page swaps width and height and
		// setOrientation rotates it back.
		if (bLandscape)
		{
			paper.setSize(vo.getPageHeight(), vo.getPageWidth());
		}
		else
		{
			paper.setSize(vo.getPageWidth(), vo.getPageHeight());
		}
		pf.setPaper(paper);
		pf.setOrientation(orientation);

		if (properties.get("PRINTER_PAGES_TO_PRINT") != null)
		{
			vPrintPages = getPrintPageNumbers((String) properties
					.get("PRINTER_PAGES_TO_PRINT"));
			bk = new Book();
			// The Book holds the printer pages of the requested report pages, including their
			// pages across, and getPageBreakup maps each index through vPrintPages.
			bk.append(this, pf, countRequestedPrinterPages());
			pj.setPageable(bk);
			pj.setPrintable(this, pf);
		}
		else
		{
			// Without a page list, this object is the Pageable and getNumberOfPages returns
			// totalCount.
			pj.setPageable(this);
		}
		if (pj != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * @description Triggers the <code>setMessage</code> method of
	 *              ProgressInformation.
	 * @param s
	 *            Implicit method Parameter.
	 */
	void progressMessage(String s)
	{
		if (pi != null)
		{
			pi.setMessage(s);
		}
	}

	/**
	 * @description Triggers the <code>setValue</code> method of
	 *              ProgressInformation.
	 * @param d
	 *            Implicit method Parameter.
	 */
	void progressValue(double d)
	{
		if (pi != null)
		{
			pi.setValue((int) d);
		}
	}

	/**
	 * @description Returns the Number of Pages the Document contains.
	 * @return integer value.
	 */
	public int getNumberOfPages()
	{
		return totalCount;
	}

	/**
	 * @description Returns the Page Format.
	 * @return object of {@link java.awt.print.PageFormat}.
	 * @param iPage
	 *            Implicit Method Parameter.
	 */
	public PageFormat getPageFormat(int iPage)
	{
		if (pf == null)
		{
			// The same PageFormat serves every page. The job's default is used only when none was
			// set.
			pf = pj.defaultPage();
		}
		return pf;
	}

	/**
	 * @description Returns this object as the Printable for every page.
	 * 
	 * @return object of {@link java.awt.print.Printable}.
	 * 
	 * @param iPage
	 *            Implicit Method Parameter.
	 */
	public Printable getPrintable(int iPage)
	{
		return this;
	}

	/**
	 * @description Extracts the page numbers from a list such as "1,3-5".
	 * 
	 * @return Vector contains the Page Numbers.
	 * 
	 * @param pageNumStr
	 *            Implicit Method Parameter.
	 */
	Vector getPrintPageNumbers(String pageNumStr)
	{
		// "1,3-5" gives [1,3,4,5], in order and with duplicates kept. A reversed range such as
		// "5-3" adds nothing, and non-numeric text throws NumberFormatException.
		Vector vPgNum = StaticFuncs.parseString(pageNumStr, ',');
		Vector vPgNumb = new Vector();
		int cntr;
		for (cntr = 0; cntr < vPgNum.size(); cntr++)
		{
			vPgNumb.addElement(StaticFuncs.parseString((String) vPgNum
					.elementAt(cntr), '-'));
		}
		cntr = 0;
		Vector vPgNumbers = new Vector();
		for (; cntr < vPgNumb.size(); cntr++)
		{
			Vector vTemp = (Vector) vPgNumb.elementAt(cntr);
			// An entry with more than two parts uses only its first part.
			if (vTemp.size() == 2)
			{
				int fromPage = (new Integer(((String) vTemp.elementAt(0))
						.trim())).intValue();
				int toPage = (new Integer(((String) vTemp.elementAt(1)).trim()))
						.intValue();
				for (int count = fromPage; count <= toPage; count++)
				{
					Integer ii = new Integer(count);
					vPgNumbers.addElement(ii);
				}
			}
			else
			{
				Integer ii = new Integer(((String) vTemp.elementAt(0)).trim());
				vPgNumbers.addElement(ii);
			}
		}
		return vPgNumbers;
	}

}
