package com.obvivio.ereport.engine.exceptions;

/**
 * Thrown while a report prints to end the run; it carries the exception that caused the stop.
 */
public class StopPrinting extends Exception
{

    public StopPrinting(Exception e)
	{
		super(e);
	}
}
