package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;

/**
 * Modal about box with one OK button. OK, Enter, Escape and the window close box all dispose it.
 */
public class AboutBox extends ACJBaseDialog implements WindowListener
{
	private static final transient ResourceManager RM = ToolBar.RM;
	private JButton btnok = null;

	private Container con = null;

	public AboutBox(Frame fr)
	{
		// The title comes from the resource manager, and the box is modal by default.
		this(fr, RM.getString(R_uiswing.DLG_ABOUTBOX_TITLEBAR), true);
	}

	public AboutBox(Frame fr, String title)
	{
		this(fr, title, true);
		return;
	}

	public AboutBox(Frame fr, String title, boolean modal)
	{
		super(fr, title, modal);

		con = this.getContentPane();
		btnok = new JButton(RM.getString(R_uiswing.BTN_OK_WITH_SPACE));
		btnok.addActionListener(this);

		// The size must be set before centerWindow, which centers using the current size. That
		// call replaces the location set just before it.
		this.setSize(450, 250);

		con.setLayout(new GridLayout(2, 1, 10, 10));

		this.setLocation(52, 10);
		this.centerWindow(this);
		this.addWindowListener(this);

		con.add(new UpperPanel());
		con.add(new LowerPanel(btnok));
		// For a modal dialog show() blocks until the box is disposed, so the constructor returns
		// only after it closes. Components must be added before this call.
		this.show();

		return;
	}

	public void actionPerformed(ActionEvent ae)
	{
		doOK();
	}

	/** Invoked when a window is activated. */
	public void windowActivated(WindowEvent ev)
	{
	}

	/** Invoked when a Window is closed */
	public void windowClosed(WindowEvent ev)
	{
	}

	/** Invoked when a window is in the process of being closed */
	public void windowClosing(WindowEvent ev)
	{
		// Closing the window disposes it directly instead of hiding it.
		this.dispose();
	}

	/** Invoked when a Window is de-activated. */
	public void windowDeactivated(WindowEvent ev)
	{
	}

	/** Invoked when a Window is de-iconified. */
	public void windowDeiconified(WindowEvent ev)
	{
	}

	/** Invoked when a Window is iconified. */
	public void windowIconified(WindowEvent ev)
	{
	}

	/** Invoked when a Window is first made visible */
	public void windowOpened(WindowEvent ev)
	{
	}

	/**
	 * Centers on the screen size from the default toolkit. For example, 450 by 250 on a 1024 by
	 * 768 screen lands at (287, 259). A window larger than the screen gets a negative offset.
	 */
	public void centerWindow(Window c)
	{
		Dimension d = c.getSize();
		Dimension dS = Toolkit.getDefaultToolkit().getScreenSize();
		try
		{
			c.setLocation(
				(dS.width - d.width) / 2,
				(dS.height - d.height) / 2);
		}
		catch (Exception ex)
		{
			Globals.debugMessage("");
		}
	}

	protected void doOK()
	{
		this.dispose();
	}

	protected void doCancel()
	{
		this.dispose();
	}

	protected void doHelp()
	{
	}

	/**
	 * Unlike the base version, every source other than a button closes the box, including text
	 * areas and toggle buttons.
	 */
	protected void doAction(AWTEvent awtEvt)
	{
		if (awtEvt.getSource() instanceof JButton)
		{
			// Pressing Enter on a Button generates an action for that button.
			JButton btn = (JButton)awtEvt.getSource();
			actionPerformed(
				new ActionEvent(
					btn,
					awtEvt.getID(),
					btn.getActionCommand()));
		}
		else
		{
			//Components other than JButton
			doOK();
		}
		return;
	}
}
