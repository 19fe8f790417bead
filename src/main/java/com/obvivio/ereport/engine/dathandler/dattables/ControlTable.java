package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.engine.lib.Bounds;
import com.obvivio.ereport.output.Control;

import java.awt.Point;
import java.io.Serializable;

/**
 * the ControlTable maintains the information for a set of object that
 * exist in the report file. The first index provided by this class
 * is to the field then to the instances that have the same characteristics.
 * The second item in the list is the index
 * to the proper bounds so that once a field is located, all the records pertaining to
 * that field are grouped together. The add method will return a Point whose x value
 * is the index of the field and the y value is the bound index.
 */

/*
the arrays ->
control[n]
bounds[m]
	x,y,width,height
*/
public class ControlTable extends BTree implements Serializable
{

	BTree idTable = new BTree();
	
	ArrayNode[] index = null;
	
	public ControlTable()
	{
		idTable = new BTree();
		idTable.setInterface( new CompareID() );		
	}
	
	/** this adds a control to the table.
	* This function returns a point whose x and y values indicate the array offset
	* of the control and its instances respectively.
	*/
	public Point add(Object id, Control c)
	{
		IDTableNode idtn  = (IDTableNode)idTable.add( id );
		idtn.setControl( c );
		BTree boundTable  = idtn.boundTable;
		BTreeNode btn = boundTable.add( new Bounds( c.getBounds() ) );
		return new Point( idtn.getIndex(),btn.getIndex() );
	}
	
	/**
	 * this method creates the arrays for control table.
	 */
	public void createIndex()
	{
		index  = new ArrayNode[idTable.getNodeCount()];
		addControls( (IDTableNode)idTable.getRoot() );
	}
	
	private void addControls(IDTableNode idnode)
	{
		if ( idnode == null ) return;
		ArrayNode an = new ArrayNode( idnode.getControl(), idnode.boundTable.getNodeCount() );
		index[ idnode.getIndex() ] = an;
		addBounds( an.bounds, idnode.boundTable.getRoot() );
		addControls( (IDTableNode)idnode.left );
		addControls( (IDTableNode)idnode.right );
	}
	
	private void addBounds( Object[] otemp, BTreeNode bnode )
	{
		if ( bnode == null ) return;
		otemp[ bnode.getIndex() ] = bnode.getData();
		addBounds( otemp, bnode.left );
		addBounds( otemp, bnode.right );
	}
	
	public Control getControl(Point p)
	{
		return getControl( p.x, p.y );
	}
	
	/**
	 * gets the control with the bounds of the given instance
	 * @param	idIndex	index to the control.
	 * @param	boundIndex	index to the bounds of the instance.
	 * @return	the control.
	 */
	public Control getControl(int idIndex, int boundIndex)
	{
		if ( index == null ) return null;
		ArrayNode an = index[ idIndex ];
		Control c = an.ctrl;
		Bounds b = an.bounds[ boundIndex ];
		c.setBounds( b.x, b.y,
								 b.width, b.height );
		return c;
	}
	
	/**
	 * gets the instance index for the specified id.
	 * @param	sControlID	a reference to a field
	 * @return	the index
	 */
	public int getInstanceIndex(Object sControlID)
	{
		IDTableNode idtn = (IDTableNode)idTable.find( sControlID );
		if ( idtn == null ) return 0;
		Control c = idtn.getControl();
		BTree bt = idtn.boundTable;
		BTreeNode btn = bt.find( c.getBounds() );
		if ( btn == null ) return 0;
		return btn.getIndex();
	}
	
	/**
	 * this index maps directly to the index of the control table.
	 *
	 * @param	sControlID	a reference to the id
	 * @return	a unique index to the id
	 */
	public int getControlIndex( Object sControlID )
	{
		IDTableNode idtn = (IDTableNode)idTable.find( sControlID );
		if ( idtn == null ) return -1;
		return idtn.getIndex();
	}
}
