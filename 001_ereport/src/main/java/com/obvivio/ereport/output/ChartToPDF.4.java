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

public class ChartToPDF
{
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;

	PDFFont fCaption = null;

	PDFFont fRuler = null;

	PDFFont fValue = null;

	PDFFont fTitle = null;

	PDFFont fLegend = null;

	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);

	DecimalFormat dfValue = new DecimalFormat(sdfValue);

	private ChartInfo chartInfo = null;

	Color cGridColor = Color.lightGray;

	Color cOutline = Color.black;

	Color cChartBkColor = new Color(255, 255, 224);

	Color cBkColor = Color.white;

	/**
	 * Must hold one colour per series.
	 */
	Color[] cSeriesColor = null;

	OD_PDF odPdf = null;

	String sXCaption = "Months";

	String sYCaption = "Volume";

	String[] sXLabel = null;

	String sTitle = "ECS - Sales For 1997";

	String[] sSeries = null;

	boolean bXGridLines = true;

	boolean bShowLegend = true;

	boolean bShowValues = true;

	boolean bTitle = true;

	boolean bCaptions = true;

	boolean bHorzText = false;

	boolean sAddOutline = false;

	/**
	 * Holds one double[] per series, each with nOfItems values.
	 */
	Vector AllData = new Vector<>(0);

	int nOfItems = 0;

	int nOfSeries = 1;

	int sizeOfLabel = 20;

	double dUserDefScale = 0.0;

	double dUserDefMinValue = 0.0;

	double dUserDefMaxValue = 0.0;

	/**
	 * Draws a horizontal comparison bar chart into r, with items stacked top to bottom and values
	 * along the horizontal axis. When the range or the area does not fit, a message is drawn in
	 * place of the chart.
	 */
	public void D2drawHorzComparisonHistogram( Rectangle r ) throws Exception
	{
		// With no items a message replaces the chart. This also keeps later divisions by nOfItems
		// away from zero.
		if (nOfItems <= 0)
		{
			showNoDataMsg(r);
			return;
		}

		/*
		 * This boolean variables tells whether an user defined scale is supplied or we have to do the calculation for it.
		 */

		boolean bUserDefinedMinValue = false, bUserDefinedMaxValue = false, bUserDefinedScaleValue = true;

		// NaN marks a user value as not supplied. Any other value, zero included, counts as given.
		if (!Double.isNaN(dUserDefMinValue))
		{
			bUserDefinedMinValue = true;
		}
		if (!Double.isNaN(dUserDefMaxValue))
		{
			bUserDefinedMaxValue = true;
		}
		if (Double.isNaN(dUserDefScale))
		{
			bUserDefinedScaleValue = false;
		}

		/*
		 * This flag tells whether the Y axis is somewhere in middle or at the extreme left of the chart or at the extreme right of the chart.
		 */

		boolean bYAxisDrawnAtLeft = false, bYAxisDrawnAtRight = false, bYAxisDrawnInMiddle = false;

		setMaxLabelSize();

		odPdf.ACJ527();

		odPdf.ACJ531(cOutline); // draw all the initial chart stuff with the outline pen

		// fill the background
		if (cBkColor != null)
		{
			odPdf.ACJ529(cBkColor);
			odPdf.ACJ525(r.x, r.y, r.width, r.height);
			odPdf.ACJ506();
			if (sAddOutline)
			{
				odPdf.ACJ513();
			}
			else
			{
				odPdf.pdfFillWithoutOutline();
			}
		}
		else
		{
			if (sAddOutline)
			{
				odPdf.ACJ525(r.x, r.y, r.width, r.height);
			}
			odPdf.ACJ537();
		}

		boolean foundAxis = false;
		double XScale = 0.0;
		int x = 0, y = 0, h = 0, w = 0, right, YAxis = 0, Top = r.y + (bTitle ? fTitle.getHeight() + 5 : 5); // top Title

		if (bShowLegend) // Calculate space for legend
		{
			// Legend width is three quarters of the widest series name plus 45. Example: a widest
			// name of 80 gives 60 + 45 = 105. sSeries must hold nOfSeries names, at least one.
			x = fLegend.stringWidth(sSeries[0]);
			for (int j = 0; j < nOfSeries; j++)
			{
				int wS = fLegend.stringWidth(sSeries[j]);
				if (wS > x)
				{
					x = wS; // max length of legend
				}
			}
			right = (int) Math.round(x * 0.75);
			right += 45;
		}
		else
		{
			right = 25;
		}

		w = r.width - right;

		/*
		 * Initialization of local variables ends here.
		 */

		/*
		 * Find the maximum and minimum values over all series.
		 */
		double[] dEXTRACT = new double[nOfItems];

		// Both extremes are seeded from the first value of the first series, so AllData must hold
		// at least one series.
		double dMaxValue = ((double[]) AllData.elementAt(0))[0], dMinValue = ((double[]) AllData.elementAt(0))[0];

		for (int j = 0; j < nOfSeries; j++)
		{
			dEXTRACT = (double[]) AllData.elementAt(j);
			// Every series must hold exactly nOfItems values. Otherwise this throws with the
			// expected count, the 1-based series number and the actual length.
			if (dEXTRACT.length != nOfItems)
			{
				MessageFormat mf = new MessageFormat(RM.getString(148));
				throw new RuntimeException(mf.format(new Object[] {
						new Integer(nOfItems), new Integer(j + 1), new Integer(dEXTRACT.length)
				}));
			}
			for (int i = 0; i < nOfItems; i++)
			{
				if (dMaxValue < dEXTRACT[i])
				{
					dMaxValue = dEXTRACT[i];
				}
				if (dMinValue > dEXTRACT[i])
				{
					dMinValue = dEXTRACT[i];
				}
			}
		}

		y = bCaptions ? fCaption.getHeight() + fRuler.getHeight() + 5 : fRuler.getHeight() + 5; // bottom caption + label for bar

		h = r.height - (bTitle ? fTitle.getHeight() + 5 : 5) - 3;

		if (bUserDefinedScaleValue)
		{
			XScale = dUserDefScale;
		}
		else
		{
			/*
			 * This part calculates the scale and starting value for purely automatic charts.
			 */

			int iTEMP;
			// The automatic scale is the power of ten at or below the larger of max and -min.
			// Example: max 3500 and min -200 give log10 3.54, truncated to 3, so the scale is
			// 1000. A max of 0.5 truncates to 0, so the scale is 1.
			if (dMaxValue > -dMinValue)
			{
				iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
			}
			else
			{
				iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));
			}
			XScale = Math.pow(10, iTEMP);
		}
		if (bUserDefinedMaxValue)
		{
			dMaxValue = dUserDefMaxValue;
		}

		double dTempValue, dMAX = 0, dMIN = 0;

		if (bUserDefinedMaxValue)
		{
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}
		else
		{
			// Next multiple of the scale strictly above the maximum. Example: 3500 with scale 1000
			// gives 3000 + 1000 = 4000, and an exact 3000 also gives 4000. The int cast truncates
			// toward zero, so -2500 gives -1000.
			dMAX = (int) (dMaxValue / XScale) * XScale + XScale; // = max
		}

		// A negative automatic maximum is raised to zero so the range reaches zero.
		if (dMAX < 0 && !bUserDefinedMaxValue)
		{
			dMAX = 0;
		}

		if (bUserDefinedMinValue)
		{
			dMinValue = dUserDefMinValue;
		}

		dMIN = dMinValue;

		// Reject user defined max and min values that do not fit together
		if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.ACJ536(RM.getString(362), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			odPdf.ACJ526();
			return;
		}
		else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue)
		{
			odPdf.ACJ536(MessageFormat.format(RM.getString(364), new Object[] {
				new Double(dMaxValue)
			}), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
			odPdf.ACJ526();
			return;
		}
		else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.ACJ536(MessageFormat.format(RM.getString(363), new Object[] {
				new Double(dMIN)
			}), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
			odPdf.ACJ526();
			return;
		}

		// Step down from dMAX one scale unit at a time until at or below dMIN, so the lower bound
		// lands on the grid. Example: dMAX 4000, scale 1000 and minimum -200 give 3000, 2000,
		// 1000, 0, then -1000. XScale must be positive here or the loop never ends.
		for (dTempValue = dMAX; !(dTempValue <= dMIN); dTempValue -= XScale)
		{
			;
		}

		dMIN = dTempValue;

		// Automatic charts start at zero when every value is positive. A user minimum is kept as
		// given.
		if (dMIN > 0 && !bUserDefinedMinValue)
		{
			dMIN = 0;
		}

		int nTotalDivisions = (int) ((dMAX - dMIN) / XScale);
		String sTEMP = null;
		// Now for the purposes of calculating dimensions of the rectangle
		if (dMAX > -dMIN)
		{
			sTEMP = dfRuler.format(-dMAX);
		}
		else
		{
			sTEMP = dfRuler.format(dMIN);
		}
		// The plot starts 10 in from r, then shifts right past the caption, past the ruler when no
		// value is negative, and past horizontal item labels. w shrinks by the same amounts.
		x = r.x + 10;
		w = r.width - right - (x - r.x);
		x += bCaptions ? fCaption.getHeight() : 0;
		w -= bCaptions ? fCaption.getHeight() : 0;
		if (dMinValue >= 0)
		{
			x += fRuler.getHeight();
			w -= fRuler.getHeight();
		}
		if (bHorzText)
		{
			x += sizeOfLabel;
			w -= sizeOfLabel;
		}
		if (h < 0)
		{
			h = 0;
		}
		if (y < 0)
		{
			y = 0;
		}
		/*
		 * Check that the chart area is large enough for the rulers and the labels.
		 */
		if (fRuler.getHeight() > w)
		{
			odPdf.ACJ536(RM.getString(366), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			odPdf.ACJ526();
			return;
		}
		if ((fRuler.stringWidth(sTEMP) * nOfItems) > (h - y))
		{
			odPdf.ACJ536(RM.getString(365), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			odPdf.ACJ526();
			return;
		}
		// A user scale is never enlarged by the loop below, so the chart is refused when its ruler
		// labels cannot fit.
		if (bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions + 1) > (h - y))
		{
			odPdf.ACJ536(RM.getString(368), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
			odPdf.ACJ526();
			return;
		}

		/*
		 * Enlarge the scale until the ruler labels fit.
		 */
		while (fRuler.getHeight() * (nTotalDivisions + 1) > (h - y))
		{
			/* so changing the values of xscale */
			if (nTotalDivisions % 2 == 0)
			{
				XScale *= 2;
			}
			else
			{
				XScale *= 2.5;
			}
			if (bUserDefinedMaxValue)
			{
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			}
			else
			{
				dMAX = (int) (dMaxValue / XScale) * XScale + XScale; // = max
			}
			if (dMAX < 0 && !bUserDefinedMaxValue)
			{
				dMAX = 0;
			}
			dMIN = dMinValue;
			for (dTempValue = dMAX; !(dTempValue <= dMIN); dTempValue -= XScale)
			{
				;
			}
			dMIN = dTempValue;
			if (dMIN > 0 && !bUserDefinedMinValue)
			{
				dMIN = 0;
			}
			nTotalDivisions = (int) ((dMAX - dMIN) / XScale);
		}
		// Zero divisions would divide by zero in the alignment and the division size below, so
		// fall back to six unit divisions from -3 to 3.
		if (nTotalDivisions == 0)
		{
			nTotalDivisions = 6;
			dMAX = 3.0;
			dMIN = -3.0;
			XScale = 1;
		}
		/*
		 * Now we have the x and y values of the origin and the divisions on both axes. Drawing of the chart can start.
		 */

		// Align the plot area to whole bar and division sizes.

		while (((h - y) % nOfItems) != 0)
		{
			y++;
		}
		// Shrink the width and move x by the same amount, keeping the right edge, until each
		// division is a whole number of pixels. Example: 503 with 5 divisions becomes 500, and x
		// moves by 3.
		while ((w % nTotalDivisions) != 0)
		{
			w--;
			x++;
		}

		int iWidthOfBar = ((h - y) / nOfItems);
		// Each series bar is the band split over nOfSeries + 1.5, and the remainder is gap.
		// Example: a band of 50 with two series gives 50 / 3.5, truncated to 14.
		int iWidthOfEach = (int) ((float) iWidthOfBar / (float) (nOfSeries + 1.5));

		int iDivSize = w / nTotalDivisions;

		odPdf.ACJ536(null, new Rectangle(x, Top, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, 0, 0, false, false, 0, null);
		odPdf.ACJ531(cOutline);
		odPdf.ACJ517(x, Top + (h - y), x + w, Top + (h - y)); // draw x axis
		odPdf.ACJ537();

		/*
		 * Drawing division lines for x and y axes
		 */

		double dTEMP = dMIN;
		for (int i = 0; i < (nTotalDivisions + 1); i++)
		{
			sTEMP = dfRuler.format(dTEMP);

			if (bXGridLines) // draw gridlines
			{
				odPdf.ACJ532(3); // interior // erase inside
				odPdf.ACJ522(); // fill
				odPdf.ACJ531(cGridColor);
				odPdf.ACJ517(x + i * (w / nTotalDivisions), Top + (h - y), x + i * (w / nTotalDivisions), Top);
				odPdf.ACJ537();
				odPdf.ACJ517(x + i * (w / nTotalDivisions), Top + (h - y), x + i * (w / nTotalDivisions), Top + (h - y));
				odPdf.ACJ537();
			}
			if (chartInfo.showXTextVert())
			{
				odPdf.ACJ532(0);
				int x1 = x + i * iDivSize;
				int iLabelHeight = r.y + r.height - (Top + (h - y)) - fCaption.getHeight();
				if (iLabelHeight > fRuler.stringWidth(sTEMP))
				{
					Rectangle rRuler = new Rectangle(x1 - (fRuler.getHeight() / 2), Top + (h - y) + 5, fRuler.getHeight() + 3, iLabelHeight);
					odPdf.pdfPlaceVerticalText(sTEMP, rRuler, 18, chartInfo.getRulerFont());
				}
				else
				{
					Rectangle rRuler = new Rectangle(x1 - (fRuler.getHeight() / 2), Top + (h - y) + 5, fRuler.getHeight() + 3, iLabelHeight - 6);
					odPdf.pdfPlaceVerticalText(sTEMP, rRuler, chartInfo.getRulerFont());
				}

			}
			else
			{
				int x1 = x + i * iDivSize;
				int w1 = fRuler.stringWidth(sTEMP);
				Rectangle rRuler = new Rectangle(x1, Top + (h - y) + (fRuler.getHeight() / 2), w1, fRuler.getHeight());

				odPdf.ACJ536(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont()
						.GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
			}

			odPdf.ACJ533(3);
			odPdf.ACJ522();
			odPdf.ACJ531(cOutline);

			odPdf.ACJ517(x + i * iDivSize, Top + (h - y), x + i * iDivSize, Top + (h - y) + 3);

			odPdf.ACJ537();

			/*
			 * Now we have to find out whether the Y axis is in middle or if it is somewhere to the left or right or just on one of the leftmost or rightmost lines of the chart.
			 */
			if (dTEMP >= 0 && !foundAxis)
			{
				foundAxis = true;
				if (dTEMP == 0)
				{
					YAxis = x + i * (w / nTotalDivisions);
				}
				else
				{
					/*
					 * In case of continuous axes with histogram it is possible that the Y axis does not start from the beginning and is drawn a bit further on the right side. But for this axis this calculation is not required as the Y axis will always be on one of the vertical lines.
					 */

					YAxis = x + (int) ((i - 1) * (w / nTotalDivisions) + Math.abs(dTEMP - XScale) / XScale * (w / nTotalDivisions));

				}
			}
			dTEMP += XScale;
		}

		// With no non-negative tick, dMIN becomes the value of the last tick drawn.
		if (!foundAxis)
		{
			dMIN = dTEMP - XScale;
		}

		// draw y axis
		odPdf.ACJ532(0);
		odPdf.ACJ522();
		odPdf.ACJ531(cOutline);
		// An all-negative range puts the axis at the right edge, a range starting above zero puts
		// it at the left edge, and any other range puts it at YAxis. The flag set here steers the
		// bar and value drawing below.
		if (dMAX < 0)
		{
			odPdf.ACJ517(x + w, Top + (h - y), x + w, Top);
			bYAxisDrawnAtRight = true;
		}
		else if (dMIN > 0)
		{
			odPdf.ACJ517(x, Top + h - y, x, Top);
			bYAxisDrawnAtLeft = true;
		}
		else
		{
			odPdf.ACJ517(YAxis, Top + (h - y), YAxis, Top);
			bYAxisDrawnInMiddle = true;
		}
		odPdf.ACJ537();

		// Item gridlines start from the edge when the axis is at a side. YAxis is restored
		// afterwards because the middle case uses the computed position.
		int iOldYAxis = YAxis;

		if (bYAxisDrawnAtLeft)
		{
			YAxis = x;
		}
		else if (bYAxisDrawnAtRight)
		{
			YAxis = x + w;
		}

		if (bXGridLines) // lines for vertical bar
		{
			for (int i = 0; i < nOfItems; i++)
			{
				if (i > 0)
				{
					odPdf.ACJ532(3); // interior // erase inside
					odPdf.ACJ522(); // fill
					odPdf.ACJ531(Color.lightGray);

					odPdf.ACJ517(YAxis, Top + (i * iWidthOfBar), x + w, Top + (i * iWidthOfBar));
					odPdf.ACJ537();

					if (YAxis != x)
					{
						odPdf.ACJ517(YAxis, Top + (i * iWidthOfBar), x, Top + (i * iWidthOfBar));
						odPdf.ACJ537();
					}
				}
			}
		}

		YAxis = iOldYAxis;

		odPdf.ACJ532(0); // Opaque the erased inside
		odPdf.ACJ522(); // End Fill

		if (bTitle)
		{
			Rectangle rTitle = new Rectangle(0, 0, 0, 0);

			centreTitle(sTitle, fTitle, rTitle, r, x, w);

			odPdf.ACJ536(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(),
					0, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, 64, chartInfo.getTitleFont());

		}

		/*
		 * And last but not least, place the two captions
		 */
		if (bCaptions)
		{
			int w1 = fCaption.stringWidth(sYCaption) + 5;
			int x1 = x + ((w - w1) / 2);
			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());

			odPdf.ACJ536(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont()
					.GetForeground(), 0, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, 64, chartInfo.getCaptionFont());

			rCaption = new Rectangle(r.x + 1, Top + ((h - y) / 2) - fCaption.stringWidth(sXCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sXCaption));
			odPdf.pdfPlaceVerticalText(sXCaption, rCaption, chartInfo.getCaptionFont());
		}

		Point p = new Point(0, 0);
		for (int j = nOfSeries - 1; j >= 0; j--)
		{
			if (bYAxisDrawnInMiddle)
			{
				dEXTRACT = (double[]) AllData.elementAt(j);
				for (int i = 0; i < nOfItems; i++)
				{
					// Bar length in pixels is value / scale times the integer division width.
					int iValue = (int) ((dEXTRACT[i] / XScale) * (w / nTotalDivisions));
					if (iValue > 0)
					{
						p.x = YAxis;
					}
					else
					{
						p.x = YAxis + iValue; // for negative value start from extreme left
					}
					// Item 0 sits in the bottom band, and series j starts j + 0.75 bar widths into
					// the band. Example: with 4 items, band 50 and bar 14, item 0 of series 1
					// starts at Top + 174 (150 + 24.5, truncated).
					p.y = (int) (Top + ((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfEach * (j + 0.75)));

					if (iValue >= 0)
					{
						if (p.x + iValue > x + w) // paint should not come beyond the chart boundary
						{
							iValue = x + w - p.x;
						}
						ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
					}
					else
					{
						// A negative bar reaching past the left edge is cut to the span from the
						// left edge to the axis.
						if (p.x < x) // paint should not come behind the chart boundary
						{
							iValue = YAxis - x;
							p.x = x;
						}
						ACJ142(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
					}
				}
			}
			else if (bYAxisDrawnAtLeft)
			{
				dEXTRACT = (double[]) AllData.elementAt(j);
				for (int i = 0; i < nOfItems; i++)
				{
					// With the axis at the left, values below the lower bound get no bar.
					if (dEXTRACT[i] < dMIN) // Do not have to draw anything then
					{
						continue;
					}
					int iValue = (int) (((dEXTRACT[i] - dMIN) / XScale) * (w / nTotalDivisions));
					if (iValue > 0)
					{
						p.x = x;
					}
					p.y = (int) (Top + ((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfEach * (j + 0.75)));

					if (iValue >= 0)
					{
						if (p.x + iValue > x + w) // paint should not come beyond the chart boundary
						{
							iValue = x + w - p.x;
						}
						ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
					}
				}
			}
			else if (bYAxisDrawnAtRight)
			{
				dEXTRACT = (double[]) AllData.elementAt(j);
				for (int i = 0; i < nOfItems; i++)
				{
					// With the axis at the right, values at or above dMAX are skipped, so only
					// bars extending left from the right edge are drawn.
					if (dEXTRACT[i] >= dMAX) // Do not have to draw anything then
					{
						continue;
					}

					int iValue = (int) (((dEXTRACT[i] - dMAX) / XScale) * (w / nTotalDivisions));
					if (iValue > 0)
					{
						p.x = x + w;
					}
					else
					{
						p.x = x + w + iValue; // for negative value start left of the right edge
					}
					p.y = (int) (Top + ((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfEach * (j + 0.75)));

					if (iValue < 0)
					{
						if (p.x < x) // paint should not come behind the chart boundary
						{
							iValue = w;
							p.x = x;
						}
						ACJ142(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
					}
				}
			}
		}

		iOldYAxis = YAxis;

		if (bYAxisDrawnAtLeft)
		{
			YAxis = x;
		}
		else if (bYAxisDrawnAtRight)
		{
			YAxis = x + w;
		}

		for (int i = 0; i < nOfItems; i++)
		{
			odPdf.ACJ531(cOutline);
			odPdf.ACJ517(YAxis, Top + (i * iWidthOfBar), YAxis - 3, Top + (i * iWidthOfBar));
			odPdf.ACJ537();
			if (bHorzText)
			{
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + ((((nOfItems) - i) - 1) * iWidthOfBar) + (iWidthOfBar / 2) - (fRuler.getHeight() / 2),
						sizeOfLabel, fRuler.getHeight());
				odPdf.ACJ536(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont()
						.GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
			}
			else
			{
				Rectangle rRuler = null;
				int stringWidth = Math.round(fRuler.stringWidth(sXLabel[i]));
				int stringHeight = Math.round(fRuler.getHeight());
				// A label shorter than the band is centred in it. A longer one gets the band
				// height less 2.
				if (iWidthOfBar > stringWidth)
				{
					rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4, Top + Math.round(((nOfItems - (i + 1)) * iWidthOfBar)) + 5
							+ Math.round((iWidthOfBar - stringWidth) / 2), stringHeight + 3, Math.round(fRuler.stringWidth(sXLabel[i])));
					odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());

				}
				else
				{
					rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4, Top + Math.round(((nOfItems - (i + 1)) * iWidthOfBar)) + 4, stringHeight + 3,
							iWidthOfBar - 2);
					odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());

				}

			}
		}

		YAxis = iOldYAxis;

		if (bShowValues)
		{
			if (bYAxisDrawnInMiddle)
			{
				for (int j = 0; j < nOfSeries; j++)
				{
					dEXTRACT = (double[]) AllData.elementAt(j);
					for (int i = 0; i < nOfItems; i++)
					{
						// Row i, counted from the top, shows item nOfItems - i - 1, matching the
						// bars. Because the height was aligned, i * (h - y) / nOfItems equals i *
						// iWidthOfBar.
						int iValue = (int) ((dEXTRACT[(nOfItems - i - 1)] / XScale) * (w / nTotalDivisions));
						sTEMP = dfValue.format(dEXTRACT[(nOfItems - i - 1)]);

						if (iValue >= 0)
						{
							if (YAxis + iValue > x + w) // paint should not come beyond the chart boundary
							{
								p.x = x + w + 5;
							}
							else
							{
								p.x = YAxis + iValue + 5;
							}
						}
						else
						{
							if (YAxis + iValue < x) // paint should not come beyond the chart boundary
							{
								p.x = x - fValue.stringWidth(sTEMP) - 5;
							}
							else
							{
								p.x = YAxis + iValue - fValue.stringWidth(sTEMP) - 5;
							}
						}
						p.y = (int) (Top + (i * (h - y) / nOfItems) + ((j + 0.75) * iWidthOfEach) - fValue.getHeight() / 2);

						Rectangle rValue = new Rectangle(p.x, p.y + (iWidthOfEach / 2), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());

						odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont()
								.GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
					}
				}
			}
			else if (bYAxisDrawnAtLeft)
			{
				for (int j = 0; j < nOfSeries; j++)
				{
					dEXTRACT = (double[]) AllData.elementAt(j);
					for (int i = 0; i < nOfItems; i++)
					{
						if (dEXTRACT[(nOfItems - i - 1)] < dMIN) // Do not have to draw anything then
						{
							continue;
						}
						int iValue = (int) (((dEXTRACT[(nOfItems - i - 1)] - dMIN) / XScale) * (w / nTotalDivisions));
						sTEMP = dfValue.format(dEXTRACT[(nOfItems - i - 1)]);
						if (iValue >= 0)
						{
							if (x + iValue > x + w) // paint should not come beyond the chart boundary
							{
								p.x = x + w + 5;
							}
							else
							{
								p.x = x + iValue + 5;
							}
						}

						// A value equal to the lower bound gets its label at the left edge.
						if (dEXTRACT[(nOfItems - i - 1)] == dMIN)
						{
							p.x = x + 5;
						}

						p.y = (int) (Top + (i * (h - y) / nOfItems) + ((j + 0.75) * iWidthOfEach) - fValue.getHeight() / 2);

						Rectangle rValue = new Rectangle(p.x, p.y + (iWidthOfEach / 2), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());

						odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont()
								.GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
					}
				}
			}
			else if (bYAxisDrawnAtRight)
			{
				for (int j = 0; j < nOfSeries; j++)
				{
					dEXTRACT = (double[]) AllData.elementAt(j);
					for (int i = 0; i < nOfItems; i++)
					{
						if (dEXTRACT[(nOfItems - i - 1)] > dMAX) // Do not have to draw anything then
						{
							continue;
						}
						int iValue = (int) (((dEXTRACT[(nOfItems - i - 1)] - dMAX) / XScale) * (w / nTotalDivisions));
						sTEMP = dfValue.format(dEXTRACT[(nOfItems - i - 1)]);

						if (iValue < 0)
						{
							if (x + w + iValue < x) // paint should not come beyond the chart boundary
							{
								p.x = x - fValue.stringWidth(sTEMP) - 5;
							}
							else
							{
								p.x = x + w + iValue - fValue.stringWidth(sTEMP) - 5;
							}
						}
						// A value equal to the upper bound gets its label just inside the right
						// edge.
						if (dEXTRACT[(nOfItems - i - 1)] == dMAX)
						{
							p.x = x + w - fValue.stringWidth(sTEMP) - 5;
						}
						p.y = (int) (Top + (i * (h - y) / nOfItems) + ((j + 0.75) * iWidthOfEach) - fValue.getHeight() / 2);

						Rectangle rValue = new Rectangle(p.x, p.y + (iWidthOfEach / 2), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());

						odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont()
								.GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
					}
				}
			}
		}

		// Every exit after the opening ACJ527 call makes one ACJ526 call. The legend path makes a
		// second ACJ527 call, so it ends with two.
		if (!bShowLegend)
		{
			odPdf.ACJ526();
			return;
		}

		/*
		 * And last but not least, place the legend
		 */

		// draw series labels in a box with the outline pen
		odPdf.ACJ530(chartInfo.getLegendFont());
		odPdf.ACJ527();
		odPdf.ACJ531(cOutline);
		odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The legend box sits 5 right of the plot. It is right - 10 wide and 10 plus one legend
		// line per series high.
		odPdf.ACJ525(x + w + 5, Top, right - 10, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.ACJ513(); // fill and outline
		odPdf.ACJ525(x + w + 5, Top, (right - 10) - 1, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.ACJ506();
		odPdf.ACJ522();
		for (int j = 0; j < nOfSeries; j++)
		{
			odPdf.ACJ531(cSeriesColor[j]);

			// Each swatch is 20 wide and half a legend line high, and the series name follows 25
			// further right.
			odPdf.ACJ536(null, new Rectangle(x + w + 10, Top + ((j + 1) * fLegend.getHeight())
					- (fLegend.getHeight() / 2), 20, fLegend.getHeight() / 2), cSeriesColor[j], cSeriesColor[j], cOutline, 3, 0, false, false, 96, null);

			odPdf.ACJ536(sSeries[j], new Rectangle(x + w + 35, Top + ((j + 1) * fLegend.getHeight())
					- (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()), chartInfo.getLegendFont()
					.GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, chartInfo
					.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, 0, 0, false, false, 1, chartInfo.getLegendFont());
		}

		odPdf.ACJ526();
		odPdf.ACJ526();
	}

}
