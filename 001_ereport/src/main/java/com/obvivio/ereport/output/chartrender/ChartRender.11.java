package com.obvivio.ereport.output.chartrender;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 *
 * Renders ereport charts.
 *
 */
public class ChartRender
{
	static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.output.chartrender.R_chartrender", null );

	// define default drawing parameters...
	FontExt fCaption = new FontExt( "sansserif", Font.ITALIC|Font.BOLD, 20 );
	FontExt fRuler = new FontExt( "serif", Font.ITALIC, 12 );
	FontExt fValue = new FontExt( "serif", Font.ITALIC, 12 );
	FontExt fTitle = new FontExt( "serif", Font.ITALIC|Font.BOLD, 36 );
	FontExt fLegend = new FontExt( "serif", Font.BOLD, 12 );

	// value format
	DecimalFormat dfValue = new DecimalFormat( sdfValue );

	/**
	 * drawChart dereferences these metrics without a check, so they must be set before drawing.
	 */
	FontMetrics fmValue = null;
	FontMetrics fmTitle = null;
	FontMetrics fmLegend = null;

	Color cOutline = Color.black;		// outline of all drawings
	Color cChartBkColor = new Color( 255, 255, 224 ); // chart background
	Color cBkColor = Color.white;		// background

	Component cRender = null;			// component for which the chart should be drawn

	/**
	 * There must be at least nOfItems labels.
	 */
	String[] sXLabel = null; 			// labels for X-axis
	String sTitle = RM.getString( 0 );	// title of the chart

	// pie specific parameters...
	boolean bShowLegend = true;						// suppose we have legend
	boolean bShowValues = true;						// suppose we have values
	boolean bTitle = true; 							// suppose we have title
	boolean bAsPercent = false;						// show value as percent instead
	boolean bShowLegendWithPieSlices = true;		// show the legend next to the pie slices

	boolean sAddOutline = false; // add pane outline

	/**
	 * Each element is read as a double[]. pieDatasource selects one, and it must hold at least
	 * nOfItems values.
	 */
	Vector AllData = new Vector( 0 );

	int nOfItems = 0;

	// data sources as index into AllData to allow legend, pie and categorized sources...
	int pieDatasource = 0; 

	private float scale = 1.0f;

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
		updateMetrics();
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

			StaticFuncs.showMessage( g, rTitle, fTitle.GetForeground(), fTitle.GetBackground(), fTitle.getFont(), false, sTitle, 64, fTitle.GetUnderline(), fTitle.GetStrikeout(), false, false, StaticFuncs.getFrameHandle( cRender ) );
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

}
