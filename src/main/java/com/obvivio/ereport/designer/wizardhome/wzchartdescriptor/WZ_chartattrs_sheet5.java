/*
 * Builds the wizard's attributes page as one ChartAttributes panel made from the chart info and
 * the y-axis page, filling the whole page. It reports no validation error and shows its help text
 * and titles from the chart wizard's resources.
 */
package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * A wizard page that allows configuring chart attributes.
 */
public class WZ_chartattrs_sheet5 extends JPanel implements TabValidator
{
	/**
	 *The chart attributes panel.
	 */
	ChartAttributes	ca = null;

	public WZ_chartattrs_sheet5(ChartInfo ci, WZ_chartyaxis_sheet4 sheet4)
	{
		ca = new ChartAttributes(ci, sheet4) ;
		setLayout(new BorderLayout());
		add(ca,BorderLayout.CENTER);
	}
	
	public String validateAdvance(WizardBase wb)
	{
		// Returns null, the same no-error result the x-axis page gives when its checks pass.
		return null; 
	}
	
	public void invokeHelp(Frame fParent)
	{
		// TAB_ATTRS_HELP is stored as a String array in the resource table, so it is read with
		// getObject and cast rather than with getString.
		String sHelp[] = ( String[ ])ChartWizardDlg.RM.getObject( 
												  R_wzchartdescriptor.TAB_ATTRS_HELP);
		new ConnectHelp( fParent, ChartWizardDlg.RM.getString( 
										 R_wzchartdescriptor.DLG_TAB_ATTRS_HELP_TITLEBAR),
				 ChartWizardDlg.RM.getString( R_wzchartdescriptor.DLG_TAB_ATTRS_HELP_TITLE),
				 sHelp);
	}
};
