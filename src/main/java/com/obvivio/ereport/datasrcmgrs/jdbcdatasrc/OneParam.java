/*
 * Holds one OUT parameter's SQL type code and value; the type starts at -1 and the resolved flag
 * at false, and only setValue sets that flag, so storing null through it still marks the parameter
 * resolved.
 */
package com.obvivio.ereport.datasrcmgrs.jdbcdatasrc;

/**
  * An object to store information about an OUT parameter
  **/
class OneParam{

    int iDType		= -1;
    Object oValue	= null;
    boolean bResolved = false;

    void setValue(Object oValue){
	this.oValue		= oValue;
	bResolved		= true;
    }

    void setDataType(int iDType){
	this.iDType = iDType;
    }

    int getDataType(){
	return this.iDType;
    }

    boolean isResolved(){
	return bResolved;
    }

    Object getValue(){
	return oValue;
    }

    public String toString(){
	return String.valueOf(new StringBuffer("\noValue=").append(oValue).append("; bResolved=").append(bResolved).append("; dtype=").append(iDType));				
    }
}
