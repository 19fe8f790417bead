/*
 * Edits a date and a time of day side by side, with a DateEntry and a TimeEditor placed in one
 * GridBagLayout row. setDateTime formats a Date as a MM-dd-yyyy HH:mm:ss stamp and passes it to
 * parseTimeStamp. That method splits the stamp, parses the date part with sdfDate and the time
 * part at its separators, and loads both editors. getDateTime reads the fields back through a
 * GregorianCalendar.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class DateTimeEditor extends JPanel
{
	private final static transient ResourceManager RM = ToolBar.RM;
	DateEntry de = new DateEntry();
	TimeEditor te = new TimeEditor();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	RDate date = null;
	
	SimpleDateFormat sdfDate = new SimpleDateFormat( "MM-dd-yyyy" );
	SimpleDateFormat sdfTime = new SimpleDateFormat( "HH:mm:ss" );
	
	private String sDate = "";
	private String sTime = "";
	
	public DateTimeEditor()
	{
		initLayout();
	}
	
	private void splitStamp( String sStamp  )
	{
		int iSpace = -1;

		iSpace = sStamp.indexOf( RM.getString( R_uiswing.TF_SPACE ));
		
		if ( iSpace == -1 ) {
			// With no separator the whole stamp is the date and the time part is empty, so the
			// time editor is left unchanged.
			sDate = sStamp;
			sTime = "";
		} else {
			sDate = sStamp.substring( 0, iSpace );
			sTime = sStamp.substring( iSpace + 1 );
		}
	}

	private void initLayout()
	{
		de = new DateEntry();
		te = new TimeEditor();
		
		this.setLayout( gb );

		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 3;
		gbc.fill = gbc.HORIZONTAL;
		gb.addLayoutComponent(de, gbc);
		add(de);

		gbc.gridx = 3;
		// gbc still has weight 1.0, horizontal fill and width 3, so the time editor shares the
		// extra width equally with the date entry.
		gb.addLayoutComponent(te, gbc);
		add(te);
	}

	public void parseTimeStamp( String stamp )
	{
		splitStamp( stamp );

		try
		{
			if ( sDate.length() != 0 )
			{
				java.util.Date d=sdfDate.parse(sDate);
				de.setDate(d);
			}
		
			if ( sTime.length() != 0 )
			{
				int separator1;
				int separator2;
				String sH;
				String sM;
				String sS;
				int h,m,s;
				
				separator1 = sTime.indexOf( RM.getString( R_uiswing.TF_COLON ) );
				separator2 = sTime.lastIndexOf( RM.getString( R_uiswing.TF_COLON ) );
				// Example: separators at 2 and 5 in an 8-character time give hour, minute and
				// second from characters 0-1, 3-4 and 6-7.
				sH = sTime.substring(0,separator1).trim();
				sM = sTime.substring(separator1+1,separator2).trim();
				sS = sTime.substring(separator2+1).trim();
				
				h = Integer.parseInt(sH);
				m = Integer.parseInt(sM);
				s = Integer.parseInt(sS);
				
				te.SetTime(h,m,s);
				
			}
		}
		catch(Exception ex){ex.printStackTrace();}
	}
	
	public java.util.Date getDateTime()
	{
		GregorianCalendar gc = new GregorianCalendar(de.getYear(),de.getMonth(),de.getDay(),te.GetHours(),te.GetMinutes(),te.GetSeconds());
		return gc.getTime();
	}
	
	public void setDateTime(java.util.Date dt)
	{
		SimpleDateFormat sdfTsFormat = new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss" );

		parseTimeStamp (sdfTsFormat.format(dt));
	}
	
}
