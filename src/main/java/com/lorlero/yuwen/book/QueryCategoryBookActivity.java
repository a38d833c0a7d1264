/*
 * Lists the books of one category in a grid. The banner title comes from the showType extra, or
 * else the type extra. loadCategoryBooks moves the page counter on and requests that page by
 * category through CategoryBookLoadMoreListener. A separate searchBooks path runs a keyword query
 * with the type as the keyword, through CategoryBookRefreshListener.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.HistoryDataMan;

import java.util.ArrayList;
import java.util.List;

public class QueryCategoryBookActivity extends ETActivity implements
		SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

	/**
	 * Category taken from the launching intent. When it is null or blank, no page is loaded.
	 */
	String type;
	private GridView bookList;

	QueryBookAdapter adapter;

	/**
	 * Starts at -1, so the call in onCreate requests page 0 and each later loadCategoryBooks call
	 * requests the next page.
	 */
	private int page = -1;
	private String title;
	String showType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_query_category_list);

		bookList = (GridView) findViewById(R.id.bookList);

		adapter = new QueryBookAdapter(this, new ArrayList<Book>());
		bookList.setAdapter(adapter);
		
		type = getIntent().getStringExtra("type");
		showType = getIntent().getStringExtra("showType");

		bookList.setOnItemClickListener(new CategoryBookItemClickListener(this));
		bookList.setOnScrollListener(new CategoryBookScrollListener(this));
		
		TextView bannerTitle = (TextView) findViewById(R.id.bannerTitle);
		// showType wins when it is not empty. When both extras are empty, the banner keeps its
		// layout text.
		if (!TextUtils.isEmpty(showType)) {
			bannerTitle.setText(showType);
		} else if (!TextUtils.isEmpty(type)) {
			bannerTitle.setText(type);
		}
		loadCategoryBooks();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadCategoryBooks();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadCategoryBooks() {
		// A blank type, such as spaces, makes no request and leaves page unchanged.
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(type.trim())) {
			page += 1;
			BookDataMan.getBookDataMan().queryBooksByCategory(type, page,
					new CategoryBookLoadMoreListener(this));
		}
	}

	public void searchBooks() {
		// Needs at least two characters after trimming: "a " trims to "a", length 1, and gets the
		// toast.
		if (TextUtils.isEmpty(type) || type.trim().length() < 2) {
			ToastUtils.show("请输入搜索关键值");
			return;
		}

		adapter.clear();
		adapter.notifyDataSetChanged();

		adapter.keyword = type;
		bookList.setVisibility(View.VISIBLE);
		// Resets page to 0, so a later loadCategoryBooks continues from page 1.
		page = 0;
		HistoryDataMan.getHistoryDataMan().addHistoryQueryKeyword(type);
		BookDataMan.getBookDataMan().queryBook(type, page,
				new CategoryBookRefreshListener(this));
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
			// Only a freshly inflated row gets a new holder; a recycled row keeps the holder in
			// its tag.
			if (convertView == null) {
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
