package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.ITable;
import com.obvivio.ereport.engine.templateio.TmplReader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents an implementation of Stored Objects for cataloged JDBC-compliant
 * datasources.
 * 
 */
 
public class JDBCStoredObjectsImpl implements IStoredObjects, ISOStructure
{
	private static final transient ResourceManager RM = JDBCHandler.RM;

	private Connection co = null;
	private DatabaseMetaData dmd = null;

	/**
	 * The current schema is shared by many calls, so it is changed by setSchema,
	 * getSONames(String), registerStoredObject and setOverriddenDataTypes.
	 */
	String sCatalog = null, sSchema = null;
	String sQuote="'";

	// caches statement objects
	// the hashtable's key is the full stored object ID ("ID::name")
	// and value is the corresponding Statement object
	Hashtable htRegd = null;
	/**
	 * Same full key as htRegd, mapped to the return type from getSOReturnType (-1 for a
	 * procedure).
	 */
	Hashtable htRegdRetVal = null;
	
	JDBCDrvHelper DrvHlpr = null;
	
	/**
	 * When true, isNullable answers from htNullableCols instead of the driver.
	 */
	boolean bManual = false;
	boolean bOracle = false;


    // This gets turned on when the end record number is specified
    boolean bEndRecordNumberSpecified = false;
    /**
     * This is read only while bEndRecordNumberSpecified is true.
     */
    int iEndRecordNumber;

	// This hashtable contains the meta information of all the ResultSet structures
	// of the current Stored Object (like column names and their corresponding
	// datatypes)
	Hashtable htTotalRSInfo = null;

	//This hashtable contains the information of which columns are nullable.
	Hashtable htNullableCols = null;

	/**
	 * soID to OneParam[] of parameter values in 1-based parameter order, filled by resolveSOParam.
	 */
	Hashtable htInParams = null;
	/**
	 * soID to OneParam[] with a slot for the function return value first, when there is one;
	 * IN-only parameters have null slots.
	 */
	Hashtable htOutParams = null;
	/**
	 * Key "schema.name" or the bare name, mapped to one data type per parameter; -1 means no
	 * override.
	 */
	Hashtable htORDataTypes = null;
	Hashtable htUSOParamInfo = null;	// this contains additional user-supplied information (if any)
										// for the currently selected stored procedure
	Hashtable htCachedSONameParams = null;
	Hashtable htUSOReturnTypes = null;
	/**
	 * Key from buildSOKey, mapped to a Hashtable of "ResultSet_<n>" keys, each holding {String[]
	 * names, int[] types}.
	 */
	Hashtable htCachedSORSInfo =  null;
	Hashtable htCachedSONames = null;


	public static void main( String[] st ) throws Exception
	{
		JDBCHandler jh = new JDBCHandler();
		jh.connect( "com.sybase.jdbc.SybDriver", "jdbc:sybase:Tds:203.0.113.10:2638", "dba", "sql", false );
		JDBCStoredObjectsImpl soJDBC = new JDBCStoredObjectsImpl( jh );
		
		String [] sa = null;
		
		System.out.println( "\ngetSONames() : " );
		displayStrings( sa = soJDBC.getSONames() );		
	
		for( int i = 0; i < sa.length; i++ )
		{
			System.out.println( "\nANALYSING STORED OBJECT = "+sa[i] );
			System.out.println( "getSOParamNames() : " );
			displayStrings( soJDBC.getSOParamNames( null, sa[i] ) );
			System.out.println( "getSORSColumnNames() : " );
			System.out.println( "getSOReturnMask() : "+soJDBC.getSOReturnMask( null, sa[i] ) );
			System.out.println( "getSOReturnType() : "+soJDBC.getSOReturnType( null, sa[i] ) );
		}		
		
	}

	private static void displayStrings( String[] s )
	{
		if( s == null )
		{
			System.out.println( "\t*null*" );
			return;
		}
		System.out.print( "\t" );
		for( int i=0; i< s.length; i++ )
			System.out.print( s[i]+", " );
		System.out.println();
	}


	/**
	 * An empty vector gives null, not an empty array, and callers test for null.
	 */
	private static String[] vectorToSArray( Vector vStrings )
	{
		int n = vStrings.size();
		if( n == 0 )
			return null;
		String[] sa = new String[n];
		for( int i = 0; i < n; i++ )
			sa[i] = (String)(vStrings.elementAt( i ));
		return sa;
	}

	private static int[] vectorToIArray( Vector vIntegers )
	{
		int n = vIntegers.size();
		if( n == 0 )
			return null;
		int[] ia = new int[n];
		for( int i = 0; i < n; i++ )
		{
			Integer iI = (Integer)(vIntegers.elementAt( i ));
			// Null elements, such as gaps left by missing positions, become -1.
			ia[i] = (iI != null) ? iI.intValue() : -1;
		}
		return ia;
	}	

	JDBCStoredObjectsImpl( JDBCHandler jh ) throws Exception
	{
		co = jh.getConnection();
		dmd = co.getMetaData();

		bEndRecordNumberSpecified = false;
		
		sQuote = jh.getIdentifierQuote();

		htRegd = new Hashtable();
		htRegdRetVal = new Hashtable();
		
		htInParams = new Hashtable();
		htOutParams = new Hashtable();
		
		htORDataTypes = new Hashtable();
		
		htCachedSONameParams = new Hashtable();  

		// The helper needs the metadata, so dmd has to be fetched first.
		DrvHlpr = new JDBCDrvHelper( dmd );	

		try
		{
			// A failure here is printed and leaves bOracle false.
			bOracle = ( dmd != null ) ? 
						dmd.getDatabaseProductName().equalsIgnoreCase( RM.getString( R_jdbcdatasrc.DBN_ORACLE ) ) // message properties
						: false;
		}		
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}


/* -------  START OF FUNCTION LEVEL METHODS ----------- */
		
	/**
 	* get parameters of a manually created stored function
 	*/
	public String[] get_ManuallyCreated_StoredFunc_Parameters( String sSchema, String sSFName) throws Exception
	{
		String sKey = buildSOKey( sSchema, sSFName );

		Hashtable htParamInfo = null;
		Properties p = null;
		
		// access cache for the given Stored Function
		htParamInfo = (Hashtable)htCachedSONameParams.get( sKey );  
		
		if( htParamInfo == null )
		{
			return null;
		}
		
		Enumeration e = htParamInfo.keys();
		
		// size of parameters to be created
		int iSize = htParamInfo.size() - (htParamInfo.containsKey( "DB_INFO" ) ? 1 : 0 );
		// The DB_INFO entry is not a parameter, e.g. 3 entries including DB_INFO give 2 strings.
		String[] sa = new String[iSize];
		
		String sParamName;
		int i=0;
		
		while( e.hasMoreElements() )
		{
			sParamName = (String)e.nextElement();
			
			// DB_INFO as param name should not be considered
			if( sParamName.equals( "DB_INFO" ) )
				continue;
			
			p = (Properties)htParamInfo.get( sParamName );
			
			// Each string reads like "STOREDFUNC={HR.F} PARAM={p1} POSITION=1 IP_CONST_VALUE={5}
			// ", which set_ManuallyCreated_StoredFunc_Parameters can read back; strings follow
			// Hashtable order, not POSITION.
			sa[i] = new StringBuffer("STOREDFUNC={").append(sKey).append("} ").toString();
			sa[i] = (sa[i]) + (new StringBuffer("PARAM={").append(sParamName).append("} ").toString());
			
			Enumeration eP = p.keys();
			String sParam;
			Object oValue;
			while( eP.hasMoreElements() )
			{
				sParam = (String)eP.nextElement();
				oValue = p.get( sParam );

				// a constant value is wrapped in braces
				if( sParam.equals( "IP_CONST_VALUE" ) )
					oValue = new StringBuffer( "{" ).append( oValue ).append( "}" ).toString();
				
				sa[i] = (sa[i]) + (new StringBuffer(sParam).append("=").append(oValue).append(" ").toString());
			}
			i++;
		}
		return sa;
	}	//end of get_ManuallyCreated_StoredFunc_Parameters()


	/**
	* set parameters of a manually created stored function
	*/
	public void set_ManuallyCreated_StoredFunc_Parameters( String sOneParamEntry ) throws Exception
	{
		// Known numeric and boolean fields are converted to Integer and Boolean so the getters can
		// cast them; a value that fails to convert stays a String.
		Properties p = TmplReader.getProperties( sOneParamEntry );
				
		String sDT = (String)p.get( "IP_DATA_TYPE" );
		try
		{
			if( sDT != null )
				p.put( "IP_DATA_TYPE", new Integer( sDT ) );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}

		sDT = (String)p.get( "OP_DATA_TYPE" );
		try
		{
			if( sDT != null )
				p.put( "OP_DATA_TYPE", new Integer( sDT ) );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}

		String sPSupport = (String)p.get( "IP_SUPPORTED" );
		try
		{
			if( sPSupport != null )
				p.put( "IP_SUPPORTED", new Boolean( sPSupport ) );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}

		sPSupport = (String)p.get( "OP_SUPPORTED" );
		try
		{
			if( sPSupport != null )
				p.put( "OP_SUPPORTED", new Boolean( sPSupport ) );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}		

		String sP = (String)p.get( "POSITION" );
		try
		{
			if( sP != null )
				p.put( "POSITION", new Integer( sP ) );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}		

		// STOREDFUNC and PARAM are removed so only the per-parameter settings stay in the stored
		// properties; STOREDFUNC is used as is as the cache key, so it must have the buildSOKey
		// form.
		String soName = (String)p.get( "STOREDFUNC" );
		p.remove( "STOREDFUNC" );
		String sParamName = (String)p.get( "PARAM" );
		p.remove( "PARAM" );
		
		if( soName != null && sParamName != null )
		{
			boolean bReInsert = false;
			Hashtable htParamInfo = (Hashtable)htCachedSONameParams.get( soName );
			if( htParamInfo == null )
			{
				htParamInfo = new Hashtable();
				bReInsert = true;
			}
			// An existing table is changed in place; a new one is put into the cache only once.
			htParamInfo.put( sParamName, p );
			if( bReInsert ) 
				htCachedSONameParams.put( soName, htParamInfo );		
		}
		else
		{
			// An entry lacking either STOREDFUNC or PARAM raises a RuntimeException that names the
			// entry.
			MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_INVALID_PARAMETER ) );
			throw new RuntimeException( mf.format( new Object[]{sOneParamEntry} ) );
		}		
	}//end of set_ManuallyCreated_StoredFunc_Parameters()


	/*
 	 *	@param sSchema - (String) schema the function belongs to
 	 *	@param soName - (String) name of the function
 	 *	@param iaOverriddenParamDataTypes - (int[]) contains the override datatypes for each input param
 	 */
	public void setOverriddenParamDataTypes( String sSchema, String soName, int[] iaOverriddenParamDataTypes )
	{
		// The key has the same form as buildSOKey.
		if(	sSchema != null )
			htORDataTypes.put( new StringBuffer( sSchema ).append( "." ).append( soName ).toString(), iaOverriddenParamDataTypes );
		else
			htORDataTypes.put( soName, iaOverriddenParamDataTypes );
	}//end of setOverriddenParamDataTypes()


	/*
	 *@param soName - (String) name of the function
 	 *@param sTypes - (String) contains the input param override datatypes delimited by ",",
 	 *                or "@" followed by the overridden return type
 	 */
	public void setOverriddenDataTypes( String soName, String sTypes )
 	{
		// schema name and function name may be separated by "."
 		int idx = soName.indexOf( "." );
 		// This overwrites the current schema; a name without "." keeps whatever schema is
 		// currently held and uses it in the key.
 		if( idx != -1 )
 		{
 			sSchema = soName.substring( 0, idx );
 			soName = soName.substring( idx + 1 );
 		}
		
		//eg: str.indexOf("ab") returns -1 if char are not found
		if( sTypes.indexOf( "@" ) >= 0 )
		{
			// "@" is expected as the first character, e.g. "@12" overrides the return type with
			// 12; a parse failure prints a message and stores nothing.
			sTypes = sTypes.substring( 1 );
			try
			{
				setOverriddenSOReturnType( sSchema, soName, Integer.parseInt( sTypes ) );
			}
			catch( Exception ex )
			{
				MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_WARNING_PARSING_PROBLEM ) ); 
				System.out.println( mf.format( new Object[]{sTypes} ) );
			}
			return;
		}
		
		//eg: 1331, 1331, 1331, 1112, 1112
		Vector vTypes = new Vector();
		StringTokenizer st = new StringTokenizer(sTypes, "," );
		
		while(st.hasMoreTokens())
		{
			String sType = st.nextToken();
			vTypes.addElement(sType);
		}

		int[] iaODT = new int[vTypes.size()];
		for( int i=0; i < iaODT.length; i++ )
		{
			try
			{
				iaODT[i] = Integer.parseInt( (String) vTypes.elementAt( i ) );
			}
			catch( Exception ex )
			{
				// a type that cannot be parsed is left as -1, meaning no override
				iaODT[i] = -1;
				ex.printStackTrace();
			}
		}

		// An empty schema string is treated as no schema, so the key is the bare name.
		if( sSchema != null && !sSchema.equals( "" ) )
			htORDataTypes.put( new StringBuffer( sSchema ).append( "." ).append( soName ).toString(), iaODT );
		else
			htORDataTypes.put( soName, iaODT );
	}//end of setOverriddenDataTypes()


	/*
 	 * return hashtable containing override data type info
 	 */
	public Hashtable getOverriddenParamInfo()
	{
		return htORDataTypes; 
	}//end of getOverriddenParamInfo()


	/*
 	 *	get the overridden function return types
	 *	@return - (Hashtable) stored object key mapped to its overridden return type
 	 */
	public Hashtable getOverriddenReturnTypeInfo()
	{
		// This stays null until a return type has been overridden.
		return htUSOReturnTypes;
	}//end of getOverriddenReturnTypeInfo()


	/*
 	 *	get the overridden function return type
 	 */
	public String[] getOverriddenReturnTypes()
	{
		// The output mirrors the "@" input of setOverriddenDataTypes, e.g. "JDBCSOIMPL_SONAME=HR.F
		// OR_RET_TYPE={@12}".
		int i = 0;
		
		if( htUSOReturnTypes == null )
			return new String[0];
		
		String[] sa = new String[htUSOReturnTypes.size()];

		Enumeration e = htUSOReturnTypes.keys();

		while( e.hasMoreElements() )
		{
			String soName = (String)e.nextElement();
			sa[i++] = new StringBuffer("JDBCSOIMPL_SONAME=").append(soName). 
							append(" OR_RET_TYPE={@").
							append(((Integer)htUSOReturnTypes.get( soName )).intValue()).append("}").toString();
		}

		return sa;
	}//end of getOverriddenReturnTypes()


	/*
 	 *	get the overridden function input param datatype info
	 *	@return - (String[]) format= "JDBCSOIMPL_SONAME=usp_test ORTYPES={131,4,56,67}"
 	 */
	public String[] getOverriddenParamDataTypes()
	{
		int i = 0;
		
		if( htORDataTypes == null )
			return new String[0];
		
		String[] sa = new String[htORDataTypes.size()];
		Enumeration e = htORDataTypes.keys();

		while( e.hasMoreElements() )
		{
			String soName = (String)e.nextElement();
			// The output mirrors the comma-separated input of setOverriddenDataTypes, e.g. {131,4}
			// for two input parameters.
			sa[i] = new StringBuffer("JDBCSOIMPL_SONAME=").append(soName).append(" ORTYPES={").toString(); 

			int[] ia = (int[])htORDataTypes.get( soName );
			for( int j = 0; j < ia.length; j++ )
			{
				sa[i] = (sa[i]) + (String.valueOf( ia[j] ));
				if( j < ia.length - 1 ) 
					sa[i] = (sa[i]) + (",");
			}
			sa[i] = (sa[i] + "}");
			i++;
		}
		return sa;
	}//end of getOverriddenParamDataTypes()


	// local utility
	private int getResultSetId()
	{
		// Returns -1 when no result set was chosen; otherwise a 1-based id.
		if( htUSOParamInfo == null )
			return -1;
		Properties p = (Properties)htUSOParamInfo.get( "RESULTSET_INFO" );
		if( p == null )
			return -1;
		String sRSName = (String)p.get( "NAME" );
		// the name has the form "ResultSet_<id>"
		String sId = sRSName.substring( 10 );
		return Integer.parseInt( sId );
	}//end of getResultSetId()
	
	
	/**
	 * gets any overridden data types for the IP parameters of Stored Object
	 */
	public int[] getSOOverriddenParamDataTypes( String sSchema, String soName )
	{
		if( sSchema == null )
			return (int[])htORDataTypes.get( soName );
		return (int[])htORDataTypes.get( new StringBuffer( sSchema ).append( "." ).append( soName ).toString() );
	}//end of getSOOverriddenParamDataTypes()
	
	
	/**
	 * return the stored object names of the current schema
	 */
	public String[] getSONames() throws Exception
	{
		ResultSet rs = dmd.getProcedures( sCatalog, sSchema, "%" );
		
		boolean bAnySO = rs.next();

		if( !bAnySO )
		{
			rs.close();
			return null;
		}
		
		Vector vNames = new Vector();

		// the object names may or may not be unique
		while( bAnySO )
		{
			// Overloaded objects can appear more than once.
			vNames.addElement( rs.getString( "PROCEDURE_NAME" ) );
			bAnySO = rs.next();
		}
		rs.close();
	
		return vectorToSArray( vNames );
	}//end of getSONames()


	/**
	 * clears the cached stored object names
	 */
	public void clearCachedSONames()
	{
		if( htCachedSONames != null )
			htCachedSONames.clear();
	}//end of clearCachedSONames()


	/**
	 * return stored procedure names of the given schema
	 */
	public String[] getSONames( String sSchemaName ) throws Exception
	{
		
		// Set the schema
		sSchema = sSchemaName;
				
		if( htCachedSONames == null )
			htCachedSONames = new Hashtable();
		
		// A cache hit still sets the current schema and returns the cached array itself; a schema
		// with no objects returns null and is not cached.
		if( htCachedSONames.containsKey( sSchemaName ) ) 
			return  (String[])htCachedSONames.get( sSchemaName );
		
		ResultSet rs = dmd.getProcedures( sCatalog, sSchemaName, "%" );
		boolean bAnySO = rs.next();

		if( !bAnySO )
		{
			rs.close();
			return null;
		}
		
		Vector vNames = new Vector();

		// the object names may or may not be unique
		while( bAnySO )
		{
			vNames.addElement( rs.getString( "PROCEDURE_NAME" ) );
			bAnySO = rs.next();
		}
		rs.close();
		htCachedSONames.put( sSchemaName, vectorToSArray( vNames ) );
		return  (String[])htCachedSONames.get( sSchemaName );
	}//end of getSONames( String sSchema )


	/**
	 * get the parameter names of the selected stored procedure
	 */
	public String[] getSOParamNames( String sSchema, String soName ) throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
			
		Hashtable htUSOParamInfo  = 	( htCachedSONameParams == null ) ? 
													null : (Hashtable)htCachedSONameParams.get( sKey );

		Vector vParams = new Vector();
		
		// check if no ManuallyCreated info for this stored object was found
		if( htUSOParamInfo == null )
		{
			// Only IN, INOUT and OUT columns count, in the order the driver returns them.
			ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
			String sParam;
			while( rs.next() )
			{
				sParam = rs.getString( "COLUMN_NAME" );		
				if( sParam == null )
					continue;
			
				// do not take into account any 'result set' parameters
                int iType = rs.getInt( "COLUMN_TYPE" );
				boolean bParam = ( iType == DatabaseMetaData.procedureColumnIn
				                  || iType == DatabaseMetaData.procedureColumnInOut
				                  || iType == DatabaseMetaData.procedureColumnOut );
				if( bParam )
				{
					vParams.addElement( sParam );
				}
			}
			rs.close();
			return vectorToSArray( vParams );
		}
		else
		{	// use the manually supplied parameter info
			Vector vTemp = new Vector();	
			Object oPos;
			int pos;
			
			String soParamName = null;
			
			if( !htUSOParamInfo.isEmpty() )
			{
				Properties p;
				
				Enumeration eNames = htUSOParamInfo.keys();
				while( eNames.hasMoreElements() )
				{
					soParamName = (String)eNames.nextElement();

					if( soParamName.equals( "DB_INFO" ) )
						continue;
					
					p = (Properties)htUSOParamInfo.get( soParamName );

					oPos = p.get( "POSITION" );

					if( oPos == null )
						continue;

					if( oPos instanceof String )
						pos = Integer.parseInt( (String)oPos );
					else
						pos = ((Integer)oPos).intValue();

					// Positions are 1-based; the vector is padded with nulls so gaps stay empty,
					// e.g. positions 1 and 3 give [a, null, c]. Entries without POSITION are
					// dropped.
					while( vTemp.size() < pos ) 
						vTemp.addElement( null );

					vTemp.setElementAt( soParamName, pos - 1 );		
				}
			}
			return vectorToSArray( vTemp );
		}
	}//end of getSOParamNames()

	
	/**
	 * returns for each parameter whether it is IN, OUT or INOUT
	 * (DatabaseMetaData.procedureColumnIn/Out/InOut)
	 */
	public int[] getSOParamTypes( String sSchema, String soName ) throws Exception
	{

		Vector vParams = new Vector();
		
		boolean bMSSql = ( dmd != null ) ? 
						dmd.getDatabaseProductName().equals( RM.getString( R_jdbcdatasrc.DBN_MICROSOFT_SQL_SERVER ) ) // message properties
						: false;
		
		int iType, pos;
		boolean bParam;
		Object oPos;	
		String sKey = buildSOKey( sSchema, soName );
		Hashtable htUSOParamInfo = 	( htCachedSONameParams == null ) ? 
													null : (Hashtable)htCachedSONameParams.get( sKey );
		if( htUSOParamInfo == null )
		{
			ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
			while( rs.next() )
			{
				iType = rs.getInt( "COLUMN_TYPE" );

				// A COLUMN_TYPE of 0 (procedureColumnUnknown) is treated as 5
				// (procedureColumnReturn), so it is never counted as a parameter.
				if( iType == 0 )
					iType = 5;
				
				bParam = ( iType == DatabaseMetaData.procedureColumnIn
					|| iType == DatabaseMetaData.procedureColumnInOut
					|| iType == DatabaseMetaData.procedureColumnOut );

				// for MS SQL Server, OUT parameters are reported as INOUT
				if( iType == DatabaseMetaData.procedureColumnOut && bMSSql )
					iType = DatabaseMetaData.procedureColumnInOut;
					
				// Because of the mapping above, MS SQL Server OUT parameters are not skipped when
				// executeStoredObject sets input values.
				if( bParam )
				{
					vParams.addElement( new Integer( iType ) );
				}
			}
			rs.close();
			return vectorToIArray( vParams );
		}
		else
		{
			// use the manually supplied parameter info
			Vector vTemp = new Vector();

			String soParamName = null;
			
			if( !htUSOParamInfo.isEmpty() )
			{
				Enumeration eNames = htUSOParamInfo.keys();
				Properties p;
				while( eNames.hasMoreElements() )
				{
					soParamName = (String)eNames.nextElement();

					if( soParamName.equals( "DB_INFO" ) )
						continue;					
					
					p = (Properties)htUSOParamInfo.get( soParamName );
					oPos = p.get( "POSITION" );

					if( oPos == null )
					continue;

					if( oPos instanceof String )
						pos = Integer.parseInt( (String)oPos );
					else
						pos = ((Integer)oPos).intValue();

					while( vTemp.size() < pos ) 
						vTemp.addElement( null );
					
					// IP_SUPPORTED and OP_SUPPORTED must both be present as Boolean values; both
					// true gives INOUT, only IP gives IN, anything else gives OUT.
					if( ((Boolean)p.get( "IP_SUPPORTED" )).booleanValue() && ((Boolean)p.get( "OP_SUPPORTED" )).booleanValue() )
						vTemp.setElementAt( new Integer( DatabaseMetaData.procedureColumnInOut ), pos - 1 );
					else
					if( ((Boolean)p.get( "IP_SUPPORTED" )).booleanValue() )
						vTemp.setElementAt( new Integer( DatabaseMetaData.procedureColumnIn ), pos - 1 );
					else
						vTemp.setElementAt( new Integer(DatabaseMetaData.procedureColumnOut), pos - 1 );
				}
			}
			return vectorToIArray( vTemp );
		}
	}//end of getSOParamTypes()

	
	/**
	 * fetch proc params column type names from metadata
	 */
	public int[] getSOParamTypeName( String sSchema, String soName ) throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		Hashtable htUSOParamInfo = 	( htCachedSONameParams == null ) ? 
													null : (Hashtable)htCachedSONameParams.get( sKey );
		
		Vector vParams = new Vector();
		
		// check if no ManuallyCreated info for this stored object was found
		if( htUSOParamInfo == null )
		{
			// Each IN, INOUT or OUT parameter produces an entry, in driver order: OUT or INOUT
			// parameters whose TYPE_NAME is "REF CURSOR" hold the ref cursor type, others -1.
			ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
			String sType;
			while( rs.next() )
			{
				sType = rs.getString( "TYPE_NAME" );  
				int iType = rs.getInt( "COLUMN_TYPE" );
				boolean bParam = ( iType == DatabaseMetaData.procedureColumnInOut
				                  || iType == DatabaseMetaData.procedureColumnOut );
				if( sType.equals( "REF CURSOR" ) && bParam )
				{
					vParams.addElement( new Integer( DrvHlpr.getOraRCType() ) );
				}
				else if( bParam || iType == DatabaseMetaData.procedureColumnIn )
				{
					vParams.addElement( null );
				}
			}
			rs.close();
			return vectorToIArray( vParams );
		}
		else
		{	
			// use the manually supplied parameter info
			Vector vTemp = new Vector();	
			Object oPos;
			int pos;
			
			String soParamName = null;
			
			if( !htUSOParamInfo.isEmpty() )
			{
				Properties p;
				Enumeration eNames = htUSOParamInfo.keys();
				while( eNames.hasMoreElements() )
				{
					soParamName = (String)eNames.nextElement();

					if( soParamName.equals( "DB_INFO" ) )
						continue;
							
					p = (Properties)htUSOParamInfo.get( soParamName );

					oPos = p.get( "POSITION" );

					if( oPos == null )
						continue;

					if( oPos instanceof String )
						pos = Integer.parseInt( (String)oPos );
					else
						pos = ((Integer)oPos).intValue();

					while( vTemp.size() < pos ) 
						vTemp.addElement( null );
					

					try
					{
						int dType;

						// convert string to int if needed
						Object oDT = p.get( "OP_DATA_TYPE" );
						if( oDT instanceof String )
							dType = Integer.parseInt( (String)p.get( "OP_DATA_TYPE" ) );
						else
							dType = ((Integer)p.get( "OP_DATA_TYPE" )).intValue();
							
						// A data type that is missing or cannot be parsed leaves the slot null,
						// which vectorToIArray turns into -1.
						vTemp.setElementAt( new Integer(dType), pos - 1 );
					}		
					catch( Exception e )
					{
						Globals.debugMessage( "" );
						//default datatype will be returned
					}
				}
			}
			return vectorToIArray( vTemp );
		}
	}//public int[] getSOParamTypeName( String sSchema, String soName ) throws Exception

	/**
	 * get param data types: either the manually supplied or the metadata data types
	 */
	public int[] getSOParamDataTypes( String sSchema, String soName ) throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		Hashtable htUSOParamInfo  = ( htCachedSONameParams == null ) ?
													null : (Hashtable)htCachedSONameParams.get( sKey );
		Vector vParams = new Vector();
		
		// check if no ManuallyCreated info for this stored object was found
		if( htUSOParamInfo == null )
		{
			ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
			while( rs.next() )
			{
                int iType = rs.getInt( "COLUMN_TYPE" );

				if( iType == 0 )
					iType = 5;
				
				boolean bParam = ( iType == DatabaseMetaData.procedureColumnIn
					|| iType == DatabaseMetaData.procedureColumnInOut
					|| iType == DatabaseMetaData.procedureColumnOut );
				// Retrieve the datatypes from rs only for procedureColumnIn/InOut/Out.
				if( bParam )
				{
					vParams.addElement( new Integer( rs.getInt( "DATA_TYPE" ) ) );
				}
			}
			rs.close();
			return vectorToIArray( vParams );
		}
		else
		{	// use the manually supplied parameter info
			Vector vTemp = new Vector();	
			String soParamName = null;
			
			if( !htUSOParamInfo.isEmpty() )
			{
				Properties p;

				// Both arrays are ordered by POSITION, as vTemp is here, so iaT[i] belongs to
				// soParamNames[i].
				int[] iaT = getSOParamTypes( sSchema, soName );			
				String[] soParamNames = getSOParamNames( sSchema, soName );
				for( int i = 0; ( soParamNames != null ) && ( i < soParamNames.length ); i++ )
				{
					soParamName = soParamNames[i];
					p = (Properties)htUSOParamInfo.get( soParamName );

					Object oPos = p.get( "POSITION" );

					if( oPos == null )
						continue;

					int pos;
					if( oPos instanceof String )
						pos = Integer.parseInt( (String)oPos );
					else
						pos = ((Integer)oPos).intValue();

					while( vTemp.size() < pos ) 
						vTemp.addElement( null );

					// OUT and INOUT parameters take OP_DATA_TYPE first; IP_DATA_TYPE is used only
					// for IN or INOUT parameters when no OUT type was found, and -1 stays when
					// neither applies.
					boolean bOut = ( iaT[i] == DatabaseMetaData.procedureColumnOut ||
									 iaT[i] == DatabaseMetaData.procedureColumnInOut );

					boolean bIn = ( iaT[i] == DatabaseMetaData.procedureColumnIn ||
									iaT[i] == DatabaseMetaData.procedureColumnInOut );

					int dType = -1;
					if( bOut )
					{
						try
						{
							// convert string to int if needed
							Object oDT = p.get( "OP_DATA_TYPE" );
							if( oDT instanceof String )
								dType = Integer.parseInt( (String)oDT );
							else
								dType = ((Integer)oDT).intValue();

						}
						catch( Exception e )
						{
							Globals.debugMessage( "" );
							//default datatype will be returned
						}
					}

					if( bIn && ( dType == -1 ) )
					{
						try
						{
							// convert string to int if needed
							Object oDT = p.get( "IP_DATA_TYPE" );
							if( oDT instanceof String )
								dType = Integer.parseInt( (String)oDT );
							else
								dType = ((Integer)oDT).intValue();
							vTemp.setElementAt( new Integer( dType ), pos - 1 );
						}
						catch( Exception e )
						{
							Globals.debugMessage( "" );
							//default datatype will be returned
						}
					}

					// if dType is not from OUT/IN then the default value is put
					vTemp.setElementAt( new Integer( dType ), pos - 1 );
				}
			}
			return vectorToIArray( vTemp );
		}
	}//end of getSOParamDataTypes()


	/**
	 * get ManuallyCreated parameter details
	 */
	public Hashtable getSOParamInfo( String sSchema, String soName )
	{
		String sKey = buildSOKey( sSchema, soName );
		if( htCachedSONameParams != null && !htCachedSONameParams.isEmpty() && soName != null &&
			htCachedSONameParams.containsKey( sKey ) )
			return (Hashtable)htCachedSONameParams.get( sKey );
		
		return null;
	}//end of getSOParamInfo()
		

	/**
	 * returns the buffered value of an OUT parameter ("@FUNC@" for the function return value)
	 */ 
	public Object getOUTParamValue( String soID, String sParamName ) throws Exception
	{
		String sFullKey = findFullKey( soID );
			
		int p = sFullKey.indexOf( "::" );
		String soName = sFullKey.substring( p + 2 );

		buildSOKey( sSchema, soName );
		// The current sSchema is used here, not necessarily the schema given when the object was
		// registered.
		String[] saP = getSOParamNames( sSchema, soName );

		int iParamNo = -1;

		if( !sParamName.equals( "@FUNC@" ) )
		{
			// Slot 0 holds the function return value when there is one, so parameter names shift
			// by one, e.g. for a function with parameters (a, b): "@FUNC@" maps to 0 and "b" to 2.
			int iStoredFunction = ( getSOReturnType( sSchema, soName ) == -1 ) ? 0 : 1;
			for( int i=0; i<saP.length; i++ )
				if( saP[i].equals( sParamName ) )
				{
					iParamNo = i + iStoredFunction;
					break;
				}
		}
		else
		{
			iParamNo = 0;
		}

		OneParam[] opa = (OneParam[])htOutParams.get( soID );

		if( opa == null )
		{
			MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_REGISTERED_OUTPARAMS_NOT_FOUND ) );
			throw new RuntimeException( mf.format( new Object[]{soID} ) );
		}

		if( opa[iParamNo] == null )
		{
			MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_PARAM_NOT_REGISTERED ) );
			throw new RuntimeException( mf.format( new Object[]{new Integer( iParamNo ), soID} ) );
		}

		return opa[iParamNo].getValue();
	}//end of getOUTParamValue()


	/**
	 * get the metadata descriptors of the Stored Object's return value: mask is used
	 */
	public int getSOReturnMask( String sSchema, String soName ) throws Exception
	{
		int iTypeMask = 0;
		ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );

		while( rs.next() )
		{
            int iType = rs.getInt( "COLUMN_TYPE" );
			// The COLUMN_TYPE values are ORed, e.g. an IN (1) and an OUT (4) column give 5.
			iTypeMask |= iType;
		}
		rs.close();
		return iTypeMask;
	}//end of getSOReturnMask()


	// returns -1 if no return type can be determined or the stored object
	// returns a result set
	/**
	 * return the return type of a stored procedure
	 */
	public int getSOReturnType( String sSchema, String soName ) throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		// an overridden function return type takes precedence
		if( htUSOReturnTypes != null )
		{
			Integer iOverriddenRT = (Integer)htUSOReturnTypes.get( sKey );
			if( iOverriddenRT != null )
				return iOverriddenRT.intValue();
		}
		
		int iType, iPossibleType = -1;
		ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
		
		boolean bAnyRS = false;
		
		while( rs.next() )
		{
			iType = rs.getInt( "COLUMN_TYPE" );

			if( iType == DatabaseMetaData.procedureColumnResult )
				bAnyRS = true;

            if( iType == DatabaseMetaData.procedureColumnReturn )
                iPossibleType = rs.getInt( "DATA_TYPE" );

			if( iType == DatabaseMetaData.procedureColumnUnknown )
			{
				// A column of unknown type returns its DATA_TYPE at once, ahead of any
				// override-free result set check.
				int iUnknownType = rs.getInt( "DATA_TYPE" );
				rs.close();
				return iUnknownType;
			}
		}
		rs.close();

		// if the function/procedure returns a result set, the return type
		// is not declared
		return ( bAnyRS == false ) ? iPossibleType : -1;
	}//end of getSOReturnType()


	/** 
	 * Returns the resultset column names of the target
	 */
	public Vector getSORSColumnNames( String sSchema, String soName ) throws Exception
	{
		Vector vRSC = new Vector();
		
		if( htCachedSORSInfo == null )
		{
			htCachedSORSInfo = new Hashtable();
		}
		
		String sKey = buildSOKey( sSchema, soName );
		htTotalRSInfo = (Hashtable)htCachedSORSInfo.get( sKey );

		Hashtable htUSOParamInfo =	( htCachedSONameParams == null ) ? 
														null : (Hashtable)htCachedSONameParams.get( sKey );	

		// The metadata is read when either the manual parameter info or the cached result set info
		// is missing; that path returns a one-element Vector holding a String[], or null when
		// there are no result columns.
		if( ( htUSOParamInfo == null ) || ( htTotalRSInfo == null ) )
		{
			ResultSet rs;
			rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
			String sName;


			while( rs.next() )
			{
				sName = rs.getString( "COLUMN_NAME" );		
				if( sName == null )
					continue;

				// Retrieve column name only if the column type is procedureColumnResult
                int iType = rs.getInt( "COLUMN_TYPE" );
				if( iType == DatabaseMetaData.procedureColumnResult )
				{
					vRSC.addElement( sName );
				}
			}
			rs.close();
			Vector vRSCSA = new Vector();
			vRSCSA.add( vectorToSArray( vRSC ) );
			return vRSCSA;
		}
		else
		{
			if( ( htTotalRSInfo == null ) || ( htTotalRSInfo.isEmpty() ) )
			{
				return null;
			}
			Vector vTemp = getResultSetIndices( sSchema, soName );
			
			if( vTemp == null  )
			{
				return null;
			}
			
			// The cached path returns one String[] per result set, in ResultSet_<n> order.
			for( int ctr=0; ctr <vTemp.size(); ctr++ )
			{
				Vector vht = (Vector)htTotalRSInfo.get( (String)vTemp.elementAt( ctr ) );
							
				if( vht != null )
				{
					vRSC.addElement( (String[])vht.elementAt( 0 ) );
				}
			}
			return vRSC;
			
		}
	}//end of getSORSColumnNames()


	/** 
	 * Returns the resultset column types of the target
	 */
	public Vector getSORSColumnTypes( String sSchema, String soName ) throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		
		Vector vRSC = new Vector();
		if( htCachedSORSInfo == null )
			htTotalRSInfo = null;
		else
			htTotalRSInfo = (Hashtable)htCachedSORSInfo.get( sKey );

		Hashtable htUSOParamInfo =  ( htCachedSONameParams == null ) ? 
													null : (Hashtable)htCachedSONameParams.get( sKey );
		if( ( htUSOParamInfo != null ) && ( htTotalRSInfo != null ) )
		{
			if( ( htTotalRSInfo == null ) || ( htTotalRSInfo.isEmpty() ) )
			{
				return null;
			}
			Vector vTemp = getResultSetIndices( sSchema, soName );
			
			if( vTemp == null )
			{
				return null;
			}
				
			for( int ctr=0; ctr <vTemp.size(); ctr++ )
			{
				Vector vht = (Vector)htTotalRSInfo.get( (String)vTemp.elementAt( ctr ) );
							
				if( vht != null )
				{
					// Each cached entry is {String[] names, int[] types}, so element 1 holds the
					// types.
					vRSC.addElement( (int[])vht.elementAt( 1 ) );
				}
			}
			return vRSC;
			
		}
		else
		{	
			ResultSet rs;
			rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );

			while( rs.next() )
			{
                int iType = rs.getInt( "COLUMN_TYPE" );
				if( iType == DatabaseMetaData.procedureColumnResult )
				{
					vRSC.addElement( new Integer( rs.getInt( "DATA_TYPE" ) ) );  //jdbc datatype
				}
			}
			rs.close();
			Vector vRSCIA = new Vector();
			vRSCIA.addElement( vectorToIArray( vRSC ) );
			return vRSCIA;
		}
	}//end of getSORSColumnTypes()


	public boolean isNullable( String sSchema, String soName, String soMoreInfo, int iNullType ) throws Exception
	{
		// Only iNullType 4 is looked at; any other value returns false.
		if( iNullType == 4 )
		{
			if( bManual )
			{
				if( htNullableCols != null )
				{
					// In manual mode the answer comes from the column-name cache filled by
					// executeTCS, not from the driver.
					if( ((Boolean)htNullableCols.get( soMoreInfo )).booleanValue() )
						return true;
					return false;
				}
				MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_SO_RSC_NOT_FOUND ) );
				throw new RuntimeException( mf.format( new Object[]{soMoreInfo, soName} ) );
			}
			ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, soMoreInfo );
			boolean bAnyRecs = rs.next();
			if( bAnyRecs )
			{
				int iNullable = rs.getInt( "NULLABLE" );
				rs.close();
				// Only procedureNullable (1) counts as nullable; "unknown" counts as not nullable.
				return iNullable == 1;
			}
			rs.close();
		}
		return false;
	}//end of isNullable()


	public void destroyEntireStructure() throws Exception
	{
	}//end of destroyEntireStructure()


	public void setSOParamValue( String sSchema, String soID, String soIParam, Object oValue ) throws Exception
	{
	}//end of setSOParamValue()


	// Non Tabular linkage..
	// soParam: the name of the input parameter to perform the linkage to
	// controlID: the control to read the parameter value from
	public boolean linkInputParameter( String sSchema, String soID, String soParam, Object controlID ) throws Exception
	{
		return false;
	}//end of linkInputParameter()
	
	
	/**
	 * mutators for output params
	 */
	public boolean linkOutputParameter( String sSchema, String soID, String soParam, Object controlID ) throws Exception
	{
		return false;
	}//end of linkOutputParameter()


	/**
	 * get return value of stored procedure
	 */
	public Object getSOReturnValue( String soID ) throws Exception
	{
		return null;
	}//end of getSOReturnValue()


	/**
	 * get result set(s) of given stored objects
	 */
	public ITable getSOResultSet( String soID ) throws Exception
	{
		return null;
	}//end of getSOResultSet()


	public void destroySO( String soID ) throws Exception
	{
	}//end of destroySO()


	/**
	 * override function return type
	 */
	public void setOverriddenSOReturnType( String sSchema, String soName, int iSQLDataType )
														throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		if( htUSOReturnTypes == null )
			htUSOReturnTypes = new Hashtable();
		
		htUSOReturnTypes.put( sKey, new Integer( iSQLDataType ) );
	}//end of setOverriddenSOReturnType()


	/**
	 * Call to manually set stored parameter details
	 */
	public void setSOParamInfo( Hashtable htTMSOParamInfo, String soName, String sSchema )
	{
		if( soName != null )
		{
			String sKey = buildSOKey( sSchema, soName );
			if( ( htTMSOParamInfo == null ) || ( htTMSOParamInfo.isEmpty() ) )
			{
				if( ( ( htCachedSONameParams == null ) || ( htCachedSONameParams.isEmpty() ) ||
					( htCachedSONameParams.get( sKey ) == null ) ) )
				{
					htUSOParamInfo = null;
				}
				else
				{
					// Choosing a parameter set discards the resolved input values of every stored
					// object.
					htInParams.clear();
					htUSOParamInfo = (Hashtable)htCachedSONameParams.get( sKey );
				}
			}
			else
			{
				htInParams.clear();
				
				// The field keeps the caller's table, while the cache gets a shallow clone.
				htUSOParamInfo = htTMSOParamInfo; 
				if( ! htCachedSONameParams.isEmpty() )
					htCachedSONameParams.remove( sKey ); 
				htCachedSONameParams.put( sKey, (Hashtable)htTMSOParamInfo.clone() ); 
			}
		}
		else
		{
			// With no name, only the current parameter info changes and the cache is left alone.
			if( ( htTMSOParamInfo == null ) || ( htTMSOParamInfo.isEmpty() ) )
				htUSOParamInfo = null;
			else
				htUSOParamInfo = htTMSOParamInfo; 
		}
	}//end of setSOParamInfo()


	/*
	*@param String sSchema - Name of the schema
	*set the schema name for the selected stored function/procedure
	*/
	public void setSchema( String sSchema )
	{
		this.sSchema = sSchema;
	}//end of setSchema()


	/**
	 * register soID to corresponding Statement object
	 */
	public void registerStoredObject( String soID, String soName, String sSchema ) throws Exception
	{
		// The registry key is the upper-cased ID plus "::" plus the name, e.g. "SO1::P_ORDERS",
		// while htOutParams below uses soID as passed; later lookups match keys without
		// upper-casing, so callers must pass the ID in upper case.
		String soFullID = new StringBuffer( soID.toUpperCase() ).append( "::" ).append( soName ).toString(); 
		this.sSchema = sSchema;
		String sKey = buildSOKey( sSchema, soName );
		CallableStatement cs = null;

		String[] saP = getSOParamNames( sSchema, soName ); 
		int iRetType;
		int iStoredFunction;

		if( !htRegd.containsKey( soFullID ) )
		{
			iRetType = getSOReturnType( sSchema, soName );
			iStoredFunction = ( iRetType == -1 ) ? 0 : 1;
			htRegdRetVal.put( soFullID, new Integer( iRetType ) );

			String sSurroundQuote = "";
			
			// The quote is added only when the name holds a space, and it wraps the whole
			// "schema.name" text, not each part.
			if( soName.indexOf( " " ) != -1 )
				sSurroundQuote = sQuote;

			// prepare the statement as usual using the
			// correct number of place holders for the
			// parameters with '?'
			StringBuffer sStatement = new StringBuffer( "{ " );
			if( iStoredFunction == 1 )
			{
				sStatement.append( "? = " );
			}
				
			// for Oracle the SYS schema is not used as a qualifier
			if( bOracle && sSchema != null && !sSchema.equalsIgnoreCase( "SYS" ) )
				sStatement.append( new StringBuffer("call ").append(sSurroundQuote).append( sSchema ).append(".").append( soName ).append( sSurroundQuote ) );
			else
			if( !bOracle && sSchema != null )
				sStatement.append(new StringBuffer("call ").append(sSurroundQuote).append( sSchema ).append(".").append( soName ).append( sSurroundQuote ) );
			else
				sStatement.append(new StringBuffer("call ").append(sSurroundQuote).append( soName ).append( sSurroundQuote ) );

			if( saP != null && saP.length > 0 )
			{
				int n = saP.length;
				sStatement.append( "(?" );
				for( int i=1; i<n; i++ )
					sStatement.append( ", ?" );
				sStatement.append( ")" );
			}

			sStatement.append( " }" );

			MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.DBG_MSG_SO_RUNTIME_CS ) );
			Globals.debugMessageLN( mf.format( new Object[]{sStatement.toString()} ) );			
			
			cs = co.prepareCall( sStatement.toString() );
			
			htRegd.put( soFullID, cs );
		}
		else
		{
			// A statement that is already registered is reused, but its OUT parameters are
			// registered again below, and its return type comes from htRegdRetVal.
			cs = getSOExecutable( soID.toUpperCase() );
			iRetType = ((Integer)htRegdRetVal.get( soFullID )).intValue();
			iStoredFunction = ( iRetType == -1 ) ? 0 : 1;
		}
		
		int[] iaT = getSOParamTypes( sSchema, soName );

		// call the registerOutParameter() for OUT parameters
		int[] iaDT = getSOParamDataTypes( sSchema, soName );
		// data types overridden by the user, if any
		int[] iaODT = (int[])htORDataTypes.get( sKey );
		int[] iaTN = getSOParamTypeName( sSchema, soName );	// used for Oracle ref cursor support
		if( htOutParams.containsKey( soID ) )
			htOutParams.remove( soID );
		
		if( ( saP != null ) || ( iStoredFunction > 0 ) )	// handle function return, if any
		{
			int nP = ( saP != null ) ? saP.length : 0;
			// Slot 0 holds the function return value when there is one, so parameter j sits in
			// slot j + iStoredFunction and is registered at JDBC index slot + 1; IN-only slots
			// stay null.
			OneParam[] opa = new OneParam[nP + iStoredFunction];
			if( iStoredFunction == 1 )
			{
				opa[0] = new OneParam();
				opa[0].setDataType( iRetType );
				cs.registerOutParameter( 1, opa[0].getDataType() );
			}
			for( int i = iStoredFunction; i < ( nP + iStoredFunction ); i++ )
			{
				int j = i - iStoredFunction;
				if( ( iaT[j] == DatabaseMetaData.procedureColumnInOut )
					|| ( iaT[j] == DatabaseMetaData.procedureColumnOut ) )
				{
					opa[i] = new OneParam();
					if( bOracle && ( iaTN != null ) && ( j < iaTN.length ) && ( iaTN[j] != -1 ) )
					{
						opa[i].setDataType( iaTN[j] );
					}
					else
					{
						// must set the type before registering
						opa[i].setDataType( ( iaODT == null || iaODT[j] == -1 ) ? iaDT[j] : iaODT[j] );
					}
					cs.registerOutParameter( i + 1, opa[i].getDataType() );
				}
				else
				{
					opa[i] = null;
				}
			}
			htOutParams.put( soID, opa );
		}
	}//end of registerStoredObject()


	/**
	 * gets the registered statement of a stored object
	 */
	CallableStatement getSOExecutable( String soID ) throws Exception
	{
		String sKey = findFullKey( soID );
		return (CallableStatement)htRegd.get( sKey );
	}//end of getSOExecutable()
	
	
	/**
	* executes a registered stored object and returns its result set or return value
	*/
	public Object executeStoredObject( String soID ) throws Exception
	{
		boolean bMSSql = ( dmd != null ) ? dmd.getDatabaseProductName().equals( RM.getString( R_jdbcdatasrc.DBN_MICROSOFT_SQL_SERVER ) ) // message properties
		                                 : false;
		String sDatabaseName = dmd.getDatabaseProductName();
		boolean bSybASEJConn = ( sDatabaseName.indexOf( RM.getString( R_jdbcdatasrc.DBN_ADAPTIVE_SERVER_ENTERPRISE ) ) >= 0 ) 
				|| ( ( sDatabaseName.indexOf( RM.getString( R_jdbcdatasrc.DBN_ADAPTIVE_SERVER_ANYWHERE ) ) >= 0 ) && ( dmd.getDriverName().indexOf( "jConnect" ) >= 0) );
		
		CallableStatement cs = getSOExecutable( soID );

		String sKey = findFullKey( soID );
		int p = sKey.indexOf( "::" );
		String soName = sKey.substring( p + 2 );

		String[] saP = getSOParamNames( sSchema, soName );
		int[] iaT = getSOParamTypes( sSchema, soName );
		int[] iaDT = getSOParamDataTypes( sSchema, soName );

		int iRetType = getSOReturnType( sSchema, soName );
		int iStoredFunction = ( iRetType == -1 ) ? 0 : 1;
		
		if( saP != null )
		{
			int nP = saP.length;
			
			OneParam[] opa = (OneParam[])htInParams.get( soID );
			if( opa == null )
			{
				MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.DBG_MSG_SO_RUNTIME_CS ) );
				throw new RuntimeException( mf.format( new Object[]{htInParams} ) );
			}
			for( int i=0; i<nP; i++ )
			{
                
				// Every parameter, OUT ones included, must have been given a value through
				// resolveSOParam before execution.
				if( opa[i].isResolved() == false )
				{
					MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.DBG_MSG_SO_PARAM_NOT_RESOLVED ) );
					throw new RuntimeException( mf.format( new Object[]{saP[i], soID} ) );
				}
				
				Object oParamValue = opa[i].getValue();
                
				// Do not set for OUT type
				if( iaT[i] != DatabaseMetaData.procedureColumnOut )
				{
					if( oParamValue instanceof String && bSybASEJConn )
					{
						// jConnect needs typed IN parameter values
						oParamValue = DrvHlpr.getINParamTypedValue( (String)oParamValue, iaDT[i] );
					}
					
					// JDBC indexes start at 1 and a function's return value takes index 1, e.g.
					// for a function the first parameter (i = 0) is set at index 2.
					cs.setObject( i + 1 + iStoredFunction, oParamValue );
				}
			}
		}

		Object oRet = null;
		
		// set max rows
		if( bEndRecordNumberSpecified )
			cs.setMaxRows( iEndRecordNumber );
		
		boolean bQ = cs.execute();
		int iUpdateCount = cs.getUpdateCount();		

		// For MS SQL Server and jConnect, OUT values are read only after the results have been
		// walked; in the result-set branch below they are not read here at all, and
		// bufferSOParametersformssql reads them later.
		boolean bDeferOUTParamFetch = ( bMSSql || bSybASEJConn );
		
		if( !bDeferOUTParamFetch )
			bufferOutputParameters( cs, soID );  

		if( getResultSetId() != -1 && !bOracle )
		{
			int rsId = getResultSetId();
			int ctr=1;

			// Standard JDBC end of results: no current result set and an update count of -1;
			// update counts are skipped and only result sets advance ctr.
			while( bQ || iUpdateCount != -1 ) {
 		
				if( bQ ) {	 // result set

					oRet = cs.getResultSet();
 						
					if( oRet == null ) {		 // procedure simulation
						System.out.println( RM.getString( R_jdbcdatasrc.MSG_WARNING_NULL_RS ) );
						return oRet;
					}
					else {
						if( ctr==rsId )	// this should catch the resultset which we are looking for 
							//return the oRet object
							return oRet;
							
						ctr++;
						bQ = cs.getMoreResults();
						iUpdateCount = cs.getUpdateCount();
					} 
 		
				}
				else {		 // update count
					bQ = cs.getMoreResults();
					iUpdateCount = cs.getUpdateCount();	
				}
			}
			// When fewer result sets come back than the requested id, the last one seen is
			// returned, or null if there were none.
			return oRet;
		}
		else
		{
			if( bDeferOUTParamFetch )
				bufferOutputParameters( cs, soID );

			if( iRetType != -1 )
			{
				// the return value was registered as the first OUT parameter
				oRet = getOUTParamValue( soID, "@FUNC@" );
			}
			
			if( bOracle && iRetType == -1 )
        	{
        		// Oracle ref cursor at the requested resultset index
        		int[] iaTN = getSOParamTypeName( sSchema, soName );
        		if( iaTN != null )
        		{
        			for( int i=0; i<iaTN.length; i++ )
        			{
        				// The ref cursor is picked by its 1-based parameter position, which must
        				// equal the requested result set id.
        				if( iaTN[i] == DrvHlpr.getOraRCType() && i + 1 == getResultSetId() )
        				{
        					Object[] oParamValues = {new Integer( i+1 )};
        					oRet = DrvHlpr.getResultSet( cs, oParamValues );
        					return oRet;
        				}
        			}
        		}
			}
			return oRet;
		}
		
	}//end of executeStoredObject()
	
	void bufferOutputParameters( CallableStatement cs, String soID ) throws Exception
	{
		
		Object o = null;
		OneParam[] opa = (OneParam[])htOutParams.get( soID );
		if( opa != null )
		{
			for( int i=0; i<opa.length; i++ )
			{
				if( opa[i] != null ) // only registered OUT parameters
				{
					o = null;
					// drivers flagged by isWLOCI() are read as objects, all others as strings
					if( DrvHlpr.isWLOCI() )
					{
						// The index i + 1 matches the index used by registerOutParameter in
						// registerStoredObject.
						o = cs.getObject( i+1 );
					}
					else
					{
						o = cs.getString( i + 1 );
					}
					opa[i].setValue( o );	
				}
			}
		}
	}//end of bufferOutputParameters()


	public ISOStructure getSOStructure() throws Exception
	{
			return this;
	}//end of getSOStructure()


	/** 
	 * Returns the stored object param column type
	 */
	public int getSOParamColumnType( String sSchema, String soName, String soParamName ) throws Exception
	{
		ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, soParamName );
		
		boolean bHasParam = rs.next();
		
		if( ! bHasParam )
		{
			rs.close();
			MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_SO_COLTYPE_NOT_FOUND ) );
			throw new RuntimeException( mf.format( new Object[]{soParamName, soName} ) );
		}
		int iColType = rs.getInt( "COLUMN_TYPE" );
		rs.close();
		return iColType;
	}//end of getSOParamColumnType()


	/**
	 * resolve a given parameter - given the index and the SO id
	 */
	public void resolveSOParam( String soID, int iParamNo, Object oValue, String sSchema ) throws Exception
	{
		boolean bFound = true;

		OneParam[] opa = (OneParam[])htInParams.get( soID );
		
		// is this the first ever param to get resolved?
		if( opa == null )
		{
			String sFullKey = findFullKey( soID );
			
			int p = sFullKey.indexOf( "::" );
			String soName = sFullKey.substring( p + 2 );
			
			// configure the block
			int nP = getSOParamCount( sSchema, soName );
			// On the first call the value block is sized to all parameters, OUT ones included, and
			// is stored only after the value has been set without error.
			opa = new OneParam[nP];
			for( int i=0; i<opa.length; i++ )
				opa[i] = new OneParam();
			
			bFound = false;
		}
		
		// iParamNo is 1-based, e.g. with 3 parameters only 1 to 3 are accepted.
		if( iParamNo < 1 || iParamNo > opa.length )
		{
			MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_SO_PARAM_RANGE ) );
			throw new RuntimeException( mf.format( new Object[]{new Integer( opa.length ), new Integer( iParamNo )} ) );
		}
		
		opa[iParamNo-1].setValue( oValue );

		if( ! bFound )
			htInParams.put( soID, opa );		
	}//end of resolveSOParam()
	
	
	/**
	 * given a stored object ID, this will find the full registered key
	 */
	private String findFullKey( String soID ) throws Exception
	{
		Enumeration e = htRegd.keys();
		String sKey;
		
		while( e.hasMoreElements() )
		{
			sKey = (String)e.nextElement();
			
			// The ID is matched up to the "::" separator, or as the full key.
			if( sKey.startsWith( soID + "::" ) || sKey.equals( soID ) )
				return sKey;
		}
		MessageFormat mf = new MessageFormat( RM.getString( R_jdbcdatasrc.EX_MSG_SO_KEY_NOT_FOUND ) );
		throw new RuntimeException( mf.format( new Object[]{soID, htRegd.toString()} ) );
	}//end of findFullKey()
	
	
	/**
	 * get param count for a stored object
	 */
	private int getSOParamCount( String sSchema, String soName ) throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		int iCount = 0;
		
		Hashtable htUSOParamInfo = 	( htCachedSONameParams == null ) ? 
													null : (Hashtable)htCachedSONameParams.get( sKey );		
														
		// check if no ManuallyCreated info for this stored object was found
		if( htUSOParamInfo == null )
		{
			// The metadata path counts only IN, INOUT and OUT columns, as getSOParamNames does.
			ResultSet rs = DrvHlpr.getProcedureColumns( sCatalog, sSchema, soName, "%" );
			while( rs.next() )
			{
                int iType = rs.getInt( "COLUMN_TYPE" );
				boolean bParam = ( iType == DatabaseMetaData.procedureColumnIn
					|| iType == DatabaseMetaData.procedureColumnInOut
					|| iType == DatabaseMetaData.procedureColumnOut );
				
				if( bParam )
				{
					iCount++;
				}
			}
			rs.close();
		}
		else
		{	// use the manually supplied parameter info
			
			String sParam = null;
			if( !htUSOParamInfo.isEmpty() )
			{
				Enumeration eNames = htUSOParamInfo.keys();
				while( eNames.hasMoreElements() )
				{
					sParam = (String)eNames.nextElement();

					if( sParam.equals( "DB_INFO" ) )
						continue;
							
					// Manual entries are counted even without a POSITION, so this count can be
					// larger than the array from getSOParamNames.
					iCount++;
				}
			}
		}
		return iCount;
	}//end of getSOParamCount()


	// indicates if we are in manual mode or not
	public void setManualMode( boolean bM )
	{
		bManual = bM;
	}


	/* 
	* executes the statement and caches the column names, data types and
	* nullability of the returned result sets (Oracle: of the ref cursor OUT parameters)
	*/
	public void executeTCS( CallableStatement cs, String sSchema, String soName, Hashtable htUSOParamInfo )
										throws Exception
	{
		String sKey = buildSOKey( sSchema, soName );
		
		Vector vTempNames = new Vector();
		Vector vTempTypes = new Vector();
		Vector vTempRSInfo = new Vector();		//catches names and data types of resultset 
		htTotalRSInfo = new Hashtable();

				ResultSet rs = null;

		// start with an empty nullability cache
		if( htNullableCols != null )
		{
			htNullableCols.clear();
		}
		else
		{
			htNullableCols = new Hashtable();
		}

		// this marks the existence of at least one ResultSet object
		boolean bResultSet = cs.execute();

		int iUpdateCount = cs.getUpdateCount();

		this.htUSOParamInfo = htUSOParamInfo;

		// cache the parameter info of this stored object
		htCachedSONameParams.put( sKey, htUSOParamInfo );

		//Clear cached structures and objects
		clearSOCache();
		
		if( !bOracle )
		{
			int ctr = 0;

			while( bResultSet || iUpdateCount != -1 ) 
			{

				if( bResultSet ) 
				{		 // result set
						rs = cs.getResultSet();
						++ctr;

						if( rs == null ) 		 // procedure simulation
						{
							return;
						}
						else 
						{
							//retrieve the meta information of the resultset
							ResultSetMetaData rsmd = rs.getMetaData();
									
							// Retrieve the total no. of columns.
							int totalcols = rsmd.getColumnCount();
														
							//store column metadata info for later retrieval.
							for( int i = 1; i <= totalcols; i++ )
							{
								vTempNames.addElement( rsmd.getColumnName( i ) );
									
									int isNull = rsmd.isNullable(i);

								if( isNull == 0 )  // 0 (columnNoNulls) means the column does not allow NULL values
								{
									// Nullability is keyed by column name only, so a column name
									// repeated in a later result set overwrites the earlier entry.
									htNullableCols.put( rsmd.getColumnName(i), new Boolean(false) );
								}
								else
								{
									htNullableCols.put( rsmd.getColumnName(i), new Boolean(true) );
								}		
							
								vTempTypes.addElement( new Integer( rsmd.getColumnType( i ) ) );
							}

							// Now put the column names and data types into our cache.
							String sTemp = new StringBuffer("ResultSet_").append( String.valueOf( ctr ) ).toString();
							vTempRSInfo.addElement( vectorToSArray( vTempNames ) );
							vTempRSInfo.addElement( vectorToIArray( vTempTypes ) );

							// The shallow clone keeps the two arrays while the working vectors are
							// emptied and reused for the next result set.
							htTotalRSInfo.put( sTemp, vTempRSInfo.clone() );
							if( htCachedSORSInfo == null )
								htCachedSORSInfo = new Hashtable();
							// The cache is refreshed after each result set, so an early return on
							// a null result set keeps the sets read so far.
							htCachedSORSInfo.put( sKey, htTotalRSInfo.clone() );

							vTempNames.removeAllElements();
							vTempTypes.removeAllElements();
							vTempRSInfo.removeAllElements();

							bResultSet = cs.getMoreResults();
							iUpdateCount = cs.getUpdateCount();
						}
				}
				else 
				{		 // update count
					bResultSet = cs.getMoreResults();
					iUpdateCount = cs.getUpdateCount();

				}
			}
		}
		
		/* Oracle ref cursor output parameter case. 
		The resultset index is the position of the ref cursor parameter.
		*/
		else
		{ 

			Enumeration eParam = htUSOParamInfo.keys();
			int ctr = 1;

			while( eParam.hasMoreElements() )
			{
				String sParam = (String)eParam.nextElement();

				if( sParam.equals( "DB_INFO" ) )
						continue;
							
				Properties p = (Properties)htUSOParamInfo.get( sParam );
				// Check if the parameter is an OUT ref cursor and retrieve its value
				
				if( ( ( ((Boolean)p.get( "OP_SUPPORTED" )).booleanValue() ) 
					&& ( ((Integer)p.get( "OP_DATA_TYPE" )).intValue() == DrvHlpr.getOraRCType() ) ) )
				{
					Object[] oParamValues = new Object[] {(Integer)p.get( "POSITION" )}; 

					// The position is used as index here
					rs = DrvHlpr.getResultSet( cs, oParamValues );

					//retrieve the meta information of the resultset
					ResultSetMetaData rsmd = rs.getMetaData();
								
					// Retrieve the total no. of columns.
					int totalcols = rsmd.getColumnCount();
														
					//store column metadata info for later retrieval.
					for( int i = 1; i <= totalcols; i++ )
					{
						vTempNames.addElement( rsmd.getColumnName( i ) );
								
						int isNull = rsmd.isNullable(i);

						if( isNull == 0 )  // 0 (columnNoNulls) means the column does not allow NULL values
						{
							htNullableCols.put( rsmd.getColumnName(i), new Boolean(false) );
						}
						else
						{
							htNullableCols.put( rsmd.getColumnName(i), new Boolean(true) );
						}		

						vTempTypes.addElement( new Integer(rsmd.getColumnType(i)) );
					}
					rs.close();
						// For Oracle the result set number is the parameter POSITION, so
						// ResultSet_<n> lines up with the ref cursor lookup in
						// executeStoredObject.
						ctr = (Integer)p.get( "POSITION" );
					// Now put the column names and data types into our cache.
					String sTemp = new StringBuffer("ResultSet_").append( String.valueOf( ctr ) ).toString();
					vTempRSInfo.addElement( vectorToSArray( vTempNames ) );
					vTempRSInfo.addElement( vectorToIArray( vTempTypes ) );

					htTotalRSInfo.put( sTemp, vTempRSInfo.clone() );
					if( htCachedSORSInfo == null )
						htCachedSORSInfo = new Hashtable();
					htCachedSORSInfo.put( sKey, htTotalRSInfo.clone() );

					vTempNames.removeAllElements();
					vTempTypes.removeAllElements();
					vTempRSInfo.removeAllElements();
				}
			}
		}
	}//end of executeTCS

	public int getOraRCType()
	{
		return DrvHlpr.getOraRCType();
	}

	//this method will set the end record number
	public void setMaxRows( int endRange )
	{
		bEndRecordNumberSpecified = true;
		// The limit stays on for every later execution.
		iEndRecordNumber = endRange;
	}

	public Vector getResultSetIndices( String sSchema, String sSOName )
	{
		String sKey = buildSOKey( sSchema, sSOName );
		if( htCachedSORSInfo == null )
			return null;
		
		// This also replaces the htTotalRSInfo field with the cached entry for this object.
		htTotalRSInfo = (Hashtable)htCachedSORSInfo.get( sKey );
		if( htTotalRSInfo == null )
			return null;

		Enumeration eRSs = htTotalRSInfo.keys();

		String RSName = null;
		Vector vTemp = new Vector();
		int pos;
		
		while( eRSs.hasMoreElements() )
		{
			RSName = (String)eRSs.nextElement();
			pos = RSName.indexOf( "_" );
		
			if( pos >= 0 )
			{
				// The number after the underscore is 1-based, e.g. keys ResultSet_3 and
				// ResultSet_1 give [ResultSet_1, ResultSet_3] once the gap is dropped.
				pos = Integer.parseInt(RSName.substring( pos + 1 ));	// This contains only the number
				while( vTemp.size() < pos ) 
					vTemp.addElement( null );

				vTemp.setElementAt( RSName, pos - 1 );
			}
		}
		// drop the unused resultset positions so the names come back in ascending order

		Vector vCorrectedTemp = new Vector();
		int iSizeOfvTemp = vTemp.size();
		for( int i=0; i < iSizeOfvTemp; i++ )
		{
			RSName = (String)vTemp.elementAt( i );

			if( RSName != null )
			{
				vCorrectedTemp.addElement( RSName );
			}
		}
		return vCorrectedTemp;
	}//public Vector getResultSetIndices( String sSchema, String sSOName )


	
	// buffers the OUT parameters for MS SQL Server and Sybase jConnect, where fetching them is deferred
	public void bufferSOParametersformssql( String soID ) throws Exception
	{
		String sDatabaseName = dmd.getDatabaseProductName();

		boolean bMSSql = ( dmd != null ) ? sDatabaseName.equals( RM.getString( R_jdbcdatasrc.DBN_MICROSOFT_SQL_SERVER ) ) // message properties
		                                 : false;

		boolean bSybASEJConn = ( sDatabaseName.indexOf( RM.getString( R_jdbcdatasrc.DBN_ADAPTIVE_SERVER_ENTERPRISE ) ) >= 0 )
				|| ( ( sDatabaseName.indexOf( RM.getString( R_jdbcdatasrc.DBN_ADAPTIVE_SERVER_ANYWHERE ) ) >= 0 ) && ( dmd.getDriverName().indexOf( "jConnect" ) >= 0) );
		
		// For other drivers this does nothing, since executeStoredObject already read their OUT
		// values.
		if( bMSSql || bSybASEJConn )
		{
			CallableStatement cs = getSOExecutable( soID );
			bufferOutputParameters( cs, soID );
		}
		
	}//public void bufferSOParametersformssql( String soID )


	public void updateSOCache( String soId ) 
	{
		try
		{
			String soFullID = null;

			if( htRegd != null )
			{
				// seek out this stored object
				Enumeration e = htRegd.keys();
				String sKey;

				while( e.hasMoreElements() )
				{
					sKey = (String)e.nextElement();

					// Unlike findFullKey, the last matching key in enumeration order is kept, and
					// its statement is closed before removal.
					if( sKey.startsWith( soId + "::" ) || sKey.equals( soId ) )
					{
						soFullID = sKey;
					}
				}

				if( soFullID != null )
				{
					CallableStatement cs = (CallableStatement)htRegd.get( soFullID );
					cs.close();
					htRegd.remove( soFullID );
				}
			}
			if( htRegdRetVal != null )
			{
				if( soFullID != null )
				{
					htRegdRetVal.remove( soFullID );
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}


	public void clearSOCache()
	{
		// This drops every registered statement and return type; objects must be registered again
		// before they are executed.
		if( htRegd != null )
		{
			htRegd.clear();
		}

		if( htRegdRetVal != null )
		{
			htRegdRetVal.clear();
		}
	}//end of clearSOCache()

	private String buildSOKey( String sSchema, String soName )
	{
		// E.g. ("HR", "P1") gives "HR.P1" and (null, "P1") gives "P1"; an empty schema gives
		// ".P1".
		return ( ( null != sSchema ) ? new StringBuffer(sSchema).append(".").append(soName).toString() : soName );
	}
}
