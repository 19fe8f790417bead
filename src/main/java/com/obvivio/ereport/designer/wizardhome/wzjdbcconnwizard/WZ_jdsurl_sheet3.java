/*
 * Builds a wizard page with an editable field for a JDBC URL and a read-only field for a character
 * encoding, placed beside a button that opens an encoding dialog. The constructor stacks a heading
 * canvas above a sub-panel that holds the label, the URL field, the button and the encoding field.
 * Callers read and set both values through the getters and setters, and both getters trim.
 * validateAdvance returns null, so this page never blocks advancing.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.EncodingSelectDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard page for the JDBC URL and a character encoding picked through a dialog.
 */
class WZ_jdsurl_sheet3 extends JPanel 
    implements TabValidator,
               ActionListener
{
    TextFieldExt tfUrl = null;
    JButton btnSelEnc = null;
    TextFieldExt tfEnc = null;

    // Resource manager instance
    private static final transient ResourceManager RM = JDSWizardDlg.RM;

    WZ_jdsurl_sheet3() 
    {
        // Field initializers run before the constructor body, so the null in the later declaration
        // does not overwrite this value.
        sDrivers = (String[]) RM.getObject(R_wzjdbcconnwizard.DRIVER_DRIVERS);
        tfUrl = new TextFieldExt();
        btnSelEnc = new JButton(RM.getString(R_wzjdbcconnwizard.BTN_SEL_ENCODING)); 
        // Key code 83 is VK_S, so Alt+S opens the encoding dialog.
        btnSelEnc.setMnemonic(83);
        btnSelEnc.addActionListener(this);

        tfEnc = new TextFieldExt();
        // Read-only, so the encoding changes only through the selection dialog.
        tfEnc.setEditable(false);

        GridBagLayout gb = null;
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(gb = new GridBagLayout());

        JPanel pUrl = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbcs = new GridBagConstraints();
        StaticFuncs.makeGB(gbcs, GridBagConstraints.NORTHWEST, 2);
        pUrl.setLayout(gbl);
        JLabel ltemp = new JLabel(RM.getString(R_wzjdbcconnwizard.LBL_URL_OF_DB));
        // The label spans two columns, covering both the button and the encoding field below it.
        gbcs.gridwidth = 2;
        gbl.addLayoutComponent(ltemp, gbcs);

        pUrl.add(ltemp);
        // gridwidth is still 2 here, so the URL field is as wide as the label.
        gbcs.gridy = 1;
        gbl.addLayoutComponent(tfUrl, gbcs);
        pUrl.add(tfUrl);
        gbcs.gridy = 2;
        // From row 2 on each component takes one column: the button goes in column 0 and the
        // encoding field in column 1.
        gbcs.gridwidth = 1;
        gbcs.insets = new Insets(5, 0, 0, 5);
        gbl.addLayoutComponent(btnSelEnc, gbcs);
        pUrl.add(btnSelEnc);
        // Puts the encoding field beside the button on row 2.
        gbcs.gridx = 1;
        gbcs.insets = new Insets(8, 0, 0, 0);
        gbl.addLayoutComponent(tfEnc, gbcs);
        pUrl.add(tfEnc);


        RichCanvas rc =
           new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B>" +
                           "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                           RM.getString(R_wzjdbcconnwizard.URL_SPECIFY_JDBC_URL_HDG) +
                           "<FONT size=\"14\">" +
                           "<FONT face=\"Dialog\"></B>" +
                           "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                           "<P><P><FONT size=\"12\">" + RM.getString(R_wzjdbcconnwizard.URL_HOWTO) +
                           "</COLOR></FONT>", 430, 100,
                           1);

        gbc.insets = new Insets(0, 0, 0, 0);
        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.NORTH, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 4, 3);
        gb.addLayoutComponent(rc, gbc);
        add(rc);

        gbc.insets = new Insets(0, 0, 0, 0);

        StaticFuncs.setGBConstraints(gbc, GridBagConstraints.NORTH, 1, -1, 3, 1.0, 1.0, GridBagConstraints.NONE, GridBagConstraints.NONE, 4, 1);

        gb.addLayoutComponent(pUrl, gbc);
        add(pUrl);
    }

    String[] sDrivers = null;

    public void invokeHelp(
        Frame fParent)
    {
        String sHelp[] = (String[]) RM.getObject(R_wzjdbcconnwizard.HELP_URL_JDBC_CONN_WZ_TEXT);

        new ConnectHelp(fParent, RM.getString(R_wzjdbcconnwizard.DLG_HELP_URL_JDBC_CONN_WZ_TITLE), RM.getString(R_wzjdbcconnwizard.BDR_URL_CONN_INFO_TITLE), sHelp);
    }

    /**
     * Returns null for any URL. An empty URL is reported only through isEmpty.
     */
    public String validateAdvance(WizardBase wb)
    {
        return null;
    }

    /**
     * Trimmed, so a URL of spaces only counts as empty in isEmpty.
     */
    String getUrl()
    {
        return tfUrl.getText().trim();
    }

    void setUrl(String sUrl)
    {
        // The text is stored as given, and only getUrl trims it. For example, "  jdbc:x " is read
        // back as "jdbc:x".
        tfUrl.setText(sUrl);
    }

    void setEncoding(String enc)
    {
        tfEnc.setText(enc);
    }

    String getEncoding()
    {
        // Trims like getUrl, so an encoding of blanks only reads back as "".
        return tfEnc.getText().trim();
    }

    boolean isEmpty()
    {
        // A field holding "   " trims to "" and returns true. Any other character makes it false.
        return (getUrl()).equals("");
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == btnSelEnc) {
            // The current trimmed encoding is passed to the dialog as its starting value.
            EncodingSelectDlg dlgEnc = 
                new EncodingSelectDlg(StaticFuncs.getFrameHandle(this),
                    RM.getString(R_wzjdbcconnwizard.DLG_TTL_SELECT_ENC), getEncoding());
            // The encoding changes only when the dialog ends with OK. Otherwise the previous value
            // stays.
            if(dlgEnc.isOk) {
                setEncoding(dlgEnc.getEncoding());
            }
        }
    }
    
}
