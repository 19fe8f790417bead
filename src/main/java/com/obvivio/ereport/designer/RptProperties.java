package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class RptProperties extends ACJBaseDialog {

	private static final transient ResourceManager RM = ACJDesigner.RM;

	JPanel mainPanel = new JPanel();

	JLabel label0 = new JLabel(); // title label
	TextFieldExt tfTitle = new TextFieldExt(); // report title
	JLabel label1 = new JLabel(); // author label
	TextFieldExt tfAuthor = new TextFieldExt(); // report author
	JLabel label2 = new JLabel(); // date/time label
	TextFieldExt tfTime = new TextFieldExt(); // report time
	JLabel label3 = new JLabel(); // comments label
	TextAreaExt taComments = new TextAreaExt(); // report comments

	JLabel label4 = new JLabel(); // template file label
	TextFieldExt tfTemplate = new TextFieldExt(); // template file
	JLabel label5 = new JLabel(); // locale label
	JComboBox cmbLocales = new JComboBox(); // report locale combo
	TextFieldExt tfLocale = new TextFieldExt(); // report locale text
	Hashtable htAllLocales = null;
	Locale lRptLocale = null;
	String sCustomLocale = null;

// Entry in the locales combo box for a custom locale.
	private static final String LOCALE_CUSTOM = RM.getString(R_designer.LBL_LOCALE_CUSTOM);
// Entry in the locales combo box for the default locale.
	private static final String LOCALE_DEFAULT = RM.getString(R_designer.LBL_LOCALE_DEFAULT);

	// Panel for the buttons
	JPanel panel0 = new JPanel();
	JButton bOk = new JButton();
	JButton bCancel = new JButton();
	JButton bHelp = new JButton();

	// Flag to indicate OK was clicked.
	boolean isOk = false;

	// reference to GuiTemplate object
	GuiTemplate erwD = null;

	public static void main(String[] args) {
		Frame f = new Frame();
		f.setVisible(true);

		new RptProperties(f, "", "", "", "", "", "");
	}

	public RptProperties(Frame f, GuiTemplate er)
	{
		super(f, RM.getString(460), true);

		setFont(Globals.getDefaultFont());

		erwD = er;

		// build layout and UI components
		buildLayout();

		this.getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_designer.BDR_INFO_TITLE), TitledBorder.LEFT, TitledBorder.TOP));
		this.getContentPane().add(mainPanel, "Center"); //$NON-NLS-1$
		this.getContentPane().add(panel0, "South"); //$NON-NLS-1$
		this.pack();

		updateUIwithData();

		// Center the window in the parent and show it
		StaticFuncs.centerWindow(this);
		// Shown last so every field and the locale selection are set first. Results are read
		// through the getters, and isOk, after the dialog is disposed.
		setVisible(true);

	} // end constructor

	public RptProperties(Frame f, String title, String author, String comments, String locale, String date, String tmplFile)
	{
		super(f, RM.getString(460), true);

		setFont(Globals.getDefaultFont());

		erwD = erwD;

		// build layout and UI components
		buildLayout();

		this.getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_designer.BDR_INFO_TITLE), TitledBorder.LEFT, TitledBorder.TOP));
		this.getContentPane().add(mainPanel, "Center"); //$NON-NLS-1$
		this.getContentPane().add(panel0, "South"); //$NON-NLS-1$
		this.pack();

		// initialize UI data
		tfTitle.setText(title);
		tfAuthor.setText(author);
		tfTime.setText(date);
		taComments.setText(comments );
		// Same order as in updateUIwithData: the custom text must be stored before the selection
		// event fills tfLocale.
		sCustomLocale = locale;
		cmbLocales.setSelectedItem(getLocaleToDisplay(locale));
		tfTemplate.setText(tmplFile );

		// Center the window in the parent and show it
		StaticFuncs.centerWindow(this);
		setVisible(true);

	} // end of second constructor


	public RptProperties(Frame f, String title, String author, String comments, String locale, String date,
		String tmplFile, boolean bFormReport) {
		super(f, RM.getString(460), true);

		setFont(Globals.getDefaultFont());

		erwD = erwD;

		// build layout and UI components
		buildLayout();

		this.getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(defaultBorder,
							  RM.getString(R_designer.BDR_INFO_TITLE),
							  TitledBorder.LEFT,
							  TitledBorder.TOP));

		this.getContentPane().add(mainPanel, "Center"); //$NON-NLS-1$
		this.getContentPane().add(panel0, "South"); //$NON-NLS-1$
		this.pack();

		// initialize UI data
		tfTitle.setText(title);
		tfAuthor.setText(author);
		tfTime.setText(date);
		taComments.setText(comments);

		// Must come before setSelectedItem, whose action event reads it, and after buildLayout,
		// which loads the locale table.
		sCustomLocale = locale;
// set the selected item to the display name of the locale
		cmbLocales.setSelectedItem(getLocaleToDisplay(locale));
		tfTemplate.setText(tmplFile);

		// Center the window and show it
		StaticFuncs.centerWindow(this);
		setVisible(true);
	} // end of constructor

	//-------------------------------------------------
	private void updateUIwithData() {
		tfTitle.setText((String) erwD.outputProperties.get(RM.getString(R_designer.ALL_REPORT_TITLE)));
		tfAuthor.setText((String) erwD.outputProperties.get(RM.getString(R_designer.ALL_AUTHOR)));
		tfTime.setText(erwD.sDate );
		taComments.setText((String) erwD.outputProperties.get(RM.getString(R_designer.ALL_REPORT_COMMENTS)));
		// A null template file is shown as empty text.
		tfTemplate.setText(erwD.sTemplateFile != null ? erwD.sTemplateFile : "");

		Locale l = erwD.erw.getTmplMgr().getReportLocale();
		// The locale's code string is what getLocaleToDisplay compares against the table values.
		sCustomLocale = l.toString();
		// sCustomLocale is set before the selection because setSelectedItem fires an action event,
		// and actionPerformed copies sCustomLocale into tfLocale when the custom entry is chosen.
		cmbLocales.setSelectedItem(getLocaleToDisplay(l.toString()));
	}

	//-------------------------------------------------
	// Returns the report title.
	//-------------------------------------------------
	String getReportTitle() {
		return tfTitle.getText();
	}

	//-------------------------------------------------
	// Returns the report author.
	//-------------------------------------------------
	String getReportAuthor() {
		return tfAuthor.getText();
	}

	//-------------------------------------------------
	// Returns the report comments.
	//-------------------------------------------------
	String getReportComments() {
		return taComments.getText();
	}

	//-------------------------------------------------
	// Returns the report locale.
	//-------------------------------------------------
	Locale getReportLocale() {
		// Null until OK is pressed, and also null when the default entry was confirmed.
		return lRptLocale;
	}

	/**
	 * Callers must pass a non-null code, or trim() throws. Blank means the default entry.
	 * Otherwise the code is matched against the table's values and the matching key, which is the
	 * combo item, is returned. If a key K maps to "fr_FR" and sLocale is "fr_FR", K is returned
	 * and sCustomLocale is cleared so the custom text is not reused.
	 */
	private String getLocaleToDisplay(String sLocale) {
		if (sLocale.trim().equals("")) {
// report locale is using the default item.
			return LOCALE_DEFAULT;
		}
		// htAllLocales is filled only in buildLayout, so this must run after it.
		Enumeration enumeration = htAllLocales.keys();
		while (enumeration.hasMoreElements()) {
			String sKey = (String)enumeration.nextElement();
			if (((String) htAllLocales.get(sKey)).equals(sLocale)) {
// report locale matches one of the available locales.
				sCustomLocale = "";
				return sKey;
			}
		}
// report locale is custom.
		return LOCALE_CUSTOM;
	}

	//-------------------------------------------------
	private void buildLayout()
	{
		// The wait cursor covers loading the locale list and is reset at the end.
		StaticFuncs.setMouseCursor(Cursor.WAIT_CURSOR, this);

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);

		panel0.setLayout(new GridLayout(1, 5, 5, 5));

		label0.setText(RM.getString(R_designer.LBL_TITLE));

		tfTitle.setColumns(35);

		label1.setText(RM.getString(R_designer.LBL_AUTHOR));

		// Zero columns lets the grid fill decide the width instead of a fixed column count.
		tfAuthor.setColumns(0);

		label2.setText(RM.getString(R_designer.LBL_LAST_UPDATED));

		tfTime.setColumns(0);
		tfTime.setEnabled(false);

		label3.setText(RM.getString(R_designer.LBL_COMMENTS));
		taComments.setRows(5);
		taComments.setColumns(25);

		tfTemplate.setColumns(30);
		label4.setText(RM.getString(R_designer.LBL_TMPL));
		tfTemplate.setColumns(0);
		tfTemplate.setEnabled(false);

		label5.setText(RM.getString(R_designer.LBL_REPORT_LOCALE));
		// The listener is attached before items are added, so selection changes made while filling
		// the combo reach actionPerformed.
		cmbLocales.addActionListener(this);

		bOk.setText(RM.getString(R_designer.BTN_SP_SP_OK_SP_SP));
		bOk.addActionListener(this);
		bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
		bCancel.addActionListener(this);
		bHelp.setText(RM.getString(R_designer.BTN_HELP));
		bHelp.addActionListener(this);

		// Add the "Title" label
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 1, 1);
		// The shared gbc is registered here. The following add passes no constraints, so these are
		// kept even though gbc is reused for the next component.
		gb.addLayoutComponent(label0, gbc);
		mainPanel.add(label0);

		// Add the "Title" text
		gbc.insets = new Insets(0, 0, 5, 0);
		// Fields span two grid columns to the right of their one-column labels.
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 2, 1);
		gb.addLayoutComponent(tfTitle, gbc);
		mainPanel.add(tfTitle);

		// Add the "Author" label
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 1, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(label1, gbc);
		mainPanel.add(label1);

		// Add the "Author" text
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 1, 1, 1, 0, 0, 2, 1);
		gb.addLayoutComponent(tfAuthor, gbc);
		mainPanel.add(tfAuthor);

		// Add the "Date/Time" label
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 2, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(label2, gbc);
		mainPanel.add(label2);

		// Add the "Date/Time" textfield
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 2, 1, 1, 0, 0, 2, 1);
		gb.addLayoutComponent(tfTime, gbc);
		mainPanel.add(tfTime);
		tfTime.setEditable(false);

		// Add the "Comments" label
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 3, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(label3, gbc);
		mainPanel.add(label3);

		// Add the "Comments" text
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 3, 1, 1, 0, 0, 2, 1);
		gb.addLayoutComponent(taComments, gbc);
		mainPanel.add(taComments);

		// Add the "Template file" label
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 4, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(label4, gbc);
		mainPanel.add(label4);

		// Add the "Template file" text
		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 4, 1, 1, 0, 0, 2, 1);
		gb.addLayoutComponent(tfTemplate, gbc);
		mainPanel.add(tfTemplate);
		tfTemplate.setEditable(false);

		// Add the "Locale" items
		cmbLocales.addItem(LOCALE_DEFAULT);

		htAllLocales = StaticFuncs.getAvailableLocales();

		// add the locales to the combo box.
		ArrayList al = new ArrayList(htAllLocales.keySet());
		Collections.sort(al);
		for (int i=0; i<al.size(); i++)
		{
			cmbLocales.addItem((String)al.get(i));
		}
		// add the custom entry to the list of locales
		cmbLocales.addItem(LOCALE_CUSTOM);
		cmbLocales.setMaximumRowCount(5);

		gbc.insets = new Insets(0, 0, 5, 0);
		// The locale row uses fixed columns 0, 1 and 2 for the label, combo and code text.
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 5, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(label5, gbc);
		mainPanel.add(label5);

// Locale
		tfLocale.setColumns(15);

		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, 5, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(cmbLocales, gbc);
		mainPanel.add(cmbLocales);

		gbc.insets = new Insets(0, 0, 5, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 2, 5, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(tfLocale, gbc);
		mainPanel.add(tfLocale);

		// Add the buttons to the panel
		panel0.add(new JLabel());
		panel0.add(new JLabel());
		panel0.add(bOk);
		panel0.add(bCancel);
		panel0.add(bHelp);

		StaticFuncs.setMouseCursor(Cursor.DEFAULT_CURSOR, this);
	} // end of buildLayout( )

	//-------------------------------------------------
	public void setGBConstraints(GridBagConstraints gbc,
								 int anchor,
								 int fill,
								 int gridx,
								 int gridy,
								 double weightx,
								 double weighty,
								 int ipadx,
								 int ipady,
								 int gridwidth,
								 int gridheight)
	{
		// This method overwrites every listed field of the passed gbc in place. Insets and the
		// other fields keep their earlier values.
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
	} // end of setGBConstraints( )

	//-------------------------------------------------
	public void actionPerformed(ActionEvent ev) {

		Object o = ev.getSource();

		if (o == bOk ) {
			doOK();
		} else if (o == cmbLocales ) {
			// The locale text is editable only while the custom entry is selected. Every other
			// entry shows a fixed code.
			tfLocale.setEditable(false);

			String sSelectedLocale = (String) cmbLocales.getSelectedItem();

			if (LOCALE_CUSTOM.equals(sSelectedLocale)) {
				tfLocale.setText(sCustomLocale);
				tfLocale.setEditable(true);
			}
			else if (LOCALE_DEFAULT.equals(sSelectedLocale)) {
				tfLocale.setText(Locale.getDefault().toString());
			}
			else {
				tfLocale.setText((String) htAllLocales.get(sSelectedLocale));
			}
		} else if ( o == bHelp ) {
			doHelp();
		} else {
			// Any other source, including the Cancel button, closes the dialog without setting
			// isOk.
			doCancel();
		}
	} // end of actionPerformed( )

	//-------------------------------------------------
	public Dimension getPreferredSize() { return new Dimension(500, 350); }

	//-------------------------------------------------
	protected void doOK() {

		String sLocale = tfLocale.getText().trim();
		String sSelectedLocale = (String) cmbLocales.getSelectedItem();

		if (LOCALE_CUSTOM.equals(sSelectedLocale))
		{
			// Validate the custom report locale
			String sError = StaticFuncs.validateLocale(sLocale);
			if (sError != null)
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), // parent frame
										   RM.getString(1173),
										   sError,
										   MessageBoxDlg.EXCLAMATION,
										   MessageBoxDlg.OK);
				// The dialog stays open so the custom text can be corrected.
				return;
			}
			// lRptLocale is assigned before the support check, so it may hold this locale even
			// when the dialog stays open. Callers should rely on isOk.
			lRptLocale = StaticFuncs.createLocale(sLocale);
			if (!StaticFuncs.isLocaleSupported(lRptLocale))
			{
				MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), // parent frame
														   RM.getString(1173),
														   RM.getString(1174),
														   MessageBoxDlg.QUESTION,
														   MessageBoxDlg.OK);
				// On NO the dialog stays open and isOk stays false.
				if (mb.ReturnValue == MessageBoxDlg.NO) return;
			}
		}
		else if (LOCALE_DEFAULT.equals(sSelectedLocale))
		{
			// report uses the default locale
			lRptLocale = null;
		}
		else
		{
			// report uses one of the available locales.
			lRptLocale = StaticFuncs.createLocale(sLocale);
		}
		// This is the only place isOk becomes true. Cancel and other closes leave it false.
		isOk = true;
		this.dispose();
	} // end of doOK( )

	//-------------------------------------------------
	protected void doCancel() {
		this.dispose();
	} // end of doCancel( )

	//-------------------------------------------------
	protected void doHelp() {
		String[] sHelp = (String[]) RM.getObject(1054);
		new ConnectHelp(StaticFuncs.getFrameHandle(this),
							 RM.getString(459),
							 RM.getString(R_designer.BDR_RPT_PROP_HELP_TITLE),
							 sHelp );
	} // end of doHelp( )

	//-------------------------------------------------

} // end of RptProperties class
