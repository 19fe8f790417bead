/*
 * First wizard tab for an ASCII data source. It shows an info text and three buttons for picking a
 * text source file, its character encoding and a properties file. Every click goes through
 * actionPerformed, which stores the chosen values in fields and raises package-visible change
 * flags. Once both files are set, it asks the wizard to move to the sheet given through setSheet2
 * and enables Finish, so setSheet2 should be called before the user clicks.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.EncodingSelectDlg;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public
class WZ_Info_Sheet1
    extends JPanel
    implements TabValidator,
               ActionListener
{
	private GuiTemplate erwD = null;
	private WizardBase wb = null;
	private WZ_Tables_Sheet2 sheet2 = null;

	private String sourceFile = null;
	private String propertiesFile = null;
	/**
	 * Starts true so the first read counts as a change. It is set again on every accepted file or
	 * encoding choice, and nothing in this class clears it.
	 */
	boolean fileHasChanged = true;

	/**
	 * Null until an encoding is picked; the current value is handed to the encoding dialog as its
	 * starting choice.
	 */
	private String sourceFileEnc = null;
	boolean fileEncHasChanged = true;
	
	/**
	 * Borrows the resource manager of ASCIIDataSourceDlg, so all lookups here use the same bundle.
	 */
	private static final transient ResourceManager RM = ASCIIDataSourceDlg.RM;
 
	WZ_Info_Sheet1(GuiTemplate erwD, WizardBase wb)
	{
		this.erwD = erwD;
		this.wb = wb;
		buildInfoPanel();
	}

	void setSheet2(WZ_Tables_Sheet2 sheet)
	{
		sheet2 = sheet;
	}

	private void buildInfoPanel()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();

		setLayout(new BorderLayout());

		// Heading and body text are wrapped in font and colour markup around two resource strings.
		InfoCanvas ic = new InfoCanvas(
			"<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
			RM.getString(R_wzasciidatasrc.INF_INFOT_ASCIIDATA_SOURCE) +
			"<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>" +
			"<FONT size=\"12\" face=\"Dialog\"></B></COLOR>" +
			RM.getString(R_wzasciidatasrc.INF_INFO_ASCIIDATA_SOURCE),
			200,
			80,
			null);
		add(ic, BorderLayout.CENTER);

		JPanel pTemp = new JPanel();

		pTemp.setLayout(gb);
		JButton btn = new WizardButton();

		btn.setText(RM.getString(R_wzasciidatasrc.BTN_SPECIFY_TEXT_SOURCE));
		btn.setActionCommand("textSourceFile");
		btn.setMnemonic(KeyEvent.VK_T);
		btn.addActionListener(this);

		// One GridBagConstraints object is reused for all three buttons: row 0, columns 0 to 2,
		// equal weightx, so they share the width evenly.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 2, 10);
		gb.setConstraints(btn, gc);
		pTemp.add(btn);

		btn = new WizardButton();

		btn.setText(RM.getString(R_wzasciidatasrc.BTN_SPECIFY_SOURCE_ENCODING));
		btn.setActionCommand("textSourceEnc");
		btn.setMnemonic(KeyEvent.VK_E);
		btn.addActionListener(this);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,10, 2, 10);
		gb.setConstraints(btn, gc);
		pTemp.add(btn);

		btn = null;

		btn = new WizardButton();

		btn.setText(RM.getString(R_wzasciidatasrc.BTN_LOAD_PROPERTIES));
		btn.setActionCommand("propertiesFile");
		btn.setMnemonic(KeyEvent.VK_L);
		btn.addActionListener(this);

		// Anchor is not set here; it keeps NORTHWEST from the earlier buttons because gc is
		// reused.
		gc.gridx = 2;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 2, 10);
		gb.setConstraints(btn, gc);
		pTemp.add(btn);

		add(pTemp, BorderLayout.SOUTH);
	}

	public
	Dimension getPreferredSize()
	{
		return new Dimension(600, 320);
	}

	public
	void actionPerformed(ActionEvent event)
	{
		// The cast relies on every registered source being a JButton, which holds for the three
		// buttons above.
		String command = ((JButton)(event.getSource())).getActionCommand();
		String sDir = Globals.getCurrentWorkingDirectory();


		if (command.equals("textSourceFile"))
		{
			URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this),
				RM.getString(R_wzasciidatasrc.DLG_SPECIFY_ASCII_SOURCE_TITLE), "TextDS.txt",
				0, "*.*", sDir);
			// Only an accepted dialog replaces the value, so cancelling keeps the earlier choice.
			if (dlg.isOk)
			{
				sourceFile = dlg.getUrl();
				fileHasChanged = true;
			}
		}
		else if (command.equals("propertiesFile"))
		{
			URLDialog dlg = new URLDialog(StaticFuncs.getFrameHandle(this),
				RM.getString(R_wzasciidatasrc.DLG_SPECIFY_ASCII_PROPERTIES_TITLE), "TextDS.properties",
				0, "*.*", sDir);
			if (dlg.isOk)
			{
				propertiesFile = dlg.getUrl();
				fileHasChanged = true;
			}
		}
		else if (command.equals("textSourceEnc"))
		{
			EncodingSelectDlg dlgEnc = 
			
				new EncodingSelectDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_wzasciidatasrc.DLG_TTL_SELECT_ENC), sourceFileEnc); 
				
			if (dlgEnc.isOk)
			{
				sourceFileEnc = dlgEnc.getEncoding();
				fileEncHasChanged = true;
				// An encoding change also raises fileHasChanged, so code that watches only that
				// flag still sees it.
				fileHasChanged = true; 
			}
			
			// Returns early because an encoding pick leaves the file check below unchanged.
			return; 
		}

		// For example, with the source set but the properties file still null, Finish stays
		// disabled. Once both are set, every later file click, even a cancelled one, fires the tab
		// change again.
		if (getSourceFile() != null && getPropertiesFile() != null)
		{
			wb.fireTabChanged(this, sheet2);
			wb.setFinishEnabled(true);
		}
		else
		{
			wb.setFinishEnabled(false);
		}
	}

	String getSourceFile()
	{
		return sourceFile;
	}

	String getSourceFileEncoding()
	{
		return sourceFileEnc; 
	}
	
	String getPropertiesFile()
	{
		return propertiesFile;
	}

// interface TabValidator
	public
	String validateAdvance(WizardBase wb)
	{
		// Returns null for every call; Finish is gated in actionPerformed instead.
		return null;
	}

	public
	void invokeHelp(Frame fParent)
	{
		// The help dialog gets two resource titles plus a string array of detail entries from the
		// resource manager.
		new ConnectHelp(fParent, RM.getString(R_wzasciidatasrc.DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE),
			RM.getString(R_wzasciidatasrc.BDR_HELP_TITLE_DATA), (String[])RM.getObject(R_wzasciidatasrc.HLP_DATA_DETAILS));
	}
}
