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

/**
 * Holds every display setting for one chart and draws it. The font metrics, series names, colours
 * and labels must be assigned before drawing, because the draw reads them without null checks.
 */
public class ChartRender {

	/**
	 * String resources for captions, titles and error messages are looked up by index.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources
				("com.obvivio.ereport.output.chartrender.R_chartrender", null);
	
	// defining default fonts of captions, items and all!
	FontExt	fCaption 	= new FontExt("sansserif", 3, 20);
	FontExt fRuler 		= new FontExt("serif", 2, 12);
	FontExt fValue 		= new FontExt("serif", 2, 12);
	FontExt fTitle 		= new FontExt("serif", 3, 36);
	FontExt fLegend 	= new FontExt("serif", 1, 12);
	
	/**
	 * Object that help convert a numeric value to its equivalent decimal format
	 */
	DecimalFormat	dfRuler = new DecimalFormat(sdfRuler);

	/**
	 * Object that help convert a numeric value to its equivalent decimal format
	 */
	DecimalFormat	dfValue = new DecimalFormat(sdfValue);
	
	// fontmetrics
	FontMetrics		fmCaption = null;
	/**
	 * Used unconditionally while drawing, so it must be set first.
	 */
	FontMetrics		fmRuler = null;
	FontMetrics		fmValue = null;
	FontMetrics		fmTitle = null;
	FontMetrics		fmLegend = null;
	
	// color settings
	Color	cGridColor = Color.lightGray;
	Color	cOutline = Color.black;
	Color	cChartBkColor = new Color(255, 255, 224);
	Color	cBkColor = Color.white;
	/**
	 * Must hold at least nOfSeries colours; bars and legend swatches index it by series.
	 */
	Color[]	cSeriesColor = null;
	
	/**
	 * Refers to the window on which the chart has to be drawn
	 */
	Component	cRender = null;
	
	// all strings!
	String  sXCaption = RM.getString(1);
	String  sYCaption = RM.getString(4);
	/**
	 * Must hold at least nOfItems labels, one per item slot.
	 */
	String[] sXLabel = null;
	String  sTitle = RM.getString(0);
	String[]  sSeries = null;
	
	// boolean flags for display of attributes!
	boolean bXGridLines = true;
	boolean bYGridLines = true;
	boolean bShowLegend = true;
	boolean bShowValues = true;
	boolean bTitle = true;
	boolean bCaptions = true;
	boolean bVertTextForX = false;
	/**
	 * When set, a one-pixel frame is drawn around the whole chart rectangle.
	 */
	boolean sAddOutline = false;
	
	/**
	 * When set, the 3D walls are shaded from white instead of the chart
	 * background color.
	 */
	boolean	bPaperIsTransparent = false;

	/**
	 * A set of double arrays
	 */
	Vector AllData = new Vector(0);
	
	/**
	 * Number of items in each series
	 */
	int nOfItems = 0;
	
	/**
	 * Number of series of data
	 */
	int nOfSeries = 1;
	
	/**
	 * NaN means automatic; any other value fixes the step, the floor or the top of the ruler.
	 */
	double	dUserDefScale = 0.0;
	double	dUserDefMinValue = 0.0;
	double	dUserDefMaxValue = 0.0;
	
    
	/* Draws the stacked bar chart; with draw3D set the walls, axis and bars
	 * get bevels, otherwise the flat chart is drawn.
	 */
	public void ACJ156(Graphics gr, Rectangle r, boolean draw3D) {
		
		// Without 3D, drawing is handed to the two-argument overload.
		if( draw3D == false ) {
			ACJ156(gr, r);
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
		if( fTitle.getUnderline() == 4 )
			Top += 3;
		else if( fTitle.getUnderline() == 3 )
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
				StaticFuncs.DDALine(g, x + 1 + iBevelWidth, Top + i*(h - y)/nTotalDivisions - iBevelHeight, x + w - 1 + iBevelWidth, Top + i*(h - y)/nTotalDivisions - iBevelHeight, 1);
				// forward slant
				StaticFuncs.DDALine(g, x+1 + iBevelWidth, Top + i*(h - y)/nTotalDivisions - iBevelHeight, x + 1, Top + i*(h - y)/nTotalDivisions, 1);
			}
			
			int x1 = x - fmRuler.stringWidth(sTEMP) - 10;
			int w1 = fmRuler.stringWidth(sTEMP)+10;
			// The label box ends 5 px left of the ruler edge and is centred vertically on the
			// gridline. Underline codes 1 to 4 only add height.
			Rectangle	rRuler = new Rectangle(x1 - 5, Top + i*((h - y)/nTotalDivisions) - fmRuler.getHeight()/2, w1, fmRuler.getHeight());
			if( fRuler.getUnderline() == 1 )
				rRuler.height = fmRuler.getHeight() + 1;
			else if( fRuler.getUnderline() == 2 )
				rRuler.height = fmRuler.getHeight() + 3;
			else if( fRuler.getUnderline() == 3 )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if( fRuler.getUnderline() == 4 )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;

			StaticFuncs.showMessage(	g, rRuler, 
										fRuler.GetForeground(), fRuler.GetBackground(), fRuler.getFont(), false,
										sTEMP, 64, fRuler.GetUnderline(), fRuler.GetStrikeout(),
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
					StaticFuncs.DDALine(g, x + i*iWidthOfBar+iBevelWidth, Top + 1-iBevelHeight, x + i*iWidthOfBar+iBevelWidth, XAxis-iBevelHeight, 1);
					//grid line on the diagonal!
					StaticFuncs.DDALine(g, x + i*iWidthOfBar + iBevelWidth, XAxis-iBevelHeight, x + i*iWidthOfBar, XAxis, 1);
				} else
					continue;
				
				// Gridlines below the axis are needed only when the axis is above the plot bottom.
				if( XAxis != Top + ( h - y ) ) {
					//grid line on the side
					StaticFuncs.DDALine(g, x + i*iWidthOfBar+iBevelWidth, XAxis, x + i*iWidthOfBar+iBevelWidth, Top + h - y - 1 - iBevelHeight, 1);
					StaticFuncs.DDALine(g, x + i*iWidthOfBar+iBevelWidth, Top + h - y - 1-iBevelHeight, x + i*iWidthOfBar, Top + h - y - 1, 1);
				}
			}	
		} 
		
		XAxis = iOldXAxis;
		
		// draw title
		if( bTitle ) {
			int w1 = fmTitle.stringWidth(sTitle) + 5;
			int x1 = ( x + (w - w1)/2);
			Rectangle rTitle = new Rectangle(x1, r.y + 3, w1, fmTitle.getHeight());
			if( fTitle.getUnderline() == 3 ) 
				rTitle.height = fmTitle.getHeight() + 1;
			else if( fTitle.getUnderline() == 4 ) 
				rTitle.height = fmTitle.getHeight() + 3;
			
			StaticFuncs.showMessage(	g, rTitle, 
										fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(), false,
										sTitle, 64, fTitle.GetUnderline(), fTitle.GetStrikeout(),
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
			if( fCaption.getUnderline() == 3 ) 
				rCaption.height = fmCaption.getHeight() + 1;
			else if( fCaption.getUnderline() == 4 ) 
				rCaption.height = fmCaption.getHeight() + 3;
			
			StaticFuncs.showMessage(	g, rCaption, 
										fCaption.GetForeground(), fCaption.GetBackground(), fCaption.getFont(), false,
										sXCaption, 64, fCaption.GetUnderline(), fCaption.GetStrikeout(),
										false, false, StaticFuncs.getFrameHandle(cRender));
			
			// y-axis caption... vertical
			Image	img = ACJ379(fCaption, fmCaption, sYCaption, false);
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

						ACJ142(p.x, iLastUp, iWidthOfBar/2, iValue, cSeriesColor[j], g);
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
							if( fValue.getUnderline() == 1 )
								rValue.height = fmValue.getHeight() + 1;
							else if( fValue.getUnderline() == 2 )
								rValue.height = fmValue.getHeight() + 3;
							else if( fValue.getUnderline() == 3 )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
							else if( fValue.getUnderline() == 4 )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
							
							StaticFuncs.showMessage(	g, rValue, 
														fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false,
														sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(),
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
						ACJ142(p.x, iLastDown, iWidthOfBar/2, -iValue, cSeriesColor[j], g);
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

						ACJ142(p.x, iLastUp, iWidthOfBar/2, iValue, cSeriesColor[j], g);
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
							if( fValue.getUnderline() == 1 )
								rValue.height = fmValue.getHeight() + 1;
							else if( fValue.getUnderline() == 2 )
								rValue.height = fmValue.getHeight() + 3;
							else if( fValue.getUnderline() == 3 )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
							else if( fValue.getUnderline() == 4 )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
							
							StaticFuncs.showMessage(	g, rValue, 
														fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false,
														sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(),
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
						
						ACJ142(p.x, iLastDown, iWidthOfBar/2, -iValue, cSeriesColor[j], g);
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

						ACJ142(p.x, iLastUp, iWidthOfBar/2, iValue, cSeriesColor[j], g);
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
							if( fValue.getUnderline() == 1 )
								rValue.height = fmValue.getHeight() + 1;
							else if( fValue.getUnderline() == 2 )
								rValue.height = fmValue.getHeight() + 3;
							else if( fValue.getUnderline() == 3 )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
							else if( fValue.getUnderline() == 4 )
								rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
							
							StaticFuncs.showMessage(	g, rValue, 
														fValue.GetForeground(), fValue.GetBackground(), fValue.getFont(), false,
														sTEMP, 64, fValue.GetUnderline(), fValue.GetStrikeout(),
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
							
						ACJ142(p.x, iLastDown, iWidthOfBar/2, -iValue, cSeriesColor[j], g);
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
			if( fRuler.getUnderline() == 1 )
				rRuler.height = fmRuler.getHeight() + 1;
			else if( fRuler.getUnderline() == 2 )
				rRuler.height = fmRuler.getHeight() + 3;
			else if( fRuler.getUnderline() == 3 )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
			else if( fRuler.getUnderline() == 4 )
				rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
		
			if( bVertTextForX ) {
				// to show a vertical list of x-axis values
				Image img = ACJ379(fRuler, fmRuler, sXLabel[i], false);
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
											sFitWord, 64, fRuler.GetUnderline(), fRuler.GetStrikeout(),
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
	

}
