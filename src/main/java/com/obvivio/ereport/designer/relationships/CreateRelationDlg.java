/*
 * Modal dialog for editing a set of table-to-table field relations before they are applied. The
 * constructor that takes a RelationGui reads its table names and a shallow copy of its relation
 * list. It then fills four combo boxes (source table, source field, destination table, destination
 * field) and a group of relation-type check boxes, and lists the existing relations as text rows.
 * Add and Remove change the copied list and the text list together, so row i always shows element
 * i of vRelations. Only doOK writes the staged list back to the RelationGui, while Cancel just
 * disposes; the noFire flag mutes the handlers while code changes the controls itself.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* This class will display a dialog when launched.
* If an empty vector of available Tables is given
* then it will throw a RunTimeException.
*/
public class CreateRelationDlg extends ACJBaseDialog implements ItemListener {

	private static final transient ResourceManager RM = Relations.RM;

    Vector vTables = null;
    /**
     * Staged relations, kept index-aligned with the rows of lRelations and handed back to the
     * RelationGui only in doOK.
     */
    Vector vRelations = null;
	/**
	 * Column names last loaded for the selected source and destination tables.
	 */
	Vector vSourceFields = null;
	Vector vDestFields = null;
    Relation newRelation = null;
	RelationGui rG = null;

    JPanel pMainButtons = new JPanel();
    JPanel pRelButtons = new JPanel();
    JPanel pMain = new JPanel();
    JPanel pNewRelation = new JPanel();
    JPanel pRelationType = new JPanel();
    JPanel pTables = new JPanel();
    JLabel lSource = new JLabel(RM.getString(R_relationships.LBL_SOURCE_TABLE));
    JLabel lDest = new JLabel(RM.getString(R_relationships.LBL_DESTINATION_TABLE));
    JLabel lFSource = new JLabel(RM.getString(R_relationships.LBL_SOURCE_FIELD));
    JLabel lFDest = new JLabel(RM.getString(R_relationships.LBL_DESTINATION_FIELD));
    JPanel pRelations = new JPanel();
    ListExt lRelations = new ListExt(5,false);
    JComboBox chSource = new JComboBox();
    JComboBox chDest = new JComboBox();
    JComboBox chFSource = new JComboBox();
    JComboBox chFDest = new JComboBox();
    JButton bOk = new JButton(RM.getString(R_relationships.BTN_OK));
    JButton bCancel = new JButton(RM.getString(R_relationships.BTN_CANCEL));
    JButton bAdd = new JButton(RM.getString(R_relationships.BTN_ADD));
    JButton bRemove = new JButton(RM.getString(R_relationships.BTN_REMOVE));
    JButton bRemoveAll = new JButton(RM.getString(R_relationships.BTN_REMOVE_ALL));
    JButton bHelp = new JButton(RM.getString(R_relationships.BTN_HELP));

    JLabel lblDummy1 = new JLabel();
    JLabel lblDummy2 = new JLabel();

    /**
     * Putting all five boxes in one ButtonGroup makes the choice exclusive; cbIndeterminate starts
     * selected, so a new relation defaults to type 5.
     */
    ButtonGroup cbg = new ButtonGroup();
    JCheckBox cbOnetoOne = new JCheckBox(RM.getString(R_relationships.CB_ONE_TO_ONE),false);
    JCheckBox cbOnetoMany = new JCheckBox(RM.getString(R_relationships.CB_ONE_TO_MANY),false);
    JCheckBox cbManytoOne = new JCheckBox(RM.getString(R_relationships.CB_MANY_TO_ONE),false);
    JCheckBox cbManytoMany = new JCheckBox(RM.getString(R_relationships.CB_MANY_TO_MANY),false);
    JCheckBox cbIndeterminate = new JCheckBox(RM.getString(R_relationships.CB_INDETERMINATE),true);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    /**
     * The last table handled by itemStateChanged for each combo. An event that finds the same
     * table still selected is ignored, which skips the second event of the deselect/select pair a
     * JComboBox fires.
     */
    String sLastSource = "";
    String sLastDest = "";

	/**
	 * Set only in doOK.
	 */
	boolean bOK = false;
    // suppresses event handling while the controls are updated programmatically
    boolean noFire = false;

    /**
     * Builds the dialog with no RelationGui and empty table and relation lists. setVisible(true)
     * on a modal dialog blocks, so the constructor returns only after the dialog has closed.
     */
    public CreateRelationDlg(Frame f)
    {
        super(f,RM.getString(R_relationships.FRM_TITLE_CREATE_RELATIONS),true);

        vTables = new Vector();
        vRelations = new Vector();

		prepareComponents();
		layoutComponents();

        pack();
        StaticFuncs.centerWindow(this);
        setVisible(true);
    }

	public CreateRelationDlg(Frame f, RelationGui rg)
    {
        super(f,RM.getString(R_relationships.FRM_TITLE_CREATE_RELATIONS),true);

        vTables = new Vector();
        vRelations = new Vector();
        vSourceFields = new Vector();
        vDestFields = new Vector();

		rG = rg;
		vTables = rG.getTableNames();

		// Fails before any component is built when the RelationGui offers no tables.
		if(vTables.size()==0)
			throw new RuntimeException(RM.getString(R_relationships.EX_MSG_NO_TABLES_FOUND));

		// A shallow clone: the Vector is new, so adds and removes here leave the RelationGui's
		// list alone until OK, but the Relation objects themselves are shared.
		vRelations = (Vector)rG.getAllRels().getRelationVector().clone();

		prepareComponents();
		layoutComponents();

        pack();
        StaticFuncs.centerWindow(this);
        setVisible(true);
    }

    private void prepareComponents(){
        //Setting up the Buttons
        cbg.add(cbOnetoOne);
        cbg.add(cbOnetoMany);
        cbg.add(cbManytoOne);
        cbg.add(cbManytoMany);
        cbg.add(cbIndeterminate);

		//Setup the choices
		setupChoice(chSource);
        setupChoice(chDest);
        noFire = true;
	    // Selecting the first source table with noFire set keeps itemStateChanged from rebuilding
	    // the other combos. The calls that follow do that rebuild in a fixed order: the
	    // destination tables depend on the chosen source, and each field list depends on its own
	    // table.
	    chSource.setSelectedIndex(0);
        noFire = false;
        updateDestTableChoice();
		updateSourceFieldChoice();
		updateDestFieldChoice();

		//Adding the Relations previously set up
		if (vRelations.size()!=0){
			for(int rC = 0; rC < vRelations.size(); rC++)
				displayRelation((Relation)vRelations.elementAt(rC));
		    // Loads the last listed relation into the combos and type boxes, so the dialog opens
		    // showing it.
		    updateUI((Relation)vRelations.elementAt(vRelations.size()-1));
		}

    }

    private void layoutComponents(){

		//Set up the grid bag constraints and stuff
		setGridBagConstraints(gbc);

        getContentPane().setLayout(new BorderLayout());

        // One row of five cells: the two empty labels fill the first two cells, which pushes OK,
        // Cancel and Help to the right.
        pMainButtons.setLayout(new GridLayout(1,5,5,5));
        // pRelButtons and pTables share this one GridBagLayout, which keeps its constraints per
        // component.
        pRelButtons.setLayout(gb);

        pRelations.setLayout(new BorderLayout());
		pTables.setLayout(gb);
        pNewRelation.setLayout(new GridLayout(0,1));
        // Two rows, with the column count derived from the number of components: five boxes give
        // three columns, laid out 3 + 2.
        pRelationType.setLayout(new GridLayout(2,0,5,5));

		bAdd.setMnemonic('A');
		bRemove.setMnemonic('R');
		bRemoveAll.setMnemonic('M');

        //pRelButtons and pMainButtons
		gbc.insets = new Insets(5, 5, 0, 5);
		// -1 is GridBagConstraints.RELATIVE for gridx and gridy, so Add, Remove and Remove all are
		// placed one after another in a single row.
		setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,-1,-1,1.0d,1.0d,0,0,1,1);
		pRelButtons.add(bAdd,gbc);
		bAdd.addActionListener(this);
		gbc.insets = new Insets(5, 5, 0, 5);
		setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,-1,-1,1.0d,1.0d,0,0,1,1);
		pRelButtons.add(bRemove,gbc);
		bRemove.addActionListener(this);
		gbc.insets = new Insets(5, 5, 0, 5);
		setGBConstraints(gbc,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,-1,-1,1.0d,1.0d,0,0,1,1);
		pRelButtons.add(bRemoveAll,gbc);
		bRemoveAll.addActionListener(this);
		pMainButtons.add(lblDummy1);
		pMainButtons.add(lblDummy2);
        pMainButtons.add(bOk);
		bOk.addActionListener(this);
        pMainButtons.add(bCancel);
		bCancel.addActionListener(this);
        pMainButtons.add(bHelp);
		bHelp.addActionListener(this);

        //pRelationType
        pRelationType.add(cbOnetoOne);
        cbOnetoOne.addItemListener(this);
        pRelationType.add(cbOnetoMany);
		cbOnetoMany.addItemListener(this);
        pRelationType.add(cbManytoOne);
        cbManytoOne.addItemListener(this);
        pRelationType.add(cbManytoMany);
		cbManytoMany.addItemListener(this);
        pRelationType.add(cbIndeterminate);
		cbIndeterminate.addItemListener(this);

        //pRelations
        lRelations.addItemListener(this);

        // From here on only gridx, gridy and fill change, so the table grid keeps the EAST anchor,
        // the weights of 1.0 and the insets (5,5,0,5) left over from the button setup. Each
        // component's constraints are registered on the layout directly, just before the plain
        // add.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(lSource, gbc);
        pTables.add (lSource);

		gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(lFSource, gbc);
        pTables.add (lFSource);

		gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(lDest, gbc);
        pTables.add (lDest);

		gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gb.addLayoutComponent(lFDest, gbc);
        pTables.add (lFDest);

		// Row 1 holds the four combo boxes under their labels, in the order source table, source
		// field, destination table, destination field.
		gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(chSource, gbc);
        pTables.add(chSource);
        chSource.addItemListener(this);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(chFSource, gbc);
        pTables.add(chFSource);
        chFSource.addItemListener(this);

		gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(chDest, gbc);
        pTables.add(chDest);
        chDest.addItemListener(this);

       	gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gb.addLayoutComponent(chFDest, gbc);
        pTables.add(chFDest);
        chFDest.addItemListener(this);

        //pNewRelation

       	pNewRelation.add(pTables);
       	pNewRelation.add(StaticFuncs.AlignPanel(pRelationType,RM.getString(R_relationships.BDR_TITLE_RELATION_TYPE)));
		pRelations.add(lRelations,"Center");
		pRelations.add(pRelButtons,"South");

		//Final packing
        getContentPane().add(pNewRelation,"North");
        getContentPane().add(StaticFuncs.AlignPanel(pRelations,RM.getString(R_relationships.BDR_TITLE_RELATIONS)),"Center");
        getContentPane().add(pMainButtons,"South");

    }

	//Set up a gridbag constraint
    public void setGBConstraints(GridBagConstraints g, int a, int f, int gx, int gy, double wx, double wy, int px, int py, int gw, int gh)
    {
        // Copies each argument into the matching field of g; the insets are left as they are.
        g.anchor = a;
        g.fill = f;
        g.gridx = gx;
        g.gridy = gy;
        g.weightx = wx;
        g.weighty = wy;
        g.ipadx  = px;
        g.ipady = py;
        g.gridwidth = gw;
        g.gridheight = gh;
    }

    /**
     * Base values applied once before layout. Later setGBConstraints calls overwrite the grid size
     * and the weights, and the insets are replaced directly.
     */
    private void setGridBagConstraints(GridBagConstraints gbC) {
        gbC.gridwidth = 1;
        gbC.gridheight = 1;
        gbC.weightx = 1.0;
        gbC.weighty = 0;
        gbC.insets = new Insets(2,5,2,5);//(top,left,bottom,right)
    }

    /**
     * Appends every table name without clearing the combo first, and always ends with noFire
     * false, even when the caller had set it to true.
     */
    private void setupChoice(JComboBox ch) {
        noFire = true;
        ch.setEditable(false);
        for(int tC=0;tC<vTables.size();tC++) {
            ch.addItem(vTables.elementAt(tC));
        }
        noFire = false;
    }

    private void updateDestTableChoice() {
        noFire = true;
        if(chDest.getItemCount()>0) chDest.removeAllItems();
        setupChoice(chDest);
        // Removing the current source keeps a table from being related to itself; with a single
        // table the destination list ends up empty.
        chDest.removeItem(chSource.getSelectedItem());
        noFire = false;
    }

    /**
     * If reading the columns throws, the stack trace is printed and the field list is left
     * empty. The first column is selected only when there is one.
     */
    private void updateSourceFieldChoice() {
        noFire = true;
        if(chFSource.getItemCount()>0) chFSource.removeAllItems();
		try{
            vSourceFields = rG.getDataSource().getColumnNames((String)chSource.getSelectedItem());
		}
		catch (Exception ex){ex.printStackTrace(); vSourceFields = new Vector();}
        for(int sC=0; sC < vSourceFields.size(); sC++)
            chFSource.addItem(vSourceFields.elementAt(sC));

    	if(chFSource.getItemCount()>0) chFSource.setSelectedIndex(0);
        noFire = false;
    }

	private void updateDestFieldChoice() {
        noFire = true;

		if(chFDest.getItemCount()>0) chFDest.removeAllItems();
    	try{
			// With an empty destination list, for example when there is only one table, no columns
			// are requested and the field list stays empty.
			if(chDest.getItemCount()>0)
				vDestFields = rG.getDataSource().getColumnNames((String)chDest.getSelectedItem());
			else
				vDestFields = new Vector();
    	}
    	catch (Exception ex){ex.printStackTrace(); vDestFields = new Vector();}
    	for(int dC=0;dC < vDestFields.size(); dC++)
        	chFDest.addItem(vDestFields.elementAt(dC));

    	if(chFDest.getItemCount()>0) chFDest.setSelectedIndex(0);
        noFire = false;
    }

    /**
     * Snapshot of the four current selections and the checked type; a string is null when its
     * combo has nothing selected.
     */
    private Relation createRelation(){
    	Relation relTemp = new Relation((String)chSource.getSelectedItem(),
                                     	(String)chFSource.getSelectedItem(),
                                     	(String)chDest.getSelectedItem(),
                                     	(String)chFDest.getSelectedItem(),
                                     	getCurrentType());
    	return relTemp;
    }

	//putting the relation in the list - more readable!
	private void displayRelation(Relation r){
		// Renders as "Source.Field => Target.Field    ( type label )"; String.valueOf turns a null
		// source table into "null".
		String sRelation = new StringBuffer(String.valueOf(r.getSourceTable())).append(".")
            							.append(r.getSourceField()).append(" => ").append(r.getTargetTable()).append(".")
            							.append(r.getTargetField()).append("    ( ").append(getRelationTypeLabel(r)).append(" )").toString();
		lRelations.addItem(sRelation);
	}

    private String getRelationTypeLabel(Relation r){
    	// Codes 1 to 4 map to the four named types; any other value, including 5, shows as
    	// indeterminate.
    	switch(r.getRelationType()){
    		case 1:
    			return RM.getString(R_relationships.CB_ONE_TO_ONE);
    		case 2:
    			return RM.getString(R_relationships.CB_ONE_TO_MANY);
    		case 3:
    			return RM.getString(R_relationships.CB_MANY_TO_ONE);
    		case 4:
    			return RM.getString(R_relationships.CB_MANY_TO_MANY);
    		default:
    			return RM.getString(R_relationships.CB_INDETERMINATE);
    	}
    }

    /**
     * Returns the code of the checked box, 1 to 4 in the same order as getRelationTypeLabel, and 5
     * when only the indeterminate box, or no box, is checked.
     */
    private int getCurrentType(){
    	if (cbOnetoOne.isSelected())
	    	return 1;

    	if (cbOnetoMany.isSelected())
	    	return 2;

    	if (cbManytoOne.isSelected())
	    	return 3;
    	if (cbManytoMany.isSelected())
	    	return 4;

    	return 5;
    }

	/**
	 * The order matters: the destination list is rebuilt after the source is chosen because it
	 * excludes that table, and each field list is reloaded before its field is selected. The type
	 * box is found by comparing localized labels, so a code above 4 selects indeterminate.
	 */
	private void updateUI(Relation r){
    		noFire = true;
			chSource.setSelectedItem(r.getSourceTable());
			updateDestTableChoice();
			chDest.setSelectedItem(r.getTargetTable());
			updateSourceFieldChoice();
			chFSource.setSelectedItem(r.getSourceField());
			updateDestFieldChoice();
			chFDest.setSelectedItem(r.getTargetField());
			String s = getRelationTypeLabel(r);
			if(s.equals(RM.getString(R_relationships.CB_ONE_TO_ONE)))
					cbOnetoOne.setSelected(true);
			else if(s.equals(RM.getString(R_relationships.CB_ONE_TO_MANY)))
					cbOnetoMany.setSelected(true);
			else if(s.equals(RM.getString(R_relationships.CB_MANY_TO_ONE)))
					cbManytoOne.setSelected(true);
			else if(s.equals(RM.getString(R_relationships.CB_MANY_TO_MANY)))
					cbManytoMany.setSelected(true);
			else
					cbIndeterminate.setSelected(true);
			// Recording the tables now shown lets itemStateChanged skip events for a table that is
			// already displayed.
			sLastSource = (String)chSource.getSelectedItem();
			sLastDest = (String)chDest.getSelectedItem();
			noFire = false;
	}

	//all action events are received and processed here
    public void actionPerformed(ActionEvent ev)
    {
        // Commands are compared with the localized button captions, because a JButton's default
        // action command is its text.
        if(noFire) return;
        String s = ev.getActionCommand();

		if(s.equals(RM.getString(R_relationships.BTN_OK)))
    	{
			doOK();
        }
        else if(s.equals(RM.getString(R_relationships.BTN_CANCEL)))
        {
            doCancel();
        }
		else if(s.equals(RM.getString(R_relationships.BTN_HELP)))
        {
            doHelp();
        }
        else if(s.equals(RM.getString(R_relationships.BTN_ADD)))
        {
    	    // Builds the row text in the list's format; the part before '(' identifies the
    	    // relation.
    	    StringBuffer sRelation = new StringBuffer("");
    	    sRelation.append((String)chSource.getSelectedItem()).append(".").append((String)chFSource.getSelectedItem());
			sRelation.append(" => ");
			sRelation.append((String)chDest.getSelectedItem()).append(".").append((String)chFDest.getSelectedItem());
			if (cbOnetoOne.isSelected())
      	    	sRelation.append(RM.getString(R_relationships.TXT_ONE_TO_ONE));
		    else
                if (cbOnetoMany.isSelected())
      	            sRelation.append(RM.getString(R_relationships.TXT_ONE_TO_MANY));
      	        else
        	        if (cbManytoOne.isSelected())
          		            sRelation.append(RM.getString(R_relationships.TXT_MANY_TO_ONE));
      	            else
                        if (cbManytoMany.isSelected())
           	                  sRelation.append(RM.getString(R_relationships.TXT_MANY_TO_MANY));
                        else
      	                    sRelation.append(RM.getString(R_relationships.TXT_INDETERMINATE));

		    //Check if this relation already exists
        	int c = lRelations.getItemCount();
            // Only the text up to the first '(' is compared, so the same tables and fields with a
            // different type count as a duplicate and nothing is added. For example, "A.id =>
            // B.aid" already listed as one-to-one blocks adding it again as many-to-one.
            for(int iC = 0; iC < c; iC++)
            {
                final int iType_List = ((String)lRelations.getItem(iC)).indexOf('('); //Cuts off the type label
                final int iType_Rels = sRelation.toString().indexOf('('); //Cuts off the type label
        	    if (((String)lRelations.getItem(iC)).substring(0,iType_List).equals(sRelation.toString().substring(0,iType_Rels)))
                {
                    return;
                }
            }

            //Generate Relation and dump it in the list
            vRelations.addElement(createRelation());
            lRelations.addItem(sRelation.toString()); //Putting the entry in the list
        }
        else if(s.equals(RM.getString(R_relationships.BTN_REMOVE)))
        {
            if(lRelations.getSelectedIndex()!=-1)
        	{
            	int iMarked = lRelations.getSelectedIndex();
                // Muted so the list's own item events cannot reach itemStateChanged while
                // vRelations still holds the removed element.
                noFire = true;
            	lRelations.remove(iMarked);
                noFire = false;
            	vRelations.removeElementAt(iMarked);
        	}
            // After a removal the controls show the first remaining relation; when none remain,
            // they keep their current values.
            if(vRelations.size()>0)
            	updateUI((Relation)vRelations.elementAt(0));
        }
		else if(s.equals(RM.getString(R_relationships.BTN_REMOVE_ALL)))
        {
            // The size is read once, and each pass removes index 0 from both the list and
            // vRelations, which empties both.
            int size = vRelations.size();
            for(int rC = 0; rC < size; rC++)
        	{
       	        lRelations.remove(0);
                vRelations.removeElementAt(0);
          	}

            // Returns the editors to the first source table and rebuilds the dependent lists, as
            // at start-up.
            chSource.setSelectedIndex(0);
            updateDestTableChoice();
            updateSourceFieldChoice();
            updateDestFieldChoice();
        }
    }
    public void itemStateChanged(ItemEvent ev)
    {
        if(noFire) return;
        Object o = ev.getSource();
        if(o instanceof JComboBox)
        {
            // A new source table rebuilds both field lists and the destination list, then picks
            // the first destination, because the old destination may now be the source.
            if((JComboBox)o == chSource)
            {
                if(sLastSource.equals(chSource.getSelectedItem()))
                    return;
                updateSourceFieldChoice();
                updateDestTableChoice();
                chDest.setSelectedIndex(0);
                updateDestFieldChoice();
                sLastSource = (String)chSource.getSelectedItem();
            }
            else if((JComboBox)o == chDest)
            {
                if(sLastDest.equals((String)chDest.getSelectedItem()))
                    return;
                updateDestFieldChoice();
                sLastDest = (String)chDest.getSelectedItem();
            }
        }
        if(o instanceof ListExt)
        {
            // The selected row number indexes vRelations directly, which relies on the two staying
            // aligned.
            updateUI((Relation)vRelations.elementAt(lRelations.getSelectedIndex()));
        }
    }

    protected void doOK()
    {
        if(noFire) return;
        bOK = true;
        // clearRelations gives AllRelations a new Vector, so getRelationVector after the loop
        // returns the rebuilt list. Re-adding each staged relation through addRelation drops
        // self-links and any entry that alreadyExists reports as present.
        rG.getAllRels().clearRelations();
        rG.getRelationsVector().removeAllElements();
        for(int rC = 0; rC < vRelations.size(); rC++)
        {
            Relation rTemp = (Relation)vRelations.elementAt(rC);
            rG.getAllRels().addRelation( rTemp.getSourceTable(),     //Source Table
                                         		rTemp.getSourceField(),     //Source Field
                                         		rTemp.getTargetTable(),     //Target Table
                                         		rTemp.getTargetField(),     //Target Field
                                         		rTemp.getRelationType()     //Relation Type
                                         	  );
        }
        rG.setRelationsVector(rG.getAllRels().getRelationVector());
        rG.repaint();
        dispose();
    }

    protected void doCancel(){
        if(noFire) return;
        dispose();
    }

    protected void doHelp()
    {
        if(noFire) return;
        // The help text is stored in the resources as a String array and is shown in a separate
        // help dialog.
        String [] sHelp = (String[])RM.getObject(R_relationships.DLG_HELP_CREATE_RELATIONS);
        new ConnectHelp(StaticFuncs.getFrameHandle(this),RM.getString(R_relationships.DLG_HELP_TITLE_CREATE_RELATIONS),RM.getString(R_relationships.DLG_HELP_INNERTITLE_CREATE_RELATIONS),sHelp);
    }
}
