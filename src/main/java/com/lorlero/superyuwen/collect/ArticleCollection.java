package com.lorlero.superyuwen.collect;

import com.lorlero.superyuwen.CollectInterface;
import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.database.DatabaseManager;
import com.tormevex.base.ETMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected articles, kept in the favorite_news table (the article's JSON in content).
 * Calls hold the DatabaseManager.class lock: the collections share wenlu.db, each call opens
 * (on first use creates) and closes it, and CollectionActivity loads all three at once.
 */
public class ArticleCollection extends DatabaseManager {

	private static ArticleCollection instance;

	private ArticleCollection() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized ArticleCollection getInstance() {
		if (instance == null)
			instance = new ArticleCollection();
		return instance;
	}

	/**
	 * Newest first; each article's time is its save time in milliseconds.
	 */
	public List<CollectInterface> findAll() {
		synchronized (DatabaseManager.class) {
			List<CollectInterface> result = new ArrayList<CollectInterface>();
			// Each call opens the shared file, so the class lock must be held around it.
			List<String[]> rows = openWritable().query(
					"select saveTime,content from favorite_news order by saveTime desc", new String[] {});
			// Rows arrive newest first, and that order is kept in the result.
			for (String[] row : rows) {
				Article a = ETMan.getMananger().getGson().fromJson(row[1], Article.class);
				// The time comes from the saveTime column, not from the stored JSON.
				a.setTime(row[0]);
				result.add(a);
			}
			return result;
		}
	}
}
