/*
 * Shows the ToC tree tab as three radio buttons choosing whether the data window follows the
 * selected item only, the item plus its immediate level, or the item plus all children. Unlike the
 * data sheet there is no default, so a starting label that matches none leaves every button
 * unselected. TOCOptionDlg calls actionOnTabChange to restrict the choices and setSelectedOption
 * to cache the chosen label, which getSelectedOption returns.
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

public class WZ_toctree_sheet3 extends JPanel implements TabValidator
{
	private final static transient ResourceManager RM = TOCOptionDlg.RM;
	
	JRadioButton cbCurrent,cbCPlusOne,cbCPlusAll;
	
	String sSelOpt = "";
	int dataElement = 0;
	private ButtonGroup cbg;
	
	/**
	 * The String parameter is the label of the previously chosen option, matched against the
	 * button texts.
	 */
	public WZ_toctree_sheet3(String dataElement)
	{
		cbCurrent = new JRadioButton(RM.getString(R_wztocoption.BTN_SELECTED_ITEM_ONLY));
		cbCPlusOne = new JRadioButton(RM.getString(R_wztocoption.BTN_SEL_ITEM_AND_IMMEDIATE_LEVEL));
		cbCPlusAll = new JRadioButton(RM.getString(R_wztocoption.BTN_SEL_ITEM_AND_ALL_CHILDREN));
		buildPanel(dataElement);
	}



	private void buildPanel(String dataElement)
	{
		setLayout(new BorderLayout());

		RichCanvas rc = new RichCanvas("<FONT name=\"Dialog\" size=\"12\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\">" +RM.getString(R_wztocoption.TOCTREE_TAB_HOWTO), 350, 75, 96);
		add(rc,BorderLayout.NORTH);

		JPanel pCenter = new JPanel();
		GridLayout gb = new GridLayout(3, 1, 5, 5);
		pCenter.setLayout(gb);

		cbg = new ButtonGroup();
		cbg.add(cbCurrent);
		cbg.add(cbCPlusOne);
		cbg.add(cbCPlusAll);
		pCenter.add(cbCurrent);
		pCenter.add(cbCPlusOne);
		pCenter.add(cbCPlusAll);
		getBox(dataElement, cbg);
		pCenter.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_wztocoption.BDR_TITLE_OPTIONS), TitledBorder.LEFT, TitledBorder.TOP));
		add(pCenter, BorderLayout.CENTER);
	}

	/**
	 * Exact text match; a null value throws NullPointerException, and an unmatched value selects
	 * nothing.
	 */
	private void getBox(String value, ButtonGroup cbg)
	{

		if (value.equals(cbCurrent.getText()))
			cbCurrent.setSelected(true);
		else if (value.equals(cbCPlusOne.getText()))
			cbCPlusOne.setSelected(true);
		else if (value.equals(cbCPlusAll.getText()))
			cbCPlusAll.setSelected(true);
	}
	
	/**
	 * With false, only cbCurrent stays enabled and it is forced on. With true, the other two are
	 * re-enabled but the earlier choice is not restored, so selected item only remains chosen.
	 */
	public void actionOnTabChange(boolean bEnable)
	{
		cbCPlusOne.setEnabled(bEnable);
		cbCPlusAll.setEnabled(bEnable);
		if (!bEnable)
		{
			cbCurrent.setSelected(true);
		}
	}
	
	public String getSelectedOption()
	{
	 	return this.sSelOpt;
	}
	/**
	 * With no button selected, the cached text is kept (initially empty); wzFinished tests for
	 * that empty string to read the radios itself.
	 */
	public void setSelectedOption()
	{
	 	if (cbg.getSelection() != null)
	 		this.sSelOpt = SwingStaticFuncs.getSelectedRadioButton(cbg).getText();
	}
		
		
    public String validateAdvance(WizardBase wb)
    {
        return null;
    }
    
    public void invokeHelp(Frame fParent)
    {
    	// Shows the TOCTREE_HELP pages under the shared drill-down and options titles.
    	String[] sHelp= (String[]) RM.getObject(R_wztocoption.TOCTREE_HELP);
    	new ConnectHelp(fParent,RM.getString(R_wztocoption.HELP_DRILLDOWN_TITLE),RM.getString(R_wztocoption.HELP_BDR_TITLE),sHelp);
	}


}
