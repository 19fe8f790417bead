/*
 * Holds one styled span's ID, which starts empty, and its color, font name and font size, trimmed
 * when stored; arePropertiesEqual tells whether new values match the stored ones after trimming,
 * ignoring case.
 */
package com.obvivio.ereport.output;

class DhtmlProperties
{
    private String sSpanID = "";

    private String sColor;

    private String sFontName;

    private String sFontSize;

    void setSpanID(String sID)
    {
        sSpanID = sID;
    }

    String getSpanID()
    {
        return sSpanID;
    }

    void setProperties(
        String sColor,
        String sFontName,
        String sFontSize)
    {
        this.sColor = sColor.trim();
        this.sFontName = sFontName.trim();
        this.sFontSize = sFontSize.trim();
    }

    boolean arePropertiesEqual(
        String sColor,
        String sFontName,
        String sFontSize)
    {
        // setProperties must be called first, because the stored values start out null.
        if (this.sColor.equalsIgnoreCase(sColor.trim())
            && this.sFontName.equalsIgnoreCase(sFontName.trim())
            && this.sFontSize.equalsIgnoreCase(sFontSize.trim()))
        {
            return true;
        }
        return false;
    }
}
