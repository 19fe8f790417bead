/*
 * Builds a wizard tab for the text tables of an ASCII data source. The user picks a table from a
 * combo box, renames it, views its sample lines and chooses between a delimiter and fixed column
 * lengths. specifyTableData hands in the shared list of TextTableData entries. Each listener
 * writes its edits back into the entry whose name equals sCurrentTableName. validateAdvance
 * flushes pending field values, and parseToGetColumns derives column names, data types and sizes
 * from the first sample line of each table. The bNoFire flag makes itemStateChanged ignore exactly
 * one item event so that programmatic selection changes do not write fields back.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextTableData;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own item, key and focus listener, so each handler tells controls apart by comparing
 * the event source with the fields below.
 */
public class WZ_Tables_Sheet2 extends JPanel implements TabValidator, ItemListener, KeyListener, FocusListener{
	//Fields
	JLabel dummy = new JLabel();
	JPanel pTabelInfo = new JPanel();
    JTextField tfTableCount = new JTextField(15);
    /**
     * Filled by addTableNamesToChoice in list order, so combo index i shows the name of vTableInfo
     * entry i.
     */
    JComboBox chTableNames = new JComboBox();
    JTextArea taSampleData = new JTextArea();
    JTextField tfTableName = new JTextField(6);
    ButtonGroup rbgDelimiterFixed = new ButtonGroup();
    JRadioButton rbDelimiter = new JRadioButton( RM.getString(R_wzasciidatasrc.CB_COLUMNS_SEPARATED_BY_DELIMITER), true);
    JRadioButton rbFixed = new JRadioButton( RM.getString(R_wzasciidatasrc.CB_COLUMNS_HAVE_FIXED_LENGTH), false);
    /**
     * Holds the delimiter when rbDelimiter is selected, otherwise the text parseToGetColumns
     * splits on commas into column sizes.
     */
    JTextField tfDelimiterFixed = new JTextField();
    /**
     * Entries are TextTableData. The initial empty vector makes areEntriesValid return false until
     * specifyTableData supplies real data.
     */
    Vector vTableInfo = new Vector();
    /**
     * Key for every write-back: the entry whose name matches this string receives the edits shown
     * in the fields.
     */
    String sCurrentTableName = new String();
    JFrame frmParent = null;
    JScrollPane sp = null;
    
    /**
     * One-shot: the next itemStateChanged call returns at once and clears it.
     */
    boolean bNoFire = false;  
	/**
	 * Set only by acceptEntriesIfAny when it applies a rename; callers then rebuild the combo
	 * list.
	 */
	private boolean bIsTableNameChanged = false;      
    int tableCount = -1;
    private static final transient ResourceManager RM = ASCIIDataSourceDlg.RM;

	/**
	 * Listeners are attached after layout, so building the components fires no handler.
	 */
	WZ_Tables_Sheet2(){
	    buildLayout();
		initializeComponents();
	}

	/**
	 * A single GridBagLayout and a single reused GridBagConstraints serve this panel and all three
	 * subpanels. Each block must set every constraint field it depends on, because values left by
	 * the previous block carry over.
	 */
	private void buildLayout(){
	    //Create the parent panel and layout
	    GridBagLayout gb = new GridBagLayout();
	    GridBagConstraints gbc = new GridBagConstraints();
	    setLayout(gb);
	    setFont(Globals.getDefaultFont());
	    
	    //create a panel for putting table-specific parameters on Tables Sheet.
	    pTabelInfo.setLayout(gb);
	    //Table Count Label
	    JLabel lTemp = new JLabel(RM.getString(R_wzasciidatasrc.LBL_NUMBER_OF_TABLES));
	    gbc.insets = new Insets(5,5,5,5);
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	            0,0,0.0,0.0,0,0,1,1);
	    // Constraints are registered on the layout before add, and the plain add that follows
	    // leaves them in place.
	    gb.addLayoutComponent(lTemp,gbc);
	    pTabelInfo.add(lTemp);
	    
	    //Table Count Text Field
	    tfTableCount.setEditable(false);
	    tfTableCount.setColumns(15);
	    gbc.insets = new Insets(5,0,5,5);
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	            1,0,1.0,0.0,0,0,2,1);
	    gb.addLayoutComponent(tfTableCount,gbc);
	    pTabelInfo.add(tfTableCount);
	    
	    //Table Names Label
	    lTemp = new JLabel(RM.getString(R_wzasciidatasrc.LBL_SELECT_TABLE));	
	    gbc.insets = new Insets(5,5,5,5);
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	            0,1,0.0,0.0,0,0,1,1);
	    gb.addLayoutComponent(lTemp,gbc);
	    pTabelInfo.add(lTemp);
	    gbc.insets = new Insets(5,0,5,5);
	    
	    //Table Names Choice drop down Field
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	            1,1,1.0,0.0,0,0,2,1);
	    gb.addLayoutComponent(chTableNames,gbc);
	    pTabelInfo.add(chTableNames);
	    
	    //Table Name Label
	    lTemp = new JLabel(RM.getString(R_wzasciidatasrc.LBL_MODIFY_TABLE_NAME));
	    gbc.insets = new Insets(5,5,5,5);
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	            0,2,0.0,0.0,0,0,1,1);
	    gb.addLayoutComponent(lTemp,gbc);
	    pTabelInfo.add(lTemp);
	    gbc.insets = new Insets(5,0,5,5);
	    
	    //TableName Text Field
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	            1,2,1.0,0.0,0,0,2,1);
	    gb.addLayoutComponent(tfTableName,gbc);
	    pTabelInfo.add(tfTableName);
	    
	    //dummy label for balance up / down in Sheet.
	    gbc.insets = new Insets(5,5,5,5);
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	            0,3,1.0,1.0,0,0,1,1);
	    gb.addLayoutComponent(dummy,gbc);
	    pTabelInfo.add(dummy);
	    
	    gbc.insets = new Insets(5,5,0,5);
	    setGBConstraints(gbc, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	            0,0,1.0,1.0,0,0,1,1);
	    // The table info panel takes cell (0,0), the sample panel sits in column 2 spanning three
	    // rows, and the format panel takes row 3 across three columns.
	    gb.setConstraints(pTabelInfo,gbc);
	    pTabelInfo.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_wzasciidatasrc.LBL_TABLE_INFO),TitledBorder.LEFT,TitledBorder.TOP));            	    	    
	    //Add the panel to Parent panel
	    add(pTabelInfo);
	    
	    //create a subpanel for adding Sample Data Section of Table Sheet
	    JPanel pTemp = new JPanel();
	    pTemp.setLayout(gb);
	    
	    // anchor keeps NORTHWEST and ipadx/ipady keep 0 from the last setGBConstraints call, since
	    // only these fields are reset here.
	    gbc.gridx = 0;
        gbc.gridy = 0;                    
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2,2,2,2);
              
        //Table SampleData TextArea
	    taSampleData.setRows(5);
	    taSampleData.setColumns(15);
	    taSampleData.setMargin(new Insets(2,2,2,2));
	    taSampleData.setEditable(false);
	    sp = new JScrollPane(taSampleData);
	    gb.setConstraints(sp,gbc);
	    pTemp.add(sp);
	    pTemp.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_wzasciidatasrc.BDR_TITLE_SAMPLE_DATA),TitledBorder.LEFT,TitledBorder.TOP));
	    
	    //add the subpanel to Parent panel.
	    gbc.gridx = 2;
	    gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 3;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.insets = new Insets(5,5,0,5);
	    gb.setConstraints(pTemp,gbc);
	    add(pTemp);
	    
	    //Sub panel for Delimited and Fixed format parameters
	    pTemp = new JPanel();
	    pTemp.setLayout(gb);
	    //Radio Group RadioButtons Delimited/ Fixed
	    rbgDelimiterFixed.add(rbDelimiter);
	    rbgDelimiterFixed.add(rbFixed);
	    
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gb.setConstraints(rbDelimiter,gbc);
	    pTemp.add(rbDelimiter);
	    
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gb.setConstraints(rbFixed,gbc);
	    pTemp.add(rbFixed);
	    
	    //Delimiter Fixed length Label
	    lTemp = new JLabel(RM.getString(R_wzasciidatasrc.LBL_DELIMITER_LENGTHS));
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(lTemp,gbc);
		pTemp.add(lTemp);
		//Delimited or Fixed length text field
		gbc.gridx = 1;
	    gbc.gridy = 1;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.weightx = 0.0;
	    gbc.weighty = 0.0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    // The 55-pixel right inset keeps the delimiter field from stretching to the panel edge.
	    gbc.insets = new Insets(0,0,0,55);
	    tfDelimiterFixed.setColumns(10);
	    gb.setConstraints(tfDelimiterFixed,gbc);
	    pTemp.add(tfDelimiterFixed);
	    pTemp.setBorder(BorderFactory.createTitledBorder(ACJBaseDialog.defaultBorder,RM.getString(R_wzasciidatasrc.BDR_SPECIFY_INFORMATION),TitledBorder.LEFT,TitledBorder.TOP));
	    //add the panel to Parent panel
	    gbc.gridx = 0;                
	    gbc.gridy = 3;                
		gbc.gridwidth = 3;                
		gbc.gridheight = 2;                
		gbc.weightx = 1.0;                
		gbc.weighty = 1.0;                
		gbc.fill = GridBagConstraints.BOTH;                
		gbc.insets = new Insets(0,5,5,5);                
		gb.setConstraints(pTemp,gbc);                
		add(pTemp);
	}
	
	// Utility method to set the constraints
	public void setGBConstraints(GridBagConstraints gbc,int anchor,int fill,
					int gridX,int gridY,double weightX,double weightY,int padX,int padY,
					    int gridW,int gridH){
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.gridx = gridX;
		gbc.gridy = gridY;
		gbc.weightx = weightX;
		gbc.weighty = weightY;
		gbc.ipadx = padX;
		gbc.ipady = padY;
		gbc.gridwidth = gridW;
		gbc.gridheight = gridH;
	}

	/**
	 * Only tfTableName gets the focus listener, so focusLost always reads tfTableName.
	 */
	private void initializeComponents(){
		chTableNames.addItemListener(this);
		tfTableName.addKeyListener(this);
		tfTableName.addFocusListener(this);
		
		rbDelimiter.addItemListener(this);
		rbFixed.addItemListener(this);
		tfDelimiterFixed.addKeyListener(this);
	}

	/**
	 * Keeps the caller's vector itself, so later edits change the caller's entries. bNoFire is set
	 * first so the next item event, such as the one from refilling the combo, is ignored.
	 */
	void specifyTableData(Vector vTableInfo){
		this.vTableInfo = vTableInfo;
		bNoFire = true;
	    addTableNamesToChoice();
	}

	/**
	 * The index must be valid for the current vTableInfo, or elementAt throws.
	 */
	void specifySampleDataForTable(Vector vSampleData,int indexOfTable){
		TextTableData tdTemp = (TextTableData) vTableInfo.elementAt(indexOfTable);
		tdTemp.setSampleData(vSampleData);
	}

	/**
	 * Removes item 0 as many times as there were items, which empties the combo before refilling
	 * it.
	 */
	void addTableNamesToChoice(){
	    // Clear the choice, then refill it from the table info
	    int len = chTableNames.getItemCount();
	    for(int ctr = 0;ctr < len; ctr++) {
	        chTableNames.removeItemAt(0);
	    }
	    for(int ctr = 0,len1 = vTableInfo.size(); ctr < len1; ctr++){
	        chTableNames.addItem(((TextTableData) vTableInfo.elementAt(ctr)).getName());
	    }
	    
	}

	/**
	 * Only displays the count; it is not checked against vTableInfo.size().
	 */
	void setNumberOfTables(int tableCount){
	    this.tableCount = tableCount;
	    tfTableCount.setText(Integer.toString(tableCount));
	}

	Vector getTableInfo(){
	    return vTableInfo;
	}

    /**
     * Fails when there are no tables or any table lacks a delimiter or length text. For example,
     * three tables whose second value is "" give false.
     */
    boolean areEntriesValid() {
        if(vTableInfo.size() == 0) return false;
        
        String sTemp = null; 
        TextTableData tdTemp;
        for(int ctr=0, len=vTableInfo.size(); ctr<len; ctr++){
            tdTemp = (TextTableData)vTableInfo.elementAt(ctr);
            sTemp = tdTemp.getDelimiterOrFixedLength();
            if( sTemp == null || sTemp.length() == 0 ) return false;
        }
        
        return true;
    }

    /**
     * A name that is empty after trimming fails. The combo is asked to select "" before returning
     * false.
     */
    boolean areTableNamesProper() {
        TextTableData tdTemp;
        
        for(int ctr=0; ctr<vTableInfo.size(); ctr++){
            tdTemp = (TextTableData)vTableInfo.elementAt(ctr);
            if(tdTemp.getName().trim().length() == 0){
                chTableNames.setSelectedItem("");
                return false;
            }
        }
        return true;
    }

	public Dimension getPreferredSize(){
		return new Dimension(460,280);
	}

	/**
	 * Every table must hold at least one sample line, since element 0 is read unconditionally. Its
	 * delimiter or length text must be non-empty, as areEntriesValid checks.
	 */
	void parseToGetColumns(){
	    
	    String sSampleData;
	    TextTableData tdTemp;
	    
	    for(int ctr=0, len=vTableInfo.size(); ctr<len; ctr++) {
	        tdTemp = (TextTableData)vTableInfo.elementAt(ctr);
	        sSampleData = (String) tdTemp.getSampleData().elementAt(0);  
	        Vector vAttributes = new Vector();
	        Vector vColumns = tdTemp.getColumns();
	        
	        if(tdTemp.isDelimited()){ 
	            String delim = tdTemp.getDelimiterOrFixedLength();
	            
	            // The untrimmed first character is tested for a space here, because the last
	            // branch trims. A space delimiter would trim to "" and charAt(0) would throw.
	            if(delim.charAt(0) == ' ') vAttributes = StaticFuncs.parseString(sSampleData,' ');
	            else if(delim.equalsIgnoreCase("\\t")){
	                Vector temp = new Vector();
	                StringTokenizer st = new StringTokenizer(sSampleData, "\t", false);
	                while(st.hasMoreTokens())
	                    temp.addElement(st.nextToken());
	                vAttributes = temp;
	            }
	            else vAttributes = StaticFuncs.parseString(sSampleData,tdTemp.getDelimiterOrFixedLength().trim().charAt(0));
	        }
	        else {
	            // In fixed mode the attribute list comes from the length text, not the sample
	            // line, and is also stored as the column sizes.
	            vAttributes = StaticFuncs.parseString(tdTemp.getDelimiterOrFixedLength(),',');
	            tdTemp.setColumnSize(vAttributes);
	        }
	        
	        // Columns are rebuilt only when absent or when their count differs from the attribute
	        // count.
	        if(vColumns == null || vColumns.size() == 0 || vColumns.size() != vAttributes.size()){
	            Vector vDataTypes = tdTemp.getDataTypes();
	            Vector vTempCols = new Vector();
	            Vector vTempDataTypes = new Vector();
	            
    	        if ( vColumns == null ) {
    	       		vColumns = new Vector();
    	       		vDataTypes = new Vector();
    	        }
    	        
    	        int len1 = vAttributes.size();
    	        int len2 = vColumns.size();
    	        
    	        // Keeps existing names and types for the first positions and pads the rest. For
    	        // example, columns [Id, Name] with 4 attributes become Id, Name, Field2, Field3,
    	        // and the two new types are "String". With 5 columns and 3 attributes the list is
    	        // cut to the first 3.
    	        for ( int x = 0; x < len1; x++ ) {
    	        	if ( x < len2 ) {
    	        		vTempCols.addElement( vColumns.elementAt(x) );
    	        		vTempDataTypes.addElement( vDataTypes.elementAt(x));
    	        	} else {
    	        		vTempCols.addElement( "Field" + String.valueOf(x));
    	        		vTempDataTypes.addElement("String"); 
    	        	}
    	        }
    	        
    	        vColumns = vTempCols;
    	        vDataTypes = vTempDataTypes;
	            
	            tdTemp.setColumns(vColumns);
	            tdTemp.setDataTypes(vDataTypes);
	        }
	    }
	    
	}
	
	/**
	 * Nothing is stored while the delimiter field is empty. Otherwise it is saved to the entry
	 * named sCurrentTableName. The name in the field, untrimmed, is applied only if it differs and
	 * no entry already uses it. Only the first matching entry is touched.
	 */
	public void acceptEntriesIfAny() {
		    String sTableName = tfTableName.getText();
		    String sDelimiterOrFixed = tfDelimiterFixed.getText();
		    
		    if(sDelimiterOrFixed == null || sDelimiterOrFixed.equals("") || sTableName == null) return;
		    
		    int len = vTableInfo.size();
		    TextTableData tdTemp;
			
			for(int ctr = 0; ctr < len; ctr++){
				tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
				if(sCurrentTableName.equals(tdTemp.getName())){
				    tdTemp.setDelimitedOrFixedLength(sDelimiterOrFixed);
				    if(!tdTemp.getName().equals(sTableName) && !isTableNameInUse(sTableName)){
					    tdTemp.setName(sTableName);
						bIsTableNameChanged = true;
				    }
					return;
				}
			}
	}
	
	/**
	 * Exact, case-sensitive comparison with no trimming, so "Orders" and "Orders " count as
	 * different names.
	 */
	private boolean isTableNameInUse(String sName){
	    for(int ctr = 0, len = vTableInfo.size(); ctr < len; ctr++){
	        if(sName.equals(((TextTableData) vTableInfo.elementAt(ctr)).getName())) return true;
	    }
	    return false;
	}
	
	/**
	 * Returns null in every case. A rename applied by acceptEntriesIfAny is shown by rebuilding
	 * the list and reselecting the new name.
	 */
	public String validateAdvance(WizardBase wb) {
		acceptEntriesIfAny();
        if(bIsTableNameChanged){
            addTableNamesToChoice();
            chTableNames.setSelectedItem(tfTableName.getText());
        }
        return null;
	}

	public void invokeHelp(java.awt.Frame f) {
	    new ConnectHelp(f, RM.getString(R_wzasciidatasrc.DLG_ASCIIDATA_SOURCE_WIZARD_HELP_TITLE), RM.getString(R_wzasciidatasrc.BDR_HELP_TITLE_TABLES), (String[]) RM.getObject(R_wzasciidatasrc.HLP_TABLES_DETAILS));
	}
	
	/**
	 * getStateChange is not checked, so both deselect and select events reach this code, and
	 * bNoFire absorbs only the next one.
	 */
	public void itemStateChanged(ItemEvent ev){
	    if(bNoFire) {
			bNoFire = false;
			return;
		}

		Object source = ev.getSource();
		if(source instanceof JComboBox){
		     JComboBox chTemp = (JComboBox) source;
		     if(chTemp == chTableNames) {
			     // The rebuild and setSelectedItem below fire item events; the first of them is
			     // ignored because of this flag.
			     bNoFire = true;
				 
				 bIsTableNameChanged = false;
			     // Saves the fields of the table being left before they are overwritten with the
			     // newly selected table.
			     if(sCurrentTableName != null){
				     acceptEntriesIfAny();
				 }
			     sCurrentTableName = (String) chTemp.getSelectedItem();
				 // Cleared first so the field is blank when no entry matches the selected name.
				 tfDelimiterFixed.setText("");
		         if(sCurrentTableName != null) {
				    sCurrentTableName = sCurrentTableName.trim();
				    TextTableData tdTemp;
			    	for(int ctr = 0,len = vTableInfo.size(); ctr < len; ctr++){
					    tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
						if(sCurrentTableName.equals(tdTemp.getName())){
							Vector vSampleData = tdTemp.getSampleData();
							StringBuffer sSampleData = new StringBuffer("");
							if(vSampleData != null){			
								for(int ctr1 = 0, len1 = vSampleData.size() ; ctr1 < len1; ctr1++){
									sSampleData.append((String) vSampleData.elementAt(ctr1) + "\n");
								}
							}
					    	taSampleData.setText( sSampleData.toString() );
					        // If this changes the radio state, the resulting item events re-enter
					        // this method. The first is absorbed by bNoFire, and any later one
					        // reaches the radio-button branch.
					        if(tdTemp.isDelimited()) rbDelimiter.setSelected(true); 
							else rbFixed.setSelected(true);
							tfDelimiterFixed.setText( tdTemp.getDelimiterOrFixedLength() );
							break;
						}
					}
			        tfTableName.setText(sCurrentTableName);
				}
				// True only if acceptEntriesIfAny renamed the previous table, whose old name is
				// still listed in the combo.
				if(bIsTableNameChanged){
				    addTableNamesToChoice();
					chTableNames.setSelectedItem(sCurrentTableName);
				}
			 }
		}
		else if(source instanceof JRadioButton) {
		    // Writes the delimited flag to every entry whose trimmed name matches, with no break
		    // after the first.
		    sCurrentTableName = (String) chTableNames.getSelectedItem();
			if(sCurrentTableName != null) {
			    sCurrentTableName = sCurrentTableName.trim();
				TextTableData tdTemp;
			    for(int ctr = 0, len = vTableInfo.size(); ctr<len; ctr++) {
				    tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
					if(sCurrentTableName.equals(tdTemp.getName().trim()))
						tdTemp.setDelimited( rbDelimiter.isSelected() );
				}
			}
		}
	}

	public void keyPressed(KeyEvent ev){
	    Object source = ev.getSource();
		char ch = ev.getKeyChar();
		// Space and tab are blocked in every field except the delimiter field, where a space or
		// tab can be the delimiter.
		if ( source != tfDelimiterFixed && ( ch == ' ' || ch == '\t' ) )
			ev.consume();

        if (ev.getKeyCode() == KeyEvent.VK_ENTER){
		    if ( source == tfTableName ){
				String sTableName = tfTableName.getText().trim();
				TextTableData tdTemp;
				
				boolean bIsTableNameReset = false;
				int len = vTableInfo.size();
				// A blank entry restores the current name. Together with an unchanged name, it
				// sets bIsTableNameReset, which skips both the duplicate check and the rename.
				if (tfTableName.getText().trim().length() == 0){
					bIsTableNameReset = true;
					tfTableName.setText(sCurrentTableName);
					sTableName = sCurrentTableName;
				}
				if (sTableName.equals(sCurrentTableName)) bIsTableNameReset = true;
						
				for(int ctr = 0; ctr < len; ctr++){
					tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
					// Compares against every entry, including the current table, and shows an
					// error dialog, leaving the typed text in place.
					if (!bIsTableNameReset && sTableName.equals(tdTemp.getName())){
				        new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(R_wzasciidatasrc.ERR_MSGT_USERERROR),RM.getString(R_wzasciidatasrc.ERR_MSG_DUPLICATE_COLUMN_NAME),MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
						return;
					}
				}

			    for(int ctr = 0; ctr < len; ctr++){
				    tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
					if (!bIsTableNameReset && sCurrentTableName.equals(tdTemp.getName().trim())){
					    tdTemp.setName(sTableName);
						sCurrentTableName = sTableName;
						addTableNamesToChoice();
						// With two or more tables, selection moves first to a neighbouring index
						// (index-1, or index+1 at index 0) and then to the new name, so the combo
						// goes through a real selection change. With one table only
						// setSelectedItem runs.
						if(chTableNames.getItemCount() > 1) {
							int iSelectedIndex = chTableNames.getSelectedIndex();
							if (iSelectedIndex > 0)
								chTableNames.setSelectedIndex(iSelectedIndex - 1);
							else
								chTableNames.setSelectedIndex(iSelectedIndex + 1);
							
							
						}
						chTableNames.setSelectedItem(sTableName);
						sCurrentTableName = sTableName.trim();
						tfDelimiterFixed.requestFocus();
						return;
					}
				}
		    } 
			else if(source == tfDelimiterFixed){
			    sCurrentTableName = (String) chTableNames.getSelectedItem();
				if(sCurrentTableName != null){
				    sCurrentTableName = sCurrentTableName.trim();
					for(int ctr = 0,len = vTableInfo.size() ; ctr < len; ctr++){
					    TextTableData tdTemp = (TextTableData) vTableInfo.elementAt(ctr);
						if(sCurrentTableName.equals(tdTemp.getName().trim())){
						
						tdTemp.setDelimitedOrFixedLength( tfDelimiterFixed.getText().trim() );
						break;
						}
				    }
					requestFocus();
					return;
				}
			}	        
		}
	}
	/**
	 * Runs for key releases in either field and strips every space from the table name, including
	 * spaces that arrive by paste, which keyPressed does not block.
	 */
	public void keyReleased(KeyEvent ev){
	    String text = tfTableName.getText();
		if(text.indexOf(' ') >= 0){
		    text = StaticFuncs.searchAndReplace(text," ","");
			tfTableName.setText(text);
		}
	}
	public void keyTyped(KeyEvent ev){
	}
	
	public void focusGained(FocusEvent ev){
	}
	/**
	 * A blank name is restored first. A name that still differs from the current one is handed to
	 * keyPressed as a synthetic Enter, so leaving the field takes the same rename and
	 * duplicate-check path.
	 */
	public void focusLost(FocusEvent ev) {
	    if (tfTableName.getText().trim().length() == 0) {
			tfTableName.setText(sCurrentTableName);
		}
		
		if (sCurrentTableName != null && !sCurrentTableName.equals(tfTableName.getText().trim())) {
			keyPressed(new KeyEvent((Component) ev.getSource(), ev.getID(), System.currentTimeMillis(), -1, KeyEvent.VK_ENTER));
		}
	}
}
