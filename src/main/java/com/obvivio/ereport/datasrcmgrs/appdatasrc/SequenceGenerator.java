package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import com.obvivio.ereport.common.ResourceManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Static helpers that reduce a gate subtree to one result set. The private constructor prevents
 * instances.
 */
final class SequenceGenerator
{
    private transient static final ResourceManager RM = AppDataHandler.RM;

    private SequenceGenerator() throws Exception
    {

    }

    /**
     * Gate code 32 selects the AND strategy and 16 the OR strategy; any other code throws.
     */
    static IResultSet executeGate (QueryProcessor qp, SubTree stGate, Object oTableDataReferences) throws Exception
    {
        IResultSet irs;
        ConditionNode cn; // gate
        cn = (ConditionNode)stGate.getObject();
        irs = null;
        if (cn.getGate() == 32) {
            // generate and sequence order for this gate.
            irs = executeAndSequence(qp, stGate, oTableDataReferences);
        } else if (cn.getGate() == 16) {
            irs = executeOrSequence(qp, stGate, oTableDataReferences);
        } else { // should not happen
            throw new RuntimeException(RM.getString(R_appdatasrc.EX_MSG_EXP_AT_ROOT_NOT_IMPL));
        }
        // Afterwards the gate has no children. When a result set was produced it replaces the
        // ConditionNode, so the gate then reads as a ready result set. With a null result the node
        // keeps its ConditionNode but loses its children.
        stGate.removeAllChildren();
        if (irs != null) {
            stGate.setObject(irs); // result set - gate execution
        }
        return irs;
    }

    // and sequence
    private final static IResultSet executeAndSequence (QueryProcessor qp, SubTree stGate, Object oTableDataReferences)
                                            throws Exception
    {
        // apply some immediate join conditions
        //
        // In the case of an "And condition", the filter application can
        // be applied immediately after the table is fetched. Some of the
        // Join conditions that are available, can be applied immediately
        // to the result sets if the other table exists in the intermediate
        // result set already and NOT be postponed till the Tables/IRS are
        // creates and then pass all the joins.
        //
        applySomeJoins(stGate);
        // Per table, filters and self joins go onto every existing result set that holds the
        // table, or onto a new one built from the table. A new result set is made only when the
        // table has filters or takes part in a join; otherwise nothing here represents the table.
        for (int i = 0; i < qp.vTables.size(); i++) {
            String sTable = (String)qp.vTables.elementAt(i);
            // fetch all filter or self join conditions for this table
            Vector vFSJ_Subtrees =
                    fetch_FILTERS_and_SELFJOIN_children (stGate, sTable);
            // check if there already exists a result set for this table
            Vector vRS = fetch_RESULTSET_children(stGate, sTable, true);
            Vector vFSJ = new Vector();
            for (int j = 0; j < vFSJ_Subtrees.size(); j++) {
                vFSJ.addElement(
                    ((ConditionNode)((SubTree)vFSJ_Subtrees.elementAt(j))
                        .getObject()).getExpression());
            }
            if (vRS.isEmpty()) {
                IResultSet irs = null;
                if (!vFSJ.isEmpty()) { // filters to be applied
                    irs = qp.createResultSet(oTableDataReferences);
                    irs.createFromTable(sTable);
                    // append all AndTrees with these things under a
                    // ResultSet
                    irs.apply_FILTERS_and_SELFJOINS(vFSJ);
                }
                if (any_JOINS_children(stGate, sTable)
                    && irs == null) {
                    irs = qp.createResultSet(oTableDataReferences);
                    irs.createFromTable(sTable);
                }
                // if a result set was created.
                if (irs != null) {
                    stGate.addChild(irs);
                }
            } else { // result set exists: simply apply filters here.
                for (int j = 0; j < vRS.size(); j++) {
                    IResultSet irsTemp = (IResultSet)vRS.elementAt(j);
                    if (!vFSJ.isEmpty()) {
                        irsTemp.apply_FILTERS_and_SELFJOINS(vFSJ);
                    }
                }
            }
            // Applied conditions leave the gate, so a filter naming two tables is not fetched and
            // applied again for the second table.
            for (int j = vFSJ_Subtrees.size() - 1; j >= 0; j--) {
                stGate.removeChild((SubTree)vFSJ_Subtrees.elementAt(j));
            }
        }
        // A single result-set child is the whole answer, and the join stage is skipped.
        if (stGate.getChildCount() == 1) { // don't have to do any more
            SubTree stChild = stGate.getFirstChild();
            Object o = stChild.getObject();
            if (o instanceof IResultSet) {
                return (IResultSet)o;
            }
        }
        // now current child tree should have only
        // JOIN conditions and result-sets.
        Vector vAllJoins = fetch_JOINS_children(stGate, null, true);
        // generate a list of all tables involved
        StringBuffer sbC = new StringBuffer();
        // Join texts are separated by spaces so that one parse yields the tables of all joins.
        for (int i = 0; i < vAllJoins.size(); i++) {
            sbC.append(String.valueOf(vAllJoins.elementAt(i)) . concat(" ")); //NOI18N
        }
        Vector vT = QueryProcessor
                        .getTablesFromCols(QueryProcessor
                                            .parseStringForCols(sbC.toString()));
        // now make sure that each Table has a representation
        // as either a result-set or as a real table
        for (int i = 0; i < vAllJoins.size(); i++) {
            // Each pass adds at most one missing table and then re-reads the result sets. With one
            // pass per join, at most as many tables as there are joins get added.
            Vector vRS = fetch_RESULTSET_children(stGate, null, true);
            for (int j = 0; j < vT.size(); j++) {
                boolean bTableFoundInSomeRS = false;
                String sTable = (String)vT.elementAt(j);
                for (int k = 0; k < vRS.size(); k++) {
                    IResultSet irs = (IResultSet)vRS.elementAt(k);
                    if (irs.containsTable(sTable)) {
                        bTableFoundInSomeRS = true;
                        break;
                    }
                }
                if (bTableFoundInSomeRS) {
                    continue;
                }
                IResultSet irs = qp.createResultSet(oTableDataReferences);
                irs.createFromTable(sTable);
                stGate.addChild(irs);
                break; // leave the table loop because we have added the resultset;
                // the next pass fetches the result sets afresh.
            }
        }
        Vector vSequence = QueryOrder.fetch_AND_Sequence(qp, stGate);
        IResultSet irs = null;
        // Folds the ordered result sets left to right. The first seeds the result. Each next one
        // is equi-joined on the joins linking it to the result so far, or combined by
        // joinResultSets when none link them. Consumed joins leave vAllJoins so they are not
        // applied twice. An empty sequence returns null.
        for (int i = 0; i < vSequence.size(); i++) {
            IResultSet irsTemp = (IResultSet)vSequence.elementAt(i);
            if (irs==null) {
                irs = irsTemp;
            } else {
                Vector vEJ = getEquiJoins(irs, irsTemp, vAllJoins);
                if (!vEJ.isEmpty()) {
                    irs = irs.equijoinResultSets(irs, irsTemp, vEJ);
                    for (int j = vEJ.size()-1; j >= 0; j--) {
                        vAllJoins.removeElement(vEJ.elementAt(j));
                    }
                } else {
                    irs = irs.joinResultSets (irs, irsTemp);
                }
            }
        }
        return irs;
    }


    /**
     * Returns the joins from vEJ with one table in each result set, in either direction. Every
     * join must name exactly two tables; any that does not throws, even one that concerns neither
     * result set.
     */
    private final static Vector getEquiJoins (IResultSet irs1, IResultSet irs2, Vector vEJ) throws Exception
    {
        Vector v = new Vector();
        for (int i = 0; i < vEJ.size(); i++) {
            String sEJ = (String)vEJ.elementAt(i);
            Vector vT= QueryProcessor.getTablesFromCols(
                        QueryProcessor.parseStringForCols(sEJ));
            if (vT.size() == 2) {
                String sTable1;
                String sTable2;
                sTable1 = (String)vT.firstElement();
                sTable2 = (String)vT.lastElement();
                if ((irs1.containsTable(sTable1)
                     && irs2.containsTable(sTable2))
                    || (irs2.containsTable(sTable1)
                        && irs1.containsTable(sTable2))) {
                    v.addElement(sEJ);
                }
            } else {
                MessageFormat mf = new MessageFormat(RM.getString(R_appdatasrc.EX_MSG_UNIQUE_FLD));
                throw new RuntimeException(mf.format(new Object [] {sEJ}));
            }
        }
        return v;
    }

    /**
     * Each table's filters are ORed onto a result set of their own; tables without filters add
     * nothing here. Returns null when the OR sequence is empty.
     */
    private final static IResultSet executeOrSequence (QueryProcessor qp, SubTree stGate, Object oTableDataReferences)
                                            throws Exception
    {
        // in this case apply all filter conditions separately
        // and then join all of them.
        for (int i = 0; i < qp.vTables.size(); i++) {
            String sTable = (String)qp.vTables.elementAt(i);
            // fetch all filter or self join conditions for this table
            Vector vFSJ_Subtrees =
                    fetch_FILTERS_and_SELFJOIN_children(stGate, sTable);
            Vector vFSJ = new Vector();
            for (int j = 0; j < vFSJ_Subtrees.size(); j++) {
                vFSJ.addElement(
                    ((ConditionNode)((SubTree)vFSJ_Subtrees.elementAt(j))
                        .getObject()).getExpression());
            }
            IResultSet irs = qp.createResultSet(oTableDataReferences);
            if (!vFSJ.isEmpty()) { // filters to be applied
                irs.createFromTable(sTable);
                // append all AndTrees with these things under a
                // ResultSet
                irs.apply_FILTERS_and_SELFJOINS_ORed(vFSJ);
                stGate.addChild(irs);
            }
            for (int j = vFSJ_Subtrees.size() - 1; j >= 0; j--) {
                stGate.removeChild((SubTree)vFSJ_Subtrees.elementAt(j));
            }
        }
        if (stGate.getChildCount() == 1) { // don't have to do any more
            SubTree stChild = stGate.getFirstChild();
            Object o = stChild.getObject();
            if (o instanceof IResultSet) {
                return (IResultSet)o;
            }
        }
        IResultSet irs = null;

        Vector vSequence = QueryOrder.fetch_OR_Sequence(qp, stGate);
        for (int i = 0; i < vSequence.size(); i++) {
            SubTree st = (SubTree)vSequence.elementAt(i);
            Object o = st.getObject();
            // A join condition is evaluated on new result sets built directly from both tables,
            // not on the filtered result sets above.
            if (o instanceof ConditionNode) {
                ConditionNode cn = (ConditionNode)o;
                // it has to be joined first then
                Vector vT = QueryProcessor.getTablesFromCols(
                                QueryProcessor.parseStringForCols(
                                    cn.getExpression()));
                // When the expression names a single table, first and last are that same table.
                String sFirstTable = (String)vT.firstElement();
                String sSecondTable = (String)vT.lastElement();
                Vector vEquiJoin = new Vector(1);
                vEquiJoin.addElement(cn.getExpression());
                IResultSet irs1 = qp.createResultSet(oTableDataReferences);
                IResultSet irs2 = qp.createResultSet(oTableDataReferences);
                irs1.createFromTable(sFirstTable);
                irs2.createFromTable(sSecondTable);
                irs1 = irs1.equijoinResultSets(irs1, irs2, vEquiJoin);
                if (irs == null) {
                    irs = irs1;
                } else {
                    irs = irs.joinResultSets(irs, irs1);
                }
            } else if (o instanceof IResultSet) {
                IResultSet irsTemp = (IResultSet)o;
                if (irs == null) {
                    irs = irsTemp;
                } else {
                    irs = irs.joinResultSets(irs, irsTemp);
                }
            }
        }
        return irs;
    }

    // if vTables specified only those joins whose tables are all in it
    // shall be returned, else all joins are returned.
    static Vector fetch_JOINS_children(SubTree stGate, Vector vTables, boolean asStrings)
    {
        // Joins are non-gate conditions of type 1. With vTables, a join is kept only when every
        // table it names is in vTables; a join with no parsed table passes. asStrings selects the
        // expression text or the subtree.
        Vector vJ = new Vector();
        Vector vChildren = stGate.getChildren();
        for (int i = 0; i < vChildren.size(); i++) {
            SubTree stC = (SubTree)vChildren.elementAt(i);
            Object o = stC.getObject();
            if (o instanceof ConditionNode) {
                ConditionNode cn = (ConditionNode)o;
                if (!cn.isGate && cn.getType() == 1) {
                    if (vTables == null) {
                        if (asStrings) {
                            vJ.addElement(cn.getExpression());
                        } else {
                            vJ.addElement(stC);
                        }
                    } else {
                        String sExpr = cn.getExpression();
                        Vector vT = QueryProcessor
                        .getTablesFromCols(QueryProcessor
                                            .parseStringForCols(sExpr));
                        boolean containsAll = true;
                        for (int j = 0; j < vT.size(); j++) {
                            if (!vTables.contains(vT.elementAt(j))) {
                                containsAll = false;
                            }
                        }
                        if (containsAll) {
                            if (asStrings) {
                                vJ.addElement(cn.getExpression());
                            } else {
                                vJ.addElement(stC);
                            }
                        }
                    }
                }
            }
        }
        return vJ;
    }

    // if sTable specified only those joins that have the specified table
    // in them shall be returned, else all joins are returned.
    static Vector fetch_JOINS_children(SubTree stGate, String sTable)
    {
        // Same join test as above, but always returns subtrees; with sTable, only joins that name
        // it are kept.
        Vector vJ = new Vector();
        Vector vChildren = stGate.getChildren();
        for (int i = 0; i < vChildren.size(); i++) {
            SubTree stC = (SubTree)vChildren.elementAt(i);
            Object o = stC.getObject();
            if (o instanceof ConditionNode) {
                ConditionNode cn = (ConditionNode)o;
                if (!cn.isGate && cn.getType() == 1) {
                    if (sTable == null) {
                        vJ.addElement(stC);
                    } else {
                        String sExpr = cn.getExpression();
                        Vector vT = QueryProcessor
                        .getTablesFromCols(QueryProcessor
                                            .parseStringForCols(sExpr));
                        if (vT.contains(sTable)) {
                            vJ.addElement(stC);
                        }
                    }
                }
            }
        }
        return vJ;
    }

    // if sTable specified only joins that have the specified table
    // in them are considered, else any join counts.
    static boolean any_JOINS_children(SubTree stGate, String sTable)
    {
        // Returns at the first matching join; false when the gate has none.
        Vector vChildren = stGate.getChildren();
        for (int i = 0; i < vChildren.size(); i++) {
            SubTree stC = (SubTree)vChildren.elementAt(i);
            Object o = stC.getObject();
            if (o instanceof ConditionNode) {
                ConditionNode cn = (ConditionNode)o;
                if (!cn.isGate && cn.getType() == 1) {
                    if (sTable == null) {
                        return true;
                    } else {
                        String sExpr = cn.getExpression();
                        Vector vT = QueryProcessor
                        .getTablesFromCols(QueryProcessor
                                            .parseStringForCols(sExpr));
                        if (vT.contains(sTable)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    static Vector fetch_FILTERS_and_SELFJOIN_children(SubTree stGate, String sTable)
    {
        // Collects non-gate conditions of type 2 or 3 as subtrees, so callers can remove them from
        // the gate after use.
        Vector vFSJ = new Vector();
        Vector vChildren = stGate.getChildren();
        for (int i = 0; i < vChildren.size(); i++) {
            SubTree stC = (SubTree)vChildren.elementAt(i);
            Object o = stC.getObject();
            if (o instanceof ConditionNode) {
                ConditionNode cn = (ConditionNode)o;
                if (!cn.isGate
                    && (cn.getType() == 3
                        || cn.getType() == 2)) {
                    if (sTable == null) {
                        vFSJ.addElement(stC);
                    } else {
                        String sExpr = cn.getExpression();
                        Vector vT = QueryProcessor
                        .getTablesFromCols(QueryProcessor
                                            .parseStringForCols(sExpr));
                        if (vT.contains(sTable)) {
                            vFSJ.addElement(stC);
                        }
                    }
                }
            }
        }
        return vFSJ;
    }

    // if sTable specified only those result sets that contain the specified
    // table shall be returned, else all result sets are returned.
    static Vector fetch_RESULTSET_children(SubTree stGate, String sTable, boolean asIRS)
    {
        // asIRS selects the result set itself or the subtree that holds it.
        Vector vRS = new Vector();
        Vector vChildren = stGate.getChildren();
        for (int i = 0; i < vChildren.size(); i++) {
            SubTree stC = (SubTree)vChildren.elementAt(i);
            Object o = stC.getObject();
            if (o instanceof IResultSet) {
                IResultSet irs = ((IResultSet)o);
                if (sTable == null) {
                    if (asIRS) {
                        vRS.addElement(irs);
                    } else {
                        vRS.addElement(stC);
                    }
                } else if (irs.containsTable(sTable)) {
                    if (asIRS) {
                        vRS.addElement(irs);
                    } else {
                        vRS.addElement(stC);
                    }
                }
            }
        }
        return vRS;
    }

    // apply those Join conditions immediately that have both the Table
    // representations available completely and do not require any other
    // Table to be fetched.
    static void applySomeJoins(SubTree stGate)
            throws Exception
    {
        // now lets check if we have any result sets and if these can
        // have join conditions applied
        Vector vRS = fetch_RESULTSET_children(stGate, null, true);
        Vector vJ = fetch_JOINS_children(stGate, null);
        Vector vRemoveJoins = new Vector();
        // A join whose tables all lie in one result set needs no other table and is applied like a
        // filter. It runs on every result set holding all its tables.
        for (int i = 0; i < vRS.size(); i++) {
            IResultSet irs = (IResultSet)vRS.elementAt(i);
            // now for each Result Set see if any join applies to it
            Vector vJoinsToApply = new Vector();
            for (int j = 0; j < vJ.size(); j++) {
                SubTree stJ = (SubTree)vJ.elementAt(j);
                ConditionNode cnJ = (ConditionNode)stJ.getObject();
                Vector vC = QueryProcessor
                            .parseStringForCols(cnJ.getExpression());
                Vector vT = QueryProcessor.getTablesFromCols(vC);
                boolean bApplyJoinOnRS = true;
                for (int k = 0; k < vT.size(); k++) {
                    if (!irs.containsTable((String)vT.elementAt(k))) {
                        bApplyJoinOnRS = false;
                        break;
                    }
                }
                if (bApplyJoinOnRS) {
                    vJoinsToApply.addElement(cnJ.getExpression());
                    if (!vRemoveJoins.contains(stJ)) {
                        vRemoveJoins.addElement(stJ);
                    }
                }
            }
            if (vJoinsToApply.isEmpty()) {
                continue;
            }
            irs.apply_FILTERS_and_SELFJOINS(vJoinsToApply);
        }
        // now remove those join conditions which have been accounted for.
        for (int i = 0; i < vRemoveJoins.size(); i++) {
            SubTree stR = (SubTree)vRemoveJoins.elementAt(i);
            stGate.removeChild(stR);
        }
    }
} // end class SequenceGenerator - specialized methods
