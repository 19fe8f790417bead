/*
 * Lets the user pick which query columns go into a report by moving names between an available
 * list on the left and a chosen list on the right, with four buttons in a column between them.
 * specifyColumns loads the available list and clears the chosen one, and getSelectedColumns hands
 * back the chosen entries. Every button press sets a change flag that hasSelectedListChanged
 * reports until restoreSelectionList clears it. After each press, and on every item event from
 * either list, the buttons' enabled states are recomputed from both lists' selections and item
 * counts.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class WZ_Fields_Sheet3 extends JPanel
	implements ActionListener, ItemListener, TabValidator
{
	JPanel mainPanel = new JPanel();
	JLabel label0 = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JPanel panel0 = new JPanel();
	JButton bAdd = new WizardButton();
	JButton bRemove = new WizardButton();
	JButton bAddAll = new WizardButton();
	JButton bRemoveAll = new WizardButton();
	/**
	 * Chosen columns; within this class it is filled only by the Add and Add All buttons and
	 * emptied by the Remove buttons and emptyContents.
	 */
	ListExt lSelected = new ListExt( 10, true );
	/**
	 * Columns still available; loaded by specifyColumns and refilled when entries come back
	 * through Remove or Remove All.
	 */
	ListExt lFields = new ListExt( 10, true );
	/**
	 * Set by any of the four buttons, even when a press moves nothing because no entry was
	 * selected; cleared only by restoreSelectionList.
	 */
	private boolean bSelectionChanged = false;

	public WZ_Fields_Sheet3()
	{
		buildLayout();
	}

	private final static transient ResourceManager RM = IQWizardDlg.RM;

	/**
	 * Both lists are cleared first, so any earlier choice is discarded, and every new column
	 * starts out in the available list.
	 */
	void specifyColumns(Vector vCols)
	{
		emptyContents();
		
		ImageListCellRenderer imageCellRenderer = new ImageListCellRenderer( "reddot.gif");
		lFields.setCellRenderer( imageCellRenderer );
		
		// The helper gets an empty vector sized to vCols, and the list is then filled from
		// whatever the helper leaves in it.
		Vector v = new Vector( vCols.size() );
		StaticFuncs.appendIndicesToAliasedColumns( v, vCols );
		
		// Each entry must be a String, or the cast throws ClassCastException.
		for ( int i = 0; i < v.size(); i++ )
			lFields.addItem( (String)v.elementAt( i ) );
	}

	boolean isEmpty()
	{
		return lSelected.isEmpty();
	}

	void emptyContents()
	{
		lFields.removeAll();
		lSelected.removeAll();
	}

	boolean hasSelectedListChanged()
	{
		if ( bSelectionChanged )
			return true;
		return false;
	}

	/**
	 * Only clears the change flag; neither list's contents are touched.
	 */
	void restoreSelectionList()
	{
		bSelectionChanged = false;
	}

	private void buildLayout()
	{
		setLayout( new BorderLayout() );

		ImageListCellRenderer imageCellRenderer = new ImageListCellRenderer( "package.gif");
		lSelected.setCellRenderer( imageCellRenderer );

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout( gb );
		// One column with any number of rows and 5-pixel gaps; the blank labels added first and
		// last take a cell each, padding the four buttons above and below.
		panel0.setLayout( new GridLayout( 0, 1, 5, 5 ) );

		label0.setText( RM.getString( R_importquery.LBL_SPECIFIED_COLUMNS ) );
		label2.setText( RM.getString( R_importquery.LBL_SELECTED_COLUMNS ) );
		mainPanel.setBorder( ACJBaseDialog.defaultBorder );

		KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
		bAdd.setText( RM.getString( R_importquery.BTN_ADD_SELECTED_COLUMNS ) );
		bAdd.addActionListener( this );
		bRemove.setText( RM.getString( R_importquery.BTN_REMOVE_SELECTED_COLUMNS ) );
		bRemove.addActionListener( this );
		bAddAll.setText( RM.getString( R_importquery.BTN_ADD_ALL ) );
		bAddAll.addActionListener( this );
		bRemoveAll.setText( RM.getString( R_importquery.BTN_REMOVE_ALL ) );
		bRemoveAll.addActionListener( this );
		// Nothing is selected and the chosen list is empty at start, so only Add All begins
		// enabled.
		bAdd.setEnabled( false );
		bRemove.setEnabled( false );
		bRemoveAll.setEnabled( false );
		lFields.addItemListener( this );
		lSelected.addItemListener( this );

		gbc.insets = new Insets( 0, 10, 0, 0 );
		setGBConstraints( gbc, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE, 1, 1, 0, 0, 1, 1 );
		gb.addLayoutComponent( label0, gbc );
		mainPanel.add( label0 );

		gbc.insets = new Insets( 0, 0, 0, 0 );
		setGBConstraints( gbc, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE, 1, 1, 0, 0, 1, 1 );
		// label1 has no text; it fills the header cell above the button column so that label2 sits
		// over the chosen list.
		gb.addLayoutComponent( label1, gbc );
		mainPanel.add( label1 );

		gbc.insets = new Insets( 0, 5, 0, 0 );
		setGBConstraints( gbc, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE, 1, 1, 0, 0, 1, 1 );
		gb.addLayoutComponent( label2, gbc );
		mainPanel.add( label2 );

		gbc.insets = new Insets( 0, 5, 0, 5 );
		// The lists get weightx 3, the button panel 0 and each header label 1; a column takes the
		// largest weight among its cells, so spare width splits 3:1:3 between available list,
		// buttons and chosen list.
		setGBConstraints( gbc, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			1, 3, 3, 0, 0, 1, 3 );
		gb.addLayoutComponent( lFields, gbc );
		mainPanel.add( lFields );

		gbc.insets = new Insets( 0, 5, 0, 5 );
		setGBConstraints( gbc, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
			1, 0, 1, 0, 0, 1, 1 );
		gb.addLayoutComponent( panel0, gbc );
		mainPanel.add( panel0 );

		gbc.insets = new Insets( 0, 5, 0, 5 );
		setGBConstraints( gbc, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			1, 3, 3, 0, 0, 1, 3 );
		gb.addLayoutComponent( lSelected, gbc );
		mainPanel.add( lSelected );

		panel0.add( new JLabel() );
		panel0.add( bAdd );
		panel0.add( bAddAll );
		panel0.add( bRemove );
		panel0.add( bRemoveAll );
		panel0.add( new JLabel() );

		RichCanvas rc = new RichCanvas(
				"<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+
				RM.getString(R_importquery.FLD_TITLE)+"<P>"+
				"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+"<P>"+
				"<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"+
				RM.getString(R_importquery.FLD_DESC)+
				"</COLOR></FONT>", 430, 115, 1 );

		add( rc, BorderLayout.NORTH );
		add( mainPanel, BorderLayout.CENTER );
	}

	public void setGBConstraints( GridBagConstraints constraints, int anchor,
		int fill, int gridX, int gridY, double weightX, double weightY,
		int padX, int padY, int gridW, int gridH )
	{
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.gridx = gridX;
		constraints.gridy = gridY;
		constraints.weightx = weightX;
		constraints.weighty = weightY;
		constraints.ipadx = padX;
		constraints.ipady = padY;
		constraints.gridwidth = gridW;
		constraints.gridheight = gridH;
	}

	/**
	 * Each branch copies entries to the end of the target list before removing them from the
	 * source, so the indices stay valid while the loop reads. For example, with available [A, B,
	 * C] and A and C selected, Add appends A then C to the chosen list and leaves [B].
	 */
	public void actionPerformed( ActionEvent ev )
	{
		Object o = ev.getSource();
		if ( o == bAdd )
		{
			bSelectionChanged = true;
			if ( lFields.hasSelection() )
			{
				Vector vFields = lFields.getSelectedItemsAsVector();
				for ( int i = 0; i < vFields.size(); i++ )
				{
					String sField = (String)vFields.elementAt( i );
					lSelected.addItem( sField );
				}
				lFields.removeSelectedElements();
				// Selecting the first chosen entry when none is selected lets updateButtonState
				// enable Remove at once.
				if ( !lSelected.hasSelection() )
					lSelected.setSelectedIndex( 0 );
			}
		}
		if ( o == bRemove )
		{
			bSelectionChanged = true;
			if ( lSelected.hasSelection() )
			{
				Vector vSorted = lSelected.getSelectedItemsAsVector();
				for ( int i = 0; i < vSorted.size(); i++ )
				{
					String sField = (String)vSorted.elementAt( i );
					lFields.addItem( sField );
				}
				// Remove sets no selection in the available list afterwards, so Add stays off
				// until the user picks an entry there.
				lSelected.removeSelectedElements();
			}
		}
		if ( o == bRemoveAll )
		{
			bSelectionChanged = true;
			for ( int i = 0; i < lSelected.getItemCount(); i++ )
			{
				String sField = (String)lSelected.elementAt( i );
				lFields.addItem( sField );
			}
			lSelected.removeAll();
			if ( !lFields.hasSelection() )
				lFields.setSelectedIndex( 0 );
		}
		if ( o == bAddAll )
		{
			bSelectionChanged = true;
			for ( int i = 0; i < lFields.getItemCount(); i++ )
			{
				String sField = (String)lFields.elementAt( i );
				lSelected.addItem( sField );
			}
			lFields.removeAll();
			if ( !lSelected.hasSelection() )
				lSelected.setSelectedIndex( 0 );
		}
		// Runs after every press, whichever button fired.
		updateButtonState();
	}

	private void updateButtonState()
	{
		// Add and Remove follow only whether their own source list has a selection.
		if ( lFields.hasSelection() )
			bAdd.setEnabled( true );
		else
			bAdd.setEnabled( false );
		if ( lSelected.hasSelection() )
			bRemove.setEnabled( true );
		else
			bRemove.setEnabled( false );
		// Add All and Remove All are enabled while their source list holds items. If both are
		// empty: Add All on, Remove All off.
		bAddAll.setEnabled( lFields.getItemCount() > 0 || lSelected.getItemCount() == 0 );
		bRemoveAll.setEnabled( lSelected.getItemCount() > 0 );
	}

	/**
	 * Any selection change in either list re-evaluates the buttons.
	 */
	public void itemStateChanged( ItemEvent ie )
	{
		updateButtonState();
	}

	public void invokeHelp(Frame f)
	{
		// The help resource must be a String array, or the cast throws ClassCastException.
		String[] sHelp = (String[]) RM.getObject(R_importquery.FIELD_HELP);
		new ConnectHelp(f, RM.getString(R_importquery.IQ_WZ_TITLEBAR),RM.getString (R_importquery.IQ_WZ_DETAILS),sHelp);
	}

	/**
	 * Always returns null; this sheet places no condition on moving on.
	 */
	public String validateAdvance(WizardBase tabdlg) { return null; }

	Vector getSelectedColumns()
	{
		return lSelected.getElementVector();
	}
}
