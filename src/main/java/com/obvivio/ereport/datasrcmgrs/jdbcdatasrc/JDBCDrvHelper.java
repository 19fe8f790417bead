package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.text.MessageFormat;

/**
 * Inspects the driver once, through DatabaseMetaData, and keeps Oracle cursor handling via
 * reflection. Oracle and WebLogic classes are therefore needed only at runtime, never at compile
 * time.
 */
public class JDBCDrvHelper {
	
	private static final transient ResourceManager RM = 
		JDBCHandler.RM;	
	
    private DatabaseMetaData dmd = null;
	/**
	 * 0 means no cursor method was resolved, 1 means the Oracle JDBC driver, and 2 means the
	 * WebLogic OCI driver. It is set only after every reflective lookup for that driver has
	 * succeeded.
	 */
	int iDriver = 0;
	
	/** OutParam type for a cursor; this information can be retrieved at runtime from OracleTypes class
	  * but its hardcoded here for convinience; constant that's being used at runtime is similar to
	  * iOUTParamType */
	int iOUTParamType				= 1111;
	String sCatalog					= null;
	String sSchema					= null;
	String sQuote					= "\'";
	Class oraType					= null;	/* represents oracle.jdbc.driver.OracleTypes */
	Class oraCS						= null; /* reference to Oracle Callable Statement class */
	Method mGetCursor				= null;
	String sDriverVer			= null;
	String sDriverName			= null;
	boolean bOracle				= false;
	boolean bSybASEJConn		= false;

	//--CTOR & MISC METHODS-------------------------------------------------------------------

    public JDBCDrvHelper(DatabaseMetaData dmd){

        this.dmd = dmd;
		// Any exception during detection is printed by the outer catch. Fields not yet assigned
		// keep their defaults, and construction still completes.
		try{
			bOracle = dmd!=null? dmd.getDatabaseProductName().equalsIgnoreCase(RM.getString(R_jdbcdatasrc.DBN_ORACLE)):false;	
			/* jConnect returns a version string whose first part names the DB product,
			   * followed by version, build #, platform etc */

			if(dmd!=null && dmd.getDatabaseProductVersion()!=null)
				bSybASEJConn = (dmd.getDatabaseProductVersion().indexOf(RM.getString(R_jdbcdatasrc.DBN_ADAPTIVE_SERVER_ENTERPRISE))>=0)
					&& (dmd.getDriverName().indexOf("jConnect")>=0);

			// getProcedureColumns and isWLOCI call indexOf on these two values, so they depend on
			// this assignment having run.
			sDriverName = dmd!=null? dmd.getDriverName():"";
			sDriverVer = dmd!=null? dmd.getDriverVersion():"";

			// identify whether it's a WL 6.1 OR OCI driver and if we are using one, 
			// set flag suitably
			if(bOracle){
				if(sDriverName.indexOf("Oracle JDBC driver")>-1){
					try{
						// If the Oracle classes are absent, a warning is printed, iDriver stays 0
						// and iOUTParamType keeps 1111, which equals java.sql.Types.OTHER.
						oraType = Class.forName("oracle.jdbc.driver.OracleTypes");
						iOUTParamType = ((Integer)oraType.getField("CURSOR").get(oraType.newInstance())).intValue();

						// CURSOR has already been read at this point. If this lookup fails,
						// iOUTParamType holds the Oracle value while iDriver stays 0.
						oraCS = Class.forName("oracle.jdbc.driver.OracleCallableStatement");
						Class cParamNames[] = {int.class};
						mGetCursor = oraCS.getMethod("getCursor",cParamNames);

						iDriver = 1;
					}
					catch(Exception e){
						System.out.println(RM.getString(R_jdbcdatasrc.ERR_MSG_ORACLE_WARNING));
						e.printStackTrace();
					}
				}
				else if(sDriverName.indexOf("weblogicoci36")>-1 && sDriverVer.indexOf("5.1")>-1){
					// if you've using WL Oracle Driver 6.1 (OCI Driver), the glue code relies on the
					// fact that it is conforming exactly to the WL 5.1 OCI driver in terms of how it
					// returns cursors etc...
					try{
						// Uses the same constant as the default, so cursor OUT params are
						// registered as Types.OTHER for this driver.
						iOUTParamType = java.sql.Types.OTHER;
						oraCS = Class.forName("weblogic.jdbc.common.OracleCallableStatement");
						Class cParamNames[] = {int.class};
						mGetCursor = oraCS.getMethod("getResultSet",cParamNames);
						iDriver = 2;
					}
					catch(ClassNotFoundException e){
						System.out.println(RM.getString(R_jdbcdatasrc.ERR_MSG_ORACLE_WARNING));
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
    }
	
    /**
     * This is the SQL type callers should register cursor OUT parameters with.
     */
    public int getOraRCType(){
	return iOUTParamType;
    }
	
    /**
     * Does nothing unless the Oracle JDBC driver was detected. getDeclaredMethod sees only methods
     * declared on the connection's own class, not inherited ones. Any failure becomes a
     * RuntimeException that carries the message but not the cause.
     */
    public void setSynonoymForOracle(Connection con,boolean boolSynon)throws Exception{
	if(iDriver==1){
	    try{		
		Class conClass=con.getClass();
		Class[] classArr={boolean.class};
		java.lang.reflect.Method mth=conClass.getDeclaredMethod("setIncludeSynonyms",classArr);
		Object oLocalParams[] = { new Boolean(boolSynon)};
		mth.invoke(con,oLocalParams);
	    }
	    catch(Exception err){
		throw new RuntimeException(RM.getString(R_jdbcdatasrc.EX_MSG_SYNONYM_NOT_SUPPORTED_BY_DRIVER));
	    }
	}
    }
	
    /**
     * oParams is passed straight to the int-taking cursor method, so it must hold one Integer
     * parameter index. Returns null on any failure, including when no method was resolved.
     */
    public ResultSet getResultSet(CallableStatement cs,Object oParams[]){
		try{
			return(ResultSet)mGetCursor.invoke(cs,oParams);			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
    }
	
    /**
     * "%" matches every column. For the WebLogic OCI driver the procedure name is replaced by an
     * empty string. Keep this test in step with isWLOCI.
     */
    public ResultSet getProcedureColumns(String sCatalog,String sSchema,String sProcname,String sParams){
		try{
			// hey, some drivers do not like it if you pass a procname...
			// like the WebLogic OCI v6.1 driver
			if(sDriverName.indexOf("weblogicoci36")>-1 && sDriverVer.indexOf("5.1")>-1 && bOracle)
				return dmd.getProcedureColumns(sCatalog,sSchema,"","%");
			else
				return dmd.getProcedureColumns(sCatalog,sSchema,sProcname,"%");			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
    }

	public boolean isWLOCI(){
		boolean bRet = false;
		if(sDriverName.indexOf("weblogicoci36")>-1 && sDriverVer.indexOf("5.1")>-1 && bOracle)
			bRet = true;

		return bRet;
	}
	
	//--CODE TO HANDLE PARAMETER TYPES FOR JDBC DRIVERS----------------------------------------------------

	/** Certain drivers like jConnect will have problems with IN parameters unless a correct
	  * data type is supplied. For example, if a user string value is passed as is to jConnect
	  * for a parameter of java.sql.Types.INTEGER, Sybase fails because it gets a string when it
	  * expects an int. This method can be used by handlers to convert IN parameters into
	  * appropriate java.lang types; it only converts when the connection is Sybase ASE via jConnect.
	  *
	  * BIT, TINYINT, BINARY, INTEGER, SMALLINT	-> java.lang.Integer
	  * BIGINT						-> java.lang.Long
	  * NUMERIC, DECIMAL, DOUBLE		-> java.lang.Double
	  * FLOAT, REAL					-> java.lang.Float
	  * anything else				-> java.lang.String
	  *
	  * Values that cannot be parsed are returned as the original string.
	  **/
	public Object getINParamTypedValue(String sTextValue,int iSQLType){
		Object oV = null;

		// Null in gives null out. Non-jConnect connections get the string back unchanged.
		if(sTextValue==null) return null;
		if(!bSybASEJConn) return sTextValue; /* short-circuit; this routine is intended primarily
																					* for type conversions for Sybase ASE via jconnect */

		switch(iSQLType){
			// these lead to a call to getInt()
			case java.sql.Types.TINYINT:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIT:
			case java.sql.Types.BINARY:
				try{
					// Parses decimal text only. "12" becomes Integer 12, while "12.5" or "true"
					// stays a String.
					oV = new Integer(sTextValue);
				}
				catch(Exception ex){
					MessageFormat mf = new MessageFormat(RM.getString(R_jdbcdatasrc.DBG_MSG_CANNOT_PARSE_INTEGER_PARAMETER));
					Globals.debugMessageLN(mf.format(new Object[] {sTextValue}));
					oV = sTextValue;
				}				
				break;

			// these lead to a call to getFloat()
			case java.sql.Types.REAL:
			case java.sql.Types.FLOAT:
				try{
					// "1.5" becomes Float 1.5. Text that does not parse is returned as the
					// original String.
					oV = new Float(sTextValue);
				}
				catch(Exception ex){
					MessageFormat mf = new MessageFormat(RM.getString(R_jdbcdatasrc.DBG_MSG_CANNOT_PARSE_FLOAT_PARAMETER));
					Globals.debugMessageLN(mf.format(new Object[] {sTextValue}));
					oV = sTextValue;
				}				
				break;

			// these lead to a call to getDouble()
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DOUBLE:
				try{
					// "1e3" becomes Double 1000.0. Text that does not parse is returned as the
					// original String.
					oV = new Double(sTextValue);
				}
				catch(Exception ex){
					MessageFormat mf = new MessageFormat(RM.getString(R_jdbcdatasrc.DBG_MSG_CANNOT_PARSE_DOUBLE_PARAMETER));
					Globals.debugMessageLN(mf.format(new Object[] {sTextValue}));
					oV = sTextValue;
				}				
				break;

			// these lead to a call to getString()
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
				oV = sTextValue;
				break;

			//-----------------------------------LONGS---------------------------------------
			case -5: /* BIGINT	*/
				try{
					// An out-of-range value such as "9223372036854775808" fails to parse and stays
					// a String.
					oV = new Long(sTextValue);
				}
				catch(Exception ex){
					MessageFormat mf = new MessageFormat(RM.getString(R_jdbcdatasrc.DBG_MSG_CANNOT_PARSE_LONG_PARAMETER));
					Globals.debugMessageLN(mf.format(new Object[] {sTextValue}));
					oV = sTextValue;
				}				
				break;

			// these lead to a call to getDate()
			case java.sql.Types.DATE:
				/* for the time being , we don't support it */
				oV = sTextValue;
				break;

			// these lead to a call to getTime()
			case java.sql.Types.TIME:
				/* for the time being , we don't support it */
				oV = sTextValue;
				break;

			// these lead to a call to getTimestamp().				
			case java.sql.Types.TIMESTAMP:
				/* for the time being , we don't support it */
				oV = sTextValue;
				break;

			// these lead to a call back to getBytes()
			case java.sql.Types.VARBINARY:
				/* don't support it for the time being */
				oV = sTextValue;
				break;

			case java.sql.Types.LONGVARBINARY:
				oV = sTextValue;
				break;

			case java.sql.Types.OTHER:
				oV = sTextValue;
				break;

			case java.sql.Types.NULL:
				oV = sTextValue;
				break;

			// Types with no mapping go to the driver as the original String.
			default:
				oV = sTextValue;
				break;
		}
		return oV;
	}
}
