/*
 * A small swatch button: paint draws the current color, or diagonal hatching when it is null,
 * inside an outlined, raised frame. A click opens SelectColorDlg when null colors are allowed, or
 * JColorChooser otherwise. When the chosen color differs from the current one, all listeners
 * joined through AWTEventMulticaster get an ActionEvent.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * This is the button that opens up the color chooser
 */


public class ColorButton extends JPanel implements MouseListener{
	
	private static final transient ResourceManager RM = ACJDesigner.RM;
	
	Frame frm;
	boolean border=true;
	
	transient ActionListener actionListener=null;
	
	boolean bAllowNullColor = false; //The selected color of color button can be null
	
	/**
	 * Starts as lightGray; it becomes null only through setColor or an OK from SelectColorDlg.
	 */
	Color cCB=null;
		
	public ColorButton(){
		cCB=Color.lightGray;
		addMouseListener(this);
	}
	
	public ColorButton(Frame f){
		this();
		frm=f;
	}
	
	public void setColor(Color c){
		cCB=c;
		repaint();
	}
	
	public Color getColor(){
		return cCB;
	}
	
	public void allowNullColor(boolean b) {
		bAllowNullColor = b;
	}
	
	public void paint(Graphics g){
		if(g==null)
			return;
		super.paint(g);
		Dimension d=getSize();
		// Leaves 5 px for the border. Example: at the preferred 35x17 the inside is 30x12, so the
		// swatch is filled from (3,3) at 29x11.
		d.width-=5; d.height-=5;
		if(cCB==null){
			g.setColor(Color.lightGray);
			g.fillRect(0, 0, d.width-1,d.height-1);
			g.setColor(Color.black);
			// Hatching lines run from (3,i) to (i,3) every 5 px until i reaches width plus height.
			for(int i=3;i<d.width+d.height;i+=5)
				g.drawLine(3, i, i, 3);
		}
		else{
			g.setColor(cCB);
			g.fillRect(3,3, d.width-1,d.height-1);
		}
		g.setColor(Color.black);
		g.drawRect(3, 3, d.width-1, d.height-1);
		g.setColor(getBackground());			
		g.draw3DRect(2, 2, d.width+1, d.height+1, true);
		g.draw3DRect(1, 1, d.width+3, d.height+3, true);
	}
	
	public Dimension getPreferredSize(){
		return new Dimension(35,17);
	}
	
	public void mouseReleased(MouseEvent ev){}
	public void mousePressed(MouseEvent ev){}
	public void mouseEntered(MouseEvent ev){}
	public void mouseExited(MouseEvent ev){}
	
	public void mouseClicked(MouseEvent ev){
		if(isEnabled()){
			// The frame is found on first use when none was given.
			if(frm==null)
				frm=StaticFuncs.getFrameHandle(this);
			Color clr = null;
			if (bAllowNullColor) {
				SelectColorDlg jcc = new SelectColorDlg(frm, getColor());
				clr = jcc.getColor();
				// isOk is checked instead of the returned color, because null is a valid pick
				// here.
				if (jcc.isOk)
					selectColor(clr);
			} else {
				clr = JColorChooser.showDialog(frm, RM.getString(378), getColor());
				// JColorChooser returns null on cancel, so null leaves the color unchanged.
				if (clr != null)
					selectColor(clr);
			}
		}
	}
	
	private void selectColor(Color clr) {
		Color c = getColor();
		Color changedColor = clr; 
		setColor(changedColor);
		try {
			// Null-safe comparison, so reselecting the same color, or null after null, fires
			// nothing.
			if (c == null ? changedColor != null : !c.equals(changedColor))
				fireActionPerformed();
		} catch (Exception e) {
			Globals.debugMessage("");
		}
	}
	
	public void fireActionPerformed(){
		if(actionListener==null)
			return;
		// Listeners get this button as source, id -1 and an empty command string.
		ActionEvent ev=new ActionEvent(this,-1,"",-1);
		actionListener.actionPerformed(ev);			
	}
	
	public synchronized void addActionListener(ActionListener l) {
		actionListener=AWTEventMulticaster.add(actionListener,l);
	}
	
	public synchronized void removeActionListener(ActionListener l) {
		actionListener=AWTEventMulticaster.remove(actionListener,l);
	}
	
}
