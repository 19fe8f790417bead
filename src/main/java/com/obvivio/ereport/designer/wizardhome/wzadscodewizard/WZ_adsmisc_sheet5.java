/*
 * Shows a wizard page that asks whether to load a report template, where it is, and whether to
 * modify it, then which output device to produce and whether to zip the output and generate a
 * table of contents. The constructor builds two titled sub-panels and stacks them in mainPanel.
 * The item listener keeps the template controls and the zip/TOC checkboxes enabled or disabled to
 * match the chosen radio buttons, and the button listener opens a URL dialog to pick a template.
 * Other classes in the package read the answers through the package-private getters, and
 * validateAdvance blocks advancing on an empty template path.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardButton;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class WZ_adsmisc_sheet5 extends Panel implements ActionListener, ItemListener, TabValidator
{
// GUI components
	JPanel mainPanel = new JPanel();
	
	JLabel				label0 = new JLabel();
	JRadioButton		cbYes = new JRadioButton();
	JRadioButton		cbNo = new JRadioButton();
	JLabel				lSpecify = new JLabel();
    TextFieldExt		tfTemplate = new TextFieldExt();
    JButton				bTemplate = new WizardButton();
    JLabel				lModify = new JLabel();
	JRadioButton		cbYesM = new JRadioButton();
	JRadioButton		cbNoM = new JRadioButton();
    
    JLabel			label3 = new JLabel();
    JPanel			panel0 = new JPanel();
    JRadioButton	cbPreview = new JRadioButton();
	JRadioButton	cbPrinter = new JRadioButton();
	JRadioButton	cbPdf = new JRadioButton();
	JRadioButton	cbHtml = new JRadioButton();
	JRadioButton	cbCsv = new JRadioButton();
	JRadioButton	cbDat = new JRadioButton();
	JRadioButton	cbDhtml = new JRadioButton();
	JRadioButton	cbExcel = new JRadioButton();
	JCheckBox		cbZip = new JCheckBox();
	JCheckBox		cbToc = new JCheckBox();

	/**
	 * Each group keeps its radio buttons mutually exclusive, and the getters ask the group, not
	 * the buttons, which one is selected.
	 */
	ButtonGroup		cbgOutput = new ButtonGroup();
	ButtonGroup		cbgLoadT = new ButtonGroup();
	ButtonGroup		cbgModifyT = new ButtonGroup();

	/**
	 * Codes returned by getOutputType; cbDat maps to JOI, and -1 is returned if no output button
	 * is selected.
	 */
	static final int PREVIEW = 1;
	static final int PRINTER = 2;
	static final int HTML = 3;
	static final int PDF = 4;
	static final int CSV = 5;
	static final int JOI = 6;
	static final int DHTML = 7;
	static final int EXCEL = 8;

    /**
     * Shares the wizard dialog's resource manager, so every label, message and help entry comes
     * from the same bundle.
     */
    private static final transient ResourceManager RM = ADSWizardDlg.RM;
	
//	constructor
	public WZ_adsmisc_sheet5()
	{
		//build the components
		buildLayout();

		//set the panel
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
	}
	
	private void buildLayout()
	{
		GridBagLayout gb = null;
		GridBagConstraints gbc = new GridBagConstraints();
		// Three by three cells for eight output buttons, filled row by row: Preview, Printer, Pdf
		// / Html, Csv, Dat / Dhtml, Excel and one empty cell.
		panel0.setLayout(new GridLayout(3, 3));
		
		//pTemplate
		label0.setText(RM.getString(R_wzadscodewizard.LBL_QST_LOAD_TEMPLATE));
		// Listeners are attached before the default selections below are made, so those selections
		// fire itemStateChanged and set the initial enabled state of the template and zip/TOC
		// controls.
		cbYes.setText(RM.getString(R_wzadscodewizard.BTN_YES));
		cbYes.addItemListener(this);
		cbNo.setText(RM.getString(R_wzadscodewizard.BTN_NO));
		cbNo.addItemListener(this);
		lSpecify.setText(RM.getString(R_wzadscodewizard.LBL_SPECIFY_TEMPLATE));
		tfTemplate.setColumns(20);
		bTemplate.setText(RM.getString(R_wzadscodewizard.LBL_ELLIPISE));
		bTemplate.addActionListener(this);
		lModify.setText(RM.getString(R_wzadscodewizard.LBL_QST_MODIFY_TEMPLATE));
		cbYesM.setText(RM.getString(R_wzadscodewizard.BTN_YES));
		cbYesM.addItemListener(this);
		cbNoM.setText(RM.getString(R_wzadscodewizard.BTN_NO));
		cbNoM.addItemListener(this);
		
//		pOutput
		label3.setText(RM.getString(R_wzadscodewizard.LBL_QST_OUTPUT_DEVICE));
		cbPreview.setText(RM.getString(R_wzadscodewizard.CB_PREVIEW));
		cbPreview.addItemListener(this);
		cbPrinter.setText(RM.getString(R_wzadscodewizard.CB_PRINTER));
		cbPrinter.addItemListener(this);
		cbPdf.setText(RM.getString(R_wzadscodewizard.CB_PDF));
		cbPdf.addItemListener(this);
		cbDhtml.setText(RM.getString(R_wzadscodewizard.CB_DHTML));
		cbDhtml.addItemListener(this);
		cbHtml.setText(RM.getString(R_wzadscodewizard.CB_HTML));
		cbHtml.addItemListener(this);
		cbCsv.setText(RM.getString(R_wzadscodewizard.CB_CSV));
		cbCsv.addItemListener(this);
		cbDat.setText(RM.getString(R_wzadscodewizard.CB_JOI));
		cbDat.addItemListener(this);
		cbExcel.setText(RM.getString(R_wzadscodewizard.CB_EXCEL));
		cbExcel.addItemListener(this);
		cbZip.setText(RM.getString(R_wzadscodewizard.CB_ZIP));
		cbZip.addItemListener(this);
		cbToc.setText(RM.getString(R_wzadscodewizard.CB_GENERATE_TOC));
		cbToc.addItemListener(this);
		
// 		group all of radio buttons
		cbgLoadT.add(cbYes);
		cbgLoadT.add(cbNo);
		// Selecting Yes fires the listener, which makes the template field, browse button and
		// modify choice editable from the start.
		cbYes.setSelected(true);
		
		cbgModifyT.add(cbYesM);
		cbgModifyT.add(cbNoM);
		cbNoM.setSelected(true);
		
		// The group order differs from the panel0 order; only panel0 decides where the buttons
		// appear.
		cbgOutput.add(cbPreview);
		cbgOutput.add(cbPrinter);
		cbgOutput.add(cbHtml);
		cbgOutput.add(cbCsv);
		cbgOutput.add(cbPdf);
		cbgOutput.add(cbDat);
		cbgOutput.add(cbDhtml);
		cbgOutput.add(cbExcel);
		//set default selected radio button
		cbPreview.setSelected(true);
		
		
		// One constraints object is reused for every component; this works because GridBagLayout
		// stores a copy of the constraints when they are registered. Values not reset, such as
		// insets, weightx and anchor, carry over to later components and panels.
		JPanel pTemplate = new JPanel();
		pTemplate.setLayout(gb = new GridBagLayout());
		makeGB(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
		gbc.gridy=1;
		gbc.gridx=0;
		gbc.gridwidth=3;
		gb.addLayoutComponent(label0, gbc);
		// The plain add passes no constraints, so the layout keeps those registered just above.
		pTemplate.add(label0);
		gbc.gridy=2;
		gbc.gridx=0;
		gbc.gridwidth=1;
		gb.addLayoutComponent(cbYes, gbc);
		pTemplate.add(cbYes);
		gbc.gridx=1;
		gb.addLayoutComponent(cbNo, gbc);
		pTemplate.add(cbNo);
		gbc.gridy=3;
		gbc.gridx=0;
		gbc.gridwidth=2;
		gb.addLayoutComponent(lSpecify, gbc);
		pTemplate.add(lSpecify);
		gbc.gridx=2;
		gbc.gridwidth=1;
		// Only the text field and browse button are centered; the anchor is set back to NORTHWEST
		// afterwards for the rows below.
		gbc.anchor=GridBagConstraints.CENTER;
		gb.addLayoutComponent(tfTemplate, gbc);
		pTemplate.add(tfTemplate);
		gbc.gridx=3;
		gb.addLayoutComponent(bTemplate, gbc);
		pTemplate.add(bTemplate);
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.gridy=4;
		gbc.gridx=0;
		gbc.gridwidth=3;
		gb.addLayoutComponent(lModify, gbc);
		pTemplate.add(lModify);
		gbc.gridy=5;
		gbc.gridx=0;
		gbc.gridwidth=1;
		gb.addLayoutComponent(cbYesM, gbc);
		pTemplate.add(cbYesM);
		gbc.gridx=1;
		gb.addLayoutComponent(cbNoM, gbc);
		pTemplate.add(cbNoM);
		
		
		JPanel pOutput = new JPanel();
		pOutput.setLayout(gb = new GridBagLayout());
		
		panel0.add(cbPreview);
		panel0.add(cbPrinter);	
		panel0.add(cbPdf);
		panel0.add(cbHtml);
		panel0.add(cbCsv);
		panel0.add(cbDat);
		panel0.add(cbDhtml);
		panel0.add(cbExcel);
		
		gbc.gridy=1;
		gbc.gridx=0;
		gbc.gridwidth=2;
		gb.addLayoutComponent(label3, gbc);
		pOutput.add(label3);	
		gbc.gridy=2;
		gbc.gridwidth=3;	
		gbc.gridheight=4;
		// panel0 spans rows 2 to 5, so the zip checkbox starts at row 6; gridheight is reset to 1
		// before it.
		gb.addLayoutComponent(panel0, gbc);
		pOutput.add(panel0);
		gbc.gridx=0;
	    gbc.gridy=6;
	    gbc.gridheight=1;
		gbc.gridwidth=1;
		gb.addLayoutComponent(cbZip, gbc);
		pOutput.add(cbZip);
		gbc.gridx=0;
	    gbc.gridy=7;
	    gbc.gridwidth=3;
		gb.addLayoutComponent(cbToc, gbc);
		pOutput.add(cbToc);
		
//		put them together to build the page
		gb = new GridBagLayout();
	    mainPanel.setLayout(gb);
	    gbc.gridx=0;gbc.gridy=1;
	    // gridwidth 3 and the other values left from the cbToc row still apply here; fill BOTH
	    // lets both sub-panels stretch across mainPanel.
	    gbc.fill = GridBagConstraints.BOTH;
//      set Border
	    Border border = new TitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_wzadscodewizard.BDR_LOADING_TEMPLATE), TitledBorder.LEFT, TitledBorder.TOP);
	    pTemplate.setBorder(border);

	    gb.addLayoutComponent(pTemplate, gbc);
		mainPanel.add(pTemplate);
		
		gbc.gridy=2;
		
		//set Border
	    border = new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_wzadscodewizard.BDR_SPECIFING_OUTPUT), TitledBorder.LEFT, TitledBorder.TOP);
		pOutput.setBorder(border);

		gb.addLayoutComponent(pOutput, gbc);
		mainPanel.add(pOutput);
	}
//	for added components 
	public void makeGB(GridBagConstraints gbc , int anc, int fill)
	{
		gbc.anchor = anc;
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = 0; 
		gbc.gridy = 1;
		gbc.weightx = 1.0d;
		gbc.weighty = 0.d;
	}
//	set properties for components
	public void setGBConstraints(GridBagConstraints gbc, int anchor, int fill, int gx, int gy, 
			                     double wx, double wy, int px, int py, int gw, int gh)
	{
		gbc.anchor = anchor;
		gbc.fill = fill; 
		gbc.gridx = gx; 
		gbc.gridy = gy;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = px;
		gbc.ipady = py;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
	}
//	 event listener
	public void actionPerformed(ActionEvent ev)
	{
		Object o = ev.getSource();
		// Offers files with the erw and jod extensions, starting from the current text; the field
		// changes only when the dialog is confirmed.
		if(o == bTemplate)
		{
			Vector vext = new Vector();
			vext.addElement("erw");
			vext.addElement("jod");
			URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this), 
							RM.getString(R_wzadscodewizard.MSGT_SPECIFY_TEMPLATE), tfTemplate.getText(), 
							0, vext, "jod", "");
			if (ud.isOk)
			{
			    tfTemplate.setText(ud.getUrl());				
			}
		}
	}
	/**
	 * No check on SELECTED versus DESELECTED is made. When the output choice moves within a group,
	 * the old button's deselect event runs first and the new button's select event runs last, so
	 * the final state follows the new choice. For example, going from Pdf to Printer first enables
	 * zip and TOC, then disables both.
	 */
	public void itemStateChanged(ItemEvent ev)
	{
		Object o = ev.getSource();
		if(o instanceof JRadioButton)
		{
			// Both buttons read cbYes, so the result is the same whichever of the pair fires the
			// event.
			if(o == cbYes || o == cbNo)
			{
//				if select 'yes', then activate specify text field
				tfTemplate.setEditable(cbYes.isSelected());
				bTemplate.setEnabled(cbYes.isSelected());
				cbYesM.setEnabled(cbYes.isSelected());
			    cbNoM.setEnabled(cbYes.isSelected());
			}
			else if(o == cbPreview)
			{
				// Preview allows a table of contents but no zip.
				cbZip.setEnabled(false);
				cbToc.setEnabled(true);
			}
			else if(o == cbPrinter || o == cbCsv || o == cbDat)
			{
				cbZip.setEnabled(false);
				cbToc.setEnabled(false);
			}
			else if(o == cbPdf || o == cbHtml || o == cbDhtml)
			{
				cbZip.setEnabled(true);
				cbToc.setEnabled(true);
			}
			else if(o == cbExcel)
			{
				cbZip.setEnabled(true);
				cbToc.setEnabled(false);
			}
		}
	}
	
	/**
	 * Passes the page's help entries, stored as a string array resource, to the help window under
	 * the code wizard title.
	 */
	public void invokeHelp(Frame f)
	{
		String[] sHelp = (String[])RM.getObject(R_wzadscodewizard.SHEET5_HELP);
		new ConnectHelp(f,
								RM.getString(R_wzadscodewizard.APP_CODE_GEN_WZ),
								RM.getString(R_wzadscodewizard.HELP_DETAILS),
								sHelp);
	}
	/**
	 * Returns null to allow advancing, or a message to show. Not loading a template always passes;
	 * loading with a blank path fails.
	 */
	public String validateAdvance(WizardBase wb)
	{
		if(!this.hasTemplate()) return null;
		// getTemplate trims, so a path of only spaces counts as empty; the hasTemplate check above
		// ensures getTemplate does not return null here.
		if("".equals(this.getTemplate()))
		{
			return RM.getString(R_wzadscodewizard.MSG_VALID_TEMPLATE);
		}
		return null;
	}

//  methods to be called by other classes to get the data or validate the panel
	boolean hasTemplate()
	{
		return (SwingStaticFuncs.getSelectedRadioButton(cbgLoadT)==cbYes);
	}
	String getTemplate()
	{
		// Returns null when No is chosen, otherwise the trimmed field text, which may be empty.
		return (!this.hasTemplate()) ? null : tfTemplate.getText().trim();
	}
	boolean modifyTemplate()
	{
		return (SwingStaticFuncs.getSelectedRadioButton(cbgModifyT)==cbYesM);
	}
	/**
	 * A disabled checkbox keeps its checked state from before, so the enabled check stops an
	 * output type that does not allow zipping from reporting true.
	 */
	boolean isZip()
    {
    	return cbZip.isEnabled() ? cbZip.isSelected() : false;
    }    
    boolean isToc()
    {
    	return cbToc.isEnabled() ? cbToc.isSelected() : false;
    }    
    /**
     * Asks the group again for each comparison; the order of checks does not affect the result
     * because at most one button is selected.
     */
    int getOutputType()
    {
    	if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbPreview)
    	{
    		return PREVIEW;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbPrinter)
    	{
    		return PRINTER;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbPdf)
    	{
    		return PDF;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbDhtml)
    	{
    		return DHTML;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbHtml)
    	{
    		return HTML;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbCsv)
    	{
    		return CSV;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbDat)
    	{
    		return JOI;
    	}
    	else if(SwingStaticFuncs.getSelectedRadioButton(cbgOutput) == cbExcel)
    	{
    		return EXCEL;
    	}
    	else
    	{
    		return -1; //never be there
    	}
    }
}
