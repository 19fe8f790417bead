/*
 * Modal tabbed dialog holding a UDFPanel and a CDFPanel that refer to each other: the CDFPanel
 * receives the UDFPanel in its constructor, and the UDFPanel's cfd field is then pointed at the
 * CDFPanel. OK and Apply save the register tab first and the common tab second, and OK then
 * closes. Button events reaching doAction are rewrapped as ActionEvents and passed to the selected
 * tab.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJBaseDialog;
import com.obvivio.ereport.common.uiswing.ConnectHelp;
import com.obvivio.ereport.engine.expreval.Functions;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefineFunctionsDlg extends ACJBaseDialog implements ChangeListener {

	private static final transient ResourceManager RM = ACJDesigner.RM;
	JTabbedPane tp = null;
	GuiTemplate erwG = null;
	UDFPanel registerFunctionTab = null;
	CDFPanel commonFunctionTab = null;
	
	DefineFunctionsDlg(Frame f, GuiTemplate erwG) {
		super(f, RM.getString(1234),  true);
		registerFunctionTab = new UDFPanel(this, erwG);
		commonFunctionTab = new CDFPanel(this, erwG,registerFunctionTab);
		// The back reference can only be set once both panels exist, since each needs the other.
		registerFunctionTab.cfd = commonFunctionTab;
		this.erwG = erwG;
		tp = new JTabbedPane();
		tp.addChangeListener(this);		
		tp.addTab(RM.getString(1232), registerFunctionTab);
		tp.addTab(RM.getString(1233), commonFunctionTab);
		
		getContentPane().add(tp);
		// Sizes the dialog to the fixed 620 by 400 returned by getPreferredSize.
		setSize(getPreferredSize());
		StaticFuncs.centerWindow(this);
		setVisible(true);
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(620, 400);
	}

	public void stateChanged(ChangeEvent ce) {
	
	}

	/**
	 * Builds a table with COUNT and SUM Functions entries, keyed by those names.
	 */
	public static Hashtable getdummyHashtable() {
		Hashtable ht = new Hashtable();
		Functions fn = null;
		fn = new Functions("COUNT", "com.obvivio.count");
		ht.put("COUNT", fn);			
		fn = new Functions("SUM", "com.obvivio.sum");
		ht.put("SUM", fn);			
		return ht;
	}

	public void doOK() {
		registerFunctionTab.saveChanges();
		commonFunctionTab.saveChanges();
		dispose();
	}

	public void doCancel() {
		dispose();
	}

	public void doHelp() {
		String[] sHelp = (String[])RM.getObject(1239);  
		new ConnectHelp(StaticFuncs.getFrameHandle(this), RM.getString(1240), RM.getString(1241), sHelp);
	}
	
	public void doApply(){
		registerFunctionTab.saveChanges();
		commonFunctionTab.saveChanges();
	}
	
	protected void doAction(AWTEvent awtEvt) {
		if (awtEvt.getSource() instanceof JButton){						
			JButton btn = (JButton) awtEvt.getSource();
			// A new event is built with the button as source and the original event id, so the tab
			// handles it as its own button press.
			if (tp.getSelectedComponent()==registerFunctionTab)			
				registerFunctionTab.actionPerformed(new java.awt.event.ActionEvent(btn,awtEvt.getID(), btn.getActionCommand()));
			else			
				commonFunctionTab.actionPerformed(new java.awt.event.ActionEvent(btn,awtEvt.getID(), btn.getActionCommand()));
		}
		else if (!(awtEvt.getSource() instanceof com.obvivio.ereport.common.uiswing.TextFieldExt)) {
			// Any non-button source other than a TextFieldExt is treated as OK, which saves both
			// tabs and closes.
			doOK();
		}

	}
}
