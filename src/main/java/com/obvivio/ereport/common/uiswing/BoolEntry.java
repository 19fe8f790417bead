/*
 * Shows a boolean as a two-entry combo box of localized true and false labels and keeps a Boolean
 * value in step with it. The item listener reparses the chosen label with Boolean.valueOf, so the
 * value is true only when the label reads true in any letter case.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class BoolEntry extends JPanel implements ItemListener
{

	private static final transient ResourceManager RM = ToolBar.RM;
	/**
	 * Starts true; the no-argument constructor leaves it true.
	 */
	Boolean value = new Boolean(true);
	JComboBox boolChoice = new JComboBox();
	public void paint(Graphics g)
	{
		if (g == null)
			return;

		super.paint(g);
		g.setColor(this.getBackground());
		return;
	}
	/**
	 * Constructor for BoolEntry.
	 */
	public BoolEntry()
	{
		super();

		this.setLayout(new BorderLayout());

		addChoices();
		boolChoice.setSelectedItem(RM.getString(R_uiswing.LBL_CAPS_TRUE));
		
		return;
	}

	public BoolEntry(String str)
	{
		super();

		this.setLayout(new BorderLayout());
		addChoices();		
		// Boolean.valueOf gives false for anything but true ignoring case, e.g. yes or null both
		// become false.
		value = Boolean.valueOf(str);
		boolChoice.setSelectedItem(value.toString().toUpperCase());

		return;
	}

	public BoolEntry(boolean val)
	{
		super();
		this.setLayout(new BorderLayout());
		addChoices();		
		boolChoice.setSelectedItem(String.valueOf(val).toUpperCase());		
		value = new Boolean(val);	
		return;
	}

	public void addChoices()
	{
		boolChoice.addItem(RM.getString(R_uiswing.LBL_CAPS_TRUE));
		boolChoice.addItem(RM.getString(R_uiswing.LBL_CAPS_FALSE));		
		this.add(boolChoice);
		boolChoice.addItemListener(this);
		return;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(200,35);
	}
	public boolean getBoolValue()
	{
		return value.booleanValue();
	}
	public String getValueAsString()
	{
		return value.toString();
	}

	public void selectItem(String str)
	{
		// The value is set before the selection; a selection change then fires itemStateChanged,
		// which parses the label again.
		value = Boolean.valueOf(str);
		boolChoice.setSelectedItem(value.toString().toUpperCase());
		return ;
	}

	public void itemStateChanged(ItemEvent ie)
	{
		value = Boolean.valueOf((String)boolChoice.getSelectedItem());
		return;
	}
}
