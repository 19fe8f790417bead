/*
 * Shows a picker of six report styles with OK, Cancel and Help buttons, and on OK opens the wizard
 * for the chosen style. The constructor builds and shows the dialog. doOK adds one to the selected
 * image index and compares the result with the style constants, so the order of the images must
 * match those constants. Except for blank and import query, doOK checks the data source before it
 * opens a wizard, and it records in flags whether the request was handled and whether controls
 * overflowed; callers read these flags through the three boolean getters.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageView;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.designer.wizardhome.wznewreport.crosstab.XTabWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wznewreport.importquery.IQWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wznewreport.label.LabelWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wznewreport.multiple.MRWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wznewreport.single.SRWizardDlg;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class NRPTWizardDlg extends ACJBaseDialog
{
    JPanel wz2 = null;
    ImageView iview = null;

    /**
     * True once doOK has shown an error or opened the import query or label wizard, or when a
     * single, multiple or crosstab wizard finished without being cancelled; it stays false for
     * blank and for a cancelled wizard of those three styles.
     */
    boolean bAlreadyHandled = false;
    /**
     * Copied from the single, multiple or import query wizard; the other styles leave it
     * unchanged.
     */
    boolean bControlsOverflow = false;
    /**
     * Set only by doCancel, so closing through OK leaves it false.
     */
    boolean bCancelled = false;

    JButton bOk = null;
    JButton bCancel = null;
    JButton bHelp = null;

    GuiTemplate erwD = null;

    /**
     * Style codes are the selected image index plus one, so BLANK matches index 0 and LABELWIZ
     * matches index 5.
     */
    private static final int BLANK = 1;
    private static final int SINGLETABLE = 2;
    private static final int MULTIPLETABLE = 3;
    private static final int IMPORTQUERY = 4;
    private static final int CROSSTAB = 5;
    private static final int LABELWIZ = 6;

	/**
	 * The name passed here is the full class name of R_wznewreport, and the sheet panel reuses
	 * this same instance.
	 */
	static final transient ResourceManager RM = 
		ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome" +
			".wznewreport.R_wznewreport", null);

    public NRPTWizardDlg(Frame f, GuiTemplate erwD)
    {
        super(f, RM.getString(R_wznewreport.NEW_REPORT), true);
        this.getContentPane().setLayout(new BorderLayout(0,5));
    
        this.erwD = erwD;

        bControlsOverflow = false;

        wz2 = new ReportListPanel();
        iview = new ImageView();
        
        JPanel pTemp = new JPanel();
        pTemp.setBorder(BorderFactory.createTitledBorder(defaultBorder,
            RM.getString(R_wznewreport.REPORT_STYLES), TitledBorder.LEFT,
            TitledBorder.TOP));
        pTemp.setLayout(new BorderLayout());
        pTemp.add(iview, BorderLayout.CENTER);
        iview.setInnerBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Images are added in style-code order, so moving one changes which wizard doOK opens for
        // it.
        iview.add(RM.getString(R_wznewreport.BLANK_REPORT), "newrpt1.gif");
        iview.add(RM.getString(R_wznewreport.SINGLE_TABLE), "newrpt2.gif");
        iview.add(RM.getString(R_wznewreport.MULTIPLE_TABLE), "newrpt3.gif");
        iview.add(RM.getString(R_wznewreport.IMPORT_QUERY), "newrpt4.gif");
        iview.add(RM.getString(R_wznewreport.CROSSTAB), "crosstabreport.gif");
        iview.add(RM.getString(R_wznewreport.LABEL_REPORT), "labelsheet.gif");

        iview.setBackground(Color.white);
        // Starts on the blank style, so pressing OK straight away only clears the template file.
        iview.setSelectedIndex(0);

        wz2.add(pTemp, BorderLayout.CENTER);

        // The heading and instructions are marked-up text drawn in a 430 by 120 canvas above the
        // images.
        wz2.add(new RichCanvas (
            "<FONT size=\"16\" face=\"Dialog\">"
            + "<B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
            + RM.getString(R_wznewreport.SELECT_REPORT_STYLE)

            + "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P>"
            + "<FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
            + RM.getString(R_wznewreport.REPORT_STYLE_HOWTO)
            + "</COLOR></FONT>", 430, 120, 1), BorderLayout.NORTH);

        JPanel btnPanel = new JPanel();
        // Four equal cells: the empty label in the first cell pushes the three buttons to the
        // right.
        btnPanel.setLayout(new GridLayout(1,4,2,2));

        JLabel lDummy1 = new JLabel();
        btnPanel.add(lDummy1);

        bOk = new WizardButton();
        bOk.setText(RM.getString(R_wznewreport.BTN_OK));

        bCancel = new WizardButton();
        bCancel.setText(RM.getString(R_wznewreport.BTN_CANCEL));

        bHelp = new JButton();
        bHelp.setText(RM.getString(R_wznewreport.BTN_HELP));

        btnPanel.add(bOk);
        btnPanel.add(bCancel);
        btnPanel.add(bHelp);

        Border btnBorder = BorderFactory.createEmptyBorder(0, 4, 4, 4);
        btnPanel.setBorder(btnBorder);

        // All three buttons go through actionPerformed, which tells them apart by event source.
        bOk.addActionListener(this);
        bCancel.addActionListener(this);
        bHelp.addActionListener(this);

        this.getContentPane().add(wz2, BorderLayout.CENTER);
        this.getContentPane().add(btnPanel, BorderLayout.SOUTH);

        // Runs last, so every component is in place before the dialog is sized and shown.
        packAndShow();
    }

    public void doOK()
    {
        // The template file is cleared and the dialog closed for every choice, before any check
        // runs, so a failed check below does not bring this dialog back.
        erwD.setTemplateFileToNull();
		this.dispose();

        // Blank returns here with bAlreadyHandled still false.
        if (iview.getSelectedIndex()+1 == BLANK)
        {
            return;
        }

        // Import query skips these checks; every other index, including one outside the six
        // styles, needs a data source that has at least one table name and is connected when it
        // requires a connection.
        if (iview.getSelectedIndex()+1 != IMPORTQUERY)
        {
             try
             {
                 IDataSource ids = erwD.getDataSource();
                 // A null source and a required but closed connection both give the same
                 // no-connection message.
                 if (ids == null)
                 {
                     MessageBoxDlg gM = new MessageBoxDlg (
                            StaticFuncs.getFrameHandle(this),
                            RM.getString(R_wznewreport.ERR_MSGT_ERROR),
                            RM.getString(R_wznewreport.ERR_MSG_NO_CONNECTION),
                            MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                     bAlreadyHandled = true;
                     return;
                 }
                 else
                 {
                    if (ids.requiresConnection() && ids.isConnected() == false)
                    {
                         MessageBoxDlg gM = new MessageBoxDlg (
                         StaticFuncs.getFrameHandle(this),RM.getString(R_wznewreport.
                         ERR_MSGT_ERROR), RM.getString(R_wznewreport.ERR_MSG_NO_CONNECTION),
                         MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                         bAlreadyHandled = true;
                         return;
                    }
                 }

                 // An empty table list gives its own message instead of the connection one.
                 Vector vT = ids.getTableNames();

                 if (vT.isEmpty())
                 {
                     MessageBoxDlg gM = new MessageBoxDlg (
                                 StaticFuncs.getFrameHandle(this),RM.getString(R_wznewreport.
                                 ERR_MSGT_ERROR), RM.getString(R_wznewreport.ERR_MSG_TABLESET_EMPTY),
                                 MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
                     bAlreadyHandled = true;
                     return;
                 }
             }
             catch (Exception ex)
             {
				// A failure during these checks is shown, like the checks above, and the selected
				// wizard below does not open.
				ex.printStackTrace();
				new MessageBoxDlg (
				       StaticFuncs.getFrameHandle(this), RM.getString(R_wznewreport.ERR_MSGT_ERROR),
				       ex.toString(), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				bAlreadyHandled = true;
				return;
             }
        }


        // For single, multiple and crosstab, a cancelled wizard leaves bAlreadyHandled false;
        // otherwise it becomes true and the parent title is set with null.
        if (iview.getSelectedIndex()+1 == SINGLETABLE)
        {
            SRWizardDlg srwd = new SRWizardDlg (
                StaticFuncs.getFrameHandle(this),erwD);
            bAlreadyHandled = (srwd.isCancelled()==true)?false:true;
            bControlsOverflow = (srwd.areControlsOverflown()==true)?true:false;
			if (bAlreadyHandled == true)
				erwD.setParentTitle(null);
        }
        else if (iview.getSelectedIndex()+1 == MULTIPLETABLE)
        {
            MRWizardDlg mrwd = new MRWizardDlg (
                StaticFuncs.getFrameHandle(this),erwD);            
            bAlreadyHandled = (mrwd.isCancelled()==true)?false:true;
            bControlsOverflow = (mrwd.areControlsOverflown()==true)?true:false;
			if (bAlreadyHandled == true)
				erwD.setParentTitle(null);
        }

        else if (iview.getSelectedIndex()+1 == IMPORTQUERY)
        {
            // Import query and label mark the request handled whether or not their wizard was
            // cancelled; only a wizard that was not cancelled updates the parent title.
            IQWizardDlg importQueryWizard = new IQWizardDlg (
                StaticFuncs.getFrameHandle(this),erwD);
            bAlreadyHandled = true;
            bControlsOverflow = (importQueryWizard.areControlsOverflown()==true)?true:false;
			if (importQueryWizard.isCancelled() == false)
				erwD.setParentTitle(null);
				
        }
        else if (iview.getSelectedIndex()+1 == CROSSTAB)
        {
            // Crosstab does not set bControlsOverflow, so the flag keeps its earlier value.
            XTabWizardDlg xtwd = new XTabWizardDlg (
                StaticFuncs.getFrameHandle(this),erwD);
			bAlreadyHandled = (xtwd.isCancelled()==true)?false:true;
			if (bAlreadyHandled == true)
				erwD.setParentTitle(null);
				
        }           
        else if (iview.getSelectedIndex()+1 == LABELWIZ)
        {
            LabelWizardDlg wdLabelWizardDlg = new LabelWizardDlg (
                StaticFuncs.getFrameHandle(this),erwD);
            bAlreadyHandled=true;
			if (wdLabelWizardDlg.isCancelled() == false)
				erwD.setParentTitle(null);
        }
        else
        {
             // Reached only by an index outside the six styles; it shows the redirect message and
             // counts as handled.
             MessageBoxDlg gM = new MessageBoxDlg (
                StaticFuncs.getFrameHandle(this),RM.getString(R_wznewreport.
                ERR_MSGT_REDIRECTED), RM.getString(R_wznewreport.ERR_MSG_REDIRECTED),
                MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            bAlreadyHandled = true;
        }
        
    }


    public void actionPerformed(ActionEvent ae)
    {
        // The cast holds for the three buttons registered in the constructor, which are the only
        // listeners added here.
        JButton btn = (JButton) ae.getSource();

        if (btn == bCancel)
           doCancel();
        else if (btn == bOk)
            doOK();
        else if (btn == bHelp)
            doHelp();        
    }

    public void keyPressed(KeyEvent e)
	{
		switch (e.getKeyCode())
		{
			// Left and right move one item and stop at the first and last; after every arrow key,
			// focus goes back to OK.
			case KeyEvent.VK_LEFT:
				{
					if (iview.getSelectedIndex() != 0)
						iview.setSelectedIndex(iview.getSelectedIndex() - 1);
					bOk.grabFocus();
				}
				break;
				
			case KeyEvent.VK_RIGHT:
				{
					if ((iview.getSelectedIndex() + 1) < iview.getTotalNumberOfElements())
						iview.setSelectedIndex(iview.getSelectedIndex() + 1);
					bOk.grabFocus();
				}
				break;

			case KeyEvent.VK_DOWN:
				{
					// Down moves one row only when a row below exists, and it clamps to the last
					// item; with 4 columns and 6 items, index 3 on row 1 gives 7, which is clamped
					// to 5.
					if (iview.getActiveRowNumber() < iview.getNumberOfRows())
					{
						int index = iview.getSelectedIndex() + iview.getNumberOfCols();
						if (index >= iview.getTotalNumberOfElements())
							index = iview.getTotalNumberOfElements() - 1;
						iview.setSelectedIndex(index);
					}
					bOk.grabFocus();
				}
				break;

			case KeyEvent.VK_UP:
				{
					// Up subtracts one row of columns only when the selection is below the first
					// row, so no clamp is applied.
					if (iview.getActiveRowNumber() > 1)
					{
					   	int index = iview.getSelectedIndex() - iview.getNumberOfCols();
						iview.setSelectedIndex(index);
					}
					bOk.grabFocus();
				}
				break;

			default:
				// Other keys use the base dialog's handling.
				super.keyPressed(e);
				break;
		}	
	}

    public boolean isCancelled()
    {
        return bCancelled;
    }

    public boolean alreadyHandled()
    {
        return bAlreadyHandled;
    }

    public boolean areControlsOverflown()
    {
        return bControlsOverflow;
    }

    protected void doCancel()
    {
		// The dialog is disposed before the flag that isCancelled reports is set.
		this.dispose();
		bCancelled = true;
    }

    protected void doHelp()
    {
		// The help entry is a String array, hence getObject and the cast instead of getString.
		String[] sHelp = (String[]) RM.getObject(R_wznewreport.HELP_TEXT);
		
		new ConnectHelp(StaticFuncs.getFrameHandle(this),
			RM.getString(R_wznewreport.TYPES_OF_REPORTS),
			RM.getString(R_wznewreport.NEW_REPORT_HOWTO),
			sHelp);
    }

    public void packAndShow()
    {
        // Packing first gives the window its final size, which the centring then uses.
        this.pack();
        StaticFuncs.centerWindow(this);
        this.setVisible(true);
    }
    
}
