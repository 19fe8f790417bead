/*
 * Maps each column of one table to a public field or method of a class, resolved once by
 * reflection from definitions such as "COL=accessor" or "COL=method(arg)". Accessors and method
 * arguments are keyed by the upper-case qualified name TABLE.COL. Resolved names are kept in order
 * in sColHdrs, so index-based reads go through the name-based lookup. The row iterator is only
 * stored and handed back.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class TableDefinition implements IObjectTable
{
	private final static transient ResourceManager RM = AppDataHandler.RM;

	// since this class is discussed a lot, I will call it the TD class, for Table Definition...

	Class cTable = null;
	String sTable = null;
	/**
	 * Qualified name to Field or Method; htColParms holds argument arrays for the Method entries
	 * only.
	 */
	Hashtable htColMethods = null;
	Hashtable htColParms = null;
	Hashtable htColRemarks = null;
	String[] sColHdrs = null;

	final static Object[] O_NO_PARMS = new Object[0];
	final static Class[] C_NO_PARMS = new Class[0];
	/**
	 * getMethod matches exact parameter types, so a one-argument accessor must be declared with an
	 * Object parameter.
	 */
	final static Class[] C_ONE_PARM = new Class[]{Object.class};
	Iterator itTableData = null;

	// constructor
	TableDefinition(Class cTable, String sTable, Vector vColsDefn)
	{
		int n = vColsDefn.size();
		this.cTable = cTable;
		this.sTable = sTable;
		htColMethods = new Hashtable();
		htColParms = new Hashtable();
		htColRemarks = new Hashtable();
		sColHdrs = new String[n];
		int iCols = 0;
		QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_VERIFYING_METHODS_FIELDS));
		for (int i = 0; i < n; i++)
		{
			String sColDefn = (String)vColsDefn.elementAt(i);
			// Each definition needs an '=', since indexOf returning -1 makes substring(0,-1)
			// throw.
			int iEq = sColDefn.indexOf("=");

			String sCol = sColDefn.substring(0,iEq).trim().toUpperCase();
			String sAccMF = sColDefn.substring(iEq+1).trim();
			QueryProcessor.debugMessage(", " + sAccMF);
			// Example: "name = getName" in table "emp" gives sQ "EMP.NAME" and accessor "getName".
			String sQ = sTable.toUpperCase()+"." + sCol;

			// now, is sAccMF a field or a method?
			Object oAccMF = null; // will become a Method or a Field
			int iStartBracket = sAccMF.indexOf("(");
			int iEndBracket = sAccMF.indexOf(")");

			// Example: "getAttr(color)" resolves getAttr(Object) and passes the literal string
			// "color" on every read.
			if (iStartBracket != -1 && iEndBracket != -1)
			{
				// method with one parameter
				String sParm = sAccMF.substring(iStartBracket + 1,iEndBracket);
				sAccMF = sAccMF.substring(0,iStartBracket);
				if (sParm.indexOf(",") != -1)
				{
					QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_FAILED_MUL_ARGS));
					// A skipped definition takes no sColHdrs slot, so getColumnCount does not
					// count it.
					continue;
				}
				Object[] oParms = new Object[]{sParm};
				try {oAccMF = cTable.getMethod(sAccMF,C_ONE_PARM);}
				catch (Exception exc)
				{
					QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_FAILED_NOT_FOUND));
					continue;
				}
				htColParms.put(sQ,oParms);
			}
			else
			{
				// A public field wins over a no-argument method of the same name and needs no
				// argument entry.
				try {oAccMF = cTable.getField(sAccMF);}
				catch (Exception e) {}

				if (oAccMF == null)
				{
					try {oAccMF = cTable.getMethod(sAccMF,C_NO_PARMS);}
					catch (Exception ex)
					{
						QueryProcessor.debugMessage(RM.getString(R_appdatasrc.DBG_MSG_FAILED_MUL_ARGS));
						continue;
					}
					htColParms.put(sQ,O_NO_PARMS);
				}
			}
			// A repeated column name replaces the earlier accessor yet still takes a second header
			// slot.
			htColMethods.put(sQ,oAccMF);
			sColHdrs[iCols++] = sQ;
		}
		// Shrinks the array so its length equals the number of resolved definitions.
		if (iCols < n)
		{
			String[] sHdrs = new String[iCols];
			System.arraycopy(sColHdrs,0,sHdrs,0,iCols);
			sColHdrs = sHdrs;
		}
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TABLEDEF_OK));
	}

	void setIterator(Iterator i)
	{
		itTableData = i;
	}

	Object getColumnValue(Object oTableInstance,int iColNumber) throws Exception
	{
		return getColumnValue(oTableInstance,sColHdrs[iColNumber]);
	}

	/**
	 * sColName must already be the upper-case qualified key, as no case conversion is done here.
	 */
	Object getColumnValue(Object oTableInstance, String sColName) throws Exception
	{
		MessageFormat mf = null;
		Object oAccMF = htColMethods.get(sColName);
		if (oAccMF == null) // no accessor!
		{
			mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_OBJ_FOR_COL));	// Maybe checking this
			throw new RuntimeException(mf.format(new Object[]{sColName}));	// sort of defeats the purpose of this class... we do it for extra security
		}
		if (oAccMF instanceof Field)
			return ((Field)oAccMF).get(oTableInstance); // it's a field
		else
		{
			Object[] oParms = (Object[])htColParms.get(sColName);
			if (oParms == null) // actually, this should not happen anymore coz we test for this in the init...
			{
				mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_PRM_FOR_COL));
				throw new RuntimeException(mf.format(new Object[]{sColName}));
			}
			// Reflection failures such as InvocationTargetException propagate to the caller.
			return ((Method)oAccMF).invoke(oTableInstance,oParms); // it's a method
		}
	}

	int getColumnCount()
	{
		return sColHdrs.length;
	}

	public Class getClassForTable()
	{
		return cTable;
	}

	Object getAccessorObject(String sCol) throws Exception
	{
		Object oAccMF = htColMethods.get(sCol);
		if (oAccMF == null)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_NO_OBJ_ACCS_FOR_COL));
			throw new RuntimeException(mf.format(new Object[]{sCol}));
		}
		else return oAccMF;
	}

	String getTableName()
	{
		return sTable;
	}

	public Vector getColumns()
	{
		Vector vColumns = new Vector();
		for (int i = 0; i < sColHdrs.length; i++)
		{ 
			// Headers are passed through QueryProcessor.getColumn in resolution order.
			String sCol = QueryProcessor.getColumn(sColHdrs[i]);
			vColumns.addElement(sCol);
		}
		return vColumns;
	}

	public Object getValue(Object oObjectInstance,String sColName)
		throws Exception
	{
		return getColumnValue(oObjectInstance,sColName);
	}

	public boolean hasColumn(String sColName)
	{
		return htColMethods.containsKey(sColName.toUpperCase());
	}

	public Iterator iterator()
	{
		return itTableData;
	}
}
