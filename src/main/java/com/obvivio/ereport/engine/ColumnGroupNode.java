/*
 * Holds the grouping levels of a cross-tab as a linked chain, one level per grouping column. Each
 * level keeps a list of DataNode values starting at `first`, links to the deeper level through
 * `next` and back through `parent`. setDynamicData is called per row: at each level it finds the
 * DataNode whose data equals that row's value, then descends. At the leaf it evaluates the current
 * node, and closes the previous node when the value changes. The other public methods also recurse
 * down `next`, so calling them on the root covers every level.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.NULL;

import java.util.Enumeration;
import java.util.Vector;

class ColumnGroupNode {

    private static final transient ResourceManager RM = ACJEngine.RM;
    
    /**
     * Head of this level's DataNode list; the remaining nodes follow through DataNode.next.
     */
    DataNode first = null;

    /**
     * curr is the node matched for the latest row at this level, and prev is the one matched
     * before it; comparing them detects a change of group value.
     */
    transient DataNode curr = null;
    transient DataNode prev = null;

    ColumnGroupNode next = null;
    ColumnGroupNode parent = null;
    boolean gh = false;    //Indicate whether this ColumnGroupNode has a Group Header
    boolean gf = false;    //Indicate whether this ColumnGroupNode has a Group Footer

    transient Object columnIdentifier = null;
    transient Object columnData = null;

    transient Fld hdrlabel = null;
    transient Fld ftrlabel = null;

    transient XTabField hdrField = null;
    transient XTabField ftrField = null;

    transient boolean loopthrough = false;
    transient int ACJ71 = 1;

    /**
     * Counts levels from the root: the root has 0 and getNextInstance gives the new level depth +
     * 1, so a third level has depth 2.
     */
    int depth = 0;

    private
    ColumnGroupNode(boolean header, boolean footer) {
        gh = header;
        gf = footer;
    }

    public static
    ColumnGroupNode getFirstInstance(boolean header, boolean footer) {
        return new ColumnGroupNode(header, footer);
    }

    /**
     * Overwrites any existing deeper level rather than appending after it.
     */
    public
    ColumnGroupNode getNextInstance(boolean header, boolean footer) {
        next = new ColumnGroupNode(header, footer);
        next.parent = this;
        next.depth = depth + 1;
        return next;
    }

    public
    void setColumnIdentifier(Object idOfTheFieldInDetailRelatedToGroupingCriteria) {
        this.columnIdentifier = idOfTheFieldInDetailRelatedToGroupingCriteria;
    }

    /**
     * Below the root, the search is confined to the run of nodes whose parent is the parent
     * level's current node, so equal values under different outer groups resolve to distinct
     * nodes. At the root it scans forward from start. Throws when no node's data equals value.
     */
    private
    DataNode getDataNode(Object value, DataNode start) {
        if (parent != null) {
            // search only among the nodes under the parent's current node
            start = parent.curr.first;
        }

        for (DataNode retval = start; retval != null && (parent == null || retval.parent == parent.curr); retval = retval.next) {
            if (retval.data.equals(value)) {
                return retval;
            }
        }
        throw new RuntimeException(String.valueOf(RM.getString(R_engine.EX_MSG_DATA_OBJECT_NOT_FOUND)).concat(String.valueOf(value)));
    }

    public
    void resetAll(TmplMgr tm, Object zid) {
        DataNode dn = first;
        while (dn != null) {
            dn.resetLabels(tm, zid);
            dn = dn.next;
        }

        if (next != null) {
            next.resetAll(tm, zid);
        }
    }

    /**
     * Recurses before the leaf evaluation and the dependent pass below, so deeper levels are
     * finalized first. The leaf evaluates curr with null row vectors and the final flag set to
     * true.
     */
    public
    void setLastDetail(TmplMgr tm, boolean colSummary) {
        if (colSummary && next != null) {
            DataNode dtemp = first;
            while (dtemp != null && dtemp.innerFieldID != null) {
                Fld labelField = (Fld) dtemp.ftraliasmap.get(dtemp.innerFieldID);
                if (labelField != null) {
                    labelField.OldVal = new NULL();
                    labelField.setLabel("");
                }
                dtemp = dtemp.next;
            }
        }


        if (next != null) {
            next.setLastDetail(tm, colSummary);
        }

        if (curr != null) {
            if (next == null) {
                curr.evaluateAndAssign(tm, null, null, null, false, true);
            }
        }

        if (colSummary) {
            DataNode dtemp = first;
            while (dtemp != null && dtemp.parent != null) {
                dtemp.passValueTodependent(tm);
                dtemp = dtemp.next;
            }
        }
    }

    public
    void setDynamicData(TmplMgr tm, Vector ids, Vector data, Vector fos) {
        // An identifier that is not among the row's ids has no value in the row: non-formula
        // fields skip this level's matching, while formulas are computed here.
        int z = ids.indexOf(columnIdentifier);
        if (z == -1) {
            Fld     f = (Fld) tm.Ids.get(columnIdentifier);
            // For a FldType other than FORMULA, this level leaves curr unchanged, and only the leaf
            // level's first node is evaluated.
            if (f.FldType != Fld.FORMULA) {
                if (next == null) {
                    first.evaluateAndAssign(tm, ids, data, fos, false, false);
                }
                if (next != null) {
                    next.setDynamicData(tm, ids, data, fos);
                }
                return;
            }
            else try {
                f = (Fld) tm.Ids.get(columnIdentifier);

                // Evaluates the formula against the row's tags, then appends its id and value so z
                // points at the new element; deeper levels called later see the added pair.
                Vector     v = new Vector();
                v.addElement(f);
                tm.erw.getEvaluater().registerTags(ids, data, v);
                f.evaluate();

                ids.addElement(columnIdentifier);
                data.addElement(f.getData());
                z = ids.size() - 1;
            }
            catch(Exception e) {
                e.printStackTrace();
                Globals.debugMessageLN(RM.getString(R_engine.DBG_MSG_ERROR_EVALUATING_COLUMN_GRP_FORMULA));
                throw new RuntimeException(e);
            }
        }
        Object d = data.elementAt(z);
        curr = getDataNode(d, curr);
        if (next != null) {
            next.setDynamicData(tm, ids, data, fos);
        }

        // Every level updates prev, but only the leaf evaluates. On the leaf, values A, A, B close
        // node A with flag true on the B row, before B is evaluated with flag false.
        if (prev != curr) {
            if (prev != null) {
                if (next == null) {
                    prev.evaluateAndAssign(tm, ids, data, fos, false, true);
                }
            }
            prev = curr;
        }

        if (next == null) {
            curr.evaluateAndAssign(tm, ids, data, fos, false, false);
        }
    }

    public
    void showTree() {
        Globals.debugMessageLN(columnIdentifier);
        DataNode d = first;
        while (d != null) {
            Globals.debugMessageLN(d.data);
            d = d.next;
        }
        if (next != null) {
            next.showTree();
        }
    }

    /**
     * Only the leaf answers. Its first node's dependencyMap is scanned for an alias other than
     * innerFieldID; the first such alias decides the result by whether the parent node's
     * dependencyMap contains it.
     */
    boolean
    isOtherSummaryColDependent(TmplMgr tm) {
        if (next != null) {
            return next.isOtherSummaryColDependent(tm);
        }

        if (first != null && first.innerFieldID != null) {
            Enumeration e = first.dependencyMap.elements();
            Object aliasId = null;
            while (e.hasMoreElements()) {
                aliasId = e.nextElement();
                if (aliasId != null && !first.innerFieldID.equals(aliasId.toString())) {
                    if (first.parent != null) {
                        return first.parent.dependencyMap.containsKey(aliasId);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Levels with a deeper level reset each node's other labels before descending. Then each
     * non-root level passes values to other summaries, but only when its first node has a parent.
     */
    void
    setOtherSummaries(TmplMgr tm) {
        if (next != null) {
            DataNode dn = first;
            while (dn != null) {
                dn.resetOtherLabel(tm);
                dn = dn.next;
            }
            next.setOtherSummaries(tm);
        }

        if (parent == null) {
            return;
        }

        DataNode dn = first;
        DataNode dParent = dn.parent;
        if (dParent != null) {
            while (dn != null) {
                dn.passValueToOtherSummary(tm);
                dn = dn.next;
            }
        }
    }

    /**
     * The leaf returns its first node's innerFieldID. Each outer level maps that id through its
     * first node's dependencyMap, stores the result on all of its nodes, and returns it upward; a
     * null id stays null at every outer level.
     */
    String
    setInnerFieldId() {
        if (next != null) {
            return setInnerFieldId(next.setInnerFieldId());
        }

        if (first != null) {
            return first.innerFieldID;
        }

        return null;
    }

    private
    String setInnerFieldId(String id) {
        DataNode dnode = first;
        if (id != null) {
            id = (String)first.dependencyMap.get(id);
        }
        while (dnode != null) {
            dnode.innerFieldID = id;
            dnode = dnode.next;
        }

        if (first != null) {
            return first.innerFieldID;
        }
        return null;
    }
}
