/*
 * Shows one book's detail screen: a header with cover, title, size, chapter count and read,
 * favorite and download buttons above the list of its chapters. The static openers take the book
 * from the BookDataMan cache when it is there. Otherwise they pull it by id and hand the result to
 * a listener that opens this screen. onCreate reads the book from the "book" intent extra and
 * builds the header before the adapter is set. It then fills the buttons and chapters, and only
 * the first onResume reloads the book, under a loading overlay. The click and load listeners are
 * given the activity itself, which is why several fields are package-visible.
 */
package com.lorlero.yuwen.book;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlero.superyuwen.R;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ImageManager;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookDownloadDataMan;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class BookDetailActivity extends ETActivity {

    private TextView titleView;
    private TextView sizeView;
    private TextView chapterView;
    private ImageView coverImage;
    private TextView readButton;
    TextView downloadButton;
    TextView saveButton;
    private TextView commentButton;
    private ListView listView;

    ChapterAdapter adapter;
    Book book;

    private View detailContainer;

    /**
     * Cleared on the first onResume so that returning to this screen does not pull the book again.
     */
    private boolean needsLoad = true;

    /**
     * Only the id of the passed book is used, and a cached copy replaces it when one exists. This
     * path casts context to Activity, so callers must pass an Activity.
     */
    public static void openBook(Book book, Context activity) {
        Book tmpBook = BookDataMan.getBookDataMan().getCacheBook(book.getId());
        if (tmpBook != null) {
            ActivityNavigator.startBookDetailActivity((Activity) activity, tmpBook);
        } else {
            BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new BookActivityOpenListener(activity));
        }
    }

    /**
     * Works like openBook but takes a bare id, passes the context on without a cast and uses
     * BookOpenListener for the pull.
     */
    public static void openBookById(Long id, Context activity) {
        Book tmpBook = BookDataMan.getBookDataMan().getCacheBook(id);
        if (tmpBook != null) {
            ActivityNavigator.startBookDetailActivity(activity, tmpBook);
        } else {
            BookDataMan.getBookDataMan().pullBookByBookId(id, new BookOpenListener(activity));
        }
    }

    /**
     * The parent only supplies layout params (attachToRoot is false) because the ListView adds the
     * header itself. The book field must already be set, since the chapter count and the progress
     * key are read from it.
     */
    private View createHeader(ViewGroup parent) {
        View container = LayoutInflater.from(this).inflate(R.layout.book_detail_head, parent, false);
        coverImage = (ImageView) container.findViewById(R.id.mainImage);
        titleView = (TextView) container.findViewById(R.id.titleText);
        sizeView = (TextView) container.findViewById(R.id.sizeText);
        chapterView = (TextView) container.findViewById(R.id.chapterText);
        readButton = (TextView) container.findViewById(R.id.readBtn);
        commentButton = (TextView) findViewById(R.id.commentBtn);
        saveButton = (TextView) container.findViewById(R.id.saveBtn);
        downloadButton = (TextView) container.findViewById(R.id.downloadBtn);
        detailContainer = container.findViewById(R.id.detailContainer);

        // A null chapter list is shown as zero; a list of 12 chapters shows "总共12个章节".
        List<BookChapter> chapters = book.getChapters();
        if (chapters != null) {
            chapterView.setText("总共" + chapters.size() + "个章节");
        } else {
            chapterView.setText("总共0个章节");
        }

        readButton.setOnClickListener(new BookDetailClickListener(this));
        downloadButton.setOnClickListener(new CacheAllClickListener(this));
        saveButton = (TextView) container.findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(new FavoriteClickListener(this));

        // A stored preference under "config_book_bookinfo_" plus the id marks a book read before,
        // so the read button switches to "continue reading" text.
        if (BookDataMan.getPref("config_book_bookinfo_" + book.getId(), null) != null) {
            readButton.setText("继续阅读");
        }

        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail);

        // Everything after this line dereferences book, so the intent must carry a Book under
        // "book".
        book = (Book) getIntent().getSerializableExtra("book");

        listView = (ListView) findViewById(R.id.xListView);

        adapter = new ChapterAdapter(this, new ArrayList<BookChapter>());
        // On older ListView versions the header must be added before setAdapter, so that the list
        // wraps the adapter together with its header.
        View headView = createHeader(listView);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ChapterItemClickListener(this));
        // Runs after createHeader because it writes to the views that createHeader looked up.
        refreshButtons();
        showChapters();
    }

    /**
     * Rebuilds the adapter from the book's current chapters, so it can be called again after a
     * reload replaces book.
     */
    public void showChapters() {
        listView.setVisibility(View.VISIBLE);
        adapter.clear();
        adapter.addChapters(book.getChapters());
    }

    /**
     * Unlike showChapters, this notifies the adapter directly so the list empties at once.
     */
    public void clearChapters() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Books without an id are skipped. The title is only overwritten when the new one is
     * non-empty, so an existing title is kept.
     */
    public void showBookInfo() {
        if (book == null || book.getId() == null) {
            return;
        }
        if (!TextUtils.isEmpty(book.getTitle())) {
            titleView.setText(book.getTitle());
        }
        sizeView.setText("大小：" + book.toBookSizeStr());
    }

    public void loadBookDetail() {
        if (book == null || book.getId() == null) {
            return;
        }

        // The overlay covers only detailContainer. BookDataLoadListener receives the same overlay
        // so it can deal with it when the pull ends.
        final LoadingOverlayView overlay = new LoadingOverlayView(BookDetailActivity.this);
        overlay.setOnClickListener(new OverlayDismissClickListener(this, overlay));
        if (detailContainer != null) {
            overlay.attachTo(detailContainer);
        }

        BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new BookDataLoadListener(this, overlay));
    }

    /**
     * The save button is drawn filled with "remove from shelf" when the local database holds the
     * book id. Otherwise it is drawn outlined with "add to shelf".
     */
    public void refreshButtons() {
        titleView.setText(book.getTitle());
        ImageManager.bindImage(coverImage, book.getMainImage());

        if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
            saveButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
            saveButton.setText("从书架移除");
        } else {
            saveButton.setBackgroundResource(R.drawable.btn_round_border_btn);
            saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            saveButton.setText("加入书架");
        }

        // The download state is looked up with the id converted to a string.
        if (BookDownloadDataMan.getBookDataMan().isNeedDownloaded(String.valueOf(book.getId()))) {
            downloadButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            downloadButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
            downloadButton.setText("下载所有");
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        downloadButton.setVisibility(View.GONE);
        showBookInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            loadBookDetail();
        }
    }
}
