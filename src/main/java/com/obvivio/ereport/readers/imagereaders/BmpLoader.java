/*
 * Decodes uncompressed BMP data into an AWT Image built from a MemoryImageSource. A file path, a
 * URL or a byte array all end up in LoadFromInputStream. It reads the file header, the info
 * header, the palette (for depths below 16 bits) and then the pixel rows, in that order, because
 * each step reads on from where the previous one stopped. Header values and pixel buffers are
 * instance fields shared between these steps, so one loader handles one image at a time, and
 * getWidth/getHeight report the latest load. Palette depths become 8-bit index arrays; 16- and
 * 24-bit data become packed RGB ints.
 */
package com.obvivio.ereport.readers.imagereaders;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ImageBank;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BmpLoader
{
	/**
	 * Message table for the exception and debug texts produced while decoding.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.readers.imagereaders.R_imagereaders", null );
	
    /**
     * File header fields filled by LoadBmpFileHeader; of these only bfOffBits is used later, to
     * find where the pixel data begins.
     */
    int                         bfType ;
    int                         bfReserved1 ;
    int                         bfReserved2 ;
    long                         bfSize ;
    long                         bfOffBits ;
    
    /**
     * Info header fields filled by LoadBitmapInfoHeader; biBitCount decides both whether a palette
     * is read and how each row is decoded.
     */
    int                         biPlanes ;
    int                         biBitCount ;
    
    long                         biSize ;
    long                         biWidth ;
    long                         biHeight ;
    long                         biCompression ;
    long                         biSizeImage ;
    long                         biXPelsPerMeter ;
    long                         biYPelsPerMeter ;
    long                         biClrUsed ;
    long                         biClrImportant ;
        
    /**
     * Treats the path as a local file first. If no such file exists, it retries the same string as
     * a URL, and returns null after a debug message when it is not a valid URL either. Other read
     * failures propagate.
     */
    public Image LoadImage ( String path ) throws Exception
    {
    	Image img = null;
    	File imgfile = new File( path );
    	try
    	{
    		FileInputStream fis = new FileInputStream( imgfile );
    		try
    		{
    			img = LoadFromInputStream( fis );
    		}
    		finally
    		{
    			// Closed in finally so the file handle is released even when decoding throws.
    			fis.close();
    		}
    	}
    	catch( FileNotFoundException fnfe )
    	{
    		try
    		{
    			img = LoadFromURL( new URL( path ) );
    		}
    		catch( MalformedURLException murle )
    		{
    			Globals.debugMessage( "" );
    		}
    	}
    	return img;
    }
    /**
     * Downloads the whole resource into memory and closes the stream before any parsing starts.
     */
    public Image LoadFromURL( URL u ) throws Exception
    {
    	URLConnection uc = u.openConnection();
    	uc.connect();
    	
    	int filelength = uc.getContentLength();
    	InputStream is = uc.getInputStream();
    	byte[] bImage;
    	try
    	{
    	// When the server gives no length (-1), everything is read at once; the loop below then
    	// does not run, because 0 is not below a negative length.
    	if( filelength < 0 )
    	{
    		bImage = is.readAllBytes();
    	}
    	else
    	{
    		bImage = new byte[filelength];
    	}
    	
    	int read = 0;
    	int n;
    	int pending = filelength - read;
    	// One read may return fewer bytes than asked for, so this loops until the array is full.
    	// With length 1000 and a first read of 600, the next pass asks for the pending 400 and
    	// copies them at offset 600.
    	while( read < filelength )
    	{
    		byte[] b = new byte[pending];
    		n = is.read( b );
    		if( n == -1 )
    		{
    			// A stream that ends before the announced length is reported as EOF.
    			throw new EOFException();
    		}
    		System.arraycopy( b, 0, bImage, read, n );
    		read = read + n;
    		pending = filelength - read;
    	}
    	}
    	finally
    	{
    		is.close();
    	}
    	Image img = LoadFromInputStream( new ByteArrayInputStream( bImage ) );
    	return img;
    }
    
    /**
     * Returns null for a null array. StaticFuncs.checkBmpStructure classifies the bytes: result 1
     * decodes from the start, result 2 decodes from offset 78. Any other result logs the
     * invalid-format message and returns the missing.gif image from ImageBank instead of throwing.
     */
    public Image LoadFromByteStream( byte[] bytes ) throws Exception
    {
    	if( bytes == null )
    	{
    		return null;
    	}
    	int structure = StaticFuncs.checkBmpStructure( bytes );
    	switch( structure )
    	{
    		case 1:
    			return LoadFromInputStream( new ByteArrayInputStream( bytes ) );
    		case 2:
    			return LoadFromInputStream( new ByteArrayInputStream( bytes, 78, bytes.length - 78 ) );
    		default:
    			Globals.debugMessageLN( RM.getString( R_imagereaders.DBG_MSG_INVALID_BMB_FORMAT ) );
    			return ImageBank.getImage( "com.obvivio.ereport.output.imgfiles", "missing.gif" );
    	}
    }
    /**
     * Runs the four readers in stream order; any exception is printed and rethrown unchanged. The
     * palette and pixel arrays are released once the MemoryImageSource is built, so the loader
     * keeps no pixel data between calls.
     */
    public Image LoadFromInputStream( InputStream input ) throws Exception
    {
        try
        {
            LoadBmpFileHeader( input ) ;    // Load a BMP file header
            LoadBitmapInfoHeader( input ) ;  // Load a BMP info header
            if( biBitCount < 16 )
            {
                LoadRGBQuad( input ) ;           // Load RGBQUAD structure
            }
            LoadBitmapMatrix( input ) ;      // Load bitmap array
        }
        catch( Exception e )
        {
            e.printStackTrace( );
            throw( e );
        }      
        
        if( ( imagemat == null ) && ( imagematTruCol == null ) )
        {
          return null ;
        }      
        
        MemoryImageSource imageSource;
        
        // Below 16 bits every imagemat byte is a palette index, so an 8-bit IndexColorModel over
        // biClrUsed entries reads it whatever the source depth was.
        if( biBitCount < 16 )
        {
            imageSource = new MemoryImageSource( (int)biWidth,(int)biHeight,
                          new IndexColorModel( 8, (int)biClrUsed, red, green, blue),
                          imagemat, 0, (int)biWidth );
        }
        else
        {  
           // Pixels are already packed as 0x00RRGGBB by getIntFromBytes, which matches these three
           // masks.
           imageSource = new MemoryImageSource( (int)biWidth, (int)biHeight,new DirectColorModel(32,0xff0000, 0x00ff00, 0x0000ff),imagematTruCol, 0, (int)biWidth );	
        }
        red = null;
    	green = null;
    	blue = null;
    	imagemat = null;
    	imagematTruCol = null;
        
        return( Globals.getDefaultToolkit().createImage( imageSource ) );
    }
    
    public short readShort(InputStream input) throws Exception
    {
    	byte[] b = new byte[2];
    	input.read(b);
    	return((short)((b[1]*256)+b[0] ));
    }
    
    /**
     * Reads two bytes, least significant first: bytes 0x28, 0x00 give 40.
     */
    public int  readUInt( InputStream input ) throws Exception
    {
        int retval = 0;
        for( int j = 0; j < 2; j++ )
        {
            retval += ( input.read()*Math.pow(256d, (double)j ) );
        }
        return retval;
    }

    /**
     * Four bytes, least significant first: 0x36, 0x04, 0x00, 0x00 give 0x0436 = 1078.
     */
    public long readDWORD(InputStream input) throws Exception
    {
    	long retval = 0;
    	for( int j = 0; j < 4; j++ )
    	{
    		retval += ( input.read()*Math.pow(256d, (double)j ) );
    	}
    	return retval;
    }
    
    /**
     * InputStream.skip may skip nothing without being at the end, so one read tells a stall apart
     * from end of stream; at end of stream the method returns quietly.
     */
    private static void skipFully( InputStream input, long count ) throws Exception
    {
    	while( count > 0 )
    	{
    		long n = input.skip( count );
    		if( n <= 0 )
    		{
    			if( input.read() < 0 )
    			{
    				return;
    			}
    			n = 1;
    		}
    		count -= n;
    	}
    }
    
    public void LoadBmpFileHeader( InputStream input ) throws Exception
    {
    	bfType = readUInt(input);
    	bfSize =readDWORD(input);
    	bfReserved1 = readUInt(input);
    	bfReserved2 = readUInt(input);
    	bfOffBits =readDWORD(input);
    }
    
    /**
     * scanIncrement is the row step for LoadBitmapMatrix: -1 for rows stored bottom-up, 1 for
     * top-down.
     */
    int scanIncrement     = 1;
    byte[] red;
    byte[] green;
    byte[] blue;
    byte[] imagemat;
    byte[] imagedata;
    int[] imagematTruCol;
    
    /**
     * Normalises height, colour count and bit depth, and rejects sizes the pixel buffers cannot
     * hold, so LoadRGBQuad and LoadBitmapMatrix can rely on these fields.
     */
    public void LoadBitmapInfoHeader( InputStream input ) throws Exception
    {
    	biSize =readDWORD(input);
    	biWidth =readDWORD(input);
    	
    	scanIncrement = -1;
    	biHeight=readDWORD(input);
    	// The unsigned 32-bit value is reinterpreted as a signed int: 0xFFFFFF9C (4294967196)
    	// becomes -100, giving a top-down image of height 100.
    	if( (int)biHeight < 0 )
    	{
    		// A negative height marks a top-down bitmap
    		scanIncrement = 1;
    		biHeight = -(int)biHeight;
    	}
    	
    	biPlanes = readUInt(input);
    	biBitCount = readUInt(input);
    	biCompression =readDWORD(input);
    	
    	// Modes 1 and 2 are the run-length encodings, which the row decoder cannot unpack.
    	if(biCompression==1 || biCompression==2){
    		
    		RuntimeException re = new RuntimeException( RM.getString( R_imagereaders.EXC_UNSUPPORTED_COMPRESSION ) );
        	re.printStackTrace();
        	throw re;
        	
    	}
    	
    	biSizeImage =readDWORD(input);
    	biXPelsPerMeter =readDWORD(input);
    	biYPelsPerMeter=readDWORD(input);
    	biClrUsed =readDWORD(input);

    	if( biClrUsed < 0 )
    	{
    		biClrUsed = (int)Math.pow(2d,(double)biBitCount) - biClrUsed;
    	}
    	
    	biClrImportant=readDWORD(input);
    	// Longer info headers carry extra fields that are ignored; skipping them leaves the stream
    	// at the palette or pixel data. For biSize 124, 84 bytes are skipped.
    	if( biSize > 40 )
    	{
    		skipFully( input, biSize - 40 );
    	}
    	// If the number of colors is not specified separately, it's
        // assumed to be the maximum for the bit depth.

        if( biClrUsed == 0 )
        {
            if ( biBitCount == 0 )
               throw new RuntimeException( RM.getString( R_imagereaders.EXC_INVAILD_ICON_FILE ) );
            
            // For example 8 bits gives 256 palette entries and 4 bits gives 16.
            biClrUsed  = 1<<biBitCount;
        }
        
        else
        {
            // Derive the bit depth from the number of colors
            if( biBitCount == 0 )
            {
            	// Picks the smallest depth whose palette covers biClrUsed: 16 colours give 4 bits,
            	// 200 give 8.
            	if( biClrUsed <= 2 )                 biBitCount =  1 ; // black and white
            	else if( biClrUsed <= 4 )  biBitCount =  2 ;
            	else if( biClrUsed <= 8 )  biBitCount =  3 ;
            	else if( biClrUsed <= 16 ) biBitCount =  4 ;
            	else if( biClrUsed <= 32 ) biBitCount =  5 ;
            	else if( biClrUsed <= 64 ) biBitCount =  6 ;
            	else if( biClrUsed <= 128 )biBitCount =  7 ;
            	else                         biBitCount =  8 ;
            }
        }
        
        // Width times height becomes the length of one Java array, so the product must fit in an
        // int.
        if( biWidth <= 0 || biHeight <= 0
            || biWidth > Integer.MAX_VALUE || biHeight > Integer.MAX_VALUE
            || biWidth * biHeight > Integer.MAX_VALUE )
        {
            throw new RuntimeException( RM.getString( R_imagereaders.DBG_MSG_INVALID_BMB_FORMAT ) );
        }
        
        // Palette images need 1 to 256 entries, because LoadRGBQuad allocates that many and
        // IndexColorModel is built over them.
        if( biBitCount < 16 && ( biClrUsed <= 0 || biClrUsed > 256 ) )
        {
            throw new RuntimeException( RM.getString( R_imagereaders.DBG_MSG_INVALID_BMB_FORMAT ) );
        }
        
    }
    
    /**
     * Each 4-byte entry is stored blue, green, red, reserved; the first three are split into the
     * component arrays and the fourth is dropped.
     */
    public void LoadRGBQuad(InputStream input ) throws Exception
    {
    	if( biClrUsed <= 0 || biClrUsed > 256 )
    	{
    		throw new RuntimeException( RM.getString( R_imagereaders.DBG_MSG_INVALID_BMB_FORMAT ) );
    	}
    	red   = new byte[(int)biClrUsed];
    	green = new byte[(int)biClrUsed];
    	blue  = new byte[(int)biClrUsed];

    	byte[] rgbquad = new byte[4];

    	for( int j = 0; j < (int)biClrUsed; j++ )
    	{
    		input.read( rgbquad );
    		red[j]   = rgbquad[2];
    		green[j] = rgbquad[1];
    		blue[j]  = rgbquad[0];
    	}
    }
    
    /**
     * Writes each scan line at its on-screen row whatever the storage order: into imagemat as one
     * palette index per byte, or into imagematTruCol as packed RGB.
     */
    public void LoadBitmapMatrix( InputStream input ) throws Exception
    {
       int nbits;
       byte[] Mask;
       

       if( biBitCount > 24 )
         throw new RuntimeException(RM.getString(R_imagereaders.EXC_UNSUPPORTED_COLOR_MODEL));
    		
       long rowBytes;
       // Unpadded bytes per row: width 10 needs 2 bytes at 1 bit, 5 at 4 bits and 30 at 24 bits.
       // Any other depth is rejected.
       switch( biBitCount )
       {
          case  1   : rowBytes = (  biWidth + 7 ) / 8 ;     break ; 
          case  4   : rowBytes = (  biWidth + 1 ) / 2 ;     break ; 
          case  8   : rowBytes =    biWidth           ;     break ; 
          case  16  : rowBytes =    biWidth  * 2      ;     break ; 
          case  24  : rowBytes =    biWidth  * 3      ;     break ; 
          default                   : throw new RuntimeException(RM.getString(R_imagereaders.EXC_UNSUPPORTED_COLOR_MODEL)) ;
       }
       
       if( biWidth <= 0 || biHeight <= 0
           || biWidth > Integer.MAX_VALUE || biHeight > Integer.MAX_VALUE
           || biWidth * biHeight > Integer.MAX_VALUE
           || rowBytes + 3 > Integer.MAX_VALUE )
       {
           throw new RuntimeException( RM.getString( R_imagereaders.DBG_MSG_INVALID_BMB_FORMAT ) );
       }
       // nbits is rounded up to a 4-byte boundary below: 30 bytes become 32.
       nbits = (int) rowBytes;
         
       int nstart        ;
       int nend        ;
       
       // Bottom-up files store the last screen row first, so the loop walks from height-1 down to
       // 0.
       if( scanIncrement < 0 )
       {
           nstart            = (int)biHeight - 1         ;
           nend              = -1                          ;
       }
       else
       {
           nstart            = 0                           ;
           nend              = (int)biHeight             ;
       } 
       
       // Scan lines are padded to a multiple of 4 bytes
       nbits             = ( nbits + 3 ) & ~3    ;
       
       if(biBitCount < 16)
    	  imagemat          = new byte[(int)(biWidth*biHeight)];
       else 
    	  imagematTruCol    = new int[(int)(biWidth*biHeight)];
       
       // Skip the bit field masks
       if ((biBitCount==16) && (biCompression==3) && (biSize <= 40))
       {                        
    	   // With compression 3 and a 40-byte header, three 4-byte colour masks follow the header;
    	   // they are read and discarded.
    	   Mask          = new byte[12]; 	   
    	   input.read( Mask);   
       }
       
       
       // Counts the header, palette and mask bytes already consumed, so any gap before bfOffBits
       // can be skipped. An 8-bit file with a 40-byte header and 256 colours has consumed 14 + 40
       // + 1024 = 1078 bytes.
       long consumed = 14 + Math.max( biSize, 40 ) + ( biBitCount < 16 ? biClrUsed * 4 : 0 )
               + ( ( biBitCount == 16 && biCompression == 3 && biSize <= 40 ) ? 12 : 0 );
       if( bfOffBits > consumed )
       {
           skipFully( input, bfOffBits - consumed );
       }
       
       int bytes_read  = 0 ;
       byte[] sl           = new byte[nbits] ;
       
       for( int row = nstart; row != nend; row += scanIncrement )
       {
          input.read( sl );
          bytes_read += nbits;

          
          // dp is the output index of the row's first pixel: width 10 and row 3 give 30.
          int dp = (int) ( row * biWidth ) ;
          int count;
          
          // One bit per pixel, most significant bit first, each becoming palette index 0 or 1.
          if( biBitCount == 1 )
          {
        	  int mask;
        	  int remnant; 
              int value;
              count = (int)( biWidth / 8 );
              for( int col = 0; col < count; col++ )
              {
                 value = sl[col]&0xff;   
                 imagemat[dp++] = (byte)( ( ( value & 0x80 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 0x40 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 0x20 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 0x10 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 8 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 4 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 2 ) == 0 ) ? 0 : 1 ) ;
                 imagemat[dp++] = (byte)( ( ( value & 1 ) == 0 ) ? 0 : 1 ) ;
              }
        
              // Leftover pixels come from the high bits of the next byte: width 10 gives one full
              // byte (8 pixels), plus 2 from sl[1] bits 0x80 and 0x40.
              remnant = (int)( biWidth % 8 );
              if( remnant > 0 )
              {
                 mask = 0x00000080;
                 value = sl[count]&0xff;
        
                 while( remnant-- > 0 )
                 {
                    imagemat[dp++] = (byte)( ( ( value & mask ) == 0 ) ? 0 : 1 ) ;
                    mask >>= 1;
                    if( mask == 0 )
                      mask = 0x00000080 ;
                 }
              }
          }
          else if( biBitCount == 4 )
          {
              int value;
        
              // Two pixels per byte, high nibble first. With width 5, sl[0] and sl[1] are read
              // fully and the last pixel comes from the top half of sl[2].
              count = (int)( biWidth / 2 );
              for( int col = 0; col < count; col++ )
              {
                 value = sl[col]&0xff;
                 imagemat[dp++] = (byte)( ( value & (byte)240 ) >>> 4 ) ;
                 imagemat[dp++] = (byte)( value & 15) ;
              }
              if( biWidth % 2 > 0)
              {
                 imagemat[dp++] = (byte)( ( sl[count] & 0xf0 ) >>> 4 ) ;
              }
          }
          
          else if( biBitCount == 16 )
          {
              int value;
              int clrR;
              int clrG;
              int clrB;
              count = (int)( biWidth*2);
              for( int col = 0; col < count; col++ )
              {
            	 // Joins two little-endian bytes into one 16-bit value; the extra col++ moves past
            	 // the second byte.
            	 value =  getIntFromBytes(sl[col],sl[col+1],(byte)0,(byte)0);
            	 col++;
            	 if(biCompression==3)
            	 {
	            	 clrB=(int)(( value & 0x001f ) * 8.22);  
	                 clrG=(int)(( (value >> 6) & 0x001f ) * 8.22); 
	                 clrR=(int)(( (value >> 11) & 0x001f ) * 8.22);
            	 }
            	 else{
            		 // Five bits each, with blue in bits 0-4, green in 5-9 and red in 10-14.
            		 // Multiplying by 8.22 stretches 0..31 to 0..254 (31 * 8.22 = 254.82,
            		 // truncated).
            		 clrB=(int)(( value & 0x001f ) * 8.22);  
                   clrG =(int)(((value >> 5)& 0x001f) * 8.22);
                   clrR=(int)(( (value >> 10)& 0x001f) * 8.22);
            	 }
                
                imagematTruCol[dp++] = getIntFromBytes((byte)clrB, (byte)clrG,(byte)clrR,(byte)0);
             }
          }
          
          else if( biBitCount == 24 ) 
          {
              // Three bytes per pixel in blue, green, red order; col moves 3 per pixel, so width
              // 10 uses bytes 0 to 29.
              count = (int)( biWidth*3);
              
              for( int col = 0; col < count; col++ )
              {
            	 getIntFromBytes( sl[col], sl[col+1], sl[col+2], (byte)0 );
              		imagematTruCol[dp++] = getIntFromBytes(sl[col], sl[col+1],sl[col+2],(byte)0);
              		col+=2;
                             
              }
          }
          
          else
          {
              // At 8 bits each byte is already the palette index.
              for( int col = 0; col < biWidth; col++ )
              {
                 imagemat[dp++] = sl[col] ;
              }
          }
       }
    }
    
    /**
     * b1 is the lowest byte and b4 the highest, each taken as unsigned: 0x10, 0x20, 0x30, 0x00
     * give 0x00302010, and byte -1 counts as 255.
     */
    public static int getIntFromBytes(byte b1, byte b2, byte b3, byte b4)
    {
    	int u1 = b1 < 0? 256 + b1: b1 ; //Convert bytes to unsigned ints
    	int u2 = b2 < 0? 256 + b2: b2 ;
    	int u3 = b3 < 0? 256 + b3: b3 ;
    	int u4 = b4 < 0? 256 + b4: b4 ;
    return ( (u4<<24) | (u3<<16) | (u2<<8) | u1) ; //Form  result from bytes
    }

    /**
     * Reflects the most recent info header read by this loader.
     */
    public int getHeight()
    {
    	return (int)biHeight;
    }
    
    public int getWidth()
    {
    	return (int)biWidth;
    }   

}
