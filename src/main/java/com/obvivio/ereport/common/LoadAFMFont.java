package com.obvivio.ereport.common;

import com.obvivio.ereport.common.afmreader.AFMFont;
import com.obvivio.ereport.common.afmreader.ReadAFM;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.lib.StaticFuncs;
import com.obvivio.ereport.output.OD_PDF;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Font;
import java.awt.Insets;
import java.text.BreakIterator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Class loads the AFM font based on the input parameters and
 * returns the required parameters. It shortlists the AFM font
 * based on the font name and font mappings and then loads the
 * character information. 
 */
public class LoadAFMFont
{
	private final static transient ResourceManager RM=Globals.RM;
	
	/**
	 * Maps keys in the form built by getFontToLoad (name, a space, then the style) to bundled AFM
	 * resource paths.
	 */
	private static Hashtable htFontMappings=new Hashtable();
	
	/**
	 * Key:'AFMFile', Value:'AFMFont Object'
	 * Hashtable htLoadedFonts caches the AFMFont Objects; creating
	 * and loading an afm object is costly, so cached objects are cloned.
	 */
	private static Hashtable htLoadedFonts=new Hashtable();
	/**
	 * Caches, per font file path, whether BaseFont.createFont succeeded, so a file that fails is
	 * only tried once.
	 */
	private static Hashtable htIsFontFileValid;
	
	//mapping the PDF fonts to the actual afm file name
	
	static 
	{
		htFontMappings.put("Courier New", "afmfiles/com_____.afm");
		htFontMappings.put("Courier New Bold", "afmfiles/cob_____.afm");
		htFontMappings.put("Courier New Italic", "afmfiles/coo_____.afm");
		htFontMappings.put("Courier New Bold Italic", "afmfiles/cobo____.afm");
		
		htFontMappings.put("Arial", "afmfiles/hv______.afm");
		htFontMappings.put("Arial Bold", "afmfiles/hvb_____.afm");
		htFontMappings.put("Arial Italic", "afmfiles/hvo_____.afm");
		htFontMappings.put("Arial Bold Italic", "afmfiles/hvbo____.afm");
		
		htFontMappings.put("Times New Roman", "afmfiles/tir_____.afm");
		htFontMappings.put("Times New Roman Bold", "afmfiles/tib_____.afm");
		htFontMappings.put("Times New Roman Italic", "afmfiles/tii_____.afm");
		htFontMappings.put("Times New Roman Bold Italic", "afmfiles/tibi____.afm");
		htIsFontFileValid = new Hashtable(); 
	}

	/**
	 * Find the actual font name and style for the given font and return
	 * AFMFont Object.
	 * @return AFMFont Object
	 */
	public static AFMFont loadAFMFont(String sFontName,int iFontStyle,int iFontSize)
		throws Exception
	{
		FontExt ef = new FontExt(sFontName,iFontStyle,iFontSize);
		return loadAFMFont(ef);
	}
	
	/**
	 * Method loads the afm file 
	 */
	public static AFMFont loadAFMFont(FontExt ef)
			throws Exception
	{
		// A font that is not one of the PDF base-14 fonts is treated as TTF and resolved through
		// the engine font map.
		boolean isTtf = (OD_PDF.getBase14Font(ef)==-1); // TTF File
		String sFontToLoad = LoadAFMFont.getFontToLoad(ef);
		
		String sFontFileToRead = (String) htFontMappings.get(sFontToLoad);
		if(sFontFileToRead == null)
		{
			if (isTtf) // no embadding of TTF so get it from FontMap File
				sFontFileToRead = getTTFFileName (ef);
			if (sFontFileToRead == null)
			{
				isTtf = false;
				sFontFileToRead = "afmfiles/tir_____.afm"; //by default we load times new roman font if no mapping found.
			}
		}
		
		// The cache is keyed by file path, so two names that map to the same file share one entry.
		AFMFont afmFont=searchAddLoadedFonts(sFontToLoad,sFontFileToRead,null,isTtf);
		
		// The first load returns the cached instance itself, so this size is also set on it. Later
		// calls get clones.
		afmFont.setSize(ef.getSize()); // SET THE SIZE PASSED
		
		return afmFont;
	}
	

	/**
	 * Find the actual font name and style for the given font and return
	 * AFMFont Object.
	 * @return AFMFont Object
	 */
	public static AFMFont loadAFMFont(FontExt ef,BaseFont ttfBaseFont,String ttfFile)
			throws Exception
	{
		// Here TTF is decided by whether a base font was passed, not by the base-14 check.
		boolean isTtf = (ttfBaseFont != null); 
		String sFontToLoad = LoadAFMFont.getFontToLoad(ef);
		
		String sFontFileToRead = (String)htFontMappings.get(sFontToLoad);
		if(sFontFileToRead == null)
		{
			if (isTtf) // use the TTF file passed in
				sFontFileToRead = ttfFile;
			else
				sFontFileToRead="afmfiles/tir_____.afm"; //by default we load times new roman font if no mapping found.
		}

		AFMFont afmFont=searchAddLoadedFonts(sFontToLoad,sFontFileToRead,ttfBaseFont,isTtf);

		afmFont.setSize(ef.getSize()); // SET THE SIZE PASSED

		return afmFont;
		
	}
	
	/**
     * Loads an embedded TTF font for unicode support. The TTF file is taken from
     * the font map; if it is not valid the AFM mapping is used instead.
     * Returns null if no file is found.
	 */
	public static AFMFont loadTTFOrAFMFont(FontExt ef)
			throws Exception
	{
	    String sFontToLoad = LoadAFMFont.getFontToLoad(ef);
		// The font map is tried first. getTTFFileName throws when there is no entry, so the AFM
		// mapping is reached only when the mapped file fails to load.
		String sFontFileToRead = getTTFFileName(ef);
		if(sFontFileToRead == null) //the font file from the font map is not valid
			sFontFileToRead = (String)htFontMappings.get(sFontToLoad);
		if(sFontFileToRead == null) {
			return null;
		}
		// Create an embedded TTF font for UNICODE support
		BaseFont baseFont = BaseFont.createFont(sFontFileToRead,
				BaseFont.IDENTITY_H, true);
		// TTF data comes from the BaseFont created above, with Identity-H encoding and embedding
		// on.
		AFMFont afmFont = LoadAFMFont.searchAddLoadedFonts(sFontToLoad, sFontFileToRead, baseFont, true);
		afmFont.setSize(ef.getSize()); // SET THE SIZE PASSED
		return afmFont;
	}
	
    /**
     * Looks up the TTF file for the given font in the engine's font map.
     * Returns null if the file found cannot be loaded as a font.
     */
    public static String getTTFFileName(FontExt f)
    {
        Properties pFontMap = ACJEngine.getFontMap();
        String sFontPhysicalName = Globals.getPhysicalFontName(f.getName(),
                f.getStyle());
        // A missing physical name or font map throws instead of returning null.
        if (sFontPhysicalName == null || "".equals(sFontPhysicalName)) {
            throw new RuntimeException(MessageFormat.format(RM.getString(R_common.ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED),
                    f.getName()));
        }
        if (pFontMap == null) {
            throw new RuntimeException(MessageFormat.format(RM.getString(R_common.ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED),
                    sFontPhysicalName));
        }
        // First check for all fonts in FontMap file
        String sFontPhysicalNameWithStyle = StaticFuncs.giveFontMapKey(
                sFontPhysicalName, f.getStyle(), '_');
        
        // Font names may contain spaces, so keys are compared without spaces
        // and in lower case.
        
        pFontMap = removeSpacesFromKeys(pFontMap);
        // Both the key and the map keys lose their spaces and are lower-cased, so "Arial Unicode
        // MS" and "arialunicodems" match.
        sFontPhysicalNameWithStyle = StaticFuncs.SearchAndReplace(sFontPhysicalNameWithStyle," ","",false);
        sFontPhysicalNameWithStyle = sFontPhysicalNameWithStyle.toLowerCase();

    	String sFontFile = pFontMap.getProperty(sFontPhysicalNameWithStyle);
        // Style fallback: bold or italic alone falls back to the plain name. Bold italic tries
        // bold, then italic, then the plain name.
        if (sFontFile == null || "".equals(sFontFile)) {
            // if its defined only as FontName and user specified only BOLD then representative BOLD for that font is returned
            if (f.getStyle() == Font.BOLD) {
                sFontFile = pFontMap.getProperty(normaliseKey(sFontPhysicalName));
            }
            // if its defined only as FontName and user specified only italic then representative italic for that font is returned
            else if (f.getStyle() == Font.ITALIC) {
                sFontFile = pFontMap.getProperty(normaliseKey(sFontPhysicalName));
                
            } else if (f.getStyle() == ( Font.BOLD | Font.ITALIC)) {
                // if its defined only as FontName, first check with BOLD & then italic is specified then representative BoldItalic for that font is returned
                String sFontPysicalNameBold = StaticFuncs.giveFontMapKey(
                        sFontPhysicalName, Font.BOLD, '_');
                sFontFile = pFontMap.getProperty(normaliseKey(sFontPysicalNameBold));//check with bold style if not found check for italic style
                if (sFontFile == null || "".equals(sFontFile)) {
                    String sFontPhysicalNameItalic = StaticFuncs.giveFontMapKey(
                            sFontPhysicalName, Font.ITALIC, '_');
                    sFontFile = pFontMap
                            .getProperty(normaliseKey(sFontPhysicalNameItalic));
                    if(sFontFile == null || "".equals(sFontFile))//if both bold and italic style not found then use the simple name
                    {
                        sFontFile = pFontMap.getProperty(normaliseKey(sFontPhysicalName));
                    }
                    
                    
                }
            }
            // Having no entry at all throws. An entry whose file cannot be loaded returns null at
            // the end instead.
            if (sFontFile == null || "".equals(sFontFile)) {
                throw new RuntimeException(MessageFormat.format(RM
                        .getString(R_common.ERROR_MSG_PDF_FONT_FILE_NOT_SPECIFIED), sFontPhysicalName));
            }
        }
        if(!isFontFileValid(sFontFile))
        {
        	sFontFile=null;
        }
        return sFontFile;
    }
    
    /**
     * Null or empty names give false and are not cached. Any exception from createFont counts as
     * invalid, and that result is cached.
     */
    private static boolean isFontFileValid(String sFontFile) 
    {
    	boolean bIsValid=false;
    	if(sFontFile != null && !"".equals(sFontFile))
    	{
    		Object oIsValid = htIsFontFileValid.get(sFontFile);
    		if(oIsValid !=null)
    		{
    			bIsValid = ((Boolean)oIsValid).booleanValue();	
    		}
    		else
    		{
    			BaseFont baseFont=null;
    			try
    			{
    				baseFont=BaseFont.createFont(sFontFile, "Identity-H", true);	
    			}
    			catch (Exception ex) 
    			{
					baseFont=null;
				}
				bIsValid=(baseFont!=null);
    			htIsFontFileValid.put(sFontFile,new Boolean(bIsValid));
    		}
    	}
    	return bIsValid;
    }
    
    /**
     * Builds a new Properties on every call. If two keys normalise to the same string, which value
     * survives depends on the enumeration order.
     */
    private static Properties removeSpacesFromKeys(Properties prop)
    {
    	Properties propWoSpaces = new Properties();
    	if(prop != null){
			Enumeration e=prop.propertyNames();
			while(e.hasMoreElements())
			{
				String sKey=(String) e.nextElement();
				String sKeyWoSpaces = sKey;
				sKeyWoSpaces = StaticFuncs.SearchAndReplace(sKeyWoSpaces," ","",false);
				sKeyWoSpaces = sKeyWoSpaces.toLowerCase();
				propWoSpaces.put(sKeyWoSpaces,prop.get(sKey));
			}
    	}
		return propWoSpaces;
    }

    /**
     * Returns the key without spaces and in lower case, as stored by removeSpacesFromKeys.
     */
    private static String normaliseKey(String sKey)
    {
    	return StaticFuncs.SearchAndReplace(sKey," ","",false).toLowerCase();
    }

	/*	
	 *The actual loading of data takes place here.If the font file key is already
	 *there in the hashtable htLoadedFonts a clone of the cached AFMFont Object is
	 *returned.Otherwise the data is loaded, the AFMFont Object is generated,
	 *cached and returned.
	 *
	 *@return AFMFont Object
	 */
	private static AFMFont searchAddLoadedFonts (String sFontToLoad, 
			String sFontFileToRead,
			BaseFont baseFont,
			boolean isTtf)
	throws Exception
	{
		AFMFont afmFont = (AFMFont) htLoadedFonts.get(sFontFileToRead);
		if(afmFont == null)//the font is not loaded earlier
		{
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_common.DBG_MSG_FILE_TO_READ_FOR_FONT), new Object[]{sFontFileToRead,sFontToLoad}));					
			// TTF files need a BaseFont for ReadAFM. AFM files pass null.
			if (isTtf && baseFont==null)
			    baseFont=BaseFont.createFont(sFontFileToRead,BaseFont.IDENTITY_H,true);
			ReadAFM rAFM = new ReadAFM(sFontFileToRead,baseFont);
			afmFont = rAFM.getAFMFont();
			htLoadedFonts.put(sFontFileToRead,afmFont);
		}
		else//no need to create the AFMFont object .
			afmFont = (AFMFont)(afmFont).clone();
		return afmFont;
	}

	/**
	 * Method to print the cached fonts
	 */
	public static void debugFontcache () 
	{
		Globals.debugMessageLN(RM.getString(R_common.DBG_MSG_STARTOF_DBG));
		Enumeration e=htLoadedFonts.keys();
		while(e.hasMoreElements())
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_common.DBG_MSG_CONTAINS_FONT), new Object[]{e.nextElement()}));	
		e = htFontMappings.keys();
		while(e.hasMoreElements())
			Globals.debugMessageLN(MessageFormat.format(RM.getString(R_common.DBG_MSG_CONTAINS_MAPKEY), new Object[]{e.nextElement()}));
		Globals.debugMessageLN(RM.getString(R_common.DBG_MSG_ENDOF_DBG));
	}

	/**
	 * Get the font map key made of the physical font name and the font style.
	 * 
	 * @param ef FontExt object
	 * @return String font to load
	 */
	private static String getFontToLoad(FontExt ef) 
	{
		String strToReturn = Globals.getPhysicalFontName(ef.getName(),ef.getStyle());
		// htFontMappings is looked up with this key, so it must have the same form as those keys,
		// such as "Arial Bold".
		strToReturn = StaticFuncs.giveFontMapKey(strToReturn, ef.getStyle(), ' ');

		return strToReturn;
	}
	
	/**
	 * Splits s into lines no wider than width minus the control insets. Literal "\n" sequences
	 * become newlines and CR is dropped. Without wrapping, only newlines split. A null font gives
	 * an empty vector.
	 */
	public static Vector splitIntoLines(String s, 
	        					int width, 
								boolean isWrapped, 
								boolean  bPreserveCRLF,
								double iFontSize,
								PDFFont pdfFont) throws Exception
	{
		s = StaticFuncs.searchAndReplace(s, "\\n", "\n");
		s = StaticFuncs.searchAndReplace(s, "\r", "");
		Insets i=Globals.getControlInsets();
		Vector v= new Vector();
		if (pdfFont == null) return v;
		double FontWidth=0;
		int PanelWidth=width-i.left-i.right;
		int Index;
		String m=new String(s);
		String Result =null;
		int LastSpace,x,iBlankLines;
		while(!"".equals(m))
		{
			LastSpace=-1;
			iBlankLines=-1;
			for(x=0;x<m.length();x++) 
			{
				// Measures the whole prefix on every character, so the cost grows quadratically
				// with line length.
				FontWidth=pdfFont.stringWidth(m.substring(0,x+1));
				
				if(m.charAt(x)==' ')
					LastSpace=x;
				// Swallows a run of newlines. iBlankLines counts the ones after the first, so
				// "a\n\n\nb" gives "a" followed by two empty lines.
				while(x<m.length() && m.charAt(x)=='\n') {
				    iBlankLines++; x++;
				}
				if (iBlankLines != -1) {					
					LastSpace = -1;
					break;
				}
				
				if(FontWidth>PanelWidth && isWrapped)
					break;
			}
			
			// When the rest of the text fits, no word break is used.
			if (x==m.length()) LastSpace = -1;
			
			if(LastSpace!=-1)
			{
				if (bPreserveCRLF)
					Result=m.substring(0,LastSpace + 1);
				else
					Result=m.substring(0,LastSpace );
				// The next line starts at the space and is trimmed, so its leading spaces are
				// dropped.
				m=m.substring(LastSpace,m.length()).trim();
			
			}
			else if(x==0)
			{
				// Here the first character alone is too wide. It is always consumed, so the loop
				// advances.
				if (bPreserveCRLF)
					Result = String.valueOf(m.charAt(0));
				else
					Result = "";
				m=m.substring(1);
			}		
			else if (m.charAt(x-1)=='\n')
			{
				if (bPreserveCRLF)
					Result= m.substring(0,x);
				else
					Result=m.substring(0,x-1-iBlankLines);
				m =m.substring(x, m.length());
			}
			else 
			{
				// Cuts at the last character boundary before x, so surrogate pairs and combining
				// sequences stay whole.
				java.text.BreakIterator bIterator =java.text.BreakIterator.getCharacterInstance();
				bIterator.setText(m);
				Index =bIterator.first();
				int prevIndex=-1;
				
				while(Index!=-1 && Index<x)
				{
					prevIndex=Index;
					Index=bIterator.next();    								
				}
				if(Index>x && prevIndex>0)
				{
					x=prevIndex;
				}
				Result=m.substring(0,x);
				if(x<m.length())
					m=m.substring(x,m.length());
				else
					m="";
			}		
			v.addElement(Result);
			if (iBlankLines != -1)
				for(int ctr = 0;ctr < iBlankLines;ctr++)
					v.addElement("");
		}
		return v;
	}
	/**
	 * Sums the tallest font of each line and truncates to int only once, at the end.
	 */
	public static int getFullHeight (Vector vLines)
		throws Exception
	{
		double fH=0;
		LineInfo li;
		for (int i = 0;i < vLines.size();i++)
		{
			li = (LineInfo) vLines.elementAt(i); 
			fH += calcMaxHeight(li);
		}
		return (int)fH;
	}

	public static int getFullHeight (Vector vLines, int currentRow)
		throws Exception
	{
		double fH=0;
		LineInfo li;
		for (int i = currentRow;i < vLines.size();i++)
		{
			li = (LineInfo) vLines.elementAt(i); 
			fH += calcMaxHeight(li);
		}
		return (int)fH;
	}

	/**
	 * Returns the total height of the leading lines that fit into
	 * the height available.
	 */
	public static int getFullHeightOnPage (Vector vLines,int maxHeight)
		throws Exception
	{
		double fH=0;
		LineInfo li;
		for (int i = 0;i < vLines.size();i++)
		{
			li = (LineInfo) vLines.elementAt(i); 
			if (fH+calcMaxHeight(li)<=maxHeight)
				fH += calcMaxHeight(li);
			else 
				break;
		}
		return (int)fH;
	}
	
	public static int calculateMaxDisplayableRows(Vector vLines, double dHeightPixel, int iCurrentRowIndex)throws Exception 
	{
		int noLines = 0;
		double hF=0;
		LineInfo li;
		for (int i = iCurrentRowIndex;i < vLines.size();i++)
		{
			li = (LineInfo) vLines.elementAt(i); 
			if (hF+calcMaxHeight(li)<=dHeightPixel)
			{
				hF += calcMaxHeight(li);
				noLines++;
			}
			else 
				break;
		}
		return noLines;
	}
	
	/**
	 * Walks the runs from firstAttr through lastAttr inclusive. If lastAttr is never reached, it walks to
	 * the end of the list.
	 */
	public static double calcMaxHeight(LineInfo li) throws Exception
	{
		AttrInfo al = li.firstAttr;
		double maxY=0;
		for (;al!=null;al=(AttrInfo)al.getNext())
		{
			FontExt f=al.getESLFont();
			PDFFont af = new PDFFont(f);
			double y = af.getHeight();
			
			if (maxY<y)
			   maxY = y;
			
			if (al==li.lastAttr) break;
		}
		return maxY;
	}	

	/**
	 * Splits the attribute runs of ll into LineInfo ranges, breaking at newlines and, when a line
	 * gets too wide, at the last space.
	 */
	public static Vector layoutLines(int width, com.obvivio.ereport.common.LinkList ll, boolean bWrap) throws Exception
	{
		Insets tins = Globals.getControlInsets();
		Insets bins = new Insets(tins.top,5,tins.bottom,5);
		AttrInfo al, alLastBreak;
		LineInfo li;
		FontExt f;
		PDFFont  af;
		boolean bOneLargeWord;
		int iLastBreak;

		int lastOffset = 0;
		double currWidth = 0;		
		double curCharWidth;
		StringBuffer currString = new StringBuffer("");
		Vector vLines = new Vector();
		li = new LineInfo();
		al = (AttrInfo)ll.getRoot();
		iLastBreak=-1;
		alLastBreak=null;
		while (al != null)
		{
			String s = al.getTextAfterConveringTabs();
			
			if (li.firstAttr == null)
			{
				li.firstAttr = al;
				li.startOffset = 0;
			}

            boolean bAddedLine = false;
			
			f = al.getESLFont();
			af = new PDFFont(f);
			for (int i = lastOffset; i < s.length(); i++) 
			{
				char c=s.charAt(i);
				if(c==' ')
				{
					alLastBreak=al;	
					// The position after the last space is the preferred break point.
					iLastBreak=i+1;
				}
				if(c=='\n')
				{
					li.lastAttr = al;
					li.iEnd = i;
					li.trim();

					vLines.addElement(li);

					currWidth = 0;
					currString = new StringBuffer("");    
					li = new LineInfo();
					// A newline at the end of a run starts the next line at offset 0 of the next
					// run.
					li.firstAttr = i>=s.length()-1?(AttrInfo)al.getNext():al;
					li.startOffset = i>=s.length()-1?0:i;
					lastOffset = li.startOffset + 1;
					alLastBreak=null;
					bAddedLine = false;
				}
				else
				{
					currString.append(c);
					currWidth = FontGenerator.stringWidth(f,currString.toString());
					curCharWidth=  FontGenerator.stringWidth(f,new String(new char[]{c}));
					
					if(currWidth >(width-tins.left-tins.right) && currString.length() > 1){

						bOneLargeWord=(alLastBreak==null);
						
						// No space has been seen on this line, so the word is broken at the
						// current character.
						if(bOneLargeWord)
						{
							alLastBreak=al;
							iLastBreak=i;	
						}
						
						currWidth = 0;
						currString = new StringBuffer("");    
						
						li.lastAttr = alLastBreak;
						li.iEnd = iLastBreak;
						li.trim();

						vLines.addElement(li);
						
						li = new LineInfo();
						li.firstAttr=alLastBreak;
						li.startOffset=iLastBreak;




						int len = li.firstAttr.getLengthAfterConvertingTabs();
						// A break at the very end of a run moves the line start to offset 0 of the
						// next run.
						if(li.startOffset==len)
						{
							li.startOffset=0;
							li.firstAttr=(AttrInfo)(alLastBreak.getNext());
							lastOffset = 0;
						}
						else
						{
							lastOffset = li.startOffset;
						}
						

						// A run without a predecessor keeps scanning in this loop. Otherwise al
						// steps back one run, so the getNext() below resumes at the break run from
						// lastOffset.
						if(alLastBreak.getPrev()==null && li.firstAttr != null)
						{
							al=li.firstAttr;
							i=li.startOffset-1;
							s=al.getTextAfterConveringTabs();
							alLastBreak=null;
							currWidth=curCharWidth;
							lastOffset = i;
						}
						else
						{
							alLastBreak=null;
							iLastBreak=-1;
							bAddedLine = true;
							if (li.firstAttr != null)
								al = (AttrInfo)li.firstAttr.getPrev();
							else
								al = null;
							break;
						}
					}
				}
			}
			if (al != null) 
			{
				// The last run closes the open line at the end of its text.
				if ((al.getNext() == null) && (bAddedLine == false))
				{
					if (li.firstAttr != null)
					{
					    li.lastAttr = al;
					    li.iEnd = s.length();
						li.trim();
						vLines.addElement(li);
					}
					currWidth = 0;
					li = null;    
					currString = new StringBuffer("");
					lastOffset = 0;
				}

				if (bAddedLine == false) lastOffset = 0;
				al = (AttrInfo)al.getNext();
			}
		}  
		
		// A trailing newline adds an empty line that starts just after it.
		if (vLines.isEmpty() == false)  //add an empty line after a trailing line break
		{
			li = (LineInfo) vLines.lastElement();
			final String s = li.lastAttr.getTextAfterConveringTabs();
			int l = s.length() - 1;
			if (l>=0)
			{
			    AttrInfo aiTemp = li.lastAttr;
				int iTemp = li.iEnd;
				if (s.charAt(l) == '\n')
				{
					li = new LineInfo();
					li.firstAttr=aiTemp;
					li.lastAttr=aiTemp;
					li.startOffset=iTemp + 1;
					li.iEnd=iTemp + 1;
					vLines.addElement(li);
				}
			}
		}
		return vLines;
	}
}
