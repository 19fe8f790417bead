package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichText;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.common.ZoneCordInfo;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.rteditor.RTEditor;
import com.obvivio.ereport.designer.storedproc.ListSelectorDlg;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import com.obvivio.ereport.designer.wizardhome.wzchartdescriptor.ChartWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzmultiplesection.MultipleSectionWizardDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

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
@SuppressWarnings("deprecation")
public class FreeForm extends JPanel implements MouseListener, MouseMotionListener,
                                              ActionListener, ItemListener, KeyListener,
                                              ComponentListener
{
  /**
   * Data source for inserting and editing data fields. While it is null, the field item in the
   * context menu is disabled or gets no listener, and editing a field shows a message and returns.
   */
  IDataSource activeIDS = null;
  Dimension screenSize = null;
  /**
   * Form y in pixels of the bottom of the last zone, set by setZones and setBottom. Keyboard moves
   * and drags stop at this line, and renderZonesFF fills everything below it with the hierarchy
   * panel's background. Zero means that no zones are known.
   */
  int bottom = 0;

  /**
   * Searched by findZoneBelow only when no zone starts below the current one and the current zone
   * has no parent group header. If the current zone is in this vector and is not its last element,
   * the element after it is taken as the zone below.
   */
  Vector vOuterZones = new Vector();
  /**
   * Zones in top-to-bottom order, each holding its y in form coordinates. findZoneAt scans this
   * vector linearly, so when two zones overlap the later one wins.
   */
  Vector vZones = new Vector();
  public static Color vertColor = new Color(210, 210, 210);
  /**
   * Horizontal ruler. Its pos holds the active control's left and right edges in panel x, or null
   * when nothing is selected; every change to pos is followed by a repaint of the ruler.
   */
  HRuler gr = null;
  /**
   * Left (x) and right (y) margins stored by setPageMargins. arrangeHorizontally reads these
   * margins, while getPageMargins returns the template's margins instead.
   */
  Bounds pageMargins = new Bounds();
  /**
   * Number of hidden controls, kept up to date by adjustInvisCount whenever a control is hidden,
   * shown again or loaded hidden.
   */
  int invisCount = 0;

  /**
   * Every control on the form, in paint order. Later elements are drawn over earlier ones,
   * findControlAt searches from the end so that the topmost control is hit first, and bring to
   * front and send to back just move a control within this vector.
   */
  Vector vLabels = new Vector();
  /**
   * Holds CTInfo crosstab blocks and AsyncGrid objects. Mouse handlers offer each event to these
   * objects before they treat it as an action on an ordinary control.
   */
  Vector vExtendedObjs = new Vector();
  /**
   * Selected controls in selection order. getActiveLabel returns the last element, so re-selecting
   * a control moves it to the end to make it active; alignment and equal-size commands copy their
   * values from that control.
   */
  Vector vObjects = new Vector();


  /**
   * Scroll position of the view. Panel coordinates equal form coordinates minus this offset; for
   * example, a control at form y 500 with an offset of 120 is painted at panel y 380.
   */
  public Point formOffset = new Point(0,0);

  public static final int NEITHER = 0;
  public static final int HEADER = 1;
  public static final int FOOTER = 2;
  /**
   * Set as a side result of findZoneAbove and findZoneBelow: 0 when the zone found has no
   * children, and 1 or 2 when it has children, depending on whether y lies before or after the
   * found zone's edge.
   */
  int zoneType = NEITHER;
  /**
   * Top-left corner of the drag outline in panel coordinates. mousePressed starts it at the active
   * control's position, mouseDragged changes it, and mouseReleased writes it back to the control.
   */
  Point tlcPoint = new Point(0,0);
  /**
   * Copy of tlcPoint taken when the button was pressed. adjustForBaseLines uses it to find the
   * base lines for a resize, because during a resize the original position, and not the mouse,
   * decides which zone applies.
   */
  Point fixedPoint = new Point(0,0);
  /**
   * Last mouse point in panel coordinates. During a drag it only moves forward when a whole step
   * is applied; after a click or right click it is the location where menu actions insert or paste
   * controls.
   */
  Point lastPoint = new Point(0,0);
  /**
   * Form point of the last right click on a control, kept so that the stretch-to-cell menu action
   * knows which AsyncGrid cell was meant.
   */
  Point pStretch = null;
  /**
   * Size of the drag outline. It starts at the active control's size and is changed by resize
   * handles, never going below minimumWidth and minimumHeight.
   */
  Dimension lastSize = new Dimension(0,0);
  /**
   * Current mouse mode, using the same bit values as the resize constants: 1 top, 2 bottom, 4
   * right, 8 left, sums of these for corners, 16 move, 32 context menu and 0 idle. mouseMoved sets
   * it from the cursor's position over the active control.
   */
  int mouseAction = 0;
  ImageIcon iBlank = null;
  /**
   * While true, actionPerformed and itemStateChanged return at once. It is raised around calls to
   * setSelected so that changing a checkbox from code does not toggle the control's flag a second
   * time.
   */
  boolean bNoFire = false;
  transient boolean isMousePressed = false;
  /**
   * Snap-to-grid state, taken from the snap checkbox. It decides whether drags and arrow keys move
   * in grid steps or by single pixels.
   */
  transient boolean isSnapped = false;
  transient boolean bGridDots = true;
  /**
   * When true, inserting a data field into a zone of type 6 also adds a caption label that holds
   * the field's column name, placed near the bottom of the parent group header.
   */
  transient boolean isLabelAdded = false;

  /**
   * Set when a left press lands inside a crosstab block. Until the button is released, drags and
   * the release are sent to ctExtDrag and are not handled as control moves.
   */
  transient boolean ctMouseDown = false;

  /**
   * True after the selection has been cleared. The first snapped move of a multi-selection, by
   * arrow key or drag, only snaps every selected control to the grid and then clears this flag.
   */
  transient boolean firstMultipleControlsDrag = true;
  transient CTInfo ctExtDrag = null;

  /**
   * AsyncGrid whose edge lay under the right-clicked point, saved for the stretch-to-cell menu
   * action. mouseClicked resets it to null.
   */
  transient AsyncGrid agAction = null;

  /**
   * Clones of copied controls. Null means nothing has been copied, which disables paste in menus
   * and on the toolbar; a new copy replaces the whole vector.
   */
  transient Vector vClipboard = null;

  /**
   * Off-screen image that paintComponent draws the whole form into before copying it to the
   * screen. releaseBuffer drops it on resize so that it is recreated at the new size.
   */
  transient java.awt.Image iBuffer = null;
  private transient boolean bFirstPaint = true;
  /**
   * Smallest height that a resize drag may produce. The snap checkbox sets it to 5 pixels when
   * snapping is off and to a tenth of the PPI when it is on.
   */
  private transient int minimumHeight = 3;
  private transient int minimumWidth = 3;
 /**
  * Scratch rectangle shared by calculateControlBounds, drawDragOutline, drawControlOutline and
  * mouseMoved. Each call overwrites it, so its value is only meaningful right after the call that
  * filled it.
  */
 private transient Rectangle fr = new Rectangle();

  /**
   * One-pixel-high strip holding one row of grid dots. renderZonesFF stamps it once per grid row
   * inside each visible zone.
   */
  transient java.awt.Image imgDots = null;
  /**
   * Panel width at which imgDots was last prepared, so that createDottedLine can skip work while
   * the width stays the same.
   */
  int oldWidth = -1;
  /**
   * Side result of findZoneAbove: the panel y below which a control must stay. It is
   * -formOffset.y, the top of the form, when no zone above was found.
   */
  private transient int topLine;
  /**
   * Side result of findZoneBelow: the panel y that a control's bottom must not pass. The fitting
   * methods compare against it right after calling findZoneBelow.
   */
  private transient int baseLine;
  private transient boolean bFirstResize = true;
  /**
   * Type of the control whose type-specific items are currently in the Format menu, or -1 when
   * there are none. removeDynamicFormatOptions uses it to know which items to take out.
   */
  private transient int prevType = -1;

  /**
   * Menu index at which handleFormatMenu inserts type-specific Format items; the later items for
   * the same type go at this index plus one and plus two.
   */
  private transient int addDynamicMenusFrom = 5;
  /**
   * Type of the zone last clicked or entered by keyboard, or -1 when unknown. handleFormatMenu
   * leaves out the resize-to-fit item when it is -1, 3 or 4.
   */
  private transient int iFocussedZoneType = -1;

  private Color darkRed = Color.red.darker();

  //
  // USE THIS FOR FONTS
  //
  public static Font fImage = null;
  /**
   * These shared fonts are static and are created by the first FreeForm instance only. Controls
   * created later point at the same Font objects.
   */
  public static Font fField = null;
  public static Font fLabel = null;

  // Direction cursor
  public static final int NORTH_RESIZE = 1;
  public static final int SOUTH_RESIZE = 2;
  public static final int EAST_RESIZE = 4;
  public static final int WEST_RESIZE = 8;
  /**
   * Resize directions are bit flags, so corners are sums: SE_RESIZE is 2 + 4 = 6, which is the
   * value mouseMoved stores for the south-east handle.
   */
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
  /**
   * Alignment values are bit flags that can be combined; for example TOPLEFT is 16 + 1 = 17 and
   * CENTER is 32 + 64 = 96.
   */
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
  /**
   * Owning template. Dirty state, status bar, toolbar, hierarchy panel, page size and designer
   * defaults are all read or written through it.
   */
  GuiTemplate erwD = null;
  Locale llReportLocale = null;
  /**
   * Menu bar searched by item label. The labels come from RM, so every lookup depends on the
   * resource strings matching the labels used when the menus were built.
   */
  JMenuBar guiMenu = null;
  Point freeformScreenLocation = null;
  String mailServer = "";
  String mailRecipients = "";
  String mailSender = "";
  int mailReportTypes = 0;
  /**
   * Set by mouseClicked just before dropNewControl re-sends the insert action with the original
   * toolbar button as its source, so that actionPerformed inserts the control instead of starting
   * insert mode again.
   */
  private boolean bControlDropping = false;
  /**
   * Message formats created on first use by getUnitPrecision and showBoundsStatus.
   * showChangingBounds uses them without creating them, so a status update must have happened
   * first.
   */
  private transient MessageFormat mfInches = null;
  private transient MessageFormat mfCms = null;
  private transient MessageFormat mfLocFormat = null;
  private transient MessageFormat mfSizeFormat = null;
  private transient MessageFormat mfCtrlCountFormat = null;

  private static final transient ResourceManager RM = ACJDesigner.RM;

 public FreeForm()
 {
   // The static fonts are checked so that they are created only once per class, not once per
   // panel.
   if (fImage == null)
   {
     //
     // CREATE THE SHARED FONTS ONCE AND KEEP REFERENCES
     //
     fImage = Globals.createFont(this, "SansSerif", Font.PLAIN, 8);
     fField = Globals.createFont(this, "Serif", Font.ITALIC, 9);
     fLabel = Globals.createFont(this, "SansSerif", Font.BOLD, 10);
   }
   // Blank icon given to inserted menu items so that their text lines up with items that have
   // icons.
   iBlank =
       new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles",
                                        "blank.gif"));
   Toolkit tk = Globals.getDefaultToolkit();
   screenSize = tk.getScreenSize();
   setBackground(Color.white);
   // The panel listens to its own mouse, motion, key and component events; these handlers are
   // where all editing starts.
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
   // Returns the template's page margins and not the pageMargins field of this panel.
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

 /**
  * The grid receives a snapshot of the current zone layout and a mouse handler bound to this
  * panel, then joins the extended objects, so it is painted and gets events from then on.
  */
 public void manuallyAddAsyncGrid(AsyncGrid ag)
 {
   ag.setZoneCords(fetchZoneCordInfo());
   ag.setComponent(this, new AGMouseHandler(this, ag));
   vExtendedObjs.addElement(ag);
 }

 public void setPageMargins(Bounds b)
 {
   pageMargins = b;
   // Bounds.x is the left margin and Bounds.y the right margin. The ruler must already be
   // attached, because it is updated without a null check.
   gr.leftMargin = b.x;
   gr.rightMargin = b.y;
   if (gr.isShowing())
     gr.repaint();
 }

 void setupSpanningInfo()
 {
   // Recomputes the zone assignment of spanning lines for every AsyncGrid; CTInfo objects in the
   // same vector are skipped.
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
   // Each spanning line is given the zone whose pixel band holds its y, plus its offset from that
   // zone's top in points. The bands are built by adding up zone heights from 0 and not from
   // Zone.getY, and hidden zones count with preferredHeight. For example, with heights 100 and 50,
   // a line at pixel 120 lands in the second zone with an offset of 20 pixels converted to points.
   for (Enumeration e = ag.getSegments().elements(); e.hasMoreElements(); )
   {
     AsyncLine al = (AsyncLine)e.nextElement();
     // only spanning lines are assigned to a zone
     if (al.getType() == 2)
     {
       int y = 0;
       for (int j = 0; j < vZones.size();j++)
       {
         Zone z = (Zone)vZones.elementAt(j);
         int h = z.bVisible ? z.getHeight() : z.preferredHeight;
         // Both ends are inclusive, so a line exactly on a boundary matches two zones and the
         // later zone's assignment remains.
         if (Globals.pointsToPixels(al.getY(), GuiTemplate.fontScale, false) >= y &&
         Globals.pointsToPixels(al.getY(), GuiTemplate.fontScale, false) <= y + h)
         {
           al.zone = z.getName();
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
     // A grid still attached to another component is rebound to this panel with a fresh mouse
     // handler; a grid already bound here keeps its handler.
     if (ag.getComponent() != this)
       ag.setComponent(this, new AGMouseHandler(this, ag));
     vExtendedObjs.addElement(ag);
   }
 }


  public void removeAllAsyncGrids()
  {
    // Walks backwards because removing an element shifts the indexes of the ones after it.
    for (int i = vExtendedObjs.size() - 1; i >= 0; i--)
    {
      Object o = vExtendedObjs.elementAt(i);
      if (o instanceof AsyncGrid)
        vExtendedObjs.removeElement(o);
    }
    // Removing grids changes the template, so the generated output is invalidated and the template
    // marked dirty.
    erwD.erwG.hasBeenGenerated = false;
    erwD.isDirty = true;
  }

  public void removeAsyncGrid(AsyncGrid ag)
  {
    vExtendedObjs.removeElement(ag);
    erwD.erwG.hasBeenGenerated = false;
    erwD.isDirty = true;
  }

 public String generateLabelId(String sPrefix) {
   // Finds the first number, starting at 0, whose formatted id no control uses; if the ids for 0
   // and 1 are taken, the result is formatted from 2. Every control name is compared for each
   // candidate number.
   int id = 0;
   MessageFormat mf1 = new MessageFormat(RM.getString(R_designer.FF_NEXTID1));
   MessageFormat mf2 = new MessageFormat(RM.getString(R_designer.FF_NEXTID2));
   MessageFormat mf = mf1;   //first try
   String newId = "";

       if (!vLabels.isEmpty()) { //check object exists
         while (true) {
           int i = 0;
           for (i = 0; i < vLabels.size(); i++) {
             // The candidate id is formatted inside the inner loop; when the loop finds a clash it
             // breaks before reaching the end, and that is how a taken id is detected.
             newId = mf.format(new Object [] {sPrefix, new Integer(id)});
             String controlId = ( (GuiControl) vLabels.elementAt(i)).getName();
             if (controlId.equals(newId))
               break;
           }
           //if this id is unique
           if(i == vLabels.size()) {
             break;
           }
         // Once the number passes 999 the second resource format is used; the number keeps
         // counting and is not reset.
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
   // Returns false for a single selection even if it is a line, because the callers only use it
   // for multi-selection menus.
   if (!twoOrMoreSelected())
     return false;
   for (int i = 0; i < vObjects.size(); i++)
   {
     if (((GuiControl)vObjects.elementAt(i)).getType() == GuiControl.LINE)
       return true;
   }
   return false;
 }

 private int checkSelectionForLines()
 {
   // Classifies the lines in the selection: NONE when there are none, RIGHT when all are vertical
   // (width 0), LEFT when all are horizontal (height 0), and LEFT+RIGHT as soon as both kinds
   // appear. The menus enable equal sizes only for NONE, equal heights for NONE or RIGHT, and
   // equal widths for NONE or LEFT.
   int returnValue = NONE;
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl guiCtrl = (GuiControl)vObjects.elementAt(i);
     if (guiCtrl.getType() == GuiControl.LINE)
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
   // True when every selected control shares the first control's zone; an empty selection also
   // gives true.
   Zone z = null;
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
   // Requires a selection, since the active control supplies the target edge. Every selected
   // control is aligned to the active control's top, or its bottom when isTop is false, and then
   // controls in the active control's zone are pushed back between the zone's base lines.
   GuiControl activeLabel = getActiveLabel();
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
   erwD.erwG.hasBeenGenerated = false;
   erwD.isDirty = true;
   if (updateUI)
     repaint();
 }

 void alignHorizontally(boolean isLeft, boolean updateUI)
 {
   GuiControl activeLabel = getActiveLabel();
   // Horizontal alignment uses the active control's left or right edge; moving x never changes
   // zones, but adjustLabelsInZone still runs on the active control's zone.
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
  // Returns false for an empty vector and otherwise lays the controls out in rows starting from
  // the first control in reading order; it returns true if any control had to go to a new row.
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
      // Insertion sort by y, then x. A control goes before the first one that is lower, or at the
      // same height and further right; controls at equal positions keep their input order.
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

  // The first control stays where it is and sets the start of the row. Each following control
  // starts one horizontal gap after the previous one's right edge; for example, x 10 and width 50
  // with gap 5 gives x 65.
  int y = ls.getY();
  int largestHeight = ls.getHeight();
  int x = ls.getX() + ls.getWidth() + erwD.arrangeHorGap;

  for (int i = 1; i < vSorted.size(); i++) {
    GuiControl ls1 = (GuiControl) vSorted.elementAt(i);

    // check if Control is at max x location, and wrap to the next line
    if ( (x + ls1.getWidth() + erwD.arrangeHorGap) >
        erwD.getViewableWidth()) {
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
      // A control that still does not fit after wrapping is resized through setDefaultSize with
      // the viewable width.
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
  // Returns false for an empty vector. All controls are lined up on the smallest y found in the
  // selection; when a row is full, the next row starts at the first control's x and y grows by the
  // height of the control that wrapped, plus the vertical gap.
  if (vObjects.isEmpty())
    return false;
  int yMin = ( (GuiControl) vObjects.firstElement()).getY();
  Vector vSorted = new Vector();
  boolean bWrapped = false;
  for (int i = 0; i < vObjects.size(); i++) {
    GuiControl l = (GuiControl) vObjects.elementAt(i);
    int y1 = l.getY();
    int x1 = l.getX();
    // yMin is found during the same pass that sorts the controls into vSorted.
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
  ls.setY(yMin);
  int x = ls.getX() + ls.getWidth() + erwD.arrangeHorGap;
  for (int i = 1; i < vSorted.size(); i++) {
    ls = (GuiControl) vSorted.elementAt(i);

    // check if Control is at max x location, and wrap to the next line
    if ( (x + ls.getWidth() + erwD.arrangeHorGap) >= Globals.inchesToPixels(
        Globals.pointsToInches(3600.0) - pageMargins.x - pageMargins.y, GuiTemplate.getPPI())) {
      x = ( (GuiControl) vSorted.firstElement()).getX();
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
   // Copies the active control's width and height to every selected control. A zero dimension, as
   // on a line, is left at zero, and heights go through changeHeight so that no control grows out
   // of its zone.
   GuiControl activeLabel = getActiveLabel();
   int w = activeLabel.getWidth();
   int h = activeLabel.getHeight();
   for (int i = 0; i < vObjects.size(); i++)
   {
     GuiControl l = (GuiControl)vObjects.elementAt(i);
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

 private void changeHeight(GuiControl ctrl, int ht)
 {
   // When the zone is taller than ht, the control takes ht and is moved up if its bottom would
   // pass the zone's bottom. Otherwise it is set to the zone's full height at the zone's top. A
   // zero-height zone leaves the control unchanged.
   Zone zn = ctrl.getZone();
   int znHeight = zn.getHeight();
   if (znHeight > 0)
   {
     if (znHeight > ht)
     {
       // Example: zone y 100, height 50, control y 130, ht 30. The room below is 50 - 30 = 20,
       // which is less than 30, so y becomes 100 + 20 = 120 and the bottom sits at 150.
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
   // Only heights change, so lines with zero height are skipped; changeHeight keeps each control
   // within its own zone.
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
   // Widths change without any zone limit, so unlike the height variants no re-fit of the zone is
   // needed; zero-width vertical lines are skipped.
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
   // The count is the rightmost control edge divided by the printable page width, plus one; for
   // example, edge 1000 with width 600 gives 2. The printable width must be positive.
   int maxX = 0;
   for (int i = 0; i < vLabels.size(); i++)
   {
     int x = ((GuiControl)vLabels.elementAt(i)).getRightEdge();
     if (x > maxX)
       maxX = x;
   }
   int vw = Globals.inchesToPixels(erwD.pageWidth - erwD.pageMargins.x -
                                   erwD.pageMargins.y, GuiTemplate.ppi);
   return (maxX / vw) + 1;
 }

    

    void adjustGroupFonts() //effect all labels in the vector
    {
        // Seeds the font dialog from the active control. On OK, font, colors, underline and
        // strikeout go to every selected control, while each keeps its own alignment, wrap and
        // border.
        GuiControl l = getActiveLabel();
        FontDlg fd = new FontDlg( StaticFuncs.getFrameHandle( this ),
                RM.getString(R_designer.MSGT_SPECIFY_GROUP_ATTRIBUTES),
                l.getFont(),
                l.getForeground(),
                l.getBackground(),
                l.getUnderline(),
                l.getStrikethru() );

        if ( fd.OkPressed ) {
            FontExt f = fd.SelectedFont;
            for ( int i = 0; i < vObjects.size(); i++ ) {
                GuiControl gl = (GuiControl)vObjects.elementAt( i );
                gl.setAttributes( f.getFont(),
                        f.GetForeground(),
                        f.GetBackground(), gl.getAlignment(),
                        f.GetUnderline(),
                        f.GetStrikeout(), gl.getWrap(), gl.getBorderStyle(), gl.getBorderColor() );
            }
            repaint();
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
        }
    }

    void adjustGroupStyles() {
        GuiControl l = getActiveLabel();
        // Only alignment and wrap are taken from the dialog; fonts and colors of the selected
        // controls stay as they are.
        AttrDlg ad = new AttrDlg( StaticFuncs.getFrameHandle( this ),
                l.getFont(),
                l.getForeground(), l.getBackground(), l.getAlignment(), l.getWrap(), l.getUnderline(), l.getStrikethru(), false );
        if ( ad.isOk ) {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            for ( int i = 0; i < vObjects.size(); i++ ) {
                GuiControl gl = (GuiControl)vObjects.elementAt( i );
                gl.setAlignment( ad.getAlignment() );
                gl.setWrap( ad.getWrap() );
            }
            repaint();
        }
    }

    void adjustGroupBorders() {
        GuiControl l = getActiveLabel();

        // The dialog is seeded with the active control's border, and on OK that style and color
        // are applied to every selected control.
        BorderSelectDlg bsd = new BorderSelectDlg( StaticFuncs.getFrameHandle( this ),
                RM.getString(412),
                RM.getString(417),
                RM.getString(416),
                RM.getString(414),
                RM.getString(413),
                l.getBorderStyle(),
                l.getBorderColor() );
        if ( bsd.isOk ) {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            for ( int i = 0; i < vObjects.size(); i++ ) {
                GuiControl gl = (GuiControl)vObjects.elementAt( i );
                gl.setBorderStyle( bsd.getBorder().getBorderStyle() );
                gl.setBorderColor( bsd.getBorder().getBorderColor() );
            }
            repaint();
        }

    }

    void moveAsyncGridsVertically( int belowY, int deltaY ) {
        for ( int i = 0; i < vExtendedObjs.size(); i++ ) {
            Object o = vExtendedObjs.elementAt( i );
            if ( o instanceof AsyncGrid ) {
                AsyncGrid ag = (AsyncGrid)o;
                //find row above this Y cord.
                int y = belowY + ag.toVisibleY( belowY - 5 );
                ag.shiftLinesBelow( Globals.pixelsToPoints( y, GuiTemplate.fontScale ),
                         Globals.pixelsToPoints( deltaY, GuiTemplate.fontScale ) );
            }
        }
        erwD.erwG.hasBeenGenerated = false;
        erwD.isDirty = true;
    }

    public Vector getAllIDs() {
        // Collects zone names from the hierarchy panel, control names and section names into one
        // vector. Duplicates are not removed.
        Vector vAll = new Vector();
        HierarchyPanel hp = erwD.hp;
        Vector v = hp.getAllZones();
        for ( int i = 0; i < v.size(); i++ ) {
            Zone z = (Zone)v.elementAt( i );
            vAll.addElement( z.getName() );
        }
        for ( int i = 0; i < vLabels.size(); i++ ) {
            GuiControl l = (GuiControl)vLabels.elementAt( i );
            vAll.addElement( l.getName() );
        }
        Vector vAS = Section.getAllSections();
        for ( int i = 0; i < vAS.size(); i++ ) {
            String s = ((Section)vAS.elementAt( i )).getName();
            vAll.addElement( s );
        }
        return vAll;
    }

// <li><b>isNameInUse</b></li><br>
// checks whether the name is already used by a zone, a label or a section
// (case-insensitive).<br>
    public boolean isNameInUse( String id )
    {
        //check the zones
        HierarchyPanel hp = erwD.hp;
        // Also checks zones and sections, not only controls. actionPerformed calls it only when
        // the new id differs from the old one by more than letter case.
        Vector v = hp.getAllZones();
        for ( int i = 0; i < v.size(); i++ ) {
            Zone z = (Zone)v.elementAt( i );
            if ( z.getName().equalsIgnoreCase( id ) ) return true;
        }
        //check the labels
        for ( int i = 0; i < vLabels.size(); i++ ) {
            GuiControl l = (GuiControl)vLabels.elementAt( i );
            if ( l.getName().equalsIgnoreCase( id ) ) return true;
        }
        //check the sections
        Vector vAS = Section.getAllSections();
        for ( int i = 0; i < vAS.size(); i++ ) {
            String s = ((Section)vAS.elementAt( i )).getName();
            if ( s.equalsIgnoreCase( id ) ) return true;
        }
        return false;
    }

    public void paintComponent( Graphics gra ) {
        // Bails out on a null Graphics before any state is touched.
        if ( gra == null ) return;
        super.paintComponent( gra );
        // Menu state is brought into line with the template once, on the first paint; bFirstPaint
        // is cleared at the end of this method.
        if ( bFirstPaint ) {
            erwD.handleDataMenu();
            handleEditMenu();
            handleFormatMenu();
        }

        Dimension d = getSize();

        //copy the buffer only in the areas that were updated,
        //using the clip of the given graphics
        //with single iBuffer approach 
        if ( iBuffer == null ) {
            try {
                iBuffer = createImage( d.width, d.height );
            }catch ( Exception ex ) {
                return;
            }
        }else {
            // When a buffer exists, the dirty clip area is first filled from the previous frame so
            // that the screen shows something at once; the whole buffer is then redrawn and copied
            // below.
            Shape sh = gra.getClip();
            if ( sh != null ) {
                Rectangle rc = sh.getBounds();
                gra.drawImage( iBuffer, rc.x, rc.y, rc.x + rc.width, rc.y + rc.height,
                        rc.x, rc.y, rc.x + rc.width, rc.y + rc.height, this );
            }
        }

        Graphics g = iBuffer.getGraphics();

        // The dot strip is only rebuilt when the panel width changes, or after releaseBuffer has
        // dropped it.
        createDottedLine();

        // Layering order: zone fills and grid first, then zone separators and page-width markers,
        // then controls and extended objects on top.
        renderZonesFF( g, d );

        // zone rendering

        renderZonesHP( g );

        //render each element
        renderAllControls( g );

        //update any visible ruler boundaries.
        GuiControl activeLabel = getActiveLabel();
        // The rulers show the active control's left and right edges (horizontal) and top and
        // bottom edges (vertical) in panel coordinates, and are repainted only when those values
        // change.
        if ( activeLabel != null ) {
            if ( gr.pos == null || vRuler.pos == null ) {
                gr.pos = new Point();
                gr.pos.x = activeLabel.r.x - formOffset.x;
                gr.pos.y = (activeLabel.r.x +
                        activeLabel.r.width) -
                        formOffset.x;
                gr.repaint();
                vRuler.pos = new Point();
                vRuler.pos.x = (activeLabel.r.y - formOffset.y);
                vRuler.pos.y = (activeLabel.r.height + activeLabel.r.y) - formOffset.y;
                vRuler.repaint();
            }
            if ( gr.pos.x != activeLabel.r.x - formOffset.x ||
                    gr.pos.y != (activeLabel.r.x +
                    activeLabel.r.width) -
                    formOffset.x ) {
                gr.pos.x = activeLabel.r.x - formOffset.x;
                gr.pos.y = (activeLabel.r.x +
                        activeLabel.r.width) - formOffset.x;
                gr.repaint();
            }
            if ( vRuler.pos.x != activeLabel.r.y - formOffset.y ||
                    vRuler.pos.y != (activeLabel.r.y + activeLabel.r.height) - formOffset.y ) {
                vRuler.pos.x = (activeLabel.r.y - formOffset.y);
                vRuler.pos.y = (activeLabel.r.y + activeLabel.r.height) - formOffset.y;
                vRuler.repaint();
            }
        }else {
            gr.pos = null;
            vRuler.pos = null;
            gr.repaint();
            vRuler.repaint();
        }
        gra.drawImage( iBuffer, 0, 0, this );
        // The warning dialog is opened after this paint has finished, so that it appears over a
        // painted form: a modal dialog opened inside paintComponent blocks all painting. The flag
        // is cleared first, so a repaint while the dialog is open doesn't repeat it.
        if ( bFirstPaint ) {
            bFirstPaint = false;
            // The font-map check runs on the first paint only; it asks the user whether to open
            // the font map when the engine's font map file does not exist.
            if ( !(new File( ACJEngine.getPathForFontMapFile() ).exists()) ) {
                final Component owner = this;
                javax.swing.SwingUtilities.invokeLater( new Runnable() { public void run() {
                MessageBoxDlg mbd = new MessageBoxDlg( StaticFuncs.getFrameHandle( owner ),
                        RM.getString(1281),
                        RM.getString(1282),
                        MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO );
                if ( mbd.ReturnValue == MessageBoxDlg.YES )
                    erwD.showFontMap();
                erwD.erwG.repaint();
                } } );
            }
        }
    }

// <li><b>renderCrosstabInfo</b> - render the info block for a crosstab<br>
// <li>the CTInfo objects contains most of the data to feed into drawstring<br>
// </ul>
    public void renderCrosstabInfo( CTInfo ci ) {
        // Paints straight onto the screen through getGraphics, offset by the scroll position, and
        // not into the buffer, so the next full paint draws over it.
        int y = ci.getYCord() - formOffset.y;
        ci.paint( getGraphics(), new Point( -formOffset.x, y ) );
    }

    public void refreshDirtyPanel() {
        erwD.isDirty = true;
        erwD.hp.refreshPanel();
    }

    private void createDottedLine() {
        Dimension d = getSize();

        // Nothing to do when the grid is off, or when the strip exists and the width has not
        // changed. A new strip is drawn only when none exists, so a width change alone just
        // reapplies transparency.
        if ( d.width == oldWidth && imgDots != null || !bGridDots ) return;
        oldWidth = d.width;

        if ( imgDots == null ) {
            try {
                imgDots = createImage( d.width, 1 );
                //draw a dotted line for the grid
                int igran = Math.round( (float)GuiTemplate.granularity / (float)erwD.getUnitMultiplier() );
                int xS = Math.round( formOffset.x % igran );
                Graphics g = imgDots.getGraphics();
                g.setColor( Color.white );
                g.drawLine( 0, 0, d.width, 0 );
                g.setColor( Color.black );
                for ( int i = igran - xS; i < d.width; i += igran )
                    g.drawLine( i, 0, i, 0 );
            }catch ( Exception ex ) {
                return;
            }
        }
        // The white background of the strip is made transparent so that drawing it over a zone's
        // fill color leaves only the dots.
        imgDots = StaticFuncs.makeColorTransparent( imgDots, getBackground() );
    }

    private void renderZonesFF( Graphics g, Dimension d ) {
        // adjust the height to be covered by free color
        int h = bottom > 0 && bottom < d.height + formOffset.y ? bottom : d.height;
        for ( int i = 0; i < vZones.size(); i++ ) {
            Zone z = (Zone)vZones.elementAt( i );

            // Hidden zones are filled with the hierarchy panel's color; a visible zone with no
            // fill color uses this panel's background.
            Color c = z.isVisible() ? z.getFillColor() : erwD.hp.getBackground();

            if ( c == null ) c = getBackground();
            g.setColor( c );
            g.fillRect( 0, z.getY() - formOffset.y, d.width, z.getHeight() );

            // draw the grid dot rows inside visible zones
            if ( !z.isVisible() || !bGridDots ) continue;

            // Dot rows restart at each zone's top, so the grid lines up with zone-relative
            // positions; that is what snapY and the keyboard moves snap to.
            for ( int j = z.getY() - formOffset.y;
                  j < z.getY() - formOffset.y + z.getHeight();
                  j += Math.round( (float)GuiTemplate.granularity / (float)erwD.getUnitMultiplier() ) )
                g.drawImage( imgDots, 0, j, this );
        }
        // vertical lines
        g.setColor( vertColor );
        // One vertical line per unit: every PPI/multiplier pixels, phase-shifted by the scroll
        // position. For example, PPI 96 with multiplier 1 and offset 100 gives xS 4 and the first
        // line at 92.
        float xS = (float)(formOffset.x % (GuiTemplate.ppi / erwD.getUnitMultiplier()));
        for ( float i = (float)GuiTemplate.ppi / (float)erwD.getUnitMultiplier() - xS;
              i < d.width;
              i += (float)GuiTemplate.ppi / (float)erwD.getUnitMultiplier() )
            g.drawLine( (int)i, 0, (int)i, h );

        // draw the deactivated area
        if ( bottom != 0 && bottom < d.height + formOffset.y ) {
            g.setColor( erwD.hp.getBackground() );
            g.fillRect( 0, bottom - formOffset.y, d.width, d.height - bottom + formOffset.y );
        }
    }

    void deleteSelectedControls() {
        GuiControl al = getActiveLabel();
        if ( al == null ) return;

        // Asks for confirmation and then removes every selected control; nothing is done without
        // an active control.
        MessageBoxDlg emb = new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                RM.getString(R_designer.MSGT_DELETE_CONFIRM),
                RM.getString(981),
                MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO );
        if ( emb.ReturnValue == MessageBoxDlg.YES ) {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;

            // Walks backwards because removeGuiLabel deselects each control, which shrinks
            // vObjects.
            for ( int i = vObjects.size() - 1; i >= 0; i-- ) {
                al = (GuiControl)vObjects.elementAt( i );
                removeGuiLabel( al );
            }
            // After deletion the status bar, ruler markers and menus are cleared, because no
            // control is selected any more.
            showBoundsStatus( null );
            gr.pos = null;
            gr.repaint();
            vRuler.pos = null;
            vRuler.repaint();
            handleFormatMenu();
            handleEditMenu();
            repaint();

            mouseAction = 0;
            setCursor( cDefault );
        }
    }

    void resetMouseCursor() {
        // Returns the mouse to idle so that the next mouseMoved recomputes the cursor from
        // scratch.
        isMousePressed = false;
        mouseAction = 0;
        setCursor( cDefault );
    }	
		
	private transient int operation=0;		//0 means no operation; while 1 or 2, arrow keys are ignored and ESC cancels
	/**
	 * Small floating window that follows the pointer while a paste or insert is waiting for its
	 * click; a single-control drag paste replaces it with a new instance.
	 */
	private transient DragWindow dragwin=new DragWindow(StaticFuncs.getFrameHandle(this));		//for moving/resizing via the keyboard		
	
	//KEY EVENTS
	public void keyPressed(KeyEvent kev)
	{		
		// Arrow keys nudge the selection, one grid step when snapping and one pixel otherwise, and
		// TAB cycles through controls. While a paste or insert is pending (operation 1 or 2), only
		// ESC does anything: it closes the drag window and enables the Edit and Insert menus
		// again.
		int keyPressed=kev.getKeyCode();
		
		if ((operation==1)||(operation==2))
		{
			if (keyPressed==KeyEvent.VK_ESCAPE)			//if ESC key cancels window
			{
				dragwin.close();
				setCursor(cDefault);
				operation=0;
				JMenu m=(JMenu) SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_designer.MNU_EDIT));
				m.setEnabled(true); m=(JMenu) SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_designer.MNU_INSERT)); m.setEnabled(true);
			}
		}
		else
		{
			char normalKeyPressed=kev.getKeyChar();
			kev.getKeyCode();
			
			// Grid step in pixels, as used by the grid drawing.
			int gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());

			switch (keyPressed)
			{
				case KeyEvent.VK_LEFT:						//LEFT ARROW
				{
					GuiControl activeLabel=getActiveLabel();
					// For a multi-selection, the first snapped press only snaps all controls to
					// the grid. After that, all controls move left together, but only when the
					// leftmost one stays at or right of the view's left edge in form x.
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							snapMultipleControlsToGrid();
							bChange=true;
							firstMultipleControlsDrag=false;
						}
						else
						{
							int minX=((GuiControl) vObjects.firstElement()).getX();
							GuiControl targetControl=(GuiControl) vObjects.elementAt(0);
							for (int i=1;i<vObjects.size();i++)
							{
								if (((GuiControl) vObjects.elementAt(i)).getX()<minX)
								{
									minX=((GuiControl) vObjects.elementAt(i)).getX();
									targetControl=((GuiControl) vObjects.elementAt(i));
								}
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of left-most control is still inside form width constraints
							if (minX-gran>=formOffset.x) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setX(activeLabel.getX()-gran);
								}
								bChange=true;
							}								
						}
						if (bChange)
						{
							this.showBoundsStatus(getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					else if (activeLabel!=null)
					{
						activeLabel=getActiveLabel();
						
						// A single control moves only while its left edge lies right of the view's
						// left edge. When snapped it jumps to the previous grid line, so with step
						// 10 both 35 and 30 go to 30 and 20 respectively.
						if (activeLabel.r.x>formOffset.x)		//if left edge of selected object is greater than left edge of form
						{
							if (isSnapped)		//snap to  grid
							{
								if (activeLabel.r.x-gran>=0)
									activeLabel.r.x=((activeLabel.r.x-1)/gran)*gran;
							}
							else
								activeLabel.r.x--;
							this.showBoundsStatus(activeLabel);
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					break;
				}

				case KeyEvent.VK_UP:						//UP ARROW
				{
					// Vertical limits for a multi-selection are per zone: each control's top
					// relative to its own zone must stay at or above zero after the step, so the
					// group never leaves any member's zone.
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							this.snapMultipleControlsToGrid();
							bChange=true;
							firstMultipleControlsDrag=false;
						}
						else
						{
							GuiControl gc=(GuiControl) vObjects.firstElement();
							int minY=gc.getY()-gc.getZone().getY();
							for (int i=1;i<vObjects.size();i++)
							{
								gc=(GuiControl) vObjects.elementAt(i);
								int y=gc.getY()-gc.getZone().getY();
								if (y<minY) minY=y;
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of top-most control is still inside form height constraints
							if (minY-gran>=0) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									GuiControl activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setY(activeLabel.getY()-gran);
								}
								bChange=true;
							}								
						}

						if (bChange)
						{
							this.showBoundsStatus(getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					else if (getActiveLabel()!=null)
					{
						GuiControl activeLabel=getActiveLabel();
						// Pressing up does nothing when the control's top is already at the top of
						// the view.
						if ((activeLabel.r.y - formOffset.y)<=0) break;		//already at top?
						boolean bChange=false;
						// z is the zone at the control's top and zAbove the zone one pixel higher.
						// Invalid zones are climbed past with findZoneAbove; if none is valid, the
						// first candidate is restored and later rejected by validateZone.
						Zone z=findZoneAt(activeLabel.r.y-formOffset.y);

						Zone zAbove=findZoneAt(activeLabel.r.y-formOffset.y-1);			//does this control lay OUTSIDE any zone (in the top margin) ?
						Zone zBak=zAbove;
						if (zAbove==null) break;
						while (!validateZone(zAbove))
						{
							zAbove=findZoneAbove(zAbove.getY()-formOffset.y);		//find the first zone that is above the selected one which is valid
							if (zAbove==null)
							{
								zAbove=zBak;
								break;
							}
						}
						//see whether this zone has any contraints - i.e. does it only permit certain object types?
						if (validateZone(zAbove))
						{
							if (canDropControl(activeLabel.type,zAbove))			//see if object can be dropped
							{
								if (isSnapped)		//snap to grid
								{
									// Moving into the zone above puts the control at the last grid
									// line that leaves room for its height. Example: zAbove y 200,
									// height 55, control height 20, step 10 gives (35 / 10) * 10 +
									// 200 = 230, so its bottom is at 250. A control taller than
									// the zone is cut to the zone's height at its top.
									if (z!=zAbove)		//jumping up a zone?
									{
										int newY=((zAbove.getHeight()-activeLabel.r.height)/gran)*gran+zAbove.getY();			//calculate top corner of newly located control
										if (newY>=formOffset.y) 					//if the new y value is within the form area 
										{
											if (zAbove.getHeight()<activeLabel.r.height)
											{
												activeLabel.setHeight(zAbove.getHeight());
												newY=zAbove.getY();
											}
											activeLabel.r.y=newY;
											activeLabel.setZone(zAbove);
											bChange=true;
										}
									}
									else								//single zone move
									{
										// Within one zone the control goes to the previous grid
										// line measured from the zone's top; for example, zone y
										// 100 and top 125 with step 10 give 100 + (24 / 10) * 10 =
										// 120.
										int newY=((activeLabel.r.y-z.getY()-1)/gran)*gran+z.getY();
										if (newY>=formOffset.y) 					//if the new y value is within the form area 
										{
											activeLabel.r.y=newY;
											bChange=true;
										}
									}
								}
								else								//move by 1 pixel at a time
								{
									// Pixel mode moves one pixel. If that puts the top in a
									// different zone from the bottom (or from one pixel below the
									// top, for lines), the control is placed flush with zAbove's
									// bottom and reassigned to it.
									if (activeLabel.r.y>formOffset.y-1)		//if within the top margin
									{
										activeLabel.r.y--;
										int temp=activeLabel.r.height;
										if (activeLabel.type==GuiControl.LINE) temp=1;

										if (findZoneAt(activeLabel.r.y-formOffset.y)!=findZoneAt(activeLabel.r.y-formOffset.y+temp))
										{
											if (canDropControl(activeLabel.type,zAbove))
											{
												if (zAbove.getHeight()<activeLabel.getHeight())
												{
													activeLabel.setHeight(zAbove.getHeight());
												}
												if (activeLabel.type==GuiControl.LINE) activeLabel.r.y=zAbove.getY()+zAbove.getHeight()-1;
												else
													activeLabel.r.y=zAbove.getY()+zAbove.getHeight()-activeLabel.r.height;
												activeLabel.setZone(zAbove);															
											}
										}
										bChange=true;
									}
								}
								if (bChange)
								{
									this.showBoundsStatus(activeLabel);
									repaint();
									erwD.erwG.hasBeenGenerated=false;
									erwD.isDirty=true;
								}
							}
							
							//now make sure control's zone is highlighted in hierarchy panel
							z=findZoneAt(activeLabel.r.y-formOffset.y);
							if (z!=null) iFocussedZoneType=z.type;
							if (erwD.hp.clickedZone!=z)
							{
								erwD.hp.clickedZone=z;
								erwD.hp.showClickedZone();
							}							
						}					
					}
					break;
				}

				case KeyEvent.VK_RIGHT:						//RIGHT ARROW
				{
					// 3600 points converted to pixels at the current font scale is the right edge
					// that no control may pass.
					int formWidthPixels=Globals.pointsToPixels(3600.0,StaticFuncs.getFontScale());
					GuiControl activeLabel=getActiveLabel();
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							snapMultipleControlsToGrid();
							bChange=true;
							firstMultipleControlsDrag=false;
						}
						else
						{
							// The rightmost edge found here decides whether the whole group can
							// move one step right.
							int maxX=((GuiControl) vObjects.firstElement()).getX()+((GuiControl) vObjects.firstElement()).getWidth();
							GuiControl targetControl=(GuiControl) vObjects.firstElement();
							for (int i=1;i<vObjects.size();i++)
							{
								if (((GuiControl) vObjects.elementAt(i)).getX()+((GuiControl) vObjects.firstElement()).getWidth()>maxX)
								{
									targetControl=((GuiControl) vObjects.elementAt(i));
									maxX=targetControl.getX()+targetControl.getWidth();
								}
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of right-most control is still inside form width constraints
							if (maxX+gran<=formWidthPixels) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setX(activeLabel.getX()+gran);
								}
								bChange=true;
							}								
						}
						if (bChange)
						{
							this.showBoundsStatus(this.getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}						
					}
					else if (activeLabel!=null)
					{
						activeLabel=getActiveLabel();
						// When snapped, a single control goes to the next grid line: with step 10,
						// both 35 and 40 move on to 40 and 50 respectively. It moves only if its
						// right edge stays within the limit.
						if ((activeLabel!=null)&&(activeLabel.r.x+activeLabel.r.width<formWidthPixels))		//if within the right margin
						{
							if (isSnapped)		//snap to  grid
							{
								if (activeLabel.r.x+activeLabel.r.width+gran<=formWidthPixels)
									activeLabel.r.x=((activeLabel.r.x/gran)*gran)+gran;
							}
							else
								activeLabel.r.x++;
							this.showBoundsStatus(activeLabel);
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
					}
					break;
				}

				case KeyEvent.VK_DOWN:						//DOWN ARROW
				{
					// For a multi-selection going down, the smallest space left below any control
					// inside its own zone must be at least one step, or nothing moves.
					if (twoOrMoreSelected())
					{
						boolean bChange=false;
						if ((firstMultipleControlsDrag)&&(isSnapped))
						{
							this.snapMultipleControlsToGrid();
							firstMultipleControlsDrag=false;
							bChange=true;
						}
						else
						{
							GuiControl gc=(GuiControl) vObjects.firstElement();
							int minDist=gc.getZone().getHeight()-(gc.getY()-gc.getZone().getY()+gc.getHeight());
							for (int i=1;i<vObjects.size();i++)
							{
								gc=(GuiControl) vObjects.elementAt(i);
								int y=gc.getZone().getHeight()-(gc.getY()-gc.getZone().getY()+gc.getHeight());
								if (y<minDist) minDist=y;
							}
							if (isSnapped)		//snap to  grid
								gran=Math.round((float) GuiTemplate.granularity/(float) erwD.getUnitMultiplier());
							else
								gran=1;
							//check the resultant offset of bottom-most control is still inside its zone
							if (minDist>=gran) 
							{
								for (int cp=0;cp<vObjects.size();cp++)
								{
									GuiControl activeLabel=(GuiControl) vObjects.elementAt(cp);
									activeLabel.setY(activeLabel.getY()+gran);
								}
								bChange=true;
							}								
						}
						if (bChange)
						{
							this.showBoundsStatus(getActiveLabel());
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}						
					}
					else if (getActiveLabel()!=null)
					{
						GuiControl activeLabel=getActiveLabel();
						Zone z;
						boolean bChange=false;
						// Pressing down does nothing once the control's bottom has reached the end
						// of the last zone.
						if ((activeLabel.r.y+activeLabel.r.height)-formOffset.y-1>=bottom) break;		//already at end of document?
						// Lines have zero height, so their zone is looked up at the bottom edge
						// itself; other controls use their last pixel row.
						if (activeLabel.type==GuiControl.LINE)
							z=findZoneAt((activeLabel.r.y+activeLabel.r.height)-formOffset.y);
						else
							z=findZoneAt((activeLabel.r.y+activeLabel.r.height)-formOffset.y-1);
						if (isSnapped)		//snap to grid
						{
							// Next grid line below, measured from the zone's top: with zone y 100,
							// top 120 and step 10, ((21 / 10) * 10) + 10 + 100 = 130.
							int newY=(((activeLabel.r.y-z.getY()+1)/gran)*gran)+gran+z.getY();
							// If the next line would push the bottom out of the zone, the search
							// goes down through the zones for a valid one; the control then moves
							// to that zone's top, cut to its height if needed.
							if (newY+activeLabel.r.height>z.getY()+z.getHeight())
							{
								Zone zNext=findZoneAt(z.getY()+z.getHeight()+1-formOffset.y);					//find the first zone that is below the selected one
								Zone zBak=zNext;
								if (z.getY()+z.getHeight()<bottom)
								{
									while (!validateZone(zNext))
									{
										if (zNext.getY()+zNext.getHeight()>=bottom)			//at the end?
										{
											zNext=zBak;
											break;
										}
										else
											zNext=findZoneBelow(zNext.getY()-formOffset.y);		//find the first zone that is below the selected one which is valid
										if (zNext==null)
										{
											zNext=zBak;
											break;
										}
									}
									if (!validateZone(zNext)) break;
									if (canDropControl(activeLabel.type,zNext))
									{
										if (zNext.getHeight()<activeLabel.getHeight())
										{
											activeLabel.setHeight(zNext.getHeight());
										}
										activeLabel.r.y=zNext.getY();
										activeLabel.setZone(zNext);
										bChange=true;
									}
								}
							}
							else
							{
								activeLabel.r.y=newY;
								bChange=true;
							}
						}
						else											//move down 1 pixel at a time
						{
							// Pixel mode moves one pixel while the bottom is above the form's end
							// and the current zone still accepts the control; crossing into the
							// next zone makes it jump to the top of the next valid zone.
							if ((activeLabel.r.y+activeLabel.r.height < bottom-1) &&(canDropControl(activeLabel,z)))		//if within the bottom margin
							{
								activeLabel.r.y++;
								int temp=activeLabel.r.height;
								if (activeLabel.type==GuiControl.LINE) temp=1;
								
								if (findZoneAt(activeLabel.r.y-formOffset.y)!=findZoneAt(activeLabel.r.y-formOffset.y+temp))
								{
									Zone zNext=findZoneAt(activeLabel.r.y-formOffset.y+temp);					//find the first zone that is below the selected one
									Zone zBak=zNext;
									while (!validateZone(zNext))
									{
										if (zNext.getY()+zNext.getHeight()>=bottom)			//at the end?
										{
											zNext=zBak;
											break;
										}
										else
											zNext=findZoneBelow(zNext.getY()-formOffset.y);		//find the first zone that is below the selected one which is valid
										if (zNext==null)
										{
											zNext=zBak;
											break;
										}
									}
									if (!validateZone(zNext)) break;
									if (canDropControl(activeLabel.type,zNext))
									{
										if (activeLabel.r.height>zNext.getHeight())
										{
											Zone ztmp=zNext;
											activeLabel.r.height=ztmp.getHeight();
											activeLabel.r.y=ztmp.getY();
											activeLabel.setZone(zNext);
										}
										else
										{
											activeLabel.r.y=zNext.getY();
											activeLabel.setZone(zNext);
										}
									}
								}
								bChange=true;
							}
						}
						if (bChange)
						{
							this.showBoundsStatus(activeLabel);
							repaint();
							erwD.erwG.hasBeenGenerated=false;
							erwD.isDirty=true;
						}
						//now make sure control's zone is highlighted in hierarchy panel
						z=findZoneAt(activeLabel.r.y-formOffset.y);
						if (z!=null) iFocussedZoneType=z.type;
						if (erwD.hp.clickedZone!=z)
						{
							erwD.hp.clickedZone=z;
							erwD.hp.showClickedZone();
						}
					}
					break;
				}
			}

			// CTRL combinations stop here, so CTRL+TAB does not cycle through controls.
			if (kev.isControlDown()) return;			//return if CTRL+any key was pressed
			
			if (normalKeyPressed=='\t')						//TAB key used for switching between controls
			{
				// TAB walks vLabels in paint order and wraps at both ends; SHIFT+TAB walks
				// backwards. Without an active control the start index is -1, so TAB selects the
				// first control and SHIFT+TAB the last.
				int i=-1;
				GuiControl activeLabel=getActiveLabel();
				if (activeLabel!=null) i=vLabels.indexOf(activeLabel);
				if (kev.isShiftDown())
				{
					i--;
					if (i<0) i=vLabels.size()-1;
				}
				else
				{
					i++;
					if (i>vLabels.size()-1) i=0;
				}
				this.selectObject((GuiControl) vLabels.elementAt(i),true,true);
				requestFocus();
				// The event is consumed so that Swing's focus traversal does not also act on TAB.
				kev.consume();			//eat up the tab keystroke											
			}
		}	
	}

	public void keyReleased(KeyEvent kev)
	{
	}
	
	public void keyTyped(KeyEvent kev)
	{
	}	
		
	//calculate all of the labels in this zone and set the label to be relative to it. Rescale the zone height and label y position accordingly	
	public void setZoneHeight(Zone z,int h)
	{	
		// Controls are made zone-relative before the height changes and absolute again afterwards,
		// so each keeps its offset from its own zone's top whatever setHeight does to zone
		// positions.
		setLabelsRelativeToZones(true);
		z.setHeight(h);
		setLabelsRelativeToZones(false);
	}
	
	protected void moveXofLabels(int x)		//moves all labels by x pixels
	{
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			// Negative results are clamped at 0, so a large shift to the left stacks controls at
			// the form's left edge.
			int delta=l.getX()+x;
			if (delta<0) delta=0;
			l.setX(delta);
		}
	}

	public Vector getZones() {
		return vZones;
	}

	
	public void setRuler(HRuler gr)
	{
		this.gr=gr;
		GuiControl activeLabel=getActiveLabel();
		if (activeLabel!=null)
		{
			// Copies the active control's edges into the new ruler's pos, which must already
			// exist, because it is written without a null check.
			gr.pos.x=activeLabel.r.x;
			gr.pos.y=activeLabel.r.x+activeLabel.r.width;
		}
	}
	
	
	public VRuler vRuler=null;
	public void setVRuler(VRuler vRuler)
	{
		this.vRuler = vRuler;
		GuiControl activeLabel=getActiveLabel();
		if (activeLabel!=null)
		{
			// The vertical ruler's pos receives the active control's top and bottom in panel y;
			// like the horizontal ruler it must arrive with a pos object.
			vRuler.pos.x=(activeLabel.r.y - formOffset.y);
			vRuler.pos.y=(activeLabel.r.height + activeLabel.r.y - formOffset.y);
		}
	}
	
	public Vector getInvisibleLabels()
	{
		// Collects the controls whose isVisible flag is false, in paint order;
		// addAllHiddenObjectsToMenu lists them.
		Vector v=new Vector();
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if (!l.isVisible)
				v.addElement(l);
		}
		return v;
	}
	
	public void removeLabelsInSection(Section sn)
	{
		// Every removal shifts the remaining elements left, so both the index and the length are
		// reduced to look at the same position again.
		int iLen=vLabels.size();
		for (int i=0;i<iLen;i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if (l.getZone().getSection()==sn)
			{
				removeGuiLabel(l);
				iLen--;
				i--;
			}
		}
		showBoundsStatus(null);
		gr.pos=null;
		gr.repaint();
		vRuler.pos=null;
		vRuler.repaint();		
		repaint();
		mouseAction=0;
		this.setCursor(cDefault);
	}
	
	public void removeLabelsInZone(Zone z)
	{
		int iLen=vLabels.size();
		for (int i=0;i<iLen;i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			// Controls in the zone's associated zone are removed together with the zone's own
			// controls.
			if ((l.getZone()==z)||(l.getZone()==z.associatedZone))
			{
				removeGuiLabel(l);
				iLen--;
				i--;
			}
		}
		showBoundsStatus(null);
		gr.pos=null;
		gr.repaint();
		vRuler.pos=null;
		vRuler.repaint();		
		repaint();
		mouseAction=0;
		this.setCursor(cDefault);
	}
	
	public void setLabelsRelativeToZones(boolean isRelative)	
	{
		// Switches every control's y between absolute (form) and zone-relative values. Calls must
		// come in pairs, true and then false, or positions stay offset by their zone's y.
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			
			Zone z=l.getZone();
			
			if (isRelative)
				l.setLocation(l.getX(),l.getY()-z.getY());
			else
				l.setLocation(l.getX(),l.getY()+z.getY());
		}		
	}
	
	public Vector getLabels()
	{
		return vLabels;
	}
	
	public Vector getVisibleControlsInZone(Zone z)
	{
		// Lines and hidden controls are left out.
		Vector v=new Vector();
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if ((z==l.getZone())&&(l.type!=GuiControl.LINE)&&(l.isVisible))
				v.addElement(l);
		}
		return v;
	}
	
	//Does not check visibility.
	public Vector getAllControlsInZone(Zone z)
	{
		// Collects every control assigned to z, including hidden ones and lines, in paint order.
		Vector v=new Vector();
		for (int i=0;i<vLabels.size();i++)
		{
			GuiControl l=(GuiControl) vLabels.elementAt(i);
			if (z==l.getZone())
				v.addElement(l);
		}
		return v;
	}

	public Vector getAutoformatLabels(String zoneName)
	{
		// Looks up the zone by name through the hierarchy panel and returns its visible controls
		// of the listed text and line types, in paint order; an unknown name yields a null zone,
		// which no control's zone matches.
		Zone z = erwD.hp.findZone(zoneName);

		Vector v = new Vector();
		int i=0;

		while(i < vLabels.size())
		{
			GuiControl l = (GuiControl)vLabels.elementAt(i);
			if(z == l.getZone() && (l.type == GuiControl.LABEL ||
												l.type == GuiControl.FIELD ||   
												l.type == GuiControl.LINE ||
												l.type == GuiControl.FORMULA ||
												l.type == GuiControl.SUMMARY || 
												l.type == GuiControl.PAGE_COUNT || 
												l.type == GuiControl.RECORD_COUNT) &&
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
			// The name comparison is case-sensitive and the first match in paint order wins; null
			// means no match.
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
		// XOR drawing, so calling this twice at the same h erases the three-pixel band again; drag
		// feedback relies on that.
		Graphics g = this.getGraphics();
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
	
		// The guide stops at the form's bottom when the form ends above the panel's bottom.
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
		// The grid's correction deltaY is removed before the zone lookup and added back to the
		// result, so the top is expressed in the grid's own coordinate frame. A y outside every
		// zone makes z null.
		int deltaY = ag.calcYFix2(y);
		Zone z = findZoneAt(y - deltaY - formOffset.y);
		return z.getY() + deltaY;
	}
	
	public int getZoneBottom(int y, AsyncGrid ag)
	{
		int deltaY = ag.calcYFix2(y);
		Zone z = findZoneAt(y - deltaY - formOffset.y);
		return z.getY() + z.getHeight() - 1 + deltaY;
	}

	// find zone at y value, the last matching zone wins
	public Zone findZoneAt(int y)
	{
		// Takes a panel y. Both ends of each zone are inclusive and later zones win, so with zones
		// spanning 0 to 100 and 100 to 150, y 100 belongs to the second. Returns null when y lies
		// outside all zones.
		Zone zLast = null;

		for(int i=0; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);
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
		// Starting from the zone that holds y, picks the zone whose bottom is at or above y and
		// closest to it, but no farther away than the current zone's top. It also sets topLine and
		// zoneType. For example, with a current zone starting at 100 and y 130, a zone ending at
		// 100 gives d 30 and is chosen, and topLine becomes 100.
		Zone zCurrent = findZoneAt(y);
		Zone zTemp = null;

		if(zCurrent == null)
		{
			return null;
		}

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
			// With no zone above, the parent group header is used, and topLine is the current
			// zone's own top.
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

		// With nothing found at all, topLine falls back to the top of the form, expressed in panel
		// y.
		if(zTemp == null)
		{
			topLine = -formOffset.y;
		}
		return zTemp;
	}

	public Zone findZoneBelow(int y)
	{
		// Picks the zone whose top lies strictly below y and closest to it, no farther away than
		// the current zone's bottom, and sets baseLine to that top. Returns null, leaving baseLine
		// as it was, when y is outside every zone.
		Zone zCurrent = findZoneAt(y);
		Zone zTemp = null;

		if(zCurrent == null)
		{
			return null;
		}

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
			// The fallbacks are, in order: the parent group header, with baseLine at the current
			// zone's bottom; otherwise the bottom of the last zone, or the next outer zone's top
			// when the current zone is an outer zone that is not the last.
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
		// Compares form y; controls exactly on upperLine move too, and delta may be negative.
		for(int i=0; i<vLabels.size(); i++)
		{
			GuiControl l = (GuiControl)vLabels.elementAt(i);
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
		// Largest minimum height that any AsyncGrid needs for the named zone; 0 when no grid
		// constrains it.
		int minH = 0;
		for(int i=0; i<vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;

				int h = ag.getZoneMinHeight(sZoneName);
				if(h > minH)
				{
					minH = h;
				}
			}
		}
		return minH;
	}
	
	private Vector fetchZoneCordInfo()
	{
		// Snapshot of each zone's name, y and height. Hidden zones also carry preferredHeight, the
		// size they take in grid coordinates.
		Vector vZoneCords = new Vector();
		for(int i=0; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);
			ZoneCordInfo zci = new ZoneCordInfo(z.getName(), 
							z.getY(), z.getHeight());
	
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
		// Replaces the zone list and hands every AsyncGrid the new layout before repainting, so
		// the grids paint against the new zones.
		vZones = v;

		Vector vZoneCords = fetchZoneCordInfo();
		for(int i=0; i<vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);
			if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
				ag.setZoneCords(vZoneCords);				
			}
		}
		
		this.repaint();

		if(erwD.vRuler != null)
			erwD.vRuler.updateVRuler(vZones);

		// Initialize the form's bottom
		if(v != null)
		{
			// bottom becomes the end of the last zone, or 0 for an empty list; a null vector
			// leaves it unchanged.
			if(!v.isEmpty())
			{
				Zone z = (Zone)v.lastElement();
				bottom = z.getY() + z.getHeight();
			}
			else
				bottom = 0;
		}
		// The section menu is rebuilt because the set of sections may have changed with the zones.
		createSectionMenu();
	}
	
	void renderZonesHP(Graphics g)
	{
		// Form markers for pagewidth
		int viewableWidth = 0;
		// Printable width in pixels: page width minus left and right margins, or for landscape
		// page height minus the width and height margins. The unit multiplier cancels out; for
		// example, an 8.5-inch page with 1-inch margins at PPI 96 gives 6.5 * 96 = 624.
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
		// Page-width markers repeat every printable width, phase-shifted by the horizontal scroll.
		for(int i=viewableWidth - (formOffset.x % (viewableWidth)) ; i<w; i+=viewableWidth)
		{
			g.fill3DRect(i-1, -1, 3, h , true);
		}

		if(vZones.size() == 0)
		{
			return;
		}

		// The first zone gets no separators. Every other zone gets a light-and-dark double line
		// just above its top, and leaf zones also get one at their bottom.
		for(int i=1; i<vZones.size(); i++)
		{
			Zone z = (Zone)vZones.elementAt(i);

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
		// Paints one control straight onto the screen, outside the buffer. Handles are drawn in
		// XOR, so the first call erases handles already on screen and the second draws them again
		// over the freshly painted control.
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

		if(vObjects.contains(l))
		{
			drawSelectionHandles(l, g);
		}

		if(l.type != GuiControl.LINE)
		{
			boolean bEmptyFC = false;
			// A rich-text control paints itself through its RichTextControl; when there is none,
			// the plain text path below is used instead.
			if(l.type == GuiControl.FORMATTED_TEXT)
			{
				RichTextControl fc = (RichTextControl)l.extObj;
				if(fc == null)
				{
					bEmptyFC = true;
				}
				else
				{
					// A double border takes two pixels on each side, so the content is drawn inset
					// to keep it from covering the border.
					if(l.getBorderStyle() == ACJConstants.L_DOUBLE) 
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
			
			if(l.type != GuiControl.FORMATTED_TEXT || bEmptyFC)
			{
				String s = getDisplayText(l);				
				if(l.getBorderStyle() == ACJConstants.L_DOUBLE) 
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
			// When the control's border style draws nothing, a light gray outline is drawn, so
			// that borderless controls can still be seen and grabbed in the designer.
			if(!StaticFuncs.bresRect(g,r, l.borderStyle,l.borderColor))
			{
				// paint in gray dotted rect
				StaticFuncs.bresRect(g,r, ACJConstants.L_SINGLE,Color.lightGray);
			}
		}
		else
		{
			// Lines are shown as a three-pixel raised bar centred on the line, horizontal when the
			// width is non-zero and vertical otherwise.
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
		// A control counts as visible only when both it and its zone are visible; hidden zones
		// hide all their controls.
		return l.isVisible && l.getZone().isVisible();
	}

	public void renderAllControls(Graphics g)
	{
		Rectangle r = new Rectangle();
		// Controls are painted in vLabels order, so later ones cover earlier ones, with selection
		// handles drawn in XOR right after each selected control.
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

			if (l.type == GuiControl.LINE)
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
				
				if(l.type == GuiControl.FORMATTED_TEXT)
				{
					RichTextControl fc = (RichTextControl)l.extObj;
					if(fc == null)
					{
						bEmptyFC = true;
					}
					else
					{
						if(l.getBorderStyle() == ACJConstants.L_DOUBLE) 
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
				
				if(l.type != GuiControl.FORMATTED_TEXT || bEmptyFC)
				{
					String s = getDisplayText(l);
					
					if(l.getBorderStyle() == ACJConstants.L_DOUBLE) 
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
					StaticFuncs.bresRect(g,r, ACJConstants.L_SINGLE,Color.lightGray);
				}
			}
			
			if(l != null && vObjects.contains(l))
			{
				drawSelectionHandles(l, g);
			}
		}

		// Extended objects are painted after all controls: crosstab blocks at their y minus the
		// scroll, and grids after being told the current scroll offset.
		for(int i=0; i<vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);

			if(o instanceof CTInfo)
			{
				CTInfo ci = (CTInfo)o;
				
				int y = ci.getYCord() - formOffset.y;

				ci.paint(g, new Point(-formOffset.x, y));					
			}
			else if(o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
	
				ag.setOffset(-formOffset.x, -formOffset.y);
				ag.drawZones(g, Color.gray);					
			}
		}
	}

	
	private final void calculateControlBounds(GuiControl l)
	{
		// Converts the control's form rectangle into panel coordinates in the shared fr rectangle.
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

		// Drawing in XOR means a second call at the same place removes the handles. Black marks
		// the active control and red the others, with the color taken at the moment of drawing.
		g.setXORMode(Color.white);

		calculateControlBounds(l);

		int halfWidth = l.getWidth()/2;
		int halfHeight = l.getHeight()/2;

		int lhs = l.getX() - formOffset.x;
		int top = l.getY() - formOffset.y;

		// Eight handle points in the order top-left, top-middle, top-right, middle-left,
		// middle-right, bottom-left, bottom-middle, bottom-right.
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


		g.setColor (l == getActiveLabel() ? Color.black : Color.red);

		// a dotted line gets three handles, placed vertically when it has no width
		int n = l.type == GuiControl.LINE?3:8;

		// Lines get three handles. A vertical line uses points 0, 3 and 6, which all share its x
		// (half of a zero width is 0) and sit at its top, middle and bottom; a horizontal line
		// uses the first three.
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
		// Lines are drawn from their start to their end; because one dimension is zero, the result
		// is straight.
		if(l.type != GuiControl.LINE)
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

		// XOR rectangle drawn at p and d. Callers draw the old outline and then the new one, so
		// the old one disappears.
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

	public void mouseMoved(MouseEvent ev)
	{
		// Movement over empty or hidden areas is ignored.
		Zone z = findZoneAt(ev.getPoint().y);
		if (z == null || !z.isVisible())
			return;

		// While a paste or insert is pending, the cursor shows whether the zone under the pointer
		// accepts the control, and the drag window follows the pointer in screen coordinates.
		if (operation == 1 /* paste */ || operation == 2 /* insert */)
		{
			boolean canDrop = false;

			if (operation == 1 && vClipboard != null && vClipboard.size() == 1)
			{
				GuiControl glClipboard = (GuiControl) vClipboard.firstElement();

				canDrop = canDropControl(glClipboard.type, z);
			}
			else if (operation == 2)
			{
				canDrop = canDropControl(objectToInsert, z);
			}

			if (canDrop)
				setCursor(cCrossHair);
			else
				setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );

			Point mylocation = this.getLocationOnScreen();

			if (dragwin != null)
				dragwin.displayAt(mylocation.x+ev.getX(), mylocation.y+ev.getY(), ev.getX(), ev.getY(), canDrop );

			return;
		}

		// Feed mouse event to Cr. Table Control
		for (int i = 0; i < vExtendedObjs.size(); i++)
		{
			Object o = vExtendedObjs.elementAt(i);
			
			if (o instanceof CTInfo)
			{
				CTInfo ci = (CTInfo) o;
	
				Zone zTemp = ci.getZone();
	
				if (zTemp != z && !zTemp.isVisible())
					continue;
	
				// Is mouse cursor over the control?
				Dimension d = ci.getPreferredSize();
				Rectangle rTemp = new Rectangle(-formOffset.x, ci.getYCord()
						- formOffset.y, d.width + 5, d.height + 5);
				
				if ( rTemp.contains(ev.getPoint()) )
				{
					ev.translatePoint(-rTemp.x, -rTemp.y);
	
					ci.getMouseHandler().mouseMoved(ev);
	
					ev.consume();
					return;
				}
			}
			else if (o instanceof AsyncGrid)
			{
				AsyncGrid ag = (AsyncGrid)o;
				
				int yFix = ag.toVisibleY( ev.getY() + formOffset.y );
				ev.translatePoint(0, yFix) ;
				((AGMouseHandler)ag.getMouseHandler()).mouseMoved(ev);
				ev.translatePoint(0,-yFix) ;
				
			}
		}

		int x = ev.getX();
		int y = ev.getY();

		GuiControl activeLabel = getActiveLabel();

		if (activeLabel == null)
		{
			setCursor(cDefault);
			return;
		}

		{
			// The active control's bounds in panel coordinates form the reference for every hit
			// test below.
			fr.x = activeLabel.r.x - formOffset.x;
			fr.y = activeLabel.r.y - formOffset.y;
			fr.width = activeLabel.r.width;
			fr.height = activeLabel.r.height;
		}

		// Mouse actions: 1 top, 2 bottom, 4 right, 8 left, combined for corners, 16 move.
		if (activeLabel.type == GuiControl.LINE /* line */)
		{

			// A horizontal line reacts only within three pixels above or below it: the middle part
			// moves it, and each end resizes it west or east.
			if (activeLabel.getWidth() > 0)
			{
				if (y >= fr.y - 3 && y <= fr.y + 3)
				{
					// Move cursor
					if (x > fr.x + 3 && x < fr.x + fr.width - 3)
					{
						setCursor(cMove);
						mouseAction = 16;
						return;
					}

					if (x >= fr.x - 3 && x <= fr.x + 3)
					{
						setCursor(cWestResize);
						mouseAction = 8;
						return;
					}

					if (x >= fr.x + fr.width - 3
							&& x <= fr.x + fr.width + 3)
					{
						setCursor(cEastResize);
						mouseAction = 4;
						return;
					}
				}
			}
			else
			{
				// A vertical line mirrors the horizontal case: the middle part moves it, and the
				// top and bottom ends resize it north or south.
				if (x >= fr.x - 3 && x <= fr.x + 3)
				{
					if (y > fr.y + 3 && y < fr.y + fr.height - 3)
					{
						setCursor(cMove);
						mouseAction = 16;
						return;
					}

					if (y >= fr.y - 3 && y <= fr.y + 3)
					{
						setCursor(cNorthResize);
						mouseAction = 1;
						return;
					}

					if (y >= fr.y + fr.height - 3
							&& y <= fr.y + fr.height + 3)
					{
						setCursor(cSouthResize);
						mouseAction = 2;
						return;
					}
				}
			}
		}

		// With several controls selected, the pointer inside any of them means move; resizing only
		// applies to a single selection.
		if (twoOrMoreSelected())
		{
			for (int i = 0; i < vObjects.size(); i++)
			{
				GuiControl l = (GuiControl) vObjects.elementAt(i);

				// Compute bounds.
				calculateControlBounds(l);

				if (fr.contains(x, y))
				{
					setCursor(cMove);
					mouseAction = 16;
					return;
				}
			}
		}

		// Is cursor inside active label?
		if (x >= fr.x + 3 && x < (fr.x + fr.width - 3)
			&& (y >= (fr.y + 3) && y < (fr.y + fr.height - 3)))
		{
			setCursor(cMove);
			mouseAction = 16;
			return;
		}

		// Is cursor on right border?
		if (x >= fr.x + fr.width - 3 && x < fr.x + fr.width + 3)
		{
			if (y >= fr.y && y < fr.y + fr.height / 3)
			{
				setCursor(cNEResize);
				mouseAction = 5;
				return;
			}

			if (y >= fr.y + fr.height / 3
					&& y < fr.y + 2 * fr.height / 3)
			{
				setCursor(cEastResize);
				mouseAction = 4;
				return;
			}

			if (y >= fr.y + 2 * fr.height / 3
					&& y < fr.y + fr.height)
			{
				setCursor(cSEResize);
				mouseAction = 6;
				return;
			}
		}

		// Is cursor on left border?
		if (x >= fr.x - 3 && x < fr.x + 3)
		{
			if (y >= fr.y && y < fr.y + fr.height / 3)
			{
				setCursor(cNWResize);
				mouseAction = 9;
				return;
			}

			if (y >= fr.y + fr.height / 3
					&& y < fr.y + 2 * fr.height / 3)
			{
				setCursor(cWestResize);
				mouseAction = 8;
				return;
			}

			if (y >= fr.y + 2 * fr.height / 3
					&& y < fr.y + fr.height)
			{
				setCursor(cSWResize);
				mouseAction = 10;
				return;
			}
		}

		// Is cursor on bottom border?
		if (y >= fr.y + fr.height - 3
				&& y < fr.y + fr.height + 3)
		{
			if (x >= fr.x && x < fr.x + fr.width / 3)
			{
				setCursor(cSWResize);
				mouseAction = 10;
				return;
			}

			if (x >= fr.x + fr.width / 3
					&& x < fr.x + 2 * fr.width / 3)
			{
				setCursor(cSouthResize);
				mouseAction = 2;
				return;
			}

			if (x >= fr.x + 2 * fr.width / 3
					&& x < fr.x + fr.width)
			{
				setCursor(cSEResize);
				mouseAction = 6;
				return;
			}
		}

		// Is cursor on top border?
		if (y >= fr.y - 3 && y < fr.y + 3)
		{
			if (x >= fr.x && x < fr.x + fr.width / 3)
			{
				setCursor(cNWResize);
				mouseAction = 9;
				return;
			}

			if (x >= fr.x + fr.width / 3
					&& x < fr.x + 2 * fr.width / 3)
			{
				setCursor(cNorthResize);
				mouseAction = 1;
				return;
			}

			if (x >= fr.x + 2 * fr.width / 3
					&& x < fr.x + fr.width)
			{
				setCursor(cNEResize);
				mouseAction = 5;
				return;
			}
		}

		// Outside every handle the mode returns to idle, but only if it was set, to avoid
		// resetting the cursor on every movement.
		if (mouseAction != 0)
		{
			setCursor(cDefault);
			mouseAction = 0;
		}
	}

  /**
   * Returns a control id, built from the prefix of the given type, that no existing control uses.
   */
  public String getNewControlId(int type)
  {
  	// Default prefix name.
  	String sPrefix;
  	
  	int id = 0;
  	
  	// Use MessageFormat cause it can format string like {0}, {1}, etc
  	MessageFormat mf1 = new MessageFormat( RM.getString(R_designer.FF_NEXTID1) );
  	MessageFormat mf2 = new MessageFormat( RM.getString(R_designer.FF_NEXTID2) );
  	
  	MessageFormat mf = mf1;
  	// The prefix comes from GuiControl for the type. Unlike isNameInUse, candidates are only
  	// compared, case-sensitively, with control names, not with zone or section names.
  	sPrefix = GuiControl.getIDPrefix(type);
  	
  	// New generated control id.
  	String newId="";
  	
  	if (!vLabels.isEmpty())
  	{
	   for (;;)
	   {
		  int i=0;
		  for (i = 0; i < vLabels.size(); i++)
		  {
			 newId = mf.format( new Object[] { sPrefix, new Integer(id) } );

			 String controlId = ((GuiControl)vLabels.elementAt(i)).getName();

			 if (controlId.equals(newId))
				break;
		  }
		  if (i == vLabels.size())
			 break;

		  // After 999 the second format is used and the counter keeps running.
		  if (++id > 999)
				 mf = mf2;

	   }
  	}
  	else
  	{
		newId = mf.format( new Object[] { sPrefix, new Integer(id) } );
  	}
  	return newId;
  }


  /**
   * Add control(label) with attribute gotten from Template manager object.
   */
  public void addControl(Zone z, Object id, TmplMgr tm)
  {
	  	// Get scaled bounds and create GuiControl object based on this.
		Bounds b = StaticFuncs.getScaledBounds( tm.getBounds(id), StaticFuncs.getFontScale() );
		// The template's bounds are scaled to the current font scale first; their y is relative to
		// the zone and is turned into form y further down.
		GuiControl l = new GuiControl(id.toString());

		// Call setAttributes only if control is not a chart. Otherwise, do it below.
		if (!tm.isChart(id))
		{
			FontExt f = tm.getFont(id);

			l.setAttributes( f.getFont(),
					tm.getFontColor(id),
					tm.getFillColor(id),
					tm.getAlignment(id),
					tm.getUnderline(id),
					tm.getStrikeout(id),
					tm.getWordWrap(id),
					tm.getBorderStyle(id),
					tm.getBorderColor(id) );
		}
		//When chart is loaded from the template, only show fixed width font.
		else
		{
			l.setFont(fImage);
			l.setForeground(Color.black);
			l.setBackground(null);
			l.setExtendedObject( tm.getChartInfo(id) );
			l.setAlignment (17);
			l.type=GuiControl.CHART; // chart
		}


	    // Make label-type.
	    if ( tm.isLine(id))
	    {
		   l.type = GuiControl.LINE; // line
		   l.setBorderStyle(tm.getLineStyle(id));
		   l.setBorderColor(tm.getBorderColor(id));

		   // Both dimensions set: it is a rectangle
		   if ( b.width > 0 && b.height > 0 )
		   {
			  l.type = GuiControl.RECTANGLE; // rectangle
			  l.setBackground(tm.getFillColor(id));
		   }
		   else if ( b.width > b.height )
			  b.height = 0;
		   else
			  b.width = 0;
	    }

	    // Template y is relative to the zone, so the zone's form y is added.
	    l.setLocation((int)Math.round(b.x), (int)Math.round(b.y + z.getY()));
	    l.setSize((int)Math.round(b.width), (int)Math.round(b.height));

	    // The type checks that follow run in sequence, and each matching check overwrites l.type.
	    // A blank label caption is stored as null.
	    if (tm.isLabel(id))
	    {
		   l.type = GuiControl.LABEL; // label
		   String s = tm.getLabel(id);
		   if (s.trim().equals(""))
		   	s = null;
		   l.setValue( s );
	    }

		if( tm.isPageCount(id) )
		{
			l.type = GuiControl.PAGE_COUNT; // page count
			l.setFormat( tm.getFormat(id) );
		}

	    if (tm.isField(id))
	    {
		   l.type = GuiControl.FIELD; // field
		   l.setSectionId( tm.getSectionId(id) );
		   l.setColName( tm.getColumnName(id) );
		   l.setSuppressDup( tm.getSuppressIfDuplicate(id) );

		   String s = tm.getFormat(id);
		   if(!"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id));
	    }


	    // Formulas, and stored-object controls tagged by the template, get an SPInfo bound to this
	    // panel; errors while creating it are printed and loading carries on.
	    if (tm.isFormula(id) && !tm.isChart(id))
	    {
		   l.type = GuiControl.FORMULA; // formula

           try
           {
              if (tm.isSOControl(id))
	          {
                 l.type = GuiControl.STOREDPROC; // stored procedure
              }

	          SPInfo spi = new SPInfo(l, z);
	          spi.setComponent(this);
	          l.setExtendedObject(spi);
	       }
	       catch(Exception ex)
	       {
	    	  ex.printStackTrace();
	       }

		   l.setFormula( tm.getExpression(id) );
		   l.setSuppressDup( tm.getSuppressIfDuplicate(id) );

		   String s = tm.getFormat(id);
		   if(!"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id));

		   l.setResetCriteria( tm.getResetCriteria(id));
	    }

	    if (tm.isRecordCount(id))
	    {
		   l.type = GuiControl.RECORD_COUNT; // record count
		   l.setFormula( tm.getExpression(id) );
		   l.setSuppressDup( tm.getSuppressIfDuplicate(id) );

		   String s = tm.getFormat(id);
		   if(!"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id));

		   l.setResetCriteria( tm.getResetCriteria(id));
	    }

	    if (tm.isImageUrl(id))
	    {
		   l.type = GuiControl.IMAGE; // image url
		   l.setImageUrl( tm.getImageURL(id) );

		   String s = tm.getFormat(id);
		   if( !"".equals(s.trim()))
			   l.setFormat( tm.getFormat(id) );
	    }

	    if (tm.isFormattedText(id))
	    {
		   l.type = GuiControl.FORMATTED_TEXT; // rich text

		   l.extObj = new RichTextControl(
				   tm.getFormattedText(id),
				   StaticFuncs.getFrameHandle( this ) );

		   l.setSectionId( tm.getSectionId(id) );
		   l.setValue(tm.getFormattedText(id));
		   l.setUnderline( tm.getUnderline(id));
	    }

	    if ( tm.isHyperLink( id ) )
	    {
		   l.setType( GuiControl.HYPERLINK ); // hyperlink

		   // Hyperlinks reuse control fields: the caption goes into value, the link into the image
		   // URL and the viewer into the column name.
		   HyperLink hlink = tm.getHyperLink( id );

		   l.setValue( hlink.getCaption() );
		   l.setImageUrl( hlink.getLink() );
		   l.setColName( hlink.getViewer() );
	    }
	    // A runtime parameter field is typed twice; the second call decides between the plain and
	    // the linked variant.
	    if( tm.isRuntimeParameterField(id) )
	    {
		   l.setType( GuiControl.RUNTIME_PARAMETER_FIELD ); // parameter field

		   l.setValue( tm.getRuntimeParameterField(id) );
		   l.setParamDescription( tm.getRuntimeParamDescr(id) );
		   if( tm.isRuntimeParameterWithLink(id) )
			   l.setType( GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK ); // parameter field with hyperlink
		   else
			   l.setType( GuiControl.RUNTIME_PARAMETER_FIELD );
	    }

	    // Set printable state
	    if (tm.isField(id) || tm.isFormula(id) || tm.isChart(id))
	    {
	    	// Printable state is not taken from the template for these.
	    }
	    else if (tm.isSuppressedWhilePrinting(id))
	    	l.setPrintingOff();
	    else
	    	l.setPrintingOn();

		l.isVisible = tm.isVisible(id);

		l.setLocaleAsString( tm.getLocaleAsString(id) );

		// Count invisible controls
	    if (!l.isVisible)
	    	adjustInvisCount(true);	    

	    l.setZone( z );
	    
	    // Add event handlers for each control
	    l.setScripts( tm.getScripts(id) );
	    
	    l.setDynamic( tm.isDynamic(id) );

	    // Appended last, so the control is painted on top. Only the generated flag is cleared
	    // here; the dirty flag is not set, because loading a template is not an edit.
	    vLabels.addElement(l);
    	erwD.erwG.hasBeenGenerated = false;
    	

  }

  public void adjustInvisCount(boolean incORdec)
  {
	  // true adds one hidden control and false removes one; nothing stops the count from going
	  // negative.
	  invisCount = incORdec?(invisCount+1):(invisCount-1);
  }

  /**
   * Undoes hiding a control: it is made visible again and no longer counted as hidden.
   */
  public void showHiddenControl(GuiControl l, boolean updateUI)
  {
	  l.isVisible = true;
	  adjustInvisCount(false);
	  if (updateUI)
		  repaint();
  }
  
  /**
   * Add control to container (template).
   * Label based on the active selector will be added to container.
   */
  public GuiControl addControl(int x, int y, int type)
  {
	  	// Sized by default, as if bSize were true.
	  	return addControl(x, y, type, true);
  }

	public GuiControl addControl(int x, int y, int type, boolean bSize) {
	
		// Any insert invalidates generated output and marks the template dirty.
		erwD.erwG.hasBeenGenerated = false;
		erwD.isDirty = true;
		
		// snapPoint uses the raw granularity, without dividing by the unit multiplier, and only
		// when snapping is on.
		Point p = snapPoint(x, y);
		
		GuiControl control = new GuiControl(getNewControlId(type));
		Color c = Color.white;
		Color bkClr = null;
		Color fgClr = Color.black;
		int borderStyle = ACJConstants.L_NONE;
		Color borderClr = Color.black;
		
		Font f = null;
		
		int alignment = 17;
		int underline = 0;
		boolean strikethru=false;
		boolean wrap = false;
		GuiControl lDefault = null;
		
		// Each type has built-in defaults, which are overridden by the designer default properties
		// stored under the type's key when that entry exists.
		switch(type) {
		case GuiControl.LABEL:
			f = fLabel;
			alignment = 80;
			
			if (erwD.getDesignerDefaultProperties ()!=null && (lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.LABEL"))!=null )
			{
				f = lDefault.getFont();
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		case GuiControl.FIELD:
			f = fField;
			if (erwD.getDesignerDefaultProperties ()!=null && (lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.FIELD"))!=null)
			{
				f = lDefault.getFont();
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		case GuiControl.LINE:
			c = darkRed;
			f = fImage;
			break;
		case GuiControl.FORMULA:
			f = fField;
			if (erwD.getDesignerDefaultProperties ()!=null && (lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.FORMULA"))!=null){
				f = lDefault.getFont();
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		// Images take only border style and color from the defaults, and they never get a
		// background.
		case GuiControl.IMAGE:
			if (erwD.getDesignerDefaultProperties ()!=null && (lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.IMAGE"))!=null){
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
			}
			bkClr=null;
			f = fImage;
			break;
		case GuiControl.CHART:
			f = fImage;
			bkClr=null;
			control.extObj = new ChartInfo();
			break;
		// Rectangles take only the background from the defaults; their border is handled further
		// down.
		case GuiControl.RECTANGLE:
			bkClr=null;
			if (erwD.getDesignerDefaultProperties ()!=null &&(lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.RECTANGLE"))!=null) 
				bkClr= lDefault.getBackground ();
			f = fImage;
			break;
		case GuiControl.FORMATTED_TEXT:
				f = fLabel;
				if (erwD.getDesignerDefaultProperties ()!=null &&(lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.FORMATTED_TEXT"))!=null) {
					f = lDefault.getFont();
					bkClr = lDefault.getBackground();
					fgClr = lDefault.getForeground();
					borderClr=lDefault.getBorderColor ();
					borderStyle=lDefault.getBorderStyle ();
					underline=lDefault.getUnderline ();
					strikethru=lDefault.getStrikethru ();
					wrap=lDefault.getWrap ();
					alignment =  lDefault.getAlignment ();
				}
				break;
		// Page counts keep the built-in label font even when defaults exist; only colors, border,
		// underline, strikeout, wrap and alignment are copied.
		case GuiControl.PAGE_COUNT:
			f = fLabel;
			alignment = 80;
			if ((erwD.getDesignerDefaultProperties ()!=null) && ((lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.PAGE_COUNT"))!=null)) {
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		// Runtime parameter fields start with an empty value and wrapping on; the dialog that
		// follows fills them in.
		case GuiControl.RUNTIME_PARAMETER_FIELD:
		case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
			f = fLabel;
			alignment = 96;
			wrap=true;
			control.setValue("");
			f = fLabel;
			if ((erwD.getDesignerDefaultProperties ()!=null) && ((lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.RUNTIME_PARAMETER_FIELD"))!=null)) {
				f = lDefault.getFont();
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		// Hyperlinks always use fixed defaults and a caption from resources; designer defaults are
		// not consulted.
		case GuiControl.HYPERLINK:
			f = Globals.createFont(null, "Dialog", Font.PLAIN, 8);
			fgClr=Color.blue;
			alignment = 96;
			underline = 3;
			wrap=true;
			control.setValue(RM.getString(353));
			break;
		case GuiControl.STOREDPROC:
			f = fLabel;
			if (erwD.getDesignerDefaultProperties ()!=null &&(lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.STOREDPROC"))!=null) {
				f = lDefault.getFont();
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		case GuiControl.RECORD_COUNT:
			f = fField;
			if ((erwD.getDesignerDefaultProperties ()!=null) &&((lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.RECORD_COUNT"))!=null)) {
				f = lDefault.getFont();
				bkClr = lDefault.getBackground();
				fgClr = lDefault.getForeground();
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
				underline=lDefault.getUnderline ();
				strikethru=lDefault.getStrikethru ();
				wrap=lDefault.getWrap ();
				alignment =  lDefault.getAlignment ();
			}
			break;
		default:
			break;
		}
		control.setAttributes (f,fgClr,bkClr,alignment,underline,strikethru,wrap,borderStyle,borderClr);
		
		control.setLocation(p.x, p.y);
		control.type = type;
		
		// The zone is found from the unsnapped y converted to panel y, so snapping never moves a
		// control into a neighbouring zone's lookup.
		Zone z = findZoneAt(y-formOffset.y);
		control.setZone(z);
		
		// Size rules: parameter fields are one PPI wide and a third of it tall; charts are two by
		// one PPI; lines are one PPI wide with zero height; everything else uses its default size,
		// grown to the designer defaults when bSize is set.
		if(control.type!=GuiControl.LINE && control.type!=GuiControl.RECTANGLE) {
			if(control.type!=GuiControl.CHART) {
				if(control.getType()==GuiControl.RUNTIME_PARAMETER_FIELD ||
						control.getType()==GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK) {
					control.setSize((int)GuiTemplate.ppi, (int)GuiTemplate.ppi/3);
				}
				else if(bSize) {
					control.setDefaultSize();
					if(lDefault!=null) {
						if(control.getWidth()<lDefault.getWidth())
							control.setWidth(lDefault.getWidth());
						// When the default height would not fit in the zone, the control fills the
						// zone from its top instead.
						if(lDefault.getHeight()<control.getZone().getHeight()) {
							if(control.getHeight()<lDefault.getHeight())
								control.setHeight(lDefault.getHeight());
						}
						else {
							control.setHeight(control.getZone().getHeight());
							control.setY(control.getZone().getY());
						}
					}
				}
			}
			else
				control.setSize( (int) (2 * GuiTemplate.ppi), (int) (GuiTemplate.ppi));
		}
		else {
			if(control.type==GuiControl.LINE)
				control.setSize((int)GuiTemplate.ppi,0);
			else {
				if ((erwD.getDesignerDefaultProperties ()!=null) && (erwD.getDesignerDefaultProperties ().get(GuiControl.getPropertyTypeString(type))!=null)) {
					GuiControl glTemp = (GuiControl) erwD.getDesignerDefaultProperties ().get(GuiControl.getPropertyTypeString(type));
					// A default entry with a zero dimension gets this control's default size
					// written back into it, so later inserts of the type reuse that size.
					if ((glTemp.getHeight()==0) || (glTemp.getWidth ()==0)) {
						control.setDefaultSize();
						glTemp.setSize ( control.getWidth(),  control.getHeight() );
					}
					else {
						control.setSize ( glTemp.getWidth(),  glTemp.getHeight() );
					}
				}
				else {
					control.setDefaultSize();
				}
			}
			
				// Rectangles and lines take their border from the type's default entry when it
				// exists; otherwise they use this fixed style and black.
				int bStyle = 3;
				Color bClr=Color.black;
				if ((erwD.getDesignerDefaultProperties ()!=null) && (erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString  (type))!=null)) {
					bStyle=((GuiControl)erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString  (type))). getBorderStyle(); 
					bClr=((GuiControl)erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString  (type))).getBorderColor ();
				}
				control.setBorderStyle(bStyle);
				control.setBorderColor(bClr);
		}
		
		// The control is appended on top, fitted between the zone's base lines, and made the only
		// selection without drawing handles; the full repaint draws them.
		vLabels.addElement(control);
		fitControlToBaseLines(z, control);
		
		// Set the newly added control as the focussed label.
		selectObject(control, true, false);
		
		repaint();
		return control;
	}

	public GuiControl findControlAt(int x, int y) {
		// Form coordinates. The search runs from the end so the topmost control wins; lines are
		// hit within three pixels of the line, and all edges are inclusive.
		for (int i = vLabels.size() - 1; i >= 0; i--) {
			GuiControl control = (GuiControl) vLabels.elementAt(i);
			if (isControlVisible(control)) {
				if (control.type == GuiControl.LINE) { 
					if ( control.getWidth () >0) {
						if ((x >= control.getX()) && (x <= (control.getX() + control.getWidth()))
								&& (y >= (control.getY()-3)) && (y <= (control.getY() + 3))) {
							return control;
						}
						}
					else {
						if ((y >= control.getY()) && (y <= (control.getY() + control.getHeight()))
								&& (x >= (control.getX()-3)) && (x <= (control.getX() + 3))) {
							return control;
							}
						}
					}
				else {
					if ((x >= control.getX()) && (x <= (control.getX() + control.getWidth()))
							&& (y >= control.getY()) && (y <= (control.getY() + control.getHeight()))) {
						return control;
					}
				}
			}
		}
		return null;
	}

	public void setClickedZone(Zone z) {
		clickedZone = z;
	}
	public Zone getClickedZone() {
		return clickedZone;
	}

	
	public void mousePressed(MouseEvent ev) {
		// The hierarchy panel's highlight follows the zone under the press even when that zone is
		// hidden, before the handler returns.
		Zone z = findZoneAt(ev.getPoint().y);
		if (z != null) {
			iFocussedZoneType = z.type;
		}
		if(erwD.hp.clickedZone!=z) {
			erwD.hp.clickedZone = z;
			erwD.hp.showClickedZone();	
		}
		
		if(z==null || !z.isVisible ()) {
			return;
		}
		
		// Left presses are offered to extended objects first: a crosstab block in the same zone
		// starts a routed drag, and a grid handler returning true claims the press.
		if(StaticFuncs.isLeftButton(ev)) {
			for(int i=0; i < vExtendedObjs.size(); i++) {
				Object o = vExtendedObjs.elementAt(i);
				if(o instanceof CTInfo) {
					CTInfo ci = (CTInfo)o;
					Zone zTemp = ci.getZone();
					if(zTemp==z) {
						Dimension d = ci.getPreferredSize();
						Rectangle rTemp = new Rectangle(-formOffset.x, ci.getYCord()-formOffset.y, d.width+5, d.height+5);
						if(rTemp.contains(ev.getPoint())) {
							ev.translatePoint(-rTemp.x, -rTemp.y);
							ci.getMouseHandler().mousePressed(ev);
							ev.consume();
							ctMouseDown = true;
							ctExtDrag = ci;
							return;
						}
					}
				}
				else if(o instanceof AsyncGrid) {
					AsyncGrid ag = (AsyncGrid)o;
					
					int yFix = ag.toVisibleY(ev.getY()+formOffset.y);
					ev.translatePoint(0,yFix);
					if(((AGMouseHandler)ag.getMouseHandler()).mousePressed(ev, yFix)) {
						return;
					}
					
					// Undoes the grid's y shift when the grid did not claim the press, so the next
					// object and the control logic see the original point.
					ev.translatePoint(0,-yFix);
				}
			}
		}

		// Converted to form coordinates for the control hit test.
		int x = ev.getX() + formOffset.x;
		int y = ev.getY() + formOffset.y;
				
		GuiControl control = findControlAt(x, y);
		
		clickedZone = findZoneAt(y-formOffset.y);
		
		requestFocus();
		// A right press only switches to menu mode, with a repaint to clear any leftover move
		// outline; mouseClicked shows the menu.
		if(StaticFuncs.isRightButton(ev)) {
			// Right mouse button: cancel any move in progress.
			if (mouseAction == 16)
				repaint();
			mouseAction = 32;
			setCursor(cDefault);
			return;
		}
		
		GuiControl activeLabel = getActiveLabel();
		lastPoint.x = ev.getX();
		lastPoint.y = ev.getY();
		
		// When idle, the press selects the control under it (SHIFT adds to the selection), moves
		// the rulers to it and prepares a move. A handle set by mouseMoved skips this and keeps
		// its resize mode.
		if (mouseAction == 0) {
			selectObject(control, !ev.isShiftDown(), true);
			if ((control != activeLabel)&&(control!=null)) {
				if(gr.pos==null) {
					gr.pos = new Point();
				}
				gr.pos.x = control.r.x-formOffset.x;
				gr.pos.y = control.r.x + control.r.width-formOffset.x;
				gr.repaint();
				if(vRuler.pos==null)
					vRuler.pos = new Point();
				vRuler.pos.x = control.r.y-formOffset.y;
				vRuler.pos.y = control.r.height+control.r.y-formOffset.y;
				vRuler.repaint();
			}
			activeLabel = control;
			// Pressing on empty space clears the selection through selectObject(null) and
			// refreshes the menus.
			if (control == null) {
				handleEditMenu();
				handleFormatMenu();
				return;
			}
			// Prepare to move the current field/label.
			mouseAction = 16;
			setCursor(cMove);
		}
		
		// Starts the drag: the outline begins at the active control's panel rectangle, and
		// fixedPoint keeps the original corner for the base-line search on release.
		if (mouseAction!=0 && !isMousePressed && activeLabel!=null) {
			// Start dragging (moving) the currently active label.
			isMousePressed = true;
			Point p = new Point(ev.getX(), ev.getY());
			x = p.x;
			y = p.y;
			tlcPoint.x = activeLabel.r.x-formOffset.x;
			tlcPoint.y = activeLabel.r.y-formOffset.y;
			fixedPoint.x = tlcPoint.x;
			fixedPoint.y = tlcPoint.y;
			lastPoint.x = x;
			lastPoint.y = y;
			lastSize.width = activeLabel.r.width;
			lastSize.height = activeLabel.r.height;
			handleEditMenu();
			handleFormatMenu();
			
		}
		
	}
	
	public void selectObject(GuiControl label) {
		// Makes the control the only selection and draws its handles.
		selectObject(label, true, true);
	}

	void selectObject(GuiControl control, boolean clearPrevious, boolean updateUI) {
		Graphics g = getGraphics();
		// A null control always clears the selection.
		if (control == null) {
			clearPrevious = true;
		}
		GuiControl al = null;
		if (clearPrevious) {
			// Old handles are erased in XOR before the vector is cleared, because afterwards
			// nothing would know where they were drawn.
			if(updateUI) {
				for (int i = 0; i < vObjects.size(); i++) {
					GuiControl gl = (GuiControl)vObjects.elementAt(i);
					drawSelectionHandles(gl, g);
				}
			}
			if ( vObjects == null)
				vObjects = new Vector();
			else vObjects.removeAllElements();
			// A new selection set makes the next snapped multi-move snap to the grid first.
			firstMultipleControlsDrag = true;
		}
		else {
			// The previously active control is kept so that its handles can be redrawn when it
			// stops being active.
			al = getActiveLabel();
		}
		
		if (control == null) {
			showBoundsStatus(control);
			gr.pos = null;
			vRuler.pos = null;
			gr.repaint();
			vRuler.repaint();
			if(vObjects.size()==0)
				erwD.updateToolBar(null);
			return;
		}
		
		if(updateUI) {
			// Handle color depends on which control is active when the handles are drawn. So the
			// old active control's black handles are erased before the new one is added, and
			// redrawn afterwards, now red.
			if (!vObjects.contains(control)) {
				erwD.updateToolBar(null);
				if(al !=null)
					drawSelectionHandles(al, g);
				vObjects.addElement(control);
				drawSelectionHandles(control, g);
				if(al !=null)
					drawSelectionHandles(al, g);
				erwD.updateToolBar(control);
			}
			else {
				// Re-selecting a selected control moves it to the end to make it active, redrawing
				// both sets of handles to swap their colors.
				drawSelectionHandles(control, g);	
				if (al != null) {
					drawSelectionHandles(al, g);
				}
				vObjects.removeElement(control);
				vObjects.addElement(control);
				if (al != null) {
					drawSelectionHandles(al, g);
				}
				drawSelectionHandles(control, g);
				
			}
		}
		else {
			// Without UI updates only the order in vObjects changes, with the control ending up
			// last.
			if (!vObjects.contains(control)) {
				vObjects.addElement(control);
			}
			else {
				vObjects.removeElement(control);
				vObjects.addElement(control);
			}
			erwD.updateToolBar(control);
		}

		if(updateUI) {
			if(gr.pos==null) {
				gr.pos = new Point();
				gr.pos.x = control.r.x-formOffset.x;
				gr.pos.y = control.r.x + control.r.width-formOffset.x;
				gr.repaint();
				vRuler.pos = new Point();
				vRuler.pos.x = control.r.y-formOffset.y;
				vRuler.pos.y = control.r.height+control.r.y-formOffset.y;
				vRuler.repaint();
			}
			if ((gr.pos.x!=control.r.x-formOffset.x)||(gr.pos.y!= control.r.x + control.r.width-formOffset.x)) {
				gr.pos.x = control.r.x-formOffset.x;
				gr.pos.y = control.r.x + control.r.width-formOffset.x;
				gr.repaint();
			}
			if ((vRuler.pos.x!=control.r.y-formOffset.y)||(vRuler.pos.y!=control.r.y+control.r.height-formOffset.y)) {
				vRuler.pos.x = control.r.y-formOffset.y;
				vRuler.pos.y =control.r.y+control.r.height-formOffset.y;
				vRuler.repaint();
			}
		}
		
		// Set the focussed label (this one).
		focussedLabel = control;
		showBoundsStatus(control);
	}

	public boolean deselectObject(GuiControl control) {
		return deselectObject(control, true);
	}
	
	public boolean deselectObject(GuiControl control, boolean bToggleActiveBorder) {
		// Handles are erased in XOR only when asked; the toolbar is cleared once nothing is
		// selected.
		Graphics g = getGraphics();
		if (bToggleActiveBorder) {
			drawSelectionHandles(control, g);
		}
		boolean removed = vObjects.removeElement(control);
		if(vObjects.size()==0)
			erwD.updateToolBar(null);
		return removed;
	}
	
	public GuiControl getActiveLabel() {
		// The active control is the most recently selected one, the last element of vObjects.
		if ( !hasSelectedObjects()) {
			return null;
		}
		return (GuiControl)vObjects.lastElement();
	}
	
	/**
	 * Control that context-menu actions and itemStateChanged act on; actionPerformed prefers it
	 * over the active control.
	 */
	GuiControl focussedLabel = null;
	public GuiControl getFocussedLabel() {
		return focussedLabel;
	}
	private transient int MENU_PASTE;
	private transient int MENU_INSERT;
	private transient int TODAYS_DATE;
	private transient int PAGE_NUMBER;
	private transient int PAGE_X_OF_Y;
	private transient int ASYNCGRID;
	
	 /**
     * to check whether a particular gui control is selected or not
     * @param gCtl gui control
     * @return boolean true iff the gui control is selected
     */
    private boolean isSelected(GuiControl gCtl) {
        GuiControl gc = null;

        // Compares by reference, not with equals.
        for (int i = 0; i < vObjects.size(); i++) {
            gc = (GuiControl)vObjects.get(i);
            
            if (gc == gCtl) {
                return true;
            }
        }
        return false;
    }

	private void createAndShowMenu(int x, int y, GuiControl l)
	{
		// Stores which label is most recently clicked on, in focussedLabel
		// It can then be used by any menu item selected from this right-click menu.
		focussedLabel = l;
		// Right-clicking any member of a multi-selection shows the multi-selection menu instead.
		if ( twoOrMoreSelected() && isSelected(l) )
		{
			showMultiMenu(new Point(x, y), focussedLabel);
			return;
		}

		JPopupMenu pm = new JPopupMenu();
		pm.setBackground(java.awt.Color.lightGray);
		JMenu	m  = null;
		JMenuItem mi = null;
		//If zone or control is clicked show menu accordingly
		clickedZone = findZoneAt(lastPoint.y);
		// On empty space the menu offers inserts into the zone, and nothing at all for a hidden
		// zone. The data field item is disabled without a data source or outside a section, record
		// count is offered only in zones of type 6, page numbers only in zones of types 3 and 4,
		// and charts only when the zone type is neither 0 nor 5.
		if (l == null){	//If no control is at the clicked point then show the zone menu
			if (clickedZone == null)
				return;
			if (clickedZone.isVisible())
			{

				m = new JMenu(RM.getString(R_designer.MNU_RTCLK_INSERT_CTRL));
				mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DATA_FIELD), RM.getString(R_designer.ACTION_INS_FIELD), this, KeyEvent.VK_E);
				if ( activeIDS == null || ( !clickedZone.inSection() ) ) mi.setEnabled(false);
				m.add(mi);

				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FORMULA), RM.getString(R_designer.ACTION_INS_FORMULA), this, KeyEvent.VK_U));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_IMAGE), RM.getString(R_designer.ACTION_INS_IMAGE), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LABEL), RM.getString(R_designer.ACTION_INS_LABEL), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_HYPERLINK), RM.getString(R_designer.ACTION_INS_HYPERLINK), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RUNTIME_PARAM), RM.getString(R_designer.ACTION_INS_RUNTIME_PARAM), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STOREDOBJ_CTRL), RM.getString(R_designer.ACTION_INS_STORED_OBJ), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE), RM.getString(R_designer.ACTION_INS_LINE), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RECTANGLE), RM.getString(R_designer.ACTION_INS_RECT), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_TODAYS_DATE), RM.getString(R_designer.ACTION_INS_DATE), this));
				if (clickedZone.type == 6)
					m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_REC_COUNT), RM.getString(R_designer.ACTION_INS_RECNUM), this));
				if (clickedZone.type == 3 || clickedZone.type == 4) {
					JMenu mtemp = new JMenu(RM.getString(R_designer.MNU_PAGE_NUMBER));
					mtemp.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PAGE_NUM_DASH), RM.getString(R_designer.ACTION_INS_PAGE_DASH), this));
					mtemp.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PAGE_NUM_XOFY), RM.getString(R_designer.ACTION_INS_PAGE_XOFY), this));
					m.add(mtemp);
				}
				m.addSeparator();
				// Zones of type 0 and 5 cannot be deleted
				if ( clickedZone.type != 0 && clickedZone.type != 5 ) {
					m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CHART_GRAPH), RM.getString(R_designer.ACTION_INS_CHARTGRAPH), this));
				}
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RICH_TEXT), RM.getString(R_designer.ACTION_INS_RICHTEXT), this ) );
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ASYNCGRID), RM.getString(R_designer.ACTION_INS_ASYNCGRID), this));
				pm.add(m);

			}
		}
		else//If control is clicked
		{

			// Add the Controls Name in a non-selectable menu item
			String sControlName = l.getName();
			// The control's name, cut to 25 characters plus an ellipsis, heads the menu as a
			// title.
			if (sControlName.length() > 25)
			{
				sControlName = sControlName.substring(0, 25) + "...";
			}
			pm.add( sControlName );
			pm.addSeparator();
		}
		String s = RM.getString(R_designer.DEF_CTRLNAME_UNKNOWN);
		// Controls of type 6 get a short menu of their own
		if( l != null && l.type == GuiControl.CHART )
		{
			// Charts get a short menu here and return, so none of the shared items added below
			// appear for them.
			pm.addSeparator();
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CONTROL_ID), this, KeyEvent.VK_D));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PROPERTIES), this, KeyEvent.VK_P));
			pm.addSeparator();
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DELETE), this));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_MAKE_INVISIBLE), this));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_SEND_TO_BACK), this));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BRING_TO_FRONT), this));
			pm.addSeparator();
			add(pm);
			pm.show(this, x, y);
			return;
		}
		else if( l != null )
		{
			s = l.getTypeName();
			// The modify submenu is titled with the control's type name and holds the actions
			// common to all controls, then the ones specific to the type.
			MessageFormat mf = new MessageFormat( RM.getString(R_designer.MNU_MODIFY_CTRL) );
			m = new JMenu(mf.format(new Object[]{s }));
			// These are common functions for all the control, henceforth they are placed
			// before the control specific functions.
			m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CONTROL_ID), this, KeyEvent.VK_D));
			if( l.type != GuiControl.LINE ) {
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BOUNDS), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BORDER), this, KeyEvent.VK_Y));
			}
			if( l.type == GuiControl.LINE )
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BOUNDS), this));

			// Control specific functions
			switch( focussedLabel.type )
			{
			case GuiControl.LABEL:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString( R_designer.MNU_LABEL_CAPTION ), this, KeyEvent.VK_L));
				break;
			case GuiControl.FIELD:
			{
				// Without a data source, the field item gets no listener.
				ActionListener al = this;
				if( activeIDS == null ) al = null;
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DATA_FIELD), RM.getString(R_designer.ACTION_MOD_FIELD), al, KeyEvent.VK_E));
				// The checkbox starts from the control's current flag; itemStateChanged inverts
				// the flag on the focussed control.
				JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem( RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES), focussedLabel.getSuppressDup() );
				cbmi.setMnemonic( KeyEvent.VK_S );
				cbmi.addItemListener( this );
				m.add( cbmi );
				break;
			}
			case GuiControl.LINE:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE_STYLEATTRS), this, KeyEvent.VK_L));
				if( l.getWidth() == 0 ) m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE_MAKEHORZ), this, KeyEvent.VK_H));
				else m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE_MAKEVERT), this, KeyEvent.VK_V));
				break;
			case GuiControl.FORMULA:
			{
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FORMULA), RM.getString(R_designer.ACTION_MOD_FORMULA), this, KeyEvent.VK_U));
				JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem( RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES), focussedLabel.getSuppressDup() );
				cbmi.setMnemonic( KeyEvent.VK_S );
				cbmi.addItemListener( this );
				m.add( cbmi );
				break;
			}
			case GuiControl.IMAGE:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString( R_designer.MNU_IMAGEURL ), RM.getString(R_designer.ACTION_MOD_IMAGEURL), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PROPERTIES), this, KeyEvent.VK_P));
				break;
			case GuiControl.CHART:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PROPERTIES), this, KeyEvent.VK_P));
				break;
			case GuiControl.RECTANGLE:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_FILL_COLOR ), RM.getString( R_designer.ACTION_MOD_FILLCOLOR ), this));
				break;
			case GuiControl.FORMATTED_TEXT:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_RTEDITOR ), this));
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_BGCOLOR ), RM.getString( R_designer.ACTION_MOD_FILLCOLOR ), this));
				break;
			case GuiControl.RUNTIME_PARAMETER_FIELD:
			case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_EDIT_RUNTIMEPARAM ), this));
				break;
			case GuiControl.HYPERLINK:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_EDIT_HYPERLINK_URL ), this, KeyEvent.VK_H));
				break;
			case GuiControl.STOREDPROC:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_EDIT_SO_ARGUMENTS ), this ));
				break;
			case GuiControl.RECORD_COUNT:
			{
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 1193 ), RM.getString( 1194 ), this ));
				JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem( RM.getString( R_designer.CB_MNU_SUPPRESS_DUPLICATES ), focussedLabel.getSuppressDup() );
				cbmi.setMnemonic( KeyEvent.VK_S );
				cbmi.addItemListener( this );
				m.add( cbmi );
				break;
			}
			default:
			}
			pm.add(m);
		}

		// If given control or nothing is clicked.
		ActionListener al = this;
		if( l == null ) al = null;

		if( l != null )
		{
			if( l.type != GuiControl.LINE && l.type != GuiControl.IMAGE && l.type != GuiControl.RECTANGLE && l.type != GuiControl.FORMATTED_TEXT )
			{
				mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FONT_COLORS), this, KeyEvent.VK_F);
				mi.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, InputEvent.ALT_MASK  ) );
				pm.add(mi);

			}
			if( l.type != GuiControl.LINE  )
			{
				if( l.type != GuiControl.IMAGE && l.type != GuiControl.RECTANGLE ) {
					mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STYLE_ALIGNMENT), this);
					pm.add(mi);
				}
				// Offer the grid item when the clicked point lies on an AsyncGrid
				pStretch = new Point(lastPoint.x+formOffset.x,lastPoint.y+formOffset.y);
				for (int i=0; i<vExtendedObjs.size(); i++) {
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof AsyncGrid && ((AsyncGrid)o).hasEdgeAt(pStretch)) {
						agAction = (AsyncGrid)o;
						pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STRETCH_CTRL_AGRID_CELL), this));
						break;
					}
				}
			}
		}
		al = this;
		if( l == null ) al = null;

		if( al != null )
		{
			pm.addSeparator();
		}


		// Resize-to-fit is offered for labels, fields, formulas and rich text, except in zones of
		// types 3 and 4.
		if ( clickedZone != null ) {
			if ( clickedZone.type != 3 && clickedZone.type != 4 ) {
				if ( l != null ) {
					if ( l.type == GuiControl.LABEL || l.type == GuiControl.FIELD || l.type == GuiControl.FORMULA || l.type == GuiControl.FORMATTED_TEXT ) {
						JCheckBoxMenuItem cmDynamic = new JCheckBoxMenuItem( RM.getString( R_designer.CB_MNU_RESIZE_TO_FIT ), l.isDynamic() );
						cmDynamic.addItemListener( this );
						pm.add( cmDynamic );
					}
				}
			}
		}

		// Fields, formulas and charts get no suppress-while-printing item; addControl also never
		// takes a printable state from the template for these.
		if( l != null && l.type != GuiControl.FIELD && l.type != GuiControl.FORMULA && l.type != GuiControl.CHART )
		{
			JCheckBoxMenuItem doNotPrintCheckBox = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_SUPPRESS_WHILE_PRINTING), l.isSuppressedWhilePrinting());
			doNotPrintCheckBox.setMnemonic( KeyEvent.VK_S );
			doNotPrintCheckBox.addItemListener(this);
			pm.add(doNotPrintCheckBox);
		}

		if( al != null )
		{
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_MAKE_INVISIBLE), al));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_SEND_TO_BACK), al));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BRING_TO_FRONT), al));
			pm.addSeparator();
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DELETE), al));
			if( l != null )
			{
				pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_COPY), this));
				pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CUT), this));
			}
		}
		// On empty space, paste is offered and gets a listener only when something was copied.
		if( l == null )
		{
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PASTE), (vClipboard != null ? this : null)));
		}
		add(pm);

		pm.show(this, x, y);

	}


	// Context menu shown when two or more controls are selected.
	private void showMultiMenu(Point p, GuiControl glReference)
	{
		// Multi-selection commands go to the template erwD, which presumably calls the align and
		// size methods here. Vertical alignment and arranging need a single zone, equal-size items
		// follow checkSelectionForLines, and font and style are disabled when lines are selected.
		if( glReference == null ) focussedLabel = getActiveLabel();

		JPopupMenu pm = new JPopupMenu();
		pm.add(RM.getString(998));
		pm.addSeparator();
		JMenu m = new JMenu(RM.getString(R_designer.MNU_ALIGNMENT));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_LEFT_EDGES), erwD));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_RIGHT_EDGES), erwD));

		ActionListener al = ( canAlignVertically() ? erwD : null );
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_BOTTOM_EDGES), al));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_TOP_EDGES), al));
		m.addSeparator();
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_ARRANGE_HORZ), al));

		int selectedLines = checkSelectionForLines();
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_SIZES_EQUAL),
				( selectedLines == 0 ) ? erwD : null));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_HEIGHTS_EQUAL),
				( selectedLines == 0 || selectedLines == 2 ) ? erwD : null));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_AL_WIDTHS_EQUAL),
				( selectedLines == 0 || selectedLines == 1 ) ? erwD : null));
		pm.add(m);	// Alignment Menu
		al = ( hasAnyLines() ? null : erwD );
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FONT_COLORS), al, KeyEvent.VK_F));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_STYLE_ALIGNMENT), al));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BORDER), erwD, KeyEvent.VK_Y));
		pm.addSeparator();
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DELETE_SELECTION), RM.getString(R_designer.MNU_DELETE), erwD));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_COPY_SELECTION), RM.getString(R_designer.MNU_COPY), this));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_CUT_SELECTION), RM.getString(R_designer.MNU_CUT), this));
		add(pm);
		pm.show(this, p.x, p.y);
	}

	private final Point snapPoint(int x, int y) {

		// Rounds down to the raw granularity. y keeps the scroll's phase: with granularity 10, x
		// 37 becomes 30, and y 52 with offset 3 becomes 53.
		if ( isSnapped == false ) return ( new Point(x,y) );

		int xS = ((x/GuiTemplate.granularity)*GuiTemplate.granularity );
		int yS = ((y/GuiTemplate.granularity)*GuiTemplate.granularity + formOffset.y % GuiTemplate.granularity);

		return ( new Point(xS,yS));

	}

	private final int snapY(int y) {

		// Snaps to grid lines measured from the top of the zone holding y. For example, step 10
		// with zone y 105 and no scroll gives a phase of 5, so y 37 becomes 35. y must lie inside
		// a zone.
		if ( isSnapped == false ) return (y);

		int gran = Math.round ((float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier());

		int offset = findZoneAt(y).getY() + (gran-(formOffset.y) % gran);
		int o = offset%gran;
		int yS = ((y/gran)*gran + o);
		return ( yS );

	}

	private final int snapValue(int v, int offset) {

		// Rounds v toward zero to whole steps; Java integer division truncates, so -7 with step 10
		// gives 0. Every caller passes offset 0, so no phase is added.
		if ( isSnapped == false ) return (v);

		int gran = Math.round ((float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier());
		int o = (gran-(offset) % gran);

		return ( (v/gran)*gran + ((offset!=0) ? o : 0) );
	}

	/**
	 * Return the nearest grid point for a given point <code>pt</code> within the
	 * constraint of this granularity of snap to grid
	 * @param pt	coordinate to return the nearest grid point to
	 * @return		nearest grid point
	 */
	final int getNearestGridPoint( int pt )
	{
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );

		// Rounds to the nearest multiple of the step, with exact halves going down: with step 10,
		// 37 becomes 40 and 35 becomes 30.
		int gap = pt % gran;
		if( gap > gran/2 ) return ( pt - gap + gran );
		return ( pt - gap );
	}

	/**
	 * This function returns the upper or the lower gridPoint based on which is nearer,
	 * keeping the result inside the zone that holds <code>y</code>.
	 */
	final int getNearestGridPointForY( int y )
	{
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );
		Zone z = findZoneAt( y - formOffset.y );
		int zoneY = z.getY();

		int t = y - zoneY; 	// relative to the top of the zone

		int upperpoint =   ( t/gran ) * gran  + zoneY;
		// Candidates outside the zone are replaced by its top or bottom. For example, zone y 100,
		// height 45, step 10 and y 143: upper 140, lower 150 lies outside, so it becomes 145, and
		// 145 is nearer.
		if( findZoneAt( upperpoint - formOffset.y ).getName() != z.getName() ) upperpoint = zoneY;

		int lowerpoint = ( t/gran ) * gran + gran + zoneY;
		if( findZoneAt( lowerpoint - formOffset.y ).getName() != z.getName() ) lowerpoint = zoneY + z.getHeight();

		if( ( y - upperpoint ) > ( lowerpoint - y ) ) return ( lowerpoint );
		return ( upperpoint );
	}

	/**
	 * This function returns the upper or the lower gridPoint based on which is nearer,
	 * measured from the top of the zone that holds <code>y</code>.
	 */
	private final int getNearestGridPointY( int y )
	{
		// Same rounding as getNearestGridPoint but measured from the zone's top, and without
		// keeping the result inside the zone; snapMultipleControlsToGrid corrects that.
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );

		int zoneY = findZoneAt( y - formOffset.y ).getY();

		int t = y - zoneY; 	// relative to the top of the zone
		int gap = t % gran;

		if( gap > gran/2 ) return ( ( t/gran ) * gran + gran + zoneY );
		return ( ( t/gran ) * gran + zoneY );
	}

	/**
	 * Snaps all the controls in vObjects to the grid, keeping each of them inside its zone.
	 */
	private final void snapMultipleControlsToGrid() {
		// Each selected control moves to its nearest grid point; if rounding took y out of its
		// zone, it is moved back by one step. Outlines are drawn in XOR at the new positions.
		Graphics g = getGraphics(); //get graphics
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );

		g.setXORMode(Color.white);
		g.setColor( Color.black );
		for( int i = 0 ; i < vObjects.size(); i++ ) {
			GuiControl gl = (GuiControl)vObjects.elementAt( i );
			int x = getNearestGridPoint( gl.getX() );
			gl.setX( x );
			//set nearest y value to the control
			int y = getNearestGridPointY( gl.getY() );
			//since getNearestGridPointY gives next/ previous line to the point we have to check whether it falls in next or previous zone If so set in the earlier/ next zone
			if( y < gl.getZone().getY() ){
				y +=  gran;
			} else if ( y >= ( gl.getZone().getY() + gl.getZone().getHeight() ) ){
				y -=  gran;
			}
			gl.setY( y );
			drawControlOutline(gl, g); //redraw the control
		}
		showBoundsStatus( getActiveLabel() );
	}

    public void mouseDragged(MouseEvent ev) {
		// Drags over empty or hidden areas are ignored.
		Zone zParent = findZoneAt(ev.getPoint().y); 

        if(zParent==null)
            return;

        else if (!zParent.isVisible()) {
			return;
		}
		// A crosstab drag gets the event in block coordinates: form x, and y relative to the
		// block's top.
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
                            int iCorrectY = ag.toVisibleY(ev.getY() + formOffset.y);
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
        // Copies of the current outline, kept so that it can be erased in XOR once the new outline
        // is known.
        Point p = new Point(tlcPoint);  
        Dimension d = new Dimension(lastSize);  
        

        boolean bShouldRepaint = false;

        // Multi-selections move as a group through moveMultipleObjects; the outline logic below is
        // only for a single control.
        if (mouseAction == 16){ //moving the whole control
            if(twoOrMoreSelected()){
                moveMultipleObjects(ev.getPoint());
                return;
            }
            //get the difference between current point and the last point

            int deltaX = lastPoint.x - iCurrX; //left is negative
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

            // The right limit is again 3600 points in pixels, converted to panel x.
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

            // The top handle grows the height by how far the pointer went above the outline's top.
            // For example, top 50 and pointer 40 with step 10 give +10, so the top becomes 40. The
            // minimum height limits shrinking.
            int iDifferenceY = snapValue(tlcPoint.y - iCurrY,0);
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

            // The bottom handle changes only the height, measured from the outline's bottom edge,
            // and stops at the form's bottom.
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
            float dFontScale = StaticFuncs.getFontScale();
            int rightBound = Globals.pointsToPixels(3600.0, dFontScale) - formOffset.x;
            int currBRCX = tlcPoint.x + lastSize.width + (iCurrX - lastPoint.x);
            if(currBRCX > rightBound) {
                    //current bottom right corner is more than right hand bound so set horizontal coord to right bound
                    iCurrX = rightBound + lastPoint.x - tlcPoint.x - lastSize.width;
            } //currBRCX

            // The right handle changes only the width, limited by the form's right edge and the
            // minimum width.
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

            // The left handle grows the width by how far the pointer went left of the outline and
            // moves the left edge by the same amount.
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

        // Only the outline is redrawn during a drag: the old one is erased in XOR and the new one
        // drawn. The control itself changes on release, though the template is already marked
        // dirty.
        if (bShouldRepaint) {
            Graphics g = this.getGraphics();
            drawDragOutline(g, p, d);
            drawDragOutline(g, tlcPoint, lastSize);
            showChangingBounds();
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
        }
    }

	private final void moveMultipleObjects(Point currPoint){
		int iObjsCount = vObjects.size();
		Point delta = new Point(); 
		// With snapping the delta is rounded toward zero to whole steps; otherwise it is the raw
		// pointer motion.
		if(isSnapped){
			delta.x = snapValue(currPoint.x - lastPoint.x,0);
			delta.y = snapValue(currPoint.y - lastPoint.y,0);
		}
		else{
			delta.x = (currPoint.x - lastPoint.x);
			delta.y = (currPoint.y - lastPoint.y);
		}
		float dFontScale = StaticFuncs.getFontScale();
		int rightBound = Globals.pointsToPixels(3600.0, dFontScale);
		// The first snapped multi-drag only aligns the group to the grid and consumes the event.
		if(firstMultipleControlsDrag && isSnapped){
			snapMultipleControlsToGrid();
			firstMultipleControlsDrag = false;
			return;
		}
		// Each control can only reduce the delta: it is clamped so that no member leaves the form
		// horizontally or its own zone vertically, rounded to whole steps when snapping.
		for(int iloop =0; iloop<iObjsCount; iloop++){
			GuiControl guiCntrl = (GuiControl)vObjects.elementAt(iloop);
			calculateControlBounds(guiCntrl);
			if(isSnapped){
				int snapBy = Math.round((float)GuiTemplate.granularity/(float)erwD.getUnitMultiplier());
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
		
		// Each outline is erased in XOR, the control moved and the outline redrawn; lastPoint only
		// moves when something actually moved.
		if(!(delta.x == 0 && delta.y ==0)){
			Graphics g = this.getGraphics();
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
			lastPoint.x = currPoint.x;
			lastPoint.y = currPoint.y;
			erwD.erwG.hasBeenGenerated = false;
			erwD.isDirty = true;
		}
	}

    public void mouseReleased(MouseEvent ev) {
		// A routed crosstab drag ends here, and the routing state is cleared.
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
			if (obj instanceof AsyncGrid){
				AsyncGrid ag = (AsyncGrid)obj;
				//adjust the event point to tie in with the formOffset
				int iCorrectY = ag.toVisibleY(ev.getY() + formOffset.y);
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
		// A release after a right press only leaves menu mode.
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
            if (twoOrMoreSelected()) {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                this.repaint();
                return;
            }
			if(lastPoint.y < 0)
				lastPoint.y = 0;
			zCurr  = findZoneAt(lastPoint.y);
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
		// The outline is fitted between the base lines of the target zone before it is written
		// back, and the control takes the zone and its section's name.
		adjustForBaseLines(zCurr);
		l.setZone(zCurr);
		l.setSectionId(zCurr.getSection().getName());
		l.r.x = tlcPoint.x + formOffset.x;
		l.r.y = tlcPoint.y + formOffset.y;
        
        // A control is never left above its zone's top.
        if(l.r.y < l.getZone().getY())
            l.r.y = l.getZone().getY();
		l.r.width = lastSize.width;
		l.r.height = lastSize.height;
        
		this.erwD.erwG.hasBeenGenerated = false;
        this.erwD.isDirty = true;
        iFocussedZoneType = zCurr.type;
        
		if(erwD.hp.clickedZone != zCurr){
			erwD.hp.clickedZone = zCurr;
			erwD.hp.showClickedZone();
		}
		handleFormatMenu();
		showBoundsStatus(l);
        repaint();
		updateRuler(l);
	}

	private final void updateRuler(GuiControl l){
		// Creates either ruler's pos when missing, then updates and repaints only what changed;
		// the horizontal ruler is repainted only while it is showing.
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
	final boolean validateZone(Zone zCurr) {

		// Hidden zones and zones of type 5 reject everything; otherwise the active control must be
		// droppable there, so a selection is required.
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

	private final void adjustForBaseLines(Zone zCurr) {

		// A move uses the drop point, a resize the original corner, to find topLine and baseLine.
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

		// If the bottom passes baseLine, the outline is pushed up; for example, baseLine 200, top
		// 190 and height 20 give an overflow of 10 and top 180. If it then crosses topLine it is
		// pushed back down and shrunk.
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

			// If the outline is above topLine, it is moved to just below it and, if it then passes
			// baseLine, shrunk.
			iWillItFit = topLine - tlcPoint.y;

			if ( iWillItFit > 0){
				tlcPoint.y += iWillItFit - 1;

				//will it fit now or did it run off 'bottom' of section?
				iWillItFit = (tlcPoint.y + lastSize.height) - baseLine;
				if (iWillItFit > 0)
					lastSize.height -= iWillItFit;

			}
		}
	}

	private final void adjustLabelsInZone(Zone zCurr){

		// Applies the same base-line fitting as fitControlToBaseLines to every control in the
		// zone, keeping a one-pixel margin so that edges sit on the lines and not past them.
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
		// Bounds are in inches here: the width is limited to 50, and x so that the right edge
		// stays within the 3600-point limit converted to inches.
		b.width = b.width > 50?50:b.width;
		b.x = b.x > Globals.pointsToInches(3600.0) - b.width ?
			Globals.pointsToInches(3600.0) - b.width :
			b.x;

		Rectangle rNew = boundsToRect(b);
		rNew.y += zCurr.getY();  //change the y value to a global instead of zone relative
		//look for a zone
		Zone zz = null;
		// When the height changed, the zone is looked up by the new top; otherwise by the vertical
		// middle, so a control dragged mostly into a neighbouring zone belongs to it.
		if(rNew.height != l.r.height)
			zz = findZoneAt(rNew.y - formOffset.y);
		else
			zz = findZoneAt(rNew.y + rNew.height/2 - formOffset.y);
		// A zone that rejects the control falls back to the original zone.
		if (canDropControl(l.getType(), zz)){
			return repositionControlInZone(zz, l, rNew);
		}
		else{
			return repositionControlInZone(zCurr, l, rNew);
		}

	}

	private Rectangle repositionControlInZone(Zone zone, GuiControl l, Rectangle rect){
		// The height is limited to the zone's height, a top outside the zone reverts to the
		// control's current y, and the rectangle is then pulled up so its bottom stays in the
		// zone. For example, zone 100 to 150, y 140 and height 20 give 130.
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

	public final void fitControlToBaseLines(Zone zCurr, GuiControl l) {
			// Fits one control between the base lines around its top: pushed up past baseLine and,
			// if it then crosses topLine, pushed down and shrunk; otherwise pushed below topLine
			// and shrunk if it now passes baseLine.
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

	boolean removeGuiLabel(GuiControl label){
		// Returns whether the control was present. Stored-object controls also update the engine's
		// cache, and hidden controls lose their entry in the show menu, before the control is
		// deselected.
		boolean b = vLabels.contains(label);
		if(label.type == GuiControl.STOREDPROC) //script object control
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

	//Changes the current active control.

	//!!Element can be null!!
	final void setActiveLabel(GuiControl l, boolean bSynch) {
		// Updates only the rulers and the status bar for l and does not change vObjects; a null l
		// clears all three status fields.
		if (getActiveLabel() == l)
			return;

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
		// Only horizontal or vertical lines are supported; a diagonal throws. Dashes are two
		// pixels drawn, two skipped: from x 0 to 7, segments 0 to 2 and 4 to 6 are drawn.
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
        // Negative width or height is normalized first. Short diagonal ticks are drawn in a band
        // three pixels around each edge, clipped to that band, and the old clip is restored, so
        // the existing clip must be a Rectangle or null.
        int xStart = rect.width < 0 ? rect.x+rect.width : rect.x;
        int yStart = rect.height < 0 ? rect.y+rect.height : rect.y;
        int width = rect.width < 0 ? -rect.width : rect.width;
        int height = rect.height < 0 ? -rect.height : rect.height;
        int i = 0;
        boolean even = true;
        g.setColor(c);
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
        g.setPaintMode();
    }//end drawDashedRectangle()

    /**
     * Turns a panel y into a position in a layout where hidden zones take their preferredHeight:
     * the heights of the preceding zones plus the offset into this zone. For example, a visible
     * zone of 100, a hidden one of 40, and 10 pixels into the third zone give 150.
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
		// Returns the chosen result-set column and its format, or null when cancelled or nothing
		// can be listed. The schema comes from the section's stored-object parameter info.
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
						MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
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
				String sIndex = rsName.substring(10);
				iRSIndex = Integer.parseInt(sIndex) - 1;
			}

			Vector vRSCols = isoST.getSORSColumnNames(sSchema, sReportSource);
			if (vRSCols != null){
				if (iRSIndex < vRSCols.size())
					cols = (String [])(vRSCols.elementAt(iRSIndex));
			}
			// When the structure provides no columns, the keys of the section's column info are
			// used, in the hashtable's order.
			if (cols == null) {
				Hashtable htSORSCols = (Hashtable)sn.getSOProperty("SO_COLINFO");
				if(htSORSCols == null)
					return null;
				
				Enumeration keys = htSORSCols.keys();
				cols = new String[htSORSCols.size()];
				int ctr = 0;
				while(keys.hasMoreElements()){
					cols[ctr] = (String) keys.nextElement();
					ctr++;
				}
			}
		} catch (Exception ex) {
			// Any failure while collecting columns is printed, and the method returns null unless
			// columns were already found.
			ex.printStackTrace();
		}
		if (cols == null) {
			return null;
		}

		ListSelectorDlg lsd = new ListSelectorDlg(StaticFuncs.getFrameHandle(c), RM.getString(R_designer.MSGT_SELECT_SORS_COLUMN), RM.getString(1018));
		lsd.addItems(cols, "status.gif", lastFormat);
		if (sCurCol == null)
			lsd.selectFirst();
		else
			lsd.select(sCurCol);
		lsd.showDialog();
		if (lsd.isOk())
			return new String[]{lsd.getSelectedItem(), lsd.getFormat()};
		else
			return null;
	}//end editSORSColumn()

	private final void adjustXPosition(int x, GuiControl l) {
		double temp = x;

		// x is a panel x. If the right edge would pass the 3600-point limit, the user is told and
		// the control is placed with its right edge at the limit; the result is stored as form x.
		if (x+l.getWidth() > Globals.pointsToPixels(3600.0, StaticFuncs.getFontScale())-formOffset.x) {
			//3600 = the maximum allowed width in points (50 inches)
			//Exceeds the form's right border. The control will be
			//automatically moved.
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
							RM.getString(R_designer.MSGT_ADJUSTING_POSITION),
							RM.getString(974),
							MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
			temp = Globals.pointsToPixels(3600.0, StaticFuncs.getFontScale())
							  -formOffset.x
							  -l.getWidth();
		}//end if(x+l.getWidth())

		l.setX((int)temp+formOffset.x);
	}//end adjustXPosition()

    public void actionPerformed( ActionEvent ev )
    {

        // Ignored while menu checks are being changed from code.
        if( bNoFire )
            return;

        String s = ev.getActionCommand();
        // Menu actions target the control the context menu was opened for, else the active
        // control.
        GuiControl l = focussedLabel == null ? getActiveLabel() : focussedLabel;
        boolean newControl = false;
        // A toolbar toggle only starts insert mode: the action string is mapped to a control type,
        // the drag window follows the mouse and the Edit and Insert menus are disabled. The actual
        // insert happens on the next click through dropNewControl.
        if( ev.getSource() instanceof JToggleButton
            && !bControlDropping )
        {
            operation = 2;
            int i;
            // Toolbar action string ids and the control types they insert, pairwise.
            int[] iaActions =
                {
                    10, 11, 13, 14, 15, 19, 9, 18, 16, 17, 8, 20, 7, 12, 22, 21
                };

            // Parallel to iaActions: the resource-string ids there map by index to these control
            // types; dropNewControl maps the same types back to insert actions.
            int[] iaTypes =
                {
                    2, 4, 5, 1, 3, 8, 100, 15, 101, 102, 6, 9, 103, 13, 14, 11
                };

            objectToInsert = -1;
            // operation was already set to 2 above, so an unmatched action string still enters
            // insert mode, with objectToInsert -1.
            for( i = 0; i < iaActions.length; i++ )
            {
                if( s.equals(RM.getString( iaActions[i]) ) )
                {
                    objectToInsert = iaTypes[i];
                    operation = 2;
                }
            }

            if( operation == 2 )
            {
                dragwin.setWindowText( objectToInsert );
                dragwin.setMouseListener( this );
                JMenu m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( R_designer.MNU_EDIT ) );
                m.setEnabled( false );
                m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( R_designer.MNU_INSERT ) );
                m.setEnabled( false );

                // The event is kept so that dropNewControl can replay it with the toggle button as
                // source.
                lastMenuAction = ev;
            }
            return;
        }
        // Cleared for every action, so only the one event sent by dropNewControl passes the
        // toolbar check above.
        bControlDropping = false;

        if( s.equals(RM.getString( R_designer.MNU_LINE_MAKEVERT )) )
        {
            // Turning a line vertical moves its width into its height; the Format menu then swaps
            // the make-vertical item for make-horizontal at the same index.
            l.setHeight( l.getWidth() );
            l.setWidth( 0 );
            fitControlToBaseLines( l.getZone(), l );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;

            JMenu mformat = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( R_designer.MNU_FORMAT ) );

            if ( mformat != null )
            {
                int index = SwingStaticFuncs.findMenuItemIndex( mformat, RM.getString(R_designer.MNU_LINE_MAKEVERT) );
                if ( index != -1 )
                {
                    mformat.insert(SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_LINE_MAKEHORZ ), iBlank,
                                                                 this, 72 ), index);
                    mformat.remove( index + 1 );
                }
            }
        }
        else if ( s.equals(RM.getString( R_designer.MNU_MSTDTL_QUERY_WZ ) ) )
        {
            new MultipleSectionWizardDlg( StaticFuncs.getFrameHandle( this ), erwD );
        }
        else if ( s.equals(RM.getString( R_designer.MNU_LINE_MAKEHORZ ) ) )
        {
            // The reverse of make-vertical, including the matching swap in the Format menu.
            l.setWidth( l.getHeight() );
            l.setHeight( 0 );
            fitControlToBaseLines( l.getZone(), l );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;

            JMenu mformat = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( R_designer.MNU_FORMAT ) );

            if ( mformat != null )
            {
                int index = SwingStaticFuncs.findMenuItemIndex( mformat, RM.getString(R_designer.MNU_LINE_MAKEHORZ) );
                if ( index != -1 )
                {
                    mformat.remove( index );
                    mformat.insert( SwingStaticFuncs.getMenuItem( RM.getString( R_designer.MNU_LINE_MAKEVERT ), iBlank,
                                                                  this, 86 ), index+1 );
                }
            }
        }

        if( s.equals( RM.getString( R_designer.MNU_LINE_STYLEATTRS ) ) )
        {
            BorderSelectDlg bsd = new BorderSelectDlg( StaticFuncs.getFrameHandle( this ),
                                                       RM.getString( 392 ),
                                                       RM.getString( 445 ),
                                                       RM.getString( 447 ),
                                                       RM.getString( 446 ),
                                                       RM.getString( 444 ),
                                                       l.getBorderStyle(),
                                                       l.getBorderColor() );
            if ( bsd.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setBorderStyle( bsd.getBorder().getBorderStyle() );
                l.setBorderColor( bsd.getBorder().getBorderColor() );
            }
        }
        if( s.equals( RM.getString( R_designer.MNU_CUT ) ) ) {
            cutControls();
        }
        else if( s.equals( RM.getString( R_designer.MNU_COPY ) ) )
            copyToClipboard( true );

        if( s.equals( RM.getString( R_designer.MNU_SELECT_ALL ) ) )
            selectAll( );

        if( s.equals( RM.getString( R_designer.ACTION_DRAG_PASTE ) ) )
        {
            // With one copied control, a drag paste starts, showing the type in the drag window;
            // page counts are shown as 101 or 102 depending on their format. Several copied
            // controls are pasted at once.
            if( vClipboard.size() == 1)
            {
                operation = 1;
                GuiControl glClipboard = (GuiControl) vClipboard.firstElement();
                int iControlType = glClipboard.type;
                if( iControlType == GuiControl.PAGE_COUNT )
                {
                    if( glClipboard.getFormat().equals( "-&i-" ) )
                        iControlType = 101;
                    else
                        iControlType = 102;
                }
                dragwin = new DragWindow( StaticFuncs.getFrameHandle( this ),
                                          iControlType );
                dragwin.setWindowText(glClipboard.type );
                dragwin.setMouseListener( this );
                JMenu m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( R_designer.MNU_EDIT ) );
                m.setEnabled( false );
                m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( R_designer.MNU_INSERT ) );
                m.setEnabled( false );
            }
            else
                pasteMultipleControls( 0, 0 );
        }
        // Context-menu paste. A single control gets a message explaining why the clicked zone
        // rejects it, or is cloned at the click point; several controls are pasted relative to the
        // clicked zone.
        if( s.equals( RM.getString( R_designer.MNU_PASTE ) ) && vClipboard != null )
        {
            if( vClipboard.size() == 1 )
            {
                GuiControl glClipboard = (GuiControl) vClipboard.firstElement();
                if( !canDropControl( glClipboard, clickedZone ) )
                {
                    if( clickedZone.type == 5 )
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(489),
                                           RM.getString(551),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                    else if( glClipboard.type == GuiControl.FIELD )
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(481),
                                           RM.getString(542),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                    else if( glClipboard.type != 101
                             && glClipboard.type != 102
                             && glClipboard.type != GuiControl.PAGE_COUNT )
                    {
                        if( glClipboard.type == GuiControl.FORMATTED_TEXT )
                            new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                               RM.getString(484),
                                               RM.getString(545),
                                               MessageBoxDlg.EXCLAMATION,
                                               MessageBoxDlg.OK );
                        else if( glClipboard.type == GuiControl.RECORD_COUNT )
                            new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                               RM.getString(483),
                                               RM.getString(544),
                                               MessageBoxDlg.EXCLAMATION,
                                               MessageBoxDlg.OK );
                    }
                    else
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(482),
                                           RM.getString(543),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                }
                else
                {
                    if( clickedZone.type == 5 )
                    {
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(489),
                                           RM.getString(551),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                        return;
                    }
                    if( glClipboard.type == GuiControl.FIELD
                        && clickedZone.type != 6
                        && clickedZone.type != 7
                        && clickedZone.type != 8 )
                    {
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(487),
                                           RM.getString(549),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                        return;
                    }
                    // The clone gets the clicked zone and its section, an x kept within the form,
                    // the clicked form y, a fresh id and the clicked zone's name as its reset
                    // criteria, and is then fitted to the base lines.
                    GuiControl glPaste = glClipboard.cloneThis( true );
                    glPaste.setSectionId(clickedZone.getSection().getName());
                    glPaste.setZone( clickedZone );
                    adjustXPosition( lastPoint.x, glPaste );

                    glPaste.setY( lastPoint.y + formOffset.y );
                    glPaste.setName( getNewControlId(glPaste.type) );
                    glPaste.setResetCriteria( clickedZone.getName() );

                    vLabels.addElement( glPaste );
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;

                    fitControlToBaseLines( clickedZone, glPaste );
                    selectObject( glPaste, true, false );
                }
            }
            else
            {
                // The paste y is passed relative to the clicked zone's top.
                pasteMultipleControls( lastPoint.x + formOffset.x, lastPoint.y
                                                                   + formOffset.y
                                                                   - clickedZone.getY() );
            }
        }
        if( s.equals(RM.getString(R_designer.MNU_BORDER)) )
        {
            BorderSelectDlg bsd = new BorderSelectDlg( StaticFuncs.getFrameHandle( this ),
                                                       RM.getString( 376 ),
                                                       RM.getString( 417 ),
                                                       RM.getString( 415 ),
                                                       l.getBorderStyle(),
                                                       l.getBorderColor() );
            if( bsd.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setBorderStyle( bsd.getBorder().getBorderStyle() );
                l.setBorderColor( bsd.getBorder().getBorderColor() );
            }
        }
        if( s.equals(RM.getString(R_designer.ACTION_MOD_FILLCOLOR)) || s.equals(RM.getString(R_designer.MNU_FILL_COLOR)) )
        {
            SelectColorDlg jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this), l.getBackground());

            Color  clr = jcc.getColor();
            if( jcc.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setBackground( clr );
            }

        }
        if( s.equals( RM.getString(R_designer.ACTION_MOD_FIELD) ) )
        {
            // Sections of type 4 edit a stored-object result-set column through editSORSColumn.
            // All other sections use the field dialog, which needs the data source to list tables.
            boolean bSO = (l.getZone().getSection().type == 4 );
            if( activeIDS == null )
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString(510),
                                   RM.getString(554),
                                   MessageBoxDlg.EXCLAMATION,
                                   MessageBoxDlg.OK );
                return;
            }
            if( bSO )
            {
                Section  sn = l.getZone().getSection();
                String soName = (String)sn.getSOProperty("SO_NAME");
                if( !erwD.validateSOInsertion() )
                    return;
                Hashtable htTemp=(Hashtable) sn.getSOProperty("SO_PARAMINFO");
                if(htTemp == null)
                    return;
                Properties p = (Properties) htTemp.get( "RESULTSET_INFO" );
                if( p == null )
                    return;

                String  sRSName = (String) p.get("NAME");

                String sa[] = editSORSColumn( this, activeIDS, soName, l.getColName(),
                                              l.getFormat(),sRSName,sn);
                if( sa != null )
                {
                    l.setColName( sa[0] );
                    l.setFormat( sa[1] );
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    repaint();
                }
                return;
            }
            Vector v = null;
            try
            {
                v = activeIDS.getTableNames();
            }
            catch( Exception ex )
            {
                Globals.debugMessage( "" );
            }
            if( v == null || v.isEmpty() )
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString(508),
                                   RM.getString(618),
                                   MessageBoxDlg.EXCLAMATION,
                                   MessageBoxDlg.OK );
                return;
            }
            // Sections with their own query use the section name and the bare column name;
            // otherwise the table and field are split out of the qualified column name.
            boolean bQueryUsed = clickedZone.getSection().hasSectionQuery();

            boolean bRedNegative    = false;
            boolean bEncloseNegative= false;
            Vector  arcv = l.getScripts();
            if ( arcv!= null )
            {
                // Negative-number styling is kept as script entries, which are read here to seed
                // the dialog and set or removed again on OK.
                if( arcv.indexOf("NEGRED") != -1 )
                    bRedNegative = true;
                if( arcv.indexOf("NEGENCLOSE") != -1 )
                    bEncloseNegative = true;
            }
            SelectField sf = new SelectField( StaticFuncs.getFrameHandle( this ),
                                              activeIDS,
                                              RM.getString(1071),
                                              bQueryUsed ? clickedZone.getSection().getName() : getTable(l.getColName()),
                                              bQueryUsed ? l.getColName() : getField(l.getColName()),
                                              l.getFormat(), true, bQueryUsed,
                                              bRedNegative,bEncloseNegative,l.getLocaleAsString(),
                                              llReportLocale);

            if( sf.isOk )
            {
                l.setColName( bQueryUsed ? sf.getField() : qualifyName(sf.getTable(), sf.getField(), erwD.getQuote()));
                l.setSectionId(clickedZone.getSection().getName());
                l.setFormat( sf.getFormat() );
                l.setLocaleAsString(sf.getLocaleAsString());

                if (sf.markNegRed)
                    l.addScript("NEGRED");
                else
                    l.removeScript("NEGRED");

                if (sf.encloseNeg)
                    l.addScript("NEGENCLOSE");
                else
                    l.removeScript("NEGENCLOSE");

                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                renderControl( l );
            }
        }

        // Bring to front and send to back only change the control's place in vLabels, which is its
        // paint order.
        if( s.equals( RM.getString( R_designer.MNU_BRING_TO_FRONT ) ) && !vLabels.isEmpty() )
        {
            vLabels.removeElement( l );
            vLabels.addElement( l );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            repaint();
        }
        if( s.equals( RM.getString( R_designer.MNU_SEND_TO_BACK ) ) && !vLabels.isEmpty() )
        {
            vLabels.removeElement( l );
            vLabels.insertElementAt( l, 0 );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            repaint();
        }
        // Inserting an image goes straight on to the URL dialog by rewriting s; newControl lets a
        // cancel there remove the fresh control.
        if( s.equals( RM.getString( R_designer.ACTION_INS_IMAGE ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            GuiControl.IMAGE );
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( R_designer.ACTION_MOD_IMAGEURL );

        }
        if (s.equals( RM.getString( R_designer.ACTION_INS_CHARTGRAPH ) ) )
        {
            // A chart can only be inserted when the form already holds more than one control.
            if(vLabels.size() > 1)
            {
                l = addControl(lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                               GuiControl.CHART);
                newControl = true;
                adjustXPosition( lastPoint.x, l );
                s = RM.getString( R_designer.MNU_PROPERTIES );
            }
            else
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString( 1212 ), RM.getString( 1213 ),
                                   MessageBoxDlg.EXCLAMATION,
                                   MessageBoxDlg.OK );
        }
        // Rich text is inserted as dynamic, bound to the clicked section, and opened in the
        // editor.
        if( s.equals( RM.getString( R_designer.ACTION_INS_RICHTEXT ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                            formOffset.y, GuiControl.FORMATTED_TEXT);
            l.setDynamic( true );
            if ( clickedZone.inSection() )
                l.setSectionId( clickedZone.getSection().getName() );
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( R_designer.MNU_RTEDITOR );
            erwD.updateToolBar( null );
        }
        if( s.equals( RM.getString( R_designer.ACTION_INS_ASYNCGRID ) ) )
        {
            // The grid reaches from the click to two pixels above the zone's bottom and is three
            // PPI wide; position and size are passed in points, with y normalized so that hidden
            // zones count at their preferred height.
            int killHeight = clickedZone.getHeight() - (lastPoint.y +
                formOffset.y) + clickedZone.getY() - 2;
            int y = getNormalizedYCordinate( lastPoint.y );
            double temp = lastPoint.x;
            if (lastPoint.x + (int)(3*GuiTemplate.ppi) >
                Globals.pixelsToPoints(3600.0, StaticFuncs.getFontScale()) - formOffset.x)
                temp = 3600.0*GuiTemplate.ppi - formOffset.x - (int)(3*GuiTemplate.ppi);

            AsyncGrid ag = new AsyncGrid( this,
                                          Globals.pixelsToPoints((int)temp +
                formOffset.x, StaticFuncs.getFontScale()),
                                          Globals.pixelsToPoints(y, StaticFuncs.getFontScale()),
                                          Globals.pixelsToPoints((int)(3 *
                GuiTemplate.ppi), StaticFuncs.getFontScale()),
                                          Globals.pixelsToPoints(killHeight, StaticFuncs.getFontScale()), clickedZone.getName(),
                                          Globals.pixelsToPoints(clickedZone.getY(), StaticFuncs.getFontScale()) );

            ag.setComponent( this, new AGMouseHandler( this, ag ) );
            ag.setZoneCords(fetchZoneCordInfo());
            vExtendedObjs.addElement( ag );
            erwD.isDirty = true;
            erwD.erwG.hasBeenGenerated = false;
            repaint();
        }
        if (s.equals(RM.getString(R_designer.MNU_PROPERTIES)))
        {
            // Edits a chart on the real ChartInfo but keeps a clone, which is restored on cancel;
            // a chart that was just inserted is removed on cancel.
            if (l.getType() == GuiControl.CHART)
            {
                ChartInfo backup = ((ChartInfo)((ChartInfo)l.extObj).clone());
                ChartWizardDlg cp = new ChartWizardDlg(StaticFuncs.getFrameHandle(this), (ChartInfo)l.extObj, this, ((newControl)?false:true));
                if(!cp.isOk)
                {
                    l.extObj = backup;
                    if(newControl)
                    {
                        erwD.erwG.hasBeenGenerated = false;
                        erwD.isDirty = true;
                        vLabels.removeElement( l );
                        if (vObjects.contains(l))
                            deselectObject(l);
                        newControl = false;
                    }
                }
                else{
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                }
            }
            else
            {
                // For other types the format dialog's result is applied without checking for OK.
                FormatDlg fD = new FormatDlg(StaticFuncs.getFrameHandle(this), l.getFormat(), l.getLocaleAsString(), llReportLocale, l.getSupportedFormats());
                l.setFormat(fD.getFormat());
                l.setLocaleAsString(fD.getFormatLocale());
            }
        }
        if( s.equals( RM.getString( R_designer.MNU_RTEDITOR ) ) )
        {
            String sText = l.getValue();
            RTEditor fce = new RTEditor( StaticFuncs.getFrameHandle( this ),
                                         sText,
                                         erwD, l.getZone(),
                                         l.getUnderline());
            // On OK the editor's text is stored as the value, its vertical padding in the
            // underline field and its formatted control as the extended object.
            if( fce.isOk )
            {
                l.setValue( fce.getStringRepresentation() );
                l.setUnderline( fce.getVerticalPadding() );
                l.extObj = fce.getFormattedControl();
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
            }
        }
        if( s.equals( RM.getString( R_designer.ACTION_MOD_IMAGEURL ) ) )
        {
            URLDialog ud = new URLDialog( StaticFuncs.getFrameHandle( this ), RM.getString(1075), l.getImageUrl(),
                                          0, "*.*");
            if( ud.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                // Local paths are made relative or absolute according to the template's setting.
                // The last colon-separated part of the format becomes JAVA for BMP images and URL
                // otherwise, for example IMAGE:CLIPPED:URL.
                if( !StaticFuncs.isURL( ud.getUrl() ) )
                {
                    s = StaticFuncs.absToRel( ud.getUrl(), erwD.makeImagePathRelative );
                    if( !erwD.makeImagePathRelative )
                        s = StaticFuncs.relToAbs( s );

                }
                else
                    s = ud.getUrl();


                l.setImageUrl( s );
                if (l.getFormat() == null)
                    l.setFormat("IMAGE:CLIPPED:"+( StaticFuncs.isBmpImage( s ) ? "JAVA" : "URL" ));
                else
                {
                    String t=l.getFormat();
                    int n=t.lastIndexOf(":");
                    l.setFormat(t.substring(0,n+1)+ ( StaticFuncs.isBmpImage( s ) ? "JAVA" : "URL" ));
                }
                return;
            }

            // Cancelling removes the control only if it was inserted by this action.
            if( !newControl )
                return;

            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            vLabels.removeElement( l );
            if( vObjects.contains( l ) )
                deselectObject( l );
            newControl = false;
        }
        if( s.equals( RM.getString( R_designer.MNU_CONTROL_ID ) ) )
        {
            String oldID = l.getName();
            EnterValue e = new EnterValue( StaticFuncs.getFrameHandle( this ),
                                           RM.getString( R_designer.MSGT_CHANGE_ID ), RM.getString( 1019 ), oldID ,
                                           false );
            if( e.isOk )
            {
                // New ids are trimmed, stripped of line breaks and upper-cased. A change beyond
                // letter case must be a valid id and unused; stored-object references to the old
                // id are then renamed.
                String newID = e.getValue() == null ? "" :
                    StaticFuncs.removeCRLFs( e.getValue() ).trim().
                    toUpperCase();
                // Validate a changed ID: legal characters, then uniqueness.
                if( !oldID.equalsIgnoreCase( newID ) )
                {
                    if( !StaticFuncs.isValidID( newID ) )
                    {
                        new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                           RM.getString( 498 ), RM.getString( 584 ),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                        return;
                    }
                    if( isNameInUse( newID ) )
                    {
                        MessageFormat mf = new MessageFormat(RM.getString( R_designer.ERR_MSG_RENAME_ID_DUPLICATE ));
                        new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                           RM.getString( 494 ), mf.format(new Object[]{ oldID, newID }),
                                           MessageBoxDlg.EXCLAMATION,
                                           MessageBoxDlg.OK );
                        return;
                    }
                }
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setName( newID );
                updateDependents( oldID, newID ); // Update the dependencies, if any.
                renderControl( l );
            }
        }
        // Inserting a label goes on to the caption dialog, where cancelling removes the new label.
        if( s.equals( RM.getString( R_designer.ACTION_INS_LABEL ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            GuiControl.LABEL);
            l.setWrap(true);
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( R_designer.MNU_LABEL_CAPTION );
        }
        if( s.equals( RM.getString( R_designer.MNU_LABEL_CAPTION ) ) )
        {
            EnterValue e = new EnterValue(StaticFuncs.getFrameHandle(this),
                                          RM.getString(R_designer.MNU_LABEL_CAPTION),
                                          RM.getString(1024),
                                          l.getValue(), true);
            if( e.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setValue( e.getValue());
                renderControl( l );
                resetMouseCursor();
            }
            else if( newControl )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                vLabels.removeElement( l );
                if( vObjects.contains( l ) )
                    deselectObject( l );
                newControl = false;
                resetMouseCursor();
            }
        }
        if( s.equals(RM.getString( R_designer.MNU_MAKE_INVISIBLE )) )
        {
            // Hiding counts the control, removes it from view, deselects it if it was active, and
            // lists it in the make-visible menu.
            l.isVisible = false;
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            adjustInvisCount( true );
            if( l == getActiveLabel() )
                deselectObject( l );
            else
                repaint();
            addHiddenObjectToMenu(l);
        }
        if( s.equals( RM.getString( R_designer.ACTION_INS_LINE ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            GuiControl.LINE);
            // Expects the designer defaults to hold a LINE entry; the new line is at least that
            // entry's width.
            GuiControl glTemp =
                (GuiControl) erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                    GuiControl.LINE) );
            if ( l.getWidth() < glTemp.getWidth() )
                l.setWidth( glTemp.getWidth() );
            newControl = true;
            adjustXPosition( lastPoint.x, l );
        }

        if( s.equals( RM.getString( R_designer.ACTION_INS_RECT ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            GuiControl.RECTANGLE);
            adjustXPosition( lastPoint.x, l );

        }
        boolean bRemoved = false;
        if( s.equals( RM.getString( R_designer.ACTION_INS_FIELD ) ) )
        {
            GuiControl gl = null;
            Section  sn = clickedZone.getSection();
            // In a stored-object section the field is created first, without default sizing, and
            // removed again if no column is chosen.
            if( sn.type == 4 )
            {
                gl = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                                 GuiControl.FIELD, false );
                String soName = (String)sn.getSOProperty("SO_NAME");

                if( !erwD.validateSOInsertion() )
                    return;
                Hashtable htTemp=(Hashtable) sn.getSOProperty("SO_PARAMINFO");
                if(htTemp == null)
                    return;
                Properties p = (Properties) htTemp.get( "RESULTSET_INFO" );
                if( p == null )
                    return;

                String  sRSName = (String) p.get("NAME");

                String sa[] = editSORSColumn( this, activeIDS, soName, gl.getColName(),
                                              gl.getFormat(),sRSName,sn);
                if( sa != null )
                {
                    gl.setColName( sa[0] );
                    gl.setFormat( sa[1] );
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    gl.setSectionId(sn.getName());
                    gl.setDefaultSize();
                    adjustXPosition( lastPoint.x, gl );
                    selectObject( gl, true, false );
                }
                else
                {
                    removeGuiLabel(gl);
                }
                repaint();
                return;
            }
            Vector v = null;
            try
            {
                v = activeIDS.getTableNames();
            }
            catch( Exception ex )
            {
                Globals.debugMessage( "" );
            }
            if( v == null || v.isEmpty() )
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString(508),
                                   RM.getString(618),
                                   MessageBoxDlg.EXCLAMATION,
                                   MessageBoxDlg.OK );
                return;
            }
            if( activeIDS != null )
            {
                Point p = getLocationOnScreen();
                p.x+=lastPoint.x;
                p.y+=lastPoint.y;
                boolean bQueryUsed = clickedZone.getSection().hasSectionQuery();
                // In other sections the field dialog runs first, and the control is only created
                // on OK, then sized to the designer defaults like addControl does.
                SelectField sf = new SelectField( StaticFuncs.getFrameHandle( this ),
                                                  activeIDS,
                                                  RM.getString(1071),
                                                  bQueryUsed ? clickedZone.getSection().getName() : null, null,
                                                  null, true, bQueryUsed, "Report",
                                                  llReportLocale);
                if( sf.isOk )
                {
                    gl = addControl( lastPoint.x + formOffset.x,
                                     lastPoint.y + formOffset.y, GuiControl.FIELD );
                    gl.setLocaleAsString(sf.getLocaleAsString());
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    gl.setColName( bQueryUsed ? sf.getField() : qualifyName(sf.getTable(), sf.getField(), erwD.getQuote()) );
                    drawSelectionHandles( gl, getGraphics() );
                    gl.setDefaultSize();
                    if( erwD.getDesignerDefaultProperties() != null &&
                        erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                            GuiControl.FIELD) ) != null )
                    {
                        GuiControl glTemp = (GuiControl)erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                            GuiControl.FIELD) );
                        if( gl.getWidth() < glTemp.getWidth() )
                            gl.setWidth( glTemp.getWidth() );
                        if( glTemp.getHeight() < gl.getZone().getHeight() )
                        {
                            if( gl.getHeight() < glTemp.getHeight() )
                                gl.setHeight( glTemp.getHeight() );
                        }
                        else
                        {
                            gl.setHeight( gl.getZone().getHeight() );
                            gl.setY( gl.getZone().getY() );
                        }
                    }
                    drawSelectionHandles( gl, getGraphics() );
                    gl.setFormat( sf.getFormat() );
                    gl.setSectionId(clickedZone.getSection().getName());
                    if (sf.markNegRed)
                        gl.addScript("NEGRED");
                    else
                        gl.removeScript("NEGRED");

                    if (sf.encloseNeg)
                        gl.addScript("NEGENCLOSE");
                    else
                        gl.removeScript("NEGENCLOSE");

                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    adjustXPosition( lastPoint.x, gl );
                    renderControl( gl );
                    l = gl;

                }
                else
                {
                    erwD.isDirty = true;

                    vLabels.removeElement(gl);
                    if (vObjects.contains(gl))
                        deselectObject(gl);

                    bRemoved = true;
                }
            }
            // With isLabelAdded, a field in a zone of type 6 also gets a caption label three
            // pixels above the bottom of the visible parent group header, as wide as the field and
            // holding its upper-cased column part.
            if (!bRemoved && (gl.getZone().type == 6) && isLabelAdded)
            {
                Zone zTop = gl.getZone().parentGroupHeader;
                if (zTop == null)
                    return;
                else if(!zTop.isVisible())
                    return;
                else
                {
                    int y = zTop.getY() + zTop.getHeight() - 3;
                    if(gl.getColName() != null)
                    {
                        GuiControl fieldLabel = addControl(lastPoint.x + formOffset.x, y, GuiControl.LABEL);
                        fieldLabel.setValue(getField(gl.getColName().toUpperCase()));
                        fieldLabel.setWidth(gl.getWidth());
                        adjustXPosition(lastPoint.x, fieldLabel);
                        renderControl(fieldLabel);
                    }

                }
            }
        }

        if( s.equals(RM.getString(R_designer.MNU_STRETCH_CTRL_AGRID_CELL)) )
        {
            // Stretches the focussed control to the grid cell under the saved right-click point.
            fitControlToCell( agAction, focussedLabel, pStretch );
            repaint();
            return;
        }
        if( s.equals( RM.getString( R_designer.ACTION_INS_FORMULA ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            GuiControl.FORMULA);
            // A new formula resets on the clicked zone by default, then opens in the formula
            // editor.
            String sZonename = clickedZone.getName();
            l.setResetCriteria(sZonename);
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( R_designer.ACTION_MOD_FORMULA );
        }
        if( s.equals( RM.getString( R_designer.ACTION_MOD_FORMULA ) ) )
        {
            // The editor offers the zones that Zone.getZonesFrom returns for the control's zone as
            // reset criteria. Cancelling removes a formula inserted by this action.
            Zone z = l.getZone();
            Vector vZ = Zone.getZonesFrom( z );
            boolean bRedNegative = false;
            boolean bEncloseNegative=false;
            Vector  arcv = l.getScripts();
            if (arcv != null)
            {
                if( arcv.indexOf("NEGRED") != -1 )
                    bRedNegative = true;
                if( arcv.indexOf("NEGENCLOSE") != -1 )
                    bEncloseNegative = true;
            }

            EditFormula e = new EditFormula( StaticFuncs.getFrameHandle( this),
                                             l.getFormula(), vZ, l.getResetCriteria(),
                                             l.getFormat(), erw.getEvaluater(),
                                             bRedNegative,bEncloseNegative,l.getLocaleAsString(),
                                             llReportLocale);
            e.setDesigner( erwD );
            e.finishLayout();

            if( e.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setFormula( e.getFormula() );
                l.setFormat( e.getFormat() );
                l.setResetCriteria( e.getResetCriteria() );
                l.setLocaleAsString(e.getLocaleAsString());
                if (e.markNegRed)
                    l.addScript("NEGRED");
                else
                    l.removeScript("NEGRED");

                if (e.encloseNeg)
                    l.addScript("NEGENCLOSE");
                else
                    l.removeScript("NEGENCLOSE");

                renderControl( l );
            }
            else if( newControl )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                vLabels.removeElement( l );
                if( vObjects.contains( l ) )
                    deselectObject( l );
                newControl = false;
            }
        }
        // Record-count editing uses the same editor, with an extra false argument.
        if( s.equals( RM.getString( 1194 ) ) )
        {
            Zone z = l.getZone();
            Vector vZ = Zone.getZonesFrom( z );
            boolean bRedNegative = false;
            boolean bEncloseNegative = false;
            Vector  arcv = l.getScripts();
            if (arcv != null)
            {
                if( arcv.indexOf("NEGRED") != -1 )
                    bRedNegative = true;
                if( arcv.indexOf("NEGENCLOSE") != -1 )
                    bEncloseNegative = true;
            }
            EditFormula e = new EditFormula( StaticFuncs.getFrameHandle( this ),
                                             l.getFormula(), vZ, l.getResetCriteria(),
                                             l.getFormat(), erw.getEvaluater(),
                                             bRedNegative,bEncloseNegative,l.getLocaleAsString(),
                                             llReportLocale, false);
            e.setDesigner( erwD );
            e.finishLayout();

            if( e.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setFormula( e.getFormula() );
                l.setFormat( e.getFormat() );
                l.setResetCriteria( e.getResetCriteria() );

                l.setLocaleAsString(e.getLocaleAsString());

                if (e.markNegRed)
                    l.addScript("NEGRED");
                else
                    l.removeScript("NEGRED");

                if (e.encloseNeg)
                    l.addScript("NEGENCLOSE");
                else
                    l.removeScript("NEGENCLOSE");


                renderControl( l );
            }
            else if( newControl )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                vLabels.removeElement( l );
                if( vObjects.contains( l ) )
                    deselectObject( l );
                newControl = false;
            }
        }

        if( s.equals( RM.getString( R_designer.ACTION_INS_PAGE_DASH ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                            formOffset.y, GuiControl.PAGE_COUNT);
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            newControl = true;
            // The dashed page number is stored as the format -&i-; the drag paste path uses this
            // exact string to tell the two page-count kinds apart.
            l.setFormat("-&i-");
            renderControl( l );
            adjustXPosition( lastPoint.x, l );

        }
        if( s.equals( RM.getString( R_designer.ACTION_INS_PAGE_XOFY ) ) )
        {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            l     = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                                GuiControl.PAGE_COUNT);
            l.setFormat( "Page &i of &I" );
            // The default size is measured with the page-of text as the value, after which the
            // previous value is put back. Expects a PAGE_COUNT default entry.
            String sValue = l.getValue();
            l.setValue( "Page &i of &I" );
            l.setDefaultSize();
            l.setValue( sValue );
            GuiControl glTemp =
                (GuiControl) erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                    GuiControl.PAGE_COUNT ) );
            if( l.getWidth() < glTemp.getWidth() )
                l.setWidth( glTemp.getWidth() );
            if( l.getHeight() < glTemp.getHeight() )
                l.setHeight( glTemp.getHeight() );
            renderControl( l );
            adjustXPosition( lastPoint.x, l );
        }
        if( s.equals( RM.getString( R_designer.ACTION_INS_RECNUM ) ) )
        {
            // Record numbers are refused in zones with a type below 6. In a group the counter
            // resets on the zone associated with the group header (for type 6); otherwise on the
            // first zone of type 2.
            if(clickedZone.type < 6)
                return;
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                            formOffset.y, GuiControl.RECORD_COUNT);
            l.setFormula("this + 1");
            l.setFormat("###0");
            newControl = true;
            String sResetCriteria = "";
            if( clickedZone.parentGroupHeader!=null )
            {
                if( clickedZone.type == 6 )
                {
                    sResetCriteria =
                        clickedZone.parentGroupHeader.associatedZone.
                        getName();
                }
                else
                    sResetCriteria = erwD.hp.findFirstZone( 2 ).getName();

                l.setResetCriteria( sResetCriteria );
            }
            else
            {
                sResetCriteria = erwD.hp.findFirstZone( 2 ).getName();
                l.setResetCriteria( sResetCriteria );
            }
            renderControl( l );
            adjustXPosition( lastPoint.x, l );

        }
        if( s.equals( RM.getString( R_designer.ACTION_INS_DATE ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            GuiControl.FORMULA);
            // Today's date is a formula now() with the medium date format, reset on the first zone
            // of type 2.
            l.setFormula("now()");
            l.setFormat(ResourceManager.getMediumDateFormat());
            String sRepFooter = erwD.hp.findFirstZone( 2 ).getName();
            l.setResetCriteria( sRepFooter );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            renderControl( l );
            adjustXPosition( lastPoint.x, l );
        }


        if( s.equals( RM.getString( R_designer.ACTION_INS_RUNTIME_PARAM ) ) )
        {
            // The parameter dialog runs first; on OK the control is created, named after the
            // parameter and sized to the defaults, which must hold a RUNTIME_PARAMETER_FIELD
            // entry.
            RuntimeParameterProps rtprops =
                new RuntimeParameterProps( StaticFuncs.getFrameHandle( this ),
                                           null,
                                           erwD.vParms,this );
            if ( rtprops.isOk() )
            {
                l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                                formOffset.y, GuiControl.RUNTIME_PARAMETER_FIELD);
                l.setWrap(true);

                l.setName(rtprops.getRuntimeParameterID() );
                rtprops.updateRuntimeParameterSettings(l);
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setDefaultSize();
                GuiControl glTemp =
                    (GuiControl) erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                        GuiControl.RUNTIME_PARAMETER_FIELD ) );
                if( l.getWidth() < glTemp.getWidth() )
                    l.setWidth( glTemp.getWidth() );
                if( glTemp.getHeight() < l.getZone().getHeight() )
                {
                    if( l.getHeight() < glTemp.getHeight() )
                        l.setHeight( glTemp.getHeight() );
                }
                else
                {
                    l.setHeight( l.getZone().getHeight() );
                    l.setY( l.getZone().getY() );
                }
                newControl = true;
                adjustXPosition( lastPoint.x, l );
            }
        }


        if (s.equals(RM.getString(R_designer.ACTION_INS_STORED_OBJ)))
        {
            if (!erwD.validateSOInsertion())
                return;

            // A stored-object control gets an SPInfo for the clicked zone and goes straight on to
            // the argument editor by rewriting s.
            l = addControl(lastPoint.x+formOffset.x, lastPoint.y+formOffset.y,
                           GuiControl.STOREDPROC);
            erwD.isDirty = true;

            SPInfo spi = new SPInfo(l,clickedZone);
            spi.setComponent(this);

            l.setExtendedObject(spi);
            newControl = true;
            adjustXPosition(lastPoint.x, l);

            s = RM.getString(R_designer.MNU_EDIT_SO_ARGUMENTS);
        }

        if( s.equals( RM.getString( R_designer.MNU_EDIT_RUNTIMEPARAM ) ) )
        {
            RuntimeParameterProps rtprops =
                new RuntimeParameterProps( StaticFuncs.
                                           getFrameHandle( this ),
                                           l, erwD.vParms,this );
            if ( rtprops.isOk() )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
            }
        }

        if (s.equals(RM.getString(R_designer.ACTION_INS_HYPERLINK)))
        {
            HyperLinkProps hprops = new HyperLinkProps(StaticFuncs.getFrameHandle(this),
                                                       null,
                                                       null,
                                                       Globals.getDefaultBrowser());
            if (hprops.isOk())
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l = addControl(lastPoint.x+formOffset.x, lastPoint.y+formOffset.y,
                               GuiControl.HYPERLINK);
                l.setWrap(true);
                hprops.updateHyperLinkSettings(l);

                newControl = true;
                adjustXPosition(lastPoint.x, l);
            }
        }

        if (s.equals(RM.getString(R_designer.MNU_EDIT_SO_ARGUMENTS)) && erwD.validateSOInsertion())
        {
            SPInfo spi = (SPInfo) l.getExtendedObject();
            // A cancelled argument editor removes a control inserted by this action; existing
            // controls stay unchanged.
            int iTypes = (newControl)?1:5;
            if(!spi.editStoredProc(newControl,iTypes))
            {
                if(newControl)
                {
                    erwD.erwG.hasBeenGenerated=false;
                    erwD.isDirty = true;
                    vLabels.removeElement(l);
                    if(vObjects.contains(l))
                        deselectObject(l);
                }
            }
        }

        if (s.equals(RM.getString(R_designer.MNU_EDIT_HYPERLINK_URL)))
        {
            HyperLinkProps hprops = new HyperLinkProps(StaticFuncs.getFrameHandle(this), l);
            if (hprops.isOk())
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
            }
        }

        if( s.equals( RM.getString( R_designer.MNU_BOUNDS ) ) )
        {
            Rectangle r1 = new Rectangle( l.r );
            BoundsDlg bd = null;
            Zone z = l.getZone();

            // The dialog shows bounds in inches relative to the zone's top; lines get a flag that
            // says whether they are vertical. The result goes through verifyNewBounds before it
            // replaces the control's rectangle.
            r1.y -= z.getY();
            Bounds b = rectToBounds( r1 );
            if (l.getType() == GuiControl.LINE)
            {
                if (l.getWidth() == 0)
                    bd = new BoundsDlg( StaticFuncs.getFrameHandle( this ), b,
                                        erwD.getUnitMultiplier(),true);
                else
                    bd = new BoundsDlg( StaticFuncs.getFrameHandle( this ), b,
                                        erwD.getUnitMultiplier(),false);
            }
            else
                bd = new BoundsDlg( StaticFuncs.getFrameHandle( this ), b,
                                    erwD.getUnitMultiplier());

            if (bd.isOk)
            {
                b = bd.getBoundary();
                Rectangle newR = verifyNewBounds( z, l, b );
                l.r = newR;
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                repaint();
            }
        }

        if( s.equals( RM.getString( R_designer.MNU_DELETE ) ) )
        {
            // With a selection, the selection is deleted; otherwise only the focussed control,
            // after its own confirmation.
            if( hasSelectedObjects() )
                deleteSelectedControls();
            else
            {
                MessageBoxDlg emb = new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                                       RM.getString( R_designer.MSGT_DELETE_CONFIRM ),
                                                       RM.getString( 981 ),
                                                       MessageBoxDlg.QUESTION,
                                                       MessageBoxDlg.YES | MessageBoxDlg.NO );
                if( emb.ReturnValue == MessageBoxDlg.YES )
                {
                    erwD.erwG.hasBeenGenerated = false;
                    removeGuiLabel( focussedLabel );
                    if( !hasSelectedObjects() )
                    {
                        gr.pos = null;
                        vRuler.pos = null;
                    }


                    gr.repaint();
                    vRuler.repaint();
                }

            }
            erwD.isDirty = true;
            repaint();
        }
        if( s.equals( RM.getString( R_designer.MNU_COND_FORMATTING ) ) )
        {
            // When there are no scripts, an information message comes first, and the editor still
            // opens.
            if( erwD.htScripts.isEmpty() )
            {
                MessageFormat mf = new MessageFormat(RM.getString( 1003 ));
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ), RM.getString(R_designer.MSGT_NO_SCRIPTS), mf.format(new Object[]{RM.getString( R_designer.BTN_HELP )}), MessageBoxDlg.INFORMATION,
                                   MessageBoxDlg.OK );
            }
            new ScriptEditorDlg( StaticFuncs.getFrameHandle( this ),
                                 3,
                                 erwD.htScripts, this );
            erwD.erwG.hasBeenGenerated = false;
        }
        if( s.equals( RM.getString( R_designer.MNU_BGCOLOR ) ) )
        {
            Color clr = JColorChooser.showDialog(StaticFuncs.getFrameHandle(this),RM.getString(1070),l.getBackground());
            if (clr != null){
                l.setBackground(clr);
                renderControl(l);
            }
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
        }
        if( s.equals( RM.getString( R_designer.MNU_FONT_COLORS ) ) )
        {
            FontDlg fd = new FontDlg(
                                     StaticFuncs.getFrameHandle( this ),
                                     RM.getString(1020), l.getFont(),
                                     l.getForeground(),
                                     l.getBackground(),
                                     l.getUnderline(),
                                     l.getStrikethru());
            if (fd.OkPressed)
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                FontExt f = fd.SelectedFont;
                l.setAttributes(f.getFont(), f.GetForeground(), f.GetBackground(),l.getAlignment(),
                                f.GetUnderline(), f.GetStrikeout(), l.getWrap(), l.getBorderStyle(), l.getBorderColor() );
                renderControl(l);
            }
        }

        if( s.equals( RM.getString( R_designer.MNU_STYLE_ALIGNMENT ) ) )
        {

            AttrDlg  ad = new AttrDlg( StaticFuncs.getFrameHandle(
                this ),l.getFont(), l.getForeground(), l.getBackground(),
                                       l.getAlignment(), l.getWrap(),
                                       l.getUnderline(),l.getStrikethru(), l.getType() == GuiControl.FORMATTED_TEXT );
            if( ad.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setAlignment( ad.getAlignment() );
                l.setWrap( ad.getWrap() );
                // Turning wrapping off also turns resize-to-fit off; itemStateChanged enforces the
                // reverse rule.
                if( !l.getWrap() )
                    l.setDynamic( false );
                renderControl(l);
            }

        }
        // Every action ends by refreshing the toolbar, menus, status bar and the whole form.
        erwD.updateToolBar( getActiveLabel() );

        handleEditMenu();
        handleFormatMenu();
        showBoundsStatus( getActiveLabel() );

        repaint();
    }
	/**
	 * Zone of the last click, press or context menu; insert and paste actions place controls in
	 * it.
	 */
	Zone clickedZone = null;
	/**
	 * Control type waiting to be inserted; dropNewControl maps it back to an insert action.
	 */
	private transient int objectToInsert = 0;

	/**
	 * Paste and drop into a AsyncGrid will snap to the AsyncGrid cell grid. If you grab a cell by the
	 * middle it shouldn't snap to the cell above or below but rather the middle one. So the
	 * pPointInCell is required to find where the mouse is in the cell.
	 */
	public void fitControlToCell(AsyncGrid agContainingCell, GuiControl glControl, Point pPointInCell) {
		// getNearestEdges gives x2 and y2 in the width and height fields. The top is raised to the
		// zone's first row and the bottom capped at its last row before converting back, so a zone
		// at y 100 with height 50 limits the bottom to 149.
		Rectangle r = agContainingCell.getNearestEdges(pPointInCell);
		// The control's current zone bounds the result, not the zone under the point.
		Zone z = glControl.getZone();
		if (r.y < z.getY()) { // If its trying to escape, force it into the zone
			r.y = z.getY();
		}
		if (r.height > z.getY() + z.getHeight() - 1) { // If its trying to escape, force it
			// into the zone
			r.height = z.getY() + z.getHeight() - 1;
		}
		// Width and height are really x2 and y2, so we need to derive width and height.
		r.width -= r.x;
		r.height -= r.y;
		glControl.setLocation(r.x, r.y); // Set the glControl to the appropriate location
		glControl.setSize(r.width, r.height); // Set the glControl to the appropriate size
	}

	public void mouseClicked(MouseEvent ev) {

		int k = ev.getX();
		// The mouse has to be within the page
		if (k > 3600.0 * GuiTemplate.ppi - formOffset.x) {
			new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(519),
					RM.getString(R_designer.ERR_MSG_PASTED_BEYOND_LIMITS), MessageBoxDlg.EXCLAMATION,
					MessageBoxDlg.OK);
			return;
		}

		// Any new click forgets the grid saved for stretch-to-cell.
		agAction = null;

		Zone z = findZoneAt(ev.getPoint().y); // Zone at mouse location
		if (z != null) {
			iFocussedZoneType = z.type;
		}

		// Ensure hierarchy panel has the correct zone highlighted
		if (erwD.hp.clickedZone != z) {
			erwD.hp.clickedZone = z;
			erwD.hp.showClickedZone();
		}

		clickedZone = z;

		/*
		 * A paste or drop of a control is in progress
		 */
		if ((operation == 1) || (operation == 2)) {

			// A pending paste or insert ends with this click: the drag window closes and the menus
			// are enabled again before the drop is tried.
			if (dragwin != null) {
				dragwin.requestFocus();
				dragwin.close();
			}

			// Re-enable the menus
			setCursor(cDefault);
			JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_EDIT));
			m.setEnabled(true);
			m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_INSERT));
			m.setEnabled(true);

			// If there is no zone at the mouse location, nothing can be pasted.
			if ((z == null) || (z.isVisible() == false)) { // Exit if no zone
				return;
			}

			if (operation == 1) { // Paste from clipboard
				if (vClipboard.size() == 1) { // Only one item in the clipboard
					GuiControl glClipboard = (GuiControl) vClipboard.firstElement(); // Get the clipboard control
					// A single pasted control is cloned at the click point with the same steps as
					// the context-menu paste, but selected with its handles drawn and painted at
					// once.
					if (canDropControl(glClipboard, z)) { // Can it be dropped into the selected zone.
						GuiControl glPaste = glClipboard.cloneThis(true); // Clone the control
						glPaste.setSectionId(z.getSection().getName());
						glPaste.setZone(z); // Note the zone that the object is in
						adjustXPosition(k, glPaste);
						glPaste.setY(ev.getY() + formOffset.y); // Set the Y co-ordinate
						glPaste.setName(getNewControlId(glPaste.type));
						glPaste.setResetCriteria(z.getName());
						vLabels.addElement(glPaste); // Put new object in vLabels
						selectObject(glPaste, true, true); // Select the new object
						fitControlToBaseLines(z, glPaste);
						erwD.erwG.hasBeenGenerated = false;
						erwD.isDirty = true;
						renderControl(glPaste); // Paint the new object
						lastPoint.x = ev.getX(); // Note paste location
						lastPoint.y = ev.getY();
						handleFormatMenu(); // Update menu items
						handleEditMenu();
					} else {
						// Cant paste
						if (z.type == 5) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(489),
									RM.getString(551),
									MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
						} else if (glClipboard.type == GuiControl.FIELD) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(487),
									RM.getString(549),
									MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
						} else if ((glClipboard.type == 101)
								|| (glClipboard.type == 102)
								|| (glClipboard.type == GuiControl.PAGE_COUNT)) {

							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(488),
									RM.getString(550),
									MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
						} else if (glClipboard.type == GuiControl.FORMATTED_TEXT) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(484),
									RM.getString(545),
									MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
						} else if (glClipboard.type == GuiControl.RECORD_COUNT) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(483),
									RM.getString(544),
									MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
						}
					}
				} else {
					// If right click then paste multi controls dialog
					if (StaticFuncs.isRightButton(ev)) {
						pasteMultipleControls(ev.getX(), ev.getY());
					}
				}
			} else {
				// bControlDropping makes the replayed toolbar action insert the control instead of
				// starting insert mode again.
				if (canDropControl(objectToInsert, z)) {
					bControlDropping = true;
					lastPoint.x = ev.getX(); // Note paste location
					lastPoint.y = ev.getY();
					dropNewControl(ev.getX(), ev.getY()); // Drop the control
				} else {
					// Cant drop
					if (z.type == 5) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(489),
								RM.getString(551),
								MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					} else if (objectToInsert == 2) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(481),
								RM.getString(542),
								MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					} else if ((objectToInsert == 101)
							|| (objectToInsert == 102)
							|| (objectToInsert == 10)) {

						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(482),
								RM.getString(543),
								MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					} else if (objectToInsert == 15) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(483),
								RM.getString(544),
								MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
					}
				}
			}
			operation = 0; // Fall through to the normal click handling
		}
		// zone visible!
		if ((z != null) && (z.isVisible())) {
			// Right clicks are offered to crosstab blocks and grids first; a grid edge hit opens
			// the grid's own handling.
			if (StaticFuncs.isRightButton(ev)) {
				// Check for extended objects
				for (int i = 0; i < vExtendedObjs.size(); i++) {
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof CTInfo) {
						CTInfo ci = (CTInfo) o;
						Zone zTemp = ci.getZone();
						if (zTemp == z) {
							Dimension d = ci.getPreferredSize();
							Rectangle rTemp = new Rectangle(-formOffset.x, ci.getYCord() - formOffset.y, d.width + 5,
									d.height + 5);
							if (rTemp.contains(ev.getPoint())) { // The mouse is inside this component
								// Adjust the point by the location of the Component. This might not
								// be a standard [0,0] point.
								ev.translatePoint(-rTemp.x, -rTemp.y);
								ci.getMouseHandler().rightMouseClicked(ev);
								ev.consume();
								return;
							}
						}
					} else if (o instanceof AsyncGrid) {
						AsyncGrid ag = (AsyncGrid) o;
						Point p = ev.getPoint();
						// hasEdgeAt works in form coordinates, so the scroll offset is added
						// to the panel point first.
						p.translate(formOffset.x, formOffset.y);
						if (ag.hasEdgeAt(p)) { // Right Mouse pressed over / inside this grid
							int yFix = ag.toVisibleY(ev.getY() + formOffset.y);
							((AGMouseHandler) ag.getMouseHandler()).mouseClicked(ev, yFix);
							return;
						}
					}
				} // End handling extended objects
			}
			// Zones of type 5 get no context menu; elsewhere lastPoint records the click as the
			// paste and insert location before the menu is built.
			if (StaticFuncs.isRightButton(ev)) { // ALL Labels setup
				// No pop-up menu in this zone type
				if ((clickedZone != null) && (clickedZone.type == 5)) {
					return;
				}
				int x = ev.getX() + formOffset.x;
				int y = ev.getY() + formOffset.y;
				GuiControl l = findControlAt(x, y);
				lastPoint.x = ev.getX(); // Update the last clicked location - used for paste location
				lastPoint.y = ev.getY();
				createAndShowMenu(ev.getX(), ev.getY(), l); // Shows the pop-up menu.
				mouseAction = 32;
				setCursor(cDefault);
				return;
			} else if ((StaticFuncs.isLeftButton(ev)) && (ev.getClickCount() == 2)) {
				// Check for extended objects
				for (int i = 0; i < vExtendedObjs.size(); i++) {
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof CTInfo) {
						CTInfo ci = (CTInfo) o;
						Zone zTemp = ci.getZone();
						if (zTemp == z) {
							Dimension d = ci.getPreferredSize();
							Rectangle rTemp = new Rectangle(-formOffset.x, ci.getYCord() - formOffset.y, d.width + 5,
									d.height + 5);
							if (rTemp.contains(ev.getPoint())) { // The mouse is inside this component
								// Adjust the point by the location of the Component. This might not
								// be a standard [0,0] point.
								ev.translatePoint(-rTemp.x, -rTemp.y);
								ci.getMouseHandler().doubleMouseClicked(ev);
								ev.consume();
								return;
							}
						}
					} else if (o instanceof AsyncGrid) {
						AsyncGrid ag = (AsyncGrid) o;
						Point p = ev.getPoint();
						p.translate(formOffset.x, formOffset.y);
						// A double click on a grid edge deselects all controls unless SHIFT is
						// held.
						if (ag.hasEdgeAt(p) == true) { // Double Click pressed over / inside this grid
							if (!ev.isShiftDown()) {
								GuiControl temp;
								while ((temp = getActiveLabel()) != null) {
									deselectObject(temp);
								}
								erwD.sb.setFieldValue(0, "");
								erwD.sb.setFieldValue(1, "");
								erwD.sb.setFieldValue(2, "");
							}
							return;
						}
					}
				} // End handling extended objects

				// Setup of GuiControl controls for double click
				GuiControl activeLabel = getActiveLabel();

				// A double click on a control opens its property dialog: the common property
				// dialog for most types, and direct actions for charts, rich text, parameters and
				// hyperlinks.
				if (activeLabel == null) {
					return;
				}
				focussedLabel = activeLabel;
				String s = null;
				CommonPropertyDlg cpDlg = null;
				ActionEvent aev = null;
				switch (activeLabel.type) {
					case GuiControl.LABEL:
						s = RM.getString(R_designer.MNU_LABEL_CAPTION);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.FIELD:
						s = RM.getString(R_designer.ACTION_MOD_FIELD);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.LINE:
						s = RM.getString(R_designer.MNU_LINE_STYLEATTRS);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.FORMULA:
						s = RM.getString(R_designer.ACTION_MOD_FORMULA);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.IMAGE:
						s = RM.getString(R_designer.ACTION_MOD_IMAGEURL);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.CHART:
						s = RM.getString(R_designer.MNU_PROPERTIES);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case GuiControl.RECTANGLE:
						s = RM.getString(R_designer.MNU_BORDER);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.FORMATTED_TEXT:
						s = RM.getString(R_designer.MNU_RTEDITOR);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case GuiControl.PAGE_COUNT:
						s = RM.getString(R_designer.ACTION_MOD_FORMULA);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case GuiControl.RUNTIME_PARAMETER_FIELD:
					case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
						s = RM.getString(R_designer.MNU_EDIT_RUNTIMEPARAM);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case GuiControl.HYPERLINK:
						s = RM.getString(R_designer.MNU_EDIT_HYPERLINK_URL);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case GuiControl.RECORD_COUNT:
						s = RM.getString(1194);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					default:
						break;
				}
			} else if ((StaticFuncs.isLeftButton(ev)) && (ev.getClickCount() == 1)) {
				// A single left click on a grid edge clears the control selection unless SHIFT is
				// held.
				for (int i = 0; i < vExtendedObjs.size(); i++) {
					// Single left click - if shift down, do nothing. If no shift and is over
					// an AsyncGrid, deselect all components
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof AsyncGrid) {
						AsyncGrid ag = (AsyncGrid) o;
						Point p = ev.getPoint();
						p.translate(formOffset.x, formOffset.y);
						if (ag.hasEdgeAt(p)) { // Left Mouse pressed over / inside this table grid
							if (!ev.isShiftDown()) {
								GuiControl temp;
								while ((temp = getActiveLabel()) != null) {
									deselectObject(temp);
								}
								erwD.sb.setFieldValue(0, "");
								erwD.sb.setFieldValue(1, "");
								erwD.sb.setFieldValue(2, "");
								repaint();
							}
							return;
						}
					}
				}
			}
			repaint();
		} // End zone visible
	}

	public void mouseEntered(MouseEvent ev) {
		// The screen location is refreshed each time the pointer enters.
		freeformScreenLocation = getLocationOnScreen(); // Update freeform location on screen
	}

	public void mouseExited(MouseEvent ev) {
	}

	/**
	 * This method listens to the configuration changes of the designer. It takes actions
	 * based on what items are checked
	 */
	public void itemStateChanged(ItemEvent ev) {
		// Handles the checkbox items, which are identified by their text. The target is the
		// focussed control, else the active one.
		if (bNoFire) {
			return; // Do nothing if flag is set
		}
		if (ev.getSource() instanceof JCheckBoxMenuItem) {
			GuiControl gcAction = (focussedLabel != null) ? focussedLabel : getActiveLabel();
			JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) ev.getSource();
			JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT));
			String s = cbmi.getText();
			if (s.equals(RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES))) {
				gcAction.setSuppressDup(!gcAction.getSuppressDup());
			} else if (s.equals(RM.getString(R_designer.CB_MNU_SNAP_GRID))) {
				// Snapping off allows sizes down to 5 pixels; snapping on requires a tenth of the
				// PPI.
				isSnapped = cbmi.getState();
				if (!isSnapped) {
					minimumHeight = 5;
					minimumWidth = 5;
				} else {
					// A tenth of an inch if snapped
					minimumHeight = (int) (GuiTemplate.ppi / 10);
					minimumWidth = (int) (GuiTemplate.ppi / 10);
				}
			} else if (s.equals(RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT))) {
				if (gcAction != null) {
					cbmi = (JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(m, RM
							.getString(R_designer.CB_MNU_RESIZE_TO_FIT));
					// Resize-to-fit implies wrapping; the Format menu's checkbox is updated with
					// bNoFire raised, so that it does not toggle the flag back.
					gcAction.setDynamic(!gcAction.isDynamic()); // Invert it
					if (gcAction.isDynamic()) { // If its dynamic, it has to be set to wordwrap!
						gcAction.setWrap(true);
					}
					if (cbmi != null) { // Update menu item check
						bNoFire = true;
						cbmi.setSelected(gcAction.isDynamic());
						bNoFire = false;
					}
					erwD.erwG.hasBeenGenerated = false;
					erwD.isDirty = true;
				}
			} else if (s.equals(RM.getString(R_designer.CB_MNU_SUPPRESS_WHILE_PRINTING))) {
				if (gcAction != null) {
					// The checkbox state is read directly here, unlike the other items, which
					// invert the control's current flag.
					if (cbmi.isSelected()) {
						gcAction.setPrintingOff();
					} else {
						gcAction.setPrintingOn();
					}
					erwD.erwG.hasBeenGenerated = false;
					erwD.isDirty = true;
					cbmi = (JCheckBoxMenuItem) SwingStaticFuncs
							.findMenuItem(m, RM.getString(R_designer.CB_MNU_SUPPRESS_WHILE_PRINTING));
					if (cbmi != null) { // Update menu item check
						bNoFire = true;
						cbmi.setSelected(gcAction.isSuppressedWhilePrinting());
						bNoFire = false;
					}
				}
			}
		}
	}

	public Bounds rectToBounds(Rectangle r) {
		// Pixels to inches by dividing by the PPI; boundsToRect multiplies and rounds, so a round
		// trip can move a value by up to half a pixel. For example, 48 pixels at PPI 96 are 0.5.
		Bounds b = new Bounds();
		b.x = r.x / GuiTemplate.ppi;
		b.y = r.y / GuiTemplate.ppi;
		b.width = r.width / GuiTemplate.ppi;
		b.height = r.height / GuiTemplate.ppi;
		return b;
	}

	public Rectangle boundsToRect(Bounds b) {
		Rectangle r = new Rectangle();
		r.x = (int) Math.round(b.x * GuiTemplate.ppi);
		r.y = (int) Math.round(b.y * GuiTemplate.ppi);
		r.width = (int) Math.round(b.width * GuiTemplate.ppi);
		r.height = (int) Math.round(b.height * GuiTemplate.ppi);
		return r;
	}

	private String getUnitPrecision(double dValue) {
		// The formats are created on first use. Only multipliers 1 (inches) and 2.54 (centimetres)
		// are formatted; anything else yields an empty string.
		if (mfInches == null) {
			synchronized (this) {
				mfInches = new MessageFormat(RM.getString(1061));
				mfCms = new MessageFormat(RM.getString(1057));
			}
		}
		if (erwD.getUnitMultiplier() == 1.0) {
			return mfInches.format(new Object[] { new Double(dValue) });
		}
		if (erwD.getUnitMultiplier() == 2.54) {
			return mfCms.format(new Object[] { new Double(dValue) });
		}
		return "";
	}

	/**
	 * Shows the location, size and name of l in the status bar, or clears it when l is null.
	 */
	void showBoundsStatus(GuiControl l) {
		// y is shown relative to the zone's top; for example, r.y 240 and zone y 192 at PPI 96
		// give 2.5 - 2.0 = 0.5 inches. Field 0 holds the name and the number of selected controls.
		if (l == null) {
			for (int i = 0; i < 3; i++) {
				erwD.sb.setFieldValue(i, "");
			}
			return;
		}
		if (mfLocFormat == null) {
			synchronized (this) {
				mfLocFormat = new MessageFormat(RM.getString(1059));
				mfSizeFormat = new MessageFormat(RM.getString(1060));
				mfCtrlCountFormat = new MessageFormat(RM.getString(1058));
			}
		}
		String s;
		int y = l.getZone().getY();
		Bounds b = rectToBounds(l.r);
		if (erwD.getUnitMultiplier() == 1) {
			s = mfLocFormat.format(new Object[] { getUnitPrecision(b.x), getUnitPrecision(b.y - y / GuiTemplate.ppi) });
		} else {
			s = mfLocFormat.format(new Object[] { getUnitPrecision(b.x * erwD.getUnitMultiplier()),
					getUnitPrecision((b.y - y / GuiTemplate.ppi) * erwD.getUnitMultiplier()) });
		}
		erwD.sb.setFieldValue(1, s);
		if (erwD.getUnitMultiplier() == 1) {
			s = mfSizeFormat.format(new Object[] { getUnitPrecision(b.width), getUnitPrecision(b.height) });
		} else {
			s = mfSizeFormat.format(new Object[] { getUnitPrecision(b.width * erwD.getUnitMultiplier()),
					getUnitPrecision(b.height * erwD.getUnitMultiplier()) });
		}
		erwD.sb.setFieldValue(2, s);
		s = new String(l.getName());
		int n = vObjects.size();
		s = mfCtrlCountFormat.format(new Object[] { l.getName(), new Integer(n) });
		erwD.sb.setFieldValue(0, s);
	}

	/**
	 * Show the location and size of the active control while it is being moved around.
	 */
	void showChangingBounds() {
		// Shows the drag outline instead of the control and reuses formats created by
		// showBoundsStatus, which has always run by the time a drag starts, since selecting shows
		// the status.
		GuiControl activeLabel = getActiveLabel();
		if (activeLabel == null) {
			return;
		}
		String s;
		Rectangle r = new Rectangle(tlcPoint.x + formOffset.x, tlcPoint.y + formOffset.y - 1, lastSize.width,
				lastSize.height);
		int y = activeLabel.getZone().getY();
		Bounds b = rectToBounds(r);
		if (erwD.getUnitMultiplier() == 1) {
			s = mfLocFormat.format(new Object[] { getUnitPrecision(b.x), getUnitPrecision(b.y - y / GuiTemplate.ppi) });
		} else {
			s = mfLocFormat.format(new Object[] { getUnitPrecision(b.x * erwD.getUnitMultiplier()),
					getUnitPrecision((b.y - y / GuiTemplate.ppi) * erwD.getUnitMultiplier()) });
		}
		erwD.sb.setFieldValue(1, s);
		if (erwD.getUnitMultiplier() == 1) {
			s = mfSizeFormat.format(new Object[] { getUnitPrecision(b.width), getUnitPrecision(b.height) });
		} else {
			s = mfSizeFormat.format(new Object[] { getUnitPrecision(b.width * erwD.getUnitMultiplier()),
					getUnitPrecision(b.height * erwD.getUnitMultiplier()) });
		}
		erwD.sb.setFieldValue(2, s);
	}

	/**
	 * Releases the offscreen buffers
	 */
	public void releaseBuffer() {
		// Both buffers are dropped and recreated by the next paint.
		if (iBuffer != null) {
			iBuffer.flush();
		}
		if (imgDots != null) {
			imgDots.flush();
		}
		iBuffer = null;
		imgDots = null;
	}

	/**
	 * On the first size, do nothing, after this release the buffer
	 */
	public void componentResized(ComponentEvent ev) {
		// The first resize comes from the initial layout and keeps the buffers; later resizes drop
		// them so that they are rebuilt at the new size.
		if (bFirstResize) {
			bFirstResize = false;
			return;
		}
		releaseBuffer();
	}

	public void componentHidden(ComponentEvent ev) {
	}


  public void componentMoved(ComponentEvent ev)
  {}
  public void componentShown(ComponentEvent ev)
  {}

    /** Static utilities to qualify and then get the table in a qualified name, and then reverse
     *  this process by getting a column name from a qualified name.
     */
    public static String qualifyName(String sTable, String sColumn, String sQuote)
    {
        // Names containing a space are quoted, joined with a dot and the whole result upper-cased,
        // quotes included. Returns null when either part is null.
        if (sTable == null || sColumn == null)
            return null;

        // quote names that contain a space
        if(sTable.indexOf(' ')!=-1)
            sTable = sQuote + sTable + sQuote;

        if(sColumn.indexOf(' ')!=-1)
            sColumn = sQuote + sColumn + sQuote;

        sTable += "." + sColumn;
        sTable = sTable.toUpperCase();
        return sTable;
    }
    public static String getTable(String sQ)
    {
        // Drops an alias prefix up to the first colon and returns the text before the first dot;
        // "A:T.C" gives "T". Returns null when there is no dot.
        if (sQ == null)
            return null;

        // Parsing table with alias
        int i = sQ.indexOf(':');
        String sQualified = sQ;
        if(i>=0)
        {
            sQualified = sQ.substring(i+1);
        }

        i = sQualified.indexOf('.');
        if (i == -1)
            return null;
        String s = sQualified.substring(0, i);

        return s;
    }
    public static String getField(String sQualified)
    {
        if (sQualified == null)
            return null;

        // Returns the text after the first dot, or the whole string when there is none: "A:T.C"
        // gives "C".
        int i = sQualified.indexOf('.');

        return sQualified.substring(i + 1);
    }


    /** Based on the type on the GuiControl, define the text to be displayed in the
     *  GuiControl.
     *  @param l GuiControl
     */
    public String getDisplayText(GuiControl l)
    {
        // Falls back to the control's name; lines and rectangles show no text and page counts a
        // fixed marker.
        String s = l.getName();

        if(l.type == GuiControl.LABEL || l.type == GuiControl.HYPERLINK)
        {
            if(l.getValue() != null)
            {
                s = StaticFuncs.getFormattedString(l.getValue(), true);
            }
        }
        else if(l.type == GuiControl.FIELD)
        {
            if(l.getColName() != null)
                s = l.getColName();
        }
        else if(l.type == GuiControl.FORMULA || l.type == GuiControl.STOREDPROC)
        {
            if(l.getFormula() != null)
                s = StaticFuncs.getFormattedString(l.getFormula(), true);
        }
        else if(l.type == GuiControl.LINE || l.type == GuiControl.RECTANGLE)
            s = "";
        else if(l.type == GuiControl.PAGE_COUNT)
            s = "<PAGE>";

        return s;
    }

    /**
     * Set the bounds for the focussed GuiControl, as checked by verifyNewBounds
     * against its containing Zone.
     * @param b Bounds
     */
    public void setBoundary(Bounds b)
    {
        // Applies dialog bounds to the focussed control, which must be set, after verifyNewBounds
        // has kept them within a zone.
        Zone z = focussedLabel.getZone();

        Rectangle newR = verifyNewBounds(z, focussedLabel, b);
        focussedLabel.r = newR;
        showBoundsStatus(focussedLabel);

        repaint();
    }

    public void setMenuBar(JMenuBar mb)
    {
        guiMenu = mb;
    }

    /**
     * Based on the various internal variables, each value in the JMenuBar's "Edit" menu will
     * get enabled or disabled, e.g., some entries get enabled only if something has been
     * selected.
     */
    public void handleEditMenu()
    {
        // The toolbar's paste button follows the clipboard even when no menu bar is attached.
        if (vClipboard != null)
        {
            erwD.setToolbarPaste(true);
        }
        else
            erwD.setToolbarPaste(false);

      if (guiMenu != null)
      {
        JMenu m = (JMenu)SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_EDIT));

        if (hasSelectedObjects())
        {
            SwingStaticFuncs.enableMenuItems(m, new String[] {
                RM.getString(R_designer.MNU_CUT),
                RM.getString(R_designer.MNU_COPY),
                RM.getString(R_designer.MNU_DELETE)
            });
        }
        else
        {
            SwingStaticFuncs.disableMenuItems(m, new String[] {
                RM.getString(R_designer.MNU_CUT),
                RM.getString(R_designer.MNU_COPY),
                RM.getString(R_designer.MNU_DELETE)
            });
        }

        // Select-all is disabled when every control is already selected or the form is empty.
        if (vLabels.size() == vObjects.size())
        {
            SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_SELECT_ALL));
        }
        else
        {
            if (vLabels.size() == 0 || vLabels.size() == vObjects.size())
            {
                SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_SELECT_ALL));
            }
            else
            {
                SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_SELECT_ALL));
            }
        }

        if (vClipboard != null)
        {
            SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_PASTE));
        }
        else
        {
            SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_PASTE));
        }

        // Deleting a section needs a zone of type above 4 outside the main section; deleting a
        // group needs a type above 6. With no clicked zone both items are enabled.
        if (erwD.hp.clickedZone != null)
        {
            if (erwD.hp.clickedZone.inSection())
            {
                if (erwD.hp.clickedZone.type > 4
                    && erwD.hp.clickedZone.getSection() != erwD.hp.getMainSection())
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_DEL_SECTION));
                else
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_DEL_SECTION));
                if (erwD.hp.clickedZone.type > 6)
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_DEL_GROUP));
                else
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_DEL_GROUP));
            }
            else
                SwingStaticFuncs.disableMenuItems(m, new String[] {RM.getString(R_designer.MNU_DEL_SECTION), RM.getString(R_designer.MNU_DEL_GROUP)});
        }
        else
        {
            SwingStaticFuncs.enableMenuItems(m, new String[] {RM.getString(R_designer.MNU_DEL_SECTION), RM.getString(R_designer.MNU_DEL_GROUP)});
        }
      }
    }

    /** Enable, disable, add or remove the entries of the "Format" menu based on the
     *  clicked zone and on the type of the selected object(s).
     *
     */
    final void handleFormatMenu()
    {
        // Fixed control items are disabled first, zone items follow from the clicked zone, then
        // multi-selection items; for a single control, type-specific items are inserted at
        // addDynamicMenusFrom after the previous type's items have been removed.
        if (guiMenu != null)
        {
            GuiControl l = getActiveLabel();
            JMenuItem mi = null;

            JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT));

            SwingStaticFuncs.disableMenuItems(m, new String[]
                                         {
                                             RM.getString(R_designer.MNU_FONT_COLORS), RM.getString(R_designer.MNU_STYLE_ALIGNMENT), RM.getString(R_designer.MNU_BOUNDS),
                                             RM.getString(R_designer.MNU_BORDER), RM.getString(R_designer.MNU_CONTROL_ID), RM.getString(R_designer.MNU_MAKE_INVISIBLE)
                                         });
            if(erwD.hp.clickedZone != null)
            {
                SwingStaticFuncs.enableMenuItems(m, new String[]
                                             {
                                                 RM.getString(R_designer.MNU_ZONE_BORDER), RM.getString(R_designer.MNU_ZONE_FILL_COLOR), RM.getString(R_designer.MNU_ZONE_RENAME)
                                             });
                if(erwD.hp.clickedZone.isVisible())
                {
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.MNU_ZONE_SHOW));
                    SwingStaticFuncs.addMenuItem(m, RM.getString(R_designer.MNU_ZONE_HIDE), RM.getString(R_designer.MNU_ZONE_HIDE), iBlank, erwD.hp, KeyEvent.VK_E);
                }
                else
                {
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.MNU_ZONE_HIDE));
                    SwingStaticFuncs.addMenuItem(m, RM.getString(R_designer.MNU_ZONE_SHOW), RM.getString(R_designer.MNU_ZONE_SHOW), iBlank, erwD.hp, KeyEvent.VK_E);
                }
                // Page break after is offered for zones of types 1 and 8, with its check taken
                // from the hierarchy panel.
                if(erwD.hp.clickedZone.type==1 || erwD.hp.clickedZone.type==8)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m,RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER), erwD.hp.getSkipAfterForZone(erwD.hp.clickedZone), iBlank, erwD.hp, KeyEvent.VK_K);
                    erwD.hp.bNoFire = false;
                }
                else
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER));
                // Zones of type 7 get page break before, a submenu of three exclusive repeat
                // options and the group criteria choice; raising bNoFire on the hierarchy panel
                // keeps these updates from firing its handlers.
                if(erwD.hp.clickedZone.type==7)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m, RM.getString(R_designer.CB_MNU_PAGEBRK_BEFORE), erwD.hp.getSkipBeforeForZone(erwD.hp.clickedZone), iBlank, erwD.hp);
                    erwD.hp.bNoFire = false;

                    JMenu mRepeatOnEveryPage = (JMenu)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_GRPHDR_REPEAT_EVERYPAGE));
                    JRadioButtonMenuItem cbmG = null;
                    if(mRepeatOnEveryPage == null)
                    {
                        mRepeatOnEveryPage = new JMenu(RM.getString(R_designer.MNU_GRPHDR_REPEAT_EVERYPAGE));
                        m.add(mRepeatOnEveryPage);
                    }

                    boolean prtOnEveryPage = erwD.hp.clickedZone.getPrintOnEveryPage();
                    boolean prtForNestedSections = erwD.hp.clickedZone.getReprintForNestedSections();

                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_DO_NOT_REPEAT), !(prtOnEveryPage), iBlank, erwD.hp );
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage,RM.getString(R_designer.CB_MNU_CURRENT_SECTION_ONLY), (prtOnEveryPage ?!prtForNestedSections :false), iBlank, erwD.hp);
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage,RM.getString(R_designer.CB_MNU_CURRENT_AND_NESTED_SECTIONS), (prtOnEveryPage?prtForNestedSections:false), iBlank, erwD.hp);
                    erwD.hp.bNoFire = false;

                    JMenu mG = (JMenu)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_GRP_CRITERIA));
                    if(erwD.hp.clickedZone.groupedOnFormula())
                    {
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(R_designer.CB_MNU_GRP_BYFIELD));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(false);
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(R_designer.CB_MNU_GRP_BYFORMULA));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(true);
                        erwD.hp.bNoFire = false;
                    }
                    else
                    {
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(R_designer.CB_MNU_GRP_BYFORMULA));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(false);
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(R_designer.CB_MNU_GRP_BYFIELD));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(true);
                        erwD.hp.bNoFire = false;
                    }
                    mG.setEnabled(true);
                }
                else
                {
                    SwingStaticFuncs.removeMenuItems(m, new String[]
                                         {
                                             RM.getString(R_designer.CB_MNU_PAGEBRK_BEFORE),
                                             RM.getString(R_designer.MNU_GRPHDR_REPEAT_EVERYPAGE)
                                         });
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_GRP_CRITERIA));
                }

                if(erwD.hp.clickedZone.type==2)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m, RM.getString(R_designer.CB_MNU_RPTFTR_ON_NEWPAGE), erwD.hp.getPrintReportFooterOnNewPage(), iBlank, erwD.hp );
                    erwD.hp.bNoFire = false;
                }
                else
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.CB_MNU_RPTFTR_ON_NEWPAGE));

                if(erwD.hp.clickedZone.type==6)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m, RM.getString(R_designer.CB_MNU_COLUMNAR), erwD.hp.clickedZone.getSection().getColumnar(), iBlank, erwD.hp, KeyEvent.VK_C );
                    erwD.hp.bNoFire = false;
                }
                else
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.CB_MNU_COLUMNAR));
            }
            else
            {
                SwingStaticFuncs.disableMenuItems(m, new String[]
                                             {
                                                 RM.getString(R_designer.MNU_ZONE_BORDER), RM.getString(R_designer.MNU_ZONE_FILL_COLOR), RM.getString(R_designer.MNU_ZONE_RENAME)
                                             }) ;
                SwingStaticFuncs.removeMenuItems(m, new String[]
                                             {
                                                 RM.getString(R_designer.MNU_ZONE_HIDE), RM.getString(R_designer.MNU_ZONE_SHOW), RM.getString(R_designer.CB_MNU_RPTFTR_ON_NEWPAGE),
                                                 RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER), RM.getString(R_designer.CB_MNU_COLUMNAR)
                                             });
            }

            if (twoOrMoreSelected())
            {
                SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_MULTI_SELECTION));
                if(canAlignVertically())
                {
                    SwingStaticFuncs.enableMenuItems(m,
                                                 new String[] {RM.getString(R_designer.MNU_AL_BOTTOM_EDGES), RM.getString(R_designer.MNU_AL_TOP_EDGES), RM.getString(R_designer.MNU_AL_ARRANGE_HORZ)} );
                }
                else
                {
                    SwingStaticFuncs.disableMenuItems(m,
                                                 new String[] {RM.getString(R_designer.MNU_AL_BOTTOM_EDGES), RM.getString(R_designer.MNU_AL_TOP_EDGES), RM.getString(R_designer.MNU_AL_ARRANGE_HORZ)} );
                }

                int selectedLines = checkSelectionForLines();
                ((JMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_AL_SIZES_EQUAL))).setEnabled( selectedLines == 0 );
                ((JMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_AL_HEIGHTS_EQUAL))).setEnabled( selectedLines == 0 || selectedLines == 2);
                ((JMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.MNU_AL_WIDTHS_EQUAL))).setEnabled( selectedLines == 0 || selectedLines == 1);

                if(hasAnyLines())
                {
                    SwingStaticFuncs.enableMenuItems(m,
                                                 new String[] {RM.getString(R_designer.MNU_FONT_COLORS), RM.getString(R_designer.MNU_STYLE_ALIGNMENT)} );
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_BORDER) );
                }
                else
                {
                    SwingStaticFuncs.disableMenuItems(m,
                                                 new String[] {RM.getString(R_designer.MNU_FONT_COLORS), RM.getString(R_designer.MNU_STYLE_ALIGNMENT)} );
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_BORDER) );
                }
            }
            else
            {
                SwingStaticFuncs.disableMenuItem(m, RM.getString(R_designer.MNU_MULTI_SELECTION));
            }

            // A multi-selection returns here, so the menu bar's updateUI below is skipped in that
            // case.
            if (l != null)
            {
                // several labels
                if (twoOrMoreSelected())
                {
                    // always clear out dynamic options cause we are starting over either ways
                    if (prevType != -1)
                    {
                        removeDynamicFormatOptions();
                    }
                    prevType = -1;
                    return; // ********************************* 1st exit
                }
                else
                {
                    // always clear out dynamic options cause we are starting over either ways
                    if (prevType != -1)
                    {
                        removeDynamicFormatOptions();
                    }
                }

                SwingStaticFuncs.enableMenuItems(m, new String[]
                                            {
                                                RM.getString(R_designer.MNU_CONTROL_ID),RM.getString(R_designer.MNU_MAKE_INVISIBLE)
                                            });

                if (l.type != GuiControl.LINE && l.type != GuiControl.IMAGE
                    && l.type != GuiControl.RECTANGLE && l.type != GuiControl.FORMATTED_TEXT)
                {
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_FONT_COLORS));
                }
                if (l.type != GuiControl.IMAGE && l.type != GuiControl.RECTANGLE &&
                    l.type != GuiControl.LINE)
                {
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_STYLE_ALIGNMENT));
                }

                if (l.type != GuiControl.LINE)
                {
                    SwingStaticFuncs.enableMenuItems(m, new String[]
                                                 {
                                                     RM.getString(R_designer.MNU_BOUNDS), RM.getString(R_designer.MNU_BORDER)
                                                 });
                }

                if (l.type == GuiControl.LINE)
                {
                    SwingStaticFuncs.enableMenuItems(m, new String[]
                                                 {
                                                     RM.getString(R_designer.MNU_BOUNDS), RM.getString(R_designer.MNU_LINE_STYLEATTRS)
                                                 });
                }

                // Recorded so that the next call removes exactly the items inserted for this type.
                prevType = l.type;

                switch (prevType)
                {
                    case GuiControl.LABEL:
					{
						// Items are inserted at fixed offsets from addDynamicMenusFrom;
						// removeDynamicFormatOptions later finds them by their labels.
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LABEL_CAPTION), iBlank, this, KeyEvent.VK_L);
						m.insert(mi, addDynamicMenusFrom);

						if (iFocussedZoneType != -1 && iFocussedZoneType != 3 &&
							iFocussedZoneType != 4)
						{
							JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT), l.isDynamic());
							cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+1);
						}
						JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_SUPPRESS_WHILE_PRINTING), l.isSuppressedWhilePrinting());
						cbmi.setMnemonic(KeyEvent.VK_S);
						cbmi.setIcon(iBlank);
						cbmi.addItemListener(this);
						m.insert(cbmi, addDynamicMenusFrom+2);
						break;
					}
                    case GuiControl.FIELD:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DATA_FIELD),iBlank,RM.getString(R_designer.ACTION_MOD_FIELD), this, KeyEvent.VK_E);
						m.insert(mi, addDynamicMenusFrom);
						JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES), l.getSuppressDup());
						cbmi.setMnemonic(KeyEvent.VK_S);
						cbmi.setIcon(iBlank);
						cbmi.addItemListener(this);
						m.insert(cbmi, addDynamicMenusFrom+1);

						if (iFocussedZoneType != -1 && iFocussedZoneType != 3
							 && iFocussedZoneType != 4)
						{
							cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT), l.isDynamic());
							cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+2);
						}
						break;
					}
                    case GuiControl.LINE:
					{
						m.insert(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE_STYLEATTRS), iBlank, this, KeyEvent.VK_L), addDynamicMenusFrom);

						if (l.getWidth() == 0)
						{
							m.insert(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE_MAKEHORZ), iBlank, this, KeyEvent.VK_H), addDynamicMenusFrom+1);
							break;
						}
						m.insert(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_LINE_MAKEVERT), iBlank, this, KeyEvent.VK_V), addDynamicMenusFrom+1);
						break;
					}
                    case GuiControl.FORMULA:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FORMULA),iBlank,RM.getString(R_designer.ACTION_MOD_FORMULA), this, KeyEvent.VK_U);
                        m.insert(mi, addDynamicMenusFrom);

						JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES), l.getSuppressDup());
						m.insert(cbmi, addDynamicMenusFrom+1);
						cbmi.setMnemonic(KeyEvent.VK_S);
						cbmi.setIcon(iBlank);
						cbmi.addItemListener(this);

						if (iFocussedZoneType != -1 && iFocussedZoneType != 3
							 && iFocussedZoneType != 4)
						{
							cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT), l.isDynamic());
							cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+2);
						}
						break;
					}
                    case GuiControl.IMAGE:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_IMAGEURL), iBlank, RM.getString(R_designer.ACTION_MOD_IMAGEURL),this);
                        m.insert(mi, addDynamicMenusFrom);

						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PROPERTIES), iBlank, this, KeyEvent.VK_P);
						m.insert(mi,addDynamicMenusFrom+1);
						break;
					}
                    case GuiControl.CHART:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_PROPERTIES), iBlank, this, KeyEvent.VK_P);
						m.insert(mi, addDynamicMenusFrom);
						break;
					}
                    case GuiControl.RECTANGLE:
					{
						JMenuItem miImage = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_FILL_COLOR),iBlank,RM.getString(R_designer.ACTION_MOD_FILLCOLOR),this);
						m.insert(miImage, addDynamicMenusFrom);

						break;
					}
                    case GuiControl.FORMATTED_TEXT:
					{
                        mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_RTEDITOR), iBlank,this);
                        m.insert(mi, addDynamicMenusFrom);

						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_BGCOLOR), iBlank,RM.getString(R_designer.ACTION_MOD_FILLCOLOR), this);
						m.insert(mi, addDynamicMenusFrom+1);
                        if (iFocussedZoneType != -1 && iFocussedZoneType != 3
                            && iFocussedZoneType != 4)
                        {
							JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT), l.isDynamic());
                            cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+1);
                        }

						break;
					}
                    case GuiControl.RUNTIME_PARAMETER_FIELD:
                    case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EDIT_RUNTIMEPARAM),iBlank, this);
						m.insert(mi, addDynamicMenusFrom);

						break;
					}
                    case GuiControl.HYPERLINK:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EDIT_HYPERLINK_URL),iBlank, this,KeyEvent.VK_H);
						m.insert(mi, addDynamicMenusFrom);

						break;
					}
                    case GuiControl.RECORD_COUNT:
                    {
                        mi = SwingStaticFuncs.getMenuItem(RM.getString(1193),iBlank, RM.getString(1194), this);
                        m.insert(mi, addDynamicMenusFrom);

                        JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES), l.getSuppressDup());
                        m.insert(cbmi, addDynamicMenusFrom+1);
                        cbmi.setMnemonic(KeyEvent.VK_S);
                        cbmi.setIcon(iBlank);
                        cbmi.addItemListener(this);

                        if (iFocussedZoneType != -1 && iFocussedZoneType != 3
                            && iFocussedZoneType != 4)
                        {
                            cbmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT), l.isDynamic());
                            cbmi.setMnemonic(KeyEvent.VK_Z);
                            cbmi.setIcon(iBlank);
                            cbmi.addItemListener(this);
                            m.insert(cbmi, addDynamicMenusFrom+2);
                        }

                        break;
                    }
                    default:
                        break;
                } // switch
            }
            else
            {
                removeDynamicFormatOptions();
                prevType = -1;

            }

            guiMenu.updateUI();
        }
    }

	private final void removeDynamicFormatOptions()
	{
		// Removes by label the items that handleFormatMenu inserted for prevType;
		// suppress-while-printing is only removed for labels, the one type that inserts it.
		JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT));
		switch(prevType)
		{
			case GuiControl.LABEL:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(R_designer.MNU_LABEL_CAPTION),
					RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT),
					RM.getString(R_designer.CB_MNU_SUPPRESS_WHILE_PRINTING)
				});
				return;

			case GuiControl.FIELD:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(R_designer.MNU_DATA_FIELD),
					RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES),
					RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT)
				});
				return;

			case GuiControl.LINE:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(R_designer.MNU_LINE_STYLEATTRS),
					RM.getString(R_designer.MNU_LINE_MAKEHORZ),
					RM.getString(R_designer.MNU_LINE_MAKEVERT)
				});
				return;

			case GuiControl.FORMULA:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(R_designer.MNU_FORMULA),
					RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES),
					RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT)
				});
				return;

			case GuiControl.IMAGE:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(R_designer.MNU_IMAGEURL),
					RM.getString(R_designer.MNU_PROPERTIES)
				});
				return;

			case GuiControl.CHART:
				SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.MNU_PROPERTIES));
				return;

			case GuiControl.RECTANGLE:
				SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.MNU_FILL_COLOR));
				return;

			case GuiControl.FORMATTED_TEXT:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(R_designer.MNU_RTEDITOR),
					RM.getString(R_designer.MNU_BGCOLOR),
					RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT)
				});
				return;

			case GuiControl.RUNTIME_PARAMETER_FIELD:
			case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
				SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.MNU_EDIT_RUNTIMEPARAM));
				return;

			case GuiControl.HYPERLINK:
				SwingStaticFuncs.removeMenuItem(m, RM.getString(R_designer.MNU_EDIT_HYPERLINK_URL));
				return;

			case GuiControl.RECORD_COUNT:
				SwingStaticFuncs.removeMenuItems(m,
					new String[] {
					RM.getString(1193),
					RM.getString(R_designer.CB_MNU_SUPPRESS_DUPLICATES),
					RM.getString(R_designer.CB_MNU_RESIZE_TO_FIT)
				});
				return;

			default:
				return;
		}
	}

	final void handleInsertMenu()
	{
		// All section inserts are disabled first. A group above can be inserted into any section
		// zone, sibling sections need the last sibling, and nested sections need a zone of type 6
		// without children.
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_INSERT));
		SwingStaticFuncs.disableMenuItems(
			m,
			new String[]
			{
				RM.getString(R_designer.MNU_INS_GRP_ABOVE),
				RM.getString(R_designer.MNU_INS_SEC_BELOW_SIBL),
				RM.getString(R_designer.MNU_INS_SEC_BELOW_NEST),
				RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL),
				RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST),
				RM.getString(R_designer.MNU_INS_SEC_SO_SIBL),
				RM.getString(R_designer.MNU_INS_SEC_SO_NEST),
				RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL),
				RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST)
			});

		if (erwD.hp.clickedZone != null &&
			erwD.hp.clickedZone.inSection())
		{
			SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_INS_GRP_ABOVE));

			if (erwD.hp.clickedZone.isLastSibling())
			{
				SwingStaticFuncs.enableMenuItems(m,
					new String[]
					{
						RM.getString(R_designer.MNU_INS_SEC_BELOW_SIBL),
						RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL)
					});
			}
			if (erwD.hp.clickedZone.type == 6 &&
				!erwD.hp.clickedZone.hasChildren())
			{
					SwingStaticFuncs.enableMenuItems(m,
						new String[]
						{
							RM.getString(R_designer.MNU_INS_SEC_BELOW_NEST),
							RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST),
							RM.getString(R_designer.MNU_INS_SEC_SO_NEST)
						});
					}

			if (erwD.hp.clickedZone.isLastSibling())
			{
				SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL));
			}
			if (erwD.hp.clickedZone.type == 6 &&
				!erwD.hp.clickedZone.hasChildren())
			{
				SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST));
			}
			if (erwD.hp.clickedZone.isLastSibling())
			{
				SwingStaticFuncs.enableMenuItem(m, RM.getString(R_designer.MNU_INS_SEC_SO_SIBL));
			}
		}
	}

	public void copyToClipboard(boolean bValidateForChart)
	{
		// Charts cannot be copied, checked when asked to. The clipboard is replaced by clones of
		// the selection, or of the focussed or active control for a single selection.
		if (bValidateForChart)
		{
			for (int i = 0; i < vObjects.size(); i++)
			{
				if ( ((GuiControl) vObjects.elementAt(i)).type == GuiControl.CHART)
				{
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(485),
						RM.getString(547),
						MessageBoxDlg.EXCLAMATION,
						MessageBoxDlg.OK);
					return;
				}
			}
		}

		vClipboard = new Vector();
		if (twoOrMoreSelected())
		{
			for (int i = 0; i < vObjects.size(); i++)
			{
				GuiControl lTemp = ((GuiControl) vObjects.elementAt(i)).cloneThis(true);
				vClipboard.addElement(lTemp);
			}
		}
		else
		{
			if (focussedLabel != null)
			{
				vClipboard.addElement(focussedLabel.cloneThis(true));
			}
			else if (getActiveLabel() != null)
			{
				vClipboard.addElement(getActiveLabel().cloneThis(true));
			}
		}

		handleEditMenu();
	}

	public void selectAll()
	{
		// Controls are added without drawing handles, then the previously active control is
		// re-added last so that it stays active; repaint draws all handles.
		int previousSize = vObjects.size();

		for (int n = vLabels.size() - 1; n >= 0; n--)
		{
			GuiControl l = (GuiControl) vLabels.elementAt(n);
			if (!vObjects.contains(l))
			{
				selectObject(l, false, false);
			}
		}

		// select the previously last selected control again
		if (previousSize > 0)
		{
			GuiControl l = (GuiControl) vObjects.elementAt(previousSize - 1);
			vObjects.removeElementAt(previousSize - 1);
			selectObject(l, false, false);
		}
		repaint();

		handleEditMenu();
	}
		// type of the control to be inserted
	private transient ActionEvent lastMenuAction = null;

	public void dropNewControl(int cx, int cy)
	{
		// Parallel to saCtrlNames: each control type maps to the insert action at the same index.
		// Both runtime parameter entries use the same action.
		int[] iaCtrlTypes = new int [] {
			2,
			4,
			5,
			1,
			3,
			8,
			100,
			15,
			101,
			102,
			6,
			9,
			103,
			13,
			14,
			11,
			12
		};

		String[] saCtrlNames = new String[] {
			RM.getString(R_designer.ACTION_INS_FIELD),
			RM.getString(R_designer.ACTION_INS_FORMULA),
			RM.getString(R_designer.ACTION_INS_IMAGE),
			RM.getString(R_designer.ACTION_INS_LABEL),
			RM.getString(R_designer.ACTION_INS_LINE),
			RM.getString(R_designer.ACTION_INS_RECT),
			RM.getString(R_designer.ACTION_INS_DATE),
			RM.getString(R_designer.ACTION_INS_RECNUM),
			RM.getString(R_designer.ACTION_INS_PAGE_DASH),
			RM.getString(R_designer.ACTION_INS_PAGE_XOFY),
			RM.getString(R_designer.ACTION_INS_CHARTGRAPH),
			RM.getString(R_designer.ACTION_INS_RICHTEXT),
			RM.getString(R_designer.ACTION_INS_ASYNCGRID),
			RM.getString(R_designer.ACTION_INS_HYPERLINK),
			RM.getString(R_designer.ACTION_INS_STORED_OBJ),
			RM.getString(R_designer.ACTION_INS_RUNTIME_PARAM),
			RM.getString(R_designer.ACTION_INS_RUNTIME_PARAM)
		};

		for (int i = 0; i < iaCtrlTypes.length; i++)
		{
			if (objectToInsert == iaCtrlTypes[i])
			{
				// The insert is replayed with the original toolbar event's source and modifiers;
				// lastMenuAction must still be set from the toggle.
				actionPerformed(new ActionEvent(
					lastMenuAction.getSource(),
					lastMenuAction.getID(),
					saCtrlNames[i],
					lastMenuAction.getModifiers()));
				break;
			}
		}
		lastMenuAction = null;
		erwD.isDirty = true;
		erwD.erwG.hasBeenGenerated = false;
	}

	private boolean canDropRichText(GuiControl activeLabel, Zone z)
	{
		LinkList lList = null;
		if (z.type != 6 &&
			z.type != 8 &&
			z.type != 7
			)
		{
			if (z.type != activeLabel.getZone().type)
			{
				try
				{
				lList= RichText.parseString(activeLabel.getValue());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else // zone types are the same
			{
				return true;
			}
		}
		else
		{
			return true;
		}

		if (lList != null)
		{
			if (RichText.getFieldReferences(lList).size() > 0)
			{
				return false;
			}
			if (RichText.getFormulaReferences(lList).size() > 0)
			{
				return false;
			}
			return true;
		}
		else
		{
			return true;
		}
	}

	public boolean canDropControl(GuiControl cntrl, Zone z)
	{
		// Null zones and zones of type 5 accept nothing; rich text and record counts get extra
		// checks before the type rules below.
		if (z == null || z.type == 5)
		{
			return false;
		}

		if (cntrl.type == GuiControl.FORMATTED_TEXT)
		{
			return canDropRichText(cntrl, z);
		}

		if (cntrl.type == GuiControl.RECORD_COUNT &&
			(
			z.type != 6 &&
			z.type != 7 &&
			z.type != 8
			)
			)
		{
			return false;
		}

		return canDropControl(cntrl.type, z);
	}

	public boolean canDropControl(int type, Zone z)
	{
		// Types 101, 102 and 10 are allowed only in zones of types 3 and 4; types 15 and 2 only in
		// zones of types 6, 7 and 8. Everything else is allowed.
		if (z == null || z.type == 5)
		{
			return false;
		}
		if ( (type == 101 ||
			type == 102 ||
			type == 10
			) &&
			(z.type != 3 && z.type != 4))
		{
			return false;
		}

		if (type == 15 &&
			(
			z.type != 6 &&
			z.type != 7 &&
			z.type != 8
			)
			)
		{
			return false;
		}

		if (type == 2 &&
			(
			z.type != 6 &&
			z.type != 7 &&
			z.type != 8
			)
			)
		{
			return false;
		}

		return true;
	}

	public boolean canDropAllControls(Zone z)
	{
		// Every copied control must be droppable, so the clipboard must not be null.
		if (z == null)
		{
			return false;
		}
		if (z.type == 5)
		{
			return false;
		}

		for (int i = 0; i < vClipboard.size(); i++)
		{
			boolean bCanDrop = canDropControl((GuiControl) vClipboard.elementAt(i), z);
			if (!bCanDrop)
			{
				return false;
			}
		}

		return true;
	}

	public void createSectionMenu()
	{
		if (guiMenu == null)
		{
			return;
		}
		// The section submenu is rebuilt from all sections, one item per section id, handled by
		// the template.
		Vector vAS = Section.getAllSections();
		JMenu m = (JMenu)SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_TOOLS)),
			RM.getString(R_designer.MNU_SECTION_SQL));

		m.removeAll();
		MessageFormat mf = new MessageFormat(RM.getString(R_designer.MNU_SECTION_ID));
		Object[] oaSectionID = new Object[1];

		for (int i = 0; i < vAS.size(); i++)
		{
			oaSectionID[0] = ((Section) vAS.elementAt(i)).getName();
			m.add(SwingStaticFuncs.getMenuItem(mf.format(oaSectionID), erwD));
		}
	}

	public void addHiddenObjectToMenu(Object obj)
	{
		// Enables the make-visible menu and the submenu for zones or controls, then adds an item
		// for the hidden object; zone items also get a mnemonic.
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT)),
			RM.getString(R_designer.MNU_MAKE_VISIBLE));
		if (!m.isEnabled())
		{
			m.setEnabled(true);
		}

		if (obj instanceof Zone)
		{
			Zone z = (Zone) obj;

			m = (JMenu) SwingStaticFuncs.findMenuItem(m,
				RM.getString(R_designer.MNU_ZONES));
			if (!m.isEnabled())
			{
				m.setEnabled(true);
			}

			MessageFormat mf = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_ZONE));
			m.add(SwingStaticFuncs.getMenuItem(mf.format(new Object [] { z.getName() }), erwD, 90));
		}
		else
		{
			if (obj instanceof GuiControl)
			{
				GuiControl gl = (GuiControl) obj;
				m = (JMenu) SwingStaticFuncs.findMenuItem(m,
					RM.getString(R_designer.MNU_CONTROLS));
				if (!m.isEnabled())
				{
					m.setEnabled(true);
				}
				MessageFormat mf = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_CTRL));
				m.add(SwingStaticFuncs.getMenuItem(mf.format(new Object [] { gl.getName() }), erwD));
			}
		}
	}

	public void removeHiddenObjectFromMenu(Object obj)
	{
		// Removes the object's item; an empty submenu is disabled, and the parent too once both
		// submenus are disabled.
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT)),
			RM.getString(R_designer.MNU_MAKE_VISIBLE));
		if (obj instanceof Zone)
		{
			JMenu mZone = (JMenu) SwingStaticFuncs.findMenuItem(m,
				RM.getString(R_designer.MNU_ZONES));
			MessageFormat mfZ = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_ZONE));
			Zone z = (Zone) obj;
			mZone.remove( (JMenuItem) SwingStaticFuncs.findMenuItem(mZone,
				mfZ.format(new Object [] { z.getName() })));

			if (mZone.getItemCount() == 0)
			{
				mZone.setEnabled(false);
				JMenu mControl = (JMenu) SwingStaticFuncs.findMenuItem(m,
					RM.getString(R_designer.MNU_CONTROLS));
				if (!mControl.isEnabled())
				{
					m.setEnabled(false);
				}
			}
		}
		else
		{
			if (obj instanceof GuiControl)
			{
				JMenu mControl = (JMenu) SwingStaticFuncs.findMenuItem(m,
					RM.getString(R_designer.MNU_CONTROLS));
				MessageFormat mfC = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_CTRL));
				GuiControl gl = (GuiControl) obj;
				mControl.remove( (JMenuItem) SwingStaticFuncs.findMenuItem(mControl,
					mfC.format(new Object [] { gl.getName() })));
				if (mControl.getItemCount() == 0)
				{
					mControl.setEnabled(false);
					JMenu mZone = (JMenu) SwingStaticFuncs.findMenuItem(m,
						RM.getString(R_designer.MNU_ZONES));
					if (!mZone.isEnabled())
					{
						m.setEnabled(false);
					}
				}
			}
		}
	}

	public void updateHiddenObjectFromMenu(Object obj, String sOldName)
	{
		// Finds the object's item under its old name and relabels it; a missing item is ignored.
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT)),
			RM.getString(R_designer.MNU_MAKE_VISIBLE));
		if (obj instanceof Zone)
		{
			JMenu mZone = (JMenu) SwingStaticFuncs.findMenuItem(m,
				RM.getString(R_designer.MNU_ZONES));
			MessageFormat mfZ = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_ZONE));
			Zone z = (Zone) obj;

			JMenuItem jmi = ((JMenuItem) SwingStaticFuncs.findMenuItem(mZone,
				mfZ.format(new Object [] { sOldName })));
			if (jmi != null)
			{
				jmi.setText(mfZ.format(new Object [] { z.getName() }));
			}
		}
		else
		{
			if (obj instanceof GuiControl)
			{
				JMenu mControl = (JMenu) SwingStaticFuncs.findMenuItem(m,
					RM.getString(R_designer.MNU_CONTROLS));
				MessageFormat mfC = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_CTRL));
				GuiControl gl = (GuiControl) obj;
				JMenuItem jmi = ((JMenuItem) SwingStaticFuncs.findMenuItem(mControl,
					mfC.format(new Object [] { sOldName })));

				if (jmi != null)
				{
					jmi.setText(mfC.format(new Object [] { gl.getName() }));
				}
			}
		}
	}

	public void addAllHiddenObjectsToMenu()
	{
		// Rebuilds both submenus from the hidden zones and invisible controls; submenus left empty
		// keep their current enabled state.
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT)),
			RM.getString(R_designer.MNU_MAKE_VISIBLE));

		JMenu m1 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(R_designer.MNU_ZONES));
		m1.removeAll();
		JMenu m2 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(R_designer.MNU_CONTROLS));
		m2.removeAll();

		Vector vZ = erwD.hp.getHiddenZones();
		MessageFormat mfZ = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_ZONE));
		for (int i = 0; i < vZ.size(); i++)
		{
			m1.add(SwingStaticFuncs.getMenuItem(mfZ.format(new Object [] { (vZ.elementAt(i)) }), erwD));
			if (!m1.isEnabled())
			{
				m1.setEnabled(true);
			}
			if (!m.isEnabled())
			{
				m.setEnabled(true);
			}
		}

		Vector vC = getInvisibleLabels();
		MessageFormat mfC = new MessageFormat(RM.getString(R_designer.MNU_HIDDEN_CTRL));
		for (int i = 0; i < vC.size(); i++)
		{
			m2.add(SwingStaticFuncs.getMenuItem(mfC.format(new Object [] { ((GuiControl) vC.elementAt(i)).getName() }), erwD));
			if (!m2.isEnabled())
			{
				m2.setEnabled(true);
			}
			if (!m.isEnabled())
			{
				m.setEnabled(true);
			}
		}
	}

	public void removeAllHiddenObjectsFromMenu()
	{
		// Clears both submenus without changing any enabled state.
		if (guiMenu == null)
		{
			return;
		}
		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_designer.MNU_FORMAT)),
			RM.getString(R_designer.MNU_MAKE_VISIBLE));

		JMenu m1 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(R_designer.MNU_ZONES));
		m1.removeAll();
		JMenu m2 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(R_designer.MNU_CONTROLS));
		m2.removeAll();
	}

	public void selectFirstZone()
	{
		// Makes the first section's detail zone the clicked zone and the insert location, then
		// refreshes the Insert menu.
		Vector vSections = Section.getAllSections();
		if (vSections != null &&
			vSections.size() > 0)
		{
			Section sn = (Section)vSections.elementAt(0);
			Zone zn = Section.findDetailZone(sn);
			clickedZone = zn;
			if (clickedZone != null)
			{
				lastPoint.x = clickedZone.getX();
				lastPoint.y = clickedZone.getY();
				erwD.hp.clickedZone = clickedZone;
				handleInsertMenu();
			}
		}
	}

	public final void updateImageFormat(GuiControl glImage)
	{
		// Fixes the image path as the template setting says and forces the format's last part to
		// URL; for example, IMAGE:CLIPPED:JAVA becomes IMAGE:CLIPPED:URL.
		String s = glImage.getImageUrl();
		s = StaticFuncs.absToRel(s, erwD.makeImagePathRelative);
		if (!erwD.makeImagePathRelative)
		{
			s = StaticFuncs.relToAbs(s);
		}
		glImage.setImageUrl(s);
		if (glImage.getFormat() == null)
		{
			glImage.setFormat("IMAGE:CLIPPED:URL");
		}
		else
		{
			String st = glImage.getFormat();
			int n = st.lastIndexOf(":");
			st = st.substring(0, n + 1).concat("URL");
			glImage.setFormat(st);
		}
	}

	// ********************************************************************
	// get the left MOST position from the clipboard control list
	// ********************************************************************
	private final int getPasteOffsetX()
	{
		// Smallest x among the copied controls, so that pasting keeps their horizontal layout
		// relative to the click.
		int iOffset = 0;
		int iTemp = 0;
		for (int i = 0; i < vClipboard.size(); i++)
		{
			iTemp = ((GuiControl) vClipboard.elementAt(i)).getX();
			if (i == 0)
			{
				iOffset = iTemp;
			}
			else
			{
				iOffset = iOffset < iTemp ? iOffset : iTemp;
			}
		}
		return iOffset;
	}

	// ********************************************************************
	// get the TOP MOST position from the clipboard control list
	// ********************************************************************
	private final int getPasteOffsetY()
	{
		// Smallest y among the copied controls, or 0 when they come from different zones, whose y
		// values cannot be compared.
		int iOffset = 0;
		int iTemp = 0;
		if (!pasteInSameZone())
		{
			return 0;
		}
		for (int i = 0; i < vClipboard.size(); i++)
		{
			iTemp = ((GuiControl) vClipboard.elementAt(i)).getY();
			if (i == 0)
			{
				iOffset = iTemp;
			}
			iOffset = iOffset < iTemp ? iOffset : iTemp;
		}

		return iOffset;
	}

	private final boolean pasteInSameZone()
	{
		// True for one zone, and also for an empty or single-element clipboard.
		Zone z = null;
		Zone zTemp = null;
		for (int i = 0; i < vClipboard.size(); i++)
		{
			zTemp = ((GuiControl) vClipboard.elementAt(i)).getZone();
			if (i == 0)
			{
				z = zTemp;
			}
			else
			{
				if (zTemp != z)
				{
					return false;
				}
			}
		}
		return true;
	}

  /**
   * Used by getRuntimeParameterFieldIDs: the id being replaced is left out of the list and the
   * proposed id added to it.
   */
  transient String sOrigRuntimeParamID = null;
  transient String sCurrentRuntimeParamID = null;

  private final void pasteMultipleControls(int x, int y)
  {
    // x is a form x and y relative to the clicked zone. If the zone accepts every copied control
    // and they share a zone, all go into the clicked zone with their layout kept; otherwise each
    // returns to its original zone, if still present and visible, shifted horizontally.
    int iStartOffsetX = x;
    int iStartOffsetY = y;
    int iPasteOffsetX = getPasteOffsetX();
    int iPasteOffsetY = getPasteOffsetY();

    boolean canDrop = canDropAllControls(getClickedZone());

    if(canDrop && pasteInSameZone()) {
      Zone z = getClickedZone();
      if(clickedZone.type == 5) {
	new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(489), RM.getString(551), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
	return;
      }
      int zoneY = z.getY();
      int zoneHeight = z.getHeight();
      int controlY;

      for(int i = 0; i < vClipboard.size(); i++) {
	GuiControl glClipboard = (GuiControl)vClipboard.elementAt(i);
	GuiControl glPaste = glClipboard.cloneThis(false);
	controlY = zoneY + iStartOffsetY + glPaste.getY() - iPasteOffsetY;

	// A control that would overflow the zone's bottom is moved up until it fits.
	if((controlY + glPaste.getHeight()) > (zoneY + zoneHeight))
	  controlY = (zoneY + zoneHeight) - glPaste.getHeight();

	glPaste.setLocation(iStartOffsetX + glPaste.getX() - iPasteOffsetX, controlY);
	// Generate a new ID always for the pasted controls
	glPaste.setName(getNewControlId(glPaste.type));
	glPaste.setSectionId(z.getSection().getName());
	glPaste.setZone(z);
	vLabels.addElement(glPaste);

	// The first pasted control replaces the selection and the rest are added, so the pasted group
	// ends up selected.
	if(i == 0)
	  selectObject(glPaste, true, false);
	else
	  selectObject(glPaste, false, false);
      }
    }
    else {
      for(int i = 0; i < vClipboard.size(); i++) {
	GuiControl glClipboard = (GuiControl)vClipboard.elementAt(i);
	if(!vZones.contains(glClipboard.getZone()) || !glClipboard.getZone().isVisible())
	  continue;
	GuiControl glPaste = glClipboard.cloneThis(false);
	double controlY = glPaste.getZone().getY() + glPaste.getY() - iPasteOffsetY;

	if((controlY + glPaste.getHeight()) > (glPaste.getZone().getY() + glPaste.getZone().getHeight()))
	  controlY = (glPaste.getZone().getY() + glPaste.getZone().getHeight()) - glPaste.getHeight();

	double controlX = glPaste.getX() - iPasteOffsetX + (x);
	controlX = (controlX + glPaste.r.width) > (3600.0 * GuiTemplate.ppi) ?
	  (3600.0 * GuiTemplate.ppi) - glPaste.r.width : controlX;

	glPaste.setLocation((int) controlX, (int) controlY);
	// Generate a new ID always for the pasted controls
	glPaste.setName(getNewControlId(glPaste.type));
	vLabels.addElement(glPaste);

	if(i == 0)
	  selectObject(glPaste, true, false);
	else
	  selectObject(glPaste, false, false);
      }
    }
    erwD.erwG.hasBeenGenerated = false;
    erwD.isDirty = true;
    showBoundsStatus(null);
    mouseAction = 0;
    setCursor(cDefault);
    repaint();
  }

  private final void cutControls()
  {
    // Charts cannot be cut. Otherwise the selection is copied without the chart check and then
    // removed backwards.
    for(int i = 0;i < vObjects.size();i++) {
      if(((GuiControl)vObjects.elementAt(i)).type == GuiControl.CHART) {
	new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
			  RM.getString(1210),
			  RM.getString(1211),
			  MessageBoxDlg.EXCLAMATION,
			  MessageBoxDlg.OK);
	return;
      }
    }

    copyToClipboard(false);

    if(twoOrMoreSelected()) {
      for (int i = vObjects.size() - 1; i >= 0; i--)
        removeGuiLabel((GuiControl) vObjects.elementAt(i));
    }
    else
      {
        GuiControl gl = getActiveLabel();
        if (gl != null)
          removeGuiLabel(gl);
      }

    showBoundsStatus(null);
    mouseAction = 0;
    handleFormatMenu();
    handleEditMenu();
    repaint();
  }

  final Vector getRuntimeParameterFieldIDs() {
    // Lists the names of all parameter fields except the one being renamed (compared ignoring
    // case), plus the proposed new id.
    Vector vIds = new Vector();

    int iNoOfLabels = vLabels.size();
    GuiControl gc = null;

    for(int n = 0;n<iNoOfLabels;n++) {
      gc = (GuiControl) vLabels.elementAt(n);
      if((gc.getType() == GuiControl.RUNTIME_PARAMETER_FIELD || gc.getType() == GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK)
	 && (sOrigRuntimeParamID == null || !sOrigRuntimeParamID.equalsIgnoreCase(gc.getName())))
	vIds.addElement(gc.getName());
    }
    if(sCurrentRuntimeParamID != null)
      vIds.addElement(sCurrentRuntimeParamID);

    return vIds;
  }

  /**
   * When ever a control id is changed, the corresponding references or dependencies
   * have to be updated. Currently the only dependent objects that are taken into
   * account are SO objects. On rename, their SOParams member has to be updated with
   * the dependent der parent id name. The SO control would have been added with 'SO'
   * parameter. This has to be updated, if it has the old parent id.
   * @param oldID old parent/der name
   * @param newID new parent/der name
   */
  public final void updateDependents(String oldID, String newID) {
    // Renames references held in stored-object sections' parameter info and in stored-object
    // control formulas. Any exception is printed, which ends the update.
    try{
      TmplMgr tm = erw.getTmplMgr();
      Vector vPotentialSOSections = tm.collapseTemplate(false, false, true,
							false, false, false,
							false, false, false);
      Vector vPotentialSOControls = tm.collapseTemplate(false, false, false,
							false, false, true,
							false, false, false);
      Hashtable htSOAllParams = null;
      Properties pSOParamInfo = null;
      Enumeration eKeys = null;
      String sParamName = null;
      String sCtrlID = null;


      for(int ctr = 0; ctr<vPotentialSOSections.size(); ctr++) {
	htSOAllParams = tm.getSectionSOParams((String) vPotentialSOSections.elementAt(ctr));

	if(htSOAllParams == null)
	  continue;
	pSOParamInfo = null; eKeys = null; sParamName = null; sCtrlID = null;
	for(eKeys = htSOAllParams.keys(); eKeys.hasMoreElements();) {
	  sParamName = (String) eKeys.nextElement();
	  pSOParamInfo = (Properties) htSOAllParams.get(sParamName);
	  sCtrlID = (String) pSOParamInfo.get("IP_CTRL_ID");

	  // Parameter entries pointing at the old control id through IP_CTRL_ID are changed to the new
	  // id.
	  if(sCtrlID != null && sCtrlID.equals(oldID))
	    pSOParamInfo.put("IP_CTRL_ID", newID);
	}

      }


      for(int ctr = 0; ctr<vPotentialSOControls.size(); ctr++) {
	sCtrlID = (String) vPotentialSOControls.elementAt(ctr);
	String sFormula = null;
	String sParameters = null;
	String sParamToken = null;

	if(!tm.isSOControl(sCtrlID))
          continue;

	GuiControl gcTemp = null;
	for (int ctr2 = 0; ctr2 < vLabels.size(); ctr2++)
	  {
	      gcTemp = (GuiControl) vLabels.elementAt(ctr2);
	      if (sCtrlID.equals(gcTemp.getName()))
		{
		    // Stored-object formulas must contain PARAMS. The tail is split on '|' and rebuilt,
		    // with tokens prefixed by _$iID$_ renamed when they name the old id:
		    // PARAMS=a|_$iID$_F1|b becomes PARAMS=a|_$iID$_F2|b.
		    sFormula = gcTemp.getFormula();
		    sParameters = sFormula.substring(sFormula.indexOf("PARAMS"));
		    sFormula = sFormula.substring(0,sFormula.indexOf("PARAMS"));

		    for(StringTokenizer st = new StringTokenizer(sParameters, "|");
			st.hasMoreTokens();) {

			sParamToken = st.nextToken();
			if(!sParamToken.startsWith("_$iID$_")) {
			    if(sParamToken.startsWith("PARAMS=")) {
				sFormula = sFormula.concat(sParamToken);
			    }
			    else {
				sFormula = sFormula.concat("|".concat(String.valueOf(sParamToken)));
			    }

			}
			else {

			    String sTemp = sParamToken.substring(7);

			    if(sTemp.equals(oldID)) {
				sFormula = sFormula.concat("|_$iID$_".concat(String.valueOf(newID)));
			    }
			    else {
				sFormula = sFormula.concat("|_$iID$_".concat(String.valueOf(sTemp)));
			    }
			}
		    }

		    gcTemp.setFormula(sFormula);
		}
	  }

      }

    }
    catch(Exception ex) {
      ex.printStackTrace();
    }

  }

}
