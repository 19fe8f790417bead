/*
 * Modal dialog that asks for a printing resolution in dots per inch, prefilled with a default. The
 * constructor builds, packs, centres and shows it, and because the dialog is modal it returns only
 * once the dialog is closed; callers then read isOk and prnRes. Accept parses the field and
 * closes, Cancel closes with isOk left false, and Help opens help while the dialog stays open.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This dialog pops up to request a printing resolution from the
 * user, if dealing with a PRN-ed report...
 * 
 */
class PrnResDlg
	extends JDialog
	implements ActionListener
{
    private static final transient ResourceManager	RM = ACJOutputProcessor.RM;

	JButton	bAccept = new JButton(" " + RM.getString(R_output.BTN_ACCEPT) + " ");
	JButton	bCancel = new JButton(" " + RM.getString(R_output.BTN_CANCEL) + " ");
	JButton	bHelp = new JButton(RM.getString(R_output.BTN_HELP));
	TextFieldExt	tfRes = new TextFieldExt(6);
	/**
	 * Resolution in dpi; it keeps the constructor's default unless Accept parses a new value.
	 */
	int		prnRes = 72;
	/**
	 * Owner frame, used as the parent of the number error box.
	 */
	Frame	mf = null;
	
	/**
	 * True only after Accept has parsed the field; Cancel or closing the window leaves it false.
	 */
	boolean	isOk = false;

//	 This method is for testing this dialog externally.
	public static void main(String[] arg)
	{
		// Opens the dialog on an empty visible frame with a 360 dpi default.
		Frame	f = new Frame();
		f.setVisible(true);
		new PrnResDlg(f, 360);
	}

	PrnResDlg(Frame f, int defPrnRes)
	{
		super(f, RM.getString(R_output.DLG_PRINTER_RESOLUTION_TITLE), true);

		prnRes = defPrnRes;
		mf = f;

		getContentPane().setLayout(new java.awt.BorderLayout());

		MsgPanel	pMsg = new MsgPanel();
		JPanel		pRes = new JPanel();
		JPanel		pBtn = new JPanel();
		
		tfRes.setText(defPrnRes);
		pRes.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
		pRes.add(new JLabel(RM.getString(R_output.LBL_RESOLUTION_IN_DPI_EL)));
		pRes.add(tfRes);
		
		// Five equal cells, two of them empty labels, so the three buttons take the right-hand
		// cells.
		pBtn.setLayout(new java.awt.GridLayout(1, 5, 5, 5));
		JLabel	lblDummy1 = new JLabel();
		JLabel	lblDummy2 = new JLabel();
		pBtn.add(lblDummy1); // force to right
		pBtn.add(lblDummy2); // force to right
		pBtn.add(bAccept);
		pBtn.add(bCancel);
		pBtn.add(bHelp);
		bAccept.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);
		getContentPane().add(pRes, java.awt.BorderLayout.NORTH);

		Border	lineBorder = new javax.swing.border.CompoundBorder(
			BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
			java.awt.Color.gray, java.awt.Color.gray),
			BorderFactory.createEmptyBorder(1,1,1,1));
		pMsg.setBorder(
			BorderFactory.
			createTitledBorder( 
			lineBorder, 
			RM.getString(R_output.BDR_TITLE_PRINTER_RESOLUTION), 
			TitledBorder.LEFT, 
			TitledBorder.TOP ));
		getContentPane().add(pMsg, java.awt.BorderLayout.CENTER);

		getContentPane().add(pBtn, java.awt.BorderLayout.SOUTH);
		
		// Preselects the default so that typing replaces it.
		tfRes.selectAll();
		// pack uses the fixed 270 by 270 preferred size.
		pack();
		StaticFuncs.centerWindow(this);
		// Blocks here until the dialog is closed, since it was created modal.
		setVisible(true);
	}

	public java.awt.Dimension getPreferredSize()
	{
		return new java.awt.Dimension(270, 270);
	}

	public void
	actionPerformed(java.awt.event.ActionEvent e)
	{
		if ( e.getSource() == bAccept )
		{
			try
			{
				// Fractional input is truncated, so 300.7 becomes 300. A parse failure shows an
				// error and returns without closing, so the user can correct the value.
				prnRes = (int)tfRes.getTextAsDouble();
			}
			catch(Exception ex)
			{
				new MessageBoxDlg(mf,
					RM.getString(R_output.ERROR_MSGT_INCORRECT_VALUE),
					RM.getString(R_output.ERROR_MSG_PRN_RESOLUTION_NUMERICAL),
					MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
			isOk = true;
		}
		else if ( e.getSource() == bHelp )
		{
			// Help is shown over this dialog, which stays open.
			String[]	sHelp = (String[])RM.getObject(R_output.PRN_RESOLUTION_HELP);
			new ConnectHelp(StaticFuncs.getFrameHandle(this),
				RM.getString(R_output.HELP_MSGT_PRN_RESOLUTION), RM.getString(R_output.BDR_TITLE_HELP), sHelp);
			return;
		}
		// Reached by Accept after a successful parse and by Cancel.
		dispose();
	}
}
