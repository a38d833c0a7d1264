/*
 * Renders a plain-text book page by page into a PageWidget's two bitmaps and handles page turns,
 * chapter jumps, bookmarks and display settings. One shared instance is created by obtainInstance,
 * which builds the screen geometry and paints once and then attaches a TxtBookPageParser for the
 * given book. The parser splits chapter text into TextPage objects using the line width and lines
 * per page computed here, and this class keeps currentPage in step with the parser through
 * setCurrentPage. Each change (turn, seek, font size, background, time, battery) ends by drawing
 * the current page's lines plus a status bar into the widget's current and next bitmaps, then
 * posting an invalidate. setPageWidget and setBookmarkView must be called before any drawing,
 * turning or bookmark update, because those paths use the widget and the icon view.
 */
package com.lorlero.yuwen.book;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlero.superyuwen.R;
import com.lorlero.yuwen.util.BitmapLoader;
import com.lorlero.yuwen.util.ScreenUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.Config;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 管理书本逻辑和界面显示
 *
 */
@SuppressLint("WrongCall")
public class TxtBookController {
	private static final String TAG = "TxtBookController";
	/**
	 * Shared instance; it stays null until obtainInstance runs and is cleared again by reset.
	 */
	private static TxtBookController instance;
	public static enum ReadState{OPENING,FINISH,FAIL};
	/**
	 * Static, so every caller sees one loading state; drawLoadingState picks its tip from it, and
	 * openChapter sets OPENING before loading and FINISH once cached text is found.
	 */
	static ReadState state=ReadState.OPENING;
	
	/**
	 * 每页行数
	 */
	private int linesPerPage;

	/**
	 * onPageScroll gets 0 when turning back and 1 when turning forward, and its second argument is
	 * the pixel gap left below the last drawn line, not a fraction.
	 */
	public interface PageTurnListener {
		void onBoundaryReached();
		void onPageScroll(int direction, float percent);
	}

	public interface ProgressListener {
		void onProgressChanged(float progess);
	}
	
	/**
	 * Set to the page that was current just before a successful forward turn.
	 */
	private TextPage previousPage;

	Context appContext;
	PageWidget pageWidget;
	TxtBookPageParser pageManager;
	BookChapter currentChapter;
	private Config config;
	private int screenWidth;
	private int screenHeight;
	
	private SimpleDateFormat timeFormat;
	private DecimalFormat percentFormat;
	private float marginLeft;
	private float marginTop;
	private float marginBottom;
	private float lineSpacing;
	private float paragraphSpacing;
	private float contentWidth;
	private float contentHeight;
	private float fontSize;
	Paint textPaint;

	private Paint statusPaint;
	private float batteryBorderWidth;
	private Paint batteryPaint;

	private float statusTextSize;
	private Intent batteryIntent;

	private float reservedOffset;
	private int highlightColor = 0xffff9e85;
	private int textColor = Color.rgb(50, 65, 78);
	private Bitmap pageBitmap = null;
	private RectF batteryBodyRect = new RectF();
	private RectF batteryLevelRect = new RectF();
	private float textStartX;
	private PageTurnListener pageTurnListener;
	private ProgressListener progressListener;
	/**
	 * Bookmark icon that toggleBookmark and updateBookmarkIcon switch between the marked and
	 * unmarked drawables; it must be set before either runs.
	 */
	private ImageView bookmarkView;

	/**
	 * Updated by drawPage only when chapters exist and the caller passes chapterFindFlag true, and
	 * by openChapter; release puts it back to 0.
	 */
	private int chapterIndex = 0;
	private String timeText;
	private int batteryLevel = 0;
	private float batteryRatio;
	private float readingProgress;
	TextPage currentPage = null;
	/**
	 * Page that was current before the last successful turn, so revertPage can restore it.
	 */
	private TextPage savedPage;
	private boolean loadFailed;
	/**
	 * Set while the reader sits on the first page so the toast appears only on the first attempt;
	 * the next successful backward turn clears it.
	 */
	private boolean atFirstPage;
	private boolean atLastPage;
	/**
	 * Pixels left under the last drawn line after subtracting one more line pitch; both turn
	 * methods compare it against a 50dp buffer to choose between onPageScroll and
	 * onBoundaryReached.
	 */
	private float lastLineBottom;

	ContentValues contentValues = new ContentValues();


	/**
	 * 夜间模式切换
	 */
	private void applyNightMode(Boolean dayNightModel){
		// Night mode paints a fresh screen-sized black RGB_565 bitmap and uses gray text; day mode
		// rebuilds the background from the configured type, so the day text colour also comes from
		// applyBackground.
		if(dayNightModel == true){
			Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight,Bitmap.Config.RGB_565);
			new Canvas(bitmap).drawColor(Color.BLACK);
			setPageBitmap(bitmap);
			setTextColor(Color.rgb(128, 128, 128));
			setBgColor(Color.BLACK);
		}else{
			applyBackground(config.getBookBgType());
		}
	}
	

	/**
	 * 构造器
	 */
	private TxtBookController(Context context){
		// The steps run in order: screen size comes first because contentWidth, contentHeight and
		// the night-mode bitmap depend on it, and updateIndent runs last because it measures with
		// textPaint. pageWidget is still null here, so the background colour calls made by
		// applyNightMode do not reach any widget.
		appContext = context.getApplicationContext();
		config = Config.getInstance();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		timeFormat = new SimpleDateFormat("HH:mm");
		timeText = timeFormat.format(new Date());
		percentFormat = new DecimalFormat("#0.0");

		marginLeft = appContext.getResources().getDimension(R.dimen.readingMarginWidth);
		marginTop = appContext.getResources().getDimension(R.dimen.readingMarginHeight) ;
		marginBottom = appContext.getResources().getDimension(R.dimen.reading_status_margin_bottom);
		lineSpacing = context.getResources().getDimension(R.dimen.reading_line_spacing);
		paragraphSpacing = context.getResources().getDimension(R.dimen.reading_paragraph_spacing);
		contentWidth = screenWidth-marginLeft*2;
		contentHeight = screenHeight-marginTop*2;
		
		fontSize = config.getFontSize();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Align.LEFT); 
        textPaint.setTextSize(fontSize); 
        textPaint.setColor(textColor);
        textPaint.setSubpixelText(true);
        
		statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		statusPaint.setTextAlign(Align.LEFT); 
		statusPaint.setTextSize(appContext.getResources().getDimension(R.dimen.reading_max_text_size));
		statusPaint.setColor(textColor);
		statusPaint.setSubpixelText(true); 
		

		updateLinesPerPage();
		
		batteryBorderWidth = appContext.getResources().getDimension(R.dimen.reading_board_battery_border_width);
		batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		statusTextSize = ScreenUtil.spToPx(context,12);
		batteryPaint.setTextSize(statusTextSize);
		batteryPaint.setTextAlign(Paint.Align.LEFT);
		batteryPaint.setColor(textColor);

		// Registering a null receiver returns the last sticky battery broadcast; drawPage reads
		// level and scale from this single captured intent.
		batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		applyNightMode(SystemDataMan.getSystemDataMan().getDayNight()==1);
		updateIndent();
	}
	/**
	 * 单例
	 */
	public static synchronized TxtBookController getInstance() {
		// Returns null until obtainInstance has been called at least once.
		return instance;
	}
	/**
	 * single instance
	 * @param book 需要阅读的书本
     */
	public synchronized static TxtBookController obtainInstance(Context context, Book book) {
		// The controller is built only once, from the first context; later calls keep its screen
		// metrics and paints but still call loadBook, so the given book replaces the one before.
		if (instance == null) {
			instance = new TxtBookController(context);
		}
		instance.loadBook(book);
		return instance;
	}
	/**
	 * @param book 需要解析的书本
	 */
	private void loadBook(Book book){
		// Gives the new parser the current geometry; setFontSize pushes new values to it again
		// when the size changes.
		pageManager = new TxtBookPageParser(book,this);
		pageManager.setLineWidth(contentWidth);
		pageManager.setLinesPerPage(linesPerPage);
	}
	/**
	 * 添加或删除书签
     */
	public void toggleBookmark() {
		// A bookmark is keyed by book id as a string, chapter index and the page start offset cast
		// to int; the same key decides whether the call adds (with the page summary as title) or
		// removes it.
		int chapter = pageManager.getCurrentChapterIndex();
		String title = pageManager.getPageSummary();
		int start = (int) currentPage.getStartOffset();
		String book = String.valueOf(pageManager.getBook().getId());
		boolean hasSign = BookDataMan.getBookDataMan().containBookMarks(book, chapter, start);
		if (!hasSign) {
			bookmarkView.setImageResource(R.drawable.txtbook_shuqianed);
			BookDataMan.getBookDataMan().addBookMarks(book, title,chapter, start);
			ToastUtils.show("已添加到书签栏");
		} else {
			bookmarkView.setImageResource(R.drawable.txtbook_shuqian);
			BookDataMan.getBookDataMan().removeBookMarks(book, chapter, start);
			ToastUtils.show("已删除书签");
		}
	}
	/**
	 * 计算正文起始横坐标
     */
	private void updateIndent() {
		float indentWidth = textPaint.measureText("　");
		
		// Centres the text block on a grid of full-width spaces: with contentWidth 1000 and a
		// space 48 wide, 1000 % 48 = 40, so text starts at marginLeft + 20.
		textStartX = marginLeft + (contentWidth % indentWidth)/2;
	}
	/**
	 * 根据配置计算每页文字行数
     */
	private void updateLinesPerPage(){
		 // Integer division drops a partial line: contentHeight 1800, fontSize 48 and lineSpacing
		 // 12 give 1800 / 60 = 30 lines.
		 linesPerPage = (int)(contentHeight / (fontSize + lineSpacing));
	}
	/**
	 * 绘制书本开始阅读状态显示的图像，例如：正在打开书本，打开书本失败
	 * 
	 */
	void drawLoadingState(Bitmap bitmap){
		// FINISH leaves the tip empty, so only the background is copied onto the bitmap.
		String tip = "";
		switch(state){
		case OPENING:
			tip = "正在打开书本...";
			break;
		case FAIL:
			tip = "打开书本失败！";
			break;
		default:
			break;
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(getPageBitmap(), 0, 0, null);
		
		statusPaint.setColor(getTextColor());
		statusPaint.setTextAlign(Align.CENTER);
		
		Rect textRect = new Rect(0, 0, screenWidth, screenHeight);
	    FontMetricsInt fontMetrics = statusPaint.getFontMetricsInt();

	    // Puts the text's vertical centre on the screen centre: a 1920-pixel rect with top -50 and
	    // bottom 13 gives (1920 - 13 + 50) / 2 = 978.
	    int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2; 
	    statusPaint.setTextAlign(Align.CENTER); 
	    canvas.drawText(tip, textRect.centerX(), baseline, statusPaint);
	    
	    pageWidget.postInvalidate();
	}

	/**
	 * 绘制正文，包括书名，进度，时间，电量和章节名
	 */
	public void drawPage(Bitmap bitmap,List<String> strs,Boolean chapterFindFlag) {
		// chapterIndex follows the parser only when chapters exist and the caller says the chapter
		// may have changed; refreshes for time, battery or background pass false.
		if(getChapters().size()>0 && chapterFindFlag){
			chapterIndex = pageManager.getCurrentChapterIndex(); 

		}
		// Each draw of a page starts a BeginOffsetRecorder for this controller.
		if(currentPage!=null) {
			BeginOffsetRecorder tr = new BeginOffsetRecorder(this);
			tr.start();
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(getPageBitmap(), 0, 0, null);
		textPaint.setTextSize(getFontSize());
		textPaint.setColor(getTextColor());
		batteryPaint.setColor(getTextColor());
		// With no lines, only the background is copied: no status bar is drawn and the widget is
		// not invalidated.
		if(strs.size()==0){
			return;
		}

		if (strs.size() > 0) {
			// Each line's baseline moves down one pitch (fontSize + lineSpacing) from marginTop,
			// so the first baseline is marginTop + pitch.
			float y = marginTop;
			for (String s : strs) {
				y += fontSize + lineSpacing;
				canvas.drawText(s, textStartX, y, textPaint);
				lastLineBottom = screenHeight - y - fontSize - lineSpacing;
			}
		}

		// 绘制电池
		int timeWidth = (int) (batteryPaint.measureText(timeText) + batteryBorderWidth);

		// 绘制百分比
		readingProgress = currentPage.getProgress();
		if (progressListener != null) {
			progressListener.onProgressChanged(readingProgress);
		}
		// Progress is a 0-1 fraction shown with one decimal: 0.4567 becomes "45.7%".
		String currentPercent = percentFormat.format(readingProgress * 100f)
				+ "%";

		// The slot width is measured from the widest possible label, so the percentage starts at a
		// fixed x and does not shift as its digits change.
		String maxPercent = "999.9%";
		int percentWidth = (int) batteryPaint.measureText(maxPercent) + 1;
		canvas.drawText(currentPercent, screenWidth - percentWidth,
				screenHeight - marginBottom, batteryPaint);
		canvas.drawText(timeText, marginLeft, screenHeight - marginBottom,
				batteryPaint);

		// Missing extras default to level 0 and scale 100; level 50 of 100 gives a fill ratio of
		// 0.5.
		batteryLevel = batteryIntent.getIntExtra("level", 0);
		int scale = batteryIntent.getIntExtra("scale", 100);

		batteryRatio = (float) batteryLevel / scale;

		// The battery sits right of the time text; its body is 20dp minus one border wide and 10dp
		// high, and its bottom edge is marginBottom above the screen bottom.
		float x1 = timeWidth + marginLeft + marginBottom;
		float y1 = ScreenUtil.dpToPx(appContext, 20) - batteryBorderWidth;// 电池长度
		float h = ScreenUtil.dpToPx(appContext, 10);
		float y2 = h + marginBottom;
		batteryBodyRect.set(x1, // left
				screenHeight - y2, // top
				x1 + y1, screenHeight - marginBottom);
		batteryLevelRect
				.set(x1 + batteryBorderWidth, // left
						screenHeight - h + batteryBorderWidth - marginBottom, // top
						x1 + y1 - batteryBorderWidth,
						screenHeight - batteryBorderWidth - marginBottom);
		// Clipping out the inner rect leaves only a frame of border width when the body is filled.
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(batteryLevelRect, Op.DIFFERENCE);
		canvas.drawRect(batteryBodyRect, batteryPaint);
		canvas.restore();

		// The fill is inset one more border on each side so a gap shows between frame and charge,
		// and then its right edge is scaled by the ratio.
		batteryLevelRect.left = batteryLevelRect.left + batteryBorderWidth;
		batteryLevelRect.right = batteryLevelRect.right - batteryBorderWidth;
		batteryLevelRect.right = batteryLevelRect.left
				+ batteryLevelRect.width() * batteryRatio;
		batteryLevelRect.top += batteryBorderWidth;
		batteryLevelRect.bottom -= batteryBorderWidth;
		canvas.drawRect(batteryLevelRect, batteryPaint);
		// Reuses the rect for the terminal nub: it is one border wide past the body's right edge
		// and inset by w / 4 from the fill's top and bottom; at 3 pixels per dp, w = 15 and the
		// inset is 3.
		int w = ScreenUtil.dpToPx(appContext, 10) / 2;
		batteryLevelRect.left = batteryBodyRect.right;
		batteryLevelRect.top += w / 4;
		batteryLevelRect.right = batteryBodyRect.right + batteryBorderWidth;
		batteryLevelRect.bottom -= w / 4;
		canvas.drawRect(batteryLevelRect, batteryPaint);

		// 绘制书名和章节名
		canvas.drawText(ScreenUtil.ellipsize(pageManager.getBook().getTitle(), 12),
				marginLeft, marginBottom + statusTextSize, batteryPaint);

		// Title sits at the top left and the chapter name is right-aligned at the top, both with
		// their baseline at marginBottom + statusTextSize.
		if(getChapters().size()>0){
			String chapterName = ScreenUtil.ellipsize(pageManager.getChapterName(), 12);
			int chapterNameWidth = (int) batteryPaint.measureText(chapterName) + 1;

			canvas.drawText(chapterName, screenWidth - marginLeft
					- chapterNameWidth, marginBottom + statusTextSize,
					batteryPaint);
		}
		pageWidget.postInvalidate();
	}
	
	
	/**
	 * Draws the page like drawPage but first paints amber boxes behind the lines that make up
	 * selectText, and it always refreshes chapterIndex-free; only the lines of the first
	 * contiguous run of matching lines get boxes.
	 */
	public void drawHighLightedPage(Bitmap bitmap,List<String> strs,String selectText) {
		if(currentPage!=null) {
			BeginOffsetRecorder tr = new BeginOffsetRecorder(this);
			tr.start();
		}
		if(strs.size()==0){
			return;
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(getPageBitmap(), 0, 0, null);
		textPaint.setTextSize(getFontSize());
		textPaint.setColor(getTextColor());
		batteryPaint.setColor(getTextColor());
		if (strs.size() > 0) {
			float y = marginTop;
			// looseStart turns true on the first line that misses after a box has been drawn, and
			// from then on no further lines are tested; color counts drawn boxes and, while it is
			// 0, a miss resets looseStart so the search goes on.
			boolean looseStart = false;
			int color = 0;
			for (String s : strs) {
				y += fontSize + lineSpacing;
				// Lines that begin with a full stop are drawn without any box test.
				if (!"。".equals(String.valueOf(s.charAt(0))) && !looseStart) {
					// Splits on full stop or exclamation mark; "他走了。天黑" gives ["他走了", "天黑"].
					String[] temp = s.split("。|！");
					textPaint.setColor(Color.parseColor("#FFC107"));
					RectF r = new RectF();
					r.left = textStartX;
					r.bottom = y + 5;
					r.top = y - fontSize;
					// The width of one CJK glyph serves as the unit for punctuation and for
					// offsets estimated from character counts.
					float lettersize = textPaint.measureText("字");
					if (temp.length > 1) {
						boolean tempStart1 = selectText.indexOf(temp[0]) != -1;
						boolean tempStart2 = selectText.indexOf(temp[1]) != -1;
						// When the sentence part before the mark is selected, the box runs from
						// the text start, or two glyphs in if the part holds a newline, to its
						// measured width plus one glyph for the mark.
						if (tempStart1) {
							if (temp[0].indexOf("\n") != -1) {
								r.left = textStartX + 2 * lettersize;
							}
							r.right = textStartX + textPaint.measureText(temp[0]) + lettersize;
							looseStart = false;
							color++;
							canvas.drawRect(r, textPaint);
						} else if (tempStart2) {
							if (temp[1].indexOf("”") != -1) {
								if (temp[1].trim().length() > 2) {
									r.left = textStartX + temp[0].length() * lettersize;
									r.right = r.left + temp[1].trim().length() * lettersize;
									looseStart = false;
									color++;
									canvas.drawRect(r, textPaint);
								} else {
									looseStart = true;
								}
							} else {
								r.left = textStartX + temp[0].length() * lettersize;
								r.right = r.left + temp[1].trim().length() * lettersize;
								looseStart = false;
								color++;
								canvas.drawRect(r, textPaint);
							}
						} else {
							looseStart = true;
						}
					} else if (temp.length == 1) {
						boolean tempStart = selectText.indexOf(temp[0]) != -1;
						if (tempStart) {
							if (temp[0].indexOf("\n") != -1) {
								r.left = textStartX + 2 * lettersize;
							}
							if (temp[0].length() == s.length()) {
								r.right = textStartX + textPaint.measureText(temp[0]);
							} else {
								r.right = textStartX + textPaint.measureText(temp[0]) + lettersize;
							}
							looseStart = false;
							color++;
							canvas.drawRect(r, textPaint);
						} else {
							looseStart = true;
						}

					} else {
						looseStart = true;
					}
					// An empty split result also counts as a miss.
					if (color == 0) {
						looseStart = false;
					}
				}
				// The paint is set back to the text colour before drawing, because the box step
				// left it amber.
				textPaint.setColor(getTextColor());
				canvas.drawText(s, textStartX, y, textPaint);
				lastLineBottom = screenHeight - y - fontSize - lineSpacing;
			}
		}
		// The status bar below repeats drawPage's layout exactly.
		int timeWidth = (int) (batteryPaint.measureText(timeText) + batteryBorderWidth);
		readingProgress = currentPage.getProgress();
		if (progressListener != null) {
			progressListener.onProgressChanged(readingProgress);
		}
		String currentPercent = percentFormat.format(readingProgress *100f)+ "%";
		String maxPercent = "999.9%";
		int percentWidth = (int) batteryPaint.measureText(maxPercent) + 1;
		canvas.drawText(currentPercent, screenWidth - percentWidth,
				screenHeight - marginBottom, batteryPaint);
		canvas.drawText(timeText, marginLeft, screenHeight - marginBottom,
				batteryPaint);

		batteryLevel = batteryIntent.getIntExtra("level", 0);
		int scale = batteryIntent.getIntExtra("scale", 100);

		batteryRatio = (float) batteryLevel / scale;

		float x1 = timeWidth + marginLeft + marginBottom;
		float y1 = ScreenUtil.dpToPx(appContext, 20) - batteryBorderWidth;// 电池长度
		float h = ScreenUtil.dpToPx(appContext, 10);
		float y2 = h + marginBottom;
		batteryBodyRect.set(x1, // left
				screenHeight - y2, // top
				x1 + y1, screenHeight - marginBottom);
		batteryLevelRect
				.set(x1 + batteryBorderWidth, // left
						screenHeight - h + batteryBorderWidth - marginBottom, // top
						x1 + y1 - batteryBorderWidth,
						screenHeight - batteryBorderWidth - marginBottom);
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(batteryLevelRect, Op.DIFFERENCE);
		canvas.drawRect(batteryBodyRect, batteryPaint);
		canvas.restore();

		batteryLevelRect.left = batteryLevelRect.left + batteryBorderWidth;
		batteryLevelRect.right = batteryLevelRect.right - batteryBorderWidth;
		batteryLevelRect.right = batteryLevelRect.left
				+ batteryLevelRect.width() * batteryRatio;
		batteryLevelRect.top += batteryBorderWidth;
		batteryLevelRect.bottom -= batteryBorderWidth;
		canvas.drawRect(batteryLevelRect, batteryPaint);
		int w = ScreenUtil.dpToPx(appContext, 10) / 2;
		batteryLevelRect.left = batteryBodyRect.right;
		batteryLevelRect.top += w / 4;
		batteryLevelRect.right = batteryBodyRect.right + batteryBorderWidth;
		batteryLevelRect.bottom -= w / 4;
		canvas.drawRect(batteryLevelRect, batteryPaint);

		// 绘制书名和章节名
		canvas.drawText(ScreenUtil.ellipsize(pageManager.getBook().getTitle(), 12),
				marginLeft, marginBottom + statusTextSize, batteryPaint);

		if(getChapters().size()>0){
			String chapterName = ScreenUtil.ellipsize(pageManager.getChapterName(), 12);
			int chapterNameWidth = (int) batteryPaint.measureText(chapterName) + 1;

			canvas.drawText(chapterName, screenWidth - marginLeft
							- chapterNameWidth, marginBottom + statusTextSize,
					batteryPaint);
		}
		pageWidget.postInvalidate();
	}
/**
 * 翻上一页
 */
	public void turnToPrevPage() {
		// Fires onBoundaryReached on the first page, and the toast appears only when atFirstPage
		// was not already set.
		if (pageManager.isFirstPage()) {
			Log.e(TAG, "当前是第一页");
			if (!atFirstPage) {
				Toast.makeText(appContext, "当前是第一页", Toast.LENGTH_SHORT).show();
			}
			atFirstPage = true;
			if (pageTurnListener != null) {
				pageTurnListener.onBoundaryReached();
			}
		} else {
			atFirstPage = false;
			TextPage prevPage = pageManager.previousPage(textPaint);

			// A null page means the previous chapter's text is not ready; loadFailed is set and
			// that chapter is requested, while currentPage stays unchanged.
			if (prevPage == null) {
				ToastUtils.show("还未缓存，请检查网络");
				loadFailed = true;
				pageManager.preloadChapter(pageManager.getCurrentChapterIndex()-1);
			} else {
				loadFailed = false;
				// Order matters: the old page is drawn into the current bitmap while currentPage
				// still points at it, because drawPage reads progress from currentPage, and only
				// then is the new page swapped in and drawn into the next bitmap.
				savedPage = currentPage;
				drawPage(pageWidget.getCurPage(),currentPage.getLines(),true);
				currentPage = prevPage;
				pageManager.setCurrentPage(currentPage);
				drawPage(pageWidget.getNextPage(), currentPage.getLines(),true);


				updateBookmarkIcon();
				// When the new page is marked as at the end, onPageScroll is called only if more
				// than 50dp stays empty below its last line; otherwise, and for any other page,
				// onBoundaryReached is called.
				if (currentPage.isAtEnd()&& pageTurnListener != null) {
					int bufferPixel = DensityUtils.dpToPx(appContext,50);
					if(lastLineBottom - bufferPixel > 0){
						pageTurnListener.onPageScroll(0, lastLineBottom);
					}else{
						pageTurnListener.onBoundaryReached();
					}
					
				}else{
					if (pageTurnListener != null) {
						pageTurnListener.onBoundaryReached();
					}
				}
			}
		}
	}
	
/** 
 * 翻到下一页
 */
	@SuppressLint("WrongCall")
	public void turnToNextPage() {
		// Unlike turning back, hitting the last page only sets the flag and shows the toast once;
		// the listener is not notified.
		if (pageManager.isLastPage()) {
				Log.e(TAG,"已经是最后一页了");
			if(!atLastPage){
				Toast.makeText(appContext, "已经是最后一页了", Toast.LENGTH_SHORT).show();
			}
			atLastPage = true;	
		} else {
			atLastPage = false;
			TextPage nextPage = pageManager.nextPage(textPaint);
			
			if (nextPage == null) {
				ToastUtils.show("还未缓存，请检查网络");
				loadFailed = true;
				pageManager.preloadChapter(pageManager.getCurrentChapterIndex()+1);
			} else {
				loadFailed = false;
				savedPage = currentPage;
				drawPage(pageWidget.getCurPage(),currentPage.getLines(),true);
				// previousPage is set only here, on a successful forward turn.
				previousPage = currentPage;
				currentPage = nextPage;
				pageManager.setCurrentPage(currentPage);
				drawPage(pageWidget.getNextPage(),currentPage.getLines(),true);
				Log.e("nextPage","nextPagenext");
				updateBookmarkIcon();
				if (currentPage.isAtEnd() && pageTurnListener != null) {
					int bufferPixel =  DensityUtils.dpToPx(appContext,50);
					if(lastLineBottom - bufferPixel > 0){
						pageTurnListener.onPageScroll(1, lastLineBottom);
					}else{
						pageTurnListener.onBoundaryReached();
					}
				}else{
					if (pageTurnListener != null) {
						pageTurnListener.onBoundaryReached();
					}
				}
		}
		}
	}
	
	/**
	 * Looks up the same key as toggleBookmark (book id, chapter index, start offset as int) so the
	 * icon shows the page's stored state.
	 */
	final void updateBookmarkIcon() {
		String book = String.valueOf(pageManager.getBook().getId());
		int chapter = pageManager.getCurrentChapterIndex();
		long position = currentPage.getStartOffset();
		boolean hasMark = BookDataMan.getBookDataMan().containBookMarks(
				book, chapter, (int)position);
		if (hasMark) {
			bookmarkView.setImageResource(R.drawable.txtbook_shuqianed);
		} else {
			bookmarkView.setImageResource(R.drawable.txtbook_shuqian);
		}
	}
	
	
	/**
	 * Restores the page from before the last successful turn in both this class and the parser,
	 * without redrawing.
	 */
	public void revertPage(){
		currentPage = savedPage;
		pageManager.setCurrentPage(currentPage);
	}
	/**
	 *  下一章
	 */
	public void nextChapter() {
		int chapterIndex = pageManager.getCurrentChapterIndex();
		
		// Opens the next chapter at offset 0 only when one exists.
		if(chapterIndex+1 < pageManager.getChapterCount()){
			openChapter(chapterIndex+1, 0);
		}else{
			ToastUtils.show("已经是最后一章");
		}
	}
	/**
	 * 上一章
	 */
	public void prevChapter() {
		int chapterIndex = pageManager.getCurrentChapterIndex();
		
		if(chapterIndex-1 >=0 ){
			openChapter(chapterIndex-1, 0);
		}else{
			ToastUtils.show("已经是第一章");
		}
	}

	/**
	 * Returns 0 when no book is loaded, for example after release.
	 */
	public int getChapterIndex() {
		if (pageManager != null) {
			return pageManager.getCurrentChapterIndex();
		}
		return 0;
	}
	/**
	 * Both bitmaps first show the opening tip. If the chapter text is cached, the page holding
	 * startPos is built and drawn at once; otherwise the text is fetched by URL and
	 * ChapterLoadListener receives the index and offset, and this method returns without drawing a
	 * page.
	 */
	public void openChapter(int chapterIndex,final int startPos) {
		this.chapterIndex = chapterIndex;
		applyNightMode(SystemDataMan.getSystemDataMan().getDayNight()== 1);
		state=ReadState.OPENING;
		drawLoadingState(pageWidget.getCurPage());
		drawLoadingState(pageWidget.getNextPage());

		// An empty chapter list is filled from the cached copy of the book when there is one.
		if(null==this.pageManager.getBook().getChapters() || this.pageManager.getBook().getChapters().size()<1){
			Book book = BookDataMan.getBookDataMan().getCacheBook(this.pageManager.getBook().getId());
			if(null!=book){
				this.pageManager.getBook().setChapters(book.getChapters());
			}
		}

      	 BookChapter chapter = this.pageManager.getChapter(chapterIndex);
         // An index with no chapter falls back to the first chapter, and a book with none shows a
         // toast and stops.
         if(chapter==null) chapter=this.pageManager.getFirstChapter();
      if(chapter==null){
        	  ToastUtils.show("本书没有章节");
        	  return;
          }
		currentChapter=chapter;
		final String localContents= BookDataMan.getBookDataMan().getCacheChapterContent(this.pageManager.getBook().getId(),this.currentChapter);
		if(!TextUtils.isEmpty(localContents)){
			this.currentChapter.setContent(localContents);
			state=ReadState.FINISH;
            try{
				currentPage = this.pageManager.getPageAtChapter(textPaint, chapterIndex, startPos);
              
            	if(currentPage!=null){
            		
            		synchronized(currentPage) {
            		this.pageManager.setCurrentPage(currentPage);
   
            		
                    if (pageWidget != null)
                        refreshPages(true);
            		
            		updateBookmarkIcon();
            	
            		// After the page is shown, the chapters on both sides are preloaded so the
            		// next turn in either direction can find their text.
            		this.pageManager.preloadChapter(chapterIndex+1);
            		this.pageManager.preloadChapter(chapterIndex-1);
            }}
            }catch(Exception e){
            	
            }
          
		}else{
			//加载章节内容
			BookDataMan.getBookDataMan().pullBookChapterByUrl(this.currentChapter.getChapter(),new ChapterLoadListener(this,chapterIndex,startPos));

			return;
		}
	}
	/**
	 * Both bitmaps get the same current page, so the widget shows it still; this serves in-place
	 * changes such as font, colours, time and battery.
	 */
	public void refreshPages(Boolean chapterFindFlag) {
		drawPage(pageWidget.getCurPage(),currentPage.getLines(), chapterFindFlag);
		drawPage(pageWidget.getNextPage(),currentPage.getLines(), chapterFindFlag);
	}
	/**
	 * Only the next bitmap gets the highlighted version of the current page.
	 */
	public void refreshNextPage(String text) {
		drawHighLightedPage(pageWidget.getNextPage(),currentPage.getLines(),text);

	}
/***
 * 设置电量
 */
	public void setBatteryLevel(int level) {
		// Redraws only if the level changed, a page exists and the widget is not animating;
		// otherwise the value is dropped.
		if (currentPage != null && pageWidget != null && !pageWidget.isAnimating()) {
			if (batteryLevel != level) {
				batteryLevel = level;
				refreshPages(false);
			}
		}
	}

	/**
	 * Same checks as setBatteryLevel, but the new level waits for the next normal draw.
	 */
	public void setBatteryLevelSilently(int level) {
		if (currentPage != null && pageWidget != null && !pageWidget.isAnimating()) {
			if (batteryLevel != level) {
				batteryLevel = level;
			}
		}
	}

	public void updateTime() {
		// The HH:mm format means the text changes at most once per minute, so the redraw happens
		// only then.
		if (currentPage != null && pageWidget != null && !pageWidget.isAnimating() ) {
			String tm = timeFormat.format(new Date());
			if (!tm.equals(timeText)) {
				timeText = tm;
				refreshPages(false);
			}
		}
	}
	
	public void updateTimeSilently() {
		if (currentPage != null && pageWidget != null && !pageWidget.isAnimating() ) {
			String tm = timeFormat.format(new Date());
			if (!tm.equals(timeText)) {
				timeText = tm;
			}
		}
	}
	/**
	 * 根据进度重新获取并绘制当前页面
	 */
	public void seekToProgress(float readingProgress){ // 0-1
		// Maps a 0-1 fraction to a character offset: total 1000 and 0.25 give 250; 1.0 gives 1000,
		// which is pulled back to 999 so the offset stays inside the text.
		long newBegin = (long)(currentPage.getTotalLength() * readingProgress);
		if(newBegin ==currentPage.getTotalLength()){
			newBegin--;
		}
		currentPage = pageManager.getPageAt(textPaint, newBegin);
		pageManager.setCurrentPage(currentPage);
		refreshPages(true);
	}
	/**
	 * 根据偏移的文本位置重新获取并绘制当前页面
	 */
	public void seekToPosition(int chapterIndex, long newBegin){
		
		// The offset is cast to int before the chapter lookup.
		currentPage = pageManager.getPageAtChapter(textPaint, chapterIndex, (int)newBegin);
		pageManager.setCurrentPage(currentPage);
		refreshPages(true);
	}
/**
 * 修改字体大小
 */
	public void setFontSize(int size) {
		// Order matters: line count and indent are rebuilt from the new size, pushed to the parser
		// and laid out again, and then the page is found again by its old start offset so the
		// reader stays at the same text.
		fontSize = size;
		textPaint.setTextSize(fontSize);
		
		
		updateLinesPerPage();
		updateIndent();
			
		pageManager.setLinesPerPage(linesPerPage);
		pageManager.setLineWidth(contentWidth);
		pageManager.relayout(textPaint);
	
		currentPage = pageManager.getPageAt(textPaint, currentPage.getStartOffset());
		pageManager.setCurrentPage(currentPage);
        refreshPages(true);
        
    
	}

	/**
	 * 设置背景和字体颜色
	 * @param which
     */
	public void setBackground(int which) {
		// Saves nothing by itself; it rebuilds the background and redraws both bitmaps with the
		// current page.
		applyBackground(which);
		refreshPages(false);
	}

	public void applyBackground(int which){
		// Any which other than 0-4 leaves this new bitmap unpainted and sets text colour 0.
		Bitmap newBitmap = Bitmap.createBitmap(screenWidth,screenHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		int textColor =0;
		switch (which) {
			case 0:
				// The paper texture replaces the blank bitmap, and the old page bitmap is recycled
				// first; the landscape image is chosen when the screen is wider than tall.
				newBitmap.recycle();
				if (getPageBitmap() != null) getPageBitmap().recycle();
				if (screenWidth > screenHeight) {
					newBitmap = BitmapLoader.decodeScaled(appContext.getResources(), R.drawable.txt_paper_land, screenWidth, screenHeight);
				} else {
					newBitmap = BitmapLoader.decodeScaled(appContext.getResources(), R.drawable.txt_paper, screenWidth, screenHeight);
				}
				textColor  =  appContext.getResources().getColor(R.color.read_font_default);
				setBgColor(appContext.getResources().getColor(R.color.read_bg_default));
				break;
			case 1:
				canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_1));
				textColor =  appContext.getResources().getColor(R.color.read_font_1);
				setBgColor(appContext.getResources().getColor(R.color.read_bg_1));
				break;
			case 2:
				canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_2));
				textColor =  appContext.getResources().getColor(R.color.read_font_2);
				setBgColor(appContext.getResources().getColor(R.color.read_bg_2));
				break;
			case 3:
				canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_3));
				textColor =  appContext.getResources().getColor(R.color.read_font_3);
				// Unlike the other cases, this one calls the widget directly, with the same null
				// check that setBgColor applies.
				if(pageWidget!=null)pageWidget.setBgColor(appContext.getResources().getColor(R.color.read_bg_3));

				break;
			case 4:
				canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_4));
				textColor =  appContext.getResources().getColor(R.color.read_font_4);
				setBgColor(appContext.getResources().getColor(R.color.read_bg_4));
				break;
		}
		// The new text colour takes effect on the next draw, since drawPage reads it each time.
		setPageBitmap(newBitmap);

		setTextColor(textColor);
	}

	/**
	 * Does nothing until setPageWidget has been called; the value is passed to the widget
	 * unchanged.
	 */
	public void setBgColor(int colorResId){
		if(null!=pageWidget) {
			pageWidget.setBgColor(colorResId);
		}
	}
	
	public void setBookmarkView(ImageView bookmarkView) {
		this.bookmarkView = bookmarkView;
	}




	/**
	 * Applies the mode and redraws both bitmaps with the current page.
	 */
	public void setNightMode(Boolean dayNightModel) {
		applyNightMode(dayNightModel);
		refreshPages(false);
	}

	/**
	 * 释放资源
     */
	public void release() {
		// Clears the book and widget links, so obtainInstance and setPageWidget must run again
		// before anything is drawn; the shared instance itself remains.
		if (pageManager != null) {
			pageManager.clearPages();
		}

		chapterIndex = 0;
		pageManager = null;
		pageWidget = null;
		progressListener = null;

		savedPage = null;
		previousPage = null;
		currentPage = null;
	}
	public static ReadState getState() {
		return state;
	}
	/**
	 * 当前显示的页面
	 * @return
     */
	public TextPage getCurrentPage() {
		return currentPage;
	}
	/**
	 * 当前书籍所有章节
	 */
	public List<BookChapter> getChapters(){
		return this.pageManager.getBook().getChapters();
	}

	/**
	 * 是否已到第一页
	 */
	public boolean isAtFirstPage() {
		return atFirstPage;
	}

	public boolean isAtLastPage() {
		return atLastPage;
	}

	public boolean isLoadFailed() {
		return loadFailed;
	}
	
	/**
	 * 设置背景
	 * @param newBitmap
     */
	public void setPageBitmap(Bitmap newBitmap) {
		pageBitmap = newBitmap;
		
	}
	/**
	 * 获取当前页面背景
	 * @return
     */
	public Bitmap getPageBitmap() {
		return pageBitmap;
	}
	
	/**
	 * 设置文字颜色
	 * @param textColor
     */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	/**
	 * 获取文字颜色
	 */
	public int getTextColor() {
		return textColor;
	}
	
	/**
	 * 获取字体大小
	 */
	public float getFontSize() {
		return fontSize;
	}
	
	public void setPageWidget(PageWidget pageWidget) {
		this.pageWidget = pageWidget;
	}
	
	/**
	 * 获取pageWidget
	 */
	public PageWidget getPageWidget() {
		return pageWidget;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public BookChapter getCurrentChapter() {
		return currentChapter;
	}
	public void setPageTurnListener(PageTurnListener pageTurnListener) {
		this.pageTurnListener = pageTurnListener;
	}
	/**
	 * Drops only the static reference; the next obtainInstance builds a new controller with fresh
	 * screen metrics.
	 */
	public void reset(){
		instance = null;
	}

	public int getScreenWidth(){
		return screenWidth;
	}

	/**
	 * Only the stored width changes; margins, content size, indent and background are not
	 * recomputed here.
	 */
	public void setScreenWidth(int screenWidth){
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight(){
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight){
		this.screenHeight = screenHeight;
	}

}
