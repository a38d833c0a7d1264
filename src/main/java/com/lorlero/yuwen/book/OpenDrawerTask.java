/*
 * Runnable that sets the activity's drawerOpen flag, opens the start-side drawer and unlocks it,
 * so the drawer also responds to swipes.
 */
package com.lorlero.yuwen.book;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

class OpenDrawerTask implements Runnable {
	final TxtBookBrowserActivity activity;

	OpenDrawerTask (TxtBookBrowserActivity theActivity)
	{
		activity = theActivity;
	}

	@Override
	public void run() {
		activity.drawerOpen = true;
		activity.drawerLayout.openDrawer(Gravity.START);
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
	}
}
