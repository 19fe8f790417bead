/*
 * Builds the Swing panel that binds each stored-procedure parameter to an input source (a report
 * control or a constant) and, for output parameters, to an output control and data type.
 * setParameterInfo loads the parameter names, JDBC kinds and data types into the image list. Each
 * selection change calls actionPerformed, which saves the form into htParamProps as a Properties
 * keyed by parameter name and then reloads the form for the newly selected entry.
 * updateComponentsState enables the input and/or output groups by parameter kind and then fills
 * them through updateComponentsValue. The bFire flag is cleared around programmatic updates so
 * itemStateChanged ignores the events they cause, and each method restores the old value so nested
 * calls work.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCDrvHelper;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.ISOStructure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.DatabaseMetaData;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SOParamHooks extends JPanel implements ItemListener, ActionListener {
	/**
	 * Uses the same resource manager as StoredProcedureDlg, so every caption here is looked up
	 * through R_wzstoredprocedure keys.
	 */
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;

	/**
	 * Holds cbCtrl and cbConst (added in createParamPropsPanel), so an input parameter is resolved
	 * either from a control or from a constant, never both at once.
	 */
	ButtonGroup cbg = new ButtonGroup();
	JCheckBox cbCtrl = new JCheckBox();
	JLabel label0 = new JLabel();
	JLabel label2 = new JLabel(RM.getString(R_wzstoredprocedure.LBL_OVERRIDDEN_DATA_TYPE));
	JComboBox chCtrlID = new JComboBox();
	JCheckBox cbConst = new JCheckBox();
	JTextField tfValueIP = new JTextField();
	JCheckBox cbOutput = new JCheckBox();
	JLabel label1 = new JLabel();
	JTextField tfCtrlOP = new JTextField();
	JLabel label3 = new JLabel(RM.getString(R_wzstoredprocedure.LBL_CONST_VAL));
	JLabel label4 = new JLabel(RM.getString(R_wzstoredprocedure.LBL_DATA_TYPE));
	JLabel label5 = new JLabel(RM.getString(R_wzstoredprocedure.LBL_PARAM_TYPE));
	/**
	 * Shows the kind of the selected parameter (in, in-out or out), set in updateComponentsState;
	 * a run of spaces stands for no kind.
	 */
	JLabel label6 = new JLabel("           ");
	/**
	 * Read-only field showing the type name chosen by setIPDataType or setOPDataType.
	 */
	JTextField tfDataType = new JTextField();
	/**
	 * Its item indexes line up with the type arrays in getDataTypeAtIndex, setOPDataType and
	 * setIPDataType, so all four lists must change together.
	 */
	JComboBox chDataTypes = new JComboBox();
	ImageList ilParams = new ImageList();
	GuiTemplate erwD = null;
	ISOStructure iso = null;
	JLabel lParams = null;
	/**
	 * True when the report has no linkable controls; setINComponentsEnabled then toggles only the
	 * constant components, and the control ones stay disabled.
	 */
	private boolean bNoCtrls = false;
	private boolean bFire = true;
	/**
	 * Parallel arrays indexed like the ilParams entries: name, JDBC procedureColumn kind, and
	 * java.sql.Types code, with -1 meaning unknown.
	 */
	String[] saParamNames = null;
	int[] iaParamTypes = null;
	int[] iaParamDataTypes = null;
	String sSchema = null;
	/**
	 * Maps each parameter name to its buffered Properties, plus a "DB_INFO" entry holding
	 * SCHEMA_NAME; a non-null table passed to setParameterInfo replaces it, so later writes land
	 * in the caller's table.
	 */
	Hashtable htParamProps = new Hashtable();
	JDBCDrvHelper DrvHlpr = null;
	
	
	
	public SOParamHooks(final ISOStructure iso, final GuiTemplate erwD) {
		super();
		this.iso = iso;
		this.erwD = erwD;
		setLayout(new BorderLayout(10, 15));
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(10, 10));
		p.add(createParamListPanel(), BorderLayout.CENTER);
		// Spacer panel with a fixed preferred width
		p.add(new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(50, -1);
			}
		}, BorderLayout.EAST);
		p.add(createParamPropsPanel(), BorderLayout.SOUTH);
		add(p, BorderLayout.CENTER);
		initTypesChoice();
		// Populate the control ComboBox with the linkable controls
		Vector vG = erwD.getFreeForm().getLabels();
		for (int i = 0; i < vG.size(); i++) {
			GuiControl gl = (GuiControl) vG.elementAt(i);
			// Only linkable controls are offered as input sources for a parameter.
			if (gl.isLinkable()) {
				chCtrlID.addItem(gl.getName());
			}
		}
		// Without linkable controls the control input components stay disabled
		bNoCtrls = (chCtrlID.getItemCount() == 0);
		if (bNoCtrls) {
			final Component[] cIN = new Component[] { cbCtrl, label0, chCtrlID };
			for (int i = 0; i < cIN.length; i++) {
				cIN[i].setEnabled(false);
			}
		}
		validate();
	}

	/**
	 * Sets the schema, the parameter names, their kinds (in/in-out/out) and data types,
	 * and the buffered properties per parameter name.
	 */
	public void setParameterInfo(final String sSchema, final String[] saParamNames, final int[] iaParamTypes, final int[] iaParamDataTypes, final Hashtable htParamInfo) {
		// Events are muted while the list is refilled, so selecting the first entry cannot trigger
		// itemStateChanged.
		final boolean bOldState = bFire;
		bFire = false;
		ilParams.removeAllElements();
		this.saParamNames = saParamNames;
		this.iaParamTypes = iaParamTypes;
		this.iaParamDataTypes = iaParamDataTypes;
		this.sSchema = sSchema;
		// A null table keeps the current buffered properties instead of discarding them.
		if (htParamInfo != null) {
			htParamProps = htParamInfo;
		}
		// Save the schema name in htParamProps.
		if (sSchema != null ) {
			final Properties p = new Properties();
			p.put("SCHEMA_NAME", sSchema);
			htParamProps.put("DB_INFO", p.clone());
		}
		// Fill the parameter list.
		if (saParamNames != null) {
			if (!ilParams.isEnabled()) {
				ilParams.setEnabled(true);
			}
			lParams.setEnabled(true);
			// Entries that already have buffered properties get status.gif and the rest get
			// reddot.gif; bufferParamProps later switches an entry to status.gif.
			for (int i = 0; i < saParamNames.length; i++) {
				// Select correct image by whether its props are there.
				String sImage = "reddot.gif";
				if (htParamProps.containsKey(saParamNames[i])) {
					sImage = "status.gif";
				}
				ilParams.addEntry(saParamNames[i], sImage);
			}
			// Selecting the first entry before updateComponentsState makes the form show that
			// parameter; this needs iaParamTypes to be at least as long as saParamNames.
			ilParams.selectFirst();
			updateComponentsState();
			// For three parameters the TXT_AVAILABLE_PARAM pattern is formatted with {0} = 3.
			final MessageFormat mf = new MessageFormat(RM.getString(R_wzstoredprocedure.TXT_AVAILABLE_PARAM));
			lParams.setText(mf.format(new Object[] {new Integer(saParamNames.length)}));
		}
		// No parameter types: disable all parameter components.
		if (iaParamTypes == null) {
			setINComponentsEnabled(false);
			setOUTComponentsEnabled(false);
			ilParams.setEnabled(false);
			lParams.setEnabled(false);
			lParams.setText(RM.getString(R_wzstoredprocedure.TXT_AVAILABLE_PARAM1));
			tfDataType.setText("");
			label6.setText("       ");
		}
		bFire = bOldState;
	}
	
	/**
	 * Index 0 is the empty "no type" entry; turning off the lightweight popup makes the list open
	 * in its own heavyweight window.
	 */
	private void initTypesChoice() {
		final String[] sTypes = {
			"",
			"BIGINT",
			"BINARY",
			"BIT",
			"CHAR",
			"DATE",
			"DECIMAL",
			"DOUBLE",
			"FLOAT",
			"INTEGER",
			"LONGVARBINARY",
			"LONGVARCHAR",
			"NUMERIC",
			"REAL",
			"REF CURSOR",
			"SMALLINT",
			"TIME",
			"TIMESTAMP",
			"TINYINT",
			"VARBINARY",
			"VARCHAR",
			"OTHER" };
		for (int i=0; i < sTypes.length; ++i) {
			chDataTypes.addItem(sTypes[i]);
		}
		chDataTypes.setLightWeightPopupEnabled(false);
	}

	/**
	 * Maps a chDataTypes index to a java.sql.Types code, for example 9 to Types.INTEGER and 0 to
	 * -1. Index 14 ("REF CURSOR") returns iso.getOraRCType() instead of the table entry.
	 */
	private int getDataTypeAtIndex(int i) {
		int[] iTypes = {
			-1,
			java.sql.Types.BIGINT,
			java.sql.Types.BINARY,
			java.sql.Types.BIT,
			java.sql.Types.CHAR,
			java.sql.Types.DATE,
			java.sql.Types.DECIMAL,
			java.sql.Types.DOUBLE,
			java.sql.Types.FLOAT,
			java.sql.Types.INTEGER,
			java.sql.Types.LONGVARBINARY,
			java.sql.Types.LONGVARCHAR, 
			java.sql.Types.NUMERIC, 
			java.sql.Types.REAL, 
			-10, 
			java.sql.Types.SMALLINT, 
			java.sql.Types.TIME, 
			java.sql.Types.TIMESTAMP, 
			java.sql.Types.TINYINT, 
			java.sql.Types.VARBINARY, 
			java.sql.Types.VARCHAR,
			java.sql.Types.OTHER };
		if (i == 14) {
			return iso.getOraRCType();
		} else {
			return iTypes[i];
		}
	}

	/**
	 * Looks up a type code and selects the matching name in both chDataTypes and tfDataType,
	 * returning that name. The ref-cursor code is checked first because it is not held in the
	 * table. For example, Types.VARCHAR selects index 20, "VARCHAR".
	 */
	private String setOPDataType(final int iDataType) {
		final String[] sTypes = {
			"",
			"BIGINT",
			"BINARY",
			"BIT",
			"CHAR",
			"DATE",
			"DECIMAL",
			"DOUBLE",
			"FLOAT",
			"INTEGER",
			"LONGVARBINARY",
			"LONGVARCHAR",
			"NUMERIC",
			"REAL",
			"REF CURSOR",
			"SMALLINT",
			"TIME",
			"TIMESTAMP",
			"TINYINT",
			"VARBINARY",
			"VARCHAR",
			"OTHER" };
		final int[] iTypes = {
			-1,
			java.sql.Types.BIGINT,
			java.sql.Types.BINARY,
			java.sql.Types.BIT,
			java.sql.Types.CHAR,
			java.sql.Types.DATE,
			java.sql.Types.DECIMAL,
			java.sql.Types.DOUBLE,
			java.sql.Types.FLOAT,
			java.sql.Types.INTEGER,
			java.sql.Types.LONGVARBINARY,
			java.sql.Types.LONGVARCHAR, 
			java.sql.Types.NUMERIC, 
			java.sql.Types.REAL, 
			-10, 
			java.sql.Types.SMALLINT, 
			java.sql.Types.TIME, 
			java.sql.Types.TIMESTAMP, 
			java.sql.Types.TINYINT, 
			java.sql.Types.VARBINARY, 
			java.sql.Types.VARCHAR,
			java.sql.Types.OTHER };
		// Oracle Ref cursors are special.
		if (iDataType == iso.getOraRCType()) {
			chDataTypes.setSelectedIndex(14);
			tfDataType.setText(sTypes[14]);
			return sTypes[14];
		}
		// The first match wins; -1 matches index 0, and an unlisted code falls through to the
		// empty entry below.
		for (int i=0; i < iTypes.length; ++i) {
			if (iDataType == iTypes[i]) {
				chDataTypes.setSelectedIndex(i);
				tfDataType.setText(sTypes[i]);
				return sTypes[i];
			}
		}
		chDataTypes.setSelectedIndex(0);
		tfDataType.setText("");
		return sTypes[0];
	}

	/**
	 * Same lookup as setOPDataType, but it only sets the text field and leaves chDataTypes, which
	 * belongs to the output group, as it is.
	 */
	private void setIPDataType(final int iDataType) {
		final String[] sTypes = {
			"",
			"BIGINT",
			"BINARY",
			"BIT",
			"CHAR",
			"DATE",
			"DECIMAL",
			"DOUBLE",
			"FLOAT",
			"INTEGER",
			"LONGVARBINARY",
			"LONGVARCHAR",
			"NUMERIC",
			"REAL",
			"REF CURSOR",
			"SMALLINT",
			"TIME",
			"TIMESTAMP",
			"TINYINT",
			"VARBINARY",
			"VARCHAR",
			"OTHER" };
		final int[] iTypes = {
			-1,
			java.sql.Types.BIGINT,
			java.sql.Types.BINARY,
			java.sql.Types.BIT,
			java.sql.Types.CHAR,
			java.sql.Types.DATE,
			java.sql.Types.DECIMAL,
			java.sql.Types.DOUBLE,
			java.sql.Types.FLOAT,
			java.sql.Types.INTEGER,
			java.sql.Types.LONGVARBINARY,
			java.sql.Types.LONGVARCHAR, 
			java.sql.Types.NUMERIC, 
			java.sql.Types.REAL, 
			-10, 
			java.sql.Types.SMALLINT, 
			java.sql.Types.TIME, 
			java.sql.Types.TIMESTAMP, 
			java.sql.Types.TINYINT, 
			java.sql.Types.VARBINARY, 
			java.sql.Types.VARCHAR,
			java.sql.Types.OTHER };
		// Oracle Ref cursors are special.
		if (iDataType == iso.getOraRCType()) {
			tfDataType.setText(sTypes[14]);
			return;
		}
		for (int i=0; i < iTypes.length; ++i) {
			if (iDataType == iTypes[i]) {
				tfDataType.setText(sTypes[i]);
				return;
			}
		}
		tfDataType.setText("");
	}

	/**
	 * Creates lParams, which setParameterInfo uses without a null check, so the constructor must
	 * build this panel before any parameter info is set.
	 */
	private JPanel createParamListPanel() {
		final boolean bOldState = bFire;
		bFire = false;
		JPanel pParamList = new JPanel();
		pParamList.setLayout(new BorderLayout());
		lParams = new JLabel(RM.getString(R_wzstoredprocedure.LBL_AVAILABLE_PARAMS));
		ilParams.setPreferredHeight(50);
		pParamList.add(lParams,BorderLayout.NORTH);
		pParamList.add(ilParams.getListHolder(), BorderLayout.CENTER);
		bFire = bOldState;
		return pParamList;
	}

	/**
	 * Lays out a four-column row (kind label, kind, type label, read-only type), the input group
	 * pIP and the output group pOP inside one GridBagLayout panel.
	 */
	private JPanel createParamPropsPanel() {
		final boolean bOldState = bFire;
		bFire = false;
		JPanel pTemp = new JPanel();
		pTemp.setLayout(new GridLayout(0, 4, 0, 0));
		pTemp.add(label5);
		pTemp.add(label6);
		pTemp.add(label4);
		pTemp.add(tfDataType);
		tfDataType.setEditable(false);
		tfDataType.setBackground(Color.lightGray);
		JPanel pParamProps = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagLayout gbIP = new GridBagLayout();
		GridBagLayout gbOP = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pParamProps.setLayout(gb);
		cbCtrl.setText(RM.getString(R_wzstoredprocedure.CB_TXT_RESOLVE));
		label0.setText(RM.getString(R_wzstoredprocedure.TXT_INPUT_CTRL_ID));
		cbConst.setText(RM.getString(R_wzstoredprocedure.CB_TXT_RESOLVE_WITH_CONST_VAL));
		cbg.add(cbCtrl);
		cbg.add(cbConst);
		// Constant resolution is the default for a new input.
		cbConst.setSelected(true);
		cbCtrl.setSelected(false);
		tfValueIP.setColumns(20);
		cbOutput.setText(RM.getString(R_wzstoredprocedure.CB_TXT_CREATE_CTRL_OP_VAL));
		// cbOutput is the only component with an item listener, which is what itemStateChanged
		// checks for.
		cbOutput.addItemListener(this);
		label1.setText(RM.getString(R_wzstoredprocedure.TXT_OP_CTRL_ID));

		tfCtrlOP.setColumns(20);
		label6.setForeground(Color.red.darker());
		JPanel pIP = new JPanel();
		pIP.setLayout(gbIP);
		JPanel pOP = new JPanel();
		pOP.setLayout(gbOP);
		gbc.insets = new Insets(5, 7, 0, 0);
		// GridBagLayout copies the constraints when a component is added, so one gbc object is
		// safely changed and reused. Input rows: cbCtrl at the top, label0 plus chCtrlID in row 1,
		// cbConst in row 2, label3 plus tfValueIP in row 3, with RELATIVE gridx placing them left
		// to right.
		setGBConstraints(gbc, gbc.WEST, gbc.BOTH, gbc.RELATIVE, gbc.RELATIVE, 1.0, 1.0, 0, 0, 3, 1);
		gbIP.addLayoutComponent(cbCtrl, gbc);
		pIP.add(cbCtrl);
		gbc.insets = new Insets(0, 7, 0, 0);
		setGBConstraints(gbc, gbc.WEST, gbc.NONE, gbc.RELATIVE, 1, 1.0, 1.0, 0, 0, 1, 1);
		gbIP.addLayoutComponent(label0, gbc);
		pIP.add(label0);
		gbc.insets = new Insets(0, 0, 0, 5);
		setGBConstraints(gbc, gbc.CENTER, gbc.BOTH, gbc.RELATIVE, 1, 1.0, 1.0, 0, 0, 2, 1);
		gbIP.addLayoutComponent(chCtrlID, gbc);
		pIP.add(chCtrlID);

		gbc.insets = new Insets(5, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 1.0, 1.0, 0, 0, 3, 1);
		gbIP.addLayoutComponent(cbConst, gbc);
		pIP.add(cbConst);
		gbc.insets = new Insets(0, 7, 0, 0);
		setGBConstraints(gbc, gbc.CENTER, gbc.BOTH, gbc.RELATIVE, 3, 1.0, 1.0, 0, 0, 1, 1);
		gbIP.addLayoutComponent(label3, gbc);
		pIP.add(label3);
		gbc.insets = new Insets(0, 7, 0, 5);
		setGBConstraints(gbc, gbc.CENTER, gbc.BOTH, gbc.RELATIVE, 3, 1.0, 1.0, 0, 0, 2, 1);
		gbIP.addLayoutComponent(tfValueIP, gbc);
		pIP.add(tfValueIP);


		// Output rows: cbOutput at the top, label1 plus tfCtrlOP in row 1, label2 plus chDataTypes
		// in row 2.
		gbc.insets = new Insets(10, 7, 0, 0);
		setGBConstraints(gbc, gbc.WEST, gbc.NONE, gbc.RELATIVE, gbc.RELATIVE, 1.0, 1.0, 0, 0, 3, 1);
		gbOP.addLayoutComponent(cbOutput, gbc);
		pOP.add(cbOutput);
		gbc.insets = new Insets(0, 7, 0, 0);
		setGBConstraints(gbc, gbc.WEST, gbc.NONE, gbc.RELATIVE, 1, 1.0, 1.0, 0, 0, 1, 1);
		gbOP.addLayoutComponent(label1, gbc);
		pOP.add(label1);
		gbc.insets = new Insets(0, 0, 0, 5);
		setGBConstraints(gbc, gbc.CENTER, gbc.BOTH, gbc.RELATIVE, 1, 1.0, 1.0, 0, 0, 1, 1);
		gbOP.addLayoutComponent(tfCtrlOP, gbc);
		pOP.add(tfCtrlOP);
		gbc.insets = new Insets(5, 7, 0, 0);
		setGBConstraints(gbc, gbc.WEST, gbc.NONE, gbc.RELATIVE, 2, 1.0, 1.0, 0, 0, 1, 1);
		gbOP.addLayoutComponent(label2, gbc);
		pOP.add(label2);
		gbc.insets = new Insets(5, 7, 0, 5);
		setGBConstraints(gbc, gbc.WEST, gbc.BOTH, gbc.RELATIVE, 2, 1.0, 1.0, 0, 0, 2, 1);
		gbOP.addLayoutComponent(chDataTypes, gbc);
		pOP.add(chDataTypes);

		// Rows 1, 9 and 10 only set the order of pTemp, pIP and pOP, because empty grid rows take
		// no space.
		gbc.insets = new Insets(0,7,0,5);
		setGBConstraints(gbc, gbc.WEST, gbc.BOTH, gbc.RELATIVE, 1, 1.0, 1.0, 0, 0, 3, 1);
		gb.addLayoutComponent(pTemp, gbc);
		pParamProps.add(pTemp);
		Component c = pIP;
		gbc.insets = new Insets(0,0,0,0);
		setGBConstraints(gbc, gbc.WEST, gbc.BOTH, gbc.RELATIVE, 9, 1.0, 1.0, 0, 0, 2, 1);
		gb.addLayoutComponent(c, gbc);
		pParamProps.add(c);
		c = pOP;
		gbc.insets = new Insets(0,0,0,0);
		setGBConstraints(gbc, gbc.WEST, gbc.BOTH, gbc.RELATIVE, 10, 1.0, 1.0, 0, 0, 2, 1);
		gb.addLayoutComponent(c, gbc);
		pParamProps.add(c);
		// Each selection change in the list now reaches actionPerformed.
		ilParams.addActionListener(this);
		bFire = bOldState;
		return pParamProps;
	}

	/**
	 * Copies the arguments onto g in place, in GridBagConstraints field order: anchor, fill, grid
	 * position, weights, internal padding and span.
	 */
	public void setGBConstraints(GridBagConstraints g, 
								 int anchor,
								 int fill,
								 int gx,
								 int gy,
								 double wx,
								 double wy,
								 int px,
								 int py,
								 int gw,
								 int gh) {
		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gx;
		g.gridy = gy;
		g.weightx = wx;
		g.weighty = wy;
		g.ipadx = px;
		g.ipady = py;
		g.gridwidth = gw;
		g.gridheight = gh;
	}

	/**
	 * Empties the list but keeps htParamProps and the parameter arrays.
	 */
	void clearAllInfo() {
		final boolean bOldState = bFire;
		bFire = false;
		ilParams.removeAllElements();
		cbConst.setSelected(false);
		ilParams.refreshList();
		bFire = bOldState;
	}

	/**
	 * The array order matters: the first three items are the constant components and the last
	 * three are the control ones, so bNoCtrls can cut the loop at 3. Disabling also clears the
	 * constant text.
	 */
	synchronized void setINComponentsEnabled(boolean bEnabled) {
		final Component[] cIN = 
			new Component[] 
					{
				cbConst, tfValueIP, 
				label3, cbCtrl, 
				label0, chCtrlID };
		// Without linkable controls only the constant components are toggled
		final int n = (!bNoCtrls) ? cIN.length : 3;
		for (int i = 0; i < n; i++) {
			cIN[i].setEnabled(bEnabled);
		}
		if (!bEnabled) {
			tfValueIP.setText("");
		}
		validate();
	}

	/**
	 * Disabling resets the type choice to the empty entry; updateComponentsValue later checks
	 * whether chDataTypes is enabled to choose how to show the type.
	 */
	synchronized void setOUTComponentsEnabled(boolean bEnabled) {
		final Component[] cOUT = 
			new Component[] 
					{
				cbOutput, label1,
				tfCtrlOP, chDataTypes, 
				label2 };
		for (int i=0; i < cOUT.length; i++) {
			cOUT[i].setEnabled(bEnabled);
		}
		if (!bEnabled) {
			chDataTypes.setSelectedIndex(0);
		}
		validate();
	}

	/**
	 * Saves the form for the index from getPrevSelectedIndex before updateComponentsState reloads
	 * it. In the other order the new entry's values would be saved under the old parameter.
	 */
	public void actionPerformed(ActionEvent ev) {
		// Ignore action commands starting with '0'.
		if ((ev.getActionCommand().length() > 0) && 
			(ev.getActionCommand().charAt(0) == '0')) {
			return;
		}
		int i = ilParams.getPrevSelectedIndex();
		bufferParamProps(i);
		updateComponentsState();
	}

	/**
	 * When cbOutput is checked while tfCtrlOP is blank, a control ID with the prefix CID_SOOP_ is
	 * generated; text already there is kept. Checks made by code under bFire=false generate
	 * nothing.
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (!bFire) {
			return;
		}
		if (ev.getSource() == cbOutput) {
			if (cbOutput.isSelected()) {
				if (tfCtrlOP.getText().trim().equals("")) {
					String sID = erwD.getFreeForm().generateLabelId("CID_SOOP_");
					tfCtrlOP.setText(sID);
				}
			}
		}
	}

	/**
	 * If nothing is selected or the arrays are missing, the exception is caught and both groups
	 * are disabled. Example: procedureColumnInOut enables both groups and shows LBL_TITLE_INOUT.
	 * Any other code, such as a return value, matches none of the three kinds and leaves the label
	 * blank.
	 */
	public void updateComponentsState() {
		final boolean bOldState = bFire;
		bFire = false;
		final int i = ilParams.getSelectedIndex();
		try {
			// JDBC uses distinct codes for in, in-out and out, so each kind is tested for
			// equality.
			final boolean bInOut = (iaParamTypes[i] == DatabaseMetaData.procedureColumnInOut);
			final boolean bIn = (iaParamTypes[i] == DatabaseMetaData.procedureColumnIn);
			final boolean bOut = (iaParamTypes[i] == DatabaseMetaData.procedureColumnOut);
			setINComponentsEnabled(bIn || bInOut);
			setOUTComponentsEnabled(bOut || bInOut);
			String sType = "           ";
			if (bInOut) {
				sType = RM.getString(R_wzstoredprocedure.LBL_TITLE_INOUT);
			}
			if (bIn) {
				sType = RM.getString(R_wzstoredprocedure.LBL_TITLE_IN);
			} 
			if (bOut) {
				sType = RM.getString(R_wzstoredprocedure.LBL_TITLE_OUT);
			}
			label6.setText(sType);
		} catch (Exception ex) {
			ex.printStackTrace();
			setINComponentsEnabled(false);
			setOUTComponentsEnabled(false);
			label6.setText("           ");
		}
		// Values are refreshed on both the success and the failure path.
		updateComponentsValue();
		bFire = bOldState;
	}

	/**
	 * With no selection the form is cleared. With no buffered props it shows defaults from the
	 * metadata. Otherwise it restores the saved input and output settings.
	 */
	private void updateComponentsValue() {
		final boolean bOldState = bFire;
		bFire = false;
		// Set update properties to components (if buffered)
		final int i = ilParams.getSelectedIndex();
		if (i == -1) {
			tfDataType.setText("");
			setOPDataType(-1);
			clearComponentValues();
			bFire = bOldState;
			return;
		}
		Properties p = (Properties) htParamProps.get(ilParams.getItemAt(i));
		// If no buffered data then reset the components.
		if (p == null) {
			clearComponentValues();
			// An enabled output group means out or in-out, so the metadata type is selected in the
			// combo; a pure input shows it only in the text field.
			if (chDataTypes.isEnabled()) {
				setOPDataType(iaParamDataTypes[i]);
			} else if (iaParamTypes[i] == DatabaseMetaData.procedureColumnIn) {
				setIPDataType(iaParamDataTypes[i]);
			} else {
				setOPDataType(-1);
			}
			bFire = bOldState;
			return;
		}
		// Props written by bufferParamProps always hold both flags.
		boolean bIP = ((Boolean) p.get("IP_SUPPORTED")).booleanValue();
		boolean bOP = ((Boolean) p.get("OP_SUPPORTED")).booleanValue();
		if (bIP) {
			final String sIPType = (String) p.get("IP_TYPE");
			final String sIPCtrlID = (String) p.get("IP_CTRL_ID");
			final String sIPConstValue = (String) p.get("IP_CONST_VALUE");
			final Integer iDT = (Integer) p.get("IP_DATA_TYPE");
			// A missing saved input type is shown as OTHER.
			final int iIPDataType = (iDT == null ? java.sql.Types.OTHER : iDT.intValue());
			setIPDataType(iIPDataType);
			// Any IP_TYPE other than "CONTROL" selects constant mode.
			if (sIPType.equals("CONTROL")) {
				cbCtrl.setSelected(true);
			} else {
				cbConst.setSelected(true);
			}
			if (sIPConstValue != null) {
				tfValueIP.setText(sIPConstValue);
			}
			if (sIPCtrlID != null) {
				chCtrlID.setSelectedItem(sIPCtrlID);
			}
		}
		if (bOP) {
			// With no saved output type, the metadata type is shown.
			final Integer ipDataType = (Integer) p.get("OP_DATA_TYPE");
			setOPDataType(ipDataType != null? 
						  ipDataType.intValue() : 
						  iaParamDataTypes[i]);
			// bufferParamProps leaves OP_CTRL_ID out when cbOutput is unchecked, so its absence
			// means no output control.
			final String sOPCtrlID = (String) p.get("OP_CTRL_ID");
			if (sOPCtrlID != null) {
				cbOutput.setSelected(true);
				tfCtrlOP.setText(sOPCtrlID);
			} else {
				cbOutput.setSelected(false);
				tfCtrlOP.setText("");
			}
		} else {
			cbOutput.setSelected(false);
			tfCtrlOP.setText("");
		}
		bFire = bOldState;
	}

	/**
	 * Restores the defaults: constant mode, first control, empty texts and output unchecked.
	 */
	void clearComponentValues() {
		final boolean bOldState = bFire;
		bFire = false;
		tfValueIP.setText("");
		tfCtrlOP.setText("");
		if (chCtrlID.getItemCount() > 0) {
			chCtrlID.setSelectedIndex(0);
		}
		cbConst.setSelected(true);
		cbOutput.setSelected(false);
		tfCtrlOP.setText("");
		bFire = bOldState;
	}

	//----------------------------------------------------------------------------------------
	// Buffer a parameter's properties
	//----------------------------------------------------------------------------------------
	void bufferParamProps(int i) {
		if (i == -1) {
			i = ilParams.getSelectedIndex();
		}
		if (i == -1) {
			return;
		}
		Properties p = new Properties();
		String sP = ilParams.getItemAt(i);
		final boolean bInOut = (iaParamTypes[i] == DatabaseMetaData.procedureColumnInOut);
		// In-out parameters set both flags, so both halves are stored.
		final boolean bIn = ((iaParamTypes[i] == DatabaseMetaData.procedureColumnIn) || bInOut);
		final boolean bOut = ((iaParamTypes[i] == DatabaseMetaData.procedureColumnOut) || bInOut);

		p.put("IP_SUPPORTED", new Boolean(bIn));
		if (bIn) {
			boolean bCtrl = cbCtrl.isSelected();
			p.put("IP_TYPE", (bCtrl ? "CONTROL" : "CONSTANT"));
			// The control ID is saved even in constant mode, but only when the combo has an item,
			// which it lacks when there are no linkable controls.
			if (chCtrlID.getSelectedItem() != null) {
				p.put("IP_CTRL_ID", chCtrlID.getSelectedItem());
			}
			p.put("IP_CONST_VALUE", tfValueIP.getText());
			// The input type comes from the metadata, not from the form.
			p.put("IP_DATA_TYPE", new Integer(iaParamDataTypes[i]));
		} else {
			p.put("IP_DATA_TYPE", new Integer(-1));
		}

		p.put("OP_SUPPORTED", new Boolean(bOut));
		if (bOut) {
				// Leaving OP_CTRL_ID out is what tells updateComponentsValue that no output
				// control was requested.
				if (cbOutput.isSelected()) {
					p.put("OP_CTRL_ID", tfCtrlOP.getText());
				} else {
					p.remove("OP_CTRL_ID");
				}
				// The output type comes from the combo, so the user's overridden type is what gets
				// stored.
				p.put("OP_DATA_TYPE", new Integer(getDataTypeAtIndex(chDataTypes.getSelectedIndex())));
		} else {
			p.put("OP_DATA_TYPE", new Integer(-1));
		}
		// POSITION is 1-based: list index 0 is stored as 1.
		p.put("POSITION", new Integer(i + 1));
		if (htParamProps.containsKey(sP)) {
			htParamProps.remove(sP);
		}
		htParamProps.put(sP, p);
		// Marks the entry as having buffered properties.
		ilParams.changeImage(i, "status.gif");
	}

	//----------------------------------------------------------------------------------------
	// Use the buffered input data types for input parameters whose data type is unknown (-1).
	//----------------------------------------------------------------------------------------
	void updateParamDataTypes() {
		// Does nothing unless all three arrays are set. It writes straight into iaParamDataTypes,
		// the array given to setParameterInfo, so the caller sees the change.
		if (this.saParamNames == null || 
			this.iaParamTypes == null || 
			this.iaParamDataTypes == null) {
			return;
		}

		for(int i = 0; i < this.saParamNames.length; i ++) {
			final Properties p = (Properties) htParamProps.get(saParamNames[i]);
			if (p == null) {
				continue;
			}
			final boolean bInOut = (iaParamTypes[i] == DatabaseMetaData.procedureColumnInOut);
			final boolean bIn = 
				((iaParamTypes[i] == DatabaseMetaData.procedureColumnIn) || bInOut);
			if (bIn) {
				final Integer iDT = (Integer) p.get("IP_DATA_TYPE");
				if (iDT != null) {
					// Only unknown (-1) metadata types are replaced; a known type always wins over
					// the buffered one.
					if (iaParamDataTypes[i] == -1) {
						iaParamDataTypes[i] = iDT.intValue();
					}
				}
			}
		}
	}
}
