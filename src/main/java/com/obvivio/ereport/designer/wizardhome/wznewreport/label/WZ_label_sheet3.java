/*
 * Shows a label wizard page where the user picks data-source columns: a tree of tables and their
 * columns on the left, a list of chosen "TABLE.COLUMN" entries on the right, and four add and
 * remove buttons between them. The constructor loads the tree from the GuiTemplate's data source
 * before it builds the layout, so the tree already exists when the scroll pane is created. The
 * button, list-item and tree-selection handlers keep the button enabled states and the enclosing
 * WizardBase's finish state in step with the list's contents. validateAdvance blocks advancing
 * while no column is listed.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.label;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The panel is its own listener for the four buttons, the selected-column list and the tree.
 */
public class WZ_label_sheet3 extends JPanel
	implements TabValidator, ActionListener, ItemListener,
	TreeSelectionListener{

	private GuiTemplate guiTemplate;

	private JButton btnAdd = null;
	private JButton btnAddAll = null;
	private JButton btnRemove = null;
	private JButton btnRemoveAll = null;
	
	/**
	 * Table names exactly as the data source returns them, without the leading space the tree
	 * labels carry; actionPerformed uses them to tell a table node from a column node.
	 */
	private Vector vTables;

	
	/**
	 * Holds the chosen columns as TABLE.COLUMN strings; whether it is empty drives
	 * validateAdvance, the finish state and the remove buttons.
	 */
	ListExt lstSelectedCol = null;
	
	/**
	 * tpPanel owns the FullTree model and supplies the JTree; tree stays null until loadTreeData
	 * gets that far.
	 */
	private TreePanel tpPanel = null;
	private FullTree fullTree = null;
	private JTree tree = null;

	private JScrollPane scrollPane = null;
	
	//resource manager
	private static final transient ResourceManager RM =
		LabelWizardDlg.RM;

	/**
	 * Constructor
	 */
	public WZ_label_sheet3(com.obvivio.ereport.designer.GuiTemplate aguiTemplate){
		guiTemplate = aguiTemplate;

		tpPanel = new TreePanel();
		lstSelectedCol = new ListExt(10, true);

		// initComponents must run before buildLayout: it sets the tree field that buildLayout puts
		// into the scroll pane, while scrollPane is still null so loadTreeData skips its own
		// viewport update.
		initComponents();
		
		buildLayout();
	}

	public void invokeHelp(java.awt.Frame fOwner){
		// The help text is an array of strings stored as one resource object and passed whole to
		// the ConnectHelp dialog.
		String[] sHelp = (String[])RM.getObject(R_label.TAB_LBL_HELP_OBJECT);
		new ConnectHelp(fOwner, RM.getString(R_label.TAB_HELP_TITLEBAR), RM.getString(R_label.TAB_LBL_HELP_DTL_TITLE), sHelp);
	}

	public String validateAdvance(WizardBase wb)
	{
		// Returns a message while no column is listed and null otherwise.
		if (lstSelectedCol.isEmpty())
			return RM.getString(R_label.ERR_MSG_COL_SELECTION);

		return null;
	}

	/**
	 * Build the layout
	 */
	private void buildLayout(){
		setLayout(new BorderLayout());

		 //this panel has inner borders
		JPanel innerPanel = new JPanel();
		GridBagLayout layoutInnerPanel = new GridBagLayout();
		GridBagConstraints gbcInnerPanel = new GridBagConstraints();


		innerPanel.setLayout(new GridBagLayout());

		
		// Header with the title and instruction strings, drawn 430 by 100 at the top of the page.
		RichCanvas rc = new RichCanvas(
									   "<FONT size=\"16\" face=\"Dialog\"><B>" +
									   "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
									   RM.getString(R_label.DATA_SOURCE_CONNECTION) +
									   "</B></COLOR>" +
									   "<P>" +
									   "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
									   "<p><FONT size=\"12\" face=\"Dialog\">" +
									   RM.getString(R_label.SELECT_COLUMN) +
									   "</COLOR></FONT>",
									   430, 100,1);

		//
		// A: INNER PANEL
		//

		//
		// A1: Layout will show the tree
		//
		innerPanel = new JPanel();
		
		
		innerPanel.setLayout(layoutInnerPanel);
		
		innerPanel.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,  
																	   RM.getString(R_label.SELECT_AVAILABLE_COLUMN),
																	   TitledBorder.LEFT, TitledBorder.TOP));
		//possible item
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(150, 195));
		// If loading failed before the tree was set, this sets a null view and the viewport stays
		// empty.
		scrollPane.setViewportView(tree);
		
		// The tree fills column 0 across four rows and takes spare width and height.
		gbcInnerPanel.gridx = 0;
		gbcInnerPanel.gridy = 0;
		gbcInnerPanel.gridwidth = 1;
		gbcInnerPanel.gridheight = 4;
		gbcInnerPanel.weightx = 1;
		gbcInnerPanel.weighty = 1;
		gbcInnerPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcInnerPanel.fill = GridBagConstraints.BOTH;
		
		//assign the inset defaults
		gbcInnerPanel.insets = new Insets(5,5,5,5);
		layoutInnerPanel.setConstraints(scrollPane, gbcInnerPanel);
		
		innerPanel.add(scrollPane);
		
		//
		// A1-2: The button panel
		//
		JPanel pButton = new JPanel();
		GridBagConstraints gbcPButton = new GridBagConstraints();
		GridBagLayout layoutPButton = new GridBagLayout();
		pButton.setLayout(layoutPButton);

		//	~~~ ADD BUTTON ~~~
		btnAdd = new WizardButton();

		btnAdd.setText(RM.getString(R_label.BTN_ADD_SELECTED));
		// Add Selected stays disabled until handleAddSelectedButton sees a usable tree node; Add
		// All starts enabled, and both remove buttons start disabled because the list starts
		// empty.
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(this);
		// The buttons stack in rows 2 to 5, with extra top padding on the first and extra bottom
		// padding on the last; gbcPButton is reused, so weightx and fill set here carry over to
		// the remove buttons.
		gbcPButton.gridy = 2;
		gbcPButton.insets = new Insets(20,5,2,5);
		gbcPButton.weightx = 1;
		gbcPButton.fill = GridBagConstraints.HORIZONTAL;
		layoutPButton.setConstraints(btnAdd,gbcPButton);
		pButton.add(btnAdd);

		//	~~~ ADD ALL BUTTON ~~~
		btnAddAll = new WizardButton();
		
		btnAddAll.setText(RM.getString(R_label.BTN_ADD_ALL));
		btnAddAll.setEnabled(true);
		btnAddAll.addActionListener(this);
		gbcPButton.gridy = 3;
		gbcPButton.insets = new Insets(2,5,2,5);
		gbcPButton.weightx = 1;
		gbcPButton.fill = GridBagConstraints.HORIZONTAL;
		layoutPButton.setConstraints(btnAddAll,gbcPButton);
		pButton.add(btnAddAll);

		//	~~~ REMOVE BUTTON ~~~
		btnRemove = new WizardButton();
		
		btnRemove.setText(RM.getString(R_label.BTN_REMOVE_SELECTED));
		btnRemove.setEnabled(false);
		btnRemove.addActionListener(this);
		gbcPButton.gridy = 4;
		gbcPButton.insets = new Insets(2,5,2,5);
		layoutPButton.setConstraints(btnRemove,gbcPButton);
		pButton.add(btnRemove);

		//	~~~ REMOVE ALL BUTTON ~~~
		btnRemoveAll = new WizardButton();
		
		btnRemoveAll.setText(RM.getString(R_label.BTN_REMOVE_ALL));

		btnRemoveAll.setMnemonic('R');
		btnRemoveAll.setEnabled(false);
		btnRemoveAll.addActionListener(this);
		gbcPButton.gridy = 5;
		gbcPButton.insets = new Insets(2,5,20,5);
		layoutPButton.setConstraints(btnRemoveAll,gbcPButton);
		pButton.add(btnRemoveAll);

		//
		// A1-3: Add the button panel to inner panel
		//
		gbcInnerPanel.gridx = 1;
		gbcInnerPanel.gridy = 0;
		gbcInnerPanel.gridwidth = 1;
		gbcInnerPanel.gridheight = 2;
		gbcInnerPanel.weightx = 0;
		gbcInnerPanel.weighty = 0;
		gbcInnerPanel.fill = GridBagConstraints.BOTH;
		gbcInnerPanel.insets = new Insets(20, 13, 2, 13);
		layoutInnerPanel.setConstraints(pButton,gbcInnerPanel);
		innerPanel.add(pButton);

		//
		// A2: The list is on the rhs
		//

		gbcInnerPanel.gridx = 3;
		gbcInnerPanel.gridy = 0;
		gbcInnerPanel.gridwidth = 1;
		gbcInnerPanel.gridheight = 4;
		gbcInnerPanel.weightx = 1;
		gbcInnerPanel.weighty = 1;
		gbcInnerPanel.fill = GridBagConstraints.BOTH;
		gbcInnerPanel.insets = new Insets(5,5,5,5);
		layoutInnerPanel.setConstraints(lstSelectedCol,gbcInnerPanel);
		innerPanel.add(lstSelectedCol);

		//
		//	ATTACH LISTENERS
		//	Attach local listeners
		//
		lstSelectedCol.addItemListener(this);

		//
		// ADD COMPONENTS TO THIS PANEL
		//
		add(rc,BorderLayout.NORTH);
		add(innerPanel,BorderLayout.CENTER);


	}

	/**
	 * Initialize all components and associate with this
	 */
	private void initComponents(){
		if(guiTemplate != null){

			IDataSource ids = guiTemplate.getDataSource();
			
			// Clears any earlier selection so the list matches the freshly loaded tree.
			if(!lstSelectedCol.isEmpty()) lstSelectedCol.removeAll();
					
			
			try {
				loadTreeData(ids);
			} 
			catch (Exception e) {
				//display error message
				MessageFormat mf = new MessageFormat(RM.getString(R_label.EX_MSG_INIT_COMPONENT));
				String sMsg = mf.format(new Object[] {
						e.toString()
				});

				//error
				Globals.debugMessageLN(sMsg);
			}
			
		}
	}

	
	private void loadTreeData(IDataSource ids) throws Exception{
		
		//reinit			
		fullTree =  tpPanel.getFullTree();
		// createRoot resets the model, so a reload does not stack on old nodes.
		fullTree.createRoot();
		// TOCElement is registered with the method names getValue and getPicture, which the tree
		// uses for each node's text and image.
		fullTree.setExtractor(TOCElement.class, "getValue", "getPicture");
	
		Image iR = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "package.gif"); //get the image	
		Image iT = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "table.gif"); //get the image	
		Image iC = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "package2.gif"); //get the image	
		
		TOCElement root = new TOCElement(RM.getString(R_label.LST_AVAIL_TABLES),iR);
		fullTree.addRoot(root);
				
		String sTable;
		String sCol;
		vTables = ids.getTableNames();
		Vector vCols = null;

		
		for (int i=0; i<vTables.size(); i++) {
			sTable = (String)vTables.elementAt(i);
			// Labels carry a leading space, so every later match against names trims it away
			// first.
			TOCElement tab = new TOCElement(" " + sTable, iT);
			fullTree.addChild(root,tab);			
			vCols = ids.getColumnNames(sTable);
									
			for(int j=0; j<vCols.size(); j++){
				sCol = (String)vCols.elementAt(j);
				TOCElement col = new TOCElement(" " + sCol, iC);
				fullTree.addChild(tab,col);
	  		
			}
		}
		tpPanel.setFullTree(fullTree);
		
		
		//get tree from the tree panel
		tree = tpPanel.getTreeComponent();

		tree.setRowHeight(20);	
		tree.setShowsRootHandles(true);
		// Row 0 is the single root, so expanding it shows the table nodes.
		tree.expandRow(0);
		tree.addTreeSelectionListener(this);
		
		// Null on the call from the constructor; on a later reload this swaps in the new tree.
		if(scrollPane != null) scrollPane.setViewportView(tree);
		
	}

	//ACTION LISTENER
	public void actionPerformed(ActionEvent ev){

	
		//get wizard base
		Container wb;
	
		// Walks up the containers to the enclosing wizard; the panel must sit inside a WizardBase,
		// since the loop stops only when it finds one.
		for(wb=this.getParent();!(wb instanceof WizardBase);wb=wb.getParent())
    		{ /* EMPTY */ }
				
		//component listener responses
		if (ev.getSource() == btnAdd) {
			//enable the ok button if still needed
			((WizardBase)wb).setFinishEnabled(true);

			// Add Selected is enabled only for a selected node other than the root, so this node
			// is a table or a column.
			SubTree selected = tpPanel.getSelectedObject();
			String sSel = (String)((TOCElement)((Node)selected).getObject()).getValue();
			StringBuffer sSelected = new StringBuffer("");			
			
			// A table label such as " ORDERS" trims to "ORDERS", which is in vTables, so each of
			// its columns (" ID" becomes "ORDERS.ID") goes to the list after a contains check.
			if(vTables.contains(sSel.trim())){				
				for(SubTree child = selected.getFirstChild();child != null;child=selected.getChildAfter(child)){
        		    	String sCol = (String)((TOCElement)((Node)child).getObject()).getValue();
			    	sSelected = new StringBuffer(sSel.trim()).append('.').append(sCol.trim());							
					if(!lstSelectedCol.contains(sSelected)) lstSelectedCol.addItem(sSelected.toString());
				}		
			}else{
				// For a column node, the parent is its table; column " ID" under " ORDERS" gives
				// "ORDERS.ID", which is selected if already listed and added otherwise.
				SubTree parent = selected.getParent();
				sSelected = new StringBuffer( ((String)((TOCElement)((Node)parent).getObject()).getValue()).trim());
				sSelected.append('.').append(sSel.trim());			
				if(lstSelectedCol.contains(sSelected)) 
					lstSelectedCol.setSelected(sSelected.toString());
				else
					lstSelectedCol.addItem(sSelected.toString());
				
			}
			btnRemoveAll.setEnabled(true);
			
		}else if(ev.getSource() == btnAddAll){
			//enable the ok button if still needed
			((WizardBase)wb).setFinishEnabled(true);
			
			// The main root's first child is the root element added in loadTreeData, and its
			// children are the tables.
			SubTree mainRoot = fullTree.getMainRoot().getFirstChild();

			SubTree child = null;
			SubTree childTable = null;
			String sCol ="";
			String sSel="";
			String sSelected = "";
			for(childTable = mainRoot.getFirstChild();childTable != null;childTable=mainRoot.getChildAfter(childTable)){
				sSel = (String)((TOCElement)((Node)childTable).getObject()).getValue();
				for(child = childTable.getFirstChild();child != null;child=childTable.getChildAfter(child)){
	    		    	    sCol = (String)((TOCElement)((Node)child).getObject()).getValue();
	    			    // Builds each entry as trimmed table, a dot, then the trimmed column.
	    			    sSelected = sSel.trim() + "." + sCol.trim();						
					if(!lstSelectedCol.contains(sSelected)) lstSelectedCol.addItem(sSelected);
	 			}
			}		
			// Disabling Add All also keeps Add Selected off, because valueChanged and
			// handleAddSelectedButton both require Add All to be enabled.
			btnAddAll.setEnabled(false);
			btnAdd.setEnabled(false);
			btnRemoveAll.setEnabled(true);
							
		}else if(ev.getSource() == btnRemove){
			//remove
			lstSelectedCol.removeSelectedElements();
			// After a removal nothing in the list is selected, so Remove waits for the next item
			// event.
			btnRemove.setEnabled(false);
			if(lstSelectedCol.isEmpty()){
				((WizardBase)wb).setFinishEnabled(false);
				btnRemoveAll.setEnabled(false);
			}
			// Some columns are now missing from the list, so adding is allowed again.
			if(!btnAddAll.isEnabled())btnAddAll.setEnabled(true);	
			handleAddSelectedButton();

		}else if(ev.getSource() == btnRemoveAll){
			//remove all
			lstSelectedCol.removeAll();
			((WizardBase)wb).setFinishEnabled(false);
			btnRemoveAll.setEnabled(false);
			btnRemove.setEnabled(false);
			if(!btnAddAll.isEnabled()) btnAddAll.setEnabled(true);
			handleAddSelectedButton();
			
		}
	}

	
	public void itemStateChanged(ItemEvent ev){

		//get object
		Object o = ev.getSource();

		if(o instanceof ListExt && o == lstSelectedCol){
			// Only enables buttons; the remove handlers in actionPerformed are the ones that
			// disable them.
			if(lstSelectedCol.getSelectedIndex() != -1) btnRemove.setEnabled(true);
			if(!lstSelectedCol.isEmpty()) btnRemoveAll.setEnabled(true);

		}
	}

	public void valueChanged(TreeSelectionEvent ev){

		//get object
		Object o = ev.getSource();

		if(o instanceof JTree){
			if(((JTree)o).getSelectionCount()>0 && btnAddAll.isEnabled()){
				((JTree)o).setSelectionRow(((JTree)o).getLeadSelectionRow());
				handleAddSelectedButton();
			}else
				//no selected
				btnAdd.setEnabled(false);
		}
	}

	/**
	 * Enables Add Selected only while Add All is enabled and a node other than the root is
	 * selected.
	 */
	private void handleAddSelectedButton(){
		SubTree selected = tpPanel.getSelectedNode();
		SubTree mainRoot = fullTree.getMainRoot().getFirstChild();
		if(btnAddAll.isEnabled() && selected != null && mainRoot != selected){
			// add selected must be enabled also
			btnAdd.setEnabled(true);
		}else{
			btnAdd.setEnabled(false);
		}
	}
	
}
