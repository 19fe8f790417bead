/*
 * Describes one report parameter: its macro name, description, type code, default and resolved
 * values, date/time format, and how the user supplies it at runtime (typed in, picked from a
 * predefined list, or picked from a table column). The constructors and setDefaultValue keep
 * resolvedValue equal to the default, while setResolvedValue changes only the resolved value.
 * getProcessedValue checks a candidate value against the declared type and usually returns it as a
 * String. Date and Calendar values are formatted with getFormat, which falls back to a pattern
 * chosen by type. Static helpers map between type codes and names, and toString builds a one-line
 * dump.
 */
package com.obvivio.ereport.common;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ParmInfo implements Serializable  {
   /**
    * Shared resource manager that supplies the message templates for the exceptions thrown in
    * getProcessedValue.
    */
   private static final transient ResourceManager RM = Globals.RM;



	////////// Types

	public static final int P_UNDEFINED   = 0;

	/**
	 * Codes 0 to 7 are the only ones getTypeName and getTypeFromName know; any other int has no
	 * name.
	 */
	public static final int P_INTEGER     = 1;

	public static final int P_DOUBLE      = 2;

	public static final int P_TEXT        = 3;

	public static final int P_BOOLEAN     = 4;

	public static final int P_DATE        = 5;

	public static final int P_TIME        = 6;

	public static final int P_DATETIME    = 7;


	////////// Fields

	// parametername as defined in the BIRT-object

	String pMacro = null;


	// description of parametername which should be sown to the user

	String pDesc = null;


	// type of the parameter (eg. P_INTEGER, ...)

	int pType = P_UNDEFINED;


	// defaultvalue defined in the birt-object (can be used when the

	// parameter takes no real value eg for info/title entrys)

	Object pDefaultValue = null;

        // set for links between master-/ subreport-interaction

        // the given parameter has to be a value of a master-column

        // this field contains the columnname

  String pColLink = null;

	// Constants which define which 'type' of runtime-comp is used

  public static final int P_TYPE_IN = 0;

 	/**
 	 * runtimeBehaviour defaults to P_TYPE_IN; toString lists the predefined values only under
 	 * P_SELECT_FROM_LIST.
 	 */
 	public static final int P_SELECT_FROM_LIST = 1;

  public static final int P_SELECT_FROM_TABLE = 2;

	// for parameter select from table (runtimebehavior = 2)

	// following infos are necessary:

	String table = null;

	String column = null;

	// and which other columnvalues of the datarow should be taken for a parameter

	String parametersToSelect = null;

	// for parameters which are not parat of a DD

	// but have their information in the BIRT-Object

	String sText = null;

	// for parameters which are predefined in the BIRT-object

	// the next Vector defines the predefined parameters

	Vector vPredefinedParams = new Vector();


    // parameters can be resolved to other types (eg dates) -> have to be kept

    Object resolvedValue = null;

    // one of P_TYPE_IN, P_SELECT_FROM_LIST, P_SELECT_FROM_TABLE

    private int runtimeBehaviour = P_TYPE_IN;



	////////// Constructors


	public ParmInfo(String pDesc, int pType, Object pDefaultValue) {

		this.pDesc = pDesc;

		this.pType = pType;

		this.pDefaultValue = pDefaultValue;


		// Starts the resolved value equal to the default, the same pairing that setDefaultValue
		// keeps.
		resolvedValue = pDefaultValue;

	}

	/**
	 * The custom format is stored for any type, but getFormat ignores it unless pType is DATE,
	 * TIME or DATETIME.
	 */
	public ParmInfo(String pDesc, int pType, Object pDefaultValue, String pFormat) {
        this.pDesc = pDesc;
        this.pType = pType;
        this.pDefaultValue = pDefaultValue;
        this.resolvedValue = pDefaultValue;
        this.dateTimeFormat = pFormat;
     }

	public ParmInfo(String pMacro, String pDesc, int pType, Object pDefaultValue) {

		this.pMacro = pMacro;

		this.pDesc = pDesc;

		this.pType = pType;

   		// Goes through setDefaultValue so that resolvedValue follows the default.
   		setDefaultValue(pDefaultValue);

	}

	public ParmInfo(String pDesc) {

		// pType stays P_UNDEFINED, so getFormat returns null and getTypeName gives "UNDEFINED"
		// until setType is called.
		this.pDesc = pDesc;

	}


	////////// Setters and Getters

   public void setValues (String pDesc, int pType, Object pDefaultValue) {
    this.pDesc = pDesc;
    this.pType = pType;
    // Overwrites any value set earlier through setResolvedValue.
    setDefaultValue(pDefaultValue);

    }


	public void setMacro(String pMacro) {

		this.pMacro = pMacro;

	}

	public String getMacro() {

		return pMacro;

	}


	public void setQryText(String st) {

		this.sText = st;

	}

	public String  getQryText() {

		return sText;

	}


	public String getDescription() {

		return pDesc;

	}


	public int getType() {

		return pType;

	}


	public Object getDefaultValue() {

		return pDefaultValue;

	}

	public void setDefaultValue(Object pDefaultValue) {

		this.pDefaultValue = pDefaultValue;

		// Resets the resolved value as well, discarding whatever setResolvedValue stored.
		this.resolvedValue = pDefaultValue;
	}

 public void setColLink(String pColLink) {

     this.pColLink = pColLink;

     }

     public String getColLink() {

         return pColLink;

     }


	public String toString() {

		StringBuffer s;

		s = new StringBuffer(

			  "MACRO=" + pMacro

			+ " DESC={" + pDesc + "}"

			+ " TYPE=" + getTypeName(this.pType)

            + " DEFVALUE={" + pDefaultValue + "}"

            + " TABLE={" + this.getTable() + "}"

            + " COLUMN={" + this.getColumn() + "}"

            + " FORMAT={" + (this.getFormat()==null? "" : this.getFormat()) + "}"

            + "Resolved Value=" + this.resolvedValue + " Description=" + pDesc

		);

		// fuer Select-Parameter vector auf parameters setzen !

		StringBuffer stemp = null;	

		// Each element is cast to String, quoted and comma-joined; for example, a vector holding a
		// and b yields PARAMETERS={"a","b"}. A non-String element throws ClassCastException here.
		if ( runtimeBehaviour == P_SELECT_FROM_LIST && vPredefinedParams != null ) {

			for ( int n = 0; n < vPredefinedParams.size(); n++ )

				if ( stemp == null)

						stemp = new StringBuffer("\"" + (String)vPredefinedParams.elementAt(n) + "\"");

				else 

					stemp.append(new StringBuffer(",\"" + (String)vPredefinedParams.elementAt(n) + "\""));

		}

		// stemp is still null when the behaviour is not list selection or the vector is empty, so
		// the PARAMETERS part is left out.
		if ( stemp != null )

			s.append(" PARAMETERS={" + stemp + "}");

		if ( pColLink!=null )

			s.append(" COLLINK=" + pColLink );

		return s.toString();

   	}


	/**
	 * Returns null for any code outside 0 to 7, because no case matches.
	 */
	public static String getTypeName(int type) {

		String sType = null;

		switch (type) {

			case P_UNDEFINED: sType = "UNDEFINED";

				  break;

			case P_INTEGER: sType = "INTEGER";

				  break;

			case P_DOUBLE: sType = "DOUBLE";

				  break;

			case P_TEXT: sType = "TEXT";

				  break;

			case P_BOOLEAN: sType = "BOOLEAN";

				  break;

			case P_DATE: sType = "DATE";

				  break;

			case P_TIME: sType = "TIME";

				  break;

			case P_DATETIME: sType = "DATETIME";

   			break;

		}// end case

		return sType;

	}

	/**
	 * Matching ignores case, so "date" gives P_DATE, and unknown names give P_UNDEFINED. A null
	 * name throws NullPointerException at the first test.
	 */
	public static int getTypeFromName(String sType)  {
		int iType = P_UNDEFINED;

		if ( sType.equalsIgnoreCase("TEXT")) iType = P_TEXT;
		if ( sType.equalsIgnoreCase("INTEGER")) iType = P_INTEGER;
		if ( sType.equalsIgnoreCase("DOUBLE"))  iType = P_DOUBLE;
		if ( sType.equalsIgnoreCase("BOOLEAN")) iType = P_BOOLEAN;
		if ( sType.equalsIgnoreCase("DATE"))    iType = P_DATE;
		if ( sType.equalsIgnoreCase("TIME"))    iType = P_TIME;
		if ( sType.equalsIgnoreCase("DATETIME"))  iType = P_DATETIME;

		return iType;
	}

	public void setTable(String sTable) { this.table = sTable; }
	public String getTable() { return table; }
	public void setColumn(String sCol) { this.column = sCol; }
	public String getColumn() { return column; }



	private String dateTimeFormat = null;


  public void setFormat(String format) { this.dateTimeFormat = format; }

	public String getFormat() {

		// Non-date types get null even when a format was set. getProcessedValue relies on this
		// null to reject Date values for those types.
		if (pType != P_DATE && pType != P_TIME && pType != P_DATETIME)
		
			return null;

		if (dateTimeFormat == null) {

			// Default patterns apply only when no format was given, one per date/time type.
			if (pType == P_DATE)

				return "MM - dd - yyyy";

			else if (pType == P_TIME)

				return "HH:mm:ss";

			else if (pType == P_DATETIME)

				return "MM - dd - yyyy HH:mm:ss";
		} 

		return dateTimeFormat;
	}

   public void setPredefinedParameters(Vector vParams) { this.vPredefinedParams = vParams; }
   public Vector getPredefinedParameters() { return vPredefinedParams; }

   public void setDescription(String pDesc) { this.pDesc = pDesc; }

   public void setType(int pType) { this.pType = pType; }

   public void setRuntimeBehaviour(int runtimeBehaviour) { this.runtimeBehaviour = runtimeBehaviour; }

public int getRuntimeBehaviour() { return runtimeBehaviour; }

   public Object getResolvedValue() { return resolvedValue; }

   public void setResolvedValue(Object val) { 

    
    // Leaves pDefaultValue untouched, so the two values can differ until the next setDefaultValue.
    resolvedValue = val; }


// Values from der BirtObject-Info are 'Default-Values'

   public Object getProcessedValue(Object pDefaultValue)
      throws RuntimeException {

      // Validates the argument, not the stored default, against pType and reports each mismatch
      // through a RuntimeException with a localized message. A null argument matches no instanceof
      // test, so for every typed parameter it reaches one of the EXC_VALID_TYPES branches.
      SimpleDateFormat sdf;

      String sTempFormat;
      
     // The branch is chosen by the value's class before pType is examined, so any date/time type
     // accepts a Date or Calendar.
     if(pDefaultValue instanceof Date || pDefaultValue instanceof Calendar) {
		
         Date dt = null;

         sTempFormat = this.getFormat();

		   // A null format means pType is not a date/time type, and the message names the macro.
		   if (sTempFormat == null) {
            throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_NOT_DATE_TYPE), pMacro));
          }

         if (pDefaultValue instanceof Calendar) {
            // A Calendar is reduced to its Date so that one formatting path serves both.
            dt = ((Calendar)pDefaultValue).getTime();
         }
         else {
            dt = (Date)pDefaultValue;
         }

         try {
		      // An invalid pattern makes the SimpleDateFormat constructor throw, and that error is
		      // rethrown with the value's class and the pattern.
		      sdf = new SimpleDateFormat(sTempFormat);
			   return sdf.format(dt);
	        } catch (Exception ex) {
            // throw exception, wenn Formatstring nicht stimmt
            throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_UNABLE_TO_FORMAT), pDefaultValue.getClass(), sTempFormat));
       } 	
     }else if (pType == P_DATE || pType == P_TIME || pType == P_DATETIME) {

	  // DateTime muss als String uebergeben werden

	  	if ( pDefaultValue instanceof String ) {

					// For date types given as text, the string must parse with the active pattern.
					// SimpleDateFormat is lenient by default, and parse(String) reads from the
					// start without needing to consume the whole string.
					sTempFormat = this.getFormat();

					
					try {

						sdf = new SimpleDateFormat(sTempFormat);						sdf.parse((String)pDefaultValue);

					} catch ( Exception ex) { // throw exception , wenn Format nicht stimmt

						throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_NOT_FORMAT), pDefaultValue, sTempFormat));					}


				// The original string is returned as is, not reformatted to the pattern.
				return pDefaultValue;

			} else
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_VALID_TYPES_SDC), getTypeName(pType)));

         
			} else if (pType == P_INTEGER) {
       // An Integer becomes its decimal text. A String is checked by the Integer constructor: "42"
       // is returned unchanged, while "4.2" or an empty string fails with EXC_NOT_INTEGER.
       if (pDefaultValue instanceof Integer)
          return String.valueOf(((Integer)pDefaultValue).intValue());
		 else if (pDefaultValue instanceof String) {
			
		 		try {

					new Integer((String)pDefaultValue);
					return pDefaultValue;

				} catch ( Exception ex ) { // throw exception , if no Integer

					throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_NOT_INTEGER), pDefaultValue));				}

			} else
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_VALID_TYPES_SI), getTypeName(pType)));

		} else if (pType == P_DOUBLE) {

       // A Double becomes String.valueOf text, so 1.5 gives "1.5". A String is checked by the
       // Double constructor, which also accepts forms such as "1e3".
       if (pDefaultValue instanceof Double)
          return String.valueOf(((Double)pDefaultValue).doubleValue());
			else if (pDefaultValue instanceof String) {

	  			
				try {

					new Double((String)pDefaultValue);
					return pDefaultValue;

				} catch (Exception ex) { // throw exception, when no double

					throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_NOT_DOUBLE),pDefaultValue));				}
			} else
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_VALID_TYPES_SD), getTypeName(pType)));
		} else if (pType == P_BOOLEAN) {

        if (pDefaultValue instanceof Boolean)
          return String.valueOf(((Boolean)pDefaultValue).booleanValue());
		else if (pDefaultValue instanceof String ) {

				try {

					// The Boolean constructor accepts any string and yields false for anything but
					// "true", so this explicit test is what rejects "yes". "TRUE" passes and is
					// returned in its original case.
					if (!"true".equalsIgnoreCase((String)pDefaultValue) && !"false".equalsIgnoreCase((String)pDefaultValue))
						throw new IllegalArgumentException((String)pDefaultValue);
					new Boolean((String)pDefaultValue);
					return pDefaultValue;

					
				} catch (Exception ex) { // throw exception, when no boolean

					throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_NOT_BOOLANE),pDefaultValue));				}			} else
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_VALID_TYPES_SB), getTypeName(pType)));
		} else if (pType == P_TEXT) {

			// Text parameters accept only String values and return them unchanged.
			if (pDefaultValue instanceof String) {
              return pDefaultValue;
            }
			else
				throw new RuntimeException(MessageFormat.format(RM.getString(R_common.EXC_VALID_TYPES_S), getTypeName(pType)));
  		}

          // Reached for P_UNDEFINED or unknown type codes when the value is not a Date or
          // Calendar; the value, including null, is returned unchanged.
          return pDefaultValue;

   }


}

			

/* ParmInfo */
