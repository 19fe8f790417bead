package com.obvivio.ereport.designer.wizardhome.wzparameterfield;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ParmInfo;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.ConditionNode;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.SubTree;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.TreeStaticFuncs;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.WhereTree;
import com.obvivio.ereport.designer.ACJDesigner;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.wizardhome.InfoCanvas;
import com.obvivio.ereport.designer.wizardhome.WizardBase;
import com.obvivio.ereport.designer.wizardhome.WizardListener;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ParamWizardDlg uses the WizardBase class to display the Parameter Field
 * wizard dialog. It also implements the WizardListener interface so that 
 * it will be informed whenever the user clicks on either the 
 * Advance,Finish or Cancel buttons in the wizard dialog.
 */

public class ParamWizardDlg implements WizardListener
{
   WizardBase wb = null;
   WZ_parameter_sheet2 sheet2 = null;
   WZ_modquery_sheet4 sheet4 = null;
   WZ_delimAndformats_sheet3 sheet3 = null;
   WZ_verify_sheet5 sheet5 = null;
   InfoCanvas ic = null;
   
   
   GuiTemplate erwD = null;
     
     
   /**
    * Constructor
    * Parameters
    * Frame f ---> Parent frame of the wizard
    * IMetaData imd ---> The metadata used by the parameter sheet.
    */
   public ParamWizardDlg(Frame f,IMetaData imd, 
		   GuiTemplate guiTemplate, Vector vparams)
   {
	 this.erwD = guiTemplate;
     wb  = new WizardBase(f,"Parameter Field Definition Wizard");  
     
     ic = new InfoCanvas("<FONT name=\"Dialog\" " +
        "size=\"14\"><COLOR fgcolor=\"#000000\" bgcolor=\"#NULL\"><B>" +
     		"Parameterized Field Wizard" +
       	"</B><P>" +
       	"<P>" +
       	"<FONT name=\"Dialog\" size=\"12\">" +
       	"This wizard will take you through the process of creating " +
     		"parameters and modifying your section query to use the " +
     		"defined parameters",600,400,null);
     
     wb.setHelpEnabled(false);
     wb.addTab(ic,"Information");
     
     // Tab order follows the addTab calls. The change handler compares tabs by identity, so the
     // fields must hold the added instances.
     sheet2 = new WZ_parameter_sheet2(imd, vparams, guiTemplate.getDataSource(), f);
     sheet2.promptParams(guiTemplate.promptForParams());
     wb.addTab(sheet2,"Define Parameter");
     
     sheet3 = new WZ_delimAndformats_sheet3();
     wb.addTab(sheet3,"Value Delimiters");
     
     // The Modify Query sheet gets the Value Delimiters sheet so it can read the current
     // delimiters.
     sheet4 = new WZ_modquery_sheet4(sheet3);
     // Starts from the given parameters with an empty change table.
     sheet4.applyParameters(vparams, new Hashtable());
     wb.addTab(sheet4,"Modify Query");
     
     sheet5 = new WZ_verify_sheet5();
     wb.addTab(sheet5,"Verify");
     // The listener is added before showWizard so tab changes and finish or cancel reach this
     // object.
     wb.addWizardListener(this);
     wb.showWizard();
  }


  /**
   * Method called by WizardBase each time a user clicks the
   * Next or Back buttons
   * PARAMETERS
   * WizardBase wb----> Handle to the passed wizardbase
   * Component cOld---> The tab that is currently displayed
   * Component cNew---> The tab that is going to be displayed.
   */


  public void wzTabChangedNotification(WizardBase wb, Component cOld,
                                       Component cNew)
  {
      // Runs on every tab change, so both remove buttons on Modify Query always start disabled.
      sheet4.btnRem.setEnabled(false);
      sheet4.btnremove.setEnabled(false);
     // Help is off only on the information tab.
     wb.setHelpEnabled(!(cNew instanceof InfoCanvas));
     if (cNew == sheet4||cNew == sheet5)
       {
          // Arriving from the information or the delimiter tab, the parameter sheet is validated
          // first, as the wizard validates it only when it is the tab being left. On error the user
          // is put on Define Parameter and nothing is applied.
          if (cOld == ic || cOld == sheet3)
            {
               String error = sheet2.validateAdvance(wb);
               if (error != null)
                  {
                     new MessageBoxDlg(
                        StaticFuncs.getFrameHandle(wb),"Error!!!",
                        error+".. resetting values",MessageBoxDlg.FATALCROSS,MessageBoxDlg.OK);
                     wb.selectTab(sheet2);
                     return;
                  }
            }
          if(cNew == sheet5)
          {
          	 // Pending parameter edits send the user back to Modify Query instead of building the
          	 // verify text. The block below still applies the edits and clears the flag.
          	 if(sheet2.hasChanged)  // Force user to retraverse and thereby 
                           // apply the parameters to the modify page.
          	 {
          	    wb.selectTab(sheet4);
          	 }
          	 else
          	 {
          	 	// Hashtable key order is unspecified, so sections appear in the verify text in no
          	 	// fixed order.
          	 	Hashtable htWhere = sheet4.buildWhereClauses();
          	 	Hashtable htOrder = sheet4.getSectionOrderByClauses();
           	 	Enumeration e = htWhere.keys();
           	 	StringBuffer sVerify = new StringBuffer("");
           	 	while(e.hasMoreElements())
           	 	{
                	String sectionName = (String)e.nextElement();
           	 		String sWhere = (String)htWhere.get(sectionName);
	                //Need to create new where clauses since the section query 
	                //may have Parm values already enclosed within "{?" "?}"
	                sWhere = createNewWhereString(sectionName, sWhere,
	                                              sheet2.getAllParameters());
           	 		String sOrder = (String)htOrder.get(sectionName);
               		
           	 		Section sn = Section.findSection(sectionName);
           	 		if(!sn.hasSectionQuery()) 
           	 		{
	           	 	    //this section is using a regular where clause
           	 			sVerify.append("Where and Order By clause for section: " +
           	 							sectionName +
           	 			              "\n");
           	 			sVerify.append("--------------------------------------------------------\n");
           	 			if(!sWhere.trim().equals(""))
           	 				sVerify.append("Where\n" + sWhere + "\n");
           	 			
           	 			if(sOrder != null && !sOrder.equals(""))
           	 				sVerify.append("Order By\n" + sOrder + "\n");
           	 		}
           	 		else
           	 		{
 	          	 	    //this section is using an import query		
	           	 		sVerify.append("Query for " + sectionName + "\n");
	           	 		sVerify.append("--------------------------------------------------------\n");
	           	 		if(!sWhere.trim().equals(""))
        	   	 			sVerify.append("\n" + sWhere + "\n");
	           	 		else
           	 		    {
	           	 		    // For an import section with no built clause, its stored query is
	           	 		    // shown only if it contains "where" in any case.
	           	 		    String sTemp = (sn.getSectionQuery()).toLowerCase();
	           	 		    if(sTemp.indexOf("where") != -1)
	           	 		    {
                   	 			sVerify.append("\n" + sn.getSectionQuery() + "\n");
	           	 		    }
           	 		    }
           	 		}
	           	 		sVerify.append("********************************************************\n\n");
           	 	}
          		sheet5.setContent(sVerify.toString());
          	 }	
          }  
 
          // Edits from Define Parameter reach Modify Query only here, on moving to Modify Query or
          // Verify.
          if(sheet2.hasChanged)
             sheet4.applyParameters(sheet2.getAllParameters(), 
                                 sheet2.getChangedParameters());
          sheet2.hasChanged = false;
       }
     // The changed-parameter record is reset only when nothing is pending, so edits not yet
     // applied are kept.
     if (cNew == sheet2 && !sheet2.hasChanged)
       {
         sheet2.initializeChangedParameters();
       }
  }


  /**
   * Method called by WizardBase.. if the user cancels the wizarwidget
   * PARAMETERS
   * WizardBase wb---->Handle to the passed wizardbase
   * Component cLast--->The last displayed sheet.
   */

  public void wzCancelled(WizardBase wb, Component cLast)
  {
    // Cancel gives the template sheet2's existing parameter list, not the edited list from
    // getAllParameters.
    Vector vTemp = sheet2.getExistingParams();
    erwD.setParameters(vTemp);
  }
  
    
  /**
   * Method called by WizardBase before finish() is executed. Allows the invoker to
   * reject the finish method.
   * PARAMETERS
   * WizardBase wb---->Handle to the passed wizardbase
   * Component cLast--->The last displayed sheet.
   */

  public boolean wzPreFinished(WizardBase wb, Component cLast)
  {
    // Finish is never refused here.
    return true;
  }

  /**
   * Method called by WizardBase if the user finishes the wizardwidget
   * PARAMETERS
   * WizardBase wb---->Handle to the passed wizardbase
   * Component cLast--->The last displayed sheet.
   */
  public void wzFinished(WizardBase wb, Component cLast)
  {
    erwD.isDirty = true; 
    ACJDesigner designer = erwD.getERWGui();
    designer.setHasBeenGenerated(false);
    // The results of both validateAdvance calls are ignored, so errors do not stop finishing.
    if (sheet2.hasChanged)
    {
      sheet2.validateAdvance(wb);
    }
    if(cLast == sheet4)
    {
    	sheet4.validateAdvance(wb);
    }
    if(sheet2.hasParams())
    {
     	Hashtable htWhere = sheet4.buildWhereClauses();
    	Hashtable htOrder = sheet4.getSectionOrderByClauses();
    	Enumeration e = htWhere.keys();
    	
        Vector vSecs = Section.getAllSections();
        while(e.hasMoreElements())
        {
        	String sectionName = (String)e.nextElement();
        	String sWhere = (String)htWhere.get(sectionName);
        	String sOrder = (String)htOrder.get(sectionName);
        	
        	for(int n=0;n<vSecs.size();n++)
            {
        		Section s = (Section)vSecs.elementAt(n);
        		// Sections are matched to clause keys by name ignoring case, and the first match
        		// wins.
        		if(s.getName().equalsIgnoreCase(sectionName))
        		{
        			// Import sections take the built query only when it is non-empty. Standard
        			// sections always take the where clause, even when empty, but keep their order
        			// by when none was built.
        			if(s.hasSectionQuery())
        			{
        				//if import section set query here
        				if(!sWhere.trim().equals(""))
        					s.setSectionQuery(sWhere);
        			}
        			else
        			{
        				//standard section query
        				s.setWhere(sWhere);
        		        if(sOrder != null && !sOrder.equals(""))
        		        	s.setOrder(sOrder);
        			}
        			break;
        		}
        	}
        }
    }
    // Pruning runs after the clauses are written, and even when there are no parameters.
    // Conditions on deleted parameters are therefore removed from every standard section.
    Vector vparams = sheet2.getAllParameters();
    createNewQueryStrings(vparams);
    erwD.setParameters(vparams);    
    erwD.promptForParams(sheet2.promptParams());
  }
  

  private String createNewWhereString(String sectionName,String sWhere,Vector v)
  {
   // An unknown section gives an empty clause. So does a parse failure, which is only printed.
   Section sn = Section.findSection(sectionName);
   String sNewWhere = "";
   if(sn == null)
   	return sNewWhere; 
   try
   {
      if(!sn.hasSectionQuery())
   	  {
        SubTree stRoot = WhereTree.parseWhere(sWhere);
   	    java.util.Vector vWhereConditions = new Vector();

   	    TreeStaticFuncs.collectSubtrees(stRoot,vWhereConditions);
   	    removeUnlinkedParams(vWhereConditions,v,stRoot);
        sNewWhere = createQuery(stRoot,null);
        // An AND/OR root left with no children prints as " ( null)". Its trimmed form is turned
        // into an empty clause here and in createNewQueryStrings.
        if(sNewWhere.trim().equals("( null)"))
           sNewWhere = "";
   	  }
   	  else
   	  {
   	  	// Import queries are returned unchanged, with their {?...?} markers left in the text.
   	  	sNewWhere = sWhere;
   	  }
   }
   catch(Exception ex)
   {
   	ex.printStackTrace();
   }
   return sNewWhere;
  }
  
  private void createNewQueryStrings(Vector vCurrentParams)
  {
   Vector vSecs = Section.getAllSections();
   int cnt = vSecs.size();
   for(int n=0;n<cnt;n++)
   {
   	 Section sn = (Section)vSecs.elementAt(n);
     // Each section has its own try, so one unparsable where clause does not stop the rest. Import
     // sections are left untouched.
     try
     {
		if(!sn.hasSectionQuery()) 
		{
		String sWhere = sn.getWhere();
        SubTree stRoot = WhereTree.parseWhere(sWhere);
		java.util.Vector vWhereConditions = new Vector();
		TreeStaticFuncs.collectSubtrees(stRoot,vWhereConditions);
		removeUnlinkedParams(vWhereConditions,vCurrentParams,stRoot);
        String sNewWhere = createQuery(stRoot,null);
        if(sNewWhere.trim().equals("( null)"))
           sNewWhere = "";
		sn.setWhere(sNewWhere);
		}
	 }
	 catch(Exception ex)
	 {
	 	ex.printStackTrace();	
	 }
   }
  }
  
  
  private void removeUnlinkedParams(Vector vWhereConditions,
                                    Vector vCurrentParams,SubTree stRoot)
  {
	int cnt = vWhereConditions.size();
	for(int n=0;n<cnt;n++)
	{
		SubTree st = (SubTree)vWhereConditions.elementAt(n);
		ConditionNode cn = (ConditionNode)st.getObject();
		if(cn.getNodeAsString()!=null && 
			(cn.getNodeAsString().trim().equalsIgnoreCase("AND") ||
		    cn.getNodeAsString().trim().equalsIgnoreCase("OR")))
		{
			continue;
		}
		String sCondition = cn.getExpression();
		String sParamID = extractParamID(sCondition);
		// Conditions without a {?...?} marker are always kept. Those whose marker matches no
		// parameter macro, ignoring case, are cut from the tree. Only the tree changes, not the
		// collected vector, so cnt stays valid.
		if(sParamID != null)
		{
			boolean found = false;
			int tot = vCurrentParams.size();
			for(int m=0;m<tot;m++)
			{
				String sParam = ((ParmInfo)vCurrentParams.elementAt(m)).
						getMacro();
				if(sParam.equalsIgnoreCase(sParamID))
				{
					found = true;
					break;
				}
			}
			if(!found)
			{
				// Removes the condition, then climbs up removing each ancestor left without
				// children. The root has no parent, so it stays even when empty.
				SubTree stParent = st.getParent();
           	    if(stParent !=null)
           	    	stParent.removeChild(st);

           	    //Traverse back up the chain till we reach the MAIN
           	    //parent. Will do this only if there are no children left in the "where" condition
           	    while(stParent != null && stParent.getChildCount()==0)
           	    {
           	    	SubTree stTemp = stParent;
           	    	stParent = stTemp.getParent();
           	    	if(stParent !=null)
           	    		stParent.removeChild(stTemp);
           	    }
			}
		}
	}
  }
  
  private String extractParamID(String sCondition)
  {
   	// Returns the parameter id if the "Expression" contains the form
    //{?Name?}, otherwise null.
    int i,j;
    // Reads only the first "{?" and the first "?}". For example, "'Sales'.'Region' = {?Reg?}"
    // returns "Reg".
    i = sCondition.indexOf("{?");
    if(i>-1)
    {
     i+=2;
     j = sCondition.indexOf("?}");
     if(j>-1)
       {
         return sCondition.substring(i,j);
       }
    }
    return null;
  }
  
  /**
   * Takes a the artificial structure we have build for the where condition and traverses
   * it to produce a query string.
   * Ex..
   * 	*  AND			AND(
   *       * |				Open brace	1 
   *       * -OR				   later follows
   *       * --'Text'.'Name' != 'John'	      OR(
   *       * --'Sales'.'Profit' <= 100		otherstuff)
   *       * |				)
   *       * -'Currency'.'Budget'= 100		 remaining part of AND condition
   */	
  private String createQuery(SubTree stFrom,String sQuery)
  {
  	// Rebuilds the where text from the condition tree, recursing into AND/OR children. Conditions
  	// after the first on one level are joined by this node's gate. For example, a root AND with
  	// conditions A and B gives " ( A AND B)".
  	LinkList llChildren = stFrom.getChildList();
  	Node nTemp = llChildren.getRoot();
  	boolean bOpenedBraces = false;
  	boolean bFirstTime = true;
  	ConditionNode cnLastGate = null; 
  	ConditionNode cn = null;
  	cn = (ConditionNode)stFrom.getObject();
  	if(cn.getNodeAsString() != null && 
  		(cn.getNodeAsString().trim().equalsIgnoreCase("AND") ||
         cn.getNodeAsString().trim().equalsIgnoreCase("OR")))
    {
       if(sQuery == null) sQuery="";
       sQuery += " (";
  	   bOpenedBraces = true;
  	   cnLastGate = cn;
    }
  	while(nTemp != null)
  	{
  	  cn = (ConditionNode)nTemp.getObject();
  	  if(cn.getNodeAsString()!=null &&
  	  	(cn.getNodeAsString().trim().equalsIgnoreCase("AND") ||  	  	
  	  	cn.getNodeAsString().trim().equalsIgnoreCase("OR")))
  	  {
  		if(cnLastGate != null)
  		{ 
  		  if(sQuery !=null)
  			sQuery += ") " + cnLastGate.getNodeAsString() + " (";
  		  else
  		  {
  			  sQuery = " (";
  			  bOpenedBraces = true;
  		  }	  
  		}
  		else
  		{
  			if (sQuery==null) sQuery = "";
  			sQuery += " (";
  			bOpenedBraces = true;
  		}
  	  	sQuery = createQuery((SubTree)nTemp,sQuery);
  	  }
  	  else
  	  {
  	  	if(bFirstTime)
  	    	sQuery += " " + cn.getExpression();
  	  	else
  	  	{
  	  		//the last gate is appended, not the condition currently looked at
  	  		sQuery += " " + cnLastGate.getNodeAsString() + " "  + 
  				  			 cn.getExpression();
  	  	}	  		
  	  }
  	  nTemp = nTemp.getNext();
  	  bFirstTime = false;
  	}
	if(bFirstTime)
	{
	  //the tree has no children, so only the node itself is appended
	  if(sQuery == null) sQuery="";
	  sQuery += " " + cn.getExpression();
	}
  	if(bOpenedBraces)
  		sQuery += ")";
    return sQuery;
  }
}
