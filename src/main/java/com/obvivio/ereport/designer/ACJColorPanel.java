/*
 * Draws a 6×8 grid of 48 palette colors above a row with three spin controls, a sample swatch and
 * Apply/Cancel buttons. Clicking a cell outlines it and copies its RGB into the spinners and the
 * swatch. Editing a spinner recolors only the swatch. The swatch background is the panel's result.
 * The buttons report to the owning dialog, not to this panel.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.SpinControl;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ACJColorPanel extends Panel implements MouseListener,ActionListener{

	private static ResourceManager RM=ACJDesigner.RM;
	/**
	 * Set on each press and cleared on release, so further presses are ignored until the button is
	 * let go.
	 */
	private int UP,DOWN;
	int mouseButton=0;

	SpinControl scRed=new SpinControl(),scGreen=new SpinControl(),scBlue=new SpinControl();
	UPanel upSample=new UPanel(50,20);
	Panel pUDColor=new Panel();
	Panel udcPanel=new Panel();
	Panel pButtons=new Panel();
	Button bOk=new Button(RM.getString(R_designer.BTN_APPLY));
	Button bCancel=new Button(RM.getString(R_designer.BTN_CANCEL));
	Canvas udcCanvas=new Canvas();
	Color[] color=ACJColorDialog.getColors();
	Color userDefinedColor;
	int selectedIndex=0;
	ACJColorDialog dg=null;

	public void init(){}

	ACJColorPanel(ACJColorDialog dg){
		this(dg,null);
	}
	ACJColorPanel(ACJColorDialog dg,Color defaultColor){
		this.dg=dg;
		initColorPanel();
		// Starts at 48 so a missing or unmatched default falls through to the last cell. For
		// example, a default equal to color[5] breaks out with selectedIndex 5.
		int i=48;
		if(defaultColor!=null){
			for(i=0;i<48;i++){
				if(color[i].equals(defaultColor)){
					selectedIndex=i;
					break;
				}
			}
		}
		// A null default skips the loop, so it always lands here and selects index 47.
		if(i==48) selectedIndex=47;
		// without a default color, start from the selected palette entry
		if(defaultColor==null) defaultColor=color[selectedIndex];
		// Makes actionPerformed return early while the starting values are loaded into the
		// spinners.
		ignore=true;
		synchronized(this){
			scRed.setValue(defaultColor.getRed());
			scGreen.setValue(defaultColor.getGreen());
			scBlue.setValue(defaultColor.getBlue());
			upSample.setBackground(defaultColor);
			scRed.addActionListener(this);
			scGreen.addActionListener(this);
			scBlue.addActionListener(this);
		}
		ignore=false;
	}

	public Dimension getPreferredSize(){
		return new Dimension(370,180);
	}
	public void paint(Graphics g){
		// Keeps 35 pixels at the bottom for the control row. At the preferred 370×180 size, each
		// cell is 46 wide and 24 high.
		int h=(getSize().height-35)/6;
		int w=getSize().width/8;
		for(int i=0;i<6;i++)
			for(int j=0;j<8;j++){
				g.setColor(color[i*8+j]);
				// The fill is inset 3 pixels on each side. The lines that follow draw a bevel in
				// the gaps between cells.
				g.fillRect(w*j+3,h*i+3,w-6,h-6);
				g.setColor(Color.darkGray);
				g.drawLine(w*j+3,h*i+3,w*j+w-3,h*i+3);
				g.drawLine(w*j+3,h*i+3,w*j+3,h*i+h-3);
				g.setColor(Color.gray);
				g.drawLine(w*j+2,h*i+2,w*j+w-1,h*i+2);
				g.drawLine(w*j+2,h*i+2,w*j+2,h*i+h-1);
				g.setColor(Color.white);
				g.drawLine(w*j+w-1,h*i+2,w*j+w-1,h*i+h-1);
				g.drawLine(w*j+w-1,h*i+h-1,w*j+2,h*i+h-1);
			}
		// Skips the outline when no cell is selected (index -1).
		if(selectedIndex==-1) return;
		showSelection(g);
	}
	private void showSelection(Graphics g){
		int h=(getSize().height-35)/6;
		int w=getSize().width/8;
		// Converts the flat index to row and column. For example, 47 gives row 5, column 7.
		int i=selectedIndex/8;
		int j=selectedIndex%8;
		g.setColor(Color.black);
		g.drawRect(w*j+1,h*i+1,w-3,h-3);
		g.drawRect(w*j+1,h*i+1,w-1,h-1);
	}
	private void hideSelection(Graphics g){
		int h=(getSize().height-35)/6;
		int w=getSize().width/8;
		int i=selectedIndex/8;
		int j=selectedIndex%8;
		// Redraws the same two rectangles in the background color to erase the outline.
		g.setColor(getBackground());
		g.drawRect(w*j+1,h*i+1,w-3,h-3);
		g.drawRect(w*j+1,h*i+1,w-1,h-1);
	}
	public void mouseExited(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e){
		if(mouseButton==1) return;
		mouseButton=1;
		int h=(getSize().height-35)/6;
		int w=getSize().width/8;
		for(int i=0;i<6;i++)
			for(int j=0;j<8;j++){
				// Only clicks strictly inside a cell's inset fill select it; clicks on gaps or
				// borders change nothing.
				if(e.getX()>w*j+3 && e.getX()<w*j+w-3 && e.getY()>h*i+3 && e.getY()<h*i+h-3){
					// Erases the old outline before the index changes, because hideSelection
					// locates it through selectedIndex.
					hideSelection(getGraphics());
					selectedIndex=i*8+j;
					showSelection(getGraphics());
					scRed.setValue(color[selectedIndex].getRed());
					scGreen.setValue(color[selectedIndex].getGreen());
					scBlue.setValue(color[selectedIndex].getBlue());
					upSample.setBackground(color[selectedIndex]);
				}
			}
	}
	public void mouseReleased(MouseEvent e){
		mouseButton=0;
	}
	public Color getSelectedColor(){
		// Reflects the last click or spinner edit, whichever came last.
		return upSample.getBackground();
	}

	public static Color[] initColors(){
		Color[] color=new Color[48];
		return color;
	}
	public void initColorPanel(){
		pButtons.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		pButtons.setSize(-1,25);
		pButtons.add(bOk);
		pButtons.add(bCancel);

		// Limits each spinner to 255, the top of an RGB component.
		scGreen.setMaximum(255);
		scGreen.setColumns(3);
		scRed.setMaximum(255);
		scRed.setColumns(3);
		scBlue.setMaximum(255);
		scBlue.setColumns(3);

		udcPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
		udcPanel.add(scRed);udcPanel.add(scGreen);udcPanel.add(scBlue);udcPanel.add(upSample);
		setLayout(new BorderLayout());

		Panel p=new Panel();
		p.setLayout(new BorderLayout());
		p.add(pButtons,"East");
		p.add(udcPanel,"Center");
		add(p,"South");
		addMouseListener(this);
		// The dialog, not this panel, decides by button label whether to keep the color.
		bOk.addActionListener(dg);
		bCancel.addActionListener(dg);

	}
	boolean ignore=false;
	public void actionPerformed(ActionEvent e){
		if(ignore) return;
		// Each spinner value must be in 0–255, or the Color constructor throws
		// IllegalArgumentException.
		upSample.setBackground(new Color(scRed.getValue(),scGreen.getValue(),scBlue.getValue()));
	}
}
