/*
 * Declares the operations a result set offers. These cover size, reset, deletion and emptiness
 * checks, and a column structure set and read as an int array. Tables are registered by short
 * index with their object tables. The rest covers creation from a table, sorting, joins of two
 * result sets and filtering driven by condition vectors.
 */
package com.obvivio.ereport.datasrcmgrs.appdatasrc;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

interface IResultSet {

    public abstract int size();

    public abstract void reset();

    public abstract void delete() throws IOException;

    public abstract boolean isEmpty();

    public abstract void setStructure(int[] iaWhat);

    public abstract int[] getStructure();

    /**
     * A table is named by a short index here and in createFromTable(short), while containsTable
     * and the other createFromTable take its name.
     */
    public abstract void registerTable(short iTableIndex, String sTable,
	    IObjectTable iot) throws IOException;

    public abstract Hashtable getTableDataReferences();

    public abstract void sortOnProperties(SortProperties sp)
	    throws IOException;

    public abstract void createFromTable(short iTableIndex) throws IOException;

    public abstract void createFromTable(String sTableName) throws IOException;

    public abstract short[] getMissingTables(Vector vTables);

    public abstract IResultSet joinResultSets(IResultSet irs1,
	    IResultSet irs2) throws IOException;

    public abstract IResultSet equijoinResultSets(IResultSet irs1,
	    IResultSet irs2, Vector vConditions) throws IOException;

    public abstract void apply_FILTERS_and_SELFJOINS(Vector vConditions)
	    throws Exception;

    public abstract void apply_FILTERS_and_SELFJOINS_ORed(Vector vConditions)
	    throws Exception;

    public abstract boolean containsTable(String sTableName);

    public abstract short containsColumn(String sColumn);

    public abstract SortProperties buildSortProperties(String sProperties);

}
