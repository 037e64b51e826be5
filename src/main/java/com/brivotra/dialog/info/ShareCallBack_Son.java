package com.brivotra.dialog.info;

/** What the share sheet's font-size and collect entries call back. */
public interface ShareCallBack_Son {

	/**
	 * Called after the share sheet has already closed.
	 */
	void fonetSize();

	void collect();
}
