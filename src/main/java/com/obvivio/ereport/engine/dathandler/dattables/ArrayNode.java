package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.output.Control;

import java.io.Serializable;

/**
 * controls are stored in an array after the id table has been created.
 */
class ArrayNode implements Serializable
{
	ArrayNode(Control c, int size)
	{
		ctrl = c;
		bounds = new Bounds[size];
	} 
		
	Bounds[] bounds = null;
	Control ctrl = null;
}
