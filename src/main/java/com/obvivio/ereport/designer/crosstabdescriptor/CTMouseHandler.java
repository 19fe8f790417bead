/*
 * Turns mouse input on a crosstab design surface into zone resizes, control moves and resizes,
 * control links and context menus. mouseMoved hit-tests the pointer against the selected control's
 * edges and against the group header and footer boundaries. It records the pending action in
 * mouseAction, zAction and bThickAction and sets the cursor. mousePressed, mouseDragged and
 * mouseReleased then use that state: they draw XOR feedback bars or dashed rectangles while
 * dragging and write the new geometry into the CTInfo on release. startLinking, mouseMoved and
 * finishLinking form a separate mode, flagged by isLinking, that draws a line from one control to
 * another. rightMouseClicked builds a popup menu for the clicked control, empty cell or group and
 * records what was clicked for the getters at the end.
 */
package com.obvivio.ereport.designer.crosstabdescriptor;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
*CTMouseHandler is a class to handle the mouse events for a Crosstab.
*
*When the mouse moves over the component, this class records
*what type of action a click will cause, such as a zone resize,
*a control resize or a control move.
**/

public class CTMouseHandler
{
   /**
    * Resource bundle shared with CTDescr; every dialog text and menu caption used here is read
    * from it.
    */
   private static final transient ResourceManager RM =CTDescr.RM;
   /**
    * Surface that receives cursors, XOR drawing and popups; it is set by setComponent and cast to
    * FreeForm when re-rendering, so those paths need a FreeForm.
    */
   JComponent c=null;
   CTInfo ci =null;
   /**
    * Added to the crosstab-relative event coordinates to get coordinates on c for XOR drawing and
    * for placing the popup; see setOffset.
    */
   Point pOffset = new Point( );
   /**
    * rCols and rRows are recomputed on every mouseMoved. rCols spans the column groups to the
    * right of the row-group width; rRows spans the row groups below the column-group height.
    */
   Rectangle rCols = new Rectangle( );
   Rectangle rRows = new Rectangle( );
   /**
    * Dashed rectangle, in c coordinates, shown while a control is moved or resized; the drag
    * branches erase it and redraw it by XOR.
    */
   Rectangle rDrag = null;
   /**
    * gClicked, zcClicked, pClicked and cClicked hold the results of the last right click and are
    * read back through the getters; gClicked is set to null by a click in the detail area.
    */
   CTGroup gClicked = null;
   ZCords zcClicked = null;
   Point pClicked = null;
   transient CTControl cClicked = null;
   /**
    * Control whose edges mouseMoved tests for resize and move; while it is null, only zone
    * boundaries are hit-tested.
    */
   transient CTControl cSelected = null;
   /**
    * Code 0 means nothing is pending. A control action is CONTROL_ACTION or'ed with 1 north, 2
    * south, 4 east, 8 west or 16 move, so every control code exceeds 0x40, and mouseDragged and
    * mouseReleased use "> CONTROL_ACTION" to detect them. Zone boundaries use plain 2 (south) and
    * 8 (west), and 16 while a zone drag is in progress; that 16 cannot collide with a control
    * move, which is 0x50.
    */
   static final int ZONE_ACTION    =0;
   static final int CONTROL_ACTION =0x40;
   
   /**Creates the handler for the given crosstab info.
   **/
   CTMouseHandler( CTInfo ci)
   {
      this.ci = ci;
      // Allocated once and then changed in place by rightMouseClicked, so getClickedCords and
      // getClickedPoint return the same objects after every click.
      zcClicked = new ZCords( );
      pClicked = new Point( );
   }
   
   //The action type.
   boolean bThickAction = false;
   int mouseAction = ZONE_ACTION;
   /**
    * Drag bookkeeping set by mousePressed. firstPos is the pointer coordinate at the press,
    * lastPos the current bar position, minDrag the zone origin plus 20, originalSize the zone's
    * size on the resize axis and internalOffset the gap between pointer and boundary. All of them
    * stay -1 until the first press.
    */
   int lastPos = -1, firstPos=-1, minDrag=-1,originalSize=-1,internalOffset=-1;
   /**
    * zAction is the zone whose boundary is under the pointer or being dragged. zClicked is the
    * zone found by the last right click; it is null when the click hit the group outside any zone.
    */
   CTZone zAction = null, zClicked=null;
   
   /**This is the component which should actually handle all the mouse events.
   **/
   void setComponent( Component c )
   {
      // Throws ClassCastException unless the argument is a JComponent, which setCursor and add
      // below require.
      this.c = (JComponent)c;
   }
   /**
    * Sets the shift from crosstab-relative event coordinates to c coordinates; see pOffset.
    */
   void setOffset( int x, int y )
   {
      pOffset.x = x;
      pOffset.y = y;
   }
   
   /**
    * Linking state: cLink is the source control, rLinkSrc its bounds in c coordinates, pLinkSrc
    * the anchor point on its edge, and pLastTarget the point the current line was drawn to, kept
    * so the line can be erased.
    */
   boolean isLinking = false;
   CTControl cLink = null;
   Rectangle rLinkSrc = null;
   Point pLinkSrc = null, pLastTarget=null, pDelta=null, pLastDrag=null;
   /**
    * Enters linking mode from the control and point recorded by the last right click, so cClicked
    * must be non-null. Draws the first line, which mouseMoved later erases by drawing it again.
    */
   void startLinking( )
   {
      isLinking = true;
      cLink = cClicked;
      rLinkSrc = cLink.getBounds( pOffset );
      pLinkSrc = new Point( );
      drawLinkLine( c.getGraphics( ), pClicked );
      pLastTarget = pClicked;
   }
   /**
    * Called from mousePressed while linking. Drawing the last line again erases it (XOR); then the
    * control under that point becomes the link target. No control, or the source control itself,
    * does nothing.
    */
   void finishLinking( )
   {
      isLinking = false;
      drawLinkLine( c.getGraphics( ), pLastTarget );
      CTControl co = ci.clickedWhichControl( pLastTarget );
      if( co != null && co != cLink )
      {
         // A valid target shares exactly one axis with the source: the same column zone or the
         // same row zone, but not both. A different row and column shows the invalid-link message;
         // the same cell shows the same-cell message.
         if( co.zc.zCol != cLink.zc.zCol && co.zc.zRow != cLink.zc.zRow )
            new MessageBoxDlg( StaticFuncs.getFrameHandle(c),
                  RM.getString(R_crosstabdescriptor.DLG_TITLE_INVALID_LINK),
                  RM.getString(R_crosstabdescriptor.DLG_TXT_INVALID_LINK), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
         else if( co.zc.zCol == cLink.zc.zCol && co.zc.zRow == cLink.zc.zRow )
            new MessageBoxDlg( StaticFuncs.getFrameHandle(c),
                  RM.getString(R_crosstabdescriptor.DLG_TITLE_INVALID_LINK),
                  RM.getString(R_crosstabdescriptor.DLG_TXT_INVALID_LINK_SAME_CELL), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK );
         else
         {
            // Stores the link on the source control and re-renders the crosstab so the link
            // appears; c must be a FreeForm here.
            cLink.cLink = co;
            ((FreeForm)c).renderCrosstabInfo( ci );
         }
      }
   }
   /**
    * Draws, in XOR mode, a line from the side of the source control that faces pRel to pRel; a
    * second call with the same point removes it. Nothing is drawn while the point lies inside the
    * source rectangle.
    */
   void drawLinkLine( Graphics g, Point pRel )
   {
      Point p = new Point( pRel.x+pOffset.x,pRel.y+pOffset.y );
      if( rLinkSrc.contains( p ) )
         return;
      // Sides are checked left, right, above, below in that order, so a point diagonal to the
      // rectangle anchors on a vertical side. Example: source at x 100..160, y 40..60 and pointer
      // at (50, 10) gives the anchor (100, 50), the middle of the left side.
      if( p.x < rLinkSrc.x )
      {
         pLinkSrc.x = rLinkSrc.x;
         pLinkSrc.y = rLinkSrc.y + rLinkSrc.height/2;
      }
      else if( p.x > rLinkSrc.x+rLinkSrc.width )
      {
         pLinkSrc.x = rLinkSrc.x + rLinkSrc.width;
         pLinkSrc.y = rLinkSrc.y + rLinkSrc.height/2;
      }
      else if( p.y < rLinkSrc.y )
      {
         pLinkSrc.y = rLinkSrc.y;
         pLinkSrc.x = rLinkSrc.x + rLinkSrc.width/2;
      }
      else if( p.y > rLinkSrc.y+rLinkSrc.height )
      {
         pLinkSrc.y = rLinkSrc.y + rLinkSrc.height;
         pLinkSrc.x = rLinkSrc.x + rLinkSrc.width/2;
      }
      // XOR against white makes the black drawing reversible; paint mode is restored afterwards so
      // later painting on the same Graphics is normal.
      g.setXORMode( Color.white );
      g.setColor( Color.black );
      g.drawLine( pLinkSrc.x, pLinkSrc.y, p.x,p.y);
      g.setPaintMode( );
   }
   /**Notification of a mouse move.
   **/
   public void mouseMoved( MouseEvent ev )
   {
      // In linking mode only the line moves: the old one is erased, the new one is drawn, and p is
      // kept for the next erase.
      Point p = ev.getPoint( );
      if( isLinking )
      {
         drawLinkLine( c.getGraphics( ), pLastTarget );
         drawLinkLine( c.getGraphics( ), p );
         pLastTarget = p;
         return;
      }
      // The selected control's edges take priority over zone boundaries. Each edge has a band from
      // 5 pixels outside to 3 inside; for example, a top edge at y 50 gives y 46..52, since the
      // limits are exclusive. Top and bottom are tested before left and right, so corners choose a
      // vertical resize. A point inside the bounds but on no band means move.
      if( cSelected != null )
      {
         Rectangle r = cSelected.getBounds( null );
         int newAction = ZONE_ACTION;
         if( p.x >= r.x && p.x <= r.x+r.width
               && p.y > r.y-5 && p.y < r.y+3 )
         {
            newAction = CONTROL_ACTION|1;
            c.setCursor( FreeForm.cNorthResize );
         }
         else if( p.x >= r.x && p.x <= r.x+r.width
               && p.y > r.y+r.height-3 && p.y < r.y+r.height+5 )
         {
            newAction = CONTROL_ACTION|2;
            c.setCursor( FreeForm.cSouthResize );
         }
         else if( p.x > r.x-5 && p.x < r.x+3
               && p.y >= r.y && p.y <= r.y+r.height )
         {
            newAction = CONTROL_ACTION|8;
            c.setCursor( FreeForm.cWestResize );
         }
         else if( p.x > r.x+r.width-3 && p.x < r.x+r.width+5
               && p.y >= r.y && p.y <= r.y+r.height )
         {
            newAction = CONTROL_ACTION|4;
            c.setCursor( FreeForm.cEastResize );
         }
         else if( r.contains( p ) )
         {
            newAction = CONTROL_ACTION|16;
            c.setCursor( FreeForm.cMove );
         }
         
         // A control hit clears zAction, so mousePressed returns early and the zone path in
         // mouseDragged and mouseReleased stays idle.
         if( newAction >= CONTROL_ACTION )
         {
            mouseAction = newAction;
            bThickAction = false;
            zAction = null;
            return;
         }
      }
      // x is the full width of the row groups and y the full height of the column groups; rCols
      // lies right of x above y, and rRows lies below y left of x.
      int x = ci.gStaticRow.getFullWidth( );
      int y = ci.gStaticCol.getFullHeight( );
      int w = ci.gStaticCol.getFullWidth( );
      int h = ci.gStaticRow.getFullHeight( );
      rCols.setBounds( x, 0, w, y );
      rRows.setBounds( 0, y, x, h );

      if( rCols.contains( p ) )
      {
         
         // Walks the column groups from gStaticCol through gChild, and the first boundary within 5
         // pixels wins. The right edge of a visible header or footer gives a thin west resize of
         // that zone.
         CTGroup g = ci.gStaticCol;
         while( g != null )
         {
            if( g.zHdr.bVisible )
            {
               int boundary = g.zHdr.x + g.zHdr.width;
               if( p.x < (boundary+5) && p.x > (boundary-5)
                     && p.y > g.zHdr.y && p.y < (g.zHdr.y + g.zHdr.height) )
               {
                  mouseAction = 8;
                  c.setCursor( FreeForm.cWestResize );
                  zAction = g.zHdr; bThickAction=false;
                  return;
               }
            }
            if( g.zFtr.bVisible )
            {
               int boundary = g.zFtr.x + g.zFtr.width;
               if( p.x < (boundary+5) && p.x > (boundary-5)
                     && p.y > g.zFtr.y && p.y < (g.zFtr.y + g.zFtr.height) )
               {
                  mouseAction = 8;
                  c.setCursor( FreeForm.cWestResize );
                  zAction = g.zFtr; bThickAction=false;
                  return;
               }
            }
            // For a group with a parent, the line between its header and its child's header is the
            // header bottom minus the child header height, or just the header bottom with no
            // child. Hitting it starts a thick resize of the group's breadth. Example: header y 0
            // and height 60 with a 20-pixel child header gives boundary 40, hit for y 41..39? no:
            // y 36..44.
            if( g.gParent != null )
            {
               int boundary = (g.zHdr.y+g.zHdr.height);
               if( g.gChild != null )
               {
                  boundary -= g.gChild.zHdr.height;
               }
               // With a child, the x range is the gap between the header's right edge and the
               // footer's left edge; without one, it runs from the header's left edge to the
               // footer's right edge.
               if( ( ( g.gChild != null && p.x > (g.zHdr.x+g.zHdr.width) && p.x < g.zFtr.x )
                          || ( g.gChild== null && p.x > g.zHdr.x && p.x< ( g.zFtr.x+g.zFtr.width ) ) )
                     && p.y > (boundary-5) && p.y < (boundary+5) )
               {
                  mouseAction = 2;
                  c.setCursor( FreeForm.cSouthResize );
                  zAction = g.zHdr; bThickAction=true;
                  return;
               }
            }
            g = g.gChild;
         }
      }
      else if( rRows.contains( p ) )
      {
         // The same search for row groups with the axes swapped: header and footer bottoms give a
         // thin south resize, and the inner header edge gives a thick west resize.
         CTGroup g = ci.gStaticRow;
         while( g != null )
         {
            if( g.zHdr.bVisible )
            {
               int boundary = g.zHdr.y + g.zHdr.height;
               if( p.y < (boundary+5) && p.y > (boundary-5)
                     && p.x > g.zHdr.x && p.x < (g.zHdr.x + g.zHdr.width) )
               {
                  mouseAction = 2;
                  c.setCursor( FreeForm.cSouthResize );
                  zAction = g.zHdr; bThickAction=false;
                  return;
               }
            }
            if( g.zFtr.bVisible )
            {
               int boundary = g.zFtr.y + g.zFtr.height;
               if( p.y < (boundary+5) && p.y > (boundary-5)
                     && p.x > g.zFtr.x && p.x < (g.zFtr.x + g.zFtr.width) )
               {
                  mouseAction = 2;
                  c.setCursor( FreeForm.cSouthResize );
                  zAction = g.zFtr; bThickAction=false;
                  return;
               }
            }
            if( g.gParent != null )
            {
               int boundary = (g.zHdr.x+g.zHdr.width);
               if( g.gChild != null )
               {
                  boundary -= g.gChild.zHdr.width;
               }
               if( ( ( g.gChild != null && p.y > (g.zHdr.y+g.zHdr.height) && p.y < g.zFtr.y )
                          || ( g.gChild== null && p.y > g.zHdr.y && p.y< ( g.zFtr.y+g.zFtr.height ) ) )
                     && p.x > (boundary-5) && p.x < (boundary+5) )
               {
                  mouseAction = 8;
                  c.setCursor( FreeForm.cWestResize );
                  zAction = g.zHdr; bThickAction=true;
                  return;
               }
            }
            g = g.gChild;
         }
      }
      // Nothing is under the pointer, so the pending action is cleared and a press will do
      // nothing.
      mouseAction = ZONE_ACTION;
      c.setCursor( FreeForm.cDefault );
      zAction = null;
   }
   /**
    * Draws a 3-pixel XOR bar centred on lastPos across the whole crosstab; drawing it again at the
    * same lastPos erases it, so callers pair the calls around every change of lastPos. Thin
    * actions on groupType 2 zones draw a vertical bar and other thin actions a horizontal bar;
    * thick actions swap the two. zAction must be non-null.
    */
   public void drawResizeLine( Graphics g )
   {
      g.setXORMode( Color.white );
      g.setColor( Color.black );
      if( !bThickAction )
      {
         if( zAction.getGroup( ).groupType == 2 )
            g.fillRect( pOffset.x + lastPos -1, pOffset.y,
                     3, ci.gStaticCol.getFullHeight( )+ci.gStaticRow.getFullHeight( ));
         else
            g.fillRect( pOffset.x, pOffset.y+ lastPos -1,
                     ci.gStaticRow.getFullWidth( )+ci.gStaticCol.getFullWidth( ), 3);
      }
      else
      {
         if( zAction.getGroup( ).groupType == 2 )
            g.fillRect( pOffset.x, pOffset.y+lastPos -1,
                  ci.gStaticRow.getFullWidth( )+ci.gStaticCol.getFullWidth( ), 3);
         else
            g.fillRect( pOffset.x + lastPos -1, pOffset.y,
                     3, ci.gStaticCol.getFullHeight( )+ci.gStaticRow.getFullHeight( ));
      }
      g.setPaintMode( );
   }
   /**
    * Draws a dashed red rectangle in XOR mode; a second call with the same rectangle erases it.
    */
   void drawDragRect( Graphics g, Rectangle r )
   {
     g.setXORMode( Color.white );
     FreeForm.drawDashedRectangle( g, Color.red, r );
     g.setPaintMode( );
   }
   /**Notification of a mouse press.
   **/
   public void mousePressed( MouseEvent ev )
   {
      Graphics g = c.getGraphics( );
      // While linking, a press completes the link instead of starting a drag.
      if( isLinking )
      {
         finishLinking( );
         return;
      }
      // Presses inside the detail area never start a zone resize.
      if( ci.inDetailArea( ev.getPoint( ) ) )
      {
         return;
      }
      // Only a zone boundary found by mouseMoved starts a drag here; a pending control action has
      // zAction null and returns.
      if( zAction == null || mouseAction == ZONE_ACTION )
         return;
      // Thin resize: lastPos starts at the zone's far edge, internalOffset records how far from
      // that edge the press landed, and lastPos then equals the press coordinate. Example:
      // groupType 2, zone x 100 and width 60, press at x 162 gives edge 160, internalOffset 2,
      // lastPos = firstPos = 162, originalSize 60 and minDrag 120.
      if( !bThickAction )
      {
         lastPos = zAction.getGroup( ).groupType == 2
                        ? ( zAction.x+zAction.width ) : ( zAction.y+zAction.height );
         internalOffset = zAction.getGroup( ).groupType==2
                        ? ( ev.getX( ) - lastPos ) : ( ev.getY( ) - lastPos );
         lastPos += internalOffset;
         firstPos = lastPos;
         originalSize = zAction.getGroup( ).groupType == 2
                           ? zAction.width : zAction.height;
         minDrag = zAction.getGroup( ).groupType == 2
                        ? (zAction.x+20) : (zAction.y+20);
      }
      else
      {
         // Thick resize: boundary is the inner edge that mouseMoved found, measured on the other
         // axis from the thin case (y for groupType 2), and minDrag is again the origin plus 20 on
         // that axis. originalSize is left as it is, since a thick release uses only the delta.
         int boundary = -1;
         if( zAction.getGroup( ).groupType == 2 )
         {
            boundary = zAction.y + zAction.height
                        - ( zAction.getGroup( ).gChild != null
                              ? zAction.getGroup( ).gChild.zHdr.height : 0 );
            internalOffset = ev.getY( ) - boundary;
            minDrag =  ( zAction.y+20 );
         }
         else
         {
            boundary = zAction.x + zAction.width
                        - ( zAction.getGroup( ).gChild != null
                              ? zAction.getGroup( ).gChild.zHdr.width : 0 );
            internalOffset = ev.getX( ) - boundary;
            minDrag =  ( zAction.x+20 );
         }
         lastPos = internalOffset + boundary;
         firstPos = lastPos;
      }
      // 16 marks a zone drag in progress; the first bar is drawn now so the first drag or the
      // release can erase it.
      mouseAction=16;
      drawResizeLine( g );
   }
   /**Notification of a drag.
   **/
   public void mouseDragged( MouseEvent ev )
   {
      // Control drags: the pointer minus pDelta is the wanted position in crosstab coordinates. It
      // is kept inside the control's cell (zCol for x, zRow for y) with a 2-pixel margin at the
      // right and bottom. Bits are tested in the order move, north, south, west, east.
      if( mouseAction > CONTROL_ACTION )
      {
         if( ( mouseAction & 16) == 16 )
         {
            Point p = ev.getPoint( );
            // The move clamp keeps x between zCol.x and zCol.x+zCol.width-rDrag.width-2, and y the
            // same way. Example: a cell at x 100 with width 80 and a rectangle 30 wide limit x to
            // 100..148.
            Point pRestrict = new Point( p.x-pDelta.x, p.y-pDelta.y );
            if( pRestrict.x < cSelected.zc.zCol.x )
               pRestrict.x = cSelected.zc.zCol.x;
            if( (pRestrict.x+rDrag.width) >
                        (cSelected.zc.zCol.x+cSelected.zc.zCol.width-2))
               pRestrict.x = (cSelected.zc.zCol.x+cSelected.zc.zCol.width
                                 -rDrag.width-2);
            if( pRestrict.y < cSelected.zc.zRow.y )
               pRestrict.y = cSelected.zc.zRow.y;
            if( (pRestrict.y+rDrag.height) >
                     (cSelected.zc.zRow.y+cSelected.zc.zRow.height-2) )
               pRestrict.y = (cSelected.zc.zRow.y + cSelected.zc.zRow.height
                                 - rDrag.height-2);
            // The rectangle is redrawn only when the clamped position changed: erase the old one,
            // move it, draw it again.
            if( rDrag.x != ( pRestrict.x+pOffset.x )
                  || rDrag.y != ( pRestrict.y+pOffset.y ) )
            {
               Graphics g = c.getGraphics( );
               drawDragRect( g, rDrag );
               rDrag.setLocation( pRestrict.x + pOffset.x, pRestrict.y + pOffset.y );
               drawDragRect( g, rDrag );
               return;
            }
         }
         else if( ( mouseAction & 1) == 1 )
         {
            // North: the top may not rise above the row zone, and the height grows by as much as
            // the top moves up, so the bottom stays where it was.
            Point p = ev.getPoint( );
            int yRestrict = p.y-pDelta.y;
            if( yRestrict < cSelected.zc.zRow.y )
               yRestrict = cSelected.zc.zRow.y;
            if( rDrag.y != ( yRestrict+pOffset.y ) )
            {
               Graphics g = c.getGraphics( );
               drawDragRect( g, rDrag );
               rDrag.height +=rDrag.y-yRestrict-pOffset.y;
               rDrag.y = yRestrict + pOffset.y;
               drawDragRect( g, rDrag );
               return;
            }
         }
         else if( ( mouseAction & 2) == 2 )
         {
            // South: the bottom is capped 2 pixels inside the row zone, and the height is measured
            // from the control's own top (zone origin plus getY).
            Point p = ev.getPoint( );
            int yRestrict = p.y-pDelta.y;
            if( (yRestrict - cSelected.zc.zRow.y)
                  > cSelected.zc.zRow.height-2 )
               yRestrict = cSelected.zc.zRow.y+cSelected.zc.zRow.height-2;
            if( rDrag.height!= ( yRestrict - cSelected.zc.zRow.y
                                    - cSelected.getY( ) ) )
            {
               Graphics g = c.getGraphics( );
               drawDragRect( g, rDrag );
               rDrag.height= yRestrict - cSelected.zc.zRow.y - cSelected.getY( );
               drawDragRect( g, rDrag );
               return;
            }
         }
         else if( ( mouseAction & 8) == 8 )
         {
            // West mirrors north on the x axis; east, below, mirrors south.
            Point p = ev.getPoint( );
            int xRestrict = p.x-pDelta.x;
            if( xRestrict < cSelected.zc.zCol.x )
               xRestrict = cSelected.zc.zCol.x;
            if( rDrag.x != ( xRestrict+pOffset.x ) )
            {
               Graphics g = c.getGraphics( );
               drawDragRect( g, rDrag );
               rDrag.width +=rDrag.x-xRestrict-pOffset.x;
               rDrag.x = xRestrict + pOffset.x;
               drawDragRect( g, rDrag );
               return;
            }
         }
         else if( ( mouseAction & 4) == 4 )
         {
            Point p = ev.getPoint( );
            int xRestrict = p.x-pDelta.x;
            if( (xRestrict - cSelected.zc.zCol.x)
                  > cSelected.zc.zCol.width-2 )
               xRestrict = cSelected.zc.zCol.x+cSelected.zc.zCol.width-2;
            if( rDrag.width!= ( xRestrict - cSelected.zc.zCol.x
                                    - cSelected.getX( ) ) )
            {
               Graphics g = c.getGraphics( );
               drawDragRect( g, rDrag );
               rDrag.width= xRestrict - cSelected.zc.zCol.x - cSelected.getX( );
               drawDragRect( g, rDrag );
               return;
            }
         }
      }
      // Zone drag: the bar follows the pointer plus internalOffset on the axis chosen in
      // mousePressed and never goes below minDrag plus internalOffset. An unchanged position skips
      // the XOR erase and redraw.
      if( zAction != null )
         if( mouseAction==16 )
         {
            int newPos = -1;
            if( !bThickAction )
               newPos = zAction.getGroup( ).groupType== 2
                              ? (ev.getX( ) + internalOffset)
                              : (ev.getY( ) + internalOffset);
            else
               newPos = zAction.getGroup( ).groupType==2
                              ? (ev.getY( ) + internalOffset)
                              : (ev.getX( ) + internalOffset);
   			if( newPos < minDrag+internalOffset )
               newPos = minDrag+internalOffset;
            if( lastPos == newPos )
   				return;
            Graphics g = c.getGraphics( );
            drawResizeLine( g );
            lastPos = newPos;
            drawResizeLine( g );
            return;
         }
   }
   /**Notification of a mouse release.
   **/
   public void mouseReleased( MouseEvent ev )
   {
      // A release at exactly pClicked returns before anything is erased or changed. Otherwise the
      // dashed rectangle is erased once, the same clamping as in mouseDragged is applied to the
      // release point, and the control's geometry is written relative to its cell origin.
      if( mouseAction > CONTROL_ACTION )
      {
         Point p = ev.getPoint( );
         if( pClicked.x == p.x && pClicked.y == p.y )
            return;//We haven't really started dragging yet.
         Graphics g = c.getGraphics( );
         drawDragRect( g, rDrag );
         if( ( mouseAction & 16) == 16 )
         {
            Point pRestrict = new Point( p.x-pDelta.x, p.y-pDelta.y );
            if( pRestrict.x < cSelected.zc.zCol.x )
               pRestrict.x = cSelected.zc.zCol.x;
            if( (pRestrict.x+rDrag.width) >
                        (cSelected.zc.zCol.x+cSelected.zc.zCol.width-2))
               pRestrict.x = (cSelected.zc.zCol.x+cSelected.zc.zCol.width
                                 -rDrag.width-2);
            if( pRestrict.y < cSelected.zc.zRow.y )
               pRestrict.y = cSelected.zc.zRow.y;
            if( (pRestrict.y+rDrag.height) >
                     (cSelected.zc.zRow.y+cSelected.zc.zRow.height-2) )
               pRestrict.y = (cSelected.zc.zRow.y + cSelected.zc.zRow.height
                                 - rDrag.height-2);
            cSelected.setLocation( pRestrict.x-cSelected.zc.zCol.x,
                                             pRestrict.y-cSelected.zc.zRow.y );
         }
         else if( ( mouseAction & 1) == 1 )
         {
            // North example: control y 10 and height 30 in a row zone at y 200. A release clamped
            // to 204 gives a new top of 4, so height is 30-(4-10)=36 and y is 4; the bottom stays
            // at 40.
            int yRestrict = p.y-pDelta.y;
            if( yRestrict < cSelected.zc.zRow.y )
               yRestrict = cSelected.zc.zRow.y;
            cSelected.setHeight( cSelected.getHeight( )
                                       - (yRestrict-cSelected.zc.zRow.y-cSelected.getY( )) );
            cSelected.setY( yRestrict-cSelected.zc.zRow.y );
         }
         else if( ( mouseAction & 2) == 2 )
         {
            int yRestrict = p.y-pDelta.y;
            if( (yRestrict - cSelected.zc.zRow.y)
                  > cSelected.zc.zRow.height-2 )
               yRestrict = cSelected.zc.zRow.y+cSelected.zc.zRow.height-2;
            cSelected.setHeight( yRestrict - cSelected.zc.zRow.y - cSelected.getY( ) );
         }
         else if( ( mouseAction & 8) == 8 )
         {
            int xRestrict = p.x-pDelta.x;
            if( xRestrict < cSelected.zc.zCol.x )
               xRestrict = cSelected.zc.zCol.x;
            cSelected.setWidth( cSelected.getWidth( )
                                    - (xRestrict-cSelected.zc.zCol.x
                                          - cSelected.getX( )) );
            cSelected.setX( xRestrict - cSelected.zc.zCol.x );
         }
         else if( ( mouseAction & 4) == 4 )
         {
            int xRestrict = p.x-pDelta.x;
            if( (xRestrict - cSelected.zc.zCol.x)
                  > cSelected.zc.zCol.width-2 )
               xRestrict = cSelected.zc.zCol.x+cSelected.zc.zCol.width-2;
            cSelected.setWidth( xRestrict-cSelected.zc.zCol.x
                                    - cSelected.getX( ) );
         }
         ((FreeForm)c).renderCrosstabInfo( ci );
         return;
      }

      if( zAction != null )
      {
         if( mouseAction == 16 )
         {
            // Erases the last bar, then recomputes the final position from the release point with
            // the same axis and floor as mouseDragged.
            Graphics g = c.getGraphics( );
            drawResizeLine( g );
            if( !bThickAction )
            {
               lastPos = zAction.getGroup( ).groupType==2
                              ? (ev.getX( ) + internalOffset)
                              : (ev.getY( ) + internalOffset);
            }
            else
            {
               lastPos = zAction.getGroup( ).groupType != 2
                              ? (ev.getX( ) + internalOffset)
                              : (ev.getY( ) + internalOffset);
            }
   			// The floor keeps a thin resize at least 20 pixels, since originalSize +
   			// (minDrag+internalOffset-firstPos) reduces to 20. Continuing the press example:
   			// release at x 200 gives lastPos 202, delta 40 and new width 100; release at x 110
   			// gives 112, clamped to 122, and width 20.
   			if( lastPos < minDrag+internalOffset )
               lastPos = minDrag+internalOffset;
         	// An unchanged position leaves the model untouched. Thin actions set the zone to its
         	// new absolute size; thick actions pass only the delta to the group.
         	if( lastPos != firstPos )
   			{
               if( !bThickAction )
               {
      				zAction.resizeZone( ci, originalSize+(lastPos-firstPos) );
               }
               else
               {
                  zAction.getGroup( ).resizeGrpBreadth( ci, (lastPos-firstPos) );
               }
   			}
   			// The reset happens whether or not anything changed. Then controls are stretched to
   			// the zone, in its row when the group's type is 1 and in its column otherwise, and the
   			// panel is refreshed.
   			bThickAction = false;
            mouseAction = ZONE_ACTION;
            c.setCursor( FreeForm.cDefault );
            if( zAction.g.groupType==1 )
               ci.stretchControlsInRow( zAction );
            else
               ci.stretchControlsInColumn( zAction );
            zAction = null;
            ((FreeForm)c).refreshDirtyPanel( );
            return;
         }
      }
   }
   /**
    * A double click opens the descriptor dialog, except while linking.
    */
   public void doubleMouseClicked( MouseEvent ev )
   {
      if( isLinking )
         return;
      ci.openDescriptorDialog( false );
   }
   
   /**
    * Adds the crosstab-descriptor item between two separators; each menu places it after its
    * heading item.
    */
   private void addSeparatedAction( JPopupMenu pm )
   {
      pm.addSeparator( );
      pm.add( SwingStaticFuncs.getMenuItem( RM.getString(R_crosstabdescriptor.MNU_CT_DESC),
                           ci.getActionHandler( ) ) );
      pm.addSeparator( );
   }
   /**Public notification that a right mouse click has occured.
   **/
   public void rightMouseClicked( MouseEvent ev )
   {
      // Right clicks are ignored while linking.
      if( isLinking )
         return;
      // A right click cancels a pending hover action and restores the default cursor.
      if( mouseAction != ZONE_ACTION )
      {
         zAction = null;
         mouseAction = ZONE_ACTION;
         c.setCursor( FreeForm.cDefault );
      }
      Point p = ev.getPoint( );
      // pClicked is updated in place, so anyone holding the point from getClickedPoint sees the
      // new click.
      pClicked.x = p.x; pClicked.y = p.y;
      JMenuItem jm = null;
      JPopupMenu pm = new JPopupMenu( );
      // In the detail area the menu depends on the control under the point, and zcClicked records
      // the cell's column and row zones even when the cell is empty.
      if( ci.inDetailArea( p ) )
      {
         gClicked = null;
         CTControl co = ci.clickedWhichControl( p );
         zcClicked.zCol = ci.getColZone( p.x );
         zcClicked.zRow = ci.getRowZone( p.y );
         if( co != null )
         {
            cClicked = co;
            int type = co.getType( );
            // getType returns one value, so at most one of the SUMMARY, LABEL, FIELD and FORMULA
            // blocks adds items; every control menu then ends with font and alignment.
            if( type == GuiControl.SUMMARY )
            {
               pm.add( SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_SUMM_SUMM ), ci.getActionHandler( ) ) );
               addSeparatedAction( pm );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_AGGR ),
                        ci.getActionHandler( ) ) );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_FORMAT ),
                           ci.getActionHandler( ) ) );
            }
            if( type == GuiControl.LABEL )
            {
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_LBL ),
                        ci.getActionHandler( ) ) );
               addSeparatedAction( pm );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_CAPT ),
                        ci.getActionHandler( ) ) );
            }
            else if( type == GuiControl.FIELD )
            {
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SUMM_FLD ),
                        ci.getActionHandler( ) ) );
               addSeparatedAction( pm );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_FLD ),
                        ci.getActionHandler( ) ) );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_AGGR ),
                        ci.getActionHandler( ) ) );
            }
            else if( type == GuiControl.FORMULA )
            {
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SUMM_FORMULA ),
                        ci.getActionHandler( ) ) );
               addSeparatedAction( pm );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_EXPR ),
                        ci.getActionHandler( ) ) );
               pm.add( SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_SET_AGGR ),
                        ci.getActionHandler( ) ) );
            }
            pm.add( SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_SET_FONT ),
                     ci.getActionHandler( ) ) );
            pm.add( SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_STYLE_ALIGN ),
                     ci.getActionHandler( ) ) );
         }
         else
         {
            // An empty cell offers only inserting a label.
            pm.add( SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_INS_LBL ),
                     ci.getActionHandler( ) ) );
         }
      }
      else
      {
         // Outside the detail area, a point on no group returns before any menu is shown.
         CTGroup g = null;
         g = ci.getClickedGroup( p );
         gClicked = g;
         cClicked = null;
         if( gClicked == null )
            return;
         // With no zone, the group itself was hit outside its zones, and cClicked becomes the
         // group control; otherwise it becomes the zone title. Either one is the target of the
         // caption, font and alignment items.
         zClicked = ci.getClickedZone( g, p );
         if( zClicked == null )
         {
            pm.add( SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_GRP_OUTER ),
                     ci.getActionHandler( ) ) );
         }
         else
         {
            pm.add( SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_GRP_ZONE ),
                     ci.getActionHandler( ) ) );
         }
         addSeparatedAction( pm );
         if( zClicked != null )
         {
            cClicked = zClicked.getTitle( );
            jm = ci.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_SET_CAPT ) );
            pm.add( jm );
         }
         else
            cClicked = gClicked.getGroupControl( );
         pm.add( ci.getMenuItem( RM.getString( R_crosstabdescriptor.MNU_SET_FONT ) ) );
         pm.add( ci.getMenuItem( RM.getString( R_crosstabdescriptor.MNU_STYLE_ALIGN ) ) );
         // b is true unless the data source requires a connection and is not connected; an
         // exception prints its trace and leaves b true. The criteria and add-group items are
         // enabled or disabled by it.
         boolean b = true;
         if( c instanceof FreeForm )
         {
            FreeForm ff = (FreeForm)c;
            try
            {
               b = ff.getDataSrc( ).requiresConnection( )
                           && !ff.getDataSrc( ).isConnected( );
               b = !b;
            }
            catch( Exception exc )
             {exc.printStackTrace( );}
         }
         // The static groups gStaticRow and gStaticCol get no criteria, add-above or delete items;
         // every group gets add-below.
         if( gClicked != ci.gStaticRow && gClicked != ci.gStaticCol )
         {
            jm = SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_GRP_CRITERIA ),
                        ci.getActionHandler( ) );
            jm.setEnabled( b );
            pm.add( jm );
            pm.addSeparator( );
            jm = SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_ADD_GRP_ABOVE ),
                        ci.getActionHandler( ) );
            jm.setEnabled( b );
            pm.add( jm );
         }
         else
            pm.addSeparator( );
         jm = SwingStaticFuncs.getMenuItem(
                     RM.getString( R_crosstabdescriptor.MNU_ADD_GRP_BELOW ),
                     ci.getActionHandler( ) );
         jm.setEnabled( b );
         pm.add( jm );
         if( g != ci.gStaticRow && g != ci.gStaticCol )
         {
            jm = SwingStaticFuncs.getMenuItem(
                        RM.getString( R_crosstabdescriptor.MNU_DEL_GRP ),
                        ci.getActionHandler( ) );
            pm.add( jm );
         }

         // Header and footer toggles appear only for non-static groups that have a child; each one
         // reads Hide when that part is visible and Show when it is not.
         if( g.gChild != null && g != ci.gStaticRow && g != ci.gStaticCol )
         {
            if( ( g != ci.gStaticRow && g != ci.gStaticCol ) )
            {
               if( g.zHdr.bVisible )
               {
                  jm = SwingStaticFuncs.getMenuItem(
                              RM.getString( R_crosstabdescriptor.MNU_HIDE_HEADER ),
                              ci.getActionHandler( ) );
                  pm.add( jm );
               }
               else
               {
                  jm = SwingStaticFuncs.getMenuItem(
                              RM.getString( R_crosstabdescriptor.MNU_SHOW_HEADER ),
                              ci.getActionHandler( ) );
                  pm.add( jm );
               }
            }
            if( g.zFtr.bVisible )
            {
               jm = SwingStaticFuncs.getMenuItem(
                           RM.getString( R_crosstabdescriptor.MNU_HIDE_FOOTER ),
                           ci.getActionHandler( ) );
               pm.add( jm );
            }
            else
            {
               jm = SwingStaticFuncs.getMenuItem(
                           RM.getString( R_crosstabdescriptor.MNU_SHOW_FOOTER ),
                           ci.getActionHandler( ) );
               pm.add( jm );
            }
         }
      }
      pm.addSeparator( );
      // The grid checkbox starts from ci.hasGrid and reports toggles to ci.ctah.
      JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(
                                    RM.getString( R_crosstabdescriptor.CB_SHOW_GRID ),
                                    ci.hasGrid );
      cbmi.addItemListener( ci.ctah );
      pm.add( cbmi );
      // The same connection test is repeated for the query item, which every menu has.
      boolean b = true;
      if( c instanceof FreeForm )
      {
         FreeForm ff = (FreeForm)c;
         try
         {
            b = ff.getDataSrc( ).requiresConnection( )
                        && !ff.getDataSrc( ).isConnected( );
            b = !b;
         }
         catch( Exception exc )
          {exc.printStackTrace( );}
      }
      jm = SwingStaticFuncs.getMenuItem(
                  RM.getString( R_crosstabdescriptor.MNU_QUERY ),
                  ci.getActionHandler( ) );
      jm.setEnabled( b );
      pm.add( jm );
      // The popup is added to c and shown at the click point shifted by pOffset.
      c.add( pm );
      pm.show( c, p.x + pOffset.x, p.y + pOffset.y );
   }
   /**
    * Returns the cell zones of the last right click in the detail area; the object is shared and
    * changed in place by later clicks.
    */
   ZCords getClickedCords( )
   {
      return zcClicked;
   }
   Point getClickedPoint( )
   {
      return pClicked;
   }
   /**
    * Returns the control, zone title or group control chosen by the last right click; it is null
    * after an empty-cell click or a click on no group.
    */
   CTControl getClickedControl( )
   {
      return cClicked;
   }
   CTGroup getClickedGroup( )
   {
      return gClicked;
   }
}
