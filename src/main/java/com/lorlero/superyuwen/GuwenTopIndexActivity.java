/*
 * Shows a pull-to-refresh list of book categories topped by a swipeable header of featured books,
 * filled first from a cached book mall stored under the "guwen" key and then from the network.
 * onCreate builds the header through initViewPageView before wiring the list and the refresh
 * container, so the pager adapter and indicator exist before any data arrives. onResume, onRefresh
 * and toTop start loads, and both loadCachedData and loadRemoteData end in refreshData.
 * refreshData refills the bookIds list that the pager shares and hands the remaining categories to
 * the list adapter. A touch listener on the pager switches pull-to-refresh off while the pager is
 * being dragged.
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

public class GuwenTopIndexActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener{
	private ListView topicList;
	private GuwenTopAdapter<BookMallCategory> topicAdapter;
	
	private ArrayList<BookMallCategory> categories = new ArrayList<BookMallCategory>();
	SwipeRefreshLayout swipeContainer;
	private boolean loading = false;
	/**
	 * Stays true until the first onResume that finds the category list empty, so that resume
	 * always asks the network even when the cache already supplied data.
	 */
	private boolean firstLoad = true;
	private ViewPager headerPager;
	private View headerView;
	ViewPagerAdapter pagerAdapter;
	/**
	 * Handed by reference to the pager adapter; refreshData clears and refills this same list, so
	 * the adapter sees new books without being replaced.
	 */
	private List<Book> bookIds = new ArrayList<Book>();
	private String indexTag = "indextop";
	/**
	 * Index of the last header page reported through the indicator's page-change listener.
	 */
	int currentPage;

	private CirclePageIndicator pageIndicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwen_guwen_top);
		topicList = (ListView) findViewById(R.id.topicList);
		setOverScrollMode();
		topicAdapter = new GuwenTopAdapter<BookMallCategory>(GuwenTopIndexActivity.this, categories);
		
		// Must run before addHeaderView, since it assigns headerView, and before any refreshData
		// call, which needs pagerAdapter and pageIndicator.
		initViewPageView();
		
		// The header goes in before setAdapter; older Android versions reject addHeaderView once
		// an adapter is set.
		topicList.addHeaderView(headerView);
		topicList.setAdapter(topicAdapter);
		// Looked up after the pager's touch listener was installed; that listener only reads this
		// field when a touch arrives, by which time it is set.
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorScheme(R.color.main_color,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);
	}


	/**
	 * Builds one header page per book in the list it was given, caching each inflated page view by
	 * position in a weak map so a recreated page can reuse its view.
	 */
	class ViewPagerAdapter extends PagerAdapter{
		private List<Book> books;
		private Map viewCache = new WeakHashMap();
		
		public ViewPagerAdapter(List<Book> b) {
			super();
			this.books = b;
		}
		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and
			// rebuild all pages, so refilled books show even when the page count is unchanged.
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
			// Removes the view cached for the position rather than the object passed in; the view
			// stays in the cache for the next instantiateItem at that position.
			container.removeView((View) viewCache.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are cached by position; label, title, image and click target are rebound on
			// every call, as the book at that position may have changed.
			View view = (View) viewCache.get(position);
			final Book book = books.get(position);
			
			if((view == null)){
				view = LayoutInflater.from(GuwenTopIndexActivity.this).inflate(R.layout.yuwen_top_index_head, headerPager, false);
				
				viewCache.put(position,view);
			}
			TextView label = (TextView)view.findViewById(R.id.label);
			label.setText(book.getTitle());
			
			TextView titleTV = (TextView)view.findViewById(R.id.title);
			ImageView imgUrlIV = (ImageView) view.findViewById(R.id.mainimage);
			
			if (titleTV != null) {
				titleTV.setText(book.getTitle());
			}
			
			// Prefers the large image URL and falls back to the main image when it is null.
			if(imgUrlIV != null){
				if(book.getBigImgUrl() != null){
					ImageManager.bindImage(imgUrlIV, book.getBigImgUrl());
				}else{
					ImageManager.bindImage(imgUrlIV, book.getMainImage());
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entries that are not books open the article screen by title; books open the
					// novel detail screen with the whole Book.
					if(!book.isBook()){
						ForwardHelper.toArticleDetailActivity(GuwenTopIndexActivity.this, book.getTitle());
					}else{
						ActivityNavigator.startNovelDetailActivity(GuwenTopIndexActivity.this, book);
					}
					
				}
			});
			container.addView(view);
			return view;
		}
	};
	

	public void initViewPageView() {
		// Inflated against topicList for layout parameters only, with attach set to false; it is
		// attached later through addHeaderView.
		final View roomView = LayoutInflater.from(this).inflate(
				R.layout.yuwen_gushi_top_index_head_viewpager, topicList, false);
		
		TextView hotTextView = (TextView) roomView.findViewById(R.id.hotText);
		TextView categoryTextView = (TextView) roomView.findViewById(R.id.categoryText);

		hotTextView.setText("经典文言文");
		categoryTextView.setText("文言文分类");
		
		View hotBtnView = roomView.findViewById(R.id.hotBtn);
		View categoryBtnView = roomView.findViewById(R.id.categoryBtn);

		hotBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the category listing for the key "guwenbest" under the given heading.
				ActivityNavigator.startQueryCategoryBookActivity(GuwenTopIndexActivity.this, "guwenbest", "古文经典");
			}
		});
		categoryBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ForwardHelper.toQueryByTagActicleActivity(GuwenTopIndexActivity.this);
			}
		});


		headerPager = (ViewPager) roomView.findViewById(R.id.viewpager);
		headerPager.setPageTransformer(true, new AlphaPageTransformer());
		// Keeps up to three pages on each side of the current one alive instead of the default
		// one.
		headerPager.setOffscreenPageLimit(3);
		headerPager.setPageMargin(20);
		pagerAdapter = new ViewPagerAdapter(bookIds);
		headerPager.setAdapter(pagerAdapter);
		this.headerView = roomView;
		
		pageIndicator = (CirclePageIndicator) roomView.findViewById(R.id.indicator);
		pageIndicator.setViewPager(headerPager);
		// Dot radius of 3dp converted to pixels for the current screen density.
		pageIndicator.setRadius(DensityUtils.dpToPx(this, 3));
		pageIndicator.setStrokeColor(Color.WHITE);
		pageIndicator.setStrokeWidth(1f);
		pageIndicator.setFillColor(getResources().getColor(R.color.main_color));
		pageIndicator.setPageColor(Color.TRANSPARENT);
		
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
		// Keep pull-to-refresh from stealing horizontal swipes on the pager
		headerPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A drag disables pull-to-refresh, and lifting or cancelling turns it back on;
				// ACTION_DOWN changes nothing. Returning false leaves the event for the pager to
				// handle as usual.
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	
		            break;
		        case MotionEvent.ACTION_MOVE:
		        	swipeContainer.setEnabled(false);
		            break;
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		        	swipeContainer.setEnabled(true);
		            break;
		        }
				return false;
			}
		});
	}
	@SuppressLint("NewApi")
	public void setOverScrollMode() {
		// OVER_SCROLL_NEVER removes the edge glow or bounce when the list hits either end.
		topicList.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(categories.size() < 1){
			loadCachedData();
			if(firstLoad || categories.size() < 1){
				firstLoad = false;
				loadRemoteData();
			}
		}
	}

	@Override
	public void onRefresh() {
		loadRemoteData();
	}

	/**
	 * Jumps to the first row, which is the header, and reloads from the network.
	 */
	public void toTop() {
		if (topicList != null) {
			topicList.setSelection(0);
			loadRemoteData();
		}
	}

	private void loadCachedData() {
		// Reads the mall that loadRemoteData stores under the same "guwen" key; with no cache
		// entry the screen stays as it is.
		BookMall bookMall = BookDataMan.getBookDataMan().getCacheBookMall("guwen");
		if(bookMall != null && bookMall != null && bookMall.getDatas() != null){
			refreshData(bookMall.getDatas());
		}
	}
	
	private void loadRemoteData(){
		// The request is only made when a network is connected; otherwise the refresh spinner is
		// cleared at once.
		loading = true;
		if(AndroidUtils.isNetworkConnected(this)){
			BookDataMan.getBookDataMan().pullBookMallByGuwen(new HttpModuleHandleListener() {
				@Override
				public void onFail(Object arg0, String arg1) {
					// On failure only the spinner is stopped, and content already shown stays.
					swipeContainer.setRefreshing(false);
				}
				
				@Override
				public void onComplete(Object key, Object result) {
					BookMall bookMall = (BookMall) result;
					// A null result, or one without categories, leaves the screen unchanged, but
					// the spinner is still stopped below.
					if(bookMall != null && bookMall.getDatas() != null){
						BookDataMan.getBookDataMan().putCacheBookMall(bookMall, "guwen");
						refreshData(bookMall.getDatas());
					}
					swipeContainer.setRefreshing(false);
				}
			});
		}else{
			swipeContainer.setRefreshing(false);
		}
	}
	
    /**
     * The first category feeds the pager and every later one goes to the list adapter. With 4
     * categories, for example, the pager gets the books at index 0 and addBooks receives the 3 at
     * indexes 1 to 3. An empty list changes nothing, and a single category passes an empty
     * sublist.
     */
    public void refreshData(List<BookMallCategory> datas){
    	if(datas.size() >= 1){
			swipeContainer.setRefreshing(false);
			bookIds.clear();
			bookIds.addAll(datas.get(0).getBookIds());
			// With POSITION_NONE this rebuilds every page; the indicator is then laid out again
			// and notified so its dot count matches the new books.
			pagerAdapter.notifyDataSetChanged();
			pageIndicator.refreshDrawableState();
			pageIndicator.requestLayout();
			pageIndicator.notifyDataSetChanged();
			
			// subList returns a view backed by datas, not a copy.
			List<BookMallCategory> subDatas = datas.subList(1, datas.size());
			topicAdapter.addBooks(subDatas);
		}
    }
}
