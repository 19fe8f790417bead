/*
 * Lets the user choose, column by column, whether an imported query column gets a summary, and if
 * so which report zone it is placed in and after which zone it resets. The combo box picks the
 * current column, the checkbox turns summary on or off for it, and the two lists pick its zone and
 * reset zone; itemStateChanged routes every change into three per-column Hashtables keyed by
 * column name. specifyAvailableFields must run before the getters, because it creates the Boolean
 * entry each column needs in summaryAllowed. The bNoFire flag swallows exactly one item event
 * caused by the code's own changes to the controls.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.importquery;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WZ_Summary_Sheet4  extends   JPanel implements TabValidator, ItemListener{
	
	private JComboBox availableFields; //Fields choice.
	private ListExt inZone; //ListFields and name of summary.
    private ListExt resetAfter; //ListReset and name of summary.
	private JCheckBox allowSummary; //Allow Available Fields for summary.
	private JPanel summaryDetails; //Hold reference to SummarDetail panel.
	private Hashtable placedInZone; //Hold inZone criteria for all columns.
	private Hashtable resetCriteria; //Hold reset criteria for all columns.
	private Hashtable summaryAllowed; //Hold summary details for all columns.
	private Vector forZone; //Vector holding all values added to inZone List.
	private Vector forReset; //Vector holding all values added to resetAfter List.
	/**
	 * When true, the next itemStateChanged call only resets it to false and returns, so exactly
	 * one item event caused by a programmatic change is ignored.
	 */
	private boolean  bNoFire ;
	
	
	/**
	 * bNoFire starts true, so the first item event after construction is ignored. The layout is
	 * built before addDefaultChoices fills the two lists it created.
	 */
	WZ_Summary_Sheet4()	{
		
		availableFields = new JComboBox();
		inZone = new ListExt(5,false);
	    resetAfter = new ListExt(5,false);
	    allowSummary = new JCheckBox(RM.getString(R_importquery.CB_SUMMARY_INFO_ALLOWED),false);
	    summaryDetails = new JPanel(); 
	    placedInZone = new Hashtable();
		resetCriteria  = new Hashtable();
		summaryAllowed = new Hashtable();
		forZone = new Vector();
		forReset = new Vector();
		bNoFire = true;
		
		buildLayout();
		addDefaultChoices();
	}
	private static final transient ResourceManager RM = IQWizardDlg.RM;
	/**
	 * Row 0 holds the description across both columns, row 1 the field label, row 2 the combo and
	 * the checkbox, and row 3 the bordered summary panel. gbcMain is reused for each component.
	 * setConstraints stores a copy, so values not reassigned, such as anchor NORTHWEST or
	 * gridwidth 1, carry over into later rows.
	 */
	private void buildLayout() {
		
		GridBagLayout gblMain = new GridBagLayout();
        GridBagConstraints gbcMain = new GridBagConstraints();
	    JLabel  lblAvailableFields = new JLabel(RM.getString(R_importquery.LBL_AVAILABLE_FIELDS));
		
		setLayout(gblMain);
		
		// Markup rendered by RichCanvas: the title in bold at size 16, followed by the description
		// at size 12.
		String sDescription = "<FONT size=\"16\" face=\"Dialog\"><B>"
				+ "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
				+ RM.getString(R_importquery.SUMMARY_TITLE)
				+ "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\">"
				+ "</B></COLOR>"
				+ RM.getString(R_importquery.SUMMARY_DESC)
				+ "</COLOR></FONT>";
		RichCanvas icDesc = new RichCanvas( sDescription, 430, 150, 1 );
		
		gbcMain.gridx = 0;
		gbcMain.gridy = 0;
		gbcMain.gridwidth = 2;
		gbcMain.weightx = 1;
		gbcMain.weighty = 0;
		gbcMain.fill = GridBagConstraints.BOTH;
		gbcMain.anchor = GridBagConstraints.NORTHWEST;
		gbcMain.insets = new Insets(2, 0, 2, 0);
		gblMain.setConstraints(icDesc, gbcMain);
		this.add(icDesc);
		
		gbcMain.gridx = 0;
		gbcMain.gridy = 1;
		gbcMain.gridwidth = 1;
		gbcMain.weightx = 0;
		gbcMain.weighty = 0;
		gbcMain.fill = GridBagConstraints.NONE;
		gbcMain.insets = new Insets(0, 8, 0, 0);		
		gblMain.setConstraints(lblAvailableFields, gbcMain);
		this.add(lblAvailableFields);
		
		gbcMain.gridx = 0;
		gbcMain.gridy = 2;
		gbcMain.weightx =1.0;
		gbcMain.fill = GridBagConstraints.HORIZONTAL;
		gbcMain.insets = new Insets(2, 8, 5, 0);		
		gblMain.setConstraints(availableFields, gbcMain);	
		this.add(availableFields);
		// Selecting another column fires an item event here, which reloads that column's stored
		// checkbox and list state.
		availableFields.addItemListener(this);
		
		gbcMain.gridx = 1;
		gbcMain.gridy = 2;
		gbcMain.weightx = 1.0;
		gbcMain.weighty = 0;
		gbcMain.fill = GridBagConstraints.HORIZONTAL;
		gbcMain.insets = new Insets(2, 45, 5, 0);		
		gblMain.setConstraints(allowSummary, gbcMain);		
		this.add(allowSummary);
		allowSummary.addItemListener(this);
		
		// The inner grid puts the two captions in row 0 and the two lists below them in row 1.
		// Both lists have equal weights, so they share the panel width.
		GridBagLayout gblInner = new GridBagLayout();
        GridBagConstraints gbcInner = new GridBagConstraints();		
		summaryDetails.setLayout(gblInner);
		lblAvailableFields = new JLabel(RM.getString(R_importquery.LBL_PLACE_IN));
		gbcInner.gridx = 0;
		gbcInner.gridy = 0;
		gbcInner.weightx =0;
		gbcInner.weighty =0;
		gbcInner.anchor = GridBagConstraints.NORTHWEST;
		gbcInner.fill = GridBagConstraints.NONE;
		gbcInner.insets = new Insets(0, 5, 0, 0);		
		gblInner.setConstraints(lblAvailableFields, gbcInner);
		summaryDetails.add(lblAvailableFields);
		
		lblAvailableFields = new JLabel(RM.getString(R_importquery.LBL_RESET_AFTER));
		gbcInner.gridx = 1;
		gbcInner.gridy = 0;
		gbcInner.weightx =1.0;
		gbcInner.insets = new Insets(0,25, 0, 0);		
		gbcInner.fill = GridBagConstraints.HORIZONTAL;
		gblInner.setConstraints(lblAvailableFields, gbcInner);
		summaryDetails.add(lblAvailableFields);
		
		gbcInner.gridx = 0;
		gbcInner.gridy = 1;
		gbcInner.weightx =1.0;
		gbcInner.weighty = 1.0;
		gbcInner.insets = new Insets(2, 5, 5, 15);		
		gbcInner.fill = GridBagConstraints.BOTH;
		gblInner.setConstraints(inZone, gbcInner);
		summaryDetails.add(inZone);
		inZone.addItemListener(this);
		
		gbcInner.gridx = 1;
		gbcInner.gridy = 1;
		gbcInner.weightx =1.0;
		gbcInner.weighty = 1.0;
		gbcInner.insets = new Insets(2, 25, 5, 5);		
		gbcInner.fill = GridBagConstraints.BOTH;
		gblInner.setConstraints(resetAfter, gbcInner);
		summaryDetails.add(resetAfter);		
		resetAfter.addItemListener(this);
		
		TitledBorder tb = BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,
				             RM.getString(R_importquery.BDR_SUMMARY_SPECIFICATIONS), 1, 2);
		summaryDetails.setBorder(tb);
			
		
		gbcMain.gridx = 0;
		gbcMain.gridy = 3;
		gbcMain.gridwidth = 2;
		gbcMain.weightx = 1.0;
		// Only this row has vertical weight, so the summary panel takes all extra height when the
		// wizard is resized.
		gbcMain.weighty = 1.0;
		gbcMain.fill = GridBagConstraints.BOTH;
		gbcMain.insets = new Insets(2, 0, 5, 0);		
		gblMain.setConstraints(summaryDetails, gbcMain);		
		this.add(summaryDetails);
	}
	
	/**
	 * Loads the column names into the combo and marks every one as not summarised. The checkbox
	 * and both list selections are then reset. A null vector leaves everything unchanged.
	 */
	public void specifyAvailableFields(Vector columnData) {
		
	   if(columnData != null) {
		   
		   // Only the allowed flags and the shown selection are reset. Combo items and stored zone and reset criteria
		   // remain.
		   summaryAllowed.clear();
		   String  columnName = null;
		   for( int x = 0; x< columnData.size(); x++) {			
			columnName = (String)columnData.elementAt(x);
		    
		    // Adding the first item to an empty JComboBox selects it and fires an item event,
		    // which this flag swallows. Setting it before each add covers that case.
		    bNoFire = true;		    
		    availableFields.addItem(columnName);
		    summaryAllowed.put(columnName, new Boolean(false));
		  }
		  // setSelected(false) fires an event only if the box is currently checked, so the flag is
		  // true just in that case. It is then forced back to false, so later user events are
		  // handled.
		  bNoFire = allowSummary.isSelected();
		  allowSummary.setSelected(false);
		  bNoFire = false;
		  clearListSelection(inZone);
		  clearListSelection(resetAfter);
		  summaryDetails.setEnabled(false);
	   }
   }
	
	/**
	 * Both vectors hold the same six strings in the same order as the matching lists, so a vector
	 * index is also a list index. itemStateChanged relies on this when it reselects stored values.
	 */
	private void addDefaultChoices() {
		
		forZone.addElement(RM.getString(R_importquery.LST_ITEM_RPT_HDR));
		forZone.addElement(RM.getString(R_importquery.LST_ITEM_PG_HDR));
		forZone.addElement(RM.getString(R_importquery.LST_ITEM_GRP_HDR));
		forZone.addElement(RM.getString(R_importquery.LST_ITEM_GRP_FTR));
		forZone.addElement(RM.getString(R_importquery.LST_ITEM_PG_FTR));
		forZone.addElement(RM.getString(R_importquery.LST_ITEM_RPT_FTR));
		
		inZone.add(RM.getString(R_importquery.LST_ITEM_RPT_HDR));
		inZone.add(RM.getString(R_importquery.LST_ITEM_PG_HDR));
		inZone.add(RM.getString(R_importquery.LST_ITEM_GRP_HDR));
		inZone.add(RM.getString(R_importquery.LST_ITEM_GRP_FTR));
		inZone.add(RM.getString(R_importquery.LST_ITEM_PG_FTR));
		inZone.add(RM.getString(R_importquery.LST_ITEM_RPT_FTR));
		
		forReset.addElement(RM.getString(R_importquery.LST_ITEM_RPT_HDR));
		forReset.addElement(RM.getString(R_importquery.LST_ITEM_PG_HDR));
		forReset.addElement(RM.getString(R_importquery.LST_ITEM_GRP_HDR));
		forReset.addElement(RM.getString(R_importquery.LST_ITEM_GRP_FTR));
		forReset.addElement(RM.getString(R_importquery.LST_ITEM_PG_FTR));
		forReset.addElement(RM.getString(R_importquery.LST_ITEM_RPT_FTR));
		
		resetAfter.add(RM.getString(R_importquery.LST_ITEM_RPT_HDR));
		resetAfter.add(RM.getString(R_importquery.LST_ITEM_PG_HDR));
		resetAfter.add(RM.getString(R_importquery.LST_ITEM_GRP_HDR));
		resetAfter.add(RM.getString(R_importquery.LST_ITEM_GRP_FTR));
		resetAfter.add(RM.getString(R_importquery.LST_ITEM_PG_FTR));
		resetAfter.add(RM.getString(R_importquery.LST_ITEM_RPT_FTR));
	}
	
	public boolean hasNoAvailableFields() {
		if(availableFields.getItemCount() == 0)
		  return true;
		return false;
	 }
	
	
	public void clearAvailableFields() {
		if(availableFields.getItemCount() != 0)
		   availableFields.removeAllItems();
	 }
	 
	 /**
	  * Walks the combo items in display order and returns the names whose summaryAllowed flag is
	  * true. Each item needs an entry in summaryAllowed.
	  */
	 public Vector getSummaryAllowedFields() {
		 
		 Vector temp = new Vector();
		 String columnName = null;
		 for( int x = 0; x< availableFields.getItemCount(); x++) {
			 columnName =  (String)availableFields.getItemAt(x);
			 if(((Boolean)summaryAllowed.get(columnName)).booleanValue() == true)
				 temp.addElement(columnName);
		 }
		 
		 return temp;
	 }
	 
	 /**
	  * Returns the stored zone only while summary is allowed for the column, so a zone left over
	  * from an earlier selection comes back as null once the box is unchecked. The column must
	  * have an entry in summaryAllowed, which specifyAvailableFields creates.
	  */
	 public String getPlacedZone(String columnName) {
		 
		 if(((Boolean)summaryAllowed.get(columnName)).booleanValue() == true)
			 return (String)placedInZone.get(columnName);
		 return null;
	 }
	 
	 /**
	  * Same rule as getPlacedZone, applied to the reset table.
	  */
	 public String getResetCriteria(String columnName) {
		 
		 if(((Boolean)summaryAllowed.get(columnName)).booleanValue() == true)
			 return (String)resetCriteria.get(columnName);
		 return null;
	 }
	 /**
	  * Stores both default choices right away, so a column that is checked but whose lists are
	  * never clicked still has a zone and a reset criterion.
	  */
	 private void applyDefaultSelection(String columnName) {
		 
		 // Index 3 is the fourth entry added in addDefaultChoices, which is RM.getString(R_importquery.LST_ITEM_GRP_FTR).
		 inZone.select(3);
		 resetAfter.select(3);
		 placedInZone.put(columnName,inZone.getSelectedItem());
		 resetCriteria.put(columnName,resetAfter.getSelectedItem());
	 }
	     
    private void clearListSelection(ListExt temp) {

	        temp.clearSelection();
	 } 
    
	/**
	 * Always returns null, so this sheet never holds back the move to the next tab.
	 */
	public String validateAdvance(WizardBase wizardBase) {
		return null;
	}
	public void invokeHelp(Frame f) {
		
		// The help topic strings come as a String array from the resource bundle and are passed to
		// ConnectHelp with the wizard's title texts.
		String[] sHelp = (String[])RM.getObject(R_importquery.SUMMARY_HELP);
		new ConnectHelp(f, RM.getString(R_importquery.IQ_WZ_TITLEBAR),
				RM.getString(R_importquery.IQ_WZ_DETAILS), sHelp);
	}
	/**
	 * Every branch acts on the column currently shown in the combo. The event source decides
	 * whether the checkbox flag, one of the two lists, or the whole view for a newly chosen column
	 * is updated.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		 
		
		if(bNoFire)
	 	{
	 		bNoFire = false;
			return ;
	 	}
		Object temp = itemEvent.getSource();
		
		String columnName = (String)availableFields.getSelectedItem();
		// An empty combo has no current column, so nothing is recorded.
		if(columnName == null) return;
	    
		boolean bIsChecked = allowSummary.isSelected();
	    // Checking the box enables the panel and applies the default group-footer choices.
	    // Unchecking clears both list selections but keeps the stored zone values, which the
	    // getters then hide.
	    if(temp == allowSummary){
	 	 // set some boolean based on value.
	 	 
	 	summaryAllowed.put(columnName,new Boolean(bIsChecked));
	 	if(bIsChecked) {
	 	   summaryDetails.setEnabled(true);
	 	   applyDefaultSelection(columnName);
	 	}  
	    else {
	 	     clearListSelection(inZone);
	    	 clearListSelection(resetAfter);
	    	 summaryDetails.setEnabled(false);
	    	 }
      return;	     	    
	    } //end of listening to allowSummary
	    
	    
	    // The column must be one passed to specifyAvailableFields, since its Boolean is unboxed
	    // here.
	    boolean bSummaryAllowed = ((Boolean)summaryAllowed.get(columnName)).booleanValue();
	    // A click on a list while summary is off for the column is undone by clearing the
	    // selection, so nothing is stored.
	    if (temp == inZone) {
	        if(bSummaryAllowed == true) {	
    		  placedInZone.put(columnName,inZone.getSelectedItem());	    				
	        }
	        else clearListSelection(inZone); 	    			
	        }
	    else if(temp == resetAfter) {			 
	        if(bSummaryAllowed == true) {			   
	            resetCriteria.put(columnName,resetAfter.getSelectedItem());
	            }
	        else clearListSelection(resetAfter);
	   	    }
	        else if(temp == availableFields) {
	        	   //narrow down the placed/reset criteria for current columnName.
	        	   // reflect current values in inZone and resetAfter.
	        	   bNoFire = (allowSummary.isSelected() != bSummaryAllowed);
	        	   // bNoFire was set just above only when this call will really change the
	        	   // checkbox. The checkbox event it fires is therefore swallowed and does not
	        	   // overwrite the new column's flag with the old view.
	        	   allowSummary.setSelected(bSummaryAllowed);
		 		   if(bSummaryAllowed) {
		 	   		summaryDetails.setEnabled(true);
		 	   		String temps = (String)placedInZone.get(availableFields.getSelectedItem());
		 	   		int x = 0;
		 	   		// Looks up the stored zone name in forZone to get its list index. For example,
		 	   		// a stored group footer entry stops the loop at x = 3.
		 	   		while( x< forZone.size() ){
		 	   			if(((String)forZone.elementAt(x)).equals(temps))
		 	   			  break;
		 	   			x++;
		 	   		}	 			
		 	        inZone.select(x);  	 		   		
		 	   		// Same lookup for the reset criterion, using forReset, which mirrors the
		 	   		// resetAfter list.
		 	   		temps = (String)resetCriteria.get(availableFields.getSelectedItem());
		 	   		x = 0;
		 	   		while( x< forReset.size() ){
		 	   			if(((String)forReset.elementAt(x)).equals(temps))
		 	   			  break;
		 	   			x++;
		 	   		}
		 	        resetAfter.select(x);
		 		   }
		 		   else {
		 				clearListSelection(inZone);
		    			clearListSelection(resetAfter);
		    			summaryDetails.setEnabled(false);
		       		}	
	        	   
	        }  	
	   }  //end of itemStateChanged
}
