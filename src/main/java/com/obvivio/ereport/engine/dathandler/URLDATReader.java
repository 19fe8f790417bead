/*
 * Reads a report data file through a URL connection: the constructor parses the file header into a
 * ReportInfo, and getRecord then decodes single records at byte offsets. A URL stream cannot seek,
 * so movePointerTo reopens the connection and skips forward from byte zero. currentPointer mirrors
 * the stream's offset, so reading consecutive records avoids reopening. The header holds fixed
 * page settings, per-format output options gathered into one shared Properties object, and four
 * offsets to serialized tables that are loaded by jumping to each. Serialized objects are decoded
 * by byteObject through an object input filter.
 */
package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * this class helps in reading the report file as a URL.
 */
public class URLDATReader extends BaseDATReader
{
	/**
	 * Source of every connection; each reposition opens a fresh one from it.
	 */
	URL url = null;
	long bufferPointer = -1;
	/**
	 * Byte offset the open stream is at, or -1 before the first open; it must stay in step with
	 * actual reads, because movePointerTo skips reopening only when the requested offset equals
	 * it.
	 */
	long currentPointer = -1;
	/**
	 * Last record decoded in full; a request whose pointer matches its current field is answered
	 * from here without touching the stream.
	 */
	DATMemoryRecord bufferRecord = null;
	
	/**
	 * Collects the output options read from the header; a later block overwrites earlier entries
	 * that have the same key.
	 */
	private Properties outputProperties = new Properties();

	/**
	 * constructor
	 * @param	url	the URL of the data file
	 * @exception	Exception	Signals that an exception has occured.
	 */
	public URLDATReader(URL url) throws Exception
	{
		// The URL must be set before readReportInfo, which opens it; any header failure
		// propagates, so no reader is built over an unreadable file.
		this.url = url;
		try
		{
			rinfo = readReportInfo( );
		}
		catch( Exception e )
		{
			Globals.debugMessage( "" );
			throw e;
		}
	}
	
	/**
	 * Stream over the current connection; it is replaced on every reposition.
	 */
	DataInputStream dis = null;
	private URLConnection uc = null;
	
	/**
	 * moves pointer to the specied location.
	 * @param	pointer	pointer in the datfile to move to.
	 * @exception	Exception	Signals that an exception has occured.
	 */
	public void movePointerTo(long pointer) throws Exception
	{
		// Any other offset, backward or forward, reopens the stream and skips from byte 0, so
		// random access costs a read of everything before the target.
		if (pointer == currentPointer) return;
		if (dis != null) dis.close();
		uc = url.openConnection();
		uc.connect();
		// getContentLength returns -1 when the length is unknown, and getRecord then treats the
		// size as unbounded.
		dataSize = uc.getContentLength();
		dis = new DataInputStream( uc.getInputStream() );
		dis.skipBytes((int)pointer);
		currentPointer = pointer;
	}
	
		
	/**
	 * reads a record from the specified location.
	 * @param	pointer	pointer in the datfile to move to.
	 * @exception	Exception	Signals that an exception has occured.
	 */
	public DATMemoryRecord getRecord(long pointer) throws Exception
	{
		// Repeated requests for the same offset reuse the last decoded record.
		if (bufferRecord != null)
		{
			if (bufferRecord.current == pointer)
			{
				return bufferRecord;
			}
		}
		// Offsets before startofrep fall in the header and yield null, as do offsets at or past a
		// known content length; a negative dataSize removes the upper bound.
		if (pointer >= rinfo.startofrep && (pointer < dataSize || dataSize < 0))
		{
			try
			{
				movePointerTo(pointer);
			}
			catch (Exception _e)
			{
				_e.printStackTrace();
			}
		}
		else
		{
			return null;
		}
		
		DATMemoryRecord retval = new DATMemoryRecord();
		try
		{
			// The requested offset is stored first, then replaced by the offset stored inside the
			// record itself.
			retval.current = pointer;
			retval.type = dis.readLong();
			retval.idOffset = dis.readInt();
			retval.boundOffset = dis.readInt();
			retval.visible = dis.readBoolean();
			retval.current = dis.readLong();
			
			// The fixed prefix is 25 bytes: long 8 + int 4 + int 4 + boolean 1 + long 8.
			currentPointer += 25;
			//prepare to read color
			int osize = dis.readInt();
			currentPointer += 4;
			// Each of the three trailing fields is an int length followed by that many serialized
			// bytes, and a length of zero or less means no bytes follow. Example: at offset 1000
			// with color size 100, no value and properties size 50, currentPointer ends at
			// 1000+25+4+100+4+4+50 = 1187, where the next record starts.
			if ( osize <= 0 )
			{
				retval.setFillColor( null );
			}
			else
			{
				byte[] b = new byte[ osize ];
				dis.readFully( b );
				retval.setFillColor( (Color)byteObject( b ) );
				currentPointer += osize;
			}

			//prepare to read value
			osize = dis.readInt();
			currentPointer += 4;
			if ( osize <= 0 )
			{
				retval.value = null;
			}
			else
			{
				byte[] b = new byte[ osize ];
				dis.readFully( b );
				retval.value = byteObject( b );
				currentPointer += osize;
			}
			
			//prepare to read properties
			osize = dis.readInt();
			currentPointer += 4;
			if ( osize <= 0 )
			{
				retval.properties = null;
			}
			else
			{
				byte[] b = new byte[ osize ];
				dis.readFully( b );
				retval.properties = (Properties)byteObject( b );
				currentPointer += osize;
			}
			// Only a fully decoded record is cached.
			bufferRecord = retval;
		}
		catch (Exception e)
		{
			// Decoding errors are printed and yield null, and the cached record stays as it was.
			e.printStackTrace();
			bufferPointer = -1;
			return null;
		}
		
		return retval;
	}
	
	/**
	 * reads the location of the next pointer
	 * @return	location of the next pointer in the datfile
	 */
	public long getNextPointer()
	{
		// After construction currentPointer is 0, so startofrep is returned until a read moves it
		// into the record area; after that it is the offset just past the last record read.
		long pointer = rinfo.startofrep;
		if ( currentPointer >= rinfo.startofrep )
			return currentPointer;
		
		return pointer;
	}
	
	/**
	 * reads and returns the ReportInfo class
	 * @return	a ReportInfo object.
	 * @exception	Exception signals an exception. 
	 */
	public ReportInfo readReportInfo() throws Exception
	{
		try
		{
			// IOExceptions pass through unchanged; other failures from opening are rewrapped as
			// IOException with the same message.
			movePointerTo( 0 );
		}
		catch ( IOException ioe )
		{
			throw ioe;
		}
		catch ( Exception e )
		{
			throw new IOException( e.getMessage() );
		}
		ReportInfo rinfo = new ReportInfo();
		// Header layout, read strictly in this order: type, startofrep, seven doubles for
		// resolution, page size and margins, border color as a packed RGB int, border style,
		// orientation, two UTF strings for background image style and URL, then the image bounds.
		rinfo.type = dis.readLong();
		rinfo.startofrep = dis.readLong();
		rinfo.pageResolution = dis.readDouble();
		rinfo.pageWidth = dis.readDouble();
		rinfo.pageHeight = dis.readDouble();
		rinfo.leftMargin = dis.readDouble();
		rinfo.rightMargin = dis.readDouble();
		rinfo.topMargin = dis.readDouble();
		rinfo.bottomMargin = dis.readDouble();
		rinfo.pborderColor = new Color( dis.readInt() );
		rinfo.pborderStyle = dis.readInt();
		rinfo.iPageOrientation = dis.readInt();
		rinfo.setBGImageStyle( dis.readUTF() );
		rinfo.setBGImageURL( dis.readUTF() );
		readBGImageBounds( rinfo );
		// The five option blocks carry no length prefix and are read straight from the stream, so
		// their order must match the file.
		readHTMLProperties();
		readDHTMLProperties();
		readPDFProperties();
		readCSVProperties();
		readEMAILProperties();
		setOutputProperties( rinfo );
		rinfo.wideX = dis.readDouble();
		rinfo.pageCount = dis.readInt();
		// Offsets of the four serialized tables: controls, page pointers, table of contents and
		// resolved references.
		long cloc = dis.readLong();
		long ploc = dis.readLong();
		long tloc = dis.readLong();
		long frloc = dis.readLong();
		// The header reads do not advance currentPointer, so this is still 0, and the final move
		// reopens the stream at the file start.
		long remPointer = currentPointer;
		movePointerTo( cloc );
		// Each table is stored as an int byte length followed by that many bytes of Java
		// serialization.
		int i = dis.readInt();
		byte[] b = new byte[ i ];
		dis.readFully( b );
		rinfo.controlTable = (ControlTable)byteObject( b );
		movePointerTo( ploc );
		i = dis.readInt();
		b = new byte[ i ];
		dis.readFully( b );
		rinfo.pagePointers = (Vector)byteObject( b );
		movePointerTo( tloc );
		i = dis.readInt();
		b = new byte[ i ];
		dis.readFully( b );
		rinfo.tocPointers = (LinkList)byteObject( b );
		movePointerTo( frloc );
		i = dis.readInt();
		b = new byte[ i ];
		dis.readFully( b );
		rinfo.resolvedFR = (Hashtable)byteObject( b );
		// The control table's lookup arrays are rebuilt after deserialization, before any
		// getControl call.
		rinfo.controlTable.createIndex();
		movePointerTo( remPointer );
		return rinfo;
	}
	
	/**
	 * Deserializes one object from a byte block; the DAT_CLASSES filter is set before readObject,
	 * so classes it rejects make the read fail.
	 */
	private Object byteObject(byte[] b)
					throws ClassNotFoundException, IOException,
							StreamCorruptedException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream( b );
		ObjectInputStream ois = new ObjectInputStream( bais );
		ois.setObjectInputFilter( DAT_CLASSES );
		Object retval = ois.readObject();
		ois.close();
		bais.close();
		return retval;
	}
	
	/**
	 * reads the content of the complete file
	 * @return	an array of bytes containing the content of the complete file.
	 * @exception	Exception signals an exception in the processing.
	 */
	public byte[] readBytes() throws Exception
	{
		// Uses its own connection, so the record stream and currentPointer stay as they were.
		URLConnection tc = url.openConnection();
		tc.connect();
		DataInputStream tis = new DataInputStream(tc.getInputStream());
		byte[] b = tis.readAllBytes();
		tis.close();
		return b;
	}
	
	/**
	 * Four doubles, read in stream order, become the background image bounds.
	 */
	private void readBGImageBounds( ReportInfo rinfo ) throws Exception
	{
		Bounds bn = new Bounds( dis.readDouble(),dis.readDouble(),
														dis.readDouble(),dis.readDouble() );
		rinfo.setBGImageLocation( bn );
	}
		
	private void readHTMLProperties() throws Exception
	{
		outputProperties.put( "ALL_REPORTTITLE", dis.readUTF() );
		outputProperties.put( "ALL_AUTHOR", dis.readUTF() );
		outputProperties.put( "HTML_ZIPPED_OUTPUT", new Boolean(dis.readBoolean()) );
		outputProperties.put( "HTML_SHOW_TOC", new Boolean(dis.readBoolean()) );
		outputProperties.put( "HTML_PRESERVE_COLOR", new Boolean(dis.readBoolean()) );
		outputProperties.put( "HTML_PRESERVE_FONT", new Boolean(dis.readBoolean()) );
		outputProperties.put( "HTML_CACHE", new Boolean(dis.readBoolean()) );
		outputProperties.put( "HTML_PRESERVE_PAGE_BREAK", new Boolean(dis.readBoolean()) );
	}
	
	private void readDHTMLProperties() throws Exception
	{
		// Title and author appear again in each block; the values read here replace the HTML ones,
		// and they must still be read to keep the stream aligned.
		outputProperties.put( "ALL_REPORTTITLE", dis.readUTF() );
		outputProperties.put( "ALL_AUTHOR", dis.readUTF() );
		outputProperties.put( "DHTML_ZIPPED_OUTPUT", new Boolean(dis.readBoolean()) );
		outputProperties.put( "DHTML_SHOW_TOC", new Boolean(dis.readBoolean()) );
		outputProperties.put( "DHTML_PRESERVE_COLOR", new Boolean(dis.readBoolean()) );
		outputProperties.put( "DHTML_PRESERVE_FONT", new Boolean(dis.readBoolean()) );
		outputProperties.put( "DHTML_CACHE", new Boolean(dis.readBoolean()) );
		outputProperties.put( "DHTML_PRESERVE_PAGE_BREAK", new Boolean(dis.readBoolean()) );
		outputProperties.put( "DHTML_TARGET_BROWSER", dis.readUTF() );
	}
	
	private void readPDFProperties() throws Exception
	{
		// These replace the title and author once more, so the values from the PDF block are the
		// ones kept.
		outputProperties.put( "ALL_REPORTTITLE", dis.readUTF() );
		outputProperties.put( "ALL_AUTHOR", dis.readUTF() );
		outputProperties.put( "PDF_ZIPPED_OUTPUT", new Boolean(dis.readBoolean()) );
		outputProperties.put( "PDF_SHOW_TOC", new Boolean(dis.readBoolean()) );
		outputProperties.put( "PDF_SUBJECT", dis.readUTF() );
		// Magnification mode and percentage are stored as two separate ints.
		outputProperties.put( "PDF_MAGNIFICATION",new Integer(dis.readInt()));
		outputProperties.put( "PDF_MAGNIFICATION_PERCENT",new Integer(dis.readInt()));
		outputProperties.put( "PDF_SHOW_URL", new Boolean(dis.readBoolean()) );
	}
	
	private void readCSVProperties() throws Exception
	{
		outputProperties.put( "CSV_SEPARATOR", dis.readUTF() );
		outputProperties.put( "CSV_TEXTQUALIFIER", dis.readUTF() );
		outputProperties.put( "CSV_ENCODING", dis.readUTF() );
		outputProperties.put( "CSV_PRESERVE_LINEBREAKS",new Boolean(dis.readBoolean()) );
		outputProperties.put( "CSV_PRESERVE_PAGEBREAKS",new Boolean(dis.readBoolean()) );
	}
	
	private void readEMAILProperties() throws Exception
	{
		outputProperties.put( "EMAIL_SMTPSERVER", dis.readUTF() );
		outputProperties.put( "EMAIL_SENDER", dis.readUTF() );
		outputProperties.put( "EMAIL_RECIPIENTS", dis.readUTF() );
		outputProperties.put( "EMAIL_SUBJECT", dis.readUTF() );
		outputProperties.put( "EMAIL_NOTES", dis.readUTF() );
		// Report types are a single int, read between the notes and attachments strings.
		outputProperties.put( "EMAIL_REPORTTYPES",new Integer(dis.readInt()));
		outputProperties.put( "EMAIL_ATTACHMENTS", dis.readUTF() );
	}
	
	private void setOutputProperties( ReportInfo rinfo )
	{
		rinfo.setOutputProperties( outputProperties );
	}
	
}
