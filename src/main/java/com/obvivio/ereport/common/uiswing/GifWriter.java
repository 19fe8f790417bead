package com.obvivio.ereport.common.uiswing;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * 
 * This class writes an image in GIF format, either to a file or to a byte
 * array.
 * 
 */
public class GifWriter {

	/**
	 * Resource manager
	 */
	private static final transient ResourceManager RM = ToolBar.RM;
	// ///////////////////////////////////////////////////////////////////////
	//
	// GIF Image compression - modified 'compress'
	//
	// ///////////////////////////////////////////////////////////////////////

	// gif specific flags
	static final int OK = 0;
	static final int ERRCREATE = 1;
	static final int ERRWRITE = 2;
	static final int OUTMEM = 3;

	byte Buffer[] = new byte[256]; // Output buffer (256 bytes)
	int Index; // Index into output buffer
	int BitsLeft; // Bits left in current output buffer

	int ind = 1; // index of transparency color

	boolean transparent = false;

	static final int // Various GIF 'constants'
			RES_CODES = 2, HASH_FREE = 0xFFFF, NEXT_FIRST = 0xFFFF, MAXBITS = 12, // max
																					// # bits/code
			MAXSTR = (1 << (MAXBITS)), // Maximum length of LZW string table
			HASHSIZE = 9973,
			HASHSTEP = 2039;

	// Simply the hashing function
	int HASH(int index, int lastbyte) {
		return ((lastbyte << 8) ^ index) % HASHSIZE;
	}

	byte ColorTable[] = new byte[768];
	int NumColors; // Number of colors in the color table
	int BitsPrPrimColor; // Bits per primary color

	int ScreenHeight; // Size of image
	int ScreenWidth;
	int ImageHeight; // Region to encode
	int ImageWidth;
	int ImageLeft;
	int ImageTop;
	int RelPixX; // Relative pixel pointer
	int RelPixY; // to define encoded rgn

	/** Output stream for GIF file */
	BufferedOutputStream bos;

	/** File output stream */
	FileOutputStream fos;

	/** Image to write in GIF format */
	Image img;

	/** Image width */
	int width;

	/** Image height */
	int height;

	/**
	 * Constructor
	 * 
	 * @param i
	 *            AWT Image to write in GIF format
	 * @param w
	 *            Image width
	 * @param h
	 *            Image heigth
	 */
	public GifWriter(Image i, int w, int h) {
		img = i;
		width = w;
		height = h;
		getPixels();
	}

	/**
	 * Constructor
	 * 
	 * @param comp
	 *            Component that is used to get image
	 * @param i
	 *            AWT Image to write in GIF format
	 * @param w
	 *            Image width
	 * @param h
	 *            Image heigth
	 */
	public GifWriter(Component comp, Image i, int w, int h) {
		this.comp = comp;
		img = i;
		width = w;
		height = h;
		getPixels();
	}

	public GifWriter(int[] pixels, int w, int h, ColorModel cm) {
		width = w;
		height = h;
		this.pixels = pixels;
		this.cm = cm;
	}

	Component comp = null;

	Vector v = new Vector();

	boolean bytearray = false;

	byte imagebytes[] = new byte[512];
	int ib_index = 0;

	private void addImageBytes(byte b) {
		if (ib_index == imagebytes.length) {
			v.addElement(imagebytes);
			imagebytes = new byte[512];
			ib_index = 0;
		}
		imagebytes[ib_index++] = b;
	}

	public byte[] getImage() {
		if (cm == null || pixels == null)
			return null;

		bytearray = true;

		if (writeHeader("ByteArray", width, height, setColorTable(), cm
				.getPixelSize() / 4) != OK)
			Globals.debugMessageLN(RM.getString(R_uiswing.DBG_MSG_GIF_CREATE_FAILED));

		if (writeImage(0, 0, -1, -1) != OK)
			Globals.debugMessageLN(RM.getString(R_uiswing.DBG_MSG_GIF_COMPRESSIMAGE_FAILED));

		if (GIF_Close() != OK)
			Globals.debugMessageLN(RM.getString(R_uiswing.DBG_MSG_GIF_CLOSE_FAILED));

		byte[] temp = new byte[v.size() * 512 + ib_index];

		// farm all the results into temp
		int j = 0;
		int k = v.size();
		byte[] t;
		for (int i = 0; i < k; i++) {
			t = (byte[]) v.elementAt(i);
			System.arraycopy(t, 0, temp, j, t.length);
			j += t.length;
		}

		System.arraycopy(imagebytes, 0, temp, j, ib_index);

		return temp;
	}

	/**
	 * Writes the GIF file
	 * 
	 * @param FileName
	 *            Name of destination file
	 */
	public void writeToFile(String FileName) {
		if (writeHeader(FileName, width, height, setColorTable(), cm
				.getPixelSize() / 4) != OK) {
			Globals.debugMessageLN(RM.getString(R_uiswing.DBG_MSG_GIF_CREATE_FAILED));
			if (bos != null)
				Close();
			return;
		}
		if (writeImage(0, 0, -1, -1) != OK)
			Globals.debugMessageLN(RM.getString(R_uiswing.DBG_MSG_GIF_COMPRESSIMAGE_FAILED));
		if (GIF_Close() != OK)
			Globals.debugMessageLN(RM.getString(R_uiswing.DBG_MSG_GIF_CLOSE_FAILED));
	}

	/** Color model to obtain color information of pixel of image */
	ColorModel cm = null;

	/** pixels in the Image */
	int[] pixels;

	PixelGrabber pg;

	private void getPixels() {
		if (img == null)
			return;
		pixels = new int[width * height];
		pg = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println(RM.getString(R_uiswing.DBG_MSG_INTERRUPTED_WAITING_FOR_PIXELS));
			e.printStackTrace();
			return;
		}

		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.print(RM.getString(R_uiswing.DBG_MSG_GIF_CREATION_ABORTED));

			return;
		}

		// get the ColorModel
		cm = pg.getColorModel();

	}

	/**
	 * This method is to set the transparent property of the GIF image.
	 * 
	 * @param t
	 *            Boolean value to set true if the image
	 * is a transparent image.
	 */
	public void setTransparency(boolean t) {
		transparent = t;
	}

	private int setColorTable() {
		int cl = 0;

		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++) {
				int p = getPixel(i, j);
				int r = cm.getRed(p);
				int g = cm.getGreen(p);
				int b = cm.getBlue(p);

				// search table so far, starting at beginning
				int index = 0;
				int k = 0;
				for (k = 0; k < cl; k++) {
					if ((ColorTable[index] == (byte) r)
							&& (ColorTable[index + 1] == (byte) g)
							&& (ColorTable[index + 2] == (byte) b)) {
						setPixel(i, j, k);
						break;
					}
					index += 3;
				}

				// if we got to end of table, then completely new color - add
				// it.
				if (k == cl) {
					if (cl == 256) // table full, use last entry
						setPixel(i, j, 255);
					else {
						setPixel(i, j, cl++);
						ColorTable[index] = (byte) r;
						ColorTable[++index] = (byte) g;
						ColorTable[++index] = (byte) b;
					}
				}
			}

		if (transparent) {
			// search the color table for transparent color which is white
			int i = 0;
			// set r,g,b to white
			int r = 255, g = 255, b = 255;
			for (int k = 0; k < cl; k++) {
				if ((ColorTable[i] == (byte) r)
						&& (ColorTable[i + 1] == (byte) g)
						&& (ColorTable[i + 2] == (byte) b)) {
					// get index of transparent color
					ind = k;
					break;
				}
				i += 3;
			}
			return cl;
		}

		return cl;
	}

	/**
	 * Returns the pixel at specified co-ordinates.
	 * 
	 * @param row
	 * @param col
	 * @return pixel 
	 */
	private int getPixel(int row, int col) {
		return (pixels[row * width + col]);
	}

	/**
	 * Sets the pixel at specified co-ordinates to a specified value
	 * 
	 * @param row
	 *            row co-ordinate of pixel
	 * @param col
	 *            column co-ordinate of pixel
	 * @param val
	 *            value to set to that pixel
	 */
	private void setPixel(int row, int col, int val) {
		pixels[row * width + col] = val;
	}

	// ///////////////////////////////////////////////////////////////////
	//
	// Output routines: write to the file, or collect into the byte array
	// when 'bytearray' is set. Return OK on success, an error code on
	// failure.
	//
	// ///////////////////////////////////////////////////////////////////

	private int Create(String filename) {
		try {

			fos = new FileOutputStream(filename);
		} catch (IOException e) {
			e.printStackTrace();
			return ERRCREATE;
		} catch (SecurityException e) {
			e.printStackTrace();
			return ERRCREATE;
		}
		bos = new BufferedOutputStream(fos);
		return OK;
	}

	int Write(byte buf[], int offset, int len) {
		if (bytearray) {
			for (int i = offset; i < (offset + len); i++)
				addImageBytes(buf[i]);
			return OK;
		}

		try {
			bos.write(buf, offset, len);
		} catch (IOException e) {
			e.printStackTrace();
			return (ERRWRITE);
		}
		return OK;
	}

	int WriteByte(int b) {
		if (bytearray) {
			addImageBytes((byte) b);
			return OK;
		}
		try {
			bos.write(b);
		} catch (IOException e) {
			e.printStackTrace();
			return (ERRWRITE);
		}
		return OK;
	}

	int WriteWord(int w) {
		int b;
		b = w & 0xff;

		if (bytearray)
			addImageBytes((byte) b);
		else
			try {
				bos.write(b);
			} catch (IOException e) {
				e.printStackTrace();
				return (ERRWRITE);
			}
		b = w >> 8;
		if (bytearray) {
			addImageBytes((byte) b);
			return OK;
		}

		try {
			bos.write(b);
		} catch (IOException e) {
			e.printStackTrace();
			return (ERRWRITE);
		}
		return OK;
	}

	void Close() {
		if (bytearray)
			return;
		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ///////////////////////////////////////////////////////////////////
	//
	// LZW encoding
	//
	// ///////////////////////////////////////////////////////////////////

	void InitBitFile() {
		Index = 0;
		Buffer[0] = 0;
		BitsLeft = 8;
	}

	int flushBlock() {
		int numbytes = Index + (BitsLeft == 8 ? 0 : 1);
		if (numbytes != 0) {
			if (WriteByte(numbytes) != OK)
				return (-1);
			if (Write(Buffer, 0, numbytes) != OK)
				return (-1);
			Index = 0;
			Buffer[0] = 0;
			BitsLeft = 8;
		}
		return 0;
	}

	// Packs bits into the output buffer, writing out a full 255-byte block
	// when the buffer is full.
	int writeBits(int bits, int numbits) {
		int bitswritten = 0;

		do {
			if ((Index == 254 && BitsLeft == 0) || Index > 254) {
				if (WriteByte(255) != OK)
					return (-1);
				if (Write(Buffer, 0, 255) != OK)
					return (-1);
				Index = 0;
				Buffer[0] = 0;
				BitsLeft = 8;
			}

			if (numbits <= BitsLeft) {
				Buffer[Index] |= (bits & ((1 << numbits) - 1)) << (8 - BitsLeft);
				bitswritten += numbits;
				BitsLeft -= numbits;
				numbits = 0;
			} else {
				Buffer[Index] |= (bits & ((1 << BitsLeft) - 1)) << (8 - BitsLeft);
				bitswritten += BitsLeft;
				bits >>= BitsLeft;
				numbits -= BitsLeft;
				Buffer[++Index] = 0;
				BitsLeft = 8;
			}
		} while (numbits != 0);

		return (bitswritten);
	}

	byte StrChr[];
	int StrNxt[];
	int StrHsh[];
	int NumStrings;

	int AllocStrtab() {
		StrChr = new byte[MAXSTR];
		StrNxt = new int[MAXSTR];
		StrHsh = new int[HASHSIZE];

		return OK;
	}

	int addString(int index, int b) {
		int hshidx;
		if (NumStrings >= MAXSTR) // Prevent overwrite
			return (NEXT_FIRST);

		hshidx = HASH(index, b);
		while (StrHsh[hshidx] != HASH_FREE)
			hshidx = (hshidx + HASHSTEP) % HASHSIZE;

		StrHsh[hshidx] = NumStrings;
		StrChr[NumStrings] = (byte) b;
		StrNxt[NumStrings] = (index != HASH_FREE ? index : NEXT_FIRST);

		return (NumStrings++);
	}

	int findString(int index, int b) {

		if (index == HASH_FREE)
			return (b);

		int hshidx = HASH(index, b);
		int nxtidx;
		while ((nxtidx = StrHsh[hshidx]) != HASH_FREE) {
			if (StrNxt[nxtidx] == index && StrChr[nxtidx] == (byte) b)
				return (nxtidx);
			hshidx = (hshidx + HASHSTEP) % HASHSIZE;
		}
		return (HASH_FREE);
	}

	void initStringTable(int codesize) {
		NumStrings = 0;
		int w, q;

		int wp = 0;
		for (q = 0; q < HASHSIZE; q++)
			StrHsh[wp++] = HASH_FREE;

		w = (1 << codesize) + RES_CODES;
		for (q = 0; q < w; q++)
			addString(HASH_FREE, q);
	}

	int encodeLzw(int codesize) {
		int c;
		int index;
		int clearcode, endofinfo, numbits, limit, errcode;
		int prefix = HASH_FREE;

		//
		// Set up the output buffer
		//
		InitBitFile();

		//
		// Set up variables
		//
		clearcode = 1 << codesize;
		endofinfo = clearcode + 1;
		numbits = codesize + 1;
		limit = (1 << numbits) - 1;

		if ((errcode = AllocStrtab()) != OK)
			return (errcode);
		initStringTable(codesize);

		// The first code has to be a clearcode, so output it
		if (writeBits(clearcode, numbits) < 0)
			return (ERRWRITE);

		while ((c = InputByte()) != -1) {

			index = findString(prefix, c);
			if (index != HASH_FREE)
				prefix = index;

			else {
				if (writeBits(prefix, numbits) < 0)
					return (ERRWRITE);
				if (addString(prefix, c) > limit) {
					if (++numbits > MAXBITS) {
						if (writeBits(clearcode, numbits - 1) < 0)
							return (ERRWRITE);
						initStringTable(codesize);
						numbits = codesize + 1;
					}
					limit = (1 << numbits) - 1;
				}
				prefix = c;
			}

		}

		if (prefix != HASH_FREE && writeBits(prefix, numbits) < 0)
			return (ERRWRITE);

		if (writeBits(endofinfo, numbits) < 0)
			return (ERRWRITE);

		if (flushBlock() != 0)
			return (ERRWRITE);

		return (OK);
	}

	/* return number of bits needed to represent this number */
	int BitsNeeded(int n) {
		int ret = 1;

		if ((n--) == 0)
			return 0;

		while ((n >>= 1) != 0)
			ret++;
		return ret;
	}

	/* InputByte - return next byte of the block of pixels being compressed. */
	int InputByte() {
		int ret = 0;
		if (RelPixY >= ImageHeight)
			return (-1);

		ret = getPixel(ImageTop + RelPixY, ImageLeft + RelPixX);

		if (++RelPixX >= ImageWidth) {
			RelPixX = 0;
			RelPixY++;
		}
		return (ret);
	}

	// ///////////////////////////////////////////////////////////////////
	//
	// GIF header, descriptors and extension blocks
	//
	// ///////////////////////////////////////////////////////////////////

	int WriteScreenDescriptor(GifScreenDescriptor sd) {
		if (WriteWord(sd.LocalScreenWidth) != 0)
			return (ERRWRITE);
		if (WriteWord(sd.LocalScreenHeight) != 0)
			return (ERRWRITE);
		if (WriteWord(sd.getColorFlags()) != 0)
			return (ERRWRITE);
		if (WriteByte(sd.getPixelAspectRatio()) != 0)
			return (ERRWRITE);
		return (OK);
	}

	// writes the graphic control extension for transparent images
	int WriteGraphicControlExtension() {
		// write the extension introducer, the graphic control label and the
		// block size
		String s = new String("!\u00f9\u0004");
		if (Write(s.getBytes(StandardCharsets.ISO_8859_1), 0, s.length()) != 0)
			return (ERRWRITE);
		// write the packed fields: transparent color flag set
		if (WriteByte(1) != 0)
			return (ERRWRITE);
		// write the delay time (two bytes)
		if (WriteByte(0) != 0)
			return (ERRWRITE);
		if (WriteByte(0) != 0)
			return (ERRWRITE);
		// write the transparent color index
		if (WriteByte(ind) != 0)
			return (ERRWRITE);
		// write the graphic control extension block terminator
		if (WriteByte(0) != 0)
			return (ERRWRITE);

		return (OK);
	}

	int WriteImageDescriptor(GifImageDescriptor id) {
		if (WriteByte(id.marker) != 0)
			return (ERRWRITE);
		if (WriteWord(id.left) != 0)
			return (ERRWRITE);
		if (WriteWord(id.top) != 0)
			return (ERRWRITE);
		if (WriteWord(id.Width) != 0)
			return (ERRWRITE);
		if (WriteWord(id.Height) != 0)
			return (ERRWRITE);
		if (WriteByte(id.getColorFlags()) != 0)
			return (ERRWRITE);
		return (OK);
	}

	GifScreenDescriptor screenDescriptor = new GifScreenDescriptor();

	int writeHeader(Object filename, int width, int height, int numcolors,
			int colorres) {
		byte[] GIF87a = new byte[6];

		GIF87a[0] = 71; // G
		GIF87a[1] = 73; // I
		GIF87a[2] = 70; // F

		GIF87a[3] = 56; // 8
		if (transparent)
			GIF87a[4] = 57; // 9
		else
			GIF87a[4] = 55; // 7
		GIF87a[5] = 97; // a

		{
			NumColors = 0;

			if (numcolors != 0)
				NumColors = 1 << (BitsNeeded(numcolors));
			BitsPrPrimColor = colorres;
			ScreenHeight = height;
			ScreenWidth = width;

			if (!bytearray) {
				StaticFuncs.deleteIfExists((String) filename);
				if (Create((String) filename) != OK)
					return (ERRCREATE);
			}
			if (Write(GIF87a, 0, 6) != OK)
				return (ERRWRITE);

			screenDescriptor.LocalScreenWidth = width;
			screenDescriptor.LocalScreenHeight = height;
			if (NumColors != 0) {
				screenDescriptor.setSizeBits(BitsNeeded(NumColors) - 1);
				screenDescriptor.setGlobalColorTable(true);
			} else {
				screenDescriptor.setSizeBits(0);
				screenDescriptor.setGlobalColorTable(false);
			}

			screenDescriptor.setFlag16(false);

			screenDescriptor.setColorResolution(colorres - 1);
			screenDescriptor.setBackgroundColorIndex(0);
			screenDescriptor.setPixelAspectRatio(0);

			if (WriteScreenDescriptor(screenDescriptor) != OK)
				return (ERRWRITE);

			return (OK);
		}
	}

	GifImageDescriptor imageDescriptor = new GifImageDescriptor();

	int writeImage(int left, int top, int width, int height) {
		if (width < 0) {
			width = ScreenWidth;
			left = 0;
		}
		if (height < 0) {
			height = ScreenHeight;
			top = 0;
		}
		if (left < 0)
			left = 0;
		if (top < 0)
			top = 0;

		if ((NumColors != 0) && (Write(ColorTable, 0, NumColors * 3) != 0))
			return (ERRWRITE);

		// write the GCE to support transparent images
		if (transparent) {
			if (WriteGraphicControlExtension() != OK)
				return (ERRWRITE);
		}

		imageDescriptor.marker = 0x2C; // image separator
		imageDescriptor.left = ImageLeft = left;
		imageDescriptor.top = ImageTop = top;
		imageDescriptor.Width = ImageWidth = width;
		imageDescriptor.Height = ImageHeight = height;

		imageDescriptor.clearSizeBits(0);
		imageDescriptor.setReservedBits(0);
		imageDescriptor.setFlag4(false);
		imageDescriptor.setFlag2(false);
		imageDescriptor.setFlag1(false);

		if (WriteImageDescriptor(imageDescriptor) != OK)
			return (ERRWRITE);

		// write out the initial code size
		int codesize;
		codesize = BitsNeeded(NumColors);
		if (codesize == 1)
			codesize++;
		if (WriteByte(codesize) != OK)
			return (ERRWRITE); // Write "initial code size" byte

		// ////////////////////////////////////////////////////////////////
		// go and do a gif
		// ////////////////////////////////////////////////////////////////

		int errcode;
		RelPixY = 0;
		RelPixX = 0;

		if ((errcode = encodeLzw(codesize)) != OK)
			return errcode;

		if (WriteByte(0) != OK)
			return (ERRWRITE); // Write Block terminator

		return OK;
	}

	int GIF_Close() {
		int err = WriteByte(';');
		if (!bytearray) {
			try {
				bos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				err = ERRWRITE;
			}
		}
		Close();
		return err;
	}
}
