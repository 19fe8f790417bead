/*
 * Lets the user drag, edit and extend the line segments of one AsyncGrid drawn on a JComponent,
 * which the code casts to FreeForm. mouseMoved hit-tests each segment against a 3-pixel band and
 * records the hovered line in lineInAction and mouseAction. mousePressed, mouseDragged and
 * mouseReleased then drag that line as an XOR-drawn bar, clamp it to its limits and commit the
 * final pixel position to the grid in points. A non-left click on a hovered line opens a popup
 * menu, and actionPerformed moves, restyles or deletes the line or enters creation mode. In
 * creation mode mouseMoved draws an XOR arrow and looks for a target segment, and the next left
 * press adds the segment or cancels; each XOR shape is erased by drawing it again with the same
 * arguments.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.AsyncLine;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.ZoneCordInfo;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AGMouseHandler
		implements
		ActionListener,
		Serializable
{
	transient private static final ResourceManager RM = ACJDesigner.RM;
	transient JComponent	component		= null;
	AsyncGrid				grid			= null;
	/**
	 * 0 when no line is hovered, 1 when a type-2 (horizontal) line is hovered and would move
	 * vertically, 2 when another line is hovered and would move horizontally.
	 */
	int						mouseAction		= 0;
	transient AsyncLine		lineInAction	= null;
	transient AsyncLine		linkToLine		= null;
	/**
	 * Pixel range for a drag, set in mousePressed; mouseDragged keeps the bar 3 pixels inside it.
	 */
	int						minBound		= -1;
	int						maxBound		= -1;
	/**
	 * Last coordinate drawn along the move axis, so the XOR bar or arrow can be erased at exactly
	 * that spot before the next one is drawn.
	 */
	int						lastCord		= -1;
	/**
	 * Visible top and length of the hovered vertical line, cached by mouseMoved so
	 * toggleDottedDrag can draw the bar without recomputing zones.
	 */
	int						vertLineYStart	= -1;
	int						vertLineLength	= -1;
	boolean					isPressed		= false;
	boolean					isCreating		= false;
	Point					pClicked		= new Point();
	boolean					isFirstClick	= false;

	/**
	 * Leaves component and grid null; the mouse and menu methods dereference grid, so a usable
	 * handler needs the two-argument constructor.
	 */
	public AGMouseHandler()
	{

	}


	AGMouseHandler(JComponent c, AsyncGrid g)
	{
		this.component = c;
		this.grid = g;
	}


	/**
	 * Returns the visible start of a vertical line in p.x and its visible length in p.y, skipping
	 * hidden zones; if no zone holds the line's top, p.x stays 0.
	 */
	private Point getSplitLineCords(AsyncLine alV)
	{
		Point p = new Point();
		Vector vZ = grid.getZoneCords();
		int y1 = Globals.pointsToPixels(alV.getY(), GuiTemplate.fontScale, false);
		int y2 = Globals.pointsToPixels(alV.getY() + alV.getLength(),
				GuiTemplate.fontScale,
				false);
		int yActual = 0;
		int yDelta = 0;
		boolean bStart = false;
		boolean bDone = false;

		for (int i = 0; i < vZ.size(); i++)
		{
			ZoneCordInfo zci = (ZoneCordInfo) vZ.elementAt(i);
			int hActual = !zci.isHidden ? zci.h : zci.hiddenHeight;
			// yDelta sums how much each hidden zone has shrunk so far, so the line's end can be
			// pulled up by that amount.
			yDelta += zci.isHidden ? zci.h - zci.hiddenHeight : 0;

			// Only the first zone that holds the line's top sets bStart; in a visible zone the
			// start is the line top corrected by calcYFix2, but never above the zone.
			if (y1 > yActual && y1 < (yActual + hActual) && !bStart)
			{
				bStart = true;

				if (!zci.isHidden)
				{
					p.x = Math.max(zci.y, y1
										  - grid.calcYFix2(y1));
					bDone = true;
				}
			}

			// If the line starts inside a hidden zone, its visible start becomes the top of the
			// next visible zone.
			if (!bDone && bStart && !zci.isHidden)
			{
				p.x = zci.y;
				bDone = true;
			}

			// Each later visible zone whose running top is at or above y2 moves the end, capped at
			// that zone's bottom, so the last such zone decides it.
			if (!zci.isHidden && bStart && y2 >= yActual)
			{
				p.y = Math.min(zci.y + zci.h, y2 - yDelta);

			}

			yActual += hActual;
		}

		// Turns the end into a length with 2 extra pixels: start 100 and end 250 give length 152.
		p.y -= (p.x - 2);
		return (p);
	}

	/**
	 * Vertical offset passed by the caller; it is subtracted when painting and added back when
	 * storing the clicked point.
	 */
	int yDragOffset = 0;


	public boolean mousePressed(MouseEvent ev, int yOffset)
	{
		ev.consume();

		// A non-left press returns before the creation branch, so it does not end creation mode.
		if (!StaticFuncs.isLeftButton(ev))
			return (false);

		// editing routing lines?
		if (isCreating)
		{
			if (linkToLine != null)
			{
				// link it to something
				int cord = ((lineInAction.getType() & 2) == 2) ? pClicked.x
						: pClicked.y;

				try
				{
					grid.addSegment(null,
							lineInAction,
							linkToLine,
									Globals.pixelsToPoints(cord, GuiTemplate.fontScale));
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}

				if (component != null)
					component.repaint();
			} else
				toggleArrow(lastCord, grid.cDrag);

			isCreating = false;
			return (true);
		}

		yDragOffset = yOffset;

		// should we really be here?
		if (mouseAction == 0)
			return (false);

		isPressed = true;

		// Vertical lines move sideways between their left and right limits; horizontal lines move
		// up and down between their top and bottom limits, narrowed further by the grid's vertical
		// limits.
		if (mouseAction == 2)
		{
			minBound = lineInAction.getLeftLimit(grid);
			maxBound = lineInAction.getRightLimit(grid);
			lastCord = ev.getX() - grid.pOffset.x;
		} else
		{
			Point pVBounds = grid.getVerticalLimits(lineInAction);
			minBound = lineInAction.getTopLimit(grid);

			if (minBound < pVBounds.x)
				minBound = pVBounds.x;

			maxBound = lineInAction.getBottomLimit(grid);

			if (maxBound > pVBounds.y)
				maxBound = pVBounds.y;

			lastCord = ev.getY() - grid.pOffset.y;
		}

		// Draws the first bar; each drag step erases and redraws it, and the release erases it.
		toggleDottedDrag(grid.cDrag);
		return (true);
	}


	public void mouseMoved(MouseEvent ev)
	{
		ev.consume();

		Point p = ev.getPoint();
		p.translate(-grid.pOffset.x, -grid.pOffset.y);

		if (isCreating)
		{
			// For a horizontal source the arrow follows the mouse vertically, otherwise
			// horizontally; the type passed to detectSegment is the arrow's own direction.
			int cord = (lineInAction.getType() & 2) == 2 ? ev.getY()
														   - yDragOffset
					: ev.getX();
			int type = (lineInAction.getType() & 2) == 2 ? 1
					: 2;
			// remove old arrow
			toggleArrow(lastCord, linkToLine != null ? Color.red : grid.cDrag);

			// After toggleArrow has clamped the arrow to a hidden zone limit, segment detection
			// stops. linkToLine then keeps its last value until a new routing clears the flag.
			if (!bEncounteredHiddenZone)
				linkToLine = detectSegment(type, p);

			{
				// On the first move after Add Edge the arrow is redrawn at its starting point
				// instead of jumping to the mouse.
				if (isFirstClick)
				{

					cord = lastCord;
					isFirstClick = false;
				}

				// show new arrow
				toggleArrow(cord, linkToLine != null ? Color.red : grid.cDrag);
				lastCord = cord;
			}

			return;
		}

		// Set the mouse cursor and lineInAction variable correctly
		boolean bHot = false;
		Rectangle r = new Rectangle();

		// The first segment whose 3-pixel hit band holds the mouse wins; horizontal bands span y-1
		// to y+1, vertical bands span x-1 to x+1.
		for (Enumeration e = grid.getSegments().elements(); e.hasMoreElements();)
		{
			AsyncLine al = (AsyncLine) e.nextElement();

			if (al.getType() == 2)
			{
				r.setBounds(Globals.pointsToPixels(al.getX(),
						GuiTemplate.fontScale,
						false),
						Globals.pointsToPixels(al.getY(),
						GuiTemplate.fontScale,
						false)
								- 1, Globals.pointsToPixels(al.getLength(),
								GuiTemplate.fontScale,
								false), 3);
			} else
			{
				r.setBounds(Globals.pointsToPixels(al.getX(),
						GuiTemplate.fontScale,
						false)
								- 1, Globals.pointsToPixels(al.getY(),
						GuiTemplate.fontScale,
						false), 3, Globals.pointsToPixels(al.getLength(),
						GuiTemplate.fontScale,
						false));
			}

			if (!(r.contains(p)))
				continue;

			// found one
			if (al.getType() == 2)
				component.setCursor(FreeForm.cNorthResize);
			else
				component.setCursor(FreeForm.cEastResize);

			// Recomputes when the hovered line changes or mouseAction was reset. Vertical lines
			// cache their visible span here for toggleDottedDrag.
			if (lineInAction != al || mouseAction == 0)
			{
				if (al.getType() == 2)
				{
					mouseAction = 1;
					lineInAction = al;
				} else
				{
					mouseAction = 2;
					lineInAction = al;

					Point pt = getSplitLineCords(lineInAction);
					vertLineYStart = pt.x + grid.pOffset.y;
					vertLineLength = pt.y;
				}
			}

			bHot = true;
			break;
		}

		// Resets the cursor and hover state only when something was hovered before, so moves over
		// empty space do no work.
		if (!bHot && mouseAction != 0)
		{
			component.setCursor(FreeForm.cDefault);
			mouseAction = 0;
			lineInAction = null;
		}
	}


	/**
	 * XOR-fills a 3-pixel bar at lastCord; calling it twice with the same state restores the
	 * pixels beneath.
	 */
	private void toggleDottedDrag(Color c)
	{
		Rectangle r = new Rectangle();

		if (lineInAction.getType() == 2)
		{
			r.setBounds(Globals.pointsToPixels(lineInAction.getX(), GuiTemplate.fontScale, false)
								+ grid.pOffset.x,
					lastCord
							+ grid.pOffset.y
							- 1
							- yDragOffset,
					Globals.pointsToPixels(lineInAction.getLength(),
							GuiTemplate.fontScale,
							false), 3);
		} else
		{
			// Uses the span cached by mouseMoved, which is already in component coordinates.
			r.setBounds(lastCord + grid.pOffset.x - 1, vertLineYStart, 3, vertLineLength);
		}

		Graphics g = component.getGraphics();
		g.setXORMode(Color.white);
		g.setColor(c);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setPaintMode();
		g.dispose();
	}


	public boolean mouseDragged(MouseEvent ev)
	{
		ev.consume();

		if (!isPressed)
			return (false);

		int cord = mouseAction == 2 ? ev.getX() - grid.pOffset.x
									: ev.getY() - grid.pOffset.y;

		// With snapping on, the bar only moves when a grid point lies between the new and the last
		// position: from lastCord 40, mouse at 29 with nearest grid point 30 moves to 30, while
		// mouse at 38 with nearest point 40 is ignored.
		if (((FreeForm) component).isSnapped)
		{
			int nearestgridpoint = mouseAction == 2 ? ((FreeForm) component).getNearestGridPoint(cord)
													: ((FreeForm) component).getNearestGridPointForY(cord);

			// ignore movement of mouse cursor unless it crosses a grid line
			if ((cord > nearestgridpoint || nearestgridpoint >= lastCord) &&
				(cord < nearestgridpoint || nearestgridpoint <= lastCord))
			{
				return (true);
			}

			cord = nearestgridpoint;
		}

		// Keeps the bar 3 pixels inside the bounds: with minBound 50 no coordinate below 53 is
		// used.
		if (cord < minBound + 3)
			cord = minBound + 3;

		if (cord > maxBound - 3)
			cord = maxBound - 3;

		// Skipping an unchanged position avoids an erase and redraw that would only flicker.
		if (lastCord == cord)
			return (true);
		// remove old one
		toggleDottedDrag(grid.cDrag);
		lastCord = cord;

		// draw new one
		toggleDottedDrag(grid.cDrag);
		return (true);
	}


	public void mouseReleased(MouseEvent ev)
	{
		ev.consume();

		if (!isPressed)
			return;

		// remove old one
		toggleDottedDrag(grid.cDrag);

		// move the line to where it was left
		if (mouseAction == 2)
		{
			grid.setXCord(lineInAction, Globals.pixelsToPoints(lastCord, GuiTemplate.fontScale));
		} else
		{
			// Measures the bottom of the last zone; a line dropped at or below it is moved up one
			// pixel before it is stored.
			Zone z1 = (Zone) ((FreeForm) component).vZones.lastElement();
			int yBottom = z1.getY()
						  + z1.getTotalHeight();

			if (lastCord >= yBottom)
				lastCord--;

			grid.setYCord(lineInAction, Globals.pixelsToPoints(lastCord, GuiTemplate.fontScale));
		}

		if (component != null)
			component.repaint();

		isPressed = false;
	}


	/**
	 * Builds the popup for lineInAction: every line gets add, remove and style; type-2 lines also
	 * get top and bottom of zone, type-1 lines get the four left and right targets, and all get
	 * the print-suppress check box.
	 */
	void showContextMenu()
	{
		JPopupMenu pm = new JPopupMenu(RM.getString(R_designer.MNU_AGRID));
		JMenuItem menuitem = null;
		menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_ADD_EDGE));
		menuitem.addActionListener(this);
		pm.add(menuitem);
		pm.addSeparator();
		menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_REMOVE_EDGE));
		menuitem.addActionListener(this);
		pm.add(menuitem);
		menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_EDGE_STYLE));
		menuitem.addActionListener(this);
		pm.add(menuitem);
		pm.addSeparator();

		if (lineInAction.getType() == 2)
		{
			menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_TOP_OF_ZONE));
			menuitem.addActionListener(this);
			pm.add(menuitem);
			menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_BOTTOM_OF_ZONE));
			menuitem.addActionListener(this);
			pm.add(menuitem);
		} else if (lineInAction.getType() == 1)
		{
			menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_LHS_OF_REPORT));
			menuitem.addActionListener(this);
			pm.add(menuitem);
			menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_LHS_OF_SUBPG));
			menuitem.addActionListener(this);
			pm.add(menuitem);
			menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_RHS_OF_SUBPG));
			menuitem.addActionListener(this);
			pm.add(menuitem);
			menuitem = new JMenuItem(RM.getString(R_designer.MI_AG_RHS_OF_REPORT));
			menuitem.addActionListener(this);
			pm.add(menuitem);
		}

		JCheckBoxMenuItem doNotPrintCheckBox = new JCheckBoxMenuItem(RM.getString(R_designer.MI_PRINT_SUPPRESS),
				grid.isSuppressedWhilePrinting());
		// The action command is set to the label so actionPerformed can match it by string like
		// the other items.
		doNotPrintCheckBox.setActionCommand(RM.getString(R_designer.MI_PRINT_SUPPRESS));
		doNotPrintCheckBox.addActionListener(this);
		pm.add(doNotPrintCheckBox);

		component.add(pm);
		// pClicked is in grid coordinates, so the offsets are reapplied to place the popup at the
		// click.
		pm.show(component,
				pClicked.x
						+ grid.pOffset.x,
				pClicked.y
						+ grid.pOffset.y
						- yDragOffset);

		if (component != null)
			component.repaint();
	}


	/**
	 * A non-left click on a hovered line stores the click in grid coordinates and opens the menu;
	 * mouseAction is reset but lineInAction is kept for the menu commands.
	 */
	public boolean mouseClicked(MouseEvent ev, int yOffset)
	{
		if (mouseAction != 0 && !StaticFuncs.isLeftButton(ev))
		{
			yDragOffset = yOffset;
			pClicked.setLocation(ev.getPoint());
			pClicked.translate(-grid.pOffset.x, -grid.pOffset.y
												+ yDragOffset);
			showContextMenu();
			mouseAction = 0;
			component.setCursor(FreeForm.cDefault);
			return (true);
		}

		return (false);
	}


	public void mouseEntered(MouseEvent ev)
	{
		ev.consume();
	}


	public void mouseExited(MouseEvent ev)
	{
		ev.consume();
	}


	/**
	 * Unlinks the line and everything that depends on it, then deletes every segment marked as
	 * passed through from the segment map and from vOrder.
	 */
	void removeDependents(AsyncLine al)
	{
		// and all it's dependents too
		grid.restoreVirginity();
		// restoreVirginity runs first because the walk skips any line already marked as passed
		// through.
		recursivelyRemoveDependents(al);

		for (Enumeration e = grid.getSegments().keys(); e.hasMoreElements();)
		{
			String sID = (String) e.nextElement();
			AsyncLine alSegs = (AsyncLine) grid.getSegments().get(sID);

			if (alSegs.hasPassedThru())
			{
				grid.getSegments().remove(sID);
				grid.vOrder.removeElement(sID);
			}
		}
	}


	/**
	 * Marks and highlights in blue the line and its dependents; the passed-through mark stops a
	 * line that is reached twice from being visited again.
	 */
	private void recursivelyMarkDependents(AsyncLine al)
	{
		if (al.hasPassedThru())
			return;

		// mark it
		al.setPassedThru(true);

		// highlight it
		highlightLine(al, Color.blue);

		// traverse down
		for (int i = 0; i < al.getDependents().size(); i++)
		{
			AsyncLine alD = (AsyncLine) al.getDependents().elementAt(i);
			recursivelyMarkDependents(alD);
		}
	}


	/**
	 * Clears both end links, marks the line, visits its dependents, and only then empties its
	 * list, since the loop reads that list.
	 */
	private void recursivelyRemoveDependents(AsyncLine al)
	{
		if (al.hasPassedThru())
			return;

		// out with it
		al.alStart = null;
		al.alEnd = null;

		// mark it
		al.setPassedThru(true);

		// traverse down
		for (int i = 0; i < al.getDependents().size(); i++)
		{
			AsyncLine alD = (AsyncLine) al.getDependents().elementAt(i);
			recursivelyRemoveDependents(alD);
		}

		// remove all depdencies
		al.clearDependents();
	}


	/**
	 * XOR-fills the same 3-pixel band used for hit testing, shifted into component coordinates.
	 */
	private void highlightLine(AsyncLine al, Color c)
	{
		Rectangle r = new Rectangle();

		if (al.getType() == 2)
		{
			r.setBounds(Globals.pointsToPixels(al.getX(), GuiTemplate.fontScale, false)
								+ grid.pOffset.x,
					Globals.pointsToPixels(al.getY(),
							GuiTemplate.fontScale,
							false)
							+ grid.pOffset.y
							- 1, Globals.pointsToPixels(al.getLength(),
							GuiTemplate.fontScale,
							false), 3);
		} else
		{
			r.setBounds(Globals.pointsToPixels(al.getX(), GuiTemplate.fontScale, false)
								+ grid.pOffset.x
								- 1,
					Globals.pointsToPixels(al.getY(), GuiTemplate.fontScale, false)
							+ grid.pOffset.y, 3,
					Globals.pointsToPixels(al.getLength(),
							GuiTemplate.fontScale,
							false));
		}

		Graphics g = component.getGraphics();
		g.setXORMode(Color.white);
		g.setColor(c);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setPaintMode();
	}

	/**
	 * Pixel limits for the Add Edge arrow from a horizontal line; -1 means no limit applies.
	 */
	int topLimit = -1;
	int bottomLimit = -1;
	/**
	 * Set by toggleArrow once the arrow is clamped to a limit; from then on mouseMoved stops
	 * searching for a target.
	 */
	boolean bEncounteredHiddenZone = false;


	/**
	 * Dispatches on the menu item's text, looked up again from the resource manager, and always
	 * acts on lineInAction.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		String s = ev.getActionCommand();

		if (s.equals(RM.getString(R_designer.MI_AG_REMOVE_EDGE)))
		{
			MessageBoxDlg emb = new MessageBoxDlg(StaticFuncs.getFrameHandle(component),
					RM.getString(R_designer.MSGT_CONFIRM_DELETE),
					RM.getString(975),
					MessageBoxDlg.QUESTION,
					MessageBoxDlg.YES | MessageBoxDlg.NO);

			if (emb.ReturnValue == MessageBoxDlg.NO)
				return;

			removeDependents(lineInAction);

			// Deleting the outermost line removes the whole grid from the FreeForm.
			if (grid.isOutermost(lineInAction))
				((FreeForm) component).removeAsyncGrid(grid);

			if (component != null)
				component.repaint();
		} else if (s.equals(RM.getString(R_designer.MI_AG_ADD_EDGE)))
		{
			// Enters creation mode; the arrow starts at the clicked point on the axis the new
			// segment will travel.
			isFirstClick = true;
			topLimit = -1;
			bottomLimit = -1;
			bEncounteredHiddenZone = false;
			isCreating = true;
			lastCord = ((lineInAction.getType() & 2) == 2) ? pClicked.y
															 + grid.pOffset.y
					: pClicked.x
							+ grid.pOffset.x;
			linkToLine = null;

			if (lineInAction.getType() == 2)
			{
				// Limits come from the grid's vertical limits, corrected by calcYFix2 at the
				// line's own y.
				Point pt = grid.getVerticalLimits(lineInAction);
				topLimit = pt.x
						   - grid.calcYFix2(Globals.pointsToPixels(lineInAction.getY(),
								   GuiTemplate.fontScale,
								   false));
				bottomLimit = pt.y
							  - grid.calcYFix2(Globals.pointsToPixels(lineInAction.getY(),
									  GuiTemplate.fontScale,
									  false));
			}

			toggleArrow(lastCord, grid.cDrag);

			if (component instanceof FreeForm)
				((FreeForm) component).getDesigner().getERWGui().hasBeenGenerated = false;
		} else if (s.equals(RM.getString(R_designer.MI_AG_EDGE_STYLE)))
		{
			BorderSelectDlg bsd = new BorderSelectDlg(StaticFuncs.getFrameHandle(component),
					RM.getString(403),
					RM.getString(R_designer.AG_BDR_STYLE),
					RM.getString(R_designer.AG_BDR_CLR),
					lineInAction.getBorderStyle(),
					lineInAction.getBorderColor());

			if (bsd.isOk)
			{
				lineInAction.setBorder(bsd.getBorder().getBorderStyle(), bsd.getBorder().getBorderColor());

				if (component instanceof FreeForm)
					((FreeForm) component).getDesigner().getERWGui().hasBeenGenerated = false;
			}
		} else if (s.equals(RM.getString(R_designer.MI_AG_TOP_OF_ZONE)))
		{
			// Moves the line to the top of its zone, but never closer than 3 pixels to its top
			// limit.
			int yMin = lineInAction.getTopLimit(grid) + 3;
			int yTop = ((FreeForm) component).getZoneTop(Globals.pointsToPixels(lineInAction.getY(),
					GuiTemplate.fontScale,
					false),
					grid);

			if (yTop < yMin)
				yTop = yMin;

			grid.setYCord(lineInAction,
					(yMin < yTop) ? Globals.pixelsToPoints(yTop, GuiTemplate.fontScale) : Globals.pixelsToPoints(yMin,
							GuiTemplate.fontScale));
		} else if (s.equals(RM.getString(R_designer.MI_AG_BOTTOM_OF_ZONE)))
		{
			// Moves the line to the bottom of its zone, but no lower than 3 pixels above its
			// bottom limit.
			int yMax = lineInAction.getBottomLimit(grid) - 3;
			int yBottom = ((FreeForm) component).getZoneBottom(Globals.pointsToPixels(lineInAction.getY(),
					GuiTemplate.fontScale,
					false),
					grid);

			if (yBottom > yMax)
				yBottom = yMax;

			grid.setYCord(lineInAction, Globals.pixelsToPoints(yBottom, GuiTemplate.fontScale));
		} else if (s.equals(RM.getString(R_designer.MI_AG_LHS_OF_REPORT)))
		{
			int xMin = lineInAction.getLeftLimit(grid);
			xMin += 3;
			grid.setXCord(lineInAction, Globals.pixelsToPoints(xMin, GuiTemplate.fontScale));
		} else if (s.equals(RM.getString(R_designer.MI_AG_LHS_OF_SUBPG)))
		{
			Bounds pageMargins = ((FreeForm) component).getPageMargins();
			int viewableWidth = Globals.inchesToPixels(((FreeForm) component).getPageWidth()
																			- pageMargins.x
																			- pageMargins.y,
					GuiTemplate.getPPI());

			// Integer division rounds down to the left edge of the subpage holding the line: width
			// 600 and x 1450 give 1200, so the line moves to at least 1203.
			int x = (Globals.pointsToPixels(lineInAction.getX(), GuiTemplate.fontScale, false) / viewableWidth)
					* viewableWidth;
			int xMin = lineInAction.getLeftLimit(grid);

			if (xMin < x)
				xMin = x;

			xMin += 3;
			grid.setXCord(lineInAction, Globals.pixelsToPoints(xMin, GuiTemplate.fontScale));
		} else if (s.equals(RM.getString(R_designer.MI_AG_RHS_OF_REPORT)))
		{
			// The report's right edge is the subpage width times the subpage count: 3 subpages of
			// 600 give 1800, stored as 1797.
			int nPages = ((FreeForm) component).getNumberOfSubPages();
			Bounds pageMargins = ((FreeForm) component).getPageMargins();
			int x = Globals.inchesToPixels((((FreeForm) component).getPageWidth()
				- pageMargins.x - pageMargins.y) * nPages,
					GuiTemplate.getPPI());
			int xMax = lineInAction.getRightLimit(grid);

			// Any line except the grid's right line is capped at its right limit.
			if (lineInAction != grid.getRightLine() && x > xMax)
				x = xMax;

			x -= 3;
			grid.setXCord(lineInAction, Globals.pixelsToPoints(x, GuiTemplate.fontScale));
		} else if (s.equals(RM.getString(R_designer.MI_AG_RHS_OF_SUBPG)))
		{
			Bounds pageMargins = ((FreeForm) component).getPageMargins();
			System.out.println("@#@#pageMargins = " + pageMargins);
			int viewableWidth = Globals.inchesToPixels(((FreeForm) component).getPageWidth()
																			- pageMargins.x
																			- pageMargins.y,
					GuiTemplate.getPPI());

			// The right edge of the line's subpage is one width past its left edge: width 600 and
			// x 1450 give 1800, stored as 1797.
			int x = (Globals.pointsToPixels(lineInAction.getX(), GuiTemplate.fontScale, false) / viewableWidth)
					* viewableWidth + viewableWidth;
			int xMax = lineInAction.getRightLimit(grid);

			if (lineInAction != grid.getRightLine() && x > xMax)
				x = xMax;

			x -= 3;
			grid.setXCord(lineInAction, Globals.pixelsToPoints(x, GuiTemplate.fontScale));
		}

		// Checked means the grid is not printed.
		if (s.equals(RM.getString(R_designer.MI_PRINT_SUPPRESS)))
		{
			if (((JCheckBoxMenuItem) ev.getSource()).getState())
				grid.setPrintingOff();
			else
				grid.setPrintingOn();
		}
	}


	/**
	 * XOR-draws an arrow from the clicked point on lineInAction to cord, pointing away from the
	 * line; a second call with the same arguments erases it.
	 */
	void toggleArrow(int cord, Color c)
	{
		Graphics g = component.getGraphics();
		g.setXORMode(Color.white);
		double angle = 0.0;
		int delta = 0;

		if (lineInAction.getType() == 2)
		{
			// the are of the underlying zone has to be enforced
			angle = cord < pClicked.y
							+ grid.pOffset.y
							- yDragOffset ? -90 : 90;
			delta = cord < pClicked.y
							 + grid.pOffset.y
							 - yDragOffset ? 13 : -15;
			angle *= 0.01745329400196657;

			int endYCor = cord + delta;

			// If the shaft end, cord plus delta, passes a limit, the head is pinned to that limit
			// and the hidden-zone flag is set.
			if (topLimit >= 0 && endYCor < topLimit)
			{
				cord = topLimit;
				bEncounteredHiddenZone = true;
			}

			if ((bottomLimit >= 0) && (endYCor > bottomLimit))
			{
				cord = bottomLimit;
				bEncounteredHiddenZone = true;
			}

			g.setColor(c);

			// The shaft is drawn only when the head is more than 15 pixels from the line, so short
			// arrows show only the head.
			if (Math.abs(cord
						 - Globals.pointsToPixels(lineInAction.getY(), GuiTemplate.fontScale, false)
						 - grid.pOffset.y
						 + yDragOffset) > (15))
			{
				g.drawLine(pClicked.x + grid.pOffset.x,
						Globals.pointsToPixels(lineInAction.getY(),
								GuiTemplate.fontScale,
								false)
								+ grid.pOffset.y
								- yDragOffset,
						pClicked.x + grid.pOffset.x, cord + delta);
			}

			CTInfo.drawArrowHead(g, pClicked.x + grid.pOffset.x, cord, angle, 15);
		} else
		{
			// Horizontal arrows point left (180 degrees) when cord lies left of the click,
			// otherwise right.
			angle = cord < pClicked.x + grid.pOffset.x ? 180 : 0;
			delta = cord < pClicked.x + grid.pOffset.x ? 13 : -15;
			angle *= 0.01745329400196657;

			g.setColor(c);

			if (Math.abs(cord - Globals.pointsToPixels(lineInAction.getX(), GuiTemplate.fontScale, false) - grid.pOffset.x) > (15))
			{
				g.drawLine(Globals.pointsToPixels(lineInAction.getX(),
						GuiTemplate.fontScale,
						false)
								+ grid.pOffset.x,
						pClicked.y
								+ grid.pOffset.y
								- yDragOffset,
						cord + delta,
								pClicked.y
										+ grid.pOffset.y
										- yDragOffset);
			}

			CTInfo.drawArrowHead(g,
					cord,
							pClicked.y
									+ grid.pOffset.y
									- yDragOffset,
					angle, 15);
		}

		g.setPaintMode();
		g.dispose();
	}


	/**
	 * Returns the first segment not of the given type whose hit band holds p and whose span
	 * strictly covers the clicked point along its length, or null.
	 */
	AsyncLine detectSegment(int type, Point p)
	{
		Rectangle r = new Rectangle();

		for (Enumeration e = grid.getSegments().elements(); e.hasMoreElements();)
		{
			AsyncLine al = (AsyncLine) e.nextElement();

			// only consider perpendicular segments
			if (al.getType() == type)
				continue;

			if (al.getType() == 2)
			{
				r.setBounds(Globals.pointsToPixels(al.getX(),
						GuiTemplate.fontScale,
						false),
						Globals.pointsToPixels(al.getY(),
						GuiTemplate.fontScale,
						false)
								- 1, Globals.pointsToPixels(al.getLength(),
								GuiTemplate.fontScale,
								false), 3);
			} else
			{
				r.setBounds(Globals.pointsToPixels(al.getX(),
						GuiTemplate.fontScale,
						false)
								- 1, Globals.pointsToPixels(al.getY(),
						GuiTemplate.fontScale,
						false), 3, Globals.pointsToPixels(al.getLength(),
						GuiTemplate.fontScale,
						false));
			}

			if (!(r.contains(p)))
				continue;

			// found one
			if (type == 2)
			{
				// A target must strictly span the clicked coordinate, so the new segment cannot
				// attach at or past its ends.
				if (pClicked.y > Globals.pointsToPixels(al.getY(),
						GuiTemplate.fontScale,
						false) && pClicked.y < Globals.pointsToPixels(al.getY()
					+ al.getLength(), GuiTemplate.fontScale, false))
				{
					return (al);
				}
			} else
			{
				if (pClicked.x > Globals.pointsToPixels(al.getX(),
						GuiTemplate.fontScale,
						false) && pClicked.x < Globals.pointsToPixels(al.getX()
					+ al.getLength(), GuiTemplate.fontScale, false))
				{
					return (al);
				}
			}
		}

		return (null);
	}
}
