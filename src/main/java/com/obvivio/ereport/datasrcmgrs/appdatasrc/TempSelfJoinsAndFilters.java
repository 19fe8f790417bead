package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.util.Vector;

class TempSelfJoinsAndFilters
{
	String tableName; // must be qualified, else null
	Vector vFiltersAndJoins;

	// constructors

	TempSelfJoinsAndFilters()
	{
		vFiltersAndJoins = new Vector();
	}

	TempSelfJoinsAndFilters(String tnm)
	{
		vFiltersAndJoins = new Vector();
		tableName = tnm;
	}

	public void setTableName(String tnm)
	{
		tableName = tnm;
	}

	public String getTableName()
	{
		return tableName;
	}

	// low level because it does not check the legitimacy of the type of SubTree added... could be a lack in OOD!
	public void addFilterOrSelfJoin(SubTree st)
	{
		// Type 3 conditions (one column, one table) go to the front, so all of them precede the
		// others, with later ones ahead of earlier ones.
		if (((ConditionNode)st.getObject()).getType() == 3)
			vFiltersAndJoins.insertElementAt(st,0);// put the FILTERS first
		else
			vFiltersAndJoins.addElement(st);
	}

	public Vector getFiltersAndSelfJoins()
	{
		return vFiltersAndJoins;
	}
}
