/*
 * Modal dialog that chooses which database metadata properties to show, backed by the static
 * DBBrowser.propArr array of checkbox indexes. The constructor ticks the boxes listed there, shows
 * the dialog and blocks until a button closes it. OK replaces the array with the indexes now
 * ticked, while Cancel leaves it unchanged.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class used to provide the meta property window.
 */

public class MetaPropertyDlg extends ACJBaseDialog {
	/**
	 * True only after OK; the caller reads it once the constructor returns.
	 */
	public boolean isOk;


	private static transient ResourceManager RM = ACJDesigner.RM;

	JButton bOk = null;

	JButton bCancel = null;

	JButton bHelp = null;

	/**
	 * A checkbox's position is the index stored in DBBrowser.propArr, so every entry there must
	 * lie between 0 and 8; the name box starts ticked.
	 */
	JCheckBox[] chkArr = { new JCheckBox(RM.getString(R_designer.CB_NAME),
			true),
			new JCheckBox(RM.getString(R_designer.CB_TYPE), false),
			new JCheckBox(RM.getString(R_designer.CB_DEFVALUE), false),
			new JCheckBox(RM.getString(R_designer.CB_ISNULLABLE), false),
			new JCheckBox(RM.getString(R_designer.CB_GRANTOR), false),
			new JCheckBox(RM.getString(R_designer.CB_GRANTEE), false),
			new JCheckBox(RM.getString(R_designer.CB_PRIVILEGES), false),
			new JCheckBox(RM.getString(R_designer.CB_ISGRANTABLE), false),
			new JCheckBox(RM.getString(R_designer.CB_REMARKS), false) };

	MetaPropertyDlg(Frame frame) {
		super(frame, RM.getString(451), true);
		setFont(Globals.getDefaultFont());
		isOk = false;

		JPanel cPanel = new JPanel();
		cPanel.setLayout(new GridLayout(0, 2, 0, 0));
		for (int i = 0; i < chkArr.length; i++)
			cPanel.add(chkArr[i]);
		// Ticks the previously chosen properties; boxes not listed keep their initial state.
		for (int i = 0; i < DBBrowser.propArr.length; i++)
			chkArr[DBBrowser.propArr[i]].setSelected(true);

		cPanel.setBorder(BorderFactory.createTitledBorder(defaultBorder,
				RM.getString(R_designer.BDR_METAPROPERTYDLG_TITLE),
				TitledBorder.LEFT, TitledBorder.TOP));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(cPanel, "Center");
		// The name box is disabled, so it stays ticked and is always part of the result.
		chkArr[0].setEnabled(false);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 5, 5, 5));
		JLabel lDummy1 = new JLabel();
		JLabel lDummy2 = new JLabel();
		panel.add(lDummy1);
		panel.add(lDummy2);

		bOk = new JButton(RM.getString(R_designer.BTN_OK_TITLECASE));
		bCancel = new JButton(RM.getString(R_designer.BTN_CANCEL));
		bHelp = new JButton(RM.getString(R_designer.BTN_HELP));

		panel.add(bOk);
		panel.add(bCancel);
		panel.add(bHelp);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		getContentPane().add(panel, "South");

		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Any button other than OK and Help, which leaves only Cancel, closes without saving.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() instanceof JButton) {
			JButton btn = (JButton) ae.getSource();
			if (btn == bOk) {
				doOK();
			}else if (btn == bHelp){ 
				doHelp();
			}else {
				doCancel();
			}
		}
	}

	/**
	 * Counts the ticked boxes, then fills an array of that size with their indexes in ascending
	 * order; for example, ticking name, type and remarks gives {0, 1, 8}.
	 */
	protected void doOK() {
		int count = 0;
		for (int i = 0; i < chkArr.length; i++)
			if (chkArr[i].isSelected())
				count++;
		int[] arr = new int[count];
		int j = 0;
		for (int i = 0; i < chkArr.length; i++)
			if (chkArr[i].isSelected())
				arr[j++] = i;
		DBBrowser.propArr = arr;

		isOk = true;
		dispose();
	}

	protected void doCancel() {
		dispose();
	}
	protected void doHelp() {
		String[] sHelp = (String[])RM.getObject(448);
		new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(449),RM.getString(450), sHelp) ;
	}
}
