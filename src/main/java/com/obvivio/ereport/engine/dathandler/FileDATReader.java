package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class FileDATReader extends BaseDATReader {
 private RandomAccessFile inputFile=null;
 public int usageCount=0;
 private Properties outputProperties = new Properties();  

 /** constructor
    @param fileName This variable is used to denote the Absolute filename. 
    @throws java.lang.Exception This exception is thrown when any exception occurs with the file
 */
 public FileDATReader(String fileName)throws Exception {
  inputFile=new RandomAccessFile(fileName,"r");
  try {
   dataSize=inputFile.length();
   rinfo=readReportInfo();
  } catch (Exception e) {
   inputFile.close();
   throw e;
  }
 }

 public FileDATReader(File fileName)throws Exception {
  this(fileName.getPath());
 }

 /** get current pointer for current record to be read
     @return This variable is used to get current record's file pointer. 
     @throws java.io.IOException This exception is thrown when any exception occurs with the file
 */
 public long getNextPointer() throws IOException {
  return inputFile.getFilePointer();
 }
 
 /**Read Records from the file and return Memory Record object
    @return This variable is used to get the records from the file. 
    @throws java.io.IOException This exception is thrown when any exception occurs with the file
 */
 public DATMemoryRecord getRecord(long pointer) throws IOException {
  try {
   if(pointer>=rinfo.startofrep && pointer<dataSize){
   	DATMemoryRecord retval=new DATMemoryRecord();
    
   	inputFile.seek(pointer);
   	retval.current=pointer;
    retval.type=inputFile.readLong();
    retval.idOffset=inputFile.readInt();
    retval.boundOffset=inputFile.readInt();
    retval.visible=inputFile.readBoolean();
	retval.current=inputFile.readLong();
	int osize=inputFile.readInt();
    if (osize<=0) retval.setFillColor(null);
    else{
     byte[] b=new byte[osize];
     inputFile.readFully(b);
     retval.setFillColor((Color)byteObject(b));
    }
	osize=inputFile.readInt();
    if (osize<=0) retval.value=null;
    else{
     byte[] b=new byte[osize];
     inputFile.readFully(b);
     retval.value=byteObject(b);
    }
	osize=inputFile.readInt();
    if (osize<=0) retval.properties=null;
    else{
     byte[] b=new byte[osize];
     inputFile.readFully(b);
     retval.properties=(Properties)byteObject(b);
    }
    return retval;
   }else{
   	return null;
   }
  } catch(EOFException eof) {
  		eof.printStackTrace();
  		return null;
  			
  } catch (IOException ioe) {
  	throw ioe;
  } catch (Exception e) {
  				e.printStackTrace();
   					throw new IOException(e.getMessage());
  			}
 }
 
 /**Reading report info from start of file.
     @return rinfo Variable in which the Reader's settings are stored. 
     @throws java.lang.Exception This exception is thrown when any exception occurs with the file
 */
 public ReportInfo readReportInfo() throws Exception {
  inputFile.seek(0);
  ReportInfo rinfo=new ReportInfo();
  rinfo.type=inputFile.readLong();
  rinfo.startofrep=inputFile.readLong();
  
  rinfo.pageResolution=inputFile.readDouble();
  rinfo.pageWidth=inputFile.readDouble();
  rinfo.pageHeight=inputFile.readDouble();
  rinfo.leftMargin=inputFile.readDouble();
  rinfo.rightMargin=inputFile.readDouble();
  rinfo.topMargin=inputFile.readDouble();
  rinfo.bottomMargin=inputFile.readDouble();
  
  rinfo.pborderColor=new Color(inputFile.readInt());
  rinfo.pborderStyle=inputFile.readInt();
  rinfo.iPageOrientation=inputFile.readInt();
  
  rinfo.setBGImageStyle(inputFile.readUTF());
   rinfo.setBGImageURL(inputFile.readUTF());  

  readBGImageBounds(rinfo);
  
    // all format properties
  
  readHTMLProperties();
   readDHTMLProperties();
   readPDFProperties();
  readCSVProperties();
  readEMAILProperties();
  
  setOutputProperties(rinfo);
  
  rinfo.wideX=inputFile.readDouble();
  rinfo.pageCount=inputFile.readInt();

  // Read the seek pointers
  long cloc=inputFile.readLong();
  long ploc=inputFile.readLong();
  long tloc=inputFile.readLong();
  long frloc=inputFile.readLong();
  long lcurr=inputFile.getFilePointer();
  
  // Read the control table
  inputFile.seek(cloc);
  int i=inputFile.readInt();
  byte[] b=new byte[i];
  inputFile.readFully(b);
  rinfo.controlTable=(ControlTable)byteObject(b);
  
  // read the page pointer table
  inputFile.seek(ploc);
  i=inputFile.readInt();
  b=new byte[i];
  inputFile.readFully(b);
  rinfo.pagePointers=(Vector)byteObject(b);
  
  // Read the TOC table
  inputFile.seek(tloc);
  i=inputFile.readInt();
  b=new byte[i];
  inputFile.readFully(b);
  rinfo.tocPointers=(LinkList)byteObject(b);
  
  // Read the FR table
  inputFile.seek(frloc);
  i=inputFile.readInt();
  b=new byte[i];
  inputFile.readFully(b);
  rinfo.resolvedFR=(Hashtable)byteObject(b);
  
  rinfo.controlTable.createIndex();
  inputFile.seek(lcurr);
  return rinfo;
 }
 
 /**Used to read bytes.
     @throws java.lang.ClassNotFoundException This exception is thrown when any class has not been found or loaded
     @throws java.io.IOException This exception is thrown when any exception occurs with the file
     @throws java.io.StreamCorruptedException This exception is thrown when any stream related exception occurs
     @return retval Variable to return the read bytes
 */
 private Object byteObject(byte[] b) throws ClassNotFoundException,IOException,StreamCorruptedException {
  Object retval;
  ByteArrayInputStream bais=new ByteArrayInputStream(b);
  ObjectInputStream ois=new ObjectInputStream(bais);
  ois.setObjectInputFilter(DAT_CLASSES);
  retval=ois.readObject();
  ois.close();
  bais.close();
  return retval;
 }
 
 /**Read all bytes from the File
     @return b Variable to return the read bytes
     @throws java.io.IOException This exception is thrown when any exception occurs with the file
 */
 public byte[] readBytes() throws IOException {
  byte[] b=new byte[(int)inputFile.length()];
  inputFile.seek(0);
  inputFile.read(b);
  return b;
 }
 
 // this method to be used only during readReportInfo.
 private void readBGImageBounds(ReportInfo rinfo)
    throws Exception {
    Bounds bn = new Bounds(inputFile.readDouble(), inputFile.readDouble(),
          inputFile.readDouble(), inputFile.readDouble());
   rinfo.setBGImageLocation(bn);    
 }

 /**
  * This method is used to read the output properties 
  * for HTML format from the serialized file.
 */
 private void readHTMLProperties() throws Exception {
   outputProperties.put("ALL_REPORTTITLE", inputFile.readUTF()); 
   outputProperties.put("ALL_AUTHOR", inputFile.readUTF()); 
   outputProperties.put("HTML_ZIPPED_OUTPUT", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("HTML_SHOW_TOC", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("HTML_PRESERVE_COLOR", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("HTML_PRESERVE_FONT", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("HTML_CACHE", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("HTML_PRESERVE_PAGE_BREAK", new Boolean(inputFile.readBoolean())); 
 }
 
 private void readDHTMLProperties() throws Exception {
   outputProperties.put("ALL_REPORTTITLE", inputFile.readUTF()); 
   outputProperties.put("ALL_AUTHOR", inputFile.readUTF()); 
   outputProperties.put("DHTML_ZIPPED_OUTPUT", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("DHTML_SHOW_TOC", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("DHTML_PRESERVE_COLOR", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("DHTML_PRESERVE_FONT", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("DHTML_CACHE", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("DHTML_PRESERVE_PAGE_BREAK", new Boolean(inputFile.readBoolean())); 
   outputProperties.put("DHTML_TARGET_BROWSER", inputFile.readUTF()); 
 }
 

 /**
   * This method is used to read the output properties 
   * for PDF format from the serialized file.
   * 
   */
 private void readPDFProperties() throws Exception {
  outputProperties.put("ALL_REPORTTITLE", inputFile.readUTF()); 
  outputProperties.put("ALL_AUTHOR", inputFile.readUTF());    
  outputProperties.put("PDF_ZIPPED_OUTPUT", new Boolean(inputFile.readBoolean())); 
  outputProperties.put("PDF_SHOW_TOC", new Boolean(inputFile.readBoolean())); 
  outputProperties.put("PDF_SUBJECT", inputFile.readUTF()); 
  outputProperties.put("PDF_MAGNIFICATION", new Integer(inputFile.readInt())); 
  outputProperties.put("PDF_MAGNIFICATION_PERCENT", new Integer(inputFile.readInt())); 
  outputProperties.put("PDF_SHOW_URL", new Boolean(inputFile.readBoolean())); 
 }
 
 private void readCSVProperties() throws Exception{
  outputProperties.put("CSV_SEPARATOR", inputFile.readUTF()); 
  outputProperties.put("CSV_TEXTQUALIFIER", inputFile.readUTF());    
  outputProperties.put("CSV_ENCODING", inputFile.readUTF()); 
  outputProperties.put("CSV_PRESERVE_LINEBREAKS", new Boolean(inputFile.readBoolean())); 
  outputProperties.put("CSV_PRESERVE_PAGEBREAKS", new Boolean(inputFile.readBoolean())); 
 }
 
 private void readEMAILProperties() throws Exception{
  outputProperties.put("EMAIL_SMTPSERVER", inputFile.readUTF()); 
  outputProperties.put("EMAIL_SENDER", inputFile.readUTF());   
  outputProperties.put("EMAIL_RECIPIENTS", inputFile.readUTF()); 
  outputProperties.put("EMAIL_SUBJECT", inputFile.readUTF()); 
  outputProperties.put("EMAIL_NOTES", inputFile.readUTF()); 
  outputProperties.put("EMAIL_REPORTTYPES", new Integer(inputFile.readInt()));
  outputProperties.put("EMAIL_ATTACHMENTS", inputFile.readUTF());
 }
 
 /**
  * This method is used to assign the output properties to ReportInfo
  */
 private void setOutputProperties(ReportInfo rinfo){
  rinfo.setOutputProperties(outputProperties);
 }

}
