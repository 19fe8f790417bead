/*
 * Holds the name, database metadata and optional picture for one node; every text field except the
 * name starts at the same resource string.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Image;
import java.util.Vector;

/**
 * This class is used to provide settings for the node information
 * <P>
 */

public class NodeInfo
{
    public String sName         = null;
    private static transient ResourceManager RM = ACJDesigner.RM;
    public String sType         = RM.getString(1155);
    public Object         oDefValue    = null;
    public String sNullable     = RM.getString(1155);
    public String sGrantor      = RM.getString(1155);
    public String sGrantee      = RM.getString(1155);
    public String sPreveleges   = RM.getString(1155);
    public String bGrantable    = RM.getString(1155);
    public String sRemarks      = RM.getString(1155);

    private Image image = null ;

    /**
     * Expects at least eight elements in the order type, default value, nullable, grantor,
     * grantee, privileges, grantable and remarks. This matches the MetaPropertyDlg checkbox order
     * after the name. All elements but the default value must be Strings. The name is kept, and
     * this object is returned so calls can be chained.
     */
    public NodeInfo updateNodeInfo(Vector v)
    {

        sType         = (String)v.elementAt(0);
        oDefValue     = v.elementAt(1);
        sNullable     = (String)v.elementAt(2);
        sGrantor      = (String)v.elementAt(3);
        sGrantee      = (String)v.elementAt(4);
        sPreveleges   = (String)v.elementAt(5);
        bGrantable    = (String)v.elementAt(6);
        sRemarks      = (String)v.elementAt(7);
         return this ;
    }

    public NodeInfo(String sText)
    {
        // Directly assign the string data
        sName = sText;
    }

    public String getName()
    {
        return sName ;
    }
    public Image getPicture()
    {
        return image ;
    }

    public void setPicture(Image img)
    {
        image = img ;
     }

    public void setName(String s)
    {
        sName =s ;
    }
}
