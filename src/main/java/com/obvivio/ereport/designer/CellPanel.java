/*
 * A white panel that asks for the size of the given rectangle and paints a FullTree cell by
 * passing itself, the rectangle and the SubTree to renderWithBranches.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * CellPanel that displays a cell
 */
class CellPanel extends JPanel {
	SubTree st=null;
	FullTree ft=null;
	Rectangle r=null;
	CellPanel(Rectangle r,FullTree ft,SubTree st){
		this.r=r;this.ft=ft; this.st=st;
		setBackground(Color.white);
	}
	
	public Dimension getPreferredSize(){
		return new Dimension(r.width,r.height);
	}
	
	public void paint(Graphics g){
		// Clears the background to white before the tree draws on top.
		super.paint(g);
		ft.renderWithBranches(this,g,r,st);
	}
}
