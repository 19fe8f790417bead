/*
 * Dialog asking whether a crosstab row or column grouping is defined by formula or by field. The
 * constructor builds the layout from a message panel and two radio buttons, centres the dialog and
 * shows it. OK, from either the button or doOK, sets isFormula or isField from the selected
 * button. Cancel, from either the button or doCancel, sets isClose. The caller reads these public
 * flags afterwards.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GrpByFieldOrFormula extends ACJBaseDialog
{
   // local constants shared by the entire class
   private static final transient ResourceManager RM = CTDescr.RM;

	Font f = null;
	boolean isRow = false;

	ButtonGroup bgGroup = new ButtonGroup();
	JRadioButton optFormula = new JRadioButton(RM.getString(R_crosstabdescriptor.BTN_BY_FORMULA));
	JRadioButton optField = new JRadioButton(RM.getString(R_crosstabdescriptor.BTN_BY_FIELD));
	JButton btnCancel = new JButton(RM.getString(R_crosstabdescriptor.BTN_CANCEL));
	JButton btnOK = new JButton(RM.getString(R_crosstabdescriptor.BTN_OK));

	/**
	 * At most one of these becomes true, because both buttons belong to bgGroup; both stay false
	 * on cancel.
	 */
	public boolean isField = false, isFormula = false;

	boolean isClose = false;

	/**
	 * Resets the constraints to cell (0,0) with weight 1; callers then change only gridy.
	 */
	public void makeGB(GridBagConstraints gbc, int anc, int fill)
	{
		gbc.anchor = anc;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1;gbc.weighty = 1;
	}

	public GrpByFieldOrFormula(Frame frm, boolean isRow)
	{
		super(frm, RM.getString(R_crosstabdescriptor.DLG_TITLE_BY_FIELD_OR_FORMULA), true);
		setFont(Globals.getDefaultFont());

		this.f = new Font("Dialog", Font.PLAIN, 9);
		this.isRow = isRow;

		initComponents();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}
	void initComponents()
	{
		getContentPane().setLayout(new BorderLayout());
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// Fill 0 is GridBagConstraints.NONE.
		makeGB(gbc, GridBagConstraints.WEST, 0);
		JPanel rp = new JPanel(gb);
		rp.setBorder(ACJBaseDialog.defaultBorder);

		GrpByFieldOrFormulaPanel grpPanel = new GrpByFieldOrFormulaPanel(this);
		// The same constraints object is reused, and GridBagLayout stores a copy of it on each
		// add.
		gb.addLayoutComponent(grpPanel, gbc);
		rp.add(grpPanel);

		gbc.gridy = 1;
		gb.addLayoutComponent(optFormula, gbc);
		rp.add(optFormula);
		bgGroup.add(optFormula);

		gbc.gridy = 2;
		gb.addLayoutComponent(optField, gbc);
		rp.add(optField);
		bgGroup.add(optField);

		// Formula is preselected, so OK always sets one flag.
		optFormula.setSelected(true); // Default

		JPanel pButtons = new JPanel();
		pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pButtons.add(btnOK);
		pButtons.add(btnCancel);
		btnCancel.addActionListener(this);
		btnOK.addActionListener(this);
		getContentPane().add(rp, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		isClose = false;
		isClose = false;
		// OK turns the selection into a flag, Cancel marks isClose, and both paths dispose the
		// dialog.
		if(ev.getSource() == btnOK)
		{
			if(optFormula.isSelected())
				isFormula = true;
			if(optField.isSelected())
				isField = true;
		}
		if(ev.getSource() == btnCancel)
			isClose = true;

		dispose();
	}

	@Override
	protected void doOK() {
		isClose = false;
		if(optFormula.isSelected())
			isFormula = true;
		if(optField.isSelected())
			isField = true;
		dispose();
	}

	@Override
	protected void doCancel() {
		isClose = true;
		dispose();
	}
	
	@Override
	protected void doHelp() {
	}
}
