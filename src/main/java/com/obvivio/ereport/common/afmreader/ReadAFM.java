package com.obvivio.ereport.common.afmreader;

import com.obvivio.ereport.common.FontGenerator;
import com.obvivio.ereport.common.Globals;
import com.lowagie.text.pdf.BaseFont;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class ReadAFM
{

	AFMFont afmFont = null;

	private int	iMaxCharWidth = 0;

	public ReadAFM(String sAFMFile) throws Exception
	{
		readAFMFile(sAFMFile);
	}

	public ReadAFM(String sAFMFile,BaseFont ttfBaseFont) throws Exception
	{
		if(ttfBaseFont == null)
		{
			// no true type font given, read the AFM file
			readAFMFile(sAFMFile);
		}
		else
		{
			// A TrueType font is used in place of the AFM file, and sAFMFile is not read.
			afmFont = new TTFFont(ttfBaseFont);

		}
	}

	public AFMFont getAFMFont()
	{
		return afmFont;
	}

	/** Reads the specified AFM file and calls method to
	 *	extract particular information from it
	 * @param sAFMFile File to be read
	 */
	private void readAFMFile(String sAFMFile) throws Exception
	{
		// Looks in three places in order: file path, classpath resource with a leading "/", then
		// the system class loader. Each failure is caught so the next place is tried.
		InputStreamReader isr = null;
				
		try
		{
			FileInputStream fis = new FileInputStream(sAFMFile);
			isr = new InputStreamReader(fis);	
		}
		catch(Exception ex)
		{
			Globals.debugMessage("");
		}
		
		if(isr == null)
		{
			try
			{
				// check if file exist in classpath
				
				InputStream is = this.getClass().getResourceAsStream("/" + sAFMFile);
				// A missing resource gives a null stream. InputStreamReader then throws
				// NullPointerException, which is caught, and isr stays null.
				isr = new InputStreamReader(is);
			}
			catch(Exception ex)
			{
				Globals.debugMessage("");
			}
		}
		
		if(isr == null)
		{
			try
			{                    
					ClassLoader cl  = this.getClass().getClassLoader();
					InputStream is = cl.getSystemResourceAsStream(sAFMFile);
					isr = new InputStreamReader(is);
			}
			catch(Exception ex)
			{
				Globals.debugMessage("");
			}
		}
		
		// Thrown only after all three lookups fail.
		if(isr == null) throw new FileNotFoundException(sAFMFile);

		afmFont = new AFMFont();
		BufferedReader br = new BufferedReader(isr);

		String strLine = null;

		try
		{
			// Only lines after StartFontMetrics are parsed; lines before it are skipped.
			while((strLine = br.readLine()) != null)
			{
				if(strLine.trim().startsWith("StartFontMetrics"))
				{
					handleFontMetrics(br);
				}
			}
		}
		finally
		{
			br.close();
		}
	}

	/**
	 * This Method retrieves the values off the file
	 * and set the values in the respective member variables of the class
	 */
	private void handleFontMetrics(BufferedReader br) throws Exception
	{
		String strLine = null;

		while((strLine = br.readLine()) != null)
		{
			strLine = strLine.trim();

			if(strLine.startsWith("FontName"))
			{
				// Each substring offset equals the keyword length, for example 8 for "FontName"
				// and 11 for "ItalicAngle".
				afmFont.setName(strLine.substring(8));
			}

			else if(strLine.startsWith("ItalicAngle"))
			{
				afmFont.setItalicAngle(getDoubleValue(strLine,11));
			}

			else if(strLine.startsWith("FontBBox"))
			{
				handleBBox(strLine);
			}

			else if(strLine.startsWith("UnderlinePosition"))
			{
				afmFont.setUnderlinePosition(getDoubleValue(strLine,17));
			}

			else if(strLine.startsWith("UnderlineThickness"))
			{
				afmFont.setUnderlineThickness(getDoubleValue(strLine,18));
			}

			else if(strLine.startsWith("CapHeight"))
			{
				afmFont.setCapHeight(getDoubleValue(strLine,9));
			}

			else if(strLine.startsWith("Ascender"))
			{
				afmFont.setAscender(getDoubleValue(strLine,8));
			}

			else if(strLine.startsWith("Descender"))
			{
				// AFM descenders are negative. The sign is flipped so AFMFont can add it in
				// getHeight: -210 is stored as 210.
				double iVal = getDoubleValue(strLine, 9) * -1;
				afmFont.setDescender(iVal);
			}

			else if(strLine.startsWith("StartCharMetrics"))
			{
				handleCharMetrics(br, 200);
			}
			else if(strLine.startsWith("EndFontMetrics"))
			{
				break;
			}
		}
	}

	/**
	 * This Method retrieves the char values off the file
	 * and set the values in the respective member variables of the class
	 */
	private void handleCharMetrics(BufferedReader br, int iNoOfCharMetrics) throws Exception
	{
		String strLine = null;

		while((strLine = br.readLine()) != null)
		{
			strLine = strLine.trim();
			// The maximum width reaches the font only at EndCharMetrics. Without that line the
			// font keeps 0.
			if(strLine.startsWith("EndCharMetrics"))
			{
				 // We have the max char metrics , set it to AFM font object
				afmFont.setMaxCharWidth(iMaxCharWidth);
				break;
			}
			handleCharAttributes(strLine);
		}
	}

	/**
	 * This Method retrieves the BBox values off the file
	 * and sets them on a FontBBox of the font.
	 */
	private void handleBBox(String sBBox)
	{

	    // Drops "FontBBox" and one more character. Tokens past the fourth are ignored.
	    sBBox = sBBox.substring(9).trim();

		StringTokenizer stz = new StringTokenizer(sBBox," ");
		String str = null;
		int cnt = 1;

		FontBBox fBBox = new FontBBox();

		while (stz.hasMoreTokens())
		{
			str = stz.nextToken();

			if(cnt==1)
				fBBox.setLLX(getIntegerValue(str));

			else if(cnt==2)
				fBBox.setLLY(getIntegerValue(str));

			else if(cnt==3)
				fBBox.setURX(getIntegerValue(str));

			else if(cnt==4)
				fBBox.setURY(getIntegerValue(str));

			cnt++;
		}

		afmFont.setFontBBox(fBBox);
	}

	/**
	 * This Method retrieves the CharAttributes values off the file
	 * and set the values in the respective member variables of the class
	 */

	private void handleCharAttributes(String sCharAttributes) throws Exception
	{

		// Fields are read by position. "C 32 ; WX 250 ; N space ;" gives code 32, width 250 and
		// name "space". Malformed numbers throw NumberFormatException up to the caller.
		StringTokenizer stz = new StringTokenizer(sCharAttributes,";");
		String str;
		int cnt = 1;
		int charWidth = 0;
		int charValue = 0;
		String sCharName = null;

		while (stz.hasMoreTokens())
		{
			str = stz.nextToken();
			str.trim();

			if(cnt == 1)
				charValue = getIntegerValue(str,2);

			else if(cnt == 2)
			{
				charWidth = getIntegerValue(str,3);
				// Running maximum over every char parsed by this reader.
				iMaxCharWidth = charWidth > iMaxCharWidth ? charWidth : iMaxCharWidth;
			}
			else if(cnt == 3)
				sCharName = str.substring(2).trim();

			cnt++;
		}

		// Code -1 marks a glyph with no code; its code is then taken from the name.
		if(charValue == -1)
		{
			charValue = FontGenerator.getANSICode(sCharName);
		}

		// Add the char metrics for this char value
		afmFont.addCharMetric(charValue,charWidth);

	}


	private int getIntegerValue(String sValueToConvert)
	{
	    return  Integer.parseInt(sValueToConvert.trim());
	}

	private int getIntegerValue(String sValueToConvert, int iIndexToConvertFrom) throws Exception
	{
		return Integer.parseInt(sValueToConvert.substring(iIndexToConvertFrom).trim());
	}

	private double getDoubleValue(String sValueToConvert, int iIndexToConvertFrom) throws Exception
	{
        return new Double(sValueToConvert.substring(iIndexToConvertFrom).trim()).doubleValue();
	}
}
