/*
 * A modal dialog that lets the user pick one control, by name, from a Vector of GuiControl
 * objects. The constructor builds the layout and packs the dialog. It then fills the list,
 * preselects the matching or first entry, centers the dialog and shows it. Selecting a list entry
 * copies its name into the text field through itemStateChanged. OK sets isOk before dispose;
 * Cancel and any other action source only dispose. getSelectedID reads the list selection, not the
 * text field.
 */
package com.obvivio.ereport.designer.rteditor;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectControlDlg extends ACJBaseDialog implements ItemListener {
	/**
	 * All labels and help texts come from the rteditor resource manager, looked up by R_rteditor
	 * keys.
	 */
	private static final transient ResourceManager RM = RTEditor.RM;

	JPanel mainPanel = new JPanel();
	JLabel label0 = new JLabel();
	JTextField tfSelectedID = new JTextField();
	/**
	 * SelectControlESLList fixes the preferred height of this list at 120.
	 */
	SelectControlESLList lCtrlIds = new SelectControlESLList();;

	JPanel panel0 = new JPanel();
	JButton bOk = new JButton();
	JButton bCancel = new JButton();
	JButton bHelp = new JButton();

	/**
	 * Only doOK sets this to true, so it stays false after Cancel.
	 */
	boolean isOk = false;

	public static void main(String[] commandLineParms) {
		Frame f = new Frame();
		f.setVisible(true);
		// With an empty Vector, fillList returns -1, so nothing is preselected and the text field
		// stays blank.
		SelectControlDlg dialog = new SelectControlDlg(f, null, new Vector());
	}

	public SelectControlDlg(Frame f, String sControlId, Vector vControlIds) {
		super(f, RM.getString(R_rteditor.CONTROL_LINK_TITLEBAR), true);

		buildLayout();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		pack();

		// The list is filled after pack(). If sControlId is not among the names but the list is
		// not empty, iSel falls back to 0. The text field then shows the name of the selected
		// entry: with names [A, B] and id "X", the field reads "A" and A is selected.
		int iSel = fillList(vControlIds, sControlId);
		if (iSel != -1) {
			// The list index can be used directly on vControlIds because fillList adds exactly one
			// list item per vector element, in the same order.
			tfSelectedID.setText(((GuiControl) vControlIds.elementAt(iSel)).getName());
			if (iSel != -1)
				lCtrlIds.select(iSel);
		}

		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Adds each control's name in order and remembers where the name equals s. If names repeat,
	 * the loop overwrites iSel, so the last match wins: with names [A, B, A] and s "A", iSel is 2.
	 * A null s matches nothing, because equals(null) is false. The method returns -1 only for an
	 * empty vector.
	 */
	private int fillList(Vector v, String s) {
		int iSel = -1;
		lCtrlIds
				.setCellRenderer(new ImageListCellRenderer("greendot.gif"));
		for (int i = 0; i < v.size(); i++) {
			GuiControl gl = (GuiControl) v.elementAt(i);
			lCtrlIds.addItem(gl.getName());
			if (gl.getName().equals(s)) {
				iSel = i;
			}
		}
		if (!v.isEmpty() && iSel == -1)
			iSel = 0;

		return iSel;
	}

	/**
	 * Each component gets its constraints through gb.addLayoutComponent before mainPanel.add. That
	 * add passes no constraints of its own, so the ones registered first stay in effect. The
	 * single gbc can be reused because GridBagLayout copies the constraints it is given.
	 */
	private void buildLayout() {

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout(gb);

		// One row of five equal cells. The two empty labels fill the first two cells, so OK,
		// Cancel and Help sit in the right three.
		panel0.setLayout(new GridLayout(1, 5, 5, 5));

		label0.setText(RM.getString(R_rteditor.LBL_SELECTED));
		tfSelectedID.setColumns(20);
		lCtrlIds.addItemListener(this);

		bOk.setText(RM.getString(R_rteditor.BTN_OK));
		// All three buttons report to actionPerformed, which tells them apart by event source.
		bOk.addActionListener(this);
		bCancel.setText(RM.getString(R_rteditor.BTN_CANCEL));
		bCancel.addActionListener(this);
		bHelp.setText(RM.getString(R_rteditor.BTN_HELP_NOSPACE));
		bHelp.addActionListener(this);

		gbc.insets = new Insets(5, 5, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0.0, 0.0, 0, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		mainPanel.add(label0);

		gbc.insets = new Insets(5, 0, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 1.0, 0.0, 0, 0, 1, 1);
		gb.addLayoutComponent(tfSelectedID, gbc);
		mainPanel.add(tfSelectedID);

		gbc.insets = new Insets(5, 5, 0, 5);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1.0,
				2.0, 0, 0, 2, 2);
		gb.addLayoutComponent(lCtrlIds, gbc);
		mainPanel.add(lCtrlIds);

		gbc.insets = new Insets(5, 0, 0, 0);
		// The button panel goes on row 3, below both rows the list spans, and stretches across the
		// same two columns.
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 3,
				1.0, 0.0, 0, 0, 2, 1);
		gb.addLayoutComponent(panel0, gbc);
		mainPanel.add(panel0);

		panel0.add(new JLabel());
		panel0.add(new JLabel());
		panel0.add(bOk);
		panel0.add(bCancel);
		panel0.add(bHelp);
	}

	/**
	 * Fills the given constraints with the supplied values in one call.
	 */
	public void setGBConstraints(GridBagConstraints constraints, int anchor,
			int fill, int gridx, int gridy, double weightx, double weighty,
			int ipadx, int ipady, int gridwidth, int gridheight) {
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.ipadx = ipadx;
		constraints.ipady = ipady;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
	}

	/**
	 * Any source other than OK or Help is treated as Cancel.
	 */
	public void actionPerformed(ActionEvent ev) {
		Object o = ev.getSource();
		if (o == bOk)
			doOK();
		else if (o == bHelp)
			doHelp();
		else
			doCancel();
	}

	public void itemStateChanged(ItemEvent ev) {
		Object o = ev.getSource();
		if (o == lCtrlIds)
			tfSelectedID.setText(lCtrlIds.getSelectedItem());

	}

	/**
	 * Text typed into tfSelectedID is not returned; only the list selection counts.
	 */
	public String getSelectedID() {
		return lCtrlIds.getSelectedItem();
	}

	protected void doOK() {
		isOk = true;
		dispose();
	}

	protected void doCancel() {
		dispose();
	}

	protected void doHelp() {

		// The help body is an array of lines from the resources, passed to ConnectHelp together
		// with a title and a header from the same bundle.
		String[] sHelp = (String[]) RM.getObject(R_rteditor.SEL_CONTROL_HELP);
		ConnectHelp ch = new ConnectHelp(StaticFuncs
				.getFrameHandle(this), RM
				.getString(R_rteditor.SEL_CONTROL_HELP_TITLEBAR),
				RM.getString(R_rteditor.SEL_CONTROL_HELP_HEADER), sHelp);
	}

}
