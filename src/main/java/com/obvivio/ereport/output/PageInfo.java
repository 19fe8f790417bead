/*
 * Holds one report page's size, margins and border settings, plus the ordered list of controls
 * placed on it, and renders those controls into a preview image. getPageImage paints a grey
 * backdrop with a white page inset by half of OD_Preview.ppi, then calls renderAllObjects.
 * renderAllObjects clips a copy of the graphics to the printable area and draws each control in
 * vector order while updating the progress box. It also rebuilds vHyperLinks from type-6 controls
 * and from links returned by type-5 controls. The page image is created on the first call and
 * reused afterwards.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.JPanel;

//===================================================================================
public class PageInfo implements Cloneable {


	private final static transient ResourceManager RM = ACJOutputProcessor.RM;

	int		zoom			= 100;
	double  width			= 8.5;
	double  height			= 11;
	double	leftMargin		= 0.5;
	double	rightMargin		= 0.5;
	double	topMargin		= 0.5;
	double	bottomMargin	= 0.5;

	Color	pborderColor	= null;
	int		pborderStyle	= ACJConstants.L_NONE;

	double	visX			= 0;
	double	visY			= 0;
	double	visWidth		= 0;
	double	visHeight		= 0;
	
	ImageObserver io		= null;	// Link to drawing object for offscreen drawing
	
	float	scale			= 1.0f;
	boolean forPrinter		= false;
	boolean bLandscape		= false;
	
	/**
	 * Vector order is drawing order, and getControls hands out this same Vector, so a caller's
	 * edits change what renders.
	 */
	Vector 	v				= new Vector();		// Control vector
//===================================================================================
// Sets page properties (size)
	void setProperties(double tm, double bm, double lm, double RM, double w, double h) {
		// Arguments arrive as top, bottom, left, right, then width and height. Inside this method
		// RM is the right margin, shadowing the resource manager field.
		leftMargin 		= lm;
		rightMargin		= RM;
		topMargin 		= tm;
		bottomMargin 	= bm;
		width			= w;
		height 			= h;
	}
//===================================================================================
// Sets the page border properties
	void setBorderParameters(int style, Color color) {
		pborderStyle	= style;
		pborderColor	= color;
	}
//===================================================================================
	public synchronized Object clone() {
		try {
			// Object.clone is shallow, so the copy shares the controls Vector, iPage and
			// vHyperLinks with the original.
			return super.clone();
		}
		catch( Exception ex ) {
			Globals.traceError( ex );
		}

		return null;
	}
//===================================================================================
// Class constructor
	public PageInfo (Object io) {
		this.io = (ImageObserver)io;	
		setZoom(100);
	}
//===================================================================================
public void setScale(float scale) {
	this.scale = scale;
}
//===================================================================================
// Sets image observer parameter
	public void setImageObserver (ImageObserver io) {
		this.io = io;
	}
//===================================================================================
	public double getPrintableWidth() {
		// With the defaults, 8.5 - 0.5 - 0.5 gives 7.5.
		return (width - leftMargin  - rightMargin);
	}
//===================================================================================
	public double getPrintableHeight() {
		return (height - topMargin - bottomMargin);
	}
//===================================================================================
// Sets current control vector
	public void setControls (Vector v) {
		this.v = v;
	}
//===================================================================================
// Takes current controls from vector
	public Vector getControls () {
		return v;
	}
//===================================================================================
// Checks if any controls are present
	public boolean hasControls () {
		return !v.isEmpty();
	}
//===================================================================================
// Adds the control to the internal vector
	public void addControl (Control c) {
		v.addElement(c);
	}
//===================================================================================
// Removes the specified control from the vector
	public void removeControl (Control c) {
		v.removeElement(c);
	}
//===================================================================================
// Clears the control vector
	public void clearControls () {
		// The Vector is replaced instead of emptied, so one taken earlier through getControls
		// keeps its elements.
		v = new Vector();
	}

//===================================================================================
// Sorts all internal controls
	public void sortControls () {
		// Intentionally empty
	}
//===================================================================================
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	
	/**
	 * Cached page image, created once by getPageImage.
	 */
	Image iPage = null;
	
//===================================================================================
	public Image getPageImage( JPanel p, ProgressBox pb, int subPage ) {
		int w = Globals.pointsToPixels(width+72,StaticFuncs.getFontScale(),false);
		int h = Globals.pointsToPixels(height+72,StaticFuncs.getFontScale(),false);
		
		// OD_Preview.ppi, truncated to int, serves as one inch in pixels. The page sits half of it
		// in from each edge, so with 96 and w=800 the white area starts at x=48 and is 704 wide.
		int oneInch = (int)OD_Preview.ppi;
		
		// The size is recomputed on every call, but the image is created only when iPage is null,
		// so later size changes do not resize it.
		if (iPage == null) iPage = p.createImage( w, h );

		Rectangle r = new Rectangle(0,0,w,h);
		if ( iPage != null ) {
			Graphics g = iPage.getGraphics();

			// Draw background
			g.setColor(new Color(130,130,160));
			g.fillRect(0,0,w,h);

			// Now draw the page
			g.setColor(Color.white);
			g.fillRect(oneInch/2,oneInch/2,w-oneInch,h-oneInch);
			
			r.x 		+= oneInch/2;
			r.y 		+= oneInch/2;
			r.width		-= oneInch;
			r.height	-= oneInch;
			
			// When a report spans several sub-pages, the view shifts left by subPage times the
			// printable width; for example, subPage 2 with default margins converts 15.0 to
			// pixels.
			int wOffset = Globals.pointsToPixels(subPage*getPrintableWidth(),StaticFuncs.getFontScale(),false);
			renderAllObjects(g,r,new Point(wOffset,0),1.0f,StaticFuncs.getFontScale(),pb,StaticFuncs.getFrameHandle(p));
			g.dispose();
		}
		
		return iPage;
	}
	
	/**
	 * Links gathered by the most recent render; null until renderAllObjects first runs.
	 */
	Vector vHyperLinks = null;
	
//====================================================================================
// Renders all objects on the page at current scaling. Reflects a single function call
// throughout the objects enumeration
	void renderAllObjects (Graphics g, Rectangle rP, Point pTrans, float scale, float fontScale, ProgressBox pb,Frame f ) {

		// A fresh list on each render, so links from a previous render are dropped.
		vHyperLinks = new Vector();
		Control co = null;
		
		if (pb != null) pb.setDescription(RM.getString(R_output.MSG_RENDERING_REPORT));
		
		// Work on a copy of the graphics context
		Graphics gc = g.create();
		
		((Graphics2D) gc).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
		// Printable rectangle: the page rectangle moved in by the left and top margins and shrunk
		// by both margins, plus one pixel. The clip and the hint go on the copy gc, so the
		// caller's g stays untouched.
		Rectangle r = new Rectangle (rP.x  +	Globals.pointsToPixels(leftMargin,    fontScale,false),
									rP.y +		Globals.pointsToPixels(topMargin,     fontScale,false),
									rP.width -	Globals.pointsToPixels(leftMargin+rightMargin,fontScale,false)+1,
									rP.height - Globals.pointsToPixels(topMargin+bottomMargin,fontScale,false)+1);
		
		// In case of thumbnails temporarily enlarge the page rectangle by 3 pixels
		if (scale < 1) {
			rP.width += 3;
			rP.height+= 3;
		}

		// Clip graphics to the printable area
		Globals.setClip(gc,r.x,r.y,r.width,r.height);

		if (scale < 1) {
			rP.width -= 3;
			rP.height-= 3;
		}

		int s = v.size();

		for (int i = 0;i < s; i++) {
			co = (Control)(v.elementAt(i));
		
			// Inject observer into image controls
			if (co.getObject() instanceof ClassifiedObject) {
				ClassifiedObject clo = (ClassifiedObject)co.getObject();
		
				// Type-1 controls receive io as their chart component, which requires io to be a
				// Component. Type-6 controls are added to the link list before they are drawn.
				if (clo.getType() == 1) {
					co.chartInfo.setComponent((Component)io);
				}
				if ( clo.getType() == 6) vHyperLinks.addElement( co );
			}
			
			// Progress advances in whole percent, e.g. 4 controls report 0, 25, 50 and 75. With no
			// controls the loop never runs, so s is never a divisor.
			if (pb != null) pb.setCurrent(i*100/s);
			// Go deeply through each control at current scale
				co.draw (gc,pTrans, 
					width, 
					leftMargin,rightMargin,
					scale,fontScale, OD_Preview.ppi,f);

			// Type-5 controls add the links they carry after drawing, appended in control order.
			if ( co.getObject() instanceof ClassifiedObject && ((ClassifiedObject)co.getObject()).getType() == 5) 
				addHyperLinks( co.getHyperLinks() );
			
		}//for
		
		// Free graphics resources
		gc.dispose();
	}
	
//===================================================================================
	public void addHyperLinks( Vector vTemp ) {
		// Requires vHyperLinks to exist, so it works only after renderAllObjects has started;
		// every element of vTemp is appended in order.
		for ( int iVC = 0; iVC < vTemp.size(); iVC++ ) 
			vHyperLinks.addElement( vTemp.elementAt(iVC) );
	}//addHyperLinks( Vector vTemp )
}
//===================================================================================
