/*
 * Supplies the English text of the single-table report wizard. init packs every label, button
 * caption, tab name, help page and message into one array in a fixed order and hands it to the
 * inherited setResourceTable. The public int constants below give the position of each string in
 * that array. The wizard sheets fetch text by passing a constant to getString on the shared
 * SRWizardDlg.RM instance, as the field selection sheet does for its labels, buttons, header and
 * help. The array order and the constant values are one contract: a string inserted, removed or
 * moved in init without renumbering makes later lookups return a neighbouring entry.
 */
package com.obvivio.ereport.designer.wizardhome.wznewreport.single;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Overrides the protected init of ResourceManager to supply this wizard's string table; the class
 * adds no lookup logic of its own.
 */
public class R_single extends ResourceManager
{
    /**
     * Always null, because it is final and initialised to null.
     */
    public final static Object RB_SIGNATURE = null;

    /**
     * Builds a new array on every call and registers it. No field of this class keeps the strings,
     * so they are reachable only through the table given to setResourceTable.
     */
    protected void init()
    {
        // Position in this array is the lookup key. The comment above each string names the
        // constant whose value equals that position, so vals[0] is "More Styles" for
        // BDR_MORE_STYLES = 0 and vals[71] is ">>" for BTN_ADD_ALL = 71. Several strings are
        // repeated word for word under different constants, and each copy must stay in its own
        // slot even though the texts match.
        Object[] vals = {
            // BDR_MORE_STYLES
            "More Styles",
            // BDR_REPORT_DETAIL
            "Report Detail",
            // BDR_REPORT_STYLE
            "Report Style",
            // BDR_SUMMARIES
            "Summaries",
            // BTN_ADD_SELECTED
            ">",
            // BTN_CLEAR_ALLFIELDS
            " Clear field selection above ",
            // BTN_REMOVE_SELECTED
            "<",
            // BTN_SELECT_ALLFIELDS
            " Select all fields listed above ",
            // CB_ADD_DATE
            "Add date to the report header",
            // CB_ADD_PAGENO
            "Add page number to the page footer",
            // CB_ADD_RECNO
            "Add a record number column",
            // CB_SHOW_GRIDLINES
            "Show gridlines around the table",
            // DATE_LABEL_TEXT
            "Date : ",
            // DLG_IMGURL_TITLE
            "Please specify an image file",
            // DLG_WZ_TITLEBAR
            "Create a Simple Report",
            // ERR_MSG
            "Error",
            // ERR_NOFIELDS_1,
            "You cannot switch over to the {0} sheet until you specify some columns to be inserted into the report first. Please specify one or more columns from a single table in the FIELDS sheet.",
            // ERR_NOFIELDS_2,
            "You cannot switch over to the {0} sheet until you SELECT some columns to be inserted into the report first. Please SELECT one or more columns from the FIELDS sheet.",
            // ERR_VALIDATE,
            "You have not selected any fields in the list. Please ensure that atleast ONE field is selected before proceeding to the next sheet.",
            // INFOCANVAS_PARA,
            "This wizard will guide you through the process of creating a simple report. A simple report would essentially contain data fields from a single table." +
            " These fields could be formatted in any way you like. You can select from several different formatting styles. In addition, you will be allowed to SORT the generated report data " +
            "on multiple keys in ascending or descending order. If you experience any problems while working with any specific sheet, simply click on the " +
            "HELP button below for context sensitive help.",
            // INFOCANVAS_TITLE,
            "Create a Simple Report",
            // LBL_REPORT_FIELDS,
            "DataSource Fields",
            // LBL_SELECT_FIELDS,
            "Select one or more field(s)",
            // LBL_SELECT_TABLE,
            "Select one table from the list",
            // LBL_SORT_FIELDS,
            "Sort Fields",
            // LBL_SORT_ORDER,
            "Sort order :",
            // LBL_SPECIFY_FOOTER,
            "Report footer :",
            // LBL_SPECIFY_LOGO,
            "Company Logo :",
            // LBL_SPECIFY_TITLE,
            "Report Title :",
            // LI_ORDER_ASC,
            "Ascending order",
            // LI_ORDER_DESC,
            "Descending order",
            // PAGE_NUMBER_FORMAT,
            "Page &i of &I",
            // TAB_DATA,
            "Data",
            // TAB_DATA_HELP,
            "\nSimple Report Definition Wizard\n\nThis wizard has been designed to help you create a simple tabular report. A simple report is one where you don't have data from more than one table in your report, nor do you have groupings. This should be the first type of report you should generate to test your data source connection and to start learning e.Report Designer - Java Edition.\n\nThis wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nTable/Fields Tab - Select one table from your data source. Based on the selected table, a list of associated columns will be displayed. Select the columns you wish to display in your report. The table and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query.\n\nSorting Tab - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.\n\nFormat Tab - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish.\n",
            // TAB_DATA_HELP_TITLE,
            "Details on available tabs",
            // TAB_DATA_HELP_TITLEBAR
            "Simple Report Definition Wizard",
            // TAB_DATA_RICHCANVAS_TITLE,
            "Other details ",
            // TAB_FIELDS,
            "Fields",
            // TAB_FLD_HELP,
            "\nSimple Report Definition Wizard\n\nThis wizard has been designed to help you create a simple tabular report. A simple report is one where you don't have data from more than one table in your report, nor do you have groupings. This should be the first type of report you should generate to test your data source connection and to start learning e.Report Designer - Java Edition.\n\nThis wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nTable/Fields Tab - Select one table from your data source. Based on the selected table, a list of associated columns will be displayed. Select the columns you wish to display in your report. The table and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query.\n\nSorting Tab - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.\n\nFormat Tab - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish.\n",
            // TAB_FLD_HELP_TITLE,
            "Details on available tabs",
            // TAB_FLD_HELP_TITLEBAR
            "Simple Report Definition Wizard",
            // TAB_FORMAT,
            "Format",
            // TAB_FORMAT_HELP,
            "\nSimple Report Definition Wizard\n\nThis wizard has been designed to help you create a simple tabular report. A simple report is one where you don't have data from more than one table in your report, nor do you have groupings. This should be the first type of report you should generate to test your data source connection and to start learning e.Report Designer - Java Edition.\n\nThis wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nTable/Fields Tab - Select one table from your data source. Based on the selected table, a list of associated columns will be displayed. Select the columns you wish to display in your report. The table and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query.\n\nSorting Tab - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.\n\nFormat Tab - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish.\n",
            // TAB_FORMAT_HELP_TITLE,
            "Details on available tabs",
            // TAB_FORMAT_HELP_TITLEBAR
            "Simple Report Definition Wizard",
            // TAB_FORMAT_RICHCANVAS,
            "Please select a report style from amongst the several available report styles. You could also specify if you'd like to add the page number, date, etc.",
            // TAB_FORMAT_RICHCANVAS_TITLE,
            "Select report style",
            // TAB_INFORMATION,
            "Information",
            // TAB_SORTING,
            "Sorting",
            // TAB_SUMMARY,
            "Summary",
            // WZ_MSG_OVERFLOW,
            "It seems like your controls overflow horizontally out of the page since the page width is only {0} inches. Do you wish to increase the width automatically to accomodate the overflowing fields?",
            // WZ_MSG_SORT,
            "You have already defined a set of SORTED COLUMNS. If you redefine your working set of columns, then you will lose your settings made for the SORTED COLUMNS. Are you sure you would like to change the working set of fields?",
            // WZ_MSG_SORT_SUMMARY,
            "You have already defined a set of SORTED COLUMNS and SUMMARIZED FIELDS. If you redefine your working set of columns, then you will lose your settings for SORTED COLUMNS and SUMMARIZED FIELDS. Are you sure you would like to do this?",
            // WZ_MSG_SUMMARY,
            "You have already defined a set of SUMMARIZED fields. If you redefine your working set of columns, then you will lose your settings made for the SUMMARIZED COLUMNS. Are you sure you would like to change the working set of fields?",
            // WZ_MSG_WARNING,
            "Warning",
            // WZ_REC_COUNT_VALUE,
            "Rec",
            // WZ_REPORT_SUMMARY,
            "<< Double-Click here for Report Summary >>",
            // WZ_REPORT_TITLE,
            "<< Double-Click here for Report Title >>",
            // WZ_RICHCANVAS,
            "Listed below is a working set of all tables and their respective columns. Click on a single table and choose from one or more columns of data to embed inside your template. When you are finished, simply click on the NEXT button.",
            // WZ_RICHCANVAS_TITLE,
            "Select Fields for DETAIL Zone",
            // WZ_SORT_HELP,
            "\nSimple Report Definition Wizard\n\nThis wizard has been designed to help you create a simple tabular report. A simple report is one where you don't have data from more than one table in your report, nor do you have groupings. This should be the first type of report you should generate to test your data source connection and to start learning e.Report Designer - Java Edition.\n\nThis wizard has the following tabs:\n\nInformation Tab - Information about the wizard.\n\nTable/Fields Tab - Select one table from your data source. Based on the selected table, a list of associated columns will be displayed. Select the columns you wish to display in your report. The table and columns you select will be used to automatically create the SELECT and the FROM clause of your SQL query.\n\nSorting Tab - Based on the selected fields, a list of columns is displayed. Select one or more columns on which you want to sort your data. You can define ascending/descending order for sorting. The column/s you select will be used to create the ORDER BY clause of your SQL query.\n\nFormat Tab - Enter additional information to create a complete report. Items such as report header, report footer, page number, date, etc. can be entered in this tab. You can also specify the STYLE of your report. Based on the style you select, the font/color/positions of your data will be automatically set by e.Report Designer - Java Edition. When you are done, click on Finish.\n",
            // WZ_SORT_HELP_TITLE,
            "Details on available tabs",
            // WZ_SORT_HELP_TITLEBAR
            "Simple Report Definition Wizard",
            // WZ_SORT_RICHCANVAS,
            "There are two lists shown below. On the left, the list shows a set of fields which have been chosen to be inserted into the report. You may sort the generated report on one or more of these fields. Simply select the field to be sorted on (in the left) and add it to the sort list (on the right).",
            // WZ_SORT_RICHCANVAS_TITLE,
            "Select Sort Fields",
            // WZ_STYLE_BLOCK,
            "Block Grid",
            // WZ_STYLE_DIVIDER_LINES,
            "Divider Lines",
            // WZ_STYLE_REVERSE_VIDEO
            "Reverse Video",
            // ZONE_HEIGHT_TEST,
            "Zone height Test",
            // BTN_ELLIPSES
            "...",
            // BTN_REMOVE_ALL
            "<<",
            // BTN_ADD_ALL
            ">>"
        };
        
        // Passes the finished array to the inherited setResourceTable; the wizard sheets then read
        // from it with getString and the constants below.
        setResourceTable(vals);
    }
    
    // Resources BEGIN
    public final static transient int BDR_MORE_STYLES = 0;
    /**
     * Each constant is a compile-time int, so javac copies its value into every class that uses
     * it. After renumbering, those classes must be recompiled as well, or they keep looking up the
     * old index. Static fields are never part of serialized state, so the transient modifier
     * changes nothing here.
     */
    public final static transient int BDR_REPORT_DETAIL = 1;
    public final static transient int BDR_REPORT_STYLE = 2;
    public final static transient int BDR_SUMMARIES = 3;
    public final static transient int BTN_ADD_SELECTED = 4;
    /**
     * The field selection sheet gives the buttons using BTN_SELECT_ALLFIELDS and
     * BTN_CLEAR_ALLFIELDS the mnemonics 'S' and 'C'. A translated caption needs to contain those
     * letters for the mnemonic to show in the text. The leading and trailing spaces are part of
     * the caption and widen the button.
     */
    public final static transient int BTN_CLEAR_ALLFIELDS = 5;
    public final static transient int BTN_REMOVE_SELECTED = 6;
    public final static transient int BTN_SELECT_ALLFIELDS = 7;
    public final static transient int CB_ADD_DATE = 8;
    public final static transient int CB_ADD_PAGENO = 9;
    public final static transient int CB_ADD_RECNO = 10;
    public final static transient int CB_SHOW_GRIDLINES = 11;
    public final static transient int DATE_LABEL_TEXT = 12;
    public final static transient int DLG_IMGURL_TITLE = 13;
    public final static transient int DLG_WZ_TITLEBAR = 14;
    public final static transient int ERR_MSG = 15;
    /**
     * ERR_NOFIELDS_1 and ERR_NOFIELDS_2 hold a {0} slot for the name of the sheet the user tried
     * to open, so whoever shows them must substitute that name first.
     */
    public final static transient int ERR_NOFIELDS_1 = 16;
    public final static transient int ERR_NOFIELDS_2 = 17;
    /**
     * ERR_VALIDATE is what validateAdvance on the field selection sheet returns when the field
     * list has no selection. A null return there means the user may move on.
     */
    public final static transient int ERR_VALIDATE = 18;
    /**
     * INFOCANVAS_PARA is written as four literals joined with +. The compiler folds them into one
     * constant string, so it still takes only slot 19.
     */
    public final static transient int INFOCANVAS_PARA = 19;
    public final static transient int INFOCANVAS_TITLE = 20;
    public final static transient int LBL_REPORT_FIELDS = 21;
    /**
     * LBL_SELECT_TABLE at 23 and LBL_SELECT_FIELDS at 22 caption the table list and the
     * multi-select field list on the field selection sheet.
     */
    public final static transient int LBL_SELECT_FIELDS = 22;
    public final static transient int LBL_SELECT_TABLE = 23;
    public final static transient int LBL_SORT_FIELDS = 24;
    public final static transient int LBL_SORT_ORDER = 25;
    public final static transient int LBL_SPECIFY_FOOTER = 26;
    public final static transient int LBL_SPECIFY_LOGO = 27;
    public final static transient int LBL_SPECIFY_TITLE = 28;
    public final static transient int LI_ORDER_ASC = 29;
    public final static transient int LI_ORDER_DESC = 30;
    public final static transient int PAGE_NUMBER_FORMAT = 31;
    public final static transient int TAB_DATA = 32;
    /**
     * TAB_DATA_HELP, TAB_FLD_HELP, TAB_FORMAT_HELP and WZ_SORT_HELP hold identical text, and so do
     * their _TITLE and _TITLEBAR partners. Editing one leaves the others unchanged, so a wording
     * change has to be repeated in all four. Each help text starts and ends with a newline.
     */
    public final static transient int TAB_DATA_HELP = 33;
    public final static transient int TAB_DATA_HELP_TITLE = 34;
    public final static transient int TAB_DATA_HELP_TITLEBAR = 35;
    public final static transient int TAB_DATA_RICHCANVAS_TITLE = 36;
    public final static transient int TAB_FIELDS = 37;
    /**
     * TAB_FLD_HELP, together with TAB_FLD_HELP_TITLEBAR at 40 and TAB_FLD_HELP_TITLE at 39, feeds
     * invokeHelp on the field selection sheet. invokeHelp wraps the help text in a one-element
     * array for ConnectHelp.
     */
    public final static transient int TAB_FLD_HELP = 38;
    public final static transient int TAB_FLD_HELP_TITLE = 39;
    public final static transient int TAB_FLD_HELP_TITLEBAR = 40;
    public final static transient int TAB_FORMAT = 41;
    public final static transient int TAB_FORMAT_HELP = 42;
    public final static transient int TAB_FORMAT_HELP_TITLE = 43;
    public final static transient int TAB_FORMAT_HELP_TITLEBAR = 44;
    public final static transient int TAB_FORMAT_RICHCANVAS = 45;
    public final static transient int TAB_FORMAT_RICHCANVAS_TITLE = 46;
    public final static transient int TAB_INFORMATION = 47;
    public final static transient int TAB_SORTING = 48;
    public final static transient int TAB_SUMMARY = 49;
    /**
     * WZ_MSG_OVERFLOW has a {0} slot for the page width in inches, which the caller must fill in.
     * The three messages after it are yes-or-no questions asking whether to discard existing sort
     * or summary settings.
     */
    public final static transient int WZ_MSG_OVERFLOW = 50;
    public final static transient int WZ_MSG_SORT = 51;
    public final static transient int WZ_MSG_SORT_SUMMARY = 52;
    public final static transient int WZ_MSG_SUMMARY = 53;
    public final static transient int WZ_MSG_WARNING = 54;
    public final static transient int WZ_REC_COUNT_VALUE = 55;
    public final static transient int WZ_REPORT_SUMMARY = 56;
    public final static transient int WZ_REPORT_TITLE = 57;
    /**
     * The field selection sheet appends WZ_RICHCANVAS_TITLE at 59 and WZ_RICHCANVAS at 58
     * unescaped between the markup tags of its RichCanvas header. Any angle brackets in their text
     * would therefore become part of that markup.
     */
    public final static transient int WZ_RICHCANVAS = 58;
    public final static transient int WZ_RICHCANVAS_TITLE = 59;
    public final static transient int WZ_SORT_HELP = 60;
    public final static transient int WZ_SORT_HELP_TITLE = 61;
    public final static transient int WZ_SORT_HELP_TITLEBAR = 62;
    public final static transient int WZ_SORT_RICHCANVAS = 63;
    public final static transient int WZ_SORT_RICHCANVAS_TITLE = 64;
    /**
     * WZ_STYLE_BLOCK, WZ_STYLE_DIVIDER_LINES and WZ_STYLE_REVERSE_VIDEO are three consecutive
     * style names at 65 to 67.
     */
    public final static transient int WZ_STYLE_BLOCK = 65;
    public final static transient int WZ_STYLE_DIVIDER_LINES = 66;
    public final static transient int WZ_STYLE_REVERSE_VIDEO = 67;
    public final static transient int ZONE_HEIGHT_TEST = 68;
    /**
     * BTN_ELLIPSES, BTN_REMOVE_ALL and BTN_ADD_ALL break the otherwise alphabetical order and sit
     * after ZONE_HEIGHT_TEST, so indices 0 to 68 keep their values. A new string keeps existing
     * lookups intact only if it goes at the end of the array with the next number, 72.
     */
    public final static transient int BTN_ELLIPSES = 69;
    public final static transient int BTN_REMOVE_ALL = 70;
    /**
     * BTN_ADD_ALL is the highest index, so the array in init needs at least 72 entries for every
     * constant to have a string.
     */
    public final static transient int BTN_ADD_ALL = 71;
    // Resources END
}
