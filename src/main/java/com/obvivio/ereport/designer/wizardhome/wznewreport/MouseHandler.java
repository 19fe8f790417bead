/*
 * Turns mouse clicks on the list into selection changes: a press highlights the row under the
 * pointer, and a release on that same row commits the selection, repaints and fires an action
 * event; lastPressed and cbiPressed carry the pressed row from press to release.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter {
	int lastPressed=-1;
	ListItem cbiPressed=null;
	ImageList imageList=null;

	MouseHandler( ImageList imageList ) {
		this.imageList = imageList;
	}

	public void mousePressed(MouseEvent ev) {
		imageList.requestFocus();

		Point p = ev.getPoint();

		imageList.iPrev = imageList.getSelectedIndex();
		lastPressed = imageList.getIndexFromPoint(p);
		// Pressing the already-selected row in single-selection mode, or a point just below the
		// last item (index equal to the size), clears lastPressed so the release does nothing.
		if ((lastPressed != -1 && lastPressed == imageList.iPrevSelection && !imageList.bMultiSelection ) || (lastPressed >= imageList.vItems.size())) 		lastPressed = -1;

		if (lastPressed != -1) {
			cbiPressed = (ListItem)imageList.vItems.elementAt(lastPressed);
			cbiPressed.highlightItem();
		} else {
			cbiPressed = null;
		}
	}

	public void mouseReleased(MouseEvent ev) {
		if (lastPressed == -1) return;

		Graphics g = imageList.getGraphics();
		// Redrawing restores the pressed row from its highlight before deciding anything.
		imageList.renderItem(g, lastPressed);

		Point p = ev.getPoint();		

		int i = imageList.getIndexFromPoint(p);
		if ( i == lastPressed) {
			if (imageList.iPrevSelection != -1 && !imageList.bMultiSelection)	{
				ListItem iiPrev = (ListItem)imageList.vItems.elementAt(imageList.iPrevSelection);
				iiPrev.bState = false;
				imageList.renderItem(g, imageList.iPrevSelection);
			}

			// Multiple selection toggles the row; single selection always sets it.
			cbiPressed.bState = (imageList.bMultiSelection) ? !(cbiPressed.bState) : true;
			imageList.iPrevSelection = i;
			imageList.renderItem(g, i);
			imageList.fireActionEvent(i);
		}
		if (g != null) g.dispose();
	}	
}
