/*
 * Describes how a report image is drawn by turning a colon-separated format string into scaled and
 * clipped flags and a type code, alongside the image data. Instances come only from the two static
 * factories, and the data-type factory picks a format from the data's class, then uses the same
 * parser. A java.awt.Image is replaced by an int array that holds its width, its height and then
 * its pixels, so getData may not return the object passed in.
 */
package com.obvivio.ereport.common;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.Serializable;
import java.net.URL;

public class ImageControl implements Serializable
{
	private boolean scaled  = false;
	private boolean clipped = false;
	private int     type    = IMAGE_UNKNOWN;
	private String  format  = null;
	private Object  data    = null;

	public static final int IMAGE_UNKNOWN = -1;

	public static final int IMAGE_URL   = 0;
	public static final int IMAGE_GIF   = 1;
	public static final int IMAGE_JPEG  = 2;
	public static final int IMAGE_JAVA  = 3;
	
	private ImageControl()
	{}

	public boolean isClipped() 
	{
		return clipped;
	}

	public boolean isScaled() 
	{
		return scaled;
	}
	
	public int getType()
	{
		return type;
	}
	
	public Object getData()
	{
		return data;
	}
	
	/**
	 * builds the control from the image data and a format string such as "IMAGE:SCALED:CLIPPED:URL"
	 */
	public static ImageControl getImageControl(Object data, String format)
	{
		ImageControl control = new ImageControl();

		control.format  = format;
		control.data    = data;

		// With null data or format, both flags stay false and the type stays IMAGE_UNKNOWN.
		if ( data == null || format == null ) return control;

		// convert the java image to pixels; the first two entries hold width and height
		if (data instanceof Image) 
		{
			int w = ((Image)data).getWidth(Globals.getComponent());
			int h = ((Image)data).getHeight(Globals.getComponent());

			// Example: a 3 by 2 image gives 8 ints, 3 and 2 and then six pixels from index 2.
			int[] pixels = new int[2 + w * h];

			pixels[0] = w;
			pixels[1] = h;

			PixelGrabber pg = new PixelGrabber ((Image)data, 0, 0, -1, -1, pixels, 2,  w);

			try 
			{
				// On failure the trace is printed and the partly filled array is still stored.
				pg.grabPixels ();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			data = pixels;
			control.data    = pixels;
		}

		format = format.toUpperCase();

		control.scaled  = ( format.indexOf("SCALED")  != -1 );
		control.clipped = ( format.indexOf("CLIPPED") != -1 );

		// The tests run in this order on the uppercased text, so "image:scaled:jpeg" gives scaled,
		// not clipped, IMAGE_JPEG.
		if ( format.indexOf("URL") != -1 )
			control.type = ImageControl.IMAGE_URL;
		else if ( format.indexOf("GIF") != -1 )
			control.type = ImageControl.IMAGE_GIF;
		else if ( format.indexOf("JPEG") != -1 )
			control.type = ImageControl.IMAGE_JPEG;
		else if ( format.indexOf("JAVA") != -1 )
			control.type = ImageControl.IMAGE_JAVA;

		return control;
	}
	
	/**
	 * builds the control, deriving the format from the type of the data
	 */
	public static ImageControl getImageControlUnknown(Object data)
	{
		if ( data == null ) 
			return getImageControl(null, null);
		
		// Strings and URLs both get URL; any other class gets a null format and stays unknown.
		if ( data instanceof java.awt.Image || data instanceof byte[] || data instanceof java.lang.String || data instanceof java.net.URL ) 
		{
			String strFormat = "IMAGE:SCALED:CLIPPED";

			if ( data instanceof java.awt.Image )
				strFormat = strFormat.concat(":JAVA");
			else if ( data instanceof byte[] )
				strFormat = strFormat.concat(":JPEG");
			else 
				strFormat = strFormat.concat(":URL");

			return getImageControl(data, strFormat);
		}
		
		return getImageControl(data, null);		
	}
}
