/*
 * Shows a modal dialog that asks for one text value, either in a wrapping multi-line text area or
 * in a single-line field. Each constructor sets the mode, builds the layout into mainPanel, and
 * then packs, centers and shows the dialog. OK, or Enter in single-line mode, stores the text and
 * sets isOk. Cancel only disposes the dialog. Afterwards the caller reads isOk and getValue.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnterValue extends ACJBaseDialog {

	private final static transient ResourceManager
		RM = ACJDesigner.RM;

	JPanel mainPanel = new JPanel();

	JPanel pButtons = new JPanel();
	JLabel label0 = new JLabel();
	TextFieldExt textfield0 = new TextFieldExt();
	TextAreaExt textarea0 = new TextAreaExt("" , 25, 5, 31, 20);
	JButton bOk = new JButton();
	JButton bCancel = new JButton();
	JButton bHelp = new JButton();

	/**
	 * Chooses between textarea0 and textfield0; buildLayout reads it to pick which component is
	 * laid out, so both constructors clear it before calling buildLayout.
	 */
	boolean bMultiLine = true;

	/**
	 * Filled only by doOK or by Enter in single-line mode; after Cancel it stays null.
	 */
	String sValue = null;
	public boolean isOk = false;

	/**
	 * With sDefault null the input component starts empty; only the component matching bMultiLine
	 * is added to mainPanel.
	 */
	public void buildLayout(String sLabel, String sDefault)
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		mainPanel.setLayout( gb );

		label0.setText(sLabel);

		if (bMultiLine)
		{
			textarea0.setColumns(30);
			textarea0.setRows(4);
			textarea0.enableWrap();
			textarea0.enableWrapWord();
		}
		else
		{
			textfield0.setColumns(30);
		}
		if (sDefault != null)
		{
			if (bMultiLine)
				textarea0.setText(sDefault);
			else
				textfield0.setText(sDefault);
		}

		bOk.setText(RM.getString(R_designer.BTN_OK));
		bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
		bHelp.setText(RM.getString(R_designer.BTN_HELP));

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		// One row of five equal cells: the two dummy labels take the first two, so OK, Cancel and
		// Help fill the right three.
		pButtons.setLayout(new GridLayout(1, 5, 5, 5));
		// empty labels offset the buttons to the right
		JLabel lDummy1 = new JLabel();
		JLabel lDummy2 = new JLabel();
		pButtons.add(lDummy1);
		pButtons.add(lDummy2);

		pButtons.add(bOk);
		pButtons.add(bCancel);
		pButtons.add(bHelp);

		gbc.insets = new Insets(10, 10, 0, 0);
		setGBConstraints( gbc,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
			0.0, 0.0, 0, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		mainPanel.add(label0);

		gbc.insets = new Insets(0, 10, 10, 5);

		if (bMultiLine)
		{
			setGBConstraints( gbc,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				GridBagConstraints.RELATIVE, 1,
				1.0, 1.0, 0, 0, 1, 1);
			gb.addLayoutComponent(textarea0, gbc);
			mainPanel.add(textarea0);
		}
		else
		{
			setGBConstraints( gbc,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.RELATIVE, 1,
				1.0, 1.0, 0, 0, 1, 1);
			gb.addLayoutComponent(textfield0, gbc);
			mainPanel.add(textfield0);
		}

		// Put buttons at the bottom
		gbc.insets = new Insets(0, 10, 0, 5);
		// Only some fields are reset here, so anchor, weightx 1.0, ipad and gridheight carry over
		// from the input's constraints; gridwidth 2 lets the button row span under the label and
		// input.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.addLayoutComponent(pButtons, gbc);
		mainPanel.add(pButtons);
	}

	/**
	 * Any source other than OK or Help is handled as Cancel.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == bOk)
			doOK();
		else if (ev.getSource() == bHelp)
			doHelp();
		else
			doCancel();
	}

	public EnterValue(Frame f, String sTitle, String sLabel1, String sDefault, boolean multiLine)
	{
		super(f, sTitle, true);
		super.setFont(Globals.getDefaultFont());
		if (multiLine == false)
			bMultiLine = false;

		buildLayout(sLabel1, sDefault);
		finishLayout();
	}

	public EnterValue(Frame f, String sTitle, String sLabel1, boolean multiLine)
	{
		super(f, sTitle, true);
		super.setFont(Globals.getDefaultFont());
		if (multiLine == false)
			bMultiLine = false;

		buildLayout(sLabel1, "");
		finishLayout();
	}

	/**
	 * Runs as the last constructor step, so every component must already be in mainPanel before
	 * pack sizes the dialog.
	 */
	public void finishLayout()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		pack();
		StaticFuncs.centerWindow(this);

		setVisible(true);
	}

	/**
	 * Overwrites ten fields of the given constraints but not insets, which callers set on gbc
	 * directly.
	 */
	public void setGBConstraints(	GridBagConstraints constraints,
									int anchor, int fill, int gx, int gy, double wx, double wy,
									int ix, int iy, int w, int h )
	{
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.gridx = gx;
		constraints.gridy = gy;
		constraints.weightx = wx;
		constraints.weighty = wy;
		constraints.ipadx = ix;
		constraints.ipady = iy;
		constraints.gridwidth = w;
		constraints.gridheight = h;
	}

	/**
	 * Returns null both after Cancel and after OK on empty input, so callers cannot tell these
	 * apart; for example, OK with "" gives null, while OK with "a" gives "a".
	 */
	public String getValue()
	{
		if ("".equals(sValue) || isOk == false)
			return null;
		return sValue;
	}

	public void keyTyped(KeyEvent ev)
	{
		super.keyTyped(ev);
	}

	public void keyPressed(KeyEvent ev)
	{
		super.keyPressed(ev);
	}

	public void keyReleased(KeyEvent ev)
	{
	// Enter in a single-line field accepts the value

	if (isKeyPressed())
	{
		// Only single-line mode accepts on Enter (key char 0x0a); in multi-line mode the event is
		// just passed on, so Enter does not close the dialog.
		if (bMultiLine == false)
			if (ev.getKeyChar() == 0x0a)
				{
				isOk = true;
				sValue = textfield0.getText();
				this.dispose();
			}
		}

		super.keyReleased(ev);
	}

	protected void doOK()
	{
	// isOk is set first, then the text is read from whichever component bMultiLine chose, and the
	// dialog is closed.
	isOk = true;

		if (bMultiLine)
			sValue = textarea0.getText();
		else
			sValue = textfield0.getText();

		this.dispose();
		}

	protected void doCancel()
	{
	this.dispose();
	}

	protected void doHelp()
	{
	// Opens a help window built from resource strings; the dialog itself stays open.
	String[] sHelp = (String[])RM.getObject(431);
	// Hook up help
	ConnectHelp ch = new ConnectHelp(
		StaticFuncs.getFrameHandle(this),
		RM.getString(387),
		RM.getString(432),
		sHelp );
	}
}
