/*
 * A scrolling column of check boxes. The Vector holds them in row order, and a panel in the
 * viewport shows them in a GridBagLayout. The layout is rebuilt only after the list has been
 * resized at least once; before that, added boxes are stored but not placed. The list listens to
 * each box and forwards its item and action events unchanged to listeners gathered with
 * AWTEventMulticaster, so callers see the box itself as the source. Lookups by text act on the
 * first box whose label matches.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CheckBoxList extends JScrollPane 
		implements ItemListener,ComponentListener, ActionListener
{
	JPanel pcont = new JPanel();
	Vector vCheckBoxes = new Vector();
	/**
	 * Becomes true on the first resize; until then addItem skips layout, since the row count
	 * depends on the list's height.
	 */
	boolean shown = false;
	ItemListener itemListener = null;
	ActionListener actionListener = null;
	/**
	 * Row height taken from the first box's preferred height; it stays -1 until a layout runs with
	 * at least one box, and keeps its last value after boxes are removed.
	 */
	int ht = -1;

	public CheckBoxList()
	{
		addComponentListener(this);
		getViewport().add(pcont);
	}

	public void addItem(JCheckBox jcb)
	{
		// A box already in the list is not added or listened to twice, but the layout is still
		// rebuilt.
		if (!vCheckBoxes.contains(jcb))
		{
			vCheckBoxes.addElement(jcb);
			jcb.addItemListener(this);
			jcb.addActionListener(this);
		}

		if (shown)
			repositionControls();
	}

	public void addItem(String text, boolean selected)
	{
		JCheckBox jcb = new JCheckBox(text, selected);
		addItem(jcb);
		
	}

	public void removeItem(JCheckBox jcb)
	{
		vCheckBoxes.removeElement(jcb);
		jcb.removeItemListener(this);
		jcb.removeActionListener(this);
		// Only this box leaves the panel; the remaining rows are not renumbered until the next
		// repositioning.
		pcont.remove(jcb);
		this.validate();
	}

	public void removeItem(String text)
	{
		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);

			if (jcb.getText().equals(text))
			{
				removeItem(jcb);
				return;
			}
		}
	}

	/**
	 * Replaces the inherited removeAll, so it clears the boxes and the inner panel, not the scroll
	 * pane's own viewport and scroll bars.
	 */
	public void removeAll()
	{
		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);
			jcb.removeItemListener(this);
			jcb.removeActionListener(this);
		}
		vCheckBoxes.removeAllElements();
		pcont.removeAll();
		this.validate();
	}

	public void setEnabled(String text, boolean state)
	{
		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);

			if (jcb.getText().equals(text))
			{
				jcb.setEnabled(state);
				return;
			}
		}
	}

	public void setSelected(String text, boolean state)
	{
		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);

			if (jcb.getText().equals(text))
			{
				jcb.setSelected(state);
				return;
			}
		}
	}

	public boolean isEnabled(String text)
	{
		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);

			if (jcb.getText().equals(text))
			{
				return jcb.isEnabled();
			}
		}
		return false;

	}

	public Vector getSelectedItemsLabel()
	{
		Vector retval = new Vector();

		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);
			// Disabled boxes are left out even when ticked.
			if (jcb.isEnabled() && jcb.isSelected())
				retval.addElement(jcb.getText());
		}

		return retval;
	}

	public Vector getSelectedItems()
	{
		Vector retval = new Vector();

		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);
			if (jcb.isEnabled() && jcb.isSelected())
				retval.addElement(jcb);
		}

		return retval;
	}

	/**
	 * Rebuilds the panel from scratch. The row count is the list's height divided by the row
	 * height, but never fewer than the number of boxes. E.g. a 100-pixel-high list with 20-pixel
	 * rows gives 5; with 3 boxes a filler label takes row 3 and, having weighty 1, absorbs the
	 * spare height so the boxes stay at the top.
	 */
	private void repositionControls()
	{
		pcont.removeAll();

		if (vCheckBoxes.size() > 0)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(0);
			ht = jcb.getPreferredSize().height;
		}
		
		int noOfRows = 0;

		if (ht > 0)
			noOfRows = (getSize().height / ht);
				
		if(vCheckBoxes.size() > noOfRows)
			noOfRows = vCheckBoxes.size();

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		makeGB(gbc,  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
		
		pcont.setLayout(gb);

		for (int n = 0; n < vCheckBoxes.size(); n++)
		{
			JCheckBox jcb = (JCheckBox)vCheckBoxes.elementAt(n);

			gbc.gridy = n;
			// GridBagLayout copies the constraints here, so gbc can be changed for the next row;
			// the add that follows passes no constraints and keeps the stored ones.
			gb.addLayoutComponent(jcb, gbc);
			pcont.add(jcb);
		}

		// Fill the remaining space below the check boxes with an empty label
		if (vCheckBoxes.size() < noOfRows)
		{
			gbc.gridy = vCheckBoxes.size();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1.0;
			JLabel jcb  = new JLabel("");
			gb.addLayoutComponent(jcb, gbc);
			pcont.add(jcb);
		}

		this.validate();
	}

	public void addItemListener(ItemListener il)
	{
		itemListener = AWTEventMulticaster.add(itemListener, il);
	}

	public void removeItemListener(ItemListener il)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, il);
	}

	public void itemStateChanged(ItemEvent ie)
	{
		if (itemListener != null)
			itemListener.itemStateChanged(ie);
	}

	public void addActionListener(ActionListener al)
	{
		actionListener = AWTEventMulticaster.add(actionListener, al);
	}

	public void removeActionListener(ActionListener al)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, al);
	}

	public void actionPerformed(java.awt.event.ActionEvent ae)
	{
		if (actionListener != null)
			actionListener.actionPerformed(ae);
	}

	// ComponentListener method
	public void componentShown(ComponentEvent ce)
	{
	}

	// ComponentListener method
	public void componentHidden(ComponentEvent ce)
	{
	}

	// ComponentListener method
	public void componentMoved(ComponentEvent ce)
	{
	}

	// ComponentListener method
	public void componentResized(ComponentEvent ce)
	{
		// Every resize, the first included, rebuilds the rows so the filler matches the new
		// height.
		shown = true;
		repositionControls();
	}
	/**
	 * Resets the constraints to column 0, row 0, two columns wide, no insets, full horizontal
	 * weight and no vertical weight; callers then change gridy for each row.
	 */
	public void makeGB(GridBagConstraints gbc, int anc, int fill)
	{
		gbc.anchor = anc;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;				
		gbc.weighty =  0;	
	}
}
