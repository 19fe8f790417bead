package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// This class is responsible for displaying the dialog that enables a user to
// save an ASCII data file's information (i.e. file properties) in a properties
// file.
public class ASCIIInfoDlg extends 	ACJBaseDialog
										implements	WindowListener
{								  
	/**
	 * Shared resource bundle; every numeric key below is looked up in it.
	 */
	private	static final transient ResourceManager	RM = ACJDesigner.RM;

	// Attributes.

	private		String	sPropertiesFile = null;		// Name of the properties file this report is currently using
	private		String	sProperties = null;			// List of properties to save

	// UI components.
	private	JTextField 	tfSourceFile = new JTextField ();
   	private JTextField 	tfPropertiesFile = new JTextField ();
   	private JButton 	btnLoadDlg = new JButton ("...");
	private	JButton		btnOK = new JButton ( RM.getString(R_designer.BTN_OK) );	
	private	JButton		btnCancel = new JButton ( RM.getString(R_designer.BTN_CANCEL) );	
	private	JButton		btnHelp = new JButton ( RM.getString(R_designer.BTN_HELP) );	

	// Were the properties written to the properties file?
	private	boolean		bPropertiesSaved = false;

	// Did the user cancel this dialog box explicitly?
	private	boolean		bCancelled = false;

	/**
	 * Initialization constructor.
     *
     * @param fParent Reference to the parent window.
     * @param sSourceFile Name of the source file.
     * @param sPropertiesFile Name of the properties file this report is currently using (if not, null).
     * @param sProperties Properties to save current file's to a properties file.
	*/
	public	ASCIIInfoDlg (	Frame fParent,
							String sSourceFile,
							String sPropertiesFile,
							String sProperties )
	{
		// Title and all labels come from RM keys, so text changes go in the resources, not here.
		super (	fParent, RM.getString(360) );
		
	    // Modal, so setVisible(true) at the end of this constructor blocks until dispose();
	    // callers read the getters only after construction returns.
	    setModal(true);
		setFont( Globals.getDefaultFont() );	// set default font
		
		tfSourceFile.setEditable(false);
		tfSourceFile.setText (sSourceFile);
		
		// With a null argument the field stays null, and doOK's case-insensitive comparison with
		// null is false, so any entered name gets written.
		if (sPropertiesFile != null)
		{
			this.sPropertiesFile = sPropertiesFile;
			tfPropertiesFile.setText (sPropertiesFile);
		}
		// doOK writes this text as-is; if it is null, the write fails and ends in the
		// error-message path.
		this.sProperties = sProperties;

		// Layout must run before setVisible, because the modal show below does not return until
		// the dialog closes.
		layoutComponents();

		addWindowListener(this);
		setSize(410, 150);
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}
	/**
	 * Method that places all components onto container.
	*/	
    void layoutComponents()
    {
		// Create layout manager.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

		// Locals.
		JLabel l = new JLabel (RM.getString(R_designer.LBL_SRC_FILE));
		JPanel pOKCancelHelp;

		// Set layout manager.
        getContentPane().setLayout (gb);

		// Specify label.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx  = 0.0;
        gbc.weighty  = 0.0;
        gbc.gridwidth  = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (2, 5, 2, 2);
        gb.setConstraints (l, gbc);
        getContentPane().add (l);
		
		// Specify text field.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		gb.setConstraints (tfSourceFile, gbc);	
		getContentPane().add (tfSourceFile);

		// Specify label.
		l = new JLabel (RM.getString(R_designer.LBL_PROP_FILE));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (8, 5, 2, 2);
        gb.setConstraints (l, gbc);
        getContentPane().add (l);

		// Specify text field.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets (8, 2, 2, 2);
        gb.setConstraints (tfPropertiesFile, gbc);
        getContentPane().add (tfPropertiesFile);

		// Specify button.
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets (8, 5, 2, 5);
		gb.setConstraints(btnLoadDlg, gbc);
        // Listeners are registered during layout, so layoutComponents must run only once or each
        // click would be handled twice.
        btnLoadDlg.addActionListener (this);
        getContentPane().add (btnLoadDlg);
		
		// Place 'OK', 'Cancel', and 'Help' buttons.
		pOKCancelHelp = new JPanel();
		// Five equal cells with two empty labels first, so the three buttons take the right three
		// fifths of the row.
		pOKCancelHelp.setLayout( new GridLayout (1, 5, 4, 4));

		pOKCancelHelp.add(new JLabel(""));
		pOKCancelHelp.add(new JLabel(""));

		btnOK.addActionListener (this);
		pOKCancelHelp.add(btnOK);

		btnCancel.addActionListener (this);
		pOKCancelHelp.add(btnCancel);
	
		btnHelp.addActionListener (this);
		pOKCancelHelp.add(btnHelp);
	
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 3;	// span all three columns
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (10, 2, 2, 2);
		gb.setConstraints(pOKCancelHelp, gbc);
		getContentPane().add(pOKCancelHelp);
	}

	/**
	 * Properties file name getter.
	 * 
	 * @return Entered properties file name, as a String.
	*/
	public String getPropertiesFile()
	{
		// Trimmed here, as doOK trims the field text before checking and writing it.
		return	tfPropertiesFile.getText().trim();
	}

	/**
	 * Property saving flag getter.
	 * 
	 * @return Flag indicating whether properties were saved or not.
	*/
	public boolean arePropertiesSaved()
	{
		return bPropertiesSaved;
	}

	/**
	 * Cancel flag getter.
	 * 
	 * @return Flag indicating whether this procedure was cancelled or not.
	*/
	public boolean wasCancelled()
	{
		return bCancelled;
	}

	/**
	 * Handler for window closing event. It disposes the dialog box when the
	 * close button is clicked on the title bar.
	 * 
	 * @param ev Event to handle.
	*/
	public void windowClosing (WindowEvent ev)
	{
		// Closing from the title bar sets neither flag, so the caller sees both saved and
		// cancelled as false.
		dispose();
	}

    /**
     * Not implemented.
     *
     * @param ev Event to handle.
	*/	
    public void windowClosed (WindowEvent ev)
    {
    }

    /**
     * Not implemented.
     *
     * @param ev Event to handle.
	*/	
    public void windowOpened (WindowEvent ev)
    {
    }

    /**
     * Not implemented.
     *
     * @param ev Event to handle.
	*/	
    public void windowActivated (WindowEvent ev)
    {
    }

    /**
     * Not implemented.
     *
     * @param ev Event to handle.
	*/	
    public void windowDeactivated (WindowEvent ev)
    {
    }

    /**
     * Not implemented.
     *
     * @param ev Event to handle.
	*/	
    public void windowIconified (WindowEvent ev)
    {
    }

    /**
     * Not implemented.
     *
     * @param ev Event to handle.
	*/	
    public void windowDeiconified (WindowEvent ev)
    {
    }

	/**
	 * Event handler implementation. This is where the actions on any buttons are handled.
	 * 
	 * @param ev Event to handle.
	*/	
	public void actionPerformed (ActionEvent ev)
	{
		// Buttons are told apart by object identity, since all four share this listener.
		if (ev.getSource() == btnLoadDlg)
		{
			JFileChooser fd = new JFileChooser();
			fd.setCurrentDirectory(new File("."));
			fd.setMultiSelectionEnabled(false);
			fd.setDialogTitle(RM.getString(405));
			fd.setVisible (true);
			// Save mode, because the chosen file is written by doOK and need not exist yet.
			int result = fd.showSaveDialog(StaticFuncs.getFrameHandle(this));
			if (result == JFileChooser.APPROVE_OPTION)
			{
				File f = fd.getSelectedFile();
				String sFileName = f.getAbsolutePath();
				if (sFileName.equalsIgnoreCase("null") == false)
					tfPropertiesFile.setText(sFileName);
			}
		}
		else if (ev.getSource() == btnOK)
		{
			doOK();
		}
		else if (ev.getSource() == btnCancel)
		{
			doCancel();
		}
		else if (ev.getSource() == btnHelp)
		{
			doHelp();
		}
	}

	/**
	 * Handler for 'OK' button. This is where entered properties file name is 
	 * extracted. It also saves the current properties to specified file.
	*/
	protected void doOK()
	{
		String sPropertiesFile = tfPropertiesFile.getText ().trim();
		// A blank name shows a message and returns without dispose, so the dialog stays open for
		// another try.
		if ((sPropertiesFile == null) || (sPropertiesFile.trim().length() == 0))
		{
			new MessageBoxDlg (	StaticFuncs.getFrameHandle(this),
								RM.getString(492),
								RM.getString(R_designer.ERR_MSG_SPECIFY_DS_INFO), 
								MessageBoxDlg.EXCLAMATION,
								MessageBoxDlg.OK );
			return;
		}
		else if (sPropertiesFile.equalsIgnoreCase(this.sPropertiesFile) == false)
		{
			if (	(sPropertiesFile.startsWith("file:///") == true)
				|| 	(sPropertiesFile.startsWith("http://") == true)
				||	(sPropertiesFile.startsWith("ftp://") == true) )
			{
				// URLs cannot be written to; fall back to the bare file name
				new MessageBoxDlg (	StaticFuncs.getFrameHandle(this),
									RM.getString(490),
									RM.getString(553),
									MessageBoxDlg.EXCLAMATION,
									MessageBoxDlg.OK );
				// Only the text after the last '/' is kept, so a URL ending in /dir/name.props is
				// written as name.props relative to the working directory.
				sPropertiesFile = sPropertiesFile.substring(sPropertiesFile.lastIndexOf('/') + 1);
			}
			try
			{			
				// An existing file is overwritten; a relative name resolves against the working
				// directory.
				FileOutputStream fos = new FileOutputStream(sPropertiesFile);
				// Encoded with the platform default charset.
				try
				{
					byte [] content = sProperties.getBytes();
	                fos.write (content);
				}
				finally
				{
	                fos.close();
				}
				// Set only after write and close both succeeded.
				bPropertiesSaved = true;
			}
			catch (Exception ex)
			{
				// After a failure the dialog still closes below, with bPropertiesSaved false.
				ex.printStackTrace();
				new MessageBoxDlg (	StaticFuncs.getFrameHandle(this),
									RM.getString(520),
									MessageFormat.format(RM.getString(R_designer.ERR_MSG_PROP_SAVE), new Object[] { sPropertiesFile, ex.toString() }),
									MessageBoxDlg.FATALCROSS,
									MessageBoxDlg.OK );
			}
		}
		// Reached after a successful write, a failed write, or an unchanged name; only the
		// blank-name case keeps the dialog open.
		dispose();
	}

	/**
	 * Handler for 'Cancel' button. Before this dialog box is disposed, a 
	 * confirmation dialog box is launched.
	*/
	protected void doCancel()
	{
		// Locals.

		MessageBoxDlg mb;
		
		// Issue a warning.
		mb = new MessageBoxDlg (	StaticFuncs.getFrameHandle(this),
									RM.getString(492),
									RM.getString(994),
									MessageBoxDlg.QUESTION,
									MessageBoxDlg.YES | MessageBoxDlg.NO	);
		// On NO the dialog stays open and focus goes back to the properties field,
		// with bCancelled unchanged.
		if (mb.ReturnValue == MessageBoxDlg.NO)
		{
			tfPropertiesFile.requestFocus();
			return;
		}

		// Indicate that this dialog box was cancelled.
		bCancelled = true;

		// Clean up.
		dispose();
	}

	/**
	 * Handler for 'Help' button.
	*/
	protected void doHelp()
	{
		// This resource entry must hold a String[]; any other type throws ClassCastException here.
		String[] sHelp = (String[]) RM.getObject(406);
		new ConnectHelp (StaticFuncs.getFrameHandle(this), RM.getString(361), RM.getString(407), sHelp);
	}
}
