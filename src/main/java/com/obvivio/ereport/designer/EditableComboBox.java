package com.obvivio.ereport.designer;

import javax.swing.JComboBox;

/**
 * Combo box that is editable exactly when it is enabled.
 *
 */

class EditableComboBox extends JComboBox {

    /**
     * @param boolval enabled and editable state
     */
    public void setEnabled(boolean boolval) {
        // Both states always follow the same flag, so a disabled box can't be edited.
        super.setEditable(boolval);
        super.setEnabled(boolval);
    }
}
