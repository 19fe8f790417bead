package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.DateEntry;
import com.obvivio.ereport.common.uiswing.DateTimeEditor;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TimeEditor;
import com.obvivio.ereport.designer.EnterValue;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This sheet defines the parameter fields of the report and their linking with
 * Table.Column.
 */
public class WZ_parameter_sheet2 extends JPanel implements TabValidator, ActionListener, ItemListener, MouseListener,
		DocumentListener {
	/**
	 * A field for entering the ID of the parameter.
	 */
	private JTextField tfID = null;
	/**
	 * A field for entering the Description of the parameter.
	 */
	private JTextField tfDesc = null;
	/**
	 * Presents the available data types for selection.
	 */
	private JComboBox chType = null;
	/**
	 * Presents all the tables in the database.
	 */
	private JComboBox chTable = null;
	/**
	 * Presents the columns in the database for the selected table.
	 */
	private JComboBox chColumn = null;
	/**
	 * Whether the parameters are to be prompted for before the report is run.
	 */
	private JCheckBox cbPromptForParameters = null;
	/**
	 * An empty border for putting extra space around the objects.
	 */
	public static final Border emptyBorder = new EmptyBorder(2, 4, 2, 4);
	/**
	 * A dialog to enter the custom values for the parameter.
	 */
	private CustomValueListDialog cvallist = null;
	/**
	 * A dialog for selecting the date format for the parameter.
	 */
	private DateFormatDialog dfdlg = null;
	/**
	 * A dialog for selecting the Date Time format for the parameter.
	 */
	private DateTimeFormatDlg dtfdlg = null;
	/**
	 * Holds the default value editors; the visible one depends on the data
	 * type selected.
	 */
	private JPanel pDefaultValue = null;
	/**
	 * A card layout manager to switch between the default value editors based
	 * on data type.
	 */
	private CardLayout cd = null;
	/**
	 * A field for accepting the default value, if the data type is text/integer
	 * type.
	 */
	private JTextField tfDefVal = null;
	/**
	 * A choice for accepting the default value, if the data type is boolean
	 * type.
	 */
	private JComboBox chDefVal = null;
	/**
	 * A date editor for accepting the default value, if the data type is date
	 * type.
	 */
	private DateEntry deDefVal = null;
	/**
	 * A time editor for accepting the default value, if the data type is time
	 * type.
	 */
	private TimeEditor teDefVal = null;
	/**
	 * A time stamp editor for accepting the default value, if the data type is
	 * date time type.
	 */
	private DateTimeEditor tsDefVal = null;
	/**
	 * A date formatter utility to convert dates to string and vice versa.
	 */
	private SimpleDateFormat sdf = null;
	/**
	 * A button with 'Add' on it. Used for adding an id for the parameter.
	 */
	private JButton btnAdd = null;
	/**
	 * A button with 'Delete' on it. Used for deleting an existing id of the
	 * parameter
	 */
	private JButton btnDel = null;
	/**
	 * Metadata of the data source to which the application is currently
	 * connected
	 */
	private IMetaData imd = null;
	/**
	 * A list box for presentation of all the parameters of the report.
	 */
	private ImageList iListParamIDs = null;
	/**
	 * A container class for holding and controlling the possible choices of the
	 * data fed to the parameters
	 */
	private ButtonGroup cbg = null;
	/**
	 * This option enables the user to key in the value to the parameter at
	 * runtime.
	 */
	private JRadioButton cbKeyIn = null;
	/**
	 * The user selects the value from those listed in the custom value list.
	 */
	private JRadioButton cbSelectPredefined = null;
	/**
	 * e.Report Designer - Java Edition retrieves the values for a column and
	 * presents them to the user, so that he/she can selet from only these
	 * values.
	 */
	private JRadioButton cbSelFromTable = null;
	/**
	 * Opens the dialog for editing the custom value list of the parameter.
	 */
	private JButton btnCustomValues = null;
	/**
	 * Opens the date or date time format dialog for the selected parameter.
	 */
	private JButton btnDateFormat = null;
	/**
	 * List of all the parameters of the report.
	 */
	private Vector vParams = null;
	/**
	 * List of all the original parameters of the report.
	 */
	private Vector vExistingParams = null;
	/**
	 * Currently selected Parameter ID of the parameters of the report.
	 */
	private String sCurrentParamID = null;
	/**
	 * Hashtable of all paraeters that are changed in the wizard
	 */
	private Hashtable htChangedParameters = null;
	/**
	 * Set when anything on this sheet has been modified.
	 */
	boolean hasChanged = false;
	/**
	 * False while the table and column choices are being refilled, so that
	 * their change events are ignored.
	 */
	private boolean bFire = false;

	public WZ_parameter_sheet2(IMetaData imd, Vector existingParams, IDataSource ids, Frame f) {
		vExistingParams = existingParams;
		htChangedParameters = new Hashtable();
		vParams = new Vector();
		sdf = new SimpleDateFormat("MM - dd - yyyy");
		this.imd = imd;
		
		cvallist = new CustomValueListDialog(f);
		dfdlg = new DateFormatDialog(f);
		dtfdlg = new DateTimeFormatDlg(f);
		tsDefVal = new DateTimeEditor();
		if (existingParams != null) {
			// Only the vector is new; its ParmInfo objects are the same ones as in existingParams.
			// Edits to a parameter therefore show in both, and only adds and deletes differ
			// between vParams and vExistingParams.
			for (int n = 0; n < existingParams.size(); n++) {
				vParams.addElement(existingParams.elementAt(n));
			}
		}
		initComponents();
	}

	/**
	 * Builds the user interface of the sheet.
	 */
	private void initComponents() {
		setLayout(new BorderLayout());
		RichCanvas rc = new RichCanvas(
				"<FONT name=\"Dialog\" size=\"12\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\">"
						+ "You can define the parameters that you want to add to the report. "
						+ "Data type, default value, description, etc. of the parameters can be "
						+ "specified in this sheet. ", 450, 50, 96);
		add(rc, BorderLayout.NORTH);

		iListParamIDs = new ImageList();
		iListParamIDs.addActionListener(this);
		iListParamIDs.addMouseListener(this);

		btnAdd = new JButton("Add");
		btnAdd.addActionListener(this);
		btnDel = new JButton("Delete");
		btnDel.addActionListener(this);
		cbPromptForParameters = new JCheckBox("Prompt for Parameters", true);
		cbKeyIn = new JRadioButton("Have user type value");
		cbKeyIn.addItemListener(this);
		cbSelectPredefined = new JRadioButton("Have user select from a custom list of values");
		cbSelectPredefined.addItemListener(this);
		cbSelFromTable = new JRadioButton("Have user select from available values for defined table/column");
		cbSelFromTable.addItemListener(this);
		cbg = new ButtonGroup();
		cbg.add(cbKeyIn);
		cbg.add(cbSelectPredefined);
		cbg.add(cbSelFromTable);
		btnCustomValues = new JButton("Custom Values List...");
		btnCustomValues.addActionListener(this);

		cbKeyIn.setSelected(true);
		btnCustomValues.setEnabled(false);

		btnDateFormat = new JButton("Format...");
		btnDateFormat.addActionListener(this);
		btnDateFormat.setEnabled(false);

		tfID = new JTextField();
		tfDesc = new JTextField();
		tfDesc.getDocument().addDocumentListener(this);
		// The item order defines the type codes 0 to 7 that are stored in ParmInfo and tested
		// throughout this sheet. Reordering or inserting items changes those codes.
		chType = new JComboBox();
		chType.addItem("Undefined");
		chType.addItem("Integer");
		chType.addItem("Double");
		chType.addItem("Text");
		chType.addItem("Boolean");
		chType.addItem("Date");
		chType.addItem("Time");
		chType.addItem("Date Time");
		chType.addItemListener(this);
		chTable = new JComboBox();
		chTable.addItemListener(this);
		chColumn = new JComboBox();
		populateTableChoice();
		populateColumnChoice();
		tfDefVal = new JTextField();
		tfDefVal.getDocument().addDocumentListener(this);
		chDefVal = new JComboBox();
		chDefVal.addItem("true");
		chDefVal.addItem("false");
		deDefVal = new DateEntry();
		teDefVal = new TimeEditor();

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 12, 0, 5);
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridheight = 1;
		gbc.weighty = 0;

		JLabel ltemp = new JLabel("Parameter ID:");
		JPanel pContainer = new JPanel(gb);
		// addLayoutComponent stores a copy of gbc for the component, and the following add passes
		// no constraints, so that copy is kept. This lets gbc be changed for the next component
		// and lets one GridBagLayout serve both pContainer and ptemp.
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);

		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfID, gbc);
		pContainer.add(tfID);

		gbc.insets = new Insets(5, 20, 0, 20);
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(btnAdd, gbc);
		pContainer.add(btnAdd);
		gbc.gridx = 4;
		gb.addLayoutComponent(btnDel, gbc);
		pContainer.add(btnDel);

		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.weightx = 2;
		gbc.gridheight = 6;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		Border border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
				"Available Parameters");
		JComponent c = iListParamIDs.getListHolder();
		c.setBorder(BorderFactory.createCompoundBorder(border, emptyBorder));
		gb.addLayoutComponent(c, gbc);
		pContainer.add(c);

		gbc.gridx = 2;
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		ltemp = new JLabel();
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);

		gbc.gridy = 3;
		ltemp = new JLabel("Description:");
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);
		gbc.gridx = 3;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfDesc, gbc);
		pContainer.add(tfDesc);

		gbc.gridy = 4;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		ltemp = new JLabel("Data type:");
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);
		gbc.gridx = 3;
		gb.addLayoutComponent(chType, gbc);
		pContainer.add(chType);
		gbc.gridx = 4;
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gb.addLayoutComponent(btnDateFormat, gbc);
		pContainer.add(btnDateFormat);

		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		ltemp = new JLabel("Default Value:");
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);
		cd = new CardLayout();
		pDefaultValue = new JPanel(cd);
		// This call gives the editor the card name used with cd.show. The add below passes
		// BorderLayout.NORTH, which CardLayout also takes as a card name, so the names shown must
		// be registered by this separate call.
		cd.addLayoutComponent(tfDefVal, "TextField");
		pDefaultValue.add(tfDefVal, BorderLayout.NORTH);
		cd.addLayoutComponent(chDefVal, "Choice");
		pDefaultValue.add(chDefVal, BorderLayout.NORTH);
		cd.addLayoutComponent(deDefVal, "DateEntry");
		pDefaultValue.add(deDefVal, BorderLayout.NORTH);

		cd.addLayoutComponent(teDefVal, "ESLTimeEntry");
		pDefaultValue.add(teDefVal, BorderLayout.NORTH);

		cd.addLayoutComponent(tsDefVal, "ESLDateTimeEntry");
		pDefaultValue.add(tsDefVal, BorderLayout.NORTH);

		cd.show(pDefaultValue, "TextField");
		gbc.gridx = 3;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(pDefaultValue, gbc);
		pContainer.add(pDefaultValue);

		gbc.gridy = 6;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		ltemp = new JLabel("Table:");
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);
		gbc.gridx = 3;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(chTable, gbc);
		pContainer.add(chTable);

		gbc.gridy = 7;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		ltemp = new JLabel("Column:");
		gb.addLayoutComponent(ltemp, gbc);
		pContainer.add(ltemp);
		gbc.gridx = 3;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(chColumn, gbc);
		pContainer.add(chColumn);

		JPanel ptemp = new JPanel(gb);
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gb.addLayoutComponent(cbKeyIn, gbc);
		ptemp.add(cbKeyIn);
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(cbSelectPredefined, gbc);
		ptemp.add(cbSelectPredefined);
		gbc.gridwidth = 1;
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0.5;
		gb.addLayoutComponent(btnCustomValues, gbc);
		ptemp.add(btnCustomValues);
		gbc.gridy = 9;
		gbc.gridx = 0;
		gbc.gridwidth = 5;
		gbc.gridheight = 3;
		Border border2 = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
				"Runtime Behaviour");
		ptemp.setBorder(BorderFactory.createCompoundBorder(border2, emptyBorder));
		gb.addLayoutComponent(ptemp, gbc);
		pContainer.add(ptemp);

		gbc.gridy = 12;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 12, 0, 5);
		gb.addLayoutComponent(cbPromptForParameters, gbc);
		pContainer.add(cbPromptForParameters);
		add(pContainer, BorderLayout.CENTER);

		if (vParams.size() > 0) {
			int iNoOfParams = vParams.size();
			for (int n = 0; n < iNoOfParams; n++) {
				ParmInfo pi = (ParmInfo) vParams.elementAt(n);
				iListParamIDs.addEntry(pi.getMacro(), "reddot.gif");
			}
			iListParamIDs.selectFirst();
			updateComponents();
		}
	}

	private void resetComponents() {
		tfID.setText("");
		tfDesc.setText("");
		tfDefVal.setText("");
		chType.setSelectedIndex(0);
		btnDateFormat.setEnabled(false);
	}

	private void updateComponents() {
		resetComponents();
		if (iListParamIDs.getSelectedIndex() >= 0) {
			ParmInfo pi = (ParmInfo) vParams.elementAt(iListParamIDs.getSelectedIndex());
			sCurrentParamID = pi.getMacro();
			tfDesc.setText(pi.getDescription());
			// Selecting the type fires itemStateChanged, which clears the default value field,
			// shows the type's editor and sets hasChanged. The stored default is therefore written
			// after this call, not before.
			chType.setSelectedIndex(pi.getType());
			// types 0-3 (undefined, integer, double, text) use the text field
			if (pi.getType() == ParmInfo.P_UNDEFINED || pi.getType() == ParmInfo.P_INTEGER
					|| pi.getType() == ParmInfo.P_DOUBLE || pi.getType() == ParmInfo.P_TEXT) {
				tfDefVal.setText((String) pi.getDefaultValue());
				cd.show(pDefaultValue, "TextField");
			} else if (pi.getType() == ParmInfo.P_BOOLEAN) {
				// Only "true", in any case, selects the first item. Any other stored text shows as
				// false.
				if (((String) pi.getDefaultValue()).equalsIgnoreCase("true"))
					chDefVal.setSelectedIndex(0);
				else
					chDefVal.setSelectedIndex(1);
				cd.show(pDefaultValue, "Choice");
			} else if (pi.getType() == ParmInfo.P_DATE) {
				try {
					// This must use the same pattern as validateRecord, which writes date defaults
					// with sdf as month - day - year.
					deDefVal.setDate(sdf.parse((String) pi.getDefaultValue()));
					btnDateFormat.setEnabled(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				cd.show(pDefaultValue, "DateEntry");
			} else if (pi.getType() == ParmInfo.P_TIME) {
				try {
					// Time defaults are stored as hours:minutes:seconds without padding, as
					// validateRecord builds them, e.g. "9:5:0". A value with fewer than three
					// parts throws, and the time editor is left as it was.
					java.util.StringTokenizer stz = new java.util.StringTokenizer(((String) pi.getDefaultValue()), ":");
					int h = Integer.parseInt(stz.nextToken());
					int m = Integer.parseInt(stz.nextToken());
					int s = Integer.parseInt(stz.nextToken());
					teDefVal.SetTime(h, m, s);
					cd.show(pDefaultValue, "ESLTimeEntry");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (pi.getType() == ParmInfo.P_DATETIME) {
				try {
					// Day comes before month here, unlike sdf, and there are two spaces before the
					// time. validateRecord formats with the same pattern, so the two must change
					// together.
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("dd - MM - yyyy  HH:mm:ss");
					tsDefVal.setDateTime(sdfDateTime.parse((String) pi.getDefaultValue()));
					cd.show(pDefaultValue, "ESLDateTimeEntry");
					btnDateFormat.setEnabled(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The table is selected first because selectColumn refills the column list from the
			// selected table. A table name not in the list leaves the current selection.
			selectTable(pi.getTable());
			selectColumn(pi.getColumn());
			if (pi.getRuntimeBehaviour() == ParmInfo.P_SELECT_FROM_LIST) {
				cbSelectPredefined.setSelected(true);
				btnCustomValues.setEnabled(true);
			} else {
				cbKeyIn.setSelected(true);
				btnCustomValues.setEnabled(false);
			}
		}
		chTable.setEnabled(true);
		chColumn.setEnabled(true);
	}

	/**
	 * If the table name is not null, a search is done for this table name, in
	 * the choice named chTable. This table is accordingly selected. If the
	 * table name is null, a direct return is done without making any selection.
	 */
	private void selectTable(String table) {
		if (table == null)
			return;

		for (int n = 0; n < chTable.getItemCount(); n++) {
			if (table.equals((String) chTable.getItemAt(n))) {
				chTable.setSelectedIndex(n);
				return;
			}
		}
	}

	/**
	 * Refills the column choice for the selected table. If the column name is
	 * not null, then a search is done for this column name, in the choice
	 * named chColumn. This column is accordingly selected. If the column name
	 * is null, a direct return is done without making any selection.
	 */
	private void selectColumn(String column) {
		// Refilling here keeps the column list in step with the selected table even when
		// selectTable changed nothing and so fired no event.
		populateColumnChoice();
		if (column == null)
			return;

		for (int n = 0; n < chColumn.getItemCount(); n++) {
			if (column.equals((String) chColumn.getItemAt(n))) {
				chColumn.setSelectedIndex(n);
				return;
			}
		}
	}

	private Vector getTableNames() {
		try {
			// A null return is treated by the callers as no tables; errors are only printed.
			return imd.getTableNames();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private Vector getColumnNames(String tableName) {
		try {
			return imd.getColumnNames(tableName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private void populateTableChoice() {

		// With no parameters the choice is disabled and left unfilled. The first Add calls this
		// again to fill it, and updateComponents enables it.
		if (vParams.size() == 0) {
			chTable.setEnabled(false);
			return;
		}

		if (chTable.getItemCount() != 0) {
			// Removing and adding items fires item events. bFire is false meanwhile, so
			// itemStateChanged does not refill the columns for each item.
			bFire = false;
			chTable.removeAllItems();
			bFire = true;
		}

		Vector vtables = getTableNames();
		if (vtables != null) {
			bFire = false;
			for (int n = 0; n < vtables.size(); n++) {
				chTable.addItem((String) vtables.elementAt(n));
			}
			bFire = true;
		}
		if (chTable.getItemCount() > 0)
			chTable.setSelectedIndex(0);
	}

	private void populateColumnChoice() {

		if (vParams.size() == 0) {
			chColumn.setEnabled(false);
			return;
		}

		// Column names are fetched for the selected table before the list is cleared. A null
		// result leaves the column list empty.
		Vector v = getColumnNames((String) chTable.getSelectedItem());

		if (chColumn.getItemCount() != 0) {
			bFire = false;
			chColumn.removeAllItems();
			bFire = true;
		}

		if (v == null)
			return;

		Enumeration e = v.elements();

		bFire = false;
		while (e.hasMoreElements()) {
			chColumn.addItem((String) e.nextElement());
		}
		bFire = true;

		if (chColumn.getItemCount() > 0)
			chColumn.setSelectedIndex(0);
	}

	public void itemStateChanged(ItemEvent ie) {
		Object o = ie.getSource();

		if (o == chType) {
			tfDefVal.setText("");
			btnDateFormat.setEnabled(false);

			// A new Integer or Double type starts with a default of 0 or 0.0, so it passes the
			// number check in validateRecord.
			if (chType.getSelectedIndex() == 1) {
				tfDefVal.setText("0");
				cd.show(pDefaultValue, "TextField");
			} else if (chType.getSelectedIndex() == 2) {
				tfDefVal.setText("0.0");
				cd.show(pDefaultValue, "TextField");
			} else if (chType.getSelectedIndex() == 5
					|| chType.getSelectedIndex() == 7) {
				dfdlg.selectFormat("MM - dd - yyyy");
				dtfdlg.selectFormat("MM/dd/yy hh:mm:ss");
				btnDateFormat.setEnabled(true);

				if (chType.getSelectedIndex() == 5)
					cd.show(pDefaultValue, "DateEntry");
				else if (chType.getSelectedIndex() == 7) {
					cd.show(pDefaultValue, "ESLDateTimeEntry");
				}
			} else if (chType.getSelectedIndex() == 6)
				cd.show(pDefaultValue, "ESLTimeEntry");
			else if (chType.getSelectedIndex() == 4)
				cd.show(pDefaultValue, "Choice");
			else
				cd.show(pDefaultValue, "TextField");
		} else if (o == chTable) {
			// Ignored while populateTableChoice is refilling the table list.
			if (bFire) {
				if (chTable.getItemCount() > 0)
					populateColumnChoice();
			}
		} else if (o == cbKeyIn || o == cbSelFromTable) {
			btnCustomValues.setEnabled(false);
			if (iListParamIDs.getSelectedIndex() >= 0) {
				ParmInfo pi = (ParmInfo) vParams.elementAt(iListParamIDs.getSelectedIndex());
				// Runtime behaviour codes: 0 means the user types a value, 1 means a custom value
				// list, 2 means values from the table/column.
				if (o == cbKeyIn)
					pi.setRuntimeBehaviour(ParmInfo.P_TYPE_IN);
				else
					pi.setRuntimeBehaviour(ParmInfo.P_SELECT_FROM_TABLE);
			}
		} else if (o == cbSelectPredefined) {
			btnCustomValues.setEnabled(true);
			if (iListParamIDs.getSelectedIndex() >= 0) {
				ParmInfo pi = (ParmInfo) vParams.elementAt(iListParamIDs.getSelectedIndex());
				pi.setRuntimeBehaviour(ParmInfo.P_SELECT_FROM_LIST);
			}
		}
		// Set for every item event, including those caused by loading a parameter into the form.
		hasChanged = true;
	}

	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();

		if (o == btnAdd) {
			if (tfID.getText().trim().length() == 0) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", "Please Enter the Parameter ID",
						MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return;
			}

			// Ids compare case-insensitively after trimming, so "Abc" is refused when "ABC"
			// exists.
			if (isIdInUse(tfID.getText(), null)) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", "ID " + tfID.getText() + " exists",
						MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return;
			}

			// Stores the form into the parameter currently shown before the form is loaded with
			// the new one.
			String sError = validateRecord(sCurrentParamID);
			if (sError != null) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", sError, MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return;
			}
			// we wiil only add the parameter id, rest of the properties will be
			// set, once the user selects the added parameter
			ParmInfo pi = new ParmInfo("");
			pi.setMacro(tfID.getText().trim());
			vParams.addElement(pi);

			// Added parameters get a blue dot; ones loaded from existingParams get a red one.
			iListParamIDs.addEntry(pi.getMacro(), "bluedot.gif");
			iListParamIDs.select(pi.getMacro());
			// With no parameters before, the table and column choices were left empty and
			// disabled. This fills them for the first parameter.
			populateTableChoice();
			populateColumnChoice();
			updateComponents();
			hasChanged = true;
		} else if (o == btnDel) {
			if (iListParamIDs.getSelectedIndex() > -1) {
				// The list and vParams are kept in the same order, so the list's selected index is
				// also the vector index. Add and delete change both together.
				vParams.removeElementAt(iListParamIDs.getSelectedIndex());
				iListParamIDs.removeSelectedElements();
				tfDesc.setText("");
				chType.setSelectedIndex(0);
				tfDefVal.setText("");
				cd.show(pDefaultValue, "TextField");
				// sCurrentParamID still names the deleted id. validateRecord no longer finds that
				// id and so stores nothing.
				hasChanged = true;
			} else
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Message!!!", "No Parameter is Selected",
						MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
		} else if (o == btnCustomValues) {
			if (iListParamIDs.getSelectedIndex() > -1) {
				ParmInfo pi = (ParmInfo) vParams.elementAt(iListParamIDs.getSelectedIndex());

				cvallist.setValues(pi.getPredefinedParameters());
				cvallist.showDialog();
				pi.setPredefinedParameters(cvallist.getValues());
			}
			hasChanged = true;
		} else if (o == btnDateFormat) {
			if (iListParamIDs.getSelectedIndex() > -1) {
				ParmInfo pi = (ParmInfo) vParams.elementAt(iListParamIDs.getSelectedIndex());

				// The stored type is only updated by validateRecord. The current choice decides
				// the dialog so that a format can be picked for a type just selected.
				if (chType.getSelectedIndex() == 5) {
					dfdlg.selectFormat(pi.getFormat());
					dfdlg.showDialog();
					String selected = dfdlg.getFormat();
					if (selected != null)
						pi.setFormat(selected);
				} else if (chType.getSelectedIndex() == 7) {
					dtfdlg.selectFormat(pi.getFormat());
					dtfdlg.showDialog();
					String selected = dtfdlg.getFormat();
					if (selected != null)
						pi.setFormat(selected);
				}

			}
			hasChanged = true;
		} else if (o == iListParamIDs) {
			// The form still holds the previously selected parameter, so it is stored and checked
			// before the new selection is loaded. On error the previous parameter is selected
			// again, so the form matches the list.
			String sError = validateRecord(sCurrentParamID);
			if (sError != null) {
				iListParamIDs.select(sCurrentParamID);
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!", sError, MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
				return;
			}

			updateComponents();
		}
	}

	/**
	 * Fires only for attribute changes, not text edits, so it does not mark the sheet changed.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	public void removeUpdate(DocumentEvent e) {
		hasChanged = true;
	}

	public void insertUpdate(DocumentEvent e) {
		hasChanged = true;
	}

	private boolean isIdInUse(String id, String skipID) {
		// A null id counts as in use. skipID excludes one existing id from the check, so a rename
		// may keep its own id or change only its case.
		if (id == null)
			return true;

		id = id.trim();
		for (int n = 0; n < vParams.size(); n++) {
			ParmInfo pi = (ParmInfo) vParams.elementAt(n);
			if (skipID != null && skipID.equalsIgnoreCase(pi.getMacro()))
				continue;

			if (id.equalsIgnoreCase(pi.getMacro())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasParams() {
		return vParams.size() > 0;
	}

	/**
	 * Getter for property vExistingParams.
	 * 
	 * @return Value of property vExistingParams.
	 */
	public Vector getExistingParams() {
		return vExistingParams;
	}

	/**
	 * Getter for property vParams.
	 * 
	 * @return Value of property vParams.
	 */
	public Vector getAllParameters() {
		// Returns vParams itself, so a caller shares any later changes.
		return vParams;
	}

	/**
	 * create new hashtable to store parameters that have been changed in the
	 * parameters sheet
	 */
	void initializeChangedParameters() {
		// clear the hashtable
		htChangedParameters = new Hashtable();
	}

	/**
	 * return the hashtable of all parameters that have been changed in the
	 * parameters sheet
	 */
	Hashtable getChangedParameters() {
		return htChangedParameters;
	}

	public boolean promptParams() {
		return cbPromptForParameters.isSelected();
	}

	public void promptParams(boolean prompt) {
		cbPromptForParameters.setSelected(prompt);
	}

	public Dimension getPreferredSize() {
		return new Dimension(500, 400);
	}

	public String validateAdvance(WizardBase wb) {
		return validateRecord(sCurrentParamID);
	}

	public void invokeHelp(Frame f) {
		String[] sHelp = new String[] { "\n\nReport Parameter Field Wizard",
				"\n\nA parameter field is used in e.Report Designer - Java Edition to provide a mechanism by which the end user who runs your reports can enter certain values. A simple example would be if you were to create a Sales report, and you would like your end-user to be able to enter the start and end-dates for which the report needs to be run. Internally, e.Report Designer - Java Edition will take these parameters and creates a valid WHERE clause out of it. It then appens this WHERE clause to the existing WHERE clause.",
				"\n\nUsers often have difficulty defining the parameter fields and modifying the section query to use the parameters. This wizard is designed to make this process easier. The wizard has the following tabs:",
				"\n\nInformation Tab - Display information about the function of this wizard.",
				"\n\nDefine Parameter Tab - Create your parameter fields here. To add a new parameter, enter the appropriate parameter id in the text box and click on the Add button. This will add the parameter id to the Available Parameters list box. Enter the parameter Description in the text box for description. The description may have white spaces in it.  Next, select the Data Type of the parameter field. It is important you enter the correct data type, else e.Report Designer - Java Edition will not be able to generate the correct query. After this, enter the Default value for the parameter field. If your end-user does not enter any value himself/herself, then this value will be used to run the report. The last two boxes are used to LINK the parameter field to a specific Table.Column. It is required that you associate the parameter to a specific Table.Column.",
				"\n\nYou can delete an existing parameter field by clicking on the parameter id in the Available Parameters list box and then clicking on Delete button. "
						+ "\n\nOnce you have entered the necessary values to define the parameter, you can specify how the parameters are to be handled by e.Report Designer - Java Edition at runtime. You can do one of the following:\n\n"
						+ "1. Have the end user type in the value he/she needs to use to run the report. This works for some cases. But, for other cases, "
						+ "the end-user may not know what value he/she needs to type in. Or it could be that you want to restrict the user from typing "
						+ "in any arbitrary value. For such cases, use the second option option listed below.\n\n"
						+ "2. You can create a custom list of values from which the user can choose. To create a custom list, select the second option "
						+ "and click on the Custom Values List... button. In the dialog box, enter the values you wish to have the user select from by "
						+ "separating each value with a comma.\n\n"
						+ "Next, make sure to check the Prompt for Parameters option.",
				"\n\nValue Delimiters Tab - Data types Text and Date most often require a DELIMITER character around them so that the database can recognize such values and treat it appropriately. In this tab, you can enter the delimiter characters used by your database for these data types. If you are not sure what delimiter characters you need to use, either choose the default, or consult your database administrator for help. If using Application Data Source, then choose the default values.",
				"\n\nModify Query Tab - In this tab, Select the appropriate section id for which you want to add the parameter. Here you will notice a slight change in the UI depending upon the type(standard/imported) of query in a particular section. Though the UI changes on its own depending upon the type of query, the procedure to add a query can be discussed in two parts :-\nA] Standard Query Section - Here select the appropriate condition and the parameter id from the appropriate list boxes and click on Add. This adds the selected parameter to the basic table below. Here you can click on the And/Or box to toggle between the And and Or option. If you wish to remove a parameter from list in the basic table below, click on the parameter and click on Remove. Once you are done assigning the parameters, click on Next at the bottom of the wizard.\nB] Imported Query Section - Here select the appropriate condition and the parameter id from the appropriate list boxes. Also select the correct Prefix and Suffix option from the list boxes. This is to support parameters for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Insert Parameter button. If the parameter is added in the wrong position OR if you wish to remove a parameter from the query in the text area below, click on the parameter id part {?ParamID?} and click on Remove Parameter button. This will remove the parameter from the query below and will add the parameter id in the list box above. Once you are done assigning the parameters, click on Next at the bottom of the wizard. ",
				"\n\nVerify Tab - Verify - This tab will display the modified query for each of the sections you specified. Note the use of the {?ParamID?}. The {? ... ?} characters are used to delimit the parameter field in the section query. Review the query and if it is correct, click on Finish." };
		new ConnectHelp(f, "Report Parameter Field Wizard", "Details on available tabs", sHelp);
	}

	/**
	 * Finds the parameter with the given id, ignoring case.
	 * 
	 * @return ParmInfo object if found, else null
	 */
	private ParmInfo getParameterForID(String sID) {
		// sID must not be null. Matching ignores case and any spaces around sID.
		sID = sID.trim();
		int iNoOfParameters = vParams.size();
		for (int n = 0; n < iNoOfParameters; n++) {
			ParmInfo pi = (ParmInfo) vParams.elementAt(n);
			if (pi.getMacro().equalsIgnoreCase(sID)) {
				return pi;
			}
		}
		return null;
	}

	/*
	 * Validate a selected parameter in the list box. If the values are not
	 * correct, then return the appropriate string. Else return null
	 */
	private String validateRecord(String sIDToValidate) {
		// Besides checking, this writes the form into the ParmInfo with the given id: default
		// value, description, type, table and column. It is called before the form is loaded with
		// another parameter (list selection, Add) and when the wizard advances, so what the user
		// typed is stored at those points. A null id, or one no longer in vParams (as after a
		// delete), stores nothing and passes.
		if (sIDToValidate == null)
			return null;

		ParmInfo pi = getParameterForID(sIDToValidate);
		if (pi == null)
			return null;

		if (!(chType.getSelectedIndex() == 0
				|| chType.getSelectedIndex() == 1 || chType.getSelectedIndex() == 2
				|| chType.getSelectedIndex() == 3)) {
			if (chType.getSelectedIndex() == 4) {
				pi.setDefaultValue(chDefVal.getSelectedItem());
			} else if (chType.getSelectedIndex() == 5) {
				pi.setDefaultValue(sdf.format(deDefVal.getDate()));
			} else if (chType.getSelectedIndex() == 6) {
				pi.setDefaultValue(teDefVal.GetHours() + ":" + teDefVal.GetMinutes() + ":" + teDefVal.GetSeconds());
			} else if (chType.getSelectedIndex() == 7) {
				SimpleDateFormat sdfDateTime = new SimpleDateFormat("dd - MM - yyyy  HH:mm:ss");
				pi.setDefaultValue(sdfDateTime.format(tsDefVal.getDateTime()));
			}
		} else {
			if (chType.getSelectedIndex() == 1) {
				try {
					Integer.parseInt(tfDefVal.getText());
				} catch (Exception ex) {
					// An integer error resets the field to 0 and returns before anything is
					// stored. A decimal error leaves the text as typed.
					tfDefVal.setText("0");
					return "You should enter only integer values";
				}
			} else if (chType.getSelectedIndex() == 2) {
				try {
					Double.valueOf(tfDefVal.getText());
				} catch (Exception ex) {
					return "You can enter only integer and decimal values";
				}
			}
			pi.setDefaultValue(tfDefVal.getText());
		}
		// These run only once the default value has passed its check. The custom list check below
		// comes after them, so a failing check still leaves these values stored.
		pi.setDescription(tfDesc.getText().trim());
		pi.setType(chType.getSelectedIndex());
		pi.setTable((String) chTable.getSelectedItem());
		pi.setColumn((String) chColumn.getSelectedItem());
		Enumeration e = cbg.getElements();
		while (e.hasMoreElements()) {
			JRadioButton jrb = (JRadioButton) e.nextElement();
			if (jrb == cbSelectPredefined) {
				if (jrb.isSelected()) {
					String defVal = (String) pi.getDefaultValue();
					// The values compared are the parameter's own custom value list. The default
					// is the one just stored for the parameter, whatever the type.
					Vector vValList = pi.getPredefinedParameters();
					boolean isThere = false;
					for (int cntr = 0; vValList != null && cntr < vValList.size() && !isThere; cntr++) {
						if (defVal.equalsIgnoreCase((String) vValList.elementAt(cntr)))
							isThere = true;
					}
					if (!isThere)
						return "You can only enter a default value that is present in the custom value list";
				}
			}
		}
		return null;
	}

	/**
	 * A double click on a parameter lets the user rename it.
	 */
	public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() == 2) {
			if (iListParamIDs.getSelectedIndex() >= 0) {
				ParmInfo pi = getParameterForID(iListParamIDs.getSelectedItem());
				if (pi != null) {
					EnterValue evalue = new EnterValue(StaticFuncs.getFrameHandle(this), "Enter ID",
							"Enter the new Parameter ID", pi.getMacro(), false);
					if (evalue.getValue() != null) {
						// The parameter's own id is skipped, so it may be renamed to a change of
						// case.
						if (!isIdInUse(evalue.getValue(), pi.getMacro())) {
							Enumeration keys = htChangedParameters.keys();
							Enumeration values = htChangedParameters.elements();
							int position = 0; // in case its in the hashtable
							String sOldKey = null;

							// search through the hashtable
							while (values.hasMoreElements()) {
								// Hashtable keys() and elements() walk the same entries in the
								// same order while the table is unchanged. The key paired with the
								// matching value is therefore the position-th key. Example: after
								// renaming A to B, the table holds A→B. Renaming B to C finds B at
								// some position and takes key A from the same position. The put
								// below then stores A→C, so each entry keeps the original name
								// against the latest one.
								position++;
								String sNewName = (String) values.nextElement();
								if (pi.getMacro().equalsIgnoreCase(sNewName)) {
									for (int ctr = 0; ctr < position; ctr++)
										// set the old key to the old name
										sOldKey = (String) keys.nextElement();

									break;
								}
							}

							// A parameter not renamed before is recorded under its current name,
							// which is then also its original name.
							if (sOldKey == null) // in case not found in the hashtable
								sOldKey = pi.getMacro();

							// (old name, new name)
							htChangedParameters.put(sOldKey, evalue.getValue());

							if (pi.getMacro().equalsIgnoreCase(sCurrentParamID))
								sCurrentParamID = evalue.getValue();
							pi.setMacro(evalue.getValue());
							iListParamIDs.replaceItem(iListParamIDs.getSelectedIndex(), pi.getMacro());

							hasChanged = true;
						} else
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Error!!!",
									"ID " + evalue.getValue() + " exists", MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
					}
				}
			}
		}
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}
}
