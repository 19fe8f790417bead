package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The <CODE>AddNewFunctionDlg</CODE> class builds the dialog for adding a user-defined function.
 * When OK or Cancel are pressed, this class closes itself.
 */
public class AddNewFunctionDlg extends ACJBaseDialog {

	// Resources for Locale support
	private	static final transient ResourceManager RM = ACJDesigner.RM;

	// member variables
	ExprEvaluator	expr = null;
	UDFPanel		rfd	 = null;
	public TextFieldExt txtUDFName = new TextFieldExt();
	public TextFieldExt txtUDFClassname = new TextFieldExt();
	public TextFieldExt txtUDFLocation = new TextFieldExt();
	
	/**
	 * True only after both validations in doOK pass.
	 */
	public boolean bOk			= false;

	// buttons
	JButton btnOk				= null;
	JButton btnCancel			= null;
	JButton btnHelp				= null;
	JButton btnBrowse	= null;
	

	public static void main(String args[]) {
		new Frame();
	}

	/**
	 * constructor
	 */
	public AddNewFunctionDlg( Frame f, ExprEvaluator expr,
		UDFPanel rfd ) {

		// Modal, so setVisible(true) at the end of the constructor blocks until OK or Cancel
		// disposes the dialog; read bOk afterwards.
		super( f, RM.getString( 1226 ), true );

		this.expr = expr;
		this.rfd  = rfd;

		btnOk		= new JButton( " " + RM.getString(R_designer.BTN_OK) + " " );
    	btnCancel	= new JButton( " " + RM.getString(R_designer.BTN_CANCEL) + " " );
    	btnHelp		= new JButton( " " + RM.getString(R_designer.BTN_HELP) + " " );
		btnBrowse	= new JButton( " " + RM.getString(R_designer.BTN_ELLIPSES) + " " );

		// add action listeners
		btnOk.addActionListener( this );
		btnCancel.addActionListener( this );
		btnHelp.addActionListener( this );
		btnBrowse.addActionListener( this );

		this.getContentPane().setLayout( new BorderLayout( 5, 5 ) );
		JPanel pNorth = new JPanel();
		JPanel pButtons = new JPanel();

		txtUDFName.setColumns(25);
		txtUDFClassname.setColumns(25);
		txtUDFLocation.setColumns(25);

		// North
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		pNorth.setLayout( gridbag );
		c.fill = GridBagConstraints.HORIZONTAL;

		JLabel	label = new JLabel( "Function Name" );
		c.insets = new Insets( 30, 15, 5, 0 );
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints( label, c );
		pNorth.add( label );
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints( txtUDFName, c );
		pNorth.add( txtUDFName );

		label = new JLabel( "Class Name" );
		c.insets = new Insets( 0, 15, 5, 0 );
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints( label, c );
		pNorth.add( label );
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints( txtUDFClassname, c );
		pNorth.add( txtUDFClassname );

		label = new JLabel( "Class Location" );
		c.insets = new Insets( 0, 15, 5, 0 );
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints( label, c );
		pNorth.add( label );
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints( txtUDFLocation, c );
		pNorth.add( txtUDFLocation );

		c.insets = new Insets( 0, 5, 5, 15 );
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridy = 2;
		gridbag.setConstraints( btnBrowse, c );
		pNorth.add( btnBrowse );

		// Buttons
		pButtons.setLayout( new BorderLayout() );
		JPanel p = new JPanel();
		p.setLayout( new GridLayout( 1, 3, 10, 10 ) );

		p.add( btnOk );
		p.add( btnCancel );
		p.add( btnHelp );

		pButtons.add( p, BorderLayout.EAST );

		this.getContentPane().add( pNorth, BorderLayout.NORTH );
		this.getContentPane().add( pButtons, BorderLayout.SOUTH );

		// Uses the fixed 520x180 from getPreferredSize, not the size the contents need.
		this.setSize( getPreferredSize() );

		StaticFuncs.centerWindow( this );
		this.setVisible( true );
	}

	/**
	 * @return Dimension.
	 */
	public Dimension getPreferredSize() {
		return new Dimension( 520, 180 );
	}

	/**
	 * BUTTON HANDLER.
	 *
	 * @param ev Selection event to be processed.
	 */
	public void actionPerformed( ActionEvent ev ) {

		ev.getActionCommand();

		if ( ev.getSource() == btnOk ) {
			doOK();
		}
		else if ( ev.getSource() == btnCancel ) {
			doCancel();
		}
		else if ( ev.getSource() == btnHelp ) {
			doHelp();
		}
		else if ( ev.getSource() == btnBrowse )	{

			// An empty location starts the chooser in the working directory; if the location is a
			// file, JFileChooser opens that file's parent folder.
			String sDir = "".equals(txtUDFLocation.getText())?".":txtUDFLocation.getText();
			JFileChooser fd = new JFileChooser(sDir);
			fd.setDialogType( JFileChooser.OPEN_DIALOG );
			fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

			int i = fd.showOpenDialog( StaticFuncs.getFrameHandle(this) );
			if ( i == JFileChooser.APPROVE_OPTION )
				txtUDFLocation.setText( fd.getSelectedFile().getAbsolutePath() );

		}
	}

    /**
     * Handler for the "OK" button.
	 * Check that the function's name and class name are given and that the
	 * function may be added.
	 *
    */
	protected void doOK() {
		// sanity check
		if ( "".equals(txtUDFName.getText().trim()) || "".equals(txtUDFClassname.getText().trim()) ) {
			// Function name and class name are required; location may be blank. The dialog stays
			// open.
			JOptionPane.showMessageDialog( this, RM.getString(1227), RM.getString(1228), JOptionPane.ERROR_MESSAGE );
			bOk = false;
		}
		else {
			// The evaluator check runs first; if either check throws, the second is skipped, the
			// message is shown, and the dialog stays open.
			try {

				// let the expression evaluator validate the new function
				expr.checkUDFforAddition( txtUDFName.getText().trim() , txtUDFClassname.getText().trim(),
					txtUDFLocation.getText().trim() );

				// let the UDF panel validate the name as well
				rfd.checkUDFforAddition( txtUDFName.getText().trim() );

				// Set and disposed only when both checks pass.
				bOk = true;
				// we close when Ok or Cancel pressed
				dispose();
			}
			catch( Exception e ) {
				// show the user the error message from the validation
				JOptionPane.showMessageDialog( this, e.getMessage(), RM.getString(1229), JOptionPane.ERROR_MESSAGE );
				bOk = false;
			}
		}
	}

    /**
     * Handler for the "Cancel" button.
    */
	protected void doCancel() {
		// Cancel always clears bOk, even after an earlier failed OK.
		bOk = false;

		// we close when Ok or Cancel pressed
		dispose();
	}

    /**
     * Handler for the "Help" button. Does nothing.
    */
	protected void doHelp() {
	}
}
