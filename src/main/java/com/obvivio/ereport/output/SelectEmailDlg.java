/*
 * Shows a dialog listing recipient address strings, lets the user select entries and closes with
 * Add or Cancel. The constructor builds the layout, fills the list from the given vector, packs,
 * centers and then shows the dialog itself. After the dialog has been disposed, isAdded tells
 * whether Add closed it and getSelectedIds returns the entries selected in the list. main is a
 * standalone launcher that opens the dialog over an empty frame with three sample addresses.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ImageListCellRenderer;
import com.obvivio.ereport.common.uiswing.ListExt;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

class SelectEmailDlg extends ACJBaseDialog
{
	private final static transient ResourceManager RM = ACJOutputProcessor.RM;
	ImageListCellRenderer iFieldsRend = null;
	ListExt	lEmailIds  = null;
	JButton bAdd		= null;
	JButton bCancel		= null;
	/**
	 * Set only by doOK, so it stays false when Cancel or any other action source closes the
	 * dialog.
	 */
	boolean bAdded = false;
	
	public static void  main(String[]  args)
	{
		Frame f=new Frame();
		f.setVisible(true);
		Vector v = new Vector(3);
		v.addElement("user1@mail.example");
		v.addElement("user2@mail.example");
		v.addElement("user3@mail.example");
		new SelectEmailDlg(f, v);
	}

	SelectEmailDlg(Frame f, Vector vEmailIds)
	{
		super(f, RM.getString(R_output.DLG_RCPT_ADDRESSES_TITLE), true);
		bAdd = new JButton(RM.getString(R_output.BTN_ADD));
		bCancel = new JButton(RM.getString(R_output.BTN_CANCEL));

		iFieldsRend = new ImageListCellRenderer("com.obvivio.ereport.output.imgfiles", "package.gif");

		lEmailIds	= new ListExt(10, true);
		lEmailIds.setCellRenderer(iFieldsRend);

  		getContentPane().setLayout(new BorderLayout());

  		getContentPane().add(lEmailIds,BorderLayout.CENTER);

  		JPanel pButtons = new JPanel();
		// With rows fixed at 1, GridLayout makes one column per component (four here), so the two
		// blank labels push Add and Cancel into the right half of equal-width cells.
		pButtons.setLayout( new GridLayout(1, 5, 5, 5));
 		Label lblDummy1	=	new Label();
  		Label lblDummy2	=	new Label();
		pButtons.add(lblDummy1);
		pButtons.add(lblDummy2);
  		pButtons.add(bAdd);
  		pButtons.add(bCancel);
  		bAdd.setMnemonic(KeyEvent.VK_A);
  		bAdd.addActionListener(this);
  		bCancel.addActionListener(this);
  		getContentPane().add(pButtons, BorderLayout.SOUTH);
  		// Each element is cast to String, so a vector holding any other type throws
  		// ClassCastException here.
  		for(int  i  =  0;  i  <  vEmailIds.size();  i++)
  			lEmailIds.add((String)  vEmailIds.elementAt(i));
  		// pack runs before centering so the window already has its final size, taken from the
  		// fixed preferred size below.
  		pack();
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}

	/**
	 * A fixed 350 by 200 size, whatever the list contents, is what pack uses for the dialog.
	 */
	public  Dimension  getPreferredSize()
	{
		return  new Dimension(350, 200);
	}

	/**
	 * Any source other than Add, including window-level actions routed here, is handled as a
	 * cancel.
	 */
	public  void    actionPerformed(ActionEvent    ev)
	{
		Object  o  =  ev.getSource();
		if(o  ==  bAdd)
			doOK();
		else
			doCancel();
	}
	protected  void  doOK()
	{
		bAdded = true;
		dispose();
	}

	protected  void  doCancel()
	{
		dispose();
	}

	protected  void  doHelp()
	{
	}

	boolean  isAdded()
	{
		return  bAdded;
	}
	/**
	 * Reads the list's selection as it stands, so after Add it returns the entries chosen when the
	 * dialog closed.
	 */
	String[] getSelectedIds()
	{
		return  lEmailIds.getSelectedItems();
	}

}
