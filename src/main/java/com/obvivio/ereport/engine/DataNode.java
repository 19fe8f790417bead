/*
 * Keeps one report group level as a node in a linked chain and owns the header and footer copies
 * of template fields that display group values. createAliasControl builds each copy and records it
 * in hdraliasmap or ftraliasmap, and picks the inner field. It also fills dependencyMap, which one
 * chain shares, with links from a reset ID to the field that uses it. During evaluation, each
 * footer copy's OldVal carries the running intermediate value of its formula between calls, and
 * the NULL marker there means nothing has been accumulated yet. Values move to the parent node
 * through passValueToOtherSummary and passValueTodependent, so parent must be set before those are
 * called.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.engine.lib.NULL;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DataNode
{
	private static final transient ResourceManager RM = ACJEngine.RM;
	/**
	 * Sibling links; getNextInstance sets next on this node and prev on the node it creates.
	 */
	DataNode next = null;
	DataNode prev = null;
	DataNode first = null;
	DataNode last = null;
	/**
	 * Enclosing node whose dependencyMap and ftraliasmap receive this node's values;
	 * passValueToOtherSummary reads it without a null check.
	 */
	DataNode parent = null;
	/**
	 * Maps a source field ID to its header copy.
	 */
	Hashtable hdraliasmap = null;
	/**
	 * Maps a source field ID to its footer copy, whose OldVal holds that field's accumulated
	 * intermediate value.
	 */
	Hashtable ftraliasmap = null;
	/**
	 * Maps a reset ID to the ID of the field that carries it; one table is shared by every node
	 * chained through getNextInstance.
	 */
	Hashtable dependencyMap = null;
	Object data = null;
	/**
	 * ID of the footer field whose value the instance evaluateAndAssign accumulates and prints;
	 * the other footer copies are handled by the pass methods.
	 */
	String innerFieldID = null;
	/**
	 * Header x position for copies; a negative value hides the copy instead of placing it.
	 */
	double headerxcor = 0;
	double footerxcor = 0;
	/**
	 * Stored into ACJ69 of every non-label copy made for the header (hdrcolindex) or footer
	 * (ftrcolindex).
	 */
	int hdrcolindex = -1;
	int ftrcolindex = -1;

	/**
	 * private method to initilization
	 */
	private DataNode()
	{
		// Each node gets its own alias maps, but dependencyMap is left for the factory methods to
		// supply.
		hdraliasmap = new Hashtable();
		ftraliasmap = new Hashtable();
	}

	/**
	 * this will return first instance of DataNode
	 */
	public static DataNode getFirstInstance()
	{
		DataNode temp = new DataNode();
		// Only the chain head creates a fresh dependencyMap; all later nodes reuse this one.
		temp.dependencyMap = new Hashtable();
		return temp;
	}
	/**
	 * will return next instance of DataNode object
	 */
	public DataNode getNextInstance()
	{
		// Replaces any existing next link; the new node shares this node's dependencyMap object
		// rather than a copy.
		next = new DataNode();
		next.prev = this;
		next.dependencyMap = dependencyMap;
		return next;
	}

	/**
	 * create alias control in hdrft
	 */
	public void createAliasControl(Object zid, Fld aliasField, TmplMgr tm, boolean hdr, boolean isStatic)
	{
		// Creates a new control in zone zid and copies the source field's text style, colours,
		// border and alignment onto it.
		Object newctrlid = tm.createControl(zid);
		Fld newfield = (Fld) tm.Ids.get(newctrlid);
		newfield.setLabel("");
		newfield.SetUnderline(aliasField.getUnderline());
		newfield.setWordWrap(aliasField.getWordWrap());		
		newfield.setFillColor(aliasField.getFillColor());
		newfield.setVisible(true);
		newfield.setFont(aliasField.getFont());
		newfield.setStrikeout(aliasField.getStrikeout());
		newfield.setFontColor(aliasField.getFontColor());
		newfield.setBorderColor(aliasField.getBorderColor());
		newfield.setBorderStyle(aliasField.getBorderStyle());
		newfield.setAlignment(aliasField.getAlignment());
		if (hdr)
		{
			// Only x is replaced; for example, headerxcor 120 and source bounds (10, 5, 60, 12)
			// give (120, 5, 60, 12).
			if (headerxcor >= 0)
				newfield.setBounds(new Bounds(headerxcor, aliasField.bounds.y, aliasField.bounds.width, aliasField.bounds.height));
			else
				newfield.setVisible(false);
		}
		else
		{
			if (footerxcor >= 0)
				newfield.setBounds(new Bounds(footerxcor, aliasField.bounds.y, aliasField.bounds.width, aliasField.bounds.height));
			else
				newfield.setVisible(false);
		}
		// LABEL fields only take the source label and return here, so they never enter either
		// alias map and keep ACJ69 unset.
		if (aliasField.FldType == Fld.LABEL)
		{
			newfield.setLabel(aliasField.getLabel());
			return;
		}
		if (hdr)
		{
			hdraliasmap.put(aliasField.getID(), newfield);
			newfield.ACJ69 = hdrcolindex;
		}
		else
		{
			// Only FORMULA or FIELD sources can become the inner field or enter dependencyMap;
			// other types are just stored.
			if ((aliasField.getType() == Fld.FORMULA || aliasField.getType() == Fld.FIELD))
			{

				// The first FORMULA or FIELD footer field with no reset ID becomes the inner field;
				// later ones never replace it.
				if (!ftraliasmap.keys().hasMoreElements())
				{
					if (aliasField.getFormulaResetID() == null)
					{
						innerFieldID = aliasField.getID();
					}
				}
				// Keyed by the reset ID, so a lookup by a field's ID finds the field that resets
				// on it.
				if (aliasField.getFormulaResetID() != null)
					dependencyMap.put(aliasField.getFormulaResetID(), aliasField.getID());
			}
			ftraliasmap.put(aliasField.getID(), newfield);
			newfield.ACJ69 = ftrcolindex;
		}
	}
	/**
	 * will reset label
	 */
	public void resetLabels(TmplMgr tm, Object zid)
	{
		// Clears header copies in zone zid and marks them as having no accumulated value.
		java.util.Enumeration e = hdraliasmap.elements();
		Fld labelField = null;
		Fld aliasField = null;
		Object aliasId = null;
		Vector vIntermediateData;
		Vector vIntermediateIds;
		while (e.hasMoreElements())
		{
			labelField = (Fld) e.nextElement();
			if (labelField.getParent().equals(zid))
			{
				labelField.setLabel("");
				labelField.OldVal = new NULL();
			}
		}
		// For footer copies in zone zid, the accumulated value is passed on before it is cleared.
		e = ftraliasmap.keys();
		labelField= null;
		vIntermediateData = new Vector();
		vIntermediateIds = new Vector();
		while (e.hasMoreElements())
		{
			aliasId = e.nextElement();
			labelField = (Fld) ftraliasmap.get(aliasId);
			if (labelField.getParent().equals(zid))
			{
				aliasField = (Fld) tm.Ids.get(aliasId);
				labelField.setLabel("");
				// The stored value is restored into the expression, and its result is sent as one
				// id/data pair to the field whose reset ID is this field.
				if (aliasField != null && aliasField.Expression != null && labelField.OldVal != null && !(labelField.OldVal instanceof NULL))
				{
					aliasField.Expression.resetValue(labelField.OldVal);
					// The vectors are reused across iterations, so each pair must start empty.
					vIntermediateIds.removeAllElements();
					vIntermediateData.removeAllElements();
					vIntermediateIds.addElement(aliasField.getID());
					vIntermediateData.addElement(aliasField.Expression.GetValue());
					Object id = dependencyMap.get(aliasId);
					if (id != null)
					{
						Fld aliasFld = (Fld) tm.Ids.get(id);
						Fld labelFld = (Fld) ftraliasmap.get(id);
						evaluateAndAssign(tm, aliasFld, labelFld, vIntermediateIds, vIntermediateData);
					}
				}
				// Cleared whether or not a value was passed on, so the next group starts empty.
				labelField.OldVal = new NULL();

			}
		}
	}

	/**
	 * evaluate and assign
	 */
	static void evaluateAndAssign(TmplMgr tm, Fld aliasField, Fld labelField, Vector ids, Vector data)
	{
		try
		{
			// Restores the label's stored state, registers the pair, evaluates, saves the new
			// state in OldVal, then writes the formatted result and resets the expression.
			if (ids.size() == 0)
				return;
			Object oldvalue = labelField.OldVal;
			// The NULL marker restarts the expression from nothing instead of from a prior value.
			if (!(oldvalue instanceof NULL))
				aliasField.Expression.resetValue(oldvalue);
			else
				aliasField.Expression.resetValue(null);
			// If registration is refused, nothing is evaluated and the label and OldVal stay as
			// they were.
			if (!aliasField.registerData(ids, data))
				return;
			aliasField.evaluate();
			labelField.OldVal = aliasField.Expression.getIntermediateInfo();
			if (labelField.OldVal instanceof NULL)
				return;
			oldvalue = aliasField.getData();
			// Reset after reading the data, so the next call rebuilds its state only from OldVal.
			aliasField.Expression.reset();
			if (!(oldvalue instanceof NULL))
			{
				// Format applies unless it is null or the value is an image; a blank format falls
				// back to String.valueOf.
				if (!(aliasField.Format == null || oldvalue instanceof Image))
				{
					if (aliasField.Format.trim().length() > 0)
					{
						String fd = null;
						// With an sLocale other than Default or Report, fd stays null and the
						// label is set to null.
						if (aliasField.sLocale.equals("Default"))
							fd = (String)StaticFuncs.Format(oldvalue, aliasField.Format);
						else if (aliasField.sLocale.equals("Report"))
							fd = (String)StaticFuncs.Format(oldvalue, aliasField.Format, tm.getReportLocale());
						labelField.setLabel(fd);
					}
					else
						labelField.setLabel("".concat(String.valueOf(oldvalue)));
				}
				else
					labelField.setLabel("".concat(String.valueOf(oldvalue)));
			}
			else
				labelField.setLabel("");
		}
		catch (Exception ex)
		{
			// Any exception, including a null field or label, is only logged, and the label keeps
			// its old text.
			Globals.debugMessageLN(java.text.MessageFormat.format(RM.getString(R_engine.DBG_MSG_FIELD_TYPE_NOT_FOUND), new Object[]
						   {
						   aliasField}));
			return;
		}
	}
	/**
	 * will evaluate and assign the data in to the control alias
	 */
	public void evaluateAndAssign(TmplMgr tm, Vector ids, Vector data, Vector fos, boolean forhdr, boolean Reset)
	{
		// Only the footer map is consulted, even when forhdr is true.
		Hashtable hash = ftraliasmap;
		Object aliasId = null;
		Fld aliasField = null;
		Fld labelField = null;
		// Without Reset, FORMULA fields accumulate and leave the label alone; FIELD labels are
		// written only for headers.
		if (!Reset)
		{
			if (ids.size()==0)
			{
				return;
			}
			// Only the inner field is evaluated here; with no inner field, nothing happens.
			if (innerFieldID != null)
			{
				aliasId = innerFieldID;
				aliasField = (Fld) tm.Ids.get(aliasId);
				labelField = (Fld) hash.get(aliasId);
				if (aliasField.FldType == Fld.FORMULA && (aliasField.getID().equals(innerFieldID) || forhdr))
				{
					try
					{
						// Accumulate step: same sequence as the static helper, but the label is
						// not written; the running value lives only in OldVal.
						Object oldvalue = labelField.OldVal;
						if (!(oldvalue instanceof NULL))
							aliasField.Expression.resetValue(oldvalue);
						else
							aliasField.Expression.resetValue(null);
						if (!aliasField.registerData(ids, data))
							return;
						aliasField.evaluate();
						labelField.OldVal = aliasField.Expression.getIntermediateInfo();
					}
					catch (Exception ex)
					{
						Globals.debugMessageLN(java.text.MessageFormat.format(RM.getString(R_engine.EX_MSG_REGISTER_DATA), new Object[]
									   {
									   ex.toString()}));
					}
				}
				else if (aliasField.FldType == Fld.FIELD && forhdr)
				{
					// For a plain FIELD in a header, the current data is printed directly with the
					// same formatting rules.
					Object fldData = aliasField.getData();
					if (fldData instanceof NULL || aliasField.Format == null || fldData instanceof Image)
					{
						labelField.setLabel("".concat(String.valueOf(fldData)));
					}
					else
					{
						if (aliasField.Format.trim().length() > 0)
						{
							String fd = null;
							if (aliasField.sLocale.equals("Default"))
								fd = (String)StaticFuncs.Format(fldData, aliasField.Format);
							else if (aliasField.sLocale.equals("Report"))
								fd = (String)StaticFuncs.Format(fldData, aliasField.Format, tm.getReportLocale());
							labelField.setLabel(fd);
						}
						else
							labelField.setLabel("".concat(String.valueOf(fldData)));
					}
				}
				else
				{
					Globals.debugMessageLN(java.text.MessageFormat.format(RM.getString(R_engine.DBG_MSG_FIELD_TYPE_NOT_FOUND), new Object[]
								   {
								   aliasField}));
				}
			}
		}
		else
		{
			if (innerFieldID != null)
			{
				aliasId = innerFieldID;
				aliasField = (Fld) tm.Ids.get(aliasId);
				labelField = (Fld) hash.get(aliasId);
				if (aliasField.FldType == Fld.FORMULA && aliasField.getID().equals(innerFieldID))
				{
					try
					{
						// A NULL OldVal means no rows were accumulated, so the label is blanked
						// and the expression cleared.
						Object fldData = labelField.OldVal;
						if (fldData instanceof NULL)
						{
							aliasField.Expression.resetValue(null);
							labelField.setLabel("");
							return;
						}
						else
							aliasField.Expression.resetValue(fldData);
						// The final value is read after the stored state is restored, and OldVal
						// is refreshed before the field is reset.
						fldData = aliasField.getData();
						labelField.OldVal = aliasField.Expression.getIntermediateInfo();
						if (fldData instanceof NULL || aliasField.Format == null || fldData instanceof Image)
							labelField.setLabel("".concat(String.valueOf(fldData)));
						else
						{
							if (aliasField.Format.trim().length() > 0)
							{
								String fd = null;
								if (aliasField.sLocale.equals("Default"))
									fd = (String)StaticFuncs.Format(fldData, aliasField.Format);
								else if (aliasField.sLocale.equals("Report"))
									fd = (String)StaticFuncs.Format(fldData, aliasField.Format, tm.getReportLocale());
								labelField.setLabel(fd);
							}
							else
								labelField.setLabel("".concat(String.valueOf(fldData)));
						}
						// Reset after the label is written, so the next group starts without this
						// group's totals.
						aliasField.reset();
					}
					catch (Exception ex)
					{
						Globals.debugMessageLN(java.text.MessageFormat.format(RM.getString(R_engine.DBG_MSG_ERROR_EVALUATING_DATA), new Object[]
									   {
									   ex}));
					}
				}
				else if (aliasField.FldType == Fld.FIELD && !forhdr)
				{
					Object fldData = aliasField.getData();
					if (fldData instanceof NULL || aliasField.Format == null || fldData instanceof Image)
						labelField.setLabel("".concat(String.valueOf(fldData)));
					else
					{
						if (aliasField.Format.trim().length() > 0)
						{
							String fd = null;
							if (aliasField.sLocale.equals("Default"))
								fd = (String)StaticFuncs.Format(fldData, aliasField.Format);
							else if (aliasField.sLocale.equals("Report"))
								fd = (String)StaticFuncs.Format(fldData, aliasField.Format, tm.getReportLocale());
							labelField.setLabel(fd);
						}
						else
							labelField.setLabel("".concat(String.valueOf(fldData)));
					}
				}
				else
				{
					Globals.debugMessageLN(java.text.MessageFormat.format(RM.getString(R_engine.DBG_MSG_FIELD_TYPE_NOT_FOUND), new Object[]
								   {
								   aliasField}));
				}
			}
		}
	}
	/**
	 * will pass the value to summary in dependency
	 */
	public void passValueToOtherSummary(TmplMgr tm)
	{
		// Sends every non-inner footer copy's accumulated value to the parent field whose reset ID
		// matches that copy's ID.
		Hashtable hash = ftraliasmap;
		Enumeration e = hash.keys();
		Fld labelField = null;
		Fld aliasField = null;
		Object aliasId = null;
		Vector vids = new Vector();
		Vector vdata = new Vector();
		while (e.hasMoreElements())
		{
			aliasId = e.nextElement();
			labelField = (Fld) hash.get(aliasId);
			if (labelField != null && !(aliasId.toString().equals(innerFieldID)))
			{// check if it is summary fld
				if (labelField.OldVal != null && !(labelField.OldVal instanceof NULL))
				{
					vids.removeAllElements();
					vdata.removeAllElements();
					// If the field or its expression is missing, vids stays empty and the static
					// evaluateAndAssign returns at once.
					aliasField = (Fld) tm.Ids.get(aliasId);
					if (aliasField != null && aliasField.Expression != null)
					{
						aliasField.Expression.resetValue(labelField.OldVal);
						vids.addElement(aliasField.getID());
						vdata.addElement(aliasField.Expression.GetValue());

					}
					// aliasId is reassigned here, which is harmless because the loop reads the
					// next key from the enumeration.
					aliasId = parent.dependencyMap.get(aliasId);
					if (aliasId != null)
					{
						aliasField = (Fld) tm.Ids.get(aliasId);
						labelField = (Fld) parent.ftraliasmap.get(aliasId);
						evaluateAndAssign(tm, aliasField, labelField, vids, vdata);
					}
				}
			}
		}
	}
	/**
	 * will reset other label
	 */
	public void resetOtherLabel(TmplMgr tm)
	{
		// Clears every footer copy except the inner field, whose OldVal is kept for the Reset pass
		// of evaluateAndAssign.
		Hashtable hash = ftraliasmap;
		Enumeration e = hash.keys();
		Fld labelField = null;
		Object aliasId = null;
		while (e.hasMoreElements())
		{
			aliasId = e.nextElement();
			if (innerFieldID != null && (innerFieldID.equals(aliasId.toString())))
				continue;
			labelField = (Fld) hash.get(aliasId);
			labelField.setLabel("");
			labelField.OldVal = new NULL();
		}
	}

	/**
	 * method pass value to dependent
	 */
	void passValueTodependent(TmplMgr tm)
	{
		Fld aliasField = null;
		Fld labelField = null;
		// Needs both a parent and an inner field; the target is found in the parent's
		// dependencyMap under the inner field's ID.
		if (parent != null && innerFieldID != null)
		{
			Object dependentControlId = null;
			dependentControlId = parent.dependencyMap.get(innerFieldID);
			if (dependentControlId == null)
				return;
			Vector vIntermediateData = new Vector();
			Vector vIntermediateIds = new Vector();
			aliasField = (Fld) tm.Ids.get(innerFieldID);
			labelField = (Fld) ftraliasmap.get(innerFieldID);
			if (labelField != null && labelField.OldVal != null && !(labelField.OldVal instanceof NULL))
			{
				aliasField.Expression.resetValue(labelField.OldVal);
				vIntermediateIds.addElement(aliasField.getID());
				vIntermediateData.addElement(aliasField.Expression.GetValue());
				// The target label comes from the parent's footer map, so the parent's accumulated
				// value for it is updated.
				labelField = (Fld)parent.ftraliasmap.get(dependentControlId);
				aliasField = (Fld) tm.Ids.get(dependentControlId);
				evaluateAndAssign(tm, aliasField, labelField, vIntermediateIds, vIntermediateData);
			}
		}
	}
	/**
	 * returns the data as a string
	 */
	public String toString()
	{
		// A null data value yields the text "null".
		return "".concat(String.valueOf(data));
	}
}
