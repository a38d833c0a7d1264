/*
 * Runs a full-screen reader for a plain-text book, plus a listen mode that reads the current page
 * aloud. openBook starts it with a Book and chapter id. initReader then binds views, builds the
 * shared TxtBookController that lays text out on the PageWidget, fills the chapter and bookmark
 * drawers and jumps to the requested or saved position. Listen mode loads native speech libraries
 * from a private directory and creates a synthesizer that reports back through TtsHandler. Once it
 * is ready, the page text is split into sentences that are spoken in turn, and three radio groups
 * change the voice or start a sleep timer. The fields ttsMode, menuVisible, sentences and
 * sentenceIndex are shared between the key handler, TtsHandler and the radio callbacks.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tts.InitConfig;
import com.baidu.tts.MainHandlerConstant;
import com.baidu.tts.MySyntherizer;
import com.baidu.tts.NonBlockSyntherizer;
import com.baidu.tts.TtsService;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.lorlero.superyuwen.BookConfig;
import com.lorlero.superyuwen.R;
import com.lorlero.superyuwen.database.ReadHistoryManager;
import com.lorlero.yuwen.util.BrightnessUtils;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.tormevex.base.view.tuya.MyDrawerLayout;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.Stats;
import com.tormevex.tbook.local.BaseActivity;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookInfo;
import com.tormevex.ytool.book.data.BookMark;
import com.tormevex.ytool.book.data.Config;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Also serves as the check listener for the offline voice, online voice and sleep-timer radio
 * groups while listen mode is on. MainHandlerConstant supplies the INIT_FAILED code that
 * TtsHandler handles.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TxtBookBrowserActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, MainHandlerConstant {

    private static final String TAG = "TxtBookBrowserActivity";
    private static final String BOOK_LIST_KEY = "bookList";
    /**
     * Message codes that TtsHandler switches on. 1 means the synthesizer is ready, 3 and 4 report
     * the result of the plug-in download.
     */
    private static final int MSG_TTS_READY = 1;
    static final int MSG_TTS_DOWNLOADED = 3;
    static final int MSG_TTS_DOWNLOAD_FAILED = 4;
    private static final String TTS_DOWNLOAD_URL = "http://downloads.example/so/baidu-tts.zip";
    private static final String TTS_ZIP_NAME = "baidu-tts.zip";
    /**
     * These file names are resolved against libsDir in loadTtsLibraries and loaded in the order
     * written there.
     */
    private static final String LIB_GNUSTL_NAME = "libgnustl_shared.so";
    private static final String LIB_BD_DECODER_NAME = "libBDSpeechDecoder_V1.so";
    private static final String LIB_BD_ETTS_NAME = "libbd_etts.so";
    /**
     * Static, so it is shared by every instance of the reader. initReader uses it only when the
     * Book from the intent has no chapters, and finish sets it back to null.
     */
    private static List<BookChapter> cachedChapters = null;
    private static final String LIB_BD_TTS_NAME = "libbdtts.so";
    private static final String APP_ID = BookConfig.APP_ID;
    private static final String TTS_API_KEY = BookConfig.API_KEY;
    private static final String TTS_SECRET_KEY = BookConfig.SECRET_KEY;
    public static final String ACTION_TTS_RESUME = BookConfig.ACTION_TTS_RESUME; // 语音开始(恢复)播放广播
    public static final String ACTION_TTS_PAUSE = BookConfig.ACTION_TTS_PAUSE; // 语音暂停广播
    public static final String ACTION_TTS_STOP = BookConfig.ACTION_TTS_STOP; // 语音停止广播
    public static final String ACTION_TTS_DOWNLOAD_SUCCESS = BookConfig.ACTION_TTS_DOWNLOAD_SUCCESS; // 听书插件下载成功广播
    public static final String ACTION_TTS_DOWNLOAD_FAILED = BookConfig.ACTION_TTS_DOWNLOAD_FAILED; // 听书插件下载失败广播
    /**
     * Built once, when the class loads, from the external storage root.
     */
    final static String BASE_DIR = Environment.getExternalStorageDirectory() + "/bookreader/yuwen/";
    RadioButton rbtnOnlineMaleEmotion;
    RadioButton rbtnOnlineFemaleEmotion;
    RadioButton rbtnOnlineLolita;
    RadioButton rbtnTimeOff5;
    RadioButton rbtnTimeOff15;
    RadioButton rbtnTimeOff30;
    RadioButton rbtnTimeOff60;
    ImageView adImage;
    ImageView adImage2;
    RelativeLayout adContainer;
    RelativeLayout adContainer2;
    private Intent ttsServiceIntent;
    File libsDir;
    com.tormevex.tbook.guide.GuideHighlight guideView;
    com.tormevex.tbook.guide.GuideHighlight secondaryGuideView;
    BookChapterAdapter<BookChapter> chapterAdapter;
    ListView navigationList;
    BookMarkAdapter<BookMark> bookMarkAdapter;
    ListView bookMarksList;
    private ImageView addBookMarkBtn;
    ImageView ttsBtn;
    private ImageView changeLandBtn;
    private GestureDetector gestureDetector;
    MyDrawerLayout drawerLayout;
    TextView catalogTab;
    TextView bookMarkTab;
    private RelativeLayout pageSettingsView;
    private TextView chapterHeaderTitle;
    private TextView bookMarkHeaderTitle;
    private SpeechSynthesizerListener synthesizerListener;
    /**
     * Holds -1 when the intent carried no chapter. jumpToSavedPosition then resumes from the saved
     * BookInfo instead of searching for a chapter number.
     */
    private int chapterId;
    private TataNative adNative1;
    private TataNative adNative2;
    NativeResponse adResponse1;
    NativeResponse adResponse2;
    Config appConfig;
    private WindowManager.LayoutParams windowLayoutParams;
    Book book;
    TxtBookController readController;
    private int screenWidth;
    private int screenHeight;
    private com.tormevex.tbook.local.ReadSettingDialog settingsDialog;
    private com.tormevex.tbook.local.PageModeDialog pageModeDialog;
    /**
     * The current page's text split at full stops and exclamation marks. sentenceIndex points at
     * the sentence being spoken, and sentenceCount stays -1 until the first split in TtsHandler.
     */
    String sentences[];
    MySyntherizer synthesizer;
    ProgressDialog loadingDialog;
    CountDownTimer sleepTimer;
    PageWidget pageWidget;
    TextView progressText;
    RelativeLayout progressLayout;
    TextView preText;
    SeekBar progressSeek;
    SeekBar ttsSpeedBar;
    TextView nextText;
    TextView directoryText;
    TextView dayNightText;
    TextView pageModeText;
    TextView settingText;
    Button ttsExitButton;
    LinearLayout bottomMenu;
    LinearLayout ttsLayout;
    RelativeLayout bottomLayout;
    RelativeLayout topLayout;
    RadioGroup offlineVoiceGroup;
    RadioGroup onlineVoiceGroup;
    RadioGroup timeOffGroup;
    RadioButton rbtnOfflineMale;
    RadioButton rbtnOfflineFemale;
    /**
     * While true, nextPage and prevPage only hide the menu and do not turn the page, and onResume
     * leaves the system bars showing.
     */
    Boolean menuVisible = false;
    int sentenceIndex = 0;
    int sentenceCount = -1;
    /**
     * True from MSG_TTS_READY until exitTtsMode. While set, jumpToSavedPosition does nothing, the
     * volume keys no longer turn pages and the back key leaves listen mode first.
     */
    boolean ttsMode = false;
    boolean ttsPanelVisible = false;
    /**
     * Set around the moment one voice group clears the other, so the check callbacks caused by
     * that clearing return early.
     */
    private boolean ignoreCheckChange = false;
    boolean resumed = false;
    /**
     * Either "M" or "F". It is passed to InitConfig when the synthesizer is created and to
     * loadModel when the offline voice changes.
     */
    String voiceModel = "M";
    /**
     * Passed to the synthesizer in loadTtsLibraries. onDestroy empties its queue and then sets it
     * to null.
     */
    TtsHandler ttsHandler = new TtsHandler(this);
    boolean guideShowing = false;
    List<BookChapter> chapters = new ArrayList<>();
    private List<BookMark> bookMarks = new ArrayList<>();
    /**
     * Used to delay opening the drawer until the menu has been hidden.
     */
    Handler uiHandler = new Handler();
    boolean drawerOpen = false;
    private BroadcastReceiver batteryReceiver = new BatteryTimeReceiver(this);
    private BroadcastReceiver ttsReceiver = new TxtBookBroadcastReceiver(this);
    Handler mainHandler = new MainHandler(this);

    /**
     * Launches the reader. A null book only shows a toast and logs a statistics event. The "book"
     * and "chapterid" extras are the ones initReader reads, and the activity fades in over a
     * placeholder animation.
     */
    public static void openBook(Book book, Long chapterId, Activity activity) {
        if (book == null) {
            ToastUtils.show(activity, "书籍打开错误");
            Stats.doStatistics("openBookActivity", "book_null", new HashMap<>());
            return;
        }
        Intent localBookActivity = new Intent(activity, TxtBookBrowserActivity.class);
        localBookActivity.putExtra("book", book);
        localBookActivity.putExtra("chapterid", chapterId);
        localBookActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(localBookActivity, 0);
        activity.overridePendingTransition(R.anim.rbook_activity_fade_in_anim, R.anim.fake_anim);
    }

    @Override
    public void setStatusColor() {
    }

    /**
     * super.finish runs first, then the controller, page widget and chapter cache are released.
     * Any exception is swallowed, for example unregisterReceiver throwing when finish runs a
     * second time after the receiver is already gone. Without that, the exit animation would never
     * be set.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            readController.release();
            pageWidget = null;
            cachedChapters = null;
            unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
        }
        overridePendingTransition(R.anim.fake_anim, R.anim.rbook_activity_fade_out_anim);
    }

    /**
     * Keeps a handle to the header's title view so updateDayNightUi can recolour it.
     */
    public View createChapterHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.rbook_chapter_header, navigationList, false);
        chapterHeaderTitle = (TextView) view.findViewById(R.id.title);
        return view;
    }

    public View createBookMarkHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.rbook_chapter_header, bookMarksList, false);
        bookMarkHeaderTitle = (TextView) view.findViewById(R.id.title);
        return view;
    }

    /**
     * Headers are added before setAdapter, which ListView requires on older Android releases.
     * readController must already exist because it receives the bookmark button. The bookmark
     * adapter also needs the book id before it is attached.
     */
    private void setupNavigation() {
        navigationList = (ListView) findViewById(R.id.navigationList);
        navigationList.addHeaderView(createChapterHeader());
        chapterAdapter = new BookChapterAdapter<BookChapter>(this, chapters);
        navigationList.setAdapter(chapterAdapter);
        navigationList.setOnItemClickListener(new ChapterListItemClickListener(this));
        chapterAdapter.setListView(navigationList);
        bookMarksList = (ListView) findViewById(R.id.bookMarksList);
        View bookMarkHeader = createBookMarkHeader();
        bookMarksList.addHeaderView(bookMarkHeader);
        ((TextView) bookMarkHeader.findViewById(R.id.title)).setText("书签");
        bookMarkAdapter = new BookMarkAdapter<BookMark>(this, bookMarks);
        bookMarkAdapter.setBookId(String.valueOf(book.getId()));
        bookMarksList.setAdapter(bookMarkAdapter);
        bookMarksList.setOnItemClickListener(new BookmarkClickListener(this));
        ttsBtn = (ImageView) findViewById(R.id.ttsBtn);
        ttsBtn.setOnClickListener(new TtsDownloadClickListener(this));
        changeLandBtn = (ImageView) findViewById(R.id.change_land);
        changeLandBtn.setOnClickListener(new OrientationToggleListener(this));
        addBookMarkBtn = (ImageView) findViewById(R.id.addBookMarkBtn);
        readController.setBookmarkView(addBookMarkBtn);
        addBookMarkBtn.setOnClickListener(new BookmarkToggleClickListener(this));
    }

    /**
     * Without a network it forces voice code 1, the offline male button, because the online voices
     * cannot be used. Otherwise it checks the button that matches the saved code: 0 and 1 are the
     * offline buttons, and 3, 5 and 4 are the online ones. Any other code leaves every button
     * unchecked. The speed bar and the four timer labels are reset as well.
     */
    private void restoreVoiceSelection() {
        if (!AndroidUtils.isNetworkConnected(this)) {
            appConfig.setVoice(1);
            rbtnOfflineMale.setChecked(true);
        } else {
            switch (appConfig.getVoice()) {
                case 0:
                    rbtnOfflineFemale.setChecked(true);
                    break;
                case 1:
                    rbtnOfflineMale.setChecked(true);
                    break;
                case 3:
                    rbtnOnlineMaleEmotion.setChecked(true);
                    break;
                case 5:
                    rbtnOnlineFemaleEmotion.setChecked(true);
                    break;
                case 4:
                    rbtnOnlineLolita.setChecked(true);
                    break;
            }
        }
        ttsSpeedBar.setProgress(appConfig.getVoiceSpeed());
        rbtnTimeOff5.setText(getString(R.string.tts_time_off_5_min));
        rbtnTimeOff15.setText(getString(R.string.tts_time_off_15_min));
        rbtnTimeOff30.setText(getString(R.string.tts_time_off_30_min));
        rbtnTimeOff60.setText(getString(R.string.tts_time_off_60_min));
    }

    /**
     * Refills the same list instance the adapter holds, so notifyDataSetChanged is enough and no
     * new adapter is needed. Bookmarks are reloaded along with it.
     */
    public void refreshChapters() {
        chapters.clear();
        chapters.addAll(book.getChapters());
        chapterAdapter.notifyDataSetChanged();
        refreshBookMarks();
    }

    private void postDelayedInit() {
        new Handler().postDelayed(new NoOpTask(this), 100);
    }

    /**
     * Copies the stored bookmarks in reverse order. With [a, b, c] from the database, the list
     * shows c, b, a. An empty result simply leaves the list empty.
     */
    final void refreshBookMarks() {
        List<BookMark> fromDB = BookDataMan.getBookDataMan().getBookMarks(String.valueOf(book.getId()));
        bookMarks.clear();
        int i = fromDB.size() - 1;
        while (true) {
            if (i < 0) {
                break;
            }
            bookMarks.add(fromDB.get(i));
            i--;
        }
        bookMarkAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.txt_activity_read_browser;
    }

    /**
     * Finds every view the reader menus use and attaches the timer long-press handlers, the
     * page-status listener and the ad click listeners. It also prepares the plug-in loading
     * dialog. It must run before any method that touches these fields.
     */
    private void bindViews() {
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        preText = (TextView) findViewById(R.id.tv_pre);
        progressSeek = (SeekBar) findViewById(R.id.sb_progress);
        ttsSpeedBar = (SeekBar) findViewById(R.id.tts_speed_bar);
        nextText = (TextView) findViewById(R.id.tv_next);
        directoryText = (TextView) findViewById(R.id.tv_directory);
        dayNightText = (TextView) findViewById(R.id.tv_dayornight);
        pageModeText = (TextView) findViewById(R.id.tv_pagemode);
        settingText = (TextView) findViewById(R.id.tv_setting);
        ttsExitButton = (Button) findViewById(R.id.btn_tts_exit);
        bottomMenu = (LinearLayout) findViewById(R.id.bookpop_bottom);
        ttsLayout = (LinearLayout) findViewById(R.id.tts_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        topLayout = (RelativeLayout) findViewById(R.id.rl_read_top);
        // Before Lollipop the top bar is pushed down by the status-bar height. The value starts at
        // a 20dp fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //添加rl_read_top的topMargin为状态高度
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            int statusHeight = DensityUtils.dpToPx(this, 20);
            try {
                // getIdentifier returns 0 when the dimension does not exist. getDimensionPixelSize
                // then throws NotFoundException, which is caught, so the 20dp fallback is kept.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException ex) {
            }
            lp.topMargin = statusHeight;
            topLayout.setLayoutParams(lp);
        }
        offlineVoiceGroup = (RadioGroup) findViewById(R.id.radio_group_speech_offline);
        onlineVoiceGroup = (RadioGroup) findViewById(R.id.radio_group_speech_online);
        timeOffGroup = (RadioGroup) findViewById(R.id.radio_group_time_off);
        rbtnOfflineMale = (RadioButton) findViewById(R.id.rbtn_offline_male);
        rbtnOfflineFemale = (RadioButton) findViewById(R.id.rbtn_offline_female);
        rbtnOnlineMaleEmotion = (RadioButton) findViewById(R.id.rbtn_online_male_emotion);
        rbtnOnlineFemaleEmotion = (RadioButton) findViewById(R.id.rbtn_online_female_emotion);
        rbtnOnlineLolita = (RadioButton) findViewById(R.id.rbtn_online_lolita);
        rbtnTimeOff5 = (RadioButton) findViewById(R.id.rbtn_time_off_5);
        rbtnTimeOff5.setOnLongClickListener(new TimerOff5MinLongClickListener(this));
        rbtnTimeOff15 = (RadioButton) findViewById(R.id.rbtn_time_off_15);
        rbtnTimeOff15.setOnLongClickListener(new TimerOff15MinLongClickListener(this));
        rbtnTimeOff30 = (RadioButton) findViewById(R.id.rbtn_time_off_30);
        rbtnTimeOff30.setOnLongClickListener(new TimerOff30MinLongClickListener(this));
        rbtnTimeOff60 = (RadioButton) findViewById(R.id.rbtn_time_off_60);
        rbtnTimeOff60.setOnLongClickListener(new TimerOff60MinLongClickListener(this));
        pageWidget = (PageWidget) findViewById(R.id.bookpage);
        pageWidget.setStatusListener(new PageOpeningChecker(this));
        adImage = (ImageView) findViewById(R.id.adImageView);
        adContainer = (RelativeLayout) findViewById(R.id.qqAdContainer);
        adImage.setOnClickListener(new TopAdClickListener(this));
        adContainer.setOnClickListener(new TopBannerCloseClickListener(this));
        adImage2 = (ImageView) findViewById(R.id.adImageView2);
        adContainer2 = (RelativeLayout) findViewById(R.id.qqAdContainer2);
        adImage2.setOnClickListener(new BottomAdClickListener(this));
        adContainer2.setOnClickListener(new BottomBannerCloseClickListener(this));
        // It cannot be cancelled by the user. TtsHandler dismisses it on both the ready message
        // and the INIT_FAILED message.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("正在加载听书插件");
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
    }

    @SuppressLint("NewApi")
    private void applyNavigationBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Colours the navigation bar to match the reader dialogs. The call exists only
                // from Lollipop on, and any failure is ignored.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.read_dialog_bg));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The order of steps matters. The book must be read before the controller is built, and
     * bindViews must come before pageWidget is used. setupNavigation needs readController.
     * refreshChapters needs the adapters from setupNavigation, and updateDayNightUi needs the
     * header titles and the tabs created by setupNavigation and setupDrawer.
     */
    @Override
    @SuppressLint("NewApi")
    protected void initReader() {
        Intent intent = getIntent();
        book = (Book) intent.getSerializableExtra("book");
        chapterId = (int) intent.getLongExtra("chapterid", -1);
        // Only the first start opens the tapped chapter; a restart (turning the screen) resumes at the saved position.
        intent.removeExtra("chapterid");
        // If the Book arrives without chapters, the static cache fills them in when it is present.
        // Otherwise the book keeps its empty list.
        if ((book.getChapters() == null || book.getChapters().size() == 0) && cachedChapters != null) {
            book.setChapters(cachedChapters);
        }
        ReadHistoryManager.getInstance().add(book);
        applyNavigationBarColor();
        // getDir returns the app-private directory named libs, creating it if needed. The plug-in
        // libraries are loaded from here.
        libsDir = this.getDir("libs", Context.MODE_PRIVATE);
        bindViews();
        // From API 14 up to but not including 19, the page widget is drawn with a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            pageWidget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Config.createConfig(this);
        // obtainInstance creates the controller for this book, and getInstance then returns that
        // same shared instance.
        TxtBookController.obtainInstance(this, book);
        readController = TxtBookController.getInstance();
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_TIME_TICK);
        // Battery changes and the once-a-minute time tick feed the battery and clock receiver,
        // which finish unregisters.
        registerReceiver(batteryReceiver, ifilter);
        settingsDialog = new com.tormevex.tbook.local.ReadSettingDialog(this);
        pageModeDialog = new com.tormevex.tbook.local.PageModeDialog(this);
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Keeps the screen on while reading. hideSystemUi then enters immersive full screen
        // straight away.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemUi();
        // A custom brightness is applied only when the user has turned off the system brightness
        // setting.
        if (!appConfig.isSystemLight()) {
            BrightnessUtils.setBrightness(this, appConfig.getLight());
        }
        pageWidget.setPageMode(appConfig.getPageMode());
        readController.setPageWidget(pageWidget);
        bindBottomMenuClicks();
        setupNavigation();
        setupDrawer();
        refreshChapters();
        updateDayNightUi();
        jumpToSavedPosition();
        showGuideTip();
    }

    /**
     * The overlay is shown only when guide tips are enabled and this is the first use.
     * guideShowing then makes the back key do nothing until the guide is removed.
     */
    private void showGuideTip() {
        if (BookConfig.isGuideTip && appConfig.getIsFirstUse()) {
            //显示引导蒙版
            guideView = new com.tormevex.tbook.guide.GuideHighlight(this)
                    .setAutoRemove(true)
                    .setOnGuideListener(new GuideRemovedCallback(this))
                    .showLayout(R.layout.txt_hight_light_layout);
            guideShowing = true;
        }
    }

    /**
     * The book ids are compared as strings, ignoring case. A different book closes this reader,
     * while the same book only jumps to the position again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Book book = (Book) intent.getSerializableExtra("book");
        if (book != null && !(book.getId() + "").equalsIgnoreCase(this.book.getId() + "")) {
            finish();
        } else {
            jumpToSavedPosition();
        }
    }

    /**
     * Skipped while listen mode is on, so the position being read is not moved.
     */
    private void jumpToSavedPosition() {
        if (!ttsMode) {
            int chapterIndex = 0;
            int begin = 0;
            if (chapterId == -1) {
                BookInfo info = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(book.getId()));
                chapterIndex = info.getChapterIndex();
                begin = info.getBegin();
                // The saved chapter index is clamped to the last chapter and the offset restarts
                // at 0. For example, with 12 chapters and a saved index of 15, reading opens
                // chapter 11 at offset 0.
                if (chapterIndex >= book.getChapters().size() && book.getChapters().size() > 0) {
                    chapterIndex = book.getChapters().size() - 1;
                    begin = 0;
                }
            } else {
                // A linear scan for the chapter whose number matches chapterId. If several match,
                // the last one wins. If none matches, the index stays 0 and the first chapter
                // opens at offset 0.
                for (int i = 0; i < book.getChapters().size(); i++) {
                    if (book.getChapters().get(i).getChapter().longValue() == chapterId) {
                        chapterIndex = i;
                    }
                }
            }
            readController.openChapter(chapterIndex, begin);
        }
    }

    /**
     * The catalog tab starts highlighted. The drawer listener is attached here, and
     * updateDayNightUi later relies on pageSettingsView and both tabs that this method finds.
     */
    private void setupDrawer() {
        drawerLayout = (MyDrawerLayout) this.findViewById(R.id.drawer_layout);
        pageSettingsView = (RelativeLayout) findViewById(R.id.pageSettings);
        catalogTab = (TextView) findViewById(R.id.mulu);
        bookMarkTab = (TextView) findViewById(R.id.shuqian);
        this.catalogTab.setTextColor(Color.parseColor("#ff757a"));
        catalogTab.setOnClickListener(new ShowContentTabClickListener(this));
        bookMarkTab.setOnClickListener(new ShowBookmarksTabClickListener(this));
        drawerLayout.setDrawerListener(new ChapterDrawerListener(this));
    }

    /**
     * Needs progressSeek, ttsSpeedBar, both dialogs, readController and pageWidget, so it can only
     * run after initReader has created them.
     */
    @Override
    protected void bindListeners() {
        progressSeek.setOnSeekBarChangeListener(new ReadingProgressSeekBarListener(this));
        ttsSpeedBar.setOnSeekBarChangeListener(new SpeechRateSeekBarListener(this));
        pageModeDialog.setOnCancelListener(new PageModeDialogCancelListener(this));
        pageModeDialog.setListener(new PageModeChangeListener(this));
        settingsDialog.setOnCancelListener(new SettingsDialogCancelListener(this));
        settingsDialog.setListener(new ReadSettingChangeListener(this));
        readController.setProgressListener(new ReadingProgressMessageSender(this));
        pageWidget.setOnClickListener(new TtsToggleClickListener(this));
        pageWidget.setTouchListener(new PageWidgetListener(this));
    }

    final void showTtsPanel() {
        ttsPanelVisible = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.txt_dialog_enter);
        ttsLayout.startAnimation(anim);
        ttsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The exit animation plays only if the panel is showing. In every case the panel ends up gone
     * and the flag is cleared.
     */
    final void hideTtsPanel() {
        ttsPanelVisible = false;
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.txt_dialog_exit);
        if (ttsLayout.getVisibility() == View.VISIBLE) {
            ttsLayout.startAnimation(outAnim);
        }
        ttsLayout.setVisibility(View.GONE);
    }

    /**
     * With the menu showing, this only hides the menu and returns false. Otherwise it turns the
     * page and marks the current chapter as selected. It returns true only when the controller is
     * not yet at the last page and its load did not fail.
     */
    public Boolean nextPage() {
        Log.e("setTouchListener", "nextPage");
        Boolean isable = false;
        if (menuVisible) {
            hideMenu();
        } else {
            readController.turnToNextPage();
            chapters.get(readController.getChapterIndex()).setSelected(true);
            if (!readController.isAtLastPage() && !readController.isLoadFailed()) {
                isable = true;
            }
        }
        return isable;
    }

    /**
     * The mirror of nextPage. It returns true only when, after turning back, the controller is not
     * at the first page and no load failed.
     */
    public Boolean prevPage() {
        Boolean isable = false;
        if (menuVisible) {
            hideMenu();
        } else {
            readController.turnToPrevPage();
            chapters.get(readController.getChapterIndex()).setSelected(true);
            if (!readController.isAtFirstPage() && !readController.isLoadFailed()) {
                isable = true;
            }
        }
        return isable;
    }

    /**
     * appConfig is assigned before super.onCreate because initReader reads it. When the
     * orientation flag is 0, landscape is requested before the base class builds anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appConfig = Config.createConfig(this);
        if (appConfig.getFlagOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is true between onResume and onStop. The system bars are hidden again unless the
        // menu is open, because the menu needs them visible.
        resumed = true;
        if (!menuVisible) {
            hideSystemUi();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * The queued handler messages are removed before ttsHandler is set to null. This stops a late
     * message from reaching a torn-down activity.
     */
    @Override
    protected void onDestroy() {
        if (synthesizer != null) {
            synthesizer.release();
        }
        ttsHandler.removeCallbacksAndMessages(null);
        ttsHandler = null;
        super.onDestroy();
    }

    /**
     * Back is handled in priority order: the guide overlay swallows it, then listen mode (the
     * panel closes first, then the mode itself), then the menu, the settings dialog, the page-mode
     * dialog and the drawer. Only after all of those does it finish the reader. The volume keys
     * turn pages only outside listen mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideShowing) {
                return flag;
            } else if (ttsMode) {
                if (ttsPanelVisible) {
                    hideTtsPanel();
                } else {
                    exitTtsMode();
                }
            } else if (menuVisible) {
                hideMenu();
            } else if (settingsDialog.isShowing()) {
                settingsDialog.hide();
            } else if (pageModeDialog.isShowing()) {
                pageModeDialog.hide();
            } else if (drawerOpen) {
                drawerLayout.closeDrawers();
                drawerOpen = false;
            } else {
                finish();
                flag = super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (!ttsMode) {
                nextPage();
            } else {
                // Returning false in listen mode lets the system handle the key, so volume down
                // and up change the volume while listening.
                flag = false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (!ttsMode) {
                prevPage();
            } else {
                flag = false;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Volume key-up events are always consumed, in every mode. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyUp(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * Starts the reader with the book under BOOK_LIST_KEY and clears any activities above an
     * existing instance.
     */
    private static void startBookListActivity(Book book, Activity activity) {
        if (book != null) {
            Intent localBookActivity = new Intent(activity, TxtBookBrowserActivity.class);
            localBookActivity.putExtra(BOOK_LIST_KEY, book);
            localBookActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.overridePendingTransition(R.anim.rbook_activity_fade_in_anim, R.anim.rbook_activity_fade_out_anim);
            activity.startActivity(localBookActivity);
        }
    }

    /**
     * Sticky immersive mode hides both the status and navigation bars. The stable layout flags
     * keep the content from resizing when the bars reappear.
     */
    final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Keeps the full-screen layout but shows the status bar, so the menu can sit over the content
     * without it moving.
     */
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the progress strip if needed, then writes the value as a percentage.
     */
    public void showProgress(float value) {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        updateProgressText(value);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * dayNight 1 means night. In that case the panels turn dark grey and the button offers "日间",
     * meaning day. Otherwise the panels are white and the button offers "夜间", meaning night. Both
     * adapters are refreshed so the list rows pick up the change.
     */
    public void updateDayNightUi() {
        int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
        final View view = findViewById(R.id.divider_drawLayout);
        if (dayNight == 1) {
            dayNightText.setText("日间");
            pageSettingsView.setBackgroundColor(0xff2b2b2b);
            chapterHeaderTitle.setBackgroundColor(0xff2b2b2b);
            bookMarkHeaderTitle.setBackgroundColor(0xff2b2b2b);
            catalogTab.setTextColor(Color.parseColor("#ff757a"));
            bookMarkTab.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundColor(0xff2b2b2b);
            catalogTab.setBackgroundColor(0xff2b2b2b);
            Drawable drawable = getResources().getDrawable(R.drawable.txtbook_rijian);
            dayNightText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            dayNightText.setText("夜间");
            pageSettingsView.setBackgroundColor(0xFFFFFFFF);
            chapterHeaderTitle.setBackgroundColor(0xFFFFFFFF);
            bookMarkHeaderTitle.setBackgroundColor(0xFFFFFFFF);
            catalogTab.setTextColor(Color.parseColor("#ff757a"));
            bookMarkTab.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundColor(0xFFf1f1f1);
            catalogTab.setBackgroundColor(0xFFFFFFFF);
            Drawable drawable = getResources().getDrawable(R.drawable.txtbook_yejian);
            dayNightText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        chapterAdapter.notifyDataSetChanged();
        bookMarkAdapter.notifyDataSetChanged();
    }

    /**
     * Flips the stored mode between 0 and 1, tells the controller whether to render in night mode,
     * then repaints the menu UI.
     */
    public void toggleDayNight() {
        if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
            SystemDataMan.getSystemDataMan().saveDayNight(1);
            readController.setNightMode(true);
        } else {
            SystemDataMan.getSystemDataMan().saveDayNight(0);
            readController.setNightMode(false);
        }
        updateDayNightUi();
    }

    /**
     * The fraction is multiplied by 100 and formatted with two digits on each side of the point.
     * For example, 0.05 becomes "05.00%" and 0.4567 becomes "45.67%".
     */
    private void updateProgressText(float value) {
        DecimalFormat decimalFormat = new DecimalFormat("00.00");
        String format = decimalFormat.format(value * 100.0); //format 返回的是字符串
        progressText.setText(format + "%");
    }

    /**
     * The seek bar works in hundredths of a percent. For example, 0.1234 becomes 1234.
     */
    public void setProgressValue(float value) {
        progressSeek.setProgress((int) (10000.0f * value));
    }

    /**
     * The progress strip is hidden, and the system bars are shown, before the top and bottom bars
     * slide in.
     */
    final void showMenu() {
        menuVisible = true;
        progressLayout.setVisibility(View.GONE);
        showSystemUi();
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.txt_dialog_enter);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.txt_dialog_top_enter);
        bottomLayout.startAnimation(anim1);
        topLayout.startAnimation(anim2);
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The exit animations start only on bars that are visible. Both bars are set to gone at once,
     * and the top animation gets a listener for when it ends.
     */
    final void hideMenu() {
        menuVisible = false;
        Animation bottomOut = AnimationUtils.loadAnimation(this, R.anim.txt_dialog_exit);
        Animation topOut = AnimationUtils.loadAnimation(this, R.anim.txt_dialog_top_exit);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.startAnimation(bottomOut);
        }
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.startAnimation(topOut);
            topOut.setAnimationListener(new MenuHideAnimationListener(this));
        }
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the menu at once, with no animation, and hides the system bars again.
     */
    private void resetMenuState() {
        menuVisible = false;
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        hideSystemUi();
    }

    private void bindBottomMenuClicks() {
        preText.setOnClickListener(new PreviousChapterClickListener(this));
        nextText.setOnClickListener(new NextChapterClickListener(this));
        directoryText.setOnClickListener(new DirectoryClickListener(this));
        dayNightText.setOnClickListener(new DayNightClickListener(this));
        pageModeText.setOnClickListener(new PageModeClickListener(this));
        settingText.setOnClickListener(new SettingClickListener(this));
        ttsExitButton.setOnClickListener(new TtsExitClickListener(this));
    }

    /**
     * Dispatches the bottom-menu buttons by view id. Any exception is swallowed, so a failed
     * chapter change leaves the reader as it was.
     */
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.tv_pre) {
                readController.prevChapter();
                chapters.get(readController.getChapterIndex());
            } else if (view.getId() == R.id.tv_next) {
                readController.nextChapter();
                chapters.get(readController.getChapterIndex());
            } else if (view.getId() == R.id.tv_directory) {
                // The menu is hidden without animation and the drawer opens 400 ms later.
                resetMenuState();
                uiHandler.postDelayed(new OpenDrawerTask(this), 400);
            } else if (view.getId() == R.id.tv_dayornight) {
                toggleDayNight();
            } else if (view.getId() == R.id.tv_pagemode) {
                hideMenu();
                pageModeDialog.show();
            } else if (view.getId() == R.id.tv_setting) {
                hideMenu();
                settingsDialog.show();
            } else if (view.getId() == R.id.btn_tts_exit) {
                exitTtsMode();
            }
        } catch (Exception f) {

        }
    }

    /**
     * The check listeners are detached before the synthesizer is released, so later radio changes
     * cannot reach a released synthesizer. The sleep timer and the playback service are stopped as
     * well, and the drawer is unlocked.
     */
    final void exitTtsMode() {
        ttsMode = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        hideTtsPanel();
        offlineVoiceGroup.setOnCheckedChangeListener(null);
        onlineVoiceGroup.setOnCheckedChangeListener(null);
        timeOffGroup.setOnCheckedChangeListener(null);
        unregisterReceiver(ttsReceiver);
        synthesizer.release();
        readController.setPageTurnListener(null);
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        stopService(ttsServiceIntent);
        ToastUtils.show("已退出听书模式");
    }

    /**
     * Handles changes to the voice and timer radio groups, but only those the user makes by
     * pressing a button. Changes made in code, such as clearCheck or setChecked, have no pressed
     * view and return immediately.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        View view = radioGroup.findViewById(id);
        if (view == null || !view.isPressed()) {
            return;
        }
        // Without a network, picking an online voice is undone and the button for the saved
        // offline voice is checked again. Picking an offline voice reloads the model ("M" or "F")
        // and restarts the current sentence.
        if (!AndroidUtils.isNetworkConnected(this)) {
            if (radioGroup == onlineVoiceGroup) {
                // The listener is detached while clearing and re-checking so those changes do not
                // call this method again. It is reattached before returning.
                onlineVoiceGroup.setOnCheckedChangeListener(null);
                onlineVoiceGroup.clearCheck();
                if (appConfig.getVoice() == 1) {
                    rbtnOfflineMale.setChecked(true);
                } else if (appConfig.getVoice() == 0) {
                    rbtnOfflineFemale.setChecked(true);
                }
                ToastUtils.show("无网络，在线语音不可用");
                onlineVoiceGroup.setOnCheckedChangeListener(this);
                return;
            } else if (radioGroup == offlineVoiceGroup) {
                if(id == R.id.rbtn_offline_male) {
                    appConfig.setVoice(1);
                    voiceModel = "M";
                    synthesizer.pause();
                    synthesizer.stop();
                    synthesizer.loadModel(voiceModel);
                    synthesizer.speak(sentences[sentenceIndex]);
                    sendBroadcast(new Intent(ACTION_TTS_RESUME));
                } else if (id == R.id.rbtn_offline_female) {
                    appConfig.setVoice(0);
                    voiceModel = "F";
                    synthesizer.pause();
                    synthesizer.stop();
                    synthesizer.loadModel(voiceModel);
                    synthesizer.speak(sentences[sentenceIndex]);
                    sendBroadcast(new Intent(ACTION_TTS_RESUME));
                }
                return;
            }
        }
        // A negative id also arrives from clearCheck. ignoreCheckChange covers the window in which
        // one group is clearing the other.
        if (radioGroup == null || id <= -1 || ignoreCheckChange) {
            return;
        }
        // The two voice groups act as one choice: checking a button in one group clears the other
        // group, with its listener removed during the clear.
        if (radioGroup == offlineVoiceGroup) {
            ignoreCheckChange = true;
            onlineVoiceGroup.setOnCheckedChangeListener(null);
            onlineVoiceGroup.clearCheck();
            onlineVoiceGroup.setOnCheckedChangeListener(this);
            ignoreCheckChange = false;
        } else if (radioGroup == onlineVoiceGroup) {
            ignoreCheckChange = true;
            offlineVoiceGroup.setOnCheckedChangeListener(null);
            offlineVoiceGroup.clearCheck();
            offlineVoiceGroup.setOnCheckedChangeListener(this);
            ignoreCheckChange = false;
        } else if (radioGroup == timeOffGroup) {
            if (sleepTimer != null) {
                sleepTimer.cancel();
                sleepTimer = null;
            }
            rbtnTimeOff5.setText(getString(R.string.tts_time_off_5_min));
            rbtnTimeOff15.setText(getString(R.string.tts_time_off_15_min));
            rbtnTimeOff30.setText(getString(R.string.tts_time_off_30_min));
            rbtnTimeOff60.setText(getString(R.string.tts_time_off_60_min));
            if (id == R.id.rbtn_time_off_5) {
                if(rbtnTimeOff5.isChecked())
                sleepTimer = new TimerOff5MinCountDown(this, 300000L, 1000L);
            } else if (id == R.id.rbtn_time_off_15) {
                if(rbtnTimeOff15.isChecked())
                sleepTimer = new TimerOff15MinCountDown(this, 900000L, 1000L);
            } else if (id == R.id.rbtn_time_off_30) {
                if(rbtnTimeOff30.isChecked())
                sleepTimer = new TimerOff30MinCountDown(this, 1800000L, 1000L);
            } else if (id == R.id.rbtn_time_off_60) {
                if(rbtnTimeOff60.isChecked())
                sleepTimer = new TimerOff60MinCountDown(this, 3600000L, 1000L);
            }
            // The toast tells the user that a long press cancels the timer; each timer button has
            // its own long-press listener. The current sentence is then spoken again from its
            // start.
            if (sleepTimer != null) {
                ToastUtils.show("长按取消定时");
                sleepTimer.start();
            }
            synthesizer.pause();
            synthesizer.stop();
            synthesizer.speak(sentences[sentenceIndex]);
            return;
        }
        // Voice codes follow the buttons: offline male is 1, offline female 0, online male 5...
        // no: online male emotion is 3, online female emotion 5 and online lolita 4. Only the
        // speaker parameter is sent to the synthesizer, and the current sentence restarts.
        if (id == R.id.rbtn_offline_male) {
            appConfig.setVoice(1);
        } else if (id == R.id.rbtn_offline_female) {
            appConfig.setVoice(0);
        } else if (id == R.id.rbtn_online_male_emotion) {
            appConfig.setVoice(3);
        } else if (id == R.id.rbtn_online_female_emotion) {
            appConfig.setVoice(5);
        } else if (id == R.id.rbtn_online_lolita) {
            appConfig.setVoice(4);
        }
        synthesizer.setParams(buildSpeakerParams(appConfig.getVoice()));
        synthesizer.pause();
        synthesizer.stop();
        synthesizer.speak(sentences[sentenceIndex]);
        sendBroadcast(new Intent(ACTION_TTS_RESUME));
    }

    /**
     * sentenceIndex is reset so speaking starts from the top of the page. The four native
     * libraries are loaded by absolute path from libsDir, and System.load throws
     * UnsatisfiedLinkError if one is missing. The synthesizer is then created in mixed mode with
     * this activity's handler, so its initialisation results come back to TtsHandler.
     */
    protected void loadTtsLibraries() {
        this.sentenceIndex = 0;
        System.load(libsDir.getAbsolutePath() + File.separator + LIB_GNUSTL_NAME);
        System.load(libsDir.getAbsolutePath() + File.separator + LIB_BD_DECODER_NAME);
        System.load(libsDir.getAbsolutePath() + File.separator + LIB_BD_ETTS_NAME);
        System.load(libsDir.getAbsolutePath() + File.separator + LIB_BD_TTS_NAME);
        this.synthesizerListener = new TtsSynthesizerListener(this);
        Map<String, String> params = buildSynthParams();
        InitConfig initConfig = new InitConfig(APP_ID, TTS_API_KEY, TTS_SECRET_KEY, TtsMode.MIX, voiceModel, params, this.synthesizerListener);
        this.synthesizer = new NonBlockSyntherizer(this, initConfig, ttsHandler);
    }

    /**
     * Volume and pitch are fixed at "5". The speaker comes from the saved voice code and the speed
     * from the saved seek-bar value.
     */
    protected Map<String, String> buildSynthParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, appConfig.getVoice() + "");
        params.put(SpeechSynthesizer.PARAM_VOLUME, "5");
        // The seek-bar value is mapped with integer division. For example, 60 becomes 60 / 10 - 1
        // = 5, and any value from 0 to 9 becomes -1.
        params.put(SpeechSynthesizer.PARAM_SPEED, (appConfig.getVoiceSpeed() / 10 - 1) + "");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        return params;
    }

    /**
     * Builds a parameter map with only the speaker, so a voice change leaves the other settings as
     * they were.
     */
    private Map<String, String> buildSpeakerParams(int vcn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, vcn + "");
        return params;
    }

    /**
     * Uses the same speed mapping as buildSynthParams. For example, a value of 85 gives 85 / 10 -
     * 1 = 7.
     */
    Map<String, String> buildSpeedParams(int speed) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEED, (speed / 10 - 1) + "");
        return params;
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed reader in memory.
     * Messages that arrive after the activity has been collected are ignored.
     */
    static class TtsHandler extends Handler {
        private final WeakReference<TxtBookBrowserActivity> activityRef;

        public TtsHandler(TxtBookBrowserActivity activity) {
            this.activityRef = new WeakReference<TxtBookBrowserActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String rawTxt;
            TxtBookBrowserActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Listen mode is switched on first. The saved voice is then restored, and only
                    // after that are the check listeners attached, so the setChecked calls made
                    // during the restore do not start speech.
                    case MSG_TTS_READY:
                            activity.loadingDialog.dismiss();
                            activity.ttsMode = true;
                            activity.restoreVoiceSelection();
                            activity.onlineVoiceGroup.setOnCheckedChangeListener(activity);
                            activity.offlineVoiceGroup.setOnCheckedChangeListener(activity);
                            activity.timeOffGroup.setOnCheckedChangeListener(activity);

                            // The receiver hears the pause, resume and stop broadcasts and network
                            // changes until exitTtsMode unregisters it.
                            IntentFilter ttsFilter = new IntentFilter();
                            ttsFilter.addAction(ACTION_TTS_PAUSE);
                            ttsFilter.addAction(ACTION_TTS_RESUME);
                            ttsFilter.addAction(ACTION_TTS_STOP);
                            ttsFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            activity.registerReceiver(activity.ttsReceiver, ttsFilter);

                            // The playback service is given the book title and author.
                            activity.ttsServiceIntent = new Intent(activity,TtsService.class);
                            activity.ttsServiceIntent.putExtra("book_name",activity.book.getTitle());
                            activity.ttsServiceIntent.putExtra("author",activity.book.getAuthor());
                            activity.startService(activity.ttsServiceIntent);

                            rawTxt = activity.readController.getCurrentPage().getText();
                            // For example, the text "A。B！" splits into ["A", "B"], because split
                            // drops empty trailing parts. The text "。A" splits into ["", "A"], so
                            // the loop below moves sentenceIndex to 1.
                            activity.sentences = rawTxt.split("。|！");
                            activity.sentenceCount = activity.sentences.length;
                            while (activity.sentenceIndex < activity.sentenceCount && activity.sentences[activity.sentenceIndex].equals("")) {
                                activity.sentenceIndex++;
                            }
                            // If the page holds only empty sentences, nothing is highlighted or
                            // spoken. Otherwise the controller is given the sentence to mark and
                            // the synthesizer speaks it.
                            if (activity.sentenceIndex < activity.sentenceCount) {
                                activity.readController.refreshNextPage(activity.sentences[activity.sentenceIndex]);       //将要读的句子设置到readController
                                activity.synthesizer.speak(activity.sentences[activity.sentenceIndex]);
                            }
                            // The drawer stays locked shut while listening, and the menu is closed
                            // without animation.
                            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            activity.resetMenuState();
                        break;
                    // Offers to start listening at once. The dialog's confirm listener receives
                    // both this handler and the activity.
                    case MSG_TTS_DOWNLOADED:
                        SwDialog sd = new SwDialog(activity, "提示", "听书插件已下载完成，是否立即听书");
                        sd.setOkListener(new TtsDialogConfirmListener(this, activity));
                        sd.show();
                        break;
                    case MSG_TTS_DOWNLOAD_FAILED:
                        ToastUtils.show("下载失败");
                        break;
                    // msg.obj is expected to hold the error text shown in the toast. The loading
                    // dialog and the panel are closed, and the synthesizer is released.
                    case INIT_FAILED:
                        activity.loadingDialog.dismiss();
                        ToastUtils.show((String) msg.obj);
                        activity.hideTtsPanel();
                        activity.synthesizer.release();
                        break;
                }
            }
        }
    }

    /**
     * Writes the stream to target and returns false on any exception. If the file already has the
     * length that available() reports, the copy is skipped and true is returned. Only when it
     * copies does it close the input stream.
     */
    public boolean copyStreamToFile(InputStream inputStream, String target) {
        boolean success = true;
        FileOutputStream fos;
        int size;
        try {
            // The parent directory is everything before the last slash. For example, "/x/y/lib.so"
            // gives "/x/y", which is created if absent.
            File file = new File(target.substring(0, target.lastIndexOf("/")));
            if (!file.exists()) {
                file.mkdirs();
            }
            File targetFile = new File(target);
            if (!targetFile.exists() || targetFile.length() != inputStream.available()) {
                targetFile.createNewFile();
                fos = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                // Copies 1024 bytes at a time until read returns 0 or -1.
                while ((size = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, size);
                }
                fos.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Same as copyStreamToFile, but it opens srcFile itself. A missing source raises an exception,
     * so it returns false.
     */
    public boolean copyFile(String srcFile, String target) {
        boolean success = true;
        FileInputStream is;
        FileOutputStream fos;
        int size;
        try {
            File file = new File(target.substring(0, target.lastIndexOf("/")));
            if (!file.exists()) {
                file.mkdirs();
            }
            is = new FileInputStream(new File(srcFile));
            File targetFile = new File(target);
            if (!targetFile.exists() || targetFile.length() != is.available()) {
                targetFile.createNewFile();
                fos = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                while ((size = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, size);
                }
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * filePath is joined straight to each entry name, so it needs a trailing separator. For
     * example, "/d/" with entry "a/b.so" gives "/d/a/b.so". The method returns true only after
     * every entry has been read, and false as soon as one entry fails.
     */
    public boolean unzipFile(String zipFilePath, String filePath) {
        FileInputStream fileStream = null;
        ZipInputStream zipinStream = null;
        boolean success = false;
        try {
            fileStream = new FileInputStream(zipFilePath);
            BufferedInputStream buffInputStream = new BufferedInputStream(fileStream);
            zipinStream = new ZipInputStream(buffInputStream);
            ZipEntry entry;
            while ((entry = zipinStream.getNextEntry()) != null) {
                try {
                    byte[] buf = new byte[1024 * 4];
                    String szName = entry.getName();
                    // Entries that resolve outside filePath are skipped without error.
                    File file = new File(filePath + szName);
                    // entries must stay inside the target directory
                    if (!file.getCanonicalPath().startsWith(new File(filePath).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Any missing parent directories of the entry are created before it is
                    // written.
                    File folder = new File(file.getParent());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    FileOutputStream streamOut = new FileOutputStream(file);
                    final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(streamOut, 1024 * 4);
                    int curr = 0;
                    // Reads the entry in chunks of 4096 bytes. read returns -1 at the end of the
                    // current entry, not at the end of the archive.
                    while ((curr = zipinStream.read(buf, 0, 1024 * 4)) != -1) {
                        bufferedOutputStream.write(buf, 0, curr);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // success is still false here, so the first failed entry stops the whole
                    // extraction.
                    return success;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }
}
