/*
 * Holds every user-visible string of the stored procedure wizard in one indexed table and names
 * each index with an int constant. init builds an Object array of 107 entries and hands it to
 * setResourceTable from ResourceManager. The value of each constant equals the position of its
 * entry in that array. Both the constants and the entries are listed in alphabetical order of
 * their keys, and that shared order is what keeps the two lists in step. Most entries are plain
 * strings. One entry is an array of HTML fragments, and four entries carry a {0} slot for a value
 * filled in later.
 */
package com.obvivio.ereport.designer.wizardhome.wzstoredprocedure;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource table holding the strings of the stored procedure wizard.
 */
public class R_wzstoredprocedure extends ResourceManager {

    public static final Object RB_SIGNATURE = null;
    /**
     * Index 0 holds the heading "How to define a Stored Object". The constants run from 0 to 106
     * with no gaps, one for each of the 107 array entries. The transient modifier has no effect on
     * these fields, because static fields never belong to an object's serialized state.
     */
    public static final transient int BDR_HLP_DEFINE_SO = 0;
    /**
     * Index 1 is the only entry that is a String[] rather than a String. It holds five HTML
     * fragments: the parameters sheet, input properties, output properties, the resultset column
     * descriptor and the return value. Code that reads this index gets an array back. The <b>,
     * <br> and &nbsp; markup is part of the stored text.
     */
    public static final transient int BDR_HLP_MSG_DEFINE_SO = 1;
    /**
     * Indices 2 to 4 are the three bdr.title headings. For example, index 3 is "Stored Object".
     */
    public static final transient int BDR_TITLE_NAME_PARAM_SPEC = 2;
    public static final transient int BDR_TITLE_NAME_SO = 3;
    public static final transient int BDR_TITLE_SO_SPECS = 4;
    /**
     * Button labels take indices 5 to 11. BTN_ADD is 5 because the table first holds the two help
     * entries (0 and 1) and the three titles (2 to 4), so array position 5 is "Add".
     */
    public static final transient int BTN_ADD = 5;
    public static final transient int BTN_APPLY = 6;
    public static final transient int BTN_CANCEL = 7;
    public static final transient int BTN_MANUAL_MODE = 8;
    public static final transient int BTN_OK = 9;
    public static final transient int BTN_REMOVE = 10;
    /**
     * Index 11 is "Rename Resultset". MSG_REN_RS (78) holds the same words, but the two are
     * separate entries and can change independently.
     */
    public static final transient int BTN_RENAME_RS = 11;
    /**
     * Checkbox texts take indices 12 to 19. Several of them begin with a space and end in " ?",
     * and that spacing is stored as part of each string.
     */
    public static final transient int CB_ADD_CTRL = 12;
    public static final transient int CB_ADD_HDR = 13;
    public static final transient int CB_PRN_EMPTY_RS = 14;
    public static final transient int CB_RET_VAL = 15;
    public static final transient int CB_TEXT_COL_IN_OUTPUT = 16;
    public static final transient int CB_TXT_CREATE_CTRL_OP_VAL = 17;
    public static final transient int CB_TXT_RESOLVE = 18;
    public static final transient int CB_TXT_RESOLVE_WITH_CONST_VAL = 19;
    /**
     * IN, INOUT and OUT sit at 20, 21 and 24 rather than side by side. The keys are in
     * alphabetical order, and the two no.schema messages at 22 and 23 sort between inout and out.
     */
    public static final transient int CH_IN = 20;
    public static final transient int CH_INOUT = 21;
    public static final transient int CH_NO_SCHEMA_RETRIEVED = 22;
    public static final transient int CH_NO_SCHEMA_SUPP = 23;
    public static final transient int CH_OUT = 24;
    public static final transient int CH_SCHEMA_NOT_SUPP = 25;
    /**
     * Index 26 is "SOPSpec : Designtime manual-mode CS = {0}", one of the four entries with a {0}
     * slot; the others are 59, 74 and 97. The text is incomplete until a value is put into that
     * slot.
     */
    public static final transient int DBG_MSG_DESIGNTIME_MM_CS = 26;
    public static final transient int DLG_CONN_INFO = 27;
    public static final transient int DLG_HELP_INFO = 28;
    public static final transient int DLG_SCPECIFICATION = 29;
    public static final transient int DLG_SO_DESC = 30;
    /**
     * Index 31, "Validation Error", is the only key that starts with error. It sorts between the
     * dlg and ic keys, which fixes it at 31.
     */
    public static final transient int ERROR_MSG_VALIDATION = 31;
    /**
     * Indices 32 and 33 pair a heading with the wizard's introduction paragraph, which warns that
     * support depends on the JDBC driver and the accuracy of its metadata.
     */
    public static final transient int IC_ADD_SO = 32;
    public static final transient int IC_ADD_SO_MSG = 33;
    /**
     * Labels take the longest run, 34 to 61. Index 34 ends in a run of spaces, and the table keeps
     * padding like this exactly as written.
     */
    public static final transient int LBL_AVAILABLE_PARAMS = 34;
    public static final transient int LBL_CONST_VAL = 35;
    public static final transient int LBL_CTRL_ID = 36;
    /**
     * Indices 37, 38 and 39 hold three spellings of one label: "Data Type:", "Datatype" and "Data
     * Type :". Each has its own index, so changing one of them leaves the other two as they are.
     */
    public static final transient int LBL_DATA_TYPE = 37;
    public static final transient int LBL_DATA_TYPE1 = 38;
    public static final transient int LBL_DATA_TYPE2 = 39;
    public static final transient int LBL_DEF_VAL = 40;
    public static final transient int LBL_EMPTY_RS = 41;
    public static final transient int LBL_OVERRIDDEN_DATA_TYPE = 42;
    public static final transient int LBL_PARAM = 43;
    public static final transient int LBL_PARAM_TYPE = 44;
    public static final transient int LBL_POS = 45;
    public static final transient int LBL_PROC_NAME = 46;
    public static final transient int LBL_RS = 47;
    public static final transient int LBL_RS_COLS = 48;
    public static final transient int LBL_RS_RANGE = 49;
    public static final transient int LBL_SELECT_SCHEMA = 50;
    public static final transient int LBL_SELECT_SO_OBJ = 51;
    public static final transient int LBL_SPECIFY_SP_INFO = 52;
    public static final transient int LBL_SQL_DATA_TYPE = 53;
    /**
     * Indices 54 to 56 are spaced-out column titles padded with blanks. The exact spaces are part
     * of each string.
     */
    public static final transient int LBL_TITLE_IN = 54;
    public static final transient int LBL_TITLE_INOUT = 55;
    public static final transient int LBL_TITLE_OUT = 56;
    public static final transient int LBL_TO = 57;
    /**
     * Index 58 has a count of zero written into its text. Index 59 carries a {0} slot for the
     * number instead; putting 3 into that slot gives "   Total number of Stored Objects = 3".
     */
    public static final transient int LBL_TOTAL_SO = 58;
    public static final transient int LBL_TOTAL_SO1 = 59;
    public static final transient int LBL_TTL_TXT = 60;
    public static final transient int LBL_TYPE = 61;
    /**
     * Messages fill 62 to 84 in key order. 62 "Add Parameter" and 82 "Specify the name of the
     * Parameter to be added" are separate entries.
     */
    public static final transient int MSG_ADD_PARAM = 62;
    public static final transient int MSG_ALIGN_PANEL = 63;
    public static final transient int MSG_CONN_JDBC = 64;
    public static final transient int MSG_DEF_VAL_FOR_IN_OUT = 65;
    public static final transient int MSG_DLG_PARAM_EXISTS = 66;
    public static final transient int MSG_DLG_SO_ERROR = 67;
    /**
     * Indices 68 and 69 state two rules for resultset names: the name may not begin with
     * "Resultset_ " and may not contain spaces.
     */
    public static final transient int MSG_ERR_NAME_CANNOT_BEGIN_WITH = 68;
    public static final transient int MSG_ERR_NO_SPACES = 69;
    public static final transient int MSG_INVALID_DS = 70;
    public static final transient int MSG_NEW_NAME_RS = 71;
    /**
     * Indices 72 and 84 hold "NO" and "YES". TXT_YES at 106 is a separate "YES" with two trailing
     * spaces, so the two YES entries are not interchangeable.
     */
    public static final transient int MSG_NO = 72;
    public static final transient int MSG_NOT_SUPPORTED = 73;
    /**
     * Index 74 takes the parameter name in its {0} slot; putting p_id there gives "The parameter
     * p_id already exists.". Index 66 is the matching short text "Parameter Exists".
     */
    public static final transient int MSG_PARAM_EXISTS = 74;
    /**
     * Index 75 refers to unresolved parameters that are marked with a blue dot. Indices 65 and 83
     * also deal with values a parameter still needs: a default value for IN and INOUT parameters,
     * and an SQL data type.
     */
    public static final transient int MSG_PARAM_NOT_RESOLVED = 75;
    public static final transient int MSG_REM_SEL_PARAM = 76;
    public static final transient int MSG_REM_SO_PARAM = 77;
    public static final transient int MSG_REN_RS = 78;
    public static final transient int MSG_RETURN_DATA_TYPE = 79;
    public static final transient int MSG_RS_COL_OP = 80;
    public static final transient int MSG_SO_INVALID_DEF_RET = 81;
    public static final transient int MSG_SPECIFY_PARAM_NAME = 82;
    public static final transient int MSG_SQL_DATA_TYPE = 83;
    public static final transient int MSG_YES = 84;
    /**
     * The rc keys fill 85 to 91. Indices 86, 88 and 91 are short prefixes ending in a colon and a
     * space ("NOTE : ", "REMEMBER : ", "WARNING : "). The other four rc entries are full
     * paragraphs.
     */
    public static final transient int RC_ERR_RET_VAL_OF_SO = 85;
    public static final transient int RC_NOTE = 86;
    /**
     * Index 87 is a plain-text note about the active JDBC connection. The \' in its source is an
     * ordinary apostrophe in a Java string literal.
     */
    public static final transient int RC_PROPERTIES = 87;
    public static final transient int RC_REMEMBER = 88;
    public static final transient int RC_RESOLVE_INPUT_VAL = 89;
    public static final transient int RC_SPECIFY_ALL_PARAMS = 90;
    public static final transient int RC_WARNING = 91;
    /**
     * Indices 92 to 95 are the prototype heading and three tab names. The text at 94,
     * "ReturnValue", has no space, unlike "Return Value" at CB_RET_VAL (15).
     */
    public static final transient int SO_PROTOTYPE = 92;
    public static final transient int TAB_PARAM = 93;
    public static final transient int TAB_RET_VAL = 94;
    public static final transient int TAB_RS = 95;
    public static final transient int TXT_ARE_SO_CALLABLE = 96;
    /**
     * Index 97 carries a {0} slot inside parentheses; 4 gives " Available Parameters: (4)". Index
     * 98 and LBL_AVAILABLE_PARAMS (34) are fixed versions padded with trailing spaces.
     */
    public static final transient int TXT_AVAILABLE_PARAM = 97;
    public static final transient int TXT_AVAILABLE_PARAM1 = 98;
    /**
     * The connection property labels sit at 99, 100, 102 and 105. They are spread out because the
     * order follows key names, not the order of any screen.
     */
    public static final transient int TXT_DB_URL = 99;
    public static final transient int TXT_DEF_CAT = 100;
    public static final transient int TXT_INPUT_CTRL_ID = 101;
    public static final transient int TXT_JDBC_DRIVER = 102;
    public static final transient int TXT_OP_CTRL_ID = 103;
    public static final transient int TXT_SUPPORTS_SO = 104;
    public static final transient int TXT_USR_NAME = 105;
    /**
     * This is the last index. A key that sorts after it would take 107 and need a new entry at the
     * end of the array in init.
     */
    public static final transient int TXT_YES = 106;


    /**
     * Builds the whole table and hands it over in one step, creating the array again on each call.
     * Position is the only link between an entry and its constant. A key inserted mid-list needs
     * every later constant raised by one and its entry placed at the same position; otherwise each
     * later index returns its neighbour's text.
     */
    protected void init() {
        // Typed as Object[] so that index 1 can hold a String[] alongside the plain strings.
        Object[] oaValues = {

                /*[0] bdr.help.define.so           */ "How to define a Stored Object",
                /*[1] bdr.help.msg.define.so       */
                new String[]{

                        /* [0] */
                        "<b>Parameters Sheet</b><br>" +
                                "For the selected Stored Object, a list of available parameters are " +
                                "listed in the parameter list. These parameters could be either IN, OUT " +
                                "or INOUT parameters. Each parameter needs to be individually " +
                                "resolved. This can be done by simply selecting the parameter in the " +
                                "list and specifying it's properties. The properties for each parameter " +
                                "depends on the parameter in consideration. The properties for a " +
                                "parameter can be described as follows:",

                        /* [1] */
                        "<b>Input Properties</b><br>" +
                                "An input parameter can have it's value resolved either as a constant " +
                                "value or as a link to an existing control embedded inside the " +
                                "template." +
                                "<br>" +
                                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;If a constant value is entered, it " +
                                "must be of the correct data type as indicated by the parameter's " +
                                "metadata information. An erroneous value entered here would " +
                                "generate an error while executing the stored object at runtime." +
                                "If a link to a control (field or formula) is specified as the means of " +
                                "resolving an input parameter's value, then at runtime, the value " +
                                "assumed by that control would be substituted in the input parameter " +
                                "to the stored object. Again, it must obtain a value of the correct " +
                                "datatype.",

                        /* [2] */
                        "<b>Output Properties</b><br>" +
                                "If the checkbox for \"adding an output parameter\" is ticked, an output " +
                                "parameter with the specified control ID is added into the template at an " +
                                "appropriate location. This location would depend on the type of the " +
                                "stored object being inserted." +
                                " If the stored object generates a resultset, the output parameter " +
                                "would be inserted into the outermost group footer of the " +
                                "corresponding section. However, if the stored object was inserted " +
                                "as a control which simply updates the database or has a single return " +
                                "value, then the output parameter would be inserted as a control " +
                                "within the same zone containing the Stored Object Control." +
                                " Note that if there already is a output parameter control anywhere " +
                                "in the template which refers to the SAME stored object, then it is " +
                                "NOT recreated. If you require to recreate copies of the same output " +
                                "parameter, simply make copies of the same formula by copying and " +
                                "pasting the existing formula.<br>" +
                                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;One important feature to keep in mind " +
                                "is that certain jdbc drivers DO NOT return the correct metadata " +
                                "information about stored objects. As a result, the user is required to " +
                                "sometimes OVERRIDE the output parameter data type for it to be " +
                                "successfully registered internally before it can be executed. Please " +
                                "refer to the user's guide to the section on handling stored objects " +
                                "and working with it's limitations.",

                        /* [3] */
                        "<b>ResultSet Column Descriptor</b><br>" +
                                "There are several types of stored objects that can exist in a variety of " +
                                "databases. In some cases, these stored objects are capable of " +
                                "returning an entire resultset of information. When such a stored " +
                                "object is to be inserted into a template, it is usually inserted as an " +
                                "entire section." +
                                "<br>" +
                                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                                "When a stored object returns a " +
                                "tabular resultset, the user has the option of selectively choosing the " +
                                "columns that he would like to insert into the template. In the " +
                                "ResultSet Column Descriptor, the desired columns can be individually " +
                                "selected and added to the template. These columns get added into " +
                                "the detail zone of the newly created section. In addition to simply " +
                                "adding the resultset columns, a column header can also be added. " +
                                "This would typically be the title for that column and would be inserted " +
                                "into the corresponding group header created above the detail zone.",

                        /* [4] */
                        "<b>Return Value</b><br>Certain databases support the capability of executing a stored object and returning a single value as the result. This is similar to a high level program definition of a function. A stored function can accept one or more IN, OUT or INOUT parameters, process them as required by the function, and return a single value result." +
                                "<br>" +
                                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;In <i>e.Report Designer - Java Edition</i>, when such a stored function is to be inserted into the template, it is inserted as a single control. In addition, a set of formulae could be linked to the output parameter of this control using the OutParam UDF."
                },

               /* bdr.title.name.param.spec     */  "Parameter Specification",
               /* bdr.title.name.so             */  "Stored Object",
               /* bdr.title.so.specs            */  "Stored Object Specifications",

               /* btn.add                       */  "Add",
               /* btn.apply                     */  "Apply",
               /* btn.cancel                    */  "Cancel",
               /* btn.manual.mode               */  "Manual Mode",
               /* btn.ok                        */  "OK",
               /* btn.remove                    */  "Remove",
               /* btn.rename.rs                 */  "Rename Resultset",


               /* cb.add.ctrl                   */  " Add a CTRL to the section linked to this RETURN VALUE",
               /* cb.add.hdr                    */  " Add a column title in the header ?",
               /* cb.prn.empty.rs               */  "Print section if Resultset is empty",
               /* cb.ret.val                    */  "Return Value",
               /* cb.text.col.in.output         */  " Include this column in the output ?",
               /* cb.txt.create.ctrl.op.val     */  "Create a control attached to the OUTPUT value ?",
               /* cb.txt.resolve                */  "Resolve this INPUT parameter with a control link ?",
               /* cb.txt.resolve.with.const.val */  "Resolve this INPUT parameter with a constant value ?",


               /* ch.in                         */  "IN",
               /* ch.inout                      */  "INOUT",
               /* ch.no.schema.retrieved        */  "No Schemas Retrieved",
               /* ch.no.schema.supp             */  "No Schemas Supported",
               /* ch.out                        */  "OUT",
               /* ch.schema.not.supp            */  "Schemas Not Supported",

               /* dbg.msg.designtime.mm.cs      */  "SOPSpec : Designtime manual-mode CS = {0}",


               /* dlg.conn.info                 */  "Connection Info",
               /* dlg.help.info                 */  "Information",
               /* dlg.scpecification            */  "Specifications",
               /* dlg.so.desc                   */  "Stored Object Descriptor",
               /* error.msg.validation          */  "Validation Error",

               /* ic.add.so                     */  "Adding a STORED OBJECT to your report",
               /* ic.add.so.msg                 */  "This wizard will take you through the process of adding a single stored object into your template. Several different types of stored objects are supported by a variety of databases. However, it must be noted that several restrictions apply based on the capabilities of the JDBC driver and the accuracy of the metadata information returned.",


               /* lbl.available.params          */ " Available Parameters:      ",
               /* lbl.const.val                 */ "Constant Value:",
               /* lbl.ctrl.id                   */ "Specify the control ID :",
               /* lbl.data.type                 */ "Data Type:",
               /* lbl.data.type1                */ "Datatype",
               /* lbl.data.type2                */ "Data Type :",
               /* lbl.def.val                   */ "Default Value",
               /* lbl.empty.rs                  */ "Empty Resultset Message:",
               /* lbl.overridden.data.type      */ "Overridden Data Type:",
               /* lbl.param                     */ "Parameters: ",
               /* lbl.param.type                */ "Param Type:",
               /* lbl.pos                       */ "Position",
               /* lbl.proc.name                 */ "Procedure Name",
               /* lbl.rs                        */ "ResultSets:",
               /* lbl.rs.cols                   */ "ResultSet Columns:",
               /* lbl.rs.range                  */ "Resultset range From: ",
               /* lbl.select.schema             */ "Select a Schema to work with:",
               /* lbl.select.so.obj             */ " Select a Stored Object to be used:",
               /* lbl.specify.sp.info           */ "Specify SO information manually",
               /* lbl.sql.data.type             */ "SQL Data Type",
               /* lbl.title.in                  */ "   I N    ",
               /* lbl.title.inout               */ "   I NOUT",
               /* lbl.title.out                 */ "   OUT    ",
               /* lbl.to                        */ " to : ",
               /* lbl.total.so                  */ "   Total number of Stored Objects = 0",
               /* lbl.total.so1                 */ "   Total number of Stored Objects = {0}",
               /* lbl.ttl.txt                   */ "Title Text :",
               /* lbl.type                      */ "Type",

               /* msg.add.param                 */ "Add Parameter",
               /* msg.align.panel                   */ "Empty ResultSet Properties",
               /* msg.conn.jdbc                     */ "Connect to JDBC Data Source ...",
               /* msg.def.val.for.in.out            */ "You must set the Default Value for IN and INOUT parameters",
               /* msg.dlg.param.exists          */ "Parameter Exists",
               /* msg.dlg.so.error              */ "Error executing Stored Object",
               /* msg.err.name.cannot.begin.with*/ "The resultset name cannot begin with \"Resultset_ \" .",
               /* msg.err.no.spaces             */ "The resultset name should be without any spaces.",
               /* msg.invalid.ds                */ "The datasource is either NULL or is not of type JDBCHandler. Stored Objects can only be invoked via the JDBC Data Source.",
               /* msg.new.name.rs               */ "Enter the new name of the Resultset:",
               /* msg.no                            */ "NO",
               /* msg.not.supported                 */ "Not Supported",
               /* msg.param.exists                  */ "The parameter {0} already exists.",
               /* msg.param.not.resolved            */ "Some parameters (indicated by the blue coloured dot) are not yet resolved properly. Please Resolve them first,inorder to proceed further.",
               /* msg.rem.sel.param             */ "Are you sure you wish to remove the selected Parameter?",
               /* msg.rem.so.param              */ "Remove Stored Object Parameter",
               /* msg.ren.rs                    */ "Rename Resultset",
               /* msg.return.data.type          */ "A return data type must be specified\nSelect one from the dropdown listbox",
               /* msg.rs.col.op                 */ "Resultset Columns Options",
               /* msg.so.invalid.def.ret        */ "The stored object did not execute as expected. Perhaps incorrect Parameters Definitions or an incorrect Return Type was specified. Click on OK to view the detailed exception.",
               /* msg.specify.param.name            */ "Specify the name of the Parameter to be added",
               /* msg.sql.data.type             */ "You must specify the SQL data type from the combo box",
               /* msg.yes                           */ "YES",

               /* rc.err.ret.val.of.so          */ "The return value of a stored procedure is unpredictable as it is incorrectly supported by several jdbc drivers. Hence, the return value in the newly inserted control may not be correctly set as expected. Although e.Report Designer - Java Edition is generic and capable of transparently extracting metadata information, it relies on the information returned by the JDBC driver which in a lot of cases, is either insufficient or incorrect.",
               /* rc.note                           */ "NOTE : ",
               /* rc.properties                     */ " Listed here is a set of properties extracted from the active JDBC Datasource connection. If you currently do not have any active datasource connection, you may click on the \'CONNECT TO DATASOURCE\' button to setup an active connection by invoking the JDBC Datasource Connection wizard. Once you are done setting up your datasource connection, you may continue to define your stored object.",
               /* rc.remember                    */ "REMEMBER : ",
               /* rc.resolve.input.val          */ "Resolve the Input Value for an IN type by a constant value.\nYou can resolve the value by a FIELD reference in the Parameter tab after completing this sheet.",
               /* rc.specify.all.params         */ "Stored Objects are ONLY supported for an active JDBC datasource connection. In the following sheets, you must explicitly resolve ALL parameters (in, out, inout) which are to be used in processing the stored object. You also require to specify optional resultset columns which you would like to appear in your output (provided your stored object returns a resultset structure). Occasionally, the data type for a parameter is INCORRECTLY returned as \'OTHER\'. You must explicitly change this erroneous value to the appropriate data type as defined by the stored object prototype.",
               /* rc.warning                    */ "WARNING : ",


               /* so.prototype                  */  "Stored Object Prototype",
               /* tab.param                     */  "Parameters",
               /* tab.ret.val                   */ "ReturnValue",
               /* tab.rs                        */ "ResultSet",
               /* txt.are.so.callable           */ "Are all stored objects callable?",
               /* txt.available.param           */  " Available Parameters: ({0})",
               /* txt.available.param1          */  " Available Parameters:     ",
               /* txt.db.url                    */  "Database URL:",
               /* txt.def.cat                   */  "Default Catalog:",
               /* txt.input.ctrl.id             */  "Input Control ID :",
               /* txt.jdbc.driver               */  "JDBC Driver:",
               /* txt.op.ctrl.id                */  "Output Control ID :",
               /* txt.supports.so               */  "Supports stored objects?",
               /* txt.usr.name                  */  "Username:",
               /* txt.yes                       */ "YES  ",
       };
        // Passes the finished array to ResourceManager. No field of this class keeps its own
        // reference to the array.
        setResourceTable(oaValues);
    }

}
