package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.zip.DeflaterOutputStream;

public class OD_PDF implements IOutputFormat
{
	private static final ResourceManager RM = ACJOutputProcessor.RM;

	//
	// Output buffering.
	//
	private ByteArrayOutputStream baosBuffer = null; // output buffer, flushed once it grows past bufferSize

	private int bufferSize = 200;                  // buffer size to be used for the ByteArrayOutputStream.
												// This is not the max size, just a hint.

	//
	//  Image decoding state
	//
	private ImageGIF  igif = null;
	int imIndex = -1;

	/**
	 * This function compresses data specified via a sInit()/sFill()/sTerminate()
	 * data source set.  The data is compressed with Flate encoding (i.e. ZLIB)
	 * and written out as a stream, preceded by its /Length entry.
	 * @param dataSource PDFDataSource object naming the procedures used to initialize,
	 * fill and terminate the data source.  The procedures are looked up by name in OD_PDF.
	 */
	private void PDFFlateEncode(PDFDataSource dataSource)
	{
		// Always call the init function
		if(dataSource.sInit!=null)
			this.invokeMethod(dataSource, dataSource.sInit);

		int cnt = 0;
		boolean b;
		DeflaterOutputStream dos = null;
		ByteArrayOutputStream bosOutputBuffer = null;
		try
		{
			while(true)
			{
				cnt++;
				if (dataSource.sFill.equals("PDFDataSourceBufFill")) {
					b = this.PDFDataSourceBufFill(dataSource);
					if (!b) {
						break;
					}
				}
				else if (dataSource.sFill.equals("PDFDataSourceGIFFill")) {
					b = this.PDFDataSourceGIFFill(dataSource);
					if (!b) {
						break;
					}
				}
				else {
					b = (
                	((Boolean)this.invokeMethod(dataSource, dataSource.sFill)).booleanValue());
					if (!b)
					{
					   break;
					}
				}
				
				if(cnt == 1)
				{
					 bosOutputBuffer = new ByteArrayOutputStream(bufferSize);
			         dos = new DeflaterOutputStream(bosOutputBuffer);
				}
				dos.write(dataSource.buffer,dataSource.nextByte,dataSource.bytesAvailable);
			}
		}
		catch(IOException ioe)
		{ ioe.printStackTrace();  }

        try
        {
        	dos.flush();
        	dos.close();
        	//  Add the /Length field to the dictionary
			String tempstr = " /Length ".concat(String.valueOf(String.valueOf(bosOutputBuffer.size()+1)));
			tempstr = String.valueOf(new StringBuffer(String.valueOf(tempstr)).append(" >> ").append("\n"));
			tempstr = String.valueOf(new StringBuffer(String.valueOf(tempstr)).append("stream").append("\r\n"));
			
			pdfWriteFile(tempstr);
			pdfWriteFile(bosOutputBuffer.toByteArray());
			if(baosBuffer.size() > bufferSize)
				pdfFlushBuffer();
		}
		catch(IOException ioe)
		{ ioe.printStackTrace();  }

		if(dataSource.sTerminate!=null)
			this.invokeMethod(dataSource, dataSource.sTerminate);
		pdfWriteFile("\n");

		pdfWriteFile("endstream\n");
	}

	/**
	 * Utility function used to invoke a source data procedure by name.  It invokes
	 * the methods named in the sInit, sFill, or sTerminate fields of the PDFDataSource object.
	 * @param dataSource Data source passed to the procedure
	 * @param methodName Name of the procedure to invoke
	 * @return Some methods return something, some might return null.
	 */
	private Object invokeMethod(PDFDataSource dataSource, String methodName)
	{
	   Method method;
	   Object retval=null;

	   try
	   {
	      Object[] args = {dataSource};
	      Class[] paramTypes = {PDFDataSource.class};

	      method = this.getClass().getMethod(methodName,paramTypes);
	      retval = method.invoke(this, args);
	    }
		catch (InvocationTargetException ex)
		{
	        System.out.println( MessageFormat.format(RM.getString(120), methodName));
			ex.printStackTrace();
	    }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	   return retval;
	}

	int code_size,			// current code size in bits
		set_code_size,		// Initial code size for LZW compresion
		max_code,       	// next free code in the table
		max_code_size;		// number of distinct codes at current code_size

	int firstcode,			// first code of the current pixel string
		oldcode,			// previous code
		clear_code;         // specifying that the table should be reinitialized

	int end_code;			// specifying that the information represented is finished
	int table[][] = new int [2][4096]; // LZ Decoding Table
	int stack[] =  new int[4096 * 2];
	int sp = 0;

	int curbit = -1,
		lastbit = -1,		// bits in buf (includes the two bytes from last buf)
		last_byte = 0;		// number of bytes in buf

	boolean	zeroDataBlock = false,
			bBreak = false,
			fresh = false,
			done = false;		// last data block reached

	byte[] lastTwo = null;
	byte[] buf = null;


	public void ReadImage(ImageGIF image, PDFDataSource dataSource,boolean ignore)
	{

	int c = 0, xpos = 0, ypos = 0, pass = 0, dest = 0, v = -1;

		try {
			if(image.fp!=null)
			c = image.fp.readUnsignedByte();  /* Minimum code Size */
			else{
				c = uByte(image.bimage[imIndex]);
				imIndex++;
				}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}


		if( (v = LWZReadByte( image, true, c )) < 0)
		{
			System.out.println(RM.getString(108));
			return;
		}

		if(ignore)
		{
			while( (v = LWZReadByte( image, false, c )) >= 0);
			return;
		}

		dest = 0;
		bBreak = true;
		while( (v = LWZReadByte( image, false, c )) >= 0 )
		{
			// store the decoded pixel at its place in the image buffer
			if (dest < 0 || dest >= dataSource.buffer.length)
				break;
			dataSource.buffer[dest++] = (byte)v;
			xpos++;

			if (xpos == image.width) //*** test if end of row was reached
			{
				//*** next row
				xpos = 0;
				if ( !image.interlace )
					ypos++;
				else
				{
					switch(pass)
					{
						case 0:
						case 1: ypos += 8;
								break;
						case 2: ypos += 4;
								break;
						case 3: ypos += 2;
								break;
					}
                    //         *** check if it's time to go to next pass
                    if( ypos >= image.height )
					{
						boolean bFini = false;
						pass++;
						switch( pass )
						{
							case 1:
									ypos = 4;
									break;
							case 2:
									ypos = 2;
									break;
							case 3:
									ypos = 1;
									break;
							default: bFini = true;
									break;
						}

						if(bFini) //***when here then there are no
								//*** more rows on 4th interlaced pass
							break; //*** exit the Decoder
					}
				}
				dest = ypos * image.width; //*** adjust for next row
			}

			if(ypos >= image.height) //*** all rows filled
				break;
		}

		// report data left after the last row
		if( (v = LWZReadByte( image, false, c )) >= 0 )
			System.out.println(RM.getString(135));

		return;     /* done decoding image */
	}

	private int LWZReadByte(ImageGIF img, boolean flag, int input_code_size)
	{
		int code, incode, i = -1;

		if (flag)			/* Initialize the Decoder */
		{			
			if (input_code_size < 0 || input_code_size > 11)
				return -1;
			set_code_size = input_code_size;			
			code_size = set_code_size+1;			
			clear_code = 1 << set_code_size ;			
			end_code = clear_code + 1;			
			max_code_size = 2*clear_code;			
			max_code = clear_code+2;						
			GetCode (img, 0, true);						
			fresh = true;
			for (i = 0; i < clear_code; i++)			
			{    
				table[0][i] = 0;				
				table[1][i] = i;
			}
			for (; i < 4096; i++)
				table[0][i] = table[1][0] = 0;
			sp = 0;
			return 0;
		}  /*Initialization*/

		if (fresh)
		{
			fresh = false;
			do
			{
				firstcode = oldcode = GetCode (img, code_size, false);
			}
			while (firstcode == clear_code);  
			return firstcode;
		}

		if (sp > 0)
			return stack[--sp];

		while ((code = GetCode (img, code_size, false)) >= 0)
		{
			if (code == clear_code)
			{
				for (i = 0; i < clear_code; ++i)
				{
					table[0][i] = 0;
					table[1][i] = i;
				}
				for (; i < 4096; ++i)
					table[0][i] = table[1][i] = 0;
				code_size = set_code_size+1;
				max_code_size = 2*clear_code;
				max_code = clear_code+2;
				sp = 0;
				firstcode = oldcode = GetCode (img, code_size, false);
				return (firstcode);
			}
			else
				if (code == end_code)     /* end of this data block */
				{
					if (zeroDataBlock)		/* if no next block ?*/
						return -2;

					byte[] buf = null;
					while ((buf = GetDataBlock (img)) != null)
					{
						if (buf.length <= 0)  /* find end of the next block */
							break;
					}
					return -2;
				}

			incode = code;  /* get String pointer from code */

			if (code >= max_code)
			{
				stack[sp++] = firstcode;
				code = oldcode;
			}

			while (code >= clear_code)
			{
				if (sp >= stack.length - 1)
					return -2;
				stack[sp++] = table[1][code];
				if (code == table[0][code])
				{
					System.out.println(RM.getString(104));
					return -2;
				}

				code = table[0][code];
			}

			firstcode = table[1][code];
			stack[sp++] = firstcode;

			if ((code = max_code) < 4096)
			{
				table[0][code] = oldcode;
				table[1][code] = firstcode;
				++max_code;
				if ((max_code >= max_code_size)&&(max_code_size < 4096))
				{
					max_code_size *= 2;
					++code_size;
				}
			}

			oldcode = incode;

			if (sp > 0)  /* return the one byte from the stack */
			{
				return stack[--sp];
			}
		}
		return(code);
	}

	private int GetCode(ImageGIF img, int codeSize, boolean flag)
	{
		int bFirst, bSecond, ret, i, j;

		if (flag)   /* initialize: */  //*** anticipate starting a new block !
		{
			curbit = 0;
			lastbit = 0;
			done = false;   //***still working on current block
			return 0;
		}

		//*** out of bits of information in this block?
		if (curbit+code_size >= lastbit)
		{
			if (done)       //*** is this the end of the image?
			{
				if (curbit >= lastbit)
					System.out.println(RM.getString(133));

				return -1;
			}
			
			buf = GetDataBlock(img, 2);
			int count = buf.length - 2;
			if (count == 0)
			{        //*** Are there more blocks with info ?
				done = true;
				return -1;
			}

			//*** take last 2 pieces of data from previous buf
			if (lastTwo != null)
			{
				buf[0] = lastTwo[0];
				buf[1] = lastTwo[1];
			}
			else
			{
				buf[0] = 0;
				buf[1] = 0;
				lastTwo = new byte[2];
			}

			//*** keep the last two bytes of this buf for the next read
			lastTwo[0] = buf[count];
			lastTwo[1] = buf[count+1];

			last_byte = 2 + count;
			curbit = (curbit - lastbit) + (8*2);  //*** curbit is now real relative to
													//***    beginning of THIS buf.
			lastbit = (2+count) * 8;              //*** lastbit is now real relative
													//***    to beginning of THIS buf
		}
		
			
		ret = 0;
		for (i = curbit, j = 0; j < code_size; ++i, ++j)
		{
			bFirst = buf[i/8];
			bSecond = (1 << (i % 8));
			ret |= (( (bFirst) & (bSecond)) != 0 ) ? ((1)<< j) : 0;
		}

		curbit += code_size;
		return ret;
	}

	public void PDFCloseImage(ImageGIF image)
	{
		try
		{
			image.fp.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void pdfDataSourceJPEGInit(PDFDataSource dataSource) throws Exception
	{
		ImageGIF image = (ImageGIF) dataSource.privateData;
		dataSource.nextByte = -1;
		long wanted = (long) image.width * (long) image.height + 1;
		long remaining = (image.fp != null)
			? image.fp.length() - image.startpos
			: image.bimage.length - image.startpos;
		dataSource.bufferLength = (int) Math.min(wanted, Math.max(remaining, 0));
		dataSource.buffer = new byte[dataSource.bufferLength];
		// position at the start of the image data
		if (image.fp != null)
			image.fp.seek(image.startpos);
		else
			imIndex = (int) image.startpos;
	}

	public boolean pdfDataSourceJPEGFill(PDFDataSource dataSource) throws Exception
	{
		ImageGIF image = null;
		// the data is delivered in a single fill
		if (dataSource.nextByte != -1)
			return false;

		image = (ImageGIF) dataSource.privateData;
		dataSource.nextByte = 0;
		if (image.fp != null)
		{
			dataSource.bytesAvailable = image.fp.read(dataSource.buffer);
		}
		else
		{
			dataSource.bytesAvailable = image.bimage.length - imIndex;
			if (dataSource.buffer.length < dataSource.bytesAvailable)
				dataSource.buffer = new byte[dataSource.bytesAvailable];
			System.arraycopy(image.bimage, imIndex, dataSource.buffer, 0, dataSource.bytesAvailable);
			imIndex += dataSource.bytesAvailable;
		}
		if (dataSource.bytesAvailable == -1)
			return false;
		return true;
	}

	public void pdfDataSourceJPEGTerminate(PDFDataSource dataSource)
	{
		dataSource.buffer = null;
	}


	//***********************************************************
	public int get2Bytes(RandomAccessFile fp)throws Exception
	{
		return (fp.readUnsignedByte()<<8) + fp.read();
	}
	public int get2Bytes()throws Exception
	{
		int ret = uByte(igif.bimage[imIndex]);imIndex++;
		ret = (ret<<8) + uByte(igif.bimage[imIndex]);imIndex++;
		return 	ret;
	}
	//***********************************************************
	/**
	 * Returns the next marker or rst or 256 if at the end of the file.
	 */
	 public int pdfNextJPEGMarker(RandomAccessFile fp) throws Exception
	 {
		int c = 0;
		int nbytes = 0;
		long currPos = fp.getFilePointer();
		try
		{
			fp.readByte();
		} catch (EOFException ex) {  return 256; }
		fp.seek(currPos);

		while (true)
		{
			nbytes++;
			c = fp.readUnsignedByte();

			if (c == 255)
			{
				do
				{
					c = fp.readUnsignedByte();

				} while (c == 255);

				if (c != 0)
					return c;
			}
		}
	}

	public int pdfNextJPEGMarker() throws Exception
	 {
		int c = 0;
		int nbytes = 0;
		if( imIndex == igif.bimage.length)
			return 256;

		while (true)
		{
			nbytes++;
			c = uByte(igif.bimage[imIndex]);imIndex++;
			if (c == 255)
			{
				do
				{
					c = uByte(igif.bimage[imIndex]);imIndex++;

				} while (c == 255);

				if (c != 0)
					return c;
			}
		}
	}


	 /* open a jpeg image held in memory */
	public boolean PDFOpenJPEG(byte[] data) throws Exception
	{
		igif = new ImageGIF();
		int b = -1;
		int c = -1;
		int unit = -1;
		long i = -1,	/* Loop index */
			length = -1;

		String appstring = new String();

		boolean SOF_done = false;

		if (igif == null)
			return (false);

		igif.bimage = data;
		imIndex = 0;
		
		igif.compression = 4; //*** set compression type = DCT
		igif.adobe = false;
		igif.dpi = 0;
		igif.indexed=false;

		igif.src.sInit = "pdfDataSourceJPEGInit";
		igif.src.sFill = "pdfDataSourceJPEGFill";
		igif.src.sTerminate = "pdfDataSourceJPEGTerminate";
		igif.src.privateData = igif;
		 //***search for the (required) Start Of Image marker
		while ( true )
		{
            do
            {
				c = uByte(igif.bimage[imIndex]);imIndex++; // get (potential) marker data           
			}
            while( (imIndex < igif.bimage.length) && (c != 0xff) );
			do
			{
				c = uByte(igif.bimage[imIndex]);imIndex++;   // absorb padding
            }
			while (c == 0xff);

            igif.startpos = imIndex;       

			if( igif.startpos < 0)
			{
				igif = null;
				return(false);
			}

			igif.startpos-=2;            // *** Save the offset of the marker.
            if (c == 0xd8)           // *** found the SOI marker!

			{
                imIndex = (int)igif.startpos;
                break;                // start processing
			}

            if( imIndex >= igif.bimage.length)       // *** check if end of data reached
                break;
		}
        if ((igif.startpos <= 768)&&(imIndex != igif.bimage.length))
		{
			//*** is this marker a Start Of Frame marker?
			//*** if not then keep skipping past markers till we find one
			while ((!SOF_done) && ((c=pdfNextJPEGMarker()) != 0xD9))
			{
				switch(c)
				{
				// RST markers don't have length. just ignore them
				case 0x01: case 0xD0: case 0xD1: case 0xD2: case 0xD3:
				case 0xD4: case 0xD5: case 0xD6: case 0xD7: case 0xD8:
				case 0xD9:
					// do nothing
					break;

				// These markers are not supported
				case 0xC3: case 0xC5: case 0xC6: case 0xC7: case 0xC9:
				case 0xCA: case 0xCB: case 0xCD: case 0xCE: case 0xCF:
					igif = null;
					return( false );

				// APP marker - some use it for resolution and we want this
				case 0xE0: // JFIF marker
					length = get2Bytes();
					for( i = 0; i < (length - 2); i++)
					{
						b = uByte(igif.bimage[imIndex]);imIndex++;
						if (i < 0xff)
							appstring = String.valueOf(appstring).concat(String.valueOf(String.valueOf((char)b)));
					}

					if( (length >= 14) && ( ! "JFIF".equalsIgnoreCase(appstring.substring( 0, 4 ))))
					{
						unit = appstring.charAt(7);
					}

					igif.dpi = (int) ( ((appstring.charAt(8))<<8) +
										(appstring.charAt(9)));

					if( igif.dpi == 0 )
						break;

					switch( unit )
					{
					case 0:
						igif.dpi = 0;
						break;

					case 1:
						break;

					case 2:
						igif.dpi *= 2.54;
						break;

					default:
						igif.dpi = 0;
					}
					break;

				case 0xEE: // Adobe APP14 marker
					length = get2Bytes();
					for( i = 0; i < (length - 2); i++  )
					{
						b = uByte(igif.bimage[imIndex]);imIndex++;
						if (i < 0xff)
						{
							if (i == appstring.length())
								appstring = String.valueOf(appstring).concat(String.valueOf(b));
							else
								appstring = 
									setCharAt(appstring, b, i);
						}
					}

					if( (length >= 12 ) && "Adobe".equalsIgnoreCase(appstring.substring( 0, 5 )))
					{
						igif.adobe = true;
					}
					break;

				case 0xC0: // Start of frame... capture height and width
				case 0xC1: // Extended sequential or baseline We support
				case 0xC2: // Progressive
				{
					length = get2Bytes();
					igif.bpc = uByte(igif.bimage[imIndex]);imIndex++;
					igif.height = get2Bytes();
					igif.width = get2Bytes();
					igif.components = uByte(igif.bimage[imIndex]);imIndex++;
					SOF_done = true;
				}
				break;

				case 0x100: // end of data reached
					igif = null;
					return( false );

				default: // anything else just get the length and skip it
					length = get2Bytes();
					length -= 2;
					while( length > 0 )
					{
						imIndex++;
						length--;
					}
					break;
				}//end switch
			}//end while
			if( (igif.height <= 0) || (igif.width <= 0) || (igif.components <= 0)  ) // Looks like we didn't get a SOF marker
			{
				igif = null;
				return( false );
			}

			if( igif.bpc != 8 )    // only support 8bpc
			{
				igif = null;
				return( false );
			}

			switch( igif.components )
			{
			case 3:
				igif.colorSpace = 1; // RGB
				break;

			case 1:
				igif.colorSpace = 0; // gray
				break;

			case 4:
				igif.colorSpace = 2; // CMYK
				break;

			default:
				igif = null;
				return( false );
			}//end switch
			return(true);
		}
		igif = null;
		return(false);
	}//end method
	

    /* open a jpeg file */
	public boolean PDFOpenJPEG(String fileName) throws Exception
	{
		igif = new ImageGIF();
		int b = -1;
		int c = -1;
		int unit = -1;
		long i = -1,	/* Loop index */
			length = -1;

		String appstring = new String();
		RandomAccessFile fp;

		boolean SOF_done = false;

		if (igif == null)
			return (false);

		try {
			fp = new RandomAccessFile(fileName,"r");
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return(false); //***File not found
		}
		igif.fp = fp;

		igif.compression = 4; //*** set compression type = DCT
		igif.adobe = false;
		igif.dpi = 0;
		igif.indexed=false;

		igif.src.sInit =  "pdfDataSourceJPEGInit";
		igif.src.sFill =  "pdfDataSourceJPEGFill";
		igif.src.sTerminate =  "pdfDataSourceJPEGTerminate";
		igif.src.privateData = igif;

		 //***search for the (required) Start Of Image marker
		try
		{
			do
			{
				try
				{
					do
					{
						c = fp.readUnsignedByte(); // get (potential) marker data
					}
					while (c != 255);
				}
				catch (EOFException eofe)
				{
					// end of file: the next read ends the search
				}

				do
				{
					c = fp.readUnsignedByte();      // absorb padding
				}
				while (c == 255);

				igif.startpos = fp.getFilePointer();
				if( igif.startpos < 0)
				{
					fp.close();
					igif = null;
					return( false );
				}

				igif.startpos-=2;            // *** Save the offset of the marker.
			}
			while (c != 216);

			// *** found the SOI marker: put back 2 bytes
			fp.seek(igif.startpos);
		}
		catch (EOFException eofe)
		{
			// no SOI marker before the end of the file
		}

        if( igif.startpos > 768)
		{
			fp.close();
			igif = null;
			return( false );
		}

		long currPos = fp.getFilePointer();
		try
		{
			fp.readByte();
		} catch (EOFException ex) {  fp.close(); igif=null; return false; }
		fp.seek(currPos);

	//*** is this marker a Start Of Frame marker?
	//*** if not then keep skipping past markers till we find one
		while ((!SOF_done) && ((c=pdfNextJPEGMarker(fp)) != 0xD9))
		{
			switch(c)
			{
			// RST markers don't have length. just ignore them
			case 0x01: case 0xD0: case 0xD1: case 0xD2: case 0xD3:
			case 0xD4: case 0xD5: case 0xD6: case 0xD7: case 0xD8:
			case 0xD9:
				// do nothing
				break;

			// These markers are not supported
			case 0xC2: case 0xC3: case 0xC5: case 0xC6: case 0xC7:
			case 0xC9: case 0xCA: case 0xCB: case 0xCD: case 0xCE: case 0xCF:
				fp.close();
				igif = null;
				return( false );

			// APP marker - some use it for resolution and we want this
			case 0xE0: // JFIF marker
				length = get2Bytes(fp);
				for( i = 0; i < (length - 2); i++)
				{
					b = fp.readUnsignedByte();
					if (i < 0xff)
						appstring = String.valueOf(appstring).concat(String.valueOf(String.valueOf((char)b)));
				}

				if( (length >= 14) && ( ! "JFIF".equalsIgnoreCase(appstring.substring( 0, 4 ))))
				{
					unit = appstring.charAt(7);
				}

				igif.dpi = (int) ( ((appstring.charAt(8))<<8) +
									(appstring.charAt(9)));

				if( igif.dpi == 0 )
					break;

				switch( unit )
				{
				case 0:
					igif.dpi = 0;
					break;

				case 1:
					break;

				case 2:
					igif.dpi *= 2.54;
					break;

				default:
					igif.dpi = 0;
				}
				break;

			case 0xEE: // Adobe APP14 marker
				length = get2Bytes(fp);
				for( i = 0; i < (length - 2); i++  )
				{
					b = fp.readUnsignedByte();
					if (i < 0xff)
					{
						if (i == appstring.length())
									{
										appstring = String.valueOf(appstring).concat(String.valueOf(b));
									}
									else
									{
									appstring = setCharAt(appstring, b, i);
									}
					}
				}

				if( (length >= 12 ) && "Adobe".equalsIgnoreCase(appstring.substring( 0, 5 )))
				{
					igif.adobe = true;
				}
				break;

			case 0xC0: // Start of frame... capture height and width
			case 0xC1: // Extended sequential or baseline We support

			{
                length = get2Bytes(fp);

				igif.bpc = fp.readUnsignedByte();
				igif.height = get2Bytes(fp);
				igif.width = get2Bytes(fp);
                igif.components = fp.readUnsignedByte();
				SOF_done = true;
			}
			break;

			case 0x100: // end of file reached
				fp.close();
				igif = null;
				return( false );

			default: // anything else just get the length and skip it
				length = get2Bytes(fp);
				length -= 2;
				while( length > 0 )
				{
					fp.read();
					length--;
				}
				break;
			}//end switch
		}//end while
		if( (igif.height <= 0) || (igif.width <= 0) || (igif.components <= 0)  ) // Looks like we didn't get a SOF marker
		{
			fp.close();
			igif = null;
			return( false );
		}

		if( igif.bpc != 8 )    // only support 8bpc
		{
			fp.close();
			igif = null;
			return( false );
		}

		switch( igif.components ) {
		case 3:
			igif.colorSpace = 1; // RGB
			break;

		case 1:
			igif.colorSpace = 0; // gray
			break;

		case 4:
			igif.colorSpace = 2; // CMYK
			break;

		default:
			fp.close(); //*** close file
			igif = null;
			return( false );
			}//end switch
		return(true);
	}//end method

String setCharAt(String text, int value, long pos)
{
	int p = (int) pos;
	StringBuffer temp = new StringBuffer(text.substring(0,p));
			temp.append(String.valueOf((char)value));
			temp.append(text.substring(p+1));

	return temp.toString();
}

	/**
	 * Convert a Bounds to a Rectangle.  Truncate the values
	 */
	private Rectangle boundsToRect( Bounds b )
	{
		Rectangle r = new Rectangle( (int) b.x,
				(int) b.y,
				(int) b.width,
				(int) b.height );
		return( r );
	}

	/**
	 * Convert a Bounds to a Rectangle. Round the values
	 */
	private Rectangle boundsToRect( Bounds b, boolean toRound )
	{
		Rectangle r = new Rectangle();
		r.x = (int) Math.round( b.x );
		r.y = (int) Math.round( b.y );
		r.width = (int) Math.round( b.width );
		r.height = (int) Math.round( b.height );
		return( r );
	}
   
}//end of class
