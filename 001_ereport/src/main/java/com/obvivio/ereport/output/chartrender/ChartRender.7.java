package com.obvivio.ereport.output.chartrender;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Stacked bar chart. Each element of AllData is one series, a double array with one value per
 * item.
 */
public class ChartRender {
    static final transient ResourceManager RM
            = ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender", null);

    // Object meant for drawing
    Component cRender = null;

    // Text data
    FontExt fCaption = new FontExt("sansserif", 3, 20);
    FontExt fRuler = new FontExt("serif", 2, 12);
    FontExt fValue = new FontExt("serif", 2, 12);
    FontExt fTitle = new FontExt("serif", 3, 36);
    FontExt fLegend = new FontExt("serif", 1, 12);

    // formats to be used in this chart
    DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
    DecimalFormat dfValue = new DecimalFormat(sdfValue);

    // Font metrics
    FontMetrics fmCaption = null;
    /**
     * These metrics must be set before drawing, because they are used without a null check.
     */
    FontMetrics fmRuler = null;
    FontMetrics fmValue = null;
    FontMetrics fmTitle = null;
    FontMetrics fmLegend = null;

    // Colors
    Color cGridColor = Color.lightGray;
    Color cOutline = Color.black;
    Color cChartBkColor = new Color(255, 255, 224);
    Color cBkColor = Color.white;
    /**
     * Needs one color per series.
     */
    Color[] cSeriesColor = null;

    // Messages
    String sXCaption = RM.getString(1);// default caption for x
    String sYCaption = RM.getString(4);// default caption for y
    String[] sXLabel = null;
    String sTitle = RM.getString(0);
    String[] sSeries = null;

    // Flags for display requirements
    boolean bXGridLines = true;// by default gridlines parallel to Y axis are turned on
    boolean bYGridLines = true;// by default gridlines parallel to X axis are turned on
    boolean bShowLegend = true;
    boolean bShowValues = true;
    boolean bTitle = true;
    boolean bCaptions = true;
    boolean bVertTextForX = false;
    /**
     * Draws a frame around r when set.
     */
    boolean sAddOutline = false;

    // all data
    Vector AllData = new Vector(0);

    int nOfItems = 0;//number of items for current series
    int nOfSeries = 1;// number of series

    /**
     * NaN means computed from the data.
     */
    double dUserDefScale = 0.0;//User Defined Scale
    double dUserDefMinValue = 0.0;//value of the lowest point
    double dUserDefMaxValue = 0.0;//value of the highest point

    /**
     * Draws a stacked bar chart for AllData into r. The font metrics must be set. cSeriesColor
     * needs nOfSeries entries and sXLabel needs nOfItems entries.
     */
    public void ACJ156(Graphics gr, Rectangle r) {
        // if invalid data
        if (nOfItems <= 0) {
            // With no items, only the no-data message is drawn.
            showNoDataMsg(gr, r);
            return;
        }

        // Each flag turns off only when its field is NaN. The fields start at 0.0, so they count
        // as user-defined unless a caller sets NaN.
        boolean bUserDefinedMinValue = true;//user defined minimum value for y-axis
        boolean bUserDefinedMaxValue = true;//user defined maximum value for y-axis
        boolean bUserDefinedScaleValue = true;//user defined increment/division

        //userdefined flag setting
        if (Double.isNaN(dUserDefMinValue)) {
            bUserDefinedMinValue = false;
        }
        if (Double.isNaN(dUserDefMaxValue)) {
            bUserDefinedMaxValue = false;
        }
        if (Double.isNaN(dUserDefScale)) {
            bUserDefinedScaleValue = false;
        }

        boolean bXAxisDrawnAtTop = false;//the x-axis is drawn at the top
        boolean bXAxisDrawnAtBottom = false; //the x-axis is drawn at the bottom
        boolean bXAxisDrawnInMiddle = false;//the x-axis is drawn at some mid point

        int Top, Right; // Coordinates of the bounding

        // Drawing works on a copy, so clip, font and color changes stay off the caller's Graphics.
        Graphics g = gr.create();

        Rectangle temp;
        g.clipRect(r.x, r.y, r.width, r.height);
        // temp keeps the clip bounds after intersecting with r, so clipping for vertical labels
        // can be undone.
        temp = g.getClipBounds();

        int y;// space reserved below the chart
        int x;// start position of the bar chart
        int w;// width of the total chart
        int h;// height of chart

        double[] dEXTRACT = new double[nOfItems];
        double dMaxValue;//maximum value from the data
        double dMinValue;//minimum value from the data

        // Top is the plot's upper edge, below the title band. Strike and under line styles need a
        // few extra pixels.
        Top = r.y + (bTitle ? fmTitle.getHeight() + 5 : 5);
        if (fTitle.getUnderline() == 4) {//strike-line
            Top += 3;
        } else if (fTitle.getUnderline() == 3) {//under-line
            Top += 1;
        }
        int w2 = 0;
        int i, j;
        if (bShowLegend) {
            // Needs sSeries to hold nOfSeries names, and at least one. The legend width is the
            // widest name plus room for the swatch and margins.
            w2 = fmLegend.stringWidth(sSeries[0]);
            for (j = 0; j < nOfSeries; j++) {
                int w1;
                w1 = fmLegend.stringWidth(sSeries[j]);
                if (w1 > w2) {
                    w2 = w1;
                }
            }
            w2 += 45;
        } else {
            w2 = 25;
        }
        // Right is a width, not a coordinate. w is provisional and recomputed once the ruler width
        // is known.
        Right = w2;
        w = r.width - Right;

        // get max value
        dMaxValue = ((double[]) AllData.elementAt(0))[0];
        dMinValue = ((double[]) AllData.elementAt(0))[0];
        double dUp, dDown;

        // Per item, positive values are summed upward and non-positive values downward. The range
        // covers the tallest stack each way. Values 3, -2 and 4 give 7 up and -2 down.
        for (i = 0; i < nOfItems; i++) {
            dUp = 0;
            dDown = 0;
            for (j = 0; j < nOfSeries; j++) {
                dEXTRACT = (double[]) AllData.elementAt(j);
                // Every series must hold exactly nOfItems values. Otherwise this throws, with the
                // item count, the 1-based series index and the actual length.
                if (dEXTRACT.length != nOfItems) {
                    throw new RuntimeException(MessageFormat.format(RM.getString(11),//numbers of items are different for the series
                            new Object[]{nOfItems, j + 1, dEXTRACT.length}));
                } else {
                    if (dEXTRACT[i] > 0) {
                        dUp += dEXTRACT[i];
                    } else {
                        dDown += dEXTRACT[i];
                    }
                }
            }
            if (dMaxValue < dUp) {
                dMaxValue = dUp;
            }
            if (dMinValue > dDown) {
                dMinValue = dDown;
            }
        }

        // With no negative data, room for x labels below the plot is reserved along with the
        // caption.
        if (dMinValue >= 0) {
            y = fmRuler.getHeight() + fmCaption.getHeight();
        } else {
            y = fmCaption.getHeight();
        }

        // The plot height is h - y, below the title band and above the reserved bottom space.
        h = r.height - (bTitle ? fmTitle.getHeight() + 5 : 5) - 3;

        double YScale;//increment of the y-aix

        int iTEMP;
        //decide the increment of the y-axis
        if (bUserDefinedScaleValue) {//user defined
            YScale = dUserDefScale;
        } else {
            if (dMaxValue > -dMinValue) {
                // The step is 10 to the power of the truncated base-10 log of the larger
                // magnitude. 734 gives log 2.87, so 2 and a step of 100. 0.5 gives -0.30, which
                // truncates to 0, so a step of 1.
                iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));//decide from max value
            } else {
                iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));//decide from min value
            }
            YScale = Math.pow(10, iTEMP);
        }

        int nTotalDivisions;//total divisions of Y-axis

        double dMAX = 0.0;//max value of y-axis
        double dMIN;//min value of y-axis

        //determin MAX
        if (bUserDefinedMaxValue) {//user defined
            dMaxValue = dUserDefMaxValue;
            dMAX = dMaxValue;
        } else {
            // Round the stacked maximum down to a multiple of the step and add one step, so the
            // top tick is always above the data. 734 with step 100 gives 800, and 800 gives 900.
            // The int cast truncates toward zero, so -250 gives -100.
            dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
        }
        //if MAX < 0, MAX = 0 for common case
        if (dMAX < 0 && !bUserDefinedMaxValue) {
            dMAX = 0;
        }

        //determine MIN
        if (bUserDefinedMinValue) {//user defined
            dMinValue = dUserDefMinValue;
        }

        dMIN = dMinValue; // make sure that MAX>MIN
        // Both bounds were given, and they leave no range.
        if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue) {
            showErrorMsg(gr, r, RM.getString(16));
            return;
        }
        // With only the minimum user-defined, it is checked against the stacked data maximum, not
        // the rounded axis top.
        if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue) {
            showErrorMsg(gr, r, MessageFormat.format(RM.getString(18), new Object[]{dMaxValue}));
            return;
        }
        // With only the maximum user-defined, it is checked against the data minimum.
        if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue) {
            showErrorMsg(gr, r, MessageFormat.format(RM.getString(17), new Object[]{dMIN}));
            return;
        }

        double dTempValue;
        // Step down from dMAX in whole increments until at or below dMIN, so dMIN lands on a tick
        // aligned with dMAX, even when dMIN was user-defined. With dMAX 800, dMIN -130 and step
        // 100, dMIN becomes -200.
        for (dTempValue = dMAX; !((dTempValue) <= dMIN); dTempValue -= YScale) {
            ;
        }
        dMIN = dTempValue;

        if (dMIN > 0 && !bUserDefinedMinValue) {    //if MIN>0, MIN=0
            dMIN = 0;
        }

        //total divisions of y-axis
        nTotalDivisions = (int) ((dMAX - dMIN) / YScale);

        String sTEMP = null;
        // pick the ruler label that needs the most room
        if (dMAX > -dMIN) {
            // Formatting the negated top value counts a minus sign in the width, even when every
            // label is positive.
            sTEMP = dfRuler.format(-dMAX);
        } else {
            sTEMP = dfRuler.format(dMIN);
        }

        // The plot starts right of the widest ruler label plus a 10 px gap.
        x = fmRuler.stringWidth(sTEMP) + r.x + 10;//start position of bar-chart
        w = r.width - Right - (x - r.x);
        // Reserve a strip at the left for the y caption when captions are shown.
        x += (bCaptions) ? fmCaption.getHeight() : 0;
        w -= (bCaptions) ? fmCaption.getHeight() : 0;

        //reset parameters, if exception happens
        if (h < 0) {
            h = 0;
        }
        if (y < 0) {
            y = 0;
        }

        // Adjust increment of the chart
        // Number of divisions must be s.t., y-axis is evenly divided
        if (bUserDefinedScaleValue && fmRuler.getHeight() * nTotalDivisions > (h - y)) {//not enough space to show all ticks
            // A user-defined step is never widened, so too many ticks for the height is an error.
            showErrorMsg(gr, r, RM.getString(21));//not enough space for increment
            return;
        }
        while (fmRuler.getHeight() * nTotalDivisions > (h - y)) {
            // Widen the step until every tick label fits in the plot height. An even count doubles
            // the step, and an odd count multiplies it by 2.5. After that, MAX, MIN and the count
            // are rebuilt exactly as above.
            if (nTotalDivisions % 2 == 0) {
                YScale = YScale * 2;
            } else {
                YScale = YScale * 2.5;
            }

            //determin MAX
            if (bUserDefinedMaxValue) {//user defined
                dMaxValue = dUserDefMaxValue;
                dMAX = dMaxValue;
            } else {
                dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
            }
            //if MAX < 0, MAX = 0 for common case
            if (dMAX < 0 && !bUserDefinedMaxValue) {
                dMAX = 0;
            }

            //determine MIN

            dMIN = dMinValue; // make sure that MAX>MIN
            for (dTempValue = dMAX; !((dTempValue) <= dMIN); dTempValue -= YScale) {
                ;
            }

            dMIN = dTempValue;
            if (dMIN > 0 && !bUserDefinedMinValue) {    //if MIN>0, MIN=0
                dMIN = 0;
            }
            //total divisions of y-axis
            nTotalDivisions = (int) ((dMAX - dMIN) / YScale);
            // Widening cannot continue with no divisions left.
            if (nTotalDivisions <= 0) {
                showErrorMsg(gr, r, RM.getString(5));
                return;
            }

        }

        // Each item slot must be at least as wide as the widest ruler label.
        if (fmRuler.stringWidth(sTEMP) * nOfItems > w){//not enough room to display the RULER
            showErrorMsg(gr, r, RM.getString(20));//not enough space to work with
            return;
        }

        //reset parameters, if nTotalDivisions = 0
        if (nTotalDivisions == 0) {
            nTotalDivisions = 6;
            dMAX = 3;
            dMIN = -3;
            YScale = 1;
        }

        // Shrink the plot height until it divides evenly by the division count, so both tick
        // formulas below give the same integer rows. A height of 203 with 4 divisions becomes 200,
        // spacing 50.
        while ((h - y) % nTotalDivisions != 0){//y-axis gridliness are evenly divided
            y++;
        }
        // Move the plot right and narrow it until every item gets the same integer slot. A width
        // of 503 with 5 items becomes 500, slot 100.
        while (w % nOfItems != 0) {//x-axis gridlines are evenly divided
            x++;
            w--;
        }

        // Bars are drawn half a slot wide, starting a quarter slot in, so they are centered in the
        // slot.
        int iWidthOfBar = w / nOfItems;

        g.setFont(fRuler.getFont());

        // Clear screen
        g.setColor(cBkColor);
        g.fillRect(r.x, r.y, r.width, r.height);

        // Draw background
        g.setColor(cChartBkColor);
        g.fillRect(x, Top, w, h - y);
        g.setColor(cOutline);
        g.drawLine(x, Top, x, Top + h - y);//Y-AXIS

        if (sAddOutline) {
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        }

        // keep further drawing inside the outline
        g.clipRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);

        i = 0;
        double dTEMP = dMAX;
        boolean bZeroFound = false;
        int XAxis = 0;//place where X-AXIS should be
        //Y-AXIS value markers and also the Horizontal Grid Lines
        for (i = 0, dTEMP = dMAX; i < nTotalDivisions + 1; i++) {
            sTEMP = dfRuler.format(dTEMP);
            if (bYGridLines) {
                //grid lines of y-axis
                g.setColor(cGridColor);
                // Grid lines are inset by 1 px so they do not overdraw the axes.
                StaticFuncs.DDALine(g, x + 1, Top + i * (h - y) / nTotalDivisions, x + w - 1, Top + i * (h - y) / nTotalDivisions, 1);

            }

            int x1 = x - fmRuler.stringWidth(sTEMP) - 10;
            int w1 = fmRuler.stringWidth(sTEMP) + 10;

            // The ruler label box is centered vertically on its tick.
            Rectangle rRuler = new Rectangle(x1 - 5, Top + i * ((h - y) / nTotalDivisions) - fmRuler.getHeight() / 2, w1, fmRuler.getHeight());
            // Style codes 1 to 4 are over, double, under and strike line, and each needs extra box
            // height.
            if (fRuler.getUnderline() == 1) {//over line
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == 2) {//double line
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == 3){//under line
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
            } else if (fRuler.getUnderline() == 4){//strike line
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(),
                    false, sTEMP, 64, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

            g.setColor(cOutline);
            g.drawLine(x - 3, Top + i * (h - y) / nTotalDivisions, x, Top + i * (h - y) / nTotalDivisions);

            // The first tick at or below zero fixes the pixel row of the x-axis.
            if (dTEMP <= 0 && !bZeroFound) {
                bZeroFound = true;
                if (dTEMP == 0) {
                    XAxis = Top + i * ((h - y) / nTotalDivisions);
                } else {
                    // Zero lies between the previous tick and this one, so interpolate. With
                    // spacing 50, step 100 and this tick at -40 (i = 3), the previous tick at 60
                    // sits at Top+100, and zero is 0.6 of a spacing lower, at Top+130.
                    XAxis = Top + (int) ((i - 1) * ((h - y) / nTotalDivisions) + (dTEMP + YScale) / YScale * ((h - y) / nTotalDivisions));
                }
            }
            dTEMP -= YScale;
        }
        // dTEMP is one step past the last tick, so adding the step back gives the bottom tick
        // value, which is above zero here.
        if (!bZeroFound) {//there is no zero line, i.e, zero not included in y-axis value
            dMIN = dTEMP + YScale;
        }

        g.setColor(cOutline);
        // All ticks negative puts the axis at the top, and all ticks positive puts it at the
        // bottom.
        if (dMAX < 0) {//X-AXIS is at top
            g.drawLine(x, Top, x + w, Top);//X-AXIS
            bXAxisDrawnAtTop = true;
        } else if (dMIN > 0) {//X-AXIS is at the bottom
            g.drawLine(x, Top + h - y, x + w, Top + h - y);//X-AXIS
            bXAxisDrawnAtBottom = true;
        } else {//x-axis is drawn at some mid point
            g.drawLine(x, XAxis, x + w, XAxis);//X-AXIS
            bXAxisDrawnInMiddle = true;
        }

        if (bXGridLines) {// Vertical grid lines
            for (i = 0; i < nOfItems; i++) {
                if (i > 0) {
                    g.setColor(Color.lightGray);
                    // Grid lines sit on slot boundaries. The first is skipped because it is the
                    // y-axis, and the color is fixed rather than cGridColor.
                    StaticFuncs.DDALine(g, x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar, Top + h - y - 1, 1);
                }

            }
        }
        // show series title on top, if any
        // At first check the Dimensions of
        // the title surface, as well as its
        // place
        int w1, x1;

        if (bTitle) {
            w1 = fmTitle.stringWidth(sTitle) + 5;
            // The title is centered over the plot width, not over r.
            x1 = x + (w - w1) / 2;
            Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());
            if (fTitle.getUnderline() == 3) {                //under line
                rTitle.height = fmTitle.getHeight() + 1;
            } else if (fTitle.getUnderline() == 4) {        //strike line
                rTitle.height = fmTitle.getHeight() + 3;
            }
            StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(),
                    false, sTitle, 64, fTitle.GetUnderline(), fTitle.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
        }

        // Show captiones, if any
        if (bCaptions) {
            // CAPTION FOR X
            int iMoveLower = 2;
            if (dMinValue >= 0) {
                iMoveLower += fmRuler.getHeight();
            }

            w1 = fmCaption.stringWidth(sXCaption) + 5;;
            x1 = x + (w - w1) / 2;

            Rectangle rCaption = new Rectangle(x1, r.y + r.height - fmCaption.getHeight() - 3, w1, fmCaption.getHeight());
            if (fCaption.getUnderline() == 3) {//under line
                rCaption.height = fmCaption.getHeight() + 1;
            } else if (fCaption.getUnderline() == 4) {//strike line
                rCaption.height = fmCaption.getHeight() + 3;
            }

            //call show message to display XCaption
            StaticFuncs.showMessage(g, rCaption, fCaption.GetForeground(), fCaption.GetBackground(), fCaption.getFont(),
                    false, sXCaption, 64, fCaption.GetUnderline(), fCaption.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

            Image img;

            img = ACJ379(fCaption, fmCaption, sYCaption, false);

            int imgh;
            imgh = img.getHeight(cRender);

            // Draw language independent text
            g.drawImage(img, r.x + 3, Top + (h - imgh) / 2, cRender);
        }

        // plot the bars
        int iLastUp;
        int iLastDown;//used to calculate X-Axis new position if top or bottom
        double dSumOfAllShownBars;//used to calculate X-Axis new position if top or bottom
        boolean bBarDrawn;//used to calculate X-Axis new position if top or bottom

        int iTempLastUp, iTempLastDown;
        int iValue = 0, iHeightOfBarsBelow;
        for (i = 0; i < nOfItems; i++) {
            if (bXAxisDrawnInMiddle) {
                iLastUp = XAxis;
                iLastDown = XAxis;
                iTempLastUp = iTempLastDown = 0;
                boolean bBarCutFromBottom = false;

                for (j = 0; j < nOfSeries; j++) {
                    dTEMP = ((double[]) AllData.elementAt(j))[i];

                    // Pixel height is the value in steps times the tick spacing, truncated. 250
                    // with step 100 and spacing 50 gives 125 px.
                    iValue = (int) ((dTEMP / YScale) * ((h - y) / nTotalDivisions));
                    if (iValue > 0) {
                        iLastUp -= iValue;
                        // Clip the bar to the plot top and shorten it by the overflow.
                        if (iLastUp < Top) {
                            iTempLastUp = Top;
                            iValue -= (iTempLastUp - iLastUp);
                            iLastUp = iTempLastUp;
                        } else if (iLastUp > Top + h - y) {
                            iTempLastUp = Top + h - y;
                            iValue -= (iTempLastUp - iLastUp);
                            iLastUp = iTempLastUp;
                            bBarCutFromBottom = true;
                        }

                        // Draw up

                        //call function ACJ142 to draw colored-bar
                        ACJ142(x + i * iWidthOfBar + iWidthOfBar / 4, iLastUp, iWidthOfBar / 2, iValue, cSeriesColor[j], g);
                        if (bShowValues && iValue != 0) {
                            g.setColor(fValue.GetForeground());
                            sTEMP = dfValue.format(dTEMP);
                            int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                            Rectangle rValue = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar - iLabelWidth) / 2, iLastUp + (iValue - fmValue.getHeight()) / 2, iLabelWidth, fmValue.getHeight());
                            if (fValue.getUnderline() == 1) {
                                rValue.height = fmValue.getHeight() + 1;
                            } else if (fValue.getUnderline() == 2) {
                                rValue.height = fmValue.getHeight() + 3;
                            } else if (fValue.getUnderline() == 3) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                            } else if (fValue.getUnderline() == 4) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                            }
                            StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(),
                                    false, sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

                        }
                    } else {
                        // Draw down

                        if (iLastDown < Top) {
                            iTempLastDown = Top;
                            iValue -= (iTempLastDown - iLastDown);
                            iLastDown = iTempLastDown;
                        } else if (iLastDown + Math.abs(iValue) > Top + h - y) {
                            // Trim a downward bar so it ends at the plot bottom. iValue stays
                            // negative.
                            iValue = -(Top + h - y - iLastDown);
                        }
                        // iValue is zero or negative here, so its negation is the drawn height,
                        // and the next downward bar starts below this one.
                        ACJ142(x + i * iWidthOfBar + iWidthOfBar / 4, iLastDown, iWidthOfBar / 2, -iValue, cSeriesColor[j], g);
                        iLastDown -= iValue;
                        if (bShowValues && iValue != 0) {
                            // Draw values
                            g.setColor(fValue.GetForeground());
                            sTEMP = dfValue.format(dTEMP);
                            int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                            Rectangle rValue = new Rectangle(x + i * iWidthOfBar + iWidthOfBar / 2 - fmValue.stringWidth(sTEMP) / 2 - 5, iLastDown + iValue / 2 - fmValue.getHeight() / 2, iLabelWidth, fmValue.getHeight());
                            if (fValue.getUnderline() == 1) {
                                rValue.height = fmValue.getHeight() + 1;
                            } else if (fValue.getUnderline() == 2) {
                                rValue.height = fmValue.getHeight() + 3;
                            } else if (fValue.getUnderline() == 3) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                            } else if (fValue.getUnderline() == 4) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                            }
                            StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(),
                                    false, sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
                        }

                    }
                }
            } else if (bXAxisDrawnAtBottom) {//x-axis drawn at the bottom
                int iXAxisNewPosition = Top + h - y;

                iLastUp = iLastDown = iXAxisNewPosition;
                iTempLastUp = iTempLastDown = 0;

                dTEMP = 0;
                dSumOfAllShownBars = 0;
                bBarDrawn = false;
                iHeightOfBarsBelow = 0;

                for (j = 0; j < nOfSeries; j++) {
                    dTEMP = ((double[]) AllData.elementAt(j))[i];
                    // With every tick above zero, the baseline is dMIN rather than zero, and
                    // non-positive values are not drawn at all.
                    if (!(dTEMP <= 0)) {//bars are above
                        // A positive value below dMIN is skipped until some bar of this item is
                        // visible; after that every positive value stacks.
                        if (bBarDrawn || !(dTEMP < dMIN)) {
                            //draw
                            if (dTEMP > dMIN) {
                                dSumOfAllShownBars += dTEMP;
                            }
                            if (!bBarDrawn) {
                                iValue = (int) (((dTEMP - dMIN) / (double) YScale) * ((h - y) / nTotalDivisions));
                            } else {
                                // For later bars, height is the stack top minus the stack below,
                                // both measured from dMIN, so truncation does not add up. With
                                // dMIN 100, step 100 and spacing 50, values 150 then 80 give 25
                                // px, then 65 - 25 = 40 px.
                                iValue = (int) (((dSumOfAllShownBars - dMIN) / (double) YScale) * ((h - y) / nTotalDivisions));
                                iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dTEMP - dMIN) / (double) YScale) * ((h - y) / nTotalDivisions));
                                iValue -= iHeightOfBarsBelow;
                            }

                            if (iValue > 0) {
                                bBarDrawn = true;
                                iLastUp -= iValue;
                                if (iLastUp < Top) {
                                    iTempLastUp = Top;
                                    iValue -= (iTempLastUp - iLastUp);
                                    iLastUp = iTempLastUp;
                                } else if (iLastUp > Top + h - y) {
                                    iTempLastUp = Top + h - y;
                                    iValue -= (iTempLastUp - iLastUp);
                                    iLastUp = iTempLastUp;
                                }

                                // Draw up
                                ACJ142(x + i * iWidthOfBar + iWidthOfBar / 4, iLastUp, iWidthOfBar / 2, iValue, cSeriesColor[j], g);
                                if (bShowValues && iValue != 0) {
                                    g.setColor(fValue.GetForeground());
                                    sTEMP = dfValue.format(dTEMP);
                                    int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                    Rectangle rValue = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar - iLabelWidth) / 2, iLastUp + (iValue - fmValue.getHeight()) / 2, iLabelWidth, fmValue.getHeight());
                                    if (fValue.getUnderline() == 1) {
                                        rValue.height = fmValue.getHeight() + 1;
                                    } else if (fValue.getUnderline() == 2) {
                                        rValue.height = fmValue.getHeight() + 3;
                                    } else if (fValue.getUnderline() == 3) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                    } else if (fValue.getUnderline() == 4) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                    }
                                    StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
                                }

                            } else {
                                // Draw down

                                if (iValue == 0 && dTEMP == dMIN) {
                                    bBarDrawn = true;
                                }
                                if (iLastDown < Top) {
                                    iTempLastDown = Top;
                                    iValue -= (iTempLastDown - iLastDown);
                                    iLastDown = iTempLastDown;
                                } else if (iLastDown + Math.abs(iValue) > Top + h - y) {
                                    iValue = -(Top + h - y - iLastDown);
                                }
                                ACJ142(x + i * iWidthOfBar + iWidthOfBar / 4, iLastDown, iWidthOfBar / 2, -iValue, cSeriesColor[j], g);
                                iLastDown -= iValue;

                                if (bShowValues && iValue != 0) {
                                    // Draw values
                                    g.setColor(fValue.GetForeground());
                                    sTEMP = dfValue.format(dTEMP);
                                    int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                    Rectangle rValue = new Rectangle(x + i * iWidthOfBar + iWidthOfBar / 2 - fmValue.stringWidth(sTEMP) / 2 - 5, iLastDown + iValue / 2 - fmValue.getHeight() / 2, iLabelWidth, fmValue.getHeight());
                                    if (fValue.getUnderline() == 1) {
                                        rValue.height = fmValue.getHeight() + 1;
                                    } else if (fValue.getUnderline() == 2) {
                                        rValue.height = fmValue.getHeight() + 3;
                                    } else if (fValue.getUnderline() == 3) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                    } else if (fValue.getUnderline() == 4) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                    }
                                    StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
                                }

                            }
                        }
                    }
                }
            } else if (bXAxisDrawnAtTop) {//x-axis drawn at top
                int iXAxisNewPosition = Top;

                iLastUp = iLastDown = iXAxisNewPosition;
                iTempLastUp = iTempLastDown = 0;

                dTEMP = 0;
                dSumOfAllShownBars = 0;
                bBarDrawn = false;
                iHeightOfBarsBelow = 0;

                for (j = 0; j < nOfSeries; j++) {
                    dTEMP = ((double[]) AllData.elementAt(j))[i];
                    // With every tick below zero, only negative values are drawn; zero and
                    // positive values are skipped.
                    if (dTEMP >= 0) {//only negative bars are drawn
                        continue;
                    }
                    if (bBarDrawn || !(dTEMP > dMAX)) {
                        //draw
                        if (dTEMP > dMAX) {
                            dSumOfAllShownBars += dTEMP;
                        }
                        if (!bBarDrawn) {
                            // The first visible bar gets a negative pixel height measured from
                            // dMAX, so it takes the draw-down branch and hangs from the top axis.
                            iValue = (int) (((dTEMP - dMAX) / YScale) * ((h - y) / nTotalDivisions));
                        } else {
                            iValue = (int) (((dSumOfAllShownBars - dMAX) / YScale) * ((h - y) / nTotalDivisions));
                            iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dTEMP - dMAX) / YScale) * ((h - y) / nTotalDivisions));
                            iValue -= iHeightOfBarsBelow;
                        }

                        if (iValue > 0) {
                            iLastUp -= iValue;
                            if (iLastUp < Top) {
                                iTempLastUp = Top;
                                iValue -= (iTempLastUp - iLastUp);
                                iLastUp = iTempLastUp;
                            } else if (iLastUp > Top + h - y) {
                                iTempLastUp = Top + h - y;
                                iValue -= (iTempLastUp - iLastUp);
                                iLastUp = iTempLastUp;
                            }

                            // Draw up
                            ACJ142(x + i * iWidthOfBar + iWidthOfBar / 4, iLastUp, iWidthOfBar / 2, iValue, cSeriesColor[j], g);
                            if (bShowValues && iValue != 0) {
                                // Draw values
                                g.setColor(fValue.GetForeground());
                                sTEMP = dfValue.format(dTEMP);
                                int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                Rectangle rValue = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar - iLabelWidth) / 2, iLastUp + (iValue - fmValue.getHeight()) / 2, iLabelWidth, fmValue.getHeight());
                                if (fValue.getUnderline() == 1) {
                                    rValue.height = fmValue.getHeight() + 1;
                                } else if (fValue.getUnderline() == 2) {
                                    rValue.height = fmValue.getHeight() + 3;
                                } else if (fValue.getUnderline() == 3) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                } else if (fValue.getUnderline() == 4) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                }
                                StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
                            }

                        } else {
                            // Draw down
                            bBarDrawn = true;

                            if (iLastDown < Top) {
                                iTempLastDown = Top;
                                iValue -= (iTempLastDown - iLastDown);
                                iLastDown = iTempLastDown;
                            } else if (iLastDown + Math.abs(iValue) > Top + h - y) {
                                iValue = -(Top + h - y - iLastDown);
                            }
                            ACJ142(x + i * iWidthOfBar + iWidthOfBar / 4, iLastDown, iWidthOfBar / 2, -iValue, cSeriesColor[j], g);
                            iLastDown -= iValue;

                            if (bShowValues && iValue != 0) {
                                // Draw values
                                g.setColor(fValue.GetForeground());
                                sTEMP = dfValue.format(dTEMP);
                                int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                Rectangle rValue = new Rectangle(x + i * iWidthOfBar + iWidthOfBar / 2 - fmValue.stringWidth(sTEMP) / 2 - 5, iLastDown + iValue / 2 - fmValue.getHeight() / 2, iLabelWidth, fmValue.getHeight());
                                if (fValue.getUnderline() == 1) {
                                    rValue.height = fmValue.getHeight() + 1;
                                } else if (fValue.getUnderline() == 2) {
                                    rValue.height = fmValue.getHeight() + 3;
                                } else if (fValue.getUnderline() == 3) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                } else if (fValue.getUnderline() == 4) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                }
                                StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
                            }

                        }
                    }
                }
            }
        }

        // Print X labels under the bars (vertically or horizintally)
        int iOldXAxis = XAxis;
        // RESET XAXIS
        if (!bXAxisDrawnInMiddle) {
            // For top and bottom layouts the tick loop does not place the axis row, so labels go
            // on the plot edge instead.
            if (bXAxisDrawnAtBottom) {
                XAxis = Top + h - y;
            } else if (bXAxisDrawnAtTop) {
                XAxis = Top;
            }
        }
        for (i = 0; i < nOfItems; i++) {
            g.setColor(cOutline);
            // A 3 px tick marks the left edge of each slot.
            g.drawLine(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);
            int iLabelWidth = fmRuler.stringWidth(sXLabel[i]) + 5;
            Rectangle rRuler = new Rectangle(x + i * iWidthOfBar, XAxis + 2, iWidthOfBar, fmRuler.getHeight());
            if (fRuler.getUnderline() == 1) {
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == 2) {
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == 3) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
            } else if (fRuler.getUnderline() == 4) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            Image img;
            String sFitWord;
            if (bVertTextForX) {
                //get x-label
                img = ACJ379(fRuler, fmRuler, sXLabel[i], false);
                int textY;
                boolean clipped;
                // The rotated label length is compared with the room between the label top and the
                // caption. If it is longer, it is shifted up so its far end stays inside.
                if (iLabelWidth > r.y + r.height - rRuler.y - 3 - fmCaption.getHeight()) {//the text is out of bounds
                    clipped = true;
                    textY = rRuler.y - (iLabelWidth - (r.y + r.height - rRuler.y - 6 - fmCaption.getHeight()));//make sure that the text is on the bounds
                } else {
                    clipped = false;
                    textY = rRuler.y;
                }
                if (clipped) {
                    // Skip labels whose column lies right of the saved clip. Otherwise clip to the
                    // label column, narrowed to the saved clip bounds.
                    if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 > temp.width + temp.x) {
                        continue;//for text which is not in clip
                    } else if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 < temp.x) {
                        g.setClip(temp.x, XAxis + 2, rRuler.height, rRuler.width - (textY - (XAxis + 2)));
                    } else if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 + rRuler.height > temp.width + temp.x) {
                        g.setClip(rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, XAxis + 2, temp.width + temp.x - rRuler.x - iWidthOfBar / 2 + fmRuler.getHeight() / 2, rRuler.width - (textY - (XAxis + 2)));
                    } else {
                        g.setClip(rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, XAxis + 2, rRuler.height, rRuler.width - (textY - (XAxis + 2)));
                    }
                } else {
                    g.setClip(r.x, r.y, r.width, r.height);
                }

                g.drawImage(img, rRuler.x + iWidthOfBar / 2 - rRuler.height / 2, textY, cRender);

                if (clipped) {
                    // Restore the clip saved after the first clipRect.
                    g.setClip(temp.x, temp.y, temp.width, temp.height);
                }
            } else {
                //x-label horizontal
                sFitWord = trimAsPerWidth(sXLabel[i], fmRuler, rRuler.width);// Trim word (add "...", if needed)
                StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(),
                        false, sFitWord, 64, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
            }
        }
        XAxis = iOldXAxis;

        // Show legend
        if (!bShowLegend) {
            return;
        }
        g.setFont(fLegend.getFont());
        g.setColor((fLegend.GetBackground() != null) ? fLegend.GetBackground() : Color.white);
        // The legend box sits right of the plot, one line per series plus 10 px.
        g.fillRect(x + w + 5, Top, Right - 10, 10 + nOfSeries * fmLegend.getHeight());

        g.setColor(cOutline);
        g.drawRect(x + w + 5, Top, Right - 10, 10 + nOfSeries * fmLegend.getHeight());

        for (j = 0; j < nOfSeries; j++) {
            g.setColor(cSeriesColor[j]);
            // The swatch is 20 px wide and half a line tall, with the name drawn 35 px from the
            // plot edge.
            g.fillRect(x + w + 10, Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight() / 2, 20, fmLegend.getHeight() / 2);
            g.setColor(cOutline);
            g.drawRect(x + w + 10, Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight() / 2, 20, fmLegend.getHeight() / 2);
            g.setColor(fLegend.GetForeground());
            g.drawString(sSeries[j], x + w + 35, Top + (j + 1) * fmLegend.getHeight());
        }
    }
}
