package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.IDataSource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>This is the second sheet of the SRWizard. It allows you to select table and column information.
 * </p>
 */

public class WZ_srselflds_sheet2 extends JPanel implements ActionListener, ItemListener, TabValidator 
{
    // JPanel where all this happens at.
	JPanel mainPanel = new JPanel();
	JPanel subPanel = new JPanel();

    JLabel label0 = new JLabel();
    JLabel label1 = new JLabel();

    // List to hold all the available tables found in the data source
	ListExt lTables = new ListExt();

    // List to hold all the fields of the above table
    ListExt lFields = new ListExt();

    JButton bSelAllFields = new WizardButton();
    JButton bClrSelection = new WizardButton();

    ImageListCellRenderer iTablesRend = new ImageListCellRenderer("table.gif");
    ImageListCellRenderer iFieldsRend = new ImageListCellRenderer("package.gif");

    IDataSource ids = null;

    /**
     * ids may be null; then initUI loads nothing and isInitialized stays false.
     */
    public WZ_srselflds_sheet2(IDataSource ids)
	{
        this.ids = ids;

        buildLayout();

        // Icon renderers for our two lists
        lTables.setCellRenderer(iTablesRend);
        lFields.setCellRenderer(iFieldsRend);
	}

    boolean bInitialized = false;
    /**
     * bInitialized is set before loading, so a failure from getTableNames still marks the sheet
     * initialized, keeps whatever tables were added and skips fillFields. lTables is not cleared
     * first, so each call adds the table names again. When tables exist, the first one is selected
     * and its columns are loaded.
     */
    void initUI()
    {
        if(ids != null)
        {
            bInitialized = true;
            try
            {
                Vector vTables = ids.getTableNames();
                for(int i=0; i < vTables.size(); i++)
                    lTables.addItem((String)vTables.elementAt(i));
    
                if(!vTables.isEmpty())
                    lTables.setSelectedIndex(0);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return;
            }
            String sTable = lTables.getSelectedItem();
            fillFields(sTable);
        }
    }
    
    boolean isInitialized()
    {
        return bInitialized;
    }

    /**
     * Clears the column list before loading, so changing tables drops any field selection. If
     * getColumnNames fails, the error is printed and the list stays empty; columns added before a
     * failure inside the loop stay listed.
     */
    void fillFields(String sTable)
    {
        lFields.removeAll();
        try
        {
            Vector vCols = ids.getColumnNames(sTable);
            for(int i=0; i < vCols.size(); i++)
                lFields.addItem((String)vCols.elementAt(i));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private void buildLayout()
    {
        setLayout(new BorderLayout());
        
        add(mainPanel, BorderLayout.CENTER);
        
        mainPanel.setLayout(new BorderLayout(5,5));
        
        // Use a GridBagLayout for subPanel
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        subPanel.setLayout(gb);
        
        // Labels
        label0.setText(SRWizardDlg.RM.getString(R_single.LBL_SELECT_TABLE));
        label1.setText(SRWizardDlg.RM.getString(R_single.LBL_SELECT_FIELDS));
        
        // Buttons
        bSelAllFields.setText(SRWizardDlg.RM.getString(R_single.BTN_SELECT_ALLFIELDS));
        // Mnemonics 'S' and 'C' must be letters present in the button texts from R_single.
        bSelAllFields.setMnemonic('S');
        bSelAllFields.addActionListener(this);
        bClrSelection.setText(SRWizardDlg.RM.getString(R_single.BTN_CLEAR_ALLFIELDS));
        bClrSelection.setMnemonic('C');
        bClrSelection.addActionListener(this);
        
        // Every change of table selection refills the column list.
        lTables.addItemListener(this);
        // Multi-selection is required for setSelectedAll and for returning several fields.
        lFields.setMultiSelectionMode(true);
        
        subPanel.setBorder(ACJBaseDialog.defaultBorder);
    
        gbc.insets = new Insets(0,5,5,0);
        // Both labels use RELATIVE for gridx and gridy, so they sit side by side in the first row,
        // above their lists.
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0.0, 0.0, 0, 0, 1, 1);
        gb.addLayoutComponent(label0, gbc);
        subPanel.add(label0);
        
        gbc.insets = new Insets(0,5,5,0);
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0.0, 0.0, 0, 0, 1, 1);
        gb.addLayoutComponent(label1, gbc);
        subPanel.add(label1);

        gbc.insets = new Insets(5,5,0,5);
        // The lists are in row 1 with weighty 3.0, against 1.0 for the button row, so extra height
        // is split 3:1 in their favour.
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1.0, 3.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lTables, gbc);
        subPanel.add(lTables);
        
        gbc.insets = new Insets(5,5,0,5);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1.0, 3.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lFields, gbc);
        subPanel.add(lFields);

        // Buttons
        JPanel pButtons = new JPanel();
        pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        pButtons.add(bSelAllFields);
        pButtons.add(bClrSelection);
    
        gbc.insets = new Insets(5,10,0,0);
        // The button panel spans both columns (gridwidth 2) in row 2.
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent(pButtons, gbc);
        subPanel.add(pButtons);
        
        RichCanvas rc = new RichCanvas(String.valueOf(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B>"
            ).append("<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
            ).append(SRWizardDlg.RM.getString(R_single.WZ_RICHCANVAS_TITLE)
            ).append("<P>"
            ).append("<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\">"
            ).append("</B></COLOR>"
            ).append(SRWizardDlg.RM.getString(R_single.WZ_RICHCANVAS)).append("</COLOR></FONT>")), 430, 120, 1);
        mainPanel.add(rc, BorderLayout.NORTH);
    
        mainPanel.add(subPanel, BorderLayout.CENTER);
    }

    /**
     * The argument order differs from the GridBagConstraints constructor: anchor and fill come
     * first, and gridwidth and gridheight come last after ipadx and ipady. Insets are not set here
     * and must be assigned on the object beforehand.
     */
    public void setGBConstraints(GridBagConstraints constraints, int anchor, int fill, int gridx, int gridy, double weightx, double weighty, int ipadx, int ipady, int gridwidth, int gridheight)
    {
        constraints.anchor = anchor;
        constraints.fill = fill;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
    }//                                                             setGBConstraints for GridBagLayout (public)

    public void actionPerformed(ActionEvent ev)
    {
        Object o = ev.getSource();
        
        // These are separate checks, and an event source matches at most one button.
        if(o == bSelAllFields)
            lFields.setSelectedAll();
        if(o == bClrSelection)
            lFields.clearSelection();
    }
    
    public void itemStateChanged(ItemEvent ev)
    {
        Object o = ev.getSource();
        if(o == lTables)
        {
            String sTable = lTables.getSelectedItem();
            fillFields(sTable);
        }
    }
    
    /**
     * This method makes available the selected Table to querying objects.
     * 
     * @return The String value representing the currently selected table
     */
    String getSelectedTable()
    {
        return lTables.getSelectedItem();
    }//                                                                      Returns the selected table to the caller.
    
    /**
     * This method makes available the list of selected fields to querying objects.
     * 
     * @return The selected fields as a Vector of Strings.
     */
    Vector getSelectedFields()
    {
        return lFields.getSelectedItemsAsVector();
    }//                                                               Returns a list of selected fields to the caller
    
    /**
     * At least one column must be selected in order to proceed to the next sheet.
     * 
     * @return   true if any columns are selected.
     */
    boolean anyFieldsSelected()
    {
        return lFields.hasSelection();
    }
    
    /**
     * Pops-up the help dialog when requested to do so by the main wizard window.
     */
    public void invokeHelp(Frame f)
    {
        // Shows the field sheet's own help key; its text matches the other sheets' help but is
        // stored separately.
        String[] sHelp = {SRWizardDlg.RM.getString(R_single.TAB_FLD_HELP)};
        new ConnectHelp(f, SRWizardDlg.RM.getString(R_single.TAB_FLD_HELP_TITLEBAR), SRWizardDlg.RM.getString(R_single.TAB_FLD_HELP_TITLE), sHelp);
    }

    /**
     * Before allowing the user to proceed from the field selection sheet, we check if fields have been selected.
     * 
     * @return error message if no columns are selected, null otherwise
     */
    public String validateAdvance(WizardBase wb)
    {
        if(!anyFieldsSelected())
        {
            String sMessage = SRWizardDlg.RM.getString(R_single.ERR_VALIDATE);
            return sMessage;
        }
        return null;
    }
}
