/*
 * A dialog for choosing a date and a time and returning them as a delimited text stamp. The stamp
 * is split into date and time text, parsed into a DateEntry and a TimeEditor, and laid out with
 * OK, Cancel and Help buttons. displayDialog repeats the parse and layout from the stored stamp
 * each time it is shown. OK rebuilds the stamp from the two editors, sets bOK and disposes the
 * dialog, so callers read bOK and getTimeStamp afterwards.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>
 * Used to enter Date and Time for timestamps.
 * </p>
 */
public class TimeStampEntry extends ACJBaseDialog
{
	private static final transient ResourceManager RM = ToolBar.RM;
	DateEntry de = new DateEntry();
	TimeEditor te = new TimeEditor();
	JLabel lDate = new JLabel(RM.getString(R_uiswing.BTN_DATE));
	JLabel lTime = new JLabel(RM.getString(R_uiswing.BTN_TIME));
	JButton btnOK = new JButton(RM.getString(R_uiswing.BTN_OK_CAPS));
	JButton btnCancel = new JButton(RM.getString(R_uiswing.BTN_CANCEL));
	JButton btnHelp = new JButton(RM.getString(R_uiswing.BTN_HELP));
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	JPanel pButtons = new JPanel();
	RDate date = null;
	/**
	 * These patterns parse incoming text only; the stamp built by updateChanges does not use them.
	 */
	SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy"),
									 sdfTime = new SimpleDateFormat("HH:mm:ss");
	
	private String sDate = "", sTime = "", sTimeStamp = "";
	public boolean bOK = false;
	/**
	 * Wrapped around the stamp by updateChanges; splitStamp removes exactly one character from
	 * each end of a delimited stamp.
	 */
	String sDelim = "#";

	/**
	 * The one-argument constructor leaves the dialog hidden and without a layout.
	 */
	public static void main(String[] s)
	{
		Frame f = new Frame();

		new TimeStampEntry(f);
	}

	/**
	 * No layout is built here; displayDialog parses the stamp given to setTimeStamp and lays out
	 * the controls.
	 */
	public TimeStampEntry(Frame f)
	{
		super(f, RM.getString(R_uiswing.DLG_TIMESTAMPENTRY_TITLEBAR), true);
		setVisible(false);
	}

	public TimeStampEntry(Frame f, String sTStamp)
	{
		super(f, RM.getString(R_uiswing.DLG_TIMESTAMPENTRY_TITLEBAR), true);

		sTimeStamp = sTStamp;
		splitStamp(sTStamp);

		setupConstraints();
		// If parsing fails, the exception is printed and the editors keep their values from the
		// field initialisers.
		try
		{
			if (sDate.length() != 0)
				de = new DateEntry(sdfDate.parse(sDate));
			else
				de = new DateEntry();
			if (sTime.length() != 0)
				te = new TimeEditor(sdfTime.parse(sTime));
			else
				te = new TimeEditor();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		buildLayout();
		setSize(286, 146);
		setVisible(false);
	}

	// Splits the stamp into date and time parts; a stamp without
	// a space holds only a date, with or without delimiters.
	private void splitStamp(String sStamp)
	{
		int iSpace = -1;
		
		iSpace = sStamp.indexOf(RM.getString(R_uiswing.TF_SPACE));
		if (iSpace == -1)
		{
			sTime = "";
			iSpace = sStamp.indexOf(sDelim);
			// A delimited date-only stamp loses its first and last characters; an undelimited one
			// is used whole.
			if (iSpace != -1)
				sDate = sStamp.substring(1, sStamp.length() - 1);
			else
				sDate = sStamp;
		}
		else
		{
			// The first and last characters are dropped, so "#MM-dd-yyyy HH:mm:ss#" gives the date
			// "MM-dd-yyyy" and the time "HH:mm:ss".
			sDate = sStamp.substring(1, iSpace);
			sTime = sStamp.substring(iSpace + 1,
					sStamp.length() - 1);
		}
	}

	private void buildLayout()
	{
		// Both panels are cleared before refilling, so repeated calls do not duplicate components.
		// Each listener is removed before it is added, so a button reaches this dialog once.
		pButtons.removeAll();
		pButtons.setLayout(new GridLayout(1, 5, 5, 5));
		Label lblDummy1 = new Label();
		pButtons.add(lblDummy1);
		pButtons.add(btnOK);
		btnOK.removeActionListener(this);
		btnOK.addActionListener(this);
		pButtons.add(btnCancel);
		btnCancel.removeActionListener(this);
		btnCancel.addActionListener(this);
		pButtons.add(btnHelp);
		btnHelp.removeActionListener(this);
		btnHelp.addActionListener(this);
		getContentPane().removeAll();
		getContentPane().setLayout(gb);

		// date prompt
		gbc.weighty = 0;
		// gbc is shared and keeps earlier values, so setupConstraints must run first to reset
		// gridx, gridy and insets.
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.addLayoutComponent(lDate, gbc);
		getContentPane().add(lDate);
		// dateentry
		gbc.gridx = 1;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the editor ends its row.
		gbc.gridwidth = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gb.addLayoutComponent(de, gbc);
		getContentPane().add(de);
		// time prompt
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(lTime, gbc);
		getContentPane().add(lTime);
		// timeeditor
		gbc.gridx = 1;
		gbc.gridwidth = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gb.addLayoutComponent(te, gbc);
		getContentPane().add(te);
		//button panel
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(pButtons, gbc);
		getContentPane().add(pButtons);
	}

	private void setupConstraints()
	{
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
	}

	private void updateChanges()
	{
		/* Extracting data from dialog  */
		date = new RDate(de.getDate());
		// Month (plus one), day and year, then the time, without zero padding; for example, 9, 5
		// and 0 give "9:5:0". The stamp is delimiter, date, space, time, delimiter.
		sDate = (date.getMonth() + 1)
				+ "-" + date.getDayOfMonth()
				+ "-" + date.getYear();
		sTime = te.GetHours()
				+ ":" + te.GetMinutes()
				+ ":" + te.GetSeconds();

		/* resetting return value */
		sTimeStamp = sDelim + sDate + " " + sTime + sDelim;
	}

	public void setTimeStamp(String stamp)
	{
		sTimeStamp = stamp;
	}
	
	/**
	 * Replaces de and te; the new editors appear only after buildLayout adds them, which is why
	 * displayDialog calls this method first.
	 */
	public void parseTimeStamp(String stamp)
	{
		splitStamp(stamp);
		try
		{
			if (sDate.length() != 0)
				de = new DateEntry(sdfDate.parse(sDate));
			else
				de = new DateEntry();
			if (sTime.length() != 0)
			{
				// Hours run up to the first colon, minutes lie between the first and last colon,
				// and seconds follow the last one, each trimmed. A number that fails to parse is
				// caught below, and te keeps its old value.
				int h, m, s,
						separator1 = sTime.indexOf(RM.getString(R_uiswing.TF_COLON)),
						separator2 = sTime.lastIndexOf(RM.getString(R_uiswing.TF_COLON));
				String sH = sTime.substring(0, separator1).trim(),
						sM = sTime.substring(separator1 + 1, separator2).trim(),
						sS = sTime.substring(separator2 + 1).trim();
				h = Integer.parseInt(sH);
				m = Integer.parseInt(sM);
				s = Integer.parseInt(sS);
				te = new TimeEditor(h, m, s);
			}
			else
				te = new TimeEditor();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public String getTimeStamp()
	{
		return sTimeStamp;
	}

	public void setDelimiterString(String str)
	{
		sDelim = str;
	}

	public void displayDialog()
	{
		parseTimeStamp(sTimeStamp);
		setupConstraints();
		buildLayout();
		setSize(380, 146);
		setVisible(true);
	}

	public String getDateStamp()
	{
		// Keeps the text before the first space and appends the delimiter, so "#D T#" becomes
		// "#D#"; the stamp needs a space.
		return sTimeStamp.substring(0, sTimeStamp.indexOf(" ")) + sDelim;	
	}
	
	public void displayDialog(boolean isTEeditable)
	{
		parseTimeStamp(sTimeStamp);
		setupConstraints();
		buildLayout();
		setSize(380, 146);
		// Hiding the time label and editor leaves a date-only dialog, with the title changed to
		// match.
		te.setVisible(isTEeditable);
		lTime.setVisible(isTEeditable);

		if (!isTEeditable)
			setTitle(RM.getString(R_uiswing.DLG_DATEENTRY_TITLEBAR));

		setVisible(true);
	}

	public void actionPerformed(ActionEvent ev)
	{
		// Any other source, such as Cancel, closes the dialog without setting bOK.
		if (ev.getSource() == btnOK)
			doOK();
		else if (ev.getSource() == btnHelp)
			doHelp();
		else
			doCancel();
	}

	/**
	 * Read from the editors' current values, not from the stamp.
	 */
	public Date getDateTime()
	{
		GregorianCalendar gc = new GregorianCalendar(de.getYear(), de.getMonth(),
																								 de.getDay(), te.GetHours(),
																								 te.GetMinutes(), te.GetSeconds());
		return gc.getTime();
	}

	protected void doOK()
	{
		// updateChanges must run before dispose so that getTimeStamp returns the edited stamp.
		updateChanges();
		bOK = true;
		dispose();
	}

	protected void doCancel()
	{
		dispose();
	}

	protected void doHelp()
	{
		new ConnectHelp(StaticFuncs.getFrameHandle(this),
				RM.getString(R_uiswing.DLG_TIMESTAMPENTRYHELP_TITLEBAR),
				RM.getString(R_uiswing.BDR_TIMESTAMPENTRY_TITLE),
		(String[]) RM.getObject(R_uiswing.DLG_TIMESTAMPENTRY_HELP));
	}
}
