package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Purpose       			: Shows warning message and OK/Cancel button on the bottom of the dialog.
 * Misc         			: No code event, It handle only paint event.
 */
class LowerPanel extends JPanel{
	private static ResourceManager RM = ToolBar.RM;
	private JPanel pantmp = null;
	String sWarn = RM.getString(R_uiswing.MSG_WARNING);

	/**
	 * The button sits on the east side; the rest of the panel is left free for the warning text
	 * painted in paint().
	 */
	LowerPanel(JButton btn){
		setLayout(new BorderLayout(5,5));
		pantmp=new JPanel();
		JPanel pint=new JPanel();
		pint.add(btn);
		pantmp.add(pint);
		this.add("East",pantmp); //$NON-NLS-1$
	}

	public void paint(Graphics g){
		super.paint(g);
		g.setFont(new Font("",Font.PLAIN,11)); //$NON-NLS-1$
		// The wrap width is the panel width minus the button area minus the 10-pixel left margin.
		// For example, 400 - 90 - 10 = 300. It is recomputed on every paint, so the text follows
		// resizes.
		Vector vectmp= StaticFuncs.splitIntoLines(sWarn,(getSize().width - pantmp.getSize().width - 10),true,g.getFontMetrics());
		for(int itmp=0;itmp<vectmp.size();itmp++){
			// Lines start at x 10 with baselines 15 pixels apart: 10, 25, 40.
			g.drawString((String)vectmp.elementAt(itmp),10,10+(itmp * 15));
		}
	}
}
