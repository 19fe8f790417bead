/*
 * Lets the user pick a page number between 1 and a given maximum. The constructor builds the
 * layout, wires the three buttons to actionPerformed, and ends by packing, centering and showing
 * the dialog. OK sets isOk and disposes. Cancel, or any other source, disposes without setting it.
 * Help opens a help window and leaves the dialog open. Once the dialog is closed, the caller reads
 * isOk and getPage, which turns the 1-based spinner value into a 0-based index.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.SpinControl;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class allows user to goto a specific page the viewer
 */

public class GotoPageDlg extends ACJBaseDialog
{
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;
	SpinControl scPage = new SpinControl();
	JButton bOk = new JButton(RM.getString(R_output.BTN_OK));
	JButton bCancel = new JButton(RM.getString(R_output.BTN_CANCEL));
	JButton bHelp = new JButton(RM.getString(R_output.BTN_HELP));
	/**
	 * Becomes true only in doOK, so a caller can tell OK apart from Cancel or any other way of
	 * closing.
	 */
	boolean isOk = false;

	public GotoPageDlg(Frame f, int maxPages)
	{
		super(f, RM.getString(R_output.GOTO_DLG_TITLE), true);

		getContentPane().setLayout(new BorderLayout());

		JPanel p = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		p.setLayout(gb);
		gbc.insets = new Insets(5, 10, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);
		p.add(new Label(RM.getString(R_output.LBL_ENTER_PG_NO)), gbc);

		// The spinner covers 1 to maxPages and starts at 1, which getPage maps to index 0.
		scPage.setMaximum(maxPages);
		scPage.setMinimum(1);
		scPage.setColumns(3);
		scPage.setValue(1);

		gbc.insets = new Insets(5, 10, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);

		p.add(scPage, gbc);
		p.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_output.BDR_TITLE_SPECIFY_PG),
			TitledBorder.LEFT, TitledBorder.TOP));
		getContentPane().add(p, BorderLayout.CENTER);

		JPanel pB = new JPanel();
		// One row of five equal cells; the two empty labels fill the first two, so the buttons sit
		// in the right-hand three.
		pB.setLayout(new GridLayout(1, 5, 5, 5));
		JLabel lblDummy1 = new JLabel();
		JLabel lblDummy2 = new JLabel();
		pB.add(lblDummy1); // dummy cells in position 1 & 2
		pB.add(lblDummy2); // dummy cells in position 1 & 2
		pB.add(bOk);
		pB.add(bCancel);
		pB.add(bHelp);
		getContentPane().add(pB, BorderLayout.SOUTH);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);
		// pack runs before centerWindow so the final size is known when centering, and showing
		// comes last so the dialog appears fully built.
		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Copies all ten values straight into gbc: whatever is passed as north becomes the anchor and
	 * whatever is passed as none becomes the fill, so the constructor's second call passes
	 * HORIZONTAL there.
	 */
	public void setGBConstraints(GridBagConstraints gbc, int north, int none, int gx, int gy, double wx, double wy,
		int px, int py, int gw, int gh)
	{
		gbc.anchor = north;
		gbc.fill = none;
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = px;
		gbc.ipady = py;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
	}

	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == bOk)
		{
			doOK();
		} else if (ev.getSource() == bHelp)
		{
			doHelp();
		} else
		{
			doCancel();
		}
	}

	protected void doOK()
	{
		isOk = true;
		dispose();
	}

	protected void doCancel()
	{
		dispose();
	}

	protected void doHelp()
	{
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_output.GOTO_DLG_HELP_TITLE), RM
			.getString(R_output.GOTO_DLG_HELP_NAME), (String[]) RM.getObject(R_output.GOTO_DLG_HELP_MSG));
	}

	/**
	 * Example: a spinner value of 5 returns 4.
	 */
	public int getPage()
	{
		return (scPage.getValue() - 1);
	}
}
