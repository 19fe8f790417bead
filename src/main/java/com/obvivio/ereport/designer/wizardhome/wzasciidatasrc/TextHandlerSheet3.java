/*
 * Reacts to edits of the date pattern field on sheet3. A non-blank pattern is previewed by
 * formatting the current date into tfSample and is then saved as the current table's date format.
 */
package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.JTextComponent;

class TextHandlerSheet3    implements TextListener {

    WZ_colDet_sheet3 sheet3 = null;
    MyBasicTable mbt = null;

    TextHandlerSheet3(WZ_colDet_sheet3 sheet3) {
        this.sheet3 = sheet3;
    }
    
    TextHandlerSheet3(WZ_colDet_sheet3 sheet3,MyBasicTable mbt) {
        this.sheet3 = sheet3;
        this.mbt = mbt;
    }
    
    public void textValueChanged(TextEvent e) {
        if(e.getSource() == sheet3.tfDate)    {
            if(!((JTextComponent) sheet3.tfDate).getText().trim().equals("")) {
            String dateFormat = ((JTextComponent) sheet3.tfDate).getText().trim();
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, so neither the preview nor the stored format changes.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            sheet3.tfSample.setText(sdf.format(new Date()));
            sheet3.currentTableData.setDateFormat(dateFormat);
            }
        }
    }
}
