/*
 * Lets the user pick or type a SimpleDateFormat pattern and previews it by formatting the current
 * date. The constructor fills the list with fixed patterns, seeds the pattern field, stored
 * pattern and preview from the first entry, then lays out the list, fields and buttons. A list
 * selection or the Validate button runs validateFormat and, on success, refreshes the preview and
 * selectedFormat. OK validates once more before setting isOk and disposing. Callers call
 * showDialog, then getFormat, which yields the pattern only after a successful OK and null
 * otherwise.
 */
package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DateFormatDialog extends ACJBaseDialog implements ActionListener, ItemListener
{
	ListExt			lstFormat   = null;
	JButton			btnOk,
					btnCancel   = null;
	/**
	 * Set only by a successful OK and cleared by showDialog; getFormat returns selectedFormat only
	 * while this is true.
	 */
	boolean			isOk        = false;
	TextFieldExt		tfSampleValue,
						tfFormat    = null;
	JButton			btnValidateFormat = null;
	/**
	 * Last pattern that passed validation through the list, Validate or OK; it can lag behind
	 * unvalidated text typed into tfFormat.
	 */
	String			selectedFormat    = null;

	DateFormatDialog(Frame f)
	{
		super(f, "Specify Date Format", true);
		getContentPane ().setLayout(new BorderLayout());
		GridBagLayout	gb	= new GridBagLayout();
		GridBagConstraints	gbc	= new GridBagConstraints();
		// Base constraints shared by every component; rows start at 1, so the list fills rows 1 to
		// 10 and the two label rows follow at 11 and 12.
		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.gridwidth	= 1;
		gbc.gridheight	= 1;
		gbc.weightx		= 0;
		gbc.weighty		= 0;
		gbc.insets		= new Insets(5,7,5,7);
		JPanel	pFormatContainer	= new JPanel(gb);
		lstFormat	= new ListExt(10, false);
		lstFormat.addItem("MM - dd - yyyy");
		lstFormat.addItem("MM/dd/yy");
		lstFormat.addItem("MM/dd/yyyy");
		lstFormat.addItem("dd/MMM/yyyy");
		lstFormat.addItem("MMM/dd/yyyy");
		lstFormat.addItem("MM/dd");
		lstFormat.addItem("MM-dd-yy");
		lstFormat.addItem("MMMM dd, yyyy");
		lstFormat.addItem("MMMM dd, yy");
		lstFormat.addItem("MMMM-dd-yyyy");
		lstFormat.addItem("dd/MM/yyyy");
		lstFormat.addItem("dd/MM/yy");
		lstFormat.addItem("dd-MMM-yyyy");
		lstFormat.addItem("MMMM-yyyy");
		lstFormat.addItem("dd-MMM-yy");
		lstFormat.addItem("MMMM-dd");
		lstFormat.addItem("MMMM-yy");
		lstFormat.addItem("dd-MMMM");
		lstFormat.addItem("dd-MMM");
		lstFormat.addItem("MMMM yyyy");
		lstFormat.addItem("dd MMM,yy");
		lstFormat.addItem("yyyy - MM - dd");
		lstFormat.addItem("yyyy/MM/dd");
		lstFormat.addItem("yyyy/dd/MMM");
		lstFormat.addItem("yyyy/MMM/dd");
		lstFormat.addItem("yyyy, MMMM dd");
		lstFormat.addItem("yyyy-MMMM-dd");
		lstFormat.addItem("yyyy-dd-MMM");
		lstFormat.addItem("yyyy-MMMM");
		lstFormat.addItem("yyyy MMMM");
		// The first entry is selected before the listener is attached, so the constructor seeds
		// the pattern field and preview itself below.
		lstFormat.select(0);
		lstFormat.addItemListener(this);
		btnOk		= new JButton("Ok");
		btnOk.addActionListener(this);
		btnCancel	= new JButton("Cancel");
		btnCancel.addActionListener(this);
		btnValidateFormat	= new JButton("Validate");
		btnValidateFormat.addActionListener(this);
		tfSampleValue	= new TextFieldExt(20);
		tfSampleValue.setEditable(false);
		tfFormat					= new TextFieldExt(20);
		tfFormat.setText(lstFormat.getSelectedItem());
		selectedFormat	= tfFormat.getText();
		// The preview is built directly here because the seed is a fixed list entry, not typed
		// text, so validateFormat is not used.
		SimpleDateFormat	sdf	= new SimpleDateFormat(tfFormat.getText());
		tfSampleValue.setText(sdf.format(new Date()));
		gbc.gridheight			= 10;
		gbc.gridwidth			= 3;
		gbc.fill = GridBagConstraints.BOTH;
		// Constraints are registered with the layout before each add call. GridBagLayout copies
		// them, so gbc can be reused, and an add without constraints leaves the registered ones in
		// place.
		gb.addLayoutComponent(lstFormat, gbc);
		pFormatContainer.add(lstFormat);
		JLabel	ltemp	= new JLabel("Format:");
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
		ltemp			= new JLabel("Sample Value:");
		gbc.gridwidth	= 1;
		gbc.gridy		= 12;
		gbc.gridx		= 0;
		gb.addLayoutComponent(ltemp, gbc);
		pFormatContainer.add(ltemp);
		gbc.gridwidth	= 2;
		gbc.gridx		= 1;
		gb.addLayoutComponent(tfSampleValue, gbc);
		pFormatContainer.add(tfSampleValue);
		getContentPane ().add(pFormatContainer, BorderLayout.CENTER);
		JPanel	pbuttons	= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pbuttons.add(btnValidateFormat);
		pbuttons.add(btnOk);
		pbuttons.add(btnCancel);
		getContentPane ().add(pbuttons, BorderLayout.SOUTH);
		pack();
		StaticFuncs.centerWindow(this);
	}

	/**
	 * Clears the previous result before showing, so a reused dialog closed by Cancel yields null
	 * from getFormat.
	 */
	public void showDialog()
	{
		isOk	= false;
		setVisible(true);
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object	o	= ae.getSource();
		String validatedString;
		if(o == btnValidateFormat)
		{
			// Validate only refreshes the preview and stored pattern; the return keeps the dialog
			// open.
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
			doOK();
		}
		else
		{
			// The only other registered button is Cancel, which closes the dialog without setting
			// isOk.
			doCancel();
		}
	}

	protected void doOK()
	{
		// The typed text is checked again because it may have been edited since the last list
		// change or Validate; an invalid pattern keeps the dialog open with isOk still false.
		String validatedString	= validateFormat(tfFormat.getText());
		if(validatedString != null)
		{
			selectedFormat	= tfFormat.getText();
			isOk			= true;
			dispose();
		}
		else
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", "Incorrect Date Format", MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
	}
	protected void doCancel()
	{
		dispose();
	}
	protected void doHelp()
	{
	}
	public void itemStateChanged(ItemEvent ie)
	{
		String	validatedString;
		// Picking an entry overwrites whatever was typed in the pattern field.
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
	/**
	 * Uses an exact, case-sensitive match against the list entries, and an unknown or null format
	 * selects the first entry. Only the list selection is set here, so the pattern field and
	 * preview change only through itemStateChanged, if the selection fires it.
	 */
	public void selectFormat(String format)
	{
		int index = -1;
		String[] str	= lstFormat.getItems();
		for(int n = 0; (n < str.length) && (index == -1); n++)
			if(str[n].equals(format))
				index	= n;
		if(index == -1)
			index	= 0;
		lstFormat.select(index);
	}

	public String getFormat()
	{
		return (isOk ? selectedFormat : null);
	}

	private String validateFormat(String sFormat)
	{
		try
		{
			// SimpleDateFormat rejects an unknown pattern letter, such as the q in MM/dd/qq, with
			// IllegalArgumentException, and a null pattern with NullPointerException; both end up
			// as null.
			SimpleDateFormat	sdf	= new SimpleDateFormat(sFormat);
			return sdf.format(new Date());
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	}
