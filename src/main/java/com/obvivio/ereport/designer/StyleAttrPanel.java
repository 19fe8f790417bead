/*
 * A panel for editing text style: horizontal and vertical alignment chosen from two combo boxes,
 * and a wrap checkbox, with a sample panel that repaints on every change. The constructor stores
 * the incoming font, colours and style values, builds the layout, and then loads the alignment
 * bitmask and wrap flag into the controls. Callers read the edited values through getAlignment,
 * which rebuilds the bitmask from the combo indexes, and getWrap, which reads the checkbox
 * directly.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.engine.lib.ACJConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StyleAttrPanel extends JPanel implements ItemListener{
    /**
     * An alignment bitmask of one horizontal and one vertical flag, read only when loading the
     * combos; getAlignment recomputes it from them instead.
     */
    int alignment = 0;
    int underline = ACJConstants.U_NONE;
    /**
     * Initial wrap state only; getWrap reports the checkbox, not this field.
     */
    boolean wrap = false;
    boolean strikethru = false;

    /**
     * Both combos are created in initStyleAttrLayout, so they are null until it has run.
     */
    JComboBox jcbHorizAlign = null;

    JComboBox jcbVertAlign = null;

    JCheckBox cbWrap = new JCheckBox(RM.getString(R_designer.CB_WRAPTEXT));
    SamplePanel pSample = null;
    Font fo = null;
    Color fg = null;
    Color bg = null;

    /**
     * Defaults to true, and only the second constructor changes it.
     */
    boolean disableWrap = true;

    private final static transient ResourceManager RM = ACJDesigner.RM;

    public StyleAttrPanel(Font fSample,
                          Color fore,
                          Color back,
                          int al,
                          boolean wrp,
                          int underl,
                          boolean strk,
                          boolean bDisableAttrs)
    {
    fo = fSample;
    fg = fore;
    bg = back;

    alignment = al;
    wrap = wrp;
    underline = underl;
    strikethru = strk;

    // Layout must come first because updateComponents selects items in the combos it creates.
    initStyleAttrLayout();
    updateComponents(bDisableAttrs);
    }
    /**
     * Same as the first constructor, but the caller also decides whether wrap stays disabled.
     */
    public StyleAttrPanel(Font fSample,
                          Color fore,
                          Color back,
                          int al,
                          boolean wrp,
                          int underl,
                          boolean strk,
                          boolean bDisableAttrs,
                          boolean bDisableWrap)
    {
        fo = fSample;
    fg = fore;
    bg = back;

    alignment = al;
    wrap = wrp;
        disableWrap = bDisableWrap;

    underline = underl;
    strikethru = strk;

    initStyleAttrLayout();
    updateComponents(bDisableAttrs);
    }

    /**
     * bDisableAttrs only decides whether the wrap checkbox is enabled: with it true, the box is
     * enabled exactly when disableWrap is false, so the first constructor disables it; with it
     * false, the box stays enabled.
     */
    private void updateComponents(boolean bDisableAttrs)
    {
        if(bDisableAttrs)
        {
            cbWrap.setEnabled(!disableWrap);
        }

       // alignment flags: left 1, center 64, right 2, top 16, middle 32, bottom 8
       if((alignment & ACJConstants.LEFT) == ACJConstants.LEFT)
        {
            jcbHorizAlign.setSelectedIndex(0);
        }
    else if((alignment & ACJConstants.HORIZONTALCENTER) == ACJConstants.HORIZONTALCENTER)
    {
         jcbHorizAlign.setSelectedIndex(1);
    }
        else if((alignment & ACJConstants.RIGHT) == ACJConstants.RIGHT)
    {
             jcbHorizAlign.setSelectedIndex(2);
    }
        // Test order decides when several bits are set (LEFT before HORIZONTALCENTER before RIGHT,
        // TOP before VERTICALCENTER before BOTTOM), and when none match, the combo keeps its first
        // item, which JComboBox selects when the item is added; for example, RIGHT plus BOTTOM
        // gives indexes 2 and 2.
        if((alignment & ACJConstants.TOP) == ACJConstants.TOP)
        {
            jcbVertAlign.setSelectedIndex(0);
        }
        else if((alignment & ACJConstants.VERTICALCENTER) == ACJConstants.VERTICALCENTER)
    {
            jcbVertAlign.setSelectedIndex(1);
    }
        else if((alignment & ACJConstants.BOTTOM) == ACJConstants.BOTTOM)
    {
        jcbVertAlign.setSelectedIndex(2);
    }

        // Because the listeners are already attached by now, these selections also fire
        // itemStateChanged and repaint the sample.
        cbWrap.setSelected(wrap);

    }

    /**
     * Assigns every placement field, insets included, on the shared gbc; GridBagLayout stores its
     * own copy for each component it is given.
     */
    private void setGBConstraints(GridBagConstraints gbc, int ach, int fill, int gridx,
                int gridy, double wChX, double wChY, int ipadX, int ipadY, int gW, int gH, Insets Isets) {
        gbc.anchor = ach;
        gbc.fill = fill;
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.weightx = wChX;
        gbc.weighty = wChY;
        gbc.ipadx = ipadX;
        gbc.ipady = ipadY;
        gbc.gridwidth = gW;
        gbc.gridheight = gH;
        gbc.insets = Isets;
    }
    private void initStyleAttrLayout()
    {
        // This one layout instance serves this panel, pAlign and pOthers, which works because it
        // keeps constraints per component.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(gb);
        jcbHorizAlign = new JComboBox();
        jcbVertAlign = new JComboBox();

        jcbHorizAlign.addItem(RM.getString(R_designer.CB_LEFT));
        jcbHorizAlign.addItem(RM.getString(R_designer.CB_HCENTER));
        jcbHorizAlign.addItem(RM.getString(R_designer.CB_RIGHT));

        jcbVertAlign.addItem(RM.getString(R_designer.CB_TOP));
        jcbVertAlign.addItem(RM.getString(R_designer.CB_VCENTER));
        jcbVertAlign.addItem(RM.getString(R_designer.CB_BOTTOM));


        // Align Panel
        JPanel pAlign = new JPanel();
        pAlign.setLayout(gb);
        // Empty labels act as spacers: one fills the cell beside the horizontal combo, and one
        // makes a gap row before the vertical label.
        JLabel lDummy = new JLabel();
        JLabel lDummy1 = new JLabel();

        JLabel lHorizAlign = new JLabel(RM.getString(1256));
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 0, 1.0, 1.0, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(lHorizAlign, gbc);
        pAlign.add(lHorizAlign);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 1, 0.5, 1, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(jcbHorizAlign, gbc);
        pAlign.add(jcbHorizAlign);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 1, 1.0, 1, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(lDummy, gbc);
        pAlign.add(lDummy);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 2, 1.0, 1, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(lDummy1, gbc);
        pAlign.add(lDummy1);

        JLabel lVertAlign = new JLabel(RM.getString(1257));
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 3, 1.0, 1.0, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(lVertAlign, gbc);
        pAlign.add(lVertAlign);

        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 4, 0.5, 1.0, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(jcbVertAlign, gbc);
        pAlign.add(jcbVertAlign);

        // Other Attrs Panel: has only Wrap
        JPanel pOthers = new JPanel();
        pOthers.setLayout(gb);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 0, 1.0, 0.0, 0, 0, 1, 1,
                        new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(cbWrap, gbc);
        pOthers.add(cbWrap);

        // The arguments 1 and 2 are the TitledBorder constants LEFT and TOP, placing the title at
        // the top left.
        pAlign.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.BDR_TITLE_ALIGNMENT),
                        1, 2));
        // The alignment and other-attributes panels get vertical weight 3.0 each and the sample
        // 0.5, so for example 65 spare pixels split into 30, 30 and 5.
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, 0, 0, 1.0, 3.0, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(pAlign, gbc);
        add(pAlign);

        pOthers.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
                RM.getString(R_designer.BDR_TITLE_OTHERS), 1, 2));
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.BOTH, 0, 1, 1.0, 3.0, 0, 0, 1, 1,
                         new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(pOthers, gbc);
        add(pOthers);

        JPanel pBottom = new JPanel();
        pBottom.setLayout(new BorderLayout());
        // The sample panel is given this panel so it can draw with the current style.
        pSample = new SamplePanel(-1,100,this);
        pBottom.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(1108),1,2));
        pBottom.add(pSample,BorderLayout.CENTER);
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 2, 1.0, 0.5, 0, 0, 1, 1,
                        new Insets(2, 2, 2, 2));
        gb.addLayoutComponent(pBottom, gbc);
        add(pBottom);


        // Every alignment or wrap change repaints the sample.
        jcbHorizAlign.addItemListener(this);
        jcbVertAlign.addItemListener(this);
        cbWrap.addItemListener(this);
    }
    /**
     * Adds one horizontal and one vertical flag by combo index, for example LEFT plus TOP for
     * indexes 0 and 0; a combo with no selection (index -1) adds nothing.
     */
    public int getAlignment()
    {
        int al = 0;
        if (jcbHorizAlign.getSelectedIndex() == 0) {
            al += ACJConstants.LEFT;
        } else if (jcbHorizAlign.getSelectedIndex() == 1) {
            al += ACJConstants.HORIZONTALCENTER;
        } else if (jcbHorizAlign.getSelectedIndex() == 2) {
            al += ACJConstants.RIGHT;
        }

        if (jcbVertAlign.getSelectedIndex() == 0) {
            al += ACJConstants.TOP;
        } else if (jcbVertAlign.getSelectedIndex() == 1) {
            al += ACJConstants.VERTICALCENTER;
        } else if (jcbVertAlign.getSelectedIndex() == 2) {
            al += ACJConstants.BOTTOM;
        }
        return al;
    }


    /**
     * Repaints on every event, both select and deselect, so the sample always matches the
     * controls.
     */
    public void itemStateChanged(ItemEvent ize) {
        pSample.repaint();
    }
    /**
     * Reads the checkbox live, so it reflects the user's edits, not the constructor's wrp value.
     */
    public boolean getWrap()
    {
        return cbWrap.isSelected();
    }
}
