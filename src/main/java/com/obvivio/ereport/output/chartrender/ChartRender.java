package com.obvivio.ereport.output.chartrender;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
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

  /**
   * Multiplies the fixed pixel offsets. For example, at 1.5 a 20 px gap becomes Math.round(30.0) =
   * 30.
   */
  private float scale = 1.0f;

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
        if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
            rValue.height = fmValue.getHeight() + 1;
        } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
            rValue.height = fmValue.getHeight() + 3;
        } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
            rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
        } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
            rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
        }

        StaticFuncs.showMessage(g, rValue,
                fValue.GetForeground(), fValue.GetBackground(),
                fValue.getFont(),
                false,
                text,
                ACJConstants.HORIZONTALCENTER,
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
                s, ACJConstants.CENTER, ACJConstants.U_NONE, false,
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
                RM.getString(7), ACJConstants.CENTER, ACJConstants.U_NONE, false, false, false, StaticFuncs.getFrameHandle(cRender));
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
        if (f.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
            h = fm.getHeight () + 1;
        } else if (f.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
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
                false, s, ACJConstants.HORIZONTALCENTER, f.GetUnderline(),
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

	
	/**
	 * Draws the chart into r. Needs the FontMetrics fields set, cSeriesColor and sSeries with
	 * nOfSeries entries, and sXLabel with nOfItems.
	 */
	public void drawLineChart(Graphics gr,Rectangle r)
	{
		if (nOfItems<=0)
		{
			showNoDataMsg(gr,r);
			return;
		}
		// A bound or scale counts as user-defined unless it is NaN; the 0.0 field defaults count
		// as set.
		boolean bUserDefinedMinValue=!Double.isNaN(dUserDefMinValue)?true:false;
		boolean bUserDefinedMaxValue=!Double.isNaN(dUserDefMaxValue)?true:false;
		boolean bUserDefinedScaleValue=!Double.isNaN(dUserDefScale)?true:false;
		int i,j;
		int x,y,w,h;
		int XAxis=0;
		int YAxis=0;
		int Top,Right;
		double dTempValue;
		double dTEMP;
		double dMinValue=0.0;
		double dMaxValue=0.0;
		double YScale=0.0;
		double dMAX=0.0,dMIN=0.0;
		int nTotalDivisions;
		int iWidthOfBar;
		double [] dEXTRACT=new double[nOfItems];
		String sTEMP=null;
		//Create Graphics Frame
		Graphics g=gr.create();//create temp graphics object
		// Works on a copy clipped to r, so the clip and colour of gr stay unchanged; the copy is
		// disposed at the end.
		g.clipRect(r.x,r.y,r.width,r.height);
		
		// Saved clip bounds, used to limit and restore the vertical X labels.
		Rectangle temp=g.getClipBounds();
		//flags
		boolean bXAxisDrawnAtTop=false;
		boolean bXAxisDrawnAtBottom=false;
		boolean bXAxisDrawnInMiddle=false;
		boolean foundAxis=false;
		
		//Evaluate Important Parameters
		//-->Top
		Top=r.y;
		Top+=(bTitle?fmTitle.getHeight()+5:5);
		if (fTitle.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING) Top+=3;
		else if (fTitle.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) Top+=1;
		//-->Right
		if (bShowLegend)
		{
			// Needs sSeries to hold nOfSeries names, and at least one.
			Right=fmLegend.stringWidth(sSeries[0]);
			for (j=0;j<nOfSeries;j++) 
			{
				w=fmLegend.stringWidth(sSeries[j]);
				if (w>Right) Right=w;
			}
			// 45 covers the 35-pixel line sample before each name plus the legend box margins.
			Right+=45;
		}
		else
			Right=25;
		//-->Max and Min Value for the series
		dMaxValue=((double []) AllData.firstElement())[0];
		dMinValue=((double []) AllData.firstElement())[0];
		for (j=0;j<nOfSeries;j++)
		{
			dEXTRACT=(double[]) AllData.elementAt(j);
			// Every series must hold exactly nOfItems values; otherwise a RuntimeException names
			// the series, counted from 1.
			if (dEXTRACT.length != nOfItems)
			{
				throw new RuntimeException(MessageFormat.format(RM.getString(11), new Integer(nOfItems),new Integer(j+1),new Integer(dEXTRACT.length)));
			}
			for (i=0;i<nOfItems;i++)
			{
				if (dMaxValue<dEXTRACT[i])
					dMaxValue=dEXTRACT[i];
				if (dMinValue>dEXTRACT[i])
					dMinValue=dEXTRACT[i];
			}
		}
		//-->y
		if (dMinValue>=0)
		{
			// y is the space kept below the plot, so h-y is the plot height; one more ruler line
			// is kept when no value is negative.
			y=fmRuler.getHeight()+( bCaptions?fmCaption.getHeight()+5:5 );
		}
		else
		{
			y=( bCaptions?fmCaption.getHeight()+5:5 );
		}
		//-->h
		h = r.height - ( bTitle?fmTitle.getHeight()+5:5 ) - 3;
		
		//-->YScale
		if ( bUserDefinedScaleValue) YScale = dUserDefScale;
		else 
		{
			int iTEMP;
			// The scale is the power of ten of the larger magnitude, truncated toward zero: 730
			// gives 100, 0.5 gives 1.
			if ( dMaxValue > -dMinValue ) iTEMP = (int)(Math.log(dMaxValue)/Math.log(10.0));
			else iTEMP = (int)(Math.log(-dMinValue)/Math.log(10.0));
			YScale = Math.pow(10.0, iTEMP);
		}
		//-->dMAX
		if ( bUserDefinedMaxValue ) 
		{
			dMaxValue=dUserDefMaxValue;
			dMAX=dMaxValue;
		}
		else dMAX=(((int)(dMaxValue/YScale)) * YScale + YScale);
		//-->dMin
		if ( dMAX < 0 && !bUserDefinedMaxValue) dMAX = 0;
		
		if ( bUserDefinedMinValue ) dMinValue=dUserDefMinValue;
		
		dMIN=dMinValue;
		// With both bounds set, max must exceed min. With only a user minimum, the data maximum
		// must exceed it; with only a user maximum, it must exceed the data minimum.
		if (dMAX<=dMIN&&bUserDefinedMinValue&&bUserDefinedMaxValue) 
		{
			showErrorMsg(gr,r,RM.getString(16));
			return;
		}
		
		if (dMaxValue<=dMIN&&bUserDefinedMinValue&&!bUserDefinedMaxValue) 
		{
			showErrorMsg(gr,r,MessageFormat.format(RM.getString(18), new Double(dMaxValue)));
			return;
		}
		
		if (dMAX<=dMIN&&!bUserDefinedMinValue&&bUserDefinedMaxValue) 
		{
			showErrorMsg(gr,r,MessageFormat.format(RM.getString(17), new Double(dMIN)));
			return;
		}
		// Steps down from dMAX in YScale steps until at or below dMIN, so the bottom lands on a
		// gridline. E.g. dMAX 800, scale 100 and a minimum of 130 give 100; an automatic bottom is
		// then pulled down to 0.
		for (dTempValue=dMAX;!(dTempValue<=dMIN);dTempValue-=YScale);//step down from dMAX to get the dMin
		dMIN=dTempValue;
		if ( dMIN > 0&&!bUserDefinedMinValue) dMIN = 0;
		nTotalDivisions=(int)((dMAX-dMIN)/YScale);
		//Widest ruler label decides the room left of the Y axis
		sTEMP=null;
		// Formats -dMAX so a minus sign is counted either way; this widest label sets the left
		// margin and the per-item width check.
		if ( dMAX > -dMIN ) sTEMP=dfRuler.format(-dMAX);
		else sTEMP=dfRuler.format(dMIN);
		//-->x
		x=fmRuler.stringWidth(sTEMP)+r.x+10;
		//-->w
		w=r.width-Right-fmRuler.stringWidth(sTEMP)-10;
		//leave room for the Y caption
		x+=(bCaptions?fmCaption.getHeight():0);
		w-=(bCaptions?fmCaption.getHeight():0);
		
		if(h<0) h=0;
		if(y<0) y=0;

		// A user scale is never coarsened; if one ruler line per division does not fit, an error
		// is shown instead.
		if(bUserDefinedScaleValue&&(fmRuler.getHeight() *nTotalDivisions)>(h-y))
		{
			showErrorMsg(gr,r,RM.getString(21));			
			return;
		}
		
		// Coarsens an automatic scale until one ruler line per division fits: doubled for an even
		// count, times 2.5 for an odd one. E.g. 8 divisions of 100 become steps of 200; a maximum
		// of 730 then gives 800 down to 0 in 4 divisions.
		while ((fmRuler.getHeight() *nTotalDivisions)>(h-y))
		{
			if(nTotalDivisions%2==0) YScale*=2;
			else YScale*=2.5;
			if ( bUserDefinedMaxValue ) 
			{
				dMaxValue=dUserDefMaxValue;
				dMAX=dMaxValue;
			}
			else dMAX=(((int)(dMaxValue/YScale)) * YScale + YScale);
			//-->dMin
			if ( dMAX < 0&&!bUserDefinedMaxValue ) dMAX = 0;
			dMIN=dMinValue;
			for (dTempValue=dMAX;!(dTempValue<=dMIN);dTempValue-=YScale);//step down from dMAX to get the dMin
			dMIN=dTempValue;
			if ( dMIN > 0&&!bUserDefinedMinValue ) dMIN = 0;
			nTotalDivisions=(int)((dMAX-dMIN)/YScale);
			if (nTotalDivisions<=0)
			{
				showErrorMsg(gr,r,RM.getString(5));
				return;
			}
		}
		//check that the labels fit the available width
		if (fmRuler.stringWidth(sTEMP)*nOfItems>w)
		{
			showErrorMsg(gr,r,RM.getString(20));
			return;
		}
		
		// Fallback when the range holds no whole step: a fixed -3..3 scale of six divisions.
		if (nTotalDivisions==0)
		{
			nTotalDivisions=6;//Artificial Number!
			dMAX=3;
			dMIN=-dMAX;
			YScale=1;
		}
		int tmpDid=0;
		if (nOfItems>1) 
		{
			tmpDid=1;
		}
		// Grows the bottom margin until the plot height divides evenly, so every gridline and the
		// integer step (h-y)/nTotalDivisions are exact. The fallback above keeps the divisor
		// nonzero.
		while (( h - y)%nTotalDivisions!=0)
			y++;
		// With several items the first and last sit on the plot edges, giving nOfItems-1 gaps.
		// E.g. w 503 and 6 items: w becomes 500, x moves 3 right, the gap is 100.
		while ( w%(nOfItems-tmpDid)!=0)
		{
			w--;
			x++;
		}
		iWidthOfBar=w/(nOfItems-tmpDid);
		
		//Put the graphics into the Desired Canvas
		
		//Clear Background
		g.setFont(fRuler.getFont());
		g.setColor(cBkColor);
		g.fillRect(r.x,r.y,r.width,r.height);
		//Draw Chart Background
		g.setColor(cChartBkColor);
		g.fillRect(x,Top,w,h-y);
		g.setColor(cOutline);
		//Draw Chart Outlines
		if ( sAddOutline )
			g.drawRect(r.x,r.y,r.width-1,r.height-1);
		// Keeps later drawing off the one-pixel outline.
		g.clipRect(r.x+1,r.y+1,r.width-2,r.height-2);//clip the inner part 

		//Draw ruler and axis labels with ticks
		YAxis=x;
		dTEMP=dMAX;
		for (i=0;i<nTotalDivisions+1;i++)
		{
			sTEMP=dfRuler.format(dTEMP);
			if (bYGridLines)
			{
				g.setColor(cGridColor);
				StaticFuncs.DDALine(g,x+1,Top+i*(h-y)/nTotalDivisions,x+w-1,Top+i*(h-y)/nTotalDivisions,ACJConstants.L_DOTTED);
			
			}
			g.setColor(fRuler.GetForeground());
			int x1 = x-fmRuler.stringWidth(sTEMP)-10;
			int w1 = fmRuler.stringWidth(sTEMP)+10;
			Rectangle rRuler = new Rectangle(x1-5,Top+i*( ( h - y) / nTotalDivisions ) - fmRuler.getHeight()/2,w1,fmRuler.getHeight());
			if (fRuler.getUnderline()==ACJConstants.U_SINGLE)
				rRuler.height = fmRuler.getHeight()+1;
			else if (fRuler.getUnderline()==ACJConstants.U_DOUBLE)
				rRuler.height = fmRuler.getHeight()+3;
			else if (fRuler.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING)
				rRuler.height = fmRuler.getHeight()+fmRuler.getDescent()+1;
			else if (fRuler.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
				rRuler.height = fmRuler.getHeight()+fmRuler.getDescent()+3;

			StaticFuncs.showMessage(g,rRuler,fRuler.GetForeground(),fRuler.GetBackground(),fRuler.getFont(),  
					false,sTEMP,ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(),fRuler.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
			g.setColor(cOutline);
			g.drawLine(x-3,Top+i*(h-y)/nTotalDivisions,x,Top+i*(h-y)/nTotalDivisions);
			if (dTEMP<=0&&!foundAxis)
			{
				foundAxis=true;
				// Zero lies on this gridline or between it and the one above. E.g. step 40 px,
				// scale 100, label -50 at i=3 puts zero at 2*40+(50/100)*40 = 100 px below Top.
				if (dTEMP==0)
				{
					XAxis=Top+i*((h-y)/nTotalDivisions);
				}
				else XAxis=(Top+(int)((i-1)*((h-y)/nTotalDivisions)+(dTEMP+YScale)/YScale*((h-y)/nTotalDivisions)));
			}
			dTEMP-=YScale;
		}
		// No label reached zero: dMIN becomes the last label drawn, one step above dTEMP.
		if (foundAxis!=true) 
		{
			dMIN=dTEMP+YScale;
		}
		// The axis line for positive or negative
		g.setColor(cOutline);
		// The X axis goes to the top for an all-negative range, to the bottom for an all-positive
		// one, and otherwise to the zero point found above.
		if (dMAX<0)
		{
			g.drawLine(x,Top,x+w,Top);
			bXAxisDrawnAtTop=true;
		}
		else if (dMIN>0)
		{
			g.drawLine(x,Top+h-y,x+w,Top+h-y);
			bXAxisDrawnAtBottom=true;
		}
		else 
		{
			g.drawLine(x,XAxis,x+w,XAxis);
			bXAxisDrawnInMiddle=true;
		}
		g.drawLine(x,Top,x,Top+h-y);//y axis line
		//Captions
		if ( bTitle )
		{
			int w1 = fmTitle.stringWidth(sTitle)+5;
			int x1 = x+(w-w1)/2;
			int h1 = fmTitle.getHeight();
			
			Rectangle rTitle = new Rectangle(x1,r.y+3,w1,h1);
			if (fTitle.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
				rTitle.height =fmTitle.getHeight()+ 1;
			else if (fTitle.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
				rTitle.height =fmTitle.getHeight()+ 3;
			
			StaticFuncs.showMessage(g,rTitle,fTitle.GetForeground(), fTitle.GetBackground(),fTitle.getFont(), 
					false, sTitle,ACJConstants.HORIZONTALCENTER,fTitle.GetUnderline(),fTitle.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
		}
		
		
		if ( bCaptions )
		{
			int iMoveLower=2;
			if ( dMinValue >= 0 ) iMoveLower+=fmRuler.getHeight();
			int w1 = fmCaption.stringWidth(sXCaption)+5;
			int x1 = x+(w-w1)/2;
			Rectangle rCaption = new Rectangle(x1,r.y+r.height-fmCaption.getHeight()-3,w1,fmCaption.getHeight());
			if (fCaption.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
				rCaption.height =fmCaption.getHeight()+ 1;
			else if (fCaption.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
				rCaption.height =fmCaption.getHeight()+ 3;
			StaticFuncs.showMessage(g,rCaption,fCaption.GetForeground(), fCaption.GetBackground(), 
					fCaption.getFont(), false,sXCaption,ACJConstants.HORIZONTALCENTER,fCaption.GetUnderline(),fCaption.GetStrikeout(),
					false,false,StaticFuncs.getFrameHandle(cRender));
			Image img=createRotatedTextImage(fCaption,fmCaption,sYCaption,false);
			int imgh=img.getHeight(cRender);
			g.drawImage(img,r.x+3,Top+(h-imgh)/2,cRender);
			
		}
		//Draw Data, clipped to the chart area
		Shape spOldClipShape=g.getClip();
		//Draw for show AXIS at Middle
		if (bXAxisDrawnInMiddle==true)
		{
			// Data is clipped to the plot area; the old clip is restored after the three branches.
			g.clipRect(x,Top,w,h-y);
			Point LastPoint=new Point(0,0);
			for (j=0;j<nOfSeries;j++)
			{
				//EXTRACT FROM AllData
				dEXTRACT=(double []) AllData.elementAt(j);
				for (i=0;i<nOfItems;i++)
				{
					//Connect every two point to be a line.
					
					g.setColor(cSeriesColor[j]);
					// Middle axis: pixels from zero, one step being (h-y)/nTotalDivisions pixels.
					int iValue=(int)(dEXTRACT[i]/YScale*((h-y)/nTotalDivisions) );
					// LastPoint carries over between series, but no segment is drawn at i=0, so
					// series are never joined.
					if (i>0) 
						g.drawLine(LastPoint.x,LastPoint.y,x+i*iWidthOfBar,XAxis-iValue);
					//DRAW VALUES
					if (bShowValues&&i>0)
					{
						// Each value is labelled one point late, after both of its segments are
						// drawn, so the label lies over them; the last point is labelled at its
						// own step, to its left. A single item gets no value label.
						sTEMP=dfValue.format(dEXTRACT[i-1]);
						Rectangle rValue = new Rectangle(LastPoint.x+7,LastPoint.y-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
						if (fValue.getUnderline()==ACJConstants.U_SINGLE)
							rValue.height =fmValue.getHeight()+ 1;
						else if (fValue.getUnderline()==ACJConstants.U_DOUBLE)
							rValue.height =fmValue.getHeight()+ 3;
						else if (fValue.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
						else if (fValue.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
						StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
								false, sTEMP,ACJConstants.HORIZONTALCENTER,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						//FOR THE LAST ONE: SHOW VALUE
						if (i==nOfItems-1)
						{
							sTEMP=dfValue.format(dEXTRACT[i]);
							rValue = new Rectangle(x+i*iWidthOfBar-fmValue.stringWidth(sTEMP)-10,XAxis-iValue-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
							if (fValue.getUnderline()==ACJConstants.U_SINGLE)
								rValue.height =fmValue.getHeight()+ 1;
							else if (fValue.getUnderline()==ACJConstants.U_DOUBLE)
								rValue.height =fmValue.getHeight()+ 3;
							else if (fValue.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
							else if (fValue.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
							StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
									false, sTEMP,ACJConstants.HORIZONTALCENTER,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						}
					}
					LastPoint.x=x+i*iWidthOfBar;
					LastPoint.y=XAxis-iValue;
					drawCross(g,LastPoint, 4);
				}//DRAW NEXT ONE
			}
		}
		else if (bXAxisDrawnAtBottom)//draw for show Axis at Bottom
		{
			g.clipRect(x,Top,w,h-y);
			Point LastPoint=new Point(0,0);
			for (j=0;j<nOfSeries;j++)
			{
				//EXTRACT FROM AllData
				dEXTRACT=(double []) AllData.elementAt(j);
				for (i=0;i<nOfItems;i++)
				{
					//Connect every two point to be a line.
					
					g.setColor(cSeriesColor[j]);
					// Bottom axis: measured up from dMIN.
					int iValue=(int)((dEXTRACT[i]-dMIN)/YScale*((h-y)/nTotalDivisions) );
					if (i>0) 
						g.drawLine(LastPoint.x,LastPoint.y,x+i*iWidthOfBar,Top+h-y-iValue);
					//DRAW VALUES
					if (bShowValues&&i>0)
					{
						sTEMP=dfValue.format(dEXTRACT[i-1]);
						Rectangle rValue = new Rectangle(LastPoint.x+7,LastPoint.y-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
						if (fValue.getUnderline()==ACJConstants.U_SINGLE)
							rValue.height =fmValue.getHeight()+ 1;
						else if (fValue.getUnderline()==ACJConstants.U_DOUBLE)
							rValue.height =fmValue.getHeight()+ 3;
						else if (fValue.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
						else if (fValue.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
						StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
								false, sTEMP,ACJConstants.HORIZONTALCENTER,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						//FOR THE LAST ONE: SHOW VALUE
						if (i==nOfItems-1)
						{
							sTEMP=dfValue.format(dEXTRACT[i]);
							rValue = new Rectangle(x+i*iWidthOfBar-fmValue.stringWidth(sTEMP)-10,Top+h-y-iValue-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
							if (fValue.getUnderline()==ACJConstants.U_SINGLE)
								rValue.height =fmValue.getHeight()+ 1;
							else if (fValue.getUnderline()==ACJConstants.U_DOUBLE)
								rValue.height =fmValue.getHeight()+ 3;
							else if (fValue.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
							else if (fValue.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
							StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
									false, sTEMP,ACJConstants.HORIZONTALCENTER,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						}
					}
					LastPoint.x=x+i*iWidthOfBar;
					LastPoint.y=Top+h-y-iValue;
					drawCross(g,LastPoint, 4);
				}//DRAW NEXT ONE
			}
		}//end draw for show Axis at Bottom
		else if (bXAxisDrawnAtTop) //D FOR SHOW AXIS AT TOP
		{
			g.clipRect(x,Top,w,h-y);
			Point LastPoint=new Point(0,0);
			for (j=0;j<nOfSeries;j++)
			{
				//EXTRACT FROM AllData
				dEXTRACT=(double []) AllData.elementAt(j);
				for (i=0;i<nOfItems;i++)
				{
					//Connect every two point to be a line.
					g.setColor(cSeriesColor[j]);
					// Top axis: measured from dMAX; values below it give a negative offset, so
					// Top-iValue moves down.
					int iValue=(int)((dEXTRACT[i]-dMAX)/YScale*((h-y)/nTotalDivisions) );
					if (i>0) 
					{
						g.drawLine(LastPoint.x,LastPoint.y,x+i*iWidthOfBar,Top-iValue);
					}
					//DRAW VALUES
					if (bShowValues&&i>0)
					{
						sTEMP=dfValue.format(dEXTRACT[i-1]);
						
						Rectangle rValue = new Rectangle(LastPoint.x+7,LastPoint.y-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
						if (fValue.getUnderline()==ACJConstants.U_SINGLE)
							rValue.height =fmValue.getHeight()+ 1;
						else if (fValue.getUnderline()==ACJConstants.U_DOUBLE)
							rValue.height =fmValue.getHeight()+ 3;
						else if (fValue.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
						else if (fValue.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
						
						StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
								false, sTEMP,ACJConstants.HORIZONTALCENTER,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						//FOR THE LAST ONE: SHOW VALUE
						if (i==nOfItems-1)
						{
							sTEMP=dfValue.format(dEXTRACT[i]);
							rValue = new Rectangle(x+i*iWidthOfBar-fmValue.stringWidth(sTEMP)-10,Top-iValue-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
							if (fValue.getUnderline()==ACJConstants.U_SINGLE)
								rValue.height =fmValue.getHeight()+ 1;
							else if (fValue.getUnderline()==ACJConstants.U_DOUBLE)
								rValue.height =fmValue.getHeight()+ 3;
							else if (fValue.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
							else if (fValue.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
							
							StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
									false, sTEMP,ACJConstants.HORIZONTALCENTER,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						}
					}
					LastPoint.x=x+i*iWidthOfBar;
					LastPoint.y=Top-iValue;
					drawCross(g,LastPoint, 4);
				}//DRAW NEXT ONE
			}
		}
		g.setClip(spOldClipShape);
		
		// Ticks and labels sit on the drawn axis line; the zero position is put back afterwards.
		int iOldXAxis=XAxis;
		//X axis position for the ruler and ticks
		if (bXAxisDrawnInMiddle==true) {}
		else if (bXAxisDrawnAtBottom==true)
			XAxis=Top+h-y;
		else if (bXAxisDrawnAtTop==true)
			XAxis=Top;
		//DRAW RULER AND XLABELS
		for (i=0;i<nOfItems;i++)
		{
			//RULER FOR X
			g.setColor(cOutline);
			g.drawLine(x+i*iWidthOfBar,XAxis,x+i*iWidthOfBar,XAxis+3);
			int iLabelWidth=fmRuler.stringWidth(sXLabel[i]);
			Rectangle rRuler=new Rectangle(x+i*iWidthOfBar,XAxis+5,iWidthOfBar,fmRuler.getHeight());
			if (fRuler.getUnderline()==ACJConstants.U_SINGLE)
				rRuler.height =fmRuler.getHeight()+ 1;
			else if (fRuler.getUnderline()==ACJConstants.U_DOUBLE)
				rRuler.height =fmRuler.getHeight()+ 3;
			else if (fRuler.getUnderline()==ACJConstants.U_SINGLE_ACCOUNTING) 
				rRuler.height =fmRuler.getHeight()+fmRuler.getDescent()+ 1;
			else if (fRuler.getUnderline()==ACJConstants.U_DOUBLE_ACCOUNTING)
				rRuler.height =fmRuler.getHeight()+fmRuler.getDescent()+ 3;


			if (bVertTextForX==true)//SHOW VERTICALLY
			{
				Image img=createRotatedTextImage(fRuler,fmRuler,sXLabel[i],false);
				boolean clipped=false;

				int textY;
				// A vertical label longer than the room above the caption is raised so it ends
				// above the caption and is clipped to its column; a column starting right of the
				// clip bounds is skipped.
				if (iLabelWidth>r.y + r.height - rRuler.y-3-fmCaption.getHeight())
				{
					clipped=true;
					textY=rRuler.y - ( iLabelWidth - ( r.y + r.height - rRuler.y-6-fmCaption.getHeight() ) );
				}
				else
				{
					clipped=false;
					textY=rRuler.y-3;
				}
				if (clipped) 
					if ( rRuler.x-fmRuler.getHeight()/2 > temp.width + temp.x ) 
						continue;
					else if ( rRuler.x-fmRuler.getHeight()/2 < temp.x ) 
						g.setClip(temp.x,XAxis+5,rRuler.height,rRuler.width - ( textY - (XAxis+5) ) );
					else if  ( rRuler.x-fmRuler.getHeight()/2 + rRuler.height > temp.width + temp.x)
						g.setClip(rRuler.x-fmRuler.getHeight()/2,XAxis+5,(temp.width+temp.x)-(rRuler.x-fmRuler.getHeight()/2),rRuler.width - ( textY - (XAxis+5) ) );
					else 
						g.setClip(rRuler.x-fmRuler.getHeight()/2,XAxis+5,rRuler.height,rRuler.width - ( textY - (XAxis+5) ) );
				else g.setClip(r.x,r.y,r.width,r.height);

				g.drawImage(img,rRuler.x-fmRuler.getHeight()/2,textY,cRender);
				// Back to the clip bounds saved at the start.
				if (clipped) g.setClip(temp.x,temp.y,temp.width,temp.height);
			}
			else 
			{
				// Centres the label on its tick, trimmed to one gap's width.
				rRuler.x-=iWidthOfBar/2;
				String sFitWord = trimAsPerWidth(sXLabel[i],fmRuler,rRuler.width);
				StaticFuncs.showMessage(g,rRuler,fRuler.GetForeground(), fRuler.GetBackground(),
						fRuler.getFont(), false, sFitWord,ACJConstants.HORIZONTALCENTER,fRuler.GetUnderline(),
						fRuler.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
			}
			
			// No grid line at i=0, where the Y axis is drawn.
			if (bXGridLines&&i>0)
			{
				g.setColor(cGridColor);
				StaticFuncs.DDALine(g,x+i*iWidthOfBar,Top+1,x+i*iWidthOfBar,Top+h-y-1,ACJConstants.L_DOTTED);
			}
		}
		XAxis=iOldXAxis;
		
		//Draw the Legend to the right blank
		if (bShowLegend)
		{
			g.setFont(fLegend.getFont());
			// A null legend background falls back to white.
			g.setColor(fLegend.GetBackground() != null?fLegend.GetBackground():Color.white);
			g.fillRect(x+w+5,Top,Right-10,10+nOfSeries*fmLegend.getHeight());
			g.setColor(cOutline);
			g.drawRect(x+w+5,Top,Right-10,10+nOfSeries*fmLegend.getHeight());
			for (j=0;j<nOfSeries;j++)
			{
				g.setColor(cSeriesColor[j]);
				g.drawLine(x+w+10,Top+(j+1)*fmLegend.getHeight()-fmLegend.getHeight()/4,x+w+30,Top+(j+1)*fmLegend.getHeight()-fmLegend.getHeight()/4);//draw line
				drawCross(g,new Point(x+w+20,Top+(j+1)*fmLegend.getHeight()-fmLegend.getHeight()/4), 5);
				
				g.setColor(fLegend.GetForeground());
				g.drawString(sSeries[j],x+w+35,Top+(j+1)*fmLegend.getHeight());
			}
		}
		g.dispose();
	}//End drawLineChart


	/**
	 * Paints the bar chart: axes, scale, grid lines, bars, labels, values,
	 * title, captions and legend.
	 */
	public void drawVertComparisonHistogram(Graphics gr, Rectangle r) {
		// With no items, only a message is shown, so the font metrics are not touched.
		if (nOfItems <= 0) {
			showNoDataMsg(gr, r);
			return;
		}
		boolean bUserDefinedMinValue, bUserDefinedMaxValue, bUserDefinedScaleValue;
		// A NaN field means the value is not set, and it is then derived from the data.
		bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
		bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
		bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);

		boolean bXAxisDrawnAtTop = false;
		boolean bXAxisDrawnAtBottom = false;
		boolean bXAxisDrawnInMiddle = false;

		// Drawing on a copy keeps clip changes off the caller's Graphics.
		Graphics g = gr.create();
		g.clipRect(r.x, r.y, r.width, r.height);
		// The clip is saved here so it can be restored after the vertical labels change it.
		Rectangle temp = g.getClipBounds();
		boolean foundAxis = false;
		int i, j, w, h, x, y, Right, Top, XAxis = 0;
		double dEXTRACT[] = null, YScale = 0, dTempValue;
		// Only the metrics of enabled parts are read. fmRuler is always needed, and fmCaption is
		// also read for vertical X labels.
		Top = r.y + (bTitle ? fmTitle.getHeight() + 5 : 5);
		if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING)
			Top += 3;
		else if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING)
			Top++;

		if (bShowLegend) {
			x = fmLegend.stringWidth(sSeries[0]);
			for (j = 0; j < nOfSeries; j++) {
				w = fmLegend.stringWidth(sSeries[j]);
				if (w > x)
					x = w;
			}
			// The legend column is the widest series name plus 45 pixels. That covers the 35-pixel
			// text offset and 10 pixels of padding.
			x += 45;
		} else
			x = 25;

		YScale = 0;
		Right = x;
		w = r.width - Right;
		dEXTRACT = new double[nOfItems];

		// Every series must be a double[] of exactly nOfItems values, or a RuntimeException is
		// thrown.
		double dMaxValue = ((double[]) AllData.elementAt(0))[0];
		double dMinValue = ((double[]) AllData.elementAt(0))[0];

		for (j = 0; j < nOfSeries; j++) {
			dEXTRACT = (double[]) AllData.elementAt(j);
			if (dEXTRACT.length != nOfItems)
				throw new RuntimeException(MessageFormat.format(RM.getString(11), new Object[] { new Integer(nOfItems),
						new Integer(j + 1), new Integer(dEXTRACT.length) }));

			for (i = 0; i < nOfItems; i++) {
				if (dMaxValue < dEXTRACT[i])
					dMaxValue = dEXTRACT[i];
				if (dMinValue > dEXTRACT[i])
					dMinValue = dEXTRACT[i];
			}
		}

		// When no value is negative, room for the X labels is reserved under the plot. The plot
		// height is h - y throughout.
		if (dMinValue >= 0) {
			y = fmRuler.getHeight() + (bCaptions ? fmCaption.getHeight() + 5 : 5);
		} else {
			y = (bCaptions ? fmCaption.getHeight() + 5 : 5);
		}
		h = r.height - (bTitle ? fmTitle.getHeight() + 5 : 5) - 3;

		if (bUserDefinedScaleValue)
			YScale = dUserDefScale;
		else {
			int iTEMP;
			if (dMaxValue > -dMinValue) {
				// The automatic scale is 10 to the whole-number part of log10 of the largest
				// magnitude. A maximum of 345 gives log10 of about 2.54, so the scale is 100. The
				// int cast truncates toward zero, so 0.05 gives 0.1 and 0.5 gives 1.
				iTEMP = (int) (Math.log(dMaxValue) / Math.log(10));
			} else {
				iTEMP = (int) (Math.log(-dMinValue) / Math.log(10));
			}
			YScale = Math.pow(10, iTEMP);
		}

		double dMAX = 0;
		if (bUserDefinedMaxValue) {
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		} else {
			// Rounds the maximum up past the next scale step, and a step is always added. With a
			// scale of 100, 345 becomes 400 and 300 also becomes 400.
			dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
		}
		// When all data is negative, the automatic maximum is clamped to 0.
		if (dMAX < 0 && !bUserDefinedMaxValue) {
			dMAX = 0;
		}
		if (bUserDefinedMinValue) {
			dMinValue = dUserDefMinValue;
		}
		double dMIN = dMinValue;
		if ((dMAX <= dMIN) && bUserDefinedMinValue && bUserDefinedMaxValue) {
			showErrorMsg(gr, r, RM.getString(16));
			return;
		}
		if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(18), new Object[] { new Double(dMaxValue) }));
			return;
		}
		if ((dMAX <= dMIN) && !bUserDefinedMinValue && bUserDefinedMaxValue) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(17), new Object[] { new Double(dMIN) }));
			return;
		}

		// step down from the maximum to the first scale mark at or below the minimum
		dTempValue = dMAX;
		do {
			if (dTempValue <= dMIN)
				break;
			else
				dTempValue = dTempValue - YScale;
		} while (true);
		dMIN = dTempValue;

		// When the minimum is automatic, the scale always starts at 0 or below.
		if (dMIN > 0 && !bUserDefinedMinValue) {
			dMIN = 0;
		}
		int nTotalDivisions = (int) ((dMAX - dMIN) / YScale);
		String sTEMP = null;
		// The ruler is sized by the end of the scale with the larger magnitude. Formatting it as
		// negative makes the width include a minus sign.
		if (dMAX > -dMIN)
			sTEMP = dfRuler.format(-dMAX);
		else
			sTEMP = dfRuler.format(dMIN);
		x = fmRuler.stringWidth(sTEMP) + r.x + 10;
		w = r.width - Right - (x - r.x);

		x += (bCaptions ? fmCaption.getHeight() : 0);
		w -= (bCaptions ? fmCaption.getHeight() : 0);
		if (h < 0)
			h = 0;
		if (y < 0)
			y = 0;
		// A user-defined scale is never enlarged, so ruler labels that do not fit give an error.
		if (bUserDefinedScaleValue && ((fmRuler.getHeight() * nTotalDivisions) > h - y)) {
			showErrorMsg(gr, r, RM.getString(21));
			return;
		}
		// enlarge the scale until the ruler labels fit vertically
		while ((fmRuler.getHeight() * nTotalDivisions) > h - y) {
			if (nTotalDivisions % 2 == 0)
				YScale *= 2;
			else
				YScale *= 2.50;
			if (bUserDefinedMaxValue) {
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			} else {
				dMAX = (int) (dMaxValue / YScale) * YScale + YScale;
			}
			if (dMAX < 0 && !bUserDefinedMaxValue) {
				dMAX = 0;
			}
			dMIN = dMinValue;
			dTempValue = dMAX;
			do {
				if (dTempValue <= dMIN)
					break;
				else
					dTempValue = dTempValue - YScale;
			} while (true);
			dMIN = dTempValue;
			if (dMIN > 0 && !bUserDefinedMinValue) {
				dMIN = 0;
			}
			nTotalDivisions = (int) ((dMAX - dMIN) / YScale);
			if (nTotalDivisions <= 0) {
				showErrorMsg(gr, r, RM.getString(5));
				return;
			}
		}
		if (fmRuler.stringWidth(sTEMP) * nOfItems > w) {
			showErrorMsg(gr, r, RM.getString(20));
			return;
		}

		// This fallback uses a fixed scale from -3 to 3 in steps of 1.
		if (nTotalDivisions == 0) {
			nTotalDivisions = 6;
			dMAX = 3;
			dMIN = -3;
			YScale = 1;
		}
		// Grows the bottom reserve until the plot height divides evenly by the division count. A
		// height of 203 with 4 divisions becomes 200, so every grid row is exactly 50 pixels.
		while ((h - y) % nTotalDivisions != 0)
			++y;

		// make the width a multiple of the item count, keeping the right edge in place
		while (w % nOfItems != 0) {
			--w;
			++x;
		}

		// Each item gets a slot holding its bars plus margins of 0.75 bar width on each side. With
		// a slot of 90 and 3 series, each bar is 90 / 4.5 = 20 and the margins are 15.
		int iWidthOfBar = w / nOfItems;
		int iWidthOfEach = (int) (((float) iWidthOfBar / (float) (nOfSeries + 1.5)));

		g.setFont(fRuler.getFont());
		// Draw background
		g.setColor(cBkColor);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(cChartBkColor);
		g.fillRect(x, Top, w, h - y);

		// Draw Y axis and optional outline
		g.setColor(cOutline);
		g.drawLine(x, Top, x, Top + h - y);
		if (sAddOutline)
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);

		// Shrinking the clip by one pixel keeps later drawing from covering the outline.
		g.clipRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);

		double dTEMP = dMAX;

		for (i = 0; i < nTotalDivisions + 1; i++) {
			sTEMP = dfRuler.format(dTEMP);

			if (bYGridLines && i > 0) {
				g.setColor(cGridColor);
				StaticFuncs.DDALine(g, x + 1, Top + (i * (h - y) / nTotalDivisions), x + w - 1,
						Top + (i * (h - y) / nTotalDivisions), ACJConstants.L_DOTTED);
			}

			int x1 = x - fmRuler.stringWidth(sTEMP) - 10;
			int w1 = fmRuler.stringWidth(sTEMP) + 10;

			Rectangle rRuler = new Rectangle(x1 - 5, Top + (i * ((h - y) / nTotalDivisions)) - fmRuler.getHeight() / 2,
					w1, fmRuler.getHeight());

			// Each underline style needs extra height so the line is not clipped.
			if (fRuler.getUnderline() == ACJConstants.U_SINGLE)
				rRuler.height = fmRuler.getHeight() + 1;
			else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE)
				rRuler.height = fmRuler.getHeight() + 3;
			else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;

			StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(), false,
					sTEMP, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));

			g.setColor(cOutline);
			g.drawLine(x - 3, Top + (i * (h - y) / nTotalDivisions), x, Top + (i * (h - y) / nTotalDivisions));

			// XAxis is the first tick at or below zero. If that tick is below zero, the line is
			// placed between it and the tick above. With ticks at 50 and -50, a scale of 100 and
			// 40 pixels per row, it sits 20 pixels below the tick for 50.
			if (((dTEMP <= 0) && (foundAxis == false))) {
				foundAxis = true;
				if (dTEMP == 0)
					XAxis = Top + (i * ((h - y) / nTotalDivisions));
				else
					XAxis = Top + (int) (((((i - 1) * ((h - y) / nTotalDivisions))
							+ ((dTEMP + YScale) / YScale) * ((h - y) / nTotalDivisions))));
			}
			dTEMP -= YScale;
		}
		// When no tick reached zero, the minimum becomes the value of the last tick.
		if (foundAxis == false)
			dMIN = dTEMP + YScale;

		// draw X-axis
		g.setColor(cOutline);
		// Only one of the three axis flags is set, and it selects the bar and value loops below.
		if (dMAX < 0) {
			g.drawLine(x, Top, x + w, Top);
			bXAxisDrawnAtTop = true;
		} else if (dMIN > 0) {
			g.drawLine(x, Top + h - y, x + w, Top + h - y);
			bXAxisDrawnAtBottom = true;
		} else {
			g.drawLine(x, XAxis, x + w, XAxis);
			bXAxisDrawnInMiddle = true;
		}
		if (bXGridLines) {
			for (i = 0; i < nOfItems; i++) {
				if (i > 0) {
					g.setColor(Color.lightGray);
					StaticFuncs.DDALine(g, x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar, Top + h - y - 1, ACJConstants.L_DOTTED);
				}
			}
		}
		// Title & Caption
		if (bTitle) {
			int w1 = fmTitle.stringWidth(sTitle) + 5;
			int x1 = x + ((w - w1) / 2);
			Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());

			if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING)
				rTitle.height = fmTitle.getHeight() + 1;
			else if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING)
				rTitle.height = fmTitle.getHeight() + 3;
			StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(), false,
					sTitle, ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(), fTitle.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));
		}
		if (bCaptions) {
			i = 2;
			if (dMinValue >= 0)
				i += fmRuler.getHeight();

			int w1 = fmCaption.stringWidth(sXCaption) + 5;
			int x1 = x + ((w - w1) / 2);
			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fmCaption.getHeight() - 3, w1,
					fmCaption.getHeight());

			if (fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING)
				rCaption.height = fmCaption.getHeight() + 1;
			else if (fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING)
				rCaption.height = fmCaption.getHeight() + 3;
			StaticFuncs.showMessage(g, rCaption, fCaption.GetForeground(), fCaption.GetBackground(), fCaption.getFont(),
					false, sXCaption, ACJConstants.HORIZONTALCENTER, fCaption.GetUnderline(), fCaption.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));

			Image img = createRotatedTextImage(fCaption, fmCaption, sYCaption, false);
			int imgh = img.getHeight(cRender);
			g.drawImage(img, r.x + 3, Top + (h - imgh) / 2, cRender);
		}
		// Draw bars !
		Point p = new Point(0, 0);
		int iBarsYCoordinate = 0;
		for (j = 0; j < nOfSeries; j++) {
			dEXTRACT = (double[]) AllData.elementAt(j);

			if (bXAxisDrawnInMiddle) {
				int iValue = 0;

				boolean bBarCutFromBottom = false;

				for (i = 0; i < nOfItems; i++) {
					bBarCutFromBottom = false;
					// Bar heights are value / scale * row height, measured up from XAxis. A bar
					// that runs past the plot box is cut to its edge and shortened by the
					// overflow.
					iValue = (int) ((dEXTRACT[i] / YScale) * ((h - y) / nTotalDivisions));

					p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = XAxis - iValue;
					if (p.y < Top) // If position of bar goes above Top.
					{
						iBarsYCoordinate = Top + 0;
						iValue -= iBarsYCoordinate - p.y;
					}

					else if (p.y > Top + h - y) // If position of bar goes
												// below the chart box.
					{
						iBarsYCoordinate = Top + h - y;
						iValue -= iBarsYCoordinate - p.y;
						bBarCutFromBottom = true;
					} else
						iBarsYCoordinate = p.y; // usual

					// bars !
					drawBar(p.x, iBarsYCoordinate, iWidthOfEach, iValue, cSeriesColor[j], g);
				}
			} // End of if ( bXAxisDrawnInMiddle )
			else if (bXAxisDrawnAtBottom) // X-axis is drawn at the bottom
			{
				int iXAxisNewPosition = 0;
				iXAxisNewPosition = Top + h - y;

				int iValue = 0;
				for (i = 0; i < nOfItems; i++) {
					if (dEXTRACT[i] < dMIN) // values less than minimum value
											// ignored.
						continue;

					// Bars are measured from the minimum, and values below it are skipped.
					iValue = (int) (((dEXTRACT[i] - dMIN) / YScale) * ((h - y) / nTotalDivisions));

					p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = iXAxisNewPosition - iValue;
					if (p.y < Top) // positive values exceeds Top
					{
						iBarsYCoordinate = Top + 0;
						iValue -= iBarsYCoordinate - p.y;
					} else
						iBarsYCoordinate = p.y;

					// Bars !
					drawBar(p.x, iBarsYCoordinate, iWidthOfEach, iValue, cSeriesColor[j], g);
				}
			}

			// X-axis is drawn at the top i.e. because of all values negative !
			else if (bXAxisDrawnAtTop) {
				int iXAxisNewPosition = 0;
				iXAxisNewPosition = Top + 0;
				int iValue = 0;
				for (i = 0; i < nOfItems; i++) {
					// values greater than maximum value ignored.
					if (dEXTRACT[i] > dMAX)
						continue;

					// Values below the maximum give a negative height, so these bars hang down
					// from the top axis.
					iValue = (int) (((dEXTRACT[i] - dMAX) / YScale) * ((h - y) / nTotalDivisions));

					p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					p.y = iXAxisNewPosition - iValue; // example (0 - (-10)) or
														// (0 - ( 10))
					if (p.y > Top + h - y) // Series of negative values go down.
					{
						iBarsYCoordinate = Top + h - y;
						iValue -= iBarsYCoordinate - p.y;
					} else
						iBarsYCoordinate = p.y; // usual bar initiation

					drawBar(p.x, iBarsYCoordinate, iWidthOfEach, iValue, cSeriesColor[j], g);
				}
			}

		}
		// Now draw bottom axis
		int iOldXAxis = XAxis;
		if (!bXAxisDrawnInMiddle) {
			if (bXAxisDrawnAtBottom)
				XAxis = Top + h - y;
			else if (bXAxisDrawnAtTop)
				XAxis = Top;
		}
		for (i = 0; i < nOfItems; i++) {
			g.setColor(cOutline);
			g.drawLine(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);

			int iLabelWidth = fmRuler.stringWidth(sXLabel[i]);

			Rectangle rRuler = new Rectangle(x + i * iWidthOfBar, XAxis + 2, iWidthOfBar, fmRuler.getHeight());

			if (fRuler.getUnderline() == ACJConstants.U_SINGLE)
				rRuler.height = fmRuler.getHeight() + 1;
			else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE)
				rRuler.height = fmRuler.getHeight() + 3;
			else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING)
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;

			if (bVertTextForX) {
				Image img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);

				boolean clipped;
				int textY;
				// A vertical label longer than the space above the caption is moved up and clipped
				// to the area under the axis. Labels starting right of the saved clip bounds are
				// skipped.
				if (iLabelWidth > (r.y + r.height - rRuler.y - 3 - fmCaption.getHeight())) {
					clipped = true;
					textY = rRuler.y - (iLabelWidth - (r.y + r.height - rRuler.y - 6 - fmCaption.getHeight()));
				} else {
					clipped = false;
					textY = rRuler.y - 3;
				}
				if (clipped) {
					if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 > temp.width + temp.x)
						continue;
					if (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2 < temp.x)
						g.setClip(temp.x, XAxis + 2, rRuler.height, rRuler.width - (textY - (XAxis + 2)));
					else if ((rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2) + rRuler.height > temp.width
							+ temp.x)
						g.setClip(rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, XAxis + 2,
								temp.width + temp.x - (rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2),
								rRuler.width - (textY - (XAxis + 2)));
					else
						g.setClip(rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, XAxis + 2, rRuler.height,
								rRuler.width - (textY - (XAxis + 2)));
				} else
					g.setClip(r.x, r.y, r.width, r.height);
				g.drawImage(img, rRuler.x + iWidthOfBar / 2 - fmRuler.getHeight() / 2, textY, cRender);
				if (clipped) {
					g.setClip(temp.x, temp.y, temp.width, temp.height);
				}

			} else {
				String sFitWord = trimAsPerWidth(sXLabel[i], fmRuler, rRuler.width);
				StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(),
						false, sFitWord, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false,
						StaticFuncs.getFrameHandle(cRender));
			}
		}

		// The value labels use the zero crossing found while drawing the ruler, not the axis line
		// the tick marks used.
		XAxis = iOldXAxis; // reset XAxis to original value of y-axis' cut
		// recompute the bar positions to draw the values over the bars
		if (bShowValues) {
			int iXAxisNewPosition = 0;

			if (bXAxisDrawnInMiddle) {
				p = new Point(0, 0);
				iBarsYCoordinate = 0;
				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);
					int iValue = 0;
					boolean bBarCutFromBottom = false;

					for (i = 0; i < nOfItems; i++) {
						bBarCutFromBottom = false;
						iValue = (int) ((dEXTRACT[i] / YScale) * ((h - y) / nTotalDivisions));

						p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = XAxis - iValue;
						if (p.y < Top) // If position of bar goes above Top.
						{
							iBarsYCoordinate = Top + 0;
							iValue -= iBarsYCoordinate - p.y;
						}

						else if (p.y > Top + h - y) // If position of bar goes
													// below the chart box.
						{
							iBarsYCoordinate = Top + h - y;
							iValue -= iBarsYCoordinate - p.y;
							bBarCutFromBottom = true;
						} else
							iBarsYCoordinate = p.y; // usual

						if ((bShowValues)) {
							if (dEXTRACT[i] >= dMIN) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, XAxis, sTEMP, g);
							}

							if ((bBarCutFromBottom == true) && (iValue != 0)) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, XAxis, sTEMP, g);
							}

							if (dEXTRACT[i] == 0 && dMIN <= 0 && iValue == 0) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, XAxis, sTEMP, g);
							}
						}

					}
				}
			} else if (bXAxisDrawnAtBottom) {
				p = new Point(0, 0);
				iBarsYCoordinate = 0;
				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);
					iXAxisNewPosition = 0;
					iXAxisNewPosition = Top + h - y;

					int iValue = 0;
					for (i = 0; i < nOfItems; i++) {
						if (dEXTRACT[i] < dMIN) // values less than minimum value
												// ignored.
							continue;

						iValue = (int) (((dEXTRACT[i] - dMIN) / YScale) * ((h - y) / nTotalDivisions));

						p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = iXAxisNewPosition - iValue;
						if (p.y < Top) // positive values exceeds Top
						{
							iBarsYCoordinate = Top + 0;
							iValue -= iBarsYCoordinate - p.y;
						} else
							iBarsYCoordinate = p.y;

						if (bShowValues) {
							// Only values strictly above the minimum get a label, so a value equal
							// to the minimum shows none.
							if (dEXTRACT[i] > dMIN) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, iXAxisNewPosition, sTEMP,
										g);
							}
						}
					}
				}
			}

			// X-axis is drawn at the top i.e. because of all values negative !
			else if (bXAxisDrawnAtTop) {
				p = new Point(0, 0);
				iBarsYCoordinate = 0;
				for (j = 0; j < nOfSeries; j++) {
					dEXTRACT = (double[]) AllData.elementAt(j);
					iXAxisNewPosition = 0;
					iXAxisNewPosition = Top + 0;
					int iValue = 0;
					for (i = 0; i < nOfItems; i++) {
						// values greater than maximum value ignored.
						if (dEXTRACT[i] > dMAX)
							continue;

						iValue = (int) (((dEXTRACT[i] - dMAX) / YScale) * ((h - y) / nTotalDivisions));

						p.x = (int) (x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						p.y = iXAxisNewPosition - iValue; // example (0 - (-10))
															// or (0 - ( 10))

						if (p.y > Top + h - y) // Series of negative values go
												// down.
						{
							iBarsYCoordinate = Top + h - y;
							iValue -= iBarsYCoordinate - p.y;
						} else
							iBarsYCoordinate = p.y; // usual bar initiation

						if (bShowValues) {
							// Only values strictly below the maximum get a label.
							if (dEXTRACT[i] < dMAX) {
								drawValuesOfComparisonHistogram(dEXTRACT[i], (int) YScale, h, y, nTotalDivisions, p,
										iBarsYCoordinate, x, i, j, iWidthOfBar, iWidthOfEach, iXAxisNewPosition, sTEMP,
										g);
							}
						}
					}
				}
			}
		}

		if (!bShowLegend)
			return;

		g.setFont(fLegend.getFont());
		g.setColor((fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white));
		// The legend box sits in the reserved right column and is one line tall per series plus 10
		// pixels.
		g.fillRect(x + w + 5, Top, Right - 10, 10 + nOfSeries * fmLegend.getHeight());
		g.setColor(cOutline);
		g.drawRect(x + w + 5, Top, Right - 10, 10 + nOfSeries * fmLegend.getHeight());
		for (j = 0; j < nOfSeries; j++) {
			g.setColor(cSeriesColor[j]);
			g.fillRect(x + w + 10, Top + ((j + 1) * fmLegend.getHeight()) - fmLegend.getHeight() / 2, 20,
					fmLegend.getHeight() / 2);
			g.setColor(cOutline);
			g.drawRect(x + w + 10, Top + ((j + 1) * fmLegend.getHeight()) - fmLegend.getHeight() / 2, 20,
					fmLegend.getHeight() / 2);
			g.setColor(fLegend.GetForeground());
			g.drawString(sSeries[j], x + w + 35, Top + ((j + 1) * fmLegend.getHeight()));
		}
	}

    /**
     * Draws the horizontal comparison histogram in rendered format
     */
    public void drawHorzComparisonHistogram( Graphics gr, Rectangle r )
    {
        if ( nOfItems <= 0 )
        {
            showNoDataMsg( gr, r );
            return;
        }

        // A NaN field means the user set no value, and the automatic value is used.
        boolean bUserDefinedMinValue = !Double.isNaN( dUserDefMinValue );
        boolean bUserDefinedMaxValue = !Double.isNaN( dUserDefMaxValue );
        boolean bUserDefinedScaleValue = !Double.isNaN( dUserDefScale );
        boolean bYAxisDrawnAtLeft = false;
        boolean bYAxisDrawnAtRight = false;
        boolean bYAxisDrawnInMiddle = false;
        setMaxLabelSize();

        // Work on a copy so clip and colour changes do not reach the caller's Graphics.
        Graphics g = gr.create();
        // No drawing goes outside the bounding rectangle
        g.clipRect( r.x, r.y, r.width, r.height );
        
        // Store the current clipBounds
        // Required when user want to display vertical label outside the bounds
        Rectangle temp = g.getClipBounds(); 

        // Local Variables
        boolean foundAxis = false;
        double XScale = 0.0;
        int x = 0;
        int y = 0;
        int h = 0;
        int w = 0;
        int YAxis = 0;
        // The plot starts below the title band, or 5 px below the top when there is no title.
        int Top = r.y + ( bTitle ? fmTitle.getHeight() + 5 : 5 );

        // Adjust top also to include underline....
        if ( fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
        {
            Top += 3;
        }
        else if ( fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
        {
            Top += 1;
        }

        // Calculate maximum length of legend
        if ( bShowLegend )
        {
            x = fmLegend.stringWidth( sSeries[0] );

            for ( int j = 0; j < nOfSeries; j++ )
            {
                int wS = fmLegend.stringWidth( sSeries[j] );

                if ( wS > x )
                {
                    x = wS;
                }
            }

            // Add 45 px for the swatch and padding. The legend box drawn below is Right - 15 wide.
            x += 45;
        }
        else
        {
            x = 25;
        }

        int Right = x;
        w = r.width - Right;
        double[] dEXTRACT = new double[nOfItems];

        // Seed the extremes from the first value of series 0, so at least one series is required.
        double dMaxValue = ( (double[]) AllData.elementAt( 0 ) )[0];
        double dMinValue = ( (double[]) AllData.elementAt( 0 ) )[0];

        // Store the Maximum and minimum values on both sides of Y-Axis
        for ( int j = 0; j < nOfSeries; j++ )
        {
            dEXTRACT = (double[]) AllData.elementAt( j );

            // Every series must hold exactly nOfItems values. The message receives the expected
            // count, the 1-based series number and the actual count.
            if ( dEXTRACT.length != nOfItems )
            {
                throw new RuntimeException( MessageFormat.format( RM.getString(11),
                        new Integer( nOfItems ),
                        new Integer( j + 1 ),
                        new Integer( dEXTRACT.length )
                        ) );
            }

            for ( int i = 0; i < nOfItems; i++ )
            {
                if ( dMaxValue < dEXTRACT[i] )
                {
                    dMaxValue = dEXTRACT[i];
                }

                if ( dMinValue > dEXTRACT[i] )
                {
                    dMinValue = dEXTRACT[i];
                }
            }
        }

        // y=axis labels
        y = ( bCaptions ? fmCaption.getHeight() + fmRuler.getHeight() + 5 : fmRuler.getHeight() + 5 );
        // h runs from Top to 3 px above the bottom, and y is the space reserved below the plot.
        // The plot height is always h - y.
        h = r.height - ( bTitle ? fmTitle.getHeight() + 5 : 5 ) - 3;

        // Calculate the Scale of the graph
        if ( bUserDefinedScaleValue )
        {
            XScale = dUserDefScale;
        }
        else
        {
            int iTEMP;
            if ( dMaxValue > -dMinValue )
            {
                // The automatic scale is the power of ten below the larger magnitude of the two
                // extremes. For example, max 450 and min -20 give log10(450) = 2.65, truncated to
                // 2, so XScale is 100.
                iTEMP = (int) ( Math.log( dMaxValue ) / Math.log( 10 ) );

            }
            else
            {
                iTEMP = (int) ( Math.log( -dMinValue ) / Math.log( 10 ) );
            }
            XScale = Math.pow( 10, iTEMP );
        }

        // Calculate the minimum value to Draw and Maximum value to Draw
        if ( bUserDefinedMaxValue )
        {
            dMaxValue = dUserDefMaxValue;
        }

        double dMAX = 0.0;
        if ( bUserDefinedMaxValue )
        {
            dMaxValue = dUserDefMaxValue;
            dMAX = dMaxValue;
        }
        else
        {
            // Round the maximum up to the next multiple of the scale. An exact multiple still
            // gains one step. For example, 450 and 100 give 4 * 100 + 100 = 500, and 400 also
            // gives 500.
            dMAX = (int) ( dMaxValue / XScale ) * XScale + XScale;
        }

        if ( dMAX < 0 && !bUserDefinedMaxValue )
        {
            // Maximum Value is to the Left of Y-Axis, so dMAx=0
            dMAX = 0.0;
        }
        if ( bUserDefinedMinValue )
        {
            dMinValue = dUserDefMinValue;
        }
        double dMIN = dMinValue;

        // With both limits set by the user, the maximum must exceed the minimum.
        if ( dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue )
        {
            // Modified the error to inform the user about the problem
            showErrorMsg( gr, r, RM.getString( 16 ) );
            return; // END OF DRAWING
        }
        if ( dMaxValue <= dMIN && bUserDefinedMinValue && ( !bUserDefinedMaxValue ) )
        {
            // Modified the error to inform the user about the problem
            showErrorMsg( gr, r,
                    MessageFormat.format( RM.getString( 18 ), new Double( dMaxValue )));
            return; // END OF DRAWING
        }
        else if ( dMAX <= dMIN && ( !bUserDefinedMinValue ) && bUserDefinedMaxValue )
        {
            // Modified the error to inform the user about the problem
            showErrorMsg( gr, r,
                    MessageFormat.format( RM.getString( 17 ), new Double( dMIN )));
            return; // END OF DRAWING
        }
        // Step down from dMAX in whole scale units until at or below the minimum, so the left end
        // falls on a division line. For example, dMAX 500 and dMIN -20 step through 500, 400, ...,
        // 0 and end at -100. The loop only ends while XScale is positive.
        double dTempValue = dMAX;
        while ( !( dTempValue <= dMIN ) )
        {
            dTempValue = dTempValue - XScale;
        }
        dMIN = dTempValue;

        // Minimum value specified by user is overwritten by the AutoCalculated Minimum value,
        // during this manipulation
        if ( dMIN > 0 && !bUserDefinedMinValue )
        {
            dMIN = 0.0;
        }

        // To store Total divisions on X-Axis
        int nTotalDivisions = (int) ( ( dMAX - dMIN ) / XScale );

        String sTEMP = null;
        // Keep the ruler text for the larger end; -dMAX is used so its width includes a minus
        // sign. It is measured in the fit check below.
        if ( dMAX > -dMIN )
        {
            sTEMP = dfRuler.format( -dMAX );
        }
        else
        {
            sTEMP = dfRuler.format( dMIN );
        }

        // Assign values to drawing coordinates
        x = r.x + 10;
        // Left margin of 10 px, then room for the caption, the ruler when no value is negative,
        // and the item labels when bHorzText is set.
        w = r.width - Right - ( x - r.x );
        x += ( bCaptions ? fmCaption.getHeight() : 0 );
        w -= ( bCaptions ? fmCaption.getHeight() : 0 );

        if ( dMinValue >= 0 )
        {
            x += fmRuler.getHeight();
            w -= fmRuler.getHeight();
        }

        if ( bHorzText )
        {
            x += sizeOfLabel;
            w -= sizeOfLabel;
        }

        if ( h < 0 )
        {
            h = 0;
        }

        if ( y < 0 )
        {
            y = 0;
        }

        // A user scale is kept as entered: if its divisions cannot each get one ruler line height,
        // an error is shown instead of widening the scale.
        if ( bUserDefinedScaleValue && ( fmRuler.getHeight() * nTotalDivisions ) > w )
        {
            // Not enough space is available on X-Axis to draw the graph, since user entered Scale is bigger than
            // a possible scale for the display, so giving preference to the Scale user entered, informing user
            // about the problem
            showErrorMsg( gr, r, RM.getString( 22 ) );
            return;
        }

        // Truncating the unwanted/unnecessary data
        while ( ( fmRuler.getHeight() * nTotalDivisions ) > w )
        {
            if ( ( nTotalDivisions % 2 == 0 ) )
            {
                XScale = XScale * (double) ( 2 );
            }
            else
            {
                XScale = XScale * ( 2.50 );
            }

            if ( bUserDefinedMaxValue )
            {
                dMaxValue = dUserDefMaxValue;
                dMAX = dMaxValue;
            }
            else
            {
                dMAX = (int) ( dMaxValue / XScale ) * XScale + XScale;
            }

            if ( dMAX < 0 && ( !bUserDefinedMaxValue ) )
            {
                // Maximum Value is to the Left of Y-Axis, so dMAX=0
                dMAX = 0.0;
            }

            // dMinValue already holds the user minimum when one is set, so each pass restarts from
            // the unrounded minimum.
            dMIN = dMinValue;

            dTempValue = dMAX;
            while ( !( dTempValue <= dMIN ) )
            {
                dTempValue = dTempValue - XScale;
            }
            dMIN = dTempValue;

            // Minimum value specified by user is overwritten by the AutoCalculated Minimum value,
            // during this manipulation
            if ( dMIN > 0 && !bUserDefinedMinValue )
            {
                dMIN = 0.0;
            }
            // To store Total divisions on X-Axis
            nTotalDivisions = (int) ( ( dMAX - dMIN ) / XScale );

            if ( nTotalDivisions <= 0 )
            {

                // i.e no divisions on X-Axis are possible with the current Width

                // so we are exiting out of the evaluation
                showErrorMsg( gr, r, RM.getString( 6 ) );
                return;
            }
        }

        // More Validation on usefullness of x-axis labels
        if ( ( fmRuler.stringWidth( sTEMP ) * nOfItems ) > ( h - y ) )
        {
            showErrorMsg( gr, r, RM.getString( 19 ) );
            return;
        }

        // There may be a chance where the evaluated no of divisions nTotalDivisions here turns out to be a zero,
        // also there may be a chance where minValue = maxValue in the dataset, so the following code is used to
        // avoid the zero divide error, this is a condition seen very rarely(there may not a possible case)
        if ( nTotalDivisions == 0 )
        {
            nTotalDivisions = 6;
            dMAX = 3;
            dMIN = -3;
            XScale = 1.0;
        }

        // auto adjust height and width
        while ( ( h - y ) % ( nOfItems ) != 0 )
        {
            y++;
        }
        // AutoCrop Width to draw Uniform intervals
        while ( w % ( nTotalDivisions ) != 0 )
        {
            w--;
            x++;
        }

        // To hold width of each Bar
        int iWidthOfBar = ( h - y ) / nOfItems;
        // Bar thickness is the band divided by nOfSeries + 1.5. That leaves 1.5 bar widths of gap,
        // which the 0.75 offsets split evenly above and below the group. For example, a 50 px band
        // with 2 series gives 50 / 3.5 = 14 px bars.
        int iWidthOfEach = (int) ( (float) iWidthOfBar / (float) ( nOfSeries + 1.5 ) ); // for one half spacing
        int iDivSize = w / ( nTotalDivisions );

        g.setColor( cBkColor );
        g.fillRect( r.x, r.y, r.width, r.height );

        // Draw Chart Area
        g.setColor( cChartBkColor );
        g.fillRect( x, Top, w, h - y );

        // Draw Base line (i.e Axis underwhich divisions are drawn)
        g.setColor( cOutline );
        g.drawLine( x, Top + ( h - y ), x + w, Top + h - y );

        // See if outline should be added...
        if ( sAddOutline )
        {
            g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
        }

        // Draw Divisions along X-axis
        double dTEMP = dMIN;
        for ( int i = 0; i < nTotalDivisions + 1; i++ )
        {
            sTEMP = dfRuler.format( dTEMP );
            if ( bXGridLines )
            {
                g.setColor( cGridColor );
                // The second call draws the end pixel on the base line
                StaticFuncs.DDALine( g, x
                        + i
                        * ( w / nTotalDivisions ), Top + ( h - y ), x
                        + i
                        * ( w / nTotalDivisions ), Top, ACJConstants.L_DOTTED );
                StaticFuncs.DDALine( g, x
                        + i
                        * ( w / nTotalDivisions ), Top + ( h - y ), x
                        + i
                        * ( w / nTotalDivisions ), Top + ( h - y ), ACJConstants.L_DOTTED );
            }

            int x1 = x + i * iDivSize;
            int w1 = fmRuler.stringWidth( sTEMP ) + 10;

            // The ruler label sits half a line below the base line, starting at its tick.
            Rectangle rRuler = new Rectangle( x1, Top + (h - y) + fmRuler.getHeight() / 2, w1, fmRuler.getHeight() );

            // Adjust Ruler Height for display...
            if ( fRuler.getUnderline() == ACJConstants.U_SINGLE )
            {
                rRuler.height = fmRuler.getHeight() + 1;
            }
            else if ( fRuler.getUnderline() == ACJConstants.U_DOUBLE )
            {
                rRuler.height = fmRuler.getHeight() + 3;
            }
            else if ( fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
            }
            else if ( fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            if ( bVertTextForX )
            {
                Image img = createRotatedTextImage( fRuler, fmRuler, sTEMP, false );

                boolean clipped;
                int textY;
                int iLabelWidth = fmRuler.stringWidth( sTEMP );
                
                // A vertical label longer than the space below the ruler, less the caption and 3
                // px, is moved up so its end sits 6 px above the caption band.
                if(  iLabelWidth > ((r.y+r.height)-rRuler.y)-3-fmCaption.getHeight() )
                {
                    clipped = true;
                    textY = rRuler.y - ( iLabelWidth -( ((r.y+r.height)-rRuler.y)-6-fmCaption.getHeight()) );
                }
                else
                {
                    clipped = false;
                    textY = rRuler.y -3 ;
                }
                // Untill here we have taken care of the position of the Label when the Label clips horizontally.
                
                // Now we will take care of the situation when the label clips vertically.
                
                if( clipped ) // If this is a case of clipping in vertical direction.. then take care of situation when it
                			  // might clip vertically also. If it is above the Range Maximum (with the help of X Div)
                              // then we will not print the label and if it is below the Range Minimum we will clip to
                              // the rectangle. 
                {
                                        
                // Here the label's left edge is beyond the saved clip, so it is not drawn.
                if( rRuler.x - fmRuler.getHeight()/2 > ( temp.width+temp.x ) ) // Label outside the range maximum. Drop label.
                {
                	continue;
                }
                else if( rRuler.x - fmRuler.getHeight()/2 < temp.x)// Label Outside the range Minimum. Clip to bounds.
                {
                	// So we clip to x0, x0+clipWidth
                	// The Off-Set below the base line is 5
                	// So, the coordinates will the following..
                	int clipX = temp.x;
                	int clipY = Top+h-y+5; 
                	int clipWidth = rRuler.height;
                	int clipHeight = (r.y+r.height)-(Top+h-y+5);
                	g.setClip( clipX, clipY, clipWidth, clipHeight );
                }
                else if( ( rRuler.x - fmRuler.getHeight()/2+rRuler.height ) > ( temp.width+temp.x ) )// The Label is 
                																					// Within the range. Its end
                																					// however is outside the range.
                																					// We will have to clip it.
                {
                	int clipX = rRuler.x - fmRuler.getHeight()/2;
                	int clipY = Top+h-y+5; 
                	int clipWidth = (temp.width+temp.x)-clipX;
                	int clipHeight = (r.y+r.height)-(Top+h-y+5);
                	g.setClip( clipX, clipY, clipWidth, clipHeight );
                }
                else
                {
                	// Need to Clip the image otherwise it might cover other areas.
                	int clipX = rRuler.x - fmRuler.getHeight()/2;
                	int clipY = Top+h-y+5; 
                	int clipWidth = rRuler.height;
                	int clipHeight = (r.y+r.height)-(Top+h-y+5);
                	g.setClip( clipX, clipY, clipWidth, clipHeight );
                }
                
                }
                else
                {
                	g.setClip( temp.x, temp.y, temp.width, temp.height );
                }
                
                g.drawImage( img,
                rRuler.x - fmRuler.getHeight()/2,
                textY,
                cRender );
                
                // After drawing we will release the clipping. Otherwise all the objects after this will also be clipped.
                if( clipped )
                g.setClip( temp.x, temp.y, temp.width, temp.height );
            }
            else
            {
                StaticFuncs.showMessage( g, rRuler,
                        fRuler.GetForeground(),
                        fRuler.GetBackground(),
                        fRuler.getFont(),
                        false,
                        sTEMP,
                        ACJConstants.HORIZONTALCENTER,
                        fRuler.GetUnderline(),
                        fRuler.GetStrikeout(),
                        false,
                        false,
                        StaticFuncs.getFrameHandle( cRender ) );
            }

            // Small Vertical LINE to demarcate the Ruler calculations
            g.setColor( cOutline );
            g.drawLine( x
                    + i
                    * ( w / nTotalDivisions ), Top + ( h - y ), x
                    + i
                    * ( w / nTotalDivisions ), Top + ( h - y ) + 3 );

            // The first tick at or above zero locates the Y axis. An exact zero sits on the tick.
            // Otherwise zero is placed between the previous tick and this one. For example, a tick
            // of 0.5 with scale 1 puts the axis halfway back.
            if ( dTEMP >= 0 && !foundAxis )
            {
                foundAxis = true;
                if ( dTEMP == 0 )
                {
                    YAxis = x + i * ( w / nTotalDivisions );
                }
                else
                {
                    YAxis = x
                            + (int) ( ( i - 1 ) * ( w / nTotalDivisions ) + Math.abs( dTEMP - XScale ) / XScale
                                    * ( w / nTotalDivisions ) );
                }
            }
            dTEMP += XScale;

        } // end of for loop

        // Every tick was negative, so dMIN takes the value of the last tick drawn.
        if ( !foundAxis )
        {
            dMIN = dTEMP - XScale;
        }

        g.setColor( cOutline );

        // All-negative ranges put the axis on the right edge, all-positive ranges on the left
        // edge, and mixed ranges at the zero position found above. The bar and value loops branch
        // on the same three flags.
        if ( dMAX < 0 )
        {
            g.drawLine( x + w, Top + ( h - y ), x + w, Top );
            bYAxisDrawnAtRight = true;
        }
        else if ( dMIN > 0 )
        {
            g.drawLine( x, Top + ( h - y ), x, Top );
            bYAxisDrawnAtLeft = true;
        }
        else
        {
            // Draw Y-Axis of the same category
            g.drawLine( YAxis, Top + ( h - y ), YAxis, Top );
            bYAxisDrawnInMiddle = true;
        }

        int iOldYAxis = YAxis;
        // With an edge axis, the grid lines and item labels below start from that edge instead of
        // the zero position.
        if ( !bYAxisDrawnInMiddle )
        {
            if ( bYAxisDrawnAtLeft )
            {
                YAxis = x;
            }
            else if ( bYAxisDrawnAtRight )
            {
                YAxis = x + w;
            }
        }
        // First Draw GridLines //
        if ( bXGridLines )
        {
            for ( int i = 0; i < nOfItems; i++ )
            {
                // The top edge of the plot is the first band boundary, so only the inner
                // boundaries get grid lines, drawn on both sides of the axis.
                if ( i > 0 )
                {
                    g.setColor( Color.lightGray );
                    StaticFuncs.DDALine( g, YAxis, Top + i * iWidthOfBar, x + w, Top + i * iWidthOfBar, ACJConstants.L_DOTTED );
                    if ( YAxis != x )
                    {
                        StaticFuncs.DDALine( g, YAxis, Top + i * iWidthOfBar, x, Top + i * iWidthOfBar, ACJConstants.L_DOTTED );
                    }
                }

            }
        }
        iOldYAxis = YAxis;
        // Dislay TITLE
        if ( bTitle )
        {
            int w1 = fmTitle.stringWidth( sTitle ) + 5;
            int x1 = x + ( w - w1 ) / 2;
            Rectangle rTitle = new Rectangle( x1, r.y + 3, w1, fmTitle.getHeight() );

            // Adjust for underline
            if ( fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
            {
                rTitle.height = fmTitle.getHeight() + 1; 
            }
            else if ( fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
            {
                rTitle.height = fmTitle.getHeight() + 3;
            }
            StaticFuncs.showMessage( g, rTitle,
                    fTitle.GetForeground(),
                    fTitle.GetBackground(),
                    fTitle.getFont(),
                    false,
                    sTitle,
                    ACJConstants.HORIZONTALCENTER,
                    fTitle.GetUnderline(),
                    fTitle.GetStrikeout(),
                    false,
                    false,
                    StaticFuncs.getFrameHandle( cRender ) );
        }

        // Display Labels
        if ( bCaptions )
        {
            // Y-Label
            int w1 = fmCaption.stringWidth( sYCaption ) + 5;
            int x1 = x + ( w - w1 ) / 2;
            // The chart is horizontal, so sYCaption goes centred under the value axis, and the
            // sXCaption image goes at the left margin, centred on the plot height.
            Rectangle rCaption = new Rectangle( x1, r.y + r.height - fmCaption.getHeight() - 3, w1, fmCaption.getHeight() );

            // Adjust the Caption height for underline....
            if ( fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
            {
                rCaption.height = fmCaption.getHeight() + 1;
            }
            else if ( fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
            {
                rCaption.height = fmCaption.getHeight() + 3;
            }
            StaticFuncs.showMessage( g, rCaption,
                    fCaption.GetForeground(),
                    fCaption.GetBackground(),
                    fCaption.getFont(),
                    false,
                    sYCaption,
                    ACJConstants.HORIZONTALCENTER,
                    fCaption.GetUnderline(),
                    fCaption.GetStrikeout(),
                    false,
                    false,
                    StaticFuncs.getFrameHandle( cRender ) );

            // X-Label
            Image img = createRotatedTextImage( fCaption, fmCaption, sXCaption, false );
            int imgh = img.getHeight( cRender );
            
            g.drawImage( img,
                    r.x + 3,
                    Top + ( h - imgh )/2,
                    cRender );
        }

        // So finally draw Bars
        Point p = new Point( 0, 0 );
        
        for(int j=nOfSeries -1;j>=0;j--)
        {
            dEXTRACT = ( (double[]) AllData.elementAt( j ) );
            if ( bYAxisDrawnInMiddle )
            {
                for ( int i = 0; i < nOfItems; i++ )
                {
                    // Bar length in pixels is value / scale * pixels per division. For example,
                    // 250 with scale 100 and 67 px divisions gives 167 px.
                    int iValue = (int) ( ( ( ( dEXTRACT[i] ) / XScale ) ) * ( w / nTotalDivisions ) );

                    if ( iValue > 0 )
                    {
                        p.x = YAxis;
                    }
                    else
                    {
                        p.x = YAxis + iValue;
                    }

                    // Apply 0.75 offset to create half-spaces
                    p.y = (int) ( Top + ( ( nOfItems - i - 1 ) ) * iWidthOfBar + ( j + 0.75 ) * iWidthOfEach );

                    if ( iValue >= 0 )
                    {
                        // Clip positive bars at the right edge of the plot.
                        if ( p.x + iValue > x + w )
                        {
                            iValue = x + w - p.x;
                        }
                        drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g );
                    }
                    else
                    {
                        // Clip negative bars at the left edge; the length becomes the distance
                        // from the axis to that edge.
                        if ( p.x < x )
                        {
                            iValue = YAxis - x;
                            p.x = x;
                        }
                        drawBar(p.x, p.y, Math.abs( iValue ), iWidthOfEach, cSeriesColor[j], g );
                    }
                }
            }
            else if ( bYAxisDrawnAtLeft )
            {
                for ( int i = 0; i < nOfItems; i++ )
                {
                    // With the axis on the left, only positive values at or above dMIN are drawn,
                    // and their length is measured from dMIN.
                    if ( dEXTRACT[i] <= 0 )
                    {
                        continue;
                    }
                    if ( dEXTRACT[i] < dMIN )
                    {
                        // Only values not below the minimum value are drawn
                        continue;
                    }
                    int iValue = (int) ( ( ( ( dEXTRACT[i] - dMIN ) / XScale ) ) * ( w / nTotalDivisions ) );

                    if ( iValue > 0 )
                    {
                        p.x = x;
                    }
                    // Apply 0.75 offset to create half-spaces
                    p.y = (int) ( Top + ( ( nOfItems - i - 1 ) ) * iWidthOfBar + ( j + 0.75 ) * iWidthOfEach );
                    if ( iValue >= 0 )
                    {
                        if ( p.x + iValue > x + w )
                        {
                            // An overlong bar is cut to the full range, which equals w after the
                            // width crop above.
                            iValue = (int) ( ( dMAX - dMIN ) / XScale * ( w / nTotalDivisions ) );
                        }
                        drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g );
                    }
                }
            }
            else if ( bYAxisDrawnAtRight )
            {
                for ( int i = 0; i < nOfItems; i++ )
                {
                    if ( dEXTRACT[i] >= 0 )
                    {
                        continue;
                    }
                    if ( dEXTRACT[i] > dMAX )
                    {
                        // Only values not above the maximum value are drawn
                        continue;
                    }

                    // With the axis on the right, lengths come out negative, measured back from
                    // dMAX at the right edge.
                    int iValue = (int) ( ( ( ( dEXTRACT[i] - dMAX ) / XScale ) ) * ( w / nTotalDivisions ) );

                    p.x = x + w + iValue;

                    if ( p.x < x )
                    {
                        iValue = w;
                        p.x = x;
                    }
                    // Apply 0.75 offset to create half-spaces
                    p.y = (int) ( Top + ( ( nOfItems - i - 1 ) ) * iWidthOfBar + ( j + 0.75 ) * iWidthOfEach );
                    drawBar(p.x, p.y, Math.abs( iValue ), iWidthOfEach, cSeriesColor[j], g );

                }
            }
        } // Extraction is over

        iOldYAxis = YAxis;
        if ( !bYAxisDrawnInMiddle )
        {
            if ( bYAxisDrawnAtLeft )
            {
                YAxis = x;
            }
            else if ( bYAxisDrawnAtRight )
            {
                YAxis = x + w;
            }
        }

        // Draw the Series Labels
        for ( int i = 0; i < nOfItems; i++ )
        {
            g.setColor( cOutline );
            g.drawLine( YAxis, Top + i * iWidthOfBar, YAxis - 3, Top + i * iWidthOfBar );

            // Item labels sit left of the axis, centred in their band, with item 0 at the bottom.
            Rectangle rRuler = new Rectangle( YAxis -
                   sizeOfLabel -
                   5,
                   Top +
                   ( nOfItems - i - 1 ) * iWidthOfBar +
                   iWidthOfBar / 2 - fmRuler.getHeight() / 2,
                   sizeOfLabel,
                   fmRuler.getHeight() );

            // Size the label for the proper underline height here.
            if ( fRuler.getUnderline() == ACJConstants.U_SINGLE )
            {
                rRuler.height = fmRuler.getHeight() + 1; 
            }
            else if ( fRuler.getUnderline() == ACJConstants.U_DOUBLE )
            {
                rRuler.height = fmRuler.getHeight() + 3;
            }
            else if ( fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1; 
            }
            else if ( fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            
            // Display left-side labels vertically if necessary
            if ( bHorzText )
            {
                StaticFuncs.showMessage( g, rRuler,
                        fRuler.GetForeground(),
                        fRuler.GetBackground(),
                        fRuler.getFont(),
                        false,
                        sXLabel[i],
                        ACJConstants.LEFT,
                        fRuler.GetUnderline(),
                        fRuler.GetStrikeout(),
                        false,
                        false,
                        StaticFuncs.getFrameHandle( cRender ) );
            }
            else
            {
                Image img = createRotatedTextImage( fRuler, fmRuler, sXLabel[i], false );
                if (img != null ) 
                {
        			// Vertical item labels are placed just left of the axis tick.
        			positionVertLabel( YAxis - rRuler.height-1, Top, nOfItems,i,iWidthOfBar,img, cRender, g );
                }
            }
        }

        YAxis = iOldYAxis;

        // Get and show the Data values for each series, for each item
        if ( bShowValues )
        {
            for ( int j = 0; j < nOfSeries; j++ )
            {
                dEXTRACT = ( (double[]) AllData.elementAt( j ) );
                for ( int i = 0; i < nOfItems; i++ )
                {
                    if ( bYAxisDrawnInMiddle )
                    {
                        // Rows are walked top-down here, so the data index is reversed to match
                        // the bottom-up bar placement.
                        int iValue = (int) ( ( ( ( dEXTRACT[nOfItems - i - 1] ) / XScale ) ) * ( w / nTotalDivisions ) );
                        sTEMP = dfValue.format( dEXTRACT[nOfItems - i - 1] );
                        if ( iValue >= 0 )
                        {
                            if ( YAxis + iValue > x + w )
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
                            if ( YAxis + iValue < x )
                            {
                                // negative axis
                                p.x = x - fmValue.stringWidth( sTEMP ) - 5;
                            }
                            else
                            {
                                p.x = YAxis + iValue - fmValue.stringWidth( sTEMP ) - 5;
                            }

                        }
                        // Apply 0.75 offset for creation of half-spaces
                        p.y = (int) ( Top + i * ( h - y ) / nOfItems + ( j + 0.75 ) * iWidthOfEach - fmValue.getHeight() / 2 );
                    }
                    else if ( bYAxisDrawnAtLeft )
                    {
                        if ( dEXTRACT[nOfItems - i - 1] <= 0 )
                        {
                            continue;
                        }
                        if ( dEXTRACT[nOfItems - i - 1] < dMIN )
                        {
                            continue;
                        }
                        int iValue = (int) ( ( ( ( dEXTRACT[nOfItems - i - 1] - dMIN ) / XScale ) ) * ( w / nTotalDivisions ) );
                        sTEMP = dfValue.format( dEXTRACT[nOfItems - i - 1] );
                        if ( iValue >= 0 )
                        {
                            if ( x + iValue > x + w )
                            {
                                p.x = x + w + 5;
                            }
                            else
                            {
                                p.x = x + iValue + 5;
                            }
                        }
                        if ( dEXTRACT[nOfItems - i - 1] == dMIN )
                        {
                            // Display just after the Y-Axis
                            p.x = x + 5;
                        }

                        p.y = (int) ( Top + i * ( h - y ) / nOfItems + ( j + 0.75 ) * iWidthOfEach - fmValue.getHeight() / 2 );
                    }
                    else if ( bYAxisDrawnAtRight )
                    {
                        if ( dEXTRACT[nOfItems - i - 1] > 0 )
                        {
                            continue;
                        }
                        if ( dEXTRACT[nOfItems - i - 1] > dMAX )
                        {
                            continue;
                        }

                        int iValue = (int) ( ( ( ( dEXTRACT[nOfItems - i - 1] - dMAX ) / XScale ) ) * ( w / nTotalDivisions ) );
                        p.x = x + w + iValue;
                        sTEMP = dfValue.format( dEXTRACT[nOfItems - i - 1] );

                        if ( p.x < x )
                        {
                            p.x = x - fmValue.stringWidth( sTEMP ) - 5;
                        }
                        else
                        {
                            p.x = p.x - fmValue.stringWidth( sTEMP ) - 5;
                        }
                        if ( dEXTRACT[nOfItems - i - 1] == dMAX )
                        {
                            // Display just before the Y-Axis
                            p.x = x + w - fmValue.stringWidth( sTEMP ) - 5;
                        }

                        p.y = (int) ( Top + i * ( h - y ) / nOfItems + ( j + 0.75 ) * iWidthOfEach - fmValue.getHeight() / 2 );
                    }

                    // Shift down by half a bar so the value text lines up with its bar.
                    Rectangle rValue = new Rectangle( p.x,
                            p.y + iWidthOfEach /2,
                            fmValue.stringWidth( sTEMP ) + 10,
                            fmValue.getHeight() );

                    // Size the label for the proper underline height here.
                    if ( fValue.getUnderline() == ACJConstants.U_SINGLE )
                    {
                        rValue.height = fmValue.getHeight() + 1;
                    }
                    else if ( fValue.getUnderline() == ACJConstants.U_DOUBLE )
                    {
                        rValue.height = fmValue.getHeight() + 3;
                    }
                    else if ( fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
                    {
                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                    }
                    else if ( fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
                    {
                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                    }

                    StaticFuncs.showMessage( g, rValue,
                            fValue.GetForeground(),
                            fValue.GetBackground(),
                            fValue.getFont(),
                            false,
                            sTEMP,
                            ACJConstants.HORIZONTALCENTER,
                            fValue.GetUnderline(),
                            fValue.GetStrikeout(),
                            false,
                            false,
                            StaticFuncs.getFrameHandle( cRender ) );

                }
            }
        }

        // Show Series Labels
        if ( !bShowLegend )
        {
            // Without a legend, drawing ends here.
            return;
        }
        // Drawing Legend
        g.setFont( fLegend.getFont() );
        g.setColor( fLegend.GetBackground() != null? fLegend.GetBackground() : Color.white );
            
        // The legend sits right of the plot: 5 px padding, one line per series, and a 20 px swatch
        // with the name starting at x + w + 29.
        g.fillRect( x + w + 2, Top, Right - 15, 10 + ( nOfSeries ) * fmLegend.getHeight() );

        // Legend Outline
        g.setColor( cOutline );
        g.drawRect( x + w + 2, Top, Right - 15, 10 + ( nOfSeries ) * fmLegend.getHeight() );

        for ( int j = 0; j < nOfSeries; j++ )
        {

            g.setColor( cSeriesColor[j] );
            g.fillRect( x + w + 7,
                    Top + ( j + 1 ) * fmLegend.getHeight() - fmLegend.getHeight() / 2,
                    20,
                    fmLegend.getHeight() / 2 );

            g.setColor( cOutline );
            g.drawRect( x + w + 7,
                    Top + ( j + 1 ) * fmLegend.getHeight() - fmLegend.getHeight() / 2,
                    20,
                    fmLegend.getHeight() / 2 );

            g.setColor( fLegend.GetForeground() );
            g.drawString( sSeries[j], x + w + 29, Top + ( j + 1 ) * fmLegend.getHeight() );
        }
    }

	/**
	 * Draws the comparison histogram in 3D, or in 2D through
	 * <code>drawVertComparisonHistogram(Graphics, Rectangle)</code> when <code>bShow3D</code> is false
	 */
	public void drawVertComparisonHistogram(Graphics gr, Rectangle r, boolean bShow3D) {
		// If bShow3D is false, we will paint Comparison Histogram in 2D
		if (!bShow3D) {
			// Only the 3D case is handled below; nOfItems is checked after this, so the 2D
			// overload must deal with empty data itself.
			this.drawVertComparisonHistogram(gr, r);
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
		if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
			// Underline styles 4 and 3 make the title rectangle 3 and 1 pixels taller below, so
			// the plot moves down by the same amount.
			Top += 3;
		} else if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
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
				YScale = YScale * 2.5;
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
							/ nTotalDivisions - iBevelHeight, ACJConstants.L_DOTTED);

					StaticFuncs.DDALine(g, x + 1 + iBevelWidth, Top + i
							* (h - y) / nTotalDivisions - iBevelHeight, x + 1,
							Top + i * (h - y) / nTotalDivisions, ACJConstants.L_DOTTED);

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
			if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
				rRuler.height = fmRuler.getHeight() + 1;
			} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
				rRuler.height = fmRuler.getHeight() + 3;
			} else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
			}

			StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler
					.GetBackground(), fRuler.getFont(), false, sTEMP,
					ACJConstants.HORIZONTALCENTER,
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
							+ iBevelWidth, XAxis - iBevelHeight, ACJConstants.L_DOTTED);

					StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, XAxis
							- iBevelHeight, x + i * iWidthOfBar, XAxis, ACJConstants.L_DOTTED);

					// When the axis is in the middle, the grid lines below it are drawn as a
					// separate segment under the floor.
					if (XAxis != Top + (h - y)) {
						StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, XAxis, x
								+ i * iWidthOfBar + iBevelWidth, Top + h - y
								- 1 - iBevelHeight, ACJConstants.L_DOTTED);

						StaticFuncs.DDALine(g, x + i * iWidthOfBar + iBevelWidth, Top
								+ (h - y) - iBevelHeight, x + i * iWidthOfBar,
								Top + h - y - 1, ACJConstants.L_DOTTED);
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
			
			if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
				rTitle.height = fmTitle.getHeight() + 1;
			} else if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
				rTitle.height = fmTitle.getHeight() + 3;
			}

			StaticFuncs.showMessage(g, rTitle, fTitle
					.GetForeground(), fTitle.GetBackground(), fTitle.getFont(),
					false, sTitle, ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(),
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
			
			if (fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
				rCaption.height = fmCaption.getHeight() + 1;
			} else if (fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
				rCaption.height = fmCaption.getHeight() + 3;
			}
			
			StaticFuncs.showMessage(g, rCaption, fCaption
					.GetForeground(), fCaption.GetBackground(), fCaption.getFont(),
					false, sXCaption, ACJConstants.HORIZONTALCENTER, fCaption
							.GetUnderline(), fCaption.GetStrikeout(), false, false,
					StaticFuncs.getFrameHandle(cRender));

			// Drawing the y-axis Caption
			Image img = createRotatedTextImage(fCaption, fmCaption, sYCaption, false);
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
						drawBar(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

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
						drawBar(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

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
						drawBar(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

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
						drawBar(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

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
						drawBar(p.x, p.y, iWidthOfEach, iValue, cSeriesColor[j], g);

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

			if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
				rRuler.height = fmRuler.getHeight() + 1;
			} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
				rRuler.height = fmRuler.getHeight() + 3;
			} else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
			}

			if (bVertTextForX) {
				Image img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);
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
						sFitWord, ACJConstants.HORIZONTALCENTER,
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

	public static double degreesToRadians(double degValue)
	{
		// 180 degrees maps to π; 60 maps to about 1.047.
		return degValue / 180 * Math.PI;
	}

	public void drawHorzComparisonHistogram(Graphics gr, Rectangle r, boolean draw3D)
	{
		if (!draw3D) { drawHorzComparisonHistogram(gr, r); return; }

		if (nOfItems <= 0)
			{ showNoDataMsg(gr, r); return; }

		// NaN is the only marker for "not user-defined". The field defaults are 0.0, not NaN, so
		// unless a caller stores Double.NaN all three count as user-defined with the value 0.
		boolean bUserDefinedMinValue = !Double.isNaN(dUserDefMinValue);
		boolean bUserDefinedMaxValue = !Double.isNaN(dUserDefMaxValue);
		boolean bUserDefinedScaleValue = !Double.isNaN(dUserDefScale);
		boolean bYAxisDrawnAtLeft = false;
		boolean bYAxisDrawnAtRight = false;
		boolean bYAxisDrawnInMiddle = false;

		setMaxLabelSize();
		Graphics g = gr.create( );
		int x,y,h,w;	// 2D coordinates
		int Top,Right;	// top-most, right-most
		int YAxis;		// 2D x-coordinate of vertical axis (numerical values)

		g.clipRect(r.x, r.y, r.width, r.height);
		Rectangle temp = g.getClipBounds( );
		boolean foundAxis=false;

		double bevelRadAngle_H = degreesToRadians(60.);
		double bevelRadAngle_V = degreesToRadians(30.);
		// The bevel offsets are truncated, not rounded. 30 * sin(60°) is about 25.98, giving
		// iBevelHeight 25. sin(30°) in double arithmetic is just under 0.5, so iBevelWidth comes
		// out as 14 rather than 15. Every 3D face below is offset by these two values.
		final int iBevelHeight = (int)(30 * Math.sin(bevelRadAngle_H));
		final int iBevelWidth  = (int)(30 * Math.sin(bevelRadAngle_V));

		double XScale=0;
		x=0; y=0;
		h=0; w=0;

		YAxis=0;
		Top = r.y + iBevelHeight;
		// The FontMetrics fields start null and must be set before drawing; every layout step
		// reads them.
		if (bTitle) Top += fmTitle.getHeight( )+5;
 		else		Top += 5;

 		if (fTitle.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) Top += 3;
 		else if (fTitle.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) Top += 1;

		// calculate how big the right side should be
		if (bShowLegend)
		{
			// The legend width starts from sSeries[0], so sSeries needs at least one entry and at
			// least nOfSeries entries.
			x = fmLegend.stringWidth(sSeries[0]);
			for (int j=0 ; j<nOfSeries ; j++)
			{
				int wS = fmLegend.stringWidth(sSeries[j]);
				if (wS > x) x=wS;
			}
			x+= 45;
		}
		else
		{
			x=25;
		}
		
		Right=x;
		// calculate width of drawing area
		w = r.width-Right;

		// adjust width for right side bevel width
		w-= iBevelWidth;

		 
		// This allocation is replaced by the first series array in the loop below; only the
		// declared type matters.
		double[] dEXTRACT = new double[nOfItems];

		// The min and max are seeded from the first value of series 0. AllData must hold nOfSeries
		// double[] arrays, each nOfItems long.
		double dMaxValue = ((double[])AllData.elementAt(0))[0];
		double dMinValue = ((double[])AllData.elementAt(0))[0];

		// calculate min and max values to get the scale values from
		for (int j=0 ; j<nOfSeries ; j++)
		{
			dEXTRACT = (double[])AllData.elementAt(j);
			// A series of the wrong length stops rendering with an exception. The message carries
			// the expected count, the 1-based series number and the actual length.
			if (dEXTRACT.length != nOfItems)
				throw new RuntimeException(MessageFormat.format(RM.getString(11), new Object[]{new Integer(nOfItems), new Integer(j+1), new Integer(dEXTRACT.length)}));

			for (int i=0 ; i<nOfItems ; i++)
			{
				if (dMaxValue < dEXTRACT[i]) dMaxValue = dEXTRACT[i];
				if (dMinValue > dEXTRACT[i]) dMinValue = dEXTRACT[i];
			}
		}

		// drawing area height
		if (bCaptions) 
			y = fmCaption.getHeight( ) + fmRuler.getHeight( ) + 5;
		else 
			y = fmRuler.getHeight( ) + 5;

		h  = r.height-iBevelHeight;
		h -= (bTitle) ? fmTitle.getHeight( )+5 : 5;	
		h -= 3;

		// if scale is not user defined then
		// calculate for the scale value
		if (bUserDefinedScaleValue)
		{
			XScale = dUserDefScale;
		}
		else
		{
			int iTEMP;
			// The automatic scale is the power of ten below the larger magnitude. For max 347 and
			// min -20, log10(347) is 2.54, which truncates to 2, so XScale is 100. For max 0.05,
			// log10 is -1.3, which truncates to -1, so XScale is 0.1. When both max and min are 0,
			// the log is -infinity and the power comes out 0, which is the case handled at the
			// all-zero check further down.
			if (dMaxValue > -dMinValue) iTEMP = (int)(Math.log(dMaxValue)/Math.log(10));
			else						iTEMP = (int)(Math.log(-dMinValue)/Math.log(10));
			XScale = Math.pow(10, iTEMP);
		}

		// check to see if maximum value is user defined
		// if it's not then calc max for scale
		double dMAX = 0;
		if (bUserDefinedMaxValue)
		{
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}
		else
		{
			// Rounds up to the next whole multiple of the scale, always one step past the data.
			// 347 with scale 100 gives 3 * 100 + 100 = 400. An exact 300 also becomes 400.
			dMAX = (int)(dMaxValue/XScale)*XScale + XScale;
		}

		// With all-negative data the rounded maximum can fall below zero; it is pinned to 0 so the
		// range always reaches the value axis.
		if (dMAX < 0 && !bUserDefinedMaxValue) dMAX = 0;

		// check to see if minimum value is user defined
		// if it's not then calc min for scale
		double dMIN = 0;
		if (bUserDefinedMinValue)
		{
			dMinValue = dUserDefMinValue;
		}

		dMIN = dMinValue;

		if (dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			showErrorMsg(gr, r, RM.getString(16));
			return;
		}
		else if (dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue)
		{
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(18), new Object[]{new Double(dMaxValue)}));
			return;
		}
		else if (dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(17), new Object[]{new Double(dMIN)}));
			return;
		}

		double dTempValue = dMAX;
		// Steps down from dMAX in whole scale units until at or below the minimum, so dMIN lands
		// on a grid line. dMAX 400, min 37 and scale 100 walk 300, 200, 100, 0, giving 0. A min of
		// -120 gives -200. This needs XScale > 0 whenever dMAX > dMIN.
		while ( !(dTempValue <= dMIN) )
		{
			dTempValue -= XScale;
		}
		dMIN = dTempValue;

		if (dMIN > 0 && !bUserDefinedMinValue) dMIN = 0;

		// The number of ruler intervals; 400 down to -200 at scale 100 gives 6.
		int nTotalDivisions = (int)((dMAX - dMIN) / XScale);

		String sTEMP = null;

		// The label with the larger magnitude is formatted with its minus sign. Its width stands
		// in for every ruler label in the fit check before the bars are laid out.
		if (dMAX > -dMIN)	sTEMP = dfRuler.format(-dMAX);
		else				sTEMP = dfRuler.format( dMIN);

		x = r.x + 10;

		w = r.width - Right - (x - r.x);

		x+= (bCaptions) ? fmCaption.getHeight( ) : 0;
		w-= (bCaptions) ? fmCaption.getHeight( ) : 0;

		if (dMinValue >= 0)
		{
			x += fmRuler.getHeight( );
			w -= fmRuler.getHeight( );
		}

		if (bHorzText)
		{
			x += sizeOfLabel;
			w -= sizeOfLabel;
		}

		if (h < 0) h = 0;
		if (y < 0) y = 0;

		// continue trying to fit the numbers into the label
		// area by increasing the scale value further 
		// and adjust other values
		if (bUserDefinedScaleValue && fmRuler.getHeight( )*nTotalDivisions > w)
		{
			// A user-defined scale cannot be coarsened, so labels that would overlap stop the
			// drawing with a message instead.
			showErrorMsg(gr, r, RM.getString(22));
			return;
		}

		// Each interval must be at least one ruler-text height wide. The scale grows by 2 when the
		// interval count is even and by 2.5 when it is odd, for example 100 to 200 or 100 to 250.
		// The max, the min and the count are then rebuilt exactly as above. Any growth that leaves
		// no intervals ends with a message.
		while ( fmRuler.getHeight( )*nTotalDivisions > w )
		{
			if (nTotalDivisions % 2 == 0)
				XScale *= (double)2;
			else
				XScale *= 2.5;

			if (bUserDefinedMaxValue)
			{
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			}
			else
			{
				dMAX = (int)(dMaxValue/XScale)*XScale + XScale;
			}

			if (dMAX < 0 && !bUserDefinedMaxValue) dMAX = 0;

			dMIN = dMinValue;

			dTempValue = dMAX;
			while ( !(dTempValue <= dMIN) )
			{
				dTempValue -= XScale;
			}
			dMIN = dTempValue;

			if (dMIN > 0 && !bUserDefinedMinValue) dMIN = 0;

			nTotalDivisions = (int)((dMAX - dMIN) / XScale);

			if (nTotalDivisions <= 0)
			{
				showErrorMsg(gr, r, RM.getString(6));
				return;
			}

		}

		// make sure that the number of labels will fit into the 
		// vertical label area
		if (fmRuler.stringWidth(sTEMP)*nOfItems > h-y)
		{
			// The ruler label width is multiplied by the item count and compared against the plot
			// height h-y; if that does not fit, nothing is drawn.
			showErrorMsg(gr, r, RM.getString(19));
			return;
		}

		// this will be the case when all values are zero
		if (nTotalDivisions == 0)
		{
			// Reached when every value is zero. The scale math then gives no intervals, so a fixed
			// -3..3 range in steps of 1 is used instead.
			nTotalDivisions = 6;
			dMAX = 3;
			dMIN = -3;
			XScale = 1;
		}

 		// do some extra checks in order to make sure that heights and widths
 		// fit in equal sizes, so that we do not get "holes" otherwise
 		// adjust height and width values (for rounding errors 
 		for (;(h-y)%nOfItems!=0; y++) {}
 		// This loop and the one above trim sizes so they divide evenly. h-y shrinks until it is a
 		// multiple of nOfItems, for example 203 with 4 items becomes 200. w shrinks, shifting x
 		// right, until it is a multiple of nTotalDivisions. Bands and grid steps are then whole
 		// pixels, so no gaps open between them. Both divisors are non-zero at this point.
 		for (;  w   %nTotalDivisions!=0; w--, x++) {}

 		int iWidthOfBar  = (h-y)/nOfItems;
 		// Each item band is split into nOfSeries + 1.5 slots, leaving spare space between items. A
 		// 60-pixel band with 2 series gives 60 / 3.5 = 17 pixels per bar.
 		int iWidthOfEach = (int)((float)iWidthOfBar/(float)(nOfSeries+1.5));
 		// Equals w / nTotalDivisions exactly after the trimming above, which is why grid lines and
 		// ticks agree.
 		int iDivSize	 = w / nTotalDivisions;

		// draw a darker shadow around the edges
		// create polygons for overall drawing area for iBevels (top, left side, right side, ...)
		int[] xV  = { x, x, x+iBevelWidth, x+iBevelWidth };
		// The left wall and the floor of the 3D box. Each face is a parallelogram leaning up and
		// right by the bevel offsets.
		int[] yV  = { Top+(h-y), Top, Top-iBevelHeight, Top+(h-y)-iBevelHeight };
		int[] xH  = { x, x+iBevelWidth, x+w+iBevelWidth, x+w };
		int[] yH  = { Top+(h-y), Top+(h-y)-iBevelHeight, Top+(h-y)-iBevelHeight, Top+(h-y) };
		
		// draw the background color for the full size of the chart (don't worry about other objects)
		g.setColor(cBkColor);
		g.fillRect(r.x, r.y, r.width, r.height);

		// draw the background for the actual chart paper
		g.setColor(cChartBkColor);
		// The paper is drawn shifted up and right by the bevel, which makes it the back face of
		// the box.
		g.fillRect(x + iBevelWidth, Top - iBevelHeight, w, h-y);

		// draw Top and top-most side which has a bevel effect
		if (bPaperIsTransparent)
		{
			g.setColor (Color.white.darker( ));
			g.fillPolygon(xV, yV, 4);
			g.fillPolygon(xH, yH, 4);
		}
		else
		{
			g.setColor (cChartBkColor.darker( ));
			g.fillPolygon(xV, yV, 4);
			g.fillPolygon(xH, yH, 4);
		}

		g.setColor(cOutline);
		g.drawPolygon(xV, yV, 4);
		g.drawPolygon(xH, yH, 4);

		g.drawLine(x + 0, Top + h - y, x + 0 + w, Top + h - y);
		g.drawLine(x + iBevelWidth, Top + h - y - iBevelHeight, x + iBevelWidth, Top - iBevelHeight);


		if (sAddOutline)
			g.drawRect(r.x, r.y, r.width-1, r.height-1);

		// draw value ruler
 		g.setColor(cOutline);
		g.drawLine(x + 0, Top + (h-y), x + 0 + w,  Top + h - y);

		double dTEMP = dMIN;

		// The loop runs nTotalDivisions + 1 times so that both end ticks get a label.
		for (int i=0 ; i<nTotalDivisions+1 ; i++)
		{
			sTEMP = dfRuler.format(dTEMP);

			if (bXGridLines)
			{
				g.setColor(cGridColor);
				StaticFuncs.DDALine(g, x+ i*(w/nTotalDivisions) + iBevelWidth, Top + (h-y)-iBevelHeight, x+ i*(w/nTotalDivisions) + iBevelWidth, Top-iBevelHeight, ACJConstants.L_DOTTED);
				StaticFuncs.DDALine(g, x+ i*(w/nTotalDivisions) + iBevelWidth, Top + (h-y)-iBevelHeight, x+ i*(w/nTotalDivisions), Top + (h-y), ACJConstants.L_DOTTED);
			}

			// determine rectangle for horizontal text and vetical text
int x1 = x + i*iDivSize;
int w1 = fmRuler.stringWidth(sTEMP) + 10;
int iLabelWidth = fmRuler.stringWidth(sTEMP);
Rectangle rRuler = new Rectangle(x1, Top + (h-y)+fmRuler.getHeight( )/2, w1, fmRuler.getHeight( ));

			if (fRuler.getUnderline( ) == ACJConstants.U_SINGLE) rRuler.height = fmRuler.getHeight( ) + 1;
			else if (fRuler.getUnderline( ) == ACJConstants.U_DOUBLE) rRuler.height = fmRuler.getHeight( ) + 3;
			else if (fRuler.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rRuler.height = fmRuler.getHeight( ) + fmRuler.getDescent( )+1;
			else if (fRuler.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rRuler.height = fmRuler.getHeight( ) + fmRuler.getDescent( )+3;

			if (bVertTextForX)
			{
				Image img = createRotatedTextImage(fRuler, fmRuler, sTEMP, false);
				boolean clipped;
				final int textY;

				// NOTE : if there is not enough room to fully see the rotated label,
				// then shift the label up until the text starts to be clipped by the vertical axis
				// (y axis). The available space is the room between the label position and
				// the caption, less 6 pixels of spacing
				if (iLabelWidth > r.y+r.height-rRuler.y-3-fmCaption.getHeight( ))
				{
					clipped = true;
					// Shifts the rotated label up by the shortfall, keeping 6 pixels clear above
					// the caption. The clip set below then hides whatever crosses the axis line.
					int correction = iLabelWidth-(r.y+r.height-rRuler.y-6-fmCaption.getHeight( ));
					textY = rRuler.y - correction;
				}
				else
				{
					clipped = false;
					textY = rRuler.y-3;
				}
				if (clipped)
				{

					// test where the label extends
					if (rRuler.x-fmRuler.getHeight( )/2 > temp.width+temp.x)
					{
						// do not show
						continue;
					}
					else if (rRuler.x-fmRuler.getHeight( )/2 < temp.x)
					{
						// clip to the height of the label
						final int clipX = temp.x;
						final int clipY = Top + h - y + 5;
						final int clipWidth = rRuler.height;
						final int clipHeight = r.y + r.height - (Top + h - y + 5);
						g.setClip(clipX, clipY, clipWidth, clipHeight);
					}
					else if (rRuler.x-fmRuler.getHeight( )/2+rRuler.height > temp.width+temp.x)
					{
						// clip to the height of the label and
						// get a smaller width
						final int clipX = rRuler.x - fmRuler.getHeight( )/2;
						final int clipY = Top + h - y + 5;
						final int clipWidth = temp.width+temp.x-clipX;
						final int clipHeight = r.y + r.height - (Top + h - y + 5);
						g.setClip(clipX, clipY, clipWidth, clipHeight);
					}
					else
					{
						final int clipX = rRuler.x - fmRuler.getHeight( )/2;
						final int clipY = Top + h - y + 5;
						final int clipWidth = rRuler.height;
						final int clipHeight = r.y + r.height - (Top + h - y + 5);
						g.setClip(clipX, clipY, clipWidth, clipHeight);
					}
				}
				else
					g.setClip(temp.x, temp.y, temp.width, temp.height);
				g.drawImage(img, rRuler.x-fmRuler.getHeight( )/2, textY, cRender);
				if (clipped)
					g.setClip(temp.x, temp.y, temp.width, temp.height);
			}
			else
			{
				StaticFuncs.showMessage(
					g,
					rRuler,
					fRuler.GetForeground( ),
					fRuler.GetBackground( ),
					fRuler.getFont( ),
					false,
					sTEMP,
					ACJConstants.HORIZONTALCENTER,
					fRuler.GetUnderline( ),
					fRuler.GetStrikeout( ),
					false,
					false,
					StaticFuncs.getFrameHandle(cRender));
			}

			g.setColor(cOutline);
			g.drawLine(x + i*iDivSize, Top + (h-y), x + i*iDivSize, Top + (h-y) + 3);

			// The first tick at or above zero fixes where the value axis sits. Because dMIN sits
			// on the grid, zero usually falls exactly on a tick. Otherwise the position is
			// interpolated from the previous tick by the fraction of a step.
			if (dTEMP >= 0 && !foundAxis)
			{
					foundAxis = true;
					if (dTEMP == 0) YAxis = x + i*(w / nTotalDivisions);
					else			YAxis = x + (int)((i-1)*(w / nTotalDivisions) + Math.abs(dTEMP - XScale)/XScale * (w / nTotalDivisions));
			}
			dTEMP += XScale;
		}
	
		// When no tick reached zero, dMIN is set to the last tick value drawn.
		if (!foundAxis) dMIN = dTEMP - XScale;

		// create the lower left side and cover the last dark square 
		// in order to get the iBevel effect
		int[] xBY = new int[4];
		
		// The value axis goes on the right edge when the range is all negative. It goes on the
		// left edge when the range is all positive, and at the zero position otherwise. Bars and
		// value labels below branch on these flags.
		if (dMAX < 0)
		{
			xBY[0] = x     + w;
			xBY[1] = xBY[0];
			xBY[2] = x     + w + iBevelWidth;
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

		int[] yBY = {   Top + (h-y),
						Top,
						Top - iBevelHeight,
						Top + (h-y) - iBevelHeight };

		if (bPaperIsTransparent)
		{
			g.setColor (Color.white.darker( ));
			g.fillPolygon(new Polygon(xBY, yBY, 4));
		}
		else
		{
			g.setColor (cChartBkColor.darker( ));
			g.fillPolygon(new Polygon(xBY, yBY, 4));
		}
		g.setColor(cOutline);
		g.drawPolygon(xBY, yBY, 4);

		// make sure the vertical axis is drawn
		int iOldYAxis = YAxis;
		// YAxis is moved to the chart edge only while drawing the axis and the item grid lines. It
		// is restored afterwards because the middle-axis position is still needed.
		if (!bYAxisDrawnInMiddle)
		{
			if (bYAxisDrawnAtLeft)
				YAxis = x;
			else if (bYAxisDrawnAtRight)
				YAxis = x+w;
		}

		g.drawLine(YAxis + 0, Top + (h-y), YAxis + iBevelWidth, Top + (h-y) - iBevelHeight);
		g.drawLine(YAxis + 0, Top + (h-y), YAxis + 0, Top + 0);
		g.drawLine(x + iBevelWidth, Top + (h-y) - iBevelHeight, x + iBevelWidth, Top - iBevelHeight);

		if (bXGridLines)
		{
			// draw horizontal grid lines
			for (int i=0 ; i<nOfItems ; i++)
			{
				if (i>0)
				{
					g.setColor(Color.lightGray);
					StaticFuncs.DDALine(g, YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x + w + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, ACJConstants.L_DOTTED);
					StaticFuncs.DDALine(g, YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, YAxis, Top + i*iWidthOfBar, ACJConstants.L_DOTTED);
					if(YAxis != x)
					{
						StaticFuncs.DDALine(g, YAxis, Top + i*iWidthOfBar - iBevelHeight, x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, ACJConstants.L_DOTTED);
						StaticFuncs.DDALine(g, x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x, Top + i*iWidthOfBar, ACJConstants.L_DOTTED);
					}
				}
			}
		}
		YAxis = iOldYAxis;

		// draw horizontal text title
		if (bTitle)
		{
int w1 = fmTitle.stringWidth(sTitle)+5;
int x1 = x + (w-w1)/2;
Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight( ));

			if (fTitle.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rTitle.height = fmTitle.getHeight( ) + 1;
			else if (fTitle.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rTitle.height = fmTitle.getHeight( ) + 3;

			StaticFuncs.showMessage(
				g,
				rTitle,
				fTitle.GetForeground( ),
				fTitle.GetBackground( ),
				fTitle.getFont( ),
				false,
				sTitle,
				ACJConstants.HORIZONTALCENTER,
				fTitle.GetUnderline( ),
				fTitle.GetStrikeout( ),
				false,
				false,
				StaticFuncs.getFrameHandle(cRender));
		}

		// draw captions (along vertical ruler)
		if (bCaptions)
		{
int w1 = fmCaption.stringWidth(sYCaption)+5;
int x1 = x + (w-w1)/2;
Rectangle rCaption= new Rectangle(x1,	r.y + r.height - fmCaption.getHeight( ) - 3, w1,	fmCaption.getHeight( ));

			if (fCaption.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rCaption.height = fmCaption.getHeight( ) + 1;
			else if (fCaption.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rCaption.height = fmCaption.getHeight( ) + 3;

			StaticFuncs.showMessage(
				g,
				rCaption,
				fCaption.GetForeground( ),
				fCaption.GetBackground( ),
				fCaption.getFont( ),
				false,
				sYCaption,
				ACJConstants.HORIZONTALCENTER,
				fCaption.GetUnderline( ),
				fCaption.GetStrikeout( ),
				false,
				false,
				StaticFuncs.getFrameHandle(cRender));

			Image img = createRotatedTextImage(fCaption, fmCaption, sXCaption, false);
			int imgh = img.getHeight(cRender);
			g.drawImage(img, r.x+3, Top + (h-imgh)/2, cRender);
		}

		Point p = new Point(0, 0);

		// draw horizontal bars in painter's algorithm way (from back to front, based on series
		// which are represented as z value increases ), draw "item order" from bottom to top
		for (int i=0 ; i<nOfItems ; i++)
		{
			for (int j=nOfSeries-1 ; j>=0 ; j--)
			{
				// Series are drawn from last to first, so earlier series overlap later ones in the
				// 3D view.
				if (bYAxisDrawnInMiddle)
				{
					dEXTRACT = (double[])AllData.elementAt(j);

					// Converts the value to pixels: value / scale * pixels per interval. 250 with
					// scale 100 and 50-pixel intervals gives 125.
					int iValue = (int)(dEXTRACT[i] / XScale * (w / nTotalDivisions));
					if (iValue > 0) p.x = YAxis;
					else 			p.x = YAxis + iValue;
					// Item 0 sits in the lowest band. Series j is pushed down by j + 0.75 bar
					// widths within its band.
					p.y = (int)(Top + (nOfItems - i - 1)*(iWidthOfBar) + (j+0.75)*iWidthOfEach);			

					if (iValue >= 0)
					{
						// Long positive bars are cut at the right edge of the paper.
						if (p.x + iValue > x + w) iValue = x + w - p.x;

						drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g);

						// fill in shadow of iBevel
						g.setColor(cSeriesColor[j].darker( ));
						int[] xBTop = { p.x, p.x + iBevelWidth, p.x + iValue + iBevelWidth, p.x + iValue };
						int[] yBTop = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
						g.fillPolygon(new Polygon(xBTop, yBTop, 4));
	
						// fillin other side of the value
						g.setColor(cSeriesColor[j].darker( ));		
						int[] xBSide = { p.x+iValue, p.x+iValue+iBevelWidth, p.x+iValue+iBevelWidth, p.x+iValue };
						int[] yBSide = { p.y, p.y-iBevelHeight, p.y+iWidthOfEach-iBevelHeight, p.y+iWidthOfEach };
						g.fillPolygon(new Polygon(xBSide, yBSide, 4));
								
						g.setColor(cOutline);
						// draw lines for front-facing rectangle
						g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y-iBevelHeight);	// the longer left side
						g.drawLine(p.x + iValue, p.y, p.x + iValue + iBevelWidth, p.y-iBevelHeight); // the longer right side
						g.drawLine(p.x + iBevelWidth, p.y-iBevelHeight, p.x + iValue + iBevelWidth, p.y-iBevelHeight);	// the back iBevel
						g.drawLine(p.x + iValue + iBevelWidth, p.y-iBevelHeight, p.x + iValue + iBevelWidth, p.y+iWidthOfEach-iBevelHeight);	// the back side
						g.drawLine(p.x + iValue, p.y+iWidthOfEach, p.x + iValue + iBevelWidth, p.y+iWidthOfEach-iBevelHeight);	// the back iBevel
						g.drawLine(p.x + iValue, p.y, p.x + iValue, p.y+iWidthOfEach);		// the front
					} 
					// draw negative values as rectangles and getting darker towards the bottom
					else
					{
						// upper-left corner of rectangle starts at origin
						if (p.x < x)
						{
							// A negative bar crossing the left edge is clamped to start at x.
							// iValue becomes the positive distance to the axis, which is why
							// Math.abs is used from here on.
							iValue = YAxis - x;
							p.x = x;
						}

						// how many pixels the iBevel side will shrink as we move towards the axis
						// 0 <= tWidth <= iBevelWidth
						final int tWidth = (p.y - Top > iBevelHeight) ? 0 :
											(int)Math.floor((iBevelHeight - (p.y - Top)) * (1/Math.tan(degreesToRadians(60.))));

						// The tWidth computed above narrows the bevel near the top of the paper.
						// With p.y - Top = 10 and a bevel height of 25, it is floor(15 * cot 60°)
						// = floor(8.66) = 8. It is 0 once the bar is more than a bevel height
						// below Top.
						drawBar(p.x, p.y, Math.abs(iValue), iWidthOfEach,
							cSeriesColor[j], g);

						// if the iBevel side is wide enough
 						if (Math.abs(iValue) > iBevelWidth)
						{
							// we can only draw the iBevel of the horizontal topmost side if
							// we can fit the whole shadow area, espoecially the triangle which help
							// give the taper effect from the horizontal side of the rectangle to the
							// vertical axis
							if(p.y - Top >= iBevelHeight)
							{
								g.setColor(cSeriesColor[j].darker( ));

								// draw the parellelogram iBevel first
								int[] xBNSide = { p.x,    p.x + iBevelWidth,          YAxis+tWidth,       YAxis       };
								int[] yBNSide = { p.y,    p.y - iBevelHeight,		   p.y - iBevelHeight, p.y };
								g.fillPolygon(new Polygon(xBNSide, yBNSide, 4));

								// draw bevel outline
								g.setColor(cOutline);
								g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y - iBevelHeight);
								g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, YAxis+tWidth, p.y - iBevelHeight);
							}
							// can't fit both the parallelogram and the triangle
							else
							{
								// can't draw the whole parallelogram, but we can
								// draw the triangle which starts on the vertical axis 
								g.setColor(cSeriesColor[j].darker( ));

								// draw the parellelogram iBevel first
								int[] xBNSide = { p.x,    p.x + iBevelWidth,          YAxis+tWidth,  YAxis,  YAxis };
								int[] yBNSide = { p.y,    p.y - iBevelHeight,		   p.y - iBevelHeight, Top, p.y};
								g.fillPolygon(new Polygon(xBNSide, yBNSide, 5));

								// draw iBevel outline
								g.setColor(cOutline);
								g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y - iBevelHeight);
								g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, YAxis+tWidth, p.y - iBevelHeight);
							}
						}

						// firstly check to see if the iBevel side can be displayed
						else
						{
							// if not enough height in rectangle to fill the width of iBevel
							// do not draw it fully to how it should be (only fit region that fits
							// into drawing area of rectangle
							// also, make sure that we can draw the triangle shaded area appropriatelty
							// i.e. the small triangle which connects edge of rect to vertical axis

							// firstly check to see if we can fill the whole triangle first
							if(p.y - Top >= iBevelHeight)
							{
								g.setColor(cSeriesColor[j].darker( ));

								// just fill up a triangle
								int[] xBNSide = { YAxis, p.x, YAxis };
								// The triangle rises by |iValue| * cot 30°, about 1.73 times the
								// bar length.
								int[] yBNSide = { p.y,   p.y, p.y - (int)(Math.abs(iValue) * (1/Math.tan(degreesToRadians(30.))))};
								g.fillPolygon(xBNSide, yBNSide, 3);

								// draw outline of triangle
								g.setColor(cOutline);
								g.drawPolygon(xBNSide, yBNSide, 3);
							}
							// make sure rect can at least fill up a small triangle away from the vertical axis
							else if (tWidth <= iBevelWidth)
							{
								g.setColor(cSeriesColor[j].darker( ));

								// draw the parellelogram iBevel first
								int[] xBNSide = { p.x,    p.x + iBevelWidth,          YAxis+tWidth,  YAxis,  YAxis };
								int[] yBNSide = { p.y,    p.y - iBevelHeight,		   p.y - iBevelHeight, Top, p.y};
								g.fillPolygon(new Polygon(xBNSide, yBNSide, 5));

								// draw bevel outline
								g.setColor(cOutline);
								g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y - iBevelHeight);
								g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, YAxis+tWidth, p.y - iBevelHeight);
							}
						}
					}
				}
				else 
				{
					if (bYAxisDrawnAtLeft)
					{
						dEXTRACT = (double[])AllData.elementAt(j);

						// With the axis on the left, only positive values inside the range are
						// drawn; zero and negative values draw no bar.
						if (dEXTRACT[i] <= 0 || dEXTRACT[i] < dMIN) continue;

						int iValue = (int)((dEXTRACT[i] - dMIN) / XScale * (w / nTotalDivisions));
						if (iValue > 0) p.x = x;
						p.y = (int)(Top + (nOfItems - i - 1)  * (iWidthOfBar) + (j+0.75)*iWidthOfEach);			

						if (iValue >= 0)
						{
							if (p.x + iValue > x + w)
							{
								// Clamps to the full range width, measured from dMIN.
								iValue = (int)( ((dMAX - dMIN) / XScale) * (w / nTotalDivisions));
							}

							drawBar(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g);
	
							// fill in shadow of iBevel
							g.setColor(cSeriesColor[j].darker( ));
							int[] xBTop = { p.x, p.x + iBevelWidth, p.x + iValue + iBevelWidth, p.x + iValue };
							int[] yBTop = { p.y, p.y - iBevelHeight, p.y - iBevelHeight, p.y };
							g.fillPolygon(new Polygon(xBTop, yBTop, 4));
		
							// fillin other side of the value
							g.setColor(cSeriesColor[j].darker( ));		
							int[] xBSide = { p.x+iValue, p.x+iValue+iBevelWidth, p.x+iValue+iBevelWidth, p.x+iValue };
							int[] yBSide = { p.y, p.y-iBevelHeight, p.y+iWidthOfEach-iBevelHeight, p.y+iWidthOfEach };
							g.fillPolygon(new Polygon(xBSide, yBSide, 4));
									
							g.setColor(cOutline);
							// draw lines for front-facing rectangle
							g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y-iBevelHeight);	// the longer left side
							g.drawLine(p.x + iValue, p.y, p.x + iValue + iBevelWidth, p.y-iBevelHeight); // the longer right side
							g.drawLine(p.x + iBevelWidth, p.y-iBevelHeight, p.x + iValue + iBevelWidth, p.y-iBevelHeight);	// the back iBevel
							g.drawLine(p.x + iValue + iBevelWidth, p.y-iBevelHeight, p.x + iValue + iBevelWidth, p.y+iWidthOfEach-iBevelHeight);	// the back side
							g.drawLine(p.x + iValue, p.y+iWidthOfEach, p.x + iValue + iBevelWidth, p.y+iWidthOfEach-iBevelHeight);	// the back iBevel
							g.drawLine(p.x + iValue, p.y, p.x + iValue, p.y+iWidthOfEach);		// the front
						}
					}
					else if (bYAxisDrawnAtRight)
					{
						dEXTRACT = (double[])AllData.elementAt(j);

						// With the axis on the right, only negative values are drawn. Bars grow
						// leftwards from x + w.
						if (dEXTRACT[i] >= 0 || dEXTRACT[i] > dMAX) continue;

						int iValue = (int)((dEXTRACT[i] - dMAX) / XScale * (w / nTotalDivisions));
						if (iValue < 0) p.x = x + w + iValue;
						p.y = (int)(Top + (nOfItems - i - 1)  * (iWidthOfBar) + (j+0.75)*iWidthOfEach);			

						if (iValue < 0)
						{
							if (p.x < x)
							{
								iValue = w;
								p.x = x;
							}

							// how many pixels the iBevel side will expand as we move towards the axis
							// 0 <= tWidth <= iBevelWidth
							final int tWidth = (p.y - Top > iBevelHeight) ? 0 :
												(int)Math.floor((iBevelHeight - (p.y - Top)) * (1/Math.tan(degreesToRadians(60.))));

							drawBar(p.x, p.y, Math.abs(iValue),
								iWidthOfEach, cSeriesColor[j], g);

							// The negative-bar bevel code measures from YAxis, so YAxis is pointed
							// at the right edge for this bar and restored afterwards.
							iOldYAxis = YAxis;
							YAxis = x + w;

							// if the iBevel side is wide enough
	 						if (Math.abs(iValue) > iBevelWidth)
							{
								// we can only draw the iBevel if we can fit the whole shadow area,
								// especially the triangle which help	 give the taper effect from the
								// horizontal side of the rectangle to the vertical axis
								if(p.y - Top >= iBevelHeight)
								{
									// draw the parellelogram iBevel first
									g.setColor(cSeriesColor[j].darker( ));
									int[] xBNSide = { p.x,	  p.x + iBevelWidth,		  YAxis+tWidth,       YAxis       };
									int[] yBNSide = { p.y,	  p.y - iBevelHeight,		  p.y - iBevelHeight, p.y };
									g.fillPolygon(new Polygon(xBNSide, yBNSide, 4));

									// draw bevel outline
									g.setColor(cOutline);
									g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y - iBevelHeight);
									g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, YAxis+tWidth, p.y - iBevelHeight);
								}

								// can't fit both the parallelogram and the triangle
								else
								{
									// can't draw the whole parallelogram, but we can
									// draw the triangle which starts on the vertical axis 
									g.setColor(cSeriesColor[j].darker( ));
									int[] xBNSide = { p.x,	  p.x + iBevelWidth,      YAxis+tWidth,  YAxis,  YAxis };
									int[] yBNSide = { p.y,	  p.y - iBevelHeight,	  p.y - iBevelHeight, Top, p.y};
									g.fillPolygon(new Polygon(xBNSide, yBNSide, 5));

									// draw iBevel outline
									g.setColor(cOutline);
									g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y - iBevelHeight);
									g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, YAxis+tWidth, p.y - iBevelHeight);
								}
							}
							// firstly check to see if the iBevel side can be displayed
							else
							{
								// if not enough height in rectangle to fill the width of iBevel
								// do not draw it fully to how it should be (only fit region that fits
								// into drawing area of rectangle
								// also, make sure that we can draw the triangle shaded area appropriatelty
								// i.e. the small triangle which connects edge of rect to vertical axis

								// firstly check to see if we can fill the whole triangle first
								if(p.y - Top >= iBevelHeight)
								{
									g.setColor(cSeriesColor[j].darker( ));

									// just fill up a triangle
									int[] xBNSide = { YAxis, p.x, YAxis };
									int[] yBNSide = { p.y, p.y, p.y - (int)(Math.abs(iValue) * (1/Math.tan(degreesToRadians(30.)))) };
									g.fillPolygon(xBNSide, yBNSide, 3);

									// draw outline of triangle
									g.setColor(cOutline);
									g.drawPolygon(xBNSide, yBNSide, 3);
								}
								// make sure rect can at least fill up a small triangle away from the vertical axis
								else if (tWidth <= iBevelWidth)
								{
									g.setColor(cSeriesColor[j].darker( ));

									// draw the parellelogram iBevel first
									int[] xBNSide = { p.x,	  p.x + iBevelWidth,      YAxis+tWidth,  YAxis,  YAxis };
									int[] yBNSide = { p.y,	  p.y - iBevelHeight,	  p.y - iBevelHeight, Top, p.y};
									g.fillPolygon(new Polygon(xBNSide, yBNSide, 5));

									// draw bevel outline
									g.setColor(cOutline);
									g.drawLine(p.x, p.y, p.x + iBevelWidth, p.y - iBevelHeight);
									g.drawLine(p.x + iBevelWidth, p.y - iBevelHeight, YAxis+tWidth, p.y - iBevelHeight);
								}
							}
							YAxis = iOldYAxis;
						}
					}
				}
			}
		}

		// make sure that we have the vertical axis (needed for label values)
		iOldYAxis = YAxis;
		if (!bYAxisDrawnInMiddle)
		{
			if (bYAxisDrawnAtLeft)
				YAxis = x;
			else if (bYAxisDrawnAtRight)
				YAxis = x+w;
		}

		// draw horizontal labels (along vertical axis)
		for (int i=0 ; i<nOfItems ; i++)
		{
			g.setColor(cOutline);
			g.drawLine(YAxis, Top + i*iWidthOfBar, YAxis-3, Top + i*iWidthOfBar);

			Rectangle rRuler = new Rectangle(YAxis - sizeOfLabel - 5, Top + (nOfItems - i - 1)*iWidthOfBar + iWidthOfBar/2 - fmRuler.getHeight( )/2, sizeOfLabel,	fmRuler.getHeight( ));

			if (fRuler.getUnderline( ) == ACJConstants.U_SINGLE) rRuler.height = fmRuler.getHeight( ) + 1;
			else if (fRuler.getUnderline( ) == ACJConstants.U_DOUBLE) rRuler.height = fmRuler.getHeight( ) + 3;
			else if (fRuler.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rRuler.height = fmRuler.getHeight( ) + fmRuler.getDescent( )+1;
			else if (fRuler.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rRuler.height = fmRuler.getHeight( ) + fmRuler.getDescent( )+3;

			// write out text horizontally if no room
			if (bHorzText)
			{
				StaticFuncs.showMessage(
					g,
					rRuler,
					fRuler.GetForeground( ),
					fRuler.GetBackground( ),
					fRuler.getFont( ),
					false,
					sXLabel[i],
					ACJConstants.LEFT,
					fRuler.GetUnderline( ),
					fRuler.GetStrikeout( ),
					false,
					false,
					StaticFuncs.getFrameHandle(cRender));
			}

			else
			{
				Image img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);
				// A null image from createRotatedTextImage skips that item label.
				if (img != null)
					positionVertLabel(YAxis-rRuler.height-1, Top, nOfItems, i, iWidthOfBar, img, cRender, g);
			}
		}
		YAxis = iOldYAxis;

		// draw numerical information for each thickness of iBevel bar
		if (bShowValues)
		{
			// change positions here to follow same positions as bars 
			// for multiple series, from back to front
			for (int j=0 ; j<nOfSeries ; j++)
			{
				if (bYAxisDrawnInMiddle)
				{
					dEXTRACT = (double[])AllData.elementAt(j);
					for (int i=0 ; i<nOfItems ; i++)
					{
						// draw the numerical information only if the right label can be created 
						// i.e don't explicitly check for nulls, since that may be a legitimate value
						// for numerical information
						int iValue = (int)(dEXTRACT[nOfItems - i - 1] / XScale * (w / nTotalDivisions));
						sTEMP = dfValue.format(dEXTRACT[nOfItems - i - 1]);

						if (iValue >= 0)
						{
							if (YAxis + iValue > x + w)
								p.x =           x + w + 5;
							else
								p.x = YAxis + iValue + 5;
						}
						else
						{
							if (YAxis + iValue < x)
								p.x = x - fmValue.stringWidth(sTEMP) - 5;
							else
								p.x = YAxis + iValue - fmValue.stringWidth(sTEMP) - 5;
						}

						// Since h-y is a multiple of nOfItems, i * (h-y) / nOfItems equals i *
						// iWidthOfBar. This matches the bar placement.
						p.y = (int)(Top + i * (h-y)/nOfItems + (j+0.75)*iWidthOfEach - fmValue.getHeight( )/2);
						Rectangle rValue = new Rectangle( p.x, p.y+iWidthOfEach/2, fmValue.stringWidth(sTEMP)+10, fmValue.getHeight( ) );

						if (fValue.getUnderline( ) == ACJConstants.U_SINGLE) rValue.height = fmValue.getHeight( ) + 1;
						else if (fValue.getUnderline( ) == ACJConstants.U_DOUBLE) rValue.height = fmValue.getHeight( ) + 3;
						else if (fValue.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rValue.height = fmValue.getHeight( ) + fmValue.getDescent( )+1;
						else if (fValue.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rValue.height = fmValue.getHeight( ) + fmValue.getDescent( )+3;

						StaticFuncs.showMessage(
							g,
							rValue,
							fValue.GetForeground( ),
							fValue.GetBackground( ),
							fValue.getFont( ),
							false,
							sTEMP,
							ACJConstants.HORIZONTALCENTER,
							fValue.GetUnderline( ),
							fValue.GetStrikeout( ),
							false,
							false,
							StaticFuncs.getFrameHandle(cRender));
					}
				}
				else if (bYAxisDrawnAtLeft)
				{
					dEXTRACT = (double[])AllData.elementAt(j);

					for (int i=0 ; i<nOfItems ; i++)
					{
						if (dEXTRACT[nOfItems - i - 1] <= 0 || dEXTRACT[nOfItems - i - 1] < dMIN) continue;

						// draw the numerical information only if the right label can be created 
						// i.e don't explicitly check for nulls, since that may be a legitimate value
						// for numerical information
						int iValue = (int)((dEXTRACT[nOfItems - i - 1] - dMIN) / XScale * (w / nTotalDivisions));
						sTEMP = dfValue.format(dEXTRACT[nOfItems - i - 1]);


						if (iValue >= 0)
						{
							if (x + iValue > x + w)
								p.x =           x + w + 5;
							else
								p.x =           x + iValue + 5;
						}


						p.y = (int)(Top + i * (h-y)/nOfItems + (j+0.75)*iWidthOfEach - fmValue.getHeight( )/2);
						Rectangle rValue = new Rectangle( p.x, p.y+iWidthOfEach/2, fmValue.stringWidth(sTEMP)+10, fmValue.getHeight( ) );

						if (fValue.getUnderline( ) == ACJConstants.U_SINGLE) rValue.height = fmValue.getHeight( ) + 1;
						else if (fValue.getUnderline( ) == ACJConstants.U_DOUBLE) rValue.height = fmValue.getHeight( ) + 3;
						else if (fValue.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rValue.height = fmValue.getHeight( ) + fmValue.getDescent( )+1;
						else if (fValue.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rValue.height = fmValue.getHeight( ) + fmValue.getDescent( )+3;

						StaticFuncs.showMessage(
							g,
							rValue,
							fValue.GetForeground( ),
							fValue.GetBackground( ),
							fValue.getFont( ),
							false,
							sTEMP,
							ACJConstants.HORIZONTALCENTER,
							fValue.GetUnderline( ),
							fValue.GetStrikeout( ),
							false,
							false,
							StaticFuncs.getFrameHandle(cRender));
					}
				}
				else if (bYAxisDrawnAtRight)
				{
					dEXTRACT = (double[])AllData.elementAt(j);

					for (int i=0 ; i<nOfItems ; i++)
					{
						if (dEXTRACT[nOfItems - i - 1] >= 0 || dEXTRACT[nOfItems - i - 1] > dMAX) continue;

						// draw the numerical information only if the right label can be created 
						// i.e don't explicitly check for nulls, since that may be a legitimate value
						// for numerical information
						int iValue = (int)((dEXTRACT[nOfItems - i - 1] - dMAX) / XScale * (w / nTotalDivisions));
						sTEMP = dfValue.format(dEXTRACT[nOfItems - i - 1]);


						if (iValue < 0)
						{
							if (x + w + iValue < x)
								p.x = x -             fmValue.stringWidth(sTEMP) - 5;
							else
								p.x = x + w + iValue - fmValue.stringWidth(sTEMP) - 5;
						}

						if (dEXTRACT[nOfItems - i - 1] == dMAX)
						{
							p.x = x + w - fmValue.stringWidth(sTEMP) - 5;
						}


						p.y = (int)(Top + i * (h-y)/nOfItems + (j+0.75)*iWidthOfEach - fmValue.getHeight( )/2);
						Rectangle rValue = new Rectangle( p.x, p.y+iWidthOfEach/2, fmValue.stringWidth(sTEMP)+10, fmValue.getHeight( ) );

						if (fValue.getUnderline( ) == ACJConstants.U_SINGLE) rValue.height = fmValue.getHeight( ) + 1;
						else if (fValue.getUnderline( ) == ACJConstants.U_DOUBLE) rValue.height = fmValue.getHeight( ) + 3;
						else if (fValue.getUnderline( ) == ACJConstants.U_SINGLE_ACCOUNTING) rValue.height = fmValue.getHeight( ) + fmValue.getDescent( )+1;
						else if (fValue.getUnderline( ) == ACJConstants.U_DOUBLE_ACCOUNTING) rValue.height = fmValue.getHeight( ) + fmValue.getDescent( )+3;

						StaticFuncs.showMessage(
							g,
							rValue,
							fValue.GetForeground( ),
							fValue.GetBackground( ),
							fValue.getFont( ),
							false,
							sTEMP,
							ACJConstants.HORIZONTALCENTER,
							fValue.GetUnderline( ),
							fValue.GetStrikeout( ),
							false,
							false,
							StaticFuncs.getFrameHandle(cRender));
					}
				}
			}
		}

		if (!bShowLegend) return;

		// draw legend information
		g.setFont(fLegend.getFont( ));
		g.setColor((fLegend.GetBackground( ) != null) ? fLegend.GetBackground( ) : Color.white);
		// The legend box is Right - 18 wide. Right reserved 45 pixels beyond the widest series
		// name for the 7-pixel inset, the 20-pixel swatch and the text offset of 29.
		g.fillRect(x + w + iBevelWidth + 2, Top, Right - 18, 10 + nOfSeries * fmLegend.getHeight( ));
		g.setColor(cOutline);
		g.drawRect(x + w + iBevelWidth + 2, Top, Right - 18, 10 + nOfSeries * fmLegend.getHeight( ));

		for (int j=0 ; j < nOfSeries ; j++)
		{
			g.setColor(cSeriesColor[j]);
			g.fillRect(x + w + iBevelWidth + 7, Top + (j+1) * fmLegend.getHeight( ) - fmLegend.getHeight( )/2, 20, fmLegend.getHeight( )/2);
			g.setColor(cOutline);
			g.drawRect(x + w + iBevelWidth + 7, Top + (j+1) * fmLegend.getHeight( ) - fmLegend.getHeight( )/2, 20, fmLegend.getHeight( )/2);
			g.setColor(fLegend.GetForeground( ));
			// The text baseline is at the bottom of line j + 1. The swatch above occupies the
			// lower half of that same line.
			g.drawString(sSeries[j], x+w+iBevelWidth+29, Top + (j+1) * fmLegend.getHeight( ));
		}
	}//value of the highest point

    /**
     * Draws a stacked bar chart for AllData into r. The font metrics must be set. cSeriesColor
     * needs nOfSeries entries and sXLabel needs nOfItems entries.
     */
    public void drawVertStackedHistogram(Graphics gr, Rectangle r) {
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
        if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {//strike-line
            Top += 3;
        } else if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {//under-line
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
                StaticFuncs.DDALine(g, x + 1, Top + i * (h - y) / nTotalDivisions, x + w - 1, Top + i * (h - y) / nTotalDivisions, ACJConstants.L_DOTTED);

            }

            int x1 = x - fmRuler.stringWidth(sTEMP) - 10;
            int w1 = fmRuler.stringWidth(sTEMP) + 10;

            // The ruler label box is centered vertically on its tick.
            Rectangle rRuler = new Rectangle(x1 - 5, Top + i * ((h - y) / nTotalDivisions) - fmRuler.getHeight() / 2, w1, fmRuler.getHeight());
            // Style codes 1 to 4 are over, double, under and strike line, and each needs extra box
            // height.
            if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {//over line
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {//double line
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING){//under line
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING){//strike line
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(),
                    false, sTEMP, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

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
                    StaticFuncs.DDALine(g, x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar, Top + h - y - 1, ACJConstants.L_DOTTED);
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
            if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {                //under line
                rTitle.height = fmTitle.getHeight() + 1;
            } else if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {        //strike line
                rTitle.height = fmTitle.getHeight() + 3;
            }
            StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(),
                    false, sTitle, ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(), fTitle.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
            if (fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {//under line
                rCaption.height = fmCaption.getHeight() + 1;
            } else if (fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {//strike line
                rCaption.height = fmCaption.getHeight() + 3;
            }

            //call show message to display XCaption
            StaticFuncs.showMessage(g, rCaption, fCaption.GetForeground(), fCaption.GetBackground(), fCaption.getFont(),
                    false, sXCaption, ACJConstants.HORIZONTALCENTER, fCaption.GetUnderline(), fCaption.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

            Image img;

            img = createRotatedTextImage(fCaption, fmCaption, sYCaption, false);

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

                        //call function drawBar to draw colored-bar
                        drawBar(x + i * iWidthOfBar + iWidthOfBar / 4, iLastUp, iWidthOfBar / 2, iValue, cSeriesColor[j], g);
                        if (bShowValues && iValue != 0) {
                            g.setColor(fValue.GetForeground());
                            sTEMP = dfValue.format(dTEMP);
                            int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                            Rectangle rValue = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar - iLabelWidth) / 2, iLastUp + (iValue - fmValue.getHeight()) / 2, iLabelWidth, fmValue.getHeight());
                            if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
                                rValue.height = fmValue.getHeight() + 1;
                            } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
                                rValue.height = fmValue.getHeight() + 3;
                            } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                            } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                            }
                            StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(),
                                    false, sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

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
                        drawBar(x + i * iWidthOfBar + iWidthOfBar / 4, iLastDown, iWidthOfBar / 2, -iValue, cSeriesColor[j], g);
                        iLastDown -= iValue;
                        if (bShowValues && iValue != 0) {
                            // Draw values
                            g.setColor(fValue.GetForeground());
                            sTEMP = dfValue.format(dTEMP);
                            int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                            Rectangle rValue = new Rectangle(x + i * iWidthOfBar + iWidthOfBar / 2 - fmValue.stringWidth(sTEMP) / 2 - 5, iLastDown + iValue / 2 - fmValue.getHeight() / 2, iLabelWidth, fmValue.getHeight());
                            if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
                                rValue.height = fmValue.getHeight() + 1;
                            } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
                                rValue.height = fmValue.getHeight() + 3;
                            } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                            } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                                rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                            }
                            StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(),
                                    false, sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
                                iValue = (int) (((dTEMP - dMIN) / YScale) * ((h - y) / nTotalDivisions));
                            } else {
                                // For later bars, height is the stack top minus the stack below,
                                // both measured from dMIN, so truncation does not add up. With
                                // dMIN 100, step 100 and spacing 50, values 150 then 80 give 25
                                // px, then 65 - 25 = 40 px.
                                iValue = (int) (((dSumOfAllShownBars - dMIN) / YScale) * ((h - y) / nTotalDivisions));
                                iHeightOfBarsBelow = (int) (((dSumOfAllShownBars - dTEMP - dMIN) / YScale) * ((h - y) / nTotalDivisions));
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
                                drawBar(x + i * iWidthOfBar + iWidthOfBar / 4, iLastUp, iWidthOfBar / 2, iValue, cSeriesColor[j], g);
                                if (bShowValues && iValue != 0) {
                                    g.setColor(fValue.GetForeground());
                                    sTEMP = dfValue.format(dTEMP);
                                    int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                    Rectangle rValue = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar - iLabelWidth) / 2, iLastUp + (iValue - fmValue.getHeight()) / 2, iLabelWidth, fmValue.getHeight());
                                    if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
                                        rValue.height = fmValue.getHeight() + 1;
                                    } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
                                        rValue.height = fmValue.getHeight() + 3;
                                    } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                    } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                    }
                                    StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
                                drawBar(x + i * iWidthOfBar + iWidthOfBar / 4, iLastDown, iWidthOfBar / 2, -iValue, cSeriesColor[j], g);
                                iLastDown -= iValue;

                                if (bShowValues && iValue != 0) {
                                    // Draw values
                                    g.setColor(fValue.GetForeground());
                                    sTEMP = dfValue.format(dTEMP);
                                    int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                    Rectangle rValue = new Rectangle(x + i * iWidthOfBar + iWidthOfBar / 2 - fmValue.stringWidth(sTEMP) / 2 - 5, iLastDown + iValue / 2 - fmValue.getHeight() / 2, iLabelWidth, fmValue.getHeight());
                                    if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
                                        rValue.height = fmValue.getHeight() + 1;
                                    } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
                                        rValue.height = fmValue.getHeight() + 3;
                                    } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                    } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                    }
                                    StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
                            drawBar(x + i * iWidthOfBar + iWidthOfBar / 4, iLastUp, iWidthOfBar / 2, iValue, cSeriesColor[j], g);
                            if (bShowValues && iValue != 0) {
                                // Draw values
                                g.setColor(fValue.GetForeground());
                                sTEMP = dfValue.format(dTEMP);
                                int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                Rectangle rValue = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar - iLabelWidth) / 2, iLastUp + (iValue - fmValue.getHeight()) / 2, iLabelWidth, fmValue.getHeight());
                                if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
                                    rValue.height = fmValue.getHeight() + 1;
                                } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
                                    rValue.height = fmValue.getHeight() + 3;
                                } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                }
                                StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
                            drawBar(x + i * iWidthOfBar + iWidthOfBar / 4, iLastDown, iWidthOfBar / 2, -iValue, cSeriesColor[j], g);
                            iLastDown -= iValue;

                            if (bShowValues && iValue != 0) {
                                // Draw values
                                g.setColor(fValue.GetForeground());
                                sTEMP = dfValue.format(dTEMP);
                                int iLabelWidth = fmRuler.stringWidth(sTEMP) + 5;
                                Rectangle rValue = new Rectangle(x + i * iWidthOfBar + iWidthOfBar / 2 - fmValue.stringWidth(sTEMP) / 2 - 5, iLastDown + iValue / 2 - fmValue.getHeight() / 2, iLabelWidth, fmValue.getHeight());
                                if (fValue.getUnderline() == ACJConstants.U_SINGLE) {
                                    rValue.height = fmValue.getHeight() + 1;
                                } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE) {
                                    rValue.height = fmValue.getHeight() + 3;
                                } else if (fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                                } else if (fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                                    rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                                }
                                StaticFuncs.showMessage(g, rValue, fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
            if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            Image img;
            String sFitWord;
            if (bVertTextForX) {
                //get x-label
                img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);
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
                        false, sFitWord, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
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
        if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
            Top += 3;
        } else if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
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
                                    x + i * (w / nTotalDivisions), Top, ACJConstants.L_DOTTED);
            }

            int x1 = x + i * iDivSize; //position where the number is measured from
            int w1 = fmRuler.stringWidth(sTEMP) + 10;
            int iLabelWidth = fmRuler.stringWidth(sTEMP); //width of label

            // Each ruler value starts at its tick, half a line below the baseline.
            Rectangle rRuler = new Rectangle(x1, Top + (h - y) + fmRuler.getHeight() / 2, w1, fmRuler.getHeight());
            // make room for the underline style
            if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                3;
            }

            if (bVertTextForX) {
                // put axis labels vertically

                boolean clipped;
                int textY; //y coordinate to draw text
                Image img = createRotatedTextImage(fRuler, fmRuler, sTEMP, false);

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
                                        ACJConstants.HORIZONTALCENTER,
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
                                        Top + i * iWidthOfBar, ACJConstants.L_DOTTED);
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
            if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                rTitle.height = fmTitle.getHeight() + 1;
            } else if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                rTitle.height = fmTitle.getHeight() + 3;
            }
            StaticFuncs.showMessage(g,
                                    rTitle,
                                    fTitle.GetForeground(),
                                    fTitle.GetBackground(),
                                    fTitle.getFont(),
                                    false, sTitle,
                                    ACJConstants.HORIZONTALCENTER,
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
            if (fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                rCaption.height = fmCaption.getHeight() + 1;
            } else if (fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
                rCaption.height = fmCaption.getHeight() + 3;
            }

            StaticFuncs.showMessage(g,
                                    rCaption,
                                    fCaption.GetForeground(),
                                    fCaption.GetBackground(),
                                    fCaption.getFont(),
                                    false, sYCaption,
                                    ACJConstants.HORIZONTALCENTER,
                                    fCaption.GetUnderline(),
                                    fCaption.GetStrikeout(),
                                    false,
                                    false,
                                    StaticFuncs.getFrameHandle(cRender));
            Image img = createRotatedTextImage(fCaption, fmCaption, sXCaption, false);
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
                        drawBar(iLastUp,
                                     Top + (nOfItems - i - 1) * iWidthOfBar +
                         iWidthOfBar / 4,
                         Math.abs(iValue), iWidthOfEach,
                         cSeriesColor[j], g);
                        iLastUp += iValue;
                    } else {
                        if (iLastDown - Math.abs(iValue) < x) {
                            iValue = -(iLastDown - x);
                        }
                        drawBar(iLastDown + iValue,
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
                                drawBar(iLastUp,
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
                                drawBar(iLastDown + iValue,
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
            if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
                rRuler.height = fmRuler.getHeight() + 1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
                rRuler.height = fmRuler.getHeight() + 3;
            } else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() +
                                1;
            } else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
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
                                        ACJConstants.LEFT,
                                        fRuler.GetUnderline(),
                                        fRuler.GetStrikeout(),
                                        false,
                                        false,
                                        StaticFuncs.getFrameHandle(cRender));
            } else {
                Image img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);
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
                                ACJConstants.U_SINGLE) {
                                rValue.height = fmValue.getHeight() + 1;
                            } else if (fValue.getUnderline() ==
                                ACJConstants.U_DOUBLE) {
                            rValue.height = fmValue.getHeight() + 3;
                        } else if (fValue.getUnderline() ==
                                       ACJConstants.U_SINGLE_ACCOUNTING) {
                            rValue.height = fmValue.getHeight() + fmValue.getDescent() +
                    1;
                            } else if (fValue.getUnderline() ==
                                       ACJConstants.U_DOUBLE_ACCOUNTING) {
                                rValue.height = fmValue.getHeight() +
                                                fmValue.getDescent() + 3;
                            }
                            StaticFuncs.showMessage(g,
                                                    rValue,
                                                    fValue.GetForeground(),
                                                    fValue.GetBackground(),
                                                    fValue.getFont(),
                                                    false, sTEMP,
                                                    ACJConstants.HORIZONTALCENTER,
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
                                        ACJConstants.U_SINGLE) {
                                        rValue.height = fmValue.getHeight() + 1;
                                    } else if (fValue.getUnderline() ==
                                        ACJConstants.U_DOUBLE) {
                        rValue.height = fmValue.getHeight() + 3;
                    } else if (fValue.getUnderline() ==
                                               ACJConstants.U_SINGLE_ACCOUNTING) {
                                        rValue.height = fmValue.getHeight() +
                                                        fmValue.getDescent() + 1;
                    } else if (fValue.getUnderline() ==
                                               ACJConstants.U_DOUBLE_ACCOUNTING) {
                                        rValue.height = fmValue.getHeight() +
                                                        fmValue.getDescent() + 3;
                                    }
                                    StaticFuncs.showMessage(g,
                                            rValue,
                                            fValue.GetForeground(),
                                            fValue.GetBackground(),
                                            fValue.getFont(),
                                            false, sTEMP,
                                            ACJConstants.HORIZONTALCENTER,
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
                                    ACJConstants.U_SINGLE) {
                                    rValue.height = fmValue.getHeight() + 1;
                                } else if (fValue.getUnderline() ==
                                    ACJConstants.U_DOUBLE) {
                        rValue.height = fmValue.getHeight() + 3;
                    } else if (fValue.getUnderline() ==
                                               ACJConstants.U_SINGLE_ACCOUNTING) {
                                    rValue.height = fmValue.getHeight() +
                                                    fmValue.getDescent() + 1;
                    } else if (fValue.getUnderline() ==
                                               ACJConstants.U_DOUBLE_ACCOUNTING) {
                                    rValue.height = fmValue.getHeight() +
                                                    fmValue.getDescent() + 3;
                                }
                                StaticFuncs.showMessage(g, rValue,
                                        fValue.GetForeground(),
                                        fValue.GetBackground(),
                                        fValue.getFont(),
                                        false, sTEMP,
                                        ACJConstants.HORIZONTALCENTER,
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
	
    
	/* Draws the stacked bar chart; with draw3D set the walls, axis and bars
	 * get bevels, otherwise the flat chart is drawn.
	 */
	public void drawVertStackedHistogram(Graphics gr, Rectangle r, boolean draw3D) {
		
		// Without 3D, drawing is handed to the two-argument overload.
		if( draw3D == false ) {
			drawVertStackedHistogram(gr, r);
			return;
		}
		
		// Returns before AllData is touched, so an empty chart never reads series 0 or divides by
		// the item count.
		if( nOfItems <= 0 ) {
			// there is nothing in the data
			showNoDataMsg(gr, r);
			return;
		}

		// NaN marks a limit as automatic. The fields default to 0.0, not NaN, so each limit counts
		// as user-defined until a caller stores NaN.
		boolean	bUserDefinedMinValue	= !Double.isNaN(dUserDefMinValue);
		boolean	bUserDefinedMaxValue	= !Double.isNaN(dUserDefMaxValue);
		boolean	bUserDefinedScaleValue	= !Double.isNaN(dUserDefScale);
		boolean	bXAxisDrawnAtTop		= false;
		boolean	bXAxisDrawnAtBottom		= false;
		boolean	bXAxisDrawnInMiddle		= false;

		// create a graphics ... I don't want to change this one!
		Graphics	g = gr.create();
				
		// clip ! so that things below and towards the right are not spoilt | make a clip for us... NEEDED for the X axis!		
		g.clipRect(r.x, r.y, r.width, r.height);
		
		// save the clipping rectangle
		Rectangle temp = g.getClipBounds();
		
		// simple flag!
		boolean foundAxis = false;
		
		// bevel angle in radians and its length in pixels
		double	bevelRadAngle_H = degreesToRadians(60.0);// horizontal bevel angle
		double 	bevelRadAngle_V = degreesToRadians(30.0); // vertical bevel angle
		// The bevel depth is 30 px projected on two angles: 30·sin 60° ≈ 25.98, truncated to 25 px
		// of height, and 30·sin 30° = 15 px of width.
		int		iBevelHeight = (int)(30 * Math.sin(bevelRadAngle_H));
		int		iBevelWidth = (int)(30 * Math.sin(bevelRadAngle_V));

		double	dMIN, dTEMP, YScale = 0.0;
		int x = 0;
		int y = 0;
		int h = 0;
		int w = 0;
		int	XAxis = 0;
		
		// top position for the chart-rect
		int		Top = r.y + iBevelHeight + ( bTitle ? fmTitle.getHeight() + 5 : 5 );
		
		// adjust the top!
		if( fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
			Top += 3;
		else if( fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
			Top += 1;
		
		// right static size ... legend area takes up 25 px
		int		Right = 0;
		if( bShowLegend ) {
			x = fmLegend.stringWidth(sSeries[0]);
			for(int j = 0; j < nOfSeries; j++) {
				int wS = fmLegend.stringWidth(sSeries[j]);
				if( wS > x )
					x = wS;
			}
			// The legend column is the widest series name plus 45 px of padding and swatch. A 80
			// px name gives 125 px. sSeries must hold at least nOfSeries names, and at least one
			// name even if nOfSeries is 0.
			Right = x + 10 + 15 + 20;
		} else
			Right = 25;

		w = r.width - Right - iBevelWidth;

		// extract is used to extract the values from AllData into a double array
		double[] dEXTRACT = new double[nOfItems];
		// Seeding from the first value of series 0 requires AllData to hold at least one array
		// with at least nOfItems entries. The per-item sums then overwrite the seed whenever they
		// are larger or smaller.
		double	dMaxValue = ((double[])AllData.elementAt(0))[0];
		double	dMinValue = ((double[])AllData.elementAt(0))[0];
		
		// find the max & min value
		for( int i = 0; i < nOfItems; i++) {
			// add up the positive values
			double dUp = 0.0, dDown = 0.0;
			for(int j = 0; j < nOfSeries; j++) {
				dEXTRACT = (double[])AllData.elementAt(j);
				
				// A series shorter or longer than nOfItems aborts the whole draw with a
				// RuntimeException instead of drawing a partial chart.
				if( dEXTRACT.length != nOfItems )
					throw new RuntimeException(MessageFormat.format(RM.getString(11 ), new Integer(nOfItems), new Integer(j + 1),  new Integer(dEXTRACT.length) ));
				
				if( dEXTRACT[i] > 0 )
					dUp += dEXTRACT[i];
				else
					dDown += dEXTRACT[i];
			}
			
			// Each item's positive values and negative values are summed separately, because the
			// stacks grow away from the axis in both directions. dUp starts at 0 and dDown only
			// adds values of 0 or below, so after this loop dMaxValue is at least 0 and dMinValue
			// is at most 0.
			if( dMaxValue < dUp )
				dMaxValue = dUp;

			if( dMinValue > dDown )
				dMinValue = dDown;
		}

		// y co-ordinate
		// bottom y-position for Chart-Area
		if( dMinValue >= 0 )
			y = fmRuler.getHeight() + fmCaption.getHeight();// extra width for ruler area
		else
			y = fmCaption.getHeight();
		
		// height	
		h = r.height - iBevelHeight - ( bTitle ? fmTitle.getHeight() + 5 : 5 ) - 3;
		
		// first check the Scale value
		if( bUserDefinedScaleValue )
			YScale = dUserDefScale;
		else {
			// derive it!
			int	iTEMP;
			// The scale is the power of ten at or below the larger magnitude. For example, a max
			// of 3456 gives log10 3.54, truncated to 3, so YScale is 1000; a min of -250 against a
			// smaller max gives 100.
			if( dMaxValue > -dMinValue )
				iTEMP = (int)(Math.log(dMaxValue)/Math.log(10));
			else
				iTEMP = (int)(Math.log(-dMinValue)/Math.log(10));

			YScale = Math.pow(10, iTEMP);
		}
		
		// user defined max value?
		double	dMAX	=	0.0;
		// A user max also replaces dMaxValue. The later error text and every recalculation inside
		// the widening loop then use the user value.
		if( bUserDefinedMaxValue )
			dMAX = dMaxValue = dUserDefMaxValue;
		else {
			//I don't need the top to be exactly equal to the most positive value!
			dMAX = (int)(dMaxValue/YScale)*YScale + YScale;
		}
		
		// theoretically it should be the complete opposite!
		if( dMAX < 0 && bUserDefinedMaxValue == false )
			dMAX = 0;
		
		// user defined minimum value?
		if( bUserDefinedMinValue )
			dMinValue = dUserDefMinValue;
		
		// dMIN should not exceed or equal dMAX
		dMIN = dMinValue;
		
		// check for bad values!
		if( dMAX <= dMIN && bUserDefinedMinValue && bUserDefinedMaxValue ) {
			showErrorMsg(gr, r, RM.getString(16));
			return;
		}
		
		// With only a user min, the largest stacked positive sum must be above it, or no bar could
		// rise above the floor.
		if( dMaxValue <= dMIN && bUserDefinedMinValue && !bUserDefinedMaxValue ) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(18), new Double(dMaxValue)));
			return;
		}
		
		// With only a user max, it must lie above the data minimum.
		if( dMAX <= dMIN && !bUserDefinedMinValue && bUserDefinedMaxValue ) {
			showErrorMsg(gr, r, MessageFormat.format(RM.getString(17), new Double(dMIN)));
			return;
		}
		
		// find the dMIN
		for(dTEMP = dMAX; !(dTEMP <= dMIN); dTEMP -= YScale );
		dMIN = dTEMP;
		if( dMIN > 0 && bUserDefinedMinValue == false )
			dMIN = 0;
			
		// here find the ruler area
		int		nTotalDivisions = (int)((dMAX-dMIN)/YScale); 
		String	sTEMP = null;
		// Formats the larger-magnitude end with a minus sign, so the measured text is at least as
		// wide as any label drawn on the ruler.
		if( dMAX > -dMIN )
			sTEMP = dfRuler.format(-dMAX);
		else
			sTEMP = dfRuler.format(dMIN);
		// x is the plot's left edge: ruler text plus 10 px, and below, the rotated Y caption's
		// height. w shrinks by the same amounts.
		x = fmRuler.stringWidth(sTEMP) + r.x + 10;
		w = r.width - Right - ( x - r.x );
		
		// x axis caption area
		x += bCaptions ? fmCaption.getHeight() : 0;
		w -= bCaptions ? fmCaption.getHeight() : 0;
		
		// freeze
		if( h < 0 )
			h = 0;
		
		if( y < 0 )
			y = 0;
			
		// now I've got the ruler area ... check if it can be fit in!
		// the values on y-gridLines would be nTotalDivisions * fmRuler.getHeight() !
		// does it fit into the area above y
		if( bUserDefinedScaleValue && fmRuler.getHeight()*nTotalDivisions > h - y ) {
			showErrorMsg(gr, r, RM.getString(21));
			return;
		}

		// Widens an automatic scale until one ruler label per division fits vertically: an even
		// count doubles the step, an odd count multiplies it by 2.5. With a plot height of 100 px,
		// a ruler height of 20 and 6 divisions at 1000, the step becomes 2000, dMAX 4000, dMIN
		// -2000, 3 divisions, 60 px, which fits.
		while( fmRuler.getHeight()*nTotalDivisions > h - y ) {
			// it doesn't fit! trouble! - check if a satisfactory fit is made with a divison next to the present!
			if( nTotalDivisions%2 == 0 )
				YScale *= 2;
			else
				YScale *= 2.5;
				
			// recalculate the dMax, dMin & nTotal Divis.
			if( bUserDefinedMaxValue )
				dMAX = dMaxValue = dUserDefMaxValue;
			else {
				// I don't need the top to be exactly equal to the most positive value!
				dMAX = (int)(dMaxValue/YScale)*YScale + YScale;
			}
						
			// theoretically it should be the complete opposite!
			if( dMAX < 0 && bUserDefinedMaxValue == false )
				dMAX = 0;

			// calculate dMIN
			dMIN = dMinValue;
			
			for(dTEMP = dMAX; !(dTEMP <= dMIN); dTEMP -= YScale );
			dMIN = dTEMP;	
			
			// user defined minimum value?
			if( dMIN > 0 && bUserDefinedMinValue == false )
				dMIN = 0;

			// Recomputed from the new step. A count of 0 or less would later divide by zero when
			// spacing the gridlines, hence the error below.
			nTotalDivisions = (int)((dMAX-dMIN)/YScale);
			
			if( nTotalDivisions <= 0 ) {
				// something is wrong with the YScale !
				showErrorMsg(gr, r, RM.getString(5));
				return;
			}
		}
			
		// if needed
        if( fmRuler.stringWidth(sTEMP)*nOfItems > w ) {
            showErrorMsg(gr, r, RM.getString(20));
            return;
        }

        // this is for the one-based... one-division problem!
        if( nTotalDivisions == 0 ) {
            // A zero division count falls back to a fixed -3..3 ruler at step 1, so the modulo and
            // the gridline spacing below never divide by zero.
            nTotalDivisions = 6;
            dMAX = 3;
            dMIN = -3;
            YScale = 1;
        }

		// to avoid decimal values
		for(;( h - y ) % nTotalDivisions != 0; )
			y += 1;

		// Shifts x right and narrows w one pixel at a time until every item gets the same
		// whole-pixel slot. For example, w 301 with 4 items becomes 300, giving 75 px per slot.
		for(;w % nOfItems != 0; ) {
			x += 1;
			w -= 1;
		}
		
		// calculate the width of each bar
		int			iWidthOfBar = w / nOfItems;

		// set the font
		g.setFont(fRuler.getFont());
		
		// fill the area
		g.setColor(cBkColor);
		g.fillRect(r.x, r.y, r.width, r.height);
		
		// fill the white!	
		g.setColor(cChartBkColor);
		// The back wall is the plot area shifted right by the bevel width and up by the bevel
		// height, giving the 3D depth.
		g.fillRect(x + iBevelWidth, Top - iBevelHeight, w, h - y);

		// let me draw the fore-walls now!
		int[] xXV = new int[4], yXV = new int[4], xXH = new int[4], yXH = new int[4];
		
		// go in such a manner that you start from the top going downwards in the left fore-wall
		xXV[0] = x;
		xXV[1] = x;
		xXV[2] = x + iBevelWidth;
		xXV[3] = x + iBevelWidth;
		// The left wall joins the front-left edge to the back-left edge, from the plot top down to
		// its bottom.
		yXV[0] = Top + h - y;
		yXV[1] = Top;
		yXV[2] = Top - iBevelHeight;
		yXV[3] = Top + h - y - iBevelHeight;
		
		// for horizontal bottom
		xXH[0] = x;
		xXH[1] = x + iBevelWidth;
		xXH[2] = x + w + iBevelWidth;
		xXH[3] = x + w;
		yXH[0] = Top + h - y;
		yXH[1] = Top + h - y - iBevelHeight;
		yXH[2] = Top + h - y - iBevelHeight;
		yXH[3] = Top + h - y;
		
		// Wall and floor shading is derived from white or from the chart background, following
		// bPaperIsTransparent.
		if( bPaperIsTransparent ) {
			g.setColor(Color.white.darker());
			g.fillPolygon(new Polygon(xXV, yXV, 4));
			g.fillPolygon(new Polygon(xXH, yXH, 4));
		}
		else {
			g.setColor(cChartBkColor.darker());
			g.fillPolygon(new Polygon(xXV, yXV, 4));
			g.fillPolygon(new Polygon(xXH, yXH, 4));
		}
		
		// set the color of the border
		g.setColor( cOutline );
		
		// draw the border to the rectangle though lengthy it looks
		g.drawPolygon(xXV, yXV, 4);
		g.drawPolygon(xXH, yXH, 4);
		g.drawLine(x, Top, x, Top + h - y); // vertical left
		g.drawLine(x + iBevelWidth, Top + h - y - iBevelHeight, x + iBevelWidth, Top - iBevelHeight); // across the 3D depth
		
		// if flag says so!
		if( sAddOutline) {
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}		

		// now, show all the horizontal lines with a ruler
		// now, clip ! so that things below and towards the right are not spoilt | make a clip for us
		g.clipRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
			
		dTEMP = dMAX;
		// Draws nTotalDivisions + 1 lines so both the top and the bottom of the ruler get a label.
		for( int i = 0; i < nTotalDivisions + 1; i++ ) {
			sTEMP = dfRuler.format(dTEMP);

			// draw the grid line
			if( bYGridLines ) {
				g.setColor(cGridColor);
				// grid line on the top tilted!
				StaticFuncs.DDALine(g, x + 1 + iBevelWidth, Top + i*(h - y)/nTotalDivisions - iBevelHeight, x + w - 1 + iBevelWidth, Top + i*(h - y)/nTotalDivisions - iBevelHeight, ACJConstants.L_DOTTED);
				// forward slant
				StaticFuncs.DDALine(g, x+1 + iBevelWidth, Top + i*(h - y)/nTotalDivisions - iBevelHeight, x + 1, Top + i*(h - y)/nTotalDivisions, ACJConstants.L_DOTTED);
			}
			
			int x1 = x - fmRuler.stringWidth(sTEMP) - 10;
			int w1 = fmRuler.stringWidth(sTEMP)+10;
			// The label box ends 5 px left of the ruler edge and is centred vertically on the
			// gridline. Underline codes 1 to 4 only add height.
			Rectangle	rRuler = new Rectangle(x1 - 5, Top + i*((h - y)/nTotalDivisions) - fmRuler.getHeight()/2, w1, fmRuler.getHeight());
			if( fRuler.getUnderline() == ACJConstants.U_SINGLE )
				rRuler.height = fmRuler.getHeight() + 1;
			else if( fRuler.getUnderline() == ACJConstants.U_DOUBLE )
				rRuler.height = fmRuler.getHeight() + 3;
			else if( fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if( fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;

			StaticFuncs.showMessage(	g, rRuler, 
										fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(), false,
										sTEMP, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler.GetStrikeout(),
										false, false, StaticFuncs.getFrameHandle(cRender));
		
			// small line
			g.setColor(cOutline);
			g.drawLine(x-3, Top + i*(h - y)/nTotalDivisions, x, Top + i*(h - y)/nTotalDivisions);
		
			// check if this sTEMP has a value of zero or less... then this one crosses the x-axis
			if( dTEMP <= 0 && !foundAxis ) {
				foundAxis = true;
				
				// The first gridline at or below zero fixes the axis. At exactly 0 it sits on that
				// gridline. Otherwise it is placed between the previous gridline and this one in
				// proportion to the previous value: at scale 1, with 50 px per division and a
				// previous value of 0.5, the axis lies 25 px below that line.
				if( dTEMP == 0 )
					XAxis = Top + i*((h - y)/nTotalDivisions);
				else
					XAxis = Top + (int) ( (i - 1)*((h - y)/nTotalDivisions) + (dTEMP + YScale) / YScale * ((h - y)/nTotalDivisions));
			}
			
			// update dTEMP
			dTEMP -= YScale; 
		}
		
		// dMIN now contains the lowest end of the middle value! again adjust it
		if( !foundAxis )
			dMIN = dTEMP + YScale;

		// let me draw the side walls ( not draw fill them... they're below x-axis )
		
		// say, there was only one positive value?... which arbit. sets the dMax
		int	xBX[] = new int[4], 
			yBX[] = null;
			
		// The base slab sits at the top when every ruler value is negative, at the bottom when the
		// floor is above zero (possible only with a user min), and otherwise at the interpolated
		// axis. Exactly one of the three bXAxisDrawn flags ends up true.
		xBX[0] = x;
		xBX[1] = x + iBevelWidth;
		xBX[2] = x + w + iBevelWidth;
		xBX[3] = x + w;

		// all of the values lay below the x-axis
		if( dMAX < 0 ) {
			// you can save the effort of calculating for every bar! YEAP! now I've got the x-axis
			yBX = new int[4];
			
			// if there are no +ve values, then all the -ve can go on the top!
			yBX[0] = Top;
			yBX[1] = Top - iBevelHeight;
			yBX[2] = yBX[1];
			yBX[3] = yBX[0];
			bXAxisDrawnAtTop = true;
		} else if( dMIN > 0 ) {
			yBX = new int[4];
			
			// if no -ve values, then all the readings above the center, with the lowest at the bottom
			yBX[0] = Top + h - y;
			yBX[1] = Top + h - y - iBevelHeight;
			yBX[2] = yBX[1];
			yBX[3] = yBX[0];
			bXAxisDrawnAtBottom = true;
		}
		else {
			yBX = new int[4];
			
			// you can save the effort of calculating for every bar! YEAP! now I've got the x-axis
			yBX[0] = XAxis;
			yBX[1] = XAxis - iBevelHeight;
			yBX[2] = yBX[1];
			yBX[3] = yBX[0];
			bXAxisDrawnInMiddle = true;
		}
		
		// fill the bevel
		if( bPaperIsTransparent ) {
			g.setColor(Color.white.darker());
			g.fillPolygon(new Polygon(xBX, yBX, 4));
		}
		else {
			g.setColor(cChartBkColor.darker());
			g.fillPolygon(new Polygon(xBX, yBX, 4));
		}
		
		// color for the axis
		g.setColor(cOutline);
		g.drawPolygon(xBX, yBX, 4);
		
		// The gridlines are drawn against the top or bottom slab. The interpolated axis is
		// restored afterwards for the bars.
		int	iOldXAxis = XAxis;
		if( bXAxisDrawnAtTop )
			XAxis = Top;
		else if( bXAxisDrawnAtBottom )
			XAxis = Top + h - y;

		// draw the bottom side from middle to end... horizontal
		g.drawLine(x+iBevelWidth, XAxis-iBevelHeight, x+w+iBevelWidth, XAxis-iBevelHeight);

		// right x-axis!
		g.drawLine(x, XAxis, x + iBevelWidth, XAxis - iBevelHeight);

		// now its time to draw vertical dotted lines from all the vertex of the axis to the respective bar
		if( bXGridLines ) {
			for(int i = 0; i < nOfItems; i++) {
				// No gridline is drawn at slot 0 because the left wall already covers it.
				if( i > 0 ) {
					g.setColor(Color.lightGray);
					// grid line on top
					StaticFuncs.DDALine(g, x + i*iWidthOfBar+iBevelWidth, Top + 1-iBevelHeight, x + i*iWidthOfBar+iBevelWidth, XAxis-iBevelHeight, ACJConstants.L_DOTTED);
					//grid line on the diagonal!
					StaticFuncs.DDALine(g, x + i*iWidthOfBar + iBevelWidth, XAxis-iBevelHeight, x + i*iWidthOfBar, XAxis, ACJConstants.L_DOTTED);
				} else
					continue;
				
				// Gridlines below the axis are needed only when the axis is above the plot bottom.
				if( XAxis != Top + ( h - y ) ) {
					//grid line on the side
					StaticFuncs.DDALine(g, x + i*iWidthOfBar+iBevelWidth, XAxis, x + i*iWidthOfBar+iBevelWidth, Top + h - y - 1 - iBevelHeight, ACJConstants.L_DOTTED);
					StaticFuncs.DDALine(g, x + i*iWidthOfBar+iBevelWidth, Top + h - y - 1-iBevelHeight, x + i*iWidthOfBar, Top + h - y - 1, ACJConstants.L_DOTTED);
				}
			}	
		} 
		
		XAxis = iOldXAxis;
		
		// draw title
		if( bTitle ) {
			int w1 = fmTitle.stringWidth(sTitle) + 5;
			int x1 = ( x + (w - w1)/2);
			Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());
			if( fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING ) 
				rTitle.height = fmTitle.getHeight() + 1;
			else if( fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING ) 
				rTitle.height = fmTitle.getHeight() + 3;
			
			StaticFuncs.showMessage(	g, rTitle, 
										fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(), false,
										sTitle, ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(), fTitle.GetStrikeout(),
										false, false, StaticFuncs.getFrameHandle(cRender));
		}
		
		// draw captions
		if( bCaptions ) {
			int iMoveLower = 2;

			if( dMinValue >= 0 )
				iMoveLower += fmRuler.getHeight();

			// x-axis caption
			int w1 = fmCaption.stringWidth(sXCaption) + 5;
			int x1 = ( x + (w - w1)/2); 
			Rectangle rCaption = new Rectangle(x1, r.y + r.height - fmCaption.getHeight() - 3, w1, fmCaption.getHeight());
			if( fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING ) 
				rCaption.height = fmCaption.getHeight() + 1;
			else if( fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING ) 
				rCaption.height = fmCaption.getHeight() + 3;
			
			StaticFuncs.showMessage(	g, rCaption, 
										fCaption.GetForeground(), fCaption.GetBackground(), fCaption.getFont(), false,
										sXCaption, ACJConstants.HORIZONTALCENTER, fCaption.GetUnderline(), fCaption.GetStrikeout(),
										false, false, StaticFuncs.getFrameHandle(cRender));
			
			// y-axis caption... vertical
			Image	img = createRotatedTextImage(fCaption, fmCaption, sYCaption, false);
			int	 imgh = img.getHeight(cRender);
			// The rotated Y caption is centred on the plot height.
			g.drawImage(img, r.x + 3, Top + (h - imgh)/2, cRender);
		}
			
		// show the actual bars, 3d bars now!
		Point	p = new Point(0, 0);
		// Each bar is half the slot width and starts a quarter slot in, leaving room for the bevel
		// on its right. With a 60 px slot, the bar starts at +15 and is 30 px wide, and the bevel
		// adds 15 px.
		int		iWidthOfEach = iWidthOfBar/2;

		for( int i = 0; i < nOfItems; i++) {
			if( bXAxisDrawnInMiddle ) {
				// some bars start above & some at the below the x-axis
				int	iLastUp = XAxis, iLastDown = XAxis;
				int iTempLastUp = 0, iTempLastDown = 0;
				boolean bBarCutFromBottom = false;
				
				// within the same bar, different values are shown in a cumulative fashion
				for( int j = 0; j < nOfSeries; j++) {
					// the more out the bar, the less behind
					p.x = x + i*iWidthOfBar + iWidthOfBar/4;
				
					dTEMP = ((double[])AllData.elementAt(j))[i];
					// Converts the value to pixels at a whole number of pixels per division. That
					// count is exact because the plot height was padded to a multiple of the
					// division count.
					int iValue = (int)(( dTEMP ) / YScale * ((h - y)/nTotalDivisions));

					if( iValue > 0 ) {
						iLastUp -= iValue;
						// A positive stack that would run above the ruler top is shortened so it
						// ends at Top. Past the bottom edge, it is pinned to the bottom edge
						// instead.
						if( iLastUp < Top ) {
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						} else if( iLastUp > Top + h - y ) {
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
							bBarCutFromBottom = true;
						}

						drawBar(p.x, iLastUp, iWidthOfBar/2, iValue, cSeriesColor[j], g);
						// draw the top bevel
						g.setColor(cSeriesColor[j].darker());
						int[] xBTop = {p.x, p.x + iBevelWidth, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach};
						int[] yBTop = {iLastUp, iLastUp - iBevelHeight, iLastUp-iBevelHeight, iLastUp};
						g.fillPolygon(xBTop, yBTop, 4);
						
						// plus draw the side bevel - needed ONLY for height!
						int[] xBSide = {p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
						int[] yBSide = {iLastUp, iLastUp + iValue, iLastUp + iValue - iBevelHeight, iLastUp - iBevelHeight};
						g.fillPolygon(new Polygon(xBSide, yBSide, 4));
						// outline
						g.setColor(cOutline);
						g.drawLine(p.x, iLastUp, p.x + iBevelWidth, iLastUp - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp, p.x + iWidthOfEach+iBevelWidth, iLastUp - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp + iValue, p.x + iWidthOfEach + iBevelWidth, iLastUp + iValue - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp, p.x + iWidthOfEach, iLastUp + iValue);
						g.drawLine(p.x + iWidthOfEach + iBevelWidth, iLastUp - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastUp + iValue - iBevelHeight);
						g.drawLine(p.x + iBevelWidth, iLastUp - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastUp - iBevelHeight);
						
						// Zero-height segments get no value label.
						if( bShowValues && iValue != 0 ) {
							g.setColor(fValue.GetForeground());
							sTEMP = dfValue.format(dTEMP);
							int iLabelWidth = fmValue.stringWidth(sTEMP) + 10;
							
							Rectangle	rValue = new Rectangle(x + i*iWidthOfBar + (iWidthOfBar - iLabelWidth)/2, iLastUp	+ (iValue - fmValue.getHeight())/2, iLabelWidth, fmValue.getHeight());
							if( fValue.getUnderline() == ACJConstants.U_SINGLE )
								rValue.height = fmValue.getHeight() + 1;
							else if( fValue.getUnderline() == ACJConstants.U_DOUBLE )
								rValue.height = fmValue.getHeight() + 3;
							else if( fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
							else if( fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
							
							StaticFuncs.showMessage(	g, rValue, 
														fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false,
														sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
														false, false, StaticFuncs.getFrameHandle(cRender));
						}
					} else {
						if( iLastDown < Top ) {
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						} else if( iLastDown + Math.abs(iValue) > Top + h - y )
							iValue =- ( Top + h - y - iLastDown );

						// For negative values iValue is 0 or below, so -iValue is the downward
						// height. Subtracting iValue moves iLastDown further down for the next
						// segment.
						drawBar(p.x, iLastDown, iWidthOfBar/2, -iValue, cSeriesColor[j], g);
						iLastDown -= iValue;
						iOldXAxis = XAxis;

						if( bXAxisDrawnInMiddle == false ) {
							if( bXAxisDrawnAtBottom )
								XAxis = Top + h - y;
							else if( bXAxisDrawnAtTop )
								XAxis = Top;
						}
						
						if( iLastDown < iBevelHeight ) {
							// belt height goes beyond x-axis ( at top )
							g.setColor(cSeriesColor[j].darker());
							int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H))), p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H)))};
							int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, iLastDown - iBevelHeight, (iLastDown - iBevelHeight) - ((int)(Math.abs(iValue)*Math.sin(bevelRadAngle_H))) };
							g.fillPolygon(xBNSide, yBNSide, 4);
							
							// now the outline... across vertically!
							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
							g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
							g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
						} 
						else {
							if( iLastDown + iValue >= iBevelHeight ) {
								// belt height  beyond the -ve value(s) - vertically downward
								if( iLastDown + iValue == XAxis ) {
									// The segment starts at the axis. If its bottom lies more than
									// a bevel height below the axis, the side face is a full
									// quadrilateral that is cut at the axis.
									if( iLastDown - iBevelHeight > XAxis ) {
										g.setColor(cSeriesColor[j].darker());
										int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth };
										int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, iLastDown - iBevelHeight, XAxis};
										g.fillPolygon(xBNSide, yBNSide, 4);
							
										// now the outline... across vertically!
										g.setColor(cOutline);
										// side bevel line
										g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
										// end bevel line
										g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
										// drawing of the depth!
										g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									} else {
										g.setColor(cSeriesColor[j].darker());
										// A shorter segment gets a triangular side face whose
										// slope follows the 60 degree bevel angle, so it meets the
										// axis before reaching full bevel depth.
										int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H)))};
										int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, XAxis};
										g.fillPolygon(xBNSide, yBNSide, 3);
										
										// now the outline... across vertically!
										g.setColor(cOutline);
										g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
										g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H))), XAxis);
									}
								} else if( iLastDown - Math.abs(iValue) - iBevelHeight > XAxis ) {
									// The segment starts more than a bevel height below the axis,
									// so its whole side face is a parallelogram clear of the axis.
									g.setColor(cSeriesColor[j].darker());
									int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
									int[] yBNSide = { iLastDown, iLastDown - Math.abs(iValue), iLastDown - Math.abs(iValue) - iBevelHeight, iLastDown - iBevelHeight};
									g.fillPolygon(xBNSide, yBNSide, 4);
									
									// now the outline... across vertically!
									g.setColor(cOutline);
									g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
									g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									g.drawLine(p.x + iWidthOfEach + iBevelWidth, iLastDown + iValue - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
								} else {
									// bar crosses the bottom-most level and enters over it!
									g.setColor(cSeriesColor[j].darker());
									
									// x-intercept of the previous value at the bevel level
									double dPrev = ((double[])AllData.elementAt(j - 1))[i];
									// Uses the previous series' pixel height to find where its
									// bevel edge meets the axis. For example, 40 px gives 40 / tan
									// 60°, about 23 px, to the right of the bar face.
									int iPrev = (int)(( dPrev ) / YScale * ((h - y)/nTotalDivisions));
									int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(bevelRadAngle_H)));
									
									int[] xBNSide = {p.x + iWidthOfEach, p.x + iWidthOfEach, iPrevXIntercept, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
									int[] yBNSide = {iLastDown, iLastDown - Math.abs(iValue), XAxis, XAxis, iLastDown - iBevelHeight};
									g.fillPolygon(xBNSide, yBNSide, 5);
									
									g.setColor(cOutline);
									g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
									g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
								}
							}
						}

						// adjust the xAxis to its present normal position
						XAxis = iOldXAxis;
	
						if( bShowValues && iValue != 0 ) {
							g.setColor(fValue.GetForeground());
							sTEMP = dfValue.format(dTEMP);

							// Labels for negative segments are drawn as plain text centred in the
							// segment, not through a framed message box.
							g.drawString(sTEMP, x + i*iWidthOfBar + iWidthOfBar/2 - fmValue.stringWidth(sTEMP)/2, iLastDown + iValue/2 + fmValue.getHeight()/2);
						}
					}
				}		
			} else if( bXAxisDrawnAtBottom ) {
				// all bars start from the bottom
				int	iXAxisNewPosition = Top + h - y;
				int	iLastUp = iXAxisNewPosition, iLastDown = iXAxisNewPosition;
				int iTempLastUp = 0, iTempLastDown = 0;

				dTEMP = 0.0;
				double dSumOfAllShownBars = 0.0;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				int iValue = 0;
				
				// within the same bar, different values are shown in a cumulative fashion
				for( int j = 0; j < nOfSeries; j++) {
					// the more out the bar, the less behind
					p.x = x + i*iWidthOfBar + iWidthOfBar/4;

					// set for later use!                                     
					dTEMP = ((double[])AllData.elementAt(j))[i];
					
					// drop when dTemp <= 0
					if( dTEMP <= 0 )
						continue;

					// Values below the floor are skipped until the first segment has been drawn in
					// this column.
					if( bBarDrawn == false && dTEMP < dMIN )
						continue;
						
					// actual value
					if( dTEMP > dMIN )
						dSumOfAllShownBars += dTEMP;
					
					if( bBarDrawn == false )
						iValue = (int)(( dTEMP - dMIN ) / YScale * ((h - y)/nTotalDivisions));
					else {
						// Heights come from the difference of two cumulative pixel heights, so
						// truncation error does not pile up along the stack. With dMIN 100, scale
						// 100, 50 px per division and values 150 then 200, the first segment is 25
						// px and the second is 125 - 25 = 100 px.
						iValue = (int)(( dSumOfAllShownBars - dMIN ) / YScale * ((h - y)/nTotalDivisions));
						iHeightOfBarsBelow = (int)(( dSumOfAllShownBars - dTEMP - dMIN ) / YScale * ((h - y)/nTotalDivisions));
						iValue -= iHeightOfBarsBelow;
					}
					
					if( iValue > 0 ) {
						bBarDrawn = true;
						iLastUp -= iValue;
						if( iLastUp < Top ) {
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						} else if( iLastUp > Top + h - y ) {
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}

						drawBar(p.x, iLastUp, iWidthOfBar/2, iValue, cSeriesColor[j], g);
						// draw the top bevel
						g.setColor(cSeriesColor[j].darker());
						int[] xBTop = {p.x, p.x + iBevelWidth, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach};
						int[] yBTop = {iLastUp, iLastUp - iBevelHeight, iLastUp-iBevelHeight, iLastUp};
						g.fillPolygon(xBTop, yBTop, 4);
						
						// plus draw the side bevel - needed ONLY for height!
						int[] xBSide = {p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
						int[] yBSide = {iLastUp, iLastUp + iValue, iLastUp + iValue - iBevelHeight, iLastUp - iBevelHeight};
						g.fillPolygon(new Polygon(xBSide, yBSide, 4));
						// outline
						g.setColor(cOutline);
						g.drawLine(p.x, iLastUp, p.x + iBevelWidth, iLastUp - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp, p.x + iWidthOfEach+iBevelWidth, iLastUp - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp + iValue, p.x + iWidthOfEach + iBevelWidth, iLastUp + iValue - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp, p.x + iWidthOfEach, iLastUp + iValue);
						g.drawLine(p.x + iWidthOfEach + iBevelWidth, iLastUp - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastUp + iValue - iBevelHeight);
						g.drawLine(p.x + iBevelWidth, iLastUp - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastUp - iBevelHeight);
						
						if( bShowValues && iValue != 0 ) {
							g.setColor(fValue.GetForeground());
							sTEMP = dfValue.format(dTEMP);
							int iLabelWidth = fmValue.stringWidth(sTEMP) + 10;
							
							Rectangle	rValue = new Rectangle(x + i*iWidthOfBar + (iWidthOfBar - iLabelWidth)/2, iLastUp + (iValue - fmValue.getHeight())/2
																, iLabelWidth, fmValue.getHeight());
							if( fValue.getUnderline() == ACJConstants.U_SINGLE )
								rValue.height = fmValue.getHeight() + 1;
							else if( fValue.getUnderline() == ACJConstants.U_DOUBLE )
								rValue.height = fmValue.getHeight() + 3;
							else if( fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
							else if( fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
							
							StaticFuncs.showMessage(	g, rValue, 
														fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false,
														sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
														false, false, StaticFuncs.getFrameHandle(cRender));
						}
					} else {
						// A value lying exactly on the floor counts as drawn even though it has
						// zero height, so later values stack normally.
						if( iValue == 0 && dTEMP == dMIN )
							bBarDrawn = true;
						if( iLastDown < Top ) {
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						} else if( iLastDown + Math.abs(iValue) > Top + h - y )
							iValue =- ( Top + h - y - iLastDown );
						
						drawBar(p.x, iLastDown, iWidthOfBar/2, -iValue, cSeriesColor[j], g);
						iLastDown -= iValue;
						iOldXAxis = XAxis;

						if( bXAxisDrawnInMiddle == false ) {
							if( bXAxisDrawnAtBottom )
								XAxis = Top + h - y;
							else if( bXAxisDrawnAtTop )
								XAxis = Top;
						}
						
						if( iLastDown < iBevelHeight ) {
							// belt height goes beyond x-axis ( at top )
							g.setColor(cSeriesColor[j].darker());
							int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H))), p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H)))};
							int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, iLastDown - iBevelHeight, (iLastDown - iBevelHeight) - ((int)(Math.abs(iValue)*Math.sin(bevelRadAngle_H))) };
							g.fillPolygon(xBNSide, yBNSide, 4);
							
							// now the outline... across vertically!
							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
							g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
							g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
						} 
						else {
							if( iLastDown + iValue >= iBevelHeight ) {
								// belt height  beyond the -ve value(s) - vertically downward
								if( iLastDown + iValue == XAxis ) {
									if( iLastDown - iBevelHeight > XAxis ) {
										g.setColor(cSeriesColor[j].darker());
										int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth };
										int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, iLastDown - iBevelHeight, XAxis};
										g.fillPolygon(xBNSide, yBNSide, 4);
							
										// now the outline... across vertically!
										g.setColor(cOutline);
										// side bevel line
										g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
										// end bevel line
										g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
										// drawing of the depth!
										g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									} else {
										g.setColor(cSeriesColor[j].darker());
										int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H)))};
										int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, XAxis};
										g.fillPolygon(xBNSide, yBNSide, 3);
										
										// now the outline... across vertically!
										g.setColor(cOutline);
										g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
										g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H))), XAxis);
									}
								} else if( iLastDown - Math.abs(iValue) - iBevelHeight > XAxis ) {
									g.setColor(cSeriesColor[j].darker());
									int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
									int[] yBNSide = { iLastDown, iLastDown - Math.abs(iValue), iLastDown - Math.abs(iValue) - iBevelHeight, iLastDown - iBevelHeight};
									g.fillPolygon(xBNSide, yBNSide, 4);
									
									// now the outline... across vertically!
									g.setColor(cOutline);
									g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
									g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									g.drawLine(p.x + iWidthOfEach + iBevelWidth, iLastDown + iValue - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
								} else {
									// bar crosses the bottom-most level and enters over it!
									g.setColor(cSeriesColor[j].darker());
									
									// x-intercept of the previous value at the bevel level
									double dPrev = ((double[])AllData.elementAt(j - 1))[i];
									int iPrev = (int)(( dPrev ) / YScale * ((h - y)/nTotalDivisions));
									int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(bevelRadAngle_H)));
									
									int[] xBNSide = {p.x + iWidthOfEach, p.x + iWidthOfEach, iPrevXIntercept, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
									int[] yBNSide = {iLastDown, iLastDown - Math.abs(iValue), XAxis, XAxis, iLastDown - iBevelHeight};
									g.fillPolygon(xBNSide, yBNSide, 5);
									
									g.setColor(cOutline);
									g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
									g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
								}
							}
						}

						// adjust the xAxis to its present normal position
						XAxis = iOldXAxis;
	
						if( bShowValues && iValue != 0 ) {
							g.setColor(fValue.GetForeground());
							sTEMP = dfValue.format(dTEMP);

							g.drawString(sTEMP, x + i*iWidthOfBar + iWidthOfBar/2 - fmValue.stringWidth(sTEMP)/2, iLastDown + iValue/2 + fmValue.getHeight()/2);
						}
					}
				}	
			}
			else if( bXAxisDrawnAtTop  ) {
				// just draw bars from +Ve side to -Ve side  - cumulatively!
				int	iXAxisNewPosition = Top;
				int	iLastUp = iXAxisNewPosition, iLastDown = iXAxisNewPosition;
				int iTempLastUp = 0, iTempLastDown = 0;
				boolean bBarCutFromBottom = false;
				int iValue = 0;
				
				dTEMP = 0.0;
				double dSumOfAllShownBars = 0.0;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				// within the same bar, different values are shown in a cumulative fashion
				for( int j = 0; j < nOfSeries; j++) {
					// the more out the bar, the less behind
					p.x = x + i*iWidthOfBar + iWidthOfBar/4;

					// set for later use!                                     
					dTEMP = ((double[])AllData.elementAt(j))[i];
					
					// skip non-negative values
					if( dTEMP >= 0 )
						continue;
					
					// In the all-negative layout, values above the ruler top are skipped until
					// something has been drawn in this column.
					if( bBarDrawn == false && dTEMP > dMAX )
						continue;
					
					// actual value
					if( dTEMP > dMAX )
						dSumOfAllShownBars += dTEMP;
					
					if( bBarDrawn == false )
						iValue = (int)(( dTEMP - dMAX ) / YScale * ((h - y)/nTotalDivisions));
					else {
						iValue = (int)(( dSumOfAllShownBars - dMAX ) / YScale * ((h - y)/nTotalDivisions));
						iHeightOfBarsBelow = (int)(( dSumOfAllShownBars - dTEMP - dMAX ) / YScale * ((h - y)/nTotalDivisions));
						iValue -= iHeightOfBarsBelow;
					}

					if( iValue > 0 ) {
						iLastUp -= iValue;
						if( iLastUp < Top ) {
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						} else if( iLastUp > Top + h - y ) {
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
							bBarCutFromBottom = true;
						}

						drawBar(p.x, iLastUp, iWidthOfBar/2, iValue, cSeriesColor[j], g);
						// draw the top bevel
						g.setColor(cSeriesColor[j].darker());
						int[] xBTop = {p.x, p.x + iBevelWidth, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach};
						int[] yBTop = {iLastUp, iLastUp - iBevelHeight, iLastUp-iBevelHeight, iLastUp};
						g.fillPolygon(xBTop, yBTop, 4);
						
						// plus draw the side bevel - needed ONLY for height!
						int[] xBSide = {p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
						int[] yBSide = {iLastUp, iLastUp + iValue, iLastUp + iValue - iBevelHeight, iLastUp - iBevelHeight};
						g.fillPolygon(new Polygon(xBSide, yBSide, 4));
						// outline
						g.setColor(cOutline);
						g.drawLine(p.x, iLastUp, p.x + iBevelWidth, iLastUp - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp, p.x + iWidthOfEach+iBevelWidth, iLastUp - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp + iValue, p.x + iWidthOfEach + iBevelWidth, iLastUp + iValue - iBevelHeight);
						g.drawLine(p.x + iWidthOfEach, iLastUp, p.x + iWidthOfEach, iLastUp + iValue);
						g.drawLine(p.x + iWidthOfEach + iBevelWidth, iLastUp - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastUp + iValue - iBevelHeight);
						g.drawLine(p.x + iBevelWidth, iLastUp - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastUp - iBevelHeight);
						
						if( bShowValues && iValue != 0 ) {
							g.setColor(fValue.GetForeground());
							sTEMP = dfValue.format(dTEMP);
							int iLabelWidth = fmValue.stringWidth(sTEMP) + 10;
							
							Rectangle	rValue = new Rectangle(x + i*iWidthOfBar + (iWidthOfBar - iLabelWidth)/2, iLastUp + (iValue - fmValue.getHeight())/2, iLabelWidth, fmValue.getHeight());
							if( fValue.getUnderline() == ACJConstants.U_SINGLE )
								rValue.height = fmValue.getHeight() + 1;
							else if( fValue.getUnderline() == ACJConstants.U_DOUBLE )
								rValue.height = fmValue.getHeight() + 3;
							else if( fValue.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
							else if( fValue.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
							
							StaticFuncs.showMessage(	g, rValue, 
														fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false,
														sTEMP, ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
														false, false, StaticFuncs.getFrameHandle(cRender));
						}
					} else {
						// Any segment reaching this branch counts as drawn, so the next value
						// stacks on it.
						bBarDrawn = true;
						if( iLastDown < Top ) {
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						} else if( iLastDown + Math.abs(iValue) > Top + h - y )
							iValue =- ( Top + h - y - iLastDown );
							
						drawBar(p.x, iLastDown, iWidthOfBar/2, -iValue, cSeriesColor[j], g);
						iLastDown -= iValue;
						iOldXAxis = XAxis;

						if( bXAxisDrawnInMiddle == false ) {
							if( bXAxisDrawnAtBottom )
								XAxis = Top + h - y;
							else if( bXAxisDrawnAtTop )
								XAxis = Top;
						}
						
						if( iLastDown < iBevelHeight ) {
							// belt height goes beyond x-axis ( at top )
							g.setColor(cSeriesColor[j].darker());
							int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H))), p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H)))};
							int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, iLastDown - iBevelHeight, (iLastDown - iBevelHeight) - ((int)(Math.abs(iValue)*Math.sin(bevelRadAngle_H))) };
							g.fillPolygon(xBNSide, yBNSide, 4);
							
							// now the outline... across vertically!
							g.setColor(cOutline);
							g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
							g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
							g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
						} 
						else {
							if( iLastDown + iValue >= iBevelHeight ) {
								// belt height  beyond the -ve value(s) - vertically downward
								if( iLastDown + iValue == XAxis ) {
									if( iLastDown - iBevelHeight > XAxis ) {
										g.setColor(cSeriesColor[j].darker());
										int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth };
										int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, iLastDown - iBevelHeight, XAxis};
										g.fillPolygon(xBNSide, yBNSide, 4);
							
										// now the outline... across vertically!
										g.setColor(cOutline);
										// side bevel line
										g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
										// end bevel line
										g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
										// drawing of the depth!
										g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									} else {
										g.setColor(cSeriesColor[j].darker());
										int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H)))};
										int[] yBNSide = { iLastDown - Math.abs(iValue), iLastDown, XAxis};
										g.fillPolygon(xBNSide, yBNSide, 3);
										
										// now the outline... across vertically!
										g.setColor(cOutline);
										g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
										g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + (int)(Math.abs(iValue)*(1/Math.tan(bevelRadAngle_H))), XAxis);
									}
								} else if( iLastDown - Math.abs(iValue) - iBevelHeight > XAxis ) {
									g.setColor(cSeriesColor[j].darker());
									int[] xBNSide = { p.x + iWidthOfEach, p.x + iWidthOfEach, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
									int[] yBNSide = { iLastDown, iLastDown - Math.abs(iValue), iLastDown - Math.abs(iValue) - iBevelHeight, iLastDown - iBevelHeight};
									g.fillPolygon(xBNSide, yBNSide, 4);
									
									// now the outline... across vertically!
									g.setColor(cOutline);
									g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
									g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									g.drawLine(p.x + iWidthOfEach + iBevelWidth, iLastDown + iValue - iBevelHeight, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
								} else {
									// bar crosses the bottom-most level and enters over it!
									g.setColor(cSeriesColor[j].darker());
									
									// x-intercept of the previous value at the bevel level
									double dPrev = ((double[])AllData.elementAt(j - 1))[i];
									int iPrev = (int)(( dPrev ) / YScale * ((h - y)/nTotalDivisions));
									int iPrevXIntercept = p.x + iWidthOfEach + (int)(Math.abs(iPrev)*(1/Math.tan(bevelRadAngle_H)));
									
									int[] xBNSide = {p.x + iWidthOfEach, p.x + iWidthOfEach, iPrevXIntercept, p.x + iWidthOfEach + iBevelWidth, p.x + iWidthOfEach + iBevelWidth};
									int[] yBNSide = {iLastDown, iLastDown - Math.abs(iValue), XAxis, XAxis, iLastDown - iBevelHeight};
									g.fillPolygon(xBNSide, yBNSide, 5);
									
									g.setColor(cOutline);
									g.drawLine(p.x + iWidthOfEach, XAxis, p.x + iWidthOfEach, iLastDown);
									g.drawLine(p.x + iWidthOfEach, iLastDown, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
									g.drawLine(p.x + iWidthOfEach + iBevelWidth, XAxis, p.x + iWidthOfEach + iBevelWidth, iLastDown - iBevelHeight);
								}
							}
						}

						// adjust the xAxis to its present normal position
						XAxis = iOldXAxis;
	
						if( bShowValues && iValue != 0 ) {
							g.setColor(fValue.GetForeground());
							sTEMP = dfValue.format(dTEMP);

							g.drawString(sTEMP, x + i*iWidthOfBar + iWidthOfBar/2 - fmValue.stringWidth(sTEMP)/2, iLastDown + iValue/2 + fmValue.getHeight()/2);
						}
					}
				}			
			}
		}

		// undo the X-axis move just done
		iOldXAxis = XAxis;
		
		// revised XAxis... revised Xaxis!
		if( bXAxisDrawnInMiddle == false ) {
			if( bXAxisDrawnAtBottom )
				XAxis = Top + h - y;
			else if( bXAxisDrawnAtTop )
				XAxis = Top;
		}

		// color for the axis
		g.setColor(cOutline);
		
		// basline now!
		g.drawLine(x, XAxis, x + w, XAxis);
		
		// now draw those vertical lines on the basline!
		for( int i = 0; i < nOfItems; i++) {
			g.setColor(cOutline);
			// Tick marks extend 3 px below the axis at each slot's left edge.
			g.drawLine(x + i*iWidthOfBar, XAxis, x + i*iWidthOfBar, XAxis + 3);
			
			int	 iLabelWidth = fmRuler.stringWidth(sXLabel[i])+5;
			// The label box spans one full item slot, and horizontal labels are trimmed to that
			// width.
			Rectangle	rRuler = new Rectangle(x + i*iWidthOfBar, XAxis + 2, iWidthOfBar, fmRuler.getHeight());
			if( fRuler.getUnderline() == ACJConstants.U_SINGLE )
				rRuler.height = fmRuler.getHeight() + 1;
			else if( fRuler.getUnderline() == ACJConstants.U_DOUBLE )
				rRuler.height = fmRuler.getHeight() + 3;
			else if( fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if( fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
		
			if( bVertTextForX ) {
				// to show a vertical list of x-axis values
				Image img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);
				boolean clipped = false;
				int textY = rRuler.y;
				// check if it will fit between x-axis and the x-axis caption
				if( iLabelWidth > r.y + r.height - rRuler.y - 3 - fmCaption.getHeight() ) {
					// clip the image before drawing!
					clipped = true;
					textY = rRuler.y - ( iLabelWidth - ( r.y + r.height - rRuler.y - 6 - fmCaption.getHeight() ) );
				}
				
				if( clipped ) {
					// A vertical label that starts right of the saved clip is skipped. The clip is
					// restored after each clipped label.
					if( rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2 > temp.width + temp.x )
						continue;

					// for the clip x-offset, if need be...
					if( rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2 < temp.x )
						g.setClip(temp.x, XAxis + 2, rRuler.height, rRuler.width - ( textY - ( XAxis + 2 ) ) );
					else if( rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2 + rRuler.height > temp.width + temp.x )
						g.setClip(rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2, XAxis + 2, temp.width + temp.x - ( rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2 ), rRuler.width - ( textY - ( XAxis + 2 ) ) );
					else
						g.setClip(rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2, XAxis + 2, rRuler.height, rRuler.width - ( textY - ( XAxis + 2 ) ) );
				} else
					g.setClip( r.x, r.y, r.width, r.height );
				
				g.drawImage(img, rRuler.x + iWidthOfBar/2 - fmRuler.getHeight()/2, textY, cRender);
				
				// undo the clip if clipped!
				if( clipped )
					g.setClip(temp.x, temp.y, temp.width, temp.height);
			} else {
				// will it fit into the width?
				String sFitWord = trimAsPerWidth(sXLabel[i], fmRuler, rRuler.width);

				StaticFuncs.showMessage(	g, rRuler, 
											fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(), false,
											sFitWord, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler.GetStrikeout(),
											false, false, StaticFuncs.getFrameHandle(cRender));
			}
		}
		
		// revised again!
		XAxis = iOldXAxis;
		
		// no legends to be shown needed ... shucks
		if( !bShowLegend )
			return;
		
		// show the legend
		g.setFont(fLegend.getFont());
		// A legend font without a background falls back to white.
		g.setColor(fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white);
		g.fillRect(x + w + iBevelWidth + 2, Top, Right - 18, 10 + nOfSeries * fmLegend.getHeight());

		// now to show a rectangle around the legend area
		g.setColor(cOutline);
		g.drawRect(x + w + iBevelWidth + 2, Top, Right - 18, 10 + nOfSeries * fmLegend.getHeight());
		// The clip is saved so it can be restored after the legend is drawn.
		Rectangle rClip = g.getClipBounds();

		// and each legend in the incoming color
		for( int j = 0; j < nOfSeries; j++ ) {
			// small filled rectangle
			g.setColor(cSeriesColor[j]);
			// Each swatch is 20 px wide and half a line high, aligned with its series name, which
			// is drawn 29 px in from the legend's left edge.
			g.fillRect(x + w + iBevelWidth + 7, Top + (j+1)*fmLegend.getHeight() - fmLegend.getHeight()/2, 20, fmLegend.getHeight()/2);
			g.setColor(cOutline);
			g.drawRect(x + w + iBevelWidth + 7, Top + (j+1)*fmLegend.getHeight() - fmLegend.getHeight()/2, 20, fmLegend.getHeight()/2);

			// and corresponding string
			g.setColor(fLegend.GetForeground());
			g.drawString(sSeries[j], x + w + iBevelWidth + 29, Top + (j+1)*fmLegend.getHeight());
		}
		
		// after legend area, restore the clip!
		g.setClip(rClip);
	}

	/**
	 * draw 3D stacked histogram horizontally
	 */
	public void drawHorzStackedHistogram(Graphics gr, Rectangle r, boolean draw3D) {
		
		// Without draw3D the call is handed to the two-argument overload and nothing below runs.
		if (!draw3D) {
			drawHorzStackedHistogram(gr, r);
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

		if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
			Top += 3;
		} else if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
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
							x + i * (w / nTotalDivisions) + iBevelWidth, Top - iBevelHeight, ACJConstants.L_DOTTED);

					StaticFuncs.DDALine(g, x + i * (w / nTotalDivisions) + iBevelWidth,
							(Top + (h - y)) - iBevelHeight, x + i * (w / nTotalDivisions), Top + (h - y), ACJConstants.L_DOTTED);
				}

				int x1 = x + i * iDivSize;

				int w1 = fmRuler.stringWidth(sTEMP) + 10;

				int iLabelWidth = fmRuler.stringWidth(sTEMP);

				Rectangle rRuler = new Rectangle(x1, Top + (h - y) + (fmRuler.getHeight() / 2), w1,
						fmRuler.getHeight());

				if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
					rRuler.height = fmRuler.getHeight() + 1;
				} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
					rRuler.height = fmRuler.getHeight() + 3;
				} else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
				} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
				}

				if (bVertTextForX) {
					Image img = createRotatedTextImage(fRuler, fmRuler, sTEMP, false);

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
							.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fRuler.GetUnderline(), fRuler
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
								+ w + iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight, ACJConstants.L_DOTTED);

						StaticFuncs.DDALine(g, YAxis + iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight,
								YAxis, (Top + i * iWidthOfBar), ACJConstants.L_DOTTED);

						if (YAxis != x) {
							StaticFuncs.DDALine(g, YAxis, (Top + i * iWidthOfBar) - iBevelHeight, x
									+ iBevelWidth, (Top + i * iWidthOfBar) - iBevelHeight, ACJConstants.L_DOTTED);

							StaticFuncs.DDALine(g, x + iBevelWidth,
									(Top + i * iWidthOfBar) - iBevelHeight, x, (Top + i * iWidthOfBar), ACJConstants.L_DOTTED);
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

				if (fTitle.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
					rTitle.height = fmTitle.getHeight() + 1;
				} else if (fTitle.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
					rTitle.height = fmTitle.getHeight() + 3;
				}

				StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle
						.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(), fTitle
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

				if (fCaption.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
					rCaption.height = fmCaption.getHeight() + 1;
				} else if (fCaption.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
					rCaption.height = fmCaption.getHeight() + 3;
				}

				StaticFuncs.showMessage(g, rCaption, fCaption.GetForeground(), fCaption.GetBackground(),
						fCaption.getFont(), false, sTEMP, ACJConstants.HORIZONTALCENTER, fCaption.GetUnderline(),
						fCaption.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));

				// now the x-axis label which is vertical
				Image img = createRotatedTextImage(fCaption, fmCaption, sXCaption, false);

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

							drawBar(iLastUp, Top + ((((nOfItems - i - 1) * iWidthOfBar)) + iWidthOfBar / 4), Math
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
											ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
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

							drawBar((iLastDown + iValue),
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
											ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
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

							drawBar(iLastUp, Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)), Math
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
											ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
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

							drawBar((iLastDown + iValue), Top + (((nOfItems - i - 1) * iWidthOfBar) + (iWidthOfBar / 4)), Math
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
											ACJConstants.HORIZONTALCENTER, fValue.GetUnderline(), fValue.GetStrikeout(),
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

				if (fRuler.getUnderline() == ACJConstants.U_SINGLE) {
					rRuler.height = fmRuler.getHeight() + 1;
				} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE) {
					rRuler.height = fmRuler.getHeight() + 3;
				} else if (fRuler.getUnderline() == ACJConstants.U_SINGLE_ACCOUNTING) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
				} else if (fRuler.getUnderline() == ACJConstants.U_DOUBLE_ACCOUNTING) {
					rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
				}

				if (bHorzText) {
					// sXLabel needs an entry for every item.
					StaticFuncs.showMessage(g, rRuler, fRuler.GetForeground(), fRuler.GetBackground(),
							fRuler.getFont(), false, sXLabel[i], ACJConstants.LEFT, fRuler.GetUnderline(),
							fRuler.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(cRender));
				} else {
					// create image
					Image img = createRotatedTextImage(fRuler, fmRuler, sXLabel[i], false);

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

	/**
	 * Set new scale for chart graphical elements
	 ** @param sc new scale (1.0F is identical) */
	public void scaleFonts(float sc)
	{
		scale = sc;
		// Each font is rebuilt from its current size, so font sizes compound over repeated calls.
		// Calling with 2 twice turns 12 pt into 48 pt. The scale used for margins is replaced, not
		// multiplied.
		fCaption = new FontExt(fCaption.getName(),fCaption.getStyle(),
		  		Math.round(scale*fCaption.getSize()),fCaption.getUnderline(),
				fCaption.getStrikeout(),fCaption.getWrap(),
				fCaption.getForeground(),fCaption.getBackground());
		fRuler = new FontExt(fRuler.getName(),fRuler.getStyle(),
				Math.round(scale*fRuler.getSize()),fRuler.getUnderline(),
				fRuler.getStrikeout(),fRuler.getWrap(),
				fRuler.getForeground(),fRuler.getBackground());
		fValue = new FontExt(fValue.getName(),fValue.getStyle(),
				Math.round(scale*fValue.getSize()),fValue.getUnderline(),
				fValue.getStrikeout(),fValue.getWrap(),
				fValue.getForeground(),fValue.getBackground());
		fTitle = new FontExt(fTitle.getName(),fTitle.getStyle(),
				Math.round(scale*fTitle.getSize()),fTitle.getUnderline(),
				fTitle.getStrikeout(),fTitle.getWrap(),
				fTitle.getForeground(),fTitle.getBackground());
		fLegend = new FontExt(fLegend.getName(),fLegend.getStyle(),
				Math.round(scale*fLegend.getSize()),fLegend.getUnderline(),
				fLegend.getStrikeout(),fLegend.getWrap(),
				fLegend.getForeground(),fLegend.getBackground());
		initFontMetrics();
	}

	/** drawChart draw pie at component surface for grp graphics
	 ** @param gr graph. view
	 ** @param dest destination rectangle */
	public void drawChart( Graphics gr, Rectangle dest ) throws Exception
	{
		if ( nOfItems <= 0 )
		{
			showNoDataMsg( gr, dest );
			return;
		}

		// With no items, only the no-data message is drawn. Everything below reads sXLabel[0] and
		// divides by the sum, so at least one item is needed.
		Graphics g = gr.create();
		g.clipRect( dest.x, dest.y, dest.width, dest.height );

		int x = dest.x, Top = dest.y + ( bTitle ? fmTitle.getHeight() + Math.round(scale*5) : 0 ),
			Right = fmLegend.stringWidth( sXLabel[0] );
		double dSum = 0;
		for ( int i = 0; i < nOfItems; i++ )	// recalculate data & get sum
		{
			double[] dValues = (double[])AllData.elementAt(pieDatasource);
			if (dValues.length < nOfItems)
			{
				throw new RuntimeException( MessageFormat.format( RM.getString( 12 ), new Integer(nOfItems), new Integer(dValues.length) ) );
			}
			// Slices are sized by magnitude, so -5 and 5 get equal wedges. If every value is zero,
			// dSum is 0 and the angle becomes NaN, which casts to 0. The forced 360 end of the
			// last slice then yields one full circle.
			dSum += Math.abs( dValues[i] );
			// get label string width
			if ( fmLegend.stringWidth( sXLabel[i] ) > Right )
				Right = fmLegend.stringWidth( sXLabel[i] );
		}

		// This adds room for the legend swatch and text. Text starts 35 past the frame's left
		// side, plus a 10 margin. At scale 1 a 60 px widest label gives Right = 105.
		Right += Math.round(scale*45);

		// Right = 1 means no side legend column, so the pie uses nearly the full width.
		if ( !bShowLegend || ( bShowLegend && bShowLegendWithPieSlices )) // don't show legend
			Right = 1;

		int w = dest.width - Right,
			h = dest.height - ( bTitle ? fmTitle.getHeight() + Math.round(scale*5) : 0 ) - 1;

		int t = Math.round(scale*17); // thickness of pie
		// For example, w = 400 and h = 300 give vw = 300 and vh = 225. The centre yc leaves t
		// below for the side wall.
		int xc = x + w / 2, yc = Top + ( h - t ) / 2,
			vw = (int)( w * 0.75F ),
			vh = (int)( h * 0.75F );

		// The top ellipse pokes above the chart area once h is below about 4t. For example, yc -
		// vh/2 is roughly Top + 0.125h - t/2, so at scale 1 the height needs to be about 68 px.
		if (( h <= 0 ) || (yc - vh/2 < Top))
		{
			showErrorMsg( g, dest, RM.getString( 5 ) );
			return;
		}

		if ( w < 50 )
		{
			showErrorMsg( g, dest, RM.getString( 6 ) );
			return;
		}
		Rectangle rectWithLegend = new Rectangle(0,0,0,0);

		if ( bShowLegend && bShowLegendWithPieSlices ) // reposition the chart and the legend
		{
			rectWithLegend = rectWithLegend( dSum, dest, xc, yc, vw, vh, t );
			int iBeyondLeft = dest.x - rectWithLegend.x;
			int iBeyondRight = rectWithLegend.x + rectWithLegend.width - ( dest.x + dest.width );

			// Only xc moves. If the pie and its labels fit, they are centred. Otherwise the side
			// that does not overflow is kept inside. If both sides overflow and it is too wide,
			// nothing moves.
			if (( iBeyondLeft ) > 0 || ( iBeyondRight ) > 0 ) //Overlapping
			{
				if ( rectWithLegend.width <= dest.width )
				{
					int iCentreOfRWL = rectWithLegend.x + rectWithLegend.width/2;
					int iCentreOfR = dest.x + dest.width/2;
					xc = xc + ( iCentreOfR - iCentreOfRWL );
				}
				else if ( ( iBeyondLeft ) > 0 && ( iBeyondRight ) <= 0 )
				{
					int iCirclecentreToRightedge = rectWithLegend.x + rectWithLegend.width - xc;
					xc = dest.x + dest.width - iCirclecentreToRightedge;
				}
				else if ( ( iBeyondLeft ) <= 0 && ( iBeyondRight ) > 0 )
				{
					int iLeftedgeToCirclecentre = xc - rectWithLegend.x;
					xc = dest.x + iLeftedgeToCirclecentre;
				}
			}
		}

		double dAngle = 0, dValue = 0;

		// Start Drawing ...
		g.setColor( cBkColor );
		g.fillRect( dest.x, dest.y, dest.width - 1, dest.height - 1 ); // background
		g.setColor( cChartBkColor );
		g.fillRect( x, Top, w, h ); // chart background
		g.setColor( cOutline );
		g.drawRect( x, Top, w, h );
		if ( sAddOutline )
			g.drawRect( dest.x, dest.y, dest.width - 1, dest.height - 1 );

		Color[] cItemColor = ColorPalette.getColors();

		// draw pie bottom
		for( int i = 0; i < nOfItems; i++ )
		{
			dValue = ((double[])AllData.elementAt(pieDatasource))[i];
			// Angles are truncated to whole degrees. Each start reuses the previous cumulative
			// value, so neighbouring slices share a boundary. Forcing 0 and 360 closes the pie.
			int iStartAngle = (int)dAngle;
			dAngle += Math.abs( dValue ) / dSum * 360;
			int iEndAngle = (int)dAngle;

			// check boundaries
			if ( i == nOfItems - 1 )
				iEndAngle = 360;

			if ( i == 0 )
				iStartAngle = 0;

			// The palette is indexed by item, so it needs at least nOfItems colours.
			g.setColor( cItemColor[i].darker() );
			g.fillArc( xc - vw/2, yc - vh/2 + t, vw, vh, iStartAngle, iEndAngle - iStartAngle );

			// draw outline
			g.setColor( cOutline );
		}

		dAngle = 0;
		// draw pie curve
		for( int i = 0; i < nOfItems; i++ )
		{
			dValue = ((double[])AllData.elementAt(pieDatasource))[i];
			int iStartAngle = (int)dAngle;
			dAngle += Math.abs( dValue ) / dSum * 360;
			int iEndAngle = (int)dAngle;

			// check boundaries
			if ( i == nOfItems - 1 )
				iEndAngle = 360;

			if ( i == 0 )
				iStartAngle = 0;

			// draw the required rectangle...
			if ( iEndAngle > 180 )
			{
				int[] xp = new int[4], yp = new int[4];
				if ( iStartAngle <= 180 )
				{
					xp[0] = xc - vw / 2;
					yp[0] = yc;
				}
				else
				{
					xp[0] = xc + (int)(vw/2 * Math.cos( iStartAngle * Math.PI/ 180) );
					yp[0] = yc - (int)(vh/2 * Math.sin( iStartAngle * Math.PI/ 180) );
				}

				xp[2] = xc + (int)(vw/2 * Math.cos( iEndAngle * Math.PI/ 180) );
				xp[1] = xp[0];
				xp[3] = xp[2];

				yp[3] = yc - (int)(vh/2 * Math.sin( iEndAngle * Math.PI/ 180) );
				yp[2] = yp[3] + t;
				yp[1] = yp[0] + t;

				g.setColor( cItemColor[i].darker() );
				g.fillPolygon( xp, yp, 4 );
			}
		}

		dAngle = 0;
		g.setColor( cOutline );
		// This outlines the front half of the bottom ellipse and the two outer vertical edges.
		g.drawArc( xc - vw/2, yc - vh/2 + t, vw, vh, 0, -180 );
		g.drawLine( xc - vw/2, yc, xc - vw/2, yc + t );
		g.drawLine( xc + vw/2, yc, xc + vw/2, yc + t );

		// draw top
		int iMidAngle = 0;

		for( int i = 0; i < nOfItems; i++ )
		{
			dValue = ((double[])AllData.elementAt(pieDatasource))[i];
			int iStartAngle = (int)dAngle;
			dAngle += Math.abs( dValue ) / dSum * 360;
			int iEndAngle = (int)dAngle;

			// check boundaries
			if ( i == nOfItems - 1 )
				iEndAngle = 360;

			if ( i == 0 )
				iStartAngle = 0;

			// top
			g.setColor( cItemColor[i].darker() );
			iMidAngle = ( iStartAngle + iEndAngle ) / 2;
			g.setColor( cItemColor[i] );
			g.fillArc( xc - vw/2, yc - vh/2, vw, vh, iStartAngle, iEndAngle - iStartAngle );
			// draw outline
			g.setColor( cOutline );
			g.drawArc( xc - vw/2, yc - vh/2, vw, vh, iStartAngle, iEndAngle - iStartAngle );

			// draw boundaries
			if ( iEndAngle - iStartAngle < 360 )
			{
				g.drawLine( xc, yc,
							xc + (int)( vw/2 * Math.cos( iStartAngle * Math.PI/ 180) ),
							yc - (int)( vh/2 * Math.sin( iStartAngle * Math.PI/ 180) ) );
				g.drawLine( xc, yc,
							xc + (int)( vw/2 * Math.cos( iEndAngle * Math.PI/ 180) ),
							yc - (int)( vh/2 * Math.sin( iEndAngle * Math.PI/ 180) ) );
			}

			// draw connection when passed 180
			if ( iEndAngle > 180 && iEndAngle < 360 )
			{
				int vx = xc + (int)( vw/2 * Math.cos( iEndAngle  * Math.PI/ 180) );
				int vy = yc - (int)( vh/2 * Math.sin( iEndAngle  * Math.PI/ 180) );
				g.drawLine( vx, vy, vx, vy + t + 1 );
			}

			// draw values...
			if ( bShowValues ) // add value
			{
				// The clip is restored after each label, so the next slice is drawn with the clip
				// in force here.
				Rectangle rClip = g.getClipBounds();
				int vx = 0, vy = 0;
				int oldVW = 0,oldVH = 0;
				if ( bShowLegend && bShowLegendWithPieSlices ) // show the values in the legend
				{
					String sTemp;
					if ( !bAsPercent )
						sTemp = dfValue.format( dValue );
					else
						sTemp = String.valueOf( dfValue.format( Math.abs( dValue / dSum ) * 100 ) ).concat( "%" );
					oldVW = vw; // sizes are widened for the lower slices and restored afterwards
					oldVH = vh;
					// Labels of lower slices are moved out by t plus 20 scaled, to clear the side
					// wall. At 240 degrees, with t = 17 and scale 1, vw shrinks by 18 and vh grows
					// by 32.
					if ( iMidAngle >= 210 && iMidAngle < 270 )
					{
						vw = vw + (int) ( ( t + Math.round(scale*20) ) * Math.cos( iMidAngle * Math.PI/ 180) );
						vh = vh - (int) ( ( t + Math.round(scale*20) ) * Math.sin( iMidAngle * Math.PI/ 180) );
					}
					else if ( iMidAngle >= 270 && iMidAngle < 330 )
					{
						vw = vw + (int) ( ( t + Math.round(scale*20) ) * Math.cos( iMidAngle * Math.PI/ 180) ); //20 --> Margin from the pie
						vh = vh - (int)  ( ( t + Math.round(scale*20) ) * Math.sin( iMidAngle * Math.PI/ 180) );
					}
					showLegendWithPieSlices( g, sXLabel[i], sTemp,
							xc + (int) ( vw / 1.9 * Math.cos( iMidAngle * Math.PI/ 180) ),
							yc - (int) ( vh / 1.9 * Math.sin( iMidAngle * Math.PI/ 180) ),iMidAngle, true );
					vw = oldVW;
					vh = oldVH;
				}
				else
				{
					// Dividing by 1.9 instead of 2 places the value just outside the rim.
					vx = xc + (int) ( vw / 1.9 * Math.cos( iMidAngle * Math.PI/ 180) );
					vy = yc - (int) ( vh / 1.9 * Math.sin( iMidAngle * Math.PI/ 180) );

					if ( iMidAngle >= 210 && iMidAngle < 270 )
					{
						vx = vx + (int) ( t * Math.cos( iMidAngle * Math.PI/ 180) );
						vy = vy - (int) ( t * Math.sin( iMidAngle * Math.PI/ 180) );
					}
					else if ( iMidAngle >= 270 && iMidAngle < 330 )
					{
						vx = vx + (int) ( t * Math.cos( iMidAngle * Math.PI/ 180) );
						vy = vy - (int) ( t * Math.sin( iMidAngle * Math.PI/ 180) );
					}

					String sTemp;
					if ( !bAsPercent )
						sTemp = dfValue.format( dValue );
					else
						sTemp = String.valueOf( dfValue.format( Math.abs( dValue / dSum ) * 100 ) ).concat( "%" );

					// check boundaries
					if ( vy < Top + fmValue.getAscent() + 3 )
						vy = Top + fmValue.getAscent() + 3;
					if ( vy > Top + h - fmValue.getHeight() - 1 )
						vy = Top + h - fmValue.getHeight() - 1;

					if ( vx < x + 1 )
						vx = x + 1;
					if ( vx > x + w - fmValue.stringWidth( sTemp ) - 1 )
						vx = x + w - fmValue.stringWidth( sTemp ) - 1;

					showPieValues( g, sTemp, vx, vy, iMidAngle, true );
				}
				g.setClip( rClip.x, rClip.y, rClip.width, rClip.height );
			}
		}

		// draw title...
		if ( bTitle )
		{
			int titleWidth = fmTitle.stringWidth( sTitle ) + Math.round(scale*5) ;
			Rectangle rTitle = new Rectangle( dest.x + ( dest.width - titleWidth ) / 2, dest.y + 3, titleWidth, fmTitle.getHeight() );

			StaticFuncs.showMessage( g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(), false, sTitle, ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(), fTitle.GetStrikeout(), false, false, StaticFuncs.getFrameHandle( cRender ) );
		}

		// Without a legend, drawing stops after the title.
		if ( !bShowLegend ) // don't show legend
			return;

		// legend at the side, unless it is shown with the pie slices
		if( !bShowLegendWithPieSlices )
		{
			g.setFont( fLegend.getFont() );

			// draw legend...
			g.setColor( fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white );
			// The legend box has a height of one line per item plus 10 scaled.
			g.fillRect( x + w + Math.round(scale*5), Top, Right - Math.round(scale*10), Math.round(scale*10) + nOfItems * fmLegend.getHeight() ); // clear area
			g.setColor( cOutline );
			g.drawRect( x + w + Math.round(scale*5), Top, Right - Math.round(scale*10), Math.round(scale*10) + nOfItems * fmLegend.getHeight() ); // legend frame

			for( int j = 0; j < nOfItems; j++ )
			{
				g.setColor( cItemColor[j] );
				// The swatch fills the lower half of line j + 1, whose baseline carries the label.
				g.fillRect( x + w + Math.round(scale*10), Top + ( j + 1 ) * fmLegend.getHeight() - fmLegend.getHeight() / 2, Math.round(scale*15),
						fmLegend.getHeight() / 2 );
				g.setColor( cOutline );
				g.drawRect( x + w + Math.round(scale*10), Top + ( j + 1 ) *
						fmLegend.getHeight() - fmLegend.getHeight() / 2, Math.round(scale*15), fmLegend.getHeight() / 2 );

				g.setColor( fLegend.GetForeground() );
				g.drawString( sXLabel[j], x + w + Math.round(scale*35), Top + ( j + 1 ) * fmLegend.getHeight() );
			}
		}
	}


  /***************************************************************************
   * Routine name : rectWithLegend
   * Description  : the rectangle needed for the pie with legends is 
   *                larger than the rectangle made for the pie only.
   * Input        :
   * Output       : Rectangle
   ***************************************************************************/
  private Rectangle rectWithLegend(double dSum, Rectangle r
                            , int xc, int yc, int vw, int vh, int t)
  {
    if (dSum == 0)
      new Rectangle(r);
    Rectangle rectToReturn = new Rectangle(xc-vw/2, yc-vh/2, vw, vh);
    // Pads the pie by 4 px on each side, but moves left or up only when that keeps x or y above 0.
    if (rectToReturn.x > 4) rectToReturn.x -= 4;
    if (rectToReturn.y > 4) rectToReturn.y -= 4;
    rectToReturn.width += 8;
    rectToReturn.height += 8;
    int iMidAngle=0;
    int iStartAngle = 0;
    double dAngle = 0;
    double dValue = 0;
    for (int i = 0; i < nOfItems; i++)
    {
      dValue = ((double[])AllData.elementAt(pieDatasource))[i];
      // Slice angles are worked out the same way as when drawing, so the measured label positions
      // match the drawn ones.
      iStartAngle = (int)dAngle;
      dAngle += Math.abs(dValue) / dSum * 360;
      int iEndAngle = (int)dAngle;
      if (i == nOfItems - 1) iEndAngle = 360;
      if (i == 0) iStartAngle = 0;
      iMidAngle = (iStartAngle + iEndAngle) / 2;
      String sTemp;
      if (!bAsPercent)
      {
        sTemp = dfValue.format(dValue);
      }
      else {
        sTemp = String.valueOf(dfValue.format((Math.abs(dValue / dSum) * 100)))
                     .concat("%");
      }
      int oldVW = vw;
      int oldVH = vh;
      // For mid angles in [210, 330) the label sits below the pie. The axes are stretched by (t +
      // 20*scale) along the mid-angle direction. vw and vh are restored after each label.
      if (iMidAngle >= 210 && iMidAngle < 270)
      {
        vw += (int)((t+Math.round(scale *  20)) * Math.cos((double)iMidAngle * Math.PI / 180));
        vh -= (int)((t+Math.round(scale *  20)) * Math.sin((double)iMidAngle * Math.PI / 180));
      } else if (iMidAngle >= 270 && iMidAngle < 330) {
        vw += (int)((t+Math.round(scale *  20)) * Math.cos((double)iMidAngle * Math.PI / 180));
        vh -= (int)((t+Math.round(scale *  20)) * Math.sin((double)iMidAngle * Math.PI / 180));
      }
      // Dividing by 1.9 instead of 2 puts the anchor just outside the ellipse. With vw = 200 it
      // sits 105 px from the centre, against a radius of 100. Passing true only measures the
      // label, with no Graphics, and returns its bounds.
      Rectangle labelRect =  showLegendWithPieSlices(true, null, sXLabel[i], sTemp,
                                   xc + (int)((double)vw / 1.9 * Math.cos((double)iMidAngle * Math.PI / 180)),
                                   yc - (int)((double)vh / 1.9 * Math.sin((double)iMidAngle * Math.PI / 180)),
                                   iMidAngle, true);
      vw = oldVW;
      vh = oldVH;
      // The result grows to cover the padded pie and every label.
      rectToReturn = (Rectangle)rectToReturn.createUnion(labelRect);
    }
    return rectToReturn;
  }


  /***************************************************************************
   * Routine name : draw2DPieChart
   * Description  : This routine draws 2D PIE Chart
   * Input        : Graphics to draw, and where to draw
   * Output       : exception
   ***************************************************************************/
  public void draw2DPieChart(Graphics gr, Rectangle r) throws Exception
  {
    boolean bProceed = true;

    // With no items nothing is drawn after this message, because bProceed stays false.
    if (nOfItems <= 0)
    {
      showNoDataMsg(gr, r);
      bProceed = false;
    }

    // Drawing goes to a copy, so clip and color changes made here never reach the caller's
    // Graphics.
    Graphics g = gr.create();

    int x = 0, Top = 0, Right = 0, w = 0, h = 0, xc = 0, yc = 0, vw = 0, vh = 0;
    double dSum = 0.0;

    if (bProceed)
    {
      g.clipRect(r.x, r.y, r.width, r.height);
      x   = r.x;
      Top = r.y + ((bTitle) ? fmTitle.getHeight() + Math.round(scale *  5): 0);
      Right = fmLegend.stringWidth(sXLabel[0]);
      dSum = 0.0;
      //Sum of the values and width of the legend
      for (int i = 0; i < nOfItems; i++)
      {
          double[] dValues = (double[])AllData.elementAt(pieDatasource);
          // Checked on every pass. The selected series must hold at least nOfItems values, or the
          // chart fails with a formatted message.
          if( dValues.length<nOfItems )
          {
              throw new RuntimeException(MessageFormat.format(RM.getString(12),new Integer(nOfItems),new Integer(dValues.length)));
          }
          dSum += Math.abs(dValues[i]);
          if (fmLegend.stringWidth(sXLabel[i]) > Right)
          {
            Right = fmLegend.stringWidth(sXLabel[i]);
          }
      }
      // Right is the legend column width: the widest label plus 45*scale. It drops to 1 when the
      // legend is hidden or drawn beside the slices, so the pie can use nearly the full width.
      Right += Math.round(scale *  45);
      if (!bShowLegend || (bShowLegend && bShowLegendWithPieSlices))
        Right = 1;
      w = r.width - Right;
      // The extra -1 keeps the bottom edge of the chart-area outline inside r.
      h = r.height - ((bTitle) ? fmTitle.getHeight() + Math.round(scale *  5): 0) - 1;
      xc = x + w / 2;
      yc = Top + h / 2;
      vw = (int)(0.8f * w );
      vh = (int)(0.8f * h);

      // Keeps the pie circular by using the smaller of 80% of the width and 80% of the height.
      if (vw > vh)
      {
        vw = vh;
      }
      else
      {
        vh = vw;
      }
      // The width check runs only if the height passed, so at most one message is shown.
      if (h <= 100) {
        showErrorMsg(g, r, RM.getString(5));
        bProceed = false;
      }
      if (bProceed && w < 50) {
        showErrorMsg(g, r, RM.getString(6));
        bProceed = false;
      }

    }

    // The palette is indexed by item, so it must have at least nOfItems colors.
    Color[] cItemColor = ColorPalette.getColors();
    if (bProceed)
    {
      //to find out if the pie with its legends goes beyond the area and then shift the pie
      Rectangle rectWithLegend = new Rectangle(0,0,0,0);
      if (bShowLegend && bShowLegendWithPieSlices)
      {
        rectWithLegend = rectWithLegend(dSum, r, xc, yc, vw, vh, 0);
        int iBeyondLeft = r.x - rectWithLegend.x;
        int iBeyondRight = (rectWithLegend.x + rectWithLegend.width) -
                           (r.x + r.width);
        if ((iBeyondLeft > 0) || (iBeyondRight > 0))
        {
          if (rectWithLegend.width <= r.width)
          {
            //fits in the area: center it
                int iCentreOfRWL = rectWithLegend.x + rectWithLegend.width/2;
                int iCentreOfR = r.x + r.width/2;
                xc += (iCentreOfR-iCentreOfRWL);
          } else if ((iBeyondLeft > 0) && (iBeyondRight <= 0)){
                int iCirclecentreToRightedge = rectWithLegend.x + rectWithLegend.width -xc;
                xc = r.x + r.width - iCirclecentreToRightedge;
          } else if ((iBeyondLeft <= 0) && (iBeyondRight > 0)) {
                int iLeftedgeToCirclecentre = xc - rectWithLegend.x;
                xc = r.x + iLeftedgeToCirclecentre;
          }
        }
      }

      double dAngle = 0;
      double dValue = 0;
      //draw background
      g.setColor(cBkColor);
      // Fill and outline both use width-1 and height-1, because drawRect covers one pixel more
      // than its width.
      g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
      g.setColor(cChartBkColor);
      g.fillRect(x, Top, w, h);
      g.setColor(cOutline);
      g.drawRect(x, Top, w, h);

      if(sAddOutline)
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);

      for (int i = 0; i < nOfItems; i++)
      {
        dValue = ((double[])AllData.elementAt(pieDatasource))[i];
        // Slice bounds are the running total truncated to whole degrees. The first slice is pinned
        // to 0 and the last to 360, so truncation leaves no gap. Example: values 1 and 6 give
        // 360/7 = 51.43, so the slices are 0..51 and 51..360.
        int iStartAngle = (int)dAngle;
        dAngle += Math.abs(dValue) / dSum * 360;
        int iEndAngle = (int)dAngle;
        if (i == nOfItems - 1) iEndAngle = 360;
        if (i == 0) iStartAngle = 0;
        g.setColor(cItemColor[i]);
        g.fillArc(xc - vw / 2, yc - vh / 2, vw, vh, iStartAngle, iEndAngle - iStartAngle);
        g.setColor(cOutline);
        g.drawArc(xc - vw / 2, yc - vh / 2, vw, vh, iStartAngle, iEndAngle - iStartAngle);

        // A single slice covering the whole circle gets no radius lines.
        if (iEndAngle - iStartAngle < 360)
        {
          g.drawLine(xc, yc, xc + (int)((double)(vw / 2) * Math.cos((double)iStartAngle * Math.PI / 180)),
                             yc - (int)((double)(vh / 2) * Math.sin((double)iStartAngle * Math.PI / 180)));
          g.drawLine(xc, yc, xc + (int)((double)(vw / 2) * Math.cos((double)iEndAngle * Math.PI / 180)),
                             yc - (int)((double)(vh / 2) * Math.sin((double)iEndAngle * Math.PI / 180)));
        }
      }
      if (bShowValues)
      {
        dAngle = 0;
        int iMidAngle = 0;

        for (int i = 0; i < nOfItems; i++)
        {
          dValue = ((double[])AllData.elementAt(pieDatasource))[i];
          int iStartAngle = (int)dAngle;
          dAngle += Math.abs(dValue) / dSum * 360;
          int iEndAngle = (int)dAngle;
          if (i == nOfItems - 1) iEndAngle = 360;
          if (i == 0) iStartAngle = 0;
          g.setColor(cItemColor[i].darker());
          iMidAngle = (iStartAngle + iEndAngle) / 2;
          // The clip is captured here and put back at the end of each iteration, so every label
          // starts from the same clip.
          Rectangle rClip = g.getClipBounds();
          int vx = 0, vy = 0;

          int oldVW = 0;
          int oldVH = 0;
          if (bShowLegend && bShowLegendWithPieSlices)
          {
            String sTemp;
            if (!bAsPercent)
            {
              sTemp = dfValue.format(dValue);
            }
            else {
              sTemp = String.valueOf(dfValue.format((Math.abs(dValue / dSum) * 100)))
                           .concat("%");
            }
            oldVW = vw;
            oldVH = vh;
            showLegendWithPieSlices(g, sXLabel[i], sTemp,
                          xc + (int)((double)vw / 1.9 * Math.cos((double)iMidAngle * Math.PI / 180)),
                          yc - (int)((double)vh / 1.9 * Math.sin((double)iMidAngle * Math.PI / 180)),
                          iMidAngle, true);
            vw = oldVW;
            vh = oldVH;
          } else {
            vx = xc + (int)((double)vw / 1.9 * Math.cos((double)iMidAngle * Math.PI / 180));
            vy = yc - (int)((double)vh / 1.9 * Math.sin((double)iMidAngle * Math.PI / 180));
            String sTemp;
            if (!bAsPercent)
            {
              sTemp = dfValue.format(dValue);
            }
            else {
              sTemp = String.valueOf(dfValue.format((Math.abs(dValue / dSum) * 100)))
                           .concat("%");
            }
            //make sure that the text stays inside the chart area
            if (vy < Top + fmValue.getAscent() + 3) vy = Top + fmValue.getAscent() + 3;
            if (vy > Top + h - fmValue.getHeight() - 1) vy = Top + h - fmValue.getHeight() - 1;
            if (vx < x + 1) vx = x + 1;
            if (vx > x + w - fmValue.stringWidth(sTemp) - 1) vx = x + w - fmValue.stringWidth(sTemp) - 1;
            showPieValues(g, sTemp, vx, vy, iMidAngle, true);
          }
          g.setClip(rClip.x, rClip.y, rClip.width, rClip.height);
        }
      }

      // Title
      if (bTitle)
      {
        // The title is padded by 5*scale and centred horizontally in r, 3 px below its top.
        int titleWidth = fmTitle.stringWidth(sTitle) + Math.round(scale *  5);
        Rectangle rTitle = new Rectangle(
                                         r.x + (r.width - titleWidth) / 2,
                                         r.y + 3,
                                         titleWidth,
                                         fmTitle.getHeight()
                                         );
        StaticFuncs.showMessage(g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(),
                                fTitle.getFont(), false, sTitle,
                                ACJConstants.HORIZONTALCENTER, fTitle.GetUnderline(),
                                fTitle.GetStrikeout(), false, false,
                                StaticFuncs.getFrameHandle(cRender));
      }
    }

    // Legend
    if (bProceed && bShowLegend && !bShowLegendWithPieSlices)
    {
      g.setFont(fLegend.getFont());
      g.setColor(fLegend.GetBackground() != null ? fLegend.GetBackground() : Color.white);
      // The legend box starts 5*scale past the chart area. It is 10*scale narrower than Right and
      // 10*scale plus one line per item tall.
      g.fillRect(x + w + Math.round(scale *  5), Top,
                 Right - Math.round(scale *  10), Math.round(scale *  10) + nOfItems * fmLegend.getHeight());
      g.setColor(cOutline);
      g.drawRect(x + w + Math.round(scale *  5), Top,
                 Right - Math.round(scale *  10), Math.round(scale *  10) + nOfItems * fmLegend.getHeight());

      for (int j = 0; j < nOfItems; j++)
      {
        g.setColor(cItemColor[j]);
        // The swatch is 20*scale wide and half a line tall, placed in the lower half of row j. Its
        // label baseline sits at the row's bottom, 35*scale from the chart area.
        g.fillRect(x + w + Math.round(scale *  10),
                   Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight() / 2,
                   Math.round(scale *  20), fmLegend.getHeight() / 2);
        g.setColor(cOutline);
        g.drawRect(x + w + Math.round(scale *  10),
                   Top + (j + 1) * fmLegend.getHeight() - fmLegend.getHeight() / 2,
                   Math.round(scale *  20), fmLegend.getHeight() / 2);
        g.setColor(fLegend.GetForeground());
        g.drawString(sXLabel[j], x + w + Math.round(scale *  35), Top + (j + 1) * fmLegend.getHeight());
      }
    }
  }

  //show the value of a pie slice on the graphics
  private void showPieValues(Graphics g, String s, int vx, int vy, int iMidAngle,
                             boolean bVisible)
  {
    Rectangle r = new Rectangle(0,0,0,0);
    // Pads the text by 6 px in width and 1 px in height.
    r.width = fmValue.stringWidth(s)+6;
    r.height = fmValue.getHeight() + 1;
    int iAlignment = 1;
    // The box extends away from the pie, depending on the quadrant of the mid angle. Below 90 it
    // goes right and up, from 90 to 180 left and up, from 180 to 270 left and down, and from 270
    // on right and down.
    if (iMidAngle < 90)
    {
      iAlignment = 1;
      r.x = vx;
      r.y = vy - r.height;
    }
    if (iMidAngle >= 90 && iMidAngle < 180)
    {
      iAlignment = 2;
      r.x = vx - r.width;
      r.y = vy - r.height;
    }
    if (iMidAngle >= 180 && iMidAngle < 270)
    {
      iAlignment = 2;
      r.x = vx - r.width;
      r.y = vy;
    }
    if (iMidAngle >= 270)
    {
      iAlignment = 1;
      r.x = vx;
      r.y = vy;
    }

    iAlignment = 64;

    StaticFuncs.showMessage(g, r, fValue.GetForeground(), fValue.GetBackground(),
                            fValue.getFont(), false, s,
                            iAlignment, fValue.GetUnderline(),
                            fValue.GetStrikeout(), false, false,
                            StaticFuncs.getFrameHandle(cRender));
  }

  //show the Pie with legends on the graphics
  private void showLegendWithPieSlices(Graphics g, String sLegend, String sValue,
                             int vx, int vy, int iMidAngle,
                             boolean bVisible)
  {
    boolean bCalculateOnly = false;
    // false means the label is drawn rather than only measured.
    showLegendWithPieSlices(bCalculateOnly, g, sLegend, sValue, vx, vy, iMidAngle, bVisible);
  }

	/**
	 * Places a legend text and its value around point (vx, vy) by slice angle. Below 90 the box
	 * starts at vx and sits above vy; 90 to 180 ends at vx, above; 180 to 270 ends at vx, below;
	 * 270 and up starts at vx, below. fmLegend and fmValue must be set before the call, or
	 * stringWidth throws NullPointerException.
	 */
	private Rectangle showLegendWithPieSlices(boolean bCalculateOnly, Graphics g, String sLegend, String sValue, int vx, int vy, int iMidAngle, boolean bVisible)
	{
		Rectangle returnRect = new Rectangle(0,0,0,0);
		Rectangle r = new Rectangle(0, 0, 0, 0);
		Insets ins = Globals.getControlInsets();
		int iAlignment = 1;

		//Get the width of both the legend and the value

		int iLegendWidth= fmLegend.stringWidth(String.valueOf(sLegend).concat(" - "));
		int iValueWidth = fmValue.stringWidth(sValue);
		int iLegendHeight = fmLegend.getHeight(); //total font height
		int iValueHeight = fmValue.getHeight(); //total font height

		// Both texts plus insets on both sides of each: legend 40, value 20, insets 2 each side
		// gives 40 + 20 + 2*(2+2) = 68.
		r.width = iLegendWidth + iValueWidth + 2 *(ins.left + ins.right);
		if(iLegendHeight > iValueHeight)
			r.height = iLegendHeight + ins.top + ins.bottom;
		else
			r.height = iValueHeight + ins.top + ins.bottom;

		if(iMidAngle < 90)
		{
			iAlignment = 1;
			r.x = vx;
			r.y = vy - r.height;
		}
		else if(iMidAngle >= 90 && iMidAngle < 180)
		{
			iAlignment = 2;
			r.x = vx - r.width;
			r.y = vy - r.height;
		}
		else if(iMidAngle >= 180 && iMidAngle < 270)
		{
			iAlignment = 2;
			r.x = vx - r.width;
			r.y = vy;
		}
		else if(iMidAngle >= 270)
		{
			iAlignment = 1;
			r.x = vx;
			r.y = vy;
		}

		// the same alignment is used for every slice position
		iAlignment = 32;


		// On the left half the legend comes first and the value follows; on the right half the
		// value comes first and " - legend" follows. With bCalculateOnly nothing is drawn, but the
		// same rectangle is returned.
		if (iMidAngle >= 90 && iMidAngle < 270)
		{
			r.height = iLegendHeight + ins.top + ins.bottom;
			r.width = iLegendWidth + ins.left + ins.right;

			if(!bCalculateOnly)
			{
				StaticFuncs.showMessage(
					g, r, fLegend.GetForeground(),
					fLegend.GetBackground(), fLegend.getFont(),
					false, String.valueOf(sLegend).concat(" - "), iAlignment,
					fLegend.GetUnderline(), fLegend.GetStrikeout(), false, false, StaticFuncs.getFrameHandle(this.cRender));
			}

			returnRect = new Rectangle(r);

			// Centers the second box on the first: y 100, height 20, value height 12, insets 2+2
			// gives 100 + 10 - 6 - 2 = 102.
			r.y = (int)Math.round(r.y + r.height/2.0 - iValueHeight/2.0 - (ins.top + ins.bottom)/2);
			r.x += r.width;
			r.height = iValueHeight + ins.top + ins.bottom;
			r.width = iValueWidth + ins.left + ins.right;


			if(!bCalculateOnly)
			{
				StaticFuncs.showMessage(
					g, r, fValue.GetForeground(),
					fValue.GetBackground(), fValue.getFont(),
					false, sValue, iAlignment,
					fValue.GetUnderline(), fValue.GetStrikeout(), false, false,  StaticFuncs.getFrameHandle(this.cRender));
			}

			// The result covers both boxes, so callers can size or test overlap with it.
			returnRect = (Rectangle)returnRect.createUnion(r);
		}
		else
		{
			r.height = iValueHeight + ins.top + ins.bottom;
			r.width = iValueWidth + ins.left + ins.right;

			if(!bCalculateOnly)
			{
				StaticFuncs.showMessage(
					g, r, fValue.GetForeground(),
					fValue.GetBackground(), fValue.getFont(),
					false, sValue, iAlignment,
					fValue.GetUnderline(), fValue.GetStrikeout(), false, false,  StaticFuncs.getFrameHandle(this.cRender));
			}

			returnRect = new Rectangle(r);

			r.y = (int)Math.round(r.y + r.height/2.0 - iLegendHeight/2.0 - (ins.top + ins.bottom)/2);
			r.x += r.width;
			r.height = iLegendHeight + ins.top + ins.bottom;
			r.width = iLegendWidth + ins.left + ins.right;

			if(!bCalculateOnly)
			{
				StaticFuncs.showMessage(
					g, r, fLegend.GetForeground(),
					fLegend.GetBackground(), fLegend.getFont(),
					false,	" - ".concat(String.valueOf(sLegend)), iAlignment,
					fLegend.GetUnderline(), fLegend.GetStrikeout(), false, false,  StaticFuncs.getFrameHandle(this.cRender));
			}

			returnRect = (Rectangle)returnRect.createUnion(r);
		}

		return returnRect;
	}

	/**
	 * A negative height means the bar grows up from top: top 100, height -30 becomes y 70, h 30.
	 * The outline is drawn after the fill so it stays on top.
	 */
	public void drawBar(int x, int top, int w, int height, Color cInside, Graphics g)
	{
		int h = height,
			y = top;

		if(h < 0)
		{
			// swap points...
			y += h; // because h is neg.
			h = -h;
		}
		g.setColor(cInside);
		g.fillRect(x, y, w, h);
		g.setColor(cOutline);
		g.drawRect(x, y, w, h);
	}


	public void setRenderComponent(Component cRender)
	{
		this.cRender = cRender;
	}

	public void importChartInfo(ChartInfo ci)
    {
		dUserDefScale = ci.getYAxisScale();
		dUserDefMinValue = ci.getYAxisMinValue();
		dUserDefMaxValue = ci.getYAxisMaxValue();

		// Chart types 4 and 11 are both treated as pie.
		bIsChartTypePie = ( (ci.getChartType() == 4) || (ci.getChartType() == 11) );

		fCaption = ci.getCaptionFont();
		fRuler = ci.getRulerFont();
		fValue = ci.getValueFont();
		fLegend = ci.getLegendFont();
		fTitle = ci.getTitleFont();

		initFontMetrics();

		dfRuler = new DecimalFormat(ci.getRulerFormat());
		dfValue = new DecimalFormat(ci.getValueFormat());

		int n = ci.getItemCount();
		sSeries = new String[n];
		cSeriesColor = new Color[n];
		for (int i = 0; i < n; ++i)
        {
			sSeries[i] = ci.getItemName(i);
			cSeriesColor[i] = ci.getItemColor(i);
		}

		sXCaption = ci.getXCaption();
		sYCaption = ci.getYCaption();

		sTitle = ci.getTitle();

		cOutline = ci.getInkColor();

		cBkColor = ci.getBorderColor();

		cCiBorderColor = ci.getBorderColor();

		// A missing border color becomes fully transparent (alpha 0) rather than staying null.
		if (cBkColor == null)
			cBkColor = new Color(0,0,0,0);
		sAddOutline = ci.getAddOutlineVis();

		cGridColor = ci.getGridColor();

		cChartBkColor = ci.getPaperColor();
		// A missing paper color also sets bPaperIsTransparent, so the flag and the alpha-0 color
		// always change together.
		if (cChartBkColor == null)
		{
			cChartBkColor = new Color(0, 0, 0, 0);
			bPaperIsTransparent = true;
		}

		cRender = ci.getComponent();

		bCaptions = ci.getCaptionVis();
		bShowLegend = ci.getLegendVis();
		bShowLegendWithPieSlices = ci.getLegendVisWithPieSlices();
		bTitle = ci.getTitleVis();
		bShowValues = ci.getValuesVis();

		bXGridLines = ci.getGridVis();
		bYGridLines = ci.getGridVis();

		bAsPercent = ci.asPercent();
		bHorzText = ci.showTextHorz();
		bVertTextForX = ci.showXTextVert();
		pieDatasource = ci.getPieSource();
	}

    /**
     * Rebuilds AllData from scratch. sSeries must already be filled by importChartInfo, since each
     * series name is looked up as a key in htData.
     */
    public void setData(Hashtable htData) throws Exception
    {
    	AllData.removeAllElements();
    	AllData.trimToSize();
    	Vector vX = (Vector)htData.get(RM.getString(15));
    	if (vX == null)
        {
            throw new RuntimeException(RM.getString(9));
        }
        sXLabel = new String[vX.size()];
        for (int i = 0; i < vX.size(); ++i)
        {
            // Null x labels become empty strings so labels never hold null.
            sXLabel[i] = (vX.elementAt(i) == null)?"":vX.elementAt(i).toString();
        }
        if (sSeries == null)
        {
            throw new RuntimeException(RM.getString(14));
        }
        if (sSeries.length == 0)
        {
            throw new RuntimeException(RM.getString(13));
        }
        for (int j = 0; j < sSeries.length; ++j)
        {
        	Vector vY = (Vector)htData.get(sSeries[j]);
        	if (vY == null)
            {
        	    String sTemp = MessageFormat.format(RM.getString(10), new Object[]{ sSeries[j] });
                throw new RuntimeException(sTemp);
            }
        	// Each series array keeps its own vector's length, which can differ from nOfItems.
        	double[] dYValues = new double[vY.size()];
            for (int i = 0; i < vY.size(); ++i)
            {
        		try
                {
                    if ( vY.elementAt(i) == null )
                        dYValues[i] = 0;
                    else
                    {
                        // Null, empty or blank entries count as 0.
                        if( vY.elementAt(i).toString().trim().equals(""))
                        {
                             dYValues[i] = 0;
                        }
                        else
            		        dYValues[i] = Double.valueOf(vY.elementAt(i).toString()).doubleValue();
                    }
        		}
                catch (Exception ex)
                {
            		// Any value that does not parse ends the whole import with the resource
            		// message; the original exception is not kept.
            		throw new RuntimeException(RM.getString(8));
        		}
        	}
            AllData.addElement(dYValues);
		}
        nOfSeries = AllData.size();
		nOfItems = vX.size();
	}

    /* To position the vertically drawn label for x-axis .
     *  <BR>@param iLeft     - left position of the bar/column
     *  <BR>@param iTop      - top position of the bar/column
     * 	<BR>@param iNoOfItems - no of items in the chart
     * 	<BR>@param iCurr     - the current item number
     * 	<BR>@param iWidthofBar         - the width of the bar.
     * 	<BR>@param img		 - the image(icon)
     * 	<BR>@param cRender	 - the drawing panel
     * 	<BR>@param g		 - the graphics object
     */
	private void positionVertLabel(int iLeft, int iTop,
										  int iNoOfItems, int iCurr,
										  int iWidthOfBar,
										  Image img, Component cRender,
										  Graphics g)
	{
		int iDrawX = iLeft;
		// Slots count from the bottom: 5 items, item 0, width 20, top 10 gives 10 + 4*20 = 90.
		int iDividerBarPos = iTop + (iNoOfItems - iCurr - 1) * iWidthOfBar;
		int iDrawY = iDividerBarPos + 3;
		int iDrawHeight = iWidthOfBar - 2;
		int iDrawWidth = img.getWidth(cRender);
		int iImageX = 0;
		int iImageY = 0;
		int iImageHeight = img.getHeight(cRender);
		int iImageWidth = img.getWidth(cRender);
		int iExcessSpace;

		// A height of 0 or less (image not yet loaded) draws nothing.
		if(iImageHeight > 0)
		{
			// A taller image is cropped from its top, so its bottom part shows.
			if(iImageHeight > iDrawHeight)
				iImageY += iImageHeight - iDrawHeight;
			else
			{
				// A shorter image is centered in the full slot: slot 20, image 10 gives excess 10,
				// drawn 5 below the divider.
				iExcessSpace = (iDrawHeight + 2) - iImageHeight;
				iDrawY = iDividerBarPos + iExcessSpace / 2;
				iDrawHeight = iImageHeight;
			}
			g.drawImage(img, iDrawX, iDrawY, iDrawX + iDrawWidth - 1,
					iDrawY + iDrawHeight - 1, iImageX, iImageY, iImageX + iDrawWidth - 1,
					iImageY + iDrawHeight - 1, cRender);
		}
	}

  	/* <BR>@param sString - the string to be trimmed
  	 * <BR>@param fm - font metrics object
     * <BR>@param iWidth - the width in which the trimmed string should fit in
     */
    private String trimAsPerWidth(String sString, FontMetrics fm, int iWidth)
    {
		String sReturn = sString;
		int iLength;
		int iStringWidth = fm.stringWidth(sString);

	 	if(iStringWidth > iWidth)
		{
			iLength = sString.length();
			for(int i = iLength; i >= 0; i--)
			{
				sReturn = sString.substring(0, i);

				if(fm.stringWidth(sReturn) <= iWidth)
					return sReturn;
			}
		}
		else
		{
			return sReturn;
		}
		return sReturn;
	}

}   // ChartRender
