package com.obvivio.ereport.designer;

import java.awt.Graphics;
import java.awt.Panel;

// fires the panel shown event when the active tab changes
class CardPanel extends Panel{
	int oldTab=-1;
	private TabPanel ptab=null;
	CardPanel(TabPanel ptab){
		this.ptab=ptab;
	}
	/**
	 * oldTab starts at -1, so the first paint always fires. After that, only a tab change fires
	 * again.
	 */
	public void paint(Graphics g){
		if(oldTab!=ptab.activeTab){
			Panel p=(Panel)ptab.vPanels.elementAt(ptab.activeTab);
			ptab.firePanelShown(p);
			oldTab=ptab.activeTab;
		}
	}
	
		
}
