/*
 * Stand-in for pss.core.ui.tools.UITools of the desktop host program (not served by any
 * registry). Only what common.MsgDiags, common.uiswing.MessageBoxDlg, URLDialog,
 * JZeusDesktopDialog and output.JZ_Preview call. The designer runs on its own here: no host
 * desktop is active, so those callers take their stand-alone paths.
 */
package pss.core.ui.tools;

import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import pss.core.win.submits.JAct;

public class UITools
{
	private static final DesktopAccess desktopAccess = new DesktopAccess();

	public static DesktopAccess desktop()
	{
		return desktopAccess;
	}

	public static void MostrarMensaje(String sTitle, String sMessage, int iType)
	{
		JOptionPane.showMessageDialog(null, sMessage, sTitle, iType);
	}

	/** Access to the host's desktop; none is active, so there is no current desktop. */
	public static class DesktopAccess
	{
		public boolean isDesktopActive()
		{
			return false;
		}

		public Desktop getCurrentDesktop()
		{
			return null;
		}
	}

	/** A host desktop that shows forms in its own windows. */
	public interface Desktop
	{
		public void openForm(Container oForm, Object oParent, boolean bModal, String sTitle, ImageIcon oIcon, JAct oOnClose);

		public void closeForm(Container oForm);
	}
}
