package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.storedproc.ListSelectorDlg;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JPanel;

/**
* The FreeForm class represents an area within a report template where
* visual controls are placed with absolute positions. It is split into
* zones and works together with the horizontal and vertical rulers and
* the template's status bar.
*
* @see GuiTemplate
* @see GuiControl
*
*/
public class FreeForm
	extends JPanel
	implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener,
			   ComponentListener
{
	Vector		 	vZones = new Vector();

    HRuler          gr = null;

	/**
	 * Subtracted from panel coordinates to get form coordinates shown on the rulers.
	 */
	public Point 	formOffset = new Point(0, 0);
	GuiTemplate 	erwD = null;
    
	private static final transient ResourceManager RM = ACJDesigner.RM;

    public VRuler      vRuler = null;

	//Changes the current active control.

	//!!Element can be null!!
	final void setActiveLabel(GuiControl l, boolean bSynch) {
		// Reselecting the same control does nothing, not even the optional repaint.
		if (getActiveLabel() == l)
			return;

		// A null control clears both ruler markers and the three status bar fields.
		if (l == null) {
			gr.pos = null;
			vRuler.pos = null;
			if (gr.isShowing())
				gr.repaint();
			vRuler.repaint();
			erwD.sb.setFieldValue(0, "");
			erwD.sb.setFieldValue(1, "");
			erwD.sb.setFieldValue(2, "");
		} else {
			erwD.sb.setFieldValue(0, l.getName());
			// The horizontal ruler's Point holds the left edge in x and the right edge in y, both
			// in form coordinates.
			if (gr.pos == null)
				gr.pos = new Point(l.getX()-formOffset.x, l.getX()+l.getWidth()-formOffset.x);
			else {
				gr.pos.x = l.getX()-formOffset.x;
				gr.pos.y = l.getX()+l.getWidth()-formOffset.x;
			}
			if (gr.isShowing())
				gr.repaint();
			if (vRuler.pos == null)
				vRuler.pos = new Point();
			vRuler.pos.x = l.r.y-formOffset.y;
			vRuler.pos.y = l.r.y+l.r.height-formOffset.y;
			vRuler.repaint();
			showBoundsStatus(l);
		}

		if (bSynch)
			repaint();
	}//end setActiveLabel()

	//Note: assumes x1 == x2 || y1 == y2
	public static final void drawDashedLine(Graphics g, Color c, int x1, int y1, int x2, int y2) {
		// Only horizontal or vertical lines are accepted. When both points are equal, nothing is
		// drawn.
		if (x1 != x2 &&
			y1 != y2
		   )
			throw new RuntimeException(RM.getString(568));

		int xStart = x1 < x2 ? x1 : x2;
		int yStart = y1 < y2 ? y1 : y2;
		int width = x1 < x2 ? x2-x1 : x1-x2;
		int height = y1 < y2 ? y2-y1 : y1-y2;
		int i = 0;
		boolean even = true;
		g.setColor(c);
		//Horizontal lines.
		if (x1 != x2) {
			// Dashes are 2 pixels, drawn and skipped in turn, with the last piece cut short. From
			// 0 to 5 this draws 0-2 and 4-5.
			for (i=xStart; i < xStart+width;) {
				int gapSize = 2;
				if (i+gapSize > xStart+width)
					gapSize = xStart+width-i;
				if (even)
					g.drawLine(i, yStart, i+gapSize, yStart);
				i += gapSize;
				even = !even;
			}
		} else {//Vertical lines.
			for (i=yStart; i < yStart+height;) {
				int gapSize = 2;
				if (i+gapSize > yStart+height)
					gapSize = yStart+height-i;
				if (even)
					g.drawLine(xStart, i, xStart, i+gapSize);
				i += gapSize;
				even = !even;
			}
		}
	}

	public static final void drawDashedRectangle(Graphics g, Color c, Rectangle rect) {
		drawDashedRectangle(g, c, rect, true);
	}

    public static final void drawDashedRectangle(Graphics g, Color c, Rectangle rect, boolean drawHandles) {
        // A negative width or height is flipped so a rectangle dragged up or left draws the same.
        int xStart = rect.width < 0 ? rect.x+rect.width : rect.x;
        int yStart = rect.height < 0 ? rect.y+rect.height : rect.y;
        int width = rect.width < 0 ? -rect.width : rect.width;
        int height = rect.height < 0 ? -rect.height : rect.height;
        int i = 0;
        boolean even = true;
        g.setColor(c);
		// The clip is widened by 3 pixels on each side for the marks outside the rectangle, then
		// put back at the end.
		Rectangle rClip = (Rectangle)g.getClip();
		g.setClip(xStart-3, yStart-3,
				  width+6, height+6);
        //Horizontal lines.
        for (i=xStart-3; i < xStart+width+3;) {
            int gapSize = 2;
            if (i+gapSize > xStart+width+3)
                gapSize = xStart+width-i+3;
            if (even) {
                g.drawLine(i,
						   yStart-1-3,
						   i-3,
						   yStart-1
						  );
                g.drawLine(i,
						   yStart+height,
						   i-3,
						   yStart+height+3
						  );
            }
            i += gapSize;
            even = !even;
        }
        even = true;
        //Vertical lines.
        for (i=yStart-6; i < yStart+height+3;) {
            int gapSize = 2;
            if (i+gapSize > yStart+height+3)
                gapSize = yStart+height-i+3;
            if (even) {
                g.drawLine(xStart-1,
						   i-3,
						   xStart-3-1,
						   i
						  );
                g.drawLine(xStart+width,
						   i+3-1,
						   xStart+width+3,
						   i-1
						  );
            }
            i += gapSize;
            even = !even;
        }

		g.setClip(rClip);
        // Leaves the Graphics in paint mode whatever mode the caller had set.
        g.setPaintMode();
    }//end drawDashedRectangle()

    /**
     * Converts a form Y into a position over all zones stacked end to end. Hidden zones still
     * count with their preferredHeight, so positions do not shift when a zone is hidden. Example:
     * zone heights 100 (shown) and 80 (hidden, preferred), and a point 10 below the third zone's
     * top, gives 190.
     */
    private final int getNormalizedYCordinate(int y) {
        //1, Determine the zone's normalized origin (Y coord);
        Zone zn = findZoneAt(y);

        y = y+formOffset.y-zn.getY();
        //2, Add heights for previous zones.
        int n = vZones.indexOf(zn);
        int ynorm = 0;

        for (int i=0; i < n; ++i) {
            zn = (Zone)vZones.elementAt(i);
            if (!zn.isVisible())
                ynorm += zn.preferredHeight;
            else
                ynorm += zn.getHeight();
        }//end for(i)

        ynorm += y;
        return ynorm;
    }//end getNormalizedYCordinate();

	public static final String[] editSORSColumn(Component c, IDataSource ids, String sReportSource, String sCurCol, String lastFormat, String rsName, Section sn) {
		String []cols = null;
		try {
			String sSchema = null;
			Hashtable htParamInfo = (Hashtable) sn.getSOProperty("SO_PARAMINFO");
			if (htParamInfo != null){
				if (htParamInfo.containsKey("DB_INFO")) {
					Properties p = (Properties) htParamInfo.get("DB_INFO");
					sSchema = (String)(p.get("SCHEMA_NAME"));
				}
			}

			if (ids.isConnected() == false) {
				//db is not connected
				new MessageBoxDlg(StaticFuncs.getFrameHandle(c),
						RM.getString(510),
						RM.getString(577),
						1, 1);
				return null;
			}

			IStoredObjects iso = ((IMetaData)ids).getStoredObjects();
			if (iso == null)
				return null;
			ISOStructure isoST = iso.getSOStructure();

			//iRSIndex is SO's rs number of specified sReportSource, rsName is report's rs name
			int iRSIndex=0;
			Vector vTemp = isoST.getResultSetIndices(sSchema, sReportSource);
			if (vTemp != null) {
				iRSIndex = vTemp.indexOf(rsName);
			} else {
				// Without result set indices, the text after rsName's first 10 characters is read
				// as a 1-based number, so a suffix of 3 selects index 2.
				String sIndex = rsName.substring(10);
				iRSIndex = Integer.parseInt(sIndex) - 1;
			}

			Vector vRSCols = isoST.getSORSColumnNames(sSchema, sReportSource);
			if (vRSCols != null){
				if (iRSIndex < vRSCols.size())
					cols = (String [])(vRSCols.elementAt(iRSIndex));
			}
			if (cols == null) {
				Hashtable htSORSCols = (Hashtable)sn.getSOProperty("SO_COLINFO");
				if(htSORSCols == null)
					return null;
				
				// Hashtable key order is not fixed, so the fallback column list may come out in
				// any order.
				Enumeration keys = htSORSCols.keys();
				cols = new String[htSORSCols.size()];
				int ctr = 0;
				while(keys.hasMoreElements()){
					cols[ctr] = (String) keys.nextElement();
					ctr++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (cols == null) {
			return null;
		}

		ListSelectorDlg lsd = new ListSelectorDlg(StaticFuncs.getFrameHandle(c), RM.getString(968), RM.getString(1018));
		lsd.addItems(cols, "status.gif", lastFormat);
		if (sCurCol == null)
			lsd.selectFirst();
		else
			lsd.select(sCurCol);
		lsd.showDialog();
		// Returns the chosen column and format as a two-element array, or null when the dialog is
		// cancelled.
		if (lsd.isOk())
			return new String[]{lsd.getSelectedItem(), lsd.getFormat()};
		else
			return null;
	}//end editSORSColumn()

	private final void adjustXPosition(int x, GuiControl l) {
		double temp = x;

		// x plus the width is the control's right edge. Past the limit, the control is moved so
		// its right edge sits exactly on it.
		if (x+l.getWidth() > Globals.pointsToPixels(3600.0, StaticFuncs.getFontScale())-formOffset.x) {
			//3600 = the maximum allowed width in points (50 inches)
			//Exceeds the form's right border. The control will be
			//automatically moved.
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
							RM.getString(957),
							RM.getString(974),
							1, 1);
			temp = Globals.pointsToPixels(3600.0, StaticFuncs.getFontScale())
							  -formOffset.x
							  -l.getWidth();
		}//end if(x+l.getWidth())

		// The stored X adds formOffset.x back, so the given x is taken in form coordinates.
		l.setX((int)temp+formOffset.x);
	}//end adjustXPosition()


}//End of class FreeForm
