/*
 * Keeps objects in a doubly linked chain of Node links, tracked by a root (head) and last (tail)
 * reference that every add, insert and remove keeps in step. Lookups and counts walk forward from
 * root and match payloads by identity (==). Serialization writes only the payload count and the
 * payloads, then rebuilds the chain on read.
 */
package com.obvivio.ereport.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class LinkList
	implements Serializable
{
static final transient ResourceManager RM=ResourceManager.loadResources("com.obvivio.ereport.common.R_common",null);

Node root=null;
Node last=root;

    public boolean isEmpty()
	{
		return (root==null);
	}

    public static void swapNodes(Node n1,Node n2)
    {
        // Swaps the payloads rather than relinking, so node order and root/last stay unchanged.
        Object o=n1.getObject();
        n1.setObject(n2.getObject());
        n2.setObject(o);
    }
	
    /**
     * Appends at the tail; the node's own prev/next are overwritten, so any old links it carried
     * are dropped.
     */
    public void addNode(Node n)
	{
		if(root==null)
		{
			root=n;
			last=n;
			n.prev=null;
			n.next=null;
		}
		else
		{
			last.next=n;
			n.prev=last;
			n.next=null;
			last=n;
		}
	}

	public void addObject(Object o)
	{
        Node n=new Node(o);
		addNode(n);
	}
        
    /**
     * Prepends; when the list was empty the new node is also the tail.
     */
    public Node insertRootNode(Node n)
    {
        n.next=root;
        if(root!=null)root.prev=n;
        else last=n;
        root=n;
        return root;
    }
        
    public Node insertRoot(Object o)
	{
        Node n=new Node(o);
		n.next=root;
		if(root!=null)root.prev=n;
		else last=n;
		root=n;
		return root;
	}
                
    public Node getRoot()
    {
        return root;
    }
    
    /**
     * Sets the tail without checking the chain; call fixLast afterwards to recompute it from root.
     */
    public void setLast(Node l)
    {
        last=l;
    }
    
    public Node getLast()
    {
        return last;
    }
	
	public void fixLast()
	{
		last=root;
		while(last!=null && last.next!=null)last=last.next;
	}
	
	public int getNodeCount()
	{
		int count=0;
        Node llTemp=root;
		while(llTemp!=null)
		{
			llTemp=llTemp.next;
			count++;
		}
		return count;
	}
	
	/**
	 * A count past the end gives null; zero or a negative count gives root.
	 */
	public Node getNodeAt(int n)
	{
		Node no=root;
		int i=0;
		while(i<n && no!=null){no=no.next;i++;}
		return no;
	}

	public int getNodeIndex(Object o)
	{
		Node no=root;
		int n=0;
		while(no!=null)
		{
			if(no.getObject()==o)return n;
			n++;
			no=no.next;
		}
		return -1;
	}
	
	public void removeAll()
	{
		root=null;
		last=null;
	}

	/**
	 * Assumes nD is in this list. For A-B-C, removing B sets C.prev=A and A.next=C; B keeps its
	 * own links.
	 */
	public void removeNode(Node nD)
	{
		if(nD.next==null)//removing last node
		{
			last=nD.prev;
			if(last==null)//removing only node
				root=null;
			else
				last.next=null;
		}
		else if(nD.prev==null)//removing first, leave others
		{
			root=nD.next;
			if(root!=null)
				root.prev=null;
			else
				last=null;
		}
		else
		{
			nD.next.prev=nD.prev;
			nD.prev.next=nD.next;
		}
	}

	/**
	 * Only the first identical payload is removed; later duplicates stay.
	 */
	public boolean removeObject(Object o)
	{
        Node nTemp=root;
		while(nTemp!=null)
		{
			if(nTemp.getObject()==o)
			{
                removeNode(nTemp);
				return true;
			}
			nTemp=nTemp.next;
		}
		return false;
	}

	public boolean removeObjectOLD(Object o)
	{
        Node llTemp=root;
        Node llPrev=null;
        Node n;
		while(llTemp!=null)
		{
			if(llTemp.getObject()==o)
			{
				n=llTemp;
				if(llTemp==last)
					last=llPrev;
				if(llPrev!=null)
					llPrev.next=llTemp.next;
				else
					root=llTemp.next;
				if(llTemp.next!=null)
					llTemp.next.prev=llPrev;
				// Clears the removed node's forward link, unlike removeNode.
				n.next=null;
				return true;
			}
			llPrev=llTemp;
			llTemp=llTemp.next;
		}
		return false;
	}

	public Vector getNodes()
	{
		Vector v=new Vector();
        Node llTemp=root;
		while(llTemp!=null)
		{
			v.addElement(llTemp);
			llTemp=llTemp.next;
		}
		return v;
	}

	public boolean hasNodes()
	{
		if(root==null)return false;
		return true;
	}
	
	public boolean isFirstNode(Node n)
	{
		if(n==null)return false;
		if(n==root)return true;
		return false;
	}
	
	public boolean isOnlyNode(Node n)
	{
		if(n==null)return false;
		if(n==root && n==last)return true;
		return false;
	}
	
    private void writeObject(ObjectOutputStream oos)
        throws java.io.IOException
    {
    	int c=getNodeCount();
    	// The count comes first so readObject knows how many payloads follow.
    	oos.writeInt(c);
        Node llTemp=root;
    	for(int i=0;i<c;i++)
    	{
    	    Object o=llTemp.getObject();
    		oos.writeObject(o);
    		llTemp=llTemp.getNext();
    	}		
    }

    private void readObject(ObjectInputStream ois)
        throws ClassNotFoundException, java.io.IOException
    {
    	int c=ois.readInt();
    	// Reset before rebuilding, because addObject appends to whatever chain exists.
    	root=null;
    	last=root;
        for(int i = 0;i<c;i++)
        {
            Object o=ois.readObject();
            // Each payload is wrapped in a new Node.
            addObject(o);
        }
    }


	public String toString()
	{
		// Starts with a localized header, then adds each node's text on its own line.
		String s=RM.getString(R_common.MSG_CONTENTS_ARE);
        Node llTemp=root;
		while(llTemp!=null)
		{
			s=s+llTemp.toString()+"\n";
			llTemp=llTemp.next;
		}
		return s;
	}
}
