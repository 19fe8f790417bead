/*
 * Holds seven preset report formats as parallel tables and paints a sample of the chosen one.
 * Every table's first index is the format number, 0 to 6. The font and color tables also take a
 * second index for the sample control: 0 for the title, 1 for the label above the detail, and 2
 * for the control from the detail. renderStyle reads these cells through the accessors and draws a
 * white page, a rule, three labelled boxes and, for format 6, a light gray grid, all as offsets
 * from pTLC.
 */
package com.obvivio.ereport.designer.wizardhome.wzautoformat;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class is used for rendering the different styles applied to sample
 * control/zones rendered to the screen.
 */
class FormatStylePreview
{
	private final static transient ResourceManager RM = AFWizardDlg.RM;

	/**
	 * Top-left corner of the preview image. renderStyle dereferences it without a null check, so
	 * it must be assigned first; Sheet2Panel.paint does this before each call.
	 */
	Point pTLC = null;
	/**
	 * A null entry means the format has no zone fill. renderStyle reads this table only as a
	 * background for white title text that has none of its own.
	 */
	Color cRptZoneFills[] = { Color.gray, null, null, null, null, Color.lightGray, Color.lightGray };
	int iPageBorders[] = { ACJConstants.L_NONE, ACJConstants.L_SINGLE, ACJConstants.L_NONE, ACJConstants.L_NONE, ACJConstants.L_NONE, ACJConstants.L_NONE, ACJConstants.L_NONE };
	int iLineStyles[] = { ACJConstants.L_DOUBLE, ACJConstants.L_SINGLE, ACJConstants.L_DOUBLE, ACJConstants.L_SINGLE, ACJConstants.L_DASHED, ACJConstants.L_NONE, ACJConstants.L_SINGLE };
	Color cLineColors[] = { Color.black, Color.black, Color.black, Color.black, Color.black, Color.black, Color.black };
	int iBorderStyles[] = { ACJConstants.L_NONE, ACJConstants.L_SINGLE, ACJConstants.L_NONE, ACJConstants.L_NONE, ACJConstants.L_NONE, ACJConstants.L_NONE, ACJConstants.L_NONE };
	Color cBorderColors[] = { Color.black, Color.black, Color.black, Color.black, Color.black, Color.black, Color.black };
	int iFontStyles[][] = { { Font.PLAIN, Font.PLAIN, Font.PLAIN }, { Font.BOLD | Font.ITALIC, Font.BOLD, Font.PLAIN }, { Font.BOLD, Font.BOLD, Font.PLAIN }, { Font.BOLD, Font.BOLD, Font.PLAIN }, { Font.PLAIN, Font.PLAIN, Font.PLAIN }, { Font.PLAIN, Font.PLAIN, Font.PLAIN }, { Font.PLAIN, Font.BOLD, Font.PLAIN } };
	int iFontSizes[][] = { { 24, 12, 8 }, { 36, 12, 8 }, { 24, 10, 8 }, { 24, 12, 9 }, { 27, 12, 8 }, { 27, 12, 8 }, { 16, 12, 8 } };
	String sFontNames[][] = { { "Dialog", "Dialog", "Dialog" }, { "Dialog", "Dialog", "Dialog" }, { "Serif", "Serif", "Serif" }, { "Dialog", "Dialog", "Serif" }, { "Dialog", "Dialog", "Dialog" }, { "Dialog", "Dialog", "Dialog" }, { "Dialog", "Dialog", "Dialog" } };
	Color cForeColors[][] = { { Color.white, Color.white, Color.black }, { Color.red.darker(), Color.red.darker(), Color.black }, { Color.black, Color.blue.darker(), Color.blue }, { Color.black, Color.black, Color.black }, { Color.white, Color.white, Color.black }, { Color.white, Color.gray, Color.gray }, { Color.black, Color.red, Color.blue } };
	Color cBackColors[][] = { { Color.black, Color.black, null }, { null, null, null }, { null, null, null }, { null, null, null }, { Color.black, Color.black, null }, { null, null, null }, { null, null, null } };

	Color getRptZoneFillColor( int iFormatIndex )
	{
		return cRptZoneFills[iFormatIndex];
	}

	int getPageBorderStyle( int iFormatIndex )
	{
		return iPageBorders[iFormatIndex];
	}

	/*
	 * Border related methods
	 */
	Color getBorderColor( int iFormatIndex )
	{
		return cBorderColors[iFormatIndex];
	}

	int getBorderStyle( int iFormatIndex )
	{
		return iBorderStyles[iFormatIndex];
	}

	/*
	 * Line related methods
	 */
	Color getLineColor( int iFormatIndex )
	{
		return cLineColors[iFormatIndex];
	}

	int getLineStyle( int iFormatIndex )
	{
		return iLineStyles[iFormatIndex];
	}

	/**
	 * Font methods
	 */
	Font getFontObject( int iCtrl, int iFormatIndex )
	{
		// Name, style and size come from the same [format][control] cell, so format 1 with control
		// 0 yields Dialog, bold italic, size 36.
		return Globals.createFont( this, sFontNames[iFormatIndex][iCtrl], iFontStyles[iFormatIndex][iCtrl], iFontSizes[iFormatIndex][iCtrl] );
	}

	/**
	 * Color methods
	 */
	Color getFGColor( int iCtrl, int iFormatIndex )
	{
		// The parameters come control first, but the tables are indexed format first; swapping
		// them reads the wrong cell or runs past the three columns.
		return cForeColors[iFormatIndex][iCtrl];
	}

	Color getBGColor( int iCtrl, int iFormatIndex )
	{
		return cBackColors[iFormatIndex][iCtrl];
	}

	/*
	 * renders the sample controls in the selected style
	 * @param g --
	 *            Graphics object to be used for painting
	 * @param iFormatIndex --
	 *            Index of the style returned from the listbox
	 */
	void renderStyle( Graphics g, int iFormatIndex )
	{
		/*
		 *  draw ctrls with respective formats applied
		 */
		Rectangle rect = null;

		// draw rect
		g.setColor( Color.white );
		// Paints a 178 by 125 white page 100 pixels below the corner; everything drawn afterwards
		// sits inside it.
		g.fillRect( pTLC.x + 5, pTLC.y + 100, 178, 125 );

		// for the last style, draw a dotted grid behind the controls
		if ( iFormatIndex == 6 )
		{
			g.setColor( Color.lightGray );

			// draw grid in body
			rect = new Rectangle( pTLC.x + 12, pTLC.y + 107, 160, 110 );
			// The grid rectangle is 160 wide, so the loop below draws inner vertical lines only at
			// rect.x plus 40, 80 and 120, while the outline covers the edges.
			StaticFuncs.DDARect( g, rect, ACJConstants.L_SINGLE );
			for ( int xPos = ( rect.x + 40 ); xPos < ( rect.x + rect.width ); xPos += 40 )
				StaticFuncs.DDALine( g, xPos, rect.y, xPos, rect.y + rect.height, ACJConstants.L_SINGLE );
		}

		// draw the line
		g.setColor( getLineColor( iFormatIndex ) );
		StaticFuncs.DDALine( g, pTLC.x + 10, pTLC.y + 105, pTLC.x + ( 10 + 160 ), pTLC.y + 105, getLineStyle( iFormatIndex ) );

		// draw first ctrl (w = 160, h = font height + 10)
		Font f = getFontObject( 0, iFormatIndex );
		// The title box is the font's line height plus 10, so unlike the other two boxes its
		// height follows the format's title font size.
		int h = FontGenerator.getFontMetrics( f ).getHeight() + 10;
		Rectangle r = new Rectangle( pTLC.x + 10, pTLC.y + 110, 160, h );
		Color fg = getFGColor( 0, iFormatIndex );
		Color bg = getBGColor( 0, iFormatIndex );
		// White text with no background would vanish on the white page, so the zone fill is
		// borrowed; with the current tables only format 5 reaches this, getting light gray. The
		// test compares references, so it matches only the Color.white constant itself.
		if ( bg == null && fg == Color.white )
		{
			bg = getRptZoneFillColor( iFormatIndex );
		}
		StaticFuncs.showMessage( g, r, fg, bg, f, RM.getString(R_wzautoformat.SAMPLE_PREVIEW_REPORTTITLE), ACJConstants.NONE, ACJConstants.U_NONE, false, false, false, null );
		StaticFuncs.bresRect( g, r, getBorderStyle( iFormatIndex ), getBorderColor( iFormatIndex ) );

		// draw second ctrl (w = 150, h = 22)
		Rectangle r1 = new Rectangle( pTLC.x + 10, pTLC.y + 180, 150, 22 );
		StaticFuncs.showMessage( g, r1, getFGColor( 1, iFormatIndex ), getBGColor( 1, iFormatIndex ), getFontObject( 1, iFormatIndex ), RM.getString( R_wzautoformat.SAMPLE_PREVIEW_LABELABOVEDETAIL ), ACJConstants.NONE, ACJConstants.U_NONE, false, false, false, null );
		StaticFuncs.bresRect( g, r1, getBorderStyle( iFormatIndex ), getBorderColor( iFormatIndex ) );

		// draw third ctrl (w = 130, h = 18)
		Rectangle r2 = new Rectangle( pTLC.x + 10, pTLC.y + 200, 130, 18 );
		StaticFuncs.showMessage( g, r2, getFGColor( 2, iFormatIndex ), getBGColor( 2, iFormatIndex ), getFontObject( 2, iFormatIndex ), RM.getString( R_wzautoformat.SAMPLE_PREVIEW_CONTROLFROMDETAIL ), ACJConstants.NONE, ACJConstants.U_NONE, false, false, false, null );
		StaticFuncs.bresRect( g, r2, getBorderStyle( iFormatIndex ), getBorderColor( iFormatIndex ) );

		// for the last style, draw the horizontal grid lines outside the controls
		if ( iFormatIndex == 6 )
		{
			// Leaves the 10 pixel padding at the bottom of the title box out of the test, so grid
			// lines may still cross that strip.
			Rectangle rTemp = new Rectangle( r.x, r.y, r.width, r.height - 10 );
			g.setColor( Color.lightGray );
			// draw grid in body
			for ( int yPos = ( rect.y + 10 ); yPos < ( rect.y + rect.height ); yPos += 10 )
			{
				// Candidate lines run every 10 pixels from rect.y plus 10 to rect.y plus 100. Each
				// is tested at the grid's horizontal middle, rect.x plus 80, and skipped where
				// that point lies inside a control, so the grid shows only between boxes.
				if ( !rTemp.contains( ( rect.x + ( rect.width / 2 ) ), yPos ) && // not
																				 // in
																				 // ctrl
																				 // 1
				!r1.contains( ( rect.x + ( rect.width / 2 ) ), yPos ) && // not in
																		 // ctrl
																		 // 2
				!r2.contains( ( rect.x + ( rect.width / 2 ) ), yPos ) )
				{ // not in ctrl 3
					StaticFuncs.DDALine( g, rect.x, yPos, rect.x + rect.width, yPos, ACJConstants.L_SINGLE );
				}
			}
			// draw line above footer
			StaticFuncs.DDALine( g, rect.x, ( r2.y - 1 ), rect.x + rect.width, ( r2.y - 1 ), ACJConstants.L_SINGLE );
		}
	}
}
