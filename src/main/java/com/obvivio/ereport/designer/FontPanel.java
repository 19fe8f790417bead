/*
 * A Swing panel where the user picks a font family, style, size, colours, underline kind and
 * strikeout, all written into one FontExt held in selectedFont. Each constructor first sets
 * selectedFont, then calls fillListBoxes to load the lists and select the entries matching that
 * font, then initFontPanel to lay out the components, create the PreviewPanel and register this
 * panel as listener. The listener methods itemStateChanged, actionPerformed and keyReleased update
 * selectedFont and then redraw the preview. Callers read the result back through GetFont and the
 * other getters.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FontPanel extends JPanel implements ItemListener, ActionListener, KeyListener {
    /**
     * Shared resource manager taken from ACJDesigner; every label and list entry text is looked up
     * from it by id.
     */
    private static transient ResourceManager RM = ACJDesigner.RM;

    Font NewFont = null;
    JPanel StyleIndent = new JPanel();

    ListExt fontList;
    ListExt styleList;    
    ListExt sizeList;
    
    /**
     * System font family names; fontList holds these first, at the same indices, followed by any
     * external fonts.
     */
    String[] ListOfFonts;
    /**
     * Order matters: positions 0 to 3 equal the style values regular, bold, italic and bold italic
     * (Font.PLAIN 0, BOLD 1, ITALIC 2, both 3). fillListBoxes selects by index, and
     * itemStateChanged maps the chosen text back to that value.
     */
    String[] ListOfStyles = {RM.getString(R_designer.FNT_STYLE_REGULAR), RM.getString(R_designer.FNT_STYLE_BOLD), RM.getString(R_designer.FNT_STYLE_ITALIC), RM.getString(R_designer.FNT_STYLE_BOLDITALIC)};
	/**
	 * Holds Integer sizes from StaticFuncs.getFontSizesList; fillListBoxes casts each element to
	 * Integer.
	 */
	LinkedList ListOfSizes = null;
    /**
     * Default font, used only by the no-argument constructor; the other constructors replace it
     * before the lists are filled.
     */
    FontExt selectedFont = new FontExt("Dialog", Font.PLAIN, 24);

    TextFieldExt tfName = new TextFieldExt();
    TextFieldExt tfStyle = new TextFieldExt();
    TextFieldExt tfSize = new TextFieldExt();

    JLabel lBackground = new JLabel(RM.getString(R_designer.LBL_BACKGROUND));
    JPanel pNames = new JPanel();
    JPanel pStyles = new JPanel();
    JPanel pSizes = new JPanel();
    JPanel pEffects = new JPanel();
    JPanel pTopRight = new JPanel();
    JPanel pFore = new JPanel();
    JPanel pBack = new JPanel();

    PreviewPanel pPreview = null;

    /**
     * The selected index is used directly as the underline code, so the five entries added in
     * fillListBoxes must stay in this order.
     */
    JComboBox chUnderline = new JComboBox();
    JCheckBox cbStrikeT = new JCheckBox(RM.getString(R_designer.CB_STRIKETHROUGH));
    JCheckBox cbTrans = new JCheckBox(RM.getString(R_designer.CB_TRANSPARENT));

    ColorButton cdForeground = new ColorButton();
    ColorButton cdBackground = new ColorButton();
    Color foreground;
    Color background;

    /**
     * Read only inside initFontPanel, which runs from the constructors; when false, the effects
     * panel is built but not shown.
     */
    boolean specialFX = true; // whether display font effect or other config options

    /**
     * Kept in step with cbTrans: true whenever the background is null.
     */
    boolean isTransparent = false;

    public FontPanel() {
        fillListBoxes();
        initFontPanel();
    }

    /**
     * Works on the result of cloneFont rather than on fShow itself.
     */
    public FontPanel(FontExt fShow) {
        selectedFont = fShow.cloneFont();
        fillListBoxes();
        initFontPanel();
    }

    /**
     * The background controls are disabled only after initFontPanel has run, so the background
     * colour can be seen but not changed.
     */
    public FontPanel(Font fShow, int underline, boolean strikeout, Color fore, Color back, boolean tbDisableBack) {
        selectedFont = new FontExt(fShow, underline, strikeout, false, fore, back);
        fillListBoxes();
        initFontPanel();

        if(tbDisableBack) {
            cdBackground.setEnabled(false);
            cbTrans.setEnabled(false);
        }
    }
    
    /**
     * Static, so a name added through addExternalFont shows in every FontPanel built afterwards;
     * panels already built are not updated.
     */
    static Vector externalFonts = new Vector();

    public static void addExternalFont(String fontNm) {
        externalFonts.addElement(fontNm);
    }
    /**
     * Routine for filling the list boxes
     */
    void fillListBoxes() {
        int i = 0;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        ListOfFonts = ge.getAvailableFontFamilyNames();
		ListOfSizes = StaticFuncs.getFontSizesList();
		
        fontList = new ListExt(8, false);
        styleList = new ListExt(8, false);
        sizeList = new ListExt(8, false);

        for (i = 0; i < ListOfFonts.length; i++)
            fontList.add(ListOfFonts[i]);

        for (i = 0; i < externalFonts.size(); i++)
            fontList.add((String)externalFonts.elementAt(i));

        for (i = 0; i < ListOfStyles.length; i++)
            styleList.add(ListOfStyles[i]);

        for (i = 0; i < ListOfSizes.size(); i++)
            sizeList.add(String.valueOf(ListOfSizes.get(i)));

        String[] uls = {RM.getString(R_designer.FNT_NOUNDERLINE), RM.getString(R_designer.FNT_SINGLEUNDERLINE),
                        RM.getString(R_designer.FNT_DOUBLEUNDERLINE), RM.getString(R_designer.FNT_SINGLEACCOUNTING),
                        RM.getString(R_designer.FNT_DOUBLEACCOUNTING)};
        for (i = 0; i < uls.length; i++) {
            chUnderline.addItem(uls[i]);
        }

        // intStyle adds 1 for bold and 2 for italic, so a bold italic font gives 3, the fourth
        // style entry.
        int intSize = 0, intStyle = 0, intType = 0;

        if (selectedFont.isBold())      intStyle++;
        if (selectedFont.isItalic())    intStyle += 2;
        
        // Only system families are searched, and a later match overwrites an earlier one. With no
        // match, intType stays 0 and the first family is selected, including when the font is one
        // of the external fonts.
        for (i = 0; i < ListOfFonts.length; i++) {
            if (selectedFont.getName().equals(ListOfFonts[i]))
                intType = i;
        }
        
        // -1 means the size is not in the list. For example, size 13 with no 13 entry leaves
        // sizeList unselected, while tfSize still shows 13.
        intSize = -1;
        for (i = 0; i < ListOfSizes.size(); i++) {
            if (selectedFont.getSize() == ((Integer)ListOfSizes.get(i)).intValue()) {
                intSize = i;
            }
        }
        fontList.select(intType);
        styleList.select(intStyle);

        // only select a size that is in the list
        if (intSize != -1)
        	sizeList.select(intSize);

        cdForeground.setColor(selectedFont.GetForeground());

        // A null background stands for transparent, so the checkbox starts ticked and the
        // background controls start disabled.
        if (selectedFont.GetBackground() != null) {
            cdBackground.setColor(selectedFont.GetBackground());
        } else {
            cbTrans.setSelected(true);
            isTransparent = true;
            cdBackground.setColor(null);
            cdBackground.setEnabled(false);
            lBackground.setEnabled(false);
        }

        tfName.setColumns(19);
        tfName.setText(fontList.getSelectedItem());

        tfStyle.setColumns(12);
        tfStyle.setText(styleList.getSelectedItem());

        tfSize.setColumns(7);
        tfSize.setText(String.valueOf(selectedFont.getSize()));

        // Name and style can change only through the lists; only the size field is typed into, and
        // keyReleased handles it.
        tfName.setEditable(false);
        tfStyle.setEditable(false);

        tfSize.setEditable(true);
        tfSize.addKeyListener(this);        

        // The underline code must be between 0 and 4 to index the five combo entries.
        chUnderline.setSelectedIndex(selectedFont.GetUnderline());
        cbStrikeT.setSelected(selectedFont.GetStrikeout());
    }

    /**
     * Copies every argument onto the one GridBagConstraints object.
     * GridBagLayout.addLayoutComponent stores a copy of the constraints, so the same object can be
     * reused for each component.
     */
    private void setGBConstraints( GridBagConstraints c,
                                           int anchor, int fill,
                                           int gridx, int gridy,
                                           double weightx, double weighty,
                                           int ipadx, int ipady,
                                           int gridwidth, int gridheight,
                                           Insets insets ) {

        c.anchor = anchor;
        c.fill = fill;
        c.gridx = gridx;
        c.gridy = gridy;
        c.weightx = weightx;
        c.weighty = weighty;
        c.ipadx = ipadx;
        c.ipady = ipady;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.insets = insets;
    }
    /**
     * Routine for initializing the components and the display
     */
    void initFontPanel() {
        // One GridBagLayout and one constraints object serve pFonts, pColor, pEffects and this
        // panel. Each component is registered with its constraints before it is added to its
        // container.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        //
        // font
        //
        JPanel pFonts = new JPanel();
        pFonts.setLayout(gb);

        // Font grid columns: the name takes columns 0 and 1 with weight 3, the style takes column
        // 2 and the size column 3.
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 0, 3.0, 1.0, 0, 0, 2, 1, new Insets(2,2,2,2));

        JLabel lFontName = new JLabel(RM.getString(1247));
        gb.addLayoutComponent(lFontName, gbc);
        pFonts.add(lFontName);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         2, 0, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        JLabel lFontStyle = new JLabel(RM.getString(R_designer.LBL_FONT_STYLE));
        gb.addLayoutComponent(lFontStyle, gbc);
        pFonts.add(lFontStyle);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         3, 0, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        JLabel lFontSize = new JLabel(RM.getString(R_designer.LBL_FONT_SIZE));
        gb.addLayoutComponent(lFontSize, gbc);
        pFonts.add(lFontSize);
        
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 1, 3.0, 1.0, 0, 0, 2, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(tfName, gbc);
        pFonts.add(tfName);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         2, 1, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(tfStyle, gbc);
        pFonts.add(tfStyle);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         3, 1, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(tfSize, gbc);
        pFonts.add(tfSize);

        // The three lists start at row 2 and span 4 rows with vertical weight 5, so they take most
        // of the extra height. They also get a 10-pixel left inset.
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                         0, 2, 3.0, 5.0, 0, 0, 2, 4, new Insets(2,10,2,2));
        gb.addLayoutComponent(fontList, gbc);
        pFonts.add(fontList);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                         2, 2, 1.0, 5.0, 0, 0, 1, 4, new Insets(2,10,2,2));
        gb.addLayoutComponent(styleList, gbc);
        pFonts.add(styleList);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                         3, 2, 1.0, 5.0, 0, 0, 1, 4, new Insets(2,10,2,2));
        gb.addLayoutComponent(sizeList, gbc);
        pFonts.add(sizeList);

        pFonts.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1248),
        		TitledBorder.LEFT,
        		TitledBorder.TOP));

        //
        // color
        //
        JPanel pColor = new JPanel();
        pColor.setLayout(gb);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 0, 1.0, 1.0, 0, 0, 2, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(cbTrans, gbc);
        pColor.add(cbTrans);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 1, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        JLabel lForeground = new JLabel(RM.getString(R_designer.LBL_FOREGROUND));
        gb.addLayoutComponent(lForeground, gbc);
        pColor.add(lForeground);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         1, 1, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(cdForeground, gbc);
        pColor.add(cdForeground);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 2, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(lBackground, gbc);
        pColor.add(lBackground);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         1, 2, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(cdBackground, gbc);
        pColor.add(cdBackground);

        pColor.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(1249),
        		TitledBorder.LEFT,
        		TitledBorder.TOP));

        //
        // effects
        //
        pEffects.setLayout(gb);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 0, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        JLabel lUnderline = new JLabel(RM.getString(1250));
        gb.addLayoutComponent(lUnderline, gbc);
        pEffects.add(lUnderline);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 1, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(chUnderline, gbc);
        pEffects.add(chUnderline);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         0, 2, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(cbStrikeT, gbc);
        pEffects.add(cbStrikeT);

        JPanel pColorEffects = new JPanel();
        // With effects, colour and effects sit side by side in two equal cells; without, colour
        // fills the single cell.
        if(specialFX) {
            pColorEffects.setLayout(new GridLayout(1,2,0,0));
    
            pEffects.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDRT_EFFECTS),
            		TitledBorder.LEFT,
            		TitledBorder.TOP));
            
            pColorEffects.add(pColor);
            pColorEffects.add(pEffects);            
        } else {
            pColorEffects.setLayout(new GridLayout(1,1,0,0));
            pColorEffects.add(pColor);            
        }
        
        //
        //preview
        //
        JPanel pDummy = new JPanel();
        pDummy.setLayout(new BorderLayout());
        // The preview shares the selectedFont object and gets this panel, so later changes to
        // selectedFont show after updatePreview.
        pPreview = new PreviewPanel(selectedFont, this);

        pDummy.add(pPreview);
        pDummy.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDRT_PREVIEW),
        		TitledBorder.LEFT,
        		TitledBorder.TOP));

        //
        // main
        //
        this.setLayout(gb);
        // Main layout: the font block fills rows 0 and 1, colour and effects fill row 2, and the
        // preview fills rows 3 and 4. Vertical weights 3, 1 and 2 split any extra height.
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                 0, 0, 1.0, 3.0, 0, 0, 1, 2, new Insets(2,2,2,2));
        gb.addLayoutComponent(pFonts, gbc);
        add(pFonts);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                 0, 2, 1.0, 1.0, 0, 0, 1, 1, new Insets(2,2,2,2));
        gb.addLayoutComponent(pColorEffects, gbc);
        add(pColorEffects);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                 0, 3, 1.0, 2.0, 0, 0, 1, 2, new Insets(2,2,2,2));
        gb.addLayoutComponent(pDummy, gbc);
        add(pDummy);

        // Listeners are added only after pPreview exists, so no handler can reach updatePreview
        // while pPreview is still null.
        fontList.addItemListener(this);
        styleList.addItemListener(this);
        sizeList.addItemListener(this);
        cdForeground.addActionListener(this);
        cdBackground.addActionListener(this);
        chUnderline.addItemListener(this);
        cbStrikeT.addItemListener(this);
        cbTrans.addItemListener(this);
    }

    /**
     * Set while itemStateChanged runs, so that item events raised by its own setText, setColor or
     * setSelected calls return at once instead of running again.
     */
    boolean bSync = false;
    /**
     * Manages the item events and applies the changes to the selected font and the preview
     * @param e the item event
     */
    public void itemStateChanged(ItemEvent e) {
        if (bSync)
            return;

        bSync = true;
        
        Object evtSrc = e.getSource();

        if (evtSrc == fontList) {
            tfName.setText(fontList.getSelectedItem());
            selectedFont.setName(fontList.getSelectedItem());
        } else if (evtSrc == styleList) {
            // The style is found by comparing the selected text with the resource strings,
            // ignoring case. Text that matches none of them leaves the style at 0, regular.
            int styleint = 0;
            String style = styleList.getSelectedItem();

            if (style.equalsIgnoreCase(RM.getString(R_designer.FNT_STYLE_REGULAR)))  styleint = 0;
            else if (style.equalsIgnoreCase(RM.getString(R_designer.FNT_STYLE_BOLD)))  styleint = 1;
            else if (style.equalsIgnoreCase(RM.getString(R_designer.FNT_STYLE_ITALIC)))  styleint = 2;
            else if (style.equalsIgnoreCase(RM.getString(R_designer.FNT_STYLE_BOLDITALIC)))  styleint = 3;
            
            tfStyle.setText(style);
            selectedFont.setStyle(styleint);

        } else if (evtSrc == sizeList) {
            tfSize.setText(sizeList.getSelectedItem());
            // The list entries come from Integer values, so parseInt does not fail on them.
            selectedFont.setSize(Integer.parseInt(sizeList.getSelectedItem()));
        } else if (evtSrc == chUnderline) {
            selectedFont.SetUnderline(chUnderline.getSelectedIndex());
        } else if (evtSrc == cbTrans) {
            // Ticking the box sets the background to null and disables its controls. Unticking
            // always restores white, not the colour that was there before.
            if (cbTrans.isSelected()) {
                cdBackground.setColor(null);
                selectedFont.SetBackground(null);
                cdBackground.setEnabled(false);
                lBackground.setEnabled(false);
                isTransparent = true;
            } else {
                cdBackground.setEnabled(true);
                cdBackground.setColor(Color.white);
                selectedFont.SetBackground(Color.white);
                lBackground.setEnabled(true);
                isTransparent = false;
            }
        } else if (evtSrc == cbStrikeT) {
            selectedFont.SetStrikeout(cbStrikeT.isSelected());
        }
        pPreview.updatePreview();
        bSync = false;
    }
    /**
     * Manages the action events (Foreground and Background selection)
     * and applies the changes to the selected font and the preview.
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {        
        // The colour buttons report through action events; this is not guarded by bSync because
        // these calls raise no item events.
        if (e.getSource() == cdForeground) {
            selectedFont.SetForeground(cdForeground.getColor());
        } else if (e.getSource() == cdBackground) {
            selectedFont.SetBackground(cdBackground.getColor());
        }
        pPreview.updatePreview();
    }

    public void keyTyped(KeyEvent e) {
    }
    public void keyPressed(KeyEvent e) {
    }
    public void keyReleased(KeyEvent e) {
        // An empty field is ignored so the user can clear it and type a new number. An invalid
        // size stops here without updating the preview, because validateAndSetFontSize has already
        // put the old size back.
        if(e.getSource() == tfSize) {
            if(tfSize.getText().length() == 0)
                return;

            // font size is not valid and reset it to original state
            if(!validateAndSetFontSize())
                return;
        }
        pPreview.updatePreview();
    }

    /**
     * StaticFuncs.isFontSizeValid decides whether the text is valid. On failure a message box
     * quoting ACJConstants.MIN_FONTSIZE and MAX_FONTSIZE is shown, tfSize is reset to
     * selectedFont's current size, and false is returned. On success the size is parsed and
     * stored; the caller must refresh the preview itself.
     */
    public boolean validateAndSetFontSize() {
        String sFontSize = tfSize.getText();
        boolean isFontSizeValid = StaticFuncs.isFontSizeValid(sFontSize);
        if(! isFontSizeValid) {
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
                              RM.getString(1216),
                              MessageFormat.format(RM.getString(1217),
                                          new Object[] {new Integer(ACJConstants.MIN_FONTSIZE), new Integer(ACJConstants.MAX_FONTSIZE)}),
                              MessageBoxDlg.EXCLAMATION,
                              MessageBoxDlg.OK);
            tfSize.setText(String.valueOf(selectedFont.getSize()));
            return false;
        } else {
            selectedFont.setSize(Integer.parseInt(sFontSize));
            return true;
        }
    }

    /**
     * Returns the same FontExt the panel keeps editing, so later user changes also show in the
     * returned object.
     */
    public FontExt GetFont() {
        return selectedFont;
    }
    public int GetUnderline() {
        return selectedFont.GetUnderline();
    }
    public boolean GetStrikethrough() {
        return selectedFont.GetStrikeout();
    }
    public Color GetForeground() {
        return selectedFont.GetForeground();
    }
    public Color GetBackground() {
        return selectedFont.GetBackground();
    }
    /**
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        return new Dimension(400,400);
    }

    /**
     * Has an effect only if set before initFontPanel runs; since every constructor calls
     * initFontPanel, a call made after construction leaves the layout unchanged.
     */
    public void setSpecialFX(boolean b) {
        specialFX = b;
    }
}
