/*
 * Builds a list dialog from labels, marking the entry at the current timer setting, and attaches
 * SleepTimerItemListener to handle the choice.
 */
package com.tormevex.content.data;

import android.content.Context;

import com.tormevex.base.view.SwListDialog;

import java.util.ArrayList;
import java.util.List;

public class SleepTimerDialogs{
	static  String[]labels={"不设置定时关闭","5分钟后关闭","15分钟后关闭","30分钟后关闭","1个小时后关闭","2个小时后关闭"};
	/**
	 * Parallel to labels: the listener reads both arrays with one index, so they must keep the
	 * same length and order.
	 */
	static int[] durationsMillis={-100*1000,
		5*60*1000,
		15*60*1000,
		1800*1000,
		3600*1000,
		2*3600*1000
		};
	public static void showSleepTimerDialog(Context context){
		List  list=new ArrayList();
		
		int timer=SleepTimer.getInstance().getTimerSetting();
		
		int index=0;
		
		for(String item:labels){
			String tmp=item;
			if(timer==index){
				tmp+="(已选择)";
			}
			list.add(tmp);
			index++;
		}
		
		SwListDialog dialog=new SwListDialog(context,list);
		dialog.setItemListener(new SleepTimerItemListener());
		dialog.show();
	}
}
