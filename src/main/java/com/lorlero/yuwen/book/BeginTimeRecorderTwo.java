package com.lorlero.yuwen.book;

class BeginTimeRecorderTwo extends Thread
{
	final TxtBookController owner;

	BeginTimeRecorderTwo (TxtBookController txtBookController)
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
