/*
 * Displays one rendered report page inside the preview and turns mouse and keyboard input into
 * navigation. The owning OD_Preview holds the shared state, such as the scroll offset pTrans,
 * zoom, rulers, scroll bars and page counters. This panel reads that state to paint and writes it
 * back when the user drags or presses arrow keys. loadPage fetches the page image through its
 * PageInfo, paintPage draws the visible, zoomed part of it plus optional margin lines, and
 * clearPage drops it. Mouse movement tracks the hyperlink under the cursor, so a press either
 * launches that link or starts a drag-scroll.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.HyperLink;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.designer.ACJDesigner;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class PagePanel
    extends JPanel
    implements ComponentListener, KeyListener, MouseListener, MouseMotionListener
{

	/**
	 * Page source for this panel; the constructor creates it with this panel as its owner.
	 */
	PageInfo	pi = null;
	Color		cPaper = Color.white;
	/**
	 * Owning preview; menu building, painting, keys and dragging all dereference it without
	 * checks.
	 */
	OD_Preview	prv = null;
	
	public PageInfo
	getPageInfo()
	{
		return pi;
	}

	/**
	 * Drag-scroll state: mousePressed sets it when no link is hot, mouseDragged reads it and
	 * mouseReleased clears it. pStart is the scroll offset at press time in pTrans units, and
	 * pDelta is the press point in panel pixels.
	 */
	private boolean	isDragging = false;
	private Point	pStart = null;
	private Point	pDelta = null;

	/**
	 * Registers itself as its own component, key, mouse and motion listener, so all input handling
	 * for the page lives in this class.
	 */
	PagePanel(OD_Preview prv)
	{
		super();

		this.prv = prv;
		pi = new PageInfo(this);
		setBackground(new Color(130,130,160));
		
		addComponentListener(this);
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Builds a fresh right-click menu so the navigation items match the current page, with each
	 * item built with prv as its target. First and Previous are disabled only on page 0, sub-page
	 * 0, and Next and Last only on the last page and last sub-page across. For example, with
	 * totalPages 3 and totalPagesAcross 2, pageNo 2 with subPage 1 disables Next and Last, while
	 * subPage 0 leaves them enabled.
	 */
	private JPopupMenu
	createPopupMenu()
	{
		JPopupMenu		pm = new JPopupMenu();
		JMenuItem		mr = SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_REFRESH), prv);
		JMenuItem		mf = SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_FIRST_PAGE), prv);
		JMenuItem		mp = SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_PREV_PAGE), prv);
		JMenuItem		mn = SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_NEXT_PAGE), prv);
		JMenuItem		ml = SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_LAST_PAGE), prv);
		
		pm.add(mr);
		pm.addSeparator();
		pm.add(mf);
		pm.add(mp);
		pm.add(mn);
		pm.add(ml);
		
		if ( prv.pageNo <= 0  && prv.subPage == 0 )
		{
			mp.setEnabled(false);
			mf.setEnabled(false);
		}
		else
		{
			if ( mp.isEnabled() == false )
			{
				mp.setEnabled(true);
				mf.setEnabled(true);
			}
		}
		if ( prv.pageNo >= prv.totalPages - 1 && prv.subPage == prv.totalPagesAcross - 1)
		{
			mn.setEnabled(false);
			ml.setEnabled(false);
		}
		else
		{
			if ( mn.isEnabled() == false )
			{
				mn.setEnabled(true);
				ml.setEnabled(true);
			}
		}
		
		pm.addSeparator();
		pm.add(createOutputMenu());
		pm.add(createOptionsMenu());
		pm.addSeparator();
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_ERDJE_ABOUT), prv));

		add(pm);
		return pm;
	}

	/**
	 * Export submenu. Each generator item gets both a label and a separate action command from the
	 * resources, while Print gets only a label.
	 */
	private JMenu
	createOutputMenu()
	{
		JMenu			pm = new JMenu(RM.getString(R_output.MNU_EXPORT));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GENERATE_PDF), RM.getString(R_output.ACTION_GENERATE_PDF), prv));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GENERATE_DHTML), RM.getString(R_output.ACTION_GENERATE_DHTML), prv));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GENERATE_HTML), RM.getString(R_output.ACTION_GENERATE_HTML), prv));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GENERATE_JOI), RM.getString(R_output.ACTION_GENERATE_JOI), prv));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GENERATE_CSV), RM.getString(R_output.ACTION_GENERATE_CSV), prv));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GENERATE_EXCEL), RM.getString(R_output.ACTION_GENERATE_EXCEL), prv));
		pm.addSeparator();
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_PRINT), prv));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_SEND_EMAIL), RM.getString(R_output.ACTION_SEND_EMAIL), prv));
		return pm;
	}

	/**
	 * Builds the TOC, margins, go-to-page and zoom options. prv.bDontFireItem stays true for the
	 * whole build, while the check boxes are preset to the current TOC, margin and zoom state with
	 * prv already listening on some of them, and it is reset to false before returning.
	 */
	private JMenu
	createOptionsMenu()
	{
		JMenu			pm = new JMenu(RM.getString(R_output.MNU_TOC_OPTIONS));
		JCheckBoxMenuItem	cbmi = new JCheckBoxMenuItem(RM.getString(R_output.CB_MNU_TOC));
		prv.bDontFireItem = true;
		cbmi.setSelected(prv.hasTOC());
		cbmi.addItemListener(prv);
		pm.add(cbmi);
		pm.addSeparator();
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_OPEN_JOI), prv));
		pm.addSeparator();
		cbmi = new JCheckBoxMenuItem(RM.getString(R_output.CB_MNU_MARGINS));
		cbmi.addItemListener(prv);
		cbmi.setSelected(prv.showMargins);
		pm.add(cbmi);
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(R_output.MNU_GOTO_PAGE), prv));

		// Zooming
		JMenu m = new JMenu(RM.getString(R_output.MNU_ZOOM));
		pm.add(m);
		JCheckBoxMenuItem cbi = null;
		MessageFormat	mf = new MessageFormat(RM.getString(R_output.FMT_ZOOM));
		// One check item per zoom option, and only the one equal to the current zoom starts
		// selected. Its action command carries the value, so an option of 150 gets zoom_150.
		for( int i = 0; i < prv.iaZoomOptions.length; i++ )
		{
			cbi = new JCheckBoxMenuItem(mf.format(new Object[] {new Integer(prv.iaZoomOptions[i])}));
			if ( prv.getZoom() == prv.iaZoomOptions[i] )
				cbi.setSelected(true);
			cbi.setActionCommand("zoom_".concat(String.valueOf(prv.iaZoomOptions[i])));
			cbi.addItemListener(prv);
			m.add(cbi);
		}

		prv.bDontFireItem = false;
		return pm;
	}

	/**
	 * Lets Swing paint the background first, then draws the page image and margins over it.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		paintPage(g);
	}
	
	JPopupMenu		crnt = null;
	// The rendered page image.
	Image			iPage = null;

	public void setZoom(int z)
	{
		pi.setZoom(z);
	}

	/**
	 * Flushes the image held by PageInfo, drops this panel's reference and blanks status-bar field
	 * 0. After this, paintPage draws nothing until loadPage runs again.
	 */
	void
	clearPage()
	{
		if ( pi != null )
		{
			if ( pi.iPage != null )
			{
				pi.iPage.flush();
				pi.iPage = null;
			}
		}
		iPage = null;
		prv.sb.setFieldValue(0,"");		
	}

	// Paint the page, in appropriate resolution, zoom, and translation.
	public void
	paintPage(Graphics g)
	{
		// With no page loaded, or after clearPage, only the background shows.
		if ( iPage == null )
			return;
		// Message demands to know what the image's size is.
		int		iw = iPage.getWidth(this);
		int		ih = iPage.getHeight(this);

		// Obtain the scroll offset in image space - pixels.
		int		x = Globals.inchesToPixels(
				prv.pTrans.x / 10.0 / prv.getUnitMultiplier(), prv.ppi);
		// pTrans is held in tenths of a unit scaled by the unit multiplier, so dividing by 10 and
		// by the multiplier gives inches. With a multiplier of 1, a pTrans.x of 25 means 2.5
		// inches.
		int		y = Globals.inchesToPixels(
				prv.pTrans.y / 10.0 / prv.getUnitMultiplier(), prv.ppi);
		
		Dimension	d = getSize();
		double		z = prv.zoom / 100.0;
		// Determine the size of the image on facet, and adjust to zoom.
		int		w = (int)( d.width / z );
		// The panel size divided by the zoom factor is how much of the image fits on screen: a
		// 600-pixel-wide panel at zoom 150 shows 400 image pixels.
		int		h = (int)( d.height / z );

		g.setColor(new Color(130,130,160));

		int	deltaW = 0;
		// Again, clip image, unzoom it.
		if ( ( x + w ) > iw )
		{
			// Past the right edge of the image, the source width shrinks to what remains and the
			// destination shrinks by the overflow times zoom, so the image keeps its scale instead
			// of stretching. With iw 500, x 200 and w 400 at zoom 1.5, delta is 100 and deltaW is
			// 150, so source columns 200 to 500 land on 0 to 450 of a 600-pixel panel.
			int delta =  (x + w) - iw ;
			deltaW = (int)( delta * z );
			w = iw - x;
		}
		int	deltaH = 0;
		// This time, y position the image.
		if ( ( y + h ) > ih )
		{
			// Same clipping for the bottom edge.
			int delta =  (y + h) - ih ;
			deltaH = (int)( delta * z );
			h = ih - y;
		}

		// Scales the source rectangle from x, y to x + w, y + h onto the panel, starting at its
		// top-left corner.
		g.drawImage(iPage, 0, 0, d.width - deltaW, d.height - deltaH,
					   x, y, x + w, y + h, this );

		if ( prv.showMargins == false )
			return;

		// From here on, margin lines use panel coordinates taken from the rulers, not image
		// coordinates.
		g.setColor(java.awt.Color.blue.darker());
		/**
		 * These calculations determine the clipping parameters to apply to the 
		 * margin lines - applies if margins' coordinates are > 0\NOT( 0 )
		 */
		// X, Y viz. upper left point
		x = (int)(prv.pTrans.x / prv.getUnitMultiplier()) < 5 ? // Each 5 units should represent
			(int)( ( 5.0 - prv.pTrans.x / prv.getUnitMultiplier() ) * prv.rHorz.getPixelsPerTenth() ) : 0;  // one separator...
		// When the scroll offset divided by the unit multiplier is below 5, the lines start (5 -
		// offset) tenths into the panel, converted with the ruler's pixels per tenth. An offset of
		// 2 starts them 3 tenths in; otherwise they start at 0.
		y = (int)(prv.pTrans.y / prv.getUnitMultiplier()) < 5 ? // ... of the ruler axii.
			(int)( ( 5.0 - prv.pTrans.y / prv.getUnitMultiplier() ) * prv.rVert.getPixelsPerTenth() ) : 0;
		// W, H viz. lower right point
		w = (int)prv.rHorz.getEdge();
		h = (int)prv.rVert.getEdge();

		// Margin positions in panel pixels come from the rulers; the local RM below hides the
		// static resource manager for the rest of this method.
		int		lm = prv.rHorz.getStartPixel();
		int		tm = prv.rVert.getStartPixel();
		int		RM = prv.rHorz.getEndPixel();
		int		bm = prv.rVert.getEndPixel();

		/**
		 * Each of the margin lines is checked for range.
		 */
		if ( lm > 0 )
			OD_Preview.drawDashedLine(g, new Point(lm, y), new Point(lm, h));
		// Each margin line, including the left one above, is drawn only at a positive pixel
		// position.
		if ( tm > 0 )
			OD_Preview.drawDashedLine(g, new Point(x, tm), new Point(w, tm));
		if ( RM > 0 )
			OD_Preview.drawDashedLine(g, new Point(RM, y), new Point(RM, h));
		if ( bm > 0 )
			OD_Preview.drawDashedLine(g, new Point(x, bm), new Point(w, bm));
	}

	/**
	 * Fetches the image for the given sub-page through PageInfo, reporting progress to pb, keeps
	 * it in iPage for paintPage and schedules a repaint.
	 */
	public void
	loadPage(ProgressBox pb, int subPage)
	{
		iPage = pi.getPageImage(this, pb, subPage);
		repaint();
	}

	/**
	 * A resize changes how much of the page is visible, so prv recomputes its scroll bars. When
	 * the preview has no table of contents, the split pane's left side is cleared.
	 */
	public void componentResized(java.awt.event.ComponentEvent e)
	{
		// Adjust the scroll-bars; update the ruler.
		prv.adjustScrollbars(true);
		if ( prv.isTOC == false )
			prv.sp.setLeftComponent(null);
	}
	public void componentMoved(java.awt.event.ComponentEvent e)
	{
	}
	public void componentShown(java.awt.event.ComponentEvent e)
	{
	}
	public void componentHidden(java.awt.event.ComponentEvent e)
	{
	}
	/**
	 * Page Up and Page Down change the page through prv. Arrow keys move the matching scroll bar
	 * by its unit increment, clamped between 0 and max minus visible, and pass prv an
	 * AdjustmentEvent carrying the new value. A key that would not change the value returns early.
	 */
	public void keyPressed(java.awt.event.KeyEvent kev)
	{
		int	keyPressed = kev.getKeyCode();
		switch( keyPressed )
		{
			case java.awt.event.KeyEvent.VK_PAGE_UP :
				prv.setPrevPage();
				break;
			case java.awt.event.KeyEvent.VK_PAGE_DOWN :
				prv.setNextPage();
				break;
			case java.awt.event.KeyEvent.VK_LEFT :
			{
				int	u = prv.sbh.getUnitIncrement();
				int	v = prv.sbh.getValue();
				v -= u;
				if ( v < 0 )
					v = 0;
				if ( prv.sbh.getValue() == v )
					return;
				java.awt.event.AdjustmentEvent	ev = 
					new java.awt.event.AdjustmentEvent(prv.sbh, -1, 1, v);
				prv.sbh.setValue(v);
				prv.adjustmentValueChanged(ev);
			}
			break;
			case java.awt.event.KeyEvent.VK_UP :
			{
				int	u = prv.sbv.getUnitIncrement();
				int	v = prv.sbv.getValue();
				v -= u;
				if ( v < 0 )
					v = 0;
				if ( prv.sbv.getValue() == v )
					return;
				java.awt.event.AdjustmentEvent	ev = 
					new java.awt.event.AdjustmentEvent(prv.sbv, -1, 1, v);
				prv.sbv.setValue(v);
				prv.adjustmentValueChanged(ev);
			}
			break;
			case java.awt.event.KeyEvent.VK_RIGHT :
			{
				int	u = prv.sbh.getUnitIncrement();
				int	v = prv.sbh.getValue();
				int	vis = prv.sbh.getVisibleAmount();
				int	max = prv.sbh.getMaximum();
				v += u;
				// Clamp so the visible window stays inside the bar: with max 100, visible 30,
				// value 65 and increment 10, the new value 75 becomes 70.
				if ( ( v + vis ) > max )
					v = max - vis;
				if ( prv.sbh.getValue() == v )
					return;
				java.awt.event.AdjustmentEvent	ev = 
					new java.awt.event.AdjustmentEvent(prv.sbh, -1, 1, v);
				prv.adjustmentValueChanged(ev);
				prv.sbh.setValue(v);
			}
			break;
			case java.awt.event.KeyEvent.VK_DOWN :
			{
				int	u = prv.sbv.getUnitIncrement();
				int	v = prv.sbv.getValue();
				int	vis = prv.sbv.getVisibleAmount();
				int	max = prv.sbv.getMaximum();
				v += u;
				if ( ( v + vis ) > max )
					v = max - vis;
				if ( prv.sbv.getValue() == v )
					return;
				java.awt.event.AdjustmentEvent	ev = 
					new java.awt.event.AdjustmentEvent(prv.sbv, -1, 1, v);
				prv.adjustmentValueChanged(ev);
				prv.sbv.setValue(v);
			}
			break;
		}
	}

	public void keyReleased(java.awt.event.KeyEvent kev)
	{
	}
	public void keyTyped(java.awt.event.KeyEvent kev)
	{
	}
	public void mouseEntered(MouseEvent e)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	/**
	 * Link under the mouse as of the last mouseMoved; mousePressed acts on this cached value
	 * rather than testing the press point again.
	 */
	HyperLink	hotLink = null;

	public void mouseMoved(MouseEvent e)
	{
		hotLink = getHyperLinkAt(e.getX(), e.getY());
		setCursor(hotLink != null ? 
			Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : 
			Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	/**
	 * Hit-tests the click against each link control's bounds, converted from points to pixels and
	 * multiplied by the zoom. The click is shifted into page space by adding each scroll bar value
	 * times ppti over the unit multiplier, less ppi / 2.0, also zoomed. The first match in
	 * vHyperLinks wins, and its HyperLink is unwrapped from the control's ClassifiedObject.
	 * Returns null with no PageInfo, no link list or no hit.
	 */
	private HyperLink
	getHyperLinkAt(int clickedX, int clickedY)
	{
		if ( pi == null || pi.vHyperLinks == null )
			return null;
		for(int n = 0; n < pi.vHyperLinks.size(); n++)
		{
			// Reset from the raw click on each pass, so the scroll offset is added only once per
			// link test.
			int	lx = clickedX;
			int	ly = clickedY;
			Control	hlink = (Control)pi.vHyperLinks.elementAt(n);
			Bounds	bLink = hlink.getBounds();
			Rectangle	r = Globals.pointsToPixels(
				bLink.x, bLink.y, bLink.width, bLink.height,
				OD_Preview.scaleFactor, true);
			double		z = prv.zoom / 100.0;
			lx += (int)( ( ( prv.sbh.getValue() * OD_Preview.ppti / prv.vo.getUnitMultiplier() - OD_Preview.ppi / 2.0 ) * z ) );
			ly += (int)( ( ( prv.sbv.getValue() * OD_Preview.ppti / prv.vo.getUnitMultiplier() - OD_Preview.ppi / 2.0 ) * z ) );
			r.x = (int)( z * r.x );
			r.y = (int)( z * r.y );
			r.width = (int)( z * r.width );
			r.height = (int)( z * r.height );
			if ( r.contains(lx, ly) )
				return (HyperLink)((ClassifiedObject)hlink.getObject()).getContents();
		}
		return null;
	}
	public void mouseClicked(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Right clicks are ignored. A press on a hot link launches it; anywhere else, the press
	 * records the scroll origin and press point to start a drag-scroll.
	 */
	public void mousePressed(MouseEvent ev)
	{
		if ( StaticFuncs.isRightButton(ev) == true )
			return;

		if ( hotLink != null )
		{
			Runtime	rt = Runtime.getRuntime();
			try
			{
				boolean	isMail = false;
				String	linkTo = hotLink.getLink().trim();
				// Any link containing @ is treated as mail and gets a mailto: prefix, unless it
				// already starts with one in any letter case.
				if ( linkTo.indexOf("@") >= 0 )
				{
					if ( linkTo.toLowerCase().startsWith("mailto:") == false )
						linkTo = "mailto:".concat(String.valueOf(linkTo));
					isMail = true;
				}
	
				// Terminate if no path to mail application given.
				if ( isMail == true )
				{
					// Mail links need a configured mail application; without one, a debug message
					// is logged and nothing is launched.
					if ( Globals.getMailApplicationPath() == null || 
						 Globals.getMailApplicationPath().trim().length() == 0 )
					{
						Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_NO_EMAIL_APPL));
						isMail = false;
						return;
					}
				}
				if ( isMail == true )
				{
					// A mail launch failure is only logged, so it never reaches the browser error
					// box below.
					try
					{
						rt.exec(ACJDesigner.buildHelpCommand(Globals.getMailApplicationPath(),
							linkTo));
					}
					catch(Exception ex)
					{
						MessageFormat mf = new MessageFormat(RM.getString(R_output.ERR_MSG_EMAIL_APPL_FAILED));
						Globals.debugMessageLN(mf.format(new Object[]{Globals.getMailApplicationPath()}));
					}
				}
				else
				{
					// Other links go to the configured default browser, with the same early exit
					// when none is set.
					if ( Globals.getDefaultBrowser() == null ||
						Globals.getDefaultBrowser().trim().length() == 0 )
					{
						Globals.debugMessageLN(RM.getString(R_output.ERR_MSG_NO_BROWSER_APPL));
						return;
					}
					rt.exec(ACJDesigner.buildHelpCommand(Globals.getDefaultBrowser(), linkTo));
				}
			}
			catch( Exception ex )
			{
				// Failures of the browser launch, and any other exception in the link path, open
				// an error box naming the browser path.
				MessageFormat	mf = new MessageFormat(RM.getString(R_output.ERR_MSG_WRONG_BROWSER_PATH));
				new MessageBoxDlg(StaticFuncs.getFrameHandle(this),
					RM.getString(R_output.ERR_MSGT_WRONG_BROWSER_PATH),
					mf.format(new Object[]{Globals.getDefaultBrowser()}),
					MessageBoxDlg.FATALCROSS, MessageBoxDlg.OK);
			}
		}
		else
		{
			isDragging = true;
			pStart = new Point(prv.pTrans.x, prv.pTrans.y);
			pDelta = ev.getPoint();
		}
	}

	/**
	 * Converts the mouse movement to scroll units by dividing by ppti and subtracts it from the
	 * starting offset, so the page follows the pointer. The result is clamped like the scroll
	 * bars. With pStart.x 40, ppti 7.2 and a 36-pixel move right, h is (288 - 36) / 7.2 = 35.
	 */
	public void
	mouseDragged(MouseEvent ev)
	{
		if ( isDragging == false )
			return;

		Point	pDrag = ev.getPoint();
		int	xDelta = pDrag.x - pDelta.x;
		int	yDelta = pDrag.y - pDelta.y;
		int	h = (int)( ( pStart.x * prv.ppti - xDelta ) / prv.ppti );
		if( h < 0 )
			h = 0;
		if ( ( h + prv.sbh.getVisibleAmount() ) > prv.sbh.getMaximum() )
			h = prv.sbh.getMaximum() - prv.sbh.getVisibleAmount();

		int	v = (int)( ( pStart.y * prv.ppti - yDelta ) / prv.ppti );
		if( v < 0 )
			v = 0;
		if ( ( v + prv.sbv.getVisibleAmount() ) > prv.sbv.getMaximum() )
			v = prv.sbv.getMaximum() - prv.sbv.getVisibleAmount();
		// Only an actual change updates the offset, the ruler offsets, the repaint and the scroll
		// bar values, which keeps them in step.
		if ( prv.pTrans.x != h || prv.pTrans.y != v )
		{
			prv.pTrans.x = h;
			prv.pTrans.y = v;
			prv.rHorz.setOffset(prv.pTrans.x);
			prv.rVert.setOffset(prv.pTrans.y);
			repaint();
			prv.rHorz.showBuffer();
			prv.rVert.showBuffer();
			prv.sbh.setValue(prv.pTrans.x);
			prv.sbv.setValue(prv.pTrans.y);
		}
	}

	/**
	 * Ends a drag; a release without a drag in progress is ignored.
	 */
	public void mouseReleased(MouseEvent ev)
	{
		if ( isDragging == false )
			return;

		isDragging = false;
		pDelta = null;
		pStart = null;
	}

	// Refer to a global resource bundle
	private static final ResourceManager	RM = OD_Preview.RM;
}
