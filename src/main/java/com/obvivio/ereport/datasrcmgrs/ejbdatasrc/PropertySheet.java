/*
 * Draws a scrollable two-column table of property names and string values into an offscreen image,
 * with a column divider that can be dragged in the title bar. Values live in a hashtable, and a
 * name array sorted without regard to case maps row indexes to keys; nTotal holds that array's
 * length. Each paint computes row metrics from the fonts, clamps the scroll offset and, after a
 * resize or refresh, resyncs the scrollbar. Pressing on a row moves the highlight, remembers the
 * old row and sends listeners an ActionEvent whose command is the property name. getContainerPanel
 * creates the scrollbar; without it, scrollbar updates are skipped.
 */
package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import com.obvivio.ereport.common.Globals;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

class PropertySheet extends JPanel
	implements AdjustmentListener, ComponentListener, MouseListener, MouseMotionListener
{
	/**
	 * Shared by every instance and set once in the static block below.
	 */
	private static Font 	fTitle = null,
							fProperty = null;
	private static Color	cPropFill = null,
							cValueFill = null;

	/**
	 * iMidPoint is the x pixel of the divider between the name and value columns, iOffset is the
	 * index of the first row drawn, and iXBase and iXLast hold the pointer x at the start of a
	 * divider drag and at its last accepted position.
	 */
	int 		iMidPoint = 150,
				iOffset = 0,
				nVisible = -1,		// how many to be rendered on screen
				nTotal = -1,		// how many elements in total
				nShown = -1,		// how many are shown on screen currently

				iPropertyHeight = -1,
				iTitleHeight = -1,

				iSelectedIndex = 0,
				iPropertyDescent = -1,
				iTitleDescent = -1,
				iXBase = 0,
				iXLast = 0;
	transient ActionListener
				actionListener = null;		// set up listener structure for firing events

	/**
	 * Set only when the highlight leaves a row inside the drawn range; getPreviousSelection turns
	 * it into a name.
	 */
	int			iPreviousSelectedIndex = -1;

	/**
	 * Sized to the component when it is created, so componentResized drops it and the next paint
	 * builds one at the new size.
	 */
	Image		iBuffer = null;
    /**
     * True while the pointer rests over the divider in the title bar; mouseMoved sets it, and
     * press, drag and release act only while it holds.
     */
    boolean 	bDragMode = false;

	/**
	 * Starts empty, so the loops over it run zero times until a property is added.
	 */
	String		saPropertyNames[] = new String[0];
	Hashtable	htProperties = null;

	JScrollBar	sb = null;

	static
	{
		fTitle = Globals.createFont(null, "Dialog", Font.BOLD, 12);
		fProperty = Globals.createFont(null, "Dialog", Font.PLAIN, 12);
		cPropFill = Color.white;
		cValueFill = Color.white;
	}

	PropertySheet()
	{
		htProperties = new Hashtable();
		addComponentListener(this);
		addMouseListener(this);
        addMouseMotionListener(this);
	}

	/**
	 * Each call makes a new vertical scrollbar, puts it east of this sheet and registers this
	 * sheet as its listener.
	 */
	public Component getContainerPanel()
	{
		// generate a property panel containing the scroll bar with fudged layout
		
		sb = new JScrollBar(JScrollBar.VERTICAL);
		JPanel 	p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(this, BorderLayout.CENTER);
		p.add(sb, BorderLayout.EAST);
		sb.addAdjustmentListener(this);

		return p;
	}

	/**
	 * When true, the next paint calls adjustScrollbar once the row metrics are known; resize and
	 * refresh set it again.
	 */
	boolean bFirstPaint = true;
	
	public void paint(Graphics gr)
	{
		if(gr == null)
		{
			return;
		}

		Dimension d = getSize();

		// The buffer is created lazily because createImage returns null while the component is not
		// displayable, which the following check handles.
		if(iBuffer == null)
		{
			try
			{
				iBuffer = createImage(d.width, d.height);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return;
			}
		}

		if(iBuffer == null)
		{
			return;
		}

		Graphics g = iBuffer.getGraphics();

		// set up title height and font dependent offsets

		FontMetrics fmTitle = getFontMetrics(fTitle);
		iTitleHeight = fmTitle.getHeight() + 4;
		iTitleDescent = fmTitle.getDescent();

		// set up property height and font dependent offsets

		FontMetrics fmProperty = getFontMetrics(fProperty);
		iPropertyHeight = fmProperty.getHeight();
		iPropertyDescent = fmProperty.getDescent();

		// Adds one for a partly visible last row; with a height of 200, a title of 20 and rows of
		// 16, (180 / 16) + 1 = 12.
		nVisible = ((d.height - iTitleHeight) / iPropertyHeight) + 1;

		nShown = nVisible;
		// Scrolling past the end pulls the offset back: with nTotal 30, nVisible 12 and offset 25,
		// the offset becomes 19; with nTotal 10 it would be -1, which is clamped to 0.
		if((iOffset + nShown) > nTotal)
		{
			iOffset = nTotal - nVisible + 1;
			if(iOffset < 0)
			{
				iOffset = 0;
			}
		}

		if(bFirstPaint == true)
		{
			bFirstPaint = false;
			adjustScrollbar();
		}

		// fill the background - can we do it cheaply like this ?

		super.paint(g);

		renderTitle(g, d);										// column headers for property and value

		renderProperties(g, d);

		// display requested part of background image

		gr.drawImage(iBuffer, 0, 0, this);
		// Releases only the buffer's graphics; gr belongs to the caller.
		g.dispose();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(450, 200);
	}

	/**
	 * Draws rows downward from iOffset, and at the first index past the last name it fills the
	 * rest of the area with the background and stops.
	 */
	private void renderProperties(Graphics g, Dimension d)
	{
		int 	i,
				y = iTitleHeight;

		for(i = 0; i < nVisible; i++)
		{
			if((i + iOffset) >= nTotal)
			{
				// blank fill

				g.setClip(0, y, d.width - 1, d.height - y);
				g.setColor(getBackground());
				g.fillRect(0, y, d.width - 1, d.height - y);
				break;
			}

			renderProperty(g, d, y, i + iOffset);
			y += iPropertyHeight;
		}
	}

	/**
	 * The selected row is drawn in white text on a black name cell and a dark red value cell. The
	 * clip is reset before each fill so that text stays inside its cell.
	 */
	private void renderProperty(Graphics g, Dimension d, int iYCord, int iPropertyIndex)
	{
		g.setFont(fProperty);
        String sValue = (String)htProperties.get(saPropertyNames[iPropertyIndex]);

		// property name

		// fill background

        if(iPropertyIndex == iSelectedIndex)
        {
        	g.setColor(Color.black);
        }
        else
        {
			g.setColor(cPropFill);
        }
        // The one-pixel inset leaves the lines between cells visible.
        g.setClip(1, iYCord + 1, iMidPoint - 2, iPropertyHeight - 1);
        g.fillRect(1, iYCord + 1, iMidPoint - 2, iPropertyHeight - 1);

        // put on text

		if(iPropertyIndex == iSelectedIndex)
		{
			g.setColor(Color.white);
		}
		else
		{
			g.setColor(Color.black);
		}

		// The text baseline is the bottom of the row less the font descent.
		g.drawString(saPropertyNames[iPropertyIndex], 3, iYCord + iPropertyHeight - iPropertyDescent);

		// value

        if(iPropertyIndex == iSelectedIndex)
        {
        	g.setColor(Color.red.darker());
        }
        else
        {
			g.setColor(cValueFill);
        }

        g.setClip(iMidPoint, iYCord + 1, d.width - iMidPoint - 1, iPropertyHeight - 1);
        g.fillRect(iMidPoint, iYCord + 1, d.width - iMidPoint - 1, iPropertyHeight - 1);

		// put on text

		if(iPropertyIndex == iSelectedIndex)
		{
			g.setColor(Color.white);
		}
        else
        {
        	g.setColor(Color.black);
        }
		g.drawString(sValue, iMidPoint + 2, iYCord + iPropertyHeight - iPropertyDescent);
	}

	private void renderTitle(Graphics g, Dimension d)
	{
		g.setFont(fTitle);

        // title bar of columns

		g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, iMidPoint - 1, iTitleHeight, true);
        g.fill3DRect(iMidPoint, 0, d.width - iMidPoint - 1, iTitleHeight, true);

		g.setColor(Color.blue.darker());
        g.drawString("Property", 5, iTitleHeight - iTitleDescent);
        g.drawString("Value", 5 + iMidPoint, iTitleHeight - iTitleDescent);
	}

	/**
	 * Rebuilds the name array from the hashtable keys and sorts it by uppercase form. Pass i swaps
	 * any later, smaller name into slot i: ["b","A","c"] becomes ["A","b","c"] after the first
	 * swap.
	 */
	private void updateSortedList()
	{
		Enumeration e = htProperties.keys();
		int n = htProperties.size();
		saPropertyNames = new String[n];
		for(int i = 0; i < n; i++)
		{
			saPropertyNames[i] = (String)e.nextElement();
		}

		// do a bubble sort ascending

		for(int i = 0; i < (n - 1); i++)
		{
			for(int j = (i + 1); j < n; j++)
			{
				String 	sLHS = saPropertyNames[i].toUpperCase(),
							sRHS = saPropertyNames[j].toUpperCase();
				if((sLHS.compareTo(sRHS)) > 0)
				{
					String s = saPropertyNames[i];
					saPropertyNames[i] = saPropertyNames[j];
					saPropertyNames[j] = s;
				}
			}
		}

		nTotal = saPropertyNames.length;
	}

	/**
	 * The scrollbar value is used directly as the first row index, and the sheet repaints at once.
	 */
	public void adjustmentValueChanged(AdjustmentEvent ev)
	{
		int iValue = ev.getValue();

	    iOffset = iValue;
		Graphics g = getGraphics();
		paint(g);
		if(g != null)
		{
			g.dispose();
		}
	}
	
	/**
	 * Hides the scrollbar when every row fits and lays out the parent again so the sheet can take
	 * its width. Otherwise the largest value the scrollbar can take is (nTotal + 1) - nVisible, so
	 * for 30 rows and 12 visible it is 19, the same offset that paint clamps to.
	 */
	private void adjustScrollbar()
	{
		if(sb == null)
		{
			return;
		}
		
		if(nVisible > nTotal)
		{
			sb.setVisible(false);
			sb.getParent().invalidate();
			sb.getParent().doLayout();
			return;
		}

		if(sb.isVisible() == false)
		{
			sb.setVisible(true);
			sb.getParent().invalidate();
			sb.getParent().doLayout();
		}
		
		sb.setMaximum(nTotal + 1);
		sb.setVisibleAmount(nVisible);
	}

	public void	componentHidden(ComponentEvent ev)							{}
	public void	componentShown(ComponentEvent ev)							{}
	public void	componentMoved(ComponentEvent ev)							{}
	public void	componentResized(ComponentEvent ev)
	{
		if(iBuffer != null)
		{
			iBuffer.flush();
			iBuffer = null;
		}

		bFirstPaint = true;
		
	}

	public void	mouseClicked(MouseEvent ev)									{}
	public void	mouseEntered(MouseEvent ev)									{}
	public void	mouseExited(MouseEvent ev)									{}

	/**
	 * In drag mode this records the press x and XOR-draws the guide at the current divider. A
	 * press on a new row then unhighlights the old row, highlights the new one and notifies
	 * listeners.
	 */
	public void	mousePressed(MouseEvent ev)
	{
		int 	y = ev.getY(),
				i = getClickedIndex(y);

		if(bDragMode == true)
		{
			iXBase = ev.getX();
	        iXLast = iXBase;

			int iHeight = getSize().height;
	        Graphics g = getGraphics();

			int x = iMidPoint - (iXBase - iXLast);
			toggleResizeCursor(g, x, iHeight);
		}

		if((i != iSelectedIndex) && (i != -1))
		{
			Graphics g = getGraphics();
			// The old row is redrawn only if it lies in the drawn range; its y is (index - offset)
			// * row height + title height, so index 5, offset 2, rows 16 and title 20 give 68.
			if((iSelectedIndex >= iOffset) && (iSelectedIndex <= (iOffset + nVisible)))
			{
				iPreviousSelectedIndex = iSelectedIndex;
				// Cleared first so that renderProperty draws the old row without its highlight.
				iSelectedIndex = -1;
				y = ((iPreviousSelectedIndex - iOffset) * iPropertyHeight) + iTitleHeight;
				renderProperty(g, getSize(), y, iPreviousSelectedIndex);
			}

			iSelectedIndex = i;
			y = ((i - iOffset) * iPropertyHeight) + iTitleHeight;
			renderProperty(g, getSize(), y, iSelectedIndex);
			g.dispose();

			// and now fire off the an action event to the listener

			fireActionEvent(i);
		}
	}

	public void	mouseMoved(MouseEvent ev)
	{
		Point p = ev.getPoint();
		// The drag zone is the title bar within 3 pixels of either side of the divider.
		if((p.y <= iTitleHeight) && (p.x >= (iMidPoint - 3)) && (p.x <= (iMidPoint + 3)))
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			bDragMode = true;
			return;
		}

		// posn of cursor is not in right zone for resize
		
		if(bDragMode == true)
		{
			setCursor(Cursor.getDefaultCursor());
		}
		bDragMode = false;
	}

	/**
	 * Moves the XOR guide to the divider position shifted by the pointer's movement since the
	 * press: divider 180, press at 182 and pointer at 150 give 148. Positions within 20 pixels of
	 * either edge are refused, so the guide stays at the last accepted spot.
	 */
	public void mouseDragged(MouseEvent ev)
	{
		if(bDragMode == false)
		{
			return;
		}
		Dimension d = getSize();
		int iHeight = d.height;

		int x = iMidPoint - (iXBase - iXLast);
		int xNext = iMidPoint - (iXBase - ev.getX());
		if((xNext < 20) || (xNext > (d.width - 20)))
		{
			return;
		}

		Graphics g = getGraphics();

		// erase last position
		
		toggleResizeCursor(g, x, iHeight);

		// draw in new position

		x = xNext;
		toggleResizeCursor(g, x, iHeight);
		iXLast = ev.getX();
	}

	/**
	 * XOR with yellow makes a second draw of the same three-pixel strip restore the pixels, which
	 * is why erasing uses the old x.
	 */
	private void toggleResizeCursor(Graphics g, int x, int iHeight)
	{
		g.setXORMode(Color.yellow);
        g.fillRect(x - 1, 0, 3, iHeight - 1);
        g.setPaintMode();
	}

	public void	mouseReleased(MouseEvent ev)
	{
		if(bDragMode == false)
		{
			return;
		}

		bDragMode = false;
		setCursor(Cursor.getDefaultCursor());
		int iHeight = getSize().height;

		// erase final line and put in repaint

		int x = iMidPoint - (iXBase - iXLast);
        Graphics g = getGraphics();
		toggleResizeCursor(g, x, iHeight);
		// Commits the last accepted drag position, not the release x.
		iMidPoint = iMidPoint - (iXBase - iXLast);
		paint(g);
	}

	/**
	 * Turns a y pixel into a row index: y 68, title 20, rows 16 and offset 2 give 5. The title bar
	 * and space below the last row give -1.
	 */
	int getClickedIndex(int y)
	{
		if(y < iTitleHeight)
		{
			return -1;
		}

		y -= iTitleHeight;
		y /= iPropertyHeight;
		y += iOffset;
		if(y >= nTotal)
		{
			return -1;
		}
		return y;
	}
	
	public String getPreviousSelection()
	{
		return (iPreviousSelectedIndex == -1) ? null : saPropertyNames[iPreviousSelectedIndex];
	}
	
	public String getSelection()
	{
		return(iSelectedIndex == -1) ? null : saPropertyNames[iSelectedIndex];
	}

	public boolean hasProperty(String sPropName)
	{
		return htProperties.containsKey(sPropName);
	}
	
    /**
     * A null value is stored as "". Each add resorts the names, which can shift row indexes.
     */
    public void addProperty(String sPropName, String sValue)
	{
    	if(sValue == null)
    	{
    		sValue = "";
    	}
        htProperties.put(sPropName, sValue);
        updateSortedList();
    }

	/**
	 * Does not rebuild the name array, so a name first stored here is not drawn or returned by
	 * getAllProperties until the next add or remove.
	 */
	public void setValue(String sPropName, String sValue)
	{
		if(sValue == null)
		{
			sValue = "";
		}
		htProperties.put(sPropName, sValue);
	}

	public String getValue(String sPropName)
	{
		return (String)htProperties.get(sPropName);
	}

    public void removeProperty(String sPropName)
	{
		// remove from properties

		htProperties.remove(sPropName);

		// removed, now resort

        updateSortedList();
        // Drops the selection if its index now falls past the last row.
        if(iSelectedIndex >= nTotal)
        {
        	iSelectedIndex = -1;
        }
    }

	/**
	 * Keeps every listed name but sets its value to "".
	 */
	public void clearAllValues()
	{
		htProperties = new Hashtable();
		for(int i = 0; i < saPropertyNames.length; i++)
		{
			String 	sKey = saPropertyNames[i];
			htProperties.put(sKey, "");
		}
	}

    /**
     * Builds a new table holding only the listed names whose values are not empty.
     */
    public Hashtable getAllProperties()
	{
		Hashtable ht = new Hashtable();
		for(int i = 0; i < saPropertyNames.length; i++)
		{
			String 	sKey = saPropertyNames[i],
						sValue = (String)htProperties.get(sKey);
			// only non-empty values are returned
			if(sValue.equals("") == false)
			{
				ht.put(sKey, sValue);
			}
		}
		return ht;
	}

    /**
     * Unlike a mouse press, this fires no event. When the sheet has no graphics it only records
     * the index.
     */
    public void selectProperty(String sPropName)
	{
		int 	i, iFound = -1;
		for(i = 0; i < saPropertyNames.length; i++)
		{
			if(sPropName.equals(saPropertyNames[i]) == true)
			{
				iFound = i;
			}
		}

		if((iFound != iSelectedIndex) && (iFound != -1))
		{
			Graphics g = getGraphics();
			if(g == null)
			{
				iSelectedIndex = iFound;
				return;
			}
			int y = 0;
			if((iSelectedIndex >= iOffset) && (iSelectedIndex <= (iOffset + nVisible)))
			{
				iPreviousSelectedIndex = iSelectedIndex;
				iSelectedIndex = -1;
				y = ((iPreviousSelectedIndex - iOffset) * iPropertyHeight) + iTitleHeight;
				renderProperty(g, getSize(), y, iPreviousSelectedIndex);
			}

			iSelectedIndex = iFound;
			y = ((iFound - iOffset) * iPropertyHeight) + iTitleHeight;
			renderProperty(g, getSize(), y, iSelectedIndex);
			g.dispose();
		}
	}

	public void setMidPoint(int iMidPoint)
	{
		this.iMidPoint = iMidPoint;
		// paint returns at once on null graphics, so before the sheet is shown this only stores
		// the value.
		paint(getGraphics());
	}

	public void refresh()
	{
		// get us to do a full redraw

		bFirstPaint = true;
		Graphics g = getGraphics();
		paint(g);
		if(g != null)
		{
			g.dispose();
		}
	}

	/**
	 * The action command carries the property name; the event id and modifiers are -1.
	 */
	void fireActionEvent(int i)
	{
		// fire an enumerated event to the list of receivers

		if((i != -1) && (actionListener != null))
		{
			ActionEvent ev = new ActionEvent(this, -1, saPropertyNames[i], -1);
			actionListener.actionPerformed(ev);
		}
	}

	public synchronized void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public void finalizePropertySheet()
	{
		if(iBuffer != null)
		{
			iBuffer.flush();		// - get rid of it
			iBuffer = null;
		}
	}
}
