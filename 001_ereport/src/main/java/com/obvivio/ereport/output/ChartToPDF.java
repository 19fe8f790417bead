package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

public class ChartToPDF
{
	private static final transient ResourceManager            RM = ACJOutputProcessor.RM;

	// Info about the fonts used in a PDF
	PDFFont                   fCaption = null,
	                          fRuler = null,
	                          fValue = null,
	                          fTitle = null,
	                          fLegend = null;

	String                    sdfRuler = ResourceManager.getDecimalFormat (1, 0, 1, 3, false),
	                          sdfValue = ResourceManager.getDecimalFormat (1, 0, 1, 3, false);
	/**
	 * These formats are built from sdfRuler and sdfValue, which must stay declared above, since
	 * field initializers run in textual order and a null pattern makes DecimalFormat throw.
	 */
	DecimalFormat             dfRuler = new DecimalFormat (sdfRuler),
	                          dfValue = new DecimalFormat (sdfValue);

	// info about the chart
	private ChartInfo         chartInfo = null;

	Color                     cGridColor = Color.lightGray,
	                          cOutline = Color.black,
	                          cChartBkColor = new Color (255, 255, 224),
	                          cBkColor = Color.white;

	Color                     cSeriesColor[] = null;

	Component                 cRender = null;

	String                    sXUnit = null,
	                          sYUnit = null;

	// PDF output device that draws chart
	OD_PDF                    odPdf = null;

	// Info about the caption
	String                    sXCaption = "Months",
	                          sYCaption = "Volume",
	                          sXLabel[] = null;

	// Title and series names
	String                    sTitle = "ECS - Sales For 1997",
	                          sSeries[] = null;

	// Control parameters
	boolean                   bXGridLines = true,
	                          bYGridLines = true,
	                          bShowLegend = true,
	                          bShowValues = true,
	                          bTitle = true,
	                          bAsPercent = false,
	                          bCaptions = true;

	// Info about horizontal text
	boolean                   bHorzText = false;

	// If this variable is set to true, then show the Legend with pie slices also.
	boolean                   bShowLegendWithPieSlices = true;

	// Whether the chart's display element is outlined (default is false)
	boolean                   sAddOutline = false;

	// Per-series flags
	boolean                   isInside[] = null;

	// Chart data
	Vector                    AllData = new Vector<>(0);

	// nOfItems (number of items displayed in the chart)
	int                       nOfItems = 0,
	                          iSpaceAboveMax = 10,
	                          nOfSeries = 1,
	                          pieDatasource = 0;

	// to be used if the user wants to explicitly specify the size of X-axis labels
	int                       sizeOfLabel = 20;

	// to be used if user wants to set the scale
	double                    dUserDefScale = 0.0,
	                          dUserDefMinValue = 0.0,
	                          dUserDefMaxValue = 0.0;

	boolean                   bIsChartTypePie = false;

	public ChartToPDF(OD_PDF odPdf)
		throws Exception
	{
		this.odPdf = odPdf;
		this.fCaption = odPdf.loadPDFFont (new FontExt ("sansserif", Font.BOLD | Font.ITALIC, 20));
		this.fRuler = odPdf.loadPDFFont (new FontExt ("serif", Font.ITALIC, 12));
		this.fValue = odPdf.loadPDFFont (new FontExt ("serif", Font.ITALIC, 12));
		this.fTitle = odPdf.loadPDFFont (new FontExt ("serif", Font.BOLD | Font.ITALIC, 36));
		this.fLegend = odPdf.loadPDFFont (new FontExt ("serif", Font.BOLD, 12));
	}

	// Draws a point as nested diamonds of the given thickness
	public void ACJ146 (Point p, int thickness)
	{
		// Draws nested diamonds with half-diagonals 0 to thickness-1, so thickness 3 gives radii
		// 0, 1 and 2. At i = 0 all four segments collapse onto p, and a thickness of zero or less
		// draws nothing.
		for (int i = 0; i < thickness; i++)
		{
			odPdf.ACJ517 (p.x - i, p.y, p.x, p.y-i);
			odPdf.ACJ537 ();
			odPdf.ACJ517 (p.x, p.y-i, p.x+i, p.y);
			odPdf.ACJ537 ();
			odPdf.ACJ517 (p.x+i, p.y, p.x, p.y+i);
			odPdf.ACJ537 ();
			odPdf.ACJ517 (p.x, p.y+i, p.x-i, p.y);
			odPdf.ACJ537 ();
		}
	}

	// Display no data available message
	public void showNoDataMsg (Rectangle r)
		throws Exception
	{
		odPdf.ACJ529 (Color.lightGray);
		odPdf.ACJ531 (Color.lightGray);
		odPdf.ACJ525 (r.x, r.y, r.width, r.height);
		odPdf.ACJ513 ();

		// The message is laid out within the same rectangle that was just filled, so it sits over
		// that background.
		odPdf.ACJ536 (RM.getString (291), r, Color.black, null, Color.black, 3, 0, false, true, 96, new FontExt ());
	}

	private void setMaxLabelSize()
	{
		if (bHorzText)
		{
			// -1 requests measuring the labels; the default of 20 keeps a fixed size and skips
			// this.
			if (sizeOfLabel == -1)
			{
				int max = -1;
				// Requires fRuler to be set and sXLabel to hold at least nOfItems entries.
				for (int i = 0; i < nOfItems; i++)
				{

					if (fRuler.stringWidth (sXLabel[i]) > max)
						max = fRuler.stringWidth (sXLabel[i]);
				}
				// With no items, max stays -1, so the size is measured again on the next call.
				// Otherwise the measured width replaces -1 and later calls keep it.
				sizeOfLabel = max;
			}
		}
	}

}
