/*
 * Keeps a reading history of Book objects in the history_read table of the app database: each row
 * stores the add time, the book id, the title and the whole Book serialized as JSON, and
 * getHistory rebuilds Books from that JSON. getInstance creates the table on first use. Every
 * method opens a fresh SqlExecutor because the executor closes the database after its statement.
 */
package com.lorlero.superyuwen.database;

import com.tormevex.base.ETMan;
import com.tormevex.ytool.book.data.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史记录管理
 */
public class ReadHistoryManager extends DatabaseManager {

	private static ReadHistoryManager instance;

	private ReadHistoryManager() {

	}

	public static ReadHistoryManager getInstance() {
		if (instance == null) {
			instance = new ReadHistoryManager();
			instance.ensureTable();
		}
		return instance;
	}

	/**
	 * Probes the table with a query; any exception is taken to mean it is missing and triggers
	 * creation.
	 */
	public void ensureTable() {
		boolean exist = true;
		try {
			openWritable().query("select id from history_read limit 1",
					new String[] {});
		} catch (Exception e) {
			exist = false;
		}
		if (exist)
			return;

		String tableSql = "create table history_read"
				+ "(id bigint auto_increment,time bigint(20),bookid bigint(20),"
				+ "title text,content text, primary key(id));";
		openWritable().execute(tableSql);
	}

	/**
	 * Newest first, at most 200 rows; the stored time column overrides whatever time the Book JSON
	 * held.
	 */
	public List<Book> getHistory() {
		List<Book> result = new ArrayList<Book>();
		List<String[]> ret = openWritable()
				.query("select time,bookid,title,content from history_read order by time desc limit 200",
						new String[] {});

		for (String[] item : ret) {
			String content = item[3];
			Book b = ETMan.getMananger().getGson().fromJson(content, Book.class);
			b.setTime(item[0]);
			result.add(b);
		}

		return result;
	}

	/**
	 * A book already present by id is skipped, so reopening it keeps its first timestamp and
	 * position.
	 */
	public void add(Book b) {

		if (contains(b.getId()))
			return;

		String content = ETMan.getMananger().getGson().toJson(b);
		String sql = "insert into history_read(time,bookid,title,content) values(?,?,?,?)";
		String[] params = {
				String.valueOf(System.currentTimeMillis()),
				String.valueOf(b.getId()), b.getTitle(), content
				};
		openWritable().executeWithArgs(sql, params);
	}
	

	public boolean contains(long id) {
		String sql = "select bookid from history_read where bookid = ?";
		String[] params = { String.valueOf(id) };
		List<String[]> ret = openWritable().query(sql, params);
		return ret != null && ret.size() > 0;
	}

	public void remove(Book readBook) {

		String sql = "delete from history_read where bookid = ?";
		String[] params = { String.valueOf(readBook.getId()) };
		openWritable().executeWithArgs(sql, params);
	}

	public void clear() {
		String sql = "delete from history_read";
		String[] params = {};
		openWritable().executeWithArgs(sql, params);
	}

}
