package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class represents a SubTree data structure.
 */
public class SubTree extends Node
{
	/** Resource Manager instance for reading localized resource from
	 *  resource bundle. */
	private static final transient ResourceManager RM = AppDataHandler.RM;

	/** Holds identifier assigned for node for searching the Node. */
	int id = 0;

	/** Depth of the node in the tree. */
	int level = 0;

	/** A TrueFalse flag to mark nodes as expandable (true) or collapsed
	 *  (false). */
	boolean expand = true;

	/** Holds parent node. */
	SubTree sParent = null;

	/** Defines the list of children for parent node. */
	LinkList llChildren = new LinkList();

	/** Constructor. */
	public SubTree()
	{
	}

	/** Adds a child to node using a Data Object reference to generate the
	 *  Sub Tree node
	 *
	 *	@param	oRef	A Data Object reference
	 *
	 *	@return	SubTree	new SubTree node.
	 */
	public SubTree addChild( Object oRef )
	{
		// The new node is one level deeper than this one; for example, a child of a level-2 node
		// gets level 3.
		SubTree s = new SubTree();
		s.setObject( oRef );
		s.setParent( this );
		s.level = level + 1;
		llChildren.addNode( s );
		return s;
	}

	/** Adds a child to node using a SubTree node as input
	 *
	 *	@param	 sTemp A SubTree node
	 *
	 *	@return	void
	 */
	public void addChild( SubTree sTemp )
	{
		// Unlike the Object overload, this leaves the level of sTemp unchanged; updateLevel can
		// recompute it from the parent links.
		sTemp.setParent( this );
		llChildren.addNode( sTemp );
	}

	/** Inserts a node as a next (adjacent) node at node
	 *
	 *	@param	sTemp A SubTree node
	 *
	 *	@return	void
	 */
	public void insertAfter( SubTree sTemp )
	{
		// Splices sTemp into the sibling chain as this -> sTemp -> old next. Only the next links
		// and sTemp's parent change; the parent's llChildren list is not touched here.
		Node llTemp = next;
		next = sTemp;
		sTemp.setNext( llTemp );
		sTemp.setParent( sParent );
	}

	/** Removes a child from node
	 *
	 *	@param	sTemp A SubTree node
	 *
	 *	@return	void
	 */
	public void removeChild( SubTree sTemp )
	{
		llChildren.removeNode( sTemp );
		sTemp.sParent = null;

		// next pointer remains as is and parent is already removed
	}

	/** Removes all children from node.
	 *	@return	void
	 */
	public void removeAllChildren()
	{
		llChildren = new LinkList();
	}

	/** Removes all following siblings.
	 *
	 *	@return	void
	 */
	public void removeSiblingsBelow()
	{
		// Cuts the sibling chain after this node and records it as the parent's last child. A
		// parent is required, so a root node throws NullPointerException.
		next = null;
		sParent.setLast( this );
	}

	/** Sets a node to be the last child node
	 *
	 *	@param	sL A SubTree node
	 *
	 *	@return	void
	 */
	protected void setLast( SubTree sL )
	{
		llChildren.setLast( sL );
	}

	/** Gets a Child node following a SubTree node
	 *
	 *	@param	sChild A SubTree node
	 *
	 *	@return	SubTree
	 */
	public SubTree getChildAfter( SubTree sChild )
	{
		if ( !hasChildren() )
			return null;

		Vector v = llChildren.getNodes();
		// indexOf uses equals. For a child that is not in the list it yields -1, and the element
		// at index 0 is returned.
		int iIndex = v.indexOf( sChild );
		if ( iIndex == v.size() - 1 )
			return null;

		return (SubTree) v.elementAt( iIndex + 1 );
	}

	/** Gets a first child SubTree node at parent node.
	 *
	 *	@return	SubTree
	 */
	public SubTree getFirstChild()
	{
		SubTree s = (SubTree) llChildren.getRoot();
		return s;
	}

	/** Gets a last child SubTree node at parent node.
	 *
	 *	@return	SubTree
	 */
	public SubTree getLastChild()
	{
		return (SubTree) llChildren.getLast();
	}

	/** Gets a previous(left) child SubTree node at parent node.
	 *
	 *	@return	SubTree
	 */
	public SubTree getPrevChild()
	{
		SubTree stP = getParent();
		if ( stP == null )
			return null;

		Vector v = stP.getChildren();
		int iIndex = v.indexOf( this );

		// Check if first child, no prev.
		if ( iIndex == 0 )
			return null;

		return (SubTree) v.elementAt( iIndex - 1 );
	}

	/** Gets the next sibling node of parent node.
	 *
	 *	@return	SubTree
	 */
	public SubTree getNextParent()
	{
		SubTree stParent = getParent();
		if ( stParent == null )
			return null;

		// Looks only one level up: the parent's next sibling, or null when the parent is its
		// list's last node.
		SubTree stNextParent = (SubTree) stParent.getNext();

		return stNextParent;
	}

	/** Gets the next sibling node of parent node (recursively).
	 *
	 *	@return	SubTree
	 */
	public SubTree getNextParent2()
	{
		// Walks up the ancestors until one of them has a next sibling, and returns that sibling.
		// It never looks at level-0 siblings. For example, for a level-3 node whose level-2 parent
		// is last, the result is the level-1 grandparent's next sibling, or null.
		if ( getParent() == null ) {
			return null;
		}

		SubTree stParent = getNextParent();
		SubTree stTemp = this;

		while ( stParent == null ) {
			if ( level <= 1 ) {
				return null;
			}

			if ( stTemp.getParent() == null ) {
				return null;
			}

			if ( stTemp.getParent().level <= 1 ) {
				return null;
			}

			// Go up one level and try again;
			stParent = stTemp.getParent().getNextParent();
			stTemp = stTemp.getParent();
		}

		return stParent;
	}

	/** Counts number of subnodes for a node.
	 *
	 *	@param bIncludeThis A TrueFalse flag to include self (this node)
	 *
	 *	@return	int     Number of subnodes
	 */
	public int countSubNodes( boolean bIncludeThis )
	{
		// Recurses into each child, moving across siblings by next links from the first child.
		// With bIncludeThis false only descendants are counted.
		int iReturn = 0;

		if ( bIncludeThis )
			iReturn++;

		if ( hasChildren() ) {
			SubTree stCurr = getFirstChild();
			do {
				iReturn += stCurr.countSubNodes( true );
				stCurr = (SubTree) stCurr.getNext();
			} while ( stCurr != null );
		}
		return iReturn;
	}

	/** Appends an SubTree node to a linear vector; the iTreeCount
	 *  argument is the count of nodes to be appended.
	 *
	 *	@param vLinear      A Vector of nodes
	 *	@param iTreeCount   Count of nodes to be appended.
	 *
	 *	@return	void
	 */
	public void addLinearNodes( Vector vLinear,  int iTreeCount )
	{
		// Only for adding a limited number of nodes beginning with root.
		if ( ( iTreeCount > 0 ) && ( iTreeCount == vLinear.size() ) )
			return;

		// Pre-order walk over the visible nodes: a collapsed node is added but its children are
		// not. A non-positive iTreeCount never stops the walk early; a count of 10 stops once the
		// vector holds 10 nodes.
		vLinear.addElement( this );

		// The order is: first child, then next sibling, then an ancestor's sibling via
		// getNextParent2. A level-0 result ends the walk. Every visited node adds a stack frame.
		if ( isExpanded() && getFirstChild() != null )
			getFirstChild().addLinearNodes( vLinear, iTreeCount );
		else if ( getNext() != null )
			((SubTree) getNext()).addLinearNodes( vLinear, iTreeCount );
		else {
			SubTree stemp = getNextParent2();
			if ( stemp == null )
				return;

			if ( stemp.level == 0 )
				return;

			stemp.addLinearNodes( vLinear, iTreeCount );
		}
	}

	/** Assigns Integer ID's using depth-first search methodology
	 *
	 *  @param iCurrentID Current identifier for the node.
	 *
	 *	@return	int  New integer id for next node.
	 */
	public int assignIDs( int iCurrentID )
	{
		int iCurrentSetID = iCurrentID;

		// IDs follow the same visible pre-order, one apart, and the last ID assigned is returned.
		// For example, assignIDs(0) over three visible nodes sets 0, 1 and 2 and returns 2. Nodes
		// under collapsed nodes keep their earlier id.
		id = iCurrentID;

		if ( isExpanded() && getFirstChild() != null )
			iCurrentSetID = getFirstChild().assignIDs( iCurrentSetID + 1 );
		else if ( getNext() != null )
			iCurrentSetID = ( (SubTree) getNext() ).assignIDs( iCurrentSetID + 1 );
		else {
			SubTree stemp = getNextParent2();

			if ( stemp == null )
				return iCurrentSetID;

			if ( stemp.level == 0 )
				return iCurrentSetID;

			iCurrentSetID = stemp.assignIDs( iCurrentSetID + 1 );
		}

		return iCurrentSetID;
	}

	/** Gets the next SubTree node after node.
	 *
	 *  @return	SubTree  A SubTree node.
	 */
	public SubTree getNextLinear()
	{
		// Pre-order successor that ignores the expanded flag.
		if ( hasChildren() )
			return getFirstChild();

		if ( getNext() != null )
			return (SubTree) getNext();
		else
			return getNextParent2();
	}

	/** Assigns Integer ID's using depth-first search methodology,
	 *  ignoring the current expansion status.
	 *
	 *  @param iCurrentID Current identifier.
	 *
	 *	@return	int  Next identifier.
	 */
	public int assignOffsetIDs( int iCurrentID )
	{
		int iCurrentSetID = iCurrentID;

		// Same numbering as assignIDs, but it descends into collapsed nodes too, so every node in
		// the walk gets an id.
		id = iCurrentID;

		if ( getFirstChild() != null )
			iCurrentSetID = getFirstChild().assignOffsetIDs( iCurrentSetID + 1 );
		else if ( getNext() != null )
			iCurrentSetID = ( (SubTree) getNext() ).assignOffsetIDs( iCurrentSetID + 1 );
		else {
			SubTree stemp = getNextParent2();
			if ( stemp == null )
				return iCurrentSetID;

			if ( stemp.level == 0 )
				return iCurrentSetID;

			iCurrentSetID = stemp.assignOffsetIDs( iCurrentSetID + 1 );
		}
		return iCurrentSetID;
	}

	/** Finds a Node specific by a given identifier
	 *
	 *  @param iSearchID Identifier to be searched
	 *
	 *	@return	SubTree SubTree node.
	 */
	public SubTree findNodeByID( int iSearchID )
	{
		SubTree st = null;

		// Searches only nodes the visible walk reaches; descendants of collapsed nodes are not
		// visited. Returns null when no id matches.
		if ( id == iSearchID ) {
			return this;
		}

		if ( isExpanded() && getFirstChild() != null ) {
			st = getFirstChild().findNodeByID( iSearchID );
		}
		else if ( getNext() != null ) {
			st = ( (SubTree) getNext() ).findNodeByID( iSearchID );
		}
		else {
			SubTree stemp = getNextParent2();

			if ( stemp == null ) {
				return st;
			}
			if ( stemp.level == 0 ) {
				return st;
			}

			st = stemp.findNodeByID( iSearchID );
		}
		return st;
	}

	/** Finds a Node using a specific Data Object (not just an Identifier)
	 *
	 *  @param oSearchObj     object to search for
	 *
	 *	@return	SubTree Node
	 */
	public SubTree findNodeByObject( Object oSearchObj )
	{
		SubTree st = null;

		// oSearchObj must be non-null because equals is called on it; getObject() may return null.
		// Only visible nodes are searched.
		if ( oSearchObj.equals( getObject() ) ) {
			return this;
		}

		if ( isExpanded() && getFirstChild() != null ) {
			st = getFirstChild().findNodeByObject( oSearchObj );
		}
		else if ( getNext() != null ) {
			st = ( (SubTree) getNext() ).findNodeByObject( oSearchObj );
		}
		else {
			SubTree stemp = getNextParent2();

			if ( stemp == null ) {
				return st;
			}

			if ( stemp.level == 0 ) {
				return st;
			}

			st = stemp.findNodeByObject( oSearchObj );
		}
		return st;
	}

	/** Displays all data in subtree
	 *	@return	void
	 */
	public void disp()
	{
		// Prints each visible node in pre-order, using resource 48 as the pattern with the node
		// object as {0}.
		MessageFormat mf = new MessageFormat( RM.getString( R_appdatasrc.DBG_MSG_SUBTREE_OBJECT ) );

		 QueryProcessor.debugMessageLN( mf.format( new Object[] { getObject() } ) );
		if ( isExpanded() && getFirstChild() != null )
			getFirstChild().disp();
		else if ( getNext() != null )
			((SubTree) getNext()).disp();
		else {
			SubTree stemp = getNextParent2();
			if ( stemp == null )
				return;

			if ( stemp.level == 0 ) {
				return;
			}

			stemp.disp();
		}
	}

	/** Gets the next Sub Tree Node for rendering
	 *	@return	SubTree
	 */
	public SubTree getNextRender()
	{
		// A level-0 node has no render successor. After the last sibling this steps to the
		// parent's next sibling, one level only.
		if ( level <= 0 )
			return null;

		if ( getNext() != null )
			return (SubTree) getNext();
		else
			return (SubTree) getParent().getNext();
	}

	/** Sets Level of node to iL
	 *
	 *  @param  iL An integer level
	 *	@return	void
	 */
	public void setLevel( int iL ) { level = iL; }

	/** Returns Level of Node
	 *
	 *  @return int  An integer level
	 */
	public int getLevel() { return level; }

	/** Returns Number of Child nodes for Node
	 *
	 *  @return int  An integer count
	 */
	public int getChildCount() { return llChildren.getNodeCount(); }

	/** Returns Vector of Subtree Child nodes for Node
	 *	@return	Vector
	 */
	public Vector getChildren()	{ return llChildren.getNodes(); }

	/** Tests if Node has children
	 *	@return	boolean
	 */
	public boolean hasChildren() { return llChildren.hasNodes(); }

	/** Tests if Node is the last child of a parent Node
	 *
	 *	@return	boolean
	 */
	public boolean isLastChild()
	{
		return ( getNext() == null ) ? true : false;
	}

	/** Tests if Node is the first child of a parent Node
	 *	@return	boolean
	 */
	public boolean isFirstChild()
	{
		SubTree sP = getParent();
		// Requires a parent; a root node throws NullPointerException.
		return sP.getChildList()
				.isFirstNode( this );
	}

	/** Tests if Node is the only child of a parent Node
	 *	@return	boolean
	 */
	public boolean isOnlyChild()
	{
		SubTree sP = getParent();
		return sP.getChildList()
				.isOnlyNode( this );
	}

	/** Gets Children for Node
	 *	@return	LinkList
	 */
	public LinkList getChildList()
	{
		return llChildren;
	}

	/** Sets Node to the expanded flag
	 *
	 *  @param  bExp An TrueFalse flag for expanded state
	 *	@return	void
	 */
	public void setExpanded( boolean bExp ) { expand = bExp; }

	/** Returns the Node Expanded value
	 *	@return	boolean
	 */
	public boolean isExpanded() { return expand; }

	/** Sets the parent Node of this node.
	 *
	 *  @param  sParent    A Sub Tree parent Node
	 *	@return	void
	 */
	public void setParent( SubTree sParent )
	{
		this.sParent = sParent;
	}

	/** Gets the parent Node reference for this node.
	 *
	 *	@return	SubTree
	 */
	public SubTree getParent()
	{
		return sParent;
	}

	/** Returns Node ID as integer
	 *
	 *  @return int the Node ID
	 */
	public int getID() { return id; }

	/** Updates the level of a node and it's sub-nodes when a node
	 *   is added to a subtree
	 *
	 *
	 *  @param  stRoot  The root node of the subtree that includes
	 *                  the node added to the tree.
	 *	@return	void
	 */

	static void updateLevel(SubTree stRoot)
	{
		Vector vR = new Vector();
		// Nodes come back with parents before children, so each parent's level is already updated
		// when its children read it; a node without a parent becomes 0. For example, a parent at 2
		// gives children 3.
		SubTree.collectSubtreeNodes(stRoot,vR);
		for (int i=0; i< vR.size(); i++){
			SubTree stChild = ( SubTree )vR.elementAt(i);
			stChild.level = 	( stChild.getParent()!= null )?
				                  stChild.getParent().level + 1 :0;

		}
	}
	/** Decreases the level of a node and it's sub-nodes by one.
	 *
	 *  @param  stRoot  The root node of the subtree whose levels
	 *                  are decreased.
	 *	@return	void
	 */

	static void decreaseLevel(SubTree stRoot)
	{
		Vector vR = new Vector();
		// Every node in the subtree, stRoot included, drops by one regardless of its parent; for
		// example, 3 becomes 2.
		SubTree.collectSubtreeNodes(stRoot,vR);
		for (int i=0; i< vR.size(); i++){
			SubTree stChild = ( SubTree )vR.elementAt(i);
			stChild.level--;
		}
	}

	/** Recursively Iterates thru the subtree and stores the nodes in a vector.
	 *
	 *  @param  stFrom  The root of the subtree to iterate thru and
	 *                  to store its nodes.
	 *  @param  vLinear vector to store the tree nodes
	 *
	 *	@return	void
	 */
	static void collectSubtreeNodes(
	   SubTree stFrom, Vector vLinear)
	{
		// Pre-order: stFrom first, then each child's subtree in list order.
		vLinear.addElement( stFrom );
		Vector vChildren = stFrom.getChildren();
		SubTree sChild;
		for ( int i = 0; i < vChildren.size(); i++ ) {
			sChild = (SubTree) vChildren.elementAt(i);
			collectSubtreeNodes(sChild,vLinear);
		}
	}

	/** Converts itself to a String for display.
	 *
	 *  @return  String    The Sub Tree Node as a string
	 */
	public String toString()
	{
		// Requires a non-null object.
		return ( this.getObject().toString() );
	}
}
