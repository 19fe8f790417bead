/*
 * Panel with a border layout whose preferred size is 400 by 320 when the operating system name
 * starts with "Windows", and 380 by 320 otherwise.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.Globals;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

class ReportListPanel extends JPanel
{
    ReportListPanel()
    {
        this.setLayout(new BorderLayout());
    }

	public Dimension getPreferredSize()
	{
		if(!Globals.getOperatingSystemName().startsWith("Windows"))
			return new Dimension(380,320);
		else    	
            return new Dimension(400,320);
    }
    
}
