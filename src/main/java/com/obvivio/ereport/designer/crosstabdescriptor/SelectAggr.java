/*
 * Dialog for choosing a crosstab aggregate function. The constructor fills a list with seven fixed
 * function names, preselects the current one, lays out OK, Cancel and Help buttons and then shows
 * itself. Button clicks go through actionPerformed, and OK stores the selected name before
 * disposing. A caller therefore reads getAggregate once the dialog has closed and gets null after
 * Cancel.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class SelectAggr extends ACJBaseDialog {
	private static final transient ResourceManager RM = CTDescr.RM;

	ListExt lFns = new ListExt();
	JPanel pButtons = new JPanel();
	JButton bOk = new JButton(" " + RM.getString(R_crosstabdescriptor.BTN_OK) + " ");
	JButton bCancel = new JButton(RM.getString(R_crosstabdescriptor.BTN_CANCEL));
	JButton bHelp = new JButton(RM.getString(R_crosstabdescriptor.BTN_HELP));
	boolean isOK = false;
	String sSelected = null;

	SelectAggr(Frame frame, String sCur) {
		super(frame, RM.getString(R_crosstabdescriptor.DLG_TITLE_SELECT_AGGR), true);
		setFont(Globals.getDefaultFont());

		getContentPane().setLayout(new BorderLayout());

		fillListbox(sCur);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(lFns, BorderLayout.CENTER);

		panel.setBorder(BorderFactory.createTitledBorder(defaultBorder,
				RM.getString(R_crosstabdescriptor.BDR_SELECT_AGGR_TITLE), TitledBorder.LEFT,
				TitledBorder.TOP));
		getContentPane().add(panel, BorderLayout.CENTER);

		pButtons.setLayout(new GridLayout(1, 4, 5, 5));
		pButtons.add(new JLabel());
		pButtons.add(bOk);
		pButtons.add(bCancel);
		pButtons.add(bHelp);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		getContentPane().add(pButtons, BorderLayout.SOUTH);

		setSize(350, 200);
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Matches sSelectedFn without regard to case, so "sum" selects Sum. A name that is not in the
	 * list leaves nothing selected, and only a null name selects the first entry, Average.
	 */
	private void fillListbox(String sSelectedFn) {
		// add all functions to listbox
		lFns.add("Average");
		lFns.add("AveDev");
		lFns.add("Min");
		lFns.add("Max");
		lFns.add("Sum");
		lFns.add("SumSQ");
		lFns.add("Count");
		if (sSelectedFn != null) {
			for (int i = 0; i < lFns.getItemCount(); i++) {
				String sFn = (String) lFns.getItem(i);
				if (sFn.equalsIgnoreCase(sSelectedFn)) {
					lFns.select(i);
					return;
				}
			}
		} else {
			lFns.select(0);
		}
	}

	/**
	 * An OK click runs doOK and then, because the source is not the Help button, also takes the
	 * else branch to doCancel. Both methods only dispose, so the value doOK stored stands. A Help
	 * click opens the help text and leaves the dialog open.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == bOk) {
			doOK();
		}
		if (evt.getSource() == bHelp) {
			doHelp();
		} else {
			doCancel();
		}
	}

	String getAggregate() {
		return sSelected;
	}

	protected void doOK() {
		isOK = true;
		// With no row selected, for example after an unmatched name in fillListbox, getAggregate
		// returns null even though isOK is true.
		if (lFns.getSelectedIndex() == -1) {
			sSelected = null;
		} else {
			sSelected = lFns.getSelectedItem();
		}
		dispose();
	}

	protected void doCancel() {
		dispose();
	}

	protected void doHelp() {
		String sAbout[] = (String[]) RM.getObject(R_crosstabdescriptor.SELECT_AGGR_HELP);
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_crosstabdescriptor.DLG_TITLE_SEL_AGGR), RM
				.getString(R_crosstabdescriptor.DLG_TXT_SEL_AGGR), sAbout);

	}
}
