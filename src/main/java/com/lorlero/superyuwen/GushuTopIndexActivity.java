/*
 * Shows a screen of book collections: a header with two navigation buttons and a paging carousel
 * of featured books, above a list of category rows. On resume, cached data stored under the key
 * "gushu" is shown first, and then a network fetch may follow. Both paths end in refreshData,
 * which puts the first category's books into the carousel and hands the remaining categories to
 * the list adapter. The pager adapter holds the same list object as the books field, so refilling
 * that list and notifying is how the carousel updates. Pull-to-refresh and toTop fetch again, and
 * touches on the pager switch pull-to-refresh off while a drag is in progress.
 */
package com.lorlero.superyuwen;

import android.annotation.SuppressLint;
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

public class GushuTopIndexActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private GuwenTopAdapter<BookMallCategory> topAdapter;
    private View headerView;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ArrayList<BookMallCategory> categories = new ArrayList<BookMallCategory>();
    private boolean isLoading = false;
    private boolean needsInitialLoad = true;
    /**
     * List shared by reference with pagerAdapter; it is refilled in place, never replaced, so the
     * adapter always sees the current carousel items.
     */
    private List<Book> books = new ArrayList<Book>();
    private ViewPagerAdapter pagerAdapter;
    SwipeRefreshLayout refreshLayout;
    private String indexTopKey = "indextop";
    /**
     * Index of the carousel page most recently reported as selected through the indicator's
     * listener; it stays 0 until a page change is reported.
     */
    int currentPage;

    /**
     * Builds headerView and wires the pager and indicator; onCreate must call this before
     * addHeaderView, because headerView is only assigned here.
     */
    public void initViewPageView() {
        LayoutInflater inflator = LayoutInflater.from(this);
        // Passing listView as the parent with attachToRoot false gives the layout suitable params
        // without attaching it; the list attaches it later as a header.
        View v = inflator.inflate(R.layout.yuwen_gushi_top_index_head_viewpager, listView, false);

        TextView hotText = (TextView) v.findViewById(R.id.hotText);
        TextView categoryText = (TextView) v.findViewById(R.id.categoryText);
        hotText.setText("经典古书");
        categoryText.setText("古书分类");
        View hotBtn = v.findViewById(R.id.hotBtn);
        View categoryBtn = v.findViewById(R.id.categoryBtn);
        hotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startQueryCategoryBookActivity(GushuTopIndexActivity.this,"gushubest","古书经典");
            }
        });
        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.toQueryByTagBookActivity(GushuTopIndexActivity.this);
            }
        });

        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        viewPager.setPageTransformer(true, new AlphaPageTransformer());
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // destroyed and rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setPageMargin(20);

        pagerAdapter = new ViewPagerAdapter(books);
        viewPager.setAdapter(pagerAdapter);
        headerView = v;

        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // The dot radius is given as 3dp converted to pixels, so the dots keep the same physical
        // size on screens of different density.
        indicator.setRadius(DensityUtils.dpToPx(this, 3));
        indicator.setStrokeColor(0xFFFFFFFF);
        indicator.setStrokeWidth(1);
        indicator.setFillColor(getResources().getColor(R.color.main_color));
        // A page color of 0 is fully transparent in ARGB, so unselected dots show only their white
        // stroke.
        indicator.setPageColor(0);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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

        // Disable pull-to-refresh while the pager is being dragged
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN leaves the refresh layout alone, so a plain tap does not disable it;
                // only movement does, and up or cancel always turns it back on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still performs its own
                // swiping.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yuwen_gushu_top);
        listView = (ListView) this.findViewById(R.id.topicList);
        setOverScrollMode();


        // The categories list is handed to the adapter at construction; later data arrives through
        // addBooks in refreshData.
        topAdapter = new GuwenTopAdapter(this, categories);
        initViewPageView();
        // The header is added before setAdapter, an order that older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(topAdapter);

        // refreshLayout is assigned after initViewPageView, which is fine because the pager's
        // touch listener only reads it when a touch arrives.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);


        // The spinner cycles through the app's main color and three stock holo colors.
        refreshLayout.setColorScheme(R.color.main_color,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens only while no categories are held; a resume with data already on screen
        // triggers nothing.
        if (categories.size() < 1) {
            loadCachedData();
            // After the cache is applied, the network is hit on the first such resume, or on any
            // resume where categories is still empty.
            if (needsInitialLoad || categories.size() < 1) {
                needsInitialLoad = false;
                fetchRemoteData();
            }
        }
    }

    @Override
    public void onRefresh() {
        fetchRemoteData();
    }

    /**
     * Scrolls the list back to its first row and reloads from the network; before onCreate, when
     * listView is still null, it does nothing.
     */
    public void toTop() {
        if (listView != null) {
            listView.setSelection(0);
            fetchRemoteData();
        }
    }

    /**
     * Reads the mall that fetchRemoteData last stored under "gushu"; a missing mall or one with
     * null data leaves the screen unchanged.
     */
    private void loadCachedData() {
        BookMall b = BookDataMan.getBookDataMan().getCacheBookMall("gushu");
        if (b != null) {
            if (b != null) {
                if (b.getDatas() != null) {
                    refreshData(b.getDatas());
                }
            }
        }
    }

    private void fetchRemoteData() {
        isLoading = true;
        // Without a connection no request is made; the spinner is simply stopped so a
        // pull-to-refresh does not spin forever.
        if (AndroidUtils.isNetworkConnected(this)) {
            BookDataMan.getBookDataMan().pullBookMallByGushu(new HttpModuleHandleListener() {
                @Override
                public void onFail(Object o, String s) {
                    // A failed request keeps whatever is on screen and only stops the spinner.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onComplete(Object o, Object result) {
                    BookMall b = (BookMall) result;
                    if (b != null) {
                        if (b != null) {
                            if (b.getDatas() != null) {
                                // The result is cached before it is displayed, so the next
                                // loadCachedData shows this response even before the network
                                // answers.
                                BookDataMan.getBookDataMan().putCacheBookMall(b, "gushu");
                                refreshData(b.getDatas());
                            }
                        }
                    }
                    // Runs even when the result is null or has no data, so the spinner stops on
                    // every completed request.
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The first category feeds the header pager, the remaining ones the list.
     */
    public void refreshData(List<BookMallCategory> datas) {
        // An empty list is ignored, so a bad response never clears the carousel or the list.
        if (datas.size() >= 1) {
            refreshLayout.setRefreshing(false);
            books.clear();
            books.addAll(datas.get(0).getBookIds());
            // Because getItemPosition returns POSITION_NONE, this notify makes the pager drop and
            // rebuild every page for the new books.
            pagerAdapter.notifyDataSetChanged();
            indicator.refreshDrawableState();
            indicator.requestLayout();
            indicator.notifyDataSetChanged();
            // For example, with 4 categories the carousel gets category 0's books and the list
            // gets the other 3 as rows; with exactly 1 the list is emptied.
            List<BookMallCategory> subList = datas.subList(1, datas.size());
            topAdapter.addBooks(subList);
        }
    }

    /**
     * Pager adapter for the header carousel; it reads the activity's books list directly, so its
     * count follows every refill.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<Book> books;

        public ViewPagerAdapter(List<Book> books) {
            this.books = books;
        }

        /**
         * Page views keyed by position in a weak-keyed map, so a rebuilt page can reuse the view
         * it had before.
         */
        private Map viewCache = new WeakHashMap();

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed on each notify, forcing all visible pages to be
            // instantiated again with current data.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the view cached for this position rather than the passed object, but leaves
            // it in the cache for reuse.
            container.removeView((View) viewCache.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // A cached view is reused; its label, title, image and click target are rebound on
            // every call.
            View v = (View) viewCache.get(position);
            final Book book = books.get(position);
            if (v == null) {
                LayoutInflater inflator = LayoutInflater.from(GushuTopIndexActivity.this);
                // Inflated against viewPager only to obtain layout params; it is attached to the
                // container further down.
                v = inflator.inflate(R.layout.yuwen_top_index_head, viewPager, false);

                viewCache.put(position, v);
            }
            TextView label = (TextView) v.findViewById(R.id.label);
            label.setText(book.getTitle());

            TextView titleView = (TextView) v.findViewById(R.id.title);
            ImageView imageView = (ImageView) v.findViewById(R.id.mainimage);

            if (titleView != null) titleView.setText(book.getTitle());
            if (imageView != null) {
                // The large image is preferred, and the main image is used only when no large
                // image URL exists.
                if (book.getBigImgUrl() != null) {
                    ImageManager.bindImage(imageView, book.getBigImgUrl());
                } else {
                    ImageManager.bindImage(imageView, book.getMainImage());
                }
            }

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Entries that are not books open an article detail by title; books open the
                    // novel detail screen.
                    if (!book.isBook()) {
                        ForwardHelper.toArticleDetailActivity(GushuTopIndexActivity.this, book.getTitle());
                    } else {
                        ActivityNavigator.startNovelDetailActivity(GushuTopIndexActivity.this, book);
                    }
                }
            });
            container.addView(v);
            // The view itself is the page key, which isViewFromObject compares by identity.
            return v;
        }

    }
}
