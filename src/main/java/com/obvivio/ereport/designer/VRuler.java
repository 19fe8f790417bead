/*
 * Draws a vertical ruler beside the freeform editor, with tick marks and numbers for each zone. It
 * also lets the user resize or move the active control by dragging on the ruler. paint rebuilds
 * the off-screen buffer iBuffer, and showBuffer copies that buffer to the screen. Drag feedback is
 * XOR-drawn into the buffer, so drawing it a second time with the same state erases it. mouseMoved
 * picks mouseAction from the pointer's position relative to pos, and mousePressed records the
 * start point and the zone limits. mouseDragged clamps the pointer and redraws feedback and
 * guides, and mouseReleased applies the change to the control.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ImageLoader;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Vertical ruler showing template zones and dimensions
 *
 */
public class VRuler extends JPanel implements MouseListener, MouseMotionListener, ComponentListener
{

	Font fRuler				= null;
	FontMetrics fmRuler		= null;
	/**
	 * divPerZone and pixelOffset are recomputed for each zone inside drawRulerZones.
	 */
	int divPerZone			= 0;
	int pixelOffset			= 0;
	/**
	 * Holds NONE, RESIZE_TOP, RESIZE_BOTTOM or MOVE; mouseMoved sets it and the press, drag and
	 * release handlers act on it.
	 */
	int	mouseAction			= 0;
	public static final int NONE			= 0;
	public static final int RESIZE_TOP		= 1;
	public static final int RESIZE_BOTTOM	= 2;
	public static final int MOVE			= 3;
	Vector vZones			= null;
	FreeForm freeForm		= null;
	Zone currentZone		= null;
	/**
	 * pos.x is the active control's top and pos.y its bottom, both in ruler pixels;
	 * drawSelectionHandles refreshes them on every paint once pos is non-null.
	 */
	Point pos				= null;				// selection border (x,y)
	/**
	 * Set by drawRulerZones to the last pixel row of the last zone; moves are limited to this row.
	 */
	int boundY				= 0;				// bottom boundary
	int firstPoint			= 0;				// initial mouse position
	int lastPoint			= 0;				// last mouse position
	/**
	 * During a move, the distance from the press point to the control's top, so the feedback
	 * rectangle keeps the grab offset.
	 */
	int startOffset			= 0;
	
	/**
	 * Cache of rotated digit images keyed by the digit string, so each number is rendered only
	 * once.
	 */
	private Hashtable htVertDigits	= null;
	
	/**
	* Class constructor;
	*
	* @param f	base freeform window
	*/
	public VRuler(FreeForm f)
	{
		fRuler	= Globals.createFont(this, "Dialog", Font.PLAIN, 10);
		fmRuler	= FontGenerator.getFontMetrics(fRuler);
		htVertDigits = new Hashtable();
		
		freeForm = f;
		// Zones are taken from the template here and replaced later by updateVRuler.
		vZones = freeForm.erwD.hp.getAllZones();
		
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addComponentListener(this);
	}
	
	public Dimension getPreferredSize()
	{
		// The width fits one rotated line of text plus the 5-pixel bevels; a height of -1 leaves
		// the height to the layout.
		return new Dimension(fmRuler.getHeight() + 10, -1);
	}
	
	Image createRotatedText(Font font, FontMetrics fontMetrics, String text)
	{
		int textWidth = fontMetrics.stringWidth(text);
		// The height drops the descent and 2 more pixels so the digit bitmap stays tight before it
		// is rotated.
		int textHeight = fontMetrics.getHeight() - fontMetrics.getDescent() - 2;

		Image image = createImage(textWidth, textHeight);
		Graphics g = image.getGraphics();
		g.setFont(font);
		// The text is drawn on white, then white is made transparent, so only glyph pixels cover
		// the ruler.
		g.setColor(Color.white);
		g.fillRect(0,0,textWidth, textHeight);
		g.setColor(Color.black);
		g.drawString(text, 0, textHeight);
		image =	ImageLoader.RotateImageLeft(image, this);
		image = StaticFuncs.makeColorTransparent(image, Color.white);

		return image;
	}
	
	/**
	* Updates the vertical ruler with the given zones.
	*
	*/
	public void updateVRuler(Vector vZ)
	{
		this.vZones = vZ;
		repaint();
	}
	
	public Image	iBuffer	= null;
	
	public void paint(Graphics screen)
	{
		if(screen == null)
			return;
		
		super.paint(screen);
		Dimension d = this.getSize();
		
		// The buffer is created lazily and dropped by componentResized, so it always matches the
		// current size; if creation throws, nothing is painted.
		if(iBuffer == null)
			try
			{
				iBuffer	= this.createImage(d.width, d.height);
			}
			catch(Exception ex)
			{
				return;
			}

		Graphics g = iBuffer.getGraphics();
		g.setColor(getBackground());
	
		// Raised 5-pixel bevels on both edges with a white face between them; several hit tests
		// and drawings use this 5-pixel margin.
		g.fill3DRect(0,0,5,d.height, true);
		g.fill3DRect(d.width - 5, 0,5,d.height, true);	
		g.setColor(Color.white);
		g.fillRect(5,0,d.width - 10,d.height);
	
		g.setColor(Color.gray);
		g.draw3DRect(5,0,d.width - 11,d.height, false);
		
		drawRulerZones(g);
		drawSelectionHandles(g);
		
		screen.drawImage(iBuffer,0,0,this);
		g.dispose();
	}
	
	public void showBuffer()
	{
		Graphics g = getGraphics();
		if (g != null && iBuffer != null)
			g.drawImage(iBuffer,0,0,this);
		if (g != null)
			g.dispose();
	}
	
	/**
	* Draws the ruler depending on the main properties of the GuiTemplate and the current
	* Freeform offsets.
	*
	* @param g	Graphics where is drawn
	*/
	public void drawRulerZones(Graphics g)
	{
		// The original clip is saved so it can be restored after the per-zone clips below.
		Rectangle rClip = g.getClipBounds();
		
		g.setFont(fRuler);
		int rulerWidth = fmRuler.getHeight() + 10;
		int curX = 0;
		int curY = 0; 
        int j=0;
		for (int i = 0; i < vZones.size(); i++)
		{				
			currentZone = (Zone)vZones.elementAt(i);
			
			// A zone that is not visible gets only a 5-pixel grey band and a top line, with no
			// ticks.
			if(!currentZone.isVisible()) // if zone is excluded
			{
				g.setClip(rClip);
				g.setColor(Color.lightGray);
				g.fillRect(5, currentZone.getY() - freeForm.formOffset.y, rulerWidth - 11,5);
				g.setColor(Color.black);
				g.drawLine(5, currentZone.getY() - freeForm.formOffset.y,rulerWidth - 7,currentZone.getY() - freeForm.formOffset.y);
				continue;
			}
			
			double div; 
			double divStep;

			//	calculate how many divisions are in the current zone			
			divPerZone = (int)((currentZone.getHeight() * freeForm.erwD.getUnitMultiplier() /
			GuiTemplate.ppti) * freeForm.erwD.getUnitMultiplier()) + 1;
			pixelOffset = (int)(GuiTemplate.ppti / freeForm.erwD.getUnitMultiplier());	// pixels per divisions
			// div is the pixel spacing of one numbered division, and divStep is one tenth of it
			// for the small ticks.
			div = (GuiTemplate.ppi / freeForm.erwD.getUnitMultiplier());		// number of divisions per inch
			divStep = div / 10d; 																	// 10 divisions small
			
        
			// draw ruler
			
			// distances could not be simple added because of division rounding,
			// otherwise it couldn't assure division strings on appropriate positions

			curX = 0;
			// Each tick is placed at (int)(noOfDiv * divStep) from y = 0 rather than by adding
			// rounded steps, so rounding errors do not pile up; e.g. divStep 9.6 from 0 gives
			// ticks at 9, 19, 28.
			curY = currentZone.getY() - freeForm.formOffset.y;
			// The clip stops ticks from spilling past this zone's height into the next zone.
			g.setClip(curX, curY, rulerWidth, currentZone.getHeight());			
			curX += (rulerWidth / 2);
			int curVal = 1; 
			double noOfDiv = (double)curY / divStep;
			
			for(j = 0; j <= divPerZone; j++) 
			{
				
				// The first position draws the zone's top border across the ruler.
				if(j == 0)	// draw the rule line and leave the wnd height area
				{
					g.setColor(Color.black);
					g.drawLine(5, curY, rulerWidth - 7 , curY);	
				}
				else
				if(j % 10 == 0)	// print integer division number
				{
				
					String sVal = String.valueOf(curVal);
					Image 	img = (Image) htVertDigits.get(sVal);
					if(img == null)
					{
						img	= createRotatedText(fRuler, fmRuler, sVal);
						htVertDigits.put(sVal, img);
					}
					int imgWidth = img.getWidth(this);
					// The image's width is halved to centre it on the tick's y.
					g.drawImage(img,7, curY - imgWidth / 2, this);
					curVal++;
				} 
				else
				if(j % 5 == 0)	// draw longer tick of 0.5 divisions
				{
					g.setColor(Color.black);
					g.drawLine(curX, curY, curX + 2, curY);	
				}
				else	// small tick of .1 division
				{
					g.setColor(Color.gray);
					g.drawLine(curX, curY, curX + 1, curY);
				}
				
				// move to next tick			
				noOfDiv++;			
				curY = (int)(noOfDiv * divStep);
			}
		}			
			
		// draw zones background
		if(vZones.size() > 0) 
		{
			// The area below the last zone is filled with the template's background, and a grey
			// line marks boundY.
			currentZone = (Zone)vZones.elementAt(vZones.size() - 1);
			curY = currentZone.getHeight() + 1 + currentZone.getY() - freeForm.formOffset.y;
			boundY = curY - 1;
			g.setClip(0,curY,this.getSize().width, this.getSize().height - curY);
			g.setColor(freeForm.erwD.hp.getBackground());
			
			g.fillRect(0,curY,this.getSize().width - 5, this.getSize().height - curY);
			
			g.setClip(rClip);
			g.setColor(Color.gray);
			g.drawLine(0, boundY,this.getSize().width - 6,boundY);
		}
	}

	/**
	* Draws graphic selection handles for active label
	*
	* @param g	graphics where is drawn
	*/
	public void drawSelectionHandles(Graphics g)
	{
		// Nothing is drawn until pos has been set and a control is active.
		if(pos == null || freeForm.getActiveLabel() == null)
			return;
		
		int width = this.getSize().width;
		pos.x = freeForm.getActiveLabel().getY() - freeForm.formOffset.y; // hot-spots
		pos.y = freeForm.getActiveLabel().getY() + freeForm.getActiveLabel().getHeight() - freeForm.formOffset.y;
		
		int[] anchors = {pos.x, pos.y};
		
		// An XOR fill highlights the span between the control's top and bottom.
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.fillRect(5, pos.x ,width - 10, pos.y - pos.x );
		g.setPaintMode();
		
		for(int i = 0; i < 2; i++)
		{
			// A five-point arrow reaching 4 pixels above and below each edge, the same band that
			// mouseMoved treats as a resize handle.
			int[] ys = { anchors[i] - 4, anchors[i] - 4, anchors[i], anchors[i] + 4 , anchors[i] + 4};
			int[] xs = { 5,width - 10, width - 5, width - 10, 5};
			g.setColor(this.getBackground());
			g.fillPolygon(xs, ys, 5);
			
			g.setColor(Color.black);
			g.drawPolygon(xs, ys, 5);	// draw solid arrow
			
			g.setColor(Color.white);
			g.drawLine(6, anchors[i] -3, 6, anchors[i] + 3);
			g.drawLine(6,anchors[i] - 3, width - 11, anchors[i] - 3);
		}
	}
	
	/**
	 * In MOVE mode, bDraw is set when a rectangle was drawn at the pointer; the clamped branches
	 * draw a rectangle only while it is set, then clear it.
	 */
	boolean	bDraw	= false;
	/**
	* Shows feedback for resizing or moving
	*
	*/
	public void drawDragFeedback() // draw focus rect
	{
		Graphics	g = iBuffer.getGraphics();
		if(g == null)
			return;
			
		g.setXORMode(Color.white);
		
		// RESIZE_TOP and RESIZE_BOTTOM are below MOVE, so they get a line at lastPoint; a move
		// gets a rectangle of the control's height at lastPoint - startOffset.
		if(mouseAction < MOVE) 
		{
			g.setColor(Color.black);
			g.drawLine(0, lastPoint, this.getSize().width, lastPoint);
		}
		else
		{
			g.setColor(Color.blue);
			// If the rectangle would start above 0 or end at or below boundY, it is drawn pinned
			// to that limit.
			if(lastPoint - startOffset < 0)
			{
				if(bDraw)
				{
					g.fillRect(5, 0 , this.getSize().width - 10, pos.y - pos.x);
					bDraw	= false;
				}
			}
			else
			if(lastPoint - startOffset + pos.y - pos.x >= boundY)
			{
				if(bDraw)
				{
					g.fillRect(5, boundY - (pos.y - pos.x) , this.getSize().width - 10, pos.y - pos.x);
					bDraw	= false;
				}
			}
			else
			{
				bDraw	= true;
				g.fillRect(5, lastPoint - startOffset, this.getSize().width - 10, pos.y - pos.x);
			}
		}					

		g.setPaintMode();
		g.dispose();
	}

	/**
	 * The top and bottom of the zone the drag works in, in ruler pixels, set on each press.
	 */
	int upperBoundY = 0;
	int lowerBoundY = 0;
	
	public void mousePressed(MouseEvent ev)
	{
		GuiControl activeLabel = freeForm.getActiveLabel();
		// Presses do nothing unless handles are shown and validateRuler accepts the active
		// control.
		if (pos == null || !validateRuler())
		{
			setCursor(FreeForm.cDefault);
			return;
		}

		int y = ev.getY();
		Zone zone;
		zone = freeForm.findZoneAt(y);
		// Unless the action is a move, the limits come from the control's own zone even if the
		// press lands in another zone.
		if(zone != activeLabel.getZone())
			if(mouseAction != MOVE)
				zone = freeForm.getActiveLabel().getZone();		
				
		upperBoundY = zone.getY() - freeForm.formOffset.y;
		lowerBoundY = zone.getY() - freeForm.formOffset.y + zone.getHeight();		
						
		if (mouseAction == RESIZE_TOP)
		{
			// For a resize, the drag starts at the edge being moved; for a move, it starts at the
			// pointer, e.g. press at 120 with top at 100 gives startOffset 20.
			firstPoint = pos.x;
			lastPoint = pos.x;
			drawDragFeedback();
		}
		else if (mouseAction == RESIZE_BOTTOM)
		{
			firstPoint = pos.y;
			lastPoint = pos.y;
			drawDragFeedback();
		}
		else if (mouseAction == MOVE)
		{
			firstPoint = y;
			lastPoint = y;
			startOffset = y - pos.x;
			drawDragFeedback();
		}
		
		if(freeForm != null && mouseAction != NONE)
		{
			// Guides on the form mark the dragged edge or, for a move, both edges shifted by the
			// drag distance.
			if(mouseAction != MOVE)
				freeForm.drawHorizontalGuide(lastPoint);
			else
			{
				freeForm.drawHorizontalGuide(pos.x + lastPoint - firstPoint);
				freeForm.drawHorizontalGuide(pos.y + lastPoint - firstPoint);
			}
		}
		showBuffer();
	}
	
	/**
	 * The raw pointer y from the last drag; mouseReleased uses it to find the target zone.
	 */
	int mCurY = 0;		// current mouse y position
	
	public void mouseDragged(MouseEvent ev)
	{
		int y = ev.getY();
		mCurY = y;
						
		
		// Drags are ignored if the pointer has not moved, no action is active, or the ruler is not
		// usable.
		if(pos == null || y == lastPoint || mouseAction == NONE || !validateRuler())
		{
			setCursor(FreeForm.cDefault);
			return;
		}

		if (mouseAction == RESIZE_TOP)
		{
			// The top edge stays at least 5 pixels above the bottom and not above the zone top;
			// e.g. bottom 200 with pointer 198 gives 195.
			if (y > (pos.y - 5))
			{
				y = (pos.y - 5);
			}
			if(y <= upperBoundY)
			{
				y = upperBoundY;
			}
			if ( y == lastPoint)
			{
				return;
			}
		}
		if (mouseAction == RESIZE_BOTTOM)
		{
			// The bottom edge stays at least 5 pixels below the top and not below the zone's lower
			// limit.
			if (y < (pos.x + 5))
			{
				y = pos.x + 5;
			}
			if(y >= lowerBoundY)
			{
				y = lowerBoundY;
			}
			if (y == lastPoint)
			{
				return;
			}
		}
		else if (mouseAction == MOVE)	// move action
		{
			// If a move leaves 0..boundY, the position stays at lastPoint and the event returns
			// early.
			if(y < 0 || y > boundY)
			{
				y = lastPoint;
				mCurY	=	lastPoint;
			}
			if (y == lastPoint)
			{
				return;
			}
		}

		// Erases the feedback drawn at the old lastPoint; the bounds and guides below also use the
		// old value.
		drawDragFeedback();	// erase previous line
		
		if(freeForm != null)			
		{

			GuiControl activeLabel = freeForm.getActiveLabel();
			
			// update active label bounds
			if(mouseAction == RESIZE_TOP || mouseAction == MOVE)
				freeForm.tlcPoint.y = activeLabel.getY() - freeForm.formOffset.y + lastPoint - firstPoint;
				
			if(mouseAction != MOVE)
			{
				freeForm.drawHorizontalGuide(lastPoint);
				freeForm.lastSize.height = activeLabel.getHeight() + (mouseAction == RESIZE_TOP ? firstPoint - lastPoint : lastPoint - firstPoint);
			}
			else
			{
				// Guide positions are clamped so the control stays within 0..boundY; e.g. height
				// 30 with y1 = -10 gives 0 and 30.
				int y1 = pos.x + lastPoint - firstPoint;
				int y2 = pos.y + lastPoint - firstPoint;
				if(y1 < 0)
				{
					y1 = 0;
					y2 = freeForm.getActiveLabel().getHeight();
				}
				else
				if(y2 > boundY)
				{
					y2 = boundY;
					y1	=	boundY - freeForm.getActiveLabel().getHeight();
				}
				
				freeForm.drawHorizontalGuide(y1);
				freeForm.drawHorizontalGuide(y2);
			}

			freeForm.showChangingBounds();
		}
		
		// Only after the old feedback is erased is lastPoint advanced and the new feedback drawn.
		lastPoint = y;						
		drawDragFeedback();		// draw new

		if(freeForm != null)
		{
			if(mouseAction != MOVE)
				freeForm.drawHorizontalGuide(lastPoint);
			else
			{
				int y1 = pos.x + lastPoint - firstPoint;
				int y2 = pos.y + lastPoint - firstPoint;
				if(y1 < 0)
				{
					y1 = 0;
					y2 = freeForm.getActiveLabel().getHeight();
				}
				else
				if(y2 > boundY)
				{
					y2 = boundY;
					y1	=	boundY - freeForm.getActiveLabel().getHeight();
				}
				
				freeForm.drawHorizontalGuide(y1);
				freeForm.drawHorizontalGuide(y2);
			}			
		}
		showBuffer();
	}//mouseDragged

	public void mouseReleased(MouseEvent ev)
	{
		if (!validateRuler())
		{
			setCursor(FreeForm.cDefault);
			return;
		}

		// On release, the last feedback is erased first, and then the drag distance lastPoint -
		// firstPoint is applied.
		if(mouseAction != NONE)
		{
			Zone zone;
			
			GuiControl activeLabel = freeForm.getActiveLabel();
			
			drawDragFeedback();
			
			if(freeForm != null)
			{
				// erase focus rect - guides
				if(mouseAction != MOVE)
					freeForm.drawHorizontalGuide(lastPoint);
				else
				{
					freeForm.drawHorizontalGuide(pos.x + lastPoint - firstPoint);
					freeForm.drawHorizontalGuide(pos.y + lastPoint - firstPoint);
				}
			}
			
			// perform action
			if(mouseAction == RESIZE_TOP)
			{
				// The top moves by the drag and the height changes by the opposite amount, so the
				// bottom stays put; e.g. top 100 dragged to 90 gives y 90 and height plus 10.
				activeLabel.setY(pos.x + lastPoint - firstPoint + freeForm.formOffset.y);
				activeLabel.increaseHeight(firstPoint - lastPoint);
				pos.x += lastPoint - firstPoint;
			}
			else
			if(mouseAction == RESIZE_BOTTOM)
			{
				// Only the bottom moves; the height grows by the drag distance.
				pos.y += lastPoint - firstPoint;
				activeLabel.increaseHeight(lastPoint - firstPoint);
			}
			else
			if(mouseAction == MOVE)	// move action
			{
				// find if is dragged to a different zone
				
				zone = freeForm.findZoneAt(mCurY);
				int upperLabelY = pos.x + lastPoint - firstPoint;
				int lowerLabelY = pos.y + lastPoint - firstPoint;
				// If the pointer ends in another valid zone, the control is cut to that zone's
				// height if needed, moved, given the new zone and fitted to its baselines.
				if(freeForm.validateZone(zone) && zone != freeForm.getActiveLabel().getZone())
				{
					if(activeLabel.getHeight() > zone.getHeight())
						activeLabel.setHeight(zone.getHeight());
					activeLabel.setY(pos.x + lastPoint - firstPoint + freeForm.formOffset.y);
					activeLabel.setZone(zone);
					freeForm.fitControlToBaseLines(zone, activeLabel);							
					pos.x += lastPoint - firstPoint;
					pos.y += lastPoint - firstPoint;
				}	
				else
				if(freeForm.findZoneAt(upperLabelY) != freeForm.getActiveLabel().getZone())
				{
					Zone z = freeForm.getActiveLabel().getZone();
					if(upperLabelY < z.getY() - freeForm.formOffset.y)
					{
						upperLabelY = z.getY() - freeForm.formOffset.y;
						activeLabel.setY(upperLabelY + freeForm.formOffset.y);
						pos.x += lastPoint - firstPoint;
						pos.y += lastPoint - firstPoint;
					}
				}
				else
				if(freeForm.findZoneAt(lowerLabelY) != freeForm.getActiveLabel().getZone())
				{
					Zone z = freeForm.getActiveLabel().getZone();
					if(lowerLabelY > z.getY() - freeForm.formOffset.y + z.getHeight())
					{
						activeLabel.setY(z.getHeight() + z.getY() - freeForm.getActiveLabel().getHeight());
						pos.x += lastPoint - firstPoint;
						pos.y += lastPoint - firstPoint;
					}
				}
				else
				{
					activeLabel.setY(pos.x + lastPoint - firstPoint + freeForm.formOffset.y);
					pos.x += lastPoint - firstPoint;
					pos.y += lastPoint - firstPoint;
				}

			}
			// The form is repainted, the status line is updated and the ruler is repainted so the
			// handles match the new bounds.
			freeForm.repaint();
			
			// update status line
			freeForm.showBoundsStatus(activeLabel);
			
			this.repaint();
		}
		showBuffer();
	}
	
	public void mouseMoved(MouseEvent ev)
	{
		if (!validateRuler())
		{
			setCursor(FreeForm.cDefault);
			return;
		}

		int x = ev.getX();
		int y = ev.getY();
		Dimension d = this.getSize();

		// Only the area between the bevels is live: within 4 pixels of the top or bottom means
		// resize, and farther inside means move.
		if (x > 5 && x < d.width - 5)
		{
			if(pos != null )
			{
				if (y > (pos.x-4) && y <= (pos.x+4) )
				{
					setCursor(FreeForm.cNorthResize);
					mouseAction = RESIZE_TOP;
					return;
				}
				else if (y >= (pos.y-4) && y < (pos.y+4) )
				{
					setCursor(FreeForm.cNorthResize);
					mouseAction = RESIZE_BOTTOM;
					return;
				}
			}

			if (pos != null && (y > (pos.x+4)) && (y < (pos.y-4)))
			{
				setCursor(FreeForm.cMove);
				mouseAction = MOVE;
				return;
			}
		}
		// Elsewhere, the cursor and action are reset, but only when the cursor is not already the
		// default.
		if (getCursor() != FreeForm.cDefault)
		{
	    	setCursor(FreeForm.cDefault);
	    	mouseAction = NONE;
	    }
	}
	

	public void mouseClicked(MouseEvent m)	{}

	public void mouseEntered(MouseEvent m)	{}
	public void mouseExited(MouseEvent m)	{}
	
	public void componentResized(ComponentEvent ev)
	{
		if(iBuffer != null)
		{
			// The buffer is dropped so the next paint creates one at the new size.
			iBuffer.flush();
			iBuffer	= null;
		}
	}
	
	public void componentMoved(ComponentEvent ev)	{}
	public void componentShown(ComponentEvent ev)	{}
	public void componentHidden(ComponentEvent ev)	{}
	
	/**
	 * Rejects the ruler when there is no active control or when it is a LINE of height 0, which
	 * has no vertical span to edit.
	 */
	private boolean validateRuler()
	{
		GuiControl activeLabel = freeForm.getActiveLabel();
		if ((activeLabel == null)		||
			((activeLabel.type == GuiControl.LINE) && (activeLabel.getHeight() == 0))) {
			return false;
		}

		return true;
	}
}
