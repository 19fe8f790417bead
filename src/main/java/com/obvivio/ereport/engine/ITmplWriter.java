package com.obvivio.ereport.engine;

import java.io.OutputStream;

//--------------------------------------------------------------------------
//Writes a template using an experience in a template manager

public interface ITmplWriter
{

	/**
	 * Gives the writer the template manager whose experience writeTemplate uses.
	 */
	public void setTemplateManager( TmplMgr tmplMgr );

	public void writeTemplate( String sFilePath )
			throws Exception;

	public void writeTemplate( OutputStream outputStream )
			throws Exception;

	public void setMode( int mode );

}
