package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *	The font dialog
 */

public class FontDlg extends ACJBaseDialog
{
	private static transient ResourceManager RM = ACJDesigner.RM;

//=========================================
// Instance Variables
//=========================================
	/**
	*	True if the ok button was pressed
	*/
  public boolean OkPressed = false;

	/**
	*	The selected font
	*/
  public FontExt SelectedFont = null;

//=========================================
// Non-public Instance Variables
//=========================================
	FontPanel fp = null;

	JButton bOk = new JButton(RM.getString(R_designer.BTN_OK_2_SPACES));
	JButton bCancel = new JButton(RM.getString(R_designer.BTN_CANCEL));
	JButton bHelp = new JButton(RM.getString(R_designer.BTN_HELP));

//=========================================
// Constructor
//=========================================

	public FontDlg(
		Frame frame,
		String title,
		boolean modal)
	{
		super(frame, title, modal);
		super.setFont(Globals.getDefaultFont());
		// This InitDlg does not center the window or set SelectedFont, so SelectedFont stays null
		// unless OK is pressed.
		InitDlg();
	}

	/**
	* 	Constructor to initialize all members
	*
	*	@param	f		The parent frame
	*	@param	FontSelectionMessage 	Title for dlg
	*	@param	DefaultFont		Font to show in font panel
	*	@param	DefaultForeColor	Color to show in color panel
	*	@param	DefaultBackColor	Color to show in color panel
	*	@param	DefaultUnderline	Underline setting to show
	* 	@param	DefaultStrikethru 	Do we use strike thru
	*	@param	disableBackground	Passed on to the font panel
	*/
	public FontDlg(
		Frame f,
		String FontSelectionMessage,
		java.awt.Font DefaultFont,
		java.awt.Color DefaultForeColor,
		java.awt.Color DefaultBackColor,
		int DefaultUnderline,
		boolean DefaultStrikethru,
		boolean disableBackground)
	{
		super(f, FontSelectionMessage, true);
		InitDlg(
			DefaultFont,
			DefaultForeColor,
			DefaultBackColor,
			DefaultUnderline,
			DefaultStrikethru,
			disableBackground);
	}

	/**
	*	Alternate constructor of above
	*
	*	Same as above with disableBackground = false;
	*/
	public FontDlg(
		Frame f,
		String FontSelectionMessage,
		java.awt.Font DefaultFont,
		java.awt.Color DefaultForeColor,
		java.awt.Color DefaultBackColor,
		int DefaultUnderline,
		boolean DefaultStrikethru)
	{
		super(f, FontSelectionMessage, true);
		InitDlg(	DefaultFont, DefaultForeColor,
				DefaultBackColor, DefaultUnderline,
				DefaultStrikethru, false);
	}

	/**
	*	Alternate constructor of above
	*/
	public FontDlg(
		Frame f,
		String FontSelectionMessage,
		FontExt fontExt)
	{
		// fontExt must not be null. Its colours, underline and strikeout seed the panel.
		super(f, FontSelectionMessage, true);
		InitDlg(	fontExt.getFont(),
				fontExt.GetForeground(),
				fontExt.GetBackground(),
				fontExt.GetUnderline(),
				fontExt.GetStrikeout(),
				false);
	}

	/**
	* 	Builds the dialog with the given settings and shows it
	*
	*	@param	DefaultFont		Font to show in font panel
	*	@param	DefaultForeColor	Color to show in color panel
	*	@param	DefaultBackColor	Color to show in color panel
	*	@param	DefaultUnderline	Underline setting to show
	* 	@param	DefaultStrikethru 	Do we use strike thru
	*	@param	disableBackgroundSelection	Passed on to the font panel
	*/
	public void InitDlg(java.awt.Font DefaultFont,
			    java.awt.Color DefaultForeColor,
			    java.awt.Color DefaultBackColor,
			    int DefaultUnderline,
			    boolean DefaultStrikethru,
			    boolean disableBackgroundSelection)
	{
		// Placeholder, so SelectedFont is never null here. After cancel it still holds this font,
		// so check OkPressed before using it.
		SelectedFont = new FontExt("serif", Font.ITALIC, 12);

		fp = new FontPanel(DefaultFont,
										   DefaultUnderline,
										   DefaultStrikethru,
										   DefaultForeColor,
										   DefaultBackColor,
										   disableBackgroundSelection);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fp, BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		pack();
		StaticFuncs.centerWindow(this);
		// Shown last, so the constructor returns with the dialog displayed and all controls built.
		setVisible(true);
	}

	/**
	 * Call once per dialog. Each call registers this dialog again on the same buttons, so every
	 * click would be handled twice.
	 */
	public JPanel getButtonPanel()
	{
		JPanel pButtons = new JPanel();
		pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		pButtons.add(bOk);
		bOk.addActionListener(this);
		pButtons.add(bCancel);
		bCancel.addActionListener(this);
		pButtons.add(bHelp);
		bHelp.addActionListener(this);

		return pButtons;
	}

	public void InitDlg()
	{
		fp = new FontPanel();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fp, BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		pack();
		setVisible(true);
	}

	/**
	*	Handle button clicks
	*	
	*	@param	ev	Event
	*/
	public void actionPerformed(ActionEvent ev)
	{
		// Events from any other source are ignored.
		if (ev.getSource() == bHelp)
			doHelp();
		else if (ev.getSource() == bOk)
			doOK();
		else if (ev.getSource() == bCancel)
			doCancel();
	}

	protected void doHelp()
	{
		String[] sHelp = (String[])RM.getObject(R_designer.FNT_HELP_OBJECT);
		// Hook up help
		ConnectHelp ch = new ConnectHelp(
			StaticFuncs.getFrameHandle(this),
			RM.getString(R_designer.FNT_HELP_TITLEBAR),
			RM.getString(R_designer.FNT_HELP_HEADING),
			sHelp );
	}
	
	/**
	*	Handle Ok button
	*/
	protected void doOK()
	{
		// keep the dialog open while the font size is invalid
		if(!fp.validateAndSetFontSize())
			return;		

		// Built from the panel's font only after the size check passed.
		SelectedFont = new FontExt(fp.GetFont());
        	// A transparent choice is stored as a null background.
        	if (fp.isTransparent == true)
            		SelectedFont.SetBackground( null );
		// Set only here, so closing the dialog any other way leaves it false.
		OkPressed = true;
		this.dispose();
	}

	/**
	*	Handle Cancel button
	*/	
	protected void doCancel()
	{
		this.dispose();
	}

}
