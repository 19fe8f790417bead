package com.obvivio.ereport.designer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This class is in charge of redrawing the picture when 
 * the user resizes the hierarchy panel
 */
class ComponentHandler extends ComponentAdapter{

	// used to avoid calling repaint for the initial layout
	private transient boolean bFirstResize=true;

	// reference to the hierarchy panel
	private transient HierarchyPanel hp=null;

	ComponentHandler(HierarchyPanel hp){
		this.hp=hp;
	}


	/**
	 * The offscreen buffer is flushed and dropped because its size no longer matches. The
	 * scrollbar's visible amount is reset to the new panel height while bIgnoreScroll is set.
	 */
	public void componentResized(ComponentEvent ev){
		if(bFirstResize){
			bFirstResize=false;
			return;
		}
		if(hp.iBuffer!=null) hp.iBuffer.flush();
		if(hp.ff!=null){
			hp.bIgnoreScroll=true;
			hp.sb.setVisibleAmount(hp.getSize().height);
			hp.bIgnoreScroll=false;
		}
		hp.iBuffer=null;
	}

}
