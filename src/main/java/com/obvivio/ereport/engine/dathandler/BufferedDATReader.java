/*
 * Turns an in-memory record list into one byte image: a header, then each record, then four
 * serialized tables. The vector holds the ReportInfo at index 0 and DATMemoryRecord entries after
 * it. Page and table-of-contents pointers in the ReportInfo name record indexes, and readBytes
 * rewrites them into byte offsets within the image. A header of identical layout is first written
 * with placeholder numbers to learn its length, so record offsets can be computed before the real
 * header is written. getRecord and getNextPointer give indexed access with a cursor one past the
 * last record fetched.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.Node;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.engine.lib.Bounds;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class BufferedDATReader extends BaseDATReader {
	private static final transient ResourceManager RM = BaseDATWriter.RM;
	/**
	 * Index 0 must hold the ReportInfo; the constructor and setRecords recompute dataSize from
	 * this vector's size.
	 */
	Vector records = null;
	/**
	 * Index of the next record, set by getRecord and reset to 0 whenever the vector is replaced.
	 */
	long currentPointer = 0;

	public BufferedDATReader(Vector recs) {
		records = recs;
		dataSize = records.size();
		// A failure here is only printed and leaves rinfo as it was; readBytes returns null
		// while rinfo is null.
		try {rinfo=readReportInfo();} catch (Exception E) {E.printStackTrace();}
		currentPointer = 0;

	}
	
	/**
	 * Replaces the vector but does not reread the ReportInfo, so rinfo still comes from the vector
	 * given to the constructor.
	 */
	public void setRecords(Vector recs){
		records=recs;
		dataSize=records.size();
		currentPointer=0;
	}

	/**
	 * The cursor is set to pointer+1 before the lookup, so getNextPointer then names the following
	 * record; index 0 holds the ReportInfo, which this cast does not accept.
	 */
	public DATMemoryRecord getRecord(long pointer) throws Exception {
		currentPointer = pointer + 1;
		return (DATMemoryRecord) records.elementAt((int)pointer);
	}

	public long getNextPointer() {
		return currentPointer;
	}
	/**
	 * Walks from index 0, nulling each record's value and clearing its properties; on reaching a
	 * ReportInfo it returns at once, so the vector is emptied only when it holds none.
	 */
	public void finalizeBDR() throws Exception {
	     Globals.debugMessage(RM.getString(R_dathandler.MSG_BDR_DELETING_RECS_FROM_MEMORY));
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

	/**
	 * Returns the report info held as the first record, after indexing its
	 * control table.
	 * 
	 * @return ReportInfo object stored as the first record.
	 * @throws IOException
	 */
	public ReportInfo readReportInfo() throws IOException {
		// firstElement throws on an empty vector, and the element must be a ReportInfo.
		ReportInfo retval=(ReportInfo)records.firstElement();
		try {
			retval.controlTable.createIndex();
		} catch (Exception E) {
			E.printStackTrace();
			// Any failure to index the control table is passed on to the caller.
			throw new IOException(E.getMessage(), E);
		}
		return (ReportInfo)records.firstElement();
	}

	/**
	 * Returns null while no ReportInfo or vector is present; otherwise returns the image, after
	 * putting record indexes back into the TOC elements.
	 */
	public byte[] readBytes() throws Exception{
		if(rinfo == null ||  records==null) return null;
		long sp=0;
		ByteArrayOutputStream baosH=new ByteArrayOutputStream();
		DataOutputStream dosH = new DataOutputStream(baosH);
		
		// Placeholder header: each fixed-width field has the same size as its counterpart in the
		// real header, and the variable-length sections come from the same rinfo, so the length
		// measured into sp equals the real header's length.
		dosH.writeLong(10000L);
		dosH.writeLong(-1);
		dosH.writeDouble(0);
		
		dosH.writeDouble(0);
		dosH.writeDouble(0);
		dosH.writeDouble(0);
		dosH.writeDouble(0);
		dosH.writeDouble(0);
		dosH.writeDouble(0);
		dosH.writeInt(0);
		dosH.writeInt(0);
		dosH.writeInt(0);
		
		writeBGImage(dosH);
		writeHTMLProperties(dosH);
		writeDHTMLProperties(dosH);
		writePDFProperties(dosH);
		writeCSVProperties(dosH);
		writeEMAILProperties(dosH);
		
		dosH.writeDouble(0);
		dosH.writeInt(0);
		
		dosH.writeLong(0);
		dosH.writeLong(0);
		dosH.writeLong(0);
		dosH.writeLong(0);
		
		
		dosH.flush();
		dosH.close();
		// sp is the header length, which is also the byte offset of the first record.
		sp=baosH.toByteArray().length;		
		baosH.close();
		dosH=null;
		baosH=null;
		
		ByteArrayOutputStream baosD=new ByteArrayOutputStream();
		DataOutputStream dosD = new DataOutputStream(baosD);
		long current=0;
		

		DATMemoryRecord rec = null;
		
//		Take the current starting point into account.

		current=sp;
		
//		preserve the real file locations of all the internal pointers.
		
		TOCElement currTOC=null;
		// Collects the byte offset of each page's first record, in the order of
		// rinfo.pagePointers.
		Vector newPagePointers=new Vector();
		
		Enumeration epages=rinfo.pagePointers.elements();
		Node nCurr=rinfo.tocPointers.getRoot();
		// Maps a record index to the TOC elements whose associated pointer names that record and
		// has not been reached yet.
		Hashtable aptable=new Hashtable();
		// cpp is the next page's record index, or -1 when there are no pages, which no loop index
		// matches; each page pointer is looked for only after the previous one matched, so they
		// must ascend.
		long cpp=epages.hasMoreElements()?((Long)epages.nextElement()).longValue():-1;
		long ctp=-1;
		// ctp is the record index of the current TOC element; ctap is the smallest pending
		// associated index, starting at records.size(), which the loop never reaches.
		long ctap=records.size();
		
		if(nCurr != null) {
			currTOC=(TOCElement) nCurr.getObject();
			nCurr=nCurr.getNext();

			ctp=currTOC.getPointer();
			ctap=currTOC.getAssociatedPointer();
			
			// An associated pointer before the first record is resolved at once. Any other one is
			// parked in aptable under its record index until that record is reached.
			if(ctap<1){
				currTOC.backupAssociatedPointer();
				currTOC.setAssociatedPointer(((DATMemoryRecord) records.elementAt((int) currTOC.getBackupAssociatedPointer())).current);
				ctap=records.size();
			} else {
				Vector v=(Vector)aptable.get(new Long(ctap));
				if(v==null) {
					aptable.put(new Long(ctap),v=new Vector());
				}
				v.addElement(currTOC);
			}
		}
		
		byte[] b;
		
		
		//Replace the pointers in the TOC accordingly
		for(int i=1;i<records.size();i++){
			rec = (DATMemoryRecord) records.elementAt(i);
			
			// The offset is taken before the record is written. Example: with a 200-byte header
			// and a first record whose fill color, value and properties are all null, that record
			// takes 25 fixed bytes plus three 4-byte -1 markers, so the next record starts at 237.
			current=sp+dosD.size();
			// Kept so a later TOC element whose associated record is already written can take its
			// offset at once.
			rec.fcurrent=current;
//			page pointer check
			if(i==cpp) {
				newPagePointers.addElement(new Long(current));
				if(epages.hasMoreElements()) cpp=((Long)epages.nextElement()).longValue();
			}
//			TOC pointer check
			if (i==ctp){
				// The record index is backed up so it can be restored once the image is built.
				currTOC.backupPointer();
				currTOC.setPointer(current);
				//there are more.
				if(nCurr != null){
					currTOC=(TOCElement) nCurr.getObject();
					nCurr=nCurr.getNext();
					ctp=currTOC.getPointer();
					long ctemp=currTOC.getAssociatedPointer();
					// The associated record is this one or an earlier one, so its fcurrent is
					// already final.
					if(ctemp<=i){
						currTOC.backupAssociatedPointer();
						currTOC.setAssociatedPointer(((DATMemoryRecord) records.elementAt((int) currTOC.getBackupAssociatedPointer())).fcurrent);
					} else {
						Vector v=(Vector)aptable.get(new Long(ctemp));
						if(v==null) {
							aptable.put(new Long(ctemp),v=new Vector());
						}
						v.addElement(currTOC);
						// The new key may be lower than the pending minimum, so ctap must drop to
						// it.
						ctap=Math.min(ctap,ctemp);
					}
				}
			}
			
//			associated pointer check
			if(i==ctap){
				Vector v=(Vector)aptable.get(new Long(i));
				for(int j=0;j<v.size();j++) {
					TOCElement t=(TOCElement)v.elementAt(j);
					t.backupAssociatedPointer();
					t.setAssociatedPointer(current);
				}
				aptable.remove(new Long(i));
//				Skip to the next.
				Enumeration et=aptable.keys(); 
				// Every key left is above i, as keys are parked above the record being written and
				// each is removed when reached; ctap becomes the smallest, or records.size()+1.
				ctap=records.size()+1;
				while(et.hasMoreElements()) {
					ctap=Math.min(ctap,((Long)et.nextElement()).longValue());
				}
			}
			
			//Write out the new record.
			dosD.writeLong(rec.type);
			dosD.writeInt(rec.idOffset);
			dosD.writeInt(rec.boundOffset);
			dosD.writeBoolean(rec.visible);
			dosD.writeLong(current); //the byte offset replaces the record's own pointer
			
//			Colors and Serialized objects can be dumped back.
			b=objectBytes(rec.getFillColor());
			if(b==null) {
				dosD.writeInt(-1);
			} else {
				dosD.writeInt(b.length);
				dosD.write(b);
			}
			b=objectBytes(rec.value);
			if(b==null) {
				dosD.writeInt(-1);
			} else {
				dosD.writeInt(b.length);
				dosD.write(b);
			}
			b=objectBytes(rec.properties);
			if(b==null) {
				dosD.writeInt(-1);
			} else {
				dosD.writeInt(b.length);
				dosD.write(b);
			}
			dosD.flush();
		}
		
//		append the Control Table
		
		long ctloc=sp+dosD.size();
		// The four tables follow the records, each as a 4-byte length and serialized bytes with no
		// null marker, so writeTables must have set all of them; their offsets go into the header.
		b=objectBytes(rinfo.controlTable);
		dosD.writeInt(b.length);
		dosD.write(b);
		dosD.flush();
		
//		append the Page Pointers table. from the newPagePointers.
		
		long pploc=sp+dosD.size();
		// Holds byte offsets, not the record indexes held in rinfo.pagePointers.
		b=objectBytes(newPagePointers);
		dosD.writeInt(b.length);
		dosD.write(b);
		dosD.flush();
				
//		append the table of content table.
		
		long tocloc=sp+dosD.size();
		// Serialized while its elements still hold byte offsets.
		b=objectBytes(rinfo.tocPointers);
		dosD.writeInt(b.length);
		dosD.write(b);
		dosD.flush();
			
//		append the Force Resolve table.
		
		long frloc=sp+dosD.size();
		b=objectBytes(rinfo.resolvedFR);
		dosD.writeInt(b.length);
		dosD.write(b);
		dosD.flush();
	
		
//		Create the Header;
		ByteArrayOutputStream baosR=new ByteArrayOutputStream();
		DataOutputStream dosR = new DataOutputStream(baosR);
		
		// Real header: 10000 matches the ReportInfo type, and sp replaces the -1 placeholder.
		dosR.writeLong(10000L);
		dosR.writeLong(sp);
		dosR.writeDouble(rinfo.pageResolution);
		
		dosR.writeDouble(rinfo.pageWidth);
		dosR.writeDouble(rinfo.pageHeight);
		dosR.writeDouble(rinfo.leftMargin);
		dosR.writeDouble(rinfo.rightMargin);
		dosR.writeDouble(rinfo.topMargin);
		dosR.writeDouble(rinfo.bottomMargin);
		dosR.writeInt(rinfo.pborderColor.getRGB());
		dosR.writeInt(rinfo.pborderStyle);
		dosR.writeInt(rinfo.iPageOrientation);

		writeBGImage(dosR);
		writeHTMLProperties(dosR);
		writeDHTMLProperties(dosR);
		writePDFProperties(dosR);
		writeCSVProperties(dosR);
		writeEMAILProperties(dosR);
		
		dosR.writeDouble(rinfo.wideX);
		dosR.writeInt(rinfo.pageCount);
		
		// Offsets of the four tables, counted from the start of the image.
		dosR.writeLong(ctloc);
		dosR.writeLong(pploc);
		dosR.writeLong(tocloc);
		dosR.writeLong(frloc);
		
//		Append the record data to the header.
		dosD.close();
		byte[] append=baosD.toByteArray();
		baosD.close();
		dosD=null;
		baosD=null;
		// The data follows the header directly, which is why every offset above was counted from
		// sp.
		dosR.write(append);
		
		
		dosR.flush();
		dosR.close();
		
		// Every TOC element and page pointer must have been matched to a record; otherwise the
		// built image is not returned.
		if(nCurr != null) throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_TOC_NOT_CLEARED));
		if(epages.hasMoreElements()) throw new RuntimeException(RM.getString(R_dathandler.ERR_MSG_PAGE_POINTERS_NOT_MAPPED));
		
		// Puts record indexes back into the TOC elements, so rinfo holds indexes again while the
		// image keeps the offsets already serialized.
		nCurr=rinfo.tocPointers.getRoot();
		TOCElement t=null;
		while(nCurr != null){
			t=(TOCElement)nCurr.getObject();
			nCurr=nCurr.getNext();
			t.restorePointer();
			t.restoreAssociatedPointer();
		}
	   Globals.debugMessageLN(RM.getString(R_dathandler.MSG_SUCCESSFULLY_GENERATED_JOI));
		return baosR.toByteArray();
	}
	
	/**
	 * Java serialization of o; null gives null, which callers write as length -1.
	 */
	private byte[] objectBytes(Object o)throws IOException {
		if(o==null) return null;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		ObjectOutputStream oos=new ObjectOutputStream(baos);
		oos.writeObject(o);
		oos.close();
		byte[] b=baos.toByteArray();
		return b;
	}
	/**
	 * An empty or null style or URL is written as a single space, since writeUTF cannot take null;
	 * a missing location is written as four zeros.
	 */
	private void writeBGImage(DataOutputStream outputFile) throws Exception {
		// read BG IMage Info.
		String bgImageStyle = rinfo.getBGImageStyle();
		String bgImageURL = rinfo.getBGImageURL();

		if (bgImageStyle != null && !bgImageStyle.equals(""))
			outputFile.writeUTF(bgImageStyle);
		else
			outputFile.writeUTF(" ");
		if (bgImageURL != null && !bgImageURL.equals(""))
			outputFile.writeUTF(bgImageURL);
		else
			outputFile.writeUTF(" ");

		Bounds bn = rinfo.getBGImageLocation();

		if (bn != null) {
			outputFile.writeDouble(bn.x);
			outputFile.writeDouble(bn.y);
			outputFile.writeDouble(bn.width);
			outputFile.writeDouble(bn.height);
		} else {
			outputFile.writeDouble(0);
			outputFile.writeDouble(0);
			outputFile.writeDouble(0);
			outputFile.writeDouble(0);
		}

	}

	private void writeHTMLProperties(DataOutputStream outputFile)
			throws Exception {
		// read html properties
		Properties outputProperties = getOutputProperties();

		// Each value is cast and unboxed as stored, so a missing flag or wrong type throws; title
		// and author are written again in the HTML, DHTML and PDF sections.
		outputFile.writeUTF((String) outputProperties.get("ALL_REPORTTITLE"));
		outputFile.writeUTF((String) outputProperties.get("ALL_AUTHOR"));
		outputFile.writeBoolean(((Boolean) outputProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("HTML_SHOW_TOC")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("HTML_PRESERVE_COLOR")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("HTML_PRESERVE_FONT")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("HTML_CACHE")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("HTML_PRESERVE_PAGE_BREAK")).booleanValue());

	}

	private void writeDHTMLProperties(DataOutputStream outputFile)
			throws Exception {
		// read dhtml properties
		Properties outputProperties = getOutputProperties();

		outputFile.writeUTF((String) outputProperties.get("ALL_REPORTTITLE"));
		outputFile.writeUTF((String) outputProperties.get("ALL_AUTHOR"));
		outputFile.writeBoolean(((Boolean) outputProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("DHTML_SHOW_TOC")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("DHTML_PRESERVE_COLOR")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("DHTML_PRESERVE_FONT")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("DHTML_CACHE")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties.get("DHTML_PRESERVE_PAGE_BREAK")).booleanValue());
		outputFile.writeUTF((String) outputProperties.get("DHTML_TARGET_BROWSER"));
	}

	private void writePDFProperties(DataOutputStream outputFile)
			throws Exception {
		// read pdf properties
		Properties outputProperties = getOutputProperties();

		outputFile
				.writeUTF((String) outputProperties.get("ALL_REPORTTITLE"));
		outputFile
				.writeUTF((String) outputProperties.get("ALL_AUTHOR"));
		outputFile.writeBoolean(((Boolean) outputProperties
				.get("PDF_ZIPPED_OUTPUT")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties
				.get("PDF_SHOW_TOC")).booleanValue());

		outputFile
				.writeUTF((String) outputProperties.get("PDF_SUBJECT"));
		// Magnification values must be stored as Integer objects.
		outputFile.writeInt(((Integer) outputProperties
				.get("PDF_MAGNIFICATION")).intValue());
		outputFile.writeInt(((Integer) outputProperties
				.get("PDF_MAGNIFICATION_PERCENT")).intValue());

		outputFile.writeBoolean(((Boolean) outputProperties
				.get("PDF_SHOW_URL")).booleanValue());

	}

	private void writeCSVProperties(DataOutputStream outputFile)
			throws Exception {
		// read csv properties
		Properties outputProperties = getOutputProperties();

		// All three strings must be present, since writeUTF throws on null.
		outputFile.writeUTF((String) outputProperties
				.get("CSV_SEPARATOR"));
		outputFile
				.writeUTF((String) outputProperties.get("CSV_TEXTQUALIFIER"));
		outputFile.writeUTF((String) outputProperties.get("CSV_ENCODING"));

		outputFile.writeBoolean(((Boolean) outputProperties
				.get("CSV_PRESERVE_LINEBREAKS")).booleanValue());
		outputFile.writeBoolean(((Boolean) outputProperties
				.get("CSV_PRESERVE_PAGEBREAKS")).booleanValue());

	}

	private void writeEMAILProperties(DataOutputStream outputFile)
			throws Exception {
		// read email properties
		Properties outputProperties = getOutputProperties();

		outputFile.writeUTF((String) outputProperties
				.get("EMAIL_SMTPSERVER"));
		outputFile.writeUTF((String) outputProperties.get("EMAIL_SENDER"));
		// Recipients may be stored as a Vector of strings, joined with commas, or as a single
		// String.
		outputFile.writeUTF(outputProperties.get("EMAIL_RECIPIENTS") instanceof Vector ? String.join(",", (Vector) outputProperties.get("EMAIL_RECIPIENTS")) : (String) outputProperties.get("EMAIL_RECIPIENTS"));

		outputFile.writeUTF((String) outputProperties.get("EMAIL_SUBJECT"));
		outputFile.writeUTF((String) outputProperties.get("EMAIL_NOTES"));
		// Report types and attachments fall back to 0 and an empty string when absent; the other
		// email fields have no fallback.
		outputFile.writeInt(outputProperties.get("EMAIL_REPORTTYPES") == null ? 0 : ((Integer) outputProperties
				.get("EMAIL_REPORTTYPES")).intValue());
		outputFile
				.writeUTF(outputProperties.get("EMAIL_ATTACHMENTS") == null ? "" : outputProperties.get("EMAIL_ATTACHMENTS") instanceof Vector ? String.join(",", (Vector) outputProperties.get("EMAIL_ATTACHMENTS")) : (String) outputProperties.get("EMAIL_ATTACHMENTS"));

	}
}
