/*
 * Stand-in for pss.core.ui.components.JPssOptionPane, the host desktop's option pane (host not
 * served by any registry). common.uiswing.MessageBoxDlg calls its static showMessageDialog and
 * showConfirmDialog, which here are those of JOptionPane.
 */
package pss.core.ui.components;

import javax.swing.JOptionPane;

public class JPssOptionPane extends JOptionPane
{
}
