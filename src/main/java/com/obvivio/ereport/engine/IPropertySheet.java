package com.obvivio.ereport.engine;

import java.awt.Component;
import java.util.Vector;

/**
 * IPropertySheet. The IPropertySheet interface is used to derive Property Sheets
 * for Elements. Classes should implement the IPropertySheet interface, if it has
 * to provide an Element Property Sheet.
 *
 */
public interface IPropertySheet
{
    /**
     * getPanel() returns the Java AWT component which can be used as a panel.
     */
	public Component getPanel();

    /**
     * saveChanges() is used to save the changes made in the returning Java AWT
     * component. The return value is a vector of changes.
     */
	public Vector saveChanges();

    /**
     * isModified() is used to check whether the returning Java AWT component has
     * been modified.
     */
	public boolean isModified();
}
