package com.obvivio.ereport.engine.dathandler;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Allows a report to be read via a InputStream
 */
public class StreamDATReader extends BaseDATReader
{
    InputStream is = null;
    /** To store the full binary input */
    byte[] bTotalArray;

    // stores the position in file from which the 'bufferRecord' was read.
    long bufferPointer = -1, currentPointer = -1;
    DATMemoryRecord bufferRecord = null;

    /** Maintains the output properties corresponding to all the formats. */
    private Properties outputProperties = new Properties();
    /** Data input stream helps read the basics. */
    DataInputStream dis = null;

    /** Initialize the dat file */
    public StreamDATReader(InputStream is) throws Exception
    {
        DataInputStream tis = new DataInputStream(is);

        // read all the bytes.
        bTotalArray = is.readAllBytes();
        this.dataSize += bTotalArray.length;
        this.is = new ByteArrayInputStream(bTotalArray);

        tis.close();

        try
        {
            this.rinfo = this.readReportInfo();
        }
        catch(Exception ex)
        {
            Globals.debugMessage("");
            throw ex;
        }
    }

    /** Move the datainputstream's read pointer to the specified location by
     * reopening the buffered data. */
    public void movePointerTo(long pointer) throws Exception
    {
        if(pointer == currentPointer)
            return;

        // close and initialize.
        if(dis!=null)
           dis.close();
        is = new ByteArrayInputStream(bTotalArray);
        dis = new DataInputStream(is);

        // skip the bytes.
        dis.skip(pointer);

        currentPointer = pointer;
    }

    /** Return the required piece of memory record from the given DAT pointer.
     *
     * In a sense, this facility works like a 1 record cache: the last record
     * read is returned again when the same pointer is requested.
     */
    public DATMemoryRecord getRecord(long pointer) throws Exception
    {
        if(bufferRecord!=null && bufferPointer == pointer)
            return bufferRecord;

        if(pointer < rinfo.startofrep || pointer >= this.dataSize)
            return null;

        try
        {
            movePointerTo(pointer);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        DATMemoryRecord retval = new DATMemoryRecord();

        try
        {
            retval.current = pointer;

            // read the 'type' of the element.
            retval.type = dis.readLong();
            retval.idOffset = dis.readInt();
            retval.boundOffset = dis.readInt();
            retval.visible = dis.readBoolean();

            // read the next pointer to point to.
            retval.current = dis.readLong();
            currentPointer += (long)25;

            // read the next field.
            int osize = dis.readInt();
            currentPointer += (long)4;
            if(osize <= 0)
                retval.setFillColor(null);
            else
            {
                byte[] b = new byte[osize];

                dis.readFully(b);
                retval.setFillColor((Color)byteObject(b));

                currentPointer += (long)osize;
            }

            // read the next field.
            osize = dis.readInt();
            currentPointer += (long)4;
            if(osize <= 0)
                retval.value = null;
            else
            {
                byte[] b = new byte[osize];

                dis.readFully(b);
                retval.value = byteObject(b);

                currentPointer += (long)osize;
            }

            // read the next field.
            osize = dis.readInt();
            currentPointer += (long)4;
            if(osize <= 0)
                retval.properties = null;
            else
            {
                byte[] b = new byte[osize];

                dis.readFully(b);
                retval.properties = (Properties)byteObject(b);

                currentPointer += (long)osize;
            }

            bufferRecord = retval;
            bufferPointer = pointer;
            return retval;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            bufferPointer = -1;
        }

        return null;
    }

    public long getNextPointer()
    {
        long pointer = rinfo.startofrep;

        if(this.currentPointer >= rinfo.startofrep)
            pointer = this.currentPointer;

        return pointer;
    }


    public ReportInfo readReportInfo() throws Exception
    {
        try
        {
            movePointerTo(0);
        }
        catch (IOException ioe)
        {
            throw ioe;
        }
        catch(Exception e)
        {
            throw new IOException(e.getMessage());
        }

        ReportInfo rinfo = new ReportInfo();

        // retrieve the type.
        rinfo.type = dis.readLong();
        rinfo.startofrep = dis.readLong();		// start of the 'data section'

        // get the basic report properties.
        rinfo.pageResolution = dis.readDouble();
        rinfo.pageWidth = dis.readDouble();
        rinfo.pageHeight = dis.readDouble();
        rinfo.leftMargin = dis.readDouble();
        rinfo.rightMargin = dis.readDouble();
        rinfo.topMargin = dis.readDouble();
        rinfo.bottomMargin = dis.readDouble();
        rinfo.pborderColor = new Color(dis.readInt());
        rinfo.pborderStyle = dis.readInt();
        rinfo.iPageOrientation = dis.readInt();
        rinfo.setBGImageStyle(dis.readUTF());
        rinfo.setBGImageURL(dis.readUTF());
        this.readBGImageBounds(rinfo);

        // get the basic report properties from the stream.
        this.readHTMLProperties();
        this.readDHTMLProperties();
        this.readPDFProperties();
        this.readCSVProperties();
        this.readEMAILProperties();

        // assign the collected output properties.
        this.setOutputProperties(rinfo);

        rinfo.wideX = dis.readDouble();

        rinfo.pageCount = dis.readInt();

        // read the pointers for control, page, toc and file references.
        long cloc = dis.readLong();
        long ploc = dis.readLong();
        long tloc = dis.readLong();
        long frloc = dis.readLong();

        long remPointer = this.currentPointer;
        movePointerTo(cloc);
        // get the control as a serialized object.
        int i = dis.readInt();
        byte[] b = new byte[i];
        dis.readFully(b);
        rinfo.controlTable = (ControlTable)this.byteObject(b);

        // get the page pointers as a serialized object.
        movePointerTo(ploc);
        i = dis.readInt();
        b = new byte[i];
        dis.readFully(b);
        rinfo.pagePointers = (Vector)this.byteObject(b);

        // get the toc pointers as a serialized object.
        movePointerTo(tloc);
        i = dis.readInt();
        b = new byte[i];
        dis.readFully(b);
        rinfo.tocPointers = (LinkList)this.byteObject(b);

        // get the resolved file references as a serialized object.
        movePointerTo(frloc);
        i = dis.readInt();
        b = new byte[i];
        dis.readFully(b);
        rinfo.resolvedFR = (Hashtable)this.byteObject(b);

        // create a index for the control table.
        rinfo.controlTable.createIndex();
        this.movePointerTo(remPointer);
        return rinfo;
    }

    // read a serialized object from the given byte array.
    private Object byteObject(byte[] b) throws ClassNotFoundException,	IOException, StreamCorruptedException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        ObjectInputStream ois = new ObjectInputStream(bais);
        ois.setObjectInputFilter(DAT_CLASSES);
        Object retval = ois.readObject();
        ois.close();
        bais.close();

        return retval;
    }

    /** read all the bytes, from the start of the data, into a single array. */
    public byte[] readBytes() throws Exception
    {
        DataInputStream tis = new DataInputStream(new ByteArrayInputStream(bTotalArray));

        int iAvailableBytes = tis.available();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // keep reading and accumulating the bytes.
        while(iAvailableBytes>0)
        {
            byte[] bTemp = new byte[iAvailableBytes];
            tis.read(bTemp);

            baos.write(bTemp);
            iAvailableBytes = tis.available();
        }

        return baos.toByteArray();
    }
    
    private void readBGImageBounds(ReportInfo rinfo) throws Exception
    {
        Bounds bn = new Bounds(dis.readDouble(),dis.readDouble(),dis.readDouble(),dis.readDouble());
        rinfo.setBGImageLocation(bn);
    }

    // read the html properties fron the stream.
    private void readHTMLProperties() throws Exception
    {
        this.outputProperties.put("ALL_REPORTTITLE", dis.readUTF() );
        this.outputProperties.put("ALL_AUTHOR", dis.readUTF() );
        this.outputProperties.put("HTML_ZIPPED_OUTPUT", new Boolean( dis.readBoolean())  );
        this.outputProperties.put("HTML_SHOW_TOC",  new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("HTML_PRESERVE_COLOR", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("HTML_PRESERVE_FONT", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("HTML_CACHE", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("HTML_PRESERVE_PAGE_BREAK", new Boolean(  dis.readBoolean()) );
    }

    // read the dhtml properties fron the stream.
    private void readDHTMLProperties() throws Exception
    {
        this.outputProperties.put("ALL_REPORTTITLE", dis.readUTF() );
        this.outputProperties.put("ALL_AUTHOR", dis.readUTF() );
        this.outputProperties.put("DHTML_ZIPPED_OUTPUT", new Boolean( dis.readBoolean())  );
        this.outputProperties.put("DHTML_SHOW_TOC",  new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("DHTML_PRESERVE_COLOR", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("DHTML_PRESERVE_FONT", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("DHTML_CACHE", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("DHTML_PRESERVE_PAGE_BREAK", new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("DHTML_TARGET_BROWSER",  dis.readUTF() );
    }

    // read the pdf properties fron the stream.
    private void readPDFProperties() throws Exception
    {
        this.outputProperties.put("ALL_REPORTTITLE", dis.readUTF() );
        this.outputProperties.put("ALL_AUTHOR", dis.readUTF() );
        this.outputProperties.put("PDF_ZIPPED_OUTPUT", new Boolean( dis.readBoolean())  );
        this.outputProperties.put("PDF_SHOW_TOC",  new Boolean(  dis.readBoolean()) );
        this.outputProperties.put("PDF_SUBJECT", dis.readUTF() );
        this.outputProperties.put("PDF_MAGNIFICATION",  new Integer(dis.readInt() ) );
        this.outputProperties.put("PDF_MAGNIFICATION_PERCENT", new Integer(  dis.readInt() ) );
        this.outputProperties.put("PDF_SHOW_URL", new Boolean(  dis.readBoolean()) );
    }

    // read the csv properties fron the stream.
    private void readCSVProperties() throws Exception
    {
        this.outputProperties.put("CSV_SEPARATOR", dis.readUTF() );
        this.outputProperties.put("CSV_TEXTQUALIFIER", dis.readUTF() );
        this.outputProperties.put("CSV_ENCODING", dis.readUTF() );
        this.outputProperties.put("CSV_PRESERVE_LINEBREAKS", new Boolean( dis.readBoolean())  );
        this.outputProperties.put("CSV_PRESERVE_PAGEBREAKS",  new Boolean(  dis.readBoolean()) );
    }

    // read the EMAIL properties fron the stream.
    private void readEMAILProperties() throws Exception
    {
        this.outputProperties.put("EMAIL_SMTPSERVER", dis.readUTF() );
        this.outputProperties.put("EMAIL_SENDER", dis.readUTF() );
        this.outputProperties.put("EMAIL_RECIPIENTS", dis.readUTF() );
        this.outputProperties.put("EMAIL_SUBJECT",  dis.readUTF() );
        this.outputProperties.put("EMAIL_NOTES", dis.readUTF() );
        this.outputProperties.put("EMAIL_REPORTTYPES", new Integer(  dis.readInt()) );
        this.outputProperties.put("EMAIL_ATTACHMENTS",  dis.readUTF() );
    }

    // assign the output properties to the given 'ReportInfo' object.
    private void setOutputProperties(ReportInfo rinfo)
    {
        rinfo.setOutputProperties(this.outputProperties);
    }
}
