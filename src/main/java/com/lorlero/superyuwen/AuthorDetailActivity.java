/*
 * Shows one author's page. A header holds the name, the dynasty and a collapsible description, and
 * below it an expandable list has a single group of the author's articles. A button adds the
 * author to the collection or removes them. The name comes from the intent extra "author".
 * onCreate tints the status bar, builds the views, then starts two requests: one for the author's
 * details and one for the article list. The author field stays null until the detail request
 * completes, and both header clicks and the collect button do nothing until then.
 */
package com.lorlero.superyuwen;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.article.Article;
import com.lorlero.superyuwen.article.ArticleDataMan;
import com.lorlero.superyuwen.article.ArticleList;
import com.lorlero.superyuwen.collect.AuthorCollection;
import com.lorlero.yuwen.view.DetailWordsBox;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ytool.book.data.Author;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailActivity extends ETActivity {
    ExpandableListView listView;
    TextView dynastyText;
    TextView infoText;
    DetailWordsBox wordsBox;
    ImageView infoImage;
    ImageView collectButton;
    /**
     * Built only when the article request completes.
     */
    ArticleExpandableListAdapter adapter;
    /**
     * Null until pullAuthorDetail completes; the click handlers check it before using it.
     */
    Author author;
    /**
     * Set by the article request; the child click listener reads from its list by position.
     */
    ArticleList articleList;
    List<String> articleTitles;
    /**
     * Group labels for the list; each completed article load adds one label.
     */
    List<String> sectionTitles = new ArrayList<String>();
    private ImageView headerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar gets the main colour. From Lollipop on, the window's
        // own status bar colour is set; on KitKat the bar is made translucent and
        // SystemBarTintManager paints a view behind it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(
                        R.color.main_color
                ));
            } else {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                SystemBarTintManager mTintManager = new SystemBarTintManager(this);
                mTintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));
                mTintManager.setStatusBarTintEnabled(true);
            }

        }
        // Must come before initViews, which looks up its views in this layout.
        setContentView(R.layout.activity_author_detail);

        initViews();
        // The same name keys both loads; each has its own listener, and neither listener reads
        // what the other sets.
        String authorName = getIntent().getStringExtra("author");
        loadAuthorDetail(authorName);
        loadAuthorArticles(authorName);
    }

    private View createHeaderView(ViewGroup parent){
        // Uses the list as parent for layout params but does not attach the view; addHeaderView
        // does that.
        return LayoutInflater.from(AuthorDetailActivity.this).inflate(R.layout.author_header_layout,parent,false);
    }

    private void initViews(){

        listView = (ExpandableListView) findViewById(R.id.xListView);
        View headerView = createHeaderView(listView);
        wordsBox = (DetailWordsBox) headerView.findViewById(R.id.detail_wordsbox);
        dynastyText = (TextView) headerView.findViewById(R.id.dynasty_text);
        infoText = (TextView) headerView.findViewById(R.id.author_info);
        infoImage = (ImageView) headerView.findViewById(R.id.author_info_img);

        // Toggles the description and swaps the arrow icon: down when the text is hidden, up when
        // it is shown.
        headerView.findViewById(R.id.author_info_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(author != null) {
                    if (infoText.getVisibility() != View.GONE) {
                        infoImage.setBackgroundResource(R.drawable.icon_down);
                        infoText.setVisibility(View.GONE);
                    } else {
                        infoImage.setBackgroundResource(R.drawable.icon_up);
                        infoText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // Added before setAdapter, which is called only later in the article callback; older
        // platform versions require the header first.
        listView.addHeaderView(headerView);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only one group exists, so childPosition indexes articleList directly and matches
                // articleTitles, which was built from that list in the same order.
                Article article = articleList.getDatas().get(childPosition);
                ForwardHelper.toArticleDetailActivity(AuthorDetailActivity.this,article.getTitle());
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        // Removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);

        collectButton = (ImageView) findViewById(R.id.btn_collect);

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(author != null) {
                    // The icon and the toast change at once, while the remove or add call itself
                    // is handed to ThreadHelper.run.
                    if (AuthorCollection.getInstance().isCollected(author.getName())) {
                        collectButton.setBackgroundResource(R.drawable.icon_collection_not_detail);
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                AuthorCollection.getInstance().removeAuthor(author);
                            }

                        });
                        ToastUtils.show("取消收藏");
                    } else {
                        collectButton.setBackgroundResource(R.drawable.icon_collection_detail);
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                AuthorCollection.getInstance().addAuthor(author);
                            }

                        });
                        ToastUtils.show("收藏成功");
                    }
                }
            }
        });
    }

    private void loadAuthorDetail(String name){
        // An empty name skips the request, which leaves the header blank and author null.
        if(!name.isEmpty()) {
            ArticleDataMan.getArticleDataMan().pullAuthorDetail(new HttpModuleHandleListener() {
                @Override
                public void onFail(Object param, String errorMsg) {

                }

                @Override
                public void onComplete(Object param, Object result) {
                    // The result is cast to Author, the type this request delivers.
                    author = (Author) result;
                    infoText.setText(author.getDescription());
                    wordsBox.setText(author.getName());
                    // Asks for a new layout so the custom box measures itself again for the new
                    // name.
                    wordsBox.requestLayout();
                    dynastyText.setText(author.getDynasty());
                    // The collect icon is set from the stored collection only after the details
                    // arrive.
                    if (AuthorCollection.getInstance().isCollected(author.getName())) {
                        collectButton.setBackgroundResource(R.drawable.icon_collection_detail);
                    }else{
                        collectButton.setBackgroundResource(R.drawable.icon_collection_not_detail);
                    }
                }
            }, name);
        }
    }

    private void loadAuthorArticles(String name){
        if(!name.isEmpty()) {
            ArticleDataMan.getArticleDataMan().pullArticleByAuthor(new HttpModuleHandleListener() {
                @Override
                public void onFail(Object param, String errorMsg) {

                }

                @Override
                public void onComplete(Object param, Object result) {
                    articleList = (ArticleList) result;
                    articleTitles = new ArrayList<String>();
                    // The single group label; each completed load appends another.
                    sectionTitles.add("作品列表");
                    for (Article a : articleList.getDatas()) {
                        articleTitles.add(a.getTitle());
                    }

                    // One child list per group; index 0 holds the article titles under the one
                    // label.
                    List<List<String>> childLists = new ArrayList<List<String>>();
                    childLists.add(articleTitles);
                    adapter = new ArticleExpandableListAdapter(AuthorDetailActivity.this, sectionTitles, childLists);
                    listView.setAdapter(adapter);

                }
            },name);
        }
    }
}
