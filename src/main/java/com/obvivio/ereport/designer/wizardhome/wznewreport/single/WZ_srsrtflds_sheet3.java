/*
 * Lets the user choose which report columns to sort by, and an order entry for each.
 * specifyColumns resets the sheet and fills lFields with the available columns. The Add and Remove
 * buttons move names between lFields and lSorted. htSort keeps, for each name in lSorted, the
 * chOrder index chosen for it, and item events keep chOrder and the selected sorted field in step.
 * getSortOrder and getSortHash together give the chosen fields and their order indexes.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WZ_srsrtflds_sheet3 extends JPanel 
					  implements ActionListener, ItemListener, TabValidator
{
	JPanel mainPanel = new JPanel();
	JPanel panel0 = new JPanel();
	JPanel centerPanel = new JPanel();
	JLabel label0 = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JLabel label4 = new JLabel();
	/**
	 * Holds the columns not yet chosen for sorting; names move back here when removed from
	 * lSorted.
	 */
	ListExt lFields = new ListExt();
	/**
	 * Holds the chosen sort fields in the order they were added; it drives both chOrder syncing
	 * and button state.
	 */
	ListExt lSorted = new ListExt();
	JButton bAdd = new WizardButton ();
	JButton bRemove = new WizardButton ();
	ImageListCellRenderer iFieldsRend = 
		new ImageListCellRenderer ("package.gif");
	ImageListCellRenderer iSortedRend = 
		new ImageListCellRenderer ("key.gif");
	JComboBox chOrder = new JComboBox ();
	/**
	 * Maps each name in lSorted to the chOrder index chosen for it; an entry is put at 0 when a
	 * field is added and removed along with the field.
	 */
	Hashtable htSort = new Hashtable();

	public WZ_srsrtflds_sheet3()
	{
		buildLayout ();
		lFields.setCellRenderer(iFieldsRend);
		lSorted.setCellRenderer(iSortedRend);
	}

	/**
	 * Calls emptyContents first, so any earlier sort choices are dropped, then lists each element
	 * of vCols as available. Each element must be a String or the cast fails.
	 */
	void specifyColumns (Vector vCols)
	{
		emptyContents ();
		for (int i=0; i<vCols.size(); i++)
		    lFields.addItem ((String)vCols.elementAt(i));    
	}

	/**
	 * True while no sort field has been chosen.
	 */
	boolean isEmpty ()
	{
		return (lSorted.isEmpty());
	}

	/**
	 * Disables chOrder because, with lSorted empty, there is no field whose order it could edit.
	 */
	void emptyContents ()
	{
		lFields.removeAll ();
		lSorted.removeAll ();
		htSort.clear ();
		chOrder.setEnabled (false);
	}

	private void buildLayout ()
	{
		setLayout (new BorderLayout ());
		// The order of these two calls fixes the indexes: 0 is the LI_ORDER_ASC entry and 1 the
		// LI_ORDER_DESC entry. These are the numbers stored in htSort.
		chOrder.addItem (SRWizardDlg.RM.getString (R_single.LI_ORDER_ASC)); 
		chOrder.addItem (SRWizardDlg.RM.getString (R_single.LI_ORDER_DESC)); 
		chOrder.addItemListener (this); 
		// Multiple selection lets one Add click move several columns, since actionPerformed loops
		// over every selected item.
		lFields.setMultiSelectionMode (true);
		lSorted.addItemListener (this);
		GridBagLayout gb = new GridBagLayout (); 
		GridBagConstraints gbc = new GridBagConstraints ();
		centerPanel.setLayout (gb);
		mainPanel.setLayout (new BorderLayout ());
		panel0.setLayout (new GridLayout (0,1,5,5));
		label0.setText (SRWizardDlg.RM.getString (R_single.LBL_REPORT_FIELDS)); 
		label2.setText (SRWizardDlg.RM.getString (R_single.LBL_SORT_FIELDS)); 
		bAdd.setText (SRWizardDlg.RM.getString (R_single.BTN_ADD_SELECTED)); 
		bAdd.addActionListener (this);
		bRemove.setText (SRWizardDlg.RM.getString (R_single.BTN_REMOVE_SELECTED)); 
		bRemove.addActionListener (this);

		mainPanel.setBorder (ACJBaseDialog.defaultBorder);

		// lSorted now has two listeners: this sheet, which syncs chOrder, and this inner one,
		// which refreshes the button state.
		lFields.addItemListener(new InnerItemListener ());
		lSorted.addItemListener(new InnerItemListener ());

		gbc.insets = new Insets (5,5,5,5);
		// A gridy of RELATIVE puts label0 on the next row at column 0. Each later -1 is the same
		// RELATIVE constant, as a column or a row.
		setGBConstraints (gbc, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, 0, GridBagConstraints.RELATIVE, 0.00, 0.00, 0,0, 1,1);
		gb.addLayoutComponent( label0, gbc );
		centerPanel.add( label0 );

		gbc.insets = new Insets (5,0,5,0);
		setGBConstraints (gbc, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, -1, -1, 1, 0.00, 0,0, 1,1);
		gb.addLayoutComponent( label1, gbc );
		centerPanel.add( label1 );

		gbc.insets = new Insets (5,5,5,5);
		// Column 3 lines label2 up above lSorted, which also starts at column 3.
		setGBConstraints (gbc, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, 3, -1, 0.00, 0.00, 0,0, 1,1);
		gb.addLayoutComponent( label2, gbc );
		centerPanel.add( label2 );
    
		gbc.insets = new Insets (0,5,5,5);
		// Column 0, row 1, spanning 2 columns and 4 rows, with weight 1 both ways, so the list
		// takes a share of any extra space.
		setGBConstraints (gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, 0, 1, 1, 1, 0,0, 2,4);
		gb.addLayoutComponent( lFields, gbc );
		centerPanel.add(lFields);

		gbc.insets = new Insets (0,5,0,5);
		// Weight 0 across and 1 down: the button column grows only vertically between the two
		// lists.
		setGBConstraints (gbc, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, -1, 1, 0.00, 1, 0,0, 1,1);
		gb.addLayoutComponent( panel0, gbc );
		centerPanel.add( panel0 );

		// The empty labels fill the first and last of the four equal GridLayout rows, so the two
		// buttons sit in the middle two.
		panel0.add (new JLabel());
		panel0.add (bAdd);
		panel0.add (bRemove);
		panel0.add (new JLabel());

		gbc.insets = new Insets (0,5,5,5);
		setGBConstraints (gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, 3, 1, 1, 1, 0,0, 2,4);
		gb.addLayoutComponent( lSorted, gbc );
		centerPanel.add(lSorted);

		JPanel pOrder = new JPanel  ();
		pOrder.setLayout (new FlowLayout (FlowLayout.RIGHT,5,5));
		pOrder.add (new JLabel (SRWizardDlg.RM.getString(R_single.LBL_SORT_ORDER)));
		pOrder.add (chOrder);

		mainPanel.add (centerPanel, BorderLayout.CENTER);
		mainPanel.add (pOrder,BorderLayout.SOUTH);

		// Builds the RichCanvas markup: the title resource in the larger bold font, then the body
		// resource in the smaller font.
		StringBuffer  body = new StringBuffer(); 
		body.append("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"); 
		body.append( SRWizardDlg.RM.getString(R_single.WZ_SORT_RICHCANVAS_TITLE) );
		body.append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>");
		body.append("<FONT size=\"12\" face=\"Dialog\"></B></COLOR>");
		body.append( SRWizardDlg.RM.getString(R_single.WZ_SORT_RICHCANVAS) );
		body.append("</COLOR></FONT>"); 
  
		RichCanvas rc = new RichCanvas (body.toString(), 430, 120, 1);
		add (rc, BorderLayout.NORTH);

		add (mainPanel, BorderLayout.CENTER);
    
		// Both buttons start disabled because neither list has a selection yet; updateButtonState
		// enables them later.
		bAdd.setEnabled (false);
		bRemove.setEnabled (false);
	}

	/**
	 * Each button is enabled only while its source list has a selection.
	 */
	private void updateButtonState(){
		if( lFields.hasSelection()){
			bAdd.setEnabled(true);
		}else{
			bAdd.setEnabled(false);
		}
		if( lSorted.hasSelection()){
			bRemove.setEnabled(true);
		}else{
			bRemove.setEnabled(false);
		}
	}

	private class InnerItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			updateButtonState();
		}
	}

	/**
	 * Copies the arguments into g in this order: anchor, fill, gridx, gridy, weightx, weighty,
	 * ipadx, ipady, gridwidth, gridheight.
	 */
	public void setGBConstraints (GridBagConstraints g, int a, int f, 
			int gx, int gy, double wx, 
			double wy, int px, int py, int gw, int gh) {
		g.anchor = a;
		g.fill = f;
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
	 * The hasSelection guards make a click with nothing selected change nothing but the button
	 * state.
	 */
	public void actionPerformed (ActionEvent ev)
	{
		Object o = ev.getSource();

		if ((o==bAdd) && (lFields.hasSelection()))
		{
			Vector vFields = lFields.getSelectedItemsAsVector ();
			for (int i=0; i<vFields.size(); i++)
			{
				String sField = (String)vFields.elementAt (i);
				lSorted.addItem (sField);
				// Each newly added field starts at order 0, the first chOrder entry.
				htSort.put (sField, new Integer (0));
			}
			lFields.removeSelectedElements ();
			// If nothing in lSorted is selected, the first row is selected, so chOrder always
			// shows some field's order. For example, adding Name to an empty list gives lSorted
			// [Name], row 0 selected, Name→0, and chOrder set to index 0.
			if (!lSorted.hasSelection())
				lSorted.setSelectedIndex (0);
			String sField = lSorted.getSelectedItem();
			chOrder.setEnabled (true);
			chOrder.setSelectedIndex (((Integer)htSort.get (sField)).intValue());
		}
		if ((o==bRemove) && (lSorted.hasSelection()))
		{
			Vector vSorted = lSorted.getSelectedItemsAsVector ();
			for (int i = 0; i < vSorted.size(); i++)
			{
				String sField = (String)vSorted.elementAt(i);
				lFields.addItem (sField);
				// Removed fields return to lFields and lose their stored order, so adding one
				// again starts it back at 0.
				htSort.remove (sField);
			}
			lSorted.removeSelectedElements ();
			// With no sort fields left, chOrder is disabled again.
			if (getSortOrder().size() == 0)
				chOrder.setEnabled (false);
		}
		updateButtonState();
	}

	public void itemStateChanged (ItemEvent ev)
	{
		if (ev.getSource() == chOrder)
		{
			// Choosing an order stores its index for the currently selected sort field. If none is
			// selected, nothing is recorded.
			String sSorted = lSorted.getSelectedItem();
			if (sSorted != null)
			{
				chOrder.setEnabled (true);
				htSort.remove (sSorted);
				htSort.put (sSorted, new Integer (chOrder.getSelectedIndex()));
			}
		}
		else if (ev.getSource() == lSorted)
		{
			// Selecting a sort field moves chOrder to that field's stored index. If that changes
			// chOrder, the branch above runs and stores the same index back.
			String sSorted = lSorted.getSelectedItem();
			if (sSorted != null)
			{
				int iOrder = ((Integer)htSort.get (sSorted)).intValue();
				chOrder.setSelectedIndex (iOrder);
			}
		}
	}

	/**
	 * Opens the help window with a title bar, a title and a one-entry body, all taken from
	 * resources.
	 */
	public void invokeHelp (Frame f)
	{
		String sHelp[] = {
			SRWizardDlg.RM.getString (R_single.WZ_SORT_HELP)
			 };

		new ConnectHelp (f,
			 SRWizardDlg.RM.getString (R_single.WZ_SORT_HELP_TITLEBAR),
			 SRWizardDlg.RM.getString (R_single.WZ_SORT_HELP_TITLE),
			 sHelp);
	}

	/**
	 * Returns null for any wizard state; nothing on this sheet is checked before advancing.
	 */
	public String validateAdvance( WizardBase wizBase ) {
		return null;
	}

	/**
	 * Returns htSort itself, so the caller sees any later edits made on this sheet.
	 */
	Hashtable getSortHash ()
	{
		return htSort;
	}

	/**
	 * Field names in lSorted's list order; use each one as a key into getSortHash to get its order
	 * index. actionPerformed also uses its size to tell when the list is empty.
	 */
	Vector getSortOrder ()
	{
		return (lSorted.getElementVector());
	}

	/**
	 * True while at least one column remains unsorted.
	 */
	boolean anyFields ()
	{
		return !lFields.isEmpty ();
	}
}
