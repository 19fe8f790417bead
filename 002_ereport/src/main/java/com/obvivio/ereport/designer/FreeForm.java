package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class FreeForm extends JPanel implements MouseListener, MouseMotionListener,
                                              ActionListener, ItemListener, KeyListener,
                                              ComponentListener
{
  IDataSource activeIDS = null;
  Dimension screenSize = null;
  int bottom = 0;

  Vector vOuterZones = new Vector();
  Vector vZones = new Vector();
  public static Color vertColor = new Color(210, 210, 210);
  HRuler gr = null;
  Bounds pageMargins = new Bounds();
  int invisCount = 0;

  Vector vLabels = new Vector();
  Vector vExtendedObjs = new Vector();
  Vector vObjects = new Vector();


  public Point formOffset = new Point(0,0);

  public static final int NEITHER = 0;
  public static final int HEADER = 1;
  public static final int FOOTER = 2;
  int zoneType = NEITHER;
  Point tlcPoint = new Point(0,0);
  Point fixedPoint = new Point(0,0);
  Point lastPoint = new Point(0,0);
  Point pStretch = null;
  Dimension lastSize = new Dimension(0,0);
  int mouseAction = 0;
  ImageIcon iBlank = null;
  boolean bNoFire = false;
  transient boolean isMousePressed = false;
  transient boolean isSnapped = false;
  transient boolean bGridDots = true;
  transient boolean isLabelAdded = false;

  transient boolean ctMouseDown = false;

  transient boolean firstMultipleControlsDrag = true;
  transient CTInfo ctExtDrag = null;

  transient AsyncGrid agAction = null;

  transient Vector vClipboard = null;

  transient java.awt.Image iBuffer = null;
  private transient boolean bFirstPaint = true;
  private transient int minimumHeight = 3;
  private transient int minimumWidth = 3;
 private transient Rectangle fr = new Rectangle();

  transient java.awt.Image imgDots = null;
  int oldWidth = -1;
  private transient int topLine;
  private transient int baseLine;
  private transient boolean bFirstResize = true;
  private transient int prevType = -1;

  private transient int addDynamicMenusFrom = 5;
  private transient int iFocussedZoneType = -1;

  private Color darkRed = Color.red.darker();

  //
  // USE THIS FOR FONTS
  //
  public static Font fImage = null;
  public static Font fField = null;
  public static Font fLabel = null;

  // Direction cursor
  public static final int NORTH_RESIZE = 1;
  public static final int SOUTH_RESIZE = 2;
  public static final int EAST_RESIZE = 4;
  public static final int WEST_RESIZE = 8;
  public static final int SE_RESIZE = SOUTH_RESIZE + EAST_RESIZE;
  public static final int NE_RESIZE = NORTH_RESIZE + EAST_RESIZE;
  public static final int SW_RESIZE = SOUTH_RESIZE + WEST_RESIZE;
  public static final int NW_RESIZE = NORTH_RESIZE + WEST_RESIZE;
  // no resize
  public static final int MOVE = 16;
  // menu item
  public static final int MENU = 32;


  // Underline cursor
  public static final int U_NONE = 0;
  public static final int U_SINGLE = 1;
  public static final int U_DOUBLE = 2;
  public static final int U_SINGLE_ACCOUNTING = 3;
  public static final int U_DOUBLE_ACCOUNTING = 4;

  // Alignment cursor
  public static final int NONE   = 0;
  public static final int LEFT   = 1;
  public static final int RIGHT  = 2;
  public static final int BOTTOM = 8;
  public static final int TOP    = 16;
  public static final int VERTICALCENTER   = 32;
  public static final int HORIZONTALCENTER = 64;
  public static final int TOPLEFT = TOP+LEFT;
  public static final int TOPRIGHT = TOP+RIGHT;
  public static final int TOPCENTER = TOP+HORIZONTALCENTER;
  public static final int BOTTOMLEFT = BOTTOM+LEFT;
  public static final int BOTTOMRIGHT = BOTTOM+RIGHT;
  public static final int BOTTOMCENTER = BOTTOM+HORIZONTALCENTER;
  public static final int LEFTCENTER = LEFT+VERTICALCENTER;
  public static final int RIGHTCENTER = RIGHT+VERTICALCENTER;
  public static final int CENTER = VERTICALCENTER+HORIZONTALCENTER;

  public static Cursor cWestResize = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR); // 10
  public static Cursor cNorthResize = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR); // 8
  public static Cursor cEastResize = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR); // 11
  public static Cursor cSouthResize = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR); // 9
  public static Cursor cNEResize = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR); // 7
  public static Cursor cNWResize = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR); // 6
  public static Cursor cSEResize = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR); // 5
  public static Cursor cSWResize = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR); // 4
  public static Cursor cMove = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR); // 13
  public static Cursor cDefault = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR); // 0
  public static Cursor cCrossHair = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR); //1
  public static Cursor cHand = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

  public Color fgClrLabel = Color.white;
  public Color bkClrLabel = Color.white;
  public Color borderClrLabel = Color.black;;
  ACJEngine erw = null;
  GuiTemplate erwD = null;
  Locale llReportLocale = null;
  JMenuBar guiMenu = null;
  Point freeformScreenLocation = null;
  String mailServer = "";
  String mailRecipients = "";
  String mailSender = "";
  int mailReportTypes = 0;
  private boolean bControlDropping = false;
  private transient MessageFormat mfInches = null;
  private transient MessageFormat mfCms = null;
  private transient MessageFormat mfLocFormat = null;
  private transient MessageFormat mfSizeFormat = null;
  private transient MessageFormat mfCtrlCountFormat = null;

  private static final transient ResourceManager RM = ACJDesigner.RM;

 public FreeForm()
 {
   // The fonts are static and shared. They are created by the first instance only, with fImage
   // standing for all three.
   if (fImage == null)
   {
     //
     // CREATE THE SHARED FONTS ONCE AND KEEP REFERENCES
     //
     fImage = Globals.createFont(this, "SansSerif", Font.PLAIN, 8);
     fField = Globals.createFont(this, "Serif", Font.ITALIC, 9);
     fLabel = Globals.createFont(this, "SansSerif", Font.BOLD, 10);
   }
   iBlank =
       new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles",
                                        "blank.gif"));
   Toolkit tk = Globals.getDefaultToolkit();
   screenSize = tk.getScreenSize();
   setBackground(Color.white);
   addMouseListener(this);
   addMouseMotionListener(this);
   addKeyListener(this);
   addComponentListener(this);
 }
  public GuiTemplate getDesigner() {
    return erwD;
  }

  public void setEngine(ACJEngine engine) {
    this.erw = engine;
  }


  public IDataSource getDataSrc() {
    return activeIDS;
  }



  public Locale getReportLocale() {
    return llReportLocale;
  }

  public ACJEngine getEngine() {
    return erw;
  }

  public Bounds getPageMargins() {
   return erwD.pageMargins;
  }

  public double getPageWidth() {
   return erwD.pageWidth;
 }

 boolean hasSelectedObjects()
 {
   return !vObjects.isEmpty();
 }

 boolean twoOrMoreSelected()
 {
   return vObjects.size() >= 2;
 }

 public Vector getExtendedObjects()
 {
   return vExtendedObjs;
 }

 public void manuallyAddAsyncGrid(AsyncGrid ag)
 {
   ag.setZoneCordInfo(fetchZoneCordInfo());
   ag.setComponent(this, new AGMouseHandler(this, ag));
   vExtendedObjs.addElement(ag);
 }

 public void setPageMargins(Bounds b)
 {
   pageMargins = b;
   // Bounds x is the left margin and y the right margin. gr must already be set.
   gr.leftMargin = b.x;
   gr.rightMargin = b.y;
   if (gr.isShowing())
     gr.repaint();
 }

 void setupSpanningInfo()
 {
   for (int i = 0; i < vExtendedObjs.size(); i++)
   {
     Object o = vExtendedObjs.elementAt(i);
     if (o instanceof AsyncGrid)
     {
       AsyncGrid ag = (AsyncGrid)o;
       setupSpanningInfo(ag);
     }
   }
 }

 public void setupSpanningInfo(AsyncGrid ag)
 {
   for (Enumeration e = ag.getLines().elements(); e.hasMoreElements(); )
   {
     AsyncLine al = (AsyncLine)e.nextElement();
     // only spanning lines are assigned to a zone
     if (al.getType() == 2)
     {
       int y = 0;
       for (int j = 0; j < vZones.size();j++)
       {
         Zone z = (Zone)vZones.elementAt(j);
         // Zones are stacked top to bottom. A hidden zone still takes up its preferred height, so
         // the positions of the zones below it do not shift.
         int h = z.bVisible ? z.getHeight() : z.preferredHeight;
         // Both ends are inclusive and the loop does not break, so a line exactly on a zone
         // boundary ends up in the lower zone. A line that falls in no zone keeps its previous
         // zone.
         if (Globals.pointsToPixels(al.getY(), GuiTemplate.fontScale, false) >= y &&
         Globals.pointsToPixels(al.getY(), GuiTemplate.fontScale, false) <= y + h)
         {
           al.zone = z.getName();
           // yOffset is in points, measured from the top of the matched zone.
           al.yOffset = al.getY() - Globals.pixelsToPoints(y, GuiTemplate.fontScale);
         }
         y += h;
       }
     }
   }

 }


 void addAsyncGrids(Vector vAG)
 {
   for (int i = 0; i < vAG.size(); i++)
   {
     AsyncGrid ag = (AsyncGrid)vAG.elementAt(i);
     // The mouse handler is replaced only for grids attached to another component. Grids are
     // appended without a duplicate check.
     if (ag.getComponent() != this)
       ag.setComponent(this, new AGMouseHandler(this, ag));
     vExtendedObjs.addElement(ag);
   }
 }


  public void removeAllAsyncGrids()
  {
    // Iterating backwards keeps the indexes valid while removeElement shifts later elements down.
    for (int i = vExtendedObjs.size() - 1; i >= 0; i--)
    {
      Object o = vExtendedObjs.elementAt(i);
      if (o instanceof AsyncGrid)
        vExtendedObjs.removeElement(o);
    }
    erwD.erwG.hasBeenGenerated = false;
    erwD.isDirty = true;
  }

  public void removeAsyncGrid(AsyncGrid ag)
  {
    vExtendedObjs.removeElement(ag);
    erwD.erwG.hasBeenGenerated = false;
    erwD.isDirty = true;
  }

 /**
  * Tries ids 0, 1, 2 and so on with the first pattern until the formatted id matches no label
  * name. For example, labels whose names format ids 0 and 1 yield id 2. With no labels, id 0 is
  * returned without any check.
  */
 public String generateLabelId(String sPrefix) {
   int id = 0;
   MessageFormat mf1 = new MessageFormat(RM.getString(655));
   MessageFormat mf2 = new MessageFormat(RM.getString(656));
   MessageFormat mf = mf1;   //first try
   String newId = "";

       if (!vLabels.isEmpty()) { //check object exists
         while (true) {
           int i = 0;
           for (i = 0; i < vLabels.size(); i++) {
             newId = mf.format(new Object [] {sPrefix, new Integer(id)});
             String controlId = ( (GuiControl) vLabels.elementAt(i)).getName();
             if (controlId.equals(newId))
               break;
           }
           //if this id is unique
           if(i == vLabels.size()) {
             break;
           }
         // The counter keeps rising after the switch, so the second pattern starts at id 1000
         // rather than 0. The loop ends only when an id is found that no label's name matches.
         if (++id > 999) //use second format
           mf = mf2;
         }
       }
       else { //object not exist, return first id
         newId = mf.format(new Object [] {sPrefix, new Integer(id)});
       }
       return newId;

 }




 boolean hasAnyLines()
 {
   // A single selected control returns false even if it is of type 3.
   if (!twoOrMoreSelected())
     return false;
   for (int i = 0; i < vObjects.size(); i++)
   {
     if (((GuiControl)vObjects.elementAt(i)).getType() == 3)
       return true;
   }
   return false;
 }

 /**
  * Returns RIGHT if the selected type-3 controls are only zero-width ones and LEFT if only
  * zero-height ones. It returns LEFT+RIGHT as soon as both kinds are seen, and NONE if there are
  * neither.
  */
 private int checkSelectionForLines()
 {
   int returnValue = NONE;
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl guiCtrl = (GuiControl)vObjects.elementAt(i);
     if (guiCtrl.getType() == 3)
     {
       if (guiCtrl.getWidth() == 0)
       {
         if (returnValue == NONE)
           returnValue = RIGHT;
         if (returnValue == LEFT)
           return LEFT+RIGHT;
       }
       else if (guiCtrl.getHeight() == 0)
       {
         if (returnValue == NONE)
           returnValue = LEFT;
         if (returnValue == RIGHT)
           return LEFT+RIGHT;
       }
     }
   }
   return returnValue;
 }

 boolean canAlignVertically()
 {
   Zone z = null;
   // Every selected control must share the first one's zone. An empty selection returns true.
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
     if (i == 0)
       z = l.getZone();
     else if (l.getZone() != z)
       return false;
   }
   return true;
 }

 void alignVertically(boolean isTop, boolean updateUI)
 {
   GuiControl activeLabel = getActiveLabel();
   // Bottom alignment puts each control's bottom at the active control's bottom. For example,
   // active y=40 and h=20 give 60, so a control of height 15 goes to y=45.
   int y = isTop ? activeLabel.getY() : activeLabel.getY() +
           activeLabel.getHeight();

   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
     if (isTop)
       l.setY(y);
     else
       l.setY(y - l.getHeight());
   }
   adjustLabelsInZone(activeLabel.getZone());
   // Any layout change clears hasBeenGenerated and sets isDirty on the designer.
   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI)
     repaint();
 }

 void alignHorizontally(boolean isLeft, boolean updateUI)
 {
   GuiControl activeLabel = getActiveLabel();
   int x = isLeft ? activeLabel.getX() : activeLabel.getX() +
           activeLabel.getWidth();

   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
     if (isLeft)
       l.setX(x);
     else
       l.setX(x - l.getWidth());
   }
   adjustLabelsInZone(activeLabel.getZone());
   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI)
     repaint();
 }


//returns true if any controls wrapped to another line
public boolean wrapControls(Vector vObjects) {
  if (vObjects.isEmpty()) return false;
  Vector vSorted = new Vector();

  boolean bWrapped = false;

  //Sort the objects according to their y & x coord

  for (int i = 0; i < vObjects.size(); i++) {
    GuiControl l = (GuiControl) vObjects.elementAt(i);
    int y1 = l.getY();
    int x1 = l.getX();
    int j;
    for (j = 0; j < vSorted.size(); j++) {
      GuiControl glSortX = (GuiControl) vSorted.elementAt(j);
      int x2 = glSortX.getX();
      int y2 = glSortX.getY();
      // This is an insertion sort by y, then x. A control whose y and x equal an earlier one goes
      // after it, so input order is kept for ties.
      if ( (y1 < y2) || (y1 == y2 && x1 < x2)) {
        break;
      }
    }
    if (j == vSorted.size())
      vSorted.addElement(l);
    else
      vSorted.insertElementAt(l, j);
  }

  //Correct the y + x location of the objects by pushing them all to the right

  GuiControl ls = (GuiControl) vSorted.firstElement();

  int y = ls.getY();
  int largestHeight = ls.getHeight();
  int x = ls.getX() + ls.getWidth() + erwD.arrangeHorGap;

  for (int i = 1; i < vSorted.size(); i++) {
    GuiControl ls1 = (GuiControl) vSorted.elementAt(i);

    // check if Control is at max x location, and wrap to the next line
    if ( (x + ls1.getWidth() + erwD.arrangeHorGap) >
        erwD.getViewableWidth()) {
      // The new row restarts at the first control's x and drops by the tallest control on the
      // finished row plus the vertical gap.
      x = ls.getX();
      y += largestHeight + erwD.arrangeVerGap;
      bWrapped = true;
      largestHeight = ls1.getHeight();
    }

    // move control to new x and y location
    ls1.setX(x);
    ls1.setY(y);


    // Test if width is greater than paper. if so, width to page
    if ( (x + ls1.getWidth()) > erwD.getViewableWidth()) {
      ls1.setDefaultSize(erwD.getViewableWidth());
    }


    // compute x of next control in line
    x = x + ls1.getWidth() + erwD.arrangeHorGap;

    // compute largest height of controls on a line
    if (largestHeight < ls1.getHeight())
      largestHeight = ls1.getHeight();
  }

   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;

  return bWrapped;
}



 void arrangeHorizontally(boolean updateUI)
 {
   arrangeHorizontally(updateUI, vObjects);
 }

//Lays out multiple selections in a normal left-to-right direction.
//Controls can wrap to the next line.
//Code uses a local vector to sort multiple selections,
//and handles laying out the controls on the page.
public boolean arrangeHorizontally(boolean updateUI, Vector vObjects) {
  if (vObjects.isEmpty())
    return false;
  int yMin = ( (GuiControl) vObjects.firstElement()).getY();
  Vector vSorted = new Vector();
  boolean bWrapped = false;
  for (int i = 0; i < vObjects.size(); i++) {
    GuiControl l = (GuiControl) vObjects.elementAt(i);
    int y1 = l.getY();
    int x1 = l.getX();
    if (l.getY() < yMin)
      yMin = l.getY();
    int j;
    for (j = 0; j < vSorted.size(); j++) {
      GuiControl glSortX = (GuiControl) vSorted.elementAt(j);
      int x2 = glSortX.getX();
      int y2 = glSortX.getY();
      if ( (y1 < y2) || (y1 == y2 && x1 < x2))
        break;
    }
    if (j == vSorted.size())
      vSorted.addElement(l);
    else
      vSorted.insertElementAt(l, j);
  }
  GuiControl ls = (GuiControl) vSorted.firstElement();
  // All rows start from the smallest y in the selection. The first control keeps its x, and every
  // later row restarts at that x.
  ls.setY(yMin);
  int x = ls.getX() + ls.getWidth() + erwD.arrangeHorGap;
  for (int i = 1; i < vSorted.size(); i++) {
    ls = (GuiControl) vSorted.elementAt(i);

    // check if Control is at max x location, and wrap to the next line
    if ( (x + ls.getWidth() + erwD.arrangeHorGap) >= Globals.inchesToPixels(
        Globals.pointsToInches(3600.0) - pageMargins.x - pageMargins.y, GuiTemplate.getPPI())) {
      x = ( (GuiControl) vSorted.firstElement()).getX();
      // A wrapped line drops by the height of the control being wrapped, not the tallest control
      // on the previous line.
      yMin += ls.getHeight() + erwD.arrangeVerGap;
      bWrapped = true;
    }

    // move control to new x and y location
    ls.setX(x);
    ls.setY(yMin);

    // compute x of next control in line
    x = x + ls.getWidth() + erwD.arrangeHorGap;

  }

   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI) {
     repaint();
   }
   return bWrapped;
 }




 void makeSizeEqual(boolean updateUI)
 {
   GuiControl activeLabel = getActiveLabel();
   int w = activeLabel.getWidth();
   int h = activeLabel.getHeight();
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
     // Controls with zero width or height keep that dimension at zero. Width is set directly,
     // while height goes through changeHeight so it stays within the zone.
     if (l.getWidth() > 0)
       l.setWidth(w);
     if (l.getHeight() > 0)
     {
       changeHeight(l, h);
     }
   }
   adjustLabelsInZone(activeLabel.getZone());
   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI)
     repaint();
 }

 /**
  * Sets a control's height while keeping the control inside its zone.
  */
 private void changeHeight(GuiControl ctrl, int ht)
 {
   Zone zn = ctrl.getZone();
   int znHeight = zn.getHeight();
   if (znHeight > 0)
   {
     if (znHeight > ht)
     {
       // If the control would stick out below the zone at the new height, it is moved up so its
       // bottom meets the zone's bottom. For example, with zone y=100 and h=50, a control at y=130
       // given ht=30 moves to y=120.
       if (znHeight - (ctrl.getY() - zn.getY()) < ht)
         ctrl.setY(zn.getY() + (znHeight - ht));
       ctrl.setHeight(ht);
     }
     else
     {
       ctrl.setHeight(znHeight);
       ctrl.setY(zn.getY());
     }
   }
 }

 void makeHeightsEqual(boolean updateUI)
 {
   GuiControl activeLabel = getActiveLabel();
   int h = activeLabel.getHeight();
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
     if (l.getHeight() > 0)
       changeHeight(l, h);

   }
   adjustLabelsInZone(activeLabel.getZone());
   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI)
     repaint();
 }

 void makeWidthsEqual(boolean updateUI)
 {
   GuiControl activeLabel = getActiveLabel();
   int w = activeLabel.getWidth();
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
     if (l.getWidth() > 0)
       l.setWidth(w);
   }
   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI)
     repaint();
 }


 public int getNumberOfSubPages()
 {
   int maxX = 0;
   for (int i = 0; i < vLabels.size(); i++)
   {
     int x = ((GuiControl)vLabels.elementAt(i)).getRightEdge();
     if (x > maxX)
       maxX = x;
   }
   int vw = Globals.inchesToPixels(erwD.pageWidth - erwD.pageMargins.x -
                                   erwD.pageMargins.y, GuiTemplate.ppi);
   // Counts the viewable page widths needed to reach the rightmost label edge. With a viewable
   // width of 600 px, maxX 1300 gives 3, maxX exactly 600 gives 2, and no labels gives 1.
   return (maxX / vw) + 1;
 }

}
