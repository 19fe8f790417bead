/*
 * Stand-in for pss.core.ui.components.JPssFileChooser, the host desktop's file chooser (host not
 * served by any registry). common.uiswing.URLDialog creates it on a directory and uses it as a
 * JFileChooser.
 */
package pss.core.ui.components;

import javax.swing.JFileChooser;

public class JPssFileChooser extends JFileChooser
{
	public JPssFileChooser(String sCurrentDirectory)
	{
		super(sCurrentDirectory);
	}
}
