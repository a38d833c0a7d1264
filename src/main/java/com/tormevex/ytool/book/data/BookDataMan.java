/*
 * Keeps a reader's book data in two places: preferences hold book info, bookmarks, reading
 * position, the read-book list, language choice and listing caches, and files under BOOK_PATH hold
 * whole books and chapter texts. Each pull or query method builds a request for the book API and
 * passes it, with the listener and a converter, to the inherited handle. The converter turns the
 * response text into a typed object, or into null when parsing fails. Callers get the single
 * instance from getBookDataMan. cacheAllBookChapters chains these parts: it fetches a book and
 * each of its chapters, then writes them to the file cache.
 */
package com.tormevex.ytool.book.data;

import android.text.TextUtils;

import com.lorlero.yuwen.text.TextDecoder;
import com.lorlero.yuwen.book.TxtUtils;
import com.google.gson.JsonSyntaxException;
import com.tormevex.token.TokenMaker;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.ToastUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookDataMan extends SuperDataMan {

	/**
	 * Every cache file sits directly in this folder, under names built by getFile.
	 */
	public static final String BOOK_PATH = "/sdcard/bookapp/yuwen/book";

	private static BookDataMan bookDataMan;

	/**
	 * One worker thread, so position saves from markBookPosition run one after another and never
	 * overlap.
	 */
	private final ExecutorService positionSaver = Executors.newSingleThreadExecutor();
	
	public static boolean editable=false;

	private BookDataMan() {

	}

	/**
	 * Removes only the entries directly inside the folder. File.delete fails on a non-empty
	 * subfolder, so such a folder stays.
	 */
	public void deleteCache() {
		File cacheFolder = new File(BOOK_PATH);
		if (cacheFolder.exists() && cacheFolder.isDirectory()) {
			File[] fList = cacheFolder.listFiles();
			for (File file : fList) {
				file.delete();
			}
		}
	}

	/**
	 * Reads the same preference key as getBookInfo. With nothing stored, the default "{}" parses
	 * to an empty BookInfo, not null.
	 */
	public BookInfo getlocalBookInfo(String id) {
		String ids = getPref("config_book_bookinfo_" + id, "{}");
		return ETMan.getMananger().getGson().fromJson(ids, BookInfo.class);
	}

	/**
	 * Bookmarks are stored as one JSON array per book. Parsing it as a raw List gives untyped
	 * elements, so the list is put under "datas" and passed to ReflectionUtil.fillMapByReflect to
	 * get BookMark objects. If nothing is stored, the result is an empty list.
	 */
	public List<BookMark> getBookMarks(String id) {
		String ids = getPref("bookmarks_ids_" + id, "");
		List<BookMark> bookmarks = new ArrayList<BookMark>();
		if (!TextUtils.isEmpty(ids)) {
			List<String> bookmarkids = ETMan.getMananger().getGson().fromJson(ids, List.class);
			Map<String, Object> json = new HashMap<String, Object>();
			json.put("datas", bookmarkids);
			bookmarks = ReflectionUtil.fillMapByReflect(BookMark.class, json);
		}
		return bookmarks;
	}

	/**
	 * Two bookmarks are the same when their chapter index and page match; label and offset are
	 * ignored.
	 */
	public boolean containBookMarks(String id, int index, int page) {
		List<BookMark> books = getBookMarks(id);
		for (BookMark bm : books) {
			int n = bm.getIndex();
			int p = bm.getPage();
			if (index == n && page == p)
				return true;
		}
		return false;
	}

	/**
	 * Loads, filters and writes back the whole list. It removes every mark at that index and page,
	 * and it saves even when nothing matched.
	 */
	public void removeBookMarks(String id, int index, int page) {
		List<BookMark> books = getBookMarks(id);
		Iterator<BookMark> it = books.iterator();
		while (it.hasNext()) {
			BookMark bm = it.next();
			int n = bm.getIndex();
			int p = bm.getPage();
			if (index == n && page == p)
				it.remove();
		}
		saveBookMarks(id, books);
	}

	/**
	 * Does nothing if a mark already exists at this index and page, so each position keeps at most
	 * one bookmark. The stored list is read twice, once by the check and once to append.
	 */
	public void addBookMarks(String id, String title, int index, int page, double offset) {
		if (!containBookMarks(id, index, page)) {
			List<BookMark> books = getBookMarks(id);
			BookMark bookmark = new BookMark();
			bookmark.setIndex(index);
			bookmark.setPage(page);
			bookmark.setLabel(title);
			bookmark.setOffset(offset);
			books.add(bookmark);
			saveBookMarks(id, books);
		}
	}
	
	/**
	 * Same as the overload above, but the mark's offset is left at its default.
	 */
	public void addBookMarks(String id, String title, int index, int page) {
		if (!containBookMarks(id, index, page)) {
			List<BookMark> books = getBookMarks(id);
			BookMark bookmark = new BookMark();
			bookmark.setIndex(index);
			bookmark.setPage(page);
			bookmark.setLabel(title);
			books.add(bookmark);
			saveBookMarks(id, books);
		}
	}

	/**
	 * Replaces the whole stored array for this book. Both add and remove go through here.
	 */
	private void saveBookMarks(String id, List<BookMark> books) {
		String ids = ETMan.getMananger().getGson().toJson(books);
		savePref("bookmarks_ids_" + id, ids);
	}

	/**
	 * In-memory copy of the read-book ids, filled only by getReadedBook and addReadedBook.
	 */
	private List<String> readedBooks = new ArrayList<String>();

	/**
	 * Checks only the in-memory list, so it returns false for every id until getReadedBook or
	 * addReadedBook has loaded the stored list.
	 */
	public boolean isReadedBook(String bookid) {
		return readedBooks.contains(bookid);
	}

	public List<String> getReadedBook() {
		String json = getPref("config_book_readed_bookinfo", "[]");
		// Replaces the field with the parsed list, so any earlier in-memory additions not yet
		// saved are lost.
		readedBooks = ETMan.getMananger().getGson().fromJson(json, List.class);
		return readedBooks;
	}

	public void putCacheLastIndexBook(BooksList books) {
		String dataJson = ETMan.getMananger().getGson().toJson(books);
		savePref("config_book_index", dataJson);
	}
	
	/**
	 * The type is stored per book id. getLanguageType returns 0 for a book that has never been
	 * set.
	 */
	public void saveLanguageType(Long bookid,int type){
		savePref("config_book_languagetype_" + bookid, type);
	}
	
	public int getLanguageType(Long bookid){
		return getPref("config_book_languagetype_" + bookid,0);
	}

	/**
	 * With nothing stored, "{}" parses to an empty BooksList, not null.
	 */
	public BooksList getCacheLastIndexBook() {
		String json = getPref("config_book_index", "{}");
		return ETMan.getMananger().getGson().fromJson(json, BooksList.class);
	}

	public BookInfo getBookInfo(String bookid) {
		String json = getPref("config_book_bookinfo_" + bookid, "{}");
		return ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
	}

	/**
	 * Loads, updates and saves the position on a worker thread, so the caller returns before the
	 * save. Saves run one at a time in call order, so the last call's position is the one kept.
	 */
	public void markBookPosition(final String bookid, final int position, final int begin) {
		positionSaver.execute(new Runnable() {
			@Override
			public void run() {
				// With no stored info this is an empty BookInfo parsed from "{}", so the setters
				// below always have an object to work on.
				BookInfo bf = getBookInfo(bookid);
				bf.setChapterIndex(position);
				bf.setBegin(begin);
				String dataJson = ETMan.getMananger().getGson().toJson(bf);
				savePref("config_book_bookinfo_" + bookid, dataJson);
			}
		});

	}

	public void addReadedBook(String bookid,Book book) {
		// getReadedBook returns the readedBooks field itself, so rBookid and readedBooks are the
		// same list. The add below is what gets saved.
		List<String> rBookid = getReadedBook();
		if (readedBooks.contains(bookid))
			return;
		readedBooks.add(bookid);
		savePref("config_book_readed_bookinfo", ETMan.getMananger().getGson().toJson(rBookid));
		// getBookInfo parses the default "{}" into an empty object rather than null, so the
		// stored value itself is checked: book info is saved only when none is stored.
		if(TextUtils.isEmpty(getPref("config_book_bookinfo_" + bookid, ""))){
			BookInfo info=new BookInfo(book);
			String dataJson = ETMan.getMananger().getGson().toJson(info);
			savePref("config_book_bookinfo_" + bookid, dataJson);
		}
	}

	/**
	 * The converter returns null when the response does not parse as BookData; it never throws.
	 */
	public void pullBookByBookId(Long bookid, final HttpModuleHandleListener listener) {
		final Book data = new Book();
		String url = "http://api.example/yuwenapi/api.s?h=QuerySimpleDetailBookHandler&id=" + bookid;
		IHttpJsonConvert converter = new IHttpJsonConvert() {
			@Override
			public Object convert(String result) {
				BookData book = null;
				try {
					book = ETMan.getMananger().getGson().fromJson(result, BookData.class);
				} catch (Exception e) {
				}
				return book;
			}
		};
		handle(url, data, listener, converter);
	}
	
	public void pullNovelById(final Long bookid, final HttpModuleHandleListener listener) {
		final Object data = new Object();
		String url = "http://api.example/yuwenapi/api.s?h=YuWenDetailNovelHandler&id=" + bookid;
		// The salt is the current time in milliseconds. It goes into the token with the book id
		// and is sent next to it, so each call makes a different token.
		String salt = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(ETApplication.getInstance(),"" , ""+bookid,
				salt);
		url+="&salt="+salt;
		url+="&token="+token;
		IHttpJsonConvert converter = new IHttpJsonConvert() {
			@Override
			public Object convert(String newsjson) {
				NovelsList data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(newsjson, NovelsList.class);
					// The raw response is saved under this book's key only after Gson parsing has
					// not thrown.
					if (!TextUtils.isEmpty(newsjson))
						savePref("detailnovel_" + bookid, newsjson);
				} catch (Exception e) {
					data = null;
				}
				return data;
			}
		};
		handle(url, data, listener, converter);
	}

	public void pullBookChapterByUrl(final Long chapterindex, final HttpModuleHandleListener listener) {
		final Book data = new Book();
		// The chapter index is used as the request id and is also signed with a fresh time salt.
		String url = "http://api.example/yuwenapi/api.s?h=QueryDetailNovelActicleHandler&id=" + chapterindex;
		String salt = String.valueOf(System.currentTimeMillis());
		String token = TokenMaker.makeToken(ETApplication.getInstance(),"" , ""+chapterindex,
				salt);
		url+="&salt="+salt;
		url+="&token="+token;
		IHttpJsonConvert converter = new IHttpJsonConvert() {
			@Override
			public Object convert(String newsjson) {
				BookChapterData data = null;
				try {
					JSONObject json = new JSONObject(newsjson);
					// getString throws when "data", "content" or "translation" is missing. The
					// converter then returns null instead of a partly filled chapter.
					JSONObject jsondata = json.getJSONObject("data");
					String content = jsondata.getString("content");
					String chContent=jsondata.getString("translation");
					// The size is taken from the raw content before decoding. For example, 120 raw
					// characters give a size of 120, whatever length the decoded text has.
					int size = 0;
					if (content != null)
						size = content.length();
					else if(chContent!=null)
						size =chContent.length();
					BookChapter chapter = new BookChapter();
					// The content is decoded, then paragraph-formatted. The result is stored both
					// as content and as English content, while the translation is kept as
					// received.
					content=TextDecoder.decode(content);
					content=TxtUtils.formatParagraphs(content);
					chapter.setContent(content);
					chapter.setChContent(chContent);
					chapter.setEnContent(content);
					chapter.setChapter(chapterindex);
					chapter.setSize(size);
					data = new BookChapterData();
					data.setDatas(chapter);
				} catch (Exception e) {
					data = null;
				}
				return data;
			}
		};
		handle(url, data, listener, converter);
	}
	
	public void pullBookIndex( final HttpModuleHandleListener listener){
		String url = "http://api.example/yuwenapi/api.s?h=QueryBookIndexHandler";
		Book data = new Book();
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				BooksList data=null;
				try {
					data = ETMan.getMananger().getGson().fromJson(json, BooksList.class);
				} catch (Exception e) {
				}
				return data;
			}
		};

		handle(url, data, listener, convert);
	}

	public void putCacheBookMall(BookMall bookmall, String type) {
		String dataJson = ETMan.getMananger().getGson().toJson(bookmall);
		savePref("cache_book_mall_" + type, dataJson);
	}

	/**
	 * Caches are kept per listing type. An empty or missing entry gives null rather than an empty
	 * object.
	 */
	public BookMall getCacheBookMall(String type) {
		String json = getPref("cache_book_mall_" + type, "");
		return TextUtils.isEmpty(json)?null:ETMan.getMananger().getGson().fromJson(json, BookMall.class);
	}

	public void putCacheBookMall(BookMall bookmall) {
		String dataJson = ETMan.getMananger().getGson().toJson(bookmall);
		savePref("cache_book_mall", dataJson);
	}

	/**
	 * Same as the typed variant, but under a single key with no type suffix.
	 */
	public BookMall getCacheBookMall() {
		String json = getPref("cache_book_mall", "");
		return TextUtils.isEmpty(json)?null:ETMan.getMananger().getGson().fromJson(json, BookMall.class);
	}

	public void pullBookMall(final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=YuWenIndexHandler";
		Book data = new Book();
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				BookMall data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(json, BookMall.class);
				} catch (Exception e) {
				}
				return data;
			}
		};

		handle(url, data, listener, convert);
	}

	/**
	 * The same BookMall parsing as pullBookMall; only the handler name in the query differs.
	 */
	public void pullBookMallByGushu(final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=SuperGushuIndexHandler";
		Book data = new Book();
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				BookMall data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(json, BookMall.class);
				} catch (Exception e) {
				}
				return data;
			}
		};

		handle(url, data, listener, convert);
	}

	public void pullBookMallByGushi(final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=SuperGushiIndexHandler";
		Book data = new Book();
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				BookMall data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(json, BookMall.class);
				} catch (Exception e) {
				}
				return data;
			}
		};

		handle(url, data, listener, convert);
	}

	public void pullBookMallByGuwen(final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=SuperGuwenIndexHandler";
		Book data = new Book();
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				BookMall data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(json, BookMall.class);
				} catch (Exception e) {
				}
				return data;
			}
		};

		handle(url, data, listener, convert);
	}

	/**
	 * Lazily creates the one instance. The method is synchronized so concurrent first calls cannot
	 * create two.
	 */
	public static synchronized BookDataMan getBookDataMan() {
		if (bookDataMan == null)
			bookDataMan = new BookDataMan();
		return bookDataMan;
	}

	/**
	 * Creates the folder and any missing parents before a cache file is read or written.
	 */
	private void checkCacheBase() {
		File cacheFoloder = new File(BOOK_PATH);
		if (!cacheFoloder.exists())
			cacheFoloder.mkdirs();
	}

	/**
	 * The path is relative to BOOK_PATH; for example, "book_7.txt" checks BOOK_PATH/book_7.txt.
	 */
	public static boolean isExistFile(String filepath) {
		String fullname = BOOK_PATH + "/" + filepath;
		File b = new File(fullname);
		return b.exists();
	}

	public static String getFile(String filename) {
		return BOOK_PATH + "/" + filename;
	}

	/**
	 * Books that are null or have no chapters are not written. A stored book therefore always has
	 * at least one chapter.
	 */
	public void putCacheBook(Book book) {
		if (book == null || book.getChapters() == null || book.getChapters().size() < 1)
			return;
		checkCacheBase();
		String filepath = getFile("book_" + book.getId() + ".txt");
		FileUtil.writeFileString(ETMan.getMananger().getGson().toJson(book), filepath);
	}

	public Book getCacheBook(Long id) {
		checkCacheBase();
		String filepath = getFile("book_" + id + ".txt");
		// FileUtil reads the cached text for book_<id>.txt.
		String json = FileUtil.getStrByFile(filepath);
		Book book = null;
		// Only a JsonSyntaxException is caught, leaving the result null. Any other exception
		// reaches the caller.
		try {
			book = ETMan.getMananger().getGson().fromJson(json, Book.class);
		} catch (JsonSyntaxException e) {
		}
		return book;
	}

	/**
	 * The category is URL-encoded into the query. If UTF-8 encoding fails, the listener gets
	 * onFail(null, null) and no request is sent.
	 */
	public void queryBooksByCategory(final String category, int page, final HttpModuleHandleListener listener) {
		Book book = new Book();
		String url = "";
		try {
			url = "http://api.example/yuwenapi/api.s?h=YuWenQueryBookByCategoryHandler" + "&page=" + page + "&k=" + URLEncoder.encode(category, "utf-8");
		} catch (UnsupportedEncodingException e) {
			listener.onFail(null, null);
			return;
		}
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String result) {
				BooksList data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(result, BooksList.class);
				} catch (JsonSyntaxException e) {
				}
				return data;
			}
		};
		handle(url, book, listener, convert);
	}

	public void queryBook(String key, int page, final HttpModuleHandleListener listener) {
		// Unlike queryBooksByCategory, the parameters go as name-value pairs, with the keyword
		// encoded before it is added.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("k", URLEncoder.encode(key, "utf-8")));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
		} catch (UnsupportedEncodingException e) {
		}
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String result) {
				BooksList data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(result, BooksList.class);
				} catch (JsonSyntaxException e) {
				}
				return data;
			}
		};
		// The keyword book search, on the same API as the other book queries.
		handle("http://api.example/yuwenapi/api.s?h=YuWenQueryBookKeywordHandler", params, listener, convert);
	}

	/**
	 * Nothing is written when both content and English content are empty. The _ch and _bi side
	 * files are written only when their text is present. For book 7, chapter 3 the files are
	 * book_7_3.txt, book_7_3_ch.txt and book_7_3_bi.txt.
	 */
	public void putCacheChapterContent(Long bookid, Long chapterindex, BookChapter chapter) {
		checkCacheBase();
		if (TextUtils.isEmpty(chapter.getContent()) && TextUtils.isEmpty(chapter.getEnContent()))
			return;
		String fname = "";
		if(!TextUtils.isEmpty(chapter.getChContent())){
			fname = getFile("book_" + bookid + "_" + chapterindex+"_ch"+ ".txt");
			FileUtil.writeFileString(chapter.getChContent(), fname);
		}
		if(!TextUtils.isEmpty(chapter.getBiContent())){
			fname = getFile("book_" + bookid + "_" + chapterindex+"_bi"+ ".txt");
			FileUtil.writeFileString(chapter.getBiContent(), fname);
		}
		// The main file is written from getContent even when only the English content was
		// non-empty.
		fname = getFile("book_" + bookid + "_" + chapterindex + ".txt");
		FileUtil.writeFileString(chapter.getContent(), fname);
	}
	
	/**
	 * Checks only the main chapter file, not the _ch or _bi side files.
	 */
	public boolean isExistBookChapterCache(Long bookid, Long chapterindex) {
		String fname = getFile("book_" + bookid + "_" + chapterindex + ".txt");
		File f = new File(fname);
		return f.exists();
	}

	/**
	 * Fills each chapter field only from a non-empty file, so fields that are already set stay
	 * when a file is empty. Only the main content is returned.
	 */
	public String getCacheChapterContent(Long bookid, BookChapter chapter) {
		String fname = getFile("book_" + bookid + "_" + chapter.getChapter() + ".txt");
		String content = FileUtil.getStrByFile(fname);
		if(!TextUtils.isEmpty(content))
			chapter.setContent(content);
		fname = getFile("book_" + bookid + "_" + chapter.getChapter()+"_ch"+ ".txt");
		String chcontent = FileUtil.getStrByFile(fname);
		if(!TextUtils.isEmpty(chcontent))
			chapter.setChContent(chcontent);
		fname = getFile("book_" + bookid + "_" + chapter.getChapter()+"_bi"+ ".txt");
		String bicontent = FileUtil.getStrByFile(fname);
		if(!TextUtils.isEmpty(bicontent))
			chapter.setBiContent(bicontent);
		return content;
	}

	public void queryBooksByTags(String tagsname, int page, final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=YuWenQueryNovelTagsHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// The tag name is URL-encoded before it is sent as the "tags" parameter.
			params.add(new BasicNameValuePair("tags", URLEncoder.encode(tagsname, "utf-8")));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
		} catch (UnsupportedEncodingException e) {
		}
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String result) {
				BooksList data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(result, BooksList.class);
				} catch (JsonSyntaxException e) {
				}
				return data;
			}
		};
		handle(url, params, listener, convert);
	}

	public void queryActiclesByTags(String dynasty, String tags, int page, final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=YuWenQueryActicleTagsHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The dynasty and type values are sent as given, without the URL encoding used for tags
		// and keywords.
		params.add(new BasicNameValuePair("dynasty", dynasty));
		params.add(new BasicNameValuePair("type", tags));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String result) {
				BooksList data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(result, BooksList.class);
				} catch (JsonSyntaxException e) {
				}
				return data;
			}
		};
		handle(url, params, listener, convert);
	}

	public void queryBookActiclesByTags(String textbook, String grade, int page, final HttpModuleHandleListener listener) {
		String url = "http://api.example/yuwenapi/api.s?h=YuWenQueryTextBookActicleTagsHandler";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("textbook", textbook));
		params.add(new BasicNameValuePair("grade", grade));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		IHttpJsonConvert convert = new IHttpJsonConvert() {
			@Override
			public Object convert(String result) {
				// Unlike the other tag queries, the response parses into TextBookList.
				TextBookList data = null;
				try {
					data = ETMan.getMananger().getGson().fromJson(result, TextBookList.class);
				} catch (JsonSyntaxException e) {
				}
				return data;
			}
		};
		handle(url, params, listener, convert);
	}

	// 缓存网络文章数据
	public void cacheAllBookChapters(final Book book) {
		if (book == null)
			return;
		getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {

			@Override
			public void onFail(Object requestObj, String error) {
			}

			@Override
			public void onComplete(Object requestObj, Object responseObj) {
				BookData data = (BookData) responseObj;
				if (data == null || data.getDatas() == null)
					return;
				// The book file is written only when the response parsed and contains a book.
				getBookDataMan().putCacheBook(data.getDatas());
			}

		});
		if (book.getChapters() != null) {
			for (final BookChapter chapter : book.getChapters()) {
				getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new HttpModuleHandleListener() {
					@Override
					public void onFail(Object requestObj, String error) {
					}

					@Override
					public void onComplete(Object requestObj, Object responseObj) {
						BookChapterData data = (BookChapterData) responseObj;
						if (data == null || data.getDatas() == null)
							return;
						if (!TextUtils.isEmpty(data.getDatas().getContent())) {
							// The fetched text is copied into the caller's chapter object first.
							// That chapter is then written under the book's id and its own chapter
							// index.
							chapter.initContent(data.getDatas());
							getBookDataMan().putCacheChapterContent(book.getId(), chapter.getChapter(), chapter);
						} else {
							ToastUtils.show("读取文章数据失败");
						}
					}
				});
			}
		}
	}
}
