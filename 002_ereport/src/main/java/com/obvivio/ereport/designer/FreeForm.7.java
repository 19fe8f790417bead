package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.engine.IDataSource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Panel on which the zones and controls of a form are edited. It handles the mouse, key and
 * component events of the form.
 */
@SuppressWarnings("deprecation")
public class FreeForm extends JPanel implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener
{

	IDataSource activeIDS = null;

	// May hold AsyncGrid elements among other objects.
	Vector vExtendedObjs = new Vector();
	// Controls of this form
	Vector vObjects = new Vector();

	public Point formOffset = new Point(0,0);

	// Stores the last point that was clicked on.
	Point lastPoint = new Point(0,0);
	Point pStretch = null;

	// Flag which tells whether snap mode for mouse is set...
	transient boolean isSnapped = false;

	transient AsyncGrid agAction = null;

	// Clipboard contents
	transient Vector vClipboard = null;

	GuiTemplate erwD = null;

	private static final transient ResourceManager RM = ACJDesigner.RM;

	GuiControl focussedLabel = null;

	Zone clickedZone = null;

	private void createAndShowMenu(int x, int y, GuiControl l)
	{
		// Stores which label is most recently clicked on, in focussedLabel
		// It can then be used by any menu item selected from this right-click menu.
		focussedLabel = l;
		// When the right-clicked control belongs to a selection of two or more, the
		// multi-selection menu replaces this one and nothing below runs.
		if ( twoOrMoreSelected() && isSelected(l) )
		{
			showMultiMenu(new Point(x, y), focussedLabel);
			return;
		}

		JPopupMenu pm = new JPopupMenu();
		pm.setBackground(java.awt.Color.lightGray);
		JMenu	m  = null;
		JMenuItem mi = null;
		//If zone or control is clicked show menu accordingly
		clickedZone = findZoneAt(lastPoint.y);
		if (l == null){	//If no control is at the clicked point then show the zone menu
			if (clickedZone == null)
				return;
			// An invisible zone gets no zone submenu, but the method goes on, so the popup then
			// holds only the paste item.
			if (clickedZone.isVisible())
			{

				m = new JMenu(RM.getString(933));
				mi = SwingStaticFuncs.getMenuItem(RM.getString(843), RM.getString(10), this, KeyEvent.VK_E);
				// Item 843 is disabled when there is no data source or the zone is not in a
				// section.
				if ( activeIDS == null || ( !clickedZone.inSection() ) ) mi.setEnabled(false);
				m.add(mi);

				m.add(SwingStaticFuncs.getMenuItem(RM.getString(871), RM.getString(11), this, KeyEvent.VK_U));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(881), RM.getString(13), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(897), RM.getString(14), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(880), RM.getString(12), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(935), RM.getString(21), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(942), RM.getString(22), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(901), RM.getString(15), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(923), RM.getString(19), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(945), RM.getString(9), this));
				if (clickedZone.type == 6)
					m.add(SwingStaticFuncs.getMenuItem(RM.getString(924), RM.getString(18), this));
				if (clickedZone.type == 3 || clickedZone.type == 4) {
					JMenu mtemp = new JMenu(RM.getString(914));
					mtemp.add(SwingStaticFuncs.getMenuItem(RM.getString(915), RM.getString(16), this));
					mtemp.add(SwingStaticFuncs.getMenuItem(RM.getString(916), RM.getString(17), this));
					m.add(mtemp);
				}
				m.addSeparator();
				// Zones of type 0 and 5 cannot be deleted
				if ( clickedZone.type != 0 && clickedZone.type != 5 ) {
					m.add(SwingStaticFuncs.getMenuItem(RM.getString(832), RM.getString(8), this));
				}
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(928), RM.getString(20), this ) );
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(824), RM.getString(7), this));
				pm.add(m);

			}
		}
		else//If control is clicked
		{

			// Add the Controls Name in a non-selectable menu item
			String sControlName = l.getName();
			// Names longer than 25 characters are cut. A 30-character name shows as its first 25
			// characters plus "...", 28 in all. getName() must not return null.
			if (sControlName.length() > 25)
			{
				sControlName = sControlName.substring(0, 25) + "...";
			}
			pm.add( sControlName );
			pm.addSeparator();
		}
		String s = RM.getString(321);
		// Controls of type 6 get a short menu of their own
		if( l != null && l.type == 6 )
		{
			pm.addSeparator();
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(836), this, KeyEvent.VK_D));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(922), this, KeyEvent.VK_P));
			pm.addSeparator();
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(844), this));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(905), this));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(941), this));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(830), this));
			pm.addSeparator();
			add(pm);
			pm.show(this, x, y);
			return;
		}
		else if( l != null )
		{
			s = l.getTypeName();
			MessageFormat mf = new MessageFormat( RM.getString(908) );
			m = new JMenu(mf.format(new Object[]{s }));
			// These are common functions for all the control, henceforth they are placed
			// before the control specific functions.
			m.add(SwingStaticFuncs.getMenuItem(RM.getString(836), this, KeyEvent.VK_D));
			// Type 3 gets only item 829; every other type also gets item 828 with mnemonic Y.
			if( l.type != 3 ) {
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(829), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(828), this, KeyEvent.VK_Y));
			}
			if( l.type == 3 )
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(829), this));

			// Control specific functions
			switch( focussedLabel.type )
			{
			case 1:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString( 898 ), this, KeyEvent.VK_L));
				break;
			case 2:
			{
				ActionListener al = this;
				// Without a data source, item 843 is built with no listener.
				if( activeIDS == null ) al = null;
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(843), RM.getString(24), al, KeyEvent.VK_E));
				JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem( RM.getString(212), focussedLabel.getSuppressDup() );
				cbmi.setMnemonic( KeyEvent.VK_S );
				cbmi.addItemListener( this );
				m.add( cbmi );
				break;
			}
			case 3:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(904), this, KeyEvent.VK_L));
				// The choice between item 902 and item 903 depends only on whether the control's
				// width is zero.
				if( l.getWidth() == 0 ) m.add(SwingStaticFuncs.getMenuItem(RM.getString(902), this, KeyEvent.VK_H));
				else m.add(SwingStaticFuncs.getMenuItem(RM.getString(903), this, KeyEvent.VK_V));
				break;
			case 4:
			{
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(871), RM.getString(26), this, KeyEvent.VK_U));
				JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem( RM.getString(212), focussedLabel.getSuppressDup() );
				cbmi.setMnemonic( KeyEvent.VK_S );
				cbmi.addItemListener( this );
				m.add( cbmi );
				break;
			}
			case 5:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString( 882 ), RM.getString(27), this));
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(922), this, KeyEvent.VK_P));
				break;
			case 6:
				m.add(SwingStaticFuncs.getMenuItem(RM.getString(922), this, KeyEvent.VK_P));
				break;
			case 8:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 867 ), RM.getString( 25 ), this));
				break;
			case 9:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 934 ), this));
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 827 ), RM.getString( 25 ), this));
				break;
			case 11:
			case 12:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 855 ), this));
				break;
			case 13:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 854 ), this, KeyEvent.VK_H));
				break;
			case 14:
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 856 ), this ));
				break;
			case 15:
			{
				m.add(SwingStaticFuncs.getMenuItem( RM.getString( 1193 ), RM.getString( 1194 ), this ));
				JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem( RM.getString( 212 ), focussedLabel.getSuppressDup() );
				cbmi.setMnemonic( KeyEvent.VK_S );
				cbmi.addItemListener( this );
				m.add( cbmi );
				break;
			}
			default:
			}
			pm.add(m);
		}

		// If given control or nothing is clicked.
		ActionListener al = this;
		if( l == null ) al = null;

		if( l != null )
		{
			// Item 869 has the Alt+Enter accelerator and is left out for control types 3, 5, 8 and
			// 9.
			if( l.type != 3 && l.type != 5 && l.type != 8 && l.type != 9 )
			{
				mi = SwingStaticFuncs.getMenuItem(RM.getString(869), this, KeyEvent.VK_F);
				mi.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, InputEvent.ALT_MASK  ) );
				pm.add(mi);

			}
			if( l.type != 3  )
			{
				if( l.type != 5 && l.type != 8 ) {
					mi = SwingStaticFuncs.getMenuItem(RM.getString(944), this);
					pm.add(mi);
				}
				// Offer the grid item when the clicked point lies on an AsyncGrid
				pStretch = new Point(lastPoint.x+formOffset.x,lastPoint.y+formOffset.y);
				for (int i=0; i<vExtendedObjs.size(); i++) {
					Object o = vExtendedObjs.elementAt(i);
					if (o instanceof AsyncGrid && ((AsyncGrid)o).containsPoint(pStretch)) {
						agAction = (AsyncGrid)o;
						pm.add(SwingStaticFuncs.getMenuItem(RM.getString(943), this));
						break;
					}
				}
			}
		}
		al = this;
		// al is null exactly when no control was clicked, so the separator and the items 905, 941,
		// 830 and 844 appear only for controls.
		if( l == null ) al = null;

		if( al != null )
		{
			pm.addSeparator();
		}


		if ( clickedZone != null ) {
			// The dynamic check box never appears in zones of type 3 or 4, and only for control
			// types 1, 2, 4 and 9.
			if ( clickedZone.type != 3 && clickedZone.type != 4 ) {
				if ( l != null ) {
					if ( l.type == 1 || l.type == 2 || l.type == 4 || l.type == 9 ) {
						JCheckBoxMenuItem cmDynamic = new JCheckBoxMenuItem( RM.getString( 208 ), l.isDynamic() );
						cmDynamic.addItemListener( this );
						pm.add( cmDynamic );
					}
				}
			}
		}

		if( l != null && l.type != 2 && l.type != 4 && l.type != 6 )
		{
			JCheckBoxMenuItem doNotPrintCheckBox = new JCheckBoxMenuItem(RM.getString(213), l.isSuppressedWhilePrinting());
			doNotPrintCheckBox.setMnemonic( KeyEvent.VK_S );
			doNotPrintCheckBox.addItemListener(this);
			pm.add(doNotPrintCheckBox);
		}

		if( al != null )
		{
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(905), al));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(941), al));
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(830), al));
			pm.addSeparator();
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(844), al));
			if( l != null )
			{
				pm.add(SwingStaticFuncs.getMenuItem(RM.getString(837), this));
				pm.add(SwingStaticFuncs.getMenuItem(RM.getString(840), this));
			}
		}
		if( l == null )
		{
			// The paste item gets a listener only while vClipboard holds something.
			pm.add(SwingStaticFuncs.getMenuItem(RM.getString(918), (vClipboard != null ? this : null)));
		}
		add(pm);

		pm.show(this, x, y);

	}


	// Context menu shown when two or more controls are selected.
	private void showMultiMenu(Point p, GuiControl glReference)
	{
		// A non-null reference keeps the focussedLabel already set by the caller.
		if( glReference == null ) focussedLabel = getActiveLabel();

		JPopupMenu pm = new JPopupMenu();
		pm.add(RM.getString(998));
		pm.addSeparator();
		JMenu m = new JMenu(RM.getString(814));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(818), erwD));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(819), erwD));

		// The vertical alignment items get a listener only when canAlignVertically() allows it.
		ActionListener al = ( canAlignVertically() ? erwD : null );
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(816), al));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(821), al));
		m.addSeparator();
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(815), al));

		// Item 820 needs a result of 0, item 817 needs 0 or 2, and item 822 needs 0 or 1.
		int selectedLines = checkSelectionForLines();
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(820),
				( selectedLines == 0 ) ? erwD : null));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(817),
				( selectedLines == 0 || selectedLines == 2 ) ? erwD : null));
		m.add(SwingStaticFuncs.getMenuItem(RM.getString(822),
				( selectedLines == 0 || selectedLines == 1 ) ? erwD : null));
		pm.add(m);	// Alignment Menu
		// Items 869 and 944 lose their listener as soon as any selected control is a line.
		al = ( hasAnyLines() ? null : erwD );
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(869), al, KeyEvent.VK_F));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(944), al));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(828), erwD, KeyEvent.VK_Y));
		pm.addSeparator();
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(845), RM.getString(844), erwD));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(838), RM.getString(837), this));
		pm.add(SwingStaticFuncs.getMenuItem(RM.getString(841), RM.getString(840), this));
		add(pm);
		pm.show(this, p.x, p.y);
	}

	private final Point snapPoint(int x, int y) {

		if ( isSnapped == false ) return ( new Point(x,y) );

		// This uses the raw granularity, unlike the unit-scaled grids below. With granularity 8, x
		// 21 snaps to 16. With y 21 and formOffset.y 3, y snaps to 16 + 3 = 19.
		int xS = ((x/GuiTemplate.granularity)*GuiTemplate.granularity );
		int yS = ((y/GuiTemplate.granularity)*GuiTemplate.granularity + formOffset.y % GuiTemplate.granularity);

		return ( new Point(xS,yS));

	}

	private final int snapY(int y) {

		if ( isSnapped == false ) return (y);

		// The step is granularity divided by the unit multiplier, rounded: 10 / 4 = 2.5 becomes 3.
		// A multiplier above twice the granularity rounds the step to 0, and the modulo below then
		// throws ArithmeticException.
		int gran = Math.round ((float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier());

		// findZoneAt(y) must find a zone, or getY() throws. With step 5, zone top 12 and
		// formOffset.y 3, offset is 12 + 2 = 14 and o is 4, so y 23 snaps to 24.
		int offset = findZoneAt(y).getY() + (gran-(formOffset.y) % gran);
		int o = offset%gran;
		int yS = ((y/gran)*gran + o);
		return ( yS );

	}

	private final int snapValue(int v, int offset) {

		if ( isSnapped == false ) return (v);

		int gran = Math.round ((float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier());
		int o = (gran-(offset) % gran);

		// An offset of 0 adds no shift. Otherwise the shift is step minus offset mod step. With
		// step 5 and v 23, offset 7 gives 23 and offset 10 gives a full step, 25.
		return ( (v/gran)*gran + ((offset!=0) ? o : 0) );
	}

	/**
	 * Return the nearest grid point for a given point <code>pt</code> within the
	 * constraint of this granularity of snap to grid
	 * @param pt	coordinate to return the nearest grid point to
	 * @return		nearest grid point
	 */
	final int getNearestGridPoint( int pt )
	{
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );

		// Ties round down. With step 6, 15 becomes 12 and 16 becomes 18. This method snaps whether
		// or not snap mode is set.
		int gap = pt % gran;
		if( gap > gran/2 ) return ( pt - gap + gran );
		return ( pt - gap );
	}

	/**
	 * This function returns the upper or the lower gridPoint based on which is nearer,
	 * keeping the result inside the zone that holds <code>y</code>.
	 */
	final int getNearestGridPointForY( int y )
	{
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );
		Zone z = findZoneAt( y - formOffset.y );
		int zoneY = z.getY();

		int t = y - zoneY; 	// relative to the top of the zone

		int upperpoint =   ( t/gran ) * gran  + zoneY;
		// A grid line above that falls in another zone is replaced by the zone's top edge. One
		// below is replaced by its bottom edge, so the result stays inside z.
		if( findZoneAt( upperpoint - formOffset.y ).getName() != z.getName() ) upperpoint = zoneY;

		int lowerpoint = ( t/gran ) * gran + gran + zoneY;
		if( findZoneAt( lowerpoint - formOffset.y ).getName() != z.getName() ) lowerpoint = zoneY + z.getHeight();

		// On equal distance the upper point wins.
		if( ( y - upperpoint ) > ( lowerpoint - y ) ) return ( lowerpoint );
		return ( upperpoint );
	}

	/**
	 * This function returns the upper or the lower gridPoint based on which is nearer,
	 * measured from the top of the zone that holds <code>y</code>.
	 */
	private final int getNearestGridPointY( int y )
	{
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );

		int zoneY = findZoneAt( y - formOffset.y ).getY();

		int t = y - zoneY; 	// relative to the top of the zone
		int gap = t % gran;

		// With step 5, zone top 12 and y 20, t is 8 and the gap 3 exceeds 2, so the result is 22.
		if( gap > gran/2 ) return ( ( t/gran ) * gran + gran + zoneY );
		return ( ( t/gran ) * gran + zoneY );
	}

	/**
	 * Snaps all the controls in vObjects to the grid, keeping each of them inside its zone.
	 */
	private final void snapMultipleControlsToGrid() {
		// getGraphics() returns null while the panel is not displayable.
		Graphics g = getGraphics(); //get graphics
		int gran = Math.round( (float) GuiTemplate.granularity / (float) erwD.getUnitMultiplier() );

		// In XOR mode, drawing the same outline twice restores the original pixels.
		g.setXORMode(Color.white);
		g.setColor( Color.black );
		for( int i = 0 ; i < vObjects.size(); i++ ) {
			GuiControl gl = (GuiControl)vObjects.elementAt( i );
			int x = getNearestGridPoint( gl.getX() );
			gl.setX( x );
			//set nearest y value to the control
			int y = getNearestGridPointY( gl.getY() );
			//since getNearestGridPointY gives next/ previous line to the point we have to check whether it falls in next or previous zone If so set in the earlier/ next zone
			if( y < gl.getZone().getY() ){
				// One step is enough only when the zone is at least one grid step high.
				y +=  gran;
			} else if ( y >= ( gl.getZone().getY() + gl.getZone().getHeight() ) ){
				y -=  gran;
			}
			gl.setY( y );
			drawControlOutline(gl, g); //redraw the control
		}
		showBoundsStatus( getActiveLabel() );
	}

}
