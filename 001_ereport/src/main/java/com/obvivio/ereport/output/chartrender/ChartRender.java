package com.obvivio.ereport.output.chartrender;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Vector;

public class ChartRender
{
    static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender", null);

    FontExt fCaption = new FontExt("sansserif", 3, 20);
    FontExt fRuler = new FontExt("serif", 2, 12);
    FontExt fValue = new FontExt("serif", 2, 12);
    FontExt fTitle = new FontExt("serif", 3, 36);
    FontExt fLegend = new FontExt("serif", 1, 12);
    String sdfRuler = ResourceManager.getDecimalFormat(1, 0, 1, 3, false);
    String sdfValue = ResourceManager.getDecimalFormat(1, 0, 1, 3, false);

    /**
     * The formatters copy the pattern once, so changing sdfRuler or sdfValue later does not affect
     * them.
     */
    DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
    DecimalFormat dfValue = new DecimalFormat(sdfValue);

    /**
     * These stay null until initFontMetrics runs, and the drawing code dereferences them.
     */
    FontMetrics fmCaption = null;
    FontMetrics fmRuler = null;
    FontMetrics fmValue = null;
    FontMetrics fmTitle = null;
    FontMetrics fmLegend = null;

    Color cGridColor = Color.lightGray;
    Color cOutline = Color.black;
    Color cChartBkColor = new Color (255,255,224);
    Color cBkColor = Color.white;

    Color []cSeriesColor = null;

    Component cRender = null;

    String sXCaption = RM.getString(1);
    String sYCaption = RM.getString(4);
    String[] sXLabel = null;
    String sTitle = RM.getString(0);
    String[] sSeries = null;

    boolean bXGridLines = true;
    boolean bYGridLines = true;
    boolean bShowLegend = true;
    boolean bShowValues = true;
    boolean bTitle = true;
    boolean bAsPercent = false;
    boolean bCaptions = true;
    boolean bHorzText = false;
    boolean bVertTextForX = false;
    boolean bShowLegendWithPieSlices = true;
    boolean sAddOutline = false;
    boolean[] isInside = null;
    boolean bPaperIsTransparent = false;

    Vector AllData = new Vector(0);
    int nOfItems = 0;
    int iSpaceAboveMax = 10;
    int nOfSeries = 1;
   
    int pieDatasource = 0;
    int sizeOfLabel = 20;         
    Color cCiBorderColor = null;
    double dUserDefScale = 0.0; 
    double dUserDefMinValue = 0.0;
    double dUserDefMaxValue = 0.0;  
    
    boolean bIsChartTypePie = false;  
    
    static final int PIE_CHART_3D_THICKNESS = 17;
    static final int PIE_CHART_3D_LEGEND_WIDTH = 15;

    public
    ChartRender (Component cRender)
    //Constructor method
    {
        this.cRender = cRender;

        // Value labels are drawn white on black unless a caller changes these colours.
        fValue.SetBackground (Color.black);
        fValue.SetForeground (Color.white);

    }

    public void
    fillSampleData ()
    {
        nOfItems = 8;
        double[] dItemData1 = new double[nOfItems];
        double[] dItemData2 = new double[nOfItems];
        double[] dItemData3 = new double[nOfItems];
        boolean inside[] = new  boolean[nOfItems];
        for (int i=0; i<nOfItems; i++) {
            // The first two series fall in [-25, 25) and the third in [-50, 50), so both signs of
            // bars get shown.
            dItemData1[i] = Math.random()*50-25;
            dItemData2[i] = Math.random()*50-25;
            dItemData3[i] = Math.random()*100-50;
        }
        AllData.addElement (dItemData1);
        AllData.addElement (dItemData2);
        AllData.addElement (dItemData3);
        // Each call appends three more arrays, so nOfSeries also counts data added earlier.
        nOfSeries = AllData.size();
        Color seriesColors[] =
        {new Color (0,150,0), new Color (150,0,0), new Color (0,0,150)};
        Color itemColors[] = new Color[nOfItems];
        for (int i=0; i<nOfItems; i++) {
            inside[i] = true;
            // Each channel falls in 150 to 249, which gives light colours.
            itemColors[i] = new Color (
                                  (int) (Math.random()*100+150),
                                  (int) (Math.random()*100+150),
                                  (int) (Math.random()*100+150));
        }
        isInside = inside;
        cSeriesColor = seriesColors;

        String xLabels[] = (String[]) RM.getObject(2);
        sXLabel = xLabels;
        String seriesNames[] = (String[]) RM.getObject(3);
        sSeries = seriesNames;

    }   // fillSampleData

    public void
    initFontMetrics ()
    {
        fmCaption = FontGenerator.getFontMetrics(fCaption.getFont());
        fmValue = FontGenerator.getFontMetrics(fValue.getFont());
        fmRuler = FontGenerator.getFontMetrics(fRuler.getFont());
        fmTitle   = FontGenerator.getFontMetrics(fTitle.getFont());
        fmLegend = FontGenerator.getFontMetrics(fLegend.getFont());
    }   // initFontMetrics

    public void
    drawCross (Graphics g, Point p, int Thickness)
    {
        // Each pass draws a diamond of radius i, so together they fill a diamond of radius
        // Thickness - 1; a thickness of 0 or less draws nothing.
        for (int i=0; i<Thickness; i++) {
            g.drawLine (p.x-i, p.y, p.x, p.y-i);
            g.drawLine (p.x, p.y-i, p.x+i, p.y);
            g.drawLine (p.x+i, p.y, p.x, p.y+i);
            g.drawLine (p.x, p.y+i, p.x-i, p.y);
        }
    }   // drawCross

    /**
        This function draws the values of a comparison histogram
    */
    private void
     drawValuesOfComparisonHistogram(
        double dEXTRACTValue,  //The data value
        int YScale,            //The scope of graph
         int h,                 //The height of chart
         int y,                 //Top Y coordinate of region
         int nTotalDivisions,   //Number of horizontal guideline
         Point p,               // To get a Location of axis
        int iYCoordinate,       //Where it starts from
         int x,                 // Left x coordinate of region
        int i,                  // A sequential series
        int j,                  //
        int iWidthOfBar,        //The width of each group in the graphics
         int iWidthOfEach,       //The width of each bar
         int XAxis,              // not used
         String text,            // overwritten with the formatted value
         Graphics g )            //Graphics context
   {
            /* Find the height relative to the max value and total extent of chart
                h = height of chart
                y = vertical coordinate of region
                nTotalDivision = Number of guideline on vertival
             */
        int iValue = (int)(dEXTRACTValue / YScale * 
                       ((h-y) / nTotalDivisions ));
        
        /*Location of the center of each new bar
                x= left coordinate of region,
                i = current index of series
                j = index of bar within the series
                .6 for centering
                iWidthOfBar for whole group including gaps
                iWidthOfEach is each bar
                
         */
        p.x = (int)(x + i * iWidthOfBar + (j+.6) * iWidthOfEach);
        /* position of axis on vertical - showing it below*/
        p.y = iYCoordinate;
        text = dfValue.format (dEXTRACTValue);
        //Get bounds by calculation with width of value text
        Rectangle rValue = new Rectangle(
            p.x + (iWidthOfEach - fmValue.stringWidth(text))/2- 2,
            (dEXTRACTValue >= 0) ? 
                p.y - 1 - fmValue.getHeight() : p.y + 2, // location of value text
            fmValue.stringWidth(text) + 10, 
            fmValue.getHeight());

        // Underline styles make the box taller so the line is not clipped: with a height of 14 and
        // descent 3, styles 1 to 4 give 15, 17, 18 and 20.
        if (fValue.getUnderline() == 1) {
            rValue.height = fmValue.getHeight() + 1;
        } else if (fValue.getUnderline() == 2) {
            rValue.height = fmValue.getHeight() + 3;
        } else if (fValue.getUnderline() == 3) {
            rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
        } else if (fValue.getUnderline() == 4) {
            rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
        }

        StaticFuncs.showMessage(g, rValue,
                fValue.GetForeground(), fValue.GetBackground(),
                fValue.getFont(),
                false,
                text,
                64,
                fValue.GetUnderline(),
                fValue.GetStrikeout(),
                false, false, StaticFuncs.getFrameHandle(cRender));
   }   // drawValuesOfComparisonHistogram

    public void
    showErrorMsg (Graphics g, Rectangle r, String s)
    {
        // The grey fill is painted first so the message text sits on a cleared area.
        g.setColor (Color.lightGray);
        g.fillRect (r.x, r.y, r.width, r.height);

        StaticFuncs.showMessage(g, r,
                Color.black, null,
                Globals.getDefaultFont(),
                s, 96, 0, false,
                true, false, StaticFuncs.getFrameHandle(cRender));

    }   // showErrorMsg

    public void
    showNoDataMsg (Graphics g, Rectangle r)
    {
        g.setColor (Color.lightGray);
        g.fillRect (r.x, r.y, r.width, r.height);
        StaticFuncs.showMessage(g, r,
                Color.black, null,
                Globals.getDefaultFont(),
                RM.getString(7), 96, 0, false, false, false, StaticFuncs.getFrameHandle(cRender));
    }   // showNoDataMsg

    public Component
    getChartRender ()
    {
        return this.cRender;

    }   // getChartRender

    public Image
    createRotatedTextImage (FontExt f, FontMetrics fm,
                            String s, boolean isBackTransparent)
    {
        // The padding leaves room around the text: with a height of 15 the image is 16 pixels
        // high, or 18 for underline style 4.
        int w = fm.stringWidth (s) + 5;
        int h = fm.getHeight () + 1;
        if (f.getUnderline() == 3) {
            h = fm.getHeight () + 1;
        } else if (f.getUnderline() == 4) {
            h = fm.getHeight () + 3;
        }

        // TYPE_3BYTE_BGR has no alpha channel, so the returned image is always opaque.
        BufferedImage textImage = new BufferedImage (w, h,
                                  BufferedImage.TYPE_3BYTE_BGR);

        Color clr;
        // The background falls back in order: the font's own background, then the border colour,
        // then the last zone colour, then white.
        if ( f.getBackground () == null )
        {
           if (cCiBorderColor != null)
             {
                clr = cCiBorderColor;
             }
           else if(ChartInfo.lastZoneColor != null)
             {
                clr = ChartInfo.lastZoneColor;
             }
           else
             {
                clr = Color.white;
             }
        }
        else
        {
             clr = f.getBackground ();
        }

        Graphics g = textImage.getGraphics ();

        Rectangle r = new Rectangle (0, 0, w, h);

        StaticFuncs.showMessage(g, r,
                f.GetForeground(), clr,
                f.getFont(),
                false, s, 64, f.GetUnderline(),
                f.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

        // A BufferedImage reports its size at once, so the observer passed here has no effect.
        int iH = textImage.getHeight (cRender);
        int iW = textImage.getWidth (cRender);
        // Width and height are swapped because the rotated image holds the text turned on its
        // side.
        BufferedImage rotated = new BufferedImage (iH, iW,
                                    BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2 = rotated.createGraphics ();

        // Translating by the source width and then rotating by 270 degrees maps a source point (x,
        // y) to (y, iW - x), so the text runs bottom to top and lands inside the rotated image.
        g2.translate (0, iW);
        g2.rotate (Math.toRadians (270));
        g2.drawImage (textImage, 0, 0, cRender);

        return rotated;
    }   // createRotatedTextImage

    private void
    setMaxLabelSize ()
    {
        // -1 means the label size is taken from the widest label
        if(bHorzText && (sizeOfLabel == -1))
        {
           // With no items or no labels wider than -1, sizeOfLabel stays at -1.
           int maxSize = -1 ;

           for (int i=0; i<nOfItems; i++)
           {
               // fmRuler must already be set by initFontMetrics, and sXLabel must hold at least
               // nOfItems entries.
               if(fmRuler.stringWidth(sXLabel[i]) > maxSize)
                {
                   maxSize = fmRuler.stringWidth(sXLabel[i]);
                }
           }

           sizeOfLabel = maxSize;

       }

    }   // setMaxLabelSize

}   // ChartRender
