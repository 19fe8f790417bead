/*
 * Records one registered function: its name, the class that implements it, an optional load
 * location, a kind (SDF, CDF or UDF), a category and a used flag. getUDFClass resolves the class
 * with Class.forName when the kind is SDF and otherwise through the custom class loader together
 * with the location.
 */
package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.ACJCustomClassLoader;

/**
 * This class stores details of a registered function:
 * its name, implementing class and where that class is loaded from.
 */


public class Functions{


    final String 	sFunctionName;
	String			sClassName = null;
	String			sClassLocation = null;
	/**
	 * UDF unless a constructor or setType sets another kind.
	 */
	public int			type = UDF;
	public boolean			used = false;
	ACJCustomClassLoader classLoader = null;

	public int logicalType = UTILITY;
	
	public static final int	SDF		=	1;
	public static final int	CDF		=	2;	
	public static final int	UDF		=	3;
	
	public static final int FORMATTING = 1;
	public static final int TRIGNOMETRIC = 2;
	public static final int ARITHMETIC = 3;
	public static final int STATISTICAL = 4;
	public static final int STRING = 5;
	public static final int DATE_TIME = 6;
	public static final int UTILITY = 7;
	public static final int INTERNAL = -1;
	
	public Functions(String functionName, String className ){
		sFunctionName = functionName;
		sClassName = className;
		classLoader = new ACJCustomClassLoader();
	}

	public	Functions(String functionName, String className, String classLocation){
		sFunctionName = functionName;
		sClassName = className;
		sClassLocation = classLocation;
		classLoader = new ACJCustomClassLoader();
	}

	public	Functions(String functionName, String className, int type ){
		sFunctionName = functionName;
		sClassName = className;
		this.type = type;
		// SDF entries get no loader, since getUDFClass does not use one for them.
		if (type != SDF){					
			classLoader = new ACJCustomClassLoader();		
		}
	}

	public	Functions(String functionName, String className, String classLocation, int type ){
		sFunctionName = functionName;		
		sClassName = className;
		sClassLocation = classLocation;
		this.type = type;
		if (type != SDF){					
			classLoader = new ACJCustomClassLoader();		
		}
	}	

	public  String getFunctionName(){
		return sFunctionName;
	}

	public  String getClassName(){
		return sClassName;
	}

	public  String getClassLocation(){
		return sClassLocation;
	}
	
	public  void setClassName(String className){		
		sClassName = className;
	}
  public  void  setClassLocation(String classLocation){
  	sClassLocation = classLocation;
  }
	
	public	int getType(){
		return type;
	}

	public	void setType(int type){
		this.type = type;
	}
	
	public	int	getLogicalType(){
		return logicalType;
	}
	
	public void setLogicalType(int logicalType){
		this.logicalType = logicalType;
	}
		
	public	void setUsed( boolean used ){
		this.used = used;
	}

	public	boolean getUsed(){
		return this.used;
	}
	
	/**
	 * Name, class, location, kind and used flag are copied; the category falls back to UTILITY and
	 * the copy gets a fresh loader of its own.
	 */
	public Functions getCopy(){
		Functions fn = new Functions( this.sFunctionName, this.sClassName, this.sClassLocation );
		fn.setType( this.type );
		fn.setUsed( this.used );
		return fn;		
	}
	
	public String toString (){
		return sFunctionName;
	}

	/**
	 * The kind is checked at call time, so changing it with setType changes which loading path is
	 * taken.
	 */
	public Class getUDFClass() throws ClassNotFoundException{

		if ( type == SDF ){
			return Class.forName(sClassName);
		}else{
			return classLoader.loadClass(sClassName,sClassLocation);
		}	
	}
}
