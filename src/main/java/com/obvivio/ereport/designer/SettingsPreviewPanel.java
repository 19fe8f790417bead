/*
 * Draws a preview of one designer control template inside the settings dialog. Each paint reads
 * the type name currently selected in the dialog's fontList, looks up the GuiControl stored for it
 * in the dialog's props, and draws it with that control's colours, border and text settings. There
 * are three styles: a horizontal line, a filled bordered rectangle, or a sample text box. The
 * panel keeps only a reference to the dialog, so every repaint shows whatever the dialog holds at
 * that moment.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Previews the template attributes of the control type selected in the settings dialog.
 */
class SettingsPreviewPanel extends JPanel
{
    /**
     * Source of both the selected type name (fontList) and the template controls (props).
     */
    SettingsDlg settingsDlg = null;
    private final static ResourceManager RM = ACJDesigner.RM;

    SettingsPreviewPanel(SettingsDlg dlg)
    {
        settingsDlg = dlg;
    }

    /**
     * Redraws a sample of the control type chosen in fontList, using the template settings stored in
     * settingsDlg.props under "Designer.Template.Attrs." plus that type name.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        // Clearing the whole area first means a type not named below leaves a blank panel.
        g.setColor(getBackground());
        g.fillRect(0,0,getSize().width,getSize().height);
        // For example, a selection of "LINE" gives the key "Designer.Template.Attrs.LINE", while a
        // null selection gives a key ending in "null" that matches no branch.
        String attrName = "Designer.Template.Attrs." + settingsDlg.fontList.getSelectedItem();

        if(attrName.equals("Designer.Template.Attrs.LINE"))
        {
            g.setColor(((GuiControl)settingsDlg.props.get(attrName)).getBorderColor());
            // Draws across the vertical middle with a 5-pixel inset at each end; for example, a
            // 200x60 panel gets a line from (5,30) to (195,30) in the control's border style.
            StaticFuncs.DDALine(g,5,getSize().height/2,getSize().width-5,getSize().height/2,
                                ((GuiControl)settingsDlg.props.get(attrName)).getBorderStyle());
        }
        else if(attrName.equals("Designer.Template.Attrs.RECTANGLE"))
        {
            // Shrinking by one pixel keeps the right and bottom border edges inside the component;
            // for example, a 200x60 panel uses a 199x59 rectangle at the origin.
            Rectangle fRect = new Rectangle(getSize().width-1,getSize().height-1);
            GuiControl ctrl = (GuiControl)settingsDlg.props.get(attrName);
            g.setColor(ctrl.getBackground());
            g.fillRect(fRect.x,fRect.y,fRect.width,fRect.height);
            StaticFuncs.bresRect(g,fRect,
                                 ctrl.getBorderStyle(),
                                 ctrl.getBorderColor());
        }
        else if(attrName.equals("Designer.Template.Attrs.LABEL")        ||
                attrName.equals("Designer.Template.Attrs.FIELD")        ||
                attrName.equals("Designer.Template.Attrs.FORMULA")      ||
                attrName.equals("Designer.Template.Attrs.STOREDPROC")   ||
                attrName.equals("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD") ||
                attrName.equals("Designer.Template.Attrs.PAGE_COUNT")   ||
                attrName.equals("Designer.Template.Attrs.FORMATTED_TEXT"))
        {
            // All the text-like types share this branch: the sample text is drawn with the
            // control's font scaled by the current font scale, then the border is drawn over it.
            GuiControl ctrl = (GuiControl)settingsDlg.props.get(attrName);
            Rectangle fRect = new Rectangle(getSize().width-1,getSize().height-1);
            StaticFuncs.ShowMessage(g,
                                    fRect,
                                    ctrl.getForeground(),
                                    ctrl.getBackground(),
                                    StaticFuncs.getScaledFont(ctrl.getFont(),
                                      StaticFuncs.getFontScale()),
                                    RM.getString(1056),
                                    ctrl.getAlignment(),
                                    ctrl.getWrap(),
                                    ctrl.getUnderline(),
                                    ctrl.getStrikethru());
                StaticFuncs.bresRect(g,fRect,
                                     ctrl.getBorderStyle(),
                                     ctrl.getBorderColor());
        }
    }

}
