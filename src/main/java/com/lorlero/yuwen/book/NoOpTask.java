/*
 * Runnable that does nothing when run; it only holds the activity reference.
 */
package com.lorlero.yuwen.book;

class NoOpTask implements Runnable {
	final TxtBookBrowserActivity activity;

	NoOpTask (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void run() {
		//do nothing
	}
}
