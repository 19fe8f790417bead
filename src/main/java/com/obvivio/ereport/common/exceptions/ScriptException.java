package com.obvivio.ereport.common.exceptions;

/**
 * Unchecked, so script errors propagate without throws clauses on callers.
 */
public class ScriptException extends RuntimeException
{
    public ScriptException()
    {
        super();
    }

    /**
     * Constructs a ScriptException with the given message
     */
    public ScriptException(String message)
    {
        super(message);
    }
}
