/*
 * Collects the run options for the generated code: whether to load a report template, which file,
 * whether it may be modified, one output device, and zip and table-of-contents flags. Item events
 * keep dependent controls enabled or disabled to match the current choices. The wizard reads the
 * results through getTemplateFile, getOutputDevice, isZip, isTOC and isGUI. validateAdvance
 * refuses to move on when template loading is chosen but no path is given. The constructor builds
 * the controls and then applies defaults that match their initial selections.
 */
package com.obvivio.ereport.designer.wizardhome.wzjdbccodewizard;

import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class WZ_jdbcmisc_sheet4 extends JPanel implements TabValidator, ItemListener, ActionListener {

    /**
     * Yes/No check boxes for template loading; the button group makes them behave as radio
     * buttons, so exactly one stays selected.
     */
    private JCheckBox cbLYes = null;
    private JCheckBox cbLNo = null;
    private ButtonGroup cbgLoadTemplate = null;
    /**
     * Yes/No for modifying the loaded template; isGUI reports only the Yes box.
     */
    private JCheckBox cbMYes = null;
    private JCheckBox cbMNo = null;
    private ButtonGroup cbgModTemplate = null;
    private JTextField tfTemplate = null;
    private JButton btnTemplate = null;
    private JCheckBox cbPreview = null;
    private JCheckBox cbPrinter = null;
    private JCheckBox cbPDF = null;
    private JCheckBox cbHTML = null;
    private JCheckBox cbCSV = null;
    private JCheckBox cbJOI = null;
    private JCheckBox cbDHTML = null;
    private JCheckBox cbExcel = null;
    /**
     * Groups the eight output check boxes so at most one is selected at a time.
     */
    private ButtonGroup cbgOutput = null;
    /**
     * Zip and TOC are not grouped and can be set independently, subject to enabling by device.
     */
    private JCheckBox cbZip = null;
    private JCheckBox cbTOC = null;

    public WZ_jdbcmisc_sheet4() {
        super();
        buildOptionsPanel();
        setDefaults();
    }

    private void buildOptionsPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        StaticFuncs.makeGB(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
        this.setLayout(gb);
        //template loading panel
        cbgLoadTemplate = new ButtonGroup();
        // No starts selected, so template loading is off until the user picks Yes.
        cbLYes = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_YES), false);
        cbgLoadTemplate.add(cbLYes);
        cbLYes.addItemListener(this);
        cbLNo = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_NO), true);
        cbgLoadTemplate.add(cbLNo);
        cbLNo.addItemListener(this);
		
        cbgModTemplate = new ButtonGroup();
        // Modify Yes starts selected but is disabled by setDefaults until loading is chosen.
        cbMYes = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_YES), true);
        cbgModTemplate.add(cbMYes);
        cbMNo = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_NO), false);
        cbgModTemplate.add(cbMNo);
		
        tfTemplate = new JTextField(30);
        btnTemplate = new WizardButton();
        btnTemplate.setText("...");
        btnTemplate.addActionListener(this);
        //output panel
        cbgOutput = new ButtonGroup();
        // Preview starts selected; it is also the fallback result of getOutputDevice.
        cbPreview = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_PREVIEW), true);
        cbPreview.addItemListener(this);
        cbgOutput.add(cbPreview);
        cbPrinter = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_PRINTER), false);
        cbPrinter.addItemListener(this);
        cbgOutput.add(cbPrinter);
        cbPDF = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_PDF_ADOBE), false);
        cbPDF.addItemListener(this);
        cbgOutput.add(cbPDF);
        cbHTML = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_HTML), false);
        cbHTML.addItemListener(this);
        cbgOutput.add(cbHTML);
        cbDHTML = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_DHTML_HI_RES), false);
        cbDHTML.addItemListener(this);
        cbgOutput.add(cbDHTML);
        cbCSV = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_CSV), false);
        cbCSV.addItemListener(this);
        cbgOutput.add(cbCSV);
        cbJOI = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_JOI), false);
        cbJOI.addItemListener(this);
        cbgOutput.add(cbJOI);
        cbExcel = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_EXCEL), false);
        cbExcel.addItemListener(this);
        cbgOutput.add(cbExcel);
		// HTML zip
        cbZip = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_COMPRESS_TO_ZIP));
		// TOC
        cbTOC = new JCheckBox(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.CB_GENERATE_TOC));
        //template panel
        JPanel pLoadTemplate = new JPanel(gb);
        // One GridBagLayout instance serves this panel and both sub-panels; each component's
        // constraints are registered with addLayoutComponent, which stores a copy, so later
        // changes to gbc do not affect components already placed.
        JLabel ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_LOAD_TEMPLATE));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 5;
        gb.addLayoutComponent(ltemp, gbc);
        pLoadTemplate.add(ltemp);
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gb.addLayoutComponent(cbLYes, gbc);
        pLoadTemplate.add(cbLYes);
        gbc.gridx = 1;
        gb.addLayoutComponent(cbLNo, gbc);
        pLoadTemplate.add(cbLNo);
        ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_SPECIFY_TEMPLATE));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gb.addLayoutComponent(ltemp, gbc);
        pLoadTemplate.add(ltemp);
        // The text field starts at column 3 with width 2 and the browse button goes to column 5,
        // beside it.
        gbc.gridx = 3;
        // These insets remain in gbc for the rest of the template panel until reset for the output
        // panel.
        gbc.insets = new Insets(0, 2, 0, 2);
        gb.addLayoutComponent(tfTemplate, gbc);
        pLoadTemplate.add(tfTemplate);
        gbc.gridx = 5;
        gbc.gridwidth = 1;
        // NONE keeps the browse button at its natural size; HORIZONTAL fill is restored for the
        // next label.
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(btnTemplate, gbc);
        pLoadTemplate.add(btnTemplate);
        ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_MODIFY_TEMPLATE));
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(ltemp, gbc);
        pLoadTemplate.add(ltemp);
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gb.addLayoutComponent(cbMYes, gbc);
        pLoadTemplate.add(cbMYes);
        gbc.gridx = 1;
        gb.addLayoutComponent(cbMNo, gbc);
        pLoadTemplate.add(cbMNo);
        TitledBorder border = new TitledBorder(ACJBaseDialog.defaultBorder, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BDR_LOAD_TEMPLATE), TitledBorder.LEFT, TitledBorder.TOP);
        pLoadTemplate.setBorder(border);
        //output panel
        JPanel pOutput = new JPanel(gb);
        ltemp = new JLabel(JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.LBL_OUTPUT_DEVICE));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 5, 5);
        gb.addLayoutComponent(ltemp, gbc);
        pOutput.add(ltemp);
        // With a fixed row count GridLayout derives columns from the component count, so the eight
        // boxes fill 3 rows of (8+3-1)/3 = 3 columns, not 2.
        JPanel pOutputOptions = new JPanel(new GridLayout(3, 2, 5, 5));

        pOutputOptions.add(cbPreview);
        pOutputOptions.add(cbPrinter);
        pOutputOptions.add(cbPDF);
        pOutputOptions.add(cbHTML);
       
        pOutputOptions.add(cbDHTML);
        pOutputOptions.add(cbCSV);
        pOutputOptions.add(cbJOI);
        pOutputOptions.add(cbExcel);
        gbc.gridy = 2;
        gb.addLayoutComponent(pOutputOptions, gbc);
        pOutput.add(pOutputOptions);
        gbc.gridy = 3;
        gb.addLayoutComponent(cbZip, gbc);
        pOutput.add(cbZip);
        gbc.gridy = 4;
        gb.addLayoutComponent(cbTOC, gbc);
        pOutput.add(cbTOC);
        border = new TitledBorder(ACJBaseDialog.defaultBorder, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.BDR_SPECIFY_OUTPUT), TitledBorder.LEFT, TitledBorder.TOP);
        pOutput.setBorder(border);
        //add all panels to main panel
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        // Full horizontal weight with BOTH fill lets both bordered panels stretch to the page
        // width.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(pLoadTemplate, gbc);
        this.add(pLoadTemplate);
		
        gbc.gridy = 2;
        gb.addLayoutComponent(pOutput, gbc);
        this.add(pOutput);
    }

    private void setDefaults() {
        // Must run after buildOptionsPanel; it sets the enabled state that itemStateChanged would
        // set for "No" loading and the Preview device.
        tfTemplate.setEditable(false);
        btnTemplate.setEnabled(false);
        cbMYes.setEnabled(false);
        cbMNo.setEnabled(false);
        cbZip.setEnabled(false);
        cbTOC.setEnabled(true);
    }

    public String getTemplateFile() {
        // Null is returned both when loading is off and when the path is blank after trimming.
        if (cbLYes.isSelected() && tfTemplate.getText().trim().length() > 0) {
            return tfTemplate.getText().trim();
        }
        return null;
    }

    public String getOutputDevice() {
        // The group allows at most one selection, so the check order never changes the result;
        // "Preview" covers both the Preview box and no selection.
        if (cbPrinter.isSelected()) {
            return "Printer";
        }
        if (cbPDF.isSelected()) {
            return "PDF";
        }
        if (cbHTML.isSelected()) {
            return "HTML";
        }
        if (cbCSV.isSelected()) {
            return "CSV";
        }
        if (cbJOI.isSelected()) {
            return "JOI";
        }
        if (cbDHTML.isSelected()) {
            return "DHTML";
        }
        if (cbExcel.isSelected()) {
            return "Excel";
        }
        return "Preview";
    }

    public boolean isZip() {
        return cbZip.isSelected();
    }

    public boolean isTOC() {
        return cbTOC.isSelected();
    }

    /**
     * cbMYes starts selected, so this is true unless the user chose No, even when no template is
     * loaded.
     */
    public boolean isGUI() {
        return cbMYes.isSelected();
    }

    //ItemListener implementation
    public void itemStateChanged(ItemEvent ie) {
        // The event's state change is not checked, so a deselection runs the same updates as a
        // selection; the final state comes from whichever event is handled last.
        Object o = ie.getSource();
        if (o instanceof JCheckBox) {
            if (o == cbLYes || o == cbLNo) {
                // Reading cbLYes directly gives the same result whether the event came from Yes or
                // No.
                tfTemplate.setEditable(cbLYes.isSelected());
                btnTemplate.setEnabled(cbLYes.isSelected());
                cbMYes.setEnabled(cbLYes.isSelected());
                cbMNo.setEnabled(cbLYes.isSelected());
            } else if (o == cbPreview) {
                cbZip.setEnabled(false);
                cbTOC.setEnabled(true);
            } else if (o == cbPrinter || o == cbCSV || o == cbJOI) {
                cbZip.setEnabled(false);
                cbTOC.setEnabled(false);
            } else if (o == cbPDF || o == cbHTML || o == cbDHTML) {
                cbZip.setEnabled(true);
                cbTOC.setEnabled(true);
            } else if (o == cbExcel) {
                cbZip.setEnabled(true);
                cbTOC.setEnabled(false);
            }
        }
    }

    //ActionListener implementation
    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();
        if (o == btnTemplate) {
            Vector vector = new Vector();
            // Only files with the jod or erw extension are offered as templates.
            vector.addElement(new String("jod"));
            vector.addElement(new String("erw"));
            URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),
                    JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_URL_SELECT_TMPL_TITLE),
                    "MyTemplate.jod",
                    0,
                    vector,
                    JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TYPE_TEMPLATES),
                    new String("."));
            if (ud.isOk) {
                // The chosen path is stored as returned; it is checked only for being non-blank,
                // in validateAdvance.
                tfTemplate.setText(ud.getUrl());
            }
        }
    }

    public String validateAdvance(WizardBase wb) {
        // A whitespace-only path counts as empty and blocks advancing with the resource message.
        if (cbLYes.isSelected() && tfTemplate.getText().trim().length() == 0) {
            return JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.MSG_VALIDATION_SELECT_TMPL);
        }
        return null;
    }

    public void invokeHelp(Frame f) {
        // Same help mechanism as the code page, but with this page's own help text and titles.
        String[] sHelp = (String[]) (JDBCCodeWizardDlg.RM.getObject(R_wzjdbccodewizard.TAB_MISC_HELP));
        ConnectHelp ch = new ConnectHelp(f, JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TAB_MISC_HELP_TITLEBAR), JDBCCodeWizardDlg.RM.getString(R_wzjdbccodewizard.DLG_TAB_MISC_HELP_TITLE), sHelp);
    }
}
