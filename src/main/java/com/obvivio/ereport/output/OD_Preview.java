/*
 * Displays a paginated report held by a VirtualOutput in a Swing panel: a page view with
 * horizontal and vertical rulers and scroll bars, an optional TOC tree in a split pane, a toolbar
 * and a status bar. Toolbar buttons, menu items, tree selections, scroll bars and the split pane
 * all report to this one object, which dispatches on command strings taken from the
 * ResourceManager. setInputSource must supply the VirtualOutput before the panel paints, because
 * painting, scrolling and page loading all read it. Page navigation goes through setPage, which
 * loads a page and sub-page into the PageInfo and refreshes the status bar and the enabled state
 * of the navigation items; regenerateReport and renewPage reset the page state and reload from
 * page 0. Export commands ask for a target through a URLDialog, write it into outputProperties and
 * hand off to the matching VirtualOutput generator.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.common.exceptions.ScriptException;
import com.obvivio.ereport.common.uiswing.AboutBox;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ParmsEntrySheet;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import com.obvivio.ereport.output.tree.TreePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.TreePath;

/**
 * Preview panel with page view, rulers, TOC tree, toolbar and status bar.
 */

public class OD_Preview	extends JPanel
			implements ActionListener,
				   ItemListener,
				   AdjustmentListener,
				   MenuListener,
				   PropertyChangeListener
{
 /**
  * Shared with ACJOutputProcessor. Every label and action command this class compares comes from
  * it, so the strings must match the ones the toolbar and menus were built with.
  */
 static final transient ResourceManager RM = ACJOutputProcessor.RM;
 VirtualOutput vo = null;

 /**
  * pageNo and subPage are -1 while no page is loaded. setPage skips the reload when asked for the
  * pair it already holds, so callers set both to -1 to force a reload. totalPagesAcross is the
  * sub-page count that loadPage returned for the page loaded last.
  */
 int totalPages = 0, totalPagesAcross = 0, pageNo = -1, subPage = -1;
 String sJOIFile = null, sTargetBrowser = "IE";
 /**
  * Page start positions from VirtualOutput.getPagePointers, indexed by page number;
  * itemStateChanged searches them to turn a TOC element's pointer into a page number.
  */
 Vector pagePointers = null;
 /**
  * Toolbar labels, including the "SEPARATOR" entries, in the order they were given to the ToolBar.
  * handleMenu turns a label into a component index with indexOf, so this order must follow the
  * toolbar's components.
  */
 Vector toolbarControls = null;
 Properties outputProperties = null;

 /**
  * Zoom percentage. setZoom changes it; handleZoomMenuOptions keeps the combo box and the zoom
  * menu in step with it.
  */
 int zoom = 100;
 boolean showMargins = false;
 /**
  * Current scroll offset in scroll-bar units. adjustmentValueChanged compares incoming events with
  * it to tell this class's own setValue calls apart from user scrolling.
  */
 Point pTrans = new Point(0, 0);

 DecimalFormat df = new DecimalFormat("#0.##");

 boolean resolutionDlgVisible = true;

 double printerResolution = 300;
 /**
  * The TOC tree last built or hidden. loadTOC and updateTOC reuse it instead of fetching a new
  * tree, and renewPage clears it.
  */
 FullTree backupFT = null;

 boolean drillDown = false;

 /**
  * Page pointers saved before TOC options are applied. The refresh command and turning the TOC off
  * put them back into pagePointers.
  */
 Vector vBackup = null;
 /**
  * Copy of the report parameters from the last regenerateReport, replaced with the entered values
  * when the parameter sheet is confirmed.
  */
 Vector vParmsBackup = null;

 /**
  * True until the TOC options dialog is accepted. While it is true, handleOptionsMenu records
  * fresh backups. drillDownNotUsed exposes it, and turning the TOC off sets it back to true.
  */
 boolean bfirstCall = true;
 String sType = RM.getString(R_output.DRLL_TYPE_SUMMDTLS);
 String sOption = RM.getString(R_output.DRLL_OPTN_SELITEM);

 /**
  * Data extraction and data element values in force before the first accepted options dialog; they
  * are reapplied when the TOC is turned off.
  */
 int dataExtractionBackup = 0;
 int dataElementBackup = 0;

 /**
  * Together with isTOCReset and TOCReady, makes paint run resetTOCPointers exactly once: when a
  * reset was requested through doResetPointers, has not yet been done, and regenerateReport has
  * finished at least once.
  */
 boolean resetPointers = false;

 boolean isTOCReset = false;
 boolean TOCReady = false;

 boolean resetMode=false;

 boolean hideToolbar=false;

 ToolBar tBar = null;
 StatusBar sb = null;
 Ruler rHorz = null, rVert = null;
 JPanel pTempCon1 = null, pTempCon2 = null;
 TreePanel tp = null;
 JSplitPane sp = null;
 JPanel p = null;
 JScrollBar sbh = null, sbv = null;
 PagePanel pPaper = null;

 boolean isTOC = false;
 /**
  * Makes the next paint expand the tree root, apply the units and rebuild the scroll-bar maximum;
  * regenerateReport sets it again.
  */
 boolean isFirstPaint = true;
public boolean is3Tier= true;
 private String outputDir=null;
  JComboBox lZoom = null;
  int[] iaZoomOptions = {50, 75, 100, 150, 200};
  /**
   * Last coordinates shown, so that updateCoordinateDisplay formats and writes the status field
   * only when they change.
   */
  private int  currentXI;
  private int  currentYI;
  private transient boolean bFirstPropChange=true;

 boolean silentPrint=true;

 String mailSender = null;
 String mailServer = null;
 String mailRecipients = null;
 int mailReportTypes = 0;

 public OD_Preview()
   { this(false);
   }

 /**
  * The order matters: insertComponents places the components that initComponents creates, and
  * hideToolbar must be set before insertComponents decides whether to add the toolbar.
  */
 public OD_Preview(boolean hideToolbar)
   { this.hideToolbar = hideToolbar;
     initComponents();
     insertComponents();
     loadDefaultExportProperties();
   }

 /**
  * Passes the visibility flags to the toolbar and then takes toolbarControls back from it, so that
  * handleMenu's index lookups follow the new layout.
  */
 public void setTBIconVisibility(boolean ba[])
   { tBar.updateLayout(ba);
     toolbarControls = tBar.getUpdatedControlStrings();
   }

 public void initComponents()
   {int[] r = {3, 4, 3, 2, 1};
    sb = new StatusBar();
    sb.setRatio(r);
    sb.setFieldValue(1, Globals.getL());
    MessageFormat mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
    sb.setFieldValue(4, mf.format(new Object[]
			{new Integer(zoom)
			}
		));
    tp = new TreePanel();
    tp.addItemListener(this);
    tp.addActionListener(this);
    bfirstCall = true;
    // isTOC is still false during construction, so the tree popup starts out disabled; showTOC and
    // the TOC toggle enable it.
    if(isTOC)
      tp.enablePopup(true);
    else
       tp.enablePopup(false);
    pTempCon1 = new JPanel();
    pTempCon2 = new JPanel();
    pPaper = new PagePanel(this);
    sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // Both rulers are built on the page panel's pi, so they measure the same page layout that the
    // panel draws.
    rHorz = new Ruler(1, pPaper.pi);
    rHorz.setUnitMultiplier(1);
    rVert = new Ruler(2, pPaper.pi);
    rVert.setUnitMultiplier(1);
    sbh = new JScrollBar(JScrollBar.HORIZONTAL);
    sbv = new JScrollBar(JScrollBar.VERTICAL);
    sbh.addAdjustmentListener(this);
    sbv.addAdjustmentListener(this);
    // currentXI starts at 0 and vo is still null at this point, so this call stores 5,5 and puts
    // an empty coordinate string in field 3.
    updateCoordinateDisplay(5, 5);	//use normalized coordinates
    MouseFocusCatcher mfc = new MouseFocusCatcher();
    pPaper.addMouseListener(mfc);
    pTempCon1.addMouseListener(mfc);
    pTempCon2.addMouseListener(mfc);
    // The page panel serves as the key listener for this panel and for both containers, so
    // keyboard scrolling works whichever of them has focus.
    addKeyListener(pPaper);

    //keyboard scrolling in the preview
    pTempCon1.addKeyListener(pPaper);
    pTempCon2.addKeyListener(pPaper);

    // createToolBar also fills toolbarControls and builds the zoom combo. This panel listens both
    // for button actions and for the combo's item events.
    tBar = createToolBar();
    tBar.addActionListener(this);
    tBar.addItemListener(this);
   } //end initComponents

 /**
  * Nests the rulers and the page in one container, wraps the scroll bars around that container,
  * and places the tree with its header on the left of the split pane. It must run after
  * initComponents.
  */
 public void insertComponents()
   { pTempCon1.setLayout(new BorderLayout());
     //page and rulers
     pTempCon1.add(rHorz, BorderLayout.NORTH);
     pTempCon1.add(rVert, BorderLayout.WEST);
     pTempCon1.add(pPaper, BorderLayout.CENTER);
     //tree panel
     p = new JPanel();
     p.setLayout(new BorderLayout());
     p.add(new TOCHeader(25), BorderLayout.NORTH);
     p.add(tp, BorderLayout.CENTER);
     //scrolling areas
     pTempCon2.setLayout(new BorderLayout());
     pTempCon2.add(pTempCon1, BorderLayout.CENTER);
     pTempCon2.add(sbh, BorderLayout.SOUTH);
     pTempCon2.add(sbv, BorderLayout.EAST);
     //placement on frame
     sp.setLeftComponent(p);
     sp.setRightComponent(pTempCon2);
     // A divider at 0 keeps the tree pane closed until showTOC or the TOC toggle moves it to 170
     // pixels.
     sp.setDividerLocation(0);
     // The split pane reports divider moves to propertyChange, which drops the rulers' buffered
     // images.
     sp.addPropertyChangeListener(this);
     setLayout(new BorderLayout(0, 1));
     if(!hideToolbar)
       { add(tBar, BorderLayout.NORTH);
       }
     add(sp, BorderLayout.CENTER);
     add(sb, BorderLayout.SOUTH);
   }


 private void loadDefaultExportProperties() {
   outputProperties = Globals.getDefaultExportProperties();
 }

 /**
  * Changes only the flag that insertComponents reads and then revalidates; it does nothing if the
  * flag is already set. showToolbar below works the same way in reverse.
  */
 public void hideToolbar() {
   if(hideToolbar)
     return;
   hideToolbar = true;
   validate();
 }

 public void showToolbar() {
   if(!hideToolbar)
     return;
   hideToolbar = false;
   validate();
 }

 /**
  * Turns on TOC mode without reloading the tree: it ticks the View menu's TOC check box, enables
  * the tree popup and opens the tree pane to 170 pixels. When a menu bar is set, the casts expect
  * it to contain a View menu with the TOC check-box item.
  */
 public void showTOC() {
   isTOC = true;

   if(guiMenu!=null) {
     JCheckBoxMenuItem jchMenuItem=(JCheckBoxMenuItem)SwingStaticFuncs.findMenuItem((JMenu)
                SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_output.MNU_VIEW)), RM.getString(R_output.CB_MNU_TOC));

     //update the menu without firing item events
     bDontFireItem=true;
     jchMenuItem.setState(true);
     bDontFireItem=false;
   }

   tp.enablePopup(true);
   sp.setDividerLocation(170);
 }

 /**
  * The reverse of showTOC. Closing the divider to 0 hides the tree pane but leaves the tree
  * loaded.
  */
 public void hideTOC() {
   isTOC = false;

   if(guiMenu!=null) {
     JCheckBoxMenuItem jchMenuItem=(JCheckBoxMenuItem)SwingStaticFuncs.findMenuItem((JMenu)
                SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_output.MNU_VIEW)), RM.getString(R_output.CB_MNU_TOC));

     //update the menu without firing item events
     bDontFireItem=true;
     jchMenuItem.setState(false);
     bDontFireItem=false;
    }
   tp.enablePopup(false);
   sp.setDividerLocation(0);
 }

 public boolean hasTOC()
  { return isTOC;
  }

 public Dimension getPreferredSize()
   { return new Dimension(640, 440);
   }

 public void setStatusText(String s)
   { sb.setFieldValue(0, s);
   }

 /**
  * The coordinates shown are the scroll values divided by the unit multiplier, so vo must already
  * be set. adjustScrollbars returns early while the page panel has zero size, so the first-paint
  * setup rebuilds the scroll bars at a point where the panel can have a real size.
  */
 public void paint(Graphics g)
   { super.paint(g);
     updateCoordinateDisplay((int) Math.round(sbh.getValue() / vo.getUnitMultiplier()),
			     (int) Math.round(sbv.getValue() / vo.getUnitMultiplier())
			    );
     if(isFirstPaint)
       { JTree jt = tp.getTreeComponent();
	 TreePath t = jt.getPathForRow(0);
	 jt.expandPath(t);
	 tp.getTreeComponent().updateUI();
	 updateUnits();
	 adjustScrollbars(true); //true = setMax
	 isFirstPaint = false;
       }

     // TOC pointer reset happens after the scrollbars are adjusted
     if(resetPointers && !isTOCReset && TOCReady)
       resetTOCPointers();
   } //end paint

  /**
   * Acts only in TOC mode. Passing true starts a new empty pagePointers and clears isTOCReset, so
   * the next paint after TOCReady reloads the pointers once; passing false only clears the
   * request.
   */
  public void doResetPointers(boolean resetPointers)
    {
     if(!isTOC)
       return;

     this.resetPointers=resetPointers;
     if (resetPointers) {
       pagePointers = new Vector();
       isTOCReset = false;
       resetMode=true;
     }
  } // doResetPointers()

  /**
   * Puts the indexed options back to 0,0 and clears the saved extraction and element values; does
   * nothing when no VirtualOutput is set.
   */
  public void resetIndexedMode()
    { if(vo!=null)
	{ vo.setIndexedOptions(true, 0, 0);
	  dataExtractionBackup=0;
	  dataElementBackup=0;
	}
    }

  /**
   * Called from paint. Reloads pagePointers under indexed options 0,0, keeps a copy in vBackup for
   * later restores, rebuilds the page through renewPage and sets isTOCReset so that later paints
   * skip this.
   */
  private void resetTOCPointers()
    { if (resetPointers) {
	vo.setIndexedOptions(true, 0, 0);
	pagePointers = vo.getPagePointers();
	vBackup = (Vector)pagePointers.clone();
	renewPage();
	isTOCReset = true;
	JTree jt = tp.getTreeComponent();
	// root tree node is not visible!  So get the node at row=0 visible
	TreePath t = jt.getPathForRow(0);
	jt.expandPath(t);
	tp.getTreeComponent().updateUI();
	adjustScrollbars(true); //true = setMax
      }
    } // resetTOCPointers()

  /**
   * Restores the default drill type and option and clears the saved extraction and element values.
   * It is used when the TOC is turned off before any options were accepted.
   */
  public void prepareTOCProperties()
    { sType = RM.getString(R_output.DRLL_TYPE_SUMMDTLS);
      sOption = RM.getString(R_output.DRLL_OPTN_SELITEM);
      dataExtractionBackup=0;
      dataElementBackup=0;
    }

 /**
  * Method: propertyChange
  *
  * Description: Listener for swapping out buffered ruler images when the pane is opened up.
  *              The first property change is ignored.
  */
 public void propertyChange(PropertyChangeEvent ev)
   {
    if(bFirstPropChange)
      { bFirstPropChange=false;
	return;
      }
    if(ev.getPropertyName()
	    .equals(sp.LAST_DIVIDER_LOCATION_PROPERTY))
      { if(rHorz.iBuffer != null)
	  rHorz.iBuffer.flush();
	if(rVert.iBuffer != null)
	  rVert.iBuffer.flush();
	rHorz.iBuffer = null;
	rVert.iBuffer = null;
      }
   } //end propertyChange

 /**
  * Keeps the tree's contents in step with isTOC. In TOC mode with an empty tree, it restores
  * backupFT or builds a new tree with loadTOC. Outside TOC mode with a populated tree, it saves
  * the tree in backupFT and shows an empty FullTree.
  */
 public void updateTOC()
   { if(isTOC && !tp.getFullTree().getMainRoot().hasChildren())
       { if(backupFT != null)
	   { tp.setFullTree(backupFT);
	     tp.repaint();
	   }
	 else
	   { loadTOC();
	   }
       }
     else if(!isTOC && tp.getFullTree().getMainRoot().hasChildren())
       { backupFT = tp.getFullTree();
	 tp.setFullTree(new FullTree(true));
       }
   } //end updateTOC

 public void renewPage()
   { renewPage(true);
   }
 /**
  * Call this after the VirtualOutput's content changes. It reapplies page geometry, border and
  * page count, and resets pageNo so that the setPage(0, 0) at the end really loads page 0. Without
  * a TOC it removes the tree pane; with a TOC it reattaches the pane and rebuilds the tree from
  * the new output.
  */
 public void renewPage(boolean bPaint)
   {
     setPageLayout(vo.getPageMargins(),
		       vo.getPageWidth(),
		       vo.getPageHeight(),
		       vo.getPageOrientation());
     pPaper.getPageInfo().setBorderParameters(vo.getPageBorderStyle(), vo.getPageBorderColor());

     totalPages = vo.getPageCount();
     pageNo = -1;

     pPaper.clearPage();  // quick reset of the old page
     if(vo.getUnitMultiplier() != 1)
       setScrollPosition(5 * (int) vo.getUnitMultiplier() + 3, 5 * (int) vo.getUnitMultiplier() + 3);
     else
       setScrollPosition(5, 5);
     // Clearing the saved tree makes loadTOC build it again from the new output.
     backupFT = null;
     // getGraphics returns null while the panel is not displayable. Any exception from this
     // immediate update is only logged, so page renewal carries on.
     if(bPaint)
       { try
	   { update(getGraphics());
	   } catch (Exception exp)
	   { Globals.debugMessage("");
	   }
       }
     if(!isTOC)
       { sp.setLeftComponent(null);
	 setPage(0, 0);
       }
     else
       { sp.setLeftComponent(p);
	 loadTOC();
	 setPage(0, 0);
	 pPaper.repaint();
	 tp.updateUI();
	 pPaper.updateUI();
       }
   } //end renewPage

 /**
  * Puts both axes at the given offset in scroll-bar units and moves the rulers with them. Unlike
  * user scrolling, which repaints the rulers from their buffers, this repaints the rulers in full.
  */
 public void setScrollPosition(int xInchesXten, int yInchesXten)
   { pTrans.x = xInchesXten;
     pTrans.y = yInchesXten;
     sbh.setValue(xInchesXten);
     sbv.setValue(yInchesXten);
     rHorz.setOffset(xInchesXten);
     rVert.setOffset(yInchesXten);
     rHorz.repaint();
     rVert.repaint();
     pPaper.repaint();
   } //end setScrollPosition


 /**
  * Returns false when pageNo is outside 0 to totalPages-1, after only the layout check. It returns
  * true when the page was loaded or was already the current one.
  */
 public boolean setPage(int pageNo, int subPage)
   { PageInfo pi = pPaper.getPageInfo();
     // The Bounds fields are reused as margins: x is left, y is right, width is top and height is
     // bottom. setPageLayout writes them in the same order.
     Bounds pib = vo.getPageMargins();
     // The layout is rebuilt only when margins, size or orientation differ from the PageInfo,
     // because setPageLayout also recalculates the scroll bars.
     if(pi.leftMargin	!= pib.x ||
	pi.rightMargin	!= pib.y ||
	pi.topMargin	!= pib.width ||
	pi.bottomMargin != pib.height ||
	pi.width	!= (vo.getPageWidth()) 	||
	pi.height	!= (vo.getPageHeight())	||
	pi.bLandscape	!= (vo.getPageOrientation() == 2)
	)
       { setPageLayout(vo.getPageMargins(),
			   vo.getPageWidth(),
			   vo.getPageHeight(),
			   vo.getPageOrientation());
	 repaint();
       }


     if(pageNo < totalPages && pageNo >= 0)
       { if(this.pageNo == pageNo && this.subPage == subPage)
	   { return true;
	   }
	 // The result is the number of sub-pages across for this page. It bounds sub-page navigation
	 // and the sub-page letters in the status text.
	 totalPagesAcross = vo.loadPage(pageNo);
	 ProgressBox pb = new ProgressBox(StaticFuncs.getFrameHandle(this),
					  RM.getString(R_output.MSGT_DECODING),
					  RM.getString(R_output.MSG_DECODING_PAGE)
					 );
	 pb.showProgressBox();
	 // The progress box is registered with the VirtualOutput for the decoding below and removed
	 // again once the page is loaded.
	 vo.setProgressInterface(pb);
	 pi.clearControls();
	 // Both values are stored before handleMenu runs, because it reads them to enable or disable
	 // the navigation items.
	 this.pageNo = pageNo;
	 this.subPage = subPage;
	 handleMenu();
	 Vector v = vo.getPage(pageNo, subPage);
	 Control ctrl = null;
	 // Before the controls go to the PageInfo, zone controls and controls whose object is the
	 // string "BOX" have their object cleared, and each chart is pointed at the page panel as its
	 // component.
	 for(int i = 0; i < v.size(); i++)
	   { ctrl = (Control) v.elementAt(i);
	     if(ctrl.isZone())
	       ctrl.setObject(null);
	     else if(ctrl.getObject() instanceof String)
               { if(ctrl.getObject().equals("BOX"))
		   ctrl.setObject(null);
	       }
	     if(ctrl.getChartInfo() != null)
	       ctrl.getChartInfo().setComponent(pPaper);
	   }
	 pi.setControls(v);

	 pPaper.loadPage(pb, subPage);
	 MessageFormat mfSPI = new MessageFormat(RM.getString(R_output.FMT_SUBPAGE_INDICATOR));
	 MessageFormat mfPI = new MessageFormat(RM.getString(R_output.FMT_PAGE_INDICATOR));
	 // Sub-pages are shown as letters: subPage 1 on a page 3 across formats 'b' and 'c'. With a
	 // single sub-page the indicator is empty. The page number is shown 1-based, so index 4 of 10
	 // reads as 5 and 10.
	 String sSubPage = totalPagesAcross > 1 ? mfSPI.format(new Object[]
						{new Character((char) ('a' + subPage)),
						 new Character((char) ('a' + totalPagesAcross - 1))
						}
					) : "";
	 String sPage = mfPI.format(new Object[]
					{new Integer(pageNo + 1),
					 sSubPage,
					 new Integer(totalPages)
					}
				);
	 sb.setFieldValue(0, sPage);

	 pb.disposeProgressBox();
	 vo.setProgressInterface(null);

	 return true;
       }
     else
       { return false;
       }
   } //end setPage

 /**
  * The second argument becomes the page width and the third the height. After the PageInfo is
  * updated, both rulers are resized and the scroll-bar maximum is recalculated.
  */
 public void setPageLayout(Bounds	m,
			       double c,
			       double h,
			       int isLandscape)
   { PageInfo pi = pPaper.getPageInfo();
     pi.bLandscape = isLandscape == 2; // 2 = landscape
     // set to "margins" via "Bounds" object
     pi.leftMargin = m.x;
     pi.rightMargin = m.y;
     pi.topMargin = m.width;
     pi.bottomMargin = m.height;
     // set to page width and page height
     pi.width = c;
     pi.height = h;
     rHorz.updateSize();
     rVert.updateSize();
     adjustScrollbars(true); //true = calculate max
   } //end setPageLayout

 /**
  * Returns at once when backupFT exists. Otherwise it turns on TOC mode, clears the tree, fetches
  * a new tree only when getTOC gives a non-empty list, and saves that tree in backupFT. For a null
  * or empty list the tree stays cleared. The status message appears only while the panel is
  * showing.
  */
 public void loadTOC()
   { if(backupFT != null)
       { tp.setFullTree(backupFT);
	 tp.repaint();
	 return;
       }
     String tempStore = sb.getFieldValue(0);
     if(isShowing())
       setStatusText(RM.getString(R_output.MSG_CREATING_TOC));
     isTOC = true;
     tp.clearTree();
     LinkList ll = vo.getTOC();
     if(ll != null && !ll.isEmpty())
       { if(hasTOC())
	   sp.setDividerLocation(170);
	 tp.setFullTree(vo.fetchTOC(this));
	 backupFT = tp.getFullTree();
	 tp.repaint();
	 sp.setUI(sp.getUI());
       }
     if(isShowing())
       setStatusText(tempStore);
   } //end loadTOC

 /**
  * Values are scroll units with 5 as the origin: xi 25 gives (25-5)/10 = 2.0 and xi 5 gives 0.
  * With a multiplier other than 1, the value is multiplied and the centimetre format is used.
  * Callers divide by the multiplier first, so a scroll value of 40 with a multiplier of 2 passes
  * 20 and shows 1.5 * 2 = 3.0.
  */
 void updateCoordinateDisplay(int xi, int yi)
   { if (currentXI != xi || currentYI != yi)
       { double x, y;
	 x = (xi - 5) / 10.0; //offset - not converted to inches yet.
	 y = (yi - 5) / 10.0; //offset - not converted to inches yet.
	 String s = "";
	 if(vo != null)
	   { MessageFormat mf = null;

	     if(vo.getUnitMultiplier() == 1)
	       mf = new MessageFormat(RM.getString(R_output.FMT_TLC_INCHES));
	     else
	       { mf = new MessageFormat(RM.getString(R_output.FMT_TLC_CMS));
		 x *= vo.getUnitMultiplier();
		 y *= vo.getUnitMultiplier();
	       }
	     s = mf.format(new Object[]
				{new Double(x),
				 new Double(y)
				}
			   );
	   }
	 sb.setFieldValue(3, s);
       }
     // The cache is updated even while vo is null, so field 3 is refreshed only after the
     // coordinates next change.
     currentXI = xi;
     currentYI = yi;
    } //end updateCoordinateDisplay

 /**
  * Method: regenerateReport
  *
  * Description: Regenerates the report, prompting for parameters if needed.
  *              Returns false if the parameter entry was canceled.
  */
 public boolean regenerateReport() throws Exception
   { setMouseCursor(Frame.WAIT_CURSOR);
     String tempStore = sb.getFieldValue(0);

     if(isShowing())
       setStatusText(RM.getString(R_output.MSG_WORKING));

     vo.createRuntimeParams();

     if(vo.hasParameters())
       { Vector vParms = vo.getReportParameters();
	 // The parameters are cloned before prompting; if the sheet is confirmed, the backup is
	 // replaced with the collected values.
	 vParmsBackup = (Vector) vParms.clone();

	 if(vo.promptParams())
           { ParmsEntrySheet pes = new ParmsEntrySheet(StaticFuncs.getFrameHandle(this),
					      vParms
					     );
	     // A cancel restores the status text and returns false without regenerating the report.
	     if(!pes.isOK)
	       { setStatusText(tempStore);
		 return false; //statement of Canceling
	       }
	     vo.setReportParameters(pes.collectParmValues());
	     //now build vParmsBackup
	     vParmsBackup = (Vector) pes.collectParmValues().clone();
           }else{
	     vo.setReportParameters(vParms);
           }
       }

     vo.regenerate(this, false);

     pagePointers = vo.getPagePointers();

     // Once TOC options have been accepted with a type other than the summary/details default, the
     // TOC is shown, the tree is restored and the selected node's pointers are passed back before
     // the page controls are rebuilt. bDontFireItem stays true through renewPage and is cleared at
     // the end.
     if (!bfirstCall && !sType.equals(RM.getString(R_output.DRLL_TYPE_SUMMDTLS))) {
       showTOC();
       updateTOC();
       bDontFireItem=true;
       vo.setPointers(this.getTocPointers());
       vo.callCreatePageControls();
       resetPointers=false;

      }
      else
	bDontFireItem=false;

      // A reset requested through doResetPointers that was not consumed above puts the indexed
      // options back to 0,0.
      if(resetPointers && resetMode)
	{ vo.setIndexedOptions(true, 0, 0);
	 }
     if(isShowing())
       setStatusText("");

     // These resets make the next paint redo the first-paint setup and make renewPage's setPage(0,
     // 0) reload page 0. TOCReady then lets paint carry out any pending resetTOCPointers.
     isFirstPaint = true;
     pageNo = -1;
     subPage = -1;

     renewPage();
     TOCReady = true;
     bDontFireItem=false;
     return true;
   } // regenerateReport()

 /**
  * Does nothing until the page panel has a size. The visible amount is the panel's pixels divided
  * by the pixels per scroll unit. For example, 720 pixels with ppti 9.6, multiplier 1 and zoom 100
  * gives 75; at zoom 200 it gives 37.
  */
 public void adjustScrollbars(boolean setMax)
   { Dimension d = pPaper.getSize();
     if(d.width == 0 || d.height == 0)
       { return;
       }

     double m = zoom / 100.0;
     int sbhLastMax = sbh.getMaximum();
     int sbvLastMax = sbv.getMaximum();
     int sbhLastValue = sbh.getValue();
     int sbvLastValue = sbv.getValue();

     // cvt to page size by putting in pixels (page size x ppi)
     int sbhcurrentVisibleAmount = (int) (d.width / (ppti / vo.getUnitMultiplier() * m));
     int sbvcurrentVisibleAmount = (int) (d.height / (ppti / vo.getUnitMultiplier() * m));

     if(setMax)
       { // ruler length plus a right border
	 // The maximum is the ruler length in scaled units plus 10 plus the cube of the multiplier,
	 // truncated. With a multiplier of 1 it is getMaxLength() + 11.
	 sbh.setMaximum((int) (rHorz.getMaxLength() * vo.getUnitMultiplier() + 10 + (int) (vo.getUnitMultiplier() * vo.getUnitMultiplier() * vo.getUnitMultiplier())));
	 sbv.setMaximum((int) (rVert.getMaxLength() * vo.getUnitMultiplier() + 10 + (int) (vo.getUnitMultiplier() * vo.getUnitMultiplier() * vo.getUnitMultiplier())));
       }

     // use old ratio of value to max to mult by new max to get new value
     int sbhcurrent = Math.round(sbhLastValue * sbh.getMaximum() / sbhLastMax);
     int sbvcurrent = Math.round(sbvLastValue * sbv.getMaximum() / sbvLastMax);

     setScrollPosition(sbhcurrent, sbvcurrent);
     sbh.setVisibleAmount(sbhcurrentVisibleAmount);
     sbv.setVisibleAmount(sbvcurrentVisibleAmount);
   } //end adjustScrollbars


 double getUnitMultiplier()
   { return vo.getUnitMultiplier();
   } // getUnitMultiplier()


 /**
  * Steps through the sub-pages first, then moves to the next page. With totalPagesAcross 2, (3,1)
  * becomes (4,0). On the last page's last sub-page it returns without a change.
  */
 public void setNextPage()
   { Point p = new Point(pageNo, subPage);
     if(++p.y >= totalPagesAcross)
       { p.y = 0;
	 ++p.x;
       }
     if(p.x >= totalPages)
       return;
     setPage(p.x, p.y);
   }

 /**
  * (4,0) becomes (3, totalPagesAcross-1), where totalPagesAcross is still the count for page 4,
  * the page being left. At (0,0) nothing happens.
  */
 public void setPrevPage()
   { Point p = new Point(pageNo, subPage);
     if(--p.y < 0)
       { p.y = totalPagesAcross - 1;
	 --p.x;
       }
     if(p.x < 0)
       return;
     setPage(p.x, p.y);
   }



 /**
  * Builds the toolbar from three parallel arrays of equal length and order: labels, which also
  * serve as action commands; image names or the zoom combo; and tooltips. "SEPARATOR" entries have
  * an empty image and an empty tooltip. The labels are also copied into toolbarControls for
  * handleMenu.
  */
 private ToolBar createToolBar()
 { toolbarControls = new Vector();
   lZoom = new JComboBox();
   MessageFormat mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
   for (int i = 0; i < iaZoomOptions.length; i++)
   { lZoom.addItem(mf.format(new Object[]{new Integer(iaZoomOptions[i])}));
   }
   // Index 2 is 100 in iaZoomOptions, which matches the initial zoom.
   lZoom.setSelectedIndex(2);
   Object[] ibs = {RM.getString(R_output.MNU_EXPORT),
     RM.getString(R_output.MNU_PRINT),
     "SEPARATOR",
     RM.getString(R_output.MNU_ZOOM),
     "SEPARATOR",
     RM.getString(R_output.MNU_FIRST_PAGE),
     RM.getString(R_output.MNU_PREV_PAGE),
     RM.getString(R_output.MNU_GOTO_PAGE),
     RM.getString(R_output.MNU_NEXT_PAGE),
     RM.getString(R_output.MNU_LAST_PAGE),
     "SEPARATOR",
     RM.getString(R_output.MNU_REFRESH),
     "SEPARATOR",
     RM.getString(R_output.MNU_TOC_TOGGLE),
     RM.getString(R_output.MNU_MARGINS_TOGGLE),
     "SEPARATOR",
     RM.getString(R_output.MNU_ERDJE_ABOUT)
   };
   Object[] imgs = {"export.gif", "printer.gif", "", lZoom,
		    "", "first.gif", "prev.gif", "gotopage.gif",
		    "next.gif", "last.gif", "", "refresh.gif", "",
		    "dbbrowser.gif", "margins.gif", "", "about.gif"
		   };
   String[] tip = {RM.getString(R_output.TBB_TOOLTIP_EXPORT), RM.getString(R_output.TBB_TOOLTIP_PRINT), "", RM.getString(R_output.TBB_TOOLTIP_ZOOM), "", RM.getString(R_output.TBB_TOOLTIP_FIRSTPAGE),
		   RM.getString(R_output.TBB_TOOLTIP_PREVPAGE), RM.getString(R_output.TBB_TOOLTIP_GOTOPAGE), RM.getString(R_output.TBB_TOOLTIP_NEXTPAGE), RM.getString(R_output.TBB_TOOLTIP_LASTPAGE), "", RM.getString(R_output.TBB_TOOLTIP_REFRESH),
		   "", RM.getString(R_output.TBB_TOOLTIP_TOGGLETOC), RM.getString(R_output.TBB_TOOLTIP_TOGGLEMARGINS), "", RM.getString(R_output.TBB_TOOLTIP_ABOUT)
		  };
   for (int iObj = 0; iObj < ibs.length; iObj++)
   { toolbarControls.addElement(ibs[iObj]);
   }
   ToolBar tb = new ToolBar();
   tb.setFloatable(false);
   tb.setImagePath("com.obvivio.ereport.output.imgfiles");
   tb.addControls(ibs, imgs, tip);
   return tb;
 }

 /**
  * Edits only the label list that handleMenu searches; the toolbar's components are not touched
  * here.
  */
 public void removeToolbarControl(Object oControl)
 { toolbarControls.removeElement(oControl);
 }

 public void menuCanceled(MenuEvent me)
   { // do nothing
   }

 public void menuDeselected(MenuEvent me)
   { // do nothing
   }

 /**
  * Menus are rebuilt each time they open: every JMenu that reports here is emptied, and only the
  * TOC options menu is filled again.
  */
 public void menuSelected(MenuEvent me)
   { if(me.getSource() instanceof JMenu)
       { JMenu m = (JMenu) me.getSource();
	 String s = m.getText();
	 m.removeAll();
	 if(s.equals(RM.getString(R_output.MNU_TOC_OPTIONS)))
	   updateOptionsMenu(m);
       }
   }

 /**
  * bDontFireItem is held while the initial selection states are set, so itemStateChanged ignores
  * those changes. The zoom items get "zoom_N" action commands, which itemStateChanged forwards to
  * actionPerformed, and the item for the current zoom is ticked.
  */
 private void updateOptionsMenu(JMenu pm)
   { JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(RM.getString(R_output.CB_MNU_TOC)); //showTOC
     cbmi.setMnemonic(KeyEvent.VK_C);
     bDontFireItem=true;
     cbmi.setSelected(isTOC);
     cbmi.addItemListener(this);
     pm.add(cbmi);
     pm.addSeparator();
     pm.addSeparator();

     cbmi = new JCheckBoxMenuItem(RM.getString(R_output.CB_MNU_MARGINS)); //showStructure
     cbmi.setMnemonic(KeyEvent.VK_S);
     cbmi.addItemListener(this);
     cbmi.setSelected(showMargins);
     pm.add(cbmi);
     pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GOTO_PAGE), this, KeyEvent.VK_G));
     JMenu m = new JMenu(RM.getString(R_output.MNU_ZOOM)); //Zoom
     m.setMnemonic(KeyEvent.VK_Z);
     pm.add(m);
     JCheckBoxMenuItem cbi = null;
     MessageFormat mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
     for (int i = 0; i < iaZoomOptions.length; i++)
     { cbi = new JCheckBoxMenuItem(mf.format(new Object[]{new
		       Integer(iaZoomOptions[i])}));
       if (zoom == iaZoomOptions[i])
       { cbi.setSelected(true);
       }
       cbi.setActionCommand("zoom_"+String.valueOf(iaZoomOptions[i]));
       cbi.addItemListener(this);
       m.add(cbi);
     }
     bDontFireItem=false;
     pm.addSeparator();
     JMenuItem mItem = SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_ERDJE_ABOUT), this);
     mItem.setMnemonic('A');
     mItem.setToolTipText(RM.getString(R_output.TBB_TOOLTIP_ABOUT));
     pm.add(mItem);
   } //end updateOptionsMenu

 /**
  * While this is true, itemStateChanged ignores every event. It is set around programmatic
  * setState and setSelected calls on menu items and the combo box, and during parts of
  * regenerateReport.
  */
 boolean bDontFireItem=false;

 /**
  * Handles page navigation and refresh and ignores every other label. For "last page": when
  * already on the last page it goes to that page's last sub-page, otherwise to sub-page 0, because
  * totalPagesAcross belongs to the page currently loaded.
  */
 void handleToolbarAction(String s)
 { if(s.equals(RM.getString(R_output.MNU_PREV_PAGE)))
   { setPrevPage();
   }
   else if(s.equals(RM.getString(R_output.MNU_NEXT_PAGE)))
   { setNextPage();
   }
   else if(s.equals(RM.getString(R_output.MNU_FIRST_PAGE)))
   { setPage(0, 0);
   }
   else if(s.equals(RM.getString(R_output.MNU_LAST_PAGE)))
   { setPage((totalPages - 1), ((totalPages - 1) == pageNo ? (totalPagesAcross -
		    1) : 0));
   }
   else if (s.equals(RM.getString(R_output.MNU_REFRESH)))
   { try
     { if(tp.getTreeComponent().getSelectionRows()==null)
	 tp.getTreeComponent().setSelectionRow(0);
       tp.repaint();
       pagePointers = vBackup;
       sType = RM.getString(R_output.DRLL_TYPE_SUMMDTLS);
       sOption = RM.getString(R_output.DRLL_OPTN_SELITEM);
       vo.setIndexedOptions(true, 0, 0);
       regenerateReport();
     } catch (ScriptException exp)
     { Globals.handleException(StaticFuncs.getFrameHandle(this), exp);
     }
     catch (Exception ex)
     { Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     }
     finally
     { setMouseCursor(Frame.DEFAULT_CURSOR);
     }
   }
 }

 /**
  * On first use it records the default type and option, the current extraction and element values,
  * and the pointers. It then shows the options dialog with the current type and option. When OK is
  * pressed, it applies the dialog's extraction, element and selected TOC pointers and reloads the
  * page count and page 0.
  */
 private void handleOptionsMenu(ActionEvent ev)
  { if(bfirstCall)
      { sType = RM.getString(R_output.DRLL_TYPE_SUMMDTLS);
	sOption = RM.getString(R_output.DRLL_OPTN_SELITEM);
	dataExtractionBackup = vo.getDataExtraction();
	dataElementBackup = vo.getDataElement();
      }

    if(pagePointers!=null && bfirstCall)
       { if(vBackup!=null) vBackup.removeAllElements();
	 vBackup=pagePointers;
       }
    TOCOptionDlg dlg = new TOCOptionDlg(StaticFuncs.getFrameHandle(this), sType, sOption);
    if(dlg.isOk())
      { if(bfirstCall) bfirstCall = false;
	vo.setIndexedOptions(true, dlg.getDataExtraction(), dlg.getDataElement());
	vo.setPointers(this.getTocPointers());
	totalPages = vo.getPageCount();
	totalPagesAcross = vo.loadPage(0);
	// Set to -1 so that setPage reloads even when page 0 was already shown.
	pageNo = -1;
	subPage = -1;
	setPage(0, 0);
	sType = dlg.getSelectedType();
	sOption = dlg.getSelectedOption();
      }
  }

  public boolean drillDownNotUsed()
    { return bfirstCall;
    }

  public void setDrillDownNotUsed(boolean firstCall)
    { bfirstCall = firstCall;
    }

  public void setTypeForTOC(String type)
    { sType = type;
    }

  public String getTypeForTOC()
    { return sType;
    }

  public void setOptionForTOC(String option)
    {  sOption = option;
    }

  public String getOptionForTOC()
    {  return sOption;
    }

  public void setDataForVO(boolean indexed, int extraction, int element)
    {  vo.setIndexedOptions(indexed, extraction, element);
    }

 /**
  * Both rulers take the VirtualOutput's multiplier and repaint so that their scale matches the
  * coordinate display.
  */
 public void updateUnits()
   { rHorz.setUnitMultiplier(vo.getUnitMultiplier());
     rHorz.repaint();
     rVert.setUnitMultiplier(vo.getUnitMultiplier());
     rVert.repaint();
   } //end updateUnits

  // shows the e-mail settings dialog and sends the selected outputs
  private void activateEmailDlg()
    { EmailSettingsDlg esd = new EmailSettingsDlg(StaticFuncs.getFrameHandle(this),
						  (String) outputProperties.get("EMAIL_SENDER"),
						  "",
						  StaticFuncs.convertStringToVector((String) outputProperties.get("EMAIL_RECIPIENTS")),
						  (String) outputProperties.get("EMAIL_SUBJECT"),
						  ((Integer) outputProperties.get("EMAIL_REPORTTYPES")).intValue(),
						  (String) outputProperties.get("EMAIL_NOTES")
						 );
      if(esd.isSend())
	{ Properties propTemp=new Properties();
	  int iTypeMask = esd.getTypeMask();
	  // Each type bit set in the mask adds that type's file name under its descriptor key; a mask
	  // with the HTML and PDF bits adds two keys. XML uses the XML_OUTPUT_DESCRIPTOR spelling, the
	  // same key that the XML export paths write.
	  if((iTypeMask & ACJConstants.HTML) > 0) // HTML
	   propTemp.put("HTML_OUTPUTDESCRIPTOR",esd.getHtmlName());
	  if((iTypeMask & ACJConstants.PDF) > 0) // PDF
	  propTemp.put("PDF_OUTPUTDESCRIPTOR",esd.getPdfName());
	  if((iTypeMask & ACJConstants.DHTML) > 0) // DHTML
	  propTemp.put("DHTML_OUTPUTDESCRIPTOR",esd.getDhtmlName());
	  if((iTypeMask & ACJConstants.CSV) > 0) // CSV
	  propTemp.put("CSV_OUTPUTDESCRIPTOR",esd.getCsvName());
	  if((iTypeMask & ACJConstants.JOI) > 0) // JOI
          propTemp.put("JOI_OUTPUTDESCRIPTOR",esd.getDatName());
	  if((iTypeMask & ACJConstants.XML) > 0) // XML
          propTemp.put("XML_OUTPUT_DESCRIPTOR",esd.getXMLName());
          if((iTypeMask & ACJConstants.EXCEL) > 0) // XLS
          propTemp.put("EXCEL_OUTPUTDESCRIPTOR",esd.getXLSName());
	  
	  propTemp.put("EMAIL_SENDER",esd.getSender());
	  propTemp.put("EMAIL_RECIPIENTS",esd.getRecipients());
	  propTemp.put("EMAIL_SUBJECT",esd.getSubject());
	  propTemp.put("EMAIL_NOTES",esd.getNotes());
	  propTemp.put("EMAIL_REPORTTYPES",new Integer(esd.getTypeMask()));
      
	  try
	    { vo.sendEmail(propTemp);
	    }catch(NoRouteToHostException noroutetohostEx)
	  { new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
			      RM.getString(R_output.ERR_MSGT_CANNOT_SEND_EMAIL),
			      RM.getString(R_output.ERR_MSG_CANNOT_SEND_EMAIL1),
			      MessageBoxDlg.EXCLAMATION,
			      MessageBoxDlg.OK);
	  }
	  catch(UnknownHostException unknownhostEx)
	  { new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
			      RM.getString(R_output.ERR_MSGT_CANNOT_SEND_EMAIL),
			      RM.getString(R_output.ERR_MSG_CANNOT_SEND_EMAIL2),
			      MessageBoxDlg.EXCLAMATION,
			      MessageBoxDlg.OK);
	  }
	  catch (Exception ex)
	  { Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
	  }
	} //end if isSend
    } //end activateEmailDlg
    
 /**
  * The zipped flag picks the extension and the fallback name. The template name is reduced to a
  * bare file name and formatted with the extension as the suggested target. A cancel exports
  * nothing.
  */
 private void exportToExcel() {
    boolean ExcelzippedOutput = ((Boolean) outputProperties.get("EXCEL_ZIPPED_OUTPUT")).booleanValue();
    Vector vexts = new Vector(1);
    // extension depends on whether the output is zipped
    if(ExcelzippedOutput)
     vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
    else
      vexts.addElement(RM.getString(R_output.FILEEXT_XLS));

    String sTemplateName = vo.getTemplateName();
    if(sTemplateName == null)
      sTemplateName = ExcelzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_XLS);
    sTemplateName = StaticFuncs.getOnlyFileFromPath(sTemplateName, false);
    URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), 
				   RM.getString(R_output.MSGT_SPECIFY_XLS),
                                   ExcelzippedOutput ?   MessageFormat.format(RM.getString(R_output.DEF_FILENAME), 
                                   sTemplateName, RM.getString(R_output.FILEEXT_ZIP)) : MessageFormat.format(RM.getString(R_output.DEF_FILENAME), sTemplateName, RM.getString(R_output.FILEEXT_XLS)), 
 				   1,
                                   vexts,
                                   ExcelzippedOutput ?   RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_XLS_DESC), outputDir);
    if(!urld.isOk) return;
        outputProperties.put("EXCEL_OUTPUTDESCRIPTOR", urld.getUrl());
        generateExcel();
  }

 /**
  * These are not a single if-else chain: the options check, the export block, the tree-panel
  * check, the toolbar handling, the margins toggle and the JOI open each run in turn before the
  * final else-if chain. A tree-panel source returns after its own check, and every command except
  * About also passes through handleToolbarAction.
  */
 public void actionPerformed(ActionEvent ev)
   { String s = ev.getActionCommand();

     // DRLL_OPTIONS opens the options dialog from any source; the tree panel's MNU_TOC_OPTIONS
     // opens it further down.
     if (s.equals(RM.getString(R_output.DRLL_OPTIONS)))
       handleOptionsMenu(ev);

    if (s.equals(RM.getString(R_output.MNU_EXPORT)) )
      {	ExportDlg dlg = new ExportDlg(StaticFuncs.getFrameHandle(this));
	if(dlg.bOK)
	 {  String sF = dlg.getFormat();
	    if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_HTML)))
	     { boolean HTMLzippedOutput = ((Boolean) outputProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue();
	       Vector vexts = new Vector();
               if(HTMLzippedOutput)
                 vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
               else
               { vexts.addElement(RM.getString(R_output.FILEEXT_HTML));
	         vexts.addElement(RM.getString(R_output.FILEEXT_HTM));
               }
	       URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_HTML),
                 HTMLzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_HTML), 1, vexts,
                 HTMLzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_HTML_DESC), outputDir);

               if(!urld.isOk) return;
		 outputProperties.put("HTML_OUTPUTDESCRIPTOR", urld.getUrl());
		 // The same fixed spacing and buffer values are written on every HTML export; the
		 // ACTION_GENERATE_HTML branch below repeats this block, so both must be kept in step.
		 outputProperties.put("HTML_VISIBLE_COMPONENT", this);
		 outputProperties.put("HTML_HORIZONTAL_SPACING", new Boolean(true));
		 outputProperties.put("HTML_BUFFERSIZE", new Integer(65536));

		 generateHTML();
	     }

	   else  if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_DHTML)))
	     {	boolean DHTMLzippedOutput = ((Boolean) outputProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue();
               Vector vexts = new Vector();
	       if(DHTMLzippedOutput)
		 vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
	       else
	       { vexts.addElement(RM.getString(R_output.FILEEXT_HTML));
		 vexts.addElement(RM.getString(R_output.FILEEXT_HTM));
	       }
	       URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_DHTML),
	       DHTMLzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_HTML), 1, vexts,
	       DHTMLzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_HTML_DESC), outputDir);

	       if(!urld.isOk) return;

	       outputProperties.put("DHTML_OUTPUTDESCRIPTOR", urld.getUrl());
	       outputProperties.put("DHTML_VISIBLE_COMPONENT", this);
	       outputProperties.put("DHTML_HORIZONTAL_SPACING", new Boolean(true));
	       outputProperties.put("DHTML_BUFFERSIZE", new Integer(65536));

	       generateDHTML();
             }

           else if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_PDF)))
	     {	boolean PDFzippedOutput = ((Boolean) outputProperties.get("PDF_ZIPPED_OUTPUT")).booleanValue();
	       Vector vexts = new Vector();
               if(PDFzippedOutput)
                 vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
               else
                 vexts.addElement(RM.getString(R_output.FILEEXT_PDF));
	       URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_PDF),
                 PDFzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_PDF), 1, vexts,
                 PDFzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_PDF_DESC), outputDir);

               if(!urld.isOk) return;

		 outputProperties.put("PDF_OUTPUTDESCRIPTOR", urld.getUrl());
		 outputProperties.put("PDF_VISIBLE_COMPONENT", this);
		 // The same fixed PDF limits are written in the ACTION_GENERATE_PDF branch below; keep
		 // both in step.
		 outputProperties.put("PDF_MAXIDS", new Integer(262144));
		 outputProperties.put("PDF_MAXPAGES", new Integer(16384));
		 outputProperties.put("PDF_MAXCONTENTS", new Integer(16384));
		 outputProperties.put("PDF_BUFFERSIZE", new Integer(65536));

		 generatePDF();
	     }
	   else if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_CSV)))
	     {	URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_CSV),
	       RM.getString(R_output.DEF_FILENAME_CSV), 1, RM.getString(R_output.FILEEXT_CSV_DESC), outputDir);

	       if(!urld.isOk) return;

		 outputProperties.put("CSV_OUTPUTDESCRIPTOR", urld.getUrl());
		 outputProperties.put("CSV_VISIBLE_COMPONENT", this);

		 generateCSV();
	     }
	   else if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_JOI)))
	   { Vector vExts = new Vector(1);
	     vExts.addElement(RM.getString(R_output.FILEEXT_JOI));
	     URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_JOI),
                            RM.getString(R_output.DEF_FILENAME_JOI), 1, vExts, RM.getString(R_output.FILEEXT_JOI_DESC), outputDir);
             if(!urld.isOk) return;

	       outputProperties.put("JOI_OUTPUTDESCRIPTOR", urld.getUrl());

             generateJOI();
           }
          else if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_EMAIL)))
             activateEmailDlg();

          else if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_XML)))
 	  { boolean XMLzippedOutput = ((Boolean) outputProperties.get("XML_ZIPPED")).booleanValue();
	    Vector vexts = new Vector();
	    if(XMLzippedOutput)
	      vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
	    else
	      vexts.addElement(RM.getString(R_output.FILEEXT_XML));
	    URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_XML),
	    XMLzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_XML), 1, vexts,
	    XMLzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_XML_DESC), outputDir);

	    if(!urld.isOk) return;
	    outputProperties.put("XML_OUTPUT_DESCRIPTOR", urld.getUrl());
	    generateXML();
	  }
	 else if (sF.equals(RM.getString(R_output.DLG_EXPORT_RB_EXCEL)))
 	  { exportToExcel (); }
	}
     }

    if(ev.getSource() == tp)
      { //treepanel-specific commands
	if(s.equals(RM.getString(R_output.MNU_TOC_OPTIONS)))
	  { handleOptionsMenu(ev);
	  }
	return;
      }

    // Navigation and refresh labels take effect there; any other label passes through unchanged.
    if(!s.equals(RM.getString(R_output.MNU_ERDJE_ABOUT	)))
      handleToolbarAction(s);

    if (s.equals(RM.getString(R_output.MNU_MARGINS_TOGGLE)))
    { showMargins = !showMargins;
      pPaper.repaint();
    }

    // Repeats the open dialog until a load succeeds or the dialog is cancelled. A URL is opened
    // and closed once to check that it can be reached before setURLSource is called; a failure
    // shows the error and prompts again.
    if(s.equals(RM.getString(R_output.MNU_OPEN_JOI)))
    { boolean done=false;
      while(!done)
      { URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_JOI), RM.getString(R_output.DEF_FILENAME_JOI), 0,
		RM.getString(R_output.FILEEXT_JOI_DESC), outputDir);
        if(urld.isOk)
	{ String sName = urld.getUrl();
	  if(StaticFuncs.isURL(sName))
	  { try
	    { URL url = new URL(sName);
	      URLConnection uc = url.openConnection();
	      uc.connect();
	      if(uc instanceof HttpURLConnection)
		((HttpURLConnection) uc).disconnect();
	      else
		uc.getInputStream().close();
	      setURLSource(url, null);
	      done = true;
	    }
	    catch (Exception ex)
	    { Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
	    }
	  }
	  else
	  { File file = new File(sName);
	    // A missing file is reported and the dialog is shown again; continue skips the reload
	    // lines below.
	    if(!file.exists())
	    { MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_FAILED_JOI_OPEN));
	      new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
		RM.getString(R_output.ERR_MSGT_FAILED_JOI_OPEN),
		mf.format(new Object[]{sName}),
		MessageBoxDlg.EXCLAMATION,
		MessageBoxDlg.OK);
	      continue;
	    }
	    try
	    { setFileSource(new File(sName), null);
	      done = true;
	    }
	    catch (Exception ex)
	    { MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_FAILED_JOI_READFILE));
	      new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
		RM.getString(R_output.ERR_MSGT_FAILED_JOI_READ),
		mf.format(new Object[]{sName}),
		MessageBoxDlg.EXCLAMATION,
		MessageBoxDlg.OK);
            }
	  }

	  // These lines run after each URL attempt or existing-file attempt. The loop repeats until a
	  // successful load or a cancel sets done.
	  pageNo = -1;
	  pagePointers = vo.getPagePointers();
	  renewPage(false);
	}
	else
	  done = true;
      }

    }
    if (s.equals(RM.getString(R_output.MNU_PRINT)))
    { silentPrint = false;
      PrintThread pThread = new PrintThread(this);
      pThread.start();
    }
    else if (s.equals(RM.getString(R_output.ACTION_GENERATE_HTML)))
    { boolean HTMLzippedOutput = ((Boolean) outputProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue();
      Vector vexts = new Vector(1);
      if(HTMLzippedOutput)
        vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
      else
      { vexts.addElement(RM.getString(R_output.FILEEXT_HTML));
        vexts.addElement(RM.getString(R_output.FILEEXT_HTM));
      }
      URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_HTML),
        HTMLzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_HTML), 1, vexts,
        HTMLzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_HTML_DESC), outputDir);

      if(!urld.isOk) return;

	outputProperties.put("HTML_OUTPUTDESCRIPTOR", urld.getUrl());
	outputProperties.put("HTML_VISIBLE_COMPONENT", this);
	outputProperties.put("HTML_HORIZONTAL_SPACING", new Boolean(true));
	outputProperties.put("HTML_BUFFERSIZE", new Integer(65536));

	generateHTML();
    }
    else if (s.equals(RM.getString(R_output.ACTION_GENERATE_DHTML)))
    { boolean DHTMLzippedOutput = ((Boolean) outputProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue();
      Vector vexts = new Vector(1);
      if(DHTMLzippedOutput)
        vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
      else
      { vexts.addElement(RM.getString(R_output.FILEEXT_HTML));
        vexts.addElement(RM.getString(R_output.FILEEXT_HTM));
      }
      URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_DHTML),
        DHTMLzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_HTML), 1, vexts,
        DHTMLzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_HTML_DESC), outputDir);

      if(!urld.isOk) return;

	outputProperties.put("DHTML_OUTPUTDESCRIPTOR", urld.getUrl());
	outputProperties.put("DHTML_VISIBLE_COMPONENT", this);
	outputProperties.put("DHTML_HORIZONTAL_SPACING", new Boolean(true));
	outputProperties.put("DHTML_BUFFERSIZE", new Integer(65536));

	generateDHTML();
    }
    else if (s.equals(RM.getString(R_output.ACTION_SEND_EMAIL)))
    { activateEmailDlg();
    }
    else if (s.equals(RM.getString(R_output.ACTION_GENERATE_CSV)))
    { Vector vExts = new Vector(1);
      vExts.addElement(RM.getString(R_output.FILEEXT_CSV));
      URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_CSV),
                 RM.getString(R_output.DEF_FILENAME_CSV), 1, vExts, RM.getString(R_output.FILEEXT_CSV_DESC), outputDir);
      if(!urld.isOk) return;

	outputProperties.put("CSV_OUTPUTDESCRIPTOR", urld.getUrl());
        outputProperties.put("CSV_VISIBLE_COMPONENT", this);

        generateCSV();
    }
    else if (s.equals(RM.getString(R_output.ACTION_GENERATE_PDF)))
    { boolean PDFzippedOutput = ((Boolean) outputProperties.get("PDF_ZIPPED_OUTPUT")).booleanValue();
      Vector vexts = new Vector();
      if(PDFzippedOutput)
         vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
      else
         vexts.addElement(RM.getString(R_output.FILEEXT_PDF));
	URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_PDF),
      PDFzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_PDF), 1, vexts,
      PDFzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_PDF_DESC), outputDir);

      if(!urld.isOk) return;

	outputProperties.put("PDF_OUTPUTDESCRIPTOR", urld.getUrl());
	outputProperties.put("PDF_VISIBLE_COMPONENT", this);
	outputProperties.put("PDF_MAXIDS", new Integer(262144));
	outputProperties.put("PDF_MAXPAGES", new Integer(16384));
	outputProperties.put("PDF_MAXCONTENTS", new Integer(16384));
	outputProperties.put("PDF_BUFFERSIZE", new Integer(65536));

       	generatePDF();

    }
    else if (s.equals(RM.getString(R_output.ACTION_GENERATE_XML)))
    {

	boolean XMLzippedOutput = ((Boolean) outputProperties.get("XML_ZIPPED")).booleanValue();
	Vector vexts = new Vector();
	if(XMLzippedOutput)
	  vexts.addElement(RM.getString(R_output.FILEEXT_ZIP));
	else
	  vexts.addElement(RM.getString(R_output.FILEEXT_XML));
	URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_XML),
        XMLzippedOutput ? RM.getString(R_output.DEF_FILENAME_ZIP) : RM.getString(R_output.DEF_FILENAME_XML), 1, vexts,
        XMLzippedOutput ? RM.getString(R_output.FILEEXT_ZIP_DESC) : RM.getString(R_output.FILEEXT_XML_DESC), outputDir);

	if(!urld.isOk) return;
	outputProperties.put("XML_OUTPUT_DESCRIPTOR", urld.getUrl());
	generateXML();
    }
    else if (s.equals(RM.getString(R_output.ACTION_GENERATE_EXCEL)))
    { exportToExcel (); }
    else if(s.equals(RM.getString(R_output.MNU_TOC_TOGGLE))) //toggle TOC
      { if(tp.getTreeComponent().getSelectionPath()==null)
	  { tp.getTreeComponent().setSelectionRow(1);
	    tp.repaint();
	  }
	// Turning the TOC off detaches and empties the tree and refreshes the page count and pointers.
	// If options had been accepted, it restores vBackup and the saved extraction and element
	// values and reloads page 0; otherwise it resets the TOC properties. bfirstCall then goes back
	// to true, so the next options dialog records fresh backups.
	isTOC = !isTOC;
	  if(!isTOC)
	   { sp.setLeftComponent(null);
	     try
	       { tp.setFullTree(new FullTree(true));
	       }
	     catch (Exception ex)
	       { sp.setDividerLocation(0);
		 doLayout();
		 tp.enablePopup(false);
	       }
	     try
	       { totalPages = vo.getPageCount();
		 pagePointers = vo.getPagePointers();
	       }
	     catch (Exception ex)
	       { Globals.debugMessage("");
	       }
            if(!bfirstCall) {
	       // restore the pointers saved before the TOC options were applied
	       pagePointers=vBackup;
	       sType = RM.getString(R_output.DRLL_TYPE_SUMMDTLS);
	       sOption = RM.getString(R_output.DRLL_OPTN_SELITEM);
	       vBackup = new Vector();
	       vo.setIndexedOptions(true, dataExtractionBackup, dataElementBackup);
	       if(isTOC)
	         vo.setPointers(this.getTocPointers());
	       totalPages = vo.getPageCount();
	       sp.setDividerLocation(0);
	       pageNo = -1;
	       subPage = -1;
	       setPage(0, 0);
	     }
	     else
	       { prepareTOCProperties();
		 sp.doLayout();
		 sp.validate();
		 sp.invalidate();
		 pageNo = -1;
		 subPage = -1;
		 setPage(0, 0);
	       }
	     bfirstCall = true;
	     sp.setDividerLocation(0);
	     doLayout();
	     tp.enablePopup(false);
	     setPage(0, 0);
	     if(guiMenu!=null) {
	       JCheckBoxMenuItem jchMenuItem=(JCheckBoxMenuItem)SwingStaticFuncs.findMenuItem((JMenu)
			  SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_output.MNU_VIEW)), RM.getString(R_output.CB_MNU_TOC));

	       //update the menu without firing item events
	       bDontFireItem=true;
	       jchMenuItem.setState(false);
	       bDontFireItem=false;
            }

	   }
	  else
	   { sp.setLeftComponent(p);
	     sp.setDividerLocation(170);
	     loadTOC();
	     JTree jt = tp.getTreeComponent();
	     TreePath t = jt.getPathForRow(0);
	     jt.expandPath(t);
	     tp.getTreeComponent().updateUI();
	     tp.enablePopup(true);
	     setPage(0, 0);
	     if(guiMenu!=null) {
	      JCheckBoxMenuItem jchMenuItem=(JCheckBoxMenuItem)SwingStaticFuncs.findMenuItem((JMenu)
					  SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_output.MNU_VIEW)), RM.getString(R_output.CB_MNU_TOC));
	      //update the menu without firing item events
	      bDontFireItem=true;
	      jchMenuItem.setState(true);
	      bDontFireItem=false;
            }
	 }
     } //end SHOW TOC menu item command
  else if (s.equals(RM.getString(R_output.MNU_ERDJE_ABOUT)))
    { new AboutBox((JFrame)StaticFuncs.getFrameHandle(this));
    }
  else if (s.equals(RM.getString(R_output.ACTION_GENERATE_JOI)))
    { Vector vExts = new Vector(1);
      vExts.addElement(RM.getString(R_output.FILEEXT_JOI));
      URLDialog urld = new URLDialog(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_SPECIFY_JOI),
                 RM.getString(R_output.DEF_FILENAME_JOI), 1, vExts, RM.getString(R_output.FILEEXT_JOI_DESC), outputDir);
      if(!urld.isOk) return;

      outputProperties.put("JOI_OUTPUTDESCRIPTOR", urld.getUrl());

             generateJOI();
  }
  else if(s.startsWith("zoom_"))
      { try
	{ int z = Integer.parseInt(s.substring(5));
	  if (zoom == z)
	    return;
	  setZoom(z);
	  handleZoomMenuOptions(z);
	}
        catch (Exception ex)
	{ Globals.debugMessage("");
	}
    }
   else  if(s.equals(RM.getString(R_output.MNU_GOTO_PAGE)))
     { GotoPageDlg gpd = new GotoPageDlg(StaticFuncs.getFrameHandle(this), totalPages);
	if(gpd.isOk)
	  setPage(gpd.getPage(), 0);
    }
}

 /**
  * Events come from the zoom combo, the tree panel or check-box menu items; all of them are
  * ignored while bDontFireItem is set.
  */
 public void itemStateChanged(ItemEvent ev)
   { if(!bDontFireItem)
       {		     Object o = ev.getSource();
	  if(o instanceof JComboBox && (JComboBox) o == lZoom)
	  { int z = iaZoomOptions[((JComboBox) o).getSelectedIndex()];
	    if (zoom == z)
	      return;
	    setZoom(z);
	    handleZoomMenuOptions(z);
	    return;
	  }
  if(o instanceof TreePanel)
    { if(vo.getDataExtraction() != 0) //data extraction mode
	{ if(tp.getTreeComponent().getSelectionRows()==null) return;
	  vo.setPointers(this.getTocPointers());
	  pageNo = -1;
	  subPage = -1;
	  totalPages = vo.getPageCount();
	  totalPagesAcross = vo.loadPage(0);
	  setPage(0, 0);
	}
      else
      { TOCElement tni = (TOCElement) ev.getItem();
	// A node without a group ID clears the page and sets pageNo to -1 without loading page content.
	if(tni.getGroupID() == null)
	  { pPaper.clearPage();
	    pageNo = -1;
	    pPaper.repaint();
	    return;
	  }
	// Finds the first page after page 0 whose start is beyond the pointer and shows the page
	// before it. With pointers [0, 100, 250] and a pointer of 120, i is 2 and page 1 is shown; a
	// pointer of 250 or more goes to the last page.
	long l = tni.getPointer();
	if(pagePointers == null)
	  {
	    pagePointers = vo.getPagePointers();
	  }

	if (pagePointers == null)
	  {
	    setPage(0, 0);
	    return;
	   }
	 // go to the last page that starts before the selected element
	 for(int i = 1; i < pagePointers.size(); i++)
	   if ((Long) pagePointers.elementAt(i) > l)
	     { setPage(i - 1, 0);
	       return;
	     }
	 setPage(pagePointers.size() - 1, 0);
       }
     }
   else
      { String s = ((JCheckBoxMenuItem) o).getText();
	String sActionCommand=((JCheckBoxMenuItem) o).getActionCommand();
	if(s.equals(RM.getString(R_output.CB_MNU_MARGINS)))
	  { ActionEvent aev = new ActionEvent(ev.getSource(),
	    -1,
	    RM.getString(R_output.MNU_MARGINS_TOGGLE),
	    -1
	    );
	    actionPerformed(aev);
	  }
	if(s.equals(RM.getString(R_output.CB_MNU_TOC)))
	  { ActionEvent aev = new ActionEvent(ev.getSource(),
					      -1,
					      RM.getString(R_output.MNU_TOC_TOGGLE),
					      -1
					      );
	    actionPerformed(aev);
	  }

	if(sActionCommand.startsWith("zoom_"))
	  { ActionEvent aev = new ActionEvent(ev.getSource(),
	    -1,
	    sActionCommand,
	    -1
	    );
	    actionPerformed(aev);
	  }

	if(s.equals(RM.getString(R_output.CB_MNU_NAVIGATION)))
	  {
	    if(((JCheckBoxMenuItem) ev.getSource()).getState())
	      add(tBar, BorderLayout.NORTH);
	    else
	      remove(tBar);
	    validate();
	    }
        }
     }
   } //end itemStateChanged

 int lastDrag = 0, firstDrag = 0;
 boolean isTrackDown = false;

 /**
  * Defaults that the static block replaces with the toolkit's screen resolution. ppti is a tenth
  * of ppi, and scaleFactor is ppi/72, so 96 gives about 1.33.
  */
 static double ppi = 72, ppti = 72.0 / 10;
 static float scaleFactor = 1;


 /**
  * Runs once when the class loads, before any instance exists, and also passes the scale to
  * StaticFuncs.setFontScale.
  */
 static
   { ppi = Globals.getDefaultToolkit().getScreenResolution();
     ppti = ppi / 10;
     scaleFactor = (float) (ppi / 72);
     StaticFuncs.setFontScale(scaleFactor);
   }

 public static float getFontScale()
   { return scaleFactor;
   }

 public void adjustmentValueChanged(AdjustmentEvent ev)
   { JScrollBar sb = (JScrollBar ) ev.getSource();
     updateCoordinateDisplay((int) Math.round(sbh.getValue() / vo.getUnitMultiplier()),
			     (int) Math.round(sbv.getValue() / vo.getUnitMultiplier())
			    );
     // setScrollPosition sets pTrans before it calls setValue, so the adjustment events from its own setValue
     // calls match pTrans and stop here. Only user scrolling goes on to move the rulers and
     // repaint.
     if(sb == sbh && pTrans.x == ev.getValue())
       return;
     if(sb == sbv && pTrans.y == ev.getValue())
       return;
     if(sb == sbh)
       { pTrans.x = ev.getValue();
	 rHorz.setOffset(pTrans.x);
	 pPaper.repaint();
         // rulers repaint from a cached buffer
	 rHorz.showBuffer();
       }
     if(sb == sbv)
       { pTrans.y = ev.getValue();
	 rVert.setOffset(pTrans.y);
	 pPaper.repaint();
         // rulers repaint from a cached buffer
	 rVert.showBuffer();
       }
   } //end adjustmentValueChanged

 public int getTotalPages()
   { return totalPages;
   }

 public int getCurrentPage()
   { return pageNo;
   }

 /**
  * Goes back to the start offset, rescales the scroll bars, updates status field 4, passes the
  * zoom to the page panel and clears FontCache before repainting. Callers sync the zoom menu and
  * combo through handleZoomMenuOptions.
  */
 public void setZoom(int zoom)
   { this.zoom = zoom;
     rHorz.setZoom(zoom);
     rVert.setZoom(zoom);
     if(vo.getUnitMultiplier() != 1)
       setScrollPosition(5 * (int) vo.getUnitMultiplier() + 3, 5 * (int) vo.getUnitMultiplier() + 3);
     else
       setScrollPosition(5, 5);
     adjustScrollbars(true);
     MessageFormat mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
     sb.setFieldValue(4, mf.format(new Object[]
			{new Integer(zoom)
			}
		     ));
     pPaper.setZoom(zoom);
     FontCache.clearCache();
     pPaper.repaint();
   }

 public int getZoom()
   { return zoom;
   }

 /**
  * The colour is applied to the tree component and its FullTree and is also stored in the
  * VirtualOutput.
  */
 public void setBackgroundTOC(Color clr)
   { if((tp != null))
       { tp.getTreeComponent().setBackground(clr);
	 tp.getFullTree().bgColor = clr;
	 tp.getTreeComponent().repaint();
       }
     vo.setTOCBackgroundColor(clr);
   }

 public Color getBackgroundTOC()
   { return tp.getTreeComponent().getBackground();
   }

 /**
  * Returns the job from the VirtualOutput. On failure it reports the error in a dialog while the
  * panel is showing, otherwise prints the stack trace, and returns null.
  */
 public PrinterJob printReport()
    { ProgressBox pb = new ProgressBox(StaticFuncs.getFrameHandle(this),
				       RM.getString(R_output.MSGT_PRINTING),
				       RM.getString(R_output.MSG_PRINTING)
				      );
      try
    { outputProperties.put("PRINTER_VISIBLE_COMPONENT", this);
      outputProperties.put("PRINTER_FORCEGUI", new Boolean(false));

	 PrinterJob retval = vo.printReport(pb, outputProperties, false);
	 return retval;
      } catch (Exception ex)
    { pb.disposeProgressBox();
	 if(isShowing())
	   Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
	 else
	   ex.printStackTrace();
	 return null;
      }
    }

 /**
  * All generators below follow one pattern: show a progress box, call the VirtualOutput with
  * outputProperties, dispose the box on both paths, report any error in a dialog while the panel
  * is showing or as a stack trace otherwise, and return whether it succeeded.
  */
 boolean generateHTML()
 { ProgressBox pb = new ProgressBox(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_GENERATING_HTML),
   RM.getString(R_output.MSG_GENERATING_HTML)); pb.showProgressBox();

   try
   {
     outputProperties.put("HTML_FORCEGUI", new Boolean(false));

     vo.generateHTML(pb, outputProperties, false);
     pb.disposeProgressBox();
   }
   catch (Exception ex)
   {
     pb.disposeProgressBox();
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
       ex.printStackTrace();
     return false;
   }
   return true;
 }

 boolean generateDHTML()
 { ProgressBox pb = new ProgressBox(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_GENERATING_DHTML), RM.getString(R_output.MSG_GENERATING_DHTML));
   pb.showProgressBox();
   try
   {
     outputProperties.put("DHTML_FORCEGUI", new Boolean(false));
     vo.generateDHTML(pb, outputProperties, false);
     pb.disposeProgressBox();
   }
   catch (Exception ex)
   {
     pb.disposeProgressBox();
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
       ex.printStackTrace();
     return false;
   }
   return true;
 }

 public boolean generateCSV()
 { ProgressBox pb = new ProgressBox(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_GENERATING_CSV), RM.getString(R_output.MSG_GENERATING_CSV));
   pb.showProgressBox();
   try
   {
     vo.generateCSV(pb, outputProperties, false);
     pb.disposeProgressBox();
   }
   catch (Exception ex)
   {
     pb.disposeProgressBox();
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
      ex.printStackTrace();
     return false;
   }
   return true;
 }

 /**
  * JOI output is written without a progress box.
  */
 public boolean generateJOI()
 {
   try
   {
     vo.generateJOI(outputProperties);
   }
   catch (Exception ex)
   {
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
       ex.printStackTrace();
     return false;
   }
   return true;
 }

 boolean generatePDF()
 { ProgressBox pb = new ProgressBox(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_GENERATING_PDF), RM.getString(R_output.MSG_GENERATING_PDF));
   pb.showProgressBox();
   try
   {
     vo.generatePDF(pb, outputProperties,false);
     pb.disposeProgressBox();
   }
   catch (Exception ex)
   {
     pb.disposeProgressBox();
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
       ex.printStackTrace();
     return false;
   }
   return true;
 }

 boolean generateXML()
 { ProgressBox pb = new
   ProgressBox(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_GENERATING_XML), RM.getString(R_output.MSG_GENERATING_XML));
   pb.showProgressBox();
   try
   { vo.generateXML(pb,  outputProperties);
     pb.disposeProgressBox();
   }
   catch (Exception ex)
   { pb.disposeProgressBox();
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
       ex.printStackTrace();
     return false;
   }
   return true;
 }
 boolean generateExcel()
 { ProgressBox pb = new
   ProgressBox(StaticFuncs.getFrameHandle(this), RM.getString(R_output.MSGT_GENERATING_EXCEL), RM.getString(R_output.MSG_GENERATING_EXCEL));
   pb.showProgressBox();
   try
   { vo.generateExcel(pb,  outputProperties,false);
     pb.disposeProgressBox();
   }
   catch (Exception ex)
   { pb.disposeProgressBox();
     if(isShowing())
       Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
     else
       ex.printStackTrace();
     return false;
   }
   return true;

 } //generateExcel



 public int getPage()
 { return pageNo;
 }

 public PageInfo getPageInfo()
   { return pPaper.getPageInfo();
   }

 /**
  * sJOIFile is updated only after the VirtualOutput accepts the source; if that call throws,
  * sJOIFile keeps its earlier value.
  */
 private void setURLSource(URL JOIFile, URL template) throws Exception
   { vo.setURLSource(JOIFile);
     sJOIFile = "".concat(String.valueOf(JOIFile));
   }

 private void setFileSource(File JOIFile, File template) throws Exception
   { vo.setFileSource(JOIFile);
     sJOIFile = "".concat(String.valueOf(JOIFile));
   }

 /**
  * A null argument is stored and returns early, leaving totalPages unchanged.
  */
 public void setInputSource(VirtualOutput vo)
   { this.vo = vo;
     if(vo == null)
       return;
     totalPages = vo.getPageCount();
   }

 /**
  * Method: drawDashedLine
  *
  * Description: Draws a dashed horizontal or vertical line.
  */
 public static void drawDashedLine(Graphics g, Point s, Point e)
   { int xs = s.x < e.x ? s.x : e.x, ys = s.y < e.y ? s.y : e.y,
	 width = e.x - s.x, height = e.y - s.y, i = 0;
     boolean b = true;
     if(width > 0) // horz line sequence
       { for (i = xs; i < xs + width; )
	   { int gapSize = 5;
	     if(i + gapSize > xs + width)
	       gapSize = xs + width - i;
	     if(b)
	       g.drawLine(i, ys, i + gapSize, ys);
	     i += gapSize;
	     b = !b;
	   }
       }
     else // vert line sequence
       { for (i = ys; i < ys + height; )
	   { int gapSize = 5;
	     if(i + gapSize > ys + height)
	       gapSize = ys + height - i;
	     if(b)
	       g.drawLine(xs, i, xs, i + gapSize);
	     i += gapSize;
	     b = !b;
	   }
       }
  } //end drawDashedLine


 // draws a dashed rectangle in the given color
 public static void drawDashedRectangle(Graphics g, Color c, Rectangle r)
   { int xStart = r.width < 0 ? r.x + r.width : r.x;
     int yStart = r.height < 0 ? r.y + r.height : r.y;
     int width = r.width < 0 ? -r.width : r.width;
     int height = r.height < 0 ? -r.height : r.height;
     int i = 0;
     boolean b = true;
     g.setColor(c);
       for(i = xStart; i < xStart + width; )
	{ int gapSize = 2;
	  if(i + gapSize > xStart + width)
	    gapSize = xStart + width - i;
	  if(b)
	    { g.drawLine(i, yStart, i + gapSize, yStart);
	      g.drawLine(i, yStart + height - 1, i + gapSize, yStart + height - 1);
	    }
	  i += gapSize;
	  b = !b;
	}
       for(i = yStart; i < yStart + height; )
	{ int gapSize = 2;
	  if(i + gapSize > yStart + height)
	    gapSize = yStart + height - i;
	  if(b)
	    { g.drawLine(xStart, i, xStart, i + gapSize);
	      g.drawLine(xStart + width - 1, i, xStart + width - 1, i + gapSize);
	    }
	  i += gapSize;
	  b = !b;
	}
  } //end drawDashedRectangle


  /**
   * The layout of the returned array depends on getDataElement(). Values other than 0, 1 and 2 return
   * null.
   */
  public long[] getTocPointers()
    { int dataElements = vo.getDataElement();
      switch(dataElements)
	{ case 0:
	    { long[] retval = new long[2];
	      TOCElement node = (TOCElement) tp.getSelectedNode().getObject();
	      retval[0] = node.getPointer();
	      retval[1] = node.getAssociatedPointer();
	      return retval;
	    }
	  case 1:
	    { // walk the selected subtree, collecting start and end pointers
	      // Depth-first walk. A node's getPointer() value is added on entry, and its associated
	      // pointer is added when its subtree is left. For a selected A with leaves B and C the
	      // result is A.s, B.s, B.a, C.s, C.a, A.a. A leaf selection gives A.s, A.a.
	      Vector ptrs = new Vector();
	      Stack parents = new Stack();
	      SubTree st = tp.getSelectedNode();
	      SubTree source = st;
	      TOCElement tni = null;
	      while(st != null)
		{ tni = (TOCElement) st.getObject();
		  ptrs.addElement(new Long(tni.getPointer()));
		  if(st.getFirstChild() != null)
		    { parents.push(st);
		      st = st.getFirstChild();
		    }
		  else
		    { ptrs.addElement(new Long(tni.getAssociatedPointer()));
		      // The st != source test stops the walk from moving on to the selected node's
		      // siblings, so only its own subtree is collected.
		      if(st.getNext() != null && st != source)
			st = (SubTree) st.getNext();
		      else
			{ st = null;
			  while(!parents.empty())
			    { st = (SubTree) parents.pop();
			      tni = (TOCElement) st.getObject();
			      ptrs.addElement(new Long(tni.getAssociatedPointer()));
			      if(st.getNext() != null && st != source)
				{ st = (SubTree) st.getNext();
				  break;
				}
			      else
				{ st = null;
				  continue;
				}
			    }
			}
		    }
		}
	      long[] retval = new long[ptrs.size()];
	      for(int i = 0; i < ptrs.size(); i++)
		retval[i] = ((Long) ptrs.elementAt(i)).longValue();
	      return retval;
	    }
	  case 2:
	    { // selected node plus its direct children
	      Vector ptrs = new Vector();
	      SubTree st = tp.getSelectedNode();
	      if(st==null)
		return null;
	      SubTree source = st;
	      TOCElement tni = null;
	      tni = (TOCElement) st.getObject();
	      ptrs.addElement(new Long(tni.getPointer()));
	      for(st = st.getFirstChild(); st != null; st = (SubTree) st.getNext())
		{ tni = (TOCElement) st.getObject();
		  ptrs.addElement(new Long(tni.getPointer()));
		  ptrs.addElement(new Long(tni.getAssociatedPointer()));
		}
	      tni = (TOCElement) source.getObject();
	      ptrs.addElement(new Long(tni.getAssociatedPointer()));
	      long[] retval = new long[ptrs.size()];
	      for(int i = 0; i < ptrs.size(); i++)
		retval[i] = ((Long) ptrs.elementAt(i)).longValue();
	      return retval;
	    }
	} //end switch
      return null;
  }

  public VirtualOutput getVirtualOutput() {
    return vo;
  }

 public void setOutputDirectory(String dir) {
    outputDir=dir;
 }

 /**
  * Null until setMenuBar is called; every menu-sync step in this class checks for null first.
  */
 private JMenuBar guiMenu=null;
 public void setMenuBar(JMenuBar mb)
   { guiMenu=mb;
   }

 /**
  * The predefined cursor type is applied to the frame, this panel, the split pane, the page panel
  * and the tree panel in turn.
  */
 public void setMouseCursor(int curType) {
	//cursor type is one of the Frame Constants
	Frame f =  StaticFuncs.getFrameHandle(this);
	Cursor cur= Cursor.getPredefinedCursor(curType);
	f.setCursor(cur);
	setCursor(cur);
	sp.setCursor(cur);
	pPaper.setCursor(cur);
	tp.setCursor(cur);
  }

  /**
  * Method: handleMenu
  *
  * Description: Enables or disables the first/prev and next/last menu items and
  *              toolbar buttons for the current page.
  */
  public void handleMenu() {
    // First and previous are disabled only at page 0, sub-page 0; pageNo -1 with subPage 0 also
    // counts.
    if (pageNo <= 0 && subPage == 0) {
	    if (guiMenu!=null) {
		    JMenu m=(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_output.MNU_VIEW));
		    SwingStaticFuncs.disableMenuItems(m, new String [] {RM.getString(R_output.MNU_FIRST_PAGE), RM.getString(R_output.MNU_PREV_PAGE)});
	    }
	    if (tBar!=null) {
			    // The toolbar buttons are found through their label's index in toolbarControls; a
			    // label that is missing gives -1 and is skipped.
			    int iFirst = toolbarControls.indexOf(RM.getString(R_output.MNU_FIRST_PAGE));//first
			    int iPrev = toolbarControls.indexOf(RM.getString(R_output.MNU_PREV_PAGE));// prev
			    if (iFirst!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iFirst))).setEnabled(false);
			    if (iPrev!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iPrev))).setEnabled(false);
	    }
    }
    else {
	    if (guiMenu!=null){
		    JMenu m=(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_output.MNU_VIEW));
		    SwingStaticFuncs.enableMenuItems(m, new String [] {RM.getString(R_output.MNU_FIRST_PAGE), RM.getString(R_output.MNU_PREV_PAGE)});
	    }
	    if (tBar!=null) {
			    int iFirst = toolbarControls.indexOf(RM.getString(R_output.MNU_FIRST_PAGE));//first
			    int iPrev = toolbarControls.indexOf(RM.getString(R_output.MNU_PREV_PAGE));// prev
			    if (iFirst!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iFirst))).setEnabled(true);
			    if (iPrev!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iPrev))).setEnabled(true);
	    }
    }
    // Next and last are disabled only on the last page's last sub-page, using totalPagesAcross of
    // the page loaded.
    if (pageNo >= totalPages - 1 && subPage == totalPagesAcross - 1)
     {
	    if (guiMenu!=null) {
		    JMenu m=(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_output.MNU_VIEW));
		    SwingStaticFuncs.disableMenuItems(m, new String [] {RM.getString(R_output.MNU_NEXT_PAGE), RM.getString(R_output.MNU_LAST_PAGE)});
	    }
	    if (tBar!=null) {
			    int iNext = toolbarControls.indexOf(RM.getString(R_output.MNU_NEXT_PAGE));
			    int iLast = toolbarControls.indexOf(RM.getString(R_output.MNU_LAST_PAGE));
			    if (iNext!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iNext))).setEnabled(false);
			    if (iLast!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iLast))).setEnabled(false);
	    }
    }
    else {
	    if (guiMenu!=null) {
		    JMenu m=(JMenu) SwingStaticFuncs.findMenu(guiMenu, RM.getString(R_output.MNU_VIEW));
		    SwingStaticFuncs.enableMenuItems(m, new String [] {RM.getString(R_output.MNU_NEXT_PAGE), RM.getString(R_output.MNU_LAST_PAGE)});
	    }
	    if (tBar!=null) {
			    int iNext = toolbarControls.indexOf(RM.getString(R_output.MNU_NEXT_PAGE));
			    int iLast = toolbarControls.indexOf(RM.getString(R_output.MNU_LAST_PAGE));
			    if (iNext!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iNext))).setEnabled(true);
			    if (iLast!=-1) ((AbstractButton)(tBar.getComponentAtIndex(iLast))).setEnabled(true);
	    }
    }
  }

 /**
  * Method: setOutputProperties
  *
  * Description: Sets the properties for export.
  */

 public void setOutputProperties(Properties properties) {
   outputProperties = properties;
 }

/**
  * Method: handleZoomMenuOptions
  *
  * Description: Keeps the zoom menu items and the zoom combo box in sync with the zoom value.
  */

  public void handleZoomMenuOptions(int z){
   // Expects the View menu's zoom submenu to contain only check-box items whose action commands
   // start with "zoom_". The guard is set around each setState so that itemStateChanged does not
   // re-apply the zoom.
   if (guiMenu!=null) {
    JMenu m=(JMenu) SwingStaticFuncs.findMenuItem((JMenu)
                SwingStaticFuncs.findMenu(guiMenu,RM.getString(R_output.MNU_VIEW)), RM.getString(R_output.MNU_ZOOM));
    int noOfItems=m.getItemCount();
    for (int n=0; n<noOfItems; n++) {
     JCheckBoxMenuItem chmi = (JCheckBoxMenuItem)m.getItem(n);
     String strAction = chmi.getActionCommand();
     int zm = Integer.parseInt(strAction.substring(5));
     if (zm!=z) {
      bDontFireItem=true;
      chmi.setState(false);
      bDontFireItem=false;
     }else {
      bDontFireItem=true;
      chmi.setState(true);
      // Using the menu position n as the combo index requires the submenu items to be in the same
      // order as iaZoomOptions, which updateOptionsMenu follows.
      lZoom.setSelectedIndex(n);
      bDontFireItem=false;
     }
    } //end of for
   } // end of if (guiMenu!=null)
  }

}
