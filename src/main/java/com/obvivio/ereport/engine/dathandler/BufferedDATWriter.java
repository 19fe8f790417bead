/*
 * Builds the record vector that BufferedDATReader turns into a byte image. writeReportInfo copies
 * page layout, background and output settings into rinfo and appends it. writeRecord appends one
 * DATMemoryRecord per call, with its current set to the vector's size before the add. writeTables
 * attaches the pointer tables last, and getRecords hands over this same vector rather than a copy.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.util.Properties;
import java.util.Vector;

/**
 * Collects records in memory for BufferedDATReader. writeReportInfo must run before the first
 * writeRecord so that the ReportInfo sits at index 0 and each record's current equals its vector
 * index.
 */
public class BufferedDATWriter extends BaseDATWriter {
	private static final transient ResourceManager RM=BaseDATWriter.RM;
	Vector records = new Vector();

	/**
	 * Value and properties are stored by reference; current is read before the add, so it is the
	 * index the record gets.
	 */
	public void writeRecord(long type, int idOffset, int boundOffset, int printIndex,Object value, boolean visible, Properties properties, Color clrFillColor)throws Exception {
		if ((type != 9L) && (visible)&&(type!=4L))
			recCount++; // hidden records and record types 9 and 4 are not counted
		DATMemoryRecord record=new DATMemoryRecord();
		
		record.current	=getCurrentPointer();
		record.type 	=type;
		record.idOffset	=idOffset;
		record.boundOffset=boundOffset;
		record.printIndex=printIndex;
		record.visible	=visible;
		record.value	=value;
		record.properties=properties;
		record.setFillColor(clrFillColor);
		
		records.addElement(record);
	}
	
	/**
	 * Equals the index that the next appended element takes.
	 */
	public long getCurrentPointer() throws Exception {
		return (records.size());
	}
	
	public void writeReportInfo()throws Exception {


		rinfo.type = 10000L;
		rinfo.pageResolution = PageResolution;
		rinfo.pageWidth = PageWidth;
		rinfo.pageHeight = PageHeight;
		rinfo.leftMargin = LeftMargin;
		rinfo.rightMargin = RightMargin;
		rinfo.topMargin = TopMargin;
		rinfo.bottomMargin = BottomMargin;
		rinfo.pborderColor = pborderColor;
		rinfo.pborderStyle = pborderStyle;

		rinfo.setBGImageStyle(bgImageStyle);
		rinfo.setBGImageURL(bgImageURL);
		rinfo.setBGImageLocation(bgImageLocation);
		rinfo.iPageOrientation = iPageOrientation;
		
		//add output properties
		rinfo.setOutputProperties(outputProperties);		

		records.addElement(rinfo);
		// Index of the first record after the ReportInfo: 1 when the vector was empty.
		rinfo.startofrep=records.size();
	}
	
	/**
	 * Must be called before BufferedDATReader.readBytes. The tables are shared by reference,
	 * not copied.
	 */
	public void writeTables(double wideX, int pagecount) throws Exception {
		rinfo.wideX = wideX;
		rinfo.pageCount = pagecount;
		rinfo.controlTable=controlTable;
		rinfo.pagePointers=(pagePointers);
		rinfo.tocPointers=(tocPointers);
		rinfo.resolvedFR=(resolvedFR);
	}
	
	/**
	 * Replaces the vector rather than clearing it, so a vector already handed to a reader keeps
	 * its contents.
	 */
	public void resetAll() {
		super.resetAll();
		records=new Vector();
	}
	
	public Vector getRecords() {return records;}
	
/**
 * Walks from index 0, nulling values and clearing properties, and returns as soon as it reaches a
 * ReportInfo, so the vector is emptied only when it holds none.
 */
public void finalizeBDW() throws Exception {
	Globals.debugMessage(RM.getString(R_dathandler.MSG_BDW_DELETING_RECS_FROM_MEMORY));
	if(records!=null){
		DATMemoryRecord dmr;
	 	for(int i=0;i<records.size();i++) {
			Object o = records.elementAt(i);
			if(o instanceof DATMemoryRecord) {
				dmr=(DATMemoryRecord)o;
				dmr.value = null;
				if(dmr.properties != null) dmr.properties.clear();
				dmr.properties=null;
			} else if (o instanceof ReportInfo) {
						Globals.debugMessageLN(RM.getString(R_dathandler.MSG_DONE));
						return;
					}
		}
		records.removeAllElements();
	}
   Globals.debugMessageLN(RM.getString(R_dathandler.MSG_DONE));

}


}
