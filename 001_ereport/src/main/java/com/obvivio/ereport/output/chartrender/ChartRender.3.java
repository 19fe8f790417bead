package com.obvivio.ereport.output.chartrender;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

public class ChartRender {
	static final transient ResourceManager RM = ResourceManager.loadResources(
			"com.obvivio.ereport.output.chartrender.R_chartrender", null);
	FontExt fCaption = new FontExt("sansserif", Font.BOLD | Font.ITALIC, 20);
	FontExt fRuler = new FontExt("serif", Font.ITALIC, 12);
	FontExt fTitle = new FontExt("serif", Font.BOLD | Font.ITALIC, 36);
	FontExt fLegend = new FontExt("serif", Font.BOLD, 12);
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
	FontMetrics fmCaption = null;
	FontMetrics fmRuler = null;
	FontMetrics fmTitle = null;
	FontMetrics fmLegend = null;
	Color cGridColor = Color.lightGray;
	Color cOutline = Color.black;
	Color cChartBkColor = new Color(0xFFFFE0);
	Color cBkColor = Color.white;
	/**
	 * Must hold at least nOfSeries colors.
	 */
	Color cSeriesColor[] = null;
	Component cRender = null;
	String sXCaption = RM.getString(1);
	String sYCaption = RM.getString(4);
	/**
	 * Must hold at least nOfItems labels.
	 */
	String sXLabel[] = null;
	String sTitle = RM.getString(0);
	String sSeries[] = null;
	boolean bXGridLines = true;
	boolean bYGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bCaptions = true;
	boolean bVertTextForX = false;
	boolean sAddOutline = false;
	/**
	 * Holds nOfSeries double arrays, each nOfItems long.
	 */
	Vector AllData = new Vector(0);
	int nOfItems = 0;
	int nOfSeries = 1;
	double dUserDefScale = 0.0;
	double dUserDefMinValue = 0.0;
	double dUserDefMaxValue = 0.0;

	/**
	 * Paints the bar chart: axes, scale, grid lines, bars, labels, values,
	 * title, captions and legend.
	 */
	public void ACJ145(Graphics gr, Rectangle r) {
		// With no items, only a message is shown, so the font metrics are not touched.
		if (nOfItems <= 0) {
			showNoDataMsg(gr, r);
			return;
		}
		boolean bUserDefinedMinValue, bUserDefinedMaxValue, bUserDefinedScaleValue;
		// A NaN field means the value is not set, and it is then derived from the data.
		bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
		bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
		bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);

		boolean bXAxisDrawnAtTop = false;
		boolean bXAxisDrawnAtBottom = false;
		boolean bXAxisDrawnInMiddle = false;

		// Drawing on a copy keeps clip changes off the caller's Graphics.
		Graphics g = gr.create();
		g.clipRect(r.x, r.y, r.width, r.height);
		// The clip is saved here so it can be restored after the vertical labels change it.
		Rectangle temp = g.getClipBounds();
		boolean foundAxis = false;
		int i, j, w, h, x, y, Right, Top, XAxis = 0;
		double dEXTRACT[] = null, YScale = 0, dTempValue;
		// Only the metrics of enabled parts are read. fmRuler is always needed, and fmCaption is
		// also read for vertical X labels.
		Top = r.y + (bTitle ? fmTitle.getHeight() + 5 : 5);
		if (fTitle.getUnderline() == 4)
			Top += 3;
		else if (fTitle.getUnderline() == 3)
			Top++;

		if (bShowLegend) {
			x = fmLegend.stringWidth(sSeries[0]);
			for (j = 0; j < nOfSeries; j++) {
				w = fmLegend.stringWidth(sSeries[j]);
				if (w > x)
					x = w;
			}
			// The legend column is the widest series name plus 45 pixels. That covers the 35-pixel
			// text offset and 10 pixels of padding.
			x += 45;
		} else
			x = 25;

		YScale = 0;
		Right = x;
		w = r.width - Right;
		dEXTRACT = new double[nOfItems];

		// Every series must be a double[] of exactly nOfItems values, or a RuntimeException is
		// thrown.
		double dMaxValue = ((double[]) AllData.elementAt(0))[0];
		double dMinValue = ((double[]) AllData.elementAt(0))[0];

		for (j = 0; j < nOfSeries; j++) {
			dEXTRACT = (double[]) AllData.elementAt(j);
			if (dEXTRACT.length != nOfItems)
				throw new RuntimeException(MessageFormat.format(RM.getString(11), new Object[] { new Integer(nOfItems),
						new Integer(j + 1), new Integer(dEXTRACT.length) }));

			for (i = 0; i < nOfItems; i++) {
				if (dMaxValue < dEXTRACT[i])
					dMaxValue = dEXTRACT[i];
				if (dMinValue > dEXTRACT[i])
					dMinValue = dEXTRACT[i];
			}
		}

		// When no value is negative, room for the X labels is reserved under the plot. The plot
		// height is h - y throughout.
		if (dMinValue >= 0) {
			y = fmRuler.getHeight() + (bCaptions ? fmCaption.getHeight() + 5 : 5);
		} else {
			y = (bCaptions ? fmCaption.getHeight() + 5 : 5);
		}
		h = r.height - (bTitle ? fmTitle.getHeight() + 5 : 5) - 3;

		if (bUserDefinedScaleValue)
			YScale = dUserDefScale;
		else {
			int iTEMP;
			if (dMaxValue > -dMinValue) {
				// The automatic scale is 10 to the whole-number part of log10 of the largest
				// magnitude. A maximum of 345 gives log10 of about 2.54, so the scale is 100. The
				// int cast truncates toward zero, so 0.05 gives 0.1 and 0.5 gives 1.
				iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
			} else {
				iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));
			}
			YScale = Math.pow(10, iTEMP);
		}

		double dMAX = 0;
		if (bUserDefinedMaxValue) {
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		} else {
			// Rounds the maximum up past the next scale step, and a step is always added. With a
			// scale of 100, 345 becomes 400 and 300 also becomes 400.
			dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
		}
		// When all data is negative, the automatic maximum is clamped to 0.
		if (dMAX < 0 && !bUserDefinedMaxValue) {
			dMAX = 0;
		}
		if (bUserDefinedMinValue) {
			dMinValue = dUserDefMinValue;
		}
		double dMIN = dMinValue;
		if ((dMAX <= dMIN) && bUserDefinedMinValue && bUserDefinedMaxValue) {
			showErrorMsg(gr, r, RM.getString(16));
			return;
		}
		if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(18), new Object[] { new Double(dMaxValue) }));
			return;
		}
		if ((dMAX <= dMIN) && !bUserDefinedMinValue && bUserDefinedMaxValue) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(17), new Object[] { new Double(dMIN) }));
			return;
		}

		// step down from the maximum to the first scale mark at or below the minimum
		dTempValue = dMAX;
		do {
			if (dTempValue <= dMIN)
				break;
			else
				dTempValue = dTempValue - YScale;
		} while (true);
		dMIN = dTempValue;

		// When the minimum is automatic, the scale always starts at 0 or below.
		if (dMIN > 0 && !bUserDefinedMinValue) {
			dMIN = 0;
		}
		int nTotalDivisions = (int) ((dMAX - dMIN) / YScale);
		String sTEMP = null;
		// The ruler is sized by the end of the scale with the larger magnitude. Formatting it as
		// negative makes the width include a minus sign.
		if (dMAX > -dMIN)
			sTEMP = dfRuler.format(-dMAX);
		else
			sTEMP = dfRuler.format(dMIN);
		x = fmRuler.stringWidth(sTEMP) + r.x + 10;
		w = r.width - Right - (x - r.x);

		x += (bCaptions ? fmCaption.getHeight() : 0);
		w -= (bCaptions ? fmCaption.getHeight() : 0);
		if (h < 0)
			h = 0;
		if (y < 0)
			y = 0;
		// A user-defined scale is never enlarged, so ruler labels that do not fit give an error.
		if (bUserDefinedScaleValue && ((fmRuler.getHeight() * nTotalDivisions) > h - y)) {
			showErrorMsg(gr, r, RM.getString(21));
			return;
		}
		// enlarge the scale until the ruler labels fit vertically
		while ((fmRuler.getHeight() * nTotalDivisions) > h - y) {
			if (nTotalDivisions % 2 == 0)
				YScale *= 2;
			else
				YScale *= 2.50;
			if (bUserDefinedMaxValue) {
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			} else {
				dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
			}
			if (dMAX < 0 && !bUserDefinedMaxValue) {
				dMAX = 0;
			}
			dMIN = dMinValue;
			dTempValue = dMAX;
			do {
				if (dTempValue <= dMIN)
					break;
				else
					dTempValue = dTempValue - YScale;
			} while (true);
			dMIN = dTempValue;
			if (dMIN > 0 && !bUserDefinedMinValue) {
				dMIN = 0;
			}
			nTotalDivisions = (int) ((dMAX - dMIN) / YScale);
			if (nTotalDivisions <= 0) {
				showErrorMsg(gr, r, RM.getString(5));
				return;
			}
		}
		if (fmRuler.stringWidth(sTEMP) * nOfItems > w) {
			showErrorMsg(gr, r, RM.getString(20));
			return;
		}

		// This fallback uses a fixed scale from -3 to 3 in steps of 1.
		if (nTotalDivisions == 0) {
			nTotalDivisions = 6;
			dMAX = 3;
			dMIN = -3;
			YScale = 1;
		}
		// Grows the bottom reserve until the plot height divides evenly by the division count. A
		// height of 203 with 4 divisions becomes 200, so every grid row is exactly 50 pixels.
		while ((h - y) % nTotalDivisions != 0)
			++y;

		// make the width a multiple of the item count, keeping the right edge in place
		while (w % nOfItems != 0) {
			--w;
			++x;
		}

		// Each item gets a slot holding its bars plus margins of 0.75 bar width on each side. With
		// a slot of 90 and 3 series, each bar is 90 / 4.5 = 20 and the margins are 15.
		int iWidthOfBar = w / nOfItems;
		int iWidthOfEach = (int) (((float) iWidthOfBar / (float) (nOfSeries + 1.5)));

		g.setFont(fRuler.getFont());
		// Draw background
		g.setColor(cBkColor);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(cChartBkColor);
		g.fillRect(x, Top, w, h - y);

		// Draw Y axis and optional outline
		g.setColor(cOutline);
		g.drawLine(x, Top, x, Top + h - y);
		if (sAddOutline)
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);

		// Shrinking the clip by one pixel keeps later drawing from covering the outline.
		g.clipRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);

		double dTEMP = dMAX;

		for (i = 0; i < nTotalDivisions + 1; i++) {
			sTEMP = dfRuler.format(dTEMP);

			if (bYGridLines && i > 0) {
				g.setColor(cGridColor);
				StaticFuncs.DDALine(g, x + 1, Top + (i * (h - y) / nTotalDivisions), x + w - 1,
						Top + (i * (h - y) / nTotalDivisions), 1);
			}

			int x1 = x - fmRuler.stringWidth(sTEMP) - 10;
			int w1 = fmRuler.stringWidth(sTEMP) + 10;

			Rectangle rRuler = new Rectangle(x1 - 5, Top + (i * ((h - y) / nTotalDivisions)) - fmRuler.getHeight() / 2,
					w1, fmRuler.getHeight());

			// Each underline style needs extra height so the line is not clipped.
			if (fRuler.getUnderline() == 1)
				rRuler.height = fmRuler.getHeight() + 1;
			else if (fRuler.getUnderline() == 2)
				rRuler.height = fmRuler.getHeight() + 3;
			else if (fRuler.getUnderline() == 3)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if (fRuler.getUnderline() == 4)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;

			StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(), false,
					sTEMP, 64, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));

			g.setColor(cOutline);
			g.drawLine(x - 3, Top + (i * (h - y) / nTotalDivisions), x, Top + (i * (h - y) / nTotalDivisions));

			// XAxis is the first tick at or below zero. If that tick is below zero, the line is
			// placed between it and the tick above. With ticks at 50 and -50, a scale of 100 and
			// 40 pixels per row, it sits 20 pixels below the tick for 50.
			if (((dTEMP <= 0) && (foundAxis == false))) {
				foundAxis = true;
				if (dTEMP == 0)
					XAxis = Top + (i * ((h - y) / nTotalDivisions));
				else
					XAxis = Top + (int) (((((i - 1) * ((h - y) / nTotalDivisions))
							+ ((dTEMP + YScale) / YScale) * ((h - y) / nTotalDivisions))));
			}
			dTEMP -= YScale;
		}
		// When no tick reached zero, the minimum becomes the value of the last tick.
		if (foundAxis == false)
			dMIN = dTEMP + YScale;

		// draw X-axis
		g.setColor(cOutline);
		// Only one of the three axis flags is set, and it selects the bar and value loops below.
		if (dMAX < 0) {
			g.drawLine(x, Top, x + w, Top);
			bXAxisDrawnAtTop = true;
		} else if (dMIN > 0) {
			g.drawLine(x, Top + h - y, x + w, Top + h - y);
			bXAxisDrawnAtBottom = true;
		} else {
			g.drawLine(x, XAxis, x + w, XAxis);
			bXAxisDrawnInMiddle = true;
		}
		if (bXGridLines) {
			for (i = 0; i < nOfItems; i++) {
				if (i > 0) {
					g.setColor(Color.lightGray);
					StaticFuncs.DDALine(g, x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar, Top + h - y - 1, 1);
				}
			}
		}
		// Title & Caption
		if (bTitle) {
			int w1 = fmTitle.stringWidth(sTitle) + 5;
			int x1 = x + ((w - w1) / 2);
			Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());

			if (fTitle.getUnderline() == 3)
				rTitle.height = fmTitle.getHeight() + 1;
			else if (fTitle.getUnderline() == 4)
				rTitle.height = fmTitle.getHeight() + 3;
			StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(), false,
					sTitle, 64, fTitle.GetUnderline(), fTitle.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));
		}
		if (bCaptions) {
			i = 2;
			if (dMinValue >= 0)
				i += fmRuler.getHeight();

			int w1 = fmCaption.stringWidth(sXCaption) + 5;
			int x1 = x + ((w - w1) / 2);
			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fmCaption.getHeight() - 3, w1,
					fmCaption.getHeight());

			if (fCaption.getUnderline() == 3)
				rCaption.height = fmCaption.getHeight() + 1;
			else if (fCaption.getUnderline() == 4)
				rCaption.height = fmCaption.getHeight() + 3;
			StaticFuncs.showMessage(g, rCaption, fCaption.GetForeground(), fCaption.GetBackground(), fCaption.getFont(),
					false, sXCaption, 64, fCaption.GetUnderline(), fCaption.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));

			Image img = ACJ379(fCaption, fmCaption, sYCaption, false);
			int imgh = img.getHeight(cRender);
			g.drawImage(img, r.x + 3, Top + (h - imgh) / 2, cRender);
		}
		// Draw bars !
		Point p = new Point(0, 0);
		int iBarsYCoordinate = 0;
		for (j = 0; j < nOfSeries; j++) {
			dEXTRACT = (double[]) AllData.elementAt(j);

			if (bXAxisDrawnInMiddle) {
				int iValue = 0;

				boolean bBarCutFromBottom = false;

				for (i = 0; i < nOfItems; i++) {
					bBarCutFromBottom = false;
					// Bar heights are value / scale * row height, measured up from XAxis. A bar
					// that runs past the plot box is cut to its edge and shortened by the
					// overflow.
					iValue = (int) ((dEXTRACT[i] / YScale) * ((h - y) / nTotalDivisions));

					p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = XAxis - iValue;
					if (p.y < Top) // If position of bar goes above Top.
					{
						iBarsYCoordinate = Top + 0;
						iValue -= iBarsYCoordinate - p.y;
					}

					else if (p.y > Top + h - y) // If position of bar goes
												// below the chart box.
					{
						iBarsYCoordinate = Top + h - y;
						iValue -= iBarsYCoordinate - p.y;
						bBarCutFromBottom = true;
					} else
						iBarsYCoordinate = p.y; // usual

					// bars !
					ACJ142(p.x, iBarsYCoordinate, iWidthOfEach, iValue, cSeriesColor[j], g);
				}
			} // End of if ( bXAxisDrawnInMiddle )
			else if (bXAxisDrawnAtBottom) // X-axis is drawn at the bottom
			{
				int iXAxisNewPosition = 0;
				iXAxisNewPosition = Top + h - y;

				int iValue = 0;
				for (i = 0; i < nOfItems; i++) {
					if (dEXTRACT[i] < dMIN) // values less than minimum value
											// ignored.
						continue;

					// Bars are measured from the minimum, and values below it are skipped.
					iValue = (int) (((dEXTRACT[i] - dMIN) / YScale) * ((h - y) / nTotalDivisions));

					p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = iXAxisNewPosition - iValue;
					if (p.y < Top) // positive values exceeds Top
					{
						iBarsYCoordinate = Top + 0;
						iValue -= iBarsYCoordinate - p.y;
					} else
						iBarsYCoordinate = p.y;

					// Bars !
					ACJ142(p.x, iBarsYCoordinate, iWidthOfEach, iValue, cSeriesColor[j], g);
				}
			}

			// X-axis is drawn at the top i.e. because of all values negative !
			else if (bXAxisDrawnAtTop) {
				int iXAxisNewPosition = 0;
				iXAxisNewPosition = Top + 0;
				int iValue = 0;
				for (i = 0; i < nOfItems; i++) {
					// values greater than maximum value ignored.
					if (dEXTRACT[i] > dMAX)
						continue;

					// Values below the maximum give a negative height, so these bars hang down
					// from the top axis.
					iValue = (int) (((dEXTRACT[i] - dMAX) / YScale) * ((h - y) / nTotalDivisions));

					p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = iXAxisNewPosition - iValue; // example (0 - (-10)) or
														// (0 - ( 10))
					if (p.y > Top + h - y) // Series of negative values go down.
					{
						iBarsYCoordinate = Top + h - y;
						iValue -= iBarsYCoordinate - p.y;
					} else
						iBarsYCoordinate = p.y; // usual bar initiation

					ACJ142(p.x, iBarsYCoordinate, iWidthOfEach, iValue, cSeriesColor[j], g);
				}
			}

		}
		// Now draw bottom axis
		int iOldXAxis = XAxis;
		if (!bXAxisDrawnInMiddle) {
			if (bXAxisDrawnAtBottom)
				XAxis = Top + h - y;
			else if (bXAxisDrawnAtTop)
				XAxis = Top;
		}
		for (i = 0; i < nOfItems; i++) {
			g.setColor(cOutline);
			g.drawLine(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);

			int iLabelWidth = fmRuler.stringWidth(sXLabel[i]);

			Rectangle rRuler = new Rectangle(x + i * iWidthOfBar, XAxis + 2, iWidthOfBar, fmRuler.getHeight());

			if (fRuler.getUnderline() == 1)
				rRuler.height = fmRuler.getHeight() + 1;
			else if (fRuler.getUnderline() == 2)
				rRuler.height = fmRuler.getHeight() + 3;
			else if (fRuler.getUnderline() == 3)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if (fRuler.getUnderline() == 4)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;

			if (bVertTextForX) {
				Image img = ACJ379(fRuler, fmRuler, sXLabel[i], false);

				boolean clipped;
				int textY;
				// A vertical label longer than the space above the caption is moved up and clipped
				// to the area under the axis. Labels starting right of the saved clip bounds are
				// skipped.
				if (iLabelWidth > (r.y + r.height - rRuler.y - 3 - fmCaption.getHeight())) {
					clipped = true;
					textY = rRuler.y - (iLabelWidth - (r.y + r.height - rRuler.y - 6 - fmCaption.getHeight()));
				} else {
					clipped = false;
					textY = rRuler.y - 3;
				}
				if (clipped) {
					if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 > temp.width + temp.x)
						continue;
					if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 < temp.x)
						g.setClip(temp.x, XAxis + 2, rRuler.height, rRuler.width - (textY - (XAxis + 2)));
					else if ((rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2) + rRuler.height > temp.width
							+ temp.x)
						g.setClip(rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, XAxis + 2,
								temp.width + temp.x - (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2),
								rRuler.width - (textY - (XAxis + 2)));
					else
						g.setClip(rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, XAxis + 2, rRuler.height,
								rRuler.width - (textY - (XAxis + 2)));
				} else
					g.setClip(r.x, r.y, r.width, r.height);
				g.drawImage(img, rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, textY, cRender);
				if (clipped) {
					g.setClip(temp.x, temp.y, temp.width, temp.height);
				}

			} else {
				String sFitWord = trimAsPerWidth(sXLabel[i], fmRuler, rRuler.width);
				StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(),
						false, sFitWord, 64, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false,
						StaticFuncs.getFrameHandle(cRender));
			}
		}

		// The value labels use the zero crossing found while drawing the ruler, not the axis line
		// the tick marks used.
		XAxis = iOldXAxis; // reset XAxis to original value of y-axis' cut
		// recompute the bar positions to draw the values over the bars
		if (bShowValues) {
			int iXAxisNewPosition = 0;

			if (bXAxisDrawnInMiddle) {
				p = new Point(0, 0);
				iBarsYCoordinate = 0;
				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);
					int iValue = 0;
					boolean bBarCutFromBottom = false;

					for (i = 0; i < nOfItems; i++) {
						bBarCutFromBottom = false;
						iValue = (int) ((dEXTRACT[i] / YScale) * ((h - y) / nTotalDivisions));

						p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = XAxis - iValue;
						if (p.y < Top) // If position of bar goes above Top.
						{
							iBarsYCoordinate = Top + 0;
							iValue -= iBarsYCoordinate - p.y;
						}

						else if (p.y > Top + h - y) // If position of bar goes
													// below the chart box.
						{
							iBarsYCoordinate = Top + h - y;
							iValue -= iBarsYCoordinate - p.y;
							bBarCutFromBottom = true;
						} else
							iBarsYCoordinate = p.y; // usual

						if ((bShowValues)) {
							if (dEXTRACT[i] >= dMIN) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, XAxis, sTEMP, g);
							}

							if ((bBarCutFromBottom == true) && (iValue != 0)) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, XAxis, sTEMP, g);
							}

							if (dEXTRACT[i] == 0 && dMIN <= 0 && iValue == 0) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, XAxis, sTEMP, g);
							}
						}

					}
				}
			} else if (bXAxisDrawnAtBottom) {
				p = new Point(0, 0);
				iBarsYCoordinate = 0;
				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);
					iXAxisNewPosition = 0;
					iXAxisNewPosition = Top + h - y;

					int iValue = 0;
					for (i = 0; i < nOfItems; i++) {
						if (dEXTRACT[i] < dMIN) // values less than minimum value
												// ignored.
							continue;

						iValue = (int) (((dEXTRACT[i] - dMIN) / YScale) * ((h - y) / nTotalDivisions));

						p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = iXAxisNewPosition - iValue;
						if (p.y < Top) // positive values exceeds Top
						{
							iBarsYCoordinate = Top + 0;
							iValue -= iBarsYCoordinate - p.y;
						} else
							iBarsYCoordinate = p.y;

						if (bShowValues) {
							// Only values strictly above the minimum get a label, so a value equal
							// to the minimum shows none.
							if (dEXTRACT[i] > dMIN) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, iXAxisNewPosition, sTEMP,
										g);
							}
						}
					}
				}
			}

			// X-axis is drawn at the top i.e. because of all values negative !
			else if (bXAxisDrawnAtTop) {
				p = new Point(0, 0);
				iBarsYCoordinate = 0;
				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);
					iXAxisNewPosition = 0;
					iXAxisNewPosition = Top + 0;
					int iValue = 0;
					for (i = 0; i < nOfItems; i++) {
						// values greater than maximum value ignored.
						if (dEXTRACT[i] > dMAX)
							continue;

						iValue = (int) (((dEXTRACT[i] - dMAX) / YScale) * ((h - y) / nTotalDivisions));

						p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = iXAxisNewPosition - iValue; // example (0 - (-10))
															// or (0 - ( 10))

						if (p.y > Top + h - y) // Series of negative values go
												// down.
						{
							iBarsYCoordinate = Top + h - y;
							iValue -= iBarsYCoordinate - p.y;
						} else
							iBarsYCoordinate = p.y; // usual bar initiation

						if (bShowValues) {
							// Only values strictly below the maximum get a label.
							if (dEXTRACT[i] < dMAX) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, iXAxisNewPosition, sTEMP,
										g);
							}
						}
					}
				}
			}
		}

		if (!bShowLegend)
			return;

		g.setFont(fLegend.getFont());
		g.setColor((fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white));
		// The legend box sits in the reserved right column and is one line tall per series plus 10
		// pixels.
		g.fillRect(x + w + 5, Top, Right - 10, 10 + nOfSeries * fmLegend.getHeight());
		g.setColor(cOutline);
		g.drawRect(x + w + 5, Top, Right - 10, 10 + nOfSeries * fmLegend.getHeight());
		for (j = 0; j < nOfSeries; j++) {
			g.setColor(cSeriesColor[j]);
			g.fillRect(x + w + 10, Top + ((j + 1) * fmLegend.getHeight()) - fmLegend.getHeight() / 2, 20,
					fmLegend.getHeight() / 2);
			g.setColor(cOutline);
			g.drawRect(x + w + 10, Top + ((j + 1) * fmLegend.getHeight()) - fmLegend.getHeight() / 2, 20,
					fmLegend.getHeight() / 2);
			g.setColor(fLegend.GetForeground());
			g.drawString(sSeries[j], x + w + 35, Top + ((j + 1) * fmLegend.getHeight()));
		}
	}

}
