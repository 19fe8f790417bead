package com.obvivio.ereport.common;

/**
 * This class would be used when value for the key specified is not found in hashtable.
 *
 */


class ValueNotFoundException extends RuntimeException
{
	ValueNotFoundException(String str)
	{
		super(str);
	}
}
