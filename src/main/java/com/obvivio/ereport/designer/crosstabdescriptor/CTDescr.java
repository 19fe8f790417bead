/*
 * Modal-style Swing dialog that edits a crosstab's CTInfo directly: its column and row grouping
 * chains, the innermost data field with its aggregate, and summary controls. Summary controls come
 * in three kinds: per column group, per row group, and "other" cells where a non-innermost column
 * group meets a non-innermost row group. The constructor builds the widgets, disables
 * field-dependent buttons when no usable data source exists, copies ci into the widgets and then
 * makes itself visible. vCols and vRows mirror the group chains below the static roots, outermost
 * first, and hold the same order as the lCols and lRows entries. Adding or removing a group first
 * removes the other, column and row summaries, then changes the chain, re-points the innermost
 * field control and rebuilds the summaries that are switched on; each summary's cLink points at
 * the next control inward. The bFire flag mutes itemStateChanged while code sets widgets itself,
 * and isDirty reaches the designer only through doOK.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.EditFormula;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.SelectField;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Buttons report to actionPerformed, through the addActionListener(this) calls in initComponents.
 * Checkboxes, combos and the two lists report to itemStateChanged. The tab pane reports to
 * stateChanged.
 */
public class CTDescr extends ACJBaseDialog implements ItemListener, ChangeListener {
    /**
     * Localized labels, titles and message texts. They are loaded once and shared by every
     * instance of the dialog.
     */
    static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.crosstabdescriptor.R_crosstabdescriptor", null);
    JTabbedPane tabs = new JTabbedPane();
    JPanel mainPanel = new JPanel();
    JPanel pGrouping = new JPanel();
    JPanel pGrpCol = new JPanel();
    /**
     * Holds one entry per column group, showing that group's grouping criteria. Entry i always
     * describes the group held at vCols index i.
     */
    ListExt lCols = new ListExt(4, false);
    JPanel pColBtns = new JPanel();
    JLabel laCols = new JLabel();
    JButton bAddCol = new JButton();
    JButton bRemCol = new JButton();
    JButton bEditCol = new JButton();
    JPanel pGrpRow = new JPanel();
    /**
     * Row counterpart of lCols. Entry i always describes the group held at vRows index i.
     */
    ListExt lRows = new ListExt(4, false);
    JPanel pRowBtns = new JPanel();
    JLabel laRows = new JLabel();
    JButton bAddRow = new JButton();
    JButton bRemRow = new JButton();
    JButton bEditRow = new JButton();
    JPanel pSummaries = new JPanel();
    JPanel pSumInnermost = new JPanel();
    JPanel pSumInnerForm = new JPanel();
    JLabel label3 = new JLabel();
    /**
     * Holds the plain aggregate names. Its item order is also used to turn a chRow or chCol index
     * into a plain name.
     */
    JComboBox chInner = new JComboBox();
    JPanel pSumInnerField = new JPanel();
    JButton bField = new JButton();
    /**
     * Shows the qualified name of the innermost field. Only the Field button writes to it.
     */
    TextFieldExt tfInner = new TextFieldExt();
    JPanel pSumRowGrp = new JPanel();
    JCheckBox cbRow = new JCheckBox();
    /**
     * When this is on, the "other" summary cells are filled. cbByCol and cbByRow choose which
     * direction their cLink chains run.
     */
    JCheckBox cbOther = new JCheckBox(RM.getString(R_crosstabdescriptor.CB_OTHER_SUMMARY));
    JCheckBox cbByCol = new JCheckBox(RM.getString(R_crosstabdescriptor.CB_COL_DEP));
    JCheckBox cbByRow = new JCheckBox(RM.getString(R_crosstabdescriptor.CB_ROW_DEP));
    /**
     * Groups cbByRow and cbByCol. Selecting one box deselects the other, and each of the two boxes
     * fires its own item event.
     */
    ButtonGroup cbg = new ButtonGroup();
    /**
     * Each item is an upper-cased aggregate name followed by a localized suffix, so selectChoice
     * has to match it by prefix.
     */
    JComboBox chRow = new JComboBox();
    JComboBox chOther = new JComboBox();
    JPanel pSumColGrp = new JPanel();
    JCheckBox cbCol = new JCheckBox();
    JComboBox chCol = new JComboBox();
    JPanel pRepeat = new JPanel();
    JCheckBox cbGrid = new JCheckBox();
    JCheckBox cbColRepeat = new JCheckBox(RM.getString(R_crosstabdescriptor.CB_REP_INCOL));
    JCheckBox cbRowRepeat = new JCheckBox(RM.getString(R_crosstabdescriptor.CB_REP_INROW));
    JPanel pGrpHolder = new JPanel();
    JPanel pSumHolder = new JPanel();
    JPanel pMainBtns = new JPanel();
    JButton bDone = new JButton();
    JButton bValidate = new JButton(RM.getString(R_crosstabdescriptor.BTN_VALIDATE));
    JButton bQuery = new JButton(RM.getString(R_crosstabdescriptor.BTN_QUERY));
    JButton bHelp = new JButton(RM.getString(R_crosstabdescriptor.BTN_HELP));
    /**
     * The crosstab being edited. Group and summary changes are written into it as soon as they are
     * made, not when the dialog closes.
     */
    CTInfo ci = null;
    /**
     * While this is false, itemStateChanged ignores every event. Code sets it false around its own
     * setSelected, addItem and list changes so that these do not re-run the handlers.
     */
    boolean bFire = true;
    boolean bNewCT = true;
    /**
     * Set by summary, aggregate and option changes and by an accepted field choice. It is handed
     * to the designer only in doOK.
     */
    boolean isDirty = false;

    /**
     * ci.ctmh.c must be a FreeForm, because it is cast to one before any other check is made.
     */
    public CTDescr(Frame f, CTInfo ci, boolean bNewCT) {
        super(f, RM.getString(R_crosstabdescriptor.CT_TITLEBAR_DOTS), true);
        this.setFont(Globals.getDefaultFont());
        // The two fonts are static. The first dialog created sets them, and every later dialog
        // reuses them.
        if (fInner == null) {
            fInner = Globals.getDefaultFont();
            fSummary = Globals.createFont(this, "Dialog", Font.BOLD, 9);
        }
        this.ci = ci;
        this.bNewCT = bNewCT;
        this.initComponents();
        IDataSource ids = ((FreeForm) ci.ctmh.c).getDataSrc();
        // With no data source, or with one that needs a connection and has none, the add, edit,
        // Field and Query buttons are disabled. The remove buttons and the summary options stay
        // usable.
        if (ids == null) {
            this.disableBecauseNoDataSrc();
        } else {
            try {
                if (!ids.isConnected() && ids.requiresConnection()) {
                    this.disableBecauseNoDataSrc();
                }
            } catch (Exception ex) {
                // If the connection check throws, the trace is printed and every button stays
                // enabled.
                ex.printStackTrace();
            }
        }

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.mainPanel, "Center");
        this.tabs.addChangeListener(this);
        // pack asks for the overridden getPreferredSize, so the dialog opens at 560 by 393
        // whatever its contents need.
        this.pack();
        // The widgets are filled only after initComponents has registered the listeners.
        // updateStructToUI turns bFire off while it works, so the filling itself does not trigger
        // any handler.
        this.updateStructToUI();
        StaticFuncs.centerWindow(this);
        this.setVisible(true);
    }

    Vector vCols = null;
    Vector vRows = null;

    /**
     * Rebuilds vCols and vRows from scratch and appends the matching list entries in the same
     * order. It then loads the summary and option widgets from ci.ctbi and ci.
     */
    private void updateStructToUI() {
        this.vCols = new Vector();
        this.vRows = new Vector();
        if (this.ci != null) {
            // Adding the first item to an empty JComboBox selects it and fires an ItemEvent, and
            // setSelected fires as well. With bFire off, none of these events reaches the
            // handlers.
            this.bFire = false;

            CTGroup g;
            // The walk starts at the static root's child, so the static groups never get a list
            // entry or a vector slot.
            for(g = this.ci.gStaticCol.gChild; g != null; g = g.gChild) {
                this.lCols.add(g.getGroupingCriteria());
                this.vCols.addElement(g);
            }

            // The last entry, which is the innermost group, is preselected.
            if (this.lCols.getItemCount() > 0) {
                this.lCols.select(this.lCols.getItemCount() - 1);
            }

            for(g = this.ci.gStaticRow.gChild; g != null; g = g.gChild) {
                this.lRows.add(g.getGroupingCriteria());
                this.vRows.addElement(g);
            }

            if (this.lRows.getItemCount() > 0) {
                this.lRows.select(this.lRows.getItemCount() - 1);
            }

            // ctbi is refreshed from ci before its summary settings are read.
            this.ci.ctbi.updateWithCI(this.ci);
            // All four combos get these seven names in the same order. This is why an index in
            // chRow or chCol equals the matching index in chInner.
            String[] sSums = new String[]{"Sum", "Average", "AveDev", "Min", "Max", "SumSQ", "Count"};

            for(int i = 0; i < sSums.length; ++i) {
                // For example, "Sum" becomes "SUM " followed by the localized all-rows suffix.
                this.chRow.addItem(sSums[i].toUpperCase() + " " + RM.getString(R_crosstabdescriptor.CB_ALLROW_VAL));
                this.chCol.addItem(sSums[i].toUpperCase() + " " + RM.getString(R_crosstabdescriptor.CB_ALLCOL_VAL));
                this.chInner.addItem(sSums[i]);
                this.chOther.addItem(sSums[i]);
            }

            // setSelectedItem needs an exact plain name such as "Average". On this non-editable
            // combo, a value that is not in the list leaves the selection unchanged.
            this.chInner.setSelectedItem(this.ci.ctbi.sInnerSummary);
            this.selectChoice(this.chRow, this.ci.ctbi.sRowSummary);
            this.selectChoice(this.chCol, this.ci.ctbi.sColSummary);
            this.cbRow.setSelected(this.ci.ctbi.bRowSummaries);
            this.chRow.setEnabled(this.ci.ctbi.bRowSummaries);
            this.cbCol.setSelected(this.ci.ctbi.bColSummaries);
            this.chCol.setEnabled(this.ci.ctbi.bColSummaries);
            if (this.ci.ctbi.sInnerField != null) {
                this.tfInner.setText(this.ci.ctbi.sInnerField);
            }

            this.tfInner.setEditable(false);
            // The aggregate can only be chosen once an innermost field exists.
            this.chInner.setEnabled(this.ci.ctbi.sInnerField != null);
            // Exactly one of the two boxes is selected, since both belong to cbg.
            if (this.ci.ctbi.bOtherByCol) {
                this.cbByCol.setSelected(true);
            } else {
                this.cbByRow.setSelected(true);
            }

            this.cbOther.setSelected(this.ci.ctbi.bOtherSummaries);
            this.chOther.setSelectedItem(this.ci.ctbi.sOtherSummary);
            this.chOther.setEnabled(this.ci.ctbi.bOtherSummaries);
            this.cbRowRepeat.setSelected(this.ci.bRepeatRows);
            this.cbColRepeat.setSelected(this.ci.bRepeatCols);
            this.cbGrid.setSelected(this.ci.hasGrid);
            this.bFire = true;
        }
    }

    /**
     * Selects the first item that starts with the upper-cased aggregate plus a space. For example,
     * "Sum" becomes "SUM ", which matches "SUM …" but not "SUMSQ …". sAggr must be non-null. If no
     * item matches, the selection stays as it was.
     */
    void selectChoice(JComboBox ch, String sAggr) {
        for(int i = 0; i < ch.getItemCount(); ++i) {
            String s = (String)ch.getItemAt(i);
            if (s.startsWith(String.valueOf(sAggr.toUpperCase()).concat(String.valueOf(' ')))) {
                ch.setSelectedIndex(i);
                break;
            }
        }

    }

    /**
     * Creates the layouts, texts and listeners and nests the panels into the two tabs and the
     * button row. Nothing here reads ci.
     */
    private void initComponents() {
        this.mainPanel.setLayout(new BorderLayout(5, 5));
        this.pGrouping.setLayout(new BorderLayout(2, 2));
        this.pGrpCol.setLayout(new BorderLayout(2, 2));
        // FlowLayout alignment 0 is LEFT. The main button row below uses 2, which is RIGHT.
        this.pColBtns.setLayout(new FlowLayout(0, 5, 0));
        this.pGrpRow.setLayout(new BorderLayout(2, 2));
        this.pRowBtns.setLayout(new FlowLayout(0, 5, 0));
        this.pSummaries.setLayout(new BorderLayout(5, 5));
        this.pSumInnermost.setLayout(new GridLayout(2, 1, 5, 12));
        this.pSumInnerForm.setLayout(new GridLayout(1, 2, 5, 5));
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.pSumInnerField.setLayout(gb);
        this.pSumRowGrp.setLayout(new GridLayout(1, 2, 5, 0));
        this.pSumColGrp.setLayout(new GridLayout(1, 2, 5, 0));
        this.pGrpHolder.setLayout(new BorderLayout(2, 2));
        GridBagConstraints gbC = new GridBagConstraints();
        this.pSumHolder.setLayout(new BorderLayout(2, 2));
        this.pMainBtns.setLayout(new FlowLayout(2, 5, 5));
        this.lCols.addItemListener(this);
        this.lCols.setFixedCellWidth(80);
        this.laCols.setText(String.valueOf(RM.getString(R_crosstabdescriptor.LBL_COL_GRP)).concat(":"));
        this.bAddCol.setText(" ".concat(String.valueOf(RM.getString(R_crosstabdescriptor.BTN_ADD))));
        // Mnemonics are given as key codes; for example, 65 is the A key.
        this.bAddCol.setMnemonic(65);
        this.bAddCol.addActionListener(this);
        this.bRemCol.setText(String.valueOf((new StringBuffer(" ")).append(RM.getString(R_crosstabdescriptor.BTN_DEL)).append(" ")));
        this.bRemCol.setMnemonic(68);
        this.bRemCol.addActionListener(this);
        this.bEditCol.setText(" ".concat(String.valueOf(RM.getString(R_crosstabdescriptor.BTN_EDIT))));
        this.bEditCol.setMnemonic(69);
        this.bEditCol.addActionListener(this);
        this.lRows.addItemListener(this);
        this.lRows.setFixedCellWidth(80);
        this.laRows.setText(String.valueOf(RM.getString(R_crosstabdescriptor.LBL_ROW_GRP)).concat(":"));
        this.bAddRow.setText(" ".concat(String.valueOf(RM.getString(R_crosstabdescriptor.BTN_ADD))));
        this.bAddRow.setMnemonic(68);
        this.bAddRow.addActionListener(this);
        this.bRemRow.setText(String.valueOf((new StringBuffer(" ")).append(RM.getString(R_crosstabdescriptor.BTN_DEL)).append(" ")));
        this.bRemRow.setMnemonic(77);
        this.bRemRow.addActionListener(this);
        this.bEditRow.setText(" ".concat(String.valueOf(RM.getString(R_crosstabdescriptor.BTN_EDIT))));
        this.bEditRow.setMnemonic(73);
        this.bEditRow.addActionListener(this);
        this.label3.setText(RM.getString(R_crosstabdescriptor.LBL_SUMMARY_INNERMOST_FLD));
        this.chInner.addItemListener(this);
        this.bField.setText(RM.getString(R_crosstabdescriptor.BTN_FIELD));
        this.bField.addActionListener(this);
        this.tfInner.setColumns(0);
        this.cbRow.setText(RM.getString(R_crosstabdescriptor.CB_SUMM_EACHROW_GRP));
        this.cbRow.addItemListener(this);
        this.chRow.addItemListener(this);
        this.cbCol.setText(RM.getString(R_crosstabdescriptor.CB_SUMM_EACHCOL_GRP));
        this.cbCol.addItemListener(this);
        this.chCol.addItemListener(this);
        this.cbGrid.setText(RM.getString(R_crosstabdescriptor.CB_SHOW_AGRID));
        this.cbGrid.addItemListener(this);
        this.cbColRepeat.addItemListener(this);
        this.cbRowRepeat.addItemListener(this);
        this.bDone.setText(" ".concat(String.valueOf(RM.getString(R_crosstabdescriptor.BTN_DONE))));
        this.bDone.addActionListener(this);
        this.bQuery.addActionListener(this);
        this.bValidate.addActionListener(this);
        this.bHelp.addActionListener(this);
        // 1 and 2 are TitledBorder.LEFT and TitledBorder.TOP.
        this.pGrouping.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_crosstabdescriptor.BORDER_TITLEBAR_GRP), 1, 2));
        this.pSummaries.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_crosstabdescriptor.BORDER_TITLEBAR_SUMMARY), 1, 2));
        this.pGrpHolder.add(this.pGrpCol, "North");
        this.pGrpHolder.add(this.pGrpRow, "Center");
        this.pGrpCol.add(this.pColBtns, "Center");
        this.lCols.setBorder(defaultBorder);
        this.pGrpCol.add(this.lCols, "South");
        this.pColBtns.add(this.laCols);
        this.pColBtns.add(this.bAddCol);
        this.pColBtns.add(this.bRemCol);
        this.pColBtns.add(this.bEditCol);
        this.pGrpRow.add(this.pRowBtns, "Center");
        this.lRows.setBorder(defaultBorder);
        this.pGrpRow.add(this.lRows, "South");
        this.pRowBtns.add(this.laRows);
        this.pRowBtns.add(this.bAddRow);
        this.pRowBtns.add(this.bRemRow);
        this.pRowBtns.add(this.bEditRow);
        this.pSumInnermost.setBorder(defaultBorder);
        this.pSumHolder.add(this.pSumInnermost, "North");
        JPanel pSumOptions = new JPanel();
        // The three rows hold the row-summary, column-summary and other-summary option strips, in
        // that order.
        pSumOptions.setLayout(new GridLayout(3, 1, 3, 10));
        this.pSumHolder.add(pSumOptions, "South");
        JPanel pSumOther = new JPanel();
        pSumOther.setLayout(new GridLayout(1, 4, 5, 5));
        pSumOther.add(this.cbOther);
        pSumOther.add(this.cbByCol);
        pSumOther.add(this.cbByRow);
        pSumOther.add(this.chOther);
        this.cbOther.addItemListener(this);
        this.cbByCol.addItemListener(this);
        this.cbByRow.addItemListener(this);
        this.chOther.addItemListener(this);
        pSumOptions.add(this.pSumRowGrp);
        pSumOptions.add(this.pSumColGrp);
        pSumOptions.add(pSumOther);
        // Being in one ButtonGroup makes the two direction boxes exclusive.
        this.cbg.add(this.cbByRow);
        this.cbg.add(this.cbByCol);
        this.pSumInnermost.add(this.pSumInnerForm);
        this.pSumInnermost.add(this.pSumInnerField);
        this.pSumInnerForm.add(this.label3);
        this.pSumInnerForm.add(this.chInner);
        gbc.insets = new Insets(0, 0, 0, 15);
        // 17 is GridBagConstraints.WEST and 2 is HORIZONTAL. A gridx and gridy of -1 mean
        // RELATIVE, so each component is placed after the previous one.
        this.setGBConstraints(gbc, 17, 2, -1, -1, 1.0D, 1.0D, 0, 0, 1, 1);
        this.setGBConstraints(gbC, 17, 2, -1, -1, 1.0D, 1.0D, 0, 0, 1, 1);
        gbC.insets = new Insets(10, 5, 10, 5);
        // GridBagLayout keeps a copy of the constraints it is given, so gbc can be changed and
        // reused for the text field. The later add call without constraints leaves the stored copy
        // in place.
        gb.addLayoutComponent(this.bField, gbc);
        this.pSumInnerField.add(this.bField);
        gbc.insets = new Insets(0, 0, 0, 0);
        // Fill 1 is BOTH. With weightx 3 against the button's 1, and a span of two cells, the text
        // field takes most of the extra width.
        this.setGBConstraints(gbc, 17, 1, -1, -1, 3.0D, 1.0D, 0, 0, 2, 1);
        gb.addLayoutComponent(this.tfInner, gbc);
        this.pSumInnerField.add(this.tfInner);
        this.pSumRowGrp.add(this.cbRow);
        this.pSumRowGrp.add(this.chRow);
        this.pSumColGrp.add(this.cbCol);
        this.pSumColGrp.add(this.chCol);
        // The 2 by 2 grid holds three checkboxes, so one cell stays empty.
        this.pRepeat.setLayout(new GridLayout(2, 2, 5, 1));
        this.pRepeat.add(this.cbColRepeat);
        this.pRepeat.add(this.cbRowRepeat);
        this.pRepeat.add(this.cbGrid);
        this.pGrpHolder.add(this.pRepeat, "South");
        this.pGrouping.add(this.pGrpHolder, "Center");
        this.pSummaries.add(new JPanel(), "North");
        this.pSummaries.add(this.pSumHolder, "Center");
        this.pSummaries.add(new JPanel(), "South");
        this.tabs.addTab(RM.getString(R_crosstabdescriptor.TAB_GRP), this.pGrouping);
        this.tabs.addTab(RM.getString(R_crosstabdescriptor.TAB_SUMMARY), this.pSummaries);
        this.pMainBtns.add(this.bDone);
        this.pMainBtns.add(this.bValidate);
        this.pMainBtns.add(this.bQuery);
        this.pMainBtns.add(this.bHelp);
        this.mainPanel.add(this.tabs, "Center");
        this.mainPanel.add(this.pMainBtns, "South");
    }

    /**
     * A fixed size, which pack uses in the constructor.
     */
    public Dimension getPreferredSize() {
        return new Dimension(560, 393);
    }

    /**
     * Copies each argument into the matching GridBagConstraints field; padX and padY go to ipadx
     * and ipady. insets are left untouched.
     */
    public void setGBConstraints(GridBagConstraints constraints, int anchor, int fill, int gridX, int gridY, double weightX, double weightY, int padX, int padY, int gridWidth, int gridHeight) {
        constraints.anchor = anchor;
        constraints.fill = fill;
        constraints.gridx = gridX;
        constraints.gridy = gridY;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
        constraints.ipadx = padX;
        constraints.ipady = padY;
        constraints.gridwidth = gridWidth;
        constraints.gridheight = gridHeight;
    }

    /**
     * Opens EditFormula prefilled with the group's criteria, format and locale, using the
     * evaluator and report locale of the FreeForm. The result is read from e.isOk after
     * finishLayout. On OK, the formula, format and locale are written back. On cancel, a group
     * that was just added (bAdd) is removed from ci again, and callers detect this with isInChain;
     * an edited group is left unchanged.
     */
    private void editFormula(CTGroup g, boolean bAdd) {
        EditFormula e = new EditFormula(StaticFuncs.getFrameHandle(this), g.getGroupingCriteria(), null, null, g.getGroupControl().getFormat(), ((FreeForm) this.ci.ctmh.c).getEngine().getEvaluater(), g.getGroupControl().getLocaleAsString(), ((FreeForm) this.ci.ctmh.c).getReportLocale());
        e.setDesigner(((FreeForm) this.ci.ctmh.c).getDesigner());
        e.finishLayout();
        if (e.isOk) {
            g.setGroupingCriteria(e.getFormula());
            g.getGroupControl().setFormat(e.getFormat());
            g.getGroupControl().setLocaleAsString(e.getLocaleAsString());
        } else if (bAdd) {
            g.removeGroup(this.ci);
        }

    }

    /**
     * Works on either a CTGroup or a CTControl and ignores null. The picker is preloaded with the
     * table and field split from the current column name.
     */
    private void editDataField(Object o, boolean bAdd, boolean bIsColumn) {
        if (o != null) {
            String sColName = null;
            // Groups keep the default "Report" locale. Controls pass their own locale instead.
            String sLoc = "Report";
            if (o instanceof CTGroup) {
                sColName = ((CTGroup)o).getGroupingCriteria();
            } else if (o instanceof CTControl) {
                sColName = ((CTControl)o).getColName();
                sLoc = ((CTControl)o).getLocaleAsString();
            }

            // The title says column or row for groups and field for controls. The boolean argument
            // is true only for controls.
            SelectField sf = new SelectField(StaticFuncs.getFrameHandle(this.ci.ctmh.c), ((FreeForm) this.ci.ctmh.c).getDataSrc(), o instanceof CTGroup ? (bIsColumn ? RM.getString(R_crosstabdescriptor.SELECTFIELD_TITLE_COL) : RM.getString(R_crosstabdescriptor.SELECTFIELD_TITLE_ROW)) : RM.getString(R_crosstabdescriptor.SELECTFIELD_TITLE_FLD), FreeForm.getTable(sColName), FreeForm.getField(sColName), null, o instanceof CTControl, sLoc, ((FreeForm) this.ci.ctmh.c).getReportLocale());
            if (sf.isOk) {
                try {
                    // The choice is stored as TABLE.FIELD in upper case. For example, table orders
                    // and field amount are stored as "ORDERS.AMOUNT".
                    if (o instanceof CTGroup) {
                        ((CTGroup)o).setGroupingCriteria(String.valueOf((new StringBuffer(String.valueOf(sf.getTable()))).append(".").append(sf.getField())).toUpperCase());
                    } else if (o instanceof CTControl) {
                        ((CTControl)o).setColName(String.valueOf((new StringBuffer(String.valueOf(sf.getTable()))).append(".").append(sf.getField())).toUpperCase());
                        ((CTControl)o).setFormat(sf.getFormat());
                        ((CTControl)o).setLocaleAsString(sf.getLocaleAsString());
                    }
                } catch (Exception ex) {
                    // A setter that throws only has its trace printed. Any setter that ran before
                    // it keeps its change.
                    ex.printStackTrace();
                }
            } else {
                // actionPerformed passes bAdd as true only together with a freshly added CTGroup,
                // so this cast holds for those calls.
                if (bAdd) {
                    ((CTGroup)o).removeGroup(this.ci);
                }

            }
        }
    }

    /**
     * Each branch compares the event source with one button, so at most one branch does work per
     * event.
     */
    public void actionPerformed(ActionEvent ev) {
        Object o = ev.getSource();
        if (o == this.bAddRow) {
            // The inner control is located now, while the old innermost groups still identify its
            // cell. The add changes which groups are innermost.
            CTControl cInner = this.getInnerControl();
            // isClose means the chooser was dismissed, and isField picks the field picker over the
            // formula editor. Here true means a row group and false a column group.
            GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(StaticFuncs.getFrameHandle(this), true);
            if (!gbroc.isClose) {
                // All summaries are removed before the group chain changes. The remove methods
                // find their controls through the current innermost groups. The inner control
                // stays in its zones while the new group is edited, so a cancel that removes the
                // group leaves it in place. Afterwards the inner control is moved to the new
                // innermost footers and the summaries are rebuilt.
                this.removeOtherSummaries();
                this.removeColSummaries();
                this.removeRowSummaries();
                // The new group goes under the current innermost group and becomes the new
                // innermost. For example, with vRows [R1, R2] the parent is R2; with no row groups
                // it is the static row root.
                CTGroup gParent = this.vRows.isEmpty() ? this.ci.gStaticRow : (CTGroup)this.vRows.lastElement();
                CTGroup g = gParent.addNewGroup(this.ci, true, true, 30, 30, 80, true, false, true);
                // bAdd is true, so cancelling the picker or the formula editor removes the group
                // again.
                if (gbroc.isField) {
                    this.editDataField(g, true, false);
                } else {
                    this.editFormula(g, true);
                }

                // A cancelled edit takes the group out of ci again, so it is kept only while it
                // is still in the chain.
                boolean bKept = this.isInChain(this.ci.gStaticRow, g);
                if (bKept) {
                    this.vRows.addElement(g);
                }

                // cInner is null when no innermost field control exists yet, and then nothing is
                // moved.
                if (cInner != null) {
                    cInner.zc.zCol = this.vCols.isEmpty() ? this.ci.gStaticCol.zFtr : ((CTGroup)this.vCols.lastElement()).zFtr;
                    cInner.zc.zRow = this.vRows.isEmpty() ? this.ci.gStaticRow.zFtr : ((CTGroup)this.vRows.lastElement()).zFtr;
                }

                this.updateSummaries();
                ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();

                // The list entry is added only for a group that was kept, so lRows stays
                // index-aligned with vRows.
                if (bKept) {
                    this.lRows.add(g.getGroupingCriteria());
                }
                ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
            }
        }

        // Column counterpart of the row add. It follows the same sequence against vCols, lCols and
        // the static column root.
        if (o == this.bAddCol) {
            CTControl cInner = this.getInnerControl();
            GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(StaticFuncs.getFrameHandle(this), false);
            if (!gbroc.isClose) {
                this.removeOtherSummaries();
                this.removeColSummaries();
                this.removeRowSummaries();
                // The new column group becomes the child of the current innermost column group, or
                // of the static column root when there is none.
                CTGroup gParent = this.vCols.isEmpty() ? this.ci.gStaticCol : (CTGroup)this.vCols.lastElement();
                CTGroup g = gParent.addNewGroup(this.ci, true, true, 80, 80, 30, true, false, true);
                if (gbroc.isField) {
                    this.editDataField(g, true, true);
                } else {
                    this.editFormula(g, true);
                }

                boolean bKept = this.isInChain(this.ci.gStaticCol, g);
                if (bKept) {
                    this.vCols.addElement(g);
                }

                if (cInner != null) {
                    cInner.zc.zCol = this.vCols.isEmpty() ? this.ci.gStaticCol.zFtr : ((CTGroup)this.vCols.lastElement()).zFtr;
                    cInner.zc.zRow = this.vRows.isEmpty() ? this.ci.gStaticRow.zFtr : ((CTGroup)this.vRows.lastElement()).zFtr;
                }

                this.updateSummaries();
                ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();

                ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
                // As with rows, only a kept group gets an entry, so lCols stays aligned with
                // vCols.
                if (bKept) {
                    this.lCols.add(g.getGroupingCriteria());
                }
            }
        }

        int i;
        // Removing needs a selected entry. With none selected, the handler returns before anything
        // is changed.
        if (o == this.bRemRow) {
            i = this.lRows.getSelectedIndex();
            if (i == -1) {
                return;
            }

            // bFire stays off until the end of the branch, so list and widget changes made here
            // trigger no handler.
            this.bFire = false;
            CTControl cInner = this.getInnerControl();
            // The inner control's zone references are cleared while summaries and the group are
            // removed. They are set again afterwards from whichever groups are innermost then.
            if (cInner != null) {
                cInner.zc.zCol = null;
                cInner.zc.zRow = null;
            }

            this.removeOtherSummaries();
            this.removeColSummaries();
            this.removeRowSummaries();
            // The list index is used directly as the vRows index, which relies on the two staying
            // aligned.
            CTGroup g = (CTGroup)this.vRows.elementAt(i);
            g.removeGroup(this.ci);
            this.lRows.remove(i);
            this.vRows.removeElementAt(i);
            // Selection moves to the previous entry. For example, removing index 2 selects 1, and
            // removing index 0 selects the new first entry.
            if (this.lRows.getItemCount() > 0) {
                this.lRows.select(i > 0 ? i - 1 : i);
            }

            if (cInner != null) {
                cInner.zc.zCol = this.vCols.isEmpty() ? this.ci.gStaticCol.zFtr : ((CTGroup)this.vCols.lastElement()).zFtr;
                cInner.zc.zRow = this.vRows.isEmpty() ? this.ci.gStaticRow.zFtr : ((CTGroup)this.vRows.lastElement()).zFtr;
            }

            this.updateSummaries();
            // The group just above the removed one is restretched. For example, removing R3 from
            // [R1, R2, R3] gives i = 1 and cg = R2. Since 2 == vRows.size(), R2 is now innermost,
            // so its header is hidden. Removing index 0 gives i = -1, and this step is skipped.
            if (--i > -1) {
                CTGroup cg = (CTGroup)this.vRows.elementAt(i);
                this.ci.stretchControlsInRow(cg.zFtr);
                if (i + 1 == this.vRows.size()) {
                    cg.zHdr.setVisible(this.ci, false);
                } else {
                    this.ci.stretchControlsInRow(cg.zHdr);
                }
            }

            ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
            this.bFire = true;
        }

        // Column counterpart of the row removal, with the same order of steps and the same
        // selection and restretch rules.
        if (o == this.bRemCol) {
            i = this.lCols.getSelectedIndex();
            if (i == -1) {
                return;
            }

            this.bFire = false;
            CTControl cInner = this.getInnerControl();
            if (cInner != null) {
                cInner.zc.zCol = null;
                cInner.zc.zRow = null;
            }

            this.removeOtherSummaries();
            this.removeColSummaries();
            this.removeRowSummaries();
            CTGroup g = (CTGroup)this.vCols.elementAt(i);
            g.removeGroup(this.ci);
            this.lCols.remove(i);
            this.vCols.removeElementAt(i);
            if (this.lCols.getItemCount() > 0) {
                this.lCols.select(i > 0 ? i - 1 : i);
            }

            if (cInner != null) {
                cInner.zc.zCol = this.vCols.isEmpty() ? this.ci.gStaticCol.zFtr : ((CTGroup)this.vCols.lastElement()).zFtr;
                cInner.zc.zRow = this.vRows.isEmpty() ? this.ci.gStaticRow.zFtr : ((CTGroup)this.vRows.lastElement()).zFtr;
            }

            this.updateSummaries();
            if (--i > -1) {
                // The group above the removed column group has its footer stretched, and its
                // header either hidden or stretched as in the row case.
                CTGroup cg = (CTGroup)this.vCols.elementAt(i);
                this.ci.stretchControlsInColumn(cg.zFtr);
                if (i + 1 == this.vCols.size()) {
                    cg.zHdr.setVisible(this.ci, false);
                } else {
                    this.ci.stretchControlsInColumn(cg.zHdr);
                }
            }

            ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
            this.bFire = true;
        }

        // Editing changes only the criteria, format and locale of an existing group. The chains,
        // the summaries and isDirty are left alone.
        if (o == this.bEditRow) {
            i = this.lRows.getSelectedIndex();
            if (i == -1) {
                return;
            }

            CTGroup g = (CTGroup)this.vRows.elementAt(i);
            GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(StaticFuncs.getFrameHandle(this), true);
            // isField is tested before isClose. Only the formula route checks for a dismissed
            // chooser.
            if (gbroc.isField) {
                this.editDataField(g, false, false);
            } else if (!gbroc.isClose) {
                this.editFormula(g, false);
            }

            ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
            // The same object is stored back at its index. The list label is then replaced at that
            // index and reselected.
            this.vRows.setElementAt(g, i);
            this.lRows.replaceItem(g.getGroupingCriteria(), i);
            this.lRows.select(i);
        }

        if (o == this.bEditCol) {
            i = this.lCols.getSelectedIndex();
            if (i == -1) {
                return;
            }

            CTGroup g = (CTGroup)this.vCols.elementAt(i);
            GrpByFieldOrFormula gbroc = new GrpByFieldOrFormula(StaticFuncs.getFrameHandle(this), false);
            if (gbroc.isField) {
                this.editDataField(g, false, true);
            } else if (!gbroc.isClose) {
                this.editFormula(g, false);
            }

            ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
            this.vCols.setElementAt(g, i);
            this.lCols.replaceItem(g.getGroupingCriteria(), i);
            this.lCols.select(i);
        }

        // On the first use, this creates the innermost field control. Later uses reuse the
        // existing one. Either way the field picker then sets its column.
        if (o == this.bField) {
            CTControl c = null;
            // The new control fills the cell formed by the innermost column footer and the
            // innermost row footer. The static root footers are used for an empty chain.
            if (this.ci.ctbi.sInnerField == null) {
                CTZone zC = this.vCols.isEmpty() ? this.ci.gStaticCol.zFtr : ((CTGroup)this.vCols.lastElement()).zFtr;
                CTZone zR = this.vRows.isEmpty() ? this.ci.gStaticRow.zFtr : ((CTGroup)this.vRows.lastElement()).zFtr;
                Rectangle rc = (new ZCords(zC, zR)).getBounds();
                // The control is made one pixel smaller than the cell in each direction.
                c = this.ci.addControl(GuiControl.FIELD, 0, 0, rc.width - 1, rc.height - 1, zR, zC, null);
                // Until a column is chosen, the control shows its own type name in lower case.
                c.setValue(c.getTypeName().toLowerCase());
                c.setFont(fInner);
                c.setFormat(ResourceManager.getDecimalFormat(2, 2, 1, 3, false));
                c.setAlignment(34);
            } else {
                c = this.getInnerControl();
            }

            // The picker opens preloaded with the current table, field, format and locale of the
            // control.
            SelectField sf = new SelectField(StaticFuncs.getFrameHandle((this.ci.ctmh).c), ((FreeForm) this.ci.ctmh.c).getDataSrc(), RM.getString(R_crosstabdescriptor.SELECTFIELD_TITLE_COL), FreeForm.getTable(this.ci.ctbi.sInnerField), FreeForm.getField(this.ci.ctbi.sInnerField), c.getFormat(), true, c.getLocaleAsString(), ((FreeForm) this.ci.ctmh.c).getReportLocale());
            if (sf.isOk) {
                // The name is qualified with the designer's quote character rather than being
                // upper-cased the way group names are.
                this.ci.ctbi.sInnerField = FreeForm.qualifyName(sf.getTable(), sf.getField(), ((FreeForm) this.ci.ctmh.c).getDesigner().getQuote());
            }

            // The text field, the combo state, and the control's column and aggregate are updated
            // even when the picker was cancelled. Only locale, format and isDirty wait for OK.
            this.tfInner.setText(this.ci.ctbi.sInnerField);
            this.chInner.setEnabled(true);
            c.setColName(this.ci.ctbi.sInnerField);
            c.setAggregate((String)this.chInner.getSelectedItem());
            if (sf.isOk) {
                c.setLocaleAsString(sf.getLocaleAsString());
                c.setFormat(sf.getFormat());
                this.isDirty = true;
            }

            ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
        }

        // Opens the designer's query editor for the section this crosstab belongs to, identified
        // by the section's name.
        if (o == this.bQuery) {
            ((FreeForm) this.ci.ctmh.c).getDesigner().editSectionQuery(this.ci.sn.getName());
        }

        if (o == this.bValidate) {
            // ci.validate reports a problem by throwing CTValidation. The message then shows a
            // localized prefix followed by ctv.toString(), and the success box is skipped.
            try {
                this.ci.validate();
            } catch (CTValidation ctv) {
                new MessageBoxDlg(StaticFuncs.getFrameHandle((this.ci.getMouseHandler()).c), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_VALIDATIONERROR), String.valueOf(RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_CTVALIDATIONERROR)).concat(String.valueOf(ctv.toString())), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                return;
            }

            new MessageBoxDlg(StaticFuncs.getFrameHandle((this.ci.getMouseHandler()).c), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_SUCCESS), RM.getString(R_crosstabdescriptor.TXT_VALIDITY_PASS), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
        }

        if (o == this.bDone) {
            this.doOK();
        }

        if (o == this.bHelp) {
            this.doHelp();
        }

    }

    /**
     * Takes the innermost column group and the innermost row group, or a static root when that
     * chain is empty. It returns the first control getControlsInCell yields for that cell with
     * selector 2, or null when there is none.
     */
    CTControl getInnerControl() {
        CTGroup gC = this.vCols.isEmpty() ? this.ci.gStaticCol : (CTGroup)this.vCols.lastElement();
        CTGroup gR = this.vRows.isEmpty() ? this.ci.gStaticRow : (CTGroup)this.vRows.lastElement();
        Vector v = this.ci.getControlsInCell(gC, gR, 2);
        return v.isEmpty() ? null : (CTControl)v.firstElement();
    }

    /**
     * Compares by identity along gChild links, starting below the static root, so the root itself
     * never counts as a match.
     */
    private boolean isInChain(CTGroup gStatic, CTGroup g) {
        for(CTGroup x = gStatic.gChild; x != null; x = x.gChild) {
            if (x == g) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the summary and option widgets; while bFire is false it does nothing at all.
     */
    public void itemStateChanged(ItemEvent ev) {
        if (this.bFire) {
            Object o = ev.getSource();
            // A JComboBox change fires a deselect and a select event, and a direction switch fires
            // for both boxes. The rebuild therefore runs twice, but each run starts with a
            // removal, so one set of other summaries remains.
            if (o == this.chOther || o == this.cbByCol || o == this.cbByRow) {
                // The combo and direction boxes have no effect while other summaries are off.
                if (!this.cbOther.isSelected()) {
                    return;
                }

                this.bFire = false;
                this.removeOtherSummaries();
                boolean b = this.addOtherSummaries(this.cbByCol.isSelected());
                // A failed add switches the option off again. This happens when a chain is empty,
                // when there is no inner control, or when the row or column summary needed to
                // start the chain is missing. bFire is already false, so the cbOther change is not
                // handled.
                if (!b) {
                    this.chOther.setEnabled(false);
                    this.cbOther.setSelected(false);
                }

                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
                this.bFire = true;
            }

            // Turning the option on builds the other summaries, and turning it off removes them. A
            // failed build unticks the box again.
            if (o == this.cbOther) {
                this.bFire = false;
                this.chOther.setEnabled(this.cbOther.isSelected());
                if (this.cbOther.isSelected()) {
                    boolean b = this.addOtherSummaries(this.cbByCol.isSelected());
                    if (!b) {
                        this.chOther.setEnabled(false);
                        this.cbOther.setSelected(false);
                    }
                } else {
                    this.removeOtherSummaries();
                }

                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
                this.bFire = true;
            }

            if (o == this.chInner) {
                CTControl cInner = this.getInnerControl();
                // The new aggregate is set directly on the innermost field control. Like the other
                // combos, this runs once per deselect and once per select event.
                cInner.setAggregate((String)this.chInner.getSelectedItem());
                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
            }

            if (o == this.cbRow) {
                if (this.cbRow.isSelected()) {
                    // Row summaries chain from the inner control, so without one the box is
                    // reverted with bFire off and a warning is shown.
                    if (this.getInnerControl() == null) {
                        this.bFire = false;
                        this.cbRow.setSelected(false);
                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_ROWSUMM), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_ROWSUMM), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                        this.bFire = true;
                        return;
                    }
                } else if (this.cbOther.isSelected() && SwingStaticFuncs.getSelectedCheckbox(this.cbg) == this.cbByCol) {
                    MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_REMOVE_ROWSUMM), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_REMOVE_ROWSUMM), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
                    // Any answer other than Yes re-ticks the box with bFire off and leaves
                    // everything else as it was.
                    if (mb.ReturnValue != MessageBoxDlg.YES) {
                        this.bFire = false;
                        this.cbRow.setSelected(true);
                        this.bFire = true;
                        return;
                    }

                    this.bFire = false;
                    this.cbOther.setSelected(false);
                    this.chOther.setEnabled(false);
                    this.removeOtherSummaries();
                    this.bFire = true;
                }

                // The combo's enabled state follows the box. Then the row summaries are built or
                // removed to match.
                this.chRow.setEnabled(this.cbRow.isSelected());
                if (this.cbRow.isSelected()) {
                    this.updateRowSummaries();
                } else {
                    this.removeRowSummaries();
                }

                ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
            }

            // Changing the aggregate rebuilds every row summary with the new choice.
            if (o == this.chRow) {
                this.removeRowSummaries();
                this.updateRowSummaries();
                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
            }

            if (o == this.cbCol) {
                if (this.cbCol.isSelected()) {
                    // As for rows, column summaries need the inner control. Without one the box is
                    // reverted and a warning is shown.
                    if (this.getInnerControl() == null) {
                        this.bFire = false;
                        this.cbCol.setSelected(false);
                        new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_COLSUMM), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_COLSUMM), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                        this.bFire = true;
                        return;
                    }
                } else if (this.cbOther.isSelected() && SwingStaticFuncs.getSelectedCheckbox(this.cbg) == this.cbByRow) {
                    MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_REMOVE_COLSUMM), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_REMOVE_COLSUMM), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
                    if (mb.ReturnValue != MessageBoxDlg.YES) {
                        this.bFire = false;
                        this.cbCol.setSelected(true);
                        this.bFire = true;
                        return;
                    }

                    this.bFire = false;
                    this.cbOther.setSelected(false);
                    this.chOther.setEnabled(false);
                    this.removeOtherSummaries();
                    this.bFire = true;
                }

                this.chCol.setEnabled(this.cbCol.isSelected());
                if (this.cbCol.isSelected()) {
                    this.updateColumnSummaries();
                } else {
                    this.removeColSummaries();
                }

                ((FreeForm) this.ci.getMouseHandler().c).refreshDirtyPanel();
                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
            }

            if (o == this.chCol) {
                this.removeColSummaries();
                this.updateColumnSummaries();
                ((FreeForm) this.ci.getMouseHandler().c).renderCrosstabInfo(this.ci);
                this.isDirty = true;
            }

            // These three options are only copied into ci by doOK. Here they just mark the dialog
            // dirty.
            if (o == this.cbGrid || o == this.cbColRepeat || o == this.cbRowRepeat) {
                this.isDirty = true;
            }

        }
    }

    /**
     * Visits the static row root and every row group except the innermost one. For example, rows
     * [R1, R2] visit the static root and R1. For each, it removes the first selector-7 control in
     * the cell formed with the innermost column group and clears that control's cLink.
     */
    void removeRowSummaries() {
        // Without row groups there are no row summaries to remove.
        if (this.ci.gStaticRow.getChild() == null) {
            return;
        }
        // walk down to the innermost column group
        CTGroup gC;
        for(gC = this.ci.gStaticCol; gC.getChild() != null; gC = gC.getChild()) {
        }

        for(CTGroup g = this.ci.gStaticRow; g.getChild() != null; g = g.getChild()) {
            if (!this.cbOther.isSelected()) {
                // The footer stays visible while other summaries are on, since those summaries use
                // the row footers.
                g.zFtr.setVisible(this.ci, false);
            }

            // With column summaries off, the column cells are cleared as well. This happens on
            // every pass of the loop.
            if (!this.cbCol.isSelected()) {
                this.removeColSummaries();
            }

            Vector v = this.ci.getControlsInCell(gC, g, 7);
            CTControl c = null;
            if (!v.isEmpty()) {
                c = (CTControl)v.firstElement();
                c.cLink = null;
                this.ci.vControls.removeElement(c);
            }
        }

    }

    /**
     * Column counterpart of removeRowSummaries. It visits the static column root and every column
     * group except the innermost one, in the cell formed with the innermost row group. It does not
     * call removeRowSummaries.
     */
    void removeColSummaries() {
        if (this.ci.gStaticCol.getChild() == null) {
            return;
        }
        // walk down to the innermost row group
        CTGroup gR;
        for(gR = this.ci.gStaticRow; gR.getChild() != null; gR = gR.getChild()) {
        }

        for(CTGroup g = this.ci.gStaticCol; g.getChild() != null; g = g.getChild()) {
            if (!this.cbOther.isSelected()) {
                g.zFtr.setVisible(this.ci, false);
            }

            Vector v = this.ci.getControlsInCell(g, gR, 7);
            CTControl c = null;
            if (!v.isEmpty()) {
                c = (CTControl)v.firstElement();
                c.cLink = null;
                this.ci.vControls.removeElement(c);
            }
        }

    }

    /**
     * Runs only when both chains are non-empty. With each static root at index 0, the loops cover
     * every column level and every row level except the innermost. For example, one column group
     * and one row group leave only the static-by-static cell; two of each leave 2 × 2 cells.
     */
    void removeOtherSummaries() {
        if (this.ci.gStaticCol.getChild() != null && this.ci.gStaticRow.getChild() != null) {
            // the static groups are put in front temporarily so they take part in the loops
            this.vCols.insertElementAt(this.ci.gStaticCol, 0);
            this.vRows.insertElementAt(this.ci.gStaticRow, 0);
            int iC = this.vCols.size();
            int iR = this.vRows.size();

            for(int i = 0; i < iR - 1; ++i) {
                CTGroup gR = (CTGroup)this.vRows.elementAt(i);

                for(int j = 0; j < iC - 1; ++j) {
                    CTGroup gC = (CTGroup)this.vCols.elementAt(j);
                    Vector v = this.ci.getControlsInCell(gC, gR, 7);
                    if (!v.isEmpty()) {
                        CTControl c = (CTControl)v.firstElement();
                        c.cLink = null;
                        this.ci.vControls.removeElement(c);
                    }
                }
            }

            // After the other cells are cleared, the row summaries, or else the column summaries,
            // are removed when their option is off.
            if (!this.cbRow.isSelected()) {
                this.removeRowSummaries();
            } else if (!this.cbCol.isSelected()) {
                this.removeColSummaries();
            }

            // The static roots are taken off the front again, so vCols and vRows are back to
            // group-only lists aligned with lCols and lRows.
            this.vCols.removeElementAt(0);
            this.vRows.removeElementAt(0);
        }
    }

    /**
     * Rebuilds the summaries whose options are on: column, row and other.
     */
    void updateSummaries() {
        if (this.cbCol.isSelected()) {
            this.updateColumnSummaries();
        }
        if (this.cbRow.isSelected()) {
            this.updateRowSummaries();
        }
        // Other summaries are built last because addOtherSummaries starts each chain from a row or
        // column summary created just above.
        if (this.cbOther.isSelected()) {
            this.addOtherSummaries(this.cbByCol.isSelected());
        }
    }

    /**
     * Needs at least one row group and an inner control. Otherwise nothing is built.
     */
    void updateColumnSummaries() {
        if (this.ci.gStaticRow.getChild() != null) {
            CTControl cPrev = this.getInnerControl();
            if (cPrev != null) {
                CTGroup gR = this.vRows.isEmpty() ? this.ci.gStaticRow : (CTGroup)this.vRows.lastElement();
                int iC = this.vCols.size();
                // chCol lists the same aggregates in the same order as chInner
                String sAggr = (String)this.chInner.getItemAt(this.chCol.getSelectedIndex());

                // Works outward from the innermost level. With column groups [A, B, C], summaries
                // go into the footers of B and then A, and the static root follows below. That
                // gives three controls, each cLinked to the next control inward; B's links to the
                // inner control.
                for(int i = iC - 1; i > 0; --i) {
                    CTGroup gC = (CTGroup)this.vCols.elementAt(i - 1);
                    gC.zFtr.setVisible(this.ci, true);
                    CTControl c = this.createSummaryControl(gC.zFtr, gR.zFtr);
                    c.setAggregate(sAggr);
                    c.cLink = cPrev;
                    cPrev = c;
                }

                // The static column root's footer holds the outermost summary, cLinked to A's.
                if (iC > 0) {
                    CTGroup gC = this.ci.gStaticCol;
                    gC.zFtr.setVisible(this.ci, true);
                    CTControl c = this.createSummaryControl(gC.zFtr, gR.zFtr);
                    c.setAggregate(sAggr);
                    c.cLink = cPrev;
                }

            }
        }
    }

    /**
     * Needs at least one column group and an inner control. It mirrors updateColumnSummaries, with
     * the rows placed in the footer of the innermost column group.
     */
    void updateRowSummaries() {
        if (this.ci.gStaticCol.getChild() != null) {
            CTControl cPrev = this.getInnerControl();
            if (cPrev != null) {
                CTGroup gC = this.vCols.isEmpty() ? this.ci.gStaticCol : (CTGroup)this.vCols.lastElement();
                int iR = this.vRows.size();
                // The chRow index is mapped onto chInner's plain name. For example, index 0 "SUM
                // …" becomes "Sum".
                String sAggr = (String)this.chInner.getItemAt(this.chRow.getSelectedIndex());

                // With row groups [R1, R2], summaries go into R1's footer and then the static root
                // footer. R1's is cLinked to the inner control, and the static root's to R1's.
                for(int i = iR - 1; i > 0; --i) {
                    CTGroup gR = (CTGroup)this.vRows.elementAt(i - 1);
                    gR.zFtr.setVisible(this.ci, true);
                    CTControl c = this.createSummaryControl(gC.zFtr, gR.zFtr);
                    c.setAggregate(sAggr);
                    c.cLink = cPrev;
                    cPrev = c;
                }

                if (iR > 0) {
                    CTGroup gR = this.ci.gStaticRow;
                    gR.zFtr.setVisible(this.ci, true);
                    CTControl c = this.createSummaryControl(gC.zFtr, gR.zFtr);
                    c.setAggregate(sAggr);
                    c.cLink = cPrev;
                }

            }
        }
    }

    /**
     * Returns true only when both chains are non-empty, an inner control exists and every starting
     * summary is found. For example, with column groups [C1, C2] and row groups [R1, R2] it
     * creates (3 − 1) × (3 − 1) = 4 controls, matching the cells removeOtherSummaries clears.
     */
    boolean addOtherSummaries(boolean byCols) {
        if (this.ci.gStaticCol.getChild() != null && this.ci.gStaticRow.getChild() != null) {
            CTControl cPrev = this.getInnerControl();
            if (cPrev == null) {
                return false;
            } else {
                // chOther holds the plain names, so its selection is used as the aggregate
                // directly.
                String sAggr = (String)this.chOther.getSelectedItem();
                this.vCols.insertElementAt(this.ci.gStaticCol, 0);
                this.vRows.insertElementAt(this.ci.gStaticRow, 0);
                int i;
                int j;
                CTGroup gR;
                CTGroup gC;
                // By columns: for each non-innermost row level, from R1 out to the static root,
                // the chain starts at the row summary in the innermost column. It then extends
                // outward through C1 and the static column root.
                if (byCols) {
                    i = this.vCols.size();
                    j = this.vRows.size();

                    for(int r = j - 2; r >= 0; --r) {
                        gR = (CTGroup)this.vRows.elementAt(r);

                        for(int c = i - 1; c >= 0; --c) {
                            gC = (CTGroup)this.vCols.elementAt(c);
                            // The innermost column cell must already hold a row summary. Without
                            // it the user is told and nothing more is built.
                            if (c == i - 1) {
                                Vector v = this.ci.getControlsInCell(gC, gR, 7);
                                if (v.isEmpty()) {
                                    new MessageBoxDlg(StaticFuncs.getFrameHandle((this.ci.getMouseHandler()).c), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_OTH_SUMM), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_OTH_SUMM_ROW), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                                    // The roots inserted above must be removed on this early exit
                                    // as well, or the vectors would stay shifted by one.
                                    this.vCols.removeElementAt(0);
                                    this.vRows.removeElementAt(0);
                                    return false;
                                }

                                // The footer loop starts at the static column root when row
                                // summaries are on, and otherwise at the static row root. It
                                // covers every group of that chain except the innermost, and the
                                // static row root's footer is always set visible again.
                                for(CTGroup g = this.cbRow.isSelected() ? this.ci.gStaticCol : this.ci.gStaticRow; g.getChild() != null; g = g.getChild()) {
                                    if (!g.zFtr.isVisible() || g == this.ci.gStaticRow) {
                                        g.zFtr.setVisible(this.ci, true);
                                    }
                                }

                                cPrev = (CTControl)v.firstElement();
                            } else {
                                // Each new control gets the chosen aggregate and is cLinked to the
                                // control one level further in.
                                CTControl ctc = this.createSummaryControl(gC.zFtr, gR.zFtr);
                                ctc.setAggregate(sAggr);
                                ctc.cLink = cPrev;
                                cPrev = ctc;
                            }
                        }
                    }
                } else {
                    // By rows: for each non-innermost column level, the chain starts at the column
                    // summary in the innermost row and extends outward through the row levels.
                    i = this.vCols.size();
                    j = this.vRows.size();

                    for(int c = i - 2; c >= 0; --c) {
                        gC = (CTGroup)this.vCols.elementAt(c);

                        for(int r = j - 1; r >= 0; --r) {
                            gR = (CTGroup)this.vRows.elementAt(r);
                            if (r == j - 1) {
                                Vector v = this.ci.getControlsInCell(gC, gR, 7);
                                if (v.isEmpty()) {
                                    new MessageBoxDlg(StaticFuncs.getFrameHandle((this.ci.getMouseHandler()).c), RM.getString(R_crosstabdescriptor.MSGDLG_TITLE_OTH_SUMM), RM.getString(R_crosstabdescriptor.MSGDLG_TXT_OTH_SUMM_COL), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
                                    this.vCols.removeElementAt(0);
                                    this.vRows.removeElementAt(0);
                                    return false;
                                }

                                for(CTGroup g = this.cbRow.isSelected() ? this.ci.gStaticCol : this.ci.gStaticRow; g.getChild() != null; g = g.getChild()) {
                                    if (!g.zFtr.isVisible() || g == this.ci.gStaticRow) {
                                        g.zFtr.setVisible(this.ci, true);
                                    }
                                }

                                cPrev = (CTControl)v.firstElement();
                            } else {
                                CTControl ctc = this.createSummaryControl(gC.zFtr, gR.zFtr);
                                ctc.setAggregate(sAggr);
                                ctc.cLink = cPrev;
                                cPrev = ctc;
                            }
                        }
                    }
                }

                // Restores the group-only vectors before the successful return.
                this.vCols.removeElementAt(0);
                this.vRows.removeElementAt(0);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Adds a SUMMARY control that fills the cell of the two zones, less one pixel in each
     * direction. It gets the summary font, the gray fill and a fixed decimal format.
     */
    CTControl createSummaryControl(CTZone zC, CTZone zR) {
        Rectangle rc = (new ZCords(zC, zR)).getBounds();
        CTControl c = this.ci.addControl(GuiControl.SUMMARY, 0, 0, rc.width - 1, rc.height - 1, zR, zC, null);
        c.setFont(fSummary);
        c.setAlignment(34);
        c.setBackground(cSummaryFill);
        c.setFormat(ResourceManager.getDecimalFormat(2, 2, 1, 3, false));
        return c;
    }

    /**
     * Only buttons that need the data source's fields or query are disabled. Removing groups and
     * changing summaries still work.
     */
    void disableBecauseNoDataSrc() {
        this.bAddCol.setEnabled(false);
        this.bAddRow.setEnabled(false);
        this.bEditCol.setEnabled(false);
        this.bEditRow.setEnabled(false);
        this.bField.setEnabled(false);
        this.bQuery.setEnabled(false);
    }

    public void stateChanged(ChangeEvent ev) {
        this.tabs.getSelectedIndex();
    }

    /**
     * Group and summary changes are already in ci. Only the grid and repeat options and the dirty
     * flag are applied here.
     */
    protected void doOK() {
        this.ci.hasGrid = this.cbGrid.isSelected();
        this.ci.bRepeatRows = this.cbRowRepeat.isSelected();
        this.ci.bRepeatCols = this.cbColRepeat.isSelected();
        // The designer is marked dirty only if something changed; the local flag is then cleared.
        if (this.isDirty) {
            ((FreeForm) this.ci.ctmh.c).getDesigner().isDirty = true;
            this.isDirty = false;
        }

        this.dispose();
    }

    /**
     * Only closes the dialog. Changes already written into ci stay, while the grid and repeat
     * checkboxes are discarded and the designer is not marked dirty.
     */
    protected void doCancel() {
        this.dispose();
    }

    /**
     * Shows five localized help texts under the crosstab title and a setup label.
     */
    protected void doHelp() {
        String[] sHelp = new String[]{RM.getString(R_crosstabdescriptor.TXT_HLP1), RM.getString(R_crosstabdescriptor.TXT_HLP2), RM.getString(R_crosstabdescriptor.TXT_HLP3), RM.getString(R_crosstabdescriptor.TXT_HLP4), RM.getString(R_crosstabdescriptor.TXT_HLP5)};
        new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_crosstabdescriptor.CT_TITLEBAR), RM.getString(R_crosstabdescriptor.LBL_SETUP), sHelp);
    }
    /**
     * Static and shared by all dialogs. The first constructor call sets both fonts.
     */
    static Font fInner = null;
    static Font fSummary = null;
    /**
     * Gray background given to every summary control by createSummaryControl.
     */
    static final Color cSummaryFill = new Color(234, 234, 234);
}
