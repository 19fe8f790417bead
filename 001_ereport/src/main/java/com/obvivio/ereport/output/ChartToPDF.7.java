package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Draws charts into the PDF output through odPdf, using the fonts, colours, options and data held
 * in these fields.
 */
public class ChartToPDF
{
    private static final transient ResourceManager RM = ACJOutputProcessor.RM;




    PDFFont fCaption = null;
    PDFFont fRuler = null;
    PDFFont fValue = null;
    PDFFont fTitle = null;
    PDFFont fLegend = null;









    DecimalFormat dfRuler = new DecimalFormat ( sdfRuler );
    DecimalFormat dfValue = new DecimalFormat ( sdfValue );

    private ChartInfo chartInfo = null;

    Color cGridColor = java.awt.Color.lightGray;
    Color cOutline = java.awt.Color.black;
    Color cChartBkColor = new java.awt.Color ( 255, 255, 224 );
    Color cBkColor = Color.white;
    Color cSeriesColor[] = null;

    OD_PDF  odPdf = null;

    // Data
    String sXCaption = "Months";
    String sYCaption = "Volume";
    String sXLabel[] = null;
    String sTitle = "ECS - Sales For 1997";
    String sSeries [] = null;







    boolean bXGridLines = true;
    boolean bYGridLines = true;
    boolean bShowLegend = true;
    boolean bShowValues = true;
    boolean bTitle = true;
    boolean bCaptions = true;
    boolean sAddOutline = false;







    /**
     * One double[] per series, each of length nOfItems. sSeries and cSeriesColor are indexed by
     * series, sXLabel by item.
     */
    Vector AllData           = new Vector ( 0 );
    int nOfItems          = 0;
    int nOfSeries         = 1;

    /**
     * NaN means automatic. These fields default to 0, which counts as a user value, so a caller
     * must store NaN to get an automatic minimum, maximum or scale.
     */
    double dUserDefScale    = 0;
    double dUserDefMinValue = 0;
    double dUserDefMaxValue = 0;


//----------------------------------------------------------------------------

    public void D2drawVertStackedHistogram ( Rectangle r )  throws Exception
    {




		// Draws a stacked vertical bar chart into r. With no items only the no-data message is
		// drawn, since later steps read the first value of AllData.
		if ( nOfItems <= 0 )
		{
			showNoDataMsg ( r );
			return;
		}

		boolean bUserDefinedMinValue = ! Double.isNaN( dUserDefMinValue );
		boolean bUserDefinedMaxValue = ! Double.isNaN( dUserDefMaxValue );
		boolean bUserDefinedScaleValue = ! Double.isNaN ( dUserDefScale );

		boolean bXAxisDrawnAtTop = false;
		boolean bXAxisDrawnAtBottom = false;
		boolean bXAxisDrawnInMiddle = false;


            odPdf.ACJ527();
			odPdf.ACJ531( cOutline );
			if ( cBkColor != null )
			{
				odPdf.ACJ529( cBkColor );
            	odPdf.ACJ525( r.x, r.y, r.width, r.height );
               odPdf.ACJ506();
               if (sAddOutline) {
               	odPdf.ACJ513();
            	}
            	else {
            		odPdf.pdfFillWithoutOutline();
               }
			}
			else
			{




	        	if (sAddOutline) {
	            	odPdf.ACJ525( r.x, r.y, r.width, r.height );
	        	}
	       		odPdf.ACJ537();
			}
		boolean foundAxis = false;
		int XAxis = 0;

		double YScale = 0.0;
		int y, h, x = 0, right, w, iWidthOfBar, iOldXAxis;

		// Top is the upper plot edge: title height plus 5, or 5 without a title.
		int Top  = r.y + (bTitle ? fTitle.getHeight() + 5 : 5);

		if (bShowLegend)
		{
			// The legend column is 75% of the widest series name plus 45 points. Example: a
			// 100-point name gives 120. sSeries must hold at least nOfSeries names.
			x = fLegend.stringWidth(sSeries[0]);;
			for (int j = 0; j<nOfSeries; j++)
			{
				int w1 = fLegend.stringWidth(sSeries[j]);
				if ( w1 > x )
					x = w1;
			}
			right = (int)Math.round(x*0.75);
			right += 45;
		}
		else
		{
			right = 25;
		}
		w = r.width - right;
		// Determine MAX and MIN y values
		double dEXTRACT[] = new double [ nOfItems ];
	   double dMaxValue = ((double []) AllData.elementAt(0))[0];
	   double dMinValue = ((double []) AllData.elementAt(0))[0];

		// Each item's positive values are summed upward and its zero or negative values downward,
		// giving the stacked extents. Example: values 3, -2, 5 give dUp 8 and dDown -2. dDown
		// never exceeds 0 and dUp is never below 0, so afterwards dMinValue <= 0 <= dMaxValue, and
		// dMinValue >= 0 means no negative stack.
		for (int i=0; i<nOfItems;i++)
		{
			double dUp = 0;
			double dDown = 0;

			for (int j=0; j<nOfSeries; j++)
			{
				dEXTRACT = ((double []) AllData.elementAt(j));
				// Every series must hold exactly nOfItems values. Otherwise the message from
				// resource 148 gets the expected count, the 1-based series number and the actual
				// length.
				if ( dEXTRACT.length != nOfItems )
				{
				    MessageFormat mf = new MessageFormat ( RM.getString ( 148 ) );
				    throw new RuntimeException ( mf.format ( new Object []
				     { new Integer ( nOfItems ),
				       new Integer ( j + 1 ),
				       new Integer ( dEXTRACT.length ) } ) );
				}
				if ( dEXTRACT[i] > 0 )
					dUp += dEXTRACT[i];
				else
					dDown += dEXTRACT[i];
			}

			if ( dMaxValue < dUp)
			{
				dMaxValue = dUp;
			}
			if ( dMinValue > dDown )
			{
				dMinValue = dDown;
			}

		}

	// Check to see if the Minimum is zero or greater
	    if ( dMinValue >= 0 )
			y = fRuler.getHeight() + fCaption.getHeight();
	    else
			y = fCaption.getHeight();


	    // y is the bottom margin. With no negative stack the x labels sit below the plot, so a
	    // ruler row plus the caption is reserved; otherwise only the caption. The plot spans Top
	    // to Top + (h - y).
	    h = r.height - (bTitle ? fTitle.getHeight()+5:5) - 3;






		if ( bUserDefinedScaleValue  )
			YScale = dUserDefScale;
		else
		{
            int iTEMP;
            // YScale is the power of ten of the larger magnitude, truncated toward zero. Example:
            // 3700 gives log10 3.57, so 1000; 0.5 gives -0.3, truncated to 0, so 1.
            if ( dMaxValue > -dMinValue )
      			iTEMP = ( int ) ( Math.log ( dMaxValue ) / Math.log ( 10 ) );
   			else
      			iTEMP = ( int ) ( Math.log (-dMinValue) / Math.log ( 10 ) );
			YScale = java.lang.Math.pow(10, iTEMP);
		}

	// the MAX (step) value is rounded up over the MAX data point

		double dMAX = 0.0d;
		if ( bUserDefinedMaxValue )
		{
			dMaxValue = dUserDefMaxValue;
			dMAX = dMaxValue;
		}
		else
		{
	    	// Round down to a multiple of YScale and add one step, so the top tick lies above the
	    	// largest stack. Example: 3700 with step 1000 gives 4000; exactly 4000 gives 5000.
	    	dMAX =  ( int ) ( dMaxValue / YScale ) * YScale + YScale;
		}
		if  ( dMAX < 0 && !( bUserDefinedMaxValue ) )
	  		dMAX = 0;

		if ( bUserDefinedMinValue )
			dMinValue	= dUserDefMinValue;
		double dMIN = dMinValue;

		// Three cases draw a message in place of the chart: user minimum and maximum leave an
		// empty range, a user minimum is at or above the data maximum, or a user maximum is at or
		// below the minimum.
		if ( dMAX <= dMIN  && bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.ACJ536( RM.getString ( 362 ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, 3, 0, false, false, 96, new FontExt(Globals.getDefaultFont() ) );
		   	odPdf.ACJ526();
		   	return;
		}

		if ( dMaxValue <= dMIN  && bUserDefinedMinValue && ! bUserDefinedMaxValue)
		{
			odPdf.ACJ536( MessageFormat.format ( RM.getString ( 364 ), new Double ( dMaxValue ) ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont() );
		   	odPdf.ACJ526();
		   	return;
		}

		if ( dMAX <= dMIN  && ! bUserDefinedMinValue && bUserDefinedMaxValue)
		{
			odPdf.ACJ536( MessageFormat.format ( RM.getString ( 363 ), new Double ( dMIN ) ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, 3, 0, false, true, 96, chartInfo.getTitleFont() );
		   	odPdf.ACJ526();
		   	return;
		}

	    // Step down from dMAX so the bottom tick is a grid value at or below the minimum. Example:
	    // dMAX 4000, minimum -1200, step 1000 stops at -2000, giving 6 divisions.
	    double dTempValue = dMAX;
	   	while ( !( dTempValue <= dMIN ) )
		{
	    	dTempValue -= YScale;
		}

		dMIN = dTempValue;
		if ( dMIN > 0 && ! bUserDefinedMinValue )
	    	dMIN = 0;

	    int nTotalDivisions = ( int ) ( ( dMAX - dMIN ) / YScale );


    	String sTEMP  = null;
		// The ruler column is sized for the widest label, the extreme with the larger magnitude,
		// formatted as a negative number. x then sits 10 points to its right.
		if ( dMAX > -dMIN )
			sTEMP = dfRuler.format( -dMAX );
		else
			sTEMP = dfRuler.format ( dMIN );
		x = fRuler.stringWidth ( sTEMP ) + r.x + 10;

		w = r.width - right - ( x - r.x );




		// The vertical Y caption takes a column one caption height wide left of the plot.
		x += bCaptions ? fCaption.getHeight() : 0;
		w -= bCaptions ? fCaption.getHeight() : 0;

		if ( h < 0 )
		  h = 0;
		if ( y < 0 )
		  y = 0;

		// show a message instead of the chart when the rulers do not fit
		if ( fRuler.getHeight() > ( h - y ) )
		{
			odPdf.ACJ536( RM.getString ( 365 ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont() ) );
		   	odPdf.ACJ526();
		   	return;
		}

	    // Each item slot must fit one ruler label of that width.
	    if ( fRuler.stringWidth ( sTEMP ) * nOfItems > w )
		{
			odPdf.ACJ536( RM.getString ( 366 ), r, java.awt.Color.black, java.awt.Color.lightGray, Color.black, 3, 0, false, true, 96, new FontExt(Globals.getDefaultFont() ) );
		   	odPdf.ACJ526();
		   	return;
		}

	    // A user-set scale is never widened by the loop below, so a ruler that cannot fit ends
	    // here with a message.
	    if ( bUserDefinedScaleValue && fRuler.getHeight() * ( nTotalDivisions + 1 ) > ( h - y ) )
		{
			odPdf.ACJ536( RM.getString ( 367 ), r, java.awt.Color.black, java.awt.Color.lightGray, java.awt.Color.black, 3, 0, false, true, 96, new FontExt ( new FontExt ( new FontExt( Globals.getDefaultFont() ) ) ));
		   	odPdf.ACJ526();
		   	return;
		}

		// widen the scale until all ruler labels fit
		while ( ( fRuler.getHeight() * ( nTotalDivisions + 1 ) > ( h - y ) ) )
		{
			if ( nTotalDivisions % 2 == 0 )
				YScale *= 2;
			else
				YScale *= 2.5;

			if ( bUserDefinedMaxValue )
			{
				dMaxValue = dUserDefMaxValue;
				dMAX = dMaxValue;
			}
			else
			{
				dMAX = ( int ) ( dMaxValue / YScale ) * YScale + YScale;
			}
			if  ( dMAX < 0 && !( bUserDefinedMaxValue ) )
				dMAX = 0;

			dMIN = dMinValue;
			dTempValue = dMAX;
			while ( !( dTempValue <= dMIN ) )
			{
			   dTempValue -= YScale;
			}

			dMIN = dTempValue;
			if ( dMIN > 0 && ! bUserDefinedMinValue )
				dMIN = 0;

			nTotalDivisions = ( int ) ( ( dMAX - dMIN ) / YScale );

		}

        // No divisions result, for example, when every value is zero and no scale is set: log(0)
        // yields a step of 0. A fixed range of -3 to 3 in steps of 1 is used instead.
        if ( nTotalDivisions == 0 ) {
         nTotalDivisions = 6;
         dMAX = 3;
         dMIN = -3;
         	YScale = 1;
        }

    // adjust y so that the intervals fit
		while ( ( ( h - y ) % nTotalDivisions ) != 0 )
			y ++;

    // make the plot width a multiple of the number of items
		while ( w % ( nOfItems ) != 0 )
		{
			w --;
			x ++;
		}
		iWidthOfBar = ( w / nOfItems );

		odPdf.ACJ530( chartInfo.getRulerFont( ) );
		// chart background

		odPdf.ACJ536( null, new Rectangle ( x, Top + 2, w, ( h - y ) ), cChartBkColor, cChartBkColor, cChartBkColor, 0, 0, false, false, 0, null );














		// draw y axis line
		odPdf.ACJ531( cOutline );

		odPdf.ACJ517 ( x, Top, x, Top + ( h - y ) );
		odPdf.ACJ537();

		// draw on the  y-axis labels
		double dTEMP = dMAX;
		for (int i = 0; i < nTotalDivisions + 1 ; i ++)
		{
			sTEMP = dfRuler.format ( dTEMP );
			if ( bYGridLines )
			{
                odPdf.ACJ532(3); // DASHED
				odPdf.ACJ522();
				odPdf.ACJ531( cGridColor );
				odPdf.ACJ517 ( x+1, Top + ( i * ( h - y ) / nTotalDivisions) ,
				  x + w-1, Top + ( i * ( h - y ) / nTotalDivisions) );
				odPdf.ACJ537();
			}


			int x1 = x - fRuler.stringWidth(sTEMP) -10;
			int w1 = fRuler.stringWidth(sTEMP) + 10;
			Rectangle rRuler = new Rectangle ( x1-5, Top + i * ( ( h - y ) / nTotalDivisions ) - fRuler.getHeight() / 2, w1, fRuler.getHeight() );
			odPdf.ACJ536( sTEMP, rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());

			// draw small lines
			odPdf.ACJ533(3);
			odPdf.ACJ522();
			odPdf.ACJ531( cOutline );
         odPdf.ACJ517(x - 3, Top + ( i * ( h - y ) / nTotalDivisions ),x, Top + ( i * ( h - y ) / nTotalDivisions ) );
			odPdf.ACJ537();

			// The origin line (XAxis) is placed at the first tick at or below zero.

			if ( dTEMP <= 0 && ! foundAxis )
			{
				foundAxis = true;
				// A tick exactly at zero is the origin. Otherwise zero lies between the previous
				// tick and this one, (dTEMP + YScale) / YScale of a step below the previous tick.
				// Example: step 1000 at 30 points, previous tick 400, this tick -600: the fraction
				// is 0.4, so XAxis = Top + (i - 1) * 30 + 12.
				if (dTEMP == 0)
					XAxis = (Top + (i * ( (h - y) / nTotalDivisions )));
				else
					XAxis = (Top + (int) (((i-1) * ( (h - y) / nTotalDivisions )) + (( dTEMP + YScale)/YScale) * ((h - y ) / nTotalDivisions)));
			}
			dTEMP -= YScale;

		}
			// no tick at or below zero: dMIN becomes the last tick value
			if ( ! foundAxis )
				dMIN = dTEMP +YScale;

		odPdf.ACJ532( 0 );
		odPdf.ACJ522();
		// The axis is drawn at the top edge when every tick is negative, at the bottom when all
		// are above zero, and at XAxis otherwise. The flag set here picks the bar branch below.
		if ( dMAX < 0 )
		{
			odPdf.ACJ517( x, Top, x + w, Top );
			odPdf.ACJ537();
			bXAxisDrawnAtTop = true;

		}
		else if ( dMIN > 0 )
		{
			odPdf.ACJ517( x, Top + h - y, x + w, Top + h - y );
			odPdf.ACJ537();
			bXAxisDrawnAtBottom = true;
		}
		else
		{
			odPdf.ACJ517( x, XAxis, x + w, XAxis );
			odPdf.ACJ537();
			bXAxisDrawnInMiddle = true;
		}

		if ( bXGridLines )
		{
			for (int i = 0; i < nOfItems; i ++)
			{
				if ( i > 0 )
				{
					odPdf.ACJ532(3); // DASHED
					odPdf.ACJ522();
					odPdf.ACJ531( java.awt.Color.lightGray );
					odPdf.ACJ517(x + (i * iWidthOfBar), Top + 1, x + (i * iWidthOfBar) , Top + (h - y) - 1 );
					odPdf.ACJ537();
				}
			}
		}
		// draw on the data series
		odPdf.ACJ532( 0 );
		odPdf.ACJ522();


		for (int i = 0; i < nOfItems; i ++)
		{


        	if ( bXAxisDrawnInMiddle )
        	{	int iLastUp = XAxis;
				int iLastDown = XAxis;
				int iTempLastUp = 0;
				int iTempLastDown = 0;

				boolean bBarCutFromBottom = false; // if bar is cut from bottom
				int iValue = 0;
				for (int j = 0; j < nOfSeries; j ++)
				{
					dTEMP = ( ( ( double [] ) AllData.elementAt ( j ) ) [ i ] );

                	// Scale a value to points: value / YScale times the points per step, truncated
                	// toward zero. Example: 2500 with step 1000 and 30 points per step gives 75. Y
                	// grows downward, so positive parts move iLastUp up from the axis and negative
                	// parts move iLastDown down. Each part is cut at the plot edges, and iValue
                	// shrinks by the cut.
                	iValue = ( int ) ( dTEMP / YScale * ( ( h - y) / nTotalDivisions ) );

					if ( iValue > 0)
					{
						iLastUp -= iValue;
						if ( (iLastUp < Top) )
						{
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;

						}
						else if ( iLastUp > Top + h - y )
						{
						// If top of bar is off bottom of graph, then bar is cut from bottom.
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;

							iLastUp = iTempLastUp;
							bBarCutFromBottom = true;
						}

						ACJ142( x + (i * iWidthOfBar) + ( iWidthOfBar / 4), iLastUp + 2, iWidthOfBar / 2, iValue, cSeriesColor[ j ] );

                  	if ( bShowValues && iValue != 0 )
						{
							odPdf.ACJ531( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							int iLabelWidth = fRuler.stringWidth ( sTEMP );
							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( ( iWidthOfBar-iLabelWidth )/2 ) ,iLastUp +(( iValue - fValue.getHeight() )/2 ), iLabelWidth, fValue.getHeight() );
							odPdf.ACJ536( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
						}
					}
					else
					{
						// Zero values also land here and draw a zero-height bar with no label.
						if (iLastDown < Top)
						{
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						}
						else if (iLastDown + Math.abs(iValue) > Top + h - y)
						{
							iValue = -(Top + h - y - iLastDown);
						}
						ACJ142( x + (i * iWidthOfBar) + ( iWidthOfBar / 4) ,iLastDown+2 , iWidthOfBar / 2, -iValue, cSeriesColor[ j ] );

						iLastDown -= iValue;


                  if ( bShowValues && iValue != 0 )
						{
							odPdf.ACJ531( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( iWidthOfBar / 2 ) - fValue.stringWidth ( sTEMP ) / 2, iLastDown + ( iValue / 2 ) - fValue.getHeight() / 2 , fValue.stringWidth ( sTEMP ), fValue.getHeight() );
							odPdf.ACJ536( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96 , chartInfo.getValueFont());
						}






					}
				}
			 }
			else if ( bXAxisDrawnAtBottom )
			{
				int iXAxisNewPosition = Top + h - y;
				int iLastUp = iXAxisNewPosition;
				int iLastDown = iXAxisNewPosition;
				int iTempLastUp = 0;
				int iTempLastDown = 0;

				boolean bBarCutFromBottom = false; // if bar is cut from bottom
            	int iValue = 0;
				dTEMP = 0.0;
				double dSumOfAllShownBars = 0;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				for (int j = 0; j < nOfSeries; j ++)
				{
					dTEMP = ( ( ( double [] ) AllData.elementAt ( j ) ) [ i ] );
					// Only positive values are stacked on a bottom axis; until one is drawn,
					// values below dMIN are skipped as well.
					if ( ( dTEMP <= 0 ) || ( ! bBarDrawn && ( dTEMP < dMIN ) )  )
						continue;
					if ( dTEMP > dMIN )
						dSumOfAllShownBars += dTEMP;
					// After the first bar, a segment's height is the difference of two scaled
					// cumulative totals rather than its own scaled value, so truncation does not
					// build up along the stack. Example: dMIN 50, step 10, 30 points per step,
					// values 60 then 70: 30 points, then 240 - 30 = 210.
					if ( ! bBarDrawn )
                		iValue = ( int ) ( ( dTEMP  - dMIN ) / YScale * ( ( h - y) / nTotalDivisions ) );
					else
					{
						iValue = ( int ) ( ( dSumOfAllShownBars - dMIN ) / YScale * ( ( h - y) / nTotalDivisions ) );
						iHeightOfBarsBelow = ( int ) ( ( dSumOfAllShownBars - dTEMP - dMIN ) / YScale * ( ( h - y) / nTotalDivisions ) );
						iValue -= iHeightOfBarsBelow;
                	}
                	if ( iValue > 0 )
					{
						bBarDrawn = true;
						iLastUp -= iValue;
						if ( iLastUp < Top)
						{
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						else if ( iLastUp > Top + h - y )
						{
							// If top of bar is off bottom of graph, then bar is cut from bottom.
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						ACJ142( x + (i * iWidthOfBar) + ( iWidthOfBar / 4), iLastUp + 2, iWidthOfBar / 2, iValue, cSeriesColor[ j ] );

                  if ( bShowValues && iValue != 0 )
						{
							odPdf.ACJ531( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );
							int iLabelWidth = fRuler.stringWidth ( sTEMP );
							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( ( iWidthOfBar-iLabelWidth )/2 ) ,iLastUp +(( iValue - fValue.getHeight() )/2 ), iLabelWidth, fValue.getHeight() );
							odPdf.ACJ536( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
						}






					}
					else
					{
						if ( ( iValue == 0 ) && ( dTEMP == dMIN ) )
							// Needed to display value for the series when value is at the bottom of Y axis.
							bBarDrawn = true;

						if (iLastDown < Top)
						{
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						}
						else if (iLastDown + Math.abs(iValue) > Top + h - y)
						{
							iValue = -(Top + h - y - iLastDown);
						}
						ACJ142( x + (i * iWidthOfBar) + ( iWidthOfBar / 4) ,iLastDown+2 , iWidthOfBar / 2, -iValue, cSeriesColor[ j ] );

						iLastDown -= iValue;




                  if ( bShowValues && iValue != 0 )
						{
							odPdf.ACJ531( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( iWidthOfBar / 2 ) - fValue.stringWidth ( sTEMP ) / 2, iLastDown + ( iValue / 2 ) - fValue.getHeight() / 2 , fValue.stringWidth ( sTEMP ), fValue.getHeight() );
							odPdf.ACJ536( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96 , chartInfo.getValueFont());
						}
					}
				}
			}
			else if ( bXAxisDrawnAtTop )
			{
				int iXAxisNewPosition = Top;
				int iLastUp = iXAxisNewPosition;
				int iLastDown = iXAxisNewPosition;
				int iTempLastUp = 0;
				int iTempLastDown = 0;

				boolean bBarCutFromBottom = false; // if bar is cut from bottom
            	int iValue = 0;
				dTEMP = 0.0;
				double dSumOfAllShownBars = 0;
				boolean bBarDrawn = false;
				int iHeightOfBarsBelow = 0;
				for (int j = 0; j < nOfSeries; j ++)
				{
					dTEMP = ( ( ( double [] ) AllData.elementAt ( j ) ) [ i ] );
					// Mirror of the bottom case: only negative values hang from the top axis;
					// until one is drawn, values above dMAX are skipped.
					if ( ( dTEMP >= 0 ) || ( ! bBarDrawn && ( dTEMP > dMAX ) )  )
						continue;
					if ( dTEMP > dMAX )
						dSumOfAllShownBars += dTEMP;
					if ( ! bBarDrawn )
                		iValue = ( int ) ( ( dTEMP  - dMAX) / YScale * ( ( h - y) / nTotalDivisions ) );
					else
					{
						iValue = ( int ) ( ( dSumOfAllShownBars - dMAX) / YScale * ( ( h - y) / nTotalDivisions ) );
						iHeightOfBarsBelow = ( int ) ( ( dSumOfAllShownBars - dTEMP - dMAX) / YScale * ( ( h - y) / nTotalDivisions ) );
						iValue -= iHeightOfBarsBelow;
                	}
                	if ( iValue > 0 )
					{
						iLastUp -= iValue;
						if ( iLastUp < Top)
						{
							iTempLastUp = Top;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						else if ( iLastUp > Top + h - y )
						{
							// If top of bar is off bottom of graph, then bar is cut from bottom.
							iTempLastUp = Top + h - y;
							iValue -= iTempLastUp - iLastUp;
							iLastUp = iTempLastUp;
						}
						ACJ142( x + (i * iWidthOfBar) + ( iWidthOfBar / 4), iLastUp + 2, iWidthOfBar / 2, iValue, cSeriesColor[ j ] );

                  if ( bShowValues && iValue != 0 )
						{
							odPdf.ACJ531( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );
							int iLabelWidth = fRuler.stringWidth ( sTEMP );
							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( ( iWidthOfBar-iLabelWidth )/2 ) ,iLastUp +(( iValue - fValue.getHeight() )/2 ), iLabelWidth, fValue.getHeight() );
							odPdf.ACJ536( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96, chartInfo.getValueFont());
						}






					}
					else
					{
						bBarDrawn = true;
						if (iLastDown < Top)
						{
							iTempLastDown = Top;
							iValue -= iTempLastDown - iLastDown;
							iLastDown = iTempLastDown;
						}
						else if (iLastDown + Math.abs(iValue) > Top + h - y)
						{
							iValue = -(Top + h - y - iLastDown);
						}
						ACJ142( x + (i * iWidthOfBar) + ( iWidthOfBar / 4) ,iLastDown+2 , iWidthOfBar / 2, -iValue, cSeriesColor[ j ] );

						iLastDown -= iValue;




                  if ( bShowValues && iValue != 0 )
						{
							odPdf.ACJ531( chartInfo.getValueFont().GetForeground() );
							sTEMP = dfValue.format ( dTEMP );

							Rectangle rValue = new Rectangle ( x + ( i * iWidthOfBar ) + ( iWidthOfBar / 2 ) - fValue.stringWidth ( sTEMP ) / 2, iLastDown + ( iValue / 2 ) - fValue.getHeight() / 2 , fValue.stringWidth ( sTEMP ), fValue.getHeight() );
							odPdf.ACJ536( sTEMP, rValue, chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(), chartInfo.getValueFont().GetStrikeout(), false, 96 , chartInfo.getValueFont());
						}
					}
				}
			}
        }
        // draw on the x-axis labels
        iOldXAxis = XAxis;
        // Tick marks and item labels hang from the axis line actually drawn; XAxis is restored
        // afterwards.
        if (bXAxisDrawnInMiddle == false)
        {
        	if (bXAxisDrawnAtBottom == true)
    	    	XAxis = Top + h - y;
    	    else if (bXAxisDrawnAtTop == true)
    	    	XAxis = Top;
		}

		for ( int i = 0; i < nOfItems ; i ++ )
		{
			odPdf.ACJ531( cOutline );

        	odPdf.ACJ517(x + (  i * iWidthOfBar), XAxis, x + ( i * iWidthOfBar) , XAxis + 3 );
			odPdf.ACJ537();
			if ( chartInfo.showXTextVert() )
			{
				// Vertical labels get the height between the axis and the caption band. The box
				// shrinks to the text length when that fits, and otherwise is 6 points shorter
				// than the room.
				int iLabelHeight = r.y + r.height - XAxis - fCaption.getHeight();
				if (iLabelHeight > fRuler.stringWidth(sXLabel[i]))
				{
					iLabelHeight = fRuler.stringWidth(sXLabel[i]);
					Rectangle rRuler = new Rectangle ( x + ( i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2)), XAxis + 5,fRuler.getHeight() + 3, iLabelHeight );
	        		odPdf.pdfPlaceVerticalText (sXLabel[i], rRuler, chartInfo.getRulerFont() );
		        }
	        	else
	        	{
					Rectangle rRuler = new Rectangle ( x + ( i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2)), XAxis + 5,fRuler.getHeight() + 3, iLabelHeight-6 );
	        		odPdf.pdfPlaceVerticalText (sXLabel[i], rRuler, chartInfo.getRulerFont() );
	        	}
			}
			else
			{

				Rectangle rRuler = new Rectangle ( x + ( i * iWidthOfBar), XAxis + 2,iWidthOfBar, fRuler.getHeight() );
				odPdf.ACJ536( sXLabel[i], rRuler, chartInfo.getRulerFont().GetForeground(), chartInfo.getRulerFont().GetBackground(), chartInfo.getRulerFont().GetForeground(), 0, chartInfo.getRulerFont().GetUnderline(), chartInfo.getRulerFont().GetStrikeout(), false, 64, chartInfo.getRulerFont());
			}
		}

		XAxis = iOldXAxis;
    // draw on the title
		if ( bTitle )
		{
			Rectangle rTitle  = new Rectangle ( 0,0,0,0 );
			centreTitle ( sTitle, fTitle, rTitle, r, x, w );
			odPdf.ACJ536( sTitle, rTitle, chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), chartInfo.getTitleFont().GetForeground(), 0, chartInfo.getTitleFont().GetUnderline(), chartInfo.getTitleFont().GetStrikeout(), false, 64, chartInfo.getTitleFont());
		}

		if (bCaptions)
		{
			int iMoveLower = 2;	// either 2 or down below X label if and only if min data is >= 0
        if ( dMinValue >= 0 ) {
           iMoveLower += fRuler.getHeight();
        }

			int w1 = fCaption.stringWidth ( sXCaption ) + 5 ;
			int x1 = x + (w - w1) / 2;
			Rectangle rCaption = new Rectangle ( x1, r.y + r.height -  fCaption.getHeight() - 1, w1, fCaption.getHeight() );
			odPdf.ACJ536( sXCaption, rCaption, chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), chartInfo.getCaptionFont().GetForeground(), 0, chartInfo.getCaptionFont().GetUnderline(), chartInfo.getCaptionFont().GetStrikeout(), false, 64, chartInfo.getCaptionFont());

			rCaption = new Rectangle (r.x + 1, Top + (h - y) / 2 - fCaption.stringWidth(sYCaption) / 2, fCaption.getHeight() + 3, fCaption.stringWidth(sYCaption) );
			odPdf.pdfPlaceVerticalText (sYCaption, rCaption, chartInfo.getCaptionFont() );
		}
// box the key
		if ( ! bShowLegend )
		{
			// Without a legend only the first ACJ527 has been called, so one ACJ526 matches it.
			odPdf.ACJ526();
			return;
		}

		odPdf.ACJ530( chartInfo.getLegendFont( ) );
		int boxY = fLegend.getHeight();
		odPdf.ACJ527();
		odPdf.ACJ531( cOutline );
		// Legend background falls back to white when the legend font has none.
		odPdf.ACJ529( ( chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : java.awt.Color.white ) );
		// Box height is 10 plus one legend row per series. Example: 3 series at 12 points gives
		// 46.
		odPdf.ACJ525(x + w + 5, Top, right - 10, 10 + nOfSeries * boxY );
		odPdf.ACJ513();
		odPdf.ACJ525(x + w + 5, Top, right - 10 -1, 10 + nOfSeries * boxY );
		odPdf.ACJ506();
		odPdf.ACJ522();
		for ( int j = 0; j < nOfSeries; j ++ )
		{
		    odPdf.ACJ531( cSeriesColor[ j ] );
			odPdf.ACJ536( null, new Rectangle ( x + w + 10, Top + (j + 1) * boxY - boxY / 2, 20, boxY / 2 ), cSeriesColor[ j ], cSeriesColor[ j ], cOutline, 3, 0, false, false, 96, null );
			odPdf.ACJ536( sSeries[ j ], new Rectangle ( x + w + 35, Top + (j + 1) * boxY - ( boxY - fLegend.getDescent() ) + 3 , Math.round ( fLegend.stringWidth( sSeries[ j ].trim() ) ), boxY ), chartInfo.getLegendFont().GetForeground(), ( chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : java.awt.Color.white ), ( chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : java.awt.Color.white ) , 0, 0, false, false, 1, chartInfo.getLegendFont());
		}

		// ACJ527 is called at the start and again before the legend, and each call is matched by
		// an ACJ526 before returning, so this path ends with two.
		odPdf.ACJ526();
		odPdf.ACJ526();
	}



}
