/*
 * Holds the page layout, border, background image, output settings and navigation tables of one
 * report as read from a DAT header. StreamDATReader.readReportInfo fills the numeric, color and
 * table fields by direct assignment and uses the setters only for the background image and output
 * properties. Getters and setters return and store the very objects given, with no copying, so
 * callers share those tables and property sets with this holder.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class contains the report information compiled from the DAT file.
 */
public class ReportInfo
{
    /**
     * Read from the header as doubles in this order: resolution, width, height, then the left,
     * right, top and bottom margins; wideX is read later, after all the output property blocks.
     */
    public double pageResolution,
    pageWidth,
    pageHeight,
    leftMargin,
    rightMargin,
    topMargin,
    bottomMargin,
    wideX;
    /**
     * pageCount is read right after wideX; pborderStyle and iPageOrientation follow the border
     * color in the header and are kept as raw ints.
     */
    public int pageCount,
      pborderStyle,
      iPageOrientation;

    /**
     * Stays null until setOutputProperties runs; the stream reader passes its own Properties
     * instance, so keys shared by several formats, such as ALL_REPORTTITLE, hold the value from
     * the last block read, the PDF one.
     */
    private Properties outputProperties = null;

    /** This is the type of the report, recorded in the DAT. */
    public long type,
      startofrep;
    /**
     * Built by the reader with new Color(int), so only the low 24 bits give the RGB value and the
     * color is always opaque.
     */
    public Color pborderColor;
    /** Table of the report's controls. */
    public ControlTable controlTable = null;
    /** This structure helps navigate various parts of the report. */
    public Vector pagePointers = null;
    /**
     * Deserialized, like pagePointers and resolvedFR, from a length-prefixed block at an offset
     * stored in the header.
     */
    public LinkList tocPointers = null;

    /** The resolved file references of this report. */
    public Hashtable resolvedFR = null;

    /** All Conditional Formatting actions for this report are compiled here. */
    public Hashtable htAllCFActions = null;
    
    /**
     * Defaults to an empty string rather than null, so the getter returns null only if null is set
     * explicitly.
     */
    private String bgImageStyle="";
    
    /**
     * Same empty default as the style; the reader overwrites both with UTF strings read right
     * after the page orientation.
     */
    private String bgImageURL="";
    
    /**
     * Null until setBGImageLocation runs; the reader builds it from the four doubles that follow
     * the image URL.
     */
    private Bounds bgImageLocation;
    
    public void setBGImageStyle(String imageStyle)
    {
        bgImageStyle=imageStyle;
    }
    
    public String getBGImageStyle()
    {
        return bgImageStyle;
    }
    
    public void setBGImageURL(String imageURL)
    {
        bgImageURL = imageURL;
    }
    
    public String getBGImageURL()
    {
        return bgImageURL;
    }
    
    public void setBGImageLocation(Bounds aLocation)
    {
        bgImageLocation = aLocation;
    }
    
    public Bounds getBGImageLocation()
    {
        return bgImageLocation;
    }
    
    public double getPageResolution()           //get methods
    {
        return pageResolution;
    }
    
    public double getPageWidth()
    {
        return pageWidth;
    }
    
    public double getPageHeight()
    {
        return pageHeight;
    }
    
    public double getLeftMargin()
    {
        return leftMargin;
    }
    
    public  double getRightMargin()
    {
        return rightMargin;
    }
    
    public double getTopMargin()
    {
        return topMargin;
    }
    
    public double getBottomMargin()
    {
        return bottomMargin;
    }
    
    public double getWideX()
    {
        return wideX;
    }
    
    public int getPageCount()
    {
        return pageCount;
    }
    
    public int getPBorderStyle()
    {
        return pborderStyle;
    }
    
    public int getIPageOrientation()
    {
        return iPageOrientation;
    }
    
    /**
     * Returns the shared Properties object itself, or null before the setter is called; changes
     * made through it are seen by every holder of that reference.
     */
    public Properties getOutputProperties()
    {
        return outputProperties;
    }
    
    public long getType()
    {
        return type;
    }
    
    /**
     * Offset where records begin; StreamDATReader.getRecord returns null for any pointer below it,
     * and getNextPointer falls back to it.
     */
    public long getStartOfRep()
    {
        return startofrep;
    }
    
    public Color getPBorderColor()
    {
        return pborderColor;
    }
    
    public Vector getPagePointers()
    {
        return pagePointers;
    }
    
    public LinkList getTocPointers()
    {
        return tocPointers;
    }
    
    public Hashtable getResolvedFR()
    {
        return resolvedFR;
    }
    
    public void setPageResolution(double pageResolution)     // set methods
    {
        this.pageResolution=pageResolution;
    }
    
    public void setPageWidth(double pageWidth)
    {
        this.pageWidth= pageWidth;
    }
    
    public void setPageHeight(double pageHeight)
    {
        this.pageHeight=pageHeight;
    }
    
    public void setLeftMargin(double leftMargin)
    {
        this.leftMargin=leftMargin;
    }
    
    public void setRightMargin(double rightMargin)
    {
        this.rightMargin=rightMargin;
    }
    
    public void setTopMargin(double topMargin)
    {
        this.topMargin=topMargin;
    }
    
    public void setBottomMargin(double bottomMargin)
    {
        this.bottomMargin=bottomMargin;
    }
    
    public void setWideX(double wideX)
    {
        this.wideX= wideX;
    }
    
    public void setPageCount(int pageCount)
    {
        this.pageCount=pageCount;
    }
    
    public void setPBorderStyle(int pborderStyle)
    {
        this.pborderStyle=pborderStyle;
    }
    
    public void setIPageOrientation(int iPageOrientation)
    {
        this.iPageOrientation=iPageOrientation;
    }
    
    public void setOutputProperties(Properties outputProperties)
    {
        this.outputProperties=outputProperties;
    }
    
    public void setType(long type)
    {
        this.type=type;
    }
    
    public void setStartOfRep(long startofrep)
    {
        this.startofrep=startofrep;
    }
    
    public void setPBorderColor(Color pborderColor)
    {
        this.pborderColor=pborderColor;
    }

    public void setPagePointers(Vector pagePointers)
    {
        this.pagePointers=pagePointers;
    }
    
    public void setTocPointers(LinkList tocPointers)
    {
        this.tocPointers=tocPointers;
    }
    
    public void setResolvedFR(Hashtable resolvedFR)
    {
        this.resolvedFR=resolvedFR;
    }

}
