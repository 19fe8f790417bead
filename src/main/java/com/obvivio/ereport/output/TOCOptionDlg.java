/*
 * Lets the user choose drill-down table-of-contents settings: one radio group picks the content
 * type (summaries, details or both) and a second picks the scope relative to the selected item.
 * The constructor builds the panels, preselects buttons whose labels match the strings passed in,
 * then shows the dialog. OK maps the choices to integer codes and records the chosen labels before
 * disposing; Cancel only disposes, so isOk stays false and the getters keep their initial values.
 * An item listener on the type buttons disables the two wider scopes whenever
 * summaries-and-details is chosen.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class TOCOptionDlg extends ACJBaseDialog implements ItemListener
{
	private final static ResourceManager RM = OD_Preview.RM;
	JRadioButton cbSummaries = new JRadioButton(RM.getString(R_output.DRLL_TYPE_SUMM));
	JRadioButton cbDetails = new JRadioButton(RM.getString(R_output.DRLL_TYPE_DTLS));
	JRadioButton cbSumNDet = new JRadioButton(RM.getString(R_output.DRLL_TYPE_SUMMDTLS));
	JRadioButton cbCurrent = new JRadioButton(RM.getString(R_output.DRLL_OPTN_SELITEM));
	JRadioButton cbCPlusOne	= new JRadioButton(RM.getString(R_output.DRLL_OPTN_SELITEMIMMLVL));
	JRadioButton cbCPlusAll = new JRadioButton(RM.getString(R_output.DRLL_OPTN_SELITEMCHDRN));
	boolean ok = false;
	ButtonGroup cbg = null;
	ButtonGroup cbg1 = null;

	JButton bOk = new JButton(RM.getString(R_output.BTN_OK));
	JButton bCancel = new JButton(RM.getString(R_output.BTN_CANCEL));
	JButton	bHelp = new JButton(RM.getString(R_output.BTN_HELP));

	/**
	 * sType and sOption hold the labels passed in; sSelType and sSelOpt are filled only by doOK.
	 */
	String sType = "";
	String sOption	= "";
	String sSelType	= "";
	String sSelOpt = "";

	TOCOptionDlg(Frame f, String sType, String sOption)
	{
		super(f, RM.getString(R_output.MSGT_TOC_OPTIONS), true);
		initDlg(sType, sOption);
		setVisible(true);
	}

	public void initDlg(String sType, String sOption)
	{
		this.sType = sType;
		this.sOption = sOption;
		getContentPane().setLayout(new BorderLayout(2, 2));
		JPanel pTop	= new JPanel();
		pTop.setLayout(new GridLayout(0, 1));
		cbg	= new ButtonGroup();
		cbg.add(cbSummaries);
		cbSummaries.addItemListener(this);
		pTop.add(cbSummaries);

		cbg.add(cbDetails);
		cbDetails.addItemListener(this);
		pTop.add(cbDetails);

		cbg.add(cbSumNDet);
		cbSumNDet.addItemListener(this);
		pTop.add(cbSumNDet);

		// The listener is already registered, so this default selection fires itemStateChanged,
		// which selects the current-item scope and disables the other two before the scope group
		// is even built.
		cbSumNDet.setSelected(true);
		// Matches by visible label text; when no label equals the string, the default selection
		// above stays.
		getBox(sType, cbg);

		// Title justification 1 and position 2 are TitledBorder.LEFT and TitledBorder.TOP.
		pTop.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_output.TOC_TYPES), 1, 2));
		getContentPane().add(pTop, BorderLayout.NORTH);

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new GridLayout(0, 1));
		cbg1 = new ButtonGroup();

		cbg1.add(cbCurrent);
		pCenter.add(cbCurrent);

		cbg1.add(cbCPlusOne);
		pCenter.add(cbCPlusOne);

		cbg1.add(cbCPlusAll);
		pCenter.add(cbCPlusAll);

		// The scope buttons have no item listener; only the type buttons change which scopes are
		// enabled.
		getBox(sOption, cbg1);

		pCenter.setBorder(BorderFactory.createTitledBorder(defaultBorder, RM.getString(R_output.TOC_OPTIONS), 1, 2));
		getContentPane().add(pCenter, BorderLayout.CENTER);

		JPanel pBottom = new JPanel();
		// Same one-row grid as above, here filled by five components: two blank spacers and three
		// buttons.
		pBottom.setLayout(new GridLayout(1, 5, 5, 5));
		Label lblDummy1	=	new Label();
		Label lblDummy2	=	new Label();
		pBottom.add(lblDummy1);
		pBottom.add(lblDummy2);

		bOk.addActionListener(this);
		pBottom.add(bOk);

		bCancel.addActionListener(this);
		pBottom.add(bCancel);

		bHelp.addActionListener(this);
		pBottom.add(bHelp);
		getContentPane().add(pBottom, BorderLayout.SOUTH);
		pack();
		StaticFuncs.centerWindow(this);
	}

	private void getBox(String s, ButtonGroup cbgrp)
	{
		if(s.equals(cbSummaries.getText()))
			cbSummaries.setSelected(true);
		else if(s.equals(cbDetails.getText()))
			cbDetails.setSelected(true);
		else if(s.equals(cbSumNDet.getText()))
			cbSumNDet.setSelected(true);
		else if(s.equals(cbCurrent.getText()))
			cbCurrent.setSelected(true);
		else if(s.equals(cbCPlusOne.getText()))
			cbCPlusOne.setSelected(true);
		else if(s.equals(cbCPlusAll.getText()))
			cbCPlusAll.setSelected(true);
	}

	public String  getSelectedType()
	{
		return  sSelType;
	}

	public String  getSelectedOption()
	{
		return  sSelOpt;
	}

	public  boolean  isOk()
	{
		return  ok;
	}

	public int  getDataExtraction()
	{
		return  dataExtraction;
	}

	public int  getDataElement()
	{
		return  dataElement;
	}

	/**
	 * Both codes start at 0, the values OK assigns to summaries-and-details and to current item.
	 */
	int dataExtraction = 0;
	int dataElement = 0;

	public  void    actionPerformed(ActionEvent    ev)
	{
		Object  o  =  ev.getSource();
		if(o  ==  bOk)
			doOK();
		else  if(o  ==  bCancel)
			doCancel();
		else  if(o  ==  bHelp)
			doHelp();
	}

	protected  void  doOK()
	{
		ok = true;
		// Type codes: summaries 2, details 1, both 0.
		if(cbSummaries.isSelected())
			dataExtraction = 2;
		else  if(cbDetails.isSelected())
			dataExtraction = 1;
		else  if(cbSumNDet.isSelected())
			dataExtraction = 0;

		// A type button is always selected because a default is set during setup, so the group
		// reports a button here.
		sSelType = SwingStaticFuncs.getSelectedRadioButton(cbg).getText();

		// Scope codes do not follow button order: current item 0, item plus all children 1, item
		// plus one level 2.
		if(cbCurrent.isSelected())
			dataElement = 0;
		else  if(cbCPlusOne.isSelected())
			dataElement = 2;
		else  if(cbCPlusAll.isSelected())
			dataElement = 1;

		sSelOpt = SwingStaticFuncs.getSelectedRadioButton(cbg1).getText();
		dispose();
	}

	protected  void  doCancel()
	{
		dispose();
	}

	protected  void  doHelp()
	{
		// The help dialog takes its text as an array, here holding a single message.
		String[] sHelp  =  new  String[] { RM.getString(R_output.MSG_DRLLDOWNTOC_HELP)};
		new  ConnectHelp(StaticFuncs.getFrameHandle(this),  RM.getString(R_output.MSGT_DRLLDOWNTOC_HELP), RM.getString(R_output.MSGT_DRLLDOWNTOC_HELP_CAPTION), sHelp);
	}

	public  void    itemStateChanged(ItemEvent    ev)
	{
		// Switching buttons fires a deselect event and a select event; only the select event is
		// acted on.
		if(ev.getStateChange()  !=  ItemEvent.SELECTED)
			return;
		Object  o  =  ev.getSource();
		if(o  ==  cbSumNDet)
		{
			// Summaries-and-details allows only the current-item scope, so that scope is forced
			// before the others are disabled.
			cbCurrent.setSelected(true);
			cbCPlusOne.setEnabled(false);
			cbCPlusAll.setEnabled(false);
		}
		else
		{
			// Any other type re-enables the wider scopes but keeps whichever scope is currently
			// selected.
			cbCPlusOne.setEnabled(true);
			cbCPlusAll.setEnabled(true);
		}
	}
}
