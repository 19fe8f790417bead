/*
 * Lets the user link controls of a master section to columns of a detail section and keeps those
 * links as a list of WhereClause objects. initialize reads the chosen master and detail from
 * sheet2, and returns a message when either is missing. It fills the master list with control
 * names, builds a table and column tree for the detail section, and reloads links already written
 * in the detail's where text. If the detail section has its own query, the query card is shown and
 * the Link button writes conditions into that query text. Otherwise the table card is shown, where
 * rows of bt are drawn from vWhereClause. getWhereClauseLinks hands the gathered links back to the
 * wizard.
 */
package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.table.BasicTable;
import com.obvivio.ereport.common.uiswing.table.CellRenderer;
import com.obvivio.ereport.common.uiswing.table.CellSelectionListener;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class WZ_mscolumns_sheet3 extends JPanel implements TabValidator, ActionListener,
							CellRenderer, CellSelectionListener, ItemListener, DocumentListener {
	/**
	 * Resource strings come from the same manager as MultipleSectionWizardDlg, so keys from
	 * R_wzmultiplesection resolve here.
	 */
	private static final transient ResourceManager	RM				= MultipleSectionWizardDlg.RM;
	/**
	 * Supplies the chosen master and detail section names and the section tree used to find
	 * earlier sections.
	 */
	WZ_msallsect_sheet2								sheet2			= null;
	ListExt											lstParent		= null;
	JLabel											lParent			= null,
													lChild			= null;

	GuiTemplate										erwD			= null;
	JButton											bLink = null,
													bUnLink = null, bDeleteAll = null;
	BasicTable 										bt = null;

	/**
	 * One WhereClause per link. Row i of bt is drawn from element i, so every add or remove here
	 * is paired with a row add or delete on bt. initialize replaces the whole vector.
	 */
	Vector 											vWhereClause	= null;

	TextFieldExt									tfParentDesc	= null;

	TreePanel										tpFields		= null;
	private Image									imgForChild		= null;
	private Image									imgForRoot		= null;
	private Image									imgForAll		= null;
	FullTree										fieldsTree		= null;
	JPanel											pDefaultPanel	= null;
	CardLayout										cd				= null;
	JTextField										tfJoins			= null;
	JComboBox										chPrefix		= null, chTypeOfCol = null, chSuffix = null;
	// ImportQuery
	JPanel											pImportQry		= null;
	/**
	 * Holds the detail section's own query. The document listener copies every insert and remove
	 * into sImpQuery.
	 */
	JTextArea										ta				= new JTextArea("", 5, 5);
	
	JPanel											pBasicTable		= null;
	
	String											sImpQuery		= null;
	/**
	 * initializeBasicTable replaces this with the AND/OR pieces of the detail's where text, and
	 * Link on the table card appends one condition string per new link.
	 */
	Vector 											vClause			= new Vector();
	JComboBox										chTypes			= null;
	/**
	 * Position in this array is the data type index stored in WhereClause. getCellText, chTypes
	 * and chTypeOfCol all index it that way, and getDataType returns only 0 to 5.
	 */
	String[]										sTypes			= { RM.getString(R_wzmultiplesection.UNDEFINED), /* Undefined */
	RM.getString(R_wzmultiplesection.NUMBER),																					/* Number */
	RM.getString(R_wzmultiplesection.TEXT),																					/* Text */
	RM.getString(R_wzmultiplesection.BOOLEAN),																					/* boolean */
	RM.getString(R_wzmultiplesection.DATE),																					/* Date */
	RM.getString(R_wzmultiplesection.TIME), };																				/* Time */
	/**
	 * These values match the positions in sTypes, for example DATE is 4 and sTypes[4] is the date
	 * label.
	 */
	public static int								UNDEFINED		= 0,
													NUMBER			= 1,
													TEXT			= 2,
													BOOLEAN			= 3,
													DATE			= 4,
													TIME			= 5;
	ImageListCellRenderer							lstRend			= new ImageListCellRenderer("reddot.gif");
	/**
	 * The master and detail pair used by the last full initialize. A repeat of the same pair skips
	 * rebuilding, so links the user made are kept.
	 */
	String											sPrevParent		= null,
													sPrevChild		= null;
	/**
	 * Last row reported by cellSelected and -1 until then. Unlink and the chTypes combo act on
	 * this row.
	 */
	int												currentRow		= -1;

	/**
	 * vWhereClause must exist before initLayout, because the table renderer reads it. Data is
	 * loaded only later, by initialize.
	 */
	public WZ_mscolumns_sheet3(GuiTemplate erwD, WZ_msallsect_sheet2 sheet2) {
		this.sheet2 = sheet2;
		this.erwD = erwD;
		vWhereClause = new Vector();
		initLayout();
	}

	/**
	 * Always returns null, the same value initialize returns when it succeeds, so this page adds
	 * no check on advancing.
	 */
	public String validateAdvance(WizardBase wb) {
		return null;
	}

	public void invokeHelp(Frame fParent) {
		// The help text is an array of strings stored under COLUMNS_HELP and is passed whole to
		// the help dialog.
		String[] sHelp = (String[])RM.getObject(R_wzmultiplesection.COLUMNS_HELP);
		new com.obvivio.ereport.common.uiswing.ConnectHelp(fParent, RM.getString(R_wzmultiplesection.MASTER_DTL_WIZ),
														   RM.getString(R_wzmultiplesection.DETAILS_ON_AVAILABLE_OPTS), sHelp);
		return;
	}

	private void initLayout() {
		// Must run first, because tpFields is sized and placed below.
		initImagesAndTree();
		tpFields.setPreferredSize(new Dimension(50, 150));
		// This single GridBagLayout and this single constraints object serve this panel,
		// pBasicTable and pImportQry. Constraints are stored per component, and gbc fields carry
		// over from one block to the next, so each block resets the fields it relies on.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gb);
		// Because gbc is reused, these insets apply to every component placed below.
		gbc.insets = new Insets(5, 5, 0, 5);
		/*******************************************************************************/
		/************** LEFT SIDE TOP COMPONENTS *************************************/
		// ParentLabel
		lParent = new JLabel(RM.getString(R_wzmultiplesection.LBL_MASTER_SECTION));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = gbc.HORIZONTAL;
		gb.addLayoutComponent(lParent, gbc);
		add(lParent);

		// ChildLable
		lChild = new JLabel(RM.getString(R_wzmultiplesection.LBL_DETAIL_SECTION));
		gbc.gridx = 3;
		gb.addLayoutComponent(lChild, gbc);
		add(lChild);

		// ParentList
		JLabel l = new JLabel(RM.getString(R_wzmultiplesection.LBL_MASTER_SECTION_CONTROLS));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(l, gbc);
		add(l);
		// ChildList
		l = new JLabel(RM.getString(R_wzmultiplesection.LBL_DETAIL_SECTION_FIELDS));
		gbc.gridx = 3;
		gb.addLayoutComponent(l, gbc);
		add(l);

		// ListExt for ParentList
		lstParent = new ListExt();
		lstParent.setCellRenderer(lstRend);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 5;
		gbc.fill = gbc.BOTH;
		gb.addLayoutComponent(lstParent, gbc);
		add(lstParent);

		// Link Button
		bLink = new WizardButton();
		bLink.setText(RM.getString(R_wzmultiplesection.BTN_LINK));
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.fill = gbc.NONE;
		gb.addLayoutComponent(bLink, gbc);
		add(bLink);

		// Tree
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 5;
		gbc.weightx = 1;
		gbc.fill = gbc.BOTH;
		gb.addLayoutComponent(tpFields, gbc);
		add(tpFields);

		// Parent Desc TextField
		tfParentDesc = new TextFieldExt(20);
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.fill = gbc.HORIZONTAL;
		gb.addLayoutComponent(tfParentDesc, gbc);
		add(tfParentDesc);

		/*******************************************************************************/
		/************** START:BASIC TABLE *****************************************/
		pBasicTable = new JPanel();
		pBasicTable.setLayout(gb);

		bt = new BasicTable();
		// The four columns map to getCellText columns 0 to 3: connector, master control, detail
		// column and data type.
		bt.addColumn(RM.getString(R_wzmultiplesection.AND_OR), 40);
		bt.addColumn(RM.getString(R_wzmultiplesection.MASTER_FIELD), 150);
		bt.addColumn(RM.getString(R_wzmultiplesection.DETAIL_FIELD), 150);
		bt.addColumn(RM.getString(R_wzmultiplesection.DATA_TYPE), 150);

		// This panel supplies both the click handling and the cell contents for bt, all read from
		// vWhereClause.
		bt.addCellSelectionListener(this);
		bt.setCellRenderer(this);
		bt.setDefaultRowHeight(18);
		gbc.fill = gbc.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 5;
		gbc.gridheight = 5;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(bt, gbc);
		pBasicTable.add(bt);

		bUnLink = new WizardButton();
		bUnLink.setText(RM.getString(R_wzmultiplesection.BTN_DELETE));

		bDeleteAll = new WizardButton();
		bDeleteAll.setText(RM.getString(R_wzmultiplesection.BTN_DELETE_ALL));

		gbc.fill = gbc.NONE;
		gbc.anchor = gbc.WEST;
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(bUnLink, gbc);
		pBasicTable.add(bUnLink);

		gbc.fill = gbc.NONE;
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(bDeleteAll, gbc);
		pBasicTable.add(bDeleteAll);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 5;
		gbc.gridheight = 6;
		gbc.weighty = 1;
		gbc.weightx = 1;
		// The grid constraints are recorded, but pBasicTable is later added to pDefaultPanel, and
		// a Swing component can have only one parent.
		gb.addLayoutComponent(pBasicTable, gbc);

		add(pBasicTable);

		/*******************************************************************************/
		/*************** START : PImportQry ****************************************/
		pImportQry = new JPanel();
		pImportQry.setLayout(gb);

		JLabel lDtlSecFld = new JLabel(RM.getString(R_wzmultiplesection.LBL_DETAIL_SECTION_FIELDS));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(lDtlSecFld, gbc);
		pImportQry.add(lDtlSecFld);

		tfJoins = new JTextField();
		tfJoins.setEnabled(false);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(tfJoins, gbc);
		pImportQry.add(tfJoins);

		chTypeOfCol = new JComboBox();
		// The index chosen here becomes the type of each link made on the query card.
		chTypeOfCol.addItemListener(this);
		for (int in = 0; in < sTypes.length; in++)
			chTypeOfCol.addItem(sTypes[in]);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(chTypeOfCol, gbc);
		pImportQry.add(chTypeOfCol);

		JLabel lPrefix = new JLabel(RM.getString(R_wzmultiplesection.LBL_PREFIX));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(lPrefix, gbc);
		pImportQry.add(lPrefix);

		chPrefix = new JComboBox();
		// The empty first entry lets a condition be inserted with no leading keyword.
		chPrefix.addItem("");
		chPrefix.addItem("WHERE");
		chPrefix.addItem("AND");
		chPrefix.addItem("OR");
		chPrefix.addItemListener(this);

		gbc.anchor = gbc.WEST;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(chPrefix, gbc);
		pImportQry.add(chPrefix);

		JLabel lSuffix = new JLabel(RM.getString(R_wzmultiplesection.LBL_SUFFIX));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(lSuffix, gbc);
		pImportQry.add(lSuffix);

		chSuffix = new JComboBox();
		// The chosen suffix is written after the inserted condition, ready for the next one.
		chSuffix.addItem("");
		chSuffix.addItem("AND");
		chSuffix.addItem("OR");
		chSuffix.addItemListener(this);

		gbc.anchor = gbc.WEST;
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(chSuffix, gbc);
		pImportQry.add(chSuffix);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 5;
		gbc.gridheight = 4;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(ta, gbc);
		pImportQry.add(ta);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 5;
		gbc.gridheight = 10;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gb.addLayoutComponent(pImportQry, gbc);
		add(pImportQry);

		// The cards are named BasicTable and ImportQuery. populateFieldsTree picks one by whether
		// the detail section has its own query.
		cd = new CardLayout();
		pDefaultPanel = new JPanel(cd);
		cd.addLayoutComponent(pBasicTable, "BasicTable");
		pDefaultPanel.add(pBasicTable, BorderLayout.NORTH);
		cd.addLayoutComponent(pImportQry, "ImportQuery");
		pDefaultPanel.add(pImportQry, BorderLayout.NORTH);
		// gbc still holds the pImportQry settings here, so the card panel takes the same grid
		// cells.
		gb.setConstraints(pDefaultPanel, gbc);
		add(pDefaultPanel);
		
		/*************** END :BASICTABLE *****************************************/
		/*******************************************************************************/
		/**************** START : LISTENERS ***********************************************/
		bUnLink.addActionListener(this);
		bUnLink.setMnemonic(KeyEvent.VK_U);
		bDeleteAll.addActionListener(this);
		bDeleteAll.setMnemonic(KeyEvent.VK_D);
		lstParent.addItemListener(this);
		bLink.addActionListener(this);
		bLink.setMnemonic(KeyEvent.VK_L);
		// Link starts disabled. It is re-enabled only when a master control is selected and a tree
		// node below table level is selected.
		bLink.setEnabled(false);
		// Keeps sImpQuery equal to the text area after typing as well as after Link inserts text.
		ta.getDocument().addDocumentListener(this);
		// Combo box for the column data types
		chTypes = new JComboBox();
		for (int i = 0; i < sTypes.length; i++)
			chTypes.addItem(sTypes[i]);
		chTypes.addItemListener(this);

		// The description field only shows the formula or data column of the selected master
		// control.
		tfParentDesc.setEditable(false);
		bUnLink.setEnabled(false);
		bDeleteAll.setEnabled(false);

		tpFields.getTreeComponent().updateUI();
		/********************************************************************************/
	}

	public String initialize() {		

		// An empty or null master or detail name stops here with a message, and nothing on the
		// page is changed.
		String sParent = sheet2.getSelectedParent();
		if (sParent == null || sParent.length() == 0)
			return (RM.getString(R_wzmultiplesection.ERR_SELECT_MASTER_SECTION));

		// Value of selected Child from sheet2 call to output Tree
		String sChild = sheet2.getSelectedChild();
		if (sChild == null || sChild.length() == 0)
			return (RM.getString(R_wzmultiplesection.ERR_SELECT_DETAIL_SECTION));

		// do not re-initialize if we selected the same parent child combination.
		if (sPrevParent != null && sPrevChild != null && sPrevParent.equals(sParent) && sPrevChild.equals(sChild))
			return (null);

		// The labels show the chosen section names in brackets after the base text.
		lParent.setText(RM.getString(R_wzmultiplesection.LBL_MASTER_SECTION) + " (" + sParent + ")");
		lChild.setText(RM.getString(R_wzmultiplesection.LBL_DETAIL_SECTION) + " (" + sChild + ")");
		lstParent.removeAll();
		// The master list takes control names from the master section, then from every section
		// before the detail in the tree. Duplicates are skipped.
		addGuiLabels(Section.findSection(sParent), lstParent);
		addGuiLabels(sheet2.getChildTree(), sChild, lstParent);
		// Rows and links are cleared together so the table stays in step with vWhereClause before
		// links are reloaded.
		bt.deleteAllRows();
		vWhereClause = new Vector();
		populateFieldsTree();
		tfParentDesc.setText("");
		bLink.setEnabled(false);
		sPrevParent = sParent;
		sPrevChild = sChild;
		
		// Runs after vWhereClause is reset, because it appends links parsed from the detail's
		// where text.
		initializeBasicTable();
		
		// Delete buttons are enabled only when at least one link was reloaded.
		bUnLink.setEnabled(vWhereClause.size() > 0);
		bDeleteAll.setEnabled(vWhereClause.size() > 0);
		return null;
	}

	public Section getSelectedChildSection() {
		// Null when sheet2 has no detail choice. Otherwise the section is found by its name.
		if (sheet2.getSelectedChild() == null)
			return null;
		else
			return (Section.findSection(sheet2.getSelectedChild()));
	}

	public Vector getWhereClauseLinks() {
		// Returns the same Vector this page edits, not a copy.
		return vWhereClause;
	}

	private void initImagesAndTree() {
		imgForChild = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "bluedot.gif");
		imgForRoot = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "reddot.gif");
		imgForAll = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "greendot.gif");
		
		tpFields = new TreePanel();
		fieldsTree = tpFields.getFullTree();
		// Each tree node holds a TOCElement, and the tree reads its text and image through the two
		// named methods.
		fieldsTree.setExtractor(TOCElement.class,"getValue","getPicture");
		tpFields.addItemListener(this);
		tpFields.getTreeComponent().setShowsRootHandles(true);
		// Single selection means getSelectedNode always refers to one node, which Link and the
		// join field use.
		tpFields.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		if (o instanceof JButton) {
			JButton btn = (JButton)o;
			
			if (btn == bLink) {
				
				// Query card: the condition text goes in at the caret. A caret at 0 returns at
				// once, which also skips the Link button update at the end.
				if(getSelectedChildSection().hasSectionQuery()) {
					int pos = ta.getCaretPosition();
					if (pos == 0)
						return;
					if (vWhereClause == null)
						return;
					String selectedParentID = lstParent.getSelectedItem();
					
					IMetaData imd = (IMetaData)erwD.getDataSource();
					String IdQuoteStr = imd.getIdentifierQuote();
					// A table name with a space that is not already quoted gets wrapped in the
					// data source's quote string. For example, Order Lines with a double quote
					// becomes "Order Lines", so the column reads "Order Lines".Qty.
					String sTableName = tpFields.getSelectedNode().getParent().getString();
					if(sTableName != null && sTableName.trim().indexOf(" ") != -1 && !sTableName.startsWith(IdQuoteStr))
						sTableName = IdQuoteStr + sTableName.trim() + IdQuoteStr;
					String selectedChildCol = sTableName + "." + tpFields.getSelectedNode().getString();
					
					if (selectedParentID == null || selectedChildCol == null || chTypeOfCol.getSelectedIndex() < 0)
						return;
					
					// For example, prefix AND, column ORDERS.CUSTID, control CustNo and an empty
					// suffix give " AND ORDERS.CUSTID = @CustNo@  ".
					String addText = " " + chPrefix.getSelectedItem() + " " + selectedChildCol + " = "
					                 + "@" + selectedParentID + "@" + " " + chSuffix.getSelectedItem() + " ";
					ta.insert(addText, pos);
					sImpQuery = ta.getText();
					
					// Only the link list grows here. No table row is added, because the table card
					// is hidden while a section query is shown.
					vWhereClause.addElement(new WhereClause(selectedParentID, selectedChildCol, true, chTypeOfCol
					                                                                                 .getSelectedIndex()));
				} else {
					// Table card: the same quoting is used to build the qualified detail column.
					String selectedParentFld = lstParent.getSelectedItem();
					
					IMetaData imd = (IMetaData)erwD.getDataSource();
					String IdQuoteStr = imd.getIdentifierQuote();
					String sTableName = tpFields.getSelectedNode().getParent().getString();
					if(sTableName != null && sTableName.trim().indexOf(" ") != -1 && !sTableName.startsWith(IdQuoteStr))
						sTableName = IdQuoteStr + sTableName.trim() + IdQuoteStr;
					String selectedChildFld = sTableName + "." + tpFields.getSelectedNode().getString();
					
					// check if the parent and child find have been linked
					for (int i = 0; i < vWhereClause.size(); i++) {
						WhereClause wc = (WhereClause)vWhereClause.elementAt(i);
						if(wc.getChildFld().equals(selectedChildFld) && wc.getParentFld().equals(selectedParentFld))
							return;
					}
					// if we're here we have validated parent field and child field and we can add it to our array for now
					
					String sTable = selectedChildFld.substring(0,selectedChildFld.indexOf("."));
					String sColumn = selectedChildFld.substring(selectedChildFld.indexOf(".")+1);
					int sqlDataType = getSqlDataType(sTable, sColumn);
					int iType = getDataType(sqlDataType);
					
					vWhereClause.addElement(new WhereClause(selectedParentFld, selectedChildFld, true,iType));					
					// One row per added link keeps bt in step with vWhereClause.
					bt.addRow();
					vClause.addElement("AND " + selectedChildFld + " = @" + selectedParentFld + "@");
					bUnLink.setEnabled(vWhereClause.size() > 0);
					bDeleteAll.setEnabled(vWhereClause.size() > 0);
				}
			} else if (btn == bUnLink) {
				// Removes the link at the last clicked row. A row past the end of the list returns
				// without touching the table.
				if (vWhereClause.size() > 0 && currentRow != -1) {
					if (currentRow >= vWhereClause.size())
						return;
					vWhereClause.removeElementAt(currentRow);
					bt.deleteRow();
				}
				bUnLink.setEnabled(vWhereClause.size() > 0);
				bDeleteAll.setEnabled(vWhereClause.size() > 0);

			} else if(btn == bDeleteAll){
				if (vWhereClause.size() > 0) {					
					// Clearing the list and the rows together keeps the renderer from reading rows
					// with no link.
					vWhereClause.removeAllElements();
					bt.deleteAllRows();					
				}
				bUnLink.setEnabled(vWhereClause.size() > 0);
				bDeleteAll.setEnabled(vWhereClause.size() > 0);
			}
		}
		
		
		// the link button needs a parent field and a column node below table level
		bLink.setEnabled((lstParent.getSelectedItem() != null) && tpFields.getSelectedNode() != null
						 && (tpFields.getSelectedNode().getLevel() > 1));
	}

	public void itemStateChanged(ItemEvent ie) {
		Object o = ie.getSource();
		// change of data type in combo, e.g. from number to time
		if (o == chTypes && currentRow != -1 && currentRow < vWhereClause.size()) {

			WhereClause wc = (WhereClause)vWhereClause.elementAt(currentRow);
			wc.setType(chTypes.getSelectedIndex());
		} else if (o instanceof TreePanel) {
			// if user selects a leaf node then we can change status of "link" button
			tfJoins.setText("");
			bLink.setEnabled((lstParent.getSelectedItem() != null) && tpFields.getSelectedNode() != null
							 && (tpFields.getSelectedNode().getLevel() > 1));
			if (tpFields.getSelectedNode() != null && tpFields.getSelectedNode().getParent() != null
				&& tpFields.getSelectedNode().getString().length() > 0){
				IMetaData imd = (IMetaData)erwD.getDataSource();
				String IdQuoteStr = imd.getIdentifierQuote();
				String sTableName = tpFields.getSelectedNode().getParent().getString();
				if(sTableName != null && sTableName.trim().indexOf(" ") != -1 && !sTableName.startsWith(IdQuoteStr))
					sTableName = IdQuoteStr + sTableName.trim() + IdQuoteStr;
				// Shows the selected column qualified by its parent node, with the same quoting as
				// Link.
				tfJoins.setText(sTableName + "." + tpFields.getSelectedNode().getString());
			}
		} else if (o instanceof ListExt) {
			ListExt lst = (ListExt)o;
			if (lst == lstParent) {
				// on change of select item display the formula
				GuiControl gl = erwD.getFreeForm().findLabelByName(lstParent.getSelectedItem());
				if (gl.getType() == GuiControl.FORMULA)
					tfParentDesc.setText(RM.getString(R_wzmultiplesection.FORMULA) + gl.getFormula());
				else if (gl.getType() == GuiControl.FIELD)
					tfParentDesc.setText(RM.getString(R_wzmultiplesection.DATA_SOURCE) + gl.getColName());
			}
			bLink.setEnabled((lstParent.getSelectedItem() != null) && tpFields.getSelectedNode() != null
							 && (tpFields.getSelectedNode().getLevel() > 1));
		}
	}

	///////////////////// start: DocumentListener implementation ///////////////////////////////
	/** keeps the imported query in step with the text area */
	public void insertUpdate(DocumentEvent e) {

		sImpQuery = ta.getText();
	}

	public void removeUpdate(DocumentEvent e) {

		sImpQuery = ta.getText();
	}

	/**
	 * Attribute changes do not alter the text, so sImpQuery needs no update.
	 */
	public void changedUpdate(DocumentEvent e) {}

	///////////////////// end: DocumentListener implementation ///////////////////////////////

	/////////////////////////// start: CellRenderer implementation ///////////////////////////
	/** called on mouse down on a cell, here we toggle Or's and And's */
	public void cellSelected(int row, int col) {
		// set row to be the current row
		currentRow = row;
		// currentRow is stored before the check, so any row value passed in, including a negative
		// one, becomes current. Each click on column 0 flips the connector, and a second click
		// restores it.
		if (row >= 0 && col >= 0) {
			if (col == 0) {
				// switch anding from using And to Or
				WhereClause wc = (WhereClause)vWhereClause.elementAt(row);
				wc.setAnd(!wc.isAnd());
			}
		}
	}

	/** setup text to present, here we get strings from Strings in our WhereClause vector */
	public String getCellText(int row, int col, boolean isSelected) {
		// Column 3 turns the stored type index into its label through sTypes. Negative rows and
		// other columns yield null.
		if (row >= 0) {
			WhereClause wc = (WhereClause)vWhereClause.elementAt(row);
			if (col == 0)
				return wc.isAnd() ? "And" : "Or";
			else if (col == 1)
				return wc.getParentFld();
			else if (col == 2)
				return wc.getChildFld();
			else if (col == 3)
				return sTypes[wc.getType()];

		}
		return null;
	}

	/** what font color do we use for a selected cell? */
	public Color getForegroundColor(int row, int col, boolean isSelected) {
		// Selected cells are drawn white on black, and others black on white.
		if (isSelected)
			return Color.white;
		else
			return Color.black;
	}

	/** what color cell background do we use for a selected cell? */
	public Color getBackgroundColor(int row, int col, boolean isSelected) {
		if (isSelected)
			return Color.black;
		else
			return Color.white;
	}

	/** what color border is around the cell? */
	public Color getBorderColor(int row, int col, boolean isSelected) {
		return Color.blue;
	}

	/** what font is used for the given cell? */
	public Font getCellFont(int row, int col, boolean isSelected) {
		return null;
	}

	/** how is text justified in a cell */
	public int getCellTextAlignment(int row, int col, boolean isSelected) {
		return 96;
	}

	/** return a component to use on a cell instead of text: the data type combo box on the 4th column */
	public Component getCellComponent(int row, int col, boolean isSelected) {
		// setSelectedIndex fires itemStateChanged when the index changes, and that handler writes
		// the type back to the clause at currentRow.
		if (isSelected) {
			if (row >= 0 && col == 3) {
				// we return the combo box on the 4th column, representing what data type the column will be
				WhereClause wc = (WhereClause)vWhereClause.elementAt(row);
				chTypes.setSelectedIndex(wc.getType());
				return chTypes;
			}
		}
		return null;
	}

	/** returns an image painted into each cell */
	public Image getCellImage(int row, int col, boolean isSelected) {
		return null;
	}

	/////////////////////////// end: CellRenderer implementation ///////////////////////////
	/** puts all column names that have been marked as Gui Labels to a list. */
	private void addGuiLabels(Section section, ListExt list) {
		// Only zones whose type field is 6 or 7 are scanned. A section without children adds
		// nothing, and names already in the list are not added again.
		if (section.hasChildren()) {

			Object oChild = null;
			for (int i = 0; i < section.getChildCount(); i++) {
				oChild = section.getChildAt(i);
				if (oChild instanceof Zone) {
					Zone z = (Zone)oChild;
					if (z.type == 6 || z.type == 7) {
						Vector vAllFields = erwD.getFreeForm().getAllControlsInZone(z);
						GuiControl gl = null;
						for (int j = 0; j < vAllFields.size(); j++) {
							gl = (GuiControl)vAllFields.elementAt(j);
							if ((gl.getType() == GuiControl.FIELD || gl.getType() == GuiControl.FORMULA)
								&& !list.contains(gl.getName()))
								list.addItem(gl.getName());
						}
					}
				}
			}
		}

	}
	/**
	 * Adds the gui labels of every section that comes before the child section when walking the tree linearly.
	 */
	private void addGuiLabels(FullTree childTree, String sChildSection, ListExt list) {
		// Walks the sections in linear order after the main root and stops at the detail section.
		// Sections after it are left out, and if the detail name is never met, every section is
		// added.
		SubTree sbt = childTree.getMainRoot();
		if (sbt == null)
			return;
		if (sbt.hasChildren()) {
			sbt = sbt.getNextLinear();
			while (sbt != null) {
				if (sbt.getString().equals(sChildSection))
					break;
				addGuiLabels(Section.findSection(sbt.getString()), list);
				sbt = sbt.getNextLinear();
			}
		}
	}

	/**
	 * Expects upper-case text. Returns the index of the first "ORDER BY", as whole words, at or
	 * after iFrom, and -1 when there is none.
	 */
	private int checkOrderByClause(String sTemp, int iFrom) {
		// The word boundaries and \s+ match "ORDER   BY" but not "REORDER BY" or "ORDER BYTE".
		Matcher mOrder = Pattern.compile("\\bORDER\\s+BY\\b").matcher(sTemp);
		return mOrder.find(iFrom) ? mOrder.start() : -1;
	}

	private void populateFieldsTree() {
		// Cleared even when there is no detail section, so the tree is then empty.
		tpFields.clearTree();
		Section section = getSelectedChildSection();
		if (section == null)
			return;

		// The root carries a TOCElement named root. Table nodes hang under it and column nodes
		// under each table.
		fieldsTree.createDummyRootObject();
		SubTree stNode = fieldsTree.getMainRoot();
		TOCElement TOCRoot = new TOCElement("root");
		stNode.setObject(TOCRoot);
		TOCElement TOCCol = null;
		TOCRoot = (TOCElement)fieldsTree.getMainRoot().getObject();
		try {
			if (section.hasSectionQuery()) {
				String s = section.getSectionQuery();
				sImpQuery = s;
				ta.setText(s);
				String temp = s.toUpperCase();
				// The upper-case copy is only for searching. Positions found in it are used to cut
				// the original text, so names keep their case.
				int indexafterfrom = temp.indexOf("FROM");
				indexafterfrom += 4;
				int indextill = checkOrderByClause(temp, indexafterfrom);
				if (indextill == -1)
					temp = s.substring(indexafterfrom);
				else
					temp = s.substring(indexafterfrom, indextill - 1);
				// If a WHERE appears, the table list is cut at WHERE instead. For example, "FROM
				// ORDERS, CUSTOMERS WHERE ..." yields ORDERS and CUSTOMERS.
				if (temp.toUpperCase().indexOf("WHERE") != -1) {
					temp = s.toUpperCase();
					indextill = temp.indexOf("WHERE", indexafterfrom);
					if (indextill == -1)
						temp = s.substring(indexafterfrom);
					else
						temp = s.substring(indexafterfrom, indextill - 1);
				}
				// Each comma-separated entry is trimmed and treated as one table name.
				StringTokenizer st = new StringTokenizer(temp, ",", false);
				Vector v = new Vector();
				while (st.hasMoreTokens()) {
					String temp1 = st.nextToken();
					v.addElement(temp1.trim());
				}
				TOCElement TOCTable = null;
				for (int cp = 0; cp < v.size(); cp++) {
					// Columns are looked up by the upper-cased table name. A table node is created
					// only when its first column is found, so a table with no columns does not
					// appear.
					Vector vCols = erwD.getDataSource().getColumnNames(((String)v.elementAt(cp)).toUpperCase());
					for (int c = 0; c < vCols.size(); c++) {
						if (c == 0) {
							String sTable = (String)v.elementAt(cp);
							TOCTable = new TOCElement(sTable,imgForRoot);
							fieldsTree.addChild(TOCRoot,TOCTable);
						}
						TOCCol = new TOCElement((String)vCols.elementAt(c),imgForChild);
						fieldsTree.addChild(TOCTable,TOCCol);
					}
				}
				cd.show(pDefaultPanel, "ImportQuery");

			} else {
				cd.show(pDefaultPanel, "BasicTable");
				// Without a section query, the tables come from the section's table references,
				// and each table is added even if it has no columns.
				Vector vTables = erwD.getTableReferences(erwD.getDataSource(), section, null);
				for (int i = 0; i < vTables.size(); i++) {
					String sTable = (String)vTables.elementAt(i);
					TOCElement TOCTable = new TOCElement(sTable,imgForRoot);
					Vector vCols = erwD.getDataSource().getColumnNames(sTable);
					fieldsTree.addChild(TOCRoot,TOCTable);
					for (int j = 0; j < vCols.size(); j++) {
						TOCCol = new TOCElement((String)vCols.elementAt(j),imgForChild);
						fieldsTree.addChild(TOCTable,TOCCol);
					}
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		// Row 0 is the root, so expanding it shows the table nodes.
		TreePath t = tpFields.getTreeComponent().getPathForRow(0);
		tpFields.getTreeComponent().expandPath(t);
		tpFields.getTreeComponent().updateUI();
		
	}

	private void initializeBasicTable(){
		Section section = getSelectedChildSection();
		if (section == null)
				return;
		
		// Links are reloaded only for sections without their own query. A section with a query
		// keeps its conditions in the text area instead.
		if(!section.hasSectionQuery()){
			String wClause = section.getWhere();
			vClause = parseClause(wClause);
			for (int i=0; i < vClause.size(); i++){
				
				String wc = (String)vClause.elementAt(i);

				if (wc != null && wc.length() > 0){
					// Pieces without an @ are taken as plain conditions rather than links, and are
					// skipped.
					if(wc.indexOf("@") == -1) continue;
					String sDelim = " @=";
					String sMaster = null, sDetail = null;
					boolean bAndOr = true;
					int iType = -1;
					wc = removeDelimeters(wc).trim();
					// Splitting on space, @ and = turns "AND ORDERS.CUSTID = @CustNo@" into AND,
					// ORDERS.CUSTID and CustNo, which become the connector, the detail column and
					// the master control.
					StringTokenizer st = new StringTokenizer(wc,sDelim);
					int sqlDataType = 0;
					while (st.hasMoreTokens()){
				
						String sAndOr = st.nextToken().trim();
						bAndOr = sAndOr.equalsIgnoreCase("AND");
						sDetail = st.nextToken();
						
						IMetaData imd = (IMetaData)erwD.getDataSource();
						String IdQuoteStr = imd.getIdentifierQuote();
					
						String sNextToken = "";
						// a quoted name may contain spaces, so join tokens up to the closing quote
						if(sDetail.startsWith(IdQuoteStr)){
							sNextToken = st.nextToken();
							while(sNextToken.indexOf(IdQuoteStr) == -1){								
								sDetail += " " + sNextToken;
								sNextToken = st.nextToken();
							}
							
							sDetail += " " + sNextToken;	
						}
						
						sNextToken = st.nextToken();
						sMaster = sNextToken;
							// Split at the first dot, as on Link, to look up the column's SQL
							// type.
							String sTable =sDetail.substring(0,sDetail.indexOf("."));
							String sColumn =sDetail.substring(sDetail.indexOf(".")+1);
							sqlDataType = getSqlDataType(sTable, sColumn);		
					
							iType = getDataType(sqlDataType);
						
						// Each parsed link gets its own row so the table matches vWhereClause.
						vWhereClause.addElement(new WhereClause(sMaster, sDetail, bAndOr,iType));
						bt.addRow();
					
					}
					
				}
				
			}
			
		}
		
	}
	
		public Vector parseClause(String clause){
		Vector vClause = new Vector();
		String temp = clause;
		int andIndex = -1;
		int orIndex = -1;
		boolean bAND = true;
		
		//while there's another And or Or break it off and add it to a vector
		while (temp.length() != 0){
			String s = "";
			//find the next AND clause
			andIndex = temp.toUpperCase().indexOf(" AND ");
			//find the next OR clause
			orIndex = temp.toUpperCase().indexOf(" OR ");			
			//if no more And's or OR's then break off the rest of the string and break out
			if ( (andIndex == -1) && (orIndex == -1)) {				
				//add the remainder with the connector that preceded it
				if(bAND)
					vClause.addElement("AND " + temp);
				else
					vClause.addElement("OR " + temp);
				break;
			}
			
			// this gets the next AND clause and put it into a vector
			if( ((andIndex != -1) && (andIndex < orIndex)) || orIndex == -1){									
				s = temp.substring(0,andIndex);
				s = s.trim();
				temp = temp.substring(andIndex + 4);
				temp = temp.trim();
				
				if(bAND)						
					vClause.addElement("AND " +s);
				else
					vClause.addElement("OR " +s);
				//the next clause is joined with AND
				bAND = true;
			}			
			// this gets the next OR clause and put it into a vector
			if( (orIndex != -1 && (orIndex < andIndex)) || andIndex == -1){									
				s = temp.substring(0,orIndex);
				s = s.trim();
				temp = temp.substring(orIndex + 3);
				temp = temp.trim();
				if(bAND)						
					vClause.addElement("AND " + s);
				else
					vClause.addElement("OR " +s);
				//the next clause is joined with OR
				bAND = false;
			}
		}		
		return vClause;
	}
	
	private String removeDelimeters(String wc){
		String sDelim = " =";
		String sGuiLabelName;
		String sReplaceWith;
		String sToken;
		
		StringTokenizer st = new StringTokenizer(wc, sDelim);
		Vector vGuiLabels = new Vector();
		// Names come from the master section only, not from the earlier sections also listed in
		// lstParent.
		vGuiLabels = getGuiLabelNames(Section.findSection(sheet2.getSelectedParent()));
		
		// wrap every token that contains a gui label name in @ markers
		while (st.hasMoreTokens()){
			sToken = st.nextToken();
		
			for(int i=0; i < vGuiLabels.size(); i++){
				sGuiLabelName = (String)vGuiLabels.elementAt(i);
				if(sToken.indexOf(sGuiLabelName) != -1){
					sReplaceWith = "@" + sGuiLabelName + "@";
					wc = StaticFuncs.searchAndReplace(wc,sToken,sReplaceWith);
				}			
			}
		}		
		return wc;
	}
		
	/**returns a vector of just the labels that have been marked as a gui labels*/
	private Vector getGuiLabelNames(Section section){
		Vector vGuiLabels = new Vector();
		
		if (section.hasChildren()) {
			
			Object oChild = null;
			for (int i = 0; i < section.getChildCount(); i++){
				oChild = section.getChildAt(i);
				if (oChild instanceof Zone) {
					Zone z = (Zone)oChild;
					if(z.type == 6 || z.type == 7 ){
						Vector vAllFields = erwD.getFreeForm().getAllControlsInZone(z);
						GuiControl gl = null;
						for (int j = 0; j < vAllFields.size(); j++) {
							gl = (GuiControl)vAllFields.elementAt(j);
							if (gl.getType() == GuiControl.FIELD || gl.getType() == GuiControl.FORMULA)
								vGuiLabels.addElement(gl.getName());
						}
						
					}
				}
			}
		}
		return vGuiLabels;
	}
	
	/**
	 * Maps a SQL type code to an sTypes index. Numeric types give 1, CHAR, VARCHAR and LONGVARCHAR
	 * give 2, BIT gives 3, DATE and TIMESTAMP give 4, TIME gives 5, and anything else gives 0.
	 */
	private  int getDataType(int sqlDataType)
	{
		int iType;
		if(StaticFuncs.isNumerical(sqlDataType)){
			iType = 1;
		}else{
			String sType = StaticFuncs.getSqlTypeName(sqlDataType);
			// LONGVARCHAR and TIMESTAMP are compared with exact case, and the other names ignore
			// case.
			if(sType.equalsIgnoreCase("CHAR") || sType.equals("LONGVARCHAR") || sType.equalsIgnoreCase("VARCHAR"))
				iType = 2;
			else if(sType.equalsIgnoreCase("BIT"))
				iType = 3;
			else if(sType.equalsIgnoreCase("DATE") || sType.equals("TIMESTAMP"))
				iType = 4;
			else if(sType.equalsIgnoreCase("TIME"))
				iType = 5;
			else
				iType = 0;
		}
		return iType;
	}
	
	private int getSqlDataType(String sTable, String sColumn)
	{
		// Stays 0 if the metadata lookup throws. That 0 is then mapped by getDataType like any
		// other code.
		int sqlDataType = 0;
		IMetaData imd = (IMetaData)erwD.getDataSource();
		try{
	
			sqlDataType = imd.getDataType(sTable,sColumn);
	
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return sqlDataType;		
	}
}
