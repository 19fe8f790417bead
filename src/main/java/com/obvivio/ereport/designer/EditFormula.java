/*
 * Dialog for entering a formula expression, choosing a reset zone and a display format; on OK it
 * checks the text by parsing it through the supplied ExprEvaluator and keeps the trimmed
 * collapse() result. The constructors store the options and call buildLayout, which gives every
 * component its grid constraints but adds the formula controls only when bEditFormula is set and
 * the zone and format rows only when bGroupingFormula is clear. finishLayout must be called
 * afterwards to pack, center and show the dialog. In grouping mode, filterExpression checks each
 * formula tag against the field list that setGroupedSection loads. Callers read isOk and the
 * getters once the dialog has closed.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.formulabuilder.FormulaBuilderDlg;
import com.obvivio.ereport.designer.formulabuilder.FormulaHelper;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditFormula extends ACJBaseDialog
{
	private static final transient ResourceManager RM = ACJDesigner.RM;

	JPanel mainPanel = new JPanel();

	JLabel label0 = new JLabel();
	TextFieldExt textfield0 = new TextFieldExt();
	TextAreaExt textarea0 = new TextAreaExt();

	JButton bOk = new JButton();
	JButton bCancel = new JButton();
	JButton bHelp = new JButton();

	JComboBox chZones = new JComboBox();
	JButton bFormat = new JButton(RM.getString(R_designer.BTN_CHANGE_FORMAT_ELL));
	TextFieldExt tfFormat = new TextFieldExt();

	JPanel pButtons = new JPanel();

	/**
	 * Holds the trimmed collapse() text of the expression; it stays null until filterExpression
	 * succeeds from doOK or the Enter key.
	 */
	String sValue = null;
	/**
	 * Set to true only by doOK, after the expression parsed and passed the tag checks; cancel and
	 * a failed parse leave it false.
	 */
	public boolean isOk = false;
	Frame mf = null;
	/**
	 * Parses the formula text and, through its backref engine, gives access to the active data
	 * source.
	 */
	ExprEvaluator rwe = null;
	/**
	 * These two negative-number flags are handed to FormatDlg and replaced by its results when
	 * that dialog ends with OK.
	 */
	public boolean markNegRed = false;
	public boolean encloseNeg = false;
	/**
	 * When false, the label, text area and builder button get constraints but are not added, so
	 * only the zone row, format row and buttons show.
	 */
	public boolean bEditFormula;
	Locale llRptLocale = null;
	String sLocale = null;
	GuiTemplate erwD = null;

	JButton btnFormulaBldr = new JButton("..."); //$NON-NLS-1$
	/**
	 * Only one of llQueryFields and htTableFields is loaded by setupValidFieldNames, chosen by
	 * whether the section has its own query.
	 */
	Section groupedSection;
	LinkedList llQueryFields;
	Hashtable htTableFields;

	///////////////////////////////////////////////////////////////////////////////
	public void buildLayout(String sDefault)
	{
		// A component added without constraints keeps the ones already given to
		// gb.addLayoutComponent, so each component is registered first and then added or left out
		// depending on the flags.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);
		pButtons.setLayout(new GridBagLayout());

		//Formula
		label0.setText(bGroupingFormula ? RM.getString(1023)
		                                   : RM.getString(R_designer.LBL_TYPE_FORMULA_HERE));

		textarea0.setColumns(30);
		textarea0.setRows(3);
		if (sDefault != null)
			textarea0.setText(sDefault);

		textfield0.setColumns(25);
		tfFormat.setColumns(25);

		bOk.setText(RM.getString(R_designer.BTN_OK));
		bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
		bHelp.setText(RM.getString(R_designer.BTN_HELP));

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		JLabel lDummy1 = new JLabel();
		JLabel lDummy2 = new JLabel();

		// gridx -1 is RELATIVE, so the two empty labels and the three buttons go left to right in
		// row 5 of pButtons; the labels take up the leading cells and push the buttons to the
		// right.
		gbc.insets = new java.awt.Insets(5, 0, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.SOUTHEAST,
			GridBagConstraints.NONE,
			-1,
			5,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		pButtons.add(lDummy1, gbc);
		gbc.insets = new java.awt.Insets(5, 0, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.SOUTHEAST,
			GridBagConstraints.NONE,
			-1,
			5,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		pButtons.add(lDummy2, gbc);
		gbc.insets = new java.awt.Insets(5, 0, 0, 2);
		setGBConstraints(
			gbc,
			GridBagConstraints.SOUTHEAST,
			GridBagConstraints.HORIZONTAL,
			-1,
			5,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		pButtons.add(bOk, gbc);
		gbc.insets = new java.awt.Insets(5, 0, 0, 2);
		setGBConstraints(
			gbc,
			GridBagConstraints.SOUTHEAST,
			GridBagConstraints.HORIZONTAL,
			-1,
			5,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		pButtons.add(bCancel, gbc);
		gbc.insets = new java.awt.Insets(5, 0, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.SOUTHEAST,
			GridBagConstraints.HORIZONTAL,
			-1,
			5,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		pButtons.add(bHelp, gbc);


		gbc.insets = new java.awt.Insets(10, 10, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			-1,
			-1,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		gb.addLayoutComponent(label0, gbc);
		if(bEditFormula)
			mainPanel.add(label0);
		
		// The text area spans four grid rows, so the builder button beside it is not stretched to
		// its height.
		gbc.insets = new java.awt.Insets(0, 10, 10, 5);
		setGBConstraints(
			gbc,
			GridBagConstraints.NORTH,
			GridBagConstraints.BOTH,
			-1,
			1,
			1.0,
			1.0,
			0,
			0,
			1,
			4);
		gb.addLayoutComponent(textarea0, gbc);
		if(bEditFormula)
			mainPanel.add(textarea0);

		// The formula builder button stands beside the text area.
		gbc.insets = new java.awt.Insets(0, 0, 10, 10);
		// A weightx of 0 leaves the button at its own width and gives the extra width to the text
		// area.
		setGBConstraints(gbc, GridBagConstraints.NORTH, GridBagConstraints.NONE, -1, 1, 0.0, 1.0, 0, 0, 1, 1);
		btnFormulaBldr.addActionListener(this);
		gb.addLayoutComponent(btnFormulaBldr, gbc);
		if(bEditFormula)
			mainPanel.add(btnFormulaBldr);
		
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1, 2, 0, 0));
		p.add(new JLabel(RM.getString(R_designer.LBL_RESET_AFTER_ZONE))); //Reset criteria
		p.add(chZones);

		// The reset-zone row is placed at column 0, row 5 and spans two columns.
		gbc.insets = new java.awt.Insets(0, 10, 5, 5);
		setGBConstraints(
			gbc,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			0,
			5,
			2.0,
			1.0,
			0,
			0,
			2,
			1);
		gb.addLayoutComponent(p, gbc);
		if(!bGroupingFormula)
			mainPanel.add(p);
		
		p = new JPanel();
		p.setLayout(new GridBagLayout());

		gbc.insets = new java.awt.Insets(5, 5, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			-1,
			-1,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		p.add(bFormat, gbc);
		gbc.insets = new java.awt.Insets(5, 5, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			-1,
			-1,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		p.add(tfFormat, gbc);
		bFormat.setMnemonic(70);
		bFormat.addActionListener(this);
		// This replaces the 25-column width set near the top of the method.
		tfFormat.setColumns(20);

		gbc.insets = new java.awt.Insets(0, 5, 10, 5);
		setGBConstraints(
			gbc,
			GridBagConstraints.NORTH,
			GridBagConstraints.BOTH,
			0,
			6,
			2.0,
			1.0,
			0,
			0,
			2,
			1);
		gb.addLayoutComponent(p, gbc);
		if(!bGroupingFormula)
			mainPanel.add(p);
		
		gbc.insets = new java.awt.Insets(0, 5, 0, 0);
		setGBConstraints(
			gbc,
			GridBagConstraints.NORTH,
			GridBagConstraints.BOTH,
			0,
			7,
			2.0,
			1.0,
			0,
			0,
			2,
			1);
		gb.addLayoutComponent(pButtons, gbc);
		// The button panel at row 7 is added in every mode.
		mainPanel.add(pButtons);
	}

	public void setDesigner(GuiTemplate erwD)
	{
		this.erwD = erwD;
	}

	/**
	 * Loads the field names as soon as the section is stored, before the builder or OK can use
	 * them.
	 */
	public void setGroupedSection(Section groupedSection)
	{
		this.groupedSection = groupedSection;
		setupValidFieldNames();
	}

	/**
	 * Dispatches on the event source; any source not matched here is handled as Cancel.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == bFormat)
		{

			// The result is read straight after construction, so the format dialog has already
			// closed by then; a null format clears the field.
			FormatDlg fd =
				new FormatDlg(
					mf,
					tfFormat.getText(),
					markNegRed,
					encloseNeg,
					sLocale,
					llRptLocale,
					new String[] { "ALL" }); //$NON-NLS-1$

			if (fd.isOk)
			{
				String s = fd.getFormat();
				if (s == null)
					tfFormat.setText(""); //$NON-NLS-1$
				else
					tfFormat.setText(s);

				sLocale = fd.getFormatLocale();
				markNegRed = fd.isMarkRedNegative();
				encloseNeg = fd.isNegativeEnclosed();
			}
		}
		else if (ev.getSource() == btnFormulaBldr)
		{
			// The builder starts from the current text; in grouping mode it gets the section and
			// the query field list when there is one, otherwise the registered table fields.
			FormulaBuilderDlg dlgFormula =
				new FormulaBuilderDlg(
					StaticFuncs.getFrameHandle(this),
					null,
					textarea0.getText(),
					erwD);
			if(bGroupingFormula) {
				dlgFormula.setGroupingCriteriaInfo(groupedSection);
				if (llQueryFields != null)
					dlgFormula.setQueryTableFields(llQueryFields);	
				else if (htTableFields != null)
					dlgFormula.setRegisteredTableFields(htTableFields);					
			}
			dlgFormula.display();
			// The text area is replaced only when the builder ends with OK.
			if(dlgFormula.isOK)
				textarea0.setText(dlgFormula.getFormula());
		}
		else if (ev.getSource() == bOk)
			//ok
			doOK();
		else if (ev.getSource() == bHelp)
			//help
			doHelp();
		else //cancel
			doCancel();
	}

	/**
	 * Negative-number flags default to false, with formula editing on and grouping off.
	 */
	public EditFormula(
		Frame f,
		String sDefault, //current expression
		Vector vZones,
		String resetZone,
		String sFormat,
		ExprEvaluator rwe,
		String sLocale,
		Locale ll)
	{
		this(f, sDefault, vZones, resetZone, sFormat, rwe, false, false, sLocale, ll, true, false);
	}

	public EditFormula(
		Frame f,
		String sDefault, //current expression
		Vector vZones,
		String resetZone,
		String sFormat,
		ExprEvaluator rwe,
		boolean isRedNegative,
		boolean isEncloseNegative,
		String sLocale,
		Locale ll)
	{
		this(f, sDefault, vZones, resetZone, sFormat, rwe, isRedNegative, isEncloseNegative, sLocale, ll, true, false);
	}

	public EditFormula(
		Frame f,
		String sDefault, //current expression
		Vector vZones,
		String resetZone,
		String sFormat,
		ExprEvaluator rwe,
		boolean isRedNegative,
		boolean isEncloseNegative,
		String sLocale,
		Locale ll ,
		boolean bEditFormula)
	{
		this(f, sDefault, vZones, resetZone, sFormat, rwe, isRedNegative, isEncloseNegative, sLocale, ll, bEditFormula, false);
	}
	
	boolean bGroupingFormula = false;
	/**
	 * The title comes from one of three resource strings: grouping text when both flags are set,
	 * the edit text for editing alone, and a third text when editing is off.
	 */
	public EditFormula(
		Frame f,
		String sDefault, //current expression
		Vector vZones,
		String resetZone,
		String sFormat,
		ExprEvaluator rwe,
		boolean isRedNegative,
		boolean isEncloseNegative,
		String sLocale,
		Locale ll ,
		boolean bEditFormula,
		boolean bGroupingFormula)
	{
		super(f, 
				bEditFormula ? 
					(bGroupingFormula ? RM.getString(R_designer.MSGT_SPECIFY_GRPCRITERIA) 
											: RM.getString(391)) 
					: RM.getString(1198),
				true);
		setFont(Globals.getDefaultFont());
		mf = f;
		this.rwe = rwe;
		markNegRed = isRedNegative;
		encloseNeg = isEncloseNegative;
		this.sLocale = sLocale;
		llRptLocale = ll;
		// A null zone list disables the combo; otherwise the given reset zone is selected, or the
		// first zone when none is given.
		if (vZones == null)
			chZones.setEnabled(false);
		else
		{
			for (int i = 0; i < vZones.size(); i++)
				chZones.addItem((String) vZones.elementAt(i));

			if (resetZone != null)
				chZones.setSelectedItem(resetZone);
			else
				chZones.setSelectedIndex(0);

		}

		if (sFormat != null)
			tfFormat.setText(sFormat);
		
		// Both flags must be stored before buildLayout, which reads them to decide which
		// components to add.
		this.bEditFormula = bEditFormula;
		this.bGroupingFormula = bGroupingFormula;
		buildLayout(sDefault);

	}

	/**
	 * Must run after construction, since the constructor only fills mainPanel; it installs the
	 * panel, packs it, centers the window and shows it.
	 */
	public void finishLayout()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Sets every positional and size field but not insets, so each caller sets insets before the
	 * call.
	 */
	public void setGBConstraints(
		GridBagConstraints gbc,
		int anchor,
		int fill,
		int gx,
		int gy,
		double wx,
		double wy,
		int px,
		int py,
		int gw,
		int gh)
	{
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = px;
		gbc.ipady = py;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
	}
	//return field value, after quit JDialog
	public String getFormula()
	{
		// sValue is filled only by a successful filterExpression, so this is read after isOk is
		// true.
		return sValue.trim();
	}

	public String getResetCriteria()
	{
		return (String) chZones.getSelectedItem();
	}

	/**
	 * Blank or whitespace-only text gives null; otherwise the trimmed text, so "  0.00 " returns
	 * "0.00".
	 */
	public String getFormat()
	{
		if (tfFormat.getText().trim().equals("")) //$NON-NLS-1$
			return null;
		else
			return tfFormat.getText().trim();
	}

	public String getLocaleAsString()
	{
		return sLocale;
	}

	public void keyTyped(KeyEvent ev)
	{
		super.keyTyped(ev);
	}

	public void keyPressed(KeyEvent ev)
	{
		super.keyPressed(ev);
	}

	/**
	 * Enter in textfield0 parses like OK and disposes on success, but does not set isOk; other
	 * keys and sources go to the base class.
	 */
	public void keyReleased(KeyEvent ev)
	{
		if (ev.getSource() == textfield0)
			if (ev.getKeyCode() == KeyEvent.VK_ENTER)
			{
				try
				{
					sValue = filterExpression();
				}
				catch (Exception ex)
				{
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(R_designer.EX_MSGT_EXPRESSION),
						ex.toString(),
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);
					return;
				}
				dispose();
			}
			else
				super.keyReleased(ev);
		else
			super.keyReleased(ev);
	}

	//process expression
	private String filterExpression()
	{
		// Parse errors from getExpression and the tag check failures below are thrown to the
		// caller, which shows them in a message box.
		String s = textarea0.getText();
		IExpressionElement iee = rwe.getExpression(s);

		if(bGroupingFormula) {
			IDataSource activeIDS = rwe.getBackrefEngine().getDataSource();
			Vector vTags = ((IExpression)iee).getTagsContainedInFormula();
			for(int iTag=0; iTag < vTags.size(); iTag++) {
				boolean bTagValid = false;
				String sTag = (String) vTags.elementAt(iTag);
								  
				// The check sits inside the loop, so a formula with no tags passes even when there
				// is no active data source.
				if(activeIDS == null) {
					throw new RuntimeException(
						MessageFormat.format(
							RM.getString(1202),
							new Object[] { sTag }));
				}
				
				if (groupedSection.hasSectionQuery()) {
					bTagValid = FormulaHelper.isTagAQueryField(llQueryFields, sTag);
				}
				else {
					// The leading colon is removed before the lookup, and an error message then
					// shows the stripped name.
					sTag = FormulaHelper.removePrependedColon(sTag);					
					bTagValid = FormulaHelper.isTagADataSourceField(htTableFields, sTag);
				}
				
				if(!bTagValid) {
					throw new RuntimeException(
							MessageFormat.format(
								RM.getString(1202),
								new Object[] { sTag }));
					
				}
			}
		
		}
		return iee.collapse().trim();
	}

	protected void doOK()
	{
		try
		{

			// On any exception the message is shown and the method returns, leaving the dialog
			// open and isOk false.
			sValue = filterExpression();
		}
		catch (Exception ex)
		{
			new MessageBoxDlg(
				StaticFuncs.getFrameHandle(this),
				RM.getString(R_designer.EX_MSGT_EXPRESSION),
				ex.toString(),
				MessageBoxDlg.EXCLAMATION,
				MessageBoxDlg.OK);
			return;
		}

		isOk = true;
		dispose();
	}

	protected void doCancel()
	{
		dispose();
	}

	protected void doHelp()
	{
		// Grouping mode takes priority over edit mode when choosing the help topic and its title.
		String[] sHelp =
			(String[])(bGroupingFormula ? RM.getObject(1203)
								: bEditFormula ? RM.getObject(434)
							   : RM.getObject(1205) );
		String sTitle =
			bGroupingFormula ? RM.getString(1204)
								: bEditFormula ? RM.getString(388)
							   : RM.getString(1206);

		new ConnectHelp(
			StaticFuncs.getFrameHandle(this),
			sTitle,
			RM.getString(435),
			sHelp);
	}
	
	/**
	 * Reads the data source through the evaluator's backref engine; for a section with its own
	 * query the fields come from that query, looked up by section name, otherwise from the
	 * registered tables.
	 */
	private void setupValidFieldNames() {
		IDataSource activeIDS = rwe.getBackrefEngine().getDataSource();
		
		try	{
			if (groupedSection.hasSectionQuery()) {				
				llQueryFields = FormulaHelper.getQueryTableFields(activeIDS, groupedSection.getName());			
			}
			else {
				htTableFields = FormulaHelper.getRegisteredTableFields(activeIDS);
			}
		} catch(Exception ex) {
			// failures to read the field names are reported
			Globals.debugMessage(ex.toString());
			// On failure the field list stays as it was and the error is both logged and shown.
			new MessageBoxDlg(
				StaticFuncs.getFrameHandle(this),
				RM.getString(R_designer.EX_MSGT_EXPRESSION),
				ex.toString(),
				MessageBoxDlg.EXCLAMATION,
				MessageBoxDlg.OK);
		}
		
	}
}
