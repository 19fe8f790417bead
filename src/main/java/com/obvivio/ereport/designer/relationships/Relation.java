/*
 * Holds one link between a source table field and a target table field, plus a type code drawn
 * from five constants. alreadyExists compares a candidate link against this one in both
 * directions. getRelationTypeName and getTypeInteger convert between the code and its upper-case
 * name. toString builds the text form that Relations.appendRelation parses back into a relation.
 */
package com.obvivio.ereport.designer.relationships;

import java.awt.Point;

/**
 *
 * This class is used to represent a relationship between two tables.
 *
 */

public class Relation {

	public String sourceT = null;
	public String sourceF = null;
	public String targetT = null;
	public String targetF = null;

	public int relationType = Relation.Indeterminate;

	/**
	 * Type codes run from 1 to 5; getRelationTypeName treats any int outside 1 to 4 as
	 * indeterminate.
	 */
	public static final int OneToOne = 1;
	public static final int OneToMany = 2;
	public static final int ManyToOne = 3;
	public static final int ManyToMany = 4;
	public static final int Indeterminate = 5;

	public Point Oldp1 = null;
	public Point Oldp2 = null;
	public int OldWidth1;
	public int OldWidth2;


	public Relation(String Tname, String Fname, String TTname, String TFname, int rt) {

		sourceT = Tname;
		sourceF = Fname;
		targetT = TTname;
		targetF = TFname;

		relationType = rt;

	}

	public String getSourceTable() {
		return sourceT;
	}

	public String getSourceField() {
		return sourceF;
	}

	public String getTargetTable() {
		return targetT;
	}

	public String getTargetField() {
		return targetF;
	}


	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	/**
	 * The type is ignored: a stored A.x to B.y matches (A, x, B, y) and also the reversed (B, y,
	 * A, x). The arguments must not be null, since equals is called on each of them.
	 */
	public boolean alreadyExists(String t1, String f1, String t2, String f2) {

		if(t1.equals(sourceT)
			&& t2.equals(targetT)
			&& f1.equals(sourceF)
			&& f2.equals(targetF)) {

			return true;

		}

		//SAME LINE
		//MOVE OTHER WAY
		if(t2.equals(sourceT)
			&& t1.equals(targetT)
			&& f2.equals(sourceF)
			&& f1.equals(targetF)) {

			return true;

		}

		return false;

	}

		static String getRelationTypeName(int relationType) {

			switch(relationType) {

				case OneToOne:
					return "ONE_TO_ONE";
				case OneToMany:
					return "ONE_TO_MANY";
				case ManyToOne:
					return "MANY_TO_ONE";
				case ManyToMany:
					return "MANY_TO_MANY";
			}

			return "INDETERMINATE";

		}

		/**
		 * Exact, case-sensitive inverse of getRelationTypeName; any other string yields
		 * Indeterminate.
		 */
		static int getTypeInteger(String sRelation) {

			if(sRelation.equals("ONE_TO_ONE"))
				return Relation.OneToOne;
			if(sRelation.equals("ONE_TO_MANY"))
				return Relation.OneToMany;
			if(sRelation.equals("MANY_TO_ONE"))
				return Relation.ManyToOne;
			if(sRelation.equals("MANY_TO_MANY"))
				return Relation.ManyToMany;

			//UNKNOWN_TYPE
			return Relation.Indeterminate;

		}

		public String toString() { return toString("`"); }

		public String toString(String sQ) {

			try {

				// Produces source-target, TYPE, such as A.x-B.y, ONE_TO_MANY;
				// Relations.appendRelation splits this text at the first comma and then at the
				// first hyphen. Any exception is printed and null is returned.
				return new StringBuffer(String.valueOf(WhereClause.quoteQualifiedName(sourceT, sourceF, sQ))).append("-").append(WhereClause.quoteQualifiedName(targetT, targetF, sQ)).append(", ").append(Relation.getRelationTypeName(relationType)).toString();

			} catch(Exception ex) {

				ex.printStackTrace();
				return null;

			}

		}

		public String getRelationString(String sDivider, String sQ) {

			try {

				// Uses the same quoting as toString but leaves out the type, and pads the divider
				// with spaces on both sides.
				return new StringBuffer(String.valueOf(WhereClause.quoteQualifiedName(sourceT, sourceF, sQ))).append(" ").append(sDivider).append(" ").append(WhereClause.quoteQualifiedName(targetT, targetF, sQ)).toString();

			} catch(Exception ex) {

				ex.printStackTrace();
				return null;

			}

		}

}
