package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;
import com.obvivio.ereport.engine.lib.ACJConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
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
	public void drawCross (Point p, int thickness)
	{
		// Draws nested diamonds with half-diagonals 0 to thickness-1, so thickness 3 gives radii
		// 0, 1 and 2. At i = 0 all four segments collapse onto p, and a thickness of zero or less
		// draws nothing.
		for (int i = 0; i < thickness; i++)
		{
			odPdf.pdfDrawLine (p.x - i, p.y, p.x, p.y-i);
			odPdf.pdfCloseAndStroke ();
			odPdf.pdfDrawLine (p.x, p.y-i, p.x+i, p.y);
			odPdf.pdfCloseAndStroke ();
			odPdf.pdfDrawLine (p.x+i, p.y, p.x, p.y+i);
			odPdf.pdfCloseAndStroke ();
			odPdf.pdfDrawLine (p.x, p.y+i, p.x-i, p.y);
			odPdf.pdfCloseAndStroke ();
		}
	}

	// Display no data available message
	public void showNoDataMsg (Rectangle r)
		throws Exception
	{
		odPdf.pdfSetFillColor (Color.lightGray);
		odPdf.pdfSetStrokeColor (Color.lightGray);
		odPdf.pdfDrawRect (r.x, r.y, r.width, r.height);
		odPdf.pdfCloseFillAndStroke ();

		// The message is laid out within the same rectangle that was just filled, so it sits over
		// that background.
		odPdf.pdfDrawTextCell (RM.getString (R_output.MSG_NO_DATA_FOUND), r, Color.black, null, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt ());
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


/**
 * Lays out and draws the whole chart inside r. Returns early, with a message drawn in r, when
 * there are no items or the range or space is unusable. It expects AllData to hold nOfSeries
 * double arrays of nOfItems values each. sSeries and cSeriesColor need at least nOfSeries entries,
 * and sXLabel needs nOfItems.
 */
public void drawLineChart(Rectangle r) throws Exception{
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
	odPdf.pdfSaveState();
	odPdf.pdfSetStrokeColor(cOutline);
	if (cBkColor != null){
		odPdf.pdfSetFillColor(cBkColor);
		odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
		odPdf.pdfClip();
		if (sAddOutline)
			odPdf.pdfCloseFillAndStroke();
		else
			odPdf.pdfFillWithoutOutline();
	}
	else{
		if (sAddOutline)
			odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
		odPdf.pdfCloseAndStroke();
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
			MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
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
    odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
    odPdf.pdfRestoreState();
    return;
  }
	else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue){
    // The user minimum is at or above the data maximum while the top is automatic.
    MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED));
    odPdf.pdfDrawTextCell(mf.format(new Object[]{new Double(dMaxValue)}), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
    odPdf.pdfRestoreState();
    return;
  }
	//Top of data range is user-defined, chart min is data min
	else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue){
    MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED));
    odPdf.pdfDrawTextCell(mf.format( new Object[]{new Double(dMIN)}), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
    odPdf.pdfRestoreState();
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
		odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
		odPdf.pdfRestoreState();
		return;
	}

	//If there isn't enough width for the labels then it's meaningless to continue
	if (fRuler.stringWidth(sTEMP) * nOfItems > w){
		odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
		odPdf.pdfRestoreState();
		return;
	}
	//If the height of the object is too small, then there will be no space for the user-defined divisions on the y-axis
	if (bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions + 1 ) > (h - y)){
		odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
		odPdf.pdfRestoreState();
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
	int iWidthOfBar = w / (nOfItems - tmpDid);

	//Starting to draw the chart.
	odPdf.pdfSetFont(chartInfo.getRulerFont());
	//Drawing the chart plot area.
	odPdf.pdfDrawTextCell(null, new Rectangle(x, Top, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);

	odPdf.pdfSetStrokeColor(cOutline);
	//Drawing Y-axis
	odPdf.pdfDrawLine(x, Top, x, Top + h - y);
	odPdf.pdfCloseAndStroke();

	//Creating and placing the Y-axis divisions. Starting from outside the chart plot area.
	dTEMP = dMAX;
	// Draws nOfItems + 1 labels from dMAX down, one per gridline, each YScale lower than the last.
	// Because h - y was made divisible, i * (h - y) / n and i * ((h - y) / n) give the same row.
	for (int i=0; i<nTotalDivisions+1; i++){
		//Setting the Chart Labels.
		sTEMP = dfRuler.format(dTEMP);

		//First placing the gridlines if needed for the Y-axis
		if (bYGridLines){
			odPdf.pdfSetLinePattern(3);
			odPdf.pdfEndPath();
			odPdf.pdfSetStrokeColor(cGridColor);
			odPdf.pdfDrawLine(x + 1, Top + i * (h - y) / nTotalDivisions, x + w - 1, Top + i * (h - y) / nTotalDivisions);
			odPdf.pdfCloseAndStroke();
		}
		//Drawing the Y-LABELS and ticks.
		odPdf.pdfSetStrokeColor(chartInfo.getRulerFont().GetForeground());
		//Writing the label with the rules provided.
		//Finding the length that the values will take up.
		//Trying to print that also.
		int x1 = x - fRuler.stringWidth(sTEMP) - 10;
		int w1 = fRuler.stringWidth(sTEMP) + 10;

		Rectangle rRuler = new Rectangle(x1 - 5, Top + i * ((h - y) / nTotalDivisions) - fRuler.getHeight() / 2, w1, fRuler.getHeight());

		odPdf.pdfDrawTextCell(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
		
		//Drawing a tick on the Y-axes
		odPdf.pdfSetLineStyle(ACJConstants.L_SINGLE);
		odPdf.pdfEndPath();
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawLine(x - 3, Top + i * (h - y) / nTotalDivisions, x, Top + i * (h - y) / nTotalDivisions);
		odPdf.pdfCloseAndStroke();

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
	odPdf.pdfSetLinePattern(0);
	odPdf.pdfEndPath();
	// XAxis is overwritten below for the top and bottom cases so the ticks and labels follow the
	// drawn axis. It is restored afterwards, and only the middle case uses it for plotting.
	int iOldXAxis = XAxis;
	// All-negative ranges put the axis at the top, all-positive ranges at the bottom, and mixed
	// ranges through zero.
	if (dMAX < 0){
		odPdf.pdfDrawLine(x, Top, x + w, Top);
		bXAxisDrawnAtTop = true;
		XAxis = Top;
	}
	else if (dMIN > 0){
		odPdf.pdfDrawLine(x, Top + h - y, x + w, Top + h - y);
		bXAxisDrawnAtBottom = true;
		XAxis = Top + h - y;
	}
	else{
		odPdf.pdfDrawLine(x, XAxis, x + w, XAxis);
		bXAxisDrawnInMiddle = true;
	}
	odPdf.pdfCloseAndStroke();
	
	//Creating and placing the X-label and gridline. Starting from bottom of first X-label
	for (int i=0; i<nOfItems; i++){
		if (bXGridLines && i > 0){ //Doesn't print gridline for the first label because the axes are already there.
			odPdf.pdfSetLinePattern(3);
			odPdf.pdfEndPath();
			odPdf.pdfSetStrokeColor(cGridColor);
			odPdf.pdfDrawLine(x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar , Top + h - y - 1);
			odPdf.pdfCloseAndStroke();
		}
		//Drawing a tick on the X-axes
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawLine(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);
		odPdf.pdfCloseAndStroke();
		//Writing the label with the rules provided
		if (chartInfo.showXTextVert()){
			odPdf.pdfSetLinePattern(0);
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
			odPdf.pdfDrawTextCell(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
		}
	}

	XAxis = iOldXAxis;

	//Drawing all the lines
	odPdf.pdfSetLinePattern(0);
	odPdf.pdfEndPath();
	//This is the final point in previous to work out the line segment of the lines and bars.
	Point LastPoint = new Point(0, 0);
	//Going through series by series
	for (int j=0; j<nOfSeries; j++){
		//Getting the values of the series.
		dEXTRACT = (double[])AllData.elementAt(j);
		//If the Xaxis is in the middle
		if (bXAxisDrawnInMiddle){
			for (int i=0; i<nOfItems; i++){
				odPdf.pdfSetStrokeColor(cSeriesColor[j]);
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
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					else if (LastPoint.y > (Top + h - y) && (XAxis - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(x + i * iWidthOfBar, XAxis - iValue, LastPoint.x, LastPoint.y, Top);
						Point ptBottomPoint = getIntermediatePoint(x + i * iWidthOfBar, XAxis - iValue, LastPoint.x, LastPoint.y, Top + h - y);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is above the top line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (XAxis - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, LastPoint.x, LastPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is below the bottom line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (XAxis - iValue) > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top + h - y);
						odPdf.pdfDrawLine(LastPoint.x, LastPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was above the top line
					else if ((XAxis - iValue) >= Top && (XAxis - iValue) <= (Top + h - y) && LastPoint.y < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, x + i * iWidthOfBar, XAxis - iValue);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was below the bottom line
					else if ((XAxis - iValue) >= Top && (XAxis - iValue) <= (Top + h - y) && LastPoint.y > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue, Top + h - y);
						odPdf.pdfDrawLine(x + i * iWidthOfBar, XAxis - iValue, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//Both data points are between the Top and the bottom
					else{
						odPdf.pdfDrawLine(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, XAxis - iValue);
						odPdf.pdfCloseAndStroke();
					}
				}
				LastPoint.x = x + i * iWidthOfBar;
				LastPoint.y = XAxis - iValue;

				// Markers and value labels are drawn only for points inside the plot band.
				if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y))
					drawCross(LastPoint, 4);	

				if (bShowValues && LastPoint.y >= Top && LastPoint.y <= (Top + h - y)) {
					sTEMP = dfValue.format(dEXTRACT[i]);
					// The value label starts 7 px right of the point and is lifted by the font
					// descent.
					Rectangle rValue = new Rectangle(LastPoint.x + 7, LastPoint.y - fValue.getDescent(), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
				}
			}
		}
		//If the Xaxis is drawn at the bottom
		else if (bXAxisDrawnAtBottom){
			for (int i=0; i<nOfItems; i++){
				odPdf.pdfSetStrokeColor(cSeriesColor[j]);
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
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					else if (LastPoint.y > (Top + h - y) && (Top + h - y - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(x + i * iWidthOfBar, Top + h - y - iValue, LastPoint.x, LastPoint.y, Top);
						Point ptBottomPoint = getIntermediatePoint(x + i * iWidthOfBar, Top + h - y - iValue, LastPoint.x, LastPoint.y, Top + h - y);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is above the top line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top + h - y - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, LastPoint.x, LastPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is below the bottom line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top + h - y - iValue) > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top + h - y);
						odPdf.pdfDrawLine(LastPoint.x, LastPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was above the top line
					else if ((Top + h - y - iValue) >= Top && (Top + h - y - iValue) <= (Top + h - y) && LastPoint.y < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, x + i * iWidthOfBar, Top + h - y - iValue);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was below the bottom line
					else if ((Top + h - y - iValue) >= Top && (Top + h - y - iValue) <= (Top + h - y) && LastPoint.y > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue, Top + h - y);
						odPdf.pdfDrawLine(x + i * iWidthOfBar, Top + h - y - iValue, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//Both data points are between the Top and the bottom
					else{
						odPdf.pdfDrawLine(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top + h - y - iValue);
						odPdf.pdfCloseAndStroke();
					}
				}
				LastPoint.x = x + i * iWidthOfBar;
				LastPoint.y = Top + h - y - iValue;

				if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y))
					drawCross(LastPoint, 4);

				if (bShowValues && LastPoint.y >= Top && LastPoint.y <= (Top + h - y)) {
					sTEMP = dfValue.format(dEXTRACT[i]);
					Rectangle rValue = new Rectangle(LastPoint.x + 7, LastPoint.y - fValue.getDescent(), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
				}
			}
		}
		//If the Xaxis is drawn at the top
		else if (bXAxisDrawnAtTop){
			for (int i=0; i<nOfItems; i++){
				odPdf.pdfSetStrokeColor(cSeriesColor[j]);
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
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					else if (LastPoint.y > (Top + h - y) && (Top - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(x + i * iWidthOfBar, Top - iValue, LastPoint.x, LastPoint.y, Top);
						Point ptBottomPoint = getIntermediatePoint(x + i * iWidthOfBar, Top - iValue, LastPoint.x, LastPoint.y, Top + h - y);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is above the top line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top - iValue) < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, LastPoint.x, LastPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the previous data point is between the Top and the bottom and the current one is below the bottom line
					else if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y) && (Top - iValue) > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top + h - y);
						odPdf.pdfDrawLine(LastPoint.x, LastPoint.y, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was above the top line
					else if ((Top - iValue) >= Top && (Top - iValue) <= (Top + h - y) && LastPoint.y < Top){
						Point ptTopPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top);
						odPdf.pdfDrawLine(ptTopPoint.x, ptTopPoint.y, x + i * iWidthOfBar, Top - iValue);
						odPdf.pdfCloseAndStroke();
					}
					//If Y of the current data point is between the Top and the bottom but the previous one was below the bottom line
					else if ((Top - iValue) >= Top && (Top - iValue) <= (Top + h - y) && LastPoint.y > (Top + h - y)){
						Point ptBottomPoint = getIntermediatePoint(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue, Top + h - y);
						odPdf.pdfDrawLine(x + i * iWidthOfBar, Top - iValue, ptBottomPoint.x, ptBottomPoint.y);
						odPdf.pdfCloseAndStroke();
					}
					//Both data points are between the Top and the bottom
					else{
						odPdf.pdfDrawLine(LastPoint.x, LastPoint.y, x + i * iWidthOfBar, Top - iValue);
						odPdf.pdfCloseAndStroke();
					}
				}
				LastPoint.x = x + i * iWidthOfBar;
				LastPoint.y = Top - iValue;

				if (LastPoint.y >= Top && LastPoint.y <= (Top + h - y))
					drawCross(LastPoint, 4);

				if (bShowValues && LastPoint.y >= Top && LastPoint.y <= (Top + h - y)) {
					sTEMP = dfValue.format(dEXTRACT[i]);
					Rectangle rValue = new Rectangle(LastPoint.x + 7, LastPoint.y - fValue.getDescent(), fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
				}
			}
		}
	}//for (int j=0; j<nOfSeries; j++)
	
	//Drawing titles
	if (bTitle){
		Rectangle rTitle = new Rectangle(0, 0, 0, 0);
		//Calculating position
		centreTitle(sTitle, fTitle, rTitle, r, x, w);

		odPdf.pdfDrawTextCell(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());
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
		odPdf.pdfDrawTextCell(sXCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getCaptionFont());
		//Printing the Y-Axis caption with top down text drawing from the (x, y).
		rCaption = new Rectangle(r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sYCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sYCaption));
		odPdf.pdfPlaceVerticalText(sYCaption, rCaption, chartInfo.getCaptionFont());
	}
	//This is the Legend bit in the chart. If show legend was checked then this part will be executed.
	if (!bShowLegend){
		odPdf.pdfRestoreState();
		return;
	}
	odPdf.pdfSetFont(chartInfo.getLegendFont());
	//First the box:
	odPdf.pdfSaveState();
	odPdf.pdfSetStrokeColor(cOutline);
	odPdf.pdfSetFillColor((chartInfo.getLegendFont().GetBackground() != null)?chartInfo.getLegendFont().GetBackground() : Color.white);

	// The legend box height is 10 px plus one line per series. For example, 3 series with a 12 px
	// font give 46.
	odPdf.pdfDrawRect(x + w + 5, Top, right - 10, 10 + nOfSeries * fLegend.getHeight());
	odPdf.pdfCloseFillAndStroke();
	odPdf.pdfDrawRect(x + w + 5, Top, right - 10 - 1, 10 + nOfSeries * fLegend.getHeight());
	odPdf.pdfClip();
	//Now the lines.
	odPdf.pdfEndPath();
	for (int j=0; j<nOfSeries; j++){
		odPdf.pdfSetStrokeColor(cSeriesColor[j]);
		// The sample line for series j is 20 px long, a quarter line above the bottom of row j +
		// 1. Its marker sits at the midpoint, x + w + 20.
		odPdf.pdfDrawLine(x + w + 10, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 4, x + w + 30, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 4);
		odPdf.pdfCloseAndStroke();
		//Now placing the shapes in the middle of the lines.
		drawCross(new Point(x + w + 20, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 4), 5);

		//Setting the Characters and colours with the designated fonts
		odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetForeground());
		odPdf.pdfDrawTextCell(sSeries[j], new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()), chartInfo.getLegendFont().GetForeground(), (chartInfo.getLegendFont().GetBackground() != null)?chartInfo.getLegendFont().GetBackground() : Color.white, (chartInfo.getLegendFont().GetBackground() != null)?chartInfo.getLegendFont().GetBackground() : Color.white, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());
	}
	odPdf.pdfRestoreState();
	odPdf.pdfRestoreState();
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
	
	/**
	 * Draw a Vertical Comparison Histogram on the client area according to the data
	 * in AllData, the number of items and the number of series. This draws
	 * the histogram into the PDF output.
	 * 
	 * @param r The rectangle of the clientarea within which the histogram is to be
	 *          drawn
	 */
	public void D2drawVertComparisonHistogram(Rectangle r) throws Exception
	{
		// odPdf, chartInfo and fRuler must be set before this call. The other PDFFont fields must
		// be set whenever the part they size is drawn.
		Globals.debugMessage(RM.getString(R_output.MSG_IN_RENDERER));
		
		// Nothing is drawn without items, and the later divisions by nOfItems rely on this return.
		// It comes before the opening pdfSaveState call, so no pdfRestoreState call is needed.
		if(nOfItems <= 0)
	      {
	       showNoDataMsg(r);
	       return;
	      }
	    
		// A user value counts as set whenever it is not NaN.
		boolean bUserDefinedMinValue  = !Double.isNaN(dUserDefMinValue);	
		boolean bUserDefinedMaxValue  = !Double.isNaN(dUserDefMaxValue);
		boolean bUserDefinedScaleValue= !Double.isNaN(dUserDefScale);
		
		boolean bXAxisDrawnAtTop      = false;
		boolean bXAxisDrawnAtBottom   = false;
		boolean bXAxisDrawnInMiddle   = false;
		
		
		
		/*
		 * We have the following local variables used for laying out the graph:
		 * 
		 * Top                the top of the plotting area
		 * y                  the height of the X axis caption and labels
		 * h                  the height available for the Y axis
		 * bXAxisDrawnAtTop   true if the x-axis is drawn at the top of the plotting area 
		 * bXAxisDrawnAtBottom, bXAxisDrawnInMiddle   the same for the bottom and the middle
		 */
		
		
		odPdf.pdfSaveState();   
		
		odPdf.pdfSetStrokeColor(cOutline);
		
        if(cBkColor != null)
        {
        	odPdf.pdfSetFillColor(cBkColor);
        	odPdf.pdfDrawRect(r.x, r.y ,r.width, r.height);
        	odPdf.pdfClip();
        	
        	if(sAddOutline)
        	{
        		odPdf.pdfCloseFillAndStroke(); 
        	}
        	else
        	{
        		odPdf.pdfFillWithoutOutline();     		
        	}
	      	
        }
        else
        {
        	if(sAddOutline)
        	{
        		odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);                 	
        	}
     		odPdf.pdfCloseAndStroke();
        	
        }
      	
		boolean foundAxis = false;
		int   XAxis     = 0; // y position of the x axis
		double  YScale    = 0.0; // Y scale
		int   Top =0;
		{
		 // Top is 5 pixels below r.y, plus the title height when the title is shown.
		 Top = r.y + ((bTitle)? fTitle.getHeight()+5:5); // Top leaves room for title
		}
		
		// Work out the space needed on the right for the legend
        //
        int right = 0;
        int x;
        if(bShowLegend)
        {
        		// work out the width of the longest series label
        		x = fLegend.stringWidth(sSeries[0]);                                        
            
        		// sSeries needs at least nOfSeries entries whenever the legend is shown.
        		for(int j = 0; j< nOfSeries; j++)                       // over each series
        		{
               int w = fLegend.stringWidth(sSeries[j]);                //   length of the series label
               if(w > x)
               {
                 	x = w;
               }
         	} // end for each series
 
        
        		
         		// The legend column is three quarters of the longest series label plus 45 pixels,
         		// so a 100-pixel label gives 120.
         		right=(int)Math.round(x*0.75);  // width of key scales with the largest
              //   width plus some gap
              right = right + 45;  
         
           } // end if bShowLegend
           else
           {
              // Without a legend, 25 pixels on the right stay free.
              right = 25; 
           }

        // this is the width of the entire plotting area 
        
        int w = r.width - right ;
        
        double[] dEXTRACT = new double[nOfItems]; 

        {
        	// find the max and the min for the y scale
        	double dMaxValue = ((double[])AllData.elementAt(0))[0]; 
        	// Max and min start from the first value of the first series. nOfItems > 0 was checked
        	// above, but AllData must also hold at least one array.
        	double dMinValue = ((double[])AllData.elementAt(0))[0];
         
        	for(int j = 0; j< nOfSeries; j++) // over each series
        	{
               dEXTRACT = (double[])AllData.elementAt(j);
             
               // Every series must hold exactly nOfItems values. Otherwise a RuntimeException
               // reports the expected count, the 1-based series number and the actual length.
               if(dEXTRACT.length != nOfItems) // check for same size as number of items
               {
                 MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
                  
                 throw new RuntimeException(mf.format(new Object[]{
                	 new Integer(nOfItems),new Integer(j + 1),new Integer(dEXTRACT.length)}));
               }
             
               // loop through each item working out the maximum and minimum values
           
               for(int i = 0; i < nOfItems; i++)      // over all items in this series
               {
                 if(dMaxValue < dEXTRACT[i])         
                 { 
                	 dMaxValue = dEXTRACT[i];       // highest value overall so far
                 }                    
                              
                 if(dMinValue > dEXTRACT[i])     
                 {
                	 dMinValue = dEXTRACT[i];       // min value overall so far
                 }
                 
               }  // end for over all items in this series
            
        	} // end for each series
        		 
        	// NOW calc 'y'                                                                   
        	int y = 0;
            // y is the space kept below the plot for the x caption. When no value is negative, the
            // x labels also sit below the plot, so one ruler row of height is added.
            if(dMinValue >= 0 )
            { 
               y = fRuler.getHeight() + ((bCaptions)?fCaption.getHeight()+5:5); 
            
            }	// No negative values 	
            else
            {
               y = ((bCaptions)?fCaption.getHeight()+5:5); 
            }
         
            	// NOW we can define h the height of the axis
              
            	int h = r.height - ((bTitle)? fTitle.getHeight()+5:5 ) - 3;
                    
        // NOW we need to calculate the scale for the axis (y) and the extremes y(max) y(min)
        // to make things neat we make sure that y(max) and y(min) are integer values with the scale
              
                if(bUserDefinedScaleValue)
                {
                  YScale = dUserDefScale;
                  
                }
                else
                {
                  int iTEMP;
                  // YScale is the power of ten at or below the larger of the maximum and the
                  // magnitude of the minimum. The int cast truncates toward zero, so 347 gives
                  // 100, 0.5 gives 1 and 0.05 gives 0.1.
                  if(dMaxValue > -dMinValue)
                  { 
                	 iTEMP =(int)(Math.log(dMaxValue) / Math.log(10));
                  }
                  else
                  {
                	 iTEMP =(int)(Math.log(-dMinValue)/ Math.log(10));
                  }
                  YScale = Math.pow(10, iTEMP); 
                
              } // end else  bUserDefinedScaleValue    
              
              
               double dMAX =0.0;
              
              
              
              if (bUserDefinedMaxValue)
              {
                dMaxValue  = dUserDefMaxValue;
                dMAX       = dMaxValue;
              }
              else
              {
                // Truncates the maximum to a multiple of YScale and adds one step, so the top of
                // the scale lies above the data. A maximum of 347 with YScale 100 gives 400, and a
                // maximum of exactly 300 also gives 400.
                dMAX=(((int)(dMaxValue/YScale) )* YScale) + YScale;
              }
            
              
              // Only when the rounded maximum is still below zero is it raised to 0, so that the
              // scale reaches zero. A maximum of -250 with YScale 100 rounds to -100 and is
              // raised; a maximum of -20 already rounds up to 100.
              if((dMAX < 0 ) &&bUserDefinedMaxValue == false )
              {
                 dMAX = 0;			// All values negative then dMax will be zero
              }
              
              // From here on dMinValue holds the user minimum. The later rebuilds of dMIN and the
              // caption spacing use it.
              if(bUserDefinedMinValue)
              {
                dMinValue = dUserDefMinValue;
              }
              
              double dMIN = dMinValue;
               
            
   	  
                 // Check that the user entered values produce a chart that can be plotted
            
               if(
                		dMAX <= dMIN && 
                		bUserDefinedMinValue && 
                		bUserDefinedMaxValue
                )
               {
	              	// A user minimum at or above the user maximum leaves no range to divide, so a
	              	// message replaces the chart.
	              	odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN),r,Color.black, Color.lightGray,Color.black,ACJConstants.L_SINGLE,ACJConstants.U_NONE,false,true,ACJConstants.CENTER,new FontExt(Globals.getDefaultFont()));
	      			odPdf.pdfRestoreState();
                	return;   // minimum user specified ABOVE max value (can't plot would produce infinite No. of divs
               }


               // The user minimum is at or above the data maximum; the message reports that
               // maximum.
               if(
                		dMaxValue  <= dMIN &&
                		bUserDefinedMinValue && 
                		bUserDefinedMaxValue == false
                )
               {
             
                	odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED),new Double(dMaxValue)),r,
                			Color.black, Color.lightGray,Color.black,ACJConstants.L_SINGLE,ACJConstants.U_NONE,false,true, ACJConstants.CENTER,chartInfo.getTitleFont() );
			        odPdf.pdfRestoreState();

    	            return; 
               }
              // The user maximum is at or below the data minimum; the message reports that
              // minimum.
              if(
            		  dMAX <= dMIN &&
            		  bUserDefinedMinValue ==false && 
            		  bUserDefinedMaxValue
            		   )
              {
                 
            	  odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED),new Double(dMIN)), r,
		      			Color.black, Color.lightGray,Color.black,ACJConstants.L_SINGLE,ACJConstants.U_NONE,false,true,ACJConstants.CENTER,chartInfo.getTitleFont());
		      			odPdf.pdfRestoreState();

                 return;   
              }


              // Calculating min and max Values
                 double dTempValue=dMAX;
                 // Steps down from dMAX in whole multiples of YScale until at or below dMIN, so
                 // the bottom of the scale is a whole number of steps below the top. With dMAX
                 // 400, a minimum of -20 and YScale 100 this stops at -100. YScale must be above
                 // zero here for the loop to end.
                 while (true)
                 {
                    if(dTempValue <= dMIN)
                       break;
                    else
                       dTempValue= dTempValue - YScale;
                 }
                 dMIN= dTempValue;
              
                 // Unless the user set a minimum, a scale that would start above zero is pulled
                 // down to 0 so bars grow from zero.
                 if(dMIN > 0  && bUserDefinedMinValue == false ) 
                 {
                   dMIN = 0;			// All values positive then dMin will be zero
                 }
  
 // The cast truncates; for dMAX 400, dMIN -100 and YScale 100 this is 5.
 int nTotalDivisions =(int)((dMAX-dMIN )/ YScale);    // number of divisions along the y-axis

              // the widest ruler label decides where the y-axis goes
              String sTEMP = null;
              // The ruler label with the larger magnitude sets the width of the ruler column. A
              // positive maximum is formatted negated so the width allows for a minus sign; 400 is
              // measured as "-400".
              if(dMAX > -dMIN)
              {
                 sTEMP = dfRuler.format(-dMAX);
              }
              else
              {
                 sTEMP = dfRuler.format(dMIN);
              }

              // The y axis sits 10 pixels right of the widest ruler label, plus one caption height
              // when the vertical y caption is shown. w is the width that remains up to the
              // legend.
              x = fRuler.stringWidth(sTEMP) + r.x + 10;
              w = r.width - right - (x - r.x);
              x += (bCaptions)? fCaption.getHeight() : 0;
              w -= (bCaptions)? fCaption.getHeight() : 0;
   
                // There are some screensizes when the plotting area is too small for the 
                // number of divisions
             
                if(h<0)h = 0;
                if(y<0)y = 0;
                
          
                
                // The plot must be at least one ruler row tall, or only a message is shown.
                if(fRuler.getHeight() > (h-y))
                {
          			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC), r,
              				Color.black, Color.lightGray,Color.black,ACJConstants.L_SINGLE,ACJConstants.U_NONE,false,true,ACJConstants.CENTER,new FontExt(Globals.getDefaultFont()));
              		odPdf.pdfRestoreState();

                  
                   return; 
                }

                // Each item slot must be at least as wide as the widest ruler label, or only a
                // message is shown.
                if((fRuler.stringWidth(sTEMP)*nOfItems) > w)
                {
              			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH), r,
              				Color.black, Color.lightGray,Color.black,ACJConstants.L_SINGLE,ACJConstants.U_NONE,false,true, ACJConstants.CENTER,new FontExt(Globals.getDefaultFont()));
              			odPdf.pdfRestoreState();

                   
                   return; 
                }


          // A user defined scale that gives more divisions than fit cannot be plotted
              
             if(bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions+1) > h - y)
             {
           			// A user scale is never enlarged, so too many divisions for the height end the
           			// chart here instead of entering the loop below.
           			odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED), r,
              		Color.black, Color.lightGray,Color.black,ACJConstants.L_SINGLE,ACJConstants.U_NONE,false,true,ACJConstants.CENTER,new FontExt(new FontExt(
	      										new FontExt(Globals.getDefaultFont()))));
              		odPdf.pdfRestoreState();

               
                return;
             }
           
             
             
           // If nTotalDivisions + 1 ruler labels do not fit into the plot height, the step grows
           // by 2 for an even count of divisions and by 2.5 for an odd one. dMAX and dMIN are then
           // rebuilt exactly as before, so 10 steps of 100 become steps of 200 and 5 steps of 100
           // become steps of 250. dMIN restarts from dMinValue on each pass, so rounding from
           // earlier passes does not build up.
           while(fRuler.getHeight() * (nTotalDivisions+1) > h - y)
           {
              if(nTotalDivisions % 2 == 0)
                 YScale = YScale * 2; 
              else // if odd number
                 YScale = YScale * 2.5;  
              
              
              if (bUserDefinedMaxValue)
              {
                   dMaxValue  = dUserDefMaxValue;
                   dMAX       = dMaxValue;
              }
              else
              {
                   dMAX=(((int)(dMaxValue/YScale)) * YScale) + YScale;
              }

              
              
              if((dMAX < 0 ) &&bUserDefinedMaxValue == false )
              {
                  dMAX = 0;			// All values negative then dMax will be zero
              }
              
              
 				// Calculating min and max Values
              
              	dMIN = dMinValue;
            
              	dTempValue=dMAX;
              	
              	while (true)
                {
              		if(dTempValue <= dMIN)
              			break;
              		else
              			dTempValue= dTempValue - YScale;
                }
              	dMIN= dTempValue;
              
              	if(dMIN > 0  && bUserDefinedMinValue == false ) 
              	{
              		dMIN = 0;			// All values positive then dMin will be zero
              	}
              
              
             
            nTotalDivisions = (int)((dMAX-dMIN )/YScale);    // recalculate number of divisions or number of steps   
           }
     
      // When not even one whole division fits, for instance when dMAX - dMIN is smaller than one
      // YScale, the scale falls back to -3 to 3 in steps of 1. This also keeps the divisions below
      // from dividing by zero.
      if(nTotalDivisions == 0)
      {
         nTotalDivisions = 6;
         dMAX = 3.0;
         dMIN = -3.0;
         YScale = 1;
      }
             
       // next we need to make sure that the gap between each y division is an exact number of pixels
              
         while((h - y) % nTotalDivisions != 0)
            y++;	
      
        // make sure that the gap between each x division is an exact number of pixels
      
          while(w % nOfItems != 0) 
          {
             // Each pass narrows the plot by one pixel and moves its left edge right by one. The
             // right edge stays where the legend begins, and the loop stops once w divides evenly
             // by nOfItems. For example, w = 503 with 5 items ends at 500, with x three pixels
             // further right.
             w--;
             x++;
          }

          
        // calculate the width of each bar on the chart
        
          int iWidthOfBar = w / nOfItems;   
   
          // now calculate the width of each bar in the series
         
          int iWidthOfEach = (int)((float)iWidthOfBar / (float)(nOfSeries + 1.5)); 
        


           odPdf.pdfSetFont(chartInfo.getRulerFont());           
            
            // Fill Inside through the plotting area  

           odPdf.pdfDrawTextCell(null,new Rectangle(x, Top + 2 , w, h - y),cChartBkColor,cChartBkColor,cChartBkColor,ACJConstants.L_NONE,ACJConstants.U_NONE,false, false,ACJConstants.NONE,null) ;
          	
         
            
            // draw in the 'y-axis'
          {  
            odPdf.pdfSetStrokeColor(cOutline); 
            odPdf.pdfDrawLine(x ,Top,x,Top+h-y);   
            odPdf.pdfCloseAndStroke();

          }
    
  
            
            // Draw each of the horizontal Grid Lines and Place each y-Ruler 
            // Also add a tick at the y axis level to denote division
           
            double dTEMP = dMAX;

            // Rows run from dMAX downward, one ruler label per row, nTotalDivisions + 1 rows in
            // all. Row i sits at Top + i * (h - y) / nTotalDivisions. Before this loop, y was
            // raised until h - y divided evenly by nTotalDivisions, so every row lands on a whole
            // pixel and the rows, grid lines and bar heights agree. For h - y = 200 and 5
            // divisions the rows fall exactly 40 pixels apart.
            for(int i = 0; i < nTotalDivisions + 1; i++)
            {
              sTEMP = dfRuler.format(dTEMP);
             // the grid lines

              if((bYGridLines) && i > 0)
              {
            	  odPdf.pdfSetLinePattern(3); 
            	  odPdf.pdfEndPath();
            	  odPdf.pdfSetStrokeColor(cGridColor);
                  odPdf.pdfDrawLine(x + 1, Top + i * (h - y)/nTotalDivisions, x+w -1  , Top + i * (h - y)/nTotalDivisions);
                  odPdf.pdfCloseAndStroke();

              }
              
               odPdf.pdfSetStrokeColor(chartInfo.getRulerFont().GetForeground());
              
               
               int x1 = x - fRuler.stringWidth(sTEMP) - 10;
               int w1 = fRuler.stringWidth(sTEMP) + 10;
               
               Rectangle rRuler = new Rectangle(x1 - 5, Top + i * ((h - y)/ nTotalDivisions) -fRuler.getHeight()/2,w1, fRuler.getHeight());
               
               odPdf.pdfDrawTextCell(sTEMP,rRuler ,chartInfo.getRulerFont().GetForeground(),
            			chartInfo.getRulerFont().GetBackground(),chartInfo.getRulerFont().GetForeground(),ACJConstants.L_NONE,
            			chartInfo.getRulerFont().GetUnderline(),chartInfo.getRulerFont().GetStrikeout(),false, ACJConstants.HORIZONTALCENTER,chartInfo.getRulerFont()) ;   
           
           
            
            // draw in the ticks indicating 'y' divisions
              {	
            	odPdf.pdfSetLineStyle(ACJConstants.L_SINGLE); 
          	  	odPdf.pdfEndPath();
              	odPdf.pdfSetStrokeColor(cOutline);
                odPdf.pdfDrawLine(x - 3, Top + i * (h - y)/nTotalDivisions, x, Top + i * (h - y)/nTotalDivisions);
                odPdf.pdfCloseAndStroke();
              
              }
              
            // The x axis goes where the ruler values reach zero
                     
               if(dTEMP <= 0 && !foundAxis)
               {
                  // Only the first ruler value at or below zero places the axis; later rows leave
                  // it where it is.
                  foundAxis = true;
   
                  // If zero falls exactly on this row, the axis sits on it. Otherwise zero lies
                  // between the previous row and this one, (dTEMP + YScale) / YScale of a row
                  // below the previous one. With 40-pixel rows, i = 3, dTEMP = -50 and YScale 100,
                  // that is 2 * 40 + 0.5 * 40, so XAxis = Top + 100.
                  if(dTEMP == 0)
                     XAxis = Top + i * ((h - y)/nTotalDivisions);
                  else 
                 {
                  // zero lies between this division and the previous one
                  XAxis = Top + (int)((i - 1) * ((h - y)/nTotalDivisions) + ((dTEMP + YScale) / YScale
                    * ((h - y)/nTotalDivisions)));
                 }
            
              }        

              dTEMP = dTEMP - YScale;   
            }
          
            // When no ruler value reached zero, dMIN takes the value of the bottom ruler row,
            // because after the loop dTEMP is one step below it.
            if(foundAxis == false) dMIN = dTEMP + YScale;

   
              // Reset the drawing mode back to solid.
              // Draw another line across the histogram to denote the 'x' axis.  This is at the top
             // if all values are negative, at the bottom of the histogram if all values are positive or through the
            // zero point if there are both negative and positive values
             
             
            {	
        	  	odPdf.pdfSetLinePattern(0); 
        	  	odPdf.pdfEndPath();
              	
              
              
            // The x axis goes at the top when the whole scale is below zero and at the bottom when
            // it starts above zero. Otherwise it goes through XAxis from the ruler loop, which
            // includes a scale starting exactly at zero.
            if(dMAX < 0)
            {
               odPdf.pdfDrawLine(x ,Top,x+w,Top);             	
                
               bXAxisDrawnAtTop = true; 
            }
                    
            else
            {
		        if(dMIN > 0)
		        {
		             odPdf.pdfDrawLine(x ,Top+h-y,x+w,Top+h-y); 
                     bXAxisDrawnAtBottom = true; 
               }
              else
              {
            	  odPdf.pdfDrawLine(x ,XAxis,x+w,XAxis); 
            	  bXAxisDrawnInMiddle = true; 
              }
            }
            odPdf.pdfCloseAndStroke();
          

            }
            
            // Draw each of the Vertical Grid Lines
            if(bXGridLines)
            {
              for(int i = 0; i < nOfItems; i++)
              {
                if(i > 0)
                {   
                    odPdf.pdfSetLinePattern(3); 
            	  	odPdf.pdfEndPath(); 
                    odPdf.pdfSetStrokeColor(cGridColor);
                    odPdf.pdfDrawLine(x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar, Top + h-y - 1);
                    odPdf.pdfCloseAndStroke();
                        
                }
              }
            }

           
            // Now to Draw the bars      

            	odPdf.pdfSetLinePattern(0); 
          	  	odPdf.pdfEndPath();

			  	Point p= new Point(0,0); 
        		int iBarsYCoordinate=0;
		        int iValue=0;
                boolean bBarCutFromBottom=false;
		        for(int j = 0; j < nOfSeries; j++)
                {
                   if(bXAxisDrawnInMiddle)// X axis is in middle of the chart
                   {

 					    dEXTRACT = (double[])AllData.elementAt(j);
                       for(int i = 0; i < nOfItems; i++) 
                       {   
                            bBarCutFromBottom=false;
                            // Bar height in pixels is the value in steps times the pixels per
                            // step. Negative values give a negative height and a p.y below the
                            // axis.
                            iValue = (int)((dEXTRACT[i] / YScale) *((h - y)/nTotalDivisions));
                            // Within the item's slot of iWidthOfBar pixels, bar j starts (j +
                            // 0.75) bar widths in. Because iWidthOfEach is iWidthOfBar /
                            // (nOfSeries + 1.5), three quarters of a bar stay free at each end of
                            // the slot. With a 100-pixel slot and 2 series, each bar is 28 pixels
                            // wide, at offsets 21 and 49.
                            p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
                            p.y = XAxis - iValue;
                 		
                 		
                			// A bar reaching past Top starts at Top and loses the part above it.
                			// One reaching past the bottom edge is anchored there and trimmed by
                			// the overshoot.
                			if(p.y < Top) // Value appears above the plotting area
                			{
               					iBarsYCoordinate = Top;
             				    iValue = iValue - (iBarsYCoordinate - p.y);
                			}
        					else if(p.y > Top + h-y) // Value appears below the plotting area
							{
								iBarsYCoordinate = Top + h-y;
							    iValue = iValue - (iBarsYCoordinate - p.y);
							    
                                bBarCutFromBottom= true;
					     	}
					     	else
					     	{
					     		iBarsYCoordinate = p.y;
					     	}
							    
                            
                			// Draw in the bar
                            drawBar(p.x, iBarsYCoordinate + 3, iWidthOfEach, iValue, cSeriesColor[j]);
                            
                                    
                       
                       }  
                   }
                   else if(bXAxisDrawnAtBottom)// X Axis is at bottom of the chart
                   {
                		   dEXTRACT = (double[])AllData.elementAt(j);
                		   
                          for(int i = 0; i < nOfItems; i++) // draw in all the bars
                          {   
                             
                             // Bars grow upward from dMIN at the bottom edge; values below dMIN
                             // are not drawn at all.
                             if(dEXTRACT[i] < dMIN)
                             {
                                 continue;                 
                             }
                 
                             // Find height of bar
                             
                              iValue = (int)(((dEXTRACT[i] - dMIN) / YScale) *((h - y)/nTotalDivisions));
                              
                           // Find x co-ordinate of bar
                             
                              p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
                             
                           // Find y co-ordinate of bar
                             
                              p.y = Top + h-y   - iValue;
                       
                             // Bars reaching above the plotting area are cut at the top
			
							if(p.y < Top) // Value appears above the plotting area
							{
								iBarsYCoordinate = Top;
								
								iValue = iValue - (iBarsYCoordinate - p.y);
							}
							else
							{
								iBarsYCoordinate = p.y;
							}
				   						
							// Draw in the bar
							drawBar(p.x, iBarsYCoordinate + 3, iWidthOfEach, iValue, cSeriesColor[j]);
							
	
						}
					     	     	
                   } // end case bXAxisDrawnAtBottom
                   else
                   if(bXAxisDrawnAtTop) // X Axis is at top of the chart
                   {
                	   dEXTRACT = (double[])AllData.elementAt(j);
                	   
                       for(int i = 0; i < nOfItems; i++) // draw in all the bars
                       {   
                             // Bars hang down from dMAX at the top edge; values above dMAX are not
                             // drawn. iValue here is zero or negative, so p.y lies at or below
                             // Top.
                             if(dEXTRACT[i] > dMAX)
                             {
                                continue;
                             }
                 
                            
                             bBarCutFromBottom=false;
                             iValue = (int)(((dEXTRACT[i] - dMAX) / YScale) *((h - y)/nTotalDivisions));
                             
                              
                             p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
                             p.y = Top   - iValue;   
                       
                 
                     		if(p.y > Top + h-y) // Value appears below the plotting area
						    {
							  iBarsYCoordinate = Top + h-y;
							  iValue = iValue - (iBarsYCoordinate - p.y);
                              bBarCutFromBottom= true;
							
						}
						else
						{
							iBarsYCoordinate = p.y;
						}
						
				
						// Draw in the bar
						drawBar(p.x, iBarsYCoordinate + 3, iWidthOfEach, iValue, cSeriesColor[j]);
						
                            
                   
                         } // end for all items
                     
                   } // end if(bXAxisDrawnAtTop) 

                } // end for over each series
           
           // If the x-axis is not in the middle then the tick labels go along
           // the top or the bottom of the histogram
           
          int iOldXAxis = XAxis; 

          // Ticks and x labels go along the edge the axis was drawn on. XAxis is saved and
          // restored afterwards because the middle-case value labels are placed from the zero
          // line.
          if(!bXAxisDrawnInMiddle)          // top or bottom graph
          {
            if(bXAxisDrawnAtBottom)
            {
               XAxis = Top + h-y;    // X axis is at the bottom
            }
          
            else if(bXAxisDrawnAtTop)
            {
               XAxis = Top;            // X axis is at the Top                   
            }              
          } // end if !
           
          {
	           // Draw in each x axis label
           
	           for(int i = 0; i < nOfItems; i++)
	           {
	             odPdf.pdfSetStrokeColor(cOutline);
	             odPdf.pdfDrawLine(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);  
	             odPdf.pdfCloseAndStroke();
	        
	             // Place each of the x labels
             
	             if(chartInfo.showXTextVert())
	             {
	            	 // work out if full string has enough room
	            	 int iLabelHeight = r.y + r.height - XAxis - fCaption.getHeight(); // get the height
	            	                                                     // left for the text after the x axis
	            	 
	            	 
	            	 if(iLabelHeight > fRuler.stringWidth(sXLabel[i]))  // adequate room
	            	 {
	            		 // The full label length fits between the axis and the x caption, so the
	            		 // rectangle is exactly that long.
	            		 iLabelHeight = fRuler.stringWidth(sXLabel[i]); // use sXLabel length as the height value of the rectangle
	            		 Rectangle rRuler = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2) ,XAxis + 5, fRuler.getHeight() + 3,iLabelHeight); // rectangle for 
	            		                                                                          // text printed down the page
	            		 odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, 18,chartInfo.getRulerFont());
	            	 }
	            	 else // Inadequate room - leave a margin of three pixels
	            	 {
	            		 
	            		 // The label does not fit, so it gets the space that is left, less 6
	            		 // pixels.
	            		 Rectangle rRuler = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2) ,XAxis + 5, fRuler.getHeight() + 3,
	            				 iLabelHeight - 6);
	    			            		                                                                          
	            		 odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler,chartInfo.getRulerFont());
	            	 }
             
              } // end if(chartInfo.showXTextVert())
              else      // The default is to draw the labels horizontally on the x-axis
              {
            	 Rectangle rRuler = new Rectangle(x + i * iWidthOfBar ,XAxis + 2, iWidthOfBar, fRuler.getHeight());
		            		                                                                          
		            		 odPdf.pdfDrawTextCell(sXLabel[i],rRuler ,chartInfo.getRulerFont().GetForeground(),
			            			chartInfo.getRulerFont().GetBackground(),chartInfo.getRulerFont().GetForeground(),ACJConstants.L_NONE,
			            			chartInfo.getRulerFont().GetUnderline(),chartInfo.getRulerFont().GetStrikeout(),false, ACJConstants.HORIZONTALCENTER,chartInfo.getRulerFont()) ;   
	            	 
	            	 } // end else
	               
	           } // end for ( each x Label
           
           } // End draw in each x axis label
           
           // Restore the position of the x-axis for calculating
           // the position for the value above each bar                                
           //
           XAxis = iOldXAxis;
           
           // Place each of the 'value' labels
           {	
           if(bShowValues)
           {
             if(bXAxisDrawnInMiddle) // x axis is in middle
             {
                for(int j = 0; j < nOfSeries; j++)
                {
                  dEXTRACT = (double[])AllData.elementAt(j);
                  
                  for(int i = 0; i < nOfItems; i++) // draw in all the values
                  {   
                    bBarCutFromBottom=false;
                    iValue = (int)((dEXTRACT[i] / YScale) *((h - y)/nTotalDivisions));
                    
				    p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
				    p.y = XAxis - iValue;  
                                
				    // Write Out the value  next to top of bar

					sTEMP = dfValue.format(dEXTRACT[i]);
					
				 	if(p.y < Top) // Value appears above the top
					{
						p.y = Top ;
						iValue = iValue - (iBarsYCoordinate - p.y);
					}
					else if(p.y > Top + h-y) // Value appears below the bottom
					{
						p.y = Top + h-y;
						iValue = iValue - (iBarsYCoordinate - p.y);
					
						bBarCutFromBottom =true;
					}

					if(bBarCutFromBottom && iValue == 0 )
					{
						continue ;
					}
                                  
                    // Value labels are centred over the bar. They sit just above its top for
                    // values of zero or more and just below its end for negative values.
                    Rectangle rValue = new Rectangle(p.x + (iWidthOfEach - (fValue.stringWidth(sTEMP)))/2,
                    		dEXTRACT[i]>=0? p.y -1 - fValue.getHeight() :p.y + 2 , fValue.stringWidth(sTEMP)+4, fValue.getHeight());
                    
                  
                    odPdf.pdfDrawTextCell(sTEMP, rValue,chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), 
							chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(),chartInfo.getValueFont().GetStrikeout(),false, ACJConstants.CENTER, chartInfo.getValueFont() );
					         	   
                                    
                  } // end for all items
             
                } // end for each series
              
              } // end bXAxisDrawn In Middle
              
              else if(bXAxisDrawnAtBottom) // x axis is at Bottom
              {
                 for( int j = 0; j < nOfSeries; j++)
                 {
                    dEXTRACT = (double[])AllData.elementAt(j);
                    
				    for(int i = 0; i < nOfItems; i++)   // draw in all the values
				    {   
				      if(dEXTRACT[i] < dMIN)
				      {
				         continue;                    
				      }
                 
				      // draw in next to top of bar drawn 
				      // find height of bar
						
					  //	p is the TOP of the bar being drawn
					  
					  iValue = (int)(((dEXTRACT[i] - dMIN) / YScale) *((h - y)/nTotalDivisions));
					
					  // find x co-ordinate of bar
					  
					  p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					  p.y = Top + h-y - iValue;
					    
					   sTEMP = dfValue.format(dEXTRACT[i]);
					   
					   if(p.y < Top) // Value appears above the top of histogram 
				       {
						    p.y = Top ;
						    iValue = iValue - (iBarsYCoordinate - p.y);
					   }

					   {
						   Rectangle rValue = new Rectangle(p.x + (iWidthOfEach-(fValue.stringWidth(sTEMP)))/2,
                   				dEXTRACT[i]>=0? p.y - 1  -fValue.getHeight():p.y + 2 , 
								fValue.stringWidth(sTEMP) + 4, fValue.getHeight());                             
					   
					   		odPdf.pdfDrawTextCell(sTEMP, rValue,chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), 
								chartInfo.getValueFont().GetForeground(),ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(),chartInfo.getValueFont().GetStrikeout(),false, ACJConstants.CENTER,chartInfo.getValueFont());
                                         							
           				}
				           
				    } // end for each item
                    
                 } // end for each series            
           
              } // end else if(bXAxisDrawnAtBottom) 
              
              else if (bXAxisDrawnAtTop)  // x Axis is at Top
	          {
	        	  for(int j= 0; j< nOfSeries; j++)
		          {
		        	  dEXTRACT =(double[])AllData.elementAt(j);
		        	  
			          for(int i = 0; i < nOfItems; i++) // draw in all the values
			          {   
			              if(dEXTRACT[i] > dMAX)
			              {
							 continue;                    
			              }
	                 
						  // draw in next to top of bar drawn 
	                      // find height of bar
	                        	
						  // p is the TOP of the bar being drawn
						  iValue = (int)(((dEXTRACT[i] - dMAX) / YScale) *((h - y)/nTotalDivisions));
										
						  // find x co-ordinate of bar
										
						  p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						  p.y = Top  - iValue;
				                
				          sTEMP = dfValue.format(dEXTRACT[i]);
				              
				          if(p.y > Top + h-y) // Value appears below the bottom of histogram 
					      {
							   p.y = Top + h-y ;
							   iValue = iValue - (iBarsYCoordinate - p.y);
						  }
				                
				          {
								Rectangle rValue = new Rectangle(p.x + (iWidthOfEach-(fValue.stringWidth(sTEMP)))/2,
				                      		dEXTRACT[i]>=0? p.y - 1  - fValue.getHeight() :p.y + 2, 
											fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					
								odPdf.pdfDrawTextCell(sTEMP, rValue,chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), 
										chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(),chartInfo.getValueFont().GetStrikeout(),false, ACJConstants.CENTER,
										chartInfo.getValueFont());
										
					   }
										
					  } // end for each item
				                        
			          } // end for each series
	               
	        	} // end else if(bXAxisDrawnAtTop) 
           } // end if ShowValues 
           
           } // end 
    
           // Draw the title of the Chart along the very top of the histogram
        
          
           if(bTitle)
           {
        	   Rectangle rTitle = new Rectangle(0,0,0,0);
        	   
        	   centreTitle(sTitle, fTitle, rTitle, r, x, w);
        	   
        	   odPdf.pdfDrawTextCell(sTitle,rTitle,chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), 
						chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE,chartInfo.getTitleFont().GetUnderline(),chartInfo.getTitleFont().GetStrikeout(),false, ACJConstants.HORIZONTALCENTER,
						chartInfo.getTitleFont());
              
           } // end if(bTitle)
           
           if(bCaptions)
           {
        	   int iMoveLower = 2;
        	   if(dMinValue >= 0)
        	   {
                  iMoveLower = iMoveLower +  fRuler.getHeight();    // to allow for all positive values
        	   }

        	   int w1 = fCaption.stringWidth(sXCaption) + 5;
        	   // The x caption is centred on the plot width, not on the whole rectangle r.
        	   int x1 = x + (w - w1)/2;
           
        	   // Place Xcaption in bottom centre horizontally    
           
        	   Rectangle rCaption = new Rectangle(x1,r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());
        	   
        	   
        	   odPdf.pdfDrawTextCell(sXCaption, rCaption,chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), 
						chartInfo.getCaptionFont().GetForeground(),ACJConstants.L_NONE,chartInfo.getCaptionFont().GetUnderline(),chartInfo.getCaptionFont().GetStrikeout(),false, ACJConstants.HORIZONTALCENTER,
						chartInfo.getCaptionFont());
        	   
        	   
        	   // The y Caption is vertically aligned on the Left of the histogram.                                                    
          
        	   rCaption = new Rectangle(r.x + 1, Top + (h - y) /2  - fCaption.stringWidth(sYCaption)/2 
        			   , fCaption.getHeight() + 3,fCaption.stringWidth(sYCaption)  );
           
        	   odPdf.pdfPlaceVerticalText(sYCaption, rCaption, chartInfo.getCaptionFont());
           
           	}// end if(bCaptions) 
           
           
           // Every exit after the opening pdfSaveState call makes one pdfRestoreState call for each pdfSaveState call.
           // This path and the early returns make one, while the legend path calls pdfSaveState again
           // and so ends with two.
           if(!bShowLegend)
           {
        	   odPdf.pdfRestoreState();

        	   return;
           } 

           odPdf.pdfSetFont(chartInfo.getLegendFont());
           odPdf.pdfSaveState(); 
           
           odPdf.pdfSetStrokeColor(cOutline);
           odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground()!=null?chartInfo.getLegendFont().GetBackground():Color.white);
           // Display the rectangle with the keys to the series                                                                    
		   odPdf.pdfDrawRect(x + w + 5, Top,right - 10,10 + nOfSeries * fLegend.getHeight());
		   odPdf.pdfCloseFillAndStroke();
		   
		   odPdf.pdfDrawRect(x + w + 5, Top,right - 10 -1,10 + nOfSeries * fLegend.getHeight());

		   odPdf.pdfClip();
		   
           // Now draw the color rectangle for the key along with 
           // the text to identify the series                                                                                                                                      
 
           odPdf.pdfEndPath();
          
          int iKeyColorHeight = 10;
          
         
          for(int j = 0; j< nOfSeries; j++)
          {   
            // Draw in the series color rectangle    
               
        	 odPdf.pdfSetStrokeColor(cSeriesColor[j]);
        	 
        	 // The swatch for series j is 20 pixels wide and half a legend line tall, placed in
        	 // legend line j + 1. The label follows at x + w + 35.
        	 odPdf.pdfDrawTextCell(null, new Rectangle(x+w +10, Top  + (j + 1) * fLegend.getHeight() - (fLegend.getHeight()/2), 
				 iKeyColorHeight * 2,fLegend.getHeight()/2), cSeriesColor[j],cSeriesColor[j],cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null);
			
             
             // Add the series label in the legend font    
             odPdf.pdfDrawTextCell(sSeries[j], 
            		 new Rectangle(x+w +35, Top  + (j + 1) * fLegend.getHeight() - (fLegend.getHeight()-fLegend.getDescent()) + 3,
            				 Math.round(fLegend.stringWidth(sSeries[j].trim())),fLegend.getHeight()),
            				 chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground()!=null?chartInfo.getLegendFont().GetBackground():java.awt.Color.white,
            				 chartInfo.getLegendFont().GetBackground()!=null?chartInfo.getLegendFont().GetBackground():java.awt.Color.white,
            				 ACJConstants.L_NONE,ACJConstants.U_NONE, false, false,ACJConstants.LEFT,chartInfo.getLegendFont());
			
          } 
                
           odPdf.pdfRestoreState();
          
          }
          odPdf.pdfRestoreState();
		
	}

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

		odPdf.pdfSaveState();

		odPdf.pdfSetStrokeColor(cOutline); // draw all the initial chart stuff with the outline pen

		// fill the background
		if (cBkColor != null)
		{
			odPdf.pdfSetFillColor(cBkColor);
			odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
			odPdf.pdfClip();
			if (sAddOutline)
			{
				odPdf.pdfCloseFillAndStroke();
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
				odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
			}
			odPdf.pdfCloseAndStroke();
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
				MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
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
			odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			odPdf.pdfRestoreState();
			return;
		}
		else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED), new Object[] {
				new Double(dMaxValue)
			}), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
			odPdf.pdfRestoreState();
			return;
		}
		else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED), new Object[] {
				new Double(dMIN)
			}), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
			odPdf.pdfRestoreState();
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
			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			odPdf.pdfRestoreState();
			return;
		}
		if ((fRuler.stringWidth(sTEMP) * nOfItems) > (h - y))
		{
			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			odPdf.pdfRestoreState();
			return;
		}
		// A user scale is never enlarged by the loop below, so the chart is refused when its ruler
		// labels cannot fit.
		if (bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions + 1) > (h - y))
		{
			odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_INSUFFICIENT_WIDTH_SCALE_SPECIFIED), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
			odPdf.pdfRestoreState();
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

		odPdf.pdfDrawTextCell(null, new Rectangle(x, Top, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawLine(x, Top + (h - y), x + w, Top + (h - y)); // draw x axis
		odPdf.pdfCloseAndStroke();

		/*
		 * Drawing division lines for x and y axes
		 */

		double dTEMP = dMIN;
		for (int i = 0; i < (nTotalDivisions + 1); i++)
		{
			sTEMP = dfRuler.format(dTEMP);

			if (bXGridLines) // draw gridlines
			{
				odPdf.pdfSetLinePattern(3); // interior // erase inside
				odPdf.pdfEndPath(); // fill
				odPdf.pdfSetStrokeColor(cGridColor);
				odPdf.pdfDrawLine(x + i * (w / nTotalDivisions), Top + (h - y), x + i * (w / nTotalDivisions), Top);
				odPdf.pdfCloseAndStroke();
				odPdf.pdfDrawLine(x + i * (w / nTotalDivisions), Top + (h - y), x + i * (w / nTotalDivisions), Top + (h - y));
				odPdf.pdfCloseAndStroke();
			}
			if (chartInfo.showXTextVert())
			{
				odPdf.pdfSetLinePattern(0);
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

				odPdf.pdfDrawTextCell(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont()
						.GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
			}

			odPdf.pdfSetLineStyle(ACJConstants.L_SINGLE);
			odPdf.pdfEndPath();
			odPdf.pdfSetStrokeColor(cOutline);

			odPdf.pdfDrawLine(x + i * iDivSize, Top + (h - y), x + i * iDivSize, Top + (h - y) + 3);

			odPdf.pdfCloseAndStroke();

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
		odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();
		odPdf.pdfSetStrokeColor(cOutline);
		// An all-negative range puts the axis at the right edge, a range starting above zero puts
		// it at the left edge, and any other range puts it at YAxis. The flag set here steers the
		// bar and value drawing below.
		if (dMAX < 0)
		{
			odPdf.pdfDrawLine(x + w, Top + (h - y), x + w, Top);
			bYAxisDrawnAtRight = true;
		}
		else if (dMIN > 0)
		{
			odPdf.pdfDrawLine(x, Top + h - y, x, Top);
			bYAxisDrawnAtLeft = true;
		}
		else
		{
			odPdf.pdfDrawLine(YAxis, Top + (h - y), YAxis, Top);
			bYAxisDrawnInMiddle = true;
		}
		odPdf.pdfCloseAndStroke();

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
					odPdf.pdfSetLinePattern(3); // interior // erase inside
					odPdf.pdfEndPath(); // fill
					odPdf.pdfSetStrokeColor(Color.lightGray);

					odPdf.pdfDrawLine(YAxis, Top + (i * iWidthOfBar), x + w, Top + (i * iWidthOfBar));
					odPdf.pdfCloseAndStroke();

					if (YAxis != x)
					{
						odPdf.pdfDrawLine(YAxis, Top + (i * iWidthOfBar), x, Top + (i * iWidthOfBar));
						odPdf.pdfCloseAndStroke();
					}
				}
			}
		}

		YAxis = iOldYAxis;

		odPdf.pdfSetLinePattern(0); // Opaque the erased inside
		odPdf.pdfEndPath(); // End Fill

		if (bTitle)
		{
			Rectangle rTitle = new Rectangle(0, 0, 0, 0);

			centreTitle(sTitle, fTitle, rTitle, r, x, w);

			odPdf.pdfDrawTextCell(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(),
					ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());

		}

		/*
		 * And last but not least, place the two captions
		 */
		if (bCaptions)
		{
			int w1 = fCaption.stringWidth(sYCaption) + 5;
			int x1 = x + ((w - w1) / 2);
			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());

			odPdf.pdfDrawTextCell(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont()
					.GetForeground(), ACJConstants.L_NONE, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getCaptionFont());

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
						drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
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
						drawBar(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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
						drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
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
						drawBar(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfDrawLine(YAxis, Top + (i * iWidthOfBar), YAxis - 3, Top + (i * iWidthOfBar));
			odPdf.pdfCloseAndStroke();
			if (bHorzText)
			{
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + ((((nOfItems) - i) - 1) * iWidthOfBar) + (iWidthOfBar / 2) - (fRuler.getHeight() / 2),
						sizeOfLabel, fRuler.getHeight());
				odPdf.pdfDrawTextCell(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont()
						.GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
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

						odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont()
								.GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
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

						odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont()
								.GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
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

						odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont()
								.GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
					}
				}
			}
		}

		// Every exit after the opening pdfSaveState call makes one pdfRestoreState call. The legend path makes a
		// second pdfSaveState call, so it ends with two.
		if (!bShowLegend)
		{
			odPdf.pdfRestoreState();
			return;
		}

		/*
		 * And last but not least, place the legend
		 */

		// draw series labels in a box with the outline pen
		odPdf.pdfSetFont(chartInfo.getLegendFont());
		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The legend box sits 5 right of the plot. It is right - 10 wide and 10 plus one legend
		// line per series high.
		odPdf.pdfDrawRect(x + w + 5, Top, right - 10, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.pdfCloseFillAndStroke(); // fill and outline
		odPdf.pdfDrawRect(x + w + 5, Top, (right - 10) - 1, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.pdfClip();
		odPdf.pdfEndPath();
		for (int j = 0; j < nOfSeries; j++)
		{
			odPdf.pdfSetStrokeColor(cSeriesColor[j]);

			// Each swatch is 20 wide and half a legend line high, and the series name follows 25
			// further right.
			odPdf.pdfDrawTextCell(null, new Rectangle(x + w + 10, Top + ((j + 1) * fLegend.getHeight())
					- (fLegend.getHeight() / 2), 20, fLegend.getHeight() / 2), cSeriesColor[j], cSeriesColor[j], cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null);

			odPdf.pdfDrawTextCell(sSeries[j], new Rectangle(x + w + 35, Top + ((j + 1) * fLegend.getHeight())
					- (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()), chartInfo.getLegendFont()
					.GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, chartInfo
					.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());
		}

		odPdf.pdfRestoreState();
		odPdf.pdfRestoreState();
	}


	// *****************************************************************************************//
	/**	Draws a vertical comparison  (comparing all the items in a series with each other)
	histogram  in a specified rectangular area.

	@param r the area to draw the histogram in
	@throws Exception
  */
// *****************************************************************************************//
	public void D3drawVertComparisonHistogram(Rectangle r) throws Exception {

		// Returns before the first pdfSaveState, so there is no pdfRestoreState to balance.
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
		odPdf.pdfSaveState();

		//Sets current color to color of the Outline for the chart
		odPdf.pdfSetStrokeColor(cOutline);

		//Sets color to chart's background color and draw rectangle to fill.
		if (cBkColor != null) {
			odPdf.pdfSetFillColor(cBkColor);
			odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
			//draws the inner part of the rectangle
			odPdf.pdfClip();

			// With sAddOutline set, the background is filled and outlined; otherwise it is only
			// filled.
			if (sAddOutline)
				odPdf.pdfCloseFillAndStroke();
			else
				odPdf.pdfFillWithoutOutline();

		} else {
			//draw the entire rectangle if there is no background color
			//in that case we do not need to concern ourselves with
			//only filling a part of the rectangle, we can fill the
			//entire rectangle.
			if (sAddOutline)
				odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);

			odPdf.pdfCloseAndStroke();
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
				MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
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
			odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			//End of saving for the Graph
			odPdf.pdfRestoreState();
			// Each early return after the first pdfSaveState calls pdfRestoreState once to keep the pair
			// balanced.
			return;
		}
		// With only a user min, the unrounded data max is compared and shown in message 364, not
		// the rounded dMAX.
		if ((dMaxValue <= dMIN) && (bUserDefinedMinValue && !bUserDefinedMaxValue)) {
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED));
			odPdf.pdfDrawTextCell(mf.format( new Object[] { new Double(dMaxValue)} ), r,Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
			//End of saving for the Graph
			odPdf.pdfRestoreState();
			return;
		}
		if ((dMAX <= dMIN) && (!bUserDefinedMinValue && bUserDefinedMaxValue)) {
			MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED));
			odPdf.pdfDrawTextCell(mf.format( new Object[] { new Double(dMIN)} ), r,Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont() );
			//End of saving for the Graph
			odPdf.pdfRestoreState();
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
			odPdf.pdfDrawTextCell(
				RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC),
				r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
				new FontExt(Globals.getDefaultFont()));
			//End of saving for the Graph
			odPdf.pdfRestoreState();
			return;
		}

		//check for ruler value overlaps
		if ((fRuler.stringWidth(sTEMP) * nOfItems) > w) {
			// The widest ruler label times the item count must fit the plot width; otherwise
			// message 366 replaces the chart.
			odPdf.pdfDrawTextCell(
				RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC),
				r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
				new FontExt(Globals.getDefaultFont()));
			//End of saving for the Graph
			odPdf.pdfRestoreState();
			return;
		}

		//check for bounds
		if (bUserDefinedScaleValue &&
			(fRuler.getHeight() * (nTotalDivisions  + 1 )) > (h - y)) {
			// A user scale cannot be coarsened by the loop below, so a grid that does not fit
			// shows message 367 and ends the drawing.
			odPdf.pdfDrawTextCell(
				RM.getString(R_output.ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED),
				r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
				new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
			//End of saving for the Graph
			odPdf.pdfRestoreState();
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
			odPdf.pdfDrawTextCell(
				null, //no text
				new Rectangle( x + iBevelWidth, Top - iBevelHeight, w, h-y),
				cChartBkColor, //inside color
				cChartBkColor, //border color
				cChartBkColor,
				ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);
		}

		if (cChartBkColor != null) {
			//Sets the current colors to a darker shade of the chart background
			odPdf.pdfSetStrokeColor(cChartBkColor .darker());
			odPdf.pdfSetFillColor(cChartBkColor .darker());
		} else {
			odPdf.pdfSetStrokeColor(Color.white.darker());
			odPdf.pdfSetFillColor(Color.white.darker());
		}
		//"fill" the edges (indeed, the edges are polygons)
		odPdf.pdfFillPolygon(xV, yV, 4);
		odPdf.pdfFillPolygon(xH, yH, 4);

		//Take care of Outline color
		//Sets current color to color of the Outline for the chart
		odPdf.pdfSetStrokeColor(cOutline);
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
				odPdf.pdfSetLinePattern(3);
				odPdf.pdfEndPath();
				odPdf.pdfSetStrokeColor(cGridColor);
				// Every grid, tick and axis line is shifted 3 pixels up. Changing the offset in
				// one place puts that line out of line with the others.
				odPdf.pdfDrawLine(x + iBevelWidth,
						  Top + i * ((h-y) / nTotalDivisions) - iBevelHeight -3,
						  x + w + iBevelWidth,
						  Top + i * ((h-y) / nTotalDivisions) - iBevelHeight -3 );
				odPdf.pdfCloseAndStroke();
				odPdf.pdfDrawLine(x + iBevelWidth,
						  Top + i * ((h-y) / nTotalDivisions) - iBevelHeight - 3,
						  x ,
						  Top + i * ((h-y) / nTotalDivisions) - 3);
				odPdf.pdfCloseAndStroke();
			}
			//find the y-location of the X-axis
			if (dTEMP <= 0 && foundAxis == false) {
				foundAxis = true;
				if (dTEMP == 0) {
					//it crosses the X-axis
					XAxis = Top + i * ((h-y) / nTotalDivisions);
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
			odPdf.pdfDrawTextCell(sTEMP,
					rRuler,
					chartInfo.getRulerFont().GetForeground(),
					chartInfo.getRulerFont().GetBackground(),
					chartInfo.getRulerFont().GetForeground(),
					ACJConstants.L_NONE,
					chartInfo.getRulerFont().GetUnderline(),
					chartInfo.getRulerFont().GetStrikeout(),
					false,
					ACJConstants.HORIZONTALCENTER,
					chartInfo.getRulerFont()
				);

			//Sets current color to color of the Outline for the chart
			odPdf.pdfSetStrokeColor(cOutline);

			//Draw division lines at interval Tickinterval
			//Draw left line to chart - 3 pixels leftwards
			odPdf.pdfDrawLine(x - 3,
					  Top + i * ((h-y) / nTotalDivisions) - 3,
					  x,
					  Top + i * ((h-y) / nTotalDivisions) - 3
			);
			odPdf.pdfCloseAndStroke();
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
		odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();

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
			odPdf.pdfSetFillColor(cChartBkColor .darker());
			odPdf.pdfSetStrokeColor(cChartBkColor .darker());
			odPdf.pdfFillPolygon(xXA, yXA, 4);
		} else {
			odPdf.pdfSetFillColor(Color.white.darker());
			odPdf.pdfSetStrokeColor(Color.white.darker());
			odPdf.pdfFillPolygon(xXA, yXA, 4);
		}
		//"draw" the edges of edges
		odPdf.pdfSetStrokeColor(cOutline);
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
					odPdf.pdfSetLinePattern(3);
					odPdf.pdfEndPath();
					odPdf.pdfSetStrokeColor(java.awt.Color.lightGray);
					//Draw top horizontal line from axis to far back wall
					odPdf.pdfDrawLine(x + i * iWidthOfBar + iBevelWidth,
							  Top - iBevelHeight - 3,
							  x + i * iWidthOfBar + iBevelWidth,
							  XAxis - iBevelHeight - 3);
					odPdf.pdfCloseAndStroke();
					//Draw right vertical line from axis to front wall
					odPdf.pdfDrawLine(x + i * iWidthOfBar + iBevelWidth,
							  XAxis - iBevelHeight - 3,
							  x + i * iWidthOfBar,
							  XAxis - 3);
					odPdf.pdfCloseAndStroke();

					// When the axis is the bottom edge, the floor lines would coincide with it, so
					// they are not repeated.
					if (XAxis != Top + (h-y) ) { //Don't do X Axis
						//Draw right vertical line from axis to bottom wall
						odPdf.pdfDrawLine(x + i * iWidthOfBar + iBevelWidth,
								  XAxis - 3,
								  x + i * iWidthOfBar + iBevelWidth,
								  Top + h - y - 1 - iBevelHeight - 3);
						odPdf.pdfCloseAndStroke();
						//Draw right vertical line from far back wall to front wall at the bottom
						odPdf.pdfDrawLine(x + i * iWidthOfBar + iBevelWidth,
								  Top + (h-y) - iBevelHeight - 3,
								  x + i * iWidthOfBar,
								  Top + h - y - 3);
						odPdf.pdfCloseAndStroke();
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

		odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();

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
						drawBar(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);
						//Sets color to darker shade of series color to give 3-D affect
						odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
						odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
						drawBar(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);

						// A right-hand bevel face is drawn only when the bar is taller than the
						// bevel depth. Shorter bars get a triangle from the bar end to the axis.
						if (iBevelHeight < -iValue) {
							// ---------------------------------------------
							// Bar will have Bevel-effect on its right
							// ---------------------------------------------
							//Sets color to darker shade of series color to give 3-D affect
							odPdf.pdfSetFillColor(cSeriesColor[j].darker());
							odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());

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
							odPdf.pdfSetStrokeColor(cOutline);

							//Draw top right corner of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.pdfCloseAndStroke();

							//Draw front edge of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.pdfCloseAndStroke();

							//Draw backbottom corner of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach + iBevelWidth,
									  XAxis - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.pdfCloseAndStroke();
						} else {

							// ---------------------------------------------
							// Bar will go on forever and have no right Bevel-effect
							// ---------------------------------------------

							//Sets color to darker shade of series color to give 3-D affect
							odPdf.pdfSetFillColor(cSeriesColor[j].darker());
							odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());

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
							odPdf.pdfSetStrokeColor(cOutline);

							//Draw top right corner of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  XAxis - 3);
							odPdf.pdfCloseAndStroke();

							//Draw front vertical line of Bar from far wall to bottom
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.pdfCloseAndStroke();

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
						drawBar(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);

						//Sets color to darker shade of series color to give 3-D affect
						odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
						odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
						drawBar(p.x, p.y ,iWidthOfEach, iValue,cSeriesColor[j]);

						if (iBevelHeight < -iValue) {

							// ---------------------------------------------
							// Bar will have Bevel-effect on its right
							// ---------------------------------------------
							//Sets color to darker shade of series color to give 3-D affect
							odPdf.pdfSetFillColor(cSeriesColor[j].darker());
							odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());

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
							odPdf.pdfSetStrokeColor(cOutline);
							//Draw top right corner of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.pdfCloseAndStroke();
							//Draw front edge of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y -3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.pdfCloseAndStroke();
							//Draw backbottom corner of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach + iBevelWidth,
									  Top - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  p.y - iBevelHeight - 3);
							odPdf.pdfCloseAndStroke();

						} else {
							// ---------------------------------------------
							// Bar will go on forever and have no right Bevel-effect
							// ---------------------------------------------
							//Sets color to darker shade of series color to give 3-D affect
							odPdf.pdfSetFillColor(cSeriesColor[j].darker());
							odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());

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
							odPdf.pdfSetStrokeColor(cOutline);
							//Draw top right corner of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach + iBevelWidth,
									  Top - 3);
							odPdf.pdfCloseAndStroke();
							//Draw front edge of trapezoid
							odPdf.pdfDrawLine(p.x + iWidthOfEach,
									  p.y - 3,
									  p.x + iWidthOfEach,
									  p.y + iValue - 3);
							odPdf.pdfCloseAndStroke();
						} // endif bevel
					} // endif iValue <= 0
				} // endfor each item
			}
		} // endfor each series

		//Sets current color to the Outline.
		odPdf.pdfSetStrokeColor(cOutline);
		//Draw X-Axis over bars
		odPdf.pdfDrawLine(x, XAxis - 3, x + w, XAxis - 3);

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
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfDrawLine(x + i * iWidthOfBar, XAxis - 3,
			x + i * iWidthOfBar, XAxis );
			odPdf.pdfCloseAndStroke();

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
				odPdf.pdfDrawTextCell( sXLabel[i], rRuler,
					chartInfo.getRulerFont().GetForeground(), //text color
					chartInfo.getRulerFont().GetBackground(),//
					chartInfo.getRulerFont().GetForeground(),//
					0,
					chartInfo.getRulerFont().GetUnderline(),
					chartInfo.getRulerFont().GetStrikeout(),
					false,
					ACJConstants.HORIZONTALCENTER,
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

						odPdf.pdfDrawTextCell(sTEMP,
							rValue,
							chartInfo.getValueFont().GetForeground(),
							chartInfo.getValueFont().GetBackground(),
							chartInfo.getValueFont().GetForeground(),
							ACJConstants.L_NONE,
							chartInfo.getValueFont().GetUnderline(),
							chartInfo.getValueFont().GetStrikeout(),
							false,
							ACJConstants.CENTER,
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

						odPdf.pdfDrawTextCell(sTEMP,
							rValue,
							chartInfo.getValueFont().GetForeground(),
							chartInfo.getValueFont().GetBackground(),
							chartInfo.getValueFont().GetForeground(),
							ACJConstants.L_NONE,
							chartInfo.getValueFont().GetUnderline(),
							chartInfo.getValueFont().GetStrikeout(),
							false,
							ACJConstants.CENTER,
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
						odPdf.pdfDrawTextCell(sTEMP,
							rValue,
							chartInfo.getValueFont().GetForeground(),
							chartInfo.getValueFont().GetBackground(),
							chartInfo.getValueFont().GetForeground(),
							ACJConstants.L_NONE,
							chartInfo.getValueFont().GetUnderline(),
							chartInfo.getValueFont().GetStrikeout(),
							false,
							ACJConstants.CENTER,
							chartInfo.getValueFont() );
					}
				}
			}
		}
		//Draws Chart Title
		if (bTitle) {
			Rectangle rTitle = new Rectangle(0,0,0,0);
			centreTitle(sTitle, fTitle, rTitle, r, x , w );
			odPdf.pdfDrawTextCell(sTitle,
				rTitle,
				chartInfo.getTitleFont().GetForeground(),
				chartInfo.getTitleFont().GetBackground(),
				chartInfo.getTitleFont().GetForeground(),
				ACJConstants.L_NONE,
				chartInfo.getTitleFont().GetUnderline(),
				chartInfo.getTitleFont().GetStrikeout(),
				false,
				ACJConstants.HORIZONTALCENTER,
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
			odPdf.pdfDrawTextCell(sXCaption,
				rCaption,
				chartInfo.getCaptionFont().GetForeground(),
				chartInfo.getCaptionFont().GetBackground(),
				chartInfo.getCaptionFont().GetForeground(),
				ACJConstants.L_NONE,
				chartInfo.getCaptionFont().GetUnderline(),
				chartInfo.getCaptionFont().GetStrikeout(),
				false,
				ACJConstants.HORIZONTALCENTER,
				chartInfo.getCaptionFont() );

			//Draw y-Caption as well
			rCaption = new Rectangle(r.x + 1,
				Top + (((h-y) / 2) - (fCaption.stringWidth(sYCaption) / 2)),
				fCaption.getHeight() + 3,
				fCaption.stringWidth(sYCaption )
			);
			odPdf.pdfPlaceVerticalText(sYCaption, rCaption, chartInfo.getCaptionFont());
		}

		// Without a legend, the pdfSaveState at the start is closed here. The legend path opens a second
		// pdfSaveState and closes both at the end, so calls stay paired on every path.
		if (!bShowLegend) {
			odPdf.pdfRestoreState();
			return;
		}
		//draw the legend
		// ************************************************************

		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white );
		// The legend sits right of the plot and bevel and is right - 15 wide. Its height is 10
		// plus one legend line per series.
		odPdf.pdfDrawRect(x + w + iBevelWidth + 2,
				  Top,
				  right - 15,
				  10 + (nOfSeries * fLegend.getHeight() ));

		odPdf.pdfCloseFillAndStroke();
		odPdf.pdfDrawRect(x + w + iBevelWidth + 2,
				  Top,
				  right - 15 - 1,
				  10 + (nOfSeries * fLegend.getHeight() ));

		odPdf.pdfClip();

		odPdf.pdfEndPath();
		for (j = 0; j < nOfSeries; j++) {

			// The color swatch is 20 wide and half a line high, and the series name starts 30
			// pixels in.
			odPdf.pdfDrawTextCell(null,
				new Rectangle(
					x + w + iBevelWidth + 7,
					Top + ((j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2 ),
					20,
					fLegend.getHeight() / 2
				),
				cSeriesColor[j], //inside color
				cSeriesColor[j], //border color
				cOutline,
				ACJConstants.L_SINGLE,
				ACJConstants.U_NONE,
				false,
				false,
				ACJConstants.CENTER,
				null );

			//Using cSeriesColor[j] for legend box color data
			//write the text versions

			odPdf.pdfDrawTextCell(sSeries[j],
				new Rectangle (
					x + w + iBevelWidth + 30,
					Top + ((j + 1) * (fLegend.getHeight()))- (fLegend.getHeight() - fLegend.getDescent()) + 3, //reduce so that bottom of text equals corner
					Math.round(fLegend.stringWidth(sSeries[j].trim())),
					fLegend.getHeight()
				),
				chartInfo.getLegendFont().GetForeground(),
				chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
				chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
				ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont() );
		}

		//End of saving for the Legend
		odPdf.pdfRestoreState();

		//restore Global oXY saved at the start

		odPdf.pdfRestoreState();
	}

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
	    
	    odPdf.pdfSaveState();
	    odPdf.pdfSetStrokeColor(cOutline);

	    if (cBkColor != null) // has background
	    {
	        odPdf.pdfSetFillColor(cBkColor);
	        odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
	        odPdf.pdfClip();

	        if (sAddOutline)
	            odPdf.pdfCloseFillAndStroke();
	        else
	            odPdf.pdfFillWithoutOutline();
	    }
	    else
	    {
	        if (sAddOutline)
	            odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);

	        odPdf.pdfCloseAndStroke();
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
	            MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
	            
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
	        odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
	        		new FontExt(Globals.getDefaultFont()));

	        // end the above capability
	        odPdf.pdfRestoreState();
	        return;
	    }
	    else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue) // Min scale value > Max value data
	    {
	        odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED), new Double(dMaxValue)), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
	        		chartInfo.getTitleFont());

	        // end the above capability
	        odPdf.pdfRestoreState();
	        return;
	    }
	    else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue) // Max scale value <= Min value data
	    {
	        odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED), new Double(dMIN)), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
	        		chartInfo.getTitleFont());

	        // end the above capability
	        odPdf.pdfRestoreState();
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
	        odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
	        		new FontExt(Globals.getDefaultFont()));

	        // end the above capability
	        odPdf.pdfRestoreState();
	        return;
	    }

	    // The longest ruler label is measured as the bound of larger magnitude with a minus sign.
	    // For example, bounds 5000 and -1000 give "-5000". The check stops when item labels of
	    // that width cannot all fit in the plot height.
	    if ((fRuler.stringWidth(sTEMP) * nOfItems) > (h - y))
	    {
	        odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
	        		new FontExt(Globals.getDefaultFont()));

	        // end the above capability
	        odPdf.pdfRestoreState();
	        return;
	    }

	    // Check if the number of divisions is too large for the height of area specified when labeling the y-axis
	    // and the axis scaling value is user defined and cannot be changed to fit the rendering area
	    if (bUserDefinedScaleValue && (fRuler.getHeight() * (nTotalDivisions + 1)) > (h - y))
	    {
	        odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_INSUFFICIENT_WIDTH_SCALE_SPECIFIED), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
	        		new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));

	        // end the above capability
	        odPdf.pdfRestoreState();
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
	    iDivSize = w / nTotalDivisions;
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
			odPdf.pdfDrawTextCell(null, new Rectangle(x + iBevelWidth, Top - iBevelHeight, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);
	    }

	    if (cChartBkColor != null)
		{
			odPdf.pdfSetStrokeColor(cChartBkColor.darker());
			odPdf.pdfSetFillColor(cChartBkColor.darker());

			odPdf.pdfFillPolygon(xV, yV, 4);
			odPdf.pdfFillPolygon(xH, yH, 4);
		}
		else
		{
			odPdf.pdfSetStrokeColor(Color.white.darker());
			odPdf.pdfSetFillColor(Color.white.darker());

			odPdf.pdfFillPolygon(xV, yV, 4);
			odPdf.pdfFillPolygon(xH, yH, 4);
		}

		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawPolygon(xV, yV, 4);
		odPdf.pdfDrawPolygon(xH, yH, 4);
        
	    double dTEMP = dMIN;
	    // There are nTotalDivisions + 1 ticks, so both ends of the range are labelled.
	    for (i = 0; i < nTotalDivisions + 1; i++)
	    {
	        sTEMP = dfRuler.format(dTEMP);
	        if (bXGridLines)
	        {
	            odPdf.pdfSetLinePattern(3);
	            odPdf.pdfEndPath();

	            odPdf.pdfSetStrokeColor(cGridColor);
	            odPdf.pdfDrawLine(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight, x + i * (w / nTotalDivisions) + iBevelWidth, Top - iBevelHeight);
	            odPdf.pdfCloseAndStroke();

	            odPdf.pdfDrawLine(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight - 3, x + i * (w / nTotalDivisions), Top + (h - y) - 3);
	            odPdf.pdfCloseAndStroke();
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
				odPdf.pdfDrawTextCell(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(),
							 chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE,
							 chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false,
							 ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
			}
			else
			{
	            odPdf.pdfSetLinePattern(0);
			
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


			odPdf.pdfSetStrokeColor(cOutline);
	        odPdf.pdfDrawLine(x + i * iDivSize, Top + (h - y) - 3, x + i * iDivSize, Top + (h - y));
	        odPdf.pdfCloseAndStroke();

	        // The first tick at or above zero fixes YAxis, the zero line. If that tick is above
	        // zero, interpolate back from the previous tick. For example, tick 250 with step 1000:
	        // the previous tick is -750, so zero lies 0.75 of a division past it.
	        if (dTEMP >= 0 && !foundAxis)
	        {
	            foundAxis = true;
	            if (dTEMP == 0)
	                YAxis = x + i * (w / nTotalDivisions);
	            else
	                YAxis = x + (int) (((i - 1) * (w / nTotalDivisions)) + (Math.abs(dTEMP - XScale) / XScale) * (w / nTotalDivisions));
	        }

	        dTEMP = dTEMP + XScale;
	    }

	    if (!foundAxis)
	        dMIN = dTEMP - XScale;

	    //draw box for the y-axis
		odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();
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
			odPdf.pdfSetFillColor(cChartBkColor.darker());
			odPdf.pdfSetStrokeColor(cChartBkColor.darker());
			odPdf.pdfFillPolygon(xBY, yBY, 4);
		}
		else
		{
			odPdf.pdfSetFillColor(Color.white.darker());
			odPdf.pdfSetStrokeColor(Color.white.darker());
			odPdf.pdfFillPolygon(xBY, yBY, 4);
		}

		odPdf.pdfSetStrokeColor(cOutline);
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
					odPdf.pdfSetLinePattern(3);
	                odPdf.pdfEndPath();

					odPdf.pdfSetStrokeColor(Color.lightGray);
					odPdf.pdfDrawLine(YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x + w + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight);
					odPdf.pdfCloseAndStroke();

					odPdf.pdfDrawLine(YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, YAxis, Top + i*iWidthOfBar);
					odPdf.pdfCloseAndStroke();

	                if (YAxis != x)
	                {
						odPdf.pdfDrawLine(YAxis, Top + i*iWidthOfBar - iBevelHeight, x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight);
						odPdf.pdfCloseAndStroke();

						odPdf.pdfDrawLine(x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x, Top + i*iWidthOfBar);
						odPdf.pdfCloseAndStroke();
	                }
	            }
	        }
	    }

	    YAxis = iOldYAxis;
	    odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();

	    if (bTitle)
	    {
			Rectangle rTitle = new Rectangle (0, 0, 0, 0);
			centreTitle(sTitle, fTitle, rTitle, r, x, w);

			odPdf.pdfDrawTextCell(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(),
						 chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE,
						 chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false,
						 ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());
	    }

	    if (bCaptions)
	    {
			int w1 = fCaption.stringWidth(sYCaption) + 5;
			x1 = x + (w - w1) / 2;

			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());
			
			odPdf.pdfDrawTextCell(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), 
						 chartInfo.getCaptionFont().GetForeground(), ACJConstants.L_NONE,
						 chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false,
						 ACJConstants.HORIZONTALCENTER, chartInfo.getCaptionFont());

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

	                    drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
	                   	int xBTop[] = { p.x, p.x + iBevelWidth, p.x + iValue + iBevelWidth, p.x + iValue };
	                   	int yBTop[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
	                	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);
	                	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
	               		int xBSide[] = { p.x + iValue + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + 1 };
	               		int yBSide[] = { p.y - 1, p.y - iBevelHeight, p.y + iWidthOfEach - iBevelHeight, p.y + iWidthOfEach - 1 };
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
		                    	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
		                    	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
		                   		int xBNSide[] = { p.x, p.x + iBevelWidth, YAxis + tWidth, YAxis };
			               		int yBNSide[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 4);
								odPdf.pdfSetStrokeColor(cOutline);

			               		odPdf.pdfDrawLine(p.x,  p.y - 3, p.x + iBevelWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();

			               		odPdf.pdfDrawLine(p.x + iBevelWidth, p.y -iBevelHeight - 3, YAxis + tWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();
							}
	                        else
	                        {
				            	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
				            	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, YAxis + tWidth, YAxis, YAxis };
				           		int yBNSide[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, Top, p.y };
				           		odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.pdfSetStrokeColor(cOutline);
				           		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 5);
							}
                    	}
	                    else
	                    {
		                    if ((p.y - Top) >= iBevelHeight)
	                        {
			                	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
			                	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
			               		int xBNSide[] = { YAxis, p.x, YAxis };
			               		// The triangle's height is |iValue| * cot(30°), about 1.732 times
			               		// the bar length.
			               		int yBNSide[] = { p.y, p.y, p.y - (int) (Math.abs(iValue) * (1 / Math.tan(degreesToRadians(30)))) };
			                	odPdf.pdfFillPolygon(xBNSide, yBNSide, 3);
								odPdf.pdfSetStrokeColor(cOutline);
			               		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 3);
	                        }
		                    else if (tWidth <= iBevelWidth)
		                    {
				            	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
				            	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, YAxis + tWidth, YAxis, YAxis };
				           		int yBNSide[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, Top, p.y };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.pdfSetStrokeColor(cOutline);

			               		odPdf.pdfDrawLine(p.x,  p.y - 3, p.x + iBevelWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();

			               		odPdf.pdfDrawLine(p.x + iBevelWidth, p.y -iBevelHeight - 3, YAxis + tWidth, p.y - iBevelHeight - 3);
    	        				odPdf.pdfCloseAndStroke();
		                    }
	                    }
	
	                   	// The bar is drawn from its left end with a positive width, whatever the
	                   	// sign of the value.
	                   	drawBar(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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

	                    drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j]);
	                   	int xBTop[] = { p.x, p.x + iBevelWidth, p.x + iValue + iBevelWidth, p.x + iValue };
	                   	int yBTop[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
	                	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
						odPdf.pdfFillPolygon(xBTop, yBTop, 4);
						
	                	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
	               		int xBSide[] = { p.x + iValue + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + iBevelWidth + 1, p.x + iValue + 1 };
	               		int yBSide[] = { p.y - 1, p.y - iBevelHeight, p.y + iWidthOfEach - iBevelHeight, p.y + iWidthOfEach - 1 };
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
		                    	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
		                    	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
		                   		int xBNSide[] = { p.x, p.x + iBevelWidth, x + w + tWidth, x + w };
			               		int yBNSide[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 4);
								odPdf.pdfSetStrokeColor(cOutline);

			               		odPdf.pdfDrawLine(p.x,  p.y - 3, p.x + iBevelWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();

			               		odPdf.pdfDrawLine(p.x + iBevelWidth, p.y -iBevelHeight - 3, x + w + tWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();
							}
	                        else
	                        {
				            	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
				            	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, x + w + tWidth, x + w, x + w };
				           		int yBNSide[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, Top, p.y };
				           		odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.pdfSetStrokeColor(cOutline);
				           		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 5);
							}
                    	}
	                    else
	                    {
		                    if ((p.y - Top) >= iBevelHeight)
	                        {
			                	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
			                	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
			               		int xBNSide[] = { x + w, p.x, x + w };
			               		int yBNSide[] = { p.y, p.y, p.y - (int) (Math.abs(iValue) * (1 / Math.tan(degreesToRadians(30)))) };
								odPdf.pdfFillPolygon(xBNSide, yBNSide, 3);
								odPdf.pdfSetStrokeColor(cOutline);
			               		odPdf.pdfDrawPolygon(xBNSide, yBNSide, 3);
	                        }
		                    else if (tWidth <= iBevelWidth)
		                    {
				            	odPdf.pdfSetFillColor(cSeriesColor[j].darker());
				            	odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
				           		int xBNSide[] = { p.x, p.x + iBevelWidth, x + w + tWidth, x + w, x + w };
				           		int yBNSide[] = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, Top, p.y };
 								odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
								odPdf.pdfSetStrokeColor(cOutline);
								
			               		odPdf.pdfDrawLine(p.x,  p.y - 3, p.x + iBevelWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();

			               		odPdf.pdfDrawLine(p.x + iBevelWidth, p.y -iBevelHeight - 3, x + w + tWidth, p.y - iBevelHeight - 3);
	            				odPdf.pdfCloseAndStroke();
		                    }
	                    }

	                   	drawBar(p.x, p.y, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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
			odPdf.pdfSetStrokeColor(cOutline);
       		odPdf.pdfDrawLine(YAxis, Top + i * iWidthOfBar, YAxis - 3, Top + i * iWidthOfBar);
  			odPdf.pdfCloseAndStroke();

		    if (bHorzText)
		    {
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5,
		            							 (Top) + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 2 - fRuler.getHeight() / 2,
		            							 sizeOfLabel, fRuler.getHeight());

				odPdf.pdfDrawTextCell(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(),
							 chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE,
							 chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false,
							 ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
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
	                	odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
	                	 		     chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE,
					 				 chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER,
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
	                	odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
	                	 		     chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE,
					 				 chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, 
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
	                	odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
	                	 		     chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE,
					 				 chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, 
									 chartInfo.getValueFont());
					}
	            }
	        }
	    }

	    // Check if the caption for the series has to be included
	    if (!bShowLegend)
	    {
			odPdf.pdfRestoreState();
	        return;
	    }

		odPdf.pdfSaveState();
	    odPdf.pdfSetStrokeColor(cOutline);

		// The legend background falls back to white when the legend font has none.
		odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The legend box sits just right of the plot and its bevel. Its width is right - 18, and
		// the second rectangle is drawn one point narrower.
		odPdf.pdfDrawRect(x + w + iBevelWidth + 2, Top, right - 18, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.pdfCloseFillAndStroke();

		odPdf.pdfDrawRect(x + w + iBevelWidth + 2, Top, right - 18 - 1, 10 + (nOfSeries * fLegend.getHeight()));
		odPdf.pdfClip();

		odPdf.pdfEndPath();
	  	for (j = 0; j < nOfSeries; j ++)
	   	{
   			// The colour swatch is 20 wide and half a legend line high, one per series row.
   			odPdf.pdfDrawTextCell(null, new Rectangle(x + w + iBevelWidth + 7, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2, 20, fLegend.getHeight() / 2), cSeriesColor[j], cSeriesColor[j], cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null);

   			odPdf.pdfDrawTextCell(sSeries[j], new Rectangle(x + w + iBevelWidth + 30, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()),
						 		 		  chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, 
						 		 		  (chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white), 
						 		 		  ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());
		}

	    // End the background rectangle containing series value and color
		odPdf.pdfRestoreState();

		// Show the zero point by drawning a little line
		odPdf.pdfSetStrokeColor(cOutline);
		// Draw the zero line over the bars, using the restored YAxis.
		odPdf.pdfDrawLine(YAxis, Top + (h - y), YAxis, Top);
		odPdf.pdfCloseAndStroke();

	    // End the background rectangle
	    odPdf.pdfRestoreState();
	    return;
	}


//----------------------------------------------------------------------------

    public void D2drawVertStackedHistogram ( Rectangle r )  throws Exception
    {




		// Draws a stacked vertical bar chart into r. With no items only the no-data message is
		// drawn, since later steps read the first value of AllData.
		if ( nOfItems <= 0 )
		{
			showNoDataMsg ( r );
			return;
		}

		boolean bUserDefinedMinValue = ! Double.isNaN( dUserDefMinValue );
		boolean bUserDefinedMaxValue = ! Double.isNaN( dUserDefMaxValue );
		boolean bUserDefinedScaleValue = ! Double.isNaN ( dUserDefScale );

		boolean bXAxisDrawnAtTop = false;
		boolean bXAxisDrawnAtBottom = false;
		boolean bXAxisDrawnInMiddle = false;


            odPdf.pdfSaveState();
			odPdf.pdfSetStrokeColor( cOutline );
			if ( cBkColor != null )
			{
				odPdf.pdfSetFillColor( cBkColor );
            	odPdf.pdfDrawRect( r.x, r.y, r.width, r.height );
               odPdf.pdfClip();
               if (sAddOutline) {
               	odPdf.pdfCloseFillAndStroke();
            	}
            	else {
            		odPdf.pdfFillWithoutOutline();
               }
			}
			else
			{




	        	if (sAddOutline) {
	            	odPdf.pdfDrawRect( r.x, r.y, r.width, r.height );
	        	}
	       		odPdf.pdfCloseAndStroke();
			}
		boolean foundAxis = false;
		int XAxis = 0;

		double YScale = 0.0;
		int y, h, x = 0, right, w, iWidthOfBar, iOldXAxis;

		// Top is the upper plot edge: title height plus 5, or 5 without a title.
		int Top  = r.y + (bTitle ? fTitle.getHeight() + 5 : 5);

		if (bShowLegend)
		{
			// The legend column is 75% of the widest series name plus 45 points. Example: a
			// 100-point name gives 120. sSeries must hold at least nOfSeries names.
			x = fLegend.stringWidth(sSeries[0]);;
			for (int j = 0; j<nOfSeries; j++)
			{
				int w1 = fLegend.stringWidth(sSeries[j]);
				if ( w1 > x )
					x = w1;
			}
			right = (int)Math.round(x*0.75);
			right += 45;
		}
		else
		{
			right = 25;
		}
		w = r.width - right;
		// Determine MAX and MIN y values
		double dEXTRACT[] = new double [ nOfItems ];
	   double dMaxValue = ((double []) AllData.elementAt(0))[0];
	   double dMinValue = ((double []) AllData.elementAt(0))[0];

		// Each item's positive values are summed upward and its zero or negative values downward,
		// giving the stacked extents. Example: values 3, -2, 5 give dUp 8 and dDown -2. dDown
		// never exceeds 0 and dUp is never below 0, so afterwards dMinValue <= 0 <= dMaxValue, and
		// dMinValue >= 0 means no negative stack.
		for (int i=0; i<nOfItems;i++)
		{
			double dUp = 0;
			double dDown = 0;

			for (int j=0; j<nOfSeries; j++)
			{
				dEXTRACT = ((double []) AllData.elementAt(j));
				// Every series must hold exactly nOfItems values. Otherwise the message from
				// resource 148 gets the expected count, the 1-based series number and the actual
				// length.
				if ( dEXTRACT.length != nOfItems )
				{
				    MessageFormat mf = new MessageFormat ( RM.getString ( R_output.EX_MSG_INCONSISTENT_DATA ) );
				    throw new RuntimeException ( mf.format ( new Object []
				     { new Integer ( nOfItems ),
				       new Integer ( j + 1 ),
				       new Integer ( dEXTRACT.length ) } ) );
				}
				if ( dEXTRACT[i] > 0 )
					dUp += dEXTRACT[i];
				else
					dDown += dEXTRACT[i];
			}

			if ( dMaxValue < dUp)
			{
				dMaxValue = dUp;
			}
			if ( dMinValue > dDown )
			{
				dMinValue = dDown;
			}

		}

	// Check to see if the Minimum is zero or greater
	    if ( dMinValue >= 0 )
			y = fRuler.getHeight() + fCaption.getHeight();
	    else
			y = fCaption.getHeight();


	    // y is the bottom margin. With no negative stack the x labels sit below the plot, so a
	    // ruler row plus the caption is reserved; otherwise only the caption. The plot spans Top
	    // to Top + (h - y).
	    h = r.height - (bTitle ? fTitle.getHeight()+5:5) - 3;






		if ( bUserDefinedScaleValue  )
			YScale = dUserDefScale;
		else
		{
            int iTEMP;
            // YScale is the power of ten of the larger magnitude, truncated toward zero. Example:
            // 3700 gives log10 3.57, so 1000; 0.5 gives -0.3, truncated to 0, so 1.
            if ( dMaxValue > -dMinValue )
      			iTEMP = ( int ) ( Math.log ( dMaxValue ) / Math.log ( 10 ) );
   			else
      			iTEMP = ( int ) ( Math.log (-dMinValue) / Math.log ( 10 ) );
			YScale = java.lang.Math.pow(10, iTEMP);
		}

	// the MAX (step) value is rounded up over the MAX data point

		double dMAX = 0.0d;
		if ( bUserDefinedMaxValue )
		{
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}
		else
		{
	    	// Round down to a multiple of YScale and add one step, so the top tick lies above the
	    	// largest stack. Example: 3700 with step 1000 gives 4000; exactly 4000 gives 5000.
	    	dMAX =  ( int ) ( dMaxValue / YScale ) * YScale + YScale;
		}
		if  ( dMAX < 0 && !( bUserDefinedMaxValue ) )
	  		dMAX = 0;

		if ( bUserDefinedMinValue )
			dMinValue	= dUserDefMinValue;
		double dMIN = dMinValue;

		// Three cases draw a message in place of the chart: user minimum and maximum leave an
		// empty range, a user minimum is at or above the data maximum, or a user maximum is at or
		// below the minimum.
		if ( dMAX <= dMIN  && bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell( RM.getString ( R_output.ERR_MSG_MAX_LESS_THAN_MIN ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont() ) );
		   	odPdf.pdfRestoreState();
		   	return;
		}

		if ( dMaxValue <= dMIN  && bUserDefinedMinValue && ! bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell( MessageFormat.format ( RM.getString ( R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED ), new Double ( dMaxValue ) ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont() );
		   	odPdf.pdfRestoreState();
		   	return;
		}

		if ( dMAX <= dMIN  && ! bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell( MessageFormat.format ( RM.getString ( R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED ), new Double ( dMIN ) ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont() );
		   	odPdf.pdfRestoreState();
		   	return;
		}

	    // Step down from dMAX so the bottom tick is a grid value at or below the minimum. Example:
	    // dMAX 4000, minimum -1200, step 1000 stops at -2000, giving 6 divisions.
	    double dTempValue = dMAX;
	   	while ( !( dTempValue <= dMIN ) )
		{
	    	dTempValue -= YScale;
		}

		dMIN = dTempValue;
		if ( dMIN > 0 && ! bUserDefinedMinValue )
	    	dMIN = 0;

	    int nTotalDivisions = ( int ) ( ( dMAX - dMIN ) / YScale );


    	String sTEMP  = null;
		// The ruler column is sized for the widest label, the extreme with the larger magnitude,
		// formatted as a negative number. x then sits 10 points to its right.
		if ( dMAX > -dMIN )
			sTEMP = dfRuler.format( -dMAX );
		else
			sTEMP = dfRuler.format ( dMIN );
		x = fRuler.stringWidth ( sTEMP ) + r.x + 10;

		w = r.width - right - ( x - r.x );




		// The vertical Y caption takes a column one caption height wide left of the plot.
		x += bCaptions ? fCaption.getHeight() : 0;
		w -= bCaptions ? fCaption.getHeight() : 0;

		if ( h < 0 )
		  h = 0;
		if ( y < 0 )
		  y = 0;

		// show a message instead of the chart when the rulers do not fit
		if ( fRuler.getHeight() > ( h - y ) )
		{
			odPdf.pdfDrawTextCell( RM.getString ( R_output.MSG_INSUFFICIENT_HEIGHT_DESC ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont() ) );
		   	odPdf.pdfRestoreState();
		   	return;
		}

	    // Each item slot must fit one ruler label of that width.
	    if ( fRuler.stringWidth ( sTEMP ) * nOfItems > w )
		{
			odPdf.pdfDrawTextCell( RM.getString ( R_output.MSG_INSUFFICIENT_WIDTH_DESC ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont() ) );
		   	odPdf.pdfRestoreState();
		   	return;
		}

	    // A user-set scale is never widened by the loop below, so a ruler that cannot fit ends
	    // here with a message.
	    if ( bUserDefinedScaleValue && fRuler.getHeight() * ( nTotalDivisions + 1 ) > ( h - y ) )
		{
			odPdf.pdfDrawTextCell( RM.getString ( R_output.ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED ), r, java.awt.Color.black, java.awt.Color.lightGray, java.awt.Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt ( new FontExt ( new FontExt( Globals.getDefaultFont() ) ) ));
		   	odPdf.pdfRestoreState();
		   	return;
		}

		// widen the scale until all ruler labels fit
		while ( ( fRuler.getHeight() * ( nTotalDivisions + 1 ) > ( h - y ) ) )
		{
			if ( nTotalDivisions % 2 == 0 )
				YScale *= 2;
			else
				YScale *= 2.5;

			if ( bUserDefinedMaxValue )
			{
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			}
			else
			{
				dMAX = ( int ) ( dMaxValue / YScale ) * YScale + YScale;
			}
			if  ( dMAX < 0 && !( bUserDefinedMaxValue ) )
				dMAX = 0;

			dMIN = dMinValue;
			dTempValue = dMAX;
			while ( !( dTempValue <= dMIN ) )
			{
			   dTempValue -= YScale;
			}

			dMIN = dTempValue;
			if ( dMIN > 0 && ! bUserDefinedMinValue )
				dMIN = 0;

			nTotalDivisions = ( int ) ( ( dMAX - dMIN ) / YScale );

		}

        // No divisions result, for example, when every value is zero and no scale is set: log(0)
        // yields a step of 0. A fixed range of -3 to 3 in steps of 1 is used instead.
        if ( nTotalDivisions == 0 ) {
         nTotalDivisions = 6;
         dMAX = 3;
         dMIN = -3;
         	YScale = 1;
        }

    // adjust y so that the intervals fit
		while ( ( ( h - y ) % nTotalDivisions ) != 0 )
			y ++;

    // make the plot width a multiple of the number of items
		while ( w % ( nOfItems ) != 0 )
		{
			w --;
			x ++;
		}
		iWidthOfBar = ( w / nOfItems );

		odPdf.pdfSetFont( chartInfo.getRulerFont( ) );
		// chart background

		odPdf.pdfDrawTextCell( null, new Rectangle ( x, Top + 2, w, ( h - y ) ), cChartBkColor, cChartBkColor, cChartBkColor, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null );














		// draw y axis line
		odPdf.pdfSetStrokeColor( cOutline );

		odPdf.pdfDrawLine ( x, Top, x, Top + ( h - y ) );
		odPdf.pdfCloseAndStroke();

		// draw on the  y-axis labels
		double dTEMP = dMAX;
		for (int i = 0; i < nTotalDivisions + 1 ; i ++)
		{
			sTEMP = dfRuler.format ( dTEMP );
			if ( bYGridLines )
			{
                odPdf.pdfSetLinePattern(3); // DASHED
				odPdf.pdfEndPath();
				odPdf.pdfSetStrokeColor( cGridColor );
				odPdf.pdfDrawLine ( x+1, Top + ( i * ( h - y ) / nTotalDivisions) ,
				  x + w-1, Top + ( i * ( h - y ) / nTotalDivisions) );
				odPdf.pdfCloseAndStroke();
			}


			int x1 = x - fRuler.stringWidth(sTEMP) -10;
			int w1 = fRuler.stringWidth(sTEMP) + 10;
			Rectangle rRuler = new Rectangle ( x1-5, Top + i * ( ( h - y ) / nTotalDivisions ) - fRuler.getHeight() / 2, w1, fRuler.getHeight() );
			odPdf.pdfDrawTextCell( sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());

			// draw small lines
			odPdf.pdfSetLineStyle(ACJConstants.L_SINGLE);
			odPdf.pdfEndPath();
			odPdf.pdfSetStrokeColor( cOutline );
         odPdf.pdfDrawLine(x - 3, Top + ( i * ( h - y ) / nTotalDivisions ),x, Top + ( i * ( h - y ) / nTotalDivisions ) );
			odPdf.pdfCloseAndStroke();

			// The origin line (XAxis) is placed at the first tick at or below zero.

			if ( dTEMP <= 0 && ! foundAxis )
			{
				foundAxis = true;
				// A tick exactly at zero is the origin. Otherwise zero lies between the previous
				// tick and this one, (dTEMP + YScale) / YScale of a step below the previous tick.
				// Example: step 1000 at 30 points, previous tick 400, this tick -600: the fraction
				// is 0.4, so XAxis = Top + (i - 1) * 30 + 12.
				if (dTEMP == 0)
					XAxis = (Top + (i * ( (h - y) / nTotalDivisions )));
				else
					XAxis = (Top + (int) (((i-1) * ( (h - y) / nTotalDivisions )) + (( dTEMP + YScale)/YScale) * ((h - y ) / nTotalDivisions)));
			}
			dTEMP -= YScale;

		}
			// no tick at or below zero: dMIN becomes the last tick value
			if ( ! foundAxis )
				dMIN = dTEMP +YScale;

		odPdf.pdfSetLinePattern( 0 );
		odPdf.pdfEndPath();
		// The axis is drawn at the top edge when every tick is negative, at the bottom when all
		// are above zero, and at XAxis otherwise. The flag set here picks the bar branch below.
		if ( dMAX < 0 )
		{
			odPdf.pdfDrawLine( x, Top, x + w, Top );
			odPdf.pdfCloseAndStroke();
			bXAxisDrawnAtTop = true;

		}
		else if ( dMIN > 0 )
		{
			odPdf.pdfDrawLine( x, Top + h - y, x + w, Top + h - y );
			odPdf.pdfCloseAndStroke();
			bXAxisDrawnAtBottom = true;
		}
		else
		{
			odPdf.pdfDrawLine( x, XAxis, x + w, XAxis );
			odPdf.pdfCloseAndStroke();
			bXAxisDrawnInMiddle = true;
		}

		if ( bXGridLines )
		{
			for (int i = 0; i < nOfItems; i ++)
			{
				if ( i > 0 )
				{
					odPdf.pdfSetLinePattern(3); // DASHED
					odPdf.pdfEndPath();
					odPdf.pdfSetStrokeColor( java.awt.Color.lightGray );
					odPdf.pdfDrawLine(x + (i * iWidthOfBar), Top + 1, x + (i * iWidthOfBar) , Top + (h - y) - 1 );
					odPdf.pdfCloseAndStroke();
				}
			}
		}
		// draw on the data series
		odPdf.pdfSetLinePattern( 0 );
		odPdf.pdfEndPath();


		for (int i = 0; i < nOfItems; i ++)
		{


        	if ( bXAxisDrawnInMiddle )
        	{	int iLastUp = XAxis;
				int iLastDown = XAxis;
				int iTempLastUp = 0;
				int iTempLastDown = 0;

				boolean bBarCutFromBottom = false; // if bar is cut from bottom
				int iValue = 0;
				for (int j = 0; j < nOfSeries; j ++)
				{
					dTEMP = ( ( ( double [] ) AllData.elementAt ( j ) ) [ i ] );

                	// Scale a value to points: value / YScale times the points per step, truncated
                	// toward zero. Example: 2500 with step 1000 and 30 points per step gives 75. Y
                	// grows downward, so positive parts move iLastUp up from the axis and negative
                	// parts move iLastDown down. Each part is cut at the plot edges, and iValue
                	// shrinks by the cut.
                	iValue = ( int ) ( dTEMP / YScale * ( ( h - y) / nTotalDivisions ) );

					if ( iValue > 0)
					{
						iLastUp -= iValue;
						if ( (iLastUp < Top) )
						{
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;

						}
						else if ( iLastUp > Top + h - y )
						{
						// If top of bar is off bottom of graph, then bar is cut from bottom.
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;

							iLastUp = iTempLastUp;
							bBarCutFromBottom = true;
						}

						drawBar( x + (i * iWidthOfBar) + ( iWidthOfBar / 4), iLastUp + 2, iWidthOfBar / 2, iValue, cSeriesColor[ j ] );

                  	if ( bShowValues && iValue != 0 )
						{
							odPdf.pdfSetStrokeColor( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							int iLabelWidth = fRuler.stringWidth ( sTEMP );
							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( ( iWidthOfBar-iLabelWidth )/2 ) ,iLastUp +(( iValue - fValue.getHeight() )/2 ), iLabelWidth, fValue.getHeight() );
							odPdf.pdfDrawTextCell( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
						}
					}
					else
					{
						// Zero values also land here and draw a zero-height bar with no label.
						if (iLastDown < Top)
						{
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						}
						else if (iLastDown + Math.abs(iValue) > Top + h - y)
						{
							iValue = -(Top + h - y - iLastDown);
						}
						drawBar( x + (i * iWidthOfBar) + ( iWidthOfBar / 4) ,iLastDown+2 , iWidthOfBar / 2, -iValue, cSeriesColor[ j ] );

						iLastDown -= iValue;


                  if ( bShowValues && iValue != 0 )
						{
							odPdf.pdfSetStrokeColor( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( iWidthOfBar / 2 ) - fValue.stringWidth ( sTEMP ) / 2, iLastDown + ( iValue / 2 ) - fValue.getHeight() / 2 , fValue.stringWidth ( sTEMP ), fValue.getHeight() );
							odPdf.pdfDrawTextCell( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER , chartInfo.getValueFont());
						}






					}
				}
			 }
			else if ( bXAxisDrawnAtBottom )
			{
				int iXAxisNewPosition = Top + h - y;
				int iLastUp = iXAxisNewPosition;
				int iLastDown = iXAxisNewPosition;
				int iTempLastUp = 0;
				int iTempLastDown = 0;

				boolean bBarCutFromBottom = false; // if bar is cut from bottom
            	int iValue = 0;
				dTEMP = 0.0;
				double dSumOfAllShownBars = 0;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				for (int j = 0; j < nOfSeries; j ++)
				{
					dTEMP = ( ( ( double [] ) AllData.elementAt ( j ) ) [ i ] );
					// Only positive values are stacked on a bottom axis; until one is drawn,
					// values below dMIN are skipped as well.
					if ( ( dTEMP <= 0 ) || ( ! bBarDrawn && ( dTEMP < dMIN ) )  )
						continue;
					if ( dTEMP > dMIN )
						dSumOfAllShownBars += dTEMP;
					// After the first bar, a segment's height is the difference of two scaled
					// cumulative totals rather than its own scaled value, so truncation does not
					// build up along the stack. Example: dMIN 50, step 10, 30 points per step,
					// values 60 then 70: 30 points, then 240 - 30 = 210.
					if ( ! bBarDrawn )
                		iValue = ( int ) ( ( dTEMP  - dMIN ) / YScale * ( ( h - y) / nTotalDivisions ) );
					else
					{
						iValue = ( int ) ( ( dSumOfAllShownBars - dMIN ) / YScale * ( ( h - y) / nTotalDivisions ) );
						iHeightOfBarsBelow = ( int ) ( ( dSumOfAllShownBars - dTEMP - dMIN ) / YScale * ( ( h - y) / nTotalDivisions ) );
						iValue -= iHeightOfBarsBelow;
                	}
                	if ( iValue > 0 )
					{
						bBarDrawn = true;
						iLastUp -= iValue;
						if ( iLastUp < Top)
						{
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						else if ( iLastUp > Top + h - y )
						{
							// If top of bar is off bottom of graph, then bar is cut from bottom.
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						drawBar( x + (i * iWidthOfBar) + ( iWidthOfBar / 4), iLastUp + 2, iWidthOfBar / 2, iValue, cSeriesColor[ j ] );

                  if ( bShowValues && iValue != 0 )
						{
							odPdf.pdfSetStrokeColor( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );
							int iLabelWidth = fRuler.stringWidth ( sTEMP );
							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( ( iWidthOfBar-iLabelWidth )/2 ) ,iLastUp +(( iValue - fValue.getHeight() )/2 ), iLabelWidth, fValue.getHeight() );
							odPdf.pdfDrawTextCell( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
						}






					}
					else
					{
						if ( ( iValue == 0 ) && ( dTEMP == dMIN ) )
							// Needed to display value for the series when value is at the bottom of Y axis.
							bBarDrawn = true;

						if (iLastDown < Top)
						{
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						}
						else if (iLastDown + Math.abs(iValue) > Top + h - y)
						{
							iValue = -(Top + h - y - iLastDown);
						}
						drawBar( x + (i * iWidthOfBar) + ( iWidthOfBar / 4) ,iLastDown+2 , iWidthOfBar / 2, -iValue, cSeriesColor[ j ] );

						iLastDown -= iValue;




                  if ( bShowValues && iValue != 0 )
						{
							odPdf.pdfSetStrokeColor( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( iWidthOfBar / 2 ) - fValue.stringWidth ( sTEMP ) / 2, iLastDown + ( iValue / 2 ) - fValue.getHeight() / 2 , fValue.stringWidth ( sTEMP ), fValue.getHeight() );
							odPdf.pdfDrawTextCell( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER , chartInfo.getValueFont());
						}
					}
				}
			}
			else if ( bXAxisDrawnAtTop )
			{
				int iXAxisNewPosition = Top;
				int iLastUp = iXAxisNewPosition;
				int iLastDown = iXAxisNewPosition;
				int iTempLastUp = 0;
				int iTempLastDown = 0;

				boolean bBarCutFromBottom = false; // if bar is cut from bottom
            	int iValue = 0;
				dTEMP = 0.0;
				double dSumOfAllShownBars = 0;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				for (int j = 0; j < nOfSeries; j ++)
				{
					dTEMP = ( ( ( double [] ) AllData.elementAt ( j ) ) [ i ] );
					// Mirror of the bottom case: only negative values hang from the top axis;
					// until one is drawn, values above dMAX are skipped.
					if ( ( dTEMP >= 0 ) || ( ! bBarDrawn && ( dTEMP > dMAX ) )  )
						continue;
					if ( dTEMP > dMAX )
						dSumOfAllShownBars += dTEMP;
					if ( ! bBarDrawn )
                		iValue = ( int ) ( ( dTEMP  - dMAX) / YScale * ( ( h - y) / nTotalDivisions ) );
					else
					{
						iValue = ( int ) ( ( dSumOfAllShownBars - dMAX) / YScale * ( ( h - y) / nTotalDivisions ) );
						iHeightOfBarsBelow = ( int ) ( ( dSumOfAllShownBars - dTEMP - dMAX) / YScale * ( ( h - y) / nTotalDivisions ) );
						iValue -= iHeightOfBarsBelow;
                	}
                	if ( iValue > 0 )
					{
						iLastUp -= iValue;
						if ( iLastUp < Top)
						{
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						else if ( iLastUp > Top + h - y )
						{
							// If top of bar is off bottom of graph, then bar is cut from bottom.
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						drawBar( x + (i * iWidthOfBar) + ( iWidthOfBar / 4), iLastUp + 2, iWidthOfBar / 2, iValue, cSeriesColor[ j ] );

                  if ( bShowValues && iValue != 0 )
						{
							odPdf.pdfSetStrokeColor( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );
							int iLabelWidth = fRuler.stringWidth ( sTEMP );
							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( ( iWidthOfBar-iLabelWidth )/2 ) ,iLastUp +(( iValue - fValue.getHeight() )/2 ), iLabelWidth, fValue.getHeight() );
							odPdf.pdfDrawTextCell( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
						}






					}
					else
					{
						bBarDrawn = true;
						if (iLastDown < Top)
						{
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						}
						else if (iLastDown + Math.abs(iValue) > Top + h - y)
						{
							iValue = -(Top + h - y - iLastDown);
						}
						drawBar( x + (i * iWidthOfBar) + ( iWidthOfBar / 4) ,iLastDown+2 , iWidthOfBar / 2, -iValue, cSeriesColor[ j ] );

						iLastDown -= iValue;




                  if ( bShowValues && iValue != 0 )
						{
							odPdf.pdfSetStrokeColor( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( iWidthOfBar / 2 ) - fValue.stringWidth ( sTEMP ) / 2, iLastDown + ( iValue / 2 ) - fValue.getHeight() / 2 , fValue.stringWidth ( sTEMP ), fValue.getHeight() );
							odPdf.pdfDrawTextCell( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER , chartInfo.getValueFont());
						}
					}
				}
			}
        }
        // draw on the x-axis labels
        iOldXAxis = XAxis;
        // Tick marks and item labels hang from the axis line actually drawn; XAxis is restored
        // afterwards.
        if (bXAxisDrawnInMiddle == false)
        {
        	if (bXAxisDrawnAtBottom == true)
    	    	XAxis = Top + h - y;
    	    else if (bXAxisDrawnAtTop == true)
    	    	XAxis = Top;
		}

		for ( int i = 0; i < nOfItems ; i ++ )
		{
			odPdf.pdfSetStrokeColor( cOutline );

        	odPdf.pdfDrawLine(x + (  i * iWidthOfBar), XAxis, x + ( i * iWidthOfBar) , XAxis + 3 );
			odPdf.pdfCloseAndStroke();
			if ( chartInfo.showXTextVert() )
			{
				// Vertical labels get the height between the axis and the caption band. The box
				// shrinks to the text length when that fits, and otherwise is 6 points shorter
				// than the room.
				int iLabelHeight = r.y + r.height - XAxis - fCaption.getHeight();
				if (iLabelHeight > fRuler.stringWidth(sXLabel[i]))
				{
					iLabelHeight = fRuler.stringWidth(sXLabel[i]);
					Rectangle rRuler = new Rectangle ( x + ( i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2)), XAxis + 5,fRuler.getHeight() + 3, iLabelHeight );
	        		odPdf.pdfPlaceVerticalText (sXLabel[i], rRuler, chartInfo.getRulerFont() );
		        }
	        	else
	        	{
					Rectangle rRuler = new Rectangle ( x + ( i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2)), XAxis + 5,fRuler.getHeight() + 3, iLabelHeight-6 );
	        		odPdf.pdfPlaceVerticalText (sXLabel[i], rRuler, chartInfo.getRulerFont() );
	        	}
			}
			else
			{

				Rectangle rRuler = new Rectangle ( x + ( i * iWidthOfBar), XAxis + 2,iWidthOfBar, fRuler.getHeight() );
				odPdf.pdfDrawTextCell( sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
			}
		}

		XAxis = iOldXAxis;
    // draw on the title
		if ( bTitle )
		{
			Rectangle rTitle  = new Rectangle ( 0,0,0,0 );
			centreTitle ( sTitle, fTitle, rTitle, r, x, w );
			odPdf.pdfDrawTextCell( sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());
		}

		if (bCaptions)
		{
			int iMoveLower = 2;	// either 2 or down below X label if and only if min data is >= 0
        if ( dMinValue >= 0 ) {
           iMoveLower += fRuler.getHeight();
        }

			int w1 = fCaption.stringWidth ( sXCaption ) + 5 ;
			int x1 = x + (w - w1) / 2;
			Rectangle rCaption = new Rectangle ( x1, r.y + r.height -  fCaption.getHeight() - 1, w1, fCaption.getHeight() );
			odPdf.pdfDrawTextCell( sXCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getCaptionFont());

			rCaption = new Rectangle (r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sYCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sYCaption) );
			odPdf.pdfPlaceVerticalText (sYCaption, rCaption, chartInfo.getCaptionFont() );
		}
// box the key
		if ( ! bShowLegend )
		{
			// Without a legend only the first pdfSaveState has been called, so one pdfRestoreState matches it.
			odPdf.pdfRestoreState();
			return;
		}

		odPdf.pdfSetFont( chartInfo.getLegendFont( ) );
		int boxY = fLegend.getHeight();
		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor( cOutline );
		// Legend background falls back to white when the legend font has none.
		odPdf.pdfSetFillColor( ( chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : java.awt.Color.white ) );
		// Box height is 10 plus one legend row per series. Example: 3 series at 12 points gives
		// 46.
		odPdf.pdfDrawRect(x + w + 5, Top, right - 10, 10 + nOfSeries * boxY );
		odPdf.pdfCloseFillAndStroke();
		odPdf.pdfDrawRect(x + w + 5, Top, right - 10 -1, 10 + nOfSeries * boxY );
		odPdf.pdfClip();
		odPdf.pdfEndPath();
		for ( int j = 0; j < nOfSeries; j ++ )
		{
		    odPdf.pdfSetStrokeColor( cSeriesColor[ j ] );
			odPdf.pdfDrawTextCell( null, new Rectangle ( x + w + 10, Top + (j + 1) * boxY - boxY / 2, 20, boxY / 2 ), cSeriesColor[ j ], cSeriesColor[ j ], cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null );
			odPdf.pdfDrawTextCell( sSeries[ j ], new Rectangle ( x + w + 35, Top + (j + 1) * boxY - ( boxY - fLegend.getDescent() ) + 3 , Math.round ( fLegend.stringWidth( sSeries[ j ].trim() ) ), boxY ), chartInfo.getLegendFont().GetForeground(), ( chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : java.awt.Color.white ), ( chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : java.awt.Color.white ) , ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());
		}

		// pdfSaveState is called at the start and again before the legend, and each call is matched by
		// an pdfRestoreState before returning, so this path ends with two.
		odPdf.pdfRestoreState();
		odPdf.pdfRestoreState();
	}
	
	// --------------------------------------------------------------------------
	public void D2drawHorzStackedHistogram(Rectangle r) throws Exception
	{
		// With no items, only the no-data message is drawn. This return comes before pdfSaveState, so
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
		
		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor(cOutline);

		if (cBkColor != null)
		{
			odPdf.pdfSetFillColor(cBkColor);
			odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
			odPdf.pdfClip();
			if (sAddOutline)
			{
				odPdf.pdfCloseFillAndStroke();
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
				odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
			}
			odPdf.pdfCloseAndStroke();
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
					MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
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
			// pdfSaveState before returning.
			odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			odPdf.pdfRestoreState();
			return;
		}
		else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED), new Double(dMaxValue)), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
			odPdf.pdfRestoreState();
			return;
		}
		else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED), new Double(dMIN)), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, chartInfo.getTitleFont());
			odPdf.pdfRestoreState();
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
			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			odPdf.pdfRestoreState();
			return;
		}
		if (fRuler.stringWidth(sTEMP) * nOfItems > h - y)
		{
			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
			odPdf.pdfRestoreState();
			return;
		}
		// A user-defined step is never widened, so when its ticks do not fit, only a message is
		// shown.
		if (bUserDefinedScaleValue && (fRuler.getHeight() * (nTotalDivisions + 1)) > h - y)
		{
			odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_INSUFFICIENT_WIDTH_SCALE_SPECIFIED), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
			odPdf.pdfRestoreState();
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
		odPdf.pdfDrawTextCell(null, new Rectangle(x, Top, w, h - y), cChartBkColor, cChartBkColor, cChartBkColor, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawLine(x, Top + (h - y), x + w, Top + h - y);
		odPdf.pdfCloseAndStroke();
		
		double dTEMP = dMIN;
		for (int i = 0; i < nTotalDivisions + 1; i++)
		{
			sTEMP = dfRuler.format(dTEMP);
			if (bXGridLines)
			{
				odPdf.pdfSetLinePattern(3);
				odPdf.pdfEndPath();
				odPdf.pdfSetStrokeColor(cGridColor);
				odPdf.pdfDrawLine(x + i * (w / nTotalDivisions), Top + (h - y), x + i * (w / nTotalDivisions), Top);
				odPdf.pdfCloseAndStroke();
			}
			if (chartInfo.showXTextVert())
			{
				odPdf.pdfSetLinePattern(0);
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
				odPdf.pdfDrawTextCell(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
			}
			
			odPdf.pdfSetLineStyle(ACJConstants.L_SINGLE);
			odPdf.pdfEndPath();
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfDrawLine(x + i * iDivSize, Top + (h - y), x + i * iDivSize, Top + (h - y) + 3);
			odPdf.pdfCloseAndStroke();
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

		odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();
		odPdf.pdfSetStrokeColor(cOutline);
		// Exactly one of the three flags is set here, and it picks how bars and value labels are
		// placed. The axis goes at the right edge when everything is negative, at the left edge
		// when the lower bound is above zero, and at zero otherwise.
		if (dMAX < 0)
		{
			odPdf.pdfDrawLine(x + w, Top + (h - y), x + w, Top);
			odPdf.pdfCloseAndStroke();
			bYAxisDrawnAtRight = true;
		}
		else if (dMIN > 0)
		{
			odPdf.pdfDrawLine(x, Top + h - y, x, Top);
			odPdf.pdfCloseAndStroke();
			bYAxisDrawnAtLeft = true;
		}
		else
		{
			odPdf.pdfDrawLine(YAxis, Top + (h - y), YAxis, Top);
			odPdf.pdfCloseAndStroke();
			bYAxisDrawnInMiddle = true;
		}
		if (bXGridLines)
		{
			for (int i = 0; i < nOfItems; i++)
			{
				if (i > 0)
				{
					odPdf.pdfSetLinePattern(3);
					odPdf.pdfEndPath();
					odPdf.pdfSetStrokeColor(Color.lightGray);
					odPdf.pdfDrawLine(x, Top + i * iWidthOfBar, x + w, Top + i * iWidthOfBar);
					odPdf.pdfCloseAndStroke();
				}
			}
		}
		odPdf.pdfSetLinePattern(0);
		odPdf.pdfEndPath();

		//Title
		if (bTitle)
		{
			Rectangle rTitle = new Rectangle(0, 0, 0, 0);
			centreTitle(sTitle, fTitle, rTitle, r, x, w);
			odPdf.pdfDrawTextCell(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());
		}
		if (bCaptions)
		{
			int iMoveLower = 2;
			iMoveLower += fRuler.getHeight();
			int w1 = fCaption.stringWidth(sYCaption) + 5;
			int x1 = x + (w - w1) / 2;
			Rectangle rCaption = new Rectangle(x1, (r.y + r.height) - fCaption.getHeight() - 1, w1, fCaption.getHeight());
			odPdf.pdfDrawTextCell(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getCaptionFont());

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
						drawBar(iLastUp, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
						iLastUp = iLastUp + iValue;
					}
					else
					{
						if ((iLastDown - Math.abs(iValue)) < x)
							iValue = -(iLastDown - x);
						drawBar(iLastDown + iValue, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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
							drawBar(iLastUp, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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
							drawBar(iLastDown + iValue, Top + (nOfItems - i - 1) * iWidthOfBar + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);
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
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfDrawLine(YAxis, Top + i * iWidthOfBar, YAxis - 3, Top + i * iWidthOfBar);
			odPdf.pdfCloseAndStroke();
			
			if (bHorzText)
			{
				Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + (nOfItems - i - 1) * iWidthOfBar + (iWidthOfBar / 2) - (fRuler.getHeight() / 2), sizeOfLabel, fRuler.getHeight());
				odPdf.pdfDrawTextCell(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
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
							odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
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
								odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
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
								odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
							}
						}
					} // end for
				} // end for
			}
		}

		// Every exit after the opening pdfSaveState calls pdfRestoreState once. The legend opens a second pdfSaveState,
		// which is why the normal end calls pdfRestoreState twice.
		if (!bShowLegend)
		{
			odPdf.pdfRestoreState();
			return;
		}

		// Legend
		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The legend box sits 2 pixels right of the plot. It is right - 10 wide and 10 pixels plus
		// one line per series tall. cSeriesColor and sSeries need nOfSeries entries.
		odPdf.pdfDrawRect(x + w + 2, Top, (right - 10), 10 + nOfSeries * fLegend.getHeight());
		odPdf.pdfCloseFillAndStroke();

		odPdf.pdfDrawRect(x + w + 2, Top, (right - 10) - 1, 10 + nOfSeries * fLegend.getHeight());
		odPdf.pdfClip();
		
		odPdf.pdfEndPath();

		for (int j = 0; j < nOfSeries; j++)
		{
			odPdf.pdfSetStrokeColor(cSeriesColor[j]);
			// bar
			odPdf.pdfDrawTextCell(null, new Rectangle(x + w + 10, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2, 20, fLegend.getHeight() / 2), cSeriesColor[j], cSeriesColor[j], cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null);

			// text
			odPdf.pdfDrawTextCell(sSeries[j], new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight()),
			chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());
		}
		odPdf.pdfRestoreState();
		odPdf.pdfRestoreState();
	}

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

		// Every exit path balances pdfSaveState against pdfRestoreState. Each early return below calls pdfRestoreState
		// once, and the full path calls the pair twice because the legend opens its own.
		odPdf.pdfSaveState();

		odPdf.pdfSetStrokeColor(cOutline);
		if(cBkColor != null){
			odPdf.pdfSetFillColor(cBkColor);
			odPdf.pdfDrawRect(r.x,r.y,r.width,r.height);
			odPdf.pdfClip();
			if(sAddOutline){
				odPdf.pdfCloseFillAndStroke();
			}else{
				odPdf.pdfFillWithoutOutline();
			}
		}else{
			if(sAddOutline){
				odPdf.pdfDrawRect(r.x,r.y,r.width,r.height);
			}
			odPdf.pdfCloseAndStroke();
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
					MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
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
			YRowScale = Math.pow(10,iTEMP);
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
		// pdfRestoreState before returning.
		if((dMAX <= dMIN)&&(bUserDefinedMinValue)&&(bUserDefinedMaxValue)){
			// User defined maximum is not above the user defined minimum
			odPdf.pdfDrawTextCell(
					RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					ACJConstants.U_NONE,
					false,
					true,
					ACJConstants.CENTER/*alignment*/,
					new FontExt(Globals.getDefaultFont())
			);

			odPdf.pdfRestoreState();
			return;
		}else if((dMaxValue <= dMIN)&&(bUserDefinedMinValue)&&(!bUserDefinedMaxValue)){
			// Data maximum is not above the user defined minimum
			odPdf.pdfDrawTextCell(
					MessageFormat.format(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED),
							new Double(dMaxValue)),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					ACJConstants.U_NONE,
					false,
					true,
					ACJConstants.CENTER/*alignment*/,
					chartInfo.getTitleFont()
			);

			odPdf.pdfRestoreState();
			return;
		}else if((dMAX <= dMIN)&&(!bUserDefinedMinValue)&&(bUserDefinedMaxValue)){
			// Data minimum is not below the user defined maximum
			odPdf.pdfDrawTextCell(
					MessageFormat.format(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED),
							new Double(dMIN)),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					ACJConstants.U_NONE,
					false,
					true,
					ACJConstants.CENTER/*alignment*/,
					chartInfo.getTitleFont()
			);

			odPdf.pdfRestoreState();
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
			odPdf.pdfDrawTextCell(
					RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					ACJConstants.U_NONE,
					false,
					true,
					ACJConstants.CENTER/*alignment*/,
					new FontExt(Globals.getDefaultFont())
			);

			odPdf.pdfRestoreState();
			return;
		}
		// Check on that width
		if((fRuler.stringWidth(sTEMP) * nOfItems ) > w){
			odPdf.pdfDrawTextCell(
					RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					ACJConstants.U_NONE,
					false,
					true,
					ACJConstants.CENTER/*alignment*/,
					new FontExt(Globals.getDefaultFont())
			);

			odPdf.pdfRestoreState();
			return;
		}else if(bUserDefinedScaleValue && fRuler.getHeight()*((nTotalDivisions + 1)) > h - y){// User defined scale does not fit the height
			odPdf.pdfDrawTextCell(
					RM.getString(R_output.ERR_MSG_INSUFFICIENT_HEIGHT_SCALE_SPECIFIED),
					r,
					Color.black,
					Color.lightGray,
					Color.black,
					3/*flashing*/,
					ACJConstants.U_NONE,
					false,
					true,
					ACJConstants.CENTER/*alignment*/,
					new FontExt(new FontExt(new FontExt(Globals.getDefaultFont())))
			);

			odPdf.pdfRestoreState();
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
			odPdf.pdfDrawTextCell(null,
				new Rectangle(x+iBevelWidth,Top-iBevelHeight+4,w,h-y),
				cChartBkColor,
				cChartBkColor,
				cChartBkColor,
				ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);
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
			odPdf.pdfSetStrokeColor(cChartBkColor.darker());
			odPdf.pdfSetFillColor(cChartBkColor.darker());
			odPdf.pdfFillPolygon(xXV, yXV, 4);
			odPdf.pdfFillPolygon(xXH, yXH, 4);
		}else{
			odPdf.pdfSetStrokeColor(Color.white.darker());
			odPdf.pdfSetFillColor(Color.white.darker());
			odPdf.pdfFillPolygon(xXV, yXV, 4);
			odPdf.pdfFillPolygon(xXH, yXH, 4);
		}
		// Plot Chart Outline
		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawPolygon(xXV, yXV, 4);
		odPdf.pdfDrawPolygon(xXH, yXH, 4);

		odPdf.pdfSetStrokeColor(cOutline);
		odPdf.pdfDrawLine(x,Top, x, Top + h - y);
		odPdf.pdfCloseAndStroke();
		odPdf.pdfDrawLine(x + iBevelWidth, Top + (h - y) - iBevelHeight,x + iBevelWidth,Top - iBevelHeight);
		odPdf.pdfCloseAndStroke();

		dTEMP = dMAX;
		// Ruler labels go from dMAX down, one per division boundary, nTotalDivisions + 1 in all.
		for(int i=0;i<nTotalDivisions+1;i++){
			sTEMP = dfRuler.format(dTEMP);	// Take out double error (Eg -1000.3)
			if(bYGridLines){
				odPdf.pdfSetLinePattern(3); // Broken Line
				odPdf.pdfEndPath();
				odPdf.pdfSetStrokeColor(cGridColor);
				// This is the line that travels across top (from left y-axis) to far right (vertical end)
				odPdf.pdfDrawLine(x + iBevelWidth,Top+i*(h-y)/ nTotalDivisions - iBevelHeight+1,x+w + iBevelWidth, Top+i*(h-y)/nTotalDivisions-iBevelHeight+1);
				odPdf.pdfCloseAndStroke();
				odPdf.pdfDrawLine(x + iBevelWidth,Top+i*(h-y)/nTotalDivisions-iBevelHeight+1, x, Top+i*(h-y)/nTotalDivisions + 1);
				odPdf.pdfCloseAndStroke();
			}
			int x1 = x - fRuler.stringWidth(sTEMP) -10;
			int w1 = fRuler.stringWidth(sTEMP) + 10;
			// Dividing (h - y) by nTotalDivisions first is exact, since (h - y) was made divisible
			// above.
			Rectangle rRuler = new Rectangle(x1,Top+i*((h - y)/ nTotalDivisions) - fRuler.getHeight()/2, w1, fRuler.getHeight());
			odPdf.pdfDrawTextCell(
					sTEMP,
					rRuler,
					chartInfo.getRulerFont().GetForeground(),
					chartInfo.getRulerFont().GetBackground(),
					chartInfo.getRulerFont().GetForeground(),
					0/*flashing*/,
					chartInfo.getRulerFont().GetUnderline(),
					chartInfo.getRulerFont().GetStrikeout(),
					false,
					ACJConstants.HORIZONTALCENTER/*alignment*/,
					chartInfo.getRulerFont());
			// Y Axis Small Lines
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfDrawLine(x-3,Top+i*(h - y)/nTotalDivisions,x,Top+i*(h - y)/nTotalDivisions);
			odPdf.pdfCloseAndStroke();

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

		odPdf.pdfSetLinePattern(0); //SOLID LINES
		odPdf.pdfEndPath();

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
			odPdf.pdfSetFillColor(cChartBkColor.darker());
			odPdf.pdfSetStrokeColor(cChartBkColor.darker());
			// fill shadow line
			odPdf.pdfFillPolygon(xBX, yBX, 4);
		}else{
			odPdf.pdfSetFillColor(Color.white.darker());
			odPdf.pdfSetStrokeColor(Color.white.darker());
			// fill shadow line
			odPdf.pdfFillPolygon(xBX, yBX, 4);
		}
		odPdf.pdfSetStrokeColor(cOutline);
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

		odPdf.pdfDrawLine(x + iBevelWidth, XAxis - iBevelHeight + 1,x + w + iBevelWidth, XAxis - iBevelHeight + 1);
		odPdf.pdfCloseAndStroke();

		odPdf.pdfDrawLine(x,XAxis,x + iBevelWidth, XAxis - iBevelHeight);
		odPdf.pdfCloseAndStroke();

		if(bXGridLines){
			// Put in X Lines
			for(int i=0;i<nOfItems;i++){
				if(i>0){
					odPdf.pdfSetLinePattern(3); // Broken Line
					odPdf.pdfEndPath();
					odPdf.pdfSetStrokeColor(Color.lightGray);
					odPdf.pdfDrawLine(x + (i * iWidthOfBar) + iBevelWidth, Top - iBevelHeight,
							x + (i * iWidthOfBar) + iBevelWidth, XAxis - iBevelHeight);
					odPdf.pdfCloseAndStroke();

					odPdf.pdfDrawLine(x+(i * iWidthOfBar) + iBevelWidth, XAxis - iBevelHeight, x + (i *
									iWidthOfBar), XAxis+1);
					odPdf.pdfCloseAndStroke();

					// Grid segments below the axis are drawn only when the axis is not already at
					// the bottom edge.
					if (XAxis != (Top+h - y)) {
						odPdf.pdfDrawLine(x + (i * iWidthOfBar) + iBevelWidth, XAxis + 2, x + (i * iWidthOfBar) +
								iBevelWidth, Top+h-y-1 - iBevelHeight + 2);
						odPdf.pdfCloseAndStroke();
						odPdf.pdfDrawLine(x + (i * iWidthOfBar) + iBevelWidth, Top+(h - y) - iBevelHeight, x + (i *
								iWidthOfBar), Top+h-y+1);
						odPdf.pdfCloseAndStroke();
					}
				}
			}
		}
		XAxis = iOldXAxis;
		// Plot 'y' columns
		odPdf.pdfSetLinePattern(0); //SOLID LINES
		odPdf.pdfEndPath();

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
						drawBar(p.x,iLastUp+4,iWidthOfBar/2,iValue, cSeriesColor[j]);
						// Top of 3d Bar
						xBTop = new int[] {p.x, p.x+iBevelWidth, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach};
						yBTop = new int[] {iLastUp+4, iLastUp-iBevelHeight+3, iLastUp-iBevelHeight+3, iLastUp+4};
						odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
							odPdf.pdfDrawTextCell(
									sTEMP,
									rValue,
									chartInfo.getValueFont().GetForeground(),
									chartInfo.getValueFont().GetBackground(),
									chartInfo.getValueFont().GetForeground(),
									0/*flashing*/,
									chartInfo.getValueFont().GetUnderline(),
									chartInfo.getValueFont().GetStrikeout(),
									false,
									ACJConstants.CENTER/*alignment*/,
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
						drawBar(p.x,iLastDown+4,iWidthOfBar/2,-iValue, cSeriesColor[j]);
						// iValue is not positive, so this moves the bottom of the negative stack
						// down the page.
						iLastDown -= iValue;
						// Bevel shading for cut negative bars from top of chart
						if (iLastDown < iBevelHeight) {
							odPdf.pdfSetFillColor(cSeriesColor[j].darker());
							odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
							// The slanted side uses 1/tan(60 deg) = 0.577 px of width per px of
							// height. For example, a 40 px segment slants 23 px.
							xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))),
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
							yBNSide = new int[] {iLastDown - Math.abs(iValue)+4, iLastDown+4,
										iLastDown-iBevelHeight+4, iLastDown-iBevelHeight-(int)(Math.abs(iValue)*Math.sin(degreesToRadians(60)))+4};
							odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
							// Side of 3d Bar
							odPdf.pdfSetStrokeColor(cOutline);
							odPdf.pdfDrawLine(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
							odPdf.pdfCloseAndStroke();
							odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
							odPdf.pdfCloseAndStroke();
							odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,XAxis,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
							odPdf.pdfCloseAndStroke();
						} else if (iLastDown+iValue >= iBevelHeight) {
							if (iLastDown + iValue == XAxis) {
								if (iLastDown-iBevelHeight > XAxis) {
									odPdf.pdfSetFillColor(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
									yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4, (iLastDown-iBevelHeight)+4, XAxis+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
									odPdf.pdfSetStrokeColor(cOutline);
									odPdf.pdfDrawLine(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,XAxis,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
								} else {
									odPdf.pdfSetFillColor(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
									yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4, XAxis+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,3);
									odPdf.pdfSetStrokeColor(cOutline);
									odPdf.pdfDrawLine(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(
										degreesToRadians(60)))), XAxis);
									odPdf.pdfCloseAndStroke();
								}
							} else {
								if (iLastDown-Math.abs(iValue)-iBevelHeight > XAxis) {
									odPdf.pdfSetFillColor(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
									yBNSide = new int[] {iLastDown+4, iLastDown-Math.abs(iValue)+4, iLastDown-Math.abs(iValue)-iBevelHeight+4, iLastDown-iBevelHeight+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
									odPdf.pdfSetStrokeColor(cOutline);
									odPdf.pdfDrawLine(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,iLastDown+iValue-iBevelHeight,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
								} else {
									odPdf.pdfSetFillColor(cSeriesColor[j].darker());
									double dPrev = ((double[])AllData.elementAt(j-1))[i];
									int iPrev = (int)((dPrev/YRowScale) * ((h - y)/nTotalDivisions));
									int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(degreesToRadians(60))));
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, iPrevXIntercept, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
									yBNSide = new int[] {iLastDown+4 , iLastDown-Math.abs(iValue)+4, XAxis+4, XAxis+4, iLastDown-iBevelHeight+4};
									odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
									odPdf.pdfSetStrokeColor(cOutline);
									odPdf.pdfDrawLine(p.x+iWidthOfEach,XAxis,p.x+iWidthOfEach,iLastDown);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,XAxis,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
								}
							}
						}

						if(bShowValues && (iValue != 0)){
							sTEMP = dfValue.format(dTEMP);	// Take out abnormalities
							Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar)/2)-(fValue.stringWidth(sTEMP)/2),iLastDown+(iValue)/2+(fValue.getHeight()/2),fValue.stringWidth(sTEMP),fValue.getHeight());
							odPdf.pdfDrawTextCell(
									sTEMP,
									rValue,
									chartInfo.getValueFont().GetForeground(),
									chartInfo.getValueFont().GetBackground(),
									chartInfo.getValueFont().GetBackground(),
									0/*flashing*/,
									chartInfo.getValueFont().GetUnderline(),
									chartInfo.getValueFont().GetStrikeout(),
									false,
									ACJConstants.CENTER/*alignment*/,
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
							drawBar(p.x,iLastUp+4,iWidthOfBar/2,iValue, cSeriesColor[j]);
							// Top of 3d Bar
							xBTop = new int[] {p.x, p.x+iBevelWidth, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach};
							yBTop = new int[] {iLastUp+4, iLastUp-iBevelHeight+3, iLastUp-iBevelHeight+3, iLastUp+4};
							odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
								odPdf.pdfDrawTextCell(
										sTEMP,
										rValue,
										chartInfo.getValueFont().GetForeground(),
										chartInfo.getValueFont().GetBackground(),
										chartInfo.getValueFont().GetForeground(),
										0/*flashing*/,
										chartInfo.getValueFont().GetUnderline(),
										chartInfo.getValueFont().GetStrikeout(),
										false,
										ACJConstants.CENTER/*alignment*/,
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
							drawBar(p.x,iLastDown+4,iWidthOfBar/2,-iValue, cSeriesColor[j]);
							iLastDown -= iValue;
							// Bevel shading for cut negative bars from top of chart
							if (iLastDown < iBevelHeight) {
								odPdf.pdfSetFillColor(cSeriesColor[j].darker());
								odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
								xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))),
										p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
								yBNSide = new int[] {iLastDown - Math.abs(iValue)+4, iLastDown+4,
										iLastDown-iBevelHeight+4, iLastDown-iBevelHeight-(int)(Math.abs(iValue)*Math.sin(degreesToRadians(60)))+4};
								odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
								odPdf.pdfSetStrokeColor(cOutline);
								odPdf.pdfDrawLine(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
								odPdf.pdfCloseAndStroke();
								odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
								odPdf.pdfCloseAndStroke();
								odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,Top+h-y,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
								odPdf.pdfCloseAndStroke();
							} else {
								if (iLastDown+iValue >= iBevelHeight) {
									if (iLastDown + iValue == Top+h-y) {
										if (iLastDown-iBevelHeight > Top+h-y) {
											odPdf.pdfSetFillColor(cSeriesColor[j].darker());
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
													p.x+iWidthOfEach+iBevelWidth,
													p.x+iWidthOfEach+iBevelWidth};
											yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4,
													iLastDown+4, (iLastDown-iBevelHeight)+4, Top+h-y+4};
											odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
											odPdf.pdfSetStrokeColor(cOutline);
											odPdf.pdfDrawLine(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,Top+h-y,p.x+iWidthOfEach+iBevelWidth,
														iLastDown - iBevelHeight);
											odPdf.pdfCloseAndStroke();
										} else {
											odPdf.pdfSetFillColor(cSeriesColor[j].darker());
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
													p.x+iWidthOfEach+(int)(Math.abs(iValue)*
															(1/Math.tan(degreesToRadians(60))))};
											yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4,
													Top+h-y+4};
											odPdf.pdfFillPolygon(xBNSide,yBNSide,3);
											odPdf.pdfSetStrokeColor(cOutline);
											odPdf.pdfDrawLine(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+(int)(Math.abs(iValue)*
													(1/Math.tan(degreesToRadians(60)))), Top+h-y);
											odPdf.pdfCloseAndStroke();
										}
									} else {
										if (iLastDown-Math.abs(iValue)-iBevelHeight > Top+h-y) {
											odPdf.pdfSetFillColor(cSeriesColor[j].darker());
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
													p.x+iWidthOfEach+iBevelWidth,
													p.x+iWidthOfEach+iBevelWidth};
											yBNSide = new int[] {iLastDown+4,
													iLastDown-Math.abs(iValue)+4,
													iLastDown-Math.abs(iValue)-iBevelHeight+4, (iLastDown-iBevelHeight)+4};
											odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
											odPdf.pdfSetStrokeColor(cOutline);
											odPdf.pdfDrawLine(p.x+iWidthOfEach,Top+h-y,p.x+
													iWidthOfEach,iLastDown);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+
													iBevelWidth,iLastDown - iBevelHeight);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,iLastDown+iValue-iBevelHeight,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.pdfCloseAndStroke();
										} else {
											odPdf.pdfSetFillColor(cSeriesColor[j].darker());
											double dPrev = ((double[])AllData.elementAt(j-1))[i];
											int iPrev = (int)((dPrev/YRowScale) * ((h - y)/nTotalDivisions));
											int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(degreesToRadians(60))));
											xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, iPrevXIntercept, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
											yBNSide = new int[] {iLastDown+4 , iLastDown-Math.abs(iValue)+4, Top+h-y+4, Top+h-y+4, iLastDown-iBevelHeight+4};
											odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
											odPdf.pdfSetStrokeColor(cOutline);
											odPdf.pdfDrawLine(p.x+iWidthOfEach,Top+h-y,p.x+iWidthOfEach,iLastDown);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.pdfCloseAndStroke();
											odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,Top+h-y,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
											odPdf.pdfCloseAndStroke();
										}
									}
								}
							}
							if(bShowValues && (iValue != 0)){
								sTEMP = dfValue.format(dTEMP);	// Take out abnormalities
								Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) +
										((iWidthOfBar)/2)-(fValue.stringWidth(sTEMP)/2),iLastDown+(iValue)/2+(fValue.getHeight()/2),fValue.stringWidth(sTEMP),fValue.getHeight());
								odPdf.pdfDrawTextCell(sTEMP,rValue,
											chartInfo.getValueFont().GetForeground(),
											chartInfo.getValueFont().GetBackground(),
											chartInfo.getValueFont().GetBackground(),
											0/*flashing*/,
											chartInfo.getValueFont().GetUnderline(),
											chartInfo.getValueFont().GetStrikeout(),
											false,
											ACJConstants.CENTER/*alignment*/,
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
								drawBar(p.x,iLastUp+4,iWidthOfBar/2,iValue, cSeriesColor[j]);
								// Top of 3d Bar
								xBTop = new int[] {p.x, p.x+iBevelWidth, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach};
								yBTop = new int[] {iLastUp+4, iLastUp-iBevelHeight+3, iLastUp-iBevelHeight+3, iLastUp+4};
								odPdf.pdfSetFillColor(cSeriesColor[j].darker());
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
									odPdf.pdfDrawTextCell(sTEMP,rValue,
										chartInfo.getValueFont().GetForeground(),
										chartInfo.getValueFont().GetBackground(),
										chartInfo.getValueFont().GetForeground(),
										0/*flashing*/,
										chartInfo.getValueFont().GetUnderline(),
										chartInfo.getValueFont().GetStrikeout(),
										false,
										ACJConstants.CENTER/*alignment*/,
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
								drawBar(p.x,iLastDown+4,iWidthOfBar/2,-iValue, cSeriesColor[j]);
								iLastDown -= iValue;
								// Bevel shading for cut negative bars from top of chart
								if (iLastDown < iBevelHeight) {
									odPdf.pdfSetFillColor(cSeriesColor[j].darker());
									odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
									xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach,
											p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))),
											p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
									yBNSide = new int[] {iLastDown - Math.abs(iValue)+4, iLastDown+4,
											iLastDown-iBevelHeight+4, iLastDown-iBevelHeight-(int)(Math.abs(iValue)*Math.sin(degreesToRadians(60)))+4};
									odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
									// Side of 3d Bar
									odPdf.pdfSetStrokeColor(cOutline);
									odPdf.pdfDrawLine(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
									odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,Top,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
									odPdf.pdfCloseAndStroke();
								} else {
									if (iLastDown+iValue >= iBevelHeight) {
										if (iLastDown + iValue == Top) {
											if (iLastDown-iBevelHeight > Top) {
												odPdf.pdfSetFillColor(cSeriesColor[j].darker());
												xBNSide = new int[] {p.x+iWidthOfEach,
												p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
												yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4,
												iLastDown+4, (iLastDown-iBevelHeight)+4, Top+4};
												odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
												odPdf.pdfSetStrokeColor(cOutline);
												odPdf.pdfDrawLine(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,Top,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.pdfCloseAndStroke();
											} else {
												odPdf.pdfSetFillColor(cSeriesColor[j].darker());
												xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60))))};
												yBNSide = new int[] {(iLastDown-Math.abs(iValue))+4, iLastDown+4, Top+4};
												odPdf.pdfFillPolygon(xBNSide,yBNSide,3);
												odPdf.pdfSetStrokeColor(cOutline);
												odPdf.pdfDrawLine(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+(int)(Math.abs(iValue)*(1/Math.tan(degreesToRadians(60)))), Top);
												odPdf.pdfCloseAndStroke();
											}
										} else {
											if (iLastDown-Math.abs(iValue)-iBevelHeight > Top) {
												odPdf.pdfSetFillColor(cSeriesColor[j].darker());
												xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
												yBNSide = new int[] {iLastDown+4, iLastDown-Math.abs(iValue)+4, iLastDown-Math.abs(iValue)-iBevelHeight+4, (iLastDown-iBevelHeight)+4};
												odPdf.pdfFillPolygon(xBNSide,yBNSide,4);
												odPdf.pdfSetStrokeColor(cOutline);
												odPdf.pdfDrawLine(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+
												iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,
														iLastDown+iValue-iBevelHeight,p.x+
														iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.pdfCloseAndStroke();
											} else {
												odPdf.pdfSetFillColor(cSeriesColor[j].darker());
												double dPrev = ((double[])AllData.elementAt(j-1))[i];
												int iPrev = (int)((dPrev/YRowScale) * ((h - y)/nTotalDivisions));
												int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(degreesToRadians(60))));
												xBNSide = new int[] {p.x+iWidthOfEach, p.x+iWidthOfEach, iPrevXIntercept, p.x+iWidthOfEach+iBevelWidth, p.x+iWidthOfEach+iBevelWidth};
												yBNSide = new int[] {iLastDown+4 , iLastDown-Math.abs(iValue)+4, Top+4, Top+4, iLastDown-iBevelHeight+4};
												odPdf.pdfFillPolygon(xBNSide, yBNSide, 5);
												odPdf.pdfSetStrokeColor(cOutline);
												odPdf.pdfDrawLine(p.x+iWidthOfEach,Top,p.x+iWidthOfEach,iLastDown);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach,iLastDown,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.pdfCloseAndStroke();
												odPdf.pdfDrawLine(p.x+iWidthOfEach+iBevelWidth,Top,p.x+iWidthOfEach+iBevelWidth,iLastDown - iBevelHeight);
												odPdf.pdfCloseAndStroke();
											}
										}
									}
								}
								if(bShowValues && (iValue != 0)){
									sTEMP = dfValue.format(dTEMP);	// Take out abnormalities
									Rectangle rValue = new Rectangle(x+(i * iWidthOfBar) + ((iWidthOfBar)/2)-(fValue.stringWidth(sTEMP)/2),iLastDown+(iValue)/2+(fValue.getHeight()/2),fValue.stringWidth(sTEMP),fValue.getHeight());
									odPdf.pdfDrawTextCell(
											sTEMP,
											rValue,
											chartInfo.getValueFont().GetForeground(),
											chartInfo.getValueFont().GetBackground(),
											chartInfo.getValueFont().GetBackground(),
											0/*flashing*/,
											chartInfo.getValueFont().GetUnderline(),
											chartInfo.getValueFont().GetStrikeout(),
											false,
											ACJConstants.CENTER/*alignment*/,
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
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfDrawLine((x+i * iWidthOfBar),XAxis + 2,x + i * iWidthOfBar, XAxis + 3 + 2);
			odPdf.pdfCloseAndStroke();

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
				odPdf.pdfDrawTextCell(
						sXLabel[i],
						rRuler,
						chartInfo.getRulerFont().GetForeground(),
						chartInfo.getRulerFont().GetBackground(),
						chartInfo.getRulerFont().GetForeground(),
						0/*flashing*/,
						chartInfo.getRulerFont().GetUnderline(),
						chartInfo.getRulerFont().GetStrikeout(),
						false,
						ACJConstants.HORIZONTALCENTER/*alignment*/,
						chartInfo.getRulerFont());
			}
		}
		XAxis = iOldXAxis;

		if(bTitle){

			Rectangle rTitle = new Rectangle(0,0,0,0);
			centreTitle(sTitle,fTitle,rTitle,r,x,w);
			odPdf.pdfDrawTextCell(
					sTitle,
					rTitle,
					chartInfo.getTitleFont().GetForeground(),
					chartInfo.getTitleFont().GetBackground(),
					chartInfo.getTitleFont().GetForeground(),
					0/*flashing*/,
					chartInfo.getTitleFont().GetUnderline(),
					chartInfo.getTitleFont().GetStrikeout(),
					false,
					ACJConstants.HORIZONTALCENTER/*alignment*/,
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
			odPdf.pdfDrawTextCell(
					sXCaption,
					rCaption,
					chartInfo.getCaptionFont().GetForeground(),
					chartInfo.getCaptionFont().GetBackground(),
					chartInfo.getCaptionFont().GetForeground(),
					0/*flashing*/,
					chartInfo.getCaptionFont().GetUnderline(),
					chartInfo.getCaptionFont().GetStrikeout(),
					false,
					ACJConstants.HORIZONTALCENTER/*alignment*/,
					chartInfo.getCaptionFont());

			// The Y caption is rotated at the left edge and centred on the plot height.
			rCaption = new Rectangle(r.x+1,Top+(h-y)/2-fCaption.stringWidth(sYCaption)/2,fCaption.getHeight()+3,fCaption.stringWidth(sYCaption) );
			odPdf.pdfPlaceVerticalText(sYCaption,rCaption, chartInfo.getCaptionFont());

		}

		// Without a legend, only the pdfSaveState from the start is open, so one pdfRestoreState closes it.
		if(!bShowLegend){
			odPdf.pdfRestoreState();
			return;
		}

		// Legend: a box with a colour sample and the name of each series
		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor(cOutline);
		// The legend background falls back to white when the legend font has none.
		odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null? chartInfo.getLegendFont().GetBackground() : Color.white);
		// The box is right - 18 px wide and 10 px plus one line per series tall. For example,
		// right = 110 and 3 series at 12 px give 92 x 46.
		odPdf.pdfDrawRect(x+w+iBevelWidth+2,Top,(right-18) ,(10+(nOfSeries * fLegend.getHeight())));	// Space for series+border
		odPdf.pdfCloseFillAndStroke();
		odPdf.pdfDrawRect(x+w+iBevelWidth+2,Top,(right-18) -1,(10+(nOfSeries * fLegend.getHeight())) );	// Space for series+border
		odPdf.pdfClip();
		odPdf.pdfEndPath();
		for(int j = 0;j<nOfSeries;j++){
			odPdf.pdfDrawTextCell(
    				null,
    				new Rectangle(x+w+iBevelWidth+7,Top+((j+1) * fLegend.getHeight() - (fLegend.getHeight()/2)),20 ,((fLegend.getHeight() /2))),
    				cSeriesColor[j],
    				cSeriesColor[j],
					cOutline,
    				3/*flashing*/,
    				ACJConstants.U_NONE,
    				false,
    				false,
    				ACJConstants.CENTER/*alignment*/,
    				null);
			odPdf.pdfDrawTextCell(
    				sSeries[j],
    				new Rectangle(x+w+iBevelWidth+30,Top+((j+1) * fLegend.getHeight() - (fLegend.getHeight() -fLegend.getDescent()) +3),Math.round(fLegend.stringWidth(sSeries[j].trim())),fLegend.getHeight()),
    				chartInfo.getLegendFont().GetForeground(),
    				chartInfo.getLegendFont().GetBackground() != null? chartInfo.getLegendFont().GetBackground() : Color.white,
    				chartInfo.getLegendFont().GetBackground() != null? chartInfo.getLegendFont().GetBackground() : Color.white,
    				0/*flashing*/,
    				ACJConstants.U_NONE,
    				false,
    				false,
    				ACJConstants.LEFT/*alignment*/,
    				chartInfo.getLegendFont());
		}

		// This closes the legend's pdfSaveState. The next call closes the one from the start.
		odPdf.pdfRestoreState();

		odPdf.pdfRestoreState();
	}

    /**
     * Draws the stacked bars horizontally: one row per item, rows counted from the bottom up, and
     * the value axis along the bottom. Positive values of an item stack to the right of the y-axis
     * and negative ones to the left, in series order. AllData must hold nOfSeries arrays of
     * nOfItems values each, and sSeries, cSeriesColor and sXLabel need at least that many entries.
     * A message box fills r instead of the chart when there are no items, when the user range is
     * empty, or when the rulers or labels do not fit.
     */
    public void D3drawHorzStackedHistogram(Rectangle r) throws Exception {
        if (nOfItems <= 0) {
            showNoDataMsg(r);
            return;
        }

        // A user bound or scale counts as given unless it is NaN. The fields start at 0.0, which
        // counts as given, so automatic values need NaN set first.
        boolean bUserDefinedMinValue = (!Double.isNaN(dUserDefMinValue));
        boolean bUserDefinedMaxValue = (!Double.isNaN(dUserDefMaxValue));
        boolean bUserDefinedScaleValue = (!Double.isNaN(dUserDefScale));
        boolean bYAxisDrawnAtLeft = false,
                bYAxisDrawnAtRight = false,
                bYAxisDrawnInMiddle = false;
        int iOldYAxis;
        int iWidthOfBar, iDivSize, iLabelHeight, iHeightOfBarsBelow;
        int Top;

        int[] xBP, yBP, xBN, yBN, xBPSide, yBPSide;
        boolean foundAxis = false;
        boolean isFirstNegativeValue = true;
        setMaxLabelSize(); // sets max label size to sizeOfLabel (i.e. y-axis)
        // Every exit after this point calls pdfRestoreState once to pair with this call.
        odPdf.pdfSaveState(); // Saves the current state
        odPdf.pdfSetStrokeColor(cOutline);
        // The background of r is painted only when cBkColor is set, and sAddOutline then picks
        // pdfCloseFillAndStroke over a plain fill. With no colour, the rectangle is added only for an outline,
        // and the path is ended with pdfCloseAndStroke.
        if (cBkColor != null) {
            odPdf.pdfSetFillColor(cBkColor);
            odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
            odPdf.pdfClip(); // Closes any open sub-paths
            if (sAddOutline) {
                odPdf.pdfCloseFillAndStroke(); // Draws outline of current path, using current stroke color
            } else {
                odPdf.pdfFillWithoutOutline(); // fill without outline
            }
        } else {
            if (sAddOutline) {
                odPdf.pdfDrawRect(r.x, r.y, r.width,
                        r.height);
            }
            odPdf.pdfCloseAndStroke(); // Ends the current path
        }
        // Depth effect: a slant of 3 * 7.5, rounded to 23, is split at 60 and 30 degrees into
        // iBevelHeight 19 and iBevelWidth 11. Every back-wall point is its front point moved right
        // by iBevelWidth and up by iBevelHeight.
        double bevelRadAngle_H = degreesToRadians(60);
        double bevelRadAngle_V = degreesToRadians(30);
        int bevelDepth = (int) Math.round(3 * 7.5);
        int iBevelHeight = (int) (bevelDepth * Math.sin(bevelRadAngle_H));    //.866 is sin(60 degrees)
        int iBevelWidth = (int) (bevelDepth * Math.sin(bevelRadAngle_V)); //0.5 is sin(30 degrees)

        double XScale = 0, MAX, MIN;
        int x = 0, y = 0;
        int h = 0, w = 0;
        int YAxis = 0;

        // Top edge of the plot, below the title (or a margin of 5) and the back-wall offset.
        Top = r.y + iBevelHeight + (bTitle ? fTitle.getHeight() + 5 : 5);

        // STEP 1: Get the full extents
        int right;
        // Legend column width is three quarters of the widest series name plus 50: a widest name
        // of 80 gives 110. sSeries[0] is read first, so at least one series is needed when the
        // legend is shown.
        if (bShowLegend) {
            x = fLegend.stringWidth(sSeries[0]);
            for (int j = 0; j < nOfSeries; j++) {
                int wS = fLegend.stringWidth(sSeries[j]);
                if (wS > x) {
                    x = wS;
                }
            }
            right = (int) Math.round(x * 0.75);
            right += 50;
        } else {
            right = 25;
        }

        w = r.width - right - iBevelWidth; // save space on the right for y-axis & horizontal bevel

        double[] dEXTRACT = new double[nOfItems];
        double dMaxValue, dMinValue, dTemp, dTEMP;
        // Extents are per-item stack totals: the largest sum of positive values and the smallest
        // sum of the others over all items. Seeding with the first raw value still leaves
        // dMaxValue at 0 or more and dMinValue at 0 or less. Example: series {3, -2} and {4, -1}
        // give 7 and -3.
        dMaxValue = ((double[]) AllData.elementAt(0))[0];
        dMinValue = ((double[]) AllData.elementAt(0))[0];
        for (int i = 0; i < nOfItems; i++) {
            double dUp = 0.0;
            double dDown = 0.0;
            for (int j = 0; j < nOfSeries; j++) {
                dEXTRACT = (double[]) AllData.elementAt(j);
                // Every series must have exactly nOfItems values. Otherwise message 148 is thrown,
                // filled with the item count, the 1-based series number and the length found.
                if (dEXTRACT.length != nOfItems) {
                    MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA));
                    throw new RuntimeException(mf.format(
                            new Object[]{new Integer(nOfItems), new Integer(j + 1),
                                new Integer(dEXTRACT.length)}));
                }
                if (dEXTRACT[i] > 0) {
                    dUp += dEXTRACT[i];
                } else {
                    dDown += dEXTRACT[i]; //add' cos negative nos decrease value
                }
            } //nOfSeries loop

            if (dMaxValue < dUp) {
                dMaxValue = dUp;
            }
            if (dMinValue > dDown) {
                dMinValue = dDown;
            }
        } //nOfItems Loop

        // y is the space kept under the plot for ruler labels and the caption; the plot height
        // used below is h - y.
        if (bCaptions) {
            y = fRuler.getHeight() + fCaption.getHeight();
            if (dMinValue >= 0) {
                x = fRuler.getHeight() + fCaption.getHeight();
            } else {
                x = fCaption.getHeight() + 5; //worse-case
            }
        } else {
            y = fRuler.getHeight();
            if (dMinValue >= 0) {
                x = fRuler.getHeight();
            } else {
                x = 5;
            }
        }

        // h runs from Top down to the bottom of r, less 3.
        h = r.height - iBevelHeight - (bTitle ? fTitle.getHeight() + 5 : 5) - 3; // save space on the bottom (vertical) for bevel, a little allowance for cropping

        // STEP 2: Get the X scale. If user did not define then calculate it
        if (bUserDefinedScaleValue) {
            XScale = dUserDefScale;
        } else {
            int iTEMP;
            // The automatic scale is the power of ten at or below the larger extent, with the
            // exponent truncated toward zero: 7 gives 1, 250 gives 100, and 0.5 also gives 1. When
            // both extents are 0, the logarithm is negative infinity and XScale becomes 0.
            if (dMaxValue > -dMinValue) {
                iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
            } else {
                iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));
            }
            XScale = Math.pow(10, iTEMP);
        }

        //Get the MAX and MIN - accommodate for user defined max & min
        //find the smallest value of MAX that would be fully visible
        //i.e. a multiple of scale that is bigger than dMaxValue
        if (bUserDefinedMaxValue) {
            dMaxValue = dUserDefMaxValue;
            MAX = dMaxValue;
        } else {
            // The smallest multiple of XScale strictly above the data maximum, so the longest
            // stack never touches the edge. With XScale 1, 7 gives 8; with XScale 100, 250 gives
            // 300 and exactly 300 gives 400.
            MAX = ((int) (dMaxValue / XScale) * XScale + XScale);
        }
        //If MAX is less than 0, then draw the axis at extreme right.
        if ((MAX < 0) && (!bUserDefinedMaxValue)) {
            MAX = 0;            //force 
        }

        if (bUserDefinedMinValue) {
            dMinValue = dUserDefMinValue;
        }
        MIN = dMinValue;

        // Rejects an empty range in three cases. First, both bounds are given and MAX is not above
        // MIN. Second, only a minimum is given and it reaches the data maximum. Third, only a
        // maximum is given and it is at or below the data minimum. Each case draws its message
        // over r and calls pdfRestoreState before returning.
        if ((MAX <= MIN) && (bUserDefinedMinValue) && (bUserDefinedMaxValue)) {
            odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN), r,
                    Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false,
                    true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
            odPdf.pdfRestoreState();
            return;
        } else // user defined min >= result set max
        if ((dMaxValue <= MIN) && (bUserDefinedMinValue) && (!bUserDefinedMaxValue)) {
            odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MIN_MORE_THAN_MAX_MIN_SPECIFIED), new Double(dMaxValue)), r,
                    Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false,
                    true, ACJConstants.CENTER, chartInfo.getTitleFont());
            odPdf.pdfRestoreState();
            return;
        } else // user defined max <= result set min
        if ((MAX <= MIN) && (!bUserDefinedMinValue) && (bUserDefinedMaxValue)) {
            odPdf.pdfDrawTextCell(MessageFormat.format(RM.getString(R_output.ERR_MSG_MAX_LESS_THAN_MIN_MAX_SPECIFIED), new Double(MIN)), r,
                    Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false,
                    true, ACJConstants.CENTER, chartInfo.getTitleFont());
            odPdf.pdfRestoreState();
            return;
        }

        // step down from MAX in multiples of the scale until MIN is reached
        dTemp = MAX;
        // Snaps MIN onto the grid of XScale steps counted down from MAX, so every ruler value is
        // MAX minus a whole number of steps. Example: MAX 8, XScale 1 and a data minimum of -2.5
        // give MIN -3. Ends only when XScale is above 0 or MAX is already at or below MIN.
        while (!(dTemp <= MIN)) {
            dTemp -= XScale;
        }
        MIN = dTemp;

        //if the MAX & MIN are to be 0
        if ((MIN > 0) && (!bUserDefinedMinValue)) {
            MIN = 0;
        }

        // Whole divisions between MIN and MAX, truncated: MAX 8, MIN -3 and XScale 1 give 11.
        int nTotalDivisions = (int) ((MAX - MIN) / XScale);
        String sTEMP = null;
        // Sample ruler label for the clash test below. It is the end with the larger magnitude,
        // formatted negative so the sign's width is counted: MAX 8 and MIN -3 give the text of -8.
        if (MAX > -MIN) {
            sTEMP = dfRuler.format(-MAX);
        } else {
            sTEMP = dfRuler.format(MIN);
        }

        // Plot left edge and width. The ruler height is kept free on the left, plus the caption
        // height when captions are shown, and right is kept for the legend. Horizontal item labels
        // take sizeOfLabel more.
        x = fRuler.getHeight() + r.x;
        w = r.width - right - (x - r.x);
        x += bCaptions ? fCaption.getHeight() : 0;
        w -= bCaptions ? fCaption.getHeight() : 0;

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

        if (fRuler.getHeight() > w) {
            //ruler cannot be printed with minimum height
            odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH_DESC), r,
                    Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false,
                    true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
            odPdf.pdfRestoreState();
            return;
        }

        //if there is a clash between labels, then display appropriate message, and do not display.
        if (fRuler.stringWidth(sTEMP) * nOfItems > (h - y)) {
            odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT_DESC), r,
                    Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false,
                    true, ACJConstants.CENTER, new FontExt(Globals.getDefaultFont()));
            odPdf.pdfRestoreState();
            return;
        } else if (bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions + 1) > (h - y)) {
            // This is the same test as the widening loop below, so with a user-defined scale that
            // loop never runs and XScale stays as given.
            odPdf.pdfDrawTextCell(RM.getString(R_output.ERR_MSG_INSUFFICIENT_WIDTH_SCALE_SPECIFIED), r,
                    Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false,
                    true, ACJConstants.CENTER, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
            odPdf.pdfRestoreState();
            return;
        }

        //recalculate local scale and Total divisions
        // and divide into EVEN segments
        while ((fRuler.getHeight() * (nTotalDivisions + 1)) > (h - y)) {

            // The loop widens XScale until the ruler labels fit, then rebuilds MAX, MIN and the
            // division count. The factor is 2 after an even count and 2.5 after an odd one.
            // Example: data 7 and -3 with XScale 1 gives 11 divisions; times 2.5 gives XScale 2.5,
            // MAX 7.5, MIN -5 and 5 divisions. The loop only ends if XScale is above 0.
            if (nTotalDivisions % 2 == 0) {
                XScale *= 2;
            } else {
                XScale *= 2.5;
            }

            //Getting the MAX and MIN
            //find the smallest value of MAX that would be fully visible
            if (bUserDefinedMaxValue) {
                dMaxValue = dUserDefMaxValue;
                MAX = dMaxValue;
            } else {
                MAX = ((int) (dMaxValue / XScale) * XScale + XScale);
            }
            //If MAX is less than 0, then draw the axis at extreme right.
            if ((MAX < 0) && (!bUserDefinedMaxValue)) {
                MAX = 0;            //force 
            }
            MIN = dMinValue;

            dTemp = MAX;
            while (!(dTemp <= MIN)) {
                dTemp -= XScale;
            }
            MIN = dTemp;

            //if the MAX & MIN are to be 0
            if ((MIN > 0) && (!bUserDefinedMinValue)) {
                MIN = 0;
            }

            nTotalDivisions = (int) ((MAX - MIN) / XScale);
        } //end-while

        //adjust MIN, MAX and nOfDivs as necessary
        if (nTotalDivisions == 0) {
            // Reached when less than one whole XScale step lies between MIN and MAX, as with
            // all-zero data where XScale is 0. The ruler then runs from -3 to 3 in steps of 1.
            nTotalDivisions = 6;
            MAX = 3;
            MIN = -3;
            XScale = 1;
        }

        //adjust height-width to accomodate divisions
        while ((h - y) % nOfItems != 0) {
            // Moves the bottom of the plot up until its height h - y splits evenly into nOfItems
            // rows, so row positions need no rounding. Example: h - y = 203 with 4 items adds 3 to
            // y, leaving rows of 50.
            y++;
        }
        // Same for the width: shifts the plot right and narrows it until it splits into
        // nTotalDivisions equal divisions. Example: 503 with 5 divisions becomes 500, and x moves
        // 3 to the right. nTotalDivisions must not be 0 here; the fallback above replaces 0.
        while (w % nTotalDivisions != 0) {
            x++;
            w--;
        }

        // Despite its name, iWidthOfBar is the height of one item row. Each bar is half a row
        // thick and starts a quarter row down, so a row of 50 gives a bar 25 thick at offset 12.
        // Item i goes in row nOfItems - i - 1, so item 0 is the bottom row.
        iWidthOfBar = ((h - y)) / (nOfItems);
        iDivSize = w / nTotalDivisions;

        //draw inner area for the Graph along with S-inner color.
        if (cChartBkColor != null) {
            odPdf.pdfDrawTextCell(null,
                    new Rectangle(x + iBevelWidth, Top - iBevelHeight, w, h - y),
                    cChartBkColor, cChartBkColor, cChartBkColor, ACJConstants.L_NONE, ACJConstants.U_NONE, false,
                    false, ACJConstants.NONE, null);
        }

        // draw 3D effect around the inner area
        int[] xXV = {x, x, x + iBevelWidth, x + iBevelWidth};
        int[] yXV = {Top + (h - y), Top, Top - iBevelHeight, Top + (h - y) - iBevelHeight};

        int[] xXH = {x, x + iBevelWidth, x + w + iBevelWidth, x + w};
        int[] yXH = {Top + (h - y), Top + (h - y) - iBevelHeight, Top + (h - y) - iBevelHeight, Top + (h - y)};

        if (cChartBkColor != null) {
            odPdf.pdfSetStrokeColor(cChartBkColor.darker());
            odPdf.pdfSetFillColor(cChartBkColor.darker());
            odPdf.pdfFillPolygon(xXV, yXV, 4);   // left vertical bevel
            odPdf.pdfFillPolygon(xXH, yXH, 4);   // bottom horizontal bevel
        } else {
            odPdf.pdfSetStrokeColor(Color.white.darker());
            odPdf.pdfSetFillColor(Color.white.darker());
            odPdf.pdfFillPolygon(xXV, yXV, 4);   // left vertical bevel
            odPdf.pdfFillPolygon(xXH, yXH, 4);   // bottom horizontal bevel
        }

        odPdf.pdfSetStrokeColor(cOutline);
        odPdf.pdfDrawPolygon(xXV, yXV, 4); // draw just the outline of the path, using current outline color
        odPdf.pdfDrawPolygon(xXH, yXH, 4);

        //Bottom-edge grid
        odPdf.pdfSetStrokeColor(cOutline);
        odPdf.pdfDrawLine(x, Top + (h - y) - 3, x + w, Top + h - y - 3);
        odPdf.pdfCloseAndStroke();

        // STEP 3: draw the X-Axis rulers as per Labeling Mode.
        dTemp = MIN;
        for (int i = 0; i < nTotalDivisions + 1; i++) {
            sTEMP = dfRuler.format(dTemp);

            if (bXGridLines) {
                odPdf.pdfSetLinePattern(3); // dashed lines
                odPdf.pdfEndPath();
                odPdf.pdfSetStrokeColor(cGridColor);
                // Each grid line runs up the back wall, then diagonally to the front; w /
                // nTotalDivisions equals iDivSize here.
                odPdf.pdfDrawLine(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight - 3,
                        x + i * (w / nTotalDivisions) + iBevelWidth, Top - iBevelHeight - 3);
                odPdf.pdfCloseAndStroke();

                odPdf.pdfDrawLine(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight - 3,
                        x + i * (w / nTotalDivisions), Top + (h - y) - 3);
                odPdf.pdfCloseAndStroke();
            }

            if (chartInfo.showXTextVert()) {
                odPdf.pdfSetLinePattern(0); //solid lines
                int x1 = x + (i * iDivSize);
                iLabelHeight = ((r.y + r.height) - (Top + (h - y))) - fCaption.getHeight();
                if (iLabelHeight > fRuler.stringWidth(sTEMP)) {
                    Rectangle rRuler = new Rectangle(x1 - fRuler.getHeight() / 2, Top + (h - y) + 5,
                            fRuler.getHeight() + 3, iLabelHeight);
                    odPdf.pdfPlaceVerticalText(sTEMP, rRuler, 18, chartInfo.getRulerFont());
                } else {
                    Rectangle rRuler = new Rectangle(x1 - fRuler.getHeight() / 2, Top + (h - y) + 5,
                            fRuler.getHeight() + 3, iLabelHeight - 6);
                    odPdf.pdfPlaceVerticalText(sTEMP, rRuler, chartInfo.getRulerFont());
                }
            } else {
                int x1 = x + (i * iDivSize);
                int w1 = fRuler.stringWidth(sTEMP);
                Rectangle rRuler = new Rectangle(x1, Top + (h - y) + (fRuler.getHeight() / 2), w1,
                        fRuler.getHeight());
                odPdf.pdfDrawTextCell(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(),
                       chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(),
                        false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
            }

            odPdf.pdfSetStrokeColor(cOutline);
            odPdf.pdfDrawLine(x + i * iDivSize, Top + (h - y),
                    x + i * iDivSize, Top + (h - y) - 3); // draw short line to contact label to axis
            odPdf.pdfCloseAndStroke(); //Ends the current path

            // link y-axis
            if (dTemp >= 0 && !foundAxis) {
                // The y-axis sits where value 0 falls. When 0 is a ruler value, the axis is on
                // that tick; otherwise 0 lies between the previous tick and this one and is
                // interpolated. Example: ticks -3, -1, 1 with XScale 2 and 40 units per division.
                // Tick 1 is found at i = 2, and the previous tick -1 is half a division from 0, so
                // YAxis = x + 40 + 20.
                foundAxis = true;
                if (dTemp == 0) {
                    YAxis = x + i * (w / nTotalDivisions);
                } else {
                    YAxis = x + (int) ((i - 1) * (w / nTotalDivisions) + Math.abs(dTemp - XScale) / XScale * (w / nTotalDivisions));
                }
            }
            //Increment temp: for next loop
            dTemp += XScale;
        } //i for-end

        //no non-negative ruler value was found: MIN becomes the last ruler value
        if (!foundAxis) {
            MIN = dTemp - XScale;
        }

        odPdf.pdfSetLinePattern(0); //solid lines
        odPdf.pdfEndPath();

        int[] xBY = new int[4], yBY = new int[4];

        // The y-axis goes at the right edge when MAX is below 0, at the left edge when MIN is
        // above 0, and at the zero point otherwise. The flag set here picks which of the three
        // bar-drawing branches runs.
        if (MAX < 0) { // right vertical bevel
            xBY[0] = x + w;
            xBY[1] = xBY[0];
            xBY[2] = x + w + iBevelWidth;
            xBY[3] = xBY[2];
            bYAxisDrawnAtRight = true;
        } else if (MIN > 0) { // left vertical bevel
            xBY[0] = x;
            xBY[1] = xBY[0];
            xBY[2] = x + iBevelWidth;
            xBY[3] = xBY[2];
            bYAxisDrawnAtLeft = true;
        } else { // drawn in the center
            xBY[0] = YAxis;
            xBY[1] = xBY[0];
            xBY[2] = YAxis + iBevelWidth;
            xBY[3] = xBY[2];
            bYAxisDrawnInMiddle = true;
        }

        yBY = new int[]{Top + (h - y), Top, Top - iBevelHeight, Top + (h - y) - iBevelHeight};

        if (cChartBkColor != null) {
            odPdf.pdfSetFillColor(cChartBkColor.darker());
            odPdf.pdfSetStrokeColor(cChartBkColor.darker());
            odPdf.pdfFillPolygon(xBY, yBY, 4); // y-axis vertical bevel bevel
        } else {
            odPdf.pdfSetFillColor(Color.white.darker());
            odPdf.pdfSetStrokeColor(Color.white.darker());
            odPdf.pdfFillPolygon(xBY, yBY, 4); // y-axis vertical bevel bevel
        }

        odPdf.pdfSetStrokeColor(cOutline);
        odPdf.pdfDrawPolygon(xBY, yBY, 4); //outline bevel

        //y-axis-label-end
        odPdf.pdfSetStrokeColor(cOutline);
        odPdf.pdfDrawLine(YAxis, Top + (h - y) - 3, YAxis + iBevelWidth, Top + (h - y) - iBevelHeight - 3);
        odPdf.pdfCloseAndStroke();
        odPdf.pdfDrawLine(YAxis, Top + (h - y) - 3, YAxis, Top - 3);
        odPdf.pdfCloseAndStroke();

        odPdf.pdfDrawLine(x + iBevelWidth, Top + (h - y) - iBevelHeight - 3, x + iBevelWidth, Top - iBevelHeight - 3);
        odPdf.pdfCloseAndStroke();

        // The grid lines below start from the edge where the axis bevel was drawn; YAxis is put
        // back right after them.
        iOldYAxis = YAxis;
        if (!bYAxisDrawnInMiddle) {
            if (bYAxisDrawnAtLeft) {
                YAxis = x;
            } else if (bYAxisDrawnAtRight) {
                YAxis = x + w;
            }
        }

        //horizontal grid lines between the items
        if (bXGridLines) {
            // Only inner row boundaries are drawn, so the top edge at Top is skipped. When the
            // axis is not at the left edge, the stretch from the left wall to the axis is drawn as
            // well.
            for (int i = 0; i < nOfItems; i++)
            {
                //draw the horizontal gridline
                if (i > 0) {
                    odPdf.pdfSetLinePattern(3); // set 3-dashed lines
                    odPdf.pdfEndPath();
                    odPdf.pdfSetStrokeColor(Color.lightGray);

                    //for bevel
                    odPdf.pdfDrawLine(YAxis + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                            x + w + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3);
                    odPdf.pdfCloseAndStroke();

                    //for front-in chart
                    odPdf.pdfDrawLine(YAxis + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                            YAxis, Top + (i * iWidthOfBar) - 3);
                    odPdf.pdfCloseAndStroke();

                    //for jump across y-axis
                    if (YAxis != x) {
                        //for bevel
                        odPdf.pdfDrawLine(YAxis, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                                x + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();

                        //for front-in chart
                        odPdf.pdfDrawLine(x + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                                x, Top + (i * iWidthOfBar) - 3);
                        odPdf.pdfCloseAndStroke();
                    }
                }
            }
        }

        YAxis = iOldYAxis;
        odPdf.pdfSetLinePattern(0); //solid lines
        odPdf.pdfEndPath();

        // STEP7: Title
        if (bTitle) {
            // calculate box size for title
            Rectangle rTitle = new Rectangle(0, 0, 0, 0);
            centreTitle(sTitle, fTitle, rTitle, r, x, w);

            //draw title, centre
            odPdf.pdfDrawTextCell(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(),
                            chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, 
                    chartInfo.getTitleFont());

        }

        // STEP8: Y Captions
        if (bCaptions) {
            int iMoveLower = 2;
            iMoveLower += fRuler.getHeight();

            //write Y-caption at center-bottom
            int w1 = fCaption.stringWidth(sYCaption) + 5;
            int x1;
            x1 = x + ((w - w1) / 2);

            Rectangle rCaption = new Rectangle(x1, (r.y + r.height) - fCaption.getHeight() - 1,
                    w1, fCaption.getHeight());

            odPdf.pdfDrawTextCell(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(),
                    chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getCaptionFont());

            //write the X-caption
            rCaption = new Rectangle(r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sXCaption) / 2,
                            fCaption.getHeight() + 3, fCaption.stringWidth(sXCaption));
            odPdf.pdfPlaceVerticalText(sXCaption, rCaption, chartInfo.getCaptionFont());
        }

        int iWidthOfEach = iWidthOfBar / 2;

        // Each item restarts both stacks at YAxis. Positive segments extend iLastUp to the right
        // and the others extend iLastDown to the left, each clipped at the plot edge.
        if (bYAxisDrawnInMiddle) {
            //Draw Individual Bars
            for (int i = 0; i < nOfItems; i++) {
                int iLastUp = YAxis;
                int iLastDown = YAxis;
                for (int j = 0; j < nOfSeries; j++) {
                    dEXTRACT = (double[]) AllData.elementAt(j);
                    dTEMP = ((double[]) AllData.elementAt(j))[i];
                    //draw this histogram and truncate whatever will exceed MAX
                    int iValue = (int) (dTEMP / XScale * (w / nTotalDivisions));

                    // iValue is the segment's width in units, truncated. Example: 3.2 with XScale
                    // 1 and 40 per division gives 128. w / nTotalDivisions is exact because w was
                    // made divisible.
                    if (iValue >= 0) {
                        if (iLastUp + iValue > x + w) {
                            iValue = x + w - iLastUp;
                        }

                        drawBar(iLastUp, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

                        xBP = new int[]{iLastUp,
                            iLastUp + iBevelWidth,
                            iLastUp + iValue + iBevelWidth,
                            iLastUp + iValue
                        };
                        yBP = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4
                        };
                        odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBP, yBP, 4); // top horizontal bevel

                        xBPSide = new int[]{iLastUp + iValue + 1,
                            iLastUp + iValue + iBevelWidth + 1,
                            iLastUp + iValue + iBevelWidth + 1,
                            iLastUp + iValue + 1
                        };
                        yBPSide = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 1,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 + iWidthOfEach - iBevelHeight,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 + iWidthOfEach - 1
                        };

                        odPdf.pdfFillPolygon(xBPSide, yBPSide, 4); // right vertical bevel

                        //For values TEXT
                        if (bShowValues && (iValue != 0)) {
                            sTEMP = dfValue.format(dEXTRACT[i]);
                            Rectangle rValue;
                            // The value label fills the bar when the text fits. Otherwise it gets
                            // a box as wide as the text, starting at the bar and running past its
                            // end.
                            if (Math.abs(iValue) > fValue.stringWidth(sTEMP)) {
                                rValue = new Rectangle(iLastUp, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                        Math.abs(iValue), iWidthOfEach);
                            }
                            else {
                                rValue = new Rectangle(iLastUp, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                        fValue.stringWidth(sTEMP), iWidthOfEach);
                            }
                            odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                    chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
                        }

                        //update the Up Last
                        iLastUp += iValue;
                    } // end of positive values
                    else {
                        //clip at the left edge of the chart
                        if (iLastDown - Math.abs(iValue) < x) {
                            iValue = -(iLastDown - x);
                        }

                        // After this step the segment spans iLastDown to iLastDown - iValue. Its
                        // top face is shaped by where it meets the axis. The first negative
                        // segment of the top row gets a five-point face up to Top. A segment
                        // starting at the axis gets a four-point face, or a triangle when no full
                        // bevel fits. A face that stays wholly left of the axis is a
                        // parallelogram; any other face is cut at the axis with five points. The
                        // triangle rises iBevelHeight / tan 60°, which is 10 for a bevel height of
                        // 19.
                        iLastDown += iValue;
                        // The flag is cleared only here, so this happens once per call, for the
                        // top row (item nOfItems - 1). Example: with rows of 50 and iBevelHeight
                        // 19, the end of the face shifts right by floor(7 * tan 30°) = 4.
                        if ((i == nOfItems - 1) && isFirstNegativeValue) {
                            isFirstNegativeValue = false;
                            int iCommonY = Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4;
                            xBN = new int[]{iLastDown, iLastDown + iBevelWidth,
                                iLastDown - iValue + (int) Math.floor(((Top - iCommonY + iBevelHeight) * Math.tan(degreesToRadians(30)))), YAxis - 1, YAxis - 1
                            };
                            yBN = new int[]{iCommonY, iCommonY - iBevelHeight, iCommonY - iBevelHeight, Top, iCommonY};

                            odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                            odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 5);

                            odPdf.pdfSetStrokeColor(cOutline);
                            odPdf.pdfDrawLine(iLastDown, iCommonY - 3,
                                    iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();

                            odPdf.pdfDrawLine(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                    iLastDown - iValue + (int) Math.floor(((Top - iCommonY + iBevelHeight) * Math.tan(degreesToRadians(30)))), iCommonY - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();

                            odPdf.pdfDrawLine(YAxis, Top - 3,
                                    YAxis + iBevelWidth, Top - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();

                            odPdf.pdfDrawLine(YAxis, Top - 3,
                                    YAxis, iCommonY - 3);
                            odPdf.pdfCloseAndStroke();
                        } else if (iLastDown - iValue == YAxis) {
                            //fill in the Histogram Bar
                            if (iLastDown + iBevelWidth < YAxis) {
                                xBN = new int[]{iLastDown,
                                    iLastDown + iBevelWidth,
                                    YAxis - 1,
                                    iLastDown - iValue - 1
                                };
                                yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4
                                };
                                odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                                odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                                odPdf.pdfFillPolygon(xBN, yBN, 4);

                                odPdf.pdfSetStrokeColor(cOutline);
                                odPdf.pdfDrawLine(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                        iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                                odPdf.pdfCloseAndStroke();

                                //for front-in chart
                                odPdf.pdfDrawLine(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                        YAxis, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                                odPdf.pdfCloseAndStroke();
                            } else {
                                xBN = new int[]{YAxis - 1,
                                    iLastDown,
                                    YAxis - 1
                                };
                                yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))
                                };

                                odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                                odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                                odPdf.pdfFillPolygon(xBN, yBN, 3);

                                odPdf.pdfSetStrokeColor(cOutline);
                                odPdf.pdfDrawLine(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                        YAxis, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))) - 3);
                                odPdf.pdfCloseAndStroke();
                            }
                        } else if (iLastDown + Math.abs(iValue) + iBevelWidth < YAxis) {
                            xBN = new int[]{iLastDown,
                                iLastDown + iBevelWidth,
                                iLastDown - iValue + iBevelWidth - 1,
                                iLastDown - iValue - 1
                            };
                            yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4
                            };
                            odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                            odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 4);

                            odPdf.pdfSetStrokeColor(cOutline);
                            odPdf.pdfDrawLine(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                    iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();

                            //for front-in chart
                            odPdf.pdfDrawLine(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                    iLastDown - iValue + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();
                        } else {
                            //fill in the Histogram Bar
                            int iCommonY = Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4;
                            xBN = new int[]{YAxis - 1,
                                iLastDown + iBevelWidth,
                                iLastDown,
                                iLastDown - iValue - 1,
                                YAxis - 1
                            };
                            yBN = new int[]{iCommonY - iBevelHeight,
                                iCommonY - iBevelHeight,
                                iCommonY,
                                iCommonY,
                                iCommonY - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))
                            };

                            odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                            odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 5);

                            odPdf.pdfSetStrokeColor(cOutline);
                            odPdf.pdfDrawLine(iLastDown, iCommonY - 3,
                                    iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();

                            //for front-in chart
                            odPdf.pdfDrawLine(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                    YAxis, iCommonY - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();
                        }

                        //fill the Histogram Bar
                        drawBar(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

                        //For values TEXT
                        if (bShowValues && (iValue != 0)) {
                            sTEMP = dfValue.format(dEXTRACT[i]);
                            Rectangle rValue;
                            if (Math.abs(iValue) > fValue.stringWidth(sTEMP)) {
                                rValue = new Rectangle(iLastDown, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                        Math.abs(iValue), iWidthOfEach);
                            }
                            else {
                                // When the text does not fit, the box is the text width plus 3 and
                                // ends at the segment's right end, so the label spills to the
                                // left.
                                rValue = new Rectangle(iLastDown - iValue - fValue.stringWidth(sTEMP) - 3, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                        fValue.stringWidth(sTEMP) + 3, iWidthOfEach);
                            }
                            odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                    chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
                        }
                    }
                } //for j
            } //i nOfItems loop
        } else if (bYAxisDrawnAtLeft) {
            //Draw Individual Bars[POSITIVES ONLY]
            for (int i = 0; i < nOfItems; i++) {
                int iLastUp = x;
                int iLastDown = x;
                int iTempLastUp = 0;
                int iTempLastDown = 0;

                double dSumOfAllShownBars = 0;
                iHeightOfBarsBelow = 0;
                boolean bBarDrawn = false;
                int iValue = 0;
                for (int j = 0; j < nOfSeries; j++) {
                    dEXTRACT = (double[]) AllData.elementAt(j);
                    dTEMP = ((double[]) AllData.elementAt(j))[i];

                    //skip negative values
                    if (dTEMP <= 0) {
                        continue;
                    }

                    //skip values below MIN until a bar is drawn
                    if ((!bBarDrawn) && (dTEMP < MIN)) {
                        continue;
                    }

                    // The first shown segment is measured from MIN, which sits at x. Later
                    // segments are the cumulative width minus the width already drawn, so
                    // truncation does not add up. Example: MIN 10, XScale 10, 40 per division,
                    // values 15 and 12 give 20, then 68 - 20 = 48.
                    if (!bBarDrawn) {
                        iValue = (int) ((dTEMP - MIN) / XScale * (w / nTotalDivisions));
                    } else {
                        iHeightOfBarsBelow = (int) ((dSumOfAllShownBars - MIN)
                                / XScale * (w / nTotalDivisions));
                        iValue = (int) ((dSumOfAllShownBars + dTEMP - MIN)
                                / XScale * (w / nTotalDivisions));

                        //only the incremental width of this series is wanted, so subtract the lower width
                        iValue -= iHeightOfBarsBelow;
                    }

                    // A value exactly at MIN starts the stack with no width and is not added to
                    // dSumOfAllShownBars.
                    if (iValue <= 0) {
                        if ((iValue == 0) && (dTEMP == MIN)) {
                            bBarDrawn = true;
                            iHeightOfBarsBelow = x;
                        }
                        continue;
                    }
                    bBarDrawn = true;
                    dSumOfAllShownBars += dTEMP;

                    if (iLastUp + iValue > x + w) {
                        iValue = x + w - iLastUp;
                    }

                    drawBar(iLastUp, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

                    xBP = new int[]{iLastUp,
                        iLastUp + iBevelWidth,
                        iLastUp + iValue + iBevelWidth,
                        iLastUp + iValue
                    };
                    yBP = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                        Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                        Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                        Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4
                    };
                    odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                    odPdf.pdfFillPolygon(xBP, yBP, 4); // top horizontal bevel

                    xBPSide = new int[]{iLastUp + iValue + 1,
                        iLastUp + iValue + iBevelWidth + 1,
                        iLastUp + iValue + iBevelWidth + 1,
                        iLastUp + iValue + 1
                    };
                    yBPSide = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 1,
                        Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                        Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 + iWidthOfEach - iBevelHeight,
                        Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 + iWidthOfEach - 1
                    };
                    odPdf.pdfFillPolygon(xBPSide, yBPSide, 4); // right vertical bevel

                    //For values TEXT
                    if (bShowValues && (iValue != 0)) {
                        sTEMP = dfValue.format(dEXTRACT[i]);
                        Rectangle rValue;
                        if (Math.abs(iValue) > fValue.stringWidth(sTEMP)) {
                            rValue = new Rectangle(iLastUp, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                    Math.abs(iValue), iWidthOfEach);
                        }
                        else {
                            rValue = new Rectangle(iLastUp, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                    fValue.stringWidth(sTEMP), iWidthOfEach);
                        }
                        odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
                    }

                    //update the Up Last
                    iLastUp += iValue;
                } //for j
            } //i nOfItems loop
        } else if (bYAxisDrawnAtRight) {
            //Draw Individual Bars[NEGATIVES ONLY]
            for (int i = 0; i < nOfItems; i++) {
                int iLastUp = x + w;
                int iLastDown = x + w;

                dTEMP = 0;
                double dSumOfAllShownBars = 0;
                boolean bBarDrawn = false;
                iHeightOfBarsBelow = 0;
                int iValue = 0;
                for (int j = 0; j < nOfSeries; j++) {
                    dEXTRACT = (double[]) AllData.elementAt(j);
                    dTEMP = ((double[]) AllData.elementAt(j))[i];

                    //skip positive values
                    if (dTEMP >= 0) {
                        continue;
                    }

                    //skip values above MAX until a bar is drawn
                    if ((!bBarDrawn) && (dTEMP > MAX)) {
                        continue;
                    }

                    // Mirror of the left-edge branch: negative values stack leftwards from x + w,
                    // which stands for MAX. Widths are measured from MAX and come out negative,
                    // again as the cumulative width minus the width already drawn.
                    if (!bBarDrawn) {
                        iValue = (int) ((dTEMP - MAX) / XScale * (w / nTotalDivisions));
                    } else {
                        iHeightOfBarsBelow = (int) ((dSumOfAllShownBars - MAX)
                                / XScale * (w / nTotalDivisions));
                        iValue = (int) ((dSumOfAllShownBars + dTEMP - MAX)
                                / XScale * (w / nTotalDivisions));

                        //only the incremental width of this series is wanted, so subtract the lower width
                        iValue -= iHeightOfBarsBelow;
                    }

                    // A value exactly at MAX starts the stack with no width and is not added to
                    // dSumOfAllShownBars.
                    if ((iValue == 0) && (dTEMP == MAX)) {
                        bBarDrawn = true;
                        iLastDown = x + w;
                        continue;
                    }
                    if (iValue >= 0) {
                        continue;
                    }
                    bBarDrawn = true;
                    dSumOfAllShownBars += dTEMP;

                    //clip at the left edge of the chart
                    if (iLastDown - Math.abs(iValue) < x) {
                        iValue = -(iLastDown - x);
                    }
                    iHeightOfBarsBelow += Math.abs(iValue);

                    iLastDown += iValue;
                    if ((i == nOfItems - 1) && isFirstNegativeValue) {
                        isFirstNegativeValue = false;
                        int iCommonY = Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4;
                        xBN = new int[]{iLastDown, iLastDown + iBevelWidth,
                            iLastDown - iValue + (int) Math.floor(((Top - iCommonY + iBevelHeight) * Math.tan(degreesToRadians(30)))), x + w - 1, x + w - 1
                        };
                        yBN = new int[]{iCommonY, iCommonY - iBevelHeight, iCommonY - iBevelHeight, Top, iCommonY};

                        odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                        odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBN, yBN, 5);

                        odPdf.pdfSetStrokeColor(cOutline);
                        odPdf.pdfDrawLine(iLastDown, iCommonY - 3,
                                iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();

                        odPdf.pdfDrawLine(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                iLastDown - iValue + (int) Math.floor(((Top - iCommonY + iBevelHeight) * Math.tan(degreesToRadians(30)))), iCommonY - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();

                        odPdf.pdfDrawLine(x + w, Top - 3,
                                x + w + iBevelWidth, Top - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();

                        odPdf.pdfDrawLine(x + w, Top - 3,
                                x + w, iCommonY - 3);
                        odPdf.pdfCloseAndStroke();
                    } else if (iLastDown - iValue == x + w) {
                        //fill in the Histogram Bar
                        if (iLastDown + iBevelWidth < x + w) {
                            xBN = new int[]{iLastDown,
                                iLastDown + iBevelWidth,
                                x + w - 1,
                                iLastDown - iValue - 1
                            };
                            yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4
                            };
                            odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                            odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 4);

                            odPdf.pdfSetStrokeColor(cOutline);
                            odPdf.pdfDrawLine(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                    iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();

                            //for front-in chart
                            odPdf.pdfDrawLine(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                    x + w, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.pdfCloseAndStroke();
                        } else {
                            xBN = new int[]{x + w - 1,
                                iLastDown,
                                x + w - 1
                            };
                            yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))
                            };

                            odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                            odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 3);

                            odPdf.pdfSetStrokeColor(cOutline);
                            odPdf.pdfDrawLine(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                    x + w, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))) - 3);
                            odPdf.pdfCloseAndStroke();
                        }
                    } else if (iLastDown + Math.abs(iValue) + iBevelWidth < x + w) {
                        xBN = new int[]{iLastDown,
                            iLastDown + iBevelWidth,
                            iLastDown - iValue + iBevelWidth - 1,
                            iLastDown - iValue - 1
                        };
                        yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight,
                            Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4
                        };
                        odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                        odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBN, yBN, 4);

                        odPdf.pdfSetStrokeColor(cOutline);
                        odPdf.pdfDrawLine(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();

                        //for front-in chart
                        odPdf.pdfDrawLine(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                iLastDown - iValue + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();
                    } else {
                        //fill in the Histogram Bar
                        int iCommonY = Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4;
                        xBN = new int[]{x + w - 1,
                            iLastDown + iBevelWidth,
                            iLastDown,
                            iLastDown - iValue - 1,
                            x + w - 1
                        };
                        yBN = new int[]{iCommonY - iBevelHeight,
                            iCommonY - iBevelHeight,
                            iCommonY,
                            iCommonY,
                            iCommonY - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))
                        };

                        odPdf.pdfSetFillColor(cSeriesColor[j].darker());
                        odPdf.pdfSetStrokeColor(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBN, yBN, 5);

                        odPdf.pdfSetStrokeColor(cOutline);
                        odPdf.pdfDrawLine(iLastDown, iCommonY - 3,
                                iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();

                        //for front-in chart
                        odPdf.pdfDrawLine(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                x + w, iCommonY - iBevelHeight - 3);
                        odPdf.pdfCloseAndStroke();
                    }

                    //fill the Histogram Bar
                    drawBar(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

                    //For values TEXT
                    if (bShowValues && (iValue != 0)) {
                        sTEMP = dfValue.format(dEXTRACT[i]);
                        Rectangle rValue;
                        if (Math.abs(iValue) > fValue.stringWidth(sTEMP)) {
                            rValue = new Rectangle(iLastDown, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                    Math.abs(iValue), iWidthOfEach);
                        }
                        else {
                            rValue = new Rectangle(iLastDown - iValue - fValue.stringWidth(sTEMP) - 3, Top + (((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4),
                                    fValue.stringWidth(sTEMP) + 3, iWidthOfEach);
                        }
                        odPdf.pdfDrawTextCell(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, ACJConstants.CENTER, chartInfo.getValueFont());
                    }
                } //for j
            } //i nOfItems loop
        }

        //RE-ASSIGN: yaxis to the edge where it was drawn
        iOldYAxis = YAxis;
        if (!bYAxisDrawnInMiddle) {
            if (bYAxisDrawnAtLeft) {
                YAxis = x;
            } else if (bYAxisDrawnAtRight) {
                YAxis = x + w;
            }
        }

        //y-axis ticks and item labels
        for (int i = 0; i < nOfItems; i++)
        {
            // Tick marks go on row boundaries. Item labels sit left of YAxis, which is now the
            // edge the axis was drawn at, or the zero point. Item i's label sits in row nOfItems -
            // i - 1, like its bars. Horizontal labels get a box sizeOfLabel wide. Vertical ones
            // are centered in the row when shorter than it, and otherwise squeezed into the row
            // height less 2.
            odPdf.pdfSetStrokeColor(cOutline);

            odPdf.pdfDrawLine(YAxis, Top + (i * iWidthOfBar) - 3,
                    YAxis - 3, Top + (i * iWidthOfBar) - 3);
            odPdf.pdfCloseAndStroke();

            if (bHorzText) {
                Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 2 - fRuler.getHeight() / 2,
                        sizeOfLabel, fRuler.getHeight());
                odPdf.pdfDrawTextCell(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(),
                        chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getRulerFont());
            } else {
                Rectangle rRuler = null;
                int stringWidth = Math.round(fRuler.stringWidth(sXLabel[i]));
                int stringHeight = Math.round(fRuler.getHeight());
                if (iWidthOfBar > stringWidth) {
                    rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4, Top
                            + Math.round((nOfItems - (i + 1)) * iWidthOfBar) + 2
                            + Math.round((iWidthOfBar - stringWidth) / 2),
                            stringHeight + 3, Math.round(fRuler.stringWidth(sXLabel[i])));
                    odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
                } else {
                    rRuler = new Rectangle(YAxis - Math.round(stringHeight) - 4, Top + Math.round((nOfItems - (i + 1)) * iWidthOfBar) + 1,
                            stringHeight + 3, iWidthOfBar - 2);
                    odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, chartInfo.getRulerFont());
                }
            }
        }

        //RE-ASSIGN YAxis
        YAxis = iOldYAxis;
        

        //STEP9: Draw LEGEND
        if (!bShowLegend) {
            // Without a legend, only the pdfSaveState from the start is left to match.
            odPdf.pdfRestoreState();
            return;
        }

        // Legend box to the right of the plot and its back wall: right - 18 wide, and 10 plus one
        // legend line per series tall. This second pdfSaveState is why two pdfRestoreState calls end the method.
        odPdf.pdfSaveState();
        odPdf.pdfSetStrokeColor(cOutline);
        odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
        odPdf.pdfDrawRect(x + w + iBevelWidth + 2, Top, right - 18, 10 + nOfSeries * fLegend.getHeight());
        odPdf.pdfCloseFillAndStroke();

        odPdf.pdfDrawRect(x + w + iBevelWidth + 2, Top, right - 18 - 1, 10 + nOfSeries * fLegend.getHeight());
        odPdf.pdfClip();

        //Write the Series Legend
        odPdf.pdfEndPath();
        // Each entry has a swatch 20 wide and half a line tall, 5 inside the box. The name follows
        // 28 inside the box, sized from its trimmed text.
        for (int j = 0; j < nOfSeries; j++) {
            //Write Sample
            odPdf.pdfDrawTextCell(null,
                    new Rectangle(x + w + iBevelWidth + 7, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2, 20, fLegend.getHeight() / 2),
                    cSeriesColor[j], cSeriesColor[j], cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null);
            odPdf.pdfDrawTextCell(sSeries[j],
                    new Rectangle(x + w + iBevelWidth + 30, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()),
                            Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight() + 3), 
                    chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());
        }
        odPdf.pdfRestoreState();
        odPdf.pdfRestoreState();
    }
	
	// Draws the pie chart, its title and its legend into r
	public void draw3DPieChart(Rectangle r) throws Exception {
		if (nOfItems <= 0) {			
			showNoDataMsg(r);
			return;
		}
		odPdf.pdfSaveState();
		odPdf.pdfSetStrokeColor(cOutline);
		if (cBkColor != null){
			odPdf.pdfSetFillColor(cBkColor);
			odPdf.pdfDrawRect(r.x,r.y,r.width,r.height);
			odPdf.pdfClip();
			if(sAddOutline){
				odPdf.pdfCloseFillAndStroke();
			}else{
				odPdf.pdfFillWithoutOutline();
			}
		}else{	
			if(sAddOutline){
				odPdf.pdfDrawRect(r.x,r.y,r.width,r.height);
			}
			odPdf.pdfCloseAndStroke();
		}		
			
		int x = r.x;		
		int Top = r.y + (bTitle ? fTitle.getHeight() + 5 : 0);

		// Find out how much space we need for the legend

		int right = fLegend.stringWidth(sXLabel[0]);
		double dSum = 0;

		for (int i = 0; i < nOfItems; i++) {
			double[] dValues = (double[]) AllData.elementAt(pieDatasource);
			// The data length is checked before it is indexed, so a short array raises the message
			// with both counts instead of an index error.
			if (dValues.length < nOfItems) {
				java.text.MessageFormat mf = new java.text.MessageFormat(
						RM.getString(R_output.EX_MSG_INCONSISTENT_DATA1));
				throw new RuntimeException(mf.format(new Object[] {
						new Integer(nOfItems), new Integer(dValues.length) }));
			}
			// Slices are sized by magnitude, so a negative value takes the same share as its
			// positive. If every value is zero, dSum is 0, each share is NaN and casts to 0, and
			// the last slice alone spans 360.
			dSum += Math.abs(dValues[i]);

			if (fLegend.stringWidth(sXLabel[i]) > right)
				right = fLegend.stringWidth(sXLabel[i]);
		}

		// A widest label of 100 gives 75 + 45 = 120 for the legend column.
		right = (int) Math.round(right * .75);
		right += 45; // space for the key

		// && binds tighter than ||, so the column is dropped when the legend is hidden or when
		// labels sit beside the slices.
		if (!bShowLegend || bShowLegend && bShowLegendWithPieSlices)
			right = 1; // no legends

		int w = r.width - right;
		int h = r.height - (bTitle ? fTitle.getHeight() + 5 : 0);
		
		int xc = x + w / 2 ;
		// Subtracting 10 leaves room for the shadow ellipse drawn 10 points lower.
		int yc = Top + (h - 10) / 2;
		int vw = (int) (w * .75f);
		int vh = (int) (h * .75f);
		
		// Make ellipse minor axis not less than 30% of major
		double ratio = (double) vh / vw;
		// This widens the ellipse rather than shrinking it. For vw 300 and vh 60 the ratio is 0.2,
		// so vw becomes 200.
		if (ratio < .3 ) vw = (int) (vh / .3);
		
		double dAngle =  0.0;
		double dValue = 0.0;
 		int iStartAngle = 0;
 		int iEndAngle = 0;
		
		// If the height is not enough to draw the chart then don't draw
		if (h <= 0 || yc - vh / 2 < Top + 5.5) {
			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT), r,
					Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE,
					false, true, ACJConstants.CENTER, 
					(new FontExt(Globals.getDefaultFont())));
			odPdf.pdfRestoreState();
			return;
		}
		if (w < 25) {
			odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH), r,
					Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE,
					false, true, ACJConstants.CENTER, 
					(new FontExt(Globals.getDefaultFont())));						
			odPdf.pdfRestoreState();
			return;
		}

		odPdf.pdfDrawTextCell(null,
				new Rectangle(x, Top - 3, w, h), cOutline,
				cChartBkColor,cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE,
				false, false, ACJConstants.NONE, null);


		Color[] cItemColor = ColorPalette.getColors();

		// Draw the zero ellipse first to get the nesting shadow
		odPdf.pdfSaveState();		
		// Painting order matters. The shadow and side blocks go at yc + 10 first, then the top
		// face at yc covers them.
		odPdf.pdfDrawEllipse(xc, yc + 10, vw/2,vh/2, true);

		for (int i = 0; i < nOfItems; i++) {
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = iEndAngle;
			// Angles accumulate as truncated ints, so slices can fall short of a full turn. The
			// last slice is forced to 360 to close the gap. For values 1 and 6: 1/7*360 = 51.4
			// gives 51, then 51 + 308.6 = 359.6 gives 359, which becomes 360.
			iEndAngle = (int) (iEndAngle + Math.abs(dValue) / dSum * 360);
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			odPdf.pdfSetStrokeColor(cOutline);
			// Darker colours mark the side of the pie. The top face below uses the plain palette
			// colours.
			odPdf.pdfSetFillColor(cItemColor[i].darker());
			odPdf.pdfDrawPieSlice(xc, yc + 10, vw/2, vh/2, iStartAngle, iEndAngle, false);
		}
		
	
		odPdf.pdfRestoreState();
		
		iStartAngle = 0;
 		iEndAngle = 0;
		for (int i = 0; i < nOfItems; i++) {
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = iEndAngle;
			iEndAngle = (int) (iEndAngle + Math.abs(dValue) / dSum * 360);
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfSetFillColor(cItemColor[i].darker());
			odPdf.pdfDrawBlock(xc, yc + 10, vw/2, vh/2, iStartAngle, iEndAngle);
		}
		odPdf.pdfDrawEllipse(xc, yc + 10, vw/2,vh/2, false);	
		
		// Now draw the zero ellipse
		odPdf.pdfSaveState();
		odPdf.pdfDrawEllipse(xc, yc, vw/2, vh/2, true);
		
		iStartAngle = 0;
		iEndAngle = 0;
		for (int i = 0; i < nOfItems; i++) {			
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = iEndAngle;
			iEndAngle = (int) (iEndAngle + Math.abs(dValue) / dSum * 360);
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfSetFillColor(cItemColor[i]);
			odPdf.pdfDrawPieSlice(xc, yc, vw/2, vh/2, iStartAngle, iEndAngle, true);			
		}	
		odPdf.pdfRestoreState();
		
		odPdf.pdfDrawEllipse(xc, yc, vw/2, vh/2, false);	
		
		// Draw values
		
		dAngle =  0.0;
		for (int i = 0; i < nOfItems; i++) {
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = (int)dAngle;
			// This loop keeps a double total and truncates each bound on its own, so label mid
			// angles can differ by a degree from the drawn slices.
			dAngle += (Math.abs(dValue) / dSum * 360);
			iEndAngle = (int)dAngle;
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			
			int iMidAngle = (iStartAngle + iEndAngle) / 2;

			if (bShowValues) {
				int vx = 0;
				int vy = 0;              
				if (bShowLegend && bShowLegendWithPieSlices) {
					String sTEMP;
					if (!bAsPercent){
				          sTEMP = dfValue.format(dValue);							
					}else{
				          sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");	
					}

					// vw and vh are enlarged only for this label and restored afterwards. At 240
					// degrees vw changes by -15 and vh by +25.
					int oldVW = vw;
					int oldVH = vh;
					if ((iMidAngle >= 210) && (iMidAngle < 270)) {
						vw += (int)(30 * Math.cos((double)iMidAngle * Math.PI / 180 ));
						vh -= (int)(30 * Math.sin((double)iMidAngle * Math.PI / 180 ));
					} else if ((iMidAngle >= 270) && (iMidAngle < 330)) {
						vw += (int)(30 * Math.cos((double)iMidAngle * Math.PI / 180 ));
						vh -= (int)(30 * Math.sin((double)iMidAngle * Math.PI / 180 ));
					}
					
					// Dividing by 1.9 rather than 2 puts the text just outside the rim.
					showLegendWithPieSlices(sXLabel[i],
							sTEMP, 
							xc + (int) ((vw / 1.9) * Math.cos((double)iMidAngle * Math.PI / 180 )),
							yc - (int) ((vh / 1.9) * Math.sin((double)iMidAngle * Math.PI / 180.0 )),
							iMidAngle, true);
					vw = oldVW;
					vh = oldVH;					
				} else {									          
					vx = xc + (int) ((vw / 1.9) * Math.cos((double)iMidAngle * Math.PI / 180 ));
					vy = yc - (int) ((vh / 1.9) * Math.sin((double)iMidAngle * Math.PI / 180.0 ));
										
					// Labels in the lower band from 210 to 330 degrees are pushed 10 further out,
					// clear of the side.
					if ((iMidAngle >= 210) && (iMidAngle < 270)) {
						vx += (int)(10 * Math.cos((double)iMidAngle * Math.PI / 180));
						vy -= (int)(10 * Math.sin((double)iMidAngle * Math.PI / 180));
					} else if ((iMidAngle >= 270) && (iMidAngle < 330)) {
						vx += (int)(10 * Math.cos((double)iMidAngle * Math.PI / 180));
						vy -= (int)(10 * Math.sin((double)iMidAngle * Math.PI / 180));
					}
					
					String sTEMP;
					if (!bAsPercent){
				          sTEMP = dfValue.format(dValue);							
					}else{
				          sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");	
					}										
					showPieValues(sTEMP, vx, vy, iMidAngle, true);					
				}
			}
		}

		
		// Draw the Title if required
		if (bTitle) {
			int titleWidth = fTitle.stringWidth(sTitle) + 5;
			Rectangle rTitle = new Rectangle((r.x + (r.width - titleWidth) / 2), r.y + 3, titleWidth, fTitle.getHeight());			
			odPdf.pdfDrawTextCell(sTitle, rTitle,
					chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(),
					chartInfo.getTitleFont().GetForeground(),
					ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(),
					chartInfo.getTitleFont().GetStrikeout(),
					false, ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());	
		}

		// Every pdfSaveState is matched by one pdfRestoreState on each return path, including this one.
		if (!bShowLegend) {
			odPdf.pdfRestoreState();
			return;
		}
		if (!bShowLegendWithPieSlices) {
			odPdf.pdfSaveState();
			odPdf.pdfSetStrokeColor(cOutline);
			odPdf.pdfSetFillColor(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
			// The outlined box is drawn full width, then a box one unit narrower is drawn for the
			// fill.
			odPdf.pdfDrawRect(x+w+5,Top, right - 10, 10 + nOfItems * fLegend.getHeight());
			odPdf.pdfCloseFillAndStroke();			
			odPdf.pdfDrawRect(x+w+5,Top, right - 10 - 1, 10 + nOfItems * fLegend.getHeight());
			odPdf.pdfClip();
			odPdf.pdfEndPath();
			// Draw the items
			for (int j = 0; j < nOfItems; j++) {
				odPdf.pdfSetStrokeColor(cItemColor[j]);							
				odPdf.pdfDrawTextCell(null, 
						new Rectangle(x + w+10, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight()/2 +3, 15, fLegend.getHeight()/2),
						cItemColor[j],
						cItemColor[j],
						cOutline, 
						ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER, null);				
				// draw the text
				odPdf.pdfDrawTextCell(sXLabel[j].trim(),
						new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3,
								Math.round(fLegend.stringWidth(sXLabel[j].trim())) + 5, fLegend.getHeight() + 3),
								chartInfo.getLegendFont().GetForeground(), 
								chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
								chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
								ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo.getLegendFont());												
			}			
			odPdf.pdfRestoreState();
		}		
		odPdf.pdfRestoreState();
	}

	public void draw2DPieChart(Rectangle r) throws Exception {
		boolean bProceed = true;
		if (nOfItems <= 0) {
			showNoDataMsg(r);
			bProceed = false;
		}
		int x = 0, Top = 0, right = 0, w = 0, h = 0, xc = 0, yc = 0, vw = 0, vh = 0;
		double dSum = 0.0d;
		if (bProceed) {
			// Each pdfSaveState call is matched by an pdfRestoreState on every exit path: the two early aborts,
			// the legend block and the end. No data means neither is called.
			odPdf.pdfSaveState();
			odPdf.pdfSetStrokeColor(cOutline);
			if (cBkColor != null) {
				odPdf.pdfSetFillColor(cBkColor);
				odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
				odPdf.pdfClip();
				if (sAddOutline == true) {
					odPdf.pdfCloseFillAndStroke();
				} else {
					odPdf.pdfFillWithoutOutline();
				}
			} else {
				if (sAddOutline == true) {
					odPdf.pdfDrawRect(r.x, r.y, r.width, r.height);
				}
				odPdf.pdfCloseAndStroke();
			}
			x = r.x;
			Top = r.y + (bTitle == true ? fTitle.getHeight() + 5 : 0);
			right = fLegend.stringWidth(sXLabel[0]);
			for (int i = 0; i < nOfItems; i++) {
				double[] dValues = (double[]) AllData.elementAt(pieDatasource);
				// Every item index is read from the pie source series, so a series shorter than
				// the X-axis label count is rejected here rather than overrunning the array.
				if (dValues.length < nOfItems) {
					MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_INCONSISTENT_DATA1));
					throw new RuntimeException(mf.format(new Object[] { new Integer(nOfItems),
							new Integer(dValues.length) }));
				}
				dSum += Math.abs(dValues[i]);
				if (fLegend.stringWidth(sXLabel[i]) > right) {
					right = fLegend.stringWidth(sXLabel[i]);
				}
			}
			right = Math.round(right);
			right += 45;
			// Reserve a legend column (widest label plus 45) only for a separate legend box. A
			// hidden legend or labels beside the slices leave just 1 unit.
			if ((bShowLegend == false) || ((bShowLegend == true) && bShowLegendWithPieSlices)) {
				right = 1;
			}
			w = r.width - right;
			h = r.height - (bTitle == true ? fTitle.getHeight() + 5 : 0);
			xc = x + w / 2;
			yc = Top + h / 2;
			// The pie uses 80% of the area and labels sit at radius /1.9, just outside the /2
			// radius, so this margin keeps them inside the area.
			vw = (int) (w * .8f);
			vh = (int) (h * .8f);
			// Take the smaller side so the pie is a circle, not an ellipse.
			if (vw > vh) {
				vw = vh;
			} else {
				vh = vw;
			}
			// Give up when the title leaves no height or the circle would reach within 5.5 of the
			// plot top.
			if ((h <= 0) || (yc - (vh / 2) < Top + 5.5)) {
				odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_HEIGHT), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
						new FontExt(Globals.getDefaultFont()));
				odPdf.pdfRestoreState();
				bProceed = false;
			}
		}
		if ((bProceed) && (bProceed == true)) {
			if (w < 25) {
				odPdf.pdfDrawTextCell(RM.getString(R_output.MSG_INSUFFICIENT_WIDTH), r, Color.black, Color.lightGray, Color.black, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, true, ACJConstants.CENTER,
						new FontExt(Globals.getDefaultFont()));
				odPdf.pdfRestoreState();
				bProceed = false;
			}
		}
		if (bProceed) {
			odPdf.pdfDrawTextCell(null, new Rectangle(x, Top - 3, w, h), cOutline, cChartBkColor, cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.NONE, null);
			Color[] cItemColor = ColorPalette.getColors();
			double dAngle = 0.0d, dValue = 0.0d;
			int iStartAngle = 0, iEndAngle = 0;
			odPdf.pdfSaveState();
			odPdf.pdfDrawEllipse(xc, yc, vw / 2, vh / 2, true);
			iStartAngle = 0;
			iEndAngle = 0;
			for (int i = 0; i < nOfItems; i++) {
				dValue = ((double[]) AllData.elementAt(pieDatasource))[i];
				iStartAngle = iEndAngle;
				// The int end angle truncates after each addition, so the error builds up slice by
				// slice. Forcing the last end to 360 closes the circle with that slice. Example:
				// seven equal values give 51.43° each, ends 51, 102, 153, 204, 255, 306, and the
				// last slice spans 54°.
				iEndAngle += Math.abs(dValue) / dSum * 360;
				if (i == nOfItems - 1) {
					iEndAngle = 360;
				}
				if (i == 0) {
					iStartAngle = 0;
				}
				odPdf.pdfSetStrokeColor(cOutline);
				// Requires the palette to hold at least nOfItems colours, otherwise indexing
				// throws.
				odPdf.pdfSetFillColor(cItemColor[i]);
				odPdf.pdfDrawPieSlice(xc, yc, vw / 2, vh / 2, iStartAngle, iEndAngle, true);
			}
			odPdf.pdfRestoreState();

			// To Draw Extra Blank Ellipse Over Pie Slices
			odPdf.pdfDrawEllipse(xc, yc, vw / 2, vh / 2, false);

			dAngle = 0.0d;
			// The label pass keeps the running angle as a double and truncates it only per slice.
			// Its mid-angles can therefore differ by a degree from the slices drawn above.
			for (int i = 0; i < nOfItems; i++) {
				dValue = ((double[]) AllData.elementAt(pieDatasource))[i];
				iStartAngle = (int) dAngle;
				dAngle += Math.abs(dValue) / dSum * 360;
				iEndAngle = (int) dAngle;
				if (i == nOfItems - 1) {
					iEndAngle = 360;
				}
				if (i == 0) {
					iStartAngle = 0;
				}
				int iMidAngle = (iStartAngle + iEndAngle) / 2;
				if (bShowValues) {
					int vx = 0, vy = 0;
					if (bShowLegend && bShowLegendWithPieSlices) {
						String sTEMP;
						if (bAsPercent == false) {
							sTEMP = dfValue.format(dValue);
						} else {
							sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");
						}
						int oldVW = vw, oldVH = vh;
						showLegendWithPieSlices(sXLabel[i], sTEMP,
								xc + (int) ((vw / 1.9) * Math.cos(iMidAngle * Math.PI / 180.0)), yc
										- (int) ((vh / 1.9) * Math.sin(iMidAngle * Math.PI / 180.0)), iMidAngle, true);
					} else {
						vx = xc + (int) ((vw / 1.9) * Math.cos(iMidAngle * Math.PI / 180.0));
						vy = yc - (int) ((vh / 1.9) * Math.sin(iMidAngle * Math.PI / 180.0));
						String sTEMP;
						if (bAsPercent == false) {
							sTEMP = dfValue.format(dValue);
						} else {
							sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");
						}
						showPieValues(sTEMP, vx, vy, iMidAngle, true);
					}
				}
			}
			if (bTitle) {
				int titleWidth = fTitle.stringWidth(sTitle) + 5;
				Rectangle rTitle = new Rectangle(r.x + (r.width - titleWidth) / 2, r.y + 3, titleWidth, fTitle
						.getHeight());
				odPdf.pdfDrawTextCell(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(),
						chartInfo.getTitleFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getTitleFont().GetUnderline(), chartInfo
								.getTitleFont().GetStrikeout(), false, ACJConstants.HORIZONTALCENTER, chartInfo.getTitleFont());
			}
			if (bShowLegend && !bShowLegendWithPieSlices) {
				odPdf.pdfSaveState();
				odPdf.pdfSetStrokeColor(cOutline);
				odPdf.pdfSetFillColor((chartInfo.getLegendFont().GetBackground() != null) ? chartInfo.getLegendFont()
						.GetBackground() : Color.white);
				odPdf.pdfDrawRect(x + w + 5, Top, right - 10, 10 + nOfItems * fLegend.getHeight());
				odPdf.pdfCloseFillAndStroke();
				odPdf.pdfDrawRect(x + w + 5, Top, right - 10 - 1, 10 + nOfItems * fLegend.getHeight());
				odPdf.pdfClip();
				odPdf.pdfEndPath();
				for (int j = 0; j < nOfItems; j++) {
					odPdf.pdfSetStrokeColor(cItemColor[j]);
					odPdf.pdfDrawTextCell(null,
							new Rectangle(x + w + 10, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() / 2) + 3,
									15, (fLegend.getHeight() / 2)), cItemColor[j], cItemColor[j], cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false, ACJConstants.CENTER,
							null);
					odPdf.pdfDrawTextCell(sXLabel[j].trim(), new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight()
							- (fLegend.getHeight() - fLegend.getDescent()) + 3, Math.round(fLegend.stringWidth(sXLabel[j]
							.trim())) + 5, fLegend.getHeight() + 3), chartInfo.getLegendFont().GetForeground(),
							(chartInfo.getLegendFont().GetBackground() != null) ? chartInfo.getLegendFont().GetBackground()
									: Color.white,
							(chartInfo.getLegendFont().GetBackground() != null) ? chartInfo.getLegendFont().GetBackground()
									: Color.white, ACJConstants.L_NONE, ACJConstants.U_NONE, false, false, ACJConstants.LEFT, chartInfo
									.getLegendFont());
				}
				odPdf.pdfRestoreState();
			}
			odPdf.pdfRestoreState();
		}
	}

	private void showPieValues(String s, int vx, int vy, int iMidAngle, boolean bVisible) throws Exception {
		Rectangle r = new Rectangle(0, 0, 0, 0);
		r.width = fValue.stringWidth(s) + 6;
		r.height = fValue.getHeight() + 1;
		int iAlignment = ACJConstants.LEFT;
		// Anchor the box at the quadrant's outer corner so text extends away from the pie. The
		// right half is left-anchored, the left half right-anchored, the top half sits above the
		// point and the bottom half below it.
		if (iMidAngle < 90) {
			iAlignment = ACJConstants.LEFT;
			r.x = vx;
			r.y = vy - r.height;
		}
		if (iMidAngle >= 90 && iMidAngle < 180) {
			iAlignment = ACJConstants.RIGHT;
			r.x = vx - r.width;
			r.y = vy - r.height;
		}
		if (iMidAngle >= 180 && iMidAngle < 270) {
			iAlignment = ACJConstants.RIGHT;
			r.x = vx - r.width;
			r.y = vy;
		}
		if (iMidAngle >= 270) {
			iAlignment = ACJConstants.LEFT;
			r.x = vx;
			r.y = vy;
		}
		iAlignment = ACJConstants.HORIZONTALCENTER;
		odPdf.pdfDrawTextCell(s, r, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo
				.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont()
				.GetStrikeout(), false, iAlignment, chartInfo.getValueFont());

	}

	private void showLegendWithPieSlices(String sLegend, String sValue, int vx, int vy, int iMidAngle, boolean bVisible)
			throws Exception {
		Rectangle r = new Rectangle(0, 0, 0, 0);
		Insets ins = Globals.getControlInsets();
		double dLegendWidth = fLegend.stringWidth(String.valueOf(sLegend).concat(" - "));
		double dValueWidth = fValue.stringWidth(sValue);
		double dLegendHeight = fLegend.getHeight();
		double dValueHeight = fValue.getHeight();

		// Twice the horizontal insets, because legend and value each get their own padded box.
		r.width = (int) (dLegendWidth + dValueWidth + 2 * (ins.left + ins.right));
		r.height = (int) ((dLegendHeight > dValueHeight) ? dLegendHeight + ins.top + ins.bottom : dValueHeight + ins.top
				+ ins.bottom);
		int iAlignment = ACJConstants.LEFT;
		if (iMidAngle < 90) {
			iAlignment = ACJConstants.LEFT;
			r.x = vx;
			r.y = vy - r.height;
		} else if (iMidAngle >= 90 && iMidAngle < 180) {
			iAlignment = ACJConstants.RIGHT;
			r.x = vx - r.width;
			r.y = vy - r.height;
		} else if (iMidAngle >= 180 && iMidAngle < 270) {
			iAlignment = ACJConstants.RIGHT;
			r.x = vx - r.width;
			r.y = vy;
		} else if (iMidAngle >= 270) {
			iAlignment = ACJConstants.LEFT;
			r.x = vx;
			r.y = vy;
		}
		iAlignment = ACJConstants.VERTICALCENTER;
		// On the left half the legend comes first and the value trails toward the pie. On the
		// right half the order is reversed so the value stays next to the pie.
		if (iMidAngle >= 90 && iMidAngle < 270) {
			// First Print the Legend
			r.height = (int) (dLegendHeight + ins.top + ins.bottom);
			r.width = (int) (dLegendWidth + ins.left + ins.right);
			odPdf.pdfDrawTextCell(String.valueOf(sLegend).concat(" - "), r, chartInfo.getLegendFont().GetForeground(), chartInfo
					.getLegendFont().GetBackground(), chartInfo.getLegendFont().GetForeground(), ACJConstants.L_NONE, chartInfo
					.getLegendFont().GetUnderline(), chartInfo.getLegendFont().GetStrikeout(), false, iAlignment, chartInfo
					.getLegendFont());

			// Next Print the Value
			r.y = (int) Math.round(r.y + (r.height - dValueHeight - ins.top - ins.bottom) / 2.0d);
			r.x += r.width;
			r.height = (int) (dValueHeight + ins.top + ins.bottom);
			r.width = (int) (dValueWidth + ins.left + ins.right);
			odPdf.pdfDrawTextCell(sValue, r, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
					chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo
							.getValueFont().GetStrikeout(), false, iAlignment, chartInfo.getValueFont());

		} else {
			// First Print the Value
			r.height = (int) (dValueHeight + ins.top + ins.bottom);
			r.width = (int) (dValueWidth + ins.left + ins.right);
			odPdf.pdfDrawTextCell(sValue, r, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(),
					chartInfo.getValueFont().GetForeground(), ACJConstants.L_NONE, chartInfo.getValueFont().GetUnderline(), chartInfo
							.getValueFont().GetStrikeout(), false, iAlignment, chartInfo.getValueFont());

			// Next Print the Legend
			r.y = (int) Math.round(r.y + (r.height - dLegendHeight - ins.top - ins.bottom) / 2.0d);
			r.x += r.width;
			r.height = (int) (dLegendHeight + ins.top + ins.bottom);
			r.width = (int) (dLegendWidth + ins.left + ins.right);
			odPdf.pdfDrawTextCell(" - ".concat(String.valueOf(sLegend)), r, chartInfo.getLegendFont().GetForeground(), chartInfo
					.getLegendFont().GetBackground(), chartInfo.getLegendFont().GetForeground(), ACJConstants.L_NONE, chartInfo
					.getLegendFont().GetUnderline(), chartInfo.getLegendFont().GetStrikeout(), false, iAlignment, chartInfo
					.getLegendFont());
		}
	}

	public void drawBar(int x, int yArg, int w, int hArg, Color cInside) throws Exception {
		int y = yArg;
		int h = hArg;
		// A negative height means the bar grows upward. Example: y=100, h=-30 becomes y=70, h=30.
		if (h < 0) {
			y += h;
			h = -h;
		}
		odPdf.pdfWriteFile("\n% Before pdfShowMessage in the drawBar\n");
		odPdf.pdfDrawTextCell(null, new Rectangle(x, y, w, h), cOutline, cInside, cOutline, ACJConstants.L_SINGLE, ACJConstants.U_NONE, false, false,
				ACJConstants.HORIZONTALCENTER, null);

	}

	/**
	 * Must run before setData, which needs sSeries, and after odPdf is set, since fonts are loaded
	 * through it.
	 */
	public void importChartInfo(ChartInfo ci) throws Exception {

		this.chartInfo = ci;
		dUserDefScale = ci.getYAxisScale();
		dUserDefMinValue = ci.getYAxisMinValue();
		dUserDefMaxValue = ci.getYAxisMaxValue();
		// Chart types 4 and 11 are treated as pie charts.
		bIsChartTypePie = ((ci.getChartType() == 4) || (ci.getChartType() == 11));
		FontExt ftemp;
		ftemp = ci.getCaptionFont();

		// Set all the font here
		this.fCaption = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getRulerFont();
		fRuler = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getValueFont();
		fValue = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getLegendFont();
		fLegend = odPdf.loadPDFFont(ftemp);
		ftemp = ci.getTitleFont();
		fTitle = odPdf.loadPDFFont(ftemp);

		dfRuler = new DecimalFormat(ci.getRulerFormat());
		dfValue = new DecimalFormat(ci.getValueFormat());

		// Import Data Here
		int n = ci.getItemCount();
		sSeries = new String[n];
		cSeriesColor = new java.awt.Color[n];
		for (int i = 0; i < n; i++) {
			sSeries[i] = ci.getItemName(i);
			cSeriesColor[i] = ci.getItemColor(i);
		}

		sXCaption = ci.getXCaption();
		sYCaption = ci.getYCaption();
		sTitle = ci.getTitle();
		cOutline = ci.getInkColor();
		cBkColor = ci.getBorderColor();
		cGridColor = ci.getGridColor();
		cChartBkColor = ci.getPaperColor();
		sAddOutline = ci.getAddOutlineVis();
		bCaptions = ci.getCaptionVis();
		bShowLegend = ci.getLegendVis();
		bTitle = ci.getTitleVis();
		bShowValues = ci.getValuesVis();
		bShowLegendWithPieSlices = ci.getLegendVisWithPieSlices();
		bXGridLines = ci.getGridVis();
		// Both axes follow the single grid visibility flag.
		bYGridLines = ci.getGridVis();
		bAsPercent = ci.asPercent();
		bHorzText = ci.showTextHorz();
		pieDatasource = ci.getPieSource();
	}

	/** Set the data */
	public void setData(Hashtable htData) throws Exception {
		AllData.removeAllElements();
		AllData.trimToSize();
		Vector vX = (Vector) htData.get("XAXIS");
		if (vX == null) {
			throw new RuntimeException(RM.getString(R_output.EX_MSG_NULL_XAXIS_DATA));
		}
		sXLabel = new String[vX.size()];
		for (int i = 0; i < vX.size(); i++) {
			sXLabel[i] = vX.elementAt(i).toString();
		}
		if (sSeries == null) {
			throw new RuntimeException(RM.getString(R_output.EX_MSG_NULL_SERIES_IN_CHARTDESC));
		}
		if (sSeries.length == 0) {
			throw new RuntimeException(RM.getString(R_output.EX_MSG_NO_SERIES_IN_CHARTDESC));
		}
		for (int j = 0; j < sSeries.length; j++) {
			Vector vY = (Vector) htData.get(sSeries[j]);
			if (vY == null) {
				MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_NULL_XAXIS_DATA1));
				throw new RuntimeException(mf.format(new Object[] { sSeries[j] }));
			}
			double[] dYValues = new double[vY.size()];
			for (int i = 0; i < vY.size(); i++) {
				try {
					// Null or blank entries count as 0. Any other non-numeric text aborts the
					// whole load.
					if (vY.elementAt(i) == null) {
						dYValues[i] = 0.0d;
					} else if (vY.elementAt(i).toString().trim().equals("")) {
						dYValues[i] = 0.0d;
					} else {
						dYValues[i] = Double.valueOf(vY.elementAt(i).toString());
					}
				} catch (Exception ex) {
					throw new RuntimeException(RM.getString(R_output.EX_MSG_NOT_NUMERIC_PARSE_ERROR));
				}
			}
			AllData.addElement(dYValues);
		}
		nOfSeries = AllData.size();
		// The item count comes from the X-axis labels, not the series lengths, so series may be
		// longer but never shorter when drawn.
		nOfItems = vX.size();
	}

	/**
	 * Centres the title over x..x+w and returns its left edge. Only when that would start left of
	 * the parent's 2-unit margin is it pinned there and clipped to the parent width. Example:
	 * parent x=0, width 100, title width 120 gives x1 -10, so the title becomes x 2, width 96.
	 */
	private int centreTitle(String sTitle, PDFFont fTitle, Rectangle rTitle, Rectangle rParent, int x, int w) {
		int w1 = fTitle.stringWidth(sTitle) + 5;
		int x1 = x + (w - w1) / 2;
		if (x1 < rParent.x + 2) {
			x1 = rParent.x + 2;
			if (w1 > rParent.width - 4) {
				w1 = rParent.width - 4;
			}
		}
		rTitle.x = x1;
		rTitle.y = rParent.y + 3;
		rTitle.width = w1;
		rTitle.height = fTitle.getHeight();
		return x1;
	}

}
