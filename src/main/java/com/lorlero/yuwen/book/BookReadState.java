/*
 * Holds the reading position in one book: the Book, its current BookChapter and a map of text
 * keyed by integer. selectChapter switches chapters by zero-based index into the book's chapter
 * list. getChapterContent returns the current chapter's text.
 */
package com.lorlero.yuwen.book;

import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;

import java.util.HashMap;
import java.util.Map;

public class BookReadState {

	private Map<Integer, String> contents=new HashMap<Integer,String>();
	private Book book;
	private BookChapter chapter;
	
	public BookReadState(Book book, BookChapter chapter) {
		this.book = book;
		this.chapter = chapter;
	}
	
	public void selectChapter(int i){
		// An index outside 0 to getChapterCount()-1 throws from the list's get.
		chapter=book.getChapters().get(i);
		
	}
	
	public int getChapterCount(){
		return book.getChapters().size();
	}

	public Map<Integer, String> getContents() {
		return contents;
	}

	public void setContents(Map<Integer, String> contents) {
		this.contents = contents;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public BookChapter getChapter() {
		return chapter;
	}

	public void setChapter(BookChapter chapter) {
		this.chapter = chapter;
	}

	public String getChapterContent(int i) {
		return chapter.getContent();
	}
	
	
	
}
