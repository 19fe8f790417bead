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
 * Draws a chart into odPdf from AllData, which holds one double[] per series with one entry per
 * item. odPdf, the fonts, chartInfo, sSeries, cSeriesColor and sXLabel must be set before drawing.
 */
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
	Color[] cSeriesColor = null;
	OD_PDF odPdf = null;
	String sXCaption = "Months"; //$NON-NLS-1$
	String sYCaption = "Volume"; //$NON-NLS-1$
	String[] sXLabel = null;
	String sTitle = "ECS - Sales For 1997"; //$NON-NLS-1$
	String[] sSeries = null;
	boolean bXGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bCaptions = true;
	boolean bHorzText = false;
	boolean sAddOutline = false;
	Vector AllData = new Vector(0);
	int nOfItems = 0;
	int nOfSeries = 1;
	int sizeOfLabel = 20;
	double dUserDefScale = 0d;
	double dUserDefMinValue = 0d;
	double dUserDefMaxValue = 0d;
	
	// --------------------------------------------------------------------------
	public void D2drawHorzStackedHistogram(Rectangle r) throws Exception
	{
		// With no items, only the no-data message is drawn. This return comes before ACJ527, so
		// nothing needs closing.
		if (nOfItems <= 0)
		{
			showNoDataMsg(r);
			return;
		}

		// A bound or scale counts as user-defined unless it is NaN, so the field defaults of 0
		// count as user-defined.
		boolean bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
		boolean bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
		boolean bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);
		boolean bYAxisDrawnAtLeft = false;
		boolean bYAxisDrawnAtRight = false;
		boolean bYAxisDrawnInMiddle = false;

		setMaxLabelSize();

		// Background card and outline
		
		odPdf.ACJ527();
		odPdf.ACJ531(cOutline);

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
			//defaultToTransparent
			if (sAddOutline)
			{
				odPdf.ACJ525(r.x, r.y, r.width, r.height);
			}
			odPdf.ACJ537();
		}
		boolean foundAxis = false;
		double XScale = 0;
		int x = 0, y = 0, h = 0, w = 0, right;
		int YAxis = 0;		// for when bYAxisDrawnInMiddle == true
		int Top;


		Top = r.y + (bTitle ? fTitle.getHeight() + 5 : 5);
		if (bShowLegend)
		{
			// The legend width is 75 percent of the widest series name plus 45, so an 80-pixel
			// name reserves 105 pixels. sSeries[0] is read first, so it must exist when the legend
			// is shown.
			x = fLegend.stringWidth(sSeries[0]);
			for (int j = 0; j < nOfSeries; j++)
			{
				int wS = fLegend.stringWidth(sSeries[j]);
				if (wS > x)
					x = wS;
			}
			right = (int) Math.round(x * 0.75);
			right += 45;
		}
		else
			right = 25;

		w = r.width - right;

		double[] dEXTRACT = new double[nOfItems];
		// The extremes are seeded from the first value of series 0, so AllData must hold at least
		// one series.
		double dMaxValue = ((double[]) AllData.elementAt(0))[0];
		double dMinValue = ((double[]) AllData.elementAt(0))[0];

		// The range comes from stacked totals, not single values. Positives and negatives of one
		// item are summed apart, so values 3, -2 and 5 give a top of 8 and a bottom of -2.
		for (int i = 0; i < nOfItems; i++)
		{
			double dUp = 0d, dDown = 0d;
			for (int j = 0; j < nOfSeries; j++)
			{
				dEXTRACT = (double[]) AllData.elementAt(j);
				// Every series must have exactly nOfItems values. Otherwise a RuntimeException is
				// thrown whose message gets the expected count, the 1-based series number and the
				// actual length.
				if (dEXTRACT.length != nOfItems)
				{
					MessageFormat mf = new MessageFormat(RM.getString(148));
					throw new RuntimeException(mf.format(new Object[]{
							new Integer(nOfItems), new Integer(j + 1),
							new Integer(dEXTRACT.length)}));
				}
				if (dEXTRACT[i] > 0)
					dUp += dEXTRACT[i];
				else
					dDown += dEXTRACT[i];
			}
			if (dMaxValue < dUp)
				dMaxValue = dUp;
			if (dMinValue > dDown)
				dMinValue = dDown;
		}

		// y is the strip reserved below the plot for ruler labels and the caption. The x set here
		// is replaced before use.
		if (bCaptions)
		{
			y = fRuler.getHeight() + fCaption.getHeight();
			if (dMinValue >= 0)
				x = fRuler.getHeight() + fCaption.getHeight();
			else
				x = fCaption.getHeight() + 5;
		}
		else
		{
			y = fRuler.getHeight();
			if (dMinValue >= 0)
				x = fRuler.getHeight();
			else
				x = 5;
		}

		h = r.height - (bTitle ? fTitle.getHeight() + 5 : 5) - 3;
		if (bUserDefinedScaleValue)
		{
			XScale = dUserDefScale;
		}
		else
		{
			int iTEMP;
			// The automatic scale is the power of ten at or below the larger stacked magnitude.
			// For example, 4500 gives a log10 of about 3.65, truncated to 3, so the scale is 1000.
			if (dMaxValue > -dMinValue)
				iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
			else
				// if dMinValue < 0
				iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));
			XScale = Math.pow(10, iTEMP);
		}

		// get max, round it up to be a multiple of scale
		double dMAX = 0d;

		if (bUserDefinedMaxValue)
		{
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}
		else
			dMAX = (int) (dMaxValue / XScale) * XScale + XScale;

		// reset high
		if (dMAX < 0)
		{
			// An automatic maximum below zero is raised to zero so the range includes zero.
			if (!bUserDefinedMaxValue)
				dMAX = 0;
		}
		if (bUserDefinedMinValue)
			dMinValue = dUserDefMinValue;

		// calculate a min axis value that is a multiple of the scale
		double dTempValue;

		double dMIN = dMinValue;

		if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			// Bounds that leave no range show a message in place of the chart and close the open
			// ACJ527 before returning.
			odPdf.ACJ536(RM.getString(362), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			odPdf.ACJ526();
			return;
		}
		else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue)
		{
			odPdf.ACJ536(MessageFormat.format(RM.getString(364), new Double(dMaxValue)), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
			odPdf.ACJ526();
			return;
		}
		else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.ACJ536(MessageFormat.format(RM.getString(363), new Double(dMIN)), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
			odPdf.ACJ526();
			return;
		}
		else
		{
			// Step down from dMAX until at or below the data minimum, so dMIN lies on the same
			// grid as dMAX. With dMAX 5000, a minimum of -2300 and scale 1000, this gives -3000
			// and 8 divisions.
			dTempValue = dMAX;
			while (!(dTempValue <= dMIN))
				dTempValue -= XScale;
			dMIN = dTempValue;
		}

		// reset low
		if (dMIN > 0)
		{
			// An automatic minimum above zero is lowered to zero so bars start from zero.
			if (!bUserDefinedMinValue)
				dMIN = 0;
		}

		int nTotalDivisions = (int) ((dMAX - dMIN) / XScale);
		String sTEMP = null;

		// The bound with the larger magnitude is formatted with a minus sign, so the width check
		// below allows for the sign.
		if (dMAX > -dMIN)
			sTEMP = dfRuler.format(-dMAX);
		else
			// if dMIN < 0
			sTEMP = dfRuler.format(dMIN);

		// The left margin holds vertical item labels plus 10 pixels, plus the caption height when
		// shown and sizeOfLabel when item labels are horizontal.
		x = fRuler.getHeight() + r.x + 10;
		w = r.width - right - (x - r.x);

		x += bCaptions ? fCaption.getHeight() : 0;
		w -= bCaptions ? fCaption.getHeight() : 0;

		if (bHorzText)
		{
			x += sizeOfLabel;
			w -= sizeOfLabel;
		}

		// clamp negative sizes
		if (h < 0)
			h = 0;
		if (y < 0)
			y = 0;
		if (fRuler.getHeight() > w)
		{
			odPdf.ACJ536(RM.getString(366), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			odPdf.ACJ526();
			return;
		}
		if (fRuler.stringWidth(sTEMP) * nOfItems > h - y)
		{
			odPdf.ACJ536(RM.getString(365), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			odPdf.ACJ526();
			return;
		}
		// A user-defined step is never widened, so when its ticks do not fit, only a message is
		// shown.
		if (bUserDefinedScaleValue && (fRuler.getHeight() * (nTotalDivisions + 1)) > h - y)
		{
			odPdf.ACJ536(RM.getString(368), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
			odPdf.ACJ526();
			return;
		}
		// Widen the step until one ruler line height per tick fits the plot height. Even division
		// counts double the step and odd counts multiply it by 2.5. Both bounds are then
		// recomputed as above from the unrounded extremes.
		while ((fRuler.getHeight() * (nTotalDivisions + 1)) > h - y)
		{
			if (nTotalDivisions % 2 == 0)
				XScale *= 2;
			else
				XScale *= 2.5;

			if (bUserDefinedMaxValue)
			{
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			}
			else
				dMAX = (int) (dMaxValue / XScale) * XScale + XScale;

			// reset high
			if (dMAX < 0)
			{
				if (!bUserDefinedMaxValue)
					dMAX = 0;
			}

			dMIN = dMinValue;
			dTempValue = dMAX;
			while (!(dTempValue <= dMIN))
				dTempValue -= XScale;
			dMIN = dTempValue;

			// reset low
			if (dMIN > 0)
			{
				if (!bUserDefinedMinValue)
					dMIN = 0;
			}

			nTotalDivisions = (int) ((dMAX - dMIN) / XScale);
		}
		// A zero division count would break the later divisions by nTotalDivisions, so a fixed
		// range of -3 to 3 in steps of 1 is used.
		if (nTotalDivisions == 0)
		{
			nTotalDivisions = 6;
			dMAX = 3;
			dMIN = -3;
			XScale = 1;
		}

		// Grow the strip reserved at the bottom until the plot height splits evenly among items,
		// so every band gets the same whole-pixel height. For example, 203 pixels and 4 items
		// become 200 pixels, or 50 per band.
		while (((h - y) % nOfItems) != 0)
			y++;
		// Trim the width and move the left edge right by the same amount, keeping the right edge
		// fixed, until each division is a whole number of pixels. For example, 403 pixels over 8
		// divisions becomes 400, or 50 per division. Later code divides w by nTotalDivisions and
		// relies on this being exact.
		while ((w % nTotalDivisions) != 0)
		{
			w--;
			x++;
		}

		// calculate width of every bar and adjust size of it for normalisng
		int iWidthOfBar = (h - y) / nOfItems;

		int iDivSize = w / nTotalDivisions;

		// Bars bKgnd
		odPdf.ACJ536(null, new Rectangle(x, Top, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, 0, 0, false, false, 0, null);
		odPdf.ACJ531(cOutline);
		odPdf.ACJ517(x, Top + (h - y), x + w, Top + h - y);
		odPdf.ACJ537();
		
		double dTEMP = dMIN;
		for (int i = 0; i < nTotalDivisions + 1; i++)
		{
			sTEMP = dfRuler.format(dTEMP);
			if (bXGridLines)
			{
				odPdf.ACJ532(3);
				odPdf.ACJ522();
				odPdf.ACJ531(cGridColor);
				odPdf.ACJ517(x + i * (w / nTotalDivisions), Top + (h - y), x + i * (w / nTotalDivisions), Top);
				odPdf.ACJ537();
			}
			if (chartInfo.showXTextVert())
			{
				odPdf.ACJ532(0);
				int x1 = x + i * iDivSize;
				int iLabelHeight = (r.y + r.height) - (Top + (h - y)) - fCaption.getHeight();

				// When the strip below the axis is taller than the label, the vertical text gets
				// the full strip; otherwise it is shortened by 6 pixels.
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
				Rectangle rRuler = new Rectangle(x1, Top + (h - y) + fRuler.getHeight() / 2, w1, fRuler.getHeight());
				odPdf.ACJ536(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
			}
			
			odPdf.ACJ533(3);
			odPdf.ACJ522();
			odPdf.ACJ531(cOutline);
			odPdf.ACJ517(x + i * iDivSize, Top + (h - y), x + i * iDivSize, Top + (h - y) + 3);
			odPdf.ACJ537();
			// The zero axis sits at the first tick that is not negative. If that tick is above
			// zero, the position is interpolated back from the previous tick. With ticks -0.5 and
			// 0.5 at indexes 1 and 2 and a scale of 1, the axis lands 1.5 divisions from x.
			if (dTEMP >= 0 && !foundAxis)
			{
				foundAxis = true;
				if (dTEMP == 0)
					YAxis = x + i * (w / nTotalDivisions);
				else
					YAxis = x + (int) (((i - 1) * (w / nTotalDivisions)) + (Math.abs(dTEMP - XScale) / XScale) * (w / nTotalDivisions));
			}
			dTEMP += XScale;
		}

		if (!foundAxis)
			dMIN = dTEMP - XScale;

		odPdf.ACJ532(0);
		odPdf.ACJ522();
		odPdf.ACJ531(cOutline);
		// Exactly one of the three flags is set here, and it picks how bars and value labels are
		// placed. The axis goes at the right edge when everything is negative, at the left edge
		// when the lower bound is above zero, and at zero otherwise.
		if (dMAX < 0)
		{
			odPdf.ACJ517(x + w, Top + (h - y), x + w, Top);
			odPdf.ACJ537();
			bYAxisDrawnAtRight = true;
		}
		else if (dMIN > 0)
		{
			odPdf.ACJ517(x, Top + h - y, x, Top);
			odPdf.ACJ537();
			bYAxisDrawnAtLeft = true;
		}
		else
		{
			odPdf.ACJ517(YAxis, Top + (h - y), YAxis, Top);
			odPdf.ACJ537();
			bYAxisDrawnInMiddle = true;
		}
		if (bXGridLines)
		{
			for (int i = 0; i < nOfItems; i++)
			{
				if (i > 0)
				{
					odPdf.ACJ532(3);
					odPdf.ACJ522();
					odPdf.ACJ531(Color.lightGray);
					odPdf.ACJ517(x, Top + i * iWidthOfBar, x + w, Top + i * iWidthOfBar);
					odPdf.ACJ537();
				}
			}
		}
		odPdf.ACJ532(0);
		odPdf.ACJ522();

		//Title
		if (bTitle)
		{
			Rectangle rTitle = new Rectangle(0, 0, 0, 0);
			centreTitle(sTitle, fTitle, rTitle, r, x, w);
			odPdf.ACJ536(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), 0, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, 64, chartInfo.getTitleFont());
		}
		if (bCaptions)
		{
			int iMoveLower = 2;
			iMoveLower += fRuler.getHeight();
			int w1 = fCaption.stringWidth(sYCaption) + 5;
			int x1 = x + (w - w1) / 2;
			Rectangle rCaption = new Rectangle(x1, (r.y + r.height) - fCaption.getHeight() - 1, w1, fCaption.getHeight());
			odPdf.ACJ536(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), 0, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, 64, chartInfo.getCaptionFont());

			rCaption = new Rectangle(r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sXCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sXCaption));
			odPdf.pdfPlaceVerticalText(sXCaption, rCaption, chartInfo.getCaptionFont());
		}

		Point p = new Point(0, 0);
		int iWidthOfEach = iWidthOfBar / 2;

		if (bYAxisDrawnInMiddle)
		{
			// Positive values stack rightwards from the zero axis and negatives leftwards, each
			// side clipped at the plot edge.
			for (int i = 0; i < nOfItems; i++)
			{
				int iLastUp = YAxis, iLastDown = YAxis;
				int iTempLastUp = 0, iTempLastDown = 0;
				for (int j = 0; j < nOfSeries; j++)
				{
					dTEMP = ((double[]) AllData.elementAt(j))[i];
					int iValue = (int) ((dTEMP / XScale) * (w / nTotalDivisions));
					if (iValue > 0)
					{
						if ((iLastUp + iValue) > x + w)
							iValue = (x + w) - iLastUp;
						// Item 0 is drawn in the lowest band. Each bar is half a band high and
						// starts a quarter band down, so it is centred in its band.
						ACJ142(iLastUp, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
						iLastUp = iLastUp + iValue;
					}
					else
					{
						if ((iLastDown - Math.abs(iValue)) < x)
							iValue = -(iLastDown - x);
						ACJ142(iLastDown + iValue, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
						iLastDown = iLastDown + iValue;
					}
				} // end for
			} // end for
		}
		else if (bYAxisDrawnAtLeft)
		{
			for (int i = 0; i < nOfItems; i++)
			{
				int iLastUp = x, iLastDown = x;
				int iTempLastUp = 0, iTempLastDown = 0;
				double dSumOfAllShownBars = 0d;
				int iHeightOfBarsBelow = 0;
				boolean bBarDrawn = false;
				int iValue = 0;
				dTEMP = 0;
				for (int j = 0; j < nOfSeries; j++)
				{
					dTEMP = ((double[]) AllData.elementAt(j))[i];

					// skip non-positive values, and values below the axis
					// minimum until a bar has been drawn
					if (!(dTEMP <= 0) && (bBarDrawn || !(dTEMP < dMIN)))
					{
						// The first bar starts at the axis value dMIN rather than zero, so only
						// the part above dMIN is shown.
						if (!bBarDrawn)
							iValue = (int) (((dTEMP - dMIN) / XScale) * (w / nTotalDivisions));
						else
						{
							// After the first bar, each width is the difference of two cumulative
							// positions measured from dMIN, so truncation does not pile up. With
							// dMIN 100, scale 100 and 50 pixels per division, values 250 then 130
							// give 75 pixels, then 140 minus 75, which is 65.
							iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dMIN) / XScale) * (w / nTotalDivisions));
							iValue = (int) (((dSumOfAllShownBars + dTEMP - dMIN) / XScale) * (w / nTotalDivisions));
							iValue -= iHeightOfBarsBelow;
						}
						if (iValue > 0)
						{
							bBarDrawn = true;
							dSumOfAllShownBars += dTEMP;
							if ((iLastUp + iValue) > x + w)
								iValue = (x + w) - iLastUp;
							ACJ142(iLastUp, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
							iLastUp = iLastUp + iValue;
							iHeightOfBarsBelow = iLastUp;
						}
						else if (iValue == 0 && dTEMP == dMIN)
						{
							// A value equal to dMIN has no visible width but still counts as the
							// first bar, so later values stack from dMIN.
							bBarDrawn = true;
							iHeightOfBarsBelow = x;
						}
					}
				} // end for
			} // end for
		}
		else if (bYAxisDrawnAtRight)
		{
			for (int i = 0; i < nOfItems; i++)
			{
				int iLastUp = x + w, iLastDown = x + w;
				int iTempLastUp = 0, iTempLastDown = 0;
				dTEMP = 0;
				double dSumOfAllShownBars = 0d;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				int iValue = 0;
				for (int j = 0; j < nOfSeries; j++)
				{
					dTEMP = ((double[]) AllData.elementAt(j))[i];

					// skip non-negative values, and values above the axis
					// maximum until a bar has been drawn
					if (!(dTEMP >= 0) && (bBarDrawn || !(dTEMP > dMAX)))
					{
						// This mirrors the left-axis case: bars grow leftwards from the right edge
						// and are measured from dMAX instead of dMIN.
						if (!bBarDrawn)
							iValue = (int) (((dTEMP - dMAX) / XScale) * (w / nTotalDivisions));
						else
						{
							iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dMAX) / XScale) * (w / nTotalDivisions));
							iValue = (int) (((dSumOfAllShownBars + dTEMP - dMAX) / XScale) * (w / nTotalDivisions));
							iValue -= iHeightOfBarsBelow;
						}
						if (iValue < 0)
						{
							bBarDrawn = true;
							dSumOfAllShownBars += dTEMP;
							if ((iLastDown - Math.abs(iValue)) < x)
								iValue = -(iLastDown - x);
							iHeightOfBarsBelow += Math.abs(iValue);
							ACJ142(iLastDown + iValue, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
							iLastDown = iLastDown + iValue;
						}
						else if (iValue == 0 && dTEMP == dMAX)
						{
							bBarDrawn = true;
							iLastDown = x + w;
						}
					}
				} // end for
			} // end for
		}
		// Item labels hang off the visible axis line, which in the edge cases is the plot edge.
		// YAxis is restored afterwards for the value labels.
		int iOldYAxis = YAxis;
		if (!bYAxisDrawnInMiddle)
		{
			if (bYAxisDrawnAtLeft)
				YAxis = x;
			else if (bYAxisDrawnAtRight)
				YAxis = x + w;
		}

		// "Y" Labels
		for (int i = 0; i < nOfItems; i++)
		{
			odPdf.ACJ531(cOutline);
			odPdf.ACJ517(YAxis, Top + i * iWidthOfBar, YAxis - 3, Top + i * iWidthOfBar);
			odPdf.ACJ537();
			
			if (bHorzText)
			{
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + (nOfItems - i - 1) * iWidthOfBar + (iWidthOfBar / 2) - (fRuler.getHeight() / 2), sizeOfLabel, fRuler.getHeight());
				odPdf.ACJ536(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
			}
			else
			{
				Rectangle rRuler = null;
				int stringWidth = Math.round(fRuler.stringWidth(sXLabel[i]));
				int stringHeight = Math.round(fRuler.getHeight());
				// A label shorter than the band is centred in it; a longer one is confined to the
				// band less 2 pixels.
				if (iWidthOfBar > stringWidth)
				{
					rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4, Top + Math.round((nOfItems - (i + 1)) * iWidthOfBar) + 5 + Math.round((iWidthOfBar - stringWidth) / 2), stringHeight + 3, Math.round(fRuler.stringWidth(sXLabel[i])));
					odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
				}
				else
				{
					rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4, Top + Math.round((nOfItems - (i + 1)) * iWidthOfBar) + 4, stringHeight + 3, iWidthOfBar - 2);
					odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
				}
			}
		}

		YAxis = iOldYAxis;
		if (bShowValues)
		{
			if (bYAxisDrawnInMiddle)
			{
				// iMax[0] is the running negative extent and iMax[1] the positive extent of each
				// item, matching the stacking of the bar pass.
				int[][] iMax = new int[2][nOfItems];

				for (int Count = 0; Count < 2; Count++)
				{
					for (int Count1 = 0; Count1 < nOfItems; Count1++)
					{
						iMax[Count][Count1] = 0;
					} // end for
				} // end for

				for (int j = 0; j < nOfSeries; j++)
				{
					dEXTRACT = (double[]) AllData.elementAt(j);
					for (int i = 0; i < nOfItems; i++)
					{
						int iValue = (int) ((dEXTRACT[i] / XScale) * (w / nTotalDivisions));
						if (iValue >= 0)
						{
							if ((YAxis + iMax[1][i] + iValue) > x + w)
								iValue = (x + w) - (YAxis + iMax[1][i]);
							p.x = YAxis + (iMax[1][i] + iValue / 2 + fValue.stringWidth(String.valueOf((int) Math.floor(dEXTRACT[i]))) / 2);
							iMax[1][i] += iValue;
						}
						else
						{
							if ((YAxis + iMax[0][i] + iValue) < x)
								iValue = x - (YAxis + iMax[0][i]);
							p.x = YAxis + (iMax[0][i] + iValue / 2 + fValue.stringWidth(String.valueOf((int) Math.floor(dEXTRACT[i]))) / 2);
							iMax[0][i] += iValue;
						}
						if (iValue != 0)
						{
							p.y = Top + ((int) (((nOfItems - i - 1 + 0.5) * (h - y)) / nOfItems) - (int) (0.5 * iWidthOfEach)) - fValue.getHeight() / 2;
							sTEMP = dfValue.format(dEXTRACT[i]);
							Rectangle rValue = new Rectangle(i > 0 ? p.x - 1 - fValue.getHeight() : p.x + 2, p.y + iWidthOfEach / 2, fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
							odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
						}
					} // end for
				} // end for
			}
			else if (bYAxisDrawnAtLeft)
			{
				// This repeats the bar-pass arithmetic so each value label lands on its bar; a
				// change to one pass must be made to the other.
				for (int i = 0; i < nOfItems; i++)
				{
					int iLastUp = x, iLastDown = x;
					int iTempLastUp = 0, iTempLastDown = 0;
					double dSumOfAllShownBars = 0d;
					int iHeightOfBarsBelow = 0;
					boolean bBarDrawn = false;
					int iValue = 0;

					dTEMP = 0d;
					for (int j = 0; j < nOfSeries; j++)
					{
						dTEMP = ((double[]) AllData.elementAt(j))[i];

						// skip non-positive values, and values below the axis
						// minimum until a bar has been drawn
						if (!(dTEMP <= 0) && (bBarDrawn || !(dTEMP < dMIN)))
						{
							if (!bBarDrawn)
								iValue = (int) (((dTEMP - dMIN) / XScale) * (w / nTotalDivisions));
							else
							{
								iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dMIN) / XScale) * (w / nTotalDivisions));
								iValue = (int) (((dSumOfAllShownBars + dTEMP - dMIN) / XScale) * (w / nTotalDivisions));
								iValue -= iHeightOfBarsBelow;
							}
							if (iValue > 0)
							{
								bBarDrawn = true;
								dSumOfAllShownBars += dTEMP;
								if ((iLastUp + iValue) > x + w)
									iValue = (x + w) - iLastUp;
								p.x = iLastUp + iValue / 2 + fValue.stringWidth(String.valueOf((int) Math.floor(dTEMP))) / 2;
								iLastUp = iLastUp + iValue;
								iHeightOfBarsBelow = iLastUp;
							}
							else if (iValue == 0 && dTEMP == dMIN)
							{
								bBarDrawn = true;
								iHeightOfBarsBelow = x;
							}

							if (iValue != 0)
							{
								p.y = Top + ((int) (((nOfItems - i - 1 + 0.5) * (h - y)) / nOfItems) - (int) (0.5 * iWidthOfEach)) - fValue.getHeight() / 2;
								sTEMP = dfValue.format(dTEMP);
								Rectangle rValue = new Rectangle(i > 0 ? p.x - 1 - fValue.getHeight() : p.x + 2, p.y + iWidthOfEach / 2, fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
								odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
							}
						}
					} // end for
				} // end for
			}
			else if (bYAxisDrawnAtRight)
			{
				// This repeats the right-axis bar arithmetic so labels match their bars; both
				// passes must change together.
				for (int i = 0; i < nOfItems; i++)
				{
					int iLastUp = x + w, iLastDown = x + w;
					int iTempLastUp = 0, iTempLastDown = 0;
					dTEMP = 0d;
					double dSumOfAllShownBars = 0d;
					boolean bBarDrawn = false;
					int iHeightOfBarsBelow = 0;
					int iValue = 0;

					for (int j = 0; j < nOfSeries; j++)
					{
						dTEMP = ((double[]) AllData.elementAt(j))[i];

						// skip non-negative values, and values above the axis
						// maximum until a bar has been drawn
						if (!(dTEMP >= 0) && (bBarDrawn || !(dTEMP > dMAX)))
						{
							if (!bBarDrawn)
								iValue = (int) (((dTEMP - dMAX) / XScale) * (w / nTotalDivisions));
							else
							{
								iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dMAX) / XScale) * (w / nTotalDivisions));
								iValue = (int) (((dSumOfAllShownBars + dTEMP - dMAX) / XScale) * (w / nTotalDivisions));
								iValue -= iHeightOfBarsBelow;
							}
							if (iValue < 0)
							{
								bBarDrawn = true;
								dSumOfAllShownBars += dTEMP;
								if ((iLastDown - Math.abs(iValue)) < x)
									iValue = -(iLastDown - x);
								iHeightOfBarsBelow += Math.abs(iValue);
								p.x = Math.abs(iLastDown) + iValue / 2 + fValue.stringWidth(String.valueOf((int) Math.floor(dTEMP))) / 2;
								iLastDown = iLastDown + iValue;
							}
							else if (iValue == 0 && dTEMP == dMAX)
							{
								bBarDrawn = true;
								iLastDown = x + w;
							}

							if (iValue != 0)
							{
								p.y = Top + ((int) (((nOfItems - i - 1 + 0.5) * (h - y)) / nOfItems) - (int) (0.5 * iWidthOfEach)) - fValue.getHeight() / 2;
								sTEMP = dfValue.format(dTEMP);
								Rectangle rValue = new Rectangle(i > 0 ? p.x - 1 - fValue.getHeight() : p.x + 2, p.y + iWidthOfEach / 2, fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
								odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
							}
						}
					} // end for
				} // end for
			}
		}

		// Every exit after the opening ACJ527 calls ACJ526 once. The legend opens a second ACJ527,
		// which is why the normal end calls ACJ526 twice.
		if (!bShowLegend)
		{
			odPdf.ACJ526();
			return;
		}

		// Legend
		odPdf.ACJ527();
		odPdf.ACJ531(cOutline);
		odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The legend box sits 2 pixels right of the plot. It is right - 10 wide and 10 pixels plus
		// one line per series tall. cSeriesColor and sSeries need nOfSeries entries.
		odPdf.ACJ525(x + w + 2, Top, (right - 10), 10 + nOfSeries * fLegend.getHeight());
		odPdf.ACJ513();

		odPdf.ACJ525(x + w + 2, Top, (right - 10) - 1, 10 + nOfSeries * fLegend.getHeight());
		odPdf.ACJ506();
		
		odPdf.ACJ522();

		for (int j = 0; j < nOfSeries; j++)
		{
			odPdf.ACJ531(cSeriesColor[j]);
			// bar
			odPdf.ACJ536(null, new Rectangle(x + w + 10, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2, 20, fLegend.getHeight() / 2), cSeriesColor[j], cSeriesColor[j], cOutline, 3, 0, false, false, 96, null);

			// text
			odPdf.ACJ536(sSeries[j], new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()),
			chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, 0, 0, false, false, 1, chartInfo.getLegendFont());
		}
		odPdf.ACJ526();
		odPdf.ACJ526();
	}

}
