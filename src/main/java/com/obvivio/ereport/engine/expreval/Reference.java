/*
 * Represents one formula operand that names either a cell (a plain name or the THIS keyword) or a
 * table column written as [section:]table.column, and holds the value delivered to it. The
 * constructor parses the text through checkIfTableRef, and changeID can parse it again. The owning
 * formula learns the tag name from getTagsContainedInFormula and delivers values through logValue
 * when an Id matches. GetValue returns the stored value, except that once setDefaultSection has
 * supplied a template manager, labels and runtime parameter fields are looked up there first.
 */
package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.TmplMgr;

import java.util.Vector;

/**
 * Class to contain references to other cells represented within the Expressions themselves.
 */
public class Reference implements IExpression
{
	/** Holds the actual value of the cell referenced */
	Object Val = "";
	/** The source of the reference (the ECELL or a reference within the expression) */
   String Source;
   /**
	 * The sectionId
	 */
   String SectionId = "";
   
   /**
	 * The TableName 
	 */
   String TableName;
   /**
	 * The ColumnName
	 */
   String ColumnName;
	/**
	* The default section identifier
	*/
	private String DefaultSection = "";
 
	/**
	 * Template manager supplied by setDefaultSection; while it is null, GetValue returns only the
	 * logged value.
	 */
	TmplMgr tm;
	private static final transient ResourceManager RM = ExprEvaluator.RM;

	public void resetValue(Object value)
	{
		 if(value == null)
		     Val = "";
		 else
		     Val = value;
	}

	public boolean referenceToTable()
	{
		return (TableRef);
	}

	/** 
	  * Return the default SectionID for Section-type references.
	  */
	public String getDefaultSection()
	{
      return DefaultSection.toString();
	}

	/** 
	  * Set the default SectionID for Section-type references.
	  */
	public void setDefaultSection(TmplMgr tm,String SectionId)
	{
		this.tm = tm;
		if(SectionId == null)
          return;
      else
		    this.DefaultSection = new String(SectionId).trim().toUpperCase();
	}

	/**
	 * Set only by checkIfTableRef; when true, Source stays null and the section, table and column
	 * fields hold the reference.
	 */
	private boolean TableRef = false;

	public String toString()
	{
		return "REF ".concat(String.valueOf(Source));
	}

	/** 
	  * Return a String representation of the reference: the cell name,
	  * or the table column, prefixed by its section if one is given.
	  */
	public String collapse()
	{
		if(TableRef)
		{
			// Only an explicit section is shown here; the default section is left out of the
			// collapsed text.
			if(this.SectionId.length() > 0)
				return SectionId + ":" + TableName + "." + ColumnName;
            else
            	return TableName + "." + ColumnName;
		}
		else
		{
			return new String(this.Source);
		}
	}

	public Vector getTagsContainedInFormula()
	{

		Vector v = new Vector(0);

		if(TableRef == false)
			v.addElement(this.Source);
		else
		{
			String t = "";

			// An explicit section wins over the default. With neither, the tag starts with a bare
			// colon, such as ":ORDERS.QTY", which is the same form logValue builds from an empty
			// section.
			if(this.SectionId.length() > 0)
				t = SectionId + ":" + TableName + "." + ColumnName;
            else if(this.DefaultSection.length() > 0)
            {
                    t = this.DefaultSection + ":" + TableName + "." + ColumnName;
            }
			else
            {
                t = this.DefaultSection + ":" + TableName + "." + ColumnName;
                t = t.toUpperCase();
            }
			v.addElement(t);
		}
		return v;
	}

	public void reset()
	{
		Val = "";
	}

	public void changeID(String OldId, String NewId)
	{
		if(TableRef)
		{
			// NewId is stored as given, not trimmed or uppercased.
			if(OldId.equalsIgnoreCase(SectionId))
				SectionId = new String(NewId);
			if(DefaultSection.equalsIgnoreCase(OldId))
				DefaultSection = new String(NewId);
		}
		else
		{
			// A renamed cell may become a table reference, in which case checkIfTableRef fills the
			// table fields and sets TableRef, and Source is cleared.
			if(Source.equalsIgnoreCase(OldId))
			{
				if(checkIfTableRef(NewId))
					Source = null;
				else
					Source = new String(NewId);
			}
		}
	}

	private boolean checkIfTableRef(String src)
	{
		int colon;

		if(src.indexOf(".") > 0)
		{
			TableRef = true;

			// For "s1:Orders.Qty" the section is S1, the table ORDERS and the column QTY; a colon
			// at index 0 is skipped without setting a section.
			if((colon = src.lastIndexOf(":")) > 0)
			{
				SectionId = new String(src.substring(0,colon)).trim().toUpperCase();
			}
			// With no colon, colon is -1, so ++colon starts the substring at 0 and the whole text
			// is split at its first dot.
			src = src.substring(++colon).trim();
			TableName = src.substring(0,src.indexOf(".")).trim();
			ColumnName = src.substring(src.indexOf(".") + 1).trim();
			TableName = this.getRidOfAccents(new String(TableName)).toUpperCase();
			ColumnName = this.getRidOfAccents(new String(ColumnName)).toUpperCase();

			return true;
		}
		return false;
	}

	public Reference(String src)
	{
		if(checkIfTableRef(src))
			return;

		Source = new String(src).trim();

		// The THIS keyword keeps the spelling from the resource bundle, while every other cell
		// name is uppercased so that logValue can compare Ids exactly.
		if(Source.equalsIgnoreCase(RM.getString(R_expreval.KEY_WRD_THIS)))
			Source = new String(RM.getString(R_expreval.KEY_WRD_THIS));
		else
			Source = Source.toUpperCase();
	}

	private String getRidOfAccents(String Name)
	{
		int temp = 0;

		// Keeps the text between backticks: "`Order Lines`" first loses its closing backtick, then
		// everything up to and including the opening one, giving "Order Lines".
		temp = Name.lastIndexOf("`");

		if(temp > 0)
			Name = Name.substring(0,temp);
		temp = Name.indexOf("`");
		if(temp >= 0)
			Name = Name.substring(temp + 1);

		return Name;
	}

	public Object GetValue()
	{
		if(tm == null)
			return Val;

		if(tm.isLabel(Source))
		    return tm.getLabel(Source);

		// Return the runtime parameter field value in a formula.
		if(tm.isRuntimeParameterField(Source))
			return tm.getResolvedRuntimeParamValue(Source);

        return Val;
	}

	public boolean logValue(String Id, Object Val)
	{
		boolean retval = false;

		if(TableRef)
		{
			boolean xfer = false;
			// Id is compared case-sensitively, so it must already be uppercase; it may match
			// either the default-section form or the explicit-section form of the column.
			if(!xfer && Id.equals(new String(DefaultSection+":"+TableName+"."+ColumnName).toUpperCase()))
				xfer = true;

			if(!xfer && Id.equals(new String(SectionId+":"+TableName+"."+ColumnName).toUpperCase()))
				xfer = true;
			if(xfer)
			{
				this.Val = Val;
                if(this.Val == null ) {
                this.Val = "";
                }
                return true;                
            }
			else
            {
				return false;
            }
		}
		if(Id.equals(Source))
		{
			this.Val = (Val == null) ? "" : Val;
			retval = true;
		}
        if(Val == null )
        Val = "";
		return retval;
	}
    
    public Object getIntermediateInfo(){
        return GetValue();
    }
}
