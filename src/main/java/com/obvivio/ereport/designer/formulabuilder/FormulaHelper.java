package com.obvivio.ereport.designer.formulabuilder;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCHandler;
import com.obvivio.ereport.datasrcmgrs.jdbcdatasrc.JDBCTable;
import com.obvivio.ereport.designer.FreeForm;
import com.obvivio.ereport.designer.GuiControl;
import com.obvivio.ereport.designer.Section;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.expreval.ExprEvaluator;
import com.obvivio.ereport.engine.expreval.Functions;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Helper class (static) which populates the datastructures used in the formula
 * builder.
 *  
 */
public class FormulaHelper 
{
	/**
	 * Loaded once, when the class initialises, by the fully qualified name of R_formulabuilder.
	 * Renaming or moving that class breaks every group label built below.
	 */
	static transient ResourceManager RM = null;
	static {
		RM = ResourceManager.loadResources("com.obvivio.ereport.designer.formulabuilder.R_formulabuilder", null);
	}

	// Data source fields:
    /**
     * Constant for identifying tables in the hashtable htMap.
     */
    public static final int TABLES			= 1;

    /**
     * Constant for identifying views in the hashtable htMap.
     */
    public static final int VIEWS			= 2;

    /**
     * Constant for identifying synonyms in the hashtable htMap.
     */
    public static final int SYNONYMS		= 3;

    /**
     * Constant for identifying system tables in the hashtable htMap.
     */
    public static final int SYS_TABLES		= 4;

    /**
     * Constant for identifying aliases in the hashtable htMap.
     */
    public static final int ALIASES			= 5;

    // Query fields (data source fields used by the section queries)
    /**
     * Constant for identifying query fields in the hashtable htMap.
     */
    public static final int QUERY_FIELDS	= 6;

    // Report fields (The names of labels, based on their type on the design
    // canvas)
    /**
     * Constant for identifying report fields in the hashtable htMap.
     */
    public static final int REPORT_FIELDS	= 7;

    // Functions:
    /**
     * Constant for identifying builtin functions in the hashtable htMap.
     */
    public static final int BUILT_IN_FUNCS	= 8;

    /**
     * Constant for identifying user defined functions in the hashtable htMap.
     */
    public static final int USER_DEF_FUNCS	= 9;

	/**
	 * Gathers all registered tables/fields and organizes them as lists of
	 * GroupNodes, stored in a hashtable by table type. This structure is
	 * returned.
	 * 
	 * @param activeIDS
	 *            Active IDS object
	 * @return Hashtable, containing all the datastructures of data source
	 *         fields
	 */
	public static Hashtable getRegisteredTableFields(IDataSource activeIDS) throws Exception
    {
		// A null source yields null rather than an empty map, so callers must test for null before
		// looking up keys.
		if (activeIDS == null)
			return null;

		Hashtable htMap = new Hashtable();

		// JDBC data sources report a type for each table (table, view,
		// synonym, alias, system table)
		if (activeIDS instanceof JDBCHandler)
        {
			JDBCHandler jHandler = (JDBCHandler) activeIDS;
			Vector vTableTypes = jHandler.getListOfTables();
			// A null or empty table list leaves the map with no keys at all. checkInGroupList then
			// treats every type as "not found".
			if (vTableTypes != null && vTableTypes.size() > 0)
            {
				LinkedList llTables = new LinkedList();
				LinkedList llViews = new LinkedList();
				LinkedList llSynonyms = new LinkedList();
				LinkedList llAlias = new LinkedList();
				LinkedList llSysTables = new LinkedList();

				// build one group node per table
				for (int i = 0; i < vTableTypes.size(); i++)
                {
					// Each element must be a JDBCTable; any other element type throws
					// ClassCastException.
					JDBCTable table = (JDBCTable) vTableTypes.elementAt(i);
					String sTableName = table.getName();
					String sTableType = table.getType();
					GroupNode group = new GroupNode(sTableName);

					// One column request per table. The returned Vector is assumed non-null.
					Vector vColNames = activeIDS.getColumnNames(sTableName);
					for (int iCol = 0; iCol < vColNames.size(); iCol++)
                    {
						String sColName = (String) vColNames.elementAt(iCol);
						// listnode requires two strings: display name and insert name
						ListNode item = new ListNode(sColName, sTableName + "." + sColName);
						group.add(item);
					}

                    // check the table type and add to the corresponding group                    
					if (sTableType != null)
                    {
						// Matching is exact and case-sensitive. A table whose type is null or any
						// other string still gets its group built, but that group is dropped.
						if (sTableType.equals("TABLE"))
							llTables.add(group);
						else if (sTableType.equals("VIEW"))
							llViews.add(group);
						else if (sTableType.equals("SYNONYM"))
							llSynonyms.add(group);
						else if (sTableType.equals("ALIAS"))
							llAlias.add(group);
						else if (sTableType.equals("SYSTEM TABLE"))
							llSysTables.add(group);
					}
                    
				}

				// All five keys are stored even when their lists are empty, so lookups on these
				// keys find a list rather than null.
				putInHashtable(htMap, TABLES, llTables);
				putInHashtable(htMap, VIEWS, llViews);
				putInHashtable(htMap, SYNONYMS, llSynonyms);
				putInHashtable(htMap, SYS_TABLES, llSysTables);
				putInHashtable(htMap, ALIASES, llAlias);
			}
		}
        else
        {
			// Without table types, every table goes under TABLES.
			Vector vTableNames = activeIDS.getTableNames();

			if (vTableNames != null && vTableNames.size() > 0)
            {
				LinkedList llTables = new LinkedList();

				for (int i = 0; i < vTableNames.size(); i++)
                {
					String sTableName = (String) vTableNames.elementAt(i);

					GroupNode group = new GroupNode(sTableName);

					Vector vColNames = activeIDS.getColumnNames(sTableName);
					for (int iCol = 0; iCol < vColNames.size(); iCol++)
                    {
						String sColName = (String) vColNames.elementAt(iCol);
						// listnode requires two strings: display name and
						// insert name
						ListNode item = new ListNode(sColName, sTableName + "."
								+ sColName);
						group.add(item);
					}
					llTables.add(group);
				}
				putInHashtable(htMap, TABLES, llTables);
			}
		}
		return htMap;
	}

    /**
	 * Gathers all query tables/fields of all sections that have a query and
	 * organizes them as a list of GroupNodes. This structure is returned.
	 * 
	 * @param activeIDS
	 *            Active IDS object
	 * @return all query tables and fields as a LinkedList
	 */
	public static LinkedList getQueryTableFields(IDataSource activeIDS) throws Exception
    {
		if (activeIDS == null) return null;

		// Sections without a query are skipped. The result holds one GroupNode per section that
		// has one.
		Vector vAllSections = Section.getAllSections();

		LinkedList llQueryFields = new LinkedList();


		for (int iSec = 0; iSec < vAllSections.size(); iSec++)
        {
			Section section = (Section) vAllSections.elementAt(iSec);
			if (!section.hasSectionQuery()) continue;

			String sSectionName = section.getName();
			// Cannot receive null here, because activeIDS was checked above.
			llQueryFields.addAll(getQueryTableFields(activeIDS, sSectionName));
		}
		return llQueryFields;
	}

	/**
	 * Gathers the query fields of the given section as a single GroupNode
	 * wrapped in a list.
	 *
	 *
	 * @param activeIDS
	 * @param sSectionName
	 */
	public static LinkedList getQueryTableFields(IDataSource activeIDS,	String sSectionName) 	throws Exception
    {
		if (activeIDS == null) return null;

		LinkedList llQueryFields = new LinkedList();
		// A single group named after the section holds the columns of all its query tables. It is
		// added even if the section has no tables.
		GroupNode group = new GroupNode(sSectionName);

		Vector vTableNames = activeIDS.getQueryTables(sSectionName);
		for (int iTbl = 0; iTbl < vTableNames.size(); iTbl++)
		{

			// Starts empty. The loop below lists only what appendIndicesToAliasedColumns copies in
			// from vOrgCols.
			Vector vColNames = new Vector();

			Vector vOrgCols = activeIDS.getQueryColumns(sSectionName, (String) vTableNames.elementAt(iTbl));

			// append indices to aliased column names
			StaticFuncs.appendIndicesToAliasedColumns(vColNames, vOrgCols);

			for (int iCol = 0; iCol < vColNames.size(); iCol++)
			{
				String sColName = (String) vColNames.elementAt(iCol);
				// The insert string is prefixed with the section and a colon, e.g.
				// "Master:Orders.OrderDate". removePrependedColon leaves this form unchanged.
				ListNode item = new ListNode(sColName, sSectionName + ":" + sColName);
				group.add(item);
			}
		}
		llQueryFields.add(group);

		return llQueryFields;
	}

	/**
	 * Gets all the controls placed in the design area and organizes it as a
	 * list of GroupNodes, encapsulated within another list of GroupNodes. This
	 * structure is returned
	 * 
	 * @param freeForm
	 *            FreeForm object holding the controls
	 * @return LinkedList
	 */
	public static LinkedList getReportFields(FreeForm freeForm, boolean bDontAddActiveLabel)
	{
		// freeForm must not be null.
		Vector vControls = freeForm.getLabels();

		// Every control that matches a case below goes into this group as well as its type group.
		GroupNode grpAll = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_ALL));
		// These type numbers must stay in step with the case labels of the switch below.
		GroupNode grpLABEL = new GroupNode(GuiControl.getTypeName(GuiControl.LABEL));
		GroupNode grpFIELD = new GroupNode(GuiControl.getTypeName(GuiControl.FIELD));
		GroupNode grpFORMULA = new GroupNode(GuiControl.getTypeName(GuiControl.FORMULA));
		GroupNode grpRECORD_COUNT = new GroupNode(GuiControl.getTypeName(GuiControl.RECORD_COUNT));
		GroupNode grpPAGE_COUNT = new GroupNode(GuiControl.getTypeName(GuiControl.PAGE_COUNT));
		GroupNode grpRUNTIME_PARAMETER = new GroupNode(GuiControl.getTypeName(GuiControl.RUNTIME_PARAMETER_FIELD));
		GroupNode grpHYPERLINK = new GroupNode(GuiControl.getTypeName(GuiControl.HYPERLINK));
		GroupNode grpSTOREDPROC = new GroupNode(GuiControl.getTypeName(GuiControl.STOREDPROC));

		GuiControl control = null;
		ListNode item = null;

		// Add the control depending on their type
		for (int i = 0; i < vControls.size(); i++)
		{
			// The active label is skipped by reference identity, not by name.
			control = (GuiControl) vControls.elementAt(i);
			// Exclude the active label if requested
			if(bDontAddActiveLabel)
				if(control == freeForm.getActiveLabel())
					continue;  // skip the active label

			// With only a display string, the insert string falls back to the control name.
			item = new ListNode(control.getName());
			// Controls of any type not listed here are left out entirely, including from the "All"
			// group.
			switch (control.getType())
			{
				case GuiControl.LABEL: // label
					grpLABEL.add(item);
					grpAll.add(item);
					break;
				case GuiControl.FIELD: // field
					grpFIELD.add(item);
					grpAll.add(item);
					break;
				case GuiControl.FORMULA: // formula
					grpFORMULA.add(item);
					grpAll.add(item);
					break;
				case GuiControl.RECORD_COUNT: // record count
					grpRECORD_COUNT.add(item);
					grpAll.add(item);
					break;
				case GuiControl.PAGE_COUNT: // page count
					grpPAGE_COUNT.add(item);
					grpAll.add(item);
					break;
				case GuiControl.RUNTIME_PARAMETER_FIELD: // runtime parameter
				// Type 12 shares the runtime parameter group with type 11.
				case GuiControl.RUNTIME_PARAMETER_FIELD_WITH_LINK:
					grpRUNTIME_PARAMETER.add(item);
					grpAll.add(item);
					break;
				case GuiControl.HYPERLINK: // hyperlink
					grpHYPERLINK.add(item);
					grpAll.add(item);
					break;
				case GuiControl.STOREDPROC: // stored procedure
					grpSTOREDPROC.add(item);
					grpAll.add(item);
					break;
			}
		}
		// Sort
		grpAll.sort();
		grpLABEL.sort();
		grpFIELD.sort();
		grpFORMULA.sort();
		grpRECORD_COUNT.sort();
		grpPAGE_COUNT.sort();
		grpRUNTIME_PARAMETER.sort();
		grpHYPERLINK.sort();
		grpSTOREDPROC.sort();

		LinkedList llReportFields = new LinkedList();

		// The "All" group must stay at index 0, because isTagAReportField checks only that index.
		llReportFields.add(grpAll);
		llReportFields.add(grpLABEL);
		llReportFields.add(grpFIELD);
		llReportFields.add(grpFORMULA);
		llReportFields.add(grpRECORD_COUNT);
		llReportFields.add(grpPAGE_COUNT);
		llReportFields.add(grpRUNTIME_PARAMETER);
		llReportFields.add(grpHYPERLINK);
		llReportFields.add(grpSTOREDPROC);

		return llReportFields;
	}

	/**
	 * Gets all the bultin-in functions and user defined functions present. It
	 * organizes these into a list of GroupNodes, encapsulated within another
	 * list of GroupNodes. This structure is returned
	 * 
	 * @param exprEvaluator
	 *            An expression evaluator object holding the user functions
	 *            information
	 * @return hashtable with all the lists of functions
	 */
	public static Hashtable getFunctions(ExprEvaluator exprEvaluator)
	{
		Hashtable htMap = new Hashtable();

		GroupNode grpBltInAll = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_ALL));
		GroupNode grpFORMATTING = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_FORMATTING));
		GroupNode grpTRIGNOMETRIC = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_TRIGNOMETRIC));
		GroupNode grpARITHMETIC = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_ARITHMETIC));
		GroupNode grpSTATISTICAL = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_STATISTICAL));
		GroupNode grpSTRING = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_STRING));
		GroupNode grpDATE_TIME = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_DATETIME));
		GroupNode grpUTILITY = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_UTILITY));
		GroupNode grpUDFAll = new GroupNode(RM.getString(R_formulabuilder.LST_ITEM_ALL));
		ListNode item = null;

		// Hashtable enumeration order is unspecified, which is why every group is sorted
		// afterwards.
		Hashtable htFunctions = exprEvaluator.getAllFunctionsDefinition();

		for (Enumeration keys = htFunctions.keys(); keys.hasMoreElements();)
		{
			String sFuncName = (String) keys.nextElement();

			Functions func = (Functions) htFunctions.get(sFuncName);

			// A function is listed only if the evaluator also returns a UserDefinedFunction for
			// its name. This holds for built-ins too, since the syntax comes from that object.
			UserDefinedFunction udf = exprEvaluator.getUDFunction(sFuncName);

			// a logical type of -1 marks functions not shown in the builder
			if (udf != null && func.logicalType != -1)
			{
				String sSyntax = udf.getSyntax();
				// A null syntax gives an empty argument list, e.g. "now()".
				if (sSyntax == null)
					sSyntax = "";
				// E.g. "quarter" with syntax "[strDate][dtDate]" gives
				// "quarter([strDate][dtDate])".
				String sDesc = sFuncName + "(" + sSyntax + ")";
				// The full call text serves as both the insert string and the description.
				item = new ListNode(sFuncName, sDesc, sDesc);
				item.setCursorPositioning(ListNode.FUNCTION);

				// Any type other than 1 goes to the user-defined group whatever its logical type.
				// Type 1 with a logical type outside 1-7 is dropped.
				if (func.type != 1)
					// UDF
					grpUDFAll.add(item);
				else
					switch (func.logicalType)
				{ // built in

					case 1: // formatting
						grpFORMATTING.add(item);
						grpBltInAll.add(item);
						break;
					case 2: // trigonometric
						grpTRIGNOMETRIC.add(item);
						grpBltInAll.add(item);
						break;
					case 3: // arithmetic
						grpARITHMETIC.add(item);
						grpBltInAll.add(item);
						break;
					case 4: // statistical
						grpSTATISTICAL.add(item);
						grpBltInAll.add(item);
						break;
					case 5: // string
						grpSTRING.add(item);
						grpBltInAll.add(item);
						break;
					case 6: // date/time
						grpDATE_TIME.add(item);
						grpBltInAll.add(item);
						break;
					case 7: // utility
						grpUTILITY.add(item);
						grpBltInAll.add(item);
						break;
				} // end switch
			}
		}
		grpBltInAll.sort();
		grpARITHMETIC.sort();
		grpTRIGNOMETRIC.sort();
		grpSTATISTICAL.sort();
		grpDATE_TIME.sort();
		grpSTRING.sort();
		grpFORMATTING.sort();
		grpUTILITY.sort();
		grpUDFAll.sort();

		LinkedList llFuncs = new LinkedList();

		// The display order differs from the switch order. The "All" group comes first.
		llFuncs.add(grpBltInAll);
		llFuncs.add(grpARITHMETIC);
		llFuncs.add(grpTRIGNOMETRIC);
		llFuncs.add(grpSTATISTICAL);
		llFuncs.add(grpDATE_TIME);
		llFuncs.add(grpSTRING);
		llFuncs.add(grpFORMATTING);
		llFuncs.add(grpUTILITY);

		putInHashtable(htMap, BUILT_IN_FUNCS, llFuncs);

		// User-defined functions form a single group under their own key.
		llFuncs = new LinkedList();
		llFuncs.add(grpUDFAll);
		putInHashtable(htMap, USER_DEF_FUNCS, llFuncs);

		return htMap;
	}

	/**
	 * Helper function for adding data to the hashtable
	 *
	 * @param ht 			hashtable passed to be populated
	 * @param key 			key for the hashtable
	 * @param llList 		LinkedList for the given key
	 */
	public static void putInHashtable(Hashtable ht, int key, LinkedList llList)
	{
		// Keys are boxed as Integer. Lookups must box the same int value, which checkInGroupList
		// does.
		ht.put(new Integer(key), llList);
	}

	/**
	 * Checks if the tag passed in is a data source field or not.
	 * 
	 * @param htMap
	 *            Hashtable containing lists of DataSourceFields
	 * @param sTag
	 *            Tag to be checked
	 * @return true if tag found, false otherwise
	 */
	public static boolean isTagADataSourceField(Hashtable htMap, String sTag)
	{
		// The five type lists are tried in this order and the first hit wins. A missing key counts
		// as not found.
		boolean bTagValid = checkInGroupList(htMap, sTag, TABLES, -1);
		if (bTagValid)
			return true;
		else
		{
			bTagValid = checkInGroupList(htMap, sTag, VIEWS, -1);
			if (bTagValid)
				return true;
			else
			{
				bTagValid = checkInGroupList(htMap, sTag, SYNONYMS, -1);
				if (bTagValid)
					return true;
				else
				{
					bTagValid = checkInGroupList(htMap, sTag, SYS_TABLES, -1);
					if (bTagValid)
						return true;
					else
					{
						bTagValid = checkInGroupList(htMap, sTag, ALIASES, -1);
						if (bTagValid)
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Checks if the tag passed in is a query field or not.
	 * 
	 * @param htMap
	 *            Hashtable containing lists of query fields
	 * @param sTag
	 *            Tag to be checked
	 * @return true if tag found, false otherwise
	 */
	public static boolean isTagAQueryField(Hashtable htMap, String sTag)
	{
		// The query list must have been stored under QUERY_FIELDS with putInHashtable. Otherwise
		// this returns false.
		return checkInGroupList(htMap, sTag, QUERY_FIELDS, -1);
	}

	/**
	 * Checks if the tag passed in is a query field or not.
	 * 
	 * @param llQueryFields
	 *            LinkedList containing query fields
	 * @param sTag
	 *            Tag to be checked
	 * @return true if tag is a query field, false otherwise
	 */
	public static boolean isTagAQueryField(LinkedList llQueryFields, String sTag)
	{
		return checkInGroupList(llQueryFields, sTag, -1);
	}

	/**
	 * Checks if the tag passed in is a report field or not.
	 * 
	 * @param htMap
	 *            Hashtable containing lists of report fields
	 * @param sTag
	 *            Tag to be checked
	 * @return true if tag is a report field, false otherwise
	 */
	public static boolean isTagAReportField(Hashtable htMap, String sTag)
	{
		// Index 0 is the "All" group built by getReportFields. It holds every listed control, so
		// one group suffices. The list must be stored under REPORT_FIELDS.
		return checkInGroupList(htMap, sTag, REPORT_FIELDS, 0);
	}

	/**
	 * Helper to be used by "isTagADataSourceField", "isTagAQueryField" and
	 * "isTagAReportField" to check if the tag is present
	 * 
	 * @param htMap
	 *            hashtable from which data is retrieved
	 * @param sTag
	 *            the tag to be checked
	 * @param iType
	 *            One of the constants defined above, used to get list from
	 *            hashtable
	 * @param index
	 *            if known to be a single group list, specify index,
	 *            else set it to -1
	 * @return true if tag found, false otherwise
	 */
	private static boolean checkInGroupList(Hashtable htMap, String sTag, int iType, int index)
	{
		// An absent key gives null, which the overload below turns into false.
		LinkedList llGroupList = (LinkedList) htMap.get(new Integer(iType));

		return checkInGroupList(llGroupList, sTag, index);
	}

	/**
	 * Helper to be used by "isTagADataSourceField", "isTagAQueryField" and
	 * "isTagAReportField" to check if the tag is present
	 * 
	 * @param llGroupList
	 *            LinkedList of GroupNodes corresponding to the type
	 * @param sTag
	 *            the tag to be checked
	 * @param index
	 *            if known to be a single group list, specify index,
	 *            else set it to -1
	 * @return true if tag found, false otherwise
	 */
	private static boolean checkInGroupList(LinkedList llGroupList,	String sTag, int index)
	{
		if (llGroupList == null)
			return false;

		if (index != -1)
		{ // single group list
			// index must be within the list, or get throws IndexOutOfBoundsException.
			GroupNode group = (GroupNode) llGroupList.get(index);
			return isTagInList(sTag, group.getList());
		}
		else
		{ // go through entire list of lists
			for (int i = 0; i < llGroupList.size(); i++)
			{
				GroupNode group = (GroupNode) llGroupList.get(i);

				boolean bTagValid = isTagInList(sTag, group.getList());
				if (bTagValid)
					return true;
			}
			return false;
		}
	}

	/**
	 * Matches the tag against the insert string of each node in the list
	 *
	 * @param sTag
	 *            String tag to be looked for
	 * @param llList
	 *            LinkedList list containing nodes
	 * @return true / false - found / not found
	 */
	private static boolean isTagInList(String sTag, LinkedList llList)
	{
		if (llList == null)
			return false;
		for (int i = 0; i < llList.size(); i++)
		{
			ListNode item = (ListNode) llList.get(i);
			// The comparison ignores case, so "orders.orderdate" matches "Orders.OrderDate". A
			// null sTag never matches.
			if (item.getInsertString().equalsIgnoreCase(sTag))
				return true;
		}
		return false;
	}

	/**
	 * Removes the prepended ":" i.e. ":Orders.OrderDate" is taken as
	 * "Orders.OrderDate", but "Master:Orders.OrderDate" remains unchanged.
	 * 
	 * @param sTag
	 *            Tag to be checked
	 * @return sTag with ":" removed unless it corresponds to a section name.
	 */
	public static String removePrependedColon(String sTag)
	{
		// sTag must not be null. The last colon is used, so for "A:B:C" the prefix is "A:B".
		int iColon = sTag.lastIndexOf(":");
		if (iColon == -1) // no colons
			return sTag;
		else
		{
			String sPrepend = sTag.substring(0, iColon);
			// A blank prefix is stripped, e.g. ":Orders.OrderDate" (colon at 0, prefix "") gives
			// "Orders.OrderDate", and " :x" gives "x".
			if (sPrepend.trim().length() == 0)
				return sTag.substring(iColon + 1); // remove starting colon
			else
				return sTag; // corresponds to a section name
		}
	} // removePrependedColon
}
