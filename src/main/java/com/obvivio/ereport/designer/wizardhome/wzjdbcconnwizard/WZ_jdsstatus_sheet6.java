/*
 * Shows, as read-only text, what a JDBC connection reports about itself: database product and
 * version, driver name and version, whether schemas and catalogs can be used in data manipulation,
 * the current catalog, a table count and whether a connection is present. The constructor builds
 * three titled groups once, and updateConnection later overwrites their fields from either a live
 * connection or null. No connection is kept; each call reads the metadata afresh, so the display
 * is only as current as the last call. The sheet also opens a help dialog on request and never
 * blocks the wizard from advancing.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Connection status sheet of the JDBC connection wizard.
 */
public class WZ_jdsstatus_sheet6 extends JPanel implements TabValidator {
    /**
     * Shared with the enclosing wizard dialog, so every label, status word and help text here
     * comes from the same resource set as the rest of the wizard.
     */
    private final static transient ResourceManager RM = JDSWizardDlg.RM;

    /**
     * Top-level container that the constructor places in this sheet; initComponents stacks the
     * three group panels inside it.
     */
    JPanel mainPanel = new JPanel();
    JLabel label0 = new JLabel();
    TextFieldExt tfDBName = new TextFieldExt();
    JLabel label1 = new JLabel();
    TextFieldExt tfDBVersion = new TextFieldExt();
    JLabel label2 = new JLabel();
    TextFieldExt tfDrvName = new TextFieldExt();
    JLabel label3 = new JLabel();
    TextFieldExt tfDrvVersion = new TextFieldExt();
    /**
     * Group for schema and catalog support plus the current catalog; built in initComponents on
     * its own GridBagLayout.
     */
    JPanel panel0 = new JPanel();
    JLabel label4 = new JLabel();
    TextFieldExt tfSchemas = new TextFieldExt();
    JLabel label5 = new JLabel();
    TextFieldExt tfCatalogs = new TextFieldExt();
    JLabel lCurrCatalog = new JLabel();
    TextFieldExt tfCurrCatalog = new TextFieldExt();
    /**
     * Group for the table count and the connected flag.
     */
    JPanel panel7 = new JPanel();
    JLabel label7 = new JLabel();
    TextFieldExt tfNTables = new TextFieldExt();
    JLabel label8 = new JLabel();
    TextFieldExt tfConnected = new TextFieldExt();
    /**
     * Group for database product, database version, driver name and driver version, each as a
     * label and field pair.
     */
    JPanel panel8 = new JPanel();

    public WZ_jdsstatus_sheet6() {
        // Must run before mainPanel is added, since it is what fills mainPanel with the three
        // groups.
        initComponents();
        setLayout(new java.awt.BorderLayout());
        add(mainPanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * Sets fields based on connection state
     *
     * @param connection  Connection object; may be null
     * @param nTables     Count of tables in associated connection
     */
     void updateConnection(Connection connection, int nTables)
        throws Exception {
         // With no connection every field is overwritten: the product and
         // driver fields get string 82, the schema and catalog flags get 80, the table count and
         // current catalog are blanked and the connected flag gets 81.
         if (connection == null) {
            tfDBName.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NOT_AVAILABLE));
            tfDBVersion.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NOT_AVAILABLE));
            tfDrvName.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NOT_AVAILABLE));
            tfDrvVersion.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NOT_AVAILABLE));
            tfSchemas.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NA));
            tfCatalogs.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NA));
            tfConnected.setText(RM.getString(R_wzjdbcconnwizard.STATUS_NO));
            tfNTables.setText("");
            tfCurrCatalog.setText("");
        } else {
            // Any SQLException from the metadata calls below propagates through the declared
            // throws clause, and it can come after some fields have already been set.
            DatabaseMetaData dmd = connection.getMetaData();
            tfDBName.setText(dmd.getDatabaseProductName());
            tfDBVersion.setText(dmd.getDatabaseProductVersion());
            tfDrvName.setText(dmd.getDriverName());
            tfDrvVersion.setText(dmd.getDriverVersion());
            tfSchemas.setText(
                    (dmd.supportsSchemasInDataManipulation()) ?
                    RM.getString(R_wzjdbcconnwizard.STATUS_YES) : RM.getString(R_wzjdbcconnwizard.STATUS_NO));
            // Kept in a local because it decides both the yes/no text and whether the current
            // catalog is read below.
            boolean supportsCatalogs = dmd.supportsCatalogsInDataManipulation();
            tfCatalogs.setText((supportsCatalogs) ? RM.getString(R_wzjdbcconnwizard.STATUS_YES) :
                               RM.getString(R_wzjdbcconnwizard.STATUS_NO));
            // The count is taken as given by the caller and not derived from the metadata, so 0
            // shows as "0" rather than blank.
            tfNTables.setText(String.valueOf(nTables));
            // getCatalog is only asked for when the driver reports catalog support in data
            // manipulation.
            if (supportsCatalogs)
                tfCurrCatalog.setText( connection.getCatalog() );
            tfConnected.setText(RM.getString(R_wzjdbcconnwizard.STATUS_YES));
        }
    }

    private void initComponents() {
        // Every field is display-only; the user cannot edit any status value, and updateConnection
        // is the only code here that sets text.
        tfDBName.setEditable(false);
        tfDBVersion.setEditable(false);
        tfDrvName.setEditable(false);
        tfDrvVersion.setEditable(false);
        tfSchemas.setEditable(false);
        tfCatalogs.setEditable(false);
        tfCurrCatalog.setEditable(false);
        tfNTables.setEditable(false);
        tfConnected.setEditable(false);

        // One variable is reused for three separate layouts: each group panel gets a new
        // GridBagLayout, and gb always points at the one currently being filled.
        GridBagLayout gb=null;
        // One constraints object serves every component. Reuse works because GridBagLayout keeps
        // its own copy of the constraints passed to addLayoutComponent, so later changes to gbc do
        // not move components already registered.
        GridBagConstraints gbc = new GridBagConstraints();

        label0.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_DB_PROD));
        tfDBName.setColumns(25);

        label1.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_DB_VER));
        tfDBVersion.setColumns(25);

        label2.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_DRIVER_NAME));
        tfDrvName.setColumns(25);

        label3.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_DRIVER_VER));
        tfDrvVersion.setColumns(25);

        label4.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_SCHEMA_SUPPORT));
        tfSchemas.setColumns(5);

        label5.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_CATALOGS_SUPPORT));
        tfCatalogs.setColumns(5);
        lCurrCatalog.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_CONN_TO_CAT));
        // A column count of 1 keeps this field's preferred width small; the horizontal fill and
        // larger weight set further down let it widen with the panel.
        tfCurrCatalog.setColumns(1);

        label7.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_NO_OF_TABLES));
        tfNTables.setColumns(5);

        label8.setText(RM.getString(R_wzjdbcconnwizard.LBL_STATUS_CONN_TO_DB));
        tfConnected.setColumns(5);

        // From here to the next setLayout, every component goes into panel7 with gb as its layout.
        panel7.setLayout(gb=new GridBagLayout());


        // Insets are reassigned before every component because gbc is shared; without this, the
        // previous component's spacing would carry over.
        gbc.insets = new Insets(0, 0, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE, 0.0, 0.0,
                         0, 0, 1, 1);
        // Constraints are registered with the layout first. Then add is called without
        // constraints, which leaves those already-registered constraints in place, so this order
        // must be kept.
        gb.addLayoutComponent(this.label7, gbc);
        panel7.add(this.label7);

        gbc.insets = new Insets(0, 0, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfNTables, gbc);
        panel7.add(this.tfNTables);

        gbc.insets = new Insets(0, 0, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
                         1, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.label8, gbc);
        panel7.add(this.label8);

        gbc.insets = new Insets(0, 0, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
                         1, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfConnected, gbc);
        panel7.add(this.tfConnected);

        // gb now refers to panel0's layout; the constraints registered from here on apply only to
        // panel0.
        panel0.setLayout(gb=new GridBagLayout());

        gbc.insets = new Insets(0, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, 0,
                         0, 1.0, 1.0,
                         0, 0, 3, 1);
        gb.addLayoutComponent(this.label4, gbc);
        panel0.add(this.label4);

        gbc.insets = new Insets(0, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, 3,
                         0, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfSchemas, gbc);
        panel0.add(this.tfSchemas);

        gbc.insets = new Insets(0, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, 0,
                         1, 1.0, 1.0,
                         0, 0, 3, 1);
        gb.addLayoutComponent(this.label5, gbc);
        panel0.add(this.label5);

        gbc.insets = new Insets(0, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, 3,
                         1, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfCatalogs, gbc);
        panel0.add(this.tfCatalogs);

        gbc.insets = new Insets(0, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, 0,
                         2, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.lCurrCatalog, gbc);
        panel0.add(this.lCurrCatalog);

        gbc.insets = new Insets(0, 0, 0, 0);
        // The 15.0 weight, against 1.0 for the other components in this panel, gives the
        // current-catalog field most of the spare space, and the horizontal fill makes it actually
        // stretch.
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, 1,
                         2, 15.0, 1.0,
                         0, 0, 3, 1);
        gb.addLayoutComponent(this.tfCurrCatalog, gbc);
        panel0.add(this.tfCurrCatalog);

        // gb now refers to panel8's layout for the four product and driver rows.
        panel8.setLayout(gb=new GridBagLayout());

        // Labels get a right inset and fields a matching left inset, giving a gap between label
        // and value on each row.
        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.label0, gbc);
        panel8.add(this.label0);

        gbc.insets = new Insets(0, 5, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfDBName, gbc);
        panel8.add(this.tfDBName);

        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         1, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.label1, gbc);
        panel8.add(this.label1);

        gbc.insets = new Insets(0, 5, 5, 0);
        // This field alone uses BOTH fill, so it may also grow vertically when its row is given
        // extra height.
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
                         1, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfDBVersion, gbc);
        panel8.add(this.tfDBVersion);

        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         2, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.label2, gbc);
        panel8.add(this.label2);

        gbc.insets = new Insets(0, 5, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         2, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfDrvName, gbc);
        panel8.add(this.tfDrvName);

        gbc.insets = new Insets(0, 0, 5, 5);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         3, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.label3, gbc);
        panel8.add(this.label3);

        gbc.insets = new Insets(0, 5, 5, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.CENTER,
                         GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
                         3, 1.0, 1.0,
                         0, 0, 1, 1);
        gb.addLayoutComponent(this.tfDrvVersion, gbc);
        panel8.add(this.tfDrvVersion);

        mainPanel.setLayout(new java.awt.BorderLayout());
        // Each group passes through StaticFuncs.AlignPanel with its own title string, then goes to
        // a fixed BorderLayout position: database info on top, schema and catalog in the middle,
        // connection at the bottom.
        mainPanel.add(StaticFuncs.AlignPanel(panel8, RM.getString(R_wzjdbcconnwizard.BDR_STATUS_DB_INFO_TITLE)), java.awt.BorderLayout.NORTH);
        mainPanel.add(StaticFuncs.AlignPanel(panel0, RM.getString(R_wzjdbcconnwizard.BDR_STATUS_SCH_CAT_TITLE)), java.awt.BorderLayout.CENTER);
        mainPanel.add(StaticFuncs.AlignPanel(panel7, RM.getString(R_wzjdbcconnwizard.BDR_STATUS_CONN_TITLE)), java.awt.BorderLayout.SOUTH);
    }


    /**
     * Displays help dialog
     * @param fParent   Parent frame
     */
    public void invokeHelp(Frame fParent) {
        // The help resource is expected to be a string array, one entry per text item; any other
        // type fails this cast with a ClassCastException before any dialog is built.
        String[] sHelp = (String[]) RM.getObject( R_wzjdbcconnwizard.HELP_STATUS_JDBC_CONN_WZ_TEXT );
        // The dialog gets the parent frame, a window title and a connection-info heading. The new
        // instance is not stored, so this method keeps no handle to it.
        new ConnectHelp(fParent, RM.getString(R_wzjdbcconnwizard.DLG_HELP_STATUS_JDBC_CONN_WZ_TITLE), RM.getString(R_wzjdbcconnwizard.BDR_STATUS_CONN_INFO_TITLE), sHelp);
    }


    //////////////////////////////////////////////////
    //    TabValidator implementation
    //////////////////////////////////////////////////
    /**
     * Validate state of this tab
     * @return null if okay. Otherwise, the error message
     */
    public String validateAdvance( WizardBase wizard ) {
        // Null means no error, so this sheet never stops the wizard from advancing, even when no
        // connection is shown.
        return null;
    }
}
