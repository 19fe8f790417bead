/*
 * Makes JButton's protected fireActionPerformed callable, so WizardBase.doAction can run the
 * button's listeners directly.
 */
package com.obvivio.ereport.designer.wizardhome;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class WizardButton extends JButton
{
	public void fireActionPerformed( ActionEvent ev ) { super.fireActionPerformed( ev ); }
};
