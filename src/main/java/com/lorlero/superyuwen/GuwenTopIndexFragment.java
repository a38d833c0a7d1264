/*
 * Fragment form of the featured-books screen: a pull-to-refresh category list under a swipeable
 * header of featured books, filled from the book mall cache with no key and from the network.
 * onCreateView inflates the layout and builds the header with initViewPageView. It then adds that
 * header before setting the list adapter and wiring the refresh container. Loads start from
 * onResume, from setUserVisibleHint once views exist, from onRefresh and from toTop, and each ends
 * in refreshData. refreshData refills the bookIds list shared with the pager and passes the
 * remaining categories to the list adapter. The header's three buttons open other top-index
 * screens through ForwardHelper.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.yuwen.book.ActivityNavigator;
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

public class GuwenTopIndexFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	private ListView topicList;
	private GuwenTopAdapter<BookMallCategory> topicAdapter;
	
	private ArrayList<BookMallCategory> categories = new ArrayList<BookMallCategory>();
	SwipeRefreshLayout swipeContainer;
	private boolean loading = false;
	/**
	 * True until the first onResume that finds no categories, so that resume always requests
	 * remote data even after a cache hit.
	 */
	private boolean firstLoad = true;
	private ViewPager headerPager;
	private View headerView;
	ViewPagerAdapter pagerAdapter;
	/**
	 * Same list object the pager adapter reads; refreshData refills it in place.
	 */
	private List<Book> bookIds = new ArrayList<Book>();
	private String indexTag = "indextop";
	/**
	 * Last header page index reported by the indicator's page-change listener.
	 */
	int currentPage;

	private CirclePageIndicator pageIndicator;
	
	private View guwenButton;
	private View gushiButton;
	private View gushuButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yuwen_book_top_index, container, false);
		topicList = (ListView) view.findViewById(R.id.topicList);
		setOverScrollMode();
		topicAdapter = new GuwenTopAdapter<BookMallCategory>(getActivity(), categories);
		
		// Needs topicList as the inflation parent and must precede addHeaderView, since it assigns
		// headerView, pagerAdapter and pageIndicator.
		initViewPageView();
		
		// Added before setAdapter because older Android versions refuse header views after an
		// adapter is set.
		topicList.addHeaderView(headerView);
		topicList.setAdapter(topicAdapter);
		// Assigned after the pager's touch listener exists; that listener and refreshData only
		// read it later.
		swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorScheme(R.color.main_color,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);
		return view;
	}

	/**
	 * Pages for each book in the shared list, with inflated views cached by position in a weak map
	 * and reused when the pager recreates a page.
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
			// POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so changed
			// books at unchanged positions still refresh.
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
			// Removes the cached view for this position, not the object argument; the cache keeps
			// it for reuse.
			container.removeView((View) viewCache.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are cached by position; label, title, image and click are rebound each time,
			// as the book at that position may have changed.
			View view = (View) viewCache.get(position);
			final Book book = books.get(position);
			
			if((view == null)){
				view = LayoutInflater.from(GuwenTopIndexFragment.this.getActivity()).inflate(R.layout.yuwen_top_index_head, headerPager, false);
				
				viewCache.put(position,view);
			}
			TextView label = (TextView)view.findViewById(R.id.label);
			label.setText(book.getTitle());
			
			TextView titleTV = (TextView)view.findViewById(R.id.title);
			ImageView imgUrlIV = (ImageView) view.findViewById(R.id.mainimage);
			
			if (titleTV != null) {
				titleTV.setText(book.getTitle());
			}
			
			if(imgUrlIV != null){
				// Binds getBigImgUrl only, with no fallback to getMainImage.
				ImageManager.bindImage(imgUrlIV, book.getBigImgUrl());
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Non-book entries open the article screen by title; books open the novel
					// detail screen.
					if(!book.isBook()){
						ForwardHelper.toArticleDetailActivity(getActivity(), book.getTitle());
					}else{
						ActivityNavigator.startNovelDetailActivity(GuwenTopIndexFragment.this.getActivity(), book);
					}
					
				}
			});
			container.addView(view);
			return view;
		}
	};
	

	public void initViewPageView() {
		// Inflated with topicList only for layout parameters; addHeaderView attaches it later.
		final View roomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yuwen_top_index_head_viewpager, topicList, false);
		
		// Looked up by these layout ids; each button opens a different top-index screen.
		guwenButton = roomView.findViewById(R.id.girlBtn);
		gushiButton = roomView.findViewById(R.id.boyBtn);
		gushuButton = roomView.findViewById(R.id.categoryBtn);

		guwenButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForwardHelper.toGuwenTopIndexActivity(GuwenTopIndexFragment.this.getActivity());
			}
		});
		gushiButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForwardHelper.toGushiTopIndexActivity(getActivity());
			}
		});
		gushuButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForwardHelper.toGushuTopIndexActivity(getActivity());
			}
		});
		

		
		
		headerPager = (ViewPager) roomView.findViewById(R.id.viewpager);
		headerPager.setPageTransformer(true, new AlphaPageTransformer());
		// Up to three pages on each side of the current one stay alive.
		headerPager.setOffscreenPageLimit(3);
		headerPager.setPageMargin(20);
		pagerAdapter = new ViewPagerAdapter(bookIds);
		headerPager.setAdapter(pagerAdapter);
		this.headerView = roomView;
		
		pageIndicator = (CirclePageIndicator) roomView.findViewById(R.id.indicator);
		pageIndicator.setViewPager(headerPager);
		// A 3dp radius converted to pixels for this screen.
		pageIndicator.setRadius(DensityUtils.dpToPx(getActivity(), 3));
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
				// Dragging disables pull-to-refresh, and lift or cancel re-enables it; returning
				// false lets the pager still receive every event.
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
		// OVER_SCROLL_NEVER turns off the edge effect at the list ends.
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && topicList != null) {
			loadCachedData();
			if(categories.size() < 1){
				loadRemoteData();
			}
		}
	}

	
	@Override
	public void onRefresh() {
		loadRemoteData();
	}

	/**
	 * Scrolls to the header row and reloads from the network.
	 */
	public void toTop() {
		if (topicList != null) {
			topicList.setSelection(0);
			loadRemoteData();
		}
	}

	private void loadCachedData() {
		// Uses the keyless cache entry that loadRemoteData writes with putCacheBookMall.
		BookMall bookMall = BookDataMan.getBookDataMan().getCacheBookMall();
		if(bookMall != null && bookMall != null && bookMall.getDatas() != null){
			BookDataMan.getBookDataMan().putCacheBookMall(bookMall);
			refreshData(bookMall.getDatas());
		}
	}
	
	private void loadRemoteData(){
		loading = true;
		// With no connection no request is made and the refresh spinner is cleared at once.
		if(AndroidUtils.isNetworkConnected(this.getActivity())){
			BookDataMan.getBookDataMan().pullBookMall(new HttpModuleHandleListener() {
				@Override
				public void onFail(Object arg0, String arg1) {
					// Failure only stops the spinner; shown content is kept.
					swipeContainer.setRefreshing(false);
				}
				
				@Override
				public void onComplete(Object key, Object result) {
					BookMall bookMall = (BookMall) result;
					// A null result or missing category data leaves the screen as it is; the
					// spinner is still stopped after.
					if(bookMall != null && bookMall.getDatas() != null){
						BookDataMan.getBookDataMan().putCacheBookMall(bookMall);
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
     * Category 0 fills the pager, and categories 1 onward go to the list adapter; with 3
     * categories, addBooks gets 2. An empty list does nothing, and one category yields an empty
     * sublist.
     */
    public void refreshData(List<BookMallCategory> datas){
    	if(datas.size() >= 1){
			swipeContainer.setRefreshing(false);
			bookIds.clear();
			bookIds.addAll(datas.get(0).getBookIds());
			// All pages are rebuilt because of POSITION_NONE, and the indicator is relaid out and
			// notified so its dots match.
			pagerAdapter.notifyDataSetChanged();
			pageIndicator.refreshDrawableState();
			pageIndicator.requestLayout();
			pageIndicator.notifyDataSetChanged();
			
			// A live view of datas from index 1, not a copy.
			List<BookMallCategory> subDatas = datas.subList(1, datas.size());
			topicAdapter.addBooks(subDatas);
		}
    }
}
