/*
 * Shows the relations of a RelationGui in a list beside five mutually exclusive type checkboxes,
 * and lets the user retype or delete them. Picking a row copies its type into the checkboxes, and
 * ticking a checkbox writes that type straight into the selected relation, with no separate OK
 * step. Delete removes one relation from rg.allRelations and from the list together, and Delete
 * All clears both after a Yes confirmation; each of these changes repaints rg. The constructor
 * must build the components, fill the list and pick defaults in that order before it shows the
 * dialog.
 */
package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog over rg's relations. List row i always stands for relation i in rg.allRelations: rows are
 * filled in that order, and a delete removes the same index from both. Every index lookup here
 * depends on keeping them aligned.
 */
public class RelationDlg extends ACJBaseDialog implements ItemListener {
	
	/**
	 * Shares the resource bundle that Relations loads, so all keys come from R_relationships.
	 */
	private static final transient ResourceManager RM = Relations.RM;
	
	JPanel mainPanel = new JPanel(); //main panel
	
	JPanel panel0 = new JPanel(); //Relation type
	JCheckBox cbOneOne = new JCheckBox();
	JCheckBox cbOneMany = new JCheckBox();
	JCheckBox cbManyOne = new JCheckBox();
	JCheckBox cbManyMany = new JCheckBox();

	JCheckBox cbIndeterminate = new JCheckBox();

	/**
	 * Grouping makes the five type boxes behave as radio buttons: selecting one clears the others.
	 */
	ButtonGroup cbg = new ButtonGroup();

	JPanel panel1 = new JPanel(); //List
	ListExt lRels = new  ListExt(8, false);
	TextFieldExt tfRel = new TextFieldExt();
	JPanel panel2 = new JPanel(); //Buttons
	
	JButton bAdd = new JButton();
	JButton bModify = new JButton();
	JButton bDelete = new JButton(); 
	JButton bDeleteAll = new JButton(RM.getString(R_relationships.BTN_DELETE_ALL));
	JButton bClose = new JButton();

	/**
	 * Not owned by the dialog: it edits rg.allRelations and rg.relationsVector in place and
	 * repaints rg.
	 */
	RelationGui rg = null;

	/**
	 * Rows are added in rg.allRelations's order, so a row index is also a relation index.
	 */
	private void fillDetails() {
		//POPULATE LIST

		Vector vR = rg.allRelations.getRelationVector();
		
		// Each row uses the hyphen divider and the identifier quote of rg.ids, which must
		// implement IMetaData or the cast throws.
		for(int i = 0; i < vR.size(); i++)
			lRels.add(((Relation)vR.elementAt(i)).getRelationString("-", ((IMetaData)rg.ids).getIdentifierQuote()));
		

	}

	private void assignDefaults() {
		
		//ASSIGN CORRECT DEFAULTS

		if(lRels.getItemCount() > 0) {

			// With an empty list nothing is selected and no type box is set.
			lRels.select(0);
			updateType_UI(rg.allRelations.getRelationAt(0).getRelationType());

		}

	}

	/**
	 * A type outside the five codes leaves the boxes as they were. A change here fires
	 * itemStateChanged on the box, which writes the checked type back into the selected relation.
	 */
	private void updateType_UI(int type) {

		//UPDATE USER INTERFACE ACCORDING TO RELATION TYPE

		if(type == Relation.OneToOne)
			cbOneOne.setSelected(true);
		if(type == Relation.OneToMany)
			cbOneMany.setSelected(true);
		if(type == Relation.ManyToOne)
			cbManyOne.setSelected(true);
		if(type == Relation.ManyToMany)
			cbManyMany.setSelected(true);

                if( type == Relation.Indeterminate)
			cbIndeterminate.setSelected(true);

	}

	/**
	 * If the group reports none of the five boxes, the relation keeps its current type.
	 */
	private void updateType_Rel(Relation r) {

		//UPDATE RELATION ACCORDING TO SELECTED CHECKBOX

		JCheckBox cb = SwingStaticFuncs.getSelectedCheckbox(cbg);

		if(cb == cbOneOne)
			r.setRelationType(Relation.OneToOne);
		if(cb == cbOneMany)
			r.setRelationType(Relation.OneToMany);
		if(cb == cbManyOne)
			r.setRelationType(Relation.ManyToOne);
		if(cb == cbManyMany)
			r.setRelationType(Relation.ManyToMany);
		if(cb == cbIndeterminate)
			r.setRelationType(Relation.Indeterminate);

	}

	/**
	 * initComponents must run before fillDetails and assignDefaults, since those read and select
	 * rows in the list it sets up. pack and then centerWindow run before setVisible so that
	 * centering uses the packed size.
	 */
	public RelationDlg(Frame f, RelationGui rg) {
		super(f, RM.getString(R_relationships.FRM_TITLE_DELETE_RELATIONSHIPS), true);
		
		this.setFont(Globals.getDefaultFont());

		this.rg = rg;

		initComponents();
		fillDetails();
		assignDefaults();
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.pack();
		StaticFuncs.centerWindow(this);
		this.setVisible(true);

	}

	private void initComponents() {
		
		//Layout
		mainPanel.setLayout(new BorderLayout(5, 5)); //BorderLayout
		// Two columns with rows added as needed, so the five boxes give three rows.
		panel0.setLayout(new GridLayout(0, 2, 5, 0));
		panel1.setLayout(new BorderLayout(5, 5)); //BorderLayout
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		//Building Child Components and attaching
		cbOneOne.setText(RM.getString(R_relationships.CB_ONE_TO_ONE));
		cbOneOne.addItemListener(this);
		cbOneMany.setText(RM.getString(R_relationships.CB_ONE_TO_MANY));
		cbOneMany.addItemListener(this);
		cbManyOne.setText(RM.getString(R_relationships.CB_MANY_TO_ONE));
		cbManyOne.addItemListener(this);
		cbManyMany.setText(RM.getString(R_relationships.CB_MANY_TO_MANY));
		cbManyMany.addItemListener(this);
		
		cbIndeterminate.setText(RM.getString(R_relationships.CB_INDETERMINATE));
		cbIndeterminate.addItemListener(this);

		cbg.add(cbOneOne);
		cbg.add(cbOneMany);
		cbg.add(cbManyOne);
		cbg.add(cbManyMany);
		cbg.add(cbIndeterminate);

		
		lRels.addItemListener(this);

		((JTextField)tfRel).setColumns(25);
		
		bAdd.setText(RM.getString(R_relationships.BTN_ADD));
		bAdd.addActionListener(this);
		bModify.setText(RM.getString(R_relationships.BTN_MODIFY));
		bModify.addActionListener(this);
		bDelete.setText(RM.getString(R_relationships.BTN_DELETE));
		bDelete.addActionListener(this);

		bDeleteAll.addActionListener(this);

		bClose.setText(RM.getString(R_relationships.BTN_CLOSE));
		bClose.addActionListener(this);

		bAdd.setEnabled(false);
		bModify.setEnabled(false);

		//Attaching to its States
		panel0.add(cbOneOne);
		panel0.add(cbOneMany);
		panel0.add(cbManyOne);
		panel0.add(cbManyMany);
		
		panel0.add(cbIndeterminate);

		panel2.add(bDelete);
		panel2.add(bDeleteAll);
		panel2.add(bClose);
		
		panel1.add(lRels, BorderLayout.CENTER);
		panel1.add(panel2, BorderLayout.SOUTH);
		
		//Border to each State
		panel0.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_relationships.BDR_TITLE_RELATION_TYPE), TitledBorder.LEFT, TitledBorder.TOP));
		panel1.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_relationships.BDR_TITLE_AVAILABLE_RELATIONSHIPS), TitledBorder.LEFT, TitledBorder.TOP));
		
		//Final setup of the Main Panel
		mainPanel.add(panel0, BorderLayout.NORTH);
		mainPanel.add(panel1, BorderLayout.CENTER);

	}

	//CALLED DURING BUTTON CLICKING
	public void actionPerformed(ActionEvent ev) {

		Object o = ev.getSource();

		if(o == bDeleteAll) {

			MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
				RM.getString(R_relationships.MSGT_DELETE_CONFIRM),
				RM.getString(R_relationships.MSG_DELETE_CONFIRM),
				MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);

			// Only YES clears anything.
			if(mb.ReturnValue == MessageBoxDlg.YES) {

				// rg.relationsVector is re-read from rg.allRelations afterwards so the drawing reflects the emptied set.
				// These are the same steps as Relations.clearRelations.
				lRels.removeAll();
				rg.allRelations.clearRelations();

				rg.relationsVector.removeAllElements();
				rg.relationsVector = rg.allRelations.getRelationVector();

				rg.repaint();

			}

		}

		if(o == bDelete) {

			int index = lRels.getSelectedIndex();

			if(index >= 0) {

				// The model entry is removed first, and the list row follows at the same index.
				rg.allRelations.deleteRelation(index);

				lRels.remove(index);

				// Keeps the same position for the next selection, stepping back when the last row
				// was removed. With three rows, deleting index 2 leaves a count of 2 and selects
				// index 1; deleting the only row gives -1 and selects nothing.
				int count = lRels.getItemCount();

				//NEW SELECTED INDEX

				if(count - 1 < index)
					index = count - 1;

				//IF THERE ARE STILL ANY RELATIONS LEFT

				if(index >= 0) {

					lRels.select(index);
					// The type boxes are set directly from the newly selected relation.
					updateType_UI(rg.allRelations.getRelationAt(index).getRelationType());

				}

				// Repaints so the removed link disappears from the drawing.
				rg.repaint();

			}

		}

		if(o == bClose) {
			// Close only disposes the dialog, because edits were already applied to the relations
			// as they were made.
			doCancel();
		}

	}

	//CALLED DURING CHANGING CHECKBOX OR LIST SELECTION
	public void itemStateChanged(ItemEvent ev) {

		Object o = ev.getSource();

		// A box change applies to the selected row's relation; with no row selected, index -1, the
		// change is ignored.
		if(o instanceof JCheckBox) {

			int index = lRels.getSelectedIndex();

			if(index == -1)
				return;

			Relation r = rg.allRelations.getRelationAt(index);
			updateType_Rel(r);

		} else if(o == lRels) {

			// Row selection copies the relation's type into the boxes, which in turn triggers the
			// checkbox branch above.
			int index = lRels.getSelectedIndex();

			Relation r = rg.allRelations.getRelationAt(index);

			updateType_UI(r.getRelationType());

		}

	}

	/**
	 * Empty, because type changes take effect immediately and there is nothing left to confirm.
	 */
	protected void doOK() {
	}

	protected void doCancel() {

		dispose();

	}

	protected void doHelp() {
	}

}
