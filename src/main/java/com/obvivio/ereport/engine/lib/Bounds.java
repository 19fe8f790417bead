package com.obvivio.ereport.engine.lib;

import java.io.Serializable;

/**
 * Position and size of a report object: x, y, width and height as doubles.
 */
public class Bounds implements Serializable
{

    public Bounds()
	{
	}

    public Bounds(double x, double y, double width, double height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

    public Bounds(Bounds b)
	{
		this(b.x, b.y, b.width, b.height);
	}

    public double x;
    public double y;
    public double width;
    public double height;
}
