package com.obvivio.ereport.designer.formulabuilder;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Represents a named group. It consists of a list of elements, each of type ListNode.
 *
 */
public class GroupNode
{
    private String sDisplayString;
    
    /**
     * The list starts empty. The no-argument constructor leaves the display string null, so
     * toString returns null.
     */
    private LinkedList llList = new LinkedList(); 

    /**
     * Constructor
     *
     */
    public GroupNode()
    {
    }
    
    /**
	 * Make a GroupNode with the given display string
	 * 
	 * @param sDisplay
	 *            String
	 */
    public GroupNode(String sDisplay)
    {
		sDisplayString = sDisplay;
    }
    
	/**
	 * Constructor for GroupNode
	 * 
	 * @param sDisplay
	 *            String
	 * @param llList
	 *            LinkedList
	 */
    public GroupNode(String sDisplay, LinkedList llList)
    {
		sDisplayString = sDisplay;
		// The passed list itself is kept, not a copy, so changes through either reference show in
		// both. setList behaves the same way.
		this.llList = llList;
    }
    
    /**
     * Sets the display string.
     * 
     * @param sDisplay
     *            String
     */
    public void setDisplayString(String sDisplay)
    {
	sDisplayString = sDisplay;
    }
    
	/**
	 * Sets the list member of GroupNode.
	 * 
	 * @param llList
	 *            LinkedList
	 */
    public void setList(LinkedList llList)
    {
	this.llList = llList;
    }

	/**
	 * Retrieves the display string.
	 * 
	 * @return String
	 */
    public String getDisplayString()
    {
	return sDisplayString;
    }

	/**
	 * Gets the list of ListNode elements
	 * 
	 * @return LinkedList
	 */
    public LinkedList getList()
    {
	// Returns the live list. Callers that modify it change this group.
	return llList;
    }
    
	/**
	 * Add a node to the group list
	 * 
	 * @param o
	 *            Object
	 */
    public void add(Object o)
    {
	llList.add(o);
    }
    
    
	/**
	 * Checks if the group node has any ListNode in its list
	 *
	 * @return true if list is empty, false otherwise
	 */
    public boolean isEmpty()
    {
	return llList.isEmpty();
    }
    
    /**
     * Sorts the list in its natural order.
     */
    public void sort()
    {
	// Every element must be a non-null ListNode with a non-null display string. add accepts any
	// Object, and a mixed list makes this throw ClassCastException.
	Collections.sort(llList);
    }
    /**
     * String representation of this object.
     */
    public String toString()
    {
	return sDisplayString;
    }
}
