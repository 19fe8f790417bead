/*
 * Lets the user pick a master section in the left tree and a detail section in the right tree,
 * then checks that the pair is valid before the wizard moves on. The left tree mirrors the
 * report's section hierarchy starting from the first section, with zones folded away. The right
 * tree is a name-by-name copy of it, so the constructor must build the left tree first. Selecting
 * a master finds the node with the same name in the right tree, collects that node's descendants
 * and the siblings reported below it into vChildren, and recolours the right tree so valid details
 * stand out. validateAdvance then accepts a detail only if its node object is in vChildren.
 */
package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class WZ_msallsect_sheet2 extends JPanel implements TabValidator, ItemListener{

	private static final transient ResourceManager RM = MultipleSectionWizardDlg.RM ;
	TreePanel tpSections = null ;	//Tree containing all the Section in a Report
	FullTree tree = null ;				//Gets Tree from TreePanel
	FullTree childTree = null ;			//Tree of tpChildren, a copy of the nodes of tree
	Vector vAllSections = null ;		//All the sections of the given report
	TreePanel tpChildren = null ;	//Right hand side tree panel
	private Image imgForSection = null ;		//icon for Section
	private Image imgForZone = null ;			//icon for Zone
	private Image imgForRoot = null ;			//icon for the valid children in the Children Tree
	String selectedParent = null ;		//Parent of a Given section
	String selectedChild = null ;		//Child selected from the right hand tree
	public static final Border emptyBorder = new EmptyBorder(2,4,2,4);

	/**
	 * Makes paint set the node fonts and expand the top rows only once, on the first paint that
	 * gets a non-null Graphics.
	 */
	boolean firstPaint = true ;
	/**
	 * Holds the right-tree node objects that are valid details for the current master; it is
	 * replaced by a new vector on every master selection and stays empty until the first one.
	 */
	Vector vChildren = new Vector();

	public WZ_msallsect_sheet2(){
		setLayout(new BorderLayout());

		// The section tree must exist before buildChildTree runs, because the child tree is copied
		// from tree's nodes.
		buildSectionTree();
		buildChildTree();

		((JComponent)tpChildren).setPreferredSize(new Dimension(50,150));	
		((JComponent)tpSections).setPreferredSize(new Dimension(50,150));	
		RichCanvas rc = new RichCanvas(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">")
		.append(RM.getString(R_wzmultiplesection.SELECT_MASTER_DTL_SECTION))
		.append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>")
		.append(RM.getString(R_wzmultiplesection.SECTION_TAB_HOWTO)).append("</COLOR></FONT>").toString(),430,120,1);

		JPanel p = new JPanel(new GridLayout(1,2));
		((JComponent)tpSections).setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_wzmultiplesection.BDR_TITLE_MASTER_SEC_ID), TitledBorder.LEFT, TitledBorder.TOP));
		((JComponent)tpChildren).setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_wzmultiplesection.BDR_TITLE_DTL_SEC_ID), TitledBorder.LEFT, TitledBorder.TOP));
		p.add(tpSections);
		p.add(tpChildren);

		add(rc, BorderLayout.NORTH);
		add(p, BorderLayout.CENTER);

		tpChildren.getTreeComponent().updateUI();
		tpSections.getTreeComponent().updateUI();
	}

	/**
	 * Returns null when the wizard may advance, otherwise the message for the first failed check:
	 * a master is chosen, a detail is chosen, the two names differ, and the detail's node object
	 * belongs to the vChildren built for that master. The last message is filled with the detail
	 * name first and the master name second.
	 */
	public String validateAdvance(WizardBase wb){
		if ( tpSections.getSelectedNode() == null || tpSections.getSelectedNode().getString() == null )
			return RM.getString(R_wzmultiplesection.SEL_MASTER_MSG);
		else if ( tpChildren.getSelectedNode() == null || tpChildren.getSelectedNode().getString() == null )
			return RM.getString(R_wzmultiplesection.SEL_DTL_MSG);
		else if ( tpSections.getSelectedNode().getString().equals(tpChildren.getSelectedNode().getString() ) )
			return RM.getString(R_wzmultiplesection.SEL_UNIQUE_MASTER_DTL_MSG);
		else if ( !vChildren.contains(((Node)tpChildren.getSelectedNode()).getObject()) )
			return MessageFormat.format(RM.getString(R_wzmultiplesection.SEL_VALID_MASTER_DTL_PAIR), new Object[]{tpChildren.getSelectedNode().getString(), tpSections.getSelectedNode().getString()});
		return null ;
	}

	/**
	 * forces the trees to be displayed with the first node 
	 * expanded
	 */
	public void paint(Graphics g) {
		if ( g == null )
			return ;

		super.paint(g);
		if ( firstPaint ) {
			tpChildren.getFullTree().setNodeFont(getFont());
			tpSections.getFullTree().setNodeFont(getFont());
			// Expanding the path at row 0 opens the first visible node so that its children show
			// without a click.
			TreePath t = tpChildren.getTreeComponent().getPathForRow(0);
			tpChildren.getTreeComponent().expandPath(t);	
			t = tpSections.getTreeComponent().getPathForRow(0);
			tpSections.getTreeComponent().expandPath(t);	
			firstPaint = false ;
		}
	}

	/**
	 * gets the parent selected from the left hand side tree
	 */
	public String getSelectedParent() {
		if ( tpSections.getSelectedNode() != null )
			return tpSections.getSelectedNode().getString();
		else
			return null ;
	}

	/**
	 * gets the whole tree (all the nodes not only the children)
	 */
	public FullTree getChildTree() {
		return childTree ;
	}

	/**
	 * gets child selected from the right hand side tree
	 */
	public String getSelectedChild() {
		if ( tpChildren.getSelectedNode() == null )
			return null ;
		return tpChildren.getSelectedNode().getString() ;
	}
	/**
	 * invokes help
	 * @see TabValidator 
	 */ 
	public void invokeHelp(Frame fParent) {
		String[] sHelp = (String[])RM.getObject(R_wzmultiplesection.SECTION_HELP);
		new ConnectHelp(fParent, RM.getString(R_wzmultiplesection.MASTER_DTL_WIZ),RM.getString(R_wzmultiplesection.DETAILS_ON_AVAILABLE_OPTS), sHelp);
	}

	/** 
	 * Builds the tree of all the sections
	 */
	private void buildSectionTree() {
		TOCElement TOCRoot = null ;
		// Loads the three dot icons shared by both trees: red for sections on the left, blue for
		// ordinary nodes on the right, and green for right-hand nodes that are valid details of
		// the chosen master.
		imgForSection = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","reddot.gif");
		imgForZone = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","bluedot.gif");
		imgForRoot = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles","greendot.gif");

		tpSections = new TreePanel();
		// This sheet listens to the section tree so that itemStateChanged can recompute the valid
		// details on each master selection.
		tpSections.addItemListener(this);
		tpSections.ShowPopupMenu(false);
		tree = tpSections.getFullTree();

		//Sets the getString for getting the String that would be displayed for the Node
		if(tocElementClass==null)
		tocElementClass =loadClass("com.obvivio.ereport.common.TOCElement");
		// Nodes show the TOCElement's getValue text and getPicture image; tocElementClass is
		// loaded once and shared by both trees.
		tree.setExtractor(tocElementClass, "getValue", "getPicture");
		//Creates the root of the Tree
		tree.createDummyRootObject();
		SubTree stNode = tree.getMainRoot();
		TOCRoot = new TOCElement("root");
		((Node)stNode).setObject(TOCRoot);

		//gets all the sections
		vAllSections = Section.getAllSections();
		// Expects at least one section, since elementAt(0) throws ArrayIndexOutOfBoundsException
		// on an empty vector. Only the first section's descendants are walked, and that section
		// becomes the single top node under the dummy root.
		Section firstSection = (Section)vAllSections.elementAt(0);
		TOCElement tocFirstNode = new TOCElement(firstSection.getName(), imgForSection);
		tree.addChild(TOCRoot, tocFirstNode);

		int nSec = firstSection.getChildCount();
		for (int i = 0 ; i < nSec ; i++) {

			Object o = firstSection.getChildAt(i);
			// Zones get no node: their children attach straight to the first section's node.
			// Children that are neither a zone nor a section are skipped.
			if ( o instanceof Zone) {
				Zone zone = (Zone)o;

				if ( zone.hasChildren() ) {
					Object oChild = null ;
					for ( int j = 0 ; j < zone.getChildCount() ; j++) {
						oChild = zone.getChildAt(j);
						addSectionNodes(tocFirstNode, oChild);				
					}
				}
			} else
				if ( o instanceof Section ) {
					addSectionNodes(tocFirstNode, o);				
				}
		}
		tpSections.getTreeComponent().setShowsRootHandles(true);
		tpSections.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	private void buildChildTree() {
		tpChildren = new TreePanel() ;
		tpChildren.ShowPopupMenu(false);
		TOCElement TOCRoot = null ;

		childTree = tpChildren.getFullTree();
		//Sets the getString for getting the String that would be displayed for the Node
		if(tocElementClass==null)
		tocElementClass =loadClass("com.obvivio.ereport.common.TOCElement");
		childTree.setExtractor(tocElementClass, "getValue", "getPicture");

		//Creates root of the Tree
		childTree.createDummyRootObject();
		SubTree stNode = childTree.getMainRoot();
		TOCRoot = new TOCElement("root");
		((Node)stNode).setObject(TOCRoot);

		// Copies the whole section tree below its root. The copies are new TOCElement objects,
		// matched to the left tree only by name.
		buildChildNodes(TOCRoot, tree.getMainRoot());

		childTree.getMainRoot().setExpanded(true);
		tpChildren.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tpChildren.getTreeComponent().setShowsRootHandles(true);
	}

	/*
	 Copies the nodes below sbt into childTree under TOCRoot
	*/
	private void buildChildNodes(TOCElement TOCRoot , SubTree sbt) {
		Vector v = sbt.getChildren();
		TOCElement TOCChild = null ;
		SubTree sbTree = null ;

		for ( int i = 0 ; i < v.size() ; i++ ) {
			sbTree = (SubTree)v.elementAt(i);
			// Every copy starts with the blue icon; resetImages later switches valid details to
			// green.
			TOCChild = new TOCElement(sbTree.getString(), imgForZone);
			childTree.addChild(TOCRoot, TOCChild);
			buildChildNodes(TOCChild, sbTree);
		}
	}


	/*
	 Adds the sections below nodeValue to tree. Zones get no node of their own,
	 their children are added to the parent node.
	*/
	private void addSectionNodes(TOCElement tocParent, Object nodeValue ) {
		TOCElement tocChild = null ;
		if ( nodeValue instanceof Section ) {

			Section scTemp = (Section)nodeValue ;
			tocChild = new TOCElement(scTemp.getName(), imgForSection);
			tree.addChild(tocParent, tocChild);

			if ( scTemp.hasChildren() ) {
				Object oChild = null ;
				for ( int i = 0 ; i < scTemp.getChildCount() ; i++) {
					oChild = scTemp.getChildAt(i);
					addSectionNodes(tocChild, oChild);				
				}
			}
		} else
			if ( nodeValue instanceof Zone ) {

				Zone zone = (Zone)nodeValue ;

				// tocChild is always null here because only the Section branch assigns it, so zone
				// children attach to tocParent; for example, Section A > Zone Z > Section B
				// appears as A > B.
				if ( tocChild == null )
					tocChild = tocParent ;

				if ( zone.hasChildren() ) {
					Object oChild = null ;
					for ( int i = 0 ; i < zone.getChildCount() ; i++) {
						oChild = zone.getChildAt(i);
						addSectionNodes(tocChild, oChild);				
					}
				}
			} 
	}


	/**
	 * Loaded lazily by whichever tree builder runs first, then reused.
	 */
	static Class tocElementClass;
	private void collectChildValues(SubTree sbTree) {


		// Adds this node's own object before recursing, so the whole subtree ends up in vChildren
		// in depth-first order.
		vChildren.addElement(((Node)sbTree).getObject());
		Vector v = sbTree.getChildren();
		for ( int i = 0 ; i < v.size() ; i++ ) {
			SubTree sbt = (SubTree)v.elementAt(i);
			collectChildValues(sbt);
		}
	}

	/**
	 * Valid details are the node's descendants plus each node that tree.getSiblingsBelow reports,
	 * together with its descendants. For example, for B under S with children A, B and C, if C is
	 * reported below B, the result is B's descendants and C's subtree, but neither B itself nor A.
	 */
	private void gatherChildrenFor(SubTree sbTree) {
		int i = 0 ;
		vChildren = new Vector();

		Vector v = sbTree.getChildren();
		for ( i = 0 ; i < v.size() ; i++ )
			collectChildValues((SubTree)v.elementAt(i));

		v = tree.getSiblingsBelow(sbTree);
		for ( i = 0 ; i < v.size() ; i++ )
			collectChildValues((SubTree)v.elementAt(i));

	}

	public void itemStateChanged(ItemEvent ie) {
		if ( ie.getSource() == tpSections ) {
			// Masters are matched to the right tree by display name. When no node matches,
			// vChildren and the icons keep their previous state.
			SubTree stTemp = findChildNode(tpSections.getSelectedNode().getString());
			if ( stTemp != null ) {
				gatherChildrenFor(stTemp);
				resetImages();
			}

			// Clears the detail selection because it may not be valid for the new master, then
			// repaints to show the recoloured icons.
			tpChildren.clearSelection();
			JTree jt = tpChildren.getTreeComponent();
			jt.repaint();
		}
	}

	/**
	 * Walks the right tree in linear order starting after the root and returns the first node
	 * whose string equals sp. Returns null when the tree has no children or nothing matches, so
	 * with duplicate names the earliest node wins.
	 */
	private SubTree findChildNode(String sp) {
		SubTree sbc = childTree.getMainRoot();
		if ( !sbc.hasChildren() ) 
			return null ;

		sbc = sbc.getNextLinear();
		while ( sbc != null ) {
			if (sbc.getString().equals(sp))
				return sbc;
			sbc = sbc.getNextLinear();
		}

		return null;
	}


	/**
	 * Visits every node after the root and sets green for members of vChildren and blue for the
	 * rest, so icons from an earlier master never linger.
	 */
	private void resetImages() {
		TOCElement toc = null ;
		SubTree sbc = childTree.getMainRoot();
		if ( !sbc.hasChildren() ) 
			return ;

		sbc = sbc.getNextLinear();
		while ( sbc != null ) {
			toc = (TOCElement)((Node)sbc).getObject() ;
			if ( vChildren.contains(toc) )
				toc.setPicture(imgForRoot);
			else
				toc.setPicture(imgForZone) ;
			sbc = sbc.getNextLinear();
		}
	}

/**
 * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
 * block.
 */
static Class loadClass (String name){
    	try {
    	return Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
}

}
