package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 *              Pie Chart to PDF generator.
 */
public class ChartToPDF {
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;

	PDFFont fTitle = null, fLegend = null;
	DecimalFormat dfValue = new DecimalFormat(sdfValue);
	private ChartInfo chartInfo = null;	
	Color cOutline = Color.black;
	Color cChartBkColor =  new Color(255,255,224);	
	Color cBkColor = Color.white;
	OD_PDF odPdf = null;

		String[] sXLabel = null;
		String sTitle = "ECS - Sales For 1997";
		boolean bShowLegend = true;
		boolean bShowValues = true;
		boolean bTitle = true;
		boolean bAsPercent = false;
		boolean bShowLegendWithPieSlices = true;
		boolean sAddOutline = false;
		
		Vector AllData = new Vector(0);
		
		int nOfItems = 0;
		int pieDatasource = 0;
	
	// Draws the pie chart, its title and its legend into r
	public void ACJ154(Rectangle r) throws Exception {
		if (nOfItems <= 0) {			
			showNoDataMsg(r);
			return;
		}
		odPdf.ACJ527();
		odPdf.ACJ531(cOutline);
		if (cBkColor != null){
			odPdf.ACJ529(cBkColor);
			odPdf.ACJ525(r.x,r.y,r.width,r.height);
			odPdf.ACJ506();
			if(sAddOutline){
				odPdf.ACJ513();
			}else{
				odPdf.pdfFillWithoutOutline();
			}
		}else{	
			if(sAddOutline){
				odPdf.ACJ525(r.x,r.y,r.width,r.height);
			}
			odPdf.ACJ537();
		}		
			
		int x = r.x;		
		int Top = r.y + (bTitle ? fTitle.getHeight() + 5 : 0);

		// Find out how much space we need for the legend

		int right = fLegend.stringWidth(sXLabel[0]);
		double dSum = 0;

		for (int i = 0; i < nOfItems; i++) {
			double[] dValues = (double[]) AllData.elementAt(pieDatasource);
			// The data length is checked before it is indexed, so a short array raises the message
			// with both counts instead of an index error.
			if (dValues.length < nOfItems) {
				java.text.MessageFormat mf = new java.text.MessageFormat(
						RM.getString(149));
				throw new RuntimeException(mf.format(new Object[] {
						new Integer(nOfItems), new Integer(dValues.length) }));
			}
			// Slices are sized by magnitude, so a negative value takes the same share as its
			// positive. If every value is zero, dSum is 0, each share is NaN and casts to 0, and
			// the last slice alone spans 360.
			dSum += Math.abs(dValues[i]);

			if (fLegend.stringWidth(sXLabel[i]) > right)
				right = fLegend.stringWidth(sXLabel[i]);
		}

		// A widest label of 100 gives 75 + 45 = 120 for the legend column.
		right = (int) Math.round(right * .75);
		right += 45; // space for the key

		// && binds tighter than ||, so the column is dropped when the legend is hidden or when
		// labels sit beside the slices.
		if (!bShowLegend || bShowLegend && bShowLegendWithPieSlices)
			right = 1; // no legends

		int w = r.width - right;
		int h = r.height - (bTitle ? fTitle.getHeight() + 5 : 0);
		
		int xc = x + w / 2 ;
		// Subtracting 10 leaves room for the shadow ellipse drawn 10 points lower.
		int yc = Top + (h - 10) / 2;
		int vw = (int) (w * .75f);
		int vh = (int) (h * .75f);
		
		// Make ellipse minor axis not less than 30% of major
		double ratio = (double) vh / vw;
		// This widens the ellipse rather than shrinking it. For vw 300 and vh 60 the ratio is 0.2,
		// so vw becomes 200.
		if (ratio < .3 ) vw = (int) (vh / .3);
		
		double dAngle =  0.0;
		double dValue = 0.0;
 		int iStartAngle = 0;
 		int iEndAngle = 0;
		
		// If the height is not enough to draw the chart then don't draw
		if (h <= 0 || yc - vh / 2 < Top + 5.5) {
			odPdf.ACJ536(RM.getString(288), r,
					Color.black, Color.lightGray, Color.black, 3, 0,
					false, true, 96, 
					(new FontExt(Globals.getDefaultFont())));
			odPdf.ACJ526();
			return;
		}
		if (w < 25) {
			odPdf.ACJ536(RM.getString(289), r,
					Color.black, Color.lightGray, Color.black, 3, 0,
					false, true, 96, 
					(new FontExt(Globals.getDefaultFont())));						
			odPdf.ACJ526();
			return;
		}

		odPdf.ACJ536(null,
				new Rectangle(x, Top - 3, w, h), cOutline,
				cChartBkColor,cOutline, 3, 0,
				false, false, 0, null);


		Color[] cItemColor = ColorPalette.getColors();

		// Draw the zero ellipse first to get the nesting shadow
		odPdf.ACJ527();		
		// Painting order matters. The shadow and side blocks go at yc + 10 first, then the top
		// face at yc covers them.
		odPdf.pdfDrawEllipse(xc, yc + 10, vw/2,vh/2, true);

		for (int i = 0; i < nOfItems; i++) {
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = iEndAngle;
			// Angles accumulate as truncated ints, so slices can fall short of a full turn. The
			// last slice is forced to 360 to close the gap. For values 1 and 6: 1/7*360 = 51.4
			// gives 51, then 51 + 308.6 = 359.6 gives 359, which becomes 360.
			iEndAngle = (int) (iEndAngle + Math.abs(dValue) / dSum * 360);
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			odPdf.ACJ531(cOutline);
			// Darker colours mark the side of the pie. The top face below uses the plain palette
			// colours.
			odPdf.ACJ529(cItemColor[i].darker());
			odPdf.pdfDrawPieSlice(xc, yc + 10, vw/2, vh/2, iStartAngle, iEndAngle, false);
		}
		
	
		odPdf.ACJ526();
		
		iStartAngle = 0;
 		iEndAngle = 0;
		for (int i = 0; i < nOfItems; i++) {
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = iEndAngle;
			iEndAngle = (int) (iEndAngle + Math.abs(dValue) / dSum * 360);
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			odPdf.ACJ531(cOutline);
			odPdf.ACJ529(cItemColor[i].darker());
			odPdf.pdfDrawBlock(xc, yc + 10, vw/2, vh/2, iStartAngle, iEndAngle);
		}
		odPdf.pdfDrawEllipse(xc, yc + 10, vw/2,vh/2, false);	
		
		// Now draw the zero ellipse
		odPdf.ACJ527();
		odPdf.pdfDrawEllipse(xc, yc, vw/2, vh/2, true);
		
		iStartAngle = 0;
		iEndAngle = 0;
		for (int i = 0; i < nOfItems; i++) {			
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = iEndAngle;
			iEndAngle = (int) (iEndAngle + Math.abs(dValue) / dSum * 360);
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			odPdf.ACJ531(cOutline);
			odPdf.ACJ529(cItemColor[i]);
			odPdf.pdfDrawPieSlice(xc, yc, vw/2, vh/2, iStartAngle, iEndAngle, true);			
		}	
		odPdf.ACJ526();
		
		odPdf.pdfDrawEllipse(xc, yc, vw/2, vh/2, false);	
		
		// Draw values
		
		dAngle =  0.0;
		for (int i = 0; i < nOfItems; i++) {
			dValue = ((double[]) (AllData.elementAt(pieDatasource)))[i];
			iStartAngle = (int)dAngle;
			// This loop keeps a double total and truncates each bound on its own, so label mid
			// angles can differ by a degree from the drawn slices.
			dAngle += (Math.abs(dValue) / dSum * 360);
			iEndAngle = (int)dAngle;
			if (i == nOfItems - 1)	iEndAngle = 360;	
			if (i == 0)	iStartAngle = 0;	
			
			int iMidAngle = (iStartAngle + iEndAngle) / 2;

			if (bShowValues) {
				int vx = 0;
				int vy = 0;              
				if (bShowLegend && bShowLegendWithPieSlices) {
					String sTEMP;
					if (!bAsPercent){
				          sTEMP = dfValue.format(dValue);							
					}else{
				          sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");	
					}

					// vw and vh are enlarged only for this label and restored afterwards. At 240
					// degrees vw changes by -15 and vh by +25.
					int oldVW = vw;
					int oldVH = vh;
					if ((iMidAngle >= 210) && (iMidAngle < 270)) {
						vw += (int)(30 * Math.cos((double)iMidAngle * Math.PI / 180 ));
						vh -= (int)(30 * Math.sin((double)iMidAngle * Math.PI / 180 ));
					} else if ((iMidAngle >= 270) && (iMidAngle < 330)) {
						vw += (int)(30 * Math.cos((double)iMidAngle * Math.PI / 180 ));
						vh -= (int)(30 * Math.sin((double)iMidAngle * Math.PI / 180 ));
					}
					
					// Dividing by 1.9 rather than 2 puts the text just outside the rim.
					showLegendWithPieSlices(sXLabel[i],
							sTEMP, 
							xc + (int) ((vw / 1.9) * Math.cos((double)iMidAngle * Math.PI / 180 )),
							yc - (int) ((vh / 1.9) * Math.sin((double)iMidAngle * Math.PI / 180.0 )),
							iMidAngle, true);
					vw = oldVW;
					vh = oldVH;					
				} else {									          
					vx = xc + (int) ((vw / 1.9) * Math.cos((double)iMidAngle * Math.PI / 180 ));
					vy = yc - (int) ((vh / 1.9) * Math.sin((double)iMidAngle * Math.PI / 180.0 ));
										
					// Labels in the lower band from 210 to 330 degrees are pushed 10 further out,
					// clear of the side.
					if ((iMidAngle >= 210) && (iMidAngle < 270)) {
						vx += (int)(10 * Math.cos((double)iMidAngle * Math.PI / 180));
						vy -= (int)(10 * Math.sin((double)iMidAngle * Math.PI / 180));
					} else if ((iMidAngle >= 270) && (iMidAngle < 330)) {
						vx += (int)(10 * Math.cos((double)iMidAngle * Math.PI / 180));
						vy -= (int)(10 * Math.sin((double)iMidAngle * Math.PI / 180));
					}
					
					String sTEMP;
					if (!bAsPercent){
				          sTEMP = dfValue.format(dValue);							
					}else{
				          sTEMP = String.valueOf(dfValue.format(Math.abs(dValue / dSum) * 100)).concat("%");	
					}										
					showPieValues(sTEMP, vx, vy, iMidAngle, true);					
				}
			}
		}

		
		// Draw the Title if required
		if (bTitle) {
			int titleWidth = fTitle.stringWidth(sTitle) + 5;
			Rectangle rTitle = new Rectangle((r.x + (r.width - titleWidth) / 2), r.y + 3, titleWidth, fTitle.getHeight());			
			odPdf.ACJ536(sTitle, rTitle,
					chartInfo.getTitleFont().GetForeground(), chartInfo.getTitleFont().GetBackground(),
					chartInfo.getTitleFont().GetForeground(),
					0, chartInfo.getTitleFont().GetUnderline(),
					chartInfo.getTitleFont().GetStrikeout(),
					false, 64, chartInfo.getTitleFont());	
		}

		// Every ACJ527 is matched by one ACJ526 on each return path, including this one.
		if (!bShowLegend) {
			odPdf.ACJ526();
			return;
		}
		if (!bShowLegendWithPieSlices) {
			odPdf.ACJ527();
			odPdf.ACJ531(cOutline);
			odPdf.ACJ529(chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white);
			// The outlined box is drawn full width, then a box one unit narrower is drawn for the
			// fill.
			odPdf.ACJ525(x+w+5,Top, right - 10, 10 + nOfItems * fLegend.getHeight());
			odPdf.ACJ513();			
			odPdf.ACJ525(x+w+5,Top, right - 10 - 1, 10 + nOfItems * fLegend.getHeight());
			odPdf.ACJ506();
			odPdf.ACJ522();
			// Draw the items
			for (int j = 0; j < nOfItems; j++) {
				odPdf.ACJ531(cItemColor[j]);							
				odPdf.ACJ536(null, 
						new Rectangle(x + w+10, Top + (j + 1) * fLegend.getHeight() - fLegend.getHeight()/2 +3, 15, fLegend.getHeight()/2),
						cItemColor[j],
						cItemColor[j],
						cOutline, 
						3, 0, false, false, 96, null);				
				// draw the text
				odPdf.ACJ536(sXLabel[j].trim(),
						new Rectangle(x + w + 35, Top + (j + 1) * fLegend.getHeight() - (fLegend.getHeight() - fLegend.getDescent()) + 3,
								Math.round(fLegend.stringWidth(sXLabel[j].trim())) + 5, fLegend.getHeight() + 3),
								chartInfo.getLegendFont().GetForeground(), 
								chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
								chartInfo.getLegendFont().GetBackground() != null ? chartInfo.getLegendFont().GetBackground() : Color.white,
								0, 0, false, false, 1, chartInfo.getLegendFont());												
			}			
			odPdf.ACJ526();
		}		
		odPdf.ACJ526();
	}	
}
