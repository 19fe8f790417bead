package com.obvivio.ereport.output.tree;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * This is the driver for the tree. This is a scroll pane in which the tree is
 * added. The full tree panel knows of the hierarchy -- orthogonal to the
 * objects rendering.
 * <p>
 *
 */
public class TreePanel extends JScrollPane implements ItemSelectable, TreeSelectionListener,
                MouseListener, ActionListener
{

  /**
   * The <code>RM</code> provides the localized resources
   */
  static final transient ResourceManager RM
				= ResourceManager.loadResources("com.obvivio.ereport.output.tree.R_tree", null);

  FullTree ft = null; // container of the tree

  // JTree is a swing component and the tree must render
  // using some property extraction (Field-Method) aware
  // API

  JTree jt = null;

  boolean enablePopupMenu = true;
  private boolean bToShowPopupMenu = true;


  private boolean bFirstTime = true;
  private int iDefRowHeight = 0;

  int X = 0;
  int Y = 0;

  // this is the listener informed on selection changed
  private ItemListener itemListener = null;
  private ActionListener actionListener = null;


    /**
     * Instantiates a new tree panel.
     */
    public TreePanel( )
    {
        super( );
        ft = new FullTree( true );
        // The class is loaded once and cached in tocElementClass.
        ft.setExtractor( tocElementClass == null ? ( tocElementClass = loadClass( "com.obvivio.ereport.common.TOCElement" ) ) : tocElementClass, "getValue", "getPicture" );
        // The root must exist before JTree reads the model; setRootVisible(false) then hides it.
        ft.createDummyRootObject(); // since JTree requires a root
        // The full tree sends no model events, so the hidden root, which may have had no children
        // when the model was set, is marked expanded again whenever the tree is rebuilt.
        jt = new JTree( ft ) {
            public void updateUI( ) {
                if ( getModel( ) != null )
                    setExpandedState( new TreePath( getModel( ).getRoot( ) ), true );
                super.updateUI( );
            }
        };
        jt.addMouseListener( this );
        jt.addTreeSelectionListener( this );
        setViewportView( jt );
        jt.setRootVisible( false );
        jt.setCellRenderer(ft);
    }


    /**
     * Sets a new full tree as model and renderer and expands all rows.
     *
     * @param ft the ft
     */
    public void setFullTree( FullTree ft ){
        this.ft = ft;
        // The same preparation as the constructor is needed because a new model replaces the old
        // one.
        ft.setExtractor( tocElementClass == null ? ( tocElementClass = loadClass( "com.obvivio.ereport.common.TOCElement" ) ) : tocElementClass, "getValue", "getPicture" );
        ft.createDummyRootObject(); // since JTree requires a root
        jt.setCellRenderer(ft);
        jt.setModel(ft);
        // The row count is read on every pass. Expanding a row inserts its children below it, so
        // the loop also reaches the rows added by earlier expansions.
        for (int i=0; i < jt.getRowCount(); i++)
        {
          jt.expandRow (i);
          TreePath tp = jt.getPathForRow (i);
          jt.fireTreeExpanded (tp);
        }

        jt.updateUI();
        repaint();
    }


    /**
     * Sets an already created full tree as model and renderer.
     *
     * @param ft the ft
     */
    public void setCreatedFullTree( FullTree ft )
    {
    // Unlike setFullTree, this sets no accessor names and no dummy root, so ft must already be
    // prepared.
    this.ft = ft;
    jt.setCellRenderer(ft);
    jt.setModel(ft);
    }


    /**
     * Overriden method for this scroll pane for switching default row height for
     * "Windows" and "CDE/Motif" L&F but does it for every invocation.
     *
     * @param g the g
     */
    public void paint( Graphics g )
    {
        super.paint( g );
        if (bFirstTime)
        {
          // The default row height is recorded only on the first paint.
          iDefRowHeight = jt.getRowHeight();
          bFirstTime = false;
        }
        // A row height of 0 lets the renderer size each row. This is applied on every paint.
        if ( UIManager.getLookAndFeel( ).getName( ).equals( "Windows" )  )
          jt.setRowHeight( 0 );
        else if ( UIManager.getLookAndFeel( ).getName( ).equals( "CDE/Motif" )  )
          jt.setRowHeight( 0 );
    }

    /**
     * Gets the full tree.
     *
     * @return the full tree
     */
    public FullTree getFullTree( )
    {
        return ft;
    }

    /**
     * Checks if is empty.
     *
     * @return true, if is empty
     */
    public boolean isEmpty( )
    {
        return !ft.stRoot.hasChildren( );
    }

    /**
     * Empties the tree: the full tree gets a new main root, and the JTree is
     * rebuilt from it.
     */
    public void clearTree( )
    {
        ft.createRoot( );
        jt.updateUI( );
    }

    /**
     * Follow the container refresh
     */
    public void refresh( )
    {
        ft.refresh( );
    }

    /**
     *
     * @param bToShow to show popup menu or not
     */
		public void ShowPopupMenu(boolean bToShow)
    {
      bToShowPopupMenu = bToShow;
    }

  /**
   *
   * @return Returned selected Node
   */
  public SubTree getSelectedNode()
  {
     SubTree sTmp = new SubTree();
     // With nothing selected, row 0 is selected, which fires valueChanged and notifies the item
     // listeners.
     if (jt.getSelectionPath()==null)
       jt.setSelectionRow(0);
		 try
		 {
			TOCElement te = (TOCElement) jt.getSelectionPath( ).getLastPathComponent( );
			sTmp = ft.findSubTree( te );
		 }
		 catch(Exception ex){
		 	// If the lookup throws, for example when the tree has no rows, the fresh empty SubTree
		 	// is returned.
		 	Globals.debugMessage("");
		 }
      return sTmp;
  }

  public JTree getTreeComponent()
  {
   return jt;
  }
  /**
   *
   * @return Returned selected Node
   */
  public Object getSelectedNodeasObject()
  {
      SubTree sTmp = new SubTree();
      // The same selection fallback and failure handling as getSelectedNode apply here.
      if (jt.getSelectionPath()==null)
        jt.setSelectionRow(0);
	  try
	  {
		TOCElement te = (TOCElement) jt.getSelectionPath( ).getLastPathComponent( );
		sTmp = ft.findSubTree( te );
	  }
	  catch(Exception ex){
	  	Globals.debugMessage("");
	  }
      return sTmp.getObject();
  }


    /**
     * Refreshes the JTree, keeping the expanded paths and selecting the path
     * at the last clicked location.
     */
    public void updateJtree()
    {
        Vector vtreepaths = new Vector();
        // Uses the location of the last click. Nothing is refreshed when that click was not on a
        // row.
        TreePath treepath = jt.getPathForLocation( X, Y );
        if (treepath==null)
          return;
        // Expanded paths are gathered before updateUI so they can be announced again afterwards.
        int n = jt.getRowCount();
        for (int i=0; i < n; i++)
        {
          TreePath tp = jt.getPathForRow (i);
          if (jt.isExpanded(tp))
            vtreepaths.addElement(tp);
        }
        jt.clearSelection();
        jt.updateUI();
        for (int i=0; i < vtreepaths.size(); i++)
        {
          jt.fireTreeExpanded ((TreePath)vtreepaths.elementAt(i));
        }
        // Reselecting fires valueChanged, so item listeners hear about the clicked node.
        jt.setSelectionPath( treepath );
    }

    // if the user right clicks then we show the popup menu.
    // currently we just have one menu item 'Options..."

    /**
     * Shows the popup menu with Options
     *
     * @param xpos the xpos
     * @param ypos the ypos
     */
    private void showpopup( int xpos, int ypos )
    {
        JPopupMenu  pm = new JPopupMenu( RM.getString( R_tree.MNU_TOC_SELECTION ) ) ;
          pm.add( SwingStaticFuncs.getMenuItem( RM.getString( R_tree.MI_OPTIONS ), this ) );
          add( pm ); // needed in awt.
          pm.show( this, xpos, ypos );
    }


    /**
     * Add new item listener. This wraps the listeners with the help of
     * AWTEventMulticaster.
     *
     * @param l the l
     */
    public synchronized void addItemListener( ItemListener l )
    {
        // AWTEventMulticaster chains the listeners and accepts a null current value.
        itemListener = AWTEventMulticaster.add( itemListener, l );
    }

    /**
     * Remove the item listener
     *
     * @param l the l
     */
    public synchronized void removeItemListener( ItemListener l )
    {
        itemListener = AWTEventMulticaster.remove( itemListener, l );
    }

    /**
     * Fire that item state changed in JTree.
     *
     * @param o the o
     */
    void fireItemStateChanged( Object o )
    {
        if ( itemListener != null )
        {
            ItemEvent e = new ItemEvent( this, 0, o, ItemEvent.SELECTED );
            itemListener.itemStateChanged( e );
        }
    }

    /**
     * dummy method for ItemSelectable
     *
     * @return the selected objects
     */
    public Object [] getSelectedObjects( )
    {
        return null;
    }

    // The main idea in providing this method to wrap the
    // tree selection into item listeners is to be able to
    // support a uniform listener registration and processing
    // paradigm independent of the underlying Swing classes.

    /**
     * Value changed.
     *
     * @param ev the ev
     */
    public void valueChanged( TreeSelectionEvent ev )
    {
        // The ItemEvent reports SELECTED, so a tree event that only removes a path is not passed on.
        if ( !ev.isAddedPath( ) )
            return;
        Object o = ev.getPath( ).getLastPathComponent( );
        fireItemStateChanged( o );
    }

    /**
     * Adds an action listener
     *
     * @param l the l
     */
    public synchronized void addActionListener( ActionListener l )
    {
        actionListener = AWTEventMulticaster.add( actionListener, l );
    }

    /**
     * Removes an action listener
     *
     * @param l the l
     */
    public synchronized void removeActionListener( ActionListener l )
    {
        actionListener = AWTEventMulticaster.remove( actionListener, l );
    }

    /**
     * Notifies the action listeners with the given command
     *
     * @param s the s
     */
    public void fireActionPerformed( String s )
    {
        if ( actionListener != null )
        {
            ActionEvent e = new ActionEvent( this, 0, s, ActionEvent.ACTION_PERFORMED );
            actionListener.actionPerformed( e );
        }
    }

    /**
     * Action performed.
     *
     * @param ev the ev
     */
    public void actionPerformed( ActionEvent ev )
    {
        // The menu command is forwarded with this panel as the event source.
        fireActionPerformed( ev.getActionCommand( ) );
    }


    /**
     * Enables or disables the popup menu (Options...)
     *
     * @param newState the new state
     */
    public void enablePopup(boolean newState)
    {
        enablePopupMenu = newState;
    }


    /**
     * these methods not interested but implemented to be a Mouse Listener
     * Mouse entered.
     *
     * @param ev the ev
     */
    public void mouseEntered( MouseEvent ev )
    {
    }

    /**
     * Mouse exited.
     *
     * @param ev the ev
     */
    public void mouseExited( MouseEvent ev )
    {
    }

    /**
     * Mouse pressed.
     *
     * @param ev the ev
     */
    public void mousePressed( MouseEvent ev )
    {
    }

    /**
     * Mouse released.
     *
     * @param ev the ev
     */
    public void mouseReleased( MouseEvent ev )
    {
    }


  /**
   * Mouse clicked.
   *
   * @param ev the ev
   */
  public void mouseClicked( MouseEvent ev )
  {
      // Every click is recorded for updateJtree, not only right clicks.
      X = ev.getX();
      Y = ev.getY();
      if ( StaticFuncs.isRightButton( ev ) && bToShowPopupMenu)
      {
          if ( ! enablePopupMenu )
              return;

          // Click coordinates come from the tree inside the viewport, so the scroll offsets are
          // subtracted to place the menu relative to this pane.
          int iVert = this.verticalScrollBar.getValue();
          int iHorz = this.horizontalScrollBar.getValue();
          showpopup( ev.getX() - iHorz, ev.getY() - iVert );
      }

  }


    /**
     * Sets the selection mode of the tree
     *
     * @param mode the mode
     */
    public void setSelectionMode( int mode )
    {
        jt.getSelectionModel( ).setSelectionMode( mode );
    }

    /**
     * Gets the nodes for all selected paths
     *
     * @return the selected nodes
     */
    public Vector getSelectedNodes( )
    {
        Vector retval = new Vector( );
        TreePath[] tpath = jt.getSelectionPaths( );
        // Returns null when nothing is selected and an empty vector when no selected element maps
        // to a node.
        if ( tpath == null )
            return null;
        for ( int n = 0; n < tpath.length; n++ )
        {
            TOCElement tc = ( TOCElement ) tpath[ n ].getLastPathComponent( );
            SubTree st = ft.findSubTree( tc );
            if ( st != null )
                retval.addElement( st );
        }
        return retval;
    }

    /**
     * Clears the selection
     */
    public void clearSelection( )
    {
        jt.getSelectionModel( ).clearSelection( );
    }

    /**
     * Removes the selected objects from the tree
     */
    public void removeSelection( )
    {
        TreePath[] tpath = jt.getSelectionPaths( );
        if ( tpath == null )
            return;
        for ( int n = 0; n < tpath.length; n++ )
        {
            TOCElement tc = ( TOCElement ) tpath[ n ].getLastPathComponent( );
            ft.removeObject( tc );
        }
    }

    // get the SubTree object correspond to selection
    // path

    /**
     * Gets the selected object.
     *
     * @return the selected object
     */
    public SubTree getSelectedObject( )
    {
        SubTree sTmp = null;
        // Unlike getSelectedNode, this does not select row 0 when nothing is selected.
        if ( jt.getSelectionPath( ) == null )
            return null;
        TOCElement te = (TOCElement) jt.getSelectionPath( ).getLastPathComponent( );
        sTmp = ft.findSubTree( te );
        return sTmp;
    }


    /**
     * Sets the background color of the tree.
     *
     * @param c the new background color
     */
    public void setBackgroundColorTo( Color c )
    {
        jt.setBackground( c );
    }

    /**
     * Sets the foreground color of the tree.
     *
     * @param c the new foreground color
     */
    public void setForegroundColorTo( Color c )
    {
        jt.setForeground( c );
    }


    static Class tocElementClass;
    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            // The checked exception is turned into an error so callers need no throws clause.
            throw new NoClassDefFoundError( e.getMessage( ) );
        }
    }
}
