package com.lorlero.superyuwen.collect;

import com.lorlero.superyuwen.CollectInterface;
import com.lorlero.superyuwen.database.DatabaseManager;
import com.tormevex.base.ETMan;
import com.tormevex.ytool.book.data.Author;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected authors, kept in the favorite_author table by name (the author's JSON in content).
 * Calls hold the DatabaseManager.class lock: the collections share wenlu.db, each call opens
 * (on first use creates) and closes it, and CollectionActivity loads all three at once.
 */
public class AuthorCollection extends DatabaseManager {

	private static AuthorCollection instance;

	private AuthorCollection() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized AuthorCollection getInstance() {
		if (instance == null)
			instance = new AuthorCollection();
		return instance;
	}

	/**
	 * Newest first; each author's time is its save time in milliseconds.
	 */
	public List<CollectInterface> findAll() {
		synchronized (DatabaseManager.class) {
			List<CollectInterface> result = new ArrayList<CollectInterface>();
			List<String[]> rows = openWritable().query(
					"select saveTime,content from favorite_author order by saveTime desc", new String[] {});
			for (String[] row : rows) {
				Author a = ETMan.getMananger().getGson().fromJson(row[1], Author.class);
				// The time comes from the saveTime column, not from the stored JSON.
				a.setTime(row[0]);
				result.add(a);
			}
			return result;
		}
	}

	/**
	 * The name is the key: two authors with the same name count as one.
	 */
	public boolean isCollected(String name) {
		synchronized (DatabaseManager.class) {
			List<String[]> rows = openWritable().query(
					"select name from favorite_author where name = ?", new String[] { name });
			return rows.size() > 0;
		}
	}

	public void addAuthor(Author author) {
		synchronized (DatabaseManager.class) {
			// The lock is reentrant, so isCollected can take it again. Checking and inserting
			// under one lock stops concurrent adds from both inserting.
			if (isCollected(author.getName()))
				return;
			String sql = "insert into favorite_author(saveTime,name,content) values(?,?,?)";
			// saveTime is the millisecond count as a string, and findAll sorts by this column.
			String[] params = { String.valueOf(System.currentTimeMillis()), author.getName(),
					ETMan.getMananger().getGson().toJson(author) };
			openWritable().executeWithArgs(sql, params);
		}
	}

	public void removeAuthor(Author author) {
		synchronized (DatabaseManager.class) {
			// Deletes by name alone. If the author was never collected, nothing changes.
			openWritable().executeWithArgs("delete from favorite_author where name = ?",
					new String[] { author.getName() });
		}
	}
}
