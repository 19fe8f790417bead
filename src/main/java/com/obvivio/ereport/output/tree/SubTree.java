package com.obvivio.ereport.output.tree;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Vector;

/**
 * This provides an implementation for a single set of sub trees. It can have
 * children which are completely diff from this, and also have children
 * identical to this.
 * <p>
 *
 */
public class SubTree extends Node
{

    /**
     * Static fields are shared by every node.
     */
    static Class cExtract = null;

    transient static Object tfm = null; // FieldMethod to extract from object

    transient static Object ifm = null; // FieldMethod to extract from object

    int id = 0; // ID for quick search and can be used

    // by temp tree to assign nodes

    int level = 0; // current level

    /**
     * Only nodes made by addChild(Object) below level 1 start collapsed; every other node starts
     * expanded.
     */
    boolean expand = true; // expanded or not

    FullTree t = null; // container tree

    SubTree sParent = null; // parent node (to avoid search)

    Dimension d = null; // represents current dimension

    Component cRenderer = null; // renderer for the stree

    LinkList llChildren = new LinkList(); // children to this subtree

    /**
     * Set container tree.
     *
     * @param t the t
     */
    public void setTree( FullTree t )
    {
        this.t = t;
    }

    /**
     * Get tree
     *
     * @return the tree
     */
    public FullTree getTree()
    {
        return t;
    }

    /**
     * Add object as a new child
     *
     * @param o the o
     */
    public void addChild( Object o )
    {
        // The new node wraps o and gets the same container tree as this node.
        SubTree s = new SubTree( );
        s.setTree( t );
        s.setObject( o );
        s.setParent( this );
        // A child is always one level deeper than its parent. Nodes at level 1 stay expanded and
        // deeper ones start collapsed.
        s.level = level + 1;
        if ( s.level > 1 )
            s.expand = false;
        llChildren.addNode( s );
    }

    /**
     * Add child
     *
     * @param s the s
     */
    public void addChild( SubTree s )
    {
        // The level and expanded state of s are kept as they are, so a caller adding a node from
        // elsewhere sets its level itself.
        s.setTree( t );
        s.setParent( this );
        llChildren.addNode( s );
    }

    /**
     * Insert a tree after this one (not as a child)
     *
     * @param s the s
     */
    public void insertAfter( SubTree s )
    {
        // Splices s between this node and its old successor in the sibling chain; s takes this
        // node's parent.
        Node llTemp = next;
        next = s;
        s.next = llTemp;
        s.setParent( sParent );
    }

    /**
     * Convenience method to find if this can be indented
     *
     * @return true, if successful
     */
    public boolean canIndent( )
    {
        // A node can be indented only if an earlier sibling exists to become its new parent. This
        // needs a parent, since isFirstChild reads the parent's child list.
        if ( !isFirstChild( ) )
            return true;
        return false;
    }

    /**
     * Same as above for outdent
     *
     * @return true, if successful
     */
    public boolean canOutdent( )
    {
        // Outdenting lowers the level by one, so the node must be deeper than level 1.
        if ( level > 1 )
            return true;
        return false;
    }

    /**
     * Remove child
     *
     * @param s the s
     */
    public void removeChild( SubTree s )
    {
        llChildren.removeNode( s );
    }

    /**
     * Remove all children (not the object's remove)
     */
    public void removeAllChildren( )
    {
        // Replaces the list. The dropped children keep their parent reference.
        llChildren = new LinkList( );
    }

    /**
     * Remove subnodes (siblings) below this node
     */
    public void removeSiblingsBelow( )
    {
        // Cuts the sibling chain after this node and makes it the parent's last child. This needs
        // a non-null parent.
        next = null;
        sParent.setLast( this );
    }

    /**
     * Set last node
     *
     * @param sL the s l
     */
    protected void setLast( SubTree sL )
    {
        llChildren.setLast( sL );
    }

    /**
     * Get the child after the input child
     *
     * @param sChild the s child
     * @return the child after
     */
    public SubTree getChildAfter( SubTree sChild )
    {
        if ( !hasChildren( ) )
            return null;
        Vector v = llChildren.getNodes( );
        // If sChild is not in the list, indexOf gives -1 and the first child is returned.
        int i = v.indexOf( sChild );
        if ( i == v.size( ) - 1 )
            return null;
        return (SubTree) v.elementAt( i + 1 );
    }

    /**
     * Get first child or null if does not exist
     *
     * @return the first child
     */
    public SubTree getFirstChild( )
    {
        SubTree s = (SubTree) llChildren.getRoot( );
        return s;
    }

    /**
     * Get last child or null if does not exists
     *
     * @return the last child
     */
    public SubTree getLastChild( )
    {
        return (SubTree) llChildren.getLast( );
    }

    /**
     * Gets the child at the 0 based offset.
     *
     * @param n the n
     * @return the child at
     */
    public Object getChildAt( int n )
    {
        Node no = llChildren.getNodeAt( n );
        // This returns the wrapped object, not the SubTree node.
        return no != null ? no.getObject( ) : null;
    }

    /**
     * Gets the child index.
     *
     * @param o the o
     * @return the child index
     */
    public int getChildIndex( Object o )
    {
        return llChildren.getNodeIndex( o );
    }

    /**
     * Get the previous child to this one starting from parent
     *
     * @return the prev child
     */
    public SubTree getPrevChild( )
    {
        SubTree stP = getParent( );
        if ( stP == null )
            return null;
        Vector v = stP.getChildren( );
        int i = v.indexOf( this );
        if ( i == 0 )
            return null;
        return (SubTree) v.elementAt( i - 1 );
    }

    /**
     * Gets the next parent of current parent.
     *
     * @return the next parent
     */
    public SubTree getNextParent( )
    {
        // This is the parent's next sibling. It is null for a root node or when the parent is the
        // last child.
        SubTree stParent = getParent( );
        if ( stParent == null )
            return null;
        SubTree stNextParent = (SubTree) stParent.getNext( );
        return stNextParent;
    }

    /**
     * This gets the ancestor based on level. It is assumed that the first
     * ancestor should be level-0 -- this will be the parent.
     *
     * @return the next parent2
     */
    public SubTree getNextParent2( )
    {
        // Climbs ancestors until one has a next sibling, but never past a level-1 ancestor. For a
        // last child at level 3 whose level-2 parent is also last, the result is the next sibling
        // of the level-1 grandparent, or null.
        if ( getParent( ) == null )
            return null;
        SubTree stParent = getNextParent( );
        SubTree stTemp = this;
        while ( stParent == null )
        {
            // level is this node's own level and never changes inside the loop.
            if ( level <= 1 )
                return null;
            if ( stTemp.getParent( ) == null )
                return null;
            if ( stTemp.getParent( ).level <= 1 )
                return null;
            stParent = stTemp.getParent( ).getNextParent( );
            stTemp = stTemp.getParent( );
        }
        return stParent;
    }

    /**
     * For the tree representing from this node, this provides the count
     *
     * @param includeThis the include this
     * @return the int
     */
    public int countSubNodes( boolean includeThis )
    {
        int n = 0;
        if ( includeThis )
            n++;
        if ( hasChildren( ) )
        {
            // Each child counts itself and its whole subtree; siblings are walked through the next
            // links.
            SubTree stCurr = getFirstChild( );
            do
            {
                n += stCurr.countSubNodes( true );
                stCurr = (SubTree) stCurr.getNext( );
            }
            while ( stCurr != null );
        }
        return n;
    }

    /**
     * This is used to collect all nodes from this and parents until there are
     * no next element to search for
     *
     * @param v        the v
     * @param maxCount the max count
     */
    public void collectNodes( Vector v, int maxCount )
    {
        // A maxCount of 0 or less means no limit. Otherwise collection stops once the vector holds
        // maxCount nodes.
        if ( maxCount > 0 && maxCount == v.size( ) )
            return;
        // This is a pre-order walk of the visible nodes: children of collapsed nodes are skipped.
        // Each visited node adds a stack frame, so depth grows with the number of nodes visited.
        v.addElement( this );
        if ( isExpanded( ) && getFirstChild( ) != null )
            getFirstChild( ).collectNodes( v, maxCount );
        else if ( getNext( ) != null )
            ( (SubTree) getNext( ) ).collectNodes( v, maxCount );
        else
        {
            SubTree stemp = getNextParent2( );
            if ( stemp == null )
                return;
            // Reaching a level-0 node means the walk has returned to the top, so it ends there.
            if ( stemp.level == 0 )
                return;
            stemp.collectNodes( v, maxCount );
        }
    }

    /**
     * This collects children and siblings and also all nodes up until the level
     * is 0. This function is based on this node's first child / next node or
     * parent node's next node. It assigns ID to this information uniquely. It
     * finds nodes in a case where level is not restricted. Note in this case,
     * it searched into the object. This used the internal linked lists
     * directly.
     *
     * @param currentID the current id
     * @return the int
     */
    public int assignIDs( int currentID )
    {
        int i = currentID;
        // Gives consecutive ids in visible order and returns the last one. Starting at 0 with
        // three visible nodes gives 0, 1, 2 and returns 2. Nodes under collapsed parents keep
        // their old ids.
        id = currentID;
        if ( isExpanded( ) && getFirstChild( ) != null )
            i = getFirstChild( ).assignIDs( i + 1 );
        else if ( getNext( ) != null )
            i = ( (SubTree) getNext( ) ).assignIDs( i + 1 );
        else
        {
            SubTree stemp = getNextParent2( );
            if ( stemp == null )
                return i;
            if ( stemp.level == 0 )
                return i;
            i = stemp.assignIDs( i + 1 );
        }
        return i;
    }

    /**
     * This performs linear search and searched into the objects. It finds
     * nodes in a case where level is not restricted. Note in this case, it this
     * used to search into the object. This used the internal linked lists
     * directly.
     *
     * @return the next linear
     */
    public SubTree getNextLinear( )
    {
        // Unlike collectNodes, this ignores the expanded state.
        if ( hasChildren( ) )
            return getFirstChild( );
        if ( getNext( ) != null )
            return (SubTree) getNext( );
        return getNextParent2( );
    }

    /**
     * This assigns offset based IDs regardless of the expanded state.
     *
     * @param currentID the current id
     * @return the int
     */
    public int assignOffsetIDs( int currentID )
    {
        int i = currentID;
        id = currentID;
        // This follows the same order as assignIDs, but it descends into collapsed nodes too.
        if ( getFirstChild( ) != null )
            i = getFirstChild( ).assignOffsetIDs( i + 1 );
        else if ( getNext( ) != null )
            i = ( (SubTree) getNext( ) ).assignOffsetIDs( i + 1 );
        else
        {
            SubTree stemp = getNextParent2( );
            if ( stemp == null )
                return i;
            if ( stemp.level == 0 )
                return i;
            i = stemp.assignOffsetIDs( i + 1 );
        }
        return i;
    }

    /**
     * Find node with ID.
     *
     * @param searchID the search id
     * @return the sub tree
     */
    public SubTree findByID( int searchID )
    {
        SubTree st = null;
        if ( id == searchID )
            return this;
        // This walks the same visible order as assignIDs, so ids under collapsed nodes are not
        // reached. It returns null when no node matches.
        if ( isExpanded( ) && getFirstChild( ) != null )
            st = getFirstChild( ).findByID( searchID );
        else if ( getNext( ) != null )
            st = ( (SubTree) getNext( ) ).findByID( searchID );
        else
        {
            SubTree stemp = getNextParent2( );
            if ( stemp == null )
                return st;
            if ( stemp.level == 0 )
                return st;
            st = stemp.findByID( searchID );
        }
        return st;
    }

    /**
     * This is invoked to find the next node to render when there is no known
     * dimension. We work off adjacent properties relative to level of this
     * node. Nodes at the first level does not have any linkage, hence this
     * function is usually called on this having level of atleast 1. Also this
     * function must be called when there is a valid parent existing.
     *
     * @return the next render
     */
    public SubTree getNextRender( )
    {
        // Level-0 nodes have no sibling linkage. When there is no next sibling this reads the
        // parent, so the parent must be set.
        if ( level <= 0 )
            return null;
        if ( getNext( ) != null )
            return (SubTree) getNext( );
        // This steps up only one level and does not climb further the way getNextParent2 does.
        return (SubTree) getParent( ).getNext( );
    }

    /**
     * Sets the level.
     *
     * @param l the l
     */
    public void setLevel( int l )
    {
        level = l;
    }

    /**
     * Gets the level.
     *
     * @return the level
     */
    public int getLevel( )
    {
        return level;
    }

    /**
     * Gets the child count.
     *
     * @return the child count
     */
    public int getChildCount( )
    {
        return llChildren.getNodeCount( );
    }

    /**
     * Get the children.
     *
     * @return the children
     */
    public Vector getChildren( )
    {
        return llChildren.getNodes( );
    }

    /**
     * Convenience method
     *
     * @return true, if successful
     */
    public boolean hasChildren( )
    {
        return llChildren.hasNodes( );
    }

    /**
     * Whether this is the last child based on parent
     *
     * @return true, if is last child
     */
    public boolean isLastChild( )
    {
        return getNext( ) == null;
    }

    /**
     * Is this child the first child of parent
     *
     * @return true, if is first child
     */
    public boolean isFirstChild( )
    {
        SubTree sP = getParent( );
        return sP.getChildList( ).isFirstNode( this );
    }

    /**
     * Is this the only child
     *
     * @return true, if is only child
     */
    public boolean isOnlyChild( )
    {
        SubTree sP = getParent( );
        return sP.getChildList( ).isOnlyNode( this );
    }

    /**
     * Returns the list representing child list.
     *
     * @return the child list
     */
    public LinkList getChildList( )
    {
        return llChildren;
    }

    /**
     * Expand this node
     *
     * @param expand the expand
     */
    public void setExpanded( boolean expand )
    {
        this.expand = expand;
    }

    /**
     * Is this node expanded
     *
     * @return true, if is expanded
     */
    public boolean isExpanded( )
    {
        return expand;
    }

    /**
     * Set parent to this node
     *
     * @param sParent the s parent
     */
    public void setParent( SubTree sParent )
    {
        this.sParent = sParent;
    }

    /**
     * Convenience method for parent
     *
     * @return the parent
     */
    public SubTree getParent( )
    {
        return sParent;
    }

    /**
     * Use the field-method (set from FullTree -- the container) to extract the
     * string which is invoked remotely using the provided method name -- this
     * uses the Internal extract type to do the work and does not depend on any
     * other visualization components.
     *
     * @return the string
     */
    public String getString( )
    {
        // Null when no container tree is set. A non-String value makes the cast throw
        // ClassCastException.
        return t != null ? (String) t.extractValue( o, t.tfm ) : null;
    }

    /**
     * Gets the image.
     *
     * @return the image
     */
    public Image getImage( )
    {
        return t != null ? (Image) t.extractValue( o, t.ifm ) : null;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getID( )
    {
        return id;
    }

    /**
     * Sets the renderer.
     *
     * @param c the new renderer
     */
    public void setRenderer( Component c )
    {
        cRenderer = c;
    }

    /**
     * Gets the renderer.
     *
     * @return the renderer
     */
    public Component getRenderer( )
    {
        return cRenderer;
    }

}
