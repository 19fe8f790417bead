package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Lays out and draws a vertical comparison histogram through odPdf from the fields below. AllData
 * holds one double[] per series. sSeries and cSeriesColor need at least nOfSeries entries, and
 * sXLabel needs at least nOfItems.
 */
public class ChartToPDF
{
	Color    cGridColor      = Color.lightGray;  // Default grid color
	Color    cOutline        = Color.black;      // Default outline color
	Color    cChartBkColor   = new Color (255, 255, 224);  // Default chart background
	Color    cBkColor        = Color.white;      // Default background
	Color [] cSeriesColor    = null;             // Color of each series

	// debug messages
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;
	
	// set up default fonts
	
	PDFFont fCaption        = null; 
	PDFFont fRuler          = null; 
	PDFFont fValue          = null; 
	PDFFont fTitle          = null; 
	PDFFont fLegend         = null; 

	// DecimalFormats
	
	DecimalFormat dfRuler = new DecimalFormat(sdfRuler);
    DecimalFormat dfValue = new DecimalFormat(sdfValue);
    
    private ChartInfo chartInfo = null; 

    OD_PDF odPdf = null;
	
	// set up default captions, series labels and chart title

	String sXCaption     = "Months";              // Caption for along x axis
	String sYCaption     = "Volume";              // Caption for along y axis 
	String[] sXLabel     = null;                  // Labels along the x axis
	String sTitle        = "ECS - Sales For 1997"; // Chart title

	String[] sSeries     = null;                  // Labels for each series

	boolean bXGridLines  = true;
	boolean bYGridLines  = true;
	
	boolean bShowLegend  = true;
	boolean bShowValues  = true;
	boolean bTitle       = true;
	boolean bCaptions    = true;

	boolean sAddOutline  = false;

	
	// set up the default values for the data series

	
	Vector AllData       = new Vector(0); // A Vector containing a collection of
	                                      // double arrays, one for each of the data
	                                      // series.

	
	int  nOfItems        =  0;                    // Number of items for each series 
	int  nOfSeries       =  1;                    // Number of overall series

	/**
	 * Each of these three values is used as given unless it holds NaN.
	 */
	double dUserDefScale    = 0.0; // User defined scale
	double dUserDefMinValue = 0.0; // User defined Min value
	double dUserDefMaxValue = 0.0; // User defined Max value
	
	/**
	 * Draw a Vertical Comparison Histogram on the client area according to the data
	 * in AllData, the number of items and the number of series. This draws
	 * the histogram into the PDF output.
	 * 
	 * @param r The rectangle of the clientarea within which the histogram is to be
	 *          drawn
	 */
	public void D2drawVertComparisonHistogram(Rectangle r) throws Exception
	{
		// odPdf, chartInfo and fRuler must be set before this call. The other PDFFont fields must
		// be set whenever the part they size is drawn.
		Globals.debugMessage(RM.getString(290));
		
		// Nothing is drawn without items, and the later divisions by nOfItems rely on this return.
		// It comes before the opening ACJ527 call, so no ACJ526 call is needed.
		if(nOfItems <= 0)
	      {
	       showNoDataMsg(r);
	       return;
	      }
	    
		// A user value counts as set whenever it is not NaN.
		boolean bUserDefinedMinValue  = !Double.isNaN(dUserDefMinValue);	
		boolean bUserDefinedMaxValue  = !Double.isNaN(dUserDefMaxValue);
		boolean bUserDefinedScaleValue= !Double.isNaN(dUserDefScale);
		
		boolean bXAxisDrawnAtTop      = false;
		boolean bXAxisDrawnAtBottom   = false;
		boolean bXAxisDrawnInMiddle   = false;
		
		
		
		/*
		 * We have the following local variables used for laying out the graph:
		 * 
		 * Top                the top of the plotting area
		 * y                  the height of the X axis caption and labels
		 * h                  the height available for the Y axis
		 * bXAxisDrawnAtTop   true if the x-axis is drawn at the top of the plotting area 
		 * bXAxisDrawnAtBottom, bXAxisDrawnInMiddle   the same for the bottom and the middle
		 */
		
		
		odPdf.ACJ527();   
		
		odPdf.ACJ531(cOutline);
		
        if(cBkColor != null)
        {
        	odPdf.ACJ529(cBkColor);
        	odPdf.ACJ525(r.x, r.y ,r.width, r.height);
        	odPdf.ACJ506();
        	
        	if(sAddOutline)
        	{
        		odPdf.ACJ513(); 
        	}
        	else
        	{
        		odPdf.pdfFillWithoutOutline();     		
        	}
	      	
        }
        else
        {
        	if(sAddOutline)
        	{
        		odPdf.ACJ525(r.x, r.y, r.width, r.height);                 	
        	}
     		odPdf.ACJ537();
        	
        }
      	
		boolean foundAxis = false;
		int   XAxis     = 0; // y position of the x axis
		double  YScale    = 0.0; // Y scale
		int   Top =0;
		{
		 // Top is 5 pixels below r.y, plus the title height when the title is shown.
		 Top = r.y + ((bTitle)? fTitle.getHeight()+5:5); // Top leaves room for title
		}
		
		// Work out the space needed on the right for the legend
        //
        int right = 0;
        int x;
        if(bShowLegend)
        {
        		// work out the width of the longest series label
        		x = fLegend.stringWidth(sSeries[0]);                                        
            
        		// sSeries needs at least nOfSeries entries whenever the legend is shown.
        		for(int j = 0; j< nOfSeries; j++)                       // over each series
        		{
               int w = fLegend.stringWidth(sSeries[j]);                //   length of the series label
               if(w > x)
               {
                 	x = w;
               }
         	} // end for each series
 
        
        		
         		// The legend column is three quarters of the longest series label plus 45 pixels,
         		// so a 100-pixel label gives 120.
         		right=(int)Math.round(x*0.75);  // width of key scales with the largest
              //   width plus some gap
              right = right + 45;  
         
           } // end if bShowLegend
           else
           {
              // Without a legend, 25 pixels on the right stay free.
              right = 25; 
           }

        // this is the width of the entire plotting area 
        
        int w = r.width - right ;
        
        double[] dEXTRACT = new double[nOfItems]; 

        {
        	// find the max and the min for the y scale
        	double dMaxValue = ((double[])AllData.elementAt(0))[0]; 
        	// Max and min start from the first value of the first series. nOfItems > 0 was checked
        	// above, but AllData must also hold at least one array.
        	double dMinValue = ((double[])AllData.elementAt(0))[0];
         
        	for(int j = 0; j< nOfSeries; j++) // over each series
        	{
               dEXTRACT = (double[])AllData.elementAt(j);
             
               // Every series must hold exactly nOfItems values. Otherwise a RuntimeException
               // reports the expected count, the 1-based series number and the actual length.
               if(dEXTRACT.length != nOfItems) // check for same size as number of items
               {
                 MessageFormat mf = new MessageFormat(RM.getString(148));
                  
                 throw new RuntimeException(mf.format(new Object[]{
                	 new Integer(nOfItems),new Integer(j + 1),new Integer(dEXTRACT.length)}));
               }
             
               // loop through each item working out the maximum and minimum values
           
               for(int i = 0; i < nOfItems; i++)      // over all items in this series
               {
                 if(dMaxValue < dEXTRACT[i])         
                 { 
                	 dMaxValue = dEXTRACT[i];       // highest value overall so far
                 }                    
                              
                 if(dMinValue > dEXTRACT[i])     
                 {
                	 dMinValue = dEXTRACT[i];       // min value overall so far
                 }
                 
               }  // end for over all items in this series
            
        	} // end for each series
        		 
        	// NOW calc 'y'                                                                   
        	int y = 0;
            // y is the space kept below the plot for the x caption. When no value is negative, the
            // x labels also sit below the plot, so one ruler row of height is added.
            if(dMinValue >= 0 )
            { 
               y = fRuler.getHeight() + ((bCaptions)?fCaption.getHeight()+5:5); 
            
            }	// No negative values 	
            else
            {
               y = ((bCaptions)?fCaption.getHeight()+5:5); 
            }
         
            	// NOW we can define h the height of the axis
              
            	int h = r.height - ((bTitle)? fTitle.getHeight()+5:5 ) - 3;
                    
        // NOW we need to calculate the scale for the axis (y) and the extremes y(max) y(min)
        // to make things neat we make sure that y(max) and y(min) are integer values with the scale
              
                if(bUserDefinedScaleValue)
                {
                  YScale = dUserDefScale;
                  
                }
                else
                {
                  int iTEMP;
                  // YScale is the power of ten at or below the larger of the maximum and the
                  // magnitude of the minimum. The int cast truncates toward zero, so 347 gives
                  // 100, 0.5 gives 1 and 0.05 gives 0.1.
                  if(dMaxValue > -dMinValue)
                  { 
                	 iTEMP =(int)(Math.log(dMaxValue) / Math.log(10));
                  }
                  else
                  {
                	 iTEMP =(int)(Math.log(-dMinValue)/ Math.log(10));
                  }
                  YScale = Math.pow(10, iTEMP); 
                
              } // end else  bUserDefinedScaleValue    
              
              
               double dMAX =0.0;
              
              
              
              if (bUserDefinedMaxValue)
              {
                dMaxValue  = dUserDefMaxValue;
                dMAX       = dMaxValue;
              }
              else
              {
                // Truncates the maximum to a multiple of YScale and adds one step, so the top of
                // the scale lies above the data. A maximum of 347 with YScale 100 gives 400, and a
                // maximum of exactly 300 also gives 400.
                dMAX=(((int)(dMaxValue/YScale) )* YScale) + YScale;
              }
            
              
              // Only when the rounded maximum is still below zero is it raised to 0, so that the
              // scale reaches zero. A maximum of -250 with YScale 100 rounds to -100 and is
              // raised; a maximum of -20 already rounds up to 100.
              if((dMAX < 0 ) &&bUserDefinedMaxValue == false )
              {
                 dMAX = 0;			// All values negative then dMax will be zero
              }
              
              // From here on dMinValue holds the user minimum. The later rebuilds of dMIN and the
              // caption spacing use it.
              if(bUserDefinedMinValue)
              {
                dMinValue = dUserDefMinValue;
              }
              
              double dMIN = dMinValue;
               
            
   	  
                 // Check that the user entered values produce a chart that can be plotted
            
               if(
                		dMAX <= dMIN && 
                		bUserDefinedMinValue && 
                		bUserDefinedMaxValue
                )
               {
	              	// A user minimum at or above the user maximum leaves no range to divide, so a
	              	// message replaces the chart.
	              	odPdf.ACJ536(RM.getString(362),r,Color.black, Color.lightGray,Color.black,3,0,false,true,96,new FontExt(Globals.getDefaultFont()));
	      			odPdf.ACJ526();
                	return;   // minimum user specified ABOVE max value (can't plot would produce infinite No. of divs
               }


               // The user minimum is at or above the data maximum; the message reports that
               // maximum.
               if(
                		dMaxValue  <= dMIN &&
                		bUserDefinedMinValue && 
                		bUserDefinedMaxValue == false
                )
               {
             
                	odPdf.ACJ536(MessageFormat.format(RM.getString(364),new Double(dMaxValue)),r,
                			Color.black, Color.lightGray,Color.black,3,0,false,true, 96,chartInfo.getTitleFont() );
			        odPdf.ACJ526();

    	            return; 
               }
              // The user maximum is at or below the data minimum; the message reports that
              // minimum.
              if(
            		  dMAX <= dMIN &&
            		  bUserDefinedMinValue ==false && 
            		  bUserDefinedMaxValue
            		   )
              {
                 
            	  odPdf.ACJ536(MessageFormat.format(RM.getString(363),new Double(dMIN)), r,
		      			Color.black, Color.lightGray,Color.black,3,0,false,true,96,chartInfo.getTitleFont());
		      			odPdf.ACJ526();

                 return;   
              }


              // Calculating min and max Values
                 double dTempValue=dMAX;
                 // Steps down from dMAX in whole multiples of YScale until at or below dMIN, so
                 // the bottom of the scale is a whole number of steps below the top. With dMAX
                 // 400, a minimum of -20 and YScale 100 this stops at -100. YScale must be above
                 // zero here for the loop to end.
                 while (true)
                 {
                    if(dTempValue <= dMIN)
                       break;
                    else
                       dTempValue= dTempValue - YScale;
                 }
                 dMIN= dTempValue;
              
                 // Unless the user set a minimum, a scale that would start above zero is pulled
                 // down to 0 so bars grow from zero.
                 if(dMIN > 0  && bUserDefinedMinValue == false ) 
                 {
                   dMIN = 0;			// All values positive then dMin will be zero
                 }
  
 // The cast truncates; for dMAX 400, dMIN -100 and YScale 100 this is 5.
 int nTotalDivisions =(int)((dMAX-dMIN )/ YScale);    // number of divisions along the y-axis

              // the widest ruler label decides where the y-axis goes
              String sTEMP = null;
              // The ruler label with the larger magnitude sets the width of the ruler column. A
              // positive maximum is formatted negated so the width allows for a minus sign; 400 is
              // measured as "-400".
              if(dMAX > -dMIN)
              {
                 sTEMP = dfRuler.format(-dMAX);
              }
              else
              {
                 sTEMP = dfRuler.format(dMIN);
              }

              // The y axis sits 10 pixels right of the widest ruler label, plus one caption height
              // when the vertical y caption is shown. w is the width that remains up to the
              // legend.
              x = fRuler.stringWidth(sTEMP) + r.x + 10;
              w = r.width - right - (x - r.x);
              x += (bCaptions)? fCaption.getHeight() : 0;
              w -= (bCaptions)? fCaption.getHeight() : 0;
   
                // There are some screensizes when the plotting area is too small for the 
                // number of divisions
             
                if(h<0)h = 0;
                if(y<0)y = 0;
                
          
                
                // The plot must be at least one ruler row tall, or only a message is shown.
                if(fRuler.getHeight() > (h-y))
                {
          			odPdf.ACJ536(RM.getString(365), r,
              				Color.black, Color.lightGray,Color.black,3,0,false,true,96,new FontExt(Globals.getDefaultFont()));
              		odPdf.ACJ526();

                  
                   return; 
                }

                // Each item slot must be at least as wide as the widest ruler label, or only a
                // message is shown.
                if((fRuler.stringWidth(sTEMP)*nOfItems) > w)
                {
              			odPdf.ACJ536(RM.getString(289), r,
              				Color.black, Color.lightGray,Color.black,3,0,false,true, 96,new FontExt(Globals.getDefaultFont()));
              			odPdf.ACJ526();

                   
                   return; 
                }


          // A user defined scale that gives more divisions than fit cannot be plotted
              
             if(bUserDefinedScaleValue && fRuler.getHeight() * (nTotalDivisions+1) > h - y)
             {
           			// A user scale is never enlarged, so too many divisions for the height end the
           			// chart here instead of entering the loop below.
           			odPdf.ACJ536(RM.getString(367), r,
              		Color.black, Color.lightGray,Color.black,3,0,false,true,96,new FontExt(new FontExt(
	      										new FontExt(Globals.getDefaultFont()))));
              		odPdf.ACJ526();

               
                return;
             }
           
             
             
           // If nTotalDivisions + 1 ruler labels do not fit into the plot height, the step grows
           // by 2 for an even count of divisions and by 2.5 for an odd one. dMAX and dMIN are then
           // rebuilt exactly as before, so 10 steps of 100 become steps of 200 and 5 steps of 100
           // become steps of 250. dMIN restarts from dMinValue on each pass, so rounding from
           // earlier passes does not build up.
           while(fRuler.getHeight() * (nTotalDivisions+1) > h - y)
           {
              if(nTotalDivisions % 2 == 0)
                 YScale = YScale * 2; 
              else // if odd number
                 YScale = YScale * 2.5;  
              
              
              if (bUserDefinedMaxValue)
              {
                   dMaxValue  = dUserDefMaxValue;
                   dMAX       = dMaxValue;
              }
              else
              {
                   dMAX=(((int)(dMaxValue/YScale)) * YScale) + YScale;
              }

              
              
              if((dMAX < 0 ) &&bUserDefinedMaxValue == false )
              {
                  dMAX = 0;			// All values negative then dMax will be zero
              }
              
              
 				// Calculating min and max Values
              
              	dMIN = dMinValue;
            
              	dTempValue=dMAX;
              	
              	while (true)
                {
              		if(dTempValue <= dMIN)
              			break;
              		else
              			dTempValue= dTempValue - YScale;
                }
              	dMIN= dTempValue;
              
              	if(dMIN > 0  && bUserDefinedMinValue == false ) 
              	{
              		dMIN = 0;			// All values positive then dMin will be zero
              	}
              
              
             
            nTotalDivisions = (int)((dMAX-dMIN )/YScale);    // recalculate number of divisions or number of steps   
           }
     
      // When not even one whole division fits, for instance when dMAX - dMIN is smaller than one
      // YScale, the scale falls back to -3 to 3 in steps of 1. This also keeps the divisions below
      // from dividing by zero.
      if(nTotalDivisions == 0)
      {
         nTotalDivisions = 6;
         dMAX = 3.0;
         dMIN = -3.0;
         YScale = 1;
      }
             
       // next we need to make sure that the gap between each y division is an exact number of pixels
              
         while((h - y) % nTotalDivisions != 0)
            y++;	
      
        // make sure that the gap between each x division is an exact number of pixels
      
          while(w % nOfItems != 0) 
          {
             // Each pass narrows the plot by one pixel and moves its left edge right by one. The
             // right edge stays where the legend begins, and the loop stops once w divides evenly
             // by nOfItems. For example, w = 503 with 5 items ends at 500, with x three pixels
             // further right.
             w--;
             x++;
          }

          
        // calculate the width of each bar on the chart
        
          int iWidthOfBar = w / nOfItems;   
   
          // now calculate the width of each bar in the series
         
          int iWidthOfEach = (int)((float)iWidthOfBar / (float)(nOfSeries + 1.5)); 
        


           odPdf.ACJ530(chartInfo.getRulerFont());           
            
            // Fill Inside through the plotting area  

           odPdf.ACJ536(null,new Rectangle(x, Top + 2 , w, h - y),cChartBkColor,cChartBkColor,cChartBkColor,0,0,false, false,0,null) ;
          	
         
            
            // draw in the 'y-axis'
          {  
            odPdf.ACJ531(cOutline); 
            odPdf.ACJ517(x ,Top,x,Top+h-y);   
            odPdf.ACJ537();

          }
    
  
            
            // Draw each of the horizontal Grid Lines and Place each y-Ruler 
            // Also add a tick at the y axis level to denote division
           
            double dTEMP = dMAX;

            // Rows run from dMAX downward, one ruler label per row, nTotalDivisions + 1 rows in
            // all. Row i sits at Top + i * (h - y) / nTotalDivisions. Before this loop, y was
            // raised until h - y divided evenly by nTotalDivisions, so every row lands on a whole
            // pixel and the rows, grid lines and bar heights agree. For h - y = 200 and 5
            // divisions the rows fall exactly 40 pixels apart.
            for(int i = 0; i < nTotalDivisions + 1; i++)
            {
              sTEMP = dfRuler.format(dTEMP);
             // the grid lines

              if((bYGridLines) && i > 0)
              {
            	  odPdf.ACJ532(3); 
            	  odPdf.ACJ522();
            	  odPdf.ACJ531(cGridColor);
                  odPdf.ACJ517(x + 1, Top + i * (h - y)/nTotalDivisions, x+w -1  , Top + i * (h - y)/nTotalDivisions);
                  odPdf.ACJ537();

              }
              
               odPdf.ACJ531(chartInfo.getRulerFont().GetForeground());
              
               
               int x1 = x - fRuler.stringWidth(sTEMP) - 10;
               int w1 = fRuler.stringWidth(sTEMP) + 10;
               
               Rectangle rRuler = new Rectangle(x1 - 5, Top + i * ((h - y)/ nTotalDivisions) -fRuler.getHeight()/2,w1, fRuler.getHeight());
               
               odPdf.ACJ536(sTEMP,rRuler ,chartInfo.getRulerFont().GetForeground(),
            			chartInfo.getRulerFont().GetBackground(),chartInfo.getRulerFont().GetForeground(),0,
            			chartInfo.getRulerFont().GetUnderline(),chartInfo.getRulerFont().GetStrikeout(),false, 64,chartInfo.getRulerFont()) ;   
           
           
            
            // draw in the ticks indicating 'y' divisions
              {	
            	odPdf.ACJ533(3); 
          	  	odPdf.ACJ522();
              	odPdf.ACJ531(cOutline);
                odPdf.ACJ517(x - 3, Top + i * (h - y)/nTotalDivisions, x, Top + i * (h - y)/nTotalDivisions);
                odPdf.ACJ537();
              
              }
              
            // The x axis goes where the ruler values reach zero
                     
               if(dTEMP <= 0 && !foundAxis)
               {
                  // Only the first ruler value at or below zero places the axis; later rows leave
                  // it where it is.
                  foundAxis = true;
   
                  // If zero falls exactly on this row, the axis sits on it. Otherwise zero lies
                  // between the previous row and this one, (dTEMP + YScale) / YScale of a row
                  // below the previous one. With 40-pixel rows, i = 3, dTEMP = -50 and YScale 100,
                  // that is 2 * 40 + 0.5 * 40, so XAxis = Top + 100.
                  if(dTEMP == 0)
                     XAxis = Top + i * ((h - y)/nTotalDivisions);
                  else 
                 {
                  // zero lies between this division and the previous one
                  XAxis = Top + (int)((i - 1) * ((h - y)/nTotalDivisions) + ((dTEMP + YScale) / YScale
                    * ((h - y)/nTotalDivisions)));
                 }
            
              }        

              dTEMP = dTEMP - YScale;   
            }
          
            // When no ruler value reached zero, dMIN takes the value of the bottom ruler row,
            // because after the loop dTEMP is one step below it.
            if(foundAxis == false) dMIN = dTEMP + YScale;

   
              // Reset the drawing mode back to solid.
              // Draw another line across the histogram to denote the 'x' axis.  This is at the top
             // if all values are negative, at the bottom of the histogram if all values are positive or through the
            // zero point if there are both negative and positive values
             
             
            {	
        	  	odPdf.ACJ532(0); 
        	  	odPdf.ACJ522();
              	
              
              
            // The x axis goes at the top when the whole scale is below zero and at the bottom when
            // it starts above zero. Otherwise it goes through XAxis from the ruler loop, which
            // includes a scale starting exactly at zero.
            if(dMAX < 0)
            {
               odPdf.ACJ517(x ,Top,x+w,Top);             	
                
               bXAxisDrawnAtTop = true; 
            }
                    
            else
            {
		        if(dMIN > 0)
		        {
		             odPdf.ACJ517(x ,Top+h-y,x+w,Top+h-y); 
                     bXAxisDrawnAtBottom = true; 
               }
              else
              {
            	  odPdf.ACJ517(x ,XAxis,x+w,XAxis); 
            	  bXAxisDrawnInMiddle = true; 
              }
            }
            odPdf.ACJ537();
          

            }
            
            // Draw each of the Vertical Grid Lines
            if(bXGridLines)
            {
              for(int i = 0; i < nOfItems; i++)
              {
                if(i > 0)
                {   
                    odPdf.ACJ532(3); 
            	  	odPdf.ACJ522(); 
                    odPdf.ACJ531(cGridColor);
                    odPdf.ACJ517(x + i * iWidthOfBar, Top + 1, x + i * iWidthOfBar, Top + h-y - 1);
                    odPdf.ACJ537();
                        
                }
              }
            }

           
            // Now to Draw the bars      

            	odPdf.ACJ532(0); 
          	  	odPdf.ACJ522();

			  	Point p= new Point(0,0); 
        		int iBarsYCoordinate=0;
		        int iValue=0;
                boolean bBarCutFromBottom=false;
		        for(int j = 0; j < nOfSeries; j++)
                {
                   if(bXAxisDrawnInMiddle)// X axis is in middle of the chart
                   {

 					    dEXTRACT = (double[])AllData.elementAt(j);
                       for(int i = 0; i < nOfItems; i++) 
                       {   
                            bBarCutFromBottom=false;
                            // Bar height in pixels is the value in steps times the pixels per
                            // step. Negative values give a negative height and a p.y below the
                            // axis.
                            iValue = (int)((dEXTRACT[i] / YScale) *((h - y)/nTotalDivisions));
                            // Within the item's slot of iWidthOfBar pixels, bar j starts (j +
                            // 0.75) bar widths in. Because iWidthOfEach is iWidthOfBar /
                            // (nOfSeries + 1.5), three quarters of a bar stay free at each end of
                            // the slot. With a 100-pixel slot and 2 series, each bar is 28 pixels
                            // wide, at offsets 21 and 49.
                            p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
                            p.y = XAxis - iValue;
                 		
                 		
                			// A bar reaching past Top starts at Top and loses the part above it.
                			// One reaching past the bottom edge is anchored there and trimmed by
                			// the overshoot.
                			if(p.y < Top) // Value appears above the plotting area
                			{
               					iBarsYCoordinate = Top;
             				    iValue = iValue - (iBarsYCoordinate - p.y);
                			}
        					else if(p.y > Top + h-y) // Value appears below the plotting area
							{
								iBarsYCoordinate = Top + h-y;
							    iValue = iValue - (iBarsYCoordinate - p.y);
							    
                                bBarCutFromBottom= true;
					     	}
					     	else
					     	{
					     		iBarsYCoordinate = p.y;
					     	}
							    
                            
                			// Draw in the bar
                            ACJ142(p.x, iBarsYCoordinate + 3, iWidthOfEach, iValue, cSeriesColor[j]);
                            
                                    
                       
                       }  
                   }
                   else if(bXAxisDrawnAtBottom)// X Axis is at bottom of the chart
                   {
                		   dEXTRACT = (double[])AllData.elementAt(j);
                		   
                          for(int i = 0; i < nOfItems; i++) // draw in all the bars
                          {   
                             
                             // Bars grow upward from dMIN at the bottom edge; values below dMIN
                             // are not drawn at all.
                             if(dEXTRACT[i] < dMIN)
                             {
                                 continue;                 
                             }
                 
                             // Find height of bar
                             
                              iValue = (int)(((dEXTRACT[i] - dMIN) / YScale) *((h - y)/nTotalDivisions));
                              
                           // Find x co-ordinate of bar
                             
                              p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
                             
                           // Find y co-ordinate of bar
                             
                              p.y = Top + h-y   - iValue;
                       
                             // Bars reaching above the plotting area are cut at the top
			
							if(p.y < Top) // Value appears above the plotting area
							{
								iBarsYCoordinate = Top;
								
								iValue = iValue - (iBarsYCoordinate - p.y);
							}
							else
							{
								iBarsYCoordinate = p.y;
							}
				   						
							// Draw in the bar
							ACJ142(p.x, iBarsYCoordinate + 3, iWidthOfEach, iValue, cSeriesColor[j]);
							
	
						}
					     	     	
                   } // end case bXAxisDrawnAtBottom
                   else
                   if(bXAxisDrawnAtTop) // X Axis is at top of the chart
                   {
                	   dEXTRACT = (double[])AllData.elementAt(j);
                	   
                       for(int i = 0; i < nOfItems; i++) // draw in all the bars
                       {   
                             // Bars hang down from dMAX at the top edge; values above dMAX are not
                             // drawn. iValue here is zero or negative, so p.y lies at or below
                             // Top.
                             if(dEXTRACT[i] > dMAX)
                             {
                                continue;
                             }
                 
                            
                             bBarCutFromBottom=false;
                             iValue = (int)(((dEXTRACT[i] - dMAX) / YScale) *((h - y)/nTotalDivisions));
                             
                              
                             p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
                             p.y = Top   - iValue;   
                       
                 
                     		if(p.y > Top + h-y) // Value appears below the plotting area
						    {
							  iBarsYCoordinate = Top + h-y;
							  iValue = iValue - (iBarsYCoordinate - p.y);
                              bBarCutFromBottom= true;
							
						}
						else
						{
							iBarsYCoordinate = p.y;
						}
						
				
						// Draw in the bar
						ACJ142(p.x, iBarsYCoordinate + 3, iWidthOfEach, iValue, cSeriesColor[j]);
						
                            
                   
                         } // end for all items
                     
                   } // end if(bXAxisDrawnAtTop) 

                } // end for over each series
           
           // If the x-axis is not in the middle then the tick labels go along
           // the top or the bottom of the histogram
           
          int iOldXAxis = XAxis; 

          // Ticks and x labels go along the edge the axis was drawn on. XAxis is saved and
          // restored afterwards because the middle-case value labels are placed from the zero
          // line.
          if(!bXAxisDrawnInMiddle)          // top or bottom graph
          {
            if(bXAxisDrawnAtBottom)
            {
               XAxis = Top + h-y;    // X axis is at the bottom
            }
          
            else if(bXAxisDrawnAtTop)
            {
               XAxis = Top;            // X axis is at the Top                   
            }              
          } // end if !
           
          {
	           // Draw in each x axis label
           
	           for(int i = 0; i < nOfItems; i++)
	           {
	             odPdf.ACJ531(cOutline);
	             odPdf.ACJ517(x + i * iWidthOfBar, XAxis, x + i * iWidthOfBar, XAxis + 3);  
	             odPdf.ACJ537();
	        
	             // Place each of the x labels
             
	             if(chartInfo.showXTextVert())
	             {
	            	 // work out if full string has enough room
	            	 int iLabelHeight = r.y + r.height - XAxis - fCaption.getHeight(); // get the height
	            	                                                     // left for the text after the x axis
	            	 
	            	 
	            	 if(iLabelHeight > fRuler.stringWidth(sXLabel[i]))  // adequate room
	            	 {
	            		 // The full label length fits between the axis and the x caption, so the
	            		 // rectangle is exactly that long.
	            		 iLabelHeight = fRuler.stringWidth(sXLabel[i]); // use sXLabel length as the height value of the rectangle
	            		 Rectangle rRuler = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2) ,XAxis + 5, fRuler.getHeight() + 3,iLabelHeight); // rectangle for 
	            		                                                                          // text printed down the page
	            		 odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler, 18,chartInfo.getRulerFont());
	            	 }
	            	 else // Inadequate room - leave a margin of three pixels
	            	 {
	            		 
	            		 // The label does not fit, so it gets the space that is left, less 6
	            		 // pixels.
	            		 Rectangle rRuler = new Rectangle(x + i * iWidthOfBar + (iWidthOfBar/2 - (fRuler.getHeight()+3)/2) ,XAxis + 5, fRuler.getHeight() + 3,
	            				 iLabelHeight - 6);
	    			            		                                                                          
	            		 odPdf.pdfPlaceVerticalText(sXLabel[i], rRuler,chartInfo.getRulerFont());
	            	 }
             
              } // end if(chartInfo.showXTextVert())
              else      // The default is to draw the labels horizontally on the x-axis
              {
            	 Rectangle rRuler = new Rectangle(x + i * iWidthOfBar ,XAxis + 2, iWidthOfBar, fRuler.getHeight());
		            		                                                                          
		            		 odPdf.ACJ536(sXLabel[i],rRuler ,chartInfo.getRulerFont().GetForeground(),
			            			chartInfo.getRulerFont().GetBackground(),chartInfo.getRulerFont().GetForeground(),0,
			            			chartInfo.getRulerFont().GetUnderline(),chartInfo.getRulerFont().GetStrikeout(),false, 64,chartInfo.getRulerFont()) ;   
	            	 
	            	 } // end else
	               
	           } // end for ( each x Label
           
           } // End draw in each x axis label
           
           // Restore the position of the x-axis for calculating
           // the position for the value above each bar                                
           //
           XAxis = iOldXAxis;
           
           // Place each of the 'value' labels
           {	
           if(bShowValues)
           {
             if(bXAxisDrawnInMiddle) // x axis is in middle
             {
                for(int j = 0; j < nOfSeries; j++)
                {
                  dEXTRACT = (double[])AllData.elementAt(j);
                  
                  for(int i = 0; i < nOfItems; i++) // draw in all the values
                  {   
                    bBarCutFromBottom=false;
                    iValue = (int)((dEXTRACT[i] / YScale) *((h - y)/nTotalDivisions));
                    
				    p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
				    p.y = XAxis - iValue;  
                                
				    // Write Out the value  next to top of bar

					sTEMP = dfValue.format(dEXTRACT[i]);
					
				 	if(p.y < Top) // Value appears above the top
					{
						p.y = Top ;
						iValue = iValue - (iBarsYCoordinate - p.y);
					}
					else if(p.y > Top + h-y) // Value appears below the bottom
					{
						p.y = Top + h-y;
						iValue = iValue - (iBarsYCoordinate - p.y);
					
						bBarCutFromBottom =true;
					}

					if(bBarCutFromBottom && iValue == 0 )
					{
						continue ;
					}
                                  
                    // Value labels are centred over the bar. They sit just above its top for
                    // values of zero or more and just below its end for negative values.
                    Rectangle rValue = new Rectangle(p.x + (iWidthOfEach - (fValue.stringWidth(sTEMP)))/2,
                    		dEXTRACT[i]>=0? p.y -1 - fValue.getHeight() :p.y + 2 , fValue.stringWidth(sTEMP)+4, fValue.getHeight());
                    
                  
                    odPdf.ACJ536(sTEMP, rValue,chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), 
							chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(),chartInfo.getValueFont().GetStrikeout(),false, 96, chartInfo.getValueFont() );
					         	   
                                    
                  } // end for all items
             
                } // end for each series
              
              } // end bXAxisDrawn In Middle
              
              else if(bXAxisDrawnAtBottom) // x axis is at Bottom
              {
                 for( int j = 0; j < nOfSeries; j++)
                 {
                    dEXTRACT = (double[])AllData.elementAt(j);
                    
				    for(int i = 0; i < nOfItems; i++)   // draw in all the values
				    {   
				      if(dEXTRACT[i] < dMIN)
				      {
				         continue;                    
				      }
                 
				      // draw in next to top of bar drawn 
				      // find height of bar
						
					  //	p is the TOP of the bar being drawn
					  
					  iValue = (int)(((dEXTRACT[i] - dMIN) / YScale) *((h - y)/nTotalDivisions));
					
					  // find x co-ordinate of bar
					  
					  p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
					  p.y = Top + h-y - iValue;
					    
					   sTEMP = dfValue.format(dEXTRACT[i]);
					   
					   if(p.y < Top) // Value appears above the top of histogram 
				       {
						    p.y = Top ;
						    iValue = iValue - (iBarsYCoordinate - p.y);
					   }

					   {
						   Rectangle rValue = new Rectangle(p.x + (iWidthOfEach-(fValue.stringWidth(sTEMP)))/2,
                   				dEXTRACT[i]>=0? p.y - 1  -fValue.getHeight():p.y + 2 , 
								fValue.stringWidth(sTEMP) + 4, fValue.getHeight());                             
					   
					   		odPdf.ACJ536(sTEMP, rValue,chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), 
								chartInfo.getValueFont().GetForeground(),0, chartInfo.getValueFont().GetUnderline(),chartInfo.getValueFont().GetStrikeout(),false, 96,chartInfo.getValueFont());
                                         							
           				}
				           
				    } // end for each item
                    
                 } // end for each series            
           
              } // end else if(bXAxisDrawnAtBottom) 
              
              else if (bXAxisDrawnAtTop)  // x Axis is at Top
	          {
	        	  for(int j= 0; j< nOfSeries; j++)
		          {
		        	  dEXTRACT =(double[])AllData.elementAt(j);
		        	  
			          for(int i = 0; i < nOfItems; i++) // draw in all the values
			          {   
			              if(dEXTRACT[i] > dMAX)
			              {
							 continue;                    
			              }
	                 
						  // draw in next to top of bar drawn 
	                      // find height of bar
	                        	
						  // p is the TOP of the bar being drawn
						  iValue = (int)(((dEXTRACT[i] - dMAX) / YScale) *((h - y)/nTotalDivisions));
										
						  // find x co-ordinate of bar
										
						  p.x = (int)(x + i * iWidthOfBar + (j + 0.75) * iWidthOfEach);
						  p.y = Top  - iValue;
				                
				          sTEMP = dfValue.format(dEXTRACT[i]);
				              
				          if(p.y > Top + h-y) // Value appears below the bottom of histogram 
					      {
							   p.y = Top + h-y ;
							   iValue = iValue - (iBarsYCoordinate - p.y);
						  }
				                
				          {
								Rectangle rValue = new Rectangle(p.x + (iWidthOfEach-(fValue.stringWidth(sTEMP)))/2,
				                      		dEXTRACT[i]>=0? p.y - 1  - fValue.getHeight() :p.y + 2, 
											fValue.stringWidth(sTEMP) + 4, fValue.getHeight());
					
								odPdf.ACJ536(sTEMP, rValue,chartInfo.getValueFont().GetForeground(), chartInfo.getValueFont().GetBackground(), 
										chartInfo.getValueFont().GetForeground(), 0, chartInfo.getValueFont().GetUnderline(),chartInfo.getValueFont().GetStrikeout(),false, 96,
										chartInfo.getValueFont());
										
					   }
										
					  } // end for each item
				                        
			          } // end for each series
	               
	        	} // end else if(bXAxisDrawnAtTop) 
           } // end if ShowValues 
           
           } // end 
    
           // Draw the title of the Chart along the very top of the histogram
        
          
           if(bTitle)
           {
        	   Rectangle rTitle = new Rectangle(0,0,0,0);
        	   
        	   centreTitle(sTitle, fTitle, rTitle, r, x, w);
        	   
        	   odPdf.ACJ536(sTitle,rTitle,chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(), 
						chartInfo.getTitleFont().GetForeground(), 0,chartInfo.getTitleFont().GetUnderline(),chartInfo.getTitleFont().GetStrikeout(),false, 64,
						chartInfo.getTitleFont());
              
           } // end if(bTitle)
           
           if(bCaptions)
           {
        	   int iMoveLower = 2;
        	   if(dMinValue >= 0)
        	   {
                  iMoveLower = iMoveLower +  fRuler.getHeight();    // to allow for all positive values
        	   }

        	   int w1 = fCaption.stringWidth(sXCaption) + 5;
        	   // The x caption is centred on the plot width, not on the whole rectangle r.
        	   int x1 = x + (w - w1)/2;
           
        	   // Place Xcaption in bottom centre horizontally    
           
        	   Rectangle rCaption = new Rectangle(x1,r.y + r.height - fCaption.getHeight() - 1, w1, fCaption.getHeight());
        	   
        	   
        	   odPdf.ACJ536(sXCaption, rCaption,chartInfo.getCaptionFont().GetForeground(), chartInfo.getCaptionFont().GetBackground(), 
						chartInfo.getCaptionFont().GetForeground(),0,chartInfo.getCaptionFont().GetUnderline(),chartInfo.getCaptionFont().GetStrikeout(),false, 64,
						chartInfo.getCaptionFont());
        	   
        	   
        	   // The y Caption is vertically aligned on the Left of the histogram.                                                    
          
        	   rCaption = new Rectangle(r.x + 1, Top + (h - y) /2  - fCaption.stringWidth(sYCaption)/2 
        			   , fCaption.getHeight() + 3,fCaption.stringWidth(sYCaption)  );
           
        	   odPdf.pdfPlaceVerticalText(sYCaption, rCaption, chartInfo.getCaptionFont());
           
           	}// end if(bCaptions) 
           
           
           // Every exit after the opening ACJ527 call makes one ACJ526 call for each ACJ527 call.
           // This path and the early returns make one, while the legend path calls ACJ527 again
           // and so ends with two.
           if(!bShowLegend)
           {
        	   odPdf.ACJ526();

        	   return;
           } 

           odPdf.ACJ530(chartInfo.getLegendFont());
           odPdf.ACJ527(); 
           
           odPdf.ACJ531(cOutline);
           odPdf.ACJ529(chartInfo.getLegendFont().GetBackground()!=null?chartInfo.getLegendFont().GetBackground():Color.white);
           // Display the rectangle with the keys to the series                                                                    
		   odPdf.ACJ525(x + w + 5, Top,right - 10,10 + nOfSeries * fLegend.getHeight());
		   odPdf.ACJ513();
		   
		   odPdf.ACJ525(x + w + 5, Top,right - 10 -1,10 + nOfSeries * fLegend.getHeight());

		   odPdf.ACJ506();
		   
           // Now draw the color rectangle for the key along with 
           // the text to identify the series                                                                                                                                      
 
           odPdf.ACJ522();
          
          int iKeyColorHeight = 10;
          
         
          for(int j = 0; j< nOfSeries; j++)
          {   
            // Draw in the series color rectangle    
               
        	 odPdf.ACJ531(cSeriesColor[j]);
        	 
        	 // The swatch for series j is 20 pixels wide and half a legend line tall, placed in
        	 // legend line j + 1. The label follows at x + w + 35.
        	 odPdf.ACJ536(null, new Rectangle(x+w +10, Top  + (j + 1) * fLegend.getHeight() - (fLegend.getHeight()/2), 
				 iKeyColorHeight * 2,fLegend.getHeight()/2), cSeriesColor[j],cSeriesColor[j],cOutline, 3, 0, false, false, 96, null);
			
             
             // Add the series label in the legend font    
             odPdf.ACJ536(sSeries[j], 
            		 new Rectangle(x+w +35, Top  + (j + 1) * fLegend.getHeight() - (fLegend.getHeight()-fLegend.getDescent()) + 3,
            				 Math.round(fLegend.stringWidth(sSeries[j].trim())),fLegend.getHeight()),
            				 chartInfo.getLegendFont().GetForeground(), chartInfo.getLegendFont().GetBackground()!=null?chartInfo.getLegendFont().GetBackground():java.awt.Color.white,
            				 chartInfo.getLegendFont().GetBackground()!=null?chartInfo.getLegendFont().GetBackground():java.awt.Color.white,
            				 0,0, false, false,1,chartInfo.getLegendFont());
			
          } 
                
           odPdf.ACJ526();
          
          }
          odPdf.ACJ526();
		
	}

} // end class ChartToPDF
