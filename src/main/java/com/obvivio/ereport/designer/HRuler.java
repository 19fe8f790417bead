/*
 * Draws a horizontal ruler above a FreeForm design area and lets the user drag the edges of the
 * form's active label on it. paint renders ticks, unit numbers, margin shading, page-break bars
 * and the two label markers into an offscreen image, using pixels per unit of GuiTemplate.ppi
 * divided by the form's unit multiplier. An attached JScrollBar drives offsetInch and
 * FreeForm.formOffset.x through adjustmentValueChanged. Mouse handling runs in order: mouseMoved
 * picks mouseAction from the pointer position, mousePressed records the start, mouseDragged draws
 * XOR feedback and FreeForm guides, and mouseReleased applies the change to the active label.
 * setFreeForm must be called before painting, because paint reads freeForm.erwD.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class HRuler extends JPanel
	implements MouseListener, MouseMotionListener, AdjustmentListener,
		ComponentListener
{
	Dimension		screenSize	= null;
	Font			fRuler		= null;
	FontMetrics		fmRuler		= null;
	/**
	 * Holds one of the constants NONE to MOVE; drawDragFeedback relies on MOVE being the largest
	 * value.
	 */
	int				mouseAction	= 0;
	
	int				visibleInches			= -1;
	/**
	 * Scroll offset in ruler units, set to the scrollbar value divided by 10, so one scrollbar
	 * step is a tenth of a unit.
	 */
	double			offsetInch				= 0;
	double			leftMargin					= 0;
	double			rightMargin					= 0;
	double			maxInches				= 20.0;
	/**
	 * Not a point: x is the left marker's pixel column and y is the right marker's. While it is
	 * null no markers are drawn and no drag mode can be chosen.
	 */
	Point			pos						= null;
	Color			niceYellow			= new Color(255, 255, 224);
	Color			marginColor				= new Color(168, 168, 168);
	JScrollBar		scrollBar				= null;
	FreeForm		freeForm					= null;
	Cursor	cHorResize	= new Cursor(Cursor.E_RESIZE_CURSOR);
	Cursor	cMove		= new Cursor(Cursor.MOVE_CURSOR);
	Cursor	cDefault	= new Cursor(Cursor.DEFAULT_CURSOR);
	
	/**
	 * firstPoint is the pixel where a drag began, lastPoint is where feedback is currently drawn,
	 * and startOffset is the grab distance from the left marker in MOVE mode.
	 */
	int				firstPoint			= 0;
	int				lastPoint			= 0;
	int				startOffset			= 0;
	/**
	 * Keeps a second press or an unmatched release from restarting or finishing a drag.
	 */
	boolean			isMousePressed		= false;
	
	public static final int	NONE						= 0;
	public static final int	RESIZE_LEFT					= 1;
	public static final int	RESIZE_RIGHT				= 2;
	public static final int	RESIZE_LEFTMARGIN			= 3;
	public static final int	RESIZE_RIGHTMARGIN			= 4;
	public static final int	MOVE		= 5;
	
	public HRuler()
	{
		fRuler = Globals.createFont(this, "Dialog", Font.PLAIN, 10);
		Toolkit t = Globals.getDefaultToolkit();
		screenSize = t.getScreenSize();
		fmRuler = FontGenerator.getFontMetrics(fRuler);
		addMouseListener(this);
		addMouseMotionListener(this);
		addComponentListener(this);
	}

	/**
	 * Needs attachScrollBar to have run first, since scrollBar is used unguarded. offsetInch is
	 * zeroed before setValue, so any adjustment event for value 0 computes a zero delta and
	 * returns early.
	 */
	void initHorizontalOffset()
	{
		offsetInch = 0;
		if (freeForm != null)
		{
			freeForm.formOffset.x = 0;
		}
		scrollBar.setValue(0);
		if (isShowing())
		{
			repaint();
		}
	}
	
	
	
	/**
	 * The printable width is page width minus the two side margins, or page height minus the other
	 * two margins in landscape, turned into pixels. The loop starts at the first page boundary
	 * past the scroll offset: a width of 600 and an offset of 250 put bars at 350, 950 and so on.
	 */
	private void showPageBreaks(Graphics g)
	{
		int viewableWidth = 0;
		if (!this.freeForm.erwD.bLandscape)
			viewableWidth = Globals.inchesToPixels(freeForm.erwD.pageWidth * this.freeForm.erwD.getUnitMultiplier() - this.freeForm.erwD.pageMargins.x * this.freeForm.erwD.getUnitMultiplier() - this.freeForm.erwD.pageMargins.y * this.freeForm.erwD.getUnitMultiplier(), GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier());
		else		
			viewableWidth = Globals.inchesToPixels(freeForm.erwD.pageHeight * this.freeForm.erwD.getUnitMultiplier() - this.freeForm.erwD.pageMargins.width * this.freeForm.erwD.getUnitMultiplier() - this.freeForm.erwD.pageMargins.height * this.freeForm.erwD.getUnitMultiplier(), GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier());
		
		int xOffset = Globals.inchesToPixels(offsetInch, GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier());
		int w = getSize().width;
		int h = getSize().height;
		g.setColor(Color.gray);
		
		// Each bar is 3 pixels wide, centred on the boundary column.
		for (int i = viewableWidth - xOffset % viewableWidth; i < w; i += viewableWidth)
			g.fill3DRect(i - 1, 0, 3, h + 1, true);
	}
	/**
	 * Offscreen image created lazily at the panel's size; componentResized drops it so the next
	 * paint makes one at the new size.
	 */
	Image iBuffer = null;
	public void paint(Graphics graphics)
	{
		
		if (graphics == null)
			return;
 
		super.paint(graphics);
		Dimension d = getSize();
		if (iBuffer == null)
		{
			// If the image cannot be created, this paint draws nothing.
			try
			{
				iBuffer = createImage(d.width, d.height);
			}
			catch (Exception ex)
			{
				return;
			}
		}
		Graphics g = iBuffer.getGraphics();      
 
		int x = 0;
		double div;
		double xPos;
		int xPosition = 0;
		int i      = 0;
		int fontHeight = fmRuler.getHeight();
		int descent = fmRuler.getDescent();
		// Pixel column of the left margin, or 0 when the margin has scrolled off the left edge.
		int leftMarginPixels = (leftMargin > offsetInch ? (int)((leftMargin - offsetInch) * (GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier())) : 0);
		
		// Ruler value at the panel's right edge; the right margin lies maxInches minus rightMargin
		// from zero and is shaded only when it falls before that value.
		double lastValue = offsetInch + d.width / (GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier());
		double actualRM = maxInches-rightMargin;
		int rightMarginPixels = (actualRM < lastValue ? (int)(d.width - (lastValue - actualRM)*(GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier())) : d.width - 1);
		
		// The 5-pixel strips at top and bottom frame the band that ticks and markers use.
		g.setColor(this.getBackground());					// for border
		g.fill3DRect(0, 0, d.width, 5, true);
		g.fill3DRect(0, d.height - 5, d.width, 5, true);
		g.setColor(marginColor); // outside the margins
		g.fill3DRect(0, 5, leftMarginPixels, d.height - 10, true);
		g.fill3DRect(rightMarginPixels, 5, d.width - rightMarginPixels, d.height - 10, true);
		g.setColor(Color.white); // inside the margins
		g.fillRect(leftMarginPixels, 5, rightMarginPixels - leftMarginPixels + 1, d.height - 10);
		g.setColor(Color.gray);
		g.draw3DRect(0, 5, d.width, d.height - 11, false);
		// a tick every tenth of a unit, a longer tick at every half unit,
		// and the whole-unit number at every full unit
		div        = GuiTemplate.ppi/this.freeForm.erwD.getUnitMultiplier()/10.0;			// incremental amount per tick
		// Starting at offsetInch 2.37 gives i = 2 and iMod10 = 3, so the first mark at pixel 0 is
		// drawn as the third tenth after 2.
		i          = ((int) offsetInch);		// whole-unit number shown
		int iMod10 = ((int) ( offsetInch * 10 )) % 10;  // for tick every 5
		xPos        = 0.0;                    // placement of ticks and labels
		x            = 0;
		g.setFont(fRuler);
		do
		{
			// Whole units get their number centred on the tick column instead of a line.
			if (iMod10 == 0)
			{
				String s;
				int    len;
				s  = String.valueOf(i);
				len = fmRuler.stringWidth(s);
				g.setColor(Color.black);
				g.drawString(s, xPosition - len / 2, (d.height + (fontHeight - descent)) / 2 - 1);
			} 
			else
			{
				g.setColor(Color.gray);
				if (iMod10 != 5)
				{
					// Tenths are 2-pixel stubs at mid-height; half units run from 3/6 to 4/6 of
					// the inner band.
					g.drawLine(xPosition, d.height / 2, xPosition, d.height / 2 + 1);
				}
				else
				{
					g.drawLine(xPosition, 5 + 3 * (d.height - 10) / 6, xPosition, 5 + 4 * (d.height - 10) / 6);
				}
			}
			x++;
			// Carries tenths into the whole-unit counter.
			if (++iMod10 > 9)
			{
				iMod10 = 0;
				i++;
			}
			// Derived from the tick count rather than by adding div each pass, so rounding does
			// not build up across the ruler.
			xPos = x * div;
			xPosition = ((int)xPos);
		} 
		while (i + iMod10 / 10 <= maxInches && xPosition <= d.width);
		g.setColor(Color.black);
		g.drawLine(0, d.height - 1, d.width, d.height - 1);
		
		// Page breaks and markers are drawn after the ticks so they sit on top of them.
		showPageBreaks(g);
		drawMarkers(g);
		g.dispose();
		graphics.drawImage(iBuffer, 0, 0, this);
		visibleInches = ((int) (d.width / GuiTemplate.ppi));
	}

	public void setFreeForm(FreeForm freeForm)
	{
		this.freeForm = freeForm;
	}

	protected int getLeftMargin()
	{
		return (int)(leftMargin * GuiTemplate.ppi);
	}

	protected int getRightMargin()
	{
		return (int)(rightMargin * GuiTemplate.ppi);
	}
	
	/**
	 * The scrollbar is set up two ways, depending on whether maxInches equals the whole part of
	 * Globals.pointsToInches(3600). The first way divides offsetInch by 2.54, with maximum
	 * maxInches*10+1 and step 1. The other multiplies by 2.54, with extent 10, maximum maxInches*9
	 * and step 4. Each call registers this listener again.
	 */
	public void attachScrollBar(JScrollBar scrollBar, int maxInches)
	{
		if (scrollBar == null)
			return;
		this.maxInches = maxInches;
		this.scrollBar = scrollBar;
		if (maxInches == (int)Globals.pointsToInches(3600))
		{
			offsetInch = offsetInch / 2.54;
			scrollBar.setValues((int)(offsetInch * 10),
				(int)Globals.pointsToInches(3600), 0, maxInches * 10 + 1);
			scrollBar.setUnitIncrement(1);
		}
		else
		{
			offsetInch = offsetInch * 2.54;
			scrollBar.setValues((int)(offsetInch * 10),
				10, 0, maxInches * 9);
			scrollBar.setUnitIncrement(4);
		}	
		scrollBar.addAdjustmentListener(this);
	}
	boolean  isTrackDown = false;
	boolean   isAdjusting = false;
	int       lastDrag    = -1;

	/**
	 * Compares the scrollbar value, in tenths, with the current offset in tenths (after division
	 * by the unit multiplier). isAdjusting blocks re-entry while this handler runs.
	 */
	public void adjustmentValueChanged(AdjustmentEvent ev)
	{
		if ( isAdjusting )
		  return;

		int v  = ev.getValue();
		int delta = ((int)(offsetInch/this.freeForm.erwD.getUnitMultiplier() * 10.0)) - v;
		if (delta == 0)
	   		return;
	  
		isAdjusting = true;
		
		if (pos != null)
		{
			// Moves both markers by the scroll delta so they stay over the label: going from 0 to
			// value 3 gives delta -3 and shifts them left by 3 times ppti over the multiplier.
			pos.x += delta * (GuiTemplate.ppti / this.freeForm.erwD.getUnitMultiplier());
			pos.y += delta * (GuiTemplate.ppti / this.freeForm.erwD.getUnitMultiplier());
		}
	
		offsetInch = v / 10.0;
		if (freeForm != null)
		{
			// Keeps the form's horizontal offset in step with the ruler before the form repaints.
			freeForm.formOffset.x = (int)(v * (GuiTemplate.ppti / this.freeForm.erwD.getUnitMultiplier()));
			if (freeForm.imgDots != null)
			{
				freeForm.imgDots.flush();
				freeForm.imgDots = null;
			}
			freeForm.repaint();
		}

		repaint();
		isAdjusting = false;
	}

	/**
	 * Fills the span between the markers in XOR mode to invert it, then draws each marker as a
	 * five-point outline: a downward-pointing shape 8 pixels wide, with white top and left edges.
	 */
	public void drawMarkers(Graphics g)
	{
		if (pos == null)
			return;
		int   height = getSize().height;
		int[] xt      = new int[5];
		int[] yt      = new int[5];
		int[] pix    = {pos.x, pos.y};
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.fillRect(pos.x, 5, pos.y - pos.x, height - 10);
		g.setPaintMode();
		for (int i = 0; i < 2; i++)
		{
			xt[0]      = pix[i] - 4;
			xt[1]      = pix[i] - 4;
			xt[2]      = pix[i];
			xt[3]      = pix[i] + 4;
			xt[4]      = pix[i] + 4;
			yt[0]      = 5;
			yt[1]      = height - 10;
			yt[2]      = height - 5;
			yt[3]      = height - 10;
			yt[4]      = 5;
			g.setColor( getBackground());
			g.fillPolygon(xt, yt, 5);
			g.setColor (Color.black);
			g.drawPolygon(xt, yt, 5);
			g.setColor(Color.white);
			g.drawLine(pix[i] - 3, 6, pix[i] + 3, 6);
			g.drawLine(pix[i] - 3, 6, pix[i] - 3, height - 11);
		}
	}

	public Dimension getPreferredSize()
	{
		// Width -1 leaves the width to the layout; the height fits one text line plus the two
		// 5-pixel strips.
		return new Dimension(-1, fmRuler.getHeight() + 10);
	}

	/**
	 * Drawn in XOR mode, so a second call at the same lastPoint erases the first; callers
	 * therefore erase before changing lastPoint and draw again after. Resize modes show a line,
	 * and MOVE shows a blue block as wide as the marker span, starting at lastPoint minus
	 * startOffset.
	 */
	public void drawDragFeedback()
	{
		Graphics g = getGraphics();
		g.setXORMode(Color.white);
		if (mouseAction < MOVE)
		{
			g.setColor(Color.black);
			g.drawLine(lastPoint, 0, lastPoint, getSize().height);
		}
		else
		{
			g.setColor(Color.blue);
			
			g.fillRect(lastPoint - startOffset, 5, pos.y - pos.x, getSize().height - 10);
		}
		g.setPaintMode();
		g.dispose();
	}

	/**
	 * mouseAction was already chosen by mouseMoved. Each mode seeds firstPoint and lastPoint with
	 * the edge being dragged, or with the press point for MOVE, and then draws the first feedback
	 * and FreeForm guides that later drag steps erase.
	 */
	public void mousePressed(MouseEvent ev)
	{
		int x = ev.getX();
		if (isMousePressed)
			return;
		isMousePressed = true;
		if (mouseAction == RESIZE_LEFTMARGIN)
		{
			int lmPixels = (int)((leftMargin - offsetInch) * GuiTemplate.ppi);
			firstPoint = lmPixels;
			lastPoint = lmPixels;			
			drawDragFeedback();
		}
		if (mouseAction == RESIZE_RIGHTMARGIN)
		{
			int rmPixels = (int)((rightMargin - offsetInch) * GuiTemplate.ppi);
			firstPoint = rmPixels;
			lastPoint = rmPixels;
			drawDragFeedback();
		}
		if (mouseAction == RESIZE_LEFT)
		{
			firstPoint = pos.x;
			lastPoint = pos.x;
			drawDragFeedback();
		}
		if (mouseAction == RESIZE_RIGHT)
		{
			firstPoint = pos.y;
			lastPoint = pos.y;
			drawDragFeedback();
		}
		if (mouseAction == MOVE)
		{
			firstPoint = x;
			lastPoint = x;
			startOffset = x - pos.x;
			drawDragFeedback();
		}
		
		if (freeForm != null && mouseAction != NONE)
		{
			if (mouseAction != MOVE)
			{
				freeForm.drawVerticalGuide(lastPoint);
			}
			else
			{
				freeForm.drawVerticalGuide(pos.x + lastPoint - firstPoint);
				freeForm.drawVerticalGuide(pos.y + lastPoint - firstPoint);
			}
		}
	}

	/**
	 * Clamps the pointer for the current mode and skips the event if the clamped column has not
	 * changed. It then erases the old feedback, updates the form's pending bounds and draws the
	 * new feedback and guides.
	 */
	public void mouseDragged(MouseEvent ev)
	{
		int x = ev.getX();
		if (x == lastPoint)
			return;
		if (mouseAction != NONE)
		{
			if (mouseAction == RESIZE_LEFTMARGIN)
			{
				// -offsetInch * ppi is the pixel column of ruler zero, the leftmost allowed
				// position.
				if (x < -offsetInch * GuiTemplate.ppi)
					x = (int)(-offsetInch * GuiTemplate.ppi);
				if (x == lastPoint)
					return;
			}
			else if (mouseAction == RESIZE_RIGHTMARGIN)
			{
				if (x >  (int)((maxInches - offsetInch) * GuiTemplate.ppi))
					x = (int)((maxInches - offsetInch) * GuiTemplate.ppi);
				if (x == lastPoint)
					return;
			}
			else if (mouseAction == RESIZE_LEFT)
			{
				// Keeps the left marker at least 5 pixels left of the right one and not before
				// ruler zero.
				if (x > pos.y - 5)
					x = pos.y - 5;
				if (x < -offsetInch * GuiTemplate.ppi)
					x = (int)(-offsetInch * GuiTemplate.ppi);
				if (x == lastPoint)
					return;
			}
			else if (mouseAction == RESIZE_RIGHT)
			{
				if (x < pos.x + 5)
					x = pos.x + 5;
				// The right limit is Globals.pointsToInches(3600) minus the offset, with the
				// offset divided by 2.54 when above 45.1, in ppi pixels.
				if (x >  (int) ((Globals.pointsToInches(3600) - (offsetInch > 45.1 ? offsetInch/2.54 : offsetInch) ) * GuiTemplate.ppi) )
					x = (int) ((Globals.pointsToInches(3600) - (offsetInch > 45.1 ? offsetInch/2.54 : offsetInch) ) * GuiTemplate.ppi);
				if (x == lastPoint)
					return;
			}
			else if (mouseAction == MOVE)
			{
				// Clamps so the shifted span stays inside the ruler: with pos.x 20, firstPoint 100
				// and offset 0, x cannot go below 80, which puts the left edge at 0.
				if (pos.x + x - firstPoint < -(offsetInch > 45.1 ? offsetInch/2.54 : offsetInch) * GuiTemplate.ppi)
					x = firstPoint - ((int)((offsetInch  > 45.1 ? offsetInch/2.54 : offsetInch) * GuiTemplate.ppi)) - pos.x;
				if (pos.y + x - firstPoint >  (Globals.pointsToInches(3600) - (offsetInch > 45.1 ? offsetInch/2.54 : offsetInch) ) * GuiTemplate.ppi)
					x = firstPoint + ((int)(( Globals.pointsToInches(3600) - (offsetInch > 45.1 ? offsetInch/2.54 : offsetInch)) * GuiTemplate.ppi)) - pos.y;
				if (x == lastPoint)
					return;
			}

			drawDragFeedback();	// undraw the old line
			if (freeForm != null)
			{
				GuiControl activeLabel = freeForm.getActiveLabel();
				if (mouseAction == RESIZE_LEFT || mouseAction == MOVE)
					freeForm.tlcPoint.x = activeLabel.getX() - freeForm.formOffset.x + lastPoint - firstPoint;
				if (mouseAction != MOVE)
				{
					freeForm.drawVerticalGuide(lastPoint);
					// Dragging the left edge leftwards widens the label, so its width change has
					// the opposite sign to a right-edge drag.
					freeForm.lastSize.width = activeLabel.getWidth() + (mouseAction == RESIZE_LEFT ? firstPoint - lastPoint : lastPoint - firstPoint);
				}
				else
				{
					freeForm.drawVerticalGuide(pos.x + lastPoint - firstPoint);
					freeForm.drawVerticalGuide(pos.y + lastPoint - firstPoint);
				}
				freeForm.showChangingBounds();
			}
			// lastPoint changes only after the old feedback is erased, so the erase draws over the
			// same pixels.
			lastPoint = x;	// store the new point
			drawDragFeedback();	// draw the new line
			if (freeForm != null)
			{
				if (mouseAction != MOVE)
					freeForm.drawVerticalGuide(lastPoint);
				else
				{
					freeForm.drawVerticalGuide(pos.x + lastPoint - firstPoint);
					freeForm.drawVerticalGuide(pos.y + lastPoint - firstPoint);
				}
			}
		}
	}
 

	/**
	 * Uses freeForm and its active label whenever a drag mode is set. The drag amount lastPoint
	 * minus firstPoint becomes the label's new x and width, converted back to form pixels by
	 * adding the scroll offset. Dragging the left edge from 100 to 80 sets x to 80 plus the offset
	 * pixels and adds 20 to the width.
	 */
	public void mouseReleased(MouseEvent ev)
	{
		if (! isMousePressed)
			return;
		isMousePressed = false;
		if (mouseAction != NONE)
		{
			GuiControl activeLabel = freeForm.getActiveLabel();
			drawDragFeedback();	// erase the old feedback
			if (freeForm != null)
			{
				if (mouseAction != MOVE)
					freeForm.drawVerticalGuide(lastPoint);
				else
				{
					freeForm.drawVerticalGuide(pos.x + lastPoint - firstPoint);
					freeForm.drawVerticalGuide(pos.y + lastPoint - firstPoint);
				}
			}
			if (mouseAction == RESIZE_LEFT)
			{
				activeLabel.setX( pos.x + lastPoint - firstPoint + (int)(( offsetInch > 45.1 ? offsetInch/2.54 : offsetInch) * GuiTemplate.ppi)   );
				activeLabel.increaseWidth( firstPoint - lastPoint );
				pos.x += (lastPoint - firstPoint);
			}
			else if (mouseAction == RESIZE_RIGHT)
			{
				pos.y += (lastPoint - firstPoint);
				activeLabel.increaseWidth(lastPoint - firstPoint );
			}
			else if (mouseAction == MOVE)
			{
				activeLabel.setX( pos.x + lastPoint - firstPoint + (int)(( offsetInch > 45.1 ? offsetInch/2.54 : offsetInch) * GuiTemplate.ppi)   );
				pos.x += (lastPoint - firstPoint);
				pos.y += (lastPoint - firstPoint);
			}
			freeForm.repaint();
			freeForm.showBoundsStatus(activeLabel);
			repaint();
		}
		isMousePressed = false;
	}

	/**
	 * Only the inner band between the 5-pixel strips reacts. Zones of about 4 pixels around each
	 * marker pick a resize mode, and the left one is tested first where they overlap. The gap
	 * between them picks MOVE.
	 */
	public void mouseMoved(MouseEvent ev)
	{
		int x = ev.getX();
		int y = ev.getY();
		Dimension d = getSize();
		if (y > 5 && y < d.height - 5)
		{
			if (pos != null)
			{
			// left resize region
				if (x > pos.x - 4 && x <= pos.x + 4)
				{
					setCursor(cHorResize);
					mouseAction = RESIZE_LEFT;
					return;
				}
				if (x >= pos.y - 4 && x < pos.y + 4)
				{
					setCursor(cHorResize);
					mouseAction = RESIZE_RIGHT;
					return;
				}
			}

			if (pos != null && x > pos.x + 4 && x < pos.y - 4)
			{
				setCursor(cMove);
 				mouseAction = MOVE;
				return;
			}
		}

		// mouseAction only becomes non-NONE together with a non-default cursor, so if the cursor
		// is already cDefault the mode is already NONE.
		if (getCursor() != cDefault)
		{
			setCursor(cDefault);
			mouseAction = NONE;
		}
	}

	/**
	 * pos must already exist, and the same holds for the other three position setters.
	 */
	public void setLeftPosition(int  position)
	{
		this.pos.x = position;
		repaint();
	}

	public void setRightPosition( int position)
	{
		this.pos.y = position;
		repaint();
	}
	
	public void setLeftPositionInches(int inches)
	{
		// Whole inches times ppi, without the unit multiplier that paint applies.
		this.pos.x = (int)(inches*GuiTemplate.ppi);
		repaint();
	}
	public void setRightPositionInches(int inches)
	{
		this.pos.y = (int)(inches*GuiTemplate.ppi);
		repaint();
	}
	
	public void mouseClicked(   MouseEvent ev )
	{
	}    
	
	public void mouseEntered(   MouseEvent ev )
	{
	}    
	
	public void mouseExited(   MouseEvent ev )
	{
	}

	/**
	 * The first resize event is ignored, so the scrollbar range is first changed on the second
	 * one.
	 */
	boolean           bFirstResize = true;
	public void componentResized( ComponentEvent ev )
	{
		if ( bFirstResize )
		{
			bFirstResize = false;
			return;
		}

		Dimension d = getSize();
	// recompute the visible width in units
	// and change the slider range accordingly
		double vis = d.width / (GuiTemplate.ppi / this.freeForm.erwD.getUnitMultiplier());
		if (scrollBar != null)
		{	      	
	   		if (maxInches == Globals.pointsToInches(3600))
			{
				// The maximum leaves room for one visible width: with vis 10 it is (55.5 - 10) *
				// 10 = 455, and the block step is one visible width in tenths.
				scrollBar.setValues(scrollBar.getValue(),
					50, 0, 
					(int)((55.5 - vis) * 10));
				scrollBar.setBlockIncrement((int)vis * 10);
			}
			else
			{
				scrollBar.setValues(scrollBar.getValue(), 10, 0, (int)((129 - vis) * 10));
				scrollBar.setBlockIncrement((int)vis * 10);
			}
		}
		// drop the buffer so it is recreated at the new size
		if (iBuffer != null)
		{
			iBuffer.flush();
			iBuffer = null;
		}
	}

	public void componentHidden( ComponentEvent ev )
	{
	}

	public void componentMoved( ComponentEvent ev )
	{
	}

	public void componentShown( ComponentEvent ev )
	{
	}
}
