package com.obvivio.ereport.common.uiswing;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/*
 * <strong>ExtensionFileFilter</strong><br> FileFilter to display particular
 * type of file
 */
class ExtensionFileFilter extends FileFilter {

	/** The description of the filter */
	String sDesc = null;
	/** The list of extensions relative to that filter */
	Vector vExts = null;

	/**
	 * The vector is kept by reference, so later changes to it change what the filter accepts.
	 * Entries must be lower-case extensions without the dot, e.g. "txt".
	 */
	ExtensionFileFilter( Vector vExts, String sDesc ) {
		this.vExts = vExts;
		this.sDesc = sDesc;
	}

	/**
	 * Accepts directories and files whose lower-cased extension is in the
	 * list of extensions
	 * 
	 * @param file the file checked for extension
	 * @return true if file is a directory or has one of the extensions
	 */
	public boolean accept( File file ) {
		if ( file.isDirectory( ) ) { return true; }

		String sName = file.getName( );
		// Only the text after the last dot counts: "a.tar.gz" gives "gz", and a name ending in "."
		// gives "".
		int i = sName.lastIndexOf( "." );
		if ( i == -1 ) { return false; }

		String sExt = sName.substring( i + 1 ).toLowerCase( );

		return vExts.contains( sExt );
	}

	/**
	 * @return the description of the suffix
	 */
	public String getDescription( ) {
		return this.sDesc;
	}

	/**
	 * Return the description of the suffix
	 * 
	 * @return the description of the suffix
	 */
	public String toString( ) {
		return getDescription( );
	}
}
