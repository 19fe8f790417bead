/*
 * Turns a column's raw byte stream into an AWT Image. It collects all the bytes, finds the first
 * "BM" signature and hands the bytes from there to a new BmpLoader. getObject and
 * IncompleteButNEWgetObject both read the whole stream; the latter reaches BmpLoader through
 * CreateImageFromByteArray and DetectImageTypeFromByteArray. Decoding errors are printed and yield
 * null rather than propagating.
 */
package com.obvivio.ereport.readers.imagereaders;

import com.obvivio.ereport.engine.IColumnReader;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

public class ImageReader implements IColumnReader
{
    /**
     * Grows the buffer by one byte per read until end of stream, then decodes it. If a read
     * throws, whatever was collected so far is decoded. Other failures are reported through
     * StaticFuncs.exp and a NULL object is returned.
     */
    public Object IncompleteButNEWgetObject( InputStream input ) throws Exception
    {
        try
        {
            byte[] imgdata = new byte[0];
            byte[] tempbuf = new byte[1];
            int nbytesread = 0;
            byte[] temp ;
            
        	try
        	{
        		while( true )
        		{
        			nbytesread = 0;
        			int ntemp = input.read();
        			if( ntemp < 0 )
        				return CreateImageFromByteArray( imgdata );
        			tempbuf[0] = (byte)ntemp;
        			nbytesread = 1;
        			if( nbytesread > 0 )
        			{
        				temp = new byte[imgdata.length + nbytesread];
        				System.arraycopy( imgdata, 0, temp, 0, imgdata.length );
        				System.arraycopy( tempbuf, 0, temp, imgdata.length, nbytesread );
        				imgdata = temp;
        			}
        		}
        	}
        	catch( Exception e )
        	{
        		e.printStackTrace();
        		tempbuf = null;
        		return CreateImageFromByteArray( imgdata );
        	}
        }
        
        catch( Exception e )
        {
            StaticFuncs.exp( e );
            return new NULL();
        }
    }
    
    public Image ReturnDefaultImage()
    {
        return null;
    }
    
    /**
     * Without a "BM" signature this falls back to ReturnDefaultImage, which returns null; decoding
     * exceptions are printed and also give null.
     */
    public Image CreateImageFromByteArray( byte[] imgarr )
    {
        imgarr = DetectImageTypeFromByteArray( imgarr ) ;
        if( imgarr == null )
            return ReturnDefaultImage();
        Image retval = null;
        ByteArrayInputStream bi = null;
        BmpLoader bl = null;
        try
        {
            bi = new ByteArrayInputStream( imgarr );
            bl = new BmpLoader();
            retval = bl.LoadFromInputStream( bi );
            bi.close();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        return retval;
    }
    
    /**
     * Copies the bytes from the first "BM" onwards: a signature at index 5 of 100 bytes leaves 95
     * bytes. Returns null when none is found, including for arrays shorter than two bytes.
     */
    public byte[] DetectImageTypeFromByteArray( byte[] imgarr )
    {
        byte[] retval = null;
        int offset = -1; //offset denotes the index of the 'B' character in the "BM"
        
        for( int k = 0; k < imgarr.length - 1; k++ )
        {
            if( imgarr[k] == 66 && imgarr[k + 1] == 77 )
            {
                offset = k;
                break;
            }
        }
        
        if( offset >= 0 )
        {
        	retval = new byte[imgarr.length - offset];
            System.arraycopy( imgarr, offset, retval, 0, retval.length );
        }
        
        return retval ;
    }

    /**
     * Buffers the stream as Byte objects, then decodes from the first "BM". Unlike
     * DetectImageTypeFromByteArray, a missing signature leaves offset at 0, so the whole array
     * still goes to BmpLoader.
     */
    public Object getObject( InputStream input ) throws Exception
    {
    	
      int offset = 0;
      
      Vector v = new Vector( 0 );
    
      int temp = 0;
      int count = 0;
      
      try
      {
         while ( ( temp = input.read () ) != -1 )
         {
           ++count;
           v.addElement (new Byte ((byte) temp));
         }
      }
      catch (Exception e)
      {
    	  
          e.printStackTrace();
      }
       
      byte[] b = new byte[ v.size() ] ;
      input.read(b);
      for( int j = 0; j < v.size(); j++ )
         b[j] = ( (Byte) v.elementAt(j) ).byteValue() ;
      v.removeAllElements() ;
      
      for( int k = 0; k < b.length - 1; k++ )
      {
         if ( b[k] == 'B' && b[k+1] == 'M' )
         {
            offset = k ;
            break ;
         }
      }
    
      byte[] newarr = new byte[ b.length - offset ] ;
      System.arraycopy( b, offset, newarr, 0, newarr.length ) ;
      Image retval = null;
      ByteArrayInputStream bi = null;
      BmpLoader bl = null;
      try
      {
        bi = new ByteArrayInputStream (newarr);
        bl = new BmpLoader ();
        retval = bl.LoadFromInputStream (bi);
        bi.close ();
      }
      catch (Exception e)
      {
	    e.printStackTrace();
      }
      
      return retval;
	  
	}
 
}
