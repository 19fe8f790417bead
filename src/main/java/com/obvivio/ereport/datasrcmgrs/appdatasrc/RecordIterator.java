package com.obvivio.ereport.datasrcmgrs.appdatasrc;

/**
 *  RecordIterator interface is used to iterate over
 * records.
 */
public abstract interface RecordIterator extends Iterator
{
} //end - interface
