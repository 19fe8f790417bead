package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.ResourceManager;

/** ResourceBundle for the Layout Engine (Data Handler)
 * It is used to handle all application constants and resources
 * such as the text messages printed, but not data.
 * 
 * All constants are referred to symbolically, and not directly.
 */
public class R_dathandler extends ResourceManager {
	public static final Object RB_SIGNATURE=null;
	
	// default base of accessing resources
  public final static transient int ERR_MSG_CANNOT_REPRINT_THIS_ZONE   =0;
  public final static transient int ERR_MSG_NO_MORE_PAGES_AVAILABLE    =1;
  public final static transient int ERR_MSG_PAGE_POINTERS_NOT_MAPPED   =2;
  public final static transient int ERR_MSG_REPORT_HAS_NO_DATA         =3;
  public final static transient int ERR_MSG_TOC_NOT_CLEARED            =4;  
  public final static transient int MSG_BDR_DELETING_RECS_FROM_MEMORY  =5;   
  public final static transient int MSG_BDW_DELETING_RECS_FROM_MEMORY  =6;   
  public final static transient int MSG_DONE                           =7;
  public final static transient int MSG_SUCCESSFULLY_GENERATED_JOI     =8;
  public final static transient int PAGE_DASH_FORMAT                   =9;
  public final static transient int PAGE_XOFY_FORMAT                   =10;
	

  protected void init() {
  	Object[] oaValues={
  		"This zone {0} was never printed. Cannot reprint the zone",
  		"No more pages available",  		
  		"PAGE POINTERS WERE NOT MAPPED PROPERLY",
  		"Report does not have any data",
  		"TOC WAS NOT CLEARED PROPERLY",
  		"BufferedDATReader : Explicitly disposing DATMemoryRecords from memory ...",
  		"BufferedDATWriter : Explicitly disposing DATMemoryRecords from memory ...",
  		"DONE",
  		"Successfully generated JOI file",  
  		"-{0,number,integer}-",
  		"Page {0,number,integer} of {1,number,integer}",
  	};
  	setResourceTable(oaValues);
  }
}
