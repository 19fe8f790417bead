/*
 * A mutable pair of double coordinates with package-level access.
 */
package com.obvivio.ereport.output;

class pdfPoint
{
	double x;
	double y;
	pdfPoint ( double x, double y )
	{
		this.x = x;
		this.y = y;
	}
}
