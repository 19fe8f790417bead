/*
 * Shows a two-column sheet of property names and values, scrolls it, and lets the user select a
 * row or drag the column split. Names are kept in vPropertyNames, which sets display order, and
 * values in pProperties, keyed by name. paint measures the fonts, works out how many rows fit and
 * clamps the scroll offset, then draws the title and rows into an offscreen image and copies it to
 * the screen. The mouse handlers and selectProperty use the row heights and offset from the last
 * paint, so a paint must run first. initialize or clear must run before addProperty, and
 * getContainerPanel must run before the scroll bar exists.
 */
package com.obvivio.ereport.designer;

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
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class PropertySheet extends JPanel implements AdjustmentListener,
  ComponentListener, MouseListener, MouseMotionListener{

  /**
   * Fonts and fill colours are static, built once in the static initializer and shared by every
   * sheet.
   */
  private static Font fTitle = null;
  private static Font fProperty = null;
  private static Font fValue = null;

  private String sTitleProperty;
  private String sTitleValue;

  private static Color cPropFill = null;
  private static Color cValueFill = null;

  int		iMidPoint	        = 150;//x cord of split b/w prop and value columns
  int		iOffset		= 0; //first visible index
  int		nVisible	= -1;// number of visible elems on the screen
  int		nTotal		= 0; // total number of properties in list
  int		nShown		= -1; // number of elements that should be shown
  int		iPropertyHeight	= -1; // height of one property row
  int		iTitleHeight	= -1; // to include space for title row
  int 		iSelectedIndex  = -1; // index of current selection
  int		iPropertyDescent = -1;
  int		iTitleDescent	= -1;
  int		iXBase	= 0;        // x where the column drag started
  int		iXLast	= 0;        // last x seen while dragging

  /**
   * Holds one listener or an AWTEventMulticaster chain built by addActionListener; transient keeps
   * it out of serialization.
   */
  transient ActionListener actionListener  = null;

  int		iPreviousSelectedIndex = -1;// index of previous selection

  /**
   * Made in paint at the current size and thrown away on resize, so the next paint builds one that
   * fits.
   */
  Image		iBuffer		= null;// used to draw offscreen

  boolean bDragMode = false; // in resizing mode

  // vector containing all property names in display order
  Vector vPropertyNames	= null;
  /**
   * Values live here keyed by name, and vPropertyNames holds the names in display order;
   * addProperty, removeProperty and clear change both.
   */
  Properties pProperties = null;
  /**
   * Stays null until getContainerPanel runs; until then adjustScrollbar and setScrollBar do
   * nothing.
   */
  JScrollBar sb = null;

  /**
   * The sheet listens to its own size and mouse events; the name list stays null until initialize
   * or clear.
   */
  public PropertySheet(String sTitleProperty, String sTitleValue) {
    pProperties = new Properties();
    this.sTitleProperty = sTitleProperty;
    this.sTitleValue = sTitleValue;
    addComponentListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  // Wraps this sheet in a panel together with a vertical scroll bar
  public Component getContainerPanel(){
    // Each call makes a new scroll bar and panel and re-parents this sheet into that panel.
    sb = new JScrollBar(JScrollBar.VERTICAL);
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(this, BorderLayout.CENTER);
    p.add(sb, BorderLayout.EAST);
    sb.addAdjustmentListener(this);
    return p;
  }

  /**
   * Set on resize and refresh so that the next paint resizes the scroll bar to the new row counts.
   */
  boolean bFirstPaint = true;
  /**
   * Shared fonts and colors used for rendering.
   */
  static{
    fTitle = Globals.createFont(null, "Dialog", Font.BOLD, 12);
    fProperty = Globals.createFont(null, "Dialog", Font.PLAIN, 12);
    cPropFill = Color.white;
    cValueFill = Color.white;
  }

  public void paint(Graphics gr){

    if (gr == null) return;

    Dimension d = getSize();
    if (iBuffer == null){
      try {
        iBuffer = createImage (d.width, d.height);
      } catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
    }

    if (iBuffer == null) return;
    Graphics g = iBuffer.getGraphics();
    FontMetrics fmTitle = this.getFontMetrics(fTitle);
    iTitleHeight = fmTitle.getHeight() + 4;
    iTitleDescent = fmTitle.getDescent();
    FontMetrics fmProperty = this.getFontMetrics(fProperty);
    iPropertyHeight = fmProperty.getHeight();
    iPropertyDescent = fmProperty.getDescent();
    // With a height of 200, a title of 20 and rows of 15, (200 - 20) / 15 + 1 gives 13 rows, so
    // the last row may be cut off.
    nVisible = (d.height - iTitleHeight)/(iPropertyHeight) + 1; //+1 extra space
    nShown = nVisible;
    // Clamps the offset so the list does not scroll past its end: with 20 rows, 13 visible and
    // offset 10, the offset becomes 20 - 13 + 1 = 8.
    if (iOffset + nShown > nTotal) {
      iOffset = nTotal - nVisible + 1;
      if (iOffset < 0) iOffset = 0;
    }
    if (bFirstPaint == true){
      bFirstPaint = false;
      adjustScrollbar();
    }
    // Paints the panel background into the buffer first, so old pixels are cleared before the
    // title and rows are drawn.
    super.paint(g);
    renderTitle(g, d);
    renderProperties(g, d);
    g.dispose();

    gr.drawImage(iBuffer,0,0, this);
  }

  /**
   * Get preferred size of this UI.
   */
  public Dimension getPreferredSize(){
    return new Dimension(450, 200);
  }

  /**
   * Rows are stacked below the title; once the list runs out, the rest is filled with the
   * background so no rows from an earlier offset stay on screen.
   */
  private void renderProperties(Graphics g, Dimension d){
    int y = iTitleHeight;
    for (int i = 0; i < nVisible; i++){
      if (i + iOffset >= nTotal){ // make sure no gaps
        g.setClip(0, y, d.width - 1, d.height - y);
        g.setColor(getBackground());
        g.fillRect(0, y, d.width - 1, d.height - y);
        return;
      }
      else
        renderProperty(g, d, y, i + iOffset);
      y += iPropertyHeight;
    }
  }

	/**
	 * Draws one row at iYCord: the name cell runs from x 1 to the split and the value cell from
	 * the split to the right edge. Each fill is clipped first. The selected row is shown in
	 * reverse colours: a black name cell, a dark red value cell and white text. The mouse handlers
	 * pass the screen Graphics, so only the changed rows are redrawn.
	 */
	private void renderProperty(Graphics g, Dimension d, int iYCord, int iPropertyIndex){
  	if (g == null) return;
		g.setFont(fProperty);

  	String sValue = pProperties.getProperty((String)vPropertyNames.elementAt(iPropertyIndex));

  	// Render name of property followed by its value on right, if any etc.
		if (iPropertyIndex == iSelectedIndex) g.setColor(Color.black);
		else g.setColor(cPropFill);
  	g.setClip(1,	iYCord + 1, iMidPoint - 2, iPropertyHeight - 1);
  	g.fillRect(1,	iYCord + 1, iMidPoint - 2, iPropertyHeight - 1);


		if (iPropertyIndex == iSelectedIndex) g.setColor(Color.white);
		else g.setColor(Color.black);
  	// The text baseline sits one descent above the row bottom, so descenders stay inside the row.
  	g.drawString((String)vPropertyNames.elementAt(iPropertyIndex), 3, iYCord + iPropertyHeight - iPropertyDescent);

		if (iPropertyIndex == iSelectedIndex) g.setColor(Color.red.darker());
		else g.setColor(cValueFill);
		g.setClip(iMidPoint, iYCord + 1, d.width - iMidPoint - 1, iPropertyHeight - 1);
		g.fillRect(iMidPoint, iYCord + 1, d.width - iMidPoint - 1, iPropertyHeight - 1);

		if (iPropertyIndex == iSelectedIndex) g.setColor(Color.white);
		else g.setColor(Color.black);
  	g.drawString(sValue, iMidPoint + 2, iYCord + iPropertyHeight - iPropertyDescent);
	}

	/**
	 * Draws two raised boxes that meet at iMidPoint, with each column title 5 pixels in from its
	 * box.
	 */
	private void renderTitle(Graphics g, Dimension d){
		// Render title of both columns of this and also 3Dbox
  	g.setFont(fTitle);
		g.setColor(Color.lightGray);
		g.fill3DRect(0, 0, iMidPoint - 1, iTitleHeight, true);
		g.fill3DRect(iMidPoint, 0, d.width - iMidPoint - 1, iTitleHeight, true);
		g.setColor(Color.blue.darker());
  	g.drawString(sTitleProperty, 5, iTitleHeight - iTitleDescent);
  	g.drawString(sTitleValue, 5 + iMidPoint, iTitleHeight - iTitleDescent);
  }

  private void addDummyProps(){
    for (int i = 0; i < 70; i++)
      pProperties.setProperty("Prop Name - "+i, "Value "+i);
  }

  /**
   * n is only the starting capacity and is raised to 0 if negative; the values already in
   * pProperties are kept.
   */
  public void initialize(int n){
    if (n < 0) n = 0;
    vPropertyNames = new Vector(n);
  }

  private void updateSortedList(){
    Enumeration e = pProperties.keys();
    int n = pProperties.size();
    vPropertyNames	= new Vector(n);
    for (int i = 0; i < n; i++){
	    vPropertyNames.setElementAt(e.nextElement(), i);
    }
	// sort names alphabetically, ignoring case
    for (int i = 0; i < n-1; i++){
	for (int j = i + 1; j < n; j++){
	    String sLHS = ((String)vPropertyNames.elementAt(i)).toUpperCase();
	    String sRHS  = ((String)vPropertyNames.elementAt(j)).toUpperCase();
	    // Names are compared in upper case: "beta" at i and "Alpha" at j are swapped because
	    // "BETA" sorts after "ALPHA".
	    if (sLHS.compareTo(sRHS) > 0){
		String s = (String)vPropertyNames.elementAt(i);
		vPropertyNames.setElementAt((String)vPropertyNames.elementAt(j), i);
		vPropertyNames.setElementAt(s, j);
	    }
	}
    }
    nTotal = vPropertyNames.size();
  }


  /**
   * The scroll bar value becomes the first visible row, and the sheet is redrawn at once with its
   * own Graphics.
   */
  public void adjustmentValueChanged(AdjustmentEvent ev){
    int iValue = ev.getValue();
    iOffset = iValue;
    Graphics g = this.getGraphics();
    this.paint(g);
    if (g != null) g.dispose();
  }

  // When all properties fit in the sheet, scroll bar isnt needed
  private void adjustScrollbar(){
    if (sb == null) return;
    // turn off scrollbar if only few items
    if (nVisible > nTotal){
      sb.setVisible(false);
      // The parent is laid out again so the sheet takes up the width the hidden bar leaves free.
      sb.getParent().invalidate();
      sb.getParent().doLayout();
	   return;
    }

    if (!sb.isVisible()){
      sb.setVisible(true);
      sb.getParent().invalidate();
      sb.getParent().doLayout();
    }

    // A maximum of nTotal + 1 with an extent of nVisible lets the value reach nTotal + 1 -
    // nVisible, the same top limit that paint uses for the offset.
    sb.setMaximum(nTotal + 1);
    sb.setVisibleAmount(nVisible);
  }

  /**
   * Puts the selection in the middle: with row 30 selected and 13 visible, the value is 24, and
   * the scroll bar model keeps it within its range.
   */
  void setScrollBar(){
    if (sb != null)
      sb.setValue(iSelectedIndex - nVisible/2);
  }

  public void componentHidden(ComponentEvent ev){
  }
  public void componentShown(ComponentEvent ev){
  }
  public void componentMoved(ComponentEvent ev){
  }
  /**
   * The buffer size depends on the component size, so it is dropped here and the scroll bar is
   * recalculated on the next paint.
   */
  public void componentResized(ComponentEvent ev){
    // Whenever resized, dump the old buffer
 	 if (iBuffer != null){
    	iBuffer.flush();
    	iBuffer = null;
  	}
    bFirstPaint = true;
  }

  public void mouseClicked(MouseEvent ev){
  }
  public void mouseEntered(MouseEvent ev){
  }
  public void mouseExited(MouseEvent ev){
  }
  public void mousePressed(MouseEvent ev){

    // Determine which property was clicked (if any)
    int y = ev.getY();
    // Returns -1 for a press on the title row or below the last row.
    int i = getClickedIndex(y);

    // resizing stuff
    if (bDragMode){
      // Drag mode comes from mouseMoved, when the pointer is near the split in the title. iXLast
      // starts equal to iXBase, so the first bar is drawn right on iMidPoint.
      iXBase = ev.getX();
      iXLast = iXBase;
      int iHeight = getSize().height;
      Graphics g = getGraphics();
      int x = iMidPoint - (iXBase - iXLast);
      toggleResizeCursor(g, x, iHeight);
    }

    // A press on the row that is already selected, or off the rows, changes nothing and fires no
    // event.
    if (i != iSelectedIndex && i != -1){
      // for persistent selection keep this code
      iPreviousSelectedIndex = iSelectedIndex;
      // Setting iSelectedIndex to -1 first makes renderProperty draw the old row in normal
      // colours; with offset 10, rows of 15 and a title of 20, row 12 is drawn at y = 50.
      if (iSelectedIndex >= iOffset && iSelectedIndex <= iOffset + nVisible ){ // only redraw old selection if visible
        iSelectedIndex = -1;
        y = (iPreviousSelectedIndex - iOffset) * iPropertyHeight + iTitleHeight;
        renderProperty(getGraphics(), getSize(), y, iPreviousSelectedIndex);
      }
      iSelectedIndex = i;

      // Render new index as selected
      y = (i - iOffset) * iPropertyHeight + iTitleHeight;
      renderProperty(getGraphics(), getSize(), y, iSelectedIndex);
      fireActionEvent(i);
    }
  }

  public void mouseMoved(MouseEvent ev){
    Point p = ev.getPoint();
    // The split can only be grabbed in the title row, within 3 pixels of iMidPoint on either side.
    if (p.y <= iTitleHeight && p.x >= iMidPoint - 3 && p.x <= iMidPoint + 3){
      setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      bDragMode = true;
      return;
    }

    if (bDragMode) setCursor(Cursor.getDefaultCursor());

    bDragMode = false;
  }

  public void mouseDragged(MouseEvent ev){
    if (bDragMode == false) return;

    Dimension d = getSize();
    int iHeight = d.height;
    // x is where the bar was last drawn and xNext is where it moves to: with a split of 150, a
    // press at 148 and the mouse at 170, xNext = 150 + 22 = 172. Moves that would bring the split
    // within 20 pixels of either edge are ignored.
    int x = iMidPoint - (iXBase - iXLast);
    int xNext = iMidPoint - (iXBase - ev.getX());

    // keep the split within [20, width - 20]
    if (xNext < 20 || xNext > d.width - 20) {
        return;
    }

    Graphics g = getGraphics();

    //restore shape at previous location
    toggleResizeCursor(g, x, iHeight);

    x = xNext;

    // draw shape at new location
    toggleResizeCursor(g, x, iHeight);

    // keep updating last point with new location
    iXLast = ev.getX();
  }

  /**
   * The bar is drawn in XOR mode, so drawing it twice at the same x restores the pixels; this is
   * why every move first erases and then redraws.
   */
  private void toggleResizeCursor(Graphics g, int x, int iHeight){
    g.setXORMode(Color.yellow);
    g.fillRect(x-1, 0, 3, iHeight - 1);
    g.setPaintMode();
  }

  /**
   * Erases the last bar drawn, then moves the split by the full drag distance and repaints.
   */
  public void mouseReleased(MouseEvent ev){
    if (bDragMode == false) return;
    bDragMode = false;
    setCursor(Cursor.getDefaultCursor());

    int iHeight = getSize().height;
    int x = iMidPoint - (iXBase - iXLast);
    Graphics g = getGraphics();
    // turn resize shape off once done with resize
    toggleResizeCursor(g, x, iHeight);

    // assign the last position as new value of mid point
    iMidPoint -= (iXBase - iXLast);
    this.paint(g);
  }

  /**
   * With a title of 20, rows of 15 and offset 5, y = 52 maps to (52 - 20) / 15 = 2 and then to row
   * 7.
   */
  int getClickedIndex(int y){
    if (y < iTitleHeight) return -1;
    y -= iTitleHeight;
    y /= iPropertyHeight;
    y += iOffset;
    if (y >= nTotal) return -1;
    return y;
  }

	public String getPreviousSelection(){
		return (iPreviousSelectedIndex == -1) ? null :
		(String)vPropertyNames.elementAt(iPreviousSelectedIndex);
	}

  public String getSelection(){
    return (iSelectedIndex == -1) ? null :
      (String)vPropertyNames.elementAt(iSelectedIndex);
  }

  public boolean hasProperty(String sPropName){
    return pProperties.containsKey(sPropName);
  }

  /**
   * The name is appended to the end of the list, not sorted, and a null value is stored as "" so
   * every stored value is non-null.
   */
  public void addProperty(String sPropName, String sValue){
    if(sValue == null) sValue = "";
    pProperties.setProperty(sPropName, sValue);
    vPropertyNames.add(sPropName);
    nTotal++;
  }

  /**
   * Only the stored value changes; nothing is redrawn until the next paint or refresh.
   */
  public void setValue(String sPropName, String sValue){
    pProperties.setProperty(sPropName, sValue);
  }

  public String getValue(String sPropName){
    return pProperties.getProperty(sPropName);
  }

  /**
   * Vector.remove(Object) takes out the first matching name. If the selection now points past the
   * end, it moves to the last row.
   */
  public void removeProperty(String sPropName){
    pProperties.remove(sPropName);
    vPropertyNames.remove(sPropName);
    nTotal--;
    if (nTotal == 0) iSelectedIndex = -1;
    else if (iSelectedIndex >= vPropertyNames.size())
      iSelectedIndex = vPropertyNames.size() - 1;
    if (iPreviousSelectedIndex >= vPropertyNames.size()) iPreviousSelectedIndex = -1;
  }

  /**
   * Names and row count stay the same; only the values become empty strings.
   */
  public void clearAllValues(){
    for (int i = 0; i < vPropertyNames.size(); i++){
      String sKey = (String)vPropertyNames.elementAt(i);
      pProperties.setProperty(sKey, "");
    }
  }

  public void clear(){
    vPropertyNames = new Vector();
    pProperties = new Properties();
    nTotal = 0;
    iSelectedIndex = -1;
    iPreviousSelectedIndex = -1;
  }

  public Properties getAllProperties(){
    return getAllProperties(false);
  }

  // bBlankValueAlso:
  //  pass true to include properties whose value is blank
  public Properties getAllProperties(boolean bBlankValueAlso){
    // Builds a new Properties in display order; empty values are left out unless bBlankValueAlso
    // is true.
    Properties p = new Properties();
    for (int i = 0; i < vPropertyNames.size(); i++){
      String sKey = (String)vPropertyNames.elementAt(i);
      String sValue = pProperties.getProperty(sKey);
      if (bBlankValueAlso) p.setProperty(sKey, sValue);
      else if (!sValue.equals("")) p.setProperty(sKey, sValue);
    }
    return p;
  }

  /**
   * The last matching name wins. Unlike a mouse press, this fires no action event, and the
   * previous selection is recorded only when the old row was on screen.
   */
  public void selectProperty(String sPropName){
    int iFound = -1;
    for (int i = 0; i < vPropertyNames.size(); i++){
      if (sPropName.equals((String)vPropertyNames.elementAt(i))){
        iFound = i;
      }
    }
    if (iFound != iSelectedIndex && iFound != -1){
      Graphics g = getGraphics();
      int y = 0;
      if (iSelectedIndex >= iOffset && iSelectedIndex <= iOffset + nVisible ){ // only redraw old selection if visible
        iPreviousSelectedIndex = iSelectedIndex;
        iSelectedIndex = -1;
        y = (iPreviousSelectedIndex - iOffset) * iPropertyHeight + iTitleHeight;
        renderProperty(g, getSize(), y, iPreviousSelectedIndex);
      }
      iSelectedIndex = iFound;

      // Render new index as selected
      y = (iFound - iOffset) * iPropertyHeight + iTitleHeight;
      renderProperty(g, getSize(), y, iSelectedIndex);
    }
  }

  /**
   * The sheet is redrawn straight away with its own Graphics instead of waiting for a repaint.
   */
  public void setMidPoint(int iMidPoint){
    this.iMidPoint	= iMidPoint;
    this.paint(this.getGraphics());
  }

  /**
   * Marks the scroll bar for recalculation and redraws, so new row counts take effect.
   */
  public void refresh(){
    bFirstPaint = true;
    this.paint(this.getGraphics());
  }

  /**
   * The event's command string is the selected property name, and both its id and modifiers are
   * -1.
   */
  void fireActionEvent(int i){
		if (i == -1 || actionListener == null) return;
    ActionEvent ev = new ActionEvent(this, -1,
      (String)vPropertyNames.elementAt(i), -1);
		actionListener.actionPerformed(ev);
  }

  /**
   * Synchronized so that adding and removing listeners do not overlap while the chain is being
   * rebuilt.
   */
  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  /**
   * Frees the offscreen image; if the sheet is painted again, paint builds a new one.
   */
  public void finalizePropertySheet(){
    if (iBuffer == null) return;
    iBuffer.flush();
    iBuffer = null;
  }

}
