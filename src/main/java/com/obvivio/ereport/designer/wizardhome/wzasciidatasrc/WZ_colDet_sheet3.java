package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.DateFormatTextField;
import com.obvivio.ereport.common.uiswing.table.BasicTable;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextTableData;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class WZ_colDet_sheet3
	extends JPanel
	implements TabValidator, DocumentListener, MouseListener, FocusListener
{
	// Declare GUI components that make up this panel.
	//
	JComboBox chTableNames = null;
	JComboBox chDateFormats = null;
	JPanel panel = null;
	DateFormatTextField tfDate = null;
	JTextField tfSample = null;
	JTextField tfDelimiter = null;
	MyBasicTable mb = null;
	BasicTable bTable = null;
	JTextField tfTrueVal = null;
	JTextField tfFalseVal = null;
	String sColName = null;
	String tempTrueVal = null;
	String tempFalseVal = null;
	boolean textModified = false;

	Hashtable htTrueVal = null;
	Hashtable htFalseVal = null;

	int finRow = 0;
	int finCol = 0;
	int finTableNo = 0;
	String finLabel = null;
	Vector vTableDate = new Vector();
	Vector vTableNames = null;
	Vector vTableInfo = null;
	Vector vColumnsForAllTables = new Vector();
	TextTableData currentTableData = null;

	JPanel panelFormat = new JPanel();
	JPanel panelInner1Format = new JPanel();
	JPanel panelInner2Format = new JPanel();
	JLabel dummy = new JLabel();

	// Get reference to the shared resource manager
	private final static transient ResourceManager RM =
		ASCIIDataSourceDlg.RM;

	/**
	*	Constructor to initialize object variables and GUI components for this
	*	panel.
	*/
	public WZ_colDet_sheet3()
	{
		super();
		initLayout();
	}

	/**
	*	Method to lay out GUI components for this panel. 
	*/
	void initLayout()
	{
		// Set layout attributes for this panel and its primary parts.
		//
		GridBagLayout gb;
		GridBagConstraints gbc;
		// One GridBagLayout serves all four containers. Each component's constraints are stored
		// under that component.
		gb = new GridBagLayout();
		// gbc is reused for every component, so each block must reset every field it relies on.
		// Values such as anchor and insets carry over from the block before.
		gbc = new GridBagConstraints();
		setLayout(gb);
		panelFormat.setLayout(gb);
		panelInner1Format.setLayout(gb);
		panelInner2Format.setLayout(gb);
		setFont(Globals.getDefaultFont());
				
		// Draw the label and combobox for selecting the table name.
		//
		JLabel lTable = new JLabel(RM.getString(R_wzasciidatasrc.LBL_SELECT_TABLE));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(lTable, gbc);
		panelInner1Format.add(lTable);

		chTableNames = new JComboBox();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(chTableNames, gbc);
		panelInner1Format.add(chTableNames);

		// Draw the label and combobox for selecting the date format.
		//
		JLabel lDateFormat = new JLabel(RM.getString(R_wzasciidatasrc.LBL_DATE_FORMAT) );
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(lDateFormat, gbc);
		panelInner1Format.add(lDateFormat);

		chDateFormats = new JComboBox();
		chDateFormats.addItem("MM - dd - yyyy") ;
		chDateFormats.addItem("MM/dd/yy");
		chDateFormats.addItem("MM/dd/yyyy");
		chDateFormats.addItem("dd/MMM/yyyy");
		chDateFormats.addItem("MMM/dd/yyyy");
		chDateFormats.addItem("MM/dd");
		chDateFormats.addItem("MM-dd-yy");
		chDateFormats.addItem("MMMM dd, yyyy");
		chDateFormats.addItem("MMMM dd, yy");
		chDateFormats.addItem("MMMM-dd-yyyy");
		chDateFormats.addItem("dd/MM/yyyy");
		chDateFormats.addItem("dd/MM/yy");
		chDateFormats.addItem("dd-MMM-yyyy");
		chDateFormats.addItem("MMMM-yyyy");
		chDateFormats.addItem("dd-MMM-yy");
		chDateFormats.addItem("MMMM-dd");
		chDateFormats.addItem("MMMM-yy");
		chDateFormats.addItem("dd-MMMM");
		chDateFormats.addItem("dd-MMM");
		chDateFormats.addItem("MMMM yyyy");
		chDateFormats.addItem("dd MMM,yy");

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(chDateFormats, gbc);
		panelInner1Format.add(chDateFormats);

		// Draw the label and textfield widget for formatting a date.
		//
		JLabel lEdit = new JLabel(RM.getString(R_wzasciidatasrc.LBL_OTHER_FORMAT));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(lEdit, gbc);
		panelInner1Format.add(lEdit);

		tfDate = new DateFormatTextField(15);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(tfDate, gbc);
		panelInner1Format.add(tfDate);

		// Draw the label and textfield for showing a sample format.
		//
		JLabel lSample = new JLabel(RM.getString(R_wzasciidatasrc.LBL_SAMPLE_DATE_VALUE));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(lSample, gbc);
		panelInner1Format.add(lSample);

		tfSample = new JTextField(15);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Read-only: this field only shows today's date in the current pattern.
		tfSample.setEditable(false);
		gb.setConstraints(tfSample, gbc);
		panelInner1Format.add(tfSample);

		// Set the titled border on this panel, add it to the container.
		//
		panelInner1Format.setBorder(BorderFactory.createTitledBorder(
			ACJBaseDialog.defaultBorder, "", TitledBorder.LEFT,
			TitledBorder.TOP));

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 5, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(panelInner1Format, gbc);
		panelFormat.add(panelInner1Format);


		// Draw the label and the textfield for TRUE values.
		//
		JLabel lTemp = new JLabel(RM.getString(R_wzasciidatasrc.LBL_TRUE_VALUE));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(lTemp, gbc);
		panelInner2Format.add(lTemp);
				
		tfTrueVal = new JTextField(6);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.insets = new Insets(10, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(tfTrueVal, gbc);
		panelInner2Format.add(tfTrueVal);
		
		// Draw the label and the textfield for FALSE values.
		//
		lTemp = new JLabel(RM.getString(R_wzasciidatasrc.LBL_FALSE_VALUE));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(lTemp, gbc);
		panelInner2Format.add(lTemp);
				
		tfFalseVal = new JTextField(6);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(tfFalseVal, gbc);
		panelInner2Format.add(tfFalseVal);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		// weighty 1 on this empty label takes up the spare height, which keeps the TRUE/FALSE
		// fields at the top.
		gb.setConstraints(dummy, gbc);
		panelInner2Format.add(dummy);

		// Set the titled border on this panel, add it to the container.
		//
		panelInner2Format.setBorder(BorderFactory.createTitledBorder(
			ACJBaseDialog.defaultBorder, "", TitledBorder.LEFT,
			TitledBorder.TOP));

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 5, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(panelInner2Format, gbc);
		panelFormat.add(panelInner2Format);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 5, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(panelFormat, gbc);
		add(panelFormat);

		// Draw the customized BasicTable that shows the column details.
		//
		bTable = new BasicTable();
		mb = new MyBasicTable(this);

		bTable.setCellRenderer(mb);
		bTable.addCellSelectionListener(mb);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 1;
		// Only the table panel spans 4 grid columns. The format panel above it keeps the default
		// width of 1.
		gbc.gridwidth = 4;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		
		JPanel pTemp = new JPanel();
		pTemp.setLayout(new BorderLayout());
		pTemp.add(bTable, BorderLayout.CENTER);
		// Presses on the border area reach mousePressed, which clears the cell selection.
		pTemp.addMouseListener(this);
		
		pTemp.setBorder(BorderFactory.createTitledBorder(
			ACJBaseDialog.defaultBorder, RM.getString(R_wzasciidatasrc.BDR_TITLE_VERIFY_COLS),
			TitledBorder.LEFT, TitledBorder.TOP));
		
		gb.setConstraints(pTemp, gbc);
		add(pTemp);

		// Add listeners for all callbacks in this panel. Note that since some of
		// the callbacks have to do with the BasicTable, we give the MyBasicTable
		// object as a parameter for the ItemHandler.
		//
		chTableNames.addItemListener(new ItemHandlerSheet3(this, mb));
		chDateFormats.addItemListener(new ItemHandlerSheet3(this));
		tfDate.getDocument().addDocumentListener(this);
		// mb receives keystrokes from the TRUE/FALSE fields.
		tfTrueVal.addKeyListener(mb);
		tfFalseVal.addKeyListener(mb);
		tfTrueVal.addFocusListener(this);
		tfFalseVal.addFocusListener(this);
	}
	
	public void focusGained(FocusEvent e)
	{
		// Remember which column was selected when the field got focus. focusLost files the typed
		// value under this name, so a value still lands on its own column even if the selection
		// moves first.
		sColName = mb.getCellText(mb.oldRow, 1, true);
		textModified = true;
	}
		
	public void focusLost(FocusEvent e)
	{
		// The row's data type decides the field state after the value is saved. The save itself is
		// keyed by sColName from focusGained, not by the row now selected.
		String sDataType = mb.getCellText(mb.oldRow, 2, true);
		if(e.getSource() == tfTrueVal)
		{
			if(this.sColName != null && tfTrueVal.getText() != null)
				htTrueVal.put( this.sColName, tfTrueVal.getText());
		}
		else if(e.getSource() == tfFalseVal)
		{
			if(this.sColName != null && tfFalseVal.getText() != null)
				htFalseVal.put( this.sColName, tfFalseVal.getText());
		}

		// Only columns whose type matches RM.getString(R_wzasciidatasrc.BOOLEAN) may hold TRUE/FALSE values. For any
		// other type both fields are cleared and locked.
		if(!sDataType.equalsIgnoreCase(RM.getString(R_wzasciidatasrc.BOOLEAN)))
		{
			tfTrueVal.setText("");
			tfFalseVal.setText("");
			tfTrueVal.setEditable(false);
			tfFalseVal.setEditable(false);
			tfTrueVal.setEnabled(false);
			tfFalseVal.setEnabled(false);
		}
		else
		{
			tfTrueVal.setEnabled(true);
			tfFalseVal.setEnabled(true);
			tfTrueVal.setEditable(true);
			tfFalseVal.setEditable(true);
			// This local shadows the field on purpose. It rereads the name at the current row, so
			// the fields show that column's stored values.
			String sColName = mb.getCellText(mb.oldRow, 1, true);
			String sTrueVal = null;
			String sFalseVal = null;
			if(sColName != null)
			{
				sTrueVal = (String)htTrueVal.get(sColName);
				sFalseVal = (String)htFalseVal.get(sColName);
			}
			// A column with no stored value shows the default strings RM.getString(R_wzasciidatasrc.YES) and
			// RM.getString(R_wzasciidatasrc.NO). These defaults are not stored until the field loses focus again.
			tfTrueVal.setText(sTrueVal == null ? RM.getString(R_wzasciidatasrc.YES) : sTrueVal);
			tfFalseVal.setText(sFalseVal == null ? RM.getString(R_wzasciidatasrc.NO): sFalseVal);
		}
	}
	
	public void mouseExited(MouseEvent me) 
	{
		// Do nothing. This method is kept for interface completeness.
	}
	public void mouseEntered(MouseEvent me) 
	{
		// Do nothing. This method is kept for interface completeness.
	}
	public void mouseClicked(MouseEvent me) 
	{
		// Do nothing. This method is kept for interface completeness.
	}
	public void mousePressed(MouseEvent me) 
	{
		// A press on the panel around the table passes -1, -1 to cellSelected, so no row counts as
		// the current one.
		mb.oldRow = -1;
		mb.oldCol = -1;
		mb.cellSelected(mb.oldRow, mb.oldCol);
	}
	public void mouseReleased(MouseEvent me) 
	{
		// Do nothing. This method is kept for interface completeness.
	}

	/**
	*	Method to specify initial size for this panel.
	*/
	public Dimension getPreferredSize()
	{ 
		// Initial size is 460 by 280 pixels.
		return new Dimension(460, 280); 
	}


	/**
	*	Method to do initial formatting of GUI objects based on the current 
	*	TextTableData object's state.
	*/
	void reflectRelatedProperties()
	{
		// Nothing is rebuilt until a table has been chosen, so the grid keeps its old contents.
		if (currentTableData == null)
			return;

		// Delete all previously added columns, if any. 
		//
		bTable.deleteAllColumns();
		
		// Add three columns to our BasicTable object.
		//
		bTable.addColumn(RM.getString(R_wzasciidatasrc.SR_NO), 60);
		bTable.addColumn(RM.getString(R_wzasciidatasrc.FIELD_NAME), 100);
		bTable.addColumn(RM.getString(R_wzasciidatasrc.DATA_TYPE), 120);

		// Set a title for the panel, add the table column start/end columns
		// depending on whether this is a delimited or fixed-width column file. 
		//
		if (!currentTableData.isDelimited())
		{
			// Fixed-width files get a fourth column, so the grid has four columns instead of
			// three.
			bTable.addColumn(RM.getString(R_wzasciidatasrc.FIELD_WIDTH), 100);

			setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, RM.getString(R_wzasciidatasrc.FIXED_WIDTH_FORMAT),
				TitledBorder.LEFT, TitledBorder.TOP));
		}
		else
		{
			setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, RM.getString(R_wzasciidatasrc.DELIMITED_FORMAT),
				TitledBorder.LEFT, TitledBorder.TOP));
		}

		// Get the date format and set it in the textfield widget.
		//
		String sDateFormat = currentTableData.getDateFormat();
		if (sDateFormat != null)
			tfDate.setText(sDateFormat);
		
		// Get the collection of columns for the current table and add as many
		// rows to the table as we have columns.
		//
		Vector vColumns = currentTableData.getColumns();
		// One grid row per column definition. With 5 columns, 5 empty rows are added for the
		// renderer to fill.
		int len = vColumns.size();
		for(int ctr=0; ctr<len; ctr++)
		{
			bTable.addRow();
		}
				
		// Get the hashtable of all TRUE values and the FALSE values set for this
		// table.
		//
		htTrueVal = currentTableData.getTrueValues();
		htFalseVal = currentTableData.getFalseValues();
		
		// Clear the TRUE and FALSE textfields and disable the fields.
		//
		tfTrueVal.setText("");
		tfFalseVal.setText("");
		tfTrueVal.setEditable(false);
		tfFalseVal.setEditable(false);
		tfTrueVal.setEnabled(false);
		tfFalseVal.setEnabled(false);
	}
	
	/**
	*	Method used to supply a set of table data to this panel.
	*/
	void specifyTableData(Vector vTableInfo)
	{
		this.vTableInfo = vTableInfo;
		prepareSheet();
	}
		
	/**
	*	Method to iterate over the supplied table information and build a combobox
	*	containing table names.
	*/
	void prepareSheet()
	{
		vTableNames = new Vector();
		
		// Discard previous data, if any.
		//
		int len = chTableNames.getItemCount();
		for(int ctr=0; ctr<len; ctr++)
		{
			// Always remove index 0, because each removal shifts the remaining items down.
			// Removing at ctr would skip every other item.
			chTableNames.removeItemAt(0);
		}
		
		len = vTableInfo.size();
		for(int ctr=0; ctr<len; ctr++)
		{
			// vTableNames and the combobox are filled in the same order with the same trimmed
			// names. Index n in one matches index n in the other.
			TextTableData tdTemp = (TextTableData)vTableInfo.elementAt(ctr);
			String tableName = tdTemp.getName().trim();
			vTableNames.addElement(tableName);
			chTableNames.addItem(tableName);
		}
	}
	
	/**
	*	Method to return the table information contained by the current
	*	object.
	*/
	Vector getTableInfo()
	{
		return vTableInfo;
	}
	
	/**
	*	Method used to display the help for this panel.
	*
	*	@param fParent the parent frame of the help window
	*/
	public void invokeHelp(Frame fParent)
	{
		new ConnectHelp(fParent, RM.getString(R_wzasciidatasrc.DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE),
			RM.getString(R_wzasciidatasrc.BDR_HELP_TITLE_COLUMNS), (String[])RM.getObject(R_wzasciidatasrc.HLP_COLUMN_DETAILS));
	}

	/**
	*	Method used to allow advancing to the next wizard sheet. We don't have 
	*	any validation rules, so simply return a <code>null</code>.
	*
	*	@param wb the wizard being advanced
	*/
	public String validateAdvance(WizardBase wb)
	{
		// Returning null means no error, so the wizard can always advance from this sheet.
		return null;
	}

	public void changedUpdate(DocumentEvent ev)
	{
		// Do nothing. This method is kept for interface completeness.
	}
	public void insertUpdate(DocumentEvent ev)
	{
		// For user-entered date format strings:
		//
		if(!tfDate.getText().trim().equals(""))
		{
			String dateFormat = tfDate.getText().trim();
			// SimpleDateFormat throws IllegalArgumentException for a pattern it rejects. That
			// happens before setDateFormat, so the table keeps its previous format.
			SimpleDateFormat sdf;
			try
			{
				sdf = new SimpleDateFormat(dateFormat);
			}
			catch(IllegalArgumentException iae)
			{
				return;
			}
			tfSample.setText(sdf.format( new Date()));
			currentTableData.setDateFormat(dateFormat);
		}
	}
	public void removeUpdate(DocumentEvent ev)
	{
		// Deletions update the sample and stored format the same way insertions do.
		insertUpdate(ev);
	}
}
