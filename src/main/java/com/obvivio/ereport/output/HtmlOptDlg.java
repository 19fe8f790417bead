/*
 * Collects HTML output options: report title, author, whether to keep colors and fonts, build a
 * table of contents, cache and zip the output, and which character set to use. Field initializers
 * hold the defaults, an instance initializer builds the widgets from them, and setDefaults can
 * replace both before the dialog is shown. showDialog displays the dialog and returns a code set
 * by the buttons. OK and Generate copy the widgets back into the fields through doOK, while Cancel
 * leaves the fields alone. The getters read those fields, except zippedOutput, which reads its
 * checkbox directly.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextFieldExt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * HTML output format options
 */
public class HtmlOptDlg extends ACJBaseDialog
{
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;
	TextFieldExt tfTitle = null;
	JLabel lTitle = null;
	TextFieldExt tfAuthor = null;
	JLabel lAuthor = null;
	JCheckBox chPreserveColor = null;
	JCheckBox chPreserveFont = null;
	JCheckBox chCreateToc = null;
	JCheckBox chCache = null;
	JCheckBox chZip = null;
	ButtonGroup optCharset = null;
	JRadioButton chkWestern = null;
	JRadioButton chkMultiLingual = null;
	String charSet = "iso-8859-1";
	JButton cmdOk = null;
	JButton cmdCancel = null;
	JButton cmdGenerate = null;
	String rtitle = RM.getString(R_output.TITLE_HTML_REPORTS);
	String author = RM.getString(R_output.AUTHOR_ACTUATE);
	boolean bColor = true;
	boolean bFont = true;
	boolean bToc = true;
	boolean bCache = false;
	/**
	 * Result code returned by showDialog: 1 after OK, 3 after Generate, and 2 after Cancel, which
	 * is also its value until a button sets it.
	 */
	int currentSelection = 2;
	JPanel pMain = new JPanel();
	JPanel pButtons = new JPanel();

	{
		// Runs after the field initializers written above it, since Java runs them in textual
		// order, so init2 sees the default title, author, flags and pMain; placed before them it
		// would read null and false.
		init2();
	}

	/**
	 * currentSelection is read after setVisible returns and holds a button's code only once one of
	 * the button handlers has run.
	 */
	public int showDialog()
	{
		setVisible(true);
		return currentSelection;
	}

	/**
	 * Builds the components and layout of the dialog
	 */
	private void init2()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pMain.setLayout(gbl);
		makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE);
		lTitle = new JLabel(RM.getString(R_output.LBL_RPT_TITLE));
		tfTitle = new TextFieldExt(rtitle, 30);
		lAuthor = new JLabel(RM.getString(R_output.LBL_AUTHOR));
		tfAuthor = new TextFieldExt(author, 30);
		chPreserveColor = new JCheckBox(RM.getString(R_output.CB_PRESERVE_COLOR), bColor);
		chPreserveFont = new JCheckBox(RM.getString(R_output.CB_PRESERVE_FONT), bFont);
		chCreateToc = new JCheckBox(RM.getString(R_output.CB_CREATE_TOC), bToc);
		chCache = new JCheckBox(RM.getString(R_output.CB_CACHE), bCache);
		chZip = new JCheckBox(RM.getString(R_output.CB_ZIPPED_OUTPUT));
		optCharset = new ButtonGroup();
		chkWestern = new JRadioButton(RM.getString(R_output.RBTN_US_WESTERN_EURO), true);
		chkMultiLingual = new JRadioButton(RM.getString(R_output.RBTN_MULTILINGUAL), false);
		optCharset.add(chkWestern);
		optCharset.add(chkMultiLingual);
		cmdOk = new JButton(RM.getString(R_output.BTN_OK));
		cmdCancel = new JButton(RM.getString(R_output.BTN_CANCEL));
		cmdGenerate = new JButton(RM.getString(R_output.BTN_GENERATE));
		cmdOk.addActionListener(this::actionPerformed);
		cmdCancel.addActionListener(this::actionPerformed);
		cmdGenerate.addActionListener(this::actionPerformed);
		getContentPane().setLayout(new BorderLayout());
		GridBagLayout gbltemp = new GridBagLayout();
		GridBagConstraints gbctemp = new GridBagConstraints();
		makeGB(gbctemp, GridBagConstraints.WEST, GridBagConstraints.NONE);
		// gbltemp is shared by p1, p2, p21 and p22; GridBagLayout keeps constraints per component,
		// so each panel's children keep their own cells.
		JPanel p1 = new JPanel(gbltemp);
		gbctemp.gridy = 0;
		p1.add(lTitle, gbctemp);
		p1.add(tfTitle, gbctemp);
		gbctemp.gridy = 1;
		p1.add(lAuthor, gbctemp);
		p1.add(tfAuthor, gbctemp);
		pMain.add(p1, gbc);
		// end of p1
		JPanel p2 = new JPanel(gbltemp);
		// p2 goes in row 1 of pMain, below p1, and holds the option checkboxes in p21 beside the
		// charset radio buttons in p22.
		gbc.gridy = 1;
		JPanel p21 = new JPanel(gbltemp);
		gbctemp.gridy = 0;
		p21.add(chPreserveColor, gbctemp);
		gbctemp.gridy = 1;
		p21.add(chPreserveFont, gbctemp);
		gbctemp.gridy = 2;
		p21.add(chCreateToc, gbctemp);
		gbctemp.gridy = 3;
		p21.add(chCache, gbctemp);
		gbctemp.gridy = 4;
		p21.add(chZip, gbctemp);
		JPanel p22 = new JPanel(gbltemp);
		gbctemp.gridy = 0;
		p22.add(chkWestern, gbctemp);
		gbctemp.gridy = 1;
		p22.add(chkMultiLingual, gbctemp);
		gbctemp.gridy = 0;
		gbctemp.anchor = GridBagConstraints.NORTHEAST;
		p2.add(p21, gbctemp);
		p22.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_output.MSG_SELECT_CHAR_SET)));
		gbctemp.anchor = GridBagConstraints.NORTHWEST;
		p2.add(p22, gbctemp);
		pMain.add(p2, gbc);
		// end of p2
		pButtons = new JPanel(gbl);
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		pButtons.add(new Label(""), gbc);
		pButtons.add(new Label(""), gbc);
		pButtons.add(cmdOk, gbc);
		pButtons.add(cmdCancel, gbc);
		pButtons.add(cmdGenerate, gbc);
		// end of buttonpanel
		pMain.setBorder(defaultBorder);
		JLabel ltemp = new JLabel(String.valueOf(RM.getString(R_output.LBL_HTML_OPTIONS)).concat(":"), JLabel.CENTER);
		ltemp.setFont(Globals.createFont(this, "sansserif", Font.ITALIC, 30));
		ltemp.setForeground(Color.blue);
		getContentPane().add(ltemp, BorderLayout.NORTH);
		getContentPane().add(pMain, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
	}

	/**
	 * Sets the makeGB attribute of the HtmlOptDlg object
	 */
	public void makeGB(GridBagConstraints gbc, int anc, int fill)
	{
		// Each component spans two columns and one row and takes an equal share of extra space;
		// gridx and gridy start as RELATIVE, and init2 overrides gridy to choose rows.
		gbc.anchor = anc;
		gbc.insets = new Insets(5, 7, 5, 7);
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
	}

	/**
	 * Sets the defaults attribute of the HtmlOptDlg object
	 */
	public void setDefaults(String rtitle, String author, boolean pColor, boolean pFont, boolean cToc, boolean bCache, String charSet, boolean zip)
	{
		// Updates both the stored fields and the widgets, so these values show in the dialog and
		// are returned by the getters even if the dialog is then cancelled; zip has no field and
		// goes only to its checkbox.
		this.rtitle = rtitle;
		this.author = author;
		bColor = pColor;
		bFont = pFont;
		bToc = cToc;
		this.bCache = bCache;
		this.charSet = charSet;
		tfTitle.setText(rtitle);
		tfAuthor.setText(author);
		chPreserveFont.setSelected(bFont);
		chPreserveColor.setSelected(bColor);
		chCreateToc.setSelected(bToc);
		chCache.setSelected(bCache);
		chZip.setSelected(zip);
		// charSet must not be null, because equalsIgnoreCase is called on it. A value other than
		// the two recognized names leaves the radio buttons as they were, while charSet keeps that
		// value.
		if (charSet.equalsIgnoreCase("iso-8859-1"))
		{
			chkWestern.setSelected(true);
			chkMultiLingual.setSelected(false);
		} else if (charSet.equalsIgnoreCase("utf-8"))
		{
			chkWestern.setSelected(false);
			chkMultiLingual.setSelected(true);
		}
	}

	/**
	 * Gets the hTMLTitle attribute of the HtmlOptDlg object
	 */
	public String getHTMLTitle()
	{
		return rtitle;
	}

	/**
	 * Gets the author attribute of the HtmlOptDlg object
	 */
	public String getAuthor()
	{
		return author;
	}

	/**
	 * Gets the preserveColor attribute of the HtmlOptDlg object
	 */
	public boolean preserveColor()
	{
		return bColor;
	}

	/**
	 * Gets the preserveFont attribute of the HtmlOptDlg object
	 */
	public boolean preserveFont()
	{
		return bFont;
	}

	/**
	 * Gets the createToc attribute of the HtmlOptDlg object
	 */
	public boolean createToc()
	{
		return bToc;
	}

	/**
	 * Gets the cached attribute of the HtmlOptDlg object
	 */
	public boolean cached()
	{
		return bCache;
	}

	/**
	 * Gets the charset attribute of the HtmlOptDlg object
	 */
	public String getCharset()
	{
		return charSet;
	}

	/**
	 * Whether zipped output is required
	 * 
	 * @return boolean
	 */
	public boolean zippedOutput()
	{
		// Reads the checkbox rather than a field, so its state counts even after Cancel.
		return chZip.isSelected();
	}

	public void actionPerformed(ActionEvent ae)
	{
		// The commands are compared with literal strings, and a button's action command defaults
		// to its text, so the match depends on the resource strings; any other command cancels.
		if (ae.getActionCommand().equals("Ok") || ae.getActionCommand().equals("Generate"))
		{
			// doOK runs first so the widget values are saved; Generate then overwrites the code 1
			// that doOK set with 3, after dispose has already run.
			doOK();
			if (ae.getActionCommand().equals("Generate"))
			{
				currentSelection = 3;
			}
		} else
		{
			doCancel();
		}
	}

	protected void doOK()
	{
		rtitle = tfTitle.getText();
		author = tfAuthor.getText();
		bColor = chPreserveColor.isSelected();
		bFont = chPreserveFont.isSelected();
		bToc = chCreateToc.isSelected();
		bCache = chCache.isSelected();
		if (chkWestern.isSelected())
		{
			charSet = "iso-8859-1";
		} else
		{
			charSet = "UTF-8";
		}
		currentSelection = 1;
		dispose();
	}

	protected void doCancel()
	{
		currentSelection = 2;
		dispose();
	}

	protected void doHelp()
	{
	}
}
