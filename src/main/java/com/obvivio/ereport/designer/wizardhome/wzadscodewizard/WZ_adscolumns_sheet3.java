/*
 * A wizard sheet that lets the user assign column names to registered tables. Each column is
 * linked to an accessor and an optional parameter value. setTableData or populateTables loads
 * htTAccs (table name to a Vector of accessor strings) and htTCols (table name to a Vector of
 * ColNameAccLink). Selecting a table fills the accessor combo and the column list. The add,
 * delete, rename and edit handlers then change the ColNameAccLink objects in htTCols in place, and
 * getColsHash hands back that same map. The doItemStateChanged flag is cleared around programmatic
 * widget changes so the listeners do not react to them.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.EnterValue;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class WZ_adscolumns_sheet3 extends JPanel 
	implements TabValidator,ItemListener,ActionListener,TextListener {

	/**
	 * The sheet shares its resource strings with the wizard dialog.
	 */
	private static final transient ResourceManager RM = ADSWizardDlg.RM;
	JLabel label1 = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JComboBox chTables = new JComboBox();
	JLabel label2 = new JLabel();
	ListExt lColNames = new ListExt();
	JLabel label4 = new JLabel();
	TextFieldExt tfParmVal = new TextFieldExt();
	JButton bAddCol = new WizardButton();
	JButton bDeleteCol = new WizardButton();
	JComboBox chTAccs = new JComboBox();
	JButton bRenCol = new WizardButton();
	JLabel label3 = new JLabel();
	JTextArea taComments = new JTextArea();

	/**
	 * Static, so all instances share it. getGBC replaces it with a fresh object, and jbInit then
	 * reuses and mutates whichever object getGBC last assigned through
	 * StaticFuncs.setGBConstraints.
	 */
	private static GridBagConstraints gbc = null;

	//hashtables for columns & tables
	Hashtable htTAccs = null;
	/**
	 * Maps each table name to its Vector of ColNameAccLink. Item i of lColNames always shows
	 * element i of the selected table's Vector, so every handler looks up a column by its list
	 * index.
	 */
	Hashtable htTCols = null;

	//constructor
	public WZ_adscolumns_sheet3(){
		// Created here so that emptyContents can clear the map before any setTableData call.
		htTCols = new Hashtable();
		try  {
			jbInit();
		} catch(Exception ex)  {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception  {
		label1.setText(RM.getString(R_wzadscodewizard.LBL_SELECT_REG_TABLE));
		setLayout(gridBagLayout1);
		label2.setText(RM.getString(R_wzadscodewizard.LBL_ACCESSOR_NAME));
		label4.setText(RM.getString(R_wzadscodewizard.LBL_PARAM_VALUE));
		label3.setText(RM.getString(R_wzadscodewizard.LBL_COLUMN_REMARKS));
		JLabel label5 = new JLabel(RM.getString(R_wzadscodewizard.LBL_REGISTERED_COLUMN),JLabel.CENTER);
		label5.setBackground(Color.gray);
		label5.setForeground(Color.white);
		//Listeners
		tfParmVal.addTextListener(this);
		taComments.setColumns(4);
		taComments.setRows(3);
		chTables.addItemListener(this);
		lColNames.addItemListener(this);
		chTAccs.addItemListener(this);
		bAddCol.setText(RM.getString(R_wzadscodewizard.BTN_ADD_COLUMN));
		bAddCol.setMnemonic('A');
		bAddCol.addActionListener(this);
		bDeleteCol.setText(RM.getString(R_wzadscodewizard.BTN_DELETE_COLUMN));
		bDeleteCol.setMnemonic('D');
		bDeleteCol.addActionListener(this);
		bRenCol.setText(RM.getString(R_wzadscodewizard.BTN_RENAME_COLUMN));
		bRenCol.setMnemonic('M');
		bRenCol.addActionListener(this);

		//table panel
		JPanel jpTable = new JPanel(new GridBagLayout());
		jpTable.add(label1,getGBC(0,0,1,1,   0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,7,0,7),  0,0));
		jpTable.add(chTables,getGBC(1,0,1,1,   0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),  0,0));
		// gbc already holds the object created by the getGBC call just above. Before that call it
		// was null, so getGBC must run first.
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,0,0,0,0,0,0,1,1);
		add(jpTable,gbc);

		//border panel (display columns and properties)
		JPanel jpBorder = new JPanel(new GridBagLayout());

		JPanel jpColumns = new JPanel(new GridBagLayout());
		//the columns panel
		JPanel jpColumnNames = new JPanel(new GridBagLayout());
		jpColumnNames.add(label5,getGBC(0,0,1,1, 0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0), 0,0));
		jpColumnNames.add(lColNames,getGBC(0,1,1,1, 1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0), 0,0));

		//the column properties panel
		JPanel jpColumnProps = new JPanel(new GridBagLayout());
		jpColumnProps.add(label2,getGBC(0,1,1,1, 0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));
		jpColumnProps.add(chTAccs,getGBC(0,2,1,1, 0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));
		jpColumnProps.add(label4,getGBC(0,3,1,1, 0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(10,0,0,0), 0,0));
		jpColumnProps.add(tfParmVal,getGBC(0,4,1,1, 0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0), 0,0));
		jpColumnProps.add(label3,getGBC(0,5,1,1, 0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0), 0,0));
		JScrollPane jscp = new JScrollPane(taComments);
		jpColumnProps.add(jscp,getGBC(0,6,1,2, 0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0), 0,0));

		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,0,0,1,1,0,0,1,1);
		gbc.insets = new Insets(0,0,0,10);
		jpColumns.add(jpColumnNames,gbc);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,1,0,1,1,0,0,1,1);
		gbc.insets = new Insets(0,10,0,0);
		jpColumns.add(jpColumnProps,gbc);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,0,0,1,1,0,0,1,1);
		gbc.insets = new Insets(7,0,0,0);
		jpBorder.add(jpColumns,gbc);

		//button panels and back panel
		JPanel jpButtons = new JPanel();
		gbc.insets = new Insets(0,7,0,7);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,0,0,0,0,0,0,1,1);
		jpButtons.add(bAddCol,gbc);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,1,0,0,0,0,0,1,1);
		jpButtons.add(bDeleteCol,gbc);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,2,0,0,0,0,0,1,1);
		jpButtons.add(bRenCol,gbc);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,0,1,1,1,0,0,1,1);
		gbc.insets = new Insets(25,0,0,0);
		jpBorder.add(jpButtons,gbc);
		StaticFuncs.setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,0,1,0,0,0,0,1,1);
		add(jpBorder,gbc);
	}

	private static GridBagConstraints getGBC(int gridx,int gridy,
		int gridwidth, int gridheight,
		double weightx, double weighty,
		int anchor, int fill,
		Insets insets, int ipadx, int ipady){
		// Each call creates a new object and also stores it in the shared static gbc.
		gbc = new GridBagConstraints();
		gbc.gridx =  gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.insets = insets;
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		return gbc;
	}

	//invoke the help subsystem
	public void invokeHelp(Frame f){
		// The help text for this sheet is kept as a String array resource.
		String[] sHelp = (String[])RM.getObject(R_wzadscodewizard.SHEET3_HELP);
		new ConnectHelp(f,RM.getString(R_wzadscodewizard.APP_CODE_GEN_WZ),RM.getString(R_wzadscodewizard.HELP_DETAILS),
			sHelp);
	}

	//validate the tab
	public String validateAdvance(WizardBase wb) {
		// Returns null whatever the wizard state is.
		return null;
	}

	//isEmpty
	boolean isEmpty(){
		// The sheet counts as empty until at least one table has been loaded into chTables.
		return (chTables.getItemCount() == 0);
	}

	//empty out contents
	void emptyContents(){
		// Clearing the combos would otherwise fire itemStateChanged, which would look up tables
		// that are being removed.
		doItemStateChanged = false;
		tfParmVal.setText("");
		if(chTables.getItemCount()>0)
			chTables.removeAllItems();
		if(chTAccs.getItemCount()>0)
			chTAccs.removeAllItems();
		// This empties the map object supplied by the previous setTableData call in place, not
		// just this sheet's reference to it.
		htTCols.clear();
		doItemStateChanged = true;
	}

	//set the tables Hashtable
	void setTableData(Hashtable htTAccs,Hashtable htTCols){
		emptyContents();
		// The caller's map is used directly, not copied, so edits on this sheet are visible
		// through it.
		this.htTCols = htTCols;
		populateTables(htTAccs,false);
	}

	//populate the tables
	void populateTables(Hashtable htTAccs,boolean bAutoAdd){
		// Each addItem can fire selection events on chTables. The flag keeps selectTable from
		// running before all tables and auto-added columns are in place.
		doItemStateChanged = false;
		this.htTAccs = htTAccs;
		String sTable;
		// The Hashtable yields its keys in an unspecified order, so the table selected at index 0
		// is whichever key comes first.
		for (Enumeration e = htTAccs.keys(); e.hasMoreElements() ;) {
			sTable = (String)e.nextElement();
			chTables.addItem(sTable);
			// Without auto-add, htTCols must already hold a Vector for every table, otherwise
			// selectTable finds no column Vector.
			if(bAutoAdd) autoAddColumns(sTable);
		}
		// htTAccs must contain at least one table: JComboBox throws on setSelectedIndex(0) when it
		// has no items.
		chTables.setSelectedIndex(0);
		sTable = (String)chTables.getSelectedItem();
		// selectTable is called directly because events are suppressed at this point.
		selectTable(sTable);
		doItemStateChanged = true;
	}

	//select a table
	private void selectTable(String sTable){
		doItemStateChanged = false;
		lColNames.removeAll();
		if(chTAccs.getItemCount()>0)
			chTAccs.removeAllItems();
		Vector vAccs = (Vector)htTAccs.get(sTable);
		Vector vCols = (Vector)htTCols.get(sTable);
		for(int i=0;i<vAccs.size();i++)
			chTAccs.addItem((String)vAccs.elementAt(i));
		for(int i=0;i<vCols.size();i++){
			ColNameAccLink cnal = (ColNameAccLink)vCols.elementAt(i);
			lColNames.add(cnal.getColumnName());
		}
		// When a table has no columns, delete and rename are disabled, because they act on the
		// selected list index.
		if(!vCols.isEmpty()){
			bDeleteCol.setEnabled(true);
			bRenCol.setEnabled(true);
			lColNames.select(0);
			selectColumn(0);
		} else {
			bDeleteCol.setEnabled(false);
			bRenCol.setEnabled(false);
		}
		doItemStateChanged = true;
	}

	//select a column in list
	void selectColumn(int iColumn){
		// iColumn must be a valid index in both the list and the table's column Vector.
		String sCol = (String)lColNames.getItem(iColumn);
		Vector vCols = (Vector)htTCols.get(chTables.getSelectedItem());
		ColNameAccLink cnal = (ColNameAccLink)vCols.elementAt(iColumn);
		boolean bParm = hasParm(cnal.getAccessor());
		tfParmVal.setEditable(bParm);
		tfParmVal.setEnabled(bParm);
		label4.setEnabled(bParm);
		// When called with events enabled, changing the combo re-enters itemStateChanged, which
		// writes the same accessor back to the link.
		chTAccs.setSelectedItem(cnal.getAccessor());
		if(bParm)
			tfParmVal.setText(cnal.getParmValue());
		else
			tfParmVal.setText("");
	}

	//auto add columns based on accessor names
	void autoAddColumns(String sTable){
		Vector vAccs = (Vector)htTAccs.get(sTable);
		Vector vCols = (Vector)htTCols.get(sTable);
		if(vCols == null){
			vCols = new Vector();
			htTCols.put(sTable, vCols);
		}
		for(int i=0;i<vAccs.size();i++){
			String sAcc = (String)vAccs.elementAt(i);
			String sPrefCol = getPreferredName(sAcc);
			// Names already present are skipped, so when two accessors reduce to the same name
			// only the first one gets a column.
			if(!hasColumn(vCols,sPrefCol)){
				ColNameAccLink cnal = new ColNameAccLink(sPrefCol,sAcc,hasParm(sAcc)?"0":null);
				vCols.addElement(cnal);
			}
		}
	}

	//does the column Vector hold a column of this name
	private static boolean hasColumn(Vector vCols,String sCol){
		for(int i=0;i<vCols.size();i++){
			if(sCol.equals(((ColNameAccLink)vCols.elementAt(i)).getColumnName()))
				return true;
		}
		return false;
	}

	//does an accessor have a parm
	static boolean hasParm(String sAcc){
		// True only when a "(" exists and the first ")" does not directly follow it. "f(x)" gives
		// i=1 and j=3, so true. "f()" gives j=i+1, so false. "f" has no "(", so false.
		if(sAcc != null){
			int i = sAcc.indexOf("(");
			if(i == -1) 
				return false;
			else {
				int j = sAcc.indexOf(")");
				return j != i+1;	
			}
		} else{
			return false;
		}
	}

	//get the preferred name of the column name
	private String getPreferredName(String sAcc){
		String sCol = sAcc.toUpperCase();
		int i = sCol.indexOf("(");
		if(i>=0)
			sCol = sCol.substring(0,i);
		// The length check keeps a bare "GET" unchanged instead of reducing it to an empty name.
		if(sCol.length()>3){
			if(sCol.startsWith("GET")){
				sCol = sCol.substring(3);
			}
		}
		return sCol;
	}

	//action performed
	public void actionPerformed(ActionEvent ev){
		if(ev.getSource() == bAddCol){
			Vector vCols = (Vector)htTCols.get(chTables.getSelectedItem());
			AddColumnDlg acd = new AddColumnDlg(StaticFuncs.getFrameHandle(this),
				(Vector)htTAccs.get(chTables.getSelectedItem()),vCols);
			// The flag is read straight after the dialog is constructed.
			if(acd.isOk){
				ColNameAccLink cnal = new ColNameAccLink(acd.getColumnName(),
					acd.getAccessor(),acd.getParmValue());
				// The link is appended to the Vector and its name to the list at the same time,
				// which keeps the two aligned by index.
				vCols.addElement(cnal);
				lColNames.addItem(cnal.getColumnName());
				lColNames.select(vCols.size()-1);
				selectColumn(vCols.size()-1);
				if(lColNames.getItemCount()>0){
					bDeleteCol.setEnabled(true);
					bRenCol.setEnabled(true);
				}
			}
		} else if(ev.getSource() == bDeleteCol){
			int iCol = lColNames.getSelectedIndex();
			Vector vCols = (Vector)htTCols.get(chTables.getSelectedItem());
			if(iCol >= 0 && vCols.size()>iCol){
				// The link is removed from the Vector before the list item, so both shrink at the
				// same index. Removing the list item with events enabled would re-enter
				// selectColumn with a stale selection.
				vCols.removeElementAt(iCol);
				doItemStateChanged = false;
				lColNames.remove(iCol);
				doItemStateChanged = true;
			}
			if(lColNames.getItemCount()>0){
				// After a delete the selection always returns to the first remaining column.
				lColNames.select(0);
				selectColumn(0);
				bDeleteCol.setEnabled(true);
				bRenCol.setEnabled(true);
			} else {
				bDeleteCol.setEnabled(false);
				bRenCol.setEnabled(false);
			}
		} else if(ev.getSource() == bRenCol){
			String sCol = lColNames.getSelectedItem();
			EnterValue evStr = new EnterValue(StaticFuncs.getFrameHandle(this),
				RM.getString(R_wzadscodewizard.MGST_RENAME_COLUMN),MessageFormat.format(RM.getString(R_wzadscodewizard.FORMAT_MSG_NEW_COLUMN_NAME),
				new Object[]{sCol}),sCol,false);
			if(evStr.isOk){
				int iCol = lColNames.getSelectedIndex();
				if(iCol>=0){
					// The new name is trimmed and uppercased, so " amount " becomes "AMOUNT",
					// matching the form getPreferredName produces.
					sCol = evStr.getValue().trim().toUpperCase();
					lColNames.replaceItem(sCol,iCol);
					Vector vCols = (Vector)htTCols.get(chTables.getSelectedItem());
					ColNameAccLink cnal = (ColNameAccLink)vCols.elementAt(iCol);
					cnal.setColumnName(sCol);
					// The selection is restored because replacing the item can leave the list with
					// no selected row.
					lColNames.select(iCol);
				}
			}
		}
	}

	//variable for not handling spurious events
	boolean doItemStateChanged = true;
	//item state changed
	public void itemStateChanged(ItemEvent ev){
		// Skips every event while a method is rebuilding the widgets programmatically.
		if(doItemStateChanged==false) return;
		if(ev.getSource() == chTables){
			String s = (String)chTables.getSelectedItem();
			selectTable(s);
		}
		if(ev.getSource() == lColNames){
			int iCol = lColNames.getSelectedIndex();
			selectColumn(iCol);
		}
		if(ev.getSource() == chTAccs){
			int iCol = lColNames.getSelectedIndex();
			// An accessor can be chosen while no column is selected; there is then no link to
			// update.
			if(iCol < 0) return;
			Vector vCols = (Vector)htTCols.get(chTables.getSelectedItem());
			ColNameAccLink cnal = (ColNameAccLink)vCols.elementAt(iCol);
			String sAcc = (String)chTAccs.getSelectedItem();
			cnal.setAccessor(sAcc);
			boolean bParm = hasParm(sAcc);
			tfParmVal.setEditable(bParm);
			tfParmVal.setEnabled(bParm);
			label4.setEnabled(bParm);
			// The stored parameter value is shown only when the new accessor takes a parameter.
			tfParmVal.setText((bParm?cnal.getParmValue():""));
		}
	}

	//change in text
	public void textValueChanged(TextEvent ev){
		// Every keystroke writes the trimmed text to the selected column's link, so the model
		// never lags behind the field.
		int iCol = lColNames.getSelectedIndex();
		// Guards against text events that arrive when no table is loaded or no column is selected.
		if(iCol == -1 || chTables.getSelectedItem() == null){
			return;
		}
		Vector vCols = (Vector)htTCols.get(chTables.getSelectedItem());
		ColNameAccLink cnal = (ColNameAccLink)vCols.elementAt(iCol);
		cnal.setParmValue(tfParmVal.getText().trim());
	}

	//get the hashtable of all cols
	Hashtable getColsHash(){
		// Returns the live map that this sheet edits, so later edits on the sheet change what the
		// caller holds.
		return htTCols;
	}

	
}
