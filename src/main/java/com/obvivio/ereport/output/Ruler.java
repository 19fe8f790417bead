package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ImageLoader;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
@name Ruler 

<code>public class Ruler extends JPanel implements ComponentListener</code>
<p>Ruler is a helper class whose instances display horizontal or vertical scales.</p>
@see OD_Preview
@see ComponentListener
*/
public class Ruler extends JPanel implements ComponentListener
{
	private int type = HORIZONTAL; // type of the ruler, HORIZONTAL or VERTICAL
	private int zoom = 100; // zoom factor (100%)
	public static final int HORIZONTAL = 1; // meaningful constant to attach to drawing a horizontal ruler
	public static final int VERTICAL = 2; // meaningful constant to attach to drawing a vertical ruler
	double pixelsPerTenth = 0; // pixelsPerTenth
	private int thickness = 20; // ruler is 20 pixels thick
	public int offset = 0; // offset of the ruler from whatever point it signifies. Usually from zero
	PageInfo pi = null;

	int maxlength =0;

	private Color niceYellow=Color.white;

//Obtain pixels per inch from OD_Preview and multiply by zooming factor to get no. of pixels for 1 inch

	private double getMagnification() {
		// Pixels per inch at the current zoom. If ppi is 72 and zoom is 150, this is 108.
		return OD_Preview.ppi * (zoom / 100.0);
	}


/**
p
@name: setZoom
<code>public void setZoom(int zoom)
</code>
<p>set the zoom factor</p>
@param zoom the zoom value in percentage 

*/
	public void setZoom(int zoom) {
		offset=0;
		this.zoom = zoom;
		// offset is reset and pixelsPerTenth recomputed together. At 108 pixels per inch a tenth
		// is 10.8 pixels.
		pixelsPerTenth = getMagnification() / 10;
//Repaint
		if (isShowing()) { Graphics sg = getGraphics(); paintRuler(sg); if (sg!=null) sg.dispose(); }
	}
/**
p
@name: getZoom
<code>public int getZoom()
</code>
<p>get the zoom factor</p>
@return int the zoom value in percentage 

*/
	public int  getZoom() {
		return zoom;
	}

	/**
	 * Horizontal ruler over a PageInfo built from null.
	 */
	public Ruler() {
		this(HORIZONTAL,new PageInfo(null));
	}

/**
p
@name: Ruler
<code>public Ruler(int type, PageInfo pi)

</code>| Constructor
@see PageInfo

</p>
@param type type of the ruler, HORIZONTAL or VERTICAL
@param pi PageInfo instance fro finding out page defintions
*/
	public Ruler(int type, PageInfo pi) {
//Load some font...need it for drawing scale values
		rulerFont = Globals.createFont(this,"Dialog", Font.PLAIN, 10);
		this.type=type;
		this.pi = pi;
		setZoom(100);
		// rulerFont, type and pi are set first because setZoom and updateSize paint when showing.
		// pi must not be null.
		updateSize();
		addComponentListener(this);
	}

/**
p
@name: updateSize
<code>void updateSize()

</code>
<p>update size of ruler to reflect change in margin dimensions</p>
*/
//With any pageinfo change relayout size of the ruler
	void updateSize() {
		showAfterDraw = true;
		if (type==HORIZONTAL){
			setMargin(Globals.pointsToInches(pi.leftMargin));
			// Page length in whole tenths of an inch, truncated.
			maxlength = (int) (Globals.pointsToInches(pi.width)*10);
		}
		else {
			setMargin(Globals.pointsToInches(pi.topMargin));
			maxlength = (int) (Globals.pointsToInches(pi.height)*10);
		}
//Repaint
		if (isShowing()) { Graphics sg = getGraphics(); paintRuler(sg); if (sg!=null) sg.dispose(); }
	}
/**
p
@name: paint
<code>public void paint(Graphics g)

</code>
<p>paints the ruler
@see ruler#paintRuler

</p>
@param g Graphics object of the screen on which ruler is to be drawn
*/

	public void paint(Graphics g) {
		if(g!=null) {
			super.paint(g);
			paintRuler(g);
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
//Paint
		if (isShowing()) { Graphics sg = getGraphics(); paintRuler(sg); if (sg!=null) sg.dispose(); }
	}

	public int getOffset() {
		return offset;
	}

	public double getPixelsPerTenth() {
		return pixelsPerTenth;
	}

	private double dUnitMultiplier = 1;
	public void setUnitMultiplier(double dUnitMultiplier) {
		this.dUnitMultiplier = dUnitMultiplier;
	}

	public int getLengthWithOffset() {
		int l = getLength();
		l += offset;
		return l;
	}

	public double getMaxLength() {
		return maxlength;
	}


	public int getLength() {
		double l = 0;
		if (type==HORIZONTAL)
			l = getSize().width - thickness;
		else
			l = getSize().height  ;
		double m = getMagnification();
		l /= m;
		l *= 10;
		// Whole tenths that fit on the ruler, minus one. The horizontal ruler excludes the corner
		// square. For a width of 560, a thickness of 20 and 108 pixels per inch: 540 / 108 * 10 =
		// 50, giving 49.
		return ((int) l) - 1;
	}

	public void setMargin(double inches) {
		int i = (int) (inches * 10);
		i = i % 10;
		f_offset = 0;
	}

//The ruler length is composed of tenth of an inch. Margins can be in a fraction of a tenth
	int i_offset = -1; //integer part of tenths
	int f_offset = 0; //fractional part
	public Image iBuffer = null;
	private boolean showAfterDraw = true;
/**
p
@name: paintRuler
<code>public void paintRuler(Graphics gr)

</code>
<p>paints the ruler, takes care of scrolling, painting margins etc.
@see ruler#paint

</p>
@param gr Graphics object of the screen on which ruler is to be drawn
*/
	private Font rulerFont = null;
	public void paintRuler(Graphics gr) {
		if(gr==null) return;
		Dimension d = getSize();
		// The buffer is created lazily at the current size. componentResized drops it so the next
		// paint recreates it at the new size. If creation throws, nothing is drawn.
		if (iBuffer==null) {
			try {
			iBuffer = createImage(d.width,d.height);
			} catch(Exception ex) {return ;}
		}
		Graphics g = iBuffer.getGraphics();

		g.setFont(rulerFont);
		FontMetrics fm = g.getFontMetrics();
		int fH = fm.getHeight() - thickness/4;
		int currPixel = 0;
		int pos = thickness/2 - 1;
		int currValue = f_offset;
		g.setColor(niceYellow);
		g.fillRect(0,0,d.width-1,d.height-1);
		g.setColor(getBackground());
		// Ruler zero lies 5 units (half an inch when the multiplier is 1) past the start and
		// shifts left as offset grows. With offset 0 and 10.8 pixels per tenth it is 54 pixels in.
		// With offset 3 it is 21 pixels in. From offset 5 on it is clamped to 0.
		int pixelOffset = (int)(((int)(5*dUnitMultiplier) - offset) * pixelsPerTenth/dUnitMultiplier);
		if (pixelOffset<0) pixelOffset = 0;
		// currValue is the tick index within the current inch. 0 draws a number, a multiple of
		// 5×multiplier draws a 3-pixel tick, and anything else draws a 2-pixel tick.
		if (offset>(int)(5*dUnitMultiplier))
			currValue = (offset - (int)(5*dUnitMultiplier)) % 10;
		int panelLength = -1;
		if (type==HORIZONTAL) {
			int o = thickness + pixelOffset;
			g.fill3DRect(o,0,d.width-o,thickness/4,true);
			g.fill3DRect(o,thickness*3/4,d.width-o,thickness/4,true);
			g.fill3DRect(thickness,0,pixelOffset,thickness,true);					
			g.fill3DRect(0,0,thickness,thickness,true);

			g.drawLine(o,thickness*3/4-1, d.width, thickness*3/4-1);
			g.setColor(Color.black);
			g.drawLine(o,thickness/4-1, d.width, thickness/4-1);

			panelLength = d.width - thickness;
			// Ticks and labels are clipped to the band between the two raised strips.
			g.setClip(o,thickness/4-1, d.width-o, (thickness*3/4-1) - (thickness/4-1));
		}
	else {
			g.fill3DRect(0,pixelOffset,thickness/4,d.height-pixelOffset,true);
			g.fill3DRect(thickness*3/4,pixelOffset,thickness/4,d.height-pixelOffset,true);
			g.fill3DRect(0,0,thickness,pixelOffset,true);
			g.drawLine(thickness*3/4-1,pixelOffset, thickness*3/4-1,d.height-pixelOffset);
			g.setColor(Color.black);
			g.drawLine(thickness/4-1,pixelOffset, thickness/4-1,d.height-pixelOffset);

			panelLength = d.height;
		}
		g.setColor(Color.black);
		int l = getLength();
		int n = (offset-(type==HORIZONTAL ? 0 : 1)) / 10;
		l = (int) (l*dUnitMultiplier);
		if (type==HORIZONTAL) {
			if(dUnitMultiplier==1) {
				// Number of the first label. With multiplier 1 and offset 15: (15+5)/10 = 2,
				// reduced to 1 because 20 is a whole ten. The first tick then has currValue
				// (15-5)%10 = 0 and shows "1".
				n = (offset + (int) (5*dUnitMultiplier)) / 10;
				if ((offset+5) % 10 == 0) n--;
			} else {
				n = offset / 10;
				if (offset > 2 && ( ((offset) % 10 == 0) || ((offset - 1) % 10 == 0) || ((offset - 2) % 10 == 0))) n--;
			}

			currValue = currValue % 10;

			for (int i=0;i<l+2;i++) {
				currPixel = thickness + pixelOffset+ (int)((float)(pixelsPerTenth*i) / dUnitMultiplier) ;
				if (currValue>0) {
					if (currValue % (int) (5*dUnitMultiplier) ==0) {
						g.drawLine(currPixel,pos,currPixel,pos+2);
					} else
						g.drawLine(currPixel,pos,currPixel,pos+1);
				} else {
					int y = (thickness/4) + 1;
					String sV = String.valueOf(n++);
					int fW = fm.stringWidth(sV);
					g.drawString(sV,currPixel-fW/2,y+fH - 3);
				}
				if ( ++currValue>9) currValue=0;
			}
		} else {
			if(dUnitMultiplier==1) {
				n = (offset+5) / 10;
				if ((offset + 5 )% 10 == 0) n--;
			} else {
				n = offset / 10;
				if (offset > 2 && ( ((offset) % 10 == 0) || ((offset - 1) % 10 == 0) || ((offset - 2) % 10 == 0))) n--;
			}
			currValue = currValue % 10;
			for (int i=0;i<l+2;i++) {
				currPixel = pixelOffset + (int)(pixelsPerTenth*i / dUnitMultiplier);
				if (currValue>0) {
					if (currValue % (int)(5*dUnitMultiplier) ==0)
						g.drawLine(pos,currPixel,pos+2,currPixel);
					else
						g.drawLine(pos,currPixel,pos+1,currPixel);
				} else {
					int x = (thickness/4);
					String sV = String.valueOf(n++);
					// Rotated label images are cached by their text, so each number is rendered
					// and rotated only once.
					Image iS = (Image) htVScale.get(sV);
					if (iS==null) {
						iS=createScaleImage(rulerFont, fm, sV);
						htVScale.put(sV,iS);
					}
					g.drawImage(iS,x,currPixel-iS.getHeight(this)/2+1,this);
				}
				if ( ++currValue>9) currValue=0;
			}
		}

//draw margin area
		if (type==HORIZONTAL) {
			double otherEdge =  pi.width * 10;
			otherEdge = Globals.pointsToInches(otherEdge);
			double i = otherEdge + 5.0 - ((double)offset / dUnitMultiplier);
			// Pixel position of the far page edge, in the same tenths-plus-5 scale as the ticks.
			// It is clamped to the last pixel. Space beyond it is filled with the background.
			edge = i*pixelsPerTenth;
			if (edge>=d.width) edge = d.width-1;
		} else {
			double otherEdge =  pi.height * 10;
			otherEdge = Globals.pointsToInches( otherEdge );
			double i = otherEdge + 5 - ((double)offset / dUnitMultiplier);
			edge = i*pixelsPerTenth;
			if (edge>=d.height) edge = d.height-1;
		}
		g.setColor( getBackground() );
		if (type==HORIZONTAL) {
			if (edge<d.width-1) {
				// The horizontal fill adds thickness because the ticks start after the corner
				// square.
				g.fill3DRect((int) edge + thickness, 0 , d.width - (int)edge - thickness, thickness, true);
			}
		}
		else {
			if (edge<d.height-1)
				g.fill3DRect(0, (int)edge,thickness,d.height - (int)edge,true);
		}
		// A false showAfterDraw skips copying to the screen for exactly one call. showBuffer() can
		// copy the buffer later.
		g.dispose();
		if (showAfterDraw) gr.drawImage(iBuffer,0,0,this);
		else showAfterDraw = true;
	}
/**
p
@name: showBuffer
<code>public void showBuffer()

</code>
<p>shows Image buffer onto screen
*/
	public void showBuffer() {
		Graphics g = getGraphics();
		if (g!=null && iBuffer!=null) {
			g.drawImage(iBuffer,0,0,this);
		}
		if (g!=null) g.dispose();
	}
	Hashtable htVScale = new Hashtable();
	private double edge = -1;
/**
p
@name: getPreferredSize
<code>public Dimension getPreferredSize()

</code>
<p>overrode this to give a fixed width/height to the panel
@return Dimension giving preferred sized of the panel
@see Dimension

*/
	public Dimension getPreferredSize() {
		// A fixed thickness across the ruler, and -1 along its length.
		if (type==HORIZONTAL) return new Dimension(-1,thickness);
		else return new Dimension(thickness,-1);
	}

	public double getEdge() {
		return edge;
	}
/**
p
@name: getStartPixel
<code>public int getStartPixel()

</code>
<p>gets Pixel distance from the point where designer layout intends to consider "0" 

@return pixel distance from 0 point
*/

	public int getStartPixel() {
		if (type==HORIZONTAL)  {
			double lm = Globals.pointsToInches(pi.leftMargin);
			lm *= 10;
			double i = lm + 5 - ((double)offset / dUnitMultiplier);
			i *= pixelsPerTenth;
			// Returns -1 when the start margin has scrolled off the near end.
			if (i<0) return -1;
			return (int)Math.round(i);
		} else {
			double tm = Globals.pointsToInches(pi.topMargin);
			tm *= 10;
			double i = tm + 5 - ((double)offset / dUnitMultiplier);
			i *= pixelsPerTenth;
			if (i<0) return -1;
			return (int)Math.round(i);
		}
	}

	/**
p
@name: getEndPixel
<code>public int getEndPixel()

</code>
<p>gets Pixel distance from the point where designer layout intends to end the report
@return pixel distance from 0 point
*/

	public int getEndPixel() {
		if (type==HORIZONTAL)  {
			double rm = Globals.pointsToInches(pi.width - pi.rightMargin);
			rm *= 10;
			double i = rm + 5 - ((double)offset / dUnitMultiplier);
			i *= pixelsPerTenth;
			// Returns -1 when the end margin lies past the visible size.
			if (i>getSize().width-1) return -1;
			return (int)Math.round(i);
		} else {
			double bm = Globals.pointsToInches(pi.height - pi.bottomMargin);
			bm *= 10;
			double i = bm + 5 - ((double)offset / dUnitMultiplier);
			i *= pixelsPerTenth;
			if (i>getSize().height-1) return -1;
			return (int)Math.round(i);
		}
	}

/**
p
@name: componentResized
<code>public void componentResized(ComponentEvent ev)

</code>
<p>implements componentResized method of ComponentListener
<br><b>Roles:</b><br>
When the ruler component is resized, frees image buffers and sets them to null
@see ComponentListener

*/
	public void componentResized(ComponentEvent ev) {
		if (iBuffer!=null) {
			iBuffer.flush();
			iBuffer = null;
		}
	}
	public void componentMoved(ComponentEvent ev) {
	}
	public void componentShown(ComponentEvent ev) {
	}
	public void componentHidden(ComponentEvent ev) {
	}

/**
p
@name: createScaleImage
<code>Image createScaleImage(Font font, FontMetrics fm, String  sV)

</code>
<p>creates image of a number that will be painted in vertical ruler
<br><b>Roles:</b><br>

</p>
@param font the font to be used to paint strings
@param fm FontMetrics object that tells about the font
@param sV Scale value (meaning only number to paint)

@return Image object for the string sV
@see RotateImageLeft
@see StaticFuncs#makeColorTransparent

*/
	Image createScaleImage(Font font, FontMetrics fm, String sV) {
		// The image height drops the descent and 4 more pixels, and the baseline sits at the
		// bottom, so digits fill the image.
		int fW = fm.stringWidth(sV), fH = fm.getHeight() - fm.getDescent() - 4;
		Image i = createImage(fW,fH);
		Graphics g = i.getGraphics();
		g.setFont(font);
	
		g.setColor(niceYellow);
		g.fillRect(0,0,fW,fH);

		g.setColor(Color.black);
		g.drawString(sV,0,fH);

		i = ImageLoader.RotateImageLeft(i, this);
		// The fill color is made transparent after rotation, so only the digit pixels cover the
		// ruler.
		i = StaticFuncs.makeColorTransparent(i,niceYellow);

		return i;
	}

}
