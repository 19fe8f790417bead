/*
 * Swing panel for editing a JDBC data source held by a JDBCHandler: driver, database URL,
 * encoding, user name, password, and which tables the report may use. getPanel calls update, which
 * copies the handler's values into the controls. itemStateChanged keeps the controls and the
 * handler's table settings in step as the user clicks. saveChanges writes edited values back and
 * reconnects when any of them changed or no connection exists. Every programmatic checkbox change
 * is wrapped with bFire set to false, so that change does not run itemStateChanged and the handler
 * is left untouched.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.EncodingSelectDlg;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Driver;
import java.sql.DriverManager;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Class -  Create JDBCPropertySheet to contain the following;
 * <pre>
 *         Name        :
 *         GroupTitle  :Label label Text :Control
 *         Connection properties
 *                     : Driver Name  : DriverName Text Control
 *                     : Driver Class : DriverClass Text  = ComboBox
 *                     : Database Url : Url Text Control
 *                     : Username     : Username Text Control
 *                     : Password     : Password Text Control
 *         Table properties
 *                     : Table Types     : Table, View, ... checkbox
 *                     : Tables          : Tables criteria checkbox
 *         Status      : Message : Text Label
 * </pre>
 */
public class JDBCPropertySheet extends JPanel implements ItemListener,
    ActionListener, KeyListener, IPropertySheet {
  /**
   * Shares the handler's resource manager, so every label, message and status text comes from the
   * same string table.
   */
  private static final transient ResourceManager RM = JDBCHandler.RM;

  /**
   * Values stored in JHandler.tableSelection; assignControls and enableTableFilter test bit 0x1 to
   * tell ALL from SELECTIVE.
   */
  private static final int ALL = 0x1;
  private static final int SELECTIVE = 0x2;

  /**
   * Sample URLs looked up by position: itemStateChanged takes the index of the chosen driver in
   * JDBCHandler.DriversToLookFor and reads this array at the same index, so the two arrays must
   * stay aligned in order and length.
   */
  String[] SampleURLs = { "jdbc:odbc:Database",
      "jdbc:odbc:Database",
      "",
      "",
      "",
      "jdbc:ff-microsoft://hostname:port[/catalog]", "", "",
      "", "", "", "jdbc:oracle:thin:@hostname:port:sid",
      "jdbc:sybase:Tds:hostaddr:port",
      "jdbc:weblogic:mssqlserver4:catalog@machine:port"
  };
  /**
   * Set only once the table dialog ends with OK; isSelectedMode reports it.
   */
  private boolean bSelectiveMode = false;
  /**
   * True while "select from list" is the active table mode and false after switching to all
   * tables.
   */
  public boolean bSelectedTables = false;

  private JTextField DriverNameF = new JTextField();
  private JTextField DbaseURLF = new JTextField();
  private JPasswordField PasswordF = new JPasswordField();
  private JTextField UserNameF = new JTextField();
  private JTextField DbaseEncF = new JTextField();
  /**
   * Read-only field filled only through the encoding dialog opened by this button.
   */
  private JButton btnSelEnc = new JButton(((RM).getString(R_jdbcdatasrc.BTN_SEL_ENCODING)));

  JCheckBox cbRegd = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_DETECTED_DRIVERS));
  JCheckBox cbOther = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_OTHER_DRIVER));
  ButtonGroup cbgTables = new ButtonGroup();
  ButtonGroup cbgDrivers = new ButtonGroup();
  JCheckBox cbTSel = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_SELECT_TABLE_FROM_LIST));
  JCheckBox cbTAll = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_ALL_TABLES_FROM));
  JCheckBox cbTTable = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_TABLE), true);
  JCheckBox cbTView = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_VIEW));
  JCheckBox cbTSystem = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_SYSTEM_TABLE));
  JCheckBox cbTAlias = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_ALIAS));
  JCheckBox cbTSynonym = new JCheckBox(RM.getString(R_jdbcdatasrc.CB_SYNONYM));
  /**
   * Opens the table selection dialog; it is enabled only in selective mode with a live connection.
   */
  JButton bPool = new JButton(RM.getString(R_jdbcdatasrc.BTN_SELECT_TABLES));

  private JComboBox DriversDetectedF = new JComboBox();

  /**
   * Created in init; field 0 shows the connection status. updateStatusBox returns early while this
   * is null.
   */
  public StatusBar sb = null;

  /**
   * Owner of the connection settings and table state that this panel reads and writes.
   */
  JDBCHandler JHandler = null;
  /**
   * Guard read first by itemStateChanged; while false, selection changes made by code do not reach
   * the handler.
   */
  boolean bFire = true;

  public JDBCPropertySheet(JDBCHandler JHandle) {
    JHandler = JHandle;

    // All controls are built and laid out here, so the panel is complete once the constructor
    // returns.
    init();
  }

  public void update() {
    // Status runs first because assignControls ends by disabling the table filter when
    // disconnected; with the two calls swapped, the last step would instead be enableTableFilter
    // when connected.
    updateStatusBox();
    assignControls();
  }

  public void init() {

    setLayout(new BorderLayout(0, 1));
    JPanel mainPanel = new JPanel();

    // The combo is filled before its item listener is attached, so the automatic selection of the
    // first added driver does not overwrite the URL field.
    detectDrivers();

    cbRegd.addItemListener(this);
    cbOther.addItemListener(this);
    cbgDrivers.add(cbRegd);
    cbgDrivers.add(cbOther);
    // Starts in free-text driver mode without running the handler; the combo is disabled by hand
    // because the listener is suppressed.
    bFire = false;
    cbOther.setSelected(true);
    bFire = true;
    DriversDetectedF.setEnabled(false);

    DriversDetectedF.addItemListener(this);

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel label3 = new JLabel();

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    mainPanel.setLayout(gb);

    DriverNameF.setColumns(25);

    label1.setText(RM.getString(R_jdbcdatasrc.LBL_DATABASE_URL));
    label2.setText(RM.getString(R_jdbcdatasrc.LBL_USERNAME));
    label3.setText(RM.getString(R_jdbcdatasrc.LBL_PASSWORD));

    // Main grid rows: 0 detected drivers, 1 other driver name, 2 URL, 3 user name, 4 password, 5
    // encoding. gridx RELATIVE places each control to the right of the one added before it in that
    // row.
    gbc.insets = new Insets(5, 5, 5, 0);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 0, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(cbRegd, gbc);
    mainPanel.add(cbRegd);
    gbc.insets = new Insets(5, 0, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 0, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(DriversDetectedF, gbc);
    mainPanel.add(DriversDetectedF);

    gbc.insets = new Insets(0, 5, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 1, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(cbOther, gbc);
    mainPanel.add(cbOther);
    gbc.insets = new Insets(0, 0, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 1, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(DriverNameF, gbc);
    mainPanel.add(DriverNameF);

    gbc.insets = new Insets(0, 5, 5, 0);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 2, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(label1, gbc);
    mainPanel.add(label1);
    gbc.insets = new Insets(0, 0, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 2, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(DbaseURLF, gbc);
    mainPanel.add(DbaseURLF);

    gbc.insets = new Insets(0, 5, 5, 0);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 3, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(label2, gbc);
    mainPanel.add(label2);
    gbc.insets = new Insets(0, 0, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 3, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(UserNameF, gbc);
    mainPanel.add(UserNameF);

    gbc.insets = new Insets(0, 5, 5, 0);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 4, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(label3, gbc);
    mainPanel.add(label3);
    gbc.insets = new Insets(0, 0, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 4, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(PasswordF, gbc);
    mainPanel.add(PasswordF);
    PasswordF.setEchoChar('*');

    btnSelEnc.setMnemonic('E');
    btnSelEnc.addActionListener(this);
    btnSelEnc.addKeyListener(this);
    DbaseEncF.setEditable(false);
    gbc.insets = new Insets(0, 5, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 5, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(btnSelEnc, gbc);
    mainPanel.add(btnSelEnc);
    gbc.insets = new Insets(0, 0, 5, 5);
    this.setGBConstraints(gbc, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE, 5, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(DbaseEncF, gbc);
    mainPanel.add(DbaseEncF);
    //----------------------------------------------------
    JPanel pTables = new JPanel();
    // The table panel gets its own GridBagLayout; gb is reassigned so later calls register
    // constraints with this panel's layout, not the main one.
    pTables.setLayout(gb = new GridBagLayout());

    gbc.insets = new Insets(0, 0, 0, 5);
    // Row 0 holds "select from list" across two columns with the tables button after it; row 1 has
    // "all tables" across three columns; rows 2 and 3 hold the five type checkboxes.
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 2, 1);
    gb.addLayoutComponent(cbTSel, gbc);
    pTables.add(cbTSel);
    gbc.insets = new Insets(0, 0, 0, 0);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(bPool, gbc);
    pTables.add(bPool);
    bPool.setMnemonic('T');
    bPool.addActionListener(this);
    bPool.addKeyListener(this);

    gbc.insets = new Insets(5, 0, 0, 5);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 1, 1.0, 1.0, 0, 0, 3, 1);
    gb.addLayoutComponent(cbTAll, gbc);
    pTables.add(cbTAll);

    cbgTables.add(cbTSel);
    cbgTables.add(cbTAll);
    cbTSel.addItemListener(this);
    cbTAll.addItemListener(this);

    gbc.insets = new Insets(5, 0, 0, 5);
    // Fixed cells: Table (0,2), System (1,2) spanning two columns, View (0,3), Alias (1,3),
    // Synonym (2,3).
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, 0, 2, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(cbTTable, gbc);
    pTables.add(cbTTable);
    gbc.insets = new Insets(5, 0, 0, 0);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, 1, 2, 1.0, 1.0, 0, 0, 2, 1);
    gb.addLayoutComponent(cbTSystem, gbc);
    pTables.add(cbTSystem);
    gbc.insets = new Insets(5, 0, 0, 5);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, 0, 3, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(cbTView, gbc);
    pTables.add(cbTView);
    gbc.insets = new Insets(5, 0, 0, 5);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, 1, 3, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(cbTAlias, gbc);
    pTables.add(cbTAlias);
    gbc.insets = new Insets(5, 0, 0, 5);
    this.setGBConstraints(gbc, GridBagConstraints.WEST,
        GridBagConstraints.NONE, 2, 3, 1.0, 1.0, 0, 0, 1, 1);
    gb.addLayoutComponent(cbTSynonym, gbc);
    pTables.add(cbTSynonym);

    cbTTable.addItemListener(this);
    // Default selected
    bFire = false;
    // Table is the default type; selecting it with bFire off keeps the handler's filter from being
    // updated during construction.
    cbTTable.setSelected(true);
    bFire = true;

    cbTView.addItemListener(this);
    cbTSystem.addItemListener(this);
    cbTAlias.addItemListener(this);
    cbTSynonym.addItemListener(this);

    add(mainPanel, BorderLayout.NORTH);

    Border lineBorder = new CompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            Color.gray, Color.gray),
        BorderFactory.createEmptyBorder(1, 1, 1, 1));

    pTables.setBorder(BorderFactory.createTitledBorder(lineBorder,
        ((RM).getString(R_jdbcdatasrc.BDR_TABLE_FILTER)),
        TitledBorder.LEFT, TitledBorder.TOP));
    add(pTables, BorderLayout.CENTER);

    /**
     * Implementation of a status bar.
     */
    sb = new StatusBar();
    // Two status fields; index 0 carries connection messages written by updateStatusBox and
    // saveChanges.
    int[] fieldTypes = {
        3,
        1
    };
    String[] fieldValues = {
        "",
        ""
    };
    sb.setProperties(fieldTypes, fieldValues);
    sb.setFieldValue(0, "");
    sb.setFieldValue(1, "");

    add(sb, BorderLayout.SOUTH);

  }

  /**
   * Routes by source: the driver combo, the driver mode pair, the SELECTED event of the table mode
   * pair, and every other event, which only refreshes the type filter.
   */
  public void itemStateChanged(ItemEvent ev) {
    if (bFire == false) {
      return;
    }
    Object o = ev.getSource();
    if (o == DriversDetectedF) {
      // Fills the URL with the sample at the matching index of JDBCHandler.DriversToLookFor; a
      // driver class not in that list leaves the URL unchanged.
      String s = (String) DriversDetectedF.getSelectedItem();
      for (int i = 0; i < JDBCHandler.DriversToLookFor.length; i++) {
        if (s.equals(JDBCHandler.DriversToLookFor[i])) {
          DbaseURLF.setText(SampleURLs[i]);
        }
      }
      return;
    }

    if (o == cbRegd || o == cbOther) {
      // Exactly one of the two driver sources is editable at a time; isModified and saveChanges
      // read whichever one is enabled.
      if (cbRegd.isSelected()) {
        DriverNameF.setEnabled(false);
        DriversDetectedF.setEnabled(true);
      } else {
        DriverNameF.setEnabled(true);
        DriversDetectedF.setEnabled(false);
      }
      return;
    }
    // The value 1 is ItemEvent.SELECTED. The two mode boxes share a ButtonGroup, so a switch also
    // sends a DESELECTED event for the old box; that event takes the final else branch and only
    // refreshes the filter.
    if (1 == ev.getStateChange() && (o == cbTAll || o == cbTSel)) {
      if (cbTAll.isSelected()) {
        cbTTable.setEnabled(true);
        cbTView.setEnabled(true);
        cbTSystem.setEnabled(true);
        cbTAlias.setEnabled(true);
        cbTSynonym.setEnabled(true);
        bPool.setEnabled(false);
        try {
          // All-tables mode: type checkboxes decide the filter, the tables button is idle, and the
          // handler is told to use every table.
          JHandler.tableSelection = ALL;
          JHandler.updateSelectedTables(ALL);
        } catch (Exception ex) {
          Globals.debugMessageLN((RM).getString(R_jdbcdatasrc.DBG_MSG_SETTING_ALL_TABLES_AS_SELECTED));
          ex.printStackTrace();
        }
        bSelectedTables = false;
      } else {
        cbTTable.setEnabled(false);
        cbTView.setEnabled(false);
        cbTSystem.setEnabled(false);
        cbTAlias.setEnabled(false);
        cbTSynonym.setEnabled(false);
        // Selective mode re-asserts its own selection with the listener muted so the handler calls
        // below run only once.
        bFire = false;
        cbTSel.setSelected(true);
        bFire = true;
        bPool.setEnabled(true);
        JHandler.updateSelectedTables(SELECTIVE);
        JHandler.addIfEmpty();
        bSelectedTables = true;
        // The filter from the checked types is stored and pushed to the handler before table names
        // are refreshed, and the retrieved tables become the selective set. Example: Table and
        // View checked gives filter 3.
        int tableFilter = getTableFilter();
        JHandler.selTableFilter = tableFilter;
        JHandler.updateTableFilter(tableFilter);
        JHandler.updateTableNames();
        JHandler.setSelectiveProperties(tableFilter,
                                        JHandler.retrieveTables());
      }
    } else {
      // Reached for type checkbox changes and for DESELECTED mode events; the bit mask is
      // recomputed and the handler's name list refreshed.
      int tableFilter = getTableFilter();
      bFire = true;
      JHandler.updateTableFilter(tableFilter);
      JHandler.updateTableNames();

    }
  }

  private void doSelectEncoding() {
    // The dialog starts from the current encoding text, trimmed; the field is replaced only when
    // the dialog ends with OK.
    EncodingSelectDlg dlgEnc = new
        EncodingSelectDlg(StaticFuncs.getFrameHandle((Component) this),
                          RM.getString(R_jdbcdatasrc.DLG_TTL_SELECT_ENC),
                          DbaseEncF.getText().trim());
    if (dlgEnc.isOk) {
      DbaseEncF.setText((dlgEnc.getEncoding()));
    }
  }

  private void doSelectTables() {
    Frame f = StaticFuncs.getFrameHandle( (Component)this);
    try {
      if (isFirstSelection) {
        isFirstSelection = false;
      }
    } catch (Exception exc) {
      Globals.debugMessage("");
    }
    // The dialog receives the live connection, the stored selection filter, the cached list of
    // tables and the status bar. On OK the chosen filter and tables go to the handler and the
    // dialog's list is cached back, so the next dialog opens from it.
    SelectTablesDlg std = new SelectTablesDlg(f, JHandler.dbconnection,
                                              JHandler.selTableFilter,
                                              JHandler.getListOfTables(),sb);
    isFirstSelection = false;
    if (std.isOk) {
      JHandler.setSelectiveProperties(std.getTableFilter(),
                                      std.getRequestedTables());
      JHandler.setListOfTables(std.getListOfTables());
      bSelectiveMode = true;
    }
  }

  boolean isFirstSelection = true;

  public void actionPerformed(ActionEvent ev) {
    // Both buttons share this listener; each source is tested separately.
    if (ev.getSource() == btnSelEnc) {
      doSelectEncoding();
    }
    if (ev.getSource() == bPool) {
      doSelectTables();
    }
  }

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e) {
    // The Enter key released on a focused button starts the same action as a click.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {

      if (e.getSource() == btnSelEnc) {
        doSelectEncoding();
      } else if (e.getSource() == bPool) {
        doSelectTables();
      }
    }
  }

  public void updateStatusBox() {
    if (sb == null) {
      return;
    }
    try {
      // Connected: table filter controls become usable and take the handler's values. Not
      // connected: they are disabled and the selection filter falls back to tables only.
      // Exceptions from isConnected are caught so the panel still displays.
      if (JHandler.isConnected()) {
        sb.setFieldValue(0, RM.getString(R_jdbcdatasrc.SB_CONNECTED));
        enableTableFilter();
      } else {
        sb.setFieldValue(0, RM.getString(R_jdbcdatasrc.SB_NOT_CONNECTED_USE_APPLY));
        disableTableFilter();
      }
    } catch (Exception ex) {
      Globals.debugMessage("");
    }
  }

  /**
   * Copies all ten constraint values at once; the same GridBagConstraints object is reused for
   * each control because the layout stores a copy when the component is added.
   */
  public void setGBConstraints(GridBagConstraints constraints,
                               int anchor,
                               int fill,
                               int gridx,
                               int gridy,
                               double weightx,
                               double weighty,
                               int ipadx,
                               int ipady,
                               int gridwidth,
                               int gridheight) {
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
  }

  /**
   * Loads the handler's current settings into the controls. The first detected driver whose class
   * name equals the handler's driver switches the panel to detected mode and clears the free-text
   * name; without a match, free-text mode stays as init left it.
   */
  void assignControls() {
    DriverNameF.setText(JHandler.getDriverName());
    DbaseURLF.setText(JHandler.getUrl());
    DbaseEncF.setText(JHandler.getEncoding());
    UserNameF.setText(JHandler.getUsername());
    PasswordF.setText(JHandler.getPassword());
    String s;

    for (int i = 0; i < DriversDetectedF.getItemCount(); i++) {
      s = (String) DriversDetectedF.getItemAt(i);
      if (s.equals(JHandler.getDriverName())) {
        bFire = false;
        cbRegd.setSelected(true);
        bFire = true;
        DriverNameF.setText("");
        DriverNameF.setEnabled(false);
        DriversDetectedF.setEnabled(true);
        bFire = false;
        DriversDetectedF.setSelectedIndex(i);
        bFire = true;
        break;
      }
    }
    // Rebuilds checkbox states from handler bits with the listener muted, so loading values never
    // writes back to the handler. Bits: 0x1 Table, 0x2 View, 0x4 System, 0x8 Alias, 0x10 Synonym;
    // for example 0x5 checks Table and System.
    bFire = false;
    if ( (JHandler.tableFilter & 0x1) == 0x1) {
      cbTTable.setSelected(true);
    } else {
      cbTTable.setSelected(false);
    }
    if ( (JHandler.tableFilter & 0x2) == 0x2) {
      cbTView.setSelected(true);
    } else {
      cbTView.setSelected(false);
    }
    if ( (JHandler.tableFilter & 0x4) == 0x4) {
      cbTSystem.setSelected(true);
    } else {
      cbTSystem.setSelected(false);
    }
    if ( (JHandler.tableFilter & 0x8) == 0x8) {
      cbTAlias.setSelected(true);
    } else {
      cbTAlias.setSelected(false);
    }
    if ( (JHandler.tableFilter & 0x10) == 0x10) {
      cbTSynonym.setSelected(true);
    } else {
      cbTSynonym.setSelected(false);
    }
    // Bit 0x1 of tableSelection (ALL) enables the type boxes and disables the tables button;
    // otherwise selective mode is shown.
    if ( (JHandler.tableSelection & 0x1) == 0x1) {
      cbTTable.setEnabled(true);
      cbTView.setEnabled(true);
      cbTSystem.setEnabled(true);
      cbTAlias.setEnabled(true);
      cbTSynonym.setEnabled(true);
      cbTAll.setSelected(true);
      bPool.setEnabled(false);
    } else {
      cbTTable.setEnabled(false);
      cbTView.setEnabled(false);
      cbTSystem.setEnabled(false);
      cbTAlias.setEnabled(false);
      cbTSynonym.setEnabled(false);
      cbTSel.setSelected(true);
      bPool.setEnabled(true);
    }
    bFire = true;
    try {
      boolean b = JHandler.isConnected();
      // Without a connection the table area is disabled after all, overriding the enabled states
      // just set.
      if (b == false) {
        disableTableFilter();
      }
    } catch (Exception ex) {
      Globals.debugMessage("");
    }

  }

  /**
   * Clears the combo and lists the class name of each driver that DriverManager reports, in its
   * order. registerKnownDrivers is called first so that the handler's known drivers are among
   * those reported.
   */
  public void detectDrivers() {
    String s;

    if (DriversDetectedF.getItemCount() > 0) {
      DriversDetectedF.removeAllItems();
    }

    JHandler.registerKnownDrivers();

    Driver d;

    // Access all registered drivers
    for (Enumeration e = DriverManager.getDrivers();
             e.hasMoreElements(); ) {
      // Get the driver's class name
      d = (Driver) (e.nextElement());
      s = d.getClass().getName();
      DriversDetectedF.addItem(s);
    }

  }

  public boolean isModified() {
    // Compares the driver from whichever source is enabled, the trimmed URL and user name, and the
    // password with the handler's values; any difference returns true. The encoding field does not
    // take part, so a change only to it leaves the result false.
    if (
        StaticFuncs.IsEqual(DriverNameF.isEnabled() ? DriverNameF.getText().trim()
                            : (String) DriversDetectedF.getSelectedItem(),
                            JHandler.getDriverName()) &&
        StaticFuncs.IsEqual(DbaseURLF.getText().trim(),
                            JHandler.getUrl()) &&
        StaticFuncs.IsEqual(UserNameF.getText().trim(),
                            JHandler.getUsername()) &&
        StaticFuncs.IsEqual(String.valueOf(PasswordF.getPassword()) ,
                            JHandler.getPassword()) &&
        true
        ) {
      return false;
    }

    return true;
  }

  public boolean isSelectedMode(){
    return bSelectiveMode;
  }

  /**
   * Returns a vector of error texts; an empty vector means the values were stored and any needed
   * connection succeeded.
   */
  public Vector saveChanges() {
    boolean reconnect = false;
    try {
      String s = null;
      if (DriverNameF.isEnabled()) {
        s = DriverNameF.getText();
      } else {
        s = (String) DriversDetectedF.getSelectedItem();
      }
      // The trimmed driver name is compared, but the raw text is stored.
      if (!StaticFuncs.IsEqual(s.trim(), JHandler.getDriverName())) {
        JHandler.setDriver(s);
        reconnect = true;
      }
      if (!StaticFuncs.IsEqual(DbaseURLF.getText().trim(), JHandler.getUrl())) {
         JHandler.setUrl(DbaseURLF.getText().trim());
         reconnect = true;
      }
      String sEnc;
      sEnc = JHandler.getEncoding();
      // A stored null encoding becomes an empty string so it compares as the same string as an
      // empty field.
      if (sEnc == null) {
        sEnc = "";
      }
      if (!StaticFuncs.IsEqual(DbaseEncF.getText().trim(), sEnc)) {
        JHandler.setEncoding(DbaseEncF.getText().trim());
        reconnect = true;
      }
      if (!StaticFuncs.IsEqual(UserNameF.getText().trim(), JHandler.getUsername()) ) {
        JHandler.setUsername(UserNameF.getText().trim());
        reconnect = true;
      }
      if (!StaticFuncs.IsEqual(String.valueOf(PasswordF.getPassword()), JHandler.getPassword()) ) {
        JHandler.setPassword(String.valueOf(PasswordF.getPassword()));
        reconnect = true;
      }

    } catch (Exception exc) {
      Globals.debugMessage("");
      Vector err = new Vector(0);
      err.addElement(exc.toString());
      return err;
    }

    Vector retval = new Vector(0);
    try {
      // Connects when any setting changed or no connection exists yet, showing a connecting
      // message first; updateStatusBox then writes the outcome to the status bar and the table
      // area.
      if (reconnect || JHandler.isConnected() == false) {
        sb.setFieldValue(0, RM.getString(R_jdbcdatasrc.SB_CONNECTING_TO_DATABASE));
        try {
          JHandler.connect();
          updateStatusBox();
        } catch (Exception ex) {
          // On a failed connection the error text is returned and also shown in a modal message
          // box built from the resource pattern.
          retval.addElement(ex.toString());
          updateStatusBox();

          MessageFormat mf = new MessageFormat( (RM).getString(R_jdbcdatasrc.ERR_MSG_JDBC_CONN_ERROR));

            new MessageBoxDlg( StaticFuncs.getFrameHandle( (Component) this), RM.getString(R_jdbcdatasrc.ERR_MSGT_CONNECTION_ERROR),
                           mf.format(new Object[] {
                                     ex.toString()}), MessageBoxDlg.FATALCROSS,
                           MessageBoxDlg.OK);
          return retval;
        }

      }
    } catch (Exception e) {
      retval.addElement(e.toString());
    }

    return retval;
  }

  /**
   * Bit mask of the selected table types.
   */
  int getTableFilter() {
    // Sums the bits of the checked types in the same layout assignControls decodes: Table 1, View
    // 2, System 4, Alias 8, Synonym 16. For example View and Synonym give 2 + 16 = 18.
    int i = 0;
    if (cbTTable.isSelected()) {
      i++;
    }
    if (cbTView.isSelected()) {
      i += 2;
    }
    if (cbTSystem.isSelected()) {
      i += 4;
    }
    if (cbTAlias.isSelected()) {
      i += 8;
    }
    if (cbTSynonym.isSelected()) {
      i += 16;
    }
    return i;
  }

  /**
   * Method disableTableFilter
   */
  public void disableTableFilter() {

    // Every table control is disabled, including both mode boxes; selections stay as they are.
    cbTAll.setEnabled(false);
    cbTSel.setEnabled(false);

    cbTTable.setEnabled(false);
    cbTSystem.setEnabled(false);
    cbTView.setEnabled(false);
    cbTAlias.setEnabled(false);
    cbTSynonym.setEnabled(false);
    bPool.setEnabled(false);

    /* Reset the selection filter to tables only */
    JHandler.selTableFilter = 1;
  }

  /**
   * Method enableTableFilter
   */
  public void enableTableFilter() {
    // Re-enables both mode boxes and, with the listener muted, restores the mode and type checks
    // from the handler. In selective mode the type boxes keep their current enabled state.
    cbTAll.setEnabled(true);
    cbTSel.setEnabled(true);

    bFire = false;
    // Pick up the values from the JDBC handler
    if ( (JHandler.tableSelection & 0x1) == 0x1) {
      cbTTable.setEnabled(true);
      cbTSystem.setEnabled(true);
      cbTView.setEnabled(true);
      cbTAlias.setEnabled(true);
      cbTSynonym.setEnabled(true);
      cbTAll.setSelected(true);
      bPool.setEnabled(false);

      if ( (JHandler.tableFilter & 0x1) == 0x1) {
        cbTTable.setSelected(true);
      } else {
        cbTTable.setSelected(false);
      }
      if ( (JHandler.tableFilter & 0x2) == 0x2) {
        cbTView.setSelected(true);
      } else {
        cbTView.setSelected(false);
      }
      if ( (JHandler.tableFilter & 0x4) == 0x4) {
        cbTSystem.setSelected(true);
      } else {
        cbTSystem.setSelected(false);
      }
      if ( (JHandler.tableFilter & 0x8) == 0x8) {
        cbTAlias.setSelected(true);
      } else {
        cbTAlias.setSelected(false);
      }
      if ( (JHandler.tableFilter & 0x10) == 0x10) {
        cbTSynonym.setSelected(true);
      } else {
        cbTSynonym.setSelected(false);
      }
    } else {
      cbTSel.setSelected(true);
      bPool.setEnabled(true);
    }
    bFire = true;
  }

  /**
   * Appends one JDBC table type name for each checked box, in bit order, to the caller's vector;
   * it does not clear the vector first, so existing elements remain.
   */
  public void getTableFilter(Vector v) {
    if (cbTTable.isSelected()) {
      v.addElement("TABLE");
    }
    if (cbTView.isSelected()) {
      v.addElement("VIEW");
    }
    if (cbTSystem.isSelected()) {
      v.addElement("SYSTEM TABLE");
    }
    if (cbTAlias.isSelected()) {
      v.addElement("ALIAS");
    }
    if (cbTSynonym.isSelected()) {
      v.addElement("SYNONYM");
    }
  }

  /**
   * Each request for the panel first reloads the controls from the handler, so edits that were not
   * saved are replaced.
   */
  public Component getPanel() {
    /**
     * Set the control values from prevailing parameters in JDBC handler
     */
    update();
    /**
     * Return the property panel
     */
    return this;
  }

  /**
   * Validate the Synonym, return true if the validation succeeds
   * @return boolean
   */
  public boolean validateSynonym() {
    try {
      // On failure the connection error box is shown and Synonym is unchecked. When bFire is true,
      // that uncheck goes through itemStateChanged, which recomputes the filter without the
      // Synonym bit and passes it to the handler.
      JHandler.validateSynonym();
    } catch (Exception ex) {
      MessageFormat mf = new MessageFormat( (RM).getString(R_jdbcdatasrc.ERR_MSG_JDBC_CONN_ERROR));

      new MessageBoxDlg( StaticFuncs.getFrameHandle( (Component) this), RM.getString(R_jdbcdatasrc.ERR_MSGT_CONNECTION_ERROR),
                        mf.format(new Object[] {
                                  ex.toString()}), MessageBoxDlg.FATALCROSS,
                        MessageBoxDlg.OK);
     cbTSynonym.setSelected(false);
      return false;
    }
    return true;
  }
}
