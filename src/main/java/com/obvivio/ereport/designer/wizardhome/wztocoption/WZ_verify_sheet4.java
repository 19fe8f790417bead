/*
 * Shows the Verify tab as a canvas with a fixed heading and summary text supplied by TOCOptionDlg;
 * until setContent is first called the panel is empty.
 */
package com.obvivio.ereport.designer.wizardhome.wztocoption;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

public class WZ_verify_sheet4 extends JPanel implements TabValidator
{

	private final static transient ResourceManager RM = TOCOptionDlg.RM;
	RichCanvas vContent;

	public WZ_verify_sheet4()
	{	
		setLayout(new BorderLayout());
	}
	/**
	 * Builds a new canvas on each call; removeAll drops the previous one so summaries do not
	 * stack, and validate lays out the new one in the already shown panel.
	 */
	public void setContent(String content)
	{
		vContent = new RichCanvas(String.valueOf(new StringBuffer("<FONT name=\"Dialog\" size=\"14\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\"><B>").append(RM.getString(R_wztocoption.VERIFICATION)).append("</B><P><P><FONT name=\"Dialog\" size=\"12\"><FONT name=\"Dialog\" size=\"12\">").append(content)), 350, 150, 96);
		this.removeAll();
		this.add(vContent, BorderLayout.CENTER);		
		this.validate();		
	}

    public String validateAdvance(WizardBase wb)
    {
        return null;
    }
    
    public void invokeHelp(Frame fParent)
    {
    	// Shows the VERIFICATION_HELP pages under the same shared titles as the other sheets.
    	String[] sHelp= (String[]) RM.getObject(R_wztocoption.VERIFICATION_HELP);
    	new ConnectHelp(fParent,RM.getString(R_wztocoption.HELP_DRILLDOWN_TITLE),RM.getString(R_wztocoption.HELP_BDR_TITLE),sHelp);
	}


}
