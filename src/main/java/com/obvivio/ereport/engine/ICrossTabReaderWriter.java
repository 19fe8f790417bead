/*
 * Declares a string-id-keyed API for building and reading a crosstab definition. It covers rows,
 * columns, and values and summaries under a parent id. Each id's format, visibility, table column,
 * formula and bounds have a Set method and a matching Get method.
 */
package com.obvivio.ereport.engine;

import com.obvivio.ereport.engine.lib.Bounds;

import java.util.Vector;

public interface ICrossTabReaderWriter
{
	void ChangeId(String old, String new_id);
	String AddRow();
	String AddColumn();
	String AddValue(String id);
	String AddSummary(String id);
	void SetForEachValOfColHdrNo(String id, String val);
	void SetFormat(String id, String val);
	void SetVisible(String id, boolean b);
	void SetTableCol(String id, String val);
	void SetFormula(String id, String val);
	void SetBounds(String id, Bounds bounds);
	Vector GetRows();
	Vector GetColumns();
	Vector GetValues(String id);
	Vector GetSummaries(String id);
	String GetForEachValOfColHdrNo(String id);
	String GetFormat(String id);
	boolean GetVisible(String id);
	String GetTableCol(String id);
	String GetFormula(String id);
	Bounds GetBounds(String id);
}
