/*
 * Stand-in for pss.core.winUI.icons.GuiIconos, the host desktop's table of icons (host not served
 * by any registry). common.uiswing.JZeusDesktopDialog looks an icon up by number and takes its
 * file. Without a host the table is empty: every icon has no file.
 */
package pss.core.winUI.icons;

public class GuiIconos
{
	private static final GuiIconos global = new GuiIconos();

	public static GuiIconos GetGlobal()
	{
		return global;
	}

	public Icono BuscarIcono(int iIcono)
	{
		return new Icono(null);
	}

	public static class Icono
	{
		private String sFile;

		public Icono(String sFile)
		{
			this.sFile = sFile;
		}

		public String GetFile()
		{
			return sFile;
		}
	}
}
