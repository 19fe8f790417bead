package com.obvivio.ereport.designer.rteditor;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.uiswing.MessageBoxDlg;
import com.obvivio.ereport.common.uiswing.ToolBar;
import com.obvivio.ereport.engine.lib.ACJConstants;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * This class is responsible for creating a Panel having some choices and/or text fields
 * allowing the user to choose/type particular font styles and font attributes with which to create
 * fonts to be used by the <code>RichCanvas</code> This class was created so as to be a front end
 * to the <code>RichCanvas</code>
 **/
public class AttributePanel extends JPanel
   implements ItemListener, ActionListener
{
   private static final transient ResourceManager RM = RTEditor.RM;
   ToolBar tBar = null;

   Color bkColor = null;
   Color fgColor = Color.black;

   JComboBox chFont = new JComboBox();
   JComboBox chSize = new JComboBox();

   Font defaultFont = null;

   int defaultFontSize = 11;

   transient ActionListener actionListener = null;

   // order of these constants are important, (do not change)
   public static final int BOLD = 0;
   /**
    * Each value here equals the number before the colon in the matching commandIds entry, so getId
    * returns these constants; renumbering one means editing that table too.
    */
   public static final int ITALIC = 1;
   public static final int UNDERLINE = 2;
   public static final int STRIKEOUT = 3;
   public static final int BULLET = 4;
   public static final int I_LEFT = 5;
   public static final int I_RIGHT = 6;
   public static final int A_LEFT = 7;
   public static final int A_RIGHT = 8;
   public static final int A_CENTER = 9;
   public static final int FGCOLOR = 10;
   public static final int BGCOLOR = 11;
   public static final int FONTNAME = 12;
   public static final int FONTSIZE = 13;

   /**
    * AttributePanel : Constructor
    */
   public AttributePanel()
   {
      super();

      // default setup
      super.setBackground( Color.lightGray );
      super.setForeground( Color.black );

      // font names
      java.awt.GraphicsEnvironment ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
      // The family list comes from the local graphics environment, so it varies by machine;
      // setFont leaves the selection alone when a font name is not listed.
      String fontFamilies[] = ge.getAvailableFontFamilyNames();
      for ( int i = 0; i < fontFamilies.length; i++ )
      {
         chFont.addItem( fontFamilies[i] );
      }

      // font sizes
      LinkedList llFontSizes = StaticFuncs.getFontSizesList( );

      // Editable, so the user can type a size that is not in the list. getSelectedFont and
      // getSelectedFontSize parse this text with Integer.parseInt, which throws
      // NumberFormatException on text such as "10.5" or "abc"; validateFontSize reports a rejected
      // size to the user.
      chSize.setEditable( true );
      for ( int i = 0; i < llFontSizes.size(); i++ )
      {
         chSize.addItem( String.valueOf( llFontSizes.get( i ) ) );
      }
      // Preselected to agree with defaultFontSize.
      chSize.setSelectedItem( "11" );

      // Heavyweight popups let the drop-down lists paint over heavyweight components in the same
      // window instead of being hidden behind them.
      chFont.setLightWeightPopupEnabled( false );
      chSize.setLightWeightPopupEnabled( false );

      // layout
      setLayout( new BorderLayout() );

      // Built after both combo boxes are filled, because the toolbar hosts these same objects.
      tBar = createToolbar();
      add( tBar, BorderLayout.CENTER );

      return;
   }

   /**
    * createToolbar : creates the ToolBar which will contain the buttons which perform various
    * operations on the richtext text
    *
    * @return ToolBar : toolbar with pushbuttons added to it
    *
    **/
   private ToolBar createToolbar()
   {
      // The order of addControl and addSeparator calls fixes the component indexes used with
      // getComponentAtIndex below. Counting one component per control and separator gives Exit 0,
      // Save 1, separator 2, font 3, size 4, separator 5, Bold 6, Italic 7, Underline 8, Strikeout
      // 9. Inserting or moving anything ahead of them shifts every hard-coded index.
      ToolBar tbTemp = new ToolBar();

      tbTemp.setImagePath( "com.obvivio.ereport.designer.imgfiles" );

      tbTemp.addControl( 0, "Exit", "exit.gif", true,
            RM.getString( R_rteditor.BTN_CLOSE_TIP ) ); //$NON-NLS-1$

      tbTemp.addControl( 0, "Save", "filesave.gif", true,
            RM.getString( R_rteditor.BTN_SAVE_TIP ) ); //$NON-NLS-1$

      tbTemp.addSeparator();

      tbTemp.addControl( 1, "Font Family", chFont, true,
            RM.getString( R_rteditor.BTN_FONTNAME_TIP ) );
      tbTemp.addControl( 1, "Font Size", chSize, true,
            RM.getString( R_rteditor.BTN_FONTSIZE_TIP ) );

      tbTemp.addSeparator();

      JToggleButton jtbBold, jtbItalic, jtbUnderline, jtbStrikeout;
      jtbBold = (JToggleButton) tbTemp.createButton( 1,
            "BOLD", "bold.gif", RM.getString( R_rteditor.BTN_BOLD_TIP ), true ); //$NON-NLS-1$

      jtbItalic = (JToggleButton) tbTemp.createButton( 1,
            "ITALIC", "italic.gif", RM.getString( R_rteditor.BTN_ITALIC_TIP ), true ); //$NON-NLS-1$

      jtbUnderline = (JToggleButton) tbTemp.createButton( 1,
            "UNDERLINE", "underline.gif", RM.getString( R_rteditor.BTN_UNDERLINE_TIP ), true ); //$NON-NLS-1$

      jtbStrikeout = (JToggleButton) tbTemp.createButton( 1,
            "STRIKEOUT", "strikeout.gif",
            RM.getString( R_rteditor.BTN_STRIKEOUT_TIP ), true ); //$NON-NLS-1$

      tbTemp.addControl( jtbBold );
      tbTemp.addControl( jtbItalic );
      tbTemp.addControl( jtbUnderline );
      tbTemp.addControl( jtbStrikeout );

      tbTemp.addSeparator();

      tbTemp.addControl( 0, "fgcolor", "foreground.gif",
            true, RM.getString( R_rteditor.BTN_TXTCOLOR_TIP ) );
      tbTemp.addControl( 0, "bgcolor", "background.gif",
            true, RM.getString( R_rteditor.BTN_BGCOLOR_TIP ) );

      tbTemp.addSeparator();

      tbTemp.addControl( 0, "formula", "formula.gif", true,
            RM.getString( R_rteditor.BTN_INS_FORMULA_TIP ) );  //$NON-NLS-1$
      tbTemp.addControl( 0, "field", "field.gif", true,
            RM.getString( R_rteditor.BTN_INS_FIELD_TIP ) ); //$NON-NLS-1$
      tbTemp.addControl( 0, "reference", "link.gif", true,
            RM.getString( R_rteditor.BTN_INS_CONREF_TIP ) ); //$NON-NLS-1$
      tbTemp.addControl( 0, "hyperlink", "hyperlink.gif",
            true, RM.getString( R_rteditor.BTN_INS_HYPER_TIP ) ); //$NON-NLS-1$

      tbTemp.addSeparator();
      tbTemp.addControl( 0, "delete", "delete.gif", true,
            RM.getString( R_rteditor.BTN_DEL_CONTROL_TIP ) ); //$NON-NLS-1$

      tbTemp.addControl( 0, "vertpad", "vertpad.gif", true,
            RM.getString( R_rteditor.BTN_DYNVERTPAD_TIP ) );

      // Button commands arrive in actionPerformed and combo changes in itemStateChanged; both are
      // re-fired to this panel's own listeners.
      tbTemp.addActionListener( this );
      tbTemp.addItemListener( this );

      return tbTemp;
   }

   public void paint( Graphics g )
   {
      super.paint( g );

      Dimension d = getSize();

      super.setBackground( Color.lightGray );
      super.setForeground( Color.black );

      // drawRect covers width+1 by height+1 pixels, so the -1 keeps the frame inside the panel; a
      // 200x30 panel gets a border on columns 0..199 and rows 0..29.
      g.drawRect( 0, 0, d.width - 1, d.height - 1 );

      return;
   }

   /**
    * By the count in createToolbar, index 15 falls on the "field" control.
    */
   void setDatasourceEnabled( boolean inSection )
   {
      ( (JToggleButton) tBar.getComponentAtIndex( 15 ) ).setEnabled( inSection );
   }

   boolean isBold()
   {
      return ( (JToggleButton) tBar.getComponentAtIndex( 6 ) ).isSelected();
   }

   boolean isItalic()
   {
      return ( (JToggleButton) tBar.getComponentAtIndex( 7 ) ).isSelected();
   }

   boolean isUnderline()
   {
      return ( (JToggleButton) tBar.getComponentAtIndex( 8 ) ).isSelected();
   }

   boolean isStrikeout()
   {
      return ( (JToggleButton) tBar.getComponentAtIndex( 9 ) ).isSelected();
   }

   void setBold( boolean b )
   {
      if ( b )
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 6 ) ).setSelected( true );
      }
      else
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 6 ) ).setSelected( false );
      }
      return;
   }

   void setItalic( boolean i )
   {
      if ( i )
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 7 ) ).setSelected( true );
      }
      else
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 7 ) ).setSelected( false );
      }
      return;
   }

   public void setUnderline( boolean selected )
   {
      if ( selected )
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 8 ) ).setSelected( true );
      }
      else
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 8 ) ).setSelected( false );
      }
      return;
   }

   public void setStrikeout( boolean selected )
   {
      if ( selected )
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 9 ) ).setSelected( true );
      }
      else
      {
         ( (JToggleButton) tBar.getComponentAtIndex( 9 ) ).setSelected( false );
      }
      return;
   }

   /**
    * Returns 1 or 0 rather than a boolean, matching the int underline argument of setFont.
    */
   public int getUnderline()
   {
      if ( ( (JToggleButton) tBar.getComponentAtIndex( 8 ) ).isSelected() )
         return 1;
      else
         return 0;
   }

   public boolean getStrikeout()
   {
      return ( (JToggleButton) tBar.getComponentAtIndex( 9 ) ).isSelected();
   }

   public void setFont( Font f, boolean isStrikeout, int underline )
   {
      // Any positive value counts as underlined; 0 or a negative value clears the button.
      boolean isUnderline = ( underline > 0 );
      String name = f.getName();
      for ( int i = 0; i < chFont.getItemCount(); i++ )
      {
         if ( name.equals( (String) chFont.getItemAt( i ) ) )
         {
            chFont.setSelectedIndex( i );
            break;
         }
      }

      // The point size is divided by the font scale and rounded to a whole number; a 22-point font
      // with a scale of 2.0 shows as "11". It is selected as text, so the editable box can show a
      // size that is absent from the list.
      name = String.valueOf( Math.round( f.getSize() / StaticFuncs.getFontScale() ) );
      chSize.setSelectedItem( name );

      setBold( f.isBold() );
      setItalic( f.isItalic() );
      setUnderline( isUnderline );
      setStrikeout( isStrikeout );

      tBar.repaint();
   }

   /**
    * Only bold and italic go into the Font style; underline and strikeout are read separately
    * through getUnderline and getStrikeout. The size is parsed from the box text.
    */
   public Font getSelectedFont()
   {
      int style = 0;
      if ( ( (JToggleButton) tBar.getComponentAtIndex( 6 ) ).isSelected() )
         style |= Font.BOLD;
      if ( ( (JToggleButton) tBar.getComponentAtIndex( 7 ) ).isSelected() )
         style |= Font.ITALIC;

      return Globals.createFont( this,
            (String) chFont.getSelectedItem( ),
         style, Integer.parseInt( (String) chSize.getSelectedItem() ) );
   }

   // set the foreground and background color
   public void setColors( Color fg, Color bg )
   {
      fgColor = fg;
      bkColor = bg;
   }

   // set the background color
   public void setBGColor( Color c )
   {
      bkColor = c;
   }

   // set the foreground color
   public void setFGColor( Color c )
   {
      fgColor = c;
   }

   // return the foreground color selected
   public Color getSelectedForeground( ) { return( fgColor ); }

   // return the background color selected
   public Color getSelectedBackground( ) { return( bkColor ); }

   /**
    * actionPerformed : this method is responsible for firing the necessary action events once
    * various buttons in the toolbar are pressed
    *
    * @param ev
    *           : final ActionEvent - the Action event fired
    *
    *
    **/
   public void actionPerformed( final ActionEvent ev )
   {
      String command = ev.getActionCommand();

      // Each toolbar command maps to one AP$ command, and a command matches at most one test.
      // Unlisted commands fire nothing; font and size changes come through itemStateChanged
      // instead.
      if ( command.equals( "BOLD" ) )
      {
         fireActionPerformed( "AP$BOLD" ); //$NON-NLS-1$
      }
      if ( command.equals( "ITALIC" ) )
      {
         fireActionPerformed( "AP$ITALIC" ); //$NON-NLS-1$
      }
      if ( command.equals( "UNDERLINE" ) )
      {
         fireActionPerformed( "AP$UNDERLINE" ); //$NON-NLS-1$
      }
      if ( command.equals( "STRIKEOUT" ) )
      {
         fireActionPerformed( "AP$STRIKEOUT" ); //$NON-NLS-1$
      }

      if ( command.equals( "BU" ) )
      {
         fireActionPerformed( "AP$BULLET" ); //$NON-NLS-1$
      }
      if ( command.equals( "LI" ) )
      {
         fireActionPerformed( "AP$LEFTINDENT" ); //$NON-NLS-1$
      }
      if ( command.equals( "RI" ) )
      {
         fireActionPerformed( "AP$RIGHTINDENT" ); //$NON-NLS-1$
      }
      if ( command.equals( "LA" ) )
      {
         fireActionPerformed( "AP$LEFTALIGN" ); //$NON-NLS-1$
      }
      if ( command.equals( "RA" ) )
      {
         fireActionPerformed( "AP$RIGHTALIGN" ); //$NON-NLS-1$
      }
      if ( command.equals( "CA" ) )
      {
         fireActionPerformed( "AP$CENTERALIGN" ); //$NON-NLS-1$
      }

      if ( command.equals( "fgcolor" ) )
      {
         fireActionPerformed( "AP$FOREGROUND" ); //$NON-NLS-1$
      }
      if ( command.equals( "bgcolor" ) )
      {
         fireActionPerformed( "AP$BACKGROUND" ); //$NON-NLS-1$
      }

      if ( command.equals( "formula" ) )
      {
         fireActionPerformed( "AP$FORMULA" ); //$NON-NLS-1$
      }

      if ( command.equals( "field" ) )
      {
         fireActionPerformed( "AP$FIELD" ); //$NON-NLS-1$
      }
      if ( command.equals( "reference" ) )
      {
         fireActionPerformed( "AP$REFERENCE" ); //$NON-NLS-1$
      }
      if ( command.equals( "hyperlink" ) )
      {
         fireActionPerformed( "AP$HYPERLINK" ); //$NON-NLS-1$
      }

      if ( command.equals( "delete" ) )
      {
         fireActionPerformed( "AP$DELETE" ); //$NON-NLS-1$
      }
      if ( command.equals( "vertpad" ) )
      {
         fireActionPerformed( "AP$VERTPAD" ); //$NON-NLS-1$
      }

      // Save and Exit are passed on under their own names, not in AP$ form.
      if ( command.equals( "Save" ) || command.equals( "Exit" ) )
      {
         fireActionPerformed( command );
      }

      return;
   }

   /**
    * getId : looks up the id of a command string fired by this panel
    *
    *       <PRE>
    *                AP$BOLD          ....  (BOLD)
    *                AP$ITALIC        ....  (ITALIC)
    *                AP$UNDERLINE     ....  (UNDERLINE)
    *                AP$STRIKEOUT     ....  (STRIKEOUT)
    *                AP$BULLET        ....  (BULLET)
    *                AP$LEFTINDENT    ....  (I_LEFT)
    *                AP$RIGHTINDENT   ....  (I_RIGHT)
    *                AP$LEFTALIGN     ....  (A_LEFT)
    *                AP$RIGHTALIGN    ....  (A_RIGHT)
    *                AP$CENTERALIGN   ....  (A_CENTER)
    *                AP$FOREGROUND    ....  (FGCOLOR)
    *                AP$BACKGROUND    ....  (BGCOLOR)
    *                AP$FONT          ....  (FONTNAME)
    *                AP$SIZE          ....  (FONTSIZE)
    *
    * @param String
    *           command : the command string
    *
    * @return int : the id from commandIds table, or -1 if not found
    *
    *         NOTE : if the Command Id is changed, this table has to change !!!
    *       </PRE>
    *
    **/

   public static int getId( String command )
   {
      // This is a suffix match and the first match wins: "AP$FONT" gives 12, and the bare "FONT"
      // gives the same result. When nothing matches, the result is -1.
      String entry = null;

      for ( int i = 0; i < commandIds.length; i++ )
      {
         entry = commandIds[i];
         if ( entry.endsWith( command ) )
         {
            // Parses the digits before the colon; "10:AP$FOREGROUND" gives 10.
            return ( Integer.parseInt( entry.substring( 0, entry
                  .indexOf( ":" ) ) ) ); //$NON-NLS-1$
         }
      }

      return ( -1 );
   }

   // table containing command ids for above
   public static final String commandIds[] = {
         "0:AP$BOLD", "1:AP$ITALIC", "2:AP$UNDERLINE", "3:AP$STRIKEOUT",
         "4:AP$BULLET", "5:AP$LEFTINDENT", "6:AP$RIGHTINDENT",
         "7:AP$LEFTALIGN", "8:AP$RIGHTALIGN", "9:AP$CENTERALIGN",
         "10:AP$FOREGROUND", "11:AP$BACKGROUND", "12:AP$FONT", "13:AP$SIZE"
   };

   public void itemStateChanged( ItemEvent ev )
   {
      Object source = ev.getSource();

      // Font events are not filtered by state, so changing the family fires AP$FONT twice: once
      // for the deselected item and once for the newly selected one.
      if ( source == chFont )
      {
         fireActionPerformed( "AP$FONT" );
      }

      if ( source == chSize )
      {
         // A selection change is reported as DESELECTED and then SELECTED; only the second fires
         // AP$SIZE, so one event goes out per change.
         if ( ev.getStateChange() != ItemEvent.DESELECTED )
            fireActionPerformed( "AP$SIZE" );
      }

      return;
   }

   public void fireActionPerformed( String command )
   {
      // The listener stays null until the first addActionListener call; until then, events are
      // dropped.
      if ( actionListener != null )
      {
         // The id and modifiers are both -1; this panel as the source plus the command string
         // carry the whole message.
         ActionEvent ev = new ActionEvent( this, -1, command, -1 );
         actionListener.actionPerformed( ev );
      }
   }

   // add listener for action event
   public synchronized void addActionListener( ActionListener l )
   {
      // The multicaster chains listeners into a single one; removing the last listener returns
      // null, which fireActionPerformed checks for.
      actionListener = AWTEventMulticaster.add( actionListener, l );
   }

   public synchronized void removeActionListener( ActionListener l )
   {
      actionListener = AWTEventMulticaster.remove( actionListener, l );
   }

   /**
    * setDefaultFont : sets a default font which can be got by using the getDefaultFont( )
    * function
    *
    * @param Font f
    *           : the font to be set as the default font
    *
    **/
   public void setDefaultFont( Font f )
   {
      defaultFont = f;
   }

   /**
    * getDefaultFont : gets the default font which is set with the setDefaultFont( ) (qv)
    * function
    *
    * @return Font f : the font which is to be used as the default font
    *
    **/
   public Font getDefaultFont( )
   {
      return defaultFont;
   }

   /**
    * setDefaultFontSize : selects the given size in the font size list, clamped to 8..72;
    * otherwise the first listed size not smaller than it is selected
    *
    * @param int size
    *           : the size to select
    *
    **/
   public void setDefaultFontSize( final int size )
   {
      // Sizes at or below 8, or at or above 72, select "8" or "72" directly without searching the
      // list.
      if( size <= 8 )
      {
         chSize.setSelectedItem("8");
         return;
      }
      if( size >= 72 )
      {
         chSize.setSelectedItem("72");
         return;
      }
      // This linear scan relies on the items being ascending and numeric. With 12 and 14 listed,
      // 13 selects 14, and an exact match selects itself.
      final int total = chSize.getItemCount( );
      int current = 0;
      while( current < total )
      {
         if( size <= new Integer( (String)chSize.getItemAt( current ) ).intValue() )
            break;
         current++;
      }

      chSize.setSelectedIndex( current );
      return;
   }

   /**
    * getDefaultFontSize : gets the default font size
    *
    * @return int size : the size as an integer which is to be used as the Font's default font size
    *
    **/
   public int getDefaultFontSize( )
   {
      return defaultFontSize;
   }

   public String getSelectedFontName( )
   {
      return (String)chFont.getSelectedItem();
   }

   boolean validateFontSize()
   {
      final String sFontSize = (String)chSize.getSelectedItem();
      boolean isFontSizeValid = StaticFuncs.isFontSizeValid( sFontSize );
      if( ! isFontSizeValid )
      {
         // The bounds 1 and 409 fill {0} and {1}, giving "Font size must be between 1 and 409
         // points."; false is returned after the message is shown.
         new MessageBoxDlg( StaticFuncs.getFrameHandle( this ),
            RM.getString( R_rteditor.ERR_MSGT_INVALID_FONTSIZE ),
            MessageFormat.format(
               RM.getString( R_rteditor.ERR_MSG_INVALID_FONTSIZE ),
               new Object[] {
               new Integer( ACJConstants.MIN_FONTSIZE ),
               new Integer( ACJConstants.MAX_FONTSIZE ) } ),
            MessageBoxDlg.EXCLAMATION, MessageBoxDlg.OK
            );
         return( false );
      }
      return( true );
   }

   public int getSelectedFontSize( )
   {
      return Integer.parseInt( (String)chSize.getSelectedItem() );
   }


} /* END OF CLASS ATTRIBUTEPANEL */
