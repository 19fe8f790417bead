/*
 * Wizard tab that collects the database user name and password in two labeled fields, stacked
 * under a rich-text heading. JDSWizardDlg fills both fields through setAuthentication when editing
 * an existing handler, and reads them back through getUser and getPassword to decide whether to
 * reconnect and to pass to connect. The help button opens a dialog built from resource text.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Wizard tab for user name and password; it makes no checks of its own.
 */
class WZ_jdsauth_sheet4 extends JPanel
	implements TabValidator
{
	/**
	 * Kept as fields because setAuthentication, getUser and getPassword read or write them after
	 * the constructor has laid them out.
	 */
	TextFieldExt tfUser = null;
	JPasswordField tfPass = null;	

    /**
     * Copies JDSWizardDlg.RM; reading it initializes that class, whose static block loads the
     * resources.
     */
    private static final transient ResourceManager RM = JDSWizardDlg.RM;

	WZ_jdsauth_sheet4()
	{
		tfUser = new TextFieldExt();
		// A password field returns its text as a char array, which getPassword turns into a
		// String.
		tfPass = new JPasswordField();

        ((JTextField)tfUser).setColumns(25);
		tfPass.setColumns(25);

		GridBagLayout gb = null;
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gb = new GridBagLayout());

		JPanel pUser = new JPanel();
		pUser.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		pUser.add(new JLabel(RM.getString(R_wzjdbcconnwizard.LBL_LOGIN_USERNAME)));
		pUser.add(tfUser);

		JPanel pPass = new JPanel();
		pPass.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		pPass.add(new JLabel(RM.getString(R_wzjdbcconnwizard.LBL_LOGIN_PASSWORD)));
        // Typed characters show as '*' rather than the password itself.
        tfPass.setEchoChar('*');
        pPass.add(tfPass);

		JPanel pBoth = new JPanel();
		// Zero rows with one column stacks the panels vertically, 5 pixels apart, in the order
		// added: the user row above the password row.
		pBoth.setLayout(new GridLayout(0, 1, 0, 5));
		pBoth.add(pUser);
		pBoth.add(pPass);

		RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                    		      RM.getString(R_wzjdbcconnwizard.LOGIN_USER_AUTHEN_HDG) +
                   		      "<FONT size=\"14\"><FONT face=\"Dialog\"></B>" +
                   		      "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                                      "<P><P><FONT size=\"12\">"+RM.getString(R_wzjdbcconnwizard.LOGIN_HOWTO) +
                                      "</COLOR></FONT>"

                               ,430, 100,
                                      1);
              


                gbc.insets = new Insets(0, 0, 0, 0);
		StaticFuncs.setGBConstraints(gbc, 11, 1, 0, 0, 1, 1, 0, 0, 4, 4);
		gb.addLayoutComponent(rc, gbc);
		// The heading canvas is added before pBoth, so it sits above the login fields.
		add(rc);

		gbc.insets = new Insets(0, 0, 0, 0);
		StaticFuncs.setGBConstraints(gbc, 11, 0, -1, 4, 1, 1, 0, 0, 4, GridBagConstraints.BOTH);
		gb.addLayoutComponent(pBoth, gbc);
		add(pBoth);
	}
	
	public void invokeHelp(Frame fParent) 
	{
	// The cast throws a ClassCastException if the resource under this key is not a String array.
	String sHelp[] =
       		(String[])(RM.getObject(R_wzjdbcconnwizard.HELP_LOGIN_JDBC_CONN_WZ_TEXT));


	new ConnectHelp(fParent,
       	                RM.getString(R_wzjdbcconnwizard.DLG_HELP_LOGIN_JDBC_CONN_WZ_TITLE),
		        RM.getString(R_wzjdbcconnwizard.BDR_LOGIN_CONN_INFO_TITLE),
                       	sHelp);
	}

    	public String validateAdvance(WizardBase wb) 
	{
		// No check is made; null is returned for every input.
		return null;
	}

    	/**
    	 * Called from JDSWizardDlg.updateAllSheets in edit mode with the handler's stored values.
    	 * The text is set as given; trimming happens only when getUser reads it back.
    	 */
    	void setAuthentication(String sUser, String sPasswd) {
            ((JTextComponent)tfUser).setText(sUser);
            tfPass.setText(sPasswd);
    	}

    	String getUser() {
            // The user name is trimmed, so the value compared in isSameConnection and passed to
            // connect never has leading or trailing spaces.
            return ((JTextComponent)tfUser).getText().trim();
        }

        String getPassword() {
            // The password is taken as typed, without trimming, so spaces count as part of it.
            return new String(tfPass.getPassword());
        }
}
