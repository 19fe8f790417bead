package com.obvivio.ereport.designer;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JPanel;

public class FreeForm extends JPanel
  implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener {

  Vector vZones = new Vector();
  Vector vLabels = new Vector();
  Vector vObjects = new Vector();
  int mouseAction = 0;
  transient Vector vClipboard = null;
  public static Cursor cDefault = Cursor.getPredefinedCursor(0);
  ACJEngine erw = null;
  GuiTemplate erwD = null;
  private static final transient ResourceManager RM = ACJDesigner.RM;

  Zone clickedZone = null;

  transient String sOrigRuntimeParamID = null;
  transient String sCurrentRuntimeParamID = null;

  private final void pasteMultipleControls(int x, int y)
  {
    int iStartOffsetX = x;
    int iStartOffsetY = y;
    int iPasteOffsetX = getPasteOffsetX();
    int iPasteOffsetY = getPasteOffsetY();

    boolean canDrop = canDropAllControls(getClickedZone());

    if(canDrop && pasteInSameZone()) {
      Zone z = getClickedZone();
      if(clickedZone.type == 5) {
	new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(489), RM.getString(551), 1, 1);
	return;
      }
      int zoneY = z.getY();
      int zoneHeight = z.getHeight();
      int controlY;

      for(int i = 0; i < vClipboard.size(); i++) {
	GuiControl glClipboard = (GuiControl)vClipboard.elementAt(i);
	GuiControl glPaste = glClipboard.cloneThis(false);
	controlY = zoneY + iStartOffsetY + glPaste.getY() - iPasteOffsetY;

	// Pulls the control up so its bottom stays inside the zone. A control taller than the zone
	// ends up above the zone's top.
	if((controlY + glPaste.getHeight()) > (zoneY + zoneHeight))
	  controlY = (zoneY + zoneHeight) - glPaste.getHeight();

	glPaste.setLocation(iStartOffsetX + glPaste.getX() - iPasteOffsetX, controlY);
	// Generate a new ID always for the pasted controls
	glPaste.setName(getNewControlId(glPaste.type));
	glPaste.setSectionId(z.getSection().getName());
	glPaste.setZone(z);
	vLabels.addElement(glPaste);

	// Only the first pasted control passes true to selectObject.
	if(i == 0)
	  selectObject(glPaste, true, false);
	else
	  selectObject(glPaste, false, false);
      }
    }
    else {
      for(int i = 0; i < vClipboard.size(); i++) {
	GuiControl glClipboard = (GuiControl)vClipboard.elementAt(i);
	// Outside the clicked zone, each control goes back into its own zone, and it is skipped if
	// that zone is gone or hidden.
	if(!vZones.contains(glClipboard.getZone()) || !glClipboard.getZone().isVisible())
	  continue;
	GuiControl glPaste = glClipboard.cloneThis(false);
	double controlY = glPaste.getZone().getY() + glPaste.getY() - iPasteOffsetY;

	if((controlY + glPaste.getHeight()) > (glPaste.getZone().getY() + glPaste.getZone().getHeight()))
	  controlY = (glPaste.getZone().getY() + glPaste.getZone().getHeight()) - glPaste.getHeight();

	double controlX = glPaste.getX() - iPasteOffsetX + (x);
	// Keeps the right edge within 3600 * ppi.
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
    // Marks the template as changed so it is regenerated and counted as unsaved.
    erwD.erwG.hasBeenGenerated = false;
    erwD.isDirty = true;
    showBoundsStatus(null);
    mouseAction = 0;
    setCursor(cDefault);
    repaint();
  }

  private final void cutControls()
  {
    // A type 6 control in the selection aborts the whole cut before anything is copied or removed.
    for(int i = 0;i < vObjects.size();i++) {
      if(((GuiControl)vObjects.elementAt(i)).type == 6) {
	new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
			  RM.getString(1210),
			  RM.getString(1211),
			  1,
			  1);
	return;
      }
    }

    copyToClipboard(false);

    if(twoOrMoreSelected()) {
      // Iterates from the end so indices stay valid if removal shrinks vObjects.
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
    Vector vIds = new Vector();

    int iNoOfLabels = vLabels.size();
    GuiControl gc = null;

    for(int n = 0;n<iNoOfLabels;n++) {
      gc = (GuiControl) vLabels.elementAt(n);
      // The control's original id is left out (case-insensitively) and the current id is added
      // instead, so a control being renamed is listed under its new name.
      if((gc.getType() == 11 || gc.getType() == 12)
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
	// Reset per section so nothing from the previous section's table carries over.
	pSOParamInfo = null; eKeys = null; sParamName = null; sCtrlID = null;
	for(eKeys = htSOAllParams.keys(); eKeys.hasMoreElements();) {
	  sParamName = (String) eKeys.nextElement();
	  pSOParamInfo = (Properties) htSOAllParams.get(sParamName);
	  sCtrlID = (String) pSOParamInfo.get("IP_CTRL_ID");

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
		    sFormula = gcTemp.getFormula();
		    // The formula must contain "PARAMS"; everything before it is kept verbatim and the
		    // parameter list after it is rebuilt token by token.
		    sParameters = sFormula.substring(sFormula.indexOf("PARAMS"));
		    sFormula = sFormula.substring(0,sFormula.indexOf("PARAMS"));

		    // StringTokenizer drops empty tokens, so a run like "||" comes back as a single
		    // separator.
		    for(StringTokenizer st = new StringTokenizer(sParameters, "|");
			st.hasMoreTokens();) {

			sParamToken = st.nextToken();
			if(!sParamToken.startsWith("_$iID$_")) {
			    // The first token ("PARAMS=...") is appended without a leading bar and every later
			    // token gets one, so "PARAMS=a|_$iID$_old|b" becomes "PARAMS=a|_$iID$_new|b" when
			    // oldID is "old".
			    if(sParamToken.startsWith("PARAMS=")) {
				sFormula = sFormula.concat(sParamToken);
			    }
			    else {
				sFormula = sFormula.concat("|".concat(String.valueOf(sParamToken)));
			    }

			}
			else {

			    // Skips the seven characters of the "_$iID$_" prefix, leaving only the referenced
			    // control id.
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
      // Any failure is printed and swallowed, so entries already updated stay updated and the rest
      // keep the old id.
      ex.printStackTrace();
    }

  }
}
