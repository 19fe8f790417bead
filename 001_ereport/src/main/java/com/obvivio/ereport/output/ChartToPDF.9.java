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
 * Draws a chart into a PDF through odPdf from the fields below, which must be set before drawing.
 */
public class ChartToPDF {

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

	/**
	 * Holds one double[] per series, each with nOfItems values. cSeriesColor and sSeries need at
	 * least nOfSeries entries.
	 */
	Vector AllData = new Vector(0);
	int nOfItems = 0;
	int nOfSeries = 1;
	/**
	 * NaN marks each of these as not user-defined.
	 */
	double dUserDefScale = 0.0;
	double dUserDefMinValue = 0.0;
	double dUserDefMaxValue = 0.0;

	/**
	 * Draws a 3D vertical stacked histogram into the given rectangle.
	 */
	public void D3drawVertStackedHistogram(Rectangle r) throws Exception {

		// With no items there is nothing to scale, so a no-data message is drawn and nothing else.
		if(nOfItems <=0){
			showNoDataMsg(r);
			return;
		}

		// A NaN field means no user value. Any other value, including the 0.0 these fields start
		// with, counts as user-defined.
		boolean bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
		boolean bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
		boolean bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);

		boolean bXAxisDrawnAtTop = false;
		boolean bXAxisDrawnAtBottom = false;
		boolean bXAxisDrawnInMiddle = false;

		// Every exit path balances ACJ527 against ACJ526. Each early return below calls ACJ526
		// once, and the full path calls the pair twice because the legend opens its own.
		odPdf.ACJ527();

		odPdf.ACJ531(cOutline);
		if(cBkColor != null){
			odPdf.ACJ529(cBkColor);
			odPdf.ACJ525(r.x,r.y,r.width,r.height);
			odPdf.ACJ506();
			if(sAddOutline){
				odPdf.ACJ513();
			}else{
				odPdf.pdfFillWithoutOutline();
			}
		}else{
			if(sAddOutline){
				odPdf.ACJ525(r.x,r.y,r.width,r.height);
			}
			odPdf.ACJ537();
		}

		boolean foundAxis = false;
		double bevelRadAngle_H = degreesToRadians(60);
		double bevelRadAngle_V = degreesToRadians(30);
		// 30 * sin(60 deg) = 25.98, truncated to 25 px for the bevel height. The width is 30 *
		// sin(30 deg), truncated the same way.
		int iBevelHeight = (int)(30 * Math.sin(bevelRadAngle_H));
		int iBevelWidth = (int)(30 * Math.sin(bevelRadAngle_V));

		double dTEMP;			// General usage
		String sTEMP;			// General usage

		double YRowScale = 0;
		int x=0,y=0,h=0,w=0,XAxis=0;
		// Top is the first row of the plot area, below the title (when shown) and the bevel.
		int Top = r.y + iBevelHeight + (bTitle? fTitle.getHeight() + 5:5);
		int right;

		// Calculate the width of the legend to see if it needs to be
		// drawn (and how much space do we need for it in the chart area).
		if(bShowLegend){
			// Reads sSeries[0] unconditionally, so a legend needs at least one series name.
			x = fLegend.stringWidth(sSeries[0]);	//Initial
			for(int j = 0;j<nOfSeries;j++){
				int wS = fLegend.stringWidth(sSeries[j]);
				if(wS > x)
					x = wS;
			}
			// The legend column is 75% of the longest name plus 50 px. For example, a longest name
			// of 80 px gives 60 + 50 = 110.
			right = (int)Math.round(x * 0.75);
			right += 50;
		}else
			right = 25;

		// WIDTH
		w = r.width - right - iBevelWidth;
		// The array allocated here is replaced by references into AllData, so its contents are
		// never used.
		double[] dEXTRACT = new double[nOfItems];
		// Max and min start from the first value of the first series. With all-positive data,
		// dMinValue can therefore stay above zero.
		double dMaxValue = ((double[])AllData.elementAt(0))[0];
		double dMinValue = ((double[])AllData.elementAt(0))[0];

		// Positive and negative values of one item are summed separately, because stacked bars
		// grow up and down from the axis independently. The extremes of those stacks set the axis
		// range. A zero point adds nothing to either sum.
		for(int i=0;i<nOfItems;i++){
			double dUp = 0.0;
			double dDown = 0.0;
			for(int j = 0;j<nOfSeries;j++){
				dEXTRACT = (double[])AllData.elementAt(j);		// Reference
				// All series must contain the same number of points
				if(dEXTRACT.length != nOfItems){
					MessageFormat mf = new MessageFormat(RM.getString(148));
					throw new RuntimeException(mf.format(new Object[]{new Integer(nOfItems), new Integer(j+1), new Integer(dEXTRACT.length)}));
				}
				if (dEXTRACT[i] > 0) {	// If point is above zero
					dUp += dEXTRACT[i];
				} else {				// If point is below baseline
					dDown += dEXTRACT[i];
				}
			}
			if (dMaxValue < dUp) {
				dMaxValue = dUp;
			}
			if (dMinValue > dDown) {
				dMinValue = dDown;
			}
		} // End of stacked maximum / minimum calculation

		// Adjust for Captions and Ruler
		if(dMinValue>=0)
			y = fRuler.getHeight() + fCaption.getHeight();
		else
			y = fCaption.getHeight();

		h = r.height - iBevelHeight - (bTitle? fTitle.getHeight() + 5:5) - 3;

		if(bUserDefinedScaleValue){
			YRowScale = dUserDefScale;
		}else{
			int iTEMP;
			// The scale is the power of ten of the larger extreme in magnitude. For example, a max
			// of 4500 and a min of -200 give log10(4500) = 3.65, truncated to 3, so the scale is
			// 1000.
			if(dMaxValue > -dMinValue)
				iTEMP = (int)(Math.log(dMaxValue)/Math.log(10));
			else
				iTEMP = (int)(Math.log(-dMinValue)/Math.log(10));
			YRowScale = (double)Math.pow(10,iTEMP);
		}

		double dMAX = 0.0;
		if(bUserDefinedMaxValue){
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}else{
			// Rounds up to the next multiple of the scale and always adds one step, even when the
			// value is already a multiple. For example, 4500 and 4000 with scale 1000 both give
			// 5000.
			dMAX =(int)(dMaxValue/YRowScale) * YRowScale + YRowScale;
		}
		// An automatic maximum is never below zero, so the axis always includes the baseline.
		if((dMAX < 0) && (!bUserDefinedMaxValue))
			dMAX = 0.0;

		if(bUserDefinedMinValue){
			dMinValue = dUserDefMinValue;
		}
		double dMIN = dMinValue;
		// Each of these invalid-range cases draws a message in place of the chart and closes with
		// ACJ526 before returning.
		if((dMAX <= dMIN)&&(bUserDefinedMinValue)&&(bUserDefinedMaxValue)){
			// User defined maximum is not above the user defined minimum
			odPdf.ACJ536(
					RM.getString(362),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					0,
					false,
					true,
					96/*alignment*/,
					new FontExt(Globals.getDefaultFont())
			);

			odPdf.ACJ526();
			return;
		}else if((dMaxValue <= dMIN)&&(bUserDefinedMinValue)&&(!bUserDefinedMaxValue)){
			// Data maximum is not above the user defined minimum
			odPdf.ACJ536(
					MessageFormat.format(RM.getString(364),
							new Double(dMaxValue)),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					0,
					false,
					true,
					96/*alignment*/,
					chartInfo.getTitleFont()
			);

			odPdf.ACJ526();
			return;
		}else if((dMAX <= dMIN)&&(!bUserDefinedMinValue)&&(bUserDefinedMaxValue)){
			// Data minimum is not below the user defined maximum
			odPdf.ACJ536(
					MessageFormat.format(RM.getString(363),
							new Double(dMIN)),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					0,
					false,
					true,
					96/*alignment*/,
					chartInfo.getTitleFont()
			);

			odPdf.ACJ526();
			return;
		}

		dTEMP = dMAX; //Local temp
		// Steps down from dMAX in whole scale units until it reaches or passes the minimum, so
		// dMIN lands on a ruler line. For example, dMAX 5000, minimum -200 and scale 1000 give
		// dMIN = -1000.
		while( !(dTEMP <= dMIN)){ // build through to required minimum
			dTEMP -= YRowScale;
		}
		dMIN = dTEMP;
		// An automatic positive minimum snaps to zero, so bars rise from the baseline.
		if((dMIN > 0) && (!bUserDefinedMinValue))
			dMIN = 0.0;

		// For example, (5000 - (-1000)) / 1000 = 6 divisions, which means 7 ruler labels.
		int nTotalDivisions = (int)((dMAX-dMIN)/YRowScale);

		sTEMP=null;
		// Formats the larger extreme as a negative number, so the measured width includes a minus
		// sign and fits the widest ruler label.
		if(dMAX>-dMIN)
			sTEMP = dfRuler.format(-dMAX);
		else
			sTEMP = dfRuler.format(dMIN);

		// The plot starts right of the widest ruler label, plus the rotated Y caption when
		// captions are shown.
		x = fRuler.stringWidth(sTEMP) + r.x;
		// Re adjust our spaces
		w = r.width - right - (x - r.x);
		x += (bCaptions? fCaption.getHeight():0);
		w -= (bCaptions? fCaption.getHeight():0);

		if(h<0)h=0;
		if(y<0)y=0;

		// ********* CHECKS **************
		// Check on that height
		if(fRuler.getHeight()>(h-y)){
			odPdf.ACJ536(
					RM.getString(365),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					0,
					false,
					true,
					96/*alignment*/,
					new FontExt(Globals.getDefaultFont())
			);

			odPdf.ACJ526();
			return;
		}
		// Check on that width
		if((fRuler.stringWidth(sTEMP) * nOfItems ) > w){
			odPdf.ACJ536(
					RM.getString(366),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					0,
					false,
					true,
					96/*alignment*/,
					new FontExt(Globals.getDefaultFont())
			);

			odPdf.ACJ526();
			return;
		}else if(bUserDefinedScaleValue && fRuler.getHeight()*((nTotalDivisions + 1)) > h - y){// User defined scale does not fit the height
			odPdf.ACJ536(
					RM.getString(367),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					0,
					false,
					true,
					96/*alignment*/,
					new FontExt(new FontExt(new FontExt(Globals.getDefaultFont())))
			);

			odPdf.ACJ526();
			return;
		}

		// Only the automatic scale reaches this loop, because a user scale that does not fit has
		// already returned. The scale grows (x2 when the division count is even, x2.5 when it is
		// odd) and the axis is rebuilt until one ruler line per label fits in h - y. For example,
		// 6 divisions of 1000 become divisions of 2000.
		while(fRuler.getHeight()*((nTotalDivisions + 1)) > h - y ){// Check for height again
			// To fit we change our YRowScale
			if((nTotalDivisions % 2 )==0)
				YRowScale *= 2.0;
			else	// If Odd Number
				YRowScale *= 2.5;

			if(bUserDefinedMaxValue){
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			}else{
				dMAX =(int)(dMaxValue/YRowScale)*YRowScale + YRowScale;
			}
			if((dMAX < 0) && (!bUserDefinedMaxValue))
				dMAX = 0.0;
			// Restarts from dMinValue, the data or user minimum, and not from the previous rounded
			// dMIN, so each pass rounds afresh with the new scale.
			dMIN = dMinValue;
			dTEMP = dMAX; //Local temp
			while( !(dTEMP <= dMIN)){ // build through to required minimum
				dTEMP -= YRowScale;
			}
			dMIN = dTEMP;
			if((dMIN > 0) && (!bUserDefinedMinValue))
				dMIN = 0.0;
			nTotalDivisions = (int)((dMAX-dMIN)/YRowScale);
		}
		// A range that collapses to zero divisions gets a fixed -3..3 axis with 6 steps of 1.
		// Every later pixel formula divides by nTotalDivisions and needs it to be nonzero.
		if(nTotalDivisions==0){
			nTotalDivisions=6;
			dMAX =3;
			dMIN =-3;
			YRowScale = 1;
		}
		// Grows y until (h - y) divides evenly by nTotalDivisions, so every division is a whole
		// number of pixels and the ruler, grid and bar formulas, which all divide by
		// nTotalDivisions, line up exactly. For example, h - y = 301 with 6 divisions needs one
		// step and gives 300, or 50 px per division.
		while(((h - y) % nTotalDivisions) != 0){
			y++;;
		}
		// Moves x right and shrinks w by the same amount until w divides evenly by nOfItems, so
		// every item slot has the same integer width. For example, w = 403 with 4 items gives w =
		// 400, x + 3, and 100 px per slot.
		while((w % nOfItems) != 0){
			x++;
			w--;
		}
		int iWidthOfBar = w/nOfItems;

		if(cChartBkColor != null){
			odPdf.ACJ536(null,
				new Rectangle(x+iBevelWidth,Top-iBevelHeight+4,w,h-y),
				cChartBkColor,
				cChartBkColor,
				cChartBkColor,
				0, 0, false, false, 0, null);
		}

		// Down vertical side
		int[] xXV = {x        ,x        ,x+iBevelWidth  ,x+iBevelWidth};
		// The +4 offset used here also appears in every fill below, so walls, floor and bars stay
		// aligned.
		int[] yXV = {Top+(h-y)+4,Top+4, Top-iBevelHeight+4,Top+(h-y)-iBevelHeight+4};
		// Across base
		int[] xXH = {x, x+iBevelWidth, x+w+iBevelWidth, x+w};
		int[] yXH = {Top+(h-y)+4,Top+(h-y)-iBevelHeight+4,Top+(h-y)-iBevelHeight+4,Top+(h-y)+4};
		if(cChartBkColor != null){
			odPdf.ACJ531(cChartBkColor.darker());
			odPdf.ACJ529(cChartBkColor.darker());
			odPdf.pdfFillPolygon(xXV, yXV, 4);
			odPdf.pdfFillPolygon(xXH, yXH, 4);
		}else{
			odPdf.ACJ531(Color.white.darker());
			odPdf.ACJ529(Color.white.darker());
			odPdf.pdfFillPolygon(xXV, yXV, 4);
			odPdf.pdfFillPolygon(xXH, yXH, 4);
		}
		// Plot Chart Outline
		odPdf.ACJ531(cOutline);
		odPdf.pdfDrawPolygon(xXV, yXV, 4);
		odPdf.pdfDrawPolygon(xXH, yXH, 4);

		odPdf.ACJ531(cOutline);
		odPdf.ACJ517(x,Top, x, Top + h - y);
		odPdf.ACJ537();
		odPdf.ACJ517(x + iBevelWidth, Top + (h - y) - iBevelHeight,x + iBevelWidth,Top - iBevelHeight);
		odPdf.ACJ537();

		dTEMP = dMAX;
		// Ruler labels go from dMAX down, one per division boundary, nTotalDivisions + 1 in all.
		for(int i=0;i<nTotalDivisions+1;i++){
			sTEMP = dfRuler.format(dTEMP);	// Take out double error (Eg -1000.3)
			if(bYGridLines){
				odPdf.ACJ532(3); // Broken Line
				odPdf.ACJ522();
				odPdf.ACJ531(cGridColor);
				// This is the line that travels across top (from left y-axis) to far right (vertical end)
				odPdf.ACJ517(x + iBevelWidth,Top+i*(h-y)/ nTotalDivisions - iBevelHeight+1,x+w + iBevelWidth, Top+i*(h-y)/nTotalDivisions-iBevelHeight+1);
				odPdf.ACJ537();
				odPdf.ACJ517(x + iBevelWidth,Top+i*(h-y)/nTotalDivisions-iBevelHeight+1, x, Top+i*(h-y)/nTotalDivisions + 1);
				odPdf.ACJ537();
			}
			int x1 = x - fRuler.stringWidth(sTEMP) -10;
			int w1 = fRuler.stringWidth(sTEMP) + 10;
			// Dividing (h - y) by nTotalDivisions first is exact, since (h - y) was made divisible
			// above.
			Rectangle rRuler = new Rectangle(x1,Top+i*((h - y)/ nTotalDivisions) - fRuler.getHeight()/2, w1, fRuler.getHeight());
			odPdf.ACJ536(
					sTEMP,
					rRuler,
					chartInfo.getRulerFont().GetForeground(),
					chartInfo.getRulerFont().GetBackground(),
					chartInfo.getRulerFont().GetForeground(),
					0/*flashing*/,
					chartInfo.getRulerFont().GetUnderline(),
					chartInfo.getRulerFont().GetStrikeout(),
					false,
					64/*alignment*/,
					chartInfo.getRulerFont());
			// Y Axis Small Lines
			odPdf.ACJ531(cOutline);
			odPdf.ACJ517(x-3,Top+i*(h - y)/nTotalDivisions,x,Top+i*(h - y)/nTotalDivisions);
			odPdf.ACJ537();

			// Next bit is to calculate where the X-Axis will be drawn
			if((dTEMP <= 0) && (!foundAxis)) {
				foundAxis = true;
				if (dTEMP == 0) {
					XAxis = Top+i*((h - y)/nTotalDivisions);
				} else {
					XAxis = Top + (int)((i - 1) * ((h - y)/nTotalDivisions) + ((dTEMP + YRowScale)/YRowScale) * ((h - y)/nTotalDivisions));
				}
			}
			dTEMP -= YRowScale;
		}
		// When no label reached zero or below, dMIN becomes the value of the last label drawn. The
		// loop left dTEMP one step beyond that label.
		if(!foundAxis){ dMIN = dTEMP + YRowScale;}

		odPdf.ACJ532(0); //SOLID LINES
		odPdf.ACJ522();

		// Shadow area under the bars, placed where the X axis is drawn
		int[] xBX = {x,x+iBevelWidth, x+w+iBevelWidth,x+w};
		int[] yBX = new int[4];
		// Exactly one placement flag is set. The axis goes at the top when the whole range is
		// negative, at the bottom when it is wholly positive, and at the zero line otherwise. The
		// bar loop picks its drawing mode from these flags.
		if (dMAX < 0) {
			yBX[0] = Top+4;
			yBX[1] = Top-iBevelHeight+4;
			yBX[2] = yBX[1];
			yBX[3] = yBX[0];
			bXAxisDrawnAtTop = true;
		} else {
			if (dMIN > 0) {
				yBX[0] = Top+h-y+4;
				yBX[1] = Top+h-y-iBevelHeight+4;
				yBX[2] = yBX[1];
				yBX[3] = yBX[0];
				bXAxisDrawnAtBottom = true;
			} else {
				yBX[0] = XAxis+4;
				yBX[1] = XAxis-iBevelHeight+4;
				yBX[2] = yBX[1];
				yBX[3] = yBX[0];
				bXAxisDrawnInMiddle = true;
			}
		}
		if(cChartBkColor != null){
			odPdf.ACJ529(cChartBkColor.darker());
			odPdf.ACJ531(cChartBkColor.darker());
			// fill shadow line
			odPdf.pdfFillPolygon(xBX, yBX, 4);
		}else{
			odPdf.ACJ529(Color.white.darker());
			odPdf.ACJ531(Color.white.darker());
			// fill shadow line
			odPdf.pdfFillPolygon(xBX, yBX, 4);
		}
		odPdf.ACJ531(cOutline);
		odPdf.pdfDrawPolygon(xBX, yBX, 4);

		// Solid line along the 'shadow' area.
		int iOldXAxis = XAxis;
		if (bXAxisDrawnAtTop) {
			XAxis = Top;
		} else {
			if (bXAxisDrawnAtBottom) {
				XAxis = Top+h-y;
			}
		}

		odPdf.ACJ517(x + iBevelWidth, XAxis - iBevelHeight + 1,x + w + iBevelWidth, XAxis - iBevelHeight + 1);
		odPdf.ACJ537();

		odPdf.ACJ517(x,XAxis,x + iBevelWidth, XAxis - iBevelHeight);
		odPdf.ACJ537();

		if(bXGridLines){
			// Put in X Lines
			for(int i=0;i<nOfItems;i++){
				if(i>0){
					odPdf.ACJ532(3); // Broken Line
					odPdf.ACJ522();
					odPdf.ACJ531(Color.lightGray);
					odPdf.ACJ517(x + (i * iWidthOfBar) + iBevelWidth, Top - iBevelHeight,
							x + (i * iWidthOfBar) + iBevelWidth, XAxis - iBevelHeight);
					odPdf.ACJ537();

					odPdf.ACJ517(x+(i * iWidthOfBar) + iBevelWidth, XAxis - iBevelHeight, x + (i *
									iWidthOfBar), XAxis+1);
					odPdf.ACJ537();

					// Grid segments below the axis are drawn only when the axis is not already at
					// the bottom edge.
					if (XAxis != (Top+h - y)) {
						odPdf.ACJ517(x + (i * iWidthOfBar) + iBevelWidth, XAxis + 2, x + (i * iWidthOfBar) +
								iBevelWidth, Top+h-y-1 - iBevelHeight + 2);
						odPdf.ACJ537();
						odPdf.ACJ517(x + (i * iWidthOfBar) + iBevelWidth, Top+(h - y) - iBevelHeight, x + (i *
								iWidthOfBar), Top+h-y+1);
						odPdf.ACJ537();
					}
				}
			}
		}
		XAxis = iOldXAxis;
		// Plot 'y' columns
		odPdf.ACJ532(0); //SOLID LINES
		odPdf.ACJ522();

		Point p = new Point(0,0);

		// Bars are half a slot wide and start a quarter slot in, which centres them. For example,
		// a 100 px slot gives a 50 px bar from 25 to 75.
		int iWidthOfEach = iWidthOfBar / 2;
		int iLastUp;
		int iLastDown;
		int iTempLastUp;
		int iTempLastDown;
		int iValue;
		int iHeightOfBarsBelow;
		int iLabelHeight;
		int iLabelWidth;
		int[] xBTop;
		int[] yBTop;
		int[] xBSide;
		int[] yBSide;
		int[] xBNSide;
		int[] yBNSide;
		boolean bBarDrawn;
		double dSumOfAllShownBars;

		for(int i=0;i<nOfItems;i++){
			if (bXAxisDrawnInMiddle) {
				// iLastUp tracks the top of the positive stack and iLastDown tracks the bottom of
				// the negative stack. Both start at the axis, and each series extends the matching
				// stack.
				iLastUp = XAxis;
				iLastDown = XAxis;
				iTempLastUp = 0;
				iTempLastDown = 0;
				boolean bBarCutFromBottom = false;
				for(int j = 0;j<nOfSeries;j++){
					p.x = (i * iWidthOfBar) + x + (iWidthOfBar/4);
					dTEMP = ((double[])AllData.elementAt(j))[i];
					// Value to pixels is (value / scale) * pixels per division, truncated toward
					// zero. For example, 1500 at scale 1000 with 50 px divisions gives 75 px.
					iValue = (int)((dTEMP/YRowScale) * ((h - y)/nTotalDivisions));
					if(iValue > 0){
						iLastUp -= iValue;
						// A stack passing the top edge is clipped. iValue loses the overflow so
						// the bar ends exactly at Top.
						if (iLastUp < Top) {
							iTempLastUp = Top;
							iValue -= (iTempLastUp-iLastUp);
							iLastUp = iTempLastUp;
						} else {
							if (iLastUp > Top + h - y) {
								iTempLastUp = Top + h - y;
								iValue -= (iTempLastUp-iLastUp);
								iLastUp = iTempLastUp;
								bBarCutFromBottom = true;
							}
						}
						ACJ142(p.x,iLastUp+4,iWidthOfBar/2,iValue, cSeriesColor[j]);
						// Top of 3d Bar
						xBTop = new int[] {p.x, p.x+iBevelWidth, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach};
						yBTop = new int[] {iLastUp+4, iLastUp-iBevelHeight+3, iLastUp-iBevelHeight+3, iLastUp+4};
						odPdf.ACJ529(cSeriesColor[j].darker());
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);
						// Side of 3d Bar
						xBSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
								p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
						yBSide = new int[] {iLastUp+4, iLastUp+iValue+3,
								iLastUp+iValue-iBevelHeight+4, iLastUp-iBevelHeight+4};

						odPdf.pdfFillPolygon(xBSide, yBSide, 4);
						if(bShowValues && (iValue != 0)){
							sTEMP = dfValue.format(dTEMP);
							iLabelWidth = fValue.stringWidth(sTEMP);
							Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar - iLabelWidth)/2),iLastUp+((iValue - fValue.getHeight())/2),iLabelWidth,fValue.getHeight());
							odPdf.ACJ536(
									sTEMP,
									rValue,
									chartInfo.getValueFont().GetForeground(),
									chartInfo.getValueFont().GetBackground(),
									chartInfo.getValueFont().GetForeground(),
									0/*flashing*/,
									chartInfo.getValueFont().GetUnderline(),
									chartInfo.getValueFont().GetStrikeout(),
									false,
									96/*alignment*/,
									chartInfo.getValueFont());
						}
					}else{
						// Clip the negative bar to the plot area
						if (iLastDown < Top) {
							iTempLastDown = Top;
							iValue -= (iTempLastDown-iLastDown);
							iLastDown = iTempLastDown;
						} else {
							// A negative stack is clipped so it ends exactly at the bottom of the
							// plot area.
							if (iLastDown + Math.abs(iValue) > Top + h - y) {
								iValue = -(Top + h - y - iLastDown);
							}
						}
						ACJ142(p.x,iLastDown+4,iWidthOfBar/2,-iValue, cSeriesColor[j]);
						// iValue is not positive, so this moves the bottom of the negative stack
						// down the page.
						iLastDown -= iValue;
						// Bevel shading for cut negative bars from top of chart
						if (iLastDown < iBevelHeight) {
							odPdf.ACJ529(cSeriesColor[j].darker());
							odPdf.ACJ531(cSeriesColor[j].darker());
							// The slanted side uses 1/tan(60 deg) = 0.577 px of width per px of
							// height. For example, a 40 px segment slants 23 px.
							xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))),
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
							yBNSide = new int[] {iLastDown - Math.abs(iValue)+4, iLastDown+4,
										iLastDown-iBevelHeight+4, iLastDown-iBevelHeight-(int)(Math.abs(iValue)*Math.sin(degreesToRadians(60)))+4};
							odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
							// Side of 3d Bar
							odPdf.ACJ531(cOutline);
							odPdf.ACJ517(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
							odPdf.ACJ537();
							odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
							odPdf.ACJ537();
							odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,XAxis,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
							odPdf.ACJ537();
						} else if (iLastDown+iValue >= iBevelHeight) {
							if (iLastDown + iValue == XAxis) {
								if (iLastDown-iBevelHeight > XAxis) {
									odPdf.ACJ529(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
									yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4, (iLastDown-iBevelHeight)+4, XAxis+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
									odPdf.ACJ531(cOutline);
									odPdf.ACJ517(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,XAxis,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
								} else {
									odPdf.ACJ529(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
									yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4, XAxis+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,3);
									odPdf.ACJ531(cOutline);
									odPdf.ACJ517(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(
										degreesToRadians(60)))), XAxis);
									odPdf.ACJ537();
								}
							} else {
								if (iLastDown-Math.abs(iValue)-iBevelHeight > XAxis) {
									odPdf.ACJ529(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
									yBNSide = new int[] {iLastDown+4, iLastDown-Math.abs(iValue)+4, iLastDown-Math.abs(iValue)-iBevelHeight+4, iLastDown-iBevelHeight+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
									odPdf.ACJ531(cOutline);
									odPdf.ACJ517(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,iLastDown+iValue-iBevelHeight,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
								} else {
									odPdf.ACJ529(cSeriesColor[j].darker());
									double dPrev = ((double[])AllData.elementAt(j-1))[i];
									int iPrev = (int)((dPrev/YRowScale) * ((h - y)/nTotalDivisions));
									int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(degreesToRadians(60))));
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, iPrevXIntercept, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
									yBNSide = new int[] {iLastDown+4 , iLastDown-Math.abs(iValue)+4, XAxis+4, XAxis+4, iLastDown-iBevelHeight+4};
									odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
									odPdf.ACJ531(cOutline);
									odPdf.ACJ517(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,XAxis,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
								}
							}
						}

						if(bShowValues && (iValue != 0)){
							sTEMP = dfValue.format(dTEMP);	// Take out abnormalities
							Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar)/2)-(fValue.stringWidth(sTEMP)/2),iLastDown+(iValue)/2+(fValue.getHeight()/2),fValue.stringWidth(sTEMP),fValue.getHeight());
							odPdf.ACJ536(
									sTEMP,
									rValue,
									chartInfo.getValueFont().GetForeground(),
									chartInfo.getValueFont().GetBackground(),
									chartInfo.getValueFont().GetBackground(),
									0/*flashing*/,
									chartInfo.getValueFont().GetUnderline(),
									chartInfo.getValueFont().GetStrikeout(),
									false,
									96/*alignment*/,
									chartInfo.getValueFont());
						}
					}
				}
			} else {
				if (bXAxisDrawnAtBottom) {	// X axis at the bottom of the plot area
					iLastUp = Top+h-y;
					iLastDown = Top+h-y;
					iTempLastUp = 0;
					iTempLastDown = 0;
					dTEMP = 0;
					dSumOfAllShownBars = 0;
					bBarDrawn = false;
					iHeightOfBarsBelow = 0;
					for(int j = 0;j<nOfSeries;j++){
						p.x = (i * iWidthOfBar) + x + (iWidthOfBar/4);
						dTEMP = ((double[])AllData.elementAt(j))[i];
						// Only positive values are stacked; values below the minimum are skipped until a bar is drawn
						if (dTEMP <= 0) {
							continue;
						}
						if (!bBarDrawn) {
							if (dTEMP < dMIN) {
								continue;
							}
						}
						// dSumOfAllShownBars accumulates only the values above dMIN that are
						// actually stacked.
						if (dTEMP > dMIN) {
							dSumOfAllShownBars += dTEMP;
						}
						if (!bBarDrawn) {
							iValue = (int)(((dTEMP-dMIN)/YRowScale) * ((h - y)/nTotalDivisions));
						} else {
							// Each segment height is the difference of two cumulative heights
							// measured from dMIN, so truncation does not build up across segments.
							// For example, with dMIN 1000 and values 1500 then 800, the second
							// segment is the height of 2300 - 1000 minus the height of 1500 -
							// 1000.
							iValue = (int)(((dSumOfAllShownBars-dMIN)/YRowScale) *
									((h - y)/nTotalDivisions));
							iHeightOfBarsBelow = (int)(((dSumOfAllShownBars-dTEMP-dMIN)/YRowScale) * ((h - y)/nTotalDivisions));
							iValue -= iHeightOfBarsBelow;
						}
						if (iValue > 0) {
							bBarDrawn = true;
							iLastUp -= iValue;
							if (iLastUp < Top) {
								iTempLastUp = Top;
								iValue -= (iTempLastUp-iLastUp);
								iLastUp = iTempLastUp;
							} else {
								if (iLastUp > Top + h - y) {
									iTempLastUp = Top + h - y;
									iValue -= (iTempLastUp-iLastUp);
									iLastUp = iTempLastUp;
								}
							}
							ACJ142(p.x,iLastUp+4,iWidthOfBar/2,iValue, cSeriesColor[j]);
							// Top of 3d Bar
							xBTop = new int[] {p.x, p.x+iBevelWidth, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach};
							yBTop = new int[] {iLastUp+4, iLastUp-iBevelHeight+3, iLastUp-iBevelHeight+3, iLastUp+4};
							odPdf.ACJ529(cSeriesColor[j].darker());
							odPdf.pdfFillPolygon(xBTop, yBTop, 4);
							// Side of 3d Bar
							xBSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
									p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
							yBSide = new int[] {iLastUp+4, iLastUp+iValue+3,
									iLastUp+iValue-iBevelHeight+4, iLastUp-iBevelHeight+4};
							odPdf.pdfFillPolygon(xBSide, yBSide, 4);
							if(bShowValues && (iValue != 0)){
								sTEMP = dfValue.format(dTEMP);
								iLabelWidth = fValue.stringWidth(sTEMP);
								Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar - iLabelWidth)/2),iLastUp+((iValue - fValue.getHeight())/2),iLabelWidth,fValue.getHeight());
								odPdf.ACJ536(
										sTEMP,
										rValue,
										chartInfo.getValueFont().GetForeground(),
										chartInfo.getValueFont().GetBackground(),
										chartInfo.getValueFont().GetForeground(),
										0/*flashing*/,
										chartInfo.getValueFont().GetUnderline(),
										chartInfo.getValueFont().GetStrikeout(),
										false,
										96/*alignment*/,
										chartInfo.getValueFont());
							}
						} else {
							// A value exactly at dMIN counts as a drawn bar of zero height, so
							// later values stack on top of it.
							if ((iValue == 0) && (dTEMP == dMIN)) {
								bBarDrawn = true;
							}
							if (iLastDown < Top) {
								iTempLastDown = Top;
								iValue -= (iTempLastDown-iLastDown);
								iLastDown = iTempLastDown;
							} else {
								if (iLastDown + Math.abs(iValue) > Top + h - y) {
									iValue = -(Top + h - y - iLastDown);
								}
							}
							ACJ142(p.x,iLastDown+4,iWidthOfBar/2,-iValue, cSeriesColor[j]);
							iLastDown -= iValue;
							// Bevel shading for cut negative bars from top of chart
							if (iLastDown < iBevelHeight) {
								odPdf.ACJ529(cSeriesColor[j].darker());
								odPdf.ACJ531(cSeriesColor[j].darker());
								xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))),
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
								yBNSide = new int[] {iLastDown - Math.abs(iValue)+4, iLastDown+4,
										iLastDown-iBevelHeight+4, iLastDown-iBevelHeight-(int)(Math.abs(iValue)*Math.sin(degreesToRadians(60)))+4};
								odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
								odPdf.ACJ531(cOutline);
								odPdf.ACJ517(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
								odPdf.ACJ537();
								odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
								odPdf.ACJ537();
								odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,Top+h-y,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
								odPdf.ACJ537();
							} else {
								if (iLastDown+iValue >= iBevelHeight) {
									if (iLastDown + iValue == Top+h-y) {
										if (iLastDown-iBevelHeight > Top+h-y) {
											odPdf.ACJ529(cSeriesColor[j].darker());
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
													p.x+iWidthOfEach+iBevelWidth,
													p.x+iWidthOfEach+iBevelWidth};
											yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4,
													iLastDown+4, (iLastDown-iBevelHeight)+4, Top+h-y+4};
											odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
											odPdf.ACJ531(cOutline);
											odPdf.ACJ517(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,Top+h-y,p.x+iWidthOfEach+iBevelWidth,
														iLastDown - iBevelHeight);
											odPdf.ACJ537();
										} else {
											odPdf.ACJ529(cSeriesColor[j].darker());
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
													p.x+iWidthOfEach+(int)(Math.abs(iValue)*
															(1/Math.tan(degreesToRadians(60))))};
											yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4,
													Top+h-y+4};
											odPdf.pdfFillPolygon(xBNSide,yBNSide,3);
											odPdf.ACJ531(cOutline);
											odPdf.ACJ517(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+(int)(Math.abs(iValue)*
													(1/Math.tan(degreesToRadians(60)))), Top+h-y);
											odPdf.ACJ537();
										}
									} else {
										if (iLastDown-Math.abs(iValue)-iBevelHeight > Top+h-y) {
											odPdf.ACJ529(cSeriesColor[j].darker());
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
													p.x+iWidthOfEach+iBevelWidth,
													p.x+iWidthOfEach+iBevelWidth};
											yBNSide = new int[] {iLastDown+4,
													iLastDown-Math.abs(iValue)+4,
													iLastDown-Math.abs(iValue)-iBevelHeight+4, (iLastDown-iBevelHeight)+4};
											odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
											odPdf.ACJ531(cOutline);
											odPdf.ACJ517(p.x+iWidthOfEach,Top+h-y,p.x+
													iWidthOfEach,iLastDown);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+
													iBevelWidth,iLastDown - iBevelHeight);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,iLastDown+iValue-iBevelHeight,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.ACJ537();
										} else {
											odPdf.ACJ529(cSeriesColor[j].darker());
											double dPrev = ((double[])AllData.elementAt(j-1))[i];
											int iPrev = (int)((dPrev/YRowScale) * ((h - y)/nTotalDivisions));
											int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(degreesToRadians(60))));
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, iPrevXIntercept, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
											yBNSide = new int[] {iLastDown+4 , iLastDown-Math.abs(iValue)+4, Top+h-y+4, Top+h-y+4, iLastDown-iBevelHeight+4};
											odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
											odPdf.ACJ531(cOutline);
											odPdf.ACJ517(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.ACJ537();
											odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,Top+h-y,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.ACJ537();
										}
									}
								}
							}
							if(bShowValues && (iValue != 0)){
								sTEMP = dfValue.format(dTEMP);	// Take out abnormalities
								Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) +
										((iWidthOfBar)/2)-(fValue.stringWidth(sTEMP)/2),iLastDown+(iValue)/2+(fValue.getHeight()/2),fValue.stringWidth(sTEMP),fValue.getHeight());
								odPdf.ACJ536(sTEMP,rValue,
											chartInfo.getValueFont().GetForeground(),
											chartInfo.getValueFont().GetBackground(),
											chartInfo.getValueFont().GetBackground(),
											0/*flashing*/,
											chartInfo.getValueFont().GetUnderline(),
											chartInfo.getValueFont().GetStrikeout(),
											false,
											96/*alignment*/,
											chartInfo.getValueFont());
							}
						}
					}
				} else {
					if (bXAxisDrawnAtTop) {	// X axis at the top of the plot area
						iLastUp = Top;
						iLastDown = Top;
						iTempLastUp = 0;
						iTempLastDown = 0;
						boolean bBarCutFromBottom = false;
						iValue = 0;
						dTEMP = 0;
						dSumOfAllShownBars = 0;
						bBarDrawn = false;
						iHeightOfBarsBelow = 0;
						for (int j = 0;j<nOfSeries;j++) {
							p.x = (i * iWidthOfBar) + x + (iWidthOfBar/4);
							dTEMP = ((double[])AllData.elementAt(j))[i];
							// Only negative values are stacked; values above the maximum are skipped until a bar is drawn
							if (dTEMP >= 0) {
								continue;
							}
							if (!bBarDrawn) {
								if (dTEMP > dMAX) {
									continue;
								}
							}
							if (dTEMP > dMAX) {
								dSumOfAllShownBars += dTEMP;
							}
							if (!bBarDrawn) {
								iValue = (int)(((dTEMP-dMAX)/YRowScale) * ((h - y)/nTotalDivisions));
							} else {
								iValue = (int)(((dSumOfAllShownBars-dMAX)/YRowScale) *
										((h - y)/nTotalDivisions));
								iHeightOfBarsBelow = (int)(((dSumOfAllShownBars-dTEMP-dMAX)/YRowScale) * ((h - y)/nTotalDivisions));
								iValue -= iHeightOfBarsBelow;
							}
							if (iValue > 0) {
								iLastUp -= iValue;
								if (iLastUp < Top) {
									iTempLastUp = Top;
									iValue -= (iTempLastUp-iLastUp);
									iLastUp = iTempLastUp;
								} else {
									if (iLastUp > Top + h - y) {
										iTempLastUp = Top + h - y;
										iValue -= (iTempLastUp-iLastUp);
										iLastUp = iTempLastUp;
										bBarCutFromBottom = true;
									}
								}
								ACJ142(p.x,iLastUp+4,iWidthOfBar/2,iValue, cSeriesColor[j]);
								// Top of 3d Bar
								xBTop = new int[] {p.x, p.x+iBevelWidth, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach};
								yBTop = new int[] {iLastUp+4, iLastUp-iBevelHeight+3, iLastUp-iBevelHeight+3, iLastUp+4};
								odPdf.ACJ529(cSeriesColor[j].darker());
								odPdf.pdfFillPolygon(xBTop, yBTop, 4);
								// Side of 3d Bar
								xBSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
										p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
								yBSide = new int[] {iLastUp+4, iLastUp+iValue+3,
										iLastUp+iValue-iBevelHeight+4, iLastUp-iBevelHeight+4};
								odPdf.pdfFillPolygon(xBSide, yBSide, 4);
								if(bShowValues && (iValue != 0)){
									sTEMP = dfValue.format(dTEMP);
									iLabelWidth = fValue.stringWidth(sTEMP);
									Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar - iLabelWidth)/2),iLastUp+((iValue - fValue.getHeight())/2),iLabelWidth,fValue.getHeight());
									odPdf.ACJ536(sTEMP,rValue,
										chartInfo.getValueFont().GetForeground(),
										chartInfo.getValueFont().GetBackground(),
										chartInfo.getValueFont().GetForeground(),
										0/*flashing*/,
										chartInfo.getValueFont().GetUnderline(),
										chartInfo.getValueFont().GetStrikeout(),
										false,
										96/*alignment*/,
										chartInfo.getValueFont());
								}
							} else {
								bBarDrawn = true;
								if (iLastDown < Top) {
									iTempLastDown = Top;
									iValue -= (iTempLastDown-iLastDown);
									iLastDown = iTempLastDown;
								} else {
									if (iLastDown + Math.abs(iValue) > Top + h - y) {
										iValue = -(Top + h - y - iLastDown);
									}
								}
								ACJ142(p.x,iLastDown+4,iWidthOfBar/2,-iValue, cSeriesColor[j]);
								iLastDown -= iValue;
								// Bevel shading for cut negative bars from top of chart
								if (iLastDown < iBevelHeight) {
									odPdf.ACJ529(cSeriesColor[j].darker());
									odPdf.ACJ531(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
											p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))),
											p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
									yBNSide = new int[] {iLastDown - Math.abs(iValue)+4, iLastDown+4,
											iLastDown-iBevelHeight+4, iLastDown-iBevelHeight-(int)(Math.abs(iValue)*Math.sin(degreesToRadians(60)))+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
									// Side of 3d Bar
									odPdf.ACJ531(cOutline);
									odPdf.ACJ517(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
									odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,Top,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.ACJ537();
								} else {
									if (iLastDown+iValue >= iBevelHeight) {
										if (iLastDown + iValue == Top) {
											if (iLastDown-iBevelHeight > Top) {
												odPdf.ACJ529(cSeriesColor[j].darker());
												xBNSide = new int[] {p.x+iWidthOfEach,
												p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
												yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4,
												iLastDown+4, (iLastDown-iBevelHeight)+4, Top+4};
												odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
												odPdf.ACJ531(cOutline);
												odPdf.ACJ517(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,Top,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.ACJ537();
											} else {
												odPdf.ACJ529(cSeriesColor[j].darker());
												xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
												yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4, Top+4};
												odPdf.pdfFillPolygon(xBNSide,yBNSide,3);
												odPdf.ACJ531(cOutline);
												odPdf.ACJ517(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))), Top);
												odPdf.ACJ537();
											}
										} else {
											if (iLastDown-Math.abs(iValue)-iBevelHeight > Top) {
												odPdf.ACJ529(cSeriesColor[j].darker());
												xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
												yBNSide = new int[] {iLastDown+4, iLastDown-Math.abs(iValue)+4, iLastDown-Math.abs(iValue)-iBevelHeight+4, (iLastDown-iBevelHeight)+4};
												odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
												odPdf.ACJ531(cOutline);
												odPdf.ACJ517(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+
												iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,
														iLastDown+iValue-iBevelHeight,p.x+
														iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.ACJ537();
											} else {
												odPdf.ACJ529(cSeriesColor[j].darker());
												double dPrev = ((double[])AllData.elementAt(j-1))[i];
												int iPrev = (int)((dPrev/YRowScale) * ((h - y)/nTotalDivisions));
												int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(degreesToRadians(60))));
												xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, iPrevXIntercept, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
												yBNSide = new int[] {iLastDown+4 , iLastDown-Math.abs(iValue)+4, Top+4, Top+4, iLastDown-iBevelHeight+4};
												odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
												odPdf.ACJ531(cOutline);
												odPdf.ACJ517(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.ACJ537();
												odPdf.ACJ517(p.x+iWidthOfEach+iBevelWidth,Top,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.ACJ537();
											}
										}
									}
								}
								if(bShowValues && (iValue != 0)){
									sTEMP = dfValue.format(dTEMP);	// Take out abnormalities
									Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar)/2)-(fValue.stringWidth(sTEMP)/2),iLastDown+(iValue)/2+(fValue.getHeight()/2),fValue.stringWidth(sTEMP),fValue.getHeight());
									odPdf.ACJ536(
											sTEMP,
											rValue,
											chartInfo.getValueFont().GetForeground(),
											chartInfo.getValueFont().GetBackground(),
											chartInfo.getValueFont().GetBackground(),
											0/*flashing*/,
											chartInfo.getValueFont().GetUnderline(),
											chartInfo.getValueFont().GetStrikeout(),
											false,
											96/*alignment*/,
											chartInfo.getValueFont());
								}
							}
						}
					}
				}
			}
		}	// End of Plot each row

		// X axis ticks and labels
		iOldXAxis = XAxis;
		if (bXAxisDrawnInMiddle) {
			//nothing
		} else {
			if (bXAxisDrawnAtBottom) {
				// Ticks and labels use the plot edge for the top and bottom cases. The zero-line
				// position is restored after the loop.
				XAxis = Top+h-y;
			} else {
				if (bXAxisDrawnAtTop) {
					XAxis = Top;
				}
			}
		}

		for (int i = 0; i < nOfItems; i++) {
			odPdf.ACJ531(cOutline);
			odPdf.ACJ517((x+i * iWidthOfBar),XAxis + 2,x + i * iWidthOfBar, XAxis + 3 + 2);
			odPdf.ACJ537();

			// Labels printed vertically below the X axis
			if (chartInfo.showXTextVert()) {
				// Vertical labels may use the space from the axis to the chart bottom, less the
				// caption. A label that fits is given exactly its own length.
				iLabelHeight = (r.y+r.height)-XAxis-fCaption.getHeight();
				if ( (iLabelHeight) > fRuler.stringWidth(sXLabel[i])) {
					iLabelHeight = fRuler.stringWidth(sXLabel[i]);
					Rectangle rRuler = new Rectangle( (x+i * iWidthOfBar)+ (iWidthOfBar/2 - (fRuler.getHeight()+3)/2),XAxis + 5,fRuler.getHeight()+3,iLabelHeight);
					odPdf.pdfPlaceVerticalText(sXLabel[i],rRuler, 18, chartInfo.getRulerFont());
				} else {
					Rectangle rRuler = new Rectangle((x+i * iWidthOfBar)+ (iWidthOfBar/2 - (fRuler.getHeight()+3)/2),XAxis + 5,fRuler.getHeight()+3,iLabelHeight-6);
					odPdf.pdfPlaceVerticalText(sXLabel[i],rRuler, chartInfo.getRulerFont());
				}
			} else {
				Rectangle rRuler = new Rectangle(x+i * iWidthOfBar,XAxis + 2, iWidthOfBar,fRuler.getHeight());
				odPdf.ACJ536(
						sXLabel[i],
						rRuler,
						chartInfo.getRulerFont().GetForeground(),
						chartInfo.getRulerFont().GetBackground(),
						chartInfo.getRulerFont().GetForeground(),
						0/*flashing*/,
						chartInfo.getRulerFont().GetUnderline(),
						chartInfo.getRulerFont().GetStrikeout(),
						false,
						64/*alignment*/,
						chartInfo.getRulerFont());
			}
		}
		XAxis = iOldXAxis;

		if(bTitle){

			Rectangle rTitle = new Rectangle(0,0,0,0);
			centreTitle(sTitle,fTitle,rTitle,r,x,w);
			odPdf.ACJ536(
					sTitle,
					rTitle,
					chartInfo.getTitleFont().GetForeground(),
					chartInfo.getTitleFont().GetBackground(),
					chartInfo.getTitleFont().GetForeground(),
					0/*flashing*/,
					chartInfo.getTitleFont().GetUnderline(),
					chartInfo.getTitleFont().GetStrikeout(),
					false,
					64/*alignment*/,
					chartInfo.getTitleFont());
		}

		if(bCaptions){

			int iMoveLower = 2;
			if (dMinValue >= 0) {
				iMoveLower += fRuler.getHeight();
			}

			int w1 = fCaption.stringWidth(sXCaption) + 5;
			// The X caption is centred under the plot width.
			int x1 = x + (w - w1)/2;

			Rectangle rCaption = new Rectangle(x1,r.y+r.height-fCaption.getHeight()-1, w1, fCaption.getHeight());
			odPdf.ACJ536(
					sXCaption,
					rCaption,
					chartInfo.getCaptionFont().GetForeground(),
					chartInfo.getCaptionFont().GetBackground(),
					chartInfo.getCaptionFont().GetForeground(),
					0/*flashing*/,
					chartInfo.getCaptionFont().GetUnderline(),
					chartInfo.getCaptionFont().GetStrikeout(),
					false,
					64/*alignment*/,
					chartInfo.getCaptionFont());

			// The Y caption is rotated at the left edge and centred on the plot height.
			rCaption = new Rectangle(r.x+1,Top+(h-y)/2-fCaption.stringWidth(sYCaption)/2,fCaption.getHeight()+3,fCaption.stringWidth(sYCaption) );
			odPdf.pdfPlaceVerticalText(sYCaption,rCaption, chartInfo.getCaptionFont());

		}

		// Without a legend, only the ACJ527 from the start is open, so one ACJ526 closes it.
		if(!bShowLegend){
			odPdf.ACJ526();
			return;
		}

		// Legend: a box with a colour sample and the name of each series
		odPdf.ACJ527();
		odPdf.ACJ531(cOutline);
		// The legend background falls back to white when the legend font has none.
		odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The box is right - 18 px wide and 10 px plus one line per series tall. For example,
		// right = 110 and 3 series at 12 px give 92 x 46.
		odPdf.ACJ525(x+w+iBevelWidth+2,Top,(right-18) ,(10+(nOfSeries * fLegend.getHeight())));	// Space for series+border
		odPdf.ACJ513();
		odPdf.ACJ525(x+w+iBevelWidth+2,Top,(right-18) -1,(10+(nOfSeries * fLegend.getHeight())) );	// Space for series+border
		odPdf.ACJ506();
		odPdf.ACJ522();
		for(int j = 0;j<nOfSeries;j++){
			odPdf.ACJ536(
    				null,
    				new Rectangle(x+w+iBevelWidth+7,Top+((j+1) * fLegend.getHeight() - (fLegend.getHeight()/2)),20 ,((fLegend.getHeight() /2))),
    				cSeriesColor[j],
    				cSeriesColor[j],
					cOutline,
    				3/*flashing*/,
    				0,
    				false,
    				false,
    				96/*alignment*/,
    				null);
			odPdf.ACJ536(
    				sSeries[j],
    				new Rectangle(x+w+iBevelWidth+30,Top+((j+1) * fLegend.getHeight() - (fLegend.getHeight() -fLegend.getDescent()) +3),Math.round(fLegend.stringWidth(sSeries[j].trim())),fLegend.getHeight()),
    				chartInfo.getLegendFont().GetForeground(),
    				chartInfo.getLegendFont().GetBackground() != null? chartInfo.getLegendFont().GetBackground() : Color.white,
    				chartInfo.getLegendFont().GetBackground() != null? chartInfo.getLegendFont().GetBackground() : Color.white,
    				0/*flashing*/,
    				0,
    				false,
    				false,
    				1/*alignment*/,
    				chartInfo.getLegendFont());
		}

		// This closes the legend's ACJ527. The next call closes the one from the start.
		odPdf.ACJ526();

		odPdf.ACJ526();
	}

}
