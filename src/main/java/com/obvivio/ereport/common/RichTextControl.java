/*
 * An AWT panel that parses a tagged rich-text string into a linked list of attributed text runs,
 * breaks those runs into lines that fit a given width, and draws the lines with alignment, insets
 * and a scroll offset. The constructors parse once into llTemp. layoutLines rebuilds vLines from
 * llTemp each time renderText (without fast update), getFullHeight or calculateMaxDispHeight runs,
 * and the line queries (getLineAt, getMaxLineOffset, findLineFor, getCordinates) read that vLines,
 * so one of those must run first. renderText scales run fonts while drawing and unscales them
 * afterwards, and records the drawn-line count and collected hyperlinks for later queries.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class RichTextControl extends Panel {
	String sText = null;
	Frame f = null;
	/**
	 * Compared with ACJConstants.RIGHT in layoutLines to choose per-character italic width
	 * measurement; the local of the same name in renderText does not change it.
	 */
	int horzAlignment = -1;
	public LinkList llTemp = null;
	/**
	 * Laid-out LineInfo list; null until a layout has run.
	 */
	Vector vLines = null;
	public int leftInset = 5;
	public int rightInset = 5;
	public int topInset = 5;
	public int bottomInset = 5;
	/**
	 * Index of the first line drawn; earlier lines are positioned but neither drawn nor given
	 * vertical space.
	 */
	private int lineOffset = 0;
	private int visibleLineCount = 0;
	private Vector vHyperLinks = new Vector();
	private int htRTX;
	/**
	 * Passed by value to getPageHeight, so that method's increments never change it; alignment
	 * height is measured from this row.
	 */
	private static int currentRow=0;
	private boolean bUsedInDesigner=false;
	
	public boolean isUsedInDesigner() {
		return bUsedInDesigner;
	}

	public void setUsedInDesigner(boolean isDesign) {
		bUsedInDesigner=isDesign;
	}

	/**
	 * Demo that shows a built-in tagged sample, or the first argument, in a 230 by 300 frame.
	 */
	public static void main(String args[]) {
		Frame f = new Frame();
		String sample;
		if (args.length == 0){
			sample = "<font size=\"2\" face=\"Arial\">This <b>is</b> a "
					+ "</font>"
					+ "<color fgcolor=\"#8080FF\">sample <i>string</i> to be <u type=\"DOUBLE\">used to test</u> the parsing / handling of tags</color>"
					+ "<font size=\"24\" face=\"Arial\"> by <i><b><u type=\"SINGLE\">the editor</u></b></i> "
					+ "and </font>"
					+ "<color fgcolor=\"#FF0080\" bgcolor=\"#c4c4ff\"><b>the parser</b></color>"
					+ "<font size=\"16\" face=\"Arial\">.</font>";
		}else{
			sample = args[0];
		}
		RichTextControl t = new RichTextControl(sample);
		f.setLayout(new BorderLayout());
		f.add(t,BorderLayout.CENTER);
		f.setSize(230,300);
		f.setVisible(true);
	}
	
	/**
	 * Copies the global control insets and parses at scale 1.0; if parsing throws, llTemp is null.
	 */
	public RichTextControl(String sText) {
		Insets insets = Globals.getControlInsets();
		leftInset = insets.left;
		rightInset = insets.right;
		topInset = insets.top;
		bottomInset = insets.bottom;
		this.sText = sText;
		llTemp = createFormattedText(sText,1.0F);
	}
	
	/**
	 * The frame is kept for measuring italic characters in right-aligned layout.
	 */
	public RichTextControl(String sText, Frame f) {
		Insets insets = Globals.getControlInsets();
		leftInset = insets.left;
		rightInset = insets.right;
		topInset = insets.top;
		bottomInset = insets.bottom;
		this.sText = sText;
		this.f = f;
		llTemp = createFormattedText(sText,1.0F);
	}

	public String getText() {
		return sText;
	}
	
	public int getVerticalFix() {
		return topInset + bottomInset;
	}
	
	/**
	 * renderText pairs this with unscaleFont on every exit, so run fonts return to their unscaled
	 * state after each draw.
	 */
	public static void scaleFont(LinkList ll, float fontScale) {
		for(AttrInfo ai = (AttrInfo)ll.getRoot(); ai != null; ai = (AttrInfo)ai.getNext()) {
			ai.scaleFont(fontScale);
		}
	}

	public static void unscaleFont(LinkList ll) {
		for(AttrInfo ai = (AttrInfo)ll.getRoot(); ai != null; ai = (AttrInfo)ai.getNext()) {
			ai.unscaleFont();
		}
	}
	
	/**
	 * An empty parse gets a single empty run in plain Dialog at 14 times the scale, so 1.5 gives
	 * 21 points; otherwise every parsed run is scaled. A parse exception is printed and null
	 * returned.
	 */
	public static LinkList createFormattedText(String sUnformatted,float fontScale) {
		try {
			LinkList ll = RichText.parseString(sUnformatted);
			if (ll.isEmpty()) {
				AttrInfo ai = new AttrInfo("");
				ai.setProperties(
					Globals.createFont(null,"Dialog",Font.PLAIN,(int)(14.0 * fontScale)),
					Color.black,
					null,
					ACJConstants.U_NONE,
					false);
				ll.addNode(ai);
			}else {
				scaleFont(ll,fontScale);
			}
			return ll;
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}
	
	public boolean isLineFullyVisible(LineInfo li) {
		if (li == null) return false;
		int i = getLineIndex(li);
		// The last visible line is excluded because it may be cut off: with offset 2 and 4 visible
		// lines, indices 2 to 4 count and 5 does not.
		return i >= lineOffset && i < lineOffset + visibleLineCount - 1;
	}
	
	public int getLineIndex(LineInfo li) {
		return vLines.indexOf(li);
	}
	
	public Vector getLines() {
		return vLines;
	}
	
	public LineInfo getLineAt(int index) {
		// Indices past the end clamp to the last line; a negative index, or an empty list, throws
		// ArrayIndexOutOfBoundsException.
		return (LineInfo)vLines.elementAt(index >= vLines.size()?vLines.size()-1:index);
	}
	
	public LineInfo getFirstVisibleLine() {
		return getLineAt(lineOffset);
	}
	
	public LineInfo getLastVisibleLine() {
		return getLineAt(lineOffset + visibleLineCount - 1);
	}
	
	public LinkList getLinkList() {
		return llTemp;
	}
	
	public int getMaxLineOffset(int iHeight) {
		int i = vLines.size() - 1;
		for(int h = 0; i >= 0; i--) {
			LineInfo li = getLineAt(i);
			h += li.lineH;
			if (h > iHeight - topInset - bottomInset) {i++; break;}
		}
		// If every line fits, the loop ends at -1 and the result clamps to 0.
		if (i <= 0) i = 0;
		return i;
	}
	
	public int getPageUpLineOffset(int iHeight) {
		int i = lineOffset;
		// Walks back from lineOffset the same way but steps one further back on overflow: 10-high
		// lines, offset 5 and usable height 30 overflow at index 2 and return 1. If all lines up
		// to lineOffset fit, the result is -1.
		for(int h = 0; i >= 0; i--) {
			LineInfo li = getLineAt(i);
			h += li.lineH;
			if (h > iHeight - topInset - bottomInset) {i--; break;}
		}
		return i;
	}

	public void setLineOffset(int lineOffset) {
		this.lineOffset = lineOffset;
	}
	
	public int getLineOffset() {
		return lineOffset;
	}
	
	public int getLineCount() {
		return vLines.size();
	}
	
	public int getBaseY() {
		return getLineAt(lineOffset).lineY;
	}
	
	public int getVisibleLinesCount() {
		return visibleLineCount;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		Rectangle r = new Rectangle();
		r.setSize(d);
		// The text rectangle starts at the panel origin, so this leaves out the top 30 pixels.
		r.height -= 30;
		r.y += 30;
		// 17 = top (0x10) | left (1)
		renderText(g, r, llTemp, ACJConstants.TOPLEFT,
			    true,
			    Color.white, StaticFuncs.getFontScale(),false);
	}

	public void renderControl(Graphics g, Rectangle r, Color cBackground, int iAlignment) {
		renderText(g, r, llTemp, iAlignment,true,cBackground, StaticFuncs.getFontScale(),false);
	}

	public Vector getHyperLinks() {
		return vHyperLinks;
	}

	/**
	 * Scans runs character by character, adding each character's width to the current line, and
	 * remembers the position after the last space as the break point. A newline closes the line at
	 * the newline; overflow closes it at the break point, or at the current character when the
	 * line has no space yet, and scanning restarts from there. The text carried in currString can
	 * span several runs but is measured with the current run's font.
	 */
	private Vector layoutLines(Rectangle r, LinkList ll, boolean bWrap) {
		int currWidth = 0;
		int lastOffset = 0;
		int iLastBreak = -1;
		StringBuffer currString = new StringBuffer("");
		Vector vLines = new Vector();
		LineInfo li = new LineInfo();
		AttrInfo al = (AttrInfo)ll.getRoot();
		AttrInfo alLastBreak = null;
		Insets ins = Globals.getControlInsets();
		while (al != null) {
			
			String s = al.getTextAfterConveringTabs();
			if (li.firstAttr == null) {
				li.firstAttr = al;
				li.startOffset = 0;
			}
			boolean bAddedLine = false;

			FontMetrics fm = null;
			byte[] baInfo = null;
			// Without an X11 graphics environment, widths come from a FontGenerator metrics table
			// for the run's font instead of AWT FontMetrics.
			if (ACJEngine.doesX11GfxExist()) 			
				fm = al.getFontMetrics();
			else baInfo = FontGenerator.getFontMetrics(al.getESLFont());
			
			for(int i = lastOffset; i < s.length(); i++) {
				char c = s.charAt(i);

				if (c == ' ') {
					alLastBreak = al;
					// The break point sits after the space, so the space stays on the line being
					// closed.
					iLastBreak = i + 1;
				}

				if (c == '\n') {
					li.lastAttr = al;
					li.iEnd = i;
					li.trim();
					vLines.addElement(li);
					currWidth = 0;
					currString = new StringBuffer("");
					li = new LineInfo();
					// A newline that is the run's last character starts the next line at offset 0
					// of the following run; otherwise the next line starts at the newline's index
					// in this run.
					li.firstAttr = i >= s.length() - 1? (AttrInfo)al.getNext() : al;
					li.startOffset = i >= s.length() - 1? 0 : i;
					lastOffset = li.startOffset + 1;
					alLastBreak = null;
					bAddedLine = false;
				}else {
					int w= -1;
					boolean correction = false;
					currString.append(c);
					if (ACJEngine.doesX11GfxExist()) {
						// 2 = right alignment
						if (fm.getFont().isItalic() && horzAlignment == ACJConstants.RIGHT){
							w = StaticFuncs.calculateActualWidth(f,c,fm.getFont());
							currWidth = currWidth+w;
							correction = true;
						}else{
							if (bUsedInDesigner)
								currWidth = (int)fm.getStringBounds(currString.toString(), getGraphics()).getWidth();
							else currWidth = FontGenerator.stringWidth(al.getESLFont(), currString.toString());
							w = FontGenerator.stringWidth(al.getESLFont(), new String(new char[]{c}));
						}
					}else{
						w = FontGenerator.charWidth(baInfo, c);
						currWidth = currWidth + w;
					}

					// Requiring more than one character means a single over-wide character still
					// takes a line by itself instead of breaking before itself again and again.
					if (currWidth > r.width - ins.left - ins.right - 0 && currString.length() > 1) {
						boolean bOneLargeWord = alLastBreak == null;
						// With no space since the line began, the word is split just before the
						// current character.
						if (bOneLargeWord) {
							alLastBreak = al;
							iLastBreak = i;
						}
						currWidth = 0;
						currString = new StringBuffer("");
						li.lastAttr = alLastBreak;
						li.iEnd = iLastBreak;
						li.trim();
						vLines.addElement(li);
						li = new LineInfo();
						li.firstAttr = alLastBreak;
						li.startOffset = iLastBreak;
						int len = li.firstAttr.getLengthAfterConvertingTabs();
						// A break that falls exactly at the end of the run, after a trailing
						// space, moves the next line to the start of the following run.
						if (li.startOffset == len) {
							li.startOffset = 0;
							li.firstAttr = (AttrInfo)alLastBreak.getNext();
							lastOffset = 0;
						}else {
							lastOffset = li.startOffset;
						}

						// Setting al to the run before the new line's first run lets the step at
						// the bottom of the outer loop advance back onto that run, with lastOffset
						// kept because bAddedLine skips the reset. A break run with no predecessor
						// cannot use that step, so the else branch rewinds inside this loop, and
						// the i++ lands on startOffset.
						if (alLastBreak.getPrev() != null || li.firstAttr == null) {
							alLastBreak = null;
							iLastBreak = -1;
							bAddedLine = true;
							if (li.firstAttr != null) {
								al = (AttrInfo)li.firstAttr.getPrev();
							}else {
								al = null;
							}
							break;
						}else {
							al = li.firstAttr;
							i = li.startOffset - 1;
							s = al.getTextAfterConveringTabs();
							alLastBreak = null;
							lastOffset = i;
						}
					} else if (correction) {
						currWidth -=w;
						currWidth+=fm.charWidth(c);
					}
				}
			}

			if (al != null) {
				// At the last run with no pending break, the final line is closed through the end
				// of that run's text.
				if (al.getNext() == null && !bAddedLine) {
					if (li.firstAttr != null) {
						li.lastAttr = al;
						li.iEnd = s.length();
						li.trim();
						vLines.addElement(li);
					}
					currWidth = 0;
					li = null;
					currString = new StringBuffer("");
					lastOffset = 0;
				}
				// The next run is scanned from its start unless a break just set lastOffset.
				if (!bAddedLine) {
					lastOffset = 0;
				}
				al = (AttrInfo)al.getNext();
			}
		}
		
		/* insert a new line if the last line is \n terminated */
		if (!vLines.isEmpty()) {
			li = (LineInfo)vLines.lastElement();
			String s = li.lastAttr.getTextAfterConveringTabs();
			int l = s.length() - 1;
			if (l >= 0) {
				AttrInfo aiTemp  = li.lastAttr; 
				int iTemp = li.iEnd;
				// Adds a zero-length line starting and ending one past the newline, so the line
				// count includes the empty line after a trailing newline.
				if (s.charAt(l) == '\n'){
					li = new LineInfo();
					li.firstAttr = aiTemp;
					li.lastAttr = aiTemp;
					li.startOffset = iTemp + 1;
					li.iEnd =  iTemp + 1;
					vLines.addElement(li);
				}
			}
		}

		return vLines;
	}
	
	/**
	 * Lays out with r as given, not converted to points as renderText does, and sums calcMaxHeight
	 * over all lines.
	 */
	public int getFullHeight(Rectangle r) {
		vLines = layoutLines(r,llTemp, true);
		return getFullHeight(vLines, this);
	}
	
	private static int getFullHeight(Vector vLines, RichTextControl fc) {
		int hF = 0;
		for(int i = 0; i < vLines.size(); i++) {
			LineInfo li = (LineInfo)vLines.elementAt(i);
			
			hF += li.calcMaxHeight(fc);
		}		
		return hF;
	}

	/**
	 * Sums line heights from currentRow until the next line would exceed maxHeight: heights 12,
	 * 12, 12 with maxHeight 30 give 24. The increment of currentRow changes only the parameter.
	 */
	private static int getPageHeight(Vector vLines, RichTextControl fc,int currentRow,int maxHeight) {
		int hF = 0;
		for(int i = currentRow; i < vLines.size(); i++) {
			LineInfo li = (LineInfo)vLines.elementAt(i);
			if ((hF+li.calcMaxHeight(fc))>maxHeight){
				break;
			}
			else{	
				hF += li.calcMaxHeight(fc);
				currentRow++;
			}
		}
		return hF;
	}

	
	/*
	 * Calculates the max number of rows displayable at a time
	 */
	public int calculateMaxDisplayableRows(double dHeightInPoints, int iCurrentRowIndex) {
		// Counts consecutive lines of the last layout from iCurrentRowIndex until the next would
		// push the sum past the limit; a line that exactly fills the rest still counts, so heights
		// 10, 10, 10 with 25 give 2.
		int noLines= 0;
		int hF = 0;
		for(int i = iCurrentRowIndex; i < vLines.size(); i++) {
			LineInfo li = (LineInfo)vLines.elementAt(i);
			if (hF+li.calcMaxHeight(this)<=dHeightInPoints){
				hF += li.calcMaxHeight(this);
				noLines++;
			}
			else{	
				break;
			}
		}
		return noLines;
	}
	
	/*
	 * Calculates the max number of displayable rows for PDF
	 */
	public  int calculateMaxDisplayableRowsPDF(double dHeightPixel,int iCurrentRowIndex, Vector vLines){
		// Same count, but over the given list with heights from LoadAFMFont; an exception is
		// printed and the count reached so far returned.
		int noLines= 0;
		double hF = 0;
		try{
			for(int i = iCurrentRowIndex; i < vLines.size(); i++) {
				LineInfo li = (LineInfo)vLines.elementAt(i);

				if (hF+LoadAFMFont.calcMaxHeight(li)<=dHeightPixel){
					hF += LoadAFMFont.calcMaxHeight(li);
					noLines++;
				}
				else{	
					return noLines;
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
		return noLines;
	}
	
	
	public void renderControl(Graphics g, Rectangle r, Color cBackground, float fontScale, int iAlignment) {
		renderText(g, r, llTemp, iAlignment,true, cBackground, fontScale, false);
	}
	
	/**
	 * Re-lays out and sums the heights of every line from lineNumber to the end.
	 */
	public int calculateMaxDispHeight(Rectangle r,int lineNumber){
		
		vLines = layoutLines(r,llTemp, true);
		int h = calMaxDispHeight(vLines, this, lineNumber);
		return h;
	}
	
	private static int calMaxDispHeight(Vector vLines, RichTextControl fc, int lineNumber){
		
		int hF = 0;
		for(int i = lineNumber; i < vLines.size(); i++) {
			LineInfo li = (LineInfo)vLines.elementAt(i);
			hF += li.calcMaxHeight(fc);
		}		
		return hF;
	}

	public void renderText(Graphics gc, Rectangle r, LinkList ll, int iAlignment, boolean bWrap,Color cBackground,
			float fontScale, boolean bFastUpdate) {
		// Draws on a copy so colour and clip changes never reach the caller's Graphics; the copy
		// is disposed on both exits.
		Graphics g=gc.create();
		Insets ins = Globals.getControlInsets();
		// When printing, r.width is narrowed for layout only and restored before drawing, since
		// the caller's rectangle is changed in place.
		if (Globals.isPrinting()) r.width -= ins.left + ins.right;
		// A fast update reuses the previous vLines; otherwise the pixel rectangle is converted to
		// points at fontScale for layout.
		if (!bFastUpdate) {
			Rectangle rInPoints = new Rectangle((int)Globals.pixelsToPoints(r.x, fontScale),
					(int)Globals.pixelsToPoints(r.y, fontScale),
					(int)Globals.pixelsToPoints(r.width, fontScale),
					(int)Globals.pixelsToPoints(r.height, fontScale));
			
			vLines = layoutLines(rInPoints,ll, bWrap);
		}
		if (Globals.isPrinting()) r.width += ins.left + ins.right;
		scaleFont(ll, fontScale);
		
		int yDeltaSWING = Globals.isPrinting() ? 1 : 0;
		int y = topInset - yDeltaSWING*2;
		int	htRTX = getPageHeight(vLines, this, currentRow,r.height);

		// vertical alignment flags: 0x10 = top, 0x20 = middle, 8 = bottom
		if ((iAlignment & ACJConstants.TOP) != ACJConstants.TOP) {
			if ((iAlignment & ACJConstants.VERTICALCENTER) == ACJConstants.VERTICALCENTER) {
				// Centring example: height 100, page height 40, insets 5 and 5, not printing gives
				// (100 - 40 - 10) / 2 + 5 = 30.
				y = (r.height - htRTX - topInset - bottomInset) / 2 + topInset -yDeltaSWING;
			}
			if ((iAlignment & ACJConstants.BOTTOM) == ACJConstants.BOTTOM) {
				y = r.height - htRTX - bottomInset;
			}
		}
		if (cBackground != null) {
			g.setColor(cBackground);
			g.fillRect(r.x,r.y,r.width,r.height);
		}
		Rectangle clipBounds = gc.getClipBounds();
		Rectangle contentRect = new Rectangle(r.x + leftInset, r.y + topInset, 
			r.width - leftInset - rightInset, r.height - topInset - bottomInset);
		if(contentRect != null) {
			if(clipBounds != null){
				contentRect = contentRect.intersection(clipBounds);
			}
			// A zero-size content area leaves nothing to draw, so the method returns early but
			// still disposes the copy and unscales fonts.
			if((contentRect.width == 0) || (contentRect.height == 0)) {
				g.dispose();
				unscaleFont(ll);
				return;
			}
			Globals.setClip(g,contentRect.x,contentRect.y,contentRect.width,contentRect.height);
		}

		int horzAlignment = horizontalAlignmentOf(iAlignment);
		visibleLineCount = 0;
		vHyperLinks.removeAllElements();
		boolean bStart=false;
		for(int i = 0; i < vLines.size(); i++) {
			if(i==lineOffset){
				bStart=true;
			}
			int x = leftInset;
			LineInfo li = getLineAt(i);
			int w = li.getLineWidth(this);
			int h = li.calcMaxHeight(this);
			int xDelta = Globals.isPrinting() ? 1 : 0;
			if (horzAlignment == ACJConstants.RIGHT) {
				// Right example: width 200, line width 120, right inset 5, not printing gives x =
				// 75.
				x = r.width - w - rightInset - xDelta * 2;
			} else if (horzAlignment == ACJConstants.HORIZONTALCENTER) {
				x = (r.width - w - rightInset - leftInset) / 2 + leftInset - xDelta;
			}
			// Lines are drawn from lineOffset while y stays above the bottom inset; others only
			// get their position and size stored, and hyperlinks are collected from every line.
			if(y <= r.height - bottomInset && bStart){
				li.renderLine(this, g, r.x + x, r.y + y, w, h, cBackground);
				visibleLineCount++;
			}
			else {
				li.setVars(r.x + x, r.y + y, w, h);
			}
			if(bStart){
				y += h;
			}
			addHyperLinks(li.getHyperLinks());
		}
		g.dispose();
		unscaleFont(ll);
	}
	
	private void addHyperLinks(Vector vTemp) {
		for(int iVC = 0; iVC < vTemp.size(); iVC++) {
			vHyperLinks.addElement(vTemp.elementAt(iVC));
		}
	}

	// horizontal alignment flags: 1 = left, 0x40 = center, 2 = right
	private static int horizontalAlignmentOf(int iAlignment) {
		int horzAlignment = 0;
		if ((iAlignment & ACJConstants.LEFT) == ACJConstants.LEFT) {
			horzAlignment = ACJConstants.LEFT;
		} else if ((iAlignment & ACJConstants.HORIZONTALCENTER) == ACJConstants.HORIZONTALCENTER) {
			horzAlignment = ACJConstants.HORIZONTALCENTER;
		} else if ((iAlignment & ACJConstants.RIGHT) == ACJConstants.RIGHT) {
			horzAlignment = ACJConstants.RIGHT;
		}
		return horzAlignment;
	}

	public LineInfo findLineFor(AttrInfo ai, int iOffset) {
		// Returns the first line whose contains test matches, or null.
		LineInfo li = null;
		for(int i = 0; i < vLines.size(); i++) {
			LineInfo liTemp = (LineInfo)vLines.elementAt(i);
			if (liTemp.contains(ai,iOffset)) {
				li = liTemp;
				break;
			}
		}
		return li;
	}

	public Point getCordinates(LineInfo li, AttrInfo ai, int iOffset) {
		// x adds the widths of whole runs from the line start until the run holding the offset,
		// then that run's text up to iOffset; y is relative to the first visible line, plus
		// topInset.
		int x = li.lineX;
		for(AttrInfo aiTemp = li.firstAttr; aiTemp != null; aiTemp = (AttrInfo)aiTemp.getNext()) {
			if (aiTemp == ai) {
				int i = aiTemp == li.firstAttr? li.startOffset : 0;
				x += stringWidth(aiTemp.getESLFont(),aiTemp.getTextAfterConveringTabs().substring(i,iOffset));
				break;
			}else {
				int i = aiTemp == li.firstAttr? li.startOffset : 0;
				x += stringWidth(aiTemp.getESLFont(),aiTemp.getTextAfterConveringTabs().substring(i));
				if (aiTemp == li.lastAttr) break;
			}
		}
		LineInfo liFirst = getLineAt(getLineOffset());
		return new Point(x, li.lineY - liFirst.lineY + topInset);
	}

	public int getHeight(FontMetrics fm) {
		// FontMetrics height minus descent, which is ascent plus leading.
		return fm.getHeight() - fm.getDescent();
	}

	public int getDescent(FontMetrics fm) {
		return fm.getDescent();
	}

	public int stringWidth(FontMetrics fm, String s) {
		// A leading newline is dropped because lines after a mid-run newline start at the
		// newline's index and it has no width.
		if (s.length() > 0 && s.charAt(0) == '\n') s = s.substring(1);
		return fm.stringWidth(s);
	}
	public int stringWidth(FontExt fontExt, String s) {
		if (s.length() > 0 && s.charAt(0) == '\n') s = s.substring(1);
		return FontGenerator.stringWidth(fontExt,s);
	}

	public int charWidth(FontMetrics fm, char c) {
		return fm.charWidth(c);
	}

	/**
	 * Rebuilds the font through Globals.createFont with this control rather than setting f
	 * directly.
	 */
	public void setRenderFont(Graphics g, Font f) {
		g.setFont(Globals.createFont(this,f.getName(),f.getStyle(),f.getSize()));
	}
}
