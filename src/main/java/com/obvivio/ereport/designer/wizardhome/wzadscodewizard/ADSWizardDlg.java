/*
 * Runs a six-tab code generation wizard: an intro page with a load button, a tables sheet, a
 * columns sheet, a dataset page with a save button, a misc options sheet and a code sheet. The
 * constructor builds every tab, registers itself as the wizard listener and only then shows the
 * wizard. wzTabChangedNotification checks each tab change. It sends the user back while the tables
 * or columns sheet is empty, and it feeds the code sheet from the other sheets. The two buttons
 * save and restore tables, classes and columns as a serialized schema file, written and read in
 * one fixed order.
 */
package com.obvivio.ereport.designer.wizardhome.wzadscodewizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.MsgDiags;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.URLDialog;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;

/*
 * Wizard for generating ADS code, built on a WizardBase.
 */
public class ADSWizardDlg implements WizardListener, ActionListener
{
    /**
     * The wizard frame; the tab listener receives it as a parameter, while actionPerformed uses
     * this field as the parent for its dialogs.
     */
    private WizardBase wb = null;
    /**
     * The sheets are kept as fields because tab changes and the load and save buttons read from
     * them and write into them after construction.
     */
    WZ_adstables_sheet2 wz2 = null;
    WZ_adscolumns_sheet3 wz3 = null;
    WZ_adsmisc_sheet5 wz5 = null;
    WZ_adscode_sheet6 wz6 = null;
    /**
     * Both buttons sit on info pages rather than on sheets, and this object handles their clicks.
     */
    JButton bLoadStruct = null;
    JButton bSaveStruct = null;
    
    public ADSWizardDlg(Frame f)
    {
        String sPackage = "com.obvivio.ereport.designer.imgfiles";
        wb = new WizardBase(f, RM.getString(R_wzadscodewizard.APP_CODE_GEN_WZ_TITLE));
        wb.setFont( Globals.getDefaultFont() );
        wb.setHelpEnabled(true);
        
        // Add save & load struct buttons
        bLoadStruct = new JButton(RM.getString(R_wzadscodewizard.BTN_LOAD_STRUCTURE));
        bLoadStruct.setMnemonic(KeyEvent.VK_L);
        bSaveStruct = new JButton(RM.getString(R_wzadscodewizard.BTN_SAVE_SCHEMA));
        bSaveStruct.setMnemonic(KeyEvent.VK_S);
        // Both buttons share this listener; actionPerformed tells them apart by event source.
        bLoadStruct.addActionListener(this);
        bSaveStruct.addActionListener(this);
        
        // Introduction
        InfoCanvas ic = new InfoCanvas(
             "<FONT size=\"14\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
              + RM.getString(R_wzadscodewizard.MSG_FEATURES)
              + "<P>" + RM.getString(R_wzadscodewizard.MSG_FEATURES_CONTINUED)
              + "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
              + RM.getString(R_wzadscodewizard.MSG_GENERATE_CODE) + "<P><P>"
              + RM.getString(R_wzadscodewizard.MSG_FUNCTION) + "<P><P>"
              + "<B>"+RM.getString(R_wzadscodewizard.MSG_NOTE)+"</B>"
              + RM.getString(R_wzadscodewizard.MSG_CLASSPATH)
              + "<P><P>" + RM.getString(R_wzadscodewizard.MSG_INSTRUCTIONS)
              + "</COLOR></FONT>",
              300, 200, bLoadStruct
             );

        // Help contents
        String[] sHelp = (String[]) RM.getObject(R_wzadscodewizard.SHEET1_HELP);
        ic.setHelpDetails( RM.getString(R_wzadscodewizard.APP_CODE_GEN_WZ), RM.getString(R_wzadscodewizard.HELP_DETAILS), sHelp );
        
        wb.addIconTab( ic, RM.getString(R_wzadscodewizard.TAB_INFORMATION), ImageBank.getImage(sPackage, "help.gif") );

        // Choose class/access method sheet
        wz2 = new WZ_adstables_sheet2();
        wb.addIconTab(wz2, RM.getString(R_wzadscodewizard.TAB_TABLES), ImageBank.getImage(sPackage, "table.gif"));
        
        // Attach column names to columns
        wz3 = new WZ_adscolumns_sheet3();
        wb.addIconTab(wz3, RM.getString(R_wzadscodewizard.TAB_COLUMNS), ImageBank.getImage(sPackage, "section.gif"));
        
        // Save datasets
        String sDataSet = "<FONT size=\"14\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">"
             + RM.getString(R_wzadscodewizard.MSG_ACTUAL_DATA)
             + "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\"><P><P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>"
             + RM.getString(R_wzadscodewizard.MSG_VECTOR)
             + "</I><P><P>" + RM.getString(R_wzadscodewizard.MSG_REGISTER)
             + "</COLOR></FONT>";
        
        // The dataset page is a plain InfoCanvas that is later found by its tab title, so this
        // title must match the one compared in wzTabChangedNotification.
        wb.addTab( new InfoCanvas(sDataSet, -1, -1, bSaveStruct), RM.getString(R_wzadscodewizard.TAB_DATASET) );

        // Miscellaneous options
        wz5 = new WZ_adsmisc_sheet5();
        wb.addTab(wz5, RM.getString(R_wzadscodewizard.TAB_MISC) );

        // View generated code, save it
        wz6 = new WZ_adscode_sheet6();
        wb.addIconTab(wz6, RM.getString(R_wzadscodewizard.TAB_CODE), ImageBank.getImage(sPackage, "customize.gif"));
        
        // The listener is attached before showWizard so that the first tab changes are already
        // seen.
        wb.addWizardListener(this);
        wb.showWizard();
    }

	/**
	 * Shared resource bundle; the column dialog and the class browser reuse it through this field
	 * instead of loading their own.
	 */
	final static transient ResourceManager RM = ResourceManager.loadResources(
	        "com.obvivio.ereport.designer.wizardhome.wzadscodewizard.R_wzadscodewizard", null);

    /**
     * Called by WizardBase after the visible tab changes. Each check below returns early after
     * selecting another tab, so later checks run only when the move is allowed.
     */
    public void wzTabChangedNotification(WizardBase wb, Component cOldTab, Component cNewTab)
    {
        wb.setHelpEnabled(true);

        // Load/save schema buttons
        if ( cNewTab instanceof InfoCanvas )
        {
            String sName = wb.getTabName(cNewTab);
            
            // The dataset page is told apart from the intro page by its title. Saving is allowed
            // only once both the tables and columns sheets hold data.
            if ( sName.equals( RM.getString(R_wzadscodewizard.TAB_DATASET) ) )
                bSaveStruct.setEnabled( !wz2.isEmpty() && !wz3.isEmpty() );
        }
        
        // Going back to the tables sheet while columns exist would leave columns built from tables
        // that may change, so the user must confirm first.
        if ( cNewTab instanceof WZ_adstables_sheet2 && !wz3.isEmpty() )
        {
            // Ask whether to remove all tables and columns
            MessageBoxDlg mb = new MessageBoxDlg(
                    StaticFuncs.getFrameHandle(wb),
                    RM.getString(R_wzadscodewizard.MSGT_WARNING),
                    RM.getString(R_wzadscodewizard.MSG_WARNING),
                    MessageBoxDlg.QUESTION, MessageBoxDlg.YES | MessageBoxDlg.NO );
            
            // No puts the user back on the tab they left. Yes clears the columns sheet so it is
            // rebuilt from the new tables on the next visit.
            if ( mb.ReturnValue == MessageBoxDlg.NO )
            {
                wb.selectTab(cOldTab);
                return;
            }
            else
                wz3.emptyContents();
        }
        
        // The columns sheet is built from the tables sheet's accessor table only while it is
        // empty, so edits made there survive moving back and forth between later tabs.
        if ( cNewTab instanceof WZ_adscolumns_sheet3 )
        {
            if ( wz2.isEmpty() )
            {
                // Class method sheet must be valid to shift focus to tables/columns sheet.
                new MessageBoxDlg(
                        StaticFuncs.getFrameHandle(wb),
                        RM.getString(R_wzadscodewizard.ERR_MSGT_DEFAULT),
                        RM.getString(R_wzadscodewizard.ERR_MSG_NO_TABLES_DEFINED),
                        MessageBoxDlg.INFORMATION, MessageBoxDlg.OK );
                wb.selectTab(wz2);
                return;
            }
            
            // Populate tables/columns sheet
            if ( wz3.isEmpty() )
                wz3.populateTables( wz2.getAccsHash(), true );
        }

        if ( cNewTab instanceof WZ_adscode_sheet6 )
        {
            // Tables are checked before columns, so with both empty the user lands on the tables
            // sheet.
            if ( wz2.isEmpty() )
            {
                // Class method sheet must be valid to shift focus to code sheet
                new MessageBoxDlg(
                        StaticFuncs.getFrameHandle(wb),
                        RM.getString(R_wzadscodewizard.ERR_MSGT_DEFAULT),
                        RM.getString(R_wzadscodewizard.ERR_MSG_NO_TABLES_DEFINED2),
                        MessageBoxDlg.INFORMATION, MessageBoxDlg.OK );
                wb.selectTab(wz2);
                return;
            }
            else if ( wz3.isEmpty() )
            {
                // Tables/columns sheet must be valid to shift focus to code sheet
                new MessageBoxDlg(
                        StaticFuncs.getFrameHandle(wb),
                        RM.getString(R_wzadscodewizard.ERR_MSGT_DEFAULT),
                        RM.getString(R_wzadscodewizard.ERR_MSG_NO_COLUMNS_DEFINED),
                        MessageBoxDlg.INFORMATION, MessageBoxDlg.OK );
                wb.selectTab(wz3);
                return;
            }
            
            // Populate code sheet
            wz6.passObjectDescriptors(
                wz2.htTClass, wz3.htTCols, "MyApplication",
                wz5.getTemplate(), wz5.modifyTemplate(),
                wz5.getOutputType(), wz5.isZip(), wz5.isToc()
                );
            // Must follow passObjectDescriptors, which supplies the data this redraw shows.
            wz6.updateGUI();
        }
    }
    
    public void wzFinished(WizardBase wb, Component cLast)
    {
    }
    
    /**
     * Finishing is never vetoed; the finish and cancel callbacks do nothing.
     */
    public boolean wzPreFinished(WizardBase wb, Component cLast)
    {
        return true;
    }
    
    public void wzCancelled(WizardBase wb, Component cLast)
    {
    }
    
    public void actionPerformed(ActionEvent ev)
    {
        // Save writes four objects in this order: a header string, the accessor table, the class
        // table as names, and the column table. The load path reads them back one to one.
        if ( ev.getSource() == bSaveStruct )
        {
            Vector vext = new Vector(); vext.addElement("sch");
            URLDialog ud = new URLDialog( StaticFuncs.getFrameHandle(wb),
                    RM.getString(R_wzadscodewizard.MSG_ENTER_SCHEMA_NAME), "MySchema.sch", 1,
                    vext, "sch", "" );
            // Nothing is written when the name dialog is left without OK.
            if (ud.isOk)
            {
                String sFile = ud.getUrl();
                
                FileOutputStream fos = null;
                try
                {
                    // Open output stream
                    fos = new FileOutputStream(sFile);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    
                    // Write the file
                    oos.writeObject( new String("ADS Schema File v1.0\n") );
                    oos.writeObject( wz2.getAccsHash() );
                    oos.writeObject( classesToStrings(wz2.getClassHash()) );  // Classes are stored by name
                    oos.writeObject( wz3.getColsHash() );
                    
                    // Close output stream
                    oos.flush();
                    // The object stream buffers its output, so it is flushed above before the
                    // underlying file stream is closed.
                    fos.close();
                }
                catch (Exception ex) { ex.printStackTrace(); new MsgDiags(StaticFuncs.getFrameHandle(wb), ex.toString() ); }
                finally { if (fos != null) try { fos.close(); } catch (Exception e) {} }
            }
        }
        // Any exception, including one raised by the input filter for a class not listed, is shown
        // in a diagnostic box, and the current tab stays selected.
        if ( ev.getSource() == bLoadStruct )
        {
            Vector vext = new Vector(); vext.addElement("sch");
            URLDialog ud = new URLDialog( StaticFuncs.getFrameHandle(wb),
                    RM.getString(R_wzadscodewizard.MSG_ENTER_SCHEMA_NAME), "MySchema.sch", 0,
                    vext, "sch", "" );
            if (ud.isOk)
            {
                String sFile = ud.getUrl();
                
                FileInputStream fis = null;
                try
                {
                    // Open input stream
                    fis = new FileInputStream(sFile);
                    // A class matching the trailing !* pattern is rejected, and readObject then
                    // throws InvalidClassException.
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    // Only the classes the save above writes are read back
                    ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.Hashtable;java.util.Map$Entry;"
                            + "java.util.Vector;java.lang.Object;com.obvivio.ereport.designer.wizardhome.wzadscodewizard.ColNameAccLink;!*"));
                    
                    // Read the file, skipping the header
                    ois.readObject();
                    // Kept in a local because both the tables sheet and the columns sheet are
                    // restored from this same accessor table.
                    Hashtable htAccs = (Hashtable) ois.readObject();
                    // stringsToClasses runs before restoreTables. An unknown class name therefore
                    // throws before either sheet is touched.
                    wz2.restoreTables( htAccs, stringsToClasses( (Hashtable) ois.readObject() ) );
                    wz3.setTableData( htAccs, (Hashtable) ois.readObject() );
                    
                    // Close input stream
                    fis.close();
                    
                    // Select other wizard screen
                    wb.selectTab(wz5);
                }
                catch (Exception ex) { new MsgDiags(StaticFuncs.getFrameHandle(wb), ex.toString() ); }
                finally { if (fis != null) try { fis.close(); } catch (Exception e) {} }
            }
        }
    }

    /**
     * Replaces each Class value with its getName string under the same key; for example, a value
     * of String.class becomes "java.lang.String". Keys must be Strings and values Class objects,
     * or a ClassCastException is thrown. An empty table gives an empty table.
     */
    Hashtable classesToStrings(Hashtable ht)
    {
        Hashtable htStr = new Hashtable();
        for ( Enumeration e = ht.keys(); e.hasMoreElements(); )
        {
            String sKey = (String) e.nextElement();
            Class c = (Class) ht.get(sKey);
            htStr.put(sKey, (Object) c.getName());
        }
        return htStr;
    }
    
    /**
     * Inverse of classesToStrings. Each name is loaded with Class.forName, so the first unknown
     * name throws ClassNotFoundException and no partial table is returned.
     */
    Hashtable stringsToClasses(Hashtable ht) throws Exception
    {
        Hashtable htCls = new Hashtable();
        for ( Enumeration e = ht.keys(); e.hasMoreElements(); )
        {
            String sKey = (String) e.nextElement();
            String sClass = (String) ht.get(sKey);
            htCls.put(sKey, (Object) Class.forName(sClass) );
        }
        return htCls;
    }
}
