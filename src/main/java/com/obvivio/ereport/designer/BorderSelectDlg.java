/*
 * Shows a modal dialog that wraps a BorderSelect panel under a titled border, above a row of OK,
 * Cancel and Help buttons. Both constructors build the panel from three caption strings and hand
 * it to initComponents, which lays out, centers and shows the dialog. Because the dialog is modal,
 * each constructor returns only after the dialog is disposed. The caller then reads isOk, which
 * only OK sets, and gets the chosen values from getBorder().
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class BorderSelectDlg extends ACJBaseDialog {
	private static final transient ResourceManager RM = ACJDesigner.RM;
	
	/**
	 * Created in each constructor and returned by getBorder, so the caller reads the selection
	 * from this panel after the dialog closes.
	 */
	BorderSelect bs = null;
	public  boolean isOk = false;

	JButton bOk      = new JButton("  " + RM.getString( R_designer.BTN_OK ) + "   ");
        JButton bCancel  = new JButton(RM.getString( R_designer.BTN_CANCEL ));
        JButton bHelp    = new JButton(RM.getString( R_designer.BTN_HELP ));

	public BorderSelectDlg(Frame   f, 
		String  sCheckbox,
		String	sColor,
		String	sStyle,
		int		style, 
		Color	color) {

		super (f, RM.getString( 375 ), true); // modal = true
		setFont(Globals.getDefaultFont());
		bs = new BorderSelect(sCheckbox,
			sColor,
			sStyle);
		initComponents(bs, RM.getString( R_designer.BDR_BORDER_STYLE ), style, color);
	}
	
	public BorderSelectDlg(Frame   f, 
		String  sTitle,
		String  sTop, 
		String  sCheckbox,
		String	sColor,
		String	sStyle,
		int		style, 
		Color	color) {

		super (f, sTitle, true);
		setFont(Globals.getDefaultFont());
		bs = new BorderSelect(sCheckbox,
			sColor,
			sStyle);
		initComponents(bs, sTop, style, color);
	}
	
	/**
	 * To initialize and add the components to the dialog
	 */
	private void initComponents(BorderSelect bs, 
		String  sTop,
		int		style, Color	color) {

		getContentPane().setLayout(new BorderLayout());
		
		bs.setBorder(BorderFactory.createTitledBorder(defaultBorder, sTop, 
			TitledBorder.LEFT, TitledBorder.TOP));
		getContentPane().add(bs, BorderLayout.CENTER);
		
		JPanel pButtons = new JPanel();
		// One row of five equal cells, with 5-pixel gaps; the two empty labels fill the first two
		// cells so the three buttons sit in the right-hand cells.
		pButtons.setLayout(new GridLayout(1, 5, 5, 5)); 
		JLabel lDummy1 = new JLabel();
		JLabel lDummy2 = new JLabel();
		pButtons.add(lDummy1);
		pButtons.add(lDummy2);
		pButtons.add(bOk);
		pButtons.add(bCancel);
		pButtons.add(bHelp);
		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		getContentPane().add(pButtons, BorderLayout.SOUTH);

		pack();
		StaticFuncs.centerWindow(this); 
		// The initial style and color go to the panel only after pack and centering, just before
		// the blocking setVisible call.
		bs.setBorder(style, color);
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent ev) {
		// Any source other than OK or Help, such as Cancel, closes the dialog through doCancel and
		// leaves isOk false.
		if (ev.getSource() == bOk)
			doOK();
		else 
			if (ev.getSource() == bHelp)
				doHelp();
			else
				doCancel();
	}
	
	public BorderSelect getBorder() {
		return bs;
	}
	
	/**
	 * Closing/Destroying the dialog on OK
	 */
	protected void doOK() {
		isOk = true;
		dispose();
	} // OK
	
	/**
	 * Closing/Destroying the dialog on Cancel
	 */
	protected void doCancel() {
		dispose();
	} // Cancel
	
	/**
	 * Launches the Help
	 */
	protected void doHelp() {
		String[] sHelp = (String[]) RM.getObject( 410 );
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString( 374 ), RM.getString( 411 ), sHelp);
	}
}
