package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Small window showing the name of the control type while a control is dragged.
 */

class DragWindow extends JWindow implements MouseListener {
	/**
	 * Declaring the variable for the displayed string.
	 */
	private transient String str = "";
	/**
	 * Instance of the MouseListern interface.
	 */
	private transient MouseListener ml = null;
	/**
	 * Declaring the variable for the original x position.
	 */
	private transient int originalx = 0;
	/**
	 * Declaring the variable for the original y position.
	 */
	private transient int originaly = 0;
	/**
	 * Instance of the JLabel class.
	 */
	private transient JLabel lDisplay = new JLabel("");
	/**
	 * Instance of the Frame class.
	 */
	private transient Frame f = null;

	private static final ResourceManager RM = ACJDesigner.RM;

	/**
	 * A constructor which sets the instance of the frame.
	 * @param f The parent frame.
	 */
	DragWindow(Frame f) {
		// This constructor adds no label and leaves the text empty until setWindowText is called.
		super(f);
		this.f = f;
		addMouseListener(this);
	}

	/**
	 * To construct the DragWindow with frame and control type.
	 * @param f The parent frame.
	 * @param controlType Type of the selected control.
	 */
	DragWindow(Frame f, int controlType) {
		super(f);
		this.f = f;
		getContentPane().add(lDisplay);
		setWindowText(controlType);
		addMouseListener(this);
	}

	/**
	 * To set the string of the drag window as per the selected control type.
	 * @param controlType The type of control selected.
	 */
	final void setWindowText(int controlType) {
		// Each known control type selects a resource string. Types 15 and 104 share one string, as
		// do types 11 and 12. An unlisted type keeps the previous text, which is empty the first
		// time.
		if(controlType == 1)
			str = RM.getString(R_designer.DEF_CTRLNAME_LABEL);
		else if(controlType == 2)
			str = RM.getString(R_designer.DEF_CTRLNAME_FIELD);
		else if(controlType == 3)
			str = RM.getString(R_designer.DEF_CTRLNAME_LINE);
		else if(controlType == 4)
			str = RM.getString(R_designer.DEF_CTRLNAME_FORMULA);
		else if(controlType == 15)
			str = RM.getString(R_designer.DEF_CTRLNAME_RECNUM);
		else if(controlType == 5)
			str = RM.getString(R_designer.DEF_CTRLNAME_IMAGE);
		else if(controlType == 6)
			str = RM.getString(R_designer.DEF_CTRLNAME_CHARTGRAPH);
		else if(controlType == 8)
			str = RM.getString(R_designer.DEF_CTRLNAME_RECT);
		else if(controlType == 9)
			str = RM.getString(R_designer.DEF_CTRLNAME_RICHTEXT);
		else if(controlType == 100)
			str = RM.getString(R_designer.DEF_CTRLNAME_DATE);
		else if(controlType == 101)
			str = RM.getString(R_designer.DEF_CTRLNAME_PAGEDASH);
		else if(controlType == 102)
			str = RM.getString(R_designer.DEF_CTRLNAME_PAGEXOFY);
		else if(controlType == 103)
			str = RM.getString(R_designer.DEF_CTRLNAME_ASYNCGRID);
		else if(controlType == 104)
			str = RM.getString(R_designer.DEF_CTRLNAME_RECNUM);
		else if(controlType == 13)
			str = RM.getString(R_designer.DEF_CTRLNAME_HYPERLINK);
		else if(controlType == 14)
			str = RM.getString(R_designer.DEF_CTRLNAME_STOREDOBJ);
		else if(controlType == 11)
			str = RM.getString(R_designer.DEF_CTRLNAME_RUNTIMEPARAM);
		else if(controlType == 12)
			str = RM.getString(R_designer.DEF_CTRLNAME_RUNTIMEPARAM);
		// The window is 10 px wider than the text measured in 11-point italic SansSerif, and 15 px
		// high. For example, text 60 px wide gives a window of 70 x 15.
		Font fnt = Globals.createFont(this, "SansSerif", Font.ITALIC, 11);
		FontMetrics fm = getFontMetrics(fnt);
		setSize(fm.stringWidth(str)+10, 15);
	}

	/**
	 * Method for setting the given mouse listener for the DragWindow object.
	 * @param ml Reference to MouseListener. 
	 */
	public void setMouseListener(MouseListener ml) {
		this.ml = ml;
	}

	/**
	 * Method for setting the given label to this DragWindow.
	 * @param lNew Reference to the label.
	 */
	public void setLabel(JLabel lNew) {
		lDisplay = lNew;
	}

	/**
	 * To display the string in the drag window.
	 * @param g The graphics context for drawing.
	 */
	public void paint(Graphics g) {
		g.setColor(Color.blue);
		// A baseline at 13 with a 4 px left margin fits one line of text inside the 15 px height.
		g.drawString(str, 4, 13);
	}

	/**
	 * To display the drag window at the specified position.
	 * @param x The x-coordinate value of the position to display.
	 * @param y The y-coordinate value of the position to display.
	 * @param origx The x-coordinate value of the original position of the control.
	 * @param origy The y-coordinate value of the original position of the control.
	 * @param canDropControl Flag to check whether new control can dropped or not.
	 */
	public void displayAt(int x, int y, int origx, int origy,
			boolean canDropControl) {
		// The first call shows the window, and later calls only move it.
		if (!isVisible())
			setVisible(true);
		// The window's corner sits one pixel right of and below (x, y), so that point is not
		// covered by the window.
		setLocation(x + 1, y + 1);
		// The cursor shows whether the control can be dropped at the current position.
		if (canDropControl)
			setCursor(FreeForm.cCrossHair);
		else
			setCursor(FreeForm.cDefault);
		// The stored original position is what mouseClicked reports to the listener.
		originalx = origx;
		originaly = origy;
	}

	/**
	 * To close this window.
	 */
	public void close() {
		dispose();
	}

	/**
	 * To handle whenever mouse enters on the drag window.
	 * @param me Instance of the mouseevent.
	 */
	public void mouseEntered(MouseEvent me) {
	}

	/**
	 * To handle whenever the mouse cliked on the drag window.
	 * Forwards the click to the set mouse listener, using the original
	 * position of the control as coordinates.
	 * @param me Instance of the mouseevent.
	 */
	public void mouseClicked(MouseEvent me) {
		// Nothing is forwarded until setMouseListener has been called. The forwarded event has
		// this window as its source and the stored original position instead of the click point,
		// and it is never a popup trigger.
		if (ml != null)
			ml.mouseClicked(new MouseEvent(this, me.getID(), me.getWhen(), me
					.getModifiers(), originalx, originaly, me.getClickCount(),
					false));
	}

	/**
	 * To handle whenever the mouse pointer leaves the drag window.
	 * @param me Instance of the mouseevent.
	 */
	public void mouseExited(MouseEvent me) {
	}

	/**
	 * To handle whenever the mouse pressed on the drag window.
	 * @param me Instance of the mouseevent.
	 */
	public void mousePressed(MouseEvent me) {
	}

	/**
	 * To handle whenever the mouse released on the drag window.
	 * @param me Instance of the mouseevent.
	 */
	public void mouseReleased(MouseEvent me) {
	}
}
