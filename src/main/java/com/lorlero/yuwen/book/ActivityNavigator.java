/*
 * Static helpers that open the book screens, the reading screen, the history screen or a web link
 * from a caller's context. Most helpers build an explicit Intent, attach extras such as the Book
 * or the category type, start it, and then apply the shared open-in/open-out animation pair.
 * closeActivityAnim supplies the matching exit animation. The two query screens are started for a
 * result with request code 0, so their results come back to the calling activity's
 * onActivityResult.
 */
package com.lorlero.yuwen.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlero.superyuwen.HistoryReadActivity;
import com.lorlero.superyuwen.R;
import com.tormevex.ytool.book.data.Book;
import android.util.Log;

/**
 * 界面导航
 */
public class ActivityNavigator {

	public static void closeActivityAnim(Activity act) {
		// Passing 0 as the enter animation gives the incoming screen no animation, so only the
		// outgoing screen plays the close animation.
		act.overridePendingTransition(0,R.anim.listen_activity_close_out_anim);
		
	}

	public static void startQueryBookActivity(Activity act) {
		Intent i = new Intent(act, QueryBookActivity.class);
		act.startActivityForResult(i,0);
		act.overridePendingTransition(R.anim.listen_activity_open_in_anim,
				R.anim.listen_activity_open_out_anim);
	}

	public static void startQueryCategoryBookActivity(Activity act, String type, String showtype) {
		Intent i = new Intent(act, QueryCategoryBookActivity.class);
		// The extras are keyed "type" and "showType", and the receiving screen has to read them
		// back with these exact keys.
		i.putExtra("type", type);
		i.putExtra("showType", showtype);
		act.startActivityForResult(i,0);
		act.overridePendingTransition(R.anim.listen_activity_open_in_anim,
				R.anim.listen_activity_open_out_anim);
	}
	
	public static void startMyBookActivity(Activity act) {
		Intent intent = new Intent(act, MyBookActivity.class);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.listen_activity_open_in_anim,
				R.anim.listen_activity_open_out_anim);
	}

	/**
	 * This takes a Context rather than an Activity, so it can be called from outside an activity.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start an activity, and the transition is
	 * applied only when the context is an Activity.
	 */
	public static void startBookDetailActivity(Context act, Book book) {
		Intent i = new Intent(act, BookDetailActivity.class);
		i.putExtra("book", book);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
		if (act instanceof Activity) {
			((Activity) act).overridePendingTransition(R.anim.listen_activity_open_in_anim,
					R.anim.listen_activity_open_out_anim);
		}
	}

	public static void startNovelDetailActivity(Activity act, Book book) {
		Log.d("sp", "toNovelDetailActivity:"+book.getId());
		Intent i = new Intent(act, NovelDetailActivity.class);
		i.putExtra("book", book);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
		if (act instanceof Activity) {
			((Activity) act).overridePendingTransition(R.anim.listen_activity_open_in_anim,
					R.anim.listen_activity_open_out_anim);
		}
	}
	
	public static void openUrl(Activity act, String url){
		Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Uri.parse does not validate the string, and if no app handles ACTION_VIEW for the
        // result, startActivity throws ActivityNotFoundException.
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);       
        act.startActivity(intent);
	}
	
	/**
	 *  打开阅读界面
	 * @param act
	 * @param book
	 */
	public static void startTxtBookBrowserActivity(Context act, Book book){
		Log.d("sp", "toNovelDetailActivity:"+book.getId());
		Intent i=new Intent(act,TxtBookBrowserActivity.class);
		i.putExtra("book", book);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
		if (act instanceof Activity) {
			((Activity) act).overridePendingTransition(R.anim.listen_activity_open_in_anim,
					R.anim.listen_activity_open_out_anim);
		}
	}
	
	public static void startHistoryReadActivity(Context act){
		Log.d("sp", "toNovelDetailActivity:");
		Intent i=new Intent(act,HistoryReadActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
		if (act instanceof Activity) {
			((Activity) act).overridePendingTransition(R.anim.listen_activity_open_in_anim,
					R.anim.listen_activity_open_out_anim);
		}
	}
}
