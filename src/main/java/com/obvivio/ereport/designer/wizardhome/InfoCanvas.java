/*
 * A wizard page that shows a RichCanvas in the centre and, when given, another component centred
 * at the bottom. The page never blocks moving forward. Its help title starts as the canvas id. Its
 * Help action opens a ConnectHelp dialog with the stored title, subtitle and data.
 */
package com.obvivio.ereport.designer.wizardhome;

import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class InfoCanvas extends JPanel implements TabValidator
{
    private String sHelpTitle;
    private String sHelpSubTitle;
	private String [] sHelpData;
    public String getHelpTitle( )        { return sHelpTitle; }
	/**
	 * A null title is ignored, so the page keeps its previous title, which is the canvas id by
	 * default.
	 */
	public void setHelpTitle( String sHelpTitle )
    {
		if ( sHelpTitle != null )
			this.sHelpTitle = sHelpTitle;
	}
	
    public String getHelpSubTitle( )        { return sHelpSubTitle; }
	public void setHelpSubTitle( String sHelpSubTitle )
    {
		this.sHelpSubTitle = sHelpSubTitle;
	}
	
    public String [] getHelpData( )        { return sHelpData; }
	public void setHelpData( String [] sHelpData )
    {
		this.sHelpData = sHelpData;
	}
	
	public void setHelpDetails( String sHelpTitle, String sHelpSubTitle, String [] sHelpData )
	{
		if ( sHelpTitle != null )
			this.sHelpTitle = sHelpTitle;
		this.sHelpSubTitle = sHelpSubTitle;
		this.sHelpData = sHelpData;
	}
	
	RichCanvas rc = null;
	
	public InfoCanvas( String sRCID, int width, int height, JComponent otherPanel ) 
	{
		this.setLayout( new BorderLayout( ) );
		rc = new RichCanvas( sRCID, width, height, 96 );
		this.add( rc, BorderLayout.CENTER );
		if ( otherPanel != null )
		{
			addComponent( otherPanel );
		}
		sHelpTitle = sRCID;
	}
	
	/**
	 * Returning null tells WizardBase.stateChanged there is no error, so a later tab may be
	 * selected.
	 */
	public String validateAdvance( WizardBase wb )
	{
		return null;
	}
	
	public void invokeHelp( Frame f )
	{
		// Missing help values are replaced before the dialog is built: an empty subtitle, and help
		// data of two empty strings.
		sHelpSubTitle = (sHelpSubTitle == null) ? "" : sHelpSubTitle;
		sHelpData = (sHelpData == null) ? new String [] {"", ""} : sHelpData;
		ConnectHelp ocdh = new ConnectHelp( f, sHelpTitle, sHelpSubTitle, sHelpData );
	}
	
	// add a component at the bottom of the wizard page
	private void addComponent( JComponent jc )
	{
		JPanel jpPanel = new JPanel( );
		jpPanel.setLayout( new FlowLayout ( FlowLayout.CENTER, 0, 5) );
		jpPanel.add( jc );
		this.add( jpPanel, BorderLayout.SOUTH );
	}
	
};
