package com.obvivio.ereport.output.chartrender;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Holds chart settings and data as package fields that the draw method reads. Fonts, colours and
 * flags have defaults, while data, labels, series colours and metrics must be supplied before
 * drawing.
 */
public class ChartRender {
	static final transient ResourceManager RM = ResourceManager
			.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender", null);

	FontExt fCaption = new FontExt("sansserif", 3, 20);
	FontExt fRuler = new FontExt("serif", 2, 12);
	FontExt fValue = new FontExt("serif", 2, 12);
	FontExt fTitle = new FontExt("serif", 3, 36);
	FontExt fLegend = new FontExt("serif", 1, 12);

	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
	DecimalFormat dfValue = new DecimalFormat(sdfValue);

	/**
	 * Metrics start as null and are used without null checks while drawing, so they must be set
	 * first.
	 */
	FontMetrics fmCaption = null;
	FontMetrics fmRuler = null;
	FontMetrics fmValue = null;
	FontMetrics fmTitle = null;
	FontMetrics fmLegend = null;

	Color cGridColor = Color.lightGray;
	Color cOutline = Color.black;
	Color cChartBkColor = new Color(255, 255, 224);
	Color cBkColor = Color.white;
	/**
	 * Needs one colour per series, at least nOfSeries of them.
	 */
	Color[] cSeriesColor = null;

	Component cRender = null;

	String sXCaption = ChartRender.RM.getString(1);
	String sYCaption = ChartRender.RM.getString(4);
	String[] sXLabel = null;
	String sTitle = ChartRender.RM.getString(0);
	String[] sSeries = null;

	boolean bXGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bCaptions = true;
	boolean bHorzText = false;
	boolean bVertTextForX = false;
	boolean sAddOutline = false;
	boolean bPaperIsTransparent = false;

	/**
	 * Holds one double[] per series in series order, each exactly nOfItems long. The first
	 * nOfSeries entries are read.
	 */
	Vector AllData = new Vector<>(0);

	int nOfItems = 0;
	int nOfSeries = 1;
	int sizeOfLabel = 20;

	double dUserDefScale = 0.0;
	double dUserDefMinValue = 0.0;
	double dUserDefMaxValue = 0.0;

	/**
	 * draw 3D stacked histogram horizontally
	 */
	public void drawHorzStackedHistogram(Graphics gr, Rectangle r, boolean draw3D) {
		
		// Without draw3D the call is handed to ACJ156 and nothing below runs.
		if (!draw3D) {
			ACJ156(gr, r);
			return;
		}

		double[] dEXTRACT;
		if (nOfItems <= 0) {
			showNoDataMsg(gr, r);
			return;
		}

		// NaN means the user left that limit unset. Any other value is used as the limit.
		boolean bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
		boolean bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
		boolean bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);

		boolean bYAxisDrawnAtLeft = false;
		boolean bYAxisDrawnAtRight = false;
		boolean bYAxisDrawnInMiddle = false;

		int x, y, h, w;
		double dMIN;
		double dTempValue;
		double dTEMP;

		double dMaxValue, dMinValue;
		double XScale;

		String sTEMP;
		

		// this is to get correct sizes
		setMaxLabelSize();

		int YAxis = 0;

		// Drawing goes to a copy of gr so that clip, colour and font changes stay local. Error
		// messages are drawn on gr itself.
		Graphics g = gr.create();

		g.clipRect(r.x, r.y, r.width, r.height);

		Rectangle temp = g.getClipBounds();
		boolean foundAxis = false;

		double bevelRadAngle_H = degreesToRadians(60);
		double bevelRadAngle_V = degreesToRadians(30);
		
		// bevel depth for a 30 pixel edge at the bevel angles
		int iBevelHeight = (int) (30 * Math.sin(bevelRadAngle_H));
		int iBevelWidth = (int) (30 * Math.sin(bevelRadAngle_V));

		x = 0;
		y = 0;
		h = 0;
		w = 0;
		// top of the plot area, below the bevel and the title
		int Top = r.y + iBevelHeight + (bTitle ? fmTitle.getHeight() + 5 : 5);

		if (fTitle.getUnderline() == 4) {
			Top += 3;
		} else if (fTitle.getUnderline() == 3) {
			++Top;
		}

		int Right;
		// When the legend is shown, sSeries must hold at least nOfSeries names. Right reserves the
		// widest name plus 45 pixels, or 25 pixels without a legend.
		if (bShowLegend) {
			x = fmLegend.stringWidth(sSeries[0]);
			for (int j = 0; j < nOfSeries; ++j) {
				int wS = fmLegend.stringWidth(sSeries[j]);
				if (wS > x) {
					x = wS;
				}
			}
			x += 45;
		} else {
			x = 25;
		}

		Right = x;

		w = r.width - Right - iBevelWidth;

		dEXTRACT = new double[nOfItems];

		// Seeded from the first value of series 0, then widened by the stacked sums. Both sums
		// start at 0, so dMaxValue ends at 0 or more and dMinValue at 0 or less.
		dMaxValue = (((double[]) AllData.elementAt(0))[0]);
		dMinValue = (((double[]) AllData.elementAt(0))[0]);

		// largest positive and smallest negative stacked sums
		for (int i = 0; i < nOfItems; ++i) {

			double dUp = 0, dDown = 0;
			for (int j = 0; j < nOfSeries; ++j) {
				dEXTRACT = (double[]) AllData.elementAt(j);

				// Every series must hold exactly nOfItems values. Any other length aborts the
				// render with an exception giving the expected count, the 1-based series number
				// and the actual length.
				if (dEXTRACT.length != nOfItems) {
					throw new RuntimeException(MessageFormat.format(RM.getString(11),
							new Integer(nOfItems), new Integer(j + 1), new Integer(dEXTRACT.length)));
				}

				// Zero goes to the negative sum but adds nothing, so it never moves either
				// extreme.
				if (dEXTRACT[i] > 0) {
					dUp += dEXTRACT[i];
				} else {
					dDown += dEXTRACT[i];
				}
			}

			if (dMaxValue < dUp) {
				dMaxValue = dUp;

			}

			if (dMinValue > dDown) {
				dMinValue = dDown;
			}
		}

		if (bCaptions) {
			y = fmRuler.getHeight() + fmCaption.getHeight();

			if (dMinValue >= 0) {
				x = fmRuler.getHeight() + fmCaption.getHeight();
			} else {
				x = fmCaption.getHeight() + 5;
			}
		} else {
			y = fmRuler.getHeight();

			if (dMinValue >= 0) {
				x = fmRuler.getHeight();
			} else {
				x = 5;
			}
		}

		// h is the render height less the bevel, the title band and a 3-pixel bottom gap. The item
		// rows later share h - y, where y is the ruler and caption band.
		h = r.height - iBevelHeight - (bTitle ? fmTitle.getHeight() + 5 : 5) - 3 /* 3 pixel bottom gap */;

		// A user scale is used as the tick step unchanged.
		if (bUserDefinedScaleValue) {
			XScale = dUserDefScale;
		} else {

			int iTEMP;

			// The step is the power of ten at or below the larger magnitude. A largest stack of
			// 347 has log10 of 2.54, truncated to 2, so XScale is 100.
			if (dMaxValue > -dMinValue) {
				iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
			} else {
				iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));
			}

			XScale = Math.pow(10, iTEMP);

		}

		double dMAX = 0;

		if (bUserDefinedMaxValue) {
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		} else {
			// Rounds down to a whole step and adds one more, so the axis ends above the data. A
			// maximum of 347 with step 100 gives 400. Data already on a step still gets a full
			// step of headroom, so 300 also gives 400.
			dMAX = ((int) (dMaxValue / XScale) * XScale) + XScale;
		}

		// An all-negative chart still ends at zero unless the user fixed the maximum.
		if (dMAX < 0 && !bUserDefinedMaxValue) {
			dMAX = 0;
		}

		if (bUserDefinedMinValue) {
			dMinValue = dUserDefMinValue;
		}

		dMIN = dMinValue;

		// Reports an inverted range in three cases. Either both limits are fixed and the maximum
		// is not above the minimum, or only the minimum is fixed and lies at or above the data
		// maximum, or only the maximum is fixed and is not above the computed minimum.
		if ((dMAX <= dMIN) && (bUserDefinedMinValue && bUserDefinedMaxValue)) {
			showErrorMsg(gr, r, RM.getString(16));
			return;
		} else if ((dMaxValue <= dMIN) && (bUserDefinedMinValue && !bUserDefinedMaxValue)) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(18),
					new Double(dMaxValue)));
			return;
		} else if ((dMAX <= dMIN) && (!bUserDefinedMinValue && bUserDefinedMaxValue)) {
			showErrorMsg(gr, r,
					MessageFormat.format(RM.getString(17), new Double(dMIN)));
			return;
		} else {
			// Walks down from dMAX in whole steps until it is at or below the minimum, so every
			// tick is a whole number of steps below dMAX. With dMAX 400, step 100 and minimum -130
			// this stops at -200, giving 6 divisions.
			dTempValue = dMAX;
			while (!(dTempValue <= dMIN)) {
				dTempValue -= XScale;
			}
			dMIN = dTempValue;

			// A positive minimum is pulled down to zero unless the user set it, so bars start from
			// the axis.
			if (dMIN > 0 && !bUserDefinedMinValue) {
				dMIN = 0;
			}

			int nTotalDivisions = (int) ((dMAX - dMIN) / XScale);

			sTEMP = null;
			// Measures the wider end of the ruler. dMAX is negated so that its text includes a
			// minus sign, like a negative dMIN would.
			if (dMAX > -dMIN) {
				sTEMP = dfRuler.format(-dMAX);
			} else {
				sTEMP = dfRuler.format(dMIN);
			}

			x = fmRuler.getHeight() + r.x;

			// w loses the same left margin, so the plot's right edge stays where the legend column
			// begins.
			w = r.width - Right - (x - r.x);

			x += bCaptions ? fmCaption.getHeight() : 0; // setting x-axis
			w -= bCaptions ? fmCaption.getHeight() : 0; // based on ruler &
													// caption selection

			if (bHorzText) {
				x += sizeOfLabel;
				w -= sizeOfLabel;
			}

			if (h < 0) {
				h = 0;
			}

			if (y < 0) {
				y = 0;
			}

			if (bUserDefinedScaleValue) {
				// Each division needs at least one ruler-font height of width. A user scale is
				// never widened, so too many divisions end the render with an error here instead.
				if ((fmRuler.getHeight() * nTotalDivisions) > w) {
					showErrorMsg(gr, r, RM.getString(22));
					return;
				}
			}

			// Widens the step until the divisions fit, doubling it for an even division count and
			// multiplying by 2.5 for an odd one. For example, 100 becomes 200 for 6 divisions.
			// dMAX and dMIN are rebuilt from the data extremes on every pass.
			while ((fmRuler.getHeight() * nTotalDivisions) > w) {

				// now we will calculate value of each division "again"
				if ((nTotalDivisions % 2) == 0) {
					XScale *= 2;
				} else {
					XScale *= 2.5;
				}

				if (bUserDefinedMaxValue) {
					dMaxValue = dUserDefMaxValue;
					dMAX = dMaxValue;
				} else {
					dMAX = ((int) (dMaxValue / XScale) * XScale) + XScale;
				}

				if (dMAX < 0 && !bUserDefinedMaxValue) {
					dMAX = 0;
				}

				dMIN = dMinValue;

				dTempValue = dMAX;
				while (!(dTempValue <= dMIN)) {
					dTempValue -= XScale;
				}
				dMIN = dTempValue;

				if (dMIN > 0 && !bUserDefinedMinValue) {
					dMIN = 0;
				}

				nTotalDivisions = (int) ((dMAX - dMIN) / XScale);

				// A step so wide that no whole division remains ends the render with an error.
				if (nTotalDivisions <= 0) {
					showErrorMsg(gr, r, RM.getString(6));
					return;
				}
			}

			// Each item row must be at least as tall as the widest ruler label times the item
			// count allows. Otherwise the render stops with an error.
			if ((fmRuler.stringWidth(sTEMP) * nOfItems) > (h - y)) {
				showErrorMsg(gr, r, RM.getString(19));
				return;
			}

			// Falls back to a range of -3 to 3 in steps of 1 when no division is left.
			if (nTotalDivisions == 0) {
				nTotalDivisions = 6;
				dMAX = 3;
				dMIN = -3;
				XScale = 1;
			}

			// make the plot height divide evenly among the items
			for (; ((h - y) % nOfItems != 0); ++y) {
			}

			// make the plot width divide evenly among the divisions
			for (; w % nTotalDivisions != 0; --w) {
				// x grows as w shrinks, so x + w, the right edge of the plot, stays where it was.
				++x;
			}

			// Both divisions are exact after the adjustment loops. A 103-pixel band for 4 items
			// moves y by 3, giving 25-pixel rows. A width of 605 over 6 divisions drops to 600
			// while x moves right by 5, giving 100 pixels per division.
			int iWidthOfBar = (h - y) / nOfItems;
			int iDivSize = w / nTotalDivisions;

			g.setFont(fRuler.getFont());
			g.setColor(cBkColor);
			g.fillRect(r.x, r.y, r.width, r.height); // background of the render area

			g.setColor(cChartBkColor);
			// The back wall is offset up and right by the bevel. The front plane starts at x and
			// Top.
			g.fillRect(x + iBevelWidth, Top - iBevelHeight, w, h - y); // chart area

			int xXV[] = new int[4];
			int yXV[] = new int[4];

			// 3D vertical side at left
			xXV[0] = x;
			xXV[1] = x;
			xXV[2] = x + iBevelWidth;
			xXV[3] = x + iBevelWidth;
			yXV[0] = Top + (h - y);
			yXV[1] = Top;
			yXV[2] = Top - iBevelHeight;
			yXV[3] = (Top + (h - y)) - iBevelHeight;

			int xXH[] = new int[4];
			int yXH[] = new int[4];

			// 3D horizontal side at bottom
			xXH[0] = x;
			xXH[1] = x + iBevelWidth;
			xXH[2] = (x + w) + iBevelWidth;
			xXH[3] = x + w;
			yXH[0] = Top + (h - y);
			yXH[1] = (Top + (h - y)) - iBevelHeight;
			yXH[2] = (Top + (h - y)) - iBevelHeight;
			yXH[3] = Top + (h - y);

			if (bPaperIsTransparent) {
				g.setColor(Color.white.darker());
				g.fillPolygon(new Polygon(xXV, yXV, 4));
				g.fillPolygon(new Polygon(xXH, yXH, 4));
			} else {
				// fill value with dark color
				g.setColor(cChartBkColor.darker());
				g.fillPolygon(new Polygon(xXV, yXV, 4));
				g.fillPolygon(new Polygon(xXH, yXH, 4));
			}

			// outline the 3D sides
			g.setColor(cOutline);
			g.drawPolygon(new Polygon(xXV, yXV, 4));
			g.drawPolygon(new Polygon(xXH, yXH, 4));
			g.drawLine(x, Top + (h - y), (x + w), (Top + h) - y); // line at the
														// bottom

			if (sAddOutline) {
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}

			// Ruler ticks run upward from dMIN in XScale steps, nTotalDivisions + 1 of them.
			dTempValue = dMIN;

			// draw lines for horizontal rulers
			for (int i = 0; i < nTotalDivisions + 1; ++i) // '+1' as lines
													// represent left end of
													// division
			{

				sTEMP = dfRuler.format(dTempValue);

				if (bXGridLines) {
					g.setColor(cGridColor);

					// Each grid line is a vertical line on the back wall plus a diagonal down to
					// the front edge at the same tick.
					StaticFuncs.DDALine(g, x + i * (w / nTotalDivisions) + iBevelWidth,
							(Top + (h - y)) - iBevelHeight,
							x + i * (w / nTotalDivisions) + iBevelWidth, Top - iBevelHeight, 1);

					StaticFuncs.DDALine(g, x + i * (w / nTotalDivisions) + iBevelWidth,
							(Top + (h - y)) - iBevelHeight, x + i * (w / nTotalDivisions), Top + (h - y), 1);
				}

				int x1 = x + i * iDivSize;

				int w1 = fmRuler.stringWidth(sTEMP) + 10;

				int iLabelWidth = fmRuler.stringWidth(sTEMP);

				Rectangle rRuler = new Rectangle(x1, Top + (h - y) + (fmRuler.getHeight() / 2), w1,
						fmRuler.getHeight());

				if (fRuler.getUnderline() == 1) {
					rRuler.height = fmRuler.getHeight() + 1;
				} else if (fRuler.getUnderline() == 2) {
					rRuler.height = fmRuler.getHeight() + 3;
				} else if (fRuler.getUnderline() == 3) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
				} else if (fRuler.getUnderline() == 4) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
				}

				if (bVertTextForX) {
					Image img = ACJ379(fRuler, fmRuler, sTEMP, false);

					boolean clipped; // true when the label is too long and "g" is clipped for it

					int textY; // this is the "y" of the label

					// A rotated label longer than the space below the ruler row, less the caption
					// band and a 3-pixel gap, is shifted up by the overflow. It is then clipped to
					// its own column below the plot.
					if (iLabelWidth > ((r.y + r.height - rRuler.y) - 3 - fmCaption.getHeight())) // top
																			// with
																			// 3
					// pixel
					// gap
					{
						clipped = true;
						textY = rRuler.y
								- (iLabelWidth - ((r.y + r.height - rRuler.y - 6) - fmCaption.getHeight()));
					} else {
						clipped = false;
						textY = rRuler.y - 3;
					}

					if (clipped) {
						// The column is kept within the clip bounds saved in temp. It is skipped
						// when it lies wholly right of them and trimmed at the left or right edge
						// otherwise.
						if (rRuler.x - fmRuler.getHeight() / 2 > (temp.width + temp.x)) {
							continue;
							// label starts beyond the clip area
						} else if (rRuler.x - fmRuler.getHeight() / 2 < temp.x) {
							g.setClip(temp.x, Top + h - y + 5, rRuler.height, r.y + r.height
									- (Top + h - y + 5));
						} else if ((rRuler.x - fmRuler.getHeight() / 2) + rRuler.height > (temp.width + temp.x)) {
							g.setClip(rRuler.x - fmRuler.getHeight() / 2, Top + h - y + 5, (temp.width + temp.x)
									- (rRuler.x - fmRuler.getHeight() / 2), r.y + r.height - (Top + h - y + 5));
						} else {
							g.setClip(rRuler.x - fmRuler.getHeight() / 2, Top + h - y + 5, rRuler.height,
									r.y + r.height - (Top + h - y + 5));
						}
					} else {
						g.setClip(temp.x, temp.y, temp.width, temp.height);
					}

					g.drawImage(img, rRuler.x - fmRuler.getHeight() / 2, textY, cRender);

					if (clipped) {
						// reset clip
						g.setClip(temp.x, temp.y, temp.width, temp.height);
					}
				} else {
					StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler
							.getFont(), false, sTEMP, 64, fRuler.GetUnderline(), fRuler
							.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
				}

				// now draw the division marks
				g.setColor(cOutline);
				g.drawLine(x + i * iDivSize, (Top + (h - y)), x + i * iDivSize, (Top + (h - y)) + 3);

				// The first tick at or above zero locates the zero line. When that tick is not
				// exactly zero, YAxis is interpolated from the previous tick. Ticks -150, -50, 50
				// with step 100 put it halfway between ticks 1 and 2, since |-50| / 100 = 0.5.
				if (dTempValue >= 0 && !foundAxis) {
					foundAxis = true;
					// current value is 0 or greater than zero so
					// x co-ordinate of Y axis is
					if (dTempValue == 0) {
						YAxis = x + i * (w / nTotalDivisions);
					} else {
						YAxis = x + ((int) (((i - 1) * (w / nTotalDivisions)) + (((Math.abs(dTempValue - 1
								* XScale)) / XScale) * (w / nTotalDivisions))));
					}
				}
				dTempValue += XScale;
			}

			// When no tick reached zero, dMIN becomes the value of the last tick drawn.
			if (foundAxis == false) {
				dMIN = dTempValue - XScale;
			}

			int xBY[] = new int[4];
			int yBY[] = new int[4];

			// Places the axis wall. It goes at the right when all ticks are below zero, and at the
			// left when the range starts above zero, which only happens with a user-defined
			// minimum. Otherwise it goes at the zero line.
			if (dMAX < 0) // all percentages < 0
			{
				// 3D vertical side at right
				xBY[0] = x + w;
				xBY[1] = x + w;
				xBY[2] = x + w + iBevelWidth;
				xBY[3] = x + w + iBevelWidth;
				yBY[0] = Top + (h - y);
				yBY[1] = Top;
				yBY[2] = Top - iBevelHeight;
				yBY[3] = Top + (h - y) - iBevelHeight;

				bYAxisDrawnAtRight = true;

			} else if (dMIN > 0) {
				// 3D vertical side at left
				xBY[0] = x;
				xBY[1] = x;
				xBY[2] = x + iBevelWidth;
				xBY[3] = x + iBevelWidth;
				yBY[0] = Top + (h - y);
				yBY[1] = Top;
				yBY[2] = Top - iBevelHeight;
				yBY[3] = (Top + (h - y)) - iBevelHeight;

				bYAxisDrawnAtLeft = true;
			} else {
				// 3D vertical side at YAxis
				xBY[0] = YAxis;
				xBY[1] = YAxis;
				xBY[2] = YAxis + iBevelWidth;
				xBY[3] = YAxis + iBevelWidth;
				yBY[0] = Top + (h - y);
				yBY[1] = Top;
				yBY[2] = Top - iBevelHeight;
				yBY[3] = (Top + (h - y)) - iBevelHeight;

				bYAxisDrawnInMiddle = true;
			}

			if (bPaperIsTransparent) {
				g.setColor(Color.white.darker());
				g.fillPolygon(new Polygon(xBY, yBY, 4));
			} else {
				g.setColor(cChartBkColor.darker());
				g.fillPolygon(new Polygon(xBY, yBY, 4));
			}

			g.setColor(cOutline);
			g.drawPolygon(new Polygon(xBY, yBY, 4));

			int iOldYAxis;

			iOldYAxis = YAxis;

			// YAxis is moved onto the wall for the grid lines and restored afterwards.
			if (!bYAxisDrawnInMiddle) {
				if (bYAxisDrawnAtLeft) {
					YAxis = x;
				} else if (bYAxisDrawnAtRight) {
					YAxis = x + w;
				}
			}

			// draw vertical y axis
			g.drawLine(YAxis, Top + (h - y), YAxis + iBevelWidth, (Top + (h - y)) - iBevelHeight);
			g.drawLine(YAxis, Top + (h - y), YAxis, Top);
			g.drawLine(x + iBevelWidth, (Top + (h - y)) - iBevelHeight, x + iBevelWidth, Top - iBevelHeight);

			// Draw horizontal Grid Lines for series...

			if (bXGridLines)
			{
				// Only the inner row boundaries get grid lines. i = 0 would be the top edge at
				// Top.
				for (int i = 0; i < nOfItems; ++i) {
					if (i > 0) {
						g.setColor(Color.lightGray);

						StaticFuncs.DDALine(g, YAxis + iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight, x
								+ w + iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight, 1);

						StaticFuncs.DDALine(g, YAxis + iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight,
								YAxis, (Top + i * iWidthOfBar), 1);

						if (YAxis != x) {
							StaticFuncs.DDALine(g, YAxis, (Top + i * iWidthOfBar) - iBevelHeight, x
									+ iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight, 1);

							StaticFuncs.DDALine(g, x + iBevelWidth,
									(Top + i * iWidthOfBar) - iBevelHeight, x, (Top + i * iWidthOfBar), 1);
						}
					}
				}
			}

			YAxis = iOldYAxis;

			if (bTitle) {
				// draw title if title selection is true

				int w1 = fmTitle.stringWidth(sTEMP = sTitle) + 5; // so as to
				// display
				// half
				// character
				// also
				int x1 = (x + ((w - w1) / 2));

				Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());

				if (fTitle.getUnderline() == 3) {
					rTitle.height = fmTitle.getHeight() + 1;
				} else if (fTitle.getUnderline() == 4) {
					rTitle.height = fmTitle.getHeight() + 3;
				}

				StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle
						.getFont(), false, sTEMP, 64, fTitle.GetUnderline(), fTitle
						.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
			}

			if (bCaptions) {
				// caption 1 if true

				int iMoveLower = 2;

				iMoveLower += fmRuler.getHeight();

				int w1 = fmCaption.stringWidth(sTEMP = sYCaption) + 5;
				int x1 = (x + ((w - w1) / 2));

				Rectangle rCaption = new Rectangle(x1, r.y + r.height - fmCaption.getHeight() - 2 - 1, w1,
						fmCaption.getHeight());

				if (fCaption.getUnderline() == 3) {
					rCaption.height = fmCaption.getHeight() + 1;
				} else if (fCaption.getUnderline() == 4) {
					rCaption.height = fmCaption.getHeight() + 3;
				}

				StaticFuncs.showMessage(g, rCaption, fCaption.GetForeground(), fCaption.GetBackground(),
						fCaption.getFont(), false, sTEMP, 64, fCaption.GetUnderline(),
						fCaption.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

				// now the x-axis label which is vertical
				Image img = ACJ379(fCaption, fmCaption, sXCaption, false);

				// The vertical caption is centred on the plot height using the image's own height.
				int imgh = img.getHeight(cRender);

				g.drawImage(img, r.x + 3, (Top + (h - imgh) / 2), cRender);
			}

			// Actually, draw the bars

			int iWidthOfEach = iWidthOfBar / 2;

			// This flag is declared once for all items. It is cleared only by the first negative
			// segment of the topmost item.
			boolean isFirstNegativeValue = true;

			// Bar thickness is half an item row, placed a quarter row down. A 40-pixel row gives a
			// 20-pixel bar starting 10 pixels below the row top. Item i uses row nOfItems - i - 1,
			// so item 0 is the bottom row.
			for (int i = 0; i < nOfItems; ++i) {

				// With mixed signs, positive segments stack right from the zero line and negative
				// ones stack left. Each segment is converted to pixels on its own, so rounding can
				// add up along a stack.
				if (bYAxisDrawnInMiddle) {
					// between + & - values

					int iLastUp = YAxis;
					int iLastDown = YAxis;

					for (int j = 0; j < nOfSeries; ++j) {
						dEXTRACT = (double[]) AllData.elementAt(j);

						dTEMP = (((double[]) AllData.elementAt(j))[i]);

						// w / nTotalDivisions is exact after the earlier adjustment. A value of
						// 150 with step 100 and 100-pixel divisions gives 150 pixels.
						int iValue = (int) ((dTEMP / XScale) * (w / nTotalDivisions));

						if (iValue >= 0) {
							// A stack running past the right edge is cut so that its last segment
							// ends at x + w.
							if (iLastUp + iValue > x + w) {
								iValue = (x + w) - iLastUp;
							}

							ACJ142(iLastUp, Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4), Math
									.abs(iValue), iWidthOfEach, cSeriesColor[j], g);

							g.setColor(cSeriesColor[j].darker());

							int[] xBPTop = new int[4];
							int[] yBPTop = new int[4];

							xBPTop[0] = iLastUp;
							xBPTop[1] = iLastUp + iBevelWidth;
							xBPTop[2] = iLastUp + iValue + iBevelWidth;
							xBPTop[3] = iLastUp + iValue;

							yBPTop[0] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

							yBPTop[1] = Top
									+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
									- iBevelHeight;

							yBPTop[2] = Top
									+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
									- iBevelHeight;

							yBPTop[3] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

							g.fillPolygon(xBPTop, yBPTop, 4);

							// Corresponding Bevel Side

							int[] xBPSide = new int[4];
							int[] yBPSide = new int[4];

							xBPSide[0] = iLastUp + iValue;
							xBPSide[1] = iLastUp + iValue + iBevelWidth;
							xBPSide[2] = iLastUp + iValue + iBevelWidth;
							xBPSide[3] = iLastUp + iValue;

							yBPSide[0] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

							yBPSide[1] = Top
									+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
									- iBevelHeight;

							yBPSide[2] = Top
									+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
									+ iWidthOfEach - iBevelHeight;

							yBPSide[3] = Top
									+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
									+ iWidthOfEach;

							g.fillPolygon(xBPSide, yBPSide, 4);

							// Draw Outline of the Top & Side Bevels

							g.setColor(cOutline);

							g.drawPolygon(xBPTop, yBPTop, 4);
							g.drawPolygon(xBPSide, yBPSide, 4);

							if (bShowValues) {
								if (iValue != 0) {
									sTEMP = dfValue.format(dEXTRACT[i]);

									Rectangle rValue;

									// Value text is roughly centred when the segment is wider than
									// the text. Otherwise the text starts at the segment's end
									// nearer the axis.
									if (Math.abs(iValue) > fmValue.stringWidth(sTEMP)) {
										rValue = new Rectangle(iLastUp
												+ ((Math.abs(iValue) - fmValue.stringWidth(sTEMP) + 3) / 2),
												Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									} else {
										rValue = new Rectangle(iLastUp,
												Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									}

									StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue
											.GetBackground(), fValue.getFont(), false, sTEMP,
											64, fValue.GetUnderline(), fValue.GetStrikeout(),
											false, false, StaticFuncs.getFrameHandle(cRender));
								}
							}

							iLastUp += iValue;
						}

						else {
							// Negative stacks are cut at the left plot edge x in the same way.
							if (iLastDown - Math.abs(iValue) < x) {
								iValue = -((iLastDown - x));
							}

							ACJ142((iLastDown + iValue),
									Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4), Math
											.abs(iValue), iWidthOfEach, cSeriesColor[j], g);

							if (bShowValues) {
								// No label is drawn once the stack has already reached the left
								// edge, because the segment was cut to nothing.
								if (iLastDown != x) {
									sTEMP = dfValue.format(dEXTRACT[i]);

									Rectangle rValue;

									if (Math.abs(iValue) > fmValue.stringWidth(sTEMP)) {
										rValue = new Rectangle(iLastDown
												+ iValue
												+ ((Math.abs(iValue) - fmValue.stringWidth(sTEMP) + 3) / 2),
												Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									} else {
										// A narrow negative segment gets its text right-aligned to
										// the end nearer the axis.
										rValue = new Rectangle(iLastDown - fmValue.stringWidth(sTEMP) - 3,
												Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									}

									StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue
											.GetBackground(), fValue.getFont(), false, sTEMP,
											64, fValue.GetUnderline(), fValue.GetStrikeout(),
											false, false, StaticFuncs.getFrameHandle(cRender));
								}
							}

							iLastDown += iValue;

							// Only the first negative segment of the topmost item, i = nOfItems -
							// 1, gets this bevel reaching up to Top. The flag stays cleared for
							// the rest of the render, so no later segment gets it.
							if ((i == nOfItems - 1) && isFirstNegativeValue) {
								isFirstNegativeValue = false;
								// topmost bar: draw the top 3D bevel and cut its
								// side where it meets the axis at the 30 degree
								// bevel angle

								int iCommonY = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);
								g.setColor(cSeriesColor[j].darker());

								int[] xBNSide = new int[5];
								int[] yBNSide = new int[5];

								xBNSide[0] = iLastDown;
								xBNSide[1] = iLastDown + iBevelWidth;
								xBNSide[2] = iLastDown
										- iValue
										+ ((int) Math.floor(((Top - iCommonY + iBevelHeight) * Math
												.tan(degreesToRadians(30)))));
								xBNSide[3] = iLastDown - iValue;
								xBNSide[4] = iLastDown - iValue;

								yBNSide[0] = iCommonY;
								yBNSide[1] = iCommonY - iBevelHeight;
								yBNSide[2] = iCommonY - iBevelHeight;
								yBNSide[3] = Top;
								yBNSide[4] = iCommonY;

								g.fillPolygon(xBNSide, yBNSide, 5); // fill bevel side

								g.setColor(cOutline);

								g.drawLine(iLastDown, iCommonY, iLastDown + iBevelWidth, iCommonY
										- iBevelHeight);
								g.drawLine(iLastDown + iBevelWidth, iCommonY - iBevelHeight, (iLastDown - iValue + ((int) Math
										.floor(((Top - iCommonY + iBevelHeight) * Math
												.tan(degreesToRadians(30)))))), iCommonY
										- iBevelHeight);

								g.drawLine(YAxis, Top, YAxis + iBevelWidth, Top - iBevelHeight);
							}

							else {
								// Negative segments get only a top bevel, trimmed where it would
								// cross the axis wall. A segment that starts at the axis gets a
								// four-point bevel ending at the axis when its left end plus the
								// bevel width is still left of the axis, and a triangle otherwise.
								// A segment whose span plus the bevel width stays left of the axis
								// gets a full four-point bevel. Any other segment gets a
								// five-point shape cut at the axis.
								if (iLastDown - iValue == YAxis) // the bar starts
								// at the y axis
								{
									if (iLastDown + iBevelWidth < YAxis) {
										g.setColor(cSeriesColor[j].darker());

										int[] xBNSide = new int[4];
										int[] yBNSide = new int[4];

										xBNSide[0] = iLastDown;
										xBNSide[1] = iLastDown + iBevelWidth;
										xBNSide[2] = YAxis;
										xBNSide[3] = iLastDown - iValue;

										yBNSide[0] = Top
												+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

										yBNSide[1] = Top
												+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
												- iBevelHeight;

										yBNSide[2] = Top
												+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
												- iBevelHeight;

										yBNSide[3] = Top
												+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

										g.fillPolygon(xBNSide, yBNSide, 4); // fill bevel side

										g.setColor(cOutline);

										g.drawLine(iLastDown, Top + ((((nOfItems - i - 1) * iWidthOfBar))
												+ iWidthOfBar / 4), iLastDown + iBevelWidth, (Top
												+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4))
												- iBevelHeight);

										g.drawLine(iLastDown + iBevelWidth, (Top
												+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4))
												- iBevelHeight, YAxis, (Top + ((((nOfItems - i - 1) * iWidthOfBar))
												+ iWidthOfBar / 4))
												- iBevelHeight);

									} else {
										// the bar is too short for the full bevel
										g.setColor(cSeriesColor[j].darker());

										int iDummy = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);
										int[] xBNSide = new int[3];
										int[] yBNSide = new int[3];

										// fill up 3D part

										xBNSide[0] = YAxis;
										xBNSide[1] = iLastDown;
										xBNSide[2] = YAxis;

										yBNSide[0] = iDummy;
										yBNSide[1] = iDummy;
										yBNSide[2] = iDummy
												- ((int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))));

										g.fillPolygon(xBNSide, yBNSide, 3);

										g.setColor(cOutline);
										g.drawLine(iLastDown, iDummy, YAxis, iDummy
												- ((int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))));
									}
								} else if (iLastDown + (Math.abs(iValue)) + iBevelWidth < YAxis) {
									// the Bevel Side is completely to the left
									// of the y axis
									g.setColor(cSeriesColor[j].darker());

									int[] xBNSide = new int[4];
									int[] yBNSide = new int[4];

									xBNSide[0] = iLastDown;
									xBNSide[1] = iLastDown + iBevelWidth;
									xBNSide[2] = iLastDown - iValue + iBevelWidth;
									xBNSide[3] = iLastDown - iValue;

									yBNSide[0] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

									yBNSide[1] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
											- iBevelHeight;

									yBNSide[2] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
											- iBevelHeight;

									yBNSide[3] = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4);

									g.fillPolygon(xBNSide, yBNSide, 4); // fill bevel side

									g.setColor(cOutline);

									g.drawLine(iLastDown, Top + ((((nOfItems - i - 1) * iWidthOfBar))
											+ iWidthOfBar / 4), iLastDown + iBevelWidth, Top
											+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
											- iBevelHeight);

									g.drawLine(iLastDown + iBevelWidth, (Top
											+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4))
											- iBevelHeight, iLastDown - iValue + iBevelWidth, Top
											+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4)
											- iBevelHeight);

								} else // a part of bevel side will come past the y
								// axis
								{
									g.setColor(cSeriesColor[j].darker());

									int iCommonY = Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar
											/ 4);

									int[] xBNSide = new int[5];
									int[] yBNSide = new int[5];

									xBNSide[0] = YAxis;
									xBNSide[1] = iLastDown + iBevelWidth;
									xBNSide[2] = iLastDown;
									xBNSide[3] = iLastDown - iValue;
									xBNSide[4] = YAxis;

									yBNSide[0] = iCommonY - iBevelHeight;
									yBNSide[1] = iCommonY - iBevelHeight;
									yBNSide[2] = iCommonY;
									yBNSide[3] = iCommonY;
									yBNSide[4] = iCommonY
											- ((int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))));

									g.fillPolygon(xBNSide, yBNSide, 5); // fill bevel side
									g.setColor(cOutline);

									g.drawPolygon(xBNSide, yBNSide, 5);

									g.drawLine(iLastDown, Top + ((((nOfItems - i - 1) * iWidthOfBar))
											+ iWidthOfBar / 4), iLastDown + iBevelWidth, (Top
											+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4))
											- iBevelHeight);

									g.drawLine(iLastDown + iBevelWidth, (Top
											+ ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4))
											- iBevelHeight, YAxis, (Top + ((((nOfItems - i - 1) * iWidthOfBar))
											+ iWidthOfBar / 4))
											- iBevelHeight);
								}
							}
						}
					}
				} else if (bYAxisDrawnAtLeft) {
					// only +ve value
					int iLastUp = x;
					int iLastDown = x;

					int iTempLastUp = 0;
					int iTempLastDown = 0;

					// Only positive values are drawn here, measured from dMIN at the left edge x.
					// Values of zero or less are skipped. Values below dMIN are also skipped until
					// the first bar is drawn, and skipped values never enter the running sum.
					double dSumOfAllShownBars = 0.0;

					int iHeightOfBarsBelow = 0;
					boolean bBarDrawn = false;
					int iValue = 0;

					for (int j = 0; j < nOfSeries; ++j) {
						dEXTRACT = (double[]) AllData.elementAt(j);

						dTEMP = (((double[]) AllData.elementAt(j))[i]);

						if (dTEMP <= 0) {
							continue;
						}

						if (!bBarDrawn && dTEMP < dMIN) {
							continue;
						}

						if (!bBarDrawn) {
							iValue = (int) (((dTEMP - dMIN) / XScale) * (w / nTotalDivisions));
						} else {
							// Later segments take the pixel position of the running sum minus the
							// position of the sum before them, so rounding does not build up along
							// the stack. With dMIN 100, step 100 and 50-pixel divisions, values
							// 250 then 120 give 75 pixels, then 135 - 75 = 60.
							iHeightOfBarsBelow = (int) ((dSumOfAllShownBars - dMIN) / XScale * (w / nTotalDivisions));

							iValue = (int) ((dSumOfAllShownBars + dTEMP - dMIN) / XScale * (w / nTotalDivisions));

							iValue -= iHeightOfBarsBelow;
						}
						// main drawing program for +ve percent values
						if (iValue > 0) {
							bBarDrawn = true;
							dSumOfAllShownBars += dTEMP;
							if (iLastUp + iValue > x + w) {
								iValue = (x + w) - iLastUp;
							}

							ACJ142(iLastUp, Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)), Math
									.abs(iValue), iWidthOfEach, cSeriesColor[j], g);

							g.setColor(cSeriesColor[j].darker());

							int[] xBPTop = new int[4];
							int[] yBPTop = new int[4];

							xBPTop[0] = iLastUp;
							xBPTop[1] = iLastUp + iBevelWidth;
							xBPTop[2] = iLastUp + iValue + iBevelWidth;
							xBPTop[3] = iLastUp + iValue;

							yBPTop[0] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

							yBPTop[1] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
									- iBevelHeight;

							yBPTop[2] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
									- iBevelHeight;

							yBPTop[3] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

							g.fillPolygon(xBPTop, yBPTop, 4);

							// Corresponding Bevel Side

							int[] xBPSide = new int[4];
							int[] yBPSide = new int[4];

							xBPSide[0] = iLastUp + iValue;
							xBPSide[1] = iLastUp + iValue + iBevelWidth;
							xBPSide[2] = iLastUp + iValue + iBevelWidth;
							xBPSide[3] = iLastUp + iValue;

							yBPSide[0] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

							yBPSide[1] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
									- iBevelHeight;

							yBPSide[2] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
									+ iWidthOfEach - iBevelHeight;

							yBPSide[3] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
									+ iWidthOfEach;

							g.fillPolygon(xBPSide, yBPSide, 4);

							// Draw Outline of the Top & Side Bevels

							g.setColor(cOutline);

							g.drawPolygon(xBPTop, yBPTop, 4);
							g.drawPolygon(xBPSide, yBPSide, 4);

							if (bShowValues) {
								if (iValue != 0) {
									sTEMP = dfValue.format(dEXTRACT[i]);

									Rectangle rValue;

									if (Math.abs(iValue) > fmValue.stringWidth(sTEMP)) {
										rValue = new Rectangle(iLastUp
												+ ((Math.abs(iValue) - fmValue.stringWidth(sTEMP) + 3) / 2),
												Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									} else {
										rValue = new Rectangle(iLastUp,
												Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									}

									StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue
											.GetBackground(), fValue.getFont(), false, sTEMP,
											64, fValue.GetUnderline(), fValue.GetStrikeout(),
											false, false, StaticFuncs.getFrameHandle(cRender));
								}
							}

							iLastUp += iValue;

						} else if (iValue == 0 && dTEMP == dMIN) {
							bBarDrawn = true;
							iHeightOfBarsBelow = x;
						}
					}
				}
				// only negative values, hence we count from the right end
				else if (bYAxisDrawnAtRight) {
					// Only negative values are drawn here. The stack starts at the right edge x +
					// w, which stands for dMAX, grows to the left and uses the same running-sum
					// rounding as the positive case.
					int iLastUp = x + w;
					int iLastDown = x + w;

					dTEMP = 0.0;
					double dSumOfAllShownBars = 0.0;

					boolean bBarDrawn = false;
					int iHeightOfBarsBelow = 0;
					int iValue = 0;

					for (int j = 0; j < nOfSeries; ++j) {
						dEXTRACT = (double[]) AllData.elementAt(j);

						dTEMP = (((double[]) AllData.elementAt(j))[i]);

						if (dTEMP >= 0) {
							continue;
						}

						if (!bBarDrawn && dTEMP > dMAX) {
							continue;
						}

						if (!bBarDrawn) {
							iValue = (int) (((dTEMP - dMAX) / XScale) * (w / nTotalDivisions));
						} else {
							iHeightOfBarsBelow = (int) ((dSumOfAllShownBars - dMAX) / XScale * (w / nTotalDivisions));

							iValue = (int) ((dSumOfAllShownBars + dTEMP - dMAX) / XScale * (w / nTotalDivisions));

							iValue -= iHeightOfBarsBelow;
						}

						// main drawing program for -ve percent values
						if (iValue < 0) {
							bBarDrawn = true;
							dSumOfAllShownBars += dTEMP;
							if (iLastDown - Math.abs(iValue) < x) {
								iValue = -((iLastDown - x));
							}

							iHeightOfBarsBelow += Math.abs(iValue);

							ACJ142((iLastDown + iValue), Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)), Math
									.abs(iValue), iWidthOfEach, cSeriesColor[j], g);

							if (bShowValues) {
								if (iLastDown != x) {
									sTEMP = dfValue.format(dEXTRACT[i]);

									Rectangle rValue;

									if (Math.abs(iValue) > fmValue.stringWidth(sTEMP)) {
										rValue = new Rectangle(iLastDown
												+ iValue
												+ ((Math.abs(iValue) - fmValue.stringWidth(sTEMP) + 3) / 2),
												Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									} else {
										rValue = new Rectangle(iLastDown - fmValue.stringWidth(sTEMP) - 3,
												Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
												fmValue.stringWidth(sTEMP) + 3, iWidthOfEach);
									}

									StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue
											.GetBackground(), fValue.getFont(), false, sTEMP,
											64, fValue.GetUnderline(), fValue.GetStrikeout(),
											false, false, StaticFuncs.getFrameHandle(cRender));
								}
							}

							iLastDown += iValue;

							if (i == nOfItems - 1 && isFirstNegativeValue) {
								isFirstNegativeValue = false;
								// topmost bar: draw the top 3D bevel and cut its
								// side where it meets the axis

								int iCommonY = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));
								g.setColor(cSeriesColor[j].darker());

								int[] xBNSide = new int[5];
								int[] yBNSide = new int[5];

								xBNSide[0] = iLastDown;
								xBNSide[1] = iLastDown + iBevelWidth;
								xBNSide[2] = iLastDown
										- iValue
										+ ((int) Math.floor(((Top - iCommonY + iBevelHeight) * Math
												.tan(degreesToRadians(30)))));
								xBNSide[3] = iLastDown - iValue;
								xBNSide[4] = iLastDown - iValue;

								yBNSide[0] = iCommonY;
								yBNSide[1] = iCommonY - iBevelHeight;
								yBNSide[2] = iCommonY - iBevelHeight;
								yBNSide[3] = Top;
								yBNSide[4] = iCommonY;

								g.fillPolygon(xBNSide, yBNSide, 5); // fill bevel side

								g.setColor(cOutline);

								g.drawLine(iLastDown, iCommonY, iLastDown + iBevelWidth, iCommonY
										- iBevelHeight);
								g.drawLine(iLastDown + iBevelWidth, iCommonY - iBevelHeight, (iLastDown - iValue + ((int) Math
										.floor(((Top - iCommonY + iBevelHeight) * Math
												.tan(degreesToRadians(30)))))), iCommonY
										- iBevelHeight);

								g.drawLine(x + w, Top, (x + w) + iBevelWidth, Top - iBevelHeight);

							} else {

								if (iLastDown - iValue == x + w) // the bar starts
								// at the y axis
								{
									if (iLastDown + iBevelWidth < x + w) {
										g.setColor(cSeriesColor[j].darker());

										int[] xBNSide = new int[4];
										int[] yBNSide = new int[4];

										xBNSide[0] = iLastDown;
										xBNSide[1] = iLastDown + iBevelWidth;
										xBNSide[2] = x + w;
										xBNSide[3] = iLastDown - iValue;

										yBNSide[0] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

										yBNSide[1] = Top
												+ (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
												- iBevelHeight;

										yBNSide[2] = Top
												+ (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
												- iBevelHeight;

										yBNSide[3] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

										g.fillPolygon(xBNSide, yBNSide, 4); // fill bevel side

										g.setColor(cOutline);

										g.drawLine(iLastDown, Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
												iLastDown + iBevelWidth, (Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)))
														- iBevelHeight);

										g.drawLine(iLastDown + iBevelWidth,
												(Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))) - iBevelHeight, x
														+ w, (Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)))
														- iBevelHeight);
									} else {
										// the bar is too short for the full bevel
										g.setColor(cSeriesColor[j].darker());

										int iDummy = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));
										int[] xBNSide = new int[3];
										int[] yBNSide = new int[3];

										// fill up 3D part

										xBNSide[0] = x + w;
										xBNSide[1] = iLastDown;
										xBNSide[2] = x + w;

										yBNSide[0] = iDummy;
										yBNSide[1] = iDummy;
										yBNSide[2] = iDummy
												- ((int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))));

										g.fillPolygon(xBNSide, yBNSide, 3);

										g.setColor(cOutline);
										g.drawLine(iLastDown, iDummy, x + w, iDummy
												- ((int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))));
									}
								} else if (iLastDown + (Math.abs(iValue)) + iBevelWidth < x + w) {
									// the Bevel Side is completely to the left of the
									// y axis
									g.setColor(cSeriesColor[j].darker());

									int[] xBNSide = new int[4];
									int[] yBNSide = new int[4];

									xBNSide[0] = iLastDown;
									xBNSide[1] = iLastDown + iBevelWidth;
									xBNSide[2] = iLastDown - iValue + iBevelWidth;
									xBNSide[3] = iLastDown - iValue;

									yBNSide[0] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));
									yBNSide[1] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
											- iBevelHeight;
									yBNSide[2] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))
											- iBevelHeight;

									yBNSide[3] = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

									g.fillPolygon(xBNSide, yBNSide, 4); // fill bevel side

									g.setColor(cOutline);

									g.drawLine(iLastDown, Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
											iLastDown + iBevelWidth, (Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)))
													- iBevelHeight);
									g.drawLine(iLastDown + iBevelWidth,
											(Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))) - iBevelHeight,
											iLastDown - iValue + iBevelWidth, (Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)))
													- iBevelHeight);
								} else {
									// a part of bevel side will come past the y axis
									g.setColor(cSeriesColor[j].darker());

									int iCommonY = Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4));

									int[] xBNSide = new int[5];
									int[] yBNSide = new int[5];

									xBNSide[0] = x + w;
									xBNSide[1] = iLastDown + iBevelWidth;
									xBNSide[2] = iLastDown;
									xBNSide[3] = iLastDown - iValue;
									xBNSide[4] = x + w;

									yBNSide[0] = iCommonY - iBevelHeight;
									yBNSide[1] = iCommonY - iBevelHeight;
									yBNSide[2] = iCommonY;
									yBNSide[3] = iCommonY;
									yBNSide[4] = iCommonY
											- ((int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))));

									g.fillPolygon(xBNSide, yBNSide, 5); // fill bevel side

									g.setColor(cOutline);
									g.drawPolygon(xBNSide, yBNSide, 5);

									g.drawLine(iLastDown, Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)),
											iLastDown + iBevelWidth, (Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)))
													- iBevelHeight);
									g.drawLine(iLastDown + iBevelWidth,
											(Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4))) - iBevelHeight, x
													+ w, (Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)))
													- iBevelHeight);

								}
							}
						} else if (iValue == 0 && dTEMP == dMAX) {
							bBarDrawn = true;

							iLastDown = x + w;

						}
					}
				}
			}

			// YAxis again moves onto the wall while the item labels are drawn, then is restored.
			iOldYAxis = YAxis;

			if (!bYAxisDrawnInMiddle) {
				if (bYAxisDrawnAtLeft) {
					YAxis = x;
				} else if (bYAxisDrawnAtRight) {
					YAxis = x + w;
				}
			}

			// NOW thE Y - Axis Caption Labels
			for (int i = 0; i < nOfItems; ++i) {
				g.setColor(cOutline);
				g.drawLine(YAxis, Top + (i * iWidthOfBar), YAxis - 3, Top + (i * iWidthOfBar));

				// The item label box is sizeOfLabel wide, ends 5 pixels left of the axis and is
				// vertically centred on its row.
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top
						+ (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 2))
						- (fmRuler.getHeight() / 2), sizeOfLabel, fmRuler.getHeight());

				// so that it is of same height as vertical

				if (fRuler.getUnderline() == 1) {
					rRuler.height = fmRuler.getHeight() + 1;
				} else if (fRuler.getUnderline() == 2) {
					rRuler.height = fmRuler.getHeight() + 3;
				} else if (fRuler.getUnderline() == 3) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
				} else if (fRuler.getUnderline() == 4) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
				}

				if (bHorzText) {
					// sXLabel needs an entry for every item.
					StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(),
							fRuler.getFont(), false, sXLabel[i], 1, fRuler.GetUnderline(),
							fRuler.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
				} else {
					// create image
					Image img = ACJ379(fRuler, fmRuler, sXLabel[i], false);

					if (img != null) {
						// A vertical label is placed only when an image was produced.
						positionVertLabel(YAxis - rRuler.height - 1, Top, nOfItems, i, iWidthOfBar, img,
								cRender, g);
					}

				}

			}

			YAxis = iOldYAxis;

			if (!bShowLegend) {
				return;
			}

			g.setFont(fLegend.getFont());

			g.setColor(fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white);
			// The legend box starts 2 pixels right of the bevelled plot and is Right - 18 wide. It
			// is one legend line per series plus 10 pixels tall. Its background falls back to
			// white when the legend font has none.
			g.fillRect(x + w + iBevelWidth + 2, Top, Right - 18, (10 + (nOfSeries) * fmLegend.getHeight()));

			g.setColor(cOutline);
			g.drawRect(x + w + iBevelWidth + 2, Top, Right - 18, (10 + (nOfSeries) * fmLegend.getHeight()));

			// Draw Legends...
			Rectangle rClip = g.getClipBounds();

			for (int j = 0; j < nOfSeries; ++j) {
				g.setColor(cSeriesColor[j]);
				// Each entry has a 20-pixel swatch half a line tall at offset 7, with its name at
				// offset 29 on the baseline ending line j + 1.
				g.fillRect(x + w + iBevelWidth + 7, Top + (j + 1) * fmLegend.getHeight()
						- fmLegend.getHeight() / 2, 20, fmLegend.getHeight() / 2);
				g.setColor(cOutline);
				g.drawRect(x + w + iBevelWidth + 7, Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight()
						/ 2, 20, fmLegend.getHeight() / 2);

				g.setColor(fLegend.GetForeground());
				g.drawString(sSeries[j], x + w + iBevelWidth + 29, Top + (j + 1) * fmLegend.getHeight());

			}

			g.setClip(rClip);
		}
	}
}
