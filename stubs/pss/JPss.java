/*
 * Stand-in for pss.JPss, the desktop host program that can embed the designer; the host is not
 * served by any registry. Only what output.FormulaOneClassLoader calls: the names of the host's
 * executables, which it compares with the ends of the class path elements. No host runs here, so
 * these names match no class path element and the loader keeps its stand-alone path.
 */
package pss;

public class JPss
{
	public static String getPssEXEName()
	{
		return "pss.exe";
	}

	public static String getPssConsoleEXEName()
	{
		return "pssconsole.exe";
	}
}
