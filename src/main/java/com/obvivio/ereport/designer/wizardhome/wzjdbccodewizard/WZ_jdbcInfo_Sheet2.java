package com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.EncodingSelectDlg;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Page 2 of the JDBC wizard. It collects the driver class, URL, encoding, user name and password.
 * validateAdvance both checks these values and opens the connection that getConnection later hands
 * out.
 */
public class WZ_jdbcInfo_Sheet2 extends JPanel implements TabValidator, ItemListener, ActionListener
{

	// pool of strings of database drivers
	// [NOTE] Please keep the index of sDrivers and sUrls in sych
	private String[] sDrivers = { "sun.jdbc.odbc.JdbcOdbcDriver", "com.ms.jdbc.odbc.JdbcOdbcDriver", "oracle.jdbc.driver.OracleDriver", "", "connect.microsoft.MicrosoftDriver", "connect.microsoft.MicrosoftDriver", "connect.sybase.SybaseDriver", "", "", "<fully qualified classname>" };

	// pool of strings of database URLs
	private String[] sUrls =
		{ "jdbc:odbc:Database", "jdbc:odbc:Database", "jdbc:oracle:thin:@host:port:SID", "", "jdbc:ff-microsoft://hostname:port[/catalog]", "jdbc:ff-microsoft://hostname:port[/catalog]", "", "", "", "" };

	// Components in the panel

	private JComboBox chDriver = null;

	private JTextField tfDriver = null;

	private JTextField tfURL = null;
	private JButton btnSelEnc = null;
	private JTextField tfEnc = null;
	private JTextField tfUserName = null;

	private JPasswordField tfPassword = null;

	// JDBCHandler used in validating database login info
	JDBCHandler jh = null;

	/**
	 * Constructor of page 2 of JDBC Wizard
	 */
	public WZ_jdbcInfo_Sheet2()
	{
		buildLayout();
		initDBEntries();
	}

	/**
	 * Builds the layout of the proper database driver and URL, and the user's log-in information panel; this panel corresponds to the second page of the JDBC Wizard.
	 */
	private void buildLayout()
	{
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		StaticFuncs.makeGB(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
		gbc.insets = new Insets(5, 5, 5, 5);
		setLayout(gb);

		// Create some components
		chDriver = new JComboBox();
		// The listener is attached before any item exists. The first addItem in initDBEntries
		// fires itemStateChanged, so tfDriver and tfURL must already be created, which is why
		// buildLayout runs first.
		chDriver.addItemListener(this);
		tfDriver = new JTextField(30);
		tfURL = new JTextField(30);
		btnSelEnc = new WizardButton();
		btnSelEnc.setText(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BTN_SEL_ENCODING));
		btnSelEnc.setMnemonic('S');
		btnSelEnc.addActionListener(this);
		tfEnc = new JTextField(30);
		tfEnc.setEditable(false);
		tfUserName = new JTextField(30);
		tfPassword = new JPasswordField(30);

						// Driver information panel
		JPanel pDriver = new JPanel(gb);
		JLabel ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_CONNECT));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gb.addLayoutComponent(ltemp, gbc);
		pDriver.add(ltemp);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(chDriver, gbc);
		pDriver.add(chDriver);

		ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_DRIVER));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gb.addLayoutComponent(ltemp, gbc);
		pDriver.add(ltemp);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfDriver, gbc);
		pDriver.add(tfDriver);

		ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_DB_URL));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gb.addLayoutComponent(ltemp, gbc);
		pDriver.add(ltemp);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfURL, gbc);
		pDriver.add(tfURL);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gb.addLayoutComponent(btnSelEnc, gbc);
		pDriver.add(btnSelEnc);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfEnc, gbc);
		pDriver.add(tfEnc);

		TitledBorder border = new TitledBorder(ACJBaseDialog.defaultBorder, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BDR_DRIVER_INFO), TitledBorder.LEFT, TitledBorder.TOP);
		pDriver.setBorder(border);

						// user's log-in information panel
		JPanel pLogin = new JPanel(gb);
		ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_USERNAME));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gb.addLayoutComponent(ltemp, gbc);
		pLogin.add(ltemp);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfUserName, gbc);
		pLogin.add(tfUserName);

		ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_PWD));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gb.addLayoutComponent(ltemp, gbc);
		pLogin.add(ltemp);
		gbc.gridx = 1;
		gbc.gridwidth = 2;
		gb.addLayoutComponent(tfPassword, gbc);
		pLogin.add(tfPassword);

		border = new TitledBorder(ACJBaseDialog.defaultBorder, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BDR_LOGIN_INFO), TitledBorder.LEFT, TitledBorder.TOP);
		pLogin.setBorder(border);

		// Now put the title and the 2 panels in place.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;

		ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_CONNECT_INFO));
		ltemp.setFont(Globals.createFont(this, "Dialog", Font.BOLD, 14));
		gb.addLayoutComponent(ltemp, gbc);
		add(ltemp);

		gbc.gridy = 1;
		gb.addLayoutComponent(pDriver, gbc);
		add(pDriver);

		gbc.gridy = 2;
		gb.addLayoutComponent(pLogin, gbc);
		add(pLogin);

	}

	/**
	 * Initializes all JDBC Database entries that will populate the page 2 of the JDBC Wizard.
	 */
	private void initDBEntries()
	{

		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_JDBC_ODBC_SUN));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_JDBC_ODBC_MS));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_ORCL_THIN));

		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_ORCL_OCI));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_MS_SQLSRV_7));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_MS_SQLSRV_65));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_SYBASE_SQLSRV_FF));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_SYBASE_SQLSRV_JCONN));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_SYBASE_SQLANY_JCONN));
		chDriver.addItem(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CMB_DRV_OTHER));

		// select default entry according to current platform
		if (Globals.vendor.startsWith("Microsoft"))
		{
			chDriver.setSelectedIndex(1);
		}
		else
		{
			chDriver.setSelectedIndex(0);
		}

		// The first addItem already selected index 0 and fired an item event. On non-Microsoft
		// vendors, setSelectedIndex(0) then changes nothing and fires no event, so the fields are
		// filled here explicitly.
		int i = chDriver.getSelectedIndex();
		// The combo index is used directly into sDrivers and sUrls. The ten addItem calls above
		// must stay in the same order as the ten array entries, or this and itemStateChanged pick
		// the wrong pair or run past the array.
		tfDriver.setText(sDrivers[i]);
		tfURL.setText(sUrls[i]);

		// tfEnc is not editable, so after this the encoding changes only through the selection
		// dialog.
		setEncoding("");
	}

	/**
	 * Make correct selections of database driver and URL according to selections in driver dropdown box.
	 *
	 * @param ie
	 *            events from <code>chDriver</code>
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		// based on the driver entry in combo box, set default database
		// driver class name and URL
		int i = chDriver.getSelectedIndex();
		// Runs for both the DESELECTED and SELECTED events of one change. Both read the current
		// index, so the result is the same. Any text the user typed is overwritten.
		tfDriver.setText(sDrivers[i]);
		tfURL.setText(sUrls[i]);
	}

	/**
	 * JDBC Wizard - second page: validates the database drivers and database URL supplied by user.
	 *
	 * @param wb
	 *            instance of WizardBase
	 * @return String error message if validation fails
	 */
	public String validateAdvance(WizardBase wb)
	{
		String sDriver = tfDriver.getText().trim();

		// try loading the important class
		try
		{
			// Loading the class first lets the error name the driver class. Empty entries in
			// sDrivers fail here until the user types a class name.
			Class.forName(sDriver);
		}
		catch (Exception ex)
		{
			return MessageFormat.format(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.EX_MSG_DRIVER_LOCATE), sDriver);
		}

		// try connecting to the database. If not succeeded, error message.
		try
		{
			// One handler is kept and reused across repeated validation attempts. The connection
			// it holds is what getConnection returns.
			if (jh == null)
			{
				jh = new JDBCHandler();
			}

			jh.makeSelective();
			jh.connect(getDriver(), getURL(), getUserName(), getPassword(), getEncoding(), false);
		}
		catch (Exception ex)
		{
			return MessageFormat.format(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.EX_MSG_CONNECT), ex.toString());
		}

		// null tells the wizard the page may advance.
		return null;

	}

	/**
	 * Displays help topic for JDBC driver information; invoked from JDBC Wizard.
	 *
	 * @param f
	 *            instance of Frame
	 */
	public void invokeHelp(Frame f)
	{
		String[] sHelp = (String[]) JDBCCodeWizardDlg.RM.getObject(R_wzjdbccodewizard.TAB_CONNECTION_HELP);
		new ConnectHelp(f, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_JDBC_HELP_TITLEBAR), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_JDBC_HELP_TITLE), sHelp);
	}

	/**
	 * returns driver entered by user
	 */
	String getDriver()
	{
		return tfDriver.getText().trim();
	}

	/**
	 * returns URL entered by user
	 */
	String getURL()
	{
		return tfURL.getText().trim();
	}

	String getEncoding()
	{
		return tfEnc.getText().trim();
	}

	void setEncoding(String sEnc)
	{
		tfEnc.setText(sEnc);
	}

	/**
	 * returns user name entered by user
	 */
	String getUserName()
	{
		return tfUserName.getText().trim();
	}

	/**
	 * returns password entered by user
	 */
	String getPassword()
	{
		// The password is returned exactly as typed, including leading and trailing spaces.
		return new String(tfPassword.getPassword());
	}

	/**
	 * returns database connection already created in this page
	 */
	public Connection getConnection()
	{
		// jh stays null until validateAdvance has reached the connect step, so calling this
		// earlier throws NullPointerException.
		return jh.getConnection();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnSelEnc)
		{
			EncodingSelectDlg dlgEnc = new EncodingSelectDlg(StaticFuncs.getFrameHandle(this), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TTL_SELECT_ENC), getEncoding());
			// Only a confirmed dialog replaces the encoding; cancelling keeps the previous value.
			if (dlgEnc.isOk)
			{
				setEncoding(dlgEnc.getEncoding());
			}
		}

	}
}
