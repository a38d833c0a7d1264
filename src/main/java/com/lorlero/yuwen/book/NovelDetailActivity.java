/*
 * Shows a novel's detail screen: a header with vertical title, author, size, chapter count,
 * description and shelf button above an expandable list of sections and their articles. onCreate
 * tints the status bar by API level, reads the book from the "book" intent extra and wires the
 * header views to listeners that are given this activity. On the first resume it shows any
 * NovelsList cached as JSON in preferences, then pulls a fresh one through
 * NovelDetailLoadListener. showNovels uses only the first novel in the list and rebuilds the
 * section titles and article lists for the adapter. It also rewrites the book's chapters to match,
 * so indexOfChapter can map an article id to its flat position.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.superyuwen.BookDetailExpandableListAdapter;
import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.view.VerticalTextView;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.NovelActicle;
import com.tormevex.ytool.book.data.NovelSection;
import com.tormevex.ytool.book.data.NovelsList;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelDetailActivity extends ETActivity {
    private TextView titleView;
    ImageView parentImage;
    private TextView sizeView;
    private TextView chapterView;
    TextView descView;

    private TextView authorView;
    private TextView readButton;
    TextView saveButton;

    private ExpandableListView listView;
    private BookDetailExpandableListAdapter sectionAdapter;
    Book book;
    NovelsList novels;
    private boolean firstResume = true;

    private View headerContainer;
    private View subContainer;

    private VerticalTextView verticalTitle;
    private ImageView coverImage;
    private TextView subtitleLabel;
    private TextView authorLabel;

    /**
     * Kept parallel with sectionArticles, one entry per section at the same index; the adapter
     * reads both.
     */
    private List<String> sectionTitles = new ArrayList<String>();

    List<List<NovelActicle>> sectionArticles = new ArrayList<List<NovelActicle>>();
    /**
     * Total article count across all sections, shown in the header.
     */
    private int chapterCount = 0;

    /**
     * The parent only supplies layout params; the views inside are looked up in initViews.
     */
    private View createHeader(ViewGroup parent) {
        View container = LayoutInflater.from(this).inflate(R.layout.novel_detail_header, parent, false);

        return container;
    }

    private com.readystatesoftware.systembartint.SystemBarTintManager statusBarTint;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_detail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21
                this.getWindow().setStatusBarColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            } else {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                statusBarTint.setStatusBarTintColor(getResources().getColor(com.tormevex.base.R.color.main_color));
                statusBarTint.setStatusBarTintEnabled(true);

            }
        }

        book = (Book) getIntent().getSerializableExtra("book");

        initViews();
    }

    private void initViews() {
        listView = (ExpandableListView) findViewById(R.id.xListView);
        View headerView = createHeader(listView);
        listView.addHeaderView(headerView);

        verticalTitle = (VerticalTextView) headerView.findViewById(R.id.bg_title);
        parentImage = (ImageView) headerView.findViewById(R.id.parentIV);
        subContainer = headerView.findViewById(R.id.subContainer);
        authorView = (TextView) headerView.findViewById(R.id.bg_author);
        titleView = (TextView) headerView.findViewById(R.id.titleText);
        sizeView = (TextView) headerView.findViewById(R.id.sizeText);
        chapterView = (TextView) headerView.findViewById(R.id.chapterText);
        descView = (TextView) headerView.findViewById(R.id.descContent);
        saveButton = (TextView) headerView.findViewById(R.id.saveBtn);
        readButton = (TextView) headerView.findViewById(R.id.readBtn);

        saveButton.setOnClickListener(new AddRemoveFavoriteListener(this));
        listView.setOnGroupExpandListener(new NovelGroupExpandListener(this));
        // A null indicator hides the default expand arrows.
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new NovelChildClickListener(this));
        readButton.setOnClickListener(new NovelActionClickListener(this));
    }

    /**
     * Returns the 0-based position of the first chapter whose id equals chapter. It returns 0 when
     * chapter is null or not found, the same as a match on the first chapter. Ids [7, 9, 12] with
     * 9 give 1. The book's chapter list must be non-null.
     */
    public int indexOfChapter(Long chapter) {
        int index = 0;

        for (BookChapter chp : book.getChapters()) {
            if (chapter != null && chapter.equals(chp.getChapter())) {
                return index;
            }
            index++;
        }
        return 0;
    }

    public void showNovels(NovelsList list) {
        // A null or empty list leaves the screen as it was, so an empty reply does not wipe
        // content shown from the cache.
        if (list.getDatas() == null || list.getDatas().size() < 1) {
            return;
        }

        sectionTitles.clear();
        sectionArticles.clear();

        // The count is reset to 0 before the sections are summed.
        int chapterTotal = 0;
        chapterCount = chapterTotal;

        // Only the first novel's sections are used. The book's chapter list must be non-null
        // because it is cleared in place.
        int length = list.getDatas().get(0).getSections().size();
        book.getChapters().clear();

        for (int k = 0; k < length; k++) {
            sectionTitles.add(list.getDatas().get(0).getSections().get(k).getTitle());
        }

        for (int k = 0; k < length; k++) {
            sectionArticles.add(list.getDatas().get(0).getSections().get(k).getDatas());
            // Running total: sections of 5 and 8 articles give chapterCount 13. Each section's
            // article list is dereferenced here, so it must be non-null at this point.
            chapterTotal += list.getDatas().get(0).getSections().get(k).getDatas().size();
            chapterCount = chapterTotal;

            // Appends this section's chapters to book's chapters, which were cleared above, so a
            // second call does not add them again.
            for (NovelSection section : list.getDatas().get(0).getSections().subList(k, k + 1)) {
                List<NovelActicle> chapters = section.getDatas();
                if (chapters != null) {
                    for (NovelActicle chp : chapters) {
                        // Each article becomes a BookChapter with its title, a fixed size of 100,
                        // and its id as the chapter key that indexOfChapter matches.
                        BookChapter chapter = new BookChapter();
                        chapter.setName(chp.getTitle());
                        chapter.setSize(100);
                        chapter.setChapter(chp.getId());
                        book.getChapters().add(chapter);
                    }
                }
            }
        }

        // A new adapter is built on each call, over the same two lists.
        sectionAdapter = new BookDetailExpandableListAdapter(NovelDetailActivity.this, sectionTitles, sectionArticles);
        listView.setAdapter(sectionAdapter);

        verticalTitle.setText(book.getTitle());
        authorView.setText(book.getAuthor());

        titleView.setText(book.getTitle());
        sizeView.setText(book.toBookSizeStr());
        chapterView.setText("总共" + chapterCount + "章节");

        // Same shelf styling as the book detail screen, looked up by the book id in the local
        // database.
        if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
            saveButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
            saveButton.setText("从书架移除");
        } else {
            saveButton.setBackgroundResource(R.drawable.btn_round_border_btn);
            saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            saveButton.setText("加入书架");
        }

        // With a subtitle, the description area is shown with an up-arrow image whose clicks go to
        // NovelDescToggleListener; without one, the area is hidden.
        if (!TextUtils.isEmpty(list.getDatas().get(0).getSubtitle())) {
            descView.setText(list.getDatas().get(0).getSubtitle());
            parentImage.setOnClickListener(new NovelDescToggleListener(this));
            parentImage.setImageResource(R.drawable.icon_up);
            subContainer.setVisibility(View.VISIBLE);
        } else {
            subContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads once: the cached copy first so something shows immediately, then the network pull.
        if (firstResume) {
            firstResume = false;
            loadCachedNovels();
            loadNovels();
        }
    }

    private void loadCachedNovels() {
        // The cache key is "detailnovel_" plus the id; nothing is shown when parsing yields null.
        String json = SuperDataMan.getPref("detailnovel_" + book.getId(), "");
        NovelsList cacheNovels = ETMan.getMananger().getGson().fromJson(json, NovelsList.class);
        if (cacheNovels != null) {
            showNovels(cacheNovels);
        }
    }

    private void loadNovels() {
        BookDataMan.getBookDataMan().pullNovelById(book.getId(), new NovelDetailLoadListener(this));
    }

    @Override
    public Map<String, Object> getStatMap() {
        Map<String, Object> statMap = new HashMap<String, Object>();
        return statMap;
    }

    @Override
    public String getStatType() {
        return "ytata_novel_detail";
    }

    /**
     * A book with id 42 titled "X" gives "42-X"; a null book gives an empty string.
     */
    @Override
    public String getStatValue() {
        return book == null ? "" : book.getId() + "-" + book.getTitle();
    }
}
