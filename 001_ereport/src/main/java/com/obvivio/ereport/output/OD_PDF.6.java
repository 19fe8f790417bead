package com.obvivio.ereport.output;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.AttrInfo;
import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LineInfo;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.LoadAFMFont;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.PDFFont;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.lowagie.text.pdf.FontDetails;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OD_PDF implements IOutputFormat {

	Hashtable htOtherFont = new Hashtable();
	FontExt currentFont;
	JmediaBox pageSize;
    private boolean pageopen;
    Node nPrev;

 	private void renderFormattedText( Control c, Bounds bn ) throws Exception {
		Rectangle r = boundsToRect(bn);
		ClassifiedObject co = (ClassifiedObject)c.getObject();
		LinkList llFormats = RichTextControl.createFormattedText(co.getContents().toString(), 1.0F);
		Vector vLines = new Vector();
		int y = r.y;
		int xpos = r.x;
		int alignment = c.a;
		int borderStyle = c.bs;
		Color borderColor = c.bc;
		Color backgroundColor = c.getBackground();
		int borderWidth = 1;
		if(borderStyle==3||borderStyle==4) {
			ACJ532(0);
			ACJ533(borderStyle);
			if(borderStyle==4) {
				ACJ534(2);
				borderWidth = 2;
			} else {
				ACJ534(1);
			}
		} else 	if(borderStyle==1){
			ACJ533(borderStyle);
			ACJ532(3);
			ACJ534(1);
		} else if(borderStyle==5) {
			ACJ533(borderStyle);
			ACJ532(1);
			ACJ534(1);
		} else if(borderStyle==6) {
			ACJ533(borderStyle);
			ACJ532(2);
			ACJ534(1);
		} else if(borderStyle==2||borderStyle==7) {
			ACJ533(borderStyle);
			ACJ532(0);
			ACJ534(1);
			borderWidth = 3;
		} 	else if(borderStyle==0) {
			ACJ533(borderStyle);
			ACJ532(0);
			ACJ534(1);
			borderWidth = 0;
		}
		if(pageopen) {
			Insets tins = Globals.getControlInsets();
			// Style 2 uses fixed insets, and its wrap width is 3 smaller.
			if(borderStyle == 2)
				tins = new Insets(8, 5, 6, 8);
			// Insets are scaled by 3/4 with integer division, so 8 becomes 6 and 5 becomes 3.
			Insets ins = new Insets(tins.top*3/4, tins.left*3/4, tins.bottom*3/4, tins.right*3/4);		
			int width = (int)bn.width;
			if(borderStyle==2)
				width -= 3;
			vLines = LoadAFMFont.ACJ100( width, llFormats, true );
			int heightOnPage = LoadAFMFont.getFullHeightOnPage(vLines, r.height-ins.top-ins.bottom);
			ACJ527();
				if(backgroundColor!=null)
					ACJ529(backgroundColor);
				if(borderColor!=null) {
					ACJ531(borderColor);
				}
				// With no border, the stroke takes the background colour so the outline matches
				// the fill.
				if(borderStyle==0&&backgroundColor!=null&&r.width>0&&r.height>0) {
					ACJ531(backgroundColor);
				}
				ACJ525(r.x,r.y,r.width,r.height);
			ACJ506();
			if(backgroundColor!=null)
				ACJ513();
			else 
				if(borderStyle!=0)
					ACJ537();
				else
					ACJ522();						
			// Unless bit 0x10 is set, 0x20 centres the text vertically and 8 puts it at the
			// bottom, and 8 wins if both are set. With y 100, height 60, text 30 and insets 3/4,
			// the centred y is 100 + 23/2 + 3 = 114.
			if((alignment&0x10)!=16) {
				if((alignment&0x20)==32) {
					y = r.y + (r.height-heightOnPage-ins.top-ins.bottom)/2 + ins.top;
				}
				if((alignment&8)==8) {
					y = r.y + r.height - heightOnPage - ins.bottom - 1;
				}
			}
	  		for( int n = 0; n<vLines.size(); n++) { // and print the lines
	  			LineInfo li = (LineInfo)vLines.elementAt(n);
	  			int x = xpos + ins.left + 1;
	  			int w = getLineWidth( li );
				int h = (int)LoadAFMFont.calcMaxHeight(li);
				// Right alignment (bit 2) takes precedence over centring (0x40). Otherwise the
				// line stays at the left inset.
				if((alignment&2)==2) {
					x += r.width-w-ins.right-2;
				} else if((alignment&0x40)==64){
					x += ((r.width-w-(ins.right)-ins.left)/2+ins.left-1);
				}
				// Only a line's top is tested, so the last line may run past the bottom inset.
				// Lines that start below it are dropped.
				if(y>(r.y+(r.height-ins.bottom))) {
					break;
				}
				renderLine( li, x, y, w, h );
				y+=h;
	  		}
	  		ACJ526();
		}
	}


	void pdfBeginText() {
		if(pageopen) {
			pdfWriteFile("BT\n");
		}
	}

	void pdfPlaceTextAt(int x, int y, String s) {
		if(pageopen) {
			// PDF user space has its origin at the bottom left, so y is flipped against the page
			// height; on a 792-high page, y 100 becomes 692.
			y = (int)pageSize.getHeight()-y;
			// Fonts outside the base 14 are written as bytes mapped by the FontDetails registered
			// in htOtherFont under their TTF file name; that entry must exist before text is
			// placed.
			if(OD_PDF.getBase14Font(currentFont)==-1) {
				String sTTFFileName = LoadAFMFont.getTTFFileName(currentFont);
				pdfUsedFonts cur = ((pdfUsedFonts)htOtherFont.get(sTTFFileName));
				FontDetails fontDetails = cur.getFontDetails();
 				byte[] mappedBytes = fontDetails.convertToBytes( s );
				pdfWriteFile(x+" "+y+" Td ");
				pdfWriteFile(mappedBytes);
				pdfWriteFile(" Tj\n");
			} else
				pdfWriteFile(x+" "+y+" Td ("+s+") Tj"+"\n");
		}
	}

	void pdfPlaceVerticalTextAt(long x, long y, String s) {
		if(pageopen) {
			y = pageSize.getHeight()-y;
			pdfWriteFile(Long.toString(x) + " " + Long.toString(y) + " " + "Td" + "\n");
        	// The matrix 0 1 -1 0 rotates text 90 degrees counterclockwise about (x, y), so the
        	// string runs upward from its start point.
        	pdfWriteFile("0 1 -1 0 " + Long.toString(x) + " " + Long.toString(y) + " " + "Tm" + "\n");
			if(OD_PDF.getBase14Font(currentFont)==-1) {
				String sTTFFileName = LoadAFMFont.getTTFFileName(currentFont);
				pdfUsedFonts cur = ((pdfUsedFonts)htOtherFont.get(sTTFFileName));
				FontDetails fontDetails = cur.getFontDetails();
 				byte[] mappedBytes = fontDetails.convertToBytes( s );
				pdfWriteFile(mappedBytes);
				pdfWriteFile(" Tj\n");
			} else
				pdfWriteFile("(" + s + ") Tj" + "\n");
		}
	}

	void pdfPlaceVerticalText( String s, Rectangle r, FontExt ef ) throws Exception {
		// Defaults to alignment 17, with the text starting at the bottom.
		pdfPlaceVerticalText( s, r, 17, ef );
	}

	void pdfPlaceVerticalText( String s, Rectangle r, int alignment, FontExt ef ) throws Exception {
		Color foregroundColor = ef.getForeground();
		Color backgroundColor = ef.getBackground();
		Color borderColor = ef.getForeground();
		int borderStyle = 0;
		int underlineStyle = ef.getUnderline();
		boolean isStrikethrough = ef.getStrikeout();
		PDFFont pdfFont = null;
		if(ef!=null) {
			pdfFont = loadPDFFont(ef);
			ACJ530(ef);
		}
		int dDescent = Math.round(pdfFont.getDescent());
		int dHeight = Math.round(pdfFont.getHeight());
		int ulstlen = Math.round( pdfFont.stringWidth( s ) );
		ACJ534(1);
		int xpos;
		int y;
		if(pageopen) {
				// An empty rectangle clears ef, which makes the method return before the box or
				// the text is drawn.
				if(r.width==0||r.height==0)
					ef = null;
				if(ef!=null)
					ACJ527();
				if(backgroundColor!=null)
					ACJ529(backgroundColor);
				if(borderColor!=null) {
					ACJ531(borderColor);
				}
				if(ef!=null)
					ACJ530(ef);
				if(borderStyle==0&&backgroundColor!=null&&r.width>0&&r.height>0) {
					ACJ531(backgroundColor);
				}
				if(r.width>0&&r.height>0) {
					ACJ525(r.x,r.y,r.width,r.height);
				} else {
					if(ef==null&&borderStyle==0)
						return;
				}
			if(ef!=null)
				ACJ506();
			if(backgroundColor!=null)
				ACJ513();
			else 
				if(borderStyle!=0)
					ACJ537();
				else
					ACJ522();						
			if(ef==null)
				return;
	  		if(s==null) {
	  			ACJ526();
	  			return;
	  		}
			if(ef!=null) {
				if(foregroundColor!=null) {
					ACJ529(foregroundColor);
					ACJ531(foregroundColor);
				}
				// With the rotated matrix, glyphs extend to the left of the baseline, so the
				// baseline is moved right by the font height to keep them inside r.
				xpos = xpos = r.x + dHeight;
				y = 0;
				// Alignment 17 starts the text at the bottom of r, and 18 ends it at the top. Any
				// other value centres it: r.y 50, height 200, width 80 gives y = 250 - 60 = 190.
				if(alignment == 17) {
					y = r.y + r.height;
				} else if(alignment == 18) {
					y = r.y+ulstlen;
				} else {
					y = r.y + r.height - Math.round((r.height-ulstlen)/2);
				}
				if(isStrikethrough) {
					ACJ533(3);
					ACJ534(1);
					ACJ532(0);
					ACJ517(xpos-(dHeight-dDescent)/(2),y,xpos-(dHeight-dDescent)/(2),y-ulstlen-pdfFont.getMaxCharWidth());
					ACJ537();
				}
				// double styles draw an extra line and then fall through to the single line
				switch(underlineStyle) {
				case 2:
					ACJ534(1);
					ACJ532(0);
					ACJ533(3);
					ACJ517(xpos,y,xpos,y-ulstlen-pdfFont.getMaxCharWidth());
					ACJ537();
				case 1:
					ACJ534(1);
					ACJ532(0);
					ACJ533(3);
					ACJ517(xpos+2,y,xpos+2,y-ulstlen-pdfFont.getMaxCharWidth());
					ACJ537();
					break;
				case 4:
					ACJ534(1);
					ACJ532(0);
					ACJ533(3);
					ACJ517(xpos+dDescent,y,xpos+dDescent,y-ulstlen-pdfFont.getMaxCharWidth());
					ACJ537();
				case 3:
					ACJ534(1);
					ACJ532(0);
					ACJ533(3);
					ACJ517(xpos+dDescent+2,y,xpos+dDescent+2,y-ulstlen-pdfFont.getMaxCharWidth());
					ACJ537();
					break;
				default:
					break;
				}
				pdfBeginText();
				// The backslash must be escaped first, or the backslashes added before the
				// parentheses would be doubled again.
				String arcstr = StaticFuncs.searchAndReplace(s, "\\", "\\\\");
				arcstr = StaticFuncs.searchAndReplace(arcstr, "(", "\\(");
				arcstr = StaticFuncs.searchAndReplace(arcstr, ")", "\\)");
				if(alignment == 17) {
					pdfPlaceVerticalTextAt( r.x+dHeight, r.y+r.height,arcstr);
				} else if(alignment == 18){
					pdfPlaceVerticalTextAt( r.x+dHeight, r.y+ulstlen,arcstr);
				} else {
					pdfPlaceVerticalTextAt( r.x+dHeight, r.y+r.height-Math.round((r.height-ulstlen)/2),arcstr);
				}
				pdfEndText();
				ACJ526();
		   	}
		}
	}

	void pdfEndText() {
		if(pageopen) {
			pdfWriteFile("ET\n");
		}
	}

	private int getLineWidth( LineInfo li ) throws Exception {
		int w=0;
		// A line spans the runs from ACJ32 to ACJ31. Its first run starts at ACJ442 and its last
		// ends at iEnd. A single-run line is empty when iEnd is not past ACJ442.
		for(AttrInfo al = li.ACJ32; al!=null; al = (AttrInfo)al.getNext()) {
			String s=null;
			if(al==li.ACJ32) {
				if(al==li.ACJ31) {
					s = (li.iEnd>li.ACJ442)?al.getTextAfterConveringTabs().substring( li.ACJ442, li.iEnd ):"";
				} else {
					s = al.getTextAfterConveringTabs().substring( li.ACJ442 );
				}
			} else if(al==li.ACJ31) {
				s = al.getTextAfterConveringTabs().substring( 0, li.iEnd );
			} else {
				s = al.getTextAfterConveringTabs();
			}
			if(s.length()>0) {
				// A leading newline adds no width. renderLine skips it the same way, so the two
				// stay in step.
				if(s.charAt(0)=='\n') { // skip newline char if 1st chr of substring
					s=s.substring(1);
				}
			}
			FontExt f = al.getESLFont();
			PDFFont af = loadPDFFont( f );
			w += af.stringWidth( s );
			if(al==li.ACJ31) {
				break;
			}
		}
		return w;
	}

	/**
	 * Scans from the line's first run to the end of the list, not only to ACJ31. Zero or negative
	 * descents give 0.
	 */
	int calcMaxDescent(LineInfo li) throws Exception {
		AttrInfo al = li.ACJ32;
		double maxY = 0;
		while(al!=null) {
			FontExt f = al.getESLFont();
			PDFFont af = loadPDFFont( f );
			double y = af.getDescent();
			if(maxY<y) {
				maxY = y;
			}
			al = (AttrInfo)al.getNext();
		}
		return (int)maxY;
	}

	private void renderLine( LineInfo li, int x, int y, int width, int h ) throws Exception {
		AttrInfo al = li.ACJ32;
		// y becomes the line's bottom. Text sits on y - d, where d is the largest descent of the
		// runs.
		y += h;
		int d = calcMaxDescent(li);
		for(; al!=null; al = (AttrInfo)al.getNext()) {
			String s=null;
			if(al==li.ACJ32) {
				if(al==li.ACJ31) {
					s = (li.iEnd>li.ACJ442)?al.getTextAfterConveringTabs().substring( li.ACJ442, li.iEnd ):"";
				} else {
					s = al.getTextAfterConveringTabs().substring( li.ACJ442 );
				}
			} else if(al==li.ACJ31) {
				s = al.getTextAfterConveringTabs().substring( 0, li.iEnd );
			} else {
				s = al.getTextAfterConveringTabs();
			}
			// An empty or newline-only run draws nothing and does not move x.
			if(s.length()>0&&!"\n".equals(s)) {
				if(s.charAt(0)=='\n') { // skip newline chars if 1st chr of substring
					s=s.substring(1);
				}
				FontExt f = al.getESLFont();
				PDFFont af = loadPDFFont( f );
				int w = af.stringWidth( s );
				double dHeight = af.getHeight();
				if(al.getNodeType()==4) {
					Bounds bnLink = new Bounds( x, y+d-h, w+1, h-d );
					pdfInsertHyperLink( al.getTarget(), bnLink);
				}
				if(al.getBackground()!=null) {
					ACJ533( 3 );
					ACJ534( 1 );
					ACJ532( 0 );
					ACJ525( x-1, y+d-h, w+1, h-d );
					ACJ529( al.getBackground() );
					ACJ531( al.getBackground() );
					ACJ513();
				}
				ACJ529(al.getForeground());
				ACJ531(al.getForeground());
				ACJ530(f);
				s = StaticFuncs.searchAndReplace(s,"\\","\\\\");
				s = StaticFuncs.searchAndReplace(s,"(","\\(");
				s = StaticFuncs.searchAndReplace(s,")","\\)");
				// This drops the first run's leading space from the output only. w was measured
				// earlier and still includes it.
				if((s.charAt(0)==' ')&&(al==li.ACJ32)&&(s.length()>1)) {
					s = s.substring(1);
				}
				pdfBeginText();
				pdfPlaceTextAt(x-1, y-d, s);
				pdfEndText();
				if(al.getUnderline() == 1) {
					ACJ533(3);
					ACJ534(1);
					ACJ532(0);
					ACJ517( x-1, y-d-2, x+w, y-d-2 );
					ACJ537();
				}
				if(al.getUnderline() == 2) {
					ACJ533(3);
					ACJ517( x-1, y-d+3, x+w, y-d+3 );
					ACJ534(1);
					ACJ532(0);
					ACJ537();
				}
				if(al.getStrikethru()) {
					ACJ533(3);
					ACJ534(1);
					ACJ532(0);
					ACJ517( x-1, (int)(y-d-2+(d-dHeight)/2), x+w, (int)(y-d-2+(d-dHeight)/2) );
					ACJ537();
				}
				// Each run advances by its width plus one unit.
				x += w+1;
			}
			if(al==li.ACJ31) {
				break;
			}
		}
	}

	/**
	 * Builds the outline tree from a flat list ordered by depth. A deeper entry recurses, and a
	 * shallower one ends this level. The method returns the node where the caller resumes, or null
	 * when the list is exhausted.
	 */
	private Node pdfGenerateOutlines( TOCElement parentNode, Node nCurr, int startNo ) {
		TOCElement newParent = null;
		boolean firstEntry = (parentNode==null);
		while(nCurr!=null) {
			TOCElement tc = (TOCElement)nCurr.getObject();
			if(newParent==null||(tc.getDepth()>=newParent.getDepth())) {
				if(firstEntry) {
					newParent = ACJ502( (String)tc.getValue(), tc.getPage(), tc.getDepth() );
					firstEntry = false;
					nPrev = nCurr;
					nCurr = nCurr.getNext();
					continue;
				}
				if(newParent==null) {
					newParent = ACJ502( (String)tc.getValue(), tc.getPage(), parentNode, tc.getDepth() );
					nPrev = nCurr;
					nCurr = nCurr.getNext();
					continue;
				}
				if(tc.getDepth()>newParent.getDepth()) {
					nCurr = pdfGenerateOutlines( newParent, nCurr, startNo );
				} else if(tc.getDepth()==newParent.getDepth()) {
					if(parentNode==null) {
						newParent = ACJ502( (String)tc.getValue(), tc.getPage(), tc.getDepth() );
					} else {
						newParent = ACJ502( (String)tc.getValue(), tc.getPage(), parentNode, tc.getDepth() );
					}
				}
				if(nCurr==null) {
					return null;
				}
				nPrev = nCurr;
				nCurr = nCurr.getNext();
			} else {
				// Steps back to the last consumed node, so the caller's getNext() lands on tc
				// again and handles it at the shallower level.
				nCurr = nPrev;
				if(parentNode==null) {
					newParent = ACJ502( (String)tc.getValue(), tc.getPage(), tc.getDepth() );
				}
				break;
			}
		}
		return nCurr;
	}

	private void progressMessage(ProgressInterface pi, String s) {
		if(pi!=null) {
			pi.setMessage(s);
		}
	}

	private void progressValue(ProgressInterface pi, double i) {
		if(pi!=null) {
			pi.setValue((int)i);
		}
	}

	/**
	 * Draws the grid segments that fall inside the source band srcY..srcY+srcH, moved to destY
	 * plus pShift. Type 1 segments are vertical and clipped to the band: with y 100, h 50, start
	 * 80 and length 100, 50 units are drawn. The others are horizontal and may sit one unit below
	 * the band.
	 */
	void ACJ593( AsyncGrid ag, double srcY, double srcH, double destY, Point pShift, int subPage ) {
		int y = (int)srcY;
		int h = (int)srcH;
		int yy,dY=(int)destY;
		int yc1, yc2, xc, ll;
		Hashtable htSegs = ag.ACJ349();
		Enumeration e = htSegs.elements();
		while(e.hasMoreElements()) {
			AsyncLine al = (AsyncLine)e.nextElement();
			int alx=(int)al.getX(), aly=(int)al.getY(), all=(int)al.getLength();
			if(al.getType()!=1) {
				if(y<=aly&&(y+h+1)>=aly) {
					yy = Math.max(y,aly)-y+dY+pShift.y;
					int xc1=alx+pShift.x, xc2=alx+pShift.x+all, yc=yy;
					ACJ510( xc1, yc-3, xc2, yc-3, al.getBorderStyle(), al.getBorderColor() );
				}
			} else {
				if(y<=(aly+all)&&(y+h)>=aly) {
					yy = Math.max(y,aly);
					ll = Math.min(aly+all,y+h)-yy;
					yy = dY-y+yy+pShift.y;
					xc = alx+pShift.x;
					// Vertical segments at or beyond the page's left or right edge are skipped.
					if(xc>0 && xc<pageSize.getWidth()) {
						yc1=yy;yc2=yy+ll;
						ACJ510( xc, yc1-4, xc, yc2-3, al.getBorderStyle(), al.getBorderColor() );
					}
				}
			}		
		}
	}

}
