/*
 * Builds a Swing toolbar of fixed-size toggle buttons and combo boxes and passes user actions on
 * to outside listeners. Controls are added through addControl or addControls, which look up button
 * images by name in ImageBank under sImagePackagePath. Each added control is recorded in the
 * controls vector in toolbar order, and so is a marker string for each separator. updateLayout
 * later rebuilds the bar from that vector, keeping only the entries that a flag array marks. Mouse
 * releases on enabled toggle buttons become ActionEvents, and combo item changes are forwarded as
 * ItemEvents to the multicaster listeners; both are muted while noFire is set.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

public class ToolBar extends JToolBar implements ActionListener, ItemListener, MouseListener {
    static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.common.uiswing.R_uiswing", null);
    int BUTTONHEIGHT;
    int BUTTONWIDTH;
    int LEFTINDENT;
    int TOPINDENT;
    int TOOLBARHEIGHT;
    public static final int NONE = -1;
    public static final int BUTTON = 0;
    public static final int TOGGLEBUTTON = 1;
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;
    /**
     * Toolbar entries in insertion order, each a JToggleButton, a JComboBox or the separator
     * marker string; updateLayout treats position i here as matching bItems[i].
     */
    Vector controls;
    /**
     * Filled by updateLayout with the action commands of the kept controls and the separator
     * marker, in their new order; null until updateLayout has run.
     */
    Vector vUpdated;
    int currX = 5;
    /**
     * Indexed by position in controls during updateLayout; with 30 slots, a kept entry at position
     * 30 or more throws ArrayIndexOutOfBoundsException.
     */
    boolean[] bShown = new boolean[30];
    String sImagePackagePath = "com.obvivio.ereport.designer.imgfiles";
    int statusBarIndex = -1;
    Font fTip = null;
    /**
     * When true, combo item changes and toggle-button releases are not forwarded, so state changes
     * made while it is set reach no listener.
     */
    public boolean noFire = false;
    Border border = BorderFactory.createTitledBorder(new SoftBevelBorder(0));
    transient ActionListener actionListener = null;
    transient ItemListener itemListener = null;
    /**
     * Applied to every button as its preferred, minimum and maximum size, so the toolbar layout
     * cannot stretch them.
     */
    Dimension btnDim = new Dimension(24, 24);

    public ToolBar() {
        fTip = Globals.createFont(this, "Dialog", 0, 12);
        this.controls = new Vector();
        this.setBorder(this.border);
        this.setBorderPainted(true);
    }

    public ToolBar(Object[] sComms, Object[] parms) {
        this.controls = new Vector();
        this.addControls(sComms, parms);
        this.setBorder(this.border);
        this.setBorderPainted(true);
    }

    public ToolBar(Object[] sComms, Object[] parms, String[] sTips) {
        this.controls = new Vector();
        this.addControls(sComms, parms, sTips);
        this.setBorder(this.border);
        this.setBorderPainted(true);
    }

    public ToolBar(Object[] sComms, Object[] parms, String[] sTips, boolean[] bStats) {
        this.controls = new Vector();
        this.addControls(sComms, parms, sTips, bStats);
        this.setBorder(this.border);
        this.setBorderPainted(true);
    }
    
    /**
     * Rebuilds the bar from a snapshot of controls, keeping entry i only when bItems[i] is true.
     * The loop stops at the shorter of the two, so entries past bItems.length are dropped. Toggle
     * buttons are recreated from their command, icon, enabled state and tooltip, while combo boxes
     * are re-added as the same object. Example: controls [A, marker, Combo] with bItems {true,
     * false, true} gives a bar of A then Combo, and vUpdated becomes [A, comboCommand].
     */
    public void updateLayout(boolean[] bItems) {
        // Cloned before clearing, because addControl below appends to controls while this loop
        // reads the old entries.
        Vector v = (Vector)this.controls.clone();
        this.vUpdated = new Vector();
        this.controls.removeAllElements();
        this.removeAll();
        this.currX = 5;

        for(int i = 0; i < v.size() && i < bItems.length; ++i) {
            Object o = v.elementAt(i);
            if (bItems[i]) {
                if (o instanceof JToggleButton) {
                    JToggleButton tbb = (JToggleButton)o;
                    this.bShown[i] = bItems[i];
                    this.vUpdated.addElement(tbb.getActionCommand());
                    // The new button gets the old enabled state and tooltip but starts unselected,
                    // and addControl attaches this toolbar's listeners to it again.
                    this.addControl(0, tbb.getActionCommand(), tbb.getIcon(), tbb.isEnabled(), tbb.getToolTipText(), this.bShown[i]);
                } else if (o instanceof JComboBox) {
                    JComboBox dl = (JComboBox)o;
                    this.bShown[i] = bItems[i];
                    this.vUpdated.addElement(dl.getActionCommand());
                    this.addControl(1, dl.getActionCommand(), dl, dl.isEnabled(), dl.getToolTipText(), this.bShown[i]);
                } else if (o instanceof String && ((String)o).equals("Example Vendor Separator.")) {
                    this.addSeparator();
                    this.vUpdated.addElement("Example Vendor Separator.");
                }
            }
        }

    }

    public void addControl(int iType, Object sName, Object parm, boolean bState, String sTip) {
        this.addControl(iType, sName, parm, bState, sTip, true);
    }

    /**
     * Type 0 builds a toggle button from parm, which is either an image name looked up in
     * ImageBank or an Icon cast to ImageIcon. Type 1 adds parm, which must be a JComboBox. sName
     * is cast to String for the action command. When the image name is empty or no image is found,
     * nothing is added to either the bar or controls, so later entries keep matching positions in
     * both.
     */
    public void addControl(int iType, Object sName, Object parm, boolean bState, String sTip, boolean bVisible) {
        switch(iType) {
            case 0:
                Image image = null;
                ImageIcon img = null;
                if (parm instanceof String) {
                    if (((String)parm).length() == 0) {
                        return;
                    }

                    image = ImageBank.getImage(this.sImagePackagePath, (String)parm);
                    if (image == null) {
                        return;
                    }

                    img = new ImageIcon(image);
                } else {
                    if (!(parm instanceof Icon)) {
                        return;
                    }

                    img = (ImageIcon)parm;
                }

                JToggleButton jB = new JToggleButton(img, false);
                jB.setActionCommand((String)sName);
                jB.setPreferredSize(this.btnDim);
                jB.setMinimumSize(this.btnDim);
                jB.setMaximumSize(this.btnDim);
                jB.setEnabled(bState);
                jB.setToolTipText(sTip);
                this.add(jB);
                // This toolbar listens for mouse releases, which drive the ActionEvents it fires;
                // actionPerformed itself does nothing.
                jB.addActionListener(this);
                jB.addMouseListener(this);
                this.controls.addElement(jB);
                break;
            case 1:
                JComboBox jC = (JComboBox)parm;
                jC.setFont(Globals.getDefaultFont());
                // Height is capped at 24 to match the buttons, while the width follows the combo's
                // own preferred width.
                Dimension dim = new Dimension(jC.getPreferredSize().width, 24);
                jC.setMaximumSize(dim);
                jC.setEnabled(bState);
                jC.setActionCommand((String)sName);
                jC.setToolTipText(sTip);
                this.add(jC);
                // Removing first means a combo re-added by updateLayout is not registered twice,
                // which would forward each item change twice.
                jC.removeItemListener(this);
                jC.addItemListener(this);
                this.controls.addElement(jC);
        }

    }

    /**
     * Pairs each name with its parameter: a String parameter becomes a toggle-button image name,
     * and anything else is taken as a combo box. Buttons are enabled and get an empty tooltip.
     * Arrays of different lengths add nothing. A name equal to SEPARATOR adds a separator and
     * records the marker in controls before its parameter is handled like any other.
     */
    public void addControls(Object[] sNames, Object[] objParms) {
        if (sNames.length != objParms.length) {
            ;
        } else {
            for(int iC = 0; iC < sNames.length; ++iC) {
                if (sNames[iC].equals("SEPARATOR")) {
                    this.addSeparator();
                    this.controls.addElement("Example Vendor Separator.");
                }

                if (objParms[iC] instanceof String) {
                    this.addControl(0, sNames[iC], objParms[iC], true, "");
                } else {
                    this.addControl(1, sNames[iC], objParms[iC], true, "");
                }
            }

        }
    }

    /**
     * Same as the two-array form, with per-entry tooltips; all three arrays must share a length or
     * nothing is added.
     */
    public void addControls(Object[] sNames, Object[] objParms, String[] sTips) {
        if (sNames.length == objParms.length && sNames.length == sTips.length) {
            for(int iC = 0; iC < sNames.length; ++iC) {
                if (sNames[iC].equals("SEPARATOR")) {
                    this.addSeparator();
                    this.controls.addElement("Example Vendor Separator.");
                }

                if (objParms[iC] instanceof String) {
                    this.addControl(0, sNames[iC], objParms[iC], true, sTips[iC]);
                } else {
                    this.addControl(1, sNames[iC], objParms[iC], true, sTips[iC]);
                }
            }

        }
    }

    /**
     * Adds per-entry enabled states; any length mismatch among the four arrays adds nothing.
     */
    public void addControls(Object[] sNames, Object[] objParms, String[] sTips, boolean[] bStates) {
        if (sNames.length == objParms.length && sNames.length == bStates.length && sNames.length == sTips.length) {
            for(int iC = 0; iC < sNames.length; ++iC) {
                if (sNames[iC].equals("SEPARATOR")) {
                    this.addSeparator();
                    this.controls.addElement("Example Vendor Separator.");
                }

                if (objParms[iC] instanceof String) {
                    this.addControl(0, sNames[iC], objParms[iC], bStates[iC], sTips[iC]);
                } else {
                    this.addControl(1, sNames[iC], objParms[iC], bStates[iC], sTips[iC]);
                }
            }

        }
    }

    /**
     * Adds an externally built AbstractButton, such as one from createButton, with this toolbar's
     * listeners. It is not recorded in controls, so updateLayout's removeAll drops it and does not
     * restore it.
     */
    public void addControl(Object obj) {
        this.add((AbstractButton)obj);
        ((AbstractButton)obj).addActionListener(this);
        ((AbstractButton)obj).addMouseListener(this);
    }

    public Vector getUpdatedControlStrings() {
        return this.vUpdated;
    }

    /**
     * Builds a button without adding it: type 0 gives a JButton, type 1 a JToggleButton, and NONE
     * or any other type gives null. sCaption is first tried as an image name; if ImageBank returns
     * no image, it becomes the button's text.
     */
    public Object createButton(int iType, String sCommand, String sCaption, String sTip, boolean bState) {
        switch(iType) {
            case -1:
                return null;
            case 0:
                Image image = ImageBank.getImage(this.sImagePackagePath, sCaption);
                ImageIcon img = null;
                JButton btn = null;
                if (image != null) {
                    img = new ImageIcon(image);
                    btn = new JButton(img);
                } else {
                    btn = new JButton(sCaption);
                }

                btn.setActionCommand(sCommand);
                btn.setPreferredSize(this.btnDim);
                btn.setMinimumSize(this.btnDim);
                btn.setMaximumSize(this.btnDim);
                btn.setToolTipText(sTip);
                btn.setEnabled(bState);
                return btn;
            case 1:
                Image image1 = ImageBank.getImage(this.sImagePackagePath, sCaption);
                ImageIcon Img = null;
                JToggleButton Btn = null;
                if (image1 != null) {
                    Img = new ImageIcon(image1);
                    Btn = new JToggleButton(Img, false);
                } else {
                    Btn = new JToggleButton(sCaption, false);
                }

                Btn.setActionCommand(sCommand);
                Btn.setPreferredSize(this.btnDim);
                Btn.setMinimumSize(this.btnDim);
                Btn.setMaximumSize(this.btnDim);
                Btn.setToolTipText(sTip);
                Btn.setEnabled(bState);
                return Btn;
            default:
                return null;
        }
    }

    /**
     * Listeners are chained with AWTEventMulticaster, so actionListener is null when none are
     * registered and holds a single object otherwise.
     */
    public synchronized void addActionListener(ActionListener l) {
        this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        this.actionListener = AWTEventMulticaster.remove(this.actionListener, l);
    }

    public synchronized void addItemListener(ItemListener l) {
        this.itemListener = AWTEventMulticaster.add(this.itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
        this.itemListener = AWTEventMulticaster.remove(this.itemListener, l);
    }

    public void actionPerformed(ActionEvent ev) {
    }

    /**
     * Forwards combo box item changes unchanged, with the combo still as their source.
     */
    public void itemStateChanged(ItemEvent ev) {
        if (!this.noFire) {
            this.fireItemEvent(ev);
        }

    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
    }

    /**
     * Turns a release on an enabled toggle button into an ActionEvent whose command is the trimmed
     * action command. Releases on combo boxes or disabled buttons fire nothing. The source is cast
     * to JComponent, which holds for every control this toolbar registers on.
     */
    public void mouseReleased(MouseEvent me) {
        if (!this.noFire) {
            JComponent tbControl = (JComponent)me.getSource();
            if (tbControl == null) {
                ;
            } else {
                if (tbControl instanceof JToggleButton && tbControl.isEnabled()) {
                    JToggleButton tempControl = (JToggleButton)tbControl;
                    String str = tempControl.getActionCommand();
                    ActionEvent ae = new ActionEvent(tempControl, -1, str.trim(), -1);
                    // Font style toggles keep their state; all other buttons behave like push buttons
                    if (str.equalsIgnoreCase("BOLD") || str.equalsIgnoreCase("ITALIC") || str.equalsIgnoreCase("UNDERLINE") || str.equalsIgnoreCase("STRIKEOUT")) {
                        // Font style buttons are only armed, and their selection is left to the
                        // toggle's own click handling, so they stay on or off.
                        tempControl.getModel().setArmed(true);
                        if (tempControl.getModel().isPressed()) {
                            tempControl.getModel().setPressed(false);
                        }

                        this.fireActionEvent(ae);
                        return;
                    }

                    // For other commands the model shows pressed and selected while the listeners
                    // run and is then cleared, so the button springs back and never stays
                    // selected.
                    tempControl.getModel().setSelected(true);
                    tempControl.getModel().setArmed(true);
                    tempControl.getModel().setPressed(true);
                    this.fireActionEvent(ae);
                    tempControl.getModel().setArmed(false);
                    tempControl.setSelected(false);
                    tempControl.getModel().setPressed(false);
                    if (tempControl.getModel().isPressed()) {
                        tempControl.getModel().setEnabled(true);
                        tempControl.getModel().setArmed(false);
                        tempControl.getModel().setPressed(false);
                        tempControl.getModel().setEnabled(false);
                    }
                }

            }
        }
    }

    /**
     * Shared by mouseReleased; does nothing when no listener is registered.
     */
    void fireActionEvent(ActionEvent ev) {
        if (this.actionListener != null) {
            this.actionListener.actionPerformed(ev);
        }

    }

    /**
     * Shared by itemStateChanged; does nothing when no listener is registered.
     */
    void fireItemEvent(ItemEvent iev) {
        if (this.itemListener != null) {
            this.itemListener.itemStateChanged(iev);
        }

    }

    /**
     * Spans the full width of the parent at a fixed height of 36 pixels; calling it before the
     * toolbar has a parent throws NullPointerException.
     */
    public Dimension getPreferredSize() {
        return new Dimension(this.getParent().getSize().width, 36);
    }

    /**
     * index is a component position in the bar, counting separators. If the component there is not
     * a JComboBox, the call does nothing; otherwise the items are appended after any already
     * present.
     */
    public void addChoiceElements(int index, String[] sElements) {
        Component component = this.getControl(index);
        if (!(component instanceof JComboBox)) {
            ;
        } else {
            JComboBox coBox = new JComboBox();
            coBox = (JComboBox)component;
            for(int iC = 0; iC < sElements.length; ++iC) {
                coBox.addItem(sElements[iC]);
            }

        }
    }

    /**
     * Affects only images looked up after the change; existing buttons keep their icons.
     */
    public void setImagePath(String sImagePath) {
        this.sImagePackagePath = sImagePath;
    }

    /**
     * Position in the bar's component order, separators included; JToolBar returns null for an
     * out-of-range index.
     */
    public Component getControl(int index) {
        return this.getComponentAtIndex(index);
    }

    /**
     * A null result from getControl for an out-of-range index makes this throw
     * NullPointerException.
     */
    public void setControlEnabled(int index, boolean bEnabled) {
        Component component = this.getControl(index);
        component.setEnabled(bEnabled);
    }
}
