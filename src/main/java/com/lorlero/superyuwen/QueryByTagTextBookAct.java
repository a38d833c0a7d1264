/*
 * Lists textbook poems in pages, filtered by two rows of tags in the list header: school level
 * (form) and textbook edition. A tap on a tag stores its code in formCode or textbookCode and
 * calls onRefresh. onRefresh resets the page, clears the adapter and asks BookDataMan for page 0
 * again; each non-empty answer is appended to the adapter. requestCount numbers the requests so
 * that an answer arriving after a newer request is dropped. Pull-to-refresh and pull-to-load-more
 * are turned off, so the first page and tag taps are the only loads.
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

import com.lorlero.yuwen.book.BookListAdapter;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.base.view.FlowLayout;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;
import com.tormevex.ytool.book.data.TextBookList;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表页面。 增加查询
 */
public class QueryByTagTextBookAct extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    EListView listView;
    BookListAdapter adapter;

    private String selectedTag;

    private FlowLayout categoryContainer;
    private FlowLayout typeContainer;

    /**
     * Starts at -1 because loadQueryMore increments before querying, so the first request asks for
     * page 0.
     */
    private int page = -1;
    /** Counts the requests; only the answer to the latest one is shown. */
    private int requestCount = 0;

    private List<BooksList> books = new ArrayList<BooksList>();

    /**
     * Both codes start as "0". That is the code of the second tag in each row, which addTags
     * highlights at first (i == 1), so the highlight matches the first query.
     */
    String formCode = "0";
    String textbookCode = "0";

    private View createHeaderView(ViewGroup parent) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.xiaoshuo_query_tags_header, parent, false);

        categoryContainer = (FlowLayout) headerView.findViewById(R.id.categoryContainer);
        typeContainer = (FlowLayout) headerView.findViewById(R.id.typeContainer);

        return headerView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoshuo_query_tag_list);
        listView = (EListView) findViewById(R.id.xListView);
        adapter = new BookListAdapter(this, books);
        adapter.setActivity(this);
        // createHeaderView also assigns categoryContainer and typeContainer. It must therefore run
        // before initCategories, which fills them.
        listView.addHeaderView(createHeaderView(listView));
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });

        TextView bannerTitle = (TextView) findViewById(R.id.bannerTitle);
        bannerTitle.setText("古诗词");

        initCategories();
        loadQueryMore();

    }

    private void initCategories() {

        List<SearchCategory> tagsCategoryList = new ArrayList<SearchCategory>();
        SearchCategory search = new SearchCategory();
        // The first tag in each row uses code "-1". Every tag gets id -1.
        search.setCode("-1");
        search.setName("全部");
        search.setId(-1L);
        tagsCategoryList.add(search);

        SearchCategory search1 = new SearchCategory();
        search1.setCode("0");
        search1.setName("小学");
        search1.setId(-1L);
        tagsCategoryList.add(search1);

        SearchCategory search2 = new SearchCategory();
        search2.setCode("1");
        search2.setName("初中");
        search2.setId(-1L);
        tagsCategoryList.add(search2);

        SearchCategory search3 = new SearchCategory();
        search3.setCode("2");
        search3.setName("高中");
        search3.setId(-1L);
        tagsCategoryList.add(search3);

        // The school-level row goes into typeContainer with textbook false, so its taps set
        // formCode. The edition row goes into categoryContainer and sets textbookCode.
        addTags(tagsCategoryList, typeContainer, "形式：", false);

        List<SearchCategory> categoryList = new ArrayList<SearchCategory>();

        // Each pair is display name, then the code sent in the query.
        String[][] types = new String[][]{
                {"全部", "-1"},
                {"人教", "0"},
                {"鲁教", "1"},
                {"冀教", "2"},
                {"北京", "3"},
                {"北师大", "4"},
                {"粤教", "5"},
                {"苏教", "6"}};

        for (String[] type : types) {

            SearchCategory category = new SearchCategory();
            category.setCode(type[1]);
            category.setName(type[0]);
            category.setId(-1L);
            categoryList.add(category);

        }

        addTags(categoryList, categoryContainer, "教材：", true);

    }

    public int addTags(List<SearchCategory> categoryList, final FlowLayout categoryLayout, String title, final boolean textbook) {

        // Existing children are removed first, so calling this again replaces the row instead of
        // appending to it.
        categoryLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(this);

        int i = 0;

        for (final SearchCategory category : categoryList) {
            final TextView view = (TextView) mInflater.inflate(
                    R.layout.xiaoshuo_query_tags_head_row, categoryLayout, false);
            view.setText(category.getName());
            // Only the tag at index 1 starts highlighted; every other tag gets a white background
            // and grey text.
            if (i == 1) {
                view.setBackgroundResource(R.drawable.xiaoshuo_query_tags_head_on);
                view.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                view.setBackgroundColor(0xffffffff);
                view.setTextColor(0xff999999);
            }
            categoryLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets every child of this row, then highlights the tapped one. Each child
                    // must be a TextView, as every view added by addTags is.
                    for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                        TextView v2 = (TextView) categoryLayout.getChildAt(i);
                        v2.setBackgroundColor(0xffffffff);
                        v2.setTextColor(0xff999999);
                    }

                    view.setBackgroundResource(R.drawable.xiaoshuo_query_tags_head_on);
                    view.setTextColor(getResources().getColor(R.color.main_color));

                    if (textbook) {
                        textbookCode = category.getCode();
                    } else {
                        formCode = category.getCode();
                    }

                    // Every tap, even on the tag already selected, clears the list and reloads
                    // from page 0.
                    onRefresh();

                }
            });

            i++;

        }

        // Returns how many tags were added to the row.
        return i;
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in onCreate; if it is triggered anyway, it only shows a toast and
        // stops the indicator.
        ToastUtils.show("没有更多了");
        listView.stopLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadQueryMore() {

        page++;
        // This call's number. onComplete compares it with requestCount, which a later refresh will
        // have raised.
        final int request = ++requestCount;

        BookDataMan.getBookDataMan().queryBookActiclesByTags(textbookCode, formCode, page, new HttpModuleHandleListener() {

            @Override
            public void onFail(Object obj, String msg) {
                // A failure only stops the indicator. Nothing is shown, and page stays advanced.
                listView.stopLoadMore();
            }

            @Override
            public void onComplete(Object obj, Object result) {
                // An answer sent before the last refresh belongs to other tags.
                if (request != requestCount) return;

                // Assumes the result of this query is a TextBookList.
                TextBookList textBookList = (TextBookList) result;
                List<BooksList> datas = textBookList.getDatas();
                // A null or empty page shows a toast and leaves the list as it was.
                if (datas != null && datas.size() != 0) {

                    adapter.addBooks(datas);
                } else {
                    ToastUtils.show("没有书籍啦");

                }

                listView.stopLoadMore();

            }
        });

    }

    public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Example: on page 3 after a tag tap, page becomes -1, the list empties, and loadQueryMore
        // asks for page 0 with a new request number. A late answer carrying the old number is then
        // ignored.
        page = -1;
        clearData();
        loadQueryMore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the activity here, then the key event still goes on to the default handling.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
