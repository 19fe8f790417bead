package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

/**
 * This class is responsible for providing a complete bottom status bar complete with several
 * StatusFields inside. It is basically a panel which may have any number of sub-panels
 * inside of itself. Upon resizing of the main panel, the subpanels are
 * also resized and repainted.
 */
public class StatusBar extends JPanel implements ComponentListener{

	/**
	 * Used for the ratio display for each field.
	 */
	int [] ratios = null;
	/**
	 * An array of status fields.
	 */
	private StatusField[] tf = null;

	/**
	 * The names for each field.
	 * Make these match up against the ratios array.
	 */
	String [] names = null;

	/**
	 * The values for each field.
	 * Make these values match up against both the
	 * names and ratios arrays.
	 */
	String [] values = null;

	/**
	 * Indicates whether or not we have already painted.
	 * This is important because some positioning responsibilities
	 * are handled at the first paint event.
	 */
	boolean isFirstPaint = true;

	/**
	 * The total number of setting ratios.
	 */
	private int total;

	/**
	 * The default setting for the font.
	 */
	Font f = null;

	/**
	 * Default constructor.
	 * Achieves the following properties:
	 * <ul>
	 *	<li>null layout</li>
	 *	<li>Background color: same as paret</li>
	 *	<li>Font: Dialog: plain: size 12</li>
	 * </ul>
	 * Default handles events by itself.
	 */
	public StatusBar(){
		f = Globals.createFont(this, "Dialog", Font.PLAIN,12);
		setLayout(null);
		setBackground(getBackground());
		addComponentListener(this);
	}

	/**
	 * Sets the ratios and field names and creates
	 * new status fields for them.
	 * @param r Array of ratios for each field.
	 * @param n Array of names for each field.
	 */
	public void setProperties(int [] r, String [] n){
		total = 0;
		ratios = r;
		names = n;
		// Replaces all fields. n must have at least r.length entries, because setFieldValue by
		// name indexes names up to ratios.length.
		tf = new StatusField[r.length];
		values = new String[r.length];
		removeAll();
		for(int i=0; i < r.length; i++){
			total +=ratios[i];
			values[i] = new String("");
			tf[i] = new StatusField();
			tf[i].setFont(f);
			add(tf[i]);
		}
	}

	/**
	 * Causes the ratios to be set on the status fields.
	 * This will affect their relative sized based on the
	 * total size of this status bar.
	 * Note: this will discard the old status fields and create
	 * completely new ones.
	 * @param r A list of integers representing the relative size.
	 */
	public void setRatio(int [] r){
		// Keeps the existing names, which must still cover the new ratio count for lookups by
		// name.
		total = 0;
		ratios = r;
		tf = new StatusField[r.length];
		values = new String[r.length];
		removeAll();
		for(int i=0; i < r.length; i++){
			total +=ratios[i];
			values[i] = new String("");
			tf[i] = new StatusField();
			tf[i].setFont(f);
			add(tf[i]);
		}
	}

	/**
	 * Paints the status bar.
	 * @param g Graphics context.
	 */
	public void paint(Graphics g){
		super.paint(g);
		if (isFirstPaint){
			isFirstPaint = false;
			// The first layout is done here because the bar has no size before it is first
			// painted.
			adjustFieldPositions();
		}
		Rectangle r = getBounds();
		g.setColor(getBackground());
		g.draw3DRect(0, 0, r.width-1,r.height-1,true);
	}

	/**
	 * Assigned a value in a specific field.
	 * Note: the last assigned value is also available through
	 * the getFieldValue method.
	 * @param sFieldName The name of the field to which the value
	 * will be assigned.
	 * @param sValue The value to be assigned.
	 * @return true if successful, false if unsuccessful.
	 */
	public boolean setFieldValue(String sFieldName, String sValue){
		// The name match ignores case, and the first matching field wins.
		for(int i=0; i < ratios.length; i++){
			if (names[i].equalsIgnoreCase(sFieldName)){
				// this is the field
				values[i] = sValue;
				tf[i].setText(sValue);
				return true;
			}
		}
		return false;
	}
	/**
	 * Read back the last know assigned value to a field.
	 * @param fieldPosition Field to read the data from.
	 * @return Last know assigned value to the field.
	 */
	public String getFieldValue(int fieldPosition){
		// Only the upper bound is checked, so a negative position throws. The text comes from the
		// field, not from values.
		if (fieldPosition >= tf.length) return null;
		return tf[fieldPosition].text;
	}

	/**
	 * Sets the color for the field.
	 * @param fieldPosition Position of the field (index)
	 * @param cValue Color to be sent. Note that this value is not set
	 * into the storage array (values). Only the position
	 * in the array.
	 * @return true, if successful. False otherwise.
	 */
	public boolean setFieldColor(int fieldPosition, Color cValue){
		if(fieldPosition<0 || fieldPosition>=ratios.length)
			return false;

		tf[fieldPosition].setForeground(cValue);
		return true;
	}


	/**
	 * Assigned a value in a specific field.
	 * Note: the last assigned value is also available through
	 * the getFieldValue method.
	 * @param fieldPosition Field to which the value
	 * will be assigned.
	 * @param sValue The value to be assigned.
	 * @return true if successful, false if unsuccessful.
	 */
	public boolean setFieldValue(int fieldPosition, String sValue){
		if (fieldPosition < 0 || fieldPosition >= ratios.length) return false;
		values[fieldPosition] = sValue;
		tf[fieldPosition].setText(sValue);
		return true;
	}
	/**
	 * Restore the previous value. Note that the restore
	 * value is held on a per field basis. It only support
	 * the previous value and not past the point of that value.
	 * @param fieldPosition The field position to be set.
	 */
	public void restoreValue(int fieldPosition){
		// Goes back only one level. A second call swaps back to the value before it. The position
		// is not checked.
		tf[fieldPosition].setText(tf[fieldPosition].oldValue);
	}
	/**
	 * Performs the layout for the status bar and it's components.
	 * Note, this method is also called within the paint event the first time
	 * the status bar is drawn. Although at that point not usefull, you can only
	 * calculate the layout if you know the component sizes. And at the first
	 * point in time, the component is still not sized.
	 */
	public void adjustFieldPositions(){
		// Fields start 5 pixels in and 4 down, and each is 18 pixels high.
		int x = 5;
		Dimension d = getSize();
		for(int i=0; i < ratios.length; i++){
			tf[i].setLocation(x, 4);
			int w = -1;
			if (i < ratios.length -1 ) {
				// Widths are proportional to ratios across width less 10. The last field takes the
				// remainder, so rounding is absorbed. For example, ratios {1,3} at width 210 give
				// a first width of 0.25*200-2 = 48, then x is 53 and the last width is 210-10-53 =
				// 147.
				w = (int) (((float) ratios[i]/total) * (d.width-10)) -2;
			} else {
				w = d.width -10-x;
			}
			tf[i].setSize(w,18);
			x+=w;
		}
	}
	/**
	 * The prefered dimension of this control is
	 * always 25 pixels high.
	 */
	public Dimension getPreferredSize(){
		// A width of -1 leaves the width to the parent layout. The height is fixed at 25.
		return new Dimension(-1,25);
	}
	/**
	 * A call passed down from the resizing panel to
	 * inform childern (if any) to adjust their positions
	 * and size.
	 * @param ev Component event though not used here since
	 * we are call the fieldPositions adjustments through a call
	 * that does not rely on componentResized.
	 */
	public void componentResized(ComponentEvent ev){
		adjustFieldPositions();
	}

	public void componentMoved(ComponentEvent ev){}

	public void componentHidden(ComponentEvent ev){}
	public void componentShown(ComponentEvent ev){}

	public void setFont(Font f){
		// This override can run from the JPanel constructor, before ratios and tf exist. Fonts set
		// before setProperties or setRatio are not stored.
		if(ratios == null) return;
		this.f = f;
		for (int i=0;i<ratios.length;i++) {
			tf[i].setFont(f);
			tf[i].repaint();
		}
	}

}
