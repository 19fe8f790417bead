/*
 * A Swing panel that lets the user choose which report controls feed one chart axis. It offers
 * either several static controls, moved between an available list and a selected list, or one
 * variable control picked from a list and shown in a read-only text field. Two radio buttons
 * switch a card layout between these panels and write the choice into the shared ChartInfo: 1
 * means one variable, 2 means many static controls. Part 0 addresses the X axis and part 1 the Y
 * item at index item. Callers fill the lists through resetLists, addCandidate(s), addVariable and
 * setSelection, and applySettings copies the result back into ChartInfo.
 */
package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.WizardButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ChartDefine extends JPanel implements ActionListener, ItemListener {
	JPanel pMany = new JPanel();
	JPanel pOne = new JPanel();
	ListExt availableList = new ListExt(10, true);
	JPanel buttonPanel = new JPanel();
	JLabel lDummy = new JLabel();
	JButton bAddAll = new WizardButton();
	JButton bAddSel = new WizardButton();
	JButton bRemAll = new WizardButton();
	JButton bRemSel = new WizardButton();
	ListExt selectedList = new ListExt(10, true);
	ListExt variableList = new ListExt(10, false);
	TextFieldExt tfVar = new TextFieldExt();
	/**
	 * Built lazily by getDatatypePanel, which holds the two radio buttons.
	 */
	JPanel pTop = null;
	JRadioButton cbManyStatic = new JRadioButton(
			ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_MANY_CONTROLS));
	JRadioButton cbOneVar = new JRadioButton(
			ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_ONE_CONTROL));
	ButtonGroup cbg = new ButtonGroup();
	ChartInfo ci = null;
	/**
	 * 0 makes every ChartInfo read and write use the X datasource; other values use the Y
	 * datasource of the item index.
	 */
	int part = 0;
	CardLayout cardLayout = new CardLayout();
	JPanel pCard = new JPanel();
	boolean isOk = false;
	Frame mf = null;
	int item = -1;
	/**
	 * While false, the next itemStateChanged call is swallowed and sets it back to true, so
	 * programmatic radio selection does not write into ChartInfo.
	 */
	boolean bFire = true;

	public ChartDefine(int part, String axisName, ChartInfo ci, int item) {
		this.ci = ci;
		this.part = part;
		this.item = item;
		pCard.setBackground(getBackground());
		// initComponents must run first, because it replaces pOne with an aligned wrapper panel,
		// and the border and card registration below apply to that wrapper.
		initComponents();
		setLayout(new BorderLayout());
		JPanel pT = getDatatypePanel(axisName);
		add(pT, BorderLayout.NORTH);
		pMany.setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, ChartWizardDlg.RM
						.getString(R_wzchartdescriptor.BDR_SELECT_STATIC_CONTROLS), TitledBorder.LEFT,
				TitledBorder.TOP));
		JPanel p = pMany;
		// Cards are keyed by localized resource strings, so every cardLayout.show call must fetch
		// the same keys or no card switch happens.
		cardLayout.addLayoutComponent(p,
				ChartWizardDlg.RM.getString(R_wzchartdescriptor.MANY));
		pCard.add(p, BorderLayout.CENTER);
		pOne.setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, ChartWizardDlg.RM
						.getString(R_wzchartdescriptor.BDR_SELECT_VARIABLE_CONTROL), TitledBorder.LEFT,
				TitledBorder.TOP));
		p = pOne;
		cardLayout.addLayoutComponent(p,
				ChartWizardDlg.RM.getString(R_wzchartdescriptor.ONE));
		pCard.add(p, BorderLayout.CENTER);
		add(pCard, BorderLayout.CENTER);
		// A stored type of 1 shows the one-variable card; any other value, including an unset one,
		// shows the many-static card.
		int whichCard = (part == 0) ? ci.getXDatasourceType() : ci
				.getYDatasourceType(item);
		if (whichCard == 1)
			cardLayout.show(pCard, ChartWizardDlg.RM
					.getString(R_wzchartdescriptor.ONE));
		else
			cardLayout.show(pCard, ChartWizardDlg.RM
					.getString(R_wzchartdescriptor.MANY));
	}

	public void resetLists() {
		availableList.removeAll();
		variableList.removeAll();
	}

	public void clearSelection() {
		selectedList.removeAll();
		tfVar.setText("");
	}

	/**
	 * A candidate already in the selected list is skipped, compared ignoring case, so "Total" is
	 * not offered again if "TOTAL" is selected; any added candidate enables Add All.
	 */
	public void addCandidate(String s) {
		if (!listHasString(selectedList, s)) {
			bAddAll.setEnabled(true);
			availableList.add(s);
		}
	}

	public void addVariable(String s) {
		variableList.add(s);
	}

	public void addCandidates(Vector v) {
		for (int i = 0; i < v.size(); i++)
			addCandidate((String) v.elementAt(i));
	}

	/**
	 * Appends to the selected list without clearing it, without a duplicate check and without
	 * updating button states.
	 */
	public void setSelection(Vector v) {
		for (int i = 0; i < v.size(); i++)
			selectedList.add((String) v.elementAt(i));
	}

	/**
	 * The mode is read from ChartInfo rather than from the radio buttons. In one-variable mode the
	 * untrimmed field text becomes the single element unless it is blank: " A " yields [" A "],
	 * while "  " yields an empty vector. Otherwise every selected list entry is returned in list
	 * order. The X branch ignores the item parameter.
	 */
	public Vector getSelection(int item) {
		Vector v = new Vector();
		if (part == 0) {
			if (ci.getXDatasourceType() == 1) {
				if (!"".equals(tfVar.getText().trim()))
					v.addElement(tfVar.getText());
			} else {
				for (int i = 0; i < selectedList.getItemCount(); i++)
					v.addElement(selectedList.elementAt(i));
			}
		} else if (ci.getYDatasourceType(item) == 1) {
			if (!"".equals(tfVar.getText().trim()))
				v.addElement(tfVar.getText());
		} else {
			for (int i = 0; i < selectedList.getItemCount(); i++)
				v.addElement(selectedList.elementAt(i));

		}
		return v;
	}

	public void setSelection(String s) {
		tfVar.setText(s);
	}

	/**
	 * Counts only the static selected list, whichever mode is active.
	 */
	public boolean hasSelection() {
		if (selectedList.getItemCount() == 0)
			return false;
		return true;
	}

	public void setPart(int part) {
		this.part = part;
	}

	public void setItem(int item) {
		this.item = item;
	}

	/**
	 * The flag is cleared so the listener does not echo this change back into ChartInfo.
	 */
	public void setDatasourceType(int datasourceType) {
		bFire = false;
		if (datasourceType == 1) {
			cbOneVar.setSelected(true);
			cardLayout.show(pCard, ChartWizardDlg.RM
					.getString(R_wzchartdescriptor.ONE));
		} else {
			cbManyStatic.setSelected(true);
			cardLayout.show(pCard, ChartWizardDlg.RM
					.getString(R_wzchartdescriptor.MANY));
		}
		bFire = true;
	}

	/**
	 * Falls back to 2 whenever the one-variable radio button is not the selected one, including
	 * when no button is selected.
	 */
	public int getDatasourceType() {
		if (SwingStaticFuncs.getSelectedRadioButton(cbg) == cbOneVar)
			return 1;
		return 2;
	}

	/**
	 * Reads part and item, so both must already be set; the border title substitutes axisName into
	 * a resource message pattern.
	 */
	private JPanel getDatatypePanel(String axisName) {
		pTop = new JPanel();
		pTop.setLayout(new GridLayout(2, 1, 10, 0));
		pTop.add(cbManyStatic);
		pTop.add(cbOneVar);
		cbg.add(cbManyStatic);
		cbg.add(cbOneVar);
		int whichCard = (part == 0) ? ci.getXDatasourceType() : ci
				.getYDatasourceType(item);
		bFire = false;
		if (whichCard == 1)
			cbOneVar.setSelected(true);
		else
			cbManyStatic.setSelected(true);
		bFire = true;
		pTop.setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, MessageFormat.format(
						ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_X_EXTRACTS_DATA),
						new Object[] { axisName }), TitledBorder.LEFT,
				TitledBorder.TOP));
		return pTop;
	}

	/**
	 * All four move buttons start disabled; list selection events and button actions enable them
	 * later.
	 */
	private void initComponents() {
		pCard.setLayout(cardLayout);
		cardLayout.layoutContainer(pCard);
		pMany.setLayout(new GridLayout(1, 3, 5, 5));
		buttonPanel.setLayout(new GridLayout(6, 1, 5, 5));
		availableList.addItemListener(this);
		bAddAll.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_ADD_ALL));
		bAddAll.setMnemonic('A');
		bAddAll.setEnabled(false);
		bAddAll.addActionListener(this);
		bAddSel.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_ADD_SELECTED));
		bAddSel.setMnemonic('D');
		bAddSel.setEnabled(false);
		bAddSel.addActionListener(this);
		bRemAll.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_REMOVE_ALL));
		bRemAll.setMnemonic('R');
		bRemAll.setEnabled(false);
		bRemAll.addActionListener(this);
		bRemSel.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_REMOVE_SELECTED));
		bRemSel.setMnemonic('E');
		bRemSel.setEnabled(false);
		bRemSel.addActionListener(this);
		selectedList.addItemListener(this);
		availableList.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		selectedList.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		pMany.add(availableList);
		pMany.add(buttonPanel);
		pMany.add(selectedList);
		// An empty label occupies the first of the six grid rows, pushing the buttons down.
		buttonPanel.add(new JLabel(""));
		buttonPanel.add(bAddAll);
		buttonPanel.add(bAddSel);
		buttonPanel.add(bRemAll);
		buttonPanel.add(bRemSel);
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(6, 1, 5, 5));
		p.add(new JLabel(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_SELECT_VARIABLE_CONTROL)));
		tfVar.setColumns(33);
		p.add(tfVar);
		// Read-only, so the field is filled only by picking from variableList.
		tfVar.setEditable(false);
		// Four filler labels keep the label and field in the top two of six equal grid rows.
		p.add(new JLabel(""));
		p.add(new JLabel(""));
		p.add(new JLabel(""));
		p.add(new JLabel(""));
		pOne.setLayout(new BorderLayout(10, 0));
		pOne.add(variableList, BorderLayout.CENTER);
		pOne.add(p, BorderLayout.EAST);
		pOne = SwingStaticFuncs.AlignPanel(pOne, new Insets(5, 5, 0, 5));
		variableList.addItemListener(this);
		cbManyStatic.addItemListener(this);
		cbOneVar.addItemListener(this);
	}

	boolean isFirstPaint = true;

	/**
	 * On the first paint the card is chosen again from the current part and item, so values set
	 * through setPart and setItem after construction take effect.
	 */
	public void paint(Graphics g) {
		if (g == null)
			return;
		super.paint(g);
		if (isFirstPaint) {
			isFirstPaint = false;
			int whichCard = (part == 0) ? ci.getXDatasourceType() : ci
					.getYDatasourceType(item);
			if (whichCard == 1)
				cardLayout.show(pCard, ChartWizardDlg.RM
						.getString(R_wzchartdescriptor.ONE));
			else
				cardLayout.show(pCard, ChartWizardDlg.RM
						.getString(R_wzchartdescriptor.MANY));
		}
	}

	/**
	 * Case-insensitive linear scan over the list.
	 */
	private boolean listHasString(ListExt l, String s) {
		for (int i = 0; i < l.getItemCount(); i++) {
			if (((String) l.elementAt(i)).equalsIgnoreCase(s))
				return true;
		}

		return false;
	}

	public void actionPerformed(ActionEvent ev) {
		Object o = ev.getSource();
		if (o == bAddAll) {
			for (int i = 0; i < availableList.getItemCount(); i++)
				selectedList.add(availableList.elementAt(i));

			// Every entry has moved to the selected list, so Add All and Add Selected are disabled
			// and Remove All is enabled.
			availableList.removeAll();
			bAddAll.setEnabled(false);
			bAddSel.setEnabled(false);
			bRemAll.setEnabled(true);
			if (selectedList.getSelectedIndices().length > 0)
				bRemSel.setEnabled(true);
			else
				bRemSel.setEnabled(false);
		}
		// Entries already selected, ignoring case, are not added twice, but they are still removed
		// from the available list.
		if (o == bAddSel) {
			String s[] = availableList.getSelectedItems();
			for (int i = 0; i < s.length; i++) {
				if (!listHasString(selectedList, s[i]))
					selectedList.add(s[i]);
				availableList.remove(s[i]);
			}

			bAddSel.setEnabled(false);
			bRemAll.setEnabled(true);
			// Add All stays enabled only while entries remain available.
			if (availableList.getItemCount() > 0)
				bAddAll.setEnabled(true);
			else
				bAddAll.setEnabled(false);
			if (selectedList.getSelectedIndices().length > 0)
				bRemSel.setEnabled(true);
			else
				bRemSel.setEnabled(false);
		}
		// Copies everything back without a duplicate check, then empties the selected list.
		if (o == bRemAll) {
			for (int i = 0; i < selectedList.getItemCount(); i++)
				availableList.add(selectedList.elementAt(i));

			selectedList.removeAll();
			bRemAll.setEnabled(false);
			bRemSel.setEnabled(false);
			bAddAll.setEnabled(true);
			if (availableList.getSelectedIndices().length > 0)
				bAddSel.setEnabled(true);
			else
				bAddSel.setEnabled(false);
		}
		if (o == bRemSel) {
			String s[] = selectedList.getSelectedItems();
			for (int i = 0; i < s.length; i++) {
				// Mirror of Add Selected: duplicates ignoring case are dropped, and each item
				// always leaves the selected list.
				if (!listHasString(availableList, s[i]))
					availableList.add(s[i]);
				selectedList.remove(s[i]);
			}

			bRemSel.setEnabled(false);
			bAddAll.setEnabled(true);
			if (selectedList.getItemCount() > 0)
				bRemAll.setEnabled(true);
			else
				bRemAll.setEnabled(false);
			if (availableList.getSelectedIndices().length > 0)
				bAddSel.setEnabled(true);
			else
				bAddSel.setEnabled(false);
		}
	}

	/**
	 * A radio button change writes the new type into ChartInfo at once, which is what getSelection
	 * later reads. A list event either copies the chosen variable into the field or toggles Add
	 * Selected and Remove Selected depending on whether any row is selected.
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (!bFire) {
			bFire = true;
			return;
		}
		Object o = ev.getSource();
		if (o instanceof JRadioButton) {
			if (o == cbOneVar) {
				cardLayout.show(pCard, ChartWizardDlg.RM
						.getString(R_wzchartdescriptor.ONE));
				if (part == 0)
					ci.setXDatasourceType(1);
				else
					ci.setYDatasourceType(item, 1);
			} else {
				cardLayout.show(pCard, ChartWizardDlg.RM
						.getString(R_wzchartdescriptor.MANY));
				if (part == 0)
					ci.setXDatasourceType(2);
				else
					ci.setYDatasourceType(item, 2);
			}
		}
		if (o instanceof ListExt) {
			if (o == variableList)
				tfVar.setText(variableList.getSelectedItem());
			if (o == availableList)
				if (availableList.getSelectedIndices().length > 0)
					bAddSel.setEnabled(true);
				else
					bAddSel.setEnabled(false);
			if (o == selectedList)
				if (selectedList.getSelectedIndices().length > 0)
					bRemSel.setEnabled(true);
				else
					bRemSel.setEnabled(false);
		}
	}

	/**
	 * Fixed answers: input is always accepted, with no warning text and no list of available
	 * values.
	 */
	public boolean isInputValid() {
		return true;
	}

	public String getWarningText() {
		return null;
	}

	public Vector getAvailableValues() {
		return null;
	}

	/**
	 * Part 1 writes the Y item, and any other part writes the X axis, with -1 passed because the X
	 * branch of getSelection ignores the index. The type written comes from the radio buttons.
	 */
	public void applySettings() {
		if (part == 1) {
			ci.setYControls(item, getSelection(item));
			ci.setYDatasourceType(item, getDatasourceType());
		} else {
			ci.setXControls(getSelection(-1));
			ci.setXDatasourceType(getDatasourceType());
		}
	}
}
