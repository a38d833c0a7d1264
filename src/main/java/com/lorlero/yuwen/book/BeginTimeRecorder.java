package com.lorlero.yuwen.book;

class BeginTimeRecorder extends Thread
{
	final TxtBookController owner;

	BeginTimeRecorder (TxtBookController txtBookController)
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
