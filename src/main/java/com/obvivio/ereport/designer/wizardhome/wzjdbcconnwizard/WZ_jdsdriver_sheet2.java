/*
 * Driver-selection tab of the JDBC connection wizard, pairing a combo box of known drivers with a
 * text field that holds the driver class name. Choosing an entry copies the matching class name
 * from the resource array into the field. The dialog reads getDriver and getUrlSkeleton from this
 * tab to fill the URL tab, and calls setDriver when editing an existing connection. Combo
 * positions index both sDrivers and sUrls, so all three must keep the same order.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

class WZ_jdsdriver_sheet2 extends JPanel
	implements TabValidator, ItemListener
{
	JComboBox chDriver = null;
	TextFieldExt tfDriver = null;

	private static final transient ResourceManager RM = JDSWizardDlg.RM;

	/**
	 * Both arrays are indexed by combo position and need at least as many entries as initDBEntries
	 * adds, ten, or selecting a later item throws ArrayIndexOutOfBoundsException.
	 */
	private String[] sDrivers = null;
	private String[] sUrls = null;

	WZ_jdsdriver_sheet2()
	{
		// The arrays are loaded before the listener is attached and items are added, because any
		// selection event reads sDrivers.
		sDrivers = (String[])(RM.getObject(R_wzjdbcconnwizard.DRIVER_DRIVERS));
		sUrls = (String[])(RM.getObject(R_wzjdbcconnwizard.DRIVER_URLS));			

		chDriver = new JComboBox();
		tfDriver = new TextFieldExt();

		chDriver.addItemListener(this);

		GridBagLayout gb = null;
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gb = new GridBagLayout());

	JPanel pDriver1 = new JPanel();
	pDriver1.setLayout(new GridLayout(0, 1, 0, 3));
	pDriver1.add(new JLabel(RM.getString(R_wzjdbcconnwizard.LBL_DRIVER_CONN_TO_DB)));
	initDBEntries();  //calls chDriver.
	pDriver1.add(chDriver);

	JPanel pDriver2 = new JPanel();
	pDriver2.setLayout(new GridLayout(0, 1, 0, 3));
	pDriver2.add(new JLabel(RM.getString(R_wzjdbcconnwizard.LBL_DRIVER_ENTER_NAME_OF_DRIVER)));
	pDriver2.add(tfDriver);
	
	RichCanvas rc = new RichCanvas(
		"<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                    		      RM.getString(R_wzjdbcconnwizard.DRIVER_SEL_JDBC_DRIVER_HDG) +
                   		      "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                                      "<P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
                                      +RM.getString(R_wzjdbcconnwizard.DRIVER_HOWTO) 
				      +"</COLOR></FONT>"
                               ,430, 100,
                                      1);

		gbc.insets = new Insets(0, 0, 0, 0);
		StaticFuncs.setGBConstraints(gbc, 11, 1, 0, 0, 1, 1, 0, 0, 4, 3);
		gb.addLayoutComponent(rc, gbc);
		add(rc);

				gbc.insets = new Insets(0, 0, 0, 0);
		StaticFuncs.setGBConstraints(gbc, 11, 0, -1, 3, 1, 1, 0, 0, 4, GridBagConstraints.BOTH);
		gb.addLayoutComponent(pDriver1, gbc);
		add(pDriver1);

		gbc.insets = new Insets(0, 0, 0, 0);
		StaticFuncs.setGBConstraints(gbc, 11, 0, -1, 4, 1, 1, 0, 0, 4, GridBagConstraints.BOTH);
		gb.addLayoutComponent(pDriver2, gbc);
		add(pDriver2);
	}
	private void initDBEntries()
    	{
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_JDBCODBC_SUN_JVM ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_JDBCODBC_MS_JVM ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_ORC_THIN ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_ORC_OCI ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_MS_SQL_7X_FF ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_MS_SQL_6X_FF ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_SYBASE_SQL_FF ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_SYBASE_SQL_JCONN ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_SYBASE_SQL_ANYWHERE_JCONN ) );
        	chDriver.addItem(RM.getString( R_wzjdbcconnwizard.CMB_OTHER_DRIVER ) );

		Globals.debugMessageLN(MessageFormat.format(RM.getString(R_wzjdbcconnwizard.DBG_MSG_DRIVER_VENDOR),new Object[] {
			Globals.vendor }));
		// A vendor string starting with "Microsoft" preselects the second entry, and any other
		// vendor preselects the first. The text field is then filled from sDrivers at that index.
		if (Globals.vendor.startsWith("Microsoft")) {
			chDriver.setSelectedIndex(1);
		} else {
			chDriver.setSelectedIndex(0);
		}
        int i = chDriver.getSelectedIndex();
    	((JTextComponent)tfDriver).setText(sDrivers[i]);
    	}

	public void invokeHelp(Frame fParent) 
	{
		String sHelp[] =
	        		(String[])( RM.getObject(R_wzjdbcconnwizard.HELP_DRIVER_JDBC_CONN_WZ_TEXT));

		new ConnectHelp(
        	fParent,
        	RM.getString(R_wzjdbcconnwizard.DLG_HELP_DRIVER_JDBC_CONN_WZ_TITLE),
        	RM.getString(R_wzjdbcconnwizard.BDR_DRIVER_CONN_INFO_TITLE),
        	sHelp);
	}

    	public String validateAdvance(WizardBase wb) 
	{
        	// The typed text, not the combo choice, decides validity, so a hand-edited class name
        	// is what gets checked.
        	String sDriver = ((JTextComponent)tfDriver).getText().trim();

        	//validate driver
		try
		{
			// Loading the class checks that the driver is reachable by this class loader. Any
			// failure yields the formatted message, which keeps the user on the tab, while
			// returning null lets them advance.
			Class.forName(sDriver);
		}
		catch( Exception e )
		{
			return MessageFormat.format(RM.getString(R_wzjdbcconnwizard.EX_MSG_DRIVER_NOT_FOUND), 
				new Object[] { sDriver });
		}
		return null;		
	}

    	/**
    	 * Runs for both the deselect and the select event of one change, each time with the
    	 * current index, so the result is the same. It overwrites anything the user had typed.
    	 */
    	public void itemStateChanged(ItemEvent ev) {
        	int i = chDriver.getSelectedIndex();
        	((JTextComponent)tfDriver).setText(sDrivers[i]);
    	}

    	void setDriver(String sDriver) {
        	boolean bFound = false;
        	// The loop does not stop at a match, so if names repeat, the last matching index is
        	// the one selected.
        	for (int i = 0 ; i < sDrivers.length ; ++i) {
            		if (sDrivers[i].equals(sDriver)) {
                		chDriver.setSelectedIndex(i);
                		bFound = true;
            		}
        	}

        	// An unknown class name selects the last entry, the other-driver item. The text is set
        	// afterwards because the selection change has just overwritten the field with that
        	// entry's default name.
        	if (!bFound) {
            		chDriver.setSelectedIndex(chDriver.getItemCount() - 1);
        	}

        	((JTextComponent)tfDriver).setText(sDriver);
    	}

    	String getDriver() 
	{
        	return ((JTextComponent)tfDriver).getText().trim();
    	}

    	/**
    	 * The template follows the combo entry, not the typed class, so a custom class under the
    	 * last entry gets the last sUrls value.
    	 */
    	String getUrlSkeleton() 
	{
        	return sUrls[chDriver.getSelectedIndex()];
    	}
}
