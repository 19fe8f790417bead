/*
 * Gives dialogs keyboard shortcuts: Enter runs OK, Escape runs Cancel and F1 runs Help, whichever
 * child component the key came from. A container listener on the content pane hears each component
 * added. doAddKeyListener then walks that component's tree and registers this dialog on every
 * nested JComponent as both key and container listener, so components nested later are caught too.
 * A key press only sets a flag; the matching release does the work, choosing doOK, doAction or
 * nothing by the source component's type. Subclasses supply doOK, doCancel and doHelp, and may
 * override actionPerformed to receive Enter on buttons.
 */
package com.obvivio.ereport.common.uiswing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.JTextComponent;

public abstract class ACJBaseDialog extends JDialog
		implements KeyListener, ContainerListener, ActionListener
{
	/**
	 * Shared etched border with a one-pixel empty inset inside it; being static, every dialog that
	 * uses it gets the same instance.
	 */
	public static final Border defaultBorder =
		new CompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(1, 1, 1, 1));

	private boolean boolInitCalled = false;
	/**
	 * Set by a key press and cleared by the next release, so a release is acted on only if its
	 * press reached one of this dialog's components; a release whose press landed in another
	 * window is ignored.
	 */
	private boolean bKeyPressed = false;

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
		bKeyPressed = true;

	}

	public void keyReleased(KeyEvent e)
	{
		Object src;
		src = e.getSource();

		if (bKeyPressed == false)
			return;

		bKeyPressed = false;

		switch (e.getKeyCode())
		{
			case KeyEvent.VK_ENTER :
				// Enter goes straight to doOK unless the source is a button, a text component, or
				// a toggle button other than a check box or radio button. The cast holds because
				// key listeners are only ever added to JComponents.
				if (canExecuteDoOK((JComponent)src))
					doOK();
				else
				{
					if (UIManager.getLookAndFeel().getID().equals("Windows")
						&& (src instanceof JButton)
						)
					{
						//Do nothing
						//Let the button handle the same through action event by itself
						//No need to handle the event here.
					}
					else
					{
						doAction(e);
					}
				}
				break;

			case KeyEvent.VK_ESCAPE :
				doCancel();
				break;

			case KeyEvent.VK_F1 :
				doHelp();
				break;
		}
	}

	public void actionPerformed(ActionEvent ev)
	{
	}

	public void componentAdded(ContainerEvent e)
	{
		Component addedComponent = e.getChild();
		doAddKeyListener(addedComponent);
	}

	public void componentRemoved(ContainerEvent e)
	{
		Component removedComponent = e.getChild();
		doRemoveKeyListener(removedComponent);

	}

	protected ACJBaseDialog()
	{
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Frame owner)
	{
		super(owner);
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Frame owner, String title)
	{
		super(owner, title);
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Dialog owner)
	{
		super(owner);
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		initAcjBaseDialog();
		return;
	}

	protected ACJBaseDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initAcjBaseDialog();
		return;
	}

	protected abstract void doCancel();

	protected abstract void doOK();

	/**
	 * Routes Enter: on a JButton it builds an ActionEvent carrying the button's action command and
	 * calls actionPerformed. Text areas, editor panes and toggle buttons get nothing, so they keep
	 * their own Enter behaviour. Any other source, such as a JTextField, runs doOK.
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
		else if( awtEvt.getSource() instanceof JTextArea
				|| awtEvt.getSource() instanceof JEditorPane
				|| awtEvt.getSource() instanceof JToggleButton)
		{
			//Do nothing for JTextArea, JEditorPane and JToggleButton sources
		}
		else if (awtEvt instanceof KeyEvent)
		{
			doOK();
		}
		
		else
		{
			//Components other than JButton
			doOK();
		}
	}

	protected abstract void doHelp();

	/**
	 * Called once from each constructor; the flag keeps a second call from adding the dialog twice
	 * as a container listener.
	 */
	private void initAcjBaseDialog()
	{
		if (!boolInitCalled)
		{
			//We want to know when anyone else in our contents are using
			//the keyboard, so that we can support ENTER = OK, ESC = Cancel

			getContentPane().addContainerListener(this);
			boolInitCalled = true;
		}

		return;
	}

	/**
	 * Depth-first: children are registered before their parent. A JComboBox and everything inside
	 * it are skipped, so keys typed in a combo box never trigger OK or Cancel. Any exception is
	 * swallowed.
	 */
	private void doAddKeyListener(Component addedComponent)
	{
		try
		{
			if (addedComponent instanceof JComponent
				&& !(addedComponent instanceof JComboBox))
			{
				Component comArry[] = ((JComponent)addedComponent).getComponents();

				for (int i = 0; i < comArry.length; i++)
				{
					if (comArry[i] instanceof JComponent)
						doAddKeyListener(comArry[i]);
				}

				JComponent addedJCmpt = (JComponent)addedComponent;
				addedJCmpt.addContainerListener(this);
				addedComponent.addKeyListener(this);
			}
		}
		catch(Exception e){}
	}

	/**
	 * Mirrors doAddKeyListener, so a removed subtree no longer reports keys or additions to this
	 * dialog; here exceptions are printed.
	 */
	private void doRemoveKeyListener(Component removedComponent)
	{
		try
		{
			if (removedComponent instanceof JComponent
				&& !(removedComponent instanceof JComboBox))
			{
				Component comArry[] = ((JComponent)removedComponent).getComponents();

				for (int i = 0; i < comArry.length; i++)
				{
					if (comArry[i] instanceof JComponent)
						doRemoveKeyListener(comArry[i]);
				}

				JComponent removedJCmpt = (JComponent)removedComponent;
				removedJCmpt.removeContainerListener(this);
				removedComponent.removeKeyListener(this);
			}
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}	
	}

	/**
	 * True between a key press on a registered component and its release.
	 */
	protected boolean isKeyPressed()
	{
		return bKeyPressed;
	}

	private boolean canExecuteDoOK(JComponent src)
	{
		if (src instanceof JButton
			|| src instanceof JTextComponent)
			return false;
		
		if( src instanceof JToggleButton)
		{
			if( src instanceof JCheckBox 
				|| src instanceof JRadioButton)
				return true;
			
			return false;
		}
		
		return true;
	}
}
