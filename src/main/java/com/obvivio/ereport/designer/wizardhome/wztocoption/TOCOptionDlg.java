/*
 * Runs the drill-down option wizard and turns the user's choices into two integer codes. The
 * constructor builds a WizardBase with an information canvas plus the data, ToC tree and verify
 * sheets, registers itself as listener and shows it. On moves to later tabs,
 * wzTabChangedNotification caches the data choice, limits the ToC sheet when both summaries and
 * details are chosen, and writes the Verify summary. wzFinished maps the final labels to
 * dataExtraction and dataElement and sets ok for callers.
 */
package com.obvivio.ereport.designer.wizardhome.wztocoption;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;

public class TOCOptionDlg extends JPanel implements WizardListener
{
	WizardBase wb = null;
	WZ_data_sheet2 sheet2=null;
	WZ_toctree_sheet3 sheet3=null;;
	WZ_verify_sheet4 sheet4=null;;
	InfoCanvas ic = null;
	/**
	 * Stays false unless wzFinished runs, so a cancelled wizard leaves isOk false and both codes
	 * at 0.
	 */
	boolean ok=false;
	/**
	 * 2 for summaries only, 1 for details only, 0 for summaries and details.
	 */
	int dataExtraction = 0;
	/**
	 * 0 for selected item only, 1 for item and all children, 2 for item and immediate level; this
	 * differs from the button order on the ToC sheet.
	 */
	int dataElement = 0;
	final static transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wztocoption.R_wztocoption",null);
	/**
	 * Constructor for TOCOptionDlg.
	 * @param reportTOCOption
	 * @param reportDataType
	 */
	public TOCOptionDlg(Frame parent, String reportDataType, String reportTOCOption)
	{
		wb = new WizardBase(parent,RM.getString(R_wztocoption.DLG_WZTOCOPTION_TITLE));
		wb.setHelpEnabled(true);
		ic = new InfoCanvas(String.valueOf(new StringBuffer("<FONT name=\"Dialog\" size=\"14\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\"><B>").append(RM.getString(R_wztocoption.TOC_OPTION_WIZARD)).append("</B><P><P><FONT name=\"Dialog\" size=\"12\">").append(RM.getString(R_wztocoption.TOC_OPTION_WZ_HOWTO))), 350, 200, null);		
		String[] sHelp = (String[]) RM.getObject(R_wztocoption.DATA_HELP);
		ic.setHelpDetails(RM.getString(R_wztocoption.HELP_DRILLDOWN_TITLE),RM.getString(R_wztocoption.HELP_BDR_TITLE),sHelp);
		wb.addTab(ic, RM.getString(R_wztocoption.TAB_INFORMATION));
		sheet2 = new WZ_data_sheet2(reportDataType);
		wb.addTab(sheet2,RM.getString(R_wztocoption.TAB_DATA));
		sheet3 = new WZ_toctree_sheet3(reportTOCOption);
		wb.addTab(sheet3,RM.getString(R_wztocoption.TAB_TOCTREE));
		sheet4 = new WZ_verify_sheet4();
		wb.addTab(sheet4,RM.getString(R_wztocoption.TAB_VERIFY));
		wb.addWizardListener(this);
		wb.showWizard();		
	}

	
	/**
	 * Only a move onto the ToC or Verify tab does work. A move onto Verify also recaches the ToC
	 * choice and rebuilds the summary, naming both labels in bold quotes.
	 */
	public void wzTabChangedNotification(WizardBase wb, Component prev, Component next)
	{
		wb.setHelpEnabled(true);
	    if (next instanceof WZ_toctree_sheet3 || next instanceof WZ_verify_sheet4)
	    {
	    	// Refreshed here because getSelectedType returns only the text stored by the last
	    	// setSelectedType call.
	    	sheet2.setSelectedType();
	    	if (sheet2.getSelectedType().equals(sheet2.cbSumNDet.getText()))
	    	{	//disable ToC sheet
	    		sheet3.actionOnTabChange(false);
	    	}
	    	else
	    	{
	    		sheet3.actionOnTabChange(true);
	    	}
	    	if (next instanceof WZ_verify_sheet4)
	    	{
	    		sheet3.setSelectedOption();
	    		StringBuffer sVerify = new StringBuffer();
	    		sVerify.append("You have selected <B>\"");
	    		sVerify.append(sheet2.getSelectedType());
	    		sVerify.append("\"</B> to be displayed in the data window. You have selected the ToC tree's sensitivity to be <B>\"");
	    		sVerify.append(sheet3.getSelectedOption());
	    		sVerify.append("\" </B>. If this is correct, click on Finish, else click on Back and select appropriate options");
	    		sheet4.setContent(sVerify.toString());
	    		
	    	}
	    }	    
	}

	
	public void wzCancelled(WizardBase wb, Component cLast)
	{
	}

	
	public boolean wzPreFinished(WizardBase wb, Component cLast)
	{
		return true;
	}

	
	public void wzFinished(WizardBase wb, Component cLast)
	{
		ok=true;
		//normalize data element
		String sOption="";
		String sType="";
		sOption = sheet3.getSelectedOption();
		// The type is read from the current radio selection, so a change made after the ToC or
		// Verify tab was visited is not lost.
		sheet2.setSelectedType();
		sType = sheet2.getSelectedType();
		//enforce the selection when user didn't move cursor in the TOC sheet
		if (sOption.equals(""))
		{
			// Reached when the Verify tab was never visited; if no ToC radio is selected either,
			// sOption stays empty and dataElement keeps its earlier value.
			sheet3.setSelectedOption();
			sOption = sheet3.getSelectedOption();
		}
		// Example: "Summaries and Details" with "Selected item and all children" gives
		// dataExtraction 0 and, since sOption is replaced, dataElement 0 rather than 1.
		if (sType.equals(RM.getString(R_wztocoption.BTN_SUMMARIES_ONLY)))	
			dataExtraction = 2;
		else if (sType.equals(RM.getString(R_wztocoption.BTN_DETAILS_ONLY)))	
			dataExtraction = 1;
		//*** Summaries and Details will only be set on the TOC Tree's "selected item only"
		else if (sType.equals(RM.getString(R_wztocoption.BTN_SUMMARIES_AND_DETAILS)))	
		{
			dataExtraction = 0;
			sOption  = RM.getString(R_wztocoption.BTN_SELECTED_ITEM_ONLY);
		}
		
		if (sOption.equals(RM.getString(R_wztocoption.BTN_SELECTED_ITEM_ONLY)))
			dataElement = 0;
		else if (sOption.equals(RM.getString(R_wztocoption.BTN_SEL_ITEM_AND_IMMEDIATE_LEVEL)))
			dataElement = 2;
		else if (sOption.equals(RM.getString(R_wztocoption.BTN_SEL_ITEM_AND_ALL_CHILDREN)))
			dataElement = 1;
	}
	public boolean isOk()
	{
		return ok;
	}

	/**
	 * Returns the dataExtraction.
	 * @return int
	 */
	public int getDataExtraction()
	{
		return dataExtraction;
	}

	/**
	 * Returns the dataElement.
	 * @return int
	 */
	public int getDataElement()
	{
		return dataElement;
	}

	/**
	 * Both pass-throughs return the texts cached at the last tab change or finish, not the live
	 * radio state.
	 */
	public String getSelectedType()
	{
		return sheet2.getSelectedType();
	}

	public String getSelectedOption()
	{
		return sheet3.getSelectedOption();
	}
}
