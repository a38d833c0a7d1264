/*
 * Background thread that stores the current page's start offset as a Long under the "begin" key of
 * the owner's content values.
 */
package com.lorlero.yuwen.book;

class BeginOffsetRecorder extends Thread
{
	final TxtBookController owner;

	BeginOffsetRecorder (TxtBookController txtBookController)
	{
		owner = txtBookController;
	}

	@Override
	public void run()
	{
		super.run();
		owner.contentValues.put("begin", Long.valueOf(owner.currentPage.getStartOffset()));
	}
}
