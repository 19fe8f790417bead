package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ImageBank;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Image control component
 */

public class ImageControl extends JPanel implements MouseListener {

	/**
	 * Selection state, changed only by setSelected, by a mouse press while enabled, and by
	 * disabling the control.
	 */
	boolean selected = false;

	/**
	 * Kept apart from the panel's own enabled state: setEnabled does not call super, so isEnabled
	 * reports this field instead.
	 */
	boolean enabled = true;

	/** Label showing the image of this component */
	JLabel icon = new JLabel();

	/** Text label for this component */
	JLabel text = new JLabel();

	/** List containing ChangeListener */
	Vector listeners = new Vector();

	/**
	 * Constructor
	 * 
	 * @param txt
	 *            text label for this component
	 * @param img
	 *            is the image to be displayed in icon
	 */
	public ImageControl(String txt, Image img) {
		setDefaults(txt, img);
	}

	/**
	 * Constructor
	 * 
	 * @param txt
	 *            text label for this component
	 * @param image
	 *            is the image to be displayed in icon
	 */
	public ImageControl(String txt, String image) {
		Image img1 = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles",
				image);
		setDefaults(txt, img1);
	}

	/**
	 * Sets the default layout for this component
	 * 
	 * @param txt
	 *            label for the component
	 * @param img
	 *            image for the icon component
	 */
	private void setDefaults(String txt, Image img) {
		setLayout(new BorderLayout());

		// adding the image
		icon.setVerticalAlignment(SwingConstants.BOTTOM);
		icon.setHorizontalAlignment(SwingConstants.CENTER);

		// adding the text
		text.setVerticalAlignment(SwingConstants.CENTER);
		text.setHorizontalAlignment(SwingConstants.CENTER);
		// The label is made opaque so that its background can mark selection in renderControl.
		text.setBackground(getBackground());
		text.setForeground(getForeground());
		text.setOpaque(true);

		add(icon, BorderLayout.CENTER);
		add(text, BorderLayout.SOUTH);

		icon.setIcon(new ImageIcon(img));

		text.setText(txt);

		addMouseListener(this);
	}

	/**
	 * When false, the next fireValueChanged notifies nobody and resets this to true, so one
	 * notification is skipped.
	 */
	boolean fireValuechanged = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		icon.setEnabled(enabled);
		text.setEnabled(enabled);
		// Disabling clears the selection without notifying listeners.
		if (!enabled) {
			selected = false;
			renderControl();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the boolean to specified value for this control.
	 * 
	 * @param selected
	 *            A boolean to set for this component.
	 */
	public void setSelected(boolean selected) {
		// Listeners are not notified here; only a mouse press fires them.
		this.selected = selected;
		renderControl();
	}

	/**
	 * Returns the boolean value of this component.
	 * 
	 * @return The boolean value of this component.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the label for this component.
	 * 
	 * @param txt
	 *            A new label for this component.
	 */
	public void setText(String txt) {
		text.setText(txt);
	}

	/**
	 * Returns the label of this component.
	 * 
	 * @return Label of this component.
	 */
	public String getText() {
		return text.getText();
	}

	/**
	 * Updates the colors of the text label to reflect the selection state.
	 */
	private void renderControl() {
		if (selected) {
			text.setBackground(Color.black);
			text.setForeground(Color.white);
		} else {
			text.setBackground(getBackground());
			text.setForeground(getForeground());
		}
	}

	/**
	 * Notifies the listeners that the value of the component has changed.
	 */
	private void fireValueChanged() {
		if (!fireValuechanged) {
			fireValuechanged = true;
			return;
		}
		ChangeListener cl;
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
			cl = (ChangeListener) e.nextElement();
			cl.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Adds the change listener to this component.
	 * 
	 * @param cl
	 *            ChangeListener to be added to this component.
	 */
	void addChangeListener(ChangeListener cl) {
		listeners.addElement(cl);
	}

	public void mouseClicked(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	/**
	 * Selects this control and notifies the listeners if it was not selected
	 * before.
	 */
	public void mousePressed(MouseEvent me) {
		if (!enabled)
			return;
		// A press on a control that is already selected neither deselects it nor fires listeners.
		// Listeners run before the colors change.
		boolean pselected = selected;
		selected = true;
		if (!pselected) {
			fireValueChanged();
			renderControl();
		}
	}

	/**
	 * Sets the background color of this component.
	 * 
	 * @param c
	 *            A Color to set for this component.
	 */
	public void setBackground(Color c) {
		// Can run from the JPanel constructor before field initializers, when text is still null.
		if (text != null && !selected) {
			text.setBackground(c);
		}
		super.setBackground(c);
	}

	public void mouseReleased(MouseEvent me) {
	}

}
