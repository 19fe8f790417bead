/*
 * Holds the text this editor shows to the user, as a table of strings and string arrays, with one
 * integer key per entry. Each key's value is the position of its entry in the array built by init,
 * so the 45 keys from 0 to 44 map one-to-one onto the 45 entries. Callers pass these keys to the
 * resource manager's getString or getObject. Some entries are MessageFormat patterns with numbered
 * placeholders, and two are String arrays rather than single strings.
 */
package com.obvivio.ereport.designer.rteditor;

import com.obvivio.ereport.common.ResourceManager;

/**
 * R_rteditor : The resource bundle containing the strings which are used in the code internally
 * to display to the user
 **/

public class R_rteditor extends ResourceManager
{
   public static final Object RB_SIGNATURE = null;
   /**
    * Keys are array positions, so a new key needs its text inserted at the same position in init,
    * and every later key must be renumbered to match; a gap or swap silently returns the wrong
    * text.
    */
   public static final transient int BTN_BGCOLOR_TIP = 0;
   public static final transient int BTN_BOLD_TIP = 1;
   public static final transient int BTN_CANCEL = 2;
   public static final transient int BTN_CLOSE_TIP = 3;
   public static final transient int BTN_DEL_CONTROL_TIP = 4;
   public static final transient int BTN_DYNVERTPAD_TIP = 5;
   public static final transient int BTN_EXIT = 6;
   public static final transient int BTN_FONTNAME_TIP = 7;
   public static final transient int BTN_FONTSIZE_TIP = 8;
   public static final transient int BTN_HELP = 9;
   public static final transient int BTN_HELP_NOSPACE = 10;
   public static final transient int BTN_INS_CONREF_TIP = 11;
   public static final transient int BTN_INS_FIELD_TIP = 12;
   public static final transient int BTN_INS_FORMULA_TIP = 13;
   public static final transient int BTN_INS_HYPER_TIP = 14;
   public static final transient int BTN_ITALIC_TIP = 15;
   public static final transient int BTN_OK = 16;
   public static final transient int BTN_SAVE = 17;
   public static final transient int BTN_SAVE_TIP = 18;
   public static final transient int BTN_STRIKEOUT_TIP = 19;
   public static final transient int BTN_TXTCOLOR_TIP = 20;
   public static final transient int BTN_UNDERLINE_TIP = 21;
   public static final transient int CLR_STR_TRANS = 22;
   public static final transient int COLOR_TITLEBAR = 23;
   public static final transient int CONTROL_LINK_TITLEBAR = 24;
   public static final transient int DLG_VERT_PAD_TEXT = 25;
   public static final transient int ERR_DOUBLE_BUFF = 26;
   /**
    * Its entry is a pattern with three placeholders, {0}, {1} and {2}, so it is meant to be
    * formatted rather than shown raw.
    */
   public static final transient int ERR_LINEINFO_FIND = 27;
   public static final transient int ERR_SETCURSOR = 28;
   public static final transient int FORMULA_TITLEBAR = 29;
   public static final transient int LBL_SELECTED = 30;
   public static final transient int LBL_VERT_PAD = 31;
   /**
    * Its entry is a String[] of help lines, not a String; the vertical padding dialog's help
    * action casts getObject's result to String[] and would fail with getString-style use.
    */
   public static final transient int RTC_HELP = 32;
   public static final transient int RTC_HELP_HEADER = 33;
   public static final transient int RTC_HELP_TITLEBAR = 34;
   public static final transient int RTEDITOR_TITLEBAR = 35;
   public static final transient int SELECTFIELD_TITLEBAR = 36;
   /**
    * Also backed by a String[] of help lines, so it must be read with getObject and cast, like
    * RTC_HELP.
    */
   public static final transient int SEL_CONTROL_HELP = 37;
   public static final transient int SEL_CONTROL_HELP_HEADER = 38;
   public static final transient int SEL_CONTROL_HELP_TITLEBAR = 39;
   public static final transient int VERT_PAD_TITLEBAR = 40;
   public static final transient int WARNING_QUIT = 41;
   public static final transient int WARNING_SAVE = 42;
   public static final transient int ERR_MSGT_INVALID_FONTSIZE = 43;
   /**
    * The pattern's {0} and {1} are filled by AttributePanel.validateFontSize with
    * ACJConstants.MIN_FONTSIZE and MAX_FONTSIZE, in that order, shown under the
    * ERR_MSGT_INVALID_FONTSIZE title.
    */
   public static final transient int ERR_MSG_INVALID_FONTSIZE = 44;


   protected void init( )
   {
      // Entries must stay in key order: for example BTN_OK is 16, so "  OK  " is the seventeenth
      // element. Padded labels such as " Help " and the unpadded "Help" are separate keys, 9 and
      // 10.
      Object oaValues[] = {
         "Set Background Color",
         "Bold",
         " Cancel ",
         "Close the Editor",
         "Delete Control",
         "Dynamic vertical padding",
         "Exit",
         "Set Font Family",
         "Set Font Size",
         " Help ",
         "Help",
         "Insert control reference",
         "Insert field",
         "Insert formula",
         "Insert HyperLink",
         "Italic",
         "  OK  ",
         "Save",
         "Save Text",
         "Strikeout",
         "Set Text Color",
         "Underline",
         "Transparent",
         "Select a color",
         "Specify ControlID link",
         "There seems to be some internal JVM problem related to FontMetrics information returned by the Printer's Graphics Object. Hence, you could specify additional vertical height (in pixels) to accomodate this problem.",
         "Unable to create double buffered image",
            "\"\nsetCursorLocSize() : \nUnable to find lineinfo for {0} at offset {1}\nvLines are {2}\"", // setCursorLocSize
            "setCursor() : Attempt to set cursor at NULL ATTRInfo", // setcursor
            "enter_an_expression()",
         "Selected : ",
            "Additional vertical spacing : ",
            new String [ ] //  RTC describe
               {
               "There seems to be some internal JVM problem, so you would have to specify addtional vertical height(in pixels) to accomodate this problem",
               " Select the padding you desire by either clicking on the up and down arrow keys or directly entering the value in the text box."
               },
            "RichText Control Vertical Padding Dialog",
            "RTC Padding Help",
         "Sample RichText Editor",
            "Datafield source ...",
            new String [ ]
               {
               "This dialog is used when you wish to insert a control into rich text.",
               "Select the control you wish to add from the ones provided in the list and then click on OK"
               },
               "Select Control Dialog",
               "Select Control Help",
               "RTC - Vertical Padding",
               "Save before quitting?",
               "You have made changes to the richtext control. Would you like to APPLY these changes before exiting from the editor?",
               "Invalid font size",
               "Font size must be between {0} and {1} points.",
         };

      // Hands the finished array to the base class, which serves the key lookups from it, so init
      // must build all 45 entries before this call.
      setResourceTable( oaValues );
      return;
   }
}
