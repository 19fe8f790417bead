/*
 * Callback through which ControlPalette reports a drop point and dropped object.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.Point;

public interface Drag_n_DropInterface
{
	public void recievedDrop(Point dropPoint, Object dropObject);
}
