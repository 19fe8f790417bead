/*
 * Tab-panel form of the report-style picker: it builds the same heading and the same six images,
 * in the same order as NRPTWizardDlg, and reuses that dialog's resource table. As a TabValidator
 * it can serve as a wizard tab. Callers read the choice through getSelectedType and open help
 * through invokeHelp; nothing in this panel opens a wizard or checks a data source.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageView;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

class WZ_nrptsel_sheet2 extends JPanel implements TabValidator
{
    private static final transient ResourceManager RM =
        NRPTWizardDlg.RM;

    ImageView iview = new ImageView();

    WZ_nrptsel_sheet2()
    {
        this.setLayout(new BorderLayout());
        this.add(iview, BorderLayout.CENTER);

        this.add(new RichCanvas(
            "<FONT size=\"16\" face=\"Dialog\">"
            + "<B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
            + RM.getString(R_wznewreport.SELECT_REPORT_STYLE)
            + "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>"
            + "<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
            + RM.getString(R_wznewreport.REPORT_STYLE_HOWTO)
            + "</COLOR></FONT>", 430, 120, 1), BorderLayout.NORTH);

        iview.add(RM.getString(R_wznewreport.BLANK_REPORT), "newrpt1.gif");
        iview.add(RM.getString(R_wznewreport.SINGLE_TABLE), "newrpt2.gif");
        iview.add(RM.getString(R_wznewreport.MULTIPLE_TABLE), "newrpt3.gif");
        iview.add(RM.getString(R_wznewreport.IMPORT_QUERY), "newrpt4.gif");
        iview.add(RM.getString(R_wznewreport.CROSSTAB), "crosstabreport.gif");
        iview.add(RM.getString(R_wznewreport.LABEL_REPORT), "labelsheet.gif");
        // Starts on the blank style, as the dialog does.
        iview.setSelectedIndex(0);
    }

    /**
     * Gives the same one-based code that NRPTWizardDlg compares; for example, the label image at
     * index 5 gives 6.
     */
    public int getSelectedType()
    {
        return (iview.getSelectedIndex() + 1);
    }

    public void invokeHelp(Frame f)
    {
		// The help entry is a String array, so it is read with getObject and cast.
		String[] sHelp = (String[]) RM.getObject(R_wznewreport.HELP_TEXT);

		new ConnectHelp(f, RM.getString(R_wznewreport.TYPES_OF_REPORTS),
			RM.getString(R_wznewreport.NEW_REPORT_HOWTO), sHelp);
    }

    /**
     * Ignores wb and returns null on every call.
     */
    public String validateAdvance(WizardBase wb)
    {
        return null;
    }

}
