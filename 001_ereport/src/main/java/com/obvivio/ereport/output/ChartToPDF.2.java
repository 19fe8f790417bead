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
 * Draws a line chart into a PDF through odPdf. Every setting is a field that ACJ153 reads, so the
 * fields must be filled in before it is called.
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

private ChartInfo chartInfo  = null;

Color cGridColor = Color.lightGray;
Color cOutline = Color.black;
Color cChartBkColor = new Color(255,255,224);
Color cBkColor = Color.white;

Color[] cSeriesColor = null;
OD_PDF odPdf = null;

String sXCaption = "Months";
String sYCaption = "Volume";
String[] sXLabel = null;
String sTitle = "ECS - Sales For 1997";
String[] sSeries = null;

boolean bXGridLines = true;
boolean bYGridLines = true;
boolean bShowLegend = true;
boolean bShowValues = true;
boolean bTitle = true;
boolean bCaptions = true;
boolean sAddOutline = false;

Vector AllData = new Vector(0);

int nOfItems = 0;
int nOfSeries = 1;

double dUserDefScale = 0;
double dUserDefMinValue = 0;
double dUserDefMaxValue = 0;

/**
 * Lays out and draws the whole chart inside r. Returns early, with a message drawn in r, when
 * there are no items or the range or space is unusable. It expects AllData to hold nOfSeries
 * double arrays of nOfItems values each. sSeries and cSeriesColor need at least nOfSeries entries,
 * and sXLabel needs nOfItems.
 */
public void ACJ153(Rectangle r) throws Exception{
	if (nOfItems <= 0){
		showNoDataMsg(r);
		return;
	}

	//Declaring and Initializing local variables
	boolean bUserDefinedMinValue = (!Double.isNaN(dUserDefMinValue));
	// NaN means "not set by the user". The fields start at 0, so the automatic range and scale
	// apply only when callers set them to NaN.
	boolean bUserDefinedMaxValue = (!Double.isNaN(dUserDefMaxValue));
	boolean bUserDefinedScaleValue = (!Double.isNaN(dUserDefScale));
	boolean bXAxisDrawnAtTop = false;
	boolean bXAxisDrawnAtBottom = false;
	boolean bXAxisDrawnInMiddle = false;
	boolean foundAxis = false;

	double YScale = 0;
	double dMAX = 0;
	double dMIN = 0;
	double dTEMP = 0;
	double dMaxValue = 0;
	double dMinValue = 0;

	int x = 0;
	int y = 0;
	int w = 0;
	int h = 0;
	int Top = 0;
	int XAxis = 0;
	int right = 0;
	int nTotalDivisions = 0;

	//Some settings. Starts from outermost to innermost.
	odPdf.ACJ527();
	odPdf.ACJ531(cOutline);
	if (cBkColor != null){
		odPdf.ACJ529(cBkColor);
		odPdf.ACJ525(r.x, r.y, r.width, r.height);
		odPdf.ACJ506();
		if (sAddOutline)
			odPdf.ACJ513();
		else
			odPdf.pdfFillWithoutOutline();
	}
	else{
		if (sAddOutline)
			odPdf.ACJ525(r.x, r.y, r.width, r.height);
		odPdf.ACJ537();
	}

	//Initializing some values for everyone to reuse. Since the Y-axis is going to start from the outside box
	//so: TopOfMyPlotArea = This y-position.
	Top = r.y + (bTitle?fTitle.getHeight()+5 : 5);

	//Width needed for the Legend Area
	if (bShowLegend){
		x = fLegend.stringWidth(sSeries[0]);
		for (int j=0; j<nOfSeries; j++){
			int w1 = fLegend.stringWidth(sSeries[j]);
			if (w1 > x)
				x = w1;
		}
		// The legend takes 3/4 of the widest series name plus 45 px for the box and the sample
		// line. For example, a widest name of 80 gives 60 + 45 = 105.
		right = (int)Math.round(x * 0.75);
		right += 45;
	}
	else
		right = 25;

	//Making space for the Legend
	w = r.width - right;
	
	// The min and max are seeded from the first value of the first series, so every series must be
	// non-empty.
	double[] dEXTRACT = new double[nOfItems];
	dMaxValue = ((double[])(AllData.firstElement()))[0];
	dMinValue	= ((double[])(AllData.firstElement()))[0];
	for (int j=0; j<nOfSeries; j++){
		dEXTRACT = (double[])AllData.elementAt(j);
		// A series whose length differs from nOfItems aborts the chart. The message gets the
		// expected count, the 1-based series number and the actual length.
		if (dEXTRACT.length != nOfItems){
			MessageFormat mf = new MessageFormat(RM.getString(148));
			throw new RuntimeException(mf.format(new Object[]{new Integer(nOfItems), new Integer(j+1), new Integer(dEXTRACT.length)}));
		}
		for (int i=0; i<nOfItems; i++){
			if (dMaxValue < dEXTRACT[i])
				dMaxValue = dEXTRACT[i];
			if (dMinValue > dEXTRACT[i])
				dMinValue = dEXTRACT[i];
		}
	}
	// With no negative values the X labels sit under the plot and need room. Otherwise they fall
	// inside the plot area, so only the caption space is reserved.
	if (dMinValue >= 0)
		y = fRuler.getHeight() + (bCaptions?fCaption.getHeight()+5 : 5);
	else
		y = (bCaptions?fCaption.getHeight()+5 : 5);
	//Made space at the bottom for the X-axis labels and the caption
	h = r.height - (bTitle?fTitle.getHeight()+5: 5) - 3;

	//Finding natural magnitude of the values and the scale to be used.
	if (bUserDefinedScaleValue)
    YScale = dUserDefScale;
	else{
		int iTEMP = 0;
		// YScale is the power of ten of the larger magnitude, truncated toward zero. Data max 4370
		// gives log10 of 3.64, so 3, so YScale 1000. A max of 0.25 gives -0.6, truncated to 0, so
		// YScale 1.
		if (dMaxValue > -dMinValue)
			iTEMP = (int)(Math.log(dMaxValue)/Math.log(10));
		else
			iTEMP = (int)(Math.log(-dMinValue)/Math.log(10));
		YScale = Math.pow(10, iTEMP);
	}

	//First looking for the "Highest Value" (regardless of positive or negative)
	dMAX = 0;
	if (bUserDefinedMaxValue){
		dMaxValue = dUserDefMaxValue;
		dMAX = dMaxValue;
	}
	else{
		// Rounds up to the next grid step and always adds one: 4370 gives 5000, and an exact 4000
		// also gives 5000. For negatives the truncation goes toward zero, so -250 at step 100
		// gives -100, which is then clamped to 0 below.
		dMAX = (int)(dMaxValue/YScale) * YScale + YScale;
	}
	if (dMAX < 0 && !bUserDefinedMaxValue)
    dMAX = 0;
	if (bUserDefinedMinValue)
		dMinValue = dUserDefMinValue;
	dMIN = dMinValue;
	// A user range whose max is not above its min cannot be plotted; a message is shown instead.
	if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue){
    odPdf.ACJ536(RM.getString(362), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
    odPdf.ACJ526();
    return;
  }
	else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue){
    // The user minimum is at or above the data maximum while the top is automatic.
    MessageFormat mf = new MessageFormat(RM.getString(364));
    odPdf.ACJ536(mf.format(new Object[]{new Double(dMaxValue)}), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
    odPdf.ACJ526();
    return;
  }
	//Top of data range is user-defined, chart min is data min
	else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue){
    MessageFormat mf = new MessageFormat(RM.getString(363));
    odPdf.ACJ536(mf.format( new Object[]{new Double(dMIN)}), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont());
    odPdf.ACJ526();
    return;
  }
  
	// Steps down from dMAX in whole YScale steps until at or below the minimum, so dMIN lies on
	// the same grid as dMAX. With dMAX 5000 and a minimum of 1200 this gives 1000.
	dTEMP = dMAX;
	while (!(dTEMP <= dMIN)){
		dTEMP = dTEMP - YScale;
	}
	dMIN = dTEMP;
	// Without a user minimum, an all-positive range is extended down to zero.
	if (dMIN > 0 && !bUserDefinedMinValue)
    dMIN = 0;
	//Number of divisions on the Y-axis
	nTotalDivisions = (int)((dMAX - dMIN) / YScale);

	//Getting a temporary string for estimating the size and floating decimal positions.
	String sTEMP = null;
	// Formats the larger magnitude as a negative number, so the width estimate includes a minus
	// sign.
	if (dMAX > -dMIN)
		sTEMP = dfRuler.format(-dMAX);
	else
		sTEMP = dfRuler.format(dMIN);

	//Reseting the points to the top-left corner of the Chart Plot Area.
	x = r.x + fRuler.stringWidth(sTEMP) + 10;
	//This will have the final width of the Chart Plot Area
	w = w - (fRuler.stringWidth(sTEMP) + 10);
	//Making space for the Captions
	x += (bCaptions?fCaption.getHeight() : 0);
	w -= (bCaptions?fCaption.getHeight() : 0);

	//Negative sizes are clamped to zero.
	if (h < 0)
    h = 0;
	if (y < 0)
    y = 0;

  // Not even one ruler label fits vertically.
  if (fRuler.getHeight() > (h - y)){
		odPdf.ACJ536(RM.getString(365), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
		odPdf.ACJ526();
		return;
	}

	//If there isn't enough width for the labels then it's meaningless to continue
	if (fRuler.stringWidth(sTEMP) * nOfItems > w){
		odPdf.ACJ536(RM.getString(366), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont()));
		odPdf.ACJ526();
		return;
	}
	//If the height of the object is too small, then there will be no space for the user-defined divisions on the y-axis
	if (bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions + 1 ) > (h - y)){
		odPdf.ACJ536(RM.getString(367), r, Color.black, Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
		odPdf.ACJ526();
		return;
	}

	//Adjusting the magnitude of the divisions, if there is just not enough space to print that many.
	//Searching for a new scale that will let the required amount of Y-Axis labels be printed out
	//on the available height.
	while (fRuler.getHeight() * (nTotalDivisions + 1 ) > (h - y)){
		// Widens the step, by 2 for an even count and 2.5 for an odd one, then recomputes both
		// bounds as above. This repeats until nTotalDivisions + 1 ruler labels fit in the plot
		// height h - y.
		if (nTotalDivisions % 2 == 0)
			YScale *= 2;
		else
			YScale *= 2.5;
		//Getting the higher and lower bounds with adjusted scale
		if (bUserDefinedMaxValue){
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}
		else
			dMAX = (int)(dMaxValue / YScale) * YScale + YScale;
		if (dMAX < 0 && !bUserDefinedMaxValue)
      dMAX = 0;
		// Starts again from the data or user minimum, not from the previously snapped dMIN.
		dMIN = dMinValue;
		dTEMP = dMAX;
		while (!(dTEMP <= dMIN)){
			dTEMP = dTEMP - YScale;
		}
		dMIN = dTEMP;
		if (dMIN > 0 && !bUserDefinedMinValue)
      dMIN = 0;
		nTotalDivisions = (int)((dMAX - dMIN) / YScale);
	}

  // A zero-division range falls back to -3..3 in steps of 1. The modulo and the divisions by
  // nTotalDivisions below would otherwise divide by zero.
  if (nTotalDivisions == 0){
		nTotalDivisions = 6;
		dMAX = 3;
		dMIN = -3;
		YScale = 1;
	}

	//Making sure that there are enough pixels in the plot area to have equal divisions on each Y-axes label
	while ((h - y) % nTotalDivisions != 0)
    y++;
	//Making sure that there are enough pixels in the plot area to have equal divisions on each X-axes label
	int tmpDid = 0;
	// With more than one item, points sit on both end gridlines, so there are nOfItems - 1 gaps. A
	// single item uses a divisor of 1.
	if (nOfItems > 1){
		tmpDid = 1;
	}
	// Moves the plot right one pixel at a time until its width divides evenly. For example, w =
	// 301 with 4 items becomes 300, giving iWidthOfBar = 100.
	while (w % (nOfItems - tmpDid) != 0){
		x++;
		w--;
	}
	//Number of pixels for each label on the X-axis. This will be used to position the bars.
	int iWidthOfBar = (int)(w / (nOfItems - tmpDid));

	//Starting to draw the chart.
	odPdf.ACJ530(chartInfo.getRulerFont());
	//Drawing the chart plot area.
	odPdf.ACJ536(null, new Rectangle(x, Top, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, 0, 0, false, false, 0, null);

	odPdf.ACJ531(cOutline);
	//Drawing Y-axis
	odPdf.ACJ517(x, Top, x, Top + h - y);
	odPdf.ACJ537();

	//Creating and placing the Y-axis divisions. Starting from outside the chart plot area.
	dTEMP = dMAX;
	// Draws nOfItems + 1 labels from dMAX down, one per gridline, each YScale lower than the last.
	// Because h - y was made divisible, i * (h - y) / n and i * ((h - y) / n) give the same row.
	for (int i=0; i<nTotalDivisions+1; i++){
		//Setting the Chart Labels.
		sTEMP = dfRuler.format(dTEMP);

		//First placing the gridlines if needed for the Y-axis
		if (bYGridLines){
			odPdf.ACJ532(3);
			odPdf.ACJ522();
			odPdf.ACJ531(cGridColor);
			odPdf.ACJ517(x + 1, Top + i * (h - y) / nTotalDivisions, x + w - 1, Top + i * (h - y) / nTotalDivisions);
			odPdf.ACJ537();
		}
		//Drawing the Y-LABELS and ticks.
		odPdf.ACJ531(chartInfo.getRulerFont().GetForeground());
		//Writing the label with the rules provided.
		//Finding the length that the values will take up.
		//Trying to print that also.
		int x1 = x - fRuler.stringWidth(sTEMP) - 10;
		int w1 = fRuler.stringWidth(sTEMP) + 10;

		Rectangle rRuler = new Rectangle(x1 - 5, Top + i * ((h - y) / nTotalDivisions) - fRuler.getHeight() / 2, w1, fRuler.getHeight());

		odPdf.ACJ536(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
		
		//Drawing a tick on the Y-axes
		odPdf.ACJ533(3);
		odPdf.ACJ522();
		odPdf.ACJ531(cOutline);
		odPdf.ACJ517(x - 3, Top + i * (h - y) / nTotalDivisions, x, Top + i * (h - y) / nTotalDivisions);
		odPdf.ACJ537();

		//Setting the position of the X-axis
		if ((dTEMP <= 0) && !foundAxis){
			foundAxis = true;
			if (dTEMP == 0)
				XAxis = Top + i * ((h - y) / nTotalDivisions);
			else
				XAxis = Top + (int)((i - 1) * ((h - y) / nTotalDivisions) + ((dTEMP + YScale) / YScale) * ((h - y) / nTotalDivisions));
		}
		dTEMP -= YScale;
	}
	// No label reached zero, so dMIN becomes the last label drawn, one step above the final dTEMP.
	if (!foundAxis)
    dMIN = dTEMP + YScale;
	//X-axis
	odPdf.ACJ532(0);
	odPdf.ACJ522();
	// XAxis is overwritten below for the top and bottom cases so the ticks and labels follow the
	// drawn axis. It is restored afterwards, and only the middle case uses it for plotting.
	int iOldXAxis = XAxis;
	// All-negative ranges put the axis at the top, all-positive ranges at the bottom, and mixed
	// ranges through zero.
	if (dMAX < 0){
		odPdf.ACJ517(x, Top, x + w, Top);
		bXAxisDrawnAtTop = true;
		XAxis = Top;
	}
	else if (dMIN > 0){
		odPdf.ACJ517(x, Top + h - y, x + w, Top + h - y);
		bXAxisDrawnAtBottom = true;
		XAxis = Top + h - y;
	}
	else{
		odPdf.ACJ517(x, XAxis, x + w, XAxis);
		bXAxisDrawnInMiddle = true;
	}
	odPdf.ACJ537();
	
	//Creating and placing the X-label and gridline. Starting from bottom of first X-label
	for (int i=0; i<nOfItems; i++){
		if (bXGridLines && i > 0){ //Doesn't print gridline for the first label because the axes are already there.
			odPdf.ACJ532(3);
			odPdf.ACJ522();
			odPdf.ACJ531(cGridColor);
			odPdf.ACJ517(x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar , Top + h - y - 1);
			odPdf.ACJ537();
		}
		//Drawing a tick on the X-axes
		odPdf.ACJ531(cOutline);
		odPdf.ACJ517(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);
		odPdf.ACJ537();
		//Writing the label with the rules provided
		if (chartInfo.showXTextVert()){
			odPdf.ACJ532(0);
			// The space for vertical labels runs from the axis to the bottom of r, less the
			// caption. Shorter labels get a box of their own length. Longer ones get the space
			// minus 6 px.
			int iLabelHeight = r.y + r.height - XAxis - fCaption.getHeight();
			if (iLabelHeight > fRuler.stringWidth(sXLabel[i])){
				iLabelHeight = fRuler.stringWidth(sXLabel[i]);
				Rectangle rRuler = new Rectangle(x + i * iWidthOfBar - (fRuler.getHeight() + 3) / 2, XAxis + 5, fRuler.getHeight() + 3, iLabelHeight);
				odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, 18, chartInfo.getRulerFont());
			}
			else{
				Rectangle rRuler = new Rectangle(x + i * iWidthOfBar - (fRuler.getHeight() + 3) / 2, XAxis + 5, fRuler.getHeight() + 3, iLabelHeight - 6);
				odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
			}
		}
		else{
			Rectangle rRuler = new Rectangle(x + i * iWidthOfBar - iWidthOfBar / 2, XAxis + 5, iWidthOfBar, fRuler.getHeight());
			odPdf.ACJ536(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
		}
	}

	XAxis = iOldXAxis;

	//Drawing all the lines
	odPdf.ACJ532(0);
	odPdf.ACJ522();
	//This is the final point in previous to work out the line segment of the lines and bars.
	Point LastPoint = new Point(0, 0);
	//Going through series by series
	for (int j=0; j<nOfSeries; j++){
		//Getting the values of the series.
		dEXTRACT = (double[])AllData.elementAt(j);
		//If the Xaxis is in the middle
		if (bXAxisDrawnInMiddle){
			for (int i=0; i<nOfItems; i++){
				odPdf.ACJ531(cSeriesColor[j]);
				// Converts a value to pixels above the axis: value / YScale divisions times pixels
				// per division. For example, 250 / 100 * 40 gives 100 px. The result is truncated
				// to an int.
				int iValue = (int)(dEXTRACT[i] / YScale * ((h - y) / nTotalDivisions));
				if (i > 0){
					//Both points are above the top line: nothing to draw
					if (LastPoint.y < Top && (XAxis - iValue) < Top){
						LastPoint.x = x + i * iWidthOfBar;
						LastPoint.y = XAxis - iValue;
						continue;
					}
					//Both points are below the bottom line: nothing to draw
					else if (LastPoint.y > (Top + h - y) && (XAxis - iValue) > (Top + h - y)){
						LastPoint.x = x + i * iWidthOfBar;
						LastPoint.y = XAxis - iValue;
						continue;
					}
					else if (LastPoint.y < Top && (XAxis - iValue) > (Top + h - y)){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top);
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top + h - y);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					else if (LastPoint.y > (Top + h - y) && (XAxis - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(x + i * iWidthOfBar, XAxis - iValue, LastPoint.x, LastPoint.y, Top);
						Point ptBottomPoint = getIntermediatePoint(x + i * iWidthOfBar, XAxis - iValue, LastPoint.x, LastPoint.y, Top + h - y);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is above the top line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (XAxis - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, LastPoint.x, LastPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is below the bottom line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (XAxis - iValue) > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top + h - y);
						odPdf.ACJ517(LastPoint.x, LastPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was above the top line
					else if ((XAxis - iValue) >= Top && (XAxis - iValue) <= (Top + h - y) && LastPoint.y < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, x + i * iWidthOfBar, XAxis - iValue);
						odPdf.ACJ537();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was below the bottom line
					else if ((XAxis - iValue) >= Top && (XAxis - iValue) <= (Top + h - y) && LastPoint.y > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top + h - y);
						odPdf.ACJ517(x + i * iWidthOfBar, XAxis - iValue, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//Both data points are between the Top and the bottom
					else{
						odPdf.ACJ517(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue);
						odPdf.ACJ537();
					}
				}
				LastPoint.x = x + i * iWidthOfBar;
				LastPoint.y = XAxis - iValue;

				// Markers and value labels are drawn only for points inside the plot band.
				if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y))
					ACJ146(LastPoint, 4);	

				if (bShowValues && LastPoint.y >= Top && LastPoint.y <= (Top + h - y)) {
					sTEMP = dfValue.format(dEXTRACT[i]);
					// The value label starts 7 px right of the point and is lifted by the font
					// descent.
					Rectangle rValue = new Rectangle(LastPoint.x + 7, LastPoint.y - fValue.getDescent(), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
				}
			}
		}
		//If the Xaxis is drawn at the bottom
		else if (bXAxisDrawnAtBottom){
			for (int i=0; i<nOfItems; i++){
				odPdf.ACJ531(cSeriesColor[j]);
				// With the axis at the bottom, heights are measured from dMIN, at the plot's
				// bottom edge.
				int iValue = (int)((dEXTRACT[i] - dMIN) / YScale * ((h - y) / nTotalDivisions));
				if (i > 0){
					//Both points are above the top line: nothing to draw
					if (LastPoint.y < Top && (Top + h - y - iValue) < Top){
						LastPoint.x = x + i * iWidthOfBar;
						LastPoint.y = Top + h - y - iValue;
						continue;
					}
					//Both points are below the bottom line: nothing to draw
					else if (LastPoint.y > (Top + h - y) && (Top + h - y - iValue) > (Top + h - y)){
						LastPoint.x = x + i * iWidthOfBar;
						LastPoint.y = Top + h - y - iValue;
						continue;
					}
					else if (LastPoint.y < Top && (Top + h - y - iValue) > (Top + h - y)){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top);
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top + h - y);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					else if (LastPoint.y > (Top + h - y) && (Top + h - y - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(x + i * iWidthOfBar, Top + h - y - iValue, LastPoint.x, LastPoint.y, Top);
						Point ptBottomPoint = getIntermediatePoint(x + i * iWidthOfBar, Top + h - y - iValue, LastPoint.x, LastPoint.y, Top + h - y);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is above the top line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top + h - y - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, LastPoint.x, LastPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is below the bottom line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top + h - y - iValue) > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top + h - y);
						odPdf.ACJ517(LastPoint.x, LastPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was above the top line
					else if ((Top + h - y - iValue) >= Top && (Top + h - y - iValue) <= (Top + h - y) && LastPoint.y < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, x + i * iWidthOfBar, Top + h - y - iValue);
						odPdf.ACJ537();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was below the bottom line
					else if ((Top + h - y - iValue) >= Top && (Top + h - y - iValue) <= (Top + h - y) && LastPoint.y > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top + h - y);
						odPdf.ACJ517(x + i * iWidthOfBar, Top + h - y - iValue, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//Both data points are between the Top and the bottom
					else{
						odPdf.ACJ517(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue);
						odPdf.ACJ537();
					}
				}
				LastPoint.x = x + i * iWidthOfBar;
				LastPoint.y = Top + h - y - iValue;

				if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y))
					ACJ146(LastPoint, 4);

				if (bShowValues && LastPoint.y >= Top && LastPoint.y <= (Top + h - y)) {
					sTEMP = dfValue.format(dEXTRACT[i]);
					Rectangle rValue = new Rectangle(LastPoint.x + 7, LastPoint.y - fValue.getDescent(), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
				}
			}
		}
		//If the Xaxis is drawn at the top
		else if (bXAxisDrawnAtTop){
			for (int i=0; i<nOfItems; i++){
				odPdf.ACJ531(cSeriesColor[j]);
				// With the axis at the top, heights are measured from dMAX. In-range values give
				// iValue of 0 or less, so the point falls at or below Top.
				int iValue = (int)((dEXTRACT[i] - dMAX) / YScale * ((h - y) / nTotalDivisions));
				if (i > 0){
					//Both points are above the top line: nothing to draw
					if (LastPoint.y < Top && (Top - iValue) < Top){
						LastPoint.x = x + i * iWidthOfBar;
						LastPoint.y = Top - iValue;
						continue;
					}
					//Both points are below the bottom line: nothing to draw
					else if (LastPoint.y > (Top + h - y) && (Top - iValue) > (Top + h - y)){
						LastPoint.x = x + i * iWidthOfBar;
						LastPoint.y = Top - iValue;
						continue;
					}
					else if (LastPoint.y < Top && (Top - iValue) > (Top + h - y)){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top);
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top + h - y);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					else if (LastPoint.y > (Top + h - y) && (Top - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(x + i * iWidthOfBar, Top - iValue, LastPoint.x, LastPoint.y, Top);
						Point ptBottomPoint = getIntermediatePoint(x + i * iWidthOfBar, Top - iValue, LastPoint.x, LastPoint.y, Top + h - y);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is above the top line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, LastPoint.x, LastPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is below the bottom line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top - iValue) > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top + h - y);
						odPdf.ACJ517(LastPoint.x, LastPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was above the top line
					else if ((Top - iValue) >= Top && (Top - iValue) <= (Top + h - y) && LastPoint.y < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top);
						odPdf.ACJ517(ptTopPoint.x, ptTopPoint.y, x + i * iWidthOfBar, Top - iValue);
						odPdf.ACJ537();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was below the bottom line
					else if ((Top - iValue) >= Top && (Top - iValue) <= (Top + h - y) && LastPoint.y > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top + h - y);
						odPdf.ACJ517(x + i * iWidthOfBar, Top - iValue, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.ACJ537();
					}
					//Both data points are between the Top and the bottom
					else{
						odPdf.ACJ517(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue);
						odPdf.ACJ537();
					}
				}
				LastPoint.x = x + i * iWidthOfBar;
				LastPoint.y = Top - iValue;

				if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y))
					ACJ146(LastPoint, 4);

				if (bShowValues && LastPoint.y >= Top && LastPoint.y <= (Top + h - y)) {
					sTEMP = dfValue.format(dEXTRACT[i]);
					Rectangle rValue = new Rectangle(LastPoint.x + 7, LastPoint.y - fValue.getDescent(), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
				}
			}
		}
	}//for (int j=0; j<nOfSeries; j++)
	
	//Drawing titles
	if (bTitle){
		Rectangle rTitle = new Rectangle(0, 0, 0, 0);
		//Calculating position
		centreTitle(sTitle, fTitle, rTitle, r, x, w);

		odPdf.ACJ536(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), 0, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, 64, chartInfo.getTitleFont());
	}
	//Drawing the X-axis and Y-Axis caption if they are to be drawn
	if (bCaptions){
		int iMoveLower = 2;
		if (dMinValue >= 0)
			iMoveLower += fRuler.getHeight();

		int w1 = fCaption.stringWidth(sXCaption) + 5;
		int x1 = x + (w - w1) / 2;
		// The X caption is centred under the plot area, on the bottom line of r.
		Rectangle rCaption = new Rectangle(x1, r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());
		odPdf.ACJ536(sXCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), 0, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, 64, chartInfo.getCaptionFont());
		//Printing the Y-Axis caption with top down text drawing from the (x, y).
		rCaption = new Rectangle(r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sYCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sYCaption));
		odPdf.pdfPlaceVerticalText(sYCaption, rCaption, chartInfo.getCaptionFont());
	}
	//This is the Legend bit in the chart. If show legend was checked then this part will be executed.
	if (!bShowLegend){
		odPdf.ACJ526();
		return;
	}
	odPdf.ACJ530(chartInfo.getLegendFont());
	//First the box:
	odPdf.ACJ527();
	odPdf.ACJ531(cOutline);
	odPdf.ACJ529((chartInfo.getLegendFont().GetBackground() != null)?chartInfo.getLegendFont().GetBackground() : Color.white);

	// The legend box height is 10 px plus one line per series. For example, 3 series with a 12 px
	// font give 46.
	odPdf.ACJ525(x + w + 5, Top, (int)(right - 10), (int)(10 + nOfSeries * fLegend.getHeight()));
	odPdf.ACJ513();
	odPdf.ACJ525(x + w + 5, Top, (int)(right - 10 - 1), (int)(10 + nOfSeries * fLegend.getHeight()));
	odPdf.ACJ506();
	//Now the lines.
	odPdf.ACJ522();
	for (int j=0; j<nOfSeries; j++){
		odPdf.ACJ531(cSeriesColor[j]);
		// The sample line for series j is 20 px long, a quarter line above the bottom of row j +
		// 1. Its marker sits at the midpoint, x + w + 20.
		odPdf.ACJ517(x + w + 10, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 4, x + w + 30, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 4);
		odPdf.ACJ537();
		//Now placing the shapes in the middle of the lines.
		ACJ146(new Point(x + w + 20, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 4), 5);

		//Setting the Characters and colours with the designated fonts
		odPdf.ACJ529(chartInfo.getLegendFont().GetForeground());
		odPdf.ACJ536(sSeries[j], new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()), chartInfo.getLegendFont().GetForeground(), (chartInfo.getLegendFont().GetBackground() != null)?chartInfo.getLegendFont().GetBackground() : Color.white, (chartInfo.getLegendFont().GetBackground() != null)?chartInfo.getLegendFont().GetBackground() : Color.white, 0, 0, false, false, 1, chartInfo.getLegendFont());
	}
	odPdf.ACJ526();
	odPdf.ACJ526();
	}

/**
 * Returns the point where the segment from start to end meets the horizontal line y =
 * intermediateY. It is used to clip series lines at the top and bottom of the plot area.
 */
private Point getIntermediatePoint(int startX, int startY, int endX, int endY, int intermediateY){
	int iXCoordinate;
	Point ptIntermediate = new Point();
	ptIntermediate.y = intermediateY;
	// A vertical segment meets every y at the same x, so the slope formula is skipped.
	if (startX == endX){
		ptIntermediate.x = startX;
		return ptIntermediate;
	}
	// Linear interpolation along the segment: x = startX + (intermediateY - startY) * (endX -
	// startX) / (endY - startY), truncated by integer division. For example, (0,0) to (10,100) at
	// y = 50 gives x = 5. Callers only pass segments that cross intermediateY, so endY never
	// equals startY here.
	iXCoordinate = (((intermediateY - startY) * (endX - startX)) / (endY - startY)) + startX;
	ptIntermediate.x = iXCoordinate;
	return ptIntermediate;
}

}//Class
