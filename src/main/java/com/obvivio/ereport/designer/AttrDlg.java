/*
 * Modal-style dialog for editing text style attributes: the constructor hands the font, colors,
 * alignment, wrap, underline and strikethrough values to a StyleAttrPanel, places it above an
 * OK/Cancel/Help button row, sizes, centers and shows it. Callers then read the outcome through
 * wasOKSelected and the getters, which delegate to the panel.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttrDlg extends ACJBaseDialog {

	private	static final transient ResourceManager RM = ACJDesigner.RM;
	/**
	 * Set to true only by doOK, so closing through Cancel or any other path leaves it false.
	 */
	public boolean isOk = false;

	JButton bOk =  new JButton( " " + RM.getString(R_designer.BTN_OK) + " " );
	JButton bCancel = new JButton( " " + RM.getString(R_designer.BTN_CANCEL) + " " );
	JButton bHelp = new JButton( " " + RM.getString(R_designer.BTN_HELP) + " " );

	StyleAttrPanel attrPanel = null;

	/**
	 * constructor
	 */
	public AttrDlg( Frame f, Font fo, Color fg, Color bg, int alignment, boolean wrap, int underline, boolean strikethru, boolean bDisableAttrs ) {
		super( f, RM.getString( 362 ), true );

		setFont( Globals.getDefaultFont() );	// set default font

		// Must be built before layoutDialog, which adds this panel to the center of the content
		// pane.
		attrPanel = new StyleAttrPanel( fo, fg, bg, alignment, wrap, underline, strikethru, bDisableAttrs );
		layoutDialog();
		// Packing before centering lets centerWindow use the final size of the dialog.
		pack();
		StaticFuncs.centerWindow(this);
		this.setVisible( true );
	}

	private void layoutDialog() {
		JPanel pButtons = new JPanel();

		// Five equal cells with two empty labels first, so the three buttons take the right three
		// fifths of the row.
		pButtons.setLayout( new GridLayout( 1, 5, 5, 5 ) );
		JLabel lDummy1 = new JLabel();
		JLabel lDummy2 = new JLabel();
		pButtons.add( lDummy1 );
		pButtons.add( lDummy2 );
		pButtons.add( bOk );
		pButtons.add( bCancel );
		pButtons.add( bHelp );

		// add panels to dialog
		this.getContentPane().setLayout( new BorderLayout() );
		this.getContentPane().add( attrPanel, BorderLayout.CENTER );
		this.getContentPane().add( pButtons, BorderLayout.SOUTH );

		//add listeners
		bOk.addActionListener( this );
		bCancel.addActionListener( this );
		bHelp.addActionListener( this );

	}

	/**
	 * @return alignment
	 */
	public int getAlignment() {
		return attrPanel.getAlignment();
	}

	/**
	 * @return wrap
	 */
	public boolean getWrap() {
		return attrPanel.getWrap();
	}

	/**
	 * @return isOk
	 */
	public boolean wasOKSelected() {
		if ( isOk )
			return true;
		return false;
	}

	/**
	 * Event handler implementation.This is where the actions on any buttons
	 * or menu items are handled.
	 *
	 * @param ev Event to handle.
	 */
	public void actionPerformed( ActionEvent ev ) {
        if ( ev.getSource() == bOk ) {
			doOK();
        }
        else if ( ev.getSource() == bHelp ) {
			doHelp();
        }
		else {
			// Any source other than OK or Help, Cancel included, closes the dialog without setting
			// isOk.
			doCancel();
		}
    }

    /**
     * When OK is clicked
    */
    protected void doOK() {

    	isOk = true;

    	// close dialog
    	dispose();
    }

    /**
     * When Cancel is clicked
    */
	protected void doCancel() {

    	// close dialog
		dispose();
	}

	/**
	 * Handler for the Help button.
	*/
	protected void doHelp() {
		String[] sHelp = (String[]) RM.getObject( 408 );
		new ConnectHelp( StaticFuncs.getFrameHandle(this), RM.getString(363), RM.getString(409), sHelp );
	}
}
