package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ITable;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SQLTable implements ITable
{
	// Constructor(s)

	public SQLTable(JDBCHandler sds)
	{
		this.sds = sds;
		startRecNo = sds.getStartRecordNumber();
		endRecNo   = sds.getEndRecordNumber();
	}

	
	public SQLTable(Connection dbconnection, Hashtable ht, boolean MRS, String r, JDBCHandler sds) throws Exception
	{
	  this.sds = sds;
	  startRecNo = sds.getStartRecordNumber();
		endRecNo   = sds.getEndRecordNumber();
	  this.MRS = MRS;
	  IdQuoteStr = sds.getIdentifierQuote();
	  
	  if(ht.containsKey("SO_QUERY")){
	  	String soID = (String)ht.get("SO_QUERY");
	  	executeStoredObject(soID);
	  } else {
		
	 	 DatabaseMetaData dmd = dbconnection.getMetaData();
	 	 boolean distinct = ((Boolean) ht.get("DISTINCT")).booleanValue();
		
	 	 StringBuffer query = null;
		
	 	 query = new StringBuffer("SELECT " + (distinct ? "DISTINCT " : "") +
					     makeString(dmd, (Vector) ht.get("SELECT")) + " ");
	 	 query.append(" FROM " + makeString(dmd, (Vector) ht.get("FROM")) + " ");
		
	 	 if (ht.containsKey("FILTER")) 
		 {
	 	 	query.append(" WHERE " + ciDBExpression((String) ht.get("FILTER")) + " "); 
		 }
		
	 	 if (ht.containsKey("SORTORDER")) 
		 {
	 	 	query.append(" ORDER BY " + ciDBExpression((String) ht.get("SORTORDER")));
		 }
		
	 	 Readers = r;
	 	 if (Readers != null) 
		 {
	 	 	StringTokenizer stk = new StringTokenizer(Readers, ",", false);
	 	 	while (stk.hasMoreTokens()) 
		 	{
	 	 		StringTokenizer t = new StringTokenizer(stk.nextToken(), "-", false);
	 	 		
	 	 		ProprietoryReaders.put(new String(t.nextToken().trim().toUpperCase()),
										Class.forName(t.nextToken()).newInstance());
	 	 	}
	 	 }
	
	 	 executeQuery(dbconnection, query.toString(), false);

	  }

	  QualifiedColNames=new Vector();
	  
	  Vector v=(Vector)ht.get("SELECT");
	  if(v==null) return;
	  for(int i=0;i<v.size();i++){
	    QualifiedColNames.addElement((v.elementAt(i)+"").toUpperCase());
	  }
	}

	Object executeStoredObject(String soID) throws Exception
	{
		Object oRet = null;
		JDBCStoredObjectsImpl soJDBC = sds.getSOImplementation();
		if(endRecNo > 0){
		  soJDBC.setMaxRows(endRecNo);
		}
		bSOQuery = true; // Stored Proc Query
		oRet = soJDBC.executeStoredObject(soID);
		if(oRet instanceof ResultSet)
		{
				rs = (ResultSet)oRet;
				ColumnNames = new Vector();
				QualifiedColNames = new Vector();
				ResultSetMetaData rsmd = rs.getMetaData();
				int iColCount = rsmd.getColumnCount();
				
				colTypes = new int[ iColCount ];
			
				for (int i = 1; i <= iColCount; i++) 
				{
					colTypes[i-1] = rsmd.getColumnType(i);
					String column = rsmd.getColumnLabel(i);
			
					ColumnNames.addElement(column.toUpperCase());
					QualifiedColNames.addElement(column.toUpperCase());
				}
				stmt = soJDBC.getSOExecutable(soID);
			
				return rs;
		}else{
			return oRet;
		}
	}
	
	void executeQuery(Connection dbconnection, String query, boolean sample) throws Exception
	{
	  try {
		stmt = dbconnection.createStatement();
		
		if(endRecNo > 0){
		  stmt.setMaxRows(endRecNo);
		}
		// Set the flag to indicate it's normal SQL Statement.
		bSOQuery = false; // Not SP
		
		MessageFormat mf = new MessageFormat(RM.getString(R_jdbcdatasrc.DBG_MSG_QUERY_GENERATED_EL));
		Globals.debugMessageLN(mf.format(new Object[]{query}));
		boolean isResultSet = stmt.execute(query);
		if(!isResultSet) {
			mf = new MessageFormat(RM.getString(R_jdbcdatasrc.EX_MSG_QUERY_FAILED));
			throw new RuntimeException(mf.format(new Object[]{query}));
		}
		rs = stmt.getResultSet();
		if(rs == null) {
			return;
		}
		metadata = new Hashtable();
		QualifiedColNames = new Vector();
		ColumnNames = new Vector(0);
		
		ResultSetMetaData rsmd = rs.getMetaData();

		int colCount = rsmd.getColumnCount();
		
		colTypes = new int[ colCount ];

		// Skip rows up to the start record number
 		if(startRecNo > 0){
			while((recnum < startRecNo) && nextRow());
			if(colTypes == null) {
				return;
			}
		}
		String sDatabaseName = sds.getConnection().getMetaData().getDatabaseProductName();
		boolean bMSSql = sDatabaseName.equals(RM.getString(R_jdbcdatasrc.DBN_MICROSOFT_SQL_SERVER));
		
		if (sample == false) 
		{
			for (int i = 1; i <= colCount; i++) 
			{
				colTypes[i-1] = rsmd.getColumnType(i);
				// MS SQL Server columns reported as OTHER are read as NVARCHAR strings.
				if(colTypes[i-1] == Types.OTHER && bMSSql)
				{
					colTypes[i-1] = Types.NVARCHAR;
				}
				// Informix "text" columns are read as NVARCHAR strings.
				else if(sds.bInformix2k && rsmd.getColumnTypeName(i).equalsIgnoreCase("text")){				
					colTypes[i-1] = Types.NVARCHAR;
				}
			}
			return;
		}
		
		// Sample generation: gets the table name and the column name list 
		Hashtable htAliasTableNameMap = new Hashtable();
		Vector vTblList = getVTableNames(query,htAliasTableNameMap);
		Vector vQueryColList = getVColumnNames(query,htAliasTableNameMap);
		vOnlyRSColNames = new Vector();
		Vector vColMeta = new Vector();
		for (int index = 0; index < vTblList.size(); index++) 
		{
			String tableName = (String) vTblList.elementAt(index);
			Vector vMetaColNames = sds.getColumnNames(tableName.trim());
			vMetaColNames = removeDuplicateElements(vMetaColNames);
			for (int no = 0; no < vMetaColNames.size(); no++) 
			{
				String colName = (String) vMetaColNames.elementAt(no);
				vColMeta.addElement( tableName.trim().toUpperCase() + "." + colName.trim().toUpperCase());
			}
		}
		
		
		// Column list is null (SELECT *): qualify the result set columns from the table metadata
		if(vQueryColList == null)
		{
			for (int i = 1; i <= colCount; i++) 
			{
				// This is the actual column name to be stored in 'vOnlyRSColNames' vector
				String colName = rsmd.getColumnLabel(i).toUpperCase().trim();
				vOnlyRSColNames.addElement(colName);
				// Get the qualified name from the metadata column name Vector
				String newName = getQualifiedNameIfPossible(vColMeta, colName);
				
				String tableName = null;
				// Get the table name
				tableName = newName.substring(0,newName.indexOf("."));
				// Put the table name and Vector( has the column name )
				Vector vtemp = (Vector) metadata.get(tableName);
				if(vtemp == null) {
					vtemp = new Vector();
					metadata.put(tableName, vtemp);
				}
				// Expressions are stored under the [EXPR] table with the bare column name
				if(newName.startsWith("[EXPR].")){
					vtemp.addElement(colName.toUpperCase());					
				}
				else{
					vtemp.addElement(newName.toUpperCase());
				}
				
				ColumnNames.addElement(tableName.toUpperCase() + "." + colName.toUpperCase());
				QualifiedColNames.addElement(tableName.toUpperCase() + "." + colName.toUpperCase());

				colTypes[i-1] = rsmd.getColumnType(i);
					
				// MS SQL Server columns reported as OTHER are read as NVARCHAR strings.
				if(colTypes[i-1] == Types.OTHER && bMSSql)
				{
					colTypes[i-1] = Types.NVARCHAR;
				}
				
				// Informix "text" columns are read as NVARCHAR strings.
				else if(sds.bInformix2k && rsmd.getColumnTypeName(i).equalsIgnoreCase("text")){				
					colTypes[i-1] = Types.NVARCHAR;
				}
			}
			return;
		}
		else
		{	
			// column list is not null
			// vColMeta vector:  has fully qualified metadata column names ie with tablename added
			// vCopyOfColList vector: has all the columns with or without table qualifier
			// htAliasColName: map which contains the alias column name and original column name
			Vector vMetaColNames = null;
		
			// Remove the already qualified query columns from the metadata list
			for(int k= 0; k < vQueryColList.size(); k++)
			{
				String s = (String)vQueryColList.elementAt(k);
				if(s.indexOf('.') != -1)
				{
					int pos = getPostionOfStringInVector(vColMeta,s);
					if(pos != -1)
					{	
						vColMeta.removeElementAt(pos);
					}
				}
			}
			
			// Retrieve the table name for each unqualified column from the table metadata
			Vector vCopyOfColList = vQueryColList;
			vQueryColList = new Vector();
			String sOriginalCol = null;
			String sCol  = null;
			for(int k= 0; k < vCopyOfColList.size(); k++)
			{
				sCol = (String)vCopyOfColList.elementAt(k);
			
				// Unqualified column name without an alias
				sOriginalCol = (String)htAliasColName.get(sCol);
				if( ((sCol.indexOf('.') == -1) && ((sOriginalCol == null) || sCol.equals(sOriginalCol))))
				{
					String sFullName = findTableName(vColMeta,sCol);
					vQueryColList.addElement(sFullName);
				}
				else
				{
					
					vQueryColList.addElement(sCol);	
				}	
			}
	 		vCopyOfColList = null;
			
			for (int i = 1; i <= colCount; i++) 
			{
				// This is the actual column name to be stored in 'vOnlyRSColNames' vector
				String column = rsmd.getColumnLabel(i).toUpperCase().trim();
				vOnlyRSColNames.addElement(column);
				// Get the qualified name from the columnlist provided
				String newName = getQualifiedNameIfPossible(vQueryColList, column);
				
				String tblName = null;
				
				// Get the table Name for the qualified name i.e <tableName> + '.' + <colName>
				tblName = newName.substring(0,newName.indexOf("."));
				
				// Get the column list from the table name 
				Vector vtemp = (Vector) metadata.get(tblName);
				if(vtemp == null) {
					vtemp = new Vector();
					metadata.put(tblName, vtemp);
				}
	
				// stores the qualified name to MetaData Vector
				if(newName.startsWith("[EXPR].")){
					vtemp.addElement(column.toUpperCase());					
				}
				else{
					vtemp.addElement(newName.toUpperCase());
				}
	
				// Adds the qualified name and stores the same
				ColumnNames.addElement(newName.toUpperCase());
				QualifiedColNames.addElement(newName.toUpperCase());

				int t = rsmd.getColumnType(i);				
				colTypes[i-1] = t;

				// MS SQL Server columns reported as OTHER are read as NVARCHAR strings.
				if(colTypes[i-1] == Types.OTHER && bMSSql)
				{
					colTypes[i-1] = Types.NVARCHAR;
				}
				
				
				// Informix "text" columns are read as NVARCHAR strings.
				else if(sds.bInformix2k && rsmd.getColumnTypeName(i).equalsIgnoreCase("text")){				
					colTypes[i-1] = Types.NVARCHAR;
				}
			
			}
		}
	  }
  	  catch (Exception e) 
	  {
		if (stmt != null) {
			try { stmt.close(); } catch (Exception ex) { }
			stmt = null;
		}
		throw e;
      }
	}
	 
	// function to get qualified name (tablename.colName ) from the column list provided
	private String getQualifiedNameIfPossible(Vector v, String colName)
	{
		String sTemp = null;
		for (int i = 0; i < v.size(); i++)
	 	{
			sTemp = ((String)v.elementAt(i)).toUpperCase().trim();

			// i.e tablename.colName should end with '.' + colName
			// if this qualified colName is found then, it is removed so to avoid again matching to a wrong column
			// of same name in different tables.
			if( ( sTemp.endsWith("." + colName.toUpperCase().trim())) )
			{
				v.removeElementAt(i);
				// return the fully qualified column name
	 			return (sTemp);
			}
		}
		return "[EXPR]." + colName.toUpperCase().trim();
	}
	
	// function to get qualified name (tablename.colName ) from the table metadata
	private String findTableName(Vector vColMeta, String colName)
	{
		String sTemp = null;
		for (int i = 0; i < vColMeta.size(); i++) 
		{
			sTemp = ((String)vColMeta.elementAt(i)).toUpperCase().trim();
			if( ( sTemp.endsWith("." + colName.toUpperCase().trim())) )
			{
	 			// return the fully qualified column name
	 			return (sTemp);
			}
		}
		return "[EXPR]." + colName.toUpperCase().trim();
	}
		
	Hashtable getMetaData()
	{
	 	return metadata;
	}

	private String makeString(DatabaseMetaData dmd, Vector v)
	{
	 	StringBuffer retval = new StringBuffer("");

	 	for (int i = 0; i < v.size(); i++) 
		{
	 	  String temp = v.elementAt(i).toString();
		 
		  temp = new String(temp.trim()).trim();
		 
	 	  if (temp.indexOf(".") > 0) 
		  {
	 	  	String temp1 = temp.substring(0, temp.indexOf("."));
		 
	 	  	String temp2 = temp.substring(temp.indexOf(".") + 1);
		 
	 		temp1 = temp1.trim();
	 		temp2 = temp2.trim();
		 	
		 	if(sds!=null){
		 	  temp1 = csTableNames(temp1);
		 	
		 	  temp2 = csColumnNames(temp1,temp2);
			}
			
		 	if (temp1.indexOf(" ") > 0 && !temp1.startsWith(IdQuoteStr)) 
			{
	 			temp1 = IdQuoteStr + temp1 + IdQuoteStr; 
	 		}
		 
	 		if (temp2.indexOf(" ") > 0 && !temp2.startsWith(IdQuoteStr)) 
			{
	 			temp2 = IdQuoteStr + temp2 + IdQuoteStr;
	 		}
		 
	 		temp = temp1 + "." + temp2;
		 
		 	if (sds.bPrependSchema) 
			{
				String sSchema = null;
				try
				{
		 			sSchema = getUser(dmd, temp1);
				}
				catch(Exception ex)
				{
					Globals.debugMessage("");
				}
				if(sSchema == null)
					sSchema = "";
				else
					sSchema += ".";
				
				temp = sSchema + temp;
				
				MessageFormat mf = new MessageFormat(RM.getString(R_jdbcdatasrc.DBG_MSG_PREPENDING_SCHEMA));
				Globals.debugMessageLN(mf.format(new Object[]{temp}));
		 	}
	 	  }
	  	   else 
		   {
		   	String sSchema = null;
		   	if(sds!=null)
		   	{
		   		temp=csTableNames(temp);
  
		    	   	if (sds.bPrependSchema) 
				{
					try
					{
			   			sSchema = getUser(dmd, temp);
					}
					catch(Exception ex)
					{
						Globals.debugMessage("");
					}
    			   	}
		 	}
			
		 	if (temp.indexOf(" ") > 0 && !temp.startsWith(IdQuoteStr)) 
			{
		 		temp = IdQuoteStr + temp + IdQuoteStr; 
		 	}
			
		 	if(sSchema!=null && sSchema.trim().length()>0)
		 		temp = sSchema +"."+temp;
		  }
	
		 retval.append(temp);
		 
		 if (i + 1 < v.size()) retval.append(", ");
	  }
	
	  return retval.toString();
	}

	private String csTableNames(String sT)
	{
		boolean bQuotes = sT.startsWith(IdQuoteStr);
		if(bQuotes)
			sT = sT.substring(1,sT.length()-1);
		
		sT=ciSearchVector(sds.TableNames, sT);
		
		if(sds.bLowercaseQuotes && !bQuotes)
		{
			for(int i=0;i<sT.length();i++)
			{
				if(Character.isLowerCase(sT.charAt(i)))
				{
					bQuotes = true;
					break;
				}
			}
		}

		if(bQuotes)
			sT = IdQuoteStr + sT + IdQuoteStr;
		
		return sT;
	}

	private String csColumnNames(String st, String sC)
	{
		boolean bQuotes = sC.startsWith(IdQuoteStr);
		if(bQuotes)
			sC = sC.substring(1,sC.length()-1);
		
		Vector v=null;
		try
		{
			v=sds.getColumnNames(st);
		}
		catch(Exception ex)
		{
			Globals.debugMessage("");
		}
		sC=ciSearchVector(v, sC);
		
		if(sds.bLowercaseQuotes && !bQuotes)
		{
			for(int i=0;i<sC.length();i++)
			{
				if(Character.isLowerCase(sC.charAt(i)))
				{
					bQuotes = true;
					break;
				}
			}
		}

		if(bQuotes)
			sC = IdQuoteStr + sC + IdQuoteStr;
		
		return sC;
	}
	
	private String ciSearchVector(Vector v, String s)
	{
		String found = s;
		if(v == null)
			return found;
		for(int i=0;i<v.size();i++)
		{
			String sv=(String)v.elementAt(i);
			if(sv.equalsIgnoreCase(s))
			{
				found= sv;
				break;
			}
		}
		return found;
	}

	String ciDBExpression(String s)
	{
		if (s == null) return null;
		
		String sFixed=s;
		boolean bQuote=false;
		int offset=0;
		for(int i=0;i<s.length();i++)
		{
			char c=s.charAt(i);
			if(c=='\'')
				bQuote=!bQuote;
			if(c=='.' && !bQuote)
			{
				int j=i-1;
				boolean bAnotherQuote=false;
				String sStart="";
				for(;j>=0;j--)
				{
					char cStart=s.charAt(j);
					if(cStart=='\'')
					{
						bAnotherQuote=!bAnotherQuote;
						sStart=cStart+sStart;
						if(!bAnotherQuote)
							break;
					}
					else if(!bAnotherQuote && !Character.isUnicodeIdentifierPart(cStart))
						break;
					else
						sStart=cStart+sStart;
				}

				int k=i+1;
				String sEnd="";
				for(;k<s.length();k++)
				{
					char cEnd=s.charAt(k);
					if(cEnd=='\'')
					{
						bAnotherQuote=!bAnotherQuote;
						sEnd=sEnd+cEnd;
						if(!bAnotherQuote)
							break;
					}
					else if(!bAnotherQuote && !Character.isUnicodeIdentifierPart(cEnd))
						break;
					else
						sEnd=sEnd+cEnd;
				}
				
				if(sStart.length()>0 && sEnd.length() > 0 && !Character.isDigit(sStart.charAt(0)) && !Character.isDigit(sEnd.charAt(0)))
				{
					if(sStart.charAt(0)=='\'')
						sStart = sStart.substring(1,sStart.length()-1);
					if(sEnd.charAt(0)=='\'')
						sEnd = sEnd.substring(1,sEnd.length()-1);
					sStart=csTableNames(sStart);
					sEnd = csColumnNames(sStart, sEnd);
										
					if(sStart.indexOf(" ") != -1 && !sStart.startsWith(IdQuoteStr))
					{
						sStart = IdQuoteStr+sStart+IdQuoteStr;
						offset+=2;
					}
					if(sEnd.indexOf(" ") != -1 && !sEnd.startsWith(IdQuoteStr))
					{
						sEnd = IdQuoteStr+sEnd+IdQuoteStr;
						offset+=2;
					}
					
					String sSchema = "";
					
					if(sds.bPrependSchema)
					{
						try
						{
							DatabaseMetaData dmd = sds.dbconnection.getMetaData();
							sSchema = getUser( dmd, sStart );
						}
						catch(Exception ex)
						{
							Globals.debugMessage("");
						}
						if(sSchema!=null && sSchema.equals(""))
						{
							sSchema = null;
						}
						if(sSchema == null)
							sSchema = "";
						else
						{
							sSchema += ".";
							i += sSchema.length();
						}
					}
					
					sFixed=sFixed.substring(0,j+1)+sSchema+sStart+"."+sEnd+(k-offset>=s.length()?"":s.substring(k-offset));
					s = sFixed;
				}
			}
		}
		return sFixed;
	}

	private String getUser(DatabaseMetaData dmd, String sTable) throws Exception
	{
		if(sTable.startsWith(IdQuoteStr))
			sTable = sTable.substring(1,sTable.length()-1);

		ResultSet rsT = dmd.getTables( null, null, sTable, null );
		
		try
		{
			rsT.next();
			
			return rsT.getString("TABLE_SCHEM");
		}
		finally
		{
			rsT.close();
		}
	}

	public Object getRecordNumber() throws Exception 
	{
		return new Long(recnum);
	}

	public boolean nextRow() throws Exception 
	{
		if(endRecNo > 0 && endRecNo < recnum)
			return false;
		if(bSOQuery)
			if(endRecNo > 0 && endRecNo == recnum )
				return false;
		if (stmt == null) 
		{
			return false;
		}
		
		if (rs == null) 
		{
			stmt.close();
			stmt = null;
			return false;
		}
		
		if (!rs.next()) 
		{
			if (stmt.getMoreResults() && this.MRS == true) 
			{
				rs = stmt.getResultSet();
				if (rs != null && !rs.next())
				{
					rs = null;
				}
			}
			else
			{
				if (bSOQuery) 
				{
					// release the reference to the Stored Object column types
					colTypes = null;
					return false;
				}
				stmt.close();
				rs = null;
				// release the reference to the local column types
				colTypes = null;
				return false;
			}
		}
		
		if (rs == null) 
		{
			stmt.close();
			stmt = null;
			// release the reference to the local column types (in case of multiple resultset)
			colTypes = null;
			return false;
		}
		
		CurrentRow = new Vector();
		
		for (int i = 0; i < colTypes.length; i++) 
		{
			Object o = null;
			// NVARCHAR and OTHER columns are read as strings
			if( colTypes[i] == Types.NVARCHAR
				|| colTypes[i] == Types.OTHER )
			{
				o = rs.getString(i+1);
			}
			else
			{
				o = rs.getObject(i+1);
			}
			if (o == null) 
			{
				o = new NULL();
			}
			else if (o instanceof String) 
			{
				o = ((String)o).trim();
			}
			CurrentRow.addElement(o);
		}
	
		recnum++;
	
		return true;
	}

	public Object getValue(String ColName) throws Exception 
	{	
		ColName = ColName.trim();
		int colCount = ColumnNames.size();		

		for(int iC=0;iC<colCount;iC++){
			String sTemp = (String)ColumnNames.get(iC);
			if(ColName.equalsIgnoreCase(sTemp.substring(sTemp.indexOf(".")+1))) {
				ColName = sTemp;
				break;
			}			
		}
		
		// converting the columnname to uppercase
		// since all the columnnames are stored in uppercase
		String sColToUppercase =ColName.toUpperCase();
		
	 	int i = QualifiedColNames.indexOf(sColToUppercase);
		if(i == -1){ 
			i = ColumnNames.indexOf(sColToUppercase);
			if(i == -1){
				int iLastIndex = ColName.lastIndexOf(":");
				boolean found = false;
				if(iLastIndex!=-1){
					int index = -1;
					boolean bGotNFExeception = false;
					try{
						index = Integer.parseInt(ColName.substring(iLastIndex+1));
					}
					catch(NumberFormatException nfe){
						bGotNFExeception = true;
					}
					if(!bGotNFExeception){
						String sTemp = ColName.substring(0,ColName.lastIndexOf(":"));
						int findingForPos = 1;
						found=false;
						for(int ctr=0;ctr<QualifiedColNames.size();ctr++){
							if(sTemp.equals(QualifiedColNames.elementAt(ctr))){
								if(index == findingForPos){
									i = ctr;
									found=true;
									break;
								}
								findingForPos++;
							}
						}						
						if(!found){
							findingForPos = 1;
							for(int ctr=0;ctr<vOnlyRSColNames.size();ctr++){
								if(sTemp.equals(vOnlyRSColNames.elementAt(ctr))){
									if(index == findingForPos){
										i = ctr;
										found=true;
										break;
									}
									findingForPos++;
								}
							}
						}
					}
				}
				if(!found){
					return new Double (0);
				}
			}
		}
		Object o = CurrentRow.elementAt(i);
		// The String \\n will be replaced with \n, only in case of a String Object
		if(o != null && o instanceof String)
		{
			o=StaticFuncs.searchAndReplace(o.toString(),"\\n","\n");
		}
		return o;
	}

	private Vector getVTableNames(String q, Hashtable htAliasTableNameMap)
	{
		StringBuffer tableNames = new StringBuffer("");
		Vector v = new Vector();
		boolean bFROMStarted = false;
		
		q = StaticFuncs.searchAndReplace(q," JOIN "," JOIN,");
		StringTokenizer st = new StringTokenizer(q," \n\t");
		
		while(st.hasMoreTokens())
		{
			String s = st.nextToken();
			if (s.trim().toUpperCase().equals("FROM"))
			{	
				bFROMStarted = true;
				continue;
			}
			
			if(bFROMStarted == false)
			{
				continue;
			}
			
			if(s.toUpperCase().equals("ORDER") || s.toUpperCase().equals("GROUP") || s.toUpperCase().equals("WHERE") )
				break;	// Break if "ORDER", "GROUP" or "WHERE" are encountered
			tableNames.append(" " + s);
		}
		
		st = new StringTokenizer(tableNames.toString(), ",");// using delimiter ','
		
		while(st.hasMoreTokens())
		{
			String s = st.nextToken();
			String aliasName = "";
			
			// Tokenize on basis of braces, and blank space 
			StringTokenizer innerST = new StringTokenizer(s.trim()," ()");
			String theTableName = innerST.nextToken();
			if (innerST.hasMoreTokens())
			{
				aliasName = innerST.nextToken(); //potential alias name
			}
			
			// Adds the table name to vector
			v.addElement(theTableName.trim().toUpperCase());
			
			// If join keywords are encountered then there is no alias name
			if(aliasName.trim().toUpperCase().equals("INNER") || aliasName.trim().toUpperCase().equals("OUTER") || aliasName.trim().toUpperCase().equals("ON"))
			{
				aliasName = "";
			}	
			// Adds the alias and its table name to the alias map
			if (!aliasName.equals("") && htAliasTableNameMap != null)
			{
				htAliasTableNameMap.put(aliasName.trim(),theTableName);
			}
		}
		return v;
	}
	
	private Vector getVColumnNames(String q, Hashtable htAliasTableNameMap)
	{
		String columnNames = "";
		Vector v = new Vector();
		boolean bSELECTStarted = false;
		
		StringTokenizer st = new StringTokenizer(q, " \n\t"); 
	
		while(st.hasMoreTokens())
		{
			String s = st.nextToken();
			if(s.trim().toUpperCase().equals("DISTINCT"))
			{	
				continue;
			}
			
			if (s.trim().toUpperCase().equals("SELECT"))
			{	
				bSELECTStarted = true;
				continue;
			}
			
			if(bSELECTStarted == false)
			{
				continue;
			}
			if(s.toUpperCase().equals("FROM"))
				break;
			columnNames += " " + s;
		} 
		
		st = new StringTokenizer(columnNames, ","); 
		
		boolean bColhasAlias = false;
		while(st.hasMoreTokens())
		{
			String theColumnName = st.nextToken();
			bColhasAlias = false;
			StringTokenizer innerST = new StringTokenizer(theColumnName.toUpperCase().trim()," ");
			
			if (innerST.hasMoreTokens())
			{
				theColumnName = innerST.nextToken();
			}
			
			// Column alias given with AS
			String sColAliasName = theColumnName;
			while(innerST.hasMoreTokens())
			{
				String sTok = innerST.nextToken();
				if(sTok.equalsIgnoreCase("AS"))
				{
					bColhasAlias = true;
					continue;
				}
				if(bColhasAlias)
				{
					sColAliasName = sTok;
					 break;
				}
			}
						
			if (theColumnName.trim().equals("*"))
			{
				return null;
			}
			boolean bAliasFound = false;
			
			if(htAliasTableNameMap != null && htAliasTableNameMap.size() > 0)
			{
				Enumeration enumeration = htAliasTableNameMap.keys(); // Getting the Keys 
				while(enumeration.hasMoreElements())
				{
					String alias = (String)enumeration.nextElement();
					// Column Name Starts with alias name+'.' then, it should be replaced with the table name
					if(theColumnName.trim().toUpperCase().startsWith(alias.trim().toUpperCase()+'.'))
					{
						String tableName = (String)htAliasTableNameMap.get(alias);
						if(tableName != null)
						{
							theColumnName = tableName.trim() + theColumnName.substring(alias.length()) ;
							if(!bColhasAlias){
								v.addElement(theColumnName);
								htAliasColName.put(theColumnName,theColumnName);
							}
							bAliasFound = true;
						}
					}
				}
			}	
			// Adds the column name (or its alias) to vector
			if( bColhasAlias || !bAliasFound)
			{
				v.addElement(sColAliasName);
				htAliasColName.put(sColAliasName,theColumnName);
			}
		} 
		return v;
	}
	
	// function to get the position of the particular string within a input Vector 
	private int getPostionOfStringInVector(Vector v, String s)
	{
		for(int n= 0; n < v.size(); n++)
		{
			String sTemp = (String)v.elementAt(n);	
			if(sTemp.trim().toUpperCase().equals(s.trim().toUpperCase()))
			{
				return n;
			}
		}
		
		return -1;
	}
	
	// function to get unique Vector e.g
	// -------------------------------------------------------------------
	// Input Vector == Vector<"Country">; "City"; "Hello">; "Country">; "Hello">
	// The following lines use HashSet only because it does not allow duplicates to exist(uses set property)
	// Resulting Vector == Vector<"Country">; "City"; "Hello">
	// -------------------------------------------------------------------
	Vector removeDuplicateElements(Vector v)
	{
		HashSet oSet = new HashSet();        
		oSet.addAll(v);    
		return new Vector(oSet);
	}
	
	private final static transient ResourceManager RM = JDBCHandler.RM;
	
	// Data Members
	
	ResultSet rs;
	
	// This Vector contains all table's and column's
	Vector ColumnNames;
	
	// QualifiedColNames is used to get the duplicate column names from the Query
	Vector QualifiedColNames;
	
	Vector CurrentRow;
	
	Vector vOnlyRSColNames;// to get the resultset column name( no alias or expression name)
	
	int startRecNo = 0;
	
	int endRecNo   = 0;
	
	long recnum = 0;
	
	Statement stmt;

	String Readers = null;
	
	Hashtable ProprietoryReaders = new Hashtable();
	
	String IdQuoteStr = "`";
	
	JDBCHandler sds = null;

	int[] colTypes = null;
	
	Hashtable metadata = null;
	
	// MRS Connection Class Member
	boolean MRS = false;
	
	// SO query execution flag
	boolean bSOQuery = false;
	
	Hashtable htAliasColName = new Hashtable();
	
}
