/*
 * Shows a paged book list filtered by a single category row placed in the list header. onCreate
 * sets up the list and header, fills the row through loadTagFilters and requests page 0. A tag
 * click saves its code in categoryCode and calls onRefresh, which clears the adapter and starts
 * again from page 0, while onLoadMore fetches the next page. All loads share pageIndex and
 * requestCount. The index is advanced before each request and taken back on failure, and the
 * counter lets only the newest request's answer count.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorlero.yuwen.book.ActivityNavigator;
import com.lorlero.yuwen.book.BookCategoryAdapter;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.base.view.FlowLayout;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag clicks are what call onRefresh here, because pull refresh on the list is disabled in
 * onCreate.
 */
public class QueryByTagBookActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener,EListView.IXListViewListener {

    EListView listView;
    BookCategoryAdapter adapter;
    private String title;
    /**
     * The header is inflated unattached so that addHeaderView can attach it. The containers it
     * stores must exist before loadTagFilters runs.
     */
    private View createHeaderView(ViewGroup container){
        View rootView = LayoutInflater.from(this).inflate(R.layout.xiaoshuo_query_tags_header, container, false);
        categoryContainer = (FlowLayout) rootView.findViewById(R.id.categoryContainer);
        typeContainer = (FlowLayout) rootView.findViewById(R.id.typeContainer);
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoshuo_query_tag_list);
        listView = (EListView) findViewById(R.id.xListView);
        // books is created along with the object, so the adapter receives a ready list even though
        // the field is declared lower down.
        adapter = new BookCategoryAdapter(this, books);
        listView.addHeaderView(createHeaderView(listView));
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 2 turns a list position into an adapter index, so position 2 is item
                // 0. A null item makes the click a no-op.
                Book book = adapter.getItem(position - 2);
                if (book != null) {
                    // isBook selects the destination: an article screen keyed by title, or the
                    // novel detail screen given the Book itself.
                    if(!book.isBook()) {
                        ForwardHelper.toArticleDetailActivity(QueryByTagBookActivity.this, book.getTitle());
                    }else{
                        ActivityNavigator.startNovelDetailActivity(QueryByTagBookActivity.this, book);
                    }
                }
            }
        });

        // The row is built before the first request, which goes out with categoryCode at "-1", the
        // code of the highlighted first tag.
        loadTagFilters();
        loadQueryMore();

    }

    private FlowLayout categoryContainer;
    private FlowLayout typeContainer;
    private void loadTagFilters(){
        // Codes "0" to "3" are sent to the server as categoryCode. The first entry's "-1" matches
        // the field's starting value, and every id is -1.
        List<SearchCategory> typeCategoryList = new ArrayList<SearchCategory>();
        {
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("-1");
            searchCategory.setName("全部");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }
        {

            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("0");
            searchCategory.setName("经部");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }
        {
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("1");
            searchCategory.setName("史部");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }{
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("2");
            searchCategory.setName("子部");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }
        {
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("3");
            searchCategory.setName("集部");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }
        // There is only one row, so every tag click writes categoryCode.
        addTags(typeCategoryList, typeContainer, "分类：");
    }
    /**
     * Clears and refills the row and returns the tag count. The first tag is highlighted, and
     * title is not used.
     */
    public int addTags(List<SearchCategory> categories, final FlowLayout tagFlowLayout, String title){
        // Removing old children first means every child the click loop casts is a tag TextView
        // made below.
        tagFlowLayout.removeAllViews();
        int addCount = 0;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SearchCategory category : categories) {
            final TextView tagView = (TextView) inflater.inflate(R.layout.xiaoshuo_query_tags_head_row, tagFlowLayout, false);
            tagView.setText(category.getName());
            // Only the first category is added while addCount is still 0, so only it starts
            // highlighted.
            if (addCount == 0) {
                tagView.setBackgroundResource(R.drawable.xiaoshuo_query_tags_head_on);
                tagView.setTextColor(getResources().getColor(R.color.main_color));
            }else {
                tagView.setBackgroundColor(0xFFFFFFFF);
                tagView.setTextColor(0xFF999999);
            }
            tagFlowLayout.addView(tagView);

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All tags in the row are reset to white with grey text, and then the clicked
                    // one is highlighted, so only one is marked at a time.
                    for (int j = 0; j < tagFlowLayout.getChildCount(); j++) {
                        TextView otherTagView = (TextView) tagFlowLayout.getChildAt(j);
                        otherTagView.setBackgroundColor(0xFFFFFFFF);
                        otherTagView.setTextColor(0xFF999999);
                    }
                    tagView.setBackgroundResource(R.drawable.xiaoshuo_query_tags_head_on);
                    tagView.setTextColor(getResources().getColor(R.color.main_color));
                    categoryCode = category.getCode();
                    // Reloads from page 0 with the chosen code. Clicking the current tag also
                    // reloads.
                    onRefresh();
                }
            });
            addCount++;
        }
        return addCount;
    }


    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * -1 stands for nothing requested yet. The increment at the start of each load makes the first
     * page 0.
     */
    private int pageIndex = -1;
    /** Counts the requests; only the answer to the latest one is shown. */
    private int requestCount = 0;
    private List<Book> books = new ArrayList<Book>();
    String categoryCode = "-1";
    /**
     * 加载书籍列表
     */
    public void loadQueryMore(){
        // Advanced before the request. A failure takes it back, so the next load asks for the
        // same page again.
        pageIndex++;
        // Each later load or refresh raises requestCount, so any callback holding an older number
        // returns without effect.
        final int request = ++requestCount;
        BookDataMan.getBookDataMan().queryBooksByTags(categoryCode, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object handle, String error) {
                // A stale failure must not decrement, since pageIndex now tracks the newer
                // request. For example, if page 2 was pending when a tag was tapped, pageIndex is
                // 0 after the refresh, and decrementing would leave it at -1.
                if (request != requestCount) return;
                pageIndex--;
                listView.stopLoadMore();
            }

            @Override
            public void onComplete(Object handle, Object param) {
                // An answer sent before the last refresh belongs to another tag or page.
                if (request != requestCount) return;
                BooksList booksList = (BooksList) param;
                List<Book> bookList = booksList.getDatas();
                // An empty or null page switches load-more off and shows a toast. Otherwise the
                // books are appended and load-more is switched on.
                if (bookList == null || bookList.size() == 0) {
                    listView.setPullLoadEnable(false);
                    ToastUtils.show("没有书籍啦");
                } else {
                    adapter.appendBooks(bookList);
                    listView.setPullLoadEnable(true);
                }
                // This runs for both outcomes, so the list leaves its loading state either way.
                listView.stopLoadMore();
            }
        });
    }

    public void clearData(){
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Starting at -1 makes the following load request page 0 after the adapter has been
        // emptied.
        pageIndex = -1;
        clearData();
        loadQueryMore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event then still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
