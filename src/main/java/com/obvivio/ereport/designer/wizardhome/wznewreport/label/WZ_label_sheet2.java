/*
 * Builds the wizard tab where the user either picks one of four predefined label sizes or types a
 * custom width and height. Toggling the checkbox or changing the combo selection calls
 * itemStateChanged. That method switches which controls are editable and then calls
 * updateProperties, which looks up the chosen size in inches, scales it by dUnitMultiplier and
 * writes it into the text fields. Before the wizard moves on, validateAdvance parses the custom
 * values, which are held in the same dLabelWidth and dLabelHeight fields. It then clamps them
 * between a minimum measured from a sample control and a fixed maximum, and returns a message for
 * the first value it adjusts.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.label;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.ACJConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WZ_label_sheet2 extends JPanel implements TabValidator, ItemListener {

	/**
	 * Shares the wizard dialog's resource manager, so keys come from R_label through
	 * LabelWizardDlg.RM.
	 */
	private static final transient ResourceManager RM = LabelWizardDlg.RM;
	/**
	 * When true, itemStateChanged returns before doing anything. No code in this class sets it.
	 */
	boolean bNoFire = false;
	/**
	 * Holds the current width and height in display units, meaning inches scaled by
	 * dUnitMultiplier. These defaults are overwritten whenever a predefined type is applied or
	 * custom text is parsed.
	 */
	double dLabelWidth = 8.5;
	double dLabelHeight = 11.5;
	JLabel lblDummy = new JLabel();
	JLabel lblWidth = new JLabel(RM.getString(R_label.WIDTH_INCHES));
	JLabel lblHeight = new JLabel(RM.getString(R_label.HEIGHT_INCHES));
	JLabel lblCustom = new JLabel(RM.getString(R_label.CUSTOM_PROP));
	JComboBox comboTypes = new JComboBox();
	JCheckBox cbUsePredefined = new JCheckBox(RM.getString(R_label.PRE_DEFINED_LBL_TYPE),false);
	JLabel lblPredefined = new JLabel(RM.getString(R_label.PRE_DEFINED_LBL_TYPE_SELECT));
	JPanel pLabelProperties = new JPanel();
	JPanel pProperties = new JPanel();
	JPanel pCbPanel = new JPanel();
	TextFieldExt tfWidth = new TextFieldExt();
	TextFieldExt tfHeight = new TextFieldExt();
	
	/**
	 * One layout and one constraints object serve both inner panels. GridBagLayout copies the
	 * constraints on each addLayoutComponent call, so gbc can be changed between adds without
	 * affecting components already placed.
	 */
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	/**
	 * A value of 1 shows inch captions. Any other value switches the captions to centimetres and
	 * multiplies inch sizes by it; with 2.54, for example, a 4-inch width becomes 10.16.
	 */
	double dUnitMultiplier = 1;
	
	GuiTemplate guiTemplate = null;
	public WZ_label_sheet2(double dUnitMultiplier, GuiTemplate guiTemplate)
	{
		this.dUnitMultiplier = dUnitMultiplier;
		this.guiTemplate = guiTemplate;
		placeControls();
	}
	
	/**
	 * populateList must run before updateProperties so the combo already has a selected item. At
	 * construction the checkbox is unchecked, so updateProperties returns without filling the
	 * fields.
	 */
	private void placeControls()
	{
		populateList();
		updateProperties();
		if(dUnitMultiplier != 1)
		{
			lblWidth.setText(RM.getString(R_label.WIDTH_CMS));
			lblHeight.setText(RM.getString(R_label.HEIGHT_CMS));
		}
		setLayout(new BorderLayout());
		
		setConstraints();
		pLabelProperties.setLayout(gb);
		pProperties.setLayout(gb);		
		
		RichCanvas rcTabInfo = new RichCanvas("<FONT size=\"16\" face=\"Dialog\"><B>"+
				"<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+RM.getString(R_label.LBL_FORMAT)+
				"</B></COLOR><P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"+
				"<P><FONT size=\"12\" face=\"Dialog\">"+
				RM.getString(R_label.TAB_LBL_RICH_CANVAS_INFO)+
				"</COLOR></FONT>",350,75,1);
		
		gbc.insets = new Insets(5,0,5,0);
		// With gridx RELATIVE, components that share gridy are placed left to right. Row 0
		// therefore holds the predefined caption followed by the combo, row 1 the width pair and
		// row 2 the height pair.
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblPredefined, gbc);
		pLabelProperties.add(lblPredefined);
		gbc.insets = new Insets(5,0,5,0);
		
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(comboTypes, gbc);
		pLabelProperties.add(comboTypes);
		// The combo starts disabled because the checkbox starts unchecked. The listener is
		// attached only after populateList, so the items added there trigger no callback.
		comboTypes.setEnabled(cbUsePredefined.isSelected());
		comboTypes.addItemListener(this);
		
		gbc.insets = new Insets(5,0,5,0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblWidth, gbc);
		pLabelProperties.add(lblWidth);
		
		gbc.insets = new Insets(5,0,5,0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(tfWidth, gbc);
		pLabelProperties.add(tfWidth);
		
		gbc.insets = new Insets(5,0,5,0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 1, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(lblHeight,gbc);
		pLabelProperties.add(lblHeight);
		
		gbc.insets = new Insets(5,0,5,0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 2, 1, 0, 0, 0, 1, 1);
		gb.addLayoutComponent(tfHeight,gbc);
		pLabelProperties.add(tfHeight);
		
		gbc.insets = new Insets(5,0,5,0);
		// The empty label on row 3 is the only component here with weighty 1, so it takes any
		// spare height and keeps rows 0 to 2 packed at the top.
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.BOTH, GridBagConstraints.RELATIVE, 3, 1, 1, 0, 0, 1, 1);
		gb.addLayoutComponent(lblDummy,gbc);
		pLabelProperties.add(lblDummy);

		pLabelProperties.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_label.BDR_TITLE_LBL_PROPERTIES), TitledBorder.LEFT, TitledBorder.TOP));
		
		// Resets insets, position, span, fill and weightx for the outer panel. weighty and anchor
		// are left as the last setGBConstraints call set them, 1 and CENTER, so every outer row
		// below gets weighty 1.
		setConstraints();

		
		// Stacks four rows in column 0: an empty spacer, the checkbox, the bordered properties
		// panel and another empty spacer.
		gbc.gridy = 0;
		JLabel lblTopDummy = new JLabel();
		gb.addLayoutComponent(lblTopDummy,gbc);
		pProperties.add(lblTopDummy);		
		gbc.gridy = 1;
		gb.addLayoutComponent(cbUsePredefined,gbc);
		pProperties.add(cbUsePredefined);
		cbUsePredefined.addItemListener(this);
		gbc.gridy = 2;
		gb.addLayoutComponent(pLabelProperties, gbc);
		pProperties.add(pLabelProperties);
		gbc.gridy = 3;
		JLabel lblBottomDummy = new JLabel();
		gb.addLayoutComponent(lblBottomDummy,gbc);
		pProperties.add(lblBottomDummy);
		
		add(rcTabInfo,BorderLayout.NORTH);
		add(pProperties,BorderLayout.CENTER);	    
	}
	
	/**
	 * Copies every argument into gbc except insets, which callers set separately before each call.
	 */
	public void setGBConstraints(GridBagConstraints gbc, int anchor, int fill,
			int gridx, int gridy, double weightx, double weighty, int ipadx, int ipady,
			int gridwidth, int gridheight) {
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
	}
	
	
	
	/**
	 * Index 0 makes Avery 4146 the initial choice. These texts are the same strings
	 * updateProperties compares against.
	 */
	private void populateList()
	{
		comboTypes.addItem(RM.getString(R_label.LBL_TYPE_AVERY_4146));
		comboTypes.addItem(RM.getString(R_label.LBL_TYPE_AVERY_4160));
		comboTypes.addItem(RM.getString(R_label.LBL_TYPE_AVERY_4161));
		comboTypes.addItem(RM.getString(R_label.LBL_TYPE_AVERY_4166));
		comboTypes.setSelectedIndex(0);
	}
	
	/**
	 * Does nothing in custom mode. Otherwise it matches the selected text against the four types;
	 * for example, Avery 4160 sets 3.5 by 2 inches, which becomes 8.89 by 5.08 with a multiplier
	 * of 2.54.
	 */
	private void updateProperties(){
		if(! cbUsePredefined.isSelected()){
			return;
		}
		
		String sType = (String)comboTypes.getSelectedItem();
		if(sType.equals(RM.getString(R_label.LBL_TYPE_AVERY_4146))){
			dLabelWidth = 4;
			dLabelHeight = 1;
		}
		
		if(sType.equals(RM.getString(R_label.LBL_TYPE_AVERY_4160))){
			dLabelWidth = 3.5;
			dLabelHeight = 2;
		}
		
		if(sType.equals(RM.getString(R_label.LBL_TYPE_AVERY_4161))){
			dLabelWidth = 4;
			dLabelHeight = 2;
		}
		
		if(sType.equals(RM.getString(R_label.LBL_TYPE_AVERY_4166))){
			dLabelWidth = 5;
			dLabelHeight = 3;
		}
		
		// Converts the table's inch values into the display unit before they are shown.
		dLabelWidth = dLabelWidth * dUnitMultiplier;
		dLabelHeight = dLabelHeight * dUnitMultiplier;
		
		tfWidth.setText(dLabelWidth);
		tfHeight.setText(dLabelHeight);
	}
	
	private void setConstraints(){
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
	}
	
	/**
	 * Handles both the checkbox and the combo. In predefined mode the fields become read-only and
	 * are refilled from the table. In custom mode they are cleared for typing. The captions are
	 * chosen by dUnitMultiplier in both branches, and updateProperties runs last so it sees the
	 * new checkbox state.
	 */
	public void itemStateChanged(ItemEvent ev){
		if(bNoFire){
			return;
		}
		if(cbUsePredefined.isSelected()){			
			comboTypes.setEnabled(true);
			tfWidth.setEditable(false);
			tfHeight.setEditable(false);
			lblWidth.setText(RM.getString(R_label.WIDTH_INCHES));
			lblHeight.setText(RM.getString(R_label.HEIGHT_INCHES));	
			if(dUnitMultiplier != 1)
			{
				lblWidth.setText(RM.getString(R_label.WIDTH_CMS));
				lblHeight.setText(RM.getString(R_label.HEIGHT_CMS));
			}
		}else{
			comboTypes.setEnabled(false);
			tfWidth.setEditable(true);
			tfHeight.setEditable(true);
			tfWidth.setText("");
			tfHeight.setText("");
			if(dUnitMultiplier == 1)
			{
				lblWidth.setText(RM.getString(R_label.WIDTH_INCHES));
				lblHeight.setText(RM.getString(R_label.HEIGHT_INCHES));
			}
			else{
				lblWidth.setText(RM.getString(R_label.WIDTH_CMS));
				lblHeight.setText(RM.getString(R_label.HEIGHT_CMS));
			}		
		}
		updateProperties();
	}
	
	public void invokeHelp(Frame frame)
	{
		// The help entry is stored as a String[], so it must be read with getObject rather than
		// getString.
		String sHelp[] = (String[]) RM.getObject(R_label.TAB_LBL_HELP_OBJECT);		
		new ConnectHelp(frame,
					    RM.getString(R_label.TAB_HELP_TITLEBAR),
		                RM.getString(R_label.TAB_LBL_HELP_DTL_TITLE),
		                sHelp);
	}
	
/**
 * Returns null to let the wizard advance, or a message describing the problem. Predefined sizes
 * skip every check. A value that fails to parse returns the matching illegal-value message without
 * changing either field.
 */
public String validateAdvance(WizardBase wizBase)
	{
	
		if(cbUsePredefined.isSelected())
			return null;
		
		try{
			dLabelWidth = tfWidth.getTextAsDouble();
		}catch(Exception ex){
			return RM.getString(R_label.ERR_MSG_ILLEGAL_WIDTH);
		}
		
		try
		{
			 dLabelHeight= tfHeight.getTextAsDouble();
		}catch(Exception ex){
			return RM.getString(R_label.ERR_MSG_ILLEGAL_HEIGHT);
		}
		
		// Measures a sample control bearing the text "Ctrl size Test" to get the smallest usable
		// label. It uses the template's default FIELD control when there is one, and otherwise a
		// plain 11-point Dialog control.
		Properties htDefaultProperties = guiTemplate.getDesignerDefaultProperties();
		GuiControl field = null;
		if (htDefaultProperties != null) 
		{
			field = (GuiControl) htDefaultProperties
					.get("Designer.Template.Attrs.FIELD");
			if (field != null)
			{
				field.setValue("Ctrl size Test");
				field.setDefaultSize();
			}
		}

		if (field == null) 
		{// at least setup something - if template processing is
						// failed at this level

			java.awt.Font fField = Globals.createFont(this, "Dialog",
					Font.PLAIN, 11);

			field = new GuiControl();
			field.setAttributes(fField, Color.black, null, ACJConstants.LEFT,
					ACJConstants.U_NONE, false, false, ACJConstants.L_NONE, Color.black);
			field.setValue("Ctrl size Test");
			field.setDefaultSize();

		}
		// The width minimum pads the sample's pixel width by 4 and the height minimum pads its
		// pixel height by 8, both converted to inches.
		double iBodyZoneHt = Globals.pixelsToInches(field.getWidth()+4,GuiTemplate.getPPI()) + 0.0005;
		double iFontHt = Globals.pixelsToInches(field.getHeight()+8,GuiTemplate.getPPI()) + 0.0005;
		// Comparisons are made in inches by dividing by the multiplier. For example, 2 cm with a
		// multiplier of 2.54 is 0.787 inch; if the minimum is 1.0 inch, the field becomes 2.54 and
		// the invalid-width message is returned.
		if(dLabelWidth/dUnitMultiplier  < iBodyZoneHt)
		{
			dLabelWidth = iBodyZoneHt * dUnitMultiplier;
			tfWidth.setText(dLabelWidth);
			return RM.getString(R_label.ERR_MSG_INVALID_WIDTH);
		}
		
		if(dLabelHeight/dUnitMultiplier  < iFontHt)
		{
			dLabelHeight = iFontHt  * dUnitMultiplier;
			tfHeight.setText(dLabelHeight);
			return RM.getString(R_label.ERR_MSG_INVALID_HEIGHT);
		}
		// Only the first failing check adjusts its field, so a label that is too narrow and too
		// short needs two advance attempts, one per message.
		if(dLabelWidth/dUnitMultiplier > 3599.9)
		{
			dLabelWidth = 3599.9  * dUnitMultiplier;
			tfWidth.setText(dLabelWidth);
			return RM.getString(R_label.ERR_MSG_MAXWIDTH);
		}
		if(dLabelHeight/dUnitMultiplier  > 3599.8)
		{
			dLabelHeight = 3599.8  * dUnitMultiplier;
			tfHeight.setText(dLabelHeight);
			return RM.getString(R_label.ERR_MSG_MAXHEIGHT);
		}
		
		return null;
	}
	
	
}
