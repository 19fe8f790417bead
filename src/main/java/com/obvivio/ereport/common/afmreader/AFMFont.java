package com.obvivio.ereport.common.afmreader;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* This object maintains all the data required for AFM font
* <br> Always remember to call methods in following sequence
* <ol>
*		<li>Set name of the font.</li>
*		<li>Set size of Font.</li>
*		<li>Add all the char metrics</li>
*		<li>call methods to check widths for characters or string or font</li>
*	</ol>
*
*/
public class AFMFont implements Serializable,Cloneable
{

	private String sFontName;

	private FontBBox fBBox;

	private double iItalicAngle;

	private double iUnderlinePosition;

	private double iUnderlineThickness;

	private double iCapHeight;

	private double iAscender;

	private double iDescender;

    /**
     * Keys are decimal char codes and values are widths, both stored as strings. Widths are in AFM
     * units of 1/1000 of the font size. A later entry for the same code replaces the earlier one.
     */
    private Hashtable htCharMetrics;

    // Size of the font
    private int iFontSize = 0;

    /**
     * Raw AFM units, not scaled. getMaxCharWidth() scales it.
     */
    private int iMaxCharWidth = 0;

    /**
     * Constructor.
     * Initializes the variables with default values
     */
	public AFMFont()
	{
		sFontName = null;
		fBBox = new FontBBox();
		iItalicAngle = 0.0;
		iUnderlinePosition = 0.0;
		iUnderlineThickness = 0.0;
		iCapHeight = 0.0;
		iAscender = 0.0;
		iDescender = 0.0;
		htCharMetrics = new Hashtable();
	}

	/**
	 * Method to set the Name of the font.
	 * @params name
	 * 			Name of the font
	 */
	void setName(String sFontName)
	{
		this.sFontName = sFontName;
	}

	/**
	 * Method to retrieve the Name of the font set.
	 * @return sFontName
	 * 			Name of the font
	 */
    public String getName()
    {
        return this.sFontName;
    }

	/**
	 * Method to set the FontBBox value.
	 * @params FontBBox
	 * 			Object which maintains the FontBBox
	 */
	void setFontBBox(FontBBox fBBox)
	{
		this.fBBox = fBBox;
	}

	/**
	 * Method to set the ItalicAngle value.
	 * @params italic Angle
	 * 			double value of the italic angle
	 */
	void setItalicAngle(double iItalicAngle)
	{
		this.iItalicAngle = iItalicAngle;
	}

	/**
	 * Method to set the Underline Position value.
	 * @params Underline Position
	 * 			double value of the Underline Position
	 */
	void setUnderlinePosition(double iUnderlinePosition)
	{
		this.iUnderlinePosition = iUnderlinePosition;
	}

	/**
	 * Method to set the Underline Thickness value.
	 * @params Underline Thickness
	 * 			double value of the Underline Thickness
	 */
	void setUnderlineThickness(double iUnderlineThickness)
	{
		this.iUnderlineThickness = iUnderlineThickness;
	}

	/**
	 * Method to set the CapHeight value.
	 * @params CapHeight
	 * 			double value of the CapHeight
	 */
	void setCapHeight(double iCapHeight)
	{
		this.iCapHeight = iCapHeight;
	}

	/**
	 * Method to set the Ascender value.
	 * @params Ascender
	 * 			double value of the Ascender
	 */
	void setAscender(double iAscender)
	{
		this.iAscender = iAscender;
	}

	/**
	 * Method to set the Descender value.
	 * @params Descender
	 * 			double value of the Descender
	 */
	void setDescender(double iDescender)
	{
		this.iDescender = iDescender;
	}

	/**
	 * Method to set the size of the font
	 * @param iFontSize
	 * 				size of the font
	 */
	public void setSize(int iFontSize)
	{
		// Every no-argument measurement uses this size. It stays 0 until set, and until then those
		// methods return 0.
		this.iFontSize = iFontSize;
	}

	/**
	 * Method to get the size of the font
	 * @return iFontSize
	 */
	public int getSize()
	{
		return iFontSize;
	}

	/**
	 * Method to add all the char maetrics.
	 * @params charCode
	 * 			Int Code representation of the char
	 * @params charWidth
	 * 			Int value of the charwidth
	 */
	void addCharMetric(int charCode,int charWidth)
	{
		// We cannot put int as key or value we need to convert it to String object first

		htCharMetrics.put(String.valueOf(charCode).trim(),String.valueOf(charWidth).trim());
	}

   /**
	* Method ot retrieve the width of the char passed according
	* to the size of the current font
	*	<br>if the width for particular char is not found in AFM file
	*	the maximum char width is returned
	* @param ch
	*			Char whose width is to be returned
	*/
	public double charWidth(char ch)
	{
		return charWidth(ch,iFontSize);
	}

	public double charWidth(char ch,double iFontSize)
	{
		// The char is widened to its UTF-16 code unit, which is the key used in htCharMetrics.
		return charWidth((int)ch,iFontSize);
	}

	// This function actually does the job of calculating width of the character passed
	public double charWidth(int iKeyCode,double iFontSize)
	{
		String sCharWidth = null;

		sCharWidth = (String)htCharMetrics.get(String.valueOf(iKeyCode).trim());

		// Codes with no metric fall back to the maximum char width.
		if(sCharWidth == null)
			return iFontSize * (iMaxCharWidth / 1000.0);

		double iCharWidth = Integer.parseInt(sCharWidth.trim());

		// Converts AFM units to the font size. For example, width 500 at size 12 gives 12 * 0.5 =
		// 6.0.
		iCharWidth = iFontSize * (iCharWidth / 1000.0);

		return iCharWidth;
	}

	/**
	 * Function to return the width of the string passed
	 *	in sized according to the size of the current font
	 * @param str
	 *	String for which width has to be retrieved
	 */
	public double stringWidth (String str)
	{
		return stringWidth(str,iFontSize);
	}

	public double stringWidth(String str, double iFontSize)
	{
		double iStringWidth = 0.0;

		// A null string throws NullPointerException. An empty string gives 0.0.
		for(int n = 0; n < str.length(); n++)
		{
			iStringWidth = iStringWidth +charWidth(str.charAt(n),iFontSize);
		}


		return iStringWidth;
	}



	/**
	 * Function to return the Descent  of the Font
	 *	in size according to the size of the current font
	 */
	public double getDescent(double iFontSize)
	{
		// ReadAFM stores the descender as a positive number, so this is positive. For example,
		// size 10 and descender 200 give 2.0.
		return (((iFontSize * iDescender) / 1000.0));
	}

	public int getDescent()
	{
		// The int cast truncates, so 2.9 becomes 2.
		return (int)getDescent(iFontSize);
	}


	/**
	 * Function to return the Height  of the Font
	 *	in size according to the size of the current font
	 */
	public double getHeight(double iFontSize)
	{
		// Cap height plus descent. For example, size 10, cap height 700 and descender 200 give
		// 9.0.
		return ((iFontSize) * (iCapHeight + iDescender))/ 1000.0;

	}

	public int getHeight()
	{
		return (int)getHeight(iFontSize);
	}

	void setMaxCharWidth(int iMax)
	{
		iMaxCharWidth = iMax;
	}
	/**
	 * Function to return the maximum char width of the font
	 */
	public double getMaxCharWidth()
	{
		// For example, a max width of 1000 at size 12 gives 12.0.
		return (iFontSize * (iMaxCharWidth / 1000.0));
	}

	/**
	 * This method provide the cloned object of the object
	 * calling this method
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone is shallow: the clone shares htCharMetrics and fBBox with this font.
		return super.clone();
	}


	/**
	 * Method to get all the values available in the object
	 * in printable formats.
	 * @return StrToReturn
	 */
	public String toString()
	{
        StringBuffer strToReturn = new StringBuffer(
        				"Font Name = " +  sFontName + "\n" + "size = " + getSize() +
                        "BBox = " + fBBox.toString() + "\n" +
                        "ItalicAngle = " + iItalicAngle + "\n" +
                        "UnderlinePosition = " + iUnderlinePosition + "\n" +
                        "UnderlineThickness = " + iUnderlineThickness + "\n" +
                        "CapHeight = " + iCapHeight + "\n" +
                        "Ascender = " + iAscender + "\n" +
                        "Descender = " + iDescender + "\n\n" +
                        "--------- Starting char metrics ---------" + "\n\n");

        String key,value;
        // Hashtable enumeration order is unspecified, so metric lines come out in no fixed order.
        for(Enumeration e = htCharMetrics .keys(); e.hasMoreElements();)
        {
            key = (String)e.nextElement();
            value = (String)htCharMetrics.get(key);
            strToReturn.append("Char Code = " + key + "  Metrics = " + value + "\n");
        }
        strToReturn.append("\n--------- End Char Metrics ---------");
		return strToReturn.toString();
	}

}
