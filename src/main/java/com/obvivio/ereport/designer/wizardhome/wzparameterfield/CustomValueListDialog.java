package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;

// Custom List control
class CustomValueListDialog extends ACJBaseDialog
{
	/**
	 * All controls are created in buildLayout and stay null until it runs.
	 */
	ListExt lstValues = null;
	TextFieldExt tfValue = null;
	JButton btnAdd = null, btnRemove = null, btnRemoveAll = null,
			btnExit = null, btnHelp = null;
	RichCanvas rc = null;

	CustomValueListDialog ( Frame f )
	{
		super ( f, "Custom Value List", true );
		buildLayout ();
		pack ();
		StaticFuncs.centerWindow ( this );
	}

	// populate the list with some values.
	public void setValues ( Vector values )
	{
		int n = 0;

		// A null argument leaves the list as it is. Otherwise the list is replaced by the trimmed
		// values, with duplicates dropped.
		if ( values == null )
			return;
		lstValues.removeAll ();
		for ( n = 0; n < values.size (); n++ )
		{
			String str = ( (String) values.elementAt ( n ) ).trim ();
			if ( !listHasString ( str ) )
				lstValues.addItem ( str );
		}
	}

	// returns the list values.
	public Vector getValues ()
	{
		// Builds a new Vector in list order each time, so changes to it do not affect the list.
		String values[] = lstValues.getItems ();
		Vector retval = new Vector ();
		for ( int n = 0; n < values.length; n++ )
			retval.addElement ( values[n] );
		return retval;
	}

	// Invoked from the caller for the showing of the dialog.
	public void showDialog ()
	{
		setVisible ( true );
	}

	// Sets up the dialog
	private void buildLayout ()
	{
		GridBagLayout gb = new GridBagLayout ();
		GridBagConstraints gbc = new GridBagConstraints ();

		getContentPane ().setLayout ( gb );
		// create the list box and add key listeners to it.
		lstValues = new ListExt ( 10, true );
		// Key events from both controls go to keyPressed below: Enter adds, Delete removes and F1
		// opens help.
		lstValues.addKeyListener ( this );
		// create the value text field
		tfValue = new TextFieldExt ( 20 );
		tfValue.addKeyListener ( this );
		// create the buttons.
		btnAdd = new JButton ( "Add Value" );
		btnAdd.addActionListener ( this );
		btnRemove = new JButton ( "Remove Value" );
		btnRemove.addActionListener ( this );
		btnRemoveAll = new JButton ( "Remove All" );
		btnRemoveAll.addActionListener ( this );
		btnExit = new JButton ( "Exit" );
		btnExit.addActionListener ( this );
		btnHelp = new JButton ( "Help" );
		btnHelp.addActionListener ( this );
		// adds the value text field to the dialog
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		// The text field spans columns 0-1 with Add in column 2. The list fills columns 0-3 over
		// rows 2-10, and the four buttons share row 11.
		gbc.gridwidth = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets ( 5, 7, 5, 7 );
		gb.addLayoutComponent ( tfValue, gbc );
		getContentPane ().add ( tfValue );
		// adds the "Add Value" button
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gb.addLayoutComponent ( btnAdd, gbc );
		getContentPane ().add ( btnAdd );
		// adds the user defined valued list to the dialog.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.gridheight = 9;
		// Only the list has vertical weight, so it takes any extra height when the dialog is
		// resized.
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gb.addLayoutComponent ( lstValues, gbc );
		getContentPane ().add ( lstValues );
		// adds the remove button.
		gbc.gridy = 11;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent ( btnRemove, gbc );
		getContentPane ().add ( btnRemove );
		// adds the remove all button.
		gbc.gridx = 1;
		gb.addLayoutComponent ( btnRemoveAll, gbc );
		getContentPane ().add ( btnRemoveAll );
		// adds the exit button.
		gbc.gridx = 2;
		gb.addLayoutComponent ( btnExit, gbc );
		getContentPane ().add ( btnExit );
		// adds the help button.
		gbc.gridx = 3;
		gb.addLayoutComponent ( btnHelp, gbc );
		getContentPane ().add ( btnHelp );
	}

	// remove the selected values from the list.
	private void removeFromList ()
	{
		// The selection is copied first, then entries are removed by value. Duplicates never get
		// in, so each name removes exactly one entry.
		String selected[] = lstValues.getSelectedItems ();
		for ( int n = 0; n < selected.length; n++ )
			lstValues.remove ( selected[n] );
	}

	// Add values specified in the text box to the list.
	private void addToList ()
	{
		String values = tfValue.getText ().trim ();
		if ( values.length () > 0 )
		{
			Vector vValues = StaticFuncs.parseString ( values, ',' );
			for ( int n = 0; n < vValues.size (); n++ )
			{
				// Double quotes become spaces before trimming, so "b" is stored as b. Pieces
				// already in the list are skipped.
				String str = ( (String) vValues.elementAt ( n ) ).replace ( '"', ' ' ).trim ();
				if ( !listHasString ( str ) )
					lstValues.addItem ( str );
			}
		}
		// The field is cleared even when the input was blank.
		tfValue.setText ( "" );
	}

	// verifies if a value already exists in the list.
	private boolean listHasString ( String str )
	{
		// Exact, case-sensitive match, so "A" and "a" are both kept.
		String listContents[] = lstValues.getItems ();
		for ( int n = 0; n < listContents.length; n++ )
			if ( listContents[n].equals ( str ) )
				return true;
		return false;
	}

	// Action listener
	public void actionPerformed ( ActionEvent ae )
	{
		Object o = ae.getSource ();
		if ( o == btnAdd )
			addToList ();
		else if ( o == btnRemove )
			removeFromList ();
		else if ( o == btnRemoveAll )
			lstValues.removeAll ();
		else if ( o == btnExit )
			doCancel ();
		else if ( o == btnHelp )
			doHelp ();
	}

	// No OK action.
	protected void doOK ()
	{}

	// Default CANCEL behaviour
	protected void doCancel ()
	{
		dispose ();
	}

	// Help invoker
	protected void doHelp ()
	{
		String sHelp[] =
			{
					"\tThis dialog helps you to specify a customized list of values that you can choose when your report is previewed",
					"\n\tType in the value you wish in the text field and click on the Add button. You can add several values in this manner.",
					"\n\tIf you wish to remove a value that has been added to the list just select that value and click on the Remove button",
					"\n\tIf you wish to remove all the values click on Remove All." };
		new ConnectHelp ( StaticFuncs.getFrameHandle ( this ), "Custom Value List", "Custom Value List Help", sHelp );
	}

	// delegates to the base dialog.
	public void keyTyped ( KeyEvent ke )
	{
		super.keyTyped ( ke );
	}

	// checks for additional key strokes. 
	public void keyPressed ( KeyEvent ke )
	{
		Object o = ke.getSource ();
		// This does not call super.keyPressed, so the base dialog's own key handling does not run
		// for key presses.
		if ( o == tfValue && ke.getKeyCode () == KeyEvent.VK_ENTER )
			addToList ();
		else if ( o == lstValues && ke.getKeyCode () == KeyEvent.VK_DELETE )
			removeFromList ();
		else if ( ke.getKeyCode () == KeyEvent.VK_F1 )
			doHelp ();
	}

	public void keyReleased ( KeyEvent ke )
	{
		super.keyReleased ( ke );
	}
}
