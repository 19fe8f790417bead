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
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Draws comparison histograms, one bar per series within each item's group. Before drawing,
 * fmRuler must be set. fmTitle, fmCaption and fmLegend must be set whenever bTitle, bCaptions or
 * bShowLegend (or vertical X labels, which read fmCaption) are on. sXLabel needs nOfItems entries;
 * sSeries and cSeriesColor need nOfSeries entries.
 */
public class ChartRender {

	// To access the chart render Resource Bundle
	static final transient ResourceManager RM = ResourceManager
			.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender",
					null);
	
	/**	Specifies the font used for FontCaptions */
	FontExt fCaption = new FontExt("sansserif", Font.BOLD | Font.ITALIC, 20);
	
	/**	Specifies the font used to populate Ruler */
	FontExt fRuler = new FontExt("serif", Font.ITALIC, 12);
	
	/**	Specifies the font used for Titles */
	FontExt fTitle = new FontExt("serif", Font.BOLD | Font.ITALIC, 36);
	
	/**	Specifies the font used for Legends */
	FontExt fLegend = new FontExt("serif", Font.BOLD, 12);

	/**	Specifies the Formatted Decimal Number - For Ruler*/
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);

	/**	Specifies the FontMetrics object for the Caption font - for getting metrics */
	FontMetrics fmCaption = null;
	
	/**	Specifies the FontMetrics object for the Ruler font - for getting metrics */
	FontMetrics fmRuler = null;
	
	/**	Specifies the FontMetrics object for the Title font - for getting metrics */
	FontMetrics fmTitle = null;
	
	/**	Specifies the FontMetrics object for the Legend font - for getting metrics */
	FontMetrics fmLegend = null;	
	
	/**	Specifies the final Vector to be passed as data to the method 
	 * <code> ACJ145(arg1, arg2, arg3) </code>. This Vector contains 
	 * double[]objects, each of which are applied a Color from the 
	 * Color array according to their index and a Series name from 
	 * the Series Array. The Vector is applied, one double[]object at
	 * at a time.*/
	Vector AllData = new Vector(0);

	/**	Specifies the final Total Number of Data Elements each of which is 
	 * represented by a particular bar according to the double[]object from 
	 * the <code>Vector AllData</code> */
	int nOfItems = 0;

	/**	Specifies the final Total Number of Series out of which each series is 
	 * represented with a distinct color */
	int nOfSeries = 1;	

	// Specifies the user defined scale for Y axis
	double dUserDefScale = 0;

	// Specifies the user defined minimum value for Y axis 
	double dUserDefMinValue = 0;

	// Specifies the user defined maximum value for Y axis
	double dUserDefMaxValue = 0;

	/**	Specifies the Component used as image observer and frame for rendering */
	Component cRender = null;

	/**	Specifies the user defined caption for X axis */
	String sXCaption = RM.getString(1);
	
	/**	Specifies the user defined caption for Y axis */
	String sYCaption = RM.getString(4);

	/**	Specifies the user defined labels of the X axis.
	 * Note that the length of this array must be equal to <code>nOfItems</code>*/
	String[] sXLabel = null;

	/**	Specifies the user defined title of the complete histogram */
	String sTitle = RM.getString(0);

	/**	Specifies the user defined series names for each of the series.
	 * Note that the length of this array must be equal to <code>nOfSeries</code> */
	String[] sSeries = null;

	/** Specifies the Grid color */
	Color cGridColor = Color.lightGray;

	/** Specifies the color of the Outline */
	Color cOutline = Color.black;

	/** Specifies the Chart Background */
	Color cChartBkColor = new Color(255, 255, 224);

	/** Specifies the color of the Background for the Paper */
	Color cBkColor = Color.white;

	/** Specifies the user-defined Colors for each series.
	 * Note the length of this array must be equal to the <code>nOfSeries</code> */
	Color[] cSeriesColor = null;

	/**	Specifies whether custom x-Grid needs to be drawn or not */
	boolean bXGridLines = true;

	/**	Specifies whether custom y-Grid needs to be drawn or not */
	boolean bYGridLines = true;

	/**	Specifies the labels of each series needs to be drawn or not */
	boolean bShowLegend = true;

	/** Specifies whether value of each data element needs to be populated or not */
	boolean bShowValues = true;

	/** Specifies whether title along the top of the histogram needs to be populated or not */
	boolean bTitle = true;

	/** Specifies whether custom captions for each axis needs to be drawn or not */
	boolean bCaptions = true;

	/** Specifies whether the X-Labels are drawn as vertical text */
	boolean bVertTextForX = false;

	/** Specifies whether outline of the paper will be drawn or not */
	boolean sAddOutline = false;

	/** Specifies whether the Paper Background is transparent */
	boolean bPaperIsTransparent = false;

	/**
	 * Draws the comparison histogram in 3D, or in 2D through
	 * <code>ACJ145(Graphics, Rectangle)</code> when <code>bShow3D</code> is false
	 */
	public void ACJ145(Graphics gr, Rectangle r, boolean bShow3D) {
		// If bShow3D is false, we will paint Comparison Histogram in 2D
		if (!bShow3D) {
			// Only the 3D case is handled below; nOfItems is checked after this, so the 2D
			// overload must deal with empty data itself.
			this.ACJ145(gr, r);
			return;
		} else if (nOfItems <= 0) {
			// nOfSeries is not checked here; AllData must hold at least one series once nOfItems
			// is positive.
			showNoDataMsg(gr, r);
			return;
		}

		// Check whether user has defined scale for Y axis or not
		boolean bUserDefinedMinValue = (!Double.isNaN(dUserDefMinValue));
		// Only NaN means "not user-defined". The field defaults of 0 count as user-defined values,
		// so a caller wanting automatic scaling must set these fields to NaN.
		boolean bUserDefinedMaxValue = (!Double.isNaN(dUserDefMaxValue));
		boolean bUserDefinedScaleValue = (!Double.isNaN(dUserDefScale));

		//If x-axis falls on the top of canvas then following flag is set to true
		boolean bXAxisDrawnAtTop = false;

		//If x-axis falls on the bottom of canvas then this flag is set to true
		boolean bXAxisDrawnAtBottom = false;

		//If x-axis falls inside the canvas then this flag is set to true
		boolean bXAxisDrawnInMiddle = false;

		// Work on a copy so the clip and colour changes below do not leak into the caller's
		// Graphics; error messages are still drawn on gr.
		Graphics g = gr.create();
		g.clipRect(r.x, r.y, r.width, r.height);
		// temp keeps the clip after intersecting with r; it is used later to restore the clip
		// around vertical X labels.
		Rectangle temp = g.getClipBounds();

		// The boolean variable to check if the axis is found
		boolean foundAxis = false;

		//The variables bevelRadAngle_H and bevelRadAngle_V are the bevelling angles of the chart;
		// One refers to horizontal axis and another to vertical axis
		double bevelRadAngle_H = degreesToRadians(60.0);
		double bevelRadAngle_V = degreesToRadians(30.0);
		
		
		// The variables iBevelHeight and iBevelWidth stores the value of the calculated bevel height and width for 2D to 3D compatibility 
		int iBevelHeight = (int) (20 * Math.sin(bevelRadAngle_H));
		// With a 20 pixel bevel, 20 * sin(60°) = 17.32 gives a height of 17, and 20 * sin(30°) =
		// 10 gives a width of 10.
		int iBevelWidth = (int) (20 * Math.sin(bevelRadAngle_V));

		// Loop iterators
		int j, i;

		//The variable YScale defines the scale factor under which equal divisions can be made on the canvas
		double YScale = 0;

		// The variables x and y and the variables w and h stands for the x and y axis plane values and the its width and height respectively
		int x = 0, y = 0, h = 0, w = 0;

		// The integer variable XAxis stores the y coordinate through which the horizontal axis passes
		int XAxis = 0;

		// The integer variable Top stores the ordinate value of the point through which the topmost part of the vertical axis passes
		int Top = r.y + iBevelHeight + (bTitle?(fmTitle.getHeight() + 5):5);

		//logic to adjust starting position of top
		if (fTitle.getUnderline() == 4) {
			// Underline styles 4 and 3 make the title rectangle 3 and 1 pixels taller below, so
			// the plot moves down by the same amount.
			Top += 3;
		} else if (fTitle.getUnderline() == 3) {
			Top++;
		}
		
		// The integer variable Right stores the width reserved on the right for the legend
		int Right = 0;

		// Computatnsion of Right
		if (bShowLegend) {
			// sSeries[0] is read before the loop, so sSeries must be non-empty whenever the legend
			// is shown.
			int wS = fmLegend.stringWidth(sSeries[0]);
			Right = fmLegend.stringWidth(sSeries[0]);
			for (j = 0; j < nOfSeries; j++) {
				wS = fmLegend.stringWidth(sSeries[j]);
				if (wS > Right)
					Right = wS;
			}
			// 45 = 25 pixels of margin plus a 20 pixel colour swatch; the legend box drawn at the
			// end is Right - 15 wide.
			Right += 25 + 20;
		} else {
			Right = 25;
		}

		// Computatnsion of Width
		w = r.width - Right - iBevelWidth;

		// The temporary double array dEXTRACT copies the data from the vector AllData according to the index j	
		double[] dEXTRACT = new double[nOfItems];
		
		// Declaration of variables dMaxValue and dMinValue, the maximum and minimum values among the data 
		double dMaxValue = ((double[]) AllData.elementAt(0))[0];
		// Min and max are seeded from the first value of series 0, so an all-positive data set
		// never yields a minimum of 0 here.
		double dMinValue = ((double[]) AllData.elementAt(0))[0];

		// This for loop calculates the dMaxValue and dMinValue
		for (j = 0; j < nOfSeries; j++) {
			// The temporary array gets the values of the Vector AllData at the index j
			dEXTRACT = (double[]) AllData.elementAt(j);

			// Every series must hold exactly nOfItems values. A mismatch throws with the expected
			// count, the 1-based series number and the actual length.
			if (dEXTRACT.length != nOfItems) {
				throw new RuntimeException(MessageFormat.format(RM
						.getString(11),
						new Object[]{new Integer(nOfItems),
								new Integer(j + 1),
								new Integer(dEXTRACT.length)}));
			}

			for (i = 0; i < nOfItems; i++) {

				// If the element at index i is greater than the hitherto maximum value,
				// store it in dMaxValue
				if (dMaxValue < dEXTRACT[i]) {
					dMaxValue = dEXTRACT[i];
				}

				// If the element at index i is lesser than the hitherto minimum value,
				// store it in dMinValue
				if (dMinValue > dEXTRACT[i]) {
					dMinValue = dEXTRACT[i];
				}
			}
		}

		// Computatnsion of y - For initial definition of y
		if (dMinValue >= 0) {
			// y is a reserve taken from the bottom, and the plot height is h - y. When there are
			// no negatives, the X labels sit below the plot, so a ruler line is reserved for them.
			y = fmRuler.getHeight() + (bCaptions?(fmCaption.getHeight() + 5):5);
		} else {
			y = (bCaptions?(fmCaption.getHeight() + 5):5);
		}

		// Computatnsion of Height
		h = r.height - iBevelHeight - (bTitle?(fmTitle.getHeight() + 5):5) - 3;

		if (bUserDefinedScaleValue) {
			// A user-defined scale is used as is. It is never coarsened later; if it does not fit,
			// an error is shown instead.
			YScale = dUserDefScale;
		} else {
			// Declaration of an integer variable iTEMP
			int iTEMP;
			// The automatic step is the power of ten of the larger magnitude. For a max of 4500
			// and a min of -20, log10(4500) = 3.65 truncates to 3, giving 1000. For magnitudes
			// below 1, truncation toward zero gives a step of 1.
			if (dMaxValue > -dMinValue)
				iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
			else
				iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));

			YScale = java.lang.Math.pow((double) 10, iTEMP);
		}

		//Declaration of the double variables dMAX and dMIN, the
		// maximum and minimum values on the vertical axis, and dtempvalue which acts as a temperorary variable
		double dMAX = 0;
		double dMIN;
		double dTempValue;

		//The dMAX is the maximum value that has to be represented on the vertical axis
		if (bUserDefinedMaxValue) {
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		} else {
			// Rounds up to the next step above, always adding one step. With a step of 1000, 4500
			// becomes 5000 and 4000 also becomes 5000. For -250 with a step of 100, it gives -100,
			// which is then clamped to 0 below.
			dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
		}

		if (dMAX < 0) {
			// An automatic maximum never stays negative, so the axis can sit at the top only with
			// a user-defined negative maximum.
			if (!bUserDefinedMaxValue)
				dMAX = 0;
		}

		if (bUserDefinedMinValue) {
			dMinValue = dUserDefMinValue;
		}

		//The dMIN is the minimum value that has to be represented on the vertical axis
		dMIN = dMinValue;

		//error conditions for user defined Y-Scale related values 
		if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue) {
			showErrorMsg(gr, r, RM
					.getString(16));
			return;
		} else if (dMaxValue <= dMIN && bUserDefinedMinValue
				&& (!bUserDefinedMaxValue)) {
			// This compares the data maximum, not the rounded dMAX, so a user minimum at or above
			// the largest value is reported with that value.
			showErrorMsg(gr, r, MessageFormat.format(RM
					.getString(18),
					new Object[]{new Double(dMaxValue)}));
			return;
		} else if (dMAX <= dMIN && (!bUserDefinedMinValue)
				&& bUserDefinedMaxValue) {
			showErrorMsg(gr, r, MessageFormat.format(RM
					.getString(17),
					new Object[]{new Double(dMIN)}));
			return;
		}

		// Walks down from dMAX in whole steps until it reaches or passes the minimum, so dMIN
		// lands on a grid line counted from dMAX. This needs a positive YScale to end. With dMAX
		// 5000, min -20 and step 1000, dMIN becomes -1000.
		dTempValue = dMAX;
		while (!(dTempValue <= dMIN))
			dTempValue = dTempValue - YScale;

		dMIN = dTempValue;
		// An automatic minimum above zero is pulled down to 0 so the bars start from zero.
		if (dMIN > 0)
			if (!bUserDefinedMinValue)
				dMIN = 0;

		//nTotalDivisions is the total divisions for Y Axis between dMAX and dMIN at YScale
		int nTotalDivisions = (int) ((dMAX - dMIN) / YScale);

		//Based on the maximum value out of MAX and MIN, the labels on the Y axis will be defined
		String sTEMP = null;
		// Measures the end label with the larger magnitude. The maximum is formatted negated so
		// the width includes a minus sign, which keeps the ruler column wide enough for either
		// sign.
		if (dMAX > -dMIN) {
			sTEMP = dfRuler.format(-dMAX);
		} else {
			sTEMP = dfRuler.format(dMIN);
		}
		// The ruler column takes the label width plus 10 pixels, and w is recomputed from the new
		// x.
		x = fmRuler.stringWidth(sTEMP) + r.x + 10;
		w = r.width - Right - (x - r.x);

		x += (bCaptions?fmCaption.getHeight():0);
		w -= (bCaptions?fmCaption.getHeight():0);

		if (h < 0)
			h = 0;
		if (y < 0)
			y = 0;

		// The nTotalDivisions and Height of the Y axis are defined according to the criteria fmRuler.getHeight()*nTotalDivisions > h-y and are
		// continually altered unless divisions fit in between the least possible divisions on the Y axis and the Height available to them
		if (bUserDefinedScaleValue) {
			// Each division needs at least one ruler line of height, or its labels would overlap.
			if (fmRuler.getHeight() * nTotalDivisions > h - y) {
				showErrorMsg(gr, r, RM
						.getString(21));
				return;
			}
		}
		// Automatic steps are coarsened until every division is at least one ruler line tall. An
		// even count doubles the step and an odd count multiplies it by 2.5, so 1000 becomes 2000
		// or 2500. The range is then rebuilt from the original extremes, as above.
		while (fmRuler.getHeight() * nTotalDivisions > h - y) {
			if (nTotalDivisions % 2 == 0) {
				YScale = YScale * (double) 2;
			} else {
				YScale = YScale * (double) 2.5;
			}

			if (bUserDefinedMaxValue) {
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			} else {
				dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
			}
			if (dMAX < 0) {
				if (!bUserDefinedMaxValue)
					dMAX = 0;
			}

			// dMinValue already holds the user minimum when one is set, so this restores it before
			// walking down again.
			dMIN = dMinValue;

			dTempValue = dMAX;
			while (!(dTempValue <= dMIN))
				dTempValue = dTempValue - YScale;

			dMIN = dTempValue;
			if (dMIN > 0)
				if (!bUserDefinedMinValue)
					dMIN = 0;

			nTotalDivisions = (int) ((dMAX - dMIN) / YScale);
			// If coarsening swallows the whole range, no grid can be drawn.
			if (nTotalDivisions <= 0) {
				showErrorMsg(gr, r, RM
						.getString(5));
				return;
			}
		}

		// Each item group must be at least as wide as the widest ruler label.
		if (fmRuler.stringWidth(sTEMP) * nOfItems > w) {
			showErrorMsg(gr, r, RM
					.getString(20));
			return;
		}

		// A zero division count falls back to a fixed range of -3 to 3 in steps of 1. This keeps
		// the modulo and the divisions below from dividing by zero.
		if (nTotalDivisions == 0) {
			nTotalDivisions = 6;
			dMAX = 3;
			dMIN = -3;
			YScale = 1;
		}

		// Grows the bottom reserve until the plot height splits into whole-pixel divisions. For
		// example, 301 pixels with 6 divisions becomes 300, or 50 pixels per step. The integer
		// step (h - y) / nTotalDivisions used below relies on this.
		while ((h - y) % (nTotalDivisions) != 0) {
			y++;
		}

		// Narrows w and shifts x by the same amount, keeping the right edge fixed, until every
		// item gets the same whole width. For example, 503 pixels for 5 items becomes 500, with x
		// moved 3 pixels right.
		while ((w) % (nOfItems) != 0) {
			w--;
			x++;
		}

		// iWidthOfBar is the width reserved for each item's group of bars
		int iWidthOfBar = w / nOfItems;
		// Series bars share the group with 0.75 of a bar width free on each side. A 100 pixel
		// group with 3 series gives 100 / 4.5 = 22 pixel bars, and bar j starts at (j + 0.75) *
		// 22.
		int iWidthOfEach = (int) ((float) iWidthOfBar / (float) (nOfSeries + 1.5));
		g.setFont(fRuler.getFont());

		// xV/yV is the left wall parallelogram, and xH/yH is the floor along the plot bottom. Both
		// are shifted up and right by the bevel.
		int[] xV = new int[4];
		int[] yV = new int[4];
		int[] xH = new int[4];
		int[] yH = new int[4];

		xV[0] = x;
		xV[1] = x;
		xV[2] = x + iBevelWidth;
		xV[3] = x + iBevelWidth;
		yV[0] = Top + (h - y);
		yV[1] = Top;
		yV[2] = Top - iBevelHeight;
		yV[3] = Top + (h - y) - iBevelHeight;
		xH[0] = x;
		xH[1] = x + iBevelWidth;
		xH[2] = x + w + iBevelWidth;
		xH[3] = x + w;
		yH[0] = Top + (h - y);
		yH[1] = Top + (h - y) - iBevelHeight;
		yH[2] = Top + (h - y) - iBevelHeight;
		yH[3] = Top + (h - y);

		g.setColor(cBkColor);
		g.fillRect(r.x, r.y, r.width, r.height);

		g.setColor(cChartBkColor);
		// The back wall is the plot rectangle moved up and right by the bevel.
		g.fillRect(x + iBevelWidth, Top - iBevelHeight, w, h - y);

		if (bPaperIsTransparent) {
			g.setColor(Color.white.darker());
			g.fillPolygon(xV, yV, 4);
			g.fillPolygon(xH, yH, 4);
		} else {
			g.setColor(cChartBkColor.darker());
			g.fillPolygon(xV, yV, 4);
			g.fillPolygon(xH, yH, 4);
		}

		g.setColor(cOutline);
		g.drawPolygon(xV, yV, 4);
		g.drawPolygon(xH, yH, 4);

		g.drawLine(x, Top, x, Top + h - y);
		g.drawLine(x + iBevelWidth, Top + h - y - iBevelHeight, x
				+ iBevelWidth, Top - iBevelHeight);

		//Drawing Outline for Paper if sAddOutline is true.
		if (sAddOutline) {
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}

		// From here on, drawing stays one pixel inside r so the paper outline is not painted over.
		g.clipRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);

		// the labeling of Y axis by ruler
		double dTEMP = dMAX;
		int x1;
		int w1;
		Rectangle rRuler;
		// Labels go from dMAX down to the bottom of the grid, nTotalDivisions + 1 rows. Row 0 gets
		// no grid line because it coincides with the top edge of the back wall.
		for (i = 0; i < nTotalDivisions + 1; i++) {
			sTEMP = dfRuler.format(dTEMP);
			if (bYGridLines) {
				if (i > 0) {
					g.setColor(cGridColor);
					StaticFuncs.DDALine(g, x + 1 + iBevelWidth, Top + i
							* (h - y) / nTotalDivisions - iBevelHeight, x + w
							- 1 + iBevelWidth, Top + i * (h - y)
							/ nTotalDivisions - iBevelHeight, 1);

					StaticFuncs.DDALine(g, x + 1 + iBevelWidth, Top + i
							* (h - y) / nTotalDivisions - iBevelHeight, x + 1,
							Top + i * (h - y) / nTotalDivisions, 1);

				}
			}

			// If the axis is found at i in the Y axis, the boolean variable foundAxis is set to true and the 
			// value of the y of the X axis is calculated accordingly
			if (dTEMP <= 0 && !foundAxis) {
				foundAxis = true;

				if (dTEMP == 0) {
					XAxis = Top + i * ((h - y) / nTotalDivisions);
				} else {
					// Interpolates between the previous row and this one. With a step of 1, 50
					// pixels per row, and i = 4 holding -0.5, the zero line falls at row 3 plus
					// 0.5 * 50, which is Top + 175.
					XAxis = Top + (int) ((i - 1)
							* ((h - y) / nTotalDivisions) + (dTEMP + YScale)
							/ YScale * ((h - y) / nTotalDivisions));
				}
			}

			x1 = x - fmRuler.stringWidth(sTEMP) - 10;
			w1 = fmRuler.stringWidth(sTEMP) + 10;
			// The label box ends just left of the axis tick and is centred vertically on its grid
			// row.
			rRuler = new Rectangle(x1 - 5, Top + i * ((h - y) / nTotalDivisions)
					- fmRuler.getHeight() / 2, w1, fmRuler.getHeight());
			// Underline styles 1 to 4 make the text taller below; styles 3 and 4 also add the font
			// descent.
			if (fRuler.getUnderline() == 1) {
				rRuler.height = fmRuler.getHeight() + 1;
			} else if (fRuler.getUnderline() == 2) {
				rRuler.height = fmRuler.getHeight() + 3;
			} else if (fRuler.getUnderline() == 3) {
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			} else if (fRuler.getUnderline() == 4) {
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
			}

			StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler
					.GetBackground(), fRuler.getFont(), false, sTEMP,
					64,
					fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));
			g.setColor(cOutline);
			g.drawLine(x - 3, Top + i * (h - y) / nTotalDivisions, x, Top + i
					* (h - y) / nTotalDivisions);
			dTEMP = dTEMP - YScale;
		}

		if (!foundAxis) {
			// dTEMP is one step past the last label, so adding a step back gives the value of the
			// bottom row.
			dMIN = dTEMP + YScale;
		}

		int[] xXA = new int[4];
		int[] yXA = null;

		xXA[0] = x;
		xXA[1] = x + iBevelWidth;
		xXA[2] = x + w + iBevelWidth;
		xXA[3] = x + w;

		// The x-axis is drawn according to the criteria of whether the axis is supposed to lie inside the histogram or below it
		if (dMAX < 0) {
			yXA = new int[4];
			yXA[0] = Top;
			yXA[1] = Top - iBevelHeight;
			yXA[2] = yXA[1];
			yXA[3] = yXA[0];

			bXAxisDrawnAtTop = true;
		} else if (dMIN > 0) {
			yXA = new int[4];
			yXA[0] = Top + h - y;
			yXA[1] = Top + h - y - iBevelHeight;
			yXA[2] = yXA[1];
			yXA[3] = yXA[0];

			bXAxisDrawnAtBottom = true;
		} else {
			yXA = new int[4];
			yXA[0] = XAxis;
			yXA[1] = XAxis - iBevelHeight;
			yXA[2] = yXA[1];
			yXA[3] = yXA[0];

			bXAxisDrawnInMiddle = true;
		}

		if (bPaperIsTransparent) {
			g.setColor(Color.white.darker());
			g.fillPolygon(xXA, yXA, 4);
		} else {
			g.setColor(cChartBkColor.darker());
			g.fillPolygon(xXA, yXA, 4);
		}
		g.setColor(cOutline);
		g.drawPolygon(xXA, yXA, 4);

		// XAxis is moved to the top or bottom edge only for the vertical grid lines and is
		// restored afterwards; the bar code below still uses the zero line value.
		int iOldXAxis = XAxis;

		if (!bXAxisDrawnInMiddle) {
			if (bXAxisDrawnAtBottom) {
				XAxis = Top + h - y;
			} else if (bXAxisDrawnAtTop) {
				XAxis = Top;
			}
		}

		if (bXGridLines) {
			for (i = 0; i < nOfItems; i++) {
				if (i > 0) {
					g.setColor(Color.lightGray);
					StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, Top
							+ 1 - iBevelHeight, x + i * iWidthOfBar
							+ iBevelWidth, XAxis - iBevelHeight, 1);

					StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, XAxis
							- iBevelHeight, x + i * iWidthOfBar, XAxis, 1);

					// When the axis is in the middle, the grid lines below it are drawn as a
					// separate segment under the floor.
					if (XAxis != Top + (h - y)) {
						StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, XAxis, x
								+ i * iWidthOfBar + iBevelWidth, Top + h - y
								- 1 - iBevelHeight, 1);

						StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, Top
								+ (h - y) - iBevelHeight, x + i * iWidthOfBar,
								Top + h - y - 1, 1);
					}

				}
			}
		}

		XAxis = iOldXAxis;

		if (bTitle) {
			w1 = fmTitle.stringWidth(sTitle) + 5;
			// The title is centred over the plot width rather than over the whole paper.
			x1 = x + (w - w1) / 2;
			final Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle
					.getHeight());
			
			if (fTitle.getUnderline() == 3) {
				rTitle.height = fmTitle.getHeight() + 1;
			} else if (fTitle.getUnderline() == 4) {
				rTitle.height = fmTitle.getHeight() + 3;
			}

			StaticFuncs.showMessage(g, rTitle, fTitle
					.GetForeground(), fTitle.GetBackground(), fTitle.getFont(),
					false, sTitle, 64, fTitle.GetUnderline(),
					fTitle.GetStrikeout(), false, false, StaticFuncs
							.getFrameHandle(cRender));
		}
		if (bCaptions) {
			int iMoveLower = 2;

			if(dMinValue >= 0)
			{
				iMoveLower += fmRuler.getHeight();
			}
		

			w1 = fmCaption.stringWidth(sXCaption) + 5;
			x1 = x + (w - w1) / 2;
			// The X caption sits 3 pixels above the bottom of the paper, centred under the plot.
			final Rectangle rCaption = new Rectangle(x1, r.y + r.height - fmCaption.getHeight() - 3, w1, fmCaption.getHeight());
			
			if (fCaption.getUnderline() == 3) {
				rCaption.height = fmCaption.getHeight() + 1;
			} else if (fCaption.getUnderline() == 4) {
				rCaption.height = fmCaption.getHeight() + 3;
			}
			
			StaticFuncs.showMessage(g, rCaption, fCaption
					.GetForeground(), fCaption.GetBackground(), fCaption.getFont(),
					false, sXCaption, 64, fCaption
							.GetUnderline(), fCaption.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));

			// Drawing the y-axis Caption
			Image img = ACJ379(fCaption, fmCaption, sYCaption, false);
			int imgh = img.getHeight(cRender);

			// The Y caption image is centred vertically on the plot. Its height comes from
			// Image.getHeight, which is -1 while the image is not yet loaded.
			g.drawImage(img, r.x + 3, Top + (h - imgh) / 2, cRender);
		}

		// Creating Bars for type COMPARISON for 3D display
		Point p = new Point(0, 0);
		int iValue = 0;

		int iBarsYCoordinate = 0;

		boolean bBarCutFromBottom = false;

		int[] xBTop, yBTop, xBSide, yBSide, xBNSide, yBNSide;
		Polygon pRoof;
		Polygon pSide;
		Polygon pNSide;
		Rectangle rClip;
		for (j = 0; j < nOfSeries; j++) {
			dEXTRACT = (double[]) AllData.elementAt(j);

			// X axis lies inside the chart
			if (bXAxisDrawnInMiddle) {
				for (i = 0; i < nOfItems; i++) {

					bBarCutFromBottom = false;

					// This iValue gives the height of the bar from the X axis
					iValue = (int) (dEXTRACT[i] / YScale * ((h - y) / nTotalDivisions));

					// Position of the front face of the bar
					p.x = (int) (x + i * iWidthOfBar + ((j + 0.75) * iWidthOfEach) );
					p.y = XAxis - iValue;

					// If the height of the bar is positive
					if (iValue >= 0) {
						// The positioning of the bar with respect to the Y axis for 3D effect
						if (p.y < Top) {
							iBarsYCoordinate = Top;
							iValue -= (iBarsYCoordinate - p.y);
						} else {
							iBarsYCoordinate = p.y;
						}

						p.y = iBarsYCoordinate;

						// the drawing of the front view or the foreground of the bars
						ACJ142(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

						// Drawing of the roof of the rectangle

						g.setColor(cSeriesColor[j].darker());

						// The roof and right side are parallelograms offset by the bevel, filled
						// with a darker shade of the series colour.
						xBTop = new int[4];
						yBTop = new int[4];

						xBTop[0] = p.x;
						xBTop[1] = p.x + iBevelWidth;
						xBTop[2] = p.x + iWidthOfEach + iBevelWidth;
						xBTop[3] = p.x + iWidthOfEach;

						yBTop[0] = p.y;
						yBTop[1] = p.y - iBevelHeight;
						yBTop[2] = p.y - iBevelHeight;
						yBTop[3] = p.y;

						pRoof = new Polygon(xBTop, yBTop, 4);
						g.fillPolygon(pRoof);

						// Drawing of the side view of the grapjics

						g.setColor(cSeriesColor[j].darker());

						xBSide = new int[4];
						yBSide = new int[4];

						xBSide[0] = p.x + iWidthOfEach;
						xBSide[1] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[2] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[3] = p.x + iWidthOfEach;

						yBSide[0] = p.y + iValue;
						yBSide[1] = p.y + iValue - iBevelHeight;
						yBSide[2] = p.y - iBevelHeight;
						yBSide[3] = p.y;

						pSide = new Polygon(xBSide, yBSide, 4);
						g.fillPolygon(pSide);

						// Drawing the Outline of the bars

						g.setColor(cOutline);
						g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, p.y, p.x
								+ iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, p.x
								+ iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight, p.x + iWidthOfEach
								+ iBevelWidth, XAxis - iBevelHeight);
						g
								.drawLine(p.x + iWidthOfEach, p.y, p.x
										+ iWidthOfEach, XAxis);
						g.drawLine(p.x + iWidthOfEach, XAxis, p.x
								+ iWidthOfEach + iBevelWidth, XAxis
								- iBevelHeight);
					}
					// If the height is negative
					else {
						// the positioning of the bar on the Y axis
						if (p.y > Top + h - y) {
							iBarsYCoordinate = Top + h - y;
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;
						}
						p.y = iBarsYCoordinate;

						// Drawing the front view of the BarPillars
						ACJ142(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

						// Drawing the side-view of the bars
						// General case Roof is not visible
						if (iBevelHeight < -iValue) {
							g.setColor(cSeriesColor[j].darker());

							xBNSide = new int[4];
							yBNSide = new int[4];

							xBNSide[0] = p.x + iWidthOfEach;
							xBNSide[1] = p.x + iWidthOfEach;
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;
							xBNSide[3] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y + 1;
							yBNSide[1] = XAxis;
							yBNSide[2] = XAxis;
							yBNSide[3] = p.y - iBevelHeight + 1;

							pNSide = new Polygon(xBNSide, yBNSide, 4);
							g.fillPolygon(pNSide);

							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach + iBevelWidth, p.y
									- iBevelHeight);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach, p.y + iValue);
							g.drawLine(p.x + iWidthOfEach + iBevelWidth,
									XAxis, p.x + iWidthOfEach + iBevelWidth, p.y
											- iBevelHeight);

						} else {
							rClip = g.getClipBounds();
							g.setClip(new Rectangle(p.x, XAxis, p.x
									+ iWidthOfEach
									+ (iValue)
									* (int) (java.lang.Math
											.cos(degreesToRadians(60.0))),
									Math.abs(iValue)));

							g.setColor(cSeriesColor[j].darker());

							xBNSide = new int[3];
							yBNSide = new int[3];

							xBNSide[0] = p.x + iWidthOfEach;
							xBNSide[1] = p.x + iWidthOfEach;
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y + 1;
							yBNSide[1] = XAxis;
							yBNSide[2] = XAxis;

							pNSide = new Polygon(xBNSide, yBNSide, 3);
							g.fillPolygon(pNSide);

							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach + iBevelWidth, XAxis);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach, p.y + iValue);

							g.setClip(rClip);
						}
					}

					p.y = XAxis - iValue;
				}
			}

			// X axis lies at the bottom of the chart
			else if (bXAxisDrawnAtBottom) {
				// With the axis at the bottom, heights are measured from dMIN, so values below it
				// are skipped and only upward bars occur.
				int iXAxisNewPosition = Top + h - y;
				for (i = 0; i < nOfItems; i++) {
					if (dEXTRACT[i] < dMIN)
						continue;

					bBarCutFromBottom = false;

					// This iValue gives the height of the bar from the X axis
					iValue = (int) ((dEXTRACT[i] - dMIN) / YScale * ((h - y) / nTotalDivisions));

					// Position of the front face of the bar
					p.x = (int) (x + i * iWidthOfBar + ((j + 0.75) * iWidthOfEach) );
					p.y = iXAxisNewPosition - iValue;

					// If the height of the bar is positive
					if (iValue >= 0) {
						// The positioning of the bar with respect to the Y axis for 3D effect
						if (p.y < Top) {
							iBarsYCoordinate = Top;
							iValue -= (iBarsYCoordinate - p.y);
						} else {
							iBarsYCoordinate = p.y;
						}

						p.y = iBarsYCoordinate;

						// the drawing of the front view or the foreground of the bars
						ACJ142(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

						// Drawing of the roof of the rectangle

						g.setColor(cSeriesColor[j].darker());

						xBTop = new int[4];
						yBTop = new int[4];

						xBTop[0] = p.x;
						xBTop[1] = p.x + iBevelWidth;
						xBTop[2] = p.x + iWidthOfEach + iBevelWidth;
						xBTop[3] = p.x + iWidthOfEach;

						yBTop[0] = p.y;
						yBTop[1] = p.y - iBevelHeight;
						yBTop[2] = p.y - iBevelHeight;
						yBTop[3] = p.y;

						pRoof = new Polygon(xBTop, yBTop, 4);
						g.fillPolygon(pRoof);

						// Drawing of the side view of the grapjics

						g.setColor(cSeriesColor[j].darker());

						xBSide = new int[4];
						yBSide = new int[4];

						xBSide[0] = p.x + iWidthOfEach;
						xBSide[1] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[2] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[3] = p.x + iWidthOfEach;

						yBSide[0] = p.y + iValue;
						yBSide[1] = p.y + iValue - iBevelHeight;
						yBSide[2] = p.y - iBevelHeight;
						yBSide[3] = p.y;

						pSide = new Polygon(xBSide, yBSide, 4);
						g.fillPolygon(pSide);

						// Drawing the Outline of the bars
						g.setColor(cOutline);
						g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, p.y, p.x
								+ iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, p.x
								+ iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight, p.x + iWidthOfEach
								+ iBevelWidth, iXAxisNewPosition
								- iBevelHeight);

						g.drawLine(p.x + iWidthOfEach, p.y, p.x
								+ iWidthOfEach, iXAxisNewPosition);
						g
								.drawLine(p.x + iWidthOfEach,
										iXAxisNewPosition, p.x
												+ iWidthOfEach
												+ iBevelWidth,
										iXAxisNewPosition - iBevelHeight);

					}

					p.y = iXAxisNewPosition - iValue;
				}
			}
			// X axis lies at the top of the chart
			else if (bXAxisDrawnAtTop) {
				int iXAxisNewPosition = Top;
				for (i = 0; i < nOfItems; i++) {
					// With the axis at the top, heights are measured from dMAX, so values at or
					// above it are skipped and bars grow downward from Top.
					if (dEXTRACT[i] >= dMAX)
						continue;

					bBarCutFromBottom = false;

					// This iValue gives the height of the bar from the X axis
					iValue = (int) ((dEXTRACT[i] - dMAX) / YScale * ((h - y) / nTotalDivisions));

					// Position of the front face of the bar
					p.x = (int) (x + i * iWidthOfBar + ((j + 0.75) * iWidthOfEach) );
					p.y = iXAxisNewPosition - iValue;

					// If the height of the bar is positive
					if (iValue >= 0) {
						// The positioning of the bar with respect to the Y axis for 3D effect
						if (p.y < Top) {
							iBarsYCoordinate = Top;
							iValue -= (iBarsYCoordinate - p.y);
						} else {
							iBarsYCoordinate = p.y;
						}

						p.y = iBarsYCoordinate;

						// the drawing of the front view or the foreground of the bars
						ACJ142(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

						// Drawing of the roof of the rectangle

						g.setColor(cSeriesColor[j].darker());

						xBTop = new int[4];
						yBTop = new int[4];

						xBTop[0] = p.x;
						xBTop[1] = p.x + iBevelWidth;
						xBTop[2] = p.x + iWidthOfEach + iBevelWidth;
						xBTop[3] = p.x + iWidthOfEach;

						yBTop[0] = p.y;
						yBTop[1] = p.y - iBevelHeight;
						yBTop[2] = p.y - iBevelHeight;
						yBTop[3] = p.y;

						pRoof = new Polygon(xBTop, yBTop, 4);
						g.fillPolygon(pRoof);

						// Drawing of the side view of the grapjics

						g.setColor(cSeriesColor[j].darker());

						xBSide = new int[4];
						yBSide = new int[4];

						xBSide[0] = p.x + iWidthOfEach;
						xBSide[1] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[2] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[3] = p.x + iWidthOfEach;

						yBSide[0] = p.y + iValue;
						yBSide[1] = p.y + iValue - iBevelHeight;
						yBSide[2] = p.y - iBevelHeight;
						yBSide[3] = p.y;

						pSide = new Polygon(xBSide, yBSide, 4);
						g.fillPolygon(pSide);

						// Drawing the Outline of the bars
						g.setColor(cOutline);
						g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, p.y, p.x
								+ iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, p.x
								+ iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach + iBevelWidth, p.y
								- iBevelHeight, p.x + iWidthOfEach
								+ iBevelWidth, iXAxisNewPosition
								- iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, p.y, p.x
								+ iWidthOfEach, iXAxisNewPosition);
						g
								.drawLine(p.x + iWidthOfEach,
										iXAxisNewPosition, p.x
												+ iWidthOfEach
												+ iBevelWidth,
										iXAxisNewPosition - iBevelHeight);

					}
					// If the height is negative
					else {
						if (p.y > Top + h - y) {
							iBarsYCoordinate = Top + h - y;
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;
						}
						p.y = iBarsYCoordinate;

						// Drawing the front view of the BarPillars
						ACJ142(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

						// Drawing the side-view of the bars
						// General case Roof is not visible
						if (iBevelHeight < -iValue) {
							g.setColor(cSeriesColor[j].darker());

							xBNSide = new int[4];
							yBNSide = new int[4];

							xBNSide[0] = p.x + iWidthOfEach;
							xBNSide[1] = p.x + iWidthOfEach;
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;
							xBNSide[3] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y + 1;
							yBNSide[1] = iXAxisNewPosition;
							yBNSide[2] = iXAxisNewPosition;
							yBNSide[3] = p.y - iBevelHeight + 1;

							pNSide = new Polygon(xBNSide, yBNSide, 4);
							g.fillPolygon(pNSide);

							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach + iBevelWidth, p.y
									- iBevelHeight);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach, p.y + iValue);
							g.drawLine(p.x + iWidthOfEach + iBevelWidth,
									iXAxisNewPosition, p.x + iWidthOfEach
											+ iBevelWidth, p.y
											- iBevelHeight);
						} else {
							rClip = g.getClipBounds();
							g.setClip(new Rectangle(p.x, iXAxisNewPosition, p.x
									+ iWidthOfEach
									+ (iValue)
									* (int) (java.lang.Math
											.cos(degreesToRadians(60.0))),
									Math.abs(iValue)));

							g.setColor(cSeriesColor[j].darker());

							xBNSide = new int[3];
							yBNSide = new int[3];

							xBNSide[0] = p.x + iWidthOfEach;
							xBNSide[1] = p.x + iWidthOfEach;
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y + 1;
							yBNSide[1] = iXAxisNewPosition;
							yBNSide[2] = iXAxisNewPosition;

							pNSide = new Polygon(xBNSide, yBNSide, 3);
							g.fillPolygon(pNSide);

							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach + iBevelWidth,
									iXAxisNewPosition);
							g.drawLine(p.x + iWidthOfEach, p.y, p.x
									+ iWidthOfEach, p.y + iValue);

							g.setClip(rClip);
						}
					}

					p.y = iXAxisNewPosition - iValue;
				}
			}
		}

		// Tick marks and X labels sit on the edge line when the axis is not in the middle; XAxis
		// is restored after them.
		iOldXAxis = XAxis;

		if (!bXAxisDrawnInMiddle) {
			if (bXAxisDrawnAtBottom) {
				XAxis = Top + h - y;
			} else if (bXAxisDrawnAtTop) {
				XAxis = Top;
			}
		}

		g.setColor(cOutline);
		g.drawLine(x, XAxis, x + w, XAxis);
		int iLabelWidth;

		for (i = 0; i < nOfItems; i++) {
			g.setColor(cOutline);
			g.drawLine(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis
					+ 3);

			// sXLabel needs an entry for every item.
			iLabelWidth = fmRuler.stringWidth(sXLabel[i]);

			rRuler = new Rectangle(x + i * iWidthOfBar, XAxis + 2, iWidthOfBar,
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
				Image img = ACJ379(fRuler, fmRuler, sXLabel[i], false);
				int textY;
				boolean clipped;

				// A rotated label longer than the room down to the caption is moved up by the
				// excess and drawn under a tight clip.
				if (iLabelWidth > r.y + r.height - rRuler.y - 3
						- fmCaption.getHeight()) {
					clipped = true;
					textY = rRuler.y
							- (iLabelWidth - (r.y + r.height - rRuler.y - 6 - fmCaption
									.getHeight()));
				} else {
					clipped = false;
					textY = rRuler.y - 3;
				}

				if (clipped) {
					// Labels starting past the right edge of the saved clip are skipped. Labels
					// crossing the left or right edge are clipped to that edge, and the saved clip
					// is restored after drawing.
					if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 > temp.width
							+ temp.x) {
						continue;
					} else if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight()
							/ 2 < temp.x) {
						g.setClip(temp.x, XAxis + 2, rRuler.height, rRuler.width
								- (textY - (XAxis + 2)));
					} else if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight()
							/ 2 + rRuler.height > temp.width + temp.x) {
						g.setClip(rRuler.x + iWidthOfBar / 2
								- fmRuler.getHeight() / 2, XAxis + 2, temp.width
								+ temp.x - (rRuler.x + iWidthOfBar / 2 - fmRuler
								.getHeight()
								/ 2), rRuler.width - (textY - (XAxis + 2)));
					} else {
						g.setClip(rRuler.x + iWidthOfBar / 2
								- fmRuler.getHeight() / 2, XAxis + 2, rRuler.height,
								rRuler.width - (textY - (XAxis + 2)));
					}
				} else {
					g.setClip(r.x, r.y, r.width, r.height);
				}

				g.drawImage(img, rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight()
						/ 2, textY, cRender);

				if (clipped) {
					g.setClip(temp.x, temp.y, temp.width, temp.height);
				}

			} else {
				// Horizontal labels are cut to fit the group width.
				String sFitWord = trimAsPerWidth(sXLabel[i], fmRuler,
						rRuler.width);
				StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(),
						fRuler.GetBackground(), fRuler.getFont(), false,
						sFitWord, 64,
						fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false,
						StaticFuncs.getFrameHandle(cRender));
			}
		}

		XAxis = iOldXAxis;

		// For populating the Values in the Bars
		if (bShowValues) {
			if (bXAxisDrawnInMiddle) {
				// Reseting and Initialising necessary local parameters
				p = new Point(0, 0);
				iValue = 0;
				iBarsYCoordinate = 0;
				bBarCutFromBottom = false;

				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);

					for (i = 0; i < nOfItems; i++) {
						bBarCutFromBottom = false;

						// This iValue gives the height of the bar from the X axis
						iValue = (int) (dEXTRACT[i] / YScale * ((h - y) / nTotalDivisions));

						// Position of the front face of the bar
						p.x = (int) (x + i * iWidthOfBar + ((j + 0.75) * iWidthOfEach) );
						p.y = XAxis - iValue;

						// If the height of the bar is positive
						if (iValue >= 0) {
							// The positioning of the bar with respect to the Y axis for 3D effect
							if (p.y < Top) {
								iBarsYCoordinate = Top;
								iValue -= (iBarsYCoordinate - p.y);
							} else {
								iBarsYCoordinate = p.y;
							}

							p.y = iBarsYCoordinate;
						}
						// If the height is negative
						else {
							if (p.y > Top + h - y) {
								iBarsYCoordinate = Top + h - y;
								iValue -= (iBarsYCoordinate - p.y);
								bBarCutFromBottom = true;
							} else {
								iBarsYCoordinate = p.y;
							}
							p.y = iBarsYCoordinate;
						}

						p.y = XAxis - iValue;

						// These three conditions are checked independently, so one bar can be
						// passed to drawValuesOfComparisonHistogram more than once.
						if (dEXTRACT[i] >= dMIN) {
							drawValuesOfComparisonHistogram(dEXTRACT[i],
									(int) YScale, h, y, nTotalDivisions, p,
									iBarsYCoordinate, x, i, j, iWidthOfBar,
									iWidthOfEach, XAxis, sTEMP, g);
						}

						if (bBarCutFromBottom && iValue != 0) {
							drawValuesOfComparisonHistogram(dEXTRACT[i],
									(int) YScale, h, y, nTotalDivisions, p,
									iBarsYCoordinate, x, i, j, iWidthOfBar,
									iWidthOfEach, XAxis, sTEMP, g);
						}

						if (dEXTRACT[i] == 0 && dMIN <= 0 && iValue == 0) {
							drawValuesOfComparisonHistogram(dEXTRACT[i],
									(int) YScale, h, y, nTotalDivisions, p,
									iBarsYCoordinate, x, i, j, iWidthOfBar,
									iWidthOfEach, XAxis, sTEMP, g);
						}
					}// End of for loop

				}// End of for(j=0;j<nOfSeries;j++)
			}// ENd of  if(bXAxisDrawnInMiddle)

			else if (bXAxisDrawnAtBottom) {
				// Reseting and Initialising necessary local parameters
				p = new Point(0, 0);

				iValue = 0;
				iBarsYCoordinate = 0;
				bBarCutFromBottom = false;

				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);

					int iXAxisNewPosition = Top + h - y;

					for (i = 0; i < nOfItems; i++) {
						// As in the drawing pass, only values inside the shown range get a value
						// label.
						if (dEXTRACT[i] < dMIN)
							continue;

						bBarCutFromBottom = false;

						// This iValue gives the height of the bar from the X axis
						iValue = (int) ((dEXTRACT[i] - dMIN) / YScale * ((h - y) / nTotalDivisions));

						// Position of the front face of the bar
						p.x = (int) (x + i * iWidthOfBar + ((j + 0.75) * iWidthOfEach) );
						p.y = iXAxisNewPosition - iValue;

						// If the height of the bar is positive
						if (iValue >= 0) {
							// The positioning of the bar with respect to the Y axis for 3D effect
							if (p.y < Top) {
								iBarsYCoordinate = Top;
								iValue -= (iBarsYCoordinate - p.y);
							} else {
								iBarsYCoordinate = p.y;
							}

							p.y = iBarsYCoordinate;
						}

						p.y = iXAxisNewPosition - iValue;

						if (bShowValues && dEXTRACT[i] >= dMIN) {
							drawValuesOfComparisonHistogram(dEXTRACT[i],
									(int) YScale, h, y, nTotalDivisions, p,
									iBarsYCoordinate, x, i, j, iWidthOfBar,
									iWidthOfEach, iXAxisNewPosition, sTEMP, g);
						}
					}// End of for loop

				}// End of for(j=0;j<nOfSeries;j++)
			}// ENd of else if( bXAxisDrawnAtBottom)

			else if (bXAxisDrawnAtTop) {
				// Reseting and Initialising necessary local parameters
				p = new Point(0, 0);

				iValue = 0;
				iBarsYCoordinate = 0;
				bBarCutFromBottom = false;

				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);

					int iXAxisNewPosition = Top;

					for (i = 0; i < nOfItems; i++) {
						if (dEXTRACT[i] > dMAX)
							continue;

						bBarCutFromBottom = false;

						// This iValue gives the height of the bar from the X axis
						iValue = (int) ((dEXTRACT[i] - dMAX) / YScale * ((h - y) / nTotalDivisions));

						// Position of the front face of the bar
						p.x = (int) (x + i * iWidthOfBar + ((j + 0.75) * iWidthOfEach) );
						p.y = iXAxisNewPosition - iValue;

						// If the height of the bar is positive
						if (iValue >= 0) {
							// The positioning of the bar with respect to the Y axis for 3D effect
							if (p.y < Top) {
								iBarsYCoordinate = Top;
								iValue -= (iBarsYCoordinate - p.y);
							} else {
								iBarsYCoordinate = p.y;
							}

							p.y = iBarsYCoordinate;
						}
						// If the height is negative
						else {
							if (p.y > Top + h - y) {
								iBarsYCoordinate = Top + h - y;
								iValue -= (iBarsYCoordinate - p.y);
								bBarCutFromBottom = true;
							} else {
								iBarsYCoordinate = p.y;
							}
							p.y = iBarsYCoordinate;
						}

						p.y = iXAxisNewPosition - iValue;

						if (bShowValues && dEXTRACT[i] <= dMAX) {
							drawValuesOfComparisonHistogram(dEXTRACT[i],
									(int) YScale, h, y, nTotalDivisions, p,
									iBarsYCoordinate, x, i, j, iWidthOfBar,
									iWidthOfEach, iXAxisNewPosition, sTEMP, g);
						}
					}// End of for loop

				}// End of for(j=0;j<nOfSeries;j++)
			}// ENd of else if( bXAxisDrawnAtTop)
		}// End of if(bShowValues)

		// The drawing of the Legend on the canvas at the top right corner
		if (!bShowLegend)
			return;

		g.setFont(fLegend.getFont());
		// A legend without its own background colour falls back to white.
		g.setColor(fLegend.GetBackground() != null
				? fLegend.GetBackground()
				: Color.white);
		// The legend box starts 2 pixels right of the bevelled plot and has one font line per
		// series plus 10 pixels of padding.
		g.fillRect(x + w + iBevelWidth + 2, Top, Right - 15, 10 + nOfSeries
				* fmLegend.getHeight());
		g.setColor(cOutline);
		g.drawRect(x + w + iBevelWidth + 2, Top, Right - 15, 10 + nOfSeries
				* fmLegend.getHeight());

		for (j = 0; j < nOfSeries; j++) {
			g.setColor(cSeriesColor[j]);
			// Each swatch is half a line tall, sits just above that row's baseline, and is
			// followed by the series name 2 pixels to its right.
			g.fillRect(x + w + iBevelWidth + 7, Top + (j + 1) * fmLegend.getHeight()
					- fmLegend.getHeight() / 2, 20, fmLegend.getHeight() / 2);
			g.setColor(cOutline);
			g.drawRect(x + w + iBevelWidth + 7, Top + (j + 1) * fmLegend.getHeight()
					- fmLegend.getHeight() / 2, 20, fmLegend.getHeight() / 2);
			g.setColor(fLegend.GetForeground());
			g.drawString(sSeries[j], x + w + iBevelWidth + 29, Top + (j + 1)
					* fmLegend.getHeight());
		}
	}
}
