package com.obvivio.ereport.common;

import com.obvivio.ereport.engine.dathandler.dattables.ControlTable;
import com.obvivio.ereport.engine.lib.Bounds;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Supplies a viewer with a rendered document: pages as Vectors, outline, parameters, page geometry
 * and output bytes.
 */
public interface IViewerInterface
{	
	/**
	 * Marker strings for the start and end of an XTAB section.
	 */
	final String XTAB_START = "XTAB_SECTION_START";
	final String XTAB_END	= "XTAB_SECTION_END";
	
	
	/**
	 * load the FRScript statements for this section 
	 */
    public Hashtable getFRScriptActions() throws Exception;

	/**
	 * Gets the forward references
	 */
    public Hashtable getForwardReferences() throws Exception;

	/**
	 * get the report orientation
	 */
    public int getPageOrientation();

	/**
	 * reset this document data
	 */
    public void reset( );

	/**
	 * get the number of pages in the document
	 */
    public int getPageCount( ) throws Exception;

	/**
	 * return the control table for this document
	 */
    public ControlTable getControlTable( ) throws Exception;

	/**
	 * load a page into our document
	 */
    public Vector getPage( int iPageIndex ) throws Exception;
	
	/**
	 * Return a page in the same Vector form as getPage, stepping from the page last reached.
	 */
	public Vector getNextPage( ) throws Exception;		
	public Vector getPrevPage( ) throws Exception;
	
	/**
	 * returns the vector of page pointers
	*/		
    public Vector getPages( );		

	/**
	 * return the outline for this document
	 */
    public LinkList getTOC( ) throws Exception;

    public Bounds getPageMargins( );

    public Bounds getPageDimensions( );

    public Color getPageBorderColor( );

    public int getPageBorderStyle( );

    public boolean hasParameters( );

    public boolean getPromptParms( );

    public Vector getReportParameters( );

    public void setReportParameters(Vector vNewParms);

    public void regenerate() throws Exception;

    public byte[] getOutputBytes( ) throws Exception;
	/**
	 * lPageFilterNums picks the pages to return; each boolean selects one further kind of data to
	 * load with them.
	 */
	public Vector getData(long[] lPageFilterNums, boolean bPaginateData, boolean bLoadTOC,
		boolean bLoadVersions, boolean bLoadBookmarks, boolean bLoadFRScriptHandlers) throws Exception;

    public boolean isDataAvailable( );

    public Properties getOutputProperties( );
	
	public boolean createRuntimeParams();
	public double getUnitMultiplier();	

}
