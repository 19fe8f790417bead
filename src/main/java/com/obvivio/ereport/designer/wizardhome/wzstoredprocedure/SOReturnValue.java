/*
 * Builds the wizard panel that decides whether a stored object's return value is linked to a
 * report control: a checkbox, a control ID field, a read-only data type field and a warning text.
 * The constructor lays the parts out once. `setSOName` then asks the `ISOStructure` for the
 * object's return type and switches the parts on or off to match. Ticking the checkbox fills in a
 * generated control ID when the field is blank. `StoredProcedureDlg.getRetValInfo` reads the
 * checkbox and ID field directly, and `clearComponentValues` resets all three values.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.RichCanvas;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SOReturnValue extends JPanel implements ItemListener
	{
	/**
	 * Uses the bundle loaded by `StoredProcedureDlg`, so every string key here resolves against
	 * that one bundle.
	 */
	private static final transient ResourceManager RM = StoredProcedureDlg.RM;
	
	JPanel 				mainPanel = new JPanel();
	JPanel  		    panel0 = new JPanel();
	/**
	 * Package-private so that `StoredProcedureDlg.getRetValInfo` can read the checkbox state and
	 * the ID text after the wizard finishes.
	 */
	JCheckBox		    cbCtrl = new JCheckBox ();
	JLabel  		    label0 = new JLabel();
	JTextField 		    tfCtrlID = new JTextField();
	JLabel  		    label1 = new JLabel();
	JTextField 		    tfReturnType = new JTextField();
		
	JPanel 			    pFiller = new JPanel();
	
	/**
	 * `iso` supplies the return type in `setSOName`; `ff` generates control IDs in
	 * `itemStateChanged`.
	 */
	ISOStructure        iso = null;
	private FreeForm    ff = null;
	
	 public SOReturnValue( ISOStructure i, FreeForm f )
		{
		iso = i;
		ff = f;

		// `mainPanel` is filled by `buildLayout` first, then placed in the centre so it takes the
		// whole panel.
		buildLayout ();
  		setLayout(new BorderLayout());
  		add (mainPanel, BorderLayout.CENTER);
	    }
	
	void setSOName( String sSchema, String soName ) throws Exception
		{
		// Any value other than -1 is treated as a data type code and turned into a name for
		// display.
		int iType = iso.getSOReturnType (sSchema, soName);
		
		Component[] ca = { label0, label1, tfCtrlID, tfReturnType, cbCtrl };
		
		// a return type of -1 means the stored object returns no value
		for (int i = 0; i < ca.length; i++)
			ca[i].setEnabled( iType != -1 );
		
		// Besides being disabled, the ID field is made read-only here and writable again in the
		// other branch, so both properties always match the return type.
		if (iType == -1)
			{
			tfReturnType.setText("");
			cbCtrl.setSelected(false);
			tfCtrlID.setEditable(false);
			}
		else
			{
			tfCtrlID.setEditable(true);
			tfReturnType.setText(StaticFuncs.getDataTypeName(iType));
			}
		}
	
	private void buildLayout ()
  		{
  		// Gaps of 5 pixels across and 10 down; the grid of controls goes at the top and the
  		// warning canvas fills the remaining space below it.
  		mainPanel.setLayout(new BorderLayout (5, 10));
  		GridBagLayout gb = new GridBagLayout();
  		GridBagConstraints gbc = new GridBagConstraints();
  		panel0.setLayout(gb);
  		
  		pFiller.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

  		mainPanel.setForeground( Color.black);
  		mainPanel.setBackground (Color.lightGray);
  		
  		cbCtrl.setText (RM.getString (R_wzstoredprocedure.CB_ADD_CTRL));
  		cbCtrl.addItemListener(this);
  		
  		label0.setText (RM.getString (R_wzstoredprocedure.LBL_CTRL_ID));	 
  		
	    label1.setText (RM.getString (R_wzstoredprocedure.LBL_DATA_TYPE2));	
	    tfCtrlID.setColumns(25);
  		
  		mainPanel.add (panel0, BorderLayout.NORTH);
	            
  		// The bold warning title is followed by the return-value message, drawn in a 220 by 125
  		// canvas.
  		RichCanvas rc = new RichCanvas(  
  			"<FONT size=\"11\" face=\"Dialog\">" +
  			"<B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" + 
  			RM.getString (R_wzstoredprocedure.RC_WARNING) + "</FONT></B>" + 
  			RM.getString (R_wzstoredprocedure.RC_ERR_RET_VAL_OF_SO) + 
  			"</COLOR></FONT>", 220, 125, 0);
  		 
  		mainPanel.add (rc, BorderLayout.CENTER);
  		
  		// The checkbox gets a 10-pixel top inset and spans two columns in the first row. Below it,
  		// label and field pairs follow in rows 2 and 3; with `gridx` RELATIVE, each field lands to
  		// the right of its label.
  		gbc.insets = new Insets (10, 0, 0, 0);
  		setGBConstraints(gbc, GridBagConstraints.CENTER,
		 		 GridBagConstraints.NONE, GridBagConstraints.RELATIVE,
		 		 GridBagConstraints.RELATIVE, 0.0, 0.0, 0, 0, 2, 1);
  		// `GridBagLayout` copies the constraints it is given, so one `gbc` can be reused. The
  		// later `panel0.add` without constraints keeps the copy already stored.
  		gb.addLayoutComponent(cbCtrl, gbc);
  		panel0.add(cbCtrl);
  		
  		// Labels sit to the west with a 7-pixel left inset; the field beside each fills its cell.
  		gbc.insets = new Insets (5, 7, 0, 0);
  		setGBConstraints(gbc, GridBagConstraints.WEST,
		 		 GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 2,
		 		 1.0, 1.0,
		 		 0, 0, 1, 1);
		gb.addLayoutComponent(label0, gbc);
		panel0.add(label0);
	    gbc.insets = new Insets (5, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
			 GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			 2, 1.0, 1.0, 0, 0,
			 1, 1);
        gb.addLayoutComponent(tfCtrlID, gbc);
        panel0.add(tfCtrlID);
        
        gbc.insets = new Insets (5, 7, 0, 0);
  		setGBConstraints(gbc, GridBagConstraints.WEST,
		 		 GridBagConstraints.NONE, GridBagConstraints.RELATIVE, 3,
		 		 1.0, 1.0,
		 		 0, 0, 1, 1);
		gb.addLayoutComponent(label1, gbc);
		panel0.add(label1);
	    gbc.insets = new Insets (5, 0, 0, 0);
		setGBConstraints(gbc, GridBagConstraints.CENTER,
			 GridBagConstraints.BOTH, GridBagConstraints.RELATIVE,
			 3, 1.0, 1.0, 0, 0,
			 1, 1);
        gb.addLayoutComponent(tfReturnType, gbc);
        panel0.add(tfReturnType);
        // Display-only; its text is written only by `setSOName` and `clearComponentValues`.
        tfReturnType.setBackground( Color.lightGray );
        tfReturnType.setEditable( false );
  		}
	
	 /**
	  * Overwrites every listed field of `g` but not `insets`, which is why each caller sets
	  * `gbc.insets` just before calling.
	  */
	 public void setGBConstraints (GridBagConstraints g, int anchor,
	    	 int fill, int gridx, int gridy, double weightx, double weighty,
	    	 int ipadx, int ipady, int gridwidth, int gridheight)
	    	{
	    	g.anchor = anchor;
	    	g.fill = fill;
	    	g.gridx = gridx;
	    	g.gridy = gridy;
	    	g.weightx = weightx;
	    	g.weighty = weighty;
	    	g.ipadx = ipadx;
	    	g.ipady = ipady;
	    	g.gridwidth = gridwidth;
	    	g.gridheight = gridheight;
	    	}
	 
	 
	 /**
	  * Runs on both ticking and unticking. An ID is only generated when the field holds nothing
	  * but blanks, so an ID the user typed is kept; a generated one starts with `CID_SORV_`.
	  */
	 public void itemStateChanged(ItemEvent ev)
		{
		Object o = ev.getSource();
		
		if (o == cbCtrl)
			{
			if (tfCtrlID.getText().trim().equals(""))
				tfCtrlID.setText(ff.generateLabelId( "CID_SORV_" ) );
			}
		}
	 
		void clearComponentValues()
			{
			tfCtrlID.setText("");
			tfReturnType.setText("");
			cbCtrl.setSelected(false);
			}
}
