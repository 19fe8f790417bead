/*
 * Caches fonts and images in static Hashtables shared by all callers. Repeated requests for the
 * same font settings or image URL return the stored object instead of building a new one.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.uiswing.ImageLoader;

import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.util.Hashtable;

/**
 * This class is used to cache Font objects
 */
 
public class FontCache
{
	
	static transient Hashtable htFonts = new Hashtable();
	static transient Hashtable htImages = new Hashtable();
	
	public static Font getFont(String fName, int fStyle, int fSize)
	{
		// The key is the name, style and size, upper-cased. For example, "Arial", 1, 12 and
		// "arial", 1, 12 share the key "ARIAL 1 12", and a null name becomes "NULL".
		String sSearch = new StringBuffer(String.valueOf(fName)).append(" ").append(fStyle).append(" ").append(fSize).toString().toUpperCase();
		Object o = htFonts.get(sSearch);
		
		if(o == null)
		{
			Font f = Globals.createFont(null, fName, fStyle, fSize);
			htFonts.put(sSearch, f);
			return f;
		}
		else
		{
			Font f = (Font)o;
			return f;
		}
	}

	public static Image getImage(String url)
	{
		Object o = htImages.get(url);
		
		if(o == null)
		{
			Image i = ImageLoader.getImage(url, new Panel(), panelClass == null ? (panelClass = classForName("java.awt.Panel")) : panelClass);
			htImages.put(url, i);
			return i;
		}
		else
		{
			Image i = (Image)o;
			return i;
		}
	}

	public static void removeFromCache(Font f)
	{
		// Rebuilds the key from the font's own fields, so the entry is removed only if getName
		// returns the name it was cached under.
		String sSearch = new StringBuffer(String.valueOf(f.getName())).append(" ").append(f.getStyle()).append(" ").append(f.getSize()).toString().toUpperCase();
		htFonts.remove(sSearch);
	}
	
	public static void clearCache()
	{
		htFonts.clear();
	}

    // Cached Panel class passed to the image loader
	static Class panelClass;

	static Class classForName(String className)
	{
		try
		{
            return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
