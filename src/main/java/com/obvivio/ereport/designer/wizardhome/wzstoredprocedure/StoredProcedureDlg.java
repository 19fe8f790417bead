/*
 * Runs the stored-object wizard for a report design and collects its results. The constructor
 * first requires the design's data source to be a `JDBCHandler`; otherwise it shows a message and
 * returns with `iFinalAction` at `SPD_NOTSUPPORTED`, leaving no wizard or sheets. Otherwise it
 * builds a `WizardBase` with tabs, registers itself as listener and shows it. The cancel and
 * finish callbacks record the outcome, and the getters read parameter, result set, return value
 * and name data from the specifications sheet. Those getters need the sheet, so they apply only
 * when the constructor got past the data source check.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.ISOStructure;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Hashtable;

public class StoredProcedureDlg implements WizardListener
	{
	/**
	 * Package-private so the other classes in this package share the same loaded bundle.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources ("com.obvivio.ereport.designer.wizardhome.wzstoredprocedure.R_wzstoredprocedure", null );
	
	private WizardBase            				wb = null;
	private InfoCanvas            				ic = null;
	private WZ_ConnectionInfo_Sheet2  			sheet2 = null;
	private WZ_Specifications_Sheet3  			wzSpecs = null;

	ISOStructure								iso = null;
	GuiTemplate									erwD = null;

	/**
	 * Keeps `SPD_NOTSUPPORTED` unless the wizard reports cancel or finish.
	 */
	int		           							iFinalAction = SPD_NOTSUPPORTED;
	
	/**
	 * Bit flags that combine with OR, passed on as `iSOTypes`: `SPD_ALLTYPES` is 1|2|4 = 7.
	 */
	public static final int SPD_NORETURN     = 0;
	public static final int SPD_PARAMETERS   = 0x1;
	public static final int SPD_RESULTSET    = 0x2;
	public static final int SPD_SINGLEVALUE  = 0x4;
	public static final int SPD_ALLTYPES     = SPD_PARAMETERS | SPD_RESULTSET | SPD_SINGLEVALUE;
	
	/**
	 * Outcome codes for `getFinalAction`, a separate set from the flags above even though 1
	 * appears in both.
	 */
	public static final int SPD_NOTSUPPORTED = 1;
	public static final int SPD_CANCELLED    = 2;
	public static final int SPD_FINISHED     = 3;
	
	public 
	StoredProcedureDlg( Frame frame, ISOStructure i, GuiTemplate erw, 
						int iSOTypes, String soName, Hashtable htParamInfo, 
						Hashtable htSORSColInfo,
						boolean bNew ) throws Exception
		{
		Object oDS = erw.getDataSource ();
		// stored procedures are only supported on JDBC data sources
		if (oDS == null || !(oDS instanceof JDBCHandler))
			{
			// Shows an exclamation box with only an OK button.
			new MessageBoxDlg (frame, RM.getString (R_wzstoredprocedure.MSG_NOT_SUPPORTED), RM.getString (R_wzstoredprocedure.MSG_INVALID_DS), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);    
			iFinalAction = SPD_NOTSUPPORTED;
			return;
			}
		
		JDBCHandler jh = (JDBCHandler) oDS;
		iso = i;
		erwD = erw;
		
		String sPackage = "com.obvivio.ereport.designer.imgfiles";
		
		wb = new WizardBase (frame, RM.getString (R_wzstoredprocedure.DLG_SO_DESC));                                                       
		
		((Container) wb).setFont(Globals.getDefaultFont());
		wb.setHelpEnabled (true);
		
		// A new object gets a help tab and a connection tab before the specifications tab; an
		// existing one gets only the specifications tab.
		if (bNew)
			{
			ic = new InfoCanvas ( 
						"<FONT size=\"16\" face=\"Dialog\"><B>"+
		                "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
		                RM.getString(R_wzstoredprocedure.IC_ADD_SO) + "<P>" +
		                "<COLOR bgcolor=\"#NULL\" fgcolor=\"#000000\">" +
		                "<P><FONT size=\"12\" face=\"Dialog\"></B>" +
		                "</COLOR>" +
		                RM.getString(R_wzstoredprocedure.IC_ADD_SO_MSG), 440, 250, null);
	    
			ic.setHelpDetails (RM.getString(R_wzstoredprocedure.BDR_TITLE_SO_SPECS),
					   RM.getString(R_wzstoredprocedure.BDR_HLP_DEFINE_SO),
					   (String[]) RM.getObject(R_wzstoredprocedure.BDR_HLP_MSG_DEFINE_SO));
			
			wb.addIconTab (ic, RM.getString(R_wzstoredprocedure.DLG_HELP_INFO),
			    ImageBank.getImage(sPackage, "help.gif"));
			
			sheet2 = new WZ_ConnectionInfo_Sheet2 (jh);
			
			wb.addIconTab (sheet2, RM.getString(R_wzstoredprocedure.DLG_CONN_INFO),
				    ImageBank.getImage(sPackage, "connect.gif"));
			}
		else
			{
			wb.setHelpEnabled( true );
			}
		
		wzSpecs = new WZ_Specifications_Sheet3 (jh, iso, erwD, iSOTypes, soName, htParamInfo, htSORSColInfo, bNew);

		wb.addIconTab (wzSpecs, RM.getString(R_wzstoredprocedure.DLG_SCPECIFICATION),
			    ImageBank.getImage(sPackage, "field.gif"));
		
		// Registered before `showWizard`, so tab, cancel and finish events reach this object.
		wb.addWizardListener (this);
		wb.showWizard   ();
		}

    public void 
    wzTabChangedNotification( WizardBase wb,
    						  Component cOldTab,
    						  Component cNewTab)
		{
		// Help stays on only for the info canvas and the specifications tab; the connection tab
		// switches it off.
		wb.setHelpEnabled( 
				(cNewTab == ic) || 
				(cNewTab == wzSpecs) );
		}

    public void 
    wzCancelled( WizardBase wb, 
    			 Component cLast)
		{
		iFinalAction = SPD_CANCELLED;
		}
	
    public boolean 
    wzPreFinished(WizardBase wb, Component cLast)
		{
		// Finishing is never blocked here; whatever checks exist are left to the sheets.
		return true;
		}

    public void 
    wzFinished(WizardBase wb, Component cLast)
		{
		// Applies the sheets' edits before marking the action finished, so callers that see
		// `SPD_FINISHED` read applied values.
		wzSpecs.applyAllSheets();
		iFinalAction = SPD_FINISHED;
		}
    
    public Hashtable getParamInfo ()
    	{
    	// Returns the parameter sheet's own table, not a new one.
    	return wzSpecs.soph.htParamProps;
    	}
    
    public Hashtable getRSetsInfo ()
	{
	return wzSpecs.sorsd.htRSets;
	}
    
    public Hashtable getRetValInfo ()
    	{
    	Hashtable ht = new Hashtable ();
    	
    	// The control ID is trimmed and upper-cased, so " cid_sorv_1 " is stored as "CID_SORV_1";
    	// `RET_LINKED` holds the checkbox state as a Boolean.
    	ht.put("RET_LINKED", new Boolean (wzSpecs.sorv.cbCtrl.isSelected ()));
    	ht.put("RET_CTRL_ID", wzSpecs.sorv.tfCtrlID.getText ().trim ().toUpperCase ());
    	
    	return ht;
    	}
    
    public String getSOName ()
    	{
    	return wzSpecs.getSOName ();
    	}
    
    public int getFinalAction ()
    	{
    	return iFinalAction;
    	}
	}
