/*
 * Writes a report data file in the layout that FileDATReader reads back. writeReportInfo must be
 * called first: it writes the header, leaves zero or placeholder slots for the page count, wide X
 * and four table offsets, and leaves the file pointer where records begin. writeRecord is then
 * called once per record, and writeTables goes last: it fills the reserved slots and appends the
 * four serialized tables. The private write methods for each format must keep the same order and
 * field types as the matching read methods in FileDATReader.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

public class FileDATWriter extends BaseDATWriter {
 RandomAccessFile outputFile=null;

 /**
  * These six offsets are set only by writeReportInfo and used by writeTables; until then they are
  * 0, and writeTables would overwrite the header.
  */
 private long pagecountLoc; // location of page count
 private long widexLoc; // location of widex
 private long controlTableLoc; // location of control table pointer
 private long pagePointerLoc; // location of page pointer
 private long tocPointerLoc; // location of toc pointer
 private long frPointerLoc; // location of resolved FR pointer

 public FileDATWriter(String fileName) throws IOException {
  // Opening and closing a FileOutputStream creates or empties the file, so no bytes from an older
  // file stay past the new data; writeTables relies on length() being the true end of what was
  // written.
  FileOutputStream f=new FileOutputStream(fileName);
  f.close();
  outputFile=new RandomAccessFile(fileName,"rw");
 }

 public FileDATWriter(File f) throws IOException {
  FileOutputStream fos=new FileOutputStream(f);
  fos.close();
  outputFile=new RandomAccessFile(f,"rw");
 }

 public void writeRecord(
  long type,
  int idOffset,
  int boundOffset,
  int printIndex,
  Object value,
  boolean visible,
  Properties properties,
  Color clrFillColor)
  throws Exception {
  // Only records that are visible and whose type is neither 9 nor 4 are counted in recCount.
  if(type!=9) {
   if(visible) {
    if (type!=4) recCount++;
   }
  }
  
  // Find the current location
  long current=getCurrentPointer();
  // The layout must match FileDATReader.getRecord exactly: type, idOffset, boundOffset, visible,
  // the record's own start offset, then three blocks that each hold a length and serialized bytes.
  outputFile.writeLong(type);
  outputFile.writeInt(idOffset);
  outputFile.writeInt(boundOffset);
  outputFile.writeBoolean(visible);
  outputFile.writeLong(current);
  byte[] b=objectBytes(clrFillColor);
  // -1 marks a null object; the reader treats any length of 0 or less as null and reads no bytes.
  if (b==null) outputFile.writeInt(-1);
  else{
   outputFile.writeInt(b.length);
   outputFile.write(b);
  }
  b=objectBytes(value);
  if (b==null) outputFile.writeInt(-1);
  else{
   outputFile.writeInt(b.length);
   outputFile.write(b);  
  }
  b=objectBytes(properties);
  if (b==null) outputFile.writeInt(-1);
  else{
   outputFile.writeInt(b.length);
   outputFile.write(b);  
  }
 }
 
 public long getCurrentPointer() throws Exception {
  return outputFile.getFilePointer();
 }
 
 public void writeReportInfo() throws Exception {
  outputFile.seek(0);
  // The header opens with a fixed long (10000) and a -1 placeholder at offset 8 for the start of
  // the records, which is filled in at the end of this method.
  outputFile.writeLong(10000L);
  outputFile.writeLong(-1L);
  outputFile.writeDouble(PageResolution);
  outputFile.writeDouble(PageWidth);
  outputFile.writeDouble(PageHeight);
  outputFile.writeDouble(LeftMargin);
  outputFile.writeDouble(RightMargin);
  outputFile.writeDouble(TopMargin);
  outputFile.writeDouble(BottomMargin);
  // Only the packed RGB int of the border colour is stored; the reader rebuilds it with new
  // Color(int), so any alpha is lost.
  outputFile.writeInt(pborderColor.getRGB() );
  outputFile.writeInt(pborderStyle);
  outputFile.writeInt(iPageOrientation);
  
  writeBGImage();
  
  //write output format properties
  writeHTMLProperties();    
  writeDHTMLProperties(); 
      
  writePDFProperties();    
  writeCSVProperties();
  writeEMAILProperties();
  
  // wideX is not known yet, so -1 and a page count of 0 are written here and later replaced in
  // place by writeTables, in the same order the reader reads them.
  widexLoc=outputFile.getFilePointer();
  outputFile.writeDouble(-1);
  pagecountLoc=outputFile.getFilePointer();
  outputFile.writeInt(0);

  // Write out the seek pointers
  controlTableLoc=outputFile.getFilePointer(); // for the control table
  outputFile.writeLong(0); 
  pagePointerLoc=outputFile.getFilePointer(); // for the page pointers
  outputFile.writeLong(0);
  tocPointerLoc=outputFile.getFilePointer(); // for the toc pointers
  outputFile.writeLong(0);
  frPointerLoc=outputFile.getFilePointer(); // For FR pointers
  outputFile.writeLong(0);
  
  // the records start here; the readers take this as the start of the report
  long startofrep=outputFile.getFilePointer();
  // Offset 8 is the slot right after the leading long; seeking back to startofrep afterwards
  // leaves writeRecord appending records from there.
  outputFile.seek(8);
  outputFile.writeLong(startofrep);
  outputFile.seek(startofrep);
 }

 /**
  * Each table is appended at the current end of the file, and its offset goes into its reserved
  * slot. For example, if the records end at 5000, the control table's offset is 5000 and it takes
  * bytes 5000 to 5003 plus its length. Every table must be non-null here, because b.length is read
  * without a check.
  */
 public void writeTables(double wideX, int pagecount) throws Exception {
  // output the report info
  outputFile.seek(widexLoc);
  outputFile.writeDouble(wideX);
  outputFile.seek(pagecountLoc);
  outputFile.writeInt(pagecount);
  long lTemp=outputFile.length();
  
  outputFile.seek(controlTableLoc);
  outputFile.writeLong(lTemp);     
  outputFile.seek(lTemp);
  byte[] b=objectBytes(controlTable);
  outputFile.writeInt(b.length);
  outputFile.write(b);

  lTemp=outputFile.length();
  outputFile.seek(pagePointerLoc);
  outputFile.writeLong(lTemp);
  outputFile.seek(lTemp);
  b=objectBytes(pagePointers);
  outputFile.writeInt(b.length);
  outputFile.write(b);
  
  lTemp=outputFile.length();
  outputFile.seek(tocPointerLoc);
  outputFile.writeLong(lTemp);
  outputFile.seek(lTemp);
  b=objectBytes(tocPointers);
  outputFile.writeInt(b.length);
  outputFile.write(b);

  lTemp=outputFile.length();
  outputFile.seek(frPointerLoc);
  outputFile.writeLong(lTemp);
  outputFile.seek(lTemp);
  b=objectBytes(resolvedFR);
  outputFile.writeInt(b.length);
  outputFile.write(b);
  
 }
 /**
  * Each object gets its own ObjectOutputStream, so each block carries its own stream header; the
  * reader needs this, since it opens a new ObjectInputStream for every block.
  */
 private byte[] objectBytes(Object o) throws IOException {
  if (o==null) return null;
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  ObjectOutputStream oos     = new ObjectOutputStream(baos);
  oos.writeObject(o);
  oos.close();
  byte[] b=baos.toByteArray();
  return b;
 }
 
 private void writeBGImage() throws Exception {
 
  // A null or empty style or URL is written as a single space, so the reader gets " " back, not an
  // empty string.
  if ((bgImageStyle == null) || bgImageStyle.equals("")) {
   outputFile.writeUTF(" ");
  }else {
   outputFile.writeUTF(bgImageStyle);
  }
  
  if ((bgImageURL == null) || bgImageURL.equals("")) {
   outputFile.writeUTF(" ");
  }else {
   outputFile.writeUTF(bgImageURL);
  }
    
  Bounds bn = bgImageLocation;
  // The four doubles are read back as the Bounds constructor arguments in x, y, width, height
  // order; a null location becomes four zeros.
  if (bn != null) {
   outputFile.writeDouble(bn.x);
   outputFile.writeDouble(bn.y);
   outputFile.writeDouble(bn.width);
   outputFile.writeDouble(bn.height);  
  } else {
   outputFile.writeDouble(0.0);
   outputFile.writeDouble(0.0);
   outputFile.writeDouble(0.0);
   outputFile.writeDouble(0.0);    
  }
 }

 /**
  * This method is used to write the output properties 
  * for HTML format to the serialized file.
  * 
  */
 private void writeHTMLProperties() throws Exception {
   // Every key read here must be present with the cast type, or the cast or writeUTF fails.
   // writeUTF also fails when a string encodes to more than 65535 bytes.
   outputFile.writeUTF((String)outputProperties.get("ALL_REPORTTITLE")); 
   outputFile.writeUTF((String)outputProperties.get("ALL_AUTHOR")); 
   outputFile.writeBoolean(((Boolean)outputProperties.get("HTML_ZIPPED_OUTPUT")).booleanValue()); 
   outputFile.writeBoolean(((Boolean)outputProperties.get("HTML_SHOW_TOC")).booleanValue()); 
   outputFile.writeBoolean(((Boolean)outputProperties.get("HTML_PRESERVE_COLOR")).booleanValue()); 
   outputFile.writeBoolean(((Boolean)outputProperties.get("HTML_PRESERVE_FONT")).booleanValue()); 
   outputFile.writeBoolean(((Boolean)outputProperties.get("HTML_CACHE")).booleanValue()); 
   outputFile.writeBoolean(((Boolean)outputProperties.get("HTML_PRESERVE_PAGE_BREAK")).booleanValue()); 
 }
 
 private void writeDHTMLProperties() throws Exception {
  // Title and author are written again for the DHTML, HTML and PDF blocks. The reader puts each
  // copy into the same key, so the last copy read wins.
  outputFile.writeUTF((String)outputProperties.get("ALL_REPORTTITLE")); 
  outputFile.writeUTF((String)outputProperties.get("ALL_AUTHOR")); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("DHTML_ZIPPED_OUTPUT")).booleanValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("DHTML_SHOW_TOC")).booleanValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("DHTML_PRESERVE_COLOR")).booleanValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("DHTML_PRESERVE_FONT")).booleanValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("DHTML_CACHE")).booleanValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("DHTML_PRESERVE_PAGE_BREAK")).booleanValue()); 
  outputFile.writeUTF((String)outputProperties.get("DHTML_TARGET_BROWSER")); 
 }
 /**
   * This method is used to write the output properties 
   * for PDF format to the serialized file.
   * 
   */
 private void writePDFProperties() throws Exception {
  outputFile.writeUTF((String)outputProperties.get("ALL_REPORTTITLE")); 
  outputFile.writeUTF((String)outputProperties.get("ALL_AUTHOR"));    
  outputFile.writeBoolean(((Boolean)outputProperties.get("PDF_ZIPPED_OUTPUT")).booleanValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("PDF_SHOW_TOC")).booleanValue()); 
  outputFile.writeUTF((String)outputProperties.get("PDF_SUBJECT"));
  // Magnification and its percent are stored as ints and read back as Integer values.
  outputFile.writeInt(((Integer)outputProperties.get("PDF_MAGNIFICATION")).intValue()); 
  outputFile.writeInt(((Integer)outputProperties.get("PDF_MAGNIFICATION_PERCENT")).intValue()); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("PDF_SHOW_URL")).booleanValue()); 
 }

 private void writeCSVProperties() throws Exception{
  // The three CSV strings must not be null, because writeUTF cannot write null.
  outputFile.writeUTF((String)outputProperties.get("CSV_SEPARATOR")); 
  outputFile.writeUTF((String)outputProperties.get("CSV_TEXTQUALIFIER"));    
  outputFile.writeUTF((String)outputProperties.get("CSV_ENCODING")); 
  outputFile.writeBoolean(((Boolean)outputProperties.get("CSV_PRESERVE_LINEBREAKS")).booleanValue());
  outputFile.writeBoolean(((Boolean)outputProperties.get("CSV_PRESERVE_PAGEBREAKS")).booleanValue());
 }
 
 private void writeEMAILProperties() throws Exception{
  outputFile.writeUTF((String)outputProperties.get("EMAIL_SMTPSERVER")); 
  outputFile.writeUTF((String)outputProperties.get("EMAIL_SENDER")); 
  // Recipients may be held as a Vector of strings or as one string; a Vector ["a","b"] is stored
  // as "a,b", and the reader gets the joined string back.
  outputFile.writeUTF(outputProperties.get("EMAIL_RECIPIENTS") instanceof java.util.Vector ? String.join(",", (java.util.Vector)outputProperties.get("EMAIL_RECIPIENTS")) : (String)outputProperties.get("EMAIL_RECIPIENTS")); 
  outputFile.writeUTF((String)outputProperties.get("EMAIL_SUBJECT")); 
  outputFile.writeUTF((String)outputProperties.get("EMAIL_NOTES")); 
  // A missing report-types value is written as 0 and a missing attachments value as an empty
  // string; the other e-mail keys have no default.
  outputFile.writeInt(outputProperties.get("EMAIL_REPORTTYPES") == null ? 0 : ((Integer)outputProperties.get("EMAIL_REPORTTYPES")).intValue());
  outputFile.writeUTF(outputProperties.get("EMAIL_ATTACHMENTS") == null ? "" : outputProperties.get("EMAIL_ATTACHMENTS") instanceof java.util.Vector ? String.join(",", (java.util.Vector)outputProperties.get("EMAIL_ATTACHMENTS")) : (String)outputProperties.get("EMAIL_ATTACHMENTS")); 
 }
}
