/*
 * Dialog for creating or editing a runtime parameter control on a FreeForm. The user picks a
 * control ID and then either links the control to one of the supplied parameters or types in a
 * description and default value. The constructor builds the widgets, fills the parameter and
 * section combo boxes, and then shows itself. While it is open, ff.sOrigRuntimeParamID and
 * ff.sCurrentRuntimeParamID hold the control's IDs, and both are cleared on a valid OK or on
 * Cancel. Sections are cloned when the dialog opens, so that Cancel can put back the where and
 * order of any section whose query was opened from here.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

/**
 * Dialog for editing properties of Runtime Parameter Gui Controls.
 * 
 */
public class RuntimeParameterProps extends ACJBaseDialog 
				          implements ItemListener, 
						     WindowListener,
						     TextListener
{
	private static final transient ResourceManager RM = ACJDesigner.RM;
	
	/**
	 * FreeForm that owns the control; used for new IDs, name-in-use checks, dependent renaming and
	 * the section query editors.
	 */
	FreeForm ff						= null;
	/**
	 * Control being edited, or null when a new control is being created; the null case drives
	 * separate branches throughout.
	 */
	GuiControl gl						= null;

	/**
	 * The two radio buttons share a ButtonGroup, so exactly one of link or type-in is chosen, and
	 * that choice selects the visible card.
	 */
	JRadioButton cbLink					= null;	
	JRadioButton cbTypeIn				= null;

	TextFieldExt tDesc					= null;
	ParmInfo pi							= null;

	TextFieldExt tfDefaultValue			= null;

	JComboBox chSelectParameter			= null;	
	JComboBox chSections				= null;
	JButton btnEditQuery				= null;

	JButton btnOk						= null;
	JButton btnCancel					= null;
	JButton btnHelp						= null;

	JLabel lblDummy1					= null;
	JLabel lblDummy2					= null;
	/**
	 * Set only by doOK after the ID passes validation.
	 */
	private boolean bIsOk				= false;

	JPanel pCard						= null;

	JPanel pLink						= null;
	JPanel pTypeIn						= null;

	/**
	 * Cards are registered and shown under resource strings, so add and show must use the same
	 * keys.
	 */
	CardLayout cd						= null;

	JLabel lbControlID;
	TextFieldExt tfControlID;

	/**
	 * ID first placed in the ID field, used as the "in use" message argument for new controls.
	 */
	private String sAssignedControlID	= null;

	/**
	 * Only the keys matter: names of sections whose query editor was opened, restored by doCancel.
	 */
	private Hashtable htModSectionNames	= new Hashtable(5); //Hashtable to store mod sections
	/**
	 * Clones of every section taken at construction, keyed by name, used as the restore source on
	 * Cancel.
	 */
	private Hashtable htSections	= new Hashtable(5); //Hashtable for all sections.

	/** 
	*  Constructs a RuntimeParameterProps dialog.
	* 
	* @param f	parent frame
	* @param gl custom gui control
	* @param vparams vector of available parameters
	* @param ff FreeForm
	*/
	public RuntimeParameterProps( Frame f, GuiControl gl, Vector vparams, FreeForm ff )
	{
		super( f, RM.getString( 469 ), true );

		this.gl = gl;
		this.ff = ff;

		if( this.gl != null )
		{
			// For a control of any other type, the constructor returns before any control is built
			// or the dialog is shown.
			if( !( gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD || gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK ) )
			{
				return;
			}
			else
			{
				// Both IDs start as the existing name; textValueChanged keeps the current one in
				// step with typing.
				ff.sOrigRuntimeParamID = gl.getName( );
				ff.sCurrentRuntimeParamID = gl.getName( );
			}
		}

		// Must run before setUpParamList and setUpSectionList, which fill combo boxes and disable
		// the link button created here.
		buildControls();
		// For an existing control its value is matched against the parameter macros to preselect
		// the linked one.
		setUpParamList( vparams, gl != null ? gl.getValue() : null );
		setUpSectionList();
		addWindowListener( this );
		pack();
		StaticFuncs.centerWindow( this );
		setVisible( true );
	}

	private void buildControls() {
		cbLink		= new JRadioButton( RM.getString( 1052 ) );
		cbTypeIn	= new JRadioButton( RM.getString( 1053 ) );
		cbTypeIn.setEnabled( true );

		cbLink.addItemListener( this );
		cbTypeIn.addItemListener( this );

		ButtonGroup cbg = new ButtonGroup();
		cbg.add( cbLink );
		cbg.add( cbTypeIn );

		tfDefaultValue = new TextFieldExt( 30 );
		chSelectParameter = new JComboBox();

		// A new control gets a fresh ID from the FreeForm, and an existing one keeps its name.
		tfControlID = new TextFieldExt( gl == null ? ff.getNewControlId( GuiControl.RUNTIME_PARAMETER_FIELD ) : gl.getName(), 30 );
		tfControlID.addTextListener( this );
		lbControlID = new JLabel( RM.getString( R_designer.LBL_CTRL_ID ) );
		// Snapshot of the starting ID, taken before the user can edit it.
		sAssignedControlID = tfControlID.getText();

		btnOk		= new JButton( RM.getString( R_designer.BTN_OK ) );
		btnCancel	= new JButton( RM.getString( R_designer.BTN_CANCEL ) );
		btnHelp		= new JButton( RM.getString( R_designer.BTN_HELP ) );
		btnOk.addActionListener( this );
		btnCancel.addActionListener( this );
		btnHelp.addActionListener( this );
		lblDummy1 = new JLabel();
		lblDummy2 = new JLabel();

		GridBagLayout gb = new GridBagLayout();	
		GridBagConstraints gbc = new GridBagConstraints();
		cd = new CardLayout();
		pCard = new JPanel( cd );
		pLink = new JPanel();
		pTypeIn = new JPanel();		

		getContentPane( ).setLayout( new BorderLayout() );
		JPanel pContainer = new JPanel( gb );		

		gbc.gridx = 0; gbc.gridy = 1;	
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.insets = new Insets( 5, 7, 5, 7 );
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.addLayoutComponent( lbControlID, gbc );
		pContainer.add( lbControlID );
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0; 
		gb.addLayoutComponent( tfControlID, gbc );
		pContainer.add( tfControlID );

		gbc.gridy = 2;
		gbc.gridx = 0; gbc.gridwidth = 3; gbc.gridheight = 1;
		gb.addLayoutComponent( cbTypeIn, gbc );
		pContainer.add( cbTypeIn );

		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.addLayoutComponent( cbLink, gbc );
		pContainer.add( cbLink );
		// Must come before the branch below, because setUpTypeInPanel creates tDesc, which the
		// type-in branch writes to.
		setUpCardPanel();
		gbc.gridx = 0; gbc.gridy = 4;
		gbc.gridheight = 3; gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		pCard.setBorder( BorderFactory.createTitledBorder( ACJBaseDialog.defaultBorder,
			RM.getString( 1038 ) ) );
		gb.addLayoutComponent( pCard, gbc );
		pContainer.add( pCard );
		getContentPane( ).add( pContainer, BorderLayout.CENTER );

		// Two empty labels fill the first cells of the button row so that OK, Cancel and Help sit
		// on the right.
		JPanel ptemp = new JPanel( new GridLayout( 1, 4, 5, 5 ) );
		ptemp.add( lblDummy1 );
		ptemp.add( lblDummy2 );
		ptemp.add( btnOk );
		ptemp.add( btnCancel );
		ptemp.add( btnHelp );
		getContentPane( ).add( ptemp, BorderLayout.SOUTH );

		cd.layoutContainer( pCard );

		if( gl != null )
		{
			// Linked controls open on the link card; any other control shows its trimmed
			// description and default value on the type-in card.
			if( gl.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK )
			{
				cbLink.setSelected( true );
				cd.show( pCard, RM.getString( R_designer.CD_TITLE_LINK ) );	
			}
			else
			{
				cbTypeIn.setSelected( true );
				tDesc.setText( gl.getParamDescription().trim() );
				tfDefaultValue.setText( gl.getValue().trim() );
				cd.show( pCard, RM.getString( R_designer.CD_TITLE_TYPE_IN ) );	
			}
			tfControlID.setText( gl.getName().trim() );
		}
		else
		{
			// A new control starts in type-in mode.
			cd.show( pCard, RM.getString( R_designer.CD_TITLE_TYPE_IN ) );
			cbTypeIn.setSelected( true );
		}
	}

	/**
	 * Setup Card panel
	 */
	private void setUpCardPanel() {
		setUpLinkPanel( );
		setUpTypeInPanel( );
		// The type-in card is added first, so it is the one CardLayout shows before any explicit
		// show call.
		cd.addLayoutComponent( pTypeIn, RM.getString( R_designer.CD_TITLE_TYPE_IN ) );
		pCard.add( pTypeIn, BorderLayout.CENTER );
		cd.addLayoutComponent( pLink, RM.getString( R_designer.CD_TITLE_LINK ) );
		pCard.add( pLink, BorderLayout.CENTER );			
	}

	/**
	 * Setup link panel
	 */
	private void  setUpLinkPanel() {
		GridBagLayout gb = new GridBagLayout();
		pLink.setLayout( gb );
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0; gbc.gridy = 0;   
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.insets = new Insets( 5, 7, 5, 7 );
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		JLabel ltemp = new JLabel( RM.getString( R_designer.LBL_LINK_TO ) );
		gb.addLayoutComponent( ltemp, gbc );
		pLink.add( ltemp );

		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.weightx = 1.0;

		gb.addLayoutComponent( chSelectParameter, gbc );
		pLink.add( chSelectParameter );
	}

	/**
	 * Setup typein panel
	 */
	private void  setUpTypeInPanel() {
		GridBagLayout gb = new GridBagLayout();
		pTypeIn.setLayout( gb );
		GridBagConstraints c = new GridBagConstraints();

		c.insets = new java.awt.Insets( 4, 4, 4, 4 );
		JLabel	lDesc = new JLabel( RM.getString( R_designer.LBL_DESCRIPTION ) );
		tDesc = new TextFieldExt ( 30 );
		chSections = new JComboBox();
		btnEditQuery = new JButton( RM.getString( R_designer.BTN_EDIT_QUERY ) );
		btnEditQuery.setMnemonic( KeyEvent.VK_E );
		btnEditQuery.addActionListener( this );

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent( lDesc, c );
		pTypeIn.add( lDesc );

		c.gridx = 1;
		c.gridwidth = 2;
		gb.addLayoutComponent( tDesc, c );
		pTypeIn.add( tDesc );

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		JLabel lDefVal = new JLabel( RM.getString( R_designer.LBL_DEF_VAL ) );
		// Replaces the field created in buildControls, so the field added to this panel is the one
		// read and written elsewhere.
		tfDefaultValue = new TextFieldExt( 30 );
		gb.addLayoutComponent( lDefVal, c );
		pTypeIn.add( lDefVal );

		c.gridx = 1;
		c.gridwidth = 2;
		gb.addLayoutComponent( tfDefaultValue, c );
		pTypeIn.add( tfDefaultValue );

		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.weightx = 1.0;
		gb.addLayoutComponent( chSections, c );
		pTypeIn.add( chSections );

		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent( btnEditQuery, c );
		pTypeIn.add( btnEditQuery );			
	}

	/**
	 * Returns true if user pressed ok
	 */
	public boolean isOk()
	{
		return bIsOk;
	}

	/**
	 * Sets up parameter list.  Populates combo box with current user
	 * parameters.
	 */
	private void setUpParamList( Vector vparms, String selectedParam )
	{
		boolean selected = false;

		// With no parameters the link choice is disabled and the combo stays empty.
		if(vparms.isEmpty()) {
			cbLink.setEnabled(false);
		} else {
			for( int n = 0; n < vparms.size(); n++ )
			{
				String param = ((ParmInfo)vparms.elementAt(n)).getMacro();
				chSelectParameter.addItem( param );
				// If several macros match, the selection ends on the last match.
				if( param.equals( selectedParam ) )
				{
					selected = true;
					chSelectParameter.setSelectedIndex( n );
				}			
			}		
		}

		// Falls back to the first parameter when no macro matches, for example for a new control
		// whose selected value is null.
		if( !selected && chSelectParameter.getItemCount() > 0  )
			chSelectParameter.setSelectedIndex( 0 );
	}

	/**
	 * Sets up section list.  Populates combo box with all sections.
	 */
	public void  setUpSectionList()
	{
		Section s = null;
		Vector vSec = Section.getAllSections();
		for (int cp = 0; cp < vSec.size(); cp++)
		{
			s = (Section) vSec.elementAt(cp);
			chSections.addItem(s.getName());
			//clone the section objects and store in hashtable
			Section sec = (Section)s.clone();
			htSections.put( s.getName(), sec );
		}
		// JComboBox throws IllegalArgumentException here if Section.getAllSections returned no
		// sections.
		chSections.setSelectedIndex(0);
	}

	/**
	 * Returns true if user enters a valid ID not in use
	 */
	private boolean isIDValid()
	{
		String newID = getRuntimeParameterID();

		if ( gl != null )
		{
			String oldID = gl.getName();
			// An ID that differs from the old name only in letter case skips both checks and is
			// accepted.
			if( !oldID.equalsIgnoreCase( newID ) )
			{
				if(!StaticFuncs.isValidID(newID))
				{	
					new MessageBoxDlg( StaticFuncs.getFrameHandle( this ), 
					RM.getString( 990 ),
					RM.getString( 987 ), 
					MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
					return false;
				}
				
				if( ff.isNameInUse ( newID ) )
				{
					// Each failure shows a message box and returns false, and doOK then leaves the
					// dialog open.
					MessageFormat mf = new MessageFormat( RM.getString( 989 ) );
					new MessageBoxDlg( StaticFuncs.getFrameHandle( this ), 
					RM.getString( 988 ), 
					mf.format( new Object[ ] { oldID } ), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
					return false;
				}
			}
		}
		else
		{
			if(!StaticFuncs.isValidID(newID))
			{	
				new MessageBoxDlg( StaticFuncs.getFrameHandle( this ), 
				RM.getString( 990 ),
				RM.getString( 987 ), 
				MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );

				return false;
			}

			if( ff.isNameInUse ( newID ) )
			{
				// The message argument is the initially assigned ID, or the literal "ID" if none
				// was recorded.
				String oldID = "ID";
				if ( sAssignedControlID != null ) 
				{
					oldID = sAssignedControlID;
				}

				MessageFormat mf = new MessageFormat( RM.getString( 989 ) );
				new MessageBoxDlg( StaticFuncs.getFrameHandle( this ), 
				RM.getString( 988 ), 
				mf.format( new Object[ ] { oldID } ), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
				return false;
			}
		}
		return true;
	}

	/**
	 * Event handling for ok, cancel, edit query and help buttons
	 */
	public void actionPerformed( ActionEvent ae )
	{
		Object o = ae.getSource();

		if(o == btnOk)
		{
			doOK();
		}
		else
		if(o == btnCancel)
		{
			doCancel();
		}
		else if( o == btnEditQuery )
		{
			//Getting section name from combo box	
			String sSecID = (String ) chSections.getSelectedItem();
			//Finding section object with passed section id
			Section s = Section.findSection(sSecID);
			// Before the query editor opens, the FreeForm gets the typed ID and the section is
			// marked for restore on Cancel.
			if(s != null)
			{
				ff.sCurrentRuntimeParamID = tfControlID.getText();
				htModSectionNames.put( sSecID, "" );

				// A section that already has its own query opens the custom editor; otherwise the
				// standard section query editor opens.
				if( s.hasSectionQuery() )
				{
					ff.erwD.editCustomSectionQuery( sSecID );
				}
				else
				{
					ff.erwD.editSectionQuery( sSecID );
				}
			}		
		}
		else
		if(o == btnHelp)
		{
			doHelp();
		}
	}

	/**
	 * Item state changed event handler
	 */
	public void itemStateChanged( ItemEvent ie )
	{
		// Runs for both the deselect and the select event of a toggle, and shows the card that
		// matches whichever button is now selected.
		if( cbLink.isSelected() )
		{
			cd.show( pCard, RM.getString( R_designer.CD_TITLE_LINK ) );	
		}
		else if( cbTypeIn.isSelected() )
		{
			cd.show( pCard, RM.getString( R_designer.CD_TITLE_TYPE_IN ) );	
		}		
	}

	/**
	 * Updates a runtime parameter gui control as specified by the
	 * modified settings in this dialog.  
	 * 
	 * @param glToUpdate	gui control to update
	 */
	public void updateRuntimeParameterSettings( GuiControl glToUpdate )
	{
		// A null control, or one that is not a runtime parameter type, is left unchanged.
		if( glToUpdate != null )
		{
			if( !( glToUpdate.getType() == GuiControl.RUNTIME_PARAMETER_FIELD ||
				glToUpdate.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK ) )
			{
				return;
			}

			if( cbLink.isSelected() )
			{
				String value = (String ) chSelectParameter.getSelectedItem();
				glToUpdate.setValue( value );

				// An empty link selection turns the control back into a plain runtime parameter
				// field, and any other selection makes it a linked one.
				if( value.length() == 0 )
				{
					glToUpdate.setType( GuiControl.RUNTIME_PARAMETER_FIELD );
				}
				else
				{
					glToUpdate.setType( GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK );
				}
			}
			else
			{
				// In type-in mode the trimmed default value and description are stored and the
				// type becomes a plain field.
				glToUpdate.setValue( tfDefaultValue.getText().trim() );
				glToUpdate.setType( GuiControl.RUNTIME_PARAMETER_FIELD );
				glToUpdate.setParamDescription( getRuntimeParameterDesc() );
			}			
		}        
	}

	/**
	 * Returns the parameter object.
	 */
	public ParmInfo getParameter() {
		return pi;
	}

	public String getRuntimeParameterID() {
		return tfControlID.getText().trim();
	}

	public String getRuntimeParameterDesc() {
		return tDesc.getText().trim();		
	}

	//
	// WindowListener methods
	//

	public void windowClosing( WindowEvent ev ) { doCancel(); }
	public void windowClosed( WindowEvent ev ) { }
	public void windowOpened( WindowEvent ev ) { }
	public void windowActivated( WindowEvent ev ) { }
	public void windowDeactivated( WindowEvent ev ) { }
	public void windowIconified( WindowEvent ev ) { }
	public void windowDeiconified( WindowEvent ev ) { }
	public void textValueChanged( TextEvent ev )
	{
		// Stores the untrimmed text, whereas getRuntimeParameterID trims it.
		ff.sCurrentRuntimeParamID = tfControlID.getText();
	}

	/**
	 * Event handler for 'OK' button
	 */
	protected void doOK()
	{
		// Validation runs first, so an invalid ID only shows the message and keeps the dialog
		// open.
		boolean bValidID = isIDValid();
		bIsOk = false;

		if( gl != null )
		{
			if( bValidID )
			{
				String oldID = gl.getName();
				String newID = getRuntimeParameterID();

				// This comparison is case-sensitive, unlike the one in isIDValid, so a change of
				// case alone still updates dependents before the rename.
				if( !oldID.equals(newID) )
				{
					ff.updateDependents( oldID, newID );
				}

				// Update ID...
				gl.setName( getRuntimeParameterID() );
				bIsOk = true;
			}
		}	

		// For a new control (gl null) the settings call does nothing, and bIsOk is still set so
		// the outcome reads as OK.
		if( bValidID )
		{
			ff.sOrigRuntimeParamID = null;
			ff.sCurrentRuntimeParamID = null;
			updateRuntimeParameterSettings( gl );
			dispose( );
			bIsOk = true;
		}
	}

	/**
	 * Event handler for 'Cancel' button.
	 */
	protected void doCancel()
	{
		// Cancel, or closing the window, leaves the control untouched but restores the sections.
		ff.sOrigRuntimeParamID = null;
		ff.sCurrentRuntimeParamID = null;

		//Restoring section objects in sections
		Enumeration keys = htModSectionNames.keys(); 

		while( keys.hasMoreElements() )
		{
			String key = (String ) keys.nextElement();
			Section sec = (Section ) htSections.get(key);
			Section sec2 = Section.findSection( key );
			// A section no longer found by name is skipped; otherwise its where and order are
			// copied back from the clone taken at open.
			if(sec2 != null)
			{
				sec2.setWhere(sec.getWhere());
				sec2.setOrder(sec.getOrder());
			}
		}
		
		dispose();
	}

	/**
	 * Opens the help dialog
	 */
	protected void doHelp() {
		new ConnectHelp( StaticFuncs.getFrameHandle(this), 
	

		RM.getString( 442 ),
        RM.getString( 440 ),
        (String[] )RM.getObject( 441 ));
	}
}
