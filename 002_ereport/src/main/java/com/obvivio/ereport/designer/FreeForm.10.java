package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.ChartInfo;
import com.obvivio.ereport.common.FontExt;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.rteditor.RTEditor;
import com.obvivio.ereport.designer.storedproc.SPInfo;
import com.obvivio.ereport.designer.wizardhome.wzchartdescriptor.ChartWizardDlg;
import com.obvivio.ereport.designer.wizardhome.wzmultiplesection.MultipleSectionWizardDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class FreeForm
extends JPanel
    implements MouseListener, MouseMotionListener, ActionListener, ItemListener, KeyListener, ComponentListener
{

    IDataSource             activeIDS               = null;

    HRuler                  gr                      = null;

    public VRuler            vRuler                 = null;

    Vector                  vLabels                 = new Vector();

    Vector                  vExtendedObjs           = new Vector();

    Vector                  vObjects                = new Vector();


    /**
     * Added to panel coordinates to get form coordinates; see the insertion commands.
     */
    public Point            formOffset              = new Point( 0, 0 );

    /**
     * Panel coordinates of the last click. Commands in actionPerformed use this point as the
     * insertion or paste position.
     */
    Point                   lastPoint               = new Point( 0, 0 );

    Point                   pStretch                = null;


    ImageIcon                iBlank                 = null;

    /**
     * While set, actionPerformed ignores every event.
     */
    boolean                 bNoFire                 = false;

    transient boolean       isLabelAdded            = false;

    transient AsyncGrid     agAction                = null;

    transient Vector        vClipboard              = null;


    ACJEngine               erw                     = null;

    GuiTemplate             erwD                    = null;

    Locale                  llReportLocale          = null;

    JMenuBar                guiMenu                 = null;

    private final static transient ResourceManager RM                     = ACJDesigner.RM;

    GuiControl              focussedLabel           = null;

    Zone                    clickedZone             = null;

    private transient int   operation               = 0;
    private transient int   objectToInsert          = 0;
    private transient ActionEvent lastMenuAction          = null;
    private transient DragWindow dragwin                  = new DragWindow( StaticFuncs.getFrameHandle( this ) );
    private boolean         bControlDropping        = false;

    /**
     * Dispatches every menu, toolbar and popup command. Commands are matched by comparing the
     * action command with localized resource strings, so matching follows the current resource
     * locale. Several insertion blocks overwrite s with another command string to hand off to an
     * editing block further down. Such an editing block must therefore stay below the block that
     * hands off to it.
     */
    public void actionPerformed( ActionEvent ev )
    {

        if( bNoFire )
            return;

        String s = ev.getActionCommand();
        // Editing commands act on the focused control and fall back to the active one. The blocks
        // that use l dereference it directly, so they need one of the two to be set.
        GuiControl l = focussedLabel == null ? getActiveLabel() : focussedLabel;
        boolean newControl = false;
        // A toolbar toggle only arms a drop: it records the control type and disables two menus
        // until the drop ends. While bControlDropping is set, a toggle event falls through and is
        // handled as an ordinary command instead.
        if( ev.getSource() instanceof JToggleButton
            && !bControlDropping )
        {
            // operation is set to 2 before the lookup, so the drag window is armed even when no
            // entry matches and objectToInsert stays -1.
            operation = 2;
            int i;
            // Toolbar action string ids and the control types they insert, pairwise.
            int[] iaActions =
                {
                    10, 11, 13, 14, 15, 19, 9, 18, 16, 17, 8, 20, 7, 12, 22, 21
                };

            int[] iaTypes =
                {
                    2, 4, 5, 1, 3, 8, 100, 15, 101, 102, 6, 9, 103, 13, 14, 11
                };

            objectToInsert = -1;
            // The two arrays are parallel: entry i of iaActions inserts type iaTypes[i]. Both must
            // keep the same length and order.
            for( i = 0; i < iaActions.length; i++ )
            {
                if( s.equals(RM.getString( iaActions[i]) ) )
                {
                    objectToInsert = iaTypes[i];
                    operation = 2;
                }
            }

            if( operation == 2 )
            {
                dragwin.setWindowText( objectToInsert );
                dragwin.setMouseListener( this );
                // The two menus are assumed to exist. findMenu's result is cast and used without a
                // null check.
                JMenu m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( 853 ) );
                m.setEnabled( false );
                m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( 884 ) );
                m.setEnabled( false );

                lastMenuAction = ev;
            }
            return;
        }
        // Any non-toggle command clears the pending-drop flag, so only one toggle event is passed
        // through per drop.
        bControlDropping = false;

        // Swaps the control's extent: width goes into height and width becomes 0, e.g. 120x0
        // becomes 0x120. The command at 175 is the inverse. Each one replaces its own menu item
        // with the other, so the menu always offers the reverse action.
        if( s.equals(RM.getString( 903 )) )
        {
            l.setHeight( l.getWidth() );
            l.setWidth( 0 );
            fitControlToBaseLines( l.getZone(), l );
            // Clearing hasBeenGenerated forces the report to be regenerated, and isDirty marks the
            // design as unsaved. Every change that edits a control below sets this pair.
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;

            JMenu mformat = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( 870 ) );

            if ( mformat != null )
            {
                int index = SwingStaticFuncs.findMenuItemIndex( mformat, RM.getString(903) );
                if ( index != -1 )
                {
                    // Inserting at index pushes the old item to index+1, which is why the removal
                    // uses that position.
                    mformat.insert(SwingStaticFuncs.getMenuItem( RM.getString( 902 ), iBlank,
                                                                 this, 72 ), index);
                    mformat.remove( index + 1 );
                }
            }
        }
        else if ( s.equals(RM.getString( 909 ) ) )
        {
            new MultipleSectionWizardDlg( StaticFuncs.getFrameHandle( this ), erwD );
        }
        else if ( s.equals(RM.getString( 902 ) ) )
        {
            l.setWidth( l.getHeight() );
            l.setHeight( 0 );
            fitControlToBaseLines( l.getZone(), l );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;

            JMenu mformat = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( 870 ) );

            if ( mformat != null )
            {
                int index = SwingStaticFuncs.findMenuItemIndex( mformat, RM.getString(902) );
                if ( index != -1 )
                {
                    mformat.remove( index );
                    mformat.insert( SwingStaticFuncs.getMenuItem( RM.getString( 903 ), iBlank,
                                                                  this, 86 ), index+1 );
                }
            }
        }

        if( s.equals( RM.getString( 904 ) ) )
        {
            BorderSelectDlg bsd = new BorderSelectDlg( StaticFuncs.getFrameHandle( this ),
                                                       RM.getString( 392 ),
                                                       RM.getString( 445 ),
                                                       RM.getString( 447 ),
                                                       RM.getString( 446 ),
                                                       RM.getString( 444 ),
                                                       l.getBorderStyle(),
                                                       l.getBorderColor() );
            if ( bsd.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setBorderStyle( bsd.getBorder().getBorderStyle() );
                l.setBorderColor( bsd.getBorder().getBorderColor() );
            }
        }
        if( s.equals( RM.getString( 840 ) ) ) {
            cutControls();
        }
        else if( s.equals( RM.getString( 837 ) ) )
            copyToClipboard( true );

        if( s.equals( RM.getString( 940 ) ) )
            selectAll( );

        // A single clipboard control is pasted through drop mode with the drag window, and several
        // controls are pasted at once. Unlike the paste-at-point branch below, this one does not
        // check vClipboard for null.
        if( s.equals( RM.getString( 0 ) ) )
        {
            if( vClipboard.size() == 1)
            {
                operation = 1;
                GuiControl glClipboard = (GuiControl) vClipboard.firstElement();
                int iControlType = glClipboard.type;
                // Type 10 controls are shown in the drag window under the toolbar type they were
                // created with. Format "-&i-" comes from the command that maps to 101, and any
                // other format maps to 102.
                if( iControlType == 10 )
                {
                    if( glClipboard.getFormat().equals( "-&i-" ) )
                        iControlType = 101;
                    else
                        iControlType = 102;
                }
                dragwin = new DragWindow( StaticFuncs.getFrameHandle( this ),
                                          iControlType );
                dragwin.setWindowText(glClipboard.type );
                dragwin.setMouseListener( this );
                JMenu m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( 853 ) );
                m.setEnabled( false );
                m = (JMenu) SwingStaticFuncs.findMenu( guiMenu, RM.getString( 884 ) );
                m.setEnabled( false );
            }
            else
                pasteMultipleControls( 0, 0 );
        }
        // Paste at the clicked point. A refused drop shows a message chosen by zone type, then by
        // control type. Types 101, 102 and 10 share one message, and other types besides 9 and 15
        // show none.
        if( s.equals( RM.getString( 918 ) ) && vClipboard != null )
        {
            if( vClipboard.size() == 1 )
            {
                GuiControl glClipboard = (GuiControl) vClipboard.firstElement();
                if( !canDropControl( glClipboard, clickedZone ) )
                {
                    if( clickedZone.type == 5 )
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(489),
                                           RM.getString(551),
                                           1,
                                           1 );
                    else if( glClipboard.type == 2 )
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(481),
                                           RM.getString(542),
                                           1,
                                           1 );
                    else if( glClipboard.type != 101
                             && glClipboard.type != 102
                             && glClipboard.type != 10 )
                    {
                        if( glClipboard.type == 9 )
                            new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                               RM.getString(484),
                                               RM.getString(545),
                                               1,
                                               1 );
                        else if( glClipboard.type == 15 )
                            new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                               RM.getString(483),
                                               RM.getString(544),
                                               1,
                                               1 );
                    }
                    else
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(482),
                                           RM.getString(543),
                                           1,
                                           1 );
                }
                else
                {
                    // Even when canDropControl allows it, zone type 5 refuses every paste, and a
                    // type 2 control is accepted only in zones 6, 7 and 8.
                    if( clickedZone.type == 5 )
                    {
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(489),
                                           RM.getString(551),
                                           1,
                                           1 );
                        return;
                    }
                    if( glClipboard.type == 2
                        && clickedZone.type != 6
                        && clickedZone.type != 7
                        && clickedZone.type != 8 )
                    {
                        new MessageBoxDlg( StaticFuncs.getFrameHandle(this),
                                           RM.getString(487),
                                           RM.getString(549),
                                           1,
                                           1 );
                        return;
                    }
                    // The clone is rebound to the clicked zone and its section and gets a fresh
                    // name from getNewControlId. The reset criteria become the zone name. Y is
                    // converted from panel to form coordinates by adding formOffset.y.
                    GuiControl glPaste = glClipboard.cloneThis( true );
                    glPaste.setSectionId(clickedZone.getSection().getName());
                    glPaste.setZone( clickedZone );
                    adjustXPosition( lastPoint.x, glPaste );

                    glPaste.setY( lastPoint.y + formOffset.y );
                    glPaste.setName( getNewControlId(glPaste.type) );
                    glPaste.setResetCriteria( clickedZone.getName() );

                    vLabels.addElement( glPaste );
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;

                    fitControlToBaseLines( clickedZone, glPaste );
                    selectObject( glPaste, true, false );
                }
            }
            else
            {
                // Several controls are positioned relative to the top of the clicked zone. For
                // example, click y 40, offset 100 and zone y 120 give a y of 20.
                pasteMultipleControls( lastPoint.x + formOffset.x, lastPoint.y
                                                                   + formOffset.y
                                                                   - clickedZone.getY() );
            }
        }
        if( s.equals(RM.getString(828)) )
        {
            BorderSelectDlg bsd = new BorderSelectDlg( StaticFuncs.getFrameHandle( this ),
                                                       RM.getString( 376 ),
                                                       RM.getString( 417 ),
                                                       RM.getString( 415 ),
                                                       l.getBorderStyle(),
                                                       l.getBorderColor() );
            if( bsd.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setBorderStyle( bsd.getBorder().getBorderStyle() );
                l.setBorderColor( bsd.getBorder().getBorderColor() );
            }
        }
        if( s.equals(RM.getString(25)) || s.equals(RM.getString(867)) )
        {
            SelectColorDlg jcc = new SelectColorDlg(StaticFuncs.getFrameHandle(this), l.getBackground());

            Color  clr = jcc.getColor();
            if( jcc.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setBackground( clr );
            }

        }
        // Rebinds a field control's column. This needs an active data source. In type 4 sections,
        // the SO_NAME and SO_PARAMINFO properties drive editSORSColumn. A missing parameter table
        // or RESULTSET_INFO ends the command silently.
        if( s.equals( RM.getString(24) ) )
        {
            boolean bSO = (l.getZone().getSection().type == 4 );
            if( activeIDS == null )
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString(510),
                                   RM.getString(554),
                                   1,
                                   1 );
                return;
            }
            if( bSO )
            {
                Section  sn = l.getZone().getSection();
                String soName = (String)sn.getSOProperty("SO_NAME");
                if( !erwD.validateSOInsertion() )
                    return;
                Hashtable htTemp=(Hashtable) sn.getSOProperty("SO_PARAMINFO");
                if(htTemp == null)
                    return;
                Properties p = (Properties) htTemp.get( "RESULTSET_INFO" );
                if( p == null )
                    return;

                String  sRSName = (String) p.get("NAME");

                // editSORSColumn returns the column name and the format, in that order, or null
                // when nothing is changed.
                String sa[] = editSORSColumn( this, activeIDS, soName, l.getColName(),
                                              l.getFormat(),sRSName,sn);
                if( sa != null )
                {
                    l.setColName( sa[0] );
                    l.setFormat( sa[1] );
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    repaint();
                }
                return;
            }
            // A failed lookup leaves v null, and it is then reported like an empty table list.
            Vector v = null;
            try
            {
                v = activeIDS.getTableNames();
            }
            catch( Exception ex )
            {
                Globals.debugMessage( "" );
            }
            if( v == null || v.isEmpty() )
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString(508),
                                   RM.getString(618),
                                   1,
                                   1 );
                return;
            }
            // A section with its own query names columns plainly and passes the section name as
            // the table. Otherwise the column is split into table and field, then requalified with
            // the designer's quote character.
            boolean bQueryUsed = clickedZone.getSection().hasSectionQuery();

            boolean bRedNegative    = false;
            boolean bEncloseNegative= false;
            // The NEGRED and NEGENCLOSE entries in the script list mirror the dialog's two
            // negative-number options. They are read in before the dialog opens and added or
            // removed afterwards to match its result.
            Vector  arcv = l.getScripts();
            if ( arcv!= null )
            {
                if( arcv.indexOf("NEGRED") != -1 )
                    bRedNegative = true;
                if( arcv.indexOf("NEGENCLOSE") != -1 )
                    bEncloseNegative = true;
            }
            SelectField sf = new SelectField( StaticFuncs.getFrameHandle( this ),
                                              activeIDS,
                                              RM.getString(1071),
                                              bQueryUsed ? clickedZone.getSection().getName() : getTable(l.getColName()),
                                              bQueryUsed ? l.getColName() : getField(l.getColName()),
                                              l.getFormat(), true, bQueryUsed,
                                              bRedNegative,bEncloseNegative,l.getLocaleAsString(),
                                              llReportLocale);

            if( sf.isOk )
            {
                l.setColName( bQueryUsed ? sf.getField() : qualifyName(sf.getTable(), sf.getField(), erwD.getQuote()));
                l.setSectionId(clickedZone.getSection().getName());
                l.setFormat( sf.getFormat() );
                l.setLocaleAsString(sf.getLocaleAsString());

                if (sf.markNegRed)
                    l.addScript("NEGRED");
                else
                    l.removeScript("NEGRED");

                if (sf.encloseNeg)
                    l.addScript("NEGENCLOSE");
                else
                    l.removeScript("NEGENCLOSE");

                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                renderControl( l );
            }
        }

        // Reordering is done by remove-then-add, so the control stays in vLabels exactly once.
        // This command moves it to the end, and the command at 478 moves it to the front.
        if( s.equals( RM.getString( 830 ) ) && !vLabels.isEmpty() )
        {
            vLabels.removeElement( l );
            vLabels.addElement( l );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            repaint();
        }
        if( s.equals( RM.getString( 941 ) ) && !vLabels.isEmpty() )
        {
            vLabels.removeElement( l );
            vLabels.insertElementAt( l, 0 );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            repaint();
        }
        // New controls are placed at lastPoint plus formOffset, which converts panel coordinates
        // to form coordinates. The x position is then adjusted from the raw panel x.
        if( s.equals( RM.getString( 13 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            5 );
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( 27 );

        }
        if (s.equals( RM.getString( 8 ) ) )
        {
            // A type 6 control is inserted only when vLabels already holds more than one control.
            // Otherwise a message is shown.
            if(vLabels.size() > 1)
            {
                l = addControl(lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                               6);
                newControl = true;
                adjustXPosition( lastPoint.x, l );
                s = RM.getString( 922 );
            }
            else
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString( 1212 ), RM.getString( 1213 ),
                                   1,
                                   1 );
        }
        if( s.equals( RM.getString( 20 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                            formOffset.y, 9);
            l.setDynamic( true );
            if ( clickedZone.inSection() )
                l.setSectionId( clickedZone.getSection().getName() );
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( 934 );
            erwD.updateToolBar( null );
        }
        // Adds a grid 3 inches (3*ppi) wide that reaches from the click down to 2 pixels above the
        // zone bottom. For example, zone y 100, zone height 200 and click form y 150 give
        // 200-150+100-2 = 148. Every coordinate is converted with pixelsToPoints at the current
        // font scale.
        if( s.equals( RM.getString( 7 ) ) )
        {
            int killHeight = clickedZone.getHeight() - (lastPoint.y +
                formOffset.y) + clickedZone.getY() - 2;
            int y = getNormalizedYCordinate( lastPoint.y );
            double temp = lastPoint.x;
            // A grid starting too far right is shifted left so that it ends at the 3600 limit
            // instead of crossing it.
            if (lastPoint.x + (int)(3*GuiTemplate.ppi) >
                Globals.pixelsToPoints(3600.0, StaticFuncs.getFontScale()) - formOffset.x)
                temp = 3600.0*GuiTemplate.ppi - formOffset.x - (int)(3*GuiTemplate.ppi);

            AsyncGrid ag = new AsyncGrid( this,
                                          Globals.pixelsToPoints((int)temp +
                formOffset.x, StaticFuncs.getFontScale()),
                                          Globals.pixelsToPoints(y, StaticFuncs.getFontScale()),
                                          Globals.pixelsToPoints((int)(3 *
                GuiTemplate.ppi), StaticFuncs.getFontScale()),
                                          Globals.pixelsToPoints(killHeight, StaticFuncs.getFontScale()), clickedZone.getName(),
                                          Globals.pixelsToPoints(clickedZone.getY(), StaticFuncs.getFontScale()) );

            ag.setComponent( this, new AGMouseHandler( this, ag ) );
            ag.setZoneCoordinates(fetchZoneCordInfo());
            vExtendedObjs.addElement( ag );
            erwD.isDirty = true;
            erwD.erwG.hasBeenGenerated = false;
            repaint();
        }
        if (s.equals(RM.getString(922)))
        {
            if (l.getType() == 6)
            {
                // The chart info is cloned first so that a cancelled wizard can restore it. A
                // chart inserted by this same command is removed on cancel.
                ChartInfo backup = ((ChartInfo)((ChartInfo)l.extObj).clone());
                // The last argument is true only when an existing chart is being edited.
                ChartWizardDlg cp = new ChartWizardDlg(StaticFuncs.getFrameHandle(this), (ChartInfo)l.extObj, this, ((newControl)?false:true));
                if(!cp.isOk)
                {
                    l.extObj = backup;
                    if(newControl)
                    {
                        erwD.erwG.hasBeenGenerated = false;
                        erwD.isDirty = true;
                        vLabels.removeElement( l );
                        if (vObjects.contains(l))
                            deselectObject(l);
                        newControl = false;
                    }
                }
                else{
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                }
            }
            else
            {
                FormatDlg fD = new FormatDlg(StaticFuncs.getFrameHandle(this), l.getFormat(), l.getLocaleAsString(), llReportLocale, l.getSupportedFormats());
                l.setFormat(fD.getFormat());
                l.setLocaleAsString(fD.getFormatLocale());
            }
        }
        if( s.equals( RM.getString( 934 ) ) )
        {
            String sText = l.getValue();
            RTEditor fce = new RTEditor( StaticFuncs.getFrameHandle( this ),
                                         sText,
                                         erwD, l.getZone(),
                                         l.getUnderline());
            if( fce.isOk )
            {
                l.setValue( fce.getStringRepresentation() );
                l.setUnderline( fce.getVerticalPadding() );
                l.extObj = fce.getFormattedControl();
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
            }
        }
        // Image insertion from the control-type-5 block arrives here. On OK, a local path is made
        // relative or absolute according to makeImagePathRelative, while a URL is kept as given.
        // The early return skips the menu and toolbar refresh at the end of the method.
        if( s.equals( RM.getString( 27 ) ) )
        {
            URLDialog ud = new URLDialog( StaticFuncs.getFrameHandle( this ), RM.getString(1075), l.getImageUrl(),
                                          0, "*.*");
            if( ud.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                if( !StaticFuncs.isURL( ud.getUrl() ) )
                {
                    // s is reused for the image path from here on. This is only harmless because
                    // the block returns before any later command comparison.
                    s = StaticFuncs.absToRel( ud.getUrl(), erwD.makeImagePathRelative );
                    if( !erwD.makeImagePathRelative )
                        s = StaticFuncs.relToAbs( s );

                }
                else
                    s = ud.getUrl();


                l.setImageUrl( s );
                if (l.getFormat() == null)
                    l.setFormat("IMAGE:CLIPPED:"+( StaticFuncs.isBmpImage( s ) ? "JAVA" : "URL" ));
                else
                {
                    // Only the segment after the last colon is replaced, e.g. "IMAGE:CLIPPED:URL"
                    // becomes "IMAGE:CLIPPED:JAVA" for a BMP. With no colon, n is -1 and the whole
                    // format becomes just "JAVA" or "URL".
                    String t=l.getFormat();
                    int n=t.lastIndexOf(":");
                    l.setFormat(t.substring(0,n+1)+ ( StaticFuncs.isBmpImage( s ) ? "JAVA" : "URL" ));
                }
                return;
            }

            // Cancelling the dialog leaves an existing control untouched, but a control inserted
            // by this same command is taken out again.
            if( !newControl )
                return;

            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            vLabels.removeElement( l );
            if( vObjects.contains( l ) )
                deselectObject( l );
            newControl = false;
        }
        // IDs are stored trimmed, upper-cased and without line breaks. A null result becomes an
        // empty string.
        if( s.equals( RM.getString( 836 ) ) )
        {
            String oldID = l.getName();
            EnterValue e = new EnterValue( StaticFuncs.getFrameHandle( this ),
                                           RM.getString( 959 ), RM.getString( 1019 ), oldID ,
                                           false );
            if( e.isOk )
            {
                String newID = e.getValue() == null ? "" :
                    StaticFuncs.removeCRLFs( e.getValue() ).trim().
                    toUpperCase();
                // Validate a changed ID: legal characters, then uniqueness.
                if( !oldID.equalsIgnoreCase( newID ) )
                {
                    if( !StaticFuncs.isValidID( newID ) )
                    {
                        new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                           RM.getString( 498 ), RM.getString( 584 ),
                                           1,
                                           1 );
                        return;
                    }
                    if( isNameInUse( newID ) )
                    {
                        MessageFormat mf = new MessageFormat(RM.getString( 642 ));
                        new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                           RM.getString( 494 ), mf.format(new Object[]{ oldID, newID }),
                                           1,
                                           1 );
                        return;
                    }
                }
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setName( newID );
                // Other references to oldID are updated after the rename, so the old name must be
                // read before setName.
                updateDependents( oldID, newID ); // Update the dependencies, if any.
                renderControl( l );
            }
        }
        if( s.equals( RM.getString( 14 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            1);
            l.setWrap(true);
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( 898 );
        }
        // Text editor for a label. Cancelling removes a label inserted by this same command, but
        // leaves an existing one unchanged.
        if( s.equals( RM.getString( 898 ) ) )
        {
            EnterValue e = new EnterValue(StaticFuncs.getFrameHandle(this),
                                          RM.getString(898),
                                          RM.getString(1024),
                                          l.getValue(), true);
            if( e.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setValue( e.getValue());
                renderControl( l );
                resetMouseCursor();
            }
            else if( newControl )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                vLabels.removeElement( l );
                if( vObjects.contains( l ) )
                    deselectObject( l );
                newControl = false;
                resetMouseCursor();
            }
        }
        // Hiding increments the invisible count and adds the control to the hidden-objects menu.
        // The control is deselected only if it is the active one.
        if( s.equals(RM.getString( 905 )) )
        {
            l.isVisible = false;
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            adjustInvisCount( true );
            if( l == getActiveLabel() )
                deselectObject( l );
            else
                repaint();
            addHiddenObjectToMenu(l);
        }
        if( s.equals( RM.getString( 15 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            3);
            GuiControl glTemp =
                (GuiControl) erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                    3) );
            if ( l.getWidth() < glTemp.getWidth() )
                l.setWidth( glTemp.getWidth() );
            newControl = true;
            adjustXPosition( lastPoint.x, l );
        }

        if( s.equals( RM.getString( 19 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            8);
            adjustXPosition( lastPoint.x, l );

        }
        // Set only when the field dialog is cancelled, so that the caption step at 874 is skipped.
        boolean bRemoved = false;
        if( s.equals( RM.getString( 10 ) ) )
        {
            GuiControl gl = null;
            Section  sn = clickedZone.getSection();
            // In type 4 sections the control is created first and removed again if editSORSColumn
            // returns null. In other sections the control is created only after the field dialog
            // returns OK.
            if( sn.type == 4 )
            {
                gl = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                                 2, false );
                String soName = (String)sn.getSOProperty("SO_NAME");

                if( !erwD.validateSOInsertion() )
                    return;
                Hashtable htTemp=(Hashtable) sn.getSOProperty("SO_PARAMINFO");
                if(htTemp == null)
                    return;
                Properties p = (Properties) htTemp.get( "RESULTSET_INFO" );
                if( p == null )
                    return;

                String  sRSName = (String) p.get("NAME");

                String sa[] = editSORSColumn( this, activeIDS, soName, gl.getColName(),
                                              gl.getFormat(),sRSName,sn);
                if( sa != null )
                {
                    gl.setColName( sa[0] );
                    gl.setFormat( sa[1] );
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    gl.setSectionId(sn.getName());
                    gl.setDefaultSize();
                    adjustXPosition( lastPoint.x, gl );
                    selectObject( gl, true, false );
                }
                else
                {
                    removeGuiLabel(gl);
                }
                repaint();
                return;
            }
            Vector v = null;
            try
            {
                v = activeIDS.getTableNames();
            }
            catch( Exception ex )
            {
                Globals.debugMessage( "" );
            }
            if( v == null || v.isEmpty() )
            {
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                   RM.getString(508),
                                   RM.getString(618),
                                   1,
                                   1 );
                return;
            }
            if( activeIDS != null )
            {
                Point p = getLocationOnScreen();
                p.x+=lastPoint.x;
                p.y+=lastPoint.y;
                boolean bQueryUsed = clickedZone.getSection().hasSectionQuery();
                SelectField sf = new SelectField( StaticFuncs.getFrameHandle( this ),
                                                  activeIDS,
                                                  RM.getString(1071),
                                                  bQueryUsed ? clickedZone.getSection().getName() : null, null,
                                                  null, true, bQueryUsed, "Report",
                                                  llReportLocale);
                if( sf.isOk )
                {
                    gl = addControl( lastPoint.x + formOffset.x,
                                     lastPoint.y + formOffset.y, 2 );
                    gl.setLocaleAsString(sf.getLocaleAsString());
                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    gl.setColName( bQueryUsed ? sf.getField() : qualifyName(sf.getTable(), sf.getField(), erwD.getQuote()) );
                    drawSelectionHandles( gl, getGraphics() );
                    gl.setDefaultSize();
                    // Width is raised to at least the designer default. The default height is used
                    // only if it is less than the zone height. Otherwise the control takes the
                    // full zone height and is moved to the zone top, e.g. zone height 20 with
                    // default 25 gives height 20.
                    if( erwD.getDesignerDefaultProperties() != null &&
                        erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                            2) ) != null )
                    {
                        GuiControl glTemp = (GuiControl)erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                            2) );
                        if( gl.getWidth() < glTemp.getWidth() )
                            gl.setWidth( glTemp.getWidth() );
                        if( glTemp.getHeight() < gl.getZone().getHeight() )
                        {
                            if( gl.getHeight() < glTemp.getHeight() )
                                gl.setHeight( glTemp.getHeight() );
                        }
                        else
                        {
                            gl.setHeight( gl.getZone().getHeight() );
                            gl.setY( gl.getZone().getY() );
                        }
                    }
                    drawSelectionHandles( gl, getGraphics() );
                    gl.setFormat( sf.getFormat() );
                    gl.setSectionId(clickedZone.getSection().getName());
                    if (sf.markNegRed)
                        gl.addScript("NEGRED");
                    else
                        gl.removeScript("NEGRED");

                    if (sf.encloseNeg)
                        gl.addScript("NEGENCLOSE");
                    else
                        gl.removeScript("NEGENCLOSE");

                    erwD.erwG.hasBeenGenerated = false;
                    erwD.isDirty = true;
                    adjustXPosition( lastPoint.x, gl );
                    renderControl( gl );
                    l = gl;

                }
                else
                {
                    erwD.isDirty = true;

                    vLabels.removeElement(gl);
                    if (vObjects.contains(gl))
                        deselectObject(gl);

                    bRemoved = true;
                }
            }
            // When captions are enabled and the field lands in a type 6 zone, a text label is
            // added 3 pixels above the bottom of the visible parent group header. It has the same
            // x and width as the field, and its text is the field part of the upper-cased column
            // name.
            if (!bRemoved && (gl.getZone().type == 6) && isLabelAdded)
            {
                Zone zTop = gl.getZone().parentGroupHeader;
                if (zTop == null)
                    return;
                else if(!zTop.isVisible())
                    return;
                else
                {
                    int y = zTop.getY() + zTop.getHeight() - 3;
                    if(gl.getColName() != null)
                    {
                        GuiControl fieldLabel = addControl(lastPoint.x + formOffset.x, y, 1);
                        fieldLabel.setValue(getField(gl.getColName().toUpperCase()));
                        fieldLabel.setWidth(gl.getWidth());
                        adjustXPosition(lastPoint.x, fieldLabel);
                        renderControl(fieldLabel);
                    }

                }
            }
        }

        // Fits the focused control into the grid cell under pStretch. The early return skips the
        // common refresh at the end of the method.
        if( s.equals(RM.getString(943)) )
        {
            fitControlToCell( agAction, focussedLabel, pStretch );
            repaint();
            return;
        }
        if( s.equals( RM.getString( 11 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            4);
            String sZonename = clickedZone.getName();
            l.setResetCriteria(sZonename);
            newControl = true;
            adjustXPosition( lastPoint.x, l );
            s = RM.getString( 26 );
        }
        if( s.equals( RM.getString( 26 ) ) )
        {
            Zone z = l.getZone();
            Vector vZ = Zone.getZonesFrom( z );
            boolean bRedNegative = false;
            boolean bEncloseNegative=false;
            Vector  arcv = l.getScripts();
            if (arcv != null)
            {
                if( arcv.indexOf("NEGRED") != -1 )
                    bRedNegative = true;
                if( arcv.indexOf("NEGENCLOSE") != -1 )
                    bEncloseNegative = true;
            }

            EditFormula e = new EditFormula( StaticFuncs.getFrameHandle( this),
                                             l.getFormula(), vZ, l.getResetCriteria(),
                                             l.getFormat(), erw.getEvaluater(),
                                             bRedNegative,bEncloseNegative,l.getLocaleAsString(),
                                             llReportLocale);
            e.setDesigner( erwD );
            e.finishLayout();

            if( e.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setFormula( e.getFormula() );
                l.setFormat( e.getFormat() );
                l.setResetCriteria( e.getResetCriteria() );
                l.setLocaleAsString(e.getLocaleAsString());
                if (e.markNegRed)
                    l.addScript("NEGRED");
                else
                    l.removeScript("NEGRED");

                if (e.encloseNeg)
                    l.addScript("NEGENCLOSE");
                else
                    l.removeScript("NEGENCLOSE");

                renderControl( l );
            }
            else if( newControl )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                vLabels.removeElement( l );
                if( vObjects.contains( l ) )
                    deselectObject( l );
                newControl = false;
            }
        }
        if( s.equals( RM.getString( 1194 ) ) )
        {
            Zone z = l.getZone();
            Vector vZ = Zone.getZonesFrom( z );
            boolean bRedNegative = false;
            boolean bEncloseNegative = false;
            Vector  arcv = l.getScripts();
            if (arcv != null)
            {
                if( arcv.indexOf("NEGRED") != -1 )
                    bRedNegative = true;
                if( arcv.indexOf("NEGENCLOSE") != -1 )
                    bEncloseNegative = true;
            }
            EditFormula e = new EditFormula( StaticFuncs.getFrameHandle( this ),
                                             l.getFormula(), vZ, l.getResetCriteria(),
                                             l.getFormat(), erw.getEvaluater(),
                                             bRedNegative,bEncloseNegative,l.getLocaleAsString(),
                                             llReportLocale, false);
            e.setDesigner( erwD );
            e.finishLayout();

            if( e.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setFormula( e.getFormula() );
                l.setFormat( e.getFormat() );
                l.setResetCriteria( e.getResetCriteria() );

                l.setLocaleAsString(e.getLocaleAsString());

                if (e.markNegRed)
                    l.addScript("NEGRED");
                else
                    l.removeScript("NEGRED");

                if (e.encloseNeg)
                    l.addScript("NEGENCLOSE");
                else
                    l.removeScript("NEGENCLOSE");


                renderControl( l );
            }
            else if( newControl )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                vLabels.removeElement( l );
                if( vObjects.contains( l ) )
                    deselectObject( l );
                newControl = false;
            }
        }

        // Type 10 with format "-&i-" is the combination that the single-control paste maps back to
        // 101.
        if( s.equals( RM.getString( 16 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                            formOffset.y, 10);
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            newControl = true;
            l.setFormat("-&i-");
            renderControl( l );
            adjustXPosition( lastPoint.x, l );

        }
        if( s.equals( RM.getString( 17 ) ) )
        {
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            l     = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                                10);
            l.setFormat( "Page &i of &I" );
            // The default size is measured with the full page pattern as the value, and then the
            // original value is restored. This keeps the control wide enough for that text.
            String sValue = l.getValue();
            l.setValue( "Page &i of &I" );
            l.setDefaultSize();
            l.setValue( sValue );
            GuiControl glTemp =
                (GuiControl) erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                    10 ) );
            if( l.getWidth() < glTemp.getWidth() )
                l.setWidth( glTemp.getWidth() );
            if( l.getHeight() < glTemp.getHeight() )
                l.setHeight( glTemp.getHeight() );
            renderControl( l );
            adjustXPosition( lastPoint.x, l );
        }
        if( s.equals( RM.getString( 18 ) ) )
        {
            // Counter controls are allowed only in zones of type 6 or higher. The formula "this +
            // 1" increments on each evaluation.
            if(clickedZone.type < 6)
                return;
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                            formOffset.y, 15);
            l.setFormula("this + 1");
            l.setFormat("###0");
            newControl = true;
            String sResetCriteria = "";
            // The counter is reset by the zone associated with the parent group header in a type 6
            // zone. In every other case it is reset by the first type 2 zone.
            if( clickedZone.parentGroupHeader!=null )
            {
                if( clickedZone.type == 6 )
                {
                    sResetCriteria =
                        clickedZone.parentGroupHeader.associatedZone.
                        getName();
                }
                else
                    sResetCriteria = erwD.hp.findFirstZone( 2 ).getName();

                l.setResetCriteria( sResetCriteria );
            }
            else
            {
                sResetCriteria = erwD.hp.findFirstZone( 2 ).getName();
                l.setResetCriteria( sResetCriteria );
            }
            renderControl( l );
            adjustXPosition( lastPoint.x, l );

        }
        if( s.equals( RM.getString( 9 ) ) )
        {
            l = addControl( lastPoint.x + formOffset.x, lastPoint.y + formOffset.y,
                            4);
            l.setFormula("now()");
            l.setFormat(ResourceManager.getMediumDateFormat());
            // The date control's reset criteria are the first type 2 zone.
            String sRepFooter = erwD.hp.findFirstZone( 2 ).getName();
            l.setResetCriteria( sRepFooter );
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
            renderControl( l );
            adjustXPosition( lastPoint.x, l );
        }


        if( s.equals( RM.getString( 21 ) ) )
        {
            RuntimeParameterProps rtprops =
                new RuntimeParameterProps( StaticFuncs.getFrameHandle( this ),
                                           null,
                                           erwD.vParms,this );
            if ( rtprops.isOk() )
            {
                l = addControl( lastPoint.x + formOffset.x, lastPoint.y +
                                formOffset.y, 11);
                l.setWrap(true);

                // The control is named after the runtime parameter ID returned by the dialog. Its
                // size then follows the same default-width and zone-height rule as field controls.
                l.setName(rtprops.getRuntimeParameterID() );
                rtprops.updateRuntimeParameterSettings(l);
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setDefaultSize();
                GuiControl glTemp =
                    (GuiControl) erwD.getDesignerDefaultProperties().get(GuiControl.getPropertyTypeString(
                        11 ) );
                if( l.getWidth() < glTemp.getWidth() )
                    l.setWidth( glTemp.getWidth() );
                if( glTemp.getHeight() < l.getZone().getHeight() )
                {
                    if( l.getHeight() < glTemp.getHeight() )
                        l.setHeight( glTemp.getHeight() );
                }
                else
                {
                    l.setHeight( l.getZone().getHeight() );
                    l.setY( l.getZone().getY() );
                }
                newControl = true;
                adjustXPosition( lastPoint.x, l );
            }
        }


        if (s.equals(RM.getString(22)))
        {
            // Stored procedure insertion is checked before the control is created. The control
            // then hands off to the editor at 1192.
            if (!erwD.validateSOInsertion())
                return;

            l = addControl(lastPoint.x+formOffset.x, lastPoint.y+formOffset.y,
                           14);
            erwD.isDirty = true;

            SPInfo spi = new SPInfo(l,clickedZone);
            spi.setComponent(this);

            l.setExtendedObject(spi);
            newControl = true;
            adjustXPosition(lastPoint.x, l);

            s = RM.getString(856);
        }

        if( s.equals( RM.getString( 855 ) ) )
        {
            RuntimeParameterProps rtprops =
                new RuntimeParameterProps( StaticFuncs.
                                           getFrameHandle( this ),
                                           l, erwD.vParms,this );
            if ( rtprops.isOk() )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
            }
        }

        if (s.equals(RM.getString(12)))
        {
            HyperLinkProps hprops = new HyperLinkProps(StaticFuncs.getFrameHandle(this),
                                                       null,
                                                       null,
                                                       Globals.getDefaultBrowser());
            if (hprops.isOk())
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l = addControl(lastPoint.x+formOffset.x, lastPoint.y+formOffset.y,
                               13);
                l.setWrap(true);
                hprops.updateHyperLinkSettings(l);

                newControl = true;
                adjustXPosition(lastPoint.x, l);
            }
        }

        if (s.equals(RM.getString(856)) && erwD.validateSOInsertion())
        {
            SPInfo spi = (SPInfo) l.getExtendedObject();
            // A new stored procedure control is edited with mode 1, and an existing one with mode
            // 5. A new control whose edit fails is removed.
            int iTypes = (newControl)?1:5;
            if(!spi.editStoredProc(newControl,iTypes))
            {
                if(newControl)
                {
                    erwD.erwG.hasBeenGenerated=false;
                    erwD.isDirty = false;
                    vLabels.removeElement(l);
                    if(vObjects.contains(l))
                        deselectObject(l);
                }
            }
        }

        if (s.equals(RM.getString(854)))
        {
            HyperLinkProps hprops = new HyperLinkProps(StaticFuncs.getFrameHandle(this), l);
            if (hprops.isOk())
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
            }
        }

        if( s.equals( RM.getString( 829 ) ) )
        {
            Rectangle r1 = new Rectangle( l.r );
            BoundsDlg bd = null;
            Zone z = l.getZone();

            // The dialog works in zone-relative coordinates, so y is made relative to the zone top
            // first. For type 3 controls, the last dialog argument says whether the width is 0.
            r1.y -= z.getY();
            Bounds b = rectToBounds( r1 );
            if (l.getType() == 3)
            {
                if (l.getWidth() == 0)
                    bd = new BoundsDlg( StaticFuncs.getFrameHandle( this ), b,
                                        erwD.getUnitMultiplier(),true);
                else
                    bd = new BoundsDlg( StaticFuncs.getFrameHandle( this ), b,
                                        erwD.getUnitMultiplier(),false);
            }
            else
                bd = new BoundsDlg( StaticFuncs.getFrameHandle( this ), b,
                                    erwD.getUnitMultiplier());

            if (bd.isOk)
            {
                b = bd.getBoundary();
                // The dialog's bounds go through verifyNewBounds before they replace the control's
                // rectangle.
                Rectangle newR = verifyNewBounds( z, l, b );
                l.r = newR;
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                repaint();
            }
        }

        if( s.equals( RM.getString( 844 ) ) )
        {
            // Selected controls are deleted directly. Without a selection, the focused control is
            // removed only after confirmation (ReturnValue 2). If nothing is then selected, the
            // ruler position markers are cleared.
            if( hasSelectedObjects() )
                deleteSelectedControls();
            else
            {
                MessageBoxDlg emb = new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
                                                       RM.getString( 961 ),
                                                       RM.getString( 981 ),
                                                       2,
                                                       6 );
                if( emb.ReturnValue == 2 )
                {
                    erwD.erwG.hasBeenGenerated = false;
                    removeGuiLabel( focussedLabel );
                    if( !hasSelectedObjects() )
                    {
                        gr.pos = null;
                        vRuler.pos = null;
                    }


                    gr.repaint();
                    vRuler.repaint();
                }

            }
            erwD.isDirty = true;
            repaint();
        }
        if( s.equals( RM.getString( 834 ) ) )
        {
            // The warning for an empty script table is informational only, and the editor opens
            // regardless.
            if( erwD.htScripts.isEmpty() )
            {
                MessageFormat mf = new MessageFormat(RM.getString( 1003 ));
                new MessageBoxDlg( StaticFuncs.getFrameHandle( this ), RM.getString(963), mf.format(new Object[]{RM.getString( 114 )}), 0,
                                   1 );
            }
            new ScriptEditorDlg( StaticFuncs.getFrameHandle( this ),
                                 3,
                                 erwD.htScripts, this );
            erwD.erwG.hasBeenGenerated = false;
        }
        if( s.equals( RM.getString( 827 ) ) )
        {
            // The colour chooser returns null on cancel, in which case the background is kept.
            Color clr = JColorChooser.showDialog(StaticFuncs.getFrameHandle(this),RM.getString(1070),l.getBackground());
            if (clr != null){
                l.setBackground(clr);
                renderControl(l);
            }
            erwD.erwG.hasBeenGenerated = false;
            erwD.isDirty = true;
        }
        if( s.equals( RM.getString( 869 ) ) )
        {
            FontDlg fd = new FontDlg(
                                     StaticFuncs.getFrameHandle( this ),
                                     RM.getString(1020), l.getFont(),
                                     l.getForeground(),
                                     l.getBackground(),
                                     l.getUnderline(),
                                     l.getStrikethru());
            if (fd.OkPressed)
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                FontExt f = fd.SelectedFont;
                l.setAttributes(f.getFont(), f.GetForeground(), f.GetBackground(),l.getAlignment(),
                                f.GetUnderline(), f.GetStrikeout(), l.getWrap(), l.getBorderStyle(), l.getBorderColor() );
                renderControl(l);
            }
        }

        if( s.equals( RM.getString( 944 ) ) )
        {

            AttrDlg  ad = new AttrDlg( StaticFuncs.getFrameHandle(
                this ),l.getFont(), l.getForeground(), l.getBackground(),
                                       l.getAlignment(), l.getWrap(),
                                       l.getUnderline(),l.getStrikethru(), l.getType() == 9 );
            if( ad.isOk )
            {
                erwD.erwG.hasBeenGenerated = false;
                erwD.isDirty = true;
                l.setAlignment( ad.getAlignment() );
                l.setWrap( ad.getWrap() );
                // Turning wrapping off also turns off dynamic sizing, since dynamic is only kept
                // together with wrap.
                if( !l.getWrap() )
                    l.setDynamic( false );
                renderControl(l);
            }

        }
        // Common refresh after a command: toolbar, Edit and Format menus, and the bounds status
        // for whatever control is now active. Commands that return early skip this step.
        erwD.updateToolBar( getActiveLabel() );

        handleEditMenu();
        handleFormatMenu();
        showBoundsStatus( getActiveLabel() );

        repaint();
    }

}
