package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.crosstabdescriptor.CTInfo;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Free form design panel: zones, grid and all gui controls
 * are drawn and repainted in this panel.
 */
public class FreeForm extends JPanel implements MouseListener,
        MouseMotionListener, ActionListener, ItemListener, KeyListener,
        ComponentListener {
    /**
     * 0 means no deactivated area is drawn.
     */
    int bottom = 0;//this is the bottom of the page... 
    //represented on the y axis if part of the form is not visible.
    Vector vZones = new Vector();
    public static Color vertColor = new Color( 210, 210, 210 );
    HRuler gr = null;

    Vector vLabels = new Vector();
    Vector vExtendedObjs = new Vector(); //holds references to
    //asynchronous elements.
    Vector vObjects = new Vector(); //vectors with current selection
    public Point formOffset = new Point( 0, 0 );

    //----mouse and keyboard variables-----------------------------------
    int mouseAction = 0;
    transient boolean isMousePressed = false;

    transient boolean bGridDots = true;

    transient Image iBuffer = null;
    private transient boolean bFirstPaint = true;
    transient Image imgDots = null;
    int oldWidth = -1;

    public static Cursor cDefault = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );

    GuiTemplate erwD = null;
    private static final transient ResourceManager RM = ACJDesigner.RM;
    public VRuler vRuler = null;
    

    /**
     * The font dialog is preset from the active label, so there must be an active label. Font,
     * colours, underline and strikeout go to every selected control. Each control keeps its own
     * alignment, wrap and border.
     */
    void adjustGroupFonts() //effect all labels in the vector
    {
        GuiControl l = getActiveLabel();
        FontDlg fd = new FontDlg( StaticFuncs.getFrameHandle( this ),
                RM.getString(969),
                l.getFont(),
                l.getForeground(),
                l.getBackground(),
                l.getUnderline(),
                l.getStrikethru() );

        if ( fd.OkPressed ) {
            FontExt f = fd.SelectedFont;
            for ( int i = 0; i < vObjects.size(); i++ ) {
                GuiControl gl = (GuiControl)vObjects.elementAt( i );
                gl.setAttributes( f.getFont(),
                        f.GetForeground(),
                        f.GetBackground(), gl.getAlignment(),
                        f.GetUnderline(),
                        f.GetStrikeout(), gl.getWrap(), gl.getBorderStyle(), gl.getBorderColor() );
            }
            repaint();
            // Marks the generated output stale and the design dirty.
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
        }
    }

    /**
     * The dialog is preset from the active label, but only alignment and wrap are applied to the
     * selected controls.
     */
    void adjustGroupStyles() {
        GuiControl l = getActiveLabel();
        AttrDlg ad = new AttrDlg( StaticFuncs.getFrameHandle( this ),
                l.getFont(),
                l.getForeground(), l.getBackground(), l.getAlignment(), l.getWrap(), l.getUnderline(), l.getStrikethru(), false );
        if ( ad.isOk ) {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            for ( int i = 0; i < vObjects.size(); i++ ) {
                GuiControl gl = (GuiControl)vObjects.elementAt( i );
                gl.setAlignment( ad.getAlignment() );
                gl.setWrap( ad.getWrap() );
            }
            repaint();
        }
    }

    /**
     * Every selected control gets the style and colour chosen in the dialog. The active label
     * supplies only the initial values.
     */
    void adjustGroupBorders() {
        GuiControl l = getActiveLabel();

        BorderSelectDlg bsd = new BorderSelectDlg( StaticFuncs.getFrameHandle( this ),
                RM.getString(412),
                RM.getString(417),
                RM.getString(416),
                RM.getString(414),
                RM.getString(413),
                l.getBorderStyle(),
                l.getBorderColor() );
        if ( bsd.isOk ) {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            for ( int i = 0; i < vObjects.size(); i++ ) {
                GuiControl gl = (GuiControl)vObjects.elementAt( i );
                gl.setBorderStyle( bsd.getBorder().getBorderStyle() );
                gl.setBorderColor( bsd.getBorder().getBorderColor() );
            }
            repaint();
        }

    }

    /**
     * Shifts the rows of every AsyncGrid below belowY by deltaY. Pixels are converted to points
     * with the font scale first, and the design is marked changed.
     */
    void moveAsyncGridsVertically( int belowY, int deltaY ) {
        for ( int i = 0; i < vExtendedObjs.size(); i++ ) {
            Object o = vExtendedObjs.elementAt( i );
            if ( o instanceof AsyncGrid ) {
                AsyncGrid ag = (AsyncGrid)o;
                //find row above this Y cord.
                int y = belowY + ag.getRowOffsetAbove( belowY - 5 );
                ag.shiftRows( Globals.pixelsToPoints( y, GuiTemplate.fontScale ),
                         Globals.pixelsToPoints( deltaY, GuiTemplate.fontScale ) );
            }
        }
        erwD.erwG.hasBeenGenerated = false;
        erwD.isDirty = true;
    }

    /**
     * Zone, label and section names, in that order. Duplicates are kept.
     */
    public Vector getAllIDs() {
        Vector vAll = new Vector();
        HierarchyPanel hp = erwD.hp;
        Vector v = hp.getAllZones();
        for ( int i = 0; i < v.size(); i++ ) {
            Zone z = (Zone)v.elementAt( i );
            vAll.addElement( z.getName() );
        }
        for ( int i = 0; i < vLabels.size(); i++ ) {
            GuiControl l = (GuiControl)vLabels.elementAt( i );
            vAll.addElement( l.getName() );
        }
        Vector vAS = Section.getAllSections();
        for ( int i = 0; i < vAS.size(); i++ ) {
            String s = ((Section)vAS.elementAt( i )).getName();
            vAll.addElement( s );
        }
        return vAll;
    }

// <li><b>isNameInUse</b></li><br>
// checks whether the name is already used by a zone, a label or a section
// (case-insensitive).<br>
    public boolean isNameInUse( String id )
    {
        //check the zones
        HierarchyPanel hp = erwD.hp;
        Vector v = hp.getAllZones();
        for ( int i = 0; i < v.size(); i++ ) {
            Zone z = (Zone)v.elementAt( i );
            // A null id never matches, because equalsIgnoreCase(null) returns false.
            if ( z.getName().equalsIgnoreCase( id ) ) return true;
        }
        //check the labels
        for ( int i = 0; i < vLabels.size(); i++ ) {
            GuiControl l = (GuiControl)vLabels.elementAt( i );
            if ( l.getName().equalsIgnoreCase( id ) ) return true;
        }
        //check the sections
        Vector vAS = Section.getAllSections();
        for ( int i = 0; i < vAS.size(); i++ ) {
            String s = ((Section)vAS.elementAt( i )).getName();
            if ( s.equalsIgnoreCase( id ) ) return true;
        }
        return false;
    }

    public void paintComponent( Graphics gra ) {
        if ( gra == null ) return;
        super.paintComponent( gra );
        // The menus are brought up to date once, on the first paint.
        if ( bFirstPaint ) {
            erwD.handleDataMenu();
            handleEditMenu();
            handleFormatMenu();
        }

        Dimension d = getSize();

        //copy the buffer only in the areas that were updated,
        //using the clip of the given graphics
        //with single iBuffer approach 
        if ( iBuffer == null ) {
            try {
                // The buffer is created once, at the panel size of the first paint. If createImage
                // fails, this paint is skipped and the next paint tries again.
                iBuffer = createImage( d.width, d.height );
            }catch ( Exception ex ) {
                return;
            }
        }else {
            Shape sh = gra.getClip();
            if ( sh != null ) {
                Rectangle rc = sh.getBounds();
                // From the second paint on, the buffer still holds the previous frame, so only the
                // clipped area is copied to the screen before re-rendering. The whole buffer is
                // drawn again at the end.
                gra.drawImage( iBuffer, rc.x, rc.y, rc.x + rc.width, rc.y + rc.height,
                        rc.x, rc.y, rc.x + rc.width, rc.y + rc.height, this );
            }
        }

        Graphics g = iBuffer.getGraphics();

        createDottedLine();

        renderZonesFF( g, d );

        // zone rendering

        renderZonesHP( g );

        //render each element
        renderAllControls( g );

        //update any visible ruler boundaries.
        GuiControl activeLabel = getActiveLabel();
        if ( activeLabel != null ) {
            // gr.pos holds the label's left and right x edges, not a point. vRuler.pos holds its
            // top and bottom y edges, both relative to the scrolled form.
            if ( gr.pos == null || vRuler.pos == null ) {
                gr.pos = new Point();
                gr.pos.x = activeLabel.r.x - formOffset.x;
                gr.pos.y = (activeLabel.r.x +
                        activeLabel.r.width) -
                        formOffset.x;
                gr.repaint();
                vRuler.pos = new Point();
                vRuler.pos.x = (activeLabel.r.y - formOffset.y);
                vRuler.pos.y = (activeLabel.r.height + activeLabel.r.y) - formOffset.y;
                vRuler.repaint();
            }
            // The rulers repaint only when the marked span has moved.
            if ( gr.pos.x != activeLabel.r.x - formOffset.x ||
                    gr.pos.y != (activeLabel.r.x +
                    activeLabel.r.width) -
                    formOffset.x ) {
                gr.pos.x = activeLabel.r.x - formOffset.x;
                gr.pos.y = (activeLabel.r.x +
                        activeLabel.r.width) - formOffset.x;
                gr.repaint();
            }
            if ( vRuler.pos.x != activeLabel.r.y - formOffset.y ||
                    vRuler.pos.y != (activeLabel.r.y + activeLabel.r.height) - formOffset.y ) {
                vRuler.pos.x = (activeLabel.r.y - formOffset.y);
                vRuler.pos.y = (activeLabel.r.y + activeLabel.r.height) - formOffset.y;
                vRuler.repaint();
            }
        }else {
            gr.pos = null;
            vRuler.pos = null;
            gr.repaint();
            vRuler.repaint();
        }
        gra.drawImage( iBuffer, 0, 0, this );
        // This runs after the buffer reaches the screen, so the warning dialog appears over a
        // painted form. The flag is cleared first, so a repaint while the dialog is open doesn't
        // repeat it.
        if ( bFirstPaint ) {
            bFirstPaint = false;
            if ( !(new File( ACJEngine.getPathForFontMapFile() ).exists()) ) {
                MessageBoxDlg mbd = new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                        RM.getString(1281),
                        RM.getString(1282),
                        2/*YES, NO*/, 6 /*WARNING*/ );
                if ( mbd.ReturnValue == 2 )
                    erwD.showFontMap();
                erwD.erwG.repaint();
            }
        }
    }

// <li><b>renderCrosstabInfo</b> - render the info block for a crosstab<br>
// <li>the CTInfo objects contains most of the data to feed into drawstring<br>
// </ul>
    public void renderCrosstabInfo( CTInfo ci ) {
        // This draws straight onto the panel, not into iBuffer, so the next paintComponent covers
        // it.
        int y = ci.getYCord() - formOffset.y;
        ci.render( getGraphics(), new Point( -formOffset.x, y ) );
    }

    public void refreshDirtyPanel() {
        erwD.isDirty = true;
        erwD.hp.refreshPanel();
    }

    private void createDottedLine() {
        Dimension d = getSize();

        // && binds before ||. Return when grid dots are off, or when the width is unchanged and
        // the dot image exists. If the width changed but imgDots exists, only the transparency
        // step below runs again.
        if ( d.width == oldWidth && imgDots != null || !bGridDots ) return;
        oldWidth = d.width;

        if ( imgDots == null ) {
            try {
                imgDots = createImage( d.width, 1 );
                //draw a dotted line for the grid
                int igran = Math.round( (float)GuiTemplate.granularity / (float)erwD.getUnitMultiplier() );
                int xS = Math.round( formOffset.x % igran );
                Graphics g = imgDots.getGraphics();
                g.setColor( Color.white );
                g.drawLine( 0, 0, d.width, 0 );
                g.setColor( Color.black );
                for ( int i = igran - xS; i < d.width; i += igran )
                    g.drawLine( i, 0, i, 0 );
            }catch ( Exception ex ) {
                return;
            }
        }
        imgDots = StaticFuncs.makeColorTransparent( imgDots, getBackground() );
    }

    private void renderZonesFF( Graphics g, Dimension d ) {
        // adjust the height to be covered by free color
        int h = bottom > 0 && bottom < d.height + formOffset.y ? bottom : d.height;
        for ( int i = 0; i < vZones.size(); i++ ) {
            Zone z = (Zone)vZones.elementAt( i );

            Color c = z.isVisible() ? z.getFillColor() : erwD.hp.getBackground();

            if ( c == null ) c = getBackground();
            g.setColor( c );
            g.fillRect( 0, z.getY() - formOffset.y, d.width, z.getHeight() );

            // draw the grid dot rows inside visible zones
            if ( !z.isVisible() || !bGridDots ) continue;

            for ( int j = z.getY() - formOffset.y;
                  j < z.getY() - formOffset.y + z.getHeight();
                  j += Math.round( (float)GuiTemplate.granularity / (float)erwD.getUnitMultiplier() ) )
                g.drawImage( imgDots, 0, j, this );
        }
        // vertical lines
        g.setColor( vertColor );
        // The vertical lines are one unit apart. E.g. ppi 72, multiplier 1 and formOffset.x 100
        // give xS 28, with lines at 44, 116, and so on.
        float xS = (float)(formOffset.x % (GuiTemplate.ppi / erwD.getUnitMultiplier()));
        for ( float i = (float)GuiTemplate.ppi / (float)erwD.getUnitMultiplier() - xS;
              i < d.width;
              i += (float)GuiTemplate.ppi / (float)erwD.getUnitMultiplier() )
            g.drawLine( (int)i, 0, (int)i, h );

        // draw the deactivated area
        if ( bottom != 0 && bottom < d.height + formOffset.y ) {
            g.setColor( erwD.hp.getBackground() );
            g.fillRect( 0, bottom - formOffset.y, d.width, d.height - bottom + formOffset.y );
        }
    }

    void deleteSelectedControls() {
        GuiControl al = getActiveLabel();
        if ( al == null ) return;

        MessageBoxDlg emb = new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                RM.getString(961),
                RM.getString(981),
                2/*YES, NO*/, 6 /*WARNING*/ );
        if ( emb.ReturnValue == 2 ) {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;

            // Going from the end keeps the loop correct even if removeGuiLabel drops entries from
            // vObjects.
            for ( int i = vObjects.size() - 1; i >= 0; i-- ) {
                al = (GuiControl)vObjects.elementAt( i );
                removeGuiLabel( al );
            }
            showBoundsStatus( null );
            gr.pos = null;
            gr.repaint();
            vRuler.pos = null;
            vRuler.repaint();
            handleFormatMenu();
            handleEditMenu();
            repaint();

            mouseAction = 0;
            setCursor( cDefault );
        }
    }

    void resetMouseCursor() {
        isMousePressed = false;
        mouseAction = 0;
        setCursor( cDefault );
    }
}
