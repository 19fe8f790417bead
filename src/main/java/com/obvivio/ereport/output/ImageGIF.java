/*
 * Plain data holder for one GIF image. The header and frame fields start at -1 until set, and the
 * object id, length and offset fields for the color map and image start at 0.
 */
package com.obvivio.ereport.output;

import java.io.RandomAccessFile;

/**
 * class to hold information for a GIF
 */

class ImageGIF {
	public RandomAccessFile fp = null;
	public byte[] bimage = null;
	public int width = -1;
	public int height = -1;
	public int bpc = -1;
	public int components;
	public int compression = -1;
	public int colorSpace = -1;
	public int bitPixel = -1;
	public int BitPixel = -1;
	public boolean indexed = false;
	/**
	 * Room for 256 entries of three bytes each, 768 bytes in all.
	 */
	public byte[] colorMap = new byte[256 * 3];
	public boolean adobe = false;
	public long startpos = -1;

	public double dpi = -1;
	public int colorResolution = -1;
	public int background = -1;
	public int transparent = -1;
	public int delayTime = -1;
	public int inputFlag = -1;
	public int disposal = -1;
	public boolean useGlobalColorMap = false;
	public boolean interlace = false;
	public int imageNo = -1;
	public int no = -1;
	public int bitsColorResolution = 0;
	public String filename = null;
	PDFDataSource src = new PDFDataSource();

	public int colorMapObjectId = 0;
	public int colorMapLenObjectId = 0;
	public long colorMapOffset = 0;
	public long colorMapLenOffset = 0;
	public int imageObjectId = 0;
	public int imageLenObjectId = 0;
	public long imageOffset = 0;
	public long imageLenOffset = 0;
	public String name = null;

	/**
	 * The field initializers first set filename and name to null, and the constructor then makes
	 * both empty strings.
	 */
	ImageGIF() {
		filename = new String();
		name = new String();
	}
}
