/*
 * Shows an error message in one of two ways, chosen by whether UITools reports an active desktop.
 * Without one, the constructor builds a read-only text area and a close button, then opens the
 * modal dialog at once. With one, the constructor only stores the message, and show() later hands
 * it to UITools as an error message box. The close button, doAction and doCancel all end in
 * dispose().
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import pss.core.ui.tools.UITools;

/* Modal dialog that displays a message; on an active desktop the message is shown through UITools instead */

public class MsgDiags extends ACJBaseDialog 
{
	private static final transient ResourceManager RM	= Globals.RM;

		TextAreaExt 			textArea 	= null;
		JButton 				button 		= null;
		
		
		public MsgDiags(Frame frameParent, String sZeusMessage )
		{
			super( frameParent, RM.getString( R_common.DLG_ERROR_TITLEBAR ), true);
			
			
			// The same desktop check is repeated in show(), so both places must agree on which
			// path a message takes.
			if(!UITools.desktop().isDesktopActive())
			{
				textArea 	= null;
				button 		= new JButton( RM.getString( R_common.BTN_CLOSE_WITH_SPACE ));
				
				setFont(Globals.getDefaultFont());
				
				textArea = new TextAreaExt(sZeusMessage, 0,0);
				textArea.setEditable(false);
				textArea.setBackground(new Color(255,225,225));
				textArea.setFont(Globals.createFont(this, "monospaced", Font.PLAIN, 14));
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setLayout(new GridLayout(1, 5, 5, 5));
				
				// GridLayout with one row derives its column count from the four components, so
				// these three empty labels fill the left cells and push the button into the
				// rightmost quarter.
				Label lblDummy1 = new Label();
				Label lblDummy2 = new Label();
				Label lblDummy3 = new Label();
				buttonPanel.add(lblDummy1);
				buttonPanel.add(lblDummy2);
				buttonPanel.add(lblDummy3);
				buttonPanel.add(button);
				button.addActionListener(this);
				
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout(0,5));				
				panel.add(textArea, BorderLayout.CENTER);
				panel.add(buttonPanel, BorderLayout.SOUTH);
				
				getContentPane().setLayout(new BorderLayout());
				
				panel.setBorder(BorderFactory.createTitledBorder( defaultBorder, RM.getString( R_common.BDR_ERR_MSG_OR_STACK_TRACE_TITLE ), TitledBorder.LEFT, TitledBorder.TOP));
				getContentPane().add(panel, BorderLayout.CENTER);
				
				// pack() sizes the dialog from getPreferredSize(), which is fixed at 600 by 400
				// whatever the message length.
				pack();
				
				StaticFuncs.centerWindow( this );
				
				// Because the dialog is modal, this call blocks until the dialog is disposed.
				setVisible( true );
			}else
			{
				this.sZeusMessage = sZeusMessage;
			}
		}

		public Dimension getPreferredSize()
		{
			return new Dimension( 600, 400 );
		}
		
		
		public void actionPerformed( ActionEvent ev )
		{
			doOK();
		}
		
		protected void doOK() 
		{
			dispose();
		}
		
		protected void doCancel()
		{
			dispose();
		}
		
		protected void doHelp()
		{
		}
		
		/**
		 * Filled only on the desktop path, where show() passes it to UITools instead of displaying
		 * the dialog.
		 */
		String sZeusMessage;
		
		public void show()
		{
			if(!UITools.desktop().isDesktopActive())
			{
				super.show();
			}else
			{
				UITools.MostrarMensaje( "Error",sZeusMessage , JOptionPane.ERROR_MESSAGE );
			}
		}
		
		
		protected void doAction(AWTEvent awtEvt) 
		{
			// A button press is rewrapped as an ActionEvent so it takes the same route as a direct
			// click; any other event source closes the dialog as well.
			if (awtEvt.getSource() instanceof JButton) 
			{
				JButton btn = (JButton)awtEvt.getSource();
				actionPerformed(new ActionEvent(btn,awtEvt.getID(), btn.getActionCommand()));
			} 
			else 
			{
			 	doOK();
			}
		}
	}
