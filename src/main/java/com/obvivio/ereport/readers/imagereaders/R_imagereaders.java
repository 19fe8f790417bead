/*
 * Supplies the English texts for the image reader messages that BmpLoader fetches through
 * RM.getString. Each id constant is an index into the array passed to setResourceTable, so the
 * array entries must stay in the same order as the ids.
 */
package com.obvivio.ereport.readers.imagereaders;

import com.obvivio.ereport.common.ResourceManager;

//<tag:key result-prefix='s_' resource-bundle='true'/>
public class R_imagereaders extends ResourceManager
{
	public static final Object	RB_SIGNATURE	= null;

 // Message Ids of Resources

	public static final transient int DBG_MSG_INVALID_BMB_FORMAT          = 0;	
	public static final transient int EXC_INVAILD_ICON_FILE               = 1;
	public static final transient int EXC_UNSUPPORTED_COLOR_MODEL         = 2;
	public static final transient int EXC_UNSUPPORTED_COMPRESSION         = 3;
	

    protected void init()
 	{
    	Object[]	oaValues	= new Object[]
    	{
		/* DBG_MSG_INVALID_BMB_FORMAT */ "Not a Valid Bit Map Format",
		/* EXC_INVAILD_ICON_FILE*/  "Invalid Icon file",
		/* EXC_UNSUPPORTED_COLOR_MODEL*/ "Unsupported Color model",
		/* EXC_UNSUPPORTED_COMPRESSION*/ "Bitmap Images having Run-Length Encoding (BI_RLE8 and BI_RLE4) Not Supported : Unsupported Compression",
    	};
 		
        setResourceTable( oaValues );
	}
 }
