/*
 * Provides the wizard's connection tab. It wraps an `SOConnInfo` panel built from the
 * `JDBCHandler` and adds a reminder text below and a note text on the left. As a `TabValidator` it
 * never blocks leaving the tab. As an `ActionListener` it opens the JDBC connection wizard when
 * the pressed button carries the matching label.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard.JDSWizardDlg;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class WZ_ConnectionInfo_Sheet2 extends JPanel implements TabValidator, ActionListener
	{
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;
	
	SOConnInfo sci = null;

	WZ_ConnectionInfo_Sheet2( JDBCHandler jdh )
		{
		setLayout (new BorderLayout ());
		sci = new SOConnInfo (jdh);
		
		RichCanvas rc = new RichCanvas (  
  				"<p>" +
  				"<FONT size=\"12\" face=\"Dialog\"><B>" +
  				"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
  				RM.getString(R_wzstoredprocedure.RC_REMEMBER) +
  				"</B>" + 
  				RM.getString(R_wzstoredprocedure.RC_SPECIFY_ALL_PARAMS) +
  				"</COLOR></FONT>" , 270, 125, 0);
		
		// The empty centre panel soaks up extra height, so `sci` keeps its preferred size at the
		// top.
		JPanel p = new JPanel ();
		p.setLayout (new BorderLayout ());
		p.add (sci, BorderLayout.NORTH);
		p.add (new JPanel (), BorderLayout.CENTER);
		
		add (p, BorderLayout.CENTER);
		add (rc, BorderLayout.SOUTH);
		
		// Reusing `rc` does not remove the first canvas, which was already added to the south.
		rc = new RichCanvas (  
  				"<p>" +
  				"<FONT size=\"12\" face=\"Dialog\"><B>" +
  				"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
  				RM.getString (R_wzstoredprocedure.RC_NOTE) +
  				"</B>" + 
  				RM.getString (R_wzstoredprocedure.RC_PROPERTIES) + 
  				"<p><p></COLOR></FONT>", 270, 125, 0);
		add (rc, BorderLayout.WEST);
		}
	
    public String
    validateAdvance( WizardBase wb )
    	{
    	// No input is checked on this sheet.
    	return null;
    	}
    
    public void
    invokeHelp( Frame frame )
    	{
    	}

    public void
    actionPerformed( ActionEvent e )
    	{
    	// Expects the event source to be an AWT `Button`.
    	Button btn = (Button) e.getSource();
    	
    	if (btn.getLabel () == RM.getString (R_wzstoredprocedure.MSG_CONN_JDBC))
    		{		
    		// Opens the JDBC connection wizard on the frame that contains this panel.
    		new JDSWizardDlg (StaticFuncs.getFrameHandle (this), null);
    		}
    	}
	}
