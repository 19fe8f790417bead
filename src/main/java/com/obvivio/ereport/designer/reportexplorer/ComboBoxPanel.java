/*
 * Wraps one combo box in a white panel whose grid bag constraints anchor it west, stretch it
 * horizontally and pad it by four pixels on every side, so the combo fills the width of the cell
 * it is placed in.
 */
package com.obvivio.ereport.designer.reportexplorer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class ComboBoxPanel extends JPanel
{
	public void makeGB(GridBagConstraints gbCon, int anchor, int align)
	{
	    gbCon.anchor = anchor;
       	gbCon.insets = new Insets(4, 4, 4, 4);
    	gbCon.gridwidth = 1;
    	gbCon.gridheight = 1;
    	gbCon.fill = align;
    	gbCon.gridx = 0;
    	gbCon.ipadx = 0;
    	gbCon.gridy = 0;
    	gbCon.weightx = 1.0;
    	gbCon.weighty = 1.0;
	}

  	ComboBoxPanel(JComboBox jbox)
  	{
  		super();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		this.setLayout(gridbag);
		this.setBackground(Color.white);

		// The constraints are registered before add, and add passes none of its own, so these stay
		// in force.
		gridbag.addLayoutComponent(jbox, gbc);
		this.add(jbox);
	}
}
