/*
 * Prints the preview's report on a separate thread after setting its printer output properties.
 */
package com.obvivio.ereport.output;

class PrintThread
	extends Thread
{
	private		OD_Preview	oPreview = null;
	
	PrintThread(OD_Preview op)
	{
		super();
		oPreview = op;
	}
	
	public void
	run()
	{
		oPreview.outputProperties.put("PRINTER_VISIBLE_COMPONENT", oPreview);
		oPreview.outputProperties.put("PRINTER_FORCEGUI", new Boolean(false));
		oPreview.printReport();
	}
}
