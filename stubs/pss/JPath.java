/*
 * Stand-in for pss.JPath of the desktop host program (not served by any registry). Only what
 * output.FormulaOneClassLoader calls: the folder that holds the host's JARs. Without a host
 * that is the folder the program runs from.
 */
package pss;

public class JPath
{
	public static String PssPathJAR() throws Exception
	{
		return System.getProperty("user.dir");
	}
}
