package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A scrollable list control whose items show an icon next to a label.  It supports single or
 * multiple selection and vertical and horizontal scrolling.
 *
 * @see ListItem
 * <BR><BR><U><B>Example of Usage</U></B>
 * 	       <PRE>
    ImageList wFiles = new ImageList();

    wFiles.setPreferredHeight( 150 );		// display height
    wFiles.setMultipleSelection( false );	// single selection
    		// inserting items
    wFiles.addEntry( "Item 1", "dirclose.gif" );
    wFiles.addEntry( "Item 2.1", "page.gif" );

    getContentPane().add( wFiles.getListHolder(), "Center" );
 *       </PRE>
 */
public class ImageList extends JPanel implements AdjustmentListener {
	int backupState=-1;
	int iPrev=-1;
	int ph=150, pw=-1;
	Vector vItems=null;
	JScrollBar sbV=null, sbH=null;
	JPanel pContainer = null;
	int iOffset=0, nVisible=-1;
	int iPrevSelection=-1;
	int iXOffset=0;
	final static int circSize=12;
	transient ActionListener actionListener = null;  
	boolean bAutoRefresh=false, bMultiSelection=false;
	Color cCursor = new Color(204,204,255);

	public void setAutoRefresh(boolean bAutoRefresh) { this.bAutoRefresh=bAutoRefresh; }

	public void setPreferredHeight(int ph) { this.ph = (ph); }
	public void setPreferredWidth(int pw) { this.pw = (pw); }

	public void refreshList() {
		updateHorizontalScrollbar();
		sbV.setMaximum(vItems.size());
		repaint();
	}

	/**
		Disable an entry.

		@param sLabel the label to disable.
		@return true if the entry could be disabled, and false otherwise.
	*/
	public boolean disableEntry(String sLabel) {
		for (int i=0; i < vItems.size(); i++) {
			ListItem cbi = (ListItem)vItems.elementAt(i);
			if (cbi.sLabel.equals(sLabel)) {
				cbi.iStatus = 1;	// disabled
				return true;
			}
		}

		return false;
	}

	/**
		Add an entry to the list, unless an entry with the same label already exists.

		@param sLabel the label of the item.
		@param sImage the image associated to the item.
		@return true if the entry was added, and false otherwise.
	*/
	public boolean addEntry(String sLabel, String sImage) {
		// Duplicates are detected by exact, case-sensitive label comparison.
		if (alreadyExists(sLabel) == true)
			return false;

		ListItem cbi = new ListItem(this, sLabel, sImage);
		vItems.addElement(cbi);

		if (bAutoRefresh && isShowing())  refreshList();

		return true;
	}

	/**
		Replace the text of the item at index iIndex with the label.

		@param iIndex
		@param sLabel the new label for the item at index iIndex
	*/
	public void replaceItem(int iIndex, String sLabel) {
		ListItem ii = (ListItem)vItems.elementAt(iIndex);
		ii.sLabel = sLabel;

		// getGraphics returns null while the component is not displayable; the change then shows
		// on the next paint.
		Graphics g = getGraphics();
		if (g == null) return;
		renderItem(g, iIndex);
	}

	/**
		Change the image of an item.

		@param iIndex index of the item.
		@param sImage the new image
	*/
	public void changeImage(int iIndex, String sImage) {
		if (iIndex == -1) return;
		ListItem ii = (ListItem)vItems.elementAt(iIndex);
		ii.icon = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", sImage);

		Graphics g = getGraphics();
		if (g == null) return;
		renderItem(g, iIndex);
	}

	/**
		To verify if an entry already exists with the proposed label.

		@param sLabel the label of the item.
		@return true if the item already exists and false otherwise.
	*/
	public boolean alreadyExists(String sLabel) {
		for (int i=0; i < vItems.size(); i++) {
			ListItem cbi = (ListItem)vItems.elementAt(i);
			if (cbi.sLabel.equals(sLabel))
				return true;
		}
		return false;
	}

	/**
		Construct the list and the panel holding it with its scrollbars.
	*/
	public ImageList() {
		vItems = new Vector();
		pContainer = new JPanel();
		
			// add the scrollbars
		sbV = new JScrollBar( JScrollBar.VERTICAL );
		sbH = new JScrollBar( JScrollBar.HORIZONTAL );

		pContainer.setLayout( new BorderLayout() );
		pContainer.add( sbV, "East" );
		// The list sits in the centre of its holder panel; callers add getListHolder to their
		// layout, not the list itself.
		pContainer.add( this, "Center" );
		pContainer.add( sbH, "South" );
		sbV.addAdjustmentListener(this);
		sbH.addAdjustmentListener(this);

		addMouseListener( new MouseHandler( this ) );
		addComponentListener( new ComponentHandler( this ) );
	}

	/**
		Flag the list to accept multiple selection.  Otherwise, single selection is accepted.

		@param bMultiSelection true or false.
	*/
	public void setMultipleSelection(boolean bMultiSelection) { this.bMultiSelection = bMultiSelection; }

	/**
		This method returns the preferred size of the list component

		@return the preferred size of the list control.
	*/
	public Dimension getPreferredSize() {
		// Width stays -1 unless setPreferredWidth was called.
		return new Dimension( pw, ph );
	}

	int hRow=-1, iDesc=-1;
	Font fcbItem=null, fcbbItem;
	boolean bFirstPaint=true;
	/**
	 * Row height, descent, fonts and the visible row count are set only on the first paint; until
	 * then hRow is -1, so index lookups and row drawing depend on a prior paint. A font height of
	 * 14 gives hRow 19, and a 150-pixel height then shows 7 rows.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		Dimension d = getSize();
		
		if (bFirstPaint) {
			bFirstPaint = false;
			fcbItem = Globals.createFont(this, "Dialog", Font.PLAIN, 11);
			fcbbItem = Globals.createFont(this, "Dialog", Font.BOLD, 11);

			FontMetrics fm = getFontMetrics(fcbItem);

			hRow = fm.getHeight()+5;
			iDesc = fm.getDescent();

			nVisible = d.height/hRow;

			sbV.setVisibleAmount( nVisible );
			sbV.setMaximum( vItems.size() );

			updateHorizontalScrollbar();
		}
			
			// draw the background rectangle
		g.setColor(SystemColor.window);
		g.fillRect(0, 0, d.width-1, d.height-1);

		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, d.width-1, d.height-1, false); 

		g.setColor( SystemColor.controlShadow );
		
		int nTotal = vItems.size();
		// Draws one row past nVisible so that a partly visible last row is still painted.
		for (int i=iOffset; i <= iOffset+nVisible && i < nTotal; i++)
			renderItem(g, i);
	}


	/**
		Method to select the first item.  The scrollbar will be brought to the top position.
	*/
	public void selectFirst() {
		iOffset = 0;
		sbV.setValue( 0 );

		Graphics g = getGraphics();
		if (isShowing())  repaint();

		// Nothing more to do when the first item is already the current selection.
		if (iPrevSelection == 0) return;

		// The list must not be empty here: firstElement throws on an empty Vector.
		if (vItems.isEmpty()) return;
		ListItem iiFirst = (ListItem)vItems.firstElement();

		if (iPrevSelection != -1 && bMultiSelection == false) {
			ListItem iiPrev = (ListItem)vItems.elementAt(iPrevSelection);
			iiPrev.bState = false;
			if (g != null) renderItem(g,iPrevSelection);
		}

		// In multiple-selection mode the first item is toggled; otherwise it is selected.
		iiFirst.bState = (bMultiSelection) ? !(iiFirst.bState) : true;
		iPrevSelection = 0;
		iPrev = 0;
		if (g != null) renderItem(g, 0);
	}

	/**
		Remove all elements from the list.
	*/
	public void removeAllElements() {
		iPrevSelection = -1;
		iPrev=-1;
		// The scroll position is reset before the items are dropped, so the offset never points
		// past the end.
		iOffset = 0;
		sbV.setValue( 0 );
		sbV.setMaximum( 0 );

		vItems.removeAllElements();

		if (bAutoRefresh && isShowing())  refreshList();
	}

	/**
		Remove the selected elements.
	*/
	public void removeSelectedElements() {
		// Iterates backwards so that removing an element does not shift the indexes still to be
		// visited.
		for (int i=vItems.size()-1; i >= 0; i--) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			if (ii.bState) vItems.removeElement(ii);
		}

		iPrevSelection = -1;
		iOffset = 0;
		sbV.setValue( 0 );
		sbV.setMaximum( vItems.size() );

		refreshList();
	}

	/**
		Remove an element from the list.

		@param sToRemove the label of the element to remove.
	*/
	public void removeElement(String sToRemove) {
		for (int i=vItems.size()-1; i >= 0; i--) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			if (ii.getLabel().compareTo(sToRemove) == 0) vItems.removeElement(ii);
		}

		iPrevSelection = -1;
		iOffset = 0;
		sbV.setValue( 0 );
		sbV.setMaximum( vItems.size() );

		refreshList();
	}

	/**
		Select the item pointed by the index.  This method will scroll the list if needed.

		@param index the position in the list of the element to select.
		@return true if the item could be selected, and false otherwise.
	*/
	public boolean select( int index ) {
		String s = ((ListItem)vItems.elementAt(index)).sLabel;
		return select(s);
	}

	/**
		Select the item with the given label, ignoring case.  This method will scroll the list if needed.

		@param s the text of the element to select.
		@return true if the item can be selected, and false otherwise.
	*/
	public boolean select(String s) {
		// Labels are matched ignoring case while addEntry compares them exactly, so "A" and "a"
		// can both exist; the search runs from the end, so the later one wins.
		for (int i=vItems.size()-1; i >= 0; i--) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			if (ii.sLabel.equalsIgnoreCase( s )) {
				// Scrolls so the item becomes the last visible row: with item 10 and 7 visible
				// rows, iOffset becomes 4.
				if (isShowing() && isVisible(i) == false) {
					iOffset = i-nVisible+1;
					if (iOffset < 0) iOffset = 0;
					sbV.setValue( iOffset );
				}

				// The previous selection is cleared even in multiple-selection mode.
				if (iPrevSelection != -1) {
					ListItem iSel = (ListItem)vItems.elementAt(iPrevSelection);
					iSel.bState = false;
				}

				iPrevSelection = i;
				ii.bState = true;

				refreshList();
				return true;
			}
		}

		return false;
	}


	/**
		Returns true if the element is visible in the display, and false otherwise.

		@param i index of the item.
	*/	
	public boolean isVisible(int i) {
		int iMax = iOffset+nVisible; if (iMax > vItems.size()) iMax = vItems.size();
		return (i >= iOffset && i < iMax);
	}


	/**
		Select or unselect all the elements.

		@param bSelectionType true to select, and false to unselect.
	*/
	public void selectAllElements(boolean bSelectionType) {
		for (int i=vItems.size()-1; i >= 0; i--) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			ii.bState = bSelectionType;
		}

		refreshList();
	}

	// item status: 0 normal, 1 disabled, 2 drawn with inverted colors
	void renderItem(Graphics g, int n) {
		// Rows are placed relative to the first visible row: with hRow 19 and iOffset 3, item 5 is
		// drawn at y 38.
		int y = (n-iOffset)*hRow;

		ListItem cbi = (ListItem)vItems.elementAt(n);
		Color c = cbi.bState ? cCursor : SystemColor.window;
		if (cbi.iStatus == 2)	c = SystemColor.windowText;

		g.setColor(c);
		g.fillRect(2, y+2, getSize().width-4, hRow-1);

		g.setFont(cbi.bState ? fcbbItem : fcbItem);
		
		c = null;
		switch (cbi.iStatus) {
			case 0: c = SystemColor.windowText; break;
			case 1: c = Color.lightGray; break;
			case 2: c = SystemColor.window; break;
		}

		// A selected item always gets the normal text colour, whatever its status.
		if (cbi.bState)	c = SystemColor.windowText;

		g.drawImage( cbi.icon, 3-iXOffset, y+3, this );
		g.setColor( c );
		// The label starts at x 21, past the icon drawn at x 3, and both shift left by the
		// horizontal scroll offset.
		g.drawString(cbi.sLabel, 21-iXOffset, y+hRow-iDesc-2);
	}

	/**
		Returns the display component that is the panel containing this list and its scrollbars.

		@return the display component (JPanel).
	*/
	public JComponent getListHolder() { return pContainer; }

	/**
		Returns the label of the selected item, or null if there is none.
	*/
	public String getSelectedItem() {
		if (iPrevSelection == -1) return null;
		ListItem ii = (ListItem)vItems.elementAt(iPrevSelection);
		return ii.sLabel;
	}
	
	/**
		Returns the number of items in the list
	*/
	public int getItemCount() {
		return vItems.size();
	}
	
	/**
		Returns the labels of all the elements in the list.  
	*/
	public Vector getAllItems() {
		Vector vSel = new Vector();

		for (int i=0; i <	vItems.size(); i++) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			vSel.addElement( ii.sLabel );
		}

		return vSel;
	}

	/**
		Returns true if the item value is already present in the list, and false otherwise.

		@param s item we are looking for
	*/
	public boolean contains(String s) {
		for (int i=0; i <	vItems.size(); i++) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			if (ii.sLabel.equals(s)) return true;
		}

		return false;
	}

	/**
		Returns the index of the selected item.
	*/
	public int getSelectedIndex() { return iPrevSelection; }
	
	/**
		Returns the item value of the specified index.

		@param i index of the item
	*/
	public String getItemAt(int i) { 
		ListItem ii = (ListItem)vItems.elementAt(i); 
		return ii.sLabel;
	}

	/**
		Returns the labels of all the selected items in the list.  This will be a convenience method when the list is a
		multiple selection list.
	*/
	public Vector getSelectedItems() {
		Vector vSel = new Vector();

		for (int i=0; i <	vItems.size(); i++) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			if (ii.bState) vSel.addElement( ii.sLabel );
		}

		return vSel;
	}
	
	/**
		Returns an array of the indexes in the list of the selected labels.
	*/
	public int[] getSelectedIndexes() {
			Vector vSelected = getSelectedItems();
			int[] iSelected = new int[vSelected.size()];
			
			int iSC = 0;
			for (int i=0; i < vItems.size(); i++) {
				if (((ListItem)vItems.elementAt(i)).bState) iSelected[iSC++] = i;
			}
					
		return iSelected;
	}

	/**
		Returns true if the list contains any selected elements
	*/
	public boolean hasSelection() {
		for (int i=0; i <	vItems.size(); i++) {
			ListItem ii = (ListItem)vItems.elementAt(i);
			if (ii.bState) return true;
		}

		return false;
	}	

	/**
		The list is empty when it contains no items.
	*/
	public boolean isEmpty() { return vItems.isEmpty(); }

	public void adjustmentValueChanged(AdjustmentEvent ev) {
		// The vertical value is the index of the first visible row; the horizontal value is a
		// pixel shift.
		if (ev.getSource() == sbV)
     		iOffset = ev.getValue();
		else if (ev.getSource() == sbH)
     		iXOffset = ev.getValue();
		refreshList();
	}
	
	private final void updateHorizontalScrollbar() {
		// Nothing can be measured before the first paint creates the fonts.
		if (fcbbItem == null) return;
		int iWidth = getSize().width;
		int maxW=0;
		int n = vItems.size();
		int w;
		FontMetrics fm = getFontMetrics(fcbbItem);
		for (int i=0; i < n; i++) {
			w = fm.stringWidth( ((ListItem)vItems.elementAt(i)).sLabel );
			if (w > maxW) maxW = w;
		}

		// The 21 pixels match the label's x position in renderItem: a widest label of 100 pixels
		// gives maxW 121 and a scrollbar maximum of 126.
		maxW += 21;
		
		sbH.setMaximum( maxW + 5 );
		sbH.setVisibleAmount( iWidth );

		// Showing or hiding the scrollbar changes the holder's layout, so it must be laid out
		// again.
		if (maxW < iWidth && sbH.isVisible()) {
			sbH.setVisible( false );
			pContainer.invalidate();
			pContainer.validate();
			pContainer.doLayout();
		} else if (maxW > iWidth && !sbH.isVisible()) {
			sbH.setVisible( true );
			pContainer.invalidate();
			pContainer.validate();
			pContainer.doLayout();
		}
	}

	/**
		Returns the position in the list, given the input coordinates.  Disabled items give -1.
		
		@param p the pointer position.
	*/
	public int getIndexFromPoint(Point p) {
		int i = p.y/hRow + iOffset;
		// An index equal to the item count is not mapped to -1 here; the mouse handler drops it.
		if (i > vItems.size()) 
			i = -1;

		// Disabled items cannot be hit.
		if (i >= 0 && i < vItems.size() && ((ListItem)vItems.elementAt(i)).iStatus == 1)
			i = -1;
		return i;
	}

	/**
		Returns the previous selected item.
	*/
 	public int getPrevSelectedIndex() { return iPrev; }

	void fireActionEvent(int i) {
		if (i == -1 || actionListener == null) return;

		ListItem cbi = (ListItem)vItems.elementAt(i);
		String sState = (cbi.bState) ? "1" : "0";
		// The command is the new selection state followed by the label, for example "1-Item 1".
		ActionEvent ev = new ActionEvent(this, -1, sState+"-"+cbi.sLabel, -1);
		actionListener.actionPerformed( ev );
	}

	public synchronized void addActionListener(ActionListener l) {
		// The multicaster chains every added listener; actionListener stays null while none is
		// registered.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
		Set the visibility of the panel container.

		@param b to be shown or not.
	*/
	public void setVisible(boolean b) { pContainer.setVisible(b); }	

	/**
	 * Visibility is that of the holder panel, so the scrollbars show and hide with the list.
	 */
	public boolean isVisible() { return pContainer.isVisible(); }

	public void setEnabled(boolean b) {}
	public boolean isEnabled() { return pContainer.isEnabled(); }

	/**
		Sort the items in the list by label with the given ordering, using a simple exchange sort.
		The index of the selected item follows the swapped items.

		@param isAscending ordering mode.
	*/
  	public void sortEntries(boolean isAscending) {
    	int n = vItems.size();

    	// ii1 always holds the element currently at position i, so after a swap later comparisons
    	// use the new element. Only iPrevSelection follows the moves, not iPrev.
    	for (int i=0; i < n-1; i++) {
      		ListItem ii1 = (ListItem)vItems.elementAt(i);
      
      		// Starting at j = i compares the element with itself, which gives 0 and never swaps.
      		for (int j=i; j < n; j++) {
        		ListItem ii2 = (ListItem)vItems.elementAt(j);
        		int iCompareResult = ii1.sLabel.compareTo(ii2.sLabel);
        		boolean bOutOfOrder = (isAscending) ? (iCompareResult > 0) : (iCompareResult < 0);

        	if (bOutOfOrder) {
          		vItems.setElementAt(ii2, i);
          		vItems.setElementAt(ii1, j);
          		ii1 = ii2;

          		if (iPrevSelection == i)
            		iPrevSelection = j;
          		else if (iPrevSelection == j)
            		iPrevSelection = i;
        	}
      }
    }
  }
  
}
