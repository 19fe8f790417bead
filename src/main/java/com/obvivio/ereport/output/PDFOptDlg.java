/*
 * Modal dialog that collects PDF settings: title, subject, author, a read-only producer string, a
 * magnification mode with an optional custom percent, and the zipped-output and table-of-contents
 * flags. A caller builds it, can call setDefaults, then calls showDialog. showDialog blocks until
 * the dialog is disposed and returns 1 after OK, 3 after Generate, or otherwise 2. The getters
 * then read the widget values. Typing a percent switches the mode combo to its last, custom entry,
 * and both OK and Generate reject a malformed percent before closing.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PDFOptDialog concrete class
 *
 */
public class PDFOptDlg extends ACJBaseDialog implements TextListener {

	private final static transient ResourceManager RM = ACJOutputProcessor.RM;

	TextFieldExt tfTitle;
	TextFieldExt tfAuthor;
	TextFieldExt tfSubject;
	TextFieldExt tfProducer;
	
	JCheckBox		cbZip;
	JCheckBox		cbShowToc;
	JButton     	btnOk;
	JButton     	btnCancel;
	JButton			btnGenerate;
	
	/**
	 * Result code for showDialog, changed only just before dispose: 1 by doOK, 3 by Generate.
	 */
	int currentSelection;
	
	JComboBox		chMagnification;
	TextFieldExt	tfMagnification;
    
//	================================================================================
	/**
	 * Class constructor
	 *
	 * @param  f  Frame handle
	 */

	public PDFOptDlg(Frame f) {
		// The true flag makes the dialog modal, which is what lets showDialog block. The title is
		// left empty here.
		super(f,"",true);

		tfTitle = new TextFieldExt(40);
		tfAuthor = new TextFieldExt(40);
		tfSubject = new TextFieldExt(40);
		tfProducer = new TextFieldExt(40);
		cbZip = new JCheckBox(RM.getString(R_output.CB_ZIPPED_OUTPUT));
		cbShowToc = new JCheckBox(RM.getString(R_output.CB_SHOW_TOC));
		btnOk = new JButton(RM.getString(R_output.BTN_OK));
		btnCancel = new JButton(RM.getString(R_output.BTN_CANCEL));
		btnGenerate = new JButton(RM.getString(R_output.BTN_GENERATE_PDF_EL));
		chMagnification = new JComboBox();
		tfMagnification = new TextFieldExt(3);
		
		// 2 is the default result, and it is kept when Cancel disposes the dialog.
		currentSelection = 2;
		
		layoutComponents();
	}
 
//================================================================================
/**
 * Displays the modal dialog, seizes execution
 *
 * @return  integer result
 */

	public int showDialog(){
	
		// The dialog was created modal, so this blocks until dispose is called from doOK, doCancel
		// or the Generate handler.
		this.setVisible     (true);			// Display the window, will not return till window closes
		
		return currentSelection;
	}
	
//================================================================================
/**
 * Creates the panels and the elements and groups components into panels
 */
	public void layoutComponents(){
		getContentPane().setLayout(new BorderLayout());
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		StaticFuncs.setGBConstraints(gbc, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				0, 1,1.0,0,0,0,1,1);
		
		// A 10-pixel bottom inset spaces every row, because this one constraints object is reused
		// for all components.
		gbc.insets = new Insets(0, 0, 10, 0);

		JPanel main = new JPanel(gb);

		JLabel ltemp = new JLabel(RM.getString(R_output.LBL_TITLE) +":");
		// gb stores its own copy of gbc for each registered component, so later edits to gbc
		// affect only components registered after them.
		gb.addLayoutComponent(ltemp,gbc); 
		main.add(ltemp);
		
		// Labels sit in column 0 and the fields span columns 1 to 3.
		gbc.gridx=1;
		gbc.gridwidth=3;
		gb.addLayoutComponent(tfTitle,gbc); 
		main.add(tfTitle);
		
		gbc.gridy=2;
		gbc.gridx=0;
		gbc.gridwidth=1;
		
		ltemp = new JLabel(RM.getString(R_output.LBL_SUBJECT) + ":");
		gb.addLayoutComponent(ltemp,gbc); 
		main.add(ltemp);
		
		gbc.gridx=1;
		gbc.gridwidth=3;
		gb.addLayoutComponent(tfSubject,gbc); 
		main.add(tfSubject);
		
		gbc.gridy=3;
		gbc.gridx=0;
		gbc.gridwidth=1;
		
		ltemp = new JLabel(RM.getString(R_output.LBL_AUTHOR) + ":");
		gb.addLayoutComponent(ltemp,gbc); 
		main.add(ltemp);
		
		gbc.gridx=1;
		gbc.gridwidth=3;
		gb.addLayoutComponent(tfAuthor,gbc); 
		main.add(tfAuthor);
		
		gbc.gridy=4;
		gbc.gridx=0;
		gbc.gridwidth=1;
		
		ltemp = new JLabel(RM.getString(R_output.LBL_PRODUCER)+ ":");
		gb.addLayoutComponent(ltemp,gbc); 
		main.add(ltemp);
		
		gbc.gridx=1;
		gbc.gridwidth=3;
		gb.addLayoutComponent(tfProducer,gbc); 
		main.add(tfProducer);
		
		// The producer is fixed from a resource string and cannot be edited, so getPDFProducer
		// always returns that text.
		tfProducer.setEditable(false);
		tfProducer.setText(RM.getString(R_output.TXT_ACJ_TITLE));
		
		gbc.gridy=5;
		gbc.gridx=0;
		gbc.gridwidth=1;
		
		ltemp = new JLabel(RM.getString(R_output.LBL_MAGNIFICATION) + ":");
		gb.addLayoutComponent(ltemp,gbc); 
		main.add(ltemp);
		
		gbc.gridx=1;
		gbc.gridwidth=2;
		gb.addLayoutComponent(chMagnification,gbc); 
		main.add(chMagnification);
		
		// Item order fixes the indices 0 to 4. Custom magnification must stay last, because
		// setDefaults, getMagnification and textValueChanged find it as getItemCount()-1.
		chMagnification.addItem ( RM.getString(R_output.CMB_NORMAL_SIZE) );
		chMagnification.addItem ( RM.getString(R_output.CMB_FIT_IN_WINDOW) );
		chMagnification.addItem ( RM.getString(R_output.CMB_FIT_HORIZONTALLY) );
		chMagnification.addItem ( RM.getString(R_output.CMB_FIT_VERTICALLY) );
		chMagnification.addItem ( RM.getString(R_output.CMB_CUSTOM_MAGNIFICATION) );
		
		// The percent field and its "%" label share column 3, next to the combo, which spans
		// columns 1 and 2.
		gbc.gridx=3;
		gbc.gridwidth=1;
		
		JPanel ptemp	= new JPanel (new FlowLayout(FlowLayout.LEFT));
		ptemp.add(tfMagnification);
		ltemp			= new JLabel(" %");
		ptemp.add(ltemp);
		
		gb.addLayoutComponent(ptemp,gbc);
		main.add(ptemp);

		
		gbc.gridy=6;
		gbc.gridx=0;
		gbc.gridwidth=1;
		gb.addLayoutComponent(cbZip,gbc); 
		main.add(cbZip);

		gbc.gridx=2;
		gb.addLayoutComponent(cbShowToc,gbc); 
		main.add(cbShowToc);
		
		
		
		JPanel pButtons = new JPanel (new FlowLayout(FlowLayout.RIGHT));
		pButtons.add(btnOk);
		pButtons.add(btnCancel);
		pButtons.add(btnGenerate);
		
		// This dialog listens to the percent field and to all three buttons; actionPerformed tells
		// the buttons apart by event source.
		tfMagnification.addTextListener(this);
		btnOk.addActionListener     (this);
		btnCancel.addActionListener     (this);
		btnGenerate.addActionListener(this);

		main.setBorder(defaultBorder);
		
		getContentPane().add(main,BorderLayout.CENTER);
		getContentPane().add(pButtons,BorderLayout.SOUTH);
		
		ltemp = new JLabel(RM.getString(R_output.LBL_PDF_OPTIONS) + ":", JLabel.CENTER);
		ltemp.setFont(Globals.createFont( this, "Helvetica", Font.ITALIC,30 ));
		ltemp.setForeground(Color.blue);
		
		getContentPane().add(ltemp,BorderLayout.NORTH);

		
		// The dialog is packed before it is centered, so centering uses the packed size.
		pack ();
		StaticFuncs.centerWindow(this);
	}
	
//================================================================================
/**
 * Fills in the various text fields with initial values
 * @param title Title
 * @param author author
 * @param subject subject
 * @param istoc whether to show TOC
 * @param zip whether to zip up
 * @param magnification type of magnification
 * @param magnificationPercent magnification percentage
 */
	public void setDefaults(String title, String author, String subject, boolean istoc,boolean zip,int magnification,int magnificationPercent) {
		tfTitle.setText(title);
		tfAuthor.setText(author);
		tfSubject.setText(subject);
		cbZip.setSelected(zip);
		cbShowToc.setSelected(istoc);
		chMagnification.setSelectedIndex(magnification);
		// The percent text is filled only when the custom mode is chosen; otherwise the field
		// keeps its current text.
		if (magnification == chMagnification.getItemCount() - 1) {
			tfMagnification.setText(String.valueOf(magnificationPercent));
		}
	}

//================================================================================
	public String getPDFTitle() {
		return tfTitle.getText();
	}
	
	public String getPDFAuthor() {
		return tfAuthor.getText();
	}

	public String getPDFSubject() {
		return tfSubject.getText();
	}
	
	public String getPDFProducer() {
		return tfProducer.getText();
	}
	
	public boolean zippedOutput() {
		return cbZip.isSelected();
	}
	
	public boolean showTOC() {
		return cbShowToc.isSelected();
	}
	public int getMagnification() {
		// A custom mode at exactly 100 percent is reported as 0, the normal-size mode; for
		// example, custom with "150" returns 4. This relies on the field holding digits, since
		// Integer.parseInt throws NumberFormatException otherwise.
		if (chMagnification.getSelectedIndex() == chMagnification.getItemCount()-1) {
			if (Integer.parseInt(tfMagnification.getText()) == 100) {
				return 0;
			}
		}
		return chMagnification.getSelectedIndex();
	}
	public int getMagnificationPercent() {
		// Same precondition as getMagnification: an empty or non-numeric field makes parseInt
		// throw.
		return Integer.parseInt(tfMagnification.getText());
	}

	
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource() == btnOk)
			doOK();
		else if(ae.getSource() == btnCancel)
			doCancel();
		else if(ae.getSource() == btnGenerate) {
			// Empty text, or up to three digits, is accepted. For example, "150" passes, while
			// "1500" or "12a" shows the error box and the dialog stays open.
			if ((tfMagnification.getText().length() > 0) && ( (!isInteger(tfMagnification.getText())) || (tfMagnification.getText().length() > 3) )) {
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_output.ERROR_MSGT_ERROR), RM.getString(R_output.ERROR_MSG_MAGNIFICATION_PERCENT),
					    			MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return;
			}
			// 3 tells the caller to generate; dispose then ends the modal wait in showDialog.
			currentSelection = 3;
			this.dispose();
		}
	}
	protected void doOK(){
		// This is the same percent check as Generate, so OK also leaves the dialog open on bad
		// input.
		if ((tfMagnification.getText().length() > 0) && ( (!isInteger(tfMagnification.getText())) || (tfMagnification.getText().length() > 3) )) {
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_output.ERROR_MSGT_ERROR), RM.getString(R_output.ERROR_MSG_MAGNIFICATION_PERCENT),
					    			MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			return;
		}
		currentSelection = 1;
		this.dispose();	
	}
	
	protected void doCancel() {
		// currentSelection is left as it is, so showDialog returns 2 here unless it was changed
		// earlier.
		this.dispose();
	}
	public boolean isInteger(String str) {
        // Only ASCII digits pass, so "-5" and "+5" return false. An empty string returns true,
        // which lets an empty percent field pass validation.
        for (int n = 0; n < str.length(); n++)
            if (str.charAt(n) < '0' || str.charAt(n) > '9')
                return false;

        return true;
    }

	protected void doHelp(){return;}

	public void textValueChanged(TextEvent te) {
		// Any non-empty text selects the custom entry; clearing the field does not change the
		// selection back.
		if (tfMagnification.getText().length() > 0)
			chMagnification.setSelectedIndex(chMagnification.getItemCount()-1);
	}
};
