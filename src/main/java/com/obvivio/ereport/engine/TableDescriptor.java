/*
 * Holds one table's name, given at construction, plus its type, grantor, grantee, privileges,
 * grantable flag and remarks, filled in later by setProperties and read back through getters.
 */
package com.obvivio.ereport.engine;

public class TableDescriptor{
	String tableName=null,
			tableType=null,
			sGrantor=null,
			sGrantee=null,
			sPrivileges=null,
			sRemarks=null;
	boolean bGrantable=false;
	
	public TableDescriptor(String n){
		tableName=n;
	}
	/**
	 * Overwrites all six metadata fields together; until it runs, the getters return null and
	 * isGrantable returns false.
	 */
	public void setProperties(String tableType,String sGrantor,String sGrantee,String sPrivileges,boolean bGrantable,String sRemarks){
		this.tableType=tableType;
		this.sGrantor=sGrantor;
		this.sGrantee=sGrantee;
		this.sPrivileges=sPrivileges;
		this.bGrantable=bGrantable;
		this.sRemarks=sRemarks;
	}
	
	public String getName(){
		return tableName;
	}
	public String getType(){
		return tableType;
	}
	public String getGrantor(){
		return sGrantor;
	}
	public String getGrantee(){
		return sGrantee;
	}
	public String getPrivileges(){
		return sPrivileges;
	}
	public boolean isGrantable(){
		return bGrantable;
	}
	public String getRemarks(){
		return sRemarks;
	}
}
