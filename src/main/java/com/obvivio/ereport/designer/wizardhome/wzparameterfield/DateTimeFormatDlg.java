/*
 * Uses plain AWT components to let the user pick or type a combined date and time SimpleDateFormat
 * pattern, previewing it by formatting the current moment. The constructor lists fixed patterns,
 * seeds the pattern field, stored pattern and preview from the first entry, and lays out the list,
 * fields and buttons. A selection or the Validate button refreshes the preview and selectedFormat
 * once validateFormat succeeds. OK validates again before setting isOk, and OK or Cancel then
 * disposes. The dialog is modal, so showDialog returns only after disposal, and getFormat then
 * yields the pattern or null.
 */
package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateTimeFormatDlg  extends Dialog implements ActionListener, ItemListener
{
	List			lstFormat	= null;
	Button			btnOk,
					btnCancel	= null;
	/**
	 * Set only by a valid OK and cleared by showDialog; getFormat depends on it.
	 */
	boolean			isOk	= false;
	TextField		tfSampleValue,
					tfFormat	= null;
	Button			btnValidateFormat = null;
	/**
	 * Last pattern accepted by the list, Validate or OK; typed text reaches it only through
	 * Validate or OK.
	 */
	String			selectedFormat	= null;

	DateTimeFormatDlg(Frame f)
	{
		super(f, "Specify Date Time Format", true);
		setLayout(new BorderLayout());
		GridBagLayout	gb	= new GridBagLayout();
		GridBagConstraints	gbc	= new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx		= 0;
		gbc.weighty		= 0;
		gbc.insets		= new Insets(5,7,5,7);
		Panel	pFormatContainer	= new Panel(gb);
		lstFormat	= new List(10);
		// hh is the 12-hour hour, and only the entries containing a add the AM/PM marker.
		lstFormat.add("MM/dd/yy hh:mm:ss");
		lstFormat.add("MM/dd/yy hh:mm a");
		lstFormat.add("MM/dd/yy hh:mm");
		lstFormat.add("MM-dd-yy hh:mm:ss");
		lstFormat.add("MM-dd-yy hh:mm a");
		lstFormat.add("MM-dd-yy hh:mm");
		lstFormat.add("MM.dd.yy hh:mm a");
		lstFormat.add("MM.dd.yy hh:mm");
		lstFormat.addItemListener(this);
		// The listener is already attached here, yet the pattern field and preview are still
		// seeded explicitly below.
		lstFormat.select(0);
		btnOk		= new Button("Ok");
		btnOk.addActionListener(this);
		btnCancel	= new Button("Cancel");
		btnCancel.addActionListener(this);
		btnValidateFormat	= new Button("Validate");
		btnValidateFormat.addActionListener(this);
		tfSampleValue	= new TextField(20);
		tfSampleValue.setEditable(false);
		tfFormat					= new TextField(20);
		tfFormat.setText(lstFormat.getSelectedItem());
		selectedFormat	= tfFormat.getText();
		SimpleDateFormat	sdf	= new SimpleDateFormat(tfFormat.getText());
		tfSampleValue.setText(sdf.format(new Date()));
		gbc.gridheight			= 10;
		gbc.gridwidth			= 3;
		gbc.fill = GridBagConstraints.BOTH;
		// Constraints are registered before each add. GridBagLayout copies them, which lets gbc be
		// mutated and reused for the next component.
		gb.addLayoutComponent(lstFormat, gbc);
		pFormatContainer.add(lstFormat);
		Label	ltemp	= new Label("Format:");
		gbc.gridheight	= 1;
		gbc.gridwidth	= 1;
		gbc.gridy		= 11;
		gbc.fill		= GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(ltemp, gbc);
		pFormatContainer.add(ltemp);
		gbc.gridwidth	= 2;
		gbc.gridx		= 1;
		gb.addLayoutComponent(tfFormat, gbc);
		pFormatContainer.add(tfFormat);
		ltemp			= new Label("Sample Value:");
		gbc.gridwidth	= 1;
		gbc.gridy		= 12;
		gbc.gridx		= 0;
		gb.addLayoutComponent(ltemp, gbc);
		pFormatContainer.add(ltemp);
		gbc.gridwidth	= 2;
		gbc.gridx		= 1;
		gb.addLayoutComponent(tfSampleValue, gbc);
		pFormatContainer.add(tfSampleValue);
		add(pFormatContainer, BorderLayout.CENTER);
		Panel	pbuttons	= new Panel(new FlowLayout(FlowLayout.RIGHT));
		pbuttons.add(btnValidateFormat);
		pbuttons.add(btnOk);
		pbuttons.add(btnCancel);
		add(pbuttons, BorderLayout.SOUTH);
		pack();
		StaticFuncs.centerWindow(this);
	}

	/**
	 * Resets the result so a Cancel after an earlier OK still yields null.
	 */
	public void showDialog()
	{
		isOk	= false;
		setVisible(true);
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object	o	= ae.getSource();
		String	validatedString;
		if(o == btnValidateFormat)
		{
			// Validate updates the preview and stored pattern but returns early so the dialog
			// stays open.
			validatedString	= validateFormat(tfFormat.getText());
			if(validatedString != null)
			{
				tfSampleValue.setText(validatedString);
				selectedFormat	= tfFormat.getText();
			}
			else
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", "Incorrect Date Format", MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			}
			return;
		}
		else if(o == btnOk)
		{
			// OK re-checks the typed text; an invalid pattern returns before dispose, so the
			// dialog stays open.
			validatedString	= validateFormat(tfFormat.getText());
			if(validatedString == null)
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", "Incorrect Date Format", MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return;
			}
			else
			{
				selectedFormat	= tfFormat.getText();
				isOk			= true;
			}
		}
		// Reached by a valid OK or by Cancel, whose isOk stays false.
		dispose();
	}
	public void itemStateChanged(ItemEvent ie)
	{
		String	validatedString;
		// getSelectedItem gives null when nothing is selected, which validateFormat turns into the
		// error message; a selection also discards any typed edits.
		tfFormat.setText(lstFormat.getSelectedItem());
		validatedString	= validateFormat(tfFormat.getText());
		if(validatedString != null)
		{
			tfSampleValue.setText(validatedString);
			selectedFormat	= tfFormat.getText();
		}
		else
		{
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", "Incorrect Date Format", MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
		}

	}
	public void selectFormat(String format)
	{
		int index = -1;
		String[] str	= lstFormat.getItems();
		String	validatedString;
		for(int n = 0; (n < str.length) && (index == -1); n++)
			if(str[n].equals(format))
				index	= n;
		// The given format is validated on its own. A valid pattern that is not in the list, such
		// as yyyy.MM.dd HH:mm, still appears in the field while the first list entry is selected.
		validatedString	= validateFormat(format);
		if(index == -1)
			index	= 0;
		lstFormat.select(index);
		// selectedFormat is not changed here; OK reads the pattern field again anyway.
		if(validatedString != null)
		{
			tfFormat.setText(format);
			tfSampleValue.setText(validatedString);
		}
		else
		{
			// Reached only when the format is invalid or null, which also means it matched no
			// entry; the first entry's pattern and sample replace it.
			validatedString	= validateFormat(lstFormat.getSelectedItem());
			tfFormat.setText(lstFormat.getSelectedItem());
			tfSampleValue.setText(validatedString);
		}
	}
	public String getFormat()
	{
		return (isOk ? selectedFormat : null);
	}
	/**
	 * Returns the pattern applied to the current date, or null when SimpleDateFormat rejects the
	 * pattern or it is null.
	 */
	private String validateFormat(String sFormat)
	{
		try
		{
			SimpleDateFormat	sdf	= new SimpleDateFormat(sFormat);
			return sdf.format(new Date());
		}
		catch(Exception ex)
		{
			return null; // on error
		}
	}
	}
