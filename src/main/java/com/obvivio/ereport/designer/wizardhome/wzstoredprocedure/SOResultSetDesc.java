/*
 * Lets a Swing panel list the result sets a stored object returns, pick one in a combo box, rename
 * it, and set per-column output options plus an empty-result-set message and range. setSOName
 * loads names and column types through ISOStructure, or from the stored RESULTSET_INFO when an
 * existing report is reopened. The item and action handlers copy the on-screen values into
 * per-result-set tables in htRSets before the display moves to another column or result set. The
 * shared bFire flag is lowered around programmatic updates, so that Swing events raised by
 * setSelected and list changes do not write back into those tables. Combo labels may be user
 * aliases: hmRSNames maps each original key to its alias, and getKey reverses that mapping.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.EnterValue;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registers itself as item listener on the combo box and checkboxes and as action listener on the
 * rename button and the column list, so both handlers dispatch on the event source.
 */
public class SOResultSetDesc
		extends JPanel
		implements ItemListener, ActionListener
{
	/**
	 * Shares the resource bundle of StoredProcedureDlg, so every label and message key below
	 * resolves from the same R_wzstoredprocedure set.
	 */
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;
	JPanel mainPanel = new JPanel();
	JPanel pnlRSList = new JPanel();
	JPanel pnlColProps = new JPanel();
	JPanel pnlColsList = new JPanel();
	JPanel pnlERS = new JPanel();
	JLabel lblRSets = null;
	JComboBox comboRSets = null;
	JButton butnRenameRS = null;
	JCheckBox cbInclude = new JCheckBox();
	JLabel label0 = new JLabel();
	TextFieldExt tfDataType = new TextFieldExt();
	JCheckBox cbAddHdr = new JCheckBox();
	JLabel label1 = new JLabel();
	TextFieldExt tfColHdr = new TextFieldExt();
	JLabel laNullType = new JLabel();
	JLabel laRSCols = null;
	JPanel pFiller = new JPanel();
	/**
	 * Column list of the selected result set; its row order matches iaRSColTypes index for index,
	 * and its icon shows whether the column is included (status.gif) or not (greendot.gif).
	 */
	ImageList ilRSCols = new ImageList();
	JCheckBox cbPrintSectionIfResultsetEmpty = new JCheckBox(
			RM.getString(R_wzstoredprocedure.CB_PRN_EMPTY_RS), false);
	JTextField tfEmptyResultsetMessage = new JTextField(15);
	JLabel labelRSRange = new JLabel(RM.getString(R_wzstoredprocedure.LBL_RS_RANGE));
	JLabel labelTo = new JLabel(RM.getString(R_wzstoredprocedure.LBL_TO));
	JLabel lblEmptyRS = null;
	/**
	 * The range ends are kept as raw text and stored unparsed as START_RANGE and END_RANGE;
	 * clearERSComponentValues resets both to "0".
	 */
	JTextField textfieldFrom = new JTextField(3);
	JTextField textfieldTo = new JTextField(3);

	// Other vars
	ISOStructure iso = null;
	String soName = null;
	String sSchema = null;
	/**
	 * SQL type codes of the shown columns, indexed like the rows of ilRSCols;
	 * updateComponentsValue reads iaRSColTypes[i] for the selected row i, so the array and the
	 * list must be refilled together.
	 */
	int[] iaRSColTypes = null;
	Hashtable htParamInfo = null; // Stored-Object  Parameter info
	// column name (String) Vs Column Info (Properties)
	Hashtable htSORSColInfo = null;
	private boolean bFire = true;//blocks item event handling while components are updated
	private boolean bNew = true;
	/**
	 * Stays -1 until the first combo selection; getRSName(1) resolves the previous result set
	 * through it.
	 */
	private int iPrevSelectedIndex = -1; //previously selected result set index
	Vector vRSColumns = null; // Vector of array of Strings containing each ResultSet's column names
	// eg we have 3 resultsets C1,C2,C3 and C1 has 2 cols & c2 has 3cols & so on...
	// then the vector contains Arrays of the columns such as C1-a String array
	// (C1cols,String[2]), C2(String[3]) C3(String[5]) etc
	Vector vRSColTypes = null;
	// As the above vRSColumns. this vector contains array of types for the
	// columns in each of the String array (each row of the vector vRSColumns)
	HashMap hmRSNames = new HashMap(); // <key = Original RS Name | altName>
	// Each register corresponding to the key originalRSName is the Hshtbl htRSInfo for that RS
	// Each register corresponding to the private key(RS_INFO) in the htRSInfo is the properties
	// prsinfo for that RS

	// it is used to save the changes to result sets like renaming and to save the col info

	Hashtable htRSInfo = new Hashtable();
	/**
	 * Maps an original result-set key to its working table: each column name maps to Properties
	 * with RSC_USED, RSC_HASHEADER and RSC_HEADERTEXT, and the key RS_INFO maps to Properties that
	 * may hold ALT_NAME, PRN_IF_EMPTY, ERS_MESSAGE, START_RANGE and END_RANGE. htRSInfo above
	 * points into these tables, and most methods reassign it.
	 */
	Hashtable htRSets = new Hashtable();

	/**
	 * Stores the inputs, builds the child panels, then stacks the result-set selector, the column
	 * panel and the empty-result-set panel in one column; initComponents must run first because it
	 * replaces mainPanel and pnlERS.
	 */
	public
	SOResultSetDesc(ISOStructure iso, Hashtable htSORSColInfo, boolean bNew)
	{
		this.iso = iso;
		this.htSORSColInfo = htSORSColInfo;
		this.bNew = bNew;
		initComponents();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gb);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.HORIZONTAL, 0, 0, 1, 1,
						 0, 0, 1, 1);
		gbc.insets = new Insets(7, 2, 0, 2);
		gb.addLayoutComponent(pnlRSList, gbc);
		add(pnlRSList);
		// mainPanel starts at row 1, is six cells tall and fills both directions; pnlERS below
		// starts at row 6, is four cells tall and is anchored south-west.
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 0, 1, 1, 1,
						 0, 0, 1, 6);
		gbc.insets = new Insets(0, 2, 0, 2);
		gb.addLayoutComponent(mainPanel, gbc);
		add(mainPanel);
		setGBConstraints(gbc, GridBagConstraints.SOUTHWEST,
						 GridBagConstraints.HORIZONTAL, 0, 6, 1, 1,
						 0, 0, 1, 4);
		gbc.insets = new Insets(0, 2, 0, 2);
		gb.addLayoutComponent(pnlERS, gbc);
		add(pnlERS);
	}

	/**
	 * Builds every child with bFire lowered, so the listeners attached here ignore events raised
	 * while the initial state is set. One GridBagLayout instance serves as the layout of five
	 * panels; it keeps constraints per component, so each addLayoutComponent call affects only the
	 * component passed.
	 */
	private void initComponents()
	{
		bFire = false;
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pnlRSList.setLayout(gb);
		lblRSets = new JLabel(RM.getString(R_wzstoredprocedure.LBL_RS));
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 0, 0, 0, 0,
						 0, 0, 1, 1);
		gbc.insets = new Insets(0, 7, 2, 2);
		gb.addLayoutComponent(lblRSets, gbc);
		pnlRSList.add(lblRSets);
		comboRSets =
				new JComboBox();
		comboRSets.setSize(50, 10);
		comboRSets.addItemListener(this);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 1, 0, 1, 0,
						 0, 0, 3, 1);
		gbc.insets = new Insets(0, 5, 0, 7);
		gb.addLayoutComponent(comboRSets, gbc);
		pnlRSList.add(comboRSets);
		butnRenameRS = new WizardButton();
		butnRenameRS.setText(RM.getString(R_wzstoredprocedure.BTN_RENAME_RS));
		butnRenameRS.setMnemonic(KeyEvent.VK_M);
		butnRenameRS.addActionListener(this);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 4, 0, 0, 0,
						 0, 0, 1, 1);
		gbc.insets = new Insets(0, 2, 2, 7);
		gb.addLayoutComponent(butnRenameRS, gbc);
		pnlRSList.add(butnRenameRS);
		pnlERS.setLayout(gb);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.HORIZONTAL, 0, 0, 0, 0,
						 0, 0, 3, 1);
		gbc.insets = new Insets(0, 0, 2, 0);
		gb.addLayoutComponent(cbPrintSectionIfResultsetEmpty, gbc);
		pnlERS.add(cbPrintSectionIfResultsetEmpty);
		lblEmptyRS =
				new JLabel(RM.getString(R_wzstoredprocedure.LBL_EMPTY_RS));
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.NONE, 0, 1, 0, 0,
						 0, 0, 2, 1);
		gbc.insets = new Insets(0, 0, 2, 0);
		gb.addLayoutComponent(lblEmptyRS, gbc);
		pnlERS.add(lblEmptyRS);
		// The message and range controls start disabled; itemStateChanged enables them only while
		// cbPrintSectionIfResultsetEmpty is checked.
		lblEmptyRS.setEnabled(false);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.HORIZONTAL, 2, 1, 0, 0,
						 2, 0, 5, 1);
		gbc.insets = new Insets(0, 5, 5, 0);
		gb.addLayoutComponent(tfEmptyResultsetMessage, gbc);
		pnlERS.add(tfEmptyResultsetMessage);
		tfEmptyResultsetMessage.setEnabled(false);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.NONE, 0, 2, 0, 0,
						 0, 0, 2, 1);
		gbc.insets = new Insets(5, 0, 2, 0);
		gb.addLayoutComponent(labelRSRange, gbc);
		pnlERS.add(labelRSRange);
		labelRSRange.setEnabled(false);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.NONE, 2, 2, 0, 0,
						 0, 0, 1, 1);
		gbc.insets = new Insets(5, 5, 2, 0);
		gb.addLayoutComponent(textfieldFrom, gbc);
		pnlERS.add(textfieldFrom);
		textfieldFrom.setEnabled(false);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.NONE, 3, 2, 0, 0,
						 0, 0, 1, 1);
		gbc.insets = new Insets(5, 2, 2, 0);
		gb.addLayoutComponent(labelTo, gbc);
		pnlERS.add(labelTo);
		labelTo.setEnabled(false);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.NONE, 4, 2, 0, 0,
						 0, 0, 1, 1);
		gbc.insets = new Insets(5, 2, 2, 0);
		gb.addLayoutComponent(textfieldTo, gbc);
		pnlERS.add(textfieldTo);
		textfieldTo.setEnabled(false);
		// AlignPanel returns a panel that replaces pnlERS, and the constructor adds that returned
		// panel rather than the one filled above; the same happens to mainPanel at the end.
		pnlERS = StaticFuncs.AlignPanel(pnlERS, RM.getString(R_wzstoredprocedure.MSG_ALIGN_PANEL));
		pnlColsList.setLayout(gb);
		laRSCols = new JLabel(RM.getString(R_wzstoredprocedure.LBL_RS_COLS));
		ilRSCols.addActionListener(this);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 0, 0, 0, 0,
						 0, 0, 1, 1);
		gb.addLayoutComponent(laRSCols, gbc);
		pnlColsList.add(laRSCols);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 0, 1, 0, 1,
						 0, 0, 1, 6);
		gbc.insets = new Insets(0, 2, 0, 0);
		// The list goes into the panel through the holder component returned by getListHolder, not
		// as the ImageList object itself.
		gb.addLayoutComponent(ilRSCols.getListHolder(), gbc);
		pnlColsList.add(ilRSCols.getListHolder());
		pnlColProps.setLayout(gb);
		cbInclude.setText(RM.getString(R_wzstoredprocedure.CB_TEXT_COL_IN_OUTPUT));
		cbInclude.addItemListener(this);
		label0.setText(RM.getString(R_wzstoredprocedure.LBL_DATA_TYPE));
		// The data type field is read-only and is filled only by updateComponentsValue from the
		// column's SQL type code.
		tfDataType.setEditable(false);
		tfDataType.setBackground(Color.lightGray);
		( (JTextField) tfDataType).setColumns(25);
		cbAddHdr.setText(RM.getString(R_wzstoredprocedure.CB_ADD_HDR));
		cbAddHdr.addItemListener(this);
		label1.setText(RM.getString(R_wzstoredprocedure.LBL_TTL_TXT));
		( (JTextField) tfColHdr).setColumns(25);
		gbc.insets = new Insets(10, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.NONE, 0, 0, 1, 1,
						 0, 0, 3, 1);
		gb.addLayoutComponent(cbInclude, gbc);
		pnlColProps.add(cbInclude);
		gbc.insets = new Insets(0, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.NONE, 0, 1, 1, 0,
						 0, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		pnlColProps.add(label0);
		gbc.insets = new Insets(0, 0, 0, 3);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.BOTH, 1, 1, 1, 0,
						 0, 0, 2, 1);
		gb.addLayoutComponent(tfDataType, gbc);
		pnlColProps.add(tfDataType);
		gbc.insets = new Insets(10, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.NONE, 0, 2, 1, 1,
						 0, 0, 3, 1);
		gb.addLayoutComponent(cbAddHdr, gbc);
		pnlColProps.add(cbAddHdr);
		gbc.insets = new Insets(0, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.NONE, 0, 3, 1, 0,
						 0, 0, 1, 1);
		gb.addLayoutComponent(label1, gbc);
		pnlColProps.add(label1);
		gbc.insets = new Insets(0, 0, 0, 3);
		setGBConstraints(gbc, GridBagConstraints.WEST,
						 GridBagConstraints.BOTH, 1, 3, 1, 0,
						 0, 0, 2, 1);
		gb.addLayoutComponent(tfColHdr, gbc);
		pnlColProps.add(tfColHdr);
		mainPanel.setLayout(gb);
		gbc.insets = new Insets(2, 0, 2, 2);
		setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
						 GridBagConstraints.VERTICAL, 0, 0, 1, 1,
						 0, 0, 1, 7);
		gb.addLayoutComponent(pnlColsList, gbc);
		mainPanel.add(pnlColsList);
		gbc.insets = new Insets(2, 2, 2, 2);
		setGBConstraints(gbc, GridBagConstraints.NORTHEAST,
						 GridBagConstraints.BOTH, 1, 0, 1, 1,
						 0, 0, 2, 5);
		gb.addLayoutComponent(pnlColProps, gbc);
		mainPanel.add(pnlColProps);
		mainPanel = StaticFuncs.AlignPanel(mainPanel, RM.getString(
				R_wzstoredprocedure.MSG_RS_COL_OP));
		bFire = true;
	}

	// ----------------------------------------------------------------------------------------
	public void setGBConstraints(GridBagConstraints g, int anchor, int fill,
	                             int x, int y, double wx, double wy, int ipadx, int ipady,
								 int gw, int gh)
	{
		// Overwrites every placement field of the shared constraints object, so nothing but
		// insets, which callers set separately, carries over from the previous component. Example:
		// (NORTHWEST, BOTH, 0, 1, 1, 1, 0, 0, 1, 6) puts a component at column 0, row 1, with
		// weight 1 on both axes, no internal padding, one column wide and six rows tall.
		g.anchor = anchor;
		g.fill = fill;
		g.gridx = x;
		g.gridy = y;
		g.weightx = wx;
		g.weighty = wy;
		g.ipadx = ipadx;
		g.ipady = ipady;
		g.gridwidth = gw;
		g.gridheight = gh;
	}

	// ----------------------------------------------------------------------------------------
	public void setSOName(String sSchema, String soName)
	{
		// A null name returns before anything is cleared, so the previous result sets stay on
		// screen.
		if(soName == null)
		{
			return;
		}
		// Events are suppressed while the combo and list are rebuilt; because itemStateChanged
		// does not run, iPrevSelectedIndex is set by hand below.
		bFire = false;
		this.soName = soName;
		ilRSCols.removeAllElements();
		comboRSets.removeAllItems();
		String[] s = null;
		String sRSName = null;
		String sAltName = null;
		try
		{
			htParamInfo = iso.getSOParamInfo(sSchema, soName);
			// When an existing report is edited (bNew false) and the parameter info carries
			// RESULTSET_INFO, only that one stored result set is offered and the metadata queries
			// below are skipped.
			if( (soName != null) && (htParamInfo != null) && (!bNew))
			{
				Properties ptemp = (Properties) htParamInfo.get("RESULTSET_INFO");
				if(ptemp != null)
				{
					sRSName = (String) ptemp.get("NAME");
					if(ptemp.containsKey("ALT_NAME"))
					{
						sAltName = (String) ptemp.get("ALT_NAME");
						// The combo shows the alias if one was saved, while htRSets and hmRSNames
						// stay keyed by NAME, so getKey can map the alias back.
						comboRSets.addItem(sAltName);
					} else
					{
						comboRSets.addItem( (String) ptemp.get("NAME"));
					}
					if(htRSInfo == null)
					{
						htRSInfo = new Hashtable();
					}
					htRSets.put( (String) ptemp.get("NAME"), htRSInfo);
					hmRSNames.put(sRSName, sAltName);
					// The stored properties are cloned and NAME is removed, so RS_INFO keeps the
					// other stored keys; updateERSComponentsValues reads back any PRN_IF_EMPTY,
					// ERS_MESSAGE, START_RANGE or END_RANGE among them.
					Properties prsinfo = (Properties) ptemp.clone();
					prsinfo.remove("NAME");
					htRSInfo.put("RS_INFO", prsinfo);
					if(htSORSColInfo != null)
					{
						Enumeration eCol = htSORSColInfo.keys();
						// Names and types are taken in one pass over the same enumeration, so row
						// i of ilRSCols and iaRSColTypes[i] describe the same column in whatever
						// order the Hashtable yields.
						iaRSColTypes = new int[htSORSColInfo.size()];
						int ctr = 0;
						while(eCol.hasMoreElements())
						{
							String sColName = (String) eCol.nextElement();
							ilRSCols.addEntry(sColName, "greendot.gif");
							Properties p = (Properties) htSORSColInfo.get(
									sColName);
							Integer iType = (Integer) p.get("SQL_DATATYPE");
							iaRSColTypes[ctr] = iType.intValue();
							ctr++;
						}
						ilRSCols.selectFirst();
						String sRSC = ilRSCols.getItemAt(0);
						newItemSelected(sRSC);
					}
					comboRSets.setSelectedIndex(0);
					iPrevSelectedIndex = 0;
					updateERSComponentsValues();
					setRSColsEnabled(true);
					// bFire is restored here because this branch returns before the restore at the
					// end of the method.
					bFire = true;
					return;
				}
			}
			// Otherwise names and types come from ISOStructure as one entry per result set; only
			// entry 0 is shown at first, and the controls are disabled when no columns come back.
			vRSColumns = iso.getSORSColumnNames(sSchema, soName);
			if( (vRSColumns != null) && (!vRSColumns.isEmpty()))
			{
				s = (String[]) vRSColumns.elementAt(0);
			}
			vRSColTypes = iso.getSORSColumnTypes(sSchema, soName);
			if( (vRSColTypes != null) && (!vRSColTypes.isEmpty()))
			{
				iaRSColTypes = (int[]) vRSColTypes.elementAt(0);
			}
			setRSColsEnabled(s != null);
			if(s != null)
			{
				for(int i = 0; i < s.length; i++)
				{
					ilRSCols.addEntry(s[i], "greendot.gif");
				}
				Vector vTemp = iso.getResultSetIndices(sSchema, soName);
				if(vTemp != null)
				{
					for(int i = 0; i < vTemp.size(); i++)
					{
						String sRS = (String) vTemp.elementAt(i);
						comboRSets.insertItemAt(sRS, i);
						hmRSNames.put( (String) vTemp.elementAt(i), null);
					}
				} else
				{
					// Without named indices, default keys are made, one per entry of vRSColumns;
					// three entries give ResultSet_1, ResultSet_2 and ResultSet_3, each put in
					// hmRSNames with no alias.
					for(int i = 0; i < vRSColumns.size(); i++)
					{
						comboRSets.insertItemAt(
								"ResultSet_" + (i + 1), i);
						hmRSNames.put("ResultSet_" + (i + 1), null);
					}
				}
				ilRSCols.selectFirst();
				comboRSets.setSelectedIndex(0);
				iPrevSelectedIndex = 0;
				String sRSC = ilRSCols.getItemAt(0);
				newItemSelected(sRSC);
			}
			ilRSCols.refreshList();
			updateComponentsValue();
			updateERSComponentsValues();
		}
		catch(Exception ex)
		{
			// Failures from the metadata calls are only printed; bFire is still raised below, and
			// whatever was filled before the failure stays shown.
			ex.printStackTrace();
		}
		bFire = true;
	}

	// ----------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent ev)
	{
		Object obj = ev.getSource();
		if(obj == butnRenameRS)
		{
			// The shown column is buffered before the rename dialog opens, so its pending checkbox
			// and header text are kept in the working tables.
			bufferRSColEntry( -1);
			EnterValue evRenameRS = new EnterValue(StaticFuncs.getFrameHandle(this),
												   RM.getString(R_wzstoredprocedure.MSG_REN_RS), RM.getString(R_wzstoredprocedure.MSG_NEW_NAME_RS), false);
			String sRSName = evRenameRS.getValue();
			// A null value from EnterValue skips the rename.
			if(sRSName != null)
			{
				String errMsg = RM.getString(R_wzstoredprocedure.MSG_ERR_NO_SPACES);
				int sidx = sRSName.indexOf(" ");
				// A name containing a space, or starting with the ResultSet_ prefix used by
				// default keys, is refused with a message box and nothing changes; for a prefix
				// match the more specific error text replaces the default one.
				boolean brs = sRSName.startsWith("ResultSet_");
				if(brs)
				{
					errMsg = RM.getString(R_wzstoredprocedure.MSG_ERR_NAME_CANNOT_BEGIN_WITH);
				}
				if( (sidx != -1) || (brs))
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
									  RM.getString(R_wzstoredprocedure.ERROR_MSG_VALIDATION),
									  errMsg, MessageBoxDlg.EXCLAMATION,
									  MessageBoxDlg.OK);
					return;
				}
				// renameRS must run while the combo still shows the old label, because it finds
				// the original key through getRSName(-1) and that label; only afterwards is the
				// label replaced at the same position.
				renameRS(sRSName);
				int idx = comboRSets.getSelectedIndex();
				comboRSets.removeItemAt(idx);
				comboRSets.insertItemAt(sRSName, idx);
				comboRSets.setSelectedIndex(idx);
			}
		} else if(obj == ilRSCols)
		{
			String sRSC = ev.getActionCommand();
			if(sRSC.length() > 0 && sRSC.charAt(0) == '0')
			{
				return;
			}
			// The previously selected row is buffered before newItemSelected loads the new row
			// into the checkboxes and header field; in the other order, the new row's values would
			// be stored under the old column.
			bufferRSColEntry(ilRSCols.getPrevSelectedIndex());
			newItemSelected(sRSC);
		}
	}

	// ----------------------------------------------------------------------------------------
	public void itemStateChanged(ItemEvent ev)
	{
		// bFire is lowered while the panel itself updates components; events raised then are
		// ignored here.
		if(bFire == false)
		{
			return;
		}
		Object o = ev.getSource();
		if(o == comboRSets)
		{
			int idx = comboRSets.getSelectedIndex();
			if(idx != -1)
			{
				// The first selection, while iPrevSelectedIndex is still -1, only records the
				// index. A JComboBox selection change fires one event for the deselected item and
				// one for the selected item. Both reach this branch, and by the second one
				// iPrevSelectedIndex already equals idx.
				if(iPrevSelectedIndex == -1)
				{
					iPrevSelectedIndex = comboRSets.getSelectedIndex();
					return;
				}
				bufferRSColEntry( -1);
				// The previous result set, found through iPrevSelectedIndex, is stored with its
				// empty-result-set fields only if at least one of its columns is marked used; the
				// RS_INFO entry is skipped because it is not a column.
				htRSInfo = (Hashtable) htRSets.get(getRSName(1));
				if(htRSInfo != null)
				{
					Enumeration e = htRSInfo.keys();
					while(e.hasMoreElements())
					{
						String sCol = (String) e.nextElement();
						if(sCol.equals("RS_INFO"))
						{
							continue;
						}
						Properties p = (Properties) htRSInfo.get(sCol);
						boolean bUsed = ( (Boolean) p.get("RSC_USED")).
								booleanValue();
						if(bUsed && (iPrevSelectedIndex != -1))
						{
							bufferRSetEntry(1);
							break;
						}
					}
				}
				// The column list is rebuilt from vRSColumns at the new index, and an empty
				// working table is created under the new key if none exists; buffered columns with
				// RSC_USED true get the status.gif icon.
				ilRSCols.removeAllElements();
				String[] s = (String[]) vRSColumns.elementAt(idx);
				if(s != null)
				{
					htRSInfo = (Hashtable) htRSets.get(getRSName( -1));
					if(htRSInfo == null)
					{
						htRSInfo = new Hashtable();
						htRSets.put(getRSName( -1), htRSInfo);
					}
					for(int i = 0; i < s.length; i++)
					{
						Properties pTemp = (Properties) htRSInfo.get(s[i]);
						if( (pTemp != null) &&
						   ( (Boolean) pTemp.get("RSC_USED")).booleanValue())
						{
							ilRSCols.addEntry(s[i], "status.gif");
						} else
						{
							ilRSCols.addEntry(s[i], "greendot.gif");
						}
					}
					// vRSColTypes is indexed like vRSColumns, so the same idx picks the matching
					// type array.
					iaRSColTypes = (int[]) vRSColTypes.elementAt(idx);
					ilRSCols.selectFirst();
					String sRSC = ilRSCols.getItemAt(0);
					newItemSelected(sRSC);
				}
				updateERSComponentsValues();
			}
			iPrevSelectedIndex = comboRSets.getSelectedIndex();
			return;
		} else if(o == cbInclude)
		{
			// Swaps the selected row's icon and buffers the row at once, so the icon and the
			// stored RSC_USED agree.
			int i = ilRSCols.getSelectedIndex();
			String sImg = cbInclude.isSelected() ? "status.gif" : "greendot.gif";
			ilRSCols.changeImage(i, sImg);
			bufferRSColEntry( -1);
		}
		if(o == cbPrintSectionIfResultsetEmpty)
		{
			// Checking or unchecking enables or disables the message and range controls together
			// and records PRN_IF_EMPTY in the current result set's RS_INFO, creating the table or
			// the properties when missing; the message and range texts are stored later by
			// fillERSInfo.
			boolean cbState = cbPrintSectionIfResultsetEmpty.isSelected();
			tfEmptyResultsetMessage.setEnabled(cbState);
			labelRSRange.setEnabled(cbState);
			labelTo.setEnabled(cbState);
			lblEmptyRS.setEnabled(cbState);
			textfieldFrom.setEnabled(cbState);
			textfieldTo.setEnabled(cbState);
			Properties pERS = null;
			String ERSName = getRSName( -1);
			ERSName = ERSName.concat("ERS");
			htRSInfo = (Hashtable) htRSets.get(getRSName( -1));
			if(htRSInfo != null)
			{
				pERS = (Properties) htRSInfo.get("RS_INFO");
				if(pERS != null)
				{
					if(pERS.contains("PRN_IF_EMPTY"))
					{
					}
					pERS.remove("PRN_IF_EMPTY");
					pERS.put("PRN_IF_EMPTY", new Boolean(
							cbPrintSectionIfResultsetEmpty.isSelected()));
				} else
				{
					pERS = new Properties();
					pERS.put("PRN_IF_EMPTY", new Boolean(
							cbPrintSectionIfResultsetEmpty.isSelected()));
					htRSInfo.put("RS_INFO", pERS);
				}
			} else
			{
				htRSInfo = new Hashtable();
				htRSets.put(getRSName( -1), htRSInfo);
				pERS = new Properties();
				pERS.put("PRN_IF_EMPTY", new Boolean(
						cbPrintSectionIfResultsetEmpty.isSelected()));
				htRSInfo.put("RS_INFO", pERS);
			}
		}
		if(o == cbAddHdr)
		{
			// With an empty header text, either state change fills it with the upper-cased column
			// name (column cust_id gives CUST_ID) before the row is buffered.
			if(tfColHdr != null && tfColHdr.getText().length() == 0)
			{
				String sRSCol = ilRSCols.getSelectedItem();
				tfColHdr.setText(sRSCol.toUpperCase());
			}
			bufferRSColEntry( -1);
		}
	}

	// ----------------------------------------------------------------------------------------
	private void setRSColsEnabled(boolean bRSCols)
	{
		// One flag applies to all seventeen controls listed, the empty-result-set fields included;
		// the column list ilRSCols is not among them.
		Component[] c =
				new Component[]
				{comboRSets, lblRSets, butnRenameRS,
				cbPrintSectionIfResultsetEmpty,
				tfEmptyResultsetMessage, labelRSRange,
				labelTo, lblEmptyRS, textfieldFrom, textfieldTo, laRSCols, label0,
				cbInclude ,tfDataType, cbAddHdr,
				label1, tfColHdr};
		for(int i = 0; i < c.length; i++)
		{
			c[i].setEnabled(bRSCols);
		}
	}

	// ----------------------------------------------------------------------------------------
	private void updateComponentsValue() throws Exception
	{
		int i = ilRSCols.getSelectedIndex();
		if(i == -1)
		{
			return;
		}
		String sRSC = ilRSCols.getItemAt(i);
		// The type comes from iaRSColTypes at the row's index, so that array must have been filled
		// in the same order as the list.
		int iType = iaRSColTypes[i];
		tfDataType.setText(StaticFuncs.getSqlTypeName(iType));
		if(htRSInfo == null)
		{
			return;
		}
		// A column with no buffered properties resets the checkboxes and header text through
		// clearComponentValues, which leaves bFire true afterwards.
		Properties p = (Properties) htRSInfo.get(sRSC);
		if(p == null)
		{
			clearComponentValues();
		} else
		{
			boolean bUsed = ( (Boolean) p.get("RSC_USED")).booleanValue();
			boolean bAddHdr = ( (Boolean) p.get("RSC_HASHEADER")).booleanValue();
			String sHdrTxt = (String) p.get("RSC_HEADERTEXT");
			if(sHdrTxt == null)
			{
				sHdrTxt = "";
			}
			// The earlier bFire is restored, not forced true, so a caller that lowered it keeps
			// events suppressed; without the suppression the setSelected calls would run
			// itemStateChanged, which changes icons and buffers the row again.
			boolean bOldFire = bFire;
			bFire = false;
			cbAddHdr.setSelected(bAddHdr);
			cbInclude.setSelected(bUsed);
			tfColHdr.setText(sHdrTxt);
			bFire = bOldFire;
		}
	}

	// ----------------------------------------------------------------------------------------
	public void newItemSelected(String sRSC)
	{
		// Refreshes the controls from the list's current selection and prints any exception
		// instead of passing it on.
		try
		{
			updateComponentsValue();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------------------------
	void bufferRSColEntry(int i)
	{
		// An index of -1 means the selected row; with nothing selected, nothing is stored.
		if(i == -1)
		{
			i = ilRSCols.getSelectedIndex();
		}
		if(i == -1)
		{
			return;
		}
		// The table is chosen by getRSName(i): -1 gives the current combo entry, and any other
		// value, a row index included, gives the entry at iPrevSelectedIndex, which equals the
		// current entry once a combo change has finished.
		htRSInfo = (Hashtable) htRSets.get(getRSName(i));
		if(htRSInfo == null)
		{
			htRSInfo = new Hashtable();
			htRSets.put(getRSName(i), htRSInfo);
		}
		String sRSCol = ilRSCols.getItemAt(i);
		Properties p = (Properties) htRSInfo.get(sRSCol);
		if(p == null)
		{
			p = new Properties();
		} else
		{
			// An existing properties object is reused, so the Properties shared with shallow
			// clones already in htRSets receive the new values too.
			htRSInfo.remove(sRSCol);
		}
		p.put("RSC_HASHEADER", new Boolean(cbAddHdr.isSelected()));
		p.put("RSC_HEADERTEXT", tfColHdr.getText());
		p.put("RSC_USED", new Boolean(cbInclude.isSelected()));
		htRSInfo.put(sRSCol, p);
	}

	// ----------------------------------------------------------------------------------------
	///  stores the buffered column and empty-result-set info of a result set in htRSets
	public void bufferRSetEntry(int i)
	{
		try
		{
			// i picks the result set: 1 means the entry at iPrevSelectedIndex and -1 the current
			// combo entry.
			String sRS = getRSName(i);
			if(sRS != null)
			{
				htRSInfo = (Hashtable) htRSets.get(sRS);
			}
			if(htRSInfo == null)
			{
				htRSInfo = new Hashtable();
			}
			// bufferRSColEntry reassigns htRSInfo to the table it resolved, so the checks below
			// look at that table, not necessarily the one looked up just above.
			bufferRSColEntry( -1);
			String sRSet = null;
			if(i == 1)
			{
				i = iPrevSelectedIndex;
				if(i == -1)
				{
					return;
				}
				sRSet = getRSName(1);
			} else if(i == -1)
			{
				i = comboRSets.getSelectedIndex();
				if(i == -1)
				{
					return;
				}
				sRSet = getRSName( -1);
			}
			Hashtable htTemp = (Hashtable) htRSets.get(sRSet);
			// Three cases: nothing stored with data present adds a clone; something stored with an
			// empty table removes the key; both present replace the stored table with a fresh
			// clone. Hashtable.clone is shallow, so the per-column Properties stay shared.
			if( (htTemp == null) && ( !htRSInfo.isEmpty()))
			{
				htRSets.put(sRSet, htRSInfo.clone());
			} else if( (htTemp != null) && (htRSInfo.isEmpty()))
			{
				htRSets.remove(sRSet);
			} else if( (htTemp != null) && ( !htRSInfo.isEmpty()))
			{
				htRSets.remove(sRSet);
				htRSets.put(sRSet, htRSInfo.clone());
			}
			// fillERSInfo then writes the current empty-result-set controls into RS_INFO for that
			// key, creating the table again if it was just removed.
			fillERSInfo(sRSet);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// ----------------------------------------------------------------------------------------
	void clearComponentValues()
	{
		// Resets the per-column controls without running handlers and leaves bFire true on return,
		// whatever it was before.
		bFire = false;
		cbAddHdr.setSelected(false);
		cbInclude.setSelected(false);
		tfColHdr.setText("");
		bFire = true;
	}

	void clearAllInfo()
	{
		// Clears every control with events suppressed and leaves bFire false; htRSets and
		// hmRSNames are not touched, and a later setSOName raises bFire again.
		bFire = false;
		ilRSCols.removeAllElements();
		ilRSCols.refreshList();
		cbAddHdr.setSelected(false);
		cbInclude.setSelected(false);
		cbPrintSectionIfResultsetEmpty.setSelected(false);
		comboRSets.removeAllItems();
		textfieldFrom.setText("");
		textfieldTo.setText("");
		tfColHdr.setText("");
		tfDataType.setText("");
		tfEmptyResultsetMessage.setText("");
	}

	// ----------------------------------------------------------------------------------------
	private String getRSName(int i)
	{
		// While an existing single stored result set is open, its NAME is returned for every i.
		// Otherwise -1 resolves the combo's current entry and any other value the entry at
		// iPrevSelectedIndex, both through getKey, so aliases map back to original keys.
		Properties ptemp = null;
		if( (htParamInfo != null) && ( !bNew))
		{
			ptemp = (Properties) htParamInfo.get("RESULTSET_INFO");
		}
		if(ptemp != null)
		{
			return (String) ptemp.get("NAME");
		}
		if(i == -1)
		{
			return getKey(comboRSets.getSelectedIndex());
		}
		return getKey(iPrevSelectedIndex);
	}

	// ----------------------------------------------------------------------------------------
	private String getKey(int idx)
	{
		if(idx == -1)
		{
			return null;
		}
		String sRet = (String) comboRSets.getItemAt(idx);
		String skey = null;
		// A label that was never renamed is itself a key.
		if(hmRSNames.containsKey(sRet))
		{
			return sRet;
		}
		try
		{
			// Otherwise the label is looked up among the alias values: with ResultSet_2 mapped to
			// Orders, the label Orders yields ResultSet_2. If no value matches, the loop ends on
			// the last key visited, which depends on HashMap iteration order.
			Set stemp = hmRSNames.keySet();
			Iterator itemp = stemp.iterator();
			while(itemp.hasNext())
			{
				skey = (String) itemp.next();
				String sVal = (String) hmRSNames.get(skey);
				if( (sVal != null) && (sVal.equals(sRet)))
				{
					break;
				}
			}
			return skey;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	// ----------------------------------------------------------------------------------------
	private void renameRS(String sRSName)
	{
		// Records the alias against the original key, found from the label still shown, then
		// stores it as ALT_NAME in that key's RS_INFO, creating the table and properties when
		// missing; the key itself in htRSets never changes.
		hmRSNames.put(getRSName( -1), sRSName);
		Properties p = null;
		htRSInfo = (Hashtable) htRSets.get(getRSName( -1));
		if(htRSInfo == null)
		{
			htRSets.put(getRSName( -1), new Hashtable());
			htRSInfo = (Hashtable) htRSets.get(getRSName( -1));
		}
		p = (Properties) htRSInfo.get("RS_INFO");
		if(p == null)
		{
			htRSInfo.put("RS_INFO", new Properties());
		}
		p = (Properties) htRSInfo.get("RS_INFO");
		p.put("ALT_NAME", sRSName);
	}

	// ----------------------------------------------------------------------------------------
	private void fillERSInfo(String RSName)
	{
		// Copies the four empty-result-set controls into RS_INFO for the given key, creating the
		// table and properties when missing and leaving htRSInfo pointing at that table; the range
		// ends are stored as the raw text of the two fields.
		Properties pERS = null;
		String ERSName = RSName;
		ERSName = ERSName.concat("ERS");
		htRSInfo = (Hashtable) htRSets.get(RSName);
		if(htRSInfo == null)
		{
			htRSets.put(RSName, new Hashtable());
			htRSInfo = (Hashtable) htRSets.get(RSName);
		}
		pERS = (Properties) htRSInfo.get("RS_INFO");
		if(pERS == null)
		{
			pERS = new Properties();
			htRSInfo.put("RS_INFO", pERS);
		}
		if(pERS.containsKey("PRN_IF_EMPTY"))
		{
			pERS.remove("PRN_IF_EMPTY");
		}
		pERS.put("PRN_IF_EMPTY", new Boolean(
				cbPrintSectionIfResultsetEmpty.isSelected()));
		if(pERS.containsKey("ERS_MESSAGE"))
		{
			pERS.remove("ERS_MESSAGE");
		}
		pERS.put("ERS_MESSAGE", tfEmptyResultsetMessage.getText());
		if(pERS.containsKey("START_RANGE"))
		{
			pERS.remove("START_RANGE");
		}
		pERS.put("START_RANGE", textfieldFrom.getText());
		if(pERS.containsKey("END_RANGE"))
		{
			pERS.remove("END_RANGE");
		}
		pERS.put("END_RANGE", textfieldTo.getText());
	}

	// ----------------------------------------------------------------------------------------
	void clearERSComponentValues()
	{
		// Sets the defaults: unchecked, empty message, range 0 to 0. It does not lower bFire, so
		// callers that must not run itemStateChanged wrap it, as updateERSComponentsValues does.
		cbPrintSectionIfResultsetEmpty.setSelected(false);
		tfEmptyResultsetMessage.setText("");
		textfieldFrom.setText("0");
		textfieldTo.setText("0");
	}

	private void updateERSComponentsValues()
	{
		// Defaults are applied with events suppressed, so clearing the checkbox does not write
		// PRN_IF_EMPTY false into the stored properties before they are read.
		boolean bOldFire = bFire;
		bFire = false;
		clearERSComponentValues();
		bFire = bOldFire;
		// The message and range fields are disabled here only when events are live, to match the
		// cleared checkbox; during setSOName they keep the state set by setRSColsEnabled.
		if(bFire)
		{
			tfEmptyResultsetMessage.setEnabled(false);
			labelRSRange.setEnabled(false);
			labelTo.setEnabled(false);
			lblEmptyRS.setEnabled(false);
			textfieldFrom.setEnabled(false);
			textfieldTo.setEnabled(false);
		}
		int i = comboRSets.getSelectedIndex();
		if(i == -1)
		{
			return;
		}
		// Values load only for keys present in RS_INFO, so a missing key keeps the default from
		// clearERSComponentValues.
		String ERSName = getRSName( -1);
		htRSInfo = (Hashtable) htRSets.get(ERSName);
		if(htRSInfo == null)
		{
			return;
		}
		Properties pERS = null;
		ERSName = ERSName.concat("ERS");
		pERS = (Properties) htRSInfo.get("RS_INFO");
		if(pERS == null)
		{
			return;
		}
		if(pERS.containsKey("PRN_IF_EMPTY"))
		{
			// With bFire true, checking the box here runs itemStateChanged, which enables the
			// fields and writes the same PRN_IF_EMPTY value back.
			cbPrintSectionIfResultsetEmpty.setSelected( ( (Boolean) pERS.get("PRN_IF_EMPTY")).booleanValue());
		}
		if(pERS.containsKey("ERS_MESSAGE"))
		{
			tfEmptyResultsetMessage.setText( (String) pERS.get("ERS_MESSAGE"));
		}
		if(pERS.containsKey("START_RANGE"))
		{
			textfieldFrom.setText( (String) pERS.get("START_RANGE"));
		}
		if(pERS.containsKey("END_RANGE"))
		{
			textfieldTo.setText( (String) pERS.get("END_RANGE"));
		}
	}
}
