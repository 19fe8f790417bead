/*
 * A modal dialog for editing a report section's custom query, its result-set range, its section ID
 * and the options for printing the section when the result set is empty. The constructor builds
 * the layout, fills the fields from the given Section and then shows itself. OK checks the range
 * fields, renames the section and its controls when the ID changed, then verifies the query
 * against the data source, closing the dialog only when that succeeds. Cancel undoes any rename
 * done by an earlier OK. The flag bDontFireTextEvent is raised around each programmatic setText so
 * that textValueChanged ignores those edits.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.EdgePanel;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomQueryDialog extends ACJBaseDialog implements TextListener
{
	private static final transient ResourceManager RM = ACJDesigner.RM;
	Frame mf;

	private IDataSource dataSource = null;
	private Section section = null;
	/**
	 * Section name captured when the dialog opens; doCancel uses it to undo a rename made by an OK
	 * whose later query check failed.
	 */
	private String sOriginalID = null;

	/**
	 * Starts true so text events raised while the fields are first filled are ignored; buildLayout
	 * clears it once the range fields are set.
	 */
	private boolean bDontFireTextEvent = true;

	JLabel labelSecID = new JLabel(RM.getString(R_designer.LBL_SECTION_ID));
	TextFieldExt textfieldSecID = new TextFieldExt(30);

	TextAreaExt	taQuery = new TextAreaExt(5, 25);
	JButton bLoad = new JButton(RM.getString(R_designer.BTN_LOAD));
	JButton bSave = new JButton(RM.getString(R_designer.BTN_SAVE));

	JButton bOk = new JButton("  " + RM.getString(R_designer.BTN_OK) + "  ");

	JButton bCancel = new JButton(RM.getString(R_designer.BTN_CANCEL));
	JButton bHelp = new JButton(RM.getString(R_designer.BTN_HELP));

	// Resultset range
	JLabel		labelFrom			= new JLabel(RM.getString(R_designer.LBL_RS_FROM));
	TextFieldExt		textfieldFrom	= new TextFieldExt(3); // 3 digits

	JLabel		labelTo				= new JLabel(RM.getString(R_designer.LBL_TO));
	TextFieldExt		textfieldTo		= new TextFieldExt(3);
	JPanel		panelResultsetRange	= new JPanel();

	/**
	 * Replaced by the text area content on OK; queryBackup keeps the value it had before.
	 */
	String query;
	String queryBackup = null;
	/**
	 * Set true by doOK once the range parses, then set back to false by any failing ID or query
	 * check.
	 */
	boolean isOk = false;

	Vector vParameters = null;
	Vector vRuntimeParamIDs = null;

	/**
	 * doOK checks and registers the query only while this is true.
	 */
	boolean bEditQuery = false;
	FreeForm ff = null;

	/**
	 * Initial range values, shown in the From and To fields by buildLayout; the getters read the
	 * fields, not these.
	 */
	private int start_range = 0;
	private int end_range = 0;

	JCheckBox cbPrintSectionIfResultsetEmpty = new JCheckBox(RM.getString(R_designer.CB_PRINTSECTION_IFRS_EMPTY), false);
	TextFieldExt tfEmptyResultsetMessage = new TextFieldExt(20);

	public CustomQueryDialog(Frame frame, String querystr, int start_range, int end_range, IDataSource ds, Section sec)
	{
		this(frame, querystr, start_range, end_range, ds, sec, null, null, null);

		bEditQuery = false;
	}

	/**
	 * a Modal dialog used to edit and test query
	 */
	public CustomQueryDialog(Frame frame, String querystr, int start_range, int end_range, IDataSource ds, Section sec, Vector gsParameters, Vector gsRuntimeParam, FreeForm ff)
	{
		// Title comes from resource id 471; true makes the dialog modal.
		super(frame, RM.getString(471), true);
		setFont(Globals.getDefaultFont());

		mf = frame;
		query = querystr;

		dataSource = ds;
		section = sec;
		// sec must not be null; its name is captured before anything here can rename it.
		sOriginalID = sec.getName();

		this.ff = ff;
		this.start_range = start_range;
		this.end_range = end_range;

		// Must follow the assignments to start_range and end_range, because buildLayout writes
		// them into the range fields.
		buildLayout();

		textfieldSecID.setText(sec.getName());

		cbPrintSectionIfResultsetEmpty.setSelected(sec.getPrintSectionIfResultsetEmpty());

		if (sec.getEmptyResultsetMessage() != null)
		{
			tfEmptyResultsetMessage.setText(sec.getEmptyResultsetMessage());
		}

		if (querystr != null)
		{
			bDontFireTextEvent = true;
			taQuery.setText(querystr);
			bDontFireTextEvent = false;
		}

		pack();
		StaticFuncs.centerWindow(this);

		// The parameter lists are assigned before setVisible so that doOK, which runs while the
		// dialog is shown, can use them.
		vParameters = gsParameters;
		vRuntimeParamIDs = gsRuntimeParam;

		bEditQuery = true;
		// The dialog is modal, so this call returns only after the dialog is disposed.
		setVisible(true);

	}

	/* Substitute the parameter macros and the @...@ markers of the query
	 * by default values, so that the query can be verified.
	 */
	private String substituteDefaultValue(String query)
	{
		String test = query;
		Vector v = GuiTemplate.extractParms(query);
		ParmInfo p = null;
		// For each macro name in the query, find the ParmInfo whose macro matches it ignoring
		// case, and replace every {?NAME?} occurrence with a default value for that parameter's
		// type.
		for (int i = 0; i < v.size(); i++)
		{
			int j;
			for (j = 0; j < vParameters.size(); j++)
			{
				p = (ParmInfo)vParameters.elementAt(j);
				if (p.getMacro().equalsIgnoreCase((String)v.elementAt(i)))
					break;
			}

			if (p != null)
			{
				// With a format, the default value is built through a SimpleDateFormat made from
				// that format.
				if (p.getFormat() != null)
				{
					test
						= StaticFuncs.SearchAndReplace(
							test,
							"{?" + (String)v.elementAt(i) + "?}",
							ACJConstants.getDefaultValue(p.getType(), new SimpleDateFormat(p.getFormat())),
							true);
				}
				else
				{
					test
						= StaticFuncs.SearchAndReplace(
							test,
							"{?" + (String)v.elementAt(i) + "?}",
							ACJConstants.getDefaultValue(p.getType(), null),
							true);
				}
			}
		}

		int istart = 0, iend = 0;
		int l = 0;
		// Walks @...@ markers from left to right; istart becomes -1 to end the walk.
		while (istart != -1 && (istart = test.indexOf('@', istart)) != -1)
		{
			iend = test.indexOf('@', istart + 1);

			// unmatched marker
			if (iend == -1)
			{
				break;
			}

			int idiff = iend - istart;
			// The text between the two markers, trimmed and upper-cased, is looked up as a control
			// name on the free form.
			String param = test.substring(istart + 1, iend).trim().toUpperCase();
			GuiControl g = ff.findLabelByName(param);
			// date and time controls get a date default, everything else a string default
			if (g != null && g.getFormat() != null && (g.getFormat().substring(0, 2).equals("MM")
			|| g.getFormat().substring(0, 2).equals("dd")
			|| g.getFormat().substring(0, 2).equals("hh")
			|| g.getFormat().substring(0, 2).equals("yy")))
			{
				test = StaticFuncs.ReplaceString(istart, iend, test, ACJConstants.getDefaultValue(ACJConstants.P_DATETIME, null));
				// l is the length of the inserted value minus idiff, or 0 when the default is
				// null.
				l = ACJConstants.getDefaultValue(ACJConstants.P_DATETIME, null) == null ? 0 : ACJConstants.getDefaultValue(ACJConstants.P_DATETIME, null).length() - idiff;
			}
			else
			{
				test = StaticFuncs.ReplaceString(istart, iend, test, ACJConstants.getDefaultValue(ACJConstants.P_INTEGER, null));
				l = ACJConstants.getDefaultValue(ACJConstants.P_INTEGER, null) == null ? 0 : ACJConstants.getDefaultValue(ACJConstants.P_INTEGER, null).length() - idiff;
			}
			// This moves istart to just past the inserted value; e.g. a marker at 2..4 gives idiff
			// 2, and a 1-character default gives l = -1, so the search resumes at 3.
			istart += idiff + l;

			if (istart >= test.length())
				istart = -1;
		}

		return test;
	}


	public void actionPerformed(ActionEvent ev)
	{
		// Actions are dispatched by comparing the event source with each button.
		Object source = ev.getSource();

		if (source == bCancel)
			doCancel();
		else if (source == bOk)
		{
			doOK();
		}
		else if (source == bHelp)
		{
			doHelp();
		}
		else if (source == bLoad)
		{
			JFileChooser fd;
			fd = new JFileChooser(".");
			fd.setDialogTitle(RM.getString(390));

			fd.setDialogType(JFileChooser.OPEN_DIALOG);
			int returnVal = fd.showOpenDialog((Component)this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = fd.getSelectedFile();
				if (file != null)
				{
					RandomAccessFile raf = null;
					try
					{
						raf = new RandomAccessFile(file, "r");
						// The whole file is read into one buffer; its length is cast to int.
						byte[] content = new byte[(int)raf.length()];
						raf.readFully(content);
						// The bytes are decoded with the platform default charset.
						String query = new String(content);
						query = StaticFuncs.removeEmbeddedCRLFSymbols(query);
						// Suppresses the text event for this programmatic change.
						bDontFireTextEvent = true;
						taQuery.setText(query);
						bDontFireTextEvent = false;
						raf.close();
					}
					catch (Exception ex)

					{
						// Closes the file if it was opened before the failure, then reports the
						// file and the error.
						closeQuietly(raf);
						new MessageBoxDlg(mf, RM.getString(522), MessageFormat.format(RM.getString(R_designer.ERR_MSG_QUERY_LOAD), new Object[] {file, ex.toString()} )
						, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					}
				}
			}
		}
		else if (source ==  bSave)
		{
			JFileChooser saveDlg = new JFileChooser(".");
			saveDlg.setDialogTitle(RM.getString(397));
			saveDlg.setDialogType(JFileChooser.SAVE_DIALOG);
			int returnVal = saveDlg.showSaveDialog((Component)this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = saveDlg.getSelectedFile();
				if (file != null)
				{
					RandomAccessFile raf = null;
					try
					{
						raf = new RandomAccessFile(file, "rw");

						// The trimmed query text is saved, encoded with the platform default
						// charset.
						byte[] content = taQuery.getText().trim().getBytes();
						raf.write(content);
						// Mode "rw" does not truncate an existing file, so the length is cut to
						// the bytes just written to drop any leftover tail from a longer file.
						raf.setLength(content.length);
						raf.close();
					}
					catch (Exception ex)

					{
						closeQuietly(raf);
						new MessageBoxDlg(mf, RM.getString(523), MessageFormat.format(RM.getString(R_designer.ERR_MSG_QUERY_SAVE), new Object[] {file, ex.toString()} )
															, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					}
				}
			}
		}
	}

	/**
	 * Null-safe close used on error paths; a failure to close is only logged.
	 */
	private void closeQuietly(RandomAccessFile raf)
	{
		if (raf == null)
			return;
		try
		{
			raf.close();
		}
		catch (Exception e)
		{
			Globals.debugMessage(e.toString());
		}
	}

	private void buildLayout()
	{
		// Every button and text component reports to this dialog, which dispatches on the event
		// source.
		taQuery.addTextListener(this);

		bLoad.addActionListener(this);
		bSave.addActionListener(this);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		textfieldSecID.addTextListener(this);

		// One GridBagConstraints object is reused for every component, so each field that must
		// differ is reset before each add.
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel panelSectionID = new JPanel();
		panelSectionID.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 10, 10, 5);
		panelSectionID.add(labelSecID, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10, 5, 10, 10);

		panelSectionID.add(textfieldSecID, gbc);

		// Grid of the query panel: the label on row 0, the text area on rows 1 to 3 across three
		// columns, and Load and Save in column 3 on rows 1 and 2.
		EdgePanel pQuery = new EdgePanel(true, null);
		pQuery.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(10, 10, 10, 10);
		pQuery.add(new Label(RM.getString(R_designer.LBL_SPECIFY_QUERY)), gbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.gridheight = 3;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.insets = new Insets(00, 10, 10, 10);
		pQuery.add(taQuery, gbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 5, 10, 10);

		pQuery.add(bLoad, gbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 5, 10, 10);

		pQuery.add(bSave, gbc);

		textfieldFrom.addTextListener(this);
		textfieldTo.addTextListener(this);
		// Listeners are already attached to the range fields, so the flag suppresses the events
		// these setText calls raise.
		bDontFireTextEvent = true;
		textfieldFrom.setText(Integer.toString(start_range));
		textfieldTo.setText(Integer.toString(end_range));
		bDontFireTextEvent = false;

		panelResultsetRange.setLayout(new FlowLayout(FlowLayout.LEFT));

		panelResultsetRange.add(labelFrom);
		panelResultsetRange.add(textfieldFrom);
		panelResultsetRange.add(labelTo);
		panelResultsetRange.add(textfieldTo);

		// The range row is row 4, spanning the three columns of the text area.
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		pQuery.add(panelResultsetRange, gbc);

		// checkbox and text field for printing the section when the resultset is empty
		gbc.gridy = 5;
		// Row 5 keeps gridx 0 and gridwidth 3 from the range row.
		pQuery.add(cbPrintSectionIfResultsetEmpty, gbc);

		// Row 6 holds the message label in column 0 and the text field from column 1 across three
		// columns.
		JLabel lblTemp = new JLabel(RM.getString(R_designer.LBL_EMPTY_RS_MSG));
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		pQuery.add(lblTemp, gbc);

		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		pQuery.add(tfEmptyResultsetMessage, gbc);

		EdgePanel pButton = new EdgePanel(true, null);
		pButton.setLayout(new GridBagLayout());

		JPanel poc = new JPanel();
		poc.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.gridx = gbc.RELATIVE;
		gbc.gridy = gbc.RELATIVE;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		// Two empty labels take the first cells so that OK, Cancel and Help follow them in the
		// row.
		Label lDummy1 = new Label();
		Label lDummy2 = new Label();

		// for adjusting. top and bottom space
		poc.add(lDummy1, gbc);
		poc.add(lDummy2, gbc);
		poc.add(bOk, gbc);
		poc.add(bCancel, gbc);
		poc.add(bHelp, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		pButton.add(poc, gbc);

		getContentPane().add(panelSectionID, BorderLayout.NORTH);
		getContentPane().add(pQuery, BorderLayout.CENTER);
		getContentPane().add(pButton, BorderLayout.SOUTH);

	}

	/**
	 * Throws NumberFormatException when the field is empty or not an integer; doOK relies on this
	 * to check the range.
	 */
	public int getStartRange()
	{
		Integer integer = new Integer(textfieldFrom.getText());
		return integer.intValue();
	}

	public int getEndRange()
	{
		Integer integer = new Integer(textfieldTo.getText());
		return integer.intValue();
	}

	// state of the "print section if resultset empty" checkbox
	boolean getPrintSectionIfResultsetEmpty()
	{

		return this.cbPrintSectionIfResultsetEmpty.isSelected();
	}

	/**
	 * Blank or whitespace-only text gives null; otherwise the text is returned untrimmed.
	 */
	String getEmptyResultsetMessage()
	{
		if (tfEmptyResultsetMessage.getText().trim().length() == 0)
			return null;
		else
			return tfEmptyResultsetMessage.getText();
	}

	public void textValueChanged(TextEvent textEvent)
	{
		// Ignores events raised by programmatic setText calls.
		if (bDontFireTextEvent)
			return;

		Object source = textEvent.getSource();
		if (!(source instanceof TextFieldExt))
			return;
		TextFieldExt temp = (TextFieldExt)source;

		// the range fields must hold numbers
		if (temp == textfieldFrom || temp == textfieldTo)
		{
			String stringValue = temp.getText();
			if (stringValue.length() == 0)
				return;
			else
				try
			{
					Integer.valueOf(stringValue);
			}
			catch (Exception e)
			{
				Globals.debugMessage("");
			}
		}
	}


	protected void doOK()
	{
		// The range is parsed first; a bad number returns with the dialog still open and no
		// message shown.
		try
		{
			getStartRange();
			getEndRange();
		}
		catch (NumberFormatException e)
		{
			isOk = false;
			return;
		}

		queryBackup = query;
		query = taQuery.getText();
		isOk = true;

		// section Id
		String sID = textfieldSecID.getText().toUpperCase();
		String sOldID = section.getName();
		if (!sID.equals(sOldID))
		{
			if (!StaticFuncs.isValidID(sID))
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(499), RM.getString(601), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK); isOk = false;
			}
			else if (ff.isNameInUse(sID))
			{
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(495), RM.getString(600), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK); isOk = false;
			}
			else
			{
				// change associated user controls' section id
				for (int i = 0; i < ff.vLabels.size(); i++)
				{
					GuiControl gl = (GuiControl)ff.vLabels.elementAt(i);
					if (gl.getSectionId().equals(sOldID))
						gl.setSectionId(sID);
				}

				section.setName(sID);
			}
		}

		// check query
		if (bEditQuery && isOk)
		{
			MessageBoxDlg mb = null;
			if (GuiTemplate.checkParameters(mf, query, vParameters, vRuntimeParamIDs))
			{
				String tempQuery;

				// register the query in data definition
				try
				{
					// Parameter macros and @...@ markers are replaced with default values, and the
					// result is registered under the section's string form.
					tempQuery = substituteDefaultValue(query);
					dataSource.registerQuery(section.toString(), tempQuery);
				}
				catch (Exception ex)
				{
					isOk = false;
					mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(521), MessageFormat.format(RM.getString(R_designer.ERR_MSG_QUERY_EXEC), new Object[] {ex.toString()}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					return;
				}

				// retrieve the query tables to verify the query
				try
				{
					// Fetching the query's tables verifies the query; dispose is reached only when
					// this succeeds, otherwise an error is shown and the dialog stays open.
					dataSource.getQueryTables(section.toString());
					dispose();
				}
				catch (Exception ex)
				{
					isOk = false;
					mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(524), MessageFormat.format(RM.getString(R_designer.ERR_MSG_QUERY_SYNTAX), new Object[] {ex.toString()}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				}
			}
			else
			{
				isOk = false;
				return;
			}
		}
	}

	protected void doCancel()
	{
		// If an earlier OK renamed the section, the controls carrying the current ID and the
		// section itself are set back to the original name.
		String sCurID = section.getName();
		if (sOriginalID != null && !sOriginalID.equals(sCurID))
		{
			for (int i = 0; i < ff.vLabels.size(); i++)
			{
				GuiControl gl = (GuiControl)ff.vLabels.elementAt(i);
				if (gl.getSectionId().equals(sCurID))
					gl.setSectionId(sOriginalID);
			}
			section.setName(sOriginalID);
		}
		dispose();
	}

	protected void doHelp()
	{
		// Resource 422 holds a string array that is passed to the help window.
		String[] sHelp = (String[])RM.getObject(422);

		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(382), RM.getString(423), sHelp);
	}

}
