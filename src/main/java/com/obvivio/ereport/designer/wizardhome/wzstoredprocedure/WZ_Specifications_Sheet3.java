/*
 * Builds a wizard page for choosing a stored operation and editing its specification. The left
 * column holds a schema combo box and a list of operation names. The right side holds a count
 * label, up to three detail tabs and Manual/Apply buttons. The constructor fills the schema combo
 * from the JDBC handler, builds the parameter, result-set and return-value sheets, and then calls
 * updateControls. updateControls loads names from the ISOStructure and pushes the chosen
 * operation's details into every sheet. Later schema changes, list picks and tab switches come
 * back through the listener methods, which share sSchema and bManualMode; applyAllSheets writes
 * the buffered parameter properties back into the ISOStructure.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WZ_Specifications_Sheet3 extends JPanel implements TabValidator, ItemListener, ChangeListener, ActionListener
{

	/**
	 * Shares the resource manager of StoredProcedureDlg, so every label and message comes from the
	 * same bundle.
	 */
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;
	JTabbedPane		tpSO = null;
	SOParamHooks	soph = null;
	SOResultSetDesc	sorsd = null;
	SOReturnValue 	sorv = null;
	/**
	 * Gate checked by itemStateChanged; it starts false, so combo items added in the constructor
	 * raise no reload.
	 */
	boolean 		bFire = false;
	/**
	 * Stays null for an existing specification or when no schemas were retrieved, and
	 * updateControls then asks for names without a schema.
	 */
	Vector			vSchemas = null;
	String			sSchema = null;
	JComboBox		chSchema = new JComboBox();
	ImageList		ilSO = new ImageList();
	ISOStructure	iso = null;
	JLabel			laTotalObjects = new JLabel();
	JButton 		bApply = new WizardButton();
	JButton			bManual = new WizardButton();
	JLabel			lManual = new JLabel( RM.getString(R_wzstoredprocedure.LBL_SPECIFY_SP_INFO) );
	Hashtable		htParamInfo = null;
	JDBCHandler		jh = null;
	/**
	 * Set by the Manual button; from then on tab switches and applyAllSheets skip buffering the
	 * parameter sheet, and updateControls may add a name the list lacks.
	 */
	boolean			bManualMode = false;
	/**
	 * Bit mask of tabs to show: 1 parameters, 2 result set, 4 return value.
	 */
	int				iSOTypes;
	boolean			bNew;


public WZ_Specifications_Sheet3(JDBCHandler jh, ISOStructure iso, GuiTemplate guiTemplate, int iSOTypes, String soName, Hashtable htParamInfo, Hashtable htSORSColInfo, boolean bNew) throws Exception
{ 
	super();
	this.iso = iso;
	this.htParamInfo = htParamInfo;
	this.jh = jh;
	this.bManualMode = false;
	iso.setManualMode(false);
	this.iSOTypes = iSOTypes;
	this.bNew = bNew;

	// Counts the bits set in the mask, e.g. 5 (1|4) gives 2.
	int iNoTabs = 0;
	if ( (iSOTypes & 1) == 1 )
		iNoTabs++;
	if ( (iSOTypes & 2) == 2 )
		iNoTabs++;
	if ( (iSOTypes & 4) == 4 )
		iNoTabs++;

	tpSO = new JTabbedPane();

	setLayout( new BorderLayout(0,0) );

	JPanel	pAni = new JPanel();
	pAni.setLayout( new FlowLayout() );
	pAni.add( lManual );
	pAni.add( bManual );
	bManual.setText( RM.getString(R_wzstoredprocedure.BTN_MANUAL_MODE) );
	bManual.setMnemonic( KeyEvent.VK_M );
	bManual.addActionListener(this);
	pAni.add( bApply );
	bApply.setText( RM.getString(R_wzstoredprocedure.BTN_APPLY) );
	bApply.setMnemonic( KeyEvent.VK_A );
	bApply.addActionListener(this);

	//---- LHS
	// specification to select a stored operation
	JPanel pLHS = new JPanel() { public Dimension getPreferredSize() { return new Dimension(250,-1);} };

	GridBagLayout		gb = new GridBagLayout();
	GridBagConstraints	gbc = new GridBagConstraints();
	pLHS.setLayout(gb);

	chSchema.addItemListener(this);

   	JLabel lblSchema  = new JLabel(RM.getString(R_wzstoredprocedure.LBL_SELECT_SCHEMA));
	JLabel lblSO      = new JLabel(RM.getString(R_wzstoredprocedure.LBL_SELECT_SO_OBJ));

	gbc.insets = new Insets(0,5,2,2);
	setGBConstraints( gbc, GridBagConstraints.NORTH, 1, 0, 0, 0.0, 0.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( lblSchema, gbc );
	pLHS.add(lblSchema);
	
	gbc.insets = new Insets(0,5,2,2);
	setGBConstraints( gbc, GridBagConstraints.NORTH, 1, 0, 1, 0.0, 0.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( chSchema, gbc );
	pLHS.add(chSchema);

	gbc.insets = new Insets(0,5,2,2);
	setGBConstraints( gbc, GridBagConstraints.NORTH, 1, 0, 2, 0.0, 0.0, 0, 0, 1, 1 );
	gb.addLayoutComponent( lblSO, gbc );
	pLHS.add(lblSO);
	
	gbc.insets = new Insets(0,5,7,2);
	// The list spans fifteen rows from row 3 and takes all spare space through its weights of 1.0.
	setGBConstraints( gbc, GridBagConstraints.NORTH, 1, 0, 3, 1.0, 1.0, 0, 0, 1, 15 );
	gb.addLayoutComponent( ilSO.getListHolder(), gbc );
	pLHS.add(ilSO.getListHolder());
	ilSO.addActionListener( this );

	//---- RHS
	JPanel	pCenter = new JPanel();
	pCenter.setLayout( new BorderLayout() );

	pCenter.add( laTotalObjects, "North" );
	pCenter.add( tpSO, "Center" );
	pCenter.add( pAni, "South" );

	add(pLHS,"West");
	add(pCenter,"Center");

	//--------------------
	try
	{
		// Only a new specification lists schemas; for an existing one updateControls shows the
		// stored schema in a disabled combo instead.
		if ( bNew == true )
		{
			vSchemas = jh.getSchemaNames();
			if ( vSchemas != null )
			{
				for ( int i=0;i<vSchemas.size();i++ )
					chSchema.addItem( (String) vSchemas.elementAt(i) );
				chSchema.setEnabled(true);
				// Fixes the schema for the first updateControls call; an empty vector makes this
				// throw IllegalArgumentException, which ends in the catch below.
				chSchema.setSelectedIndex(0);
				sSchema = (String) chSchema.getSelectedItem();
			}
			else
			{
				chSchema.addItem( RM.getString(R_wzstoredprocedure.CH_NO_SCHEMA_RETRIEVED) );
				chSchema.setEnabled(false);
			}
		}
	}
	catch ( Exception ex )
	{
		// Any failure while reading schemas leaves a disabled combo holding a single message.
		chSchema.addItem( RM.getString(R_wzstoredprocedure.CH_SCHEMA_NOT_SUPP) );
		chSchema.setEnabled(false);
	}

	//-----
	soph = new SOParamHooks( iso, guiTemplate );
	sorsd = new SOResultSetDesc( iso, htSORSColInfo, bNew );
	sorv = new SOReturnValue( iso, guiTemplate.getFreeForm() );

	// Must run after the three sheets exist, because it fills them; tabs are added afterwards from
	// the mask.
	updateControls( soName, htParamInfo );

	if ( (iSOTypes & 1) == 1 )
		tpSO.addTab( RM.getString(R_wzstoredprocedure.TAB_PARAM), soph );
	if ( (iSOTypes & 2) == 2 )
		tpSO.addTab( RM.getString(R_wzstoredprocedure.TAB_RS), sorsd );
	if ( (iSOTypes & 4) == 4 )
		tpSO.addTab( RM.getString(R_wzstoredprocedure.TAB_RET_VAL), sorv );

	tpSO.addChangeListener(this);
	tpSO.addChangeListener(this);
}

//========
public void setGBConstraints( GridBagConstraints g, int anchor, int fill, int gridx, int gridy, double weightx, double weighty, int ipadx, int ipady, int gridwidth, int gridheight )
{
	// Sets every field except insets, which callers assign just before.
	g.anchor = anchor;
	g.fill = fill;
	g.gridx = gridx;g.gridy = gridy;
	g.weightx = weightx;g.weighty = weighty;
	g.ipadx = ipadx;g.ipady = ipady;
	g.gridwidth = gridwidth;g.gridheight = gridheight;
}

//========
/**
 * This is the TabValidator interface - validate advance to next step
 */
public String validateAdvance( WizardBase wb )
{ 
  // Returns null for every state, so this page adds no condition to advancing.
  return null;
}

//========
public void invokeHelp( Frame fParent )
{
	ConnectHelp       HelpRef;
	// The help dialog is built from a title, a heading and a string array, all taken from
	// resources.
	HelpRef = new ConnectHelp( fParent, RM.getString(R_wzstoredprocedure.BDR_TITLE_SO_SPECS), RM.getString(R_wzstoredprocedure.BDR_HLP_DEFINE_SO), (String[]) RM.getObject(R_wzstoredprocedure.BDR_HLP_MSG_DEFINE_SO) );
}

//========
void updateControls( String soName, Hashtable htParamInfo ) throws Exception
{
	// Cleared while the list and combo are repopulated so the item events this raises do not
	// re-enter updateControls; every normal exit sets it back to true.
	bFire = false;
	
	ilSO.removeAllElements();
	String[] soNames = null;
	// An existing specification shows only its own name and locks the combo; the schema comes from
	// the SCHEMA_NAME in the DB_INFO properties.
	if ( soName != null && bNew == false )
	{
		soNames = new String[1];
		soNames[0] = soName;
		ilSO.addEntry( soName, "greendot.gif" );
		ilSO.select( soName );
		if ( htParamInfo != null && htParamInfo.containsKey( "DB_INFO" ) )
		{
			Properties p = (Properties) htParamInfo.get( "DB_INFO" );
			sSchema = (String) p.get("SCHEMA_NAME");
			chSchema.addItem( sSchema );
		}
		else
			chSchema.addItem( RM.getString(R_wzstoredprocedure.CH_NO_SCHEMA_SUPP) );
		chSchema.setEnabled(false);
	}
	else
	{
		// soNames is still null here, so without schemas the unscoped getSONames is always used.
		if ( vSchemas != null )
		{
			sSchema = (String) chSchema.getSelectedItem();
			soNames = iso.getSONames( sSchema );
		}
		else if ( soNames == null || soNames.length == 0 )
			soNames = iso.getSONames(); 
		// With no names, the sheets and buffers are cleared and the method returns before
		// setSOParamInfo runs.
		if ( soNames == null )
		{
			laTotalObjects.setText( RM.getString( R_wzstoredprocedure.LBL_TOTAL_SO ) );
			soph.clearAllInfo();
			sorsd.clearAllInfo();
			clearAllProps();
			ilSO.refreshList();
			bFire = true;
			return;
		}
		for ( int i = 0; i < soNames.length; i++ )
			ilSO.addEntry( soNames[i], "greendot.gif" );
		ilSO.refreshList();

		// No requested name selects the first entry; in manual mode a missing name is appended and
		// selected; otherwise the name is selected only if the list has it.
		if ( soName == null )
			ilSO.select( 0 );
		else
			if ( bManualMode == true && ilSO.contains( soName ) == false )
			{
				ilSO.addEntry( soName, "greendot.gif" );
				ilSO.select( soName );
			}
			else
				if ( ilSO.contains( soName ) == true )
					ilSO.select( soName );

		// E.g. names {A, B} with no request give A, which is then passed to the sheets.
		if ( soName == null )
			soName = ilSO.getItemAt( 0 );
	}

	// A new specification passes null instead of the given parameter info.
	if ( bNew == true )
		iso.setSOParamInfo( null, soName, sSchema );
	else
		iso.setSOParamInfo( htParamInfo, soName, sSchema );
	// A failure while reading parameters clears the parameter sheet and the buffers, but the count
	// label is still set below.
	try
	{
		String[] saParamNames = iso.getSOParamNames( sSchema, soName ); 
		int[] iaParamTypes = iso.getSOParamTypes( sSchema, soName );
		int[] iaParamDataTypes = iso.getSOParamDataTypes( sSchema, soName );

		soph.setParameterInfo( sSchema, saParamNames, iaParamTypes, iaParamDataTypes, htParamInfo );

		sorsd.setSOName( sSchema, soName );
		sorv.setSOName( sSchema, soName );
	}
	catch( Exception ex )
	{
		ex.printStackTrace();
		soph.clearAllInfo();
		clearAllProps();
	}
	
	MessageFormat mf = new MessageFormat( RM.getString( R_wzstoredprocedure.LBL_TOTAL_SO1 ) );
	// E.g. three names fill the pattern's argument with 3.
	laTotalObjects.setText( mf.format( new Object[]{ new Integer( soNames.length ) } ) );

	bFire = true;
}

//========
public Dimension getPreferredSize(){ return new Dimension( 635, 440 ); }

//========
public void itemStateChanged( ItemEvent ev )
{
	if ( bFire == false ) return;
	
	Object o = ev.getSource();
	if ( o == chSchema )
	{
		try
		{
			// Passing nulls reloads the names for the newly selected schema and selects the first.
			// If this throws, updateControls has left the gate false, so the catch sets it back to
			// true.
			updateControls( null, null );
			sSchema = (String) chSchema.getSelectedItem();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			bFire = true;
		}
	}
}

//========
public void actionPerformed( ActionEvent ev )
{
	Object o = ev.getSource();
	if ( o == bApply )
    {
		// Apply buffers only the sheet whose tab is showing; the return-value sheet has no buffer
		// step here.
		Component c = tpSO.getSelectedComponent();
		if ( c == soph )
			soph.bufferParamProps( -1 );
		else
			if ( c == sorsd )
				sorsd.bufferRSColEntry( -1 );
    }
	else
		if ( o == bManual )
			{
				bManualMode = true;
				// The dialog receives the handler, the ISOStructure and this page; after it is
				// created, the parameter sheet refreshes its data types.
				SOPSpec schemDlg = new SOPSpec( StaticFuncs.getFrameHandle(this), RM.getString(R_wzstoredprocedure.SO_PROTOTYPE), jh, iso, this );
				soph.updateParamDataTypes();
			}
			else
				if ( o == ilSO )
				{
					// A list pick clears the sheets and buffers, then reloads parameters with null
					// info, so no stored parameter settings are reused.
					String selectedSOName = ilSO.getSelectedItem();
					soph.clearAllInfo();
					clearAllProps();
					if ( vSchemas != null )
						sSchema = (String) chSchema.getSelectedItem();
					try
					{
						String[] saParamNames = iso.getSOParamNames( sSchema, selectedSOName );
						int[] iaParamTypes = iso.getSOParamTypes( sSchema, selectedSOName ); 
						int[] iaParamDataTypes = iso.getSOParamDataTypes( sSchema, selectedSOName );
						soph.setParameterInfo( sSchema, saParamNames, iaParamTypes, iaParamDataTypes, null );
						// The ISOStructure leaves manual mode only when the selection moved to a
						// different entry.
						if ( ilSO.getPrevSelectedIndex() != ilSO.getSelectedIndex() )
							iso.setManualMode( false );

						sorsd.setSOName( sSchema, selectedSOName );
						sorv.setSOName( sSchema, selectedSOName );
					}
					catch ( Exception ex ) { ex.printStackTrace(); }
				}
}

//========
public void stateChanged( ChangeEvent e )
{
	// Switching to the parameter tab buffers its properties, unless manual mode is on.
	int index = tpSO.getSelectedIndex();
	JComponent selectedPanel = (JPanel) tpSO.getComponentAt( index );
	if ( bManualMode == false && selectedPanel == soph ) 
		soph.bufferParamProps( -1 );
}

//========
public void applyAllSheets()
{
	if ( bManualMode == false )
	{
		soph.bufferParamProps( -1 );
		// Stores the buffered parameter properties under the selected name and the current schema.
		iso.setSOParamInfo( soph.htParamProps, getSOName(), sSchema );
	}
	sorsd.bufferRSetEntry( -1 );
}

//========
private void clearAllProps()
{
	// Buffers are emptied before the fields on each sheet are reset.
	soph.htParamProps.clear();
	sorsd.htRSets.clear();
	
	soph.clearComponentValues();
	sorsd.clearComponentValues();
	sorv.clearComponentValues();
}

//========
String getSOName()
{
	// Returns the list's selection, which may differ from the name last passed to updateControls.
	return ilSO.getSelectedItem();
}

}
