/*
 * A doubly linked list node that carries one object and links to its neighbours; insertNode
 * splices a node in after this one and keeps both directions consistent. Serialization writes only
 * the carried object, so a deserialized node comes back with null next and prev links.
 */
package com.obvivio.ereport.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Node implements Serializable
	{

    protected Object o = null; 
    protected Node next = null;
    protected Node prev = null;

		public Node() 
    {
    }

		public Node( Object o )
    {
      this.o = o;
    }

		public void setObject( Object o ) 
    {
      this.o = o;
    }

		public Object getObject() 
    {
      return o;
    }
    
		public void setNext( Node next ) 
    {
      this.next = next;
    }    

		public Node getNext() 
    {
      return next;
    }    
		
		final public boolean hasNext()
		{
			return next != null;
		}		
		
		
		public void setPrev( Node prev )
		{
			this.prev = prev;
		}
		
		public Node getPrev() 
    {
      return prev;
    }    

		
		public static void showNodes( Node n )
		{
			Node nLast	= null;
			
			
			for( Node temp = n ; temp != null; temp = temp.getNext() )
				nLast = temp;
			
			for( Node temp = nLast; temp != null; temp = temp.getPrev() )
			{
			}			
		}
		

		/**
		 * Links n between this node and its old successor; next.prev is set before next is
		 * overwritten. Example: for A<->C, A.insertNode(B) gives A<->B<->C.
		 */
		public void insertNode( Node n )
		{
			if( next != null )
			{
				next.prev	= n;
			}
			
			n.prev = this;
			n.next	= next;

			next = n;
		}
		
    private void writeObject(ObjectOutputStream oos) throws IOException 
    {
      oos.writeObject( o );
    }
    
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException 
    {
      o = ois.readObject();
    }
  }
