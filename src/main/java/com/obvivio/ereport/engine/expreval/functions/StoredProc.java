package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.Fld;
import com.obvivio.ereport.engine.ISOStructure;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class StoredProc
 */
public class StoredProc extends UserDefinedFunction {
    /**
     * Field TagsContained
     */
    Vector TagsContained = null;

    /**
     * Shares the resource bundle loaded by Sum, so message numbers here index the same table.
     */
    private static final transient ResourceManager RM = Sum.RM;

    /**
     * Method GetValue
     *
     * @return Object
     */
    public Object GetValue() {
        // Set per parameter, so after the loop it reflects only the last IN, IN/OUT or OUT
        // parameter handled. The stored object is executed only when this is true.
        boolean bResolvedSOParam = false;

        // check the format of function call;
        // params list: (sStoredObjectName, sSchema, sID, sParamList);
        Vector v = GetParams();
        // Three or four arguments are accepted; the schema is the optional second one.
        if (v.size() < 3 || v.size() > 4) {
            MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_STOREDPROC_INVALID_NUMBER_OF_PARAMETERS));
            String sExMsg = mf.format(new Object[] { new Integer(v.size()) });
            throw new RuntimeException(sExMsg);
        }

        // now handle the parameters
        String soName = ((IExpressionElement) v.firstElement()).GetValue().toString();
        // Index of the ID argument: 1 without a schema, 2 with one.
        int idx = 1;
        String sSchema = null;
        if (v.size() == 4) {
            // Schema is specified;
            sSchema = ((IExpressionElement) v.elementAt(idx)).GetValue().toString();
            // Drops the first seven characters of the schema argument; a value shorter than that
            // throws here.
            sSchema = sSchema.substring(7);

            idx = 2;
        }
        // With three arguments the ID is the second one and the parameter list is the third; with
        // four they are the third and fourth.
        String soID = ((IExpressionElement) v.elementAt(idx)).GetValue().toString();
        String sParamList = ((IExpressionElement) v.lastElement()).GetValue().toString();

        // register SO
        IStoredObjects iso = null;

        // Any exception while registering or resolving parameters is printed and rethrown.
        // Execution below then depends only on bResolvedSOParam.
        try {
            iso = expr.getStoredObjectsImpl();

            if (iso == null) {
                throw new RuntimeException(RM.getString(R_functions.EX_MSG_STOREDPROC_STORED_PROCEDURE_NOT_SUPPORTED));
            }
            ISOStructure isoST = iso.getSOStructure();

            // The schema is set before registering, and the same schema is passed to every later
            // call for this object.
            iso.setSchema(sSchema);

            iso.registerStoredObject(soID, soName, sSchema);

            // Null when the list names only the database, in which case no parameter is resolved
            // and nothing is executed.
            String[] saP = parseParamList(sParamList);

            if (saP != null) {
                int[] iaT = isoST.getSOParamTypes(sSchema, soName );
                if (iaT == null) {
                    MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_STOREDPROC_NULL_PARAM_TYPE));
                    String sExMsg = mf.format(new Object[] { soName});
                    throw new RuntimeException(sExMsg);
                }

                // Check the parameter types and values:
                // reference list: ==> parameter types list;

                // check # of params;
                if (saP.length != iaT.length) {
                    MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_STOREDPROC_MISMATCHED_PARAM_COUNT));
                    String sExMsg = mf.format(new Object[] {
                        new Integer(saP.length),  new Integer(iaT.length)});
                    throw new RuntimeException(sExMsg);
                }

                for (int i = 0; i < saP.length; i++) {
                    String sIP = null;
                    String sOP = null;

                    // IN or IN/OUT parameter
                    if (iaT[i] == 1
                        || iaT[i] == 2) {
                        // Marker lengths are 7 for "_$iID$_" and "_$oID$_" and 8 for "_$iVAL$_",
                        // which is why those offsets are added below.
                        int iID = saP[i].indexOf("_$iID$_");
                        int iVAL = saP[i].indexOf("_$iVAL$_");
                        // An IN or IN/OUT entry needs exactly one of the two input markers; none
                        // or both is an error carrying the 1-based position.
                        if (iID == -1 && iVAL == -1) {
                            // INP parameter value need be set;
                            MessageFormat mf =
                                new MessageFormat(RM.getString(R_functions.EX_MSG_STOREDPROC_INPUT_PARAM_MISSING_AT));
                            String sExMsg =
                                mf.format(new Object[] { new Integer(i + 1)});
                            throw new RuntimeException(sExMsg);
                        }
                        else if (iID != -1 && iVAL != -1) {
                            // can not have both iID and iVAL;
                            MessageFormat mf =
                                new MessageFormat(RM.getString(R_functions.EX_MSG_STOREDPROC_TOO_MANY_PARAMS_AT));
                            String sExMsg =
                                mf.format(new Object[] { new Integer(i + 1)});
                            throw new RuntimeException(sExMsg);
                        }

                        int oID = saP[i].indexOf("_$oID$_");

                        // sIP is the text after the input marker, up to an "_$oID$_" marker if one
                        // follows. For "EMPNO_small_$iID$_emp_empno", sIP is "emp_empno".
                        if (oID == -1) {
                            // no oID
                            sIP =
                                iID != -1
                                    ? saP[i].substring(iID + 7)
                                    : saP[i].substring(iVAL + 8);
                        }
                        else {
                            sIP =
                                iID != -1
                                    ? saP[i].substring(iID + 7, oID)
                                    : saP[i].substring(iVAL + 8, oID);
                            sOP = saP[i].substring(oID + 7);
                        }

                        // Now get the parameter value;
                        Object objParamValue = null;
                        // "_$iID$_" names a template id whose data is used; "_$iVAL$_" passes the
                        // text itself as a literal value.
                        if (iID != -1) {
                            // get the value from table field or param
                            Fld f =
                                (Fld) expr
                                    .getBackrefEngine()
                                    .getTmplMgr()
                                    .Ids
                                    .get(
                                    sIP);
                            // RUNTIME_PARAMETER_FIELD and RUNTIME_PARAMETER_FIELD_WITH_LINK fields take their value from the resolved runtime
                            // parameter, looked up by the upper-cased name.
                            if (f.getType() != Fld.RUNTIME_PARAMETER_FIELD
                                && f.getType() != Fld.RUNTIME_PARAMETER_FIELD_WITH_LINK) {

                                objParamValue = f.getData();
                            }
                            else {
                                objParamValue =
                                    expr.getBackrefEngine().getTmplMgr().getResolvedRuntimeParamValue(sIP.toUpperCase());
                            }
                        }
                        else {
                            // get the value from iVAL
                            objParamValue = sIP;
                        }

                        // Now set the parameter
                        if (objParamValue != null) {
                            bResolvedSOParam = true;
                            // Stored object parameter positions are 1-based.
                            iso.resolveSOParam(soID, i + 1, objParamValue, sSchema);
                        }
                        else {
                            bResolvedSOParam = false;
                        }
                    }

                    // OUT parameter
                    if (iaT[i] == 4) {
                        int oID = saP[i].indexOf("_$oID$_");
                        if (oID != -1) {
                            sOP = saP[i].substring(oID + 7);
                        }

                        // Set OUT param
                        iso.resolveSOParam(soID, i + 1, null, sSchema);
                        bResolvedSOParam = true;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw (ex instanceof RuntimeException)
                ? (RuntimeException) ex
                : new RuntimeException(ex.toString());
        }

        // process the stored object;
        Object oRet = null;
        try {
            if (bResolvedSOParam) {
                // Without resolved parameters the function returns null and the stored object is
                // not executed.
                oRet = iso.executeStoredObject(soID);
            }
        }
        catch (Exception ex) {
            // Execution failures surface as a RuntimeException holding only the original
            // exception's text.
            throw new RuntimeException(ex.toString());
        }

        return oRet;
    }

    /**
     * Returns the entries after the database token, or null if there are none. StringTokenizer
     * drops empty entries between repeated "|". An empty list throws NoSuchElementException on the
     * first nextToken. Example: "DB.default|A_$iID$_X" gives ["A_$iID$_X"].
     */
    private String[] parseParamList(String sParamList) {
        // sample:
        // DB.default|hr_dept_id_param_$iID$_DEPTID
        // or
        // DB.default|EMPNO_small_$iID$_emp_empno|JUNK_param$oID$params
        // or
        // DB.default

        StringTokenizer st = new StringTokenizer(sParamList, "|");

        // the first token is the DB; skip it
        st.nextToken();

        Vector vP = new Vector();
        while (st.hasMoreTokens()) {
            String sP = st.nextToken();
            vP.addElement(sP);
        }

        if (vP.isEmpty()) {
            return null;
        }

        String[] saP = new String[vP.size()];

        for (int i = 0; i < vP.size(); i++) {
            saP[i] = (String) vP.elementAt(i);
        }

        return saP;
    }

    /**
     * Method getTagsContainedInFormula
     *
     * @return Vector
     */
    public Vector getTagsContainedInFormula() {
        // Returns the template ids that the "_$iID$_" entries of the parameter list refer to.
        if (TagsContained != null) {
            return TagsContained;
        }

        Vector TagsContained = new Vector();

        // check the format of function call;
        // params list: (sStoredObjectName, sSchema, sID, sParamList);
        Vector v = GetParams();
        String sParamList = ((IExpressionElement) v.lastElement()).GetValue().toString();

        StringTokenizer st = new StringTokenizer(sParamList, "|");

        // the first token is the DB; skip it
        st.nextToken();

        // find table params;
        while (st.hasMoreTokens()) {
            String sP = st.nextToken();
            int i = sP.indexOf("_$iID$_");
            if (i >= 0) {
                int o = sP.indexOf("_$oID$_");
                int l = o > i ? o : sP.length();
                // The tag is everything after the marker up to an "_$oID$_" marker or the end of
                // the entry. For "hr_dept_id_param_$iID$_DEPTID" it is "DEPTID".
                String refTag = sP.substring(i + 7, l);

                // return as a vector;
                TagsContained.addElement(refTag);
            }
        }
        return TagsContained;
    }

    /* (non-Javadoc)
     * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#logValue(java.lang.String, java.lang.Object)
     */
    public boolean logValue(String Id, Object Value) {
        //  StoredProc is special; always logged;
        return true;
    }
}
