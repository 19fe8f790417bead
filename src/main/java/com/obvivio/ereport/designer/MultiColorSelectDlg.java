/*
 * Modal dialog that edits an ordered list of colors shown in a SampleMultiESLColorList. The
 * constructor only builds and centres the dialog. The caller loads colors with setListItems, calls
 * showDialog, which blocks until OK or Cancel, then checks isOk and reads the result with
 * getListItems. Add opens a color picker and adds the chosen color, Remove deletes the selected
 * entry, and selection changes keep Remove enabled only while something is selected.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Dialog for building a list of colors, with buttons to add and
 *  remove colors.
 *  <P>
 */

public class MultiColorSelectDlg extends ACJBaseDialog implements ItemListener
{
    private static transient ResourceManager RM = ACJDesigner.RM;

    //GUI components
    SampleMultiESLColorList eslColorList = null ;
    JButton btnAdd                = null ;
    JButton btnDel                = null ;

    JButton btnOk                 = null ;
    JButton btnCancel             = null ;
    private JButton btnHelp       = null ;

    /**
     * Reset by showDialog and set only by OK, so it reflects the latest showing.
     */
    private boolean bIsOk = false ;
    /**
     * Demo that loads six colors twice, twelve entries in all, and shows the dialog.
     */
    public static void main(String []args)
    {
        MultiColorSelectDlg mdlg = new MultiColorSelectDlg(new Frame());
        LinkList llColors = new LinkList();
        llColors.addObject(Color.red);
        llColors.addObject(Color.blue);
        llColors.addObject(Color.green);
        llColors.addObject(Color.yellow);
        llColors.addObject(Color.gray);
        llColors.addObject(Color.cyan);

        llColors.addObject(Color.red);
        llColors.addObject(Color.blue);
        llColors.addObject(Color.green);
        llColors.addObject(Color.yellow);
        llColors.addObject(Color.gray);
        llColors.addObject(Color.cyan);

        mdlg.setListItems(llColors);

        mdlg.showDialog();
    }

    public MultiColorSelectDlg(Frame frm)
    {
        super(frm, RM.getString(466), true);
        initLayout();
    }

    public MultiColorSelectDlg(Frame frm, String sTitle)
    {
        super(frm, sTitle, true);
        initLayout();
    }

    private void initLayout()
    {
        eslColorList      = new SampleMultiESLColorList();
        btnOk               = new JButton(RM.getString(R_designer.BTN_OK));
        btnCancel           = new JButton(RM.getString(R_designer.BTN_CANCEL));
        btnHelp           = new JButton(RM.getString(R_designer.BTN_HELP));

        btnAdd               = new JButton(RM.getString(R_designer.BTN_ADD));
        btnAdd.setMnemonic(KeyEvent.VK_A);
        btnDel               = new JButton(RM.getString(R_designer.BTN_REMOVE));
        // Nothing is selected at first, so Remove starts disabled until itemStateChanged sees a
        // selection.
        btnDel.setEnabled(false);
        btnDel.setMnemonic(KeyEvent.VK_R);

        eslColorList.addItemListener(this);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        btnHelp.addActionListener(this);
        btnAdd.addActionListener(this);
        btnDel.addActionListener(this);

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        getContentPane().setLayout(gb);

        gbc.gridx = 0; gbc.gridy=1;
        gbc.gridwidth = 3;
        // The list spans three columns and seven rows. Add sits in row 3 anchored to the bottom
        // and Remove in row 4 anchored to the top, so the two buttons meet beside the middle of
        // the list.
        gbc.gridheight = 7;
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        gbc.insets = new Insets (5,7,5,7);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        eslColorList.setBorder(
        BorderFactory.createTitledBorder (
            defaultBorder, RM.getString(R_designer.BDR_TITLE_CLR_PALETTE)));
        gb.addLayoutComponent(eslColorList, gbc);
        getContentPane().add(eslColorList);

        gbc.gridx = 3; gbc.gridy = 3; gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        gb.addLayoutComponent(btnAdd, gbc);
        getContentPane().add(btnAdd);

        gbc.gridy = 4; gbc.anchor = GridBagConstraints.NORTH;
        gb.addLayoutComponent(btnDel, gbc);
        getContentPane().add(btnDel);

        // One empty label in the first of four cells shifts OK, Cancel and Help to the right.
        JPanel pButtons      = new JPanel(new GridLayout(1, 4, 5, 5));
        pButtons.add(new JLabel());
        pButtons.add(btnOk);
        pButtons.add(btnCancel);
        pButtons.add(btnHelp);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx=0 ; gbc.gridy=8 ; gbc.weighty = 0 ;
        gbc.gridwidth=4;
        gb.addLayoutComponent(pButtons, gbc);
        getContentPane().add(pButtons);

        pack();
        StaticFuncs.centerWindow(this);
    }

    /**
     * Seeds the color picker with the first color in the list, or null when the list is empty, and
     * adds the picked color only when the picker was confirmed.
     */
    private void showColorDialog()
    {
        Vector vListItems = eslColorList.getItems();
        int iNoOfItems = vListItems.size();
        Color clr = null;
        if(iNoOfItems > 0) clr = (Color)vListItems.elementAt(0);
        SelectColorDlg jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this),clr);
        clr =  jcc.getColor();

        if (jcc.isOk)
        {
            eslColorList.addItem(clr);
            eslColorList.updateUI();
        }
    }

    private void removeSelectedColor()
    {
        eslColorList.removeSelectedItem();
        // Re-checks the selection after removal, so Remove is disabled when nothing is left
        // selected.
        if(eslColorList.getSelectedIndex() >= 0) btnDel.setEnabled(true);
        else btnDel.setEnabled(false);
    }

    public boolean isOk()
    {
        return bIsOk;
    }

    /**
     * Replaces the whole list, and a null argument leaves it empty; every node must hold a Color,
     * or the cast throws ClassCastException.
     */
    public void setListItems(LinkList llColors)
    {
        eslColorList.removeAllItems();
        if (llColors != null)
        {
            Node nRoot = llColors.getRoot();
            for ( ;nRoot != null; nRoot = nRoot.getNext())
            {
                Color clr = (Color) nRoot.getObject();
                eslColorList.addItem(clr);
            }
            eslColorList.updateUI();
        }
    }

    /**
     * Copies the list in order into a new LinkList, but returns null rather than an empty list
     * when no colors remain, so callers must check for null.
     */
    public LinkList getListItems()
    {
        Vector vListItems = eslColorList.getItems();
        int iNoOfItems = vListItems.size();
        if(iNoOfItems > 0)
        {
            LinkList llItems = new LinkList();
            for(int n = 0;n < iNoOfItems;n++)
            {
                Color clr = (Color)vListItems.elementAt(n);
                llItems.addObject(clr);
            }
            return llItems;
        }
        return null;
    }

    /**
     * Clears the OK flag before showing, so a later showing that ends in Cancel or a window close
     * does not report an earlier OK.
     */
    public void showDialog()
    {
        bIsOk = false ;
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent ev)
    {
        Object o = ev.getSource();

        if (o == btnAdd)
        {
            showColorDialog();
        }
        else if (o == btnDel)
        {
            removeSelectedColor();
        }
        else if(o == btnOk)
        {
            doOK();
        }
        else if(o == btnCancel)
        {
            doCancel();
        }
        else if(o == btnHelp)
        {
            doHelp();
        }

    }

    /**
     * Called on every selection change in the list; keeps Remove enabled only while an entry is
     * selected.
     */
    public void itemStateChanged (ItemEvent ie)
    {
        if(eslColorList.getSelectedIndex() >= 0) btnDel.setEnabled(true);
        else btnDel.setEnabled(false);
    }


    protected void doOK()
    {
        bIsOk = true;
        dispose();
    }

    protected void doCancel()
    {
        bIsOk = false;
        dispose();
    }

    protected void doHelp()
    {
        new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(466),RM.getString(467),
            (String[])RM.getObject(468));
    }
}
