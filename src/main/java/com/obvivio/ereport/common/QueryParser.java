/*
 * Pulls table names from the FROM clause and column names from the SELECT list of an SQL string by
 * plain tokenizing. Both static methods uppercase the query, join the whitespace-separated words
 * of one clause into a single string, split that on commas and keep the first word of each piece.
 */
package com.obvivio.ereport.common;

import java.util.StringTokenizer;
import java.util.Vector;

public class QueryParser{

	public QueryParser(){
	}
	
	/******************************************
	* Returns a Vector of the Table Names listed
	* in the FROM clause of this query
	*******************************************/
	public static Vector getVTableNames(String q){
		// Uppercasing first makes the keyword checks and all returned names uppercase.
		q = q.toUpperCase();
		StringBuffer tableNames = new StringBuffer("");
		Vector v = new Vector();
		boolean bFROMStarted = false;
		
		// Words after the first FROM, up to ORDER, GROUP or WHERE, are joined with spaces; with no
		// FROM the result is an empty Vector.
		StringTokenizer st = new StringTokenizer(q, " \n\t");
		while(st.hasMoreTokens()){
			String s = st.nextToken();
			if(s.trim().toUpperCase().equals("FROM")){
				bFROMStarted = true;
				continue;
			}
			if(!bFROMStarted)
				continue;
			
			if(s.toUpperCase().equals("ORDER") || s.toUpperCase().equals("GROUP") || s.toUpperCase().equals("WHERE"))
				break;
				
			tableNames.append(" ".concat(String.valueOf(s)));
		}
		
		// Split on commas, keeping each piece's first word: "select a from t1 x, t2 where" gives "
		// T1 X" and " T2", hence [T1, T2]. The alias is read but not stored.
		st = new StringTokenizer(tableNames.toString(),",");
		while(st.hasMoreTokens()){
			String s= st.nextToken();
			String aliasName = "";
			
			StringTokenizer innerST = new StringTokenizer(s.trim()," ");
			String theTableName = innerST.nextToken();
			if(innerST.hasMoreTokens())
				aliasName = innerST.nextToken();
			
			v.addElement(theTableName);
		}
		
		return v;
	}

	/******************************************
	* Returns a Vector of the Column Names in
	* the SELECT list of this query, or null
	* if the list uses *
	*******************************************/
	public static Vector getVColumnNames(String q){
		q = q.toUpperCase();
		StringBuffer columnNames = new StringBuffer("");
		Vector v = new Vector();
		boolean bSELECTStarted = false;
		
		// Collects the words between SELECT and FROM.
		StringTokenizer st = new StringTokenizer(q, " \n\t");
		while(st.hasMoreTokens()){
			String s = st.nextToken();
			if(s.trim().toUpperCase().equals("SELECT")){
				bSELECTStarted = true;
				continue;
			}
			if(!bSELECTStarted)
				continue;
			
			if(s.toUpperCase().equals("FROM"))
				break;
				
			columnNames.append(" ".concat(String.valueOf(s)));
		}
		
		st = new StringTokenizer(columnNames.toString(),",");
		while(st.hasMoreTokens()){
			String s= st.nextToken();
			
			// Keeps only each item's first word, skipping a leading DISTINCT: "select distinct a,
			// b c from t" gives [A, B].
			StringTokenizer innerST = new StringTokenizer(s.toUpperCase().trim()," ");
			String theColumnName = innerST.nextToken();
			if(theColumnName.equals("DISTINCT") && innerST.hasMoreTokens())
				theColumnName = innerST.nextToken();
			// A bare * item returns null at once, so callers must handle null as well as a Vector.
			if(theColumnName.trim().equals("*")){
				return null;
			}
			
			v.addElement(theColumnName);
		}
		
		return v;
	}

	public static void main(String[] s)
	{
	}
}
