/*
 * Reads report data back as records and pages. Subclasses supply record access through getRecord,
 * getNextPointer, readReportInfo and readBytes, while this base class walks the record stream and
 * filters it. Page layout values come from the shared rinfo report info. Its pagePointers list
 * holds the start pointer of each page plus a closing entry that only ends the last page. The page
 * methods look up neighbouring entries and pass a pointer range to getData, which drops hidden
 * zones, unwanted duplicate copies and their fields, while readZone collects one zone from its
 * starting record.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.io.ObjectInputFilter;
import java.util.Properties;
import java.util.Vector;

/**
 * Every walk below reads a record with getRecord and then asks getNextPointer for the position to
 * read next.
 */
public  abstract class BaseDATReader 
{
 
   /**
    * Shared with the writer so both give the same localized messages; used here for the no-data
    * and no-more-pages errors.
    */
   private final static transient ResourceManager RM = BaseDATWriter.RM;
     
   /** The classes the serialized parts of a report data file are made of; any other class is refused. */
   static final ObjectInputFilter DAT_CLASSES=ObjectInputFilter.Config.createFilter(
     "java.lang.Number;java.lang.Integer;java.lang.Long;java.lang.Double;java.lang.Boolean;java.lang.Object;"
     +"java.util.Hashtable;java.util.Properties;java.util.Vector;java.util.Map$Entry;"
     +"java.awt.Color;java.awt.Font;java.awt.Point;java.awt.Rectangle;java.awt.Dimension;"
     +"com.obvivio.ereport.common.AsyncGrid;com.obvivio.ereport.common.AsyncLine;com.obvivio.ereport.common.ChartInfo;"
     +"com.obvivio.ereport.common.ClassifiedObject;com.obvivio.ereport.common.FontExt;com.obvivio.ereport.common.HyperLink;"
     +"com.obvivio.ereport.common.ImageControl;com.obvivio.ereport.common.LinkList;com.obvivio.ereport.common.Node;"
     +"com.obvivio.ereport.common.TOCElement;com.obvivio.ereport.common.ZoneCordInfo;"
     +"com.obvivio.ereport.engine.dathandler.dattables.*;com.obvivio.ereport.engine.lib.Bounds;com.obvivio.ereport.output.Control;!*");

   //NB二进制文件大小
   public long dataSize = 0;
   //NB用于Emitter的属性。
   public Properties outputProperties = null;
  
   /**
    * Report-wide layout and page index; it starts null, so the getters and page methods below
    * throw NullPointerException until a subclass assigns it.
    */
   ReportInfo rinfo = null;
  
   //NB错误句柄
   public static final long ERROR = -100000L;
    
   //NB ReportHeader
   public static final long RH = 0L;
 
   //NB 报表的结尾
   public static final long RF = 1L;
 
   //NB 页眉
   public static final long PH = 2L;
             
   //NB 页脚  
   public static final long PF = 3L;
   
   //NB 页空间
   public static final long SECTION = 4L;       
    
   //NB 详细的图章
   public static final long DETAIL = 5L;
                   
   //NB 字段
   public static final long FIELD = 6L;
    
    //NB 组标题
   public static final long GH = 7L;
            
   //NB 分组脚注
   public static final long GF = 8L;
                             
   //NB 分页
   public static final long PAGE_BREAK = 9L;
                   
   //NB 节尾。结束
   public static final long SECTION_END = 10L;

   //NB 交叉表记录
   public static final long XTAB_START = 11L;

   //NB 交叉表记录
   public static final long XTAB_END = 12L;
   
  //NB 表明信息是重复的。
   public static final long DUPLICATE = 1024L;

   //NB  表明该记录为DAT头。 ie. 文件的第一个数据指针。 
   public static final long DAT_HEADER = 10000L;
      
   //NB 如果信息是重复的，返回true 。
	public boolean isDuplicate(long type)
   {
      // The type is narrowed to int and tested for the 1024 flag bit; for example 1030 is a
      // duplicate FIELD (1024 + 6) while 6 alone is not, and callers subtract DUPLICATE to recover
      // the base type.
      int t = (int) type;
           
      boolean b = ((t & DUPLICATE) == DUPLICATE);
   
     return b;
   }   
   //NB 在获取所有的页面和相关信息后，调用finalizeBDR() ...
   public void finalizeBDR() throws Exception
   {
   }
   
   //NB 获取文档中可用的页数。
   public int getPageCount() throws Exception
   {
      // Returned as stored in the report info, not counted from pagePointers.
      return rinfo.pageCount;
   }
   
   //NB 根据页面内容大小作为磅值的页边界。
   public Bounds getPageMargins()
   {
      // The four margins are passed in left, right, top, bottom order.
      return new Bounds(rinfo.leftMargin, rinfo.rightMargin, rinfo.topMargin, rinfo.bottomMargin);
   }
   
    //NB 设置为执行此报表的指定发送器的属性。
   public Properties getOutputProperties()
   {
      return rinfo.getOutputProperties();
   }
   
   //NB 页面的尺寸。
	public Bounds getPageDimensions()
	{
      return new Bounds(rinfo.pageResolution, rinfo.wideX, rinfo.pageWidth, rinfo.pageHeight);
   }
      
   //NB 页面的页框架的颜色
   public Color getPageBorderColor()
   {
      return rinfo.pborderColor;
   }
   
   
   //NB 页面的页框架样式
   public int getPageBorderStyle()
   {
      return rinfo.pborderStyle;
   }
   
  
   /*
    * ****************************************NB
    * 从.dat文件中检索与特定指针相关联的数据和格式信息。
    */
    //NB 读取报表信息。
    public abstract ReportInfo readReportInfo() throws Exception;

    //NB 根据给定指针获取格式和数据信息。
    //NB 每个.dat元素都有一个指针与之相关联，它标识了节点的起始位置。
    public abstract DATMemoryRecord getRecord(long pointer) throws Exception;
   
   //NB 返回缓存中下一条记录的指针。
   public abstract long getNextPointer() throws Exception;

   //NB 提供对文件流中所有可读数据的访问。
   public abstract byte[] readBytes() throws Exception;
     
   
   /*  
    * ****************************************NB
    * 从.dat文件中检索页面。
    *
    * 页面存在于.dat文件中作为PageBreak元素。
    *
    */
   
    
   private long nextPagePointer(long currP)
   {
      // Linear scan that returns the entry after the first one equal to currP, e.g. currP 250 in
      // [100, 250, 400] gives 400; -1 comes back when currP is absent or is the last entry.
      Vector v = rinfo.pagePointers;
      boolean next = false;
      for (int i = 0; i < v.size(); i++)
      {
         long ptr = ((Long) v.elementAt(i)).longValue();
         if(next)
         {
            return ptr;
         }
         else
         {
            next = (ptr == currP);
         }
      }
      return -1;
   }
   
   //NB 根据给定的页面断点的指针，检索一组DATMemoryIRenditable项目。 
   public Vector getPage(long pointer) throws Exception
   {
      //NB 检索起始和结束指针
      if(rinfo.pagePointers == null)
         throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_REPORT_HAS_NO_DATA));
      
      // indexOf matches by value through Long.equals, so the pointer must be exactly a page start;
      // any other value yields null rather than an error.
      Long pointerObj = new Long(pointer);
      int pageIndex = rinfo.pagePointers.indexOf(pointerObj);
      if(pageIndex == -1)
      {
         return null;
      }
      // The final entry only closes the page before it, so using it as a page start throws; with
      // [100, 250, 400], getPage(400) fails while getPage(250) reads from 250 up to just before
      // 400.
      if(pageIndex == rinfo.pagePointers.size() - 1) //NB 最后一页，因此没有随后的结束指针。
         throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_NO_MORE_PAGES_AVAILABLE));
      
      long endPointer = ((Long)rinfo.pagePointers.elementAt(pageIndex + 1)).longValue();
      Vector retval = new Vector();
      
      // Reads the half-open range with page headers, footers and breaks included and duplicate
      // records kept with their flag stripped.
      getData(retval, pointer, endPointer, true, true);
      return retval;          
   }
      
   
   /**
    * Steps forward one page and writes the new page pointer into ls[0], so the caller must pass an
    * array of at least one element; an unknown pointer returns null before ls is touched.
    */
   public Vector getNextPage(long pointer, long[] ls) throws Exception
   {
      //NB 检索下一页的指针
      if(rinfo.pagePointers == null)
         throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_REPORT_HAS_NO_DATA));
      
      Long pointerObj = new Long(pointer);
      int pageIndex = rinfo.pagePointers.indexOf(pointerObj);
      if(pageIndex == -1)
      {
         return null;
      }
      // The guard is size minus 2 because the following entry would then be the closing pointer
      // that getPage refuses; with [100, 250, 400], moving on from 250 throws here.
      if(pageIndex == rinfo.pagePointers.size() - 2) //NB 最后一页，因此没有随后的结束指针。
         throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_NO_MORE_PAGES_AVAILABLE));
      
      long nextPage = ((Long)rinfo.pagePointers.elementAt(pageIndex + 1)).longValue();
      ls[0] = nextPage;
      return getPage(nextPage);
   }
   
   /**
    * Mirror of getNextPage: ls[0] receives the previous page's start pointer, and the first page
    * throws because nothing precedes it.
    */
   public Vector getPrevPage(long pointer, long[] ls) throws Exception
   {
      //NB 检索上一页的指针
      if(rinfo.pagePointers == null)
         throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_REPORT_HAS_NO_DATA));
      
      Long pointerObj = new Long(pointer);
      int pageIndex = rinfo.pagePointers.indexOf(pointerObj);
      if(pageIndex == -1)
      {
         return null;
      }
      if(pageIndex == 0) //NB 第一页，因此没有上一页。
         throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_NO_MORE_PAGES_AVAILABLE));
      
      long prevPage = ((Long)rinfo.pagePointers.elementAt(pageIndex - 1)).longValue();
      ls[0] = prevPage;
      
      return getPage(prevPage);
   }

   
    public Vector getPage(int page, long[] ls) throws Exception
    {
       // Takes a zero-based page index; an index outside pagePointers makes elementAt throw
       // ArrayIndexOutOfBoundsException, and the last valid index still throws in getPage because
       // that entry only closes a page.
       long pagePointer = ((Long) rinfo.pagePointers.elementAt(page)).longValue();
       
       return getPage(pagePointer);
    }
    
      
    /**
     * 
     * @param pointers 指针列表
     * @param includeHdr - 页眉 
     * @param includeFtr - 页脚
     * @param includeDetail - 详细信息
     * @param includePageInfo - 页面中断等应根据指针列表中的指针筛选数据
     * @param includeDuplicate - 包括重复记录 - 例如，当获取丢失的Col-Header时不存在于列表中。
     */
   public void getData(Vector output, long[] pointers, 
         boolean includeHdr, boolean includeFtr, boolean includeDetail, boolean includePageInfo, 
         boolean includeDuplicate) throws Exception
   {
      // An absent or empty pointer list adds nothing to output.
      if(pointers == null)
         return;
      
      if(pointers.length == 0)
         return;
      
      long type = -1;
      DATMemoryRecord record = null;
      // Only the first and last elements bound the walk; the entries in between are matched
      // against record.current to decide which headers, footers and crosstab marks belong.
      long startPointer = pointers[0];
      long endPointer = pointers[pointers.length-1];
      
      long pointer = startPointer;
      long currentPointer = startPointer;
      int indexToCurrent = 0;
      // A start pointer of 0 means the beginning of the report and is replaced by
      // rinfo.startofrep.
      if(pointer == 0)
      {
    	  pointer = rinfo.startofrep;
      }
      
      // skipFields drops the FIELD records that follow a zone record rejected below; lastZone lets
      // the walk run past endPointer once so the zone at the bound is read too.
      boolean skipFields = false;
      boolean lastZone = false;
      
      while((pointer <= endPointer) || lastZone)
      {
   	     record = getRecord(pointer);
   	     
   	     // Moves currentPointer to the first list entry at or beyond the record just read,
   	     // resuming from indexToCurrent so the list is scanned once overall; e.g. pointers [100,
   	     // 300, 500] and a record at 200 move currentPointer to 300.
   	     if((pointer > currentPointer) && (pointer <= endPointer))
   	     {
   	    	 for(int i=indexToCurrent;i<pointers.length;i++)
   	    	 {
   	    		 indexToCurrent = i;
   	    		 currentPointer = pointers[i];
   	    		 if(pointers[i] >= pointer)
   	    			 break;
   	    	 }
   	     }
   	     
   	    pointer = getNextPointer();
   	    
   	    // A null record ends the walk, keeping what was already added to output.
   	    if(record == null)
   	       return;
   	    
      	type = record.type;
      	
           
        // Duplicates are either unwrapped to their base type or skipped; skipped ones fetch one
        // more pointer before continuing.
        if(isDuplicate((int)type))
        {
        	if(includeDuplicate)
        		type -= DUPLICATE;
        	else
            {
                pointer = getNextPointer();
                continue;
        	}  
        }
        
        // The first non-field record at or past endPointer sets lastZone and is still processed,
        // so the loop goes on beyond the bound to pick up that zone's fields; the next such record
        // returns.
        if((record.current >= endPointer) && (record.type != FIELD))
        {
        	if(lastZone)
        		return;
        	else					// return next zone
        		lastZone = true;
        }
        
        	
        // skip fields in the controled zone
   	     if((type == FIELD) && skipFields)
   	    	 continue;
   	     
   	    // Each non-field record resets the field filter from its own visibility, and the cases
   	    // below may still switch it on when they reject the record.
   	    if(type != FIELD)
		{
			skipFields = !record.visible;
		}
   	     
      	switch((int)type)
			{
				case((int) RH):
					// Report headers are kept only when visible, wanted and exactly equal to the
					// current listed pointer; otherwise their fields are suppressed, and report
					// footers follow the same rule with includeFtr.
					if(record.visible && (record.current == currentPointer) && includeHdr)
					{
						output.addElement(record);
					}
					else
					{
						skipFields = true;
					}
					break;
				case((int) RF):
   				     if(record.visible && (record.current == currentPointer) && includeFtr)
   				     {
   				        output.addElement(record);
   				     }
   				     else
   				     {
   				    	 skipFields = true;
   				     }
   				     break;
   				case((int) PH):
   				     // Page headers ignore the pointer list and depend only on includePageInfo,
   				     // visibility and includeHdr.
   				     if(includePageInfo && record.visible && includeHdr)
   				     {
   				        output.addElement(record);
   				     }
   				     else
   				     {
   				    	 skipFields = true;
   				     }
   				     break;
   				case((int) PF):
   				     if(includePageInfo && record.visible && includeFtr)
   				     {
   				        output.addElement(record);
   				     }
   				     else
   				     {
   				    	 skipFields = true;
   				     }
   				     break;
   				// Sections are always emitted and never suppress the fields after them, even when
   				// hidden.
   				case((int) SECTION):
   				     output.addElement(record);
   				     skipFields = false;
   				     break;
   				case((int) SECTION_END):
   				     break;
   				case((int) DETAIL):
   				     // skipFields was just set from this record's visibility, so a detail is kept
   				     // when it is visible and includeDetail is set, with no pointer matching.
   				     if(includeDetail && !skipFields)
   				     {
   				        output.addElement(record);
   				     }
   				     else
   				     {
   				    	 skipFields = true;
   				     }
   				     break;
   				case((int) FIELD):
   				     // Filtered fields were already skipped above, so only the visibility check
   				     // remains.
   				     if(!skipFields)
   				     {
   				    	 if(record.visible)
   				    		 output.addElement(record);
   				     }
   				     skipFields = false;
   				     break;
   				case((int) GH):
   				     // Group headers need includeHdr, visibility and an exact match with the
   				     // current listed pointer; group footers below follow the same rule with
   				     // includeFtr.
   				     if(includeHdr && !skipFields)
   				     {
   					    if(record.current == currentPointer)
   					    {
   					       output.addElement(record);
   					    }
   					    else
   					    {
   					    	skipFields = true;
   					    }
   				     }
   				     else
   				     {
   				    	 skipFields = true;
   				     }           
   				   
   				     break;
   				case((int) GF):
   				     if(includeFtr && !skipFields)
   				     {
   					    if(record.current == currentPointer)
   					    {
   					       output.addElement(record);
   					    }
   					    else
   					    {
   					    	skipFields = true;
   					    }
   				     }           
   				     else
   				     {
   				    	 skipFields = true;
   				     }
   				     break;
   				case((int) PAGE_BREAK):
   					 // A page break adds the record stored at the following page's start pointer,
   					 // found through nextPagePointer, rather than the break itself.
   					 if(includePageInfo)
   					 {
   							long lnext = nextPagePointer(record.current);
                     
                            DATMemoryRecord rtemp = getRecord(lnext);
                     
                            output.addElement(rtemp);        
   					 }
   			         break;
   				case((int) XTAB_START):
   					 // Crosstab marks need visibility and an exact pointer match; a rejected one
   					 // leaves skipFields as its visibility set it.
   					 if(record.visible && (record.current == currentPointer))
   					 {
   						 output.addElement(record);
   					 }
				     break;
   				case((int) XTAB_END):
				     if(record.visible && (record.current == currentPointer))
					 {
						 output.addElement(record);
					 }
				     break;
			}
         }
   }
   
   
   /*
    * ****************************************NB
    *  从指定页返回一个数据流*
    */
   public void getData(Vector output, long startPointer, long endPointer, 
      boolean includePageInfo, boolean includeDuplicate) throws Exception
   {
      // Reads every record in the half-open range from startPointer up to endPointer; unlike the
      // list-driven variant, nothing is matched against listed pointers.
      long type = -1;
      DATMemoryRecord record = null;
      long pointer = startPointer;
     
      if(pointer == 0)
      {
         pointer = rinfo.startofrep;
      }
      
      boolean skipFields = false;
      
      // Records at or after endPointer are never read, so the zone starting at the next page's
      // pointer is left to that page.
      while(pointer < endPointer)
      {
         record = getRecord(pointer);
         pointer = getNextPointer();
         
         if(record == null)
            return;
         
         type = record.type;
          
        if(isDuplicate((int)type))
        {
        	if(includeDuplicate)
        		type -= DUPLICATE;
        	else
            {
                pointer = getNextPointer();
                continue;
        	}  
        }
         	
       // skip fields in the controled zone
 	    if((type == FIELD) && skipFields)
 	    	continue;
 	     
 	    if(type != FIELD)
			skipFields = !record.visible;
 	     
         switch((int)type)
         {
            case((int) RH):
            case((int) RF):
            case((int) DETAIL):
            case((int) GH):
            case((int) GF):
                // Report, detail and group zones are kept when visible; a hidden one suppresses
                // the fields after it.
                if(record.visible)
                	output.addElement(record);
                else
                	skipFields = true;
                break;
            // A section is emitted even when hidden, but its hidden state, already copied into
            // skipFields, still drops the fields that follow.
            case((int) SECTION):
                output.addElement(record);
                break;
            case((int) PH):
            case((int) PF):
                if(includePageInfo && record.visible)
                {                   
                	output.addElement(record);
                }
                else
                	skipFields = true;
                break;
            case((int) FIELD):
               if(!skipFields)
               {
                  if(record.visible)
                  {
                     output.addElement(record);
                  }
               }
               
               break;
            case((int) SECTION_END):
               break;
            case((int) PAGE_BREAK):
            	 // As in the list-driven walk, the record at the next page's start pointer is
            	 // added in place of the break.
            	 if(includePageInfo)
            	 {
            		 			long lnext = nextPagePointer(record.current);
                     
                            DATMemoryRecord rtemp = getRecord(lnext);
                     
                            output.addElement(rtemp);                     
            	 }
                 break;
            case((int) XTAB_START):
            	 if(record.visible)
    			 {
            		output.addElement(record);
    			 }
			     break;
            case((int) XTAB_END):
			     if(record.visible)
				 {
            		output.addElement(record);
				 }
			     break;
         }
      }
   }
  
   
    /**
     * Reads a whole zone with duplicate copies left out.
     */
    public Vector readZone(long pointer) throws Exception
    {
       return readZone(pointer, true);
    }
    
    /**
     * Keeps duplicates out; completeZone chooses between the group-balanced walk and reading just
     * the start record with its fields.
     */
    public Vector readZone(long pointer, boolean completeZone) throws Exception
    {
       return readZone(pointer, completeZone, false);
    }
    
    /**
     * 
     * @param pointer 区域起始记录的指针
     * @param completeZone 读取一个库中的所有相关字段信息项
     * @param includeDuplicate - 包括重复的信息，例如在呈现丢失的表头时，当前记录的标题不包括在内。
     */
    public Vector readZone(long pointer, boolean completeZone, boolean includeDuplicate) throws Exception
    {
       Vector output = new Vector();
       // The start record is read and the pointer after it fetched at once; its type then decides
       // which of three walks follows.
       DATMemoryRecord record = getRecord(pointer);
       boolean skipFields = false;
  
       pointer = getNextPointer();
       
       long type = record.type;
       // A duplicate start record keeps its base type for the choice below, but unless duplicates
       // are wanted the fields after it are suppressed.
       if(isDuplicate(type))
       {
     	  skipFields = !includeDuplicate;
     	  type -= DUPLICATE;
       }
       
       if((type == RH) || (type == RF))
       {
    	  //如果基本类型是一个ReportHeader /Footer，则在读完这一区域后需要停止.
    	  completeZone = false;
       }
       
       // A field has no zone of its own, so null is returned instead of a list.
       if(type == FIELD)
       {
          return null;
       }
       
       if(type == SECTION)
       {
          //NB 本节中可能定义了所有类型的输入。 因此，请逐个读取元素并检查zone的结束标记。 最后，返回该列表(Vector)
          int sectionCount = 1;
          while(sectionCount > 0)
          {
             record = getRecord(pointer);
             pointer = getNextPointer();
   
             type = record.type;
             if(isDuplicate(type))
             {
           	    if(includeDuplicate)
           	    	type -= DUPLICATE;
           	    else
           	    {
           	    	skipFields = true;
           	    	continue;
           	    }
             }
             
	         // 未考虑跳过的节内字段
             if(type == SECTION)
             {
            	 sectionCount++;
            	 continue;
             }
             else if(type == SECTION_END)
             {
        	      sectionCount--;
        	      continue;
             }
             
             // Page headers, footers and breaks inside a section are never added and suppress the
             // fields after them; crosstab records match no branch and are dropped without
             // changing the filter.
             if((type == PH) || (type == PF) || (type == PAGE_BREAK))
            	 skipFields = true;
             else if(type == FIELD)
             {
            	 	if(skipFields)
            	 		continue;
            	 	if(record.visible)
                       output.addElement(record);
             }
             else if((type == GH) || (type == DETAIL) || (type == GF) || (type == RH) || (type == RF))
             {
            	 	skipFields = !record.visible;
            	 	if(skipFields)
            	 		continue;
            	 	if(record.visible)
                       output.addElement(record);
             }
             
             if(sectionCount <= 0)
             {
                return output;
             }
          }
          return output;
       }
        
       // Short mode: the start record if visible, then the run of FIELD records after it, ending
       // at the first record of any other type; duplicate flags are stripped here whatever
       // includeDuplicate says.
       if(!completeZone)
       {
    	  if(record.visible)
    		  output.addElement(record);
          pointer = getNextPointer();
          
          for(;;)
          {
             record = getRecord(pointer);
             type = record.type;
             if(isDuplicate(type))
             	 type -= DUPLICATE;
             
             if(type == FIELD)
             {
            	 if(record.visible)
                     output.addElement(record);
                  pointer = getNextPointer();
             }
             else
             {
                return output;
             }
          }
       }   
          
       // Complete mode balances group headers and footers: the start counts as one open group,
       // each GH opens another and each GF closes one.
       int groupCount = 1;   
       if(record.visible)
           output.addElement(record);
       pointer = getNextPointer();
       
       boolean stopFlag = false;
       
       for(;;)
       {
     	  // A failing read ends the walk and returns what was gathered instead of propagating the
     	  // exception, so a zone with no balancing footer ends only there.
     	  try
          {
             record = getRecord(pointer);
          }
          catch(Exception e)
          {
              break;
          }
          pointer = getNextPointer();
          
          type = record.type;
          
          if(isDuplicate(type))
          {
        	  if(includeDuplicate)
        		  type -= DUPLICATE;
        	  else
        	  {
        		  skipFields = true;
        		  continue;
        	  }          
          }
          
          // Once the group count reaches zero only trailing fields are accepted; the first other
          // record ends the zone.
          if(stopFlag)
          {
     	      if(type != FIELD)
     	    	  break;
          }
          
          // 未考虑跳过的节内字段
          if(type == SECTION)
          {
	      	  continue;
          }
          else if(type == SECTION_END)
          {
	          // A section end lifts field suppression set by an excluded duplicate or a hidden
	          // record.
	          if(skipFields)
	        	  skipFields = false;
        	  continue;
          }
          
          // 页眉/页脚记录不属于该区域
          if(type == FIELD)
          {
        	 if(skipFields)
        		continue;
         	 if(record.visible)
         		output.addElement(record);
          }
          else if((type == GH) || (type == DETAIL) || (type == RH) || (type == RF) || (type == GF))
          {
         	 if(type == GH)
         	    groupCount++;
         	 // A visible zone record lifts any field suppression still in force.
         	 if(skipFields)
         	    skipFields = !record.visible;
         	 if(record.visible)
         	    output.addElement(record);
          }
          
          // Example: start GH (1), nested GH (2), GF (1), GF (0) sets stopFlag, so the outer
          // footer's fields are still read and the next detail ends the zone.
          if(type == GF)
          {
        	 groupCount--;
        	 if(groupCount == 0)
        		 stopFlag = true;
          }
       }
   		   
       return output;
    }

}
