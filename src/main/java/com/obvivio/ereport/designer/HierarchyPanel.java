/*
 * Draws the report's zone hierarchy as a vertical stack of labelled bars and lets the user select,
 * resize and restructure zones through mouse gestures and a context menu. Everything reads the
 * tree rooted at sMain through getAllZones, which flattens it into top-to-bottom order. renderTree
 * paints that list into the offscreen iBuffer and sizes the scrollbar, and refreshPanel then
 * passes the zone list and bottom edge to the FreeForm ff. Menu handlers change zones, sections
 * and groups, move the matching async grid lines and mark the design dirty and not generated. The
 * bNoFire flag swallows the single event that a programmatic menu-state update sends back, and
 * setScrollBar must run before the first paint because paint uses sb.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ListSelectDialog;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.storedproc.ListSelectorDlg;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;

/**
 * The panel is its own listener for mouse moves and clicks, popup menu actions, check and radio
 * item changes, and scrollbar adjustments.
 */
public class HierarchyPanel extends JPanel implements ActionListener, MouseListener, MouseMotionListener, ItemListener, AdjustmentListener {
  /**
   * Vertical scroll offset in pixels. It is subtracted from each zone's Y when drawing and
   * hit-testing, and it is copied into ff.formOffset.y.
   */
  private transient int offsetY = 0;
  /**
   * Root section of the tree. createBlankTemplate and resetTemplate replace it, and removeSection
   * refuses to remove it because it has no parent.
   */
  transient com.obvivio.ereport.designer.Section sMain = null;
  Font fZone = null;
  /**
   * Line height of fZone. It is measured once in the constructor and used as the baseline offset
   * for zone names in renderTree.
   */
  private transient int fHeight = -1;
  transient JScrollBar sb = null;
  FreeForm ff = null;
  private transient boolean bPrintReportFooterOnANewPage = true;
  /**
   * When set, the next actionPerformed or itemStateChanged call only clears the flag and returns.
   * It is set just before a programmatic setSelected so the event that follows is ignored.
   */
  transient boolean bNoFire = false;
  /**
   * Makes the next paint scroll back to the top and select the top visible zone, as the first
   * paint does.
   */
  private transient boolean bNewTemplate = false;
  /**
   * Section most recently created by insertSubSection, read back through getCurrInsertedSection.
   */
  private com.obvivio.ereport.designer.Section currentInsertedSection = null;
  /**
   * Set to 0 after a sibling section insert and to 1 after a nested insert.
   */
  private int currSectType = 0;
  private static transient ResourceManager RM = ACJDesigner.RM;
  /**
   * While true, adjustmentValueChanged ignores scrollbar events.
   */
  transient boolean bIgnoreScroll = false;
  /**
   * True until the first paint. It also decides the width returned by getPreferredSize.
   */
  private transient boolean bFirstPaint = true;
  /**
   * Lowest bottom edge of the drawn zones, in panel coordinates, after renderTree. It is -1 when
   * the zones reach the full panel height.
   */
  private transient int maxY = 0;
  /**
   * Offscreen image of the zone bars. It is created lazily at the size passed to renderTree, and
   * showClickedZone sets it to null so the next paint rebuilds it.
   */
  transient Image iBuffer = null;
  /**
   * Zone whose bottom edge is under the pointer. mouseMoved sets it, and a resize drag acts on it.
   */
  private transient com.obvivio.ereport.designer.Zone zAction = null;
  /**
   * Zone the menus act on. It can be null after a click on empty space or after the zone is
   * hidden.
   */
  transient com.obvivio.ereport.designer.Zone clickedZone = null;
  /**
   * Either NONE (0) or RESIZE (1). mouseMoved sets it, and mouseReleased and mouseMoved reset it.
   */
  private transient int mouseAction = 0;
  private transient boolean isMousePressed = false;
  /**
   * AWT cursor type 0 is DEFAULT_CURSOR and type 8 is N_RESIZE_CURSOR.
   */
  private static final Cursor cDefault = new Cursor(0);
  private static final Cursor cResize = new Cursor(8);
  /**
   * Current and starting Y of the resize drag line in panel coordinates. The difference between
   * them is the height change applied when the mouse is released.
   */
  private transient int lastPoint = -1;
  private transient int firstPoint = -1;
  /**
   * Where the last click happened. The context menu is shown at this point.
   */
  private transient Point clickedPoint = new Point(-1, -1);
  /**
   * Smallest height the dragged zone may take. computeMinZoneHeight fills it when the press starts
   * a resize.
   */
  private transient int iZoneMinimumHeight = 0;
  ImageIcon iBlank = null;
  /**
   * These are the values stored in mouseAction.
   */
  private static final transient int NONE = 0;
  private static final transient int RESIZE = 1;

  /**
   * ff is assigned before createBlankTemplate so that the template can push its zones to the form
   * at once.
   */
  HierarchyPanel(FreeForm ff) {
    this.ff = ff;

    this.createBlankTemplate();

    this.iBlank = new ImageIcon(ImageBank.getImage("com.obvivio.ereport.designer.imgfiles", "blank.gif"));

    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    this.addComponentListener(new com.obvivio.ereport.designer.ComponentHandler(this));
    this.fZone = Globals.createFont(this, "Dialog", 1, 11);
    // Because the height is measured only here, renderTree's label placement assumes fZone keeps
    // this font.
    this.fHeight = this.getFontMetrics(this.fZone).getHeight();
  }

  public final boolean getPrintReportFooterOnNewPage() {
    return this.bPrintReportFooterOnANewPage;
  }

  public final void setPrintReportFooterOnNewPage(boolean bPrintOnNewPage) {
    this.bPrintReportFooterOnANewPage = bPrintOnNewPage;
  }

  public final boolean getSkipBeforeForZone(com.obvivio.ereport.designer.Zone zone) {
    return zone.skipBefore;
  }

  public final void setSkipBeforeForZone(com.obvivio.ereport.designer.Zone zone, boolean skip) {
    zone.skipBefore = skip;
  }

  /**
   * Walks the subtree depth-first. A zone's children are sections, and a section's children are
   * zones. Each nested zone is followed by all of its own descendants, and z itself is left out. A
   * detail zone holding one nested section [H, D] where D nests [D2] gives [H, D, D2].
   */
  public final Vector getChildZones(com.obvivio.ereport.designer.Zone z) {
    Vector vChildren = new Vector();
    for (int i = 0; i < z.getChildCount(); i++) {
      com.obvivio.ereport.designer.Section sChild = z.getChildAt(i);
      for (int j = 0; j < sChild.getChildCount(); j++) {
        com.obvivio.ereport.designer.Zone zChild = (com.obvivio.ereport.designer.Zone) sChild.getChildAt(j);
        vChildren.addElement(zChild);
        final Vector vCh = this.getChildZones(zChild);
        for (int k = 0; k < vCh.size(); k++) vChildren.addElement(vCh.elementAt(k));
      }
    }

    return vChildren;
  }

  /**
   * Builds the list of zones that go away with z's section, in display order. First it adds all
   * zones of that section. It takes as anchor the last one that is neither a type 7 header nor a
   * type 8 footer, as addGroupingAbove creates them. Then it inserts, right after the anchor, each
   * zone that follows the anchor in the flat list while its section lies deeper than z's section.
   * For a section [GH, DTL, GF] with DTL nesting [X], the result is [GH, DTL, X, GF].
   */
  public final Vector getDeletingZones(com.obvivio.ereport.designer.Zone z) {
    final Vector v = this.getAllZones();
    final Vector vz = new Vector();
    boolean flag = false;
    com.obvivio.ereport.designer.Section secParent = null;
    int level = -1;
    int index = -1;

    secParent = z.getSection();
    level = z.getSection().getLevel();
    for (int j = 0; j < secParent.getChildCount(); j++) {
      final com.obvivio.ereport.designer.Zone z1 = (com.obvivio.ereport.designer.Zone) secParent.getChildAt(j);
      vz.addElement(secParent.getChildAt(j));
      if (z1.type != 7 && z1.type != 8) {
        index = j;
        z = z1;
      }
    }

    // The level test runs before element i is read, so the first zone at or above z's level ends
    // the walk and is not included. The anchor itself is not added twice because flag becomes true
    // only after the insert check.
    for (int i = 0; i < v.size() && (!flag || level < ((com.obvivio.ereport.designer.Zone) v.elementAt(i)).getSection().getLevel()); ++i) {
      if (flag) vz.insertElementAt(v.elementAt(i), ++index);
      if (z == v.elementAt(i)) flag = true;
    }

    return vz;
  }

  /**
   * Detaches a line and everything that depends on it. The passed-through mark makes a line
   * reached by several paths get processed once, and the recursion stops on cycles.
   */
  private final void recursivelyRemoveDependents(AsyncLine al) {
    if (al.hasPassedThru()) return;
    al.alStart = null;
    al.alEnd = null;
    al.setPassedThru(true);
    for (int i = 0; i < al.getDependents().size(); ++i) {
      final AsyncLine alD = (AsyncLine) al.getDependents().elementAt(i);
      this.recursivelyRemoveDependents(alD);
    }

    al.clearDependents();
  }

  /**
   * restoreVirginity is called before the walk. Afterwards, every segment marked as passed through
   * is taken out of both the segment table and the vOrder list.
   */
  final void removeDependents(AsyncLine al, AsyncGrid ag) {
    ag.restoreVirginity();
    this.recursivelyRemoveDependents(al);
    Enumeration e = ag.getSegments().keys();
    while (e.hasMoreElements()) {
      final String sID = (String) e.nextElement();
      final AsyncLine alSegs = (AsyncLine) ag.getSegments().get(sID);
      if (alSegs.hasPassedThru()) {
        ag.getSegments().remove(sID);
        ag.vOrder.removeElement(sID);
      }
    }
  }

  // Returns 0 when done, 1 when the user cancelled, 2 when the whole grid was removed.
  public final int checkAndRemoveAsyncLines(AsyncGrid ag, Vector vz, boolean deleteSection, boolean msgflag) {
    // Sorts the zone-anchored lines (type 2) whose zone is among the deleted zones vz into three
    // groups: the grid's top line, its bottom line, and all other lines.
    final Vector vALine = new Vector();
    AsyncLine alT = null;
    AsyncLine alB = null;
    Enumeration e = ag.getSegments().elements();
    while (e.hasMoreElements()) {
      final AsyncLine al = (AsyncLine) e.nextElement();
      if (al.getType() == 2) {
        for (int i = 0; i < vz.size(); i++) {
          if (vz.elementAt(i) == this.findZone(al.zone)) {
            if (al == ag.getTopLine()) {
              alT = al;
              break;
            }
            if (al == ag.getBottomLine()) {
              alB = al;
              break;
            }
            vALine.addElement(al);
            break;
          }
        }
      }
    }

    // The grid cannot survive when both its top and bottom lines lose their zones. That holds for
    // a section delete, or for a group delete when both lines sit in the same zone. The user is
    // asked first only when msgflag is set.
    if (alT != null && alB != null && (deleteSection || alT.zone.equals(alB.zone))) {
      if (msgflag) {
        final MessageBoxDlg emb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_DELETE_CONFIRM), RM.getString(985), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
        if (emb.ReturnValue == MessageBoxDlg.NO) return 1;
      }

      this.ff.removeAsyncGrid(ag);
      return 2;
    }

    // One confirmation covers all the inner lines. Each line is then removed with its dependents,
    // and removing an outermost line takes the whole grid with it.
    boolean flag = false;
    for (int i = 0; i < vALine.size(); i++) {
      final AsyncLine al = (AsyncLine) vALine.elementAt(i);
      if (!flag) {
        flag = true;
        if (msgflag) {
          final MessageBoxDlg emb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_DELETE_CONFIRM), RM.getString(986), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
          if (emb.ReturnValue == MessageBoxDlg.NO) return 1;
        }
      }

      this.removeDependents(al, ag);
      if (ag.isOutermost(al)) {
        this.ff.removeAsyncGrid(ag);
        return 2;
      }
    }

    // A top or bottom line that survives is moved to a neighbouring zone. For a section delete,
    // the top line goes to the zone after the last deleted zone and the bottom line to the zone
    // before the first. For a group delete, vz is [header, footer], so the top line moves into the
    // zone after the header and the bottom line into the zone before the footer.
    if (alT != null || alB != null) {
      final Vector v = this.getAllZones();
      Zone beforeZone = null;
      Zone afterZone = null;
      for (int i = 0; i < v.size(); ++i) {
        final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
        if (z == vz.elementAt(0)) if (deleteSection) beforeZone = (Zone) v.elementAt(i - 1); else afterZone = (Zone) v.elementAt(i + 1); 
        if (z == vz.elementAt(vz.size() - 1)) if (deleteSection) afterZone = (Zone) v.elementAt(i + 1); else beforeZone = (Zone) v.elementAt(i - 1); 
      }

      if (alT != null) {
        alT.zone = afterZone.getName();
        alT.yOffset = 0;
      }

      if (alB != null) {
        alB.zone = beforeZone.getName();
        // The bottom line is pinned to the lower edge of its new zone, so its offset is that
        // zone's full height converted to points.
        alB.yOffset = Globals.pixelsToPoints(beforeZone.getHeight(), StaticFuncs.getFontScale());
      }
    }

    return 0;
  }

  /**
   * Recomputes the absolute Y, in points, of every zone-anchored line in every async grid: the
   * anchoring zone's top plus the line's own yOffset. Call it after any change to zone heights or
   * order.
   */
  public final void adjustAsyncGrid() {
    for (int j = 0; j < this.ff.vExtendedObjs.size(); j++) {
      final Object o = this.ff.vExtendedObjs.elementAt(j);
      if (o instanceof AsyncGrid) {
        final AsyncGrid ag = (AsyncGrid) o;
        final Enumeration e = ag.getSegments().elements();
        while (e.hasMoreElements()) {
          final AsyncLine al = (AsyncLine) e.nextElement();
          if (al.getType() == 2) {
            final double yCord = Globals.pixelsToPoints(this.getActualZoneY(al.zone), StaticFuncs.getFontScale()) + al.yOffset;
            ag.setYCord(al, yCord);
          }
        }
      }
    }
  }

  /**
   * Adds up the heights of the zones above the named one. A hidden zone counts with its
   * preferredHeight, not its collapsed 5-pixel height, so the result can differ from getY. With
   * zones of 75 and hidden-55 above, it returns 130 where getY gives 80. An unknown name yields
   * the total height.
   */
  private final int getActualZoneY(String zName) {
    final Vector v = this.getAllZones();
    com.obvivio.ereport.designer.Zone z = null;
    int y = 0;
    for (int i = 0; i < v.size(); ++i) {
      z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
      final int h = z.bVisible ? z.getHeight() : z.preferredHeight;
      if (z.getName().equals(zName)) return y;
      y += h;
    }

    return y;
  }

  public boolean getSkipAfterForZone(com.obvivio.ereport.designer.Zone zone) {
    return zone.skipAfter;
  }

  public void setSkipAfterForZone(com.obvivio.ereport.designer.Zone zone, boolean skip) {
    zone.skipAfter = skip;
  }

  /**
   * Dispatches on the action command by comparing it with localized menu strings. The tests are
   * separate ifs, and several branches return early, which skips the common refresh at the end.
   */
  public void actionPerformed(ActionEvent ev) {
    if (this.bNoFire) {
      this.bNoFire = false;
      return;
    }
    String s = ev.getActionCommand();
    final SelectColorDlg jcc;
    BorderSelectDlg bsd;
    // The clicked zone's section is expected to carry an SPInfo as its extended object.
    if (s.equals(RM.getString(R_designer.MNU_EDIT_SO_ARGUMENTS)) && this.ff.erwD.validateSOInsertion()) {
      final Section sn = this.clickedZone.getSection();
      final SPInfo spi = (SPInfo) sn.extendedObject;
      spi.editStoredProc(false, 1);
    }
    // The else pairs with the type test. Detail zones (type 6) get a list of several fill colours,
    // and every other zone gets a single colour.
    if (s.equals(RM.getString(R_designer.MNU_ZONE_FILL_COLOR))) if (this.clickedZone.type == 6) {
      final MultiColorSelectDlg multiColorSelectDlg = new MultiColorSelectDlg(StaticFuncs.getFrameHandle(this));
      multiColorSelectDlg.setListItems(this.clickedZone.getMultiFillColors());
      multiColorSelectDlg.showDialog();
      if (multiColorSelectDlg.isOk()) {
        // The same pair of flags appears after every accepted change: the report has to be
        // generated again and has unsaved edits.
        this.ff.erwD.erwG.hasBeenGenerated = false;
        this.ff.erwD.isDirty = true;
        this.clickedZone.setMultiFillColors(multiColorSelectDlg.getListItems());
      }
    } else {
      Color clr = this.clickedZone.getFillColor();
      jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this), clr);
      clr = jcc.getColor();
      if (jcc.isOk) {
        this.ff.erwD.erwG.hasBeenGenerated = false;
        this.ff.erwD.isDirty = true;
        this.clickedZone.setFillColor(clr);
      }
    }
    if (s.equals(RM.getString(R_designer.MNU_ZONE_BORDER))) {
      bsd = null;
      bsd = new BorderSelectDlg(StaticFuncs.getFrameHandle(this), RM.getString(1201), RM.getString(417), RM.getString(415), this.clickedZone.getBorderStyle(), this.clickedZone.getBorderColor());
      if (bsd.isOk) {
        this.ff.erwD.erwG.hasBeenGenerated = false;
        this.ff.erwD.isDirty = true;
        this.clickedZone.setBorderStyle(bsd.getBorder().getBorderStyle());
        this.clickedZone.setBorderColor(bsd.getBorder().getBorderColor());
      }
    }
    if (s.equals(RM.getString(R_designer.MNU_ZONE_RENAME))) {
      final String oldName = this.clickedZone.getName();
      final EnterValue e = new EnterValue(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_RENAME_ZONE), RM.getString(1005), oldName, false);
      if (e.isOk) {
        // The new name has CR/LF removed, is trimmed and upper-cased. A change in case only skips
        // validation and the duplicate-name check but still stores the upper-case form.
        final String newName = StaticFuncs.removeCRLFs(e.getValue()).trim().toUpperCase();
        if (!oldName.equalsIgnoreCase(newName)) {
          if (!StaticFuncs.isValidID(newName)) {
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(498), RM.getString(611), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            return;
          }
          // The error paths call setLabelsRelativeToZones(false) and refresh on their own because
          // their return skips the common ending.
          if (this.ff != null && this.ff.isNameInUse(newName)) {
            this.ff.setLabelsRelativeToZones(false);
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(494), RM.getString(571), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
            this.refreshPanel();
            return;
          }
        }
        // Controls whose reset criteria named the old zone are pointed at the new name before the
        // rename, so the references stay matched.
        final Vector controls = this.ff.getLabels();
        for (int i = 0; i < controls.size(); i++) {
          final GuiControl gl = (GuiControl) controls.elementAt(i);
          if (gl.getResetCriteria().equals(oldName)) gl.setResetCriteria(newName);
        }
        this.ff.erwD.isDirty = true;
        this.clickedZone.setName(newName);
      }
    }
    if (s.equals(RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER))) {
      this.ff.erwD.isDirty = true;
      this.clickedZone.skipAfter = !this.clickedZone.skipAfter;
    }
    if (s.equals(RM.getString(R_designer.CB_MNU_PAGEBRK_BEFORE))) {
      this.ff.erwD.isDirty = true;
      this.clickedZone.skipBefore = !this.clickedZone.skipBefore;
    }
    // The zone-changing branches below sit between this call with true and the call with false
    // near the end, or a call with false of their own before they return early.
    if (this.ff != null) this.ff.setLabelsRelativeToZones(true);
    if (s.equals(RM.getString(R_designer.MNU_ZONE_SHOW))) this.showZone(this.clickedZone);
    if (s.equals(RM.getString(R_designer.MNU_ZONE_HIDE))) this.hideZone(this.clickedZone);
    if (s.equals(RM.getString(R_designer.MNU_INS_GRP_ABOVE))) {
      // The two 20-pixel shifts, one at the zone's bottom and one at its top, match the heights of
      // the footer and header that addGroupingAbove inserts.
      this.ff.moveAsyncGridsVertically(this.clickedZone.getY() + this.clickedZone.getHeight(), 20);
      this.ff.moveAsyncGridsVertically(this.clickedZone.getY(), 20);
      this.addGroupingAbove(this.clickedZone, 20, 20);
      this.ff.erwD.erwG.hasBeenGenerated = false;
      this.ff.erwD.isDirty = true;
      this.adjustAsyncGrid();
      if (this.ff != null) this.ff.setLabelsRelativeToZones(false);
      this.refreshPanel();
      // The branch returns before the common refresh, so it redraws the buffer here itself.
      final Graphics gH = this.getGraphics();
      if (gH != null) {
        this.renderTree(gH, this.getSize());
        gH.drawImage(this.iBuffer, 0, 0, this);
        gH.dispose();
      }
      return;
    }
    // When insertion is not allowed, a command containing STOREDPROC is replaced by a string that
    // no branch below compares against.
    if (s.indexOf("STOREDPROC") >= 0 && !this.ff.erwD.validateSOInsertion()) s = "@NOACTION@";
    if (s.equals(RM.getString(R_designer.MNU_INS_SEC_BELOW_SIBL)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_SO_SIBL))) {
      this.insertSection(s, true);
      this.currSectType = 0;
      this.refreshPanel();
      return;
    }
    // A columnar section cannot take a nested section. Both arms return, so the delete branches
    // below run only for other commands.
    if (s.equals(RM.getString(R_designer.MNU_INS_SEC_BELOW_NEST)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_SO_NEST))) if (this.clickedZone.getSection().getColumnar()) {
      this.ff.setLabelsRelativeToZones(false);
      JOptionPane.showMessageDialog(StaticFuncs.getFrameHandle(this), RM.getString(1208), RM.getString(1207), JOptionPane.ERROR_MESSAGE);
      this.refreshPanel();
      return;
    } else {
      this.insertSection(s, false);
      this.currSectType = 1;
      this.refreshPanel();
      return;
    }
    // Deleting a section asks for confirmation when any of these holds: the zone or its associated
    // zone holds controls, the zone is a crosstab (type 5), the zone or the section's detail zone
    // has nested sections, or a header or footer of an enclosing group holds controls.
    if (s.equals(RM.getString(R_designer.MNU_DEL_SECTION))) {
      boolean bIsDelete = true;
      boolean bShowConfirmationDialog = false;
      if (this.ff.getAllControlsInZone(this.clickedZone).size() > 0 || this.ff.getAllControlsInZone(this.clickedZone.associatedZone).size() > 0 || this.clickedZone.type == 5) bShowConfirmationDialog = true; else {
        if (!this.clickedZone.hasChildren() && !Section.findDetailZone(this.clickedZone.getSection()).hasChildren()) {
          Zone parentGroupHdr;
          for (parentGroupHdr = this.clickedZone.getParentGroupHeader(); parentGroupHdr != null; parentGroupHdr = parentGroupHdr.getParentGroupHeader()) if (this.ff.getAllControlsInZone(parentGroupHdr).size() > 0 || this.ff.getAllControlsInZone(parentGroupHdr.associatedZone).size() > 0) {
            bShowConfirmationDialog = true;
            break;
          }

        } else bShowConfirmationDialog = true;
      }
      if (bShowConfirmationDialog) {
        final MessageBoxDlg emb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_DELETE_CONFIRM), RM.getString(983), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
        if (emb.ReturnValue == MessageBoxDlg.NO) bIsDelete = false;
      }
      if (bIsDelete) {
        int ival = 0;
        boolean msgflag = true;
        final Vector vz = this.getDeletingZones(this.clickedZone);
        for (int j = 0; j < this.ff.vExtendedObjs.size(); j++) {
          final Object o = this.ff.vExtendedObjs.elementAt(j);
          if (!(o instanceof AsyncGrid)) continue;
          final AsyncGrid ag = (AsyncGrid) o;
          // When the section prompt was already shown, no grid asks again. Otherwise only the
          // first grid may ask, since msgflag is cleared after one call.
          ival = this.checkAndRemoveAsyncLines(ag, vz, true, !bShowConfirmationDialog && msgflag);
          msgflag = false;
          // A result of 2 means the grid was removed, so the index is stepped back to visit the
          // element that moved into this slot.
          if (ival == 2) {
            --j;
            continue;
          }
          // A result of 1 means the user cancelled, and the section is then left in place.
          if (ival == 1) break;
        }
        if (ival != 1) {
          this.ff.erwD.erwG.hasBeenGenerated = false;
          this.ff.erwD.isDirty = true;
          this.removeSection(this.clickedZone.getSection());
          this.ff.handleEditMenu();
          this.adjustAsyncGrid();
        }
      }
      this.ff.handleFormatMenu();
      this.ff.handleEditMenu();
    }
    if (s.equals(RM.getString(R_designer.MNU_DEL_GROUP))) {
      boolean bIsDelete = true;
      boolean bShowConfirmationDialog = false;
      if (this.ff.getAllControlsInZone(this.clickedZone).size() > 0 || this.ff.getAllControlsInZone(this.clickedZone.associatedZone).size() > 0) {
        bShowConfirmationDialog = true;
        final MessageBoxDlg emb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_DELETE_CONFIRM), RM.getString(982), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
        if (emb.ReturnValue == MessageBoxDlg.NO) bIsDelete = false;
      }
      if (bIsDelete) {
        int ival = 0;
        boolean msgflag = true;
        for (int j = 0; j < this.ff.vExtendedObjs.size(); j++) {
          final Object o = this.ff.vExtendedObjs.elementAt(j);
          if (!(o instanceof AsyncGrid)) continue;
          final AsyncGrid ag = (AsyncGrid) o;
          final Vector vz = new Vector();
          // vz must be in display order, header then footer. A clicked footer (type 8) gets its
          // header placed before it, and a clicked header gets its footer appended.
          vz.addElement(this.clickedZone);
          if (this.clickedZone.type == 8) vz.insertElementAt(this.clickedZone.associatedZone, 0); else vz.addElement(this.clickedZone.associatedZone);
          ival = this.checkAndRemoveAsyncLines(ag, vz, false, !bShowConfirmationDialog && msgflag);
          msgflag = false;
          if (ival == 2) {
            --j;
            continue;
          }
          if (ival == 1) break;
        }
        if (ival != 1) {
          this.ff.erwD.erwG.hasBeenGenerated = false;
          this.ff.erwD.isDirty = true;
          this.removeGroup(this.clickedZone);
          this.ff.handleEditMenu();
          this.adjustAsyncGrid();
        }
      }
      this.ff.handleFormatMenu();
      this.ff.handleEditMenu();
    }
    if (this.ff != null) this.ff.setLabelsRelativeToZones(false);
    this.refreshPanel();
  }

  /**
   * Uses the text of the source item as the command, whether it is a radio item, a check menu item
   * or a check box.
   */
  public void itemStateChanged(ItemEvent ev) {
    if (this.bNoFire) {
      this.bNoFire = false;
      return;
    }
    JCheckBoxMenuItem cmi = null;
    final Object obj = ev.getSource();
    JCheckBox cm = null;
    String s = "";
    JRadioButtonMenuItem rbmi = null;
    if (obj instanceof JRadioButtonMenuItem) {
      rbmi = (JRadioButtonMenuItem) ev.getSource();
      s = rbmi.getText();
    } else if (obj instanceof JCheckBoxMenuItem) {
      cmi = (JCheckBoxMenuItem) ev.getSource();
      s = cmi.getText();
    } else if (obj instanceof JCheckBox) {
      cm = (JCheckBox) ev.getSource();
      s = cm.getText();
    }
    if (s.equals(RM.getString(R_designer.CB_MNU_COLUMNAR))) {
      JMenu m = (JMenu) SwingStaticFuncs.findMenu(this.ff.guiMenu, RM.getString(R_designer.MNU_FORMAT));
      JCheckBoxMenuItem cbmi = null;
      if (m != null) cbmi = (JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_COLUMNAR));
      // A detail zone that already nests sections cannot become columnar. The Format menu check
      // box is set back, and bNoFire swallows the event that this sends.
      if (this.clickedZone.hasChildren()) {
        JOptionPane.showMessageDialog(StaticFuncs.getFrameHandle(this), RM.getString(1209), RM.getString(1207), JOptionPane.ERROR_MESSAGE);
        this.bNoFire = true;
        if (cbmi != null) cbmi.setSelected(false);
        return;
      }
      this.clickedZone.getSection().setColumnar(!this.clickedZone.getSection().getColumnar());
      this.ff.erwD.erwG.hasBeenGenerated = false;
      this.ff.erwD.isDirty = true;
      this.bNoFire = true;
      if (cbmi != null) cbmi.setSelected(this.clickedZone.getSection().getColumnar());
    }
    // cmi is set only when the source was a check menu item, as the popup builds it. The stored
    // flag is the inverse of the check.
    if (s.equals(RM.getString(R_designer.CB_MNU_NO_PGHDRFTR_ON_FIRSTPAGE))) this.ff.erwD.bPageZonesOnFirst = !cmi.isSelected();
    if (s.equals(RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER))) this.handlePageBreakAfter(this.clickedZone);
    if (s.equals(RM.getString(R_designer.CB_MNU_PAGEBRK_BEFORE))) this.handlePageBreakBefore(this.clickedZone);
    if (s.equals(RM.getString(R_designer.CB_MNU_GRP_BYFORMULA))) this.groupByFormula(this.clickedZone);
    if (s.equals(RM.getString(R_designer.CB_MNU_GRP_BYFIELD))) this.groupByColumn(this.clickedZone);
    // The three radio items map to (repeat, nested) as follows: do-not-repeat is (false, false),
    // current-section-only is (true, false), and current-and-nested is (true, true).
    if (s.equals(RM.getString(R_designer.CB_MNU_DO_NOT_REPEAT)) || s.equals(RM.getString(R_designer.CB_MNU_CURRENT_SECTION_ONLY)) || s.equals(RM.getString(R_designer.CB_MNU_CURRENT_AND_NESTED_SECTIONS))) {
      boolean prtOnEveryPage = false;
      boolean prtForNestedSections = false;
      if (s.equals(RM.getString(R_designer.CB_MNU_DO_NOT_REPEAT))) prtOnEveryPage = false; else {
        prtOnEveryPage = true;
        prtForNestedSections = s.equals(RM.getString(R_designer.CB_MNU_CURRENT_AND_NESTED_SECTIONS));
      }
      this.handlePrintOnEveryPage(this.clickedZone, prtOnEveryPage, prtForNestedSections);
    }
    if (s.equals(RM.getString(R_designer.CB_MNU_RPTFTR_ON_NEWPAGE))) {
      this.bPrintReportFooterOnANewPage = !this.bPrintReportFooterOnANewPage;
      // The Format menu copy of this check item is re-synced with bNoFire set, so its change event
      // does not toggle the flag back.
      final JMenu m = (JMenu) SwingStaticFuncs.findMenu(this.ff.guiMenu, RM.getString(R_designer.MNU_FORMAT));
      final JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_RPTFTR_ON_NEWPAGE));
      if (cbmi != null) {
        this.bNoFire = true;
        cbmi.setSelected(this.bPrintReportFooterOnANewPage);
      }
      this.ff.erwD.erwG.hasBeenGenerated = false;
      this.ff.erwD.isDirty = true;
    }
  }

  /**
   * Stores both flags on the zone, then brings the Format menu's repeat submenu into line. bNoFire
   * is set again before each radio update because each update may fire its own event.
   */
  public void handlePrintOnEveryPage(com.obvivio.ereport.designer.Zone clickedZone, boolean bRepeat, boolean bForNestedSections) {
    clickedZone.setPrintOnEveryPage(bRepeat);
    clickedZone.setReprintForNestedSections(bForNestedSections);
    JMenu mFormat = (JMenu) SwingStaticFuncs.findMenu(this.ff.guiMenu, RM.getString(R_designer.MNU_FORMAT));
    JMenu mRepeatOnEveryPage = (JMenu) SwingStaticFuncs.findMenuItem(mFormat, RM.getString(R_designer.MNU_GRPHDR_REPEAT_EVERYPAGE));
    if (mRepeatOnEveryPage == null) return;
    this.bNoFire = true;
    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_DO_NOT_REPEAT), !bRepeat, this.iBlank, null);
    this.bNoFire = true;
    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_CURRENT_SECTION_ONLY), bRepeat ? !bForNestedSections : false, iBlank, null);
    this.bNoFire = true;
    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_CURRENT_AND_NESTED_SECTIONS), bRepeat ? bForNestedSections : false, iBlank, null);
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
  }

  /**
   * Toggles the page break before the zone and mirrors the new state into the Format menu check
   * item without letting its event toggle it again.
   */
  public void handlePageBreakBefore(com.obvivio.ereport.designer.Zone clickedZone) {
    clickedZone.skipBefore = !clickedZone.skipBefore;
    JMenu m = (JMenu) SwingStaticFuncs.findMenu(this.ff.guiMenu, RM.getString(R_designer.MNU_FORMAT));
    final JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_PAGEBRK_BEFORE));
    if (cbmi != null) {
      this.bNoFire = true;
      cbmi.setSelected(clickedZone.skipBefore);
    }
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
  }

  /**
   * Same as handlePageBreakBefore, for the page break after the zone.
   */
  public void handlePageBreakAfter(com.obvivio.ereport.designer.Zone clickedZone) {
    clickedZone.skipAfter = !clickedZone.skipAfter;
    JMenu m = (JMenu) SwingStaticFuncs.findMenu(this.ff.guiMenu, RM.getString(R_designer.MNU_FORMAT));
    final JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER));
    if (cbmi != null) {
      this.bNoFire = true;
      cbmi.setSelected(clickedZone.skipAfter);
    }
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
  }

  /**
   * Creates a section with the next free ID, either after the clicked zone as a sibling or nested
   * inside it, and gives it a 41-pixel detail zone. Async grids below the clicked zone move down
   * by the same 41 pixels. The command then picks the kind: crosstab, stored object, query-backed,
   * or plain.
   */
  private final void insertSection(String s, boolean bIsSibling) {
    final Section sec = new Section(this.getNextSectionID(), 2);
    if (bIsSibling) {
      sec.insertInto(this.clickedZone, false);
      this.currSectType = 0;
    } else {
      this.clickedZone.addSection(sec);
      this.currSectType = 1;
    }
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
    this.ff.moveAsyncGridsVertically(this.clickedZone.getY() + this.clickedZone.getHeight(), 41);
    final Zone zD = new Zone(this.getNextDetailID(), 41, 6);
    sec.appendChild(zD);
    if (!s.equals(RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST)) && !s.equals(RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL))) {
      if (s.equals(RM.getString(R_designer.MNU_INS_SEC_SO_NEST)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_SO_SIBL))) {
        sec.type = 4;
        final SPInfo sp = new SPInfo(null, zD);
        sec.extendedObject = sp;
        sp.setComponent(this.ff);
        if (this.ff != null) {
          this.ff.vExtendedObjs.addElement(sp);
          this.ff.setLabelsRelativeToZones(false);
        }
        this.refreshPanel();
        // If the stored-object dialog returns false, the new section is removed again.
        if (!sp.editStoredProc(true, 7)) this.setFFLabelPos(sec);
        return;
      }
      if (s.equals(RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST)) || s.equals(RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL))) {
        this.ff.setLabelsRelativeToZones(false);
        this.refreshPanel();
        final IDataSource activeIds = this.ff.erwD.erwG.getActiveDataSource();
        // A query-backed section needs a JDBC data source. Otherwise it is removed at once.
        if (!this.checkActiveDSConnection(activeIds)) {
          this.setFFLabelPos(sec);
          return;
        }
        if (!this.getCustomQuery(sec, activeIds)) return;
        this.addFields(sec, activeIds);
        return;
      }
      this.ff.setLabelsRelativeToZones(false);
      this.refreshPanel();
      return;
    }
    // Crosstab: the section becomes type 3 and its detail zone type 5, with a CTInfo registered on
    // the form before its descriptor dialog opens.
    zD.type = 5;
    sec.type = 3;
    final CTInfo ci = new CTInfo(sec, zD);
    sec.extendedObject = ci;
    ci.setComponent(this.ff);
    if (this.ff != null) {
      this.ff.vExtendedObjs.addElement(ci);
      this.ff.setLabelsRelativeToZones(false);
    }
    this.refreshPanel();
    ci.openDescriptorDialog(true);
  }

  /**
   * Only JDBCHandler sources count as usable for query-backed sections. Any other source shows a
   * notice and gives false.
   */
  private boolean checkActiveDSConnection(IDataSource ds) {
    if (!(ds instanceof JDBCHandler)) {
      new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(509), RM.getString(620), MessageBoxDlg.INFORMATION, MessageBoxDlg.OK);
      return false;
    }
    return true;
  }

  /**
   * Cancelling the query dialog removes the section. On OK, the query, the result-set range and
   * the empty-result settings are copied onto it.
   */
  private boolean getCustomQuery(Section sec, IDataSource ds) {
    final com.obvivio.ereport.designer.CustomQueryDialog dlg = new com.obvivio.ereport.designer.CustomQueryDialog(StaticFuncs.getFrameHandle(this), "", sec.getStartRange(), sec.getEndRange(), this.ff.erwD.erwG.getActiveDataSource(), sec, this.ff.getDesigner().getParameters(), this.ff.getRuntimeParameterFieldIDs(), this.ff);
    if (!dlg.isOk) {
      this.setFFLabelPos(sec);
      return false;
    }
    sec.setSectionQuery(dlg.query);
    sec.setResultsetRange(dlg.getStartRange(), dlg.getEndRange());
    sec.setPrintSectionIfResultsetEmpty(dlg.getPrintSectionIfResultsetEmpty());
    sec.setEmptyResultsetMessage(dlg.getEmptyResultsetMessage());
    return true;
  }

  private void addFields(Section sec, IDataSource ds) {
    final String[] selected = this.getFields(sec, ds);
    if (selected == null) return;
    this.placeFields(selected, sec);
    this.ff.repaint();
  }

  /**
   * Offers to place fields and returns null on No or on any metadata error. Columns are gathered
   * from every table of the section's query, looked up through the data source by the section's
   * name string. appendIndicesToAliasedColumns then fills vQueryColumns from vRSColumns, and that
   * list replaces the names shown for selection.
   */
  private final String[] getFields(Section sec, IDataSource ds) {
    final MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(978), RM.getString(993), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
    if (mb.ReturnValue == MessageBoxDlg.NO) return null;
    String[] queryColumns = null;
    try {
      final Vector tables = ds.getQueryTables(sec.toString());
      final Vector columns = new Vector();
      for (int i = 0; i < tables.size(); i++) {
        final Vector temp = ds.getQueryColumns(sec.toString(), (String) tables.elementAt(i));
        for (int j = 0; j < temp.size(); j++) columns.addElement(temp.elementAt(j));
      }

      queryColumns = new String[columns.size()];
      columns.copyInto(queryColumns);
    } catch (final Exception ex) {
      Globals.traceError(ex);
      return null;
    }
    final Vector vQueryColumns = new Vector();
    final Vector vRSColumns = new Vector();
    for (int ctr = 0; ctr < queryColumns.length; ctr++) vRSColumns.addElement(queryColumns[ctr]);
    StaticFuncs.appendIndicesToAliasedColumns(vQueryColumns, vRSColumns);
    for (int ctr = 0; ctr < queryColumns.length; ctr++) queryColumns[ctr] = (String) vQueryColumns.elementAt(ctr);
    final ListSelectDialog lsd = new ListSelectDialog(StaticFuncs.getFrameHandle(this), RM.getString(1077), true, RM.getString(1076), queryColumns, null);
    return lsd.getSelectedItems();
  }

  /**
   * Lays the chosen fields out in a row in the detail zone, starting right of the rightmost
   * existing control. Each field goes at x+15, six pixels below the zone top, and x then moves on
   * by its width plus 15. From an empty zone, widths 80 and 100 give x = 15 and 110.
   */
  private final void placeFields(String[] selected, Section sec) {
    final Zone detailZone = Section.findDetailZone(sec);
    final Vector vTemp = this.ff.getLabelsInZone(detailZone);
    int maxX = 0;
    final int len = vTemp.size();
    for (int ctr = 0; ctr < len; ++ctr) {
      final GuiControl g = (GuiControl) vTemp.elementAt(ctr);
      if (g.getZone() == detailZone) maxX = Math.max(maxX, g.getX() + g.getWidth());
    }
    int x = maxX;
    final int y = detailZone.getY();
    for (int i = 0; i < selected.length; ++i) {
      final GuiControl tempGL = this.ff.addControl(x + 15, y + 6, GuiControl.FIELD);
      tempGL.setColName(selected[i]);
      // A caption label is added only when the form adds labels and the field's zone has a visible
      // parent group header. The label sits 3 pixels above that header's bottom and takes the
      // field's width.
      if (this.ff.isLabelAdded) {
        final Zone zTop = tempGL.getZone().parentGroupHeader;
        if (zTop != null && zTop.isVisible()) {
          final int y1 = zTop.getY() + zTop.getHeight() - 3;
          final GuiControl fieldLabel = this.ff.addControl(x + 15, y1, GuiControl.LABEL);
          fieldLabel.setValue(FreeForm.getField(tempGL.getColName().toUpperCase()));
          fieldLabel.setWidth(tempGL.getWidth());
          this.ff.renderControl(fieldLabel);
        }
      }
      tempGL.setZone(detailZone);
      tempGL.setSectionId(sec.toString());
      x += tempGL.getWidth() + 15;
    }
  }

  /**
   * Backs out a section whose setup was cancelled. It removes the section, releases the label
   * positions and redraws.
   */
  private final void setFFLabelPos(Section sec) {
    this.ff.setLabelsRelativeToZones(true);
    this.removeSection(sec);
    this.ff.setLabelsRelativeToZones(false);
    this.refreshPanel();
  }

  /**
   * Turns an existing detail section into an empty crosstab. It sets the types, registers a
   * CTInfo, and grows or shrinks the zone by the difference from the CTInfo's preferred height.
   */
  public CTInfo convert_Detail_To_EmptyCrosstab(Section sn, Zone zD) {
    sn.setType(3);
    zD.setType(5);
    final CTInfo ci = new CTInfo(sn, zD);
    sn.extendedObject = ci;
    ci.setComponent(this.ff);
    if (this.ff != null) this.ff.vExtendedObjs.addElement(ci);
    final int iPixels = zD.getHeight();
    final int h = ci.getPreferredSize().height;
    zD.adjustHeight(h - iPixels);
    return ci;
  }

  public void setNewTemplate(boolean bNew) {
    this.bNewTemplate = bNew;
  }

  /**
   * Edits the grouping formula. Moving from column grouping asks first and starts from an empty
   * formula. A null formula from the dialog is stored as an empty string.
   */
  void groupByFormula(Zone zG) {
    String sName = zG.getGroupingCriteria();
    if (!zG.isGroupedOnFormula) {
      final MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_CHANGE_GRPCRITERIA), RM.getString(976), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
      if (mb.ReturnValue == MessageBoxDlg.NO) {
        this.ff.handleFormatMenu();
        return;
      }
      this.ff.erwD.isDirty = true;
      zG.isGroupedOnFormula = true;
      sName = "";
    }
    this.ff.getEngine().getEvaluater().setBackrefEngine(this.ff.getEngine());
    final EditFormula e = new EditFormula(StaticFuncs.getFrameHandle(this), sName, null, null, null, this.ff.getEngine().getEvaluater(), false, false, null, null, true, true);
    e.setDesigner(this.ff.erwD);
    e.setGroupedSection(zG.getSection());
    e.finishLayout();
    if (e.isOk) {
      this.ff.erwD.isDirty = true;
      zG.setGroupingCriteria(e.getFormula() == null ? "" : e.getFormula());
    }
    this.ff.handleFormatMenu();
  }

  void groupByColumn(Zone zG) {
    Vector v = null;
    String sName = zG.getGroupingCriteria();
    // A stored-object section (type 4) groups on one of its result-set columns. Missing parameter
    // or result-set info makes it return silently, without refreshing the Format menu.
    if (zG.getSection().type == 4) {
      if (zG.isGroupedOnFormula) {
        final MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_CHANGE_GRPCRITERIA), RM.getString(977), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
        if (mb.ReturnValue == MessageBoxDlg.NO) {
          this.ff.handleFormatMenu();
          return;
        }
        this.ff.erwD.isDirty = true;
        zG.isGroupedOnFormula = false;
        sName = "";
      }
      final Section sn = zG.getSection();
      final String soName = (String) sn.getSOProperty("SO_NAME");
      final Hashtable htTemp = (Hashtable) sn.getSOProperty("SO_PARAMINFO");
      if (htTemp == null) return;
      Properties p = (Properties) htTemp.get("RESULTSET_INFO");
      if (p == null) return;
      final String sRSName = (String) p.get("NAME");
      String sSchema = null;
      if (htTemp.containsKey("DB_INFO")) {
        p = (Properties) htTemp.get("DB_INFO");
        sSchema = (String) p.get("SCHEMA_NAME");
      }
      final String sRSCol = this.editSORSColumn(sSchema, soName, sName, sRSName);
      zG.setGroupingCriteria(sRSCol);
      this.ff.handleFormatMenu();
      return;
    }
    // Other sections need table metadata. Any exception is swallowed, and no tables shows a
    // message and aborts.
    try {
      v = this.ff.activeIDS.getTableNames();
    } catch (final Exception ex) {
      Globals.debugMessage("");
    }
    if (v == null || v.isEmpty()) {
      new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(508), RM.getString(619), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
      this.ff.handleFormatMenu();
      return;
    }
    if (zG.isGroupedOnFormula) {
      final MessageBoxDlg mb = new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_CHANGE_GRPCRITERIA), RM.getString(977), MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO);
      if (mb.ReturnValue == MessageBoxDlg.NO) {
        this.ff.handleFormatMenu();
        return;
      }
      this.ff.erwD.isDirty = true;
      zG.isGroupedOnFormula = false;
      sName = "";
    }
    final boolean bQueryUsed = zG.getSection().hasSectionQuery();
    final SelectField sf = new SelectField(StaticFuncs.getFrameHandle(this), this.ff.activeIDS, RM.getString(1022), bQueryUsed ? zG.getSection().getName() : FreeForm.getTable(sName), bQueryUsed ? sName : FreeForm.getField(sName), null, false, bQueryUsed, null, this.ff.llReportLocale);
    if (sf.isOk) {
      this.ff.erwD.isDirty = true;
      // A section with its own query stores the bare field. Otherwise it stores the
      // table-qualified name quoted with the designer's quote.
      zG.setGroupingCriteria(bQueryUsed ? sf.getField() : FreeForm.qualifyName(sf.getTable(), sf.getField(), this.ff.erwD.getQuote()));
    }
    this.ff.handleFormatMenu();
  }

  /**
   * Lets the user choose one column of a stored object's result set. The index comes from the list
   * of result-set names when there is one. Otherwise the text from character 10 on is read as a
   * 1-based number, so a suffix of 3 gives index 2. Errors, missing columns and a cancelled dialog
   * all return the current criteria unchanged.
   */
  private String editSORSColumn(String sSchema, String soName, String sRSColumn, String sRSName) {
    String[] rsCols = null;
    try {
      final IStoredObjects iso = ((IMetaData) this.ff.activeIDS).getStoredObjects();
      if (iso == null) return sRSColumn;
      final ISOStructure isoST = iso.getSOStructure();
      int iRSIndex = 0;
      final Vector vTemp = isoST.getResultSetIndices(sSchema, soName);
      if (vTemp != null) iRSIndex = vTemp.indexOf(sRSName); else {
        final String sIndex = sRSName.substring(10);
        iRSIndex = Integer.parseInt(sIndex) - 1;
      }
      rsCols = (String[]) isoST.getSORSColumnNames(sSchema, soName).elementAt(iRSIndex);
    } catch (final Exception ex) {
      ex.printStackTrace();
    }
    if (rsCols == null) return sRSColumn;
    final ListSelectorDlg lsd = new ListSelectorDlg(StaticFuncs.getFrameHandle(this), RM.getString(R_designer.MSGT_SPECIFY_GRPCRITERIA_BYCOL), RM.getString(1021));
    lsd.addItems(rsCols, "status.gif", null);
    // With no current criteria, the first column is preselected.
    if (sRSColumn == null) lsd.selectFirst(); else lsd.select(sRSColumn);
    lsd.showDialog();
    if (lsd.isOk()) sRSColumn = lsd.getSelectedItem();
    return sRSColumn;
  }

  public Section getMainSection() {
    return this.sMain;
  }

  public void adjustmentValueChanged(AdjustmentEvent ev) {
    if (this.bIgnoreScroll) return;
    final int v = ev.getValue();
    this.setScrollOffset(v);
    this.refreshPanel();
  }

  /**
   * Clamps the offset so the visible window does not pass the end. With a maximum of 500 and a
   * visible amount of 200, an offset of 400 becomes 300. The form is kept scrolled in step.
   */
  void setScrollOffset(int i) {
    this.offsetY = i;
    if (this.offsetY + this.sb.getVisibleAmount() > this.sb.getMaximum()) this.offsetY = this.sb.getMaximum() - this.sb.getVisibleAmount();
    if (this.ff != null) this.ff.formOffset.y = this.offsetY;
  }

  /**
   * Reports a width of 100 until the first paint, then whatever width the layout has given. The
   * height is -1.
   */
  public Dimension getPreferredSize() {
    if (!this.bFirstPaint) return new Dimension(this.getSize().width, -1);
    return new Dimension(100, -1);
  }

  /**
   * Names of the zones that are currently hidden, in display order.
   */
  Vector getHiddenZones() {
    final Vector v = this.getAllZones();
    final Vector vH = new Vector();
    for (int i = 0; i < v.size(); i++) {
      final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
      if (!z.isVisible()) vH.addElement(z.getName());
    }

    return vH;
  }

  /**
   * Starts an empty root section, clears the section registry and the form's labels. Unlike
   * createBlankTemplate, it adds no zones and does not push zones to the form.
   */
  void resetTemplate() {
    this.sMain = new Section("SEC_00", 1);
    Section.clearAllSections();
    Section.registerSection(this.sMain);
    if (this.ff != null) {
      this.ff.setActiveLabel(null, false);
      this.ff.vLabels.removeAllElements();
      this.ff.vLabels = new Vector();
    }
  }

  /**
   * The five zones, in order, have heights 75, 55, 90, 55 and 75 pixels and types 1, 3, 6, 4 and
   * 2. The registry is cleared after the root is built and then holds only the root.
   */
  public final void createBlankTemplate() {
    this.sMain = new Section("SEC_00", 1);
    com.obvivio.ereport.designer.Zone z = new com.obvivio.ereport.designer.Zone("RPT_HDR", 75, 1);
    this.sMain.appendChild(z);
    z = new com.obvivio.ereport.designer.Zone("PG_HDR", 55, 3);
    this.sMain.appendChild(z);
    z = new com.obvivio.ereport.designer.Zone("DTL_00", 90, 6);
    this.sMain.appendChild(z);
    z = new com.obvivio.ereport.designer.Zone("PG_FTR", 55, 4);
    this.sMain.appendChild(z);
    z = new com.obvivio.ereport.designer.Zone("RPT_FTR", 75, 2);
    this.sMain.appendChild(z);
    Section.clearAllSections();
    Section.registerSection(this.sMain);
    if (this.ff != null) this.ff.setZones(this.getAllZones());
  }

  public void paint(Graphics g) {
    if (g == null) return;
    super.paint(g);
    if (this.iBuffer == null) this.renderTree(g, this.getSize());
    if (this.iBuffer != null) g.drawImage(this.iBuffer, 0, 0, this);
    // On first display or a new template, scrolls to 0 and selects the top visible zone. sb must
    // already be set by then.
    if (this.bFirstPaint || this.bNewTemplate) {
      this.sb.setValue(0);
      this.selectTopVisibleZone();
      this.bFirstPaint = false;
      this.bNewTemplate = false;
    }
  }

  /**
   * Redraws the buffer without telling the form, unlike refreshPanel.
   */
  public final void repaintBuffer() {
    final Graphics g = this.getGraphics();
    if (g == null) return;
    this.renderTree(g, this.getSize());
    g.drawImage(this.iBuffer, 0, 0, this);
    g.dispose();
  }

  /**
   * Paints each zone as a raised bar from its X to the right edge, darker for the clicked zone,
   * with a name only when the zone is visible. The buffer keeps the size it was created with until
   * something sets it to null. Drawing stops after the first zone that starts below the panel. The
   * space under the last bar is cleared, and the scrollbar is sized from the last zone's bottom.
   */
  final Vector renderTree(Graphics gr, Dimension d) {
    if (gr == null) return null;
    if (this.iBuffer == null) try {
      this.iBuffer = this.createImage(d.width, d.height);
    } catch (final Exception ex) {
      return null;
    }
    final Graphics g = this.iBuffer.getGraphics();
    this.maxY = 0;
    final Vector vBlocks = this.getAllZones();
    com.obvivio.ereport.designer.Zone z = null;
    g.setFont(this.fZone);
    for (int i = 0; i < vBlocks.size(); i++) {
      z = (com.obvivio.ereport.designer.Zone) vBlocks.elementAt(i);
      final int zth = z.getTotalHeight();
      // The clip leaves 2 pixels above and 2 below the bar so the raised edge is drawn whole.
      g.setClip(z.getX(), z.getY() - this.offsetY - 2, d.width - z.getX(), zth + 4);
      if (z == this.clickedZone) g.setColor(this.getBackground().darker()); else g.setColor(this.getBackground());
      g.fill3DRect(z.getX(), z.getY() - this.offsetY, d.width - z.getX(), zth, true);
      if (z.isVisible()) {
        g.setColor(Color.black);
        g.drawString(z.getName(), z.getX() + 4, z.getY() + this.fHeight - this.offsetY);
      }
      if (z.getY() + zth - this.offsetY > this.maxY) this.maxY = z.getY() + zth - this.offsetY;
      if (z.getY() - this.offsetY > d.height) break;
    }
    g.setClip(0, 0, d.width, d.height);
    if (this.maxY < d.height) {
      g.setColor(this.getBackground());
      g.fillRect(0, this.maxY + 1, d.width - 1, d.height - this.maxY - 1);
    } else this.maxY = -1;
    g.dispose();
    if (this.sb != null && !vBlocks.isEmpty()) {
      z = (com.obvivio.ereport.designer.Zone) vBlocks.lastElement();
      final int b = z.getY() + z.getTotalHeight();
      this.sb.setMaximum(b + this.ff.gr.scrollBar.getHeight());
      this.sb.setVisibleAmount(this.getSize().height);
      // A 450-pixel panel gives unit steps of 30 and block steps of 150.
      this.sb.setUnitIncrement(d.height / 15);
      this.sb.setBlockIncrement(d.height / 3);
    }
    return vBlocks;
  }

  /**
   * Does nothing until the panel has a graphics context. Otherwise it renders, passes maxY and the
   * zone list to the form, and shows the buffer.
   */
  public final void refreshPanel() {
    final Graphics gH = this.getGraphics();
    if (gH == null) return;
    final Vector v = this.renderTree(gH, this.getSize());
    if (this.ff != null) {
      this.ff.setBottom(this.maxY);
      this.ff.setZones(v);
      this.ff.repaint();
    }
    gH.drawImage(this.iBuffer, 0, 0, this);
    gH.dispose();
  }

  public final Vector getAllZones() {
    final Vector vZ = new Vector();
    Section.collectContents(this.sMain, vZ);
    return vZ;
  }

  /**
   * Restacks every zone from the top, with each Y being the sum of the heights above it. Heights
   * 75, 55 and 90 give Y = 0, 75 and 130.
   */
  final void fixZonesY() {
    final Vector v = this.getAllZones();
    int lastY = 0;
    for (int i = 0; i < v.size(); i++) {
      final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
      z.setY(lastY);
      lastY += z.getHeight();
    }
  }

  /**
   * Removes a header/footer pair. It works only on types above 6, and a footer is first replaced
   * by its header. The parentGroupHeader chain is walked up from the detail zone to the zone just
   * inside the removed header, which is then linked to the header's own parent. For detail→G1→G0,
   * removing G0 points G1 at G0's parent.
   */
  private final boolean removeGroup(com.obvivio.ereport.designer.Zone z) {
    if (z.type <= 6) return false;
    if (this.ff != null) this.ff.setActiveLabel(null, false);
    final Section sn = z.getSection();
    Zone zTemp = z;
    if (zTemp.type == 8) zTemp = z.associatedZone;
    Zone zLast;
    for (zLast = Section.findDetailZone(sn); zLast.parentGroupHeader != zTemp && zLast.parentGroupHeader != null; zLast = zLast.parentGroupHeader);
    zLast.parentGroupHeader = zTemp.parentGroupHeader;
    sn.removeChild(zTemp);
    sn.removeChild(zTemp.associatedZone);
    if (this.ff != null) this.ff.removeLabelsInZone(zTemp);
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
    this.fixZonesY();
    return true;
  }

  /**
   * The root section, which has no parent, is refused. Otherwise the section and its whole nested
   * tree are unregistered, the section is detached from its parent section or zone, and the zones
   * are restacked.
   */
  public final boolean removeSection(Section sn) {
    if (sn.getParent() == null) return false;
    this.iterativelyRemoveSection(sn);
    final Object oP = sn.getParent();
    if (oP instanceof com.obvivio.ereport.designer.Section) ((com.obvivio.ereport.designer.Section) oP).removeChild(sn); else ((com.obvivio.ereport.designer.Zone) oP).removeNestedSection(sn);
    com.obvivio.ereport.designer.Section.getAllSections().removeElement(sn);
    this.ff.setActiveLabel(null, false);
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
    this.fixZonesY();
    return true;
  }

  /**
   * Cleans up a section before the sections nested in its detail zone, recursing depth-first.
   */
  private final void iterativelyRemoveSection(Section sn) {
    this.removeOneSection(sn);
    final Zone detailZone = Section.findDetailZone(sn);
    final int childCount = detailZone.getChildCount();
    for (int i = 0; i < childCount; ++i) this.iterativelyRemoveSection(detailZone.getChildAt(i));
  }

  /**
   * Refreshes the stored-object cache for type 4 sections. It drops the CTInfo of a crosstab zone
   * and the section's labels, and removes the section from the registry.
   */
  private final void removeOneSection(Section sn) {
    if (sn.getType() == 4) try {
      final IStoredObjects iso = ((IMetaData) this.ff.activeIDS).getStoredObjects();
      iso.updateSOCache(sn.getName());
    } catch (final Exception ex) {
      ex.printStackTrace();
    }
    Object o = sn.getFirstChild();
    if (o != null && o instanceof Zone && ((Zone) o).type == 5) {
      final Zone zCrosstab = (Zone) o;
      for (int i = 0; i < this.ff.vExtendedObjs.size(); i++) {
        o = this.ff.vExtendedObjs.elementAt(i);
        if (o instanceof CTInfo && ((CTInfo) o).getZone() == zCrosstab) {
          this.ff.vExtendedObjs.removeElement(o);
          break;
        }
      }
    }
    if (this.ff != null) this.ff.removeLabelsInSection(sn);
    Section.getAllSections().removeElement(sn);
  }

  public final void hideZone(com.obvivio.ereport.designer.Zone z) {
    if (!this.ff.vObjects.isEmpty()) {
      // Selected controls in the zone are deselected, walking from the end so that an entry
      // removed by deselectObject does not shift those still to be visited.
      for (int i = this.ff.vObjects.size() - 1; i >= 0; i--) {
        final GuiControl activeLabel = (GuiControl) this.ff.vObjects.elementAt(i);
        if (activeLabel.getZone() == z) this.ff.deselectObject(activeLabel, false);
      }
      if (this.ff.vObjects.isEmpty()) this.ff.gr.pos = null;
    }
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
    // The current height is saved in preferredHeight and the zone collapses to a 5-pixel strip.
    z.preferredHeight = z.getHeight();
    z.bVisible = false;
    z.setHeight(5);
    this.fixZonesY();
    this.ff.addHiddenObjectToMenu(z);
    if (z == this.clickedZone) this.clickedZone = null;
    this.ff.handleFormatMenu();
    this.ff.handleEditMenu();
  }

  public final void showZone(com.obvivio.ereport.designer.Zone z) {
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
    // Restores the saved height, raised if needed to the minimum that the zone's controls and
    // async lines require.
    final int h = this.computeMinZoneHeight(z);
    if (z.preferredHeight < h) z.preferredHeight = h;
    z.setHeight(z.preferredHeight);
    z.bVisible = true;
    this.fixZonesY();
    this.ff.removeHiddenObjectFromMenu(z);
    this.ff.handleFormatMenu();
  }

  /**
   * Picks the first visible zone among the direct children of the first registered section, then
   * of the others in registry order. The selection changes only if that zone differs from the
   * current one.
   */
  public final void selectTopVisibleZone() {
    Vector vS = Section.getAllSections();
    Enumeration eZ = null;
    Zone z = null;
    eZ = ((Section) vS.elementAt(0)).getChildren();
    while (eZ.hasMoreElements()) {
      final Object obj = eZ.nextElement();
      Zone zTemp = null;
      if (!(obj instanceof Zone)) continue;
      zTemp = (Zone) obj;
      if (zTemp.isVisible()) {
        z = zTemp;
        break;
      }
    }
    if (z == null) for (int sC = 1; sC < vS.size(); ++sC) {
      eZ = ((Section) vS.elementAt(sC)).getChildren();
      while (eZ.hasMoreElements()) {
        final Object obj = eZ.nextElement();
        Zone zTemp = null;
        if (!(obj instanceof Zone)) continue;
        zTemp = (Zone) obj;
        if (zTemp.isVisible()) {
          z = zTemp;
          break;
        }
      }
      if (z != null) break;
    }
    if (z != null && z != this.clickedZone) {
      this.clickedZone = z;
      this.showClickedZone();
    }
  }

  /**
   * Creates a section and its 41-pixel detail zone like insertSection but opens no dialogs. It
   * remembers the section and returns the new detail zone.
   */
  public final Zone insertSubSection(boolean isAbove, boolean isSibling, Zone zNew) {
    final Section sect = new Section(this.getNextSectionID(), 2);
    if (isSibling) {
      sect.insertInto(zNew, false);
      this.currSectType = 0;
    } else {
      zNew.addSection(sect);
      this.currSectType = 1;
    }
    this.ff.erwD.erwG.hasBeenGenerated = false;
    this.ff.erwD.isDirty = true;
    this.ff.moveAsyncGridsVertically(zNew.getY() + zNew.getHeight(), 41);
    final com.obvivio.ereport.designer.Zone zD = new com.obvivio.ereport.designer.Zone(this.getNextDetailID(), 41, 6);
    sect.appendChild(zD);
    this.currentInsertedSection = sect;
    return zD;
  }

  public Section getCurrInsertedSection() {
    return this.currentInsertedSection;
  }

  public final int getCurrSectionType() {
    return this.currSectType;
  }

  /**
   * Creates a linked header (type 7) and footer (type 8) with the next free IDs. Around a detail
   * zone, the header goes before it and the footer after it. Around an existing group, they wrap
   * that group's header and footer. The new header takes over the old parent group header. Types
   * below 6 get null.
   */
  public final Zone[] addGroupingAbove(Zone z, int hHdr, int hFtr) {
    final String[] id = this.getNextGroupIDs();
    final Zone zH = new Zone(id[0], hHdr);
    final Zone zF = new Zone(id[1], hFtr);
    zH.associatedZone = zF;
    zH.type = 7;
    zF.associatedZone = zH;
    zF.type = 8;
    final Zone[] zRet = { zH, zF };
    if (z.type < 6) return null;
    if (z.type == 6) {
      z.insertZone(zH, true);
      z.insertZone(zF, false);
      zH.parentGroupHeader = z.parentGroupHeader;
      z.parentGroupHeader = zH;
    } else {
      Zone zTemp = z;
      if (z.type == 8) zTemp = z.associatedZone;
      zTemp.insertZone(zH, true);
      zH.parentGroupHeader = zTemp.parentGroupHeader;
      zTemp.parentGroupHeader = zH;
      zTemp.associatedZone.insertZone(zF, false);
    }
    this.ff.erwD.erwG.hasBeenGenerated = false;
    return zRet;
  }

  public final com.obvivio.ereport.designer.Zone getClickedZone() {
    return this.clickedZone;
  }

  public final void setClickedZone(com.obvivio.ereport.designer.Zone zone) {
    this.clickedZone = zone;
  }

  /**
   * A resize hot spot is within 5 pixels of the bottom edge of a visible zone that is not a
   * crosstab, at or right of the zone's X. The first match in top-to-bottom order wins.
   */
  public void mouseMoved(MouseEvent ev) {
    final int x = ev.getX();
    final int y = ev.getY();
    final Vector vLinear = this.getAllZones();
    this.zAction = null;
    for (int i = 0; i < vLinear.size(); i++) {
      final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) vLinear.elementAt(i);
      final int h = z.getY() + z.getHeight() - this.offsetY;
      final int w = z.getX();
      // With offset 0, a zone at Y 75 with height 55 is resizable for pointer Y from 126 to 134.
      if (x >= w && y > h - 5 && y < h + 5 && z.type != 5 && z.isVisible()) {
        this.setCursor(cResize);
        this.mouseAction = 1;
        this.zAction = z;
        return;
      }
    }
    if (this.zAction == null) {
      this.setCursor(cDefault);
      this.mouseAction = 0;
    }
  }

  /**
   * The right button is ignored here, since mouseClicked handles it. If a resize is armed, the
   * drag line starts at the zone's current bottom.
   */
  public void mousePressed(MouseEvent ev) {
    if (StaticFuncs.isRightButton(ev)) return;
    this.isMousePressed = true;
    com.obvivio.ereport.designer.Zone z = this.findZoneAt(ev.getX(), ev.getY());
    if (ev.getSource() == this.ff.erwD.bSwap) z = null;
    if (z != this.clickedZone) {
      this.clickedZone = z;
      this.showClickedZone();
    }
    if (this.mouseAction == 0) return;
    if (this.mouseAction != 0) {
      this.iZoneMinimumHeight = this.computeMinZoneHeight(this.zAction);
      this.lastPoint = this.zAction.getY() + this.zAction.getHeight() - this.offsetY;
      this.firstPoint = this.lastPoint;
      this.drawDragLine();
    }
  }

  /**
   * Keeps the zone's new height, h + (y − firstPoint), at least the minimum. With h 60, a minimum
   * of 20 and firstPoint 200, a drag to 150 is held at 160. The old line is drawn again to erase
   * it before the new one is drawn.
   */
  public void mouseDragged(MouseEvent ev) {
    if (this.mouseAction == 0 || !this.isMousePressed) return;
    int y = ev.getY();
    if (y == this.lastPoint) return;
    if (this.mouseAction != 0) {
      if (this.mouseAction == 1) {
        final int h = this.zAction.getHeight();
        if (h + y - this.firstPoint < this.iZoneMinimumHeight) y = this.firstPoint + this.iZoneMinimumHeight - h;
      }
      this.drawDragLine();
      this.lastPoint = y;
      this.drawDragLine();
    }
  }

  /**
   * Erases the drag line and, if it moved, shifts async grids below the zone's old bottom by the
   * same amount, changes the height, and redraws.
   */
  public void mouseReleased(MouseEvent ev) {
    if (this.mouseAction == 0 || !this.isMousePressed) {
      this.mouseAction = 0;
      this.isMousePressed = false;
      return;
    }
    this.drawDragLine();
    if (this.lastPoint != this.firstPoint) {
      if (this.ff != null) {
        this.ff.setLabelsRelativeToZones(true);
        this.ff.moveAsyncGridsVertically(this.zAction.getY() + this.zAction.getHeight(), this.lastPoint - this.firstPoint);
      }
      this.zAction.adjustHeight(this.lastPoint - this.firstPoint);
      if (this.ff != null) this.ff.setLabelsRelativeToZones(false);
      this.refreshPanel();
      this.ff.erwD.isDirty = true;
    }
    this.mouseAction = 0;
    this.isMousePressed = false;
    this.setCursor(cDefault);
  }

  /**
   * Minimum height is the largest of 17, each control's bottom plus 2, and what async grid lines
   * in the zone need, minus 1. A control at Y 30 with height 20 gives 51.
   */
  public final int computeMinZoneHeight(com.obvivio.ereport.designer.Zone z) {
    int m = 17;
    final Vector v = this.ff.getLabelsInZone(z);
    for (int i = 0; i < v.size(); i++) {
      final GuiControl l = (GuiControl) v.elementAt(i);
      final Bounds b = l.getBounds();
      final int n = (int) (b.y + b.height) + 2;
      if (m < n) m = n;
    }
    final int n = this.ff.getZoneMinimumHeight_DueToAsyncGridHorLine(z.getName());
    if (m < n) m = n;
    return m - 1;
  }

  /**
   * Draws a 3-pixel band in XOR mode centred on lastPoint, so drawing it twice at the same place
   * removes it.
   */
  public final void drawDragLine() {
    final Graphics g = this.getGraphics();
    g.setXORMode(Color.white);
    g.setColor(Color.black);
    g.fillRect(0, this.lastPoint - 1, this.getSize().width, 3);
    g.setPaintMode();
    if (this.ff != null) this.ff.drawHorizontalMarker(this.lastPoint);
  }

  /**
   * A left click only selects. A right click on a zone opens the context menu at that point.
   */
  public void mouseClicked(MouseEvent ev) {
    com.obvivio.ereport.designer.Zone z = this.findZoneAt(ev.getX(), ev.getY());
    if (ev.getSource() == this.ff.erwD.bSwap) z = null;
    if (z != this.clickedZone) {
      this.clickedZone = z;
      this.showClickedZone();
    }
    if (z == null) return;
    this.clickedPoint.x = ev.getX();
    this.clickedPoint.y = ev.getY();
    if (!StaticFuncs.isRightButton(ev)) return;
    final JPopupMenu pm = this.createPopupMenu();
    pm.show(this, this.clickedPoint.x, this.clickedPoint.y);
  }

  public void mouseEntered(MouseEvent ev) {
  }

  public void mouseExited(MouseEvent ev) {
  }

  /**
   * Gives the scrollbar an offset, an extent of 1 and a range ending at the last zone's bottom,
   * then listens to it.
   */
  final void setScrollBar(JScrollBar sb) {
    if (sb == null) return;
    this.sb = sb;
    final com.obvivio.ereport.designer.Zone zL = this.getLastZone();
    if (zL != null) sb.setValues(this.offsetY, 1, 0, zL.getY() + zL.getHeight());
    sb.addAdjustmentListener(this);
  }

  /**
   * Converts inches to pixels at the template resolution and applies the difference from the
   * current height.
   */
  public final void setZoneHeight(com.obvivio.ereport.designer.Zone z, double dInches) {
    final int iPixels = z.getHeight();
    final int h = Globals.inchesToPixels(dInches, GuiTemplate.ppi);
    z.adjustHeight(h - iPixels);
  }

  public final void setZoneHeight(com.obvivio.ereport.designer.Zone z, int dPixels) {
    final int iPixels = z.getHeight();
    z.adjustHeight(dPixels - iPixels);
  }

  final com.obvivio.ereport.designer.Zone findFirstZone(int type) {
    final Vector v = this.getAllZones();
    for (int i = 0; i < v.size(); ++i) {
      final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
      if (z.type == type) return z;
    }

    return null;
  }

  /**
   * Section names match case-insensitively, while findZone below compares zone names exactly.
   */
  final com.obvivio.ereport.designer.Section findSectionByName(String sectionID) {
    final Vector v = Section.vAllSections;
    for (int i = 0; i < v.size(); ++i) {
      final Section sn = (com.obvivio.ereport.designer.Section) v.elementAt(i);
      if (sn.getName().equalsIgnoreCase(sectionID)) return sn;
    }

    return null;
  }

  public final com.obvivio.ereport.designer.Zone findZone(String zName) {
    final Vector v = this.getAllZones();
    for (int i = 0; i < v.size(); i++) {
      final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
      if (z.getName().equals(zName)) return z;
    }

    return null;
  }

  private final com.obvivio.ereport.designer.Zone getLastZone() {
    final Vector v = this.getAllZones();
    return (Zone) v.lastElement();
  }

  /**
   * Returns the last zone whose bar contains the point, so where bars overlap the one later in
   * display order wins. Points exactly on an edge match none.
   */
  private final com.obvivio.ereport.designer.Zone findZoneAt(int x, int y) {
    com.obvivio.ereport.designer.Zone zn = null;
    final Vector v = this.getAllZones();
    final Dimension d = this.getSize();
    for (int i = 0; i < v.size(); i++) {
      final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
      if (x > z.getX() && x < d.width && y > z.getY() - this.offsetY && y < z.getY() + z.getTotalHeight() - this.offsetY) zn = z;
    }

    return zn;
  }

  /**
   * Builds the menu from the clicked zone's type and section. Names longer than 25 characters are
   * cut and given "...". Insert and delete items appear only for zones inside sections, and the
   * page-break choices depend on the zone's type.
   */
  private final JPopupMenu createPopupMenu() {
    final JPopupMenu pm = new JPopupMenu();
    final MessageFormat mf = new MessageFormat(RM.getString(R_designer.MNU_HPTAG));
    String sClickedZoneName = this.clickedZone.getName();
    String sClickedZoneSection = this.clickedZone.getSection().getName();
    if (sClickedZoneName.length() > 25) sClickedZoneName = String.valueOf(sClickedZoneName.substring(0, 25)).concat("...");
    if (sClickedZoneSection.length() > 25) sClickedZoneSection = String.valueOf(sClickedZoneSection.substring(0, 25)).concat("...");
    pm.add(mf.format(new Object[] { sClickedZoneName, sClickedZoneSection }));
    pm.addSeparator();
    if (this.clickedZone.type == 2) {
      final JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_RPTFTR_ON_NEWPAGE));
      cmi.setSelected(this.bPrintReportFooterOnANewPage);
      cmi.addItemListener(this);
      pm.add(cmi);
      pm.addSeparator();
    }
    if (this.clickedZone.type == 3 || this.clickedZone.type == 4) {
      final JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_NO_PGHDRFTR_ON_FIRSTPAGE));
      cmi.setSelected(!this.ff.erwD.bPageZonesOnFirst);
      cmi.addItemListener(this);
      pm.add(cmi);
      pm.addSeparator();
    }
    if (this.clickedZone.inSection()) {
      if (this.clickedZone.getSection().type == 4) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_EDIT_SO_ARGUMENTS), this));
      if (this.clickedZone.type == 6) {
        final JCheckBoxMenuItem cmiColumnar = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_COLUMNAR), this.clickedZone.getSection().getColumnar());
        cmiColumnar.addItemListener(this);
        pm.add(cmiColumnar);
        pm.addSeparator();
      }
      if (this.clickedZone.type > 6) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DEL_GROUP), this));
      if (this.clickedZone.getSection().type != 3) {
        pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_GRP_ABOVE), this));
        pm.addSeparator();
      }
      if (this.clickedZone.type == 7) {
        final JMenu mn = new JMenu(RM.getString(R_designer.MNU_GRP_CRITERIA));
        final JRadioButtonMenuItem cmiF = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_GRP_BYFORMULA), this.clickedZone.isGroupedOnFormula);
        cmiF.addItemListener(this);
        final JRadioButtonMenuItem cmiC = new JRadioButtonMenuItem(RM.getString(R_designer.CB_MNU_GRP_BYFIELD), !this.clickedZone.isGroupedOnFormula);
        cmiC.addItemListener(this);
        mn.add(cmiF);
        mn.add(cmiC);
        pm.add(mn);
        pm.addSeparator();
      }
      if (this.clickedZone.isLastSibling()) {
        pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_BELOW_SIBL), this));
      }
      if (this.clickedZone.type == 6 && !this.clickedZone.hasChildren()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_BELOW_NEST), this));
      if (this.clickedZone.isLastSibling()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_IMPQ_SIBL), this));
      if (this.clickedZone.type == 6 && !this.clickedZone.hasChildren()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_IMPQ_NEST), this));
      if (this.clickedZone.isLastSibling()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_CTAB_SIBL), this));
      if (this.clickedZone.type == 6 && !this.clickedZone.hasChildren()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_CTAB_NEST), this));
      if (this.clickedZone.isLastSibling()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_SO_SIBL), this));
      if (this.clickedZone.type == 6 && !this.clickedZone.hasChildren()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_INS_SEC_SO_NEST), this));
      if (this.clickedZone.getSection() != this.sMain) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_DEL_SECTION), this));
      pm.addSeparator();
    }
    if (this.clickedZone.isVisible()) pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_HIDE), this)); else pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_SHOW), this));
    if (this.clickedZone.type != 1 && this.clickedZone.type != 8) {
      if (this.clickedZone.type == 7) {
        final JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_PAGEBRK_BEFORE));
        cmi.setState(this.clickedZone.skipBefore);
        cmi.addItemListener(this);
        pm.add(cmi);
        final JMenu mnuRepeatOnEveryPage = new JMenu(RM.getString(R_designer.MNU_GRPHDR_REPEAT_EVERYPAGE));
        SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mnuRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_DO_NOT_REPEAT), !this.clickedZone.getPrintOnEveryPage(), this.iBlank, this);
        SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mnuRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_CURRENT_SECTION_ONLY), this.clickedZone.getPrintOnEveryPage() ? !this.clickedZone.getReprintForNestedSections() : false, this.iBlank, this);
        SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mnuRepeatOnEveryPage, RM.getString(R_designer.CB_MNU_CURRENT_AND_NESTED_SECTIONS), this.clickedZone.getPrintOnEveryPage() ? this.clickedZone.getReprintForNestedSections() : false, this.iBlank, this);
        pm.add(mnuRepeatOnEveryPage);
      }
    } else {
      final JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(RM.getString(R_designer.CB_MNU_PAGEBRK_AFTER));
      cmi.setState(this.clickedZone.skipAfter);
      cmi.addItemListener(this);
      pm.add(cmi);
    }
    pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_RENAME), this));
    pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_FILL_COLOR), this));
    pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_designer.MNU_ZONE_BORDER), this));
    this.add(pm);
    return pm;
  }

  /**
   * Finds the smallest number for which neither the header nor the footer pattern names an
   * existing zone, ignoring case. If the header name for 0 is taken, 1 is tried, and so on.
   */
  private final String[] getNextGroupIDs() {
    int id = 0;
    final MessageFormat mfGH = new MessageFormat(RM.getString(R_designer.HP_NEXTGRPH_ID));
    final MessageFormat mfGF = new MessageFormat(RM.getString(R_designer.HP_NEXTGRPF_ID));
    final Vector v = this.getAllZones();
    final Object[] oaID = new Object[1];
    if (!v.isEmpty()) while (true) {
      int i = 0;
      for (i = 0; i < v.size(); i++) {
        oaID[0] = new Integer(id);
        final String idH = mfGH.format(oaID);
        final String idF = mfGF.format(oaID);
        final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
        final String zName = z.getName();
        if (zName.equalsIgnoreCase(idH) || zName.equalsIgnoreCase(idF)) break;
      }
      if (i == v.size()) break;
      ++id;
    }
    oaID[0] = new Integer(id);
    return new String[] { mfGH.format(oaID), mfGF.format(oaID) };
  }

  /**
   * Same search as getNextGroupIDs, using the detail-zone name pattern.
   */
  final String getNextDetailID() {
    int id = 0;
    final MessageFormat mfDTL = new MessageFormat(RM.getString(R_designer.HP_NEXTDTL_ID));
    final Vector v = this.getAllZones();
    final Object[] oaID = new Object[1];
    if (!v.isEmpty()) while (true) {
      int i = 0;
      for (i = 0; i < v.size(); i++) {
        oaID[0] = new Integer(id);
        final String idD = mfDTL.format(oaID);
        final com.obvivio.ereport.designer.Zone z = (com.obvivio.ereport.designer.Zone) v.elementAt(i);
        final String zName = z.getName();
        if (zName.equalsIgnoreCase(idD)) break;
      }
      if (i == v.size()) break;
      ++id;
    }
    oaID[0] = new Integer(id);
    return mfDTL.format(oaID);
  }

  /**
   * Same search over the registered sections. With none registered, it returns the name for 0 at
   * once.
   */
  final String getNextSectionID() {
    int id = 0;
    final MessageFormat mfSEC = new MessageFormat(RM.getString(R_designer.HP_NEXTSEC_ID));
    final Vector v = Section.vAllSections;
    final Object[] oaID = new Object[1];
    while (true) {
      int i = 0;
      for (i = 0; i < v.size(); i++) {
        oaID[0] = new Integer(id);
        final String idS = mfSEC.format(oaID);
        final String s = ((com.obvivio.ereport.designer.Section) v.elementAt(i)).getName();
        if (idS.equalsIgnoreCase(s)) break;
      }
      if (i == v.size()) {
        oaID[0] = new Integer(id);
        return mfSEC.format(oaID);
      }
      ++id;
    }
  }

  /**
   * Dropping the buffer makes the next paint rebuild it with the new highlight. The form's Edit,
   * Format and Insert menus are then brought into line with the selection.
   */
  public final void showClickedZone() {
    this.iBuffer = null;
    this.repaint();
    this.ff.handleEditMenu();
    this.ff.handleFormatMenu();
    this.ff.handleInsertMenu();
  }
}
