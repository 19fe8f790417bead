/*
 * Shows a read-only text field beside a button and passes each button press on to registered
 * listeners as a new action event from this panel. The event's command is the string given to the
 * constructor. The no-argument constructor sets no text and leaves the command null. Listeners are
 * chained through AWTEventMulticaster, and the field's text is written with setText and read with
 * getText.
 */
package com.obvivio.ereport.designer.reportexplorer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.TextFieldExt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

class TextFieldButtonPanel extends JPanel implements ActionListener
{
	private static ResourceManager RM = ReportExplorer.RM;

    TextFieldExt tfID = new TextFieldExt(8);
    JButton bID = new JButton(RM.getString(R_reportexplorer.BTN_ELLIPSES));
  	String strAction = null;

  	public void makeGB(GridBagConstraints gbCon, int anchor, int align)
	{
	    gbCon.anchor = anchor;
       	gbCon.insets = new Insets(2, 2, 2, 2);
    	gbCon.gridwidth = 1;
    	gbCon.gridheight = 1;
    	gbCon.fill = align;
    	gbCon.gridx = 0;
    	gbCon.ipadx = 0;
    	gbCon.gridy = 0;
    	gbCon.weightx = 1.0;
    	gbCon.weighty = 1.0;
	}

  	/**
  	 * Head of the multicaster chain, null until a listener is added.
  	 */
  	transient ActionListener actionListener = null;

  	TextFieldButtonPanel()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		this.setLayout(gridbag);
		this.setBackground(Color.white);

		((JTextComponent)tfID).setEditable(false);
		gridbag.addLayoutComponent(tfID, gbc);
		this.add(tfID);

		// Only gridx changes, so the button takes the next cell in the same row with the same
		// padding, anchor and fill.
		gbc.gridx = 1;
		gridbag.addLayoutComponent(bID, gbc);
		this.add(bID);

		bID.addActionListener(this);
    }

  	TextFieldButtonPanel(String strID, String strAction)
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		this.setLayout(gridbag);
		this.setBackground(Color.white);

		// The text is set through the panel's own setText, which writes into the field directly,
		// so the read-only setting that follows does not block it.
		this.setText(strID);
		((JTextComponent)tfID).setEditable(false);
		gridbag.addLayoutComponent(tfID, gbc);
		this.add(tfID);

		gbc.gridx = 1;
		gridbag.addLayoutComponent(bID, gbc);
		this.add(bID);

		bID.addActionListener(this);
		this.strAction = strAction;
    }

    public synchronized void addActionListener(ActionListener l)
    {
      actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l)
    {
      actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    void fireActionEvent()
   	{
    	// Both the event id and the modifiers are -1; the command is strAction, which is null for
    	// panels built with no arguments.
    	ActionEvent event = new ActionEvent(this, -1, strAction, -1);
    	actionListener.actionPerformed(event);
   	}

    public void setText(String s)
    {
		((JTextComponent)tfID).setText(s);
    }

    public String getText()
    {
		return ((JTextComponent)tfID).getText();
    }

	/**
	 * The constructors add this panel as the button's listener, so every press arrives here and is
	 * sent on.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		fireActionEvent();
	}
}
