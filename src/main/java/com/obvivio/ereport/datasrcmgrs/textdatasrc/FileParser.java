package com.obvivio.ereport.datasrcmgrs.textdatasrc;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

public class FileParser {
	
	private String fileName=null;
	private String fileEnc=null;
	/**
	 * This Vector holds a vector of up to 10 sample records for each table in the file.
	 */
	private Vector vSampleRecordsForAllTables = new Vector();

	public FileParser(String fileName) {
		super();
		this.fileName=fileName;
	}
	
	public FileParser(String fileName , String fileEnc) {
		super();
		this.fileName=fileName;
		this.fileEnc=fileEnc;
	}

	public LinkList getDelimitedRecords(int tableNumber , char delimiter) {
		LinkList listOfRecords=null;
		InputStream is=null;
		try {
			if (PropertyFileParser.isURL(this.fileName)){
				URL urlInput=new URL(this.fileName);
				is= urlInput.openStream();
			}
			else
				is = new FileInputStream(this.fileName);
			BufferedReader bf=null;
			int ch=0; 
			if(this.fileEnc == null || this.fileEnc.trim().length() <= 0){
				bf=new BufferedReader(new InputStreamReader(is));
			}else{
				bf=new BufferedReader(new InputStreamReader(is,this.fileEnc));
				// With an explicit encoding, the first character is read here so that a byte-order
				// mark can be dropped. Without an encoding, ch stays 0 and nothing is consumed.
				ch=bf.read();
			}
			
			String str=bf.readLine();
			// Leading blank lines are skipped, so table 0 starts at the first non-empty line.
			while(str !=null&&str.equals("")){
				str=bf.readLine();
			}
			/**
			 * Traversing to a particular table
			 */
			int countTable=0;
			
			// Tables are separated by one or more empty lines. Each pass skips one table and the
			// blank lines after it. If tableNumber is past the last table, str ends as null and an
			// empty list is returned.
			while (countTable<tableNumber) {
				/**
				 * Traversing till end of table
				 */
				str=bf.readLine();
				while (str!=null&&!str.equals("")) {
					str=bf.readLine();
				}
				/**
				 * Increasing Table pointer. 
				 */
				countTable++;
				/**
				 * Traversing till beginning of next table
				 */
				while (str!=null&&str.equals("")) {
					str=bf.readLine();
				}
			}
			
			// Put back the first character read while checking for a byte-order mark;
			// it belongs to the first line of the file, i.e. only to the first table.
			if(tableNumber == 0 && ch != -1 && ch != '\n' && ch != '\r' && ch != 65279 && ch != 65534 && (this.fileEnc != null && this.fileEnc.trim().length() > 0))
			{
				char[] c = new char[1];
				c[0] = (char)ch;
				str = (new String(c)) + str;
			}
			
			listOfRecords= new LinkList();
			// A table's records end at the first empty line or at end of input.
			while (str!=null&&!str.equals("")) {
				
					if(delimiter == ' '){
						listOfRecords.addObject(removeDoubleQuotes(StaticFuncs.parseString(str,' ')));
					} else if(delimiter == '\t') {
						// Tab-delimited lines are split with a StringTokenizer.
						java.util.Vector temp = new java.util.Vector();
						// StringTokenizer merges adjacent tabs, so empty fields disappear:
						// "a\t\tb" gives [a, b].
						java.util.StringTokenizer st = new java.util.StringTokenizer(str,"\t",false);
						while (st.hasMoreTokens()) {								
							temp.addElement(st.nextToken());
						}
						listOfRecords.addObject(removeDoubleQuotes(temp));
					} else{
						listOfRecords.addObject(removeDoubleQuotes(StaticFuncs.parseString(str,delimiter)));
					}
				str=bf.readLine();
			}
			bf.close();
		} catch (Exception e) {
			// On any failure the trace is printed. The result is then null if the list was never
			// created, or partly filled if it was.
			e.printStackTrace();
		} finally {
			closeStream(is);
		}
		return listOfRecords;
	}    

	public LinkList getFixedLengthRecords(int tableNumber, Vector vOfLength) {
		LinkList listOfRecords=null;
		InputStream is = null;
		try { 
			if (PropertyFileParser.isURL(this.fileName)){
				URL urlInput=new URL(this.fileName);
				is= urlInput.openStream();
			}
			else
				is = new FileInputStream(this.fileName);
			BufferedReader bf=null;
			int ch=0; 
			
			if(this.fileEnc == null || this.fileEnc.trim().length() <= 0){
				bf=new BufferedReader(new InputStreamReader(is));
			}else{
				bf=new BufferedReader(new InputStreamReader(is,this.fileEnc));
				ch=bf.read();
			}
			
			String str=null;
			
			str=bf.readLine();
			while(str !=null&&str.equals("")){
				str=bf.readLine();
			}
			
			/**
			 * Traversing to a particular TABLE
			 */
			
			int countTable = 0;
			
			while (countTable < tableNumber) {
				/**
				 * Traversing till end of TABLE
				 */
				str=bf.readLine();
				while (str!=null&&!str.equals("")) {
					str=bf.readLine();
				}
				/**
				 * Increasing TABLE pointer. 
				 */
				countTable++;
				/**
				 * Traversing till beginning of next TABLE
				 */
				while (str!=null&&str.equals("")) {
					str=bf.readLine();
				}
			}
			
			// Put back the first character read while checking for a byte-order mark;
			// it belongs to the first line of the file, i.e. only to the first table.
			if(tableNumber == 0 && ch != -1 && ch != '\n' && ch != '\r' && ch != 65279 && ch != 65534 && (this.fileEnc != null && this.fileEnc.trim().length() > 0))
			{
				char[] c = new char[1];
				c[0] = (char)ch;
				str = (new String(c)) + str;
			}
			/*
			 * Having reached the beginning of the TABLE , 
			 * traversing till end of results and adding string tokens to a vector
			 */
			listOfRecords= new LinkList();
			while (str!=null && !str.equals("")) {
				int startIndex=0;
				int endIndex = 0;
				Vector vToken=new Vector();
				for (int count=0;count<vOfLength.size();count++) {
					// Widths arrive as numeric Strings and are turned into running offsets. Widths
					// "3","5" on "abcdefghij" give "abc","defgh", and the rest of the line is
					// ignored. On "abcd" they give "abc","d": the short field takes the remainder
					// and the loop stops.
					endIndex = ((new Integer((String)vOfLength.elementAt(count))).intValue()+startIndex);
					if(str.length() >= endIndex){
						vToken.addElement(str.substring(startIndex,endIndex));
					}else{
						vToken.addElement(str.substring(startIndex));
						count = vOfLength.size();
					}
					startIndex = endIndex;
				}
				listOfRecords.addObject(vToken);
				str=bf.readLine();
			}
			bf.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(is);
		}
		return listOfRecords;
	}

	public int countNumberOfTables(){
		// The count starts at 1 and rises for each run of blank lines. If a blank run reaches end
		// of input, that increase is undone. An empty file counts as one table with no samples.
		int nOfTables = 1;
		InputStream is=null;
		try {
			if (PropertyFileParser.isURL(this.fileName)){
				URL urlInput=new URL(this.fileName);
				is = urlInput.openStream();
			}
			else
				is = new FileInputStream(this.fileName);
			BufferedReader bf=null;
			int ch=0;
			
			if(this.fileEnc == null || this.fileEnc.trim().length() <= 0){
				bf=new BufferedReader(new InputStreamReader(is));
			}else{
				bf=new BufferedReader(new InputStreamReader(is,this.fileEnc));
				ch=bf.read();
			}
			
			String str=bf.readLine();
			// Put back the first character read while checking for a byte-order mark.
			if(ch != -1 && ch != '\n' && ch != '\r' && ch != 65279 && ch != 65534 && (this.fileEnc != null && this.fileEnc.trim().length() > 0))
			{
				char[] c = new char[1];
				c[0] = (char)ch;
				str = (new String(c)) + str;
			}
			while(str !=null&&str.equals("")){
				str=bf.readLine();
			}
			int ctr = 0;
			
			Vector vTemp= new Vector();
			while (str!=null){ 
				
				if(str.equals("")){
					nOfTables++;
					str=bf.readLine();
					while(str !=null&&str.equals("")){
						str=bf.readLine();
					}
					
					if(str == null){
						nOfTables--;
					}//if
					
					ctr=0;
					
					Vector vToAdd = (Vector)vTemp.clone();
					vSampleRecordsForAllTables.addElement(vToAdd);
					vTemp = new Vector();
					
				} else {
					// Only the first 10 lines of each table are kept as samples. ctr restarts at
					// each separator.
					if(ctr++ < 10){
						/**
						 * Adding sample records for each table 
						 */
						vTemp.addElement(str);
					}
					str=bf.readLine();
				}
			}
			// The last table normally has no blank line after it, so its samples are added here.
			// If the file ends with blank lines, they were already added.
			if(vSampleRecordsForAllTables.size() < nOfTables){
				/**
				 * Adding last records of the last table
				 */
				Vector vToAdd = (Vector)vTemp.clone();
				vSampleRecordsForAllTables.addElement(vToAdd);
			}
			bf.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Keep one sample vector per counted table even when reading stopped early.
			while (vSampleRecordsForAllTables.size() < nOfTables) {
				vSampleRecordsForAllTables.addElement(new Vector());
			}
		} finally {
			closeStream(is);
		}
		return nOfTables;
	}

	/**
	 * Method returns Vector of up to 10 sample records for a particular table.
	 * @param index
	 * @return Vector vSampleRecordsForOneTable
	 */
	public Vector getSampleRecordsForTable(int index){
		// The list is filled only by countNumberOfTables and is never cleared, so index must be
		// below the count it returned.
		return (Vector)vSampleRecordsForAllTables.elementAt(index);
	}
	/**
	 * Method to remove enclosing double quotes from each string in the vector
	 * @param vOriginal Vector of strings from which the double quotes have to be removed
	 */
	private Vector removeDoubleQuotes(Vector vOriginal){
		String sOriginal="";
		for(int i=0;i<vOriginal.size();i++){
			sOriginal = (String)vOriginal.elementAt(i);
			// Only values both starting and ending with a quote are unwrapped; inner quotes stay.
			// The given vector is changed in place and returned.
			if (sOriginal.startsWith("\"") && sOriginal.endsWith("\"")){
				vOriginal.setElementAt(sOriginal.substring(1,sOriginal.length()-1),i);
			}
		}//for
		return vOriginal;
	}

	private static void closeStream(InputStream is){
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}


}
