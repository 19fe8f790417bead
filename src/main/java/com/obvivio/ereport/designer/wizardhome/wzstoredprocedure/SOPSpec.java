/*
 * Builds the manual stored object dialog, fills the name from the sheet, then blocks in setVisible
 * until a button closes it. Each parameter is one table row (position, name, kind, SQL type label,
 * default text), and actionPerformed sends every button to its handler. On OK, doOK checks the
 * rows, turns each into a Properties entry keyed by parameter name, writes a JDBC call escape with
 * one marker per parameter, binds inputs and registers outputs, and passes the statement to iso.
 * saTypes and iaTypes are parallel arrays: the label at an index in the combos maps to the JDBC
 * type at the same index.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Manual mode of the stored object sheet: the user writes the prototype of a stored object
 * (name, optional return value, and each parameter's kind, SQL data type and default value).
 * On OK the call is prepared on the JDBC connection, run once through ISOStructure.executeTCS
 * so that its parameter and result set descriptions are cached, and the sheet is refreshed
 * with it. The dialog is modal and stays open until the call runs or the user cancels.
 */
class SOPSpec extends ACJBaseDialog
{
	/**
	 * Shares the resource table of StoredProcedureDlg, so every label and message here comes from
	 * that one table.
	 */
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;

	// The same data type list as the parameter sheet; "REF CURSOR" (index 14) is the driver's own
	// type, asked from iso.
	static final String[] saTypes = {
		"", "BIGINT", "BINARY", "BIT", "CHAR", "DATE", "DECIMAL", "DOUBLE", "FLOAT", "INTEGER",
		"LONGVARBINARY", "LONGVARCHAR", "NUMERIC", "REAL", "REF CURSOR", "SMALLINT", "TIME",
		"TIMESTAMP", "TINYINT", "VARBINARY", "VARCHAR", "OTHER" };
	/**
	 * Index 0 holds -1 to mark the blank label. The entry at index 14 is never returned, because
	 * getDataType asks iso for that type.
	 */
	static final int[] iaTypes = {
		-1, java.sql.Types.BIGINT, java.sql.Types.BINARY, java.sql.Types.BIT, java.sql.Types.CHAR,
		java.sql.Types.DATE, java.sql.Types.DECIMAL, java.sql.Types.DOUBLE, java.sql.Types.FLOAT,
		java.sql.Types.INTEGER, java.sql.Types.LONGVARBINARY, java.sql.Types.LONGVARCHAR,
		java.sql.Types.NUMERIC, java.sql.Types.REAL, -10, java.sql.Types.SMALLINT,
		java.sql.Types.TIME, java.sql.Types.TIMESTAMP, java.sql.Types.TINYINT,
		java.sql.Types.VARBINARY, java.sql.Types.VARCHAR, java.sql.Types.OTHER };

	// Table columns
	static final int COL_POS = 0;
	static final int COL_NAME = 1;
	static final int COL_TYPE = 2;
	static final int COL_DATATYPE = 3;
	static final int COL_DEFVAL = 4;

	/**
	 * jh supplies the connection, iso receives the prepared call, and sheet supplies the current
	 * name and schema and receives the result.
	 */
	JDBCHandler jh = null;
	ISOStructure iso = null;
	WZ_Specifications_Sheet3 sheet = null;

	JTextField tfName = new JTextField(25);
	JCheckBox cbRetVal = new JCheckBox(RM.getString(R_wzstoredprocedure.CB_RET_VAL));
	JComboBox chRetType = new JComboBox(saTypes);
	DefaultTableModel tmParams = null;
	JTable tParams = null;
	/**
	 * getParamType compares the table cells with these localized labels, so the cells hold display
	 * text, not codes.
	 */
	JComboBox chParamType = new JComboBox(new String[] {RM.getString(R_wzstoredprocedure.CH_IN), RM.getString(R_wzstoredprocedure.CH_OUT), RM.getString(R_wzstoredprocedure.CH_INOUT)});
	JComboBox chDataType = new JComboBox(saTypes);
	JButton bAdd = new JButton(RM.getString(R_wzstoredprocedure.BTN_ADD));
	JButton bRemove = new JButton(RM.getString(R_wzstoredprocedure.BTN_REMOVE));
	JButton bOk = new JButton(RM.getString(R_wzstoredprocedure.BTN_OK));
	JButton bCancel = new JButton(RM.getString(R_wzstoredprocedure.BTN_CANCEL));

	SOPSpec(Frame f, String sTitle, JDBCHandler jh, ISOStructure iso, WZ_Specifications_Sheet3 sheet)
	{
		super(f, sTitle, true);
		this.jh = jh;
		this.iso = iso;
		this.sheet = sheet;

		initLayout();
		// A name already chosen on the sheet is shown so the user can edit it rather than retype
		// it.
		String soName = sheet.getSOName();
		if (soName != null)
			tfName.setText(soName);

		pack();
		StaticFuncs.centerWindow(this);
		// Comes last, after layout and packing, because the dialog is modal and this call returns
		// only once doOK or doCancel disposes it.
		setVisible(true);
	}

	private void initLayout()
	{
		// Stored object: name and return value
		JPanel pSO = new JPanel(new GridLayout(0, 2, 5, 5));
		pSO.add(new JLabel(RM.getString(R_wzstoredprocedure.LBL_PROC_NAME)));
		pSO.add(tfName);
		pSO.add(cbRetVal);
		JPanel pRet = new JPanel(new BorderLayout(5, 0));
		pRet.add(new JLabel(RM.getString(R_wzstoredprocedure.LBL_DATA_TYPE2)), BorderLayout.WEST);
		pRet.add(chRetType, BorderLayout.CENTER);
		pSO.add(pRet);
		// Stays disabled until cbRetVal is ticked; actionPerformed keeps the two in step.
		chRetType.setEnabled(false);
		cbRetVal.addActionListener(this);
		pSO.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_wzstoredprocedure.BDR_TITLE_NAME_SO), 1, 2));

		// Parameters: one row each, in call order
		tmParams = new DefaultTableModel(new Object[] {RM.getString(R_wzstoredprocedure.LBL_POS), RM.getString(R_wzstoredprocedure.LBL_PARAM).trim(),
				RM.getString(R_wzstoredprocedure.LBL_TYPE), RM.getString(R_wzstoredprocedure.LBL_SQL_DATA_TYPE), RM.getString(R_wzstoredprocedure.LBL_DEF_VAL)}, 0)
		{
			public boolean isCellEditable(int row, int col)
			{
				// Position and name stay read only. The name keys htParamInfo and passed the
				// duplicate check in addParam, and removeParam rewrites the position.
				return col >= COL_TYPE;
			}
		};
		tParams = new JTable(tmParams);
		tParams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Combo editors keep kind and type cells to the fixed lists that getParamType and
		// getDataType compare against.
		tParams.getColumnModel().getColumn(COL_TYPE).setCellEditor(new DefaultCellEditor(chParamType));
		tParams.getColumnModel().getColumn(COL_DATATYPE).setCellEditor(new DefaultCellEditor(chDataType));
		JScrollPane sp = new JScrollPane(tParams);
		sp.setPreferredSize(new Dimension(480, 150));

		JPanel pParamButtons = new JPanel(new GridLayout(0, 1, 5, 5));
		pParamButtons.add(bAdd);
		pParamButtons.add(bRemove);
		bAdd.addActionListener(this);
		bRemove.addActionListener(this);
		JPanel pEast = new JPanel(new BorderLayout());
		pEast.add(pParamButtons, BorderLayout.NORTH);

		JTextArea taNote = new JTextArea(RM.getString(R_wzstoredprocedure.RC_NOTE) + RM.getString(R_wzstoredprocedure.RC_RESOLVE_INPUT_VAL));
		taNote.setEditable(false);
		taNote.setOpaque(false);
		taNote.setLineWrap(true);
		taNote.setWrapStyleWord(true);

		JPanel pParams = new JPanel(new BorderLayout(5, 5));
		pParams.add(sp, BorderLayout.CENTER);
		pParams.add(pEast, BorderLayout.EAST);
		pParams.add(taNote, BorderLayout.SOUTH);
		pParams.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_wzstoredprocedure.BDR_TITLE_NAME_PARAM_SPEC), 1, 2));

		JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		pButtons.add(bOk);
		pButtons.add(bCancel);
		bOk.addActionListener(this);
		bCancel.addActionListener(this);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(pSO, BorderLayout.NORTH);
		getContentPane().add(pParams, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent ev)
	{
		Object o = ev.getSource();
		if (o == bOk)
			doOK();
		else if (o == bCancel)
			doCancel();
		else if (o == cbRetVal)
			chRetType.setEnabled(cbRetVal.isSelected());
		else if (o == bAdd)
			addParam();
		else if (o == bRemove)
			removeParam();
	}

	private void addParam()
	{
		// Commits any open cell edit first so the row count and cell values read below are
		// current.
		stopEditing();
		String sName = JOptionPane.showInputDialog(this, RM.getString(R_wzstoredprocedure.MSG_SPECIFY_PARAM_NAME), RM.getString(R_wzstoredprocedure.MSG_ADD_PARAM),
				JOptionPane.QUESTION_MESSAGE);
		// The input dialog returns null on cancel; blank or whitespace names are ignored with no
		// message.
		if (sName == null || sName.trim().equals(""))
			return;
		sName = sName.trim();
		// Names must be unique because each one keys its own entry in htParamInfo; the exact match
		// is case sensitive.
		for (int i = 0; i < tmParams.getRowCount(); i++)
		{
			if (sName.equals(tmParams.getValueAt(i, COL_NAME)))
			{
				MessageFormat mf = new MessageFormat(RM.getString(R_wzstoredprocedure.MSG_PARAM_EXISTS));
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_wzstoredprocedure.MSG_DLG_PARAM_EXISTS),
						mf.format(new Object[] {sName}), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
		}
		// A new row starts as the first kind with a blank type, which doOK rejects until a type is
		// chosen. Its position is the new row count, e.g. 3 when two rows exist.
		tmParams.addRow(new Object[] {new Integer(tmParams.getRowCount() + 1), sName,
				chParamType.getItemAt(0), saTypes[0], ""});
		tParams.getSelectionModel().setSelectionInterval(tmParams.getRowCount() - 1, tmParams.getRowCount() - 1);
	}

	private void removeParam()
	{
		stopEditing();
		int i = tParams.getSelectedRow();
		if (i == -1)
			return;
		Object[] options = {RM.getString(R_wzstoredprocedure.MSG_YES), RM.getString(R_wzstoredprocedure.MSG_NO)};
		// No is the default button. Only answer 0 (Yes) removes the row; No or closing the dialog
		// (-1) keeps it.
		int iAnswer = JOptionPane.showOptionDialog(this, RM.getString(R_wzstoredprocedure.MSG_REM_SEL_PARAM), RM.getString(R_wzstoredprocedure.MSG_REM_SO_PARAM),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (iAnswer != 0)
			return;
		// Example: with four rows, removing index 1 leaves three, and the loop below rewrites
		// indexes 1 and 2 to positions 2 and 3.
		tmParams.removeRow(i);
		// Positions follow the rows
		for (int j = i; j < tmParams.getRowCount(); j++)
			tmParams.setValueAt(new Integer(j + 1), j, COL_POS);
	}

	private void stopEditing()
	{
		// While editing, getCellEditor is non-null; stopping it stores the editor value in the
		// model.
		if (tParams.isEditing())
			tParams.getCellEditor().stopCellEditing();
	}

	/**
	 * IN, OUT or INOUT (DatabaseMetaData.procedureColumnIn/Out/InOut) of a row.
	 */
	private int getParamType(int row)
	{
		// Any text other than the OUT and INOUT labels, including the IN label, counts as IN.
		Object o = tmParams.getValueAt(row, COL_TYPE);
		if (RM.getString(R_wzstoredprocedure.CH_OUT).equals(o))
			return DatabaseMetaData.procedureColumnOut;
		if (RM.getString(R_wzstoredprocedure.CH_INOUT).equals(o))
			return DatabaseMetaData.procedureColumnInOut;
		return DatabaseMetaData.procedureColumnIn;
	}

	/**
	 * JDBC type of an entry of saTypes; -1 for the blank entry.
	 */
	private int getDataType(Object sType)
	{
		// Starting at 1 skips the blank label, so a blank or unknown type yields -1.
		for (int i = 1; i < saTypes.length; i++)
		{
			if (saTypes[i].equals(sType))
				return (i == 14) ? iso.getOraRCType() : iaTypes[i];
		}
		return -1;
	}

	protected void doOK()
	{
		// Commits any open edit so the checks below see the typed value.
		stopEditing();
		Frame f = StaticFuncs.getFrameHandle(this);
		String soName = tfName.getText().trim();
		// An empty name keeps the dialog open with the cursor in the name field.
		if (soName.equals(""))
		{
			tfName.requestFocus();
			return;
		}

		int n = tmParams.getRowCount();
		for (int i = 0; i < n; i++)
		{
			// IN and INOUT rows need a default because it is bound as a constant input value; OUT
			// rows may leave it empty.
			int iType = getParamType(i);
			if (iType != DatabaseMetaData.procedureColumnOut
				&& ((String) tmParams.getValueAt(i, COL_DEFVAL)).trim().equals(""))
			{
				tParams.getSelectionModel().setSelectionInterval(i, i);
				new MessageBoxDlg(f, RM.getString(R_wzstoredprocedure.ERROR_MSG_VALIDATION), RM.getString(R_wzstoredprocedure.MSG_DEF_VAL_FOR_IN_OUT), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
			// Every row, whatever its kind, needs a data type for binding or registering.
			if (getDataType(tmParams.getValueAt(i, COL_DATATYPE)) == -1)
			{
				tParams.getSelectionModel().setSelectionInterval(i, i);
				new MessageBoxDlg(f, RM.getString(R_wzstoredprocedure.ERROR_MSG_VALIDATION), RM.getString(R_wzstoredprocedure.MSG_SQL_DATA_TYPE), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
		}
		boolean bRet = cbRetVal.isSelected();
		int iRetType = getDataType(chRetType.getSelectedItem());
		// The return type is checked only when the return value box is ticked.
		if (bRet && iRetType == -1)
		{
			new MessageBoxDlg(f, RM.getString(R_wzstoredprocedure.ERROR_MSG_VALIDATION), RM.getString(R_wzstoredprocedure.MSG_RETURN_DATA_TYPE), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}

		// The parameter descriptions, in the form the stored object structure keeps them
		String sSchema = sheet.sSchema;
		// DB_INFO carries the schema and is added only when the sheet has one; the other keys are
		// parameter names.
		Hashtable htParamInfo = new Hashtable();
		if (sSchema != null)
		{
			Properties p = new Properties();
			p.put("SCHEMA_NAME", sSchema);
			htParamInfo.put("DB_INFO", p);
		}
		for (int i = 0; i < n; i++)
		{
			int iType = getParamType(i);
			// INOUT sets both flags, IN only bIn, OUT only bOut.
			boolean bIn = (iType != DatabaseMetaData.procedureColumnOut);
			boolean bOut = (iType != DatabaseMetaData.procedureColumnIn);
			int iDataType = getDataType(tmParams.getValueAt(i, COL_DATATYPE));
			Properties p = new Properties();
			p.put("POSITION", new Integer(i + 1));
			p.put("IP_SUPPORTED", new Boolean(bIn));
			p.put("OP_SUPPORTED", new Boolean(bOut));
			if (bIn)
			{
				p.put("IP_TYPE", "CONSTANT");
				p.put("IP_CONST_VALUE", ((String) tmParams.getValueAt(i, COL_DEFVAL)).trim());
			}
			// The direction a parameter does not use gets -1 as its type.
			p.put("IP_DATA_TYPE", new Integer(bIn ? iDataType : -1));
			p.put("OP_DATA_TYPE", new Integer(bOut ? iDataType : -1));
			htParamInfo.put(tmParams.getValueAt(i, COL_NAME), p);
		}

		// The call, written as the stored object structure prepares it
		StringBuffer sStatement = new StringBuffer("{ ");
		// Example: a return value, schema S, name P and two parameters give "{ ? = call S.P(?, ?)
		// }"; no parameters give "{ call P }" without parentheses.
		if (bRet)
			sStatement.append("? = ");
		sStatement.append("call ");
		if (sSchema != null)
			sStatement.append(sSchema).append(".");
		sStatement.append(soName);
		if (n > 0)
		{
			sStatement.append("(?");
			for (int i = 1; i < n; i++)
				sStatement.append(", ?");
			sStatement.append(")");
		}
		sStatement.append(" }");
		MessageFormat mf = new MessageFormat(RM.getString(R_wzstoredprocedure.DBG_MSG_DESIGNTIME_MM_CS));
		Globals.debugMessageLN(mf.format(new Object[] {sStatement.toString()}));

		CallableStatement cs = null;
		try
		{
			cs = jh.getConnection().prepareCall(sStatement.toString());
			// The return marker takes index 1, so parameters shift by one; e.g. row 0 binds at
			// index 2 when bRet is set.
			int iFunc = bRet ? 1 : 0;
			if (bRet)
				cs.registerOutParameter(1, iRetType);
			for (int i = 0; i < n; i++)
			{
				Properties p = (Properties) htParamInfo.get(tmParams.getValueAt(i, COL_NAME));
				int iIndex = i + 1 + iFunc;
				// An INOUT parameter is both bound and registered at the same index.
				if (((Boolean) p.get("IP_SUPPORTED")).booleanValue())
					cs.setObject(iIndex, p.get("IP_CONST_VALUE"), ((Integer) p.get("IP_DATA_TYPE")).intValue());
				if (((Boolean) p.get("OP_SUPPORTED")).booleanValue())
					cs.registerOutParameter(iIndex, ((Integer) p.get("OP_DATA_TYPE")).intValue());
			}
			// The return type and manual mode are set on iso before executeTCS runs the call.
			if (bRet)
				iso.setOverriddenSOReturnType(sSchema, soName, iRetType);
			iso.setManualMode(true);
			iso.executeTCS(cs, sSchema, soName, htParamInfo);
		}
		catch (Exception ex)
		{
			// Any failure in prepare, binding or execution shows the error and returns without
			// dispose, so the user can correct the prototype and try again.
			new MessageBoxDlg(f, RM.getString(R_wzstoredprocedure.MSG_DLG_SO_ERROR), RM.getString(R_wzstoredprocedure.MSG_SO_INVALID_DEF_RET), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			new MsgDiags(f, ex.toString());
			return;
		}
		finally
		{
			// The statement is closed on both paths; an error while closing is ignored.
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (Exception exClose)
				{
				}
			}
		}

		try
		{
			// The dialog closes even when updating the sheet fails; that error is only printed.
			sheet.updateControls(soName, htParamInfo);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		dispose();
	}

	protected void doCancel()
	{
		dispose();
	}

	protected void doHelp()
	{
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_wzstoredprocedure.BDR_TITLE_SO_SPECS), RM.getString(R_wzstoredprocedure.BDR_HLP_DEFINE_SO), (String[]) RM.getObject(R_wzstoredprocedure.BDR_HLP_MSG_DEFINE_SO));
	}
}
