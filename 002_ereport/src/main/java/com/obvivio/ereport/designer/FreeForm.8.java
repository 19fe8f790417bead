package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Design surface for one form. Control rectangles (l.r) are kept in form coordinates. tlcPoint,
 * lastPoint and mouse events are in panel coordinates, which are form coordinates minus
 * formOffset.
 */
public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener
{
	HRuler gr = null;
	Vector vLabels = new Vector();
	Vector vExtendedObjs = new Vector();
	Vector vObjects = new Vector();
	public Point formOffset = new Point(0,0);
	Point tlcPoint = new Point(0,0);  //top left corner
	Point fixedPoint = new Point(0,0); //the "fixed" corner during resize
	Point lastPoint = new Point(0,0);  //last point to create rectangle
	Dimension lastSize = new Dimension(0,0); //the last size of the rectangle
	/**
	 * Bit flags: 1 top, 2 bottom, 4 right and 8 left handle, combined for a corner. 16 is a move,
	 * 32 a multiple selection in progress and 0 no action.
	 */
	int mouseAction = 0; //defines whether we are resizing or moving or creating
	transient boolean isMousePressed = false;
	transient boolean isSnapped = false;  // implement snap to grid
	transient boolean ctMouseDown = false;
    transient boolean firstMultipleControlsDrag = true;
	transient CTInfo ctExtDrag = null;
	/**
	 * Resizes never shrink a control below 3 by 3 pixels.
	 */
	private transient int minimumHeight = 3;
	private transient int minimumWidth  = 3;
	private transient Rectangle fr = new Rectangle();
	private transient int topLine, baseLine;
    private transient int iFocussedZoneType = -1;
	public static Cursor cDefault = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	int bottom = 0;
	ACJEngine erw = null;
	GuiTemplate erwD = null;

	public VRuler vRuler = null;

    public void mouseDragged(MouseEvent ev) {
		// Drags over no zone or over a hidden zone are ignored.
		Zone zParent = findZoneAt(ev.getPoint().y); 

        if(zParent==null)
            return;

        else if (!zParent.isVisible()) {
			return;
		}
		// A crosstab drag owns the mouse until release. The event is shifted into crosstab
		// coordinates by adding formOffset and subtracting its Y position, then consumed.
		if(ctMouseDown){
			CTInfo activeCnt = ctExtDrag;
			Dimension d = activeCnt.getPreferredSize();   
			ev.translatePoint(formOffset.x, formOffset.y - activeCnt.getYCord());
			activeCnt.getMouseHandler().mouseDragged(ev);
			ev.consume();
            return;
        } else {
            //first check extended objects
            for (int iLoop=0;iLoop<vExtendedObjs.size();iLoop++){
                    Object obj = vExtendedObjs.elementAt(iLoop);
                    if (obj instanceof AsyncGrid){
                            AsyncGrid ag = (AsyncGrid)obj;
                            //adjust the event point to tie in with the formOffset
                            int iCorrectY = ag.getYCorrection(ev.getY() + formOffset.y);
                            // The Y shift is undone after each grid so the next grid and the code
                            // below see the original panel coordinates.
                            ev.translatePoint(0,iCorrectY);
                            if ( ( (AGMouseHandler)ag.getMouseHandler() ).mouseDragged(ev) ){
                                return; //if this is true then we have selection and we don't want to resize or move.
                            }
                            ev.translatePoint(0,-iCorrectY);
                    }
            } //extended objects
        }

        if (mouseAction == 0 ){
                return; //dragging on the screen w/no object
        }

        int iCurrX = ev.getX();
        int iCurrY = ev.getY();
        // Copies of the bounds before this event, needed to redraw the old outline after tlcPoint
        // and lastSize change.
        Point p = new Point(tlcPoint);  
        Dimension d = new Dimension(lastSize);  
        

        boolean bShouldRepaint = false;

        if (mouseAction == 16){ //moving the whole control
            if(twoOrMoreSelected()){
                moveMultipleObjects(ev.getPoint());
                return;
            }
            //get the difference between current point and the last point

            int deltaX = lastPoint.x - iCurrX; //left is negative
            // Clamp so the top left corner cannot cross form x 0. Example: lastPoint.x 100,
            // tlcPoint.x 10, formOffset.x 0, mouse at 80. Then 10 - 20 < 0, so iCurrX becomes 90
            // and the control moves 10 to sit at 0.
            int currTLCX = tlcPoint.x;
            int leftBound = -formOffset.x;

            //now check if we need to adjust the current point
            if(currTLCX - deltaX < leftBound) {
                //current top left corner is less than left hand bound so keep it on the bound
                iCurrX = lastPoint.x - currTLCX - formOffset.x;
            }

            //now get the difference between current Y point and last point.
            int deltaY = lastPoint.y - iCurrY; //up is negative
            int currTLCY = tlcPoint.y;
            int topBound = -formOffset.y;

            if(currTLCY - deltaY < topBound) {
                                    //current top left corner is less than upper bound so keep it on the bound
                    iCurrY = lastPoint.y - currTLCY - formOffset.y;
            } //currTLCY

            // The right edge may not pass 3600 points, converted to pixels at the current font
            // scale and shifted into panel coordinates.
            int rightBound = 
                Globals.pointsToPixels(3600.0, StaticFuncs.getFontScale()) - formOffset.x;
            int currBRCX = tlcPoint.x + lastSize.width + (iCurrX - lastPoint.x);
            if(currBRCX > rightBound) {
                    //current bottom right corner is more than right hand bound so set horizontal coord to right bound
                    iCurrX = rightBound + lastPoint.x - tlcPoint.x - lastSize.width;
            } //currBRCX

            int bottomBound = bottom - formOffset.y;
            int currBRCY = tlcPoint.y + lastSize.height + (iCurrY - lastPoint.y);
            if(currBRCY > bottomBound) {
                                    //current bottom right corner is more than bottom bound so set vertical coord to bottom bound
                    iCurrY = bottomBound + lastPoint.y - tlcPoint.y - lastSize.height;
            } //currBRCY

            //now check if we have moved horizontally
            deltaX = snapValue(iCurrX - lastPoint.x,0);
            // lastPoint only advances when a snapped step is taken, so moves smaller than one grid
            // step add up over later events instead of being lost.
            if (deltaX != 0){
                tlcPoint.x += deltaX;
                lastPoint.x = iCurrX;
                //round point to the nearest grid line
                tlcPoint.x = snapValue(tlcPoint.x,0);
                bShouldRepaint = true;
            }

            //and then if we have moved vertically
            deltaY = snapValue(iCurrY - lastPoint.y,0);

            if (deltaY != 0){
                tlcPoint.y += deltaY;
                lastPoint.y = iCurrY;
                // The vertical position is rounded with snapY rather than snapValue.
                tlcPoint.y = snapY(tlcPoint.y);
                bShouldRepaint = true;
            }
        }

        if ( (mouseAction & 1) > 0){ //upper handle
            //now check if we need to adjust the current point

            int currTLCY = tlcPoint.y;
            int topBound = -formOffset.y;

            if(currTLCY - (lastPoint.y - iCurrY) < topBound) {
                                    //current top left corner is less than upper bound so keep it on the bound
                    iCurrY = lastPoint.y - currTLCY - formOffset.y;
            } //currTLCY

            // Dragging the top handle upward gives a positive difference: the height grows and the
            // top moves up by the same amount.
            int iDifferenceY = snapValue(tlcPoint.y - iCurrY,0);
            // Example: height 5 and the mouse 10 below the top gives -10, clamped to -2 so the
            // height stays at minimumHeight 3.
            if(lastSize.height + iDifferenceY < minimumHeight)
            {
                    iDifferenceY = minimumHeight - lastSize.height;
            }

            if (iDifferenceY != 0){
                lastSize.height += iDifferenceY;
                tlcPoint.y -= iDifferenceY;
                tlcPoint.y = snapY(tlcPoint.y);
                lastPoint.y = iCurrY;
                bShouldRepaint = true;
            }
        } //if upper ))

        if ( ( mouseAction & 2 ) > 0){ //lower handle

            //now check if we need to adjust the current point
            int bottomBound = bottom - formOffset.y;
            int currBRCY = tlcPoint.y + lastSize.height + (iCurrY - lastPoint.y);
            if(currBRCY > bottomBound) {
                                    //current bottom right corner is more than bottom bound so set vertical coord to bottom bound
                    iCurrY = bottomBound + lastPoint.y - tlcPoint.y - lastSize.height;
            } //currBRCY

            int iDifferenceY = snapValue(iCurrY - ( tlcPoint.y + lastSize.height ) ,0);
            if(lastSize.height + iDifferenceY < minimumHeight)
            {
                    iDifferenceY = minimumHeight - lastSize.height;
            }
            if (iDifferenceY != 0){
                lastSize.height += iDifferenceY;
                lastSize.height = snapValue(lastSize.height,0);
                lastPoint.y = iCurrY;
                bShouldRepaint = true;
            }
        } //lower ))

        if ( ( mouseAction & 4 ) > 0){ //right handle

            //now check if we need to adjust the current point
            double dFontScale = StaticFuncs.getFontScale();
            int rightBound = Globals.pointsToPixels(3600.0, dFontScale) - formOffset.x;
            int currBRCX = tlcPoint.x + lastSize.width + (iCurrX - lastPoint.x);
            if(currBRCX > rightBound) {
                    //current bottom right corner is more than right hand bound so set horizontal coord to right bound
                    iCurrX = rightBound + lastPoint.x - tlcPoint.x - lastSize.width;
            } //currBRCX

            int iDifferenceX = snapValue(iCurrX - ( tlcPoint.x + lastSize.width ) ,0);
            if(lastSize.width + iDifferenceX < minimumWidth)
            {
                    iDifferenceX = minimumWidth - lastSize.width;
            }

            if (iDifferenceX != 0){
                lastSize.width += iDifferenceX;
                lastSize.width = snapValue(lastSize.width,0);
                lastPoint.x = iCurrX;
                bShouldRepaint = true;
            }
        } //right))

        if ( ( mouseAction & 8 ) > 0){ //left handle
            //now check if we need to adjust the current point

            int currTLCX = tlcPoint.x;
            int leftBound = -formOffset.x;

            if(currTLCX - (lastPoint.x - iCurrX) < leftBound) {
                                    //current top left corner is less than left hand bound so keep it on the bound
                    iCurrX = lastPoint.x - currTLCX - formOffset.x;
            } //currTLCX

            int iDifferenceX = snapValue(tlcPoint.x - iCurrX ,0);
            if(lastSize.width + iDifferenceX < minimumWidth)
            {
                    iDifferenceX = minimumWidth - lastSize.width;
            }

            if (iDifferenceX != 0){
                lastSize.width += iDifferenceX;
                tlcPoint.x -= iDifferenceX;
                tlcPoint.x = snapValue(tlcPoint.x,0);
                lastPoint.x = iCurrX;
                bShouldRepaint = true;
            }
        } //if left))

        // The outline is drawn at the saved old bounds and then at the new ones. The control
        // itself is only updated on release.
        if (bShouldRepaint) {
            Graphics g = this.getGraphics();
            drawDragOutline(g, p, d);
            drawDragOutline(g, tlcPoint, lastSize);
            showChangingBounds();
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
        }
    }

	/**
	 * Moves all selected controls by one common delta. The delta is clamped against each control
	 * in turn, so the most constrained control limits the whole group. Each control stays inside
	 * its zone vertically and within the 3600 point width horizontally.
	 */
	private final void moveMultipleObjects(Point currPoint){
		int iObjsCount = vObjects.size();
		Point delta = new Point(); 
		if(isSnapped){
			delta.x = snapValue(currPoint.x - lastPoint.x,0);
			delta.y = snapValue(currPoint.y - lastPoint.y,0);
		}
		else{
			delta.x = (currPoint.x - lastPoint.x);
			delta.y = (currPoint.y - lastPoint.y);
		}
		double dFontScale = StaticFuncs.getFontScale();
		int rightBound = Globals.pointsToPixels(3600.0, dFontScale);
		// On the first snapped drag the controls are only aligned to the grid, and nothing moves
		// in that event.
		if(firstMultipleControlsDrag && isSnapped){
			snapMultipleControlsToGrid();
			firstMultipleControlsDrag = false;
			return;
		}
		for(int iloop =0; iloop<iObjsCount; iloop++){
			GuiControl guiCntrl = (GuiControl)vObjects.elementAt(iloop);
			calculateControlBounds(guiCntrl);
			if(isSnapped){
				// Step size in pixels. The clamps divide and multiply by it so a clamped delta
				// stays a whole number of grid steps, since integer division truncates toward
				// zero.
				int snapBy = (int)Math.round((float)GuiTemplate.granularity/(float)erwD.getUnitMultiplier());
				if(fr.x + delta.x + formOffset.x<0) 
					delta.x = - fr.x/snapBy*snapBy;
				if(fr.x + fr.width + delta.x + formOffset.x > rightBound) 
					delta.x = (rightBound - fr.x - fr.width - formOffset.x)/snapBy*snapBy;
				Zone zone	= guiCntrl.getZone();
				if(fr.y + delta.y + formOffset.y<zone.getY())
					delta.y = (zone.getY() - fr.y- formOffset.y)/snapBy*snapBy;
				if(fr.y + fr.height + delta.y + formOffset.y >(zone.getY() + zone.getHeight()))
					delta.y = (zone.getY()+zone.getHeight() - fr.y - fr.height - formOffset.y) /snapBy*snapBy;
			}else{
				if(fr.x + delta.x + formOffset.x <0)
					delta.x = - fr.x - formOffset.x;
				if(fr.x + fr.width + delta.x + formOffset.x > rightBound) 
					delta.x = rightBound - fr.x - fr.width - formOffset.x;
				Zone zone	= guiCntrl.getZone();
				if(fr.y + delta.y + formOffset.y<zone.getY())
					delta.y = zone.getY() - fr.y - formOffset.y;
				if(fr.y + fr.height + delta.y + formOffset.y >(zone.getY() + zone.getHeight()))
					delta.y = (zone.getY()+zone.getHeight() - fr.y - fr.height - formOffset.y);
			}
		}
		
		if(!(delta.x == 0 && delta.y ==0)){
			Graphics g = this.getGraphics();
			// In XOR mode, drawing the same outline twice restores the background. So the first
			// draw removes the old outline and the second draws the new one.
			g.setXORMode(Color.white);
			g.setColor(Color.black);
			for(int iloop =0; iloop<iObjsCount; iloop++){
				GuiControl guiCntrl = (GuiControl)vObjects.elementAt(iloop);
				drawControlOutline(guiCntrl, g);
				guiCntrl.setX(guiCntrl.getX()+delta.x);
				guiCntrl.setY(guiCntrl.getY()+delta.y);
				drawControlOutline(guiCntrl, g);
			}
			g.setPaintMode();
			showChangingBounds();
			// lastPoint only moves when the group moved, so drags smaller than a step accumulate.
			lastPoint.x = currPoint.x;
			lastPoint.y = currPoint.y;
			erwD.erwG.hasBeenGenerated = false;
			erwD.isDirty = true;
		}
	}

    public void mouseReleased(MouseEvent ev) {
		// Release ends a crosstab drag with the same coordinate shift as in mouseDragged, then
		// clears the drag state.
		if(ctMouseDown){
			CTInfo activeCnt = ctExtDrag;
			Dimension d = activeCnt.getPreferredSize();   
			ev.translatePoint(formOffset.x, formOffset.y - activeCnt.getYCord());
			activeCnt.getMouseHandler().mouseReleased(ev);
			ev.consume();		
			ctMouseDown = false;
			ctExtDrag = null;
			return;
		}
		//first check extended cnrls
		for (int iLoop=0;iLoop<vExtendedObjs.size();iLoop++){
			Object obj = vExtendedObjs.elementAt(iLoop);
			// Every grid gets the release and has its span info recomputed, even when no drag was
			// active.
			if (obj instanceof AsyncGrid){
				AsyncGrid ag = (AsyncGrid)obj;
				//adjust the event point to tie in with the formOffset
				int iCorrectY = ag.getYCorrection(ev.getY() + formOffset.y);
				ev.translatePoint(0,iCorrectY);
				( (AGMouseHandler)ag.getMouseHandler() ).mouseReleased(ev);
				ev.translatePoint(0,-iCorrectY);
				//recalc async grid span info, may have changed size during mouse drag
				setupSpanningInfo(ag);
			}
		} //extended controls
		if (mouseAction == 0){
			return;
		}
		isMousePressed = false;
		if (mouseAction == 32){ //multiple selection in progress
			mouseAction = 0;
			return;
		}

		Zone zCurr  = null;
		GuiControl l = getActiveLabel();
        if(l==null) {
			mouseAction=0;
			this.setCursor(cDefault);
			return;
        }

        //After a move operation check that the zone under the last mouse point
        //can take the control. If it cannot then cancel the move operation

		if(mouseAction == 16) {
            // Multiple controls were already moved during the drag, so only the form state and
            // display need updating.
            if (twoOrMoreSelected()) {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                this.repaint();
                return;
            }
			// Keeps the zone lookup inside the form when the mouse was released above it.
			if(lastPoint.y < 0)
				lastPoint.y = 0;
			zCurr  = findZoneAt(lastPoint.y);
			// If the target zone refuses the control, the outline returns to the control's stored
			// bounds converted to panel coordinates, and the control is left unchanged.
			if(!validateZone(zCurr)) {
				//cancel the move - reset to original values
                drawDragOutline(this.getGraphics(), tlcPoint, lastSize);
				tlcPoint.x = l.r.x - formOffset.x;
				tlcPoint.y = l.r.y - formOffset.y;
				lastSize.width = l.r.width;
				lastSize.height = l.r.height;
                drawDragOutline(this.getGraphics(), tlcPoint, lastSize);
				return;
			}
        } else {
        	zCurr = l.getZone();
		}
		//if the new area is the same as the old area leave it alone and get out.
		if ( l.r.width == lastSize.width &&
			l.r.height == lastSize.height &&
			l.r.x == tlcPoint.x + formOffset.x &&
			l.r.y == tlcPoint.y + formOffset.y  ){
			return;
		}
		// This must run before l.r is written, because it moves tlcPoint and may shrink lastSize
		// to keep the control between topLine and baseLine.
		adjustForBaseLines(zCurr);
		l.setZone(zCurr);
		l.setSectionId(zCurr.getSection().getName());
		l.r.x = tlcPoint.x + formOffset.x;
		l.r.y = tlcPoint.y + formOffset.y;
        
        if(l.r.y < l.getZone().getY())
            l.r.y = l.getZone().getY();
		l.r.width = lastSize.width;
		l.r.height = lastSize.height;
        
		this.erwD.erwG.hasBeenGenerated = false;
        this.erwD.isDirty = true;
        iFocussedZoneType = zCurr.type;
        
		// The clicked zone display is only refreshed when the zone changes.
		if(erwD.hp.clickedZone != zCurr){
			erwD.hp.clickedZone = zCurr;
			erwD.hp.showClickedZone();
		}
		handleFormatMenu();
		showBoundsStatus(l);
        repaint();
		updateRuler(l);
	}

	/**
	 * The horizontal ruler keeps the left edge in pos.x and the right edge in pos.y, and the
	 * vertical ruler keeps top and bottom the same way. Rulers repaint only when these values
	 * change, and the horizontal one only while it is showing.
	 */
	private final void updateRuler(GuiControl l){
		if(gr.pos == null){
			gr.pos = new Point();
			gr.pos.x = l.r.x - formOffset.x;
			gr.pos.y = l.r.x + l.r.width - formOffset.x;
			if(gr.isShowing())
				gr.repaint();
		}
		if(vRuler.pos == null){
			vRuler.pos = new Point();
			vRuler.pos.x = l.r.y - formOffset.y;
			vRuler.pos.y = l.r.height + l.r.y - formOffset.y;
			vRuler.repaint();
		}
		if(gr.pos.x != l.r.x - formOffset.x||
		   gr.pos.y != l.r.x + l.r.width - formOffset.x ){

			gr.pos.x = l.r.x - formOffset.x;
			gr.pos.y = l.r.x + l.r.width - formOffset.x;
			if(gr.isShowing())
				gr.repaint();
		}
		if(vRuler.pos.x != l.r.y - formOffset.y||
		   vRuler.pos.y != l.r.y + l.r.height - formOffset.y ){

			vRuler.pos.x = l.r.y - formOffset.y;
			vRuler.pos.y = l.r.y + l.r.height - formOffset.y;
			vRuler.repaint();
		}
	}
	/**
	 * A zone accepts the active control only if it is visible, its type is not 5 and
	 * canDropControl allows it.
	 */
	final boolean validateZone(Zone zCurr) {

		if (!zCurr.isVisible()) {
			return false;
		}

                if(zCurr.type == 5)
                    return false;

		GuiControl l = getActiveLabel();

		if (canDropControl(l, zCurr))
			return true;
		else
			return false;
	}

	/**
	 * topLine and baseLine are read after the two findZone calls, so the calls must come first. A
	 * move looks around the last mouse point, a resize around the fixed corner.
	 */
	private final void adjustForBaseLines(Zone zCurr) {

		if (mouseAction == 16)
        {
			findZoneAbove(lastPoint.y);
			findZoneBelow(lastPoint.y);
		}
		else
        {
			findZoneAbove(fixedPoint.y);
			findZoneBelow(fixedPoint.y);
		}

		// Example: tlcPoint.y 90, height 20, baseLine 100 gives 10, so the top moves to 80. If
		// topLine is then 85, the top goes to 85 and the height shrinks to 15.
		int iWillItFit = (tlcPoint.y + lastSize.height) - baseLine;

		if (iWillItFit > 0)
        {
			//adjust y coord
			tlcPoint.y -= iWillItFit;

			//check we didn't drag it out of the top of the section
			iWillItFit = topLine - tlcPoint.y;

			if ( iWillItFit > 0){
				tlcPoint.y += iWillItFit;
				lastSize.height -= iWillItFit;
			}
            
		}

		else //appears to fit so check top of section
        {

			iWillItFit = topLine - tlcPoint.y;

			if ( iWillItFit > 0){
				// The top lands one pixel short of topLine: with topLine 50 and top 40, the new
				// top is 49.
				tlcPoint.y += iWillItFit - 1;

				//will it fit now or did it run off 'bottom' of section?
				iWillItFit = (tlcPoint.y + lastSize.height) - baseLine;
				if (iWillItFit > 0)
					lastSize.height -= iWillItFit;

			}
		}
	}

	/**
	 * Applies the same fit as fitControlToBaseLines to every label in zCurr. Label positions are
	 * converted from form to panel coordinates by subtracting formOffset.y.
	 */
	private final void adjustLabelsInZone(Zone zCurr){

		for (int i=0; i<vLabels.size(); i++) {
			GuiControl l = (GuiControl) vLabels.elementAt(i);

			//lets use whole zone, not just offset
			if (l.getZone() == zCurr ) {

				findZoneAbove(l.getY()-formOffset.y);
				findZoneBelow(l.getY()-formOffset.y);

				int iWillItFit = (l.getY()+l.getHeight()-formOffset.y) - baseLine;

				//add plus one so that lower line sits ON bline and not beyond it
				int topOfSection = topLine - (l.getY() - formOffset.y) + 1;

				if (iWillItFit>0){
					//adjust y coord
					l.increaseY(-iWillItFit);

					//check we didn't drag it out of the top of the section
					iWillItFit = topLine - (l.getY() - formOffset.y);
					if ( iWillItFit > 0){
						l.increaseY(iWillItFit + 1);
						l.increaseHeight(-iWillItFit - 1);
					}
				} //will it fit
				else{
					if (topOfSection > 0){
						//is it off the top of the section?

						l.increaseY(topOfSection);

						iWillItFit = (l.getY()+l.getHeight()-formOffset.y) - baseLine;

						if (iWillItFit > 0){ //did it run off bottom
							//shrink it
							l.increaseHeight(-(iWillItFit + 1));
						}
					}
				}
			}
		}
		erwD.erwG.hasBeenGenerated = false;
        this.erwD.isDirty = true;
	}

	/** verify that the dropped control falls in an allowed zone.
	 * if it does, then move it/resize it and change its zone property
	 * @param zCurr - the zone in the design that was originally near the control
	 * @param l - the gui control
	 * @param b - the new area to fit the control in
	 * @return Rectangle - a bounds area that the control can live in without violating any constraints
	 */
	public Rectangle verifyNewBounds(Zone zCurr, GuiControl l, Bounds b) {
		// Width is capped at 50, and x is limited so x plus width does not exceed 3600 points
		// expressed in inches.
		b.width = b.width > 50?50:b.width;
		b.x = b.x > Globals.pointsToInches(3600.0) - b.width ?
			Globals.pointsToInches(3600.0) - b.width :
			b.x;

		Rectangle rNew = boundsToRect(b);
		rNew.y += zCurr.getY();  //change the y value to a global instead of zone relative
		//look for a zone
		Zone zz = null;
		// A resize looks up the zone at the new top edge. A plain move uses the zone under the
		// control's vertical middle.
		if(rNew.height != l.r.height)
			zz = findZoneAt(rNew.y - formOffset.y);
		else
			zz = findZoneAt(rNew.y + rNew.height/2 - formOffset.y);
		// Falls back to the original zone when the found zone does not accept this control type.
		if (canDropControl(l.getType(), zz)){
			return repositionControlInZone(zz, l, rNew);
		}
		else{
			return repositionControlInZone(zCurr, l, rNew);
		}

	}

	/**
	 * Modifies rect and sets the control's zone. Height is capped at the zone height, and a top
	 * outside the zone falls back to the control's current y. The rectangle is then pulled up so
	 * its bottom stays in the zone. Example: zone y 100, height 50, rect y 120, height 40 gives y
	 * 110.
	 */
	private Rectangle repositionControlInZone(Zone zone, GuiControl l, Rectangle rect){
		int zoneY = zone.getY();
		int zoneHeight = zone.getHeight();
		if(rect.height > zoneHeight)
			rect.height = zoneHeight;

		if(rect.y < zoneY || rect.y > zoneY + zoneHeight)
			rect.y = l.r.y;
		if(rect.y + rect.height > zoneY + zoneHeight)
			rect.y = zoneY + zoneHeight - rect.height;
		l.setZone(zone);
		return rect;
	}

	/**
	 * Fits one control between the topLine and baseLine found around its current top. Example:
	 * baseLine 100 and bottom 110 moves the control up 10. If its top is then 5 above topLine, it
	 * moves down 6 and shrinks by 6.
	 */
	public final void fitControlToBaseLines(Zone zCurr, GuiControl l) {
			findZoneAbove(l.getY()-formOffset.y);
			findZoneBelow(l.getY()-formOffset.y);

			int iWillItFit = (l.getY()+l.getHeight()-formOffset.y) - baseLine;

			//add plus one so that lower line sits ON bline and not beyond it
			int topOfSection = topLine - (l.getY() - formOffset.y) + 1;

			if (iWillItFit>0){
				//adjust y coord
				l.increaseY(-iWillItFit);

				//check we didn't drag it out of the top of the section
				iWillItFit = topLine - (l.getY() - formOffset.y);
				if ( iWillItFit > 0){
					l.increaseY(iWillItFit + 1);
					l.increaseHeight(-iWillItFit - 1);
				}
			} //will it fit
			else{
				if (topOfSection > 0){
					//is it off the top of the section?

					l.increaseY(topOfSection);

					iWillItFit = (l.getY()+l.getHeight()-formOffset.y) - baseLine;

					if (iWillItFit > 0){ //did it run off bottom
						//shrink it
						l.increaseHeight(-(iWillItFit + 1));
					}
				}
			}
		this.erwD.erwG.hasBeenGenerated = false;
        this.erwD.isDirty = true;
	}

	/**
	 * Returns whether the label was in vLabels before removal. The script object cache, hidden
	 * object menu and selection are updated even when it was not.
	 */
	boolean removeGuiLabel(GuiControl label){
		boolean b = vLabels.contains(label);
		if(label.type == 14) //script object control
			erw.getTmplMgr().updateSOCache(label.getName());
		if (!label.isVisible)
			removeHiddenObjectFromMenu(label);
		vLabels.removeElement(label);
		if(vObjects.contains(label)) {
			deselectObject(label);
		}
		this.erwD.erwG.hasBeenGenerated = false;
        this.erwD.isDirty = true;
		return b;
	}
	
}
