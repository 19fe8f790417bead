/*
 * Shows a modal AWT dialog that wraps an ACJColorPanel. The constructor builds, packs, positions
 * and shows the dialog. Because the dialog is modal, setVisible blocks until the panel's Apply or
 * Cancel button reaches actionPerformed, which disposes the dialog. Callers read OK and
 * getSelectedColor only after the constructor returns.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ColorPalette;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ACJColorDialog extends Dialog implements ActionListener{

	public boolean OK=false;
	/**
	 * Stays null unless Apply was pressed, so callers should check OK first.
	 */
	Color selectedColor=null;
	ACJColorPanel colorPanel=null;
	private transient static final ResourceManager RM=ACJDesigner.RM;
	public void init(){}

	public static void main(String args[]){
		Frame f = new Frame();
		f.setLayout(new BorderLayout());
		f.setVisible(true);
		new ACJColorDialog(f,null,Color.red);
	}

    public ACJColorDialog(Frame frame,Point location,Color defaultColor) {
        super(frame, RM.getString(1070), true);
		colorPanel=new ACJColorPanel(this,defaultColor);
		setLayout(new BorderLayout());
		add(colorPanel,BorderLayout.CENTER);
		pack();
		setResizable(false);
		if(location!=null){
			setLocation(location.x,location.y);
		}else{
			StaticFuncs.centerWindow(this);
		}
		// Shown last, after layout and placement, so the blocking modal call sees a finished
		// window.
		setVisible(true);
    }
	public ACJColorDialog(Frame frame,Point location) {
        super(frame, RM.getString(1070), true);
		colorPanel=new ACJColorPanel(this);
		setLayout(new BorderLayout());
		add(colorPanel,BorderLayout.CENTER);
		pack();
		setResizable(false);
		// Unlike the other constructor, a null location leaves the dialog at its default position
		// instead of centering it.
		if(location!=null)setLocation(location.x,location.y);
       setVisible(true);
    }
	public Color getSelectedColor(){
		return selectedColor;
	}
	public void actionPerformed(ActionEvent e){
		Button b=(Button)e.getSource();
		// The button is identified by its label text, so it must equal the resource string
		// exactly; any other button just closes the dialog.
		if(b.getLabel().equals(RM.getString(R_designer.BTN_APPLY))){
			OK=true;
			selectedColor=colorPanel.getSelectedColor();
		}
		dispose();
	}
	public static Color[] getColors(){
		return ColorPalette.getColors();	
	}
}
