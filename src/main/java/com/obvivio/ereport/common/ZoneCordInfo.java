/*
 * Holds a named zone's vertical position y and height h, plus an optional hidden state; it is
 * serializable.
 */
package com.obvivio.ereport.common;

import java.io.Serializable;

public class ZoneCordInfo implements Serializable {

	String sName = null;

	public boolean isHidden = false;
	public int y = -1;
	public int h = -1;
	public int hiddenHeight = -1;

	

	public ZoneCordInfo(String sName,int y,int h)
	{
		this.sName = sName;
		this.y = y;
		this.h = h;
	}
	
	/**
	 * Marks the zone hidden but leaves h unchanged, so the hidden height is read separately
	 * through getHiddenHeight, which returns -1 until this runs.
	 */
	public void setHiddenHeight(int hh)
	{
		isHidden = true;
		hiddenHeight = hh;
	}
	
	int getHiddenHeight()
	{
		return hiddenHeight;
	}
	
	int getHeight()
	{
		return h;
	}

	String getName()
	{
		return sName;
	}
}
