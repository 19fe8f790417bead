package com.obvivio.ereport.common;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * A one pixel line under the component in the given colour, as under a link.
 */
public class BottomLineBorder extends MatteBorder
{
	public BottomLineBorder(Color color)
	{
		super(0, 0, 1, 0, color);
	}
}
