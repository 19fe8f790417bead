package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ACJCustomClassLoader;

import java.util.Locale;
import java.util.StringTokenizer;

import pss.JPath;
import pss.JPss;
import pss.core.tools.JDebugPrint;

/**
 * This class loads the main class required by F1JE from erdrt.jar or
 * erdrt.zip.
 */
class FormulaOneClassLoader extends ACJCustomClassLoader
{
	public FormulaOneClassLoader()
	{
		sMainClass = "";
	}
	
	public FormulaOneClassLoader(String sJarName)
	{
		super(getFullPathOfJarFromClasspath(sJarName));
		sMainClass = "";
	}
	
	public FormulaOneClassLoader(String sJarName, String sClassName)
	{
		super(getFullPathOfJarFromClasspath(sJarName));
		sMainClass = sClassName;
	}
	
	
	public void setMainClass(String sClass)
	{
		sMainClass = sClass;
	}
	
	/**
	 * Only the class named by sMainClass is defined here from raw bytes; every other name goes to
	 * the superclass. Results are cached, so a name is defined at most once per loader.
	 */
	public synchronized Class loadClass(String className, boolean resolveIt) 
		throws ClassNotFoundException
	{
		Class  resultClass;
		byte   classBytes[];

		// Check in cache first
		resultClass = getCachedClass(className);
		if (resultClass != null) {
			return resultClass;
		}

		if(isMainClass(className))
		{
			// Without the runtime archive on the class path, the class is the one on the class
			// path the program runs on (with the spreadsheet classes beside it).
			if (getFullPathOfJarFromClasspath("erdrt.jar") == null && getFullPathOfJarFromClasspath("erdrt.zip") == null)
				return FormulaOneClassLoader.class.getClassLoader().loadClass(className);
			try
			{
				classBytes = loadMainClass();
				resultClass = defineClass(className, classBytes, 0, classBytes.length);
			}
			catch (Exception ex)
			{
				JDebugPrint.logDebug(ex, "Excepción al cargar clase: " + className);
				// Any failure while reading or defining the bytes is logged and then surfaces as
				// ClassNotFoundException.
				throw new ClassNotFoundException(ex.getMessage());
			}

			if (resultClass == null)
			{
				throw new ClassFormatError();
			}

			addToCache(className, resultClass);

			if (resolveIt) {
				resolveClass(resultClass);
			}

			return resultClass;
		}
		else
			return super.loadClass(className, resolveIt);


	}
	
	protected boolean isCustomClass(String sClassName) throws Exception
	{
		// Classes of the "com.f1j." package are custom classes
		if (sClassName.startsWith(sFOnePackage))
			return true;
		
		return super.isCustomClass(sClassName);
	}

	/**
	 * Any Throwable from the jar attempt, not only a missing file, falls through to erdrt.zip. A
	 * failure there propagates.
	 */
	private byte[] loadMainClass() throws Exception
	{
		try
		{
			// Try using erdrt.jar
			return loadMainClass("erdrt.jar");
		}
		catch(Throwable ex)
		{
			// Try using erdrt.zip
			return loadMainClass("erdrt.zip");
		}
	}
	
	private byte[] loadMainClass(String sACJJarName) throws Exception
	{
		String sPath;
		sPath = getFullPathOfJarFromClasspath(sACJJarName);
		// When neither archive is on the class path, the class is read from the working directory.
		if (sPath != null)
			return loadClassFromJar(sMainClass, sPath);
		else
		{
			// Load from current directory
			return loadClassFromDirectory(sMainClass, ".");
		}
	}
	
	
	private String getSuitableClassName(String zPossibleLocalizedClassName)
	{				
		String finalClassName = zPossibleLocalizedClassName;
		String lowerCaseClassName = zPossibleLocalizedClassName.toLowerCase();
		String currLocale = new StringBuffer("_").append(Locale.getDefault().toString().toLowerCase()).toString();
		if (lowerCaseClassName.endsWith(currLocale))
			finalClassName = finalClassName.substring(0, 
								finalClassName.length() - currLocale.length());
		else
		{
			// Check for only language part of the trimmed locale
			currLocale = new StringBuffer("_").append(Locale.getDefault().getLanguage().toLowerCase()).toString();
			if (lowerCaseClassName.endsWith(currLocale))
				finalClassName = finalClassName.substring(0, 
									finalClassName.length() - currLocale.length());
		}
		
		return finalClassName;
	}
	
	private static String getZeusFullPathForJAR(String zJARName) 
    {
    	String newPath; 
        try
        {
        	// Backslashes become forward slashes, so "C:\x" and "erdrt.jar" give "C:/x/erdrt.jar".
        	// A failure here stops loading with a RuntimeException.
        	newPath = JPath.PssPathJAR().replace('\\', '/');
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	throw new RuntimeException("No se pudo encontrar directorio de JARs");
        }
        String result = newPath + "/" + zJARName;
        return result;        
    }
		
	
	/**
	 * Scans class path elements in order and skips blank ones. Returns the first element whose
	 * name ends with the jar name, compared without case. When the
	 * process runs from a Pss executable, returns a path under the Pss JAR directory instead.
	 * Returns null when nothing matches.
	 */
	private static String getFullPathOfJarFromClasspath(String sJarName)
	{
		String classPath = System.getProperty("java.class.path", ".");
		String pathSeperator = System.getProperty("path.separator", ";");

		StringTokenizer st = new StringTokenizer(classPath, pathSeperator);
		while (st.hasMoreTokens())
		{
			String pathElement = st.nextToken();
			if (!pathElement.trim().equals(""))	
			{
				pathElement = pathElement.trim();
				if (pathElement.toLowerCase().endsWith(sJarName.toLowerCase()))
					return pathElement;				
				if (pathElement.toLowerCase().endsWith(JPss.getPssEXEName().toLowerCase())
					|| pathElement.toLowerCase().endsWith(JPss.getPssConsoleEXEName().toLowerCase()))
				{
					return getZeusFullPathForJAR(sJarName);				
				}
			}
		}		
		return null;
	}

	private boolean isMainClass(String sClassName)
	{
		// When no main class is set, every name goes to the superclass.
		return (sMainClass == null) ? false : sMainClass.equals(sClassName);
	}	
	
	private final String sFOnePackage = "com.f1j.";
	/**
	 * This initializer runs before any constructor body, so the values assigned in the
	 * constructors are kept.
	 */
	private String sMainClass = null;
}
