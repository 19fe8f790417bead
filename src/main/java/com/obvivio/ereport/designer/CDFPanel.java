/*
 * Lets the user pick which of the functions supplied by the given UDFPanel go into a common
 * function list, and saves that list. The left list is filled from
 * udfPanel.getAvailableFunctionList(), and the right list from Globals.getDefaultCDFProperties().
 * Add copies the selected left entries to the right list, skipping names that are already there,
 * and Remove deletes the selected right entries. Either change clears boolSave, and saveChanges
 * then writes the right list back as properties. OK, Apply, Cancel and Help are passed to the
 * owning DefineFunctionsDlg, and selection events enable or disable Add and Remove.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ObjectListExt;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.expreval.Functions;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * This is the panel inside the udf tab
 */
public class CDFPanel extends JPanel implements ActionListener, ItemListener {

	/**
	 * Shared resource manager from ACJDesigner; every button label, border title and error text in
	 * this panel is looked up through it.
	 */
	private static final transient ResourceManager RM = ACJDesigner.RM;

	/**
	 * Owning dialog; the OK, Cancel, Apply and Help buttons call its doOK, doCancel, doApply and
	 * doHelp.
	 */
	DefineFunctionsDlg parentComponent = null;

	// the ref to the gui template
	GuiTemplate erwD;

	/**
	 * Source of the left list, read once in the constructor.
	 */
	public UDFPanel rfd = null;

	/**
	 * True means there is nothing unsaved, and saveChanges returns at once. Only an Add that
	 * actually inserts an entry, or a Remove while hasSelectedIndices() is true, clears it.
	 */
	boolean boolSave = true;

	JPanel pButtons, panelRegisteredFunctions, panelCommonFunctions;

	JScrollPane spRegisteredFunctions, spCommonFunctions;

	JButton button;

	JLabel label;

	/**
	 * Left list of available functions; it allows multiple selection, and its selected items are
	 * what Add copies.
	 */
	ObjectListExt lstRegisteredFunctions = new ObjectListExt(10, false);

	/**
	 * Right list of common functions; its full contents, not its selection, are what saveChanges
	 * writes.
	 */
	ObjectListExt lstCommonFunctions = new ObjectListExt(10, false);

	/**
	 * Replaced in the constructor by the vector that udfPanel returns, so the empty Vector created
	 * here is discarded.
	 */
	Vector vecRegisteredFunctions = new Vector();

	Vector vecCommonFunctions = new Vector();

	/**
	 * The spaces around each label widen the buttons beyond the text.
	 */
	JButton btnOk = new JButton(" " + RM.getString(R_designer.BTN_OK) + " ");

	JButton btnSave = new JButton(" " + RM.getString(R_designer.BTN_SAVE) + " ");

	JButton btnCancel = new JButton(" " + RM.getString(R_designer.BTN_CANCEL) + " ");

	JButton btnApply = new JButton(" " + RM.getString(R_designer.BTN_APPLY) + " ");

	JButton btnHelp = new JButton(" " + RM.getString(R_designer.BTN_HELP) + " ");

	JButton bAdd = new JButton(" " + RM.getString(1230) + " ");

	JButton bRemove = new JButton(" " + RM.getString(1231) + " ");

	public CDFPanel(DefineFunctionsDlg comp, GuiTemplate guiTemplate,
			UDFPanel udfPanel) {

		this.rfd = udfPanel;
		parentComponent = comp;
		this.erwD = guiTemplate;
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		setLayout(gridbag);
		bAdd.addActionListener(this);
		bRemove.addActionListener(this);
		lstRegisteredFunctions.addItemListener(this);
		lstCommonFunctions.addItemListener(this);

		ACJEngine engine = guiTemplate.getEngine();
		engine.getEvaluater();
		vecRegisteredFunctions = udfPanel.getAvailableFunctionList();
		panelRegisteredFunctions = new JPanel();

		// Fills the left list with the functions read from udfPanel.
		lstRegisteredFunctions.add(vecRegisteredFunctions);

		lstRegisteredFunctions.setMultiSelectionMode(true);
		// Column 0, row 0, spanning two rows with weight 1.0 both ways, so the two list panels
		// take up extra space while the middle buttons (weight .1) stay narrow.
		setGBConstraints(c, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, 0, 0, 1.0, 1.0, 0, 0, 1, 2);
		c.insets = new Insets(20, 15, 21, 0);
		gridbag.setConstraints(panelRegisteredFunctions, c);
		add(panelRegisteredFunctions);

		panelRegisteredFunctions.setLayout(new BorderLayout(5, 5));
		panelRegisteredFunctions.add(lstRegisteredFunctions,
				java.awt.BorderLayout.CENTER);
		panelRegisteredFunctions.setBorder(new TitledBorder(null, RM
				.getString(1232), TitledBorder.LEFT, TitledBorder.TOP));

		// Add sits in column 1, row 0, between the lists, with 10 px of extra horizontal padding.
		setGBConstraints(c, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, 1, 0, .1, .1, 10, 0, 1, 1);
		c.insets = new Insets(0, 15, 0, 15);
		gridbag.setConstraints(bAdd, c);
		add(bAdd);

		panelCommonFunctions = new JPanel();
		// Fills the right list before it is placed in its titled panel.
		loadCommonDefinedFunction();

		lstCommonFunctions.setMultiSelectionMode(true);
		setGBConstraints(c, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, 2, 0, 1.0, 1.0, 0, 0, 1, 2);
		c.insets = new Insets(20, 0, 21, 15);
		gridbag.setConstraints(panelCommonFunctions, c);
		add(panelCommonFunctions);

		panelCommonFunctions.setLayout(new BorderLayout(5, 5));
		panelCommonFunctions.add(lstCommonFunctions,
				java.awt.BorderLayout.CENTER);
		panelCommonFunctions.setBorder(new TitledBorder(null, RM
				.getString(1233), TitledBorder.LEFT, TitledBorder.TOP));

		// Remove goes in column 1, row 1, under Add, so both buttons stack beside the two-row-high
		// lists.
		setGBConstraints(c, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, 1, 1, .1, .1, 10, 0, 1, 1);
		c.insets = new Insets(0, 15, 0, 15);
		gridbag.setConstraints(bRemove, c);
		add(bRemove);

		// Add the button panel now
		pButtons = new JPanel();
		// Row 2 spans all three columns with zero weight, so the button bar keeps its height at
		// the bottom.
		setGBConstraints(c, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, 0, 2, 0, 0, 0, 0, 3, 1);
		c.insets = new Insets(0, 0, 0, 0);
		gridbag.setConstraints(pButtons, c);
		add(pButtons);
		pButtons.setLayout(new BorderLayout());

		JPanel pLHS = new JPanel();
		JPanel pRHS = new JPanel();
		pLHS.setLayout(new GridLayout(1, 2, 5, 0));
		pRHS.setLayout(new GridLayout(1, 4, 5, 0));

		pLHS.add(btnSave);
		pRHS.add(btnOk);
		pRHS.add(btnApply);
		pRHS.add(btnCancel);
		pRHS.add(btnHelp);
		pButtons.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 6));
		pButtons.add(pLHS, BorderLayout.WEST);
		pButtons.add(pRHS, BorderLayout.EAST);
		// End of button panel

		btnOk.addActionListener(this);
		btnApply.addActionListener(this);
		btnCancel.addActionListener(this);
		btnHelp.addActionListener(this);
		bAdd.addActionListener(this);
		bRemove.addActionListener(this);
		btnSave.addActionListener(this);

		setSize(getPreferredSize());
		// Add and Remove start disabled; itemStateChanged enables each one once its list has a
		// selection.
		bAdd.setEnabled(false);
		bRemove.setEnabled(false);
		setVisible(true);

	}

	/**
	 * Changes only the left list; boolSave is not touched, so this alone gives saveChanges nothing
	 * to write.
	 */
	public void addEntry(Functions func) {
		lstRegisteredFunctions.addItem(func);
	}

	public void addEntryAt(Functions func, int index) {
		lstRegisteredFunctions.addItem(func, index);
	}

	public void removeEntry(Functions func) {
		lstRegisteredFunctions.remove(func);
	}

	public void removeEntryAt(int index) {
		lstRegisteredFunctions.remove(index);
	}

	/**
	 * Fixed size, which the constructor also applies through setSize.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(620, 400);
	}

	/**
	 * Dispatches on the source button; Add and Remove edit the right list, Save writes it, and the
	 * rest go to the owning dialog.
	 */
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == bAdd) {
			String s1 = null;
			String s2 = null;
			boolean bContains = false;
			Vector vecRegistered = lstRegisteredFunctions
					.getSelectedItemsAsVector();
			Vector vecCommon = lstCommonFunctions.getElementVector();
			// Names are compared case-insensitively through toString. Example: selected SUM and
			// Round with ROUND already on the right adds only SUM, and boolSave is cleared only if
			// something was added.
			for (int i = 0; i < vecRegistered.size(); i++) {
				s1 = ((Functions) vecRegistered.elementAt(i)).toString();
				bContains = false;
				for (int j = 0; j < vecCommon.size(); j++) {
					s2 = ((Functions) vecCommon.elementAt(j)).toString();
					if (s1.equalsIgnoreCase(s2)) {
						bContains = true;
						break;
					}
				}
				if (!bContains) {
					lstCommonFunctions.add(vecRegistered.elementAt(i));
					boolSave = false;
				}
			}

		} else if (ev.getSource() == bRemove) {
			// Checked before removal, because removing the selection changes what hasSelectedIndices() reports.
			if (lstCommonFunctions.hasSelectedIndices())
				boolSave = false;
			lstCommonFunctions.removeSelectedElements();
			// Remove is disabled only when the list becomes empty; while items remain it stays
			// enabled until the next selection event.
			if (lstCommonFunctions.getItemCount() == 0)
				bRemove.setEnabled(false);
		} else if (ev.getSource() == btnOk) {
			parentComponent.doOK();
		} else if (ev.getSource() == btnCancel) {
			parentComponent.doCancel();
		} else if (ev.getSource() == btnSave) {
			saveChanges();
		} else if (ev.getSource() == btnApply) {
			parentComponent.doApply();
		} else if (ev.getSource() == btnHelp) {
			parentComponent.doHelp();
		}
	}

	/**
	 * boolSave goes back to true before the write, so after a failed write the next call returns
	 * at once until another Add or Remove.
	 */
	public final void saveChanges() {
		if (boolSave)
			return;
		boolSave = true;
		FileOutputStream fos = null;
		Functions fn = null;
		Properties pCDF = new Properties();

		Globals.setDebugMode(true);
		Globals.debugMessage("Before dragon");

		try {
			// FileOutputStream creates or overwrites the file at the CDF settings path.
			fos = new FileOutputStream(Globals.getPathForCDFSettings());
			System.out.println("PATH = " + Globals.getPathForCDFSettings());
			Vector vecTemp = lstCommonFunctions.getElementVector();
			for (int i = 0; i < vecTemp.size(); i++) {
				fn = (Functions) vecTemp.elementAt(i);
				// Null entries are skipped rather than written.
				if (fn == null)
					continue;
				// Example: ROUND with class MyFuncs at /lib/f.jar becomes
				// ROUND=MyFuncs:/lib/f.jar. A null location is written as the text null, and a
				// repeated name keeps the last entry.
				pCDF.put(fn.getFunctionName(), "" + fn.getClassName() + ":"
						+ fn.getClassLocation());
				System.out.println("PUTTING = " + fn.getFunctionName());
			}

			/*
			 * Stored in the following format: FunctionName=ClassName:ClassLocation
			 */

			StringBuffer sbHeaderMessage = new StringBuffer(
					"COMMONLY USED FUNCTIONS");
			sbHeaderMessage
					.append("\n#The file loads the Functions stored in this file bydefault when the Designer is brought up.");
			sbHeaderMessage
					.append("\n#The format for storing a Function is FunctionName=ClassName:ClassLocation, where");
			sbHeaderMessage.append("\n#\tClassName=Name of the class which provide implementation of the function.");
			sbHeaderMessage
					.append("\n#\tClassLocation=Location of the Class file in the System. Note the Class Location");
			sbHeaderMessage
					.append("\n#\tis Optional and get be .Class file, directory or a jar file.");
			// Properties.store writes the header as a comment, adds a timestamp comment and
			// escapes keys and values as the properties format requires.
			pCDF.store(fos, new String(sbHeaderMessage));

			fos.close();
		} catch (Exception ex) {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception exClose) {
				}
			}
			Globals.debugMessageLN(RM.getString(992));
			Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
			return;
		}
		// Reached only after a successful write.
		Globals.setDefaultCDFProperties(null);
		Globals.debugMessageLN("After Dragon");
		Globals.setDebugMode(false);
	}

	/**
	 * Order follows the Hashtable key enumeration, not the file. Dots in a key become underscores,
	 * so my.sum is listed as my_sum.
	 */
	private final void loadCommonDefinedFunction() {
		Properties pCDF = Globals.getDefaultCDFProperties();
		Enumeration e = pCDF.keys();
		String className = null;
		String classLocation = null;
		Functions fn = null;

		while (e.hasMoreElements()) {
			String sKey = (String) e.nextElement();
			String oValue = (String) pCDF.get(sKey);
			sKey = sKey.replace('.', '_');
			// Splits at the first colon. Example: MyFuncs:/lib/f.jar gives class MyFuncs and
			// location /lib/f.jar; with no colon the whole value is the class name and the
			// location is null.
			int index = oValue.indexOf(":");
			if (index == -1) {
				className = oValue;
				classLocation = null;
			} else {
				className = oValue.substring(0, index);
				try {
					// A trailing colon gives an empty location string rather than an exception.
					classLocation = oValue.substring(index + 1);
				} catch (Exception exp) {
					classLocation = null;
				}
			}

			try {
				fn = new Functions(sKey, className, classLocation);
				// The result is ignored; if building the function or getting its class throws
				// anything, even an Error, the entry is left out without a message.
				fn.getUDFClass();

				lstCommonFunctions.add(fn);
			} catch (Throwable exp) {
				fn = null;
			}
		}

	}

	/**
	 * Enables Remove while the right list has a selection, and Add for any other source, which
	 * here can only be the left list.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == lstCommonFunctions) {
			if (lstCommonFunctions.hasSelectedIndices())
				bRemove.setEnabled(true);
			else
				bRemove.setEnabled(false);
		} else {
			if (lstRegisteredFunctions.hasSelectedIndices())
				bAdd.setEnabled(true);
			else
				bAdd.setEnabled(false);
		}
	}

	/**
	 * Sets ten fields but not insets, so each caller sets c.insets itself after calling this.
	 */
	private final void setGBConstraints(GridBagConstraints g, int anchor,
			int fill, int gridX, int gridY, double weightX, double weightY,
			int ipadX, int ipadY, int gridWidth, int gridHeight) {

		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gridX;
		g.gridy = gridY;
		g.weightx = weightX;
		g.weighty = weightY;
		g.ipadx = ipadX;
		g.ipady = ipadY;
		g.gridwidth = gridWidth;
		g.gridheight = gridHeight;
		return;
	}

	private final static Vector getDummyData() {
		Vector vec = new Vector();
		vec.add("SUM");
		vec.add("TRAIL");
		vec.add("ROUND");
		vec.add("FLOOR");
		vec.add("CEIL");
		vec.add("STRLEN");
		vec.add("STRSUN");
		vec.add("STRCOPY");
		vec.add("STRCAT");
		vec.add("COUNT");
		return vec;
	}

	private final static Vector getDummyData2() {
		Vector vec = new Vector();
		vec.add("SUM");
		vec.add("TRAIL");
		return vec;
	}

}
