/*
 * Combo box that always prefers a 25-pixel height and width -1.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class ChoiceExt extends JComboBox
{
	public Dimension getPreferredSize()
	{
		return new Dimension(-1, 25);
	}
}
