package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.AsyncGrid;
import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.metadatasrc.MetaDataHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;

public class GuiTemplate extends JPanel implements ActionListener, ItemListener, PropertyChangeListener, FocusListener {
    
    private static final transient ResourceManager RM = ACJDesigner.RM;
    
    FreeForm ff = null;
    ToolBar tSBar=null;
    ACJEngine erw=null;
    ACJDesigner erwG=null;
    Vector vParms=new Vector();
    public java.util.Properties defaultProperties=null;
    JComboBox jFntFamily = null;
    JComboBox jFntSize = null;
    /**
     * Static, so the scale is shared by every instance.
     */
    static float fontScale;
    private boolean isDBBrowserShowing = false;
    boolean bDontFireItem = false;
    /**
     * One past the last MRU menu item. It must be kept in step with the Recent Files menu, since
     * handleMruMenu removes items by count.
     */
    int mruEndPos = 13;
    
    private String cntrlToString(GuiControl gl) {
        String s=new String("");
        String temp=new String("");
        Color clr = null;
        // Controls with this name write only the border style, the border color and the size.
        // Readers of the string must expect fewer fields for them.
        if(!gl.getName().equals(RM.getString(309))) {
            Font f=gl.getFont();
            s=s.concat(String.valueOf(f.getName()).concat(","));
            int i=f.getStyle();
            if (i == (Font.ITALIC|Font.BOLD))
                temp="ITALIC|BOLD";
            else if (i == Font.PLAIN)
                temp="PLAIN";
            else if (i == Font.ITALIC)
                temp="ITALIC";
            else if (i == Font.BOLD)
                temp="BOLD";
            
            s=s.concat(temp.concat(","));
            s=s.concat((""+f.getSize()).concat(","));
            clr=gl.getForeground();
            if(clr==null)
                temp="NULL";
            else
                temp=String.valueOf(clr.getRed())+","+clr.getGreen()+","+clr.getBlue();
            s=s.concat(temp.concat(","));
            clr=gl.getBackground();
            if(clr==null)
                temp="NULL";
            else
                temp=String.valueOf(clr.getRed())+","+clr.getGreen()+","+clr.getBlue();
            s=s.concat(temp.concat(","));
            s=s.concat(String.valueOf(erw.getTmplMgr().getAlignmentString(gl.getAlignment())).concat(","));
            s=s.concat(String.valueOf(erw.getTmplMgr().getUnderlineString(gl.getUnderline())).concat(","));
            s=s.concat(""+gl.getStrikethru()+",");
            s=s.concat(""+gl.getWrap()+",");
        }
        s=s.concat(String.valueOf(erw.getTmplMgr().getBorderStyleString(gl.getBorderStyle())).concat(","));
        clr=gl.getBorderColor();
        if(clr==null)
            temp="NULL";
        else
            temp=String.valueOf(clr.getRed())+","+clr.getGreen()+","+clr.getBlue();
        s=s.concat(temp);
        Bounds b=Globals.pixelsToInches(gl.getBounds(), getPPI());
        // Width and height are in inches at the current PPI and are separated by ", " rather than
        // ",".
        s=s.concat((", ".concat(String.valueOf(b.width)).concat(", "))+String.valueOf(b.height));
        return s;
    }
    
     /**
      * This member function will save the default export properties into the
      * export settings file.
      *
      */
    public void saveDefaultExportProperties() {
        java.io.FileOutputStream fos=null;
        Globals.debugMessage(RM.getString(1015));
        try {
             fos = new java.io.FileOutputStream(Globals.getPathForExportSettings());
             Properties pDefProps = Globals.getDefaultExportProperties();
             
             // Values become strings first, then keys are renamed, and the result is written to
             // the export settings file.
             Properties pExportStrings = objectsToStrings(pDefProps);
             pExportStrings = convertUnderscoresToDots(pExportStrings);
             
             pExportStrings.store(fos, "EXPORT SETTINGS");
             fos.close();
        }
        catch(Exception ex) {
            Globals.debugMessageLN(RM.getString(992));
            Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
            return;
        }
        Globals.debugMessageLN(RM.getString(991));
    }
    /**
     * The method converts the underscores to dots in property keys for the export settings
     * file, keeping the first letter of each part and lower-casing the rest.
     * @param pOriginal Properties
     * @return Properties
     */
     private Properties convertUnderscoresToDots(Properties pOriginal){
         Properties pConverted = new Properties();
        Enumeration e = pOriginal.keys();
        while(e.hasMoreElements()){
          String sKey = (String) e.nextElement();
          Object oValue = pOriginal.get(sKey);
          // Each part keeps its first character and lower-cases the rest, e.g. EXPORT_PDF_FONT
          // becomes Export.Pdf.Font. Runs of separators collapse because StringTokenizer skips
          // empty tokens.
          sKey = sKey.replace('_','.');
          StringTokenizer stk = new StringTokenizer(sKey,".");
          sKey = "";
          while(stk.hasMoreElements()){
            String sToken = (String) stk.nextElement();
            sKey += sToken.charAt(0);
            sKey += (sToken.substring(1)).toLowerCase();
            if(stk.hasMoreElements())
              sKey += ".";
          }
          // Two keys that convert to the same name keep whichever value comes later in the
          // enumeration.
          pConverted.put(sKey,oValue);
        }
        return pConverted;
    }
    
    /**
     * This function takes a properties object, and returns another, which should be nearly an exact copy,
     * but with all of the values turned into Strings.
     */
    private Properties objectsToStrings(Properties propObjects) {
        // A null input gives null.
        if (propObjects == null)
            return null;
        
        Properties propTemp=new Properties();
        Enumeration e = propObjects.keys();
        while(e.hasMoreElements()) {
            String sKey = (String) e.nextElement( );
            Object oValue = propObjects.get(sKey);
            // Values of any other type are left out of the copy.
            if(oValue instanceof String)
                propTemp.put(sKey,oValue);
            else if(oValue instanceof Integer)
                propTemp.put(sKey,((Integer)oValue).toString());
            else if(oValue instanceof Double)
                propTemp.put(sKey,((Double)oValue).toString());
            else if(oValue instanceof Boolean)
                propTemp.put(sKey,((Boolean)oValue).toString());
            else if(oValue instanceof Vector){
                String str = "";
                for(int iEC=0;iEC<((Vector)oValue).size();iEC++){
                                // Elements are joined with no separator, so [a, b] becomes "ab".
                                str+= ((Vector)oValue).elementAt(iEC).toString();
                            }
                propTemp.put(sKey, str);
            }
        }
        return propTemp;
    }

    public void handleDataMenu() {
        
        if(ff.guiMenu!=null) {
            // The flag stays raised while the selections below are changed here.
            bDontFireItem = true;
            IDataSource activeIds = erwG.getActiveDataSource( );
            
            //NOTE: the following menu items will be disabled if the active
            //data source is invalid, not connected, or not of
            // the required type.
            
            JMenu m= (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(842));
            JMenuItem mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(852));
            boolean isActive = activeIds != null;
            try
            {
                // Enabled only for an existing source that requires a connection. If the check
                // throws, the item stays enabled.
                if (isActive && !activeIds.requiresConnection( ))
                    isActive = false;
            }
            catch (Exception ex)
            {
                ex.printStackTrace( );
            }
            mi.setEnabled(isActive);
            
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(849));
            isActive = activeIds != null;
            try
            {
                // Enabled only when the source requires a connection and is connected.
                if (isActive)
                    if (activeIds.requiresConnection( ))
                        isActive = activeIds.isConnected( );
                    else
                        isActive = false;
            }
            catch (Exception ex)
            {
                ex.printStackTrace( );
            }
            mi.setEnabled(isActive);
            
            isActive = activeIds != null;
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(895));

            mi.setEnabled(activeIds instanceof JDBCHandler);
            JRadioButtonMenuItem cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(200));
            // The first matching branch wins. If none match, the current radio selection is left
            // unchanged.
            if (isActive && activeIds instanceof JDBCHandler) {
                if (!cbmi.isSelected( ))
                    cbmi.setSelected(true);
            }
            else if (isActive && (activeIds instanceof ASCIIDataHandler || activeIds instanceof TextDataHandler)) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(190));
                if (!cbmi.isSelected( ))
                    cbmi.setSelected(true);
            }
            else if (isActive && activeIds.getName( ).equals(RM.getString(476))) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(197));
                if (!cbmi.isSelected( ))
                    cbmi.setSelected(true);
            }
            else if (isActive && !(activeIds instanceof ASCIIDataHandler)
            && !(activeIds instanceof TextDataHandler) && !activeIds.getName( ).equals(RM.getString(476))
            && !activeIds.getName( ).equals(RM.getString(477)) && activeIds instanceof AppDataHandler ) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(189));
                cbmi.setSelected(true);
            }
            else if (isActive && activeIds instanceof MetaDataHandler) {
                cbmi = (JRadioButtonMenuItem) SwingStaticFuncs.findMenuItem(m, RM.getString(201));
                cbmi.setSelected(true);
            }
            
            JMenu m1 = (JMenu) SwingStaticFuncs.findMenuItem(m, RM.getString(907));
            isActive = activeIds != null;
            m1.setEnabled(isActive);
            
            boolean b;
            b = activeIds == null;
            try {
                if (!b)
                 b = !activeIds.isConnected( );
            } catch(Exception e){}
            
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m1, RM.getString(863));
            mi.setEnabled(activeIds != null);
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m1, RM.getString(864));
            mi.setEnabled(activeIds != null);
            mi = (JMenuItem) SwingStaticFuncs.findMenuItem(m1, RM.getString(913));
            mi.setEnabled(activeIds != null && activeIds instanceof MetaDataHandler);
            bDontFireItem = false;
        }
        
        // the toolbar's database browser button follows the connection state
        if (tSBar != null && erwG.getActiveDataSource() != null) {
            tSBar.noFire = true;
            
            boolean bConn;
            try { bConn = erwG.getActiveDataSource().isConnected( );}
            catch (Exception ex) { ex.printStackTrace( ); return;}
            
            if (bConn) {
                // While the database browser is showing, the button is not re-enabled here.
                if (!isDBBrowserShowing)
                    ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(true);
            }
            else {
                ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(24)).setEnabled(false);
            }
            tSBar.noFire = false;
        }
    } // handleDataMenu( )
    
    
    public void handleMruMenu() {
        if(ff.guiMenu!=null) {
            JMenu m= (JMenu)SwingStaticFuncs.findMenu(ff.guiMenu, RM.getString(866));
            String[] mruList = erwG.getMruList( );
            int INITIAL_END_POS = 13;
            int n;
            
            // MRU items sit from position 13 up to mruEndPos. Each removal at 13 shifts the next
            // item into that spot, so the same index is removed repeatedly.
            for (n = INITIAL_END_POS; n < mruEndPos; n++)
                m.remove(INITIAL_END_POS);
            
            mruEndPos = INITIAL_END_POS;
            for (n = 0; n < mruList.length; n++) {
                if (mruList[n] != null && mruList[n].trim( ).length( ) > 0) {
                    // The label number and the character code count only the non-blank entries, so
                    // blank slots leave no gaps. 48 + k is the code of the digit k, e.g. 49 for
                    // '1'.
                    m.insert(SwingStaticFuncs.getMenuItem((mruEndPos - INITIAL_END_POS + 1)+". "+mruList[n].trim( ), this, 48+(mruEndPos - INITIAL_END_POS + 1)),mruEndPos);
                    mruEndPos++;
                }
            }
        }
    } // handleMruMenu( )
    
    
    public void addNewMruFile(final String mruFileName) {
        if (mruFileName == null)
            return;
        
        int i, n;
        boolean bFileNotFound = true;
        String[] list = erwG.getMruList( );
        String newFileName = mruFileName.trim( );
        
        // The last slot is not searched. A match there needs no special case, because shifting the
        // whole list down discards it.
        for (i = 0; i < list.length - 1; i++) {
            if (newFileName.equals(list[i].trim( ))) {
                // A file already first returns without rebuilding the menu.
                if (i == 0)
                    return;
                
                // Entries before the match move down one slot and overwrite it, e.g. [a,b,c,d]
                // plus c gives [c,a,b,d], while a new e gives [e,a,b,c].
                for (n = i; n > 0; n--)
                    list[n] = list[n - 1];
                bFileNotFound = false;
            }
        }
        if (bFileNotFound) {
            for (n = (list.length - 1); n > 0; n--)
                list[n] = list[n - 1];
        }
        
        list[0] = newFileName.trim( );
        erwG.setMruList(list);
        handleMruMenu( );
    }
    
    public void loadInitialSettings() {
        final String INIT_FILE = "ACJInit.properties";
        final String FILE_N     =  "File";
        
        Properties initProp= new Properties();
        String key =null;
        
        try {
            // The file name is relative, so it is resolved against the working directory. A
            // missing or unreadable file leaves the MRU list untouched.
            FileInputStream fis = new FileInputStream(INIT_FILE);
            initProp.load(fis);
            fis.close();
        } catch(Exception ex) {
            return;
        }
        // Only File1 to File4 are read. Blank values written by saveInitialSettings come back as
        // empty strings, not null.
        if((key=initProp.getProperty(FILE_N + "1")) != null)
            erwG.addMruFile( 1, key);
        if((key=initProp.getProperty(FILE_N + "2")) != null)
            erwG.addMruFile( 2, key);
        if((key=initProp.getProperty(FILE_N + "3")) != null)
            erwG.addMruFile( 3, key);
        if((key=initProp.getProperty(FILE_N + "4")) != null)
            erwG.addMruFile( 4, key);
    }
    
    public void saveInitialSettings() {
        final String INIT_FILE = "ACJInit.properties";
        final String FILE_N     =  "File";
        Properties initProp= new Properties();
        FileOutputStream fos;
        String[] mru = erwG.getMruList( );
        
        // The MRU list is expected to hold at least four entries. Null entries are stored as empty
        // strings.
        initProp.put(FILE_N + "1", mru[0] != null ? mru[0] : "");
        initProp.put(FILE_N + "2", mru[1] != null ? mru[1] : "");
        initProp.put(FILE_N + "3", mru[2] != null ? mru[2] : "");
        initProp.put(FILE_N + "4", mru[3] != null ? mru[3] : "");
        
        // Write failures are ignored.
        try {
            fos = new FileOutputStream(INIT_FILE);
            initProp.store(fos,"Initial Settings for Sample Studio - Java Edition");
            fos.close( );
        }
        catch(Exception ex) { }
    }
    
    public Vector getParameters() { return(vParms); }
    
    public void setParameters(Vector vp) { vParms=vp; }
    
    public boolean promptForParams( ) { return erwG.oe.promptParams( ); }
    
    public void promptForParams(boolean shouldPrompt) {
        erwG.oe.promptParams(shouldPrompt);
    }
    
    /**
     * Returns the widest AsyncGrid in pixels among those in the given zone, or 0 if none is.
     */
    private double getMaxAgridWidth(final String zoneId) {
        int maxAgridWidth = 0;
         
        for( int i = 0; i<ff.vExtendedObjs.size(); ++i ){
            Object o = ff.vExtendedObjs.elementAt( i );
            if( o instanceof AsyncGrid ){
                final AsyncGrid ag = (AsyncGrid)o;
                final Vector v = ag.getZoneIds();
                if(v.contains( zoneId ))
                    if(Globals.pointsToPixels( ag.getMaxX(), fontScale, false ) > maxAgridWidth )
                        maxAgridWidth =Globals.pointsToPixels( ag.getMaxX(), fontScale, false );
            }
        }
        return(maxAgridWidth);
    }
    public boolean validateSOInsertion() {
        try {
            // A null or non-metadata source throws and ends in the error dialog below.
            if (!getDataSource().isConnected( )) {
                final MessageFormat mf = new MessageFormat(RM.getString(546));
                // The message names the same Data menu and item that handleDataMenu enables.
                new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(510),mf.format(new Object[ ] {RM.getString(842),RM.getString(852)}), 1, 1);
                return false;
            }
            ((IMetaData)getDataSource( )).getStoredObjects( ).getSOStructure( );
            return true;
        }
        catch (Exception ex) {
            new MessageBoxDlg(StaticFuncs.getFrameHandle(this),RM.getString(514),RM.getString(625), 1, 1);
            return false;
        }
    }
    
    void setDefaultProperty(String key, Object value) {
        // Null values are skipped, since a Properties table rejects them.
        if(value!=null) defaultProperties.put(key,value);
    }
    
    public void setFontChoices(Font fnt, int underline) {
        // noFire is raised while the toolbar is set to match the font, then lowered again.
        tSBar.noFire = true;
        ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(12)).setSelected( fnt.isBold( ));
        ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(13)).setSelected( fnt.isItalic( ));
        ((AbstractButton)((JToolBar)tSBar).getComponentAtIndex(14)).setSelected( underline == 1);
        // The size is selected as a string, so the combo box items must be strings.
        jFntSize.setSelectedItem(String.valueOf(fnt.getSize( )));
        jFntFamily.setSelectedItem(fnt.getName( ));
        tSBar.noFire = false;
    }


    
    /*
     * Sets the title of the designer's parent frame to the base title followed by the file name.
     * @param title String Value of the window.
     */
    public void setParentTitle( String title ){
        // Falls back to erwG.fr when no frame encloses the designer.
        final Frame frmParentFrame =( StaticFuncs.getFrameHandle( this.erwG ) == null ) ? this.erwG.fr :StaticFuncs.getFrameHandle( this.erwG );
        if( frmParentFrame == null ){
            return;
        }
        title = ( title == null ) ? RM.getString(1214) : title.trim( );
        //Removing the paths from the title String.
        final int iIndex = title.lastIndexOf( File.separatorChar );
        // Only the platform separator is stripped, e.g. /reports/sales.rox shows as "Base -
        // [sales.rox]". A trailing separator leaves an empty name and the bare base title.
        if( iIndex != -1 && iIndex+1 <= title.length( ) ){
            title = title.substring( iIndex+1 );
        }
        final StringBuffer sbTitle = new StringBuffer( RM.getString(1215) );
        if( title.equals( "" ) ){
        }
        else{
            sbTitle.append( " - [" ).append(  title ).append( "]" );
        }
            frmParentFrame.setTitle( sbTitle.toString( ) );
    }
}
