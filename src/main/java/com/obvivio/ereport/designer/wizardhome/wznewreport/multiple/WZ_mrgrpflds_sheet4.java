/*
 * A wizard page where the user picks grouping columns from a tree of tables and columns. The tree
 * is either a FullTree passed in, or one built from the data source's table names under a single
 * root. A table's columns are loaded only when that table node is selected. The Add button copies
 * qualified column names into the lGrouped list, skipping duplicates, and Remove deletes the
 * selected list entries. Other wizard code reads the result through getGroupOrder,
 * getGroupedTables, getNumberOfGroups and hasAnyGroups.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

public class WZ_mrgrpflds_sheet4 extends JPanel implements ActionListener, TabValidator, ItemListener
{
	/**
	 * Shares the wizard dialog's resource manager, so every R_multiple key here resolves against
	 * the same strings.
	 */
	private final static transient ResourceManager RM = MRWizardDlg.RM;
	
	JPanel mainPanel = new JPanel();
	JLabel label0 = new JLabel();		
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	
	TreePanel tpAll = new TreePanel();
	
	JPanel panel0 = new JPanel();
	JLabel label3 = new JLabel();
	JButton bAdd = new WizardButton();
	JButton bRemove = new WizardButton();
	JLabel label4 = new JLabel();	

	/**
	 * Holds qualified column names in the order they were added; that order is what getGroupOrder
	 * returns as the group order.
	 */
	ListExt lGrouped = new ListExt();
	ImageListCellRenderer iGroupedRend = new ImageListCellRenderer("key.gif");
	
	/**
	 * Read by initUI only when no tree is passed in, and later by the Add button (cast to
	 * IMetaData) and by lazy column loading.
	 */
	IDataSource ids = null;
	/**
	 * Makes the one-time setup in paint run on the first paint only.
	 */
	private boolean isFirstPaint = true;

	/**
	 * Layout is built before initUI so the tree panel is already in place when its contents are
	 * filled.
	 */
	public WZ_mrgrpflds_sheet4(IDataSource ids, FullTree ft)
	{
		this.ids = ids;
		initLayout();
		initUI(ft);
		lGrouped.setCellRenderer(iGroupedRend);
		lGrouped.setMultiSelectionMode(true);
	}
    
    public void paint(Graphics g) 
    {
    	super.paint(g);
    	
    	// The tree font is set to this panel's font, and row 0 (the root) is expanded so the table
    	// nodes show without a click.
    	if (isFirstPaint == true)
    	{
    		isFirstPaint = false;
    		this.tpAll.getFullTree().setNodeFont(this.getFont());
 
    		// expand the root row of the tree
    		TreePath t = this.tpAll.getTreeComponent().getPathForRow(0);
    		this.tpAll.getTreeComponent().expandPath(t);
    	}
    }

	void initUI(FullTree FTree)
	{
		// A tree passed in is reused as it stands; a new one is built only when none is given and
		// a data source exists.
		if (FTree != null)
			tpAll.setCreatedFullTree(FTree);
		else if (ids != null)
		{
	    	try{

		    	  FullTree ft = tpAll.getFullTree();
		    	  
		    	  Image iAll = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "greendot.gif");
		    	  Image  iT = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "reddot.gif");
		    	  ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "bluedot.gif");
		    	  // Registers TOCElement with the method names getValue and getPicture on the
		    	  // tree.
		    	  ft.setExtractor(TOCElement.class, "getValue", "getPicture");

		    	  Vector vT = ids.getTableNames();
		    	  TOCElement tRoot=null;

		    	  ft.addRoot(tRoot = new TOCElement(RM.getString(R_multiple.ALL_TABLES),iAll));
		    	  // Node types used on this page are 0 for the root, 1 for a table and 2 for a
		    	  // column.
		    	  tRoot.setType(0L); //mark our connection node as the connection

		    	  // Adds one child per table name, in the order getTableNames returns them; no
		    	  // columns are loaded at this point.
		    	  for(int i=0;i<vT.size();i++)
		    	  {
		    		  String sT = (String)(vT.elementAt(i));
		    		  TOCElement t =new TOCElement(sT,iT);
	    			  t.setType(1L);	
		      		  ft.addChild(tRoot,t);
		    	  }

		    	  // Refreshes the tree component so the nodes just added are displayed.
		    	  tpAll.getTreeComponent().updateUI();
	    	  }
	        catch (Exception ex)
	        {
	    	  ex.printStackTrace();
	    	  JOptionPane.showMessageDialog(this, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
	        }
		}
	}
	
	private void initLayout() 
	{
		setLayout(new BorderLayout(0,1));
		
		((JComponent)tpAll).setPreferredSize(new Dimension(140,200));
		
		GridBagLayout gb = new GridBagLayout();			 // create GridBagLayout as default
		GridBagConstraints gbc = new GridBagConstraints();		
		
		//set a grid bag layout for component
		mainPanel.setLayout(gb);
		panel0.setLayout(new GridLayout(0,1,5,5) );
		mainPanel.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_multiple.BDR_SORT_FIELDS),TitledBorder.LEFT,TitledBorder.TOP) );
		label0.setText(RM.getString(R_multiple.LBL_REPORT_FIELDS));
		label2.setText(RM.getString(R_multiple.LBL_GROUPING_FIELDS));
		bAdd.setText(RM.getString(R_multiple.BTN_ADD_SELECTED));
		// Stays disabled until itemStateChanged sees a tree selection.
		bAdd.setEnabled(false);
		bAdd.addActionListener(this);
		bRemove.setText(RM.getString(R_multiple.BTN_REMOVE_SELECTED));
		bRemove.addActionListener(this);
	
		tpAll.addItemListener(this);
		
		tpAll.enablePopup(false);

		//set layout of the components
		gbc.insets = new Insets(5,5,5,5);
		// Grid plan: column 0 holds label0 over the tree, column 1 the button panel, column 2
		// label2 over the grouped list. The tree and list span rows 1 to 3.
		setGBConstraints(gbc,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,0,GridBagConstraints.RELATIVE,0.0,0.0,0,0,1,1);
		gb.addLayoutComponent(label0,gbc);
		mainPanel.add(label0);
		
		gbc.insets = new Insets(5,5,5,5);
		setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,0,1,1.0,0.0,0,0,1,3);
		gb.addLayoutComponent(tpAll,gbc);
		mainPanel.add(tpAll);
		
		gbc.insets = new Insets(0,5,0,5);
		// A RELATIVE gridx with gridy 1 places the button panel next to the tree in row 1; weighty
		// 1.0 gives it the spare vertical space.
		setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,GridBagConstraints.RELATIVE,1,0.0,1.0,0,0,1,1);
		gb.addLayoutComponent(panel0,gbc);
		mainPanel.add(panel0);
		
		gbc.insets = new Insets(5,5,5,5);
		setGBConstraints(gbc,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,2,0,0.0,0.0,0,0,1,1);
		gb.addLayoutComponent(label2,gbc);
		mainPanel.add(label2);
		
		gbc.insets = new Insets(5,5,5,5);
		setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,2,1,1.0,0.0,0,0,1,3);
		gb.addLayoutComponent(lGrouped,gbc);
		mainPanel.add(lGrouped);
		
		// label3 and label4 carry no text and pad the one-column grid above and below the two
		// buttons.
		panel0.add(label3);		// The panel hold JButton
		panel0.add(bAdd);
		
		panel0.add(bRemove);
		panel0.add(label4);
		
		// Builds the header: the title in bold size 16 and the how-to text in size 12, in a 430 by
		// 120 canvas placed at the top of the page.
		RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\">"+
		"<B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+RM.getString(R_multiple.SELECT_FIELDS_FOR_GROUPING)+
		"<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>"+
		"<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"+RM.getString(R_multiple.GROUP_HOWTO)+"</COLOR></FONT>",430,120,1);

		add(rc,BorderLayout.NORTH);
		add(mainPanel,BorderLayout.CENTER);
		
	}
		
	/**
	 * Overwrites all ten fields of the shared constraints object. Reusing one object is sound
	 * because GridBagLayout keeps its own copy of each component's constraints.
	 */
	public void setGBConstraints(GridBagConstraints g,int anchor,int fill,int gx,int gy,double wx,double wy,int ipadx,int ipady,int gridwidth,int gridheight)
	{
		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gx;
		g.gridy = gy;
		g.weightx = wx;
		g.weighty = wy;
		g.ipadx = ipadx;
		g.ipady = ipady;
		g.gridwidth = gridwidth;
		g.gridheight = gridheight;
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		Object o = ev.getSource();
		if (o == bAdd)
		{
			// The identifier quote from the data source's metadata is passed to qualifyColumnName
			// for every name added.
			String sQ = ((IMetaData)ids).getIdentifierQuote();
			Vector selectedNodes = tpAll.getSelectedNodes();
			for(int n=0;n<selectedNodes.size();n++)
			{
				SubTree selST = (SubTree)(selectedNodes.elementAt(n));
				TOCElement tocE = (TOCElement)((Node)selST).getObject(); 
				if(tocE != null)
				{
					// Level 3 is a column, qualified with its parent table's name. Level 2 is a
					// table, and every currently loaded column under it is added. Other levels,
					// such as the root, add nothing.
					if(selST.getLevel() == 3)
					{
						SubTree stP = selST.getParent();
						String sField = MRWizardDlg.qualifyColumnName((String)((TOCElement)((Node)stP).getObject()).getValue(),
								(String)((TOCElement)((Node)selST).getObject()).getValue(),
								sQ);
						// The contains check keeps each qualified name once, so selecting a column
						// and also its table adds that column a single time.
						if(lGrouped.contains(sField)==false)
							lGrouped.addItem(sField);	
					}
					else if(selST.getLevel() == 2){
						// Selecting the table node triggers itemStateChanged, which has already
						// loaded its columns by the time Add is pressed.
						Vector vC =selST.getChildren();
						for(int i =0; i<vC.size(); i++)
						{
							SubTree stC =(SubTree)vC.elementAt(i);
							
							String sField = MRWizardDlg.qualifyColumnName((String)((TOCElement)((Node)selST).getObject()).getValue(),
									  (String)((TOCElement)((Node)stC).getObject()).getValue(),
									  sQ);
							
							if(lGrouped.contains(sField)==false)
								lGrouped.addItem(sField);	
							}
					}
				}
			}
		}
		if (o == bRemove)
		{
			// Does nothing when no list entries are selected.
			if(lGrouped.hasSelection())
				lGrouped.removeSelectedElements(); 	
		}
	}
	
	// Show Help
    public void invokeHelp(Frame f)
    {
    	String [] sHelp = (String[])RM.getObject(R_multiple.GROUP_HELP);
	    new ConnectHelp(f, RM.getString(R_multiple.HELP_TITLE), RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS), sHelp);
    }

    public String validateAdvance(WizardBase wb)
    {
        // Returns null for every call; this page does no check before the wizard moves on.
        return null;
    }
    
    Vector getGroupedTables()
    {
    	// Returns the distinct table names of the grouped columns, without identifier quotes.
    	
    	Vector vT = new Vector();
    	Vector vCols = lGrouped.getElementVector();
    	
    	for(int i=0;i<vCols.size();i++)
    	{
    		String sCol = (String)vCols.elementAt(i); 
    		// The first character is tested because a quoted name starts with the quote character.
    		// For example, "ORDERS" in double quotes starts with a quote, so the first and last
    		// characters are dropped, giving ORDERS. A name starting with a letter or underscore
    		// is kept as is.
    		String sT = FreeForm.getTable(sCol);
    		
			char c = sT.charAt(0);
			if (!Character.isLetter(c) && c!='_')	
				sT = sT.substring(1, sT.length()-1); //get rid of the prefix identifer quote characters.
				 
			// Each table name appears once, in the order its first column appears in the grouped
			// list.
			if(vT.contains(sT)==false)
				vT.addElement(sT);
    	}
    	return vT;
    }

    
	//we need know, when the tree selection item has been selected. so we could enable bAdd button
	public void itemStateChanged(ItemEvent ev)
	{
		Object o = ev.getSource();
        if(o == tpAll)
        { 
        	// Column loading runs before the button state is updated, so bAdd still reflects the
        	// selection if loading fails.
        	Object selectedObj = tpAll.getSelectedObject();
        	try{
				if(selectedObj instanceof SubTree)
				{
					SubTree st = (SubTree)selectedObj;
					// Columns are fetched only for a table node while it has no children, so a
					// table is queried once. A table that returned no columns is queried again on
					// every selection.
					if(st.getLevel() == 2 && st.hasChildren() == false)
					{
						// load the table's columns on first selection
						FullTree ft = tpAll.getFullTree();
						Image iF = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "bluedot.gif");
						// The table name is read from the node's TOCElement value and used to ask
						// the data source for that table's columns.
						Vector vF = ids.getColumnNames((String)((TOCElement)(((Node)st).getObject())).getValue());
						for(int j=0;j<vF.size();j++)
						{
    			  			TOCElement f = new TOCElement((String)vF.elementAt(j),iF);
			      			// The column is added under the table node's object and then marked
			      			// with type 2.
			      			ft.addChild((((Node)st).getObject()),f);
			      			f.setType(2L);

						}
					}
				}
        	}
        	
			catch (Exception ex)
	        {
        		// A loading failure is only printed; no dialog is shown, and the table stays
        		// childless, so it is tried again on its next selection.
        		ex.printStackTrace();
	        }
        	
        	// Any selection enables Add, including the root, for which Add later adds nothing.
        	if(selectedObj==null)
        		bAdd.setEnabled(false);
        	else
            	bAdd.setEnabled(true);
        }
  	}
	
	Vector getGroupOrder()
	{ 
		// Returns the list's element vector, ordered as the user added the fields.
		return lGrouped.getElementVector(); 
	}
	
	int getNumberOfGroups() 
	{ 
		return lGrouped.getItemCount(); 
	}	

	boolean hasAnyGroups() 
	{ 
		return lGrouped.getItemCount() > 0;
	}
	
		
}
