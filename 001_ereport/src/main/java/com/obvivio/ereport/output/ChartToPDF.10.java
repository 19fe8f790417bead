package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Draws charts into PDF through odPdf from the settings and data in its fields. The fonts,
 * chartInfo and odPdf start null and must be set before drawing.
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
    Color cChartBkColor = new Color(255, 255, 224);
    Color cBkColor = Color.white;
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
     * One double[] per series, in series order, each holding nOfItems values; the lengths are
     * checked while drawing.
     */
    Vector AllData = new Vector<>(0);
    int nOfItems = 0;
    int nOfSeries = 1;
    int sizeOfLabel = 20;
    /**
     * NaN in these three fields means the value is worked out from the data.
     */
    double dUserDefScale = 0.0;
    double dUserDefMinValue = 0.0;
    double dUserDefMaxValue = 0.0;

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
        // Every exit after this point calls ACJ526 once to pair with this call.
        odPdf.ACJ527(); // Saves the current state
        odPdf.ACJ531(cOutline);
        // The background of r is painted only when cBkColor is set, and sAddOutline then picks
        // ACJ513 over a plain fill. With no colour, the rectangle is added only for an outline,
        // and the path is ended with ACJ537.
        if (cBkColor != null) {
            odPdf.ACJ529(cBkColor);
            odPdf.ACJ525(r.x, r.y, r.width, r.height);
            odPdf.ACJ506(); // Closes any open sub-paths
            if (sAddOutline) {
                odPdf.ACJ513(); // Draws outline of current path, using current stroke color
            } else {
                odPdf.pdfFillWithoutOutline(); // fill without outline
            }
        } else {
            if (sAddOutline) {
                odPdf.ACJ525(r.x, r.y, r.width,
                        r.height);
            }
            odPdf.ACJ537(); // Ends the current path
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
                    MessageFormat mf = new MessageFormat(RM.getString(148));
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
        // over r and calls ACJ526 before returning.
        if ((MAX <= MIN) && (bUserDefinedMinValue) && (bUserDefinedMaxValue)) {
            odPdf.ACJ536(RM.getString(362), r,
                    Color.black, Color.lightGray, Color.black, 3, 0, false,
                    true, 96, new FontExt(Globals.getDefaultFont()));
            odPdf.ACJ526();
            return;
        } else // user defined min >= result set max
        if ((dMaxValue <= MIN) && (bUserDefinedMinValue) && (!bUserDefinedMaxValue)) {
            odPdf.ACJ536(MessageFormat.format(RM.getString(364), new Double(dMaxValue)), r,
                    Color.black, Color.lightGray, Color.black, 3, 0, false,
                    true, 96, chartInfo.getTitleFont());
            odPdf.ACJ526();
            return;
        } else // user defined max <= result set min
        if ((MAX <= MIN) && (!bUserDefinedMinValue) && (bUserDefinedMaxValue)) {
            odPdf.ACJ536(MessageFormat.format(RM.getString(363), new Double(MIN)), r,
                    Color.black, Color.lightGray, Color.black, 3, 0, false,
                    true, 96, chartInfo.getTitleFont());
            odPdf.ACJ526();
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
            odPdf.ACJ536(RM.getString(366), r,
                    Color.black, Color.lightGray, Color.black, 3, 0, false,
                    true, 96, new FontExt(Globals.getDefaultFont()));
            odPdf.ACJ526();
            return;
        }

        //if there is a clash between labels, then display appropriate message, and do not display.
        if (fRuler.stringWidth(sTEMP) * nOfItems > (h - y)) {
            odPdf.ACJ536(RM.getString(365), r,
                    Color.black, Color.lightGray, Color.black, 3, 0, false,
                    true, 96, new FontExt(Globals.getDefaultFont()));
            odPdf.ACJ526();
            return;
        } else if (bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions + 1) > (h - y)) {
            // This is the same test as the widening loop below, so with a user-defined scale that
            // loop never runs and XScale stays as given.
            odPdf.ACJ536(RM.getString(368), r,
                    Color.black, Color.lightGray, Color.black, 3, 0, false,
                    true, 96, new FontExt(new FontExt(new FontExt(Globals.getDefaultFont()))));
            odPdf.ACJ526();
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
            odPdf.ACJ536(null,
                    new Rectangle(x + iBevelWidth, Top - iBevelHeight, w, h - y),
                    cChartBkColor, cChartBkColor, cChartBkColor, 0, 0, false,
                    false, 0, null);
        }

        // draw 3D effect around the inner area
        int[] xXV = {x, x, x + iBevelWidth, x + iBevelWidth};
        int[] yXV = {Top + (h - y), Top, Top - iBevelHeight, Top + (h - y) - iBevelHeight};

        int[] xXH = {x, x + iBevelWidth, x + w + iBevelWidth, x + w};
        int[] yXH = {Top + (h - y), Top + (h - y) - iBevelHeight, Top + (h - y) - iBevelHeight, Top + (h - y)};

        if (cChartBkColor != null) {
            odPdf.ACJ531(cChartBkColor.darker());
            odPdf.ACJ529(cChartBkColor.darker());
            odPdf.pdfFillPolygon(xXV, yXV, 4);   // left vertical bevel
            odPdf.pdfFillPolygon(xXH, yXH, 4);   // bottom horizontal bevel
        } else {
            odPdf.ACJ531(Color.white.darker());
            odPdf.ACJ529(Color.white.darker());
            odPdf.pdfFillPolygon(xXV, yXV, 4);   // left vertical bevel
            odPdf.pdfFillPolygon(xXH, yXH, 4);   // bottom horizontal bevel
        }

        odPdf.ACJ531(cOutline);
        odPdf.pdfDrawPolygon(xXV, yXV, 4); // draw just the outline of the path, using current outline color
        odPdf.pdfDrawPolygon(xXH, yXH, 4);

        //Bottom-edge grid
        odPdf.ACJ531(cOutline);
        odPdf.ACJ517(x, Top + (h - y) - 3, x + w, Top + h - y - 3);
        odPdf.ACJ537();

        // STEP 3: draw the X-Axis rulers as per Labeling Mode.
        dTemp = MIN;
        for (int i = 0; i < nTotalDivisions + 1; i++) {
            sTEMP = dfRuler.format(dTemp);

            if (bXGridLines) {
                odPdf.ACJ532(3); // dashed lines
                odPdf.ACJ522();
                odPdf.ACJ531(cGridColor);
                // Each grid line runs up the back wall, then diagonally to the front; w /
                // nTotalDivisions equals iDivSize here.
                odPdf.ACJ517(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight - 3,
                        x + i * (w / nTotalDivisions) + iBevelWidth, Top - iBevelHeight - 3);
                odPdf.ACJ537();

                odPdf.ACJ517(x + i * (w / nTotalDivisions) + iBevelWidth, Top + (h - y) - iBevelHeight - 3,
                        x + i * (w / nTotalDivisions), Top + (h - y) - 3);
                odPdf.ACJ537();
            }

            if (chartInfo.showXTextVert()) {
                odPdf.ACJ532(0); //solid lines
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
                odPdf.ACJ536(sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(),
                       chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(),
                        false, 64, chartInfo.getRulerFont());
            }

            odPdf.ACJ531(cOutline);
            odPdf.ACJ517(x + i * iDivSize, Top + (h - y),
                    x + i * iDivSize, Top + (h - y) - 3); // draw short line to contact label to axis
            odPdf.ACJ537(); //Ends the current path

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

        odPdf.ACJ532(0); //solid lines
        odPdf.ACJ522();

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
            odPdf.ACJ529(cChartBkColor.darker());
            odPdf.ACJ531(cChartBkColor.darker());
            odPdf.pdfFillPolygon(xBY, yBY, 4); // y-axis vertical bevel bevel
        } else {
            odPdf.ACJ529(Color.white.darker());
            odPdf.ACJ531(Color.white.darker());
            odPdf.pdfFillPolygon(xBY, yBY, 4); // y-axis vertical bevel bevel
        }

        odPdf.ACJ531(cOutline);
        odPdf.pdfDrawPolygon(xBY, yBY, 4); //outline bevel

        //y-axis-label-end
        odPdf.ACJ531(cOutline);
        odPdf.ACJ517(YAxis, Top + (h - y) - 3, YAxis + iBevelWidth, Top + (h - y) - iBevelHeight - 3);
        odPdf.ACJ537();
        odPdf.ACJ517(YAxis, Top + (h - y) - 3, YAxis, Top - 3);
        odPdf.ACJ537();

        odPdf.ACJ517(x + iBevelWidth, Top + (h - y) - iBevelHeight - 3, x + iBevelWidth, Top - iBevelHeight - 3);
        odPdf.ACJ537();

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
                    odPdf.ACJ532(3); // set 3-dashed lines
                    odPdf.ACJ522();
                    odPdf.ACJ531(Color.lightGray);

                    //for bevel
                    odPdf.ACJ517(YAxis + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                            x + w + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3);
                    odPdf.ACJ537();

                    //for front-in chart
                    odPdf.ACJ517(YAxis + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                            YAxis, Top + (i * iWidthOfBar) - 3);
                    odPdf.ACJ537();

                    //for jump across y-axis
                    if (YAxis != x) {
                        //for bevel
                        odPdf.ACJ517(YAxis, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                                x + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3);
                        odPdf.ACJ537();

                        //for front-in chart
                        odPdf.ACJ517(x + iBevelWidth, Top + (i * iWidthOfBar) - iBevelHeight - 3,
                                x, Top + (i * iWidthOfBar) - 3);
                        odPdf.ACJ537();
                    }
                }
            }
        }

        YAxis = iOldYAxis;
        odPdf.ACJ532(0); //solid lines
        odPdf.ACJ522();

        // STEP7: Title
        if (bTitle) {
            // calculate box size for title
            Rectangle rTitle = new Rectangle(0, 0, 0, 0);
            centreTitle(sTitle, fTitle, rTitle, r, x, w);

            //draw title, centre
            odPdf.ACJ536(sTitle, rTitle, chartInfo.getTitleFont().GetForeground(),
                            chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), 0, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, 64, 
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

            odPdf.ACJ536(sYCaption, rCaption, chartInfo.getCaptionFont().GetForeground(),
                    chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), 0, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, 64, chartInfo.getCaptionFont());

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

                        ACJ142(iLastUp, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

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
                        odPdf.ACJ529(cSeriesColor[j].darker());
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
                            odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                    chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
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

                            odPdf.ACJ529(cSeriesColor[j].darker());
                            odPdf.ACJ531(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 5);

                            odPdf.ACJ531(cOutline);
                            odPdf.ACJ517(iLastDown, iCommonY - 3,
                                    iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                            odPdf.ACJ537();

                            odPdf.ACJ517(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                    iLastDown - iValue + (int) Math.floor(((Top - iCommonY + iBevelHeight) * Math.tan(degreesToRadians(30)))), iCommonY - iBevelHeight - 3);
                            odPdf.ACJ537();

                            odPdf.ACJ517(YAxis, Top - 3,
                                    YAxis + iBevelWidth, Top - iBevelHeight - 3);
                            odPdf.ACJ537();

                            odPdf.ACJ517(YAxis, Top - 3,
                                    YAxis, iCommonY - 3);
                            odPdf.ACJ537();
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
                                odPdf.ACJ529(cSeriesColor[j].darker());
                                odPdf.ACJ531(cSeriesColor[j].darker());
                                odPdf.pdfFillPolygon(xBN, yBN, 4);

                                odPdf.ACJ531(cOutline);
                                odPdf.ACJ517(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                        iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                                odPdf.ACJ537();

                                //for front-in chart
                                odPdf.ACJ517(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                        YAxis, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                                odPdf.ACJ537();
                            } else {
                                xBN = new int[]{YAxis - 1,
                                    iLastDown,
                                    YAxis - 1
                                };
                                yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                    Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))
                                };

                                odPdf.ACJ529(cSeriesColor[j].darker());
                                odPdf.ACJ531(cSeriesColor[j].darker());
                                odPdf.pdfFillPolygon(xBN, yBN, 3);

                                odPdf.ACJ531(cOutline);
                                odPdf.ACJ517(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                        YAxis, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))) - 3);
                                odPdf.ACJ537();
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
                            odPdf.ACJ529(cSeriesColor[j].darker());
                            odPdf.ACJ531(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 4);

                            odPdf.ACJ531(cOutline);
                            odPdf.ACJ517(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                    iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.ACJ537();

                            //for front-in chart
                            odPdf.ACJ517(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                    iLastDown - iValue + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.ACJ537();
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

                            odPdf.ACJ529(cSeriesColor[j].darker());
                            odPdf.ACJ531(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 5);

                            odPdf.ACJ531(cOutline);
                            odPdf.ACJ517(iLastDown, iCommonY - 3,
                                    iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                            odPdf.ACJ537();

                            //for front-in chart
                            odPdf.ACJ517(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                    YAxis, iCommonY - iBevelHeight - 3);
                            odPdf.ACJ537();
                        }

                        //fill the Histogram Bar
                        ACJ142(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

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
                            odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                    chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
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

                    ACJ142(iLastUp, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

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
                    odPdf.ACJ529(cSeriesColor[j].darker());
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
                        odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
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

                        odPdf.ACJ529(cSeriesColor[j].darker());
                        odPdf.ACJ531(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBN, yBN, 5);

                        odPdf.ACJ531(cOutline);
                        odPdf.ACJ517(iLastDown, iCommonY - 3,
                                iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                        odPdf.ACJ537();

                        odPdf.ACJ517(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                iLastDown - iValue + (int) Math.floor(((Top - iCommonY + iBevelHeight) * Math.tan(degreesToRadians(30)))), iCommonY - iBevelHeight - 3);
                        odPdf.ACJ537();

                        odPdf.ACJ517(x + w, Top - 3,
                                x + w + iBevelWidth, Top - iBevelHeight - 3);
                        odPdf.ACJ537();

                        odPdf.ACJ517(x + w, Top - 3,
                                x + w, iCommonY - 3);
                        odPdf.ACJ537();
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
                            odPdf.ACJ529(cSeriesColor[j].darker());
                            odPdf.ACJ531(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 4);

                            odPdf.ACJ531(cOutline);
                            odPdf.ACJ517(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                    iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.ACJ537();

                            //for front-in chart
                            odPdf.ACJ517(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                    x + w, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                            odPdf.ACJ537();
                        } else {
                            xBN = new int[]{x + w - 1,
                                iLastDown,
                                x + w - 1
                            };
                            yBN = new int[]{Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4,
                                Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60))))
                            };

                            odPdf.ACJ529(cSeriesColor[j].darker());
                            odPdf.ACJ531(cSeriesColor[j].darker());
                            odPdf.pdfFillPolygon(xBN, yBN, 3);

                            odPdf.ACJ531(cOutline);
                            odPdf.ACJ517(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                    x + w, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - (int) (iBevelHeight * (1 / Math.tan(degreesToRadians(60)))) - 3);
                            odPdf.ACJ537();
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
                        odPdf.ACJ529(cSeriesColor[j].darker());
                        odPdf.ACJ531(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBN, yBN, 4);

                        odPdf.ACJ531(cOutline);
                        odPdf.ACJ517(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - 3,
                                iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                        odPdf.ACJ537();

                        //for front-in chart
                        odPdf.ACJ517(iLastDown + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3,
                                iLastDown - iValue + iBevelWidth, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4 - iBevelHeight - 3);
                        odPdf.ACJ537();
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

                        odPdf.ACJ529(cSeriesColor[j].darker());
                        odPdf.ACJ531(cSeriesColor[j].darker());
                        odPdf.pdfFillPolygon(xBN, yBN, 5);

                        odPdf.ACJ531(cOutline);
                        odPdf.ACJ517(iLastDown, iCommonY - 3,
                                iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3);
                        odPdf.ACJ537();

                        //for front-in chart
                        odPdf.ACJ517(iLastDown + iBevelWidth, iCommonY - iBevelHeight - 3,
                                x + w, iCommonY - iBevelHeight - 3);
                        odPdf.ACJ537();
                    }

                    //fill the Histogram Bar
                    ACJ142(iLastDown, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 4, Math.abs(iValue), iWidthOfEach, cSeriesColor[j]);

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
                        odPdf.ACJ536(sTEMP, rValue, chartInfo.getValueFont().GetForeground(),
                                chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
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
            odPdf.ACJ531(cOutline);

            odPdf.ACJ517(YAxis, Top + (i * iWidthOfBar) - 3,
                    YAxis - 3, Top + (i * iWidthOfBar) - 3);
            odPdf.ACJ537();

            if (bHorzText) {
                Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + ((nOfItems - i - 1) * iWidthOfBar) + iWidthOfBar / 2 - fRuler.getHeight() / 2,
                        sizeOfLabel, fRuler.getHeight());
                odPdf.ACJ536(sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(),
                        chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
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
            // Without a legend, only the ACJ527 from the start is left to match.
            odPdf.ACJ526();
            return;
        }

        // Legend box to the right of the plot and its back wall: right - 18 wide, and 10 plus one
        // legend line per series tall. This second ACJ527 is why two ACJ526 calls end the method.
        odPdf.ACJ527();
        odPdf.ACJ531(cOutline);
        odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
        odPdf.ACJ525(x + w + iBevelWidth + 2, Top, right - 18, 10 + nOfSeries * fLegend.getHeight());
        odPdf.ACJ513();

        odPdf.ACJ525(x + w + iBevelWidth + 2, Top, right - 18 - 1, 10 + nOfSeries * fLegend.getHeight());
        odPdf.ACJ506();

        //Write the Series Legend
        odPdf.ACJ522();
        // Each entry has a swatch 20 wide and half a line tall, 5 inside the box. The name follows
        // 28 inside the box, sized from its trimmed text.
        for (int j = 0; j < nOfSeries; j++) {
            //Write Sample
            odPdf.ACJ536(null,
                    new Rectangle(x + w + iBevelWidth + 7, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight() / 2, 20, fLegend.getHeight() / 2),
                    cSeriesColor[j], cSeriesColor[j], cOutline, 3, 0, false, false, 96, null);
            odPdf.ACJ536(sSeries[j],
                    new Rectangle(x + w + iBevelWidth + 30, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()),
                            Math.round(fLegend.stringWidth(sSeries[j].trim())), fLegend.getHeight() + 3), 
                    chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white, 0, 0, false, false, 1, chartInfo.getLegendFont());
        }
        odPdf.ACJ526();
        odPdf.ACJ526();
    }

}
