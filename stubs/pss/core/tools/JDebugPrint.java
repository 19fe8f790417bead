/*
 * Stand-in for pss.core.tools.JDebugPrint, the debug log of the desktop host program (not served
 * by any registry). Only what output.FormulaOneClassLoader, output.JZ_Preview and
 * common.uiswing.JZeusDesktopDialog call; without the host the log goes to standard error.
 */
package pss.core.tools;

public class JDebugPrint
{
	public static void logDebug(Throwable ex)
	{
		ex.printStackTrace();
	}

	public static void logDebug(Throwable ex, String sMessage)
	{
		System.err.println(sMessage);
		ex.printStackTrace();
	}
}
