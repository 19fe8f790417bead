package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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

public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener {

	/**
	 * Adds a control of the given type at x, y in form coordinates, passed through snapPoint. It
	 * is styled from the designer's per-type template where one exists, placed in the zone under
	 * it and made the only selection.
	 */
	public GuiControl addControl(int x, int y, int type, boolean bSize) {
	
		// The design changes, so generated output is marked stale and the document dirty before
		// anything else.
		erwD.erwG.hasBeenGenerated = false;
		erwD.isDirty = true;
		
		Point p = snapPoint(x, y);
		
		GuiControl control = new GuiControl(getNewControlId(type));
		Color c = Color.white;
		Color bkClr = null;
		Color fgClr = Color.black;
		int borderStyle = 0;
		Color borderClr = Color.black;
		
		Font f = null;
		
		int alignment = 17;
		int underline = 0;
		boolean strikethru=false;
		boolean wrap = false;
		GuiControl lDefault = null;
		
		switch(type) {
		case 1:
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
		case 2:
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
		case 3:
			c = darkRed;
			f = fImage;
			break;
		case 4:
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
		case 5:
			// For this type only the border comes from the template; the background is always
			// cleared.
			if (erwD.getDesignerDefaultProperties ()!=null && (lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.IMAGE"))!=null){
				borderClr=lDefault.getBorderColor ();
				borderStyle=lDefault.getBorderStyle ();
			}
			bkClr=null;
			f = fImage;
			break;
		case 6:
			f = fImage;
			bkClr=null;
			control.extObj = new ChartInfo();
			break;
		case 8:
			bkClr=null;
			// The rectangle template contributes only its background.
			if (erwD.getDesignerDefaultProperties ()!=null &&(lDefault = (GuiControl)erwD.getDesignerDefaultProperties ().get("Designer.Template.Attrs.RECTANGLE"))!=null) 
				bkClr= lDefault.getBackground ();
			f = fImage;
			break;
		case 9:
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
		case 10:
			// Unlike the other text types, the page-count template does not supply the font, so
			// fLabel always stays.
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
		case 11:
		case 12:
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
		case 13:
			f = Globals.createFont(null, "Dialog", Font.PLAIN, 8);
			fgClr=Color.blue;
			alignment = 96;
			underline = 3;
			wrap=true;
			// This type never consults a template; its look is fixed here.
			control.setValue(RM.getString(353));
			break;
		case 14:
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
		case 15:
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
		
		// findZoneAt takes view coordinates, as mousePressed shows, so the form offset is taken
		// off y first.
		Zone z = findZoneAt(y-formOffset.y);
		control.setZone(z);
		
		if(control.type!=3 && control.type!=8) {
			// Type 6 always gets two inches by one, e.g. 192 by 96 at 96 ppi.
			if(control.type!=6) {
				if(control.getType()==11 ||
						control.getType()==12) {
					// Types 11 and 12 always get one inch by a third of an inch, ignoring bSize
					// and the template. At 96 ppi that is 96 by 32.
					control.setSize((int)GuiTemplate.ppi, (int)GuiTemplate.ppi/3);
				}
				else if(bSize) {
					control.setDefaultSize();
					// Width only grows, up to the template's width. Height also grows to the
					// template's, unless that is not smaller than the zone height; then the
					// control fills the zone exactly and moves to its top, so it never overhangs
					// the zone.
					if(lDefault!=null) {
						if(control.getWidth()<lDefault.getWidth())
							control.setWidth(lDefault.getWidth());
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
			// A type 3 line starts one inch wide and zero high, which findControlAt treats as
			// horizontal.
			if(control.type==3)
				control.setSize((int)GuiTemplate.ppi,0);
			else {
				if ((erwD.getDesignerDefaultProperties ()!=null) && (erwD.getDesignerDefaultProperties ().get(GuiControl.getPropertyTypeString(type))!=null)) {
					GuiControl glTemp = (GuiControl) erwD.getDesignerDefaultProperties ().get(GuiControl.getPropertyTypeString(type));
					// A template with no size takes the control's default size. This writes into
					// the shared template object, so later controls of this type reuse that size.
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
			
				// Without a template the border is style 3 in black.
				int bStyle = 3;
				Color bClr=Color.black;
				if ((erwD.getDesignerDefaultProperties ()!=null) && (erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString  (type))!=null)) {
					bStyle=((GuiControl)erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString  (type))). getBorderStyle(); 
					bClr=((GuiControl)erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString  (type))).getBorderColor ();
				}
				control.setBorderStyle(bStyle);
				control.setBorderColor(bClr);
			}
		}
		
		vLabels.addElement(control);
		fitControlToBaseLines(z, control);
		
		// Set the newly added control as the focussed label.
		selectObject(control, true, false);
		
		// The selection was made without drawing handles, so a full repaint shows it.
		repaint();
		return control;
	}
	HRuler gr = null;
	Vector vLabels = new Vector();
	Vector vExtendedObjs = new Vector();
	Vector vObjects = new Vector();
	public Point formOffset = new Point(0, 0);
	
	Point tlcPoint = new Point(0, 0);
	Point fixedPoint = new Point(0, 0);
	Point lastPoint = new Point(0, 0);
	Dimension lastSize = new Dimension(0, 0);
	
	int mouseAction = 0;
	transient boolean isMousePressed = false;
	transient boolean ctMouseDown = false;
	transient boolean firstMultipleControlsDrag = true;
	transient CTInfo ctExtDrag = null;
	/**
	 * Stays -1 until a press lands in a zone.
	 */
	private transient int iFocussedZoneType = -1;
	
	private Color darkRed=Color.red.darker();
	
	public static Font fImage = null;
	public static Font fField = null;
	public static Font fLabel = null;
	
	public static Cursor cMove = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	public static Cursor cDefault = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	GuiTemplate erwD = null; 
	private final static transient ResourceManager RM = ACJDesigner.RM;
	
	public VRuler vRuler = null;

	public GuiControl findControlAt(int x, int y) {
		// Walks from the end so that, where controls overlap, the one added last wins the hit.
		for (int i = vLabels.size() - 1; i >= 0; i--) {
			GuiControl control = (GuiControl) vLabels.elementAt(i);
			if (isControlVisible(control)) {
				// Type 3 is a line: a positive width means horizontal, otherwise vertical. Either
				// way the hit area reaches 3 pixels to each side, so a zero-thickness line can
				// still be clicked.
				if (control.type == 3) { 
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

	
	/**
	 * The zone and the header's clicked zone are updated before the visibility check. A press on a
	 * hidden zone, or outside all zones, still changes them.
	 */
	public void mousePressed(MouseEvent ev) {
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
		
		// Embedded objects get a left press first, in vExtendedObjs order. The first one that
		// takes it ends handling here.
		if(StaticFuncs.isLeftButton(ev)) {
			for(int i=0; i < vExtendedObjs.size(); i++) {
				Object o = vExtendedObjs.elementAt(i);
				if(o instanceof CTInfo) {
					CTInfo ci = (CTInfo)o;
					Zone zTemp = ci.getHostZone();
					if(zTemp==z) {
						Dimension d = ci.getPreferredSize();
						// Hit rectangle in view coordinates, 5 pixels larger than the crosstab's
						// preferred size.
						Rectangle rTemp = new Rectangle(-formOffset.x, ci.getYCord()-formOffset.y, d.width+5, d.height+5);
						if(rTemp.contains(ev.getPoint())) {
							// The event is moved into the crosstab's own coordinates. ctMouseDown
							// and ctExtDrag route the rest of the gesture to it.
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
					
					// The grid shifts y by its own adjustment. If it declines the press, the shift
					// is undone so later objects and the code below see the original point.
					int yFix = ag.getYAdjustment(ev.getY()+formOffset.y);
					ev.translatePoint(0,yFix);
					if(((AGMouseHandler)ag.getMouseHandler()).mousePressed(ev, yFix)) {
						return;
					}
					
					ev.translatePoint(0,-yFix);
				}
			}
		}

		// From here x and y are form coordinates.
		int x = ev.getX() + formOffset.x;
		int y = ev.getY() + formOffset.y;
				
		GuiControl control = findControlAt(x, y);
		
		clickedZone = findZoneAt(y-formOffset.y);
		
		requestFocus();
		if(StaticFuncs.isRightButton(ev)) {
			// Right mouse button: cancel any move in progress.
			if (mouseAction == 16)
				repaint();
			// 32 marks a cancelled action; 16 a move in progress.
			mouseAction = 32;
			setCursor(cDefault);
			return;
		}
		
		GuiControl activeLabel = getActiveLabel();
		lastPoint.x = ev.getX();
		lastPoint.y = ev.getY();
		
		if (mouseAction == 0) {
			// Shift adds to the selection instead of replacing it.
			selectObject(control, !ev.isShiftDown(), true);
			if ((control != activeLabel)&&(control!=null)) {
				if(gr.pos==null) {
					gr.pos = new Point();
				}
				// Ruler pos holds both edges. For gr, x is the left and y the right edge; for
				// vRuler, x is the top and y the bottom, all in view coordinates.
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
			if (control == null) {
				handleEditMenu();
				handleFormatMenu();
				return;
			}
			// Prepare to move the current field/label.
			mouseAction = 16;
			setCursor(cMove);
		}
		
		// isMousePressed keeps the drag's starting point and size from being reset while the
		// button stays down.
		if (mouseAction!=0 && !isMousePressed && activeLabel!=null) {
			// Start dragging (moving) the currently active label.
			isMousePressed = true;
			Point p = new Point(ev.getX(), ev.getY());
			x = p.x;
			y = p.y;
			// tlcPoint and fixedPoint both start at the control's top-left in view coordinates.
			// lastPoint and lastSize hold the press point and the original size.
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
		selectObject(label, true, true);
	}

	/**
	 * A null control always clears the selection. With updateUI false, vObjects and the toolbar
	 * change but no handles or rulers are drawn.
	 */
	void selectObject(GuiControl control, boolean clearPrevious, boolean updateUI) {
		Graphics g = getGraphics();
		if (control == null) {
			clearPrevious = true;
		}
		GuiControl al = null;
		if (clearPrevious) {
			if(updateUI) {
				// drawSelectionHandles toggles, so drawing over the selected controls erases their
				// handles.
				for (int i = 0; i < vObjects.size(); i++) {
					GuiControl gl = (GuiControl)vObjects.elementAt(i);
					drawSelectionHandles(gl, g);
				}
			}
			if ( vObjects == null)
				vObjects = new Vector();
			else vObjects.removeAllElements();
			firstMultipleControlsDrag = true;
		}
		else {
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
			if (!vObjects.contains(control)) {
				erwD.updateToolBar(null);
				// The previous active control is drawn once before and once after vObjects
				// changes, so its handles are redrawn under the new order.
				if(al !=null)
					drawSelectionHandles(al, g);
				vObjects.addElement(control);
				drawSelectionHandles(control, g);
				if(al !=null)
					drawSelectionHandles(al, g);
				erwD.updateToolBar(control);
			}
			else {
				drawSelectionHandles(control, g);	
				if (al != null) {
					drawSelectionHandles(al, g);
				}
				// Moving the control to the end makes it the active label returned by
				// getActiveLabel.
				vObjects.removeElement(control);
				vObjects.addElement(control);
				if (al != null) {
					drawSelectionHandles(al, g);
				}
				drawSelectionHandles(control, g);
				
			}
		}
		else {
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
			// Both rulers are created together here, so vRuler.pos is set whenever gr.pos is.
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
	
	/**
	 * Returns whether the control was in the selection. The toolbar is reset when the selection
	 * becomes empty.
	 */
	public boolean deselectObject(GuiControl control, boolean bToggleActiveBorder) {
		Graphics g = getGraphics();
		if (bToggleActiveBorder) {
			drawSelectionHandles(control, g);
		}
		boolean removed = vObjects.removeElement(control);
		if(vObjects.size()==0)
			erwD.updateToolBar(null);
		return removed;
	}
	
	/**
	 * The active label is the last one selected; null when nothing is selected.
	 */
	public GuiControl getActiveLabel() {
		if ( !hasSelectedObjects()) {
			return null;
		}
		return (GuiControl)vObjects.lastElement();
	}
	
	GuiControl focussedLabel = null;
	public GuiControl getFocussedLabel() {
		return focussedLabel;
	}

	Zone clickedZone = null;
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

        for (int i = 0; i < vObjects.size(); i++) {
            gc = (GuiControl)vObjects.get(i);
            
            // Compares by identity, not equals.
            if (gc == gCtl) {
                return true;
            }
        }
        return false;
    }
}
