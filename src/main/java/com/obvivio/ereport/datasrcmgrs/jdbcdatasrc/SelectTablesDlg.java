/*
 * Lets the user pick which database tables a report uses, moving entries between an available list
 * and a selected list. The list of available tables comes from the connection's metadata, filtered
 * by five table-type checkboxes whose state is a bitmask. The constructor builds the layout and
 * then shows the dialog modally. The first paint loads the caller's tables into the selected list
 * and calls updateListBoxes. Button and checkbox events keep both lists, the button enable states
 * and vDefTables in step. After the dialog closes the caller reads isOk, getTableFilter and
 * getRequestedTables.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ObjectListExt;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SelectTablesDlg extends ACJBaseDialog implements ItemListener
{
    private static final transient ResourceManager RM =
	JDBCHandler.RM;

    JPanel mainPanel  = new JPanel(  );
    private ObjectListExt availableList =
	new ObjectListExt(10,
				     true);
    JPanel buttonPanel= new JPanel(  );
    JLabel lDummy = new JLabel(  );
    JButton bAddAll = new JButton(  );
    JButton bAddSel = new JButton(  );
    JButton bRemAll = new JButton(  );
    JButton bRemSel = new JButton(  );
	private ObjectListExt selectedList =
	new ObjectListExt(10,
					 true);
    JButton bOk     = new JButton( RM.getString(  R_jdbcdatasrc.BTN_OK_SPACE  ) );
    JButton bCancel = new JButton( RM.getString(  R_jdbcdatasrc.BTN_CANCEL_SPACE  ) );
    JButton bHelp = new JButton( RM.getString(  R_jdbcdatasrc.BTN_HELP  ) );
    JCheckBox cbTTable = new JCheckBox( RM.getString( R_jdbcdatasrc.CB_TABLE ) );
    JCheckBox cbTView = new JCheckBox( RM.getString( R_jdbcdatasrc.CB_VIEW ) );
    JCheckBox cbTSystem = new JCheckBox( RM.getString( R_jdbcdatasrc.CB_SYSTEM_TABLE ) );
    JCheckBox cbTAlias = new JCheckBox( RM.getString( R_jdbcdatasrc.CB_ALIAS ) );
    JCheckBox cbTSynonym = new JCheckBox( RM.getString( R_jdbcdatasrc.CB_SYNONYM ) );

    /**
     * Holds the selected entries during updateListBoxes, so they can be moved back out of the
     * reloaded available list.
     */
    Object[] tempList;

    /**
     * Set only by doOK after at least one table has been chosen; Cancel and closing the window
     * leave it false.
     */
    boolean isOk = false;
    Connection c = null;
    /**
     * Bitmask of table types, one bit per checkbox: 1 table, 2 view, 4 system table, 8 alias, 16
     * synonym; the default of 3 selects tables and views.
     */
    int tableFilter = 2 + 1;
    /**
     * Working copy of the chosen tables. The add and remove buttons update it, and each refresh
     * adds its entries to selectedList again.
     */
    Vector vDefTables = null;
    Frame mf = null;
    StatusBar sb = null;

    public SelectTablesDlg( Frame f, Connection c, int tableFilter,
Vector tables, StatusBar status )
    {
	super( f, RM.getString( R_jdbcdatasrc.FRM_SELECT_TABLES_TITLE ), true );

	this.c = c;
	mf = f;
	sb = status;
	this.tableFilter = tableFilter;

// Copying the entries means the add and remove buttons never change the caller's Vector; a null
// tables argument fails here.
vDefTables = new Vector(  );

for ( int i = 0; i < tables.size(); i++ )
    vDefTables.addElement( tables.elementAt( i ) );

	// initComponents must run before the content pane is assembled, because it lays out mainPanel,
	// which is added to the center below.
	initComponents(  );
	getContentPane(  ).setLayout(new BorderLayout( 1,
							      1 ));

	JPanel p = new JPanel(  );

	p.setLayout(new GridLayout( 1,
				    	    5,
				    	    5,
				    	    5 ));
	p.add(new JLabel(  ));
	p.add(new JLabel(  ));
	p.add( bOk );
	p.add( bCancel );
	p.add( bHelp );

	bOk.addActionListener( this );
	bCancel.addActionListener( this );
	bHelp.addActionListener( this );

	// getTableFilterPanel also sets the checkboxes from tableFilter, before their item listeners
	// exist, so no refresh runs during construction.
	JPanel pT = getTableFilterPanel(  );
	getContentPane(  ).add(
		pT,
		BorderLayout.NORTH );
	getContentPane(  ).add(SwingStaticFuncs.AlignPanel( p,
							   new Insets( 5,
								       0,
								       0,
										 0 )),
			     BorderLayout.SOUTH );

	mainPanel.setBorder( BorderFactory.createTitledBorder( defaultBorder,
							       RM.getString(  R_jdbcdatasrc.BDR_SELECT_TABLES_REPORT_TITLE  ),
							       TitledBorder.LEFT,
							       TitledBorder.TOP ) );

	getContentPane(  ).add( mainPanel,
				BorderLayout.CENTER );
	pack(  );

	// A failure to center is only logged, and the dialog is still shown.
	try
	{
	    StaticFuncs.centerWindow( this );
	}
	catch ( Exception ex )
	{
	    Globals.debugMessage( "" );
	}
	// The dialog is modal, so this call blocks until doOK or doCancel disposes it; the constructor
	// returns only after the user has finished.
	setVisible( true );
    }

    public void assignDefaults(  )
    {
	// Each checkbox mirrors one bit of tableFilter; for example, a filter of 5 (1 + 4) checks
	// Table and System Table and clears the other three.
	if ( ( tableFilter & 1 ) == 1  )
	    cbTTable.setSelected( true );
	else
	    cbTTable.setSelected( false );

	if ( ( tableFilter &  2 ) == 2 )
	    cbTView.setSelected( true );
	else
	    cbTView.setSelected( false );

	if ( (tableFilter & 4) == 4 )
	    cbTSystem.setSelected( true );
	else
	    cbTSystem.setSelected( false );

	if ( ( tableFilter & 8 ) == 8 )
	    cbTAlias.setSelected( true );
	else
	    cbTAlias.setSelected( false );

	if ( ( tableFilter & 16 ) == 16 )
	    cbTSynonym.setSelected( true );
	else
	    cbTSynonym.setSelected( false );

	// No row is selected yet, so both per-selection buttons start disabled; Remove All is useful
	// only if the caller passed tables in.
	bAddSel.setEnabled( false );
	bRemSel.setEnabled( false );
	bRemAll.setEnabled( !vDefTables.isEmpty(  ) );
    }

    Vector getListOfTables(  )
    {
	return selectedList.getElementVector(  );
    }

	/**
	 * Every selected entry is cast to JDBCTable, so a caller that passes other objects in its
	 * tables Vector gets a ClassCastException here.
	 */
	public Vector getRequestedTables()
	{
		Vector v = new Vector();
		for(int i=0; i<selectedList.getItemCount(); i++)
		{
			JDBCTable table=(JDBCTable)selectedList.elementAt(i);
			v.addElement(table.getName());
		}
		return v;
	}

    /**
     * Inverse of assignDefaults: Table plus Alias gives 1 + 8 = 9, which the caller can store and
     * pass back as tableFilter next time.
     */
    public int getTableFilter(  )
    {
	int i = 0;

	if (cbTTable.isSelected() )
	    i++;

	if (cbTView.isSelected() )
	    i +=  2;

	if (cbTSystem.isSelected() )
	    i += 4;

	if (cbTAlias.isSelected() )
	    i += 8;

	if (cbTSynonym.isSelected() )
	    i += 16;

	return i;
    }

    public boolean hasSelectedTables(  )
    {
		if ( selectedList.getItemCount(  ) == 0 )
	    	return false;
		else
	    	return true;
	}

    public JPanel getTableFilterPanel(  )
    {
		JPanel pTables = new JPanel(  );
		GridBagLayout gb = new GridBagLayout(  );
		GridBagConstraints gbc = new GridBagConstraints(  );

		pTables.setLayout( gb );

		// filter option
		gbc.insets = new Insets( 5, 0, 0, 5 );
		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 1.0, 1.0, 0, 0, 1, 1 );
		gb.addLayoutComponent( cbTTable, gbc );
		pTables.add( cbTTable );

		// filter option
		gbc.insets = new Insets( 5, 0, 0, 0 );
		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, 0, 1.0, 1.0, 0, 0, 2, 1 );
		gb.addLayoutComponent( cbTSystem, gbc );
		pTables.add( cbTSystem );

		// filter option
		gbc.insets = new Insets( 5, 0, 0, 5 );
		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 1, 1.0, 1.0, 0, 0, 1, 1 );
		gb.addLayoutComponent( cbTView, gbc );
		pTables.add( cbTView );

		// filter option
		gbc.insets = new Insets( 5, 0, 0, 5 );
		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, 1, 1.0, 1.0, 0, 0, 1, 1 );
		gb.addLayoutComponent( cbTAlias, gbc );
		pTables.add( cbTAlias );

		// filter option
		gbc.insets = new Insets( 5, 0, 0, 5 );
		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 2, 1, 1.0, 1.0, 0, 0, 1, 1 );
		gb.addLayoutComponent( cbTSynonym, gbc );
		pTables.add( cbTSynonym );

		// Listeners are added only after the defaults are assigned, so setting the checkboxes here
		// does not query the database.
		assignDefaults(  );

		cbTTable.addItemListener( this );
		cbTView.addItemListener( this );
		cbTSystem.addItemListener( this );
		cbTAlias.addItemListener( this );
		cbTSynonym.addItemListener( this );

		pTables.setBorder( BorderFactory.createTitledBorder( defaultBorder,
	    		RM.getString(  R_jdbcdatasrc.BDR_USE_TABLES_FROM_TITLE  ),
		    	TitledBorder.LEFT,
		    	TitledBorder.TOP ) );

	return  pTables;
    }

    private void initComponents(  )
    {
	GridBagLayout gb = new GridBagLayout(  );
	GridBagConstraints gbc = new GridBagConstraints(  );

	mainPanel.setLayout( gb );

	buttonPanel.setLayout(new GridLayout( 0,
					      1,
					      5,
					      5 ));
	// available tables
	availableList.addItemListener( this );

	// Add Selected button
	bAddSel.setText( RM.getString(  R_jdbcdatasrc.BTN_ADD_SELECTED  ) );
	bAddSel.addActionListener( this );

	// Add All button
	bAddAll.setText( RM.getString(  R_jdbcdatasrc.BTN_ADD_ALL  ) );
	bAddAll.addActionListener( this );

	// Remove Selected button
	bRemSel.setText( RM.getString(  R_jdbcdatasrc.BTN_REMOVE_SELECTED  ) );
	bRemSel.addActionListener( this );

	// Remove All button
	bRemAll.setText( RM.getString(  R_jdbcdatasrc.BTN_REMOVE_ALL  ) );
	bRemAll.addActionListener( this );

	// tables to use
	selectedList.addItemListener( this );

	gbc.insets = new Insets( 5,
				 5,
				 5,
				 5 );
	// The available list fills columns 0 and 1 over three rows, and grows in both directions when
	// the dialog is resized.
	setGBConstraints( gbc,
			  GridBagConstraints.CENTER,
			  GridBagConstraints.BOTH,
			  0,
			  0,
			  1.0,
			  1.0,
			  0,
			  0,
			  2,
			  3 );
	gb.addLayoutComponent( availableList, gbc );
	mainPanel.add( availableList );

	gbc.insets = new Insets( 0,
				 5,
				 0,
				 5 );
	// A gridx of -1 is GridBagConstraints.RELATIVE, so the button column goes just after the
	// available list, in row 1 and column 2.
	setGBConstraints( gbc,
			  GridBagConstraints.CENTER,
			  GridBagConstraints.NONE,
			  - 1,
			  1,
			  0.0,
			  1.0,
			  0,
			  0,
			  1,
			  1 );
	gb.addLayoutComponent( buttonPanel,
			       gbc );
	mainPanel.add( buttonPanel );

	gbc.insets = new Insets( 5,
				 5,
				 5,
				 5 );
	// The selected list mirrors the available list in columns 3 and 4, so the two lists share the
	// extra width equally.
	setGBConstraints( gbc,
			  GridBagConstraints.CENTER,
			  GridBagConstraints.BOTH,
			  3,
			  0,
			  1.0,
			  1.0,
			  0,
			  0,
			  2,
			  3 );
		gb.addLayoutComponent( selectedList,
				       gbc );
		mainPanel.add( selectedList );

	buttonPanel.add( bAddSel );
	buttonPanel.add( bAddAll );
	buttonPanel.add( bRemSel );
	buttonPanel.add( bRemAll );
    }

	boolean isFirstPaint = true;
	public void paint( Graphics g )
	{
		super.paint( g );

		// Loading happens on the first paint, not in the constructor, because setVisible there
		// blocks until the dialog closes.
		if( isFirstPaint )
		{
			isFirstPaint = false;

			for(int i=0; i<vDefTables.size(); i++)
				selectedList.addWithoutRefresh(
					vDefTables.elementAt( i )
					);

			selectedList.invalidate(  );
			selectedList.validate(  );

			updateListBoxes(  );
		}
	}

	/**
	 * Compares each list element with the string by equals, so it finds only elements that are
	 * equal to a String.
	 */
	public boolean listHasString( ListExt l, String s  )
    {
	for ( int i = 0; i < l.getItemCount(); i++ )
		if ( l.elementAt( i ).equals( s ) )
			return true;

	return false;
    }

    public void actionPerformed(ActionEvent ev)
    {
	Object o = ev.getSource(  );

	// Moves every available entry to the selected list and to vDefTables, without checking whether
	// it is already selected.
	if ( o == bAddAll ) // add all available tables to selected list
	{
		for ( int i = 0; i < availableList.getItemCount(); i++ )
		{
			selectedList.addWithoutRefresh( availableList.elementAt( i ) );
			vDefTables.addElement( availableList.getItem( i ) );
		}

	selectedList.invalidate(  );

	selectedList.validate(  );
	availableList.removeAll(  );

	bAddAll.setEnabled( false );
	bAddSel.setEnabled( false );
	bRemAll.setEnabled( true );
    }

	if( o==bAddSel ) // add the selected table(s) to selected list
	{
		Object[] arr = availableList.getSelectedObjects(  );

		for(int i=0; i<arr.length; i++)
		{
			// An entry already in the selected list is not added again, but it is still removed
			// from the available list.
			if( ! selectedList.contains(arr[i]) )
			{
				selectedList.addWithoutRefresh( arr[i] );
				vDefTables.addElement( arr[i] );
			}

			availableList.removeWithoutRefresh( arr[i] );
		}

	availableList.invalidate(  );
	availableList.validate(  );

	selectedList.invalidate(  );
	selectedList.validate(  );

	// The selection is gone after the move, so Add Selected is disabled until itemStateChanged
	// sees a new selection.
	bAddSel.setEnabled( false );

	bRemAll.setEnabled( true );
    }

	if ( o == bRemAll )
	{
		// Returns every selected entry to the available list and clears vDefTables, so a later
		// refresh brings none of them back.
		for ( int i = 0; i < selectedList.getItemCount(); i++ )
			availableList.addWithoutRefresh( selectedList.elementAt( i ) );

	availableList.invalidate(  );
	availableList.validate(  );

	selectedList.removeAll(  );
	vDefTables.removeAllElements(  );

	bRemAll.setEnabled( false );
	bRemSel.setEnabled( false );
	bAddAll.setEnabled( true );
    }

	if ( o == bRemSel )
	{
		Object[] arr = selectedList.getSelectedObjects(  );

		for ( int i = 0; i < arr.length; i++ )
		{
			// The same duplicate guard in reverse; vDefTables also loses the entry, so later
			// refreshes keep it out of the selected list.
			if ( ! availableList.contains(arr[i]) )
				availableList.addWithoutRefresh( arr[i] );

			selectedList.removeWithoutRefresh( arr[i] );
			vDefTables.removeElement( arr[i] );
		}

	selectedList.invalidate(  );

	selectedList.validate(  );

	availableList.invalidate(  );
	availableList.validate(  );

	bRemSel.setEnabled( false );

	// Remove All stays enabled only while the selected list still holds entries.
	if ( selectedList.getItemCount(  ) == 0 )
	    bRemAll.setEnabled( false );

	bAddAll.setEnabled( true );
    }

	if (o == bOk)
    {
		doOK(  );
    }

	if (o == bCancel)
    {
 		doCancel(  );
    }

	if (o == bHelp)
    {
 		doHelp(  );
    }
    }

    /**
     * Guards against re-entry: updateListBoxes can uncheck the synonym box, which would fire
     * itemStateChanged again.
     */
    private boolean bSync = false;

    public void itemStateChanged(ItemEvent ev)
    {
	if ( bSync )
	    return;

	bSync = true;

	Object o = ev.getSource(  );

	if ( o instanceof JCheckBox )
	    updateListBoxes(  );

	// The guard is cleared before the list branch, so list selection events are handled even when
	// they arrive while a refresh is running.
	bSync = false;

	// These branches only enable the per-selection buttons; the button handlers disable them again
	// after each move.
	if ( o instanceof ObjectListExt )
	{
	    if ( o == availableList )
	    {
		if ( availableList.getSelectedIndex(  ) != -1 )
		{
		    bAddSel.setEnabled( true );

		}
	    }
	    else
	    {
		if ( o == selectedList )
		    if ( selectedList.getSelectedIndex(  ) != -1 )
	    {
	    	bRemSel.setEnabled( true );

	    }
	    }
	}
    }

    public void updateListBoxes(  )
    {
	// Builds the table-type names passed to StaticFuncs.getTables from the same resource strings
	// used as the checkbox labels.
	Vector  v = new Vector(  );

	if ( cbTTable.isSelected(  ) )
	    v.addElement( RM.getString( R_jdbcdatasrc.CB_TABLE ) );

	if ( cbTView.isSelected(  ) )
	    v.addElement( RM.getString( R_jdbcdatasrc.CB_VIEW ) );

	if ( cbTSystem.isSelected(  ) )
	    v.addElement( RM.getString( R_jdbcdatasrc.CB_SYSTEM_TABLE ) );

	if ( cbTAlias.isSelected(  ) )
	    v.addElement( RM.getString( R_jdbcdatasrc.CB_ALIAS ) );

	if ( cbTSynonym.isSelected() )
	{
	    try
	    {
		// Turning on synonyms needs a call on the driver helper; if it fails, the box is unchecked
		// and a connection error naming the exception is shown, and SYNONYM is left out of the
		// types.
		JDBCDrvHelper drvHelper = new JDBCDrvHelper(c.getMetaData());
		drvHelper.setSynonoymForOracle(c, true);
		v.addElement( RM.getString( R_jdbcdatasrc.CB_SYNONYM ) );
	    }
	    catch ( Exception err )
	    {
		cbTSynonym.setSelected( false );

		MessageFormat mf = new MessageFormat(RM.getString( R_jdbcdatasrc.ERR_MSG_JDBC_CONN_ERROR ));

		new MessageBoxDlg( StaticFuncs.getFrameHandle(
this ),
				   RM.getString( R_jdbcdatasrc.ERR_MSGT_CONNECTION_ERROR ),
                                   mf.format(new Object[] { err.toString()} ),
				   MessageBoxDlg.FATALCROSS,
				   MessageBoxDlg.OK );
	    }
	}
	else
	{
	    // Unchecked synonyms are switched off in the helper too; a failure here only keeps the box
	    // unchecked, with no message.
	    try
	    {
		JDBCDrvHelper drvHelper = new JDBCDrvHelper(c.getMetaData());
		drvHelper.setSynonoymForOracle(c, false);
	    }
	    catch ( Exception err )
	    {
		cbTSynonym.setSelected( false );
	    }
	}

	String[] arrTableTypes = new String[v.size(  )];

	for ( int i = 0;
	      i < v.size(  );
	      i++ )
	    arrTableTypes[i] = ( String ) v.elementAt( i );

	availableList.removeAll(  );

	// Adds vDefTables to selectedList first, so that entries added with the buttons are carried
	// through the refresh.
	if ( vDefTables != null && vDefTables.size(  ) > 0 )
	{
		for ( int y = 0; y < vDefTables.size(  ); y++ )
		{
	    	selectedList.add( vDefTables.elementAt( y ) );
	    	selectedList.validate(  );
		}
	}

	// Saves the selected entries and then empties selectedList, so the query below fills
	// availableList with every matching table.
	tempList = new Object[selectedList.getItemCount(  )];

	for ( int i = 0; i < selectedList.getItemCount(  ); i++ )
	tempList[i] = selectedList.getItem( i );

	selectedList.removeAll(  );

	try
	{
	    // Field 1 of the status bar shows the working text during the query and is cleared on both
	    // success and failure.
	    if ( sb != null )
	    	sb.setFieldValue( 1, RM.getString( R_jdbcdatasrc.SB_WORKING ) );

	    ResultSet rs = StaticFuncs.getTables( c.getMetaData(  ),
				 				     arrTableTypes );
	    JDBCTable table;

	    while (rs.next(  ))
	    {
		// Each result row becomes a JDBCTable built from its TABLE_NAME and TABLE_TYPE columns.
		table = new JDBCTable(
rs.getString("TABLE_NAME"),
rs.getString("TABLE_TYPE") );

		if ( ! selectedList.contains(table))
		    availableList.addWithoutRefresh( table );
	    }

	    rs.close(  );

	    availableList.invalidate(  );
	    availableList.validate(  );

	    if ( sb != null )
		sb.setFieldValue( 1, "" );
	}
	catch ( Exception ex )
	{
	    ex.printStackTrace(  );

	    if ( sb != null )
		sb.setFieldValue( 1, "" );

	    new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
			       RM.getString( R_jdbcdatasrc.ERR_MSGT_CONNECTION_ERROR ),
			       ex.toString(  ),
			       MessageBoxDlg.FATALCROSS,
			       MessageBoxDlg.OK );
	}

	// Moves each saved entry that the query returned back from availableList to selectedList.
	// Saved entries of a type that is now filtered out drop out of selectedList but stay in
	// vDefTables.
	for ( int i = 0; i < tempList.length; i++ )
	for ( int j = 0; j < availableList.getItemCount(); j++ )
	if ( availableList.getItem( j ).equals( tempList[i] ) )
	{
	    availableList.remove( tempList[i] );
	    selectedList.add( tempList[i] );
	}
    }

	/**
	 * Sets every GridBagConstraints field used here in one call, so no value is carried over from
	 * the previous component.
	 */
	private void setGBConstraints( GridBagConstraints g,
				       int anchor,
				       int fill,
				       int gx,
				       int gy,
				       double wx,
				       double wy,
				       int padX,
				       int padY,
						int gw,
						int gh)
    {
	g.anchor  = anchor;
	g.fill    = fill;
	g.gridx   = gx;
	g.gridy   = gy;
	g.weightx = wx;
	g.weighty = wy;
	g.ipadx = padX;
	g.ipady = padY;
	g.gridwidth = gw;
	g.gridheight = gh;
    }

    /**
     * Refuses to close while nothing is selected, and shows a warning instead; isOk becomes true
     * only on a successful close.
     */
    protected void doOK(  )
    {
		if ( selectedList.getItemCount(  ) == 0 )
		{
	    	new MessageBoxDlg( mf,
			RM.getString( R_jdbcdatasrc.MSGT_SELECT_SOMETHING ),
			RM.getString( R_jdbcdatasrc.MSG_SELECT_ATLEAST_ONE_TABLE ),
			MessageBoxDlg.EXCLAMATION,
			MessageBoxDlg.OK );

			return;
		}

		isOk = true;
		dispose(  );
    }

    protected void doCancel(  )
    {
		dispose(  );
    }

    protected void doHelp(  )
    {
	// The help resource is cast to a String array of connection help text, which ConnectHelp shows
	// under the two titles.
	String[] sHelp = ( String[] ) RM.getObject(  R_jdbcdatasrc.DLG_HELP_CONNECT  );
	new ConnectHelp( StaticFuncs.getFrameHandle( this ),
			 RM.getString(  R_jdbcdatasrc.DLG_HELP_CONNECT_TITLE1  ),
			 RM.getString(  R_jdbcdatasrc.DLG_HELP_CONNECT_TITLE2  ),
			 sHelp );
    }
}
