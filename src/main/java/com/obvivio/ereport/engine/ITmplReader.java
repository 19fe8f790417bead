package com.obvivio.ereport.engine;

import java.io.InputStream;

/**
 * ITmplReader is implemented by classes responsible for reading templates from various
 * sources, such as file, URL, database, data source, etc.
 *
 */
public interface ITmplReader
{
    /**
     * setTemplateManager sets the TemplateManager for this TemplateReader.
     */
    public void setTemplateManager(TmplMgr tm);

    /**
     * readTemplate() method is used to read the template specified by the path.
     * Here the path is the location to be accessed to read the template.
     * @exception Throws an exception to read the template.
     */
	public void readTemplate(String path) throws Exception;

    /**
     * readTemplate() method is used to read template using any storage location
     * enclosed in an InputStream object.
     * @exception Throws an exception to read the template.
     */
	public void readTemplate(InputStream in) throws Exception;

    /**
     * getBytes() method is used to get the bytes of template read from specific storage location.
     * @return The bytes of the template read.
     */
	public byte[] getBytes();//Returns the bytes for this report

    /**
     * Set the error/debug mode.
     * @param mode : the mode
     */
    public void setMode(int mode);

    /**
     * Get the error/debug mode.
     * @return int : the mode
     */
    public int getMode();
    
}
