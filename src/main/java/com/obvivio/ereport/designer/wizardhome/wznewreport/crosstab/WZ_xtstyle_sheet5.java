/*
 * Builds the crosstab wizard's style page, which collects report-wide options. These are check
 * boxes for date, page number, grid and repeated column or row headings, plus text for the title,
 * logo and footer. The only action is the logo button, which opens a URL dialog and writes the
 * chosen value into the logo field. The package-private getters read the current state of the
 * widgets each time they are called, so the wizard gets whatever is showing when it asks. All
 * widgets are created as fields and arranged once by layoutComponents from the constructor.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class WZ_xtstyle_sheet5 extends JPanel implements ActionListener, TabValidator {
    JPanel mainPanel = new JPanel();
    JCheckBox cbDate = new JCheckBox();
    JCheckBox cbPage = new JCheckBox();
    JPanel panel1 = new JPanel();
    JCheckBox cbGrid = new JCheckBox();
    JPanel pOther = new JPanel();
    JCheckBox cbRptCols = new JCheckBox();
    JCheckBox cbRptRows = new JCheckBox();
    JPanel pDetails = new JPanel();
    JLabel lTitle = new JLabel();
    TextFieldExt tfRptTitle = new TextFieldExt();
    JLabel lLogo = new JLabel();
    JButton bLogo = new WizardButton();
    TextFieldExt tfLogo = new TextFieldExt();
    JLabel lFooter = new JLabel();
    TextFieldExt tfRptFtr = new TextFieldExt();
    JLabel lNew = new JLabel();
    JRadioButton cbYes = new JRadioButton();
    JRadioButton cbNo = new JRadioButton();
    /**
     * Groups the Yes and No radio buttons so that selecting one deselects the other.
     */
    ButtonGroup cbg = new ButtonGroup();

    private static final transient ResourceManager RM = XTabWizardDlg.RM;
    public WZ_xtstyle_sheet5() {
        layoutComponents();
    }

    private void layoutComponents() {
        mainPanel.setLayout(new BorderLayout(5,0));
        pOther.setLayout(new GridLayout(0,1,5,0));

        // A GridLayout with one column stacks the five check boxes in the order they are added.
        pOther.add(cbDate);
        pOther.add(cbPage);
        pOther.add(cbGrid);
        pOther.add(cbRptCols);
        pOther.add(cbRptRows);

        cbDate.setText(RM.getString(R_crosstab.XTAB_STYLE_DATE_CTRL));
        cbPage.setText(RM.getString(R_crosstab.XTAB_STYLE_PAGE_CTRL));
        cbRptCols.setText(RM.getString(R_crosstab.XTAB_STYLE_RPTCOL_ROWBRKS));
        cbRptRows.setText(RM.getString(R_crosstab.XTAB_STYLE_RPTROW_COLBRKS));
        cbGrid.setText(RM.getString(R_crosstab.XTAB_STYLE_AGRID_CTRL));
        // Page number, grid and date start checked, while repeated columns and rows start
        // unchecked.
        cbPage.setSelected(true);
        cbGrid.setSelected(true);
        cbDate.setSelected(true);

        // Each pDetails child has its constraints registered through gb.addLayoutComponent before
        // it is added. GridBagLayout keeps its own copy, so one gbc can be reused, and a later add
        // without constraints leaves the stored copy alone.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        pDetails.setLayout(gb);
        lTitle.setText(RM.getString(R_crosstab.XTAB_STYLE_RTITLE));
        ((JTextField)tfRptTitle).setColumns(30);
        lLogo.setText(RM.getString(R_crosstab.XTAB_STYLE_LOGO));
        bLogo.setText(RM.getString(R_crosstab.XTAB_THREE_DOTS));
        bLogo.addActionListener(this);
        ((JTextField)tfLogo).setColumns(30);
        lFooter.setText(RM.getString(R_crosstab.XTAB_STYLE_RFOOTER));
        ((JTextField)tfRptFtr).setColumns(30);
        lNew.setText(RM.getString(R_crosstab.XTAB_STYLE_LNEW));
        cbYes.setText(RM.getString(R_crosstab.XTAB_STYLE_POLITE_YES));
        cbNo.setText(RM.getString(R_crosstab.XTAB_STYLE_POLITE_NO));
        cbg.add(cbYes);
        cbg.add(cbNo);
        // No is disabled and Yes is preselected, so this pair cannot be changed from the page.
        cbNo.setEnabled(false);
        cbYes.setSelected(true);

        // setGBConstraints sets every field except insets, so insets are set again before each
        // component.
        gbc.insets = new Insets(0,0,5,0);
        // RELATIVE gridx and gridy put the title label first and its field right after it. The
        // field spans two cells, which makes three columns in all.
        setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,0.0,0.0,
                0,0,
                1,1);
        gb.addLayoutComponent(lTitle,gbc);
        pDetails.add(lTitle);

        gbc.insets = new Insets(0,0,5,0);
        setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,0.0,0.0,
                0,0,
                2,1);
        gb.addLayoutComponent(tfRptTitle,gbc);
        pDetails.add(tfRptTitle);

        // Row 1 holds label, field and button in the three columns. The button's left inset
        // separates it from the field.
        gbc.insets = new Insets(0,0,5,5);
        setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,1,0.0,0.0,
                0,0,
                1,1);
        gb.addLayoutComponent(lLogo,gbc);
        pDetails.add(lLogo);

        gbc.insets = new Insets(0,0,5,0);
        setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                GridBagConstraints.RELATIVE,1,0.0,0.0,
                0,0,
                1,1);
        gb.addLayoutComponent(tfLogo,gbc);
        pDetails.add(tfLogo);

        gbc.insets = new Insets(0,5,5,0);
        setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,1,0.0,0.0,
                0,0,
                1,1);
        gb.addLayoutComponent(bLogo,gbc);
        pDetails.add(bLogo);

        gbc.insets = new Insets(0,0,5,0);
        setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,2,0.0,0.0,
                0,0,
                1,1);
        gb.addLayoutComponent(lFooter,gbc);
        pDetails.add(lFooter);

        // On row 2 the footer field spans two cells, so it lines up with the title field above.
        gbc.insets = new Insets(0,0,5,0);
        setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                GridBagConstraints.RELATIVE,2,0.0,0.0,
                0,0,
                2,1);
        gb.addLayoutComponent(tfRptFtr,gbc);
        pDetails.add(tfRptFtr);

        // The heading on row 3 spans all three columns. Its weights of 1.0, with those on row 4,
        // take up any spare space in the panel.
        gbc.insets = new Insets(5,0,0,0);
        setGBConstraints(gbc,GridBagConstraints.WEST,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,3,1.0,1.0,
                0,0,
                3,1);
        gb.addLayoutComponent(lNew,gbc);
        pDetails.add(lNew);

        gbc.insets = new Insets(0,0,0,0);
        setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,4,1.0,1.0,
                0,0,
                1,1);
        gb.addLayoutComponent(cbYes,gbc);
        pDetails.add(cbYes);

        gbc.insets = new Insets(0,0,0,0);
        setGBConstraints(gbc,GridBagConstraints.CENTER,GridBagConstraints.NONE,
                GridBagConstraints.RELATIVE,4,1.0,1.0,
                0,0,
                1,1);
        gb.addLayoutComponent(cbNo,gbc);
        pDetails.add(cbNo);

        // The panel of text fields sits at the top of mainPanel and the panel of check boxes fills
        // the centre.
        TitledBorder border = new TitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_crosstab.XTAB_STYLE_BDRTITLE_OTHER),TitledBorder.LEFT,TitledBorder.TOP);
        pDetails.setBorder(border);
        mainPanel.add(pDetails,BorderLayout.NORTH);
        border = new TitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_crosstab.XTAB_STYLE_BDRTITLE_MORE),TitledBorder.LEFT,TitledBorder.TOP);
        pOther.setBorder(border);
        mainPanel.add(pOther,BorderLayout.CENTER);

        setLayout(new BorderLayout());
        RichCanvas rc = new RichCanvas("<FONT size=\"16\" face=\"SansSerif\"><B>"+
                "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+RM.getString(R_crosstab.XTAB_STYLE_RC_TITLE)+"</B></COLOR>"+
                "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+
                "<FONT size=\"12\" face=\"SansSerif\">"+RM.getString(R_crosstab.XTAB_STYLE_RC_DETAILS)+
                "</COLOR></FONT>",430,65,1);
        add(rc,BorderLayout.NORTH);
        add(mainPanel,BorderLayout.CENTER);
    }

    /**
     * Copies each argument into the matching GridBagConstraints field. padX and padY go to ipadx
     * and ipady, and insets are left as they were.
     */
    public void setGBConstraints( GridBagConstraints constraints, int anchor, int fill,
                                  int gridx, int gridy, double weightx, double weighty,
                                  int padX, int padY, int gridWidth, int gridHeight ) {
        constraints.anchor = anchor;
        constraints.fill = fill;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.ipadx = padX;
        constraints.ipady = padY;
        constraints.gridwidth = gridWidth;
        constraints.gridheight = gridHeight;
    }
    public void actionPerformed( ActionEvent ev ) {
        Object o = ev.getSource();
        if ( o == bLogo ) {
            // Opens the dialog with the current logo text so the user can edit it. The field
            // changes only if the dialog ends with OK.
            URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),RM.getString(R_crosstab.XTAB_STYLE_LOGO_SPECIFY),((JTextComponent)tfLogo).getText(),0,"*.*");
            if ( ud.isOk )
                ((JTextComponent)tfLogo).setText(ud.getUrl());
        }
    }
    public void invokeHelp( Frame f ) {
        String[] sHelp = new String[1];
        sHelp[0] = RM.getString(R_crosstab.XTAB_STYLE_HELP);
        new ConnectHelp(f,RM.getString(R_crosstab.XTAB_STYLE_HELP_TITLEBAR),RM.getString(R_crosstab.XTAB_STYLE_HELP_SUBJECT),sHelp);
    }
    public String validateAdvance( WizardBase wb ) {
        // Returns null whatever the page holds, so nothing on this page blocks moving on.
        return null;
    }

    boolean hasDate() {
        return cbDate.isSelected();
    }
    boolean hasPageNo() {
        return cbPage.isSelected();
    }
    boolean hasGrid() {
        return cbGrid.isSelected();
    }
    boolean isRepeatedCols() {
        return cbRptCols.isSelected();
    }
    boolean isRepeatedRows() {
        return cbRptRows.isSelected();
    }
    String getReportTitle() {
        return ((JTextComponent)tfRptTitle).getText();
    }
    String getReportFooter() {
        return ((JTextComponent)tfRptFtr).getText();
    }
    /**
     * Returns the raw field text, including any surrounding spaces.
     */
    String getCompanyLogo() {
        return ((JTextComponent)tfLogo).getText();
    }
    boolean hasCompanyLogo() {
        // Trims first, so text made only of spaces counts as no logo even though getCompanyLogo
        // still returns it.
        return !((JTextComponent)tfLogo).getText().trim().equals("");
    }
}
