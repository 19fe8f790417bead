/*
 * Minimal progress sink: a status message and a current numeric value.
 */
package com.obvivio.ereport.output;

public interface ProgressInterface
{
	public void	setMessage(String message);
	public void	setValue(int value);
}
