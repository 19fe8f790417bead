/*
 * Holds a page box as lower-left and upper-right coordinates and writes it as a PDF /MediaBox
 * entry. Each constructor and setSize put the lower-left corner at 0, 0 and take the upper-right
 * corner from a width and height or a PageSize.
 */
package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;

import java.io.ByteArrayOutputStream;

class JmediaBox{
	// coordinates for the box
	public long llx = 0;
	public long lly = 0;
	public long urx;
	public long ury;

	// file delimiters
	static final String CRLF="\r\n";
	static final String LFCR="\n\r";
	static final String LF="\n";
	static final String CR="\r";

	// constructors
	JmediaBox(){
		urx=0L; ury=0L;
	}
	JmediaBox(long width,long height){ urx=width; ury=height; }

	JmediaBox(PageSize page){ urx=page.width; ury=page.height; }

	// methods
	public void setSize(long width,long height){
		llx=0L; lly=0L; urx=width; ury=height;
	}

	public void setSize(PageSize page){
		llx=0L; lly=0L; urx=page.width; ury=page.height;
	};

	/**
	 * Appends "/MediaBox [ llx lly urx ury ]" and a line feed to baos and returns that same
	 * stream; for width 612 and height 792 it writes "/MediaBox [ 0 0 612 792 ]".
	 */
	public ByteArrayOutputStream writeToFile(Object ostream, ByteArrayOutputStream baos){
		String tempstr = new String();
                

		tempstr = String.valueOf(new StringBuffer("/MediaBox [ ").append(Long.toString(llx)).append(" ").append(Long.toString(lly)).append(" ").append(Long.toString(urx)).append(" ").append(Long.toString(ury)).append(" ]").append(LF));
		try{
			byte[] byteArray= tempstr.getBytes();
                      baos.write(byteArray,0,byteArray.length);
		}
		catch(Exception e) {
                   Globals.debugMessage("");
                }
               return baos;
	};

	public long getHeight(){
		return ury;
	}

	public long getWidth(){
		return urx;
	}
}
