/*
 * Dialog for entering or editing a table entry as a table name paired with a class name, handing
 * the result to the owning WZ_adstables_sheet2. The constructor builds the layout, preloads both
 * fields, sizes and centres the window, then shows it. All button clicks reach actionPerformed;
 * the browse button fills both fields from a chosen class file, and OK adds or edits through the
 * parent, closing the dialog only when the parent accepts.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class EditTableDlg		extends ACJBaseDialog
{
	JPanel mainPanel = new JPanel();
	JPanel panel1 = new JPanel();
	JLabel label0 = new JLabel();
	TextFieldExt tfTable = new TextFieldExt();
	JLabel label1 = new JLabel();
	TextFieldExt tfClass = new TextFieldExt();
	JButton bBrowse = new JButton();
	JPanel panel2 = new JPanel();	// bottom
	JButton bOk = new JButton();
	JButton bCancel = new JButton();

	private static final transient ResourceManager RM = ADSWizardDlg.RM;

	/**
	 * Receives the add or edit call from doOK and decides whether the entered names are accepted.
	 */
	private WZ_adstables_sheet2 parent = null;

	/**
	 * The names the dialog opened with; an empty table name marks a new entry, and both names are
	 * passed to the parent as the key of the entry being edited.
	 */
	private String sOldTableName = null;
	private String sOldTableClass = null;

	/**
	 * Set to true only when the parent accepted the entry, just before the dialog is disposed; it
	 * stays false after cancel.
	 */
	boolean isOk = false;


/******* CONSTRUCTOR
**********************************************/
	EditTableDlg(Frame f, String sTableName, String sClassName, WZ_adstables_sheet2 parent)
	{
		super(f,
				RM.getString(R_wzadscodewizard.DLG_TITLE_ADD_TABLE), true);
		this.parent = parent;

		this.initLayout();

		this.sOldTableName = sTableName;
		this.sOldTableClass = sClassName;

		this.tfTable.setText(sTableName);
		this.tfClass.setText(sClassName);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		this.pack();
		
		// center this on report desktop
    	com.obvivio.ereport.engine.lib.StaticFuncs.centerWindow(this);
			
		this.setVisible(true);
	}



/****** INIT THE LAYOUT
**********************************************/
	private void initLayout()
	{
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.mainPanel.setLayout(gb);



////////////////////////////////////////////////////////
// table/class box

        GridBagLayout gb1 = new GridBagLayout();
        // Two rows: the class label, class field and browse button on row 0, then the table label
        // and a table field spanning two columns on row 1.
        this.panel1.setLayout(gb1);


		this.panel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		
		this.label0.setText(RM.getString(R_wzadscodewizard.LBL_SPECIFY_CLASS_NAME));
		this.label1.setText(RM.getString(R_wzadscodewizard.LBL_ENTER_TABLE_NAME));

		this.tfClass.setColumns(20);
		this.tfTable.setColumns(20);

		this.bBrowse.setFont(new Font("Dialog", Font.BOLD, 12));
		this.bBrowse.setText(RM.getString(R_wzadscodewizard.LBL_ELLIPISE));
		// The dialog itself listens to all three buttons, and actionPerformed tells them apart by
		// event source.
		this.bBrowse.addActionListener(this);

		this.setGBConstraints(gbc,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			0, 0, 1.0, 1.0, 0, 0,
				1, 1);
		this.panel1.add(this.label0, gbc);

		this.setGBConstraints(gbc,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			1, 0, 1.0, 1.0, 0, 0,
				1, 1);
		this.panel1.add(this.tfClass, gbc);

		this.setGBConstraints(gbc,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			2, 0, 1.0, 1.0, 0, 0,
				1, 1);
		this.panel1.add(this.bBrowse, gbc);

		this.setGBConstraints(gbc,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			0, 1, 1.0, 1.0, 0, 0,
				1, 1);
		this.panel1.add(this.label1, gbc);

		this.setGBConstraints(gbc,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			1, 1, 1.0, 1.0, 0, 0,
				2, 1);
		this.panel1.add(this.tfTable, gbc);

		this.panel1.setBorder(BorderFactory.createTitledBorder(
				ACJBaseDialog.defaultBorder, "Table", TitledBorder.LEFT, 
				TitledBorder.TOP));

		// Insets are set only after the panel1 children are added, so those keep the default zero
		// insets; gbc is reused and setGBConstraints never resets insets, so this value carries
		// into later placements.
		gbc.insets = new Insets(5,0,0,0);
		this.setGBConstraints(gbc,
	        GridBagConstraints.CENTER, GridBagConstraints.NONE,
	        GridBagConstraints.RELATIVE, 1, 1.0, 1.0, 0, 0,
	        	1, 1);
	    // The constraints are registered on the layout directly and the panel is then added
	    // without constraints; GridBagLayout keeps its own copy, so reusing gbc afterwards does
	    // not change this placement.
	    gb.addLayoutComponent(this.panel1, gbc);	        	
		this.mainPanel.add(this.panel1);



/////////////////////////////////////////////////////
// bottom buttons panel


		this.bOk.setText(RM.getString(R_wzadscodewizard.BTN_OK_WITH_SPACE));
		this.bOk.addActionListener(this);

		this.bCancel.setText(RM.getString(R_wzadscodewizard.BTN_CANCEL));
		this.bCancel.addActionListener(this);

    	this.panel2.add(this.bOk);
    	this.panel2.add(this.bCancel);

	    gbc.insets = new Insets(5,0,0,0);

		this.setGBConstraints(gbc,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        GridBagConstraints.RELATIVE, 2, 1.0, 1.0, 0, 0,
	        	1, 1);
	    gb.addLayoutComponent(this.panel2, gbc);	        	
		this.mainPanel.add(this.panel2);
	}


    /************ apply a constraint set
	************************/
	void setGBConstraints(GridBagConstraints g,
		int anchor, int fill,
		int gridx, int gridy, double weightx, double weighty,
		int ipadx, int ipady, int gridwidth, int gridheight)
	{
		// Overwrites ten fields of the given object in place, leaving insets and every other field
		// as the caller last set them.
		g.anchor = anchor;
		g.fill = fill;
		g.gridx = gridx;
		g.gridy = gridy;
		g.weightx = weightx;
		g.weighty = weighty;
		g.ipadx = ipadx;
		g.ipady = ipady;
		g.gridwidth = gridwidth;
		g.gridheight = gridheight;
	}



/***** HANDLE EVENTS
*****************************************/
	public void actionPerformed(ActionEvent ev)
	{
		Object o = ev.getSource();
	    if (o == this.bOk)
			this.doOK();

		else
		if (o == this.bCancel)
			this.doCancel();

		else
		if (o == this.bBrowse)
		{
			java.util.Vector vexts = new java.util.Vector();
			vexts.addElement("class");

			URLDialog ud = new URLDialog(
				com.obvivio.ereport.engine.lib.StaticFuncs.getFrameHandle(this),
				RM.getString(R_wzadscodewizard.MSGT_SPECIFY_FILE_TO_INTROSPECT),
				"MyClass.class",
				0, vexts, "class", "");

			if (ud.isOk)
			{
				String sPackage = "<Unknown>";
				try
				{
					sPackage = (new BrowseClass(ud.getUrl())).getPackageName();
				}
				catch(Exception ex)
				{
					// If the class cannot be read, the error text is shown and the method returns
					// with both fields unchanged.
					new MsgDiags(StaticFuncs.getFrameHandle(this),
				        ex.toString() );

					return;
				}


				// SET CLASS PACKAGE
				this.tfClass.setText(sPackage);


				// SET TABLE NAME (strip package)
				this.tfTable.setText(WZ_adstables_sheet2.stripPackage(sPackage));
			}
		}
	}



/******* VALIDATE INFO AND RETURN
**********************************************/
	protected void doOK()
	{
		boolean bDone = false;
		// sOldTableName must be non-null; an empty string selects adding a new entry, and any
		// other value edits the entry keyed by the old table and class names.
		if (this.sOldTableName.equals(""))		// new
		{
			bDone = this.parent.addTableEntry(
				this.tfTable.getText(), this.tfClass.getText());
		}
		else
		{
			bDone = this.parent.editTableEntry(
				this.sOldTableName, this.sOldTableClass,
					this.tfTable.getText(), this.tfClass.getText());
		}


		// SUCCESSFUL EDIT
		if (bDone)
		{
			// When the parent rejects the entry, the dialog stays open with its fields intact, so
			// the user can correct them and press OK again.
			this.isOk = true;
	    	this.dispose();    		// close dialog
		}
	}


/******* CANCEL DIALOG
**********************************************/
	protected void doCancel()
	{
	    this.dispose();
	}


/******* HANDLE HELP REQUEST
**********************************************/
	protected void doHelp()
	{
	}
}
