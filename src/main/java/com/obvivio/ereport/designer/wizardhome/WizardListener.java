/*
 * Callbacks fired by WizardBase. If any wzPreFinished returns false, Finish is stopped before the
 * dialog closes, and the remaining listeners are not asked.
 */
package com.obvivio.ereport.designer.wizardhome;

import java.awt.Component;

public interface WizardListener
{
	void wzTabChangedNotification( WizardBase wzbase, Component currentPanel, Component nextPanel );
	void wzCancelled( WizardBase wzbase, Component currentPanel ); 
	void wzFinished( WizardBase wzbase, Component currentPanel );
	boolean wzPreFinished( WizardBase wzbase, Component currentPanel );
};
