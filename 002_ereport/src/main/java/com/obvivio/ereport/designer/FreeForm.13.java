package com.obvivio.ereport.designer;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichText;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class FreeForm extends JPanel implements
									MouseListener,
									MouseMotionListener,
									ActionListener,
									ItemListener,
									KeyListener,
									ComponentListener
{
	Vector	vLabels = new Vector();
			// collection of all labels in the form

	Vector	vObjects = new Vector();
			// holds the selected object(s)

	Point	lastPoint = new Point(0,0);

	transient	Vector	vClipboard = null;
	/**
	 * -1 means no type-specific format items are in the menu.
	 */
	private transient int prevType = -1;

	GuiTemplate erwD = null;
	JMenuBar	guiMenu = null;
	private static final transient ResourceManager RM = ACJDesigner.RM;

	GuiControl focussedLabel = null;

	Zone clickedZone = null;

	private final void removeDynamicFormatOptions()
	{
		JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870));
		// Removes only the items belonging to prevType. Types with no case, including -1, have
		// none to remove.
		switch(prevType)
		{
			case 1:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(898),
					RM.getString(208),
					RM.getString(213)
				});
				return;

			case 2:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(843),
					RM.getString(212),
					RM.getString(208)
				});
				return;

			case 3:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(904),
					RM.getString(902),
					RM.getString(903)
				});
				return;

			case 4:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(871),
					RM.getString(212),
					RM.getString(208)
				});
				return;

			case 5:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(882),
					RM.getString(922)
				});
				return;

			case 6:
				SwingStaticFuncs.removeMenuItem((JMenu)m, RM.getString(922));
				return;

			case 8:
				SwingStaticFuncs.removeMenuItem((JMenu)m, RM.getString(867));
				return;

			case 9:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(934),
					RM.getString(827),
					RM.getString(208)
				});
				return;

			case 11:
			case 12:
				SwingStaticFuncs.removeMenuItem((JMenu)m, RM.getString(855));
				return;

			case 13:
				SwingStaticFuncs.removeMenuItem((JMenu)m, RM.getString(854));
				return;

			case 15:
				SwingStaticFuncs.removeMenuItems((JMenu)m,
					new String[] {
					RM.getString(1193),
					RM.getString(212),
					RM.getString(208)
				});
				return;

			default:
				return;
		}
	}

	final void handleInsertMenu()
	{
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(884));
		// All nine items are disabled first, and only those matching the clicked zone are enabled
		// again. Needs erwD set whenever guiMenu is.
		SwingStaticFuncs.disableMenuItems(
			m,
			new String[]
			{
				RM.getString(885),
				RM.getString(887),
				RM.getString(886),
				RM.getString(889),
				RM.getString(888),
				RM.getString(893),
				RM.getString(892),
				RM.getString(891),
				RM.getString(890)
			});

		if (erwD.hp.clickedZone != null &&
			erwD.hp.clickedZone.inSection())
		{
			SwingStaticFuncs.enableMenuItem(m, RM.getString(885));

			if (erwD.hp.clickedZone.isLastSibling())
			{
				SwingStaticFuncs.enableMenuItems(m,
					new String[]
					{
						RM.getString(887),
						RM.getString(891)
					});
			}
			if (erwD.hp.clickedZone.type == 6 &&
				!erwD.hp.clickedZone.hasChildren())
			{
					SwingStaticFuncs.enableMenuItems(m,
						new String[]
						{
							RM.getString(886),
							RM.getString(890)
						});
					}

			if (erwD.hp.clickedZone.isLastSibling())
			{
				SwingStaticFuncs.enableMenuItem(m, RM.getString(889));
			}
			if (erwD.hp.clickedZone.type == 6 &&
				!erwD.hp.clickedZone.hasChildren())
			{
				SwingStaticFuncs.enableMenuItem(m, RM.getString(888));
			}
			if (erwD.hp.clickedZone.isLastSibling())
			{
				SwingStaticFuncs.enableMenuItem(m, RM.getString(893));
			}
		}
	}

	public void copyToClipboard(boolean bValidateForChart)
	{
		// The check runs before vClipboard is replaced, so a refused copy leaves the previous
		// clipboard intact.
		if (bValidateForChart)
		{
			for (int i = 0; i < vObjects.size(); i++)
			{
				if ( ((GuiControl) vObjects.elementAt(i)).type == 6)
				{
					new MessageBoxDlg(
						StaticFuncs.getFrameHandle(this),
						RM.getString(485),
						RM.getString(547),
						1,
						1);
					return;
				}
			}
		}

		// With nothing focused or active, the clipboard becomes an empty Vector, not null.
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
			// The focused label takes precedence over the active label.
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

	/**
	 * Relies on selectObject appending to vObjects, so index previousSize - 1 still holds the
	 * control selected last before this call. Walking vLabels backwards leaves lower-indexed
	 * labels added later in vObjects.
	 */
	public void selectAll()
	{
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
			// Removing the entry before selecting it again keeps it from appearing twice in
			// vObjects.
			GuiControl l = (GuiControl) vObjects.elementAt(previousSize - 1);
			vObjects.removeElementAt(previousSize - 1);
			selectObject(l, false, false);
		}
		repaint();

		handleEditMenu();
	}

	private transient int operation = 0;
	private transient int objectToInsert = 0;
		// type of the control to be inserted
	private transient ActionEvent lastMenuAction = null;
		// menu action reused when dropping a new control

	private transient DragWindow dragwin = new DragWindow(
		StaticFuncs.getFrameHandle(this));

	public void dropNewControl(int cx, int cy)
	{
		// Must stay index-aligned with saCtrlNames: entry i of each describes the same control.
		// Types 11 and 12 share the same name.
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
			RM.getString(10),
			RM.getString(11),
			RM.getString(13),
			RM.getString(14),
			RM.getString(15),
			RM.getString(19),
			RM.getString(9),
			RM.getString(18),
			RM.getString(16),
			RM.getString(17),
			RM.getString(8),
			RM.getString(20),
			RM.getString(7),
			RM.getString(12),
			RM.getString(22),
			RM.getString(21),
			RM.getString(21)
		};

		for (int i = 0; i < iaCtrlTypes.length; i++)
		{
			if (objectToInsert == iaCtrlTypes[i])
			{
				// Replays the stored menu action with the control's name as the command, so
				// actionPerformed inserts it as if its menu item had been chosen. lastMenuAction
				// must be non-null whenever objectToInsert matches a type here.
				actionPerformed(new ActionEvent(
					lastMenuAction.getSource(),
					lastMenuAction.getID(),
					saCtrlNames[i],
					lastMenuAction.getModifiers()));
				break;
			}
		}
		lastMenuAction = null;
		// The form is marked dirty even when objectToInsert matched no type and nothing was
		// inserted.
		erwD.isDirty = true;
		erwD.erwG.hasBeenGenerated = false;
	}

	private boolean canDropRichText(GuiControl activeLabel, Zone z)
	{
		LinkList lList = null;
		// Zone types 6, 7 and 8, and zones of the label's current zone type, accept any rich text.
		// Other zones refuse text that references fields or formulas.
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
					// If parsing throws, lList stays null and the drop is allowed.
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
		// A null zone or a zone of type 5 never accepts a drop.
		if (z == null || z.type == 5)
		{
			return false;
		}

		// Rich text (type 9) is judged only by its content and never reaches the type rules below.
		if (cntrl.type == 9)
		{
			return canDropRichText(cntrl, z);
		}

		if (cntrl.type == 15 &&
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
		if (z == null || z.type == 5)
		{
			return false;
		}
		// Types 101, 102 and 10 may go only into zone types 3 or 4. Types 15 and 2 may go only
		// into zone types 6, 7 or 8.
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
		if (z == null)
		{
			return false;
		}
		if (z.type == 5)
		{
			return false;
		}

		// All or nothing: one refused control blocks the whole paste. An empty clipboard is
		// accepted.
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
		Vector vAS = Section.getAllSections();
		JMenu m = (JMenu)SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(947)),
			RM.getString(939));

		// The section list is rebuilt each time, one item per section.
		m.removeAll();
		MessageFormat mf = new MessageFormat(RM.getString(938));
		Object[] oaSectionID = new Object[1];

		for (int i = 0; i < vAS.size(); i++)
		{
			oaSectionID[0] = ((Section) vAS.elementAt(i)).getName();
			m.add(SwingStaticFuncs.getMenuItem(mf.format(oaSectionID), erwD));
		}
	}

	public void addHiddenObjectToMenu(Object obj)
	{
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870)),
			RM.getString(906));
		// The parent and submenu are enabled as soon as they receive an item.
		if (!m.isEnabled())
		{
			m.setEnabled(true);
		}

		if (obj instanceof Zone)
		{
			Zone z = (Zone) obj;

			m = (JMenu) SwingStaticFuncs.findMenuItem(m,
				RM.getString(949));
			if (!m.isEnabled())
			{
				m.setEnabled(true);
			}

			MessageFormat mf = new MessageFormat(RM.getString(877));
			m.add(SwingStaticFuncs.getMenuItem(mf.format(new Object [] { z.getName() }), erwD, 90));
		}
		else
		{
			if (obj instanceof GuiControl)
			{
				GuiControl gl = (GuiControl) obj;
				m = (JMenu) SwingStaticFuncs.findMenuItem(m,
					RM.getString(835));
				if (!m.isEnabled())
				{
					m.setEnabled(true);
				}
				MessageFormat mf = new MessageFormat(RM.getString(876));
				m.add(SwingStaticFuncs.getMenuItem(mf.format(new Object [] { gl.getName() }), erwD));
			}
		}
	}

	public void removeHiddenObjectFromMenu(Object obj)
	{
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870)),
			RM.getString(906));
		if (obj instanceof Zone)
		{
			JMenu mZone = (JMenu) SwingStaticFuncs.findMenuItem(m,
				RM.getString(949));
			MessageFormat mfZ = new MessageFormat(RM.getString(877));
			Zone z = (Zone) obj;
			// Items are found by the formatted current name, so a rename must go through
			// updateHiddenObjectFromMenu first or the item is not found.
			mZone.remove( (JMenuItem) SwingStaticFuncs.findMenuItem(mZone,
				mfZ.format(new Object [] { z.getName() })));

			// The parent menu is disabled only once both the zone and control submenus are empty.
			if (mZone.getItemCount() == 0)
			{
				mZone.setEnabled(false);
				JMenu mControl = (JMenu) SwingStaticFuncs.findMenuItem(m,
					RM.getString(835));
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
					RM.getString(835));
				MessageFormat mfC = new MessageFormat(RM.getString(876));
				GuiControl gl = (GuiControl) obj;
				mControl.remove( (JMenuItem) SwingStaticFuncs.findMenuItem(mControl,
					mfC.format(new Object [] { gl.getName() })));
				if (mControl.getItemCount() == 0)
				{
					mControl.setEnabled(false);
					JMenu mZone = (JMenu) SwingStaticFuncs.findMenuItem(m,
						RM.getString(949));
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
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870)),
			RM.getString(906));
		if (obj instanceof Zone)
		{
			JMenu mZone = (JMenu) SwingStaticFuncs.findMenuItem(m,
				RM.getString(949));
			MessageFormat mfZ = new MessageFormat(RM.getString(877));
			Zone z = (Zone) obj;

			// Looked up by the old name, because the item text was built from it.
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
					RM.getString(835));
				MessageFormat mfC = new MessageFormat(RM.getString(876));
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
		if (guiMenu == null)
		{
			return;
		}

		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870)),
			RM.getString(906));

		JMenu m1 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(949));
		// Both submenus are rebuilt from scratch. This method only enables menus, so empty lists
		// leave their enabled state as it was.
		m1.removeAll();
		JMenu m2 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(835));
		m2.removeAll();

		Vector vZ = erwD.hp.getHiddenZones();
		MessageFormat mfZ = new MessageFormat(RM.getString(877));
		for (int i = 0; i < vZ.size(); i++)
		{
			// Zone entries are formatted from the vector element itself, while controls below use
			// getName().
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
		MessageFormat mfC = new MessageFormat(RM.getString(876));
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
		if (guiMenu == null)
		{
			return;
		}
		JMenu m = (JMenu) SwingStaticFuncs.findMenuItem(
			(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870)),
			RM.getString(906));

		JMenu m1 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(949));
		// Clears items without changing which menus are enabled.
		m1.removeAll();
		JMenu m2 = (JMenu) SwingStaticFuncs.findMenuItem(m,
			RM.getString(835));
		m2.removeAll();
	}

	public void selectFirstZone()
	{
		Vector vSections = Section.getAllSections();
		if (vSections != null &&
			vSections.size() > 0)
		{
			Section sn = (Section)vSections.elementAt(0);
			Zone zn = Section.findDetailZone(sn);
			// Uses the detail zone of the first section. erwD.hp.clickedZone is synced before the
			// insert menu is refreshed, because handleInsertMenu reads it.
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
		String s = glImage.getImageUrl();
		// The path is made relative first, then turned back into an absolute path when relative
		// paths are off.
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
			// Keeps everything up to and including the last colon and replaces the final token,
			// e.g. "IMAGE:CLIPPED:FILE" becomes "IMAGE:CLIPPED:URL". With no colon, n is -1 and
			// the format becomes just "URL".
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
		// Smallest X in the clipboard, e.g. controls at X 40, 12 and 25 give 12. An empty
		// clipboard gives 0. vClipboard must not be null, which it is until the first copy.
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
		// Returns 0 when the clipboard spans more than one zone, so pasted controls keep their
		// original Y while X is still shifted. An empty clipboard also gives 0.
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

	/**
	 * Zones are compared by reference, not equals. An empty clipboard counts as the same zone.
	 */
	private final boolean pasteInSameZone()
	{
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

}
