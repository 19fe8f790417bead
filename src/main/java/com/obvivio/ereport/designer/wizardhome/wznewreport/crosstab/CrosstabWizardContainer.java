/*
 * Panel that acts as a wizard tab page: it opens a help dialog built from crosstab resource
 * strings and returns null from validateAdvance.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.Frame;

import javax.swing.JPanel;

class CrosstabWizardContainer extends JPanel implements TabValidator
{
	public void invokeHelp(Frame frame)
	{
		// The help body is wrapped in a one-element array, and the title bar and subject texts are
		// passed to ConnectHelp as separate arguments.
		String[] sHelp = { RM.getString(R_crosstab.SAMPLE_HELP) }; 
		new ConnectHelp(frame, RM.getString(R_crosstab.SAMPLE_HELP_TITLEBAR), 
		RM.getString(R_crosstab.SAMPLE_HELP_SUBJECT), sHelp);
	}

	public String validateAdvance(WizardBase wizard)
	{
		// Any validation that needs to be done should be done here
		return null;
	}

	private static ResourceManager RM = XTabWizardDlg.RM;
}
