package com.obvivio.ereport.designer.wizardhome;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal tabbed wizard. lastIndex holds the tab the user is on. Only forward moves are validated,
 * and registered WizardListeners are told of tab changes, Finish and Cancel.
 */
public class WizardBase extends ACJBaseDialog implements ChangeListener
{
	static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.designer.wizardhome.R_wizardhome", null );
	
	JPanel pButtons = null;
	JButton btnNext = null;
	JButton btnPrev = null;
	JButton btnCancel = null;
	JButton btnDone = null;
	JButton btnHelp = null;
	boolean bFinished = false;
	boolean bCancelled = false;

	/**
	* The wizard is a modal dialog that takes a Frame & a title as parameters.
	* Tabs should be added after WizardBase is constructed.
	* Tabs can be added with the addIconTab( ) or addTab( )methods.
	*/
	public WizardBase( Frame parent, String sTitle )
	{
		super( parent, sTitle, true );
		tp = new JTabbedPane( );
		tp.addChangeListener( this );

		pButtons = new JPanel ();
		pButtons.setLayout ( new FlowLayout( FlowLayout.CENTER, 5, 0) );
		
		//Add buttons; in order: Cancel, Help,  Prev, Next, Done
        btnCancel = new JButton( RM.getString(R_wizardhome.BTN_CANCEL) );
        btnCancel.addActionListener( this );

		btnHelp = new JButton( RM.getString(R_wizardhome.BTN_HELP) );
		btnHelp.addActionListener( this );

        btnPrev = new JButton( RM.getString(R_wizardhome.BTN_BACK) );
		btnPrev.setMnemonic( KeyEvent.VK_B );
        btnPrev.addActionListener( this );

        btnNext = new JButton( RM.getString(R_wizardhome.BTN_NEXT) );
		btnNext.addActionListener( this );
		btnNext.setMnemonic( KeyEvent.VK_N );

		btnDone = new JButton( RM.getString(R_wizardhome.BTN_FINISH) );
		btnDone.setMnemonic( KeyEvent.VK_F );
        btnDone.addActionListener( this );

		pButtons.add( btnCancel );
		pButtons.add( btnHelp );
		
		pButtons.add( new Label(" ") );

		pButtons.add( btnPrev );
		pButtons.add( btnNext );
		pButtons.add( btnDone );

		btnPrev.setEnabled( false );
			
		getContentPane( ).setLayout( new BorderLayout( 0, 10 ) );

		Border btnBorder = BorderFactory.createEmptyBorder( 0, 7, 7, 7 );//top,left,bottom,right

		pButtons.setBorder( btnBorder );

		getContentPane( ).add( tp, BorderLayout.CENTER );
		getContentPane( ).add( pButtons, BorderLayout.SOUTH );
	} // WizardBase( Frame parent, String sTitle )

	public void addIconTab( TabValidator tv, String sTabName, Image img )
	{
		// Change handling is switched off while the tab is added, so a selection change caused by
		// adding it neither validates nor notifies listeners.
		doStateChanged = false;
		tp.addTab( sTabName, new ImageIcon(img), (Component)tv );
		doStateChanged = true;
	} // public void addIconTab( TabValidator tv, String sTabName, Image img )

	public void addTab( TabValidator tv, String sTabName )
	{
		tp.addTab( sTabName, (Component)tv );
	} // public void addTab( TabValidator tv, String sTabName )

	public void selectTab( Component cTab )
	{
		// stateChanged compares the new index with lastIndex to decide whether to validate the tab
		// being left.
		lastIndex = tp.getSelectedIndex(); // so that state can be saved
		tp.setSelectedComponent( cTab );
	} // public void selectTab( Component cTab )

	public String getTabName( Component c )
	{
		// c must be a tab of this wizard. Otherwise the index is -1 and getTitleAt throws
		// IndexOutOfBoundsException.
		int i = tp.indexOfComponent( c );
		return tp.getTitleAt( i );
	} // public String getTabName( Component c )

	public void showWizard( )
	{
		// Pack first so the dialog has its final size before it is centred and shown.
		pack( );
		if ( tp.getTabCount( ) > 1 )
		{
			btnNext.setEnabled( true );
		}
		StaticFuncs.centerWindow( this );
		setVisible( true );
	} // public void showWizard( )

	public boolean isFinished( )	{ return bFinished; }
	public void setFinishEnabled( boolean bfe)	{ btnDone.setEnabled( bfe ); }
	public void setCancelEnabled( boolean bfe)	{ btnCancel.setEnabled( bfe ); }
	public void setHelpEnabled( boolean bhe)	{ btnHelp.setEnabled( bhe ); }

	JTabbedPane tp = null;
	int lastIndex = 0;

	// handle click on various tabs
	boolean doStateChanged = true;
	public void stateChanged( ChangeEvent ce )
	{
		if ( doStateChanged == false ) return;

		String s = null;

		int nxtIndex = tp.getSelectedIndex( );
		// cpnl is the tab being left, which is also the old panel passed to listeners.
		Component cpnl = tp.getComponentAt( lastIndex );
		// Only forward moves are validated. Going back never checks. Jumping ahead several tabs
		// validates only the tab being left.
		if ( nxtIndex > lastIndex )
			s = ((TabValidator)cpnl).validateAdvance( this );

		if ( s != null )	 // validation error occured on current tab
		{
			MessageBoxDlg tmp = new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
												   RM.getString(R_wizardhome.ERR_VALIDATION),
												   s,
												   MessageBoxDlg.EXCLAMATION,
												   MessageBoxDlg.OK
												  );
			// Resetting the selection calls stateChanged again. There nxtIndex equals lastIndex,
			// so no validation runs, and listeners get a tab change whose old and new panels are
			// the same.
			tp.setSelectedIndex( lastIndex ); // stay on same tab
			return;
		}

		lastIndex = nxtIndex;

		if ( lastIndex == 0 )
		{
			btnPrev.setEnabled( false );
		}
		else
		{
			btnPrev.setEnabled( true );
		}

		// With a single tab, index 0 is both first and last, so Back and Next are both disabled.
		if ( lastIndex == tp.getTabCount( ) - 1 )
		{
			btnNext.setEnabled( false );
		}
		else
		{
			btnNext.setEnabled( true );
		}

		// Listeners are told after lastIndex and the buttons are updated.
		fireTabChanged( cpnl, tp.getComponentAt( lastIndex ) );
    }

	// get the next enabled tab after the current index
	private int getNextEnabled( int currentIndex )
	{
		int tempnos = tp.getTabCount( );

		// Returns -1 when no later tab is enabled, and the click is then ignored. The Next button
		// itself stays enabled.
		for( int i = currentIndex + 1; i < tempnos; i++ )
		{
			if ( tp.isEnabledAt( i ))
			{
				return i;
			}
		}

		return -1;
	}

	// get the previous enabled tab before the current index
	private int getPrevEnabled( int currentIndex )
	{
		for( int i=  currentIndex - 1; i >= 0; i-- )
		{
			if ( tp.isEnabledAt( i ))
			{
				return i;
			}
		}

		return -1;
	}

	public void setTabEnabled( int nTabIndex, boolean bb )
	{
		// An out-of-range index is ignored.
		if ( nTabIndex > -1 && nTabIndex < tp.getTabCount( ) )
		{
			tp.setEnabledAt( nTabIndex, bb );
		}
	} // public void setTabEnabled( int nTabIndex, boolean bb )

	public boolean isTabEnabled( int nTabIndex )
	{
		if ( nTabIndex > -1 && nTabIndex < tp.getTabCount( ) )
		{
			return tp.isEnabledAt( nTabIndex );
		}

		return false;
	} // public boolean isTabEnabled( int nTabIndex )

	// wizard button clicks
	public void actionPerformed( ActionEvent e )
	{
		JButton b = (JButton) e.getSource();

		if ( b == btnDone )
		{
		    // Any listener returning false keeps the wizard open.
		    if ( firePreFinished( tp.getComponentAt( lastIndex ) ) )
            {
				bFinished = true;
			    // bFinished is set and the dialog disposed before listeners hear of the finish.
			    dispose( );
                fireFinished( tp.getComponentAt( lastIndex ) );
            }
			return;
		}

		if ( b == btnCancel )
		{
			doCancel( );
			return;
		}
		
		if ( b == btnHelp )
		{
			doHelp( );
			return;
		}

		int nIndex = -1;
		if ( b == btnNext )
		{
			nIndex = getNextEnabled( lastIndex ); //-- skips disabled tabs
		}

		if ( b == btnPrev )
		{
			nIndex = getPrevEnabled( lastIndex ); //-- skips disabled tabs
		}

		if ( nIndex == -1 ) return;

		// This fires stateChanged, so Next goes through the same validation as clicking a tab.
		tp.setSelectedIndex( nIndex );
	} // public void actionPerformed( ActionEvent e )

	protected void doOK( ) 
	{
	
		// Next takes priority, so Finish fires only while Next is disabled.
		if ( btnNext.isEnabled( ) )
		{
			// fire it
			ActionEvent nl = new ActionEvent( btnNext, -1,
											  btnNext.getActionCommand( ) );
			actionPerformed( nl );
		}
		else if ( btnDone.isEnabled( ) )
		{
			ActionEvent nl = new ActionEvent( btnDone, -1,
											  btnDone.getActionCommand( ) );
			actionPerformed( nl );
		}
	} // protected void doOK( )

	protected void doCancel( ) 
	{
		// The flag is set before dispose and notification, so both see isCancelled() as true.
		bCancelled = true;
		dispose( );
		fireCancelled( tp.getComponentAt( lastIndex ) );
	} // protected void doCancel( )

	protected void doHelp( ) 
	{
		// Every tab must implement TabValidator, as this cast and the one in stateChanged assume.
		TabValidator tv = (TabValidator)tp.getComponentAt( lastIndex );
		tv.invokeHelp( StaticFuncs.getFrameHandle(this) );
	}
	
	protected void doAction( AWTEvent ev )
    {
        JComponent temp = (JComponent)(ev.getSource());
        
        if ( temp instanceof WizardButton ) // wizard buttons fire their own action event
            ((WizardButton)temp).fireActionPerformed( new ActionEvent(temp, -1, ((WizardButton)temp).getActionCommand()) );
        else
            super.doAction( ev );
    }

	// registered wizard listeners
	private Vector listenerObjects = new Vector( );

	public void addWizardListener( WizardListener l )
    {
		// Duplicates are ignored, so each listener is notified once per event.
		if ( listenerObjects.indexOf( l ) == -1 )
		{
			listenerObjects.addElement( l );
		}
	} // public void addWizardListener( WizardListener l )

	public void removeWizardListener( WizardListener l )
    {
		if ( listenerObjects.indexOf( l ) == -1 )
		{
			return;
		}
		listenerObjects.removeElement( l );
	} // public void removeWizardListener( WizardListener l )

	// iterates over a copy so listeners may be added or removed while firing
	public java.util.Enumeration getEnumeration( )
	{
		java.util.Vector v;
		synchronized( this )
		{
			v = (java.util.Vector)listenerObjects.clone( );
		}
		return v.elements( );
	}

	public void fireTabChanged( Component oldPanel, Component newPanel )
	{
		java.util.Enumeration e = getEnumeration( );
		while ( e.hasMoreElements( ) )
		{
			((WizardListener)e.nextElement( )).wzTabChangedNotification( this, oldPanel, newPanel );
		}
	} // public void fireTabChanged( Component oldPanel, Component newPanel )

	public void fireFinished( Component currentPanel )
	{
		java.util.Enumeration e = getEnumeration( );
		while ( e.hasMoreElements( ) )
		{
			((WizardListener)e.nextElement( )).wzFinished( this, currentPanel );
		}
	} // public void fireFinished( Component currentPanel )

	public boolean firePreFinished( Component currentPanel )
	{
        boolean rc = true;
		java.util.Enumeration e = getEnumeration( );
		// Stops at the first veto, and later listeners are not asked. With no listeners the result
		// is true.
		while ( rc && e.hasMoreElements( ) )
		{
			rc = ((WizardListener)e.nextElement( )).wzPreFinished( this, currentPanel );
		}

		return rc;
	} // public boolean firePreFinished( Component currentPanel )

	public void fireCancelled( Component currentPanel )
	{
		java.util.Enumeration e = getEnumeration( );
		while ( e.hasMoreElements( ) )
		{
			((WizardListener)e.nextElement( )).wzCancelled( this, currentPanel );
		}
	} // public void fireCancelled( Component currentPanel )

	public boolean isCancelled( ){ return bCancelled; }

};
