/*
 * Holds a serializable caption, link target and viewer string for one hyperlink; the constructor
 * sets all three, and each has a plain getter and setter that do no checks.
 */
package com.obvivio.ereport.common;

import java.io.Serializable;

public class HyperLink implements Serializable {

	String caption = null;
	String link    = null;
	String viewer  = null;
	
	public HyperLink(String scaption, String slink, String sviewer)  {
	
		caption = scaption;	
		link = slink;
		viewer = sviewer;
	
	}	
	

	public void setCaption(String scaption) {
		caption = scaption;
	}

	public String getCaption() {
		return caption;
	}

	public void setLink(String slink) {
		link = slink;
	}

	public String getLink() {
		return link;
	}

	public void setViewer(String sviewer) {
		viewer = sviewer;
	}

	public String getViewer() {
		return viewer;
	}
}
