/*
 * Holds the predecessor and successor links of one entry in a doubly linked list, readable either
 * directly as public fields or through the accessors.
 */
package com.obvivio.ereport.engine.lib;

import java.io.Serializable;

public class DblLinkListNode implements Serializable
{

    public DblLinkListNode()
	{
	}

    /**
     * Does nothing here; the list calls it when it unlinks a node without DoNotDelete.
     */
    public void Delete()
	{
		// Derived classes may override this to release attached resources
	}

    public DblLinkListNode GetSucc()
	{
		return Succ;
	}
    public void SetSucc(DblLinkListNode temp)
	{
		Succ = temp;
	}
    public DblLinkListNode GetPred()
	{
		return Pred;
	}
    public void SetPred(DblLinkListNode temp)
	{
		Pred = temp;
	}
    public DblLinkListNode Pred;
    public DblLinkListNode Succ;
}
