package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.ResourceManager;

/**
 * <b>PURPOSE:</b>
 * <br>Resource Strings for "relationships" package
 * <br><b>USE OF OTHER CLASSES:</b>
 * <br>None
 */

public class R_relationships extends ResourceManager
{

	/**
	 * The order of the array literal is the only link to the constants below. Inserting or
	 * removing an entry anywhere shifts every later position by one, so every later constant must
	 * change with it.
	 */
	protected void init() {
	Object[] oaValues = {
	"Delete Link",
/* 0 */
	"Available Relationships",
/* 1 */
	"Define Filters",
/* 2 */
	"Define Joins",
/* 3 */
	"Available Relations",
/* 4 */
	"Relation Type",
/* 5 */
	"About",
/* 6 */
	"Add",
/* 7 */
	"Apply Changes",
/* 8 */
	"Cancel",
/* 9 */
	"Close",
/* 10 */
	"Delete",
/* 11 */
	"Delete All",
/* 12 */
	"Edit Relationships",
/* 13 */
	"Extract",
/* 14 */
	"Help",
/* 15 */
	"Modify",
/* 16 */
	"OK",
/* 17 */
	"Press here to see the WHERE clause in the CONSOLE WINDOW",
/* 18 */
	"Remove",
/* 19 */
	"Remove All",
/* 20 */
	"Smart Link",
/* 21 */
	"About Examplesoft e.Reports",
/* 22 */
	"Add/Remove Relationships",
/* 23 */
	"Extract Relationships",
/* 24 */
	"Help on Relations Viewer",
/* 25 */
	"Auto-Generate Relationships",
/* 26 */
	"Indeterminate",
/* 27 */
	"Many To Many",
/* 28 */
	"Many To One",
/* 29 */
	"No filters defined",
/* 30 */
	"No joins defined",
/* 31 */
	"One To Many",
/* 32 */
	"One To One",
/* 33 */
	"Excepion in getTG()",
/* 34 */
	"FilterClause : Datatype of {0}.{1} is {2}",
/* 35 */
	"FilterClause : Int of {0}.{1} is {2}",
/* 36 */
	"WAIT ({0} tables) ...",
/* 37 */
	new String[] {
		"The Relations Tab in the Data Manager window is used to represent the relationships between the available domain of tables used in designing the template.",
		" &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The term 'domain of tables' is ONLY applicable for the JDBC data source whereby, a working set of tables can be specified via the JDBC property sheet.\n\n\t By default, <i>e.Report Designer - Java Edition </i>does not extract the ACTUAL relations from the datasource but instead, attempts to create 'smart' relations by simply linking two tables on any common field (with the same name). The relations can be individually deleted or all deleted or the relation types can be changed via the relation dialog.\n"	,
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Internally, whenever the datasource is specified, smart linking is automatically enabled which inturn aids in automatically generating the WHERE clause joins. However, depending on the database structure, the SMART LINKING procedure may not always work as expected resulting in INCORRECT joins. In such a case, it is advisable to disable AUTO generating of the WHERE CLAUSE joins via the 'Template Properties' dialog.\n\n\tRelations can be MANUALLY created by simply dragging a field from one table and dropped onto another field in another table. This would internally create a RELATIONSHIP between the two tables via the two fields whose TYPE would be created as INDETERMINATE. Relationship TYPES are of no relevance to <i>e.Report Designer - Java Edition </i> and are reserved for future use.\n"					,
		"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;In addition to the above features, the SECTION QUERIES can be directly edited from the Relations Tab. Interestingly, you could play around with the relations and note how the WHERE CLAUSE generation in the SECTION's QUERY DIALOG changes dynamically. Moreover, the modified set of relations can be WRITTEN to a metadata file for reviewing later.\n\n\tThe ACTUAL relations from the datasource could ALSO be extracted by simply clicking on the EXTRACT button in the roll over menu bar. However, this action is slow and depends on capability of the JDBC driver in use.\n"
},
/* 38 */
	new String[] {"CreateRelation Dialog:\n"	,
		"\tThe CreateRelation Dialog is intended to display and allow the creation of relationships between the tables of the datasource. The dialog primarily consists of 3 parts.\n"					,
		"\n\tPart 1: Source and Destination Fields:\n"	,
		"\tThis part consists of the 4 drop-down lists for the Source Table, Source Field, Destination Table and the Destination Field. You use these drop-down lists to specify the source and destination tables and fields in the relationship you are building. If a relationship is selected in the list of relationships, then these drop-down lists are updated to show the appropriate tables and fields.\n"			,
		"\n\tPart 2: Relation Types:\n"			,
		"\tThis is a group of RadioButtons that are to be used to select the type of relationship being defined. At this moment, ACJ does not take into consideration the type of relationship. As such, the type should be left as 'Indeterminate'.\n"			,
		"\n\tPart 3: List of Relationships and Operation Buttons:\n"			,
		"\tThe third part of the dialog contains a list which is populated with strings representing all the relationships currently defined between the tables of the datasource. \n"	,
		"\tThe relations can be defined either by dragging and dropping fields in the Relations Window, or by selecting the appropriate tables and fields in the lists of Part 1 and clicking on the 'Add' button.\n"			,
		"\tTo remove the relations (you cannot remove more than one at a time without removing all) you can select a relationship in the list and click on the 'Remove' button. The list is updated and the drop-down lists in Part 1 are updated to show the tables and fields for the first relationship in the list.\n"	,
		"\tFinally, to remove all the relationships, you can click on the 'Remove All' button.\n"			,
		"\n\tAfter making all the necessary changes to the relationships, click on 'OK' to apply the changes and return to the Relations Window. If you do not want to apply the changes made, click on 'Cancel'. Clicking on the 'Help' button gets you this text."
},
/* 39 */
	"Relationships between tables",
/* 40 */
	"Create Relation Dialog",
/* 41 */
	"WhereClause Dialog",
/* 42 */
	"Relations Window",
/* 43 */
	"Create Relation Help",
/* 44 */
	"WhereClause Help",
/* 45 */
	new String[] {"To build a Where Clause, Joins and Filters are defined here.", 	" Initially no Joins and Filters are specified.<br>" +
	"You can define Joins and Filters by unchecking the CheckBox. On unchecking you get a default Clause for Join." +
	"This can be modified by selecting the fields from the Drop Down list associated with each condition.<br>" +
	"A number of conditions can be added to the Where Clause by selecting AND/OR from the Drop Down List.",
	"If you want to remove any of the joins defined then you can select blank from the last List Box. <br>"	+
	"Similarly checking the Filters gives a default Clause which can be further modified. Here also a number of conditions can be added or removed.<br>" +
	"Clicking on the 'Apply Changes' Button will reflect the joins and filters to the Where Clause of the Section Query Dialog."
},
/* 46 */
	"DataSource not implemented",
/* 47 */
	"DataSource Undefined",
/* 48 */
	"Error extracting relations",
/* 49 */
	"Failed to generate WHERE Clause",
/* 50 */
	"Failed to sucessfully parse WHERE clause",
/* 51 */
	"DataSource has been selected. However, there is no metadata available for it.\n" +
	" If you are using a JDBC Source, try connecting to your database; \n" +
	" if you are using a MetaData Source, try loading the metadata from a MetaData file.",
/* 52 */
	"An error has occurred. The DataSource is undefined. Please click on the 'Data Source' menu item in the e.Report Designer - Java Edition Designer toolbar and select a DataSource.",
/* 53 */
	"There was an error while extracting relations\nfrom the active JDBC datasource\n {0}",
/* 54 */
	"An error occurred while generating the WHERE clause\n" +
	"{0}",
/* 55 */
	"An error occurred while parsing the WHERE clause\n",
/* 56 */
	"Filter Range Incomplete",
/* 57 */
	"Filter value not specified",
/* 58 */
	"CreateRelationDlg : No Tables found!",
/* 59 */
	"Null parm passed to 'getQualifiedName()'",
/* 60 */
	"fetchTokens( ): Incapable of parsing brackets ( and ) in WHERE CLAUSE",
/* 61 */
	"Error in QualifiedName Format : No DOT found\n",
/* 62 */
	"Could not find {0} in the DOMAIN. This error has occurred since a table/column \n has been referred to in the WHERE clause which does not exist in the data source.",
/* 63 */
	"Unrecognized format at {0}",
/* 64 */
	"Create Relation",
/* 65 */
	"Delete Relationships",
/* 66 */
	"Design FILTERS and JOINS",
/* 67 */
	"Destination Field:",
/* 68 */
	"Destination Table:",
/* 69 */
	"Source Field:",
/* 70 */
	"Source Table:",
/* 71 */
	"Section Query",
/* 72 */
	"Delete Confirmation",
/* 73 */
	"Remove existing filters?",
/* 74 */
	"Remove existing joins?",
/* 75 */
	"Are you sure you wish to remove all relations defined between tables?",
/* 76 */
	"This would replace existing conditions from the WHERE clause.\n" +
	" Do you wish to continue ?",
/* 77 */
	"This would replace existing JOINS from the WHERE CLAUSE. \n" +
	" Do you want to continue ?",
/* 78 */
	"This action would attempt to extract all relations from the JDBC Data Source.\n" +
	"Would you like to continue?\n\n" +
	"(NOTE : This feature is NOT supported by all JDBC drivers)",
/* 79 */
	"Extract Relations?",
/* 80 */
	"    ( Indeterminate )",
/* 81 */
	"    ( Many to Many )",
/* 82 */
	"    ( Many to One )",
/* 83 */
	"    ( One to Many )",
/* 84 */
	"    ( One to One )"

	};
	// Any entry passed to MessageFormat, such as entry 63, treats a single quote as the start of
	// quoted text. An apostrophe added to such an entry must be written as two single quotes, or
	// the placeholders after it print literally.
	setResourceTable(oaValues);
	}

	/**
	 * Holds null and names no position in the table.
	 */
	public static final Object RB_SIGNATURE = null;

	// Tooltips and captions:
	public static final transient int ACTION_DELETE_LINK = 0;
	/**
	 * The values run without gaps from ACTION_DELETE_LINK = 0 to TXT_ONE_TO_ONE = 85, one per
	 * entry. Here 1 names "Available Relationships", the entry right after "Delete Link".
	 */
	public static final transient int BDR_TITLE_AVAILABLE_RELATIONSHIPS = 1;
	/**
	 * These are constant variables, so Java copies each value into the classes that use it. After
	 * any renumbering, those classes must be recompiled too, or they keep reading the old
	 * positions.
	 */
	public static final transient int BDR_TITLE_DEFINE_FILTERS = 2;
	public static final transient int BDR_TITLE_DEFINE_JOINS = 3;
	public static final transient int BDR_TITLE_RELATIONS = 4;
	public static final transient int BDR_TITLE_RELATION_TYPE = 5;
	public static final transient int BTN_ABOUT = 6;
	public static final transient int BTN_ADD = 7;
	public static final transient int BTN_APPLY = 8;
	public static final transient int BTN_CANCEL = 9;
	public static final transient int BTN_CLOSE = 10;
	public static final transient int BTN_DELETE = 11;
	public static final transient int BTN_DELETE_ALL = 12;
	public static final transient int BTN_EDITRELATIONSHIPS = 13;
	public static final transient int BTN_EXTRACT = 14;
	public static final transient int BTN_HELP = 15;
	public static final transient int BTN_MODIFY = 16;
	public static final transient int BTN_OK = 17;
	/**
	 * Entry 18 is the long console prompt, even though it sits among the short button captions.
	 */
	public static final transient int BTN_PRESS_TO_SEE_WHERE = 18;
	public static final transient int BTN_REMOVE = 19;
	public static final transient int BTN_REMOVE_ALL = 20;
	public static final transient int BTN_SMARTLINK = 21;
	/**
	 * Entries 22 to 26 are the tooltips for the About, Edit Relationships, Extract, Help and Smart
	 * Link buttons, in the same order as BTN_ABOUT 6, 13, 14, 15 and 21. BTN_TOOLTIP_SMARTLINK
	 * therefore reads "Auto-Generate Relationships".
	 */
	public static final transient int BTN_TOOLTIP_ABOUT = 22;
	public static final transient int BTN_TOOLTIP_EDITRELATIONSHIPS = 23;
	public static final transient int BTN_TOOLTIP_EXTRACT = 24;
	public static final transient int BTN_TOOLTIP_HELP = 25;
	public static final transient int BTN_TOOLTIP_SMARTLINK = 26;
	/**
	 * The captions are sorted by name, so "No filters defined" (30) and "No joins defined" (31)
	 * sit between the relation type captions. The five types are not one contiguous block.
	 */
	public static final transient int CB_INDETERMINATE = 27;
	public static final transient int CB_MANY_TO_MANY = 28;
	public static final transient int CB_MANY_TO_ONE = 29;
	public static final transient int CB_NO_FILTERS_DEFINED = 30;
	public static final transient int CB_NO_JOINS_DEFINED = 31;
	public static final transient int CB_ONE_TO_MANY = 32;
	public static final transient int CB_ONE_TO_ONE = 33;

	// Debug Messages:
	public static final transient int DBG_MSG_EXC_GETTG = 34;
	/**
	 * Entries 35 and 36 each hold three placeholders, {0}.{1} and {2}. When MessageFormat is given
	 * fewer arguments than that, it prints each missing one as the literal {n}.
	 */
	public static final transient int DBG_MSG_FILTERCLAUSE1 = 35;
	public static final transient int DBG_MSG_FILTERCLAUSE2 = 36;
	/**
	 * Entry 37 takes a single {0}, placed inside the parentheses before the word "tables".
	 */
	public static final transient int DBG_MSG_TOTALTABLES = 37;
	
	// Help Items:
	public static final transient int DLG_HELP = 38;
	/**
	 * DLG_HELP, DLG_HELP_CREATE_RELATIONS and DLG_HELP_WHERECLAUSE point at String arrays of
	 * paragraphs, so callers must read them as arrays. The paragraph texts mix HTML such as
	 * &nbsp;, <br> and <i> with \n and \t, and edits should keep both kinds.
	 */
	public static final transient int DLG_HELP_CREATE_RELATIONS = 39;
	/**
	 * Entries 40 to 45 are plain Strings lying between the arrays at 39 and 46. The inner titles
	 * 40, 41 and 42 and the title bars 43, 44 and 45 both follow the order general help, Create
	 * Relation, WhereClause.
	 */
	public static final transient int DLG_HELP_INNERTITLE = 40;
	public static final transient int DLG_HELP_INNERTITLE_CREATE_RELATIONS = 41;
	public static final transient int DLG_HELP_INNERTITLE_WHERECLAUSE = 42;
	/**
	 * Entry 43 is "Relations Window", the title bar that goes with DLG_HELP 38 and inner title 40.
	 */
	public static final transient int DLG_HELP_TITLEBAR = 43;
	public static final transient int DLG_HELP_TITLE_CREATE_RELATIONS = 44;
	public static final transient int DLG_HELP_TITLE_WHERECLAUSE = 45;
	/**
	 * Entry 46 holds three paragraphs. The second and third are each joined from several literals
	 * with +, so the array length is three, not the number of source lines.
	 */
	public static final transient int DLG_HELP_WHERECLAUSE = 46;
	
	// Error Message tooltips:
	public static final transient int ERR_MSGT_DATASRC_NOTIMPLEMENTED = 47;
	/**
	 * Entries 47 to 51 are short titles, and 52 to 56 are the matching bodies in the same order.
	 * Title n pairs with body n + 5, so ERR_MSGT_EXTRACT 49 goes with ERR_MSG_EXTRACT 54.
	 */
	public static final transient int ERR_MSGT_DATASRC_UNDEFINED = 48;
	public static final transient int ERR_MSGT_EXTRACT = 49;
	public static final transient int ERR_MSGT_FAILED_GENERATE_WHERE = 50;
	public static final transient int ERR_MSGT_PARSING_WHERE = 51;

	// Error Messages:
	public static final transient int ERR_MSG_DATASRC_NOTIMPLEMENTED = 52;
	public static final transient int ERR_MSG_DATASRC_UNDEFINED = 53;
	/**
	 * Entries 54 and 55 each end with one {0} for detail text. Entry 56 has no placeholder and
	 * ends in a newline.
	 */
	public static final transient int ERR_MSG_EXTRACT = 54;
	public static final transient int ERR_MSG_FAILED_GENERATE_WHERE = 55;
	public static final transient int ERR_MSG_PARSING_WHERE = 56;

	// Exception Messages:
	public static final transient int EX_MSG_FILTER_RANGE_INCOMPLETE = 57;
	/**
	 * Entries 57 and 58 carry no placeholders, so they can be shown as they are.
	 */
	public static final transient int EX_MSG_FILTER_VALUE_NOT_SPECIFIED = 58;
	public static final transient int EX_MSG_NO_TABLES_FOUND = 59;
	public static final transient int EX_MSG_NULL_PARAM = 60;
	public static final transient int EX_MSG_PARSING_BRACKETS = 61;
	/**
	 * Entry 62 has no placeholder and ends in a newline, so any text appended to it starts on a
	 * new line.
	 */
	public static final transient int EX_MSG_QUALIFIED_NAME = 62;
	/**
	 * Entry 63 is the one JoinRow.setValues formats, with the unmatched table or column text as
	 * {0}. Its line break is embedded in the middle of the text.
	 */
	public static final transient int EX_MSG_TABLE_COLUMN_DOES_NOT_EXIST = 63;
	/**
	 * Entry 64 takes one {0} for the place where parsing stopped.
	 */
	public static final transient int EX_MSG_UNRECOGNISED_FORMAT = 64;

	// Dialog Titles:
	public static final transient int FRM_TITLE_CREATE_RELATIONS = 65;
	/**
	 * Entries 65 to 67 are window titles. "Design FILTERS and JOINS" keeps its capitals as
	 * written.
	 */
	public static final transient int FRM_TITLE_DELETE_RELATIONSHIPS = 66;
	public static final transient int FRM_TITLE_DESIGN_FILTERS_AND_JOINS = 67;

	// Labels:
	public static final transient int LBL_DESTINATION_FIELD = 68;
	/**
	 * The labels are sorted by name, so destination (68 and 69) comes before source (70 and 71),
	 * and field comes before table.
	 */
	public static final transient int LBL_DESTINATION_TABLE = 69;
	public static final transient int LBL_SOURCE_FIELD = 70;
	public static final transient int LBL_SOURCE_TABLE = 71;

	// Secondary Menus:
	public static final transient int MNU_SEC_QUERY = 72;
	
	// Message Dialog Titles:
	public static final transient int MSGT_DELETE_CONFIRM = 73;
	/**
	 * Titles 73 to 75 pair with bodies 76 to 78 in the same order, title n with body n + 3.
	 * MSGT_DELETE_EXISTING_JOINS 75 therefore goes with MSG_DELETE_EXISTING_JOINS 78.
	 */
	public static final transient int MSGT_DELETE_EXISTING_FILTERS = 74;
	public static final transient int MSGT_DELETE_EXISTING_JOINS = 75;
	
	// Message Dialog Messages:
	public static final transient int MSG_DELETE_CONFIRM = 76;
	public static final transient int MSG_DELETE_EXISTING_FILTERS = 77;
	public static final transient int MSG_DELETE_EXISTING_JOINS = 78;
	/**
	 * Unlike the groups above, this body (79) and its title (80) sit next to each other. Entry 79
	 * ends in a parenthesised note set off by a blank line.
	 */
	public static final transient int MSG_EXTRACT = 79;
	public static final transient int MSG_EXTRACT_TITLEBAR = 80;
	/**
	 * Entries 81 to 85 name the same five relation types as the CB captions, with leading spaces
	 * and parentheses, and without the two "no ... defined" entries in between.
	 */
	public static final transient int TXT_INDETERMINATE = 81;
	public static final transient int TXT_MANY_TO_MANY = 82;
	public static final transient int TXT_MANY_TO_ONE = 83;
	public static final transient int TXT_ONE_TO_MANY = 84;
	/**
	 * 85 is the last position. A text appended after it needs the constant 86, plus a marker after
	 * the previous entry.
	 */
	public static final transient int TXT_ONE_TO_ONE = 85;

}
