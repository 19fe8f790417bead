package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

/** Our main panel that displays the report at design time.
 *
 *  It also listens for the mouse, key, menu and component events of the designer.
 */

public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener
{
    Vector vLabels = new Vector();
    Vector vObjects = new Vector();
    ImageIcon iBlank = null;

    /**
     * null means nothing has been copied, and paste is disabled.
     */
    transient Vector vClipboard = null;

    /**
     * -1 means no type-specific items are currently in the Format menu.
     */
    private transient int prevType = -1;
    /**
     * Menu index where type-specific Format items are inserted.
     */
    private transient int addDynamicMenusFrom = 5;
    private transient int iFocussedZoneType = -1;
    GuiTemplate erwD = null;
    JMenuBar guiMenu = null;
    private static final transient ResourceManager RM = ACJDesigner.RM;

    GuiControl focussedLabel = null;


  /**
   * ComponentListener callbacks that need no action here.
   */
  public void componentMoved(ComponentEvent ev)
  {}
  public void componentShown(ComponentEvent ev)
  {}

    /** Static utilities to qualify and then get the table in a qualified name, and then reverse
     *  this process by getting a column name from a qualified name.
     */
    public static String qualifyName(String sTable, String sColumn, String sQuote)
    {
        // Returns null if either part is null. Only names containing a space are quoted, and the
        // quote characters are upper-cased along with the rest. Example: ("my tab", "id", "\"")
        // gives "\"MY TAB\".ID".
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
        if (sQ == null)
            return null;

        // Parsing table with alias
        int i = sQ.indexOf(':');
        String sQualified = sQ;
        // Anything up to the first ':' is an alias and is dropped. For example, "A:T.C" gives "T".
        if(i>=0)
        {
            sQualified = sQ.substring(i+1);
        }

        i = sQualified.indexOf('.');
        // A name without a '.' has no table part, so null is returned.
        if (i == -1)
            return null;
        String s = sQualified.substring(0, i);

        return s;
    }
    public static String getField(String sQualified)
    {
        if (sQualified == null)
            return null;

        int i = sQualified.indexOf('.');

        // With no '.', indexOf gives -1 and the whole string is returned. "T.C" gives "C", and "C"
        // gives "C".
        return sQualified.substring(i + 1);
    }


    /** Based on the type on the GuiControl, define the text to be displayed in the
     *  GuiControl.
     *  @param l GuiControl
     */
    public String getDisplayText(GuiControl l)
    {
        // The control's name is the fallback whenever the type-specific value below is null or the
        // type is not listed.
        String s = l.getName();

        if(l.type == 1 || l.type == 13)
        {
            if(l.getValue() != null)
            {
                s = StaticFuncs.getFormattedString(l.getValue(), true);
            }
        }
        else if(l.type == 2)
        {
            if(l.getColName() != null)
                s = l.getColName();
        }
        else if(l.type == 4 || l.type == 14)
        {
            if(l.getFormula() != null)
                s = StaticFuncs.getFormattedString(l.getFormula(), true);
        }
        else if(l.type == 3 || l.type == 8)
            s = "";
        else if(l.type == 10)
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
        // focussedLabel must be set before this is called. The bounds stored are the ones returned
        // by verifyNewBounds, which may differ from b.
        Zone z = focussedLabel.getZone();

        Rectangle newR = verifyNewBounds(z, focussedLabel, b);
        focussedLabel.r = newR;
        // The status display is updated before the repaint so both reflect the stored rectangle.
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
        // The toolbar paste state follows vClipboard even when no menu bar is set. A null
        // clipboard means nothing can be pasted.
        if (vClipboard != null)
        {
            erwD.setToolbarPaste(true);
        }
        else
            erwD.setToolbarPaste(false);

      if (guiMenu != null)
      {
        // Menus and items are found by their localized text from RM. The same resource key must be
        // used wherever an item is added and where it is looked up.
        JMenu m = (JMenu)SwingStaticFuncs.findMenu(guiMenu, RM.getString(853));

        if (hasSelectedObjects())
        {
            SwingStaticFuncs.enableMenuItems(m, new String[] {
                RM.getString(840),
                RM.getString(837),
                RM.getString(844)
            });
        }
        else
        {
            SwingStaticFuncs.disableMenuItems(m, new String[] {
                RM.getString(840),
                RM.getString(837),
                RM.getString(844)
            });
        }

        // Item 940 ends up enabled only when vLabels is non-empty and its size differs from
        // vObjects.
        if (vLabels.size() == vObjects.size())
        {
            SwingStaticFuncs.disableMenuItem(m, RM.getString(940));
        }
        else
        {
            if (vLabels.size() == 0 || vLabels.size() == vObjects.size())
            {
                SwingStaticFuncs.disableMenuItem(m, RM.getString(940));
            }
            else
            {
                SwingStaticFuncs.enableMenuItem(m, RM.getString(940));
            }
        }

        if (vClipboard != null)
        {
            SwingStaticFuncs.enableMenuItem(m, RM.getString(918));
        }
        else
        {
            SwingStaticFuncs.disableMenuItem(m, RM.getString(918));
        }

        // With no clicked zone, both 847 and 846 are enabled. Inside a section, 847 needs type > 4
        // and a section other than the main one, while 846 needs type > 6.
        if (erwD.hp.clickedZone != null)
        {
            if (erwD.hp.clickedZone.inSection())
            {
                if (erwD.hp.clickedZone.type > 4
                    && erwD.hp.clickedZone.getSection() != erwD.hp.getMainSection())
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(847));
                else
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(847));
                if (erwD.hp.clickedZone.type > 6)
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(846));
                else
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(846));
            }
            else
                SwingStaticFuncs.disableMenuItems(m, new String[] {RM.getString(847), RM.getString(846)});
        }
        else
        {
            SwingStaticFuncs.enableMenuItems(m, new String[] {RM.getString(847), RM.getString(846)});
        }
      }
    }

    /** Enable, disable, add or remove the entries of the "Format" menu based on the
     *  clicked zone and on the type of the selected object(s).
     *
     */
    final void handleFormatMenu()
    {
        if (guiMenu != null)
        {
            GuiControl l = getActiveLabel();
            JMenuItem mi = null;

            JMenu m = (JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(870));

            // Items in this group start disabled on every call and are re-enabled below only as
            // the clicked zone and the selection allow.
            SwingStaticFuncs.disableMenuItems(m, new String[]
                                         {
                                             RM.getString(869), RM.getString(944), RM.getString(829),
                                             RM.getString(828), RM.getString(836), RM.getString(905)
                                         });
            if(erwD.hp.clickedZone != null)
            {
                SwingStaticFuncs.enableMenuItems(m, new String[]
                                             {
                                                 RM.getString(950), RM.getString(951), RM.getString(953)
                                             });
                if(erwD.hp.clickedZone.isVisible())
                {
                    // Items 952 and 954 swap places, and both use mnemonic E. One is removed
                    // before the other is added, so only one of them is ever present.
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(954));
                    SwingStaticFuncs.addMenuItem(m, RM.getString(952), RM.getString(952), iBlank, erwD.hp, KeyEvent.VK_E);
                }
                else
                {
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(952));
                    SwingStaticFuncs.addMenuItem(m, RM.getString(954), RM.getString(954), iBlank, erwD.hp, KeyEvent.VK_E);
                }
                if(erwD.hp.clickedZone.type==1 || erwD.hp.clickedZone.type==8)
                {
                    // bNoFire is raised around every programmatic change to an item whose listener
                    // is erwD.hp, and lowered right after. Keep that pairing when adding more such
                    // updates.
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m,RM.getString(204), erwD.hp.getSkipAfterForZone(erwD.hp.clickedZone), iBlank, erwD.hp, KeyEvent.VK_K);
                    erwD.hp.bNoFire = false;
                }
                else
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(204));
                if(erwD.hp.clickedZone.type==7)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m, RM.getString(205), erwD.hp.getSkipBeforeForZone(erwD.hp.clickedZone), iBlank, erwD.hp);
                    erwD.hp.bNoFire = false;

                    JMenu mRepeatOnEveryPage = (JMenu)SwingStaticFuncs.findMenuItem(m, RM.getString(873));
                    JRadioButtonMenuItem cbmG = null;
                    if(mRepeatOnEveryPage == null)
                    {
                        mRepeatOnEveryPage = new JMenu(RM.getString(873));
                        m.add(mRepeatOnEveryPage);
                    }

                    boolean prtOnEveryPage = erwD.hp.clickedZone.getPrintOnEveryPage();
                    boolean prtForNestedSections = erwD.hp.clickedZone.getReprintForNestedSections();

                    erwD.hp.bNoFire = true;
                    // Exactly one radio item ends up selected: 196 when the zone does not print on
                    // every page, 194 when it does but not for nested sections, and 193 when it
                    // does for both.
                    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage, RM.getString(196), !(prtOnEveryPage), iBlank, erwD.hp );
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage,RM.getString(194), (prtOnEveryPage ?!prtForNestedSections :false), iBlank, erwD.hp);
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateRadioButtonMenuItem(mRepeatOnEveryPage,RM.getString(193), (prtOnEveryPage?prtForNestedSections:false), iBlank, erwD.hp);
                    erwD.hp.bNoFire = false;

                    // Menu 874 and its radio items 198 and 199 are only looked up here, never
                    // created, so they must already exist in the Format menu. The old choice is
                    // cleared before the new one is set.
                    JMenu mG = (JMenu)SwingStaticFuncs.findMenuItem(m, RM.getString(874));
                    if(erwD.hp.clickedZone.groupedOnFormula())
                    {
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(198));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(false);
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(199));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(true);
                        erwD.hp.bNoFire = false;
                    }
                    else
                    {
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(199));
                        erwD.hp.bNoFire = true;
                        cbmG.setSelected(false);
                        cbmG = (JRadioButtonMenuItem)SwingStaticFuncs.findMenuItem(mG, RM.getString(198));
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
                                             RM.getString(205),
                                             RM.getString(873)
                                         });
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(874));
                }

                if(erwD.hp.clickedZone.type==2)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m, RM.getString(209), erwD.hp.getPrintReportFooterOnNewPage(), iBlank, erwD.hp );
                    erwD.hp.bNoFire = false;
                }
                else
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(209));

                if(erwD.hp.clickedZone.type==6)
                {
                    erwD.hp.bNoFire = true;
                    SwingStaticFuncs.addOrUpdateCheckboxMenuItem(m, RM.getString(191), erwD.hp.clickedZone.getSection().getColumnar(), iBlank, erwD.hp, KeyEvent.VK_C );
                    erwD.hp.bNoFire = false;
                }
                else
                    SwingStaticFuncs.removeMenuItem(m, RM.getString(191));
            }
            else
            {
                SwingStaticFuncs.disableMenuItems(m, new String[]
                                             {
                                                 RM.getString(950), RM.getString(951), RM.getString(953)
                                             }) ;
                SwingStaticFuncs.removeMenuItems(m, new String[]
                                             {
                                                 RM.getString(952), RM.getString(954), RM.getString(209),
                                                 RM.getString(204), RM.getString(191)
                                             });
            }

            if (twoOrMoreSelected())
            {
                SwingStaticFuncs.enableMenuItem(m, RM.getString(910));
                if(canAlignVertically())
                {
                    SwingStaticFuncs.enableMenuItems(m,
                                                 new String[] {RM.getString(816), RM.getString(821), RM.getString(815)} );
                }
                else
                {
                    SwingStaticFuncs.disableMenuItems(m,
                                                 new String[] {RM.getString(816), RM.getString(821), RM.getString(815)} );
                }

                int selectedLines = checkSelectionForLines();
                ((JMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(820))).setEnabled( selectedLines == 0 );
                ((JMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(817))).setEnabled( selectedLines == 0 || selectedLines == 2);
                ((JMenuItem)SwingStaticFuncs.findMenuItem(m, RM.getString(822))).setEnabled( selectedLines == 0 || selectedLines == 1);

                if(hasAnyLines())
                {
                    SwingStaticFuncs.enableMenuItems(m,
                                                 new String[] {RM.getString(869), RM.getString(944)} );
                    SwingStaticFuncs.disableMenuItem(m, RM.getString(828) );
                }
                else
                {
                    SwingStaticFuncs.disableMenuItems(m,
                                                 new String[] {RM.getString(869), RM.getString(944)} );
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(828) );
                }
            }
            else
            {
                SwingStaticFuncs.disableMenuItem(m, RM.getString(910));
            }

            // prevType holds the type whose dynamic items are currently in the Format menu, with
            // -1 meaning none. It must be cleared or reset before new items are inserted, or items
            // from two types would pile up.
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
                    // With several items selected, the per-type items are dropped and the method
                    // returns here, so everything below, including the guiMenu.updateUI call, runs
                    // only for a single active label.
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
                                                RM.getString(836),RM.getString(905)
                                            });

                if (l.type != 3 && l.type != 5
                    && l.type != 8 && l.type != 9)
                {
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(869));
                }
                if (l.type != 5 && l.type != 8 &&
                    l.type != 3)
                {
                    SwingStaticFuncs.enableMenuItem(m, RM.getString(944));
                }

                if (l.type != 3)
                {
                    SwingStaticFuncs.enableMenuItems(m, new String[]
                                                 {
                                                     RM.getString(829), RM.getString(828)
                                                 });
                }

                if (l.type == 3)
                {
                    SwingStaticFuncs.enableMenuItems(m, new String[]
                                                 {
                                                     RM.getString(829), RM.getString(904)
                                                 });
                }

                prevType = l.type;

                switch (prevType)
                {
                    case 1:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(898), iBlank, this, KeyEvent.VK_L);
						// Dynamic items go in at addDynamicMenusFrom and the next offsets (+1,
						// +2), so their order follows these offsets. The check-box at +1 is added
						// only when the focussed zone type allows it.
						m.insert(mi, addDynamicMenusFrom);

						// The dynamic check-box (resource 208) is never offered when
						// iFocussedZoneType is -1, 3 or 4. The same test is repeated in cases 2,
						// 4, 9 and 15.
						if (iFocussedZoneType != -1 && iFocussedZoneType != 3 &&
							iFocussedZoneType != 4)
						{
							JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(208), l.isDynamic());
							cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+1);
						}
						JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(213), l.isSuppressedWhilePrinting());
						cbmi.setMnemonic(KeyEvent.VK_S);
						cbmi.setIcon(iBlank);
						cbmi.addItemListener(this);
						m.insert(cbmi, addDynamicMenusFrom+2);
						break;
					}
                    case 2:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(843),iBlank,RM.getString(24), this, KeyEvent.VK_E);
						m.insert(mi, addDynamicMenusFrom);
						JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(212), l.getSuppressDup());
						cbmi.setMnemonic(KeyEvent.VK_S);
						cbmi.setIcon(iBlank);
						cbmi.addItemListener(this);
						m.insert(cbmi, addDynamicMenusFrom+1);

						if (iFocussedZoneType != -1 && iFocussedZoneType != 3
							 && iFocussedZoneType != 4)
						{
							cbmi = new JCheckBoxMenuItem(RM.getString(208), l.isDynamic());
							cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+2);
						}
						break;
					}
                    case 3:
					{
						m.insert(SwingStaticFuncs.getMenuItem(RM.getString(904), iBlank, this, KeyEvent.VK_L), addDynamicMenusFrom);

						// A line with zero width gets item 902 (mnemonic H). Any other line gets
						// item 903 (mnemonic V).
						if (l.getWidth() == 0)
						{
							m.insert(SwingStaticFuncs.getMenuItem(RM.getString(902), iBlank, this, KeyEvent.VK_H), addDynamicMenusFrom+1);
							break;
						}
						m.insert(SwingStaticFuncs.getMenuItem(RM.getString(903), iBlank, this, KeyEvent.VK_V), addDynamicMenusFrom+1);
						break;
					}
                    case 4:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(871),iBlank,RM.getString(26), this, KeyEvent.VK_U);
                        m.insert(mi, addDynamicMenusFrom);

						JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(212), l.getSuppressDup());
						m.insert(cbmi, addDynamicMenusFrom+1);
						cbmi.setMnemonic(KeyEvent.VK_S);
						cbmi.setIcon(iBlank);
						cbmi.addItemListener(this);

						if (iFocussedZoneType != -1 && iFocussedZoneType != 3
							 && iFocussedZoneType != 4)
						{
							cbmi = new JCheckBoxMenuItem(RM.getString(208), l.isDynamic());
							cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							m.insert(cbmi, addDynamicMenusFrom+2);
						}
						break;
					}
                    case 5:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(882), iBlank, RM.getString(27),this);
                        m.insert(mi, addDynamicMenusFrom);

						mi = SwingStaticFuncs.getMenuItem(RM.getString(922), iBlank, this, KeyEvent.VK_P);
						m.insert(mi,addDynamicMenusFrom+1);
						break;
					}
                    case 6:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(922), iBlank, this, KeyEvent.VK_P);
						m.insert(mi, addDynamicMenusFrom);
						break;
					}
                    case 8:
					{
						JMenuItem miImage = SwingStaticFuncs.getMenuItem(RM.getString(867),iBlank,RM.getString(25),this);
						m.insert(miImage, addDynamicMenusFrom);

						break;
					}
                    case 9:
					{
                        mi = SwingStaticFuncs.getMenuItem(RM.getString(934), iBlank,this);
                        m.insert(mi, addDynamicMenusFrom);

						mi = SwingStaticFuncs.getMenuItem(RM.getString(827), iBlank,RM.getString(25), this);
						m.insert(mi, addDynamicMenusFrom+1);
                        if (iFocussedZoneType != -1 && iFocussedZoneType != 3
                            && iFocussedZoneType != 4)
                        {
							JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(208), l.isDynamic());
                            cbmi.setMnemonic(KeyEvent.VK_Z);
							cbmi.setIcon(iBlank);
							cbmi.addItemListener(this);
							// This is inserted at +1 like the item before it, so it pushes that
							// item down. The final order is 934, the dynamic check-box, then 827.
							m.insert(cbmi, addDynamicMenusFrom+1);
                        }

						break;
					}
                    case 11:
                    case 12:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(855),iBlank, this);
						m.insert(mi, addDynamicMenusFrom);

						break;
					}
                    case 13:
					{
						mi = SwingStaticFuncs.getMenuItem(RM.getString(854),iBlank, this,KeyEvent.VK_H);
						m.insert(mi, addDynamicMenusFrom);

						break;
					}
                    case 15:
                    {
                        mi = SwingStaticFuncs.getMenuItem(RM.getString(1193),iBlank, RM.getString(1194), this);
                        m.insert(mi, addDynamicMenusFrom);

                        JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(212), l.getSuppressDup());
                        m.insert(cbmi, addDynamicMenusFrom+1);
                        cbmi.setMnemonic(KeyEvent.VK_S);
                        cbmi.setIcon(iBlank);
                        cbmi.addItemListener(this);

                        if (iFocussedZoneType != -1 && iFocussedZoneType != 3
                            && iFocussedZoneType != 4)
                        {
                            cbmi = new JCheckBoxMenuItem(RM.getString(208), l.isDynamic());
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

            // Refreshes the menu bar after items were inserted or removed.
            guiMenu.updateUI();
        }
    }

}
