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
import java.awt.Shape;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Draws nOfSeries data series of nOfItems values each as connected lines, with title, captions,
 * rulers, grid and legend.
 */
public class ChartRender
{
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.output.chartrender.R_chartrender",null);
	FontExt fCaption=new FontExt("sansserif",3,20);
	FontExt fRuler=new FontExt("serif",2,12);
	FontExt fValue=new FontExt("serif",2,12);
	FontExt fTitle=new FontExt("serif",3,36);
	FontExt fLegend=new FontExt("serif",1,12);
	DecimalFormat dfRuler=new DecimalFormat(sdfRuler);
	DecimalFormat dfValue=new DecimalFormat(sdfValue);
	FontMetrics fmCaption=null;
	FontMetrics fmRuler=null;
	FontMetrics fmValue=null;
	FontMetrics fmTitle=null;
	FontMetrics fmLegend=null;
	Color cGridColor=Color.lightGray;
	Color cOutline=Color.black;
	Color cChartBkColor=new Color(255,255,224);
	Color cBkColor=Color.white;
	Color [] cSeriesColor=null;
	Component cRender=null;
	String sXCaption=ChartRender.RM.getString(1);
	String sYCaption=ChartRender.RM.getString(4);
	String [] sXLabel=null;
	String sTitle=ChartRender.RM.getString(0);
	String [] sSeries=null;
	boolean bXGridLines=true;
	boolean bYGridLines=true;
	boolean bShowLegend=true;
	boolean bShowValues=true;
	boolean bTitle=true;
	boolean bCaptions=true;
	boolean bVertTextForX=false;
	boolean sAddOutline=false;
	/**
	 * One double[] per series, each nOfItems long.
	 */
	Vector AllData=new Vector<>(0);
	int nOfItems=0;
	int nOfSeries=1;
	/**
	 * NaN means the value is computed from the data; any other value is used as given.
	 */
	double dUserDefScale=0.0;
	double dUserDefMinValue=0.0;
	double dUserDefMaxValue=0.0;
	
	/**
	 * Draws the chart into r. Needs the FontMetrics fields set, cSeriesColor and sSeries with
	 * nOfSeries entries, and sXLabel with nOfItems.
	 */
	public void ACJ153(Graphics gr,Rectangle r)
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
		if (fTitle.getUnderline()==4) Top+=3;
		else if (fTitle.getUnderline()==3) Top+=1;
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
			nTotalDivisions=(int)(6);//Artificial Number!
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
				StaticFuncs.DDALine(g,x+1,Top+i*(h-y)/nTotalDivisions,x+w-1,Top+i*(h-y)/nTotalDivisions,1);
			
			}
			g.setColor(fRuler.GetForeground());
			int x1 = x-fmRuler.stringWidth(sTEMP)-10;
			int w1 = fmRuler.stringWidth(sTEMP)+10;
			Rectangle rRuler = new Rectangle(x1-5,Top+i*( ( h - y) / nTotalDivisions ) - fmRuler.getHeight()/2,w1,fmRuler.getHeight());
			if (fRuler.getUnderline()==1)
				rRuler.height = fmRuler.getHeight()+1;
			else if (fRuler.getUnderline()==2)
				rRuler.height = fmRuler.getHeight()+3;
			else if (fRuler.getUnderline()==3)
				rRuler.height = fmRuler.getHeight()+fmRuler.getDescent()+1;
			else if (fRuler.getUnderline()==4)
				rRuler.height = fmRuler.getHeight()+fmRuler.getDescent()+3;

			StaticFuncs.showMessage(g,rRuler,fRuler.GetForeground(),fRuler.GetBackground(),fRuler.getFont(),  
					false,sTEMP,64, fRuler.GetUnderline(),fRuler.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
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
			if (fTitle.getUnderline()==3) 
				rTitle.height =fmTitle.getHeight()+ 1;
			else if (fTitle.getUnderline()==4)
				rTitle.height =fmTitle.getHeight()+ 3;
			
			StaticFuncs.showMessage(g,rTitle,fTitle.GetForeground(), fTitle.GetBackground(),fTitle.getFont(), 
					false, sTitle,64,fTitle.GetUnderline(),fTitle.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
		}
		
		
		if ( bCaptions )
		{
			int iMoveLower=2;
			if ( dMinValue >= 0 ) iMoveLower+=fmRuler.getHeight();
			int w1 = fmCaption.stringWidth(sXCaption)+5;
			int x1 = x+(w-w1)/2;
			Rectangle rCaption = new Rectangle(x1,r.y+r.height-fmCaption.getHeight()-3,w1,fmCaption.getHeight());
			if (fCaption.getUnderline()==3) 
				rCaption.height =fmCaption.getHeight()+ 1;
			else if (fCaption.getUnderline()==4)
				rCaption.height =fmCaption.getHeight()+ 3;
			StaticFuncs.showMessage(g,rCaption,fCaption.GetForeground(), fCaption.GetBackground(), 
					fCaption.getFont(), false,sXCaption,64,fCaption.GetUnderline(),fCaption.GetStrikeout(),
					false,false,StaticFuncs.getFrameHandle(cRender));
			Image img=ACJ379(fCaption,fmCaption,sYCaption,false);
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
						if (fValue.getUnderline()==1)
							rValue.height =fmValue.getHeight()+ 1;
						else if (fValue.getUnderline()==2)
							rValue.height =fmValue.getHeight()+ 3;
						else if (fValue.getUnderline()==3) 
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
						else if (fValue.getUnderline()==4)
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
						StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
								false, sTEMP,64,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						//FOR THE LAST ONE: SHOW VALUE
						if (i==nOfItems-1)
						{
							sTEMP=dfValue.format(dEXTRACT[i]);
							rValue = new Rectangle(x+i*iWidthOfBar-fmValue.stringWidth(sTEMP)-10,XAxis-iValue-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
							if (fValue.getUnderline()==1)
								rValue.height =fmValue.getHeight()+ 1;
							else if (fValue.getUnderline()==2)
								rValue.height =fmValue.getHeight()+ 3;
							else if (fValue.getUnderline()==3) 
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
							else if (fValue.getUnderline()==4)
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
							StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
									false, sTEMP,64,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						}
					}
					LastPoint.x=x+i*iWidthOfBar;
					LastPoint.y=XAxis-iValue;
					ACJ146(g,LastPoint, 4);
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
						if (fValue.getUnderline()==1)
							rValue.height =fmValue.getHeight()+ 1;
						else if (fValue.getUnderline()==2)
							rValue.height =fmValue.getHeight()+ 3;
						else if (fValue.getUnderline()==3) 
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
						else if (fValue.getUnderline()==4)
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
						StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
								false, sTEMP,64,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						//FOR THE LAST ONE: SHOW VALUE
						if (i==nOfItems-1)
						{
							sTEMP=dfValue.format(dEXTRACT[i]);
							rValue = new Rectangle(x+i*iWidthOfBar-fmValue.stringWidth(sTEMP)-10,Top+h-y-iValue-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
							if (fValue.getUnderline()==1)
								rValue.height =fmValue.getHeight()+ 1;
							else if (fValue.getUnderline()==2)
								rValue.height =fmValue.getHeight()+ 3;
							else if (fValue.getUnderline()==3) 
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
							else if (fValue.getUnderline()==4)
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
							StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
									false, sTEMP,64,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						}
					}
					LastPoint.x=x+i*iWidthOfBar;
					LastPoint.y=Top+h-y-iValue;
					ACJ146(g,LastPoint, 4);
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
						if (fValue.getUnderline()==1)
							rValue.height =fmValue.getHeight()+ 1;
						else if (fValue.getUnderline()==2)
							rValue.height =fmValue.getHeight()+ 3;
						else if (fValue.getUnderline()==3) 
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
						else if (fValue.getUnderline()==4)
							rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
						
						StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
								false, sTEMP,64,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						//FOR THE LAST ONE: SHOW VALUE
						if (i==nOfItems-1)
						{
							sTEMP=dfValue.format(dEXTRACT[i]);
							rValue = new Rectangle(x+i*iWidthOfBar-fmValue.stringWidth(sTEMP)-10,Top-iValue-fmValue.getDescent(),fmValue.stringWidth(sTEMP)+10,fmValue.getHeight());
							if (fValue.getUnderline()==1)
								rValue.height =fmValue.getHeight()+ 1;
							else if (fValue.getUnderline()==2)
								rValue.height =fmValue.getHeight()+ 3;
							else if (fValue.getUnderline()==3) 
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 1;
							else if (fValue.getUnderline()==4)
								rValue.height =fmValue.getHeight()+fmValue.getDescent()+ 3;
							
							StaticFuncs.showMessage(g,rValue,fValue.GetForeground(), fValue.GetBackground(),fValue.getFont(), 
									false, sTEMP,64,fValue.GetUnderline(),fValue.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
						}
					}
					LastPoint.x=x+i*iWidthOfBar;
					LastPoint.y=Top-iValue;
					ACJ146(g,LastPoint, 4);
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
			if (fRuler.getUnderline()==1)
				rRuler.height =fmRuler.getHeight()+ 1;
			else if (fRuler.getUnderline()==2)
				rRuler.height =fmRuler.getHeight()+ 3;
			else if (fRuler.getUnderline()==3) 
				rRuler.height =fmRuler.getHeight()+fmRuler.getDescent()+ 1;
			else if (fRuler.getUnderline()==4)
				rRuler.height =fmRuler.getHeight()+fmRuler.getDescent()+ 3;


			if (bVertTextForX==true)//SHOW VERTICALLY
			{
				Image img=ACJ379(fRuler,fmRuler,sXLabel[i],false);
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
						fRuler.getFont(), false, sFitWord,64,fRuler.GetUnderline(),
						fRuler.GetStrikeout(),false,false,StaticFuncs.getFrameHandle(cRender));
			}
			
			// No grid line at i=0, where the Y axis is drawn.
			if (bXGridLines&&i>0)
			{
				g.setColor(cGridColor);
				StaticFuncs.DDALine(g,x+i*iWidthOfBar,Top+1,x+i*iWidthOfBar,Top+h-y-1,1);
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
				ACJ146(g,new Point(x+w+20,Top+(j+1)*fmLegend.getHeight()-fmLegend.getHeight()/4), 5);
				
				g.setColor(fLegend.GetForeground());
				g.drawString(sSeries[j],x+w+35,Top+(j+1)*fmLegend.getHeight());
			}
		}
		g.dispose();
	}//End ACJ153
}
