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
 * Draws a 3-D vertical bar chart into odPdf. All input comes from the package fields, which must
 * be set before drawing.
 */
public class ChartToPDF {

	//Shared resource manager
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;

	/**
	 * fRuler is always used. fTitle is needed when bTitle is set, fLegend when bShowLegend is set,
	 * and fValue when bShowValues is set. fCaption is needed when bCaptions is set and also for
	 * vertical X labels.
	 */
	PDFFont fCaption = null;
	PDFFont fRuler = null;
	PDFFont fValue = null;
	PDFFont fTitle = null;
	PDFFont fLegend = null;

	//Used to format the Y axis line labels
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
	//Used to format the displayed values
	DecimalFormat dfValue = new DecimalFormat(sdfValue);
	/**
	 * Supplies the colors and fonts of all text, and the ruler labels always use it, so it must be
	 * set whenever there are items.
	 */
	private ChartInfo chartInfo = null;

	//Color for Grid Lines keep it at lightGray
	Color cGridColor = Color.lightGray;
	//Color for Lines Outlining each data point
	Color cOutline = Color.black;
	//Fill Style for the Background
	Color cChartBkColor = new Color(255,255,224);
	//Color Style for background
	Color cBkColor = Color.white;
	//Colors of the bar in each series
	Color[] cSeriesColor = null;

	//to draw to
	OD_PDF odPdf = null;

	//String vars to hold text
	//Caption for X-axis
	String sXCaption = "Months";
	//Caption for Y-axis
	String sYCaption = "Volume";
	//Labels for X-axis
	String[] sXLabel = null;
	//Title for the bar
	String sTitle = "ECS - Sales For 1997";
	//Series for the bar
	String[] sSeries = null;

	//Switch to decide if X-Grid Lines should be displayed
	boolean bXGridLines = true;
	//Switch to decide if Y-Grid Lines should be displayed
	boolean bYGridLines = true;
	//Switch to decide if Legend should be displayed
	boolean bShowLegend = true;
	//Switch to decide if Values should be displayed
	boolean bShowValues = true;
	//Switch to decide if bar Title should be displayed
	boolean bTitle = true;
	//Switch to decide if Captions should be displayed
	boolean bCaptions = true;
	//Switch to decide if Outline required
	boolean sAddOutline = false;


	//Vector variable that contains a vector of double arrays for all the series
	//each individual element represents a series, containing data for
	//each value setting for all items
	Vector AllData = new Vector(0);
	//Variable to contain the maximum number of items
	//in each series. This is used to draw the bars
	int nOfItems = 0;
	//Variable to contain the number of series in this graph
	int nOfSeries = 1;

	//User defined scale of Y axis (NaN means it is calculated automatically)
	double dUserDefScale = 0.0;
	//User defined minimum Y value (NaN means it is calculated automatically)
	double dUserDefMinValue = 0.0;
	//User defined maximum Y value (NaN means it is calculated automatically)
	double dUserDefMaxValue = 0.0;


	// *****************************************************************************************//
	/**	Draws a vertical comparison  (comparing all the items in a series with each other)
	histogram  in a specified rectangular area.

	@param r the area to draw the histogram in
	@throws Exception
  */
// *****************************************************************************************//
	public void D3drawVertComparisonHistogram(Rectangle r) throws Exception {

		// Returns before the first ACJ527, so there is no ACJ526 to balance.
		if (nOfItems <= 0) {
			showNoDataMsg(r);
			return;
		}
		// NaN means "calculate automatically"; any other value, 0.0 included, counts as
		// user-defined. The field defaults are 0.0, so until a caller stores NaN all three count
		// as user-defined.
		boolean bUserDefinedMinValue = (!Double.isNaN(dUserDefMinValue));
		boolean bUserDefinedMaxValue = (!Double.isNaN(dUserDefMaxValue));
		boolean bUserDefinedScaleValue = (!Double.isNaN(dUserDefScale));

		boolean bXAxisDrawnAtTop = false,
				bXAxisDrawnInMiddle = false,
				bXAxisDrawnAtBottom = false;

		//save current Global oXY
		odPdf.ACJ527();

		//Sets current color to color of the Outline for the chart
		odPdf.ACJ531(cOutline);

		//Sets color to chart's background color and draw rectangle to fill.
		if (cBkColor != null) {
			odPdf.ACJ529(cBkColor);
			odPdf.ACJ525(r.x, r.y, r.width, r.height);
			//draws the inner part of the rectangle
			odPdf.ACJ506();

			// With sAddOutline set, the background is filled and outlined; otherwise it is only
			// filled.
			if (sAddOutline)
				odPdf.ACJ513();
			else
				odPdf.pdfFillWithoutOutline();

		} else {
			//draw the entire rectangle if there is no background color
			//in that case we do not need to concern ourselves with
			//only filling a part of the rectangle, we can fill the
			//entire rectangle.
			if (sAddOutline)
				odPdf.ACJ525(r.x, r.y, r.width, r.height);

			odPdf.ACJ537();
		}

		boolean foundAxis = false;

		//Sets angle of the bevel
		double bevelRadAngle_H = degreesToRadians(60.0);
		// 20 * sin(60°) is 17.32, cast to 17. 20 * sin(30°) is 10 exactly, but the int cast
		// truncates, so a result just below 10 becomes 9.
		double bevelRadAngle_V = degreesToRadians(30.0);
		//Sets initial value of bevelHeight
		int iBevelHeight = (int)(20 * Math.sin(bevelRadAngle_H)),
			iBevelWidth = (int)(20 * Math.sin(bevelRadAngle_V));

		//Scale of the axis
		double YScale = 0.0;

		//Initial value of the rectangular area of the 3-D bar chart
		//Rectangle for plotting
		int x = 0,
			y = 0,
			h = 0,
			w = 0,
			//The Y location of the X-Axis
			XAxis = 0;
		//The Y - location of the top point of the cassete
		int Top = r.y + iBevelHeight + (bTitle ? (fTitle.getHeight() + 5 ) : 5);
		//space allocated to the legend
		int right = 0;
		if (bShowLegend) {
			//Iterate through all Serieses and find the longest string
			x = fLegend.stringWidth(sSeries[0]);
			for (int j = 0; j < nOfSeries; j++) {
				int wS = fLegend.stringWidth(sSeries[j]);
				if (wS > x)x = wS;
			}

			//Allocate space for legend
			right = (int) Math.round ( x * 0.75 );
			//the minimum length of the square allocated for the color box in the legend plus space between each thing
			right += 50;
		} else {
			// must reserve some space
			right = 25;
		}
		//the width that will have the grid + bars
		w = (r.width - right) - iBevelWidth;

		//Temporary array to hold the data for each item
		double[] dEXTRACT = new double[nOfItems];
		//Initial value of max value (if it is maximum user defined, it will be ignored)
		double dMaxValue = ((double[])AllData.elementAt(0))[0];
		// Seeded from the first value of series 0, so AllData must hold at least nOfSeries arrays
		// with at least one element each.
		double dMinValue = ((double[])AllData.elementAt(0))[0];

		//Iterate through all the series data to find the
		//maximum value in the series for scale setting
		for (int j = 0; j < nOfSeries; j++) {

			// Every series must hold exactly nOfItems values. Otherwise message 148 is raised with
			// the expected count, the 1-based series number and the actual length.
			dEXTRACT =((double[])AllData.elementAt(j) );

			//ERROR Checking***ERROR Checking***ERROR Checking***ERROR Checking*
			if (dEXTRACT.length != nOfItems) {
				MessageFormat mf = new MessageFormat(RM.getString(148));
				throw new RuntimeException(mf.format(new Object[] {
					new Integer(nOfItems), new Integer(j + 1), new Integer(dEXTRACT.length)} ) );
			}
			//ERROR Checking***ERROR Checking***ERROR Checking***ERROR Checking*

			for (int i = 0; i < nOfItems; i++) {
				if (dMaxValue < dEXTRACT[i]) dMaxValue = dEXTRACT[i];
				if (dMinValue > dEXTRACT[i]) dMinValue = dEXTRACT[i];
			}
		}
		//Set y and h location and size based on dMinValue
		if (dMinValue >= 0) {
			// y is space taken from the plot height (the plot is h - y high). All-non-negative
			// data reserves an extra ruler line.
			y = fRuler.getHeight() + (bCaptions ? (fCaption.getHeight() + 5) : 5);
		} else {
			y = (bCaptions ? fCaption.getHeight() + 5 : 5);
		}

		// h leaves room for the bevel, the title band (title height + 5, or 5) and 3 more pixels.
		h = (r.height - (iBevelHeight + (bTitle ? (fTitle.getHeight() + 5 ) : 5) + 3));

		//Round the scale to the next power of 10 (user defined scale is exempt)
		//Note that logs are used to find the 10 to the power .
		if (bUserDefinedScaleValue) {
			//dUserDefScale as scale
			YScale = dUserDefScale;
		} else {
			//use the power of 10
			int iTEMP;
			//there is no guarantee that we have only positive or negative values
			//it is better to have one axis to a chart
			//fit for the highgest of positve and negative value
			if (dMaxValue > -dMinValue) {
				// Only the larger magnitude of the positive and negative extremes sets the power
				// of ten, so one scale serves both sides of the axis.
				iTEMP = (int)( Math.log(dMaxValue) / Math.log( 10 ));
			} else {
				iTEMP = (int)( Math.log(-dMinValue) / Math.log( 10 ));
			}
			// Worked example with automatic values: data max 734 and min 12 give log10(734) =
			// 2.87, truncated to 2, so YScale = 100. The cast truncates toward zero, so a max of
			// 0.5 gives log10 = -0.30, truncated to 0, and YScale = 1, not 0.1.
			YScale = Math.pow(10, (double)iTEMP);
		}

		// With automatic max, dMAX is the next multiple of YScale strictly above the data max: 734
		// with scale 100 gives (int)7.34 * 100 + 100 = 800. A max already on a multiple, such as
		// 700, still moves up to 800.
		double dMAX = 0.0;
		//make sure the user defined values is the max. value
		if (bUserDefinedMaxValue) {
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		} else {
			//Multiply the scale by (int)(max/scale + 1) to get next higher number
			//This is because max/(max/scale) may return which is not greater than (max/scale)
			dMAX = (int)(dMaxValue / YScale) * YScale + YScale;
		}

		// With no user max, all-negative data puts the top of the grid at 0, so the X axis ends up
		// in the middle branch at the top row, not the top branch.
		if ((dMAX < 0) &&
			(!bUserDefinedMaxValue)) dMAX = 0.0;

		//if there is a user defined minimum set dMin to it
		if (bUserDefinedMinValue) {
			dMinValue = dUserDefMinValue;
		}
		//smallest dMinValue already calculated as minmum value
		double dMIN = dMinValue;

		//make sure that the max value is greater than the min value
		if ((dMAX <= dMIN) && (bUserDefinedMinValue && bUserDefinedMaxValue)) {
			//show the error message
			odPdf.ACJ536(RM.getString(362), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
			//End of saving for the Graph
			odPdf.ACJ526();
			// Each early return after the first ACJ527 calls ACJ526 once to keep the pair
			// balanced.
			return;
		}
		// With only a user min, the unrounded data max is compared and shown in message 364, not
		// the rounded dMAX.
		if ((dMaxValue <= dMIN) && (bUserDefinedMinValue && !bUserDefinedMaxValue)) {
			MessageFormat mf = new MessageFormat(RM.getString(364));
			odPdf.ACJ536(mf.format( new Object[] { new Double(dMaxValue)} ), r,Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
			//End of saving for the Graph
			odPdf.ACJ526();
			return;
		}
		if ((dMAX <= dMIN) && (!bUserDefinedMinValue && bUserDefinedMaxValue)) {
			MessageFormat mf = new MessageFormat(RM.getString(363));
			odPdf.ACJ536(mf.format( new Object[] { new Double(dMIN)} ), r,Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont() );
			//End of saving for the Graph
			odPdf.ACJ526();
			return;
		}

		//Find the dMIN, the largest multiple of the Scale smaller than the Minimum value

		double dTempValue = dMAX;
		// Walks down from dMAX in YScale steps to the first value at or below dMIN, so dMIN lies
		// on the same grid as dMAX. Example: 800 down by 100 against a min of 12 stops at 0; a min
		// of -250 with dMAX 100 stops at -300.
		while (true) {
			if (dTempValue <= dMIN) {
				break;
			} else {
				dTempValue -= YScale;
			}
		}
		dMIN = dTempValue;

		//Make 0 as the minimum unless it is a user defined minimum
		if ((dMIN > 0) &&
			(!bUserDefinedMinValue)) dMIN = 0.0;

		//get the no. of division lines for the Y-axis
		int nTotalDivisions = (int)((dMAX - dMIN) / YScale);

		//Variable to temporarily store the String representation of the divisions
		String sTEMP = null;
		// Formats whichever end has the larger magnitude as a negative number, so the measured
		// width includes a minus sign and fits every ruler label.
		if (dMAX > -dMIN) {
			sTEMP = dfRuler.format(-dMAX);
		} else {
			sTEMP = dfRuler.format(dMIN);
		}

		//set the x-location of the rectangle
		x = fRuler.stringWidth(sTEMP) + r.x + 10;
		//set the width of the rectangle
		w = (r.width - right) - (x - r.x);

		//make space for the Y caption on the left
		x += (bCaptions ? fCaption.getHeight() : 0);
		// The Y caption is drawn rotated, so its font height is taken from the width.
		w -= (bCaptions ? fCaption.getHeight() : 0);

		//Do the following checkings
		//No space for chart, value plotting,
		//   ruler text, spill over of ruler text
		if (h < 0) h = 0;
		if (y < 0) y = 0;
		// The plot must be at least one ruler row high; otherwise message 365 replaces the chart.
		if ((fRuler.getHeight()) > (h - y)) {
			odPdf.ACJ536(
				RM.getString(365),
				r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
				new FontExt(Globals.getDefaultFont()));
			//End of saving for the Graph
			odPdf.ACJ526();
			return;
		}

		//check for ruler value overlaps
		if ((fRuler.stringWidth(sTEMP) * nOfItems) > w) {
			// The widest ruler label times the item count must fit the plot width; otherwise
			// message 366 replaces the chart.
			odPdf.ACJ536(
				RM.getString(366),
				r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
				new FontExt(Globals.getDefaultFont()));
			//End of saving for the Graph
			odPdf.ACJ526();
			return;
		}

		//check for bounds
		if (bUserDefinedScaleValue &&
			(fRuler.getHeight() * (nTotalDivisions  + 1 )) > (h - y)) {
			// A user scale cannot be coarsened by the loop below, so a grid that does not fit
			// shows message 367 and ends the drawing.
			odPdf.ACJ536(
				RM.getString(367),
				r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96,
				new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
			//End of saving for the Graph
			odPdf.ACJ526();
			return;
		}
		//while still bounds conflict exist, find the next best unit and minimum value till bounds ok.
		while ((fRuler.getHeight() * (nTotalDivisions + 1 )) > (h - y)) {
			//The divisions for the Y-axis must be
			//	5 or 2 depending on
			//	the nuber of nTotalDivisions equal or even
			if (nTotalDivisions % 2 == 0) {
				//if nTotalDivisions even, then scale * 2
				YScale = YScale * (double)2;
			} else {
				//if it is odd, then scale * 2.5
				YScale = 2.5 * YScale;
			}
			//The maximum value already calculated in max and therefore neednt be calculated
			//Round the scale to the next power of 10
			if (bUserDefinedMaxValue) {
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			} else {
				//Multiply the scale by (int)(max/scale + 1) to get next higher number
				//This is because max/(max/scale) may return which is not greater than (max/scale)
				dMAX = (int)(dMaxValue / YScale) * YScale + YScale;
			}
			if ((dMAX < 0) && (!bUserDefinedMaxValue)) dMAX = 0.0;
			//Make dMinValue equal to min., that way there will definitely be
			//marks on the Y-axis
			dMIN = dMinValue;
			//Go back to smaller and smaller values until a multiple of scale is found
			//previous to the Minimum value
			dTempValue = dMAX;
			while (true) {
				if (dTempValue <= dMIN) {
					break;
				} else {
					dTempValue -= YScale;
				}
			}
			dMIN = dTempValue;
			if ((dMIN > 0) &&
			(!bUserDefinedMinValue)) dMIN = 0.0;
			// Every pass of the enclosing loop coarsens the scale until all ruler rows fit in h -
			// y. Even counts double it and odd counts multiply it by 2.5. Example: 8 divisions of
			// 100 for data up to 734 become scale 200, dMAX (int)3.67 * 200 + 200 = 800, dMIN 0,
			// so 4 divisions. The next pass gives scale 400 and 2 divisions.
			nTotalDivisions = (int)((dMAX - dMIN) / YScale);
		}

		//Do some "divide by zero" protection
		if (nTotalDivisions == 0) {
			//Divide 6, else there are no divisions
			nTotalDivisions = 6;
			// Keeps later divisions by nTotalDivisions and the modulo below from dividing by zero.
			// The ruler then shows 3 to -3 in steps of 1.
			dMAX = 3.0;
			dMIN = -3.0;
			YScale = 1;
		}


		//The height will be adjusted if not an exact multiple of the "div"
		while (((h - y) % nTotalDivisions) != 0)y++;

		//The width will be adjusted if not an exact multiple of the "div"
		int i = 0, j = 0;
		// Shrinks w and moves x right by the same amount, so the right edge stays fixed while
		// every item gets the same integer width. Example: w 503 with 12 items becomes 492, x
		// moves 11, and each item slot is 41.
		while ((w % nOfItems) != 0) {
			w--;
			x++;
		}

		//Calculate width of each bar to enable segmentation between series.
		int iWidthOfBar = w / nOfItems;
		// Each series gets one slot and 1.5 slots stay free. The bars start 0.75 slot into the
		// item, leaving 0.75 slot on each side. Example: a slot of 41 with 3 series gives (int)(41
		// / 4.5) = 9.
		int iWidthOfEach = (int)( (float)iWidthOfBar / (float)(nOfSeries + 1.5));


		//Draw the outer borders
		//Draw the edges
		int xV[] = new int[4];
		int yV[] = new int[4];

		xV[0] = x;
		xV[1] = x;
		xV[2] = x + iBevelWidth;
		xV[3] = x + iBevelWidth;
		// Left wall: a parallelogram from the plot's left edge shifted up-right by the bevel.
		yV[0] = Top + (h - y);
		yV[1] = Top;
		yV[2] = Top - iBevelHeight;
		yV[3] = (Top + (h - y)) - iBevelHeight;

		int xH[] = new int[4];
		int yH[] = new int[4];

		// Floor: the plot bottom shifted by the bevel, as wide as the plot.
		xH[0] = x;
		xH[1] = x + iBevelWidth;
		xH[2] = x + w + iBevelWidth;
		xH[3] = x + w;
		yH[0] = Top + (h-y);
		yH[1] = (Top + (h - y)) - iBevelHeight;
		yH[2] = (Top + h-y) - iBevelHeight;
		yH[3] = (Top + (h-y));

		//chart format
		if (cChartBkColor != null) {
			// The back wall is the plot rectangle offset up and right by the bevel, so the bars
			// appear in front of it.
			odPdf.ACJ536(
				null, //no text
				new Rectangle( x + iBevelWidth, Top - iBevelHeight, w, h-y),
				cChartBkColor, //inside color
				cChartBkColor, //border color
				cChartBkColor,
				0, 0, false, false, 0, null);
		}

		if (cChartBkColor != null) {
			//Sets the current colors to a darker shade of the chart background
			odPdf.ACJ531(cChartBkColor .darker());
			odPdf.ACJ529(cChartBkColor .darker());
		} else {
			odPdf.ACJ531(Color.white.darker());
			odPdf.ACJ529(Color.white.darker());
		}
		//"fill" the edges (indeed, the edges are polygons)
		odPdf.pdfFillPolygon(xV, yV, 4);
		odPdf.pdfFillPolygon(xH, yH, 4);

		//Take care of Outline color
		//Sets current color to color of the Outline for the chart
		odPdf.ACJ531(cOutline);
		//"draw" the edges of edges
		odPdf.pdfDrawPolygon(xV, yV, 4);
		odPdf.pdfDrawPolygon(xH, yH, 4);


		//Draw Y-axis values
		double dTEMP = dMAX;
		// nTotalDivisions + 1 rows run from dMAX down. Row i is at Top + i * ((h - y) /
		// nTotalDivisions).
		for (i = 0; i < nTotalDivisions + 1; i++) {

			//create the String to the Y-axis ruler values
			sTEMP = dfRuler.format(dTEMP);

			//Draw Gridlines along Y Axis
			if (bYGridLines && i > 0) {	// Don't bother for the top, right next to graph boundary
				odPdf.ACJ532(3);
				odPdf.ACJ522();
				odPdf.ACJ531(cGridColor);
				// Every grid, tick and axis line is shifted 3 pixels up. Changing the offset in
				// one place puts that line out of line with the others.
				odPdf.ACJ517(x + iBevelWidth,
						  Top + i * ((h-y) / nTotalDivisions) - iBevelHeight -3,
						  x + w + iBevelWidth,
						  Top + i * ((h-y) / nTotalDivisions) - iBevelHeight -3 );
				odPdf.ACJ537();
				odPdf.ACJ517(x + iBevelWidth,
						  Top + i * ((h-y) / nTotalDivisions) - iBevelHeight - 3,
						  x ,
						  Top + i * ((h-y) / nTotalDivisions) - 3);
				odPdf.ACJ537();
			}
			//find the y-location of the X-axis
			if (dTEMP <= 0 && foundAxis == false) {
				foundAxis = true;
				if (dTEMP == 0) {
					//it crosses the X-axis
					XAxis = Top + (int)(i * ((h-y) / nTotalDivisions));
				} else {
					// The axis lies between rows i-1 and i, at the fraction (dTEMP + YScale) /
					// YScale of a division below row i-1. Example: a user max of 250, scale 100
					// and 25 pixels per division give labels 250, 150, 50, -50. The -50 row is i =
					// 3, so XAxis = Top + (int)(50 + 0.5 * 25) = Top + 62.
					XAxis = Top + (int)((i-1) * ((h-y) / nTotalDivisions)+((dTEMP + YScale) / YScale * ((h-y) / nTotalDivisions)));
				}

			}

			//calculate position
			int x1 = x - fRuler.stringWidth(sTEMP) - 10;
			int w1 = fRuler.stringWidth(sTEMP) + 10;

			Rectangle rRuler = new Rectangle ( x1 - 5,
			Top + i * ((h- y) / nTotalDivisions) - (fRuler.getHeight() / 2),
			w1,
			fRuler.getHeight()
			);

			//print Y-axis value
			odPdf.ACJ536(sTEMP,
					rRuler,
					chartInfo.getRulerFont().GetForeground(),
					chartInfo.getRulerFont().GetBackground(),
					chartInfo.getRulerFont().GetForeground(),
					0,
					chartInfo.getRulerFont().GetUnderline(),
					chartInfo.getRulerFont().GetStrikeout(),
					false,
					64,
					chartInfo.getRulerFont()
				);

			//Sets current color to color of the Outline for the chart
			odPdf.ACJ531(cOutline);

			//Draw division lines at interval Tickinterval
			//Draw left line to chart - 3 pixels leftwards
			odPdf.ACJ517(x - 3,
					  Top + i * ((h-y) / nTotalDivisions) - 3,
					  x,
					  Top + i * ((h-y) / nTotalDivisions) - 3
			);
			odPdf.ACJ537();
			//decrement the value of dTEMP
			dTEMP -= YScale;
		}
		if (foundAxis == false) {
			// Undoes the last decrement, so dMIN becomes the value of the bottom ruler row.
			dMIN = dTEMP + YScale;
		}

		// ---------------------------------------------
		// Draw X-Axis fake polygon - 4 points
		// ---------------------------------------------
		odPdf.ACJ532(0);
		odPdf.ACJ522();

		int xXA[] = new int[4];
		int yXA[] = new int[4];

		xXA[0] = x;
		xXA[1] = x + iBevelWidth;
		xXA[2] = x + w + iBevelWidth;
		xXA[3] = x + w;
		// dMAX < 0 can only happen with a user max, and dMIN > 0 only with a user min, since
		// automatic limits clamp both to 0.
		if (dMAX < 0) {	// X-Axis on top of graph
			yXA[0] = Top;
			yXA[1] = yXA[0] - iBevelHeight;
			yXA[2] = yXA[1];
			yXA[3] = yXA[0];
			bXAxisDrawnAtTop = true;
		} else if (dMIN > 0) {	// X-Axis on bottom of graph
			yXA[0] = Top + h - y;
			yXA[1] = yXA[0] - iBevelHeight;
			yXA[2] = yXA[1];
			yXA[3] = yXA[0];
			bXAxisDrawnAtBottom = true;
		} else {	// X-Axis in middle of graph
			yXA[0] = XAxis;
			yXA[1] = yXA[0] - iBevelHeight;
			yXA[2] = yXA[1];
			yXA[3] = yXA[0];
			bXAxisDrawnInMiddle = true;
		}

		if (cChartBkColor != null) {
			odPdf.ACJ529(cChartBkColor .darker());
			odPdf.ACJ531(cChartBkColor .darker());
			odPdf.pdfFillPolygon(xXA, yXA, 4);
		} else {
			odPdf.ACJ529(Color.white.darker());
			odPdf.ACJ531(Color.white.darker());
			odPdf.pdfFillPolygon(xXA, yXA, 4);
		}
		//"draw" the edges of edges
		odPdf.ACJ531(cOutline);
		odPdf.pdfDrawPolygon(xXA, yXA, 4);

		// Redo XAxis value once graph contours have been drawn
		int iOldXAxis = XAxis;
		if (!bXAxisDrawnInMiddle) {
			if (bXAxisDrawnAtBottom) {
				XAxis = Top + h - y;
			} else if (bXAxisDrawnAtTop) {
				XAxis = Top;
			}
		}

		if (bXGridLines) {
			//Draw grid lines connecting each group of bars
			for (i = 0; i < nOfItems; i++) {
				if (i > 0) {	//Don't bother for first group
					//Draw Gridlines along Y Axis
					odPdf.ACJ532(3);
					odPdf.ACJ522();
					odPdf.ACJ531(java.awt.Color.lightGray);
					//Draw top horizontal line from axis to far back wall
					odPdf.ACJ517(x + i * iWidthOfBar + iBevelWidth,
							  Top - iBevelHeight - 3,
							  x + i * iWidthOfBar + iBevelWidth,
							  XAxis - iBevelHeight - 3);
					odPdf.ACJ537();
					//Draw right vertical line from axis to front wall
					odPdf.ACJ517(x + i * iWidthOfBar + iBevelWidth,
							  XAxis - iBevelHeight - 3,
							  x + i * iWidthOfBar,
							  XAxis - 3);
					odPdf.ACJ537();

					// When the axis is the bottom edge, the floor lines would coincide with it, so
					// they are not repeated.
					if (XAxis != Top + (h-y) ) { //Don't do X Axis
						//Draw right vertical line from axis to bottom wall
						odPdf.ACJ517(x + i * iWidthOfBar + iBevelWidth,
								  XAxis - 3,
								  x + i * iWidthOfBar + iBevelWidth,
								  Top + h - y - 1 - iBevelHeight - 3);
						odPdf.ACJ537();
						//Draw right vertical line from far back wall to front wall at the bottom
						odPdf.ACJ517(x + i * iWidthOfBar + iBevelWidth,
								  Top + (h-y) - iBevelHeight - 3,
								  x + i * iWidthOfBar,
								  Top + h - y - 3);
						odPdf.ACJ537();
					} // endif
				}
			}
		}

		XAxis = iOldXAxis;	// Restore X Axis pixel location

		// ---------------------------------------------
		// Graph Bars, and update X Axis accordingly
		// ---------------------------------------------
		// Stay with separate handling for different X Axis locations
		// Otherwise require double checking everything

		odPdf.ACJ532(0);
		odPdf.ACJ522();

		Point p = new Point(0,0);
		for (j = 0; j < nOfSeries; j++) {
			if (bXAxisDrawnInMiddle) {
				// ---------------------------------------------
				// Do for each series within each item
				// ---------------------------------------------
				dEXTRACT = ((double[])AllData.elementAt(j));
				// Wrap double-boundary handling inside item handling
				// to ensure bars all have the same (non)transparency
				int iBarsYCoordinate = 0;
				boolean bBarCutFromBottom = false;
				for (i = 0; i < nOfItems; i++) {
					//unpack the data value from the double array
					//scale it to the graph
					bBarCutFromBottom = false;
					// Pixel height is value / YScale times the pixels per division. The integer
					// division is exact because h - y was made a multiple. Example: 734 with scale
					// 100 and 25 pixels gives 183. Negative values give a negative height below
					// XAxis.
					int iValue = (int)(dEXTRACT[i] / YScale * ((h - y) / nTotalDivisions));
					p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = XAxis - iValue;
					if (iValue >= 0) {
						// Bar starts on X-Axis and goes up off the top of the page?
						if (p.y < Top) {
							iBarsYCoordinate = Top;			// Bar needs to start at top of graph
							// Prevent lines being drawn even though bar from off graph
							iValue -= (iBarsYCoordinate - p.y);
						} else {
							iBarsYCoordinate = p.y;			// Standard Bars, no graph overflow issues
						}
						// Initialise common bar vertical coordinate
						p.y = iBarsYCoordinate;
						ACJ142(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);
						//Sets color to darker shade of series color to give 3-D affect
						odPdf.ACJ529(cSeriesColor[j].darker());
						//plot top of cassette with transparency
						int xBTop[] = new int[4];
						int yBTop[] = new int[4];
						xBTop[0] = p.x;
						xBTop[1] = p.x + iBevelWidth;
						xBTop[2] = p.x + iWidthOfEach + iBevelWidth;
						xBTop[3] = p.x + iWidthOfEach;
						yBTop[0] = p.y - 1; //Always offset top of chart from 0 Axis
						yBTop[1] = (p.y - 2) - iBevelHeight;
						yBTop[2] = (p.y - 2) - iBevelHeight;
						yBTop[3] = p.y - 1; //Always offset top of chart from 0 Axis
						//fill top of cassette
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);

						//Sets color to color of series -1/2 to give 3-D affect
						odPdf.ACJ529(cSeriesColor[j].darker());
						//plot side with transparency
						int xBSide[] = new int[4];
						int yBSide[] = new int[4];
						xBSide[0] = p.x + iWidthOfEach;
						xBSide[1] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[2] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[3] = p.x + iWidthOfEach;

						yBSide[0] = p.y + iValue;
						yBSide[1] = (p.y + iValue) - iBevelHeight;
						yBSide[2] = p.y - iBevelHeight;
						yBSide[3] = p.y;
						//fill the side
						odPdf.pdfFillPolygon(xBSide, yBSide, 4);
					} else {
						// Bar starts on X-Axis and goes down off the bottom of the page?
						if (p.y > Top + h - y) {
							// For a negative bar p.y is the lower end and the negative iValue
							// reaches back up to the axis. Example: bottom 300, XAxis 240 and
							// iValue -80 give p.y 320, clipped to 300 with iValue -60.
							iBarsYCoordinate = Top + h - y;			// Bar needs to start at bottom of graph
							// Prevent lines being drawn even though bar from off graph
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;					// Standard bars, no graph overflow issues
						}
						// Initialise common Bar vertical coordinate
						p.y = iBarsYCoordinate;
						ACJ142(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);

						// A right-hand bevel face is drawn only when the bar is taller than the
						// bevel depth. Shorter bars get a triangle from the bar end to the axis.
						if (iBevelHeight < -iValue) {
							// ---------------------------------------------
							// Bar will have Bevel-effect on its right
							// ---------------------------------------------
							//Sets color to darker shade of series color to give 3-D affect
							odPdf.ACJ529(cSeriesColor[j].darker());
							odPdf.ACJ531(cSeriesColor[j].darker());

							int xBNSide[] = new int[4];
							int yBNSide[] = new int[4];

							xBNSide[0] = p.x + iWidthOfEach + 1; // Offset X Axis points 1 pixel right for clearer Bevel depth
							xBNSide[1] = p.x + iWidthOfEach + 1; //
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;
							xBNSide[3] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y - 2; // Offset top of chart from 0 Axis
							yBNSide[1] = XAxis;
							yBNSide[2] = XAxis;
							yBNSide[3] = p.y - iBevelHeight - 1;
							//fill side trapezoid
							odPdf.pdfFillPolygon(xBNSide, yBNSide, 4);

							//draw outline of side trapezoid
							odPdf.ACJ531(cOutline);

							//Draw top right corner of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.ACJ537();

							//Draw front edge of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.ACJ537();

							//Draw backbottom corner of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach + iBevelWidth,
									  XAxis - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.ACJ537();
						} else {

							// ---------------------------------------------
							// Bar will go on forever and have no right Bevel-effect
							// ---------------------------------------------

							//Sets color to darker shade of series color to give 3-D affect
							odPdf.ACJ529(cSeriesColor[j].darker());
							odPdf.ACJ531(cSeriesColor[j].darker());

							//Fill right corner triangle
							int xBNSide[] = new int[3];
							int yBNSide[] = new int[3];

							xBNSide[0] = p.x + iWidthOfEach;
							xBNSide[1] = p.x + iWidthOfEach;
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;

							// Force Bar bottom  edge to be drawn
							yBNSide[0] = p.y;
							yBNSide[1] = XAxis;
							yBNSide[2] = (XAxis);

							//fill side trapezoid
							odPdf.pdfFillPolygon(xBNSide, yBNSide, 3);

							//draw outline of side trapezoid
							odPdf.ACJ531(cOutline);

							//Draw top right corner of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  XAxis - 3);
							odPdf.ACJ537();

							//Draw front vertical line of Bar from far wall to bottom
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.ACJ537();

						} //endif Bevel
					} // end if +/- values
				} // end for each item
			} else if (bXAxisDrawnAtBottom) {
				// ---------------------------------------------
				// Do for each series within each item
				// ---------------------------------------------
				dEXTRACT = ((double[])AllData.elementAt(j));
				// Wrap double-boundary handling inside item handling
				// to ensure bars all have the same (non)transparency
				int iBarsYCoordinate = 0;
				int iValue = 0;
				boolean bBarCutFromBottom = false;
				for (i = 0; i < nOfItems; i++) {
					// The X axis is at the bottom, so heights are measured from dMIN and values
					// below it get no bar.
					if (dEXTRACT[i] < dMIN) {
						continue;
					}
					//unpack the data value from the double array
					//scale it to the graph
					bBarCutFromBottom = false;
					iValue = (int)((dEXTRACT[i]-dMIN) / YScale * ((h-y) / nTotalDivisions));
					p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = (Top + h-y) - iValue;

					if (iValue >= 0) {
						// Bar starts on X-Axis and goes up off the top of the page?
						if (p.y < Top) {
							iBarsYCoordinate = Top;			// Bar needs to start at top of graph
							// Prevent lines being drawn even though bar from off graph
							iValue -= (iBarsYCoordinate - p.y);
						} else {
							iBarsYCoordinate = p.y;			// Standard Bars, no graph overflow issues
						}
						// Initialise common bar vertical coordinate
						p.y = iBarsYCoordinate;
						ACJ142(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);

						//Sets color to darker shade of series color to give 3-D affect
						odPdf.ACJ529(cSeriesColor[j].darker());
						//plot top of cassette with transparency
						int xBTop[] = new int[4];
						int yBTop[] = new int[4];
						xBTop[0] = p.x;
						xBTop[1] = p.x + iBevelWidth;
						xBTop[2] = p.x + iWidthOfEach + iBevelWidth;
						xBTop[3] = p.x + iWidthOfEach;

						yBTop[0] = p.y - 1; //Always offset top of chart from 0 Axis
						yBTop[1] = (p.y - 2) - iBevelHeight;
						yBTop[2] = (p.y - 2) - iBevelHeight;
						yBTop[3] = p.y - 1; //Always offset top of chart from 0 Axis
						//fill top of cassette
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);

						//Sets color to color of series -1/2 to give 3-D affect
						odPdf.ACJ529(cSeriesColor[j].darker());
						//plot side with transparency
						int xBSide[] = new int[4];
						int yBSide[] = new int[4];
						xBSide[0] = p.x + iWidthOfEach;
						xBSide[1] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[2] = p.x + iWidthOfEach + iBevelWidth;
						xBSide[3] = p.x + iWidthOfEach;

						yBSide[0] = p.y + iValue;
						yBSide[1] = (p.y + iValue) - iBevelHeight;
						yBSide[2] = p.y - iBevelHeight;
						yBSide[3] = p.y;
						//fill the side
						odPdf.pdfFillPolygon(xBSide, yBSide, 4);
					} // END if iValue >= 0
				} // END for each item
			} else if (bXAxisDrawnAtTop) {
				// ---------------------------------------------
				// Do for each series within each item
				// ---------------------------------------------
				dEXTRACT = ((double[])AllData.elementAt(j));
				// Wrap double-boundary handling inside item handling
				// to ensure bars all have the same (non)transparency
				int iBarsYCoordinate = 0;
				boolean bBarCutFromBottom = false;
				for (i = 0; i < nOfItems; i++) {
					// The X axis is at the top, so heights are measured down from dMAX and are
					// zero or negative. Values at or above dMAX get no bar.
					if (dEXTRACT[i] >= dMAX) {
						continue;
					}
					bBarCutFromBottom = false;
					//unpack the data value from the double array
					//scale it to the graph
					int iValue = (int)((dEXTRACT[i]-dMAX) / YScale * ((h-y) / nTotalDivisions));
					p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					// iValue is at most zero here, so p.y is at or below Top, matching the
					// negative-bar convention of the middle case.
					p.y = Top - iValue;

					if (iValue <= 0) {
						// Bar starts on X-Axis and goes down off the bottom of the page?
						if (p.y > Top + h - y) {
							iBarsYCoordinate = Top + h - y;			// Bar needs to start at bottom of graph
							// Prevent lines being drawn even though bar from off graph
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;				// Standard bar, no graph overflow issues
						}

						// Initialise common bar vertical coordinate
						p.y = iBarsYCoordinate;
						ACJ142(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);

						if (iBevelHeight < -iValue) {

							// ---------------------------------------------
							// Bar will have Bevel-effect on its right
							// ---------------------------------------------
							//Sets color to darker shade of series color to give 3-D affect
							odPdf.ACJ529(cSeriesColor[j].darker());
							odPdf.ACJ531(cSeriesColor[j].darker());

							int xBNSide[] = new int[4];
							int yBNSide[] = new int[4];

							xBNSide[0] = p.x + iWidthOfEach + 1; // Offset X Axis points 1 pixel right for clearer Bevel depth
							xBNSide[1] = p.x + iWidthOfEach + 1; //
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;
							xBNSide[3] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y - 2; // Offset top of chart from 0 Axis
							yBNSide[1] = Top;
							yBNSide[2] = Top;
							yBNSide[3] = p.y - iBevelHeight - 1;
							//fill side trapezoid
							odPdf.pdfFillPolygon(xBNSide, yBNSide, 4);

							//draw outline of side trapezoid
							odPdf.ACJ531(cOutline);
							//Draw top right corner of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.ACJ537();
							//Draw front edge of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y -3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.ACJ537();
							//Draw backbottom corner of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach + iBevelWidth,
									  Top - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.ACJ537();

						} else {
							// ---------------------------------------------
							// Bar will go on forever and have no right Bevel-effect
							// ---------------------------------------------
							//Sets color to darker shade of series color to give 3-D affect
							odPdf.ACJ529(cSeriesColor[j].darker());
							odPdf.ACJ531(cSeriesColor[j].darker());

							//Fill right corner triangle
							int xBNSide[] = new int[3];
							int yBNSide[] = new int[3];

							xBNSide[0] = p.x + iWidthOfEach;
							xBNSide[1] = p.x + iWidthOfEach;
							xBNSide[2] = p.x + iWidthOfEach + iBevelWidth;

							yBNSide[0] = p.y;
							yBNSide[1] = Top;
							yBNSide[2] = Top;

							//fill side trapezoid
							odPdf.pdfFillPolygon(xBNSide, yBNSide, 3);

							//draw outline of side trapezoid
							odPdf.ACJ531(cOutline);
							//Draw top right corner of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  Top - 3);
							odPdf.ACJ537();
							//Draw front edge of trapezoid
							odPdf.ACJ517(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.ACJ537();
						} // endif bevel
					} // endif iValue <= 0
				} // endfor each item
			}
		} // endfor each series

		//Sets current color to the Outline.
		odPdf.ACJ531(cOutline);
		//Draw X-Axis over bars
		odPdf.ACJ517(x, XAxis - 3, x + w, XAxis - 3);

		// ---------------------------------------------
		//Draw Outlines of bars, and show labels (after bars)
		// ---------------------------------------------

		iOldXAxis = XAxis;	// Save X Axis pixel location before labelling X Axis

		if (!bXAxisDrawnInMiddle) {
			if (bXAxisDrawnAtBottom) {
				XAxis = Top + h - y;
			} else if (bXAxisDrawnAtTop) {
				XAxis = Top;
			}
		}
		for (i=0; i < nOfItems; i++) {

			//draw outline
			odPdf.ACJ531(cOutline);
			odPdf.ACJ517(x + i * iWidthOfBar, XAxis - 3,
			x + i * iWidthOfBar, XAxis );
			odPdf.ACJ537();

			// The label room runs from the axis to the bottom of r minus one caption line. A label
			// that fits gets a box exactly its width. Otherwise the box is the room minus 6 and
			// the three-argument overload is used.
			if (chartInfo.showXTextVert()) {
				//find the height that is available for drawing
				int iLabelHeight = (r.y + r.height) - XAxis - fCaption.getHeight();
				//check if height is more than enough
				if (iLabelHeight > fRuler.stringWidth(sXLabel[i])) {
					//check to see if you have enough width to draw the text vertical
					iLabelHeight = fRuler.stringWidth(sXLabel[i]);
					Rectangle rRuler = new Rectangle (
						x + i * (iWidthOfBar)+(iWidthOfBar/2 - (fRuler.getHeight() + 3) /2),
						XAxis + 5, fRuler.getHeight()  +3, iLabelHeight );
					odPdf.pdfPlaceVerticalText(
						sXLabel[i],
						rRuler,
						18,
						chartInfo.getRulerFont()
					);

				} else {
					Rectangle rRuler = new Rectangle (
						x + i * (iWidthOfBar)+(iWidthOfBar/2 - (fRuler.getHeight() + 3) /2),
						XAxis + 5, fRuler.getHeight() + 3, iLabelHeight - 6);
					odPdf.pdfPlaceVerticalText( sXLabel[i], rRuler, chartInfo.getRulerFont());
				}

			} else {
				Rectangle rRuler = new Rectangle (x + i * (iWidthOfBar), XAxis + 2, iWidthOfBar, fRuler.getHeight());
				odPdf.ACJ536( sXLabel[i], rRuler,
					chartInfo.getRulerFont().GetForeground(), //text color
					chartInfo.getRulerFont().GetBackground(),//
					chartInfo.getRulerFont().GetForeground(),//
					0,
					chartInfo.getRulerFont().GetUnderline(),
					chartInfo.getRulerFont().GetStrikeout(),
					false,
					64,
					chartInfo.getRulerFont() );
			}
		}
		XAxis = iOldXAxis;	// Restore X Axis pixel location after labelling X Axis

		// ---------------------------------------------
		// Draw Value (print above or below data points)
		// ---------------------------------------------
		//print data point values
		if (bShowValues) {
			if (bXAxisDrawnInMiddle) {
				// Wrap double-boundary handling inside item handling
				// to ensure bars all have the same (non)transparency
				int iValue = 0;
				int iBarsYCoordinate = 0;
				boolean bBarCutFromBottom = false;
				for (j = 0; j < nOfSeries; j++) {
					// ---------------------------------
					// Do for each series within each item
					// ---------------------------------
					dEXTRACT =((double[]) AllData.elementAt(j));
					for (i = 0; i < nOfItems; i++) {
						bBarCutFromBottom = false;
						//unpack the data value from the double array
						//scale it to the graph
						iValue = (int)(dEXTRACT[i] / YScale * ((h - y) / nTotalDivisions));
						p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = XAxis - iValue;
						// Clip the value position to the graph area
						if (p.y < Top) {
							iBarsYCoordinate = Top;
							iValue -= (iBarsYCoordinate - p.y);
						} else if (p.y > Top + h - y) {
							iBarsYCoordinate = Top + h - y;
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;
						}
						p.y = iBarsYCoordinate;

						//** text format code***
						//get the value to display
						sTEMP = dfValue.format( dEXTRACT[i] );

						// Both branches give the same x, centering the label on the bar.
						// Non-negative values are labelled above the bar end, negative ones below
						// it.
						Rectangle rValue = new Rectangle (
							(iValue > 0 ?
								p.x + ((iWidthOfEach - fValue.stringWidth(sTEMP)) / 2 ) :
								p.x + ((iWidthOfEach - fValue.stringWidth(sTEMP)) / 2 )),
							(dEXTRACT[i] >= 0 ?
								p.y - 1  - fValue.getHeight() :
								(p.y + 2)),
							((fValue.stringWidth(sTEMP) + 4)),
							fValue.getHeight() );

						odPdf.ACJ536(sTEMP,
							rValue,
							chartInfo.getValueFont().GetForeground(),
							chartInfo.getValueFont().GetBackground(),
							chartInfo.getValueFont().GetForeground(),
							0,
							chartInfo.getValueFont().GetUnderline(),
							chartInfo.getValueFont().GetStrikeout(),
							false,
							96,
							chartInfo.getValueFont() );
					}
				}
			} else if (bXAxisDrawnAtBottom) {
				// Wrap double-boundary handling inside item handling
				// to ensure bars all have the same (non)transparency
				int iValue = 0;
				int iBarsYCoordinate = 0;
				boolean bBarCutFromBottom = false;
				for (j = 0; j < nOfSeries; j++) {
					// ---------------------------------
					// Do for each series within each item
					// ---------------------------------
					dEXTRACT =((double[]) AllData.elementAt(j));
					for (i = 0; i < nOfItems; i++) {
						// Mirrors the bar loop, which skips values below dMIN, so no label sits
						// where there is no bar.
						if (dEXTRACT[i] < dMIN) {
							continue;
						}
						bBarCutFromBottom = false;
						//unpack the data value from the double array
						//scale it to the graph
						iValue = (int)((dEXTRACT[i] - dMIN) / YScale * ((h - y) / nTotalDivisions));
						p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = Top + h - y - iValue;
						// Clip the value position to the graph area
						if (p.y < Top) {
							iBarsYCoordinate = Top;
							iValue -= (iBarsYCoordinate - p.y);
						} else if (p.y > Top + h - y) {
							iBarsYCoordinate = Top + h - y;
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;
						}
						p.y = iBarsYCoordinate;

						//** text format code***
						//get the value to display
						sTEMP = dfValue.format( dEXTRACT[i] );

						Rectangle rValue = new Rectangle (
							(iValue > 0 ?
								p.x + ((iWidthOfEach - fValue.stringWidth(sTEMP)) / 2 ) :
								p.x + ((iWidthOfEach - fValue.stringWidth(sTEMP)) / 2 )),
							(dEXTRACT[i] >= 0 ?
								p.y - 1  - fValue.getHeight() :
								(p.y + 2)),
							((fValue.stringWidth(sTEMP) + 4)),
							fValue.getHeight() );

						odPdf.ACJ536(sTEMP,
							rValue,
							chartInfo.getValueFont().GetForeground(),
							chartInfo.getValueFont().GetBackground(),
							chartInfo.getValueFont().GetForeground(),
							0,
							chartInfo.getValueFont().GetUnderline(),
							chartInfo.getValueFont().GetStrikeout(),
							false,
							96,
							chartInfo.getValueFont() );
					}
				}
			} else if (bXAxisDrawnAtTop) {
				// Wrap double-boundary handling inside item handling
				// to ensure bars all have the same (non)transparency
				int iValue = 0;
				int iBarsYCoordinate = 0;
				boolean bBarCutFromBottom = false;
				for (j = 0; j < nOfSeries; j++) {
					// ---------------------------------
					// Do for each series within each item
					// ---------------------------------
					dEXTRACT = ((double[])AllData.elementAt(j));
					for (i = 0; i < nOfItems; i++) {
						// Labels are skipped only for values strictly above dMAX, while the bar
						// loop also skips values equal to dMAX.
						if (dEXTRACT[i] > dMAX) continue;
						bBarCutFromBottom = false;
						//unpack the data value from the double array
						//scale it to the graph
						iValue = (int)((dEXTRACT[i] - dMAX) / YScale * ((h - y) / nTotalDivisions));
						p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = Top - iValue;

						// Clip the value position to the graph area
						if (p.y < Top) {
							iBarsYCoordinate = Top;
							iValue -= (iBarsYCoordinate - p.y);
						} else if (p.y > Top + h - y) {
							iBarsYCoordinate = Top + h - y;
							iValue -= (iBarsYCoordinate - p.y);
							bBarCutFromBottom = true;
						} else {
							iBarsYCoordinate = p.y;
						}
						p.y = iBarsYCoordinate;

						//** text format code***
						//get the value to display
						sTEMP = dfValue.format( dEXTRACT[i] );

						Rectangle rValue = new Rectangle (
							(iValue > 0 ?
								p.x + ((iWidthOfEach - fValue.stringWidth(sTEMP)) / 2 ) :
								p.x + ((iWidthOfEach - fValue.stringWidth(sTEMP)) / 2 )),
							(dEXTRACT[i] >= 0 ?
								p.y - 1  - fValue.getHeight():
								(p.y + 2)),
							((fValue.stringWidth(sTEMP) + 4)),
							fValue.getHeight() );
						odPdf.ACJ536(sTEMP,
							rValue,
							chartInfo.getValueFont().GetForeground(),
							chartInfo.getValueFont().GetBackground(),
							chartInfo.getValueFont().GetForeground(),
							0,
							chartInfo.getValueFont().GetUnderline(),
							chartInfo.getValueFont().GetStrikeout(),
							false,
							96,
							chartInfo.getValueFont() );
					}
				}
			}
		}
		//Draws Chart Title
		if (bTitle) {
			Rectangle rTitle = new Rectangle(0,0,0,0);
			centreTitle(sTitle, fTitle, rTitle, r, x , w );
			odPdf.ACJ536(sTitle,
				rTitle,
				chartInfo.getTitleFont().GetForeground(),
				chartInfo.getTitleFont().GetBackground(),
				chartInfo.getTitleFont().GetForeground(),
				0,
				chartInfo.getTitleFont().GetUnderline(),
				chartInfo.getTitleFont().GetStrikeout(),
				false,
				64,
				chartInfo.getTitleFont() );
		}

		//Draw Caption for X-axis
		//check to see if we need more space
		if (bCaptions) {
			//draw the X-caption at center of width of the x batch region
			int iMoveLower = 2;
			if (dMinValue >= 0)iMoveLower += fRuler.getHeight();
			//determine y-location
			//determine x-location
			int w1 = fCaption.stringWidth (sXCaption) + 5;
			// The X caption is centered under the plot width, not under r.
			int x1 = x + ((w - (w1))) / 2;
			Rectangle rCaption = new Rectangle (x1, (( r.y + r.height) - fCaption.getHeight() - 1), w1, fCaption.getHeight() );
			//print caption
			odPdf.ACJ536(sXCaption,
				rCaption,
				chartInfo.getCaptionFont().GetForeground(),
				chartInfo.getCaptionFont().GetBackground(),
				chartInfo.getCaptionFont().GetForeground(),
				0,
				chartInfo.getCaptionFont().GetUnderline(),
				chartInfo.getCaptionFont().GetStrikeout(),
				false,
				64,
				chartInfo.getCaptionFont() );

			//Draw y-Caption as well
			rCaption = new Rectangle(r.x + 1,
				Top + (((h-y) / 2) - (fCaption.stringWidth(sYCaption) / 2)),
				fCaption.getHeight() + 3,
				fCaption.stringWidth(sYCaption )
			);
			odPdf.pdfPlaceVerticalText(sYCaption, rCaption, chartInfo.getCaptionFont());
		}

		// Without a legend, the ACJ527 at the start is closed here. The legend path opens a second
		// ACJ527 and closes both at the end, so calls stay paired on every path.
		if (!bShowLegend) {
			odPdf.ACJ526();
			return;
		}
		//draw the legend
		// ************************************************************

		odPdf.ACJ527();
		odPdf.ACJ531(cOutline);
		odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white );
		// The legend sits right of the plot and bevel and is right - 15 wide. Its height is 10
		// plus one legend line per series.
		odPdf.ACJ525(x + w + iBevelWidth + 2,
				  Top,
				  right - 15,
				  10 + (nOfSeries * fLegend.getHeight() ));

		odPdf.ACJ513();
		odPdf.ACJ525(x + w + iBevelWidth + 2,
				  Top,
				  right - 15 - 1,
				  10 + (nOfSeries * fLegend.getHeight() ));

		odPdf.ACJ506();

		odPdf.ACJ522();
		for (j = 0; j < nOfSeries; j++) {

			// The color swatch is 20 wide and half a line high, and the series name starts 30
			// pixels in.
			odPdf.ACJ536(null,
				new Rectangle(
					x + w + iBevelWidth + 7,
					Top + ((j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2 ),
					20,
					fLegend.getHeight() / 2
				),
				cSeriesColor[j], //inside color
				cSeriesColor[j], //border color
				cOutline,
				3,
				0,
				false,
				false,
				96,
				null );

			//Using cSeriesColor[j] for legend box color data
			//write the text versions

			odPdf.ACJ536(sSeries[j],
				new Rectangle (
					x + w + iBevelWidth + 30,
					Top + ((j + 1) * (fLegend.getHeight()))- (fLegend.getHeight() - fLegend.getDescent()) + 3, //reduce so that bottom of text equals corner
					Math.round(fLegend.stringWidth(sSeries[j].trim())),
					fLegend.getHeight()
				),
				chartInfo.getLegendFont().GetForeground(),
				chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
				chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
				0, 0, false, false, 1, chartInfo.getLegendFont() );
		}

		//End of saving for the Legend
		odPdf.ACJ526();

		//restore Global oXY saved at the start

		odPdf.ACJ526();
	}

}
