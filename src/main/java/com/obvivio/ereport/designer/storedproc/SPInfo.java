package com.obvivio.ereport.designer.storedproc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.GuiTemplate;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.designer.Zone;
import com.obvivio.ereport.designer.wizardhome.wzstoredprocedure.StoredProcedureDlg;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/** This class acts as an interface between the report designer framework and stored procedure dialog. It implements functionality
      to handle stored procedures at global as well as report level. All events and actions on stored procedures are handled by this
      class.
 * */
public class SPInfo implements ActionListener{
	
	final static transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.designer.storedproc.R_storedproc", null);	
	private Component component = null;
	private Zone zone = null;
	GuiControl guiControl = null;
	private boolean bSection = false;
	
	//global variable to store the current active schema's name
	private String sSchema = null;
	
	public static void main(String[] x){
		//This main function is used for testing purposes
		SPInfo spi = new SPInfo(null, null);
		Frame f = new Frame();
		f.setSize(400, 300);
		f.setVisible(true);		
	}

	/**Constructor for SPInfo. Any valid parameter can have a null value, depending on the situation.
	  * @param guiControl - This represent a GuiControl object.
	  * 		Can be null, if case of the stored procedure is initiated from report or zone level.
	  * @param zone - This represents the first zone of the section that will be created.*/
	public SPInfo(GuiControl guiControl, Zone zone){
		this.zone = zone;
		this.guiControl = guiControl;
		// Section mode is chosen whenever no control is given. setSOZone can switch to it later.
		bSection = (guiControl == null) ? true : false;		
	}
	
	/**Setter method to set the component.*/
	public void setComponent(Component component){
		this.component = component;
	}
	
	public void setSOZone(Zone firstZone){
		zone = firstZone;
		bSection = true;		
	}
	
	/**This method is invoked when stored procedure option is selected from global, report, section, zone or gui control. 
	  * Depending upon the parameter values, domain of the operation is varies. If none of them are set, an assumption is made that the
	  * stored procedure dialog will be launched for report level.
	  * @param bNew - This parameter is largely ignored for global and report level stored procedures. It influences the behaviour of
	  * 		section based stored procedures.
	  * @param iSOTypes - This represents the type of stored object that is supported for the operation. */
	public boolean editStoredProc(boolean bNew, int iSOTypes){
		// Before this is called, component must be a FreeForm set through setComponent, and zone
		// must be set.
		FreeForm ff = (FreeForm) component;
		GuiTemplate template = ff.getDesigner();
		Section sn = zone.getSection();
		ISOStructure iso = null;
		try{
			if (!template.getDataSource().isConnected()){
				MessageBoxDlg msgBox = new MessageBoxDlg(StaticFuncs.getFrameHandle(component), 
														 RM.getString(R_storedproc.NO_CON),
														 RM.getString(R_storedproc.ERR_INSERT), MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK);
				return false;
			}
			iso = ((IMetaData) template.getDataSource()).getStoredObjects().getSOStructure();
			// Section mode reads the name and parameters stored on the section. Control mode
			// parses the control's formula, and a new control-based procedure starts with neither.
			String soName = (bSection) ? (String) sn.getSOProperty("SO_NAME") : ((bNew) ? null : getSOName(guiControl.getFormula()));
			Hashtable htParamInfo = (bSection) ?  (Hashtable) sn.getSOProperty("SO_PARAMINFO") :
												  ((bNew) ? null : getSOParamInfo(iso, guiControl.getFormula()));
			//control info will be valid only for existing section based stored procedures.
			Hashtable htSORSColInfo = ((bSection && (!bNew)) ? (Hashtable) sn.getSOProperty("SO_COLINFO") : null);
			// Copies the section's empty-resultset settings into RESULTSET_INFO so the dialog
			// receives them. seggregateERS moves them back onto the section afterwards.
			if (htParamInfo!= null && bSection){
				htParamInfo = mergeERS(htParamInfo);
			}
			StoredProcedureDlg spd = new StoredProcedureDlg(StaticFuncs.getFrameHandle(template), 
																			iso, 
																			template, 
																			iSOTypes, 
																			soName, 
																			htParamInfo, 
																			htSORSColInfo,
																			bNew);
			// Outcomes 1 and 2 leave the report untouched and return false. Any other value
			// applies the dialog's result.
			int iFinalAction = spd.getFinalAction();
			if (iFinalAction == 1){
				return false;
			}			
			if (iFinalAction == 2){
				return false;
			}
			htParamInfo = spd.getParamInfo();
			Hashtable htRSetInfo = spd.getRSetsInfo();
			Hashtable htRetValInfo = spd.getRetValInfo();
			Properties htControlDefs = template.getControlDefaults ();
			GuiControl glField = (GuiControl) htControlDefs.get ("Designer.Template.Attrs.FIELD");			
			
			if (htParamInfo!= null){
				// The schema kept here is written into the rebuilt formulas and used for the
				// metadata lookups below.
				if (htParamInfo.containsKey("DB_INFO")){					            				
				
					Properties p = (Properties)htParamInfo.get("DB_INFO");					
					sSchema = (String) p.get("SCHEMA_NAME");					
				}
			}
			
			if ((!bNew) && (!bSection)){
				//because on doing edit, if the name of the so is changed, then we will not be able to extract the 
				//name of the so from the formula so it is NECESSARY to rebuild the formula in all situations.
				//The formula is rebuilt with the following parameters.
				//The so name is obtained from StoredProcedure dialog because so can be renamed.
				//The controlname remains the same so we use guiControl.getName().
				//The param string is generated freshly from the updated params obtained from the StoredProcedure dialog. 
				guiControl.setFormula("StoredProc(\"" + spd.getSOName  () + "\"" 				
				+ ",\"SCHEMA=" + sSchema + "\""
				+ ", " + "\"" + guiControl.getName() + "\"" + ", \"PARAMS=" + getParamString(iso, spd.getSOName(), htParamInfo) + "\""				
				+ ")");
				
				// update all the old params with the params retrieved from dialog.
				Enumeration e = htParamInfo.keys();
				while (e.hasMoreElements()){
					String sParam = (String) e.nextElement();					
					// DB_INFO holds the schema, not parameter properties, so it has no
					// OP_SUPPORTED flag.
					if (sParam.equals("DB_INFO"))
						continue;					
					Properties p = (Properties) htParamInfo.get(sParam);
					// there can be three cases
					//1. Earlier that particular param was not an out param and neither new is it
					//2. Earlier it was out param and now either the param is deleted or is not out param
					//3. Earlier it was not out param and now it is out param
					boolean bOP = ((Boolean) p.get("OP_SUPPORTED")).booleanValue();					
					if (bOP){
						//if it is out param
						String sCtrlID = p.getProperty("OP_CTRL_ID");
						GuiControl glOPL = hasOutputParamLink(sParam);
						if (sCtrlID == null){
							//if sCtrlID == null then output param link was earlier added so remove it if exists
							if (glOPL != null){
								template.removeControlFromUI (glOPL);
							}
							continue;
						}
						//if sCtrlID != null then the link is created unless it already exists
						if (glOPL == null){
							//create a special gui control to show up the value of output param							
							Zone z = guiControl.getZone();
							glOPL = glField.cloneThis(false);
							glOPL.setName(sCtrlID);
							glOPL.setType (GuiControl.FORMULA);
							glOPL.setFormula("OUTParam(\"" + guiControl.getName() + "\", \"" + sParam + "\")");
		                    glOPL.setResetCriteria (z.getName());
							glOPL.setLocation(findLastRhsXCord(z, z.getY() + 5 , z.getY() + 5 + glOPL.getHeight()), z.getY() + 5);
							glOPL.setDefaultWidth ();
							glOPL.setZone (z);
							glOPL.setSectionId(sn.getName());
							template.addControlToUI (glOPL);
						}
					}					
				}
			}else {
				if ((!bNew) && bSection){					
					//cases of new and delete must be taken care of for resultsets.					
					 //Create control for new columns if any and remove old if any for edit operations.
					if (htRSetInfo!= null){
						Enumeration e = htRSetInfo.keys();
						while (e.hasMoreElements()){
							String sRS = (String)	e.nextElement();							
							Hashtable htRSColInfo = (Hashtable) htRSetInfo.get(sRS);
							if (htRSColInfo == null)
								continue;
							Properties pnew= null;
							Properties pRS = (Properties) htRSColInfo.get("RS_INFO");
							if (pRS!= null)
								pnew = (Properties) pRS.clone ();
							else
								pnew = new Properties();
							pnew.put("NAME", sRS);
							//put resultset info under hashtable
							//seggregate ERS info from the properties 
							pnew = seggregateERS(pnew);
							// RESULTSET_INFO is a single slot, so with several result sets the
							// last one visited is what stays stored.
							htParamInfo.put("RESULTSET_INFO", pnew);							
							sn.setSOProperty("SO_NAME", spd.getSOName());
							sn.setSOProperty("SO_PARAMINFO", htParamInfo.clone());							

							GuiControl glLabel = (GuiControl) htControlDefs.get ("Designer.Template.Attrs.LABEL");
							glLabel.setDefaultHeight ();
							glField.setDefaultHeight ();
							
							Zone znGrpHeader = zone.getParentGroupHeader();
							// Headers sit 5 above the zone's top, in the group header. Fields sit
							// 5 below the zone's top.
							int yHdr = (zone.getY() - glLabel.getHeight() - 5);
							int yDtl = (zone.getY() + 5);
							//Get the X Cord of last Ctrl in the zone BUT >= to this will do as the
			                //labels have already been created for the new section and may be overlapping
			                int x = findLastRhsXCord(zone , yDtl-10, yHdr+10) + 5;
							Enumeration eCol = htRSColInfo.keys();
							while (eCol.hasMoreElements()){
								String sRSCol = (String) eCol.nextElement();	
								if (sRSCol.equals("RS_INFO"))
									continue; 
								Properties p = (Properties) htRSColInfo.get(sRSCol);
								if (p==null)
									continue;																			
								boolean bUsed = ((Boolean) p.get("RSC_USED")).booleanValue();
								if (bUsed){									
									int w1 = 0,w2 = 0;
									boolean bHasHdr =((Boolean) p.get("RSC_HASHEADER")).booleanValue();
									GuiControl gl = null;								   
									gl = glField.cloneThis(false);
								    gl.setName(ff.generateLabelId("CID_RSCOL_"));	
									gl.setColName(sRSCol);
									gl.setDefaultWidth();									
									gl.setLocation(x, yDtl);
									gl.setType (GuiControl.FIELD);
									gl.setZone (zone);
									w2 = gl.getWidth();
									gl.setSectionId(sn.getName());
									template.addControlToUI (gl);
									
									if (bHasHdr){
										String sHdrTxt = (String) p.get("RSC_HEADERTEXT");
										gl = glLabel.cloneThis (false);
										String sID = ff.generateLabelId("CID_RSHDR_");
										gl.setName(sID);
								        gl.setValue (sHdrTxt);
										gl.setLocation(x, yHdr);	
										gl.setDefaultWidth();		
								        gl.setZone (znGrpHeader);
								        w1 = gl.getWidth();
								        gl.setSectionId (sn.getName());
										if (w1 < w2)
											gl.setWidth (w2);
										
										template.addControlToUI (gl);
									}
									// Columns advance by the wider of field and header, plus 10. A
									// 60 wide field with a 40 wide header moves the next column 70
									// right. w1 stays 0 when there is no header.
									x += (w1> w2) ? w1 : w2;
									x += 10;								
								}						
							}//while(eCol.hasMoreElements())
						}//while(e.hasMoreElements())
					}//if (htRSetInfo!= null)
					
					if (htParamInfo!= null){
						// The table itself replaces the clone stored above and now includes
						// RESULTSET_INFO. The loop below skips that key along with DB_INFO.
						sn.setSOProperty("SO_PARAMINFO", htParamInfo);
						// update all the old params with the params retrieved from dialog.
						Enumeration e = htParamInfo.keys();
						while (e.hasMoreElements()){
							String sParam = (String) e.nextElement();
							if ((sParam.equals("RESULTSET_INFO")) || (sParam.equals("DB_INFO")))
								continue;
							Properties p = (Properties) htParamInfo.get(sParam);							
							// there can be three cases
							//1. Earlier that particular param was not an out param and neither new is it
							//2. Earlier it was out param and now either the param is deleted or is not out param
							//3. Earlier it was not out param and now it is out param
							boolean bOP = ((Boolean) p.get("OP_SUPPORTED")).booleanValue();
							if (bOP){
								//if it is out param
								String sCtrlID = p.getProperty ("OP_CTRL_ID");
								GuiControl glOPL = hasOutputParamLink(sParam);
								if (sCtrlID == null){
									//if sCtrlID == null then output param link was earlier added so remove it if exists
									if (glOPL != null){
										template.removeControlFromUI (glOPL);
									}
									continue;
								}
								//if sCtrlID != null then the link is created unless it already exists
								
								if (glOPL == null){
									//create a special gui control to show up the value of output param
									Zone zGF = zone.findOutermostFooter();
									glOPL = glField.cloneThis(false);
									glOPL.setName(sCtrlID);
									glOPL.setType (GuiControl.FORMULA);									
									//section name will be used here
									glOPL.setFormula("OUTParam(\"" + sn.getName() + "\", \"" + sParam + "\")");
									glOPL.setResetCriteria(zGF.getName());
									// For an edited section, output links go into the outermost
									// footer, right of what is already there.
									glOPL.setLocation(findLastRhsXCord(zGF, zGF.getY() + 5 , zGF.getY() + 5 + glOPL.getHeight()), zGF.getY() + 5);
									glOPL.setDefaultWidth ();
									glOPL.setZone (zGF);
									glOPL.setSectionId(sn.getName());
									template.addControlToUI (glOPL);
								}
							}					
						}				
					}
				} else{				
					//very important !!!!!!!!!!!
					//if yes(Y) then 1st level if no(N) then 2nd level.
					//For new stored procedures created from GUI Control... YN
					//For new stored procedures created from zone...		 	 YY	
					//For new stored procedures created from report...		 YY
					if (bNew && bSection){
						// Labels are placed relative to zones only for the grouping call and are
						// switched back at once.
						ff.setLabelsRelativeToZones (true);
						//new section based stored procedure will always be for 2 levels
						//1 Label and 1 Field and then the layout will follow from there.
						//the zone on which the	so is to be added must be 1st level 				
						Zone[] zG = template.getHierarchyPanel().addGroupingAbove(zone, 20, 20);
						ff.setLabelsRelativeToZones (false);
						GuiControl glLabel = (GuiControl) htControlDefs.get ("Designer.Template.Attrs.LABEL");						
						glLabel.setDefaultHeight ();
						glField.setDefaultHeight ();
						// Each zone is 10 taller than its control, leaving 5 above and below. A 20
						// high field gives a 30 high zone.
						ff.setZoneHeight (zG[0], (glLabel.getHeight() + 10));
						ff.setZoneHeight (zG[1], (glField.getHeight() + 10));
						ff.setZoneHeight (zone, (glField.getHeight() + 10));						
						int x = GuiTemplate.getGranularity () * 2;
						int yHdr = (zone.getY() - glLabel.getHeight() - 5);
						int yDtl = (zone.getY() + 5);
						x = GuiTemplate.getGranularity () * 2;					
						Enumeration ePI = htParamInfo.keys();
						while (ePI.hasMoreElements()){
							String sP = (String) ePI.nextElement();							
							if (sP.equals("DB_INFO")) //to escape DB info
								continue;							
							Properties p = (Properties) htParamInfo.get(sP);							
							boolean bOP = ((Boolean) p.get("OP_SUPPORTED")).booleanValue();
							if (!bOP)
								continue;
							String sID = (String) p.get("OP_CTRL_ID");
							if (sID == null)
								continue;
							GuiControl gl = glField.cloneThis(false);
							gl.setName(sID);
							gl.setType (GuiControl.FORMULA);							
							gl.setFormula("OUTParam(\"" + sn.getName() + "\", \"" + sP +  "\")");							
            				gl.setResetCriteria(zG[1].getName());
							gl.setLocation(x, zG[1].getY() + 5);
							gl.setDefaultWidth ();
				        	gl.setZone (zG[1]);
				        	gl.setSectionId(zone.getSection().getName());
							template.addControlToUI (gl);
							x += gl.getWidth() + 10;
						}
						// For new section-based procedures, htRetValInfo must hold RET_LINKED.
						boolean bLinked = ((Boolean) htRetValInfo.get ("RET_LINKED")).booleanValue();
						if (bLinked){
							GuiControl gl = glField.cloneThis(false);
							String sCtrlID = (String) htRetValInfo.get ("RET_CTRL_ID");							
							gl.setName(sCtrlID);
							gl.setType (GuiControl.FORMULA);
							// The return value is addressed with the parameter name @FUNC@.
							gl.setFormula("OUTParam(\"" + sn.getName() + "\", \"" + "@FUNC@" +  "\")");
							gl.setResetCriteria(zG[1].getName());
							gl.setLocation(x, zG[1].getY() + 5);
							gl.setDefaultWidth ();
							gl.setZone (zG[1]);
							gl.setSectionId(zone.getSection().getName());
							template.addControlToUI (gl);
							x += gl.getWidth() + 10;
						}
						
							boolean firstTimeInLoop = true;
							int itotalKeys = htRSetInfo.size();
							soName = spd.getSOName();
							// Without a name, the output fields stay but nothing is stored on the
							// section.
							if (soName == null)
								return true;
			
							Vector vRSColNames = iso.getSORSColumnNames(sSchema, soName);
							Vector vRSColTypes = iso.getSORSColumnTypes(sSchema, soName);
			
							int rsIndex = 0;
							String sRS = null; //this is to maintain if value is null or not while calling.
							sn.setSOProperty("SO_NAME", spd.getSOName());
							sn.setSOProperty("SO_PARAMINFO", htParamInfo.clone());							
							// At most one result set is visited per key, in sequence-number order.
							// When getNextRSName finds none left, it returns null and the method
							// ends with true.
							while(itotalKeys > 0){
								itotalKeys--;
								sRS = getNextRSName(htRSetInfo, sRS);
								if(sRS == null)
									return true;
								Hashtable htRSColInfo = (Hashtable) htRSetInfo.get(sRS);
								if (htRSColInfo == null)
									continue;
								// Check for unckecking of resultset in the stored procedure dialog
								boolean bColsUsed = checkIfAnyColSelected(htRSColInfo);
								// A result set with no column marked RSC_USED gets no section and
								// leaves firstTimeInLoop unchanged.
								if(!bColsUsed){
										rsIndex++;
										continue;
								}
								// The first used result set fills the section created above. Each
								// further one gets its own inserted subsection with a fresh header
								// and detail grouping, and x and the y values restart.
								if(!firstTimeInLoop)
								{
									Zone zn = null;
									if(template.getHierarchyPanel().getCurrSectionType() == 0)
									{
										((FreeForm)component).setLabelsRelativeToZones (true);
										zn = template.getHierarchyPanel().insertSubSection(false, true, zone);
										((FreeForm)component).setLabelsRelativeToZones (false);
									}
									else
									{
										((FreeForm)component).setLabelsRelativeToZones (true);
										zn = template.getHierarchyPanel().insertSubSection(false, true, zone);
										((FreeForm)component).setLabelsRelativeToZones (false);
									}
									template.getHierarchyPanel ().getCurrInsertedSection ().type = 4;
									template.getHierarchyPanel ().getCurrInsertedSection ().setExtendedObject (this);
									//the zone on which the	so is to be added must be 1st level
									zone = zn;
									sn = zn.getSection();
									
									((FreeForm)component).setLabelsRelativeToZones (true);
									zG = template.getHierarchyPanel().addGroupingAbove(zone, 20, 20);
									((FreeForm)component).setLabelsRelativeToZones (false);
									glLabel = (GuiControl) htControlDefs.get ("Designer.Template.Attrs.LABEL");						
									glLabel.setDefaultHeight ();
									glField.setDefaultHeight ();
									ff.setZoneHeight (zG[0], (glLabel.getHeight() + 10));
									ff.setZoneHeight (zG[1], (glField.getHeight() + 10));
									ff.setZoneHeight (zone, (glField.getHeight() + 10));						
									x = GuiTemplate.getGranularity () * 2;
									yHdr = (zone.getY() - glLabel.getHeight() - 5);
									yDtl = (zone.getY() + 5);
								}
								
								Enumeration eRSCols = htRSColInfo.keys();
								while (eRSCols.hasMoreElements()){
									String sRSCol = (String) eRSCols.nextElement();	
									if (sRSCol.equals("RS_INFO"))
										continue; 
									Properties p = (Properties) htRSColInfo.get(sRSCol);
									if (p==null)
										continue;																			
									boolean bUsed = ((Boolean) p.get("RSC_USED")).booleanValue();
									if (bUsed){									
										int w1 = 0,w2 = 0;
										boolean bHasHdr =((Boolean) p.get("RSC_HASHEADER")).booleanValue();
										GuiControl gl = null;								   
										gl = glField.cloneThis(false);
										gl.setName(ff.generateLabelId("CID_RSCOL_"));	
										gl.setColName(sRSCol);
										gl.setDefaultWidth();
										gl.setLocation(x, yDtl);
										gl.setType (GuiControl.FIELD);
										gl.setZone (zone);
										w2 = gl.getWidth();
										gl.setSectionId(sn.getName());
										template.addControlToUI (gl);
										if (bHasHdr){
											String sHdrTxt = (String) p.get("RSC_HEADERTEXT");
											gl = glLabel.cloneThis (false);
											String sID = ff.generateLabelId("CID_RSHDR_");
				            				gl.setName(sID);
				            				gl.setValue (sHdrTxt);	
											gl.setLocation(x, yHdr);				            				
											gl.setDefaultWidth();
				        					gl.setZone (zG[0]);
				        					w1 = gl.getWidth();
				        					gl.setSectionId (sn.getName());        					
											if (w1< w2)
												gl.setWidth (w2);
											
											template.addControlToUI (gl);
										}					    	
										x += (w1> w2) ? w1 : w2;
										x += 10;
									}						
								}
								template.getHierarchyPanel ().refreshPanel ();
								firstTimeInLoop = false;					
								//resultset header and control creation complete.
								//store the resultset info in htParamInfo
								Properties pnew= null;
								Properties pRS = (Properties) htRSColInfo.get("RS_INFO");
								if (pRS!= null)
									pnew = (Properties) pRS.clone ();
								else
									pnew = new Properties();								
								pnew.put("NAME", sRS);
								//put resultset info under hashtable
								//seggregate ERS info from the properties 
								pnew = seggregateERS(pnew);
								htParamInfo.put("RESULTSET_INFO", pnew);
								sn.setSOProperty("SO_NAME", spd.getSOName());
								sn.setSOProperty("SO_PARAMINFO", htParamInfo.clone());
								// Get the resultset index of this resultset 
								// from where all column names starts 
                                Vector vRSIndices = iso.getResultSetIndices(sSchema,spd.getSOName());
                                // Without an index list, rsIndex keeps counting from the previous
                                // pass, so the column vectors are read in visiting order. With a
                                // list, sRS must appear in it, since index -1 makes elementAt
                                // throw.
                                if(vRSIndices!= null)
								    rsIndex = vRSIndices.indexOf(sRS);
								// Get Column names and data types of corresponding resultset
								String[] saColNames = (String[]) vRSColNames.elementAt(rsIndex);
								int[] iaColTypes = (int[]) vRSColTypes.elementAt(rsIndex);
								// Get a hashtable for default column information
								Hashtable htColInfo = new Hashtable();
								// saColNames and iaColTypes are used as parallel arrays of equal
								// length. Each column's default info holds only its SQL_DATATYPE.
								for (int i =0;i<saColNames.length;i++){
									Properties ptemp = new Properties();
									ptemp.put("SQL_DATATYPE",new Integer(iaColTypes[i]));
									htColInfo.put(saColNames[i],ptemp);
								}
								// Store the hashtable property with section
								sn.setSOProperty("SO_COLINFO",htColInfo);
								rsIndex++; 
							}
					} else
						if (bNew && (!bSection)){
							//create linked field and only create other txt labels.
							boolean bLinked = ((Boolean) htRetValInfo.get ("RET_LINKED")).booleanValue();
							
							// If the return value is linked, the control itself is renamed to
							// RET_CTRL_ID. Its formula and the OUTParam fields then refer to that
							// name.
							String sCtrlID = guiControl.getName();
							
							if (bLinked){								
								//if yes for return value then the return value field also should be created 
								//			and the functions should be associated with that only
								sCtrlID = (String) htRetValInfo.get ("RET_CTRL_ID");
								guiControl.setName (sCtrlID);
							}
							guiControl.setFormula ("StoredProc(\"" + spd.getSOName () + "\"" 					 
												+ ",\"SCHEMA=" + sSchema + "\""
												+ ", " + "\"" + sCtrlID + "\"" + ", \"PARAMS=" + getParamString(iso, spd.getSOName (),htParamInfo) + "\"" 
												  + ")");
							
							guiControl.setResetCriteria (zone.getName ());
							
							// Output fields are placed right of the control, 10 apart and 5 below
							// its top.
							int x = guiControl.getX() + guiControl.getWidth () + 10;
							int y = guiControl.getY();							
							//create further guicontrols and place them on the same Y axis as this control
							String[] saP = iso.getSOParamNames(sSchema, spd.getSOName());
							int[] iaT = iso.getSOParamTypes(sSchema, spd.getSOName());
							// Without parameter names nothing more is created and no overrides are
							// stored.
							if (saP == null)
								return true;
							
							// Holds one entry per parameter: the output data type override for
							// types 2 and 4, and -1 otherwise. It is stored on the structure and
							// read back by getSOParamInfo.
							int[] iaODT = new int[iaT.length];
							
							for (int i = 0; i < iaT.length;i++){
								if ((iaT[i] == 2) || (iaT[i] == 4)){
									Properties p = (Properties) htParamInfo.get (saP[i]);
									String sOPCtrlID = (String) p.get ("OP_CTRL_ID");
									Integer iOverriddenOutputParamDataType= (Integer) p.get("OP_DATA_TYPE");
									
									iaODT[i]= (iOverriddenOutputParamDataType!= null) ? iOverriddenOutputParamDataType.intValue() : -1;
									
									if (sOPCtrlID == null)
										continue;
									
									GuiControl glTemp = glField.cloneThis (false);
									glTemp.setName (sOPCtrlID);
									glTemp.setType (GuiControl.FORMULA);								
									glTemp.setFormula ("OUTParam(\"" + guiControl.getName () + "\", \"" + saP[i] + "\")");
									glTemp.setResetCriteria (guiControl.getZone().getName());
									glTemp.setLocation (x, y + 5);
									glTemp.setDefaultWidth();
									glTemp.setZone (guiControl.getZone());
									glTemp.setSectionId(guiControl.getZone().getSection().getName());
									template.addControlToUI (glTemp);
									x = x + glTemp.getWidth() + 10 ;
								}else
									iaODT[i]= -1;								
							}							
							iso.setOverriddenParamDataTypes(sSchema, spd.getSOName(), iaODT);							
						}				
				}//else{} ends
			}//else{...} ends
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/** Finds Next Name in resultsetname||Integer.toString(SequenceNumber) 
	 *  @param - htRSetInfo - a hashtable containing all resultsets
	 *  @param - sRS - the current resultset which has a sequence number 
	 */
	private String getNextRSName(Hashtable htRSetInfo,String sRS){
		// Slot i of vTemp holds the key whose sequence number is i+1, and gaps are filled with "".
		// Starting the scan at the current key's number therefore begins at the slot after it.
		// Example: keys ending in 1 and 3 give [k1, "", k3]; null returns k1, k1 returns k3, and
		// k3 returns null. Every key must carry digits from index 10 on, with a value of at least
		// 1, or parseInt or setElementAt throws.
		Vector vTemp = new Vector();

		Enumeration totalKeys = htRSetInfo.keys();
		while(totalKeys.hasMoreElements()){
			String scurrRS = (String) totalKeys.nextElement();
			// the sequence number follows the 10 character resultset name prefix
			int pos = Integer.parseInt(scurrRS.substring(10));
			while(vTemp.size() < pos)
				vTemp.addElement("");
			vTemp.setElementAt(scurrRS,pos-1);
		}
		int startindex = 0;
		if(sRS != null)
			startindex = Integer.parseInt(sRS.substring(10));
		for(int i=startindex; i < vTemp.size(); i++){
			String stemp = (String)vTemp.elementAt(i);
			if (stemp.length() == 0)
				continue;
			if (sRS == null)
				return new String(stemp);
			if ( ( (!sRS.equalsIgnoreCase(stemp)) ) && (stemp.length() != 0))
				return new String(stemp);
		}
		return null;
	}

	
	
	/**
	 * Builds the PARAMS value: a leading "|", then one "|"-terminated value per declared
	 * parameter, in declared order. An input control A plus an output shown in control B give
	 * "|_$iID$_A|_$oID$_B|". With no parameters the result is just "|".
	 */
	private String getParamString(ISOStructure iso, String soName, Hashtable htParamInfo) throws Exception{
		StringBuffer sParams = new StringBuffer("|");
		// This local shadows the field. The schema comes only from DB_INFO and stays null without
		// it.
		String sSchema = null;
		if (htParamInfo != null){
			if (htParamInfo.containsKey("DB_INFO")){					            				
				
				Properties p = (Properties) htParamInfo.get("DB_INFO");					
				sSchema = (String) p.get("SCHEMA_NAME");							
			}
		}
		String[] saP = iso.getSOParamNames(sSchema, soName);
		//if there are no parameters then return immediately with "|"
		if (saP == null)
			return sParams.toString();
		for (int i = 0; i < saP.length; i++){
			String sP = saP[i];
			// Every declared parameter needs an entry. A missing one aborts with a localized error
			// naming it.
			Properties p = (Properties) htParamInfo.get(sP);
			if (p == null){
				MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARAM_DEF));
				throw new RuntimeException(mf.format(new Object[]{sP}));
			}
			boolean bIP = ((Boolean) p.get("IP_SUPPORTED")).booleanValue();
			boolean bOP = ((Boolean) p.get("OP_SUPPORTED")).booleanValue();
			StringBuffer sValue = new StringBuffer("");
			if (bIP){
				String sType = (String) p.get("IP_TYPE");
				sValue = new StringBuffer((sType.equals("CONTROL")) ? "_$iID$_" + p.get("IP_CTRL_ID") : "_$iVAL$_" + p.get("IP_CONST_VALUE"));
			}
			if (bOP){
				String sCtrlID = (String) p.get ("OP_CTRL_ID");
				sValue.append(((sCtrlID == null) ? "" : ("_$oID$_" + sCtrlID)));
			}
			sParams.append ((sValue.toString () + "|"));
		}
		// One more "|" is added when the last value ends in "=". For example, a constant x= gives
		// "|_$iVAL$_x=||".
		if (sParams.toString().endsWith("=|")){
			sParams.append("|");
		}
		return sParams.toString();
	}
	
	/**Simply implements methods from ActionListener.
	  * @param ev - This is an object populated with action command. */
	public void actionPerformed(ActionEvent ev){
		notifyMenuSelection(ev.getActionCommand());
	}
	
	/**This method will take action based on some menuitem has been clicked.
	  * @param sMenuSelection - This contains the descriptive menu selection value. */
	private void notifyMenuSelection(String sMenuSelection){
		if (sMenuSelection.equals(RM.getString(R_storedproc.EDIT_SP))){            		
			// The menu entry edits an existing procedure with stored object types 5.
			editStoredProc(false, 5);
		}		
	}
	
	GuiControl hasOutputParamLink(String sParamName){		
		Section sn = zone.getSection();		
		// In control mode the id is the control name, and in section mode it is the section name.
		// This is the same first argument the OUTParam formulas in editStoredProc are built with.
		String soID = (!bSection) ? guiControl.getName() : sn.getName();
		FreeForm ff = (FreeForm) component;
		Vector vGL = ff.getLabels();
		for (int i=0; i < vGL.size();i++){
			GuiControl gl = (GuiControl) vGL.elementAt(i);
			if (gl.getType() == GuiControl.FORMULA){ //if it is a dependent label then 
				//then extract the SOID and ParamName from the formula and match
				String sFormula = gl.getFormula ();
				// Only a formula with a '(' can be an OUTParam call; others, such as EMP.SAL,
				// are skipped.
				int iOpenBracket = sFormula.indexOf("(");
				if ((iOpenBracket != -1) && sFormula.substring(0, iOpenBracket).equalsIgnoreCase("outparam")){
					// 10 skips "OUTParam(" and the opening quote, and the last character dropped
					// is the ')'. For OUTParam("SP1", "P2"), sArgs is SP1", "P2". pComma - 1 drops
					// the quote before the comma, giving SP1, and trimming and unquoting the rest
					// gives P2. These offsets assume the layout of the formulas written in this
					// class.
					String sArgs = sFormula.substring(10, sFormula.length() - 1);
					int pComma = sArgs.indexOf(","); 
					String sLHS = sArgs.substring(0, pComma -1).trim();
					if (sLHS.startsWith("\""))
						sLHS = sLHS.substring(1, sLHS.length() - 1);
					String sRHS = sArgs.substring(pComma + 1).trim();
					if (sRHS.startsWith("\""))
						sRHS = sRHS.substring(1, sRHS.length() - 1);
					if (soID.equalsIgnoreCase(sLHS) && (sParamName.equalsIgnoreCase(sRHS))){
						return gl;
					}
				}
			}
		}
		return null;		
	}

	/**
	 * Returns 5 past the rightmost right edge of the counted labels, or 10 for an empty zone.
	 * Labels ending at 120 and 80 give 125.
	 */
	private int findLastRhsXCord(Zone z, int yMin, int yMax){
		FreeForm ff = (FreeForm) component;
		Vector vGL = ff.getLabelsInZone (z);
   		int x = 5;
   		for (int i =0; i< vGL.size(); i++){
    		GuiControl gl = (GuiControl) vGL.elementAt(i);
    		//Find Last Ctrls in StoredProc
    		if ((gl.getY() >= yMax) && (gl.getY() + gl.getHeight()) <= yMin)
    			continue;
    		if (x < (gl.getX() + gl.getWidth())){
    					x = gl.getX() + gl.getWidth();
    		}		
    	}
		return x + 5;
	}
	
	/**
	 * The search is case-insensitive, but the name is cut from the original formula, so
	 * StoredProc("GetX", ...) yields GetX. A missing prefix or closing quote throws a localized
	 * error.
	 */
	private static String getSOName(String soFormula) throws Exception{
		String sLCFormula = soFormula.toLowerCase();
		int iStart = sLCFormula.indexOf("storedproc(\"");
		if (iStart == -1){
			MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARSE));
			throw new RuntimeException(mf.format(new Object[]{soFormula}));
		}
		//12 is the length of "storedproc(\""
		int iEnd = soFormula.indexOf("\"", iStart + 12);
		if (iEnd == -1){
			MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARSE_QUOTE));
			throw new RuntimeException(mf.format(new Object[]{soFormula}));
		}						
		return soFormula.substring(iStart + 12, iEnd);
	}
	
	private static String getKeyForPosition(int iPosition, Hashtable htParamInfo){
		if (htParamInfo == null)
			return null;
		// Walks keys and values side by side and returns the first key whose POSITION equals
		// iPosition, or null.
		Enumeration eK = htParamInfo.keys();
		Enumeration eV = htParamInfo.elements();
		while (eK.hasMoreElements() && eV.hasMoreElements()){
			String sKey = (String) eK.nextElement();
			Properties p = (Properties) eV.nextElement();
			Integer iP = (Integer) p.get("POSITION");
			if (iP != null && iP.intValue() == iPosition)
				return sKey;
		}
		return null;
	}
	
	/**
	 * Values in the PARAMS list are matched to parameter names by index, so the list must follow
	 * the declared parameter order.
	 */
	private static Hashtable getSOParamInfo(ISOStructure iso, String soFormula) throws Exception{
		String soName = getSOName(soFormula);
		int iSchemaStart = -1;
		String sSchema = null;
		iSchemaStart = soFormula.indexOf("\"SCHEMA=");	
		if (iSchemaStart != -1 ){
			int iSchemaEnd = -1;
			iSchemaEnd = soFormula.indexOf("\"",iSchemaStart +1 );
			// 8 is the length of the opening quote plus SCHEMA=, so "SCHEMA=S1" yields S1. Without
			// a SCHEMA part, the schema stays null.
			sSchema = soFormula.substring (iSchemaStart + 8,iSchemaEnd);
		}		
		Hashtable htUSOParamInfo = iso.getSOParamInfo (sSchema, soName);
				
		int iParamsStart = soFormula.indexOf("\"PARAMS=");
		if (iParamsStart == -1){
			MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARSE_PARAMTAG));
			throw new RuntimeException(mf.format(new Object[]{soFormula}));
		}
		int iEnd = soFormula.indexOf(")", iParamsStart);
		if (iEnd == -1){
			MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARSE_CLOSE_PARAN));
			throw new RuntimeException(mf.format(new Object[]{soFormula}));
		}
		
		String[] saParamNames = iso.getSOParamNames (sSchema, soName);			
		// The slice drops the quote before PARAMS= and the quote before the closing bracket, so
		// "PARAMS=|_$iVAL$_5|") yields PARAMS=|_$iVAL$_5|. The list ends at the first ')' after
		// PARAMS=.
		String[] saPL = parseParamList (soFormula.substring(iParamsStart + 1, iEnd - 1));
		int[] iaT = iso.getSOParamTypes (sSchema, soName);
		int[] iaDT = iso.getSOParamDataTypes (sSchema, soName);
		int[] iaODT = iso.getSOOverriddenParamDataTypes(sSchema, soName);
		Hashtable htParamInfo = new Hashtable();
		if (sSchema!= null){
			Properties p = new Properties ();
			p.put ("SCHEMA_NAME", sSchema);
			htParamInfo.put  ("DB_INFO", p);        	  
		}
		for (int i = 0; (saPL!= null) && (i < saPL.length); i++){
			Properties p = new Properties ();
			String sIP = null;
			String sOP = null;
			// Types 1 and 2 carry an input part, which needs exactly one of _$iID$_ or _$iVAL$_.
			// Types 2 and 4 carry an output part. 7 and 8 are the marker lengths, and an output
			// marker must follow the input value.
			if ((iaT[i] == 1) || (iaT[i] == 2)){
				int iID = saPL[i].indexOf("_$iID$_");
				int iVAL = saPL[i].indexOf("_$iVAL$_");
				if ((iID == -1) && (iVAL == -1)){			
					//Throw Exception here as the StoredProcedure function format is incorrect
					MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARSE_INPARAM_MISSING));
					// Error messages number parameters from 1.
					throw new RuntimeException(mf.format(new Object[]{new Integer(i + 1)}));
				} 
				if ((iID != -1) && (iVAL != -1)){
					//Throw Exception here as the StoredProcedure function format is incorrect
					MessageFormat mf = new MessageFormat(RM.getString(R_storedproc.ERR_PARSE_INPARAM_TOOMANY));
					throw new RuntimeException(mf.format(new Object[]{new Integer(i + 1)}));
				}
				int oID = saPL[i].indexOf("_$oID$_");
				
				if (oID == -1)
					sIP = (iID != -1) ? saPL[i].substring(iID + 7) : saPL[i].substring(iVAL + 8);
				else{
					sIP = (iID != -1) ? saPL[i].substring(iID + 7, oID) : saPL[i].substring(iVAL + 8, oID);
					sOP = saPL[i].substring(oID + 7);
				}						
				p.put ("IP_SUPPORTED", new Boolean(true));
				p.put ("OP_SUPPORTED", new Boolean(false));
				p.put ("IP_TYPE", ((iID == -1) ? "CONSTANT" : "CONTROL"));				
				if (iID != -1){
					p.put ("IP_CTRL_ID", sIP);					
				}else{
					p.put ("IP_CONST_VALUE", sIP);					
				}				
			}			
			if (iaT[i] == 4){
				p.put ("IP_SUPPORTED", new Boolean(false));
				int oID = saPL[i].indexOf("_$oID$_");
				if (oID != -1){
					sOP = saPL[i].substring(oID + 7);					 
				}
			}
			if ((iaT[i] == 4) || (iaT[i] == 2)){
				p.put ("OP_SUPPORTED", new Boolean(true));
				p.put ("OP_CTRL_ID", sOP);
				//its output parameter add SQL data type  also.
				int iDType = (iaODT != null) && (iaODT[i] != -1) ? iaODT[i]: iaDT[i];
				p.put("OP_DATA_TYPE", new Integer(iDType));
			}
			// POSITION is one-based. getKeyForPosition matches on it because the hashtable keeps
			// no order.
			p.put ("POSITION", new Integer(i + 1)); //it is necessary to keep the position in the hashtable
			String sParamName = getKeyForPosition(i + 1, htUSOParamInfo);
			if (sParamName!= null){
				Properties pOR = (Properties) htUSOParamInfo.get(sParamName);			            
				int iINParamDataType = 0;			            
				Integer iIDT = (Integer)pOR.get("IP_DATA_TYPE");
				iINParamDataType = (iIDT != null) ? iIDT.intValue() : -1;
				p.put("IP_DATA_TYPE", new Integer(iINParamDataType));            	
			}
			// A parameter with neither an input value nor an output control gets no entry.
			if ((sIP != null) || (sOP != null))
				htParamInfo.put (saParamNames[i], p);
		}
		return htParamInfo;
	}
	
	private static String[] parseParamList(String sParamList){
		StringTokenizer st = new StringTokenizer(sParamList, "|");
		// The first token is the PARAMS= prefix. If no values follow it, the method returns null
		// rather than an empty array.
		st.nextToken();//escape the 1st token
		Vector vP = new Vector();
		while (st.hasMoreTokens()){
			String sP = st.nextToken();
			vP.addElement(sP);
		}
		if (vP.isEmpty())
			return null;
		String[] saP = new String[vP.size()];
		
		for (int i =0; i < vP.size();i++){
			saP[i] = (String)vP.elementAt(i);
		}
		return saP;
	}
	
	
	/**
	 * Moves PRN_IF_EMPTY, ERS_MESSAGE and the range onto the current zone's section, then returns
	 * the same object without those keys. All four keys must be present. The range values are
	 * strings, as mergeERS writes them, e.g. "1" and "10".
	 */
	private Properties seggregateERS(Properties pnew){
		if (pnew == null)
 			return null;
		Section sn = zone.getSection();
		sn.setPrintSectionIfResultsetEmpty (((Boolean)pnew.get ("PRN_IF_EMPTY")).booleanValue());
		sn.setEmptyResultsetMessage ((String)pnew.get ("ERS_MESSAGE"));
		sn.setResultsetRange (Integer.parseInt ((String) pnew.get ("START_RANGE")), Integer.parseInt ((String) pnew.get ("END_RANGE")));
		
		pnew.remove("PRN_IF_EMPTY");
		pnew.remove("ERS_MESSAGE");
		pnew.remove("START_RANGE");
		pnew.remove("END_RANGE");
		return pnew;				
	}
	
	/**
	 * Adds the section's settings to the RESULTSET_INFO entry in place. A table without that entry
	 * is returned unchanged.
	 */
	private Hashtable mergeERS(Hashtable htParamInfo){
		Section sn = zone.getSection();
		Properties ptemp = (Properties) htParamInfo.get("RESULTSET_INFO");
		if (ptemp == null)
			return htParamInfo;
		ptemp.put("PRN_IF_EMPTY",new Boolean(sn.getPrintSectionIfResultsetEmpty()));
		// The section's empty-resultset message must not be null, or new String throws.
		ptemp.put("ERS_MESSAGE", new String(sn.getEmptyResultsetMessage()));
		ptemp.put("START_RANGE",new String(Integer.toString(sn.getStartRange())));
		ptemp.put("END_RANGE", new String(Integer.toString(sn.getEndRange())));
		return htParamInfo;
	}

	// Check for unckecking of resultset in the stored procedure dialog
	private boolean checkIfAnyColSelected(Hashtable htRSColInfo)
	{
		boolean bColsUsed = false;
		Enumeration eCol = htRSColInfo.keys();
												
		while (eCol.hasMoreElements()){
			String sCol = (String) eCol.nextElement();
			if (sCol.equalsIgnoreCase("RS_INFO"))
				continue;
			Properties pCol = (Properties) htRSColInfo.get(sCol);
			if (pCol == null)
				continue;
			bColsUsed = ((Boolean)pCol.get("RSC_USED")).booleanValue();
			if(bColsUsed)
				break;
		}
		return bColsUsed;
	}
}
