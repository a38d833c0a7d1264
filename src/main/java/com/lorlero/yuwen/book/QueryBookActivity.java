/*
 * Book search screen. A keyword typed or tapped from history goes through search(), which stores
 * it in history and requests page 0; the result listener fills the list, and load-more pulls call
 * loadMore for later pages. A text watcher hides the results while the field changes, and when the
 * field empties it shows the history and the hot-word panel. Helper listener classes in the
 * package read and change fields such as keyword, listView, queryText and historyAdapter directly.
 */
package com.lorlero.yuwen.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.HistoryDataMan;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.util.ArrayList;
import java.util.List;

public class QueryBookActivity extends ETActivity implements
		SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

	/**
	 * Keyword of the last search. loadMore and the result listener read it for paging and stats.
	 */
	String keyword;
	EListView listView;
	private View clearBtn;
	private List<String> historyKeywords = new ArrayList<String>();
	View hotWordPanel;
	private boolean firstLoad = true;
	QueryBookAdapter adapter;

	/**
	 * Page of the last request; -1 means no search yet. search resets it to 0 and each loadMore
	 * adds one, so a search followed by two loads requests pages 0, 1 and 2.
	 */
	private int page = -1;

	EditText queryText;
	InputMethodManager inputMethodManager;
	HistoryAdapter<String> historyAdapter;
	View closeBtn;
	private View historyLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_query_list);

		listView = (EListView) findViewById(R.id.xListView);
		queryText = (EditText) findViewById(R.id.queryText);

		adapter = new QueryBookAdapter(this, new ArrayList<Book>());
		listView.setAdapter(adapter);
		// Both pulls start disabled. search enables load-more, and the result listener turns it
		// off again when nothing is found.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		
		listView.setOnItemClickListener(new QueryBookItemClickListener(this));

		findViewById(R.id.queryBtn).setOnClickListener(new QuerySearchClickListener(this));

		queryText.setOnKeyListener(new QueryKeyListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		GridView gv = (GridView) findViewById(R.id.historyList);
		historyAdapter = new HistoryAdapter<String>(this, historyKeywords);
		gv.setAdapter(historyAdapter);

		gv.setOnItemClickListener(new QueryHistoryItemClickListener(this));

		hotWordPanel = findViewById(R.id.hotwordpanel);

		queryText.addTextChangedListener(new QueryTextWatcher(this));

		clearBtn = findViewById(R.id.clearBtn);
		clearBtn.setOnClickListener(new ClearHistoryClickListener(this));

		closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new QueryBookClearClickListener(this));

		historyLabel = findViewById(R.id.historyLabel);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshHistory();

		new Handler().postDelayed(new QueryBookHideKeyboardTask(this), 100);

		// The static flag is cleared as it is read, so one change causes one redraw of the result
		// rows.
		if (SystemDataMan.isReadChange) {
			SystemDataMan.isReadChange = false;
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshHistory() {
		historyKeywords.clear();
		historyKeywords.addAll(HistoryDataMan.getHistoryDataMan().getHistoryBookQueryKeywords());
		historyAdapter.notifyDataSetChanged();
		// An empty history hides both the clear button and the history label.
		if (historyKeywords.size() < 1) {
			clearBtn.setVisibility(View.GONE);
			historyLabel.setVisibility(View.GONE);
		} else {
			clearBtn.setVisibility(View.VISIBLE);
			historyLabel.setVisibility(View.VISIBLE);
		}
	}

	public void loadMore() {
		// With no searched keyword, no request is made and the list's load-more state is closed.
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
			page += 1;
			BookDataMan.getBookDataMan().queryBook(keyword, page,
					new QueryBookMoreResultListener(this));
		} else
			listView.stopLoadMore();
	}

	public void search() {
		keyword = queryText.getText().toString();
		// Blank input such as three spaces trims to length 0 and is rejected with a toast before
		// any state changes.
		if (TextUtils.isEmpty(keyword) || keyword.trim().length() < 1) {
			ToastUtils.show("请输入搜索关键值");
			return;
		}

		// Old results are dropped and the keyboard hidden before the request. page resets to 0 so
		// the next loadMore asks for page 1.
		adapter.clear();
		adapter.notifyDataSetChanged();
		listView.setPullLoadEnable(true);
		inputMethodManager.hideSoftInputFromWindow(queryText.getWindowToken(),
				0);

		adapter.keyword = keyword;
		listView.setVisibility(View.VISIBLE);
		page = 0;
		// The keyword enters history before the request, so a search that finds nothing is still
		// listed.
		HistoryDataMan.getHistoryDataMan().addHistoryBookQueryKeyword(keyword);
		BookDataMan.getBookDataMan().queryBook(keyword, page,
				new QueryBookResultListener(this));
	}

	public void clearResults() {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keyword list adapter over the given list. A position out of range gives a null keyword.
	 */
	static class KeywordAdapter extends ArrayAdapter {

		private List<String> items;

		@Override
		public Object getItem(int position) {
			return getKeyword(position);
		}

		public KeywordAdapter(Context context, List<String> items) {
			super(context, 0);
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public String getKeyword(int position) {
			return position >= 0 && position < getCount() ? items.get(position)
					: null;
		}

		public View createRowView(int position, ViewGroup parent) {
			return LayoutInflater.from(getContext()).inflate(
					R.layout.news_query_keyword_row, parent, false);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String keyword = getKeyword(position);
			View resultView = convertView;
			if (convertView == null) {
				// Only a freshly inflated row gets a new holder; a recycled row keeps the holder
				// in its tag.
				resultView = createRowView(position, parent);
				ViewHolder holder = new ViewHolder();
				if (resultView != null) {
					holder.titleView = (TextView) resultView
							.findViewById(R.id.title);

					resultView.setTag(holder);
				}
			}

			if (resultView != null) {
				ViewHolder holder = (ViewHolder) resultView.getTag();
				// A row with no title view is returned as it is.
				if (holder.titleView != null)
					holder.titleView.setText(keyword);
			}

			return resultView;
		}

		class ViewHolder {
			TextView titleView;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key still goes on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
