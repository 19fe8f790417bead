package com.obvivio.ereport.output.chartrender;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Renders a horizontal stacked bar chart into a Graphics area. Items run up the vertical axis,
 * with item 0 at the bottom. Values run along the horizontal axis: positive segments stack
 * rightwards and negative ones leftwards from the zero line.
 */
public class ChartRender {
    static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender",
            null);
    FontExt fCaption = new FontExt("sansserif", 3, 20);
    FontExt fRuler = new FontExt("serif", 2, 12);
    FontExt fValue = new FontExt("serif", 2, 12);
    FontExt fTitle = new FontExt("serif", 3, 36);
    FontExt fLegend = new FontExt("serif", 1, 12);
    DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
    DecimalFormat dfValue = new DecimalFormat(sdfValue);
    /**
     * The draw method reads these metrics without a null check, so each must be set before drawing
     * whenever its part is used; fmRuler is needed on every chart with data.
     */
    FontMetrics fmCaption = null;
    FontMetrics fmRuler = null;
    FontMetrics fmValue = null;
    FontMetrics fmTitle = null;
    FontMetrics fmLegend = null;
    Color cGridColor = Color.lightGray;
    Color cOutline = Color.black;
    Color cChartBkColor = new Color(255, 255, 224); // light yellow
    Color cBkColor = Color.white;
    /**
     * Needs at least nOfSeries entries; entry j fills series j's segments and its legend swatch.
     */
    Color[] cSeriesColor = null;
    Component cRender = null;
    String sXCaption = RM.getString(1);                         // abscissae caption
    String sYCaption = RM.getString(4);                         // ordinate caption
    /**
     * Needs at least nOfItems entries; entry i labels item i, counted from the bottom.
     */
    String[] sXLabel = null;                                    // labels
    String sTitle = RM.getString(0);                            // title
    /**
     * Needs at least nOfSeries entries when the legend is shown, and entry 0 is read before the
     * width loop.
     */
    String[] sSeries = null;                                    // series
    boolean bXGridLines = true;                                 // show/hide Grid lines
    boolean bShowLegend = true;                                 // show/hide legendValue
    boolean bShowValues = true;                                 // show/hide Values
    boolean bTitle = true;                                      // show/hide title
    boolean bCaptions = true;                                   // show/hide Captions
    boolean bHorzText = false;                                  //draw labels vertically or horizontally
    boolean bVertTextForX = false;                              //draw labels vertically for x-axis when set to true
    boolean sAddOutline = false;                                //add outline if set to true
    /**
     * One double[] per series, with series j at index j. Every array must hold exactly nOfItems
     * values or drawing throws. The series count is taken from nOfSeries, not from the vector
     * size.
     */
    Vector AllData = new Vector(0);                             // data values
    int nOfItems = 0;                                           // number of values
    int nOfSeries = 1;                                          // number of series
    int sizeOfLabel = 20;                                       // book keeping
    /**
     * Each of these is treated as user-defined unless it is NaN; 0.0 counts as a given value.
     */
    double dUserDefScale = 0.0;
    double dUserDefMinValue = 0.0, dUserDefMaxValue = 0.0;

    /**
     * @param gr The graphics context
     * @param r    Rectangle to fill
     */
    public void drawHorzStackedHistogram(Graphics gr, Rectangle r) {
        // Covers empty data; everything below indexes item 0 and divides by nOfItems.
        if (nOfItems <= 0) {
            showNoDataMsg(gr, r);
            return;
        }
        // NaN is the only marker for "not set"; any other value, 0.0 included, overrides the
        // computed one.
        boolean bUserDefinedMinValue = (Double.isNaN(dUserDefMinValue) == false);      // if user has specified
        boolean bUserDefinedMaxValue = (Double.isNaN(dUserDefMaxValue) == false);      //  min or max values
        boolean bUserDefinedScaleValue = (Double.isNaN(dUserDefScale) == false);       //  Y-Scale division size
        boolean bYAxisDrawnAtLeft = false;                          // Y-Axis drawn at left (origin aligned at the left edge)
        boolean bYAxisDrawnAtRight = false;                         // Y-Axis drawn at right (excusively for negative series)
        boolean bYAxisDrawnInMiddle = false;                        // Y-Axis drawn in the middle

        setMaxLabelSize();
        // Works on a copy, so the clip, colour and font changes below never reach the caller's
        // Graphics.
        Graphics g = gr.create();
        g.clipRect(r.x, r.y, r.width, r.height);
        // Clip bounds after clipping to r; restored after each vertically drawn ruler label that
        // narrows the clip.
        Rectangle temp = g.getClipBounds();
        boolean foundAxis = false;                                  // If Y-Axis is shown later, this is set to true
        double XScale = 0.0;                                       // size of each division
        int x = 0, y = 0, h = 0, w = 0, YAxis = 0;                // temporary values
        // Top is the upper edge of the plot area, below the title band when a title is shown.
        int Top = r.y + (bTitle ? fmTitle.getHeight() + 5 : 5); // reserve 5 pixels above for spacing
        // make room for the underline style
        if (fTitle.getUnderline() == 4) {
            Top += 3;
        } else if (fTitle.getUnderline() == 3) {
            Top += 1;
        }
        // Right is the width kept at the right for the legend: the longest series name plus 45.
        // The legend box starts 2 px right of the plot and is Right - 18 wide, and names start 29
        // px right of the plot, so the longest name ends exactly at the box edge. Example: a 60 px
        // name gives Right 105 and a box 87 px wide.
        if (bShowLegend) {
            x = fmLegend.stringWidth(sSeries[0]); // find the longest series
            for (int j = 0; j < nOfSeries; j++) {
                int wS = fmLegend.stringWidth(sSeries[j]);
                if (wS > x) {
                    x = wS;
                }
            }
            x += 45;
        } else {
            // Without a legend, a fixed 25 px margin stays at the right.
            x = 25;                                       // book keeping - used for distributing spaces at right
        }

        int Right = x;
        w = r.width - Right; //actually this width is width of the x-axis

        double[] dEXTRACT = new double[nOfItems];                    // extract an Array of Data
        // Seeds for the range search. The per-item sums replace them, so with all values positive
        // the minimum ends at 0, and with all values negative the maximum ends at 0.
        double dMaxValue = ((double[])(AllData.elementAt(0)))[0]; // maximum value
        double dMinValue = ((double[])(AllData.elementAt(0)))[0]; // minimum value

        /* first find the absolute Maximum and MinValue value from the data set */
        for (int i = 0; i < nOfItems; i++) {
            double dUp = 0.0;
            double dDown = 0.0;
            for (int j = 0; j < nOfSeries; j++) {
                dEXTRACT = (double[])(AllData.elementAt(j));
                // Every series must have exactly nOfItems values. The message gets the expected
                // count, the 1-based series number and the actual length.
                if (dEXTRACT.length != nOfItems) {
                    throw new RuntimeException(MessageFormat.format(RM.
                            getString(11),
                            new Integer(nOfItems),
                            new Integer(j + 1),
                            new Integer(dEXTRACT.
                                        length)));
                }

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
        } // end of finding maximum

        // These x and y are provisional. y, the space under the plot for the ruler and caption, is
        // kept; x is recomputed further down.
        if (bCaptions) {
            y = fmRuler.getHeight() + fmCaption.getHeight();
            if (dMinValue >= 0) {
                x = fmRuler.getHeight() + fmCaption.getHeight();
            } else {
                x = fmCaption.getHeight() + 5;
            }
        } else {
            y = fmRuler.getHeight(); //book-keeping
            if (dMinValue >= 0) {
                x = fmRuler.getHeight();
            } else {
                x = 5;
            }
        }

        // h runs from Top down to the bottom of r, less 3 px; the plot height used below is h - y.
        h = r.height - (bTitle ? fmTitle.getHeight() + 5 : 5) - 3; //account for both title and spacing between graph
        //and title

        //Actually this height is height of y-axis

        /*
             we need a power of ten, closest to the Maximum, Maximum Absolute
             and MinValue value in order to scale the resulting diagram
         */
        if (bUserDefinedScaleValue == true) {
            XScale = dUserDefScale;
        } else {
            int iTEMP = 0;
            if (dMaxValue > -dMinValue) {
                iTEMP = (int)(Math.log(dMaxValue) / Math.log(10));
            } else {
                iTEMP = (int)(Math.log(-dMinValue) / Math.log(10));
            }
            XScale = Math.pow(10, iTEMP);
        }

        double dMAX = 0.0; // scaled Max-y value

        if (bUserDefinedMaxValue) {
            dMaxValue = dUserDefMaxValue;
            dMAX = dMaxValue;
        } else {
            // Next multiple of the scale strictly above the maximum, since (int) truncates.
            // Example: 347 with scale 100 gives 400, and exactly 300 also gives 400.
            dMAX = ((int)(dMaxValue / XScale)) * XScale + XScale;
        }

        // A computed maximum never stays below zero, so an all-negative chart ends at 0 at the
        // right.
        if (dMAX < 0 && !bUserDefinedMaxValue) {
            dMAX = 0.0;
        }

        if (bUserDefinedMinValue) {
            dMinValue = dUserDefMinValue;
        }
        double dMIN = dMinValue; // scaled Min-y value

        // Each combination of given bounds gets its own message. The second case compares against
        // the data maximum, not the rounded one, and passes that value into the text.
        if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue) {
            // Both min and max user defined, max <= min
            showErrorMsg(gr, r, RM.getString(16));
            return;
        } else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue) {
            // Only UserDefinedMin, max <= min
            showErrorMsg(gr, r, MessageFormat.format(RM.getString(18),
                    new Double(dMaxValue)));
            return;
        } else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue) {
            // Only UserDefinedMax, max <= min
            showErrorMsg(gr, r, MessageFormat.format(RM.getString(17),
                    new Double(dMIN)));
            return;
        }

        // Steps down from dMAX in whole divisions until at or below the minimum, so every ruler
        // value is dMAX minus a multiple of the scale. Example: dMAX 400, minimum -130 and scale
        // 100 give dMIN -200.
        double dTempValue = dMAX;
        while (!(dTempValue <= dMIN)) {
            dTempValue -= XScale;
        }
        dMIN = dTempValue;
        // A computed minimum never sits above zero. A given minimum may, and then the chart has no
        // zero line.
        if (dMIN > 0 && !bUserDefinedMinValue) {
            dMIN = 0.0;
        }

        // Example: 400 - (-200) over 100 gives 6 divisions.
        int nTotalDivisions = (int)((dMAX - dMIN) / XScale); // number of sections is rangeValue/scale

        // Holds the widest-magnitude ruler value with its minus sign; its width is checked against
        // the plot height further down.
        String sTEMP = null;
        if (dMAX > -dMIN) {
            sTEMP = dfRuler.format(-dMAX);
        } else {
            sTEMP = dfRuler.format(dMIN);
        }

        // find width necessary and allot necessary space on each side
        x = fmRuler.getHeight() + r.x + 10;
        w = r.width - Right - (x - r.x);
        x += bCaptions ? (fmCaption.getHeight()) : 0;
        w -= bCaptions ? (fmCaption.getHeight()) : 0;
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

        // A given scale is never enlarged. If its divisions cannot each get one ruler-font height
        // of width, the chart shows an error instead.
        if (bUserDefinedScaleValue == true && fmRuler.getHeight() * nTotalDivisions > w) {
            showErrorMsg(gr, r, RM.getString(22));
            return;
        }
        // while the ruler labels don't fit, enlarge the scale
        while (fmRuler.getHeight() * nTotalDivisions > w) {
            if (nTotalDivisions % 2 == 0) {
                XScale *= 2;
            } else {
                XScale *= 2.5;
            }
            // Same bound derivation as above, repeated for the new scale; keep the two in step.
            if (bUserDefinedMaxValue) {
                dMaxValue = dUserDefMaxValue;
                dMAX = dMaxValue;
            } else {
                dMAX = ((int)(dMaxValue / XScale)) * XScale + XScale;
            }
            if (dMAX < 0 && !bUserDefinedMaxValue) {
                dMAX = 0.0;
            }
            // dMIN restarts from the data or given minimum, not from the previous rounded value.
            dMIN = dMinValue;
            dTempValue = dMAX;
            while (!(dTempValue <= dMIN)) {
                dTempValue -= XScale;
            }
            dMIN = dTempValue;
            if (dMIN > 0 && !bUserDefinedMinValue) {
                dMIN = 0.0;
            }
            nTotalDivisions = (int)((dMAX - dMIN) / XScale); // number of sections is rangeValue/scale
            // A non-positive count here means the range collapsed under the larger scale.
            if (nTotalDivisions <= 0) {
                showErrorMsg(gr, r, RM.getString(6));
                return;
            }
        }

        // give up if the item labels don't fit vertically
        if (fmRuler.stringWidth(sTEMP) * nOfItems > h - y) {
            showErrorMsg(gr, r, RM.getString(19));
            return;
        }

        // Reached only when the range is narrower than one scale step and the enlarging loop did
        // not run. The fixed -3..3 range keeps the modulo and the divisions below from dividing by
        // zero.
        if (nTotalDivisions == 0) {
            nTotalDivisions = 6; // default
            dMAX = 3.0; // default Value
            dMIN = -3.0; // default Value
            XScale = 1.0; // default scale
        }

        // Grows the reserved bottom space until the plot height splits evenly over the items, so
        // every band has the same integer height. Example: 203 px over 4 items becomes 200 px,
        // with bands of 50.
        while ((h - y) % nOfItems != 0) {
            y++;
        }
        // Narrows the plot from the left until it splits evenly over the divisions. x + w, and so
        // the legend position, stays fixed. Example: 605 px over 6 divisions becomes 600 px with x
        // moved 5 px right. This also makes w / nTotalDivisions exact in the value-to-pixel
        // scaling below.
        while (w % nTotalDivisions != 0) {
            w--;
            x++;
        }

        // Band height per item; bars are half of it and start a quarter down, so each bar sits
        // centred in its band.
        int iWidthOfBar = (h - y) / nOfItems; // Height of bars should be proportional to window size
        int iDivSize = w / nTotalDivisions; // size of each division, in pixels
        // clearing the area so background is filled with the right colour
        g.setFont(fRuler.getFont());
        g.setColor(cBkColor);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(cChartBkColor);
        g.fillRect(x, Top, w, h - y); // typically light yellow
        g.setColor(cOutline);
        g.drawLine(x, Top + (h - y), x + w, Top + h - y);
        // drawRect covers width + 1 pixels, hence the -1 so the outline stays inside r.
        if (sAddOutline) {
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        }

        //X-Axis, Ruler and X Grid
        double dTEMP = dMIN;
        // nTotalDivisions + 1 ruler values from dMIN upwards, one per gridline, including both
        // edges.
        for (int i = 0; i < nTotalDivisions + 1; i++) {
            sTEMP = dfRuler.format(dTEMP);
            if (bXGridLines) { // show grid lines at each division
                g.setColor(cGridColor);
                StaticFuncs.DDALine(g,
                                    x + i * (w / nTotalDivisions),
                                    Top + (h - y),
                                    x + i * (w / nTotalDivisions), Top, 1);
            }

            int x1 = x + i * iDivSize; //position where the number is measured from
            int w1 = fmRuler.stringWidth(sTEMP) + 10;
            int iLabelWidth = fmRuler.stringWidth(sTEMP); //width of label

            // Each ruler value starts at its tick, half a line below the baseline.
            Rectangle rRuler = new Rectangle(x1, Top + (h - y) + fmRuler.getHeight() / 2, w1, fmRuler.getHeight());
            // make room for the underline style
            if (fRuler.getUnderline() == 1) {
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == 2) {
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == 3) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                1;
            } else if (fRuler.getUnderline() == 4) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                3;
            }

            if (bVertTextForX) {
                // put axis labels vertically

                boolean clipped;
                int textY; //y coordinate to draw text
                Image img = ACJ379(fRuler, fmRuler, sTEMP, false);

                // When the rotated label is longer than the space between the ruler row and the
                // caption, it is moved up by the excess. The clip is then narrowed to the label's
                // own column below the baseline, so nothing of it shows above the baseline.
                if (iLabelWidth >
                    ((r.y + r.height - rRuler.y - 3) -
                     fmCaption.getHeight())) { //if label width exceeds y-window range available for that tick
                    textY = rRuler.y -
                            (iLabelWidth -
                             ((r.y + r.height - rRuler.y - 6) -
                              fmCaption.getHeight()));
                    clipped = true;
                } else {
                    textY = rRuler.y - 3;
                    clipped = false;
                }

                // A column starting left of the original clip is clamped to it, and one running
                // past its right edge is cut at that edge.
                if (clipped) {
                    if (rRuler.x - fmRuler.getHeight() / 2 > (temp.width + temp.x)) {
                        continue;
                    }
                    if (rRuler.x - fmRuler.getHeight() / 2 < temp.x) {
                        g.setClip(temp.x,
                                  Top + h - y + 5,
                                  rRuler.height,
                                  r.y + r.height - (Top + h - y + 5));
                    } else {
                        if (rRuler.x - fmRuler.getHeight() / 2 +
                            rRuler.height >
                            (temp.width + temp.x)) {
                            g.setClip(rRuler.x - fmRuler.getHeight() / 2,
                                      Top + h - y + 5,
                                      (temp.width + temp.x) -
                                      (rRuler.x - fmRuler.getHeight() / 2),
                                      r.y + r.height -
                                      (Top + h - y + 5));
                        } else {
                            g.setClip(rRuler.x - fmRuler.getHeight() / 2,
                                      Top + h - y + 5,
                                      rRuler.height, r.y + r.height -
                                      (Top + h - y + 5));
                        }
                    }
                } else {
                    g.setClip(temp.x, temp.y, temp.width, temp.height);
                }

                g.drawImage(img, rRuler.x - fmRuler.getHeight() / 2, textY, cRender);
                if (clipped) {
                    g.setClip(temp.x, temp.y, temp.width, temp.height); // restore the full clip
                }
            } else {
                StaticFuncs.showMessage(g,
                                        rRuler,
                                        fRuler.GetForeground(),
                                        fRuler.GetBackground(),
                                        fRuler.getFont(),
                                        false, sTEMP,
                                        64,
                                        fRuler.GetUnderline(),
                                        fRuler.GetStrikeout(),
                                        false,
                                        false,
                                        StaticFuncs.getFrameHandle(cRender));
            }

            // ticks marked for labels
            g.setColor(cOutline);
            g.drawLine(x + i * iDivSize, Top + (h - y), x + i * iDivSize,
                       Top + (h - y) + 3);
            // The zero line goes at the first ruler value that is not negative. If that value is
            // exactly zero, the line sits on its division; otherwise it is interpolated back into
            // the previous division. Example: ruler values -150, -50, 50 put zero 1.5 divisions
            // in, since zero lies 150 above -150.
            if (dTEMP >= 0 && foundAxis == false) { //y-axis will be drawn now
                foundAxis = true;
                if (dTEMP == 0) { // axis falls on a division
                    YAxis = x + i * (w / nTotalDivisions);
                } else {
                    YAxis = x +
                            (int)((i - 1) * (w / nTotalDivisions) +
                                  (Math.abs(dTEMP - XScale) / XScale) *
                                  (w / nTotalDivisions));
                }
            }
            dTEMP += XScale;
        } // end for nTotalDivisions

        // With no non-negative ruler value, dMIN takes the last ruler value, which is negative.
        if (!foundAxis) { //cases where positive axis will not be drawn
            dMIN = dTEMP - XScale;
        }

        // draw the Y-Axis at the right, at the left or in the middle
        g.setColor(cOutline);
        // The zero line is at the right for an all-negative range, and at the left when a given
        // minimum is above zero. A dMIN of exactly 0 takes the middle branch, where the zero line
        // was found on the first division and so lies at x.
        if (dMAX < 0) { //exclusively negative
            g.drawLine(x + w, Top + (h - y), x + w, Top);
            bYAxisDrawnAtRight = true;
        } else if (dMIN > 0) { //all values are positive
            g.drawLine(x, Top + h - y, x, Top);
            bYAxisDrawnAtLeft = true;
        } else { //values are positive as well as negative
           	g.drawLine(YAxis,Top + (h-y), YAxis, Top);
            bYAxisDrawnInMiddle = true;
        }

        // Separators between item bands; the top edge (i = 0) is skipped.
        if (bXGridLines) { // this draws the horizontal lines
            for (int i = 0; i < nOfItems; i++) { // where bars will be drawn
                if (i > 0) {
                    g.setColor(Color.lightGray);
                    StaticFuncs.DDALine(g,
                                        x,
                                        Top + i * iWidthOfBar,
                                        x + w,
                                        Top + i * iWidthOfBar, 1);
                }
            }
        }

        // Add title now
        //measure and draw the title
        if (bTitle) {
            // The title is centred over the plot width, not over r.
            int w1 = fmTitle.stringWidth(sTitle) + 5;
            int x1 = x + ((w - w1) / 2);

            Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());

            // make room for the underline style
            if (fTitle.getUnderline() == 3) {
                rTitle.height = fmTitle.getHeight() + 1;
            } else if (fTitle.getUnderline() == 4) {
                rTitle.height = fmTitle.getHeight() + 3;
            }
            StaticFuncs.showMessage(g,
                                    rTitle,
                                    fTitle.GetForeground(),
                                    fTitle.GetBackground(),
                                    fTitle.getFont(),
                                    false, sTitle,
                                    64,
                                    fTitle.GetUnderline(),
                                    fTitle.GetStrikeout(),
                                    false,
                                    false,
                                    StaticFuncs.getFrameHandle(cRender));
        }
        // Add Captions now
        if (bCaptions) {
            int iMoveLower = 2;
            iMoveLower += fmRuler.getHeight();

            // Values run horizontally here, so the Y caption goes under the plot and the X caption
            // at the left beside the items.
            int w1 = fmCaption.stringWidth(sYCaption) + 5;
            int x1 = x + ((w - w1) / 2);
            Rectangle rCaption = new Rectangle(x1, r.y + r.height -
                                               fmCaption.getHeight() - 3, w1,
                                               fmCaption.getHeight());
            // make room for the underline style
            if (fCaption.getUnderline() == 3) {
                rCaption.height = fmCaption.getHeight() + 1;
            } else if (fCaption.getUnderline() == 4) {
                rCaption.height = fmCaption.getHeight() + 3;
            }

            StaticFuncs.showMessage(g,
                                    rCaption,
                                    fCaption.GetForeground(),
                                    fCaption.GetBackground(),
                                    fCaption.getFont(),
                                    false, sYCaption,
                                    64,
                                    fCaption.GetUnderline(),
                                    fCaption.GetStrikeout(),
                                    false,
                                    false,
                                    StaticFuncs.getFrameHandle(cRender));
            Image img = ACJ379(fCaption, fmCaption, sXCaption, false);
            int imgh = img.getHeight(cRender);
            g.drawImage(img, r.x + 3, Top + (h - imgh) / 2, cRender);
        }
        Point p = new Point(0, 0); // position of the current value label
        // Bar thickness; with the quarter-band offset it leaves a quarter band of space on each
        // side.
        int iWidthOfEach = iWidthOfBar / 2; // each bar is now half the size of iWidthOfBar

        //X-Axis is pretty much done. Now draw the bars (each of which maybe Negative/Positive Values)
        for (int i = 0; i < nOfItems; i++) { // Now plot the bars

            // Bands are laid out from the bottom: item i sits in band nOfItems - i - 1, counted
            // down from Top.
            if (bYAxisDrawnInMiddle) {
                //both positive and negative data
                int iLastUp = YAxis, iLastDown = YAxis;
                int iTempLastUp = 0, iTempLastDown = 0;
                for (int j = 0; j < nOfSeries; j++) {
                    dTEMP = ((double[])(AllData.elementAt(j)))[i]; // among various data series

                    // This determines how tall the histrogram is plotted
                    int iValue = (int)((dTEMP / XScale) * (w / nTotalDivisions));
                    if (iValue > 0) {
                        // Segments are cut at the plot edges, so a stack that overflows the range
                        // stops at the border.
                        if (iLastUp + iValue > x + w) {
                            iValue = x + w - iLastUp;
                        }
                        ACJ142(iLastUp,
                                     Top + (nOfItems - i - 1) * iWidthOfBar +
                         iWidthOfBar / 4,
                         Math.abs(iValue), iWidthOfEach,
                         cSeriesColor[j], g);
                        iLastUp += iValue;
                    } else {
                        if (iLastDown - Math.abs(iValue) < x) {
                            iValue = -(iLastDown - x);
                        }
                        ACJ142(iLastDown + iValue,
                                     Top + (nOfItems - i - 1) * iWidthOfBar +
                         iWidthOfBar / 4,
                         Math.abs(iValue), iWidthOfEach,
                         cSeriesColor[j], g);
                        iLastDown += iValue;
                    }
                }
            } else if (bYAxisDrawnAtLeft) {
                //only positive data
                int iLastUp = x, iLastDown = x;
                int iTempLastUp = 0, iTempLastDown = 0;
                double dSumOfAllShownBars = 0.0;
                int iHeightOfBarsBelow = 0;
                boolean bBarDrawn = false;
                int iValue = 0;
                for (int j = 0; j < nOfSeries; j++) { // among various data series
                    dTEMP = ((double[])(AllData.elementAt(j)))[i];
                    if (!(dTEMP <= 0)) {
                // ignore values that are not positive
                        if (bBarDrawn || !(dTEMP < dMIN)) {
                            // do something only if bBarDrawn (i.e. previous bar has been drawn), OR,
                // current value is not below the lower limit (dMIN).
                            if (bBarDrawn == false) {
                 // This determines how tall the histrogram is plotted
                    iValue = (int)((dTEMP - dMIN) / XScale * (w / nTotalDivisions));
                            } else {
                // find top position of prev bar and that of current, subtract, mayg be -ve value
                iHeightOfBarsBelow = (int)((dSumOfAllShownBars - dMIN) / XScale * (w / nTotalDivisions));
                // Each later segment is the difference of two cumulative positions rather than its
                // own rounded width, so rounding errors do not add up along the stack. Example:
                // dMIN 100, scale 100, 50 px divisions: a first value of 250 is 75 px; a next
                // value of 80 is 115 - 75 = 40 px.
                iValue = (int)((dSumOfAllShownBars + dTEMP - dMIN) / XScale * (w / nTotalDivisions));
                                iValue -= iHeightOfBarsBelow;
                            }

                            if (iValue > 0) {
                    // draw only if it is positive
                                bBarDrawn = true;
                                dSumOfAllShownBars += dTEMP;
                                if (iLastUp + iValue > x + w) {
                                    iValue = x + w - iLastUp;
                                }
                                ACJ142(iLastUp,
                                             Top + (nOfItems - i - 1) *
                                 iWidthOfBar + iWidthOfBar / 4,
                                 Math.abs(iValue), iWidthOfEach,
                                 cSeriesColor[j], g);
                                iLastUp += iValue;
                            } else {
                // piece Value is exactly just x (because it is 0), dTEMP == dMIN
                                if (iValue == 0 && dTEMP == dMIN) {
                                    // A first value exactly at dMIN has zero width but still
                                    // starts the stack, so later values are no longer checked
                                    // against dMIN.
                                    bBarDrawn = true;
                                    iHeightOfBarsBelow = x; // xPosition
                                }
                            }
                        }
                    }
                }
            } else {
                //only negative data
                int iLastUp = x + w, iLastDown = x + w;
                int iTempLastUp = 0, iTempLastDown = 0;
                dTEMP = 0;
                double dSumOfAllShownBars = 0.0;
                boolean bBarDrawn = false;
                int iHeightOfBarsBelow = 0;
                int iValue = 0;
                // Mirror of the positive case: only negative values stack, leftwards from x + w
                // and measured from dMAX, so segment widths come out negative.
                for (int j = 0; j < nOfSeries; j++) { // among various data series
                    dTEMP = ((double[])(AllData.elementAt(j)))[i];
                    if (!(dTEMP >= 0)) { // we are drawing only negative values
                // don't do anything if dTEMP >= 0 (i.e. when it is positive)
                if (bBarDrawn || !(dTEMP > dMAX)) {
                    // bBarDrawn -> do something only if bBarDrawn or
                    // dTEMP is not above dMAX, the upper bar end
                    if (bBarDrawn == false) {
                        iValue = (int)((dTEMP - dMAX) / XScale *
                                       (w / nTotalDivisions));
                            } else {
                        iHeightOfBarsBelow = (int)((dSumOfAllShownBars - dMAX) / XScale * (w / nTotalDivisions));
                        iValue = (int)((dSumOfAllShownBars + dTEMP - dMAX) / XScale * (w / nTotalDivisions));
                                iValue -= iHeightOfBarsBelow;
                            }
                            if (iValue < 0) {
                                bBarDrawn = true; // set the flag to true because piece-wise bar has been drawn
                                dSumOfAllShownBars += dTEMP;
                                if (iLastDown - Math.abs(iValue) < x) {
                                    iValue = -(iLastDown - x);
                                }
                                iHeightOfBarsBelow += Math.abs(iValue);
                                ACJ142(iLastDown + iValue,
                                     Top + (nOfItems - i - 1) * iWidthOfBar +
                         iWidthOfBar / 4,
                         Math.abs(iValue), iWidthOfEach,
                         cSeriesColor[j], g);
                                iLastDown += iValue;
                            } else {
                                // piece Value is exactly just x+w, dTEMP == dMAX
                                if (iValue == 0 && dTEMP == dMAX) {
                                    bBarDrawn = true;
                                    iLastDown = x + w;
                                }
                            }
                        }
                    }
                }
            }
        } //end for nOfItems

        // Item ticks and labels follow the zero line. For a left or right axis it is moved to that
        // edge for this pass and restored afterwards.
        int iOldYAxis = YAxis;
        if (bYAxisDrawnInMiddle == false) {
            if (bYAxisDrawnAtLeft) {
                YAxis = x;
            } else if (bYAxisDrawnAtRight) {
                YAxis = x + w;
            }
        }

        for (int i = 0; i < nOfItems; i++) {
            g.setColor(cOutline);
            // Ticks mark the top of each band, 3 px left of the axis; the bottom band's lower edge
            // is the baseline.
            g.drawLine(YAxis, Top + (i) * iWidthOfBar, YAxis - 3,
                       Top + (i) * iWidthOfBar);

            // The label box ends 5 px left of the axis, is sizeOfLabel wide, and is centred in
            // item i's band, counted from the bottom.
            Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5,
                                             Top +
                                             (nOfItems - i - 1) * iWidthOfBar +
                                             iWidthOfBar / 2 -
                                             fmRuler.getHeight() / 2,
                                             sizeOfLabel, fmRuler.getHeight());
            // make room for the underline style
            if (fRuler.getUnderline() == 1) {
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == 2) {
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == 3) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                1;
            } else if (fRuler.getUnderline() == 4) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                3;
            }
            if (bHorzText) {
                StaticFuncs.showMessage(g,
                                        rRuler,
                                        fRuler.GetForeground(),
                                        fRuler.GetBackground(),
                                        fRuler.getFont(),
                                        false, sXLabel[i],
                                        1,
                                        fRuler.GetUnderline(),
                                        fRuler.GetStrikeout(),
                                        false,
                                        false,
                                        StaticFuncs.getFrameHandle(cRender));
            } else {
                Image img = ACJ379(fRuler, fmRuler, sXLabel[i], false);
                if (img != null) {
                    positionVertLabel(YAxis - rRuler.height - 1, Top, nOfItems, i,
                                      iWidthOfBar, img, cRender, g);
                }
            }

        } // for YAxis labels
        YAxis = iOldYAxis;
        // Place each value beside its bar segment

        // draw value labels if bShowValues is set
        if (bShowValues) {
            // The label position depends on whether the Y-Axis is placed
            // at the left, in the middle or at the right.

            int[][] iMax = new int[2][nOfItems];
            // [0] -> extent of the negative segments drawn so far
            // [1] -> extent of the positive segments drawn so far

            for (int Count = 0; Count < 2; Count++) {
                for (int Count1 = 0; Count1 < nOfItems; Count1++) {
                    iMax[Count][Count1] = 0; // just to be sure
                }
            }
            // Value labels repeat the segment arithmetic of the bar pass, including the edge
            // clamping, so each label lines up with its segment. A change to one pass needs the
            // same change in the other.
            if (bYAxisDrawnInMiddle) {
                for (int j = 0; j < nOfSeries; j++) {
                    dEXTRACT = (double[])(AllData.elementAt(j));

                    for (int i = 0; i < nOfItems; i++) {
                        int iValue = (int)((dEXTRACT[i] / XScale) *
                                           (w / nTotalDivisions));
                        if (iValue >= 0) {
                            if (YAxis + iMax[1][i] + iValue > x + w) {
                                iValue = x + w - (YAxis + iMax[1][i]);
                            }
                            // x is the middle of the segment plus half the width of the value's
                            // integer part.
                            p.x = (YAxis + (iMax[1][i] + iValue / 2)) +
                                  fmValue.stringWidth(String.valueOf((int)Math.floor(dEXTRACT[i])))
                                  / 2;
                            iMax[1][i] += iValue;
                        } else {
                            if (YAxis + iMax[0][i] + iValue < x) {
                                iValue = x - (YAxis + iMax[0][i]);
                            }
                            p.x = YAxis + iMax[0][i] + iValue / 2 +
                                  fmValue.stringWidth(String.valueOf((int)Math.floor(dEXTRACT[i]))) /
                                  2;
                            iMax[0][i] += iValue;
                        }

                        // Zero-width segments get no label.
                        if (iValue != 0) {
                            // draw the value beside its bar segment
                            p.y =
                                    Top + ((int)((nOfItems - i - 1 + 0.5) *
                                                 (h - y) / nOfItems) -
                                           (int)(0.5 * (iWidthOfEach))) -
                                    fmValue.getHeight() / 2;
                            sTEMP = dfValue.format(dEXTRACT[i]);
                            // Together with the half-bar shift here, the box top lands half a font
                            // height above the band centre, so the text is centred on the bar. For
                            // item 0 the box starts 2 px right of p.x; for the others it starts
                            // one font height plus 1 px left of it.
                            Rectangle rValue = new
                                    Rectangle(i > 0 ? (p.x - 1 - fmValue.getHeight()) :
                                              (p.x + 2),
                                              p.y + iWidthOfEach / 2,
                                              fmValue.stringWidth(sTEMP) + 10,
                                              fmValue.getHeight());

                            // make room for the underline style
                            if (fValue.getUnderline() ==
                                1) {
                                rValue.height = fmValue.getHeight() + 1;
                            } else if (fValue.getUnderline() ==
                                2) {
                            rValue.height = fmValue.getHeight() + 3;
                        } else if (fValue.getUnderline() ==
                                       3) {
                            rValue.height = fmValue.getHeight() + fmValue.getDescent() +
                    1;
                            } else if (fValue.getUnderline() ==
                                       4) {
                                rValue.height = fmValue.getHeight() +
                                                fmValue.getDescent() + 3;
                            }
                            StaticFuncs.showMessage(g,
                                                    rValue,
                                                    fValue.GetForeground(),
                                                    fValue.GetBackground(),
                                                    fValue.getFont(),
                                                    false, sTEMP,
                                                    64,
                                                    fValue.GetUnderline(),
                                                    fValue.GetStrikeout(),
                                                    false,
                                                    false,
                                                    StaticFuncs.getFrameHandle(cRender));
                        }
                    }
                }
            } else if (bYAxisDrawnAtLeft) {
                // Same stacking rule and dMIN offset as the positive bar pass.
                for (int i = 0; i < nOfItems; i++) {
                    int iLastUp = x, iLastDown = x;
                    int iTempLastUp = 0, iTempLastDown = 0;
                    double dSumOfAllShownBars = 0.0;
                    int iHeightOfBarsBelow = 0;
                    boolean bBarDrawn = false;
                    int iValue = 0;
                    dTEMP = 0;
                    for (int j = 0; j < nOfSeries; j++) { // among various data series
                        dTEMP = ((double[])(AllData.elementAt(j)))[i];
                        if (!(dTEMP <= 0)) {
                            // ignore values that are not positive
                            if (bBarDrawn || !(dTEMP < dMIN)) {
                                // do something only if bBarDrawn (i.e. previous bar has been drawn), OR,
                                // current value is not below the lower limit (dMIN).
                                if (bBarDrawn == false) {
                                    // This determines how tall the histrogram is plotted
                                    iValue = (int)((dTEMP - dMIN) / XScale *
                                                   (w / nTotalDivisions));
                                } else {
                                    // find top position of prev bar and that of current, subtract, mayg be -ve value
                                    iHeightOfBarsBelow =
                                            (int)((dSumOfAllShownBars - dMIN) /
                                                  XScale *
                                                  (w / nTotalDivisions));
                                    iValue =
                                            (int)((dSumOfAllShownBars + dTEMP -
                                                   dMIN) / XScale *
                                                  (w / nTotalDivisions));
                                    iValue -= iHeightOfBarsBelow;
                                }
                                if (iValue > 0) {
                                    // only positive segments are shown
                                    bBarDrawn = true;
                                    dSumOfAllShownBars += dTEMP;
                                    if (iLastUp + iValue > x + w) {
                                        iValue = x + w - iLastUp;
                                    }
                                    p.x = (iLastUp + iValue / 2) +
                                          fmValue.stringWidth(String.valueOf((int)Math.floor(dTEMP))) /
                                          2;
                                    iLastUp += iValue;
                                    iHeightOfBarsBelow = iLastUp;
                                } else { // piece Value is exactly just x (because it is 0), dTEMP == dMIN
                                    if (iValue == 0 && dTEMP == dMIN) {
                                        bBarDrawn = true;
                                        iHeightOfBarsBelow = x; // xPosition
                                    }
                                }
                                if (iValue != 0) {
                                    // draw the value beside its bar segment
                                    p.y =
                                            Top + ((int)((nOfItems - i - 1 + 0.5) *
                                                    (h - y) / nOfItems) -
                                            (int)(0.5 * (iWidthOfEach))) -
                                            fmValue.getHeight() / 2;
                                    sTEMP = dfValue.format(dTEMP);
                                    Rectangle rValue =
                                            new
                                            Rectangle(i > 0 ? (p.x - 1 - fmValue.getHeight()) :
                                                      (p.x + 2),
                                                      p.y + iWidthOfEach / 2,
                                                      fmValue.stringWidth(sTEMP) + 10,
                                                      fmValue.getHeight());

                                    // make room for the underline style
                                    if (fValue.getUnderline() ==
                                        1) {
                                        rValue.height = fmValue.getHeight() + 1;
                                    } else if (fValue.getUnderline() ==
                                        2) {
                        rValue.height = fmValue.getHeight() + 3;
                    } else if (fValue.getUnderline() ==
                                               3) {
                                        rValue.height = fmValue.getHeight() +
                                                        fmValue.getDescent() + 1;
                    } else if (fValue.getUnderline() ==
                                               4) {
                                        rValue.height = fmValue.getHeight() +
                                                        fmValue.getDescent() + 3;
                                    }
                                    StaticFuncs.showMessage(g,
                                            rValue,
                                            fValue.GetForeground(),
                                            fValue.GetBackground(),
                                            fValue.getFont(),
                                            false, sTEMP,
                                            64,
                                            fValue.GetUnderline(),
                                            fValue.GetStrikeout(),
                                            false,
                                            false,
                                            StaticFuncs.getFrameHandle(cRender));
                                }
                            }
                        }
                    }
                }
            } else {
                // Same stacking rule and dMAX offset as the negative bar pass.
                for (int i = 0; i < nOfItems; i++) {
                    int iLastUp = x + w, iLastDown = x + w;
                    int iTempLastUp = 0, iTempLastDown = 0;
                    dTEMP = 0;
                    double dSumOfAllShownBars = 0.0;
                    boolean bBarDrawn = false;
                    int iHeightOfBarsBelow = 0;
                    int iValue = 0;
                    for (int j = 0; j < nOfSeries; j++) {
                        // among various data series
                        dTEMP = ((double[])(AllData.elementAt(j)))[i];
                        if (!(dTEMP >= 0)) {
                            // we are drawing only negative values
                // don't do anything if dTEMP >= 0 (i.e. when it is positive)
                if (bBarDrawn || !(dTEMP > dMAX)) {
                    // bBarDrawn -> do something only if bBarDrawn or
                    // dTEMP is not above dMAX, the upper bar end
                    if (bBarDrawn == false) {
                        iValue = (int)((dTEMP - dMAX) / XScale *
                                       (w / nTotalDivisions));
                            } else {
                        iHeightOfBarsBelow = (int)((dSumOfAllShownBars - dMAX) / XScale * (w / nTotalDivisions));
                        iValue = (int)((dSumOfAllShownBars + dTEMP - dMAX) / XScale * (w / nTotalDivisions));
                                iValue -= iHeightOfBarsBelow;
                            }
                            if (iValue < 0) {
                                bBarDrawn = true; // set the flag to true because piece-wise bar has been drawn
                                dSumOfAllShownBars += dTEMP;
                                if (iLastDown - Math.abs(iValue) < x) {
                                    iValue = -(iLastDown - x);
                                }
                                iHeightOfBarsBelow += Math.abs(iValue);
                                p.x = ( (Math.abs(iLastDown) + iValue / 2) +
                                       (fmValue.stringWidth(String.valueOf(
                                                    (int) Math.floor(dTEMP))) /
                                        2));
                                iLastDown += iValue;
                            } else {
                                // piece Value is exactly just x+w, dTEMP == dMAX
                                if (iValue == 0 && dTEMP == dMAX) {
                                    bBarDrawn = true;
                                    iLastDown = x + w;
                                }
                            }
                            if (iValue != 0) {
                                // draw value only if iValue is not zero.
                                p.y = Top +
                                      ((int) ((nOfItems - i - 1 + 0.5) *
                                              (h - y) / nOfItems) -
                                       (int) (0.5 * (iWidthOfEach))) -
                                      fmValue.getHeight() / 2;
                                sTEMP = dfValue.format(dTEMP);
                                Rectangle rValue = new Rectangle(i > 0 ? (p.x - 1 - fmValue.getHeight()) :
                                                                 (p.x + 2),
                                        p.y + iWidthOfEach / 2,
                                        fmValue.stringWidth(sTEMP) + 10,
                                        fmValue.getHeight());
                                // make room for the underline style
                                if (fValue.getUnderline() ==
                                    1) {
                                    rValue.height = fmValue.getHeight() + 1;
                                } else if (fValue.getUnderline() ==
                                    2) {
                        rValue.height = fmValue.getHeight() + 3;
                    } else if (fValue.getUnderline() ==
                                               3) {
                                    rValue.height = fmValue.getHeight() +
                                                    fmValue.getDescent() + 1;
                    } else if (fValue.getUnderline() ==
                                               4) {
                                    rValue.height = fmValue.getHeight() +
                                                    fmValue.getDescent() + 3;
                                }
                                StaticFuncs.showMessage(g, rValue,
                                        fValue.GetForeground(),
                                        fValue.GetBackground(),
                                        fValue.getFont(),
                                        false, sTEMP,
                                        64,
                                        fValue.GetUnderline(),
                                        fValue.GetStrikeout(),
                                        false,
                                        false,
                                        StaticFuncs.getFrameHandle(cRender));
                }
            }
                    }
                }
            }
            }
        }

        if (bShowLegend == false) {
            return;
        }

        // legend box
        g.setFont(fLegend.getFont());
        // The legend background falls back to white when the font has none.
        g.setColor(fLegend.GetBackground() != null ? fLegend.GetBackground() :
                   Color.white);
        // Box height is 10 px plus one line per series.
        g.fillRect(x + w + 2, Top, Right - 18,
                   10 + nOfSeries * fmLegend.getHeight());
        g.setColor(cOutline);
        g.drawRect(x + w + 2, Top, Right - 18,
                   10 + nOfSeries * fmLegend.getHeight());
        Rectangle rClip = g.getClipBounds();
        for (int j = 0; j < nOfSeries; j++) { // showing legendValue rectangle
            g.setColor(cSeriesColor[j]);
            // The swatch is 20 px wide and half a line tall, with its bottom on the same row's
            // text baseline at Top + (j + 1) lines.
            g.fillRect(x + w + 7,
                       Top + (j + 1) * fmLegend.getHeight() -
                       fmLegend.getHeight() / 2,
                       20,
                       fmLegend.getHeight() / 2);
            g.setColor(cOutline);
            g.drawRect(x + w + 7,
                       Top + (j + 1) * fmLegend.getHeight() -
                       fmLegend.getHeight() / 2,
                       20, fmLegend.getHeight() / 2); // border
            g.setColor(fLegend.GetForeground());
            g.drawString(sSeries[j], x + w + 29,
                         Top + (j + 1) * fmLegend.getHeight());
        }
        g.setClip(rClip);
    }
}
