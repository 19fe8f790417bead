package com.obvivio.ereport.output.tree;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Swing tree model and cell renderer over a SubTree hierarchy whose main root, stRoot, is never
 * printed, counted or collected. Nodes are found by the identity of the object they hold, with a
 * depth-first search on each call. Each model query therefore costs time in proportion to the tree
 * size. When two nodes hold the same object, only the first in preorder can be reached. The
 * listener methods do nothing, so a JTree is not told about changes.
 */
public class FullTree implements TreeModel, TreeCellRenderer
{
	/**
	* ResourceManager for accessing the tree's strings.
	*/
	private transient static final ResourceManager RM = TreePanel.RM;

	SubTree stRoot = null;
	Class cExtract = null; //class the node text and image are extracted from
	String text_fieldORmethod = null; //name passed in setExtractor(...)
	String image_fieldORmethod = null; //name passed in setExtractor(...)

	/**
	 * Each holds the Field or Method resolved by setExtractor, or null when the name matched
	 * neither. Because they are transient, they are left out of serialization and must be resolved
	 * again through setExtractor.
	 */
	transient Object tfm = null;
	transient Object ifm = null;

	int branchStyle = 0;
	/**
	 * One indent level is branchWidth + branchWidthOffset = 28 pixels, and all branch drawing
	 * steps by this sum.
	 */
	int branchWidth = 20;
	int branchWidthOffset = 8;
	public Color branchColor = Color.black;
	public Color fgColor = Color.darkGray;
	public Color bgColor = Color.white;
	/**
	 * drawImage is called without a size, so an image of another size is drawn at its own size
	 * from the same corner as this box.
	 */
	Dimension imageSize = new Dimension( 14, 14 );
	Font nodeFont = null;
	FontMetrics nodeFontMetrics = null;

	/**
	 * With isUI false, nodeFontMetrics stays null until setNodeFont is called. The render methods
	 * and getNodeWidth need it.
	 */
	public FullTree( boolean isUI )
	{
		if( isUI )
			setNodeFont( Globals.createFont( this, "Dialog", Font.PLAIN, 12 ) );
		createRoot();
	}
	/**
	 * Replaces the whole tree. The root holds a TOCElement until createDummyRootObject replaces
	 * it.
	 */
	public void createRoot()
	{
		stRoot = new SubTree();
		stRoot.setTree( this );

		stRoot.setObject( new TOCElement( RM.getString( R_tree.TOCELEMENT_ROOT ) ) );
	}

	///////////////////////////////////////////////////////////////////////////
	///////////////////     P R I M A R Y   S T U F F       ///////////////////
	///////////////////////////////////////////////////////////////////////////

	public SubTree getMainRoot()
	{
		return stRoot;
	}

	/**
	 * Returns only the siblings after st, in order, and an empty Vector for a last child. The
	 * siblings stay attached to the tree.
	 */
	public Vector getSiblingsBelow( SubTree st )
	{
		Vector v = new Vector();
		for ( SubTree stTemp = ( SubTree ) st.getNext(); stTemp != null; stTemp = ( SubTree ) stTemp.getNext() )
			v.addElement( stTemp );
		return v;
	}

	public void setNodeFont( Font f )
	{
		nodeFont = f;
		nodeFontMetrics = FontGenerator.getFontMetrics( nodeFont );
	}

	/**
	 * st must have a parent and a previous sibling, and neither is checked. st is removed before
	 * it is added, so it is never under two parents. Its whole subtree then goes down one level,
	 * except nodes at level 0.
	 */
	public boolean indent( SubTree st )
	{
		SubTree stPrev = st.getPrevChild();
		SubTree stPar = st.getParent();

		stPar.removeChild( st );
		stPrev.addChild( st );

		//update the level
		deltaChangeLevel( st, 1 );
		return true;
	}

	/**
	 * Only st moves down. Its former children follow it as siblings under stPrev, so they keep
	 * their depth. Example: A, then B (level 1) with child C (level 2); after the call B and C are
	 * both at level 2 under A. The children are collected before removeAllChildren so they can be
	 * re-added.
	 */
	public boolean indentWithChildren( SubTree st )
	{
		SubTree stPrev = st.getPrevChild();
		SubTree stPar = st.getParent();

		Vector v = st.getChildren();

		stPar.removeChild( st );
		st.removeAllChildren();

		stPrev.addChild( st );
		st.setLevel( st.getLevel() + 1 );

		for ( int i = 0; i < v.size(); i++ )
			stPrev.addChild( ( SubTree ) v.elementAt( i ) );

		return true;
	}

	/**
	 * Moves st to directly after its parent, one level up. Siblings that were below st become its
	 * children after its existing ones, so the visible order is unchanged.
	 */
	public boolean outdent( SubTree st )
	{
		SubTree stPar = null;

		if ( st.isLastChild() )
		{
			stPar = st.getParent();
			stPar.removeChild( st );
			stPar.insertAfter( st );
			deltaChangeLevel( st, -1 );
		}
		//the siblings below become children of st
		else
		{
			stPar = st.getParent();
			Vector v = getSiblingsBelow( st );
			st.removeSiblingsBelow();
			stPar.removeChild( st );
			stPar.insertAfter( st );
			// Applied before the former siblings are attached, so they keep their level, which is
			// exactly one below st's new level.
			deltaChangeLevel( st, -1 );
			for ( int i = 0; i < v.size(); i++ )
			{
				SubTree stC = ( SubTree ) v.elementAt( i );
				stC.setLevel( stC.getLevel() );
				st.addChild( stC );
			}
		}
		return true;
	}

	/**
	 * Same move as outdent, but only st's own level is lowered. Its existing children keep their
	 * stored levels.
	 */
	public boolean outdentTakingSiblings( SubTree st )
	{
		SubTree stPar = st.getParent();

		Vector v = getSiblingsBelow( st );
		st.removeSiblingsBelow();

		stPar.removeChild( st );
		stPar.insertAfter( st );

		st.setLevel( st.getLevel() - 1 );

		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree s = ( SubTree ) v.elementAt( i );
			st.addChild( s );
		}

		return true;
	}

	/**
	 * Recursion depth equals tree depth. A node at level 0 keeps its level, but its descendants
	 * are still shifted.
	 */
	private void deltaChangeLevel( SubTree stFrom, int delta )
	{
		int l = stFrom.getLevel();
		if ( l > 0 )
			stFrom.setLevel( l + delta );

		Vector v = stFrom.getChildren();
		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree sChild = ( SubTree ) v.elementAt( i );
			deltaChangeLevel( sChild, delta );
		}
	}

	public SubTree getSubTree( int index )
	{
		return stRoot.findByID( index );
	}

	public int assignIDs()
	{
		return stRoot.assignIDs( 0 );
	}
	public int assignIDs( int idRoot )
	{
		return stRoot.assignOffsetIDs( idRoot );
	}

	/**
	 * Renumbers the visible nodes after the tree or its expanded states changed, so getSubTree
	 * finds them by their current position.
	 */
	public void refresh()
	{
		assignIDs();
	}

	/**
	 * A null argument matches the first node whose object is null. That is the main root if
	 * createDummyRootObject failed on its first call.
	 */
	public SubTree findSubTree( Object o )
	{
		SubTree s = depthFirstSearch( stRoot, o );
		return s;
	}

	public void addRoot( Object anotherRoot )
	{
		stRoot.addChild( anotherRoot );
	}
	public boolean addChild( Object oParent, Object oChild )
	{
		SubTree sP = findSubTree( oParent );
		if ( sP == null )
			return false;
		sP.addChild( oChild );
		return true;
	}

	/**
	 * The flag is inverted: passing true collapses the node.
	 */
	public boolean setExpanded( Object o, boolean collapsed )
	{
		SubTree s = findSubTree( o );
		if ( s == null )
			return false;

		s.setExpanded( !collapsed );
		return true;
	}

	/**
	 * Returns false when the object is not found or belongs to the main root, which has no parent.
	 * Only the first matching node is removed.
	 */
	public boolean removeObject( Object o )
	{
		SubTree s = findSubTree( o );
		if ( s == null )
			return false;

		SubTree sP = s.getParent();

		if ( sP == null )
			return false;

		sP.removeChild( s );
		return true;
	}
	public boolean removeSubTree( SubTree s )
	{
		SubTree sP = s.getParent();
		sP.removeChild( s );
		return true;
	}

	////////////////////////////////////////////////
	///////////////////     P R I N T    ///////////
	////////////////////////////////////////////////

	public void printTree()
	{
		printTree( stRoot );
	}
	private void drawSpaces( int n )
	{
		for ( int i = 0; i < n; i++ )
			Globals.debugMessage( RM.getString( R_tree.DBG_MSG_SPACE ) );
	}
	/**
	 * A collapsed node is printed but its children are not. The message pattern gets the node text
	 * as argument 0 and the id as argument 1.
	 */
	public void printTree( SubTree stFrom )
	{
		if ( stFrom != stRoot )
		{
			int level = stFrom.getLevel();
			drawSpaces( level * 4 );
			Globals.debugMessageLN( MessageFormat.format( RM.getString( R_tree.DBG_MSG_DEPTH_FIRST ), stFrom.getString(), new Integer( stFrom.id ) ) );
		}

		//return if its closed
		if ( !stFrom.isExpanded() )
			return;

		//else recurse
		Vector v = stFrom.getChildren();
		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree sChild = ( SubTree ) v.elementAt( i );
			printTree( sChild );
		}
	}
	//counts the visible nodes, depth first, starting from c
	public int countVisible( SubTree stFrom, int c )
	{
		int updated_c = c;
		if ( stFrom != stRoot )
			updated_c++;

		//return if its closed
		if ( !stFrom.isExpanded() )
			return updated_c;

		//else recurse
		Vector v = stFrom.getChildren();
		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree sChild = ( SubTree ) v.elementAt( i );
			updated_c = countVisible( sChild, updated_c );
		}
		return updated_c;
	}
	public void collectExpanded( SubTree stFrom, Vector vLinear )
	{
		if ( stFrom != stRoot )
			vLinear.addElement( stFrom );

		//return if its closed
		if ( !stFrom.isExpanded() )
			return;

		//else recurse
		Vector v = stFrom.getChildren();
		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree sChild = ( SubTree ) v.elementAt( i );
			collectExpanded( sChild, vLinear );
		}
	}
	/**
	* Collects the whole tree, expanded & collapsed; much like 
	* printTree, but nodes are stored in the Vector passed in.
	*/
	public void collectAll( SubTree stFrom, Vector vLinear )
	{
		if ( stFrom != stRoot )
			vLinear.addElement( stFrom );
		Vector v = stFrom.getChildren();
		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree sChild = ( SubTree ) v.elementAt( i );
			collectAll( sChild, vLinear );
		}
	}
	private SubTree depthFirstSearch( SubTree stFrom, Object oSearch )
	{
		//Check this guy first
		if ( stFrom.getObject() == oSearch )
			return stFrom;

		//else recurse
		Vector v = stFrom.getChildren();
		for ( int i = 0; i < v.size(); i++ )
		{
			SubTree sChild = ( SubTree ) v.elementAt( i );
			SubTree s = depthFirstSearch( sChild, oSearch );
			if ( s != null )
				return s;
		}
		return null;
	}

	/////////////////////////////////////////////////////////////////////
	///////////////////     E X T R A C T   P R I M A R Y   ///////////////////
	/////////////////////////////////////////////////////////////////////

	/**
	* Sets the class and resolves the text and image fields or methods.
	*/
	public void setExtractor( Class cExtract, String text_fieldORmethod, String image_fieldORmethod )
	{
		// cExtract is stored first because setFieldORMethod resolves the names against it.
		this.cExtract = cExtract;

		this.text_fieldORmethod = text_fieldORmethod;
		this.image_fieldORmethod = image_fieldORmethod;

		tfm = setFieldORMethod( text_fieldORmethod );
		ifm = setFieldORMethod( image_fieldORmethod );
	}

	/**
	* Root object created by createDummyRootObject.
	*/
	Object oRoot = null;
	/**
	 * Needs an accessible no-argument constructor. On failure the root keeps the previous oRoot,
	 * which is null on the first call.
	 */
	public void createDummyRootObject()
	{
		try
		{
			oRoot = cExtract.newInstance();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		stRoot.setObject( oRoot );
	}

	//resolves a public field, or else a no-arg public method, by name
	private Object setFieldORMethod( String s_fieldORmethod )
	{
		//try field first
		Object o_fieldORmethod = null;
		try
		{
			o_fieldORmethod = cExtract.getField( s_fieldORmethod );
			return o_fieldORmethod;
		}
		catch ( Exception fe )
		{
			Globals.debugMessage( "" );
		}

		try
		{
			o_fieldORmethod = cExtract.getMethod( s_fieldORmethod );
			return o_fieldORmethod;
		}
		catch ( Exception e )
		{
			Globals.debugMessage( "" );
			return o_fieldORmethod;
		}
	}

	/**
	 * Anything that is not a Method is treated as a Field. A null extractor, or an exception
	 * thrown by the invoked method, gives null, which cannot be told apart from a real null value.
	 */
	Object extractValue( Object oInstance, Object o_fieldORmethod )
	{
		if ( o_fieldORmethod instanceof Method )
		{
			Method m = ( Method ) o_fieldORmethod;
			try
			{
				return m.invoke( oInstance );
			}
			catch ( Exception e )
			{
				Globals.debugMessage( "" );
				return null;
			}
		}
		Field f = ( Field ) o_fieldORmethod;
		//otherwise it was a field
		try
		{
			return f.get( oInstance );
		}
		catch ( Exception e )
		{
			Globals.debugMessage( "" );
			return null;
		}
	}

	/**
	* Render the node image and text and draw the branches.
	* Returns the x offset past the end of the node text.
	*/
	public int renderWithBranches(
		ImageObserver io,
		Graphics g,
		Rectangle r, SubTree s )
	{
		if ( g == null )
			return -1;
		int l = s.getLevel() - 1;

		//clear the background
		g.setColor( bgColor );
		g.fillRect( r.x, r.y, r.width, r.height );

		//draw the line
		g.setColor( branchColor );

		// x = r.x + (l + 1) * 28 - 30, which gives r.x - 2 at top level, r.x + 26 at l = 1 and r.x
		// + 54 at l = 2.
		int x = r.x + ( l + 1 ) * ( branchWidth + branchWidthOffset ) - ( branchWidth * 2 - 10 );

		//don't draw branches for top level
		if ( l > 0 )
		{
			if ( s.isLastChild() )
			{
				drawDashedLine( g, x, r.y, x, r.y + r.height / 2 );
			}
			else
			{
				drawDashedLine( g, x, r.y, x, r.y + r.height );
			}
			//draw the horiz line from the plus sign
			drawDashedLine( g, x, r.y + r.height / 2 + 1, x + ( branchWidth + branchWidthOffset ), r.y + r.height / 2 );

			//draw the branch line down to the next guy (if there is one)
			if ( s.hasChildren() && s.isExpanded() )
			{
				drawDashedLine( g, x + ( branchWidth + branchWidthOffset ), r.y + r.height / 2 + 1, x + ( branchWidth + branchWidthOffset ), r.y + r.height );
			}

			//draw the plus sign in the white box
			if ( s.hasChildren() )
			{
				g.setColor( Color.white );
				g.fillRect( x - 4, r.y + r.height / 2 - 4, 8, 8 );

				//draw the border again
				//and the minus sign
				g.setColor( branchColor );
				g.drawRect( x - 4, r.y + r.height / 2 - 4, 8, 8 );
				g.drawLine( x - 2, r.y + r.height / 2, x + 2, r.y + r.height / 2 );
				//draw the plus if closed
				if ( !s.isExpanded() )
					g.drawLine( x, r.y + r.height / 2 - 2, x, r.y + r.height / 2 + 2 );
			}

			//walk up the tree drawing the vertical lines of the ancestors
			int prevx = x;
			SubTree sP = s.getParent();
			// Runs l - 1 times, stepping 28 pixels left each time. It continues an ancestor's line
			// only if that ancestor has siblings below it.
			while ( l > 1 )
			{
				prevx = prevx - ( branchWidth + branchWidthOffset );
				if ( !sP.isLastChild() )
					drawDashedLine( g, prevx, r.y, prevx, r.y + r.height );
				sP = sP.getParent();
				l--;
			}
		} //top level
		//draw a line down to the first child
		else
		{
			if ( s.hasChildren() && s.isExpanded() )
			{
				// Starts half an image height below the middle, so the line begins under the
				// image.
				drawDashedLine( g, x + ( branchWidth + branchWidthOffset ), r.y + r.height / 2 + ( imageSize.height / 2 ), x + ( branchWidth + branchWidthOffset ), r.y + r.height );
			}
		}

		//draw the node image, or a placeholder box
		Image i = s.getImage();
		if ( i == null )
		{
			g.setColor( Color.gray );
			g.fill3DRect( x + branchWidth, r.y + r.height / 2 - ( imageSize.height / 2 ), imageSize.width, imageSize.height, true );
		}
		else
		{
			g.drawImage( i,
					x + branchWidth, r.y + r.height / 2 - ( imageSize.height / 2 ), io );
		}

		//////////////////////////////////
		//draw the node string next to the picture/icon

		g.setColor( fgColor );
		g.setFont( nodeFont );
		int h = nodeFontMetrics.getHeight() - nodeFontMetrics.getDescent();

		String sn = s.getString();

		if ( sn == null )
			sn = "null";

		// Example at level 2 with r.x = 0: the image starts at 46 and the text at 63. The method
		// returns 65 + text width, two pixels past the text.
		g.drawString( sn,
				x + branchWidth + imageSize.width + 3,
				r.y + r.height / 2 + ( h / 2 ) - 2 );

		//return the offset past the text
		return x + branchWidth + imageSize.width
			+ nodeFontMetrics.stringWidth( sn ) + 5;
	}

	/**
	* Render the bitmap and the text, but no branches.
	*/
	public void renderWithoutBranches( ImageObserver io,
		Graphics g,
		Rectangle r, SubTree s, boolean isSelected )
	{
		if ( g == null )
			return;

		//draw the image
		Image i = s.getImage();
		if ( i == null )
		{
			g.setColor( Color.gray );
			// Drawn at a fixed x of 3, ignoring r.x and the node's level.
			g.fill3DRect( 3, r.y + r.height / 2 - ( imageSize.height / 2 ), imageSize.width, imageSize.height, true );
		}
		else
		{
			g.drawImage( i,
					3, r.y + r.height / 2 - ( imageSize.height / 2 ), io );
		}

		String sn = s.getString();
		if ( sn == null )
			sn = "null";
		int h = nodeFontMetrics.getHeight() - nodeFontMetrics.getDescent();
		g.setColor( fgColor );
		// A selected node is shown inverted: a box in fgColor, text width + 20 pixels wide, with
		// the text drawn over it in bgColor.
		if ( isSelected )
		{
			int w = nodeFontMetrics.stringWidth( sn ) + 10;
			//adjust for the selected BOX
			g.fillRect( 3 + imageSize.width, r.y + ( r.height - h ) / 2 - 2, w + 10, h + 5 );
			g.setColor( bgColor );
		}
		g.setFont( nodeFont );
		g.drawString( sn,
				3 + imageSize.width + 3,
				r.y + r.height / 2 + ( h / 2 ) - 2 );
	}

	//draws a dotted horizontal or vertical line, every other pixel
	public void drawDashedLine( Graphics g, int x1, int y1, int x2, int y2 )
	{
		// A positive x2 - x1 draws a horizontal line at the smaller y. Anything else draws a
		// vertical line at the smaller x, which needs y2 >= y1. The end point is never drawn.
		Point s = new Point( x1, y1 );
		Point e = new Point( x2, y2 );

		int gapsize = 0;
		int xs = ( s.x < e.x ) ? s.x : e.x;
		int ys = ( s.y < e.y ) ? s.y : e.y;
		int width = e.x - s.x;
		int height = e.y - s.y;
		int i = 0;
		boolean b = true;
		if ( width > 0 )
		{
			i = xs;
			while ( i < xs + width )
			{
				// gapsize is always 0, so alternate pixels are drawn: from x 10 to 15, pixels 10,
				// 12 and 14.
				gapsize = ( b ) ? 0 : 0;
				if ( i + gapsize > xs + width )
					gapsize = xs + width - i;
				if ( b )
					g.drawLine( i, ys, i + gapsize, ys );
				i += gapsize + 1;
				b = !b;
			}
		}
		else
		{
			i = ys;
			while ( i < ys + height )
			{
				gapsize = ( b ) ? 0 : 0;
				if ( i + gapsize > ys + height )
					gapsize = ys + height - i;
				if ( b )
					g.drawLine( xs, i, xs, i + gapsize );
				i += gapsize + 1;
				b = !b;
			}
		}
	}

	//Return the node width
	public int getNodeWidth( SubTree st )
	{
		String sn = st.getString();
		if ( sn == null )
			sn = "null";
		return nodeFontMetrics.stringWidth( sn ) + imageSize.width + 12;
	}
	public int getImageWidth()
	{
		return imageSize.width;
	}

	////////////////////////////////////////////////////////////////////
	///////////////////     MODEL    INTERFACE       ///////////////////
	////////////////////////////////////////////////////////////////////

	/** 
	* Returns the child of <I>parent</I> at index <I>index</I> in the parent's 
	* child array, or null if <I>parent</I> isn't in the tree.
	* @param   parent	a node in the tree, obtained from this data source
	* @return  the child of <I>parent</I> at index <I>index</I>
	*/
	public Object getChild( Object parent, int index )
	{
		SubTree st = findSubTree( parent );
		if ( st == null )
			return null;
		return st.getChildAt( index );
	}

	/**
	* Returns the number of children of <I>parent</I>, or -1 if
	* <I>parent</I> isn't in the tree.
	*
	* @param   parent	a node in the tree, obtained from this data source
	* @return  the number of children of the node <I>parent</I>
	*/
	public int getChildCount( Object parent )
	{
		SubTree st = findSubTree( parent );
		if ( st == null )
			return -1;
		return st.getChildCount();
	}

	/**
	* Returns the index of child in its parent, or -1 if <I>child</I>
	* isn't in the tree.
	*
	* @param parent a node in the tree, obtained from this data source
	* @param child the node we are interested in
	* @return the index of the child in its parent, or -1
	*/
	public int getIndexOfChild( Object parent, Object child )
	{
		// The parent argument is not used. The index comes from the child's actual parent.
		SubTree stC = findSubTree( child );
		if ( stC == null )
			return -1;

		SubTree stP = stC.getParent();
		return stP.getChildIndex( stC );
	}

	/**
	* Returns the top-level subtrees.
	*
	* @return  the children of the main root
	*/
	public Vector getRoots()
	{
		return stRoot.getChildren();
	}
	public Object getRoot()
	{
		return stRoot.getObject();
	}

	/**
	* Returns true if <I>node</I> has no children; false if it has
	* children or isn't in the tree.
	*
	* @param   node	a node in the tree, obtained from this data source
	* @return  true if <I>node</I> is a leaf
	*/
	public boolean isLeaf( Object node )
	{
		SubTree st = findSubTree( node );
		if ( st == null )
			return false;

		return !st.hasChildren();
	}

	/** 
	* Does nothing; the tree isn't editable.
	*
	* @param path  the TreePath identifying a node
	* @param newValue  the new value of the node
	*/
	public void valueForPathChanged( TreePath path, Object newValue )
	{
	}

	/**
	* Does nothing; listeners aren't supported.
	*
	* @see     #removeTreeModelListener
	* @param   l               the listener to add
	*/
	public void addTreeModelListener( TreeModelListener l )
	{
	}

	/**
	* Does nothing; listeners aren't supported.
	*
	* @see     #addTreeModelListener
	* @param   l               the listener to remove
	*/
	public void removeTreeModelListener( TreeModelListener l )
	{
	}

	////////////////////////////////////////////////////////////////////////
	////////////////     R E N D E R E R       P R I M A R Y      /////////
	////////////////////////////////////////////////////////////////////////

	/**
	* Creates a TreeComponent for <I>value</I>, drawn as selected if
	* <I>isSelected</I> is true, and stores it as the node's renderer.
	* <P>Returns the Component that the renderer uses to draw the value.
	*/
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean isSelected,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus )
	{
		// Each call makes a new 150 by 25 TreeComponent and stores it on the node in place of the
		// previous one. For an object not in the tree, the component is not stored anywhere.
		SubTree st = findSubTree( value );
		TreeComponent jp = null;
		Rectangle r = new Rectangle( 0, 0, 150, 25 );
		if ( st == null )
		{
			return new TreeComponent( r, this, null, isSelected, tree.getBackground() );
		}
		else
		{
			st.setRenderer( new TreeComponent( r, this, st, isSelected, tree.getBackground() ) );
			jp = ( TreeComponent ) st.getRenderer();
			jp.setRectangle( r );
			jp.setSelected( isSelected );
			jp.repaint();
			return st.getRenderer();
		}
	}
}
