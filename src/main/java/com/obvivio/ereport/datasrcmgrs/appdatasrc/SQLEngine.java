package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.Node;

import java.util.Vector;

/**
 * Orders tables for joining: groups of tables linked by joins come first, then the tables that
 * take part in no join.
 */
class SQLEngine
{
    public static final String ERW_SEPARATE_JOIN = "***SeparateJoin***" ; //NOI18N

    /*
     * The following method returns the join sequence of a given set
     * of joins and tables: groups of tables linked through joins,
     * followed by the tables that take part in no join.
     *
     * e.g. tables a, b, c, d ...
     * joins  xa.ca=xc.oc
     *        xa.ac=yd.od
     *        xb.bc=yc.bd  etc.
     */
    static Vector getJoinSequence (String[] sTables, String[] sJoins)
    {
        // Each result element is either a Vector of table names reachable from one another through
        // joins, or a bare String for a table in no join. All groups precede the bare names.
        Vector tableList = new Vector();
        Vector relations = new Vector();
        // Find all the relations in any of the Joins
        Vector vJoins = new Vector();
        // Equal join strings are kept once, so a repeated join neither counts twice nor is walked
        // twice.
        for (int i = 0; i < sJoins.length; i++){
            if (!vJoins.contains(sJoins[i])) {
                vJoins.addElement(sJoins[i]);
            }
        }
        // Create another tableList with the all Table names and 0 relations each
        RelationCount rc;
        for (int i = 0; i < sTables.length; i++) {
            rc = new RelationCount(sTables[i]);
            tableList.addElement(rc);
        }
        // increase number of relations for each table in 'tableList'
        for (int i = 0; i < vJoins.size(); i++) {
            Vector vColumns = QueryProcessor
                                .parseStringForCols((String)vJoins.elementAt(i));
            Vector vTables = QueryProcessor.getTablesFromCols(vColumns);
            for (int j = 0; j < vTables.size(); j++) {
                String tbl = (String)vTables.elementAt(j);
                // Names not in sTables get no RelationCount and are not counted.
                RelationCount tempTable = findTable(tableList,tbl);
                if (tempTable != null) {
                	tempTable.incrementCount();
                }
                relations.addElement(tbl);
            }
        }
        // sort tableList 'tableList' in Ascending order on Number of Relations
        sortTablesOnRelations(tableList);
        // find all the tables ignored by joins (which are un-related).
        Vector unRelatedTables = new Vector();
        // Ascending order puts every zero-count table at the front, so the scan can stop at the
        // first table that has a relation.
        for (int i = 0; i < tableList.size(); i++) {
            rc = (RelationCount)tableList.elementAt(i);
            if (rc.getNoOfRelations() != 0)
                break;
            unRelatedTables.addElement(rc.getTableName());
            // Only slot 0 is ever removed here; i-- re-reads the entry that slides into it.
            tableList.removeElementAt(i);
            i--;
        }
        // Now process each join
        Vector queue = new Vector();
        SubTree st = new SubTree();
        while (vJoins.size() > 0) {
            // With no pending table, a new group starts at the remaining table with the fewest
            // relations, as a new level-one child of the root.
            if (queue.size() <= 0) { // choose next Table from tableList[vectorized List]
                String tnm = ((RelationCount)tableList.elementAt(0)).getTableName();
                tableList.removeElementAt(0);
                SubTree stTemp = st.addChild(tnm);
                // A matching join is removed at once, and i-- re-reads the element that slides
                // into its place. Each join is consumed by the first table that reaches it.
                for (int i = 0; vJoins.size() > 0 && i < vJoins.size(); i++) {
                    Vector vColumns = QueryProcessor
                                        .parseStringForCols((String)vJoins.elementAt(i));
                    Vector vTables = QueryProcessor.getTablesFromCols(vColumns);
                    if (vTables.contains(tnm)) { // if we find the table in the current join
                        vJoins.removeElementAt(i); i--; // then we remove this specific join.
                        int index = vTables.indexOf(tnm);
                        // The other tables of the join become children of this table, once each,
                        // and are queued so their own joins are followed breadth-first.
                        for (int j = index-1; j >= 0; j--) { // all tables before index.  queue to be processed next
                            String tnm1 = (String)vTables.elementAt(j);
                            // check if tnm1 has already been added
                            Vector v = stTemp.getChildren();
                            boolean found = false;
                            for (int k = 0; !found && k < v.size(); k++) {
                                Node n = (Node)v.elementAt(k);
                                if (((String)(n.getObject())).equals(tnm1)) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                stTemp.addChild(tnm1); // stTemp is a "child" sub tree
                                queue.addElement(tnm1);
                            }
                        }
                        for (int j = index+1; j < vTables.size(); j++) { // all tables after index.
                            String tnm1 = (String)vTables.elementAt(j);
                            // check if tnm1 has already been added
                            Vector v = stTemp.getChildren();
                            boolean found = false;
                            for (int k = 0; !found && k < v.size(); k++) {
                                Node n = (Node)v.elementAt(k);
                                if (((String)(n.getObject())).equals(tnm1)) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                stTemp.addChild(tnm1); // stTemp is a "child" sub tree
                                queue.addElement(tnm1);
                            }
                        }
                    }
                }
            } else {
                while (queue.size() > 0) {
                    String tnm = (String)queue.elementAt(0);
                    queue.removeElementAt(0);
                    // Only names still on tableList are expanded, and each is removed here, so a
                    // table is expanded at most once even when joins form a cycle.
                    RelationCount rc1 = findTable(tableList, tnm);
                    if (rc1 != null) {
                        tableList.removeElement(rc1);
                        SubTree stTemp = st.findNodeByObject(tnm);
                        for (int i = 0; vJoins.size() > 0 && i < vJoins.size(); i++) {
                            Vector vColumns = QueryProcessor
                                                .parseStringForCols((String)vJoins.elementAt(i));
                            Vector vTables = QueryProcessor.getTablesFromCols(vColumns);
                            if (vTables.contains(tnm)) {
                                // if we find the table in the current join
                                vJoins.removeElementAt(i); i--;
                                // then we remove this specific join.
                                int index = vTables.indexOf(tnm);
                                for (int j = index-1; j >= 0; j--) { // all tables before index.  
	                                // queue to be processed next
                                    String tnm1 = (String)vTables.elementAt(j);
                                    // check if tnm1 has already been added
                                    Vector v = stTemp.getChildren();
                                    boolean found = false;
                                    for (int k = 0; !found && k < v.size(); k++) {
                                        Node n = (Node)v.elementAt(k);
                                        if (((String)(n.getObject())).equals(tnm1)){
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        stTemp.addChild(tnm1);
                                        queue.addElement(tnm1);
                                    }
                                }
                                // all tables after index.
                                for (int j = index+1; j < vTables.size(); j++) {
                                    String tnm1 = (String)vTables.elementAt(j);
                                    // check if tnm1 has already been added
                                    Vector v = stTemp.getChildren();
                                    boolean found = false;
                                    for (int k = 0; !found && k < v.size(); k++) {
                                        Node n = (Node)v.elementAt(k);
                                        if (((String)(n.getObject())).equals(tnm1)) {
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        stTemp.addChild(tnm1); // stTemp is a "child" sub tree
                                        queue.addElement(tnm1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // now show the tree as a vector
        Vector retval = new Vector();
        Vector tretval = new Vector();
        boolean added = false;
        SubTree stTemp = st;
        // Walks the tree in getNextLinear order. The root holds no object and is skipped.
        while (stTemp != null) {
            added = false;
            if (stTemp.getObject() != null) {
                if (!tretval.contains(stTemp.getObject())) {
                    // A level-one node starts a new group, so the names gathered so far are closed
                    // into one Vector.
                    if (tretval.size() > 0 && stTemp.getLevel() == 1) {
                        retval.addElement(tretval);
                        tretval= new Vector();
                        added = true;
                    }
                    tretval.addElement(stTemp.getObject());
                } // end if not found already
            } // end if object is non - null
            stTemp = stTemp.getNextLinear();
        } // end while (tree nodes exist)
        // With no joins the tree is empty, so the result begins with one empty Vector.
        if (!added || tretval.size() > 0) {
            retval.addElement(tretval);
        }
        // Tables in no join are appended as bare Strings, not wrapped in Vectors.
        for (int n = 0; n < unRelatedTables.size(); n++) {
            retval.addElement(unRelatedTables.elementAt(n));
        }
        return retval;
    }


    /*
     * sort Vector with RelationCount objects
     */
    static void sortTablesOnRelations (Vector v)
    {
        // Exchange sort: O(n²) and not stable, so tables with equal counts can change order. E.g.
        // counts a=1, b=2, c=1, d=0, in that order, end as d, c, a, b.
        int n = v.size();
        // do a simple exchange sort
        for (int i = 0; i < n-1; i++) {
            RelationCount ci = (RelationCount)v.elementAt(i);
            for (int j = i + 1; j < n; j++) {
                RelationCount cj = (RelationCount)v.elementAt(j);
                if (ci.noOfRelations > cj.noOfRelations) {
                    v.setElementAt(cj, i); v.setElementAt(ci, j);
                    // ci tracks whatever now sits in slot i, so later comparisons in this pass use
                    // the smaller count.
                    ci = cj;
                }
            }
        }
     }

    /**
     * Linear search by exact, case-sensitive name. The first match wins; null if absent.
     */
    static RelationCount findTable (Vector v, String tnm)
    {
        for (int i = 0; i < v.size(); i++) {
            RelationCount t = (RelationCount)v.elementAt(i);
            if (t.getTableName().equals(tnm))
                return t;
        }
        return null;
    }
} // end class SQLEngine
