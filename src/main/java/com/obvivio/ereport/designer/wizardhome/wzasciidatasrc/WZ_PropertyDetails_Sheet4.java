/*
 * Shows generated properties text in a read-only area and saves it to a file the user picks. The
 * text comes in only through specifyProperties, and the save button is the only source of actions.
 * actionPerformed opens a save dialog in the current working directory and turns URL-style names
 * into plain file names. It then writes the area's text and records the chosen name for
 * getPropertiesFileName. That name stays null until a save dialog is accepted, so callers must
 * allow for null.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the generated properties text read-only and lets the user save it to a file.
 */
public class WZ_PropertyDetails_Sheet4
	extends JPanel
	implements TabValidator,
		ActionListener
{
	private GuiTemplate erwD = null;
	private JTextArea ta = null;
	private JScrollPane sp = null;

	/**
	 * Stays null until the user accepts a save dialog; it is read back through
	 * getPropertiesFileName.
	 */
	private String sPropertiesFile = null;

	private static final transient ResourceManager RM =
		ASCIIDataSourceDlg.RM;

	WZ_PropertyDetails_Sheet4(GuiTemplate erwD)
	{
		this.erwD = erwD;
		buildPropertiesPanel();
	}

	private void buildPropertiesPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gb);

		ta = new JTextArea();
		ta.setColumns(30);
		ta.setEditable(false);
		ta.setBackground(Color.gray.brighter());
		ta.setMargin(new Insets(2, 2, 2, 2));
		sp = new JScrollPane(ta);

		// Both weights at 1.0 and fill BOTH give the scroll pane all spare space. The button row
		// below has zero weights, so the button keeps its preferred size at the right edge.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 2, 10);
		gb.setConstraints(sp, gbc);
		add(sp);

		JButton btn = new WizardButton();

		btn.setText(RM.getString(R_wzasciidatasrc.BTN_SAVE_PROPERTIES));
		btn.setMnemonic(KeyEvent.VK_S);
		btn.setActionCommand("saveProperties");
		btn.addActionListener(this);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 5, 5, 10);
		gb.setConstraints(btn, gbc);
		add(btn);
	}

	public
	Dimension getPreferredSize()
	{
		return new Dimension(460, 280);
	}

	void specifyProperties(String sProperties)
	{
		// Replaces the whole text rather than appending, so each call shows only the latest
		// properties.
		ta.setText(sProperties);
		sp.updateUI();

		// JTextComponent rejects a caret position past the text length, so the text passed in must
		// have at least 2 characters.
		ta.setCaretPosition(2);
	}

	String getPropertiesFileName()
	{
		return sPropertiesFile;
	}

	public
	void actionPerformed(ActionEvent event)
	{
		// The cast holds because this listener is registered only on the save button built in
		// buildPropertiesPanel.
		String command = ((JButton)(event.getSource())).getActionCommand();

		if (command.equals("saveProperties"))
		{
			String sDir = Globals.getCurrentWorkingDirectory();
			URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this),
				RM.getString(R_wzasciidatasrc.DLG_SAVE_PROPERTIES_TITLE), "TextDS.properties",
					1, "*.properties",
						sDir);
			if (dlg.isOk)
			{
				String fileName = dlg.getUrl();

				if (fileName.startsWith("file:///") ||
					fileName.startsWith("http://") ||
					fileName.startsWith("ftp://"))
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
					RM.getString(R_wzasciidatasrc.MSGT_CANNOT_WRITE_TO_URL),
					RM.getString(R_wzasciidatasrc.MSG_CANNOT_WRITE_PROPERTIES_FILE), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);

					fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
				}

				try
				{
					// Written as UTF-8 whatever the platform default encoding is.
					BufferedWriter bw = new BufferedWriter(

						new OutputStreamWriter(

							new FileOutputStream(fileName), "UTF-8")); 

					try
					{
						bw.write(ta.getText());
					}
					finally
					{
						// Runs even when write throws, so the stream is closed; closing also
						// flushes the buffered text to the file.
						bw.close();
					}
				}
				catch (Exception ex)
				{
					// Any exception from opening, writing or closing ends here. It shows a fatal
					// error box and is otherwise swallowed, so the method goes on to record the
					// file name.
					new MessageBoxDlg(StaticFuncs.getFrameHandle(erwD), 
						RM.getString(R_wzasciidatasrc.MSGT_FATAL_ERROR),
						RM.getString(R_wzasciidatasrc.MSG_ERROR_WHILE_WRITING), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
						
				}
				// Holds the URL as chosen, not the possibly shortened name used for writing. It is
				// set even when the write failed.
				sPropertiesFile = dlg.getUrl();
			}
		}
	}

// interface TabValidator
	public
	String validateAdvance(WizardBase wb)
	{
		// Null means this page never blocks advancing.
		return null;
	}

	public
	void invokeHelp(Frame fParent)
	{
		// Opens the wizard's help dialog with the properties section title and detail lines.
		new ConnectHelp(fParent, RM.getString(R_wzasciidatasrc.DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE), RM.getString(R_wzasciidatasrc.BDR_HELP_TITLE_PROPERTIES),
			(String[])RM.getObject(R_wzasciidatasrc.HLP_PROPERTIES_DETAILS));
	}
}
