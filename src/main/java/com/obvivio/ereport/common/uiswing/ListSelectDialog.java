/*
 * Shows a dialog with two lists side by side: entries the user can pick on the left, and entries
 * already picked on the right. Buttons between the lists move the highlighted entries, or every
 * entry, from one side to the other. The constructor builds both lists, lays out the panels and
 * fills the lists, and only then packs, centers and shows the window. Each button reports to
 * actionPerformed, which routes it to a move handler or to OK, Cancel or Help. Only OK copies the
 * right-hand list into the array that getSelectedItems returns; without OK that array stays null.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ListSelectDialog extends ACJBaseDialog
{
	//variables

	private static final transient ResourceManager RM = ToolBar.RM;

	//for image list
	private ImageList listAvailable = null;
	private ImageList listSelected = null;

	/**
	 * layoutComponents registers this dialog as the listener of all seven buttons, and
	 * actionPerformed tells them apart by reference.
	 */
	private JButton bAdd = new JButton(RM.getString(R_uiswing.BTN_ADD_SELECTED)); //$NON-NLS-1$
	private JButton bAddAll = new JButton(RM.getString(R_uiswing.BTN_ADD_ALL)); //$NON-NLS-1$
	private JButton bRemove = new JButton(RM.getString(R_uiswing.BTN_REMOVE_SELECTED)); //$NON-NLS-1$
	private JButton bRemoveAll = new JButton(RM.getString(R_uiswing.BTN_REMOVE_ALL)); //$NON-NLS-1$
	private JButton bOk = new JButton(RM.getString(R_uiswing.BTN_OK_CAPS)); //$NON-NLS-1$
	private JButton bCancel = new JButton(RM.getString(R_uiswing.BTN_CANCEL)); //$NON-NLS-1$
	private JButton bHelp = new JButton(RM.getString(R_uiswing.BTN_HELP)); //$NON-NLS-1$
	private String caption = ""; //$NON-NLS-1$
	/**
	 * Holds the right-hand entries copied in doOK; it is null until OK is pressed.
	 */
	private String selected[] = null;

    public ListSelectDialog(Frame mf, String title, boolean model, String caption, String[] selectable, String[] preSelected){
        super( mf , title, model);

		setFont(Globals.getDefaultFont());
        this.caption = caption;

		listAvailable = new ImageList();
		listSelected = new ImageList();

		layoutComponents();
		initComponents(selectable, preSelected);

		// pack sizes the window from getPreferredSize, which this class fixes at 500 by 340.
		pack();

        StaticFuncs.centerWindow(this);
        // The window is shown last, so the lists are already laid out and filled when it appears.
        setVisible( true );
    }

    /**
     * Purpose : Registers the listeners and lays out the lists and buttons.
     * Argument    :   None.
     * Return Value    :   None.
     */
	private void layoutComponents(){
		bAdd.addActionListener(this);
		bAddAll.addActionListener(this);
		bRemove.addActionListener(this);
		bRemoveAll.addActionListener(this);
		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bHelp.addActionListener(this);

		listAvailable.setMultipleSelection(true);
		listSelected.setMultipleSelection(true);

		getContentPane().add(new JLabel(" "), BorderLayout.NORTH); //$NON-NLS-1$
		JPanel pmain = new JPanel();
		// The caption passed to the constructor fills argument {0} of the localized border title.
		pmain.setBorder(BorderFactory.createTitledBorder(defaultBorder, MessageFormat.format(RM.getString(R_uiswing.LBL_LISTSELECTDLG_CAPTION), ( new Object[] { caption } ) ), TitledBorder.LEFT,
		TitledBorder.TOP));
		GridBagConstraints gbc = new GridBagConstraints();
		pmain.setLayout(new GridBagLayout());

		JPanel pbutton = new JPanel(), pdummy = new JPanel();
		pbutton.setLayout(new GridLayout(4, 1, 2, 2));
		pbutton.add(bAdd);
		pbutton.add(bAddAll);
		pbutton.add(bRemove);
		pbutton.add(bRemoveAll);

		pdummy.setLayout(new GridBagLayout());

		// button vertical fill
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		// The empty labels above and below the button grid each take half of the spare height
		// (weighty 0.5), which keeps the four move buttons centered vertically.
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		pdummy.add(new JLabel(), gbc);

		// button add
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		pdummy.add(pbutton, gbc);

		// button vertical fill 2
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		pdummy.add(new JLabel(), gbc);

		// listAvailable
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Each list spans four grid columns, and the button column sits between them at column 4.
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		pmain.add(listAvailable, gbc);

		// button panel
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		// A weightx of 0 gives all extra width to the two lists, each weighted 1, so they grow
		// equally while the button column keeps its size.
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 10, 0, 10);
		pmain.add(pdummy, gbc);

		// listSelected
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		pmain.add(listSelected, gbc);
		getContentPane().add(pmain, BorderLayout.CENTER);

		// Buttons Panel
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new GridLayout(1, 4, 2, 2));

		// The empty label fills the first of four equal cells, so OK, Cancel and Help sit in the
		// three cells on the right.
		JLabel lDummy1 = new JLabel();
		btnPanel.add(lDummy1);
		btnPanel.add(bOk);
		btnPanel.add(bCancel);
		btnPanel.add(bHelp);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
	}

	/**
 * Purpose : Fills the available list and moves the preselected entries to the selected list.
 * Argument    :   available - selectable entries, selected - preselected entries.
 * Return Value    :   None.
 */
	private void initComponents(String[] available, String[] selected){
		// Available entries get the red icon and selected entries the green icon, both here and in
		// every move handler.
		if (available != null)
			for (int i = 0; i < available.length; i++)
				listAvailable.addEntry(available[i], "reddot.gif"); //$NON-NLS-1$

		if (selected != null)
			for (int i = 0; i < selected.length; i++)
			{
				listSelected.addEntry(selected[i], "greendot.gif"); //$NON-NLS-1$
				// Preselected entries are removed from the available list by value; an entry that
				// is not among the selectable ones is still added to the selected list.
				listAvailable.removeElement(selected[i]);
			}
	}

	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		if (source == bAdd)
			onAdd();
		else if (source == bAddAll)
			onAddAll();
		else if (source == bRemove)
			onRemove();
		else if (source == bRemoveAll)
			onRemoveAll();
		else if (source == bOk)
			doOK();
		else if (source == bCancel)
			doCancel();
		else if (ev.getSource() == bHelp)
			doHelp();
	}

	private void onAdd()
	{
		// Each highlighted entry is added to the selected list before it is removed from the
		// available one, and both lists are refreshed once after the loop rather than once per
		// entry.
		Vector vTemp = listAvailable.getSelectedItems();
		if (vTemp != null)
		{
			for (int i = 0; i < vTemp.size(); i++)
			{
				listSelected.addEntry( (String) vTemp.elementAt(i), "greendot.gif"); //$NON-NLS-1$
				listAvailable.removeElement( (String) vTemp.elementAt(i));
			}
			listSelected.refreshList();
			listAvailable.refreshList();
		}
	}

	private void onAddAll()
	{
		Vector vTemp = listAvailable.getAllItems();
		if (vTemp != null)
		{
			for (int i = 0; i < vTemp.size(); i++)
				listSelected.addEntry( (String) vTemp.elementAt(i), "greendot.gif"); //$NON-NLS-1$
		}
		// The clear and the refreshes sit outside the null check, so the available list is emptied
		// whatever getAllItems returned.
		listAvailable.removeAllElements();
		listAvailable.refreshList();
		listSelected.refreshList();
	}

	private void onRemove()
	{
		// Mirrors onAdd: highlighted entries go back to the available list with the red icon.
		Vector vTemp = listSelected.getSelectedItems();
		if (vTemp != null)
		{
			for (int i = 0; i < vTemp.size(); i++)
			{
				listAvailable.addEntry( (String) vTemp.elementAt(i), "reddot.gif"); //$NON-NLS-1$
				listSelected.removeElement( (String) vTemp.elementAt(i));
			}
			listAvailable.refreshList();
			listSelected.refreshList();
		}
	}

	private void onRemoveAll()
	{
		// Mirrors onAddAll, emptying the selected list even when getAllItems returned null.
		Vector vTemp = listSelected.getAllItems();
		if (vTemp != null)
		{
			for (int i = 0; i < vTemp.size(); i++)
				listAvailable.addEntry( (String) vTemp.elementAt(i), "reddot.gif"); //$NON-NLS-1$
		}
		listSelected.removeAllElements();
		listSelected.refreshList();
		listAvailable.refreshList();
	}

	public String[] getSelectedItems()
	{
		// Returns the array built by doOK, in the order of the selected list, or null if OK was
		// never pressed.
		return selected;
	}

	public Dimension getPreferredSize(){
		return new Dimension(500,340);
	}

    protected void doOK(){
		Vector vSelected = listSelected.getAllItems();
		// The array is sized from the list: with three entries on the right it has length 3, and
		// with none it is empty rather than null.
		selected = new String[vSelected.size()];
		for (int ctr = 0; ctr < vSelected.size(); ctr++)
			selected[ctr] = (String)vSelected.elementAt(ctr);

		dispose();
	}

	protected void doCancel(){
		// Closes without touching selected, so getSelectedItems keeps returning null.
		dispose();
	}

	protected void doHelp(){
		new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(R_uiswing.DLG_LISTSELECTDIALOG_TITLEBAR),
		RM.getString(R_uiswing.BDR_LISTSELECTDIALOG_TITLE),(String[])RM.getObject(R_uiswing.DLG_LISTSELECTDIALOG_HELP));
	}
}
