package com.obvivio.ereport.output;

/**
 * Bit constants for a JPEG file
 */
class JPEGMarker {
	/*
	 * JPEG DIGITS
	 */
	public static final int M_SOF0 = 0xC0; /* Start Of Frame N */
	/**
	 * Each value is the byte that follows the 0xFF prefix in a JPEG stream.
	 */
	public static final int M_SOF1 = 0xC1; /* N indicates which compression process */
	public static final int M_SOF2 = 0xC2; /* Only SOF0-SOF2 are now in common use */
	public static final int M_SOF3 = 0xC3;
	public static final int M_SOF5 = 0xC5; /* NB: codes C4 and CC are NOT SOF markers */
	public static final int M_SOF6 = 0xC6;
	public static final int M_SOF7 = 0xC7;
	/**
	 * 0xC8 lies in the SOF range but is reserved, so a range test for SOF must exclude it along
	 * with C4 and CC.
	 */
	public static final int M_JPG = 0xC8;
	public static final int M_SOF9 = 0xC9;
	public static final int M_SOF10 = 0xCA;
	public static final int M_SOF11 = 0xCB;
	public static final int M_SOF13 = 0xCD;
	public static final int M_SOF14 = 0xCE;
	public static final int M_SOF15 = 0xCF;
	public static final int M_DHT = 0xC4;
	public static final int M_DAC = 0xCC;
	public static final int M_RST0 = 0xD0; /* RSTn marker(n=0-7) */
	public static final int M_RST1 = 0xD1;
	public static final int M_RST2 = 0xD2;
	public static final int M_RST3 = 0xD3;
	public static final int M_RST4 = 0xD4;
	public static final int M_RST5 = 0xD5;
	public static final int M_RST6 = 0xD6;
	public static final int M_RST7 = 0xD7;
	public static final int M_SOI = 0xD8; /* Start Of Image (beginning of data) */
	public static final int M_EOI = 0xD9; /* End Of Image (end of data) */
	public static final int M_SOS = 0xDA; /* Start Of Scan (begins compressed data) */
	public static final int M_DQT = 0xDB;
	public static final int M_DNL = 0xDC;
	public static final int M_DRI = 0xDD;
	public static final int M_DHP = 0xDE;
	public static final int M_EXP = 0xDF;
	public static final int M_APP0 = 0xE0; /* Application-specific marker, type N */
	public static final int M_APP1 = 0xE1; /* also used for EXIF */
	public static final int M_APP2 = 0xE2;
	public static final int M_APP3 = 0xE3;
	public static final int M_APP4 = 0xE4;
	public static final int M_APP5 = 0xE5;
	public static final int M_APP6 = 0xE6;
	public static final int M_APP7 = 0xE7;
	public static final int M_APP8 = 0xE8;
	public static final int M_APP9 = 0xE9;
	public static final int M_APP10 = 0xEA;
	public static final int M_APP11 = 0xEB;
	public static final int M_APP12 = 0xEC;
	public static final int M_APP13 = 0xED;
	public static final int M_APP14 = 0xEE;
	public static final int M_APP15 = 0xEF;
	/**
	 * Only the first and last codes of the F0 to FD extension range are defined here.
	 */
	public static final int M_JPG0 = 0xF0; /* JPEG extensions, type N */
	public static final int M_JPG13 = 0xFD;
	public static final int M_COM = 0xFE; /* Comment */
	/**
	 * TEM, like SOI, EOI and RST0 to RST7, stands alone and has no length field after it.
	 */
	public static final int M_TEM = 0x01;
	/**
	 * It is above 0xFF, so it can never equal a marker byte read from the file.
	 */
	public static final int M_ERROR = 0x100; /* Artificial: Returned on Error */
}
