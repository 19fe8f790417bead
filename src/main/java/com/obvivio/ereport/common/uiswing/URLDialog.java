package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import pss.core.ui.components.JPssFileChooser;
import pss.core.ui.tools.UITools;

/**
 * This class represents a dialog which allows user to find or enter a URL.
 * It will be opened to find an existing file (OPEN operation),
 * or save a file (SAVE operation).
 * The URL string could be a file name or URL to a URL resource.
 */
public class URLDialog extends JZeusDesktopDialog implements ActionListener,
		TextListener, WindowListener {

	/** Used for getting strings */
	private static final transient ResourceManager RM = ToolBar.RM;

	/** The main panel for this dialog */
	JPanel mainPanel = new JPanel();

	/** The message label */
	JLabel messageLabel = new JLabel();

	/** The url text field */
	TextFieldExt urlField = new TextFieldExt();

	/** The button panel */
	JPanel buttonPanel = new JPanel();

	/** Button for OK */
	JButton okButton = new JButton();

	/** Button for cancellation */
	JButton cancelButton = new JButton();

	/** Button for browsing */
	JButton browseButton = new JButton();

	/** Dialog type: 0 for open, 1 for save */
	int dialogType = -1;

	/** Flag indicating whether OK has been pressed or not */
	public boolean isOk = false;

	/** Initial message */
	String sMessage = "";

	/** Filename wildcards to be used in open/save dialog */
	String fileWildcards = null;

	/** Current directory where files should be searched or saved */
	String curDir = null;

	/** Description of file filter */
	String sFileDesc = null;

	/** File extension list */
	Vector vExts = null;

	/** Flag to check if the dialog was cancelled or closed */
	private boolean isCancelled = false;
	
	/**
	 * Defines the types of files that are displayed in file chooser. The
	 * possible values are:
	 * 
	 * <ul>
	 * <li><code>JFileChooser.FILES_ONLY</code></li>
	 * <li><code>JFileChooser.DIRECTORIES_ONLY</code></li>
	 * <li><code>JFileChooser.FILES_AND_DIRECTORIES</code> (the default;
	 * leaves the file chooser's own mode unchanged)</li>
	 * </ul>
	 */
	int iFileSelectionMode = JFileChooser.FILES_AND_DIRECTORIES;

	/**
	 * Constructor for the URL dialog
	 * 
	 * @param parent -
	 *            The parent frame
	 * @param sMessage -
	 *            Message to display
	 * @param defaultUrl -
	 *            The default URL
	 * @param dialogType -
	 *            The type of URL dialog (open or save)
	 * @param fileWildcards -
	 *            File extensions wildcards
	 */
	public URLDialog(
			Frame parent,
			String sMessage,
			String defaultUrl,
			int dialogType,
			String fileWildcards) {

		// Every field that layoutComponents() reads, sMessage in particular, is assigned before it
		// is called. setVisible(true) comes last, so the caller reads isOk, isCancelled() and
		// getUrl() only after it returns.
		super(parent, "", true);
		setFont(Globals.getDefaultFont());
		this.fileWildcards = fileWildcards;
		this.dialogType = dialogType;
		this.sMessage = sMessage;
		String s = "";
		// A dialogType other than 0 or 1 leaves the title empty. doOK() then applies neither the
		// save rules nor the open rules.
		if (dialogType == 0) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_LOAD_FILE_URL_TITLEBAR);
		}
		if (dialogType == 1) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_SAVE_FILE_URL_TITLEBAR);
		}
		this.setTitle(s);

		urlField.setText(defaultUrl);
		urlField.addTextListener(this);
		// OK starts disabled for a null or blank default. textValueChanged() keeps it in step with
		// the field after that, and doOK() does nothing while it is disabled.
		if (defaultUrl == null || defaultUrl.trim().length() == 0) {
			okButton.setEnabled(false);
		}

		layoutComponents();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel,BorderLayout.CENTER); 
		pack();
		try {
			centerWindow();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Close handling is registered after the layout and before showing, so the window close
		// box marks the dialog as cancelled.
		registerWindowListener();
		setVisible(true);
	}
	
	
	public URLDialog(
			Frame parent,
			String sMessage,
			String defaultUrl,
			int dialogType,
			Vector vExts,
			String sDesc) {

			super(parent, "", true);
			setFont(Globals.getDefaultFont());

			this.vExts = vExts;
			this.sFileDesc = sDesc;
			
			this.sMessage = sMessage;
			this.dialogType = dialogType;
			String s = "";
			if (dialogType == 0) {
				s = RM.getString(R_uiswing.DLG_URLDIALOG_LOAD_FILE_URL_TITLEBAR);
			}
			if (dialogType == 1) {
				s = RM.getString(R_uiswing.DLG_URLDIALOG_SAVE_FILE_URL_TITLEBAR);
			}
			this.setTitle(s);

			urlField.setText(defaultUrl);
			urlField.addTextListener(this);
			if (defaultUrl == null || defaultUrl.trim().length() == 0) {
				okButton.setEnabled(false);
			}

			layoutComponents();
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(mainPanel,BorderLayout.CENTER); 
			pack();
			try {
				centerWindow();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			registerWindowListener();
			setVisible(true);
    	
	}
	

	public URLDialog(Frame parent, String sMessage, String defaultUrl,
			int dialogType, Vector vExts, String sDesc, String dir) {

		super(parent, "", true);
		setFont(Globals.getDefaultFont());

		this.vExts = vExts;
		this.sFileDesc = sDesc;
		// curDir is where Browse starts when nothing better is known. doOK() also prefixes it to
		// relative names.
		this.curDir = dir;
		
		this.sMessage = sMessage;
		this.dialogType = dialogType;
		String s = "";
		if (dialogType == 0) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_LOAD_FILE_URL_TITLEBAR);
		}
		if (dialogType == 1) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_SAVE_FILE_URL_TITLEBAR);
		}
		this.setTitle(s);

		urlField.setText(defaultUrl);
		urlField.addTextListener(this);
		if (defaultUrl == null || defaultUrl.trim().length() == 0) {
			okButton.setEnabled(false);
		}

		layoutComponents();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		try {
			centerWindow();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		registerWindowListener();
		setVisible(true);
			
	}
	
	
public URLDialog(Frame parent, String sMessage, String defaultUrl,
			int dialogType, String fileWildcards, String dir) {

		super(parent, "", true);
		setFont(Globals.getDefaultFont());
		this.fileWildcards = fileWildcards;
		this.dialogType = dialogType;
		this.curDir = dir;
		this.sMessage = sMessage;
		String s = "";
		if (dialogType == 0) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_LOAD_FILE_URL_TITLEBAR);
		}
		if (dialogType == 1) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_SAVE_FILE_URL_TITLEBAR);
		}
		this.setTitle(s);

		urlField.setText(defaultUrl);
		urlField.addTextListener(this);
		if (defaultUrl == null || defaultUrl.trim().length() == 0) {
			okButton.setEnabled(false);
		}

		layoutComponents();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		try {
			centerWindow();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		registerWindowListener();
		setVisible(true);

	}
	
	public URLDialog(Frame parent, String sMessage, String defaultUrl,
			int dialogType, String fileWildcards, int iFileDirBoth) {

		super(parent, "", true);
		setFont(Globals.getDefaultFont());
		this.fileWildcards = fileWildcards;
		this.dialogType = dialogType;
		
		this.sMessage = sMessage;
		// The field default, FILES_AND_DIRECTORIES, leaves the chooser's own mode untouched.
		this.iFileSelectionMode = iFileDirBoth;
		String s = "";
		if (dialogType == 0) {
			// Opening in directory-only mode gets its own title string.
			if (iFileDirBoth == JFileChooser.DIRECTORIES_ONLY) {
				s = RM.getString(R_uiswing.DLG_URLDIALOG_LOAD_DIRECTORY_URL_TITLEBAR);
			} else {
				s = RM.getString(R_uiswing.DLG_URLDIALOG_LOAD_FILE_URL_TITLEBAR);
			}
		}
		if (dialogType == 1) {
			s = RM.getString(R_uiswing.DLG_URLDIALOG_SAVE_FILE_URL_TITLEBAR);
		}
		this.setTitle(s);

		urlField.setText(defaultUrl);
		urlField.addTextListener(this);
		if (defaultUrl == null || defaultUrl.trim().length() == 0) {
			okButton.setEnabled(false);
		}

		layoutComponents();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		try {
			centerWindow();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		registerWindowListener();
		setVisible(true);
	}

	
	/**
	 * Used to move the URL dialog to the center of the screen.
	 */
	public void centerWindow() {
		Dimension d = getPreferredSize();
		Dimension dS = Globals.getDefaultToolkit().getScreenSize();
		// Centres by preferred size, so call it after pack(). Example: a 1920x1080 screen and a
		// 400x150 dialog give (760, 465).
		this.setLocation((dS.width - d.width) / 2, (dS.height - d.height) / 2);
	}

	/**
	 * Private function used to layout the input components on the URL dialog.
	 */
	private void layoutComponents() {

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		mainPanel.setLayout(layout);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		if (sMessage == null) {
			// RM.getString(R_uiswing.LBL_COLON) is appended to the message in both branches.
			messageLabel.setText(RM.getString(R_uiswing.LBL_SPECIFY_URL_BROWSE) + RM.getString(R_uiswing.LBL_COLON));
		} else {
			messageLabel.setText(sMessage + RM.getString(R_uiswing.LBL_COLON));
		}

		urlField.setColumns(35);

		okButton.setText("  " + RM.getString(R_uiswing.BTN_OK_CAPS) + "   ");
		okButton.addActionListener(this);
		cancelButton.setText(RM.getString(R_uiswing.BTN_CANCEL));
		cancelButton.addActionListener(this);
		browseButton.setText(RM.getString(R_uiswing.BTN_BROWSE_WITH_ELLIPSIS));
		browseButton.addActionListener(this);

		constraints.insets = new Insets(5, 5, 0, 0); //top,left,bottom,right
		// The label spans two grid rows (0-1), so the field goes in row 2 and the buttons in row
		// 3.
		setGBConstraints(constraints,
				GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE,
				GridBagConstraints.RELATIVE,
				0,
				1.0,
				1.0,
				0,
				0,
				1,
				2);
		layout.addLayoutComponent(messageLabel, constraints);
		mainPanel.add(messageLabel);

		constraints.insets = new Insets(5, 5, 0, 5); //top,left,bottom,right
		setGBConstraints(constraints,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				GridBagConstraints.RELATIVE,
				2,
				1.0,
				1.0,
				0,
				0,
				1,
				1);
		layout.addLayoutComponent(urlField, constraints);
		mainPanel.add(urlField);

		constraints.insets = new Insets(5, 0, 5, 0); //top,left,bottom,right
		setGBConstraints(constraints,
				GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL,
				GridBagConstraints.RELATIVE,
				3,
				1.0,
				1.0,
				0,
				0,
				1,
				1);
		layout.addLayoutComponent(buttonPanel, constraints);
		mainPanel.add(buttonPanel);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(browseButton);

	}

	/**
	 * Sets up the grid bag layout constraints
	 * for the components layouts
	 */
	public void setGBConstraints(
		GridBagConstraints g,
		int anchor,
		int fill,
		int gridX,
		int gridY,
		double weightX,
		double weightY,
		int ipadX,
		int ipadY,
		int gridWidth,
		int gridHeight) {

		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gridX;
		g.gridy = gridY;
		g.weightx = weightX;
		g.weighty = weightY;
		g.ipadx = ipadX;
		g.ipady = ipadY;
		g.gridwidth = gridWidth;
		g.gridheight = gridHeight;
	}

	/** Event handler for all action events */
	public void actionPerformed(ActionEvent ev) {

		Object o = ev.getSource();

		if (o == okButton) {
			doOK();
		}
		if (o == cancelButton) {
			doCancel();
		}
		if (o == browseButton) {
			String s = getFilename();
			if (s != null) {
				boolean hasExtension = false;
				if (vExts != null && vExts.size() > 0) {
					for (int i = 0; i < vExts.size(); i++) {
						// This extension test is case-sensitive, unlike the one in doOK().
						if (s.endsWith("." + vExts.elementAt(i))) {
							hasExtension = true;
							break;
						}
					}
					// Only save mode appends the last listed extension when none match. Example:
					// {"rox","xml"} turns "a" into "a.xml".
					if (!hasExtension && dialogType == 1) {
						s += "." + vExts.lastElement();
					}
				}
				urlField.setText(s);
				// A successful Browse accepts at once through doOK(), which can still refuse and
				// leave the dialog open.
				this.doOK();
			}
			this.requestFocus();
		}
	}

	/** Operation to perform when OK is pressed. */
	protected void doOK() {

		if (okButton.isEnabled()) {
			String sTemp = urlField.getText().trim();
			String extension = "";
			boolean isInvalidFileName = false;
			boolean bExtPresent = false;
			if (vExts != null && vExts.size() > 0) {
				// The last listed extension is the default one added to names. With no list it
				// stays "".
				extension = (String) vExts.lastElement();
			}
			
			//check if invalid syntax of file name
			
			if (vExts!=null && vExts.size() > 0 ) {
				for (int i=0; i< vExts.size(); i++) {
					if (   ( 
						     sTemp.startsWith("." + (String)vExts.elementAt(i)) && 
						     sTemp.equals("." + (String)vExts.elementAt(i)) 
						  )
						  ||
						  ( sTemp.startsWith("." + vExts.elementAt(i) + ".") )
						  || 
						  ( sTemp.equals(".") )
						  ||
						  ( sTemp.endsWith(File.separatorChar + "." + vExts.elementAt(i)) )
						  ||
						  ( sTemp.substring(sTemp.lastIndexOf(File.separatorChar) + 1).startsWith("." + vExts.elementAt(i) + ".") )
						  ||
						  ( sTemp.endsWith(File.separatorChar +".") )
						  
					 ){
						
						isInvalidFileName = true;
						break;
					}
				}
				if (isInvalidFileName) {
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
							RM.getString(R_uiswing.ERR_MSGT_ERROR),
							RM.getString(R_uiswing.ERR_MSG_INVALID_FILENAME),
							MessageBoxDlg.FATALCROSS,
							MessageBoxDlg.OK);
					return;
				}
			}

			if (extension != null) {
				
				if (!sTemp.toLowerCase().endsWith("." + extension)) {
					// sTemp is never empty here, because OK is enabled only for non-blank text.
					// Example: "report." becomes "report.xml".
					if(sTemp.charAt(sTemp.length()-1) == '.')
					{
						sTemp+=extension;
					}
					if ( vExts!=null && vExts.size() > 0 ) {
						
						for (int i = 0; i < vExts.size(); i++) {
							if (sTemp.toLowerCase().endsWith(
									("." + (String) vExts.elementAt(i)))) {
								bExtPresent = true;
								break;
							}
						}
						if (bExtPresent == false) {
							if (dialogType == 1) {

								sTemp = sTemp + "." + extension;
							} else if (dialogType == 0) {
								if (sTemp.indexOf(".") == -1) {
									sTemp = sTemp + "." + extension;
								}
							}
						}
					}
				}
			}

			// URLs are accepted as typed, with no directory resolution or existence checks.
			if (StaticFuncs.isURL(sTemp)) {
				urlField.setText(sTemp);
				isOk = true;
				this.dispose();
				return;
			}

			// Relative names are resolved against curDir, and "." means the working directory.
			// Example: "/home/u/rep" plus "a.xml" gives "/home/u/rep/a.xml".
			if ( curDir != null) {
				File tmpTestFileObj = new File( sTemp );
				String tobeadded = curDir;
				if (tobeadded.equals(".")) {
					tobeadded = Globals.getCurrentWorkingDirectory();
				}
				if ( tmpTestFileObj.isAbsolute() == false ) {
					if (tobeadded.lastIndexOf(File.separatorChar)
							== tobeadded.length() -1 ) {
						sTemp = tobeadded + sTemp;
					} else {
						sTemp = tobeadded + File.separatorChar + sTemp;
					}
				}
			}
			
			// The field is updated before validation, so getUrl() shows the resolved path even if
			// the checks below reject it.
			urlField.setText(sTemp);

			// The parent directory must exist. A separator only at index 0, as in "/a.xml", skips
			// this check.
			if (sTemp.lastIndexOf(File.separatorChar) > 0) {
				File f = new File(sTemp.substring(0,
										sTemp.lastIndexOf(File.separatorChar) + 1 ));
				if (!f.isDirectory())
				{
					new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
							RM.getString(R_uiswing.ERR_MSGT_ERROR),
							MessageFormat.format(RM.getString(R_uiswing.ERR_MSG_FILEDOESNOTEXIST), sTemp.substring(0, sTemp.lastIndexOf(File.separatorChar))),
							MessageBoxDlg.FATALCROSS,
							MessageBoxDlg.OK);
					return;
				}
			}
			
			// Saving over an existing file needs confirmation. An answer of NO keeps the
			// dialog open and does not accept.
			if (dialogType == 1) {
				if (StaticFuncs.checkIfExists(sTemp)) {
					MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
														RM.getString(R_uiswing.ERR_MSGT_WARNING),
														MessageFormat.format( RM.getString(R_uiswing.ERR_MSG_FILEEXISTS), sTemp),
														MessageBoxDlg.QUESTION,
														MessageBoxDlg.YES | MessageBoxDlg.NO);
					if (mb.ReturnValue == MessageBoxDlg.NO) {
						return;
					}
				}
			}
			isOk = true;
			this.dispose();
		}
	}

	/** Operation to perform when cancel is pressed. */
	protected void doCancel() {
		// isOk stays false, so callers can tell a cancel apart from an accept.
		isCancelled = true;
		this.dispose();
	}

	/** Operation to perform when Help is pressed. */
	protected void doHelp() {
	}

	/** Directory last chosen in the file chooser */
	private static String lastDir = null;

	/**
	 * Operation to perform to display a file open/save dialog based on
	 * specification such as filename extensions.
	 */
	private String getFilename() {
		String sDir = urlField.getText();
		try {
			if (lastDir != null) {
				sDir = lastDir;
			} else if (sDir.length() == 0
					|| sDir.indexOf(System.getProperty("file.separator")) == -1) {
				sDir = curDir;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (sDir == null || sDir.length() == 0) {
			sDir = ".";
		}
		
	    JFileChooser fc;
	    // Throwable is caught, so even class-loading errors fall back to a plain JFileChooser.
	    if (UITools.desktop().isDesktopActive()) {
    		// Try to create a JPssFileChooser...
    		try {
    			fc = new JPssFileChooser(sDir);
    		}
    		catch(Throwable t) {
    			// ...if that fails, a JFileChooser is created below.
    			fc = null;
    		}
    	}
    	else {
    		fc = null;
    	}

	    // If for some reason we didn't create a JPssFileChooser,
	    // create a regular JFileChooser instead
	    if (fc == null) {
	    	fc = new JFileChooser(sDir);
	    }
		
		
		fc.setDialogType(dialogType == 0 ? JFileChooser.OPEN_DIALOG
				: JFileChooser.SAVE_DIALOG);

		if (iFileSelectionMode != JFileChooser.FILES_AND_DIRECTORIES) {
			fc.setFileSelectionMode(iFileSelectionMode);
		}
		
		
		// A filter is installed only when both the extension list and the description are present.
		if ( vExts!=null && sFileDesc!=null) {
			ExtensionFileFilter eff = new ExtensionFileFilter(vExts, sFileDesc);
			fc.setFileFilter(eff);
		}

		final int i = dialogType == 0 ? fc
				.showOpenDialog(StaticFuncs.getFrameHandle(this)) : fc
				.showSaveDialog(StaticFuncs.getFrameHandle(this));
		if (i == JFileChooser.APPROVE_OPTION) {
			File selected = fc.getSelectedFile();
			String sTemp = selected.getAbsolutePath();
			File selectedDir = fc.getCurrentDirectory();
			if (selectedDir != null) {
				// Remembering the chooser's directory also moves curDir, which doOK() uses to
				// resolve relative names.
				lastDir = selectedDir.getAbsolutePath();
				curDir = lastDir;
			}
			return sTemp;
		}
		return null;
	}

	/**
	 * Event handler for text change events. It is used to enable or disable the
	 * OK button based on whether the URL text field is blank or not.
	 */
	public void textValueChanged(TextEvent te) {
		if (urlField.getText().trim().length() > 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/** The property accessor methods */
	public String getUrl() {
		return urlField.getText();
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	private void registerWindowListener() {
		// The default close action is turned off, so windowClosing() alone decides what closing
		// does and always marks the dialog cancelled.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // Prevent dialog from closing
		this.addWindowListener(this);
	}

	public void windowOpened(WindowEvent windowevent) {
	}

	public void windowIconified(WindowEvent windowevent) {
	}

	public void windowDeiconified(WindowEvent windowevent) {
	}

	public void windowActivated(WindowEvent windowevent) {
	}

	public void windowDeactivated(WindowEvent windowevent) {
	}

	public void windowClosed(WindowEvent windowevent) {
	}

	public void windowClosing(WindowEvent we) {
		isCancelled = true;
		this.dispose();
	}

	/**
	 * Overriding show() turns any call to it into a simulated Browse click. The file chooser
	 * opens, and the chosen file may be accepted directly.
	 */
	public void show() {
		this.actionPerformed(new ActionEvent(this.browseButton,
				90000, "zeus_show"));
	}

}
