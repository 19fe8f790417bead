/*
 * Edits a set of report parameters held as ParmInfo objects. The left list shows parameter IDs.
 * The right-hand form shows the selected parameter's description, data type, date format and
 * default value; the default is either typed in or picked from a list of allowed values. All
 * parameters live in htParams under upper-case IDs. The form is a working copy that
 * validateAndSaveChanges writes back only when it passes type checks, and selecting another
 * parameter, adding, editing a query, saving and closing all go through that method first. Two
 * flags, bBlockActionPerformed and bBlockItemState, are raised while the code changes widgets
 * itself, so the listener methods ignore the events those changes fire. getUpdatedParameters and
 * isDirty expose the edited set and whether any save succeeded.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.DateValidator;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Acts as its own listener for every button, both lists and the radio buttons (action events) and
 * for the data-type combo (item events), so all user input funnels into actionPerformed and
 * itemStateChanged.
 */
class ParamDescrDlg extends ACJBaseDialog
	implements WindowListener, ItemListener
{
	/**
	 * Left-hand list of parameter IDs. Its entries must stay the same set as the keys of htParams,
	 * because the selected item is used as the map key throughout.
	 */
	private ImageList ilParams = null;
    /**
     * Allowed values for the selected parameter when its default is picked from a list. It is
     * rebuilt from the ParmInfo on each parameter switch and written back by
     * validateAndSaveChanges.
     */
    private ImageList ilValues = null;
    
	/**
	 * Maps each upper-case parameter ID to its ParmInfo. The ParmInfo objects are the ones passed
	 * to the constructor, and the setters below change them in place.
	 */
	private Hashtable htParams = null;

	private JButton bNew = null;
	private JButton bDelete = null;
	private JButton bSave = null;
	private JButton bClose = null;
	private JButton bHelp = null;
	private JButton bRename = null;
    private JButton bAddValue = null;
    private JButton bDelValue = null;
    private JButton bModValue = null;

    /**
     * Raised while code changes widgets itself; actionPerformed returns at once while it is set.
     */
    private boolean bBlockActionPerformed = false;
    /**
     * Raised while code changes widgets itself; itemStateChanged returns at once while it is set,
     * which keeps programmatic combo changes from resetting the default value.
     */
    private boolean bBlockItemState = false;
    /**
     * Set by each successful validateAndSaveChanges and cleared once after the first paint;
     * isDirty reports it.
     */
    private boolean bDirty = false;
    
	private JTextField tfDescription = null;
	private JTextField tfDefValue = null;
	private JTextField tfFormat = null;
	/**
	 * The selected index is used directly as the ParmInfo type code, both when loading and when
	 * saving.
	 */
	private JComboBox chDataType = null;
    private JComboBox chSection = null;
    private JButton bEditQuery = null;
    /**
     * Its enabled state doubles as the flag that says whether the format field applies;
     * isFormatEnabled reads it.
     */
    private JLabel lFormat = null;

	private JRadioButton cbTypeIn = null;
	private JRadioButton cbValueList = null;
	private ButtonGroup cbg = null;
	
	/**
	 * Receives the parameter set and opens the query editors when the Edit Query button is
	 * pressed.
	 */
	private GuiTemplate designTemplate = null;

	private final static transient ResourceManager RM = ACJDesigner.RM;
	
	/**
	 * Order matters here. Each entry's index is passed to and from the ParmInfo type codes through
	 * setSelectedIndex and getSelectedIndex, and the add-value handler treats index 4 as Boolean.
	 * The texts matter too, because the date/time checks match names that start with "Date" or
	 * equal "Time".
	 */
	String[] saDataTypes =
		{
			"Undefined",
			"Integer",
			"Double",
			"Text",
			"Boolean",
			"Date",
			"Time",
			"Date Time"};

	/**
	 * Copies the given parameters into htParams under their trimmed, upper-cased macro names, then
	 * builds and shows the dialog. Two entries that differ only in case or surrounding spaces
	 * collapse into one, and the later one wins.
	 */
	ParamDescrDlg(
		Frame f,
		Vector vParams,
		Vector vAllSections,
		GuiTemplate designTemplate)
	{
		super(f, RM.getString(456), true);

		this.designTemplate = designTemplate;
		// A close from the window frame is routed to windowClosing, which disposes only after the
		// current edits validate.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		htParams = new Hashtable();
		for (int i = 0; i < vParams.size(); i++)
		{
			ParmInfo pi = (ParmInfo) vParams.elementAt(i);
			htParams.put(pi.getMacro().trim().toUpperCase(), pi);
		}

		addWindowListener(this);

		initComponents(vAllSections);
	}

	/**
	 * Makes the empty-list prompt in paint run once, after the dialog first appears on screen.
	 */
	private boolean bFirstPaint = true;

	/**
	 * On the first paint only, asks for a new parameter when none exist and disposes the dialog if
	 * the user supplies none. It then focuses the description and clears bDirty, so that setup
	 * does not count as a change.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);

		if (bFirstPaint)
		{
			bFirstPaint = false;
			if (ilParams.isEmpty() && !addNewParameter())
			{
				dispose();
				return;
			}
			tfDescription.requestFocus();
			bDirty = false;
		}

	}

	/**
	 * Builds the layout, fills the lists from htParams and shows the first parameter. Both block
	 * flags are set for the whole build so that events fired while combos and lists are filled are
	 * ignored. They are cleared just before the dialog is packed, centred and shown.
	 */
	private void initComponents(Vector vAllSections)
	{
		bBlockActionPerformed = true;
		bBlockItemState = true;
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(5,5));

		ilParams = new ImageList();
		ilParams.addActionListener(this);
		ilParams.setPreferredWidth(150);

        ilValues = new ImageList();
        ilValues.addActionListener(this);
        ilValues.setPreferredHeight(80);

		tfDescription = new JTextField();
		tfDescription.setColumns(25);

		tfDefValue = new JTextField();
		tfDefValue.setColumns(25);
        
        tfFormat = new JTextField();
        tfFormat.setColumns(25);

		chDataType = new JComboBox();
		// The listener is attached before the data types are added. Adding the first item to an
		// empty combo selects it and fires an item event, which the block flag set above swallows.
		chDataType.addItemListener(this);
		
        chSection = new JComboBox();
        for (int i = 0; i < vAllSections.size(); i++)
        {
            chSection.addItem((String) vAllSections.elementAt(i));
        }
        
		cbTypeIn = new JRadioButton(RM.getString(1047));
		cbTypeIn.addActionListener(this);
		
		cbValueList = new JRadioButton(RM.getString(1050));
		cbValueList.addActionListener(this);
		
		cbg = new ButtonGroup();
		cbg.add(cbTypeIn);
		cbg.add(cbValueList);
	
		// Type-in is the starting mode; updateParamDetails later switches it to match each
		// parameter.
		cbTypeIn.setSelected(true);

        bEditQuery = new JButton(RM.getString(R_designer.BTN_EDIT_QUERY_ENTRY));
		bEditQuery.setMnemonic(KeyEvent.VK_E);
		bEditQuery.addActionListener(this);
		
        bAddValue = new JButton(RM.getString(R_designer.BTN_ADD));
        bAddValue.setMnemonic(KeyEvent.VK_A);
        bAddValue.addActionListener(this);

        bDelValue = new JButton(RM.getString(R_designer.BTN_DEL));
        bDelValue.setMnemonic(KeyEvent.VK_D);
        bDelValue.addActionListener(this);

        bModValue = new JButton(RM.getString(R_designer.BTN_MODIFY));
        bModValue.setMnemonic(KeyEvent.VK_M);
        bModValue.addActionListener(this);

        JPanel pBV = new JPanel();
        pBV.setLayout(new GridLayout(1, -1, 5, 5));
        pBV.add(bAddValue);
        pBV.add(bModValue);
        pBV.add(bDelValue);

		for (int i = 0; i < saDataTypes.length; i++)
		{
			chDataType.addItem(saDataTypes[i]);
		}

		// LHS - Parameter list
		JPanel pWest = new JPanel();
		pWest.setLayout(new BorderLayout(0, 0));
		pWest.add(ilParams.getListHolder(), BorderLayout.CENTER);
		JLabel l = new JLabel(RM.getString(R_designer.LBL_AVAILABLE_PARAMS));
		pWest.add(l, BorderLayout.NORTH);

		// RHS - Parameter details
		JPanel p = new JPanel();
		JPanel pCenter = new JPanel();
        JPanel pQuery = new JPanel();
        JPanel pDefValue = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pCenter.setLayout(gb);
		pCenter.setBorder(BorderFactory.createTitledBorder(
			defaultBorder,
			RM.getString(R_designer.BDRT_PARAM_DETAILS)));

		l = new JLabel(RM.getString(R_designer.LBL_DESC));
		gbc.insets = new Insets(5, 5, 5, 0);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		gb.addLayoutComponent(l, gbc);
		pCenter.add(l);

		gbc.insets = new Insets(5, 0, 5, 5);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.RELATIVE,
			GridBagConstraints.RELATIVE,
			1.0,
			1.0,
			0,
			0,
			2,
			1);
		gb.addLayoutComponent(tfDescription, gbc);
		pCenter.add(tfDescription);

		l = new JLabel(RM.getString(R_designer.LBL_DATA_TYPE));
		gbc.insets = new Insets(0, 5, 5, 5);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			GridBagConstraints.RELATIVE,
			1,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		gb.addLayoutComponent(l, gbc);
		pCenter.add(l);

		gbc.insets = new Insets(0, 0, 5, 5);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.RELATIVE,
			1,
			1.0,
			1.0,
			0,
			0,
			2,
			1);
		gb.addLayoutComponent(chDataType, gbc);
		pCenter.add(chDataType);

        lFormat = new JLabel(RM.getString(R_designer.LBL_FORMAT));
		gbc.insets = new Insets(0, 5, 5, 0);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			GridBagConstraints.RELATIVE,
			2,
			1.0,
			1.0,
			0,
			0,
			1,
			1);
		gb.addLayoutComponent(lFormat, gbc);
		pCenter.add(lFormat);

		gbc.insets = new Insets(0, 0, 5, 5);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.RELATIVE,
			2,
			1.0,
			1.0,
			0,
			0,
			2,
			1);
		gb.addLayoutComponent(tfFormat, gbc);
		pCenter.add(tfFormat);
        
		pDefValue.setBorder(BorderFactory.createTitledBorder(
			defaultBorder,
			RM.getString(R_designer.BDR_DEFAULT)));

		gbc.insets = new Insets(0, 0, 5, 0);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.RELATIVE,
			3,
			1.0,
			1.0,
			0,
			0,
			3,
			1);
		gb.addLayoutComponent(pDefValue, gbc);
		pCenter.add(pDefValue);

        // Design specification for Default Value panel
        gb = new GridBagLayout();
        gbc = new GridBagConstraints();
        pDefValue.setLayout(gb);
  
        gbc.insets = new Insets(0, 5, 5, 0);
        StaticFuncs.setGBConstraints(
            gbc, GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(cbTypeIn, gbc);
        pDefValue.add(cbTypeIn);

        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(
            gbc,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent(tfDefValue, gbc);
        pDefValue.add(tfDefValue);

        gbc.insets = new Insets(0, 5, 5, 0);
        StaticFuncs.setGBConstraints(
            gbc,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            GridBagConstraints.RELATIVE,
            2,
            1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(cbValueList, gbc);
        pDefValue.add(cbValueList);

        Component valuesHolder = ilValues.getListHolder();
        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(
            gbc,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.RELATIVE,
            2,
            1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent(valuesHolder, gbc);
        pDefValue.add(valuesHolder);

        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(
            gbc,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            1,
            3,
            1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent(pBV, gbc);
        pDefValue.add(pBV);

        
        // Design specification for Query panel
        gb = new GridBagLayout();
        gbc = new GridBagConstraints();
        pQuery.setLayout(gb);
        
        gbc.insets = new Insets(5, 0, 5, 0);
		StaticFuncs.setGBConstraints(
            gbc, GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            GridBagConstraints.RELATIVE,
            4,
            1.0, 1.0, 0, 0, 1, 1);
		gb.addLayoutComponent(bEditQuery, gbc);
		pQuery.add(bEditQuery);

        gbc.insets = new Insets(5, 0, 5, 5);
		StaticFuncs.setGBConstraints(
			gbc,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			GridBagConstraints.RELATIVE,
			4,
			2.0, 1.0, 0, 0, 2, 1);
		gb.addLayoutComponent(chSection, gbc);
		pQuery.add(chSection);

        p.setLayout(new BorderLayout());
        p.add(pCenter, BorderLayout.CENTER);
        p.add(pQuery, BorderLayout.SOUTH);
		
		contentPane.add(pWest, BorderLayout.WEST);
		contentPane.add(p, BorderLayout.CENTER);

		// Bottom panel

		JPanel pLHS = new JPanel();
		JPanel pRHS = new JPanel();
		JPanel pB = new JPanel();
		pB.setLayout(new GridLayout(1, 2, 0, 0));

		bNew = new JButton(RM.getString(R_designer.BTN_NEW));
		bNew.setMnemonic(KeyEvent.VK_N);
		bNew.addActionListener(this);
		bDelete = new JButton(RM.getString(R_designer.BTN_DELETE_ENTRY));
		bDelete.setMnemonic(KeyEvent.VK_D);
		bDelete.addActionListener(this);
		bRename = new JButton(RM.getString(R_designer.BTN_RENAME));
		bRename.setMnemonic(KeyEvent.VK_M);
		bRename.addActionListener(this);

		bHelp = new JButton(RM.getString(R_designer.BTN_HELP_WITH_SPACE));
		bHelp.addActionListener(this);

		bSave = new JButton(RM.getString(R_designer.BTN_SAVE_CHANGES));
		bSave.setMnemonic(KeyEvent.VK_S);
		bSave.addActionListener(this);
		bClose = new JButton(RM.getString(R_designer.BTN_CLOSE_WITH_SPACE));
		bClose.addActionListener(this);

		pLHS.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		pRHS.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		pLHS.add(bNew);
		pLHS.add(bDelete);
		pLHS.add(bRename);

		pRHS.add(bHelp);
		pRHS.add(bSave);
		pRHS.add(bClose);

		pB.add(pLHS);
		pB.add(pRHS);

		contentPane.add(pB, BorderLayout.SOUTH);

		if (htParams != null)
		{
			// The keys are already upper case from the constructor, so the extra toUpperCase
			// leaves them unchanged.
			Enumeration e = htParams.keys();
			while (e.hasMoreElements())
			{
				String sParamID = ((String) e.nextElement()).toUpperCase();
				ilParams.addEntry(sParamID, "status.gif");
			}

			// Sort the params
			if (!ilParams.isEmpty())
			{
				ilParams.sortEntries(true);
                ilParams.refreshList();
				ilParams.selectFirst();
				updateParamDetails(0);
			}

		}

		// updateParamDetails already cleared these when it finished; clearing them here covers the
		// empty-list case too.
		bBlockActionPerformed = false;
		bBlockItemState = false;

		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}
	public boolean isDirty()
	{
		return bDirty;
	}
	/**
	 * Handles only a new selection in the data-type combo. It changes the stored type at once and
	 * resets the format and default value to fit that type.
	 */
	public void itemStateChanged(ItemEvent ev)
	{
		if (bBlockItemState)
			return;

		// Both flags are raised so the combo revert and the field updates below do not re-enter
		// the listeners.
		bBlockItemState = true;
		bBlockActionPerformed = true;

		Object o = ev.getSource();

		if (o == chDataType && ev.getStateChange() == ItemEvent.SELECTED)
		{
			ParmInfo pi =
				(ParmInfo) htParams.get(ilParams.getSelectedItem());

			// Changing the type of a defined parameter that has listed values asks first, because
			// those values were checked against the old type. Declining puts the combo back on the
			// stored type and keeps everything else.
			if (!ilValues.isEmpty() && pi.getType() != ParmInfo.P_UNDEFINED)
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(R_designer.MSGT_WARNING),
						RM.getString(1030),
						MessageBoxDlg.QUESTION,
						MessageBoxDlg.YES | MessageBoxDlg.NO);

				if (mbd.ReturnValue != MessageBoxDlg.YES)
				{
					chDataType.setSelectedIndex(pi.getType());

					bBlockItemState = false;
					bBlockActionPerformed = false;
					return;
				}
				
				// Accepting drops every listed value.
				ilValues.removeAllElements();
			}
			pi.setType(chDataType.getSelectedIndex());

			String sItem = (String) chDataType.getSelectedItem();
			// Matches "Date", "Date Time" and "Time" by their names in saDataTypes.
			boolean bDateTime =
				sItem.startsWith("Date") || sItem.equals("Time");
            // Must run before the text is set below, because disabling the field also clears its
            // text.
            setFormatEnabled(bDateTime);
			
			DateFormat df = null;
			if (bDateTime)
			{
				switch (pi.getType())
				{
					case ParmInfo.P_DATE :
						df = DateFormat.getDateInstance();
						break;
					case ParmInfo.P_TIME :
						df = DateFormat.getTimeInstance();
						break;
						
					case ParmInfo.P_DATETIME :
						df = DateFormat.getDateTimeInstance();
						break;
				}
				String sPattern =
					((SimpleDateFormat) df).toPattern();

				pi.setFormat(sPattern);
				tfFormat.setText(sPattern);
			}
			else
			{
				tfFormat.setText("");
			}

			// A new type always starts in type-in mode with a fresh default from getDefaultValue.
			// For example, Integer gets "0", and Date gets the current date formatted with the
			// same df.
			setDefaultValueType(ParmInfo.P_TYPE_IN);
			String sDefValue = getDefaultValue(pi.getType(), df);
			pi.setDefaultValue(sDefValue);
			tfDefValue.setText(sDefValue);
		}
		bBlockItemState = false;
		bBlockActionPerformed = false;
	}
	
	/**
	 * Single handler for every button, both lists and the radio buttons, dispatched by event
	 * source. Each branch that returns early clears both block flags itself, and the end of the
	 * method clears them for all other paths.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		if (bBlockActionPerformed)
			return;

		bBlockItemState = true;
		bBlockActionPerformed = true;

		Object o = ev.getSource();

		// Picking a listed value copies it into the default-value field, which is the text
		// validateAndSaveChanges stores.
		if (o == ilValues)
		{
			String s = ilValues.getSelectedItem();
			tfDefValue.setText(s);
		}
		
		// The list has already moved, so the previous index names the parameter whose edits are
		// still in the form. Those edits are saved first. On failure the old entry is reselected
		// so the user can correct them.
		if (o == ilParams)
		{
			int i = ilParams.getPrevSelectedIndex();
			String sParamID =
				ilParams.getItemAt(ilParams.getPrevSelectedIndex());
			String sError = validateAndSaveChanges(sParamID);
			if (sError != null)
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(527),
						sError,
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);

				ilParams.select(i);
				bBlockItemState = false;
				bBlockActionPerformed = false;
				return;
			}
			updateParamDetails(ilParams.getSelectedIndex());
		}
		
		// A radio-button click switches the default mode to whichever button is now selected.
		if (o == cbTypeIn || o == cbValueList)
			setDefaultValueType(getDefaultValueType());
		
		if (o == bDelValue)
		{
			if (ilValues.isEmpty() || !ilValues.hasSelection())
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(502),
						RM.getString(615),
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);
					
				bBlockItemState = false;
				bBlockActionPerformed = false;
				return;
			}
			
			// After removal the selection stays at the same position, or moves to the new last
			// item. With three values and the third deleted, i is 2 and iMax is 1, so the second
			// value is selected. Deleting the only value gives an i of -1 and clears the default
			// field.
			int i = ilValues.getSelectedIndex();
			ilValues.removeSelectedElements();

			int n = ilValues.getItemCount();
			int iMax = n - 1; // last item
            if (i > iMax)
                i = iMax;

			if (i >= 0)
			{
				ilValues.select(i);
                tfDefValue.setText(ilValues.getItemAt(i));
			}
			else
			{
                tfDefValue.setText("");
			}
		}
		
		if (o == bModValue)
		{
			if (!ilValues.hasSelection() || ilValues.isEmpty())
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(503),
						RM.getString(616),
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);
						
				bBlockItemState = false;
				bBlockActionPerformed = false;
				return;
			}
			String s = ilValues.getSelectedItem();

			EnterValue eva =
				new EnterValue(
					StaticFuncs.getFrameHandle(this),
					RM.getString(R_designer.MSGT_ADD_VALUE),
					RM.getString(R_designer.MSG_ADD_VALUE),
					s,
					false);
			// A null value from the prompt leaves the list unchanged.
			s = eva.getValue();
			if (s != null)
			{
				// The check runs over all entries, including the one selected for replacement.
				if (ilValues.contains(s))
				{
					MessageBoxDlg mbd =
						new MessageBoxDlg(
							StaticFuncs.getFrameHandle(this),
							RM.getString(496),
							MessageFormat.format(
								RM.getString(R_designer.FORMAT_MSG_DUPLICATE_VALUES),
								new Object[] { s }),
							MessageBoxDlg.EXCLAMATION,
							MessageBoxDlg.OK);
				}
				else
				{
					ilValues.replaceItem(ilValues.getSelectedIndex(), s);
					ilValues.select(s);
                    tfDefValue.setText(s);
				}
			}
		}
		
		if (o == bAddValue)
		{
			EnterValue eva =
				new EnterValue(
					StaticFuncs.getFrameHandle(this),
					RM.getString(R_designer.MSGT_ADD_VALUE),
					RM.getString(R_designer.MSG_ADD_VALUE),
					"",
					false);
			String s = eva.getValue();
			if (s != null)
			{
				// Boolean values are stored trimmed and in lowercase.
				if (chDataType.getSelectedIndex()
					== 4)
				{
					s = s.trim().toLowerCase();
				}
				
				if (ilValues.contains(s))
				{
					MessageBoxDlg mbd =
						new MessageBoxDlg(
							StaticFuncs.getFrameHandle(this),
							RM.getString(496),
							MessageFormat.format(
								RM.getString(R_designer.FORMAT_MSG_DUPLICATE_VALUES),
								new Object[] { s }),
							MessageBoxDlg.EXCLAMATION,
							MessageBoxDlg.OK);
				}
				else
				{
					ilValues.addEntry(s, "reddot.gif");
					ilValues.select(s);
                    tfDefValue.setText(s);
				}
			}
		}
        // Saves the current parameter and pushes the whole set to the template first, so the query
        // editor sees up-to-date parameters. The section chosen in the combo decides which editor
        // opens.
        if (o == bEditQuery)
        {
            String sParamID = ilParams.getSelectedItem();
            String sError = validateAndSaveChanges(sParamID);
            if (sError != null)
            {
                MessageBoxDlg mbd =
                    new MessageBoxDlg(
                        StaticFuncs.getFrameHandle(this),
                        RM.getString(527),
                        sError,
                        MessageBoxDlg.EXCLAMATION,
                        MessageBoxDlg.OK);

                bBlockItemState = false;
                bBlockActionPerformed = false;
                return;
            }
            designTemplate.setParameters(getUpdatedParameters());
            
            String sSectionID = (String) chSection.getSelectedItem();
            HierarchyPanel hierarchyPanel = designTemplate.getHierarchyPanel();
            Section sn = hierarchyPanel.findSectionByName(sSectionID);
            
            // A section without its own query opens the regular editor. A section that has one
            // opens the custom query editor, after setCustomSectionQueryParam(false).
            if (!sn.hasSectionQuery())
            {
                designTemplate.editSectionQuery(sSectionID);
            }
            else
            {
                designTemplate.setCustomSectionQueryParam(false);
                designTemplate.editCustomSectionQuery(sSectionID);
            }
		}

		// The current parameter must validate before a new one is added, because adding moves the
		// selection and reloads the form.
		if( o == bNew )
		{
			String sParamID = ilParams.getSelectedItem();
			String sError = validateAndSaveChanges(sParamID);
			if (sError != null)
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(527),
						sError,
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);

				bBlockItemState = false;
				bBlockActionPerformed = false;
				return;
			}
			addNewParameter();
		}

		if( o == bHelp )
		{
    		// The help text comes from the resource manager as a string array object, not as a
    		// single string.
    		String[] sHelp =
    		(String[])RM.getObject(1032);
    		new ConnectHelp(
    						StaticFuncs.getFrameHandle(this),
    						RM.getString(1031),
    						RM.getString(1033),
    						sHelp);
		}

		// Repeats the prompt until the user cancels or enters an ID that passes
		// StaticFuncs.isValidID and is not already a key. The name is upper-cased to match the
		// map's keys.
		if( o == bRename)
		{
			boolean bValidID = false;
			while (!bValidID)
			{
				EnterValue eva =
					new EnterValue(StaticFuncs.getFrameHandle(this),
						RM.getString(R_designer.MSGT_RENAME_PARAM),
						RM.getString(1004),
						ilParams.getSelectedItem(),
						false);
				if (!eva.isOk)
					break;

				String sParamID = eva.getValue().toUpperCase();
				if (!StaticFuncs.isValidID(sParamID))
				{
					MessageBoxDlg mb =
						new MessageBoxDlg(
								StaticFuncs.getFrameHandle(this),
								RM.getString(518),
								MessageFormat.format(
									RM.getString(R_designer.ERR_MSG_PARAM_NAME),
									new Object []{sParamID}
								),
								MessageBoxDlg.EXCLAMATION,
								MessageBoxDlg.OK
						);
					continue;
				}

				if (htParams.containsKey(sParamID))
				{
					MessageBoxDlg mb =
						new MessageBoxDlg(
								StaticFuncs.getFrameHandle(this),
								RM.getString(518),
								MessageFormat.format(
									RM.getString(R_designer.ERR_MSG_PARAM_NAME_EXISTS),
									new Object []{sParamID}
								),
								MessageBoxDlg.EXCLAMATION,
								MessageBoxDlg.OK
						);
					continue;
				}

				// Update existing macro
				ParmInfo pi =
					(ParmInfo) htParams.get(
						ilParams.getSelectedItem());
				pi.setMacro(sParamID);

				// Update master param list
				htParams.remove(ilParams.getSelectedItem());
				htParams.put(sParamID, pi);

				// Update param list
				ilParams.replaceItem(ilParams.getSelectedIndex(), sParamID);
				// Re-sorting keeps the list in ascending order after the name change.
				ilParams.sortEntries(true);
                ilParams.refreshList();

				bValidID = true;
			}
		}
		// Deletes without validating the form, since the parameter's edits are dropped along with
		// it.
		if (o == bDelete)
		{
			String sParamID = ilParams.getSelectedItem();
			MessageBoxDlg mb =
				new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(R_designer.MSGT_DELETE_CONFIRM),
						MessageFormat.format(
							RM.getString(979),
							new Object[]{sParamID}
						),
						MessageBoxDlg.QUESTION,
						MessageBoxDlg.YES | MessageBoxDlg.NO
				);
			if (mb.ReturnValue == MessageBoxDlg.YES)
			{
				htParams.remove(sParamID);
				ilParams.removeSelectedElements();
				// When the last parameter goes, the user may add a new one. Declining, or
				// cancelling that prompt, closes the dialog.
				if (ilParams.isEmpty())
				{
					mb = new MessageBoxDlg(
							StaticFuncs.getFrameHandle(this),
							RM.getString(511),
							RM.getString(622),
							MessageBoxDlg.QUESTION,
							MessageBoxDlg.YES | MessageBoxDlg.NO
					);

					if (mb.ReturnValue != MessageBoxDlg.YES)
					{
						dispose();
						bBlockItemState = false;
						bBlockActionPerformed = false;
						return;
					}

					// User requested to add new parameter
					if (!addNewParameter())
					{
						dispose();
						bBlockItemState = false;
						bBlockActionPerformed = false;
						return;
					}
				}
				else
				{
					// Otherwise the first remaining parameter is shown.
					ilParams.selectFirst();
					updateParamDetails(0);
				}
			}
		}
		// Save writes the form into the current ParmInfo and sets bDirty. An error message leaves
		// the dialog as it was.
		if (o == bSave)
		{
			String sParamID = ilParams.getSelectedItem();
			String sError = validateAndSaveChanges(sParamID);
			if (sError != null)
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(527),
						sError,
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);

				bBlockItemState = false;
				bBlockActionPerformed = false;
				return;
			}
		}

		// Close disposes only after the current edits validate, so an invalid form keeps the
		// dialog open.
		if (o == bClose)
		{
			String sParamID = ilParams.getSelectedItem();
			String sError = validateAndSaveChanges(sParamID);
			if (sError != null)
			{
				MessageBoxDlg mbd =
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(527),
						sError,
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);

				bBlockItemState = false;
				bBlockActionPerformed = false;
				return;
			}
			dispose();
		}

		bBlockItemState = false;
		bBlockActionPerformed = false;
	}

	/**
	 * Returns the starting default for a type. Undefined and Text get empty text; Integer, Double
	 * and Boolean get "0", "0.0" and "false". The date/time types get the current moment formatted
	 * by df, or by the default-locale formatter when df is null.
	 */
	private String getDefaultValue(int iDataType, DateFormat df)
	{
		switch (iDataType)
		{
			case ParmInfo.P_UNDEFINED :
			case ParmInfo.P_TEXT :
			
				return "";

			case ParmInfo.P_INTEGER :
			
				return "0";
			
			case ParmInfo.P_DOUBLE :
			
				return "0.0";
			
			case ParmInfo.P_BOOLEAN :
			
				return "false";
			
			case ParmInfo.P_DATE :
			
				if (df == null)
					df = DateFormat.getDateInstance();
				return df.format(new Date());
			
			case ParmInfo.P_TIME :
			
				if (df == null)
					df = DateFormat.getTimeInstance();
				return df.format(new Date());
			
			case ParmInfo.P_DATETIME :
			
				if (df == null)
					df = DateFormat.getDateTimeInstance();
				return df.format(new Date());
		}
		return "";
	}


	/**
	 * Prompts until the user cancels, gives a null value, or enters a valid ID not already in use.
	 * It returns true only when a parameter was added and selected.
	 */
	private boolean addNewParameter()
	{
		boolean bValidID = false;
		while (!bValidID)
		{
			EnterValue ev =
				new EnterValue(
					StaticFuncs.getFrameHandle(this),
					RM.getString(R_designer.MSGT_NEW_PARAM_ENTRY),
					RM.getString(999),
					false);
			if (!ev.isOk)
				break;

			if (null == ev.getValue())
			{
				MessageBoxDlg mb =
					new MessageBoxDlg(
							StaticFuncs.getFrameHandle(this),
							RM.getString(518),
							RM.getString(623),
							MessageBoxDlg.EXCLAMATION,
							MessageBoxDlg.OK
					);
				return false;
			}

			// Upper-cased and trimmed so the ID matches the map keys built in the constructor.
			String sParamID = ev.getValue().toUpperCase().trim();
			if (!StaticFuncs.isValidID(sParamID))
			{
				MessageBoxDlg mb =
					new MessageBoxDlg(
							StaticFuncs.getFrameHandle(this),
							RM.getString(518),
							RM.getString(R_designer.ERR_MSG_PARAM_NAME),
							MessageBoxDlg.EXCLAMATION,
							MessageBoxDlg.OK
					);
				continue;
			}

			// An ID that already exists gets the same message as an invalid one, and the prompt
			// repeats.
			if (htParams.containsKey(sParamID))
			{
				MessageBoxDlg mb =
					new MessageBoxDlg(
							StaticFuncs.getFrameHandle(this),
							RM.getString(518),
							RM.getString(R_designer.ERR_MSG_PARAM_NAME),
							MessageBoxDlg.EXCLAMATION,
							MessageBoxDlg.OK
					);
				continue;
			}

			// Create new macro
			// initial data type is undefined
			htParams.put(sParamID, new ParmInfo(sParamID, "", ParmInfo.P_UNDEFINED, ""));

			// Update param list
			bBlockItemState = true;
			// bBlockItemState is raised just above so the list and form changes do not run
			// itemStateChanged; updateParamDetails clears both flags when it finishes.
			ilParams.addEntry(sParamID, "status.gif");
			ilParams.sortEntries(true);
			ilParams.select(sParamID);
			// The new parameter's Undefined type means validateAndSaveChanges rejects it until a
			// type is chosen. Switching, saving and closing therefore all require the user to set
			// one.
			updateParamDetails(ilParams.getSelectedIndex());

			bValidID = true;
			tfDescription.requestFocus();

			return true;
		}
		return false;
	}
	/**
	 * Checks the form against the stored type of sParamID. If it passes, writes the description,
	 * type, default value, format, mode and listed values into that ParmInfo. Returns null on
	 * success, or a localized message for the first problem found.
	 */
	private String validateAndSaveChanges(String sParamID)
	{
        // List mode needs at least one value; this is checked before anything is written.
        if (getDefaultValueType() == ParmInfo.P_SELECT_FROM_LIST && ilValues.isEmpty())
            return RM.getString(980);

		ParmInfo pi = (ParmInfo) htParams.get(sParamID);
        String sDefValue = tfDefValue.getText();
        String sFormat = tfFormat.getText();
        
		// The switch uses the type already on the ParmInfo, which itemStateChanged keeps equal to
		// the combo selection.
		switch (pi.getType())
		{
			// An Undefined parameter always fails here.
			case ParmInfo.P_UNDEFINED :
			
				return RM.getString(565);
			
			case ParmInfo.P_INTEGER :
			
				try
				{
					// Constructing the wrapper serves only as a parse check, and the exception
					// text goes into the message. "12a" fails while "-7" passes.
					Integer i = new Integer(sDefValue);
				}
				catch (Exception ex)
				{
					return MessageFormat.format(
							RM.getString(586),
							new Object []{sDefValue, ex.toString()});
				}
				break;
			
			case ParmInfo.P_DOUBLE :
			
				try
				{
					Double db = new Double(sDefValue);
				}
				catch (Exception ex)
				{
					return MessageFormat.format(
							RM.getString(587),
							new Object []{sDefValue, ex.toString()});
				}
				break;

			case ParmInfo.P_BOOLEAN :

				// The stored Boolean default is the trimmed lower-case form, so " True " is saved
				// as "true".
				sDefValue = sDefValue.trim().toLowerCase();
				if (!sDefValue.equalsIgnoreCase("false")
					&& !sDefValue.equalsIgnoreCase("true"))
				{
					return MessageFormat.format(
							RM.getString(588),
							new Object[]{sDefValue});
				}

				break;

		}
		// Description and type are written before the date and list checks below, so a failure
		// there still leaves these two updated on the ParmInfo.
		pi.setDescription(tfDescription.getText());
		pi.setType(chDataType.getSelectedIndex());
        
        // Applies only to date/time types. The format is normalised through DateValidator, and the
        // default must parse completely under the result.
        if (isFormatEnabled() && sDefValue != null && sFormat != null)
        {
            try
            {
                DateValidator dv =
                    DateValidator.getDateValidator(sFormat);
                sFormat = dv.reconstructDateFormat();

                SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
                // Non-lenient parsing rejects out-of-range fields such as a 13th month,
                // and text after the date is refused.
                sdf.setLenient(false);
                // Parsing starts at position 0 and must stop exactly at the end of the text. A
                // value of 11 characters whose date ends at index 10 fails.
                ParsePosition pos = new ParsePosition(0);
                if (sdf.parse(sDefValue, pos) == null || pos.getIndex() != sDefValue.length())
                    throw new ParseException(sDefValue, pos.getIndex());
            }
            catch (Exception ex)
            {
                return MessageFormat.format(
                        RM.getString(589),
                        new Object []{ex.toString()});
            }
        }
        
        // These are stored before the listed values are checked, so an invalid list item still
        // leaves the new default and format on the ParmInfo.
        pi.setDefaultValue(sDefValue);
        pi.setFormat(sFormat);
        pi.setRuntimeBehaviour(getDefaultValueType());
  
        // Every listed value must suit the type. Boolean items are matched case-insensitively, and
        // errors give a 1-based position, so the third item is reported as 3.
        Vector v = ilValues.getAllItems();
        for (int i = 0; i < v.size(); i++)
        {
            String sItem = (String) v.elementAt(i);
            switch (pi.getType())
            {
                case ParmInfo.P_INTEGER :
                    try
                    {
                        Integer itemValue = new Integer(sItem);
                    }
                    catch (Exception ex)
                    {
                        return MessageFormat.format(
                            RM.getString(591),
                            new Object []{sItem, ex.toString()});
                    }
                    break;
                case ParmInfo.P_DOUBLE :
                    try
                    {
                        Double db = new Double(sItem);
                    }
                    catch (Exception ex)
                    {
                        return MessageFormat.format(
                            RM.getString(592),
                            new Object []{sItem, ex.toString()});
                    }
                    break;

                case ParmInfo.P_BOOLEAN :
                    sDefValue = sDefValue.trim().toLowerCase();
                    if (!sItem.equalsIgnoreCase("false") &&
                        !sItem.equalsIgnoreCase("true"))
                    {
                        return MessageFormat.format(
                                RM.getString(593),
                                new Object[]{sItem, new Integer(i + 1)});
                    }
                    break;
            }
        }
        // An empty list is stored as null rather than as an empty Vector; updateParamDetails
        // accepts either.
        if (ilValues.isEmpty())
            v = null;
        pi.setPredefinedParameters(v);
        
		bDirty = true;
		return null;
	}

	/**
	 * Loads the ParmInfo at list position iIndex into the form and rebuilds the value list. Both
	 * flags are held so that setting the combo does not run itemStateChanged, which would reset
	 * the default and clear the listed values. Both flags are cleared on exit even if the caller
	 * had set them.
	 */
	private void updateParamDetails(int iIndex)
	{
		bBlockItemState = true;
		bBlockActionPerformed = true;

		String sParamID = ilParams.getItemAt(iIndex);
		ParmInfo pi = (ParmInfo) htParams.get(sParamID);
		tfDescription.setText(pi.getDescription());
		
		Object oDefValue = pi.getDefaultValue();
		// A null default shows as empty text.
		String sDefValue = oDefValue != null ? oDefValue.toString() : "";

		tfDefValue.setText(sDefValue);
		
		chDataType.setSelectedIndex(pi.getType());

		String sDataType = (String) chDataType.getSelectedItem();
		setFormatEnabled(sDataType.startsWith("Date") || sDataType.equals("Time"));
		// The stored format is shown only for date/time types.
		tfFormat.setText(isFormatEnabled() ? pi.getFormat() : "");
		
        Vector v = pi.getPredefinedParameters();
		
		ilValues.removeAllElements();
        if (v == null || v.isEmpty())
        {
            ilValues.refreshList();
        }
        else
        {
            // Select the default value, or the first entry if it is not listed
            for (int i = 0; i < v.size(); i++)
            {
                String sValue = (String) v.elementAt(i);
                ilValues.addEntry(sValue, "reddot.gif");
            }
            ilValues.refreshList();
            
            if (!ilValues.select(sDefValue))
                ilValues.selectFirst();
        }
        
        // Done last, because in list mode it matches the default field against the freshly rebuilt
        // list.
        setDefaultValueType(pi.getRuntimeBehaviour());
        
		bBlockItemState = false;
		bBlockActionPerformed = false;
		
	}
    /**
     * Returns at once when the label is already in the requested state. Otherwise it toggles
     * editability: disabling also clears the text and greys the field, and enabling borrows the
     * description field's background.
     */
    private void setFormatEnabled(boolean b)
    {
        if (lFormat.isEnabled() == b)
            return;
            
        Color c = b ? tfDescription.getBackground() :
            Color.lightGray;
        
        tfFormat.setEditable(b);
        if (!b)
            tfFormat.setText("");
        lFormat.setEnabled(b);
        tfFormat.setBackground(c);
    }
    
    private boolean isFormatEnabled()
    {
        return lFormat.isEnabled();
    }
    
    /**
     * Switches between typed-in and list modes. It selects the matching radio button, makes the
     * text field editable only for type-in, and enables the list and its three buttons only for
     * list mode.
     */
    private void setDefaultValueType(int iValueType)
    {
        boolean b = iValueType == ParmInfo.P_TYPE_IN;
        // Selecting one button in the group deselects the other. A programmatic setSelected fires
        // no action event, so actionPerformed is not re-entered.
        if (b && !cbTypeIn.isSelected())
            cbTypeIn.setSelected(true);
        if (!b && !cbValueList.isSelected())
            cbValueList.setSelected(true);
        
        if (!b)
        {
            if (ilValues.isEmpty())
            {
                tfDefValue.setText("");
            }
            else
            {
                // In list mode the field must show a listed value. It keeps the typed value if
                // that is listed, else uses the stored default, else the first entry.
                String sDefValue = tfDefValue.getText();
                if (!ilValues.select(sDefValue))
                {
                    // Resync with master list
                    ParmInfo pi =
                        (ParmInfo) htParams.get(ilParams.getSelectedItem());
                    Object oDefValue = pi.getDefaultValue();
                    sDefValue = oDefValue != null ? oDefValue.toString() : "";
                    if (!ilValues.select(sDefValue))
                        ilValues.selectFirst();
                    tfDefValue.setText(ilValues.getSelectedItem());
                }
            }
        }
        
        Color c = b ? SystemColor.window :
            Color.lightGray;
        tfDefValue.setEditable(b);
        tfDefValue.setBackground(c);
        
        ilValues.setEnabled(!b);
        bAddValue.setEnabled(!b);
        bDelValue.setEnabled(!b);
        bModValue.setEnabled(!b);
    }
    
    /**
     * Derives the mode from the radio buttons, not from the ParmInfo.
     */
    private int getDefaultValueType()
    {
        return cbValueList.isSelected() ? ParmInfo.P_SELECT_FROM_LIST : ParmInfo.P_TYPE_IN;
    }
    
	/**
	 * Runs the same check as Close. An invalid form keeps the dialog open, because the default
	 * close operation was set to do nothing.
	 */
	public void windowClosing(WindowEvent ev)
	{
		String sParamID = ilParams.getSelectedItem();
		String sError = validateAndSaveChanges(sParamID);
		if (sError != null)
		{
			MessageBoxDlg mbd =
				new MessageBoxDlg(
					StaticFuncs.getFrameHandle(this),
					RM.getString(527),
					sError,
					MessageBoxDlg.EXCLAMATION,
					MessageBoxDlg.OK);
			return;
		}
		dispose();
	}

	/**
	 * Returns a new Vector holding the same ParmInfo objects, in Hashtable enumeration order,
	 * which is unspecified. Renamed, added and deleted parameters are all reflected.
	 */
	Vector getUpdatedParameters()
	{
		Vector vP = new Vector();
		Enumeration e = htParams.elements();
		while (e.hasMoreElements())
			vP.addElement(e.nextElement());
		return vP;
	}

	// Unused methods of WindowListener
	public void windowClosed(WindowEvent ev)
	{
	}
	public void windowOpened(WindowEvent ev)
	{
	}
	public void windowActivated(WindowEvent ev)
	{
	}
	public void windowDeactivated(WindowEvent ev)
	{
	}
	public void windowIconified(WindowEvent ev)
	{
	}
	public void windowDeiconified(WindowEvent ev)
	{
	}

	/**
	*
	* ACJBaseDialog implementations
	*/

	protected void doOK()
	{
		// Runs the Save branch by faking a click from bSave. actionPerformed dispatches on the
		// source only, so the command text has no effect.
		java.awt.event.ActionEvent ae = new ActionEvent(
			bSave, ActionEvent.ACTION_PERFORMED, RM.getString(R_designer.BTN_SAVE_CHANGES)
			);

		actionPerformed(ae);
	}

	protected void doCancel()
	{
		// Runs the Close branch the same way, so the edits must still validate before the dialog
		// goes.
		java.awt.event.ActionEvent ae = new ActionEvent(
			bClose, ActionEvent.ACTION_PERFORMED, RM.getString(R_designer.BTN_CLOSE_WITH_SPACE)
			);

		actionPerformed(ae);
	}

	protected void doHelp()
	{
		// Runs the Help branch by faking a click from bHelp.
		java.awt.event.ActionEvent ae = new ActionEvent(
			bHelp, ActionEvent.ACTION_PERFORMED, RM.getString(R_designer.BTN_HELP_WITH_SPACE)
			);

		actionPerformed(ae);
	}


}
