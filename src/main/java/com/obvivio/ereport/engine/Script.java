/*
 * Holds one conditional script bound to a set of field IDs. Its text is split into tokens by
 * ExpressionParser and built into a tree of ScriptNode objects under ROOT, where IF and ELSE nodes
 * carry conditions and leaf nodes carry formats. fromProperties creates the scripts, registers
 * them with the TmplMgr and then calls parseScript; getTemplateString writes them back in a
 * SCRIPT=... form that fromProperties can read again. At render time getProperties evaluates the
 * tree for a field and merges reference-ID lists into the template manager's shared action table.
 * Those lists are filled by internallyDetectFR and internallyDetectBR into htFWRefIDs and
 * htBWRefIDs, keyed by the position of each action block in the text.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.engine.scripting.ExpressionParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

// The Script class: Provide functionality of parsing Script Node expression, structuring the condition tree.
// And also provide on the fly processing of the condition tree plus actions

public class Script {

    /**
     * getTemplateString and getString cast this to String and upper-case it, so it must be a
     * non-null String before either is called.
     */
    Object id = null;

    public void setId(Object _id) {
        id = _id;
    }

    public Object getId() {
        return id;
    }
    /**
     * Field IDs this script is attached to; addUserId keeps them unique, and their order is the
     * order written to FIELDS.
     */
    Vector userIds = new Vector();

    public String getText() {
        return text;
    }

    public Vector getUserIds() {
        return userIds;
    }

    public void addUserId(Object uid) {
        if (userIds.indexOf(uid) == -1) {
            userIds.addElement(uid);
        }
    }

    /**
     * Entries added through addUserId are unique, so the single removal done by removeElement
     * clears the ID.
     */
    public void removeField(Object fid) {
        if (userIds.indexOf(fid) != -1) {
            userIds.removeElement(fid);
        }
    }

    /**
     * Encodes the text with fixForSpecialChars so braces and '=' inside the script cannot end
     * ARGUMENT={...} early; fromProperties decodes it again. APPENDID is written as false because
     * the id already carries any field suffix, so re-reading yields one Script with all fields.
     * Example: id "s1", fields F1 and F2 and text X give "SCRIPT=S1 APPENDID={false}
     * FIELDS={F1,F2} ARGUMENT={X} ".
     */
    public String getTemplateString() {
        StringBuffer retval = new StringBuffer("SCRIPT=" + ((String) id).toUpperCase() + " APPENDID={false} ");
        retval.append("FIELDS={");
        for (int i = 0; i < userIds.size(); i++) {
            retval.append(userIds.elementAt(i));
            if (i != userIds.size() - 1) {
                retval.append(',');
            }
        }
        retval.append("} ");
        String s = fixForSpecialChars(text, false);
        retval.append("ARGUMENT={" + s + "} ");
        return retval.toString();
    }

    /**
     * Same layout as getTemplateString, but the text goes in raw, without fixForSpecialChars
     * encoding.
     */
    public String getString() {
        StringBuffer retval = new StringBuffer("SCRIPT=" + ((String) id).toUpperCase()
                + " APPENDID={false} ");
        retval.append("FIELDS={");
        for (int i = 0; i < userIds.size(); i++) {
            retval.append(userIds.elementAt(i));
            if (i != userIds.size() - 1) {
                retval.append(',');
            }
        }
        retval.append("} ");

        retval.append("ARGUMENT={" + text + "} ");

        return retval.toString();
    }

    /**
     * Root of the condition tree; parseScript sets it from the first IF token, and getProperties
     * evaluates it.
     */
    ScriptNode ROOT = null;
    /**
     * The script text as parsed; for per-field scripts it is the argument after upgradeArgument.
     */
    public String text = "";


    public static void parseScript(Script retval, String sArgument, TmplMgr tm) {
        // The stack top is the node now receiving a condition or format. prevToken records only
        // the last IF or ELSE, count is the brace depth, and currArgu gathers plain tokens since
        // the last boundary. Tokens are joined with no separator, so the text handed to
        // setCondition and setFormat keeps only the spacing already inside the tokens.
        Vector vTokens = ExpressionParser.parseExpression(sArgument);
        Stack stack = new Stack();
        String prevToken = "";
        String currToken = "";
        String currArgu = "";
        int count = 0;

        for (int i = 0; i < vTokens.size(); i++) {
            currToken = (String) vTokens.elementAt(i);
            if (currToken.equalsIgnoreCase("IF")) {
                // prev token maybe : ELSE, {, nothing, IF
                ScriptNode sn = new ScriptNode();
                sn.isCondition = true;
                // Only an IF seen before any ELSE sets ROOT; an ELSE before that would peek an
                // empty Stack and throw.
                if (prevToken.equals("")) // the start point of the expression
                {
                    retval.ROOT = sn;
                    stack.push(sn);
                }
                // An IF right after an IF makes the new condition node the true branch of the node
                // on top, first giving that node the text collected since its IF if it has no
                // condition yet.
                if (prevToken.equals("IF")) {
                    ScriptNode parent = (ScriptNode) stack.peek();
                    if (parent.confor == null) {
                        parent.setCondition(currArgu, tm);
                    }
                    parent.right = sn;
                    stack.push(sn);
                }
                // After ELSE, the node pushed by that ELSE is reused as an else-if condition node
                // instead of a new one, so for IF a {x} ELSE IF b {y} ELSE {z} the chain runs
                // ROOT.left, then its left.
                if (prevToken.equals("ELSE")) {
                    sn = (ScriptNode) stack.peek();
                    sn.isCondition = true;
                }
                prevToken = "IF";
                currArgu = "";
            } else if (currToken.equalsIgnoreCase("ELSE")) {
                ScriptNode parent = (ScriptNode) stack.peek();
                // When the brace depth equals the stack depth, the text gathered so far becomes
                // the format of the top node's true branch, creating that node if needed.
                if (count == stack.size()) {
                    if (parent.right == null) {
                        parent.right = new ScriptNode();
                    }
                    parent.right.setFormat(currArgu);
                }
                // Every ELSE hangs a new node on the false side of the top node and pushes it; the
                // stack is never popped, so later tokens keep working deeper in the chain.
                ScriptNode sn = new ScriptNode();
                parent.left = sn;
                stack.push(sn);
                prevToken = "ELSE";
                currArgu = "";
            } else if (currToken.equals("{")) {
                count++;
                // Inner braces are kept in the collected text so nested expressions reach
                // setCondition or setFormat whole. Only the outermost pair is dropped.
                if (count > 1) {
                    currArgu = currArgu + currToken;
                } else // Case 1, {, then Condition
                {
                    // The outermost '{' ends a condition: after an IF the collected text goes to
                    // setCondition of the top node; after an ELSE it is dropped, since that branch
                    // has no condition.
                    if (prevToken.equals("IF")) {
                        ScriptNode sn = (ScriptNode) stack.peek();
                        sn.setCondition(currArgu, tm);
                    }
                    currArgu = "";
                }
            } else if (currToken.equals("}")) {
                count--;
                if (count >= 1) {
                    currArgu = currArgu + currToken + " ";
                } else {
                    // Closing the outermost brace ends an action: after ELSE its text is the
                    // format of the else node; after IF it becomes a new true-branch node unless
                    // one already exists, in which case the text is not used.
                    ScriptNode parent = (ScriptNode) stack.peek();
                    if (prevToken.equals("ELSE")) {
                        parent.setFormat(currArgu);
                    }
                    if (prevToken.equals("IF")) {
                        if (parent.right == null) {
                            parent.right = new ScriptNode();
                            parent.right.setFormat(currArgu);
                        }
                    }
                    currArgu = "";
                }
            } else {
                currArgu = currArgu + currToken;
            }
        }
        // Needs ROOT to have been set; text with no IF leaves it null here.
        retval.ROOT.show();
    }

    public static Script fromProperties(Properties properties, TmplMgr tm, boolean bAppendID) {
        String argument = null;
        StringTokenizer tokenizer = null;

        // FIELDS must be present because it is tokenized unconditionally. An APPENDID property
        // overrides bAppendID, and Boolean parsing makes only "true", in any case, count as true.
        argument = properties.getProperty("ARGUMENT");
        argument = fixForSpecialChars(argument, true);

        String fields = properties.getProperty("FIELDS");
        tokenizer = new StringTokenizer(fields, ",", false);

        Script retval = null;
        String sAppendID = properties.getProperty("APPENDID");
        if (sAppendID != null) {
            bAppendID = new Boolean(sAppendID).booleanValue();
        }
        // Appending makes one Script per field, with id SCRIPT_field upper-cased and its own
        // rewritten text; e.g. SCRIPT=s1 with FIELDS={F1, F2} gives S1_F1 and S1_F2. Only the last
        // one is returned, or null if FIELDS is empty; the others are only passed to tm.addScript.
        if (bAppendID) {
            String fid;
            while (tokenizer.hasMoreElements()) {
                fid = tokenizer.nextToken().trim();
                retval = new Script();
                retval.id = properties.getProperty("SCRIPT") + (bAppendID ? "_" + fid : "");
                if (retval.id != null) {
                    retval.id = ((String) retval.id).toUpperCase();
                }
                tm.addScript(retval);
                if (bAppendID) {
                    retval.text = upgradeArgument(argument, fid);
                } else {
                    retval.text = argument;
                }
                retval.addUserId(fid);
                tm.addScript(fid, retval.id);
                parseScript(retval, retval.text, tm);
            }
        } else {
            // Otherwise one Script keeps the id as given, not upper-cased, and is registered once
            // under each field ID.
            retval = new Script();
            retval.id = properties.getProperty("SCRIPT");
            tm.addScript(retval);
            retval.text = argument;
            while (tokenizer.hasMoreElements()) {
                String fid = tokenizer.nextToken().trim();
                retval.addUserId(fid);
                tm.addScript(fid, retval.id);
            }
            parseScript(retval, argument, tm);
        }
        return retval;
    }

    private static String upgradeArgument(String sOldArg, String sControlID) {
        // The '(THIS =' rule must run first: "(THIS = 5)" with control F1 becomes "(F1.VALUE ==
        // 5)", while running the second rule first would leave a single '='.
        sOldArg = StaticFuncs.searchAndReplace(sOldArg, "(THIS =", "(" + sControlID + ".VALUE ==");
        sOldArg = StaticFuncs.searchAndReplace(sOldArg, "(THIS ", "(" + sControlID + ".VALUE ");

        // Each key of ScriptNode.params is taken as a property name and prefixed with the control
        // ID when it follows '{' or a space; for a key K, "{K=1}" becomes "{F1.K=1}".
        Enumeration e = ScriptNode.params.keys();
        while (e.hasMoreElements()) {
            String sProperty = (String) e.nextElement();
            sOldArg = StaticFuncs.searchAndReplace(sOldArg, "{" + sProperty + "=", "{" + sControlID + "." + sProperty + "=");
            sOldArg = StaticFuncs.searchAndReplace(sOldArg, " " + sProperty + "=", " " + sControlID + "." + sProperty + "=");
        }
        return sOldArg;
    }
    /**
     * Both tables map an action block's position in the text, as an Integer from 0, to the Vector
     * of control IDs found by internallyDetectFR or internallyDetectBR.
     */
    Hashtable htFWRefIDs = new Hashtable();
    Hashtable htBWRefIDs = new Hashtable();
    /**
     * Block index used to pick reference lists; getProperties resets it to -1 and hands this
     * Script to the tree walk.
     */
    int iSatisfiedConditionIndex = -1;

    // 1st searches for a true condition, 2nd extracts out the set by returned condition, 3rd draws property and extract out local FW referencial IDs
    public Properties getProperties(ACJEngine erw, Object object) {
        Hashtable id_value = new Hashtable();
        Object data = null;

        // substitutes THIS to desired data
        if (object != null && object instanceof com.obvivio.ereport.engine.Fld) {
            data = ((com.obvivio.ereport.engine.Fld) object).getData();
            if (data == null) {
                id_value.put("THIS", new NULL());
            } else {
                id_value.put("THIS", data);
            }
        }
        // Reset before each evaluation so a previous call's index cannot select lists; if it stays
        // -1, no list written by the detect methods matches, since their keys start at 0.
        iSatisfiedConditionIndex = -1;
        ROOT.getProperties(erw, object, id_value, this);


        // To extract all refIDs by this condition
        if (erw.tm.pCFActions != null && !erw.tm.pCFActions.isEmpty()) {
            Vector vFR = (Vector) htFWRefIDs.get(new Integer(iSatisfiedConditionIndex));
            Vector vBR = (Vector) htBWRefIDs.get(new Integer(iSatisfiedConditionIndex));
            if (vFR != null && !vFR.isEmpty()) {
                erw.tm.pCFActions.put("@FWREFIDS", vFR);
            }
            if (vBR != null && !vBR.isEmpty()) {
                erw.tm.pCFActions.put("@BWREFIDS", vBR);
            }
        }
        return erw.tm.pCFActions;
    }

    public static String fixForSpecialChars(String value, boolean decode) {
        // Swaps '}', '{' and '=' with backslash escapes and back; encoding "a={b}" gives
        // "a\##\!!b\??". Text that already contains one of the escapes becomes the plain character
        // on decoding.
        if (decode) {
            value = StaticFuncs.searchAndReplace(value, "\\??", "}");
            value = StaticFuncs.searchAndReplace(value, "\\!!", "{");
            value = StaticFuncs.searchAndReplace(value, "\\##", "=");
        } else {
            value = StaticFuncs.searchAndReplace(value, "}", "\\??");
            value = StaticFuncs.searchAndReplace(value, "{", "\\!!");
            value = StaticFuncs.searchAndReplace(value, "=", "\\##");
        }
        return value;
    }

    // at each @checkpoint, detect whether actions refer to some IDs forward to these checkpoints
    public static void internallyDetectFR(String sArgument, TmplMgr tm, Script sc) {
        // Tokens outside braces are condition text (type 1) and tokens at any brace depth are
        // action text (type 2), so nested braces count as action. The first type-1 token after
        // action text closes a block, and its action IDs are compared by position in vIDSequence
        // with the condition IDs gathered since the previous block.
        Vector vCondIDs = new Vector();
        Vector vActionIDs = new Vector();
        Vector vTokens = ExpressionParser.parseExpression(sArgument);
        int iBracketLevel = 0;
        int iOldType = 0; // 1=in condition, 2=in action
        // Position in this list is what makes a reference forward or backward; it is built once
        // per call.
        Vector vIDSequence = tm.collapseTemplate(true, true, true, true, true, true, true, true, true);
        Vector vFR_IDs = new Vector(); // ForwardRef IDs

        int iConditionIndex = 0;
        for (int i = 0; i < vTokens.size(); i++) {
            String sToken = (String) vTokens.elementAt(i);
            if (sToken.equals("{")) {
                iBracketLevel++;
            } else if (sToken.equals("}")) {
                iBracketLevel--;
            }
            // The level is updated before the type is set, so the closing '}' itself is type 1 and
            // triggers the block check.
            int iType = iBracketLevel > 0 ? 2 : 1;
            if (iOldType == 2 && iType == 1) {
                // Do Reference
                for (int k = 0; k < vActionIDs.size(); k++) {
                    String sActionID = (String) vActionIDs.elementAt(k);
                    int iAction = vIDSequence.indexOf(sActionID);
                    for (int j = 0; j < vCondIDs.size(); j++) {
                        String sConditionID = (String) vCondIDs.elementAt(j);
                        int iCondition = vIDSequence.indexOf(sConditionID);
                        // Forward means the condition control comes later in the sequence: with
                        // sequence A, B, C and IF (C.VALUE == 1) {A.X=0}, C is at 2 and A at 0, so
                        // A is recorded under block 0 if both zone checks on tm return false. Each
                        // action ID is recorded at most once per block.
                        if (iCondition > iAction) {
                            // Forward ref detected here
                            if (vFR_IDs.indexOf(sActionID) == -1) {
                                if (!tm.areBothControlsInSameZone(sConditionID, sActionID) && !tm.isControlInZone(sConditionID, sActionID)) {
                                    vFR_IDs.addElement(sActionID);
                                }
                            }
                        }
                    }
                }

                // Blocks with no forward reference leave no key but still advance the index.
                if (!vFR_IDs.isEmpty()) {
                    sc.htFWRefIDs.put(new Integer(iConditionIndex), vFR_IDs);
                }
                iConditionIndex++;

                vActionIDs.removeAllElements();
                vCondIDs.removeAllElements();
                // A new Vector is made rather than cleared because the old one is now held in
                // htFWRefIDs; the other two lists are cleared in place since nothing keeps them.
                vFR_IDs = new Vector();

            }
            iOldType = iType;

            // retrieve those IDs contained in this token
            Vector vTags = getTagsContainedIn(sToken, vIDSequence);
            for (int j = 0; j < vTags.size(); j++) {
                String sTag = (String) vTags.elementAt(j);
                if (iType == 2) {
                    vActionIDs.addElement(sTag);
                } else if (iType == 1) {
                    vCondIDs.addElement(sTag);
                }
            }
        }// end of for
    }

    public static void internallyDetectBR(String sArgument, TmplMgr tm, Script sc) {
        // Mirrors internallyDetectFR with the same block indexing, but records action controls
        // that come after a condition control in the sequence, into htBWRefIDs.
        Vector vCondIDs = new Vector();
        Vector vActionIDs = new Vector();
        Vector vTokens = ExpressionParser.parseExpression(sArgument);
        int iBracketLevel = 0;
        int iOldType = 0; // 1=in condition, 2=in action
        Vector vIDSequence = tm.collapseTemplate(true, true, true, true, true, true, true, true, true);
        Vector vBR_IDs = new Vector(); // BackwardRef IDs

        int iConditionIndex = 0;
        for (int i = 0; i < vTokens.size(); i++) {
            String sToken = (String) vTokens.elementAt(i);
            if (sToken.equals("{")) {
                iBracketLevel++;
            } else if (sToken.equals("}")) {
                iBracketLevel--;
            }
            int iType = iBracketLevel > 0 ? 2 : 1;
            if (iOldType == 2 && iType == 1) {
                // Do Reference
                for (int k = 0; k < vActionIDs.size(); k++) {
                    String sActionID = (String) vActionIDs.elementAt(k);
                    int iAction = vIDSequence.indexOf(sActionID);
                    for (int j = 0; j < vCondIDs.size(); j++) {
                        String sConditionID = (String) vCondIDs.elementAt(j);
                        int iCondition = vIDSequence.indexOf(sConditionID);
                        // Backward: with sequence A, B, C and IF (A.VALUE == 1) {C.X=0}, C is
                        // recorded under block 0, given the same zone checks.
                        if (iCondition < iAction) {
                            // Backward ref detected here
                            if (vBR_IDs.indexOf(sActionID) == -1) {
                                if (!tm.areBothControlsInSameZone(sConditionID, sActionID) && !tm.isControlInZone(sConditionID, sActionID)) {
                                    vBR_IDs.addElement(sActionID);
                                }
                            }
                        }
                    }
                }

                if (!vBR_IDs.isEmpty()) {
                    sc.htBWRefIDs.put(new Integer(iConditionIndex), vBR_IDs);
                }
                iConditionIndex++;

                vActionIDs.removeAllElements();
                vCondIDs.removeAllElements();
                vBR_IDs = new Vector();

            }
            iOldType = iType;

            // retrieve those IDs contained in this token
            Vector vTags = getTagsContainedIn(sToken, vIDSequence);
            for (int j = 0; j < vTags.size(); j++) {
                String sTag = (String) vTags.elementAt(j);
                if (iType == 2) {
                    vActionIDs.addElement(sTag);
                } else if (iType == 1) {
                    vCondIDs.addElement(sTag);
                }
            }
        }// end of for
    }

    // whether the given control is a backward reference of any condition
    boolean hasBWRefForControlID(String sControlID) {
        // True as soon as any block's backward list holds the ID; which block it is does not
        // matter.
        if (htBWRefIDs != null && !htBWRefIDs.isEmpty()) {
            Enumeration e = htBWRefIDs.elements();
            while (e.hasMoreElements()) {
                Vector vBWControlIDs = (Vector) e.nextElement();
                if (vBWControlIDs.contains(sControlID)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static Vector getTagsContainedIn(String sToken, Vector vIDSequence) {
        // Returns IDs in vIDSequence order, each at most once per token, not in the order they
        // occur in the token.
        Vector vIDContained = new Vector();
        for (int i = 0; i < vIDSequence.size(); i++) {
            String sID = (String) vIDSequence.elementAt(i);
            // An ID matches only as a whole name. With IDs F1 and F10, the token "F10.VALUE"
            // yields only F10.
            int iPos = sToken.indexOf(sID);
            while (iPos >= 0) {
                int iEnd = iPos + sID.length();
                if ((iPos == 0 || !isIDChar(sToken.charAt(iPos - 1)))
                        && (iEnd >= sToken.length() || !isIDChar(sToken.charAt(iEnd)))) {
                    vIDContained.addElement(sID);
                    break;
                }
                // The search resumes one character on, so a rejected partial match does not hide a
                // later whole one: for ID F1 in "F10+F1" the hit at 0 is rejected because '0'
                // follows, and the hit at 4 is accepted.
                iPos = sToken.indexOf(sID, iPos + 1);
            }
        }
        return vIDContained;
    }

    private static boolean isIDChar(char c) {
        // Letters, digits and '_' continue a name; '.', operators and spaces end it, which is why
        // "F10.VALUE" matches F10.
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
