/*
 * Collects e-mail distribution settings: sender, comma-separated recipients, subject, notes, and
 * which report formats to attach under which file names. The constructor lays out the fields,
 * ticks format checkboxes from a type mask, fills default attachment names and then shows the
 * dialog; given the modal flag passed to the base dialog, that call returns once doOK or doCancel
 * disposes it, and the caller then reads isSend and the getters. Each checkbox change re-runs
 * setTextFeildEnabling. The Add button offers the stored recipient list, minus addresses already
 * typed, and appends the picks.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmailSettingsDlg extends ACJBaseDialog implements ItemListener
{
    /**
     * Shares the output package's resource manager, so every label and message here is looked up
     * by an R_output index.
     */
    private static final transient ResourceManager RM = ACJOutputProcessor.RM;
    JPanel mainPanel = new JPanel();

    JLabel label0 = new JLabel();

    TextFieldExt tfFrom = new TextFieldExt();

    JLabel label1 = new JLabel();

    TextAreaExt taRecipients = new TextAreaExt("", 2, 35, 31, 22);

    JButton bAddTo = new JButton();

    JLabel label2 = new JLabel();

    TextFieldExt tfSubject = new TextFieldExt();

    JPanel pFormat = new JPanel();

    /**
     * Created in the constructor; each checkbox pairs with the tf field of the same suffix, whose
     * text becomes that format's attachment file name.
     */
    JCheckBox cbPdf, cbHtml, cbCsv, cbDhtml, cbDat, cbXML, cbXLS;

    TextFieldExt tfPdf = new TextFieldExt();

    TextFieldExt tfHtml = new TextFieldExt();

    TextFieldExt tfCsv = new TextFieldExt();

    TextFieldExt tfDhtml = new TextFieldExt();

    TextFieldExt tfDat = new TextFieldExt();

    TextFieldExt tfXML = new TextFieldExt();

    TextFieldExt tfXLS = new TextFieldExt();

    JLabel label3 = new JLabel();

    JLabel label4 = new JLabel();

    JLabel lNotes = new JLabel();

    TextAreaExt taNotes = new TextAreaExt();

    JButton btnSend = new JButton(RM.getString(R_output.BTN_SEND));

    JButton bCancel = new JButton(RM.getString(R_output.BTN_CANCEL));

    JButton btnHelp = new JButton(RM.getString(R_output.BTN_HELP));

    /**
     * Set true only by doOK after at least one format is chosen; it stays false after Cancel, so
     * callers check isSend before reading the getters.
     */
    boolean bSend = false;

    /**
     * Address list offered by the Add button; it must be non-null by the time Add is pressed,
     * because actionPerformed walks it without a check.
     */
    Vector vRecipients = null;

    /**********************************************************************
     * <p>	Overview:Builds and shows the modal e-mail settings dialog.</p>
     *
     * @param f Frame
     * @param sFrom String
     * @param sTo String
     * @param vRecipients Vector
     * @param sSubject String
     * @param iTypeMask int
     * @param sNotes String
     */

    public EmailSettingsDlg(
        Frame f,
        String sFrom,
        String sTo,
        Vector vRecipients,
        String sSubject,
        int iTypeMask,
        String sNotes)
    {
        super(f, RM.getString(R_output.EMAIL_DLG_TITLE_DISTRIBUTE_EMAIL_REPORTS), true);
        cbPdf = new JCheckBox(RM.getString(R_output.CB_PDF));
        cbHtml = new JCheckBox(RM.getString(R_output.CB_HTML));
        cbCsv = new JCheckBox(RM.getString(R_output.CB_CSV));
        cbDhtml = new JCheckBox(RM.getString(R_output.CB_DHTML));
        cbDat = new JCheckBox(RM.getString(R_output.CB_JOI));
        cbXML = new JCheckBox(RM.getString(R_output.CB_XML));
        cbXLS = new JCheckBox(RM.getString(R_output.CB_XLS));
        this.vRecipients = vRecipients;
        // Runs before the item listeners are added further down, so the checkboxes ticked from
        // iTypeMask fire nothing; initLayout therefore calls setTextFeildEnabling itself to fill
        // their names.
        initLayout(sFrom, sTo, sSubject, iTypeMask, sNotes);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        JPanel pB = new JPanel();
        // With a fixed row count, GridLayout ignores the column count: four components give four
        // equal cells, and the empty label takes the first one so the three buttons sit on the
        // right.
        pB.setLayout(new GridLayout(1, 5, 5, 5));
        Label lblDummy1 = new Label();
        pB.add(lblDummy1);
        pB.add(btnSend);
        pB.add(bCancel);
        pB.add(btnHelp);
        getContentPane().add(pB, BorderLayout.SOUTH);

        // Alt+S reaches Send from the keyboard, as Alt+A reaches Add in initLayout.
        btnSend.setMnemonic('S');
        btnSend.addActionListener(this);
        bCancel.addActionListener(this);
        btnHelp.addActionListener(this);
        cbPdf.addItemListener(this);
        cbHtml.addItemListener(this);
        cbCsv.addItemListener(this);
        cbDhtml.addItemListener(this);
        cbDat.addItemListener(this);
        cbXML.addItemListener(this);
        cbXLS.addItemListener(this);
        // Packing first gives the window its real size, which centering needs before the dialog is
        // shown.
        pack();
        StaticFuncs.centerWindow(this);
        setVisible(true);

    }

    /**********************************************************************
    * <p>	Overview:Shows the dialog with empty recipients, subject and notes.</p>
    *
    * @param f Frame
    * @param sFrom String
    * @param vTo Vector
    */

    public EmailSettingsDlg(
        Frame f,
        String sFrom,
        Vector vTo)
    {
        // Mask 0 leaves every format unticked and every attachment field empty and disabled.
        this(f, sFrom, "", vTo, "", 0, "");

    }    // Email Settings Dialog

    /**********************************************************************
     * <p>	Overview:init layout of dialog.</p>
     *
     * @param sFrom String
     * @param sTo String
     * @param sSubject String
     * @param iTypeMask int
     * @param sNotes String
     */

    private void initLayout(
        String sFrom,
        String sTo,
        String sSubject,
        int iTypeMask,
        String sNotes)
    {
        // One layout object serves both mainPanel and pFormat; this works because
        // addLayoutComponent stores a copy of gbc per component, so reusing and changing gbc
        // between calls leaves earlier components as placed.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        mainPanel.setLayout(gb);
        // Format Panel Layout
        pFormat.setLayout(gb);

        label0.setText(RM.getString(R_output.LBL_FROM));
        label1.setText(RM.getString(R_output.LBL_TO));
        bAddTo.setText(RM.getString(R_output.LBL_ADD));
        bAddTo.setMnemonic('A');
        bAddTo.addActionListener(this);
        label2.setText(RM.getString(R_output.LBL_SUBJECT));
        tfSubject.setColumns(0);

        // All seven name fields start disabled; setTextFeildEnabling treats a disabled field as
        // not yet named and generates a name only when the field turns from disabled to enabled.
        tfPdf.setColumns(20);
        tfPdf.setEnabled(false);
        tfHtml.setColumns(20);
        tfHtml.setEnabled(false);
        tfCsv.setColumns(20);
        tfCsv.setEnabled(false);
        tfDhtml.setColumns(20);
        tfDhtml.setEnabled(false);
        tfDat.setColumns(20);
        tfDat.setEnabled(false);
        tfXML.setColumns(20);
        tfXML.setEnabled(false);
        tfXLS.setColumns(20);
        tfXLS.setEnabled(false);

        label3.setText(RM.getString(R_output.LBL_FORMAT));
        label4.setText(RM.getString(R_output.LBL_ATTCH_FILENAME));

        lNotes.setText(RM.getString(R_output.LBL_NOTES));
        taNotes.setRows(5);
        taNotes.setColumns(20);

        //  Add components to format Panel

        gbc.insets = new Insets(5, 5, 5, 5);

        // Arguments run anchor, fill, gridx, gridy, weightx, weighty, ipadx, ipady, gridwidth,
        // gridheight; in pFormat column 1 holds the headers and checkboxes, column 2 the name
        // fields, row 1 the two headers and rows 2 to 7 one format each.
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label3, gbc);
        pFormat.add(label3);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label4, gbc);
        pFormat.add(label4);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 2, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(cbPdf, gbc);
        pFormat.add(cbPdf);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 2, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfPdf, gbc);
        pFormat.add(tfPdf);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 3, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(cbHtml, gbc);
        pFormat.add(cbHtml);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 3, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfHtml, gbc);
        pFormat.add(tfHtml);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 4, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(cbCsv, gbc);
        pFormat.add(cbCsv);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 4, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfCsv, gbc);
        pFormat.add(tfCsv);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 5, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(cbDhtml, gbc);
        pFormat.add(cbDhtml);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 5, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfDhtml, gbc);
        pFormat.add(tfDhtml);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 6, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(cbDat, gbc);
        pFormat.add(cbDat);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 6, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfDat, gbc);
        pFormat.add(tfDat);

        // Excel
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 7, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(cbXLS, gbc);
        pFormat.add(cbXLS);

        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 2, 7, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfXLS, gbc);
        pFormat.add(tfXLS);

        gbc.insets = new Insets(10, 7, 0, 10);
        // Here -1 is GridBagConstraints.RELATIVE: a component goes just after the previous one, so
        // label0, the first in mainPanel, lands at column 0 of row 0 and tfFrom to its right.
        setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, -1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label0, gbc);
        mainPanel.add(label0);
        tfFrom.setText(sFrom);
        gbc.insets = new Insets(10, 0, 0, 7);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, -1, -1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(tfFrom, gbc);
        mainPanel.add(tfFrom);

        gbc.insets = new Insets(5, 7, 0, 10);
        // Row 1 is still empty, so the relative column puts label1 in column 0; the recipients
        // area beside it spans rows 1 and 2 (gridheight 2), leaving column 0 of row 2 for the Add
        // button.
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, -1, 1, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(label1, gbc);
        mainPanel.add(label1);
        taRecipients.setText(sTo);
        gbc.insets = new Insets(5, 0, 0, 7);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, 1, 1, 1,
            0, 0, 1, 2);
        gb.addLayoutComponent(taRecipients, gbc);
        mainPanel.add(taRecipients);
        gbc.insets = new Insets(0, 7, 0, 10);
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 2, 1, 1, 0, 0,
            1, 1);
        gb.addLayoutComponent(bAddTo, gbc);
        mainPanel.add(bAddTo);

        gbc.insets = new Insets(5, 7, 0, 10);
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, -1, 3, 1, 1, 0, 0,
            1, 1);
        gb.addLayoutComponent(label2, gbc);
        mainPanel.add(label2);
        tfSubject.setText(sSubject);
        gbc.insets = new Insets(5, 0, 0, 7);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, -1, 3, 1, 1, 0, 0,
            1, 1);
        gb.addLayoutComponent(tfSubject, gbc);
        mainPanel.add(tfSubject);
        // The format panel, wrapped by AlignPanel under the titled border, spans both columns
        // (gridwidth 2) at row 4.
        Component c = StaticFuncs.AlignPanel(pFormat, RM.getString(R_output.BDR_TITLE_SEL_RPT_FORMATS));
        gbc.insets = new Insets(5, 7, 0, 7);
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, 4, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(c, gbc);
        mainPanel.add(c);
        gbc.insets = new Insets(5, 7, 0, 0);
        setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, -1, 5, 1, 1, 0, 0, 1, 1);
        gb.addLayoutComponent(lNotes, gbc);
        mainPanel.add(lNotes);
        taNotes.setText(sNotes);
        gbc.insets = new Insets(0, 7, 10, 7);
        // Notes span both columns at row 6, with the only bottom inset in mainPanel.
        setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, -1, 6, 1, 1, 0, 0, 2, 1);
        gb.addLayoutComponent(taNotes, gbc);
        mainPanel.add(taNotes);
        // Ticks the checkboxes whose formats are set in iTypeMask.
        StaticFuncs.updateUIMask(iTypeMask, cbHtml, cbPdf, cbDat, cbDhtml, cbCsv, cbXLS);
        setTextFeildEnabling();
    }

    /**
     * Writes all ten placement fields of the shared gbc on every call, so nothing from the
     * previous component leaks through; insets are not touched here and carry over until
     * reassigned.
     */
    public void setGBConstraints(
        GridBagConstraints g,
        int anchor,
        int fill,
        int gx,
        int gy,
        double wx,
        double wy,
        int px,
        int py,
        int gw,
        int gh)
    {
        g.anchor = anchor;
        g.fill = fill;
        g.gridx = gx;
        g.gridy = gy;
        g.weightx = wx;
        g.weighty = wy;
        g.ipadx = px;
        g.ipady = py;
        g.gridwidth = gw;
        g.gridheight = gh;
    }

    //************************************************************************************************
    /** ItemListener interface
     * @param e The item that fired the event
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Any checkbox change re-evaluates all seven formats, not only the one whose state
        // changed.
        setTextFeildEnabling();
    }

    public void actionPerformed(ActionEvent ev)
    {
        // Sources are matched by identity; each button is a distinct field, so at most one branch
        // runs.
        Object o = ev.getSource();
        if (o == btnSend)
        {
            doOK();
        }
        if (o == bCancel)
        {
            doCancel();
        }
        if (o == btnHelp)
        {
            doHelp();
        }
        if (o == bAddTo)
        {
            // Builds the list offered to the picker, leaving out recipients already in the To
            // text; the test is a substring search, so an entry found anywhere inside the text,
            // even inside a longer address, counts as present.
            String sTemp = taRecipients.getText();
            Vector vTemp = new Vector(0);
            for (int i = 0; i < vRecipients.size(); i++)
            {
                if (sTemp.indexOf((String)vRecipients.elementAt(i)) == -1)
                {
                    vTemp.addElement(vRecipients.elementAt(i));
                }
            }
            SelectEmailDlg sed =
                new SelectEmailDlg(StaticFuncs.getFrameHandle(this), vTemp); // Select Email Dlg
            // Nothing changes when the picker closes without adding.
            if (sed.isAdded())
            {
                // Starts from the trimmed text so that a trailing space after a comma does not
                // hide the comma from the endsWith test.
                StringBuffer sRecipients = new StringBuffer(taRecipients.getText().trim());
                // Treats empty text like text ending in a comma, so no separator goes first: text
                // X with picks Y and Z gives "X, Y, Z", text "X," gives "X,Y, Z", and empty text
                // gives "Y, Z".
                boolean bEndsWithComma =
                    sRecipients.toString().endsWith(",") || sRecipients.toString().equals("");
                // Append the returned values
                String[] sAdds = sed.getSelectedIds();
                for (int i = 0; i < sAdds.length; i++)
                {
                    // Dont add a comma before the first entry if the text already ends with one
                    if (i > 0 || (i == 0 && !bEndsWithComma))
                    {
                        sRecipients.append(", ");
                    }
                    sRecipients.append(sAdds[i]);
                }
                taRecipients.setText(sRecipients.toString());
            }
        }
    }

    //************************************************************************************************

    protected void doOK()
    {
        // With no format ticked, shows an information box and returns, leaving the dialog open and
        // bSend false.
        int iType = getTypeMask();
        if (iType == 0)
        {
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSG_BOX_TITLE_NO_TYPE),
                RM.getString(R_output.MSG_BOX_HELP), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
            return;
        }
        // Set before dispose so that the caller, resuming once the dialog closes, sees the send
        // request.
        bSend = true;
        dispose();
    }

    //************************************************************************************************

    protected void doCancel()
    {
        dispose();
    }

    protected void doHelp()
    {
        // Opens help with the dialog's name, its title and a string array of help entries from the
        // resource table.
        new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(R_output.EMAIL_SETTINGS_DLG_NAME), RM
            .getString(R_output.EMAIL_SETTINGS_DLG_TITLE), (String[])RM.getObject(R_output.EMAIL_SETTINGS_DLG_HELP));
    }

    //************************************************************************************************

    boolean isSend()
    {
        return bSend;
    }

    String getSender()
    {
        return tfFrom.getText();
    }

    String getRecipients()
    {
        return taRecipients.getText();
    }

    String getSubject()
    {
        return tfSubject.getText();
    }

    String getNotes()
    {
        return taNotes.getText();
    }

    String getPdfName()
    {
        return tfPdf.getText();
    }

    String getHtmlName()
    {
        return tfHtml.getText();
    }

    String getCsvName()
    {
        return tfCsv.getText();
    }

    String getDhtmlName()
    {
        return tfDhtml.getText();
    }

    String getDatName()
    {
        return tfDat.getText();
    }

    String getXMLName()
    {
        return tfXML.getText();
    }

    String getXLSName()
    {
        return tfXLS.getText();
    }

    int getTypeMask()
    {
        // ORs in one ACJConstants flag per ticked checkbox; the two arrays are matched by
        // position, so an entry added to one needs its partner at the same index in the other. The
        // result is 0 when nothing is ticked.
        int iType = 0;
        JCheckBox[] cbs =
        { cbHtml, cbPdf, cbCsv, cbDat, cbDhtml, cbXML, cbXLS };
        int[] iTypes =
        { ACJConstants.HTML, ACJConstants.PDF, ACJConstants.CSV, ACJConstants.DAT, ACJConstants.DHTML, ACJConstants.XML, ACJConstants.EXCEL };
        for (int i = 0; i < cbs.length; i++)
        {
            if (cbs[i].isSelected())
                iType |= iTypes[i];
        }
        return iType;
    }

    void setTextFeildEnabling()
    {
        // For each format: if its bit is set and the field is disabled, enable it and fill a
        // generated name with prefix EM_ and the format's extension; if it is already enabled,
        // leave the text alone so user edits survive; if the bit is clear, empty and disable the
        // field.
        int iTypeMask = getTypeMask();
        String sPrefix = "EM_";
        if ((iTypeMask & ACJConstants.PDF) > 0)
        {
            if (!tfPdf.isEnabled())
            {
                tfPdf.setEnabled(true);
                tfPdf.setText(StaticFuncs.getUniqueFile(sPrefix, "pdf"));
            }
        }
        else
        {
            // Clearing the text on untick means ticking the box again generates a fresh name.
            tfPdf.setText("");
            tfPdf.setEnabled(false);
        }

        if ((iTypeMask & ACJConstants.HTML) > 0)
        {
            if (!tfHtml.isEnabled())
            {
                // HTML and DHTML both use the html extension, so when DHTML is also ticked and
                // already shows the same generated name, the text is cut at the last dot and
                // _HTML.html appended: a name N.html becomes N_HTML.html.
                String sHtmlName = StaticFuncs.getUniqueFile(sPrefix, "html");
                tfHtml.setEnabled(true);
                // keep the HTML and DHTML attachments from sharing one file name
                if ((iTypeMask & ACJConstants.DHTML) > 0
                    && sHtmlName.equals(tfDhtml.getText()))
                {
                    int ch = sHtmlName.lastIndexOf(".");
                    sHtmlName = sHtmlName.substring(0, ch);
                    sHtmlName = sHtmlName.concat("_HTML.html");
                }
                tfHtml.setText(sHtmlName);
            }
        }
        else
        {
            tfHtml.setText("");
            tfHtml.setEnabled(false);
        }
        if ((iTypeMask & ACJConstants.CSV) > 0)
        {
            if (!tfCsv.isEnabled())
            {
                tfCsv.setEnabled(true);
                tfCsv.setText(StaticFuncs.getUniqueFile(sPrefix, "csv"));
            }
        }
        else
        {
            tfCsv.setText("");
            tfCsv.setEnabled(false);
        }
        // Handled after HTML in this method, so when both are ticked in one pass, HTML takes the
        // generated name first and DHTML gets the _DHTML suffix if the two match.
        if ((iTypeMask & ACJConstants.DHTML) > 0)
        {
            if (!tfDhtml.isEnabled())
            {
                String sDhtmlName = StaticFuncs.getUniqueFile(sPrefix, "html");
                tfDhtml.setEnabled(true);
                if ((iTypeMask & ACJConstants.HTML) > 0
                    && sDhtmlName.equals(tfHtml.getText()))
                {
                    int ch = sDhtmlName.lastIndexOf(".");
                    sDhtmlName = sDhtmlName.substring(0, ch);
                    sDhtmlName = sDhtmlName.concat("_DHTML.html");
                }
                tfDhtml.setText(sDhtmlName);
            }
        }
        else
        {
            tfDhtml.setText("");
            tfDhtml.setEnabled(false);
        }

        if ((iTypeMask & ACJConstants.DAT) > 0)
        {
            if (!tfDat.isEnabled())
            {
                tfDat.setEnabled(true);
                // The DAT format's attachment uses the joi extension, matching the CB_JOI label on
                // its checkbox.
                tfDat.setText(StaticFuncs.getUniqueFile(sPrefix, "joi"));
            }
        }
        else
        {
            tfDat.setText("");
            tfDat.setEnabled(false);
        }

        if ((iTypeMask & ACJConstants.XML) > 0)
        {
            if (!tfXML.isEnabled())
            {
                tfXML.setEnabled(true);
                tfXML.setText(StaticFuncs.getUniqueFile(sPrefix, "xml"));
            }
        }
        else
        {
            tfXML.setText("");
            tfXML.setEnabled(false);
        }

        if ((iTypeMask & ACJConstants.EXCEL) > 0)
        {
            if (!tfXLS.isEnabled())
            {
                tfXLS.setEnabled(true);
                tfXLS.setText(StaticFuncs.getUniqueFile(sPrefix, "xls"));
            }
        }
        else
        {
            tfXLS.setText("");
            tfXLS.setEnabled(false);
        }
    }
}
