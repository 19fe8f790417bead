/*
 * Lets the user choose which report fields to sort by and, for each one, ascending or descending
 * order. specifyColumns resets the page and fills lFields with the available columns. Add moves
 * the selected fields into lSorted and records order 0 for each in htSort. Remove moves them back
 * and drops their entries. Selecting a field in lSorted shows its stored order in chOrder, and
 * changing chOrder stores the new index for that field. Callers read getSortOrder for the field
 * sequence and getSortHash for each field's direction.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WZ_mrsrtflds_sheet3 extends JPanel implements ActionListener,
	ItemListener,TabValidator
{

	private final static  transient ResourceManager RM = MRWizardDlg.RM;
	
	JPanel mainPanel = new JPanel();
	JLabel label0 = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	
	ListExt lFields = new ListExt();
	ImageListCellRenderer iFieldsRend = new ImageListCellRenderer("reddot.gif");
	
	JPanel panel0 = new JPanel();
	JLabel label3 = new JLabel();
	
	JButton bAdd = new WizardButton();
	JButton bRemove = new WizardButton();
	JLabel label4 = new JLabel();
	ListExt lSorted = new ListExt();	
	
	ImageListCellRenderer iSortedRend = new ImageListCellRenderer("key.gif");
	
	JComboBox chOrder = new JComboBox();
	
	/**
	 * Maps each field name currently in lSorted to a chOrder index: 0 is ascending and 1 is
	 * descending. The add, remove and clear paths keep its keys in step with lSorted.
	 */
	Hashtable htSort = new Hashtable();
	
	
	public WZ_mrsrtflds_sheet3()
	{
		 
		buildFieldSortLayout();
		lFields.setCellRenderer(iFieldsRend);
		lSorted.setCellRenderer(iSortedRend);
	}
	
	//Fills the field list with the given columns
	void specifyColumns(Vector vCols)
	{
		// Clearing first means fields, sort choices and orders from an earlier call do not carry
		// over. Each element of vCols must be a String.
		emptyContents();
		for( int i = 0; i < vCols.size();i++)
		{
			lFields.addItem((String)vCols.elementAt(i));
		}
		
	}
	
	//Checks if no field has been chosen for sorting
	boolean isEmpty()
	{
		// True while no field has been moved into the sorted list.
		return (lSorted.isEmpty());
	}
	
	// Clear all the lists for the next sorting order
	void emptyContents()
	{
		lFields.removeAll();
		lSorted.removeAll();
		htSort.clear();
		// With no sorted field there is nothing to apply an order to, so the combo stays disabled
		// until Add enables it.
		chOrder.setEnabled(false);
	}
	
	//Constructs the sort fields panel
	private void buildFieldSortLayout()
	{
		setLayout(new BorderLayout());
		// The insertion order fixes the index values stored in htSort: ascending is 0 and
		// descending is 1.
		chOrder.addItem(RM.getString(R_multiple.CMB_ASCENDING_ORDER));
		chOrder.addItem(RM.getString(R_multiple.CMB_DESCENDING_ORDER));
		// Both the combo and lSorted report to itemStateChanged, which tells them apart by event
		// source.
		chOrder.addItemListener(this);
		
		//Allow selecting several fields at once
		lFields.setMultiSelectionMode(true);
		//list of fields in the order they are sorted
		lSorted.addItemListener(this);
		lSorted.setMultiSelectionMode (true);
		
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		mainPanel.setLayout(gb);
		
		panel0.setLayout(new GridLayout(0,1,5,5));
		mainPanel.setBorder( BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_multiple.BDR_GROUP_FIELDS),TitledBorder.LEFT,TitledBorder.TOP ));
		
		label0.setText(RM.getString(R_multiple.LBL_REPORT_FIELDS));
		label2.setText(RM.getString(R_multiple.LBL_SORT_FIELDS));
		bAdd.setText(RM.getString(R_multiple.BTN_ADD_SELECTED));
		bAdd.setMnemonic (KeyEvent.VK_A);
		bAdd.addActionListener(this);		
		
		bRemove.setText(RM.getString(R_multiple.BTN_REMOVE_SELECTED));
		bRemove.setMnemonic (KeyEvent.VK_R);
		bRemove.addActionListener(this);		
		
		gbc.insets = new Insets(5,5,5,5);
		// The arguments are anchor, fill, gridx, gridy, weightx, weighty, ipadx, ipady, gridwidth
		// and gridheight. Insets are not part of the call, which is why they are set before each
		// call.
		setGBConstraints (gbc, gbc.NORTHWEST, gbc.NONE, 0, gbc.RELATIVE, 0, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		mainPanel.add(label0);
		
		gbc.insets = new Insets(5,5,5,5);
		setGBConstraints (gbc, gbc.NORTHWEST, gbc.NONE, 3, 0, 0, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(label2, gbc);
		mainPanel.add(label2);
		
		gbc.insets = new Insets(5,5,5,5);
		setGBConstraints (gbc, gbc.CENTER, gbc.BOTH, 0, 1, 1, 1, 0, 0, 2, 3);
		gb.addLayoutComponent(lFields, gbc);
		mainPanel.add(lFields);
		
		gbc.insets = new Insets(0,5,0,5);
		// label3 and label4 get no text here, so in panel0's one-column grid they act as spacers
		// above and below the two buttons.
		setGBConstraints (gbc, gbc.CENTER, gbc.NONE, gbc.RELATIVE, 1, 0, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(panel0, gbc);
		mainPanel.add(panel0);
		
		gbc.insets = new Insets(5,5,5,5);
		setGBConstraints (gbc, gbc.CENTER, gbc.BOTH, 3, 1, 1, 1, 0, 0, 2, 3);
		gb.addLayoutComponent(lSorted, gbc);
		mainPanel.add(lSorted);
		
		
		panel0.add(label3);
		panel0.add(bAdd);
		panel0.add(bRemove);
		panel0.add(label4);
		
		JPanel pOrder = new JPanel();
		pOrder.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		pOrder.add(new JLabel(RM.getString(R_multiple.LBL_SORT_ORDER)));
		pOrder.add(chOrder);
		gbc.insets = new Insets(0,0,0,0);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the sort-order row spans the full
		// width below both lists.
		setGBConstraints (gbc, gbc.CENTER, gbc.BOTH, 0, 4, 0, 0, 0, 0, 0, 1);
		gb.addLayoutComponent(pOrder, gbc);
		mainPanel.add(pOrder);
		
		// Builds the heading in the canvas's markup: the title resource in a larger bold font,
		// then the instructions in a smaller font.
		RichCanvas 	rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
		+RM.getString(R_multiple.SELECT_SORT_FIELDS)
		+"<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
		+RM.getString(R_multiple.SORT_HOWTO)
		+"</COLOR></FONT>",430,120,1);
		
		add (rc,BorderLayout.NORTH);
		add(mainPanel,BorderLayout.CENTER);
	}
	
	
	/**
	 * Overwrites ten fields of a GridBagConstraints that is reused for every component. It does
	 * not touch insets.
	 */
	public void setGBConstraints (GridBagConstraints gbc, int anchor, int an, int x, int y, double wX, double wY, int padX, int padY, int gw, int gh)
	{
		gbc.anchor = anchor;
		gbc.fill = an;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.weightx = wX;
		gbc.weighty = wY;
		gbc.ipadx = padX;
		gbc.ipady = padY;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		Object o = ev.getSource();
		// Add does nothing unless some field in lFields is selected.
		if( o == bAdd && lFields.hasSelection())
		{
			//Move the selected fields to the sorted list with the first order
			Vector vFields = lFields.getSelectedItemsAsVector();
			for( int i = 0; i < vFields.size();i++)
			{
				String sField = (String)vFields.elementAt(i);
				lSorted.addItem(sField);
				// A newly added field always starts as ascending. A field that is removed and
				// added again loses its earlier order.
				htSort.put(sField,new Integer(0));
			}
			
			//Remove elements from the field list
			lFields.removeSelectedElements();
			// Ensures that a sorted field is selected, so the lookup below has a key. Hashtable
			// rejects a null key.
			if(!lSorted.hasSelection())
			{
				lSorted.setSelectedIndex(0);
			}
			//Show the order of the selected sorted field
			String sField = lSorted.getSelectedItem();
			chOrder.setEnabled(true);			
			// Changing the index can fire itemStateChanged from chOrder, which writes the same
			// value back into htSort for this field.
			chOrder.setSelectedIndex (((Integer)htSort.get(sField)).intValue());
			
		}
		// Remove moves each selected sorted field back to lFields and drops its order.
		if( o == bRemove && lSorted.hasSelection())
		{
			//Remove elements from the sorted list
			Vector vSorted = lSorted.getSelectedItemsAsVector();
			for( int i = 0; i < vSorted.size();i++)
			{
				String sField = (String)vSorted.elementAt(i);
				lFields.addItem(sField);
				htSort.remove(sField);
			}
			lSorted.removeSelectedElements();
			// Once the sorted list is empty, there is no field left to set an order for.
			if( getSortOrder().size() == 0)
			{
				chOrder.setEnabled(false);
			}
		}
	}
	
	/**
	 * Tells its two sources apart. When lSorted selects a field, its stored order is shown and the
	 * method returns. Any other event stores the combo index for the selected sorted field. For
	 * example, choosing descending while "City" is selected leaves City mapped to 1.
	 */
	public void itemStateChanged(ItemEvent ev)
	{
		Object o = ev.getSource();
		if(o == lSorted)
		{
			String sSorted = lSorted.getSelectedItem();
			if( sSorted != null)
			{
				int iOrder = ((Integer)htSort.get(sSorted)).intValue();
				chOrder.setSelectedIndex(iOrder);
				return;
			}
		}
		//Otherwise store the chosen order for the selected field
		String sSorted = lSorted.getSelectedItem();
		if( sSorted != null)
		{
			//Update the hashtable
			chOrder.setEnabled(true);			
			htSort.remove(sSorted);
			// The combo fires for both deselection and selection. Both passes store
			// getSelectedIndex, so the final value is the current choice.
			htSort.put(sSorted,new Integer(chOrder.getSelectedIndex()));
		}
	}
	

	// invoke the help
	public void invokeHelp (Frame f)
	{
		// The help content is a String array from the resources. The ConnectHelp object is created
		// and not kept.
		String sHelp[]  = (String[]) RM.getObject(R_multiple.SORT_HELP);
		ConnectHelp cHelp = new ConnectHelp( f, RM.getString(R_multiple.HELP_TITLE), RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS), sHelp);
	}
	
	// Performs Validation when moving ahead in the wizard
	public String validateAdvance (WizardBase w)
	{
		// Always returns null, because this page runs no check.
		return null;
	}
	
	//returns a hashtable from fields to sort order int values
	Hashtable getSortHash()
	{
		// Returns the live table, not a copy, so later edits on this page show through.
		return htSort;
	}
	
	//returns the fields as Vector in the order they are sorted
	Vector getSortOrder()
	{
		// Sort priority follows the position in lSorted. Pair each name with getSortHash to get
		// its direction.
		return lSorted.getElementVector();
	}
}
