/*
 * Stores favorite books in the favorite_book table of the sw.db SQLite database. Each row holds
 * the book as JSON from the shared Gson instance, plus its id, title and the save time in epoch
 * milliseconds. One lazily built instance creates the table on first use. It then saves, lists,
 * counts and deletes rows, each call going through a fresh DbContext from getSystemDbContext.
 * saveFavoriteBook skips books with no id and books whose bookId is already stored, so it adds at
 * most one row per bookId.
 */
package com.tormevex.ytool.book.db;

import com.tormevex.base.ETMan;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.FavoriteBook;

import java.util.ArrayList;
import java.util.List;

public class BookHSQLDataMan extends DbSupport {
	private BookHSQLDataMan(){
		
	}
	private static BookHSQLDataMan instance ;
	/**
	 * Not synchronized; the first caller builds the instance and runs checkFavoriteBook before
	 * getting it back.
	 */
	public static BookHSQLDataMan getDbDataManager(){
		if (instance  == null){
			instance =  new BookHSQLDataMan();
			instance.checkFavoriteBook();
		}
		return instance ;
	}
	
	public void checkFavoriteBook(){
		try{
		// Probes the table with a one-row query; any exception, such as the table not existing
		// yet, is taken as the signal to create it.
		getSystemDbContext().queryList("select id from favorite_book limit 1", new String[0]);
		}catch(Exception e){
			getSystemDbContext().execSQL("create table favorite_book(id bigint auto_increment,bookId bigint(20),time bigint(20),title varchar(200),content text, primary key(id));");
		}
	}
	
	public List<FavoriteBook> listFavoriteBook(){
		// Row values come back as strings in select order, so index 1 is the time and index 2 the
		// JSON; the oldest saved book comes first.
		List<String[]> result = getSystemDbContext().queryList("select id,time,content from favorite_book order by time", new String[0]);
		List<FavoriteBook> favoriteBooks = new ArrayList<FavoriteBook>();
		for(String[] book:result){
			String gsonBook = book[2];
			Book b = ETMan.getMananger().getGson().fromJson(gsonBook, Book.class);
			FavoriteBook tmp = new FavoriteBook();
			tmp.setBook(b);
			tmp.setTime(Long.parseLong(book[1]));
			favoriteBooks.add(tmp);
		}
		return favoriteBooks;
	}
	
	public List<Book> listFavoriteSimpleBook(){
		// Same rows as listFavoriteBook but ordered by row id, and only the decoded Book objects
		// are returned.
		List<String[]> result = getSystemDbContext().queryList("select id,time,content from favorite_book order by id", new String[0]);
		List<Book> favoriteBooks = new ArrayList<Book>();
		for(String[] book:result){
			String gsonBook = book[2];
			Book b = ETMan.getMananger().getGson().fromJson(gsonBook, Book.class);
			favoriteBooks.add(b);
		}
		return favoriteBooks;
	}

	public int listFavorBookSize(){
		List<String[]> result = getSystemDbContext().queryList("select count(*) from favorite_book ", new String[0]);
		// count(*) gives one row with one column, e.g. "3" becomes 3; no rows or a non-numeric
		// value gives 0.
		if (result != null && result.size() > 0){
			String tmp = result.get(0)[0];
			try{
				return Integer.parseInt(tmp);
			}catch(NumberFormatException e){
				return 0;
			}
		}
		return 0;
	}
	
	public String listBookIds(){
		// Puts a comma after every bookId, newest row first, e.g. rows saved for ids 5 then 9 give
		// "9,5,"; no rows give "".
		List<String[]> result = getSystemDbContext().queryList("select bookId,time from favorite_book order by id desc", new String[0]);
		StringBuilder sb = new StringBuilder("");
		for(String[] book:result){
			String bookId = book[0];
			sb.append(bookId).append(",");
		}
		return sb.toString();
	}
	
	public void deleteFavoriteBook(Book book){
		getSystemDbContext().executeSQL("delete from favorite_book where bookId = ?", new String[]{String.valueOf(book.getId())});
	}
	
	public void deleteFavoriteBook(List<String> ids){
		// one bound placeholder per id
		StringBuilder sb = new StringBuilder("");
		for(String id:ids){
			sb.append("?").append(",");
		}
		String s = sb.toString();
		// Drops the last comma, e.g. three ids give "?,?,?", which bind to the ids in list order.
		if (s.endsWith(",")){
			s = s.substring(0, s.length() - 1);
		}
		String sql = "delete from favorite_book where bookId  in (" + s + ")";
		getSystemDbContext().executeSQL(sql, ids.toArray(new String[0]));
	}
	
	public void saveFavoriteBook(Book book){
		// A null book or a null id stores nothing.
		if (book != null && book.getId() != null){
			if (!isExistBook(book.getId())){
				String gsonBook = ETMan.getMananger().getGson().toJson(book);
				// Values bind in the listed column order; time is the current epoch millis, which
				// listFavoriteBook sorts by.
				getSystemDbContext().executeSQL("insert into favorite_book(time,title ,bookId,content ) values(?,?,?,?)", new String[]{String.valueOf(System.currentTimeMillis()),book.getTitle(),String.valueOf(book.getId()),gsonBook});
			}
		}
	}
	
	public boolean isExistBook(long bookId){
		// bookId is a primitive long, so it is inlined as plain digits.
		String sql = "select id,time from favorite_book where bookId = " + bookId;
		List<String[]> result = getSystemDbContext().queryList(sql, new String[0]);
		if (result != null && result.size() > 0){
			return true;
		}
		return false;
	}

}
