/*
 * Keeps an ordered list of Relation objects, each linking a field of a source table to a field of
 * a target table, and answers lookups over that list. Each lookup scans the whole list and treats
 * either end of a relation as a match; some compare table names exactly, others ignoring case.
 * Within this class only addRelation appends entries, refusing self-links and entries that
 * alreadyExists reports as present, but callers can also change the list through the Vector that
 * getRelationVector returns.
 */
package com.obvivio.ereport.designer.relationships;

import java.util.Vector;

    public class AllRelations {
        /**
         * Holds Relation instances in insertion order; the indexes used by deleteRelation and
         * getRelationAt refer to this order.
         */
        Vector vRelations = new Vector();
        public AllRelations() {
        }

        //return an array of String containing all tables related to this tables
        public String[] getRelatedTables(String table)
        {
            // A table linked by several relations is collected once per relation, so the result
            // can hold the same name more than once. Matching here uses equals, so "Orders" does
            // not match "orders".
            Vector v = new Vector();
            Relation r = null;
            for(int i=0;i<vRelations.size();i++)
            {
                r = (Relation) vRelations.elementAt(i);
                if(table.equals(r.getSourceTable())) {
                    v.addElement(r.getTargetTable());
                } else {
                    if(table.equals(r.getTargetTable())) {
                       v.addElement(r.getSourceTable());
                    }
                }
            }
            String[] s = new String[v.size()];
            for(int i=0;i<v.size();i++)
            {
                s[i] = (String) v.elementAt(i);
            }
            return s;
        }

        /**
         * Returns every relation whose source end or target end is exactly the given table and
         * field; the continue keeps one relation from being added twice when both of its ends
         * match.
         */
        public Vector getRelationsForField(String sourceT, String sourceF)
        {
            Vector vR = new Vector();
            for(int i=0;i<vRelations.size();i++)
            {
                Relation r = (Relation) vRelations.elementAt(i);
                String s = r.getSourceTable();
                String f = r.getSourceField();
                if(sourceT.equals(s) && sourceF.equals(f))
                {
                    vR.addElement(r);
                    continue;
                }
                s = r.getTargetTable();
                f = r.getTargetField();
                if(sourceT.equals(s) && sourceF.equals(f))
                {
                    vR.addElement(r);
                    continue;
                }
            }
            return vR;
        }
        //is there a Relationship here
        public boolean hasRelation(String t, String f)
        {
            // Case-sensitive check of whether either end of any relation is the given table and
            // field; an empty list gives false.
            for(int i=0;i<vRelations.size();i++)
            {
                Relation r = (Relation) vRelations.elementAt(i);
                String st = r.getSourceTable(),sf = r.getSourceField(),
                        tt = r.getTargetTable(),tf = r.getTargetField();
                if((st.equals(t) && sf.equals(f)))
                    return true;
                if((tt.equals(t) && tf.equals(f)))
                    return true;
            }
            return false;
        }
        /**
        * Retrieves all the relations for a specified pair of Talbes
        * NOTE: the direction of the Relation is NOT important, in otherwords the sourceT
        * can eaither be THE source or THE destination
        */
        public Vector getRelations(String sourceT, String targetT)
        {
            // Names match ignoring case, so asking for ("a","b") returns relations stored as A→B
            // and also those stored as B→A.
            Vector vR = new Vector();
            for(int i=0;i<vRelations.size();i++)
            {
                Relation r = (Relation) vRelations.elementAt(i);
                String s = r.getSourceTable();
                String t = r.getTargetTable();
                if(sourceT.equalsIgnoreCase(s) && targetT.equalsIgnoreCase(t)) vR.addElement(r);
                else
                    if(targetT.equalsIgnoreCase(s) && sourceT.equalsIgnoreCase(t)) vR.addElement(r);
            }
            return vR;
        }

        public Relation getRelation(String sourceT, String targetT)
        {
            // Returns the first relation joining the two tables in either direction, ignoring
            // case, or null when none does.
            for(int i=0;i<vRelations.size();i++)
            {
                Relation r = (Relation) vRelations.elementAt(i);
                String s = r.getSourceTable();
                String t = r.getTargetTable();
                if(sourceT.equalsIgnoreCase(s) && targetT.equalsIgnoreCase(t)) return r;
                else
                    if(targetT.equalsIgnoreCase(s) && sourceT.equalsIgnoreCase(t)) return r;
            }
            return null;
        }

        public Vector getRelations(String sTable)
        {
            // Builds new Relation copies turned so that the requested table is always the source:
            // a stored B.y→A.x asked for with "A" comes back as A.x→B.y. Each copy gets type 5
            // whatever the stored type was, and the stored entries are left unchanged.
            Vector vR = new Vector();
            for(int i=0;i<vRelations.size();i++)
            {
                Relation r = (Relation) vRelations.elementAt(i);
                String s = r.getSourceTable();
                String t = r.getTargetTable();
                if(s.equalsIgnoreCase(sTable))
                {
                    Relation rRet = new Relation(s,r.getSourceField(),t,r.getTargetField(),5);
                    vR.addElement(rRet);
                }
                if(t.equalsIgnoreCase(sTable))
                 {
                    Relation rRet = new Relation(t,r.getTargetField(),s,r.getSourceField(),5);
                    vR.addElement(rRet);
                }
            }
            return vR;
        }
        public Vector getRelationVector()
        {
            // Returns the live list, not a copy, so changes the caller makes show up here.
            return vRelations;
        }

        public boolean addRelation(String sourceT, String sourceF, String targetT, String targetF, int relationType)
        {
            // A relation from a table to itself, compared ignoring case, is refused and reported
            // as false.
            if(sourceT.equalsIgnoreCase(targetT)) return false;
            // check if it exist already
            for(int i=0;i<vRelations.size();i++)
            {
                Relation r = (Relation) vRelations.elementAt(i);
                if(r.alreadyExists(sourceT,sourceF,targetT,targetF)) return false;
            }
            // Reaching here means no stored relation reported a match, so the new entry is
            // appended and true is returned.
            Relation r = new Relation(sourceT,sourceF,targetT,targetF,relationType);
            vRelations.addElement(r);
            return true;
        }

        public void deleteRelation(int i)
        {
            // Throws ArrayIndexOutOfBoundsException when i is outside 0..size()-1.
            vRelations.removeElementAt(i);
        }

        public void clearRelations()
        {
            vRelations.removeAllElements();
            // After this, getRelationVector returns a new Vector; a reference fetched earlier
            // still points to the old, now empty, one.
            vRelations = new Vector();
        }
        public int size() {
            return vRelations.size();
        }
        public  Relation getRelationAt(int i) {
            // Same index range as deleteRelation; the cast assumes only Relation objects were put
            // in the list.
            return (Relation) vRelations.elementAt(i);
        }
    }
