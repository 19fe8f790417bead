/*
 * Builds a read-only Swing panel that shows a JDBC handler's driver, URL, user name and default
 * catalog in grey, non-editable text fields, followed by two rows saying whether stored objects
 * are supported and whether all of them are callable. The constructor first lays out the grid in
 * mainPanel, then fills the values from the handler, then places mainPanel in the centre of this
 * panel's BorderLayout. The handler is read only during construction, and nothing refreshes the
 * fields afterwards.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SOConnInfo extends JPanel {
	// ResourceManager shared with the stored procedure dialog
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;

	/**
	 * Holds the GridBagLayout grid; the outer panel only wraps it.
	 */
	JPanel mainPanel = new JPanel();
	JLabel lblDriver = new JLabel();
	TextFieldExt tfDriver = new TextFieldExt();
	JLabel lblUrl = new JLabel();
	TextFieldExt tfUrl = new TextFieldExt();
	JLabel lblUser = new JLabel();
	TextFieldExt tfUser = new TextFieldExt();
	JLabel lblCatalog = new JLabel();
	TextFieldExt tfCatalog = new TextFieldExt();
	JPanel supportsPanel = new JPanel();
	JLabel lblSupportsCaption = new JLabel();
	/**
	 * Value labels for the two status rows; each sits beside its caption inside a left-aligned
	 * FlowLayout row panel.
	 */
	JLabel laSupports = new JLabel();
	JPanel callablePanel = new JPanel();
	JLabel lblCallableCaption = new JLabel();
	JLabel laCallable = new JLabel();

	/**
	 * May be null, in which case the text fields stay empty and both status values show "?".
	 */
	JDBCHandler jh = null;

	/**
	 * Standalone preview with a null handler, so it shows empty fields and "?" for both statuses.
	 */
	public static void main(String[] commandLineParms) {
		SOConnInfo x = new SOConnInfo(null);
		Frame f = new Frame();
		f.setLayout(new BorderLayout());
		f.add(x, BorderLayout.CENTER);
		f.pack();
		f.setVisible(true);
	}

	public SOConnInfo(JDBCHandler jh) {
		this.jh = jh;
		// Values are filled in after layoutComponents, which sets the two status labels to string
		// 106, so that they show the handler's answers.
		layoutComponents();
		updateComponentValues();
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Each status starts as "?" and keeps it when the handler is null or its query throws;
	 * otherwise it becomes MSG_YES or MSG_NO. The driver, URL and user calls are not guarded, so
	 * an exception from them leaves the constructor.
	 */
	private void updateComponentValues() {
		String sSupports = "?";
		String sCallable = "?";

		if (jh != null) {
			tfDriver.setText(jh.getDriverName());
			tfUrl.setText(jh.getUrl());
			tfUser.setText(jh.getUsername());

			// Guarded on its own, so a failing catalog lookup puts "?" in this one field while the
			// other fields keep their values.
			try {
				tfCatalog.setText(jh.getCatalogName());
			} catch (Exception ex) {
				tfCatalog.setText("?");
			}

			try {
				// For example, if supportsStoredObjects returns true, the label gets the MSG_YES
				// text; if it throws, the label keeps "?".
				sSupports = (jh.supportsStoredObjects())? RM
						.getString(R_wzstoredprocedure.MSG_YES) : RM
						.getString(R_wzstoredprocedure.MSG_NO);
			} catch (Exception ex) {
				sSupports = "?";
			}

			try {
				sCallable = (jh.allStoredObjectsCallable()) ? RM
						.getString(R_wzstoredprocedure.MSG_YES) : RM
						.getString(R_wzstoredprocedure.MSG_NO);
			} catch (Exception ex) {
				sCallable = "?";
			}
		} else {
			tfDriver.setText("");
			tfUrl.setText("");
			tfUser.setText("");
			tfCatalog.setText("");
		}
		laSupports.setText(sSupports);
		laCallable.setText(sCallable);

		// The dark red colour is applied in every case, including "?".
		laSupports.setForeground(Color.red.darker());
		laCallable.setForeground(Color.red.darker());
	}

	/**
	 * Rows 0 to 5 hold driver, URL, user, catalog, supports and callable. Each field row has a
	 * label one cell wide and a field three cells wide, and the two status panels span all four
	 * cells.
	 */
	private void layoutComponents() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		mainPanel.setLayout(gb);
		supportsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		callablePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		lblDriver.setText(RM.getString(R_wzstoredprocedure.TXT_JDBC_DRIVER));
		tfDriver.setColumns(30);
		tfDriver.setEditable(false);
		tfDriver.setBackground(Color.lightGray);

		lblUrl.setText(RM.getString(R_wzstoredprocedure.TXT_DB_URL));
		tfUrl.setColumns(30);
		tfUrl.setEditable(false);
		tfUrl.setBackground(Color.lightGray);

		lblUser.setText(RM.getString(R_wzstoredprocedure.TXT_USR_NAME));
		tfUser.setColumns(30);
		tfUser.setEditable(false);
		tfUser.setBackground(Color.lightGray);

		lblCatalog.setText(RM.getString(R_wzstoredprocedure.TXT_DEF_CAT));
		tfCatalog.setColumns(30);
		tfCatalog.setEditable(false);
		tfCatalog.setBackground(Color.lightGray);

		lblSupportsCaption.setText(RM
				.getString(R_wzstoredprocedure.TXT_SUPPORTS_SO));
		// These TXT_YES texts are placeholders; the constructor calls updateComponentValues
		// afterwards, which overwrites them.
		laSupports.setText(RM.getString(R_wzstoredprocedure.TXT_YES));
		lblCallableCaption.setText(RM
				.getString(R_wzstoredprocedure.TXT_ARE_SO_CALLABLE));
		laCallable.setText(RM.getString(R_wzstoredprocedure.TXT_YES));

		// The first row gets a 20-pixel top gap and the later rows get 10. Labels are indented 7
		// pixels from the left, and fields are not indented.
		gbc.insets = new Insets(20, 7, 0, 0);
		// With both gridx and gridy RELATIVE, this first component lands in row 0. Later rows give
		// gridy explicitly as 1 to 5.
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.NONE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0, 0, 1, 1);
		// GridBagLayout keeps its own copy of the constraints it is given, so changing gbc for the
		// next component does not alter rows already added.
		gb.addLayoutComponent(lblDriver, gbc);
		mainPanel.add(lblDriver);

		gbc.insets = new Insets(20, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0, 0, 3, 1);
		gb.addLayoutComponent(tfDriver, gbc);
		mainPanel.add(tfDriver);

		gbc.insets = new Insets(10, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 1, 0, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblUrl, gbc);
		mainPanel.add(lblUrl);

		gbc.insets = new Insets(10, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 0, 0, 0, 0, 3, 1);
		gb.addLayoutComponent(tfUrl, gbc);
		mainPanel.add(tfUrl);

		gbc.insets = new Insets(10, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 2, 0, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblUser, gbc);
		mainPanel.add(lblUser);

		gbc.insets = new Insets(10, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 0, 0, 0, 0, 3, 1);
		gb.addLayoutComponent(tfUser, gbc);
		mainPanel.add(tfUser);

		gbc.insets = new Insets(10, 7, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.WEST,
				GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 3, 0, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblCatalog, gbc);
		mainPanel.add(lblCatalog);

		gbc.insets = new Insets(10, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 3, 0, 0, 0, 0, 3, 1);
		gb.addLayoutComponent(tfCatalog, gbc);
		mainPanel.add(tfCatalog);

		gbc.insets = new Insets(10, 0, 0, 0);
		// All weights are zero, so the grid keeps its preferred size, and the layout centres it
		// when the panel has extra space.
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 4, 0, 0, 0, 0, 4, 1);
		gb.addLayoutComponent(supportsPanel, gbc);
		mainPanel.add(supportsPanel);

		gbc.insets = new Insets(10, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 5, 0, 0, 0, 0, 4, 1);
		gb.addLayoutComponent(callablePanel, gbc);
		mainPanel.add(callablePanel);

		supportsPanel.add(lblSupportsCaption);
		supportsPanel.add(laSupports);

		callablePanel.add(lblCallableCaption);
		callablePanel.add(laCallable);
	}

	/**
	 * Overwrites ten fields of the given constraints, but not insets. Each caller must set insets
	 * before calling, as layoutComponents does.
	 */
	public void setGBConstraints(GridBagConstraints constraints, int anchor,
			int fill, int gridX, int gridY, double weightX, double weightY,
			int ipadX, int ipadY, int gridWidth, int gridHeight) {
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.gridx = gridX;
		constraints.gridy = gridY;
		constraints.weightx = weightX;
		constraints.weighty = weightY;
		constraints.ipadx = ipadX;
		constraints.ipady = ipadY;
		constraints.gridwidth = gridWidth;
		constraints.gridheight = gridHeight;
	}


}
