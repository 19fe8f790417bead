/*
 * Provides a floating, undecorated palette window that holds a wrapping row of small icon buttons
 * under a title bar it paints itself. Pressing in the title bar hides the palette and shows a
 * ForBorderWindow outline that follows the drag; on release the palette moves to the new position.
 * Pressing a button and dragging turns the release into a drop, and the button's action command is
 * sent with the screen position to every registered Drag_n_DropInterface listener. Buttons forward
 * their mouse events to the palette, and the flags dragged, controlDragged and dragWindow carry
 * the state from press through drag to release.
 */
package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class ControlPalette extends JWindow implements MouseListener, MouseMotionListener, FocusListener,ActionListener
{
	private final static transient ResourceManager RM = ToolBar.RM;
	
	GridBagLayout gb=new GridBagLayout();
	GridBagConstraints gbc =new GridBagConstraints();
	Color titleColor=SystemColor.activeCaption;
	Color titleTextColor=SystemColor.activeCaptionText;
	Color borderColor=SystemColor.windowBorder;
	boolean inside=false;
	boolean dragged=false;
	boolean controlDragged=false;
	JButton selectedButton=null;
	ForDragWindow dragWindow=null; 
	ForBorderWindow borderWindow=null;


	/**
	 * Package path given to ImageBank by the string form of addControl; it is read only when a
	 * button is created, so setImagePath must come before the addControl calls.
	 */
	String sImagePackagePath = "com.obvivio.ereport.designer.imgfiles";


	String sTitle = RM.getString( R_uiswing.DLG_CONTROLPALETTE_TITLEBAR );

	Point dragOffset=new Point(0,0);
	Point originalTLC=new Point();
	
	JPanel controlPanel=new JPanel();
	
	// listeners notified on drops
	Vector vDnDListeners=new Vector();
	
	static final int TITLEBAR_HEIGHT=18;
	static final int CONTROL_WIDTH=24;
	static final int CONTROL_HEIGHT=24;
	static final int HORZ_SPACING=5;
	static final int VERT_SPACING=5;

	
	// constructor
	public ControlPalette()
	{
		makeGB(gbc,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL);

		getContentPane().setLayout(gb);

		setLocation(20,20);
		setSize(121, 121);

		placeControls();


		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
	}

	public void display()
	{
		setVisible(true);
		controlPanel.setVisible(true);
		// With the initial 121 by 121 size, the panel gets 117 by 102 pixels: 4 off the width, and
		// the 18-pixel title bar plus 1 off the height.
		controlPanel.setPreferredSize( new Dimension( getSize().width-4, getSize().height-TITLEBAR_HEIGHT-1 ) );
	}

	// utility for copying and lining up sets of constraints
	public void makeGB (GridBagConstraints gbc,int anc,int fill)
	{
		gbc.anchor = anc;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = fill;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
	} 

	public void paint(Graphics g)
	{
		// Children are painted first, so the border and title bar drawn below land on top of them.
		super.paint(g);

		Dimension d=getSize();
			
		if(g==null)
			return;
			
		g.setColor(Color.darkGray);
		g.draw3DRect(0,0,d.width,d.height,true);

		g.setClip(1,1,d.width-1,TITLEBAR_HEIGHT-1);
		g.setColor(titleColor);
		g.fillRect(1,1,d.width-2,TITLEBAR_HEIGHT-2);
		
		g.setColor( titleTextColor );
		g.setFont( Globals.createFont( this, "Serif", Font.BOLD, 12 ) );
		// sTitle is read at each paint, so a value from setTitleText shows on the next repaint.
		g.drawString( sTitle, 5, 14 );

		g.setClip(null);
		controlPanel.doLayout();
	}

	public void addControl( JButton btn, ActionListener al )
	{
		btn.setSize(CONTROL_WIDTH,CONTROL_HEIGHT);
		btn.addActionListener(al);
		// A button takes the mouse events over it, so it hands them on to the palette.
		btn.addMouseListener(this);
		btn.addMouseMotionListener(this);
		controlPanel.add(btn);
	}

	public void addControl(String sActionCommand,String imgName,String sTip,ActionListener al)
	{
		Image img = ImageBank.getImage( sImagePackagePath, imgName );
		ImageIcon imgico = null;
		
		imgico = (img!=null)?new ImageIcon(img):null;
		// When the image cannot be loaded, only a debug message is written and no button is added.
		if ( imgico == null ) {
			Globals.debugMessageLN( RM.getString( R_uiswing.DBG_MSG_ADDING_CONTROL ) );
			return;
		}
		
		JButton btn=new JButton( imgico );
		
		btn.setPreferredSize(new Dimension(CONTROL_WIDTH,CONTROL_HEIGHT));
		btn.setActionCommand(sActionCommand);
		btn.setToolTipText(sTip);
		btn.addActionListener(al);
		btn.addMouseListener(this);
		btn.addMouseMotionListener(this);
		controlPanel.add(btn);
	}
	
	private void placeControls()
	{
		controlPanel.setLayout( new FlowLayout( FlowLayout.LEFT, HORZ_SPACING, VERT_SPACING ) );

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(TITLEBAR_HEIGHT, 1, 1, 1);
		// The constraints, whose 18-pixel top inset leaves room for the painted title bar, are
		// registered first. The plain add below passes null constraints, which GridBagLayout
		// ignores, so the registered ones stay in force.
		gb.addLayoutComponent(controlPanel, gbc);
		getContentPane().add(controlPanel);
	}

	// property setters
	public void setImagePath(String sPath)
	{
		sImagePackagePath = sPath;
	}

	public void setTitleText(String sTitle)
	{
		this.sTitle = sTitle;
	}

	// drag and drop event handling
	public void addDrag_n_DropListener(Drag_n_DropInterface DnDListener)
	{
		vDnDListeners.addElement( DnDListener );
	}
	
	public void removeDrag_n_DropListener(Drag_n_DropInterface DnDListener)
	{
		vDnDListeners.removeElement( DnDListener );
	}
	
	public void fireDropEvent(Point dropPoint, Object dropObject)
	{
		Drag_n_DropInterface DnDListener = null;
		
		// Listeners are called in registration order; one added twice is called twice, and
		// removeDrag_n_DropListener takes away one copy at a time.
		for(int lCount = 0; lCount < vDnDListeners.size(); lCount++)
		{
			DnDListener = (Drag_n_DropInterface) vDnDListeners.elementAt(lCount);
			DnDListener.recievedDrop( dropPoint, dropObject );
		}
	}
	
	// *********************************
	// ACTION EVENT LISTENER
	// *********************************
	public void actionPerformed(ActionEvent ev)
	{
		
	}

	public void focusGained(FocusEvent ev)
	{
		// Only the colours change here; the next paint uses them.
		titleColor=SystemColor.activeCaption;
		titleTextColor=SystemColor.activeCaptionText;
	}

	public void focusLost(FocusEvent ev)
	{
		titleColor=SystemColor.inactiveCaption;
		titleTextColor=SystemColor.inactiveCaptionText;
	}

	public void mousePressed (MouseEvent ev)
	{
		// Events handed on by a button are taken in window coordinates.
		ev = SwingUtilities.convertMouseEvent( (Component) ev.getSource(), ev, this );
		// mouseDragged and mouseReleased add the pointer's movement since this press to the saved
		// screen origin.
		originalTLC=getLocationOnScreen();
		dragOffset=new Point(ev.getX(), ev.getY() );
		if( !dragged && 
			ev.getX() < getSize().width && 
			ev.getY() < TITLEBAR_HEIGHT )
		{
			// The palette stays at its old position while it is hidden, so later event
			// coordinates, taken relative to it, measure the whole movement since the press.
			setVisible( false );
			borderWindow = new ForBorderWindow();
			borderWindow.setSize( getSize().width, getSize().height );
			borderWindow.setLocation( getLocation() );
			borderWindow.setVisible(true);
			dragged=true;
		}
        else
		{
			// The point is shifted into controlPanel coordinates to find the button under it.
			Component c=controlPanel.getComponentAt(ev.getX()-controlPanel.getLocation().x,ev.getY()-controlPanel.getLocation().y);
			if(c!=null&&c instanceof JButton)
			{
				selectedButton=(JButton) c;
				// dragWindow is only created and sized here, not shown; because it is non-null,
				// mouseDragged treats the press as one on a button.
				dragWindow=new ForDragWindow();
				dragWindow.setSize(new Dimension(45,15));
			}
		}
	}

	public void mouseReleased (MouseEvent ev)
	{
		ev = SwingUtilities.convertMouseEvent( (Component) ev.getSource(), ev, this );
		if(dragged)
		{
			// Example: window at screen (100,100), press at (30,8), release at (80,58) moves the
			// window to (150,150).
			setLocation( originalTLC.x + (ev.getX()-dragOffset.x),originalTLC.y + (ev.getY()-dragOffset.y));
			borderWindow.setVisible(false);
			borderWindow.dispose();
			borderWindow = null;

			setVisible( true );

		}
		else if(controlDragged)
		{
			Point pointerLocation = null;
			Point location = getLocationOnScreen();

			// The drop point is in screen coordinates: the palette's screen origin plus the
			// release position.
			pointerLocation = new Point( location.x + ev.getX(), location.y + ev.getY() );
			Object oDrop = new String( selectedButton.getActionCommand() );
			fireDropEvent( pointerLocation, oDrop );
			
			dragWindow=null;
		}
		// Every release clears the flags, so the next press starts a new gesture.
		dragged=false;
		controlDragged=false;
		dragWindow=null;
	}

	public void mouseClicked(MouseEvent ev)
	{
	}

	public void mouseEntered(MouseEvent ev)
	{
		inside = true;
	}

	public void mouseExited(MouseEvent ev)
	{
		inside = false;
	}

    public void mouseMoved(MouseEvent ev)
	{
	}
	
	public void mouseDragged(MouseEvent ev)
	{
		ev = SwingUtilities.convertMouseEvent( (Component) ev.getSource(), ev, this );
		if(dragged)
		{
			borderWindow.setLocation( originalTLC.x + (ev.getX() - dragOffset.x ), originalTLC.y + (ev.getY() - dragOffset.y ));
		}
		else if(dragWindow!=null)
		{
			// A press on a button that turns into a drag drops the button's command on release.
			controlDragged=true;
		}
		return;
	}
}
