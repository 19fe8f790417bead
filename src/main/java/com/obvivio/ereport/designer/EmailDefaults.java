/*
 * Panel holding default email settings: SMTP server, sender address, a recipient list and check
 * boxes for report output types. updateProperties copies values into the fields and turns a
 * report-type bit mask into check box states through StaticFuncs.updateUIMask. The package-private
 * getters read the values back, and getReportTypes rebuilds the mask through
 * StaticFuncs.getReportMask from the same boxes in the same order. The constructor builds the grid
 * before putting mainPanel in the center.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

// email stuff
public class EmailDefaults extends JPanel{ 
	private static final transient ResourceManager RM = ACJDesigner.RM;

	JPanel mainPanel = new JPanel();
	JLabel smtpServer = new JLabel(RM.getString(R_designer.LBL_SMTPSERVER));
	TextFieldExt tfSmtp = new TextFieldExt(28);

	JLabel lblSender = new JLabel(RM.getString(R_designer.LBL_SENDER_EMAIL));
	TextFieldExt tfSender = new TextFieldExt(28);

	JLabel lblRecipients = new JLabel(RM.getString(R_designer.LBL_RECIPIENTS_ADD_BOOK));
	TextAreaExt taRecipients = new TextAreaExt();

	JPanel panel0 = new JPanel();
	JCheckBox cbHTML = new JCheckBox(RM.getString(R_designer.CB_HTML));
	JCheckBox cbPDF = new JCheckBox(RM.getString(R_designer.CB_PDF));
	JCheckBox cbDHTML = new JCheckBox(RM.getString(R_designer.CB_DHTML));
	JCheckBox cbCSV = new JCheckBox(RM.getString(R_designer.CB_CSV));
	JCheckBox cbDAT = new JCheckBox(RM.getString(R_designer.CB_JOI));
	JCheckBox cbXLS = new JCheckBox(RM.getString(1199));

	public EmailDefaults() {		
		buildLayout();
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Replaces every field; the check boxes are passed in the same order getReportTypes uses, so a
	 * mask written here reads back unchanged.
	 */
	public void updateProperties(String sSMTPServer, String sSenderAddr, String sRecipients, int iReportTypes) {
		tfSmtp.setText(sSMTPServer);
		tfSender.setText(sSenderAddr);
		taRecipients.setText(sRecipients);

		 
		StaticFuncs.updateUIMask(iReportTypes, cbHTML, cbPDF, cbDAT, cbDHTML, cbCSV, cbXLS);
	}

	/**
	 * Resets the constraints to a single cell at 0,0 with 2-pixel insets and full weights;
	 * buildLayout then changes only the position and span.
	 */
	public void makeGB(GridBagConstraints gbc, int anc, int fill) {
		gbc.anchor = anc;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
	}
	/**
	 * Labels go in column 0 and inputs in column 1, with each component registered in gb before it
	 * is added.
	 */
	private void buildLayout(){
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		makeGB(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		mainPanel.setLayout(gb);


		gbc.gridx = 0;
		gbc.gridy = 0;
		gb.addLayoutComponent(smtpServer, gbc);
		mainPanel.add(smtpServer);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfSmtp, gbc);
		mainPanel.add(tfSmtp);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gb.addLayoutComponent(lblSender, gbc);
		mainPanel.add(lblSender);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfSender, gbc);
		mainPanel.add(tfSender);

		gbc.gridx = 0;
		gbc.gridy = 2;
		// The recipients label and text area span rows 2 and 3, which is why the styles panel
		// starts at row 4.
		gbc.gridheight = 2;
		gb.addLayoutComponent(lblRecipients, gbc);
		mainPanel.add(lblRecipients);

		taRecipients.setRows(3);
		taRecipients.setColumns(26);
		gbc.gridx = 1;
		gb.addLayoutComponent(taRecipients, gbc);
		mainPanel.add(taRecipients);

		// The inner panel uses the same GridBagLayout instance, which keeps constraints for each
		// component separately; its six boxes form a three-by-two grid.
		JPanel ptemp = new JPanel(gb);
		Border border =
			new TitledBorder(ACJBaseDialog.defaultBorder, RM.getString(R_designer.LBL_DEF_REPORT_STYLES));
		ptemp.setBorder(border);

		gbc.gridy = 0;
		gbc.gridx = 0;
		// gridheight goes back to 1 here because the recipients rows left it at 2.
		gbc.gridheight = 1;
		gb.addLayoutComponent(cbHTML, gbc);
		ptemp.add(cbHTML);
		gbc.gridx = 1;
		gb.addLayoutComponent(cbDHTML, gbc);
		ptemp.add(cbDHTML);
		gbc.gridx = 2;
		gb.addLayoutComponent(cbPDF, gbc);
		ptemp.add(cbPDF);

		gbc.gridy = 1;
		gbc.gridx = 0;
		gb.addLayoutComponent(cbCSV, gbc);
		ptemp.add(cbCSV);
		gbc.gridx = 1;
		gb.addLayoutComponent(cbXLS, gbc);
		ptemp.add(cbXLS);
		gbc.gridx = 2;
		gb.addLayoutComponent(cbDAT, gbc);
		ptemp.add(cbDAT);


		gbc.gridx = 0;
		gbc.gridy = 4;
		// gridwidth is set to 2 only now, so the styles panel spans both columns and no earlier
		// component is widened.
		gbc.gridwidth = 2;
		gb.addLayoutComponent(ptemp, gbc);
		mainPanel.add(ptemp);
	}
	
	String getSMTPServer() {
		return tfSmtp.getText();
	}
	
	String getSenderAddr() {
		return tfSender.getText();
	}
	
	String getRecipients() {
		return taRecipients.getText();
	}
	
	/**
	 * Rebuilds the bit mask from the current check box states in the order updateProperties uses.
	 */
	int getReportTypes() {
		return StaticFuncs.getReportMask(cbHTML, cbPDF, cbDAT, cbDHTML, cbCSV, cbXLS);
	}
	
	
}
