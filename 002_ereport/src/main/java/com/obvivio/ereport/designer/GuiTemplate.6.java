package com.obvivio.ereport.designer;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.designer.crosstabdescriptor.CTControl;
import com.obvivio.ereport.designer.crosstabdescriptor.CTGroup;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.designer.crosstabdescriptor.CTZone;
import com.obvivio.ereport.designer.crosstabdescriptor.ZCords;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.CrossTab;
import com.obvivio.ereport.engine.Script;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Designer panel that loads a template into the section and zone tree and writes crosstab
 * definitions back to the engine.
 */
public class GuiTemplate extends JPanel implements ActionListener, ItemListener,
 PropertyChangeListener, FocusListener
{

 FreeForm ff = null;
 HRuler gr = null;

 HierarchyPanel hp = null;

 boolean bSaveSORSCols = false;
 boolean bRefreshSO = false;

 String sDate = "";
 ACJEngine erw = null;
 ACJDesigner erwG = null;

 Vector vParms = new Vector();
 Vector vScripts = new Vector();
 Hashtable htScripts = new Hashtable();

 boolean bLandscape = false;

 int pageBorderStyle = 0;
 Color pageBorderColor = Color.black;

 Bounds pageMargins = new Bounds(0.5, 0.5, 0.5, 0.5);

 double pageWidth = PageTypes.getCurrentPageType().getWidth(72.0);
 double pageHeight = PageTypes.getCurrentPageType().getHeight(72.0);

 String bgImageURL = "";
 Bounds bgImageLocation = new Bounds(0.0, 0.0, 0.0, 0.0);
 String bgImageStyle = "";

 public Properties defaultProperties = null;
 public Properties outputProperties = null;

 /**
  * Static, so the one scale is shared by every instance and used in all pixel and point
  * conversions.
  */
 static float fontScale;

 boolean bPageZonesOnFirst = true;

 Object oAppendSection = null;

 String sLast = null;

 /**
  * Rebuilds the designer's section and zone tree from tm, in the order given by the collapsed
  * template, and then fills it with controls, scripts and output properties. outputProperties,
  * defaultProperties, ff, hp, gr, erw and erwG must already be set.
  */
 public void applyTemplate(TmplMgr tm) throws Exception
 {
  sLast = null;
  boolean isOuterDetail = true;
  oAppendSection = null;

  // The title is stored before updateTitle so that the update sees the new value.
  outputProperties.put("ALL_REPORTTITLE", tm.getReportTitle());

  updateTitle();

  outputProperties.put("ALL_AUTHOR", tm.getReportAuthor());
  outputProperties.put("ALL_REPORTCOMMENTS", tm.getReportComments());

  Locale lRptLocale = tm.getReportLocale();
  // Properties rejects null values, so a missing locale is stored as an empty string.
  outputProperties.put("ALL_REPORTLOCALE", lRptLocale != null ?
   lRptLocale.toString() : "");
  ff.llReportLocale = lRptLocale;

  sDate = tm.getReportDate();

  // Entries come back in template order. Section entries build the hierarchy, and all other
  // entries are zones of the main section.
  Vector v = tm.collapseTemplate(true, true, true, false, false, false, false,
   true, true);

  // Reset before the zones are rebuilt and their controls added.
  ff.invisCount = 0;

  bPageZonesOnFirst = tm.getPageZonesOnFirst();

  pageBorderStyle = tm.getBorderStyle(null);
  pageBorderColor = tm.getBorderColor(null);

  // Margins, background location and page size come from the template in points and are kept in
  // inches.
  pageMargins = Globals.pointsToInches(tm.getPageMargins());

  bgImageStyle = tm.getBGImageStyle();
  bgImageURL = tm.getBGImageURL();
  bgImageLocation = Globals.pointsToInches(tm.getBGImageLocation());

  Section sMain = hp.getMainSection();

  // Orientation code 2 is taken as landscape. Any other value is portrait.
  bLandscape = tm.getPageOrientation() == 2;
  pageHeight = Globals.pointsToInches(tm.getPageHeight());
  pageWidth = Globals.pointsToInches(tm.getPageWidth());

  defaultProperties.put("Designer.Template.UNITS", tm.getUnits());

  for(int i=0; i<v.size(); i++)
  {
   Object id = v.elementAt(i);

   if(tm.isSection(id))
   {
    String sP = null;

    // A failure to get the parent is treated the same as having no parent, so the section is
    // handled as an outer section.
    try
    {
     // May raise an exception
     sP = tm.getParentSection(id);
    }
    catch(Exception e)
    {
    }

    if(sP != null)
    {
     // This is a section that must be hierarchically
     // nested below another.

     Section sParent = hp.findSectionByName(sP);

     Section sNested = new Section(id.toString(), 2);

     // sLast holds the parent name of the previous nested section and is compared
     // case-insensitively. The first nested section under a parent goes into that parent's detail
     // zone. Later ones with the same parent nest under the previous sibling's detail zone.
     // Because sLast is reset to null on entry, the first nested section of each call always takes
     // this branch.
     if(!sP.equalsIgnoreCase(sLast))
     {
      Zone zDetail = Section.findDetailZone(sParent);

      zDetail.addSection(sNested);

      String detailID = tm.getDetailZone(id).toString();

      // A hidden detail zone is drawn 5 pixels high. Its real hidden height is kept in
      // preferredHeight.
      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;

      zDetail = new Zone(detailID, h, 6);
      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sNested.appendChild(zDetail);

      // Do this recursively
      importSection(sNested, zDetail, tm);

      sLast = sP;
     }
     else
     {
      // You get here if multiple nested sections
      // are being added as siblings to one another.

      Zone zDetail = Section.findDetailZone(sParent);

      // Get the last nested section as a new parent
      
      Section sLastChild = zDetail.getLastChild();
      zDetail = Section.findDetailZone(sLastChild);

      sNested.insertInto(zDetail, false);

     String detailID = tm.getDetailZone(id).toString();

      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;

      zDetail = new Zone(detailID, h, 6);
      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sNested.appendChild(zDetail);

      // Do this recursively
      importSection(sNested, zDetail, tm);
     }
    }
    else
    {
     // Only the first outer section reuses the main section, which is renamed to it. Each later
     // outer section is placed after oAppendSection: after the previous sibling section if there
     // is one, otherwise after the page header zone.
     if(!isOuterDetail)
     {
      Section sSibling = new Section(id.toString(), 2);

      if(oAppendSection instanceof Section)
       ((Section)oAppendSection).appendChild(sSibling);
      else
       sSibling.insertInto((Zone)oAppendSection, false);

      oAppendSection = sSibling;

      String detailID = tm.getDetailZone(id).toString();

      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;
      Zone zDetail = new Zone(detailID, h, 6);

      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sSibling.appendChild(zDetail);

      importSection(sSibling, zDetail, tm);
     }
     else
     {
      // The first outer section goes within the Main

      sMain.setName(id.toString());

      String detailID = tm.getDetailZone(id).toString();

      int h = tm.isVisible(detailID) ?
       Globals.pointsToPixels(tm.getZoneHeight(detailID, false), fontScale, false) : 5;
      Zone zDetail = new Zone(detailID, h, 6);

      zDetail.bVisible = tm.isVisible(detailID);

      if(!zDetail.isVisible())
      {
       zDetail.preferredHeight = Globals.pointsToPixels(
        tm.getZoneHiddenHeight(detailID), fontScale, false);
      }

      sMain.appendChild(zDetail);

      importSection(sMain, zDetail, tm);

      // Every later outer section becomes a sibling instead of reusing the main section.
      isOuterDetail = false;
     }
    }
   }
   else
   {
    // Any other entry is a zone of the main section.

    int h = tm.isVisible(id) ?
     Globals.pointsToPixels(tm.getZoneHeight(id, false), fontScale, true) : 5;
    Zone zn = new Zone(id.toString(), h);
   
    sMain.appendChild(zn);
	
	zn.setMultiFillColors(tm.getMultiFillColors(id));

    // These tests are not exclusive. A zone that matches several of them keeps the type of the
    // last one matched (1 report header, 2 report footer, 3 page header, 4 page footer).
    if(tm.isReportHeader(id))
    {
     zn.type = 1;
     
     zn.setSection(sMain);
     zn.skipAfter = tm.getSkipPageAfterPrint(id);
    }

    if(tm.isReportFooter(id))
    {
     zn.type = 2;

     zn.setSection(sMain);
     zn.skipBefore = tm.getSkipPageBeforePrint(id);
    }

    if(tm.isPageHeader(id))
    {
     zn.type = 3;

     zn.setSection(sMain);
     // Remembering the page header here lets later outer sections be inserted right after it.
     oAppendSection = zn;
    }

    if(tm.isPageFooter(id))
    {
     zn.type = 4;
     
     zn.setSection(sMain);
    }

    zn.bVisible = tm.isVisible(id);

    if(!zn.isVisible())
    {
     zn.preferredHeight = Globals.pointsToPixels(
      tm.getZoneHiddenHeight(id), fontScale, true);
    }

    zn.setBorderStyle(tm.getBorderStyle(id));
    zn.setBorderColor(tm.getBorderColor(id));
   }
  }

  gr.initHorizontalOffset();
  hp.setScrollOffset(0);
         
  // Controls are added only after every zone exists. This same zone list is handed to ff.setZones
  // at the end.
  v = hp.getAllZones();

  for(int i=0; i<v.size(); i++)
  {
   Zone zn = (Zone)v.elementAt(i); 

   addControlsToZone(zn, zn.getName(), tm);
  }

  ff.addAsyncGrids(tm.getAsyncGrids());

  promptForParams(tm.getPromptParms());

  if(erwG.cbmiPP != null)
   erwG.cbmiPP.setState(tm.getPromptParms());

  vParms = tm.getParmDescriptors();
  vScripts = tm.getAvailableScripts();

  for(int i=0; i<vScripts.size(); i++)
  {
   Script sc = (Script)vScripts.elementAt(i);  
   // A script id that appears more than once keeps the last script text.
   htScripts.put(sc.getId(), sc.getString());
  }

  // Remove the NEGRED and NEGENCLOSE scripts

  if(htScripts.containsKey("NEGRED"))
   htScripts.remove("NEGRED");

  if(htScripts.containsKey("NEGENCLOSE"))
   htScripts.remove("NEGENCLOSE");

  importOutputProperties(tm);
  erwG.updateOutputProperties();

  hp.setPrintReportFooterOnNewPage(tm.
   getPrintReportFooterOnNewPage());

  if(tm.hasDatasource())
   erwG.addDataSource(erw.getDataSource());

  ff.setZones(v);
 }

 private void addControlsToZone(Zone z, Object zoneId, TmplMgr tm)
 {
  Vector vFieldIds = tm.getFieldsInZone(zoneId);

  if(vFieldIds != null)
  {
   for(int i=0; i<vFieldIds.size(); i++)
   {
    Object id = vFieldIds.elementAt(i);

    ff.addControl(z, id, tm);
   }
  }
 }

 public boolean getRefreshSO()
 {
  return bRefreshSO;
 }

 public void setRefreshSO(boolean state)
 {
  bRefreshSO = state;
 }

 public boolean getSaveSORSCols()
 {
  return bSaveSORSCols;
 }

 public void setSaveSORSCols(boolean state)
 {
  bSaveSORSCols = state;
 }

 /**
  * Column groups are written first, then row groups, so that ci.setZoneId has recorded every
  * header and footer id before the labels and controls below look them up with getZoneId.
  * sn.extendedObject must be a CTInfo.
  */
 private Zone exportCrosstab(TmplMgr tm, String sectionId, Section sn)
 {
  CrossTab ct = tm.getCrossTabReaderWriter(sectionId);
  CTInfo ci = (CTInfo )sn.extendedObject;

  ct.setCrossTabDefinition(ci.getCrossTabDefinition());

  int row = 0;
  int col = 0;

  // Colz First

  CTGroup g = ci.getColumnRoot();

  do
  {
   boolean bInnermost = g.getChild() == null;

   String idG = null;
   CTZone zH = g.getHeader();
   CTZone zF = g.getFooter();

   // Level 0 on each axis is the corner group cell. Deeper levels become real groups. The
   // innermost group is always written with its header hidden.
   if(col > 0)
    idG = ct.addColumnGroup(col, bInnermost ? false: zH.isVisible(), zF.isVisible());
   else
    idG = ct.addGroupCell(0, col);

   String idH = ct.getHeaderId(idG);
   String idF = ct.getFooterId(idG);

   ct.setBounds(idG, g.getScaledBounds(ci, fontScale));

   if(col > 0)
   {   
    // An aggregate is written as its text followed by "(@)". For example, an aggregate "SUM"
    // becomes "SUM(@)". With no aggregate, null is passed.
    ct.setGroupingCriteria(idG, g.getGroupingCriteria(), g.getAggregate() !=
     null ? String.valueOf(g.getAggregate()).concat("(@)") : null);
    writeCTControlAttrs(ci, idG, ct, g.getGroupControl(), true);   
    ct.setFormat(idG, g.getGroupControl().getFormat());
    ct.setLocaleAsString(idG, g.getGroupControl().getLocaleAsString());
   }

   ci.setZoneId(zH, idH);

   ct.setBounds(idH, zH.getScaledBounds(ci, fontScale));
   ct.setTitle(idH, zH.getTitle().getValue());
   ct.setVisible(idH, zH.isVisible());

   writeCTControlAttrs(ci, idH, ct, zH.getTitle(), true);

   ci.setZoneId(zF, idF);

   ct.setBounds(idF, zF.getScaledBounds(ci, fontScale));
   ct.setTitle(idF, zF.getTitle().getValue());
   ct.setVisible(idF, zF.isVisible());

   writeCTControlAttrs(ci, idF, ct, zF.getTitle(), true);

   // The innermost column group's footer takes its font, colours, wrap, alignment, format and
   // locale from the group control.
   if(g.getChild() == null)
   {
    CTControl c = g.getGroupControl();

    ct.setFont(idF, c.getFont().getName(), c.getFont().getStyle(), c.getFont().getSize());
    ct.setFillColor(idF, c.getBackground());
    ct.setForeColor(idF, c.getForeground());
    ct.setUnderline(idF, c.getUnderline());
    ct.setStrikeout(idF, c.getStrikethru());
    ct.setWordWrap(idF, c.getWrap());
    ct.setAlignment(idF, c.getAlignment());
    ct.setFormat(idF, c.getFormat());
    ct.setLocaleAsString(idF, c.getLocaleAsString());
   }

   g = g.getChild();

   col++;   
  }
  while(g != null);

  // Rowz Next

  g = ci.getRowRoot();

  do
  {
   boolean bInnermost = g.getChild() == null;

   String idG = null;
   CTZone zH = g.getHeader();
   CTZone zF = g.getFooter();

   if(row > 0)
    idG = ct.addRowGroup(row, bInnermost ? false: zH.isVisible(), zF.isVisible());
   else
    idG = ct.addGroupCell(row, 0);

   String idH = ct.getRowHeaderId(idG);
   String idF = ct.getRowFooterId(idG);

   ct.setBounds(idG, g.getScaledBounds(ci, fontScale));

   if(row > 0)
   {
    ct.setGroupingCriteria(idG, g.getGroupingCriteria(), g.getAggregate() !=
     null ? String.valueOf(g.getAggregate()).concat("(@)") : null);
    writeCTControlAttrs(ci, idG, ct, g.getGroupControl(), true);
    ct.setFormat(idG, g.getGroupControl().getFormat());
    ct.setLocaleAsString(idG, g.getGroupControl().getLocaleAsString());
   }

   ci.setZoneId(zH, idH);

   ct.setBounds(idH, zH.getScaledBounds(ci, fontScale));
   ct.setVisible(idH, zH.isVisible());
   ct.setTitle(idH, zH.getTitle().getValue());

   writeCTControlAttrs(ci, idH, ct, zH.getTitle(), true);

   ci.setZoneId(zF, idF);

   if(g == ci.getRowRoot() && !zF.isVisible())
   {
    // A hidden footer of the outermost row group is
	// written as visible, one pixel high.
	
    Bounds b = zF.getScaledBounds(ci, fontScale);
    b.height = Globals.pixelsToPoints(1.0, fontScale);
    
	ct.setBounds(idF, b);   
    ct.setVisible(idF, true);
   }
   else
   {
    ct.setBounds(idF, zF.getScaledBounds(ci, fontScale));
    ct.setVisible(idF, zF.isVisible());
   }

   ct.setTitle(idF, zF.getTitle().getValue());

   writeCTControlAttrs(ci, idF, ct, zF.getTitle(), true);

   g = g.getChild();

   row++;
  }
  while(g != null);


  // Labels next

  Enumeration e = ci.getControlsOfKind(1);

  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   // A label with a null value is written as an empty string.
   String idC = ct.addLabel(idRow, idCol, c.getValue() == null ? "" : c.getValue());

   writeCTControlAttrs(ci, idC, ct, c, false);
  }

  // Controls next (standard)

  e = ci.getControlsOfKind(2);

  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   String idC = null;

   if(c.getAggregate() != null)
   {
    idC = ct.addAggregate(idRow, idCol, c.getColName(),
     String.valueOf(c.getAggregate()).concat("(@)"));
   }
   else
   {
    idC = ct.addField(idRow, idCol, c.getColName());
   }

   writeCTControlAttrs(ci, idC, ct, c, false);
  }

  // Next, controls that are formula type

  e = ci.getControlsOfKind(4);

  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   String idC = ct.addFormula(idRow, idCol, c.getFormula(),
    String.valueOf(c.getAggregate()).concat("(@)"));

   writeCTControlAttrs(ci, idC, ct, c, false);
  }

  // Last, controls linked to another control

  e = ci.getControlsOfKind(7);

  while(e.hasMoreElements())
  {
   CTControl c = (CTControl)e.nextElement();
 
   ZCords zc = c.getCords();

   String idRow = ci.getZoneId(zc.getRowZone());
   String idCol = ci.getZoneId(zc.getColZone());

   // A linked control with no aggregate passes an empty string rather than null.
   String idC = ct.addAggregate(idRow, idCol, ci.getLinkedControlName(
	c.getLinkedControl()), c.getAggregate() != null ? String.valueOf(
	 c.getAggregate()).concat("(@)") : "");

   writeCTControlAttrs(ci, idC, ct, c, false);
  }
  
  ct.setRepeatRow(ci.isRepeatRows());
  ct.setRepeatCol(ci.isRepeatCols());

  return (Zone)sn.getFirstChild();
 }

 /**
  * When isTitle is true, the caller has already set the bounds, and the control id is not recorded
  * in ci. Otherwise the control's pixel position is converted to points with fontScale.
  */
 private void writeCTControlAttrs(CTInfo ci, String idC, CrossTab ct,
  CTControl c, boolean isTitle)
 {
  if(!isTitle)
  {    
   ct.setBounds(idC, Globals.pixelsToPoints(new Bounds(c.getX(), c.getY(),
	c.getWidth(), c.getHeight()), fontScale));

   ci.setControlId(c, idC);
  }

  ct.setFont(idC, c.getFont().getName(),
   c.getFont().getStyle(), c.getFont().getSize());

  ct.setForeColor(idC, c.getForeground());
  ct.setFillColor(idC, c.getBackground());

  ct.setUnderline(idC, c.getUnderline());
  ct.setStrikeout(idC, c.getStrikethru());

  ct.setWordWrap(idC, c.getWrap());

  ct.setAlignment(idC, c.getAlignment());

  ct.setBorderStyle(idC, c.getBorderStyle());

  // Labels carry no format or locale
  if(c.getType() != 1)
  {
   ct.setFormat(idC, c.getFormat());
   ct.setLocaleAsString(idC, c.getLocaleAsString());
  }

  ct.setBorderStyle(idC, c.getBorderStyle());
 }

}
