package com.obvivio.ereport.designer.wizardhome.wzasciidatasrc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.textdatasrc.TextTableData;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/*class added so as to direct the flow of the callback in both cases.
This class permits the sharing of the callback and the method that accesses
this class must perform the necessary dispatching based on the source object.
*/
class ItemHandlerSheet3 implements ItemListener{
	private static ResourceManager RM = ASCIIDataSourceDlg.RM;
	WZ_colDet_sheet3 sheet3 = null;
	MyBasicTable mbt = null;

	/**
	 * Built without a table, so only table and date format choices are handled.
	 */
	ItemHandlerSheet3(WZ_colDet_sheet3 sheet3){ //for the JPanel
		this.sheet3 = sheet3;
	}

	ItemHandlerSheet3(WZ_colDet_sheet3 sheet3, MyBasicTable mbt){
		this.sheet3 = sheet3;
		this.mbt = mbt;
	}

	public void itemStateChanged(ItemEvent e){

		if(e.getSource() == sheet3.chTableNames){
			if (mbt != null) mbt.colChanged = false;
			String sCurrentTableName = (String)sheet3.chTableNames.getSelectedItem();
			if(sCurrentTableName!= null){
				sCurrentTableName = sCurrentTableName.trim();
				int len = sheet3.vTableInfo.size();
				for(int ctr = 0; ctr < len ; ctr++ )
				{
					TextTableData tdTemp = (TextTableData)sheet3.vTableInfo.elementAt(ctr);
					// Names are compared after trimming and the first match wins; with no match,
					// currentTableData stays on the previous table.
					if(sCurrentTableName.equals(tdTemp.getName().trim()))
					{
						sheet3.currentTableData = tdTemp;
						break;
					}
				}
			}
			sheet3.reflectRelatedProperties();
		}

		if(e.getSource() == sheet3.chDateFormats)
		{
			String dateFormat = (String) sheet3.chDateFormats.getSelectedItem();

			((JTextComponent)sheet3.tfDate).setText(dateFormat);
			// The sample field shows the current date in the chosen format.
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			sheet3.tfSample.setText(sdf.format(new Date()));
			//present table data
			sheet3.currentTableData.setDateFormat(dateFormat);
		}

		//If the event is not from the pop up, then no need proceeding ahead.
		if (mbt == null) return;

		if(e.getSource() == mbt.chDataTypes)
		{
			Vector vDataTypes = sheet3.currentTableData.getDataTypes();
			// Stores the trimmed choice as the type of the row being edited.
			vDataTypes.setElementAt(((String)mbt.chDataTypes.getSelectedItem()).trim(), mbt.oldRow);

			JTextField tfTrueVal = sheet3.tfTrueVal;
			JTextField tfFalseVal = sheet3.tfFalseVal;
			// Defaults are filled in only when the column has no value yet, so earlier entries are
			// kept. Other types blank and lock the fields but leave the stored values in place.
			if(((String)mbt.chDataTypes.getSelectedItem()).equalsIgnoreCase(RM.getString(R_wzasciidatasrc.BOOLEAN) ))
			{
				tfTrueVal.setEnabled(true);
				tfFalseVal.setEnabled(true);
				tfTrueVal.setEditable(true);
				tfFalseVal.setEditable(true);
				String sColName = mbt.getCellText(mbt.oldRow, 1, true);
				//default true and false values for the column
				if((String) sheet3.htTrueVal.get(sColName) == null) sheet3.htTrueVal.put(sColName, RM.getString(R_wzasciidatasrc.YES));
				if((String)sheet3.htFalseVal.get(sColName) == null) sheet3.htFalseVal.put(sColName, RM.getString(R_wzasciidatasrc.NO));
				tfTrueVal.setText((String)sheet3.htTrueVal.get(sColName));
				tfFalseVal.setText((String)sheet3.htFalseVal.get(sColName));
				sheet3.requestFocus();
			}
			else
			{
				tfTrueVal.setText("");
				tfFalseVal.setText("");
				tfTrueVal.setEditable(false);
				tfFalseVal.setEditable(false);
				tfTrueVal.setEnabled(false);
				tfFalseVal.setEnabled(false);
			}
		}
	}
}
