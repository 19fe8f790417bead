/*
 * The contract every wizard tab must implement, because WizardBase casts its tabs to this type.
 */
package com.obvivio.ereport.designer.wizardhome;

import java.awt.Frame;

public interface TabValidator
{
	String validateAdvance( WizardBase wzbase );
	void invokeHelp( Frame f );
};
