/*
 * Shows the current JDBC connection of the report's data source in read-only fields (driver, URL,
 * user name) as one wizard tab, and when connected lists the selected tables with their count. The
 * constructor builds the widgets first and then fills them from the data source that erwD reports.
 * The Connect button opens a JDSWizardDlg seeded with the current JDBC handler. The handler it
 * returns is installed as the active data source in both the GUI and the engine, and the fields
 * are refreshed. bIsConnected is set only during that refresh, and it alone decides whether
 * validateAdvance lets the wizard move on.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard.JDSWizardDlg;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class is responsible for showing information about the Database
 * Connection. When the Wizard is invoked, this class gets the IDataSource handle
 * from erwD to determine the current connection. The Connect button opens a
 * JDSWizardDlg to set up a connection.
 * 
 */
public class WZ_JDBCConnection_Sheet1 extends JPanel implements TabValidator, ActionListener {

    /**
     * GuiTemplate object
     */
    private GuiTemplate erwD = null;

    /**
     * TextField to display Driver name
     */
    private JTextField tfDriver = null;

    /**
     * TextField to display URL
     */
    private JTextField tfURL = null;

    /**
     * TextField to display User Name
     */
    private JTextField tfUserName = null;

    /**
     * To display number of selected tables
     */
    private JTextField textField = null;

    /**
     * JButton to invoke JDSWizardDlg
     */
    private JButton btnConnect = null;

    /**
     * List to display the names of selected tables
     */
    private ListExt lstSelectedTables = null;

    /**
     * boolean to show status of JDBC connection.
     */
    private boolean bIsConnected = false;

    /**
     * Constructor WZ_JDBCConnection_Sheet1
     * 
     * @param erwD
     *            - the handle to ERWizard
     */
    WZ_JDBCConnection_Sheet1(GuiTemplate erwD) {
        this.erwD = erwD;

        // buildLayout must run first because initComponents writes into the text fields and list
        // that buildLayout creates; swapping the calls would hit null fields.
        buildLayout();
        initComponents();
    }

    /**
     * The resource manager handle defined in IQWizardDlg
     */
    private static final transient ResourceManager RM = IQWizardDlg.RM;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void buildLayout() {

        // The main grid stacks the header canvas in rows 0-1, the connection-info panel in row 3
        // and the selected-tables panel in row 5.
        GridBagLayout layoutForMainPanel = new GridBagLayout();
        GridBagConstraints constraintsForMainPanel = new GridBagConstraints();

        setLayout(layoutForMainPanel);

        // ************ Creating Inner Panel **********

        JPanel innerPanel = new JPanel();
        tfDriver = new JTextField(20);
        tfDriver.setEditable(false);
        tfURL = new JTextField(20);
        tfURL.setEditable(false);

        tfUserName = new JTextField(20);
        tfUserName.setEditable(false);
        btnConnect = new WizardButton();
        // The text, mnemonic and listener are set only when erwD exists, because actionPerformed
        // dereferences erwD; with a null erwD the button stays inert.
        if (erwD != null) {
            btnConnect.setMnemonic(KeyEvent.VK_C);
            btnConnect.setText(RM.getString(R_importquery.BTN_CONNECT_TO_JDBC));
            btnConnect.addActionListener(this);
        }
        lstSelectedTables = new ListExt(5, false);

        // layout for inner panel
        GridBagLayout layoutForInnerPanel = new GridBagLayout();
        GridBagConstraints constraintsForInnerPanel = new GridBagConstraints();
        innerPanel.setLayout(layoutForInnerPanel);

        // The header markup puts the resource title in bold 16-point Dialog, then the description
        // in 12-point Dialog, drawn on a 430 by 100 canvas.
        RichCanvas rc = new RichCanvas(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">").append(RM.getString(R_importquery.CONNECT_TITLE)).append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>").append(RM.getString(R_importquery.CONNECT_DESC)).append("</COLOR></FONT>").toString(), 430, 100, 1);

        // The header spans two columns and two rows, and its weighty of 1.0 lets it take vertical
        // slack together with the tables panel.
        constraintsForMainPanel.gridx = 0;
        constraintsForMainPanel.gridy = 0;
        constraintsForMainPanel.gridwidth = 2;
        constraintsForMainPanel.gridheight = 2;
        constraintsForMainPanel.weightx = 0.0;
        constraintsForMainPanel.weighty = 1.0;
        constraintsForMainPanel.anchor = GridBagConstraints.NORTHWEST;
        constraintsForMainPanel.insets = new Insets(0, 0, 5, 0);
        constraintsForMainPanel.fill = GridBagConstraints.BOTH;
        layoutForMainPanel.setConstraints(rc, constraintsForMainPanel);

        add(rc);

        JLabel ltemp = new JLabel(RM.getString(R_importquery.LBL_DRIVER));
        // The connection panel's grid holds the labels in column 0 and the fields in column 1 for
        // rows 0 to 2, with the Connect button in row 4.
        constraintsForInnerPanel.gridx = 0;
        constraintsForInnerPanel.gridy = 0;
        constraintsForInnerPanel.weightx = 0.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.NONE;
        constraintsForInnerPanel.anchor = GridBagConstraints.NORTHWEST;
        constraintsForInnerPanel.insets = new Insets(2, 5, 0, 0);
        layoutForInnerPanel.setConstraints(ltemp, constraintsForInnerPanel);
        innerPanel.add(ltemp);

        constraintsForInnerPanel.gridx = 1;
        constraintsForInnerPanel.gridy = 0;
        constraintsForInnerPanel.weightx = 1.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        // The 95-pixel left inset keeps the fields clear of the labels, and the same inset on
        // every field lines them up.
        constraintsForInnerPanel.insets = new Insets(2, 95, 0, 5);
        layoutForInnerPanel.setConstraints(tfDriver, constraintsForInnerPanel);

        innerPanel.add(tfDriver);

        ltemp = new JLabel(RM.getString(R_importquery.LBL_URL));
        constraintsForInnerPanel.gridx = 0;
        constraintsForInnerPanel.gridy = 1;
        constraintsForInnerPanel.weightx = 0.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.NONE;
        constraintsForInnerPanel.insets = new Insets(2, 5, 0, 0);
        layoutForInnerPanel.setConstraints(ltemp, constraintsForInnerPanel);

        innerPanel.add(ltemp);

        constraintsForInnerPanel.gridx = 1;
        constraintsForInnerPanel.gridy = 1;
        constraintsForInnerPanel.weightx = 1.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsForInnerPanel.insets = new Insets(2, 95, 0, 5);
        layoutForInnerPanel.setConstraints(tfURL, constraintsForInnerPanel);
        innerPanel.add(tfURL);

        ltemp = new JLabel(RM.getString(R_importquery.LBL_USER_NAME));
        constraintsForInnerPanel.gridx = 0;
        constraintsForInnerPanel.gridy = 2;
        constraintsForInnerPanel.weightx = 0.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsForInnerPanel.insets = new Insets(2, 5, 0, 0);
        layoutForInnerPanel.setConstraints(ltemp, constraintsForInnerPanel);
        innerPanel.add(ltemp);

        constraintsForInnerPanel.gridx = 1;
        constraintsForInnerPanel.gridy = 2;
        constraintsForInnerPanel.weightx = 1.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        // The 100-pixel right inset makes the user-name field narrower than the driver and URL
        // fields above it.
        constraintsForInnerPanel.insets = new Insets(2, 95, 2, 100);
        layoutForInnerPanel.setConstraints(tfUserName, constraintsForInnerPanel);
        innerPanel.add(tfUserName);

        // The button sits under the fields in column 1, anchored to the north-east corner so it
        // hugs the right edge; row 3 is left empty.
        constraintsForInnerPanel.gridx = 1;
        constraintsForInnerPanel.gridy = 4;
        constraintsForInnerPanel.gridwidth = 1;
        constraintsForInnerPanel.gridheight = 1;
        constraintsForInnerPanel.weightx = 0.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.anchor = GridBagConstraints.NORTHEAST;
        constraintsForInnerPanel.fill = GridBagConstraints.NONE;
        constraintsForInnerPanel.insets = new Insets(5, 10, 5, 0);
        layoutForInnerPanel.setConstraints(btnConnect, constraintsForInnerPanel);
        innerPanel.add(btnConnect);

        innerPanel.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_importquery.BDR_CONNECT_INFO), TitledBorder.LEFT, TitledBorder.TOP));
        constraintsForMainPanel.gridx = 0;
        constraintsForMainPanel.gridy = 3;
        constraintsForMainPanel.gridwidth = 2;
        constraintsForMainPanel.gridheight = 1;
        constraintsForMainPanel.weightx = 1.0;
        constraintsForMainPanel.weighty = 0.0;
        constraintsForMainPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsForMainPanel.insets = new Insets(20, 0, 5, 0);
        layoutForMainPanel.setConstraints(innerPanel, constraintsForMainPanel);
        add(innerPanel);

        // ****************************************
        innerPanel = new JPanel();
        innerPanel.setLayout(layoutForInnerPanel);
        innerPanel.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_importquery.BDR_AVAILABLE_TABLES), TitledBorder.LEFT, TitledBorder.TOP));

        // Each table name in the list is drawn with the table.gif image beside it.
        lstSelectedTables.setCellRenderer(new ImageListCellRenderer("table.gif"));
        // The list spans columns 0-1, with the count label in column 2 and its field in column 3
        // on the same row.
        constraintsForInnerPanel.gridx = 0;
        constraintsForInnerPanel.gridy = 0;
        constraintsForInnerPanel.gridwidth = 2;
        constraintsForInnerPanel.weightx = 1.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.anchor = GridBagConstraints.NORTHWEST;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsForInnerPanel.insets = new Insets(2, 2, 2, 2);
        layoutForInnerPanel.setConstraints(lstSelectedTables, constraintsForInnerPanel);

        innerPanel.add(lstSelectedTables);

        ltemp = new JLabel(RM.getString(R_importquery.LBL_NO_OF_TABLES));
        constraintsForInnerPanel.gridx = 2;
        constraintsForInnerPanel.gridy = 0;
        constraintsForInnerPanel.gridwidth = 1;
        constraintsForInnerPanel.weightx = 0.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsForInnerPanel.insets = new Insets(25, 5, 2, 0);
        layoutForInnerPanel.setConstraints(ltemp, constraintsForInnerPanel);

        innerPanel.add(ltemp);

        textField = new JTextField(10);
        textField.setEditable(false);
        // The count field is both disabled and non-editable, so it only displays the number
        // written by initComponents.
        textField.setEnabled(false);
        constraintsForInnerPanel.gridx = 3;
        constraintsForInnerPanel.gridy = 0;
        constraintsForInnerPanel.weightx = 0.0;
        constraintsForInnerPanel.weighty = 0.0;
        constraintsForInnerPanel.fill = GridBagConstraints.HORIZONTAL;
        constraintsForInnerPanel.insets = new Insets(25, 5, 2, 0);
        layoutForInnerPanel.setConstraints(textField, constraintsForInnerPanel);

        innerPanel.add(textField);

        // The tables panel goes to row 5, below the connection panel in row 3.
        constraintsForMainPanel.gridx = 0;// col
        constraintsForMainPanel.gridy = 5;// row
        constraintsForMainPanel.gridwidth = 2;
        constraintsForMainPanel.weightx = 0.0;
        constraintsForMainPanel.weighty = 1.0;
        constraintsForMainPanel.fill = GridBagConstraints.BOTH;
        constraintsForMainPanel.anchor = GridBagConstraints.NORTHWEST;
        constraintsForMainPanel.insets = new Insets(5, 0, 5, 5);
        layoutForMainPanel.setConstraints(innerPanel, constraintsForMainPanel);

        add(innerPanel);
    }

    /**
     * This method gets the preferred size of the panel
     * 
     * @return - return the preferred size.
     */
    public Dimension getPreferredSize() {
        // The size is fixed at 550 by 420 whatever the content, so the wizard can size this tab
        // without measuring its children.
        return new Dimension(550, 420);
    }

    /**
     * This method is called from the constructor and after a connection is
     * made.
     * <p>
     * This method initialise the panel based on the state of the IDataSource.
     * </p>
     */
    private void initComponents() {

        // With no erwD nothing is cleared or filled, so the fields stay empty and bIsConnected
        // keeps its value.
        if (erwD != null) {
            IDataSource ids = erwD.getDataSource();

            // Every field, the list and the flag are reset before filling, so a switch to a
            // non-JDBC source or to a dropped connection leaves nothing from the previous call.
            tfDriver.setText("");
            tfURL.setText("");
            tfUserName.setText("");
            lstSelectedTables.removeAll();
            textField.setText("");
            bIsConnected = false;

            // Only a JDBCHandler source is shown; any other IDataSource leaves the panel blank and
            // marked not connected.
            if (ids instanceof JDBCHandler) {
                JDBCHandler jh = (JDBCHandler) ids;
                tfDriver.setText(jh.getDriverName());
                tfURL.setText(jh.getUrl());
                tfUserName.setText(jh.getUsername());
                try {
                    // A failure while asking for the connection state counts as not connected, so
                    // the wizard is held on this tab instead of the error reaching the caller.
                    bIsConnected = jh.isConnected();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    bIsConnected = false;
                }

                // Driver, URL and user name show even when disconnected, but tables are listed
                // only for a live connection.
                if (bIsConnected) {
                    Vector vtables = jh.getSelectedTables();
                    for (int n = 0; n < vtables.size(); n++) {
                        lstSelectedTables.addItem((String) vtables.elementAt(n));
                    }

                    // The count is the vector's size; for example, three selected tables fill the
                    // list with three names and show "3".
                    textField.setText((new Integer(vtables.size())).toString());
                }
            }
        }
    }

    /**
     * This method detemines whether user can click the Next button when this
     * tab is active.
     * 
     * @param wb
     *            - Wizard Base
     */
    public String validateAdvance(WizardBase wb) {
        // Null permits the move to the next tab; otherwise the no-data-source resource message is
        // returned.
        if (bIsConnected)
            return null;

        return RM.getString(R_importquery.ERR_MSG_NO_DS);
    }

    /**
     * Shows the help for this tab.
     */
    public void invokeHelp(Frame fParent) {
        // The help resource is stored as a string array, one entry per help item, and is passed
        // unchanged to ConnectHelp with the wizard title and details.
        String[] sHelp = (String[]) RM.getObject(R_importquery.CONNECT_HELP);
        new ConnectHelp(fParent, RM.getString(R_importquery.IQ_WZ_TITLEBAR), RM.getString(R_importquery.IQ_WZ_DETAILS), sHelp);
    }

    /**
     * This displays the JDS wizard dialog to make a connection.
     * 
     * @param ae
     *            - an ActionEvent object
     */
    public void actionPerformed(ActionEvent ae) {

        Object o = ae.getSource();
        // The source is compared by identity, so only this tab's Connect button starts the
        // connection dialog.
        if (o == btnConnect) {
            IDataSource activeIDS = erwD.getDataSource();
            // The current handler is passed in only when it is a JDBCHandler, and null otherwise;
            // the result is read right after the constructor returns.
            JDSWizardDlg jwd = new JDSWizardDlg(StaticFuncs.getFrameHandle(this), activeIDS instanceof JDBCHandler ? (JDBCHandler) activeIDS : null);

            // depending on whether the user hits Cancel or MakeActive, a valid
            // IDS may be returned or not.
            // need to make this new IDS the active one for ERWizard and Engine
            activeIDS = jwd.getJDBCHandler();
            try {
                // The returned handler, which may be null, is installed in the GUI first and then
                // in the engine; if the GUI call throws, the engine keeps its old source.
                erwD.getERWGui().setActiveDataSource((JDBCHandler) activeIDS);
                erwD.getEngine().setDataSource((JDBCHandler) activeIDS);
            }

            catch (Exception e) {
                e.printStackTrace();
            }

            // The refresh runs even after a failure, so the fields and bIsConnected reflect
            // whatever data source erwD now reports.
            initComponents();
        }
    }

}
