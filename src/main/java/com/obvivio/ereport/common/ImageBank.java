package com.obvivio.ereport.common;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ImageBank.java
 */
public class ImageBank 
{
	/**
	 * hashtable of loaded images
	 */
	static Hashtable htImagePics = new Hashtable();

	/**
	 * "a [package] file" writes the given image resource out as a java source file
	 */
	public static void main(String[] args) 
	{
		// Only the form "a [package] file" does anything; with two arguments the generated class
		// has no package. The file name is lower-cased so it matches the lower-case class name
		// getImageBytes looks for.
		ImageBank ib = new ImageBank();
		if ( (args.length == 3 || args.length == 2) && args[0].equals("a") )
		{
			boolean bPackage = args.length == 3;
			Globals.debugMessage("Adding image " + args[args.length-1] + " to source ... ");
			String sPackage = bPackage ? args[1] : "";

			boolean bResult = ib.updateImageBytes(sPackage, args[args.length-1].toLowerCase());
			if ( bResult )
				Globals.debugMessageLN("DONE");
			else
				Globals.debugMessageLN("FAILED");

		}
	}

    ImageBank()
	{}

	/**
	 * Flushes every cached image before dropping it so its pixel data can be released; later
	 * getImage calls rebuild the images from their bytes.
	 */
	public static void clearCache()
	{
		Enumeration e = htImagePics.elements();	
		while ( e.hasMoreElements() )
		{
			Image image = (Image) e.nextElement();
			image.flush();
		}
		htImagePics.clear();
	}

/**
 * Return the image for the resource specified.
 * If the image is not in the hash table it is loaded from its generated
 * image class and added to the table for future use.
 *
 * @param sPackage - The package of the generated image class.
 * @param sFileResource - The file name of the image to be retrieved.
 * @return image - A reference to the image in memory.  <b>null</b>
 *				   if the image cannot be loaded.
 */
	public static Image getImage(String sPackage, String sFileResource)
	{
		// The cache is keyed by file name only, so the same file name asked for under two packages
		// returns whichever image was loaded first.
		if ( htImagePics.containsKey(sFileResource) )
		{
			Image image = (Image) htImagePics.get(sFileResource);
			return image;
		}

		byte[] baImage = ImageBank.getImageBytes(sPackage, sFileResource);

		if ( baImage == null )
		   return null;

		Image image  = Toolkit.getDefaultToolkit().createImage(baImage);
		try
		{
			// MediaTracker needs some component to observe loading; a fresh Panel serves, as
			// nothing is displayed.
			MediaTracker tracker = new MediaTracker(new Panel());
			tracker.addImage(image, 0);

			// this will block, but they shouldn't request
			//  the image if they don't want it
			tracker.waitForAll(); 
			// Errored images return null and are not cached, so a later call tries again.
			if( ( tracker.statusAll(true) & MediaTracker.ERRORED ) != 0 )
				return null;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			return null;
		}

		htImagePics.put(sFileResource, image);
		return image;
	}

	/**
	 * For "logo.gif" this reads field BA_LOGOGIF of class IMG_logogif, with "pkg." put in front
	 * when a package is given. The name must contain a dot; without one, substring throws before
	 * the try is reached.
	 */
	private static byte[] getImageBytes(String sPackage, String sFileResource)
	{
		// create the byte array's name and class name
		int dotIndex = sFileResource.indexOf(".");

		String sByteArrayName = "BA_".concat( String.valueOf( sFileResource.substring(0, dotIndex) ).concat( String.valueOf( sFileResource.substring(dotIndex+1) ) ).toUpperCase() );

		if ( ! sPackage.equals("") )
			sPackage = String.valueOf(sPackage).concat(".");

		String sClassName = "IMG_".concat( String.valueOf( sFileResource.substring(0, dotIndex) ).concat( String.valueOf( sFileResource.substring(dotIndex+1) ) ).toLowerCase() );

		// use reflection and the class MUST be public and the byte array MUST be public
		try
		{
			Class cImage      = Class.forName(String.valueOf(sPackage).concat(String.valueOf(sClassName)));
			Field fBaImage    = cImage.getField(sByteArrayName);
			byte[] baImage    = (byte[]) fBaImage.get(null); // do not specify an object, it's static

			return baImage;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			return null;
		}
	}

	boolean updateImageBytes(String sPackage, String sFileResource)
	{
		try
		{
			InputStream imageStream = this.getClass().getResourceAsStream("/".concat( String.valueOf(sFileResource) ));

			if ( imageStream == null )
			{
				// try using the System classloader
				imageStream = this.getClass().getClassLoader().getSystemResourceAsStream( sFileResource );
				if ( imageStream == null )
					return false;
			}

			byte[] imageBytes = imageStream.readAllBytes();

			this.addBytesToSource(sPackage, sFileResource, imageBytes);

			return true;
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Writes IMG_<name>.java in the working directory, holding the bytes as a public static final
	 * array: the form getImageBytes reads back by reflection.
	 */
	private void addBytesToSource(String sPackage, String sFileResource, byte[] baImage)
	{
		// create the byte array's name and class name

		int dotIndex = sFileResource.indexOf(".");

		String sImageName = String.valueOf( sFileResource.substring(0, dotIndex) ).concat( String.valueOf( sFileResource.substring(dotIndex+1) ) );

		PrintWriter pw  = null;

		try
		{
			pw = new PrintWriter( new FileOutputStream( String.valueOf(new StringBuffer("IMG_").append(sImageName).append(".java")) ) );

			pw.println("// This class contains the image for ".concat( String.valueOf(sFileResource) ));
			if ( ! sPackage.equals("") )
				pw.println( String.valueOf(new StringBuffer("\npackage ").append(sPackage).append(";\n")) );

			pw.println( String.valueOf(new StringBuffer("public class IMG_").append(sImageName).append("\n{\n\tprivate IMG_").append(sImageName).append("() { }\n")) );

			pw.print( String.valueOf(new StringBuffer("\tpublic static final byte[] BA_").append(sImageName.toUpperCase()).append(" = {\n\t\t")) );

			int nBytes = baImage.length;
			for ( int i =0; i < nBytes; i++ )
			{
				pw.print( String.valueOf( baImage[i]) );

				if ( i < nBytes-1 )
					pw.print(", ");
				// Breaks after indexes 16, 32 and so on, so the first row holds 17 values and
				// later rows 16.
				if ( i > 0 && (i%16) == 0 ) 
					pw.print("\n\t\t");
			}

			pw.println("\n\t};\n}\n");
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}

		// Closing is kept outside the writing try, so the file is still flushed and closed after a
		// failure while writing.
		try
		{
			if ( pw != null )
			{
				pw.flush();
				pw.close();
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}
}
