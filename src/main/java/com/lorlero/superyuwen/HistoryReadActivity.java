/*
 * Lists the locally stored reading history, grouped under date header rows, and lets the user
 * open, delete or clear entries. Each onResume calls loadBooks, which reads the history from
 * ReadHistoryManager through ThreadHelper. In onResult it rewrites books with mergeDateHeaders
 * before handing the list to the adapter. Taps and long presses map the list position to an
 * adapter index with an offset of one. Header rows, which have no id, are ignored.
 */
package com.lorlero.superyuwen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.lorlero.yuwen.book.ActivityNavigator;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.base.view.SwDialog;
import com.tormevex.base.view.SwListDialog;
import com.tormevex.ytool.book.data.Book;

import java.util.ArrayList;
import java.util.List;

public class HistoryReadActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    HistoryReadAdapter adapter;
    List<Book> books = new ArrayList<Book>();
    private EListView listView;
    String listType;
    String displayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rbook_history_read_list);
        listView = (EListView)findViewById(R.id.xListView);

        adapter = new HistoryReadAdapter(HistoryReadActivity.this,new ArrayList<Book>());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        listType = getIntent().getStringExtra("type");
        displayType = getIntent().getStringExtra("showType");
        findViewById(R.id.clearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwDialog dialog = new SwDialog(HistoryReadActivity.this,"清除历史阅读","将会删除所有本地缓存的历史阅读，确定吗？");
                dialog.setOkListener(new SwDialog.DialogListener() {
                    @Override
                    public void handle() {
                        // The stored history is cleared first and then the adapter rows, so the
                        // screen matches the store without a reload.
                        ReadHistoryManager.getInstance().clear();
                        clearData();//清空adt数据
                        ToastUtils.show(HistoryReadActivity.this,"已清除");
                    }
                });
                dialog.show();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracting 1 maps a list-view position to an adapter index, e.g. position 1 to
                // item 0; date headers have a null id and fail the check below.
                Book book =adapter.getItem(position-1);
                if(book != null && book.getId()!= null){
                    // isBook picks the destination: books open by Book object, other entries open
                    // the article screen by title.
                    if(book.isBook()){
                        ActivityNavigator.startNovelDetailActivity(HistoryReadActivity.this,book);
                    }else{
                        ForwardHelper.toArticleDetailActivity(HistoryReadActivity.this,book.getTitle());
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // The row is looked up in the adapter, headers included, with the same offset as
                // a tap; books may be mid-reload.
                final Book book = adapter.getItem(position - 1);
                // Returning false for header rows leaves the long press unconsumed, so no menu
                // appears.
                if(book == null|| book.getId() == null)return false;

                List<String> data = new ArrayList<>();
                data.add("删除");
                SwListDialog dialog = new SwListDialog(HistoryReadActivity.this,data);
                dialog.setItemListener(new SwListDialog.ItemListener() {
                    @Override
                    public void click(int index, String content) {
                        // The menu has one option, so index 0 is delete. The list is reloaded
                        // rather than edited so the date headers are rebuilt.
                        if(index == 0){
                            ReadHistoryManager.getInstance().remove(book);
                            loadBooks();//刷新历史阅读数据
                        }
                    }
                });
                dialog.show();

                return true;
            }
        });

    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes to the stored history made while this screen was
        // paused show up.
        loadBooks();//刷新历史阅读数据
    }

    /**
     * 刷新历史阅读数据
     */
    final void loadBooks() {
        // new Handler() binds to the calling thread's looper, which is the main thread when called
        // from onResume or a dialog callback. It is passed to ThreadHelper together with the
        // listener.
        ThreadHelper.run(new ThreadHelper.ThreadListener() {
            @Override
            public Object getInput() {
                books = ReadHistoryManager.getInstance().getHistory();
                return books;
            }

            @Override
            public void onResult(Object result) {
                // onResult ignores its argument and works on the books field that getInput set.
                // Headers must be merged before updateTailNews copies the rows into the adapter.
                mergeDateHeaders();
                adapter.updateTailNews(books);
            }
        }, new Handler());
    }

    /**
     * 在每个日期的第一条记录前插入日期标题，时间无法解析的记录被跳过
     */
    final void mergeDateHeaders() {
        List<Book> newBooks = new ArrayList<>();
        String lastDate = "";
        // A header is added whenever the date differs from the previous record's, so input sorted
        // by time gives one header per day. For example, records on D1, D1, D2 become H(D1), b1,
        // b2, H(D2), b3.
        for (Book book : books) {
            try {
                long createTime = Long.parseLong(book.getTime());
                String dateStr = TimeUtil.getDate(createTime);
                if (!lastDate.equalsIgnoreCase(dateStr)) {
                    Book dayHeader = new Book();
                    dayHeader.setTitle(dateStr);//日期标题
                    newBooks.add(dayHeader);
                    lastDate = dateStr;
                }
                newBooks.add(book);
            } catch (Exception ignored) {
            }
        }
        // Rewritten in place; updateTailNews then copies the rows, headers included, into the adapter.
        books.clear();
        books.addAll(newBooks);
    }
    public void clearData(){
        // adapter.clear only empties the rows, so this notify call is what redraws the list.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

}
