package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Renders a chart into a PDF through odPdf. odPdf, chartInfo, the five fonts, the series colours
 * and the labels are all dereferenced while drawing, so they must be set first.
 */
public class ChartToPDF
{
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;

	PDFFont fCaption = null;
	PDFFont fRuler = null;
	PDFFont fValue = null;
	PDFFont fTitle = null;
	PDFFont fLegend = null;

	private ChartInfo chartInfo = null;
	
	Color cGridColor = Color.lightGray;
	Color cOutline = Color.black;
	Color cChartBkColor = new Color(255, 255, 224);
	Color cBkColor = Color.white;
	Color[] cSeriesColor = null;

	OD_PDF odPdf = null;
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
	DecimalFormat dfValue = new DecimalFormat(sdfValue);

	String sXCaption = "Months";
	String sYCaption = "Volume";
	String[] sXLabel = null;
	String sTitle = "Example Co - Sales For 1997";
	String[] sSeries = null;

	boolean bXGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bCaptions = true;
	boolean bHorzText = false;
	boolean sAddOutline = false;

	int nOfItems = 0;
    int nOfSeries = 1;
	int sizeOfLabel = 20;

	/**
	 * These defaults are not NaN, so all three limits count as user-defined until a caller sets
	 * them to NaN.
	 */
	double dUserDefScale = 0;
	double dUserDefMaxValue = 0;
	double dUserDefMinValue = 0;

	java.util.Vector AllData = new java.util.Vector(0);

	/**
	 * For example, 60 degrees gives π/3, about 1.047.
	 */
	public static double degreesToRadians(double degValue)
	{
	  	return (degValue / 180) * Math.PI;
	}
	
	/**
	 * Draws a horizontal 3D bar chart, one band per item and one bar per series, into r. AllData
	 * must hold nOfSeries arrays, each of length nOfItems. A length mismatch throws a
	 * RuntimeException after drawing has started. With no items, only the no-data message is
	 * drawn.
	 */
	public void D3drawHorzComparisonHistogram(Rectangle r) throws Exception
	{
	    if (nOfItems <= 0)
	    {
	        showNoDataMsg(r);
	        return;
	    }
	    // NaN marks a limit as not user-defined. Any other value, including the field default 0,
	    // is taken as a user setting.
	    boolean bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
	    boolean bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
	    boolean bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);
	    boolean bYAxisDrawnAtLeft = false, bYAxisDrawnAtRight = false, bYAxisDrawnInMiddle = false;
	    setMaxLabelSize();
	    
	    odPdf.ACJ527();
	    odPdf.ACJ531(cOutline);

	    if (cBkColor != null) // has background
	    {
	        odPdf.ACJ529(cBkColor);
	        odPdf.ACJ525(r.x, r.y, r.width, r.height);
	        odPdf.ACJ506();

	        if (sAddOutline)
	            odPdf.ACJ513();
	        else
	            odPdf.pdfFillWithoutOutline();
	    }
	    else
	    {
	        if (sAddOutline)
	            odPdf.ACJ525(r.x, r.y, r.width, r.height);

	        odPdf.ACJ537();
	    }

	    // at this point a background and rect has been drawn and we are inside
	    // here we draw the details of the actual chart which include labels, value etc.

	    boolean foundAxis = false;
	    double bevelRadAngle_H = degreesToRadians(60);		// bevel angle for horizontal box sides
	    double bevelRadAngle_V = degreesToRadians(30);		// bevel angle for vertical box top
	    // Math.round(22.5) is 23, so iBevelHeight = (int)(23 * sin 60°) = 19 and iBevelWidth =
	    // (int)(23 * sin 30°) = 11.
	    int bevelDepth = (int)Math.round(22.5); // bevel depth for box sides
		int iBevelHeight = (int)(bevelDepth * Math.sin(bevelRadAngle_H));
		int iBevelWidth = (int)(bevelDepth * Math.sin(bevelRadAngle_V));

	    double XScale = 0, dMaxValue, dMinValue, dTempValue;
	    int x = 0, y = 0, h = 0, w = 0, YAxis = 0;

	    // Top is the back edge of the plot, below the title or a 5-point margin and the bevel
	    // rise.
	    int Top = r.y + iBevelHeight + (bTitle ? (fTitle.getHeight() + 5) : 5);

	    int right;
	    if (bShowLegend)
	    {
			int j;
	        // sSeries must have at least one entry when the legend is shown, because entry 0 is
	        // read before the loop.
	        x = fLegend.stringWidth(sSeries[0]);
	        
	        int wS;
	        for (j = 0; j < nOfSeries; j++) 
	        {
	            if ((wS = fLegend.stringWidth(sSeries[j])) > x)
	                x = wS;
	        }

	        // The legend column is three quarters of the widest series name plus 50. For example,
	        // a widest name of 80 gives 110.
	        right = (int) Math.round(x * 0.75);
	        right += 50;
	    }
	    else
	        right = 25;

	    // w is the x-axis length
	    w = r.width - right - iBevelWidth;

	    double dEXTRACT[] = new double[nOfItems];
	    // The data range is seeded from the first value of the first series, so every series must
	    // be non-empty.
	    dMaxValue = ((double[]) AllData.elementAt(0))[0];
	    dMinValue = ((double[]) AllData.elementAt(0))[0];

	    int j;
	    for (j = 0; j < nOfSeries; j++)
	    {
	        dEXTRACT = (double[]) AllData.elementAt(j);
	        if (dEXTRACT.length != nOfItems)
	        {
	            MessageFormat mf = new MessageFormat(RM.getString(148));
	            
        		Object[] objArr = { new Integer(nOfItems),
        							new Integer(j + 1),
        							new Integer(dEXTRACT.length)
        		};
	            throw new RuntimeException(mf.format(objArr));
	        }

	        int i;
	        for (i = 0; i < nOfItems; i++)
	        {
	            if (dMaxValue < dEXTRACT[i])
	                dMaxValue = dEXTRACT[i];

	            if (dMinValue > dEXTRACT[i])
	                dMinValue = dEXTRACT[i];
	        }
	    }

		// y is the accumulated top part of the graph
	    y = bCaptions ? (fCaption.getHeight() + fRuler.getHeight() + 5) : (fRuler.getHeight() + 5);

	    // h is the y-axis length
		h = r.height - iBevelHeight - (bTitle ? (fTitle.getHeight() + 5) : 5) - 3;
	    
		int iTEMP;
	    if (bUserDefinedScaleValue)
	        XScale = dUserDefScale;
	    else
	    {
	        // Derive the scale as the power of ten of the larger magnitude, positive or negative.
	        // For example, max 4500 and min -200 give log10(4500) = 3.65, truncated to 3, so
	        // XScale = 1000.
	        iTEMP = (dMaxValue > -dMinValue) ? (int) (Math.log(dMaxValue) / Math.log(10)) : (int) (Math.log(-dMinValue) / Math.log(10));
	        XScale = Math.pow(10, iTEMP);
	    }

	    double dMAX = 0;
	    // is a Max value for the chart specified
	    if (bUserDefinedMaxValue)
	    {
	        dMaxValue = dUserDefMaxValue;
	        dMAX = dMaxValue;
	    }
	    else	// no - derive it from the scale and maxValue
	        dMAX = (int) (dMaxValue / XScale) * XScale + XScale;
	    // When all data is negative and no maximum was given, the range is pinned to end at zero.
	    if (dMAX < 0 && !bUserDefinedMaxValue)
	        dMAX = 0;

	    // is a Min value for the chart specified
	    if (bUserDefinedMinValue)
	        dMinValue = dUserDefMinValue;
	    double dMIN = dMinValue;

	    // Each of the three inconsistent-range cases shows a message in place of the chart and
	    // makes the single closing call before returning, as the other early exits below do.
	    if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue) // Min scale value > Max scale value
	    {
	        odPdf.ACJ536(RM.getString(362), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
	        		new FontExt(Globals.getDefaultFont()));

	        // end the above capability
	        odPdf.ACJ526();
	        return;
	    }
	    else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue) // Min scale value > Max value data
	    {
	        odPdf.ACJ536(MessageFormat.format(RM.getString(364), new Double(dMaxValue)), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
	        		chartInfo.getTitleFont());

	        // end the above capability
	        odPdf.ACJ526();
	        return;
	    }
	    else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue) // Max scale value <= Min value data
	    {
	        odPdf.ACJ536(MessageFormat.format(RM.getString(363), new Double(dMIN)), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
	        		chartInfo.getTitleFont());

	        // end the above capability
	        odPdf.ACJ526();
	        return;
	    }

	    // Step down from dMAX in whole XScale steps until at or below the minimum, so dMIN lands
	    // on the same grid as dMAX. For example, dMAX 5000, minimum -200 and step 1000 give 5000,
	    // 4000, ..., 0, -1000, so dMIN = -1000.
	    dTempValue = dMAX;
	    while (true)
	    {
	        if (dTempValue <= dMIN)
	            break;
	        dTempValue -= XScale;
	    }
	    dMIN = dTempValue;
	    // When all data is positive and no minimum was given, the range is pinned to start at
	    // zero.
	    if (dMIN > 0 && !bUserDefinedMinValue)
	        dMIN = 0;

	    // For example, (5000 - -1000) / 1000 gives 6 divisions and 7 ticks.
	    int nTotalDivisions = (int) ((dMAX - dMIN) / XScale);
	    String sTEMP = null;

	    if (dMAX > -dMIN)
	        sTEMP = dfRuler.format(-dMAX);
	    else
	        sTEMP = dfRuler.format(dMIN);

	    // We now know the scale of item and range of the axis on the graph
	    // so we can draw the captions and numberings.

	    // Extra 10 to give little space for the ruler text.
		x = r.x + 10;
	    // The extra 10 points leave room for the ruler text before the axis.
	    w = r.width - right - (x - r.x);

	    x += bCaptions ? fCaption.getHeight() : 0;
	    w -= bCaptions ? fCaption.getHeight() : 0;

	    // Ruler only done on both x and positive axis
	    if (dMinValue >= 0)
	    {
			x += fRuler.getHeight();
			w -= fRuler.getHeight();
	    }

		// ok now we are ready to do the graph - first check if there is enough room to draw 
	    // since we haven't drawn anything yet - put in a label to indicate this

	    if (bHorzText)
	    {
			x += sizeOfLabel;
			w -= sizeOfLabel;
	    }

	    // make sure we have a positive height
	    if (h < 0)
	        h = 0;
	    y = (y < 0) ? 0 : y;

	    if (fRuler.getHeight() > w)
	    {
	        odPdf.ACJ536(RM.getString(366), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
	        		new FontExt(Globals.getDefaultFont()));

	        // end the above capability
	        odPdf.ACJ526();
	        return;
	    }

	    // The longest ruler label is measured as the bound of larger magnitude with a minus sign.
	    // For example, bounds 5000 and -1000 give "-5000". The check stops when item labels of
	    // that width cannot all fit in the plot height.
	    if ((fRuler.stringWidth(sTEMP) * nOfItems) > (h - y))
	    {
	        odPdf.ACJ536(RM.getString(365), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
	        		new FontExt(Globals.getDefaultFont()));

	        // end the above capability
	        odPdf.ACJ526();
	        return;
	    }

	    // Check if the number of divisions is too large for the height of area specified when labeling the y-axis
	    // and the axis scaling value is user defined and cannot be changed to fit the rendering area
	    if (bUserDefinedScaleValue && (fRuler.getHeight() * (nTotalDivisions + 1)) > (h - y))
	    {
	        odPdf.ACJ536(RM.getString(368), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
	        		new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));

	        // end the above capability
	        odPdf.ACJ526();
	        return;
	    }

	    // Keep widening the scale until every ruler label fits in the plot height. The scale
	    // doubles when the division count is even and grows by 2.5 when it is odd. Both bounds are
	    // then rebuilt exactly as above. For example, step 1000 becomes 2000, dMAX = 2*2000 + 2000
	    // = 6000, stepping down gives dMIN = -2000, and there are 4 divisions.
	    while (fRuler.getHeight() * (nTotalDivisions + 1) > (h - y))
	    {
	        // This is to make sure that the zero is at the point of intersection and by 
	        // doubling we make sure of this - but the problem is that the numbers can be 
	        // huge. Another approach is to start with Max and go up till you meet Min.
			if (nTotalDivisions % 2 == 0)
	        {
	            XScale *= (double) 2; 
	        }
	        else
	            XScale *= 2.5;

	        // Make sure to alter start and end points also
	        if (bUserDefinedMaxValue)
	        {
	            dMaxValue = dUserDefMaxValue;
	            dMAX = dMaxValue;
	        }
	        else
	            dMAX = (int) (dMaxValue / XScale) * XScale + XScale;
	        if (dMAX < 0 && !bUserDefinedMaxValue)
	            dMAX = 0;

	        // Re-snap from the data or user minimum, not from the previous snapped dMIN, so the
	        // bounds do not drift outward over iterations.
	        dMIN = dMinValue;
	        dTempValue = dMAX;

	        while (true)
	        {
	            if (dTempValue <= dMIN)
	                break;
	            dTempValue -= XScale;
	        }

	        dMIN = dTempValue;
	        if (dMIN > 0 && !bUserDefinedMinValue)
	            dMIN = 0;

	        nTotalDivisions = (int) ((dMAX - dMIN) / XScale);
	    }

	    // With zero divisions, fall back to -3..3 in steps of 1. The modulo and division by
	    // nTotalDivisions below need a nonzero value.
	    if (nTotalDivisions == 0)
	    {
	        nTotalDivisions = 6;
	        dMAX = 3;
	        dMIN = -3;
	        XScale = 1;
	    }

		// The code below will make each item on y-axis appear at the usual
	    // positions - i.e. right below each tick mark.

	    while (true)
	    {
	        if (((h - y) % nOfItems) == 0)
	            break;
	        y++;
	    }

	    // The code below will make sure that the if u divide up the width 
	    // of the y-axis in equal parts - they are all whole numbers

	    while (true)
	    {
	        if (w % nTotalDivisions == 0) 
	            break;
	        w--;
	        x++;
	    }

	    int iWidthOfBar, iWidthOfEach, iDivSize, iLabelHeight;
	    iWidthOfBar = (h - y) / nOfItems;
	    // Each bar gets the band height divided by nOfSeries + 1.5, leaving 1.5 bar widths of
	    // spacing. For example, a band of 50 with 2 series gives 50 / 3.5, truncated to 14.
	    iWidthOfEach = (int) ((float) iWidthOfBar / (float) (nOfSeries + 1.5));

	    // Position now established, axis to be drawn
	    iDivSize = (int) (w / nTotalDivisions);
	    int x1;
	    int i;
	    
	    // The left side wall and the floor of the 3D box are drawn as parallelograms slanted back
	    // by the bevel offsets. The floor's front edge is at Top + (h - y).
	    int xV[] =
		{
			x, x, x + iBevelWidth, x + iBevelWidth
		};
		
	    int yV[] = { Top + (h - y), Top, Top - iBevelHeight, Top + (h - y) - iBevelHeight };
	    
	    int xH[] = { x, x + iBevelWidth, x + w + iBevelWidth, x + w };
	    int yH[] = { Top + (h - y), Top + (h - y) - iBevelHeight, Top + (h - y) - iBevelHeight, Top + (h - y) };

	    // Fill in the main frontpanel side and top side

	    if (cChartBkColor != null) // has background
	    {
			odPdf.ACJ536(null, new Rectangle(x + iBevelWidth, Top - iBevelHeight, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, 0, 0, false, false, 0, null);
	    }

	    if (cChartBkColor != null)
		{
			odPdf.ACJ531(cChartBkColor.darker());
			odPdf.ACJ529(cChartBkColor.darker());

			odPdf.pdfFillPolygon(xV, yV, 4);
			odPdf.pdfFillPolygon(xH, yH, 4);
		}
		else
		{
			odPdf.ACJ531(Color.white.darker());
			odPdf.ACJ529(Color.white.darker());

			odPdf.pdfFillPolygon(xV, yV, 4);
			odPdf.pdfFillPolygon(xH, yH, 4);
		}

		odPdf.ACJ531(cOutline);
		odPdf.pdfDrawPolygon(xV, yV, 4);
		odPdf.pdfDrawPolygon(xH, yH, 4);
        
	    double dTEMP = dMIN;
	    // There are nTotalDivisions + 1 ticks, so both ends of the range are labelled.
	    for (i = 0; i < nTotalDivisions + 1; i++)
	    {
	        sTEMP = dfRuler.format(dTEMP);
	        if (bXGridLines)
	        {
	            odPdf.ACJ532(3);
	            odPdf.ACJ522();

	            odPdf.ACJ531(cGridColor);
	            odPdf.ACJ517(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight, x + i * (w / nTotalDivisions) + iBevelWidth, Top - iBevelHeight);
	            odPdf.ACJ537();

	            odPdf.ACJ517(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight - 3, x + i * (w / nTotalDivisions), Top + (h - y) - 3);
	            odPdf.ACJ537();
	        }

			// Ruler labels drawn horizontally
			if (!chartInfo.showXTextVert())
			{
				x1 = x + i * iDivSize;
            
				// Calculate width of text label
				int w1 = fRuler.stringWidth(sTEMP);

				// Create a rectangle for the label
				Rectangle rRuler = new Rectangle(x1, Top + (h - y) + fRuler.getHeight() / 2, w1, fRuler.getHeight());

				// draw the string
				odPdf.ACJ536(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(),
							 chartInfo.getRulerFont().GetForeground(), 0,
							 chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false,
							 64, chartInfo.getRulerFont());
			}
			else
			{
	            odPdf.ACJ532(0);
			
				x1 = x + i * iDivSize;
		
				iLabelHeight = r.y + r.height - (Top + (h - y)) - fCaption.getHeight();
	            // Vertical ruler labels that do not fit the space below the axis are given a box 6
	            // points shorter.
	            if (iLabelHeight > fRuler.stringWidth(sTEMP))
	            {
	            	Rectangle rRuler = new Rectangle(x1 - fRuler.getHeight() / 2, Top + (h - y) + 5, fRuler.getHeight() + 3, iLabelHeight);
					odPdf.pdfPlaceVerticalText(sTEMP, rRuler, 18, chartInfo.getRulerFont());
				}
				else
				{
	            	Rectangle rRuler = new Rectangle(x1 - fRuler.getHeight() / 2, Top + (h - y) + 5, fRuler.getHeight() + 3, iLabelHeight - 6);
					odPdf.pdfPlaceVerticalText(sTEMP, rRuler, chartInfo.getRulerFont());
				}	
			}


			odPdf.ACJ531(cOutline);
	        odPdf.ACJ517(x + i * iDivSize, Top + (h - y) - 3, x + i * iDivSize, Top + (h - y));
	        odPdf.ACJ537();

	        // The first tick at or above zero fixes YAxis, the zero line. If that tick is above
	        // zero, interpolate back from the previous tick. For example, tick 250 with step 1000:
	        // the previous tick is -750, so zero lies 0.75 of a division past it.
	        if (dTEMP >= 0 && !foundAxis)
	        {
	            foundAxis = true;
	            if (dTEMP == 0)
	                YAxis = x + i * (int) (w / nTotalDivisions);
	            else
	                YAxis = x + (int) (((i - 1) * (w / nTotalDivisions)) + (Math.abs(dTEMP - XScale) / XScale) * ((int) (w / nTotalDivisions)));
	        }

	        dTEMP = dTEMP + XScale;
	    }

	    if (!foundAxis)
	        dMIN = dTEMP - XScale;

	    //draw box for the y-axis
		odPdf.ACJ532(0);
		odPdf.ACJ522();
	    int xBY[] = new int[4];
	    // Place the axis wall at the right when the range is all negative, at the left when it is
	    // all positive, and otherwise on the zero line. The flag set here picks the bar and label
	    // branches below.
	    if (dMAX < 0)
	    {
	        xBY[0] = x + w;
	        xBY[1] = xBY[0];
	        xBY[2] = x + w + iBevelWidth;
	        xBY[3] = xBY[2];
	        bYAxisDrawnAtRight = true;
	    }
	    else if (dMIN > 0)
	    {
	        xBY[0] = x;
	        xBY[1] = xBY[0];
	        xBY[2] = x + iBevelWidth;
	        xBY[3] = xBY[2];
	        bYAxisDrawnAtLeft = true;
	    }
	    else
	    {
	        xBY[0] = YAxis;
	        xBY[1] = xBY[0];
	        xBY[2] = YAxis + iBevelWidth;
	        xBY[3] = xBY[2];
	        bYAxisDrawnInMiddle = true;
	    }
	    
	    int yBY[] = { Top + (h - y), Top, Top - iBevelHeight, Top + (h - y) - iBevelHeight };

	    if (cChartBkColor != null)
		{
			odPdf.ACJ529(cChartBkColor.darker());
			odPdf.ACJ531(cChartBkColor.darker());
			odPdf.pdfFillPolygon(xBY, yBY, 4);
		}
		else
		{
			odPdf.ACJ529(Color.white.darker());
			odPdf.ACJ531(Color.white.darker());
			odPdf.pdfFillPolygon(xBY, yBY, 4);
		}

		odPdf.ACJ531(cOutline);
		odPdf.pdfDrawPolygon(xBY, yBY, 4);

		// YAxis is moved to the wall position only for the item grid lines, then restored to the
		// zero line afterwards.
		int iOldYAxis = YAxis;
	    if (!bYAxisDrawnInMiddle)
	    {
	        if (bYAxisDrawnAtLeft)
	            YAxis = x;
	        else if (bYAxisDrawnAtRight)
	            YAxis = x + w;
	    }

	    if (bXGridLines)
	    {
			for (i = 0; i < nOfItems; i++)
	        {
	            // The first band boundary is skipped because it coincides with the top edge of the
	            // floor drawn earlier.
	            if (i > 0) // skip the first gridline
	            {
					odPdf.ACJ532(3);
	                odPdf.ACJ522();

					odPdf.ACJ531(Color.lightGray);
					odPdf.ACJ517(YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x + w + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight);
					odPdf.ACJ537();

					odPdf.ACJ517(YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, YAxis, Top + i*iWidthOfBar);
					odPdf.ACJ537();

	                if (YAxis != x)
	                {
						odPdf.ACJ517(YAxis, Top + i*iWidthOfBar - iBevelHeight, x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight);
						odPdf.ACJ537();

						odPdf.ACJ517(x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x, Top + i*iWidthOfBar);
						odPdf.ACJ537();
	                }
	            }
	        }
	    }

	    YAxis = iOldYAxis;
	    odPdf.ACJ532(0);
		odPdf.ACJ522();

	    if (bTitle)
	    {
			Rectangle rTitle = new Rectangle (0, 0, 0, 0);
			centreTitle(sTitle, fTitle, rTitle, r, x, w);

			odPdf.ACJ536(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(),
						 chartInfo.getTitleFont().GetForeground(), 0,
						 chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false,
						 64, chartInfo.getTitleFont());
	    }

	    if (bCaptions)
	    {
			int w1 = fCaption.stringWidth(sYCaption) + 5;
			x1 = x + (w - w1) / 2;

			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());
			
			odPdf.ACJ536(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), 
						 chartInfo.getCaptionFont().GetForeground(), 0,
						 chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false,
						 64, chartInfo.getCaptionFont());

			rCaption = new Rectangle(r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sXCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sXCaption));
			
			odPdf.pdfPlaceVerticalText(sXCaption, rCaption, chartInfo.getCaptionFont());
	    }
	
		Point p = new Point(0, 0);
	    if (bYAxisDrawnInMiddle) // have minus values
	    {
	        for (i = 0; i < nOfItems; i++)
	        {
	            // Series are drawn from last to first within each item. Series j sits lower in the
	            // band than series j - 1, so each higher bar's bevel top is painted over the one
	            // below it. Item i is placed in band nOfItems - i - 1, so item 0 is at the bottom.
	            for (j = nOfSeries - 1; j >= 0; j--)
	            {
	                dEXTRACT = (double[]) AllData.elementAt(j);
	                // The pixel length of a bar is value / XScale times the division width. For
	                // example, 4500 / 1000 * 50 = 225.
	                int iValue = (int) (dEXTRACT[i] / XScale * (w / nTotalDivisions));

	                if(iValue > 0)
	                    p.x = YAxis;
	                else
	                    p.x = YAxis + iValue;

	                p.y = (int) ((Top) + ((nOfItems - i - 1) * iWidthOfBar) + ((j + 0.75) * iWidthOfEach));
	                if (iValue >= 0)
	                {
	                    // Clip bars that run past the right end of the axis to end at x + w.
	                    if ((p.x + iValue) > (x + w))
	                        iValue = (x + w) - p.x;

	                    ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
	                   	int xBTop[] = { p.x, p.x + iBevelWidth, p.x + iValue + iBevelWidth, p.x + iValue };
	                   	int yBTop[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
	                	odPdf.ACJ529(cSeriesColor[j].darker());
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);
	                	odPdf.ACJ529(cSeriesColor[j].darker());
	               		int xBSide[] = { p.x + iValue + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + 1 };
	               		int yBSide[] = { (int) (p.y - 1), (int) (p.y - iBevelHeight), (int) (p.y + iWidthOfEach - iBevelHeight), (int) (p.y + iWidthOfEach - 1) };
	                	odPdf.pdfFillPolygon(xBSide, yBSide, 4);
	                }
	                else
	                {
	                    // Clip negative bars at the left edge, so they run only from x to the zero
	                    // line.
	                    if (p.x < x)
	                    {
	                        iValue = YAxis - x;
	                        p.x = x;
	                    }

	                    // tWidth is how far the bevel top of a bar near the back wall must be cut
	                    // back so it does not rise above Top. It is the overshoot times cot(60°).
	                    // For example, iBevelHeight 19 and p.y - Top = 7 give 12 * 0.577 = 6.9,
	                    // floored to 6.
	                    int tWidth = (p.y - Top) > iBevelHeight ? 0 : (int) Math.floor((iBevelHeight - (p.y - Top)) * (1 / Math.tan(degreesToRadians(60))));
	                    // Bars longer than the bevel width get a full slanted top face. Shorter
	                    // ones get a triangle instead, so the bevel never overhangs the bar's own
	                    // length.
	                    if (Math.abs(iValue) > iBevelWidth)
                    	{
							if ((p.y - Top) >= iBevelHeight)
	                        {
		                    	odPdf.ACJ529(cSeriesColor[j].darker());
		                    	odPdf.ACJ531(cSeriesColor[j].darker());
		                   		int xBNSide[] = { p.x, p.x + iBevelWidth, YAxis + tWidth, YAxis };
			               		int yBNSide[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), p.y };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 4);
								odPdf.ACJ531(cOutline);

			               		odPdf.ACJ517(p.x,  p.y - 3, p.x + iBevelWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();

			               		odPdf.ACJ517(p.x + iBevelWidth, (int) (p.y -iBevelHeight - 3), YAxis + tWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();
							}
	                        else
	                        {
				            	odPdf.ACJ529(cSeriesColor[j].darker());
				            	odPdf.ACJ531(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, YAxis + tWidth, YAxis, YAxis };
				           		int yBNSide[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), Top, p.y };
				           		odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.ACJ531(cOutline);
				           		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 5);
							}
                    	}
	                    else
	                    {
		                    if ((p.y - Top) >= iBevelHeight)
	                        {
			                	odPdf.ACJ529(cSeriesColor[j].darker());
			                	odPdf.ACJ531(cSeriesColor[j].darker());
			               		int xBNSide[] = { YAxis, p.x, YAxis };
			               		// The triangle's height is |iValue| * cot(30°), about 1.732 times
			               		// the bar length.
			               		int yBNSide[] = { p.y, p.y, p.y - (int) (Math.abs(iValue) * (1 / Math.tan(degreesToRadians(30)))) };
			                	odPdf.pdfFillPolygon(xBNSide, yBNSide, 3);
								odPdf.ACJ531(cOutline);
			               		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 3);
	                        }
		                    else if (tWidth <= iBevelWidth)
		                    {
				            	odPdf.ACJ529(cSeriesColor[j].darker());
				            	odPdf.ACJ531(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, YAxis + tWidth, YAxis, YAxis };
				           		int yBNSide[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), Top, p.y };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.ACJ531(cOutline);

			               		odPdf.ACJ517(p.x,  p.y - 3, p.x + iBevelWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();

			               		odPdf.ACJ517(p.x + iBevelWidth, (int) (p.y -iBevelHeight - 3), YAxis + tWidth, (int) (p.y - iBevelHeight - 3));
    	        				odPdf.ACJ537();
		                    }
	                    }
	
	                   	// The bar is drawn from its left end with a positive width, whatever the
	                   	// sign of the value.
	                   	ACJ142(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
	                }
	            }
	        }
	    }
	    else if (bYAxisDrawnAtLeft) // no minus values
	    {
	        for (i = 0; i < nOfItems; i++)
	        {
	            for (j = nOfSeries - 1; j >= 0; j--)
	            {
					dEXTRACT = (double[]) AllData.elementAt(j);
	                // Values below the shown minimum have no bar and no value label.
	                if (dEXTRACT[i] < dMIN) // all below minimum shown as blank - normally wouldnt be configured
	                    continue;

	                // In the all-positive layout, lengths are measured from dMIN at the left wall
	                // rather than from zero.
	                int iValue = (int) ((dEXTRACT[i] - dMIN) / XScale * (w / nTotalDivisions));
	                if (iValue > 0)
	                    p.x = x;
	                else
	                    p.x = x + iValue;

	                p.y = (int) (Top + ((nOfItems - i - 1) * iWidthOfBar) + ((j + 0.75) * iWidthOfEach));

	                if (iValue >= 0)
	                {
	                    if ((p.x + iValue) > (x + w))
	                        iValue = (x + w) - p.x;

	                    ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
	                   	int xBTop[] = { p.x, p.x + iBevelWidth, p.x + iValue + iBevelWidth, p.x + iValue };
	                   	int yBTop[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), p.y };
	                	odPdf.ACJ529(cSeriesColor[j].darker());
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);
						
	                	odPdf.ACJ529(cSeriesColor[j].darker());
	               		int xBSide[] = { p.x + iValue + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + 1 };
	               		int yBSide[] = { (int) (p.y - 1), (int) (p.y - iBevelHeight), (int) (p.y + iWidthOfEach - iBevelHeight), (int) (p.y + iWidthOfEach - 1) };
	                	odPdf.pdfFillPolygon(xBSide, yBSide, 4);
	                }
	            }
	        }
	    }
	    else if (bYAxisDrawnAtRight) // no plus values
	    {
	        for (i = 0; i < nOfItems; i++)
	        {
	            for (j = nOfSeries - 1; j >= 0; j--)
	            {
					dEXTRACT = (double[]) AllData.elementAt(j);
	                if (dEXTRACT[i] > dMAX) //  all above maximum shown as blank - normally wouldnt be configured
	                	continue;

	                // In the all-negative layout, lengths are measured from dMAX at the right
	                // wall, so iValue is zero or negative.
	                int iValue = (int) ((dEXTRACT[i] - dMAX) / XScale * (w / nTotalDivisions));
	                if (iValue > 0)
	                    p.x = x + w;
	                else
	                    p.x = x + w + iValue;

	                p.y = (int) (Top + ((nOfItems - i - 1) * iWidthOfBar) + ((j + 0.75) * iWidthOfEach));


	                if (iValue < 0)
	                {
	                    if (p.x < x)
	                    {
	                        // A bar that runs past the left edge is clipped to the full axis
	                        // width.
	                        iValue = w;
	                        p.x = x;
	                    }

	                    int tWidth = (p.y - Top) > iBevelHeight ? 0 : (int) Math.floor((iBevelHeight - (p.y - Top)) * (1 / Math.tan(degreesToRadians(60))));
	                    if (Math.abs(iValue) > iBevelWidth)
                    	{
							if ((p.y - Top) >= iBevelHeight)
	                        {
		                    	odPdf.ACJ529(cSeriesColor[j].darker());
		                    	odPdf.ACJ531(cSeriesColor[j].darker());
		                   		int xBNSide[] = { p.x, p.x + iBevelWidth, x + w + tWidth, x + w };
			               		int yBNSide[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), p.y };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 4);
								odPdf.ACJ531(cOutline);

			               		odPdf.ACJ517(p.x,  p.y - 3, p.x + iBevelWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();

			               		odPdf.ACJ517(p.x + iBevelWidth, (int) (p.y -iBevelHeight - 3), x + w + tWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();
							}
	                        else
	                        {
				            	odPdf.ACJ529(cSeriesColor[j].darker());
				            	odPdf.ACJ531(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, x + w + tWidth, x + w, x + w };
				           		int yBNSide[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), Top, p.y };
				           		odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.ACJ531(cOutline);
				           		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 5);
							}
                    	}
	                    else
	                    {
		                    if ((p.y - Top) >= iBevelHeight)
	                        {
			                	odPdf.ACJ529(cSeriesColor[j].darker());
			                	odPdf.ACJ531(cSeriesColor[j].darker());
			               		int xBNSide[] = { x + w, p.x, x + w };
			               		int yBNSide[] = { p.y, p.y, p.y - (int) (Math.abs(iValue) * (1 / Math.tan(degreesToRadians(30)))) };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 3);
								odPdf.ACJ531(cOutline);
			               		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 3);
	                        }
		                    else if (tWidth <= iBevelWidth)
		                    {
				            	odPdf.ACJ529(cSeriesColor[j].darker());
				            	odPdf.ACJ531(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, x + w + tWidth, x + w, x + w };
				           		int yBNSide[] = { p.y, (int) (p.y - iBevelHeight), (int) (p.y - iBevelHeight), Top, p.y };
 								odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.ACJ531(cOutline);
								
			               		odPdf.ACJ517(p.x,  p.y - 3, p.x + iBevelWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();

			               		odPdf.ACJ517(p.x + iBevelWidth, (int) (p.y -iBevelHeight - 3), x + w + tWidth, (int) (p.y - iBevelHeight - 3));
	            				odPdf.ACJ537();
		                    }
	                    }

	                   	ACJ142(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
	                }
	            }
	        }
	    }
		
	    // Draw the little lines that go from the axis to the item names
	    iOldYAxis = YAxis;
	    if (!bYAxisDrawnInMiddle)
	    {
	        if (bYAxisDrawnAtLeft)
	            YAxis = x;
	        else if (bYAxisDrawnAtRight)
	            YAxis = x + w;
	    }

		for (i = 0; i < nOfItems; i++)
	    {
			odPdf.ACJ531(cOutline);
       		odPdf.ACJ517(YAxis, Top + i * iWidthOfBar, YAxis - 3, Top + i * iWidthOfBar);
  			odPdf.ACJ537();

		    if (bHorzText)
		    {
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5,
		            							 (Top) + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 2 - fRuler.getHeight() / 2,
		            							 sizeOfLabel, fRuler.getHeight());

				odPdf.ACJ536(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(),
							 chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0,
							 chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false,
							 64, chartInfo.getRulerFont());
	        }
		    else
		    {
	        	Rectangle rRuler = null;

				// Text size calculations
				int stringWidth = Math.round(fRuler.stringWidth(sXLabel[i]));
				int stringHeight = Math.round(fRuler.getHeight());

                // Since all bars are of equal size we only worry about width of bar.
                // Draw text vertically
                if (iWidthOfBar > stringWidth) // there is room for vertical text for labels
                {
	            	rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4,
            							   (Top) + Math.round((nOfItems - (i + 1)) * iWidthOfBar) + 5 + Math.round((iWidthOfBar - stringWidth) / 2),
										   stringHeight + 3, Math.round(fRuler.stringWidth(sXLabel[i])));

					odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
				}
				else	// no room for the full label, so limit it to the bar width
				{
	            	rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4,
            							   (Top) + Math.round((nOfItems - (i + 1)) * iWidthOfBar) + 4,
										   stringHeight + 3, iWidthOfBar - 2);

					odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
				}
			}
		}

	    YAxis = iOldYAxis;
	    if (bShowValues)
	    {
	        if (bYAxisDrawnInMiddle)
	        {
	            for (j = 0; j < nOfSeries; j++) 
	            {
	                dEXTRACT = (double[]) AllData.elementAt(j);
	                for (i = 0; i < nOfItems; i++) 
	                {
	                    // Value labels walk the items in reverse, so that i counts bands from the
	                    // top, matching the bar placement at nOfItems - i - 1. Because of the
	                    // divisibility step above, i * (h - y) / nOfItems equals i * iWidthOfBar.
	                    int iValue = (int) (dEXTRACT[nOfItems - i - 1] / XScale * (w / nTotalDivisions));
	                    sTEMP = dfValue.format(dEXTRACT[nOfItems - i - 1]);

	                    if (iValue >= 0)
	                    {
	                        if ((YAxis + iValue) > (x + w))
	                            p.x = x + w + 5;
	                        else
	                            p.x = YAxis + iValue + 5;
	                    }
	                    else
	                    {
	                        if ((YAxis + iValue) < x)
	                            p.x = x - fValue.stringWidth(sTEMP) - 5;
	                        else
	                            p.x = YAxis + iValue - fValue.stringWidth(sTEMP) - 5;
	                    }

	                    p.y = (int) (Top + i * (h - y) / nOfItems + (j + 0.75) * iWidthOfEach - fValue.getHeight() / 2);

	                	Rectangle rValue = new Rectangle(p.x, p.y + iWidthOfEach / 2, fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
	                	odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
	                	 		     chartInfo.getValueFont().GetForeground(), 0,
					 				 chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96,
									 chartInfo.getValueFont());
	            	}
	        	}
			}
			else if (bYAxisDrawnAtLeft)
	        {
	            for (j = 0; j < nOfSeries; j++) 
	            {
	                dEXTRACT = (double[]) AllData.elementAt(j);
	                for (i = 0; i < nOfItems; i++) 
	                {
	                    if (dEXTRACT[nOfItems - i - 1] < dMIN)
	                        continue;

						int iValue = (int) ((dEXTRACT[nOfItems - i - 1] - dMIN) / XScale * (w / nTotalDivisions));
	                    sTEMP = dfValue.format(dEXTRACT[nOfItems - i - 1]);

	                    if (iValue >= 0)
	                    {
	                        if ((x + iValue) > (x + w))
	                            p.x = x + w + 5;
	                        else
	                            p.x = x + iValue + 5;
	                    }

                    	// A value exactly at dMIN has a zero-length bar, so its label sits just
                    	// inside the left wall.
                    	if (dEXTRACT[nOfItems - i - 1] == dMIN)
                        	p.x = x + 5;

	                    p.y = (int) (Top + i * (h - y) / nOfItems + (j + 0.75) * iWidthOfEach - fValue.getHeight() / 2);

	                	Rectangle rValue = new Rectangle(p.x, p.y + iWidthOfEach / 2, fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
	                	odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
	                	 		     chartInfo.getValueFont().GetForeground(), 0,
					 				 chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, 
									 chartInfo.getValueFont());
	                }
	            }
	        }
	        else if (bYAxisDrawnAtRight)
	        {
	            for (j = 0; j < nOfSeries; j++) 
	            {
					dEXTRACT = (double[]) AllData.elementAt(j);
	                for (i = 0; i < nOfItems; i++) 
	                {
	                    if (dEXTRACT[nOfItems - i - 1] > dMAX) 
	                        continue;

	                    int iValue = (int) ((dEXTRACT[nOfItems - i - 1] - dMAX) / XScale * (w / nTotalDivisions));
	                    sTEMP = dfValue.format(dEXTRACT[nOfItems - i - 1]);

	                    if (iValue < 0)
	                    {
	                        if ((x + w + iValue) < x)
	                            p.x = x - fValue.stringWidth(sTEMP) - 5;
	                        else
	                            p.x = x + w + iValue - fValue.stringWidth(sTEMP) - 5;
	                    }

	                    // A value exactly at dMAX has a zero-length bar, so its label sits just
	                    // inside the right wall, measured by its own text width.
	                    if (dEXTRACT[nOfItems - i - 1] == dMAX)
	                        p.x = x + w - fValue.stringWidth(sTEMP) - 5;

	                    p.y = (int) (Top + i * (h - y) / nOfItems + (j + 0.75) * iWidthOfEach - fValue.getHeight() / 2);

	                	Rectangle rValue = new Rectangle(p.x, p.y + iWidthOfEach / 2, fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
	                	odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
	                	 		     chartInfo.getValueFont().GetForeground(), 0,
					 				 chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, 
									 chartInfo.getValueFont());
					}
	            }
	        }
	    }

	    // Check if the caption for the series has to be included
	    if (!bShowLegend)
	    {
			odPdf.ACJ526();
	        return;
	    }

		odPdf.ACJ527();
	    odPdf.ACJ531(cOutline);

		// The legend background falls back to white when the legend font has none.
		odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The legend box sits just right of the plot and its bevel. Its width is right - 18, and
		// the second rectangle is drawn one point narrower.
		odPdf.ACJ525(x + w + iBevelWidth + 2, (int) (Top), right - 18, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.ACJ513();

		odPdf.ACJ525(x + w + iBevelWidth + 2, (int) (Top), right - 18 - 1, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.ACJ506();

		odPdf.ACJ522();
	  	for (j = 0; j < nOfSeries; j ++)
	   	{
   			// The colour swatch is 20 wide and half a legend line high, one per series row.
   			odPdf.ACJ536(null, new Rectangle(x + w + iBevelWidth + 7, (int) (Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2), 20, fLegend.getHeight() / 2), cSeriesColor[j], cSeriesColor[j], cOutline, 3, 0, false, false, 96, null);

   			odPdf.ACJ536(sSeries[j], new Rectangle(x + w + iBevelWidth + 30, (int) (Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3), Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()),
						 		 		  chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, 
						 		 		  (chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white), 
						 		 		  0, 0, false, false, 1, chartInfo.getLegendFont());
		}

	    // End the background rectangle containing series value and color
		odPdf.ACJ526();

		// Show the zero point by drawning a little line
		odPdf.ACJ531(cOutline);
		// Draw the zero line over the bars, using the restored YAxis.
		odPdf.ACJ517(YAxis, (int) (Top + (h - y)), YAxis, Top);
		odPdf.ACJ537();

	    // End the background rectangle
	    odPdf.ACJ526();
	    return;
	}
}
