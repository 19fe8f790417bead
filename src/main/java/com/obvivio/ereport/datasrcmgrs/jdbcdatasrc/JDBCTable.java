/*
 * Represents a table, view or similar object by name and type, where identity rests on the name
 * alone: two handles with equal names but different types are equal, share a hash code and print
 * the same.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

/**
  * A class to represent a handle to tables/views etc.
  **/
public class JDBCTable{

	private String sTableName;
	private String sTableType;

	public JDBCTable(String sName,String sType){
		sTableName = sName;
		sTableType = sType;
	}

	public void setName(String sName,String sType){
		sTableName = sName;
	}

	public void setType(String sType){
		sTableType = sType;
	}

	public String getName(){
		return sTableName;
	}

	public String getType(){
		return sTableType;
	}

	public String toString(){
		return sTableName;
	}

	/**
	 * A null or non-JDBCTable argument yields false before any cast is tried.
	 */
	public boolean equals(Object table){
		return((table==null) || !(table instanceof JDBCTable))?
				false:sTableName.equals(((JDBCTable)table).getName());
	}

	public int hashCode(){
		return (sTableName==null)?0:sTableName.hashCode();
	}
}
