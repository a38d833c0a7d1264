/*
 * Shows a paged list of classical texts filtered by two tag rows, a form row and a dynasty row,
 * that sit in the list header. onCreate wires the list, builds the header, fills both rows through
 * loadTagFilters and asks for the first page. A tag click stores its code in formCode or
 * dynastyCode and calls onRefresh, which empties the adapter and restarts paging at page 0, while
 * onLoadMore asks for the next page. Every load shares pageIndex and requestCount, so a failed
 * page is asked for again and only the newest answer is appended.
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
 * onRefresh is reached here through tag clicks, since the list's own pull refresh is switched off
 * in onCreate.
 */
public class QueryByTagActicleActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener,EListView.IXListViewListener {

    EListView listView;
    BookCategoryAdapter adapter;

    private String title;

    /**
     * The header is inflated without attaching, because addHeaderView attaches it. It also stores
     * the two FlowLayouts that loadTagFilters fills, so it has to run before that method.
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
        // The adapter gets the books field, which is set when the object is built, so it already
        // exists here although it is declared further down.
        adapter = new BookCategoryAdapter(this, books);
        listView.addHeaderView(createHeaderView(listView));
        listView.setAdapter(adapter);
        // Load-more stays off until a non-empty page arrives, and onComplete turns it on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by 2 to get the adapter index, so position 2 gives
                // book 0. When getItem returns null, the click does nothing.
                Book book = adapter.getItem(position - 2);
                if (book != null) {
                    // Items that are not books open the article screen by title alone. Books open
                    // the novel detail screen with the whole Book.
                    if(!book.isBook()) {
                        ForwardHelper.toArticleDetailActivity(QueryByTagActicleActivity.this, book.getTitle());
                    }else{
                        ActivityNavigator.startNovelDetailActivity(QueryByTagActicleActivity.this, book);
                    }
                }
            }
        });

        TextView textView = (TextView) findViewById(R.id.bannerTitle);
        textView.setText("古诗词");

        // Tags come first, then page 0. That load sends dynastyCode and formCode at their "-1"
        // defaults, which match the first, highlighted tag in each row.
        loadTagFilters();

        loadQueryMore();

    }
    private FlowLayout categoryContainer;
    private FlowLayout typeContainer;
    private void loadTagFilters(){
        // Each entry pairs a display name with the code sent to the server, and every id is -1.
        // The first entry's code "-1" equals formCode's start value, so the initial highlight
        // matches the first query.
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
            searchCategory.setName("诗");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }
        {
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("1");
            searchCategory.setName("词");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }{
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("2");
            searchCategory.setName("曲");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }

        {
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode("3");
            searchCategory.setName("文言文");
            searchCategory.setId(-1L);
            typeCategoryList.add(searchCategory);
        }

        // false sends clicks in this row to formCode.
        addTags(typeCategoryList, typeContainer, "形式：", false);

        List<SearchCategory> categoryCategoryList = new ArrayList<SearchCategory>();
        // Each pair is name, then code. The trailing number is the row index, which is one more
        // than the code; for example, index 6 carries code "5".
        String[][] defaultCategories = new String[][]{
                {"全部", "-1"}, // 0
                {"先秦", "0"}, // 1
                {"两汉", "1"}, // 2
                {"魏晋", "2"},// 3
                {"南北朝", "3"}, // 4
                {"隋代", "4"}, // 5
                {"唐代", "5"}, // 6
                {"五代", "6"}, // 7
                {"宋代", "7"}, // 8
                {"金朝", "8"}, // 9
                {"元代", "9"}, // 10
                {"明代", "10"}, // 11
                {"清代", "11"}// 12
        };

        for (int i = 0; i < defaultCategories.length; i++) {
            String[] category = defaultCategories[i];
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCode(category[1]);
            searchCategory.setName(category[0]);
            searchCategory.setId(-1L);
            categoryCategoryList.add(searchCategory);
        }
        // true sends clicks in this row to dynastyCode.
        addTags(categoryCategoryList, categoryContainer, "朝代：", true);
    }
    /**
     * Rebuilds one tag row and returns how many tags it added. Only the first tag starts
     * highlighted. title is not used here.
     */
    public int addTags(List<SearchCategory> categories, final FlowLayout tagFlowLayout, String title, final boolean dynasty){
        // Clearing first leaves only tags from this call as children, so the click handler can
        // cast every child to TextView.
        tagFlowLayout.removeAllViews();
        int addCount = 0;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SearchCategory category : categories) {
            final TextView tagView = (TextView) inflater.inflate(R.layout.xiaoshuo_query_tags_head_row, tagFlowLayout, false);
            tagView.setText(category.getName());
            // addCount is 0 only for the first category, so that tag alone starts highlighted.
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
                    // Only this row is reset. The other row keeps its highlight and its stored
                    // code, so the query combines both choices.
                    for (int j = 0; j < tagFlowLayout.getChildCount(); j++) {
                        TextView otherTagView = (TextView) tagFlowLayout.getChildAt(j);
                        otherTagView.setBackgroundColor(0xFFFFFFFF);
                        otherTagView.setTextColor(0xFF999999);
                    }
                    tagView.setBackgroundResource(R.drawable.xiaoshuo_query_tags_head_on);
                    tagView.setTextColor(getResources().getColor(R.color.main_color));
                    if(dynasty) {
                        dynastyCode = category.getCode();
                    }else{
                        formCode = category.getCode();
                    }
                    // Reloads from page 0 with the new codes. A click on the tag that is already
                    // selected also reloads.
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
     * -1 means no page has been asked for yet. Each load adds one first, so the first request is
     * for page 0.
     */
    private int pageIndex = -1;
    /** Counts the requests; only the answer to the latest one is shown. */
    private int requestCount = 0;
    private List<Book> books = new ArrayList<Book>();
    /**
     * Both start at "-1", the code of the first tag in each row.
     */
    String formCode = "-1";
    String dynastyCode = "-1";
    /**
     * 加载文章列表
     */
    public void loadQueryMore(){
        // The page index is advanced before the result is known. A failed request takes it back,
        // so the next load asks for that page again.
        pageIndex++;
        // The request is stamped before it is sent. Any later load, refresh included, raises
        // requestCount, so callbacks of older requests see a mismatch and return.
        final int request = ++requestCount;
        BookDataMan.getBookDataMan().queryActiclesByTags(dynastyCode, formCode, pageIndex, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object handle, String error) {
                // A stale failure returns before the decrement, because pageIndex now belongs to a
                // newer request. For example, page 3 is pending and the user taps a tag: pageIndex
                // goes to -1 and then 0, and requestCount goes from 4 to 5. A late failure of
                // request 4 must not drop pageIndex to -1.
                if (request != requestCount) return;
                pageIndex--;
                listView.stopLoadMore();
            }

            @Override
            public void onComplete(Object handle, Object param) {
                // An answer sent before the last refresh belongs to other tags or another page.
                if (request != requestCount) return;
                BooksList booksList = (BooksList) param;
                List<Book> bookList = booksList.getDatas();
                // A missing or empty list ends paging, turning load-more off and showing a toast.
                // A non-empty page is appended and turns load-more on.
                if (bookList == null || bookList.size() == 0) {
                    listView.setPullLoadEnable(false);
                    ToastUtils.show("没有书籍啦");
                } else {
                    adapter.appendBooks(bookList);
                    listView.setPullLoadEnable(true);
                }
                // stopLoadMore runs on both paths, so the list's loading state ends either way.
                listView.stopLoadMore();
            }
        });
    }

    public void clearData(){
        // onRefresh calls this before fetching page 0, so new results are not appended after the
        // old rows.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        // Set to -1 so that the increment in loadQueryMore yields page 0.
        pageIndex = -1;
        clearData();
        loadQueryMore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
