package com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCDrvHelper;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel in JDBC Wizard part 3 to select tables
 */

public class WZ_jdbcTables_Sheet3 extends JPanel implements TabValidator, ItemListener, ActionListener
{

		/**
		 * Stays null until updateConnection is called. Until then every getMetaData call in
		 * updateListBoxes throws, and the table list stays empty.
		 */
		private Connection c = null;

	private JPanel pSelectTables = new JPanel();

	/**
	 * Two rows of three cells hold five checkboxes, so one cell stays empty.
	 */
	private JPanel pTableTypes = new JPanel(new GridLayout(2, 3, 5, 5));
	private JPanel pButtons = new JPanel(new GridLayout(6, 1, 5, 5));

	private JCheckBox cbTable = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_TABLE));
	private JCheckBox cbSystemTable = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_SYS_TABLE));
	private JCheckBox cbView = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_VIEW));
	private JCheckBox cbAlias = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_ALIAS));
	private JCheckBox cbSynonym = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_SYNONYM));

	private ListExt lstAll = new ListExt(10, true);
	private ListExt lstSelected = new ListExt(10, true);
	private JButton btnAddAll = new WizardButton();
	private JButton btnAddSel = new WizardButton();
	private JButton btnRemAll = new WizardButton();
	private JButton btnRemSel = new WizardButton();

	private JLabel ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_WKG_SET_OF_TABLES));

	private TitledBorder border = null;

	/**
	 * Constructor of Page 3 the JDBC Wizard
	 */
	WZ_jdbcTables_Sheet3()
	{
		buildLayout();
		updateListBoxes();
	}

	/**
	 * Builds layout for the JDBC Wizard Page 3
	 */
	private void buildLayout()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pSelectTables.setLayout(gb);
		StaticFuncs.makeGB(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		setLayout(gb);

		// add needed listeners
		cbTable.addItemListener(this);
		// The listener is already attached, so this fires itemStateChanged and runs
		// updateListBoxes once during buildLayout. The constructor then runs it a second time.
		cbTable.setSelected(true);
		cbSystemTable.addItemListener(this);
		cbView.addItemListener(this);
		cbAlias.addItemListener(this);
		cbSynonym.addItemListener(this);

		lstAll.addItemListener(this);
		lstSelected.addItemListener(this);

		btnAddAll.setText(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BTN_ADD_ALL));
		btnAddAll.addActionListener(this);
		btnAddAll.setMnemonic('A');
		btnAddSel.setText(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BTN_ADD_SELECTED));
		btnAddSel.addActionListener(this);
		btnAddSel.setMnemonic('D');
		// The move-selected buttons start disabled until an item is picked in the matching list.
		btnAddSel.setEnabled(false);
		btnRemAll.setText(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BTN_REMOVE_ALL));
		btnRemAll.addActionListener(this);
		btnRemAll.setMnemonic('R');
		btnRemSel.setText(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BTN_REMOVE_SELECTED));
		btnRemSel.addActionListener(this);
		btnRemSel.setMnemonic('E');
		btnRemSel.setEnabled(false);

		// series of checkboxes for ticking which table envelop to fetch
		pTableTypes.add(cbTable);
		pTableTypes.add(cbSystemTable);
		pTableTypes.add(cbView);
		pTableTypes.add(cbAlias);
		pTableTypes.add(cbSynonym);

		border = new TitledBorder(ACJBaseDialog.defaultBorder, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BDR_SELECT_TABLE_TYPES), TitledBorder.LEFT, TitledBorder.TOP);
		pTableTypes.setBorder(border);

		// set up two lists and buttons
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.gridwidth = 1;
		gbc1.gridheight = 3;
		gb.setConstraints(lstAll, gbc1);
		pSelectTables.add(lstAll);
		// A blank label fills the first of the six button rows, so the four buttons sit below it.
		ltemp = new JLabel("");
		pButtons.add(ltemp);
		pButtons.add(btnAddSel);
		pButtons.add(btnAddAll);
		pButtons.add(btnRemSel);
		pButtons.add(btnRemAll);
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.gridx = 1;
		gbc1.gridy = 0;
		gbc1.weightx = 0.0;
		gbc1.weighty = 0.0;
		gbc1.gridwidth = 1;
		gbc1.gridheight = 1;
		gb.setConstraints(pButtons, gbc1);
		pSelectTables.add(pButtons);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.gridx = 2;
		gbc1.gridy = 0;
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.gridwidth = 1;
		gbc1.gridheight = 3;
		gb.setConstraints(lstSelected, gbc1);
		pSelectTables.add(lstSelected);
		border = new TitledBorder(ACJBaseDialog.defaultBorder, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BDR_SELECT_TABLES_FOR_USE), TitledBorder.LEFT, TitledBorder.TOP);
		pSelectTables.setBorder(border);
		ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_WKG_SET_OF_TABLES));
		ltemp.setFont(Globals.createFont(this, "Dialog", Font.BOLD, 14));
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gb.addLayoutComponent(ltemp, gbc);
		add(ltemp);

		// add the panel to the layout
		gbc.gridy = 2;

		gbc.fill = GridBagConstraints.BOTH;
		gb.addLayoutComponent(pTableTypes, gbc);
		add(pTableTypes);

		gbc.gridy = 3;

		gbc.fill = GridBagConstraints.BOTH;
		gb.addLayoutComponent(pSelectTables, gbc);
		add(pSelectTables);
	}

	/**
	 * Updates the connection obtained in page 2
	 */
	public void updateConnection(Connection c)
	{
		this.c = c;
	}

	/**
	 * Updates all list boxes in the panel
	 */
	void updateListBoxes()
	{
		// gets all vectors from the checked categories in the panel
		Vector v = new Vector();
		if (cbTable.isSelected())
		{
			v.addElement("TABLE");
		}
		if (cbSystemTable.isSelected())
		{
			v.addElement("SYSTEM TABLE");
		}
		if (cbView.isSelected())
		{
			v.addElement("VIEW");
		}
		if (cbAlias.isSelected())
		{
			v.addElement("ALIAS");
		}
		if (cbSynonym.isSelected())
		{
			try
			{
				// If enabling synonyms fails, the box is unticked, which fires itemStateChanged
				// again. That runs a nested updateListBoxes without SYNONYM before this call goes
				// on with the types gathered so far.
				JDBCDrvHelper drvHelper = new JDBCDrvHelper(c.getMetaData());
				drvHelper.setSynonoymForOracle(c, true);
				v.addElement("SYNONYM");
			}
			catch (Exception err)
			{
				cbSynonym.setSelected(false);
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.EX_MSGT_SYNM_CONNECT), MessageFormat.format(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.EX_MSG_JDBC_CONNECT), err.toString()), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			}
		}
		else
		{
			try
			{
				JDBCDrvHelper drvHelper = new JDBCDrvHelper(c.getMetaData());
				// Synonym support is switched off whenever the box is clear. Failures, including a
				// null connection during construction, are ignored.
				drvHelper.setSynonoymForOracle(c, false);

			}
			catch (Exception err)
			{
				Globals.debugMessage("");
			}
		}

		String[] s = new String[v.size()];
		v.copyInto(s);

		lstAll.removeAll();		// clear old entries in the list

		// now we update list "ALL", with tables names not already existed in
		// list "SELECTED"
		if (c != null)
		{
			try
			{
				// A null result leaves the list empty, since it was cleared above.
				ResultSet rs = StaticFuncs.getTables(c.getMetaData(), s);
				if (rs != null)
				{
					while (rs.next())
					{
						String sTable = rs.getString("TABLE_NAME");
						// Names already chosen are skipped, so the two lists stay disjoint when
						// the type filters change. Chosen names that no longer match the filters
						// remain in the chosen list.
						if (listHasString(lstSelected, sTable) == false)
						{
							// Items are added without repainting; the single invalidate/validate
							// after the loop refreshes the list once.
							lstAll.addWithoutRefresh(sTable);
						}
					}
					rs.close();

					lstAll.invalidate();
					lstAll.validate();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.EX_MSGT_SYNM_CONNECT), ex.toString(), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			}
		}

		// update visual states
		if (lstAll.getItemCount() > 0)
		{
			btnAddAll.setEnabled(true);
		}
		else
		{
			btnAddAll.setEnabled(false);
		}
		if (lstSelected.getItemCount() > 0)
		{
			btnRemAll.setEnabled(true);
		}
		else
		{
			btnRemAll.setEnabled(false);
		}
	}

	/**
	 * Obtain table filter (which table category to fetch)
	 *
	 * @return specifies a filter for the desired table category (tables, system tables, views, alias or synonyms)
	 */
	public int getTableFilter()
	{
		// Bit flags: Tables 1, Views 2, System Tables 4, Alias 8, Synonyms 16. For example, Tables
		// plus Views gives 3. Note the order differs from the checkbox order in updateListBoxes.
		int i = 0;

		if (cbTable.isSelected())
		{
			i += 1;
		}

		if (cbView.isSelected())
		{
			i += 2;
		}

		if (cbSystemTable.isSelected())
		{
			i += 4;
		}

		if (cbAlias.isSelected())
		{
			i += 8;
		}

		if (cbSynonym.isSelected())
		{
			i += 16;
		}

		return i;
	}

	/**
	 * Checks if there is one or more table selected
	 *
	 * @return true if there are tables selected,otherwise false
	 */
	public boolean hasSelectedTables()
	{

		if (lstSelected.getItemCount() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * returns Selected tables
	 */
	public String[] getSelectedTables()
	{
		return lstSelected.getItems();
	}

	/**
	 * Returns the check state of Tables checkbox
	 *
	 * @return true if the Tables checkbox is checked, false otherwise
	 */

	public boolean getTables()
	{
		return cbTable.isSelected();
	}

	/**
	 * Returns the check state of System Tables checkbox
	 *
	 * @return true if the System Tables checkbox is checked, false otherwise
	 */
	public boolean getSystemTables()
	{
		return cbSystemTable.isSelected();
	}

	/**
	 * Returns the check state of Views checkbox
	 *
	 * @return true if the Views checkbox is checked, false otherwise
	 */

	public boolean getViews()
	{
		return cbView.isSelected();
	}

	/**
	 * Returns the check state of Alias checkbox
	 *
	 * @return true if the Alias checkbox is checked, false otherwise
	 */

	public boolean getAliases()
	{
		return cbAlias.isSelected();
	}

	/**
	 * Returns the check state of Synonyms checkbox
	 *
	 * @return true if the Synonyms checkbox is checked, false otherwise
	 */
	public boolean getSynonyms()
	{
		return cbSynonym.isSelected();
	}

	/**
	 * checks whether any of the categories for tables is selected
	 *
	 * @return true - at least one category was selected false - no category was selected
	 */
	public boolean anyCheckBoxSelected()
	{
		if (cbTable.isSelected())
		{
			return true;
		}
		if (cbSystemTable.isSelected())
		{
			return true;
		}
		if (cbView.isSelected())
		{
			return true;
		}
		if (cbSynonym.isSelected())
		{
			return true;
		}
		if (cbAlias.isSelected())
		{
			return true;
		}

		return false;
	}

	/**
	 * validates page 3
	 *
	 * @param wb
	 *            instance of WizardBase
	 * @return Validation error message, or <code>null</code>
	 */
	public String validateAdvance(WizardBase wb)
	{
		// This page never blocks advancing. Callers can use hasSelectedTables to check that
		// something was chosen.
		return null;
	}

	/**
	 * Displays help topic for Tables
	 *
	 * @param f
	 *            parent frame
	 */
	public void invokeHelp(Frame f)
	{
		String[] sHelp = (String[]) JDBCCodeWizardDlg.RM.getObject(R_wzjdbccodewizard.TAB_TABLES_HELP);
		new ConnectHelp(f, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TAB_TABLES_HELP_TITLEBAR), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TAB_TABLES_HELP_TITLE), sHelp);
	}

	/**
	 * handles item selection and deselection.
	 *
	 * @param ie
	 *            item selection/deselection event
	 * @see ItemEvent
	 */

	public void itemStateChanged(ItemEvent ie)
	{
		Object o = ie.getSource();

		// if the trigger is check boxes
		if (o instanceof JCheckBox)
		{
			// make sure at lease one check box is selected.
			if (anyCheckBoxSelected() == false)
			{
				// Re-ticking Tables fires another item event, so updateListBoxes runs nested
				// before the call below. This keeps at least one type always chosen.
				cbTable.setSelected(true);
			}
			// and update the lists
			updateListBoxes();
		}
		// if the trigger is one of the two lists
		if (o instanceof ListExt)
		{
			if (o == lstAll)
			{
				// The move-selected buttons are enabled only here. Clearing a list selection does
				// not disable them; only the button actions do.
				if (lstAll.getSelectedIndex() != -1)
				{
					btnAddSel.setEnabled(true);
				}
			}
			else if (o == lstSelected)
			{
				if (lstSelected.getSelectedIndex() != -1)
				{
					btnRemSel.setEnabled(true);
				}
			}
		}
	}

	/**
	 * handles button events fired from this dialog .
	 *
	 * @param ae
	 *            button event
	 * @see ActionEvent
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object o = ae.getSource();

		if (o == btnAddAll)
		{
			// put all table names to the list box
			for (int n = 0; n < lstAll.getItemCount(); n++)
			{
				// Because the lists are kept disjoint, moving everything needs no duplicate check.
				lstSelected.addWithoutRefresh(lstAll.getItem(n));
			}
			lstSelected.invalidate();
			lstSelected.validate();
			lstAll.removeAll();

			// adjust the button states
			btnAddAll.setEnabled(false);
			btnAddSel.setEnabled(false);
			if (lstSelected.getItemCount() > 0)
			{
				btnRemAll.setEnabled(true);
			}

		}
		else if (o == btnAddSel)
		{
			// get all selected items and put to the list box
				String[] s = lstAll.getSelectedItems();
				for (int n = 0; n < s.length; n++)
				{
					lstSelected.addWithoutRefresh(s[n]);
					// Removal is by name, matching the string just copied.
					lstAll.removeWithoutRefresh(s[n]);
				}
				lstSelected.invalidate();
				lstSelected.validate();
				lstAll.invalidate();
				lstAll.validate();

				// adjust button states
				btnAddSel.setEnabled(false);
				if (lstAll.getItemCount() == 0)
				{
					btnAddAll.setEnabled(false);
				}
				if (lstSelected.getItemCount() > 0)
				{
					btnRemAll.setEnabled(true);
				}

		}
		else if (o == btnRemAll)
		{
			// put all table names to the list box
			for (int n = 0; n < lstSelected.getItemCount(); n++)
			{
				lstAll.addWithoutRefresh(lstSelected.getItem(n));
			}
			lstAll.invalidate();
			lstAll.validate();
			lstSelected.removeAll();

			// adjust the button states
			btnRemAll.setEnabled(false);
			btnRemSel.setEnabled(false);
			if (lstAll.getItemCount() > 0)
			{
				btnAddAll.setEnabled(true);
			}

		}
		else if (o == btnRemSel)
		{
			// get all selected items and put to the list box
				String[] s = lstSelected.getSelectedItems();
				for (int n = 0; n < s.length; n++)
				{
					// Same move as adding selected tables, in the other direction; the lists stay
					// disjoint.
					lstAll.addWithoutRefresh(s[n]);
					lstSelected.removeWithoutRefresh(s[n]);
				}
				lstAll.invalidate();
				lstAll.validate();
				lstSelected.invalidate();
				lstSelected.validate();

				// adjust button states
				btnRemSel.setEnabled(false);
				if (lstSelected.getItemCount() == 0)
				{
					btnRemAll.setEnabled(false);
				}
				if (lstAll.getItemCount() > 0)
				{
					btnAddAll.setEnabled(true);
				}

		}
	}

	/**
	 * checks if a string has been used already to name a table
	 *
	 * @param l
	 *            list box to be scanned
	 * @param s
	 *            table name
	 * @return true - has been used - false - has not been used
	 */
	private boolean listHasString(ListExt l, String s)
	{
		// scan the list box for the same name
		for (int n = 0; n < l.getItemCount(); n++)
		{
			// The comparison is exact and case-sensitive; names differing only in case count as
			// different tables.
			if (l.getItem(n).equals(s))
			{
				return true;
			}
		}

		return false;
	}
}
