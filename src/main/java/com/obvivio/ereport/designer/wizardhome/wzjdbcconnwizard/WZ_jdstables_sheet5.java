/*
 * Provides a wizard page for picking which tables of a JDBC connection a report uses. Five type
 * checkboxes form a bit mask (1 table, 2 view, 4 system table, 8 alias, 16 synonym), and
 * updateListBoxes turns it into type names, queries the connection's metadata and fills the
 * available list. The add and remove buttons move items between the available and selected lists,
 * and vDefTables follows those moves so a reload can put the earlier selection back. The bNoFire
 * flag makes both listener methods ignore events caused by programmatic changes. The first paint
 * seeds the selected list and runs the first load.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ObjectListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCDrvHelper;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCTable;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own buttons (action events) and to its checkboxes and both lists (item events).
 */
public class WZ_jdstables_sheet5 extends JPanel
    implements TabValidator,
               ActionListener,
               ItemListener
{
    // Resource manager instance
    private static final transient ResourceManager RM = JDSWizardDlg.RM;

    JPanel mainPanel = new JPanel();

    /**
     * Holds the tables returned by the last metadata query, minus those moved back to the selected
     * list.
     */
    ObjectListExt availableList = new ObjectListExt(10, true);
    JPanel buttonPanel = new JPanel();
    JLabel lDummy = new JLabel();

    JButton bAddAll = new WizardButton();
    JButton bAddSel = new WizardButton();
    JButton bRemAll = new WizardButton();
    JButton bRemSel = new WizardButton();

    /**
     * Holds the chosen tables: JDBCTable objects from the query, or whatever objects vDefTables
     * supplied.
     */
    ObjectListExt selectedList = new ObjectListExt(10, true);

    JButton bOk = new WizardButton();
    JButton bCancel = new WizardButton();

    JCheckBox cbTTable = new JCheckBox(RM.getString(R_wzjdbcconnwizard.CB_TABLES_TABLE));
    JCheckBox cbTView = new JCheckBox(RM.getString(R_wzjdbcconnwizard.CB_TABLES_VIEW));
    JCheckBox cbTSystem = new JCheckBox(RM.getString(R_wzjdbcconnwizard.CB_TABLES_SYSTEM_TABLE));
    JCheckBox cbTAlias = new JCheckBox(RM.getString(R_wzjdbcconnwizard.CB_TABLES_ALIAS));
    JCheckBox cbTSynonym = new JCheckBox(RM.getString(R_wzjdbcconnwizard.CB_TABLES_SYNONYM));

    /**
     * Becomes true only in actionPerformed, when the OK button is the source and the selected list
     * is not empty.
     */
    boolean isOk = false;
    /**
     * While true, actionPerformed and itemStateChanged return at once, so setting checkboxes or
     * filling lists from code does not start a reload.
     */
    boolean bNoFire = false;
    Connection c = null;
    /**
     * Bit mask of the table types to browse; the default of 1 checks only the Table box.
     */
    int tableFilter = 1;
    /**
     * Tables to show as selected; add and remove actions keep it in step with selectedList so
     * updateListBoxes can restore the selection.
     */
    Vector vDefTables = new Vector();
    StatusBar sb = null;

    /**
     * Snapshot of the selected list taken by updateListBoxes before it clears and reloads the
     * lists.
     */
    Object[] tempList;


    public WZ_jdstables_sheet5(
        Connection c,
        int tableFilter,
        Vector vDefTables,
        StatusBar sb)
    {
        super();
        this.c = c;
        this.sb = sb;
        this.tableFilter = tableFilter;
        this.vDefTables = vDefTables;

        // Replaces the caller's vector with a private copy, so add and remove actions on this page
        // do not change the caller's vector.
        this.vDefTables = new Vector();
        for (int i = 0; i < vDefTables.size(); i++)
        {
            this.vDefTables.addElement(vDefTables.elementAt(i));
        }

        initComponents();

        setLayout(new BorderLayout(1, 1));

        RichCanvas rc =
           new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B>" +
                           "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                           RM.getString(R_wzjdbcconnwizard.TABLES_WORKING_SET_HDG) +
                           "</B></COLOR></FONT>", 430, 60,
                           1);

        add(rc, BorderLayout.NORTH);

        // getTableFilterPanel sets the checkboxes from tableFilter before it attaches the item
        // listeners, so the initial state triggers no reload.
        add(getTableFilterPanel(), BorderLayout.CENTER);

        mainPanel.setBorder(
            BorderFactory.createTitledBorder(
                ACJBaseDialog.defaultBorder,
                RM.getString(R_wzjdbcconnwizard.BDR_TABLES_SELECT_FOR_RPT_TITLE),
                TitledBorder.LEFT,
                TitledBorder.TOP));

        add(mainPanel, BorderLayout.SOUTH);
    }
    /**
     * Sets each type checkbox from its bit in tableFilter; for example 3 checks Table and View and
     * clears the other three. bNoFire is held for the whole method because, once the listeners are
     * attached, each setSelected would otherwise reload the lists.
     */
    public void assignDefaults()
    {
        this.bNoFire = true;

        if ((this.tableFilter & 1) == 1)
        {
            cbTTable.setSelected(true);
        }
        else
        {
            cbTTable.setSelected(false);
        }
        if ((this.tableFilter & 2) == 2)
        {
            cbTView.setSelected(true);
        }
        else
        {
            cbTView.setSelected(false);
        }
        if ((this.tableFilter & 4) == 4)
        {
            cbTSystem.setSelected(true);
        }
        else
        {
            cbTSystem.setSelected(false);
        }
        if ((this.tableFilter & 8) == 8)
        {
            cbTAlias.setSelected(true);
        }
        else
        {
            cbTAlias.setSelected(false);
        }
        // 0x10 is 16, the Synonym bit.
        if ((this.tableFilter & 0x10) == 16)
        {
            cbTSynonym.setSelected(true);
        }
        else
        {
            cbTSynonym.setSelected(false);
        }

        /* disable the add/remove buttons by default */

        this.bAddSel.setEnabled(false);
        // Add-selected and remove-selected stay disabled until a list selection event enables
        // them; remove-all is enabled again by a load or an add.
        this.bRemSel.setEnabled(false);
        this.bRemAll.setEnabled(false);

        this.bNoFire = false;
    }
    /**
     * Returns the names of the selected tables in list order; every selected item must be a
     * JDBCTable, because each one is cast.
     */
    public Vector getRequestedTables()
    {
        Vector v = new Vector();
        for (int i = 0; i < this.selectedList.getItemCount(); i++)
        {
            JDBCTable table = (JDBCTable)this.selectedList.getItem(i);
            v.addElement(table.getName());
        }
        return v;
    }
    /**
     * Inverse of assignDefaults: each checked box adds its bit, so Table plus Alias gives 1 + 8 =
     * 9.
     */
    public int getTableFilter()
    {
        int i = 0;

        if (cbTTable.isSelected())
            i += 1;

        if (cbTView.isSelected())
            i += 2;

        if (cbTSystem.isSelected())
            i += 4;

        if (cbTAlias.isSelected())
            i += 8;

        if (cbTSynonym.isSelected())
            i += 16;

        return i;
    }
    public boolean hasSelectedTables()
    {
        if (selectedList.getItemCount() == 0)
            return false;
        return true;
    }
    /**
     * Builds the titled panel of type checkboxes on a grid bag layout, then applies the filter
     * defaults and only then registers this object as their listener.
     */
    public JPanel getTableFilterPanel()
    {
        JPanel pTables = new JPanel();

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        pTables.setLayout(gb);

        gbc.insets = new Insets(5, 0, 0, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST, 0, 0, 0, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 1, 1);
        gb.addLayoutComponent(cbTTable, gbc);
        pTables.add(cbTTable);

        gbc.insets = new Insets(5, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST, 0, 1, 0, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 2, 1);
        gb.addLayoutComponent(cbTSystem, gbc);
        pTables.add(cbTSystem);

        gbc.insets = new Insets(5, 0, 0, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST, 0, 0, 1, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 1, 1);
        gb.addLayoutComponent(cbTView, gbc);
        pTables.add(cbTView);

        gbc.insets = new Insets(5, 0, 0, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 1, 1);
        gb.addLayoutComponent(cbTAlias, gbc);
        pTables.add(cbTAlias);

        gbc.insets = new Insets(5, 0, 0, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 1, 1);
        gb.addLayoutComponent(cbTSynonym, gbc);
        pTables.add(cbTSynonym);

        this.assignDefaults();

        cbTTable.addItemListener(this);
        cbTView.addItemListener(this);
        cbTSystem.addItemListener(this);
        cbTAlias.addItemListener(this);
        cbTSynonym.addItemListener(this);

        pTables.setBorder(
            BorderFactory.createTitledBorder(
                ACJBaseDialog.defaultBorder,
                RM.getString(R_wzjdbcconnwizard.BDR_TABLES_TO_BROWSE_TITLE),
                TitledBorder.LEFT,
                TitledBorder.TOP));

        return pTables;
    }

    /**
     * Lays out three equal columns: available list, a column of buttons, and the selected list.
     */
    private void initComponents() 
    {
        // Set up the main panel
        mainPanel.setLayout(new GridLayout(1, 3, 5, 5));

        // Six rows for five components; the empty label takes the first row above the four move
        // buttons.
        buttonPanel.setLayout(new GridLayout(6, 1, 5, 5));

        // set up the left panel
        availableList.addItemListener(this);

        // set up the buttons
        bAddAll.setText(RM.getString(R_wzjdbcconnwizard.BTN_TABLES_ADD_ALL));
        bAddAll.setMnemonic(65);
        bAddAll.addActionListener(this);

        bAddSel.setText(RM.getString(R_wzjdbcconnwizard.BTN_TABLES_ADD_SELECTED));
        bAddSel.setMnemonic(68);
        bAddSel.addActionListener(this);

        bRemAll.setText(RM.getString(R_wzjdbcconnwizard.BTN_TABLES_REMOVE_ALL));
        bRemAll.setMnemonic(82);
        bRemAll.addActionListener(this);

        bRemSel.setText(RM.getString(R_wzjdbcconnwizard.BTN_TABLES_REMOVE_SELECTED));
        bRemSel.setMnemonic(69);
        bRemSel.addActionListener(this);

        bOk.setText(RM.getString(R_wzjdbcconnwizard.BTN_TABLES_OK));

        bCancel.setText(RM.getString(R_wzjdbcconnwizard.BTN_TABLES_CANCEL));

        selectedList.addItemListener(this);

        Border border = new EmptyBorder(new Insets(5, 5, 0, 5));
        ((JComponent)availableList).setBorder(border);
        mainPanel.add(availableList);

        border = new EmptyBorder(new Insets(5, 5, 5, 5));
        buttonPanel.setBorder(border);
        mainPanel.add(buttonPanel);

        ((JComponent)selectedList).setBorder(border);
        mainPanel.add(selectedList);

        buttonPanel.add(lDummy);
        buttonPanel.add(bAddAll);
        buttonPanel.add(bAddSel);
        buttonPanel.add(bRemAll);
        buttonPanel.add(bRemSel);

    }
    
    /**
     * Makes sure the seeding in paint runs once only.
     */
    boolean isFirstPaint = true;
    
    /**
     * On the first paint only, checks the Table box whatever tableFilter holds, copies vDefTables
     * into the selected list and runs updateListBoxes, with bNoFire set throughout. A null
     * vDefTables is replaced by an empty vector first.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        
        if (isFirstPaint)
        {
            this.bNoFire = true;
            
            isFirstPaint = false;

            cbTTable.setSelected(true);

            if (this.vDefTables ==   null)
            {
                this.vDefTables = new Vector();
            }

            /* Pre-populate the selected tables list */
            for (int i = 0; i < this.vDefTables.size(); i++)
            {
                selectedList.addWithoutRefresh(this.vDefTables.elementAt(i));
            }

            ((Container)selectedList).invalidate();
            ((Container)selectedList).validate();

            this.updateListBoxes();

            this.bNoFire = false;
        }
    }

    // Checks to see if this list control has the supplied item.
    public boolean listHasString(ListExt l, String s)
    {
        for (int i = 0; i < l.getItemCount(); i++)
        {
            if (l.getItem(i).equals(s))
                return true;
        }
        return false;
    }

    /**
     * Each button has its own independent if block; the source matches at most one of them.
     */
    public void actionPerformed(
        ActionEvent ev)
    {
        if (this.bNoFire) { return; }

        Object o = ev.getSource();

        // Unlike add-selected, this branch does not check for duplicates; every available item is
        // appended to both selectedList and vDefTables, and then the available list is cleared.
        if (o == bAddAll)
        {
            // Add all the items in the available list to the selected
            // list
            for (int i = 0; i < availableList.getItemCount(); i++)
            {
                selectedList.addWithoutRefresh(availableList.getItem(i));
                this.vDefTables.addElement(availableList.getItem(i));
            }

            ((Container)selectedList).invalidate();
            ((Container)selectedList).validate();

            // Once all items are added to the selected list, clear
            // the available list
            availableList.removeAll();

            bAddAll.setEnabled(false);
            bAddSel.setEnabled(false);
            bRemAll.setEnabled(true);
        }

        if (o == bAddSel)
        {
            // A chosen item that is already selected is not added again, but it is still removed
            // from the available list.
            Object[] arr = availableList.getSelectedObjects();
            
            for (int i = 0; i < arr.length; i++)
            {
                if (!this.selectedList.contains(arr[i]))
                {
                    selectedList.addWithoutRefresh(arr[i]);
                    this.vDefTables.addElement(arr[i]);
                }
                availableList.removeWithoutRefresh(arr[i]);
            }

            ((Container)selectedList).invalidate();
            ((Container)selectedList).validate();

            ((Container)availableList).invalidate();
            ((Container)availableList).validate();

            bAddSel.setEnabled(false);
            bRemAll.setEnabled(true);
        }

        // Returns every selected item to the available list and empties vDefTables, so a later
        // reload restores nothing.
        if (o == bRemAll)
        {
            for (int i = 0; i < selectedList.getItemCount(); i++)
            {
                availableList.addWithoutRefresh(selectedList.getItem(i));
            }

            ((Container)availableList).invalidate();
            ((Container)availableList).validate();

            selectedList.removeAll();
            vDefTables.removeAllElements();
            
            bRemAll.setEnabled(false);
            bRemSel.setEnabled(false);
            bAddAll.setEnabled(true);
        }

        if (o == bRemSel)
        {
            // Each chosen item goes back to the available list unless it is already there, and it
            // is removed from vDefTables so that a reload does not select it again.
            Object[] arr = this.selectedList.getSelectedObjects();

            for (int i = 0; i < arr.length; i++)
            {
                if (!this.availableList.contains(arr[i]))
                {
                    availableList.addWithoutRefresh(arr[i]);
                }
                selectedList.removeWithoutRefresh(arr[i]);
                vDefTables.removeElement(arr[i]);
            }

            ((Container)availableList).invalidate();
            ((Container)availableList).validate();

            ((Container)selectedList).invalidate();
            ((Container)selectedList).validate();

            bRemSel.setEnabled(false);
            
            // Remove-all is disabled only when the last selected item is gone.
            if (selectedList.getItemCount() == 0)
                bRemAll.setEnabled(false);

            bAddAll.setEnabled(true);
        }

        // With an empty selection a warning dialog is shown and isOk is left unchanged.
        if (o == bOk)
        {
            if (selectedList.getItemCount() == 0)
            {
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
                    RM.getString(R_wzjdbcconnwizard.DLG_ERR_MSG_TABLES_SELECT_SOMETHING), RM.getString(R_wzjdbcconnwizard.DLG_ERR_MSG_TABLES_SELECT_SOMETHING_TEXT),
                    MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);

                return;
            }
            isOk = true;
        }
    }

    /**
     * A checkbox change reloads both lists; a list selection only enables the matching move
     * button, and these buttons are disabled again only by the move actions.
     */
    public void itemStateChanged(
        ItemEvent ev)
    {
        if (this.bNoFire) { return; }
        
        Object o = ev.getSource();

        if (o instanceof JCheckBox)
        {
            this.updateListBoxes();
        }

        if (o instanceof ObjectListExt)
        {
            if (o == availableList)
            {
                if (availableList.getSelectedIndex() != -1)
                    bAddSel.setEnabled(true);
            }
            else if (o == selectedList)
            {
                if (selectedList.getSelectedIndex() != -1)
                    bRemSel.setEnabled(true);
            }
        }
    }

    /**
     * Only stores the connection; the lists are not reloaded until updateListBoxes runs again.
     */
    void updateConnection(
        Connection c)
    {
        this.c = c;
    }

    /**
     * Unlike the constructor, this keeps the caller's vector itself, so later add and remove
     * actions change that vector. A null vector updates neither the checkboxes nor the lists.
     */
    void setProperties(
        int iFilter,
        Vector vTables)
    {
        this.tableFilter = iFilter;
        this.vDefTables = vTables;

        if (vTables != null)
        {
            this.assignDefaults();
            this.updateListBoxes();
        }
    }

    /**
     * Reloads both lists for the checked table types while keeping the current selection where the
     * new result still contains it. It also tells JDBCDrvHelper whether synonyms are wanted, and
     * it sets the enabled state of the add-all and remove-all buttons from the list contents.
     */
    void updateListBoxes()
    {
        Vector v = new Vector();

        /* Create a vector of the table types we want to load */

        if (cbTTable.isSelected()) v.addElement("TABLE");
        if (cbTView.isSelected()) v.addElement("VIEW");
        if (cbTSystem.isSelected()) v.addElement("SYSTEM TABLE");
        if (cbTAlias.isSelected()) v.addElement("ALIAS");
        // If the synonym setup fails, the box is unchecked and an error dialog is shown; unless
        // bNoFire is set, that uncheck fires itemStateChanged, which starts a nested reload
        // without synonyms.
        if (cbTSynonym.isSelected())
        {
            try{
                JDBCDrvHelper drvHelper = new JDBCDrvHelper(c.getMetaData());
                drvHelper.setSynonoymForOracle(c, true);
                v.addElement("SYNONYM");
            }catch(Exception err){
                this.cbTSynonym.setSelected(false);
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
                                  RM.getString(R_wzjdbcconnwizard.EX_DLG_TABLES_CONN_ERR_TITLE),
                                  MessageFormat.format(RM.getString(R_wzjdbcconnwizard.EX_DLG_TABLES_CONN_ERR_TEXT), new Object[]{err.toString()}),
                                  MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
            }
        }else{
            try{
                JDBCDrvHelper drvHelper = new JDBCDrvHelper(c.getMetaData());
                drvHelper.setSynonoymForOracle(c, false);
            }catch(Exception err){
                // A failure to switch synonyms off is only logged, and the reload goes on.
                Globals.debugMessage("");
            }
        }

        String[] arrTypes = new String[v.size()];

        for (int i = 0; i < v.size(); i++) 
        {
            arrTypes[i] = (String)v.elementAt(i);
        }

        // With no type checked the array is set to null, which makes the method return before
        // querying.
        if (v.size() == 0)
        {
            arrTypes = null;
        }

        /* Remove all items from available */
        availableList.removeAll();

        // Adds vDefTables to the selected list first, so the snapshot taken next includes tables
        // recorded there as well as those already shown.
        if (this.vDefTables != null)
        {
            if (this.vDefTables.size() > 0)
            {
                for (int y = 0; y < this.vDefTables.size(); y++)
                {
                    selectedList.add(this.vDefTables.elementAt(y));
                    ((Container)selectedList).validate();
                }
            }
        }

        /* get selected item list to restore selected items later */
        this.tempList = new Object[selectedList.getItemCount()];

        for (int i = 0; i < selectedList.getItemCount(); i++)
        {
            this.tempList[i] = selectedList.getItem(i);
        }

        /* Remove all items from selected */
        selectedList.removeAll();

        /* now refresh the list of all tables */
        try
        {
            if (sb != null)
                sb.setFieldValue(1,
                    RM.getString(R_wzjdbcconnwizard.TABLES_WORKING_EL));

            // With no connection or no checked type, the method returns here with both lists left
            // empty and the status text and button states not updated.
            if ((c == null) || (arrTypes == null))
            {
                return;
            }

            // One metadata query for all the requested types; each row gives a name and a type for
            // a new JDBCTable.
            ResultSet rs = StaticFuncs.getTables(c.getMetaData(), arrTypes);

            while (rs.next()) 
            {
                String sTable = rs.getString("TABLE_NAME");
                String sType = rs.getString("TABLE_TYPE");

                // Rows with a null name are skipped, and names are trimmed before use.
                if (sTable != null)
                {
                    sTable = sTable.trim();
                    if (!selectedList.contains(sTable))
                        availableList.addWithoutRefresh(new JDBCTable(sTable, sType));
                }
            }

            /* Move previously selected tables back to the selected list */
            for (int i = 0; i < this.tempList.length; i++)
            {
                // Moves each snapshot item that equals an item in the new result back to the
                // selected list. For example, a snapshot of [A] and a result of [A, B] leaves B
                // available and A selected. A snapshot item that is not in the result stays out of
                // both lists.
                for (int j = 0; j < availableList.getItemCount(); j++)
                {
                    if (availableList.getItem(j).equals(tempList[i]))
                    {
                        availableList.remove(tempList[i]);
                        selectedList.add(tempList[i]);
                    }
                }
            }

            // The result set is closed only on this path; the catch block below does not close it.
            rs.close();

            ((Container)availableList).invalidate();
            ((Container)availableList).validate();

            if (sb != null)
                sb.setFieldValue(1, "");
        } 
        catch (Exception ex)
        {
            // Any failure puts the earlier selection back and clears the status bar, and the
            // button states below are still updated.
            ex.printStackTrace();
            for (int i = 0; i < this.tempList.length; i++)
            {
                if (availableList.contains(tempList[i]))
                    availableList.remove(tempList[i]);
                if (!selectedList.contains(tempList[i]))
                    selectedList.add(tempList[i]);
            }

            if (sb != null)
                sb.setFieldValue(1, "");
        }

        // Add-all is enabled only while there is something to add, and remove-all only while
        // something is selected.
        if (availableList.getItemCount() != 0)
        {
            bAddAll.setEnabled(true);
        } 
        else 
        {
            bAddAll.setEnabled(false);
        }

        if (selectedList.getItemCount() != 0)
        {
            bRemAll.setEnabled(true);
        } 
        else 
        {
            bRemAll.setEnabled(false);
        }
    }


    /**
     * Opens the help dialog; the body text is a string array taken from the resources.
     */
    public void invokeHelp(Frame fParent)
    {
        String sHelp[] = (String[]) RM.getObject(R_wzjdbcconnwizard.HELP_TABLES_JDBC_CONN_WZ_TEXT);

        new ConnectHelp(fParent, RM.getString(R_wzjdbcconnwizard.DLG_HELP_TABLES_JDBC_CONN_WZ_TITLE), RM.getString(R_wzjdbcconnwizard.BDR_TABLES_CONN_INFO_TITLE), sHelp);
    }

    /**
     * Returns null on every call, without looking at the selected list.
     */
    public String validateAdvance(WizardBase wb)  
    {
        return null;
    }

    /**
     * Gives the selected list's element vector, which holds the list items themselves rather than
     * their names.
     */
    Vector getListOfTables()
    {
        return this.selectedList.getElementVector();
    }

    /**
     * Rebuilds vDefTables from the selected tables' names, so after this call it holds strings
     * instead of list items; like getRequestedTables, it casts every item to JDBCTable.
     */
    Vector getSelectedTables()
    {
        this.vDefTables = new Vector();
        for (int i = 0; i < selectedList.getItemCount(); i++)
        {
            JDBCTable table = (JDBCTable)this.selectedList.getItem(i);
            vDefTables.addElement(table.getName());
        }
        return this.vDefTables;
    }

    /**
     * Count of the selected tables, the same figure that hasSelectedTables tests for zero.
     */
    int getTableCount()
    {
        return this.selectedList.getItemCount();
    }
}
