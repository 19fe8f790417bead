/*
 * Wraps the Swing color chooser so the user can also pick "transparent", which getColor reports as
 * null. A checkbox added to the first chooser panel toggles this state; while it is set, the color
 * panels are disabled and the first swatch component is hidden. The Frame constructor opens a
 * modal dialog that uses this object as both the chooser and the OK/Cancel listener, and
 * afterwards isOk shows which button closed it.
 */
package com.obvivio.ereport.designer;

import com.obvivio.ereport.common.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class SelectColorDlg extends JColorChooser
                            implements ItemListener, ActionListener
{
        private final static transient ResourceManager RM = ACJDesigner.RM;
 
        JCheckBox jcb = new JCheckBox(RM.getString(R_designer.CB_TRANSPARENT), false);
        /**
         * Mirrors the transparency checkbox; getColor reads it to decide whether to return null.
         */
        boolean mybool = false;

        public boolean isOk = false;
        AbstractColorChooserPanel swatch;

    public SelectColorDlg ( Color initialColor )
    {

        super( initialColor );
        jcb.addItemListener(this);
        AbstractColorChooserPanel acpan[] = getChooserPanels();
        swatch = acpan[0];
        swatch.add(jcb);
        swatch.validate();

    }

    public SelectColorDlg( Frame f, Color clr )
    {
		jcb.addItemListener(this);

		AbstractColorChooserPanel acpan[] = getChooserPanels();
		swatch = acpan[0];
		swatch.add(jcb);
		swatch.validate();


		// The dialog is modal, so show() below blocks until OK or Cancel closes it, and isOk is
		// set by then.
		JDialog jd = JColorChooser.createDialog(
			f,
			RM.getString(1164),
			true,  //modal
			this,
			this, // OK
			this  // cancel
		);

		// A null input color opens the dialog with transparency already selected.
		if( clr == null )
			setTransparency();
		else
			setColor( clr );

		jd.show();
    }

    public void setTransparency()
    {
        // setSelected fires itemStateChanged when the state changes, so that handler also runs and
        // sets the color to white.
        jcb.setSelected(true);
        Component tmparray1[] = swatch.getComponents();
        mybool = jcb.isSelected();
        tmparray1[0].setVisible(!mybool);

        AbstractColorChooserPanel acpan[] = getChooserPanels();

        // Assumes the chooser has at least three panels and disables the containers two levels
        // above each of the first three.
        for(int i=0;i<3;i++)
        {
                acpan[i].getParent().getParent().setEnabled(!mybool);
        }

    }


    public Color getColor()
    {
            if (mybool == true)
            {
                    return null;
            }
            else
            {
                    return super.getColor();
            }
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(e.getSource() == jcb)
        {
                        Component tmparray1[] = swatch.getComponents();
                        mybool = jcb.isSelected();
                        tmparray1[0].setVisible(!mybool);

                        AbstractColorChooserPanel acpan[] = getChooserPanels();

                        for(int i=0;i<3;i++)
                        {
                                acpan[i].getParent().getParent().setEnabled(!mybool);
                        }
                        if(mybool == true)
                        {
                                setColor(Color.white);
                        }
        }
    }

    public void actionPerformed (ActionEvent e)
    {
        String s = e.getActionCommand();
        // The button's action command is compared with the localized OK label; any other command,
        // Cancel included, leaves isOk false.
        if ( s.equals( RM.getString( R_designer.BTN_OK ) ) )
            isOk = true;
        else
            isOk = false;
    }
}
