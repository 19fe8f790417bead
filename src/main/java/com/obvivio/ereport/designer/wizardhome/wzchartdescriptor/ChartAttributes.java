/*
 * Swing panel that edits the display attributes of one ChartInfo: colors, fonts, number formats,
 * axis captions, title, visibility flags and the pie legend layout. Construction builds the widget
 * tree, loads every control from the ChartInfo, then enables or disables controls by chart type
 * code, with codes 4 and 11 handled as pie charts. Values return to the ChartInfo in two ways. The
 * font dialogs and the paper and border color dialogs write into it as soon as they close. Text
 * fields, checkboxes and the ink color are copied only when saveToChartInfo is called. The panel
 * also tells the WZ_chartyaxis_sheet4 passed in whether to show its color button.
 */
package com.obvivio.ereport.designer.wizardhome.wzchartdescriptor;

import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.ColorButton;
import com.obvivio.ereport.designer.FontDlg;
import com.obvivio.ereport.designer.SelectColorDlg;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The ChartAttributes is a component of the chart editor panel. This class
 * represents the components that control attributes of the chart like
 * paperColor, inkColor, borderColor, rulerFont, etc etc.
 * 
 */

public class ChartAttributes extends JPanel implements ActionListener,
            ItemListener {
    /**
     * Sole child of this panel; buildLayout arranges every titled sub-panel inside it with the
     * shared GridBagLayout.
     */
    JPanel mainPanel = new JPanel();
    JPanel pTop = new JPanel();

    JLabel label0 = new JLabel();

    /**
     * Its background shows the current paper color rather than storing it; clicking it opens a
     * color dialog in actionPerformed.
     */
    JButton cdChartPaper = new WizardButton();

    JLabel label1 = new JLabel();

    /**
     * Holds the ink color itself, so unlike paper and border its value reaches the ChartInfo only
     * through saveToChartInfo.
     */
    ColorButton cdChartInk = new ColorButton();

    JLabel label2 = new JLabel();

    /**
     * Like the paper button, its background mirrors ci's border color and a click opens a color
     * dialog.
     */
    JButton cdBorder = new WizardButton();

    JLabel label4 = new JLabel();

    /**
     * Four entries; getChartType reports the selected index plus one, and syncChartType maps the
     * eleven stored type codes onto these four.
     */
    JComboBox chType = new JComboBox();

    JPanel pCenter = new JPanel();

    JCheckBox cbCaption = new JCheckBox();
    JCheckBox cbValues = new JCheckBox();
    JCheckBox cbLegend = new JCheckBox();
    JPanel lPanel = new JPanel();
    /**
     * Groups the two pie legend radio buttons so selecting one clears the other; saveToChartInfo
     * stores only the with-slices state.
     */
    ButtonGroup bg = new ButtonGroup();
    // Legend layout options for pie charts
    JRadioButton cbLegendWithPieSlices = new JRadioButton(ChartWizardDlg.RM
            .getString(R_wzchartdescriptor.RB_WITH_PIE_SLICES));
    JRadioButton cbLegendColumnar = new JRadioButton(ChartWizardDlg.RM
            .getString(R_wzchartdescriptor.RB_LEGEND_COLUMNAR));
    JCheckBox cbGridlines = new JCheckBox();
    JCheckBox cbTitle = new JCheckBox();
    JCheckBox cbAddOutline = new JCheckBox();
    /**
     * cbAsPercent is enabled only for codes 4 and 11, while the two axis-label orientation boxes
     * below are enabled only for the other codes.
     */
    JCheckBox cbAsPercent = new JCheckBox();
    JCheckBox cbHorzText = new JCheckBox();
    JCheckBox cbVertText = new JCheckBox();

    JLabel label3 = new JLabel();

    JPanel pWest = new JPanel();

    JButton bUnits = new WizardButton();

    JButton bCaption = new WizardButton();

    JButton bValue = new WizardButton();

    JButton bRuler = new WizardButton();

    JButton bLegend = new WizardButton();

    JButton bTitle = new WizardButton();
    JButton bDefault = new WizardButton();

    JPanel pSouth = new JPanel();

    JLabel label5 = new JLabel();

    /**
     * Value and ruler format strings are copied to and from ci verbatim; this class does not check
     * them.
     */
    TextFieldExt tfValue = new TextFieldExt();

    JLabel lRuler = new JLabel();

    /**
     * Created in buildLayout, so updateForChartType would throw a NullPointerException if it ran
     * before buildLayout.
     */
    JLabel lXCaption = null;

    JLabel lYCaption = null;

    TextFieldExt tfRuler = new TextFieldExt();

    TextFieldExt tfXCaption = new TextFieldExt();

    TextFieldExt tfYCaption = new TextFieldExt();

    TextFieldExt tfTitle = new TextFieldExt();

    JPanel chkPanel = new JPanel();

    /**
     * Edited in place: fonts and paper and border colors are written immediately by
     * actionPerformed, everything else by saveToChartInfo.
     */
    ChartInfo ci = null;

    /**
     * Used here only to show or hide its color button from updateForChartType.
     */
    WZ_chartyaxis_sheet4 cp = null;

    ButtonGroup cbgDims = new ButtonGroup();

    /**
     * Bar-style options, enabled only for type codes 2 and 3 and preselected by syncChartType from
     * the stored code.
     */
    JCheckBox cb2DBars = new JCheckBox(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_2D_BARS));

    JCheckBox cb3DBars = new JCheckBox(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_3D_BARS));

    ButtonGroup cbgOrien = new ButtonGroup();

    JCheckBox cbVertBars = new JCheckBox(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_VERT_BARS));

    JCheckBox cbHorzBars = new JCheckBox(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_HORZ_BARS));

    JPanel pDims = new JPanel();

    JPanel pOrien = new JPanel();

    /**
     * Holds dimension choices on the left and orientation on the right, each a three-row grid
     * headed by a label.
     */
    JPanel pHistProps = new JPanel();
    JLabel lblTemp = new JLabel();

    /**
     * Shared 2-pixel padding, used as the inner part of each titled compound border that
     * buildLayout creates.
     */
    public static final Border emptyBorder = new EmptyBorder(2, 2, 2, 2);

    /**
     * Lowered gray bevel with the same 2-pixel padding inside it.
     */
    public static final Border lineBorder = new CompoundBorder(BorderFactory
                .createBevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray),
                ChartAttributes.emptyBorder);

    /**
     * Order matters: buildLayout creates the caption labels, updateComponents fills the controls
     * and applies syncChartType, then updateForChartType applies the wider pie versus non-pie
     * rules. For cbAsPercent and the two text-orientation boxes, both methods give the same
     * result.
     */
    public ChartAttributes(ChartInfo ci, WZ_chartyaxis_sheet4 cp) {
        this.ci = ci;
        this.cp = cp;
        this.buildLayout();
        this.updateComponents();

        // The panel itself only hosts mainPanel, which is stretched to fill the centre.
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        // Uses the type stored in ci, so the initial enablement follows the loaded chart rather
        // than the combo selection.
        updateForChartType(ci.getChartType());
    }

    /**
     * Returns the combo index plus one, so results lie between 1 and 4, or 0 if nothing were
     * selected. For example, a stored type 7 shows as index 1 and is reported as 2, without the 3D
     * and orientation detail held in the bar checkboxes.
     */
    public int getChartType() {
        return chType.getSelectedIndex() + 1;
    }

    int ct;

    boolean is3D;

    boolean isVertical;

    void updateForChartType(int type) {
        // flag is true for every type except 4 and 11; it drives the caption, ruler, gridline and
        // text-orientation controls, and cbAsPercent takes its inverse.
        boolean flag = true;

        // chart types 4 and 11 are the pie charts
        if (type == 4 || type == 11) {
            flag = false;
        }
        lXCaption.setEnabled(flag);
        lYCaption.setEnabled(flag);
        tfXCaption.setEditable(flag);
        tfXCaption.setEnabled(flag);
        tfYCaption.setEditable(flag);
        tfYCaption.setEnabled(flag);
        tfRuler.setEditable(flag);
        tfRuler.setEnabled(flag);
        lRuler.setEnabled(flag);
        bRuler.setEnabled(flag);
        bCaption.setEnabled(flag);
        cbGridlines.setEnabled(flag);
        cbCaption.setEnabled(flag);
        // Hides the sheet's color button for types 4 and 11 and shows it for all others.
        cp.setColorButtonVisible(flag);
        cbAsPercent.setEnabled(!flag);
        cbHorzText.setEnabled(flag);
        cbVertText.setEnabled(flag);
        // Enable/disable options of legend.
        if (ci.getChartType() != 4
                && ci.getChartType() != 11) {
            cbLegendWithPieSlices.setEnabled(false);
            cbLegendColumnar.setEnabled(false);
        } else {
            // Within pie types, the layout radios are usable only while the legend is shown. The
            // type tested above comes from ci, not from the type argument, and itemStateChanged
            // applies the same rule.
            if (cbLegend.isSelected()) {
                cbLegendWithPieSlices.setEnabled(true);
                cbLegendColumnar.setEnabled(true);
            } else {
                cbLegendWithPieSlices.setEnabled(false);
                cbLegendColumnar.setEnabled(false);
            }
        }
    }

    /**
     * Copies every editable ChartInfo value into its control and finishes with syncChartType. It
     * also registers this panel as the listener on the paper and border buttons; buildLayout
     * registers the other buttons but not these two.
     */
    public void updateComponents() {

        this.cdChartInk.setColor(this.ci.getInkColor());

        this.cdChartPaper.setBackground(this.ci.getPaperColor());
        this.cdChartPaper.addActionListener(this);

        this.cdBorder.setBackground(this.ci.getBorderColor());
        this.cdBorder.addActionListener(this);

        this.tfValue.setText(ci.getValueFormat());
        this.tfRuler.setText(ci.getRulerFormat());
        this.tfXCaption.setText(ci.getXCaption());
        this.tfYCaption.setText(ci.getYCaption());
        this.tfTitle.setText(ci.getTitle());
        this.cbCaption.setSelected(ci.getCaptionVis());
        this.cbLegend.setSelected(ci.getLegendVis());
        // Exactly one radio ends up selected because columnar is the negation of the with-slices
        // flag; for example, false loads with columnar selected.
        this.cbLegendWithPieSlices
                    .setSelected(ci.getLegendVisWithPieSlices());
        this.cbLegendColumnar
                    .setSelected(!ci.getLegendVisWithPieSlices());
        this.cbTitle.setSelected(ci.getTitleVis());
        this.cbValues.setSelected(ci.getValuesVis());
        this.cbAsPercent.setSelected(ci.asPercent());
        this.cbHorzText.setSelected(ci.showTextHorz());
        this.cbVertText.setSelected(ci.showXTextVert());
        this.cbGridlines.setSelected(ci.getGridVis());
        this.cbAddOutline.setSelected(ci.getAddOutlineVis());
        this.syncChartType(ci.getChartType());

    }

    /**
     * Maps a stored type code to UI state. Codes 2, 5, 7 and 9 select Comparison Barchart, and 3,
     * 6, 8 and 10 select Stacked Barchart, each paired with a 2D or 3D and a vertical or
     * horizontal box; for example, 9 gives index 1, 3D and horizontal. Codes 4 and 11 both select
     * Pie Chart, 1 selects Line Chart, and any other code leaves the combo unchanged.
     */
    private void syncChartType(int ct) {
        if ((ct == 4) || (ct == 11)) {
            cbAsPercent.setEnabled(true);
            cbHorzText.setEnabled(false);
            cbVertText.setEnabled(false);
        } else {
            cbAsPercent.setEnabled(false);
            cbHorzText.setEnabled(true);
            cbVertText.setEnabled(true);
        }
        // Only codes 2 and 3 enable the bar options; for codes 5 to 10 the switch below sets them,
        // but they stay disabled.
        if ((ct == 2)
                    || (ct == 3)) {
            cb2DBars.setEnabled(true);
            cb3DBars.setEnabled(true);
            cbVertBars.setEnabled(true);
            cbHorzBars.setEnabled(true);
        } else {
            cb2DBars.setEnabled(false);
            cb3DBars.setEnabled(false);
            cbVertBars.setEnabled(false);
            cbHorzBars.setEnabled(false);
        }
        switch (ct) {
        case 1: {
            chType.setSelectedIndex(0);
            break;
        }
        case 2:
            chType.setSelectedIndex(1);
            cb2DBars.setSelected(true);
            cbVertBars.setSelected(true);
            break;
        case 3: {
            chType.setSelectedIndex(2);
            cb2DBars.setSelected(true);
            cbVertBars.setSelected(true);
            break;
        }
        case 4: {
            chType.setSelectedIndex(3);
            break;
        }
        case 5: {
            chType.setSelectedIndex(1);
            cb2DBars.setSelected(true);
            cbHorzBars.setSelected(true);
            break;
        }
        case 6: {
            chType.setSelectedIndex(2);
            cb2DBars.setSelected(true);
            cbHorzBars.setSelected(true);
            break;
        }
        case 7: {
            chType.setSelectedIndex(1);
            cb3DBars.setSelected(true);
            cbVertBars.setSelected(true);
            break;
        }
        case 8: {
            chType.setSelectedIndex(2);
            cb3DBars.setSelected(true);
            cbVertBars.setSelected(true);
            break;
        }
        case 9: {
            chType.setSelectedIndex(1);
            cb3DBars.setSelected(true);
            cbHorzBars.setSelected(true);
            break;
        }
        case 10: {
            chType.setSelectedIndex(2);
            cb3DBars.setSelected(true);
            cbHorzBars.setSelected(true);
            break;
        }
        case 11: {
            chType.setSelectedIndex(3);
            break;
        }
        }
    }

    /**
     * Writes the text fields, the checkboxes and the ink color back into ci. Paper and border
     * colors and all fonts are absent because actionPerformed has already stored them. The chart
     * type and bar options are not written here either.
     */
    public void saveToChartInfo() {
        this.ci.setInkColor(this.cdChartInk.getColor());
        this.ci.setValueFormat(this.tfValue.getText());
        this.ci.setRulerFormat(this.tfRuler.getText());
        this.ci.setXCaption(this.tfXCaption.getText());
        this.ci.setYCaption(this.tfYCaption.getText());
        this.ci.setCaptionVis(this.cbCaption.isSelected());
        this.ci.setLegendVis(this.cbLegend.isSelected());
        // Only the with-slices radio is saved; a columnar choice is recorded as false.
        this.ci.setLegendVisWithPieSlices(this.cbLegendWithPieSlices
                    .isSelected());
        this.ci.setTitleVis(cbTitle.isSelected());
        this.ci.setValuesVis(this.cbValues.isSelected());
        this.ci.setGridVis(cbGridlines.isSelected());
        this.ci.setAsPercent(cbAsPercent.isSelected());
        this.ci.setTitle(this.tfTitle.getText());
        this.ci.setAddOutlineVis(cbAddOutline.isSelected());
        this.ci.keepTextHorizontal(cbHorzText.isSelected());
        this.ci.keepXTextVertical(cbVertText.isSelected());
    }

    /**
     * Base constraints for the options column: RELATIVE positions, two-cell width, horizontal fill
     * and insets of 2 vertical and 7 horizontal pixels. buildLayout then overrides only gridy for
     * each row.
     */
    private void setDefaultConstraints(GridBagConstraints gbC) {
        gbC.anchor = gbC.WEST;
        gbC.insets = new Insets(2, 7, 2, 7);
        gbC.gridwidth = 2;
        gbC.gridheight = 1;
        gbC.fill = gbC.HORIZONTAL;
        gbC.gridx = gbC.RELATIVE;
        gbC.gridy = gbC.RELATIVE;
        gbC.weightx = 1;
        gbC.weighty = 1;
    }

    private void buildLayout() {
        // One GridBagLayout serves pTop, the color, font, format, caption and misc panels, and
        // mainPanel. GridBagLayout keeps constraints per component, so each component is
        // registered with addLayoutComponent before a plain add, which passes null constraints and
        // leaves the stored ones in place.
        GridBagLayout gb = new GridBagLayout();
        GridBagLayout gbS = new GridBagLayout();
        // addLayoutComponent stores a copy of gbc, so changing gbc afterwards does not affect
        // components already registered.
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagConstraints gbcS = new GridBagConstraints();
        this.pTop.setLayout(gb);
        this.setDefaultConstraints(gbcS);
        cdChartPaper.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        cdChartInk.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        cdBorder.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        pCenter.setLayout(new BorderLayout());
        pSouth.setLayout(gbS);
        pWest.setLayout(new BorderLayout(0, 5));
        chkPanel.setLayout(new GridLayout(1, 0, 0, 5));
        pDims.setLayout(new GridLayout(3, 0, 2, 5));
        pOrien.setLayout(new GridLayout(3, 0, 2, 5));
        pHistProps.setLayout(new GridLayout(1, 2, 5, 5));
        label0.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_CHT_PAPER));
        label1.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_CHT_INK));
        label2.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_CHT_BORDER));
        label4.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_STYLE));
        chType.addItem("Line Chart");
        chType.addItem("Comparison Barchart");
        chType.addItem("Stacked Barchart");
        chType.addItem("Pie Chart");
        cbCaption.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_SHOW_XY_CAPTIONS));
        cbValues.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_SHOW_ITEM_VALUES));
        cbLegend.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_SHOW_LEGEND));
        // Only cbLegend gets an item listener, so itemStateChanged runs when the legend checkbox
        // toggles.
        cbLegend.addItemListener(this);
        cbGridlines.setText(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.CB_SHOW_GRIDLINES));
        cbAddOutline.setText(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.CB_ADD_OUTLINE));
        cbTitle.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.CB_SHOW_TITLE));
        cbAsPercent.setText(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.CB_PIE_AS_PERCENT));
        cbHorzText.setText(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.CB_KEEP_AXIS_LABELS_HORZ));
        cbVertText.setText(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.CB_MAKE_AXIS_LABELS_VERT));

        bDefault.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_USE_DEFAULT_ATTRS));
        bDefault.setMnemonic(KeyEvent.VK_D);
        bDefault.addActionListener(this);
        bDefault.setEnabled(false);
        bTitle.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_TITLE));
        bTitle.setMnemonic(KeyEvent.VK_T);
        bTitle.addActionListener(this);
        bCaption.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_CAPTION));
        bCaption.setMnemonic(KeyEvent.VK_C);
        bCaption.addActionListener(this);
        bValue.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_VALUE));
        bValue.setMnemonic(KeyEvent.VK_V);
        bValue.addActionListener(this);
        bRuler.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_RULER));
        bRuler.setMnemonic(KeyEvent.VK_R);
        bRuler.addActionListener(this);
        bLegend.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_LEGEND));
        bLegend.setMnemonic(KeyEvent.VK_L);
        bLegend.addActionListener(this);
        bUnits.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.BTN_UNITS));
        bUnits.setMnemonic(KeyEvent.VK_U);
        bUnits.setEnabled(false);
        bUnits.addActionListener(this);
        label5.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_VALUE_FORMAT));
        lRuler.setText(ChartWizardDlg.RM.getString(R_wzchartdescriptor.LBL_RULER_FORMAT));

        // Fifteen columns sets the preferred width of each text field.
        tfValue.setColumns(15);
        tfRuler.setColumns(15);
        tfXCaption.setColumns(15);
        tfYCaption.setColumns(15);
        tfTitle.setColumns(15);

        chkPanel.add(chType);
        // Each grid has three rows with the label first, so the two options sit under their
        // heading.
        pDims.add(new JLabel("Dimensions:"));
        pDims.add(cb2DBars);
        pDims.add(cb3DBars);
        pOrien.add(new JLabel("Orientation:"));
        pOrien.add(cbVertBars);
        pOrien.add(cbHorzBars);
        pHistProps.add(pDims);
        pHistProps.add(pOrien);

        JPanel pChartColor = new JPanel();
        pChartColor.setLayout(gb);
        // setGBConstraints never touches insets, so each placement sets them first.
        gbc.insets = new Insets(0, 0, 0, 0);
        // gridx -1 is GridBagConstraints.RELATIVE, so the label goes after the last component in
        // row 0, here the start of the row; the button placed next follows it, two cells wide.
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    -1, 0, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label0, gbc);
        pChartColor.add(label0);

        gbc.insets = new Insets(0, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, -1, 0, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(this.cdChartPaper, gbc);
        pChartColor.add(cdChartPaper);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    -1, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label1, gbc);
        pChartColor.add(label1);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, -1, 1, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(cdChartInk, gbc);
        pChartColor.add(cdChartInk);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    -1, 2, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label2, gbc);
        pChartColor.add(label2);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.EAST,
                    GridBagConstraints.BOTH, -1, 2, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(cdBorder, gbc);
        pChartColor.add(cdBorder);

        JPanel pFont = new JPanel();
        pFont.setLayout(gb);
        // The font buttons form a two-column, three-row grid: caption and value, legend and title,
        // ruler and units.
        gbc.insets = new Insets(5, 5, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 0, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(bCaption, gbc);
        pFont.add(bCaption);

        gbc.insets = new Insets(5, 5, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 0, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(bValue, gbc);
        pFont.add(bValue);

        gbc.insets = new Insets(5, 5, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(bLegend, gbc);
        pFont.add(bLegend);

        gbc.insets = new Insets(5, 5, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(bTitle, gbc);
        pFont.add(bTitle);

        gbc.insets = new Insets(5, 5, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 2, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(bRuler, gbc);
        pFont.add(bRuler);

        gbc.insets = new Insets(5, 5, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 2, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(bUnits, gbc);
        pFont.add(bUnits);

        JPanel pFormat = new JPanel();
        pFormat.setLayout(gb);
        // Labels go in column 0 and fields in column 1, with the value format in row 0 and the
        // ruler format in row 1.
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    0, 0, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label5, gbc);
        pFormat.add(label5);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 0, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfValue, gbc);
        pFormat.add(tfValue);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    0, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(lRuler, gbc);
        pFormat.add(lRuler);

        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfRuler, gbc);
        pFormat.add(tfRuler);

        JPanel pCaption = new JPanel();
        pCaption.setLayout(gb);
        // The caption labels are created here, which is why they stay null until buildLayout runs.
        lXCaption = new JLabel(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.LBL_X_CAPTION));
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 0, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(lXCaption, gbc);
        pCaption.add(lXCaption);
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 0, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(tfXCaption, gbc);
        pCaption.add(tfXCaption);
        lYCaption = new JLabel(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.LBL_Y_CAPTION));
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(lYCaption, gbc);
        pCaption.add(lYCaption);
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 1, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(tfYCaption, gbc);
        pCaption.add(tfYCaption);

        // Title label for row 2; each text field in this panel spans two columns beside its label.
        JLabel lDummy = new JLabel(ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.LBL_CHT_TITLE));
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 2, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(lDummy, gbc);
        pCaption.add(lDummy);
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 1, 2, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(tfTitle, gbc);
        pCaption.add(tfTitle);

        JPanel pMisc = new JPanel(gb);
        gbc.insets = new Insets(5, 0, 0, 0);
        // Three checkboxes stacked in column 0, each two cells wide.
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 0, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(cbAsPercent, gbc);
        pMisc.add(cbAsPercent);
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 1, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(cbHorzText, gbc);
        pMisc.add(cbHorzText);
        gbc.insets = new Insets(5, 0, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, 0, 2, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(cbVertText, gbc);
        pMisc.add(cbVertText);

        // gbcS keeps a RELATIVE gridx and starts with a RELATIVE gridy; later rows set gridy
        // explicitly, from 1 through 6.
        gbS.addLayoutComponent(cbCaption, gbcS);
        pSouth.add(cbCaption);

        gbcS.gridy = 1;
        gbS.addLayoutComponent(cbValues, gbcS);
        pSouth.add(cbValues);

        gbcS.gridy = 2;
        gbS.addLayoutComponent(cbLegend, gbcS);
        pSouth.add(cbLegend);

        gbcS.gridy = 3;
        gbS.addLayoutComponent(cbTitle, gbcS);
        pSouth.add(cbTitle);

        gbcS.gridy = 4;
        gbS.addLayoutComponent(cbGridlines, gbcS);
        pSouth.add(cbGridlines);
        gbcS.gridy = 5;
        gbS.addLayoutComponent(cbAddOutline, gbcS);
        pSouth.add(cbAddOutline);
        pWest.add(pHistProps, BorderLayout.CENTER);
        // layout for legend option
        gbcS.gridy = 6;
        // Adding both radios to bg makes them mutually exclusive; lPanel stacks them north and
        // south inside a titled border.
        bg.add(cbLegendWithPieSlices);
        bg.add(cbLegendColumnar);
        lPanel.setLayout(new BorderLayout());
        lPanel.add(cbLegendWithPieSlices, BorderLayout.NORTH);
        lPanel.add(cbLegendColumnar, BorderLayout.SOUTH);
        Border b1 = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                    ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_LEGEND_FOR_PIE));
        lPanel.setBorder(BorderFactory.createCompoundBorder(b1, emptyBorder));
        gbS.addLayoutComponent(lPanel, gbcS);
        pSouth.add(lPanel);

        // Top-level grid: options at column 0 spanning rows 1 and 2; format and caption at column
        // 1 in rows 1 and 2, two cells wide; colors, misc and fonts along row 3 at columns 0, 1
        // and 2. Anchor, fill, ipad and insets carry over from the last pMisc placement, so these
        // panels fill their cells with a 5-pixel top inset.
        mainPanel.setLayout(gb);
        gbc.gridx = 0;
        gbc.gridy = 1;
        // With weightx 0 on every top-level panel, extra horizontal space is not given to any
        // column.
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridheight = 2;
        gbc.gridwidth = 1;
        Border b = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                    ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_CHT_OPTIONS));
        pSouth.setBorder(BorderFactory.createCompoundBorder(b, emptyBorder));
        gb.addLayoutComponent(pSouth, gbc);
        mainPanel.add(pSouth);

        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        b = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, ChartWizardDlg.RM
                    .getString(R_wzchartdescriptor.BDR_FORMAT));
        pFormat.setBorder(BorderFactory.createCompoundBorder(b, emptyBorder));
        gb.addLayoutComponent(pFormat, gbc);
        mainPanel.add(pFormat);

        gbc.gridy = 2;
        b = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                    ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_CAPTION));
        pCaption.setBorder(BorderFactory.createCompoundBorder(b, emptyBorder));
        gb.addLayoutComponent(pCaption, gbc);
        mainPanel.add(pCaption);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        b = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                    ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_CHT_COLORS));
        pChartColor.setBorder(BorderFactory.createCompoundBorder(b, emptyBorder));
        gb.addLayoutComponent(pChartColor, gbc);
        mainPanel.add(pChartColor);

        gbc.gridx = 1;
        gbc.gridy = 3;
        b = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                    ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_MISC));
        pMisc.setBorder(BorderFactory.createCompoundBorder(b, emptyBorder));
        gb.addLayoutComponent(pMisc, gbc);
        mainPanel.add(pMisc);

        gbc.gridx = 2;
        gbc.gridwidth = 1;
        b = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                    ChartWizardDlg.RM.getString(R_wzchartdescriptor.BDR_FONTS));
        pFont.setBorder(BorderFactory.createCompoundBorder(b, emptyBorder));
        gb.addLayoutComponent(pFont, gbc);
        mainPanel.add(pFont);
    }

    /**
     * Assigns every grid constraint except insets in one call. For example, (EAST, BOTH, -1, 1, 1,
     * 1, 0, 0, 2, 1) puts the ink button in row 1 after its label, two cells wide and filling its
     * cell.
     */
    public void setGBConstraints(GridBagConstraints g, int anchor, int fill,
                int gridx, int gridy, double weightx, double weighty, int ipadx,
                int ipady, int gridwidth, int gridheight) {
        g.anchor = anchor;
        g.fill = fill;
        g.gridx = gridx;
        g.gridy = gridy;
        g.weightx = weightx;
        g.weighty = weighty;
        g.ipadx = ipadx;
        g.ipady = ipady;
        g.gridwidth = gridwidth;
        g.gridheight = gridheight;
    }

    /**
     * Mirrors the legend branch of updateForChartType, so toggling the legend checkbox at once
     * enables or disables the layout radios. The event's contents are ignored and the type is read
     * from ci.
     */
    public void itemStateChanged(ItemEvent ev) {
        // Legend options are only enabled for pie charts with a visible legend
        if (ci.getChartType() != 4
                && ci.getChartType() != 11) {
            cbLegendWithPieSlices.setEnabled(false);
            cbLegendColumnar.setEnabled(false);
        } else {
            if (cbLegend.isSelected()) {
                cbLegendWithPieSlices.setEnabled(true);
                cbLegendColumnar.setEnabled(true);
            } else {
                cbLegendWithPieSlices.setEnabled(false);
                cbLegendColumnar.setEnabled(false);
            }
        }
    }

    /**
     * Dispatches on the event source with independent ifs; each button is a distinct object, so at
     * most one branch runs. Font buttons open a FontDlg preloaded with ci's current font and store
     * the result only when OkPressed is set, so the constructor must return only after the dialog
     * closes.
     */
    public void actionPerformed(ActionEvent ev) {
        Object o = ev.getSource();
        FontDlg efd;
        if (o == bTitle) {
            efd = new FontDlg(StaticFuncs.getFrameHandle(this),
                        ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_TITLE_FNT_TITLEBAR),
                        this.ci.getTitleFont());
            if (efd.OkPressed) {
                this.ci.setTitleFont(efd.SelectedFont);
            }
        }
        if (o == this.bCaption) {
            efd = new FontDlg(StaticFuncs.getFrameHandle(this),
                        ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_CAPTION_FNT_TITLEBAR),
                        this.ci.getCaptionFont());
            if (efd.OkPressed)
                this.ci.setCaptionFont(efd.SelectedFont);
        }
        if (o == this.bValue) {
            efd = new FontDlg(StaticFuncs.getFrameHandle(this),
                        ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_VALUE_FNT_TITLEBAR),
                        this.ci.getValueFont());
            if (efd.OkPressed)
                this.ci.setValueFont(efd.SelectedFont);
        }
        if (o == this.bRuler) {
            efd = new FontDlg(StaticFuncs.getFrameHandle(this),
                        ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_RULER_FNT_TITLEBAR),
                        this.ci.getRulerFont());
            if (efd.OkPressed)
                this.ci.setRulerFont(efd.SelectedFont);
        }
        if (o == this.bLegend) {
            efd = new FontDlg(StaticFuncs.getFrameHandle(this),
                        ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_LEGEND_FNT_TITLEBAR),
                        this.ci.getLegendFont());
            if (efd.OkPressed)
                this.ci.setLegendFont(efd.SelectedFont);
        }
        if (o == this.bUnits) {
            efd = new FontDlg(StaticFuncs.getFrameHandle(this),
                        ChartWizardDlg.RM.getString(R_wzchartdescriptor.DLG_UNITS_FNT_TITLEBAR),
                        this.ci.getUnitsFont());
            if (efd.OkPressed)
                this.ci.setUnitsFont(efd.SelectedFont);
        }
        // Color buttons store whatever SelectColorDlg.getColor returns, with no accept check, then
        // set the button background so the swatch matches ci.
        if (o == this.cdChartPaper) {
            Color clr = this.ci.getPaperColor();
            SelectColorDlg jcc = new SelectColorDlg(StaticFuncs
                        .getFrameHandle(this), clr);
            clr = jcc.getColor();
            this.ci.setPaperColor(clr);
            this.cdChartPaper.setBackground(clr);
        }
        // Same flow as the paper color, applied to the border color and its button.
        if (o == this.cdBorder) {
            Color clr = this.ci.getBorderColor();
            SelectColorDlg jcc = new SelectColorDlg(StaticFuncs
                        .getFrameHandle(this), clr);
            clr = jcc.getColor();
            this.ci.setBorderColor(clr);
            this.cdBorder.setBackground(clr);
        }
    }
}
