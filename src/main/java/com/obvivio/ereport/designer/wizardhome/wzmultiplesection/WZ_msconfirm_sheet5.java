/*
 * Shows the join condition built on the dependency sheet for the chosen detail section and, on
 * request, stores it on that section. initialize reads sheet4 to fill the label and text area.
 * setWhereClauseForChild writes the same text, minus a leading AND or OR, to the section. Both
 * methods return quietly when sheet4 has no detail section.
 */
package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextAreaExt;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WZ_msconfirm_sheet5 extends JPanel implements TabValidator{

	private static final transient ResourceManager RM = MultipleSectionWizardDlg.RM ;
	TextAreaExt taWhereClause = null ;
	/**
	 * Supplied by the constructor and read on every call to initialize and setWhereClauseForChild.
	 */
	WZ_msdependency_sheet4 sheet4 = null ;

	public WZ_msconfirm_sheet5(WZ_msdependency_sheet4 sheet4){
		this.sheet4 = sheet4 ;
		buildLayout();
	}


	/**
	 * Starts methods for TabValidator interface
	 * no validation is required to be done on this sheet 
	 */ 
	public String validateAdvance(WizardBase wb){
		return null ;
	}

	public void invokeHelp(Frame fParent) {
		String[] sHelp = (String[])RM.getObject(R_wzmultiplesection.CONFIRM_HELP);
		new ConnectHelp(fParent, RM.getString(R_wzmultiplesection.MASTER_DTL_WIZ),RM.getString(R_wzmultiplesection.DETAILS_ON_AVAILABLE_OPTS), sHelp);
	}
	/* End of methods for TabValidator interface */
	JLabel label = null ;
	private void buildLayout() {

		RichCanvas rc = new RichCanvas(new StringBuffer("<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">")
		.append(RM.getString(R_wzmultiplesection.CONFIRM_WHERE_CLAUSE))
		.append("<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>")
		.append(RM.getString(R_wzmultiplesection.CONFIRM_TAB_HOWTO)).append("</COLOR></FONT>").toString(),430,120,1);
		//sets the layout for the sheet
		GridBagLayout gb = null ;
		GridBagConstraints gbc = null ;

		this.setLayout(new BorderLayout());
		gb = new GridBagLayout() ;	
		gbc = new GridBagConstraints() ;
		JPanel p = new JPanel(gb);

		label = new JLabel(RM.getString(R_wzmultiplesection.LBL_WHERE_CLAUSE_DTL_SECTION));
		gbc.gridx = 0 ;
		gbc.gridy = 0 ;
		// gbc is reused for the text area on the next row, so it keeps this two-column span and
		// the 5-pixel insets.
		gbc.gridwidth = 2 ;
		gbc.insets= new Insets(5,5,5,5);
		gbc.fill = GridBagConstraints.HORIZONTAL ; 
		gb.addLayoutComponent(label, gbc);
		p.add(label) ;


		taWhereClause = new TextAreaExt(7,40);
		gbc.gridy = 1 ;
		gbc.fill = GridBagConstraints.BOTH ; 
		gb.addLayoutComponent(taWhereClause, gbc);
		p.add(taWhereClause);

		add(rc, BorderLayout.NORTH);
		add(p, BorderLayout.CENTER);
	}

	/**
	 * Initializes the sheet from the variables of sheet4
	 * Initializes the sheet and populates the necssary fields for the tab to function
	 */
	Section sectionChild = null ;
	public void initialize() {

		if ( sheet4.getSelectedChildSection() == null )
			return ;

		// An imported query shows the imported clause unchanged and leaves the label, the
		// editability and sectionChild as they were.
		if ( sheet4.isImportedQuery() ) {
			taWhereClause.setText(sheet4.getImpWhereClause());
		} else {
			sectionChild = sheet4.getSelectedChildSection();
			label.setText(MessageFormat.format(RM.getString(R_wzmultiplesection.WHERE_CLAUSE_FOR_SECTION), new Object[]{sectionChild.getName()}));
			String wc = sheet4.getWhereClause();
			// the where clause might start with an AND or OR, remove it
			wc = wc.trim();
			if ( wc.startsWith("AND")) {
				wc = wc.substring(3);
			} else if ( wc.startsWith("OR")) {
				wc = wc.substring(2);
			}			
			taWhereClause.setText(wc);
			// Made read-only because the clause is derived from choices made on sheet4.
			taWhereClause.setEditable(false);
		}

	}
	/**
	 * Writes the same prefix-stripped clause as initialize to the current detail section; the
	 * imported-query flag is not consulted here.
	 */
	public void setWhereClauseForChild() {
		sectionChild = sheet4.getSelectedChildSection();
		if (sectionChild != null ) {
			String wc = sheet4.getWhereClause();
			wc = wc.trim();
			if ( wc.startsWith("AND")) {
				wc = wc.substring(3);
			} else if ( wc.startsWith("OR")) {
				wc = wc.substring(2);
			}			

			sectionChild.setWhere(wc);
		}
	}

}
