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
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

public class ChartRender
{
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender", null);
	FontExt fCaption = new FontExt("sansserif", 3, 20);
	FontExt fRuler = new FontExt("serif", 2, 12);
	FontExt fValue = new FontExt("serif", 2, 12);
	FontExt fTitle = new FontExt("serif", 3, 36);
	FontExt fLegend = new FontExt("serif", 1, 12);
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
	DecimalFormat dfValue = new DecimalFormat(sdfValue);
	FontMetrics fmCaption = null;
	FontMetrics fmRuler = null;
	FontMetrics fmValue = null;
	FontMetrics fmTitle = null;
	FontMetrics fmLegend = null;
	Color cGridColor = Color.lightGray;
	Color cOutline = Color.black;
	Color cChartBkColor = new Color(255, 255, 224);
	Color cBkColor = Color.white;
	Color[] cSeriesColor = null;
	Component cRender = null;
	String sXCaption = ChartRender.RM.getString(1);
	String sYCaption = ChartRender.RM.getString(4);
	String[] sXLabel = null;
	String sTitle = ChartRender.RM.getString(0);
	String[] sSeries = null;
	boolean bXGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bCaptions = true;
	boolean bHorzText = false;
	boolean bVertTextForX = false;
	boolean sAddOutline = false;
	boolean bPaperIsTransparent = false;
	Vector AllData = new Vector<>(0);
	int nOfItems = 0;
	int nOfSeries = 1;
	int sizeOfLabel = 20;
	double dUserDefScale = 0.0;
	double dUserDefMinValue = 0.0;
	double dUserDefMaxValue = 0.0;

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

 		if (fTitle.getUnderline( ) == 4) Top += 3;
 		else if (fTitle.getUnderline( ) == 3) Top += 1;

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
			XScale = (double)Math.pow(10, iTEMP);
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

 		int iWidthOfBar  = (int)((h-y)/nOfItems);
 		// Each item band is split into nOfSeries + 1.5 slots, leaving spare space between items. A
 		// 60-pixel band with 2 series gives 60 / 3.5 = 17 pixels per bar.
 		int iWidthOfEach = (int)((float)iWidthOfBar/(float)(nOfSeries+1.5));
 		// Equals w / nTotalDivisions exactly after the trimming above, which is why grid lines and
 		// ticks agree.
 		int iDivSize	 = (int)(w / nTotalDivisions);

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
				StaticFuncs.DDALine(g, x+ i*(w/nTotalDivisions) + iBevelWidth, Top + (h-y)-iBevelHeight, x+ i*(w/nTotalDivisions) + iBevelWidth, Top-iBevelHeight, 1);
				StaticFuncs.DDALine(g, x+ i*(w/nTotalDivisions) + iBevelWidth, Top + (h-y)-iBevelHeight, x+ i*(w/nTotalDivisions), Top + (h-y), 1);
			}

			// determine rectangle for horizontal text and vetical text
int x1 = x + i*iDivSize;
int w1 = fmRuler.stringWidth(sTEMP) + 10;
int iLabelWidth = fmRuler.stringWidth(sTEMP);
Rectangle rRuler = new Rectangle(x1, Top + (h-y)+fmRuler.getHeight( )/2, w1, fmRuler.getHeight( ));

			if (fRuler.getUnderline( ) == 1) rRuler.height = (int)(fmRuler.getHeight( ) + 1);
			else if (fRuler.getUnderline( ) == 2) rRuler.height = (int)(fmRuler.getHeight( ) + 3);
			else if (fRuler.getUnderline( ) == 3) rRuler.height = (int)(fmRuler.getHeight( ) + fmRuler.getDescent( )+1);
			else if (fRuler.getUnderline( ) == 4) rRuler.height = (int)(fmRuler.getHeight( ) + fmRuler.getDescent( )+3);

			if (bVertTextForX)
			{
				Image img = ACJ379(fRuler, fmRuler, sTEMP, false);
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
					64,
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
					StaticFuncs.DDALine(g, YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x + w + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, 1);
					StaticFuncs.DDALine(g, YAxis + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, YAxis, Top + i*iWidthOfBar, 1);
					if(YAxis != x)
					{
						StaticFuncs.DDALine(g, YAxis, Top + i*iWidthOfBar - iBevelHeight, x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, 1);
						StaticFuncs.DDALine(g, x + iBevelWidth, Top + i*iWidthOfBar - iBevelHeight, x, Top + i*iWidthOfBar, 1);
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

			if (fTitle.getUnderline( ) == 3) rTitle.height = (int)(fmTitle.getHeight( ) + 1);
			else if (fTitle.getUnderline( ) == 4) rTitle.height = (int)(fmTitle.getHeight( ) + 3);

			StaticFuncs.showMessage(
				g,
				rTitle,
				fTitle.GetForeground( ),
				fTitle.GetBackground( ),
				fTitle.getFont( ),
				false,
				sTitle,
				64,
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

			if (fCaption.getUnderline( ) == 3) rCaption.height = (int)(fmCaption.getHeight( ) + 1);
			else if (fCaption.getUnderline( ) == 4) rCaption.height = (int)(fmCaption.getHeight( ) + 3);

			StaticFuncs.showMessage(
				g,
				rCaption,
				fCaption.GetForeground( ),
				fCaption.GetBackground( ),
				fCaption.getFont( ),
				false,
				sYCaption,
				64,
				fCaption.GetUnderline( ),
				fCaption.GetStrikeout( ),
				false,
				false,
				StaticFuncs.getFrameHandle(cRender));

			Image img = ACJ379(fCaption, fmCaption, sXCaption, false);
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

						ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g);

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
						ACJ142(p.x, p.y, Math.abs(iValue), iWidthOfEach,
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

							ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g);
	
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

							ACJ142(p.x, p.y, Math.abs(iValue),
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

			if (fRuler.getUnderline( ) == 1) rRuler.height = (int)(fmRuler.getHeight( ) + 1);
			else if (fRuler.getUnderline( ) == 2) rRuler.height = (int)(fmRuler.getHeight( ) + 3);
			else if (fRuler.getUnderline( ) == 3) rRuler.height = (int)(fmRuler.getHeight( ) + fmRuler.getDescent( )+1);
			else if (fRuler.getUnderline( ) == 4) rRuler.height = (int)(fmRuler.getHeight( ) + fmRuler.getDescent( )+3);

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
					1,
					fRuler.GetUnderline( ),
					fRuler.GetStrikeout( ),
					false,
					false,
					StaticFuncs.getFrameHandle(cRender));
			}

			else
			{
				Image img = ACJ379(fRuler, fmRuler, sXLabel[i], false);
				// A null image from ACJ379 skips that item label.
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

						if (fValue.getUnderline( ) == 1) rValue.height = (int)(fmValue.getHeight( ) + 1);
						else if (fValue.getUnderline( ) == 2) rValue.height = (int)(fmValue.getHeight( ) + 3);
						else if (fValue.getUnderline( ) == 3) rValue.height = (int)(fmValue.getHeight( ) + fmValue.getDescent( )+1);
						else if (fValue.getUnderline( ) == 4) rValue.height = (int)(fmValue.getHeight( ) + fmValue.getDescent( )+3);

						StaticFuncs.showMessage(
							g,
							rValue,
							fValue.GetForeground( ),
							fValue.GetBackground( ),
							fValue.getFont( ),
							false,
							sTEMP,
							64,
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

						if (fValue.getUnderline( ) == 1) rValue.height = (int)(fmValue.getHeight( ) + 1);
						else if (fValue.getUnderline( ) == 2) rValue.height = (int)(fmValue.getHeight( ) + 3);
						else if (fValue.getUnderline( ) == 3) rValue.height = (int)(fmValue.getHeight( ) + fmValue.getDescent( )+1);
						else if (fValue.getUnderline( ) == 4) rValue.height = (int)(fmValue.getHeight( ) + fmValue.getDescent( )+3);

						StaticFuncs.showMessage(
							g,
							rValue,
							fValue.GetForeground( ),
							fValue.GetBackground( ),
							fValue.getFont( ),
							false,
							sTEMP,
							64,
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

						if (fValue.getUnderline( ) == 1) rValue.height = (int)(fmValue.getHeight( ) + 1);
						else if (fValue.getUnderline( ) == 2) rValue.height = (int)(fmValue.getHeight( ) + 3);
						else if (fValue.getUnderline( ) == 3) rValue.height = (int)(fmValue.getHeight( ) + fmValue.getDescent( )+1);
						else if (fValue.getUnderline( ) == 4) rValue.height = (int)(fmValue.getHeight( ) + fmValue.getDescent( )+3);

						StaticFuncs.showMessage(
							g,
							rValue,
							fValue.GetForeground( ),
							fValue.GetBackground( ),
							fValue.getFont( ),
							false,
							sTEMP,
							64,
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
	}

}
