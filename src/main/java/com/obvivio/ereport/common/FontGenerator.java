package com.obvivio.ereport.common;

import com.obvivio.ereport.common.afmreader.AFMFont;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Panel;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.BreakIterator;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Generate the physical font information for internal font styles such as
 * 'BOLD', 'ITALIC', etc. into the class file Fnt_[FontName]_[Style].java
 * that holds all the necessary font info
 */
public class FontGenerator
{ 
    private static final transient ResourceManager RM = Globals.RM;
    
    static String sHeader       = RM.getString( R_common.FONT_INFO_HEADER );
    static String sEndOfBlock   = RM.getString( R_common.FONT_INFO_END_BLOCK );

    // ------------- DECLARATION --------------------------------- //
    private static final int TOTALSTYLES    = 4;
    private static final int TOTALSIZES     = 72;
    private static final long DUMMYPTR      = -1;
    private static final int MAXNAME        = 20;
    private static final int SIZEOFPTR      = 8;
    private static final int TOTALCHARS     = 224;
    private static final int CHAROFFSET     = 32;
    private static final int[] iaStyles     = new int[]
        { Font.PLAIN, Font.ITALIC, Font.BOLD, Font.BOLD | Font.ITALIC };
    private static final String[] saStyles  = new String[]
        { "PLAIN", "ITALIC", "BOLD", "BOLDITALIC" };
    
    /**
     *  save the evaluated character to width already loaded
     *  It has the form (String fontDescription, byte[] fontMetrics)
     */
    private static Hashtable htFontInfo     = new Hashtable();
    private static Object pFM               = null;
    
    /**
     * special characters that are not allowed in font Class names
     * have to be replaced with some special tokens so that the
     * FontManager knows that Class is tied with that specific
     * special character. These tokens are always searched for in the
     * following string arrays, in order to appropriately resolve
     * the font class.
     */
    private static final String[][] saSpecialChars = new String[][]
    {
        { ".", "_DOT_" },   // font names with '.' cannot be class names
        { " ", "_SPACE_" }  // font names with ' ' cannot be class names
    };
    
    /**
     * Accepts a single parameter, 'P' or 'C' only
     * <li>P - Prepare the binary file of the fonts that
     * 		   are bundled with the VM
     * <li>C - Prepare the Java source code file in folder
     * 		   of the user (next param)
     */
    public static void main( String[] args )
        throws Exception
    {
        if( args.length == 0 )
        {
            System.out.println
                ( "FontGenerator : No parameters specified; try 'P' or 'C'" );
        }
        else if( args[0].equalsIgnoreCase( "P" ) )
        {
            GraphicsEnvironment ge = GraphicsEnvironment
                .getLocalGraphicsEnvironment();
            String[] sFontNames = ge.getAvailableFontFamilyNames();
            for( int i = 0; i < sFontNames.length; i++ )
            {
                try
                {
                    System.out.print( new StringBuffer
                        ( "Attempting to append font " ).append( sFontNames[i] )
                        .append( " ... " ) );
                    appendFontInformation( sFontNames[i] );
                    System.out.println( "OK" );
                }
                catch( Exception ex )
                {
                    // A failing family is reported, and the remaining families are still
                    // processed.
                    System.out.println( "FAILED" );
                    ex.printStackTrace();
                }
            }
            // After all families are appended, the stored chain is walked once to check the file's
            // structure.
            showAvailableFonts();
        }
        else if( args[0].equalsIgnoreCase( "C" ) )
        {
            String sPackage = "";
            if( args.length > 1 )
            {
                sPackage = args[1].trim();
                System.out.println
                    ( "FontGenerator : Generating font classes in " +
                    sPackage );
            }
            GraphicsEnvironment ge = GraphicsEnvironment
                .getLocalGraphicsEnvironment();
            String[] sFontNames = ge.getAvailableFontFamilyNames();
            for( int i = 0; i < sFontNames.length; i++ )
            {
                // Characters that cannot appear in a class name are replaced before building file
                // names, so these names match what retrieveFontUsingReflection looks up.
                sFontNames[i] = searchAndReplaceSpecialChars( sFontNames[i] );
                for( int j = 0; j < TOTALSTYLES; j++ )
                {
                    try
                    {
                        System.out.print( new StringBuffer
                            ( "Creating font file Fnt_" ).append
                            ( sFontNames[i].toUpperCase() ).append( "_" ).append
                            ( saStyles[j] ).append( ".java ... " ) );
                        createFontClass( sPackage, sFontNames[i], j );
                        System.out.println( "OK" );
                    }
                    catch( Exception ex )
                    {
                        System.out.println( "FAILED" );
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Exits in every case, including no argument or an unrecognised one.
        System.exit( 0 );
    }
    
    /**
     * Make the given name safe for a Java class name
     * i.e. replace special chars
     * 
     * @param sFontName the name to replace
     * @return the replace font name
     */
    private static String searchAndReplaceSpecialChars( String sFontName )
    {
        for( int i = 0; i < saSpecialChars.length; i++ )
        {
            sFontName = StaticFuncs.searchAndReplace
                ( sFontName, saSpecialChars[i][0], saSpecialChars[i][1] );
        }
        return sFontName;
    }
    
    /**
     * Clears the hashtable containing the steady state details
     * of the fonts used.
     */
    public static void clearFontBuffer()
    {
        // The table is emptied and then replaced, so later lookups reload from the settings file
        // or the font classes.
        htFontInfo.clear();
        htFontInfo = new Hashtable();
    }
    
    /**
     * Get the Font Metrics of the given font
     * @param f - the Font
     * @return the font metrics
     */
    public static FontMetrics getFontMetrics( Font f )
    {
        // A single Panel is created lazily and reused for every metrics lookup.
        if( pFM == null )
            pFM = new Panel();
        
        return ((Component) pFM).getFontMetrics( f );
    }
    
    /**
     * static version of getHeight
     * @param baInfo an array of the font info
     * @return the height stored in the given array, -1 if there is none
     */
    static int getHeight
    	( byte[] baInfo )
    {
        return baInfo != null ? (int) baInfo[ 0 ] : -1;
    }
    
    /**
     * get the Height of the Font, might worth 
     * being re-named to something like getFontHeight()
     * @param f the font to get the info from
     * @return the height of the given font
     */
    public static int getHeight
    	( FontExt f )
    {
        if (ACJEngine.doesX11GfxExist())
            return f.getFontMetrics().getHeight();
        else
        {
          byte[] baInfo = getFontMetrics( f );
          return getHeight( baInfo );
        }
    }
        
    /**
     * static version of getDescent
     * @param baInfo an array of the font info
     * @return the descent stored in the given array, -1 if there is none
     */
    static int getDescent( byte[] baInfo )
    {
        return baInfo != null ? (int) baInfo[ 2 ] : -1;
    }
    
    /**
     * Returns the amount of vertical space for text
     * below the position of origin
     * @param f the font for which this property is expected
     * @return the integer Descent
     */
    public static int getDescent( FontExt f )
    {
        if (ACJEngine.doesX11GfxExist())
            return f.getFontMetrics().getDescent();
        else
        {
           byte[] baInfo = getFontMetrics( f );
           return getDescent( baInfo );
        }
    }
    
    /**
     * Static version of getHeightMinusDescent
     * @param baInfo an array of the font info
     * @return the HeightMinusDescent of the given array
     */
    static int getHeightMinusDescent( byte[] baInfo )
    {
        // Unlike getHeight and getDescent, a missing array yields 0 rather than -1.
        return baInfo != null ? baInfo[ 0 ] - baInfo[ 2 ] : 0;
    }
    
    /**
     * Calculates font height minus descent
     * The descent is the amount of vertical
     * space for text that is below the position of
     * origin for text in a font.
     * This method will enable the caller
     * to position a row of text at a given y position.
     */
    public static int getHeightMinusDescent( FontExt f )
    {
        if (ACJEngine.doesX11GfxExist())
        {
            FontMetrics fm = f.getFontMetrics();
            return fm.getHeight() - fm.getDescent();
        }
        else
        {
            byte[] baInfo = getFontMetrics( f );
            return getHeightMinusDescent( baInfo );
        }
    }
    
     /**
     * Static version of charWidth
     * @param c - the java character       
     * @return the width of the given character
     */
    public static int charWidth( byte[] baInfo, char c )
    {
        // Characters outside 32..255 fall back to baInfo[3], the width of the space character.
        if( c >= CHAROFFSET && c <= 255 )
            return (int) baInfo[ 3 + ( (int) c - CHAROFFSET ) ];            
        else
            return (int) baInfo[ 3 ];
    }
    
    /**
     * Static version of stringWidth
     * @param baInfo an array of the font info
     * @param s the string to get the width of 
     * @return the width of the given string
     */
    public static int stringWidth( byte[] baInfo, String s )
    {
        int iTotalWidth = 0;
        
        for( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            // Same range test as charWidth, written as 31 < c < 256, with the same space-width
            // fallback.
            if( c > 31 && c < 256 )
                iTotalWidth += (int) baInfo[ 3 + ( (int) c - CHAROFFSET ) ];
            else
                iTotalWidth += ( (int) baInfo[ 3 ] );
        }
        return iTotalWidth;
    }
    
    /**
     * get the width of the passed string
     * @param f the font to get the width of the passed string.
     * @param s the string to get the width of
     * @return the width of the passed string in the given font
     */
    static int stringWidth( FontExt f, String s )
    {
        AFMFont afmOrTTFFont = null;
        try
        {
            afmOrTTFFont = LoadAFMFont.loadTTFOrAFMFont( f );
        } catch (Exception e) {
        }

        // Is AFM font found, just load AFM info
        if ( afmOrTTFFont != null )
            return (int)afmOrTTFFont.stringWidth(s);

        if (ACJEngine.doesX11GfxExist())
            return f.getFontMetrics().stringWidth(s);
        else
        {
            byte[] baInfo = FontGenerator.getFontMetrics( f );
            return FontGenerator.stringWidth( baInfo, s );            
        }  
    }
    
    /**
     * get the width of the passed string based on font & character information
     * @param f the font to get the width of the passed string.
     * @param s the string to get the width of
     * @param fc the RichTextControl(ControlFont) object containing font info.
     * @return the width of the passed string in the given font
     */    
    static int stringWidth( FontExt f, String s, RichTextControl fc)
    {
    	// Only the last character of an italic string is measured with calculateActualWidth. The
    	// others use plain charWidth. Without X11, fc is ignored and the stored byte widths are
    	// summed.
    	if (ACJEngine.doesX11GfxExist())
            //check for last chars of each string for italics only
            //(for faster calculation) 
    	{
            int w=0;
            if(s.length()>1){
                for(int i=0;i<(s.length()-1);i++){
                    char c=s.charAt(i);
                    w += f.getFontMetrics().charWidth(c);
                }
                char c=s.charAt(s.length()-1);
                if(f.isItalic())
                	w+=StaticFuncs.calculateActualWidth(fc.f, c, f.getFont());
                else
                	w+=f.getFontMetrics().charWidth(c);
            }
            else if(s.length()==1){
                char c=s.charAt(0);
                if(f.isItalic())
                	w = StaticFuncs.calculateActualWidth(fc.f, c, f.getFont());
                else
                	w = f.getFontMetrics().charWidth(c);
            }
            return w;
    	}
    	else
    	{
            byte[] baInfo = FontGenerator.getFontMetrics( f );
            return FontGenerator.stringWidth( baInfo, s );
    		
    	}
    }
    
    /**
     * get the font information array of the passed font, loading and
     * caching it on first use
     * @param f the font to get the information of
     * @return the font information array
     */
    public static byte[] getFontMetrics( FontExt f )
    {
        byte[] baInfo = null;
        try
        {
            // Results are cached under name-style-size. Load failures are only printed, then
            // reported as a RuntimeException because no array is available.
            if( !isFontLoaded( f ) )
            {
                // The settings file is tried first. If it has no entry for the name, the array
                // comes from a generated Fnt_ class.
                baInfo = loadFontInformation( f );
                htFontInfo.put( getFontString( f ), baInfo );
            }
            else
                baInfo = (byte[]) htFontInfo.get( getFontString( f ) );
        }
        catch( Exception ex ) { ex.printStackTrace(); }
        if ( baInfo == null )
            throw new RuntimeException(MessageFormat.format(RM.getString( R_common.EXC_UNABLE_FIND_FONTINFO ), f.toString()));
        return baInfo;
    }
    
    /**
     * Paginate a soft wrapped string based on a control, this will be done
     * by finding the longest substring of the control string which
     * fits in the width of the passed Panel object
     * @param s input String
     * @param width displayable length of string on screen in pixels
     * @param oFontMetrics font metrics of the control used to draw the string
     * @param bWrapped should the input string be soft wrapped/paginated for
     * aesthetic reasons
     * @return Vector of each paragraph(high-level line) to display
     *
     */
    public static Vector splitIntoLines(String s, int width, Object oFontMetrics, boolean bWrapped)
    {
    	return splitIntoLines(s, width, oFontMetrics, bWrapped, false);
    }
    
    /**
     * Paginate a soft wrapped string based on a control, this will be done
     * by finding the longest substring of the control string which
     * fits in the width of the passed Panel object
     * @param s input String
     * @param width displayable length of string on screen in pixels
     * @param oFontMetrics font metrics of the control used to draw the string
     * @param bWrapped should the input string be soft wrapped/paginated for
     * aesthetic reasons
     * @param bPreserveCRLF should the CRLFs be preserved on every line
     * @return Vector of each paragraph(high-level line) to display
     *
     */
    public static Vector splitIntoLines
        (String s, int width, Object oFontMetrics, boolean bWrapped,
        boolean bPreserveCRLF )
    {
        Vector v = new Vector();
        // Without metrics no width can be measured, so an empty Vector is returned.
        if( oFontMetrics == null ) return v;
        
        // search for "\\n" also on Windows and convert to "\n"
        s = StaticFuncs.searchAndReplace( s, "\\n", "\n" );
        
        s = StaticFuncs.searchAndReplace( s, "\r", "" );
        
        FontMetrics fm = null;
        byte[] baInfo = null;
        AFMFont afmOrTTFFont = null;
        // No need to scale built-in fonts since
        // their metrics are available as integer
        // values in the pre-built font files
        boolean bFontMappingExists = false;
        
        
        if( oFontMetrics instanceof FontExt )
        {
        	FontExt fontExt = (FontExt) oFontMetrics;
        	
        	try
        	{
                afmOrTTFFont = LoadAFMFont.loadTTFOrAFMFont( fontExt );
                if ( afmOrTTFFont != null )
                	bFontMappingExists = true;
                
        	} catch (Exception e) {
        	}
        	
        	if (!bFontMappingExists)
        	{
                // Use Java2D to scale the fonts based on current scale management
                if (ACJEngine.doesX11GfxExist())
                {
                    fontExt  = StaticFuncs.getScaledFont( fontExt, StaticFuncs.getFontScale() );
                    fm = FontGenerator.getFontMetrics( fontExt.getFont() );
                }
                else
                    baInfo = FontGenerator.getFontMetrics( fontExt );
        	}
        }
        else if (ACJEngine.doesX11GfxExist())
        {
        	fm = (FontMetrics) oFontMetrics;
        }
        else
            baInfo = (byte[]) oFontMetrics;
        
        Insets insets = Globals.getControlInsets();
        int FontWidth;                       // width of str only as long as it fits
        int PanelWidth = width - insets.left - insets.right; // width of a paragraph
        
        // No need to scale built-in fonts since
        // their metrics are available as integer
        // values in the pre-built font files
        if ( !bFontMappingExists && oFontMetrics instanceof FontExt )
            PanelWidth = Globals.pointsToPixels(PanelWidth, StaticFuncs.getFontScale());
        
        String m = new String( s );  // current string being broken up and returned
        String Result = null;        // the broken up chunk of the string to be returned

        while( !"".equals( m ) )
        {
            FontWidth = 0;              // reset the width
            int LastSpace = -1;         // track the last LEGAL word break
            int iBlankLines = -1;       // track the number of blank paragraphs

            // go through the string until there's a forced break
            int x;
            // Each step re-measures the whole prefix, not the last character alone, so kerning and
            // fractional metrics of the measuring source are kept. The cost grows quadratically
            // with the length of the line.
            for( x = 0; x < m.length(); x++ )
            {
                if ( afmOrTTFFont != null )
                    FontWidth = (int)afmOrTTFFont.stringWidth( m.substring( 0, x + 1 ) );
                else if (ACJEngine.doesX11GfxExist())
                    FontWidth = fm.stringWidth( m.substring( 0, x + 1 ) );
                else
                    FontWidth = FontGenerator.stringWidth( baInfo, m.substring( 0, x + 1 ) );

                if( Character.getType( m.charAt( x ) ) == Character.SPACE_SEPARATOR)
                    LastSpace = x;

                // check for CRLF's and move past all blank paragraphs
                while ( ( x < m.length() ) && ( m.charAt( x ) == '\n' ) )
                {
                    x++;
                    iBlankLines++;
                }

                if ( ( iBlankLines != -1 ) )
                {    // if any blank paragraphs were found, ignore all spaces
                    LastSpace = -1;
                    break;
                }

                // make sure there's still room
                if( FontWidth > PanelWidth && bWrapped ) break;
            }

            // use the longest string
            if( x == m.length() ) LastSpace = -1;

            // check whether the width was exceeded during the line or space
            if( LastSpace != -1 )
            {
                if (bPreserveCRLF)
                    // preserve the CRLF at the end of every line that is soft wrapped
                    Result = m.substring( 0, LastSpace + 1);
                else
                    // strip the CRLF at the end of every line that is soft wrapped
                    Result = m.substring( 0, LastSpace );
                
                // The remainder starts at the space and is trimmed, so leading and trailing blanks
                // of the next line are discarded.
                m = m.substring( LastSpace, m.length() ).trim();
            }
            else if( x == 0 )
            {
                if (bPreserveCRLF)
                {
                    // preserve the CRLF at the end of every line that is soft wrapped
                    Result = String.valueOf(m.charAt(0));
                }
                else
                    // strip the CRLF at the end of every line that is soft wrapped
                    Result = "";
                
                m = m.substring( 1 );
            }
            else if( m.charAt( x - 1 ) == '\n' )
            {
                // make sure to strip off the CRLF's
                if (bPreserveCRLF)
                    Result = m.substring( 0, x );
                else
                    Result = m.substring( 0, (x - 1 - iBlankLines) );
                
                m = m.substring( x, m.length() );
            }
            else
            {
                // split on character boundaries so international text is not broken
                BreakIterator bIterator = BreakIterator.getCharacterInstance();
                bIterator.setText( m );

                int curCharPos = bIterator.first();
                int prevCharPos = BreakIterator.DONE;

                while ( ( curCharPos != java.text.BreakIterator.DONE ) &&
                        ( curCharPos < x ) )
                {
                    prevCharPos = curCharPos;
                    curCharPos = bIterator.next();
                }

                // If x falls inside a grapheme cluster, it is moved back to the cluster's start.
                // prevCharPos > 0 keeps x from becoming 0, which would produce an empty Result and
                // never shorten m.
                if ( ( curCharPos > x ) &&
                     ( prevCharPos > 0 ) )
                    x = prevCharPos;

                // x is the index of the first character that overflowed, so that character starts
                // the next line.
                Result = m.substring( 0, x );

                if ( x < m.length() )
                    m = m.substring( x, m.length() );
                else
                    m = "";
            }

            // add the string
            v.addElement( Result );

            if( iBlankLines != -1 )
            {   // add the blank paragraphs
                for( int ctr = 0; ctr < iBlankLines; ctr++ )
                    v.addElement( "" );
            }
        }

        return v;
    }
       
    /**
     * Create a Java source file containing the font information
     * of the given font
     *
     * @param sPackage the sub-folder to create the Java class in
     * @param sFontName the font to create the class of
     * @param iFontStyleIndex style type of the font, BOLD, PLAIN, ...
     */
    static void createFontClass(
        String sPackage, String sFontName, int iFontStyleIndex )
        throws Exception
    {
        String sPath = ( !sPackage.equals( "" ) ) ?
            StaticFuncs.searchAndReplace( sPackage, ".", "/" ) + "/" : "";
        // Spaces become underscores here. In the 'C' mode of main, names have already had spaces
        // replaced by searchAndReplaceSpecialChars.
        sFontName = StaticFuncs.searchAndReplace( sFontName, " ", "_" );
        
        String sFile = new StringBuffer( "Fnt_" ).append
            ( sFontName.toUpperCase() ).append( "_" ).append
            ( saStyles[iFontStyleIndex] ).toString();
        String sAbsFile = new StringBuffer( sPath ).append
            ( sFile ).append( ".java" ).toString(); 
        File file = new File( sAbsFile );
        // RandomAccessFile in "rw" mode does not truncate. Deleting first keeps the tail of an
        // older, longer file from surviving after the new content.
        if( file.exists() )
            file.delete();
        
        RandomAccessFile raf = new RandomAccessFile( sAbsFile, "rw" );
        raf.writeBytes( new StringBuffer
            ( "/** Font information for " ).append( sFontName ).append
            ( " (" ).append( saStyles[iFontStyleIndex] ).append
            ( ") */\n" ).toString() );
        if( !sPackage.equals( "" ) )
        {
            raf.writeBytes( new StringBuffer
                ( "package " ).append( sPackage ).append( ";\n\n" ).toString() );
        }
        raf.writeBytes( new StringBuffer( "public class " ).append
            ( sFile ).append ( "\n{\n\tpublic " ).append
            ( sFile ).append( "() { }\n\n" ).toString() );
        
        // One field per size from 1 to 72, named ba1 to ba72, which retrieveFontUsingReflection
        // reads by size.
        for ( int i = 1; i <= TOTALSIZES; i++ )
        {
            raf.writeBytes( new StringBuffer
                ( "\tpublic static final byte[] ba" ).append
                ( i ).append( " = {\n" ).toString() );
    		Font f = new Font
                ( sFontName, iaStyles[iFontStyleIndex], i );
    		FontMetrics fm = FontGenerator.getFontMetrics( f );
    		int[] ia = new int[]
    		{ 
    			fm.getHeight(), 
    			fm.getAscent(),
    			fm.getDescent() 
    		};
    		// Record layout shared with the settings file and the byte-array readers: [0] height,
    		// [1] ascent, [2] descent, then [3..226] the widths of characters 32 through 255. Each
    		// value is cast to byte, so anything above 127 is stored as a negative number.
    		byte[] baInfo = new byte[ 3 + TOTALCHARS ];
    		for ( int k = 0; k < 3; k++ ) 
    			baInfo[k] = (byte) ia[k];
    		for ( int k = CHAROFFSET; k < 256; k++ ) 
    			baInfo[k - CHAROFFSET + 3] = (byte) fm.charWidth( (char) k );
            
            writeByteArrayString( raf, baInfo );
            raf.writeBytes( "\t};\n\n" );
        }
        raf.writeBytes( "}\n" );
        raf.close();
    }
    
    /**
     * Write the byte array info of a java file
     * as a sandwiched inside a code block
     */
    private static void writeByteArrayString
        ( RandomAccessFile raf, byte[] baInfo )
        throws Exception
    {
        StringBuffer line = new StringBuffer( "\t\t" );
        for( int i = 0; i < baInfo.length; i++ )
        {
            line.append( baInfo[i] );
            if( i < baInfo.length - 1 )
                line.append( ", " );
            
            // Sixteen values per output line. A 227-byte record gives 14 full lines plus one line
            // of 3.
            if( ( i + 1 ) % 16 == 0 )
            {
                raf.writeBytes( line.toString().concat( "\n" ) );
                line = new StringBuffer( "\t\t" );
            }
        }
        // Length 2 means only the tab prefix is left, so no partial line is pending.
        if( line.length() > 2 )
            raf.writeBytes( line.toString().concat( "\n" ) );
    }
    
    // ------------- IMPLEMENTATION ------------------------------ //
    /**
     * This will store the index, width info on the current font such that
     * this index is accessed by a (fontname, font style, font size) key
     * value
     * @param sFontName - the name of the font to be appended
     */
    static void appendFontInformation( String sFontName )
        throws Exception
    {
        // A font is appended at most once. A duplicate name, compared without regard to case, is
        // rejected before the file is opened for writing.
        if( containsFont( sFontName ) )
            throw new RuntimeException(
                MessageFormat.format( RM.getString( R_common.EXC_DUPLICATE_FIND_FONTINFO ), Globals.getPathForFontSettings(), sFontName ));
        
        RandomAccessFile raf = new RandomAccessFile
            ( Globals.getPathForFontSettings(), "rw" );
        // The file is opened in "rw" mode, which keeps existing content. A zero length means a new
        // file that still needs its header; otherwise writing resumes at the end, so earlier font
        // blocks are never overwritten.
        long lOffset = raf.length();
        
        if( lOffset == 0 )  // write the header if this file is read for the first time
            writeString( raf, sHeader, sHeader.length() );
        else                // jump to the end of this file if this is not the first time
            raf.seek( lOffset );
        // The name is padded with spaces or cut to MAXNAME (20) bytes. Readers trim it and compare
        // without regard to case, so a name longer than 20 characters is stored only by its first
        // 20.
        writeString( raf, sFontName, MAXNAME );
        
        long lNextFont = raf.getFilePointer();
        // Placeholder for the offset of the next font block. Until the backpatch below runs, this
        // slot holds -1.
        writePointer( raf, DUMMYPTR );
        for ( int i = 0; i < TOTALSTYLES; i++ )
            for ( int j = 1; j <= TOTALSIZES; j++ )
            {
                // get the information about this font
                Font f = new Font( sFontName, iaStyles[i], j );
                FontMetrics fm = FontGenerator.getFontMetrics( f );

                int[] ia = new int[]
                { 
                    fm.getHeight(), 
                    fm.getAscent(),
                    fm.getDescent() 
                };
                byte[] baInfo = new byte[ 3 + TOTALCHARS ];

                for ( int k = 0; k < 3; k++ ) 
                    baInfo[k] = (byte) ia[k];
                for ( int k = CHAROFFSET; k < 256; k++ ) 
                    baInfo[k - CHAROFFSET + 3] = (byte) fm.charWidth((char)k);

                // write the byte array to the file pointer
                raf.write( baInfo );
            }
        writeString( raf, sEndOfBlock, sEndOfBlock.length() );
        long lEndOfFile = raf.getFilePointer();
        
        // The next-font pointer was written as DUMMYPTR before the block's size was known. It is
        // backpatched here with the offset just past the end-of-block marker, which is the file
        // length once this append finishes.
        raf.seek( lNextFont );        
        writePointer( raf, lEndOfFile );
        raf.close();
    }
    
    /**
     * Chreck that the font properties files exist and has the
     * correct format, returns a RandomAccessFile in read mode
     * to read from it, trow an exception if this is is invalid
     * or corrupted
     * @return a RandomAccessFile already positioned after
     * the header
     */
    private static RandomAccessFile validateFontProperties()
        throws Exception
    {
        if( !new File( Globals.getPathForFontSettings() ).exists() )
            throw new RuntimeException( RM.getString( R_common.EXC_FONTPROPERTIES_NOT_FOUND ) );
        
        RandomAccessFile raf = new RandomAccessFile
            ( Globals.getPathForFontSettings(), "r" );
        long lFileSize = raf.length();
        String s;
        // The file must begin with the exact header string. Anything shorter or different is
        // reported as corrupt.
        if( lFileSize < sHeader.length() )
                throw new RuntimeException( RM.getString( R_common.EXC_INVALID_FONTPROPERTIES ) );
        
        s = readString( raf, sHeader.length() );
        if( !s.equals( sHeader ) )
            throw new RuntimeException( RM.getString( R_common.EXC_INVALID_FONTPROPERTIES ) );
        return raf;
    }
    
    /**
     * Returns if there is a font with the given name
     * @param sFontName the font name to check for
     */
    static boolean containsFont( String sFontName )
        throws Exception
    {
        // A missing settings file means no fonts are stored, not an error. A present but corrupt
        // file still throws.
        if( !new File( Globals.getPathForFontSettings() ).exists() )
            return false;
        
        RandomAccessFile raf = new RandomAccessFile
            ( Globals.getPathForFontSettings(), "r" );
        long lFileSize = raf.length();
        String s;
        if( lFileSize < sHeader.length() )
            throw new RuntimeException( RM.getString( R_common.EXC_INVALID_FONTPROPERTIES ) );
        
        s = readString( raf, sHeader.length() );
        if( !s.equals( sHeader ) )
            throw new RuntimeException( RM.getString( R_common.EXC_INVALID_FONTPROPERTIES ) );
        
        long lMovePtr = DUMMYPTR;
        do
        {
                s = readString( raf, MAXNAME ).trim();
                if( sFontName.equalsIgnoreCase( s ) )
                {
                    raf.close();
                    return true;
                }
                lMovePtr = readPointer( raf );
                raf.seek( lMovePtr );
        } while ( lMovePtr < lFileSize );
        
        raf.close();
        return false;
    }
    
    /**
     * Returns the RandomAccessFile instance ready to read from the
     * offset where the given font with @param sFontName was found,
     * null if there's no such font with the given
     * name. It is responsibility of caller to close this 
     * RandomAccessFile.
     */
    static RandomAccessFile locateFontInFile( String sFontName )
        throws Exception
    {
        // Returns an open file on success, which the caller must close, and null when the file or
        // the font is missing.
        if( !new File( Globals.getPathForFontSettings() ).exists() )
            return null;
        
        RandomAccessFile raf = new RandomAccessFile
            ( Globals.getPathForFontSettings(), "r" );
        long lFileSize = raf.length();
        String s;
        if( lFileSize < sHeader.length() )
            throw new RuntimeException( RM.getString( R_common.EXC_INVALID_FONTPROPERTIES ) );
        
        s = readString( raf, sHeader.length() );
        if( !s.equals( sHeader ) )
            throw new RuntimeException( RM.getString( R_common.EXC_INVALID_FONTPROPERTIES ) );
        
        long lMovePtr = DUMMYPTR;
        do
        {
            s = readString( raf, MAXNAME ).trim();
            if( sFontName.equalsIgnoreCase( s ) )
            {
                // Skips the next-font pointer so the caller's read starts at the first style/size
                // record of this font.
                readPointer( raf );
                return raf;
            }
            lMovePtr = readPointer( raf );
            raf.seek( lMovePtr );
        } while ( lMovePtr < lFileSize );
        
        raf.close();
        return null;
    }
    
    /**
     * Walks through all font entries stored in the font settings file,
     * validating its structure
     */
    static void showAvailableFonts()
        throws Exception
    {
        // Reading every name and pointer checks the chain of blocks. A truncated file ends in an
        // EOFException from readFully or readLong.
        RandomAccessFile raf = validateFontProperties();
        long lFileSize = raf.length();
        
        long lMovePtr = DUMMYPTR;
        do
        {
            readString( raf, MAXNAME );
            lMovePtr = readPointer( raf );
            raf.seek( lMovePtr );
        } while ( lMovePtr < lFileSize );
        
        raf.close();
    }

    private static byte[] loadFontInformation( FontExt f )
        throws Exception
    {
        RandomAccessFile raf = locateFontInFile( f.getName() );
        if( raf == null )
        {
            return retrieveFontUsingReflection( f );
        }
        
        Globals.debugMessageLN( MessageFormat.format(
                RM.getString( R_common.DBG_MSG_LOADING_FONT ), f.toString(), Globals.getPathForFontSettings() ));
        
        int i = getStyleIndex( f.getStyle() );
        int j = f.getSize();
        
        // Only sizes 1 to 72 (TOTALSIZES) exist in the file. Any other size would seek outside
        // this font's block.
        if ( !( j >= 1 && j <= 72 ) )
        {
            raf.close();
            throw new RuntimeException( MessageFormat.format(
                RM.getString( R_common.EXC_LOADING_FONT ), new Integer( j ) ));
        }
        long lCurrPtr = raf.getFilePointer();
        // Each font block holds four styles of 72 sizes, each 227 bytes (3 + TOTALCHARS), in
        // iaStyles order with sizes ascending. For BOLD (index 2) at size 10 the offset is
        // 2*72*227 + 9*227 = 32688 + 2043 = 34731 bytes past the block's next-font pointer.
        long lOffset = ( ( i * 72 ) * ( 3 + TOTALCHARS ) ) +
                       ( ( j - 1 ) * ( 3 + TOTALCHARS ) );
        raf.seek( lCurrPtr + lOffset );
        byte[] baInfo = new byte[ 3 + TOTALCHARS ];
        raf.readFully( baInfo );
        raf.close();
        return baInfo;
    }

    /**
     * Instantiate the Fnt_*_* class and get the byte[]
     * array field from it
     * 
     * @param f the font to instantiate for
     * @return the byte array instance
     */
    private static byte[] retrieveFontUsingReflection( FontExt f )
        throws Exception
    {
        Globals.debugMessageLN( MessageFormat.format(
                RM.getString( R_common.DBG_MSG_LOADING_FONT_FROMCLASS ), f.toString() ));
        byte[] baInfo = null;

        int i = getStyleIndex( f.getStyle() );
        String sFontName = searchAndReplaceSpecialChars
            ( f.getName().toUpperCase() );
        
        // The class name matches the one createFontClass writes: upper-cased name with '.' and ' '
        // replaced, then the style name. Each size is a public static field named ba plus the
        // size, e.g. ba12.
        Class cFont = Class.forName( new StringBuffer
            ( "com.obvivio.ereport.common.fonts.Fnt_" ).append
            ( sFontName ).append( "_" ).append( saStyles[i] ).toString() );
        Object oFont = cFont.newInstance();
        Field fFontData = cFont.getField(
            "ba".concat( String.valueOf( f.getSize() ) ) );
        
        baInfo = (byte[]) fFontData.get( oFont );
        return baInfo;
    }
    
    /**
     * the caller will usually follow this call up with a call
     * to loadFontInformation() in order to get the latter info
     * @return boolean whether the given font has already been loaded
     * into memory
     */
    private static boolean isFontLoaded( FontExt f )
    {
        return htFontInfo.containsKey( getFontString( f ) );
    }
    
    /** return the array index for the given style */
    private static int getStyleIndex( int iStyle )
        throws Exception
    {
        // Only the four styles in iaStyles are stored. Any other style value raises a
        // RuntimeException.
        for ( int i = 0; i < iaStyles.length; i++ )
            if ( iStyle == iaStyles[i] )
                return i;
        throw new RuntimeException( MessageFormat.format(
                RM.getString( R_common.EXC_STYLE_NOT_FOUND ), new Integer( iStyle ) ));
    }

    private static long readPointer( RandomAccessFile raf )
        throws Exception
    {
        return raf.readLong();
    }

    private static String readString( RandomAccessFile raf, int iLengthOfString )
        throws Exception
    {
        byte[] ba = new byte[iLengthOfString];
        raf.readFully( ba );
        // Bytes are decoded with the platform default charset. writeString wrote only the low byte
        // of each char.
        return new String( ba );
    }

    /**
     * Pads with spaces or cuts to exactly iSizeInBytes, so fixed-width fields keep the record
     * offsets aligned.
     */
    private static void writeString( RandomAccessFile raf, String s, int iSizeInBytes )
        throws Exception
    {
        while ( s.length() < iSizeInBytes )
            s = s.concat( " " );
        if ( s.length() > iSizeInBytes )
            s = s.substring( 0, iSizeInBytes );
        raf.writeBytes( s );
    }

    private static void writePointer( RandomAccessFile raf, long lPtr )
        throws Exception
    {
        raf.writeLong( lPtr );
    }
    
    /**
     * Return a font string as follows ( f.getName() + "-" + f.getStyle() +
     * "-" + f.getSize() )
     * @return the font string representation
     */
    private static String getFontString( FontExt f )
    {
        // Cache key, e.g. "Arial-1-12" for an italic 12 point font. The style number is stored
        // as-is, not as its name.
        return new StringBuffer( String.valueOf( f.getName() ) ).append( "-" ).append
            ( f.getStyle() ).append( "-" ).append( f.getSize() ).toString();
    }
    
    /**
     * This method returns a value representing the "Code Point " in the
     * Standard Encoding Scheme(TM). This mapping is not a Unicode mapping.
     * The "Code Point " is defined in the Adobe AFM(Adobe Font Metrics) data
     * files for each font. Use this method to get a postscript equivalent
     * encoding for given character to draw.
     *
     * The postscript "Code Point" assumes that an "extendedAsciiName" tag
     * will map to a particular font character.
     *
     * @param sExtendedName the name of the character in Windows-ANSI
     * @return the Adobe Standard Encoding scheme corresponding to the given
     * extended ASCII name, always uses the first one
     */
    public static int getANSICode( String sExtendedName )
    {
        String[] saExtendedNames = new String[]
        {
            "zcaron", "ccedilla", "ydieresis", "atilde", "icircumflex",
            "threesuperior", "ecircumflex", "thorn", "egrave", "twosuperior",
            "eacute", "otilde", "Aacute", "ocircumflex", "yacute", "udieresis",
            "treequarters", "acircumflex", "Eth", "edieresis", "ugrave",
            "trademark", "ograve", "scaron", "Idieresis", "uacute", "agrave",
            "ntilde", "aring", "zcaron", "Icircumflex", "Ntilde",
            "ucircumflex", "Ecircumflex", "Iacute", "Ccedilla", "Odieresis",
            "Scaron", "Edieresis", "Igrave", "adieresis", "Ograve", "Egrave",
            "Ydieresis", "registered", "Otilde", "onequarter", "Ugrave",
            "Ucircumflex", "Thorn", "divide", "Atilde", "Uacute", "Ocircumflex",
            "logicalnot", "Aring", "idieresis", "iacute", "aacute",
            "plusminus", "multiply", "Udieresis", "minus", "onesuperior",
            "Eacute", "Acircumflex", "copyright", "Agrave", "odieresis",
            "oacute", "degree", "igrave", "mu", "Oacute", "eth", "Adieresis",
            "Yacute", "brokenbar", "onehalf"
        };
        int[] iaANSICodes = new int[]
        {
            142, 231, 255, 227, 238,
            179, 234, 254, 232, 178,
            233, 245, 193, 244, 253, 252,
            190, 226, -1, 235, 249,
            153, 242, 154, 207, 250, 224,
            241, 229, 158, 206, 209,
            251, 202, 205, 199, 214,
            138, 203, 204, 228, 210, 200, 
            159, 174, 213, 188, 217,
            219, 222, 247, 195, 218, 212,
            255, 197, 239, 237, 225,
            177, 215, 220, 173, 185,
            201, 194, 169, 192, 246, 243,
            186, 236, 181, 211, 240,
            196, 221, 166, 189
        };
        // The two arrays are parallel and matched by index, and the first match wins. "zcaron"
        // appears twice, so only its first code is returned. An unknown name gives -1, and so does
        // "Eth".
        for( int i = 0; i < saExtendedNames.length; i++ )
        {
            if( sExtendedName.equals( saExtendedNames[i] ) )
                return iaANSICodes[i];
        }
        return -1;
    }
}
