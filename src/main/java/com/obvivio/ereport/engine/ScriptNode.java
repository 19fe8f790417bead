/*
 * Builds a binary decision tree of conditional formatting for report zones and fields. Each node
 * holds either a parsed condition expression (setCondition) or a parsed set of format properties
 * (setFormat). getProperties walks the tree for one Zone or Fld, resolves each identifier of a
 * condition against the template manager's Ids map into the shared id_value table, substitutes
 * those values into the expression, evaluates it and then restores the identifiers. A true result
 * descends into right and a false one into left. A format node reached this way copies its dotted
 * entries into the matching control's extraProperties and all its entries into the template
 * manager's pCFActions table.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.scripting.Expression;
import com.obvivio.ereport.engine.scripting.ExpressionNode;
import com.obvivio.ereport.engine.templateio.TmplReader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ScriptNode {
	/**
	 * True after setCondition and false after setFormat; it decides which branch of getProperties
	 * runs.
	 */
	boolean isCondition=false;
	/**
	 * Parsed format values keyed by the raw format key, for example F1.FONT; only setFormat
	 * assigns it.
	 */
	Properties properties=null;
	/**
	 * Children: right is visited when the condition evaluates true, left when it evaluates false
	 * or the node has no identifiers.
	 */
	ScriptNode left=null,right=null;
	/**
	 * Text passed to the last setter called, returned by toString.
	 */
	String confor=null;
	Vector usedFields=null;	//stores the ExpressionNodes for all the identifiers used 
							//in the expression if present
	Expression ex=null;
	
	//Hashtable for storing expression for user defined functions.
	//The key contains the formula of UDF and value contains the corresponding expression.
	Hashtable expressionForUDF=null;
	
	/**
	 * Property names as they appear alone or after the dot in format keys and condition
	 * identifiers; LINESTYLE and STRIKEOUT use the shorter names STYLE and STRIKE.
	 */
	public final static String TEXTCOLOR		= "TEXTCOLOR";
	public final static String FILLCOLOR		= "FILLCOLOR";
	public final static String VISIBLE			= "VISIBLE";
	public final static String BOUNDS			= "BOUNDS";
	public final static String LINESTYLE		= "STYLE";
	public final static String FONT				= "FONT";
	public final static String WRAP				= "WRAP";
	public final static String STRIKEOUT		= "STRIKE";
	public final static String ALIGNMENT		= "ALIGNMENT";
	public final static String UNDERLINE		= "UNDERLINE";
	public final static String BORDERSTYLE		= "BORDERSTYLE";
	public final static String BORDERCOLOR		= "BORDERCOLOR";
	public final static String PREFIX			= "PREFIX";
	public final static String POSTFIX			= "POSTFIX";
	public final static String ABS				= "ABS";
	public final static String VALUE			= "VALUE";
	
	//codes for above values
	public final static int ITEXTCOLOR		= 0;
	public final static int IFILLCOLOR		= 1;
	public final static int IVISIBLE		= 2;
	public final static int IBOUNDS			= 3;
	public final static int ILINESTYLE		= 4;
	public final static int IFONT			= 5;
	public final static int IWRAP			= 6;
	public final static int ISTRIKEOUT		= 7;
	public final static int IALIGNMENT		= 8;
	public final static int IUNDERLINE		= 9;
	public final static int IBORDERSTYLE	= 10;
	public final static int IBORDERCOLOR	= 11;
	public final static int IPREFIX			= 12;
	public final static int IPOSTFIX		= 13;
	public final static int IABS			= 14;
	public final static int IVALUE			= 15;
	
	
	
	//maps for properties
	public final static Hashtable params=new Hashtable();
	static{
		// Keys are upper-case and the lookup is case-sensitive, so getProperties upper-cases the
		// property part first while setFormat looks keys up exactly as written.
		params.put("TEXTCOLOR"	,		new Integer(ITEXTCOLOR));
		params.put("FILLCOLOR"	,		new Integer(IFILLCOLOR));
		params.put("VISIBLE",			new Integer(IVISIBLE));
		params.put("BOUNDS"	,		new Integer(IBOUNDS));
		params.put("STYLE"	,		new Integer(ILINESTYLE));
		params.put("FONT"	,		new Integer(IFONT));
		params.put("WRAP"	,		new Integer(IWRAP));
		params.put("STRIKE",			new Integer(ISTRIKEOUT));
		params.put("ALIGNMENT",		new Integer(IALIGNMENT));
		params.put("UNDERLINE",		new Integer(IUNDERLINE));
		params.put("BORDERSTYLE",		new Integer(IBORDERSTYLE));
		params.put("BORDERCOLOR",		new Integer(IBORDERCOLOR));
		params.put("PREFIX",			new Integer(IPREFIX));
		params.put("POSTFIX",			new Integer(IPOSTFIX));
		params.put("ABS",				new Integer(IABS));
		params.put("VALUE",			new Integer(IVALUE));
	}
	
	/**
	 * Parses the condition through the template manager, collects its identifiers and precompiles
	 * each user defined function among them with the engine's evaluator, so getProperties can
	 * compute UDF values without parsing the formula again.
	 */
	public void setCondition(String condition,TmplMgr tm){
		isCondition=true;
		ex=Expression.getExpression(condition,new Vector(),tm);
		//get the unique list of variables in this expression,
		//will be used in getProperties() to resolve them before evaluating the expression
		usedFields=ex.collectIdentifiers(ex.getRoot());
		
		//build a hashtable with the unique user defined functions used in the formula
		//this is used only if we encounter a udf in our condition expression
		ExpressionNode en;
		expressionForUDF=new Hashtable();
		String formula;
		for(int i=0;i<usedFields.size();i++){
			en=(ExpressionNode)usedFields.elementAt(i);
			// Only UDF nodes are compiled here; a formula that occurs twice is compiled twice and
			// the later result replaces the first under the same key.
			if(en.getType()==Expression.UDF){
				formula=(String)en.getValue();
				ExprEvaluator evaluater=tm.getEngine().getEvaluater();
				IExpression expr=evaluater.getExpression(formula);
				expressionForUDF.put(formula,expr);
			}
		}
		confor=condition;
	}
	
	/**
	 * Parses a format string into typed values: a key is matched on its part after the first dot,
	 * or whole if it has no dot, unknown names are skipped, and each value is converted by its
	 * code, e.g. a VISIBLE of " TRUE " is trimmed and becomes Boolean.TRUE while any other text
	 * becomes false.
	 */
	public void setFormat(String format){
		isCondition=false;
		Properties p=TmplReader.getProperties(format,false);
		
		Enumeration e=p.keys();
			
		properties=new Properties();
				
		Object key,value;
		while(e.hasMoreElements()){
			
			key=e.nextElement();
			
			Integer constI=null;
			String property=null;
			
			// Case-sensitive lookup, so a key such as F1.font is dropped here even though
			// getProperties would accept that spelling.
			if(((String)key).indexOf('.' )== -1)	constI=(Integer)params.get((String)key);
			else{
				property=((String)key).substring(((String)key).indexOf('.' ) + 1);
				constI=(Integer)params.get(property);
			}
			
			if(constI==null)	continue;
			
			value=p.get(key);
			if(value==null)		continue;
			
			// Unrecognised codes fall to the empty default and store nothing.
			switch(constI.intValue()){
				case ITEXTCOLOR:
					properties.put(key,TmplReader.getColor(((String)value)));
				break;
				
				case IFILLCOLOR:
					properties.put(key,TmplReader.getColor(((String)value)));
				break;
				
				case IVISIBLE:
					properties.put(key,new Boolean(((String)value).trim()));
				break;
				
				case IBOUNDS:
					properties.put(key,TmplReader.getBounds((String)value));
				break;
				
				case ILINESTYLE:	
				//line style is not processed
				break;
				
				case IFONT:
					properties.put(key,TmplReader.getFont((String)value));
				break;
				
				case IWRAP:
					properties.put(key,new Boolean(((String)value).trim()));
				break;
				
				case ISTRIKEOUT:
					properties.put(key,new Boolean(((String)value).trim()));
				break;
				
				case IALIGNMENT:
					properties.put(key,new Integer(TmplReader.getAlignment((String)value)));
				break;
				
				case IUNDERLINE:
					properties.put(key,new Integer(TmplReader.getUnderline((String)value)));
				break;
				
				case IBORDERSTYLE:	
					properties.put(key,new Integer(TmplReader.getBorderStyle((String)value)));
				break;
				
				case IBORDERCOLOR:
					properties.put(key,TmplReader.getColor(((String)value)));
				break;
				
				// PREFIX and POSTFIX stay text, and VALUE below is stored without any conversion.
				case IPREFIX:
					properties.put(key,value.toString());
				break;
				
				case IPOSTFIX:
					properties.put(key,value.toString());
				break;
				
				case IABS:
					properties.put(key,new Boolean(((String)value).trim()));
				break;
				
				case IVALUE:
					properties.put(key,value);
				break;
				
				default:
			}
		}
		confor=format;
	}
	
	/**
	 * Applies this subtree to one Zone or Fld; anything else is cast to Fld and fails. id_value is
	 * shared by the whole walk and keeps every resolved value, so later nodes and the caller see
	 * them. The counter in sc is advanced once for each identifier restored after an evaluation.
	 */
	public void getProperties(ACJEngine erw,Object oObj,Hashtable id_value,Script sc){
		TmplMgr tm=erw.getTmplMgr();
		
		String sID=null;
		if(oObj instanceof Zone)
			sID=((Zone)oObj).getID();
		else
			sID=((Fld)oObj).getID();
		//check whether any identifier in the expression refers to the current object
		boolean bApplicable = false;
		// A node returns here only when it has identifiers, is not a condition, and none of its
		// dotted identifiers names this object; condition nodes always go on, and identifiers
		// without a dot never count as a match.
		if(usedFields!=null)
		{
		   String sCtrlID;
		   int iDot;
		   for(int i=0;i<usedFields.size();i++)
		   {
		       ExpressionNode en=(ExpressionNode)usedFields.elementAt(i);
		       sCtrlID=(String)en.getValue();
		       iDot=sCtrlID.indexOf(".");
		       if(iDot!=-1)
		       {
		               sCtrlID=sCtrlID.substring(0,iDot);
		               if(sID.equals(sCtrlID))
		               {
		                       bApplicable = true;
		                       break;
		                }	
		        }      
		    }
		    if(!bApplicable && !isCondition)
		        return;
		}
		
		if(isCondition){
			//if the node contains no conditions to resolve, continue with the left node
			if(usedFields==null){
				if(left!=null)	left.getProperties(erw,oObj,id_value,sc);
			}
			else{
				//resolve the variables that are used in the expression
				Object o=null,oV=null;
				ExpressionNode en;
				Vector vControlIDs = null;
				Fld f=null;
				// Keeps each identifier node's original text so the expression can be restored
				// after evaluation and resolved again on the next call.
				Hashtable resetTable=new Hashtable();
				for(int i=0;i<usedFields.size();i++){
					en=(ExpressionNode)usedFields.elementAt(i);
					resetTable.put(en,en.getValue());
					
					String control=(String)en.getValue();
					//use the following variables to resolve the identifier.property name.
					String controlID=null,
							property=null;
					o=null;
					Zone z=null;
					Fld ff=null;
					
					//check if we encountered a user defined function.
					if(en.getType()==Expression.UDF){
						//first get the expression for the user defined function.
						IExpression expr=(IExpression)expressionForUDF.get(control);
						
						//get the list of field identifiers from the template.
						vControlIDs = tm.collapseTemplate(false, false, false, false, false,true, false, false,false);
						
						//pass the field values to the calculation function					
						for(int j=0;j<vControlIDs.size();j++){
							// Each ID from collapseTemplate is cast to Fld from Ids, and its
							// current data is logged into the precompiled expression under that ID
							// before GetValue runs.
							f=(Fld)tm.Ids.get((String)vControlIDs.elementAt(j));
							expr.getTagsContainedInFormula();
							expr.logValue((String)vControlIDs.elementAt(j),f.getData());
						}
						//	now the expression can be processed and the value can be calculated.
						Object valueOfUDF=expr.GetValue();
						//store the value in the hashtable as new value of the user defined function.
						id_value.put(control,valueOfUDF);
					}
					else{
						// A bare name that is a field yields its data, with NULL when the data is
						// null, stored under the field's own ID; a bare zone name stores nothing.
						if(control.indexOf('.') == -1){
							o=tm.Ids.get(control);
							
							if(o!=null){
								if(o instanceof Zone){
									z=(Zone)o;
								}
								else if(o instanceof Fld){
									ff=(Fld)o;
									oV=ff.getData();
									if(oV==null)	oV=new NULL();
									id_value.put(ff.getID(),oV);
								}
							}
						}
						else{
							// Dotted identifiers split at the first dot, e.g. F1.visible gives
							// control F1 and property VISIBLE, code 2, after upper-casing; an
							// unknown property hits continue, which also skips the substitution
							// below, so that node keeps its identifier text.
							controlID=control.substring(0,control.indexOf('.'));
							property=control.substring(control.indexOf('.') + 1);
							Integer constI=(Integer)params.get(property.toUpperCase());
							if(constI==null)	continue;
							int propertyID=constI.intValue();
							o=tm.Ids.get(controlID);
							if(o instanceof Fld){
								ff=(Fld)o;
								switch(propertyID){
									case ITEXTCOLOR:
										id_value.put(control,ff.getFontColor());
									break;
									
									case IFILLCOLOR:
										id_value.put(control,ff.getFillColor());
									break;
									
									case IVISIBLE:
										id_value.put(control,new Boolean(ff.isVisible()));
									break;
									
									case IBOUNDS:
										id_value.put(control,ff.getBounds());
									break;
									
									case ILINESTYLE:
										id_value.put(control,new Integer(ff.getLineStyle()));
									break;
									
									case IFONT:
										id_value.put(control,ff.getFont());
									break;
									
									case IWRAP:
										id_value.put(control,new Boolean(ff.getWordWrap()));	
									break;
									
									case ISTRIKEOUT:
										id_value.put(control,new Boolean(ff.getStrikeout()));
									break;
									
									case IALIGNMENT:
										id_value.put(control,new Integer(ff.getAlignment()));
									break;
									
									case IUNDERLINE:
										id_value.put(control,new Integer(ff.getUnderline()));
									break;
									
									case IBORDERSTYLE:	
										id_value.put(control,new Integer(ff.getBorderStyle()));
									break;
									
									case IBORDERCOLOR:
										id_value.put(control,ff.getBorderColor());
									break;
									
									// PREFIX, POSTFIX and ABS have no field getter here and
									// resolve to NULL.
									case IPREFIX:
										id_value.put(control,new NULL());
									break;

									case IPOSTFIX:
										id_value.put(control,new NULL());
									break;

									case IABS:
										id_value.put(control,new NULL());
									break;											
									
									case IVALUE:
										oV=ff.getData();
										if(oV==null)	oV=new NULL();
										Object data=null;
										// RUNTIME_PARAMETER_FIELD_WITH_LINK data is passed as a string to
										// getResolvedParamValue, RUNTIME_PARAMETER_FIELD is resolved by the field
										// ID, and other types store the raw data.
										if(ff.getType()==Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK && !(oV instanceof NULL)){
											data=ff.erw.getTmplMgr().getResolvedParamValue((String)oV);
											id_value.put(control,data);
											break;
										}
										if(ff.getType()==Fld.RUNTIME_PARAMETER_FIELD){
											data=ff.erw.getTmplMgr().getResolvedRuntimeParamValue(ff.getID());
											id_value.put(control,data);
											break;
										}
										id_value.put(control,oV);
									break;
									
									default:
								}
							}
						else if(o instanceof Zone){
								// Zones answer only FILLCOLOR, VISIBLE and, for a GroupHdrFtr,
								// VALUE from its associated column; any other property stores
								// nothing for this name.
								z=(Zone)o;
								
								switch(propertyID){
									
									case IFILLCOLOR:
										id_value.put(control,z.getFillColor());
									break;
									
									case IVISIBLE:
										id_value.put(control,new Boolean(z.Visible));
									break;
									
									case IVALUE:
										if((o instanceof GroupHdrFtr))
										{
											Object oValueOfAssocCol = ((GroupHdrFtr)o).ValueOfAssocCol;
											id_value.put(control,oValueOfAssocCol);			
										}
									break;
									
									default:
								}
							}
						}
					}
					
					// Replaces the identifier text with its resolved value; a name nothing was
					// stored under becomes null unless id_value still holds it from an earlier
					// node or call.
					en.setValue(id_value.get((String)en.getValue()));
				}
				//evaluate the expression
				boolean b=Expression.evaluate(ex.getRoot());
	            
				//reset the expression to the original one
				Enumeration e=resetTable.keys();
				// Restoring must follow evaluation, because the setValue above overwrote the
				// identifier names that the next call needs to look up again.
				while(e.hasMoreElements()) {
					en=(ExpressionNode)e.nextElement();
					en.setValue(resetTable.get(en));
                    sc.iSatisfiedConditionIndex=sc.iSatisfiedConditionIndex+1;
                }
				
				// Only one child is visited, and it receives the same id_value, so values resolved
				// here stay visible further down.
				if(b){
					if(right!=null)	right.getProperties(erw,oObj,id_value,sc);
				}else{
					if(left!=null)	left.getProperties(erw,oObj,id_value,sc);
				}
			}
		}else{
			// Only dotted keys reach a control, since for a bare key control stays null. The
			// control's extraProperties are keyed by the integer code, e.g. F1.FONT puts the
			// parsed font under 5 in F1's table.
			if(properties!=null){
				Enumeration e=properties.keys();
				Object name;
				while(e.hasMoreElements()){
					name=e.nextElement();
					Integer constI=null;
					String controlID=null,property=null;
					Object key=null;
					Object value=null;
					Object control=null;
					if(((String)name).indexOf('.' ) == -1){
						constI=(Integer)params.get((String)name);
						key=constI;
						value= properties.get((String)name);
					}
					else{
						controlID=((String)name).substring(0,((String)name).indexOf('.'));
						property=((String)name).substring(((String)name).indexOf('.' ) + 1);
						constI=(Integer)params.get(property.toUpperCase());
						control= tm.Ids.get(controlID);
						key=constI;
						value= properties.get((String)name);
					}
					if (control!=null && control instanceof Zone)
						((Zone)control).extraProperties.put(key,value);
					if (control!=null && control instanceof Fld)
						((Fld)control).extraProperties.put(key,value);
				}
			}
		}
		
		
		/*
		 The actions and their properties are stored in the pCFActions Hashtable in TmplMgr,
		 here we get the information from scripting.
		 */
		
		if(properties!=null && !properties.isEmpty())
		{
			// Copies every parsed entry, keyed by its raw format key, into pCFActions; a node
			// whose properties were never set skips this, and a later node with the same key
			// overwrites an earlier one.
			Enumeration eP=properties.keys();
			Object oKey;
			
			while(eP.hasMoreElements()){
				oKey=eP.nextElement();
				erw.tm.pCFActions.put(oKey,properties.get(oKey));
				
			}
		}
		
	}
	
	/**
	 * Visits right then left recursively and produces no output of its own.
	 */
	public void show(){
		if(right!=null)	right.show();
		if(left!=null)	left.show();
	}
	

    /**
     * Returns the text given to the last setter, or the string "null" when neither was called,
     * since ""+null yields "null".
     */
    public String toString()
	{
		String sTemp;
		
		sTemp=""+confor;
		return sTemp;
   	}
}
