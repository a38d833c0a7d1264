/*
 * Static forwarding layer: each method passes its arguments unchanged to one shared ReadListener
 * held in delegate. It starts as an EmptyReadListener, and setDelegate swaps it for all later
 * calls from anywhere in the app.
 */
package com.tormevex.content.data;

import android.content.Context;
import android.view.View;

import com.tormevex.model.CategoryInfo;
import com.tormevex.model.ListenRecord;
import com.tormevex.model.MediaItem;

public class ViewDelegates{
	/**
	 * Public and static, so it can also be assigned directly; calls made before any replacement
	 * reach the EmptyReadListener.
	 */
	public static ReadListener delegate=new EmptyReadListener();
	
	public static void startPlayback(){
		delegate.onStart();
	}
	
	public static void stopPlayback(){
		delegate.onStop();
	}
	
	public static void showTip(Context context,CategoryInfo info){
		delegate.onTipShow(context,info);
	}
	
	public static void closeCourse(Context context,ListenRecord info){
		delegate.onCourseClose( context,info);
	}
	
	public static void openCourse(Context context,ListenRecord info){
		delegate.onCourseOpen( context,info);
	}
	
	public static void clickView(View view,Context context,String name){
		delegate.onViewClick(view, context,name);
	}
	
	public static void endRead(String userId,String articleId,Context context){
		delegate.onReadEnd(userId, articleId, context);
	}
	
	public static void startRead(String userId,String articleId,Context context){
		delegate.onReadStart(userId, articleId, context);
	}
	
	public static void openCategory(String category,Context context){
		delegate.onCategoryOpen(category, context);
	}
	
	public static void closeArticle(MediaItem item,Context context){
		delegate.onArticleClose(item,context);
	}
	
	public static void openArticle(MediaItem item,Context context){
		delegate.onArticleOpen(item, context);
	}
	
	/**
	 * Passing null makes every forwarding method throw NullPointerException on its next call.
	 */
	public static void setDelegate(ReadListener newDelegate) {
		delegate = newDelegate;
	}
}
