/*
 * On a click, shows the chosen label as a toast and passes the index with its matching duration to
 * SleepTimer.
 */
package com.tormevex.content.data;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwListDialog;

 class SleepTimerItemListener implements SwListDialog.ItemListener{
	
	@Override
	public void click(int index, String item) {
		ToastUtils.show(SleepTimerDialogs.labels[index]);
		SleepTimer.getInstance().setTimer(index,SleepTimerDialogs.durationsMillis[index]);
	}
	
}
