package com.obvivio.ereport.output;

import com.obvivio.ereport.common.ClassifiedObject;
import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.PlainText;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.common.RichTextControl;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

/**
 * @description The class <code>OD_CSV</code> is responsible for generating an
 *              output in CSV (Comma-separated values) format.
 */

public class OD_CSV implements IOutputFormat
{

	/**
	 * @description Resource Manager Object.
	 */
	private transient static final ResourceManager RM = ACJOutputProcessor.RM;

	/**
	 * @description OutputStream Object, for creating the CSV file.
	 */
	private OutputStreamWriter raf = null;

	/**
	 * @description String Object, for specifing the CSV file name.
	 */
	private String CSVFilename = null;

	/**
	 * @description Stream Variable.
	 */
	private OutputStreamWriter os = null;

	/**
	 * Only one of raf, os and writer is set per run, and writeString and closeFile test them in
	 * that order.
	 */
	private Writer writer = null;

	/**
	 * @description Object of type VirtualOutput.
	 */
	VirtualOutput vo = null;

	/**
	 * @description Object of type ProgressInteface.
	 */
	ProgressInterface pi = null;

	/**
	 * @description String Object, for seperator.
	 */
	String cSeparator = null;

	/**
	 * @description String Object, for text qualifier.
	 */
	String cTextQual = null;

	/**
	 * @description Boolen variable, for preserving the line breaks.
	 */
	boolean bPreserveLineBreaks = false;

	/**
	 * @description Boolen variable, for preserving the page breaks.
	 */
	private boolean bPreservePageBreak = false;

	/**
	 * encoding scheme for the characters
	 */
	String sEnc = "";

	/**
	 * @description Generates the CSV output for the given VirtualOutput.
	 * @param vo
	 *            Implicit Method Parameter.
	 * @param pi
	 *            Implicit Method Parameter.
	 * @param properties
	 *            Implicit Method Parameter.
	 */
	public Object generate(VirtualOutput vo, ProgressInterface pi,
			Properties properties) throws Exception
	{
		/*
		 * Set while the controls belong to a page header or footer zone.
		 */
		boolean bisPreZonePgHdrFtr = false;
		// While true, non-zone controls are gathered into xtabcontrols instead of rows.
		// XTAB_SECTION_START sets it and XTAB_SECTION_END clears it.
		boolean xtab = false;
		Vector xtabcontrols = null;
		// Get the handle to VirtualOutput
		this.vo = vo;

		// Get the handle to ProgressInterface
		this.pi = pi;
		String sResult = null;

		// Get the output descriptor from the Properties object.
		Object outputDesc = properties.get("CSV_OUTPUTDESCRIPTOR");

		// Get the encoding parameter and check if it is supported
		String sEncoding = (String) properties.get("CSV_ENCODING");
		// An unsupported encoding leaves sEnc empty, and the stream branch below then uses the
		// platform default encoding.
		if (StaticFuncs.isEncodingSupported(sEncoding.trim()))
		{
			sEnc = sEncoding.trim();
		}
		else
		{
			sEnc = "";
		}
		// check if outputDesc is a String Object.
		if (outputDesc instanceof String)
		{
			CSVFilename = (String) outputDesc;
			// openFile returns null on success or the exception text on failure. The failure is
			// raised only after the remaining properties are read.
			sResult = openFile();
		}// if a Writer Object.
		else if (outputDesc instanceof Writer)
		{
			// A supplied Writer already has its own encoding, so sEnc is not applied to it.
			writer = (Writer) outputDesc;
		}
		else
		// It is a stream object.
		{
			// No error, encoding is supported
			if (sEnc != null && sEnc.length() > 0)
			{
				os = new OutputStreamWriter((OutputStream) outputDesc, sEnc);
			}
			// Default OS encoding will be used
			else
			{
				os = new OutputStreamWriter((OutputStream) outputDesc);
			}
		}
		try
		{
		// SEPERATOR
		cSeparator = (String) properties.get("CSV_SEPARATOR");
		// TEXT QUALIFIER
		cTextQual = (String) properties.get("CSV_TEXTQUALIFIER");
		// PRESERVE LINE BREAKS
		bPreserveLineBreaks = ((Boolean) properties.get("CSV_PRESERVE_LINEBREAKS")).booleanValue();
		// PRESERVE PAGE BREAKS
		bPreservePageBreak = ((Boolean) properties.get("CSV_PRESERVE_PAGEBREAKS")).booleanValue();
		// Throw the exception if file could not be opened
		if (sResult != null)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_CSV_CREATE_FILE_ERROR));
			throw new RuntimeException(mf.format(new Object[] { CSVFilename }));
		}

		double lastZoneHeight = 0;
		Vector vControls = null;
		Vector vPage = null;

		progressMessage(RM.getString(R_output.MSG_GENERATING_CSV));
		int totalPages = vo.getPageCount();
		// With no pages, progress is completed and the output is closed with nothing written.
		if (totalPages == 0)
		{
			progressValue(100.0);
			closeFile();
			return null;
		}
		// This is the progress share of one page, e.g. 4 pages give 25.0 each.
		double oneShot = 100.0 / totalPages;
		// The progress interface vo already holds is read before pi is handed to vo, and it is
		// handed back after each page is fetched.
		ProgressInterface oldpi = vo.getProgressInterface();
		vo.setProgressInterface(pi);
		for (int p = 0; p < totalPages; p++)
		{
			// Integer division happens before widening, e.g. p=1 of 3 pages gives 33.0, not 33.33.
			double baseSlot = (p * 100) / totalPages;
			vControls = new Vector();
			vPage = vo.getPage(p);
			vo.setProgressInterface(oldpi);
			int recCount = vPage.size();
			Control c = null;
			MessageFormat mf = new MessageFormat(RM
					.getString(R_output.MSG_WRITING_PAGE_X_OF_Y_TO_FILE));
			progressMessage(mf.format(new Object[] { new Integer(p + 1),
					new Integer(totalPages) }));
			for (int i = 0; i < vPage.size(); i++)
			{
				c = (Control) vPage.elementAt(i);
				// For example, with 4 pages, page p=1, 10 controls and i=5, this is 25 + 5*25/10 =
				// 37.5, reported as 37.
				progressValue(baseSlot + i * oneShot / recCount);
				if (!c.isZone())
				{
					if ("XTAB_SECTION_START".equals(c.getObject()))
					{
						xtab = true;
						xtabcontrols = new Vector();
						// Rows gathered before the crosstab are flushed first so the output keeps
						// page order.
						if (!vControls.isEmpty())
						{
							writeRows(vControls, lastZoneHeight);
							vControls = new Vector();
						}
					}
					else if ("XTAB_SECTION_END".equals(c.getObject()))
					{
						xtab = false;
						generateCSV_Xtab(xtabcontrols);
						xtabcontrols = null;
					}
					else if (xtab)
					{
						xtabcontrols.addElement(c);
					}
					else if (bisPreZonePgHdrFtr)
					{
						/* Control belongs to a page header or footer zone */
						if (bPreservePageBreak)
						{
							/*
							 * Preserve Page breaks would have been checked
							 */
							vControls.addElement(c);
						}
					}
					else
					{
						vControls.addElement(c);
					}
				}
				else
				{
					/*
					 * Preparation for Zone
					 */
					if (c.isPageHdrFtr())
					{
						// The flag applies to the non-zone controls after this zone, up to the
						// next zone.
						bisPreZonePgHdrFtr = true;
					}
					else
						bisPreZonePgHdrFtr = false;
					// Controls gathered under the previous zone are written before the new zone
					// starts, so each zone's rows stay together.
					if (vControls.isEmpty() == false)
					{
						writeRows(vControls, lastZoneHeight);
						vControls = new Vector();
					}
					lastZoneHeight = c.getBounds().height;
				}
			}
			if (vControls.isEmpty() == false)
			{
				writeRows(vControls, lastZoneHeight);
				vControls = new Vector();
			}
			// A crosstab still open at page end is written here. xtab stays true, so collection
			// goes on into a fresh vector on the next page.
			if (xtabcontrols != null && !xtabcontrols.isEmpty())
			{
				generateCSV_Xtab(xtabcontrols);
				xtabcontrols = new Vector();
			}
		}
		progressValue(100.0);
		closeFile();
		return null;
		}
		catch (Exception e)
		{
			try
			{
				closeFile();
			}
			catch (RuntimeException ignore)
			{
			}
			throw e;
		}
	}

	String openFile()
	{
		try
		{
			// An existing file is removed before the new one is created.
			StaticFuncs.deleteIfExists(CSVFilename);
			if (sEnc.trim() != "")
			{
				raf = new OutputStreamWriter(new FileOutputStream(CSVFilename),
						sEnc);
			}
			else
			{
				raf = new OutputStreamWriter(new FileOutputStream(CSVFilename));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return ex.toString();
		}
		return null;
	}

	void closeFile()
	{
		try
		{
			// Only one target is closed. A caller-supplied Writer is left open and only released.
			if (raf != null)
			{
				raf.close();
			}
			else if (os != null)
			{
				os.close();
			}
			else if (writer != null)
			{
				writer = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			MessageFormat mf = new MessageFormat(RM
					.getString(R_output.EX_MSG_CLOSE_FILE));
			throw new RuntimeException(mf.format(new Object[] { CSVFilename,
					ex.toString() }));
		}
	}

	/**
	 * Splits the controls into CSV lines by vertical position, then orders each line left to
	 * right. For example, a first control at y=10 with height 20 gives a row bottom of 30. A
	 * control at y=25 joins that row, and one at y=35 starts the next. With no controls, writeRow
	 * gets an empty vector and writes nothing.
	 */
	public void writeRows(Vector vControls, double zoneHeight)
	{
		Vector vSorted = new Vector();
		OD_HTML.sortControlsOnY(vControls);
		double lowestY = -1;
		int i = 0;
		Control c = null;
		/*
		 * Need to differentiate row
		 */
		do
		{
			vSorted = new Vector();
			for (; i < vControls.size(); i++)
			{
				c = (Control) vControls.elementAt(i);
				if (lowestY < 0)
				{
					lowestY = c.bounds.y + c.bounds.height;
					vSorted.addElement(c);
				}
				else
				{
					// The row bottom comes from the row's first control only, so a taller later
					// control does not extend the row.
					if (c.bounds.y > lowestY)
					{
						// This control did not fit into this row.
						lowestY = c.bounds.y + c.bounds.height;
						// i is not advanced, so this control is the first one of the next row.
						break;
					}
					vSorted.addElement(c);
				}
			}
			OD_HTML.sortControlsOnX(vSorted);
			writeRow(vSorted);
		}
		while (i < vControls.size());
	}

	/**
	 * Writes one CSV line: the first cell has no leading separator and each later cell is prefixed
	 * with cSeparator. Plain objects are cast to String. ClassifiedObjects are written only when
	 * getType() is 5, as plain text built from their rich-text contents. Controls with zero width
	 * or height give no cell.
	 */
	void writeRow(Vector vControls)
	{
		Control c = null;
		int n = vControls.size();
		boolean written = false;
		int i = 0;
		for (; i < n; i++)
		{
			c = (Control) vControls.elementAt(i);
			if (!(c.object instanceof ClassifiedObject))
			{
				if (c.bounds.width > 0 && c.bounds.height > 0)
				{
					written = true;
					String sToWrite = "";
					if (c.object != null)
					{
						sToWrite = (String) c.object;
					}
					// write line break properly
					String sOutput = "";
					// When line breaks are preserved, the two-character sequence backslash-n
					// becomes a real newline. Otherwise real newlines become spaces.
					if (bPreserveLineBreaks)
					{
						sOutput = StaticFuncs.searchAndReplace(sToWrite, "\\n",
								"\n");
					}
					else
					{
						sOutput = StaticFuncs.searchAndReplace(sToWrite, "\n",
								" ");
					}
					writeString(qualify(sOutput));
				}
				// The first qualifying control ends this search even if it had no size and wrote
				// nothing. Later cells still get a leading separator.
				break;
			}
			else
			{
				if (((ClassifiedObject) c.object).getType() != 5)
				{
					continue;
				}
				if (c.bounds.width > 0 && c.bounds.height > 0)
				{
					written = true;
					String sToWrite = "";
					if (c.object != null)
					{
						LinkList llFormats = RichTextControl
								.createFormattedText(
										((ClassifiedObject) c.object)
												.getContents().toString(), 1.0F);
						sToWrite = PlainText.buildString(llFormats, false);
					}

					// write line break properly
					String sOutput = "";
					if (bPreserveLineBreaks)
					{
						sOutput = StaticFuncs.searchAndReplace(sToWrite, "\\n",
								"\n");
					}
					else
					{
						sOutput = StaticFuncs.searchAndReplace(sToWrite, "\n",
								" ");
					}
					writeString(qualify(sOutput));
				}
				break;
			}
		}
		// If no first cell was found there is nothing to write. Otherwise i moves past the first
		// cell.
		if (i++ == n)
		{
			return;
		}
		for (; i < n; i++)
		{
			c = (Control) vControls.elementAt(i);
			if (!(c.object instanceof ClassifiedObject))
			{
				if (c.bounds.width > 0 && c.bounds.height > 0)
				{
					written = true;
					String sToWrite = "";
					if (c.object != null)
					{
						sToWrite = (String) c.object;
					}
					String sOutput = "";
					if (bPreserveLineBreaks)
					{
						sOutput = StaticFuncs.searchAndReplace(sToWrite, "\\n",
								"\n");
					}
					else
					{
						sOutput = StaticFuncs.searchAndReplace(sToWrite, "\n",
								" ");
					}
					writeString(cSeparator + qualify(sOutput));
				}
			}
			else
			{
				if (((ClassifiedObject) c.object).getType() == 5)
				{
					if (c.bounds.width > 0 && c.bounds.height > 0)
					{
						written = true;
						String sToWrite = "";
						if (c.object != null)
						{
							LinkList llFormats = RichTextControl
									.createFormattedText(
											((ClassifiedObject) c.object)
													.getContents().toString(), 1.0F);
							sToWrite = PlainText.buildString(llFormats, false);
						}
						String sOutput = "";
						if (bPreserveLineBreaks)
						{
							sOutput = StaticFuncs.searchAndReplace(sToWrite,
									"\\n", "\n");
						}
						else
						{
							sOutput = StaticFuncs.searchAndReplace(sToWrite,
									"\n", " ");
						}
						writeString(cSeparator + qualify(sOutput));
					}
				}
			}
		}
		// Write a newline to the file
		if (written)
		{
			// The line is ended only if some cell was written, so rows of skipped controls leave
			// no blank line.
			writeString("\n");
		}
	}

	/**
	 * A cell between text qualifiers. A qualifier inside the text is doubled, as CSV readers
	 * expect, so the text cannot end the cell early.
	 */
	private String qualify(String s)
	{
		return cTextQual + StaticFuncs.searchAndReplace(s, cTextQual, cTextQual + cTextQual) + cTextQual;
	}

	void writeString(String s)
	{
		try
		{
			if (raf != null)
			{
				raf.write(s);
			}
			else if (os != null)
			{
				os.write(s);
			}
			else if (writer != null)
			{
				writer.write(s);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// CSVFilename is null when the target is a stream or a Writer.
			MessageFormat mf = new MessageFormat(RM.getString(R_output.EX_MSG_WRITE_FILE));
			throw new RuntimeException(mf.format(new Object[] { CSVFilename,
					ex.toString() }));
		}
	}

	/**
	 * @description Triggers the <code>setMessage</code> method of
	 *              ProgressInformation.
	 * @param s
	 *            Implicit method Parameter.
	 */
	private void progressMessage(String s)
	{
		if (pi != null)
		{
			pi.setMessage(s);
		}
	}

	/**
	 * @description Triggers the <code>setValue</code> method of
	 *              ProgressInformation.
	 * @param d
	 *            Implicit method Parameter.
	 */
	private void progressValue(double d)
	{
		if (pi != null)
		{
			pi.setValue((int) d);
		}
	}

	/**
	 * @description Generates the xtab data into the output stream.
	 * @param vctrls
	 *            Implicit method Parameter.
	 */
	public void generateCSV_Xtab(Vector vctrls) throws Exception
	{
		// Writes crosstab controls as a grid. Only non-zone controls whose object is non-null and
		// not a ClassifiedObject are kept. They are sorted, given row indices, and then padded
		// with separators up to each control's ACJ69.
		Vector vcontrols = new Vector();

		if (vctrls == null)
		{
			return;
		}

		for (int i = 0; i < vctrls.size(); i++)
		{
			Control cz = (Control) vctrls.elementAt(i);
			if (!cz.isZone())
			{
				Object o = cz.getObject();
				if (cz.object != null && !(o instanceof ClassifiedObject))
				{
					vcontrols.addElement(cz);
				}
			}
		}

		// Sorting done
		sortControls(vcontrols);

		// Setting the Row Order
		setRowIndices(vcontrols);

		int currow = 0;
		int curcol = 0;
		int prevcol = 0;
		for (int j = 0; j < vcontrols.size(); j++)
		{
			Control ct = (Control) vcontrols.elementAt(j);
			// A higher row index starts a new line. A jump of several rows writes a single
			// newline, and a first index above 0 starts the output with a line break.
			if (ct.ACJ614 > currow)
			{
				currow = ct.ACJ614;
				curcol = 0;
				prevcol = 0;
				writeString("\n");
			}
			// For example, at curcol 0 with ACJ69=2, two separators are written. After a value
			// with ACJ71=1, curcol becomes 3, so a next control with ACJ69=3 needs no padding.
			for (; curcol < ct.ACJ69; curcol++)
			{
				writeString(cSeparator);
			}
			writeControlForXTAB(ct, ct.ACJ71);
			prevcol = curcol;
			curcol = ct.ACJ69 + ct.ACJ71;
		}
		writeString("\n");
	}

	/**
	 * Exchange sort using compareCors. Elements swap only when it returns 1, and the cost grows
	 * with the square of the count.
	 */
	private void sortControls(Vector v)
	{
		int i;
		for (i = 0; i < v.size(); i++)
		{
			Control c1 = (Control) v.elementAt(i);
			for (int j = i; j < v.size(); j++)
			{
				Control c2 = (Control) v.elementAt(j);
				int c = compareCors(c1, c2);
				if (c > 0)
				{
					v.setElementAt(c1, j);
					v.setElementAt(c2, i);
					c1 = c2;
				}
			}
		}
	}

	/**
	 * Returns only 1 (c1 goes after c2) or 0. A control with ACJ614 of -1 goes after one that has
	 * a row. Two controls with rows compare by ACJ614 and then by ACJ69.
	 */
	private int compareCors(Control c1, Control c2)
	{
		int ret = 0;
		if ((c1.ACJ614 == -1) && (c2.ACJ614 != -1))
		{
			ret = 1;
		}
		else if ((c2.ACJ614 == -1) && (c1.ACJ614 != -1))
		{
			ret = 0;
		}
		else if ((c1.ACJ614 == -1) && (c2.ACJ614 == -1))
		{
			// With no rows on either, c1 goes after c2 when c1's top is below c2's vertical
			// middle. For example, c2 at y=100 with height 20 has its middle at 110, so c1 at
			// y=115 goes after.
			if (c1.getBounds().y > (c2.getBounds().y + (c2.getBounds().height / 2)))
			{
				ret = 1;
			}
			if (ret != 1)
			{
				if (c2.getBounds().y < (c1.getBounds().y + (c1.getBounds().height / 2)))
				{
					if ((c1.ACJ69 > c2.ACJ69))
					{
						ret = 1;
					}
				}
			}
		}
		else
		{
			if (((c1.ACJ69 > c2.ACJ69) && (c1.ACJ614 == c2.ACJ614))
					|| (c1.ACJ614 > c2.ACJ614))
			{
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * Fills in ACJ614 for controls that lack a positive value, using the sort order. The first
	 * control is never rewritten; a negative value only starts the counter at 0.
	 */
	private void setRowIndices(Vector v)
	{
		if (v == null)
		{
			return;
		}

		if (v.isEmpty())
		{
			return;
		}

		Control curr = (Control) v.elementAt(0);
		Control prev = curr;
		int crow = curr.ACJ614;
		int ccol = curr.ACJ69;
		if (crow < 0)
		{
			crow = 0;
		}
		for (int i = 1; i < v.size(); i++)
		{
			prev = curr;
			curr = (Control) v.elementAt(i);
			// Only values above 0 are kept as given. A 0 is recomputed like -1.
			if (curr.ACJ614 > 0)
			{
				crow = curr.ACJ614;
				ccol = curr.ACJ69;
			}
			else
			{
				// A new row starts when the column does not increase, or when the top is below the
				// previous control's middle.
				if (ccol >= curr.ACJ69)
				{
					crow++;
				}
				else if (curr.getBounds().y > (prev.getBounds().y + (prev
						.getBounds().height / 2)))
				{
					crow++;
				}
				curr.ACJ614 = crow;
				ccol = curr.ACJ69;
			}
		}
	}

	/**
	 * @description Writes the Control Object for XTAB type into output stream.
	 * @param c
	 *            Implicit method parameter.
	 * @param colSpan
	 *            Implicit method parameter.
	 */
	void writeControlForXTAB(Control c, int colSpan) throws Exception
	{
		// ClassifiedObjects and zero-size controls write nothing, yet the caller still advances
		// curcol past their span. A written value is followed by colSpan separators.
		boolean bIsClassified = (c.object instanceof ClassifiedObject);

		if (!bIsClassified)
		{
			if (c.bounds.width > 0 && c.bounds.height > 0)
			{
				writeString(qualify((String) c.object));
				for (int cnt = 0; cnt < colSpan; cnt++)
				{
					writeString(cSeparator);
				}
			}
		}
	}
}
