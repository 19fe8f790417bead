package com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

/**
 * Drives the JDBC connection wizard. It builds the tabs, keeps the settings of the last connect
 * and connects only when the tables tab is shown.
 */
public class JDSWizardDlg implements WizardListener, ActionListener {
	private WizardBase wb = null;

	WZ_jdsdriver_sheet2 wz2 = null;
	WZ_jdsurl_sheet3 wz3 = null;
	WZ_jdsauth_sheet4 wz4 = null;
	WZ_jdstables_sheet5 wz5 = null;
	WZ_jdsstatus_sheet6 wz6 = null;

	private boolean bCancelled = false;
	/**
	 * Set only after a successful connect from the tables tab; read through isConnectionChanged.
	 */
	private boolean connectionChanged = false;
        
        //current connection settings
	String dbDriver = "";
	/**
	 * These strings hold the handler's settings on edit, or those of the last successful connect.
	 * isSameConnection compares the tabs against them to skip a reconnect.
	 */
	String dbURL = "";
	String dbEnc = "";
	String dbUser = "";
	String dbPassword = "";
        
        //this is the handler that will store the results
        //this is initialized to null when constructing and the handler object is created
        //from within this class
        JDBCHandler jh = null;
        
        /**
        * helper routine for testing
        */
	public static void main(String[] args)
	{
		Frame f = new Frame();
		f.setVisible(true);
                JDBCHandler jh = null;
		new JDSWizardDlg(f, jh);
	}
        
        /**
        * this constructor's only task is to launh the wizard
        */
	public JDSWizardDlg(Frame f, JDBCHandler j) {
             // A null handler means a new connection: the strings stay empty and a handler is
             // created the first time the tables tab connects.
             jh = j;
             if(jh != null)
             {
             dbDriver = j.getDriverName();
             dbURL = j.getUrl();
             dbEnc = j.getEncoding();    
             // Set to empty because isSameConnection calls dbEnc.equals, which would throw on
             // null.
             if (dbEnc == null)
                dbEnc = "";
             dbUser = j.getUsername();
             dbPassword = j.getPassword();
             }
             String sPackage = "com.obvivio.ereport.designer.imgfiles";
             
             wb = new WizardBase(f, RM.getString(R_wzjdbcconnwizard.DLG_CONN_DB_TITLE));
             
             ((Container)wb).setFont(Globals.getDefaultFont());
             wb.setHelpEnabled(true);
             
             
             InfoCanvas ic = new InfoCanvas(
                     "<FONT size=\"16\" face=\"Dialog\"><B><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                     RM.getString(R_wzjdbcconnwizard.INFO_JDBC_CONNECTIVITY_HDG) +
                     "<P><COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
                     "<P><FONT size=\"12\" face=\"Dialog\"></B></COLOR>" +
                     RM.getString(R_wzjdbcconnwizard.INFO_HOWTO) +
                     "</COLOR></FONT>", 430, 340, null);
                     String sHelp[] =
                     		(String[])( RM.getObject(R_wzjdbcconnwizard.HELP_INFO_JDBC_CONN_WZ_TEXT));
                     ic.setHelpDetails(RM.getString(R_wzjdbcconnwizard.DLG_HELP_INFO_JDBC_CONN_WZ_TITLE),
                     		RM.getString(R_wzjdbcconnwizard.BDR_INFO_CONN_INFO_TITLE),
                            		sHelp);
                    try {
                    	wb.addIconTab(ic, RM.getString(R_wzjdbcconnwizard.TAB_INFORMATION),
                              ImageBank.getImage(sPackage, "help.gif"));
                    	wb.addTab(wz2 = new WZ_jdsdriver_sheet2(),
                    	          RM.getString(R_wzjdbcconnwizard.TAB_DRIVER));

                    	wb.addIconTab(wz3 = new WZ_jdsurl_sheet3(),
                    	              RM.getString(R_wzjdbcconnwizard.TAB_URL),
                              		ImageBank.getImage(sPackage, "hyperlink.gif"));
                    	wb.addIconTab(wz4 = new WZ_jdsauth_sheet4(),
                    	              RM.getString(R_wzjdbcconnwizard.TAB_LOGIN),
                              		ImageBank.getImage(sPackage, "key.gif"));
                    	JDBCHandler jhInit = (jh != null) ? jh : new JDBCHandler();
                    	wb.addIconTab(wz5 = new WZ_jdstables_sheet5(null, jhInit.getSelectiveTableFilter(), jhInit.getListOfTables(), null),
                              		RM.getString(R_wzjdbcconnwizard.TAB_TABLES),
                              		ImageBank.getImage(sPackage, "table.gif"));
                    	wb.addIconTab(wz6 = new WZ_jdsstatus_sheet6(),
                    	              RM.getString(R_wzjdbcconnwizard.TAB_STATUS),
                              		ImageBank.getImage(sPackage, "status.gif"));
                } catch(Exception e) {
                    Globals.debugMessageLN(RM.getString(R_wzjdbcconnwizard.EX_MSG_JDS_WZ_DLG));
                }

                //if it is used for editing, then update the tabs with current datasource
                if(jh!=null)
                    updateAllSheets();


               // Registered before showWizard so tab change, cancel and finish events reach this
               // object.
               wb.addWizardListener(this);
               wb.showWizard();
    }
 
       /**
        * Updates all wizard pages depending on JDBC DataSource
        */
        private void updateAllSheets() {
            // Copies the handler's settings into the sheets, so wz2 to wz5 must already be built
            // by the constructor.
            wz2.setDriver(jh.getDriverName());
            wz3.setUrl(jh.getUrl());
            wz3.setEncoding(jh.getEncoding());
            wz4.setAuthentication(jh.getUsername(), jh.getPassword());
            wz5.updateConnection(jh.getConnection());
            Globals.debugMessageLN( MessageFormat.format(RM.getString(R_wzjdbcconnwizard.DBG_MSG_SELECT_TABLE_FILTER),
              new Object[] { String.valueOf(jh.getSelectiveTableFilter()) + ""}));
            Globals.debugMessageLN( MessageFormat.format(RM.getString(R_wzjdbcconnwizard.DBG_MSG_SELECT_TABLES),
              new Object[] { jh.getSelectedTables() }));
            try {
               // Table properties are refreshed only when the current selection is 1. Without a
               // live connection, makeSelective runs first.
               if (jh.getCurrentTableSelection() == 1) {
                    if (jh.getConnection() != null)
                        wz5.setProperties(jh.getSelectiveTableFilter(), jh.getListOfTables());
                    else {
                        jh.makeSelective();
                        wz5.setProperties(jh.getSelectiveTableFilter(), jh.getListOfTables());
                    }
                }
            } catch (Exception e3) {
                Globals.debugMessageLN(RM.getString(R_wzjdbcconnwizard.EX_MSG_JDS_WZ_DLG_SHEET_5));
            }
        }  
        
        // last driver seen on the driver tab, used to refresh the URL skeleton
        private String sLastDriver = null;

        /**
        * Handles tab changes: refreshes the URL skeleton when the driver
        * changes, updates the status tab and connects when the tables tab
        * is shown with changed connection settings.
        */
         public void wzTabChangedNotification(WizardBase wb, Component cOldTab,
	                                        Component cNewTab) {
	Globals.debugMessageLN(RM.getString(R_wzjdbcconnwizard.DBG_MSG_NEW_TAB_NOTIFICATION));
	
	wb.setHelpEnabled(true);
	// Leaving the driver tab with a different driver replaces the URL with that driver's skeleton
	// and discards any URL typed before. While sLastDriver is null, any exit counts as a change.
	if (cOldTab instanceof WZ_jdsdriver_sheet2) {
        	if (!wz2.getDriver().equals(sLastDriver)) {
                	sLastDriver = wz2.getDriver();
                	wz3.setUrl(wz2.getUrlSkeleton());
        	}
    	}

 	if (cNewTab instanceof WZ_jdsdriver_sheet2) {
        	// Records the driver on entry, so only a change made during this visit triggers the
        	// URL reset above.
        	sLastDriver = wz2.getDriver();
    	}

    	if (cNewTab instanceof WZ_jdsurl_sheet3) {
        	// Only an empty URL is filled; a typed or loaded URL is kept.
        	if (wz3.isEmpty())
            		wz3.setUrl(wz2.getUrlSkeleton());
        	}
          
           //it cannot happen that Status tab is selected without hitting at least one
           //of the previous tabs  
            if (cNewTab instanceof WZ_jdsstatus_sheet6) {
            try {
                        // With no handler yet, the status tab gets a null connection.
                        wz6.updateConnection((jh!=null?jh.getConnection():null), wz5.getTableCount());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
            }

                // connect when the table selection tab is shown and the settings changed
    		if (cNewTab instanceof WZ_jdstables_sheet5) {

            		      boolean b =false;
                            try{
                                // Reconnects when there is no handler, it is not connected, or any
                                // cached setting differs from the tabs. Otherwise the existing
                                // connection and table list are kept.
                                b=(jh==null||!jh.isConnected()|| !isSameConnection());   
                                if(b)
                                    {
                                    try
                                       {
                                        if (jh==null)
                                           jh = new JDBCHandler();
                                        jh.makeSelective();
                                        jh.updateTableFilter(1); 
                                        jh.connect(wz2.getDriver(), wz3.getUrl(),wz4.getUser(),wz4.getPassword(),wz3.getEncoding(),false);
                                        wz5.updateConnection(jh.getConnection());
                                        wz5.setProperties(jh.getSelectiveTableFilter(),jh.getListOfTables());
                                        // Caching happens only after connect succeeded, so a
                                        // failed attempt leaves the old values and the next visit
                                        // tries again.
                                        updateConnectionStrings();
                                        connectionChanged=true;
                                        }
                                    catch (Exception e)
					{					
                					// On failure the error is shown and the previous tab is
                					// reselected. The return also leaves connectionChanged
                					// unchanged.
                					new MessageBoxDlg(StaticFuncs.getFrameHandle(wb),
		                    		RM.getString(R_wzjdbcconnwizard.EX_DLG_CONN_DB_TITLE),
                                                e.toString(), MessageBoxDlg.EXCLAMATION,
		                    		MessageBoxDlg.OK);
               				wb.selectTab(cOldTab);
                				return;
					}
                                    }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
    		}
            
                
	}

   private boolean isSameConnection()
   {
       // Encoding and password are compared too, so changing either one alone forces a reconnect.
       if(dbDriver.equals(wz2.getDriver())&&
          dbURL.equals(wz3.getUrl())&&
          dbEnc.equals(wz3.getEncoding())&&
          dbUser.equals(wz4.getUser())&&
          dbPassword.equals(wz4.getPassword())) 
          return true;
       return false;
   }
    
   private void updateConnectionStrings()
   {
             dbDriver = wz2.getDriver();
             dbURL = wz3.getUrl();
             dbEnc = wz3.getEncoding();    
             dbUser = wz4.getUser();
             dbPassword = wz4.getPassword();
    }        
       public boolean wasCancelled() 
       { 
           return bCancelled;
       }
      
       public boolean isConnectionChanged()
       {
         return connectionChanged;  
       }
       
    
    ///////////////////////////////////////////////////////////
    //////       Action Event Handler
    ///////////////////////////////////////////////////////////
    
     public void actionPerformed(ActionEvent ev) {}
    
    ///////////////////////////////////////////////////////////
    //////       Miscellaneous Methods
    ///////////////////////////////////////////////////////////

    
    
    static transient ResourceManager RM = null;
    
    static {
            // Loaded when this class initializes. The sheets read JDSWizardDlg.RM in their own
            // static fields, which initializes this class first.
            RM = ResourceManager.loadResources("com.obvivio.ereport.designer.wizardhome.wzjdbcconnwizard.R_wzjdbcconnwizard", null);
    }
    
    public JDBCHandler getJDBCHandler()
    {
        return jh;
    }
    
        /**
	 * Called when user cancels the wizard
     *
	 * @param wb Wizard Base
	 * @param cLast Last active tab
	 */
	public void wzCancelled(WizardBase wb, Component cLast) {
            // Only records the cancel; the handler and its connection are left as they are.
            bCancelled = true;
        }
    
        /**
	 * Called when user clicks the finish button, but
	 * no action is yet performed. This is a typical
	 * place to validate the settings/inputs made on
	 * various tabs of the wizard. Note that this event
	 * will not come when the user cancels the wizard
	 * <p>Returning <code>true</code> will continue
	 * processing whilst <code>false</code> will
	 * exit without further processing.
	 *
	 * @param wb Wizard Base
	 * @param cLast Last active tab
	 */
	public boolean wzPreFinished(WizardBase wb, Component cLast) {
            return true;
        }
    
        /**
	 * Called when user clicks the finish button and
	 * all the processing is now complete. This is
	 * the last chance for doing something interesting
	 * and probably when you will close the wizard.
	 *
	 * @param wb Wizard Base
	 * @param cLast Last active tab
	 */
	public void wzFinished(WizardBase wb, Component cLast) {
             // Table choices are written back only if a handler exists, which is the case in edit
             // mode or after the tables tab has connected.
             if(jh!=null)
                 {
                    jh.setSelectiveProperties(wz5.getTableFilter(),wz5.getSelectedTables());
                    jh.setListOfTables(wz5.getListOfTables());
                 }
        }
}
