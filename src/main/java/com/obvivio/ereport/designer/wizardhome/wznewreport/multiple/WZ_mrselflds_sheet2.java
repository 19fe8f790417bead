/*
 * A wizard page for picking tables and columns from a data source into a report. The left tree
 * lists table names under a single "all tables" root, and it loads a table's columns only when
 * that table is selected or when Add All runs. Four buttons copy nodes from the left tree into the
 * right tree or remove them from it. The action and item handlers keep the buttons' enabled state
 * in step with the two trees. Callers in the package read the result through getSelectedTables and
 * getSelectedFields, which treat each right-tree root as a table and its children as that table's
 * columns. Element types are 0 for the all-tables root, 1 for a table and 2 for a column.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.multiple;

import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

/**
 * Listens to its own four buttons as an ActionListener and to both tree panels as an ItemListener,
 * and serves the wizard as a TabValidator.
 */
public class WZ_mrselflds_sheet2 extends JPanel implements ActionListener,
		TabValidator, ItemListener {

	/**
	 * Shares the resource manager of MRWizardDlg, so every label and help string comes from the
	 * same resources.
	 */
	private final static transient ResourceManager RM = MRWizardDlg.RM;

	JPanel mainPanel = new JPanel();

	JLabel label0 = new JLabel();

	JLabel label1 = new JLabel();

	TreePanel tpAll = new TreePanel();

	JPanel panel0 = new JPanel();

	JButton bAddSel = new WizardButton();

	JButton bRemSel = new WizardButton();

	JButton bAddAll = new WizardButton();

	JButton bRemAll = new WizardButton();

	TreePanel tpSelected = new TreePanel();

	/**
	 * May be null, in which case initUI leaves both trees unfilled; getSelectedFields also casts
	 * it to IMetaData, so the source must implement that interface too.
	 */
	IDataSource ids = null;

	/**
	 * One-shot flag read and cleared by paint.
	 */
	private boolean isFirstPaint = true;

	public WZ_mrselflds_sheet2(IDataSource ids) {
		this.ids = ids;
		buildLayout();
		initUI();
	}

	/**
	 * Fills the left tree with one root of type 0 and one child of type 1 for each table name, but
	 * loads no columns yet. Any exception is printed and shown in an error dialog.
	 */
	void initUI() {
		if (ids != null) {
			try {
				FullTree ft = tpAll.getFullTree();
				Image iAll = ImageBank.getImage(
						"com.obvivio.ereport.designer.imgfiles", "greendot.gif");
				Image iT = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles",
						"reddot.gif");
				ImageBank.getImage("com.obvivio.ereport.designer.imgfiles",
						"bluedot.gif");

				// Names the TOCElement methods the tree uses to get each node's label and picture.
				ft.setExtractor(TOCElement.class, "getValue",
						"getPicture");

				Vector vT = ids.getTableNames();
				TOCElement tRoot = null;
				TOCElement t = null;

				ft.addRoot(tRoot = new TOCElement(RM.getString(R_multiple.ALL_TABLES), iAll));
				tRoot.setType(0L);
				for (int i = 0; i < vT.size(); i++) {
					String sT = (String) vT.elementAt(i);
					t = new TOCElement(sT, iT);
					t.setType(1L);
					ft.addChild(tRoot, t);
				}

				// Add Selected needs both tables and a current selection. With no tables, both add
				// buttons stay off. The remove buttons start off because the right tree starts
				// empty.
				if (vT.size() > 0) {
					if (tpAll.getSelectedObject() == null)
						bAddSel.setEnabled(false);
					else
						bAddSel.setEnabled(true);
				} else {
					bAddSel.setEnabled(false);
					bAddAll.setEnabled(false);
				}
				bRemSel.setEnabled(false);
				bRemAll.setEnabled(false);

				// The right tree gets the same extractor, so elements copied into it show with the
				// same label and icon.
				ft = tpSelected.getFullTree();

				ft.setExtractor(TOCElement.class, "getValue",
						"getPicture");

				tpAll.getTreeComponent().updateUI();
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void buildLayout() {
		tpAll.setPreferredSize(new Dimension(50, 200));
		tpSelected.setPreferredSize(new Dimension(50, 200));

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);
		// A single column with any number of rows; the buttons sit between two empty labels that
		// act as spacers.
		panel0.setLayout(new GridLayout(0, 1, 5, 5));
		mainPanel.setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, RM.getString(R_multiple.BDR_FIELDS), TitledBorder.LEFT,
				TitledBorder.TOP));

		label0.setText(RM.getString(R_multiple.LBL_WORKING_SET));
		label1.setText(RM.getString(R_multiple.LBL_FIELDS_IN_REPORT));

		bAddSel.setText(RM.getString(R_multiple.BTN_ADD_SELECTED));
		bAddSel.setMnemonic(68);
		bAddSel.addActionListener(this);

		bAddAll.setText(RM.getString(R_multiple.BTN_ADD_ALL));
		bAddAll.setMnemonic(65);
		bAddAll.addActionListener(this);

		bRemSel.setText(RM.getString(R_multiple.BTN_REMOVE_SELECTED));
		bRemSel.setMnemonic(69);
		bRemSel.addActionListener(this);

		bRemAll.setText(RM.getString(R_multiple.BTN_REMOVE_ALL));
		bRemAll.setMnemonic(82);
		bRemAll.addActionListener(this);

		tpAll.addItemListener(this);
		tpAll.enablePopup(false);
		tpSelected.enablePopup(false);

		tpSelected.addItemListener(this);


		gbc.insets = new Insets(5, 5, 5, 5);
		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
				0, 0, GridBagConstraints.RELATIVE, 0.0, 0.0,
				GridBagConstraints.NONE, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		mainPanel.add(label0);

		gbc.insets = new Insets(0, 5, 5, 5);
		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER,
				1, 0, 1, 1.0, 1.0,
				GridBagConstraints.NONE, 0, 2, 4);
		gb.addLayoutComponent(tpAll, gbc);
		mainPanel.add(tpAll);

		gbc.insets = new Insets(0, 5, 0, 5);
		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER,
				0, GridBagConstraints.RELATIVE, 1, 0.0, 1.0,
				GridBagConstraints.NONE, 0, 1, 1);
		gb.addLayoutComponent(panel0, gbc);
		mainPanel.add(panel0);

		gbc.insets = new Insets(5, 5, 5, 5);
		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.NORTHWEST,
				0, 3, 0, 0.0, 0.0,
				GridBagConstraints.NONE, 0, 1, 1);
		gb.addLayoutComponent(label1, gbc);
		mainPanel.add(label1);

		gbc.insets = new Insets(0, 5, 5, 5);
		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER,
				1, 3, 1, 1.0, 1.0,
				GridBagConstraints.NONE, 0, 2, 4);
		gb.addLayoutComponent(tpSelected, gbc);
		mainPanel.add(tpSelected);

		panel0.add(new JLabel());
		panel0.add(bAddSel);
		panel0.add(bAddAll);
		panel0.add(bRemSel);
		panel0.add(bRemAll);
		panel0.add(new JLabel());

		setLayout(new java.awt.BorderLayout(0, 1));
		// Header text above the field panel, built from two resource strings inside the canvas's
		// markup.
		RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B>"
				+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ RM.getString(R_multiple.SELECT_FIELDS_DTL_ZONE) + "<P>"
				+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ "<P><FONT size=\"12\" face=\"Dialog\">" + "</B></COLOR>"
				+ RM.getString(R_multiple.FIELDS_HOWTO) + "</COLOR></FONT>", 430, 120, 1);
		add(rc, java.awt.BorderLayout.NORTH);
		add(mainPanel, java.awt.BorderLayout.CENTER);
		tpAll.getTreeComponent().setShowsRootHandles(true);
		tpSelected.getTreeComponent().setShowsRootHandles(true);
		tpAll.getTreeComponent().updateUI();
		tpSelected.getTreeComponent().updateUI();
	}

	/**
	 * Dispatches on the event source, then, whatever the button, refreshes the right tree,
	 * recomputes Remove All and, after an add, expands every row.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object oa = ev.getSource();
		boolean bAdded = false;

		if (oa == bAddSel) {
			FullTree ft = tpSelected.getFullTree();

			// For each node selected in the left tree, a table (type 1) is copied with all its
			// currently loaded columns. If that table is already a root on the right, its children
			// are cleared first, so re-adding a table replaces a partial column set instead of
			// duplicating it.
			Vector selectedNodes = tpAll.getSelectedNodes();// LHS tree
			for (int n = 0; n < selectedNodes.size(); n++) {
				SubTree selST = (SubTree) selectedNodes.elementAt(n);
				TOCElement o = (TOCElement) ((Node) selST).getObject();

				if (o != null) {
					int iType = (int) o.getType();
					if (iType == 1) {
						Vector vCols = selST.getChildren();
						// check if this table already exists in selected tree
						SubTree st = ft.findSubTree(o);
						if (st != null) {
							st.removeAllChildren();
						} else
							ft.addRoot(o);

						for (int i = 0; i < vCols.size(); i++) {
							Object oC = ((SubTree) vCols.elementAt(i)).getObject();
							ft.addChild(o, oC);
						}
					} else if (iType == 2) { // field added, find its parent first
						SubTree stTableLHS = selST.getParent();
						// check if this parent (table) already exists in selected tree
						SubTree stTableRHS = ft.findSubTree(((Node) stTableLHS).getObject());
						// If table doesn't already exist in selected tree
						// add it as a root first
						// and add the field as a child of the table
						if (stTableRHS == null) {
							ft.addRoot(((Node) stTableLHS).getObject());
							ft.addChild(((Node) stTableLHS).getObject(), ((Node) selST).getObject());
						} else {
							// check if the field exists in selected tree
							SubTree stColRHS = ft.findSubTree(((Node) selST).getObject());
							if (stColRHS == null)
								ft.addChild(((Node) stTableRHS).getObject(), ((Node) selST).getObject());
						}
					}
				}
			}
			// Set even when nothing was copied; it only decides whether the right tree is expanded
			// afterwards.
			bAdded = true;
		}

		// Replaces the right tree with every table and every column. Tables whose columns were
		// never loaded are loaded here first, the same way itemStateChanged does it.
		if (oa == bAddAll) {
			tpSelected.clearSelection();
			tpSelected.clearTree();
			FullTree ft = tpSelected.getFullTree();
			((Node) ft.getMainRoot()).setObject(new TOCElement(RM.getString(R_multiple.ALL_TABLES)));

			// The main root's first child is the all-tables root; when it is absent, an empty
			// vector makes the loop do nothing.
			Vector vTables = tpAll.getFullTree().getMainRoot().getFirstChild() == null ? new Vector()
					: tpAll.getFullTree().getMainRoot().getFirstChild().getChildren();

			for (int i = 0; i < vTables.size(); i++) {
				SubTree stT = (SubTree) vTables.elementAt(i);

				try {
					// A failure while loading one table's columns is printed and the loop
					// continues, so that table is still copied with whatever children it has.
					if (!stT.hasChildren()) {
						FullTree ftT = tpAll.getFullTree();
						Image iF = ImageBank.getImage(
								"com.obvivio.ereport.designer.imgfiles",
								"bluedot.gif");
						Vector vF = ids
								.getColumnNames((String) ((TOCElement) ((Node) stT).getObject()).getValue());
						for (int j = 0; j < vF.size(); j++) {
							TOCElement f = new TOCElement((String) vF
									.elementAt(j), iF);
							ftT.addChild(((Node) stT).getObject(), f);
							f.setType(2L);
						}
					}
					tpAll.getTreeComponent().updateUI();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stT.setExpanded(true);
				ft.addRoot(((Node) stT).getObject());
				Vector vCols = stT.getChildren();
				for (int j = 0; j < vCols.size(); j++) {
					SubTree stC = (SubTree) vCols.elementAt(j);
					ft.addChild(((Node) stT).getObject(), ((Node) stC).getObject());
				}
			}
			bAdded = true;
		}

		// Level 2 is a column. When it is its table's last child, the whole table is removed, so
		// the right tree never keeps a table with no columns. For example, with table T holding
		// only column a, removing a removes T. Any other level is removed along with its subtree.
		if (oa == bRemSel) {
			Vector selected = tpSelected.getSelectedNodes();
			for (int n = 0; n < selected.size(); n++) {
				SubTree st = (SubTree) selected.elementAt(n);
				if (st.getLevel() == 2) { // column
					SubTree stp = st.getParent();
					// last remaining child
					if (stp.getChildCount() == 1)
						tpSelected.getFullTree().removeSubTree(stp);
					else
						tpSelected.getFullTree().removeSubTree(st);
				} else
					tpSelected.getFullTree().removeSubTree(st);
			}
		}

		if (oa == bRemAll) {
			tpSelected.clearTree();
		}

		tpSelected.getTreeComponent().updateUI();

		if (tpSelected.getFullTree().getMainRoot().getChildCount() > 0)
			bRemAll.setEnabled(true);
		else
			bRemAll.setEnabled(false);

		// The row count is re-read after each expansion because expanding a row adds rows below
		// it. The loop therefore also reaches the newly visible rows, and the whole tree ends up
		// expanded.
		if (bAdded) {
			JTree jt = tpSelected.getTreeComponent();
			int iPC = 0;
			int iRC = jt.getRowCount();

			while (iPC < iRC) {
				jt.expandPath(jt.getPathForRow(iPC));
				iPC++;
				iRC = jt.getRowCount();
			}
		}

		// A row height of zero or less makes JTree ask the cell renderer for each row's height;
		// this is applied only under these two look and feels.
		if (UIManager.getLookAndFeel().getName().equals("Windows")
				|| UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
			tpSelected.getTreeComponent().setRowHeight(0);
	}

	/**
	 * For the left tree, a table selected before its columns are loaded gets them from the data
	 * source. The hasChildren check keeps a second selection from adding them again. Both trees
	 * then refresh the enabled state of their own buttons.
	 */
	public void itemStateChanged(ItemEvent ev) {
		Object o = ev.getSource();

		if (o == tpAll) {
			Object selectedObj = tpAll.getSelectedObject();

			// check if we need to expand a node
			try {
				if (selectedObj instanceof SubTree) {
					SubTree st = (SubTree) selectedObj;
					Object so = st.getObject();
					if (!st.hasChildren() && so instanceof TOCElement
							&& ((TOCElement) so).getType() == 1L) {
						FullTree ft = tpAll.getFullTree();
						Image iF = ImageBank.getImage(
								"com.obvivio.ereport.designer.imgfiles",
								"bluedot.gif");
						// get all the column names of the table
						Vector vF = ids
								.getColumnNames((String) ((TOCElement) ((Node) st).getObject()).getValue());
						for (int j = 0; j < vF.size(); j++) {
							TOCElement f = new TOCElement((String) vF
									.elementAt(j), iF);
							ft.addChild(((Node) st).getObject(), f);
							f.setType(2L);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Any selection enables Add Selected, including the all-tables root, which
			// actionPerformed skips.
			if (selectedObj == null)
				bAddSel.setEnabled(false);
			else
				bAddSel.setEnabled(true);

			if (tpAll.getFullTree().getMainRoot().getChildCount() > 0)
				bAddAll.setEnabled(true);
			else
				bAddAll.setEnabled(false);
		}

		if (o == tpSelected) {
			if (tpSelected.getSelectedObject() == null)
				bRemSel.setEnabled(false);
			else
				bRemSel.setEnabled(true);

			if (tpSelected.getFullTree().getMainRoot().getChildCount() > 0)
				bRemAll.setEnabled(true);
			else
				bRemAll.setEnabled(false);
		}
	}

	// -------------------------------------------------------------
	//	implementation of the TabValidator interface
	// -------------------------------------------------------------

	public void invokeHelp(Frame f) {
		// Opens the help dialog with the page's help strings, which are stored in the resources as
		// a String array.
		String[] sHelp = (String[]) RM.getObject(R_multiple.FIELDS_HELP);
		new ConnectHelp(f, RM.getString(R_multiple.HELP_TITLE), RM.getString(R_multiple.DETAILS_ON_AVAILABLE_TABS), sHelp);
	}

	public String validateAdvance(WizardBase wb) {
		// Returns null in every case; callers that need to know whether anything was picked can
		// use hasAnySelection.
		return null;
	}


	// -------------------------------------------------------------
	//	public interface
	// -------------------------------------------------------------
	FullTree getDBTree() {
		// The left tree, including any columns loaded so far by selection or Add All.
		return tpAll.getFullTree();
	}

	/**
	 * One table name per right-tree root, in root order.
	 */
	Vector getSelectedTables() {
		Vector vT = new Vector<String>();
		Vector vRoots = tpSelected.getFullTree().getRoots();

		for (int i = 0; i < vRoots.size(); i++) {
			SubTree stR = (SubTree) vRoots.elementAt(i);
			vT.addElement((String) ((TOCElement) ((Node) stR).getObject()).getValue());
		}

		return vT;
	}

	/**
	 * Each selected table and column pair is turned into one entry by
	 * MRWizardDlg.qualifyColumnName, using the data source's identifier quote. For example, table
	 * T with columns a and b gives two entries, one from (T, a, quote) and one from (T, b, quote).
	 * A table root with no children adds nothing.
	 */
	Vector getSelectedFields() {
		// builds qualified column names from each selected table and its fields
		Vector vCols = new Vector<String>();
		String sQ = ((IMetaData) ids).getIdentifierQuote();
		Vector vRoots = tpSelected.getFullTree().getRoots();

		for (int i = 0; i < vRoots.size(); i++) {
			SubTree stR = (SubTree) vRoots.elementAt(i);
			Vector vChildren = stR.getChildren();
			for (int j = 0; j < vChildren.size(); j++) {
				SubTree stC = (SubTree) vChildren.elementAt(j);
				vCols.addElement(MRWizardDlg.qualifyColumnName(
							(String) ((TOCElement) ((Node) stR).getObject()).getValue(),
							(String) ((TOCElement) ((Node) stC).getObject()).getValue(),
							sQ));
			}
		}

		return vCols;
	}

	boolean hasAnySelection() {
		// True once the right tree holds at least one table root.
		return !tpSelected.getFullTree().getRoots().isEmpty();
	}

	public void paint(Graphics g) {
		super.paint(g);

		// Runs once: applies this panel's font to both trees' nodes and expands row 0 of each, so
		// the left tree's table list shows at the start.
		if (isFirstPaint) {
			isFirstPaint = false;
			tpAll.getFullTree().setNodeFont(this.getFont());
			tpSelected.getFullTree().setNodeFont(this.getFont());
			TreePath t = tpAll.getTreeComponent().getPathForRow(0);
			tpAll.getTreeComponent().expandPath(t);
			t = tpSelected.getTreeComponent().getPathForRow(0);
			tpSelected.getTreeComponent().expandPath(t);
		}
	}
}
