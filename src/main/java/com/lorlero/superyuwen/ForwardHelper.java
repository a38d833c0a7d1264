/*
 * Centralizes screen navigation. Each static method builds an explicit Intent for one activity,
 * attaches any extras under fixed keys, starts it from the given Activity, and then applies the
 * shared open-in/open-out animation pair. The transition call has to come after startActivity,
 * because Android applies a pending transition only to the start or finish that has just happened.
 * toExternBrowser is the exception: it starts an implicit ACTION_VIEW intent with no custom
 * animation. finish supplies the matching close animation.
 */
package com.lorlero.superyuwen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.keyword.KeyWord;

import java.util.ArrayList;

public class ForwardHelper {
	
	/**
	 * Applies only the closing animation, with no enter animation (0). It does not call
	 * act.finish(), so it takes effect only when called right after the caller finishes the
	 * activity.
	 */
	public static void finish(Activity act) {
		act.overridePendingTransition(0, R.anim.activity_close_out_anim);
	}
	
	public static void toQueryByTagActicleActivity(Activity act) {
		act.startActivity(new Intent(act, QueryByTagActicleActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void toQueryByTagBookActivity(Activity act) {
		act.startActivity(new Intent(act, QueryByTagBookActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void toGushuTopIndexActivity(Activity act) {
		act.startActivity(new Intent(act, GushuTopIndexActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void toGushiTopIndexActivity(Activity act) {
		act.startActivity(new Intent(act, GushiTopIndexActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void toGuwenTopIndexActivity(Activity act) {
		act.startActivity(new Intent(act, GuwenTopIndexActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toMain(Activity act) {
		act.startActivity(new Intent(act, Tabhome.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toSettingActivity(Activity act) {
		act.startActivity(new Intent(act, SettingActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim,R.anim.activity_open_out_anim);
	}
	
	/**
	 * Implicit intent: the system picks any installed app that handles the parsed URI. If none
	 * matches, startActivity throws ActivityNotFoundException, and no custom transition is applied
	 * here.
	 */
	public static void toExternBrowser(Activity act, String url) {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        act.startActivity(intent);
	}
	
	public static void toHistoryDayArticleActivity(Activity act) {
		act.startActivity(new Intent(act, HistoryDayArticalActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void toSearchKeyWordActivity(Activity act) {
		act.startActivity(new Intent(act, SearchKeyWordActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void toSearchArticleActivity(Activity act) {
		act.startActivity(new Intent(act, SearchArticleActivity.class));
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	/**
	 * The keyword travels as a String extra under "keyWord", so whatever reads it in
	 * KeyWordDetailActivity must use the same key and type.
	 */
	public static void toKeyWordDetailActivity(Activity act, String keyWord) {
		Intent in = new Intent(act, KeyWordDetailActivity.class);
		in.putExtra("keyWord", keyWord);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	/**
	 * Builds the same target, extra and animations as toKeyWordDetailActivity.
	 */
	public static void toKeyWordDetailActivity2(Activity act, String keyWord) {
		Intent in = new Intent(act, KeyWordDetailActivity.class);
		in.putExtra("keyWord", keyWord);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	/**
	 * Passes the article only by its title under "articleTitle", not as an object.
	 */
	public static void toArticleDetailActivity(Activity act, String name) {
		Intent in = new Intent(act, ArticleDetailActivity.class);
		in.putExtra("articleTitle", name);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	/**
	 * Reuses the "keyWord" key, but here the value is a KeyWord object. The putExtra overload that
	 * accepts it requires KeyWord to be Serializable or Parcelable.
	 */
	public static void toRecommendArticleDetailActivity(Activity act, KeyWord dto) {
		Intent in = new Intent(act, RecommendArticleDetailActivity.class);
		in.putExtra("keyWord", dto);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toArticleTestActivity(Activity act, String content) {
		Intent in = new Intent(act, ArticleTestActivity.class);
		in.putExtra("content", content);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	/**
	 * The whole Article object is attached under "article", which likewise needs it to be
	 * Serializable or Parcelable for putExtra to accept it.
	 */
	public static void toSelectAsrActivity(Activity act, Article article) {
		Intent in = new Intent(act, ArticleSelectAsrAct.class);
		in.putExtra("article", article);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	/**
	 * The content lines go in as a String ArrayList under "contents", with title and author as
	 * separate String extras.
	 */
	public static void toArticleAsrActivity(Activity act, ArrayList<String> contents, String title, String author) {
		Intent in = new Intent(act, ArticleAsrActivity.class);
		in.putStringArrayListExtra("contents", contents);
		in.putExtra("title", title);
		in.putExtra("author", author);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toAuthorDetailActivity(Activity act, String author) {
		Intent in = new Intent(act, AuthorDetailActivity.class);
		in.putExtra("author", author);
		act.startActivity(in);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
}
