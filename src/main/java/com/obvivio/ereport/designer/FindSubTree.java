package com.obvivio.ereport.designer;

import com.obvivio.ereport.output.tree.FullTree;
import com.obvivio.ereport.output.tree.SubTree;

// Finds subtree at given continuous index.
// (Looks it up in the full tree if not continuous).
class FindSubTree {
	FullTree ft = null;
	SubTree st = null;
	int prevIndex;

	FindSubTree(FullTree ft) {
		this.ft = ft;
		this.st = ft.getMainRoot();
		this.prevIndex = 0;
	}

	/**
	 * A step of exactly +1 follows getNextLinear. Any other jump, backwards included, uses the
	 * full getSubTree lookup.
	 */
	public SubTree findSubTreeAt(int curIndex) {
		if (curIndex == prevIndex)
			return st;

		if (curIndex - prevIndex == 1)
			st = st.getNextLinear();
		else
			st = ft.getSubTree(curIndex);

		prevIndex = curIndex;
		return st;
	}
}
