/*
 * Shows a dialog of help text built from an array of strings, with Print and Close buttons. The
 * constructor wraps each string in its own HTML paragraph and puts the result in a read-only
 * JEditorPane inside a scroll pane under a titled border. It then sizes the dialog from the fixed
 * preferred size, centres it and makes it visible. Clicks reach actionPerformed either directly or
 * re-dispatched through doAction; Close disposes the dialog and Print sends the pane to an AWT
 * print job.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;

public class ConnectHelp extends ACJBaseDialog {
	private final static transient ResourceManager RM = ToolBar.RM;

	JEditorPane html = null;

	JButton btnClose = new JButton(RM.getString(R_uiswing.BTN_CLOSE));
	JButton btnPrint = new JButton(RM.getString(R_uiswing.BTN_PRINT));

	public ConnectHelp(Frame p, String sTitle, String sTitle2, String[] sText) {
		super(p, java.text.MessageFormat.format(RM.getString(R_uiswing.DLG_CONNECTHELP_TITLE), new Object[] { sTitle }), true);

		setFont(Globals.getDefaultFont());

		StringBuffer sHelpText = new StringBuffer("<html><body><font face=\"Arial\" size=\"3\">");
		// Each string is appended without escaping, so any HTML markup in it is rendered; an empty
		// array gives an empty body.
		for (int i = 0; i < sText.length; i++) {
			sHelpText.append("<p>");
			sHelpText.append(sText[i]);
			sHelpText.append("</p>");
		}
		sHelpText.append("</font></body></html>");

		html = new JEditorPane("text/html", sHelpText.toString());
		html.setEditable(false);
		html.setFont(Globals.createFont(this, "SansSerif", Font.PLAIN, 10));
		JScrollPane scroller = new JScrollPane();
		JViewport vp = scroller.getViewport();
		vp.add(html);
		JPanel pb = new JPanel();
		pb.setLayout(new java.awt.BorderLayout());
		pb.add(btnPrint, java.awt.BorderLayout.WEST);
		pb.add(btnClose, java.awt.BorderLayout.EAST);
		btnPrint.addActionListener(this);
		btnPrint.setMnemonic(KeyEvent.VK_P);

		btnClose.addActionListener(this);

		JPanel p1 = new JPanel();
		p1.setLayout(new java.awt.BorderLayout(0, 5));
		p1.add(scroller, java.awt.BorderLayout.CENTER);
		p1.add(pb, java.awt.BorderLayout.SOUTH);

		getContentPane().setLayout(new java.awt.BorderLayout());

		p1.setBorder(BorderFactory.createTitledBorder(defaultBorder,
				sTitle2, TitledBorder.LEFT, TitledBorder.TOP));

		getContentPane().add(p1, java.awt.BorderLayout.CENTER);

		// pack() takes its size from getPreferredSize below, so the dialog opens at 600 by 400
		// whatever the text length, and longer text scrolls.
		pack();

		StaticFuncs.centerWindow(this);

		html.setCaretPosition(0); // make sure the view starts at the top
		setVisible(true);
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		return new Dimension(600, 400);
	}

	public void actionPerformed(ActionEvent ev) {
		// The cast expects every source to be a JButton; doAction checks with instanceof before it
		// re-dispatches here.
		JButton btnSrc = (JButton) ev.getSource();

		if (btnSrc == btnClose) {
			doCancel();
		} else if (btnSrc == btnPrint) {
			doPrint();
		}
	}

	protected void doOK() {
		dispose();
	}
	protected void doAction(AWTEvent awtEvt) {
		if ( awtEvt.getSource() instanceof JButton ) {
			JButton btn = (JButton) awtEvt.getSource();
			// A button source becomes an ActionEvent with the original event ID, so it takes the
			// same path as a click; any other source closes the dialog through doOK.
			actionPerformed( new ActionEvent( btn, awtEvt.getID(), btn.getActionCommand() ) );
		} else
			doOK();
	}
	protected void doCancel() {
		dispose();
	}
	protected void doHelp() {}

	private void doPrint() {
		Toolkit toolkit = html.getToolkit();
		PrintJob printJob = toolkit.getPrintJob(StaticFuncs.getFrameHandle(this), "Print Report", null);
		// getPrintJob returns null when the user cancels the print dialog, and then nothing is
		// printed.
		if (printJob == null) {
			return;
		}
		Graphics g = printJob.getGraphics();

		int leftMargin = 20;
		g.translate(leftMargin, 0);

		// printAll draws the whole pane, shifted 20 pixels right, onto this single page's
		// Graphics.
		html.printAll(g);

		// Disposing the page Graphics sends the page before end() closes the job.
		g.dispose();
		printJob.end();

	}

}
