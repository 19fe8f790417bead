/*
 * A modal dialog listing strings in an ImageList, with a format text field and OK and Cancel
 * buttons below. The caller constructs it, fills it with addItems, may select an entry or disable
 * the format field, and then calls showDialog. isOk, getSelectedItem and getFormat report the
 * result. The "..." button opens FormatDlg, seeded with the current format text. Its result is
 * written back only when FormatDlg reports isOk.
 */
package com.obvivio.ereport.designer.storedproc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.TextFieldExt;
import com.obvivio.ereport.designer.FormatDlg;
import com.obvivio.ereport.designer.wizardhome.wznewreport.ImageList;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A generic dialog for selection of a list of strings, coupled with the
 * required 'format' for them. The method, addItems(..) manages the addition of
 * items to the ImageList contained.
 */
public class ListSelectorDlg extends ACJBaseDialog {
	
	private static final transient ResourceManager RM = SPInfo.RM;

	int pw = -1;
	int ph = -1;

	ImageList imageList = null;
	JLabel promptLabel = null;
	JButton bOk = null;
	JButton bCancel = null;
	JButton bFormat = null;
	/**
	 * Set only by doOK and read through isOk, so it stays false after Cancel.
	 */
	boolean bDone = false;

	TextFieldExt tfFormat = new TextFieldExt();
	JLabel lFormat = new JLabel(RM.getString(R_storedproc.SEL_FORMAT));

	public static void main(String[] s) {
		Frame f = new Frame();
		f.setVisible(true);

		ListSelectorDlg lsd = new ListSelectorDlg(f, "hello", "enter sumthin");
		lsd.addItems(new String[] { "abc", "Def", "ghi" }, "greendot.gif", "");
		lsd.showDialog();
	}

	public ListSelectorDlg(Frame f, String sTitle, String sPrompt) {
		super(f, sTitle, true);
		// A null prompt falls back to the SEL_ITEM resource text.
		promptLabel = new JLabel( sPrompt != null ? sPrompt :
			 RM.getString(R_storedproc.SEL_ITEM) );
		imageList = new ImageList();

		// The vertical gap of 5 separates the prompt, the list and the bottom panel.
		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(promptLabel, BorderLayout.NORTH);
		getContentPane().add(imageList, BorderLayout.CENTER);

		// ************************************************************
		// Create & add on the format panel and the button panel with
		// OK,Cancel at the bottom
		// ************************************************************
		JPanel p = new JPanel();
		// A GridLayout gives both rows the same height, so the format row and the button row
		// match.
		p.setLayout(new GridLayout(2, 1, 5, 5)); // 2 rows top:format panel/ 2nd
		// : button panel.

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel pF = new JPanel(); // panel holding the format components
		pF.setLayout(gb);

		tfFormat.setColumns(20);

		bFormat = new JButton("...");
		bFormat.addActionListener(this);

		// The label keeps the default weightx of 0, so it never grows.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gb.addLayoutComponent(lFormat, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gb.addLayoutComponent(tfFormat, gbc);

		// bFormat inherits fill HORIZONTAL and weightx 1.0 from the reused gbc, so it shares the
		// extra width with tfFormat.
		gbc.gridx = 2;
		gbc.gridy = 0;
		gb.addLayoutComponent(bFormat, gbc);

		// The add calls pass no constraints, so the ones registered above through
		// addLayoutComponent stay in effect.
		pF.add(lFormat);
		pF.add(tfFormat);
		pF.add(bFormat);

		// ****************************************
		// Create button panel
		// ****************************************
		JPanel pB = new JPanel();
		// Four equal cells. The two empty labels push OK and Cancel into the right half.
		pB.setLayout(new GridLayout(1, 4, 5, 5));

		Label lDummy1 = new Label();
		Label lDummy2 = new Label();
		bOk = new JButton(RM.getString(R_storedproc.BTN_OK));
		bCancel = new JButton(RM.getString(R_storedproc.BTN_CANCEL));
		
		pB.add(lDummy1);
		pB.add(lDummy2);
		pB.add(bOk);
		pB.add(bCancel);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);

		// ******************************************
		// Now add the two panels to dialog
		// ******************************************
		p.add(pF);
		p.add(pB);
		getContentPane().add(p, BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Replaces all list entries with sa, giving each one the same image. The list is refreshed
	 * only while it is on screen. A null sa throws a NullPointerException at sa.length.
	 */
	public void addItems(String[] sa, String sImage, String sFormat) {
		imageList.removeAllElements();
		for (int i = 0; i < sa.length; i++) {
			imageList.addEntry(sa[i], sImage);
		}
		if (imageList.isShowing())
			imageList.refreshList();

		tfFormat.setText(sFormat);
	}

	/**
	 * Clears the format and greys out the label and the field. bFormat is left as it is.
	 */
	public void disableFormat() {
		lFormat.setEnabled(false);
        tfFormat.setText("");
		tfFormat.setEditable(false);
		tfFormat.setBackground(Color.lightGray);
		tfFormat.setEnabled(false);
	}

	public void select(String sItem) {
		imageList.select(sItem);
	}

	public void selectFirst() {
		imageList.selectFirst();
		if (imageList.isShowing()) {
			imageList.refreshList();
		}
	}

	/**
	 * Maps the index to its string and selects by that string. Unlike selectFirst, it refreshes
	 * even when the list is not showing.
	 */
	public void select(int iItem) {
		String sItem = imageList.getItemAt(iItem);
		imageList.select(sItem);
		imageList.refreshList();
	}

	public void showDialog() {
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * The format button is handled first and returns early, so it never closes the dialog. Of the
	 * other sources, only bOk marks the dialog done; everything else cancels.
	 */
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == bFormat) {
			FormatDlg fd = new FormatDlg(StaticFuncs.getFrameHandle(this), tfFormat.getText(),
					false, false);
			if (fd.isOk){
				String s = fd.getFormat();
				// A null format from FormatDlg is shown as an empty field.
				if( s == null )
					tfFormat.setText("");
				else
					tfFormat.setText( s );
			}
			
			
			return;
		}

		if (ev.getSource() == bOk) {
			doOK();
		} else {
			doCancel();
		}
	}

	/**
	 * The selection is upper-cased, so "Def" comes back as "DEF". A null selection passes through
	 * unchanged.
	 */
	public String getSelectedItem() {
		String s = imageList.getSelectedItem();
		if (s != null)
			s = s.toUpperCase();
		return s;
	}

	/**
	 * Returns the field text whether the dialog ended with OK or Cancel. It is empty after
	 * disableFormat.
	 */
	public String getFormat() {
		return tfFormat.getText();
	}

	public boolean isOk() {
		return bDone;
	}

	protected void doOK() {
		bDone = true;
		dispose();
	}

	protected void doCancel() {
		dispose();
	}

	/**
	 * No help button is created, so nothing calls this.
	 */
	protected void doHelp() {
	}

}
