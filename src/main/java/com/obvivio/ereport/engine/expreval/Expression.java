/*
 * Compiles a token vector into a nested tree and evaluates it. The constructor runs createTree,
 * which replaces each bracketed run with a child Expression, each registered function name plus
 * its bracketed arguments with the object expr.getFunction returns, and other non-operator names
 * with a Reference. GetValue asks each element for its value and hands the list to
 * ArithEval.evaluate. When the first element is a Now, the "+"/"-" offsets after it are detached
 * first, applied to the date result as calendar shifts, and v is then restored from a clone.
 * getTagsContainedInFormula lazily builds the tag list and routing table that logValue and
 * changeID rely on.
 */
package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.TmplMgr;
import com.obvivio.ereport.engine.expreval.functions.Now;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 This is the data structure to which the ExpressionTree
 is 'compiled' and subsequently executed.  This is not to
 be used by callers directly.
 */

public class Expression implements IExpression {
	/**
	 * After construction this holds operator strings, child Expression objects, References,
	 * function objects and any other elements the caller supplied; GetValue removes elements
	 * temporarily and puts its snapshot back on the paths that return.
	 */
	public Vector v;

	ExprEvaluator expr;
	private static final transient ResourceManager RM = ExprEvaluator.RM;
	

  public  String toString()
  {
    return "EXP " + v.toString();
  }
	
	public void resetValue(Object value) {
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if(o instanceof IExpressionElement)
				((IExpressionElement)o).resetValue(value);
		}
	}
	
	/**
	 * Strings are copied as they are, a child Expression is wrapped in parentheses, other elements
	 * collapse themselves, and any other object is dropped from the text.
	 */
	public String collapse() {
		StringBuffer retval = new StringBuffer("");
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof String)
				retval.append(o.toString());
			else if (o instanceof Expression)
				retval.append('(' + ((IExpressionElement) o).collapse() + ')');
			else if (o instanceof IExpressionElement)
				retval.append(((IExpressionElement) o).collapse());
		}
		return retval.toString();
	}
	
	private String DefaultSectionId;
	private TmplMgr tm;
	
	public String getDefaultSection(){
	    return new String (DefaultSectionId);
	}
	/**
	 * The id is stored trimmed and upper-cased, so " sec1 " becomes "SEC1", and a null id leaves
	 * the previous one in place; tm is stored either way, and children receive the raw SectionId
	 * unchanged.
	 */
	public void setDefaultSection( TmplMgr tm, String SectionId){
	    if ( SectionId != null )
	        DefaultSectionId = new String(SectionId.trim().toUpperCase());
	    this.tm = tm;
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof IExpression) {
                ((IExpression) o).setDefaultSection( tm, SectionId );
            }
        }		
	}

    public void reset()
    {
      Enumeration e = v.elements();
      while( e.hasMoreElements() )
      {
        Object o = e.nextElement();
        if( o instanceof IExpression )
          ((IExpression)o).reset();
      }
    }
	
	/**
	 * Children are renamed first; the local tag list and routing table are touched only if
	 * getTagsContainedInFormula has already built them, and the route vector moves to the new key
	 * unchanged.
	 */
	public void changeID(String OldId, String NewId) {
		
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof IExpression) {
				((IExpression) o).changeID(OldId, NewId);
			}
		}

		if (TagsContained != null) {
			if (TagsContained.indexOf(OldId) >= 0) {
				TagsContained.removeElement(OldId);
				TagsContained.addElement(NewId);
				TagsContained.trimToSize();
			}
		}
		
		if (RoutingTable != null) {
			if (RoutingTable.containsKey(OldId)) {
				Object o = RoutingTable.get(OldId);
				RoutingTable.remove(OldId);
				RoutingTable.put(NewId, o);
			}
		}
	}
	
	
	public Object GetValue() {
		Vector Values = new Vector(0);
		int vsize = this.v.size();
		Vector vHandleNow = null;
		// Snapshot taken before the Now handling below removes elements from this.v, so the
		// original element order can be put back afterwards.
		Vector vClone = (Vector) v.clone();
	
		// check if expression contains now
		if (vsize != 0 && v.elementAt(0) instanceof Now) {

			// iterate through the expression to remove 'now' portion from it
			vHandleNow = new Vector();
			// Only a "+" or "-" directly after a Now is detached, together with the operand after
			// it; [Now, "+", ref] leaves v as [Now] and vHandleNow as ["+", text of ref].
			for (int ctr = 1; ctr < vsize; ctr++) {
				String temp = v.elementAt(ctr) instanceof String ? (String) v.elementAt(ctr) : null;
				if (temp instanceof String
					&& v.elementAt(ctr - 1) instanceof Now
					 && (temp.equals("+") || temp.equals("-"))) {
					vHandleNow.addElement(temp);

					// removing the operator ('+','-')
					this.v.removeElementAt(ctr);
					vsize--;

					// The operand must be a Reference; the text kept is read by getFinalResult as
					// a count followed by a two-character unit tag.
					String fromReference = ((Reference) v.elementAt(ctr)).toString();
					// skip the 4-character prefix of the reference's string form
					temp = fromReference.substring(4, fromReference.length());
					vHandleNow.addElement(temp);

					// removing the operand(Reference) to/from datetime value of 'now'
					this.v.removeElementAt(ctr);
					// Stepping back re-tests the same index, which now holds the token after the
					// removed operand and again follows the Now, so a chain such as now + a - b is
					// detached completely.
					ctr--;
					vsize--;
				}
			}
			if (vHandleNow.size() == 0)
				vHandleNow = null;
		}

		for (int i = 0; i < vsize; i++) {
			Object o = v.elementAt(i);
			if (o instanceof IExpressionElement) {
				Object oElem = ((IExpressionElement) o).GetValue();
				// A single element valuing null makes the whole expression 0.0.
				if (oElem == null) {
					if (vHandleNow != null)
						this.v = vClone;
					return new Double(0);
				}
				Values.addElement(oElem);
			} else {
				Values.addElement(o);
			}
		}

		// With only the Now left, ArithEval returns that single value unchanged, and
		// getFinalResult needs it to be a Date; other Number results are widened to Double.
		Object retvalo = ArithEval.evaluate(Values);
		if (retvalo instanceof Number) {
			if (!(retvalo instanceof Double)) {
				retvalo = new Double(((Number) retvalo).doubleValue());
			}
		}

		if (vHandleNow != null) {
			retvalo = getFinalResult(retvalo, vHandleNow);
			this.v = vClone;
		}

		return retvalo;
	}

	/**
	* Addition/Substraction of intervals to a timestamp based on the contents of second parameter
	* @param obj
	* @param vHandleNow
	* @return
	*/
	private Object getFinalResult(Object obj, Vector vHandleNow) {
		// vHandleNow alternates operator and operand. For "+" with "12MM" the coefficient is 12
		// and the tag "MM" from the resource table shifts the calendar by twelve months; "-"
		// negates the coefficient, and an operand of only two characters gives 0. Any exception,
		// such as a non-Date result or a non-numeric count, is swallowed and obj comes back
		// unchanged, because it is replaced only after every shift has succeeded.
		try {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime((Date) obj);
			int len = vHandleNow.size();

			for (int ctr = 0; ctr < len; ctr++) {
				String operator = (String) vHandleNow.elementAt(ctr);

				if (ctr % 2 == 0 && (operator.equals("+") || operator.equals("-"))) {
					ctr++;

					String operand = (String) vHandleNow.elementAt(ctr);
					int coefficient = 0;

					if (operand.length() > 2)
						coefficient = new Integer(operand.substring(0, operand.length() - 2)).intValue();

					coefficient = (operator.equals("+")) ? coefficient : (0 - coefficient);
					String toTest = operand.substring(operand.length() - 2, operand.length());

	                if ( toTest.equals(RM.getString(R_expreval.EXPR_TAG_YY)) ) // XXXYY
	                	cal.add(Calendar.YEAR, coefficient);
	                else if ( toTest.equals(RM.getString(R_expreval.EXPR_TAG_MM))) //XXXMM
	                	cal.add(Calendar.MONTH, coefficient);
	                else if(toTest.equals(RM.getString(R_expreval.EXPR_TAG_DD))){ //XXXDD
	                    cal.add(Calendar.DATE, coefficient);
	                }
	                else if(toTest.equals(RM.getString(R_expreval.EXPR_TAG_HH))){ //XXXHH
	                    cal.add(Calendar.HOUR, coefficient);
	                }
	                else if(toTest.equals(RM.getString(R_expreval.EXPR_TAG_MN))){ //XXXMN
	                    cal.add(Calendar.MINUTE, coefficient);
	                }
	                else if(toTest.equals(RM.getString(R_expreval.EXPR_TAG_SS))){ //XXXSS
	                    cal.add(Calendar.SECOND, coefficient);
	                }
				}
			}
			// The shifted calendar time is returned as a java.sql.Timestamp.
			obj = new Timestamp(cal.getTime().getTime());
		} catch (Exception ex) {
		}

		return obj;
	}
	
	/**
	 * Maps each tag id to the child IExpressions that contain it; stays null until
	 * getTagsContainedInFormula runs.
	 */
	private Hashtable RoutingTable = null;
	
	Vector TagsContained;
	
	/**
	 * Needs getTagsContainedInFormula to have run first, since RoutingTable is null before then.
	 * Every child on the route is called even after one returns true, and the result is true if
	 * any did; an id with no route gives false.
	 */
	public boolean logValue(String Id, Object Value) {
		if (!RoutingTable.containsKey(Id)) {
			return false;
		}
		Vector v = (Vector) RoutingTable.get(Id);
		int vsize = v.size();
		boolean retval = false;
		boolean temp = false;
		for (int i = 0; i < vsize; i++)
		{
			temp = ((IExpression)v.elementAt(i)).logValue(Id, Value);
			if (!retval)
				retval = temp;
		}
		return retval;
	}
	
	/**
	 * The result is cached on the first call, so later changes to v do not update it. Only
	 * IExpression children contribute ids; an id found in two children is listed once here but
	 * routed to both.
	 */
	public Vector getTagsContainedInFormula()
	{
		if (TagsContained != null)
			return TagsContained;
		RoutingTable = new Hashtable();	
		TagsContained = new Vector(0);
		
		Enumeration e = v.elements();	
		
		Object vo = null;
		
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			//Iterate through the expression elements 
			if (o instanceof IExpression)
			{
				Vector vtemp = ((IExpression)o).getTagsContainedInFormula();
				int vtempsize = vtemp.size();
				for (int i = 0; i < vtempsize; i++)
				{
					vo = vtemp.elementAt(i);
					Vector Routes;
					//Add the entry into the routing table too
					if ( !RoutingTable.containsKey(vo) )
						RoutingTable.put(new String((String)vo), Routes = new Vector());
					else
						Routes = (Vector)RoutingTable.get(vo);
					Routes.addElement(o);

					if (TagsContained.indexOf(vo) < 0)
						TagsContained.addElement(vo);
				}	
					
			}

		}		
		return TagsContained;		
	}

	public Expression(ExprEvaluator expr, Vector v) {
		this.expr = expr;
		this.v = v;
		createTree();
	}

	/**
	 * Each replacement builds a new vector and the loop carries on at the same index, which now
	 * holds a non-String element. For a * ( b + c ), "a" becomes a Reference, the "(" at index 2
	 * matches the ")" at 6, and b + c becomes a child Expression built recursively by its
	 * constructor, leaving [Reference, "*", Expression].
	 */
	private void createTree() {
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof String) { // checking for operators and functions
				String str = o.toString().trim();
				if (str.equals("(")) { // it's a subexpression
					int rp = findMatchingParenthesis(i);
					Vector vtemp = new Vector(0);
					for (int j = 0; j < i; j++) {
						vtemp.addElement(v.elementAt(j));
					}

					Vector params = new Vector(0);
					for (int k = i + 1; k < rp; k++) {
						params.addElement(v.elementAt(k));
					}

					Expression etemp = new Expression(expr, params);
					// A single element in brackets is unwrapped, except a negative NumberConstant,
					// which stays inside a child Expression so collapse prints it back with its
					// brackets, as in (-3).
					if (etemp.v.size() == 1) {
						// expressions like (1) or brackets around variable name get eliminated
						Object oa = etemp.v.elementAt(0);
						if (oa instanceof NumberConstant) {
							double d = ((Double) ((NumberConstant) oa).GetValue()).doubleValue();
							if (d < 0)
								vtemp.addElement(etemp);
							else
								vtemp.addElement(oa);
						}
						else
							vtemp.addElement(oa);
					} else
						vtemp.addElement(etemp);
					for (int l = rp + 1; l < v.size(); l++) {
						vtemp.addElement(v.elementAt(l));
					}
					v = vtemp;
				} else if (expr.isFunction(str)) { // it's a function
					// The function name must be followed at i + 1 by "(", otherwise
					// findMatchingParenthesis throws; the tokens between the brackets become the
					// unparsed parameter vector.
					int rp = findMatchingParenthesis(i + 1);
					Vector vtemp = new Vector(0);
					for (int j = 0; j < i; j++) {
						vtemp.addElement(v.elementAt(j));
					}
					Vector params = new Vector(0);
					for (int k = i + 2; k < rp; k++) {
						params.addElement(v.elementAt(k));
					}
					vtemp.addElement(expr.getFunction((String) v.elementAt(i), params));
					for (int l = rp + 1; l < v.size(); l++) {
						vtemp.addElement(v.elementAt(l));
					}
					v = vtemp;
				} else { //general case
				    //check if the next element in the vector is a ( and is not preceded by a function and is not an operator
				    if( ! expr.isFunction(str) && ( i < v.size() - 1 ) ){
                        Object next = v.elementAt(i+1);
				        if( next instanceof String ){
                            String nextText = next.toString().trim();
                            String curr = ((String) v.elementAt(i)).trim();
                            if (nextText.equals("(") && "*/+-".indexOf(curr) < 0 ) {
                                MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_NOT_REGISTERED));
                                String msg = mf.format(new Object[] { str });
                                throw new RuntimeException(msg);
                            }
                        }
				    }
                    if ("*/+-".indexOf(str) < 0) //not an operator
						v.setElementAt(new Reference((String) v.elementAt(i)), i);					
				}
			}
		}
		// When the whole vector reduces to one child Expression, its elements are adopted
		// directly, removing a needless level.
		if (v.size() == 1) {
			Object o = v.elementAt(0);
			if (o instanceof Expression)
				v = ((Expression) o).v;
		}
	}

	/**
	 * lp must index a "(" token; a depth counter rises on "(" and falls on ")". For ( a ( b ) )
	 * with lp 0 the depth goes 1, 2, 1, 0 and index 5 is returned; running out of tokens first
	 * throws.
	 */
	private int findMatchingParenthesis(int lp) {
		if (lp >= v.size()) {
			throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_LEFT_PARENTHESIS));
		}
		Object otemp = v.elementAt(lp);
		if (!(otemp instanceof String)) {
			throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_LEFT_PARENTHESIS));
		}
		String s = otemp.toString().trim();
		if (!s.equals("(")) {
			throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_LEFT_PARENTHESIS));
		}
		int i = 0;
		int count = 1;

		for (i = lp + 1; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof String) {
				String stemp = o.toString().trim();
				if (stemp.equals("(")) {
					count++;
				} else if (stemp.equals(")")) {
					count--;
				}
				if (count == 0) {
					return i;
				}
			}
		}
		throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISSING_RIGHT_PARENTHESIS));
	}

	/**
	 * Delegates to the first IExpressionElement found, so later elements are not consulted; only a
	 * vector with no such element is evaluated.
	 */
	public Object getIntermediateInfo() {
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);

			if (o instanceof IExpressionElement) {
				return ((IExpressionElement) o).getIntermediateInfo();
			}
		}
		return GetValue();
	}

}
