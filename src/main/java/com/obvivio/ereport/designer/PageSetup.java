/*
 * Presents a tabbed dialog that edits a report page's border, page type and size, margins,
 * orientation and background image, converting between the numbers typed in its text fields and
 * stored values through the factor dUnitMultiplier / 72. A caller loads the current settings
 * through the set methods, opens the dialog with showDialog, then reads the results back through
 * the get methods, with OkPressed telling whether OK closed it. The shared noFire flag silences
 * the listener methods while fields are filled in code, so that only user edits enable the OK
 * button. doOK checks the values with checkValues, stores the chosen page type through PageTypes
 * and closes the dialog only when the check passes.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for editing page border, size, margins, orientation and wallpaper.
 */
public class PageSetup extends ACJBaseDialog
implements ItemListener, ChangeListener, MouseListener, TextListener {

    /**
     * Captions and messages are looked up here by key, some by named constant and some by plain
     * number.
     */
    private static transient ResourceManager RM = ACJDesigner.RM;
    /**
     * Orientation picture drawn by stateChanged; it starts as the portrait image and is swapped by
     * itemStateChanged and setLandscapeMode.
     */
    Image img = null;
    JTabbedPane mainPanel = new JTabbedPane();
    JPanel pDimensions = new JPanel();
    JPanel pMargins = new JPanel();
    JPanel pOrientation = new JPanel();
    JPanel pBGImage = new JPanel();
    JLabel label0 = new JLabel();
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel label3 = new JLabel();
    JLabel label4 = new JLabel();
    JLabel label5 = new JLabel();
    String sUnits;
    JLabel lblLeftUnits = new JLabel();
    JLabel lblTopUnits = new JLabel();
    JLabel lDummy1 = new JLabel();
    JLabel lDummy2 = new JLabel();
    JPanel panel1 = new JPanel();
    JPanel pBorder = new JPanel();
    PageSetupPanel pPreview = new PageSetupPanel(this);
    JButton bOk = new JButton();
    JButton bCancel = new JButton();
    JButton bHelp = new JButton();
    BorderSelect bsPageBorder = new BorderSelect(RM.getString(R_designer.CB_PAGE_BORDER),
            RM.getString(R_designer.CAPTION_PAGE_BORDER_STYLE),
            RM.getString(R_designer.CAPTION_PAGE_BORDER_COLOR));
    Border b = new CompoundBorder(BorderFactory.createBevelBorder(
            BevelBorder.LOWERED, Color.gray, Color.gray),
            BorderFactory.createEmptyBorder(1, 1, 1, 1));
    TextFieldExt PageHeight = new TextFieldExt();
    TextFieldExt PageWidth = new TextFieldExt();
    TextFieldExt LeftMargin = new TextFieldExt();
    TextFieldExt RightMargin = new TextFieldExt();
    TextFieldExt TopMargin = new TextFieldExt();
    TextFieldExt BottomMargin = new TextFieldExt();
    JButton bLoad = new JButton(RM.getString(R_designer.BTN_BROWSE));
    TextFieldExt bgImageURL = new TextFieldExt(15);
    JLabel lblURL = new JLabel(RM.getString(R_designer.CAPTION_IMAGE_URL));
    TextFieldExt top = new TextFieldExt(15);
    TextFieldExt left = new TextFieldExt(15);
    JLabel lblLeft = new JLabel(RM.getString(R_designer.CAPTION_IMAGE_LEFT_OFFSET));
    JLabel lblTop = new JLabel(RM.getString(R_designer.CAPTION_IMAGE_TOP_OFFSET));
    /**
     * Never placed on a panel: it belongs to cbgWall only so that selecting it clears both visible
     * wallpaper radio buttons, which a ButtonGroup cannot otherwise deselect.
     */
    JRadioButton cbNone = new JRadioButton(""); // NON-NLS-1$
    JRadioButton cbLocation = null;
    JRadioButton cbTiled = null;
    JCheckBox cbEnable = null;
    ButtonGroup cbgWall = null;
    ButtonGroup bg = new ButtonGroup();
    JRadioButton cbPortrait = new JRadioButton(RM.getString(1049));
    JRadioButton cbLandScape = new JRadioButton(RM.getString(1048));
    JLabel lPreview = new JLabel(RM.getString(R_designer.HDG_ORIENTATION_PREVIEW));
    JLabel lMargins = new JLabel();
    /**
     * Set to true around code that changes fields or selections itself; itemStateChanged and
     * textValueChanged return at once while it is set, and the page-type handler does not enable
     * OK, so only user edits mark the dialog as changed.
     */
    boolean noFire = false;
    /**
     * Factor between the numbers shown in the fields and stored values: stored = field *
     * dUnitMultiplier / 72, so with 72 a field reading 2 is stored as 2, and with 1 it is stored
     * as 2 / 72. checkValues and the custom page size use field * dUnitMultiplier without the
     * division.
     */
    double dUnitMultiplier = 1.0;
    DecimalFormat df = new DecimalFormat(
            ResourceManager.getDecimalFormat(2, 2, 1, 0, false));
    JLabel lPageSizes = new JLabel(RM.getString(R_designer.LBL_PAGE_SIZES));
    JComboBox cmbPageTypes = new JComboBox();
    /**
     * Every known page type fills cmbPageTypes; currentPage is the type selected when the dialog
     * opens and is compared by media type to tell whether a new choice is a change.
     */
    PageType[] pageTypes = PageTypes.getAllPageTypes();
    PageType currentPage = PageTypes.getCurrentPageType();

    // for restoring background image options...
    double topMargin = 0;
    /**
     * leftMargin and topMargin hold the wallpaper offsets as typed, not page margins; they are
     * saved when the offset fields are cleared and written back when wallpaper or location mode is
     * switched on again, so toggling does not lose them.
     */
    double leftMargin = 0;
    /**
     * Last wallpaper path or URL, kept apart from bgImageURL so that a field cleared by disabling
     * wallpaper can be refilled later; doBrowse also starts its chooser here.
     */
    String url = null;
    /**
     * Border colour captured by setBorderInfo; mouseClicked enables OK only when the colour button
     * differs from it, so choosing the original colour again is not a change.
     */
    Color cOriginal = null;

    /**
     * Portrait is selected under noFire before buildLayout attaches the item listeners, so this
     * initial choice never enables OK; buildLayout fills mainPanel and panel1, which are then
     * placed in the content pane.
     */
    public PageSetup(Frame f, double dUnitMultiplier) {
        super(f, RM.getString(1036), true);
        setFont(Globals.getDefaultFont());
        this.dUnitMultiplier = dUnitMultiplier;
        bg.add(cbPortrait);
        bg.add(cbLandScape);
        noFire = true;
        cbPortrait.setSelected(true);
        noFire = false;
        buildLayout();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(panel1, BorderLayout.SOUTH);
        // The portrait picture matches the default selection made above.
        img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "portrait.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        setSize(400, 250);
    }

    public final void showDialog() {
        StaticFuncs.centerWindow(this);
        setVisible(true);
    }

    /**
     * Builds the five tabs and the button row. One GridBagLayout and one GridBagConstraints serve
     * all four grid panels: each component's constraints are registered with addLayoutComponent
     * first, and the plain add call that follows passes no constraints, so it leaves them in
     * place. Because gbc is reused, any field not reset (insets, weights, anchor, gridwidth)
     * carries over to the next component.
     */
    private void buildLayout() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel1.setLayout(new GridLayout(1, 5, 5, 5));
        pDimensions.setLayout(gb);
        pMargins.setLayout(gb);
        pOrientation.setLayout(gb);
        pBGImage.setLayout(gb);
        pBorder.setLayout(new BorderLayout());
        pBorder.add(pPreview, BorderLayout.CENTER);
        pBorder.setBorder(BorderFactory.createTitledBorder(defaultBorder,
                RM.getString(R_designer.HDG_ORIENTATION_PREVIEW), TitledBorder.LEFT, TitledBorder.TOP));
        // The unit caption depends only on whether dUnitMultiplier equals 72.0; any other value
        // shows the other caption.
        String str = (dUnitMultiplier == 72.0) ? RM.getString(1068)
        : RM.getString(1067);
        Object[] oUnitString = { str };
        label0.setText(RM.getString(R_designer.LBL_PAGE_HT));
        label1.setText(RM.getString(R_designer.LBL_PAGE_WIDTH));
        label2.setText(RM.getString(R_designer.LBL_LEFT_MARGIN));
        label3.setText(RM.getString(R_designer.LBL_RIGHT_MARGIN));
        label4.setText(RM.getString(R_designer.LBL_TOP_MARGIN));
        label5.setText(RM.getString(R_designer.LBL_BOTTOM_MARGIN));
        sUnits = oUnitString[0].toString();
        lblLeftUnits.setText(sUnits);
        lblTopUnits.setText(sUnits);
        PageHeight.setColumns(6);
        PageWidth.setColumns(6);
        LeftMargin.setColumns(6);
        RightMargin.setColumns(6);
        TopMargin.setColumns(6);
        BottomMargin.setColumns(6);
        bOk.setText(RM.getString(R_designer.BTN_OK_2_SPACES));
        bOk.addActionListener(this);
        // OK starts disabled and is enabled by the listeners on the first user change, so an
        // unchanged dialog can only be left through Cancel or closing.
        bOk.setEnabled(false);
        bCancel.setText(RM.getString(R_designer.BTN_CANCEL));
        bCancel.addActionListener(this);
        bHelp.setText(RM.getString(R_designer.BTN_HELP));
        bHelp.addActionListener(this);
        // page dimensions------------------------
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 1.0, 1.0, 0, 0, 1, 1);
        gbc.insets = new Insets(2, 2, 2, 2);
        gb.addLayoutComponent(lPageSizes, gbc);
        pDimensions.add(lPageSizes);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The listener is attached before the items are added, so adding the first item into the
        // empty combo reaches actionPerformed while noFire keeps it from enabling OK.
        cmbPageTypes.addActionListener(this);
        gbc.gridwidth = 2;
        gb.addLayoutComponent(cmbPageTypes, gbc);
        pDimensions.add(cmbPageTypes);
        gbc.gridwidth = 1;
        noFire = true;
        for (int i = 0; i < pageTypes.length; i++) {
            cmbPageTypes.addItem(pageTypes[i]);
        }
        noFire = false;
        // Runs actionPerformed with the opening page type, which fills or locks the size fields;
        // since its media type matches currentPage, OK stays disabled.
        cmbPageTypes.setSelectedItem(currentPage);
        //----------------------------------------------
        gbc.gridx = 0;
        gbc.gridy = 1;
        gb.addLayoutComponent(label0, gbc);
        pDimensions.add(label0);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(PageHeight, gbc);
        PageHeight.addTextListener(this);
        pDimensions.add(PageHeight);
        gbc.gridx = 2;
        JLabel lblUnit1 = new JLabel(sUnits);
        gb.addLayoutComponent(lblUnit1, gbc);
        pDimensions.add(lblUnit1);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(label1, gbc);
        pDimensions.add(label1);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(PageWidth, gbc);
        PageWidth.addTextListener(this);
        pDimensions.add(PageWidth);
        gbc.gridx = 2;
        JLabel lblUnit2 = new JLabel(sUnits);
        gb.addLayoutComponent(lblUnit2, gbc);
        pDimensions.add(lblUnit2);
        // page margins -----------------------------------------------------
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(label2, gbc);
        pMargins.add(label2);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(LeftMargin, gbc);
        LeftMargin.addTextListener(this);
        pMargins.add(LeftMargin);
        gbc.gridx = 2;
        JLabel lblUnit3 = new JLabel(sUnits);
        gb.addLayoutComponent(lblUnit3, gbc);
        LeftMargin.addTextListener(this);
        pMargins.add(lblUnit3);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(label3, gbc);
        pMargins.add(label3);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(RightMargin, gbc);
        RightMargin.addTextListener(this);
        pMargins.add(RightMargin);
        gbc.gridx = 2;
        JLabel lblUnit4 = new JLabel(sUnits);
        gb.addLayoutComponent(lblUnit4, gbc);
        LeftMargin.addTextListener(this);
        pMargins.add(lblUnit4);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(label4, gbc);
        pMargins.add(label4);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(TopMargin, gbc);
        TopMargin.addTextListener(this);
        pMargins.add(TopMargin);
        gbc.gridx = 2;
        JLabel lblUnit5 = new JLabel(sUnits);
        gb.addLayoutComponent(lblUnit5, gbc);
        LeftMargin.addTextListener(this);
        pMargins.add(lblUnit5);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(label5, gbc);
        pMargins.add(label5);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(BottomMargin, gbc);
        BottomMargin.addTextListener(this);
        pMargins.add(BottomMargin);
        gbc.gridx = 2;
        JLabel lblUnit6 = new JLabel(sUnits);
        gb.addLayoutComponent(lblUnit6, gbc);
        LeftMargin.addTextListener(this);
        pMargins.add(lblUnit6);
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.NONE;
        gb.addLayoutComponent(lMargins, gbc);
        // Empty label in the last margin row; nothing in this class sets its text.
        pMargins.add(lMargins);
        // page orientation ------------------------------------------------
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 0);
        gb.addLayoutComponent(cbPortrait, gbc);
        pOrientation.add(cbPortrait);
        cbPortrait.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(cbLandScape, gbc);
        pOrientation.add(cbLandScape);
        cbLandScape.addItemListener(this);
        // filler labels below the orientation buttons
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(lDummy1, gbc);
        pOrientation.add(lDummy1);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(lDummy2, gbc);
        pOrientation.add(lDummy2);
        // The preview panel spans all four rows to the right of the orientation buttons and takes
        // the spare width through weightx 1.0.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gb.addLayoutComponent(pBorder, gbc);
        pOrientation.add(pBorder);

        // Imaging Wallpaper panel composition.-------------------------------
        gbc.insets = new Insets(2, 2, 2, 2);
        /* Row 1*/
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                0, 0, 1.0, 1.0, 0, 0, 3, 1);
        // The checkbox spans three columns; every other wallpaper control starts disabled below
        // and is switched on only by itemStateChanged or setBGImage.
        cbEnable = new JCheckBox(RM.getString(1051));
        gb.addLayoutComponent(cbEnable, gbc);
        pBGImage.add(cbEnable);
        cbEnable.addItemListener(this);
        /* Row2 */
        cbgWall = new ButtonGroup();
        // Only cbLocation and cbTiled are shown here; cbNone joins cbgWall but stays off screen.
        JPanel pButton = new JPanel();
        pButton.setLayout(new GridLayout(1, 2, 20, 1));
        cbgWall.add(cbNone);
        cbLocation = new JRadioButton(RM.getString(R_designer.BTN_LOCATION));
        cbgWall.add(cbLocation);
        pButton.add(cbLocation);
        cbLocation.addItemListener(this);
        cbLocation.setEnabled(false);
        cbTiled = new JRadioButton(RM.getString(R_designer.BTN_TILED));
        cbgWall.add(cbTiled);
        pButton.add(cbTiled);
        cbTiled.addItemListener(this);
        cbTiled.setEnabled(false);
        gbc.insets = new Insets(2, 2, 2, 2);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                0, 1, 1.0, 1.0, 0, 0, 2, 1);
        gb.addLayoutComponent(pButton, gbc);
        pBGImage.add(pButton);
        /* Row 3*/
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                0, 2, 0.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lblURL, gbc);
        pBGImage.add(lblURL);
        lblURL.setEnabled(false);
        bgImageURL.addTextListener(this);
        bLoad.addActionListener(this);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                1, 2, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(bgImageURL, gbc);
        pBGImage.add(bgImageURL);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                2, 2, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(bLoad, gbc);
        pBGImage.add(bLoad);
        /* Row 4*/
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                0, 3, 0.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lblLeft, gbc);
        pBGImage.add(lblLeft);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                1, 3, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(left, gbc);
        left.addTextListener(this);
        pBGImage.add(left);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                2, 3, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lblLeftUnits, gbc);
        pBGImage.add(lblLeftUnits);
        /* Row 5*/
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE,
                0, 4, 0.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lblTop, gbc);
        pBGImage.add(lblTop);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                1, 4, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(top, gbc);
        top.addTextListener(this);
        pBGImage.add(top);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                2, 4, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lblTopUnits, gbc);
        pBGImage.add(lblTopUnits);
        /* Row 6*/
        JLabel lblNote = new JLabel();
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                0, 5, 2.0, 1.0, 0, 0, 1, 1);
        gb.addLayoutComponent(lblNote, gbc);
        pBGImage.add(lblNote);

        // The wallpaper path, offsets, their labels and the browse button start disabled until
        // wallpaper is turned on.
        bgImageURL.setEnabled(false);
        lblURL.setEnabled(false);
        top.setEnabled(false);
        left.setEnabled(false);
        lblTop.setEnabled(false);
        lblLeft.setEnabled(false);
        lblLeftUnits.setEnabled(false);
        lblTopUnits.setEnabled(false);
        bLoad.setEnabled(false);
        // Actions and clicks from the border selector come back to this dialog, where
        // actionPerformed and mouseClicked decide whether they count as a change.
        bsPageBorder.addExternalActionListener(this);
        bsPageBorder.addExternalMouseListener(this);
        // Tabs follow the order border, dimensions, margins, orientation, wallpaper; stateChanged
        // finds the orientation tab by component, not by index.
        mainPanel.addTab(RM.getString(1086), bsPageBorder);
        mainPanel.addTab(RM.getString(1090), pDimensions);
        mainPanel.addTab(RM.getString(1100), pMargins);
        mainPanel.addTab(RM.getString(1101), pOrientation);
        mainPanel.addTab(RM.getString(1114), pBGImage);
        // A blank first cell in the one-row grid keeps the three buttons off the left edge.
        panel1.add(new JLabel());
        panel1.add(bOk);
        panel1.add(bCancel);
        panel1.add(bHelp);
    }

    /**
     * Sets every placement field of g at once, in the order anchor, fill, grid position, weights,
     * internal padding and span; insets are not touched, so callers set them separately.
     */
    private void setGBConstraints(GridBagConstraints g, int a, int f, int gx,
            int gy, double wx, double wy, int px, int py, int gw, int gh) {
        g.anchor = a;
        g.fill = f;
        g.gridx = gx;
        g.gridy = gy;
        g.weightx = wx;
        g.weighty = wy;
        g.ipadx = px;
        g.ipady = py;
        g.gridwidth = gw;
        g.gridheight = gh;
    }

    /**
     * Loads the border selector under noFire and records the resulting colour in cOriginal for
     * mouseClicked to compare against.
     */
    void setBorderInfo(int bStyle, Color bColor) {
        noFire = true;
        bsPageBorder.setBorder(bStyle, bColor);
        cOriginal = bsPageBorder.getBorderColor();
        noFire = false;
    }

    int getBorderStyle() {
        return bsPageBorder.getBorderStyle();
    }

    Color getBorderColor() {
        return bsPageBorder.getBorderColor();
    }

    /**
     * Bounds carries the four margins as x = left, y = right, width = top and height = bottom, the
     * same packing getPageMargins returns. Each stored value is shown as value * 72 /
     * dUnitMultiplier; with a multiplier of 1, a stored left margin of 0.5 appears as 36.
     */
    void setPageMargins(Bounds b) {
        noFire = true;
        LeftMargin.setText(b.x * 72.0 / dUnitMultiplier);
        RightMargin.setText(b.y * 72.0 / dUnitMultiplier);
        TopMargin.setText(b.width * 72.0 / dUnitMultiplier);
        BottomMargin.setText(b.height * 72.0 / dUnitMultiplier);
        noFire = false;
    }

    /**
     * w and h are already in display units; the local DecimalFormat shadows the field df with the
     * same pattern. This method does not set noFire.
     */
    void setPageDimensions(double w, double h) {
        DecimalFormat df = new DecimalFormat(
                ResourceManager.getDecimalFormat(2, 2, 1, 0, false));
        PageWidth.setText(df.format(w));
        PageHeight.setText(df.format(h));
    }

    /**
     * Inverse of setPageMargins: each field becomes field * dUnitMultiplier / 72 under the same
     * left, right, top, bottom packing, so with a multiplier of 1 a field reading 36 gives 0.5. A
     * field that does not parse leaves its member at the value new Bounds() gives and only logs a
     * debug message; null comes back only if something else throws.
     */
    Bounds getPageMargins() {
        try {
            Bounds b = new Bounds();
            // each component is read on its own so that one bad value
            // does not keep the others from being set
            try { b.x = LeftMargin.getTextAsDouble() * dUnitMultiplier / 72.0; }
            catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_LEFT_MARGIN));
            }

            try { b.y = RightMargin.getTextAsDouble() * dUnitMultiplier / 72.0; }
            catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_RIGHT_MARGIN));
            }

            try { b.width = TopMargin.getTextAsDouble() * dUnitMultiplier / 72.0; }
            catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_PAGE_WIDTH));
            }

            try { b.height = BottomMargin.getTextAsDouble() * dUnitMultiplier / 72.0; }
            catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_PAGE_HT));
            }
            return b;
        } catch (Exception ex) {
            if (Globals.getDebugGeneral()) {
                Globals.traceError(ex);
            }
            return null;
        }
    }

    /**
     * Converts the height field the same way as the margins; -1 signals a field that does not
     * parse, and getBGImageLocation passes that value on unchanged.
     */
    double getPageHeight() {
        try {
            return PageHeight.getTextAsDouble() * dUnitMultiplier / 72.0;
        } catch (Exception ex) {
            if (Globals.getDebugGeneral()) {
                Globals.traceError(ex);
            }
            return -1;
        }
    }

    boolean getLandscapeMode() {
        return cbLandScape.isSelected();
    }

    /**
     * Swaps in the landscape picture only when bMode is true; otherwise the portrait picture from
     * the constructor stays. noFire keeps the selection change from enabling OK or reloading the
     * image in itemStateChanged.
     */
    void setLandscapeMode(boolean bMode) {
        if (bMode) { img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "landscape.gif"); } //$NON-NLS-1$ //$NON-NLS-2$
        noFire = true;
        cbLandScape.setSelected(bMode);
        noFire = false;
    }

    double getPageWidth() {
        try {
            return PageWidth.getTextAsDouble() * dUnitMultiplier / 72.0;
        } catch (Exception ex) {
            if (Globals.getDebugGeneral()) {
                Globals.traceError(ex);
            }
            return -1;
        }
    }

    /**
     * Loads the wallpaper state without enabling OK. A null or empty swm clears and disables every
     * wallpaper control and selects the hidden cbNone; otherwise type IMG_LOCATION selects
     * location mode and any other type, empty included, selects tiled. Location offsets are shown
     * relative to the margin fields, so setPageMargins must run first: with multiplier 72, b.x 46
     * and a left margin field of 36 give a left offset of (46 - 36) * 1 = 10.
     */
    void setBGImage(String type, String swm, Bounds b) {
        noFire = true;
        if (swm != null && !swm.equals("")) { //$NON-NLS-1$
            // Because noFire is set, itemStateChanged ignores these selections, so the dependent
            // controls are enabled here directly.
            cbEnable.setSelected(true);
            cbTiled.setEnabled(true);
            cbLocation.setEnabled(true);
            bgImageURL.setEnabled(true);
            bgImageURL.setText(swm);
            url = swm;
            lblURL.setEnabled(true);
            bLoad.setEnabled(true);
            if (type != null && !type.equals("")) { //$NON-NLS-1$
                if ((type.equals("IMG_LOCATION" //$NON-NLS-1$
                ))) {
                    top.setEnabled(true);
                    left.setEnabled(true);
                    cbLocation.setSelected(true);
                    try {
                        left.setText((b.x - (LeftMargin.getTextAsDouble() / (72.0 / dUnitMultiplier)))
                                * (72.0 / dUnitMultiplier));
                    } catch (Exception e) {
                        Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_LEFT_MARGIN));
                    }
                    try {
                        top.setText((b.y - (TopMargin.getTextAsDouble() / (72.0 / dUnitMultiplier)))
                                * (72.0 / dUnitMultiplier));
                    } catch (Exception e) {
                        Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_TOP_MARGIN));
                    }
                    lblTop.setEnabled(true);
                    lblLeft.setEnabled(true);
                    lblLeftUnits.setEnabled(true);
                    lblTopUnits.setEnabled(true);
                } else {
                    cbTiled.setSelected(true);
                }
            } else {
                cbTiled.setSelected(true);
            }
        } else {
            // do this if there is no wallpaper
            bgImageURL.setText(""); //$NON-NLS-1$
            left.setText(""); //$NON-NLS-1$
            top.setText(""); //$NON-NLS-1$
            cbNone.setSelected(true);
            cbLocation.setEnabled(false);
            cbTiled.setEnabled(false);
            bgImageURL.setEnabled(false);
            lblURL.setEnabled(false);
            top.setEnabled(false);
            left.setEnabled(false);
            lblTop.setEnabled(false);
            lblLeft.setEnabled(false);
            lblLeftUnits.setEnabled(false);
            lblTopUnits.setEnabled(false);
            bLoad.setEnabled(false);
        }
        noFire = false;
    }

    /**
     * Returns the same type strings that setBGImage accepts; the empty string means no wallpaper,
     * which is also the result while cbNone is selected.
     */
    String getBGImageStyle() {
        if (cbLocation.isSelected()) {
            return "IMG_LOCATION"; //$NON-NLS-1$
        }
        if (cbTiled.isSelected()) {
            return "IMG_TILED"; //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    String getBGImageURL() {
        return bgImageURL.getText();
    }

    /**
     * Replaces only the remembered path, not the text field; it reappears in bgImageURL when the
     * wallpaper checkbox or location mode is switched on.
     */
    void setTempBGImageURL(String url) {
        this.url = url;
    }

    String getTempBGImageURL() {
        return url;
    }

    /**
     * Returns the offset last saved from the top field or set by setLeftAndTopOffsetOfWallpaper,
     * not what the field shows now.
     */
    double getTopOffsetOfWallpaper() {
        return topMargin;
    }

    double getLeftOffsetOfWallpaper() {
        return leftMargin;
    }

    /**
     * Arguments come left first and top second; these are the values put into the offset fields
     * when location mode is switched on.
     */
    void setLeftAndTopOffsetOfWallpaper(double leftOffsetOfWallpaper, double topOffsetOfWallpaper) {
        topMargin = topOffsetOfWallpaper;
        leftMargin = leftOffsetOfWallpaper;
    }

    /**
     * Saves the offset fields into topMargin and leftMargin. An empty field, or one that does not
     * parse, leaves the previously saved value.
     */
    private void saveWallpaperOffsets() {
        try {
            if (top.getText() != null && !top.getText().equals("")) { //$NON-NLS-1$
                // The text is stored as typed, without the unit conversion used for the page
                // fields.
                topMargin = new Double(top.getText()).doubleValue();
            }
        } catch (NumberFormatException nfe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_TOP_OFFSET));
        }
        try {
            if (left.getText() != null && !left.getText().equals("")) { //$NON-NLS-1$
                leftMargin = Double.valueOf(left.getText()).doubleValue();
            }
        } catch (NumberFormatException nfe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_LEFT_OFFSET));
        }
    }

    /**
     * In location mode each offset is added to its margin field and the sum is converted like the
     * other fields: with multiplier 1, a left offset of 10 and a left margin of 36 give x = 46 /
     * 72, about 0.64, and width and height stay 0. Fields that do not parse count as 0. Tiled mode
     * spans the page from the stored margins; with neither mode selected every member is 0.
     */
    Bounds getBGImageLocation() {
        Bounds b = new Bounds(0, 0, 0, 0);
        if (cbLocation.isSelected()) {
            double dLeft = 0, dTop = 0, dLeftMargin = 0, dTopMargin = 0;
            try {
                dLeft = left.getTextAsDouble();
            } catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_LEFT_OFFSET));
            }
            try {
                dTop = top.getTextAsDouble();
            } catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_TOP_OFFSET));
            }
            try {
                dLeftMargin = LeftMargin.getTextAsDouble();
            } catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_LEFT_MARGIN));
            }
            try {
                dTopMargin = TopMargin.getTextAsDouble();
            } catch (Exception pe) {
                Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_TOP_MARGIN));
            }
            b = new Bounds((dLeft + dLeftMargin) / (72.0 / dUnitMultiplier), (dTop + dTopMargin) / (72.0 / dUnitMultiplier), 0, 0);
        } else if (cbTiled.isSelected()) {
            // Tiled covers the page. The origin comes from the left and top margins of
            // getPageMargins, and the size comes from the page fields, which may be -1 if they do
            // not parse.
            Bounds tmp = getPageMargins();
            // Under the margin packing, tmp.x is the left margin and tmp.width the top margin.
            b = new Bounds(tmp.x, tmp.width, getPageWidth(), getPageHeight());
        } // end if(tiled)
        return b;
    }

    /**
     * Returns the literal OK that doOK tests for, or the message for the first rule broken, in
     * this order: portrait width or landscape height above 3600, left plus right margin plus 7.2
     * above the width, top plus bottom margin plus 100.8 above the height, all after multiplying
     * by dUnitMultiplier. Fields that do not parse count as 0.
     */
    private String checkValues() {
        double dLeft = 0, dRight = 0, dTop = 0, dBottom = 0, dWidth = 0, dHeight = 0;
        // each value is read on its own so that one bad value
        // does not keep the others from being read
        try { dLeft = LeftMargin.getTextAsDouble() * dUnitMultiplier; }
        catch (Exception pe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_LEFT_MARGIN));
        }

        try { dRight = RightMargin.getTextAsDouble() * dUnitMultiplier; }
        catch (Exception pe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_RIGHT_MARGIN));
        }

        try { dTop = TopMargin.getTextAsDouble() * dUnitMultiplier; }
        catch (Exception pe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_TOP_MARGIN));
        }

        try { dBottom = BottomMargin.getTextAsDouble() * dUnitMultiplier; }
        catch (Exception pe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_BOTTOM_MARGIN));
        }

        try { dWidth = PageWidth.getTextAsDouble() * dUnitMultiplier; }
        catch (Exception pe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_PAGE_WIDTH));
        }

        try { dHeight = PageHeight.getTextAsDouble() * dUnitMultiplier; }
        catch (Exception pe) {
            Globals.debugMessageLN(RM.getString(R_designer.DB_MSG_INVALID_PAGE_HT));
        }

        String sMessage = "OK"; //$NON-NLS-1$
        String str = (dUnitMultiplier == 72.0) ? RM.getString(1068)
        : RM.getString(1067);
        boolean isLandscape = getLandscapeMode();
        if (!isLandscape && dWidth > 3600) {
            sMessage = RM.getString(997);
        } else if (isLandscape && dHeight > 3600) {
            sMessage = RM.getString(1200);
        } else if (dLeft + dRight + 7.2 > dWidth) {

            sMessage = MessageFormat.format(
                    RM.getString(1007),
                    new Object[] { new Double(7.2 / dUnitMultiplier), str });
            // Besides reporting, the width field is raised to the smallest accepted value: with
            // multiplier 72, margins of 1 and 1 and width 2 give 72 + 72 + 7.2 = 151.2 > 144, so
            // the field becomes 151.2 / 72 = 2.1.
            PageWidth.setText(Double.toString(
                    (dLeft + dRight + 7.2) / dUnitMultiplier));

        } else if (dTop + dBottom + 100.8 > dHeight) {
            sMessage = MessageFormat.format(
                    RM.getString(1006),
                    new Object[] { new Double(100.8 / dUnitMultiplier), str });
            // The height is raised the same way, to (top + bottom + 100.8) / dUnitMultiplier; with
            // multiplier 1 and top and bottom margins of 36 each, the field becomes 172.8.
            PageHeight.setText(Double.toString(
                    (dTop + dBottom + 100.8) / dUnitMultiplier));
        }
        return sMessage;
    }

    /**
     * Set only by doOK after the values pass checkValues; any other way of closing leaves it
     * false.
     */
    boolean OkPressed = false;

    /**
     * Routes button and combo actions by source. Any source not matched above, bCancel included,
     * disposes the dialog.
     */
    public void actionPerformed(ActionEvent ev) {
        Object o = ev.getSource();
        if (o == bOk) {
            doOK();
        } else if (o == bHelp) {
            doHelp();
        } else if (o == bLoad) {
            doBrowse();
        } else if (o == cmbPageTypes) {
            // A page type whose media type differs from the one the dialog opened with counts as a
            // change, unless the event comes from code running under noFire.
            PageType tempPage = (PageType) cmbPageTypes.getSelectedItem();
            if (currentPage.getMediaType() != tempPage.getMediaType() &&
                    !noFire) {
                bOk.setEnabled(true);
            }
            // A fixed page type shows its size in display units and locks the size fields; the
            // custom type keeps any size already typed and only fills the fields when one is
            // blank.
            if (!tempPage.isCustomType()) {
                // show the page size in the currently selected units
                setPageDimensions(tempPage.getWidth(dUnitMultiplier),
                        tempPage.getHeight(dUnitMultiplier));
                PageWidth.setEnabled(false);
                PageHeight.setEnabled(false);
            } else  {
                // for the custom type, only fill in the page dimensions
                // when the width or height value is empty.
                if (PageWidth.getText().trim().length() == 0 ||
                        PageHeight.getText().trim().length() == 0) {
                    setPageDimensions(tempPage.getWidth(dUnitMultiplier),
                            tempPage.getHeight(dUnitMultiplier));
                }
                PageWidth.setEnabled(true);
                PageHeight.setEnabled(true);
            }
        } else if (o instanceof JCheckBox) {
            JCheckBox jcb = (JCheckBox) o;
            // A checkbox action enables OK only when its caption is the page border caption; this
            // is how toggling the border is noticed.
            if (jcb.getText().equals(RM.getString(R_designer.CB_PAGE_BORDER))) {
                bOk.setEnabled(true);
            }
        } else {
            dispose();
        }
    }

    /**
     * Keeps the orientation picture and the wallpaper controls in step with the selected buttons.
     * The early noFire return means code that selects buttons under noFire must enable controls
     * itself, as setBGImage does.
     */
    public void itemStateChanged(ItemEvent ev) {
        if (noFire) {
            return;
        }
        if (ev.getSource() == cbLandScape) {
            bOk.setEnabled(true);
            // The orientation tab is repainted at once for the new picture.
            img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "landscape.gif"); //$NON-NLS-1$ //$NON-NLS-2$
            pOrientation.repaint();
        } else if (ev.getSource() == cbPortrait) {
            bOk.setEnabled(true);
            img = ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "portrait.gif"); //$NON-NLS-1$ //$NON-NLS-2$
            pOrientation.repaint();
        } else if (ev.getSource() == cbEnable) {
            if (!noFire) {
                bOk.setEnabled(true);
            }
            // Turning wallpaper on selects location mode and refills the path and offsets from
            // url, topMargin and leftMargin.
            if (cbEnable.isSelected()) { // item enabled
                cbLocation.setEnabled(true);
                cbTiled.setEnabled(true);
                cbLocation.setSelected(true);
                bgImageURL.setEnabled(true);
                lblURL.setEnabled(true);
                top.setEnabled(true);
                left.setEnabled(true);
                if (url != null && !url.equals("")) { bgImageURL.setText(url); } //$NON-NLS-1$
                top.setText(String.valueOf(topMargin));
                left.setText(String.valueOf(leftMargin));
                lblTop.setEnabled(true);
                lblLeft.setEnabled(true);
                lblLeftUnits.setEnabled(true);
                lblTopUnits.setEnabled(true);
                bLoad.setEnabled(true);
            } else {
                // Turning wallpaper off selects the hidden cbNone to clear both mode buttons, and
                // saves the path and offsets before blanking the fields so a later re-enable
                // restores them.
                cbNone.setSelected(true);
                cbLocation.setEnabled(false);
                cbTiled.setEnabled(false);
                bgImageURL.setEnabled(false);
                url = bgImageURL.getText(); // saves URL
                saveWallpaperOffsets();
                bgImageURL.setText(""); //$NON-NLS-1$
                top.setText(""); //$NON-NLS-1$
                left.setText(""); //$NON-NLS-1$
                lblURL.setEnabled(false);
                top.setEnabled(false);
                left.setEnabled(false);
                lblTop.setEnabled(false);
                lblLeft.setEnabled(false);
                lblLeftUnits.setEnabled(false);
                lblTopUnits.setEnabled(false);
                bLoad.setEnabled(false);
            }
        } else if (ev.getSource() == cbLocation) {
            bOk.setEnabled(true);
            // Location mode shows the remembered path and the saved offsets.
            if (cbLocation.isSelected()) {
                bgImageURL.setEnabled(true);
                lblURL.setEnabled(true);
                top.setEnabled(true);
                left.setEnabled(true);
                if (url != null && !url.equals("")) {
                }
                bgImageURL.setText(url);
                top.setText(String.valueOf(topMargin));
                left.setText(String.valueOf(leftMargin));
                lblTop.setEnabled(true);
                lblLeft.setEnabled(true);
                lblLeftUnits.setEnabled(true);
                lblTopUnits.setEnabled(true);
                bLoad.setEnabled(true);
            } else {
                bgImageURL.setEnabled(false);
                lblURL.setEnabled(false);
                top.setEnabled(false);
                left.setEnabled(false);
                lblTop.setEnabled(false);
                lblLeft.setEnabled(false);
                lblLeftUnits.setEnabled(false);
                lblTopUnits.setEnabled(false);
                bLoad.setEnabled(false);
            }
        } else if (ev.getSource() == cbTiled) {
            bOk.setEnabled(true);
            // Entering tiled mode first saves the current path into url; in either branch the
            // field is then rewritten from url, and the offsets are saved and cleared because
            // tiled mode does not use them.
            if (cbTiled.isSelected()) {
                url = bgImageURL.getText(); // saves URL
                bgImageURL.setEnabled(true);
                lblURL.setEnabled(true);
                bLoad.setEnabled(true);
            } else {
                bgImageURL.setEnabled(false);
                lblURL.setEnabled(false);
                bLoad.setEnabled(false);
            }
            // restore the saved URL
            bgImageURL.setText(url);
            saveWallpaperOffsets();
            top.setText(""); //$NON-NLS-1$
            left.setText(""); //$NON-NLS-1$
            top.setEnabled(false);
            left.setEnabled(false);
            lblTop.setEnabled(false);
            lblLeft.setEnabled(false);
            lblLeftUnits.setEnabled(false);
            lblTopUnits.setEnabled(false);
        }
    } // end itemstatechanged

    /**
     * When called with the orientation tab selected, draws the orientation picture straight onto
     * that tab's graphics at a fixed spot, 210 across and 60 down.
     */
    public void stateChanged(ChangeEvent ev) {
        int index = mainPanel.getSelectedIndex();
        JPanel currentPage = (JPanel) mainPanel.getComponentAt(index);
        if (currentPage == pOrientation && img != null) {
            pOrientation.getGraphics().drawImage(img, 210, 60, this);
        }
    }

    public void mouseReleased(MouseEvent ev) {
    }

    public void mousePressed(MouseEvent ev) {
    }

    public void mouseEntered(MouseEvent ev) {
    }

    public void mouseExited(MouseEvent ev) {
    }

    /**
     * A colour button counts as a change only if its colour differs from cOriginal, with null
     * handled on both sides; any click on a style box counts as a change.
     */
    public void mouseClicked(MouseEvent ev) {
        Object o = ev.getSource();
        if (o instanceof ColorButton) {
            ColorButton clrBtn = (ColorButton) o;
            // case where color changed back to original.
            if (cOriginal == null ? clrBtn.getColor() != null : !cOriginal.equals(clrBtn.getColor())) {
                bOk.setEnabled(true);
            }
        } else if (o instanceof StyleBox) {
            StyleBox styleBtn = (StyleBox) o;
            bOk.setEnabled(true);
        }
    }

    /**
     * Any text edit outside noFire enables OK; this listener is on the size, margin, wallpaper
     * path and offset fields.
     */
    public void textValueChanged(TextEvent te) {
        if (noFire) {
            return;
        }
        bOk.setEnabled(true);
    }

    /**
     * Validate the values, store the page type and close the dialog.
     */
    protected void doOK() {
        // While the browse button holds the focus, OK opens the file chooser instead of
        // validating.
        if (bLoad.hasFocus()) {
            doBrowse();
        } else {
            // On failure the message is shown and the dialog stays open, with any size field that
            // checkValues raised already updated.
            String sMessage = checkValues();
            if (sMessage.equals("OK")) { //$NON-NLS-1$
                OkPressed = true;
                // A path that is neither a URL nor absolute is made absolute by relToAbs and
                // written to both url and the field.
                if (bgImageURL.getText().length() > 0) {
                    if (!StaticFuncs.isURL(bgImageURL.getText())) {
                        File f = new File(bgImageURL.getText());
                        if (!f.isAbsolute()) {
                            url = StaticFuncs.relToAbs(bgImageURL.getText());
                            bgImageURL.setText(url);
                        }
                    }
                }
                PageType ptTemp = (PageType) cmbPageTypes.getSelectedItem();
                // Only a custom page type takes its size from the fields, multiplied by
                // dUnitMultiplier; if the width does not parse neither dimension changes, and if
                // only the height fails the width is still set.
                if (ptTemp.isCustomType()) {
                    try {
                        ptTemp.setWidthInPoints(PageWidth.getTextAsDouble() * dUnitMultiplier);
                        ptTemp.setHeightInPoints(PageHeight.getTextAsDouble() * dUnitMultiplier);
                    } catch (ParseException e) {
                        Globals.debugMessage(""); //$NON-NLS-1$
                    }
                }
                // The chosen type becomes the current page type through PageTypes before the
                // dialog closes.
                PageTypes.setCurrentPageType(ptTemp);
                dispose();
            } else {
                JOptionPane.showMessageDialog(StaticFuncs.getFrameHandle(this),
                        sMessage,
                        RM.getString(1037),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Cancel the dialog.
     */
    protected void doCancel() {
        dispose();
    }

    /**
     * Display help information.
     */
    protected void doHelp() {
        // The help contents come from the resource table as a string array and are passed to
        // ConnectHelp with the frame that owns this dialog.
        String[] sHelp = (String[]) RM.getObject(1035);
        new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(1036),
                RM.getString(1034), sHelp);
    }

    /**
     * The chooser starts at the remembered path, or at "." when none or an empty one is kept. An
     * approved file replaces the field with its absolute path, updates url and enables OK; a
     * cancelled chooser changes nothing.
     */
    private void doBrowse() {
        String sDir = "."; //$NON-NLS-1$
        if (url != null) { sDir = "".equals(url) ? "."	//$NON-NLS-1$ //$NON-NLS-2$
                                    : url;
        }
        JFileChooser fd = new JFileChooser(sDir);
        fd.setDialogType(JFileChooser.OPEN_DIALOG);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int i = fd.showOpenDialog(StaticFuncs.getFrameHandle(this));
        if (i == JFileChooser.APPROVE_OPTION) {
            bgImageURL.setText(fd.getSelectedFile().getAbsolutePath());
            url = bgImageURL.getText(); // save path
            bOk.setEnabled(true);
        }
    }
}
