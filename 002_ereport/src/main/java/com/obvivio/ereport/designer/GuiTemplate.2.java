package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.PageType;
import com.obvivio.ereport.common.PageTypes;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.ACJOptionPane;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.StatusBar;
import com.obvivio.ereport.common.uiswing.SwingStaticFuncs;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.datasrcmgrs.asciidatasrc.ASCIIDataHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextDataHandler;
import com.obvivio.ereport.designer.wizardhome.wznewreport.NRPTWizardDlg;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * Swing panel holding the state of the template being designed: page geometry, background image,
 * parameters, scripts and export properties. It handles the new, clear and save actions.
 */
public class GuiTemplate extends JPanel implements ActionListener,
ItemListener, PropertyChangeListener, FocusListener
{
   private static final transient ResourceManager RM = ACJDesigner.RM;

   FreeForm ff = null;
   HRuler gr = null;
   HierarchyPanel hp = null;
   StatusBar sb = new StatusBar();
   String sDate = "";
   ACJEngine erw = null;
   ACJDesigner erwG = null;
   Vector vSections = null;
   Vector vParms = new Vector();
   Vector vScripts = new Vector();
   Hashtable htScripts = new Hashtable( );
   String sTemplateFile = null;
   boolean bSaveDS = true;
   boolean bLandscape = false;
   public boolean isDirty = false;
   boolean bErrorReadingFile = false;
   int pageBorderStyle = 0;
   int templateMode = 1;
   Color pageBorderColor = Color.black;
   /**
    * These margins match the fallback used by newTemplate when no default margins are configured.
    */
   Bounds pageMargins = new Bounds(.5,.5,.5,.5);
   /**
    * The page size is in points (72 per inch), taken from the page type that is current when the
    * panel is built.
    */
   double pageWidth = PageTypes.getCurrentPageType().getWidth(72);
   double pageHeight = PageTypes.getCurrentPageType().getHeight(72);
   String bgImageURL = "";
   double leftOffsetOfWallpaper = 0;
   double topOffsetOfWallpaper = 0;
   String tempBGImageURL = "";
   Bounds bgImageLocation = new Bounds(0,0,0,0);
   String bgImageStyle = "";
   public Properties defaultProperties = null;
   public Properties outputProperties = null;
   String sEval = "";
   private boolean bEmbedASCIIDS = true;
   private boolean bEmbedTextDS  = true;

   /**
    * Checks a string for non-existent parameters.
    * @param s the string to be examined.
    * @param vParms the list of template parameters.
    * @param vRuntimeParamIDs the list of runtime parameter strings.
    * @return a Vector of parameter tokens that cannot be resolved.
    */
   private static Vector checkForNonExistingParams(String s, Vector vParms,
      Vector vRuntimeParamIDs)
   {
      // Each token that matches a runtime ID or a template parameter macro is removed, and what
      // remains is returned as unresolved. The loop runs from the end so that a removal never
      // shifts an element not yet visited.
      Vector vNonExistingParams = extractParms(s);
      //Go backwards
      for (int n = vNonExistingParams.size()-1; n >= 0; n--)
      {
         String sp = (String)vNonExistingParams.elementAt(n);
         boolean bContinue = true;
         // Runtime IDs are checked first, and a match there skips the macro scan. Both comparisons
         // ignore case.
         for (int m=0; m<vRuntimeParamIDs.size(); m++)
         {
            String sID = (String)vRuntimeParamIDs.elementAt(m);
            if (sID.equalsIgnoreCase(sp))
            {
               vNonExistingParams.removeElement(sp);
               bContinue = false;
               break;
            }
         }
         if (bContinue)
         {
            for (int i=0; i<vParms.size(); i++)
            {
               ParmInfo pi = (ParmInfo)vParms.elementAt(i);
               if (pi.getMacro().equalsIgnoreCase(sp))
               {  //exists
                  vNonExistingParams.removeElement(sp);
                  break;
               }
            }
         }
      }
      return vNonExistingParams;
   }

   /**
    * Validate a parameter value. Does nothing here.
    * @param pFound the parameter to be checked against the value
    * in <code>oValue</code>
    * @param oValue the new value for the parameter supplied
    */
   void validateParmValue(ParmInfo pFound, Object oValue )
      throws Exception
   {
   }

   /**
    *  Specify the parameter value. Does nothing here.
    *   <code>sParm</code> the name of the parameter
    *   <code>oValue</code> the new value for the parameter
    */
   void specifyParmValue(String sParm, Object oValue)
      throws Exception
    {
   }

   /**
    * Describes a parameter. Does nothing here.
    *  @return always true.
    */
   boolean describeParm (String sParm, String sDescription, int pType,
      Object oDefValue, String sColumnLinkID)
      throws Exception
   {
      return true;
   }

   /**
    * Create a new template.
    * @param isConfirm <code>true</code> if should prompt for
    * confirmation.
    */
   private void newTemplate(boolean isConfirm)
   {
      int result;

      if (isConfirm)
      {
         result = ACJOptionPane.showConfirmDialog(StaticFuncs.getFrameHandle(this) , RM.getString(1010),
            RM.getString(1011), 1);
         // A result of 0 saves the current template first. Any other non-cancel result goes on
         // without saving.
         if( result == 2 || result == -1 )//Both -1 and 2 means cancel.
            return;
         if (result == 0)
         {
            saveTemplate(templateMode);
         }
      }
      // The current page type is saved and replaced with the default while the wizard runs. A
      // cancelled wizard restores it in the else branch below.
      PageType ptBackup = PageTypes.getCurrentPageType();
      PageTypes.setCurrentPageType(PageTypes.getDefaultPageType());
      pageWidth = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Width")!=null)
         ?((Double)defaultProperties.get("Designer.Template.Page.Width")).doubleValue():PageTypes.getCurrentPageType().getWidth(1);
      // The wizard has finished by the time the constructor returns, so its outcome is read right
      // after.
      NRPTWizardDlg nwd = new NRPTWizardDlg(StaticFuncs.getFrameHandle(this), this);
      if(!nwd.isCancelled())
      {
         try
         {
            erwG.prv.resetIndexedMode();
            erwG.prv.setDrillDownNotUsed( true );
            // If the controls did not overflow, designer and export defaults are reloaded. The
            // report locale then goes to both the engine's template manager and the free form.
            // Otherwise only the footer-on-new-page flag is taken from defaults, and it defaults
            // to true.
            if( !nwd.areControlsOverflown() )
            {
               loadDesignerDefaults();
               setDefaultExportProperties( StaticFuncs.convertExportPropertiesToObjects(Globals.loadDefaultExportProperties()));
               Properties pTemp = getCurrentExportProperties();
               erw.getTmplMgr().setExportProperties(pTemp);
               Locale lRptLocale = StaticFuncs.createLocale(pTemp.getProperty("ALL_REPORTLOCALE"));
               erw.getTmplMgr().setReportLocale(lRptLocale);
               ff.llReportLocale = lRptLocale;
            }
            else
            {
               boolean bFlag = true;
               if(defaultProperties != null &&
                  defaultProperties.get("Designer.Template.PrintReportFooterOnNewPage") != null)
               {
                  // Boolean.valueOf yields true only for "true" in any case; any other text gives
                  // false.
                  bFlag = Boolean.valueOf((String)defaultProperties.get("Designer.Template.PrintReportFooterOnNewPage")).booleanValue();
               }
               hp.setPrintReportFooterOnNewPage(bFlag);
            }
         }
         catch(Exception ex )
         {
            // A failure here is only traced. The output properties are still reset below.
            Globals.traceError(ex);
         }
         // Cloning keeps the puts made later on this template out of the global default table.
         outputProperties = (Properties)Globals.getDefaultExportProperties().clone();
      }
      // Blank-template path, taken only when the wizard was neither cancelled nor already built
      // the layout. Scripts, parameters and the file name are reset, so the next save goes through
      // saveTemplateAs and asks for a name.
      if(!nwd.isCancelled() && !nwd.alreadyHandled())
      {
         vScripts = new Vector();
         htScripts = new Hashtable( );
         ff.invisCount = 0;
         hp.resetTemplate();
         ff.selectObject(null, true, true);
         ff.vExtendedObjs.removeAllElements();
         ff.vExtendedObjs = new Vector();
         hp.createBlankTemplate();
         hp.setScrollOffset(0);
         hp.setNewTemplate(true);
         hp.repaint();
         gr.initHorizontalOffset();
         ff.handleEditMenu();
         ff.handleFormatMenu();
   
         sTemplateFile = null;
         vParms = new Vector( );
         if( erwG != null )
            erwG.hasBeenGenerated = false;
         if( (erw.getDataSource( ) instanceof JDBCHandler)  )
         {
            erw.getTmplMgr( ).clearSOCache( );
         }
         promptForParams(true);
         if (erwG.cbmiPP != null)
            erwG.cbmiPP.setState(true);
         hp.refreshPanel();
         updateTitle();
         isDirty = false;
         // With any section count other than one, the method stops here and leaves the menus as
         // they are. Only a single section goes on to empty both submenus and disable the parent
         // menu.
         Vector vAS = Section.getAllSections();
         if(vAS.size() != 1)
         {
            return;
         }
   
         hp.refreshPanel();
         updateTitle();
         JMenu m = (JMenu)SwingStaticFuncs.findMenuItem( (JMenu)SwingStaticFuncs.findMenu(
            ff.guiMenu,
            RM.getString(870)), RM.getString(906));
         JMenu m1 = (JMenu)SwingStaticFuncs.findMenuItem( m, RM.getString(949) );
         m1.removeAll( );
         m1 = (JMenu)SwingStaticFuncs.findMenuItem( m, RM.getString(835) );
         m1.removeAll( );
         m.setEnabled( false );  //disable the menu
         setParentTitle(null);
         return;
      }
      // Reached only when the wizard was cancelled or already handled the template, because the
      // blank-template branch above returns on every path.
      if(!nwd.isCancelled())
      {
         // Report metadata reverts to the designer defaults, and any missing key becomes an empty
         // string.
         outputProperties.put("ALL_REPORTTITLE",(defaultProperties != null &&
            defaultProperties.get("Designer.Template.Title")!=null)?(String)defaultProperties.get("Designer.Template.Title"):"");
         outputProperties.put("ALL_AUTHOR",(defaultProperties != null && defaultProperties.get("Designer.Template.Author")!=null)?(String)defaultProperties.get("Designer.Template.Author"):"");
         outputProperties.put("ALL_REPORTCOMMENTS",(defaultProperties != null && defaultProperties.get("Designer.Template.Comments")!=null)?(String)defaultProperties.get("Designer.Template.Comments"):"");
         outputProperties.put("ALL_REPORTLOCALE",(defaultProperties != null && defaultProperties.get("Designer.Template.Locale")!=null)?(String)defaultProperties.get("Designer.Template.Locale"):"");
         sDate = "";
         ff.pageMargins = ( defaultProperties != null && defaultProperties.get("Designer.Template.Page.Margins")!=null)
            ? (Bounds)defaultProperties.get("Designer.Template.Page.Margins"):new Bounds(.5, .5, .5, .5);
         pageMargins = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Margins")!=null)
            ?(Bounds)defaultProperties.get("Designer.Template.Page.Margins"):new Bounds(.5, .5, .5, .5);
         // The width is taken from defaults only when nothing overflowed, so an overflowing layout
         // keeps the wizard's width. The height is always reset.
         if( !nwd.areControlsOverflown())
         {
            pageWidth = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Width")!=null)
               ? ((Double)defaultProperties.get("Designer.Template.Page.Width")).doubleValue():PageTypes.getCurrentPageType().getWidth(72);
         }
         pageHeight = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.Height")!=null)
            ? ((Double)defaultProperties.get("Designer.Template.Page.Height")).doubleValue():PageTypes.getCurrentPageType().getHeight(72);
         bLandscape  = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.LandscapeMode")!=null)
            ? ((Boolean)defaultProperties.get("Designer.Template.Page.LandscapeMode")).booleanValue():false;
         pageBorderColor = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.BorderColor")!=null)
            ? (Color)defaultProperties.get("Designer.Template.Page.BorderColor"):Color.black;
         pageBorderStyle = (defaultProperties != null && defaultProperties.get("Designer.Template.Page.BorderStyle")!=null)
            ? ((Integer)defaultProperties.get("Designer.Template.Page.BorderStyle")).intValue():0;
         bgImageStyle = (defaultProperties != null && defaultProperties.get("Designer.Template.BGImageStyle")!=null)
            ? (String)defaultProperties.get("Designer.Template.BGImageStyle"):"";
         bgImageURL =  (defaultProperties != null && defaultProperties.get("Designer.Template.BGImageURL")!=null)
            ? (String)defaultProperties.get("Designer.Template.BGImageURL"):"";
         bgImageLocation = (defaultProperties != null && defaultProperties.get("Designer.Template.BGImageLocation")!=null)
            ? (Bounds)defaultProperties.get("Designer.Template.BGImageLocation"):new Bounds(0,0,0,0);
      }
      else
      {
         // Both the page type and the width in points (72 per inch) go back to their values from
         // before the wizard.
         PageTypes.setCurrentPageType(ptBackup);
         pageWidth = ptBackup.getWidth(72);
         hp.refreshPanel();
      }
      if(nwd.alreadyHandled())
      {
         ff.selectObject(null, true, true);
         hp.setNewTemplate(true);
         hp.repaint();
         hp.setScrollOffset(0);
         hp.refreshPanel();
      }
      else if(bErrorReadingFile)
      {
         hp.resetTemplate( );
         ff.selectObject(null, true, true);
         ff.vExtendedObjs.removeAllElements();
         ff.vExtendedObjs = new Vector();
         hp.createBlankTemplate();
         hp.setNewTemplate(true);
         hp.repaint();
         hp.setScrollOffset(0);
         hp.refreshPanel();
      }
   }

   /**
    * update the application window's title
    */
   void updateTitle()
   {
      // The title is set only when this panel sits inside a frame. Resource 44 takes just the
      // version, and resource 43 takes the version and the report title.
      Frame f = StaticFuncs.getFrameHandle(this);
      if(f != null)
      {
         MessageFormat mf1 = new MessageFormat(RM.getString(43));
         MessageFormat mf2 = new MessageFormat(RM.getString(44));
         String sReportTitle = (String)outputProperties.get( "ALL_REPORTTITLE" );
         // A missing or empty report title selects the format without a title.
         String sT =  (sReportTitle == null || sReportTitle.equals((""))) ?
            mf2.format(new Object[] {Globals.getVersion( )}) :
            mf1.format( new Object[] { Globals.getVersion( ), sReportTitle } );
         try
         {
            f.setTitle(sT);
         }
         catch(Exception e){}
      }
   }

   public Hashtable getAllScripts()
   {
      return htScripts;
   }

   //========================================
   // Return the current unit multiplier
   //========================================
   public double getUnitMultiplier()
   {
      // The units are read from the designer defaults on every call, so the result follows the
      // current setting. defaultProperties must be set first.
      TmplMgr tm = erw.getTmplMgr();
      tm.setUnits((String)this.defaultProperties.get("Designer.Template.UNITS"));
      return tm.getUnitMultiplier();
   }

   //=======================================================
   // Return the points for 1 Unit of Measure
   //=======================================================
   public double getPointRatioForCurrentUnit()
   {
      // The units are read from the designer defaults on every call, so the result follows the
      // current setting. defaultProperties must be set first.
      TmplMgr tm = erw.getTmplMgr();
      tm.setUnits((String)this.defaultProperties.get("Designer.Template.UNITS"));
      return tm.getPointRatioForCurrentUnit();
   }

   //===================================================
   // clearTemplate( )
   // performs a clear action
   //===================================================
   public void clearTemplate( boolean refreshUI )
   {
      ff.invisCount = 0;
      hp.resetTemplate();
      ff.vExtendedObjs.removeAllElements();
      ff.vExtendedObjs = new Vector();
      ff.removeAllHiddenObjectsFromMenu();

      vSections = new Vector( );
      vParms = new Vector( );
      ff.setActiveLabel( null, refreshUI );
      if (erwG!=null)
         erwG.hasBeenGenerated = false;
      // Report metadata reverts to the designer defaults, and any missing key becomes an empty
      // string.
      outputProperties.put("ALL_REPORTTITLE",(defaultProperties != null &&
         defaultProperties.get("Designer.Template.Title")!=null)?(String)defaultProperties.get("Designer.Template.Title"):"");
      outputProperties.put("ALL_AUTHOR",(defaultProperties != null && defaultProperties.get("Designer.Template.Author")!=null)?(String)defaultProperties.get("Designer.Template.Author"):"");
      outputProperties.put("ALL_REPORTCOMMENTS",(defaultProperties != null && defaultProperties.get("Designer.Template.Comments")!=null)?(String)defaultProperties.get("Designer.Template.Comments"):"");
      outputProperties.put("ALL_REPORTLOCALE",(defaultProperties != null && defaultProperties.get("Designer.Template.Locale")!=null)?(String)defaultProperties.get("Designer.Template.Locale"):"");
      sDate = "";
      bgImageStyle = "";
      bgImageURL = "";
      bgImageLocation = null;
      leftOffsetOfWallpaper = 0;
      topOffsetOfWallpaper = 0;
      tempBGImageURL = "";
   }

   /**
    * clear the template, including its parameters and scripts
    */
   public void clearTemplate()
   {
      hp.resetTemplate( );
      ff.vExtendedObjs.removeAllElements();
      ff.vExtendedObjs = new Vector();
      ff.removeAllHiddenObjectsFromMenu();
      vParms = new Vector( );
      vScripts = new Vector();
      htScripts = new Hashtable();
      vSections = new Vector( );
      ff.setActiveLabel( null, true );
      if (erwG!=null)
         erwG.hasBeenGenerated = false;
      outputProperties.put("ALL_REPORTTITLE",(defaultProperties != null &&
         defaultProperties.get("Designer.Template.Title")!=null)?(String)defaultProperties.get("Designer.Template.Title"):"");
      outputProperties.put("ALL_AUTHOR",(defaultProperties != null && defaultProperties.get("Designer.Template.Author")!=null)?(String)defaultProperties.get("Designer.Template.Author"):"");
      outputProperties.put("ALL_REPORTCOMMENTS",(defaultProperties != null && defaultProperties.get("Designer.Template.Comments")!=null)?(String)defaultProperties.get("Designer.Template.Comments"):"");
      outputProperties.put("ALL_REPORTLOCALE",(defaultProperties != null && defaultProperties.get("Designer.Template.Locale")!=null)?(String)defaultProperties.get("Designer.Template.Locale"):"");
      sDate = "";

   }

   /**
    * save the template. if there is not file, call saveTemplateAs. If the user
    * cancels saveTemplateAs, the template is not saved and return true.
    * @return true if the user canceled a saveas
    */
   public boolean saveTemplate(int mode)
   {
      // Without a file name this becomes a save-as, and its return value then means the save
      // dialog was cancelled.
      if(sTemplateFile == null)
      {
         return saveTemplateAs(mode);
      }
      try
      {
         //check if the template is writeProtect
         File f = new File(sTemplateFile);
         // Only an existing read-only file triggers the prompt, and a return value of 4 ends the
         // save without writing. Any other answer still attempts the write.
         if(f.exists() && !f.canWrite())
         {
            MessageBoxDlg mb = new MessageBoxDlg(
               StaticFuncs.getFrameHandle(this),
               RM.getString(1178),
               RM.getString(1179),
               2,
               1);
            if(mb.ReturnValue == 4)
               return true;
         }
         // Both save paths call exportTemplate before the engine writes the file.
         exportTemplate();
         erw.writeTemplate(sTemplateFile, mode);
         setParentTitle(sTemplateFile);
      }
      catch (Exception ex)
      {
         Globals.handleException(StaticFuncs.getFrameHandle(this), ex);
      }
      isDirty = false;
      return false;
   }

   //
   // display a save file dialog and save the template
   //
   // return true if the user cancel the save dialog
   private boolean saveTemplateAs(int mode)
   {
      // The start directory comes from Template_Directory, or is null when no defaults are loaded.
      String sDir = defaultProperties != null? (String)defaultProperties.get("Template_Directory"):null;
      Vector vExts = new Vector(2);
      vExts.addElement(RM.getString( 359 ));
      vExts.addElement(RM.getString( 357 ));
      URLDialog ud = new URLDialog(StaticFuncs.getFrameHandle(this),
         RM.getString(1084), sTemplateFile, FileDialog.SAVE, vExts,
         RM.getString(358), sDir);
      String sTemp = "";
      if(ud.isOk)
      {
         sTemp = ud.getUrl();
         // The name is lowercased but the resource extensions are not. A name ending in neither
         // extension gets "." plus resource 357 appended, so "sales" becomes "sales." followed by
         // that extension.
         if(!sTemp.toLowerCase().endsWith("." + RM.getString( 359 ))
            && !sTemp.toLowerCase().endsWith("." +RM.getString( 357 )))
         {
            sTemp += "."+RM.getString( 357 );
         }
         // The name enters the recent-files list before the write, whether or not the write
         // succeeds.
         addNewMruFile(sTemp);

          // When data sources are saved, an ASCII or text source prompts for its properties file.
          // Cancelling that prompt clears the embed flag for that source kind.
          if( bSaveDS && ff.activeIDS != null  && ff.activeIDS instanceof ASCIIDataHandler)
          {
             ASCIIDataHandler adh = (ASCIIDataHandler) ff.activeIDS;
             ASCIIInfoDlg adsDlg = new ASCIIInfoDlg(StaticFuncs.getFrameHandle(this),
                 adh.getSourceFileName( ),
                 adh.getPropertiesFileName( ),
                 adh.getCurrentPropertiesAsString( ) );
              if(!adsDlg.wasCancelled())
              {
                 if( adsDlg.arePropertiesSaved( ) )
                    adh.setPropertiesFileName( adsDlg.getPropertiesFile( ) );
              }
              else
              {
                 bEmbedASCIIDS = false;
              }
           }
          if( bSaveDS && ff.activeIDS != null  && ff.activeIDS instanceof TextDataHandler)
          {
             TextDataHandler tdh = (TextDataHandler) ff.activeIDS;
             ASCIIInfoDlg adsDlg = new ASCIIInfoDlg(StaticFuncs.getFrameHandle(this),
                 tdh.getSourceFileName( ),
                 tdh.getPropertiesFileName( ),
                 tdh.getCurrentPropertiesAsString( ) );
              if(!adsDlg.wasCancelled())
              {
                 if( adsDlg.arePropertiesSaved( ) )
                    tdh.setPropertiesFileName( adsDlg.getPropertiesFile( ) );
              }
              else
              {
                 bEmbedTextDS = false;
              }
           }
         try
         {
            exportTemplate();
            erw.writeTemplate(sTemp, mode);
            // The file name changes only after a successful write, so a failed save-as keeps the
            // previous name.
            sTemplateFile = sTemp;
            setParentTitle(sTemplateFile);
         }
         catch(Exception ex)
         {
            // On failure, status field 3 is set to sEval before the error is reported.
            sb.setFieldValue(3, sEval);
            Frame f = StaticFuncs.getFrameHandle(this);
            if(f != null)
               Globals.handleException(f, ex);
            else
               Globals.traceError(ex);
         }
         isDirty = false;
      }
      else
      {
         // If the dialog was not confirmed, the method returns its cancel state.
         return ud.isCancelled();
      }
      return false;
   }



}
