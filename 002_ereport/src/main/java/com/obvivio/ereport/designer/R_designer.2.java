package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Integer keys for this package's entries in the resource set handled by ResourceManager. Every
 * field is a compile-time constant, so javac copies its literal value into any class that reads
 * it. If a number here changes, the classes that use it must be recompiled, or they keep the old
 * value. The values run without a gap from 626 to 973 and none is repeated. A new key should take
 * 974 or higher so that it does not collide with an existing one.
 */
public class R_designer extends ResourceManager
{
    /**
     * The numbering starts here at 626. Each name after this is matched to a value by the literal
     * on its own line, not by its position in the list. Moving a line up or down therefore changes
     * nothing.
     */
    public static final transient int ERR_MSG_NO_TABLES_ADDED         = 626;
    public static final transient int ERR_MSG_NUMERIC_PARSE           = 627;
    public static final transient int ERR_MSG_OUT_OF_RANGE            = 628;
    public static final transient int ERR_MSG_PARAM_NAME              = 629;
    public static final transient int ERR_MSG_PARAM_NAME_EXISTS       = 630;
    public static final transient int ERR_MSG_PARSE                   = 631;
    public static final transient int ERR_MSG_PARSING_MISSING_SONAME  = 632;
    public static final transient int ERR_MSG_PARSING_SONAME_QUOTE    = 633;
    public static final transient int ERR_MSG_PARSING_TABLES_FRM_COLREFS= 634;
    public static final transient int ERR_MSG_PASTED_BEYOND_LIMITS     = 635;
    public static final transient int ERR_MSG_PROPERTY_NOT_SUPPORTED   = 636;
    public static final transient int ERR_MSG_PROP_SAVE                = 637;
    public static final transient int ERR_MSG_QUERY_EXEC               = 638;
    public static final transient int ERR_MSG_QUERY_LOAD               = 639;
    public static final transient int ERR_MSG_QUERY_SAVE               = 640;
    public static final transient int ERR_MSG_QUERY_SYNTAX             = 641;
    public static final transient int ERR_MSG_RENAME_ID_DUPLICATE      = 642;
    public static final transient int ERR_MSG_REQUIRE_DS_CONN          = 643;
    public static final transient int ERR_MSG_SCRIPTID_EXISTS          = 644;
    public static final transient int ERR_MSG_SPECIFY_DS_INFO          = 645;
    public static final transient int ERR_MSG_STOREDOBJ_SUPPORT        = 646;
    public static final transient int ERR_MSG_TOKEN_NOT_RECOGNIZED     = 647;
    public static final transient int ERR_MSG_UNABLE_TO_LOAD_WARNING   = 648;
    public static final transient int ERR_MSG_UNDEF_PARAM              = 649;
    public static final transient int ERR_MSG_UNKNOWN_CTRLTYPE_PROP    = 650;
    public static final transient int ERR_MSG_VALUE_NOCURLIES          = 651;
    public static final transient int ERR_MSG_WHERE_PARSING            = 652;
    /**
     * EX_MSGT_EXPRESSION and EX_MSG_PRINTMETADATA use different prefixes but are numbered in the
     * same run as the rest. The prefix does not mark a separate range of numbers.
     */
    public static final transient int EX_MSGT_EXPRESSION               = 653;
    public static final transient int EX_MSG_PRINTMETADATA             = 654;
    /**
     * FF_NEXTID1 and FF_NEXTID2 are two separate keys, 655 and 656. Neither is derived from the
     * other.
     */
    public static final transient int FF_NEXTID1                       = 655;
    public static final transient int FF_NEXTID2                       = 656;
    /**
     * From this point to FNT_DOUBLEACCOUNTING, the lines are not in numeric order. The four style
     * keys take 665 to 668, after the underline keys and the help keys. Taken together, the font
     * block fills 657 to 668 exactly once. Anyone adding to this block should check the whole 657
     * to 668 span, not just the nearest line.
     */
    public static final transient int FNT_STYLE_BOLD                   = 665;
    public static final transient int FNT_STYLE_BOLDITALIC             = 666;
    public static final transient int FNT_STYLE_ITALIC                 = 667;
    public static final transient int FNT_STYLE_REGULAR                = 668;
    /**
     * The underline and accounting keys are spread over 657, 658, 662, 663 and 664. The help keys,
     * 659 to 661, sit between them. The single and double variants are separate entries, so
     * swapping one name for the other reads a different entry.
     */
    public static final transient int FNT_NOUNDERLINE                  = 662;
    public static final transient int FNT_SINGLEUNDERLINE              = 664;
    public static final transient int FNT_DOUBLEUNDERLINE              = 658;
    public static final transient int FNT_SINGLEACCOUNTING            = 663;
    public static final transient int FNT_DOUBLEACCOUNTING            = 657;

    /**
     * These three help keys continue the font block's numbers, 659 to 661. The next constant,
     * FORMAT_MSG_DUPLICATE_VALUES, resumes the ascending run at 669.
     */
    public static final transient int FNT_HELP_HEADING                 = 659;
    public static final transient int FNT_HELP_OBJECT                  = 660;
    public static final transient int FNT_HELP_TITLEBAR                = 661;
    public static final transient int FORMAT_MSG_DUPLICATE_VALUES      = 669;
    public static final transient int FORMAT_MSG_EXCEPTION             = 670;
    public static final transient int FRM_SPECIFY_FORMAT_TITLE         = 671;
    public static final transient int HDG_ORIENTATION_PREVIEW          = 672;
    public static final transient int HELP_BDR_QUERY_DIALOG            = 673;
    public static final transient int HELP_BDR_SCRIPT_DEL              = 674;
    public static final transient int HELP_MSGT_QUERY_DIALOG           = 675;
    public static final transient int HELP_MSGT_SCRIPT_DEL             = 676;
    public static final transient int HELP_MSG_QUERY_DIALOG            = 677;
    public static final transient int HLP_EXPORT_PROPERTIES            = 678;
    /**
     * HP_NEXTDTL_ID, HP_NEXTGRPF_ID, HP_NEXTGRPH_ID and HP_NEXTSEC_ID are four separate keys, 679
     * to 682. Nothing in this class links their values beyond their being consecutive.
     */
    public static final transient int HP_NEXTDTL_ID                    = 679;
    public static final transient int HP_NEXTGRPF_ID                   = 680;
    public static final transient int HP_NEXTGRPH_ID                   = 681;
    public static final transient int HP_NEXTSEC_ID                    = 682;
    public static final transient int HYPER_PROP_HELP_TEXT            = 683;
    public static final transient int LBL_AUTHOR                       = 684;
    public static final transient int LBL_AUTO_GENERATE_EL             = 685;
    public static final transient int LBL_AVAILABLE_PARAMS             = 686;
    public static final transient int LBL_AVLBLE_SCRIPTS               = 687;
    public static final transient int LBL_BACKGROUND                   = 688;
    public static final transient int LBL_BOTTOM_MARGIN                = 689;
    public static final transient int LBL_BROWSER_PATH                 = 690;
    public static final transient int LBL_BUILD_EL                     = 691;
    public static final transient int LBL_CHARACTER_SET                = 692;
    public static final transient int LBL_COMMENTS                     = 693;
    public static final transient int LBL_CSV_ENCODING_STYLE           = 694;
    public static final transient int LBL_CTRL_ID                      = 695;
    public static final transient int LBL_DATASOURCES                  = 696;
    public static final transient int LBL_DATA_TYPE                    = 697;
    public static final transient int LBL_DECIMAL                      = 698;
    public static final transient int LBL_DEF_REPORT_STYLES            = 699;
    public static final transient int LBL_DEF_VAL                      = 700;
    /**
     * LBL_DESC (701) and LBL_DESCRIPTION (702) have close names but different numbers. Choosing
     * the wrong name reads a different entry, and the compiler does not catch it.
     */
    public static final transient int LBL_DESC                         = 701;
    public static final transient int LBL_DESCRIPTION                  = 702;
    public static final transient int LBL_DHTML_TARGET_BROWSER         = 703;
    public static final transient int LBL_DIV_PER_CMS                  = 704;
    public static final transient int LBL_DIV_PER_INCH                 = 705;
    public static final transient int LBL_EDIT_VALUE                   = 706;
    /**
     * LBL_EMPTY_RESULTSET_MSG (707) and LBL_EMPTY_RS_MSG (708) are likewise distinct keys that are
     * easy to confuse.
     */
    public static final transient int LBL_EMPTY_RESULTSET_MSG          = 707;
    public static final transient int LBL_EMPTY_RS_MSG                 = 708;
    public static final transient int LBL_ENCODING                     = 709;
    public static final transient int LBL_FONT                         = 710;
    public static final transient int LBL_FONT_SIZE                    = 711;
    public static final transient int LBL_FONT_STYLE                   = 712;
    public static final transient int LBL_FOREGROUND                   = 713;
    public static final transient int LBL_FORMAT                       = 714;
    public static final transient int LBL_FORMAT_COLON                 = 715;
    public static final transient int LBL_FORMAT_CONTROL               = 716;
    /**
     * LBL_FROM (717) and LBL_RS_FROM (751) are separate entries. Likewise, LBL_TO (773) is not
     * tied to either of them.
     */
    public static final transient int LBL_FROM                         = 717;
    public static final transient int LBL_HEIGHT                       = 718;
    public static final transient int LBL_HORZ_GAP                     = 719;
    public static final transient int LBL_LAST_UPDATED                 = 720;
    public static final transient int LBL_LEFT_COORD                   = 721;
    public static final transient int LBL_LEFT_MARGIN                  = 722;
    public static final transient int LBL_LINK_TO                      = 723;
    public static final transient int LBL_LINK_TO_ELL                  = 724;
    public static final transient int LBL_LOCALE_CUSTOM                = 725;
    public static final transient int LBL_LOCALE_DEFAULT               = 726;
    public static final transient int LBL_LOOK_FEEL                    = 727;
    public static final transient int LBL_MAGNIFICATION                = 728;
    public static final transient int LBL_MAIL_APP_PATH                = 729;
    /**
     * The four LBL_NODETAILS keys are consecutive, 730 to 733. That lets a caller reach any of
     * them as LBL_NODETAILS1 plus an offset from 0 to 3. The trick only holds while these four
     * values stay adjacent and in this order.
     */
    public static final transient int LBL_NODETAILS1                   = 730;
    public static final transient int LBL_NODETAILS2                   = 731;
    public static final transient int LBL_NODETAILS3                   = 732;
    public static final transient int LBL_NODETAILS4                   = 733;
    public static final transient int LBL_NOTE_UNIT                    = 734;
    public static final transient int LBL_ORDER_BY                     = 735;
    public static final transient int LBL_OUTPUT_DIR                   = 736;
    public static final transient int LBL_OUTPUT_TYPE                  = 737;
    public static final transient int LBL_PAGE_HT                      = 738;
    public static final transient int LBL_PAGE_SIZES                   = 739;
    public static final transient int LBL_PAGE_WIDTH                   = 740;
    public static final transient int LBL_PDF_VIEWER_PATH              = 741;
    public static final transient int LBL_PERCENT_SYMBOL               = 742;
    public static final transient int LBL_PRODUCER                     = 743;
    public static final transient int LBL_PROP_FILE                    = 744;
    public static final transient int LBL_RECIPIENTS_ADD_BOOK          = 745;
    public static final transient int LBL_REPORT_LOCALE                = 746;
    public static final transient int LBL_REPORT_TITLE                 = 747;
    public static final transient int LBL_RESET_AFTER_ZONE             = 748;
    public static final transient int LBL_RESULTSET_RANGE_COLON        = 749;
    public static final transient int LBL_RIGHT_MARGIN                 = 750;
    public static final transient int LBL_RS_FROM                      = 751;
    public static final transient int LBL_SCIPT_DETAILS                = 752;
    public static final transient int LBL_SECTIONID_COLON              = 753;
    public static final transient int LBL_SECTION_ID                   = 754;
    public static final transient int LBL_SELECT                       = 755;
    public static final transient int LBL_SELECT_DISPLAY_OPTION        = 756;
    public static final transient int LBL_SELECT_FIELD                 = 757;
    public static final transient int LBL_SELECT_FILE_TO_VIEW          = 758;
    public static final transient int LBL_SELECT_IMAGE_TYPE            = 759;
    public static final transient int LBL_SELECT_TABLE                 = 760;
    public static final transient int LBL_SENDER_EMAIL                 = 761;
    public static final transient int LBL_SINGLESPACE                  = 762;
    public static final transient int LBL_SMTPSERVER                   = 763;
    public static final transient int LBL_SPECIFY_DETAILS_OF_SCRIPTS   = 764;
    public static final transient int LBL_SPECIFY_QUERY                = 765;
    public static final transient int LBL_SP_TO_SP_COLON               = 766;
    public static final transient int LBL_SRC_FILE                     = 767;
    public static final transient int LBL_SUBJECT                      = 768;
    /**
     * LBL_TEMPLATE_DIR through LBL_TO take 770 to 773. LBL_URL_DATATYPE, declared after them,
     * fills the 769 slot left between LBL_SUBJECT (768) and LBL_TEMPLATE_DIR. From LBL_TOC on, the
     * run goes up again from 774.
     */
    public static final transient int LBL_TEMPLATE_DIR                 = 770;
    public static final transient int LBL_TITLE                        = 771;
    public static final transient int LBL_TMPL                         = 772;
    public static final transient int LBL_TO                           = 773;
    /**
     * This is the only line in the LBL block whose value is lower than the line before it. Its
     * number, 769, comes from the gap between 768 and 770, not from its place in the list.
     */
    public static final transient int LBL_URL_DATATYPE                 = 769;
    public static final transient int LBL_TOC                          = 774;
    public static final transient int LBL_TOP_COORD                    = 775;
    public static final transient int LBL_TOP_MARGIN                   = 776;
    public static final transient int LBL_TYPE_FORMULA_HERE            = 777;
    public static final transient int LBL_UNITS                        = 778;
    public static final transient int LBL_UNITS_IN_CMS                 = 779;
    public static final transient int LBL_UNITS_IN_INCHES              = 780;
    public static final transient int LBL_WEB_LINK_CAPTION             = 781;
    public static final transient int LBL_WEB_LINK_URL                 = 782;
    public static final transient int LBL_WHERE_COLON                  = 783;
    public static final transient int LBL_WIDTH                        = 784;
    /**
     * The three LIC keys, 785 to 787, are independent entries like the others. The class does not
     * tie their values to any licensing state.
     */
    public static final transient int LIC_BOLERO                       = 785;
    public static final transient int LIC_EVALUATION                   = 786;
    public static final transient int LIC_LICENSED                     = 787;
    public static final transient int LST_EXT_DATEFORMATS              = 788;
    public static final transient int LST_ITEM_CMS                     = 789;
    public static final transient int LST_ITEM_FIELD                   = 790;
    public static final transient int LST_ITEM_FORMATTED_TEXT          = 791;
    public static final transient int LST_ITEM_FORMULA                 = 792;
    public static final transient int LST_ITEM_IMAGE                   = 793;
    public static final transient int LST_ITEM_INCHES                  = 794;
    public static final transient int LST_ITEM_LABEL                   = 795;
    public static final transient int LST_ITEM_LINE                    = 796;
    public static final transient int LST_ITEM_PG_COUNT                = 797;
    public static final transient int LST_ITEM_RECTANGLE               = 798;
    public static final transient int LST_ITEM_RUNTIME_PARAM_FLD       = 799;
    public static final transient int LST_ITEM_STOREDPROC              = 800;
    public static final transient int METADATA_FILEEXT                 = 801;
    public static final transient int METADATA_FILEEXT_DESCRIPTION     = 802;
    /**
     * The MI_AG keys, 803 to 811, and MI_PRINT_SUPPRESS, 812, sit directly before the MNU block.
     * The MNU block then runs without a break from 813 to 955.
     */
    public static final transient int MI_AG_ADD_EDGE                   = 803;
    public static final transient int MI_AG_BOTTOM_OF_ZONE             = 804;
    public static final transient int MI_AG_EDGE_STYLE                 = 805;
    public static final transient int MI_AG_LHS_OF_REPORT              = 806;
    public static final transient int MI_AG_LHS_OF_SUBPG               = 807;
    public static final transient int MI_AG_REMOVE_EDGE                = 808;
    public static final transient int MI_AG_RHS_OF_REPORT              = 809;
    public static final transient int MI_AG_RHS_OF_SUBPG               = 810;
    public static final transient int MI_AG_TOP_OF_ZONE                = 811;
    public static final transient int MI_PRINT_SUPPRESS                = 812;
    /**
     * MNU_AGRID (813) and MNU_ASYNCGRID (824) are separate keys, even though their names differ
     * only slightly.
     */
    public static final transient int MNU_AGRID                        = 813;
    public static final transient int MNU_ALIGNMENT                    = 814;
    public static final transient int MNU_AL_ARRANGE_HORZ              = 815;
    public static final transient int MNU_AL_BOTTOM_EDGES              = 816;
    public static final transient int MNU_AL_HEIGHTS_EQUAL             = 817;
    public static final transient int MNU_AL_LEFT_EDGES                = 818;
    public static final transient int MNU_AL_RIGHT_EDGES               = 819;
    public static final transient int MNU_AL_SIZES_EQUAL               = 820;
    public static final transient int MNU_AL_TOP_EDGES                 = 821;
    public static final transient int MNU_AL_WIDTHS_EQUAL              = 822;
    public static final transient int MNU_APPL_CODE_WZ                 = 823;
    public static final transient int MNU_ASYNCGRID                    = 824;
    public static final transient int MNU_ATTRIBUTES                   = 825;
    public static final transient int MNU_AUTOFMT_WZ                   = 826;
    public static final transient int MNU_BGCOLOR                      = 827;
    public static final transient int MNU_BORDER                       = 828;
    public static final transient int MNU_BOUNDS                       = 829;
    public static final transient int MNU_BRING_TO_FRONT               = 830;
    public static final transient int MNU_CENTER_ALIGN_TEXT            = 831;
    public static final transient int MNU_CHART_GRAPH                  = 832;
    public static final transient int MNU_CODE_GEN_WZ                  = 833;
    public static final transient int MNU_COND_FORMATTING              = 834;
    public static final transient int MNU_CONTROLS                     = 835;
    public static final transient int MNU_CONTROL_ID                   = 836;
    public static final transient int MNU_COPY                         = 837;
    public static final transient int MNU_COPY_SELECTION               = 838;
    public static final transient int MNU_CSV                          = 839;
    public static final transient int MNU_CUT                          = 840;
    public static final transient int MNU_CUT_SELECTION                = 841;
    public static final transient int MNU_DATA                         = 842;
    public static final transient int MNU_DATA_FIELD                   = 843;
    public static final transient int MNU_DELETE                       = 844;
    public static final transient int MNU_DELETE_SELECTION             = 845;
    public static final transient int MNU_DEL_GROUP                    = 846;
    public static final transient int MNU_DEL_SECTION                  = 847;
    public static final transient int MNU_DHTML                        = 848;
    public static final transient int MNU_DISCONNECT                   = 849;
    public static final transient int MNU_DRILLDOWN_OPTIONS            = 850;
    public static final transient int MNU_DS_BROWSER                   = 851;
    public static final transient int MNU_DS_CONNECT                   = 852;
    public static final transient int MNU_EDIT                         = 853;
    public static final transient int MNU_EDIT_HYPERLINK_URL           = 854;
    public static final transient int MNU_EDIT_RUNTIMEPARAM            = 855;
    public static final transient int MNU_EDIT_SO_ARGUMENTS            = 856;
    public static final transient int MNU_EMAIL                        = 857;
    public static final transient int MNU_ERDJE_ABOUT                  = 858;
    public static final transient int MNU_ERDJE_HELP                   = 859;
    public static final transient int MNU_EXCEL                        = 860;
    public static final transient int MNU_EXIT                         = 861;
    public static final transient int MNU_EXPORT                       = 862;
    public static final transient int MNU_EXPORT_METADATA              = 863;
    public static final transient int MNU_EXPORT_METADATA_AS           = 864;
    public static final transient int MNU_EXPORT_PROPERTIES            = 865;
    public static final transient int MNU_FILE                         = 866;
    public static final transient int MNU_FILL_COLOR                   = 867;
    public static final transient int MNU_FIRST_PAGE                   = 868;
    public static final transient int MNU_FONT_COLORS                  = 869;
    public static final transient int MNU_FORMAT                       = 870;
    public static final transient int MNU_FORMULA                      = 871;
    public static final transient int MNU_GOTO_PAGE                    = 872;
    public static final transient int MNU_GRPHDR_REPEAT_EVERYPAGE      = 873;
    public static final transient int MNU_GRP_CRITERIA                 = 874;
    public static final transient int MNU_HELP                         = 875;
    public static final transient int MNU_HIDDEN_CTRL                  = 876;
    public static final transient int MNU_HIDDEN_ZONE                  = 877;
    public static final transient int MNU_HPTAG                        = 878;
    public static final transient int MNU_HTML                         = 879;
    public static final transient int MNU_HYPERLINK                    = 880;
    public static final transient int MNU_IMAGE                        = 881;
    public static final transient int MNU_IMAGEURL                     = 882;
    public static final transient int MNU_IMPORT_TEXT                  = 883;
    public static final transient int MNU_INSERT                       = 884;
    public static final transient int MNU_INS_GRP_ABOVE                = 885;
    public static final transient int MNU_INS_SEC_BELOW_NEST           = 886;
    public static final transient int MNU_INS_SEC_BELOW_SIBL           = 887;
    public static final transient int MNU_INS_SEC_CTAB_NEST            = 888;
    public static final transient int MNU_INS_SEC_CTAB_SIBL            = 889;
    public static final transient int MNU_INS_SEC_IMPQ_NEST            = 890;
    public static final transient int MNU_INS_SEC_IMPQ_SIBL            = 891;
    public static final transient int MNU_INS_SEC_SO_NEST              = 892;
    public static final transient int MNU_INS_SEC_SO_SIBL              = 893;
    public static final transient int MNU_JDBC_CODE_WZ                 = 894;
    public static final transient int MNU_JDBC_CONN_WZ                 = 895;
    public static final transient int MNU_JOI                          = 896;
    public static final transient int MNU_LABEL                        = 897;
    public static final transient int MNU_LABEL_CAPTION                = 898;
    public static final transient int MNU_LAST_PAGE                    = 899;
    public static final transient int MNU_LEFT_ALIGN_TEXT              = 900;
    public static final transient int MNU_LINE                         = 901;
    public static final transient int MNU_LINE_MAKEHORZ                = 902;
    public static final transient int MNU_LINE_MAKEVERT                = 903;
    public static final transient int MNU_LINE_STYLEATTRS              = 904;
    public static final transient int MNU_MAKE_INVISIBLE               = 905;
    public static final transient int MNU_MAKE_VISIBLE                 = 906;
    public static final transient int MNU_METADATA_OPTIONS             = 907;
    public static final transient int MNU_MODIFY_CTRL                  = 908;
    public static final transient int MNU_MSTDTL_QUERY_WZ              = 909;
    public static final transient int MNU_MULTI_SELECTION              = 910;
    public static final transient int MNU_NEW                          = 911;
    public static final transient int MNU_NEXT_PAGE                    = 912;
    public static final transient int MNU_OPEN                         = 913;
    public static final transient int MNU_PAGE_NUMBER                  = 914;
    public static final transient int MNU_PAGE_NUM_DASH                = 915;
    public static final transient int MNU_PAGE_NUM_XOFY                = 916;
    public static final transient int MNU_PAGE_SETUP                   = 917;
    public static final transient int MNU_PASTE                        = 918;
    public static final transient int MNU_PDF                          = 919;
    public static final transient int MNU_PREV_PAGE                    = 920;
    public static final transient int MNU_PRINT                        = 921;
    public static final transient int MNU_PROPERTIES                   = 922;
    public static final transient int MNU_RECTANGLE                    = 923;
    public static final transient int MNU_REC_COUNT                    = 924;
    public static final transient int MNU_REFRESH                      = 925;
    public static final transient int MNU_RELATIONSHIPS                = 926;
    public static final transient int MNU_REPORT_EXPLORER              = 927;
    public static final transient int MNU_RICH_TEXT                    = 928;
    public static final transient int MNU_RIGHT_ALIGN_TEXT             = 929;
    public static final transient int MNU_RPTDESIGN_PROPERTIES         = 930;
    public static final transient int MNU_RPT_INFO                     = 931;
    public static final transient int MNU_RPT_PARAM                    = 932;
    public static final transient int MNU_RTCLK_INSERT_CTRL            = 933;
    public static final transient int MNU_RTEDITOR                     = 934;
    public static final transient int MNU_RUNTIME_PARAM                = 935;
    public static final transient int MNU_SAVE                         = 936;
    public static final transient int MNU_SAVE_AS                      = 937;
    public static final transient int MNU_SECTION_ID                   = 938;
    public static final transient int MNU_SECTION_SQL                  = 939;
    public static final transient int MNU_SELECT_ALL                   = 940;
    public static final transient int MNU_SEND_TO_BACK                 = 941;
    public static final transient int MNU_STOREDOBJ_CTRL               = 942;
    public static final transient int MNU_STRETCH_CTRL_AGRID_CELL      = 943;
    public static final transient int MNU_STYLE_ALIGNMENT              = 944;
    public static final transient int MNU_TODAYS_DATE                  = 945;
    public static final transient int MNU_TOOLBARS                     = 946;
    public static final transient int MNU_TOOLS                        = 947;
    public static final transient int MNU_VIEW                         = 948;
    public static final transient int MNU_ZONES                        = 949;
    public static final transient int MNU_ZONE_BORDER                  = 950;
    public static final transient int MNU_ZONE_FILL_COLOR              = 951;
    public static final transient int MNU_ZONE_HIDE                    = 952;
    public static final transient int MNU_ZONE_RENAME                  = 953;
    public static final transient int MNU_ZONE_SHOW                    = 954;
    public static final transient int MNU_ZOOM                         = 955;
    /**
     * The MSGT keys run from 956 to 972. MSGT_ADD_VALUE (956) and MSG_ADD_VALUE (973) are two
     * different entries. Dropping the T from the name reads the other one.
     */
    public static final transient int MSGT_ADD_VALUE                   = 956;
    public static final transient int MSGT_ADJUSTING_POSITION          = 957;
    public static final transient int MSGT_CHANGE_GRPCRITERIA          = 958;
    public static final transient int MSGT_CHANGE_ID                   = 959;
    public static final transient int MSGT_CONFIRM_DELETE              = 960;
    public static final transient int MSGT_DELETE_CONFIRM              = 961;
    public static final transient int MSGT_NEW_PARAM_ENTRY             = 962;
    public static final transient int MSGT_NO_SCRIPTS                  = 963;
    public static final transient int MSGT_RENAME_PARAM                = 964;
    public static final transient int MSGT_RENAME_ZONE                 = 965;
    public static final transient int MSGT_REPORT_EXPLORER             = 966;
    public static final transient int MSGT_SELECT_ATTR                 = 967;
    public static final transient int MSGT_SELECT_SORS_COLUMN          = 968;
    public static final transient int MSGT_SPECIFY_GROUP_ATTRIBUTES    = 969;
    public static final transient int MSGT_SPECIFY_GRPCRITERIA         = 970;
    public static final transient int MSGT_SPECIFY_GRPCRITERIA_BYCOL   = 971;
    public static final transient int MSGT_WARNING                     = 972;
    /**
     * This is the highest key defined in this class. The whole set spans 626 to 973, which is 348
     * values for 348 names.
     */
    public static final transient int MSG_ADD_VALUE                    = 973;

}
