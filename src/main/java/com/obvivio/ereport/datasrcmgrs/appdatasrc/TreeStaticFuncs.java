package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers that evaluate and simplify condition trees of SubTree/ConditionNode nodes and
 * parse loosely formatted dates.
 */
public class TreeStaticFuncs
{
	private final static transient ResourceManager RM = AppDataHandler.RM;

	/**
	 * An operator at vOperators index i has id i+1. Ids 1 to 6 match the constants below.
	 */
	static Vector vOperators = null;
	static Hashtable htOpImpl = null;

	static final int NONE = 0;
	static final int LESS_EQUAL = 1;
	static final int GREATER_EQUAL = 2;
	static final int NOT_EQUAL = 3;
	static final int EQUAL = 4;
	static final int GREATER = 5;
	static final int LESS = 6;

	/**
	 * Operators added through addNewOperator get ids from 7 upward.
	 */
	static final int EXTENDED_OPERATORS = 7;

	static long time = 0;
	static DecimalFormat df
		= new DecimalFormat(ResourceManager.getDecimalFormat(2,2,1,0,false));

	// the order matters! ... <= and >= must come before = , > and <
	static
		{
			initOperators();
		}

	private static void initOperators()
		{
			vOperators = new Vector();

			// The first listed operator found anywhere in the condition wins. If "<" came before
			// "<=", then "A.X <= 3" would split at "<" and leave "= 3" as the right side.
			String[] s = {"<=",">=","<>","=",">","<"};

			for (int i = 0; i < s.length; i++) vOperators.addElement(s[i]);

			htOpImpl = new Hashtable();
		}

	//----------------------------------------------------------------------------------------------------------
	// TREE NAVIGATION METHODS

	static boolean evaluateTree(SubTree stNode, TupleDescriptor td) throws Exception
	{
		if (stNode == null) // it's the root and there is no filter
			return true;

		ConditionNode cn = (ConditionNode)stNode.getObject();

		// A disabled node counts as true. Under an OR gate this makes the whole gate true.
		if (cn.isDisabled)
			return true;

		if (cn.isGate)
		{
			// 32 needs every child to hold, with no children giving true. 16 needs any child to
			// hold, with no children giving false. Any other gate value accepts the row.
			switch (cn.getGate())
			{
				case 32:
					Vector vC = stNode.getChildren();
					for (int i = 0; i < vC.size(); i++)
					{
						SubTree stC = (SubTree)vC.elementAt(i);
						if (!cn.isDisabled && !evaluateTree(stC,td))
							return false;
					}
					return true;
				case 16:
					vC = stNode.getChildren();
					for (int i = 0; i < vC.size(); i++)
					{
						SubTree stC = (SubTree)vC.elementAt(i);
						if (!cn.isDisabled && evaluateTree(stC,td))
							return true;
					}
					return false;
				default:
					return true;
			}
		}
		else
		{
			if (!cn.isDisabled)
			{
				boolean bAns = evaluateUnparsedCondition(cn.getExpression(),td);
				return bAns;
			}
			return true;
		}
	}

	//----------------------------------------------------------------------------------------------------------
	// EVALUATOR UTILITIES
	static boolean evaluateUnparsedCondition(String sCondition, TupleDescriptor td) throws Exception
	{
		int iOP = -1;
		String sLHS = null;
		String sRHS = null;
		for (int i = 0; i < vOperators.size(); i++)
		{
			String sOP = (String)vOperators.elementAt(i);
			int iTemp = sCondition.indexOf(sOP);
			if (iTemp >= 0)
			{
				// Ids are 1-based: index 0, "<=", gives LESS_EQUAL (1).
				iOP = i+1;
				sLHS = sCondition.substring(0,iTemp).trim();
				sRHS = sCondition.substring(iTemp+sOP.length()).trim();
				break;
			}
		}
		if (iOP == -1)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_INVALID_OPR_EXPR));
			throw new RuntimeException(mf.format(new Object[]{sCondition}));
		}

		Object oLHS = evaluateExpression(sLHS,td);
		Object oRHS = evaluateExpression(sRHS,td);
		return evaluateParsedCondition(oLHS,iOP,oRHS);
	}

	static void addNewOperator(IExtendedOperator ieo) throws Exception
	{
		// The stored form is upper case, while the indexOf in evaluateUnparsedCondition is
		// case-sensitive.
		String sOP = ieo.getOperator().toUpperCase();
		if (vOperators.contains(sOP))
			return; // already added, in all probability there will only be ONE processor for every operator

		vOperators.addElement(sOP);
		int n = vOperators.size()-1;
		// The key is the 0-based index. The first extended operator sits at index 6 and parses to
		// id 7, and evaluateParsedCondition looks it up under 7-1=6.
		htOpImpl.put(new Integer(n),ieo); // n will range from 0 to size - 1. 0, 1, ..., size - 1. These are the IDs!
	}

	static boolean evaluateParsedCondition(Object oLHS, int iOP, Object oRHS) throws Exception
	{
		// Extended operators receive the operands exactly as evaluated, with no numeric
		// conversion.
		if (iOP >= EXTENDED_OPERATORS) // 7 or more, extended op
		{
			Integer i = new Integer(iOP-1); // IDs range from 0 to X - 1
			IExtendedOperator ieo = (IExtendedOperator)htOpImpl.get(i);
			return ieo.evaluate(oLHS,oRHS);
		}

		String sLHS = String.valueOf(oLHS);
		String sRHS = String.valueOf(oRHS);

		// Numeric text becomes Double so that 10 > 9 numerically. If only one side is numeric,
		// both sides fall back to strings, e.g. "10.0" against "abc".
		if (Evaluator.checkNumber(sLHS))
			oLHS = new Double(sLHS);
		if (Evaluator.checkNumber(sRHS))
			oRHS = new Double(sRHS);

		if (oLHS != null && oRHS != null && !oLHS.getClass().equals(oRHS.getClass()))
		{
			oLHS = oLHS.toString();
			oRHS = oRHS.toString();
		}

		int iResult = QueryProcessor.compare(oLHS,oRHS);
		switch (iOP)
		{
			case LESS_EQUAL:
				return iResult <= 0;
			case GREATER_EQUAL:
				return iResult >= 0;
			case NOT_EQUAL:
				return iResult != 0;
			case EQUAL:
				return iResult == 0;
			case GREATER:
				return iResult > 0;
			case LESS:
				return iResult < 0;
		}

		MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_INVALID_OPR));
		throw new RuntimeException(mf.format(new Object[]{new Integer(iOP)}));
	}

	static Object evaluateExpression(String sExpr, TupleDescriptor td) throws Exception
	{
		String sValue = ExprEval.evaluate(sExpr,td);
		// A numeric result becomes a Double. Otherwise a leading quote means the first and last
		// characters are dropped, e.g. 'abc' gives abc.
		if (Evaluator.checkNumber(sValue))
			return new Double(sValue);

		if (sValue != null && sValue.length() > 0)
		{
			if (sValue.charAt(0) == LexicalAnalyser.stringQuote) // need to trim off quote marks... get them a,b,c etc... here
				sValue = sValue.substring(1,sValue.length()-1);
		}
		return sValue;
	}

	//----------------------------------------------------------------------------------------------------------
	// TREE UTILITIES

	private static void disableCondition(SubTree st, ConditionNode cn, boolean isRecursive) throws Exception
	{
		cn.isDisabled = true;
		SubTree stP = st.getParent();
		if (stP == null)
			return;

		Vector vC = stP.getChildren();

		for (int i = 0; i < vC.size(); i++)
		{
			SubTree stC = (SubTree)vC.elementAt(i);
			ConditionNode cnC = (ConditionNode)stC.getObject();
			if (!cnC.isDisabled)
				return;
		}

		ConditionNode cnP = (ConditionNode)stP.getObject();

		// all the children of the parent are now off, so we must switch off the parent too!
		if (isRecursive)
			disableCondition(stP,cnP,true);
		else
			cnP.isDisabled = true;
	}

	/**
	 * Pre-order walk: a parent comes before its children, and the whole tree is visited regardless
	 * of isExpanded.
	 */
	public static void collectSubtrees(SubTree stFrom, Vector vLinear)
	{
		vLinear.addElement(stFrom);
		Vector v = stFrom.getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			SubTree sChild = (SubTree) v.elementAt(i);
			collectSubtrees(sChild,vLinear); // Recursive call
		}
	}

	private static void drawSpaces(int n)
	{
		for (int i = 0; i < n; i++)
			QueryProcessor.debugMessage(" ");
	}

	public static void showTree(SubTree stFrom)
	{
		int level = stFrom.getLevel();
		drawSpaces(level * 4);
		Object o = stFrom.getParent() != null ? new Integer(stFrom.getParent().id) : null;
		MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_ID_PAIRID));
		QueryProcessor.debugMessageLN(
			mf.format(new Object[]{stFrom.getObject(),new Integer(stFrom.id),o}));

		// Unlike collectSubtrees, collapsed nodes hide their subtrees here.
		if (!stFrom.isExpanded())
			return;

		Vector v = stFrom.getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			SubTree sChild = (SubTree)v.elementAt(i);
			showTree(sChild); // Recursive call
		}
	}

	//----------------------------------------------------------------------------------------------------------
	// DEBUG METHODS

	static void dumpTree(SubTree stRoot)
	{
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TREE_CONT_ST));
		showTree(stRoot);
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TREE_CONT_EN));
	}

	static void startTimer()
	{
		QueryProcessor.debugMessageLN(RM.getString(R_appdatasrc.DBG_MSG_TIMER_ST));
		time = System.currentTimeMillis();
	}

	static void stopTimer()
 	{
		long time2 = System.currentTimeMillis();

		MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.DBG_MSG_TIME_ELAPSED));
		// Converts milliseconds to seconds, e.g. 1500 gives 1.5. Resetting time makes the next
		// stopTimer measure from this call.
		QueryProcessor.debugMessageLN(mf.format(new Object[]{df.format(((float)(time2-time))/1000.0)}));

		time = time2;
	}

	/**
	 * Pass one flattens a gate into a parent of the same type. Pass two replaces a gate that has
	 * one child with that child. Both passes rescan from the root after every change.
	 */
	static void optimizeTreeFully(SubTree stRoot)
	{
		// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
		boolean anyGrafts = true;
		while (anyGrafts) // keep grafting, if anything is ever done, we must graft again!
		{
			anyGrafts = false; // set to false UNLESS AT LEAST ONE GRAFT is made!
			Vector v = new Vector();
			collectSubtrees(stRoot,v); // collect all SubTree instances in this tree
			for (int i = 0; i < v.size(); i++)
			{
				SubTree st = (SubTree)v.elementAt(i); // iterate through each instance

				SubTree stParent = st.getParent();
				if (stParent == null)
					continue; // at root, we ignore's root 'cos we can't graft it with anything!

				ConditionNode cnParent = (ConditionNode)stParent.getObject();

				Object o = st.getObject();

				// so we are not at root, if the current SubTree instance is a GATE, and has the same type as its parent, we graft.
				// if nothing is done in this entire loop, we exit the method
				if (o instanceof ConditionNode)
				{
					ConditionNode cn = (ConditionNode)o;
					if (cn.isGate && cn.getGate() == cnParent.getGate())
					{
						// SO, it's a gate and it has the same type of the parent node
						Vector vChildren = st.getChildren(); // collect all the children
						st.removeAllChildren(); // eliminate all the current node's children!
						for (int j = 0; j < vChildren.size(); j++)
						{
							SubTree stC = (SubTree)vChildren.elementAt(j);
							// Grafted children go to the end of the parent's list. AND(AND(a,b),c)
							// becomes AND(c,a,b).
							stParent.addChild(stC);
							SubTree.decreaseLevel(stC); // modify level by -1
						}
						stParent.removeChild(st); // finally, detach current node from the tree!
						anyGrafts = true;
						break; // break out of loop, it is buggy to continue 'cos the CHILDREN in some other subtrees may still be referenced!
					}
				}
			}
		}
		// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

		// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
		boolean isRemovingSingleChildren = true;
		// A lone-child gate keeps its place but takes its child's object and grandchildren, e.g.
		// OR(x) becomes x.
		while (isRemovingSingleChildren)
		{
			isRemovingSingleChildren = false; // will set to true if something is changed
			Vector v = new Vector();
			collectSubtrees(stRoot,v); // collect sub trees, to be processed
			for (int i = 0; i < v.size(); i++)
			{
				SubTree st = (SubTree)v.elementAt(i);
				Object o = st.getObject();
				if (o instanceof ConditionNode)
				{
					ConditionNode cn = (ConditionNode)o;
					if (cn.isGate && st.getChildCount() == 1) // find gates with only one child node
					{
						SubTree stChild = st.getFirstChild();
						st.setObject(stChild.getObject()); // the gate node takes over the object of its child!
						st.removeAllChildren(); // detach links between gate node (st) and its child node... this child node should
												// not have any instances elsewhere in the tree 'cos it is a child of st
						Vector vC = stChild.getChildren(); // the grandchildren become the children of the gate node
						for (int j = 0; j < vC.size(); j++) // should not screw things for future iterations of the for loop over vectors
						{
							SubTree stC = (SubTree)vC.elementAt(j);
							st.addChild(stC);
							SubTree.decreaseLevel(stC); // modify level by -1
						}
						isRemovingSingleChildren = true;
						break; // BREAK OUT OF loop to recheck the tree again for gates, because things r screwed up!
					}
				}
			}
		}
		// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
	}

	// table joins, self-filters and filters, marked.
	static void setConditionTypes(SubTree stRoot) throws Exception
	{
		Vector v = new Vector();
		collectSubtrees(stRoot,v); // collect sub trees, to be processed
		for (int i = 0; i < v.size(); i++)
		{
			SubTree st = (SubTree)v.elementAt(i);
			ConditionNode cn = (ConditionNode)st.getObject();
			if (!cn.isGate)
			{
				String sExpr = cn.getExpression();
				Vector vC = QueryProcessor.parseStringForCols(sExpr);
				Vector vT = QueryProcessor.getTablesFromCols(vC);
				cn.setExpression(cn.getExpression().trim()); // for uniform comparison
				if (!cn.getExpression().equals("")) // not empty
				{
					int nC = vC.size();
					int nT = vT.size();
					if (nC == 1 && nT == 1)
						cn.setType(3);
					else if (nC == 2 && nT == 1)
						cn.setType(2);
					else if (nC == 2 && nT == 2)
						cn.setType(1);
					else
					{
						MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_COND_NOT_SUPP));
						throw new RuntimeException(mf.format(new Object[]{sExpr}));
					}
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------
	// DATE FORMAT PARSER
	//----------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------





	/**
	* Default Pattern String
	*/
	static final String[] formats =
	{
		"MM dd yyyy hh mm a",		//09/12/2000 02:00 pm
		"MM dd yy hh mm a",			//09/12/00 02:00 pm
		"MM dd yyyy HH mm",			//09/12/2000 02:00
		"MM dd yy HH mm",			//09/12/00 02:00
		"MM dd yyyy HH",			//09/12/2000 02.00
		"MM dd yy HH",			//09/12/00 02.00  
		"MMMM dd yyyy",				//september 12, 2000
		"MMMM dd yy",				//september 12, 00
		"MM dd yyyy",				//09/12/2000
		"dd MMM yyyy",				//05 Sep 1992
		"MMMM yyyy",				//September, 2000         
		"dd MMM yy",				//05 Sep 92
		"MM dd yy",					//09/12/00
		"MMMM dd",					//september 12           
		"MMMM yy",					//September, 00         
		"dd MMMM",					//05 September 
		"dd MMM",					//05 Sep
		"MM dd"						//09/12
	 };

	/**
	 * Two-digit years use 70 as the crossover, see below.
	 */
	static Date ParseDate(String s) throws Exception
	{
		return ParseDate(s, 70);
	}

	static Date ParseDate(String s, int crossOverYear)
		throws Exception
		{
			// Every separator becomes one space, so "09/12/2000 02:00 pm" becomes "09 12 2000 02
			// 00 pm" to match the space-separated patterns.
			java.util.StringTokenizer st = new java.util.StringTokenizer(s, " /\\,.-\t:", false);
			StringBuffer ns = new StringBuffer("");
			while (st.hasMoreTokens())
				ns.append(st.nextToken() + " ");
			String date = new String(ns.toString().trim());

			SimpleDateFormat df = null;
			for (int j = 0; j < formats.length; j++)
			{
				df = new SimpleDateFormat();
				df.setCalendar(
					new java.util.GregorianCalendar(java.util.TimeZone.getDefault()));
				java.util.Calendar calendar =
					new java.util.GregorianCalendar(java.util.TimeZone.getDefault());
				java.util.Calendar tempCalendar =
					new java.util.GregorianCalendar(java.util.TimeZone.getDefault());

				df.applyPattern(formats[j]);
				java.text.ParsePosition pos =
					new java.text.ParsePosition(0);
				// parse succeeds when a prefix matches and the rest of the text is ignored. That
				// is why the fuller patterns are listed first.
				java.util.Date parsed = df.parse(date, pos);
				if (parsed == null)
					continue;

				java.util.Date temp = new java.util.Date();
				calendar.setTime(parsed);
				tempCalendar.setTime(temp);

				// A number from 1 to 31 after a month name is a day, e.g. "September 12", so leave it
				// to the month-day pattern.
				if (formats[j].equals("MMMM yyyy") && calendar.get(java.util.Calendar.YEAR) <= 31
						&& calendar.get(java.util.Calendar.ERA) == java.util.GregorianCalendar.AD)
					continue;

				// Fields the pattern lacks are taken from today, e.g. "09/12" gets the current
				// year.
				if (formats[j].indexOf("y") == -1)
					calendar.set(java.util.Calendar.YEAR, tempCalendar.get(java.util.Calendar.YEAR));
				if (formats[j].indexOf("d") == -1)
					calendar.set(java.util.Calendar.DATE, tempCalendar.get(java.util.Calendar.DATE));
				if (formats[j].indexOf("M") == -1)
					calendar.set(java.util.Calendar.MONTH, tempCalendar.get(java.util.Calendar.MONTH));
				// Years below the crossover get 2000 added, and other years below 100 get 1900
				// added: 5 becomes 2005, 85 becomes 1985, and 1999 is unchanged.
				if (calendar.get(java.util.Calendar.YEAR) < crossOverYear)
					calendar.add(java.util.Calendar.YEAR, 2000);
				else
					if (calendar.get(java.util.Calendar.YEAR) < 100)
						calendar.add(java.util.Calendar.YEAR, 1900);

				return calendar.getTime();
			}
			// No pattern matched.
			return null;
		}

}
