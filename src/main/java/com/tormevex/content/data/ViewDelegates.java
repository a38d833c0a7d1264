package com.tormevex.content.data;

import android.content.Context;
import android.view.View;

import com.tormevex.model.CategoryInfo;
import com.tormevex.model.ListenRecord;
import com.tormevex.model.MediaItem;

/**
 * Forwards every call to the current delegate, which starts as an empty listener so calls before
 * setDelegate do nothing visible.
 */
public class ViewDelegates{
	public static ReadListener delegate=new EmptyReadListener();
	
	public static void startPlayback(){
		delegate.onStart();
	}
	
	public static void stopPlayback(){
		delegate.onStop();
	}
	
	public static void showItemView(Context context,CategoryInfo ls){
		delegate.onTipShow(context,ls);
	}
	
	/**
	 * Each wrapper calls the delegate method as written here, even where the two names differ, so
	 * check the delegate call rather than the wrapper name.
	 */
	public static void showFileView(Context context,ListenRecord ls){
		delegate.onCourseClose( context,ls);
	}
	
	public static void hideFileView(Context context,ListenRecord ls){
		delegate.onCourseOpen( context,ls);
	}
	
	public static void bindViewText(View view,Context context,String word){
		delegate.onViewClick(view, context,word);
	}
	
	public static void openPairDialog(String word1,String word2,Context context){
		delegate.onReadEnd(word1, word2, context);
	}
	
	public static void closePairDialog(String word1,String word2,Context context){
		delegate.onReadStart(word1, word2, context);
	}
	
	public static void openTextDialog(String word,Context context){
		delegate.onCategoryOpen(word, context);
	}
	
	public static void showModelView(MediaItem ls,Context context){
		delegate.onArticleClose(ls,context);
	}
	
	public static void hideModelView(MediaItem ls,Context context){
		delegate.onArticleOpen(ls, context);
	}
	
	/**
	 * Replaces the delegate for all callers; passing null makes later calls throw.
	 */
	public static void setDelegate(ReadListener delegate2) {
		delegate = delegate2;
	}
}
