package com.obvivio.ereport.output.chartrender;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class ChartRender {
    static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender", null);

	FontExt fCaption = new FontExt( "sansserif", Font.BOLD | Font.ITALIC , 20),
		/* texts */ fRuler   = new FontExt("serif", Font.TRUETYPE_FONT | Font.ITALIC , 12),
				    fValue   = new FontExt("serif", Font.TRUETYPE_FONT | Font.ITALIC , 12),
					fTitle   = new FontExt("serif", Font.BOLD          | Font.ITALIC , 36),
					fLegend  = new FontExt("serif", Font.BOLD                        , 12);

	DecimalFormat dfRuler = new DecimalFormat(sdfRuler ),
				  dfValue = new DecimalFormat(sdfValue );


	FontMetrics fmValue  = null,
			    fmLegend = null;

	Color cGridColor    = Color.lightGray;

	Color cOutline      = Color.black;

	Color cChartBkColor = new Color(255, 255, 224);
	Color cBkColor      = Color.white;

	Color[] cSeriesColor = null;


	Component cRender    = null;

	String sXCaption = RM.getString(1),
		   sYCaption = RM.getString(4);

	String[] sXLabel = null;

	String sTitle      = RM.getString(0);
	String[] sSeries    = null;


	boolean bXGridLines           = true,
			bYGridLines           = true,
			bShowLegend           = true,
			bShowValues           = true,
			bTitle                = true,
			bAsPercent            = false,
			bCaptions             = true,
			bHorzText             = false,
			bVertTextForX         = false,
			bShowLegendWithPieSlices = true,
			sAddOutline           = false,
			bPaperIsTransparent   = false;

	Vector AllData = new Vector(0);

	int nOfItems   = 0,
		nOfSeries  = 1;

	int pieDatasource = 0;  /* to show the right pie from a multi pie chart */

	Color cCiBorderColor = null;

	double dUserDefScale = 0.0;
	double dUserDefMinValue = 0;
	double dUserDefMaxValue = 0;

	boolean bIsChartTypePie = false;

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
	public void ACJ142(int x, int top, int w, int height, Color cInside, Graphics g)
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


	public void ACJ642(Component cRender)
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

		ACJ420();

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

		sTitle = ci.ACJ368();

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
    public void ACJ181(Hashtable htData) throws Exception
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
}
