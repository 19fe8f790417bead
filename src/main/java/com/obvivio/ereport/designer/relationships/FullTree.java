/*
 * Keeps a tree of SubTree nodes under a hidden root that is never listed itself. The traversal
 * methods skip stRoot but walk its children in preorder. Nodes are found by comparing a caller's
 * object with each node's stored object, and new nodes are added as Strings under a found parent
 * or under the hidden root. Node widths come from the font metrics set by setNodeFont.
 * bindExtractors resolves a named public field or no-argument method on the node class.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.designer.ACJDesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

/**
 * <p>Title: FullTree.java</p>
 * <p>Description: full expandable tree</p>
 *
 */
public class FullTree
{
    /**
     * Hidden root; createRoot replaces it, which discards every node added before.
     */
    SubTree stRoot = null;
    Class   cExtract = null;

    /**
     * Names of a public field or no-argument method on cExtract; bindExtractors resolves them into
     * tfm and ifm, which are null when neither lookup succeeds.
     */
    String text_fieldORmethod = null;
    String image_fieldORmethod = null;

    // these represent fields and methods which should exist on given objects
    transient Object tfm = null;
    transient Object ifm = null;

    int branchStyle = 0;
    int branchWidth = 20;
    int branchWidthOffset = 8;
    Color branchColor = Color.black;
    Color fgColor = Color.darkGray;
    Color bgColor = Color.white;

    Dimension imageSize = new Dimension(14,14);

    Font nodeFont = null;
    FontMetrics nodeFontMetrics = null;

    /**
     * Only a UI tree gets a font; otherwise nodeFontMetrics stays null, and getNodeWidth cannot be
     * used until setNodeFont is called.
     */
    public FullTree(boolean isUI)
    {
	if (isUI)
	    setNodeFont(Globals.createFont(this, "Dialog", Font.PLAIN, 12));
	createRoot();
    }

    public void createRoot()
    {
	stRoot = new SubTree();

	// Create the downpointer so nodes can communicate with the Tree
	stRoot.setTree(this);
    }

    public SubTree getMainRoot()
    {
	return stRoot;
    }

    public void setNodeFont(Font f)
    {
	nodeFont = f;
	nodeFontMetrics = FontGenerator.getFontMetrics( nodeFont );
    }

    /**
     * Adds delta to the level of stFrom and of every descendant. A node whose level is 0 or below
     * keeps its level, but its children are still shifted.
     */
    private void deltaChangeLevel(SubTree stFrom, int delta)
    {
	int l = stFrom.getLevel();

	if (l > 0)
	    stFrom.setLevel(l + delta);

	Vector v = stFrom.getChildren();

	for (int i=0; i<v.size(); i++)
	{
	    SubTree sChild = (SubTree) v.elementAt(i);
	    deltaChangeLevel(sChild, delta);
	}

    }

    public SubTree getNodeAt( int index )
    {
	return stRoot.findById( index );
    }

    /**
     * Assigns ids to the nodes, starting from 0 at stRoot.
     * @return the value returned by the root's assignIDs
     */
    public int assignIds()
    {
	return stRoot.assignIDs(0);
    }

    /**
     * Assigns ids to the nodes, starting from idRoot.
     * @param idRoot id to start from
     * @return the value returned by the root's assignOffsetIDs
     */
    public int assignOffsetIds(int idRoot)
    {
	return stRoot.assignOffsetIDs(idRoot);
    }

    /**
     * Preorder search from the hidden root, so the root's own object is compared too; when several
     * nodes hold equal objects, the first one found wins.
     */
    public SubTree findNode( Object o)
    {
	SubTree s = depthFirstSearch( stRoot, o );
	return s;
    }

    /**
     * The new node becomes a top-level child of the hidden root; the argument must be a String or
     * the cast fails.
     */
    public void addRoot( Object anotherRoot )
    {
	stRoot.addChild( (String) anotherRoot);
    }

    public boolean addChild( Object oParent, Object oChild )
    {
	SubTree sP = findNode(oParent );
	if (sP == null)
	    return false;

	sP.addChild( (String) oChild );
	return true;
    }

    public boolean setNodeExpanded(Object o, boolean b)
    {
	SubTree s = findNode(o);
	if (s == null)
	    return false;

	s.setExpanded(b);

	return true;
    }

    public boolean removeObject( Object o )
    {
	SubTree s = findNode(o);
	if (s == null)
	    return false;

	SubTree sP = s.getParent();

	sP.removeChild(s);

	return true;
    }
    public boolean removeNode( SubTree s )
    {
        SubTree sP = s.getParent();

        sP.removeChild(s);

        return true;
    }

    public void printTree()
    {
	printNodes( stRoot );
    }

    private void drawSpaces(int n)
    {
	for (int i=0; i<n; i++)
	    ACJDesigner.debugMessage(" ");
    }

    /**
     * Writes each visible node to the debug output, indented four spaces per level, so a level-2
     * node gets eight spaces; children of collapsed nodes are skipped.
     */
    public void printNodes(SubTree stFrom)
    {
	if (stFrom != stRoot )
	{
	    int level = stFrom.getLevel();
	    drawSpaces( level*4 );
	    ACJDesigner.debugMessageLN( stFrom.getString() );
	}
	if ( stFrom.isExpanded() == false )
	    return;

	Vector v = stFrom.getChildren();

	for (int i=0; i<v.size(); i++)
	{
	    SubTree sChild = (SubTree) v.elementAt(i);
	    printNodes(sChild);
	}
    }

    /**
     * Counts the visible nodes from stFrom down recursively, adding to c.
     * Children of collapsed nodes are not counted.
     */
    public int countVisibleNodes(SubTree stFrom, int c)
    {
	int updated_c = c;

	// The hidden root is not counted. An expanded root with A (expanded, one child) and B
	// (collapsed, three children) gives c + 3.
	if (stFrom != stRoot )
	    updated_c++;

	if ( stFrom.isExpanded() == false )
	    return updated_c;

	Vector v = stFrom.getChildren();

	for (int i=0; i<v.size(); i++)
	{
	    SubTree sChild = (SubTree) v.elementAt(i);
	    updated_c = countVisibleNodes(sChild, updated_c);
	}

	return updated_c;
    }

    /**
     * Appends nodes in the same preorder as printNodes, so vector indices follow display order; a
     * collapsed node is added but its children are not.
     */
    public void collectExpandedNodes(SubTree stFrom, Vector vLinear)
    {
	if (stFrom != stRoot )
	    vLinear.addElement(stFrom);

	if ( stFrom.isExpanded() == false )
	    return;

	Vector v = stFrom.getChildren();

	for (int i=0; i<v.size(); i++)
	{
	    SubTree sChild = (SubTree) v.elementAt(i);
	    collectExpandedNodes(sChild, vLinear);
	}
    }

    public void collectAllNodes(SubTree stFrom, Vector vLinear)
    {
	if (stFrom != stRoot )
	    vLinear.addElement(stFrom);

	Vector v = stFrom.getChildren();

	for (int i=0; i<v.size(); i++)
	{
	    SubTree sChild = (SubTree) v.elementAt(i);
	    collectAllNodes(sChild, vLinear);
	}
    }

    private SubTree depthFirstSearch(SubTree stFrom, Object o)
    {
	// o must not be null, since equals is called on it; each SubTree is read as a common Node to
	// get its object.
	if (o.equals(((com.obvivio.ereport.common.Node) stFrom).getObject()))
	    return stFrom;

	Vector v = stFrom.getChildren();

	for (int i=0; i<v.size(); i++)
	{
	    SubTree sChild = (SubTree) v.elementAt(i);
	    SubTree s = depthFirstSearch(sChild, o);
	    if (s != null)
		return s;
	}

	return null;
    }

    /**
     * Every node sent to addRoot, addChild, etc should be of the same type
     * therefore, it is appropriate to assume the fields and methods to extract here
     */
    public void bindExtractors(Class cExtract, String text_fieldORmethod, String image_fieldORmethod)
    {
	this.cExtract = cExtract;
	this.text_fieldORmethod = text_fieldORmethod;
	this.image_fieldORmethod = image_fieldORmethod;

	tfm = this.setFieldORMethod(text_fieldORmethod);
	ifm = this.setFieldORMethod(image_fieldORmethod);
    }

    /**
     * Tries a public field first and, if that throws, a public method taking no arguments. The
     * field failure's stack trace is printed even when the method is found, and null is returned
     * when both fail. cExtract must already be set.
     */
    private Object setFieldORMethod(String s_fieldORmethod)
    {
	Object o_fieldORmethod = null;

	try
	{
	    o_fieldORmethod = cExtract.getField(s_fieldORmethod);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	    try
	    {
		o_fieldORmethod = cExtract.getMethod(s_fieldORmethod);
	    }
	    catch (Exception ex2)
	    {
		ex2.printStackTrace();
	    }
	}
	return o_fieldORmethod;
    }

    /**
     * Text width plus image width plus 12 pixels; a 50-pixel label with the 14-pixel image gives
     * 76.
     */
    public int getNodeWidth( SubTree st )
    {
	return nodeFontMetrics.stringWidth( st.getString() ) + imageSize.width + 12;
    }

    public int getImageWidth()
    {
	return imageSize.width;
    }

}
