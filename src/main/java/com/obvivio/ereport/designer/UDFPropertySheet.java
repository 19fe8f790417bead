package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.Functions;

import java.awt.AWTEventMulticaster;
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
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
* This class is a column based property sheet.
* It holds the list of all the user defined functions.
*/
@SuppressWarnings("serial")
class UDFPropertySheet extends JPanel implements ComponentListener, MouseListener, MouseMotionListener {

	/*
	 * Resource manager for User Interface
	 */
	private transient final static ResourceManager RM = ACJDesigner.RM;
	/*
	 * Various fonts, colors used for controlling various display contents.
	 */
	static private Font fTitle = null;

	static private Font fProperty = null;

	static private Font fValue = null;

	private boolean bError = false;

	static private Color cPropFill = null;

	static private Color cValueFill = null;

	/*
	 * Top row number of the PropertySheet which is visible on screen
	 */
	int iOffset = 0; 

	/*
	 * No of row visible on the panel.
	 */
	int nVisible = -1;

	/*
	 * Total no of properties
	 */
	int nTotal = -1; 

	/*
	 * Number of rows being shown. Same as nVisible.
	 */
	int nShown = -1;

	/*
	 * Variables for column widths and column boundaries.
	 */


	// intial width of the class name column.
	int iClassNameWidth = 220;

	// initialization of toggling variables.
	int iShiftPoint = 0;
	int iPrevPoint = 0;

	// initial width of the class location column.
	int iClassLocationWidth = 200;

	// initial upoint is given, rest are calculated.
	int iUPoint = 150;


	/**
	 * Field initializers run in order, so iUPoint must already be set. Here 150 + 220 gives 370.
	 */
	int iCPoint  = iUPoint + iClassNameWidth;

	/**
	 * Here 370 + 200 gives 570, the right edge of the class location column.
	 */
	int iLPoint = iCPoint + iClassLocationWidth;

	int iPropertyHeight = -1;

	int iTitleHeight = -1;

	// is the index of the Property selected. 
	int iSelectedIndex = -1;

	/*
	 * Descent for fonts used in this class. 
	 */
	int iPropertyDescent = -1;

	int iTitleDescent = -1;

	// is used in mouse events to store the X map.
	// useful for resizing the tab.
	int iXBase = 0;

	// is used to know the points while resizing happens.
	int iXLast = 0;





	// listeners notified when a row is selected.
	transient ActionListener actionListener = null;

	// Property index which was selected earlier.

	int iPreviousSelectedIndex = -1;

	// This is image used to redrawing the property Sheet.

	Image iBuffer = null;

	// This is to be toggled when we are resizing the columns.
	boolean bDragMode = false;

	/*
	 * Names of all functions
	 */
	Vector vecFunctionsName = null;

	/*
	 * All the functions, keyed by name
	 */
	Hashtable htFunctions = null;
	
	
	 JScrollBar sb = null;


	/**
	 * Creates the property sheet for the given table of functions.
	 */
	UDFPropertySheet(Hashtable ht) {

		// Must be set before initialize, which reads it.
		htFunctions = ht;
		addComponentListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		initialize();
	}
	public Component getContainerPanel(){
		
		JScrollPane jsp = new JScrollPane(this);
		jsp.setPreferredSize(new Dimension(200, 150));
				
		return jsp;
		
	}
	
	public Vector getAvailableFunctionList(){
		Vector vecTemp = new Vector();
		for(int i=0;i<vecFunctionsName.size();i++) {
			// The result follows the row order of vecFunctionsName.
			vecTemp.add((Functions)htFunctions.get(vecFunctionsName.elementAt(i)));
		}
		
		return vecTemp;
	}

	/*
	 * This flag indicates whether or not the initial paint has happened.
	 */
	boolean bFirstPaint = true;

	static {

		/*
		 * Create them once from Globals
		 */
		fTitle = Globals.createFont(null, "Dialog", Font.BOLD, 12);

		fProperty = Globals.createFont(null, "Dialog", Font.PLAIN, 12);

		cPropFill = Color.white;

		cValueFill = Color.white;
	}

	/**
	 * Paints the sheet through an off-screen buffer.
	 */

	public void paint(Graphics gr) {

		if (gr == null)
			return;


		/*
		 * Get the area for the current window
		 */

		Dimension d = getSize();


		// The buffer matches the panel size when it is created. componentResized drops it so the
		// next paint makes one at the new size.
		if (iBuffer == null) {

			try {
				iBuffer = createImage(d.width, d.height);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		} 

		// createImage returns null while the component is not displayable, so nothing is drawn
		// then.
		if (iBuffer == null) {

			return;

		}

		Graphics g = iBuffer.getGraphics();

		FontMetrics fmTitle = getFontMetrics(fTitle);

		iTitleHeight = fmTitle.getHeight() + 4; // 4 is for y fuzz

		iTitleDescent = fmTitle.getDescent();

		FontMetrics fmProperty = getFontMetrics(fProperty);

		iPropertyHeight = fmProperty.getHeight();

		iPropertyDescent = fmProperty.getDescent();

		// Now, find out the number of Properties which can be visible on this panel.

		nVisible = (d.height - iTitleHeight) / iPropertyHeight + 1; // +1 just for partial visibility.

		nShown = nVisible;

		// check if the total matches to the visible.

		if (iOffset + nShown > nTotal) {

			// Scrolls back so the last row sits at the bottom. With nTotal 10 and nVisible 4,
			// iOffset becomes 7. When all rows fit, it is clamped to 0.
			iOffset = nTotal - nVisible + 1;

			if (iOffset < 0)

				iOffset = 0;
		}

		if (bFirstPaint) {
			bFirstPaint = false;
		}

		// draw the title and the properties.

			renderTitle(g, d);

			renderProperties(g, d);
		
		
		

		gr.drawImage(iBuffer, 0, 0, this);
	}



	private void renderProperties(Graphics g, Dimension d) {

		int y = iTitleHeight; // starting point for the first row

		for (int i = 0; i < nVisible; i++) {

			// Rows past the last function are filled with the background colour so leftovers from
			// earlier paints are cleared.
			if (i + iOffset >= nTotal) {

				// means we have no more Properties to be shown.

				// clear from this point onwards.

				g.setClip(0, y, d.width - 1, d.height - y);

				g.setColor(getBackground());

				g.fillRect(0, y, d.width - 1, d.height - y);

				break;

			}

			// We are ready to show the property sheet.

			renderProperty(g, d, y, (i + iOffset));

			y += iPropertyHeight;

		}
	}

	/* a single row of the property sheet which shows one function */

	private void renderProperty(Graphics g, Dimension d, int iYCord, int iPropertyIndex) {

		if (g == null)
			return;

		g.setFont(fProperty);

		Functions fn = null;

		String sValue = null;

		// An index with no entry leaves that row undrawn rather than throwing.
		try {
			
			fn = (Functions)htFunctions.get(vecFunctionsName.elementAt(iPropertyIndex));

		} catch (Exception e) {

			return;
		}

		/*
		 * Draw the property column.
		 */

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.black);

		}

		else {

			g.setColor(cPropFill);
		}


		// The Property field shown must be between the column separators.

		g.setClip(1, iYCord + 1, iUPoint - 2, iPropertyHeight - 1);

		g.fillRect(1, iYCord + 1, iUPoint - 2, iPropertyHeight - 1);

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.white);

		} else {

			g.setColor(Color.black);
		}

		sValue = fn.getFunctionName();

		// The text baseline sits at the row bottom minus the font descent.
		g.drawString(sValue, 3, iYCord + iPropertyHeight - iPropertyDescent);

		/*
		 * Draw the class name.
		 */

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.red.darker());

		} else {

			g.setColor(cValueFill);

		}

		g.setClip(iUPoint, iYCord + 1, iCPoint - iUPoint - 1, iPropertyHeight - 1);

		g.fillRect(iUPoint, iYCord + 1, iCPoint - iUPoint - 1, iPropertyHeight - 1);

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.white);

		} else {

			g.setColor(Color.black);

		}
		
		sValue = fn.getClassName();

		g.drawString(sValue, iUPoint + 2, iYCord + iPropertyHeight - iPropertyDescent);

		/*
		 * Print the class location
		 */

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.yellow.darker());

		} else {

			g.setColor(cValueFill);

		}

		g.setClip(iCPoint, iYCord + 1, iLPoint-iCPoint - 1, iPropertyHeight - 1);

		g.fillRect(iCPoint, iYCord + 1, iLPoint-iCPoint - 1, iPropertyHeight - 1);

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.white);

		} else {

			g.setColor(Color.black);

		}

		sValue = fn.getClassLocation();
		
		// drawString throws on a null string, so a missing location is drawn as empty text.
		sValue = sValue != null ? sValue : "";

		g.drawString(sValue, iCPoint + 2, iYCord + iPropertyHeight - iPropertyDescent);
		
		/*
		 * Fill the remaining column.
		 */

		if (iPropertyIndex == iSelectedIndex) {

			g.setColor(Color.yellow.darker());

		} else {

			g.setColor(cValueFill);

		}

		g.setClip(iLPoint, iYCord + 1, d.width - iLPoint - 2, iPropertyHeight - 1);

		g.fillRect(iLPoint, iYCord + 1, d.width - iLPoint - 2, iPropertyHeight - 1);
	}

	private void renderTitle(Graphics g, Dimension d) {

		/*
		 * Title is displayed with light gray background
		 */

		g.setFont(fTitle);

		g.setColor(Color.lightGray);

		/*
		 * Print the column title
		 */

		g.fill3DRect(0, 0, iUPoint - 1, iTitleHeight, true);

		g.fill3DRect(iUPoint, 0, iCPoint - iUPoint - 1, iTitleHeight, true);

		g.fill3DRect(iCPoint, 0, iLPoint - iCPoint - 1, iTitleHeight, true);

		g.fill3DRect(iLPoint, 0, d.width - iLPoint - 1, iTitleHeight, true);

		/*
		 * Print the column titles
		 */
		g.setColor(Color.blue.darker());

		g.setClip(0, 0, iUPoint - 1, iTitleHeight);

		g.drawString(RM.getString(1235), 5, iTitleHeight - iTitleDescent);



		g.setClip(iUPoint, 0, iCPoint - iUPoint - 1, iTitleHeight);

		g.drawString(RM.getString(1236),  5 + iUPoint, 
				iTitleHeight - iTitleDescent);

		g.setClip(iCPoint, 0, iLPoint - iCPoint - 1, iTitleHeight);

		g.drawString(RM.getString(1237),  5 + iCPoint, 
				iTitleHeight - iTitleDescent);

	}

	public void addDummyProps(int i) {

	}

	/**
	 * Intializes the properties according to the functions table
	 */
	private final void initialize() {

		if (htFunctions == null) {

			return;
		}
		// Rows follow the Hashtable key iteration order, which is not sorted.
		nTotal = htFunctions.size();
		
		vecFunctionsName = new Vector(nTotal);
		
		Set ks = htFunctions.keySet();
		Iterator it = ks.iterator();
		while(it.hasNext()) {
			vecFunctionsName.add(it.next());
		}

		FontMetrics fmProperty = getFontMetrics(fProperty);
		FontMetrics fmTitle = getFontMetrics(fTitle);

		iPropertyHeight = fmProperty.getHeight();

		iPropertyDescent = fmProperty.getDescent();

		iTitleHeight = fmTitle.getHeight() + 4; // 4 is for y fuzz
		
		// The preferred height is nTotal rows plus the title. For example, 10 rows of 15 px plus a
		// 20 px title gives 170.
		Dimension prfsize = new Dimension(this.getSize().width, 
				nTotal*iPropertyHeight + iTitleHeight);
		this.setPreferredSize(prfsize);
		this.revalidate();
		
		// The first row starts selected when the table is not empty.
		if (nTotal > 0)
			setSelectedIndex(0);
	}

	private void updateSortedList() {

	}

	/*
	 *  These methods are all related ComponentListener
	 */

	public void componentHidden(ComponentEvent ev) {

	}

	public void componentShown(ComponentEvent ev) {

	}

	public void componentMoved(ComponentEvent ev) {

	}

	public void componentResized(ComponentEvent ev) {

		if (iBuffer != null) {
			iBuffer.flush();
			iBuffer = null;
		}

		bFirstPaint = true;

	}

	/*
	 *  These methods are all related MouseListener
	 */

	public void mouseClicked(MouseEvent ev) {

	}

	public void mouseEntered(MouseEvent ev) {

	}

	public void mouseExited(MouseEvent ev) {

	}

	public void mousePressed(MouseEvent ev) {

		int y = ev.getY();

		int i = getClickedIndex(y);

		if (bDragMode) {

			iXBase = ev.getX();

			// Starting with iXLast equal to iXBase puts the first guide bar exactly on
			// iShiftPoint.
			iXLast = iXBase;

			int iHeight = getSize().height;

			Graphics g = getGraphics();

			int x = iShiftPoint - (iXBase - iXLast);

			toggleResizeCursor(g, x, iHeight);
		}

		// The selection moves only if bError is still false after firing. fireActionEvent sets it
		// when the click missed every row or no listener is registered.
		if (i != iSelectedIndex) {
			fireActionEvent(i);
			if (!bError)
				setSelectedIndex(i);
		} 

	}

	public void setSelectedIndex(int index) {

		if (index != iSelectedIndex) {

			// The previous index must be refreshed.

			int y = 0;

			iPreviousSelectedIndex = iSelectedIndex;

			// The old row is repainted only if it is on screen. iSelectedIndex is cleared first so
			// renderProperty draws that row in unselected colours.
			if (iSelectedIndex >= iOffset
					&& iSelectedIndex <= iOffset + nVisible && iSelectedIndex < nTotal) {

				// It is visible, redraw it unselected.

				iSelectedIndex = -1;

				y = (iPreviousSelectedIndex - iOffset) * iPropertyHeight + iTitleHeight;

				renderProperty(getGraphics(), getSize(), y, iPreviousSelectedIndex);

			}

			iSelectedIndex = index;

			y = (iSelectedIndex - iOffset) * iPropertyHeight + iTitleHeight;

			renderProperty(getGraphics(), getSize(), y, iSelectedIndex);
		}
	}

	public void mouseMoved(MouseEvent ev) {

		Point p = ev.getPoint();

		// A boundary is grabbed within 3 px either side in the title row, but the last boundary
		// only from its left side (iLPoint - 3 to iLPoint).
		if (p.y <= iTitleHeight
				&& (p.x >= iUPoint - 3 && p.x <= iUPoint + 3 || p.x >= iCPoint - 3
						&& p.x <= iCPoint + 3 
						|| p.x >= iLPoint - 3 && p.x <= iLPoint)) {
			if (p.x >= iUPoint - 3 && p.x <= iUPoint + 3) {
				iShiftPoint = iUPoint;
				iPrevPoint = 0;
			} else if (p.x >= iCPoint - 3 && p.x <= iCPoint + 3) {

				// If the class name(upoint) is being shifted then iPrevpoint=0.
				// If the class location(Cpoint) is being shifted the iPrevPoint = iUPoint.
				iShiftPoint = iCPoint;
				// iPrevPoint is the boundary just left of the one being dragged and is the lower
				// limit used in mouseDragged.
				iPrevPoint = iUPoint;
			} else {
				iShiftPoint = iLPoint;
				iPrevPoint = iCPoint;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

			bDragMode = true;

		} else {

			if (bDragMode) {

				setCursor(Cursor.getDefaultCursor());

			}

			bDragMode = false;

		}
	}

	// this function should be called only when bDragMode is true;

	public void mouseDragged(MouseEvent ev) {

		if (!bDragMode) {

			return;

		}

		Dimension d = getSize();

		int iHeight = d.height; 

		int x = iShiftPoint - (iXBase - iXLast);


		int xNext = iShiftPoint - (iXBase - ev.getX());

		// Keeps a boundary at least 5 px right of its left neighbour and inside the panel. With
		// iPrevPoint 150, xNext can't go below 155.
		if (xNext < (iPrevPoint + 5)||xNext > d.width - 1) {


			if (xNext < (iPrevPoint + 5)) {

				xNext = iPrevPoint + 5;

			}
			else {
				
				 xNext = d.width - 1  ;
				
			}


		}

		Graphics g = getGraphics();



		// The guide bar is drawn in XOR mode, so drawing it again at the old x erases it before it
		// is drawn at the new x.
		toggleResizeCursor(g, x, iHeight);

		x = xNext;

		toggleResizeCursor(g, x, iHeight);


		// Stores iXLast so that iShiftPoint - (iXBase - iXLast) equals the clamped xNext. For
		// example, with iShiftPoint 370, iXBase 372 and xNext 400, iXLast becomes 402, and 370 -
		// (372 - 402) gives 400 back.
		iXLast = xNext - iShiftPoint + iXBase;

	}

	// this function should be called only when bDragMode is true;
	private void toggleResizeCursor(Graphics g, int x, int iHeight) {

		// XOR with yellow makes a second identical fill restore the original pixels, so no repaint
		// is needed while dragging.
		g.setXORMode(Color.yellow);

		g.fillRect(x - 1, 0, 3, iHeight - 1);

		g.setPaintMode();

	}

	public void mouseReleased(MouseEvent ev) {

		if (!bDragMode) {

			return;

		}

		bDragMode = false;

		setCursor(Cursor.getDefaultCursor());

		int iHeight = getSize().height;

		int x = iShiftPoint - (iXBase - iXLast);

		Graphics g = getGraphics();

		toggleResizeCursor(g, x, iHeight);

		// redrawThePane at new scales.

		this.getSize();
		int iH = this.getPreferredSize().height;
		// Moving one boundary shifts every boundary to its right by the same amount, so the other
		// columns keep their widths. The shift is iXLast - iXBase.
		if (iShiftPoint == iUPoint) {
			iUPoint -= iXBase - iXLast;
			iCPoint -= iXBase - iXLast;
			iLPoint -= iXBase - iXLast;
		} else if (iShiftPoint == iCPoint) {
			iCPoint -= iXBase - iXLast;
			iLPoint -= iXBase - iXLast;
			iClassNameWidth = iCPoint - iUPoint;			
		} else {
			iLPoint-= iXBase - iXLast;
			iClassLocationWidth = iLPoint - iCPoint;
		}
		
		
		// The preferred width follows the last boundary, so the scroll pane scrolls horizontally
		// once the columns grow past the viewport.
		Dimension newSize = new Dimension(iLPoint, iH);
		this.setPreferredSize(newSize);
		this.revalidate();
		paint(g);		
	}

	int getClickedIndex(int y) {

		//  Check if clicked on title area. Else return property number.

		if (y < iTitleHeight) {

			return -1;

		}

		y -= iTitleHeight;

		// Integer division maps a y inside a row to that row. With a title of 20 px and rows of 15
		// px, y 50 gives (50 - 20) / 15 = 2, plus iOffset.
		y /= iPropertyHeight;

		y += iOffset;

		if (y >= nTotal) {

			return -1;

		} else {

			return y;

		}
	}

	public String getPreviousSelection() {

		return (iPreviousSelectedIndex == -1 ? null : (String)vecFunctionsName.elementAt(iPreviousSelectedIndex));
	}

	public String getSelection() {

		return (iSelectedIndex == -1 ? null : (String)vecFunctionsName.elementAt(iSelectedIndex));

	} 

	public int getPreviousSelectionIndex() {

		return iPreviousSelectedIndex;
	}

	public int getSelectionIndex() {

		return iSelectedIndex;
	}

	public boolean hasProperty(String sFunctionName) {
		
		return htFunctions.containsKey(sFunctionName);
	}


	public void addEntry(Functions fn) {

		// The row name and the table key are both fn.toString().
		String sEntry = fn.toString();

		htFunctions.put(sEntry, fn);
		
		vecFunctionsName.add(sEntry);
		
		nTotal++;

		// The preferred height grows by one row so the scroll extent keeps matching nTotal.
		Dimension size = new Dimension(this.getPreferredSize().width, 
									this.getPreferredSize().height + iPropertyHeight);
		
		this.setPreferredSize(size);
		this.setSelectedIndex(nTotal - 1);
		
		this.revalidate();
		this.refresh();
		
		
	}
	
	public void removeEntry(Functions fn) {
		String sEntry = fn.toString();
		
		htFunctions.remove(sEntry);
		vecFunctionsName.remove(sEntry);
		nTotal--;
		int index = this.getSelectionIndex();
		// Keeps the selection in range after the last row is removed. When the sheet becomes empty
		// this gives -1.
		if(index >= nTotal) {
			index = nTotal - 1;
		}
		this.setSelectedIndex(index);
		Dimension size = new Dimension(this.getPreferredSize().width, 
				this.getPreferredSize().height - iPropertyHeight);

		this.setPreferredSize(size);

		this.revalidate();
		this.refresh();
		
	}

	public void replaceEntry(Functions fn, int index) {
		
		if(index < 0 || index >= nTotal) return;
		String sEntry = fn.toString();
		
		// The old key is removed before the new one is put, so a changed name leaves no stale
		// entry, and the row keeps its position.
		htFunctions.remove(vecFunctionsName.elementAt(index));
		htFunctions.put(sEntry, fn);
		vecFunctionsName.setElementAt(sEntry, index);
		
		this.refresh();
	}
	
	public void modifyEntry(String sFunctionName, String sClassName, String sClassLocation) {

		Functions fn = this.getValue(sFunctionName);
		if(fn == null) return;

		fn.setClassLocation(sClassLocation);
		fn.setClassName(sClassName);
		fn.setType(3);

		this.refresh();
	}
	


	/**
	 * Changes only the table. The name list and nTotal are left as they are, so callers must keep
	 * them in step.
	 */
	public void addProperty(String sFunctionName, Functions fn) {

		htFunctions.put(sFunctionName, fn);
	}

	/**
	 * Changes only the name list. The table and nTotal are left as they are.
	 */
	public void addEntry(String sEntry, int iIndex) {

		vecFunctionsName.add(iIndex, sEntry);

	}

	public void addEntryAtLast(String sEntry) {

		vecFunctionsName.add(sEntry);
	}

	public Functions getValue(String sFunctionName) {
		
		return (Functions)htFunctions.get(sFunctionName);
	}

	public Functions getValue(int index) {

		
		if (index >= 0 && index < nTotal)
			return (Functions)htFunctions.get(vecFunctionsName.elementAt(index));

		return null;
	}

	public void removeProperty(String sPropName) {

		htFunctions.remove(sPropName);
	}

	public void clearAllValues() {

	}

	public boolean getError() {

		return bError;
	}

	public void setError(boolean err) {

		bError = err;
	}

	public void selectProperty(String sPropName) {

		int iFound = -1;

		for (int i = 0; i < vecFunctionsName.size(); i++) {
			
			// With no break, the last matching name wins.
			if (sPropName.equals((String)vecFunctionsName.elementAt(i))) {

				iFound = i;
			}
		}

		if (iFound == iSelectedIndex || iFound == -1)
			return;

		Graphics g = getGraphics();

		int y = 0;

		if (iSelectedIndex >= iOffset && iSelectedIndex <= iOffset + nVisible) {

			// It is visible, redraw it unselected.

			iPreviousSelectedIndex = iSelectedIndex;

			iSelectedIndex = -1;

			y = (iPreviousSelectedIndex - iOffset) * iPropertyHeight + iTitleHeight;

			renderProperty(g, getSize(), y, iPreviousSelectedIndex);

		}

		iSelectedIndex = iFound;

		y = (iFound - iOffset) * iPropertyHeight + iTitleHeight;

		renderProperty(g, getSize(), y, iSelectedIndex);

	}

	public void refresh() {

		// Paints straight onto the screen graphics instead of waiting for a repaint.
		bFirstPaint = true;

		paint(getGraphics());
	}


	void fireActionEvent(int i) {

		// An event is fired only for a real row when a listener exists. Otherwise bError is set.
		if (i != -1 && actionListener != null && i < nTotal) {

			ActionEvent ev = new ActionEvent(this,
					-1,
					(String) vecFunctionsName.elementAt(i),
					-1);

			actionListener.actionPerformed(ev);
			return;

		}

		bError = true;
	}

	synchronized public void addActionListener(ActionListener l) {
		
		// AWTEventMulticaster chains listeners and accepts a null current listener.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * removes an ActionListener from this sheet
	 */
	synchronized public void removeActionListener(ActionListener l) {
		
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public void finalizeUDFPropertySheet ( ) {

		 // Needs a buffer created by an earlier paint.
		 iBuffer.flush();
		 iBuffer = null ;
		
	}
}
