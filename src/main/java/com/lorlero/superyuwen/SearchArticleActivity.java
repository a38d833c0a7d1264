/*
 * Lets the user search articles by text. A history list of past picks shows while the query box is
 * empty, and a results list replaces it once text is typed or the query button is pressed. Each
 * text change and button press calls searchArticles, whose asynchronous reply reaches
 * showSearchResult only if the box still holds that text. Picking a result saves it to the stored
 * history and opens either the book detail screen or the article detail screen, by article type.
 * onResume reloads the stored history, newest first.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.article.ArticleDataMan;
import com.lorlero.superyuwen.article.ArticleList;
import com.lorlero.yuwen.book.ActivityNavigator;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.Book;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleActivity extends ETActivity {
	HistoryArticleAdapter<Article> historyAdapter;
	RelativeArticleAdapter<Article> relativeAdapter;
	
    private SystemBarTintManager statusBarHelper;
    
    List<Article> historyArticles = new ArrayList<Article>();
    private List<Article> relativeArticles = new ArrayList<Article>();
    
    ListView historyList, relativeList;
	
	private Button clearHistoryButton;
	EditText queryEdit;
	
	 private View createHeaderView(ViewGroup parent) {
	        return LayoutInflater.from(this).inflate(R.layout.history_search_header, parent, false);
	    }
	    
	    private View createFooterView(ViewGroup parent) {
	        return LayoutInflater.from(this).inflate(R.layout.history_search_footer, parent, false);
	    }
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_key_word);
		
		// Lollipop and later color the status bar directly. KitKat can only make the bar
		// translucent, so a SystemBarTintManager draws the color behind it. Older versions leave
		// the bar unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarHelper = new SystemBarTintManager(this);
                statusBarHelper.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                statusBarHelper.setStatusBarTintEnabled(true);
            }
        }
		
		// initViews must run first, because initAdapters sets adapters on the ListViews that
		// initViews looks up.
		initViews();
		initAdapters();
	}
	
	private void initViews() {
        queryEdit = (EditText) findViewById(R.id.queryEdit);
        queryEdit.addTextChangedListener(searchTextWatcher);
        queryEdit.setHint("输入你想查询的古文...");
		
		historyList = (ListView) findViewById(R.id.historySearchListView);
		// The header shifts every history row's list position by one, and the history click
		// handler subtracts that offset.
		historyList.addHeaderView(createHeaderView(historyList));
		historyList.addFooterView(createFooterView(historyList));
		
		relativeList = (ListView) findViewById(R.id.relativeSearchListView);
		
		findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emptiness check uses the untrimmed text, but the search gets the trimmed
				// text.
				if ( queryEdit.getText().toString().length() != 0 ) {
				    searchArticles(String.valueOf(queryEdit.getText().toString().trim()));
				} else {
				    ToastUtils.show("请输入查询内容");
				}
			}
		});
		
		relativeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The picked result is saved to history before navigating. A "book" type (any
				// case) becomes a Book built from the article's author, title and id, and opens
				// the novel detail screen. Any other type opens article detail by title. An
				// exception thrown here is caught and ends the click.
				try {
					Article article = relativeAdapter.getItem(position);
					ArticleDataMan.getArticleDataMan().saveSearchHistory(article);
					
                    if ( "book".equalsIgnoreCase(article.getType()) ){
                        Book book = new Book();
                        book.setAuthor(article.getAuthor());
                        book.setTitle(article.getTitle());
                        book.setId((long) article.getId());
                        ActivityNavigator.startNovelDetailActivity(SearchArticleActivity.this, book);
                    }else{
                        ForwardHelper.toArticleDetailActivity(SearchArticleActivity.this, article.getTitle());
                    }
				} catch (Exception e) {
				}
			}
		});
		
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					// the list has one header view before the first history entry
					Article article = historyAdapter.getItem(position - 1);
					
					// Same routing as a result click, but the entry is not saved to history again.
					if ( "book".equalsIgnoreCase(article.getType()) ){
                        Book book = new Book();
                        book.setAuthor(article.getAuthor());
                        book.setTitle(article.getTitle());
                        book.setId((long) article.getId());
                        ActivityNavigator.startNovelDetailActivity(SearchArticleActivity.this, book);
                    }else{
                        ForwardHelper.toArticleDetailActivity(SearchArticleActivity.this, article.getTitle());
                    }
				} catch (Exception e) {
				}
				
			}
		});
		
		clearHistoryButton = (Button) findViewById(R.id.btn_clear_history);
		clearHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // The store, the in-memory list and the adapter are all reset, so the screen
			    // matches the store at once.
			    ArticleDataMan.getArticleDataMan().clearSearchHistory();
			    historyArticles.clear();
			    historyAdapter.notifyDataSetChanged();
			}
		});
	}
	
	
	private void initAdapters() {
	    historyAdapter = new HistoryArticleAdapter<Article>(this, historyArticles);
	    historyList.setAdapter(historyAdapter);
	    
	    relativeAdapter = new RelativeArticleAdapter<Article>(this, relativeArticles);
	    relativeList.setAdapter(relativeAdapter);
	}
	
    private void showSearchResult(ArticleList list) {
		// Old results are cleared even when the reply is empty, so an empty reply shows an empty
		// results list in place of the history.
		relativeArticles.clear();
		if ( !list.getDatas().isEmpty() ) {
			relativeArticles.addAll(list.getDatas());
		}
		
		historyList.setVisibility(View.GONE);
		relativeList.setVisibility(View.VISIBLE);
		relativeAdapter.notifyDataSetChanged();

		
	}
	
	private void searchArticles(final String keyWord) {
		// Each call starts a new request, and replies may arrive in any order; onComplete filters
		// them against the current box text. Failures are only logged.
		ArticleDataMan.getArticleDataMan().pullSearchArticle(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object object, String err) {
				Log.d("sp", err);
			}
			@Override
			public void onComplete(Object object, Object result) {
				// A reply for text no longer in the box is late: it hides neither the history nor
				// the results of newer text.
				if (!keyWord.equals(queryEdit.getText().toString()) && !keyWord.equals(queryEdit.getText().toString().trim()))
					return;
				// The watcher sends the raw text and the button sends the trimmed text, so the
				// check above compares keyWord with both forms. For example, a box holding " abc "
				// with keyWord "abc" passes through the trimmed form.
				ArticleList list = (ArticleList) result;
				showSearchResult(list);
			}
		}, keyWord);
	}
	
	private TextWatcher searchTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any edit that leaves text in the box starts a search with the raw text. Clearing the
			// box shows the history and hides the results without sending a request.
			if ( s.length() != 0 ) {
			    searchArticles(String.valueOf(s));
			} else {
			    historyList.setVisibility(View.VISIBLE);
			    relativeList.setVisibility(View.GONE);
			    historyAdapter.notifyDataSetChanged();
			}
		}
	};
	
	private void loadSearchHistory() {
		// When no history is stored, the current list is kept as it is.
		if ( ArticleDataMan.getArticleDataMan().getSearchHistory() == null )
			return;
		
		historyArticles.clear();
		String history = ArticleDataMan.getArticleDataMan().getSearchHistory();
		
		// The stored string is a JSON array of Article objects, parsed with the shared Gson
		// instance.
		List<Article> list = ETMan.getMananger().getGson().fromJson(history, new TypeToken<List<Article>>(){}.getType());
		if ( list == null || list.isEmpty() )
			return;
		
		// newest entries are stored last, show them first
		for (int i = list.size(); i > 0; i--) {
			// For example, stored [A, B, C] gives i = 3, 2, 1 and adds C, B, A.
			historyArticles.add(list.get(i-1));
		}
		
		historyAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// History reloads on every resume, so an entry saved by a result click appears when the
		// user returns to this screen.
		loadSearchHistory();
	}
	
}
