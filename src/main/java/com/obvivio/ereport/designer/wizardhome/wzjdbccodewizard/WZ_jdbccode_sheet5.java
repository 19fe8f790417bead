/*
 * Shows the Java source produced by the owning wizard dialog in a read-only text area and lets the
 * user save it to a file. generateCode pulls fresh code from the dialog using the default name
 * MyApp.java. The save button asks for a target path and checks that the bare file name has no
 * dots or spaces. It then asks the dialog for code again with the chosen path, writes it there and
 * shows it. The page never blocks the wizard from advancing.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WZ_jdbccode_sheet5 extends JPanel implements TabValidator, ActionListener {

    JTextArea taCode = null;
    JButton btnSaveCode = null;
    RichCanvas rc = null;
    JDBCCodeWizardDlg dlg = null;
    JScrollPane scrollPane = null;

    public WZ_jdbccode_sheet5(JDBCCodeWizardDlg dlg) {
        super();
        this.dlg = dlg;
        buildCodePanel();
    }

    private void buildCodePanel() {
        this.setLayout(new BorderLayout());
        // The header line is the resource text prefixed with font and colour markup for the rich
        // canvas; it sits under the bold label in a two-row grid.
        rc = new RichCanvas("<FONT face=\"DIALOG\" size=\"12\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\">".concat(String.valueOf(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.TAB_CODE_RICHCANVAS))), 400, 40, 96);
        taCode = new JTextArea(15, 30);
        taCode.setMargin(new Insets(2, 2, 2, 2));
        // Read-only because the text only mirrors dialog state; changes made here would not be
        // saved.
        taCode.setEditable(false);
        scrollPane = new JScrollPane();
        scrollPane.setViewportView(taCode);
        btnSaveCode = new WizardButton();
        btnSaveCode.setText(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BTN_SAVE_CODE));
        btnSaveCode.setMnemonic('S');
        btnSaveCode.addActionListener(this);
        JLabel ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_GENERATED_CODE));
        ltemp.setFont(Globals.createFont(this, "Dialog", Font.BOLD, 14));
        JPanel pCodeHeader = new JPanel(new GridLayout(2, 1, 0, 0));
        pCodeHeader.add(ltemp);
        pCodeHeader.add(rc);
        this.add(pCodeHeader, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pButtons.add(btnSaveCode);
        this.add(pButtons, BorderLayout.SOUTH);
    }

    public void generateCode() {
        taCode.setText(dlg.generateCode("MyApp.java"));
        // Moves the caret to the start so the view shows the top of the code rather than the end
        // of the newly set text.
        taCode.setCaretPosition(0);
        scrollPane.updateUI();
    }

    public void actionPerformed(ActionEvent ae) {
        Vector vector = new Vector();
        vector.addElement(new String("java"));
        URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_URL_SELECT_TMPL_TITLE), "MyApp.java", 1, vector, "java", new String("."));
        if (ud.isOk) {
            String sFileName = ud.getUrl();
            // The check works on the base name only, so directories may contain dots: with
            // separator "/", "./out/MyApp.java" becomes "./out/MyApp" and then "MyApp", which
            // passes, while "/home/u/My App.java" ends as "My App" and is rejected.
            int iDot = sFileName.lastIndexOf(".");
            //remove the file extension
            if (iDot != -1) {
                sFileName = sFileName.substring(0, iDot);
            }
            String sFileSeparator = Globals.getFileSeparator();
            if (sFileName.indexOf(sFileSeparator) != -1) {
                sFileName = sFileName.substring(sFileName.lastIndexOf(sFileSeparator) + 1);
            }
            // Any dot left after removing the last extension, as in "Report.v2.java", or any
            // space, shows an error and writes nothing.
            if (sFileName.indexOf(".") != -1 || sFileName.indexOf(" ") != -1) {
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.ERR_MSG), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.ERR_INVALID_FILENAME), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
                return;
            }
            FileOutputStream fos = null;
            try {
                // Writes to the full path the dialog returned, not to the trimmed name used for
                // the check.
                fos = new FileOutputStream(ud.getUrl());
                // Code is generated again with the chosen path and shown in the text area once
                // writing succeeds, so the display matches the saved file.
                String code = dlg.generateCode(ud.getUrl());
                // getBytes uses the platform default charset.
                fos.write(code.getBytes());
                fos.close();
                taCode.setText(code);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure, from opening, generating or writing, is reported with the exception
                // text; a file already opened may be left partly written.
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.ERR_MSG), ex.toString(), MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
            } finally {
                // Closes the stream on every path; errors from this second close are ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public String validateAdvance(WizardBase wb) {
        // Returning null means no validation message, so the last page always lets the wizard
        // continue.
        return null;
    }

    public void invokeHelp(Frame f) {
        // Help content is stored in the resources as an array of strings, not as a single string.
        String[] sHelp = (String[]) (JDBCCodeWizardDlg.RM.getObject(R_wzjdbccodewizard.TAB_CODE_HELP));
        ConnectHelp ch = new ConnectHelp(f, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TAB_CODE_HELP_TITLEBAR), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TAB_CODE_HELP_TITLE), sHelp);
    }
}
