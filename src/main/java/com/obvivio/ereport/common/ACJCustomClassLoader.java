/*
 * Loads classes from one configured location, which may be a directory tree of class files, a JAR
 * or ZIP archive, or a single class file, and hands every other name to the system class loader.
 * Setting the location classifies it once into a type code. That code then drives both the check
 * of whether a name belongs to the location and the choice of reader for its bytes. loadClass
 * looks in a name-keyed cache first, then calls isCustomClass, then reads the bytes, defines,
 * caches and optionally resolves the class. The location and type are shared instance state, so
 * changing the location affects every later load, while cached classes keep being returned
 * wherever they came from.
 */
package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ACJCustomClassLoader extends ClassLoader
{
    // Type of the location: a directory, a JAR file or a single class file
    protected static final int NONE = -1;
    protected static final int DIRECTORY = 0;
    protected static final int JAR_FILE = 1;
    protected static final int CLASS_FILE = 2;

    private String sLocationName = null;
    /**
     * Starts as DIRECTORY and only assignLocationType changes it, so the no-argument constructor
     * leaves it at this value until setLocation is called.
     */
    private int iLocationType = DIRECTORY;
    
    // mapping of fully-qualified class names to Class objects
    private final Hashtable htCachedClasses;
    
    public ACJCustomClassLoader()
    {
        super();
        htCachedClasses = new Hashtable();
        sLocationName = "";
    }
     
    /**
     * Classifies the path immediately, so a path that does not exist yet is recorded as NONE and
     * stays so until setLocation is called again.
     */
    public ACJCustomClassLoader(String sJarName)
    {
        super();
        htCachedClasses = new Hashtable();
        sLocationName = sJarName;
        assignLocationType();
    } 

    public String getLocation()
    {
        return sLocationName;
    }
    
    /**
     * Re-classifies on each call, because the type is computed from the file system at this moment
     * rather than on every load.
     */
    public void setLocation(String sLoc)
    {
        sLocationName = sLoc;
        assignLocationType();
    }

    /**
     * Maps the path to a type code: null or a missing path gives NONE, an existing directory gives
     * DIRECTORY, an existing file ending in .class gives CLASS_FILE, and any other existing file
     * is treated as an archive, so an existing report.zip becomes JAR_FILE just like a .jar.
     */
    protected void assignLocationType()
    {
        if ( sLocationName != null)
        {
            File f = new File(sLocationName);
            if (f.exists())
            {
                if (f.isFile())
                {
                    if (f.getAbsolutePath().endsWith(".class"))
                    {
                        iLocationType = CLASS_FILE;
                    }
                    else
                    {
                        iLocationType = JAR_FILE;
                    }
                }
                else
                {
                    iLocationType = DIRECTORY;
                }
            }
            else 
            {
                iLocationType = NONE;
            }
        }
        else
        {
            iLocationType = NONE;
        }
    }

    protected int getLocationType()
    {
        return iLocationType;
    }

    /**
     * Switches the shared location before loading, so the new location also applies to every later
     * call on this loader; a name already in the cache is returned without looking at sLoc.
     */
    public Class loadClass(String className, String sLoc) throws ClassNotFoundException
    {
        setLocation(sLoc);
        return loadClass(className);
    }

    /**
     * Delegates with resolution on, so classes loaded through this overload are resolved after
     * definition.
     */
    public Class loadClass(String className) throws ClassNotFoundException
    {
        return loadClass(className, true);
    } 

    protected Class getCachedClass(String sClassName)
    {
        // A null result means the name was never defined by this loader, which loadClass treats as
        // a cache miss.
        return (Class)htCachedClasses.get(sClassName);
    }

    protected void addToCache(String sClassName, Class classObject)
    {
        htCachedClasses.put(sClassName, classObject);
    }

    /**
     * Only this overload is synchronized, so the cache check, define and cache insert run under
     * the loader's lock and a second thread asking for the same name waits and then finds it in
     * the cache.
     */
    public synchronized Class loadClass(String className, boolean resolveIt)
        throws ClassNotFoundException
    {
        Class  resultClass = null;

        // check the cache to see if it was already loaded
        if ((resultClass = getCachedClass(className)) != null)
        {
            return resultClass;
        }
     
        // if not, check if it is a custom class
        try
        {
            // Names the location does not contain go to the system loader and are not cached here;
            // any failure on this path, including the system lookup's own ClassNotFoundException,
            // is rethrown as a new ClassNotFoundException carrying only the message.
            if (!isCustomClass(className))
            {
                resultClass = super.findSystemClass(className);
                return resultClass;
            } 
        }
        catch (Exception e)
        {
            throw new ClassNotFoundException(e.getMessage());
        }

        // This is our class, we will try to load it
        byte[] classBytes = null;
        try 
        {
            classBytes = loadClassFromLocation(className);
        }
        catch (Exception ex)
        {
            throw new ClassNotFoundException(ex.getMessage());
        }
        
        // A null result means the directory path could not be built or the archive had no entry
        // for the name.
        if (classBytes == null)
        {
            throw new ClassNotFoundException();
        } 

        // get the object from values of the bytes

      	resultClass = defineClass(className, classBytes, 0, classBytes.length);

        if (resultClass == null)
        {
            throw new ClassFormatError();
        }
    	// cache the results
    	addToCache(className, resultClass);

        // Caching happens before resolution, so the defined class is cached whether or not it is
        // resolved.
        if (resolveIt)
        {
            resolveClass(resultClass);
        }

        return resultClass;
    } 
    
    protected byte[] loadClassFromLocation(String sClassName) throws Exception
    {
        byte[] classBytes = null;
        // Only reached from loadClass after isCustomClass returned true, which never happens for
        // NONE, so the default branch fires only on direct calls.
        switch (iLocationType)
        {
            case DIRECTORY: 
                classBytes = loadClassFromDirectory(sClassName, sLocationName);
                break;
            case JAR_FILE:
                classBytes = loadClassFromJar(sClassName, sLocationName);
                break;
            case CLASS_FILE:
                classBytes = loadClassFile(sLocationName);
                break;
            default:
                throw new ClassNotFoundException("Cannot load class " +
                                                 sClassName +
                                                 " from " +
                                                 sLocationName);
            
        }
        return classBytes;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read; a null name returns null
     * instead of throwing.
     */
    protected byte[] loadClassFile(String sClassFileName) throws Exception
    {
        byte[] classBytes = null;
        if (sClassFileName != null)
        {
            FileInputStream fis = new FileInputStream(sClassFileName);
            try
            {
                int iSize = fis.available();
                classBytes = new byte[iSize];
                fis.read(classBytes);
            }
            finally
            {
                fis.close();
            }
        }
        return classBytes;
    } 

    /**
     * For example location /classes and name com.x.Foo give /classes/com/x/Foo.class when the
     * separator is /.
     */
    protected byte[] loadClassFromDirectory(String sClassName, String sLocation)
        throws Exception
    {
        String sClassFileName = constructClassFileName(sClassName,sLocation);
        return loadClassFile(sClassFileName);
    }
 
    /**
     * Copies the entry in a loop because one read may return fewer bytes than asked: with an entry
     * size of 1000, a first read of 600 leaves pos 600 and count 400, and a second read of 400
     * ends the loop. If the stream ends early, pos stays short of the size and the method throws
     * rather than return a partly filled array; a missing entry returns null.
     */
    protected byte[] loadClassFromJar(String sClassName, String sLocation)
        throws Exception
    {
        byte[] classBytes = null;
        ZipFile zipFile = new ZipFile(sLocation);
        try
        {
        ZipEntry zipEntry = getZipEntry(zipFile, sClassName);
        if (zipEntry != null)
        {    
            int jarFileSize = (int)zipEntry.getSize();
            InputStream is = zipFile.getInputStream(zipEntry);
            classBytes = new byte[jarFileSize];
            int pos = 0;
            int count = jarFileSize - pos;
            while (pos < jarFileSize)
            {
                byte[] b = new byte[count];
                int bytesRead;
                if ((bytesRead = is.read(b)) == -1)
                {
                    break;
                }

                System.arraycopy(b, 0, classBytes, pos, bytesRead);
                pos += bytesRead;
                count = jarFileSize - pos;
            }
            is.close();
            if (pos != jarFileSize)
            {
                throw new ClassNotFoundException("Error reading from jar file " +
                                                 sLocation);
            }
        }
        }
        finally
        {
            // closing the zip file also closes any entry stream opened from it
            zipFile.close();
        }
        return classBytes;
    } 

    /**
     * Archive entries use / as separator on every platform, so com.x.Foo is looked up as
     * com/x/Foo.class.
     */
    protected ZipEntry getZipEntry(ZipFile zipFile, String sClassName)
    {
        StringBuffer pathOfClass = new StringBuffer(sClassName.replace('.','/')); 
        pathOfClass.append(".class");
        return zipFile.getEntry(pathOfClass.toString());
    }
 
    /**
     * Appends a separator only when the location lacks a trailing one, so /classes and /classes/
     * yield the same path; returns null if either argument is null.
     */
    protected String constructClassFileName(String sClassName, String sLocation)
    {
        if (sLocation != null && sClassName != null )
        {
            StringBuffer sBuff = new StringBuffer(sLocation);
            if (!sLocation.endsWith(Globals.getFileSeparator()))
            {
                sBuff.append(Globals.getFileSeparator());
            }
            sBuff.append(StaticFuncs.searchAndReplace(sClassName, ".", Globals.getFileSeparator()));
            sBuff.append(".class");
            return sBuff.toString();
        }
        return null;
    } 

    /**
     * Decides ownership by existence alone: an entry for the name in an archive, the mapped file
     * in a directory, or, for a single class file, a location path ending with the name's relative
     * path, so /out/com/x/Foo.class owns com.x.Foo and no other name. NONE owns nothing, sending
     * every name to the system loader. Each archive check opens and closes the archive, and
     * loading opens it again.
     */
    protected boolean isCustomClass(String sClassName) throws Exception
    {
        boolean bCustomClass = false;
        switch (iLocationType)
        {
            case JAR_FILE:
                ZipFile zipFile = new ZipFile(sLocationName);
                try
                {
                    bCustomClass = getZipEntry(zipFile, sClassName) != null;
                }
                finally
                {
                    zipFile.close();
                }
                break;
            case DIRECTORY:
            {
                String sFileName = constructClassFileName(sClassName,
                                                          sLocationName);
                File f = new File(sFileName);
                bCustomClass = f.exists();
                break;
            }
            case CLASS_FILE:
                sClassName = StaticFuncs.searchAndReplace(sClassName,".", Globals.getFileSeparator()) + ".class";
                if (sLocationName.endsWith(sClassName))
                {
                    File f = new File(sLocationName);
                    bCustomClass = f.exists();
                }
                break;
            default:
                break;
        }
        return bCustomClass;
    }

}
