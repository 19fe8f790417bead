package com.obvivio.ereport.common;

import java.util.Vector;

/**
 * Each instance of this class represents particular selection
 */
public class TextSelection {

	/**
	 * The aiSel/iSel pairs hold the points in the order the user set them, so the end may come
	 * before the start. The aiNor/iNor pairs hold the same two points reordered by document
	 * position.
	 */
	public AttrInfo aiSelStart = null; // Used to keep the start point of the selection
	public AttrInfo aiSelEnd = null; // Used to keep the end point of the selection
	public AttrInfo aiNorStart
	= null; // Used to keep the start point of the where the selection starts in the document
	public AttrInfo aiNorEnd
	= null; // Used to keep the end point where the selection ends in the document



	/**
	 * Used to selection start position of starting AttrInfo (object or textual one)
	 */
	public int iSelStart = -1;

	/**
	 * Used to selection end position of starting AttrInfo (object or textual one)
	 */
	public int iSelEnd = -1;
	/**
	 * Used to keep normalized start offset
	 */
	public int iNorStart = -1;
	/**
	 * Used to keep normalize end offset
	 */
	public int iNorEnd = -1;

	/**
	 * Lines found by the last calculateSelectedLines call, in the order of the vLines passed to
	 * it. Empty until that call finds a start line.
	 */
	Vector vSelLines = new Vector();



	/**
	 * This function indicates if the attribute specified is forms
	 * the end of the selection
	 */
	public boolean endSelectionEquals(AttrInfo ai, int iOffset)
	{
		// Both the AttrInfo and the offset must match; the AttrInfo is compared by identity, not
		// equals().
		if(aiSelEnd == ai && iOffset == iSelEnd)
			return true;
		return false;
	}


	/**
	 * Tells if this line info is first line in selection
	 */
	public boolean isFirstLine(LineInfo li)
	{
		// firstElement() throws NoSuchElementException on an empty vector, so call this only after
		// calculateSelectedLines has selected at least one line.
		LineInfo liFirst = (LineInfo)vSelLines.firstElement();

		if(liFirst == li)
			return true;
		else
			return false;
	}


	/**
	 * Tells if the line info present passed is last one
	 * in selection
	 */
	public boolean isLastLine(LineInfo li)
	{
		// Same rule as isFirstLine: the vector must not be empty.
		if(vSelLines.lastElement() == li)
			return true;
		else
			return false;
	}



	public boolean isLineSelected(LineInfo li)
	{
		if(vSelLines.contains(li))
			return true;
		else
			return false;
	}



	/**
	 * Returns true at the start of the selection after normalizing it
	 */
	public boolean isNormalizedStart(AttrInfo ai)
	{
		if(ai == aiNorStart)
			return true;
		else
			return false;
	}

	public boolean isNormalizedEnd(AttrInfo ai)
	{
		if(ai == aiNorEnd)
			return true;
		else
			return false;
	}

	public int getNormalizedStartOffset()
	{
		return iNorStart;
	}

	public int getNormalizedEndOffset()
	{
		return iNorEnd;
	}
	/**
	 * Returns AttrInfo object representing the start of the selection
	 */
	public AttrInfo getStartSelection()
	{
		return aiSelStart;
	}

	/**
	 * Returns AttrInfo object representing the end of the selection
	 */
	public AttrInfo getEndSelection()
	{
		return aiSelEnd;
	}





	/**
	 * Based on the selection done and first attrinfo passed this function normalizes the selection
	 * that is sets normalized start and end for the current selection
	 * @param aiFirst
	 */
	private void updateNormalizedCordinates(AttrInfo aiFirst) {
		// Walks the chain from aiFirst and stops at whichever selection point it reaches first. If
		// neither point is reached, no swap happens and the normalized points equal the selection
		// points.
		boolean bRequireSwap = false;
		// we have identify which of the selected attribute info is the very first one
		for(AttrInfo ai = aiFirst; ai != null; ai = (AttrInfo)ai.getNext())
		{
			if(ai == aiSelStart || ai == aiSelEnd)
			{
				if(aiSelStart == aiSelEnd)	// if both start and end is same attrinfo then  we have to if end offset is smaller then start
				{							// if so then we swap them
					// Same AttrInfo: order by offset. For example, start 7 and end 3 become
					// normalized start 3 and end 7.
					if(iSelEnd < iSelStart) 
						bRequireSwap = true; 
				}
				else // if both are different attrinfos then we swap when the end one comes first
				{
					/**
					 * AttrInfo reached first is not the start one defined in selection object, then
					 * it means that start position for selction is
					 * later in the sequence
					 */
					if(ai != aiSelStart)  
						bRequireSwap = true;
				}
				break;	// we need not go further in loop
			}
		}
		if(bRequireSwap)
		{
			aiNorStart = aiSelEnd;
			iNorStart = iSelEnd;

			aiNorEnd = aiSelStart;
			iNorEnd = iSelStart;
		}
		else
		{
			aiNorStart = aiSelStart;
			iNorStart = iSelStart;

			aiNorEnd = aiSelEnd;
			iNorEnd = iSelEnd;
		}
	}


	/**
	 * This function traverses through the complete line that is currently added to 
	 * array( vLine ) and based on Selection object it calculates the lines that are part
	 * of the seleciton and determines which is the partial selection one and keeps track of them
	 * It assumes that the lines are added in userial order one at a time
	 */
	public void calculateSelectedLines(Vector vLines, AttrInfo aiFirst) {
		// Needs normalized points and lines in document order. A start line switches selection on;
		// an end line is added and stops the scan. A line with both points is added alone. If no
		// line has the start, vSelLines stays empty.
		boolean bStarted = false;

		// update normalized coordinates
		updateNormalizedCordinates(aiFirst);

		// be default we assume that none of the lines added to this container so
		// is not part of any selection

		if(!vSelLines.isEmpty())
			vSelLines.removeAllElements();

		for(int i=0; i<vLines.size(); i++)
		{
			LineInfo li = (LineInfo)vLines.elementAt(i);

			boolean bContainsStart = li.contains(aiNorStart,iNorStart);
			boolean bContainsEnd = li.contains(aiNorEnd, iNorEnd);

			if(bContainsStart ||bContainsEnd)// if current line contains starting or ending point of selection than the expresesion switches state
			{
				if(bContainsStart)
					bStarted = true;
				if(bContainsEnd)
					bStarted = false;

				if(!bStarted)// the line containing the end of the selection is the last selected one
				{
					vSelLines.addElement(li);
					break;
				}
			}
			if(bStarted)
				vSelLines.addElement(li);

			if(bContainsStart && bContainsEnd) // start and end are on the same line
			{
				bStarted = false;
				break;
			}
		}
	}



	/**
	 * Used to fill object by setting the start point of the selection
	 * @param aiSelStart Object at where the selection starts in document
	 * @param iSelStart At which offset in Object the selection starts
	 */
	public void setSelectionStart(AttrInfo aiSelStart, int iSelStart)
	{
		this.aiSelStart = aiSelStart;
		this.iSelStart = iSelStart;
	}



	/**
	 * Used to fill object by setting the end point of the selection
	 * @param aiSelEnd Object at where the selection ends in document
	 * @param iSelEnd At which offset in Object the selection ends
	 */
	public void setSelectionEnd(AttrInfo aiSelEnd, int iSelEnd)
	{
		this.aiSelEnd = aiSelEnd;
		this.iSelEnd = iSelEnd;
	}



	public void setNormalizedStart(AttrInfo aiNorStart, int iNorStart)
	{
		// This compares against aiNorStart before it is overwritten. Whichever raw point currently
		// is the normalized start is moved with it, so both pairs stay in step.
		if(this.aiNorStart == aiSelStart && this.iNorStart == this.iSelStart)
		{
			aiSelStart = aiNorStart;
			this.iSelStart = iNorStart;
		}
		else
		{
			aiSelEnd = aiNorStart;
			iSelEnd = iNorStart;
		}
		this.aiNorStart = aiNorStart;
		this.iNorStart = iNorStart;
	}

	public void setNormalizedEnd(AttrInfo aiNorEnd, int iNorEnd)
	{
		// Mirror of setNormalizedStart: the raw point that is the normalized end is moved first.
		if(this.aiNorEnd == aiSelEnd && this.iNorEnd == this.iSelEnd)
		{
			aiSelEnd = aiNorEnd;
			this.iSelEnd = iNorEnd;
		}
		else
		{
			aiSelStart = aiNorEnd;
			iSelStart = iNorEnd;
		}
		this.aiNorEnd = aiNorEnd;
		this.iNorEnd = iNorEnd;
	}


}
