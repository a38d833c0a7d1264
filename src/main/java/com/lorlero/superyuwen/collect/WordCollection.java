package com.lorlero.superyuwen.collect;

import com.lorlero.superyuwen.CollectInterface;
import com.lorlero.superyuwen.database.DatabaseManager;
import com.lorlero.superyuwen.keyword.KeyWord;
import com.tormevex.base.ETMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected words, kept in the favorite_word table (the word's JSON in content).
 * Calls hold the DatabaseManager.class lock: the collections share wenlu.db, each call opens
 * (on first use creates) and closes it, and CollectionActivity loads all three at once.
 */
public class WordCollection extends DatabaseManager {

	private static WordCollection instance;

	private WordCollection() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized WordCollection getInstance() {
		if (instance == null)
			instance = new WordCollection();
		return instance;
	}

	/**
	 * Newest first; each word's time is its save time in milliseconds.
	 */
	public List<CollectInterface> findAll() {
		synchronized (DatabaseManager.class) {
			List<CollectInterface> result = new ArrayList<CollectInterface>();
			// Each call opens the shared file, so the class lock must be held around it.
			List<String[]> rows = openWritable().query(
					"select saveTime,content from favorite_word order by saveTime desc", new String[] {});
			for (String[] row : rows) {
				KeyWord k = ETMan.getMananger().getGson().fromJson(row[1], KeyWord.class);
				// The time comes from the saveTime column, not from the stored JSON.
				k.setTime(row[0]);
				result.add(k);
			}
			return result;
		}
	}
}
