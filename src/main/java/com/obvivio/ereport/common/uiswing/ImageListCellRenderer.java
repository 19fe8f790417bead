package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ImageBank;

import java.awt.Component;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 
 * List cell render which uses an image or icon with text
 * 
 */

public class ImageListCellRenderer extends JLabel implements ListCellRenderer {

	public ImageListCellRenderer() {
		// A JLabel is not opaque by default, and without this the selection background set per
		// cell would not be painted.
		setOpaque(true);
	}

	/**
	 * Sets the Image for this renderer. The image will be used for each cell
	 * within this list renderer.
	 * 
	 * @param img
	 *            - for this list renderer.
	 */
	public ImageListCellRenderer(Image img) {
		setOpaque(true);
		Icon icn = new ImageIcon(img);
		setIcon(icn);
	}

	/**
	 * Sets the Icon for this renderer. The icon will be used for each cell
	 * within this list renderer.
	 * 
	 * @param ic
	 *            - for this list renderer.
	 */
	public ImageListCellRenderer(Icon ic) {
		setOpaque(true);
		setIcon(ic);
	}

	/**
	 * Sets the Image (name of the image file appearing in the default
	 * location) for this renderer. The image will be used for each cell within
	 * this list renderer.
	 * 
	 * @param image
	 *            - for this list renderer.
	 */
	public ImageListCellRenderer(String image) {
		// Looks the image up in the designer's image package.
		this("com.obvivio.ereport.designer.imgfiles", image);
	}

	/**
	 * Sets the Image (name of the image file appearing in the default
	 * location) for this renderer. The image will be used for each cell within
	 * this list renderer.
	 * 
	 * @param sPackage
	 *            - name of the package as it appears starting from the root of
	 *            classes
	 * @param image
	 *            - for this list renderer.
	 */
	public ImageListCellRenderer(String sPackage, String image) {
		Image img = ImageBank.getImage(sPackage, image);
		setOpaque(true);
		Icon icn = new ImageIcon(img);
		setIcon(icn);
	}

	/**
	 * Sets the Image for this list renderer.
	 * 
	 * @param img
	 *            Image Object for this list render.
	 */
	public void setImage(Image img) {
		Icon icn = new ImageIcon(img);
		setIcon(icn);
	}

	/**
	 * Sets the Icon for this renderer.
	 * 
	 * @param ic
	 *            Icon Object for this list render.
	 */
	public void setImage(Icon ic) {
		setIcon(ic);
	}

	/**
	 * Return the component to display the cell.
	 * 
	 * @param list
	 * @param value
	 *            returned by list.getModel().getElementAt(index)
	 * @param index
	 * @param isSelected
	 * @param cellHasFocus
	 * @return Component
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// value must not be null. The icon stays the same for every cell; only the text and colors
		// change per cell, and cellHasFocus is ignored.
		setText(value.toString());
		setBackground(isSelected ? list.getSelectionBackground() : list
				.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list
				.getForeground());

		// The same label instance is returned for every cell, so state set for one cell carries
		// over to the next.
		return this;
	}
}
