package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.output.Control;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * this maintains the idTable node. Each of these classes contains a Control
 * class and a BTree of the associated bounds of the object
 */
class IDTableNode extends BTreeNode implements Serializable
{
	
	IDTableNode() 
	{
		boundTable = new BTree();
		boundTable.setInterface(new CompareBound());
	}
	
	BTree boundTable = null;
	Control control = null;
	Rectangle rect = null;
	
	public void setControl(Control c)
	{
		if ( control == null )
		{
			control = c;
		}
	}
	
	public Control getControl()
	{
		return control;
	}
}
