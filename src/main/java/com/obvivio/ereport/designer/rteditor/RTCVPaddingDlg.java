package com.obvivio.ereport.designer.rteditor;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.SpinControl;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * class RTCVPaddingDlg :
 * <p><HR><BLOCKQUOTE><PRE>
 * This dialog lets the user specify additional vertical padding (in pixels) for rich text
 *
 * main() available for testing.
 *
 * </PRE></BLOCKQUOTE></HR>
 **/
class RTCVPaddingDlg extends ACJBaseDialog
{
   private static final transient ResourceManager RM = RTEditor.RM;

   JButton bOk		= new JButton( RM.getString( R_rteditor.BTN_OK ) );
   JButton bCancel	= new JButton( RM.getString( R_rteditor.BTN_CANCEL ) );
   JButton bHelp	= new JButton( RM.getString( R_rteditor.BTN_HELP ) );

   boolean isOk = false;

   SpinControl sc = null;

 	// main : for debug and testing only
  	public static void main( String [ ] args )
  	{
      // The frame is shown first so the modal dialog has a visible owner; the constructor call
      // then blocks until the dialog closes.
      JFrame f = new JFrame();
      f.setVisible( true );
      new RTCVPaddingDlg( f, 10 );
      return;
   } /* MAIN */

   /**
    * RTCVPaddingDlg : Constructor
    * <p><HR><BLOCKQUOTE><PRE>
    *
    * constructs the gui components, centers the dialog and shows it
    *
    *
    * @param Frame owner : Parent frame handle
    * @param int iVertPadding : initial vertical padding
    *
    * </PRE></BLOCKQUOTE></HR>
    *
    **/
	RTCVPaddingDlg( Frame owner, int iVertPadding )
	{
		// true makes the dialog modal. Because setVisible(true) runs inside the constructor, it
		// returns only after OK, Cancel or close; callers then read isOk and getVerticalPadding.
		super( owner, RM.getString( R_rteditor.VERT_PAD_TITLEBAR ), true );

		// pack() inside initUI sets the final size that centerWindow uses, so this call must come
		// first.
		initUI(  iVertPadding ); // populate the dialog

		StaticFuncs.centerWindow( this );

   		setVisible( true );

		return;
	}

    /**
     * initUI : initializes the user interface
     * <p><HR><BLOCKQUOTE><PRE>
     *
     * initializes the user interface
     *
     * @param int iVertPadding : initial vertical padding
     *
     * </PRE></BLOCKQUOTE></HR>
     *
     **/
	private void initUI( int iVertPadding )
	{
		getContentPane().setLayout( new BorderLayout() );

		// define
		JPanel mainPanel = new JPanel();
		JPanel addi_spc = new JPanel();
		// A single GridBagLayout serves both panels because it keeps constraints per component;
		// gbc can be reset between adds since the layout copies it each time.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc= new GridBagConstraints();

		mainPanel.setLayout( gb );

		// add_spc
		Border border = new TitledBorder( defaultBorder );
		addi_spc.setBorder( border );
		addi_spc.setLayout( gb );

		// button panel
		JPanel pB = new JPanel();
		// This is one row of five equal cells; the two empty labels fill the left two, so OK,
		// Cancel and Help sit in the right three.
		pB.setLayout( new GridLayout( 1, 5, 5, 5 ) );

		// define
		RichCanvas rc;
		JLabel l;


		rc = new RichCanvas( // message here ...
				"<FONT size=\"14\" face=\"Dialog\"><COLOR bgcolor=\"#NULL\">"  //$NON-NLS-1$
				+ RM.getString( R_rteditor.DLG_VERT_PAD_TEXT )  //$NON-NLS-1$
				+ "</COLOR></FONT>", 280, 100, 0 ); //$NON-NLS-1$

		l  = new JLabel(  RM.getString( R_rteditor.LBL_VERT_PAD ) );
		sc = new SpinControl( iVertPadding );
		// The spinner starts at iVertPadding and is capped at 200 pixels.
		sc.setMaximum( 200 );

		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, 0, 0, 1.0, 1.0, 0, 0, 2, 1 );
		addi_spc.add( rc, gbc );

		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 1, 0.0, 0.0, 0, 0, 1, 1 );
		// The left inset of 20 indents the label relative to the message above it.
		gbc.insets = new Insets( 2, 20, 2, 2 );
		gbc.weighty = 0.0;
		addi_spc.add( l, gbc );

		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 1, 1, 0.0, 0.0, 0, 0, 1, 1 );
		gbc.insets = new Insets( 2, 2, 2, 2 );
		addi_spc.add( sc, gbc );

		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		addi_spc.add( new JLabel(), gbc );

		// weighty 2.0 lets the bordered panel take the extra height when the dialog grows.
		setGBConstraints( gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 0, 1, 1.0, 2.0, 0, 0, 1, 1);
		gbc.insets = new Insets( 5, 0, 5, 0 );
		mainPanel.add( addi_spc, gbc );

		setGBConstraints( gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 2, 1.0, 0.0, 0, 0, 1, 1 );

		pB.add( new JLabel() );
		pB.add( new JLabel() );
		pB.add( bOk );
		pB.add( bCancel );
		pB.add( bHelp );

                bOk.addActionListener( this );
		bCancel.addActionListener( this );
		bHelp.addActionListener( this );


		getContentPane().add( StaticFuncs.AlignPanel( mainPanel, new Insets( 0, 7, 0, 7 ) ), BorderLayout.CENTER );
		getContentPane().add( pB, BorderLayout.SOUTH );

		pack();


		return;
	}

	void setGBConstraints
		( 
		 GridBagConstraints constraints,
		 int anchor,
		 int fill,
		 int gridx, 
		 int gridy, 
		 double weightx, 
		 double weighty, 
		 int ipadx, 
		 int ipady, 
		 int gridwidth, 
		 int gridheight 
		)
	{
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.ipadx = ipadx;
		constraints.ipady = ipady;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;

		return;
	}

    /**
     * actionPerformed : dispatches the OK, Help and Cancel buttons
     * <p><HR><BLOCKQUOTE><PRE>
     *
     * Responds to all actions done on the form
     *
     * @param ActionEvent ev : The event object
     *
     * </PRE></BLOCKQUOTE></HR>
     *
     **/
	public void actionPerformed( ActionEvent ev )
	{
		// Any source other than OK or Help is treated as Cancel.
		if ( ev.getSource() == bOk )
		{
			doOK();
		}
		else if(ev.getSource() == bHelp)
		{
			doHelp();
		}
		else
		{
			doCancel();
		}

		return;
	}

	int getVerticalPadding()
	{
		return( sc.getValue() );
	}

	protected void doOK()
	{
		// Set before dispose, so the flag is in place when the blocked constructor returns.
		isOk = true;	// mark the dialog as accepted
		dispose();
	}

	/**
	 * doCancel : called when cancel button clicked
	 * just closes the form
	 *
	 **/
	protected void doCancel( )
	{
		// isOk stays false, so the caller sees the dialog as declined.
		dispose();
		return;
	}


	/**
	 * doHelp : called when help button clicked
	 * shows the help dialog
	 *
	 **/
	protected void doHelp( ) 
	{
		// RTC_HELP holds a String array rather than a String, hence getObject and the cast.
		String[] sHelp = (String[])RM.getObject( R_rteditor.RTC_HELP );
		new ConnectHelp(
				StaticFuncs.getFrameHandle( this ),
				RM.getString( R_rteditor.RTC_HELP_TITLEBAR ),
				RM.getString( R_rteditor.RTC_HELP_HEADER ),
				sHelp
				);
		return;
	}

} /* END OF CLASS RTCVPADDINGDLG */
