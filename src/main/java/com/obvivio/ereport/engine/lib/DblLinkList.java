package com.obvivio.ereport.engine.lib;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Doubly linked list with a cursor. Curr is the current node and IndexOfCurrentNode is its 1-based
 * position, with 0 meaning empty. Every method that links or unlinks nodes must keep Head, Tail,
 * Curr and both counters in step.
 */
public class DblLinkList implements Serializable
{
    private static final transient ResourceManager RM = StaticFuncs.RM;
	long IndexOfCurrentNode;
	long NumberOfNodes;	

	// Returns the 1-based position of the node, or 0 if it is not in the list
	public int IndexOf(DblLinkListNode o)
	{
		int RetVal = 1;
		DblLinkListNode pObject;
		pObject = Head;
		while(pObject != null)
		{
			// Matches by identity, so an equal but distinct node is not found.
			if(pObject == o)
				return RetVal;
			RetVal++;
			pObject = pObject.Succ;
		}
		return 0;
	}
	/**
	 * Drops every reference without calling Delete on any node, unlike DeleteAll.
	 */
	public void  InitList()
	{
		NumberOfNodes = 0L;
		IndexOfCurrentNode = 0L;
		Head = null;
		Tail = null;
		Curr = null;
	}
	/* Doubly link list */
	DblLinkListNode Head;
	DblLinkListNode Tail;
	DblLinkListNode Curr;
	// Removes the node from the list without deleting it
	public boolean DisAssociate(DblLinkListNode pObject)
	{
		if(NumberOfNodes == 0)
			return false;
		DblLinkListNode param = pObject;
		long Count = 0;
		DblLinkListNode p = GetHead();
		Count = 1;
		while(p != null)
		{
			if(p == param)
				break;
			p=p.Succ;
			++Count;
		}

		// Count passes NumberOfNodes only when the walk ran off the end, meaning pObject is not in
		// this list.
		if(Count > NumberOfNodes)
			return false;
		
		// Do NOT call Go( int, double) !!!
		Curr = p;
		// Setting Curr directly lets DeleteCurr unlink exactly this node, and the walk above has
		// already worked out its index.
		IndexOfCurrentNode = Count;

		if(NumberOfNodes == 1)
		{
			DeleteNode(Head, true);
			FirstNode(null);
			return true;
		}
		// 512 = reposition Curr to the previous node
		boolean RetVal = DeleteCurr(ACJConstants.PRED, true);
		return RetVal;
	}
	
	/**
	 * Only the count changes here. The caller must link or unlink the node itself, or the count
	 * drifts from the chain.
	 */
	public void Added()
	{
		++NumberOfNodes;
	}
	
	public void Deleted()
	{
		--NumberOfNodes;
	}
	
	public DblLinkList()
	{
		IndexOfCurrentNode = 0L;
		NumberOfNodes = 0L;
		Head = Tail = Curr = null;
	} 
	/**
	 * Runs when the list is collected, and DeleteAll calls Delete on every node still linked.
	 */
	public void finalize()
	{
		//DoNotDelete = false => this list may own the nodes and destroy them.
		DeleteAll();
	}
    public DblLinkList(DblLinkListNode temp)
	{
		IndexOfCurrentNode = 0L;
		NumberOfNodes = 0L;
		// FirstNode sets Head, Tail and Curr, so a null argument gives an empty list.
		FirstNode(temp);
	} 
	
	// Make 'temp' the first node in a list
	public boolean  FirstNode(DblLinkListNode temp) 
	{
		// These are assigned before the count check. Callers use FirstNode(null) to clear the
		// pointers once the count has reached 0.
		Head = temp;
		Curr = temp;
		Tail = temp;
		
		// Must have no other nodes in the list
		if (NumberOfNodes != 0) 
		{
			return false;
		}

		// Nil pointer check
		if (temp != null) 
		{
			
			IndexOfCurrentNode = 1L;
			NumberOfNodes = 1L;
			// Clears old links so a node taken from another list does not carry its former
			// neighbours along.
			temp.SetPred(null);
			temp.SetSucc(null);
		} 
		else 
		{
			IndexOfCurrentNode = 0L;
			NumberOfNodes = 0L;
		}
		return (NumberOfNodes > 0);
	}

	// Create and return a node
	// Write your node creation code here
	public DblLinkListNode CreateNode() 
	{
		return new DblLinkListNode();
	}

	// Unlink a single node from the list
	// Write your node deletion code here
	// DeleteNode will NOT reset Head, Tail & Curr pointer unless the list becomes empty
	public boolean DeleteNode(DblLinkListNode Temp, boolean DoNotDelete) 
	{

		if (Temp == null) 
		{
			return false;
		}

		DblLinkListNode prev = Temp.GetPred();
		DblLinkListNode succ = Temp.GetSucc();

		// Head and Tail are not moved here. DeleteHead, DeleteTail and DeleteCurr move them around
		// this call.
		if (prev != null) 
		{
			prev.SetSucc(succ);
		}

		if (succ != null) 
		{
			succ.SetPred(prev);
		}

		// Reset pointers to nil
		Temp.SetPred(null);
		Temp.SetSucc(null);

		// Delete the node from memory
		if(!DoNotDelete)
			Temp.Delete();

		// The count drops whatever list Temp came from, so callers must pass a node of this list.
		NumberOfNodes--;

		// If there are no more nodes, reset the begin node pointers
		if (NumberOfNodes == 0) 
		{
			FirstNode(null);
		}


		return true;
	}

	// Add a node (existing node pointer) to the top of the list
	public boolean AddHead(DblLinkListNode Temp) 
	{
		// If there are no nodes, then make this a first node
		if (NumberOfNodes == 0) 
		{
			return FirstNode(Temp);
		}

		// Insert into list of nodes
		Temp.SetSucc(Head);
		Head.SetPred(Temp);

		// Reset pointers
		Head = Temp;

		// Successfully added a node
		IndexOfCurrentNode++;
		NumberOfNodes++;

		return true;
	}

	// Add a node (existing node pointer) to the bottom of the list
	public boolean  AddTail(DblLinkListNode Temp) 
	{

		// If there are no nodes, then make this a first node
		if (NumberOfNodes == 0) 
		{
			return FirstNode(Temp);
		}

		// Insert into list of nodes
		Tail.SetSucc(Temp);
		Temp.SetPred(Tail);

		// Reset pointers
		Tail = Temp;

		// Successfully added a node
		NumberOfNodes++;

		return true;
	}

	// Insert node before the current position (Curr)
	// Use AddHead to add at the top
	public boolean InsertBefore(DblLinkListNode Temp) 
	{
		// If there are no nodes, then make this a first node
		if (NumberOfNodes == 0) 
		{
			return FirstNode(Temp);
		}

		// If at top of list, use AddHead
		if (Curr == Head) 
		{
			return AddHead(Temp);
		}

		// Curr is not Head here, so prev exists.
		DblLinkListNode prev = Curr.GetPred();

		// Insert node in list
		Curr.SetPred(Temp);
		prev.SetSucc(Temp);

		Temp.SetPred(prev);
		Temp.SetSucc(Curr);

		// Successfully added node
		IndexOfCurrentNode++;
		NumberOfNodes++;

		return true;
	}

	// Insert after current current position (Curr)
	// If being used to extend the length of the list, use AddTail
	// Don't repeat InsertAfter on Curr after using DeleteCurr
	public boolean  InsertAfter(DblLinkListNode Temp) 
	{
		// If there are no nodes, then make this a first node
		if (NumberOfNodes == 0) 
		{
			return FirstNode(Temp);
		}

		// If at end of list, use AddTail
		if (Curr == Tail) 
		{
			return AddTail(Temp);
		}

		// Curr is not Tail here, so succ exists. The cursor index is unchanged because Temp goes
		// after it.
		DblLinkListNode succ = Curr.GetSucc();

		// Insert node into list
		succ.SetPred(Temp);
		Curr.SetSucc(Temp);

		Temp.SetPred(Curr);
		Temp.SetSucc(succ);

		// Successfully added node
		NumberOfNodes++;

		return true;
	}

	// Similar to AddHead, AddTail, InsertBefore & InsertAfter
	// Insert node at specified node index (Index)
	// InsertAtIndex will allow insertion of a node into the middle
	// of the list without messing up the Curr pointer
	// Does not change Curr pointer
	public boolean InsertAtIndex(DblLinkListNode Temp, long Index) 
	{
		DblLinkListNode temp = Curr;




		if (Temp == null) 
		{
			return false;
		}

		// If there are no nodes, then make this a first node
		if (NumberOfNodes == 0) 
		{
			return FirstNode(Temp);
		}

		// If at top of list, use AddHead
		if (Index <= 1) 
		{
			// Any Index of 1 or less puts Temp at the front.
			return AddHead(Temp);
		}

		// If at end of list, use AddTail
		if (Index > NumberOfNodes) 
		{
			// Any Index past the count appends, so NumberOfNodes + 1 means after the last node.
			return AddTail(Temp);
		}

		// Inserting at the current index goes before Curr
		if (Index == IndexOfCurrentNode) 
		{
			// InsertBefore also raises IndexOfCurrentNode, because Curr is pushed down one.
			return  InsertBefore(Temp);
		}

		// Insert into the middle of the list
		temp = GetIndex(Index);

		if (temp == null) 
		{
			return false;
		}

		// Index lies between 2 and NumberOfNodes here, so this node has a predecessor.
		DblLinkListNode prev = temp.GetPred();


		prev.SetSucc(Temp);
		temp.SetPred(Temp);

		Temp.SetPred(prev);
		Temp.SetSucc(temp);

		// Temp now holds position Index, and Curr shifts only if it came after it. An Index equal
		// to the cursor was handled above.
		if (Index < IndexOfCurrentNode) 
		{
			IndexOfCurrentNode++;
		}



		// Successfully added node
		NumberOfNodes++;

		return true;
	}

	// Deletes top node
	// When deleting, the Head, Curr & Tail pointer will be reset
	// The Head pointer will be moved to point to next in the list
	// If Curr was the top node, it will point to the next node as well
	// To delete from top, just use DeleteHead till NumberOfNodes = 0
	public boolean  DeleteHead(boolean DoNotDelete) 
	{
		DblLinkListNode Temp;

		// Can't delete if there are no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// If only one node in list, then make this first node, fast method
		if (NumberOfNodes == 1) 
		{
			boolean RetVal;
			RetVal = DeleteNode(Head,DoNotDelete);
			FirstNode(null);
			IndexOfCurrentNode = 0L;
			NumberOfNodes = 0L;

			return RetVal;
		}

		// Taken before DeleteNode clears Head's links.
		Temp = Head.GetSucc();

		boolean RetVal;
		RetVal = DeleteNode(Head,DoNotDelete);




		if (RetVal == true) 
		{
			// If there is nothing left in the list, then reset the begining pointers
			if (Temp == null) 
			{
				

				FirstNode(null);
				NumberOfNodes = 0L;
				IndexOfCurrentNode = 0L;
				return RetVal;
			}

			// If the Temp ptr = current tail ptr then there must have been two
			// elements in the list
			if (Temp == Tail) 
			{
				

				Curr = Tail;
				Head = Tail;

				IndexOfCurrentNode = 1L;
				NumberOfNodes = 1L;
				return RetVal;
			}

			// If Curr does not equal Head, don't change Curr
			// If Curr = Head then Head is just about to be deleted
			// Repoint Curr to Temp
			if (Curr != Head) 
			{
				// No change to Curr
				IndexOfCurrentNode--;
			}

			// Head still refers to the removed node here, which is why Head is reassigned only
			// after these tests. Curr moves to the new head and keeps index 1.
			if (Curr == Head) 
			{
				Curr = Temp;
			}

			// Last step is to point Head pointer
			Head = Temp;
		}

		return RetVal;
	}

	// Deletes bottom node
	// When deleting, the Head, Curr & Tail pointer will be reset
	// The Tail pointer will be moved to point to the previous node in the list
	// If Curr was the bottom node, it will point to the previous node as well
	// To delete from bottom, just use DeleteTail till NumberOfNodes = 0
	/* desc: deletes the bottom node and will reset the Head, Tail & Curr pointer
	   the tail pointer will be moved to point to next last node in the list
	   passed: nothing
	   returns: true if successful
	            false if failed */
	public boolean DeleteTail(boolean DoNotDelete) 
	{
		DblLinkListNode Temp;

		// Can't delete if there are no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// If only one node in list, then make this first node, fast method
		if (NumberOfNodes == 1) 
		{
			boolean RetVal;
			RetVal = DeleteNode(Head, DoNotDelete);

			if (RetVal == true) 
			{

				FirstNode(null);
				NumberOfNodes = 0L;
				IndexOfCurrentNode = 0L;
			}

			return RetVal;
		}

		// Taken before DeleteNode clears Tail's links.
		Temp = Tail.GetPred();

		boolean RetVal;
		RetVal = DeleteNode(Tail,DoNotDelete);

		if (RetVal == true) 
		{
			// If there is nothing left in the list, then reset the begining pointers
			if (Temp == null) 
			{
				
				FirstNode(null);
				NumberOfNodes = 0L;
				IndexOfCurrentNode = 0L;
				return RetVal;
			}

			// If the Temp ptr = current head ptr then there must have been two
			// elements in the list
			if (Temp == Head) 
			{
				

				Curr = Head;
				Tail = Head;

				IndexOfCurrentNode = 1L;
				NumberOfNodes = 1L;
				return RetVal;
			}

			// If Curr = Tail then repoint Curr to Temp
			if (Curr == Tail) 
			{
				Curr = Temp;
				IndexOfCurrentNode--;
			}

			// Last step is to point Tail pointer
			Tail = Temp;
		}

		return RetVal;
	}

	// Delete node before the Current node (Curr)
	public boolean DeletePred(boolean DoNotDelete) 
	{
		// Can't delete if there are no nodes
		DblLinkListNode prev;
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// Can't delete if current position is 1st node in list
		if (Curr == Head) 
		{
			return false;
		}

		// Curr is not Head here, so prev exists.
		prev = Curr.GetPred();

		// Delete the previous pointer, very similar to deleteCurr, but
		// we don't need to move the Curr pointer
		if (prev == Head) 
		{
			// DeleteHead adjusts the cursor index itself.
			return DeleteHead(DoNotDelete);
		}

		boolean RetVal;
		RetVal = DeleteNode(prev,DoNotDelete);

		if (RetVal == true) 
		{
			// The node above Curr is gone, so Curr moves up one position.
			IndexOfCurrentNode--;
		}

		return RetVal;
	}

	// Delete Successor of the current position
	public boolean DeleteSucc(boolean DoNotDelete) 
	{
		// Can't delete if there are no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// Can't delete if current position is last node in list
		if (Curr == Tail) 
		{
			return false;
		}

		// If Curr = NextToLast then just run DeleteTail & everything will be
		// ok
		if (Curr.GetSucc() == Tail) 
		{
			return DeleteTail(DoNotDelete);
		}

		// Delete the next pointer, very similar to deleteCurr, but
		// we don't need to move the Curr pointer
		boolean RetVal;
		// The removed node is below Curr, so the cursor index stays the same.
		RetVal = DeleteNode(Curr.GetSucc(), DoNotDelete);

		return RetVal;
	}

	// Reposition 512 - Curr moves to the previous node before current
	// Any other value - Curr moves to the next node after current
	// Return values:
	// true = successfully deleted
	// false = failed to delete
	public boolean DeleteCurr(long Reposition, boolean DoNotDelete) 
	{
		DblLinkListNode temp;



		// Can't delete if there are no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// If current position is 1st node in list, use DeleteHead
		if (Curr == Head) 
		{
			// Reposition is ignored at the ends. DeleteHead moves Curr forward and DeleteTail
			// moves it back.
			return DeleteHead(DoNotDelete);
		}

		// If current position is last node in list, use DeleteTail
		if (Curr == Tail) 
		{
			return DeleteTail(DoNotDelete);
		}

		// Calculate the new position of the Curr pointer
		if (Reposition == ACJConstants.PRED) 
		{
			// Curr is neither Head nor Tail here, so both neighbours exist.
			temp = Curr.GetPred();
		} else 
		{
			temp = Curr.GetSucc();
		}


		if (DeleteNode(Curr,DoNotDelete) == true) 
		{
			Curr = temp;

			// Moving forward, the successor slides into the removed slot, so the index is
			// unchanged. With Curr at 4 of 6, 512 leaves Curr at 3. Any other value leaves it on
			// the former 5th node, which is now 4th.
			if (Reposition == ACJConstants.PRED) 
			{
				IndexOfCurrentNode--;
			}


		}


		return true;
	}

	// Deletes a node at the specified index
	// When deleting, the Head, Curr & Tail pointer will be reset
	// WARNING: DeleteAll() is faster for deleting all nodes
	public boolean DeleteNodeAtIndex(long Index ,boolean DoNotDelete) 
	{

		// Make sure Index is valid
		if (Index < 1 || Index > NumberOfNodes) 
		{
			return false;
		}

		// If index = Curr index then use DeleteCurr
		if (Index == IndexOfCurrentNode) 
		{
			return DeleteCurr(ACJConstants.PRED,DoNotDelete);
		}

		// If at top of list, use DeleteHead
		if (Index == 1) 
		{
			return DeleteHead(DoNotDelete);
		}

		// If at end of list, use DeleteTail
		if (Index == NumberOfNodes) 
		{
			return DeleteTail(DoNotDelete);
		}

		boolean RetVal;
		// Index is strictly between 1 and NumberOfNodes here.
		RetVal = DeleteNode(GetIndex(Index), DoNotDelete);

		if (RetVal == true) 
		{
			if (Index < IndexOfCurrentNode) 
			{
				IndexOfCurrentNode--;
			}
		}

		return RetVal;
	}

	// Deletes all nodes in the list
	public boolean DeleteAll() 
	{

		DblLinkListNode p = Head;
       
		while(p != null)
		{
		    // The next node is saved in Head before DeleteNode clears p's links.
		    Head = p.GetSucc();
		    // false calls Delete on every node. Use InitList to drop the nodes without that.
		    DeleteNode(p,false);
		    p = Head;
		}
		// Now, everything is deleted
		FirstNode(null);
		IndexOfCurrentNode = 0L;
		NumberOfNodes = 0L;

		return true;
	}

	// Set Curr pointer to the Head node
	public boolean GoTop() 
	{
		// Can not go to position on a list with no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// Already at the top
		if (Curr == Head) 
		{
			// false also means no move was needed, so the result does not tell an empty list
			// apart.
			return false;
		}


		Curr = Head;
		IndexOfCurrentNode = 1L;
		return true;
	}

	// Set Curr pointer to the Tail node
	public boolean GoBottom() 
	{
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		if (Curr == Tail) 
		{
			return false;
		}

		Curr = Tail;
		IndexOfCurrentNode = NumberOfNodes;
		return true;
	}

	// Cycle backward, Curr point to prev node before current
	public boolean GoPrevious() 
	{

		if(Curr==null)
		{
			return false;
		}
		if (Curr == Head) 
		{
			return false;
		}

		if (NumberOfNodes == 0) 
		{
			return false;
		}

		Curr = Curr.GetPred();
		IndexOfCurrentNode--;

		return true;
	}

	// Cycle forward, Curr point to next node after current
	public boolean GoNext() 
	{
		if(Curr==null)
		{
			return false;
		}

		if (Curr == Tail) 
		{
			return false;
		}

		if (NumberOfNodes == 0) 
		{
			return false;
		}

		Curr = Curr.GetSucc();
		IndexOfCurrentNode++;

		return true;
	}

	// Go to position specified in (Index)
	// Index will select the node
	public boolean GoIndex(long Index) 
	{


		// Can't go to current position
		if (Index == IndexOfCurrentNode) 
		{

			return false;
		}

		// Check if index is in range
		if ((Index < 1) || (Index > NumberOfNodes)) 
		{
			return false;
		}

		DblLinkListNode p = GetIndex(Index);
		if ( p == null) 
		{
			return false;
		}

		IndexOfCurrentNode = Index;

		Curr = p;


		return true;
	}

	// Go relative to current position
	// Use +n to go forward
	// Use -n to go back
	public boolean GoRelative(double Position) 
	{

		// The sum is truncated toward zero. Cursor 3 with Position -1.5 goes to 1, and Position
		// 2.9 goes to 5. Out-of-range results make GetIndex return null and leave Curr unchanged.
		double temp = IndexOfCurrentNode + Position;

		// Go to the point

		DblLinkListNode p = GetIndex((long)temp);

		if (p == null) 
		{
			return false;
		}

		Curr = p;
		IndexOfCurrentNode = (long)temp;


		return true;
	}

	// Get the address of the head node
	public DblLinkListNode GetHead() 
	{
		return Head;
	}

	// Get the address of the tail node
	public DblLinkListNode GetTail() 
	{
		return Tail;
	}

	// Get the address of the node before Curr in list
	public DblLinkListNode GetPrevious() 
	{
		if(Curr==null)
		{
			return null;
		}

		return Curr.GetPred();
	}

	// Get the address of the current node in list
	public DblLinkListNode GetCurr() 
	{
		return Curr;
	}

	// Get the address of the node after Curr in list
	public DblLinkListNode GetNext() 
	{

		if(Curr==null)
		{
			return null;
		}

		return Curr.GetSucc();
	}

	// Get the address of a node in list via Index
	// Will not modify Curr
	public DblLinkListNode GetIndex(long Index) 
	{

		long Count = 0L;

		// Matching the cursor returns Curr before the range check.
		if (Index == IndexOfCurrentNode) 
		{
			return Curr;
		}

		if ((Index < 1) || (Index > NumberOfNodes)) 
		{
			return null;
		}

		// Walks from Curr, not Head. From cursor 7, Index 5 takes two GetPred steps and Index 10
		// takes three GetSucc steps. This relies on IndexOfCurrentNode matching Curr's real
		// position.
		Count = ((Index > IndexOfCurrentNode)? Index - IndexOfCurrentNode : IndexOfCurrentNode - Index);

		DblLinkListNode temp = Curr;

		while (Count > 0) 
		{
			temp = (Index < IndexOfCurrentNode)? temp.GetPred() : temp.GetSucc();

			Count--;
		}

		return temp;
	}

	// Cycles the list and set the current pointer to the next node
	// Will set Curr to Head and Index to 1 if at end of list
	// Use this instead of GoNext when using Curr
	public void CycleForward() 
	{
		// Assumes a non-empty list, which Cycle checks with NumberOfNodes < 2.
		if (Curr == Tail) 
		{
			Curr = Head;
			IndexOfCurrentNode = 1L;
		} else 
		{
			Curr = Curr.GetSucc();
			IndexOfCurrentNode++;
		}
	}

	// Cycles the list backwards and set the current pointer to the previous node
	// Will set Curr to Tail if at top of list
	// Use this instead of GoPrevious when using Curr
	public void CycleBackward() 
	{
		if (Curr == Head) 
		{
			Curr = Tail;
			IndexOfCurrentNode = NumberOfNodes;
		} else 
		{			
			Curr = Curr.GetPred();
			IndexOfCurrentNode--;
		}
	}

	// Moves src(Index ) node to dst(Index).
	// Shifts other nodes down/up
	// Nodes on list must be at least 2
	public boolean  Move(long SourceIndex,long DestinationIndex) 
	{
		DblLinkListNode src, dst, srcprev, srcsucc, dstprev;



		// We Always move the item to the slot of the DestinationIndex
		// AND we always insert it BEFORE DestinationIndex

		if (NumberOfNodes < 2)
		{
			return false;
		}


		
		// Check for Index within range
		if (DestinationIndex < 1 || DestinationIndex > NumberOfNodes)
		{
			return false;
		}

		if (SourceIndex < 1 || SourceIndex > NumberOfNodes)
		{
			return false;
		}

		// Get src ptr
		src = GetIndex(SourceIndex );

		if (src == null) 
		{
			return false;
		}

		// Separate src from list
		srcprev = src.GetPred();
		srcsucc = src.GetSucc();

		if (srcprev != null) 
		{
			srcprev.SetSucc(srcsucc);
		}
		if (srcsucc != null) 
		{
			srcsucc.SetPred(srcprev);
		}
		// The count is lowered while src is detached, so GetIndex and AddTail below see the
		// shorter list.
		NumberOfNodes--;

		// Now, fix Curr pointer
		if (src == Curr) 
		{
			// Try prev of list first
			if (srcprev != null) 
			{
				// Curr steps to a neighbour that stays in the list. When src was Head, srcsucc
				// moves into position 1, so the index needs no change.
				Curr = srcprev;
				IndexOfCurrentNode--;
			}
			else 
			{
				Curr = srcsucc;
			}
		}
		else if (SourceIndex < IndexOfCurrentNode) 
		{
			// Curr shifted up by the removal
			IndexOfCurrentNode--;
		}

		//  Fix head and tail
		if (src == Head) 
		{
			Head = srcsucc;
		}
		if (src == Tail) 
		{
			Tail = srcprev;
		}

		src.SetSucc(null);
		src.SetPred(null);



		// move src to before DestinationIndex
		if (DestinationIndex > NumberOfNodes) 
		{
			// "insert before" <=> "insert at last + 1"
			return AddTail(src);
		}

		// Reached only when DestinationIndex fits the shortened list. The path above returns early
		// because AddTail raises the count itself. With 5 nodes, Move(2,5) leaves 4 after removal,
		// so node 2 is appended and ends last.
		dst = GetIndex(DestinationIndex);
		dstprev = dst.GetPred();
		if (dstprev != null) 
		{
			dstprev.SetSucc(src);
		}

		// Reset pointers
		dst.SetPred(src);
		src.SetPred(dstprev);
		src.SetSucc(dst);

		//  Fix head
		if (dst == Head) 
		{
			Head = src;
		}

		// Curr shifted down by the insertion
		if (DestinationIndex <= IndexOfCurrentNode) 
		{
			// src now sits at DestinationIndex and pushes Curr down when Curr was at or after that
			// slot.
			IndexOfCurrentNode++;
		}

		NumberOfNodes++;
		return true;
	}

	// Swaps 2 nodes at specifed indexes
	// The indexes are ordered so that SourceIndex is less than DestinationIndex

	// Changes IndexOfCurrentNode if the current node is involved.
	public boolean  Swap(long SourceIndex, long DestinationIndex)
	{
		if (SourceIndex == DestinationIndex) 
		{
			return false;
		}

		if (SourceIndex < 1 || DestinationIndex < 1 || SourceIndex > NumberOfNodes || DestinationIndex > NumberOfNodes) 
		{
			return false;
		}

		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// Ordering puts src before dst, which the adjacent case and the Head and Tail fixes below
		// rely on.
		if (SourceIndex > DestinationIndex) 
		{
			long swap = SourceIndex;
			SourceIndex = DestinationIndex;
			DestinationIndex = swap;
		}
		DblLinkListNode src =GetIndex(SourceIndex );
		DblLinkListNode dst =GetIndex(DestinationIndex);

		if (src == null || dst == null) 
		{
			return false;
		}

		DblLinkListNode srcprev = src.GetPred();
		DblLinkListNode srcsucc = src.GetSucc();

		DblLinkListNode dstprev = dst.GetPred();
		DblLinkListNode dstsucc = dst.GetSucc();

		// dst is immediate succ of src: after the swap they point at each other
		if (srcsucc == dst) 
		{
			// For P,src,dst,S this gives src.Pred = dst and dst.Succ = src, producing P,dst,src,S.
			srcsucc = src;
			dstprev = dst;
		}

		// Swap pointers here
		if (srcprev != null) 
		{
			srcprev.SetSucc(dst);
		}
		if (srcsucc != null) 
		{
			srcsucc.SetPred(dst);
		}
		if (dstprev != null) 
		{
			dstprev.SetSucc(src);
		}
		if (dstsucc != null) 
		{
			dstsucc.SetPred(src);
		}

		// Set last so these values override the neighbour writes above, which in the adjacent case
		// touch src and dst themselves.
		src.SetPred(dstprev);
		src.SetSucc(dstsucc);
		dst.SetPred(srcprev);
		dst.SetSucc(srcsucc);


		// Now, Fix IndexOfCurrentNode/Curr pointer sticky issue
		if (IndexOfCurrentNode == SourceIndex) 
		{
			// Curr stays on the same node, which now sits at the other index.
			IndexOfCurrentNode = DestinationIndex;
		}
		else if (IndexOfCurrentNode == DestinationIndex) 
		{
			IndexOfCurrentNode = SourceIndex;
		}

		// Fix Head & Tail
		if (src == Head) 
		{
			// src precedes dst, so only src can be Head and only dst can be Tail.
			Head = dst;
		}

		if (dst == Tail) 
		{
			Tail = src;
		}

		return true;
	}

	// Revert a list, from FromIndex to ToIndex inclusive
	// 1 < ToIndex <= NumberOfNodes
	// ToIndex > FromIndex
	public boolean  Revert(long FromIndex,long ToIndex)
	{
		if (FromIndex>=ToIndex || ToIndex>NumberOfNodes || FromIndex<1)
		{
			return false;
		}

		// From 2 to 7: temp is 2.5, giving swaps (4,5), (3,6) and (2,7), then -0.5 stops. From 2
		// to 6: temp is 2, giving (4,4), which Swap rejects, then (3,5) and (2,6).
		double temp = ToIndex - FromIndex;
		temp/=2;

		while(temp>=0)
		{
			Swap(FromIndex + (long)temp, ToIndex - (long)temp);
            temp = temp - 1;
		}

		return true;
	}

	public long GetNumberOfNodes()
	{
    	return NumberOfNodes;
	}

	public long GetIndexOfCurrentNode()
	{
    	return IndexOfCurrentNode;
	}

	public boolean  Add(
	    DblLinkListNode Temp,
	    int Where,
		/* index used when inserting at an index */
	    int param
	    )
	{

		boolean RetVal = false;
		if (Temp == null) 
		{
			return false;
		}

		// If there are no nodes, then make this a first node
		if (NumberOfNodes == 0) 
		{
			// An empty list takes the node whatever Where is, even an unknown code.
			FirstNode(Temp);
			return true;
		}

		switch (Where) 
		{
			case ACJConstants.HEAD: // top
				RetVal =  AddHead(Temp);
				break;
			case ACJConstants.TAIL: // bottom
				RetVal =  AddTail(Temp);
				break;
			case ACJConstants.PRED: // before current
				RetVal =   InsertBefore(Temp);
				break;
			case ACJConstants.SUCC: // after current
				RetVal =   InsertAfter(Temp);
			break;
			case ACJConstants.INDEX: // at index
				RetVal = InsertAtIndex(Temp, param);
				break;
			default:
				Globals.debugMessageLN(MessageFormat.format(RM.getString(R_lib.ERR_MSG_UNKNOWN_PARAMETER_PASSED_TO), "add"));
				RetVal = false;
				break;
		}
	return RetVal;
	}

	public boolean  Delete(
        int WhatNode, 
        long param, 
		/* Do Not delete values now */
        boolean DoNotDelete
        ) 
	{
		boolean RetVal = false;

		// Can't delete if there are no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		// If only one node in list, then make this first node, fast method
		if (NumberOfNodes == 1) 
		{
			// A single node is removed whatever WhatNode is.
			RetVal = DeleteNode(Head,DoNotDelete);
			FirstNode(null);
			return RetVal;
		}

		switch (WhatNode) 
		{
			case ACJConstants.ALL: // all
				RetVal =  DeleteAll();
				break;
			case ACJConstants.HEAD: // top
				RetVal =  DeleteHead(DoNotDelete);
				break;
			case ACJConstants.TAIL: // bottom
				RetVal =  DeleteTail(DoNotDelete);
				break;
			case ACJConstants.PRED: // before current
				RetVal =  DeletePred(DoNotDelete);
				break;
			case ACJConstants.SUCC: // after current
				RetVal =  DeleteSucc(DoNotDelete);
				break;

			case ACJConstants.CURRENT: // current
				// Here param is the Reposition code, where 512 moves Curr back.
				RetVal =  DeleteCurr(param,DoNotDelete);
				break;
			case ACJConstants.INDEX: // at index
				RetVal =  DeleteNodeAtIndex(param,DoNotDelete);
				break;
			default:
				Globals.debugMessageLN(MessageFormat.format(RM.getString(R_lib.ERR_MSG_UNKNOWN_PARAMETER_PASSED_TO), "delete"));
				
		}
		return RetVal;
	}

	// Make the given node the current node
	public boolean Go(DblLinkListNode obj)
	{
		if(obj == null)
			return false;

		if(Curr == obj)
			return true;

		if(Head == obj)
		{
			IndexOfCurrentNode = 1;
			Curr = obj;
			return true;
		}
		if(Tail == obj)
		{
			IndexOfCurrentNode = NumberOfNodes;
			Curr = obj;
			return true;
		}
		
		// Head and Tail were checked above, so the walk starts at position 2. A node not in this
		// list returns false and leaves the cursor alone.
		DblLinkListNode o = Head.Succ;
		long t = 2;
		while(o != null)
		{
			if(o == obj)
				break;
			t++;
			o = o.Succ;
		}
		
		if(o == obj)
		{
			IndexOfCurrentNode = t;
			Curr = obj;
			return true;
		}
		return false;
	}

	public boolean Go(
	        int Where,
			/*
				Index must be in range of 1 to NumberOfNodes.
			*/
			double param
        ) 
	{
		boolean RetVal = false;

		// Can't go to position on a list with no nodes
		if (NumberOfNodes == 0) 
		{
			return false;
		}

		switch (Where) 
		{
			case ACJConstants.HEAD: // top
				if (Curr != Head) 
				{
					RetVal =  GoTop();
				}
				break;
			case ACJConstants.TAIL: // bottom
				if (Curr != Tail) 
				{
					RetVal =  GoBottom();
				}
				break;
			case ACJConstants.PRED: // previous node
				if (Curr != Head && Curr!= null) 
				{
					RetVal =  GoPrevious();
				}
				break;
			case ACJConstants.SUCC: // next node
				if (Curr != Tail && Curr != null) 
				{
					RetVal =  GoNext();
				}
				break;
			case ACJConstants.INDEX: // index
				// param is truncated, so 2.7 selects node 2.
				if (param > 0 && param <= NumberOfNodes) 
				{
					RetVal = GoIndex((long)param);
				}
				break;
			case ACJConstants.INDEXRELATIVE: // relative
				// Negative values move backward, and results out of range leave Curr unchanged.
				RetVal = GoRelative(param);
				break;
			default:
				Globals.debugMessageLN(MessageFormat.format(RM.getString(R_lib.ERR_MSG_UNKNOWN_PARAMETER_PASSED_TO), "go"));
		}

		return RetVal;
	}

	// Get the address of:
	//     128 HEAD - returns head address
	//     256 TAIL - returns tail address
	//     512 PREVIOUS    - returns address just before current
	//     1024 NEXT    - returns address just after current
	//     8192 INDEX - returns index address - param is the index number
	//     16384 CURRENT    - returns address of current node
	// Returns address of requested node
	public DblLinkListNode GetAddress(int OfWhatNode,long param) 
	{

		DblLinkListNode RetVal = null;

		// Can't go to position on a list with no nodes
		if (NumberOfNodes == 0) 
		{
			return null;
		}

		switch (OfWhatNode) 
		{
			case ACJConstants.HEAD:
				RetVal = GetHead();
				break;
			case ACJConstants.TAIL:
				RetVal = GetTail();
				break;
			case ACJConstants.PRED:
				RetVal = GetPrevious();
				break;
			case ACJConstants.SUCC:
				RetVal = GetNext();
				break;
			case ACJConstants.INDEX:
				// An out-of-range param gives null.
				RetVal = GetIndex(param);
				break;
			case ACJConstants.CURRENT:
				RetVal = GetCurr();
				break;
			default:
				Globals.debugMessageLN(MessageFormat.format(RM.getString(R_lib.ERR_MSG_UNKNOWN_PARAMETER_PASSED_TO), "GetAddress"));

		}
		return RetVal;
	}

	public void Cycle(
        /* 2048 cycles forward, anything else backward */
        int param
        ) 
	{
		// With fewer than two nodes there is nothing to cycle, and this guard keeps CycleForward
		// and CycleBackward off a null Curr.
		if (NumberOfNodes < 2) 
		{
			return;
		}

		if (param == ACJConstants.FORWARD) 
        {
			CycleForward();
		} else 
        {
			CycleBackward();
		}
	}

}
