package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
@name RptInputDlg
<code>public class RptInputDlg extends Dialog
</code>
<p>Provides a dialog to let user provide input
required to generate report. RptInputDlg
lets user specify the input data file (.JOI)
and the report template file (.ERW)
in which the data is to be merged<p>
@see Dialog
*/
public class RptInputDlg extends Dialog implements ActionListener {

	private static final transient ResourceManager RM = ACJOutputProcessor.RM; // shared with ACJOutputProcessor

	Panel mainPanel = new Panel();

	Panel panel0 =new Panel();	
	Button bJOI =new Button();
	TextField tfJOI =new TextField();	
	Button bTemplate =new Button();
	TextField tfTemplate =new TextField();
	
	Panel panel1 =new Panel();
	Button bOk =new Button();
	Button bCancel =new Button();

	/**
	 * Set to true only by OK. Cancel leaves it false.
	 */
	boolean isOk=false;

	OD_Preview prv = null;

	public static void main(String[] commandLineParms) {

		Frame f=new Frame();

		f.setVisible(true);

		new RptInputDlg(f,null);

	}

	/**
	 p
	 @name: RptInputDlg
	 <code>public RptInputDlg(Frame f, OD_Preview prv)
	</code>
	<p>Constructor for RptInputDlg
	@param f Frame representing handle to parent of the dialog
	@param prv an OD_Preview instance which holds
	the default JOI file name
	@see OD_Preview
	*/

	public RptInputDlg(Frame f, OD_Preview prv) {
		// Modal (third argument true), so setVisible(true) below blocks until OK or Cancel calls
		// dispose(). Callers read isOk and the file fields after the constructor returns.
		super (f, RM.getString(R_output.DLG_INPUT_PROPERTIES_TITLE), true);
		
		// prv must be non-null and set before buildLayout, which reads prv.sJOIFile as the initial
		// JOI path.
		this.prv=prv;

		// Order matters here. Components are built before pack() sizes the dialog, and centering
		// uses that packed size.
		buildLayout();
		setLayout (new BorderLayout());
		add (mainPanel, BorderLayout.CENTER);
		pack();

		StaticFuncs.centerWindow(this);

		setVisible(true);
	}


	/*
	 * @name: buildLayout
	 * build layout of the input dialog
	 */

	private void buildLayout() {

		mainPanel.setLayout(new BorderLayout(5,5));

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel0.setLayout(gb);
		panel1.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));

		bJOI.setLabel(RM.getString(R_output.BTN_DAT_SOURCE));
		tfJOI.setColumns(25);
		tfTemplate.setColumns(25);
		
		tfJOI.setText(prv.sJOIFile);
		tfTemplate.setText(RM.getString(R_output.TXT_TEMPLATEFILE_NOT_REQD));
		
		bTemplate.setLabel(RM.getString(R_output.BTN_TEMPLATE));
		bOk.setLabel(RM.getString(R_output.BTN_APPLY));	
		bOk.addActionListener(this);
		bCancel.setLabel(RM.getString(R_output.BTN_CANCEL));
		bCancel.addActionListener(this);
		bJOI.addActionListener(this);
		bTemplate.addActionListener(this);
		mainPanel.add(StaticFuncs.AlignPanel(panel0,RM.getString(R_output.BDR_ENTER_APPROPRIATE_FILENAMES)), BorderLayout.CENTER);
		mainPanel.add(panel1, BorderLayout.SOUTH);
		
		gbc.insets = new Insets(0,0,5,5);
		// gbc is reused for every component, but each call sets all its fields and the insets are
		// set just before. A gridx or gridy of -1 is GridBagConstraints.RELATIVE, so the JOI
		// button and field share the first row and the template pair sits at gridy 1.
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.NONE, -1, -1, 0,       0,  0, 0, 1, 1);
		// Constraints are registered before panel0.add, which adds the component without
		// constraints.
		gb.addLayoutComponent(bJOI,gbc);	
		panel0.add(bJOI);
		
		gbc.insets = new Insets(0,0,5,0);
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.NONE, -1, -1, 0,       0,  0, 0, 1, 1);
		gb.addLayoutComponent(tfJOI,gbc);	
		panel0.add(tfJOI);

		gbc.insets = new Insets(0,0,0,5);
		setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, -1, 1, 0,       0,  0, 0, 1, 1);
		gb.addLayoutComponent(bTemplate,gbc);	
		panel0.add(bTemplate);

		gbc.insets = new Insets(0,0,0,0);
		// Only the template field has non-zero weights, so it takes all extra space when the
		// dialog grows.
		setGBConstraints(gbc, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, -1, 1, 1,       1,  0, 0, 1, 1);
		gb.addLayoutComponent(tfTemplate,gbc);	
		panel0.add(tfTemplate);

		panel1.add(bOk);
		panel1.add(bCancel);

	}

	/**
	 p
	 @name: setGBConstraints
	 <code>public void setGBConstraints(GridBagConstraints g,int anchor,int fill, int gx,int gy,double wx,double wy,int px,int py,int gw,int gh)
	 </code>
	 <p>helper method to set GridBagConstraints instance
	  by simply setting the values instead of doing so one
	  by one
	  </p>
	  
	  @param g GridBagConstraints instance to set the values to
	  @param anchor anchor of the GridBagConstraints to set
	  @param fill fill  of the GridBagConstraints to set
	  @param gx gridx  of the GridBagConstraints to set
	  @param gy gridy  of the GridBagConstraints to set
	  @param wx weightx  of the GridBagConstraints to set
	  @param wy weighty  of the GridBagConstraints to set
	  @param px ipadx  of the GridBagConstraints to set
	  @param py ipady  of the GridBagConstraints to set
	  @param gw gridwidth  of the GridBagConstraints to set
	  @param gh gridheight  of the GridBagConstraints to set
	*/

	public void setGBConstraints(GridBagConstraints g,int anchor,int fill,
		int gx,int gy,double wx,double wy,int px,int py,int gw,int gh){

		g.anchor = anchor;
		g.fill=fill;
		g.gridx=gx;
		g.gridy=gy;
		g.weightx=wx;
		g.weighty=wy;
		g.ipadx=px;
		g.ipady=py;
		g.gridwidth=gw;
		g.gridheight=gh;
	}
	/************************************************************
				1. implements  ActionListener interface method
				2. takes care of events like button press etc
				   on the dialog
	************************************************************/
	public void actionPerformed(ActionEvent ev) {
		Object o = ev.getSource();

		if(o==bOk) {
			isOk=true;
			dispose();
		}
		if(o==bCancel) {
			dispose();
		}
		if(o==bJOI) {
			URLDialog urld=new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.DLG_SPECIFY_JOI_FILE_TITLE), prv.sJOIFile, 0,"*.joi");
			// The field changes only when the chooser reports OK.
			if (urld.isOk) tfJOI.setText(urld.getUrl());
		}
		if(o==bTemplate) {
			// The template chooser starts from a resource string, not from the current field text.
			URLDialog urld=new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.DLG_SPECIFY_TEMPLATE_FILE_TITLE), RM.getString(R_output.MSG_TEMPLATEFILE_NOT_REQD), 0,"*.erw");
			if (urld.isOk) {
				tfTemplate.setText(urld.getUrl());
			}
		}
	}
	/**
	 p
	 @name: getDATFile
	 <code>public String getDATFile()
	 </code>
	 <p>provides .JOI file name entered by user in the
	 dialog
	 @return String the JOI filename entered by user
	 @see RptInputDlg#getTemplateFile
	 </p>
	*/
	public String getDATFile(){
		return tfJOI.getText();
	}
	
	/**
	 p
	 @name: getTemplateFile
	 <code>public String getTemplateFile()
	 </code>
	 <p>provides report template (.ERW) file name entered by user in the
	 dialog
	 @return String the Template file name entered by user
	 @see RptInputDlg#getDATFile
	 </p>
	*/
	public String getTemplateFile(){
		return tfTemplate.getText();
	}
}
