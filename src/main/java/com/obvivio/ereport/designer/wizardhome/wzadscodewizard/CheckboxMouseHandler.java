package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Press highlights a row. Release on the same row toggles its state and fires an action event.
 * Release elsewhere only clears the highlight.
 */
class CheckboxMouseHandler	extends MouseAdapter
{
	int lastPressed = -1;
	CheckboxItem cbiPressed = null;
	CheckboxList list = null;


	CheckboxMouseHandler(CheckboxList list)
	{
		this.list = list;
	}



	// highlight the pressed item
	public void mousePressed
		(MouseEvent ev)
	{
		// set index to local
		Point p = ev.getPoint();
		// -1 for empty space or a disabled row; mouseReleased then does nothing.
		this.lastPressed = this.list.getIndexFromPoint(p);

		if (this.lastPressed != -1)
		{
			this.cbiPressed = (CheckboxItem)this.list.vItems.elementAt(this.lastPressed);
			this.cbiPressed.highlightItem();
		}
		else
			this.cbiPressed = null;
	}
	


	//restore item; toggle if over entry
	public void mouseReleased
		(MouseEvent ev)
	{
		// nothing was pressed
		if (this.lastPressed == -1)
			return;


		// unhighlight last item
		Graphics g = this.list.getGraphics();
		this.list.renderItem(g, this.lastPressed, true);


		// get the coordinates of release as a list index
		Point p = ev.getPoint();
		int i = this.list.getIndexFromPoint(p);
		// Toggle only when released over the row that was pressed.
		if (i == this.lastPressed)
		{
			cbiPressed.bState = !cbiPressed.bState;
			this.list.renderItem(g, i, true);

			// fire public event
			this.list.fireActionEvent(i);
		}
	}
}
