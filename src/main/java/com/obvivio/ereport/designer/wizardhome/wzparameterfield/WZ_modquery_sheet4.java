package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.table.BasicTable;
import com.obvivio.ereport.common.uiswing.table.CellRenderer;
import com.obvivio.ereport.common.uiswing.table.CellSelectionListener;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.wizardhome.TabValidator;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>WZ_modquery_sheet4</code> is the sheet of the Report Parameter Wizard
 * in which parameters are added to the section queries.
 */
public class WZ_modquery_sheet4 extends JPanel
								implements 	TabValidator, 
                                            ItemListener, 
											ActionListener,
											CellRenderer,
											CellSelectionListener, 
											ChangeListener, 
											MouseListener //even for manipulation of text in the standard edit control
{
	/**
	 * Left list of the OrderBy tab: the macros not yet chosen for the selected section's ordering.
	 * refreshTabContents refills it with every parameter macro that is not already in
	 * iListParamSelectedIDs.
	 */
	private ImageList iListParamIDs = null;
	/**
	 * Right list of the OrderBy tab; its items, as returned by getAllItems, are what btnOrderAdd,
	 * btnOrderRem and stateChanged store into htSectionOrderParams for the selected section.
	 */
	private ImageList iListParamSelectedIDs = null;
	/**
	 * Holds the section names; refreshSections fills it from the keys of htSectionParams, so the
	 * item order is that of the Hashtable enumeration, not that of Section.getAllSections().
	 */
	JComboBox chSections = null;
	/**
	 * The Vector stored here for the selected section may be the same object as conditions,
	 * because the edit handlers put conditions back under the selected name.
	 */
	Hashtable 	htSectionParams = null; 
	/**
	 * Maps a section name to a Vector of parameter macro strings chosen on the OrderBy tab;
	 * getSectionOrderByClauses turns each one into Table.Column.
	 */
	Hashtable 	htSectionOrderParams = null;
	
	/**
	 * Where-tab buttons: Add moves the chID choice into conditions; Remove starts disabled and
	 * only cellSelected enables it, for a valid cell.
	 */
	JButton btnAdd = null;
	JButton btnRem = null;
	/**
	 * OrderBy-tab buttons that move the selected macros between iListParamIDs and
	 * iListParamSelectedIDs.
	 */
	JButton btnOrderAdd = null;
	JButton btnOrderRem = null;
	
	//the two buttons for imported query whr a parameter can be added.
	JButton btninsert = null;
	JButton btnremove = null;
	
	
	/**
	 * Lists the macros not yet used by a condition of the selected section; an item is removed
	 * when it is added as a condition and put back when its row is removed.
	 */
	JComboBox chID = null;
	/**
	 * Add stores the item text shown here, such as "Is Equal To", as the FilterCondition's
	 * condition.
	 */
	JComboBox chCondition = null;

	//for imported query
	JComboBox cPrefix = null;
	/**
	 * cPrefix and cSuffix give the connector words written before and after the placeholder text
	 * inserted into an imported query; chIDforSubQry and chConditionforSubQry pick its parameter
	 * and comparison.
	 */
	JComboBox cSuffix = null;
	JComboBox chIDforSubQry	 = null;
	JComboBox chConditionforSubQry = null;
	
	//for imported query
	JPanel pDefaultPanel = new JPanel();
	CardLayout cd = null;	//used for card container
	JPanel pSubQuery = null;
	/**
	 * Static, so every instance shares one label object. btninsert copies this label's
	 * Table.Column text into the inserted query, so the label must show the chosen parameter.
	 */
	static Label lTableColumn = new Label();
		
	JLabel lPrefix = null;
	JLabel lSuffix = null;
	
	JPanel pWhere = null;
	JPanel pOrder = null;
	JLabel lTableAndColumn = null;	//label used to display the Table.Column of the selected parameter
	JTabbedPane tp = null;			//the tab container	
	Vector parameters = null;
	/**
	 * Static list to which each Insert Parameter click appends the inserted text; all instances
	 * share it, and no method here clears it.
	 */
	private static Vector vexistingParams = new Vector();
	JTextArea ta			= null;
	JScrollPane jsp			= null;
	BasicTable bt = null;	//used to display the conditions added to the current section
	/**
	 * Name of the section whose data is in conditions and the text area. itemStateChanged uses it
	 * to save the old section before a switch, and validateAdvance uses it to save the last one.
	 */
	String	previousSection = null;
	/**
	 * Row i of bt shows element i, because getCellText and cellSelected index this Vector by row
	 * number, so rows and elements must be added and removed together.
	 */
	private Vector conditions = null;	//the paramters for the current table in the wtable
	/**
	 * Supplies the text and date delimiter strings written around placeholders; they are read each
	 * time text is built, so the current values on that sheet are the ones used.
	 */
	WZ_delimAndformats_sheet3 sheet3 = null;	//used to note the delimeter character used
	
	ImageListCellRenderer lstRend = new ImageListCellRenderer("table.gif");
	
	//this is needed to avoid unnecessary firing of events when the vector is being refilled, with items being added one by one
    private boolean bFire = false;
	    
    /**
     * Creates the empty maps before the layout. chSections stays empty and bFire stays false until
     * applyParameters runs, so the item and change events fired while the widgets are built are
     * ignored.
     */
    public WZ_modquery_sheet4(WZ_delimAndformats_sheet3 sheet3)
	{
		this.sheet3 = sheet3;
	    htSectionParams	= new Hashtable();
	    htSectionOrderParams	= new Hashtable();
	    parameters = new Vector();
		conditions = new Vector();
	    buildLayout();
	}
	
	/**
	 * Loads or reloads the per-section parameter data from vparams; htChangedParameters maps an
	 * old macro name to its new one. On the first call (empty map) conditions are recovered by
	 * parsing each section's query or WHERE text. On later calls the stored conditions are carried
	 * over, renamed through htChangedParameters, and dropped when their parameter no longer
	 * exists.
	 */
	public void applyParameters(Vector vparams, Hashtable htChangedParameters)
    {
    	parameters = vparams;
		Vector vsecs = Section.getAllSections();
    	
    	//htSectionParams is used to store a Vector of FilterCondition per section
    	//the order is important (this is the order in which they have been added)
    	

		if(htSectionParams.isEmpty())
		{
			// And/Or flag for the next condition found. It starts true and is set from the word
			// that follows each found placeholder; being declared outside the section loop, it
			// carries across parameters and across sections.
			boolean bTemp = true;
			for(int n=0; n<vsecs.size(); n++)
			{
				Section s = (Section)vsecs.elementAt(n);
				String sWhere="";
				if(s.hasSectionQuery())
				{
					sWhere = s.getSectionQuery().trim();
				}//ends if
				else
				{
					sWhere = s.getWhere();
				}
				//go through parameter vector and search for macro def in the query
				//if found create a corresponding hashtable entry
				Vector v = new Vector();
				
               	// A section's WHERE may be null; treated as empty text it matches no placeholder,
               	// and the section gets an empty condition list.
               	if(sWhere==null)
               		sWhere="";
                    	
                // Parameters are examined in vparams order, so a section's conditions come out in
                // parameter order, not in the order their placeholders appear in the text.
                for(int i=0; i<parameters.size(); i++)
				{
                 	String ID = ((ParmInfo)parameters.elementAt(i)).getMacro().trim();
                 	if(sWhere==null)
			    		break;
			    	// Case-insensitive search for "{?ID?}"; only the first occurrence is used.
			    	int indexID =  sWhere.toUpperCase().indexOf(String.valueOf(new StringBuffer("{?").append(ID.toUpperCase()).append("?}")));
			    	String sOldName = null;
			    	if(indexID < 0)
					{
						// When the placeholder is not found under the new name, the key whose
						// value equals ID is taken as the old name and the text is searched for
						// that, so a renamed parameter still matches text written with its old
						// name.
						if(htChangedParameters.containsValue(ID))
						{
							//traverse the hashtable to retreive the key for this value
							Enumeration keys = htChangedParameters.keys();
							while(keys.hasMoreElements())
							{
								sOldName = (String)keys.nextElement();
								if(ID.equalsIgnoreCase((String)htChangedParameters.get(sOldName)))
								{
									break;
								}
							}
							//if a key has been found then search for it in the where query return value
							if(sOldName != null)
							{
								indexID =  sWhere.toUpperCase().indexOf(String.valueOf(new StringBuffer("{?").append(sOldName.toUpperCase()).append("?}")));
							}
						}
					}
                    // Only an index above zero is accepted, because sStart below cuts off the
                    // character before the placeholder; a placeholder at the very start of the
                    // text does not become a condition.
                    if(indexID>0)
			        {
						ParmInfo pi = findParameter(ID);
						if(pi != null)
						{
							// sStart keeps the text before the placeholder minus its last
							// character, which the code takes to be the space after the operator.
							String sStart = sWhere.substring(0, indexID-1); //take care of the space in front of operator
							String sEnd = "";
							if(sOldName == null)
							{
								sEnd = sWhere.substring(indexID+ String.valueOf(new StringBuffer("{?").append(ID.toUpperCase()).append("?}")).length(), sWhere.length());
							}
							else
							{
								sEnd = sWhere.substring(indexID+ String.valueOf(new StringBuffer("{?").append(sOldName.toUpperCase()).append("?}")).length(), sWhere.length());
							}

							// The token separators are a space plus the characters of the text and
							// date delimiters, so a delimiter written before the placeholder does
							// not stick to the operator token.
							String sDelim = String.valueOf(new StringBuffer(" ").append(sheet3.getTextDelimiter()).append(sheet3.getDateDelimiter()));
							StringTokenizer st = new StringTokenizer(sStart, sDelim);
							int tokens = st.countTokens();

							String sCond= (String)chCondition.getSelectedItem();
							//the composition of the token is Table.Column - Condition value
							for(int j=1; j<tokens; j++)
							{
							    if(st.hasMoreTokens() == true)
							    st.nextToken();
							}
							if(st.hasMoreTokens() == true)
								sCond = st.nextToken();

							//now construct the string
							StringBuffer addText = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append('.').append(pi.getColumn()).append(' ').append(sCond).append(' ')));
							addText.append(pi.getType()==ParmInfo.P_TEXT?
										   sheet3.getTextDelimiter():
										   		(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
										        sheet3.getDateDelimiter():
										        ""

											);
							addText.append("{?");
							addText.append(pi.getMacro());
							addText.append("?}");
							addText.append(pi.getType()==ParmInfo.P_TEXT?
										   sheet3.getTextDelimiter():
											(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
										   sheet3.getDateDelimiter():
										   ""
											);
				
				
							pi.setQryText(addText.toString());
							
							// The condition gets the flag set by the word after the previous
							// placeholder, not by anything around its own placeholder.
							FilterCondition qc = new FilterCondition(pi.getMacro(), pi.getDescription(), sCond, pi.getTable(), pi.getColumn());
							qc.setAnd(bTemp);
							v.addElement(qc);
							
							//decide if prefix or suffix contains OR
							st = new StringTokenizer(sEnd, sDelim);
							String sAnd = "AND";
							if(st.hasMoreTokens())
								sAnd = st.nextToken();
							if(sAnd.trim().equalsIgnoreCase("OR"))
								bTemp = false;
							else
								bTemp = true;	//default	
						}
					}
				}//ends looking of all the parms for the query
				// Every section gets an entry in both maps, possibly empty, so later lookups by
				// section name find a Vector.
				htSectionParams.put(((Section)vsecs.elementAt(n)).getName(), v);
				
		    	htSectionOrderParams.put(((Section)vsecs.elementAt(n)).getName(), new Vector());

			}
		}
		else
		{
			//get the currently stored entries
			Hashtable hTempWhere = htSectionParams;
			htSectionParams = new Hashtable();
			
			Hashtable hTempOrder = htSectionOrderParams;
			htSectionOrderParams = new Hashtable();

			
			//the parameter list has been changed
			//traverse through all the current entries and adjust them
			for(int n=0; n<vsecs.size(); n++)
			{
				Vector vTempWhere = (Vector)hTempWhere.get (((Section)vsecs.elementAt(n)).getName());
				Vector vTempNewWhere = new Vector();
				for(int n1=0; n1<vTempWhere.size(); n1++)
				{
					String ID = ((FilterCondition)vTempWhere.elementAt(n1)).getId();
					String sOldName = ID;
					// htChangedParameters is keyed by old name, so a renamed condition's ID
					// becomes the new name before findParameter; sOldName keeps the name still
					// written in the query.
					if(	htChangedParameters.containsKey(ID) )
					{
						ID = (String)htChangedParameters.get(ID);
					}
					ParmInfo pi = findParameter(ID); 
					if(pi!=null)
					{
						//pi has the new parameter name here
						Section s = (Section)vsecs.elementAt(n);
						// For imported-query sections the placeholder text itself is rewritten
						// through updateImportedQuery, which shows a message box and keeps the
						// text as it stands when the query does not parse.
						if(s.hasSectionQuery())
						{
							String sQuery;
							// The selected section's live text is in the text area, possibly with
							// unsaved edits. It is kept only if checkParameters accepts it;
							// otherwise the stored query replaces it before the rename.
							if(((String)chSections.getSelectedItem()).equalsIgnoreCase(s.getName()))
							{
								//changes are noted only if the query for this section is fine
								if(GuiTemplate.checkParameters(StaticFuncs.getFrameHandle(pSubQuery),
																ta.getText(),
																parameters, 
																new Vector()))
								{
									//query was ok, so retain text
								}
								else
								{
									//a changed parameter, so display the text from the 
									//section value
									ta.setText(s.getSectionQuery());
								}
								
								//displays the edited query
								sQuery = updateImportedQuery(ta.getText(), 
															sOldName, 
															pi);
								ta.setText(sQuery);
							}//ends if
							else
							{
								sQuery = updateImportedQuery(s.getSectionQuery(), 
															sOldName, 
															pi);
							}
							//update the section's query
							s.setSectionQuery(sQuery);
						}
						// A new FilterCondition takes the parameter's current macro, description,
						// table and column, and keeps the old condition text and And/Or flag.
						FilterCondition q = new FilterCondition(pi.getMacro(), pi.getDescription(), ((FilterCondition)vTempWhere.elementAt(n1)).getCond(), pi.getTable(), pi.getColumn());
						q.setAnd( ((FilterCondition)vTempWhere.elementAt(n1)).isAnd()  ) ;
						vTempNewWhere.addElement(q);
					}
				}
				htSectionParams.put(((Section)vsecs.elementAt(n)).getName(), vTempNewWhere);
			
				Vector vTempOrder = (Vector)hTempOrder.get (((Section)vsecs.elementAt(n)).getName());
				Vector vTempNewOrder = new Vector();
				
				// Order entries are looked up by their stored name without going through
				// htChangedParameters; an entry is kept only if a parameter with that macro
				// (ignoring case) still exists, and it is stored as that parameter's macro.
				for(int n2=0; n2<vTempOrder.size(); n2++)
				{
					//this is the old id
					String ID = (String)vTempOrder.elementAt(n2);

					//get the new id
					ParmInfo pi = findParameter(ID);
					if(pi != null)
						vTempNewOrder.addElement(pi.getMacro());
				}
				htSectionOrderParams.put(((Section)vsecs.elementAt(n)).getName(), vTempNewOrder);

			}
		}
		// bFire is held false while the section combo, the parameter combos and the table are
		// refilled, so the item events from removeAllItems, addItem and setSelectedIndex are
		// ignored. refreshSections sets it back to true on return, hence it is cleared again;
		// previousSection is read only after refreshSections has selected the first section.
		bFire = false;
        refreshSections();
		bFire = false;
	    previousSection = (String)chSections.getSelectedItem();
		bFire = false;
        refreshTabContents();
	    bFire  = true;
    }//ends applyParameters()
    
	/**
	 * Lays out the section chooser row above a CardLayout panel that holds the Where/OrderBy
	 * tabbed pane and the imported-query panel; refreshSections and itemStateChanged choose the
	 * card with cd.show.
	 */
	private void buildLayout()
	{
	    GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);
        
        JLabel lTemp = new JLabel("Select the Section you wish to add parameters to:");
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.NONE;
	    c.gridwidth = GridBagConstraints.RELATIVE;
	    gridbag.setConstraints(lTemp, c);
	    add(lTemp);
	    chSections = new JComboBox();
	    chSections.addItemListener(this);
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.weightx = 1.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(chSections, c);
	    add(chSections);
        
        // Tab index 0 is Where and 1 is OrderBy; stateChanged, refreshTabContents and
        // itemStateChanged test these indexes.
        tp = new JTabbedPane();
        tp.addChangeListener(this);
	    fillWhereTab();
	    tp.addTab("Where", null, pWhere);
	    fillOrderByTab();
	    tp.addTab("OrderBy", null, pOrder);
        
	    c.fill = GridBagConstraints.BOTH;
	    c.weightx = 1.0;
	    c.weighty = 1.0;
	    c.gridwidth = GridBagConstraints.REMAINDER;  
	    c.insets = new Insets(10, 10, 10, 10);

        //for imported query
        addInSubQry();
	    // Adding pSubQuery to pDefaultPanel below takes it out of this panel again, because an AWT
	    // component has only one parent.
	    add(pSubQuery);
	    cd = new CardLayout();
	    pDefaultPanel = new JPanel(cd);
	    // The cards are registered under the names "TabPanel" and "SubQuery", which are the names
	    // passed to cd.show elsewhere.
	    cd.addLayoutComponent(tp,"TabPanel");
	    pDefaultPanel.add(tp,BorderLayout.NORTH);
	    cd.addLayoutComponent(pSubQuery,"SubQuery");
	    pDefaultPanel.add(pSubQuery,BorderLayout.NORTH);
	    gridbag.setConstraints(pDefaultPanel, c);
	    add(pDefaultPanel);		
	    
	}//ends buildLayout()
	
	
    /**
     * Builds the Where tab: one row with the Table.Column label, the comparison combo and the
     * parameter combo, then the Add/Remove row, then the condition table.
     */
    private void fillWhereTab()
    {
	    GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets = new Insets(5, 5, 5, 5);
        pWhere = new JPanel();
        pWhere.setLayout(gridbag);
        
        lTableAndColumn = new JLabel("TableName.ColumnName");
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 1.0;
	    gridbag.setConstraints(lTableAndColumn, c);
	    pWhere.add(lTableAndColumn);
	    

        chCondition = new JComboBox();
        chCondition.addItemListener(this);
	    chCondition.addItem("Is Equal To");
	    chCondition.addItem("Is Not Equal To");
	    chCondition.addItem("Is Less Than");
	    chCondition.addItem("Is Greater Than");
	    chCondition.addItem("Is Less Than Equal To");
	    chCondition.addItem("Is Greater Than Equal To");
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridwidth = 2;
        c.weightx = 1.0;
	    gridbag.setConstraints(chCondition, c);
	    pWhere.add(chCondition);

        chID = new JComboBox();
        chID.addItemListener(this);
	    c.fill = GridBagConstraints.NONE;
        c.gridx = 3;
        c.gridwidth = 2;
	    gridbag.setConstraints(chID, c);
	    pWhere.add(chID);
	    

    	// The button panel reuses the same GridBagLayout and constraints object; GridBagLayout
    	// keeps a copy of the constraints for each component, so one instance can serve several
    	// containers.
    	JPanel p = new JPanel(gridbag);
    	btnAdd = new JButton(" Add ");
    	btnAdd.setMnemonic('A');
	    btnAdd.addActionListener(this);
	    btnRem = new JButton("Remove");
	    btnRem.setMnemonic('R');
	    btnRem.addActionListener(this);
	    btnRem.setEnabled(false);
        c.fill = GridBagConstraints.HORIZONTAL ;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.5;
        c.gridwidth = GridBagConstraints.RELATIVE;
	    gridbag.setConstraints(btnAdd, c);
	    p.add(btnAdd);
	    c.gridx = 1;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(btnRem, c);
	    p.add(btnRem);

        c.gridx = 0;
        c.gridy =2;
	    c.weightx = 1.0;
        c.gridwidth = 2;
	    gridbag.setConstraints(p, c);
	    pWhere.add(p);

	    // Column 0 shows And/Or and toggles on click, column 1 shows the description and column 2
	    // the condition text; rows are drawn through this class's CellRenderer methods.
	    bt = new BasicTable();
	    bt.addColumn("And/Or", 50);
	    bt.addColumn("Description", 300);
	    bt.addColumn("Condition", 300);
	    bt.addCellSelectionListener(this);
	    bt.setCellRenderer(this);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 5;
	    gridbag.setConstraints(bt, c);
	    pWhere.add(bt);
		    
    }//ends fillWhereTab()
    


    /**
     * Rewrites one placeholder of an imported query in three passes: the name inside {? ?}, then
     * the quoted table and the column before the operator, then the delimiters around the
     * placeholder. The placeholder is searched again after each pass because earlier passes change
     * text lengths; if it is not found, or a pass cannot parse the text, the text as it stands at
     * that point is returned.
     */
    private String updateImportedQuery(String oldQuery, String oldID, ParmInfo pi)
    {
    	oldQuery = oldQuery.trim();
    	int paramIndex = -1;

    	// Unlike the search in applyParameters, this one is case-sensitive, so a placeholder
    	// written in a different case from oldID is left alone.
    	paramIndex = oldQuery.indexOf(String.valueOf(new StringBuffer("{?").append(oldID).append("?}")));
    	
    	if(paramIndex == -1)
    		return oldQuery;

    	//paramindex does not change
    	oldQuery = updateParamName(oldQuery, pi.getMacro(), paramIndex);

    	paramIndex = oldQuery.indexOf(String.valueOf(new StringBuffer("{?").append(pi.getMacro()).append("?}")));
    	if(paramIndex == -1)
    		return oldQuery;

    	oldQuery = updateTableColumnName(oldQuery, 
										 String.valueOf(new StringBuffer("'").append(pi.getTable()).append("'").append(".").append(pi.getColumn())), 
										 paramIndex);
    	
    	paramIndex = oldQuery.indexOf(String.valueOf(new StringBuffer("{?").append(pi.getMacro()).append("?}")));
    	if(paramIndex == -1)
    		return oldQuery;

    	oldQuery = updateDelimiters(oldQuery, 
    								pi.getType()==ParmInfo.P_TEXT?
    										sheet3.getTextDelimiter():(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
    										sheet3.getDateDelimiter(): "", 
    								pi.getMacro(), 
    								paramIndex);
    	
    	
    	return oldQuery;
    }

    /**
     * Replaces the name between "{?" and "?}". For example, "a = {?OLD?} and" with paramIndex 4
     * finds "?}" at 9 and gives "a = {?NEW?} and"; with no closing "?}" the message box is shown
     * and the text is returned unchanged.
     */
    private String updateParamName(String oldQuery, String newName, int paramIndex)
    {
    	int pos = getClosingPosOfID(oldQuery, paramIndex);
    	if(pos == -1) 
    	{
    		showIncorrectQueryMsg(oldQuery);
    		return oldQuery;
    	}
    	
    	return String.valueOf(new StringBuffer(String.valueOf(oldQuery.substring(0, paramIndex))).append("{?").append(newName).append(oldQuery.substring(pos, oldQuery.length())));
    }

    //note - no check done for nesting of parameters inside parameters
    private int getClosingPosOfID(String query, int index)
    {
    	//1st get the position of the closing of the parameter id - this is {?ParamID?}
    	int posE = query.indexOf("?}",index); 
    	
    	//then, check that another opening ID is not present between these
    	int posB = index<query.length()-1?-1:query.indexOf("{?",index+1); 
    	
    	//the posB is expected to come after posE
    	if(posE==-1 || (posB!=-1 && posB<posE))
    		return -1;
    	// The result is the index of the first "?}" at or after index, or -1 when there is none;
    	// callers treat -1 as a malformed query.
    	return posE;
    }

    //note :- this code is pretty simple and does not handle complex variations
    //basically, it will chop off the text upto the parameter. It takes this string
    //and find out the position in the string of the last/first (depending on the cond last/first)
    //it from this string, take the substring upto the end of the last found token.
    //it also ASSUMES that the column is delimited by the separator CONDITION and contains
    //a table name within ' ' delimiters. The part that is to be changed is the part inside the 
    //string delimiters and does nothing else. So, the above query does not handle cases 
    //where there are extra ' ' string sepearators inside the final table and column names,
    //which is possible in advance views and other complex cases.
    private String updateTableColumnName(String oldQuery, String newTableColumnName, int paramIndex)
    {
    	// Finds the last comparison operator before the placeholder and the space before the table
    	// name, then splices the new text between them. For example, "x WHERE 'T'.c = {?P?}" with
    	// "'U'.d": the operator is at 14 and the last space of "x WHERE 'T'.c" is at 7, so the
    	// result is "x WHERE 'U'.d= {?P?}", with no blank left before the operator.
    	String sBeg = oldQuery.substring(0,paramIndex);
    	int posOfCond = getPosOfCondition(sBeg, true, false, true);
    	if(posOfCond == -1)
    	{
    		showIncorrectQueryMsg(oldQuery);
    		return oldQuery;
    	}
   
    	sBeg = sBeg.substring(0, posOfCond).trim();
    	int pos = getBeginningOfTableName(sBeg);
    	if(pos == -1) 
    	{
    		showIncorrectQueryMsg(oldQuery);
    		return oldQuery;
    	}
    	
    	
    	return String.valueOf(new StringBuffer(String.valueOf(oldQuery.substring(0, pos+1))).append(newTableColumnName).append(oldQuery.substring(posOfCond, oldQuery.length())));
    }
    /**
     * Returns the index just before the table text, which the caller keeps as the end of the
     * prefix; normally this is the last space. If a single quote follows that space with no
     * closing quote, the space lies inside a quoted name: in "x WHERE 'My Table'.c" the last space
     * is at 11, so the last quote before it (8) is found and 7 is returned. The result is -1 when
     * there is no space, or when that branch finds no quote.
     */
    private int getBeginningOfTableName(String str)
    {
    	//find the last " "'s position, then search for ' starting from that
    	//position. If two ' then its that else go back 1 
    	int pos = str.lastIndexOf(" ");
    	if(pos==-1) return -1;
    	int p = str.indexOf("'",pos);
    	int q = p<str.length()-1?str.indexOf("'",p+1):-1;
    	if(p!=-1 && q==-1) 
    	{
    		//possibility that there is no ' v/s ', if there are 
    		//nested ' ' then not handled further
    		str = str.substring(0, pos);
    		p= str.lastIndexOf("'");
    		if(p==-1) return -1;
    		return p-1;
    	}
    	return pos;
    }
    //if returns -1 then failure
    private int getPosOfCondition(String query, boolean cond, boolean first, boolean beg)
    {
    	// Searches the trimmed, upper-cased text for the comparison operators (cond true) or for
    	// AND and OR (cond false), by plain substring search. It takes the first occurrence when
    	// first is true and the last one otherwise, and returns the start of the match when beg is
    	// true or the index just past it when beg is false. Positions refer to the trimmed text,
    	// so leading blanks in query would shift them.
    	String uQuery = query.trim().toUpperCase();
    	//if cond true then search for conditions else for prefix/suffix
    	int maxPos = -1;
    	String[] conditions;
    	if(cond)
    		conditions = new String[]{"<=",">=","<>","=",">","<"};
    	else
    		conditions = new String[]{"AND","OR"};
    	
    	// maxIndex remembers which entry has won so far; the longer operators come first in the
    	// array, so a one-character match inside one of them can be recognised below.
    	int maxIndex =-1;
    	//if first true then search for position of first delimiter f/w
    	maxPos = first?uQuery.length():-1;
    	int maxLen = 0;
    	
    	boolean valid = false;
    	for(int i=0; i<conditions.length; i++)
    	{
    		int pos = first?uQuery.indexOf(conditions[i]):uQuery.lastIndexOf(conditions[i]);
    		if( first?pos != -1 && pos<=maxPos:pos != -1 && pos>=maxPos)
    		{
    			// Skips a shorter token that lies inside the current winner. For example,
    			// searching for the last match in "A <= 5": "<=" wins at 2; "=" at 3 is at offset
    			// 1 inside "<=" and "<" at 2 is at offset 0, so both are skipped and the result is
    			// 2, or 4 when beg is false.
    			if(maxIndex!=-1)
    			{
    			//<<, < both have = thus valid, but the next
    			//condition should start from where the last 
    			//condition ends and only then are they valid
    			int index = conditions[maxIndex].indexOf(conditions[i]);
    			if(index != -1)
    			{
    				if(maxPos+index == pos)
    					//then parts of the same condition
    					continue;
    			}
    			}
    			maxPos = pos;	
    			maxLen = conditions[i].length();
    			maxIndex = i;
    			valid = true;
    		}
    	}
    	// For operators, -1 makes the callers show the incorrect-query message; for AND/OR,
    	// updateDelimiters reads it as no connector following.
    	if(! valid)
    		return -1;
    	//if beg true return position of first delimiter char. else return pos of last delimiter char
    	return beg?maxPos:maxPos+maxLen;
    }
    
    //in the oldQuery, replace the delimiters of the last conditional 
    //expression of this parameter
    private String updateDelimiters(String oldQuery, String delim, String macro, int paramIndex)
    {
    	// Keeps the text up to the end of the last operator before the placeholder, writes " " +
    	// delim + {?macro?} + delim, and resumes at the first AND or OR after the placeholder.
    	// Everything in between, old delimiters included, is replaced. If no AND or OR follows,
    	// the rest after the old closing delimiter is kept. No blank is put before the kept AND/OR.
    	String sBeg = oldQuery.substring(0,paramIndex);
    	// For example, with delim "'" and "'T'.c = '{?P?}' AND x = 1": the last operator ends at
    	// 7, so sBeg is "'T'.c ="; sEnd from "?}" is "?}' AND x = 1", whose AND is at 4, so the
    	// result is "'T'.c = '{?P?}'AND x = 1".
    	int pos = getPosOfCondition(sBeg, true, false, false);
    	if(pos == -1)
    	{
        	showIncorrectQueryMsg(oldQuery);
        	return oldQuery;
    	}
    	sBeg = oldQuery.substring(0, pos);
    	
    	pos = getClosingPosOfID(oldQuery,paramIndex);
    	if(pos==-1)
    	{
        	showIncorrectQueryMsg(oldQuery);
        	return oldQuery;
    	}
    	String sEnd = oldQuery.substring(pos,oldQuery.length());
    	
    	//now, get the position of either AND or OR
    	pos = getPosOfCondition(sEnd, false,true, true);
    	if(pos==-1)
    	{
    		//there are no logical ops, so keep what follows the old closing delimiter
    		sEnd = sEnd.substring("?}".length());
    		// Without a connector, one leading character is dropped when the rest starts with the
    		// text or date delimiter, so the old closing delimiter is not doubled with the new
    		// one. Empty delimiters are ruled out first, because every string starts with the
    		// empty string.
    		if(sEnd.length()>0 && ((sheet3.getTextDelimiter().length()>0 && sEnd.startsWith(sheet3.getTextDelimiter())) || (sheet3.getDateDelimiter().length()>0 && sEnd.startsWith(sheet3.getDateDelimiter()))))
    			sEnd = sEnd.substring(1);
    	}
    	else
    		//take after pos
    		sEnd = sEnd.substring(pos,sEnd.length());
    	
    	return String.valueOf(new StringBuffer(String.valueOf(sBeg)).append(" ").append(delim).append("{?").append(macro).append("?}").append(delim).append(sEnd));
    }
    
    /**
     * Reports a query that the rewrite helpers could not parse, quoting the whole query text; the
     * callers then return the text unchanged.
     */
    private void showIncorrectQueryMsg(String oldQuery)
    {
    	//display message Incorrect Query Format
    	new MessageBoxDlg(StaticFuncs.getFrameHandle(this), "Incorrect Format of query", "Please check the Section Query you have entered : "+oldQuery, MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
    }
    
   	//method used to add Parameters to imported query
    public void addInSubQry()
    {
	    // Builds the imported-query card: a condition row (Table.Column label, comparison,
	    // parameter), the PREFIX and SUFFIX choosers, the Insert and Remove Parameter buttons and
	    // the query text area. It assigns pSubQuery, ta and these combos, so buildLayout must call
	    // it before using pSubQuery.
	    GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        pSubQuery = new JPanel();
        pSubQuery.setLayout(gridbag);
        JPanel pCond = new JPanel();
        pCond.setLayout(gridbag);
        // lTableColumn is static, so this reset also changes the label held by any other instance.
        lTableColumn.setText("TableName.ColumnName");
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1.0;
	    gridbag.setConstraints(lTableColumn, c);
	    pCond.add(lTableColumn);
	    
        chConditionforSubQry = new JComboBox();
        chConditionforSubQry.addItemListener(this);
	    chConditionforSubQry.addItem("Is Equal To");
	    chConditionforSubQry.addItem("Is Not Equal To");
	    chConditionforSubQry.addItem("Is Less Than");
	    chConditionforSubQry.addItem("Is Greater Than");
	    chConditionforSubQry.addItem("Is Less Than Equal To");
	    chConditionforSubQry.addItem("Is Greater Than Equal To");
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridwidth = 1;
        c.weightx = 1.0;
	    gridbag.setConstraints(chConditionforSubQry, c);
	    pCond.add(chConditionforSubQry);

        chIDforSubQry	 = new JComboBox();
        chIDforSubQry.addItemListener(this);
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridwidth = 1;
	    gridbag.setConstraints(chIDforSubQry, c);
	    pCond.add(chIDforSubQry);

	    JPanel pPrefix = new JPanel();
	    pPrefix.setLayout(gridbag);
	    lPrefix = new JLabel("PREFIX");
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
	    gridbag.setConstraints(lPrefix, c);
	    pPrefix.add(lPrefix);
	    // The first prefix choice is empty, so by default no connector word precedes the inserted
	    // condition, only two blanks.
	    cPrefix	 = new JComboBox();
	    cPrefix.addItem("");
	    cPrefix.addItem("AND");
 		cPrefix.addItem("OR");
 		cPrefix.addItem("WHERE");
 		cPrefix.addItemListener(this);
	    c.fill = GridBagConstraints.HORIZONTAL;

        c.gridx = 1;
        c.gridwidth = 1;
	    gridbag.setConstraints(cPrefix, c);
	    pPrefix.add(cPrefix);

	    c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
	    gridbag.setConstraints(pPrefix, c);
	    pCond.add(pPrefix);
	    
        JPanel pSuffix = new JPanel();
	    pSuffix.setLayout(gridbag);
	    lSuffix = new JLabel("SUFFIX");
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.gridwidth = 1;
	    gridbag.setConstraints(lSuffix, c);
	    pSuffix.add(lSuffix);
	    // The suffix defaults to AND, so an inserted condition ends with " AND " unless another
	    // choice is made; btnremove's search patterns look for these AND/OR words.
	    cSuffix	 = new JComboBox();
		cSuffix.addItem("AND");
 		cSuffix.addItem("OR");
 		cSuffix.addItem("");
 		cSuffix.addItemListener(this);
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.weightx = 1.0;
        c.gridwidth = 1;
	    gridbag.setConstraints(cSuffix, c);
	    pSuffix.add(cSuffix);
        c.gridx = 1;
        c.gridy = 1;
	    c.gridwidth = 1;
	    gridbag.setConstraints(pSuffix, c);
	    pCond.add(pSuffix);
	    
	    c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
	    c.gridheight = 2;
	    pCond = StaticFuncs.AlignPanel(pCond,"");
	    gridbag.setConstraints(pCond, c);
	    pSubQuery.add(pCond);

	    JPanel pParams = new JPanel();
	    pParams.setLayout(gridbag);
    	// refreshTabContents enables Insert Parameter only while chIDforSubQry has items.
    	btninsert = new JButton("  Insert Parameter  ");
    	btninsert.setMnemonic('I');
	    btninsert.addActionListener(this);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
		c.gridwidth = 1;
	    gridbag.setConstraints(btninsert, c);
	    pParams.add(btninsert);

	    // Remove Parameter starts disabled; mouseClicked enables it when the text area is clicked.
	    btnremove = new JButton("  Remove Parameter  ");
	    btnremove.setMnemonic('P');
	    btnremove.addActionListener(this);
	    btnremove.setEnabled(false);
    	c.fill = GridBagConstraints.NONE;
    	c.anchor = GridBagConstraints.EAST;
        c.gridx = 3;
        c.weightx = 1.0;
	    c.gridwidth = 1;
	    gridbag.setConstraints(btnremove, c);
	    pParams.add(btnremove);


        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 3;
		c.gridwidth = 3;
		c.gridheight = 1;
	    pParams = StaticFuncs.AlignPanel(pParams,"");
	    gridbag.setConstraints(pParams, c);
	    pSubQuery.add(pParams);
	    
	    // This class listens to the text area's mouse clicks, and the caret marks where Insert
	    // places text and which placeholder Remove targets.
	    ta = new JTextArea("",11,11);
	    ta.addMouseListener(this);
	    jsp =new JScrollPane(ta, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 4;
		c.weightx = 1.0;
		c.weighty = 1.0;
        c.gridwidth = 4;
	    c.gridheight = 4;
	    gridbag.setConstraints(jsp, c);
        pSubQuery.add(jsp);
    }
    /**
     * Builds the OrderBy tab: the unchosen macro list on the left, Add > and < Remove in the
     * middle and the chosen list on the right; both lists allow multiple selection.
     */
    private void fillOrderByTab()
    {
	    GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        pOrder = new JPanel();
        pOrder.setLayout(gridbag);
	    iListParamIDs = new ImageList();
	    iListParamIDs.addActionListener(this);
	    iListParamIDs.setMultipleSelection(true);
	    iListParamIDs.setAutoRefresh(true);
	    
	    c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
	    c.weightx = 2.0;
	    c.weighty = 1.0;
        c.gridwidth = 2;
	    c.gridheight = 4;
	    gridbag.setConstraints(iListParamIDs, c);
	    
	    pOrder.add(iListParamIDs);
	    JPanel pButtons = new JPanel(gridbag);
	    btnOrderAdd = new JButton("Add >");
	    btnOrderAdd.setMnemonic('D');
	    btnOrderAdd.addActionListener(this);
        c.gridx = 0;
        c.gridy = 1;
	    c.weightx = 1.0;
	    c.weighty = 0.0;
        c.gridwidth = 1;
	    c.gridheight = 1;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    gridbag.setConstraints(btnOrderAdd, c);
	    pButtons.add(btnOrderAdd);
	    btnOrderRem = new JButton("< Remove");
	    btnOrderRem.setMnemonic('E');
	    btnOrderRem.addActionListener(this);
	    c.weighty = 0.0;
        c.gridy = 3;
	    gridbag.setConstraints(btnOrderRem, c);
	    pButtons.add(btnOrderRem);
        c.gridx = 3;
        c.gridy = 2;
	    c.weightx = 1.0;
	    c.weighty = 1.0;
        c.gridwidth = 1;
	    c.gridheight = 2;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    gridbag.setConstraints(pButtons, c);
	    pOrder.add(pButtons);
	    iListParamSelectedIDs = new ImageList();
	    iListParamSelectedIDs.addActionListener(this);
	    iListParamSelectedIDs.setMultipleSelection(true);
	    iListParamSelectedIDs.setAutoRefresh(true);
	    c.fill = GridBagConstraints.BOTH;
        c.gridx = 4;
        c.gridy = 1;
        c.gridwidth = 2;
	    c.gridheight = 4;
	    c.weightx = 2.0;
	    c.weighty = 1.0;
	    gridbag.setConstraints(iListParamSelectedIDs, c);
	    pOrder.add(iListParamSelectedIDs);

    }
    
    
    /**
     * Refills chSections from htSectionParams with events muted, selects the first section and
     * shows the matching card: the query card loaded with its section query, or the tab card.
     * setSelectedIndex(0) and findSection follow with no check, so at least one section must
     * exist.
     */
    private void refreshSections()
    {
		Enumeration e = htSectionParams.keys();
		// bFire is lowered around each combo change so that itemStateChanged ignores the events
		// these calls fire.
		if(chSections.getItemCount()!=0)
		{
			bFire = false;
			chSections.removeAllItems();
			bFire = true;
		}
        while(e.hasMoreElements())
        {
			bFire = false;
			chSections.addItem((String)e.nextElement());
			bFire = true;
		}//ends e.hasMoreElements()
        bFire = false;
        chSections.setSelectedIndex(0);
        //if a current section has a query - display query and 
        //disable (turn OFF)
        String st = (String)chSections.getSelectedItem();
        Section s = Section.findSection(st);
        if(s.hasSectionQuery())
        {
	    st = s.getSectionQuery().trim();
  	    String sText ="";
	    String temp ="";
	    // Collapses runs of spaces. The query is split on spaces, which yields no empty tokens,
	    // and rejoined with one space after each token, so "a  =   b" becomes "a = b "; tabs and
	    // line breaks stay inside tokens.
	    StringTokenizer stn = new StringTokenizer(st, " ", false);
	    while(stn.hasMoreTokens())
	    {
		 temp = stn.nextToken();
		 if(temp != "" && temp != "\t" && temp != "\n")
		  sText = sText.concat(String.valueOf(temp).concat(" "));
		 temp = "";
	    }
       ta.setText(sText);
       cd.show(pDefaultPanel,"SubQuery");
        }
        else
		  cd.show(pDefaultPanel,"TabPanel");

		bFire = true;

    }//ends refreshSections()

	/**
	 * Redraws the visible tab for the selected section from the maps. On the OrderBy tab it lists
	 * the stored order macros on the right and every other parameter on the left. Otherwise it
	 * rebuilds conditions from the stored FilterCondition objects, refills both parameter combos
	 * with the unused macros, adds one table row per condition and updates the labels and the Add
	 * and Insert buttons.
	 */
	public void refreshTabContents()
    {
		//this function is used to fill the table which has 
		//the parameters that have been added to the query so far
		Vector vParams = (Vector)htSectionParams.get((String)chSections.getSelectedItem());
	    if(tp.getSelectedIndex()==1)
	    {
				//populate the vector with all the paramters != those present in vParam
				Vector vOrderParams = (Vector)htSectionOrderParams.get((String)chSections.getSelectedItem());
				iListParamSelectedIDs.removeAllElements();
				iListParamIDs.removeAllElements();
				for(int i=0; i<vOrderParams.size(); i++)
				{
					iListParamSelectedIDs.addEntry((String)vOrderParams.elementAt(i), "reddot.gif");
				}
				iListParamSelectedIDs.refreshList();
	    		for(int n=0; n<parameters.size(); n++)
				{
                   	String id = ((ParmInfo)parameters.elementAt(n)).getMacro();
                   	if(!iListParamSelectedIDs.alreadyExists(id))
				    	iListParamIDs.addEntry(id, "reddot.gif");
				}
				iListParamIDs.refreshList();
	    }
	    else{
				//NON CREATE STANDARD QUERY CASE :- not ADVANCE view
	    		bt.deleteAllRows();
	    		bt.removeComponentFromTable();
				// A new Vector is used, so later additions and removals reach htSectionParams only
				// when a handler puts conditions back. The FilterCondition objects are shared, so
				// an And/Or toggle in cellSelected shows in the map at once.
				conditions = new Vector();
				// The combos are cleared only when sections exist and at least one combo has
				// items; bFire is lowered so the selection events from removeAllItems are ignored.
				if(chSections.getItemCount()!=0 && (chID.getItemCount()!=0 || chIDforSubQry.getItemCount()!=0))
				{
					bFire = false;
					chID.removeAllItems();
					chIDforSubQry.removeAllItems();
					bFire = true;
				}
				for(int n=0; n<parameters.size(); n++)
				{
                   	String id = ((ParmInfo)parameters.elementAt(n)).getMacro();
                   	// chIDforSubQry gets the same list as chID: the macros not found among the
                   	// section's conditions.
                   	if(!containsParam(vParams,id))
                   	{
						bFire = false;
						chID.addItem(id);
						chIDforSubQry.addItem(id);
						bFire = true;
					} 
				}
				for(int n=0; n<vParams.size(); n++)
				{
					conditions.addElement((FilterCondition)vParams.elementAt(n));
					// bt.addRow is called once for each element added to conditions, keeping rows
					// and elements in step for getCellText.
					bt.addRow();
				}
		
				//display the first item from the Combo box 
				if (chID.getSelectedIndex()>=0 || chIDforSubQry.getSelectedIndex()>=0)
				{
					ParmInfo pi = findParameter((String)(chID.getSelectedIndex()>=0 ? chID : chIDforSubQry).getSelectedItem());
					String sTableAndColumn = String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append('.').append(pi.getColumn()));   
					lTableAndColumn.setText(sTableAndColumn);
					lTableColumn.setText(sTableAndColumn);
				}
				// Add and Insert are disabled when there is nothing left to add.
				if(chID.getItemCount()==0)
				{
					btnAdd.setEnabled(false);
				}
				else
				{
					btnAdd.setEnabled(true);
				}
				if(chIDforSubQry.getItemCount()==0)
				{
					btninsert.setEnabled(false);
				}
				else
				{
					btninsert.setEnabled(true);
				}
	    }
    }//ends refreshTabContents()
    
    /**
     * Returns the macros collected by the last buildWhereClauses call; it is null until that
     * method has run once.
     */
    public Vector getUsedParams()
    {
    	return usedParamMacros;
    }
    
    private Vector usedParamMacros = null;
	/**
	 * Builds a map from section name to final WHERE text and resets usedParamMacros. An
	 * imported-query section yields its query as it stands, taken from the text area when it is
	 * the selected section and passes checkParameters. Any other section yields its stored WHERE
	 * with its placeholders rewritten by parseWhereClause, followed by the new conditions from
	 * formParameterizedString. Sections are matched by name ignoring case.
	 */
	public Hashtable buildWhereClauses()
    {
		Hashtable htWhere = new Hashtable();
	    Vector vSecs = Section.getAllSections();
	    
	    //reset the list of used params
	    usedParamMacros = new Vector();
		Enumeration e = htSectionParams.keys();
        while(e.hasMoreElements())
        {
			String sectionName = (String)e.nextElement();

			//look for the section with the name sectionName
			for(int n = 0; n<vSecs.size(); n++)
			{
				Section s = (Section)vSecs.elementAt(n);
				if(sectionName.equalsIgnoreCase(s.getName()) )
				{
					//build the string
					Vector v =(Vector) htSectionParams.get(sectionName);
					
					boolean addConditions = false;
					String sWhere = new String("");
					if(s.hasSectionQuery())
					{
						//collect the used macros
						for(int m=0; m<v.size(); m++)
						{
               				FilterCondition qc = 	(FilterCondition)v.elementAt(m);
			   				ParmInfo pi = findParameter(qc.getId());
			   				if(pi!=null)
				   				if(!usedParamMacros.contains(pi.getMacro()))
				   					usedParamMacros.addElement(pi.getMacro());
						}
						//checking to see if current section is the one that is on 
						//the text area - if so assign
						//the contents of the TA as the parameters
						
						if(sectionName.equalsIgnoreCase(	(String)chSections.getSelectedItem() ))
						{
							// The text area holds the selected section's possibly unsaved query;
							// if checkParameters rejects it, the stored query is used and written
							// back into the text area.
							sWhere = ta.getText();
							if(GuiTemplate.checkParameters(StaticFuncs.getFrameHandle(pSubQuery),
															sWhere,
															parameters,
															new Vector()))
							{
								//query was ok, so retain text
							}
							else	//a changed parameter, so display the last stored query
							{
								sWhere = s.getSectionQuery();
								ta.setText(sWhere);
							}
						}
						else
						{
							sWhere = s.getSectionQuery();
						}
						if(sWhere==null)
							sWhere="";
						
					}
					else
					{
						sWhere = s.getWhere();
						// With a non-empty stored WHERE, its placeholders are rewritten, a line
						// break is added and addConditions is set, so the first appended condition
						// gets an and/or connector.
						if(sWhere != null && sWhere.trim().length()>0)
						{
							sWhere = parseWhereClause(v,sWhere);
		            addConditions = true;
		                    		sWhere = String.valueOf(sWhere).concat("\n");
						}
						else sWhere="";
		                // The new condition text follows the rewritten WHERE, which may be empty;
		                // conditions whose placeholder already appears in it are skipped there.
		                sWhere = String.valueOf(sWhere).concat(formParameterizedString(v, addConditions, sWhere));
		     		}
			  	 	htWhere.put(s.getName(), sWhere);
                    break;	//section matches
				}
			}
		}
		return htWhere;
    }//ends buildWhereClauses()

    
    	/**
    	 * Rewrites, in the order of v, the clause around each placeholder already in s so that it
    	 * uses the parameter's current table, column, condition and delimiters. The text before
    	 * the placeholder keeps all but its last two space-separated tokens, taken as the old
    	 * column and operator, and the text after it loses a leading delimiter. Each pass works on
    	 * the text produced by the pass before.
    	 */
    	private String parseWhereClause(Vector v, String s)
	{
		String sWhere = s;
		for(int m=0; m<v.size(); m++)
		{
			FilterCondition qc = (FilterCondition)v.elementAt(m);
		 	ParmInfo pi = findParameter(qc.getId());
		 	if(pi != null)
    	 	{
    	  	String ID = pi.getMacro().trim();
                    	int indexId =  sWhere.toUpperCase().indexOf(String.valueOf(new StringBuffer("{?").append(ID.toUpperCase()).append("?}")));
             		// As in applyParameters, a placeholder at index 0 is left as it is, since the
             		// character before it is cut off.
             		if(indexId>0)
             		{
                   		String sStart = sWhere.substring(0, indexId-1); //take care of the space in front of operator
                   		String sEnd = sWhere.substring(indexId+ String.valueOf(new StringBuffer("{?").append(ID.toUpperCase()).append("?}")).length(), sWhere.length());
                    	String sTextDeliminator = " ";
                    	StringTokenizer st = new StringTokenizer(sStart, sTextDeliminator);
                    	StringBuffer sNewWhere = new StringBuffer("");
                    	// For example, with "a.x = 1 AND t.c = {?P?}" sStart is "a.x = 1 AND t.c
                    	// =", six tokens; the first four are kept, so the clause becomes "a.x = 1
                    	// AND " followed by the parameter's Table.Column, a space and its
                    	// condition text.
                    	int nTokens = st.countTokens() - 2; 

                    	for(int i =0;i<nTokens;i++)
                    		sNewWhere.append(st.nextToken() + String.valueOf(' '));

                    	sNewWhere.append(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn()).append(" ").append(qc.getCond())));
                    	sNewWhere.append(pi.getType()==ParmInfo.P_TEXT?
                                     sheet3.getTextDelimiter():
                                     		(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
                                     sheet3.getDateDelimiter():
                                     ""
                                     	);
                    	sNewWhere.append(String.valueOf(new StringBuffer("{?").append(pi.getMacro()).append("?}")));
                    	sNewWhere.append(String.valueOf(pi.getType()==ParmInfo.P_TEXT?
                                     sheet3.getTextDelimiter():
                                     		(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
                                     sheet3.getDateDelimiter():
                                     ""
                                     	).concat("\n"));
                    	// The trailing text is trimmed, and if it starts with the text or date
                    	// delimiter, that one character (the old closing delimiter) is removed.
                    	sEnd = sEnd.trim();
                    	if (sEnd.length() > 0)
                    	{
                    		if( sEnd.startsWith(sheet3.getTextDelimiter()) || sEnd.startsWith(sheet3.getDateDelimiter()))
                    		{
                    			if(sEnd.length()>1)
                    				sEnd = sEnd.substring(1, sEnd.length()); //skip the closing delimeter and 
                    								//the statement which follows it - end of string
                    			else
                    				sEnd = "";
                    		}
                    	}
                    	// trim removes the line break at the end of the rewritten clause, and one
                    	// space joins it to the rest.
                    	sWhere = sNewWhere.toString().trim() + " " + sEnd.trim();
                    } //ends if indexID>0
		 }
		}//ends parameterList for loop
		return sWhere;
    }//ends parseWhereClause()

	/**
	 * Builds a map from section name to ORDER BY text: the section's existing order text, then,
	 * comma-separated, the Table.Column of each chosen macro not already in that text. For
	 * example, existing "a.x" with macros for a.x and b.y gives "a.x,b.y"; with no existing text
	 * the same macros give "a.x,b.y".
	 */
	public Hashtable getSectionOrderByClauses()
	{
		Enumeration e = htSectionOrderParams.keys();
		Hashtable htOrder = new Hashtable();
	    Vector vSecs = Section.getAllSections();
		while(e.hasMoreElements())
		{
			String sectionName = (String)e.nextElement();

			Vector vOrderParams =  (Vector)htSectionOrderParams.get(sectionName);
		    
			//look for the section with the name sectionName
			for(int n = 0; n<vSecs.size(); n++)
			{
				Section s = (Section)vSecs.elementAt(n);	
				StringBuffer sOrder = new StringBuffer("");
				if(sectionName.equalsIgnoreCase(s.getName()))
				{
					
					//fetch the current order by for this section, if there, and then append the
					//new table.column names which are not already existing, to it
					String sTemp = s.getOrder();
		
					for(int n1 = 0; n1<vOrderParams.size(); n1++)
					{
						String id = (String)vOrderParams.elementAt(n1);
					
	    				ParmInfo pi = findParameter(id);
	    			
	    				String sTableAndColumn = String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn()));
	    			
	    				if(sTemp!=null)
	    				{
	    					// Presence is a plain substring test on the existing order text, so a
	    					// Table.Column already named there is not added a second time.
	    					if(sTemp.indexOf(sTableAndColumn)<0)
	    						sOrder.append(String.valueOf(sTableAndColumn).concat(String.valueOf(','))); 
	    				}
	    				else
	    					sOrder.append(String.valueOf(sTableAndColumn).concat(String.valueOf(','))); 
					}
					// Drops the comma left after the last added name.
					if(sOrder.length()>0)
						sOrder = new StringBuffer(sOrder.substring(0,sOrder.length()-1)); //to remove the ending ","
			

					if(sTemp!=null && sTemp.length()>0)
					{
						if(sOrder.length()>0)
							sOrder = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(sTemp)).append(',').append(sOrder)));
						else
							sOrder = new StringBuffer(sTemp);
					}	    	
					htOrder.put(s.getName(), sOrder.toString());				
					break;
					
				}//ends sectionName equalsIgnoreCase
		    }//ends for loop getting section object
		}
		return htOrder;
	}//end getSectionOrderByClauses
	
    
    /**
     * Returns the text for the conditions of v whose placeholder is not yet in sWhere, one per
     * line: an optional " and " or " or " from the condition's own flag, Table.Column followed
     * directly by its condition text, then the delimited placeholder. Every condition with a known
     * parameter adds its macro to usedParamMacros, so buildWhereClauses must reset that Vector
     * first.
     */
    private String formParameterizedString(Vector v, boolean addConditions, String sWhere)
    {
		StringBuffer newWhere = new StringBuffer("");
		for(int m=0; m<v.size(); m++)
		{
			FilterCondition qc = (FilterCondition)v.elementAt(m);
		 	ParmInfo pi = findParameter(qc.getId()); 
		 	if(pi!=null)
		 	{
		 		if(! usedParamMacros.contains(pi.getMacro()))
		 			usedParamMacros.addElement(pi.getMacro());
			 	String ID = pi.getMacro().trim();
                int indexId =  sWhere.toUpperCase().indexOf(String.valueOf(new StringBuffer("{?").append(ID.toUpperCase()).append("?}")));
             	if(indexId<0)
             	{
    	     		// A connector is written only when something comes before it: the caller
    	     		// passes true when the stored WHERE was not empty, and the flag is set after
    	     		// each appended condition. So with an empty WHERE the first condition's And/Or
    	     		// setting is not used.
    	     		if(addConditions)
						newWhere.append( String.valueOf(' ').concat(qc.isAnd() ? "and " : "or "));
    	    	
		    		String sOperator = qc.getCond();
			   		newWhere.append(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn()).append(sOperator)));
			   		newWhere.append(pi.getType()==ParmInfo.P_TEXT?
			                             	   		sheet3.getTextDelimiter():
			                             	   		(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
			                             	   		sheet3.getDateDelimiter():
			                             	   		""
			                             	  		);
	
			   		newWhere.append(String.valueOf(new StringBuffer("{?").append(pi.getMacro()).append("?}").append("")));
			   		newWhere.append(String.valueOf(pi.getType()==ParmInfo.P_TEXT?
			                             	   		   sheet3.getTextDelimiter():
			                             	   		   (pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
			                             	   		   sheet3.getDateDelimiter():
			                             	   		   ""
			                             	   		 ).concat("\n"));
			   		addConditions = true;	
                }
            }
		}
		return newWhere.toString();
	}//end formParameterizedString()
	
   /**
    * True when any FilterCondition in params has the given id, compared ignoring case.
    */
   private boolean containsParam(Vector params, String id)
	{
    	for(int n=0; n<params.size(); n++)
    	{
        	if(((FilterCondition)params.elementAt(n)).getId().equalsIgnoreCase(id))
        		return true;
		}
		return false;
	}
	
	/**
	 * Looks up a parameter by macro, ignoring case, and returns the first match, or null when none
	 * matches.
	 */
	private ParmInfo findParameter(String id)
	{
		for(int n=0;n<parameters.size(); n++)
		{
			ParmInfo pi = (ParmInfo)parameters.elementAt(n);
			if(pi.getMacro().equalsIgnoreCase(id))
				return pi;
		}
		return null;
	}

	/**
	 * Removes the first condition with the id (ignoring case) from the working list and stores the
	 * list under the selected section; if the id is missing, the list is only stored again.
	 */
	private void removeCondition(String id)
	{
		for(int n=0; n<conditions.size(); n++)
		{
			if(((FilterCondition)conditions.elementAt(n)).getId().equalsIgnoreCase(id))
			{
				conditions.removeElementAt(n);
				break;
			}
		}
		htSectionParams.put((String)chSections.getSelectedItem(), conditions);
	}

	/**
	 * Handles the clicks of both cards: Add, Remove and the OrderBy move buttons on the tab card,
	 * and Insert and Remove Parameter on the query card. Each handler changes the working data
	 * (conditions or the order list) and puts it into the maps under the selected section straight
	 * away.
	 */
	public void actionPerformed(ActionEvent ae)
	{
	    Object o = ae.getSource();
	    if(o == btnAdd)
	    {
	 		//get the selected parameter
	    	String sDescription = (String)chID.getSelectedItem();
	    	ParmInfo pi = findParameter(sDescription);
	    	if(pi!=null)
	    	{
	        	// The stored condition text is the chCondition caption, not an operator symbol.
	        	conditions.addElement(new FilterCondition(pi.getMacro(), 
									                      pi.getDescription(), 
									                      (String)chCondition.getSelectedItem(), 
									                      pi.getTable(), 
									                      pi.getColumn())
									);
				//replicate the changes in storage side
				htSectionParams.put((String)chSections.getSelectedItem(), conditions);

				bt.addRow();
			}
			// The used macro leaves chID with events muted; then the first remaining macro is
			// selected and its Table.Column shown, or Add is disabled when none is left.
			bFire = false;
			chID.removeItem(chID.getSelectedItem());
			bFire = true;
			if(chID.getItemCount()>0)
			{
			  	chID.setSelectedIndex(0);
			  	//set the table column name
			  	sDescription = (String)chID.getSelectedItem();
    			pi = findParameter(sDescription);
			  	if(pi!=null)
			  		lTableAndColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
			}
			else
			{
				lTableAndColumn.setText("Parameter list is Empty");
				btnAdd.setEnabled(false);
			}
		}//ends if btnAdd
		else if(o == btnRem)
		{
	            // cellSelected sets currentRow; -1 means no row is selected, and the click does
	            // nothing.
	            if(currentRow<0)
			  return;

			//get the id from the FilterCondition at the current Row
			FilterCondition qc = (FilterCondition)conditions.elementAt(currentRow);
			// The removed macro goes back into chID while bFire is true, so itemStateChanged may
			// run and disable the remove buttons.
			chID.addItem(qc.getId());
			
			//now remove the selected paramter from the Conditions vector and the basictable
			conditions.removeElementAt(currentRow);

			//replicate the changes in storage side
			htSectionParams.put((String)chSections.getSelectedItem(), conditions);
		       
			// The table row is deleted at the same time as the condition, so that row numbers
			// still match conditions.
			bt.deleteRow();
			bt.removeComponentFromTable();
		    currentRow = -1;
		    btnRem.setEnabled(false);
		    if(chID.getItemCount()>0)
			{
		    	chID.setSelectedIndex(0);
		    	String sDescription = (String)chID.getSelectedItem();
	    		ParmInfo pi = findParameter(sDescription);
		    	if(pi!=null)
	    			lTableAndColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
  				btnAdd.setEnabled(true);
			}
			else
			{
				lTableAndColumn.setText("Parameter list is Empty");
			}
		}//ends else if btnRem
		// These are separate if statements, not else branches; each compares against a different
		// button, so only one can match the event source.
		if(o == btnOrderAdd)
		{
			//copy the selectedItems from the iListParamIDs list to the 
			//iListParamSelectedID list
			Vector vSelected = iListParamIDs.getSelectedItems();
			// The selected macros move to the right list, and the right list's items, as
			// getAllItems returns them, become the section's stored order.
			iListParamIDs.removeSelectedElements();
			for(int i = 0; i<vSelected.size(); i++)
			{
				iListParamSelectedIDs.addEntry((String)vSelected.elementAt(i), "reddot.gif");
			}		
			iListParamIDs.refreshList();
			iListParamSelectedIDs.refreshList();
			
			//store the changes
			htSectionOrderParams.put((String)chSections.getSelectedItem(), 
									  iListParamSelectedIDs.getAllItems());
		}
		if(o==btnOrderRem)
		{
			//move the selectedItems from the iListParamSelectedIDs list back to the 
			//iListParamIDs list
			Vector vSelected = iListParamSelectedIDs.getSelectedItems();
			iListParamSelectedIDs.removeSelectedElements();
			for(int i=0; i<vSelected.size(); i++)
			{
				iListParamIDs.addEntry((String)vSelected.elementAt(i), "reddot.gif");
			}		
			iListParamIDs.refreshList();
			iListParamSelectedIDs.refreshList();

			//store the changes
			htSectionOrderParams.put((String)chSections.getSelectedItem(), 
			 						  iListParamSelectedIDs.getAllItems());
		}

        // Adds the chosen parameter to conditions and writes its condition text into the query at
        // the caret.
        if(o == btninsert)
        {
         // Nothing is inserted while the caret is at 0, so a condition cannot be placed at the
         // very start of the query.
         if(ta.getCaretPosition()==0)
				return;
         String sDescription = (String)chIDforSubQry.getSelectedItem();
	     ParmInfo pi = findParameter(sDescription);
	     if(pi!=null)
	     {
	       //Entry not in vector store hashtable
	        conditions.addElement(new FilterCondition(pi.getMacro(), 
									                      pi.getDescription(), 
									                      (String)chConditionforSubQry.getSelectedItem(), 
									                      pi.getTable(), 
									                      pi.getColumn())
									);
			//replicate the changes in storage side
			htSectionParams.put((String)chSections.getSelectedItem(), conditions);
		 }
         StringBuffer addText = new StringBuffer("");
         String sCondition ="";
         // Maps the caption to an operator symbol; for any other caption the operator stays empty.
         if(chConditionforSubQry.getSelectedItem().equals("Is Equal To")) sCondition="=";
         else if(chConditionforSubQry.getSelectedItem().equals("Is Not Equal To")) sCondition="<>";
      	 else if(chConditionforSubQry.getSelectedItem().equals("Is Less Than")) sCondition="<";
         else if(chConditionforSubQry.getSelectedItem().equals("Is Greater Than")) sCondition=">";
         else if(chConditionforSubQry.getSelectedItem().equals("Is Less Than Equal To")) sCondition="<=";
         else if(chConditionforSubQry.getSelectedItem().equals("Is Greater Than Equal To")) sCondition=">=";
         //text
         addText = new StringBuffer(String.valueOf(new StringBuffer(" ").append(cPrefix.getSelectedItem()).append(" ").append(lTableColumn.getText()).append(" ").append(sCondition).append(" ")));
	     addText.append(pi.getType()==ParmInfo.P_TEXT?
	                    sheet3.getTextDelimiter():
	                        	(pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
	                        	sheet3.getDateDelimiter():
	                            ""

	                      );
        addText.append("{?");
        addText.append(pi.getMacro());
	    addText.append("?}");
	    addText.append(pi.getType()==ParmInfo.P_TEXT?
	                   sheet3.getTextDelimiter():
	                        (pi.getType()==ParmInfo.P_DATE || pi.getType()==ParmInfo.P_TIME || pi.getType()==ParmInfo.P_DATETIME)?
	                        sheet3.getDateDelimiter():
	                   ""
	                 );
	    // For example, prefix AND, label "T.c", "Is Equal To", a parameter P with no delimiter and
	    // an empty suffix give " AND T.c = {?P?}  ". The Table.Column comes from lTableColumn, so
	    // it follows the label text rather than the parameter's own table and column.
	    addText.append(String.valueOf(new StringBuffer(" ").append(cSuffix.getSelectedItem()).append(" ")));
        ta.insert(addText.toString(),ta.getCaretPosition());
        vexistingParams.addElement(addText.toString());
		//replicate the changes in storage side
		sDescription = (String)chIDforSubQry.getSelectedItem();
    	// The exact inserted string is saved with setQryText; btnremove finds the text to cut by
    	// searching for this string.
    	pi = findParameter(sDescription);
	    if(pi!=null)
	    	pi.setQryText(addText.toString());
		// The used macro leaves chIDforSubQry while bFire is true, so itemStateChanged may also
		// run and refresh the label.
		chIDforSubQry.removeItem(chIDforSubQry.getSelectedItem());
		if(chIDforSubQry.getItemCount()>0)
		{
	    	chIDforSubQry.setSelectedIndex(0);
	    	sDescription = (String)chIDforSubQry.getSelectedItem();
		   	pi = findParameter(sDescription);
		   	if(pi!=null)
	   			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
		}
		else
		{
			lTableColumn.setText("Parameter list is Empty");
			btninsert.setEnabled(false);
		}
      }
	  // Finds the placeholder around the caret and cuts the text recorded for that parameter out
	  // of the query.
	  if(o == btnremove)
      {
       if(ta.getCaretPosition()==0)
		return;
       String newQry ="";
       String temp="";
       int leftin=0;
       int rightin=0;
       newQry = ta.getText();
       if(ta.getCaretPosition()<ta.getText().length())
       {
         // Scans left from the caret to the nearest '{', then right from there to the next '}';
         // the macro is the text between "{?" and "?}" in that span. A caret at the very end of
         // the text, a missing brace, or a span without both markers ends the handler with no
         // change.
         for (leftin=ta.getCaretPosition();leftin>=0 && (newQry.charAt(leftin)!='{');leftin--);
	 if(leftin>=0)
	 for (rightin=leftin;(rightin<newQry.length() && newQry.charAt(rightin)!='}');rightin++);
	 if(leftin>=0 && rightin<newQry.length()){
	 temp = newQry.substring(leftin,rightin+1);
	 int l1 = temp.indexOf("{?");
	 int l2 = temp.indexOf("?}");
	 if(l1<0 || l2<l1+2)
		return;
	 temp = temp.substring(l1+2,l2);
	 //fetch the query text from the param info object which we have set earlier in insert()
	 //now find the last token and selected token from the current caret position
	 ParmInfo pi = findParameter(String.valueOf(temp));
	 if(pi!=null)
         {
		
	 		int st=0;
         	String s = pi.getQryText();
			 if(s!=null)
	         {
				btnremove.setEnabled(false);
				btninsert.setEnabled(true);
	   			int en;
		
				// The patterns are tried in a fixed order and each searches the whole text, so the
				// first occurrence of the first matching form is removed, which need not be the
				// one under the caret. Forms with a following AND/OR are tried before forms with a
				// preceding one, and the bare recorded text comes last.
				String tem = String.valueOf(new StringBuffer(String.valueOf(s)).append(" ").append("AND"));
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			// After a removal the caret goes back to 0, so Remove does nothing until the
	     			// caret is moved again.
	     			ta.setCaretPosition(0);
			 		return;
				}


				tem = String.valueOf(new StringBuffer(String.valueOf(s)).append(" ").append("OR"));
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}




				tem = "OR "+s;
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}


				tem = "AND "+s;
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}
				tem = String.valueOf(new StringBuffer("OR ").append(s).append(" ").append("OR"));
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}

				tem = String.valueOf(new StringBuffer("AND ").append(s).append(" ").append("AND"));
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}

				tem = String.valueOf(new StringBuffer("AND ").append(s).append(" ").append("OR"));
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}

				tem = String.valueOf(new StringBuffer("OR ").append(s).append(" ").append("AND"));
				st = newQry.indexOf(tem);

				if(st!=-1)
				{
	     			en = st+ tem.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}
				st = newQry.indexOf(s);
				if(st!=-1)
				{
	     			en = st+ s.length();
	     			ta.replaceRange("",st,en);
	     			removeCondition(temp);
	     			chIDforSubQry.addItem(temp);
	     			lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append(".").append(pi.getColumn())));
	     			ta.setCaretPosition(0);
			 		return;
				}
				// When no form is found the text stays as it is; Remove stays disabled, and Insert
				// is enabled if any macro is left.
				btninsert.setEnabled(chIDforSubQry.getItemCount()>0);
		 }
	    }
		 }
	    }
      }//ends if btnremove
    }//ends actionPerformed()
	
	/**
	 * Runs on tab switches, and is ignored while bFire is false or no sections exist. Switching to
	 * Where (index 0) stores the OrderBy right list for the section; switching to OrderBy stores
	 * conditions; in both cases refreshTabContents then redraws the new tab.
	 */
	public void stateChanged(ChangeEvent e)
    {
		if(bFire && chSections.getItemCount()>0)
		{
			if(tp.getSelectedIndex() == 0 )
			{
				iListParamIDs.refreshList();
				iListParamSelectedIDs.refreshList();
				
				//store the changes
				htSectionOrderParams.put((String)chSections.getSelectedItem(), 
										  iListParamSelectedIDs.getAllItems());
			}
			else if(tp.getSelectedIndex() == 1)
			{
				//store the changes
				htSectionParams.put((String)chSections.getSelectedItem(), conditions);
			}
        	refreshTabContents();
		}
    }//ends stateChanged()

    /**
     * Reacts to the chooser combos: a parameter choice updates the matching Table.Column label,
     * and a section change saves the old section's data, shows the right card and redraws the tab.
     */
    public void itemStateChanged(ItemEvent ie)
    {
	    if(! bFire)	//ignore since all items are being removed from list again
			return;
				
	    // Any accepted selection change disables Remove and Remove Parameter, so a removal needs a
	    // new row selection or a new click in the text area.
	    btnRem.setEnabled(false);
		btnremove.setEnabled(false);
	    Object o = ie.getSource();
	    if(o == chID)
		{
			if(bFire && chID.getItemCount()>0)
			{
		  		ParmInfo pi = findParameter((String)chID.getSelectedItem());
		  		String sTableAndColumn = String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append('.').append(pi.getColumn()));   
				lTableAndColumn.setText(sTableAndColumn);
    		}
		}//ends chID.itemStateChanged
		else if(o == chIDforSubQry)
		{
			if(chIDforSubQry.getItemCount()>0)
			{
				ParmInfo pi = findParameter((String)chIDforSubQry.getSelectedItem());
				if(pi!=null)
					lTableColumn.setText(String.valueOf(new StringBuffer(String.valueOf(pi.getTable())).append('.').append(pi.getColumn())));
			}
		}
		else if(o == chSections)
	    {
			//if the previous section had an imported query then get the query and 
			//store it in the section object
			String st = (String)chSections.getSelectedItem();
			Section s = Section.findSection(st);
			Section prev = Section.findSection(previousSection);

			// Leaving a section with an imported query saves the text area into that section if
			// checkParameters accepts it; otherwise the text area is reset to the stored query and
			// the edits are not saved.
			if(prev!=null && prev.hasSectionQuery())
			{	
				if(GuiTemplate.checkParameters(StaticFuncs.getFrameHandle(pSubQuery),
												ta.getText(),
												parameters,//details of parameters 
												new Vector()))
				{
					prev.setSectionQuery(ta.getText());
				}
				else	//a changed parameter, so display the last stored query
				{
					ta.setText(prev.getSectionQuery());
				}
			}
    		// The card is chosen from the newly selected section.
    		if(s.hasSectionQuery())
			{
				//display this query
				st = s.getSectionQuery().trim();
				ta.setText(st);
				cd.show(pDefaultPanel,"SubQuery");
	    	}
			else
		 		cd.show(pDefaultPanel,"TabPanel");
			if(bFire && chSections.getItemCount()>0)
			{
				// On the OrderBy tab the right list still shows the previous section, so it is
				// stored under previousSection before the new section's lists are drawn.
				if(tp.getSelectedIndex()== 1)
				{
					iListParamIDs.refreshList();
					iListParamSelectedIDs.refreshList();
				
					//store the changes
					htSectionOrderParams.put(previousSection, 
									  iListParamSelectedIDs.getAllItems());
					previousSection = (String)chSections.getSelectedItem();
	    	    	refreshTabContents();
					return;
				}
				// JComboBox reports a change as a DESELECTED and a SELECTED event; by the second
				// one previousSection already equals the selection, so this returns and the Where
				// data is not stored twice.
				if(previousSection==null || previousSection.equalsIgnoreCase((String)chSections.getSelectedItem()))
					return ;
				if(chSections.getSelectedItem()== null)
					return ;
				//store old data
				htSectionParams.put (previousSection, conditions);
				// conditions still holds the old section's list, so it is stored under
				// previousSection before previousSection moves on and refreshTabContents replaces
				// conditions.
				previousSection = (String)chSections.getSelectedItem();
        		refreshTabContents();
			}
		}//ends chSections.itemStateChanged
	}//ends itemStateChanged()
    
    /**
     * Row last reported by cellSelected, or -1; btnRem uses it as the index into conditions.
     */
    int currentRow = -1;
	/**
	 * Records the clicked cell; a click in column 0 flips that condition's And/Or flag in place,
	 * and since the object is shared with htSectionParams the change is stored at once. Remove is
	 * enabled only for a valid row and column.
	 */
	public void cellSelected(int row, int col)
    {
		currentRow = row;
	    if(row>=0 && col>=0)
		{
		    if(col==0)
		    {
		    	FilterCondition qc = (FilterCondition)conditions.elementAt(row);
				qc.setAnd(!qc.isAnd());
		    }
		    btnRem.setEnabled(true);
		}
		else
		    btnRem.setEnabled(false);
	}
			
    /**
     * Selected cells are drawn white on black, others black on white.
     */
    public Color getForegroundColor(int row, int col, boolean isSelected)
    {
		if (isSelected) 
		{
	    	return Color.white ;
		} 
		else 
		{
		    return Color.black ;
		}
    }
	   
    public Color getBackgroundColor(int row, int col, boolean isSelected) 
    {
		if (isSelected) 
		{
		    return Color.black ;
		} 
		else 
		{
		    return Color.white ;
		}
    }
	    
    public Color getBorderColor(int row, int col, boolean isSelected)
    {
    	return Color.blue ;	
    }
	    
    public Font getCellFont(int row, int col, boolean isSelected) 
    {
		return null;
	}
		
    /**
     * Column 0 gets a different alignment code from the other columns.
     */
    public int getCellTextAlignment(int row, int col, boolean isSelected) 
    {
   		if(col==0)
   			return 96;
    	return 33;
    }
		   
    /**
     * A cell's text comes from the condition at the same index in conditions; column 2 uses the
     * condition's toString, and columns past 2 give null.
     */
    public String getCellText(int row, int col, boolean isSelected) 
    {
		FilterCondition qc = (FilterCondition)conditions.elementAt(row);
        if(col == 0)
        {
        	if(qc.isAnd())
    	    	return "And";
    	    else
    	    	return "Or";
        }
        else if (col == 1)
        {
        	return qc.getDescription();
        }
        else if(col == 2 )
        {
			return qc.toString();
        }
        return null;
    }
		
    public Component getCellComponent(int row, int col, boolean isSelected) 
    {
		return null;
    }

    public Image getCellImage(int row, int col, boolean isSelected) 
    {
		return null;
    }//ends All table renderer related functions
    
	/*This function is used to set the changes, the user has made in 
	the current table, to the storage side.
	*/
	public String validateAdvance(WizardBase wb)
	{
		// Called when the wizard moves on: stores conditions under previousSection so that the
		// last shown section's list is in htSectionParams; it returns null in every case.
		if(previousSection!= null && conditions != null)
		 htSectionParams.put(previousSection, conditions);
		return null;
	}//ends validateAdvance()
	
	/**
	 * ta is the only component this class registers for mouse events; a click on it enables Remove
	 * Parameter, and a click from any other source disables both remove buttons.
	 */
	public void mouseClicked(MouseEvent e) 
	{		
	    Object o = e.getSource();
	    if(o==ta)
		{
	    	btnremove.setEnabled(true);
		}
	    else
		{
	    	btnRem.setEnabled(false);
	    	btnremove.setEnabled(false);
		}
    }
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e) {}
     
    //to invoke help
	public void invokeHelp(Frame f)
	{
		// Help paragraphs, each starting with two line breaks, covering every tab of the parameter
		// wizard.
		String sHelp[] = { "\n\nReport Parameter Field Wizard",
		"\n\nA parameter field is used in e.Report Designer - Java Edition to provide a mechanism by which the end user who runs your reports can enter certain values. A simple example would be if you were to create a Sales report, and you would like your end-user to be able to enter the start and end-dates for which the report needs to be run. Internally, e.Report Designer - Java Edition will take these parameters and creates a valid WHERE clause out of it. It then appens this WHERE clause to the existing WHERE clause.",
		"\n\nUsers often have difficulty defining the parameter fields and modifying the section query to use the parameters. This wizard is designed to make this process easier. The wizard has the following tabs:",
		"\n\nInformation Tab - Display information about the function of this wizard.",
		"\n\nDefine Parameter Tab - Create your parameter fields here. To add a new parameter, enter the appropriate parameter id in the text box and click on the Add button. This will add the parameter id to the Available Parameters list box. Enter the parameter Description in the text box for description. The description may have white spaces in it.  Next, select the Data Type of the parameter field. It is important you enter the correct data type, else e.Report Designer - Java Edition will not be able to generate the correct query. After this, enter the Default value for the parameter field. If your end-user does not enter any value himself/herself, then this value will be used to run the report. The last two boxes are used to LINK the parameter field to a specific Table.Column. It is required that you associate the parameter to a specific Table.Column.",                  
		"\n\nYou can delete an existing parameter field by clicking on the parameter id in the Available Parameters list box and then clicking on Delete button. \n\nOnce you have entered the necessary values to define the parameter, you can specify how the parameters are to be handled by e.Report Designer - Java Edition at runtime. You can do one of the following:\n\n1. Have the end user type in the value he/she needs to use to run the report. This works for some cases. But, for other cases, the end-user may not know what value he/she needs to type in. Or it could be that you want to restrict the user from typing in any arbitrary value. For such cases, use the second option option listed below.\n\n2. You can create a custom list of values from which the user can choose. To create a custom list, select the second option and click on the Custom Values List... button. In the dialog box, enter the values you wish to have the user select from by separating each value with a comma.\n\nNext, make sure to check the Prompt for Parameters option.",
		"\n\nValue Delimiters Tab - Data types Text and Date most often require a DELIMITER character around them so that the database can recognize such values and treat it appropriately. In this tab, you can enter the delimiter characters used by your database for these data types. If you are not sure what delimiter characters you need to use, either choose the default, or consult your database administrator for help. If using Application Data Source, then choose the default values.",
		"\n\nModify Query Tab - In this tab, Select the appropriate section id for which you want to add the parameter. Here you will notice a slight change in the UI depending upon the type(standard/imported) of query in a particular section. Though the UI changes on its own depending upon the type of query, the procedure to add a query can be discussed in two parts :-\nA] Standard Query Section - Here select the appropriate condition and the parameter id from the appropriate list boxes and click on Add. This adds the selected parameter to the basic table below. Here you can click on the And/Or box to toggle between the And and Or option. If you wish to remove a parameter from list in the basic table below, click on the parameter and click on Remove. Once you are done assigning the parameters, click on Next at the bottom of the wizard.\nB] Imported Query Section - Here select the appropriate condition and the parameter id from the appropriate list boxes. Also select the correct Prefix and Suffix option from the list boxes. This is to support parameters for any type of complex or nested queries. Next click on the correct position in the query in the text area below and click on the Insert Parameter button. If the parameter is added in the wrong position OR if you wish to remove a parameter from the query in the text area below, click on the parameter id part {?ParamID?} and click on Remove Parameter button. This will remove the parameter from the query below and will add the parameter id in the list box above. Once you are done assigning the parameters, click on Next at the bottom of the wizard. ",
		"\n\nVerify Tab - Verify - This tab will display the modified query for each of the sections you specified. Note the use of the {?ParamID?}. The {? ... ?} characters are used to delimit the parameter field in the section query. Review the query and if it is correct, click on Finish."  
								};
		// Opens the help window over the given frame with a title, a subtitle and these
		// paragraphs.
		new ConnectHelp(f, "Report Parameter Field Wizard", "Details on available tabs", sHelp);
		return;
	}
 
}//ends class
