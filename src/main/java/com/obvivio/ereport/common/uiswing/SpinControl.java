package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Implementation of a spin control. This is a simple
 * control with a text field and two buttons to go up or down.
 * Limits may be set to stop the number from being incremented
 * or decremented.
 */
public class SpinControl extends JPanel 
			implements ComponentListener, MouseListener, KeyListener{

	/**
	 * Shares the resource manager used by ToolBar; string 76 from it replaces an emptied field.
	 */
	private final static transient ResourceManager RM = ToolBar.RM;

	public TextFieldExt tf = new TextFieldExt();
	int minimum = 0;
	int maximum = 50;
	/**
	 * Last accepted text. Typed input that is out of range or not a number is reverted to this,
	 * and action events carry it.
	 */
	String lastValue = "";

	//
	// Encapsules the logic for displaying a number. Currently, it is
	// only numbers (with fractions and decimals) and percentages
	//
	DecimalFormat df = new DecimalFormat(ResourceManager.getDecimalFormat(0,0,2,0,false));

	/**
	 * Property limiting the number of columns
	 * in the text component.
	 * @param c Number of columns to be displayed.
	 */
	public void setColumns(int c){
		tf.setColumns(c);
	}

	/**
	 * Property setting the text field as non editable
	 * and also remove the key listeners.
	 */
	public void setNonEditable(){
		tf.setEditable(false);
		tf.removeKeyListener(this);
	}

	/**
	 * Property for setting the fixed values 
	 * to be displayed on the SpinControl
	 */
	public Vector fixedValue = null;
	public void setFixedValue(Vector fixValue){
		fixedValue = fixValue;
	}
	/**
	 * Property for setting the display format for the spin control.
	 * @param sFormat The format to be set.
	 */
	public void setFormat(String sFormat){
		df = new DecimalFormat(sFormat);
		setText(df.format(getValue()));
	}

	/**
	 * Returns the dimensions of the control. The height
	 * is the height of the text field inside. The width
	 * is the width of the text field plus the width of 
	 * the button controls.
	 */
	public Dimension getPreferredSize(){
		Dimension d = tf.getPreferredSize();
		return new Dimension(d.width+15,d.height);
	}

	/**
	 * Default constructor.
	 */
	public SpinControl(){
		this("0");
	}

	/**
	 * Initializes the control with a default value.
	 * @param i Initial value to be set.
	 */
	public SpinControl(int i){
		this(String.valueOf(i));
	}

	/**
	 * Accepts Vector of string values as fixedValue to be set
	 * @param fixedValue
	 */
	public SpinControl(Vector fixedValue){
		// An empty vector starts the control at "0". Entries are cast to String, so the vector
		// must hold only strings.
		this(fixedValue.size() > 0? (String) fixedValue.elementAt(0): "0");
		this.fixedValue = fixedValue;
	}

	/**
	 * Initializes the control to the following defaults:
	 * <ul>
	 *	<li>Maximum size: 3 columns in text field</li>
	 *	<li>Minimum: 0</li>
	 *	<li>Maximum: 50</li>
	 *	<li>Value: String passed to the constructor</li>
	 * </ul>
	 * @param s Initial value of the control.
	 */
	public SpinControl(String s){
		// intialize
		lastValue = s;
		// With no layout manager, the text field sits at 0,0 and is sized by hand in paint and
		// componentResized.
		setLayout(null);
		// setup text field
		tf.setText(s);
		tf.setLocation(0,0);
		tf.setColumns(3);
		add(tf);

		addComponentListener(this);
		addMouseListener(this);
		tf.addKeyListener(this);
	}


	///////////////////////////PAINT CONTROL RELATED METHODS//////////////////
	//
	//

	/**
	 * Last know maximum height of the control
	 */
	int max = 0;

	/**
	 * Indicates whether or not the paint method
	 * has not been called.
	 */
	boolean isFirstPaint = true;

	/**
	 * Paints the control. Renders the buttons. Utilizes several
	 * helper methods also in the class.
	 * @param g Graphics context.
	 */
	public void paint(Graphics g){
		// On the first paint the text field gets the width less 16 pixels, leaving the 15-pixel
		// button strip plus a one-pixel gap. Later sizes come from componentResized.
		if(g == null) return;
		super.paint(g);
		Dimension d = getSize();
		if (isFirstPaint) {
			isFirstPaint = false;
			tf.setSize(d.width - 16, d.height);
		}
		// Each button is half the control height. For example, a height of 21 gives max 10.
		max = d.height/2;
		// draw upper button
		renderUpButton(g,true, d.width-15, 0);
		// draw down button
		renderDownButton(g,true, d.width-15, d.height);
	}

	/**
	 * Determines whether or not the X, Y coordinates represent an x,y coordinate
	 * for the upper button
	 * @param x X coordinate to be checked.
	 * @param y Y coordinate to be checked.
	 * @param d Present dimension of the component.
	 * @return true if the coordinates are with the rectangle that
	 * represents the upper button coordiantes.
	 */
	public boolean isUpper(int x, int y, Dimension d){
		// The up button is the right 15-pixel strip, top half. For width 60 and height 20 that is
		// x 45..60 and y 0..9.
		if (x>=(d.width-15) && x<=d.width && y >=0 && y < (d.height/2)){
			return true;
		}
		return false;
	}

	/**
	 * Determines whether or not the X, Y coordinates represent an x,y coordinate
	 * for the lower button
	 * @param x X coordinate to be checked.
	 * @param y Y coordinate to be checked.
	 * @param d Present dimension of the component.
	 * @return true if the coordinates are with the rectangle that
	 * represents the lower button coordiantes.
	 */
	public boolean isLower(int x, int y, Dimension d){
		// The lower half starts at height/2, so with isUpper at most one of the two matches any
		// point.
		if (x>=(d.width-15) && x<=d.width && y >=(d.height/2) && y < (d.height)){
			return true;
		}
		return false;
	}
	/**
	 * Property for setting minimum value to be displayed on the spin control.
	 * @param Minimum value to be set on the spin control.
	 */
	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}
	/**
	 * Property for setting maximum value to be displayed on the spin control.
	 * @param Maximum value to be set on the spin control.
	 */
	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	/**
	 * Additional setText not implemented in JComponent.
	 * @param s String value to be set in the control.
	 */
	public void setText(String s){
		tf.setText(s);
		lastValue = s;
	}

	/**
	 * Additional getText not implemented in JComponent.
	 * This is an encapsulation to the getText method of
	 * the text field.
	 */
	public String getText(){
		return tf.getText();
	}


	boolean specialCase = false;

	/**
	 * Helper method for quickly setting the value of the control.
	 * @param v Value to be set.
	 * @see setText
	 */
	public void setValue(int v){
		// Clears specialCase so the next keyReleased is not consumed.
		specialCase = false;
		tf.setText(df.format(v));
		// The caret is moved only while the field is on screen.
		if (tf.isShowing()){
			// only set the caret if it is already showing.
			tf.setCaretPosition(tf.getText().length());
		}
		lastValue = df.format(v);
	}
	/**
	 * Helper method for quickly retrieving the value of the control.
	 * @return A number, not a string.
	 */
	public int getValue(){
		// Any text that does not parse as an int, including an empty field, gives -1. A real value
		// of -1 looks the same.
		try{
			int i = Integer.parseInt(tf.getText());
			return i;
		}catch(Exception ex){
			ex.printStackTrace();
			return -1;
		}
	}
	//////////////////////////INVIDUAL EVENT METHODS//////////////////////////
	//
	//

	/**
	 * Indicates whether or not the mouse is currently pressed.
	 */
	boolean isMouseDown = false;

	/**
	 * Indicates whether or not the up button is pressed.
	 */
	boolean isUpPressed = false;

	/**
	 * Indicates whether or not the down button is pressed.
	 */
	boolean isDownPressed = false;
	/**
	 * Called as a result of mouse pressed events. The code
	 * can initiate either the up or down button functions.
	 * @param ev Mouse event.
	 */
	public void mousePressed(MouseEvent ev){
		//-- ignore successive mouse pressed if there is already one
		if (isMouseDown) return;
		//--
		Dimension d = getSize();
		// Both checks run, but the halves do not overlap, so at most one branch acts per press.
		if (isUpper(ev.getX(), ev.getY(), d)){
			// mouse press in upper button
			isUpPressed = true;
			Graphics g = getGraphics();
			renderUpButton(g,false, d.width-15, 0);
			g.dispose();
			try{
				// The parse comes first, so text that is not an integer throws here and the
				// fixed-value path is never reached.
				int i = Integer.parseInt(tf.getText());
				i++;
				// A maximum of -1 means no upper limit. The lower limit has no such exception.
				if (i>maximum && maximum!=-1) {
					i = maximum;
				}
				// Marks the value as already set, so the next keyReleased fires lastValue and
				// returns without re-checking the range.
				isLooped=true;
				if(fixedValue !=null){
					// The fixed-value list is searched by the current number as a string. Clamping
					// does not apply in this mode. A value not in the list gives -1, which steps
					// to 0, the first entry. The last entry stays put.
					int indx = fixedValue.indexOf(Integer.toString(getValue()));
					if(indx < fixedValue.size()-1){
						indx ++;
					}
					tf.setText((String)fixedValue.elementAt(indx));
				}
				else{
					tf.setText(df.format(i));
				}
				lastValue = tf.getText();
				tf.selectAll();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if (isLower(ev.getX(), ev.getY(), d)){
			// mouse press in lower/down button
			isDownPressed = true;
			Graphics g = getGraphics();
			renderDownButton(g, false, d.width-15, d.height);
			g.dispose();
			try{
				int i = Integer.parseInt(tf.getText());
				i--;
				if (i<minimum) {
					i = minimum;
				}
				isLooped=true;
				if(fixedValue !=null){
					// A value not in the list (-1) or the first entry both land on index 0.
					int indx = fixedValue.indexOf(Integer.toString(getValue()));
					if(indx > 0)
						indx --;
					else
						indx = 0;
					tf.setText((String)fixedValue.elementAt(indx));
				}
				else{
					tf.setText(df.format(i));
				}
				lastValue = tf.getText();
				tf.selectAll();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Called from a mouse release event. This method is called
	 * wheter the user is pressing on the up or down button.
	 * @param ev Mouse event from the AWT.
	 */
	public void mouseReleased(MouseEvent ev){
		isMouseDown = false;
		Dimension d = getSize();
		// Action events are fired on release, not on press, and carry lastValue.
		if (isDownPressed){
			// down button was pressed
			isDownPressed = false;
			Graphics g = getGraphics();
			renderDownButton(g, true, d.width-15, d.height);
			g.dispose();
			fireActionPerformed(lastValue);
		}
		if (isUpPressed){
			// up button was pressed
			isUpPressed = false;
			Graphics g = getGraphics();
			renderUpButton(g, true, d.width-15, 0);
			g.dispose();
			fireActionPerformed(lastValue);
		}
	}
	/**
	 * Called when the user moused over the control.
	 * @param ev MouseEvent implementation from AWT.
	 */
	public void mouseEntered(MouseEvent ev){}
	/**
	 * Called when the user moved the mouse away
	 * from the control.
	 * @param ev MouseEvent implementation from AWT.
	 */
	public void mouseExited(MouseEvent ev){}
	/**
	 * Called as a result of a single mouse click inside of the
	 * control.
	 * @param ev MouseEvent implementation from AWT.
	 */
	public void mouseClicked(MouseEvent ev){}


	/**
	 * Sets the enabled property of the component. This
	 * behaviour disables both the buttons and the
	 * textfield contained within this control.
	 * @param b true or false
	 */
	public void setEnabled(boolean b){
		super.setEnabled(b);
		tf.setEnabled(b);
		repaint();
	}

	/**
	 * Renders the up button.
	 * @param g Graphics context.
	 * @param isRaised Wheter the control is popped up or not
	 * @param x Position of the X button.
	 * @param y Position of the Y button.
	 */
 	public void renderUpButton(Graphics g, boolean isRaised, int x, int y){
		// The triangle lies between one third and two thirds of the button height. For max 10,
		// third is 3, so the apex is at y+2 and the base at y+7. When pressed, offset shifts it
		// one pixel right and down.
		int third = (max)/3;
		int offset = (isRaised)? 0: 1;
		int [] upX = new int[]{x+3+(offset),x+8+(offset),x+13+(offset)};
		int [] upY = new int[]{y+(third*2)+(offset)+1,y+third+(offset)-1,y+(third*2)+(offset)+1};
		g.setColor(getBackground());
		if(isRaised){
			g.fill3DRect(x,y,15,max,true);
		}else{
			g.draw3DRect(x,y,15,max,false);
			g.fillRect(x+1,y+1,13,max-2);
		}
		if(isEnabled()) g.setColor(Color.darkGray);
		else g.setColor(Color.gray);
		g.fillPolygon(upX,upY,3);
	}

	/**
	 * Renders the down button.
	 * @param g Graphics context.
	 * @param isRaised Wheter the control is popped up or not
	 * @param x Position of the X button.
	 * @param y Position of the Y button.
	 */
	public void renderDownButton(Graphics g, boolean isRaised, int x, int y){
		// y is the bottom edge here, so the button and triangle are measured upward from it.
		int third = (max)/3;
		int offset = (isRaised)? 0: 1;
		int [] downX = new int[]{x+4+(offset),x+8+(offset),x+12+(offset)};
		int [] downY = new int[]{y-(third*2)+(offset)-1,y-third+(offset),y-(third*2)+(offset)-1};
		g.setColor(getBackground());
		if(isRaised){
			g.fill3DRect(x,y-max,15,max,true);
		}else{
			g.draw3DRect(x,y-max,15,max,false);
			g.fillRect(x+1,y-max+1,13,max-2);
		}
		if(isEnabled()) g.setColor(Color.darkGray);
		else g.setColor(Color.gray);
		g.fillPolygon(downX,downY,3);
	}

	//////////////////////////COMPONENT LISTENER EVENTS///////////////////////
	//
	//


	/**
	 * Of the AWT componentEvent, the only method I
	 * am interested in is the resized component
	 */
	public void componentHidden(ComponentEvent ev){}

	/**
	 * Of the AWT componentEvent, the only method I
	 * am interested in is the resized component
	 */
	public void componentShown(ComponentEvent ev){}

	/**
	 * Of the AWT componentEvent, the only method I
	 * am interested in is the resized component
	 */
	public void componentMoved(ComponentEvent ev){}

	/**
	 * Called as a result of a resize event send to this
	 * component. This becomes important when the user
	 * resizes the component using a layout manager.
	 * The buttons will only paint if size is assigned
	 * to this control.
	 * @param ev COmponentevent object from the AWT.
	 */
	public void componentResized(ComponentEvent ev){
		Dimension d = getSize();
		// Keeps the same 16-pixel reservation for the buttons as the first paint.
		tf.setSize(d.width-16, d.height);
	}


	//////////////////////////KEY LISTENER EVENTS/////////////////////////////
	//
	//

	/**
	 * Indicates whether or not the user has entered
	 * information and the "looped around" fields
	 * need to take action.
	 */
	boolean isLooped = false;
	/**
	 * Implementation of the AWT keyTyped event
	 * method. No implementation here.
	 * @param ke Requires the AWT KeyEvent class.
	 */
	public void keyTyped(KeyEvent ke){}

	/**
	 * Increments or decrements the value on the up and down arrow keys.
	 * @param ke Requires the AWT KeyEvent class.
	 */
	public void keyPressed(KeyEvent ke){
		// check if legitimate value
		// autoincrement/decrement
		try{
			// Text that is not an integer throws, and the key is ignored silently.
			int i = Integer.parseInt(tf.getText());
			boolean bChanged = true;
			switch(ke.getKeyCode())
			{
				case KeyEvent.VK_UP:
									i ++;
									break;
				case KeyEvent.VK_DOWN:
									i --;
									break;
				default:
									bChanged = false;
			}
			// An arrow step that would leave [minimum, maximum] inclusive is dropped, not clamped.
			if ( bChanged && ((i >= minimum) && (i <= maximum || maximum == -1))) {
				// Only display the value if it is within min and max limits.
				tf.setText(df.format(i));
				tf.selectAll();
			}
		}
		catch(Exception ex){
		}

	}

	/**
	 * Implementation of the key listener method
	 * from the AWT class.
	 * @param ke Requires the AWT KeyEvent class.
	 */
	public void keyReleased(KeyEvent ke){
		// specialCase is set while a reverted value is being written, and key releases in that
		// state are consumed.
		if (specialCase)
			ke.consume();
		// The looped branch handles a value already set by a mouse press or by a revert below. It
		// fires once and skips validation.
		if (isLooped){
			// == we are currently at the inside loop
			// == therefore, handling of events must
			// == ignore some events
			isLooped = false;
			// check if not an incremental/decremental event :there is no need
			// to fire the actionEvent whether if it is out of the allowed range
			if (!specialCase)
				fireActionPerformed(lastValue);
			specialCase = false;
			// An emptied field is filled with resource string 76, which also becomes lastValue.
			if (tf.getText().equals("")) {
				tf.setText(RM.getString(R_uiswing.TF_ZERO));
				tf.selectAll();
				lastValue = RM.getString(R_uiswing.TF_ZERO);
			}
			return;
		}

		try{
			int i = Integer.parseInt(tf.getText());
			// Out-of-range input is replaced by lastValue, so the event fired below carries the
			// reverted value.
			if ((i>maximum && maximum!=-1 || (i < minimum))) {
				// i is the new value. It must be set to the last known
				// value.
				isLooped = true;
				specialCase = true;
				tf.setText(lastValue);
				specialCase = false;
				tf.setCaretPosition(lastValue.length());
			}
			lastValue = tf.getText();
			fireActionPerformed(lastValue);
			tf.requestFocus();
		}catch(Exception ex){
			// On a parse failure, empty text becomes resource string 76. Any other text reverts to
			// lastValue. No event is fired in either case.
			if (tf.getText().equals("")) {
				isLooped = true;
				tf.setText(RM.getString(R_uiswing.TF_ZERO));
				tf.selectAll();
				lastValue = RM.getString(R_uiswing.TF_ZERO);
			} else {
				isLooped = true;
				tf.setText(lastValue);
				tf.setCaretPosition(lastValue.length());
			}
		}
	}

	/**
	* There can only be one action listener which is surface/viewport
	* It is here because of the ability to fire action change events;
	* So that the frame can update its member variable (ex, zoom level).
	 */
	ActionListener actionListener = null;

	/**
	 * Causes an AWT.ActionEvent to be fired.
	 */
	public void fireActionPerformed(String value){

		// With no listener registered, nothing happens.
		if (actionListener!=null){

			// The id and modifiers are -1. The command string carries the value.
			ActionEvent ev = new ActionEvent(this,-1,value,-1);
			// broadcast events to whoever is listening
			actionListener.actionPerformed(ev);
		}
	}
	/**
	 * Causes an AWT.ActionListener to be addded to the local listener object.
	 * These methods require the use of a synchronized block to ensure
	 * proper operation when dealing with multithreaded implementations.
	 * @param l Action listener to add.
	 */
	public synchronized void addActionListener(ActionListener l){
		// The multicaster chains listeners, so more than one can be registered and all receive
		// each event.
		actionListener = AWTEventMulticaster.add(actionListener,l);
	}

	/**
	 * Causes an AWT.ActionListener to be removed to the local listener object.
	 * These methods require the use of a synchronized block to ensure
	 * proper operation when dealing with multithreaded implementations.
	 * @param l Action listener to remove.
	 */
	public synchronized void removeActionListener(ActionListener l){
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

}
