/*
 * Shows a poetry index: a ListView of categories whose header holds two shortcut buttons and a
 * swipeable carousel with a dot indicator. Data arrives as a BookMall from BookDataMan, first from
 * its cache under "gushi" and then from a network pull that re-caches it. refreshData sends the
 * first category's books to the carousel and the remaining categories to the list adapter.
 * Pull-to-refresh and toTop trigger the same remote load.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.yuwen.book.ActivityNavigator;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.AndroidUtils;
import com.lorlero.yuwen.book.DensityUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMall;
import com.tormevex.ytool.book.data.BookMallCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GushiTopIndexActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {

	private View headerView;
	private ViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	private CirclePageIndicator pageIndicator;
	private GuwenTopAdapter<BookMallCategory> topicAdapter;
	private ListView topicListView;
	/**
	 * Handed to topicAdapter at construction; onResume uses its size to decide whether data still
	 * needs loading.
	 */
	private ArrayList<BookMallCategory> categories = new ArrayList<BookMallCategory>();
	private boolean loading = false;
	private boolean firstLoad = true;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Shared by reference with pagerAdapter, so refreshData updates the carousel by clearing and
	 * refilling this same list rather than replacing it.
	 */
	private List<Book> headBooks = new ArrayList<Book>();
	private String topKey = "indextop";

	/**
	 * Inflates the list header without attaching it (attachToRoot false), wires its two buttons,
	 * builds the carousel and indicator, and stores the header in headerView.
	 */
	public void initViewPageView() {
		LayoutInflater inflater = LayoutInflater.from(GushiTopIndexActivity.this);
		View view = inflater.inflate(R.layout.yuwen_gushi_top_index_head_viewpager, topicListView, false);

		TextView hotText = (TextView) view.findViewById(R.id.hotText);
		TextView categoryText = (TextView) view.findViewById(R.id.categoryText);

		hotText.setText("经典诗词");
		categoryText.setText("诗词分类");

		View hotBtn = view.findViewById(R.id.hotBtn);
		View categoryBtn = view.findViewById(R.id.categoryBtn);

		hotBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startQueryCategoryBookActivity(GushiTopIndexActivity.this, "gushibest", "古诗经典");
			}
		});

		categoryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForwardHelper.toQueryByTagActicleActivity(GushiTopIndexActivity.this);
			}
		});

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setPageTransformer(true, new AlphaPageTransformer());
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(20);
		pagerAdapter = new ViewPagerAdapter(headBooks);
		viewPager.setAdapter(pagerAdapter);
		headerView = view;

		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		pageIndicator.setViewPager(viewPager);
		// The dot radius is given in dp and converted to pixels. A page color of 0 is fully
		// transparent, so unselected dots show only their white outline.
		pageIndicator.setRadius(DensityUtils.dpToPx(this, 3.0F));
		pageIndicator.setStrokeColor(Color.WHITE);
		pageIndicator.setStrokeWidth(1.0F);
		pageIndicator.setFillColor(getResources().getColor(R.color.main_color));
		pageIndicator.setPageColor(0);
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Keep the pull-to-refresh from stealing horizontal swipes on the pager
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				// Pull-to-refresh is turned off only once a move starts, and turned back on at up
				// or cancel, so an interrupted gesture cannot leave it disabled. Returning false
				// leaves every event to the pager itself.
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					refreshLayout.setEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
					refreshLayout.setEnabled(true);
					break;
				case MotionEvent.ACTION_CANCEL:
					refreshLayout.setEnabled(true);
					break;
				}
				return false;
			}
		});
	}

	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwen_gushi_top);

		topicListView = (ListView) findViewById(R.id.topicList);
		setOverScrollMode();

		topicAdapter = new GuwenTopAdapter<BookMallCategory>(this, categories);

		// Must run before addHeaderView because it creates headerView. The header is also added
		// before setAdapter, which older ListView versions require.
		initViewPageView();

		topicListView.addHeaderView(headerView);
		topicListView.setAdapter(topicAdapter);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(R.color.main_color, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_dark);
	}

	@SuppressLint("NewApi")
	public void setOverScrollMode() {
		topicListView.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is read only while the list is empty. On the first resume a remote pull always
		// follows, even if the cache filled the list; later resumes pull only if the list is still
		// empty. refreshData's parameter shadows this field, so only topicAdapter.addBooks can
		// change what this check sees.
		if (categories.size() < 1) {
			loadCachedData();

			if (firstLoad || categories.size() < 1) {
				firstLoad = false;
				loadRemoteData();
			}
		}
	}

	@Override
	public void onRefresh() {
		loadRemoteData();
	}

	public void toTop() {
		if (topicListView != null) {
			topicListView.setSelection(0);
			loadRemoteData();
		}
	}

	private void loadCachedData() {
		// Reads the snapshot saved by loadRemoteData under the same "gushi" key. A missing
		// snapshot, or one without categories, leaves the screen unchanged.
		BookMall bookMall = BookDataMan.getBookDataMan().getCacheBookMall("gushi");
		if (bookMall != null && bookMall.getDatas() != null)
			refreshData(bookMall.getDatas());
	}

	private void loadRemoteData() {
		loading = true;
		// When offline, no request is made and only the refresh spinner is stopped, so any cached
		// data stays on screen.
		if (AndroidUtils.isNetworkConnected(this)) {
			BookDataMan.getBookDataMan().pullBookMallByGushi(new HttpModuleHandleListener() {
				@Override
				public void onFail(Object paramObject, String paramString) {
					refreshLayout.setRefreshing(false);
				}

				@Override
				public void onComplete(Object key, Object result) {
					BookMall bookMall = (BookMall) result;
					if (bookMall != null && bookMall.getDatas() != null) {
						// A successful result is cached before it is displayed, so a later
						// loadCachedData can show it. The spinner is stopped whether or not the
						// result had data, and also on failure.
						BookDataMan.getBookDataMan().putCacheBookMall(bookMall, "gushi");
						refreshData(bookMall.getDatas());
					}
					refreshLayout.setRefreshing(false);
				}
			});
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * The first category fills the header pager, the rest go to the topic list.
	 */
	public void refreshData(List<BookMallCategory> categories) {
		// An empty list changes nothing; the callers stop the spinner themselves.
		if (categories.size() < 1) {

		} else {
			refreshLayout.setRefreshing(false);
			headBooks.clear();
			BookMallCategory head = categories.get(0);
			headBooks.addAll(head.getBookIds());
			pagerAdapter.notifyDataSetChanged();
			// The indicator is refreshed after the pager is notified, so its dot count follows the
			// new page count.
			pageIndicator.refreshDrawableState();
			pageIndicator.requestLayout();
			pageIndicator.notifyDataSetChanged();

			// subList is a view backed by the given list, not a copy. Example: four categories
			// give the list categories 1 to 3; a single category gives an empty sublist.
			List<BookMallCategory> topics = categories.subList(1, categories.size());
			topicAdapter.addBooks(topics);
		}
	}

	class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Caches one inflated page view per position under an autoboxed Integer key, so
		 * instantiateItem can rebind an existing view instead of inflating again.
		 */
		private Map viewCache = new WeakHashMap();
		private List<Book> books;

		public ViewPagerAdapter(List<Book> books) {
			this.books = books;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the pager; the view stays in viewCache for reuse when
			// that position is instantiated again.
			View view = (View) viewCache.get(position);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Text, image and click listener are rebound on every call, whether or not the view
			// was cached, because the book at a position changes after refreshData.
			View view = (View) viewCache.get(position);
			final Book book = books.get(position);
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(GushiTopIndexActivity.this);
				view = inflater.inflate(R.layout.yuwen_top_index_head, viewPager, false);

				viewCache.put(position, view);
			}
			TextView label = (TextView) view.findViewById(R.id.label);
			label.setText(book.getTitle());

			TextView tv = (TextView) view.findViewById(R.id.title);
			ImageView iv = (ImageView) view.findViewById(R.id.mainimage);
			if (tv != null) {
				tv.setText(book.getTitle());
			}
			if (iv != null) {
				if (book.getBigImgUrl() != null) {
					ImageManager.bindImage(iv, book.getBigImgUrl());
				} else {
					ImageManager.bindImage(iv, book.getMainImage());
				}
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Non-book entries open the article detail screen, looked up by title; books
					// open the novel detail screen with the whole Book.
					if(!book.isBook()){
						ForwardHelper.toArticleDetailActivity(GushiTopIndexActivity.this, book.getTitle());
					}else {
						ActivityNavigator.startNovelDetailActivity(GushiTopIndexActivity.this, book);
					}
				}
			});

			container.addView(view);

			return view;
		}

	}
}
