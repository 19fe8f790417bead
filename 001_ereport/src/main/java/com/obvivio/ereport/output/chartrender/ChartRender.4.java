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

public class ChartRender
{
    static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.output.chartrender.R_chartrender", null );

    // ############## INSTANCE VARIABLES #################

    // FONT VARIABLES
    FontExt fCaption = new FontExt( "sansserif", 3, 20 );
    FontExt fRuler = new FontExt( "serif", 2, 12 );
    FontExt fValue = new FontExt( "serif", 2, 12 );
    FontExt fTitle = new FontExt( "serif", 3, 36 );
    FontExt fLegend = new FontExt( "serif", 1, 12 );

    DecimalFormat dfRuler = new DecimalFormat( sdfRuler );
    DecimalFormat dfValue = new DecimalFormat( sdfValue );
    FontMetrics fmCaption = null;
    FontMetrics fmRuler = null;
    FontMetrics fmValue = null;
    FontMetrics fmTitle = null;
    FontMetrics fmLegend = null;

    // COLOR VARIABLES
    Color cGridColor = Color.lightGray;
    Color cOutline = Color.black;
    Color cChartBkColor = new Color( 255, 255, 224 );
    Color cBkColor = Color.white;
    Color[] cSeriesColor = null;
    Component cRender = null;

    // STRING VARIABLES
    String sXCaption = RM.getString( 1 );
    String sYCaption = RM.getString( 4 );
    String[] sXLabel = null;
    String sTitle = RM.getString( 0 );
    String[] sSeries = null;

    // BOOLEAN VARIABLES
    boolean bXGridLines = true;
    boolean bShowLegend = true;
    boolean bShowValues = true;
    boolean bTitle = true;
    boolean bCaptions = true;
    boolean bHorzText = false;
    boolean bVertTextForX = false;
    boolean sAddOutline = false;

    // DATA VARIABLES
    Vector AllData = new Vector( 0 );
    int nOfItems = 0;
    int nOfSeries = 1;

    // Default width of the item labels
    int sizeOfLabel = 20;

    // USERDEFINED VARIABLES
    double dUserDefScale = 0.0;
    double dUserDefMinValue = 0.0;
    double dUserDefMaxValue = 0.0;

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
        if ( fTitle.getUnderline() == 4 )
        {
            Top += 3;
        }
        else if ( fTitle.getUnderline() == 3 )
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
                        * ( w / nTotalDivisions ), Top, 1 );
                StaticFuncs.DDALine( g, x
                        + i
                        * ( w / nTotalDivisions ), Top + ( h - y ), x
                        + i
                        * ( w / nTotalDivisions ), Top + ( h - y ), 1 );
            }

            int x1 = x + i * iDivSize;
            int w1 = fmRuler.stringWidth( sTEMP ) + 10;

            // The ruler label sits half a line below the base line, starting at its tick.
            Rectangle rRuler = new Rectangle( x1, Top + (h - y) + fmRuler.getHeight() / 2, w1, fmRuler.getHeight() );

            // Adjust Ruler Height for display...
            if ( fRuler.getUnderline() == 1 )
            {
                rRuler.height = fmRuler.getHeight() + 1;
            }
            else if ( fRuler.getUnderline() == 2 )
            {
                rRuler.height = fmRuler.getHeight() + 3;
            }
            else if ( fRuler.getUnderline() == 3 )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1;
            }
            else if ( fRuler.getUnderline() == 4 )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 3;
            }
            if ( bVertTextForX )
            {
                Image img = ACJ379( fRuler, fmRuler, sTEMP, false );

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
                        64,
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
                    StaticFuncs.DDALine( g, YAxis, Top + i * iWidthOfBar, x + w, Top + i * iWidthOfBar, 1 );
                    if ( YAxis != x )
                    {
                        StaticFuncs.DDALine( g, YAxis, Top + i * iWidthOfBar, x, Top + i * iWidthOfBar, 1 );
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
            if ( fTitle.getUnderline() == 3 )
            {
                rTitle.height = fmTitle.getHeight() + 1; 
            }
            else if ( fTitle.getUnderline() == 4 )
            {
                rTitle.height = fmTitle.getHeight() + 3;
            }
            StaticFuncs.showMessage( g, rTitle,
                    fTitle.GetForeground(),
                    fTitle.GetBackground(),
                    fTitle.getFont(),
                    false,
                    sTitle,
                    64,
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
            if ( fCaption.getUnderline() == 3 )
            {
                rCaption.height = fmCaption.getHeight() + 1;
            }
            else if ( fCaption.getUnderline() == 4 )
            {
                rCaption.height = fmCaption.getHeight() + 3;
            }
            StaticFuncs.showMessage( g, rCaption,
                    fCaption.GetForeground(),
                    fCaption.GetBackground(),
                    fCaption.getFont(),
                    false,
                    sYCaption,
                    64,
                    fCaption.GetUnderline(),
                    fCaption.GetStrikeout(),
                    false,
                    false,
                    StaticFuncs.getFrameHandle( cRender ) );

            // X-Label
            Image img = ACJ379( fCaption, fmCaption, sXCaption, false );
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
                        ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g );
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
                        ACJ142(p.x, p.y, Math.abs( iValue ), iWidthOfEach, cSeriesColor[j], g );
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
                        ACJ142(p.x, p.y, iValue, iWidthOfEach, cSeriesColor[j], g );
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
                    ACJ142(p.x, p.y, Math.abs( iValue ), iWidthOfEach, cSeriesColor[j], g );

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
            if ( fRuler.getUnderline() == 1 )
            {
                rRuler.height = fmRuler.getHeight() + 1; 
            }
            else if ( fRuler.getUnderline() == 2 )
            {
                rRuler.height = fmRuler.getHeight() + 3;
            }
            else if ( fRuler.getUnderline() == 3 )
            {
                rRuler.height = fmRuler.getHeight() + fmRuler.getDescent() + 1; 
            }
            else if ( fRuler.getUnderline() == 4 )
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
                        1,
                        fRuler.GetUnderline(),
                        fRuler.GetStrikeout(),
                        false,
                        false,
                        StaticFuncs.getFrameHandle( cRender ) );
            }
            else
            {
                Image img = ACJ379( fRuler, fmRuler, sXLabel[i], false );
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
                    if ( fValue.getUnderline() == 1 )
                    {
                        rValue.height = fmValue.getHeight() + 1;
                    }
                    else if ( fValue.getUnderline() == 2 )
                    {
                        rValue.height = fmValue.getHeight() + 3;
                    }
                    else if ( fValue.getUnderline() == 3 )
                    {
                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 1;
                    }
                    else if ( fValue.getUnderline() == 4 )
                    {
                        rValue.height = fmValue.getHeight() + fmValue.getDescent() + 3;
                    }

                    StaticFuncs.showMessage( g, rValue,
                            fValue.GetForeground(),
                            fValue.GetBackground(),
                            fValue.getFont(),
                            false,
                            sTEMP,
                            64,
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
}
