/*
 * Presents a dialog where the user composes a formula by typing, pressing operator buttons, or
 * picking fields and functions from a three-pane browser, and checks it against the engine's
 * expression evaluator. Callers construct it, may pass prepared field and function lists or a
 * grouped section through the setters, and then call display. display builds the layout, loads any
 * lists not already supplied into the shared htLeftMap, and builds the category tree from the keys
 * that map holds. A tree node's type picks a list of groups for the middle pane, and a group fills
 * the right pane with items that Insert or a double-click puts into the text area. OK and Validate
 * both run validateFormula; OK sets isOK before disposing, and getFormula returns the text area's
 * contents.
 */
package com.obvivio.ereport.designer.formulabuilder;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ObjectListExt;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.text.BadLocationException;

/**
 * dialog-based Swing UI for the Formula Builder widget.
 */
public class FormulaBuilderDlg extends ACJBaseDialog
	 implements ActionListener, ItemListener, TreeExpansionListener, MouseListener
{
	/**
	 * A local handle to the Resource Manager for our resources.
	 */
	static transient ResourceManager RM = FormulaHelper.RM;
	/**
	 * Text area for formula string.
	 */
	JTextArea jtaFormula = new JTextArea(null, 4, 30);

	/**
	 * OK button.
	 */
	JButton btOK;
	/**
	 * Cancel button.
	 */
	JButton btCancel;
	/**
	 * Validate button.
	 */
	JButton btValidate;
	/**
	 * Insert button.
	 */
	JButton btInsert;
	/**
	 * Help button.
	 */
	JButton btHelp;

	/**
	 * Plus operator button.
	 */
	JButton btPlus;
	/**
	 * Minus operator button.
	 */
	JButton btMinus;
	/**
	 * Divide operator button.
	 */
	JButton btDivide;
	/**
	 * Multiplication operator button.
	 */
	JButton btMultiply;
	/**
	 * Open bracket ( button.
	 */
	JButton btOpenBrack;
	/**
	 * Close bracket ) button.
	 */
	JButton btCloseBrack;
	/**
	 * Open square bracket [ button.
	 */
	JButton btOpenSqBrack;
	/**
	 * Close square bracket ] button.
	 */
	JButton btCloseSqBrack;

	/**
	 * Middle list box (used to display the groups of the selected tree node).
	 */
	ObjectListExt lstMiddle;
	/**
	 * Right list box (was is displayed based on what is selected in the
	 * middle list).
	 */
	ObjectListExt lstRight;
	/**
	 * The status line.
	 */
	JLabel lblStatus;

	/**
	 * Created in buildMainLayout; setupTreePanel reads its FullTree, so the tree can only be
	 * filled after the layout exists.
	 */
	private TreePanel treePanel = null;  
	private FullTree tree = null;

	/**
	 * The four images are loaded once in loadImages and swapped onto tree nodes by treeExpanded
	 * and treeCollapsed, with separate pictures for leaf and non-leaf nodes.
	 */
	private JTree jTree;
	private Image imgExpanded;
	private Image imgCollapsed;
	private Image imgLeafExpanded;
	private Image imgLeafCollapsed;

	/** Stores OK/Cancel response */
	public boolean isOK = false;

	/** Indicates state of item event listener */
	private boolean bIgnoreItemEvent = false;

	/**
	 * All four are taken from erwD in the constructor. exprEvaluator parses formulas in
	 * validateFormula and supplies the built-in functions, and activeIDS supplies data source
	 * fields and may be null, in which case no data source branch is shown.
	 */
	private ACJEngine engine = null;
	private GuiTemplate erwD = null;
	private IDataSource activeIDS = null;
	private ExprEvaluator exprEvaluator = null;

	/** Hash table of various fields/functions with key as a type of expression element */
	private Hashtable htLeftMap = new Hashtable();

	/** Flag that indicates if we have datasource fields */
	private boolean bNoDataFields = false;

	/**
	 * Set only by setGroupingCriteriaInfo; when true, display skips setupReportFields and
	 * addTreeNodes adds no Report Fields node.
	 */
	private boolean bNoReportFields = false;

	/**
	 * Null unless setGroupingCriteriaInfo was called. When set, it decides whether table fields or
	 * query fields are loaded, and which kinds of tag validateFormula accepts.
	 */
	private Section groupedSection;

	/**
	 * Constructor.
	 * @param owner the owner frame (needed for modality).
	 * @param sTitle the dialog title.
	 * @param sFormula the formula string to display initially.
	 * 
*/
	public FormulaBuilderDlg(Frame owner, String sTitle, String sFormula, GuiTemplate erwD)
	{
		// The third argument is true, the modality flag the owner frame is documented as needed
		// for.
		super(owner, sTitle, true);
		// A null title falls back to the resource title; an empty string is kept as given.
		if (sTitle == null)	  {
			setTitle(RM.getString(R_formulabuilder.DLGT_FORMULABUILDER));
		}

		this.erwD = erwD;
		// erwD must be non-null and must return an engine and a free form, or construction fails
		// here.
		engine = erwD.getEngine();
		activeIDS = erwD.getFreeForm().getDataSrc();
		exprEvaluator = engine.getEvaluater();
		
		jtaFormula.setText(sFormula);
	}

	/**
	 * Must be called before display, because setupDataFields, addTreeNodes and validateFormula
	 * read groupedSection and bNoReportFields.
	 */
	public void setGroupingCriteriaInfo(Section groupedSection)
	{
		this.groupedSection = groupedSection;
		//if executing a grouped section, don't show report fields
		bNoReportFields = true;
		
	}
	
	/**
	 * Merges the caller's map into htLeftMap. Any key it supplies is not reloaded later, since the
	 * setup methods only load keys that are still absent.
	 */
	public void setRegisteredTableFields(Hashtable htMap)
	{
		htLeftMap.putAll(htMap);
	}
	
	/**
	 * Stores the list under key 6, the Query Fields key, so setupDataFields will not fetch query
	 * fields again.
	 */
	public void setQueryTableFields(LinkedList llGroupNodes)
	{
		putInLeftMap(6, llGroupNodes);
	}

	/**
	 * Stores under key 7, the key the Report Fields tree node carries, so setupReportFields will
	 * not rebuild it.
	 */
	public void setReportFields(LinkedList llGroupNodes)
	{
		putInLeftMap(7, llGroupNodes);
	}

	/**
	 * Merged like setRegisteredTableFields; setupFunctions only checks key 8, so its own load is
	 * skipped only when this map supplies that key.
	 */
	public void setFunctions(Hashtable htMap)
	{
		htLeftMap.putAll(htMap);
	}
	
	/**
	 * The order matters: the layout creates treePanel and the lists, the three setup steps fill
	 * htLeftMap, and setupTreePanel runs last because addTreeNodes decides which nodes to add from
	 * the keys already in the map.
	 */
	public void display()
	{
		buildMainLayout();
		
		try {
			setupDataFields();
		}
		catch (Exception ex) {
			// Any failure while loading data source fields hides the whole Data Source Fields
			// branch instead of stopping the dialog.
			bNoDataFields = true;
		}
		
		if (!bNoReportFields) setupReportFields();
		
		setupFunctions();
		setupTreePanel();
		
		setSize(540,340); 

		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Lays out a GridBagLayout of ten columns: the formula area spans columns 0 to 8 over rows 0
	 * to 2 beside OK, Cancel and Validate in column 9. Row 3 holds the operator buttons, Insert
	 * and Help, row 4 holds the tree and the two lists, and row 5 holds the status line.
	 */
	private void buildMainLayout()
	{
		JPanel mainPanel = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);

		//++ Layout the formula area
		gbc.insets = new Insets(2,2,2,2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Spanning nine columns and three rows puts the text area level with the OK, Cancel and
        // Validate buttons stacked in column 9.
        gbc.gridwidth = 9;
        gbc.gridheight = 3;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;

		JScrollPane jscp = new JScrollPane(jtaFormula);
		// GridBagLayout copies the constraints when they are registered, so one gbc can be reused
		// for every component. The plain add that follows passes no constraints, so the registered
		// ones stay in place.
		gb.addLayoutComponent(jscp, gbc);
		mainPanel.add(jscp);
		
		//++ Layout the OK button
        btOK = createButton(RM.getString(R_formulabuilder.BTN_OK));
        gbc.gridx = 9;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHEAST;

		gb.addLayoutComponent(btOK, gbc);
		mainPanel.add(btOK);

		//++ Layout the Cancel button
        btCancel = createButton(RM.getString(R_formulabuilder.BTN_CANCEL));
        gbc.gridx = 9;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(btCancel, gbc);
		mainPanel.add(btCancel);

		//++ Layout the Validate button
        btValidate = createButton(RM.getString(R_formulabuilder.BTN_VALIDATE));
        gbc.gridx = 9;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(btValidate, gbc);
		mainPanel.add(btValidate);

		//++ Layout the Plus operation button
        btPlus = createButton("+");

		btPlus.setSize(5,5);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Columns 0 to 5 get weight 1 so spare width is shared among the arithmetic and round
        // bracket buttons; the square brackets and Insert use 0 and keep their preferred width.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
		gb.addLayoutComponent(btPlus, gbc);
		mainPanel.add(btPlus);
        
		//++ Layout the Minus operation button
        btMinus = createButton("-");

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btMinus, gbc);
		mainPanel.add(btMinus);

		//++ Layout the Divide operation button
        btDivide = createButton("/");

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btDivide, gbc);
		mainPanel.add(btDivide);

		//++ Layout the Multiply operation button
        btMultiply = createButton("*");

        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btMultiply, gbc);
		mainPanel.add(btMultiply);

		//++ Layout the Open Bracket button
        btOpenBrack = createButton("(");
 
        gbc.gridx = 4;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btOpenBrack, gbc);
		mainPanel.add(btOpenBrack);

		//++ Layout the Close Bracket button
        btCloseBrack = createButton(")");
 
        gbc.gridx = 5;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btCloseBrack, gbc);
		mainPanel.add(btCloseBrack);

		//++ Layout the Open Square Bracket button
        btOpenSqBrack = createButton("[");
 
        gbc.gridx = 6;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btOpenSqBrack, gbc);
		mainPanel.add(btOpenSqBrack);

		//++ Layout the Close Square Bracket button
        btCloseSqBrack = createButton("]");
 
        gbc.gridx = 7;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btCloseSqBrack, gbc);
		mainPanel.add(btCloseSqBrack);

		//++ Layout the Insert button
        btInsert = createButton(RM.getString(R_formulabuilder.BTN_INSERT));
		// Stays disabled until a right-list item is selected in itemStateChanged; clearList
		// disables it again whenever a list is emptied.
		btInsert.setEnabled(false);
		
        gbc.gridx = 8;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
		gb.addLayoutComponent(btInsert, gbc);
		mainPanel.add(btInsert);

		//++ Layout the Help button
        btHelp = createButton(RM.getString(R_formulabuilder.BTN_HELP));
		
        gbc.gridx = 9;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(btHelp, gbc);
		mainPanel.add(btHelp);

		//++ Layout the tree, and lists.
		JPanel listPanel = new JPanel();
		// One row of three equal cells with a 4-pixel gap: tree, groups, then items.
		listPanel.setLayout(new GridLayout(1, 3, 4, 0));

		treePanel = new TreePanel();
		listPanel.add(treePanel);
		
		lstMiddle = new ObjectListExt(10, false);
		lstMiddle.addItemListener(this);
		listPanel.add(lstMiddle);

		lstRight = new ObjectListExt(10, false);
		lstRight.addItemListener(this);
		// The mouse listener on the right list only serves double-click insertion in mouseClicked.
		lstRight.addMouseListener(this);
		listPanel.add(lstRight);
	
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 10;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        // The list row is the only row with vertical weight, so it takes all extra height when the
        // dialog is resized.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints. BOTH;
        gbc.anchor = GridBagConstraints.WEST;

		gb.addLayoutComponent(listPanel, gbc);
		mainPanel.add(listPanel);
		
		//++ Layout the status field
		lblStatus = new JLabel(" "); 
		lblStatus.setForeground(Color.black);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 10;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
		
		gb.addLayoutComponent(lblStatus, gbc);
		mainPanel.add(lblStatus);

		getContentPane().add(mainPanel);
	}

	/**
	 * Needs buildMainLayout to have created treePanel and the setup steps to have filled htLeftMap
	 * before it runs.
	 */
	private void setupTreePanel()
	{
		tree = treePanel.getFullTree();
	
		//create TOC entries
		Node stNode = (Node) tree.getMainRoot();
	
		// The root element is given an empty picture; its children are added by addTreeNodes.
		TOCElement TOCRoot = new TOCElement("0",null);
		stNode.setObject(TOCRoot);
	
		//load the images
		loadImages();
	
		//add children to the main root
		addTreeNodes(TOCRoot);

		treePanel.setSelectionMode(0x00000001);
		treePanel.setFullTree(tree);
		treePanel.setRowHeader(null);
		treePanel.setColumnHeader(null);
		treePanel.ShowPopupMenu(false);
		treePanel.setBackgroundColorTo(Color.white);

		jTree = treePanel.getTreeComponent();
		jTree.setFont(Globals.createFont(this,"Dialog",Font.PLAIN, 11));
		jTree.setVisibleRowCount(10);
		// Expansion events change node pictures; selection events reach itemStateChanged through
		// the item listener added below.
		jTree.addTreeExpansionListener(this);

		treePanel.addItemListener(this);
	}

	/**
	 * Loads data source field lists into htLeftMap unless the caller already supplied them.
	 * Exceptions from the helper calls propagate to display, which then hides the data source
	 * branch.
	 */
	private void setupDataFields() throws Exception
	{
		if (activeIDS == null) {
			bNoDataFields = true;
			return;		
		}

		//
		//++ Let's setup the lists for each data source field type...
		//
		boolean bShowTables = (groupedSection == null || !groupedSection.hasSectionQuery());
		boolean bShowQueryFields = (groupedSection == null || groupedSection.hasSectionQuery());
		
		//
		//++ Fields from tables registered in the datasource...
		//
		if (bShowTables && getFromLeftMap(1) == null)
		{		
			Hashtable htFields = FormulaHelper.getRegisteredTableFields(activeIDS);
			htLeftMap.putAll(htFields);
		}
	
		//
		//++ Fields from the datasource's query...
		//
		if (bShowQueryFields && getFromLeftMap(6) == null)
		{	
			LinkedList llGroupNodes;

			// A grouped section's name is passed so the helper can return fields for that
			// section's query instead of the data source's.
			if (groupedSection != null) {
				llGroupNodes = FormulaHelper.getQueryTableFields(activeIDS,groupedSection.getName() );
			}
			else {
				llGroupNodes = FormulaHelper.getQueryTableFields(activeIDS);
			}
			
			putInLeftMap(6, llGroupNodes);
		}
	}
	
	private void setupReportFields()
	{
		//
		//++ Report fields built in this section...
		//
		if (getFromLeftMap(7) == null)
		{	
			// Only reached when no grouped section is set, because display calls this only when
			// bNoReportFields is false.
			LinkedList llGroupNodes = FormulaHelper.getReportFields(erwD.getFreeForm(), true);
			putInLeftMap(7, llGroupNodes);
		}	 	
	}

	
	/**
	 * Only key 8 is tested; key 9, used by the User Defined Functions node, is not checked here.
	 */
	private void setupFunctions()
	{
		//
		//++ Functions built in this section...
		//
		if (getFromLeftMap(8) == null)
		{	
			Hashtable htMap = FormulaHelper.getFunctions(exprEvaluator);
			htLeftMap.putAll(htMap);
		}
	}

	/**
	 * Every button shares this dialog as listener, and actionPerformed tells them apart by source.
	 */
	private JButton createButton(String sLabel)
	{
		JButton btn = new JButton(sLabel);
		btn.addActionListener(this);
		return btn;
	}
	
	private void loadImages()
	{
		imgLeafExpanded = ImageBank.getImage( "com.obvivio.ereport.designer.imgfiles","folderopened.gif");
		imgLeafCollapsed = ImageBank.getImage( "com.obvivio.ereport.designer.imgfiles","folderclosed.gif");
		imgExpanded= ImageBank.getImage( "com.obvivio.ereport.designer.imgfiles","folderminus.gif");
		imgCollapsed= ImageBank.getImage( "com.obvivio.ereport.designer.imgfiles","folderplus.gif");
	}

	/**
	 * Add child nodes to the main root in this order
	 * -Data Source Fields
	 * -Report Fields
	 * -Functions
	 */
	private void addTreeNodes(TOCElement TOCMain)
	{
		//
		//++ add Data Source Fields child to main (root 0)
		//
		if (!bNoDataFields)
		{
			// The category node uses the non-leaf pictures, while its children use the leaf
			// pictures.
			TOCElement tocDBFields = new TOCElement(RM.getString(R_formulabuilder.LBL_DATA_SOURCE_FIELDS), this.imgCollapsed);
			tree.addChild(TOCMain, tocDBFields);

			//++ add Tables child to datasource fields
			if (!isKeyNullOrEmpty(1))
			{
				TOCElement tocTable = new TOCElement(RM.getString(R_formulabuilder.LBL_TABLES), this.imgLeafCollapsed);
				tocTable.setType(1L);
				tree.addChild(tocDBFields, tocTable);
			}
	
			// Views, system tables, aliases and synonyms are offered only for a JDBCHandler data
			// source, and only when their keys hold non-empty lists.
			if (activeIDS  instanceof JDBCHandler)
			{
				//++ add views child to datasource fields
				if (!isKeyNullOrEmpty(2))
				{
					TOCElement tocView = new TOCElement(RM.getString(R_formulabuilder.LBL_VIEWS), this.imgLeafCollapsed);
					tocView.setType(2L);
					tree.addChild(tocDBFields, tocView);
				}
				
				//++ add System Tables child to datasource fields
				if (!isKeyNullOrEmpty(4))
				{
					TOCElement tocSysTable = new TOCElement(RM.getString(R_formulabuilder.LBL_SYSTEM_TABLES), this.imgLeafCollapsed);
					tocSysTable.setType(4L);
					tree.addChild(tocDBFields, tocSysTable);
				}
	
				//++ add Table Aliases child to datasource fields
				if (!isKeyNullOrEmpty(5))
				{
					TOCElement tocAlias = new TOCElement(RM.getString(R_formulabuilder.LBL_ALIAS), this.imgLeafCollapsed);
					tocAlias.setType(5L);
					tree.addChild(tocDBFields, tocAlias);
				}
	
				//++ add Table Synonyms child to datasource fields
				if (!isKeyNullOrEmpty(3))
				{
					TOCElement tocSynonym = new TOCElement(RM.getString(R_formulabuilder.LBL_SYNONYMS), this.imgLeafCollapsed);
					tocSynonym.setType(3L);
					tree.addChild(tocDBFields, tocSynonym);
				}
			}

			//++ add Query Fields child to datasource fields
			if (!isKeyNullOrEmpty(6))
			{
				TOCElement tocQuery = new TOCElement(RM.getString(R_formulabuilder.LBL_QUERY_FIELDS), this.imgLeafCollapsed);
				tocQuery.setType(6L);
				tree.addChild(tocDBFields, tocQuery);
			}
		}

		//
		//++ add Report Fields child to main (root 0)
		//
		if (!bNoReportFields)
		{
			// Unlike the data source nodes, this node is added without checking whether key 7
			// holds any entries.
			TOCElement tocReportFields = new TOCElement(RM.getString(R_formulabuilder.LBL_REPORT_FIELDS), this.imgLeafCollapsed);
			tocReportFields.setType(7L);
			tree.addChild(TOCMain, tocReportFields);
		}
		
		//
		//++ add Functions  child to main (root 0)
		//
		TOCElement tocFunctions = new TOCElement(RM.getString(R_formulabuilder.LBL_FUNCTIONS), this.imgCollapsed);
		// Functions and both of its children are added whatever htLeftMap holds.
		tree.addChild(TOCMain, tocFunctions);

		//++ add Built-in Fields child to functions
		TOCElement tocBuiltIn = new TOCElement(RM.getString(R_formulabuilder.LBL_BUILT_IN_FUNCTIONS), this.imgLeafCollapsed);
		tocBuiltIn.setType(8L);
		tree.addChild(tocFunctions, tocBuiltIn);

		//++ add User Defined Functions child to functions
		TOCElement tocUDF = new TOCElement(RM.getString(R_formulabuilder.LBL_USER_DEFINED_FUNCTIONS), this.imgLeafCollapsed);
		tocUDF.setType(9L);
		tree.addChild(tocFunctions, tocUDF);
	}
	
	/**
	 * Returns the formula string.
	 */
	public String getFormula()
	{
		return jtaFormula.getText();
	}

	private void putInLeftMap(int key, LinkedList llList)
	{
		// Keys are boxed Integers; Integer equality compares values, so a fresh Integer finds the
		// entry stored under the same number.
		htLeftMap.put(new Integer(key), llList);
	}
	
	private LinkedList getFromLeftMap(int key)
	{
		// Every value stored under a key read here must be a LinkedList, or this cast throws.
		LinkedList llGroupNodes = (LinkedList)htLeftMap.get(new Integer(key));
		return llGroupNodes;
	}
	
	private boolean isKeyNullOrEmpty(int key)
	{
		// Treats an absent key and an empty list alike, so a branch with nothing to show is left
		// out of the tree.
		LinkedList llGroupNodes = (LinkedList)htLeftMap.get(new Integer(key));
		if (llGroupNodes == null) return true;
		else return llGroupNodes.isEmpty();	
	}
	
	/**
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded 
	 */
	public void treeExpanded(TreeExpansionEvent ev)
	{
		// The path's last element is cast straight to TOCElement, so every node added to the tree
		// must be one.
		TOCElement tE = (TOCElement) ev.getPath().getLastPathComponent();
		if (tree.isLeaf(tE)) 
			tE.setPicture(imgLeafExpanded);
		else 
			tE.setPicture(imgExpanded); 
	}

	/**
	 * @see javax.swing.event.TreeExpansionListener#treeCollapsed
	 */
	public void treeCollapsed(TreeExpansionEvent ev)
	{
		TOCElement tE = (TOCElement) ev.getPath().getLastPathComponent();
		if (tree.isLeaf(tE)) 
			tE.setPicture(imgLeafCollapsed);
		else 
			tE.setPicture(imgCollapsed); 
	}


	/**
	 * @see java.awt.event.ActionListener 
	 */
	public void actionPerformed(ActionEvent e)
	{
		// OK, Cancel, Validate, Insert and Help have their own handlers; any other button is an
		// operator or bracket.
		Object src = e.getSource();

		if (src == btOK)
			doOK();
		else if (src == btCancel)
			doCancel();
		else if (src == btValidate)
			doValidate();
		else if (src == btInsert)
			doInsert();
		else if (src == btHelp)
			doHelp();
		else {
			// The button's label is its text, so pressing "+" inserts " + " or "+" depending on
			// the neighbouring characters, and focus returns to the text area.
			JButton btn = (JButton)src;
			insertString(btn.getText());
			jtaFormula.requestFocus();
		}
	}

	/**
	 * @see java.awt.event.ItemListener 
	 */
	public void itemStateChanged(ItemEvent e)
	{
		
		// Deselection events and events raised while the lists are filled or cleared here are
		// ignored; bIgnoreItemEvent is the guard for those periods.
		if ((e.getStateChange() == ItemEvent.DESELECTED) || bIgnoreItemEvent) return;

		if (e.getSource() == treePanel)
		{
			// Clearing lists can raise item events, so the guard is held around clearList.
			bIgnoreItemEvent = true;
			clearList(lstMiddle);
			clearList(lstRight);
			bIgnoreItemEvent = false;
						
			SubTree stTemp = treePanel.getSelectedNode();
			TOCElement node = (TOCElement) stTemp.getObject();

			//getFromLeftMap expects an integer type returned from getType().
			LinkedList llGroupNodes = getFromLeftMap((int)node.getType());
			if (llGroupNodes != null) treeNodeClicked(llGroupNodes);
		}
		else if (e.getSource() == lstMiddle)
		{
			// The guard stays set while the right list is rebuilt and is cleared before selecting
			// the first item, so an item event raised by that selection is handled.
			bIgnoreItemEvent = true;
			clearList(lstRight);
						
			// Only GroupNode objects are ever added to lstMiddle, by treeNodeClicked.
			GroupNode group = (GroupNode)lstMiddle.getSelectedObject();
			LinkedList nodes = group.getList();

			for (int i=0; i<nodes.size(); i++) {
				ListNode item = (ListNode)nodes.get(i);
				lstRight.add(item);
			}
			
			bIgnoreItemEvent = false;
			if (lstRight.getItemCount() > 0) lstRight.select(0);
		}
		else if (e.getSource() == lstRight)
		{
			// Showing the item's description and enabling Insert happens only on a right-list
			// selection, so Insert never acts without a chosen item.
			ListNode item = (ListNode)lstRight.getSelectedObject();
			lblStatus.setText(item.getDescription());

			btInsert.setEnabled(true);
		}
	}

	/**
	 * @see java.awt.event.MouseListener
	 */
	public void mouseClicked(MouseEvent e)
	{		
		Object src = e.getSource();
		if (!(src instanceof Component)) return;

		// Acts only on double clicks whose source lies inside lstRight; the point is mapped to the
		// row under the pointer, not the current selection.
		if (((Container)lstRight).isAncestorOf((Component)src) && (e.getClickCount() == 2)) {
			int clickedIndex = lstRight.locationToIndex(e.getPoint());
			ListNode item = (ListNode)lstRight.getItem(clickedIndex);
			itemInserted(item);
		}
	}
		
	/**
	 * @see java.awt.event.MouseListener
	 */
	public void mousePressed(MouseEvent e)
	{
	}
	
	/**
	 * @see java.awt.event.MouseListener
	 */
	public void mouseReleased(MouseEvent e)
	{
	}
	
	/**
	 * @see java.awt.event.MouseListener
	 */
	public void mouseEntered(MouseEvent e)
	{
	}
	
	/**
	 * @see java.awt.event.MouseListener
	 */
	public void mouseExited(MouseEvent e)
	{
	}
	
	/**
	 * isOK is left false, so a caller can tell a cancel from an accepted formula.
	 */
	protected void doCancel()
	{
		dispose();
	}

	/**
	 * Validation runs before accepting; with an error the user is asked whether to keep it.
	 */
	protected void doOK()
	{
		String sErrorMsg = validateFormula(jtaFormula.getText());
			
		if (sErrorMsg != null) {
			// The validator's message is passed as argument {0} of the resource pattern.
			String sMsg = MessageFormat.format(RM.getString(R_formulabuilder.ERR_MSG_INCORRECT_FORMULA), new Object[]{sErrorMsg});

			MessageBoxDlg msgBox = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Formula Builder", sMsg, MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
			// Only NO keeps the dialog open. Any other answer accepts the formula
			// despite the error.
			if (msgBox.ReturnValue == MessageBoxDlg.NO) {				
				return;
			}
		}

		// Set before dispose so the flag is already true when the dialog closes.
		isOK = true;
		dispose();
	}
	
	protected void doHelp()
	{
		// The help text is stored in the resources as a string array and handed to ConnectHelp
		// together with two titles.
		String[] arrHelp = (String[])RM.getObject(R_formulabuilder.DLG_FORMULABUILDER_HELP);
		String sTitle = RM.getString(R_formulabuilder.DLGT_FORMULABUILDER_HELP);
		
		new ConnectHelp(StaticFuncs.getFrameHandle(this), sTitle, RM.getString(R_formulabuilder.DLG_FORMULABUILDER_HELP_TITLE), arrHelp);
	}

	/**
	 * Fills the middle list with the node's groups, skipping empty ones, with events suppressed
	 * while adding. The first group is then selected, outside the guard, so the right list can
	 * follow.
	 */
	private void treeNodeClicked(LinkedList ll)
	{
		bIgnoreItemEvent = true;

		for (int i=0; i < ll.size(); i++) {
			GroupNode group = (GroupNode)ll.get(i);
			if (!group.isEmpty()) lstMiddle.add(group);
		}

		bIgnoreItemEvent = false;
		if (lstMiddle.getItemCount() > 0) lstMiddle.select(0); 
	}
	
	/**
	 * Inserts an item's text and, for items whose cursor positioning is 1, selects the first
	 * argument inside its brackets so typing replaces it.
	 */
	private void itemInserted(ListNode item)
	{
		int iCurPos = jtaFormula.getSelectionEnd();
		
		// With a selection the text goes where the selection starts; without one start and end are
		// equal and the caret position is used.
		if (jtaFormula.getSelectionEnd() != jtaFormula.getSelectionStart()) {
			iCurPos = jtaFormula.getSelectionStart();
		}
	
		// The returned length includes any padding spaces, so the text read back below covers
		// exactly what was inserted.
		int iLength = insertString(item.getInsertString());
				
		//Check to see if we need to place the cursor...
		if (item.getCursorPositioning() == 1)
		{		
			try {
				// Worked example: inserting " ABS(number)" at position 4 gives length 12, '(' at
				// 4, ')' at 11 and no comma, so the selection runs from 9 to 15 and covers
				// "number". With a comma the selection ends just before the first comma.
				String sStr = jtaFormula.getText(iCurPos, iLength);
				int iOpenBrack = sStr.indexOf('(');
				int iCloseBrack = sStr.indexOf(')');
				int iComma = sStr.indexOf(',');
		
				String sSyntax = sStr.substring(iOpenBrack+1, iCloseBrack);
		
				// Empty brackets such as "()" leave nothing selected and the caret after the
				// inserted text.
				if (sSyntax.trim().length() > 0) {
					if (iComma != -1) {
						jtaFormula.select(iCurPos+iOpenBrack+1, iCurPos+iComma);
					}
					else {
						jtaFormula.select(iCurPos+iOpenBrack+1, iCurPos+iCloseBrack);
					}
				}
			}
			catch (BadLocationException ex) {
			}	 
			
			jtaFormula.requestFocus();
		}
		else {
			jtaFormula.requestFocus();
		}		
	}
	
	/**
	 * Emptying any list also disables Insert and blanks the status line, because the selected item
	 * is gone.
	 */
	private void clearList(ObjectListExt list)
	{
		list.removeAll();
		btInsert.setEnabled(false);
		lblStatus.setText(" ");
	}
	
	/**
	 * Insert is enabled only after a right-list selection, so an item is expected to be selected
	 * here.
	 */
	private void doInsert()
	{
		ListNode item = (ListNode)lstRight.getSelectedObject();
		itemInserted(item);	 
	}

	//Insert the passed string into the present active/centered position in the formula area.
	private int insertString(String sText)
	{
		// Pads the text with a space on each side where the neighbouring character is not already
		// a space. Worked example: in "a+b" with the caret at 1, "X" becomes " X " because 'a'
		// precedes and '+' follows; the result is "a X +b" and 3 is returned.
		int iSelStart = jtaFormula.getSelectionStart();
		int iSelEnd = jtaFormula.getSelectionEnd();
		int offset;
		
		//check for spaces
		offset = (iSelStart > 0) ? (iSelStart-1) : -1;
	
		try
		{	
			if (offset != -1 && !jtaFormula.getText(offset,1).equals(" ")) sText = " "+sText;
		}
		catch (BadLocationException ex) {
		}

		// At the end of the text there is no following character, so no trailing space is added.
		offset = (iSelEnd < jtaFormula.getText().length()) ? (iSelEnd) : -1;

		try
		{	
			if (offset != -1 && !jtaFormula.getText(offset,1).equals(" ")) sText = sText+" ";
		}
		catch (BadLocationException ex) {
		}
			
		// Replaces the selected range, or inserts at the caret when nothing is selected.
		jtaFormula.replaceRange(sText, iSelStart, iSelEnd);
		
		return sText.length();
	}
	
	/**
	 * Shows the validator's message as a warning, or the no-errors message when validateFormula
	 * returns null.
	 */
	private void doValidate()
	{
		String sErrorMsg = validateFormula(jtaFormula.getText());
			
		if (sErrorMsg != null) {
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_formulabuilder.MSGT_FORMULABUILDER), sErrorMsg, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
		}
		else {
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_formulabuilder.MSGT_FORMULABUILDER), RM.getString(R_formulabuilder.MSG_NO_ERRORS), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
		}
	}
	
	/**
	 * Returns null when the formula parses and every tag is a known field, otherwise a message.
	 * Tag rules: a grouped section with its own query accepts only query fields; a grouped section
	 * without one accepts only data source fields after the leading colon is removed; ungrouped
	 * formulas try report fields, then query fields, then data source fields.
	 */
	private String validateFormula(String sFormula)
	{
		// A null or blank formula is reported as missing instead of being parsed.
		if (sFormula == null || sFormula.trim().length() == 0) return RM.getString(R_formulabuilder.MSG_NO_FORMULA_PROVIDED);
			
		try {
			IExpressionElement iee = exprEvaluator.getExpression(sFormula);
			// The parsed expression must be an IExpression; any parse or cast failure falls
			// through to the catch and its message is returned.
			Vector vTags = ((IExpression)iee).getTagsContainedInFormula();
			boolean bTagValid = false;
			
			for (int iTag=0; iTag<vTags.size(); iTag++) {
				String sTag;
				bTagValid = false;
				
				sTag = (String)vTags.elementAt(iTag);

				if (groupedSection != null) {
					if (groupedSection.hasSectionQuery()) {
						bTagValid = FormulaHelper.isTagAQueryField(htLeftMap, sTag);
						
						if (!bTagValid) {
							// The offending tag is reported in upper case, and checking stops at
							// the first invalid tag.
							return MessageFormat.format(RM.getString(R_formulabuilder.ERR_MSG_INVALID_TAG_IN_FORMULA), new Object[]{sTag.toUpperCase()});
						}
					}
					else { 
						sTag = FormulaHelper.removePrependedColon(sTag);
						
						bTagValid = FormulaHelper.isTagADataSourceField(htLeftMap, sTag);
						
						if (!bTagValid) {
							return MessageFormat.format(RM.getString(R_formulabuilder.ERR_MSG_INVALID_TAG_IN_FORMULA), new Object[]{sTag.toUpperCase()});
						}
					}					
				}
				else {
					bTagValid = FormulaHelper.isTagAReportField(htLeftMap, sTag);
					
					if (!bTagValid) {
						bTagValid = FormulaHelper.isTagAQueryField(htLeftMap, sTag);
						
						if (!bTagValid) {
							sTag = FormulaHelper.removePrependedColon(sTag);
							
							bTagValid = FormulaHelper.isTagADataSourceField(htLeftMap, sTag);
							
							if (!bTagValid) {
								return MessageFormat.format(RM.getString(R_formulabuilder.ERR_MSG_INVALID_TAG_IN_FORMULA), new Object[]{sTag.toUpperCase()});
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			// The exception's own message becomes the error shown to the user.
			return ex.getMessage();
		}
		
		return null;
	}
}
