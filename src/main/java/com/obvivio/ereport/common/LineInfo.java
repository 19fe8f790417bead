package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.Control;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/*
 * A LineInfo describes one rendered line of rich text as a range of the
 * linked list of AttrInfos, from firstAttr at startOffset to lastAttr at iEnd.
 * A new AttrInfo starts whenever the text style changes.
 */
public class LineInfo 
{
	private static final transient ResourceManager RM = Globals.RM;
	///for each line of text we have a linked list of AttrInfos which describe 
	/// styles within the line	
	public AttrInfo firstAttr = null;
	public AttrInfo lastAttr = null;
	///this is the start and end of the text the contains the line
	public int startOffset = -1;
 	public int iEnd = -1;		
	///position and size of the line	
	int lineH = -1;
	int lineY = -1;
	int lineW = -1;
	int lineX = -1;
	
	/**
	 * One selection is shared by every LineInfo; setting it here affects how all lines render.
	 */
	private static TextSelection ts = null;
	
	public static void setTextSelection(TextSelection ts) {
	
		LineInfo.ts = ts;
		
	}
	
	///hyperlinks found in the line while rendering it
	///they are drawn differently(blue & underlined)
	private Vector vHyperLinks = new Vector();
		
	/**
	 * A line that starts and ends at the same offset of a single AttrInfo holds no text, as after
	 * a bare newline.
	 */
	public boolean isEmptyNewline() {
		
		return ( ( firstAttr == lastAttr ) && ( startOffset == iEnd ) );
		
	}		
	
	/**
	 * returns whether the given offset of the given AttrInfo lies within this line
	 */
	public boolean contains(AttrInfo aiSearch, int iSearch) 
	{		
		for(AttrInfo ai = firstAttr;ai != null; ai = (AttrInfo)ai.getNext())
		{			
			if( ai == aiSearch ) 
			{		
				boolean b = true;
				if( ai == firstAttr ) {
				
					if( iSearch < startOffset)
						b = false;
							
				}
				if( ai == lastAttr ) {
				
					if( lastAttr.getNext() == null ) {
					
						int l = lastAttr.getTextAfterConveringTabs().length();
						if( iEnd < l ) {
						
							if( iSearch > iEnd )
								b = false;
							
						}
						else {
						
							if( iSearch > iEnd )
								b = false;
							
						}
								
					}
					else {
					
						if( iSearch > iEnd )
							b = false;
						
					}
										
				}			
				
				return b;
						
			}
			if( ai == lastAttr )
			  break;
		}
		return( false );
	}
	
	/**
	 * calculates the max descent for the line
	 */
	int calcMaxDescent(RichTextControl fc)
	{
		AttrInfo al = firstAttr;
		int maxY = fc.getDescent(al.getFontMetrics());
		while(al != null)
		{
			int y = fc.getDescent(al.getFontMetrics());
			if(maxY < y)
				maxY = y;
			if( al == lastAttr )
			  break;
			al = (AttrInfo)al.getNext();
		}
		return(maxY);
	}
	
	/**
	 * calculates the max height for the line
	 */	
	public int calcMaxHeight(RichTextControl fc)
	{
		// Heights come from each AttrInfo's ESL font; the result is 0 when firstAttr is null.
		AttrInfo al = firstAttr;
		int maxY = 0;
		while( al != null )
		{
			int y = FontGenerator.getHeight(al.getESLFont());
			if(maxY < y)
				maxY = y;
			if( al == lastAttr )
			  break;
			al = (AttrInfo)al.getNext();
		}
		return(maxY);
	}		
	
	/**
	 * Shows each AttrInfo's part of the line in parentheses, e.g. "(Hello )(world)" and a newline
	 * for a line in two styles.
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer("");
		for(AttrInfo al = firstAttr;al != null;al = (AttrInfo)al.getNext())
		{
			if( al == firstAttr )
			{
				if( al == lastAttr ) {
				
					if( iEnd > startOffset )	
						s.append("(" + al.getTextAfterConveringTabs().substring(startOffset,iEnd) + ")"); 
					else	
						s.append("()");
				}	
				else
					s.append("(" + al.getTextAfterConveringTabs().substring(startOffset) + ")");
			}	
			else if (al == lastAttr)
			{
				s.append("(" + al.getTextAfterConveringTabs().substring(0,iEnd) + ")");
			} else
				s.append("(" + al.getTextAfterConveringTabs()+ ")");
				
			if(al == lastAttr)
				break;
		}	
		s.append("\n");
		
		return( s.toString() );
	} 
	
	/**
	 * Sums the pixel width of each AttrInfo's part of the line, sliced the same way as in
	 * renderLine so the result matches what is drawn.
	 */
	public int getLineWidth(RichTextControl fc)
	{
		int w = 0;
		for (AttrInfo al = firstAttr; al != null; al = (AttrInfo) al.getNext())
		{
			String s = null;
			if( al == firstAttr ){
			
				if( al == lastAttr ){
				
					if( iEnd > startOffset )	
						s = al.getTextAfterConveringTabs().substring(startOffset,iEnd);
					else
						s = "";								
				}		
				else	
					s = al.getTextAfterConveringTabs().substring(startOffset);
			}	
			else if (al == lastAttr){
							
				s = al.getTextAfterConveringTabs().substring(0,iEnd);
			}	
			else
				s = al.getTextAfterConveringTabs();	
			
			// A leading newline marks the line break and takes no width.
			if( s.length() > 0 && s.charAt(0) == '\n' )
				s = s.substring(1);
			
			// The designer measures on screen with the live Graphics, other contexts with ESL font
			// widths; printing uses printer metrics in both.
			if (fc.isUsedInDesigner()){
				if ( Globals.isPrinting() ) {
					
					w += StaticFuncs.printerStringWidth(s, al.getFontMetrics());
					
				}
				else {
				
					w += al.getFontMetrics().getStringBounds(s,fc.getGraphics()).getWidth();
				}												
				
			}
			else
			{			
				w += (Globals.isPrinting()) ? StaticFuncs.printerStringWidth(s, al.getFontMetrics()) : FontGenerator.stringWidth(al.getESLFont(), s);
			}	
			
			if( al == lastAttr )
			  break;						
		}	
		
		return w;
		
	}	 		
	
	public Vector getHyperLinks() {
	
		return vHyperLinks;
		
	}
	
	public int getLineX() {
	
		return lineX;
		
	}
	
	public int getLineW() {
	
		return lineW;
		
	}	

	public int getLineY() {
	
		return lineY;
		
	}	
	
	public int getLineH() {
	
		return lineH;
		
	}		
	
	void setVars(int lineX, int lineY, int lineW, int lineH) {
	
		this.lineX = lineX;
		this.lineY = lineY;
		this.lineW = lineW;
		this.lineH = lineH;
		
	}
	
	/**
	 * renders a line on the screen , creating the hyperlinks if needed 
	 */		
	void renderLine(RichTextControl fc, Graphics g, int x, int y, int lineW, int h, Color cBackground)
	{
		// Draws each AttrInfo's part from x, records the line box used for hit tests and
		// selection, and adds a hyperlink box to vHyperLinks for each link part drawn.
		AttrInfo al = firstAttr; 
		
		lineY = y; 
		lineX = x; 
		this.lineW = lineW; 
		this.lineH = h;
		
		// From here y is the bottom of the line; text is drawn at y - d so that descenders fit
		// inside it.
		y += h;
		int d = calcMaxDescent(fc);
		
		///this will be used with selected text 
		boolean bSelected = false;
		boolean bSelectFullLine = false;		
		
		int iXStart = lineX;
		int iXEnd   = lineX + lineW;
		
		if( ts != null ) {
		
			///check if the line is part of selected text
			bSelected = ts.isLineSelected(this);
			
			///is the line full selected 
			if( bSelected == true ) {
			
				// A middle line of a multi-line selection is selected end to end; first and last
				// lines narrow iXStart and iXEnd in the loop below.
				bSelectFullLine = !ts.isFirstLine(this) && !ts.isLastLine(this);
				if( ts.isFirstLine(this)  &&  ts.isLastLine(this) ) {
				
					bSelectFullLine = false;
					
				}
									
			}
			
		}
		
		
		
		///for each attrinfo
		for (; al != null; al = (AttrInfo) al.getNext())
		{
			String s = null;
			if( al == firstAttr ){
			
				if( al == lastAttr ){
				
					if( iEnd > startOffset )	
						s = al.getTextAfterConveringTabs().substring(startOffset,iEnd);
					else
						s = "";	
											
				}		
				else	
					s = al.getTextAfterConveringTabs().substring(startOffset);
			}	
			else if (al == lastAttr){
			
				s = al.getTextAfterConveringTabs().substring(0,iEnd);
				
			}	
			else
				s = al.getTextAfterConveringTabs();	
			
			if( s.length() > 0 ) {
			
				if( s.charAt(0) == '\n' ) {
					
					s = s.substring(1);
				
				}
					
				FontMetrics fm = al.getFontMetrics();
				
				fc.setRenderFont(g,al.getFont());
				
				// get length of string in pixels
				int len = (Globals.isPrinting()) ? StaticFuncs.printerStringWidth(s, fm) : FontGenerator.stringWidth(al.getESLFont(), s);
				
				///draw the string's background if it has any
				///otherwise use the one for the line passed in the
				///call
				if( al.getBackground() != null ) {
				
					g.setColor(al.getBackground());
					// Width len+2 covers the one-pixel text offset plus one more pixel.
					g.fillRect(x,y-h,len+2,h);
					
				}
				else if( cBackground != null ) {
				
					g.setColor(cBackground);
					g.fillRect(x,y-h,len+2,h);
					
				}
				
				///if this attrinfo has a node then draw its rectangle				
				if( al.getNodeType() != 0 && al.getNodeType() != 4 ) {
				
					g.setColor(Color.yellow);						
					g.drawRect(x+1,y-h,len-3,h-1);

					switch( al.getNodeType() ) {
					
						case 1:
							g.setColor(Color.red);
							break;
						case 2:
							g.setColor(Color.blue);
							break;
						case 3:
							g.setColor(Color.green.darker());
							break;							
										
					}
					
					g.drawRect(x,y-h,len-1,h-1);
					g.drawRect(x+2,y-h,len-1-4,h-1);
									
				}			
												
				
				// Type 4, or type 1 or 2 with format exactly "URL:", counts as a hyperlink; the
				// same test picks blue text and the underline below.
				if( (al.getNodeType() == 4)
					|| ( al.getNodeType() == 1 && al.getFormat() != null && al.getFormat().equals("URL:") )  
					|| ( al.getNodeType() == 2 && al.getFormat() != null && al.getFormat().equals("URL:") ) ){	
										  							
					///hyperlink Bounding Box for this string
					Control co = new Control();
					ClassifiedObject clo = new ClassifiedObject(6);
					HyperLink hl = new HyperLink(al.getTextAfterConveringTabs(), al.getTarget(),"");
					clo.setContents(hl);
					co.setObject(clo);
					
					// Pixels are taken at 96 per inch, and the box is moved half an inch up and
					// left before it is converted to points.
					Bounds b = new Bounds( Globals.pixelsToInches(x,96.0) - .5, Globals.pixelsToInches(y - h,96.0) - .5, Globals.pixelsToInches(len + 2,96.0), Globals.pixelsToInches(h,96.0));
					
					//Control not Textbox Control so draw hyperlinks in points
					co.setBounds(Globals.inchesToPoints(b));
					
					vHyperLinks.addElement(co);
					
				}
									
				if( (al.getNodeType() == 4)
					|| ( al.getNodeType() == 1 && al.getFormat() != null && al.getFormat().equals("URL:") )  
					|| ( al.getNodeType() == 2 && al.getFormat() != null && al.getFormat().equals("URL:") ) ){	
					
					g.setColor(Color.blue);
				
				}
				else {
				
					g.setColor(al.getForeground());
					
				}	
				
				if( Globals.isPrinting() ) {
					
					StaticFuncs.printString(g,s,x+1,y-d,fm);

				}
				else {			
					
					g.drawString(s,x+1,y-d);
					
				}	
				
				///draw an underlined on this string 	
				if( (al.getNodeType() == 4)
					|| ( al.getNodeType() == 1 && al.getFormat() != null && al.getFormat().equals("URL:") )  
					|| ( al.getNodeType() == 2 && al.getFormat() != null && al.getFormat().equals("URL:") ) ){	
					
					g.drawLine(x+1,y-d+1,x+len,y-d+1);
					
				}
				else if( al.getUnderline() == ACJConstants.U_SINGLE || al.getUnderline() == ACJConstants.U_DOUBLE ) {		
				
					g.drawLine(x+1,y-d+1,x+len,y-d+1);
					if( al.getUnderline() == ACJConstants.U_DOUBLE ) {
					
						g.drawLine(x+1,y-d+3,x+len,y-d+3);
						
					}
					
				}
				
				///strikethru on this string
				if( al.getStrikethru() ) {
					
					int iAscent = al.getFontMetrics().getAscent();
					
					// Strikethrough sits 30% of the ascent above the baseline; for an ascent of 10
					// that is 3 pixels.
					g.drawLine(x+1,y-d - (int)(iAscent*.30),x+len,y-d - (int)(iAscent*.30));
					
				}
				
				///if this string is selected 
				if( bSelected == true && bSelectFullLine == false ) {
				
					// Selection edges move only on the line where the selection begins or ends,
					// and only inside the AttrInfo holding that end.
					if( ts.isNormalizedStart(al) == true && ts.isFirstLine(this) == true ) {
					
						iXStart = fc.getCordinates(this,al,ts.getNormalizedStartOffset()).x;
						
					}
					
					if( ts.isNormalizedEnd(al) == true && ts.isLastLine(this) == true ) {
					
						iXEnd = fc.getCordinates(this,al,ts.getNormalizedEndOffset()).x;
						
					}
					
				}				
											
				x += len;
			
			}	
								
			if (al == lastAttr)
				break;
		}	
		
		///if the line is selected draw a selection rectangle
		if( bSelected == true ) {
		
		 	// XOR with white inverts the pixels under the selection, so drawing it again removes
		 	// it; setPaintMode restores normal drawing afterwards.
		 	g.setXORMode( Color.white );
			g.setColor( Color.black );					
			
			g.fillRect(iXStart,lineY,iXEnd - iXStart,lineH);
			
			g.setPaintMode();
			
		}	
		
	}
	
	public void trim()
	{
	}
}
