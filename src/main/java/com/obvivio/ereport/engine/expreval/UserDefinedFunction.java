/*
 * Base for functions callable inside formulas: subclasses supply GetValue, and this class turns
 * the parsed token list into parameters and routes incoming values to them. initValue walks the
 * tokens and folds parenthesized groups into Expression objects, nested function calls into
 * objects built by the evaluator, and other names into Reference objects. It then wraps
 * multi-token segments between commas and drops the commas. getTagsContainedInFormula gathers the
 * tags of every expression parameter and records which parameters need each one; logValue depends
 * on that record, so it can only run after the tags have been collected.
 */
package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.TmplMgr;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class UserDefinedFunction implements IExpression
{
	/** vector of parameters to the function */
	private Vector Params;
	/** interpreter reference */
	public ExprEvaluator expr;
	private static final transient ResourceManager RM = ExprEvaluator.RM;

	public String getSyntax()
	{
		return null;
	}

	public void resetValue(Object value)
	{
	  // Only writes a debug message naming this function; the values live in the parameters, not
	  // here.
	  MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_RESETVALUE_TO_BE_OVERRIDDEN));
	  String msg = mf. format(new Object[]{ this });
	  Globals.debugMessageLN(msg);
	}
	
	public String toString()
	{
		return this.getClass().getName().concat("(").concat(String.valueOf(Params)).concat(")");
	}
	
	public void setDefaultSection(TmplMgr tm, String SectionId)
	{
		Object o;
		Vector v = GetParams();
		
		// Each parameter that is itself an expression receives the template manager and default
		// section, so nested references resolve against the same section.
		for(int i = 0; i < v.size();i++)
		{
			o = (IExpressionElement)v.elementAt(i);
			if(o instanceof IExpression)
				((IExpression)o).setDefaultSection(tm, SectionId);
		}
	}
	
	public String collapse()
	{
		String name = this.getClass().getName();
		Functions fn = null;
		try{
			// Looks for the key under which this class is registered with the evaluator. If
			// several keys map to the class, the last one enumerated wins, and any exception, such
			// as a missing evaluator, leaves the class name in place.
			Enumeration e = expr.htFunctions.keys();  
			while(e.hasMoreElements()){
				String sKey = (String)e.nextElement();
				fn = (Functions)expr.htFunctions.get(sKey);
				if (fn.getClassName().equals(this.getClass().getName()))
					name = sKey;
			}	
		}
		catch(Exception ex)
		{
			ACJEngine.debugMessageLN(RM.getString(R_expreval.EX_MSG_UDF_EXCEPTION));
		}

		// Keeps only the part after the last dot, so a package-qualified class name becomes the
		// simple name.
		int i = name.lastIndexOf(".");
		
		if(i > 0)
			name = name.substring(i + 1);

		StringBuffer retval = new StringBuffer(name.concat(String.valueOf('(')));
		Vector v = GetParams();
		Object o;
		
		for(i = 0;i < v.size();i++)
		{
			o = v.elementAt(i);
			if(o instanceof Expression)
				retval.append(((Expression)o).collapse());
			else
				retval.append(((IExpressionElement)o).collapse());
			if((i + 1) < v.size())
				retval.append(',');
		}
		
		retval.append(')');

		return retval.toString();
	}

	protected void ThrowDivideByZero()
	{
	  // Helper for subclasses; the exception message comes from the resource bundle.
	  throw new RuntimeException(RM.getString(R_expreval.EX_MSG_DIVIDE_BY_ZERO));
	}

	/** Holds a hashtable of Vectors of expressions that are routed to
	 *  this function (in the case where the parameters are expressions
	 *  too. */
	private Hashtable RoutingTable = null;
	
	/** Vector of Tags/References contained in this formula */
	Vector TagsContained;

	public boolean logValue(String Id, Object Value)
	{
		// RoutingTable exists only after getTagsContainedInFormula has run; a tag that no
		// parameter uses returns false.
		if(!RoutingTable.containsKey(Id))
			return false;

		Vector v = (Vector)RoutingTable.get(Id);

		int vsize = v.size();
		boolean retval = false;
		boolean temp = false;
		// Every routed parameter gets the value, even after one of them has accepted it; the
		// result is true if any of them did.
		for(int i = 0;i < vsize;i++)
		{
			temp = ((IExpression)(v.elementAt(i))).logValue(Id,Value);
			if(!retval)
				retval = temp;
		}
		return retval;
	}

	public void reset()
	{
		Enumeration e = Params.elements();
		Object o;

		while(e.hasMoreElements())
		{
			o = e.nextElement();
			if(o instanceof IExpression)
				((IExpression)o).reset();
		}
	}

	/** Returns the vector of parameters. */
	protected Vector GetParams()
	{
		return Params;
	}

	/** Calculates the value of this expression. */
	public abstract Object GetValue();

	/**
	 *
	 * @param OldId java.lang.String
	 * @param NewId java.lang.String
	 */
	public void changeID(String OldId, String NewId)
	{
		Enumeration e = Params.elements();
		Object o;

		while(e.hasMoreElements())
		{
			o = e.nextElement();
			if(o instanceof IExpression)
				((IExpression)o).changeID(OldId, NewId);
		}

		// The renamed tag is appended at the end, so its position in TagsContained changes, and
		// its routing entry moves to the new key.
		if(TagsContained != null)
			if(TagsContained.indexOf(OldId) >= 0)
			{
				TagsContained.removeElement(OldId);
				TagsContained.addElement(NewId);
				TagsContained.trimToSize();
				if(RoutingTable != null && RoutingTable.containsKey(OldId))
					RoutingTable.put(NewId, RoutingTable.remove(OldId));
			}
	}

	public Vector getTagsContainedInFormula()
	{
		// Computed once and cached, so later calls return the same Vector; changeID therefore
		// edits this Vector and the routing table in place.
		if(TagsContained != null) return TagsContained;

		RoutingTable = new Hashtable();
		TagsContained = new Vector(0);

		Object o,vo;
		Vector v = GetParams();
		Vector vtemp;
		Enumeration e = v.elements();
		vo = null;

		while(e.hasMoreElements())
		{
			o = e.nextElement();
			if(o instanceof IExpression)
			{
				vtemp = ((IExpression)o).getTagsContainedInFormula();

				Vector Routes;
				int i;
				int vtempsize = vtemp.size();

				for(i = 0;i < vtempsize;i++)
				{
					vo = vtemp.elementAt(i);

					// A tag used by several parameters gets one route list holding each of them,
					// while TagsContained lists each tag once.
					if(!RoutingTable.containsKey(vo))
					{
						RoutingTable.put(new String((String)vo),Routes = new Vector());
					}
					else
					{
						Routes = (Vector)RoutingTable.get(vo);
					}

					Routes.addElement(o);

					if(TagsContained.indexOf(vo) < 0)
						TagsContained.addElement(vo);
				}
			}
		}

		return TagsContained;
	}

	/** 
	  * Initialize the function: find commas in the parameter list,
	  * interpret the elements of the vector between commas as
	  * parameters. Note that the Vector <code>vParams</code> is a
	  * throw-away result from parsing that forms the actual
	  * parameter list for this function. 
	  */
	public void initValue(ExprEvaluator expr,Vector vParams)
	{
		this.expr = expr;
		// Works on a copy, so the caller's token Vector is not modified; v is replaced by a new
		// Vector each time a group is folded.
		Vector v = (Vector)vParams.clone();

		// Take care of parenthesized expressions and function calls
		for(int i = 0;i < v.size();i++)
		{
			Object o = v.elementAt(i);

			if(o instanceof String)
			{
				String str = o.toString().trim();

				if(str.equals("("))
				{
					// The span from the "(" through its matching ")" is replaced by one element,
					// and the loop then moves past it because that element is no longer a String.
					int rp = findMatchingParenthesis(v,i);
					Vector vtemp = new Vector(0);
					int j;

					for(j = 0;j < i;j++)
						vtemp.addElement(v.elementAt(j));
					Vector params = new Vector(0);
					for(int k = i + 1;k < rp;k++)
						params.addElement(v.elementAt(k));
					Expression etemp = new Expression(expr,params);
					// A group that parses to a single element is unwrapped, except a negative
					// number constant, which stays inside its Expression.
					if(etemp.v.size() == 1)
					{
						Object oa = etemp.v.elementAt(0);

						if(oa instanceof NumberConstant)
						{
							if(((Double)((NumberConstant)oa).GetValue()).doubleValue() < 0)
								vtemp.addElement(etemp);
							else
							 	vtemp.addElement(oa);
						}
						else
							 vtemp.addElement(oa);
					}
					else
						 vtemp.addElement(etemp);
					for(int l = rp + 1;l < v.size();l++)
					 	vtemp.addElement(v.elementAt(l));
					v = vtemp;
				}
				else if(expr.isFunction(str))
				{
					// A function name must be followed directly by "(". The tokens between that
					// and the matching ")" become the call's arguments, and the evaluator's
					// function object replaces the whole call.
					int rp = findMatchingParenthesis(v,i + 1);
					Vector vtemp = new Vector(0);
					int j;
					for(j = 0;j < i;j++)
						vtemp.addElement(v.elementAt(j));
					Vector params = new Vector(0);
					for(int k = i + 2;k < rp;k++)
						params.addElement(v.elementAt(k));
					vtemp.addElement(expr.getFunction((String)v.elementAt(i),params));
					for(int l = rp + 1;l < v.size();l++)
					 	vtemp.addElement(v.elementAt(l));
					v = vtemp;
				}
				else
				{
					if(!expr.isFunction(str)  && i < (v.size() - 1))
					{
						Object next = v.elementAt(i + 1);
						if(next instanceof String)
						{
							String s = next.toString().trim();
							// A name that is not a function must not be followed by a parenthesis
							if(s.equals("(") && ("*/+-".indexOf(str) < 0))
							{
							  // Operators are exempt, since something like "a * (b)" is valid; any
							  // other unregistered name directly before "(" fails here.
							  MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_NOT_REGISTERED));
							  String msg = mf. format(new Object[]{str});
							  throw new RuntimeException(msg);
							}
						}
					}
					// Commas and arithmetic operators stay as Strings for the later passes, and
					// any other remaining token becomes a Reference.
					if(",*/+-".indexOf(str) < 0)
					// Cell or table reference
						v.setElementAt(new Reference((String)v.elementAt(i)),i);
				}
			}
		}

		// ztemp tracks the index of the previous comma (-1 before the first). tempVecPtr tracks
		// that comma's position in tempVec, which shrinks as segments are folded while v keeps its
		// size.
		int ztemp = -1;
		int z = 0;
		int tempVecPtr = -1;
		Vector tempVec = new Vector(0);
		tempVec = v; // in case there are no commas
		for( z = 0; z < v.size(); z++ )
		{
			Object o = v.elementAt( z );
			if(o instanceof String)
			{
				String s = (String)o;
				if(s.equals(","))
				{
					int currentSize = v.size();
					// More than one element between two commas means an expression, which is
					// wrapped so that each parameter becomes a single element.
					if(z - ztemp > 2)
					{
						// This means there is an expression between the commas
						Vector vt = new Vector(0);
						int i;


						for(i = ztemp+1;i < z;i++)
							vt.addElement(v.elementAt(i));

						Expression e = new Expression(expr,vt);

						Vector temp = new Vector(0);
						for(i = 0; i <= tempVecPtr ; i++) temp.addElement( tempVec.elementAt( i ) );
						temp.addElement(e);
						for(i = z;i < v.size();i++)
							temp.addElement(v.elementAt(i));
						tempVec = temp;
					}

					int newSize = tempVec.size();
					// Maps the comma's index in v to its index in tempVec by subtracting the
					// number of elements folding has removed so far.
					tempVecPtr = z - (currentSize - newSize);
					ztemp = z;
				}
			}
		}
		// Handles the segment after the last comma, or the whole list when there is no comma, with
		// ztemp shifted into the compacted vector. For "a , b + c" the comma at index 1 leaves a
		// alone, and here b + c becomes one Expression, giving [a, ",", E] and [a, E] once commas
		// are removed.
		int oldSize = v.size();
		if( ( tempVec != null ) && ( tempVec.size() != 0 ) )
			v = tempVec;
		z = v.size();
		ztemp -= ( oldSize - z );
		if(z - ztemp > 2)
		{
			// This means there is an expression or constant between the commas
			Vector vt = new Vector(0);
			int i;


			for(i = ztemp+1;i < z;i++)
				vt.addElement(v.elementAt(i));

			Expression e = new Expression(expr,vt);

			Vector temp = new Vector(0);
			for(i = 0; i <= ztemp ; i++) temp.addElement( v.elementAt( i ) );
			temp.addElement(e);
			for(i = z;i < v.size();i++)
				temp.addElement(v.elementAt(i));
			v = temp;
			ztemp = z;
		}

		for(int i = 0;i < v.size();i++)
		{
			Object o = v.elementAt(i);
			if(o instanceof String)
			{
				String str = (String)o;
				if(str.equals(","))
				{
					// Decrementing i after the removal rechecks the element that shifted into this
					// slot.
					v.removeElementAt(i);
					i--;
					v.trimToSize();
				}
			}
		}

		Params = v;

		// Clears the values held by nested expression parameters now that Params is set.
		reset();
	}

	private int findMatchingParenthesis(Vector v,int lp)
	{
		// Throws the missing-left-parenthesis message when lp is past the end or does not hold a
		// "(" token.
		if(lp >= v.size())
			throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_LEFT_PARENTHESIS));

		Object otemp = v.elementAt(lp);

		if(!(otemp instanceof String))
			throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_LEFT_PARENTHESIS));

		String s = otemp.toString().trim();

		if(!s.equals("("))
			throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_LEFT_PARENTHESIS));

		Object o;
		int i = 0;
		String stemp;

		// Counts nesting depth: for ["(", a, "(", b, ")", ")"] starting at 0, the depth goes 1, 2,
		// 1, 0 and index 5 is returned.
		int count = 1;

		for(i = lp + 1;i < v.size();i++)
		{
			o = v.elementAt(i);
			if(o instanceof String)
			{
				stemp = o.toString().trim();
				if(stemp.equals("("))
					count++;
				else if(stemp.equals(")"))
						 count--;
				if(count == 0)
					return i;
			}
		}

		// Reached when the list ends before the depth returns to zero.
		throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_RIGHT_PARENTHESIS));
	}
    
    public Object getIntermediateInfo(){
        return GetValue();
    }
}
