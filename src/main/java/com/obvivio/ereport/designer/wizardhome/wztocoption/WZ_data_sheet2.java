/*
 * Shows the Data tab as three mutually exclusive radio buttons under a how-to banner, choosing
 * summaries only, details only, or both. The report's current type label preselects a button;
 * otherwise summaries and details stays selected. The chosen label is cached in sSelType only when
 * setSelectedType runs, and TOCOptionDlg compares it with the button texts.
 */
package com.obvivio.ereport.designer.wizardhome.wztocoption;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class WZ_data_sheet2 extends JPanel implements TabValidator
{

	private final static transient ResourceManager RM = TOCOptionDlg.RM;
	
	JRadioButton cbSummaries = new JRadioButton(RM.getString(R_wztocoption.BTN_SUMMARIES_ONLY));
	JRadioButton cbDetails = new JRadioButton(RM.getString(R_wztocoption.BTN_DETAILS_ONLY));
	JRadioButton cbSumNDet = new JRadioButton(RM.getString(R_wztocoption.BTN_SUMMARIES_AND_DETAILS));
	private ButtonGroup cbg ;
	String sSelType = "";
	int dataExtraction = 0;


	public WZ_data_sheet2(String reportDataType)
	{
		buildPanel(reportDataType);
	}

	private void buildPanel(String reportDataType)
	{
		setLayout(new BorderLayout());

		RichCanvas rc = new RichCanvas("<FONT name=\"Dialog\" size=\"12\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\">" +RM.getString(R_wztocoption.DATA_TAB_HOWTO), 350, 75, 96);
		add(rc, BorderLayout.NORTH);

		JPanel pTop = new JPanel();
		pTop.setLayout(new GridLayout(3, 1, 5, 5));
		cbg = new ButtonGroup();
		cbg.add(cbSummaries);
		cbg.add(cbDetails);
		cbg.add(cbSumNDet);
		pTop.add(cbSummaries);
		pTop.add(cbDetails);
		pTop.add(cbSumNDet);
		// Selecting the default before getBox keeps one button selected even when the incoming
		// label matches none, so setSelectedType always finds a selection.
		cbSumNDet.setSelected(true);
		getBox(reportDataType, cbg);
		pTop.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_wztocoption.BDR_TITLE_TYPE), TitledBorder.LEFT, TitledBorder.TOP));
		add(pTop, BorderLayout.CENTER);
	}

	/**
	 * Matches by exact label text; value must be non-null, because equals is called on it.
	 */
	private void getBox(String value, ButtonGroup cbg)
	{
		if (value.equals(cbSummaries.getText()))
			cbSummaries.setSelected(true);
		else if (value.equals(cbDetails.getText()))
			cbDetails.setSelected(true);
		else if (value.equals(cbSumNDet.getText()))
			cbSumNDet.setSelected(true);
	}
	public String getSelectedType()
	{
		return this.sSelType;
	}
	/**
	 * Must run before getSelectedType can reflect the current choice; until then getSelectedType
	 * returns the empty string.
	 */
	public void setSelectedType()
	{
		this.sSelType = SwingStaticFuncs.getSelectedRadioButton(cbg).getText();
	}
	
    public String validateAdvance(WizardBase wb)
    {
        return null;
    }
    
    public void invokeHelp(Frame fParent)
    {
    	// Shows the DATA_HELP pages under the shared drill-down and options titles.
    	String[] sHelp= (String[]) RM.getObject(R_wztocoption.DATA_HELP);
    	new ConnectHelp(fParent,RM.getString(R_wztocoption.HELP_DRILLDOWN_TITLE),RM.getString(R_wztocoption.HELP_BDR_TITLE),sHelp);
	}

}
