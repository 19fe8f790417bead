/*
 * Lays out components in pairs, two columns deep, on a titled, white panel that starts hidden.
 * Calls to addComponent alternate between a left cell at inset ten and a right cell at inset 120,
 * and a top inset carried across calls moves each new pair lower. Every component shares one
 * constraints object whose gridx and gridy stay zero, so the insets alone decide where it lands.
 * Visibility is also kept in a flag that makeVisible sets and isVisible reports.
 */
package com.obvivio.ereport.designer.reportexplorer;

import com.obvivio.ereport.common.uiswing.TextFieldExt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

class PanelWithGridBagLayout extends JPanel
{
	private GridBagLayout gridbag = null;
	private boolean bisVisible = false;
	private GridBagConstraints constraints = null;
	private Vector vForCombo = null;
	/**
	 * Running top inset, changed by every addComponent call and never reset.
	 */
	private int iTop = -1;
	private int iLeft = -1;
	private int iGridy = -1;
	private boolean bIsInFirstColumn = true;
	private TitledBorder border = null;

  	PanelWithGridBagLayout(String szName)
    {
		super();

		gridbag = new GridBagLayout();
		this.setLayout(gridbag);
		this.setBackground(Color.white);
		constraints = new GridBagConstraints();
		vForCombo = new Vector();
		bisVisible = false;

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;

		iTop = -12;
		iLeft = 10;
		iGridy = 0;

		border = new TitledBorder(szName);
		border.setTitleColor(Color.black);
		this.setBorder(border);
		this.setVisible(bisVisible);
  	}

  	public void addComponent(Component comp)
  	{
		if(comp instanceof TextFieldExt)
		{
			((TextFieldExt)comp).setHorizontalAlignment(SwingConstants.CENTER);
		}

		if(bIsInFirstColumn)
		{
			// Starting from -12, the first left cell gets top 28, a right-hand text field then
			// gets 24, and the next left cell gets 64.
			iTop += 40;
			iLeft = 10;
			constraints.fill = GridBagConstraints.NONE;
		}
		else
		{
			iLeft = 120;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			if((comp instanceof JButton) || (comp instanceof JPanel))
				iTop -= 8;
			else if(comp instanceof JComboBox)
			{
				iTop -= 4;
				// The wrapper, not the combo itself, is what gets the constraints and is added to
				// this panel.
				comp = new ComboBoxPanel((JComboBox)comp);
			}
			else
				iTop -= 4;
		}

		if(comp instanceof JScrollPane)
			constraints.fill = GridBagConstraints.BOTH;

		constraints.insets = new Insets(iTop, iLeft, 0, 4);
	  	gridbag.setConstraints(comp, constraints);

		this.add(comp);

		// Flipping after each add pairs the components, so an odd count leaves the next call in
		// the right column.
		bIsInFirstColumn = !bIsInFirstColumn;
  	}

    public boolean isVisible()
    {
		if(bisVisible)
			return true;
		else
			return false;
    }

    public void setBorderTitle(String szTitle)
    {
    }

    public void makeVisible(boolean bToVisible)
    {
		bisVisible = bToVisible;
		this.setVisible(bisVisible);
    }

    public void paint(Graphics g)
    {
		super.paint(g);
    }
}
