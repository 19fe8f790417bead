/*
 * Asks for a new column name, an accessor picked from a given list and, when that accessor takes
 * one, a parameter value. The constructor copies the existing column names for duplicate checks,
 * lays out the controls, fills the accessor list and shows the dialog. The caller reads isOk and
 * the getters after it closes. OK accepts a name only when it is non-empty and unused; otherwise
 * an error box keeps the dialog open.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/*
 * Dialog class for adding the name of a column.  Also asks for the accessor to use.
 */
class AddColumnDlg extends ACJBaseDialog implements ItemListener
{
    // Dialog components
    JPanel mainPanel = new JPanel();
    JPanel panel1 = new JPanel(); JLabel label0 = new JLabel();
    JComboBox chTAccs = new JComboBox(); JLabel lParm = new JLabel();
    TextFieldExt tfParm = new TextFieldExt(); TextFieldExt tfColName = new TextFieldExt();
    JPanel panel2 = new JPanel();
    JButton bOk = new WizardButton(); JButton bCancel = new WizardButton();
    
    /**
     * Reuses the wizard's resource bundle.
     */
    private final static transient ResourceManager RM = ADSWizardDlg.RM;
    
    /**
     * Existing column names taken from ColNameAccLink objects and compared in doOK; the
     * constructor always creates this list, so it is never null.
     */
    Vector vCols = null;
    /**
     * Set only by an accepted OK; Cancel leaves it false.
     */
    boolean isOk = false;
    
    // Constructor
    AddColumnDlg(Frame f, Vector vAcc, Vector vCols)
    {
        super(f, RM.getString(R_wzadscodewizard.DLG_TITLE_ADD_COLUMN), true);
        
        // A null column list leaves the duplicate list empty, so any non-empty name passes.
        this.vCols = new Vector();
        if (vCols != null)
            for (int i=0; i<vCols.size(); i++)
            {
                ColNameAccLink cnal = (ColNameAccLink) vCols.elementAt(i);
                this.vCols.addElement( cnal.getColumnName() );
            }
        
        // Initialise components
        initLayout();
        // initLayout must run first: it registers the combo's item listener and configures the
        // parameter widgets that selectAccessor changes.
        initValues(vAcc);
        
        // Build panels
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Show the dialog
        pack();
        StaticFuncs.centerWindow(this);
        setVisible(true);
    }

    // Fill the accessor list and select its first entry
    private void initValues(Vector vAcc)
    {
        // With no accessor list the combo stays empty and the parameter widgets keep their initial
        // state.
        if (vAcc == null) return;
        
        // Fill combo boxes, select first item
        for (int i=0; i<vAcc.size(); i++)
            chTAccs.addItem( (String) vAcc.elementAt(i) );
        
        if ( chTAccs.getItemCount() > 0 )
        {
            chTAccs.setSelectedIndex(0);
            // Called directly so the parameter field matches the first accessor even if no item
            // event reached the listener.
            selectAccessor(0);
        }
    }

    // Called when accessor is changed
    private void selectAccessor(int i)
    {
        // The index argument is not used; the accessor comes from the combo's current selection.
        String sAcc = (String) chTAccs.getSelectedItem();
        
        // Check if accessor expects parameter or not
        boolean bEnable = WZ_adscolumns_sheet3.hasParm(sAcc);
        tfParm.setEnabled(bEnable);
        tfParm.setEditable(bEnable);
        lParm.setEnabled(bEnable);
        // An accessor that takes a parameter starts with "0". One without a parameter gets an
        // empty, disabled field, and getParmValue then returns null.
        tfParm.setText(bEnable?"0":"");
    }
    
    // Place components in the panels
    private void initLayout()
    {
        // gb lays out mainPanel's three rows: the column name panel, the accessor panel and the
        // buttons. gb1 lays out the four rows inside the accessor panel.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        mainPanel.setLayout(gb);
        
        GridBagLayout gb1 = new GridBagLayout();
        
        panel1.setLayout(gb1);
        panel2.setLayout( new FlowLayout(FlowLayout.RIGHT, 5, 5) );

        label0.setText( RM.getString(R_wzadscodewizard.LBL_ACCESSOR_METHOD_FOR_COLUMN) );
        chTAccs.addItemListener(this);
        lParm.setText( RM.getString(R_wzadscodewizard.LBL_PARAM_VAL_FOR_ACCESSOR_METHOD) );
        tfParm.setColumns(20);
        tfColName.setColumns(30);
        
        bOk.setText( RM.getString(R_wzadscodewizard.BTN_OK_WITH_SPACE) ); bOk.addActionListener(this);
        bCancel.setText( RM.getString(R_wzadscodewizard.BTN_CANCEL) ); bCancel.addActionListener(this);
        
        Panel pColName = new Panel();
        pColName.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 5) );
        pColName.add(tfColName);
        Component c = StaticFuncs.AlignPanel(pColName, RM.getString(R_wzadscodewizard.PANEL_TITLE));
        gbc.insets = new Insets(0, 0, 0, 0);
        // -1 is GridBagConstraints.RELATIVE, so the column name panel takes the next free
        // position. The single gbc object is reused, so every call resets all its fields and the
        // insets are set before each call.
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, -1, 1.0, 1.0, 0, 0, -1, 1);
        gb.addLayoutComponent(c, gbc);
        mainPanel.add(c);
        
        gbc.insets = new Insets(0, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1);
        gb1.addLayoutComponent(label0, gbc);
        panel1.add(label0);
        
        gbc.insets = new Insets(0, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 2, 1.0, 1.0, 0, 0, 1, 1);
        gb1.addLayoutComponent(chTAccs, gbc);
        panel1.add(chTAccs);

        // The 5-pixel top inset separates the parameter label from the combo above it.
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 3, 1.0, 1.0, 0, 0, 1, 1);
        gb1.addLayoutComponent(lParm, gbc);
        panel1.add(lParm);

        gbc.insets = new Insets(0, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 4, 1.0, 1.0, 0, 0, 1, 1);
        gb1.addLayoutComponent(tfParm, gbc);
        panel1.add(tfParm);
        
        panel1.setBorder( BorderFactory.createTitledBorder( defaultBorder, RM.getString(R_wzadscodewizard.BDR_COLUMN_ACCESSOR), TitledBorder.LEFT, TitledBorder.TOP ) );

        c = panel1;
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, 1, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(c, gbc);
        mainPanel.add(c);

        panel2.add(bOk);
        panel2.add(bCancel);
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, 2, 1.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(panel2, gbc);
        mainPanel.add(panel2);
    }
    
    // Set the fields of the GridBagConstraints object
    void setGBConstraints(GridBagConstraints g, int anchor, int fill, int gridX, int gridY,
         double weightX, double weightY, int ipadX, int ipadY, int gridWidth, int gridHeight)
    {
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

    // Called when button is pressed
    public void actionPerformed(ActionEvent ev)
    {
        Object o = ev.getSource();
        
        // Any source other than OK, that is Cancel, closes the dialog without setting isOk.
        if ( o == bOk )
            doOK();
        else
            doCancel();
    }

    // Called when "OK" button is pressed
    protected void doOK()
    {
        // Trims and upper-cases before checking; for example, " cust_id " becomes "CUST_ID". The
        // duplicate test is an exact match against the stored names.
        String sCol = tfColName.getText().toUpperCase().trim();
        if ( vCols.contains(sCol) || sCol.equals("") )
        {
            new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                    RM.getString(R_wzadscodewizard.ERR_MSGT_DEFAULT), RM.getString(R_wzadscodewizard.ERR_MSG_INVALID_COL_NAME), 
                    MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
            return;
        }

        // isOk is set before dispose so the caller sees it once the dialog has closed.
        isOk = true;
        dispose();
    }
    
    // Called when "Cancel" button is pressed to exit dialog
    protected void doCancel()
    {
        dispose();
    }
    
    protected void doHelp()
    {
    }

    public void itemStateChanged(ItemEvent ev)
    {
        Object o = ev.getSource();
        
        // A selection change can fire events for both the old and new item, but the result depends
        // only on the current selection.
        if (o == chTAccs)
            selectAccessor( chTAccs.getSelectedIndex() );
    } 
    
    // Column name
    String getColumnName() { return tfColName.getText().trim().toUpperCase(); }
    
    // Accessor
    String getAccessor() { return (String) chTAccs.getSelectedItem(); }
    
    // Parameter value
    String getParmValue()
    {
        // Null when the chosen accessor takes no parameter, so callers can tell no parameter from
        // an empty one.
        return hasParm() ? tfParm.getText() : null;
    }
    
    // Whether accessor has parameter or not
    boolean hasParm()
    {
        // Uses the columns sheet's static check so that this dialog and that sheet agree on which
        // accessors take a parameter.
        return WZ_adscolumns_sheet3.hasParm( getAccessor() );
    }
}
