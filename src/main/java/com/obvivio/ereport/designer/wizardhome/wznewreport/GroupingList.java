package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.Globals;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * This Class is created to add the individual items in the group list.
 */
public class GroupingList
	extends JPanel
	implements AdjustmentListener, MouseListener
{

	/** Collection of GroupItem objects */
	Vector items = null;

	/** Font used to draw the text */
	Font font = null;
	
	/** FontMetrics for current font */
	FontMetrics fontMetrics = null;
	
	/** Associated scrollbar */
	JScrollBar scrollBar = null;

	/** Scrolling offset (index of the topmost item) */
	private int iOffset = 0;

	/** Height of each item (calculated based on current font) */
	private int hItem = -1;

	/** Index of the currently selected item in the list */
	private int iSelected = -1;
	
	/** Event listener (properly dispatched) */
	private transient ActionListener actionListener = null;

	/**
	 * Default constructor
	 */
	public GroupingList()
	{
		items = new Vector();

		font = Globals.getDefaultFont();

		addMouseListener(this);
	}
	
	/**
	 * This method forces the list to be repainted
	 */
	public void refreshList()
	{
		repaint();
	}

	/**
	 * This internal method associates a given scrollbar to this list
	 *
	 * @param scrollBar the scrollbar
	 */
	private void attachScrollbar(JScrollBar scrollBar)
	{
		this.scrollBar = scrollBar;
		scrollBar.addAdjustmentListener(this);
		updateScrollbarRange();
	}

	/**
	 * Sets the scrollbar range so that its value stays within the items.
	 */
	private void updateScrollbarRange()
	{
		if (scrollBar != null)
			scrollBar.setMaximum(Math.max(items.size(), 1));
	}

	/**
	 * This method creates and properly initializes the Component that
	 * hosts the list.
	 *
	 * @return the hosting component
	 */
	public Component createListHolder()
	{
		JPanel p = new JPanel();
		JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 1);
		// The scrollbar's value becomes the index of the top visible item.
		attachScrollbar(scrollBar);
		p.setLayout(new BorderLayout());
		p.add(this, BorderLayout.CENTER);
		p.add(scrollBar, BorderLayout.EAST);
		return p;
	}

	/**
	 * Adds an item using requested paremeters at the end of the list.
	 *
	 * @param s the text 
	 * @param img the image
	 */
	public void addItem(String s, Image img)
	{
		GroupItem gi = new GroupItem(s, img);
		items.addElement(gi);
		updateScrollbarRange();
	}

	/**
	 * Removes the indicated item from the list.
	 *
	 * @param number the item to remove (0-based)
	 */
	public void removeItem(int number)
	{
		items.removeElementAt(number);
		updateScrollbarRange();
		// Keeps the same item selected. The selection is cleared if that item is removed, and
		// shifts down by one if an earlier item is removed. For example, with 3 selected, removing
		// 1 leaves 2 selected.
		if (number == iSelected)
			iSelected = -1;
		else
			if (number < iSelected)
				--iSelected;
		repaint();
	}

	/**
	 * Updates the indicated item.
	 *
	 * @param number the item to update (0-based)
	 * @param s the text 
	 * @param img the image
	 */
	public void updateItem(int number, String s, Image img)
	{
		GroupItem gi = (GroupItem) items.elementAt(number);
		gi.setValues(s, img);
		repaint();
	}

	/**
	 * Returns the items of this list after the first one as a vector of
	 * String objects.
	 *
	 * @return the items of this list
	 */
	public Vector getAllItems()
	{
		Vector v = new Vector();
		// Starts at 1, so the first item is never returned. A list with zero or one item gives an
		// empty vector.
		for (int i = 1; i < items.size(); i++)
		v.addElement(
			((GroupItem) items.elementAt(i)).sGrpCriteria);
		return v;
	}

	/**
	 * Returns the number of items in this list (available for fast access).
	 *
	 * @return the numebr of items
	 */
	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * Returns the zero-based index of the item that is currently
	 * selected in the list. If no item selected returns (-1).
	 *
	 * @return the selected item index
	 */
	public int getSelectedIndex()
	{
		return iSelected;
	}

	/**
	 * Returns the text of the item that is currently selected in the list.
	 * If no item selected returns null.
	 *
	 * @return the selected item or null
	 */
	public String getSelectedText()
	{
		if (iSelected == -1)
		return null;
		GroupItem gi = (GroupItem) items.elementAt(iSelected);
		return gi.sGrpCriteria;
	}

	/**
	 * Forces the indicated index to be the current selection and returns
	 * TRUE. If the parameter is invalid then FALSE is returned.
	 *
	 * @param index the index to be selected
	 * @return TRUE on success, FALSE on failure
	 */
	public boolean selectIndex(int index)
	{
		// Only the upper bound is checked, and -1 clears the selection. No repaint is triggered
		// here.
		if (index >= items.size())
		return false;
		
		iSelected = index;
		return true;
	}

	/** Flag to indicate the first painting */
	private boolean bFirstPaint = true;

	/**
	 * Overridden Component.paint() method. This method paints the item.
	 *
	 * @param g the graphics object
	 */
	public void paint(Graphics g)
	{
		// Call superclass
		super.paint(g);

		// Check for first time dialog painting.
		if (bFirstPaint)
		{
			// hItem stays -1 until the first paint. Row height is the font height plus one pixel.
			bFirstPaint = false;
			fontMetrics = getFontMetrics(font);
			hItem = fontMetrics.getHeight() + 1;
		}

		Dimension d = getSize();

		// Paint window background
		g.setColor(SystemColor.window);
		g.fillRect(0, 0, d.width - 1, d.height - 1);

		// Draw border
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
		
		// Paint from iOffset to bottom of dialog
		int y = 0;
		for (int i = iOffset; i < items.size(); i++)
		{
			GroupItem gi = (GroupItem) items.elementAt(i);
			
			// Draw 3D background to image
			g.setColor(Color.lightGray);
			// Each row holds a 22 px image slot, then the image at x 25, then the text at x 42.
			g.fill3DRect(1, y + 1, 22, hItem - 1, true);

			// Draw the image
			g.drawImage(gi.getImage(), 25, y + 1, this);

			// render the text
			g.setColor(Color.black);
			g.drawString(gi.getText(), 42, y + hItem - 2);
			
			// The 1-based row number is drawn in white, then in black one pixel lower and to the
			// right, which gives a raised look.
			g.setColor(Color.white);
			g.drawString(String.valueOf(i + 1), 5, y + hItem - 3);

			g.setColor(Color.black);
			g.drawString(String.valueOf(i + 1), 6, y + hItem - 2);
			
			y += hItem;
			// Stops after the first row that reaches past the bottom edge.
			if (y > d.height)
				break;
		}

		// After those repaint the selection
		paintSelection(g, iSelected);
	}

	/**
	 * Implement AdjustmentListener interface. It is called when the scolled
	 * state changes. When this happens we have to see what is the top 
	 * visible item and repaint.
	 *
	 * @param adjustmentEvent the scroll event
	 */
	public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent)
	{
		// The scrollbar value is taken directly as the index of the topmost item.
		iOffset = adjustmentEvent.getValue();
		
		// Repaint the list
		repaint();
	}

	/**
	 * This method paints (xor mode) the selection of the indicated item in
	 * the list. Items above the scrolling offset are ignored and no painting
	 * happens.
	 *
	 * @param g the Graphics object to paint with
	 * @param iItem the index of the item
	 */
	void paintSelection(Graphics g, int iItem)
	{
		// Rows above the offset are skipped. A selection of -1 is skipped too, because the offset
		// is never negative.
		if (iItem >= iOffset)
		{
			int y = (iItem - iOffset) * hItem;
			int w = getSize().width;

			// XOR mode means painting the same row twice restores it. mousePressed relies on this
			// to erase the old highlight.
			g.setXORMode(Color.white);
			g.setColor(Color.black);
			g.fillRect(1, y + 1, w - 2, hItem);
			g.setPaintMode();
		}
	}

	/**
	 * This method finds the index of the item that the user clicked on.
	 *
	 * @param y the y position of the click
	 * @return the index of that item (zero-based)
	 */
	int getClickedIndex(int y)
	{
		// For example, with hItem 17, y 40 falls in visible row 2, and the offset is then added.
		int i = (y) / hItem;
		return i + iOffset;
	}

	/**
	 * MouseListener interface method
	 *
	 * @param mouseEvent the event
	 */
	public void mousePressed(MouseEvent mouseEvent)
	{
		int i = getClickedIndex(mouseEvent.getY());
		// Pressing the row that is already selected causes no repaint and no event.
		if (i == iSelected)
			return;

		// Repaint the selection
		Graphics g = getGraphics();
		paintSelection(g, iSelected);
		// A press below the last item clears the selection.
		if (i >= items.size())
			i = -1;
		iSelected = i;
		paintSelection(g, iSelected);
		g.dispose();
		// An event fires on every selection change, including when the selection is cleared.
		fireActionEvent(iSelected);
	}

	/** MouseListener interface method */
	public void mouseClicked(MouseEvent mouseEvent)
	{
	}

	/** MouseListener interface method */
	public void mouseReleased(MouseEvent mouseEvent)
	{
	}

	/** MouseListener interface method */
	public void mouseEntered(MouseEvent mouseEvent)
	{
	}

	/** MouseListener interface method */
	public void mouseExited(MouseEvent mouseEvent)
	{
	}
	
	/**
	 * This internal method fires an ActionEvent object to the registered
	 * ActionListener object. The parameter indicates the index of the item
	 * that is selected as the result of the generated event.
	 *
	 * @param index index of the item
	 */
	private void fireActionEvent(int index)
	{
		if (actionListener != null)
		{
			// When nothing is selected, the command string is "<null>".
			String s =
				(index >= 0)
					? ((GroupItem) items.elementAt(index)).sGrpCriteria
					: "<null>";
			ActionEvent actionEvent = new ActionEvent(this, -1, s, -1);
			actionListener.actionPerformed(actionEvent);
		}
	}

	/**
	 * Adds the specified action listener to receive action events from this
	 * component. The component will generate an action event whenever the
	 * selection is changed by a mouse press.
	 * 
	 * @param actionListener the receiver of the action events
	 */
	public synchronized void addActionListener(ActionListener actionListener)
	{
		// AWTEventMulticaster chains listeners, so several can be registered and each one receives
		// every event.
		this.actionListener =
			AWTEventMulticaster.add(this.actionListener, actionListener);
	}

	/**
	 * Removes the specified action listener so it no longer receives action
	 * events from this component. This method performs no function, nor does
	 * it throw an exception, if the specified listener was not previously added
	 * to this component.
	 *
	 * @param actionListener the listener to be removed
	 */
	public synchronized void removeActionListener(ActionListener actionListener)
	{
		this.actionListener =
			AWTEventMulticaster.remove(this.actionListener, actionListener);
	}
}
