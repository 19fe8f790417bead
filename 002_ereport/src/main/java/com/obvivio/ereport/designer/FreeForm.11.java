package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener,
		KeyListener, ComponentListener {

	Vector vLabels = new Vector(); // All the labels in the background
	Vector vExtendedObjs = new Vector(); // All extended controls
	Vector vObjects = new Vector(); // vLabels + vExtendedObjs
	public Point formOffset = new Point(0, 0); // The formOffset is the X and Y positions of the viewport
	Point tlcPoint = new Point(0, 0); // The top left corner point. This is used to change
	// coordinates when a control is being resized/dragged
	Point lastPoint = new Point(0, 0);
	Dimension lastSize = new Dimension(0, 0);
	int mouseAction = 0; // Indicates what action the control is performing (drag/resize etc)
	/**
	 * Set while menu checks are changed from code so itemStateChanged ignores the events this
	 * raises.
	 */
	boolean bNoFire = false;
	transient boolean isSnapped = false; // The page is in snap mode
	transient AsyncGrid agAction = null;
	transient Vector vClipboard = null; // When controls are cut/copied
	transient Image iBuffer = null; // Off screen buffer for repainting
	private transient int minimumHeight = 3; // For control dimensioning
	private transient int minimumWidth = 3;
	transient Image imgDots = null; // 'dots' offscreen image buffer
	private transient boolean bFirstResize = true; // Used when calling componentResized
	private transient int iFocussedZoneType = -1; // Type of the last clicked zone
	public static Cursor cDefault = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	GuiTemplate erwD = null; // pointer to the parent container
	JMenuBar guiMenu = null; // the menubar from the parent container
	Point freeformScreenLocation = null; // Screen location of freeform origin
	private boolean bControlDropping = false;

	private transient MessageFormat mfInches = null; // For locations/sizes
	private transient MessageFormat mfCms = null;
	private transient MessageFormat mfLocFormat = null;
	private transient MessageFormat mfSizeFormat = null;
	private transient MessageFormat mfCtrlCountFormat = null;

	// Resources
	private static final transient ResourceManager RM = ACJDesigner.RM;

	// Object handling
	GuiControl focussedLabel = null;
	Zone clickedZone = null; // The zone that was last clicked on

	// Region and extended object editing
	private transient int operation = 0;
	/**
	 * Control type code checked by canDropControl and dropNewControl when operation is 2.
	 */
	private transient int objectToInsert = 0;
	private transient DragWindow dragwin = new DragWindow(StaticFuncs.getFrameHandle(this));

	/**
	 * Paste and drop into a AsyncGrid will snap to the AsyncGrid cell grid. If you grab a cell by the
	 * middle it shouldn't snap to the cell above or below but rather the middle one. So the
	 * pPointInCell is required to find where the mouse is in the cell.
	 */
	public void fitControlToCell(AsyncGrid agContainingCell, GuiControl glControl, Point pPointInCell) {
		// getCellBounds gives x2 and y2 in the width and height fields. The top is raised to the
		// zone's first row and the bottom capped at its last row before converting back, so a zone
		// at y 100 with height 50 limits the bottom to 149.
		Rectangle r = agContainingCell.getCellBounds(pPointInCell);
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
					RM.getString(635), 1,
					1);
			return;
		}

		// Any grid action in progress is dropped on each accepted click.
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

			if (dragwin != null) {
				dragwin.requestFocus();
				dragwin.close();
			}

			// Re-enable the menus
			setCursor(cDefault);
			JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(853));
			m.setEnabled(true);
			m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(884));
			m.setEnabled(true);

			// If there is no zone at the mouse location, nothing can be pasted.
			if ((z == null) || (z.isVisible() == false)) { // Exit if no zone
				// Returning here leaves operation set, so the paste or drop is tried again on the
				// next click. The menus and cursor have already been restored.
				return;
			}

			if (operation == 1) { // Paste from clipboard
				if (vClipboard.size() == 1) { // Only one item in the clipboard
					GuiControl glClipboard = (GuiControl) vClipboard.firstElement(); // Get the clipboard control
					if (canDropControl(glClipboard, z)) { // Can it be dropped into the selected zone.
						GuiControl glPaste = glClipboard.cloneThis(true); // Clone the control
						glPaste.setSectionId(z.getSection().getName());
						glPaste.setZone(z); // Note the zone that the object is in
						// k is panel-relative; only the Y is turned into a form coordinate here by
						// adding the scroll offset.
						adjustXPosition(k, glPaste);
						glPaste.setY(ev.getY() + formOffset.y); // Set the Y co-ordinate
						glPaste.setName(getNewControlId(glPaste.type));
						glPaste.setResetCriteria(z.getName());
						vLabels.addElement(glPaste); // Put new object in vLabels
						selectObject(glPaste, true, true); // Select the new object
						fitControlToBaseLines(z, glPaste);
						// Any change to the layout marks the report as needing regeneration and
						// saving.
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
									1, 1);
						} else if (glClipboard.type == 2) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(487),
									RM.getString(549),
									1, 1);
						} else if ((glClipboard.type == 101)
								|| (glClipboard.type == 102)
								|| (glClipboard.type == 10)) {

							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(488),
									RM.getString(550),
									1, 1);
						} else if (glClipboard.type == 9) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(484),
									RM.getString(545),
									1, 1);
						} else if (glClipboard.type == 15) {
							new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(483),
									RM.getString(544),
									1, 1);
						}
					}
				} else {
					// If right click then paste multi controls dialog
					if (StaticFuncs.isRightButton(ev)) {
						pasteMultipleControls(ev.getX(), ev.getY());
					}
				}
			} else {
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
								1, 1);
					} else if (objectToInsert == 2) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(481),
								RM.getString(542),
								1, 1);
					} else if ((objectToInsert == 101)
							|| (objectToInsert == 102)
							|| (objectToInsert == 10)) {

						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(482),
								RM.getString(543),
								1, 1);
					} else if (objectToInsert == 15) {
						new MessageBoxDlg(StaticFuncs.getFrameHandle(this), RM.getString(483),
								RM.getString(544),
								1, 1);
					}
				}
			}
			// Reset even when the paste or drop was refused. Execution then goes on, so this same
			// click also gets normal handling.
			operation = 0; // Fall through to the normal click handling
		}
		// zone visible!
		if ((z != null) && (z.isVisible())) {
			if (StaticFuncs.isRightButton(ev)) {
				// Check for extended objects
				for (int i = 0; i < vExtendedObjs.size(); i++) {
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof CTInfo) {
						CTInfo ci = (CTInfo) o;
						Zone zTemp = ci.getContainingZone();
						if (zTemp == z) {
							Dimension d = ci.getPreferredSize();
							// The crosstab box starts at form x 0 and gets 5 pixels of slack past
							// its preferred size.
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
						// containsPoint works in form coordinates, so the scroll offset is added
						// to the panel point first.
						p.translate(formOffset.x, formOffset.y);
						if (ag.containsPoint(p)) { // Right Mouse pressed over / inside this grid
							// Snaps using the form y, not the panel y.
							int yFix = ag.snapY(ev.getY() + formOffset.y);
							((AGMouseHandler) ag.getMouseHandler()).mouseClicked(ev, yFix);
							return;
						}
					}
				} // End handling extended objects
			}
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
				// Records that a pop-up menu is showing for the mouse handlers.
				mouseAction = 32;
				setCursor(cDefault);
				return;
			} else if ((StaticFuncs.isLeftButton(ev)) && (ev.getClickCount() == 2)) {
				// Check for extended objects
				for (int i = 0; i < vExtendedObjs.size(); i++) {
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof CTInfo) {
						CTInfo ci = (CTInfo) o;
						Zone zTemp = ci.getContainingZone();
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
						if (ag.containsPoint(p) == true) { // Double Click pressed over / inside this grid
							// With shift held the click changes nothing but is still consumed by
							// returning.
							if (!ev.isShiftDown()) {
								GuiControl temp;
								// Loops until no active control is left. deselectObject must stop
								// getActiveLabel returning that control, or this never ends.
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

				if (activeLabel == null) {
					return;
				}
				focussedLabel = activeLabel;
				String s = null;
				CommonPropertyDlg cpDlg = null;
				ActionEvent aev = null;
				switch (activeLabel.type) {
					case 1:
						s = RM.getString(898);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 2:
						s = RM.getString(24);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 3:
						s = RM.getString(904);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 4:
						s = RM.getString(26);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 5:
						s = RM.getString(27);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 6:
						s = RM.getString(922);
						// These types have no property dialog here; the click is routed through
						// actionPerformed with the menu text as its command.
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case 8:
						s = RM.getString(828);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 9:
						s = RM.getString(934);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case 10:
						s = RM.getString(26);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					case 11:
					case 12:
						s = RM.getString(855);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case 13:
						s = RM.getString(854);
						aev = new ActionEvent(this, 0, s);
						this.actionPerformed(aev);
						break;
					case 15:
						s = RM.getString(1194);
						cpDlg = new CommonPropertyDlg(StaticFuncs.getFrameHandle(this), this);
						break;
					default:
						break;
				}
			} else if ((StaticFuncs.isLeftButton(ev)) && (ev.getClickCount() == 1)) {
				for (int i = 0; i < vExtendedObjs.size(); i++) {
					// Single left click - if shift down, do nothing. If no shift and is over
					// an AsyncGrid, deselect all components
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof AsyncGrid) {
						AsyncGrid ag = (AsyncGrid) o;
						Point p = ev.getPoint();
						p.translate(formOffset.x, formOffset.y);
						if (ag.containsPoint(p)) { // Left Mouse pressed over / inside this table grid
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
		// Cached on each entry so screen positions follow the window if it moved.
		freeformScreenLocation = getLocationOnScreen(); // Update freeform location on screen
	}

	public void mouseExited(MouseEvent ev) {
	}

	/**
	 * This method listens to the configuration changes of the designer. It takes actions
	 * based on what items are checked
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (bNoFire) {
			return; // Do nothing if flag is set
		}
		if (ev.getSource() instanceof JCheckBoxMenuItem) {
			GuiControl gcAction = (focussedLabel != null) ? focussedLabel : getActiveLabel();
			JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) ev.getSource();
			JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870));
			String s = cbmi.getText();
			if (s.equals(RM.getString(212))) {
				gcAction.setSuppressDup(!gcAction.getSuppressDup());
			} else if (s.equals(RM.getString(210))) {
				isSnapped = cbmi.getState();
				if (!isSnapped) {
					minimumHeight = 5;
					minimumWidth = 5;
				} else {
					// A tenth of an inch if snapped
					minimumHeight = (int) (GuiTemplate.ppi / 10);
					minimumWidth = (int) (GuiTemplate.ppi / 10);
				}
			} else if (s.equals(RM.getString(208))) {
				if (gcAction != null) {
					cbmi = (JCheckBoxMenuItem) SwingStaticFuncs.findMenuItem(m, RM
							.getString(208));
					gcAction.setDynamic(!gcAction.isDynamic()); // Invert it
					// Turning dynamic on forces word wrap, but turning it off leaves wrap as it
					// was.
					if (gcAction.isDynamic()) { // If its dynamic, it has to be set to wordwrap!
						gcAction.setWrap(true);
					}
					if (cbmi != null) { // Update menu item check
						// Setting the check from code raises another item event; bNoFire makes
						// that event return at once.
						bNoFire = true;
						cbmi.setSelected(gcAction.isDynamic());
						bNoFire = false;
					}
					erwD.erwG.hasBeenGenerated = false;
					erwD.isDirty = true;
				}
			} else if (s.equals(RM.getString(213))) {
				if (gcAction != null) {
					if (cbmi.isSelected()) {
						gcAction.setPrintingOff();
					} else {
						gcAction.setPrintingOn();
					}
					erwD.erwG.hasBeenGenerated = false;
					erwD.isDirty = true;
					cbmi = (JCheckBoxMenuItem) SwingStaticFuncs
							.findMenuItem(m, RM.getString(213));
					if (cbmi != null) { // Update menu item check
						bNoFire = true;
						// The check is re-read from the control, so menu and control agree
						// whichever setter ran.
						cbmi.setSelected(gcAction.isSuppressedWhilePrinting());
						bNoFire = false;
					}
				}
			}
		}
	}

	public Bounds rectToBounds(Rectangle r) {
		Bounds b = new Bounds();
		b.x = r.x / GuiTemplate.ppi;
		b.y = r.y / GuiTemplate.ppi;
		b.width = r.width / GuiTemplate.ppi;
		b.height = r.height / GuiTemplate.ppi;
		return b;
	}

	public Rectangle boundsToRect(Bounds b) {
		Rectangle r = new Rectangle();
		// Rounds to the nearest pixel, so 1.5 at 96 ppi gives 144; a round trip through
		// rectToBounds may not come back exactly.
		r.x = (int) Math.round(b.x * GuiTemplate.ppi);
		r.y = (int) Math.round(b.y * GuiTemplate.ppi);
		r.width = (int) Math.round(b.width * GuiTemplate.ppi);
		r.height = (int) Math.round(b.height * GuiTemplate.ppi);
		return r;
	}

	private String getUnitPrecision(double dValue) {
		if (mfInches == null) {
			synchronized (this) {
				mfInches = new MessageFormat(RM.getString(1061));
				mfCms = new MessageFormat(RM.getString(1057));
			}
		}
		// Only multipliers of exactly 1.0 and 2.54 are formatted; any other unit yields an empty
		// string.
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
			// Y is shown relative to the zone top. At 96 ppi, a control at 200 px in a zone
			// starting at 104 px shows 1.0.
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
		// Field 0 holds the control name and the total count of objects, field 1 the location and
		// field 2 the size.
		s = mfCtrlCountFormat.format(new Object[] { l.getName(), new Integer(n) });
		erwD.sb.setFieldValue(0, s);
	}

	/**
	 * Show the location and size of the active control while it is being moved around.
	 */
	void showChangingBounds() {
		GuiControl activeLabel = getActiveLabel();
		if (activeLabel == null) {
			return;
		}
		String s;
		// Built from the drag corner plus the scroll offset, so it shows where the control would
		// land, not its current bounds.
		Rectangle r = new Rectangle(tlcPoint.x + formOffset.x, tlcPoint.y + formOffset.y - 1, lastSize.width,
				lastSize.height);
		int y = activeLabel.getZone().getY();
		Bounds b = rectToBounds(r);
		if (erwD.getUnitMultiplier() == 1) {
			// mfLocFormat and mfSizeFormat are only created in showBoundsStatus, so that must have
			// run before this is called.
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
		if (iBuffer != null) {
			iBuffer.flush();
		}
		if (imgDots != null) {
			imgDots.flush();
		}
		// Nulled after flushing so the next paint creates fresh buffers.
		iBuffer = null;
		imgDots = null;
	}

	/**
	 * On the first size, do nothing, after this release the buffer
	 */
	public void componentResized(ComponentEvent ev) {
		// The first resize keeps the buffers; later ones drop them so they are rebuilt at the new
		// size.
		if (bFirstResize) {
			bFirstResize = false;
			return;
		}
		releaseBuffer();
	}

	public void componentHidden(ComponentEvent ev) {
	}

}
