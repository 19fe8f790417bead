/*
 * Modal dialog that shows the property sheet of the engine's current data source and, on Apply,
 * saves the sheet and installs that source on the engine. init reads the source and fills
 * activeIDS, activeIPS and connectedIDS, and initLayout builds the panels and buttons. The
 * constructor then packs and shows the dialog, blocking until dispose. For a JDBCHandler, both
 * window closing and the Close button dispose only after the JDBC sheet's synonym check passes.
 * Callers read bOK afterwards.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCPropertySheet;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**This class provides the user interface for the input required
 *for connecting to a data source.
 *The dialog uses the IDataSource instance of the engine to get the data source
 *specific property sheet and, once the changes are saved, sets the data source
 *on the engine.
 *@see com.obvivio.ereport.engine.ACJEngine
 *@see com.obvivio.ereport.engine.IDataSource
 */
public class DSConnectDlg extends ACJBaseDialog implements ItemListener,
	WindowListener {
	/**The reference to a resource bundle that stores the localized resources.
	 */
	private static final transient ResourceManager RM = ACJDesigner.RM;
	JPanel mainPanel = new JPanel();
	JLabel label0 = new JLabel();
	JPanel panel1 = new JPanel();
	JPanel pPropertySheet = new JPanel();
	JPanel panel2 = new JPanel();
	JButton bHelp = new JButton(RM.getString(R_designer.BTN_HELP));
	JButton bApply = new JButton();
	JButton bClose = new JButton();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagLayout gbp2 = new GridBagLayout();
	GridBagConstraints gbc_for_panel2 = new GridBagConstraints();
    ACJEngine erw = null;
    Frame mf = null;
    ACJDesigner erwG = null;
    /**
     * Set true only when doOK installs the source without an exception, and false if installing
     * throws.
     */
    public boolean bOK = false;

	/**Creates the modal dialog for the given parent frame, initializes
	 *the components, packs the dialog and makes it visible to the user.
	 */
	public DSConnectDlg(Frame f, ACJEngine erw, ACJDesigner erwG) {
		// The true flag makes the dialog modal, so setVisible at the end blocks until dispose is
		// called.
		super(f, RM.getString(385), true);
		setFont(Globals.getDefaultFont());
		this.erwG = erwG;
		mf = f;
		this.erw = erw;
		init();
		initLayout();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
		StaticFuncs.centerWindow(this);
		// Closing is routed through windowClosing, which can keep the dialog open while a JDBC
		// synonym check fails.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		setVisible(true);
	}

	public void init() {
		IDataSource ids = erw.getDataSource();
		// With no data source, activeIDS stays null and the buttons keep their default state.
		if (ids == null)
			return;
		activeIDS = ids;
		// If isConnected throws, the source is still treated as connected.
		try{
			if(activeIDS.isConnected())
				connectedIDS = activeIDS;
		}
		catch (Exception ex){
			connectedIDS = activeIDS;
		}
		// A null sheet clears the property area instead of adding a panel.
		activeIPS = activeIDS.getPropertySheet();
		if(activeIPS != null)
			setPropertySheet(activeIPS.getPanel());
		else
			setPropertySheet(null);
		// Help is enabled only for JDBC and metadata handlers.
		if (activeIDS instanceof JDBCHandler)
			bHelp.setEnabled(true);
		else if (activeIDS instanceof MetaDataHandler)
			bHelp.setEnabled(true);
		else
			bHelp.setEnabled(false);
		// Apply is disabled for sources that do not require a connection.
		if (!activeIDS.requiresConnection())
			bApply.setEnabled(false);
	}

	private void initLayout() {
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = gbc.CENTER;
		gbc.fill = gbc.BOTH;
		pPropertySheet.setBorder(defaultBorder);
		pPropertySheet.setLayout(gb);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(3,3,3,3);
		mainPanel.setLayout(new BorderLayout(5,5));
		panel1.setLayout(new BorderLayout(5,5));
		gbc_for_panel2.weightx = 1.0;
		gbc_for_panel2.weighty = 1.0;
		gbc_for_panel2.gridwidth = 1;
		gbc_for_panel2.gridheight = 1;
		gbc_for_panel2.gridy = 0;
		// The value 2 is GridBagConstraints.HORIZONTAL, so the buttons stretch only across their
		// cells.
		gbc_for_panel2.fill = 2;
		panel2.setLayout(gbp2);
		label0.setText(RM.getString(R_designer.LBL_DATASOURCES));
		bHelp.addActionListener(this);
		bApply.setText(" " + RM.getString(R_designer.BTN_APPLY));
		bApply.addActionListener(this);
		bClose.setText(RM.getString(R_designer.BTN_CLOSE));
		bClose.addActionListener(this);
		mainPanel.add(panel1, BorderLayout.CENTER);
		mainPanel.add(panel2, BorderLayout.SOUTH);
		panel1.add(pPropertySheet, BorderLayout.CENTER);
		// Two empty labels take the first cells of the button row, ahead of Apply, Close and Help
		// at columns 3, 4 and 5.
		Label lblDummy = new Label();
		gbp2.setConstraints(lblDummy, gbc_for_panel2);
		panel2.add(lblDummy);
		lblDummy = new Label();
		gbp2.setConstraints(lblDummy, gbc_for_panel2);
		panel2.add(lblDummy);
		gbc_for_panel2.gridy = 0;
		gbc_for_panel2.gridx = 3;
		gbp2.setConstraints(bApply, gbc_for_panel2);
		panel2.add(bApply);
		gbc_for_panel2.gridy = 0;
		gbc_for_panel2.gridx = 4;
		gbp2.setConstraints(bClose, gbc_for_panel2);
		panel2.add(bClose);
		gbc_for_panel2.gridx = 5;
		gbp2.setConstraints(bHelp, gbc_for_panel2);
		panel2.add(bHelp);
		init();
	}

	/**
	 * Replaces whatever sheet was shown, applies the current look and feel to the new panel, then
	 * re-lays out and packs so the dialog resizes to fit it.
	 */
	private void setPropertySheet(Component p) {
		pPropertySheet.removeAll();
		if (p != null) {
			gb.addLayoutComponent(p, gbc);
			pPropertySheet.add(p);
			SwingUtilities.updateComponentTreeUI(pPropertySheet);
		}
		doLayout();
		invalidate();
		validate();
		pack();
	}

	public void actionPerformed(ActionEvent ev) {
		Object o = ev.getSource();
		if(o == bApply) {
			doOK();
		}
		if(o == bClose) {
			doCancel();
		}
		if(o == bHelp) {
			doHelp();
		}
	}

	private IPropertySheet activeIPS = null;
	private IDataSource activeIDS = null;
	private IDataSource connectedIDS = null;

	public IDataSource getDataSource() {
		return activeIDS;
	}

	public void itemStateChanged(ItemEvent ev) {
		if(ev.getStateChange() == ev.DESELECTED) {
			return;
		}
	}

	// WindowListener
	public void windowOpened(WindowEvent we) {
	}
	public void windowIconified(WindowEvent we) {
	}
	public void windowDeiconified(WindowEvent we) {
	}
	public void windowActivated(WindowEvent we) {
	}
	public void windowDeactivated(WindowEvent we) {
	}
	public void windowClosed(WindowEvent we) {
	}
	public void windowClosing(WindowEvent we) {
		// For JDBC sources the first component of the sheet area is cast to JDBCPropertySheet; if
		// validateSynonym fails, the dialog stays open.
		if(activeIDS instanceof JDBCHandler) {
			Component[] cArr;
			cArr = pPropertySheet.getComponents();
			JDBCPropertySheet tmpPropertySheet = (JDBCPropertySheet)cArr[0];
			if(tmpPropertySheet.validateSynonym())
				dispose();
		} else
			dispose();
	}
	protected void doOK() {
		// For JDBC, Apply returns without saving when the sheet is unmodified, the source is
		// already connected and isSelectedMode is true. An exception here is printed and saving
		// goes ahead.
		if (activeIDS instanceof JDBCHandler) {
			Component[] cArr;
			cArr = pPropertySheet.getComponents();
			try {
				if (!((JDBCPropertySheet)cArr[0]).isModified() && activeIDS.isConnected() && ((JDBCPropertySheet)cArr[0]).isSelectedMode())
					return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// An empty vector is used when there is no sheet, so in that case the source is installed
		// directly.
		Vector v = new Vector();
		if (activeIPS != null)
			v = activeIPS.saveChanges();
		// A non-empty result from saveChanges leaves the source off the engine and clears
		// connectedIDS, and bOK is not changed.
		if (!v.isEmpty()) {
			connectedIDS = null;
		}
		else {
			try {
				connectedIDS = activeIDS;
				// If setDataSource throws, bOK becomes false and a message dialog shows the
				// exception text.
				erw.setDataSource(activeIDS);
				bOK = true;
			}
			catch (Exception ex) {
				bOK = false;
				new MsgDiags(StaticFuncs.getFrameHandle(this), ex.fillInStackTrace().toString());
			}
		}
	}

	protected void doCancel() {
		// For JDBC, once the synonym check passes, the data source is also passed to the
		// designer's rels and the relations are refreshed before closing, but only if rels exists.
		if(activeIDS instanceof JDBCHandler) {
			Component[] cArr;
			cArr = pPropertySheet.getComponents();
			JDBCPropertySheet tmpPropertySheet = (JDBCPropertySheet)cArr[0];
			if(tmpPropertySheet.validateSynonym()) {
				if(erwG.rels != null) {
					erwG.rels.setDataSource(activeIDS);
					erwG.updateRelations();
				}
				dispose();
			}
		} else
			dispose();
	}

	protected void doHelp() {
		// The help body is a string array resource, shown with resource strings for the title and
		// heading.
		String [] sHelpText = (String [])RM.getObject(429);
		new ConnectHelp(mf, RM.getString(386), RM.getString(430), sHelpText);
	}
}
