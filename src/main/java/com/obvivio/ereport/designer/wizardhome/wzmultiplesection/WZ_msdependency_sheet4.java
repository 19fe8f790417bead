/*
 * Builds a wizard tab where the user may enter per-type delimiters, then uses them to assemble a
 * WHERE clause for the child section chosen on sheet3. The checkbox switches the five delimiter
 * fields between read-only and editable, and text listeners copy each edit into sDelimiters as it
 * happens. getWhereClause reads sDelimiters together with sheet3's clause fragments and link list,
 * so it reflects whatever was typed at the moment it is called. The remaining methods read live
 * state from sheet3, including the text after WHERE in an imported query.
 */
package com.obvivio.ereport.designer.wizardhome.wzmultiplesection;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/** 
 * This panel collects the field delimiters
 * used to generate the advanced SQL for nested reports.
 */
public class WZ_msdependency_sheet4 
	extends JPanel
	implements TabValidator, ItemListener, TextListener
{
	/**
	 * Shares the wizard dialog's resource manager, so every label and help string here comes from
	 * the same bundle.
	 */
	private static final transient ResourceManager RM = MultipleSectionWizardDlg.RM;

	/** 
	 * The corresponding sheet3 object.
	 */
	WZ_mscolumns_sheet3 sheet3 = null;

	/** 
	 * Number Field delimiter.
	 */
	TextFieldExt tfNumber = null;
	
	/** 
	 * Text Field delimiter.
	 */
	TextFieldExt tfText = null;

	/** 
	 * Boolean Field delimiter.
	 */
	TextFieldExt tfBoolean = null;

	/** 
	 * Date Field delimiter.
	 */
	TextFieldExt tfDate = null;

	/** 
	 * Time Field delimiter.
	 */
	TextFieldExt tfTime = null;
	
	/** 
	 * CheckBox to take delimiter for all fields
	 */
	JCheckBox cbDelimiter = null;
	
	/** 
	 * Array storing user defined delimiters
	 */
	String sDelimiters[] = {"","","'","","#","#"};
	
	/**
	 * The empty border.
	 */
	public static final Border emptyBorder = new EmptyBorder(2, 4, 2, 4);

	/** 
	 * Constructor
	 */
	public WZ_msdependency_sheet4(WZ_mscolumns_sheet3 sheet3)
	{
		super();
		
		// All later calls read through sheet3, so a null argument would fail only on first use
		// rather than here.
		this.sheet3 = sheet3;
		
		// Construct the layout for this card.
		buildLayout();
	}

	/**
	 * We don't need advanved validation, so it will always
	 * be successful.
	 */
	public String validateAdvance(WizardBase wb)
	{
		// Null means no error, so this tab never blocks the wizard from advancing.
		return null;
	}

	/**
	 * Invoke help from the frame specified.
	 *
	 * @param fParent the parent
	 */
	public void invokeHelp(Frame fParent)
	{
		// The resource is expected to be a String array; the cast fails if the bundle holds
		// another type.
		String sHelp[] = (String[]) RM.getObject(R_wzmultiplesection.DELIMITER_HELP);
		new ConnectHelp(fParent, RM.getString(R_wzmultiplesection.MASTER_DTL_WIZ), RM.getString(R_wzmultiplesection.DETAILS_ON_AVAILABLE_OPTS), sHelp);
	}

	/**
	 * Initialise Layout
	 */
	private void buildLayout()
	{
		// Set layout for this card.
		setLayout(new BorderLayout());
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// The single constraints object is mutated and reused for every cell, so anchor and gridx
		// must be reset before each label and field.
		gbc.insets = new Insets(5, 15, 5, 5);
		
		//Set CheckBox
		JPanel pt = new JPanel(gb);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		cbDelimiter = new JCheckBox(RM.getString(R_wzmultiplesection.CB_NEED_DELIMITERS));
		gb.addLayoutComponent(cbDelimiter, gbc);
		pt.add(cbDelimiter);		
		
		//settings for label
		gbc.gridwidth = 1;
		gbc.gridy = 1;
		JLabel lt = new JLabel(RM.getString(R_wzmultiplesection.LBL_DELIMITER_FOR_NUMBER));
		gb.addLayoutComponent(lt, gbc);
		pt.add(lt);
		
		//settings for text field
		gbc.anchor = GridBagConstraints.CENTER;
		// Each field starts from the sDelimiters entry at the type index that sheet3 defines, so
		// the defaults in the array appear as the initial text.
		tfNumber = new TextFieldExt(sDelimiters[WZ_mscolumns_sheet3.NUMBER], 20);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfNumber, gbc);
		pt.add(tfNumber);
		
		//settings for label
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		lt = new JLabel(RM.getString(R_wzmultiplesection.LBL_DELIMITER_FOR_TEXT));
		gb.addLayoutComponent(lt, gbc);
		pt.add(lt);
		
		gbc.anchor = GridBagConstraints.CENTER;
		tfText = new TextFieldExt(sDelimiters[WZ_mscolumns_sheet3.TEXT], 20);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfText, gbc);
		pt.add(tfText);
				
		//settings for label
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		lt = new JLabel(RM.getString(R_wzmultiplesection.LBL_DELIMITER_FOR_BOOLEAN));
		gb.addLayoutComponent(lt, gbc);
		pt.add(lt);
		
		//settings for text field
		gbc.anchor = GridBagConstraints.CENTER;
		tfBoolean = new TextFieldExt(sDelimiters[WZ_mscolumns_sheet3.BOOLEAN], 20);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfBoolean, gbc);
		pt.add(tfBoolean);
				
		//settings for label
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 4;
		lt = new JLabel(RM.getString(R_wzmultiplesection.LBL_DELIMITER_FOR_DATE));
		gb.addLayoutComponent(lt, gbc);
		pt.add(lt);
		
		//settings for text field
		gbc.anchor = GridBagConstraints.CENTER;
		tfDate = new TextFieldExt(sDelimiters[WZ_mscolumns_sheet3.DATE], 20);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfDate, gbc);
		pt.add(tfDate);
		
		//settings for label
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 5;
		lt = new JLabel(RM.getString(R_wzmultiplesection.LBL_DELIMITER_FOR_TIME));
		gb.addLayoutComponent(lt, gbc);
		pt.add(lt);
		
		//settings for text field
		gbc.anchor = GridBagConstraints.CENTER;
		tfTime = new TextFieldExt(sDelimiters[WZ_mscolumns_sheet3.TIME], 20);
		gbc.gridx = 1;
		gb.addLayoutComponent(tfTime, gbc);
		pt.add(tfTime);
		
		pt.setBorder(BorderFactory.createTitledBorder(
						ACJBaseDialog.defaultBorder, RM.getString(R_wzmultiplesection.BDR_TITLE_PROPERTIES),
						TitledBorder.LEFT, TitledBorder.TOP));

		// The banner text is a markup string that RichCanvas renders with the title above the
		// how-to text.
		RichCanvas rc =
			new RichCanvas(
						  "<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
							  RM.getString(R_wzmultiplesection.SPECIFY_DELIMITERS) +
							  "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>" +
							  RM.getString(R_wzmultiplesection.DELIMITER_TAB_HOWTO) +
							  "</COLOR></FONT>", 430, 120, 1);
		add(rc, BorderLayout.NORTH);
		add(pt, BorderLayout.CENTER);
		
		//Add listeners
		cbDelimiter.addItemListener(this);
		((JTextComponent) tfNumber).setEditable(false);
		((JTextComponent) tfText).setEditable(false);
		((JTextComponent) tfBoolean).setEditable(false);
		((JTextComponent) tfDate).setEditable(false);
		((JTextComponent) tfTime).setEditable(false);
		
		// The fields start read-only, but listening from the outset lets any later edit reach
		// sDelimiters immediately.
		tfNumber.addTextListener(this);
		tfText.addTextListener(this);
		tfBoolean.addTextListener(this);
		tfDate.addTextListener(this);
		tfTime.addTextListener(this);
		
	}
	
	public void itemStateChanged (ItemEvent ie)
	{
		// The checkbox's current state is read instead of the event, so all five fields always
		// match it. Unticking only locks the fields; delimiters already typed stay in sDelimiters
		// and are still used.
		boolean b = cbDelimiter.isSelected();
		
		((JTextComponent) tfNumber).setEditable(b);
		((JTextComponent) tfText).setEditable(b);
		((JTextComponent) tfBoolean).setEditable(b);
		((JTextComponent) tfDate).setEditable(b);
		((JTextComponent) tfTime).setEditable(b);
	}
	
	public void textValueChanged(TextEvent te)
	{
		// The cast assumes only the five fields registered above send text events.
		TextFieldExt tf = (TextFieldExt)te.getSource();
		
		// Matching by identity maps each field to its slot, so no separate save step is needed
		// before getWhereClause runs.
		if (tf == tfNumber)
			sDelimiters[WZ_mscolumns_sheet3.NUMBER] = ((JTextComponent) tf).getText();
		else if (tf == tfText)
			sDelimiters[WZ_mscolumns_sheet3.TEXT] = ((JTextComponent) tf).getText();
		else if (tf == tfBoolean)
			sDelimiters[WZ_mscolumns_sheet3.BOOLEAN] = ((JTextComponent) tf).getText();
		else if (tf == tfDate)
			sDelimiters[WZ_mscolumns_sheet3.DATE] = ((JTextComponent) tf).getText();
		else if (tf == tfTime)
			sDelimiters[WZ_mscolumns_sheet3.TIME] = ((JTextComponent) tf).getText();
	}
	
	/**
	 * Returns the WHERE clause
	 */
	public String getWhereClause()
	{
		Section section = sheet3.getSelectedChildSection();
		String swc = null;
		// Null, not an empty string, signals that no child section is selected.
		if (section == null)
		return swc;
		
		Vector vc = sheet3.vClause;
		
		Vector vWC = sheet3.getWhereClauseLinks();
		
		WhereClause wc = null;
		StringBuffer temp = new StringBuffer("");
		String s = null;		
		String sQuote = sheet3.erwD.getQuote();
		String t = "";
		int ind = 0;
		int i = 0;
		String clause = "";
		
		//	Construct the SQL Clause
		for (int j =0; j<vc.size(); j++)
		{
			clause = (String)vc.elementAt(j);
			// Fragments without '@' are copied with a leading space. Once the links run out, '@'
			// fragments are copied unchanged too. Otherwise the fragment is dropped and replaced
			// by a condition built from the next link, in order.
			if (clause.indexOf('@') == -1 || vWC.size() <= i)
			{
				temp.append(" ".concat(String.valueOf(clause)));		
			}	
			else
			{
				// i advances only when a link is used, so links are matched to '@' fragments in
				// sequence.
				wc = (WhereClause)vWC.elementAt(i++);
				s = wc.getChildFld().trim();
				// The child field is split at its first dot into qualifier and column, and each
				// part is quoted separately.
				ind = s.indexOf(".");
				t = s.substring(0,ind);
				// A part is quoted only if it contains a space after its first character.
				if (t.indexOf(" ") > 0)
					t = sQuote + t + sQuote;
				temp.append((wc.isAnd() ? " AND " : " OR " )+ t + '.');
					
				t = s.substring(ind+1);
				if (t.indexOf(" ")>0)
					t = sQuote + t + sQuote;
				// Example: child "My Table.id", parent "P.id", an AND link, quote " and a type
				// whose delimiter is ' give: AND "My Table".id = '@P.id@'. The parent field stays
				// between '@' markers.
				temp.append(t + " = " + sDelimiters[wc.getType()] + '@' + 
							wc.getParentFld() + '@' + sDelimiters[wc.getType()]);
			}
		}		
		// The result starts with a space whenever at least one fragment was appended, and is empty
		// if vClause is empty.
		return temp.toString();
	}
	
	/**
	 * Returns the currently selected Child section.
	 */
	public Section getSelectedChildSection()
	{
		return sheet3.getSelectedChildSection();
	}
	
	/**
	 * Returns the part of the imported query after WHERE, else an empty string
	 */
	String getImpWhereClause()
	{
		//extract the Query section of the Imoprted report
		//and then return the WHERE Clause of the Query.
		String query = sheet3.sImpQuery.toUpperCase();
		// The search runs on an upper-cased copy so it matches any letter case, but the substring
		// is cut from the original so the returned text keeps its case. The first occurrence is
		// used.
		int index = query.indexOf("WHERE");
		// Adding 5 skips the keyword itself; for example, "select * from T where a=1" returns "
		// a=1".
		if (index != -1)
			return sheet3.sImpQuery.substring(index + 5);
		else
			return "";
	}	

	/**
	 * Returns if the table/query is imported or not
	 */
	boolean isImportedQuery()
	{
		// Reports whether the selected child section carries its own query, not whether sImpQuery
		// is set.
		return sheet3.getSelectedChildSection().hasSectionQuery();
	}
}
