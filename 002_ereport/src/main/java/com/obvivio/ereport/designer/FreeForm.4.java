package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.ZoneCordInfo;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JPanel;

public class FreeForm extends JPanel
	implements 
		MouseListener, 
		MouseMotionListener,
		ActionListener,
		ItemListener,
		KeyListener,
		ComponentListener
		{
	int bottom = 0;
	Vector vOuterZones = new Vector(); 
	Vector vZones = new Vector();
	Vector vLabels = new Vector();
	Vector vExtendedObjs = new Vector();

	Vector vObjects = new Vector();

	public java.awt.Point formOffset = new Point(0, 0);

	int zoneType = 0; 

	private transient Rectangle fr = new Rectangle();
	
	private transient int topLine;
	private transient int baseLine;

	GuiTemplate erwD = null;

	public Vector getAutoformatLabels(String zoneName)
	{
		Zone z = erwD.hp.findZone(zoneName);

		Vector v = new Vector();
		int i=0;

		while(i < vLabels.size())
		{
			GuiControl l = (GuiControl)vLabels.elementAt(i);
			if(z == l.getZone() && (l.type == 1 ||
												l.type == 2 ||   
												l.type == 3 ||
												l.type == 4 ||
												l.type == 7 || 
												l.type == 10 || 
												l.type == 15) &&
				 l.isVisible)
			{
				v.addElement(l);
			}
			++i;
		}
		return v;
	}

	public GuiControl findLabelByName(String controlID)
	{
		int i = 0;

		while(i < vLabels.size())
		{
			GuiControl l = (GuiControl)vLabels.elementAt(i);
			// The first label with the name is returned, and null when none matches.
			if(l.getName().equals(controlID))
			{
				return l;
			}
			++i;
		}
		return null;
	}

	public Vector getLabelsInZone(Zone z)
	{
		Vector v = new Vector();
		int i=0;
		while(i < vLabels.size())
		{
			GuiControl l = (GuiControl)vLabels.elementAt(i);
			if(z == l.getZone())
			{
				v.addElement(l);
			}
			++i;
		}
		return v;
	}
		
	public void drawHorizontalMarker(int h)
	{
		Graphics g = this.getGraphics();
		// XOR mode means drawing the same marker again at the same h erases it, so callers must
		// repeat the call with the same value to remove it. The 3-pixel band is centred on h.
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.fillRect(0,h-1,this.getSize().width,3);
		g.setPaintMode();		
	}
   
	public void drawHorizontalGuide(int h)
	{
		Graphics g = this.getGraphics();
		g.setXORMode(Color.white);
		g.setColor(Color.black);		
		g.fillRect(0,h,this.getSize().width,1);
		g.setPaintMode();
	}

	public void drawVerticalGuide(int w)
	{
		Graphics g = this.getGraphics();
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		int h = this.getSize().height;
	
		// A bottom of -1 leaves the guide at the full panel height. Otherwise the guide stops at
		// the form's bottom when that is above the panel's lower edge.
		if(bottom != -1)
		{
			if(bottom < h)
			{
				h = bottom;
			}
		}


		g.drawLine(w,0,w,h);
		g.setPaintMode();
	}
	
	public int getZoneTop(int y, AsyncGrid ag)
	{
		// The grid's deltaY is removed before the lookup and added back to the result. The
		// adjusted y must fall inside some zone, because the result of findZoneAt is used without
		// a null check.
		int deltaY = ag.getDeltaY(y);
		Zone z = findZoneAt(y - deltaY - formOffset.y);
		return z.getY() + deltaY;
	}
	
	public int getZoneBottom(int y, AsyncGrid ag)
	{
		int deltaY = ag.getDeltaY(y);
		Zone z = findZoneAt(y - deltaY - formOffset.y);
		return z.getY() + z.getHeight() - 1 + deltaY;
	}

	// find zone at y value, the last matching zone wins
	public Zone findZoneAt(int y)
	{
		Zone zLast = null;

		for(int i=0; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);
			// Both ends are inclusive, so a y on the boundary between two adjacent zones matches
			// both and the later zone in vZones is returned. Zone coordinates are form
			// coordinates, so formOffset.y is subtracted to compare with the view y.
			if(y >= z.getY() - formOffset.y &&
				y <= z.getY() + z.getHeight() - formOffset.y)
			{
				zLast = z;
			}
		}
		return zLast;
	}

	// find zone whose bottom lies closest above y
	public Zone findZoneAbove(int y)
	{
		Zone zCurrent = findZoneAt(y);
		Zone zTemp = null;

		if(zCurrent == null)
		{
			return null;
		}

		// Starting delta at the distance to the current zone's top means only zones whose bottom
		// lies between that top and y can be chosen. The closest one wins.
		int delta = y - (zCurrent.getY() - formOffset.y);

		topLine = -1;

		for(int i=0; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);
			int d = y - (z.getY() + z.getHeight() - formOffset.y);
			if(d >= 0 && d <= delta)
			{
				delta = d;
				zTemp = z;
			}
		}

		// If no zone was found above, fall back to the
		// parent group header and set topLine accordingly
		if(zTemp == null)
		{
			if(zCurrent.parentGroupHeader != null)
			{
				topLine = zCurrent.getY() - formOffset.y;
				zTemp = zCurrent.parentGroupHeader;
			}
		}
		else
		{
			topLine = zTemp.getY() + zTemp.getHeight() 
					- formOffset.y;
		}
		
		if(zTemp != null)
		{
			// zoneType and topLine are side effects read later. A zone with children gives 2 when
			// y is at or below its bottom and 1 otherwise; a leaf gives 0.
			if(zTemp.getChildCount() > 0)
			{
				if(y >= zTemp.getY() + zTemp.getHeight() 
					- formOffset.y)
				{
					zoneType = 2;
				}
				else
				{
					zoneType = 1;
				}
			}
			else  // leaf zone
			{
				zoneType = 0;
			}
		}

		if(zTemp == null)
		{
			// With nothing above, topLine is the form's top in view coordinates.
			topLine = -formOffset.y;
		}
		return zTemp;
	}

	public Zone findZoneBelow(int y)
	{
		Zone zCurrent = findZoneAt(y);
		Zone zTemp = null;

		if(zCurrent == null)
		{
			return null;
		}

		// Only zones starting strictly below y and no lower than the current zone's bottom
		// qualify. This is why d must be greater than 0.
		int delta = zCurrent.getY() + zCurrent.getHeight() 
					- formOffset.y - y;

		baseLine = -1;

		for(int i=0; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);
			int d = z.getY() - formOffset.y - y;
			if(d > 0 && d <= delta)
			{
				delta = d;
				zTemp = z;
			}
		}

		// If no zone starts below y inside the current one,
		// look at the parent group header or the outer zones.
		if(zTemp == null)
		{
			if(zCurrent.parentGroupHeader != null)
			{
				baseLine = zCurrent.getY() + zCurrent.getHeight() - formOffset.y;
				zTemp = zCurrent.parentGroupHeader;
			}
			else
			{
				int n = vOuterZones.size();							

				// Default the base line to the bottom of the last zone,
				// then use the next outer zone if the current one is outer
				Zone z = (Zone)vZones.lastElement();

				baseLine = z.getY() + z.getHeight() - formOffset.y;	

				// The loop stops at n-1, so the last outer zone has no successor and keeps the
				// default base line.
				for(int i=0; i<n-1; i++)
				{
					z = (Zone)vOuterZones.elementAt(i);
					if(zCurrent == z)
					{
						z = (Zone)vOuterZones.elementAt(i+1);
						baseLine = z.getY() - formOffset.y;
						zTemp = z;
					}
				}
			}
		}
		else
		{
			baseLine = zTemp.getY() - formOffset.y;
		}
		
		if(zTemp != null)
		{
			if(zTemp.getChildCount() > 0)
			{
				if(y >= zTemp.getY() - formOffset.y)
				{
					zoneType = 2;
				}
				else
				{
					zoneType = 1;
				}
			}
			else  // leaf zone
			{
				zoneType = 0;
			}
		}

		return zTemp;
	}

	/**
	 * Moves every label whose top is at or below upperLine by delta.
	 */
	public void shiftLabelsBelow(int upperLine, int delta)
	{
		for(int i=0; i<vLabels.size(); i++)
		{
			GuiControl l = (GuiControl)vLabels.elementAt(i);
			// Labels whose top is exactly on upperLine are moved too.
			if(l.getY() >= upperLine)
			{
				l.setY(l.getY() + delta);
			}
		}
	}

	public void setBottom(int b)
	{
		this.bottom = b;		
	}

	int getZoneMinimumHeight_DueToAsyncGridHorLine(String sZoneName)
	{
		int minH = 0;
		for(int i=0; i<vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;

				int h = ag.getMinZoneHeight(sZoneName);
				if(h > minH)
				{
					minH = h;
				}
			}
		}
		// This is 0 when no grid imposes a minimum.
		return minH;
	}
	
	private Vector fetchZoneCordInfo()
	{
		Vector vZoneCords = new Vector();
		for(int i=0; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);
			ZoneCordInfo zci = new ZoneCordInfo(z.getName(), 
							z.getY(), z.getHeight());
	
			// Hidden zones pass their preferred height so grids can still account for them.
			if(!z.isVisible()) zci.setHiddenHeight(z.preferredHeight);
			
			vZoneCords.addElement(zci);
		}
		return vZoneCords;		
	}

	/** 
	 * set zones
	 */
	public void setZones(Vector v)
	{
		// vZones must be assigned before fetchZoneCordInfo, which reads it. Grids then receive the
		// new coordinates before repainting.
		vZones = v;

		Vector vZoneCords = fetchZoneCordInfo();
		for(int i=0; i<vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
				ag.updateZoneCords(vZoneCords);				
			}
		}
		
		this.repaint();

		if(erwD.vRuler != null)
			erwD.vRuler.updateVRuler(vZones);

		// Initialize the form's bottom
		if(v != null)
		{
			if(!v.isEmpty())
			{
				Zone z = (Zone)v.lastElement();
				bottom = z.getY() + z.getHeight();
			}
			else
				bottom = 0;
		}
		createSectionMenu();
	}
	
	void renderZonesHP(Graphics g)
	{
		// Form markers for pagewidth
		int viewableWidth = 0;
		// The viewable width is the page width less both side margins. In landscape, the page
		// height and the other two margin fields are used instead.
		if (!erwD.bLandscape) 
		{   
		 	viewableWidth = Globals.inchesToPixels(erwD.pageWidth * erwD.getUnitMultiplier() -
		 					erwD.pageMargins.x * erwD.getUnitMultiplier() -
		 		  			erwD.pageMargins.y * erwD.getUnitMultiplier(),
		 		  			GuiTemplate.ppi / erwD.getUnitMultiplier() );
		}
		else
		{
			viewableWidth = Globals.inchesToPixels (erwD.pageHeight * erwD.getUnitMultiplier() -
						erwD.pageMargins.width * erwD.getUnitMultiplier() -
		  				erwD.pageMargins.height * erwD.getUnitMultiplier(),
		  				GuiTemplate.ppi / erwD.getUnitMultiplier());
		}

		int w = getSize().width;
		int h = getSize().height;
		
		// render pagewidth markers
		g.setColor(Color.gray);
		// The first marker is placed so markers stay on page boundaries while scrolling. For
		// example, with viewableWidth 600 and formOffset.x 250, markers fall at 350 and 950.
		// viewableWidth must be positive, or the modulo throws.
		for(int i=viewableWidth - (formOffset.x % (viewableWidth)) ; i<w; i+=viewableWidth)
		{
			g.fill3DRect(i-1, -1, 3, h , true);
		}

		if(vZones.size() == 0)
		{
			return;
		}

		// The loop starts at 1, so the first zone gets no separator lines.
		for(int i=1; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);

			// y is the zone's last pixel row. After subtracting the height, the second pair of
			// lines sits one row above the zone's top.
			int y = z.getY() + z.getHeight() - formOffset.y - 1;

			if (! z.hasChildren()) // leaf zone, render double line
			{
		    	g.setColor(Color.lightGray);
		    	g.drawLine(0,y,w,y);
		    	g.setColor(Color.black);
		    	g.drawLine(0,y+1,w,y+1);
			}			
			y = y - z.getHeight();
	    	g.setColor(Color.lightGray);
	    	g.drawLine(0,y,w,y);
	    	g.setColor(Color.black);
	    	g.drawLine(0,y+1,w,y+1);
		}
	}

	// Paint the label
	public void renderControl(GuiControl l)
	{
		if(l == null)
			return;

		if(!isControlVisible(l))
			return;

		Graphics g = getGraphics();

		Rectangle r = new Rectangle();
		r.x = l.r.x - formOffset.x;
		r.y = l.r.y - formOffset.y;
		r.width = l.r.width;
		r.height = l.r.height;

		// Handles are drawn in XOR mode, so they are drawn both before and after the content.
		if(vObjects.contains(l))
		{
			drawSelectionHandles(l, g);
		}

		// Type 3 is drawn as a 3-pixel gray bar, horizontal when it has width and vertical
		// otherwise.
		if(l.type != 3)
		{
			boolean bEmptyFC = false;
			if(l.type == 9)
			{
				// The cast throws if extObj holds anything other than a RichTextControl. A null
				// extObj falls back to plain text rendering below.
				RichTextControl fc = (RichTextControl)l.extObj;
				if(fc == null)
				{
					bEmptyFC = true;
				}
				else
				{
					// Border style 2 insets the content by 2 pixels on each side, so width and
					// height shrink by 4.
					if(l.getBorderStyle() == 2) 
					{
						/* indent the Border width */
						fc.renderControl(g, new Rectangle(r.x + 2 ,
										  				  r.y ,
										  				  r.width - 4, 
										  				  (r.height - 4)),
										  				   l.getBackground(),
										  				   StaticFuncs.getFontScale(),
										  				   l.getAlignment());
					}
					else
					{
						fc.renderControl(g, r, l.getBackground(),
										   StaticFuncs.getFontScale(),
										   l.getAlignment());
					}
				}	
			}
			
			if(l.type != 9 || bEmptyFC)
			{
				String s = getDisplayText(l);				
				if(l.getBorderStyle() == 2) 
				{
						/* indent the text a little from border	*/
						StaticFuncs.showMessage(g,  new Rectangle(r.x + 2 ,
									  				  			  r.y + 2,
									  				  			  r.width - 4, 
									  				  			  (r.height - 4)),
									  				  			   l.fgColor,l.bgColor,
									  				  			   l.f,s,l.alignment,
									  				  			   l.underline,l.strikethru,
									  				  			   l.wrap,false,StaticFuncs.getFrameHandle (this));
				}
				else 
				{

						StaticFuncs.showMessage(g, r, l.fgColor,l.bgColor,
									  l.f,s,l.alignment,
									  l.underline,l.strikethru,
									  l.wrap,false,StaticFuncs.getFrameHandle (this));
				}
			}
			if(!StaticFuncs.bresRect(g,r, l.borderStyle,l.borderColor))
			{
				// paint in gray dotted rect
				StaticFuncs.bresRect(g,r, 3,Color.lightGray);
			}
		}
		else
		{
			g.setColor(Color.gray);
			if(l.getWidth() > 0)
			{
				g.fill3DRect(r.x, r.y - 1, r.width, 3, true);
			}
			else
			{
				g.fill3DRect(r.x - 1, r.y, 3, r.height, true);
			}
		}
		if(vObjects.contains(l))
		{
			drawSelectionHandles(l, g);
		}
	}

	private boolean isControlVisible(GuiControl l)
	{
		return l.isVisible && l.getZone().isVisible();
	}

	public void renderAllControls(Graphics g)
	{
		// One rectangle is reused for every control, so its fields are reset on each pass.
		Rectangle r = new Rectangle();
		for (int i = 0; i < vLabels.size(); i++)
		{
			GuiControl l = (GuiControl) vLabels.elementAt(i);

			if(!isControlVisible(l))
			{
				continue;
			}

			r.x = l.r.x - formOffset.x;
			r.y = l.r.y - formOffset.y;
			r.width = l.r.width;
			r.height = l.r.height;

			if (l.type == 3)
			{
				g.setColor(Color.gray);
				
				if(l.getWidth() > 0)
				{
					g.fill3DRect(r.x, r.y - 1, r.width, 3, true);
				}
				else
				{
					g.fill3DRect(r.x - 1, r.y, 3, r.height, true);
				}
			}
			else
			{
				boolean bEmptyFC = false;
				
				if(l.type == 9)
				{
					RichTextControl fc = (RichTextControl)l.extObj;
					if(fc == null)
					{
						bEmptyFC = true;
					}
					else
					{
						if(l.getBorderStyle() == 2) 
						{
							/* indent the Border width */
							fc.renderControl(g, new Rectangle(r.x + 2 ,
											  				  r.y ,
											  				  r.width - 4, 
											  				  (r.height - 4)),
											  				   l.getBackground(),
											  				   StaticFuncs.getFontScale(),
											  				   l.getAlignment());
						}
						else
						{
							fc.renderControl(g, r, l.getBackground(),
											   StaticFuncs.getFontScale(),
											   l.getAlignment());
						}
					}	
				}
				
				if(l.type != 9 || bEmptyFC)
				{
					String s = getDisplayText(l);
					
					if(l.getBorderStyle() == 2) 
					{
							/* indent the text a little from border	*/
							StaticFuncs.showMessage(g,  new Rectangle(r.x + 2 ,
										  				  			  r.y + 2,
										  				  			  r.width - 4, 
										  				  			  (r.height - 4)),
										  				  			   l.fgColor,l.bgColor,
										  				  			   l.f,s,l.alignment,
										  				  			   l.underline,
										  				  			   l.strikethru,
										  				  			   l.wrap,false,
										  				  			   StaticFuncs.getFrameHandle (this));
					}
					else 
					{
							StaticFuncs.showMessage(g, r, l.fgColor,l.bgColor,
										  l.f,s,l.alignment,
										  l.underline,l.strikethru,
										  l.wrap,false,
										  StaticFuncs.getFrameHandle (this));
					}
				}
				
				if(!StaticFuncs.bresRect(g,r, l.borderStyle,l.borderColor))
				{
					// paint in gray dotted rect
					StaticFuncs.bresRect(g,r, 3,Color.lightGray);
				}
			}
			
			if(l != null && vObjects.contains(l))
			{
				drawSelectionHandles(l, g);
			}
		}

		// Extended objects are painted after the labels, so crosstabs and grids appear on top of
		// them.
		for(int i=0; i<vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);

			if(o instanceof CTInfo)
			{
				CTInfo ci = (CTInfo)o;
				
				int y = ci.getYCord() - formOffset.y;

				ci.render(g, new Point(-formOffset.x, y));					
			}
			else if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
	
				ag.setOffset(-formOffset.x, -formOffset.y);
				ag.render(g, Color.gray);					
			}
		}
	}

	
	private final void calculateControlBounds(GuiControl l)
	{
		fr.x = l.r.x - formOffset.x;
		fr.y = l.r.y - formOffset.y;

		fr.width = l.r.width;
		fr.height = l.r.height;
	}

	private final void drawSelectionHandles(GuiControl l, Graphics g)
	{			
		if(l == null)
		{
			return;
		}

		g.setXORMode(Color.white);

		calculateControlBounds(l);

		int halfWidth = l.getWidth()/2;
		int halfHeight = l.getHeight()/2;

		int lhs = l.getX() - formOffset.x;
		int top = l.getY() - formOffset.y;

		// Indices 0-7 are the top row, the middle left and right, and the bottom row. Each handle
		// is a 6x6 square centred on its point.
		int [] x = new int[]{lhs, 
							lhs+halfWidth, 
							lhs+l.getWidth(), 
							lhs, lhs+l.getWidth(), 
							lhs, 
							lhs+halfWidth, 
							lhs+l.getWidth()
						};

		int [] y ={ top, 
					top, 
					top, 
					top+halfHeight, 
					top+halfHeight, 
					top+l.getHeight(), 
					top+l.getHeight(), 
					top+l.getHeight()
					};


		// The active label's handles use black and the others use red, both XORed against white.
		g.setColor (l == getActiveLabel() ? Color.black : Color.red);

		// a dotted line gets three handles, placed vertically when it has no width
		int n = l.type == 3?3:8;

		// A dotted line with no width uses indices 0, 3 and 6, which run down the left edge.
		// Otherwise it uses 0-2, which run along the top.
		if(n == 3 && l.getWidth() == 0)
		{
			for(int i=0; i<n; i++)
			{
				g.fillRect(x[i*3]-3,y[i*3]-3,6,6);
			}
		}			
		else
		{
			for(int i=0; i<n; i++)
			{
				g.fillRect(x[i]-3,y[i]-3,6,6);
			}
		}
		g.setPaintMode();
	}

	private final void drawControlOutline(GuiControl l, Graphics g)
	{
		calculateControlBounds(l);			
		if(l.type != 3)
		{
			g.drawRect(fr.x, 
				fr.y, 
				fr.width, 
				fr.height);
		}			
		else
		{
			g.drawLine(fr.x, 
				fr.y, 
				fr.x + fr.width, 
				fr.y + fr.height);
		}
	}

	private final void drawDragOutline(Graphics g, 
		Point p, Dimension d)
	{
		GuiControl activeLabel = getActiveLabel();
		if(activeLabel == null)
		{
			 return;
		}

		// Drawn in XOR, so a second call with the same point and size erases the outline. Nothing
		// is drawn without an active label.
		g.setXORMode(Color.white);

		fr.x = p.x;
		fr.y = p.y;

		fr.width = d.width;
		fr.height = d.height;

		g.setColor(Color.black);
		g.drawRect(fr.x, fr.y, 
			fr.width, fr.height);
		g.setPaintMode();
	}
}
