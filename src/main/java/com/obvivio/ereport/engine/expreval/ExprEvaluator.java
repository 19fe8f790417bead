/*
 * Parses formula text into expression objects, keeps a registry of callable functions, and
 * evaluates a set of formula objects in dependency order. getExpression runs a fixed pipeline: cut
 * out quoted string constants, split the rest on operators, check parenthesis balance, turn
 * numeric tokens into NumberConstant, then build an Expression. reconstruct builds htRoutingTable,
 * which maps each referenced ID to the formulas that use it, and then runs a depth-first search
 * that rejects cycles and reorders formulas into sortedNodes. registerTags relies on that order:
 * it pushes incoming data along the routes, then evaluates the current zone's formulas and
 * forwards each result to its dependents. The constructors register the built-in functions first
 * and the common functions from global properties after them, so a common function can never
 * replace a system one.
 */
package com.obvivio.ereport.engine.expreval;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IStoredObjects;
import com.obvivio.ereport.engine.exceptions.StopPrinting;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class performs expression parsing and evaluation of the formula with
 * their id.
 */
public class ExprEvaluator {

    /** The backref engine */
    ACJEngine engine = null;

    /**
     * The storedObjects to be used when extracting data into the document (if
     * stored)
     */
    IStoredObjects storedObjects = null;

    /**
     * Maps a referenced ID to a Vector of the IFormula objects whose formula contains that ID, so
     * each entry lists the formulas that must receive that ID's value. Rebuilt by
     * buildRoutingTable and null while there are no formulas.
     */
    private java.util.Hashtable htRoutingTable = null;

    /**
     * When false, reconstruct returns at once and keeps the previous routes and order; removeAll
     * sets it back to true.
     */
    boolean allowReconstruct = true;

    // Evaluates formulas and provides the interface to build an
    // expression object through getExpression().
    Vector formulas = new Vector(0); // formulas of this object
    public Object SourceApp;

    /**
     * When true, registerTags sends neither the incoming tags nor evaluated results to dependents,
     * but it still evaluates the zone's formulas.
     */
    public boolean routingDisabled = false;

    /**
     * Depth-first search clock, advanced once on entering and once on finishing each formula.
     */
    int timeCount = 0;

    /**
     * Filled when doDFS finds a cycle, seeded with the formula whose dependent was still on the
     * search stack; prepareCycleNodes extends it to the whole cycle.
     */
    Vector cyclicNodes;
    /**
     * Stop flag for the recursion in findNextDependent; the caller must clear it before each
     * search.
     */
    boolean bFoundNode;

    /**
     * Formulas in depth-first finishing order, so every dependent comes before the formula it
     * reads from; after a successful detectCycle this same Vector also becomes formulas.
     */
    Vector sortedNodes = new Vector();

    /**
     * Set the stored objects impl.
     * 
     * @param storedObjects
     */
    public void setStoredObjectsImpl(IStoredObjects storedObjects) {
        this.storedObjects = storedObjects;
    }

    /** Return the stored objects impl */
    public IStoredObjects getStoredObjectsImpl() {
        return storedObjects;
    }

    /**
     * Set the backref engine.
     * 
     * @param engine
     */
    public void setBackrefEngine(ACJEngine engine) {
        this.engine = engine;
    }

    /** Return the backref engine. */
    public ACJEngine getBackrefEngine() {
        return engine;
    }

    /**
     * Message texts for every exception raised here are read from this bundle and filled in with
     * MessageFormat.
     */
    static final transient ResourceManager RM = ResourceManager
            .loadResources(
                    "com.obvivio.ereport.engine.expreval.R_expreval", null); //$NON-NLS-1$

    /**
     * Moves a routing entry to a new key, stored as NewId.toString(). Nothing happens when the
     * table is null or OldId is absent, and the formulas' own IDs are not touched.
     */
    public void changeID(Object OldId, Object NewId) {
        if (htRoutingTable != null) {
            if (htRoutingTable.containsKey(OldId)) {
                Object o = htRoutingTable.get(OldId);
                htRoutingTable.remove(OldId);
                htRoutingTable.put(NewId.toString(), o);
            }
        }
    }

    public void printingDone() { // Do nothing
    }

    /**
     * IDs are returned in the current order of formulas, which is the dependency order after
     * reconstruct. An empty set gives null rather than an empty Vector, so callers must check for
     * null.
     */
    public Vector getFormulae() {
        int vsize;
        Vector retval;
        retval = new Vector(0);
        vsize = formulas.size();
        for (int i = 0; i < vsize; i++) {
            retval.addElement(((IFormula) formulas.elementAt(i)).getID());
        }
        if (retval.size() == 0) {
            return null;
        }
        return retval;
    }

    /**
     * String constants must be cut out first so that operators inside quotes are not split, and
     * parentheses only become separate tokens after breakUp. Example: "a+b" + 2 gives
     * StringConstant(a+b) and the text "+ 2", which splits into "+" and "2". "+" fails to parse as
     * a Double and stays an operator, while "2" becomes NumberConstant(2.0).
     */
    public IExpression getExpression(String Formula) {
        // Tokenize the formula, validate the parenthesis and convert the
        // numeric tokens before building the expression object.
        IExpression e;
        Vector tokens;
        tokens = parseStringConstants(Formula);
        tokens = breakUp(tokens);
        findMismatchedParenthesis(tokens);
        tokens = convertToNumbers(tokens);
        e = new Expression(this, tokens);
        return e;
    }

    public void resetAll() {
    }

    /**
     * this() runs first, so the function registry is complete before SourceApp is stored.
     */
    public ExprEvaluator(Object SourceApp) {
        this();
        this.SourceApp = SourceApp;
    }

    /**
     * Each built-in class must load or registerSystemDefinedFunction throws a RuntimeException and
     * construction fails. Common functions are loaded last, so any whose name matches a system
     * function is refused with a printed message.
     */
    public ExprEvaluator() {
        // Load all system defined Functions.
        removeAll();
        String temp = "com.obvivio.ereport.engine.expreval.functions.";
        String functions[] = { "ABS", "ACos", "ACosH", "ASin", "ASinH",
                "ATan", "ATanH", "ATan2", "AveDev", "Average", "Ceiling",
                "Cos", "CosH", "Cot", "Count", "DayOfWeek", "Degrees", "E",
                "EXP", "Fact", "Floor", "Format", "FixStringLength", "LN",
                "Max", "Min", "Now", "OutParam", "PI", "Pow", "Quarter",
                "Radians", "Random", "Round", "Sin", "SinH", "SQRT", "StdDev",
                "Sum", "SumSQ", "StoredProc", "StrCat", "StrLen", "SubString",
                "ToLowerCase", "ToUpperCase", "Tan", "TanH", "Var", "Chart",
                "Axis", "Year", "Month", "MonthString", "BMP", "ImageSource",
                "WeekOfYear", "Date", "DateTime", "Time" };

        // logical type of each function above, in the same order
        int logicalTypes[] = { 3, 2, 2, 2, 2, 2, 2, 2, 4, 4, 3, 2, 2, 2, 3, 6,
                2, 3, 3, 3, 3, 1, 5, 3, 3, 3, 6, -1, 2, 3, 6, 2, 3, 3, 2, 2,
                3, 4, 3, 3, -1, 5, 5, 5, 5, 5, 2, 2, 4, -1, -1, 6, 6, 6, 7,
                -1, 6, 6, 6, 6 };

        // The name and type arrays are read in parallel and must keep the same length and order.
        // For example, "ATan2" at index 7 is stored under the key "atan2", with class name temp +
        // "ATan2" and logicalTypes[7], which is 2.
        for (int i = 0; i < functions.length; i++) {
            registerSystemDefinedFunction(functions[i].toLowerCase(), temp
                    + functions[i], null, logicalTypes[i]);
        }
        // These two live in the engine package rather than the functions package and use logical
        // type -1.
        registerSystemDefinedFunction("passif",
                "com.obvivio.ereport.engine.PassIf", null, -1);
        registerSystemDefinedFunction("donotoptimize",
                "com.obvivio.ereport.engine.DoNotOptimize", null, -1);
        loadCommonDefinedFunction();
    }

    /**
     * Only the formula list is cleared; htRoutingTable, sortedNodes and the function registry keep
     * their contents until the next reconstruct.
     */
    public void removeAll() {
        allowReconstruct = true;
        formulas.removeAllElements();
        formulas.trimToSize();
    }

    /**
     * The fresh Node wrapper is required, because resetFormulaVector and doDFS cast getWrapper()
     * to Node. Exceptions are printed and swallowed, and the formula stays in the list even if
     * setWrapper fails.
     */
    public void addFormulaObject(IFormula o) {
        try {
            formulas.addElement(o);
            o.setWrapper(new Node());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first equal element is removed, and routes stay stale until the next reconstruct.
     */
    public void removeFormulaObject(Object o) {
        formulas.removeElement(o);
        formulas.trimToSize();
    }

    /**
     * Reconstruct the formula objects.
     * 
     * @exception StopPrinting
     */
    public void reconstruct() throws StopPrinting {
        // Do not Reconstruct the evaluator unless explicitly asked for.
        if (!allowReconstruct)
            return;

        // Build routing table
        buildRoutingTable();

        // The routing table is built before this check, so an empty formula set also leaves the
        // table null and registerTags skips routing.
        if (formulas.isEmpty())
            return;

        // Check for circular dependencies
        try {
            // A cycle is signalled by a RuntimeException from doDFS. On success, formulas is
            // replaced by the sorted order.
            detectCycle();
        } catch (Exception ex) {
            // The cycle path is expanded and its IDs are joined with ", " into the message. The
            // message is printed, then wrapped in StopPrinting so the caller stops.
            prepareCycleNodes();
            StringBuffer sNodeList = new StringBuffer(""); //$NON-NLS-1$
            boolean bFirst = true;
            for (int k = 0; k < cyclicNodes.size(); k++) {
                if (!bFirst)
                    sNodeList.append(", "); //$NON-NLS-1$
                bFirst = false;
                sNodeList.append(((IFormula) cyclicNodes.elementAt(k)).getID());
            }
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_CYCLE_DETECTED));
            String sExMessage = mf.format(new Object[] { sNodeList.toString() });
            System.out.println(sExMessage);
            Exception ex1 = new Exception(sExMessage);
            throw new StopPrinting(ex1);
        }
    }

    /**
     * Edges run from a formula to the formulas listed under its ID. For the cycle A to B to C to
     * A, the search from A finds A still gray from C, so cyclicNodes starts as [C]. Each search
     * appends the predecessor of the last node: B, then A, then C again. The loop stops when the
     * last element equals the first, and the message reads "C, B, A, C".
     */
    private void prepareCycleNodes() {
        IFormula root, node;

        // Trace the cycle back through the routing table, starting from the
        // predecessor recorded when the cycle was detected.
        root = (IFormula) cyclicNodes.elementAt(0);
        node = root;
        bFoundNode = false;
        findNextDependent(root, node);

        // findNextDependent appends the predecessor of the searched node, so
        // cyclicNodes collects the nodes of the cycle in reverse order until
        // the starting node is reached again.
        while ((IFormula) cyclicNodes.elementAt(0) != (IFormula) cyclicNodes
                .elementAt(cyclicNodes.size() - 1)) {
            // The flag must be cleared, or the previous hit would stop the new search before it
            // starts.
            bFoundNode = false;
            findNextDependent(root,
                    (IFormula) cyclicNodes.elementAt(cyclicNodes.size() - 1));
        }
    }

    /**
     * Walks the routing graph depth first from root and appends the first formula whose dependents
     * contain node, that is, a predecessor of node. Setting bFoundNode stops the remaining
     * siblings at every level of the recursion. A formula with no routing entry ends that branch.
     */
    private void findNextDependent(IFormula root, IFormula node) {
        // Recursively searches the node that routes to the given node.

        Vector depVec = (Vector) htRoutingTable.get(root.getID());
        if (depVec == null)
            return;
        if (depVec.contains(node)) {
            cyclicNodes.addElement(root);
            bFoundNode = true;
            return;
        }
        for (int i = 0; i < depVec.size() && !bFoundNode; i++) {
            findNextDependent((IFormula) depVec.elementAt(i), node);
        }
    }

    /**
     * Each formula is appended once for every ID in its getIDsContainedInFormula vector, so a
     * repeated ID adds it repeatedly. Example: F1 uses x, and F2 uses x and F1; the result is x
     * mapped to [F1, F2] and F1 mapped to [F2].
     */
    private void buildRoutingTable() {
        IFormula f;
        Vector vEmbeddedTags, vTagsEnRoute = null;
        int nEmbeddedTags;
        String sTag;

        if (!formulas.isEmpty()) {
            // A new table is created on every call, so routes from earlier formula sets are
            // dropped.
            htRoutingTable = new java.util.Hashtable();
            for (int i = 0; i < formulas.size(); i++) {
                f = (IFormula) formulas.elementAt(i);

                // Add references to the table
                vEmbeddedTags = f.getIDsContainedInFormula();
                nEmbeddedTags = vEmbeddedTags.size();

                for (int j = 0; j < nEmbeddedTags; j++) {
                    sTag = (String) (vEmbeddedTags.elementAt(j));
                    if (!htRoutingTable.containsKey(sTag)) {
                        vTagsEnRoute = new Vector(0);
                        htRoutingTable.put(sTag, vTagsEnRoute);
                    } else {
                        vTagsEnRoute = (Vector) htRoutingTable.get(sTag);
                    }
                    vTagsEnRoute.addElement(f);
                }
            }
        } else {
            htRoutingTable = null;
        }

    }

    /**
     * tags and data are parallel: data.elementAt(j) is the value for tags.elementAt(j), so data
     * needs at least as many elements. Each value is first sent in single-element vectors to every
     * formula routed from its tag. Then the zone's formulas are evaluated in dependency order.
     */
    public void registerTags(Vector tags, Vector data,
            Vector FormulaObjectsInCurrentZone) throws Exception {
        // Register the data to the formulas which use it for calculation,
        // based on the routing table built for the set of formulas.
        // Dependency is taken care by cycle detection done
        // during evaluation of the formulas.
        Vector vfs = null;
        int tsize;
        Vector ttemp;
        Vector tdata;
        int vfsize, k, j;

        // A null table means no formulas were present at the last reconstruct, so there is nowhere
        // to route.
        if (tags.size() > 0 && htRoutingTable != null && !routingDisabled) {
            tsize = tags.size();
            for (j = 0; j < tsize; j++) {
                vfs = (Vector) (htRoutingTable.get(tags.elementAt(j)));
                if ((vfs != null) && (vfs.size() != 0)) {
                    vfsize = vfs.size();
                    ttemp = new Vector(0);
                    ttemp.addElement(tags.elementAt(j));
                    tdata = new Vector(0);
                    tdata.addElement(data.elementAt(j));
                    for (k = 0; k < vfsize; k++) {
                        ((IFormula) vfs.elementAt(k)).registerData(ttemp, tdata);
                    }
                }
            }
        }

        // Only the local parameters are rebound here; the caller's vectors are not cleared.
        tags = new Vector();
        data = new Vector();

        int forsz = sortedNodes.size();
        int fCount = 0;
        int fczSize = FormulaObjectsInCurrentZone.size();
        // Walking sortedNodes backward visits a formula before its dependents, because dependents
        // finish earlier in the search. Each result is therefore registered before the formulas
        // that read it are evaluated. Formulas outside the current zone are skipped.
        for (int i = forsz - 1; (i >= 0) && (fCount <= fczSize); i--) {
            IFormula ifor = (IFormula) sortedNodes.elementAt(i);
            if (FormulaObjectsInCurrentZone.contains(ifor)) {
                // Evaluate the formula and register the calculated data
                // Necessary to register as formula updated based
                // on the data
                Object dta = ifor.evaluate();
                fCount++;
                // The evaluated value is routed under the formula's own ID, exactly like an
                // incoming tag.
                if (!routingDisabled) {
                    tags = new Vector();
                    data = new Vector();
                    tags.addElement(ifor.getID());
                    data.addElement(dta);

                    vfs = (Vector) (htRoutingTable.get(tags.elementAt(0)));
                    if ((vfs != null) && (vfs.size() != 0)) {
                        vfsize = vfs.size();
                        for (k = 0; k < vfsize; k++) {
                            ((IFormula) vfs.elementAt(k))
                                    .registerData(tags, data);
                        }
                    }
                }

            }
        }
    }

    /**
     * The lookup trims and lowercases the name, so " SUM " matches the key "sum".
     */
    public boolean isFunction(String s) {
        return (htFunctions.containsKey(s.trim().toLowerCase()));
    }

    /**
     * Hashtable of function names (String) to their definitions.
     * 
     * @see com.obvivio.ereport.engine.expreval.Functions
     *      <p>
     *      This stored object will be in the form of Functions Object
     */
    Hashtable htFunctions = new Hashtable();

    /**
     * Register the UDF(User Define Function).
     * 
     * @param FunctionName
     * @param className
     * @see #registerUserDefinedFunction(String, String)
     */
    public void RegisterUserDefinedFunction(String FunctionName,
            String className) {
        // Same behaviour as registerUserDefinedFunction, under the older capitalised name.
        registerUserDefinedFunction(FunctionName, className);
    }

    /**
     * Register the UDF(User Define Function).
     * 
     * @param FunctionName
     * @param className
     * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction
     * @see com.obvivio.ereport.engine.expreval.Functions
     */
    public void registerUserDefinedFunction(String FunctionName,
            String className) {
        // Names are stored trimmed and lowercased. A system function (type 1) blocks the call,
        // while an existing common or user entry is replaced.
        FunctionName = FunctionName.trim().toLowerCase();

        if (htFunctions.containsKey(FunctionName)) {
            // checking the system function
            Functions fn = (Functions) htFunctions
                    .get(FunctionName.trim().toLowerCase());

            if (fn.getType() == 1) { // system function
                MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_FUNCTION_ALREADY_REGISTERED));
                String sMsg = mf.format(new Object[] { FunctionName });
                throw new RuntimeException(sMsg);
            }
        }

        try {
            // The class must load before the old entry is removed, so a failure leaves the
            // registry unchanged.
            Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_CLASS_NOT_FOUND));
            String sMsg = mf
                    .format(new Object[] { FunctionName, className });
            throw new RuntimeException(sMsg);
        }

        htFunctions.remove(FunctionName);
        htFunctions.put(FunctionName, new Functions(FunctionName, className));
    }

    /**
     * Register the UDF(User Define Function).
     * 
     * @param FunctionName
     * @param className
     * @param classLocation
     * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction
     * @see com.obvivio.ereport.engine.expreval.Functions
     */
    public void registerUserDefinedFunction(String FunctionName,
            String className, String classLocation) {
        // Same rules as the two-argument form, but the class is loaded through
        // Functions.getUDFClass, which is given classLocation.
        FunctionName = FunctionName.trim().toLowerCase();

        if (htFunctions.containsKey(FunctionName)) {
            // checking the system function
            Functions fn = (Functions) htFunctions
                    .get(FunctionName.trim().toLowerCase());

            if (fn.getType() == 1) { // system function
                MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_FUNCTION_ALREADY_REGISTERED));
                String sMsg = mf.format(new Object[] { FunctionName });
                throw new RuntimeException(sMsg);
            }
        }

        Functions fn = new Functions(FunctionName, className, classLocation);

        try {
            fn.getUDFClass();
        } catch (ClassNotFoundException cnfe) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_CLASS_NOT_FOUND));
            String sMsg = mf
                    .format(new Object[] { FunctionName, className });
            fn = null;
            throw new RuntimeException(sMsg);
        }

        htFunctions.remove(FunctionName);
        htFunctions.put(FunctionName, fn);
    }

    /**
     * Runs the same checks as registerUserDefinedFunction with a location but registers nothing.
     * It returns normally only when the name is free of a system function and the class loads;
     * otherwise it throws a RuntimeException.
     */
    public void checkUDFforAddition(String FunctionName, String className,
            String classLocation) {
        FunctionName = FunctionName.trim().toLowerCase();

        if (htFunctions.containsKey(FunctionName)) {
            // checking the system function
            Functions fn = (Functions) htFunctions
                    .get(FunctionName.trim().toLowerCase());

            if (fn.getType() == 1) { // system function
                MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_FUNCTION_ALREADY_REGISTERED));
                String sMsg = mf.format(new Object[] { FunctionName });
                throw new RuntimeException(sMsg);
            }
        }

        Functions fn = new Functions(FunctionName, className, classLocation);

        try {
            fn.getUDFClass();
        } catch (ClassNotFoundException te) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_CLASS_NOT_FOUND));
            String sMsg = mf
                    .format(new Object[] { FunctionName, className });
            throw new RuntimeException(sMsg);
        }
        fn = null;
    }

    /**
     * Register a system defined function.
     * 
     * @param FunctionName
     * @param className
     * @param classLocation
     * @param logicalType
     * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction
     * @see com.obvivio.ereport.engine.expreval.Functions
     */
    private void registerSystemDefinedFunction(String FunctionName,
            String className, String classLocation, int logicalType) {
        // No clash check is made; put overwrites any entry with the same name. A class that cannot
        // be loaded throws a RuntimeException.
        FunctionName = FunctionName.trim().toLowerCase();

        Functions fn = new Functions(FunctionName, className, classLocation,
                1); // system function
        fn.setLogicalType(logicalType);

        try {
            fn.getUDFClass();
        } catch (ClassNotFoundException cnfe) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_CLASS_NOT_FOUND));
            String sMsg = mf
                    .format(new Object[] { FunctionName, className });
            fn = null;
            throw new RuntimeException(sMsg);
        }
        htFunctions.put(FunctionName, fn);
    }

    /**
     * Only an existing common function (type 2) may be replaced; a system or user entry of the
     * same name throws. Example: a common function named "sum" is refused because "sum" is
     * registered as a system function.
     */
    public void registerCommonDefinedFunction(String FunctionName,
            String className, String classLocation) {
        FunctionName = FunctionName.trim().toLowerCase();

        if (htFunctions.containsKey(FunctionName)) {

            // only a common function may be replaced
            Functions fn = (Functions) htFunctions
                    .get(FunctionName.trim().toLowerCase());

            if (fn.getType() != 2) { // common function
                MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_FUNCTION_ALREADY_REGISTERED));
                String sMsg = mf.format(new Object[] { FunctionName });
                throw new RuntimeException(sMsg);
            }
        }

        Functions fn = new Functions(FunctionName, className, classLocation,
                2); // common function

        try {
            fn.getUDFClass();
        } catch (ClassNotFoundException cnfe) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_UDF_CLASS_NOT_FOUND));
            String sMsg = mf
                    .format(new Object[] { FunctionName, className });
            fn = null;
            throw new RuntimeException(sMsg);
        }

        htFunctions.remove(FunctionName);
        htFunctions.put(FunctionName, fn);
    }

    /**
     * Each property becomes one common function, and a failing entry only prints a message, so the
     * rest still load. Values are cast to String, so every value must be a string.
     */
    private void loadCommonDefinedFunction() {

        Properties pCDF = Globals.getDefaultCDFProperties();
        Enumeration e = pCDF.keys();

        String className = null;
        String classLocation = null;

        // Iterate to load the common functions from the user specified
        // location
        while (e.hasMoreElements()) {

            String sKey = (String) e.nextElement();
            String oValue = (String) pCDF.get(sKey);

            // The function name is built by replacing each '.' in the key
            // with '_'
            sKey = sKey.replace('.', '_');

            // The split is at the first colon: "pkg.Cls:some:place" gives the class name "pkg.Cls"
            // and the location "some:place".
            int index = oValue.indexOf(":");
            if (index == -1) { // value holds the class name only
                className = oValue;
                classLocation = null;
            } else {
                // class name followed by the class location
                className = oValue.substring(0, index);
                try {
                    classLocation = oValue.substring(index + 1);
                } catch (Exception exp) {
                    classLocation = null;
                }
            }
            try {
                registerCommonDefinedFunction(sKey, className, classLocation);
            } catch (Exception exp) {
                System.out
                        .println("Encountered error while loading the CDF from the file");
            }

        }
    }

    /**
     * Function to deregister the UDF(User Define Function).
     * 
     * @param FunctionName
     * @exception Exception
     */
    public void deregisterUserDefinedFunction(String FunctionName)
            throws Exception {
        // An unknown name throws, but a system function is left in place without any error.
        FunctionName = FunctionName.trim().toLowerCase();

        if (!htFunctions.containsKey(FunctionName)) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_DEREGISTERING_FAILED));
            String sMsg = mf.format(new Object[] { FunctionName });
            throw new RuntimeException(sMsg);
        }

        Functions fn = (Functions) htFunctions
                .get(FunctionName.trim().toLowerCase());

        // system functions are never deregistered
        if (fn.getType() != 1) {
            htFunctions.remove(FunctionName);
        }
    }

    /**
     * Function to deregister all UDF of type userdefined only.
     */
    public void deregisterAllUserDefinedFunctions() {
        // Removing through the key-set iterator removes the entry from htFunctions and avoids a
        // ConcurrentModificationException. Only type 3 entries go.
        Functions fn = null;
        Set ks = htFunctions.keySet();
        Iterator it = ks.iterator();
        while (it.hasNext()) {
            fn = (Functions) htFunctions.get(it.next());
            if (fn.getType() == 3) { // user function
                it.remove();
            }
        }
    }

    /**
     * Function to deregister all UDF except the ones of type system.
     */
    public void deregisterAllFunctions() {
        // Both common and user functions are removed, including those loaded at construction; only
        // system functions remain.
        Functions fn = null;
        Set ks = htFunctions.keySet();
        Iterator it = ks.iterator();
        while (it.hasNext()) {
            fn = (Functions) htFunctions.get(it.next());
            if (fn.getType() != 1) { // not a system function
                it.remove();
            }
        }
    }

    /**
     * Returns the live table, so any change by the caller changes this evaluator's registry.
     */
    public Hashtable getAllFunctionsDefinition() {
        return htFunctions;
    }

    /**
     * A live view: removing a key from it removes that function from the registry.
     */
    public Set getSetViewofFunctions() {
        return htFunctions.keySet();
    }

    /**
     * Non-system functions only, keyed by getFunctionName and holding getCopy results rather than
     * the registered objects.
     */
    public Hashtable getRegisteredFunctions() {
        Hashtable htTemp = new Hashtable();
        Set ks = htFunctions.keySet();
        Iterator it = ks.iterator();
        Functions fn = null;
        while (it.hasNext()) {
            fn = (Functions) htFunctions.get(it.next());
            if (fn.getType() != 1) { // not a system function
                htTemp.put(fn.getFunctionName(), fn.getCopy());
            }
        }
        return htTemp;
    }

    public Vector getRegisteredFunctionsAsVector() {
        Vector vecTemp = new Vector();
        Set ks = htFunctions.keySet();
        Iterator it = ks.iterator();
        Functions fn = null;
        while (it.hasNext()) {
            fn = (Functions) htFunctions.get(it.next());
            if (fn.getType() != 1) { // not a system function
                vecTemp.add(fn.getCopy());
            }
        }
        return vecTemp;
    }

    /**
     * Only common functions (type 2), as getCopy results.
     */
    public Vector getCommonFunctionsAsVector() {
        Vector vecTemp = new Vector();
        Set ks = htFunctions.keySet();
        Iterator it = ks.iterator();
        Functions fn = null;
        while (it.hasNext()) {
            fn = (Functions) htFunctions.get(it.next());
            if (fn.getType() == 2) { // common function
                vecTemp.add(fn.getCopy());
            }
        }
        return vecTemp;
    }

    /**
     * Only user functions (type 3), as getCopy results.
     */
    public Vector getUserFunctionsAsVector() {
        Vector vecTemp = new Vector();
        Set ks = htFunctions.keySet();
        Iterator it = ks.iterator();
        Functions fn = null;
        while (it.hasNext()) {
            fn = (Functions) htFunctions.get(it.next());
            if (fn.getType() == 3) { // user function
                vecTemp.add(fn.getCopy());
            }
        }
        return vecTemp;
    }

    /**
     * Each call creates a new instance through the class's no-argument constructor and initialises
     * it with Params. An unknown name makes fn null, and the resulting exception is rethrown as a
     * RuntimeException. A class that does not implement UserDefinedFunction is rejected after it
     * has been instantiated.
     */
    public Object getFunction(String name, Vector Params) {
        // Validate the class is of type User Defined Function.
        Class FunctionClass = null;
        Object o;
        Class c;
        try {
            Functions fn = (Functions) htFunctions.get(name.trim()
                    .toLowerCase());

            FunctionClass = fn.getUDFClass();

            o = null;
            c = FunctionClass;
        } catch (Exception ce) {
            throw new RuntimeException(ce.toString());
        }

        try {
            o = c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        if (!(o instanceof UserDefinedFunction)) {
            MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_NOT_UDF));
            String sMsg = mf.format(new Object[] { c.getName() });
            throw new RuntimeException(sMsg);
        }

        UserDefinedFunction udf = (UserDefinedFunction) o;
        try {
            udf.initValue(this, Params);
            return udf;
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Like getFunction but without initValue. Every failure, including an unknown name or a class
     * of the wrong type, returns null instead of throwing.
     */
    public UserDefinedFunction getUDFunction(String name) {
        try {
            Class functionClass = null;
            Functions fn = (Functions) htFunctions.get(name.trim()
                    .toLowerCase());

            functionClass = fn.getUDFClass();

            Object oUDF = null;

            oUDF = functionClass.newInstance();

            if (!(oUDF instanceof UserDefinedFunction)) {
                return null;
            }
            return (UserDefinedFunction) oUDF;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only String tokens are examined, and StringConstant objects pass through unchanged. A token
     * that starts like a Java identifier stays as the original text, while anything else that
     * parses as a Double becomes a NumberConstant.
     */
    private Vector convertToNumbers(Vector tokens) {
        Object o;
        String temp;
        Vector retval = new Vector(0);
        for (int i = 0; i < tokens.size(); i++) {
            o = tokens.elementAt(i);
            if (o instanceof String) {
                temp = o.toString().trim();
                // Inner spaces are removed before parsing, so "12 5" becomes "125".
                StringTokenizer stk = new StringTokenizer(temp, " "); // $NON-NLS-1$;
                temp = new String();
                while (stk.hasMoreTokens()) {
                    temp += stk.nextToken();
                }
                if (temp.length() != 0) {
                    temp = temp.toLowerCase();
                    if (Character.isJavaIdentifierStart(temp.charAt(0))) {
                        retval.addElement(o);
                    } else {
                        // Try to accomodate exponentation: a number ending
                        // with 'e' continues in the next two tokens
                        boolean containsexp = false;
                        // breakUp splits exponents at the sign, so "1.5e-3" arrives as "1.5e", "-"
                        // and "3". A token made of digits and dots with 'e' as its last character
                        // is joined with the next two tokens and parsed as 0.0015.
                        for (int j = 0; !containsexp && j < temp.length(); j++) {
                            if (Character.isDigit(temp.charAt(j))
                                    || temp.charAt(j) == '.') {

                            } else {
                                char c = temp.charAt(j);
                                if (c == 'e' && j == temp.length() - 1)
                                    containsexp = true;
                                else
                                    j = temp.length();
                            }
                        }
                        if (containsexp) {
                            temp += tokens.elementAt(i + 1).toString()
                                    + tokens.elementAt(i + 2);
                            try {
                                retval.addElement(new NumberConstant(
                                        new Double(temp)));
                                // Both joined tokens are skipped; if the joined text fails to
                                // parse, i is not advanced.
                                i += 2; // sign and exponent tokens consumed
                                continue;
                            } catch (Exception e) {
                                Globals.debugMessage(""); // Move to the
                                // next stage
                            }
                        }
                        try {
                            retval.addElement(new NumberConstant(new Double(
                                    temp)));
                        } catch (Exception e) {
                            retval.addElement(o);
                        }
                    }
                }
            } else {
                retval.addElement(o); // put only objects
            }
        }
        return retval;
    }

    /**
     * Returns trimmed plain-text segments and StringConstant objects in source order. A backslash
     * skips the next character both outside and inside quotes, and the constant keeps the raw text
     * between the quotes. Example: Sum(a) + "x\"y" gives the text "Sum(a) +" and
     * StringConstant(x\"y). An unterminated quote throws, with the text before and after it in the
     * message.
     */
    private Vector parseStringConstants(String OrgStr) {
        Vector Tokens;
        String Str, Tail;
        int Length;

        OrgStr = new String(OrgStr.trim());
        Str = new String(OrgStr);
        Tokens = new Vector(0);
        Length = Str.length();

        int previdx = 0;
        Tail = new String(Str);
        for (int i = 0; i < Length; i++) {

            char c = Str.charAt(i);
            if (c == '\\') {
                // ignore the next character
                i++;
            } else if (c == '"') {
                String stemp = Str.substring(previdx, i);
                stemp = stemp.trim();
                if (stemp.length() > 0)
                    Tokens.addElement(stemp);

                // accept the string constant
                int l = -1;
                for (int j = i + 1; j < Length; j++) {
                    char ch = Str.charAt(j);
                    if (ch == '\\') {
                        j++; // skip the escaped character
                    } else if (ch == '"') {
                        l = j;
                        break;
                    }
                }
                if (l == -1) {
                    MessageFormat mf = new MessageFormat(RM.getString(R_expreval.EX_MSG_MISMATCHED_DOUBLEQUOTES));
                    String msg = mf.format(new Object[] {
                            Str.substring(0, i), Str.substring(i + 1) });
                    throw new RuntimeException(msg);
                }
                if (l < Length)
                    Tail = new String(Str.substring(l + 1));
                else
                    Tail = null;
                Tokens.addElement(new StringConstant(Str.substring(i + 1, l)));
                i = l;
                previdx = l + 1;
            }
        }
        // Tail holds the text after the last constant, or the whole input when there are no
        // quotes.
        if (Tail != null) {
            Tail = Tail.trim();
            if (Tail.length() > 0)
                Tokens.addElement(Tail);
        }
        Tokens.trimToSize();
        return Tokens;
    }

    /**
     * Counts only "(" and ")" tokens, so parentheses inside string constants are ignored. The
     * depth must never drop below zero: ")(" fails at once, even though the counts match. It must
     * also end at zero.
     */
    private void findMismatchedParenthesis(Vector tokens) {
        int i, j;
        i = 0;
        for (j = 0; j < tokens.size(); j++) {
            Object o = tokens.elementAt(j);
            if (o instanceof String) {
                String s = (String) o;
                if (s.equals("(")) { // $NON-NLS-1$
                    i++;
                } else if (s.equals(")")) { // $NON-NLS-1$
                    i--;
                }
            }
            if (i < 0) {
                throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISMATCHED_PARENTHESIS));
            }
        }
        if (i != 0) {
            throw new RuntimeException(RM.getString(R_expreval.EX_MSG_MISMATCHED_PARENTHESIS));
        }
    }

    /**
     * Operators and parentheses come back as separate tokens, and whitespace-only pieces are
     * dropped. Example: "Sum(a,b)*2" gives Sum, (, a, ",", b, ), *, 2. A '-' inside an exponent is
     * split too and rejoined later by convertToNumbers.
     */
    private Vector breakUp(Vector tokens) {
        Vector retval = new Vector(0);
        for (int i = 0; i < tokens.size(); i++) {
            Object o = tokens.elementAt(i);
            if (o instanceof StringConstant) {
                retval.addElement(o);
            } else if (o instanceof String) {
                String s = (String) o;
                StringTokenizer stk = new StringTokenizer(s, ",+-/*()", true); // $NON-NLS-1$
                String sr;
                while (stk.hasMoreTokens()) {
                    sr = stk.nextToken().trim();
                    if (sr.length() > 0)
                        retval.addElement(sr);
                }
            }
        }
        return retval;
    }

    // Cycle detection implementation
    private void detectCycle() throws RuntimeException {
        // No formulas -> no problem, exit.
        if (formulas == null)
            return;

        // Perform DFS and throw a RuntimeException if a cycle is detected
        int vsize = formulas.size();
        // The search starts from a fresh result vector, with every formula white and the clock at
        // zero. Each formula still white starts a new search tree.
        sortedNodes = new Vector(formulas.size());
        resetFormulaVector();
        timeCount = 0;

        for (int i = 0; i < vsize; i++) {
            IFormula root = (IFormula) formulas.elementAt(i);
            if (((Node) root.getWrapper()).getState() == Node.WHITE) {
                doDFS(root);
            }
        }

        // formulas and sortedNodes now share one Vector, so addFormulaObject and
        // removeFormulaObject change both. If a cycle is thrown, this line is skipped and formulas
        // keeps its old order.
        formulas = sortedNodes; // Sorted in increasing order of time
    }

    /**
     * Every formula must already hold a Node wrapper, which addFormulaObject supplies.
     */
    private void resetFormulaVector() {
        for (int i = 0; i < formulas.size(); i++) {
            ((Node) ((IFormula) formulas.elementAt(i)).getWrapper())
                    .setState(Node.WHITE);
        }
    }

    /**
     * Gray marks formulas on the current search path and black marks finished ones. Reaching a
     * gray dependent is a back edge, so the current formula is recorded as the predecessor and an
     * empty RuntimeException is thrown for reconstruct to catch. Black dependents are already
     * placed and are skipped. A formula without a wrapper is neither visited nor added to
     * sortedNodes.
     */
    private void doDFS(IFormula node) throws RuntimeException {
        Node wrapper = (Node) node.getWrapper();
        if (wrapper == null)
            return;

        wrapper.setTime(++timeCount);
        wrapper.setState(Node.GRAY); // Pushed onto the stack

        // The routing table is already set up at this point
        Vector vec = (Vector) htRoutingTable.get(node.getID());

        // A formula with no routing entry has no dependents, so it finishes at once.
        if (vec == null) { // No more outgoing (destination) nodes
            wrapper.setState(Node.BLACK); // Visit complete : popped
            wrapper.setTime(++timeCount); // Sorted on decreasing time
            sortedNodes.addElement(node);
            return;
        }

        for (int i = 0; i < vec.size(); i++) {
            IFormula ifor = (IFormula) vec.elementAt(i);
            int st = ((Node) ifor.getWrapper()).getState();
            if (st == Node.GRAY) { // Cycle
                cyclicNodes = new Vector();
                cyclicNodes.addElement(node); // Predecessor
                throw new RuntimeException(""); //$NON-NLS-1$
            } else if (st == Node.WHITE) {
                doDFS(ifor);
            }
        }

        wrapper.setState(Node.BLACK); // Visit complete : popped
        wrapper.setTime(++timeCount); // Sorted on decreasing time
        sortedNodes.addElement(node);
    }

    /**
     * Setting this to false freezes the current routing and order until it is set back to true or
     * removeAll is called.
     */
    public void setAllowReconstruct(boolean allowReconstruct) {
        this.allowReconstruct = allowReconstruct;
    }

}
