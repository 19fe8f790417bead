/*
 * Dialog that lists the given items as labeled check boxes and lets the user pick which scripts to
 * delete. The constructor builds the list from each element's toString and then shows the dialog.
 * Delete stores the labels of the selected entries in vecDeleted and closes it. Cancel and window
 * close both dispose without touching vecDeleted, so it stays null unless Delete was pressed.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.CheckBoxList;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

//////////////////////////////////////////////////////////
/**
 * Dialog that lets the user choose scripts to delete.
 *
 */
public class ScriptDeleteDlg extends ACJBaseDialog
    implements WindowListener
{
    //Resources
	private static final transient ResourceManager RM = ACJDesigner.RM;
    private JButton btncancel = null;
    private JButton btndelete = null;
    private JButton btnhelp = null;
    /**
     * Vector passed to the constructor; only its elements' toString values are used, as list
     * labels.
     */
    private Vector vectmp = null;
    /**
     * Null until Delete is pressed, so a null result means the dialog was cancelled or closed.
     */
    private Vector vecDeleted = null;
    private CheckBoxList cbltmp = null;

    /**
     * Constructs a Delete dialog.
     */
    public ScriptDeleteDlg( Frame parent,Vector vec )
    {
        super( parent, RM.getString( 426 ), true );

        vectmp = vec;

        initComponents(  );

        // Uses a fixed size instead of pack, so the check-box list gets the space that
        // BorderLayout's center leaves.
        this.setSize( 400, 250 );
        StaticFuncs.centerWindow(this);
        this.show();
    }

    /**
     * Private method for initializing gui components and variables for
     * the current frame.
     */
    private void initComponents(  )
    {
        Container con = this.getContentPane(  );
        this.btncancel = new JButton( RM.getString( R_designer.BTN_CANCEL ) );
        this.btndelete = new JButton( RM.getString( R_designer.BTN_DELETE ) );
        this.btnhelp = new JButton( RM.getString( R_designer.BTN_HELP ) );

        //Setting button's listeners
        btncancel.addActionListener( this );

        btndelete.setMnemonic( KeyEvent.VK_D );
        btndelete.addActionListener( this );

        btnhelp.addActionListener( this );

        //Adding its window listener
        this.addWindowListener( this );

        //button panel
        JPanel bPanel = new JPanel(  );
        // Two empty labels take the first of five cells, which pushes Delete, Cancel and Help to
        // the right.
        bPanel.setLayout( new GridLayout( 1, 5, 5, 5 ) );

        //creating two dummy label
        JLabel lDummy1 = new JLabel(  );
        JLabel lDummy2 = new JLabel(  );

        //Adding all components to the panel
        bPanel.add( lDummy1 );
        bPanel.add( lDummy2 );
        bPanel.add( btndelete );
        bPanel.add( btncancel );
        bPanel.add( btnhelp );

        cbltmp = new CheckBoxList(  );

        for ( int i = 0; i < vectmp.size(  );i++ )
        {
            cbltmp.addItem( vectmp.elementAt( i ).toString(  ), true );
        }

        //Adding the caption label
        JLabel lbldisplay = new JLabel( RM.getString( R_designer.LBL_SPECIFY_DETAILS_OF_SCRIPTS ) );
        lbldisplay.setFont( new Font( "", Font.BOLD, 12 ) );

        // Laying out the main plane.
        con.add( "West", new JLabel(  ) );
        con.add( "North", lbldisplay );
        con.add( "South", bPanel );
        con.add( "Center", cbltmp );
    }

    /**
     * Public method to get the deleted vector
     */
    public Vector getDeletedVector(  )
    {
        return vecDeleted;
    }

    //
    // WindowListener methods
    //
    public void windowIconified( WindowEvent we )
    {
    }

    public void windowOpened( WindowEvent we )
    {
    }

    public void windowDeiconified( WindowEvent we )
    {
    }

    public void windowActivated( WindowEvent we )
    {
    }

    public void windowClosed( WindowEvent we )
    {
    }

    public void windowDeactivated( WindowEvent we )
    {
    }

    public void windowClosing( WindowEvent we )
    {
        // Closing the window acts like Cancel and leaves getDeletedVector returning null.
        dispose(  );
    }

    /**
     * Event handling for delete, cancel and help buttons
     */
    public void actionPerformed( ActionEvent ae )
    {
        // The source can match at most one of these separate checks.
        if ( ae.getSource(  ) == btncancel )
        {
            doCancel(  );
        }

        if ( ae.getSource(  ) == btndelete )
        {
            doOK(  );
        }

        if ( ae.getSource(  ) == btnhelp )
        {
            doHelp(  );
        }
    }

    /**
     * Event handler for 'OK' button
     */
    protected void doOK(  )
    {
        // Holds the labels of the selected entries, not the original vector elements.
        vecDeleted = cbltmp.getSelectedItemsLabel(  );
        dispose(  );
    }

    /**
     * Event handler for 'Cancel' button.
     */
    protected void doCancel(  )
    {
        dispose(  );
    }

    /**
     * Opens the help dialog
     */
    protected void doHelp(  )
    {
        new ConnectHelp( StaticFuncs.getFrameHandle( this ),
					 RM.getString( R_designer.HELP_MSGT_SCRIPT_DEL ), 
					 RM.getString( R_designer.HELP_BDR_SCRIPT_DEL ),
					 (String[])RM.getObject( 1069 ));
    }
}
