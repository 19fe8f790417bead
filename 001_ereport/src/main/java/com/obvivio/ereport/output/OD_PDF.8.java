package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.TOCElement;
import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Vector;

public class OD_PDF implements IOutputFormat {

	private static final ResourceManager RM = ACJOutputProcessor.RM;

	private RandomAccessFile fp = null;
	private OutputStream ostream = null;
	private Writer writer = null;
	private long lNoOfBytesWritten = 0;
	private short outputdevice = 0;
	private ByteArrayOutputStream baosBuffer = null;
	private int bufferSize = 200;
	private long generation = 0;
	private String catalogOffset = null; // offset of the catalog...
	JmediaBox pageSize = null;	
	private long xrefOffset = 0;
    FullTree ft = null;
    TOCElement jpr = new TOCElement();
    private int noOfOutlines = 0;
    private Vector vxref = null;
    
	private ImageGIF igif = null;
	String[] pdfColorSpaceNames = { "DeviceGray", "DeviceRGB","DeviceCMYK", "CalGray", "CalRGB", "Lab", "Indexed", "Pattern", "Separation"  };
	String[] pdfFilterNames = { "", "LZWDecode", "RunLengthDecode", "CCITTFaxDecode", "DCTDecode", "FlateDecode" };
	//use the above names as array indexes just for convenience
	int imIndex = -1;
	private int defaultMagnification = 0;
	private int zoomPercent = 100;
	private String[] pdfActions = { "/Fit", "/FitH", "/FitV" };	
	int iWallPaperPatternObjectID = -1;
	boolean bTiledWallPaper = false;
	double dWallPaperImageHeight = -1.0;
	double dWallPaperImageWidth = -1.0;
	String sWallPaperImageID = "";
	String sWallPaperImageObjNum = "";
	String sWallPaperImageBorC = "";
	boolean zeroDataBlock = false;
	byte[] buf = null;

    
	/**
	 * Writes the wall paper pattern
	 *
	 */
	public void pdfWriteWallPaperPattern() {				
			if (!bTiledWallPaper)
				return;		
			if (dWallPaperImageHeight > pageSize.getWidth() && dWallPaperImageWidth > pageSize.getHeight() ) {
				bTiledWallPaper = false;
				return;
			}
									
			((JpdfXref)vxref.elementAt(iWallPaperPatternObjectID)).ACJ800 = ACJ470(String.valueOf(ACJ515()), 10, "0") + " 00000 n ";									
			pdfWriteFile(String.valueOf(iWallPaperPatternObjectID) + " 0 obj" + "\r\n");			
			pdfWriteFile("<<" + "\r\n");			
			pdfWriteFile("/Type /Pattern" + "\r\n");			
			pdfWriteFile("/PatternType 1" + "\r\n");
			
			pdfWriteFile("/Resources << /ProcSet [/PDF /" + sWallPaperImageBorC + "] /XObject " + "<< " + sWallPaperImageID + " " + sWallPaperImageObjNum + " 0 R  >> >>" + "\r\n");
			pdfWriteFile("/PaintType 1" + "\r\n");
			pdfWriteFile("/TilingType 1" + "\r\n");
			
			String sImageHeight = String.valueOf(dWallPaperImageHeight);
			String sImageWidth = String.valueOf(dWallPaperImageWidth);					
			pdfWriteFile("/BBox [0 0 " + sImageWidth + " " + sImageHeight + "]" + "\r\n");									
			pdfWriteFile("/XStep " + sImageWidth + "\r\n");			
			pdfWriteFile("/YStep " + sImageHeight + "\r\n");
			String sTempStream = "0 g\r\nq\r\n" + sImageWidth + " 0 0 " + sImageHeight + " 0 0 cm" + "\r\n" + sWallPaperImageID + " Do" + "\r\n" + "Q" + "\r\n";
			pdfWriteFile("/Length " + String.valueOf(sTempStream.length()) + "\r\n");						
			pdfWriteFile(">>" + "\r\n");
			pdfWriteFile("stream" + "\r\n");
			pdfWriteFile(sTempStream);
			pdfWriteFile("endstream" + "\r\n");
			pdfWriteFile("endobj" + "\r\n");					
	}

	// writes the catalog object
	public void ACJ539() {
		catalogOffset = ACJ470(Long.toString(ACJ515()), 10, "0");
		((JpdfXref)vxref.elementAt(3)).ACJ800 = catalogOffset + " 00000 n ";
		
		pdfWriteFile("3"); // object no
			pdfWriteFile(" ");
			pdfWriteFile(Long.toString(generation));
			pdfWriteFile(" obj");
			pdfWriteFile("\n");
			pdfWriteFile("<<");
				pdfWriteFile("\n");
				pdfWriteFile("/Type /Catalog");
				pdfWriteFile("\n");
				pdfWriteFile("/Pages "); // pointer to page structure
					pdfWriteFile("2"); // object no
					pdfWriteFile(" ");
					pdfWriteFile(Long.toString(generation));
					pdfWriteFile(" R");
				pdfWriteFile("\n");
				//Check for Outline
				SubTree s = ft.ACJ196(jpr);
			
				if(s.hasChildren())
				{			
				pdfWriteFile("/Outlines ");
					pdfWriteFile(String.valueOf(s.getID()));
					pdfWriteFile(" 0 R");
					pdfWriteFile("\n");
				pdfWriteFile("/PageMode /UseOutlines");
				pdfWriteFile("\n");
				}
				if (defaultMagnification > 0){
					if(defaultMagnification > pdfActions.length)
						pdfWriteFile("/OpenAction [ 0 /XYZ null null " + String.valueOf(zoomPercent/100.0) + " ] ");						
					else
						pdfWriteFile("/OpenAction [ 0" + pdfActions[defaultMagnification - 1] + " ] ");
				}
			pdfWriteFile(" >> ");
			pdfWriteFile("\n");
			pdfWriteFile("endobj");
			pdfWriteFile("\n");
	}

	// writes the trailer and flushes the buffer
	public void ACJ542() {
		pdfWriteFile("trailer");
		pdfWriteFile("\n");
		pdfWriteFile("<<");
			pdfWriteFile("\n");
			pdfWriteFile("/Size ");
			//This will be xref count		
			pdfWriteFile(String.valueOf(vxref.size() + noOfOutlines));			
			pdfWriteFile("\n");
			pdfWriteFile("/Info ");
				pdfWriteFile("1"); // object no
				pdfWriteFile(" ");
				pdfWriteFile(Long.toString(generation));
				pdfWriteFile(" R");
			pdfWriteFile("\n");
			pdfWriteFile("/Root ");
				pdfWriteFile("3"); // object no
				pdfWriteFile(" ");
				pdfWriteFile(Long.toString(generation));
				pdfWriteFile(" R");
			pdfWriteFile("\n");
		pdfWriteFile(" >> ");
		pdfWriteFile("\n");
		pdfWriteFile("startxref");
		pdfWriteFile("\n");
		pdfWriteFile(Long.toString(xrefOffset));
		pdfWriteFile("\n");
		pdfWriteFile("%%EOF");
		pdfWriteFile("\n");		
		pdfFlushBuffer();
	}

	boolean pdfWriteFile(String str) {

		boolean bwrote = true;		

		if (baosBuffer.size() + str.length() > bufferSize) {
			bwrote = pdfFlushBuffer();
		}		

		byte[] byteArray = str.getBytes();
		baosBuffer.write(byteArray, 0, byteArray.length);		

		return bwrote;
	}

	boolean pdfWriteFile(byte[] byteArray) {

		boolean bwrote = true;		

		if (baosBuffer.size() + byteArray.length > bufferSize) {
			bwrote = pdfFlushBuffer();
		}

		baosBuffer.write(byteArray, 0, byteArray.length);

		return bwrote;
	}

	private boolean pdfFlushBuffer() {
		try {
			if (baosBuffer.size() > 0) {
				if (outputdevice == 1) { // file
					fp.write(baosBuffer.toByteArray());
					
				} else if (outputdevice == 2) {
					ostream.write(baosBuffer.toByteArray());
					lNoOfBytesWritten += baosBuffer.size();					
				}
				else if (outputdevice == 3) {
					writer.write(new String(baosBuffer.toByteArray()));
					lNoOfBytesWritten += baosBuffer.size();
				}
			} 
		} catch (Exception e) {
			return false;
		}
		baosBuffer = new ByteArrayOutputStream(bufferSize);
		return true;
	}

	// current output offset, including the bytes still in the buffer
	public long ACJ515() {
		long fo = 0;
		try {
			if (outputdevice == 1)
				fo = fp.getFilePointer() + baosBuffer.size();
			else if (outputdevice == 2)
				fo = lNoOfBytesWritten + baosBuffer.size();
			else if (outputdevice == 3)
				fo = lNoOfBytesWritten + baosBuffer.size();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fo;
	}

	// pads the string on the left with padstr up to noOfSpaces characters
	public String ACJ470(String stringtopad, long noOfSpaces, String padstr) {

		long len = stringtopad.length();
		long padspc = noOfSpaces - len;
		StringBuffer padded = new StringBuffer();

		for (int no = 0; no < padspc; no += padstr.length()) {
			padded.append(padstr);
		}

		padded.append(stringtopad);

		return padded.toString();
	}

	public boolean openGIF(byte[] b)throws Exception { 
		igif = new ImageGIF(); 
		igif.bimage = b; 
		imIndex = 0; 
		return openGIF(); 
	}
	
	public boolean openGIF(String gifFileName) throws Exception { 		
		igif = new ImageGIF();
		igif.fp= new RandomAccessFile(gifFileName,"r"); 
		return openGIF();
	}
	
	public void gRead(byte[] b) {
		System.arraycopy(igif.bimage,imIndex,b,0,b.length);
		imIndex += b.length; 
	}
	
	public void gRead(byte[] b,int off, int len) {
		System.arraycopy(igif.bimage,imIndex,b,off,len);
		imIndex += len; 
	}

public boolean openGIF() throws Exception {
	
	int imagecount = 0;
	String v;
	igif.compression = 0;
	byte[] buf = new byte[6];
	
	if(igif.fp != null)
	igif.fp.read(buf);
	else gRead(buf);
	v = new String(buf);					
	if (!v.equals("GIF87a") && !v.equals("GIF89a"))
		return false;

	buf = new byte[7];
	
	if(igif.fp != null)
	igif.fp.read(buf);
	else gRead(buf);
	
	igif.BitPixel = 2 << (buf[4] & 0x07);

	if ((uByte(buf[4]) & 0x80) == 0x80)
		readColorMap(igif.BitPixel);

	do {
			
		String c = null;
		if(igif.fp != null) c = new Character((char) igif.fp.readUnsignedByte()).toString();
		else { c = new Character( (char)uByte(igif.bimage[imIndex])).toString(); imIndex++; }
		if (c.equals(";"))
			{
				 if(imagecount < 1) System.out.println("PDFWARNING : Image count not consistent ");
				 break;			
			}
			 
		if (c.equals("!")) {
			int bext = 0;
			if(igif.fp != null) bext =igif.fp.readUnsignedByte();
			else { bext = uByte(igif.bimage[imIndex]); imIndex++; }
		
			doExtension(bext);
		} 
		else if (!c.equals(","))
				System.out.println("PDFWARNING : Not a valid start character ");	
		else {
				imagecount++;	
				buf = new byte[9];
				if(igif.fp != null)
				igif.fp.read(buf);
				else gRead(buf);
				igif.colorSpace = 1;
				igif.indexed= true;
				igif.components = 3;
				igif.bpc = 8;
				igif.width = LM_to_uint(buf[4], buf[5]);
				igif.height = LM_to_uint(buf[6], buf[7]);
				if ((long) igif.width * igif.height + 1 > Integer.MAX_VALUE)
					return false;
				
				 
				igif.useGlobalColorMap = ((uByte(buf[8])&0x80)!=0x80);						
				igif.bitPixel = 1 << ((buf[8] & 0x07)+1);
				igif.interlace = (uByte(buf[8]) & 0x40) == 0x40;
			}
	} while (imagecount != 1);

	igif.src.sInit = "PDFDataSourceGIFInit";
	igif.src.sFill = "PDFDataSourceGIFFill";
	igif.src.sTerminate = "PDFDataSourceGIFTerminate";
	igif.src.privateData = igif;
	return true;
	}

private int uByte(byte b) {
 return b < 0 ? b + 256 : (int) b;
}

private void readColorMap(int number) {
	byte[] rgb = new byte[3];
	for (int i = 0; i < number; i++) {
		try {
		if(igif.fp != null)
			igif.fp.read(rgb);
			else gRead(rgb);
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		for (int j = 0; j < 3 && i * 3 + j < igif.colorMap.length; j++)
		igif.colorMap[i * 3 + j] = rgb[j];
	}	
}

private byte[] GetDataBlock(ImageGIF img) {
     
      int count = 0;
      try {            
	 if(igif.fp != null) count = igif.fp.readUnsignedByte();     
     else {count = uByte(igif.bimage[imIndex]); imIndex++;}
      } catch(Exception ex){ ex.printStackTrace();}
      
      zeroDataBlock = (count == 0);

      if (!zeroDataBlock) {
	  try {
              byte[] buf = new byte[count];
              if(igif.fp != null)
              	igif.fp.read(buf);
               else gRead(buf);
      	      return buf;
	   } catch(Exception ex){ ex.printStackTrace();}        
      }
      return null;
}
 
 private byte[] GetDataBlock() {
 int count = 0;
 try {            
	if(igif.fp != null)
	count = igif.fp.readUnsignedByte();
	else {count = uByte(igif.bimage[imIndex]); imIndex++;}
	} catch(Exception ex){ ex.printStackTrace();}
      
 zeroDataBlock = (count == 0);

 if (!zeroDataBlock) {
	   try {
              byte[] buf = new byte[count];
              if(igif.fp != null)
              igif.fp.read(buf);
             else gRead(buf);
              return buf;
	   	} catch(Exception ex){ ex.printStackTrace();}        
 }
 return null;
}
 


private byte[] GetDataBlock(ImageGIF img, int offset) {

int count = 0;
try {      
	if(igif.fp != null)
 	   count=igif.fp.readUnsignedByte();
 	else { count = uByte(igif.bimage[imIndex]);}
 	    imIndex++;
      	} catch (Exception ex) {
		ex.printStackTrace();
      	}
      	zeroDataBlock = (count == 0);
      	if (!zeroDataBlock) {
		try {
              	byte[] buf = new byte[count+offset];                            
		if(igif.fp != null) igif.fp.read(buf,offset,count);
		else gRead(buf,offset,count);
              	return buf;
	   	} catch (Exception ex){ ex.printStackTrace();} 
      	}
      	return new byte[offset];
 }

private boolean doExtension(int label) {
		
	byte[] buf = null;            
	switch (label) {
		
		case 0xf9:  
			buf = GetDataBlock(); 
			if (buf == null)
				break;
			if (buf.length < 4) {
				while (GetDataBlock() != null);
				break;
			}
			igif.disposal = ((uByte(buf[0]) >> 2) & 0x7); 
			igif.inputFlag = ((uByte(buf[0]) >> 1) & 0x1); 			
			if((uByte(buf[0]) & 0x01) != 0)
			{				
				igif.transparent = uByte(buf[3]);
			} 
			            
			while (GetDataBlock() != null);
			break;
		case 0xfe: 
			while (GetDataBlock() != null);
			break;
		default:
			while (GetDataBlock() != null);

	}  
	return false;
}
  
  
  
private int LM_to_uint(byte lowByte, byte highByte) {

    int hb = highByte < 0 ? 256 + highByte : (int) highByte;  
    int lb = lowByte < 0 ? 256 + lowByte : (int) lowByte;
     
    return (hb * 256 + lb);
}

public void PDFPutImage() {
  	
	PDFDataSource src1 = new PDFDataSource();
	String tempstr = new String();
					
	switch (igif.colorSpace) {
		case 0: 
			break; //1 component
		case 1: break; //3 components
		case 2: break;//4 components
		default:			
			System.out.println(RM.getString(105));			
	}
	
   
   if(igif.indexed) {
		
		// so write the color map
		// generate color map reference and write the object information
		igif.colorMapOffset = ACJ515();
		((JpdfXref)vxref.elementAt(igif.colorMapObjectId)).ACJ800 = ACJ470(String.valueOf(igif.colorMapOffset), 10, "0") + " 00000 n ";
		tempstr = String.valueOf(igif.colorMapObjectId) + " 0 obj" + "\n";
		tempstr += "<< ";
		tempstr += "/Filter [ /FlateDecode ] ";
		if (!(igif.components == 1 || igif.components == 3 )) {
			System.out.println(RM.getString(101));		
		}
		igif.bitPixel = 256; // make it 256
		
		PDFDataSourceFromBuf(src1, igif.colorMap, igif.bitPixel * 3);
		pdfWriteFile(tempstr);
		PDFFlateEncode(src1);
		tempstr = "endobj\n";
		pdfWriteFile(tempstr);
	 }
     
	igif.imageOffset = ACJ515();
	((JpdfXref)vxref.elementAt(igif.imageObjectId)).ACJ800 = ACJ470(String.valueOf(igif.imageOffset), 10, "0") + " 00000 n ";

	tempstr = String.valueOf(igif.imageObjectId) + " 0 obj" + "\n";
	tempstr += " << ";
	tempstr += "/Type /XObject ";
	tempstr += "/Subtype /Image ";
	tempstr += "/Name " + igif.name + " ";
	tempstr += "/Width " + String.valueOf(igif.width) + " ";
	tempstr += "/Height " + String.valueOf(igif.height) + " ";

	tempstr += "/BitsPerComponent " + String.valueOf(igif.bpc) + " ";

	tempstr += "/ColorSpace ";

	if (igif.indexed) {
		tempstr += "[ /Indexed /" + ((igif.components != 3) && (!(igif.indexed)) ? pdfColorSpaceNames[0] : pdfColorSpaceNames[1]) + " " + String.valueOf(igif.bitPixel - 1) + " " + String.valueOf(igif.colorMapObjectId) + " 0 R ]";
	}
	else {
		tempstr += "/" + ((pdfColorSpaceNames[igif.colorSpace]));
	}
	pdfWriteFile(tempstr);
	tempstr = " /Filter [";
	tempstr += " /FlateDecode";
	
	if (igif.compression != 0)
	{
		tempstr += " /" + pdfFilterNames[igif.compression];
	}
	tempstr += " ]";
	pdfWriteFile(tempstr);
	if (igif.compression == 1)
		pdfWriteFile(" /DecodeParms [ null << /EarlyChange 0 >> ]\n");
	// write the actual image data
	PDFFlateEncode(igif.src);		
	tempstr = "endobj\n";
	pdfWriteFile(tempstr);
	try{
	   if(igif.fp != null)
		igif.fp.close();
	   else igif.bimage = null;	
	}catch(Exception e){ e.printStackTrace(); }
}

private void PDFDataSourceFromBuf(PDFDataSource src1, byte[] buffer, int len) {
	src1.sInit = null;
	src1.sFill = "PDFDataSourceBufFill";
	src1.sTerminate = null;
	src1.buffer = buffer;
	src1.bufferLength = len;
	src1.bytesAvailable = 0;
	src1.nextByte = -1;
}

public void PDFDataSourceGIFInit(PDFDataSource src1) {
	    ImageGIF image = (ImageGIF) src1.privateData;
	    
	    src1.bufferLength = image.width * image.height + 1;
	    src1.buffer = new byte[src1.bufferLength]; 
	  
	    src1.bytesAvailable = 0;
      	    src1.nextByte = -1;
	    
	    if (!image.useGlobalColorMap) {
		readColorMap(image.bitPixel);
	    }
}

public boolean PDFDataSourceGIFFill(PDFDataSource src1) {

	if (src1.nextByte != -1) return false;			
	ImageGIF image = null;
	image = (ImageGIF) src1.privateData;
	src1.nextByte = 0;
	src1.bytesAvailable = src1.bufferLength;
	ReadImage(image, src1, false);
	return true;
}

public void PDFDataSourceGIFTerminate(PDFDataSource src1) {
	src1.buffer = null;
}

public boolean PDFDataSourceBufFill( PDFDataSource src) {
	if (src.nextByte == -1 ) {
		src.nextByte = 0;
		src.bytesAvailable = src.bufferLength;
		return true;
	}
	return false;
}

}
