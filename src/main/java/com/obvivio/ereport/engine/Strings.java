/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package com.obvivio.ereport.engine;

public class Strings
{
	public Strings()
	{
	}
}
