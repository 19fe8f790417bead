package com.obvivio.ereport.output;

import java.util.Properties;

/**
 * Interface for an output generator.
 */

public interface IOutputFormat {
	/**
	 * The result type depends on each implementation.
	 */
	public Object generate(VirtualOutput vOut, ProgressInterface pi, Properties props) throws Exception;
}
