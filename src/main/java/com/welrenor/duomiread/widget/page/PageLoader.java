/*
 * PageView must call prepareDisplay with its measured size first; until then openChapter does
 * nothing, and afterwards each size or setting change re-splits the open chapter through relayout.
 * A chapter's text flows from getChapterReader through loadPages into TxtPage lines, and mStatus
 * records whether that worked. Turns go through prev and next, which keep the previous and next
 * chapters' pages so crossing a chapter edge and back needs no re-read, and pageCancel undoes the
 * last turn. drawPage paints the current page into PageView's bitmap, records each character's box
 * for selection, then reports changes to the listener.
 */
package com.welrenor.duomiread.widget.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.welrenor.duomiread.model.bean.BookRecordBean;
import com.welrenor.duomiread.model.bean.CollBookBean;
import com.welrenor.duomiread.model.bean.SkipChapterBean;
import com.welrenor.duomiread.model.local.BookRepository;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面加载器：把章节正文按 PageView 的大小、字号、行距和字体分成行和页，记住读到的章节和页，
 * 并把位置的变化告诉 OnPageChangeListener。子类给出目录（refreshChapterList）和章节正文。
 */
public abstract class PageLoader {

    /** 正在加载章节（正文还没有缓存） */
    public static final int STATUS_LOADING = 1;
    /** 章节已分页 */
    public static final int STATUS_FINISH = 2;
    /** 章节读取出错 */
    public static final int STATUS_ERROR = 3;
    /** 目录为空 */
    public static final int STATUS_CATEGORY_EMPTY = 4;

    protected CollBookBean mCollBook;
    protected List<TxtChapter> mChapterList;
    /**
     * openChapter, canTurnPage and hasPrevChapter/hasNextChapter check this before touching
     * mChapterList, so the list may be null while it is false.
     */
    protected boolean isChapterListPrepare;
    protected OnPageChangeListener mPageChangeListener;
    /**
     * Starts as loading, so a page drawn before any chapter is parsed shows the loading tip.
     */
    protected int mStatus = STATUS_LOADING;
    /** 当前章节，0 为封面 */
    public int mCurChapterPos;

    private final PageView mPageView;
    private final ReadSettingManager mSettingManager = ReadSettingManager.getInstance();
    private final BookRecordBean mBookRecord;
    private final DisplayMetrics mMetrics;
    /**
     * Becomes true only after a chapter has been paged; until then openChapter can still restore
     * the saved page, and prepareDisplay opens rather than relayouts.
     */
    private boolean isChapterOpen;
    /** 书打开在其某一章时的目录（打开时的解锁已按它问过；目录重新取来后再问一次） */
    private List<TxtChapter> mOpenedList;
    private boolean isNightMode;
    private PageStyle mPageStyle;
    private int mBgColor;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** 字号 (sp) */
    private int mTextSizeSp;
    /** 字高、行间距、段间距 (px) */
    private int mTextSize, mTitleSize, mTextInterval, mTitleInterval, mTextPara, mTitlePara;
    private final int mMarginWidth, mMarginHeight;
    private int mDisplayWidth, mDisplayHeight, mVisibleWidth, mVisibleHeight;

    /** 上一章、当前章、下一章的分页；前后两章只在翻过去又可能翻回来时留着 */
    private List<TxtPage> mPrePageList, mCurPageList, mNextPageList;
    private TxtPage mCurPage = new TxtPage();
    /** 翻页开始前的位置，翻页取消时回到这里 */
    private TxtPage mCancelPage = mCurPage;
    /**
     * Chapter index at the start of the last turn; pageCancel compares it with mCurChapterPos to
     * undo a chapter change.
     */
    private int mCancelChapterPos;
    /** 当前页上每个字的位置，供长按选字 */
    private final List<TxtChar> mCurPageChars = new ArrayList<>();
    /**
     * Last values sent to the listener; -1 makes the first notifyPosition report all three.
     */
    private int mNotifiedChapter = -1, mNotifiedCount = -1, mNotifiedPage = -1;

    public PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mCollBook = collBook;
        mMetrics = pageView.getResources().getDisplayMetrics();
        // Side margins are 15dp and top/bottom margins 28dp; the top and bottom margins also hold
        // the chapter title and page number drawn by drawPage.
        mMarginWidth = px(TypedValue.COMPLEX_UNIT_DIP, 15);
        mMarginHeight = px(TypedValue.COMPLEX_UNIT_DIP, 28);
        mTipPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 12));
        applyTypeface(mSettingManager.getTypeface());
        applyTextSize(mSettingManager.getTextSize());
        mPageStyle = mSettingManager.getPageStyle();
        isNightMode = mSettingManager.isNightMode();
        applyStyle();
        mPageView.setPageMode(mSettingManager.getPageMode());
        BookRecordBean record = BookRepository.getInstance().getBookRecord(collBook.get_id());
        // Without a saved record the book starts at chapter 0, page 0; this one record object is
        // then overwritten by each saveRecord.
        mBookRecord = record != null ? record : new BookRecordBean(collBook.get_id(), 0, 0);
        mCurChapterPos = mBookRecord.getChapter();
    }

    /** 目录变化后刷新 mChapterList */
    public abstract void refreshChapterList();

    /** 章节正文，没有缓存时为 null */
    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    protected abstract boolean hasChapterData(TxtChapter chapter);

    /**
     * Converts a dp or sp value to whole pixels by truncating, e.g. 15dp at density 2.75 is 41.25,
     * stored as 41.
     */
    private int px(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, mMetrics);
    }

    /* ---------------- 设置 ---------------- */

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /** @param textSize 字号 (sp) */
    public void setTextSize(int textSize) {
        applyTextSize(textSize);
        relayout();
    }

    /** 行距取自 ReadSettingManager 的行距等级 */
    public void setLineMargin() {
        // Recomputes every size and spacing from the current font size, so a new line-margin level
        // read from the settings takes effect.
        applyTextSize(mTextSizeSp);
        relayout();
    }

    /** @param path 字体文件，"" 为系统字体 */
    public void setTypeface(String path) {
        applyTypeface(path);
        relayout();
    }

    public void setPageStyle(PageStyle pageStyle) {
        // The style is saved in the settings as well as used here; while night mode is on, the new
        // style only shows once night mode is turned off.
        mSettingManager.setPageStyle(pageStyle);
        mPageStyle = pageStyle;
        applyStyle();
        // Colours change no layout, so the current page is only redrawn, not re-paged.
        mPageView.drawCurPage();
    }

    public void setNightMode(boolean nightMode) {
        mSettingManager.setNightMode(nightMode);
        isNightMode = nightMode;
        applyStyle();
        mPageView.drawCurPage();
    }

    public void setPageMode(PageMode pageMode) {
        mSettingManager.setPageMode(pageMode);
        mPageView.setPageMode(pageMode);
    }

    private void applyTextSize(int sp) {
        mTextSizeSp = sp;
        mTextSize = px(TypedValue.COMPLEX_UNIT_SP, sp);
        mTitleSize = mTextSize + px(TypedValue.COMPLEX_UNIT_SP, 4);
        // The level indexes ReadSettingManager.LINE_MARGIN and the product is truncated to whole
        // pixels; the title is 4sp taller than body text.
        mTextInterval = (int) (mTextSize * ReadSettingManager.LINE_MARGIN[mSettingManager.getLineMarginLevel()]);
        mTitleInterval = mTextInterval;
        // Example: with mTextSize 48px and a line-margin factor of 0.5, the interval is 24px and
        // the paragraph spacing 24 + 24 = 48px; a title's paragraph spacing equals its own height.
        mTextPara = mTextInterval + mTextSize / 2;
        mTitlePara = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyTypeface(String path) {
        Typeface typeface = Typeface.DEFAULT;
        // A null or empty path, a missing file, or createFromFile throwing a RuntimeException all
        // leave the default face; the error is only logged.
        if (path != null && !path.isEmpty() && new File(path).exists()) {
            try {
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        mTextPaint.setTypeface(typeface);
        // Titles use the bold variant of the same face.
        mTitlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
    }

    private void applyStyle() {
        // Night mode overrides the chosen style without replacing it, so turning night mode off
        // brings back the earlier colours.
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        mTextPaint.setColor(style.getFontColor());
        mTitlePaint.setColor(style.getFontColor());
        // Keeps the font colour's RGB but masks alpha to 0x99, e.g. 0xFF333333 becomes 0x99333333,
        // so tips are fainter than the text.
        mTipPaint.setColor(style.getFontColor() & 0x99FFFFFF);
        mBgColor = style.getBgColor();
    }

    /** 版式变了：重新分当前章，停在同一页号 */
    private void relayout() {
        // Neighbour chapters were paged with the old layout, so they are dropped and read again
        // when reached.
        mPrePageList = null;
        mNextPageList = null;
        // Only a paged chapter in a measured view is re-split; otherwise the new settings apply
        // when a chapter is next parsed.
        if (isChapterOpen && mStatus == STATUS_FINISH && mDisplayWidth > 0) {
            int pos = mCurPage.position;
            dealLoadPageList(mCurChapterPos);
            // Keeps the same page index, clamped: on index 7 of a chapter that now has 6 pages,
            // the reader lands on index 5, the last page.
            mCurPage = getCurPage(pos);
        }
        mPageView.drawCurPage();
    }

    /* ---------------- 位置 ---------------- */

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPage.position;
    }

    /** 当前章的页数 */
    public int getPageSize() {
        return mCurPageList == null ? 0 : mCurPageList.size();
    }

    public int getPageStatus() {
        return mStatus;
    }

    public void setPageStatus(int status) {
        mStatus = status;
        mPageView.drawCurPage();
    }

    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /** PageView 量好大小后调用 */
    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // The text area is the view minus one margin on each side, e.g. 1080 wide with 41px
        // margins leaves 998.
        mVisibleWidth = width - 2 * mMarginWidth;
        mVisibleHeight = height - 2 * mMarginHeight;
        // The first measurement opens the chapter; later size changes re-split the chapter already
        // open.
        if (isChapterOpen) relayout();
        else openChapter();
    }

    /**
     * 打开当前章。The first time a chapter opens, the reading record's page is restored if the
     * record is for that chapter. Without the chapter's text the page shows "loading" and
     * NetPageLoader asks for the text; call this again once it is cached. The first time each
     * catalogue is there (the book opened, or its catalogue fetched again, as after logging in), a chapter
     * not bought is offered for unlocking (offerUnlock).
     */
    public void openChapter() {
        // Nothing can be paged before PageView has measured itself; prepareDisplay calls back here
        // once it has.
        if (mDisplayWidth == 0) return;
        if (!isChapterListPrepare) {
            mStatus = STATUS_LOADING;
        } else if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
        } else {
            // Clamps a saved position the catalogue no longer reaches, e.g. chapter 120 in a
            // 100-chapter list becomes 99.
            mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
            mPrePageList = null;
            mNextPageList = null;
            if (parseCurChapter()) {
                // Resumes the saved page only while no chapter has been opened yet and only for
                // the saved chapter; other opens start at page 0, and getCurPage clamps the saved
                // page.
                boolean resume = !isChapterOpen && mCurChapterPos == mBookRecord.getChapter();
                mCurPage = getCurPage(resume ? mBookRecord.getPagePos() : 0);
                isChapterOpen = true;
            } else {
                // Without text the page is blank and isChapterOpen keeps its value, so the next
                // openChapter after caching can still resume.
                mCurPage = new TxtPage();
            }
        }
        mPageView.drawCurPage();
        // Compares list identity, not contents: a newly assigned mChapterList, even with the same
        // chapters, makes the offer run once more, and while no catalogue is there it waits.
        if (mOpenedList != mChapterList && canTurnPage()) {
            mOpenedList = mChapterList;
            offerUnlock();
        }
    }

    public void skipToChapter(int pos) {
        // No range check here; openChapter clamps the index.
        mCurChapterPos = pos;
        openChapter();
    }

    public boolean skipPreChapter() {
        if (!hasPrevChapter()) return false;
        // Lands on the first page of the previous chapter, unlike prev(), which goes to its last;
        // a chapter without text shows a blank page.
        mCurPage = parsePrevChapter() ? getCurPage(0) : new TxtPage();
        mPageView.drawCurPage();
        offerUnlock();
        return true;
    }

    public boolean skipNextChapter() {
        if (!hasNextChapter()) return false;
        mCurPage = parseNextChapter() ? getCurPage(0) : new TxtPage();
        mPageView.drawCurPage();
        offerUnlock();
        return true;
    }

    public boolean skipToPage(int pos) {
        // The index is clamped to the current chapter; with no pages a blank page is shown.
        if (!isChapterListPrepare) return false;
        mCurPage = getCurPage(pos);
        mPageView.drawCurPage();
        return true;
    }

    /** 翻到上一页（带动画），同点击左侧 */
    public boolean skipToPrePage() {
        return mPageView.autoPrevPage();
    }

    /** 翻到下一页（带动画），同点击右侧 */
    public boolean skipToNextPage() {
        return mPageView.autoNextPage();
    }

    public void saveRecord() {
        // Nothing is saved while there is no catalogue, so a book whose catalogue is empty or not
        // loaded keeps its old record.
        if (mChapterList == null || mChapterList.isEmpty()) return;
        mBookRecord.setChapter(mCurChapterPos);
        mBookRecord.setPagePos(mCurPage.position);
        BookRepository.getInstance().saveBookRecord(mBookRecord);
    }

    public void onDestroy() {
        // Afterwards canTurnPage is false, so draws report nothing and turns are refused until
        // isChapterListPrepare is set again.
        isChapterListPrepare = false;
        isChapterOpen = false;
        mPrePageList = null;
        mCurPageList = null;
        mNextPageList = null;
        mCurPageChars.clear();
    }

    /* ---------------- 翻页（PageView 调用） ---------------- */

    boolean canTurnPage() {
        return isChapterListPrepare && !mChapterList.isEmpty();
    }

    private boolean hasPrevChapter() {
        return isChapterListPrepare && mCurChapterPos > 0;
    }

    private boolean hasNextChapter() {
        return isChapterListPrepare && mCurChapterPos + 1 < mChapterList.size();
    }

    /** 退到上一页，必要时进入上一章的最后一页 */
    boolean prev() {
        if (!canTurnPage()) return false;
        // The start point is saved before any move so pageCancel can return here, even across a
        // chapter change.
        mCancelPage = mCurPage;
        mCancelChapterPos = mCurChapterPos;
        // Stays in the chapter while it is paged and the page is not its first; otherwise steps to
        // the previous chapter's last page.
        if (mStatus == STATUS_FINISH && mCurPage.position > 0) {
            mCurPage = mCurPageList.get(mCurPage.position - 1);
            return true;
        }
        if (!hasPrevChapter()) return false;
        // parsePrevChapter runs before the size is read, so it is the previous chapter's: a
        // 12-page chapter puts the reader on index 11.
        mCurPage = parsePrevChapter() ? getCurPage(mCurPageList.size() - 1) : new TxtPage();
        return true;
    }

    /** 进到下一页，必要时进入下一章的第一页 */
    boolean next() {
        if (!canTurnPage()) return false;
        mCancelPage = mCurPage;
        mCancelChapterPos = mCurChapterPos;
        // Example: on index 8 of a 10-page chapter the next page is index 9; on index 9 the next
        // chapter opens at page 0.
        if (mStatus == STATUS_FINISH && mCurPage.position + 1 < getPageSize()) {
            mCurPage = mCurPageList.get(mCurPage.position + 1);
            return true;
        }
        if (!hasNextChapter()) return false;
        mCurPage = parseNextChapter() ? getCurPage(0) : new TxtPage();
        return true;
    }

    /** 翻页被取消，回到翻页前的位置 */
    void pageCancel() {
        // Undoes a chapter change made by the turn: the pages of the chapter just left, if it had
        // any, sit in the neighbour slot and are swapped back; otherwise it is read again.
        if (mCurChapterPos > mCancelChapterPos) parsePrevChapter();
        else if (mCurChapterPos < mCancelChapterPos) parseNextChapter();
        mCurPage = mCancelPage;
    }

    /**
     * 当前章未购买（status 为 false）又没有正文时，同目录抽屉一样发出 SkipChapterBean，由 ReadFragment
     * 弹出解锁（或自动购买、请先登录）。打开书、跳到上一章/下一章和翻页做完（PageView）时调用。
     */
    void offerUnlock() {
        if (mStatus != STATUS_FINISH && canTurnPage() && !mChapterList.get(mCurChapterPos).isStatus()) {
            EventBus.getDefault().post(new SkipChapterBean(mCurChapterPos));
        }
    }

    private TxtPage getCurPage(int pos) {
        // Clamps any index into the chapter, e.g. 12 in a 10-page chapter gives 9 and -1 gives 0;
        // with no pages a fresh blank page is returned.
        if (mCurPageList == null || mCurPageList.isEmpty()) return new TxtPage();
        return mCurPageList.get(Math.max(0, Math.min(pos, mCurPageList.size() - 1)));
    }

    /* ---------------- 解析章节 ---------------- */

    protected boolean parseCurChapter() {
        dealLoadPageList(mCurChapterPos);
        return mCurPageList != null;
    }

    protected boolean parsePrevChapter() {
        // Shifts the three-chapter window back: the current pages become the next slot, and the
        // previous slot is reused when present instead of reading again.
        mCurChapterPos--;
        mNextPageList = mCurPageList;
        if (mPrePageList != null) {
            mCurPageList = mPrePageList;
            mPrePageList = null;
            // A cached neighbour only exists after a successful paging, so the status can be set
            // to finished directly.
            mStatus = STATUS_FINISH;
        } else {
            dealLoadPageList(mCurChapterPos);
        }
        return mCurPageList != null;
    }

    protected boolean parseNextChapter() {
        mCurChapterPos++;
        // Mirror of parsePrevChapter: the chapter being left becomes the previous slot.
        mPrePageList = mCurPageList;
        if (mNextPageList != null) {
            mCurPageList = mNextPageList;
            mNextPageList = null;
            mStatus = STATUS_FINISH;
        } else {
            dealLoadPageList(mCurChapterPos);
        }
        return mCurPageList != null;
    }

    private void dealLoadPageList(int chapterPos) {
        try {
            // Cleared first so a failed or missing read never leaves another chapter's pages as
            // current.
            mCurPageList = null;
            TxtChapter chapter = mChapterList.get(chapterPos);
            BufferedReader reader = hasChapterData(chapter) ? getChapterReader(chapter) : null;
            if (reader != null) mCurPageList = loadPages(chapter, reader);
            // Missing text means loading, not an error; any exception, from lookup, reading or
            // paging, sets the error status.
            mStatus = mCurPageList != null ? STATUS_FINISH : STATUS_LOADING;
        } catch (Exception e) {
            e.printStackTrace();
            mStatus = STATUS_ERROR;
        }
    }

    /**
     * 分页：标题在章首，居中；正文每段首行缩进两格。A line takes as many characters as fit the
     * visible width; a page takes lines while their height (line + spacing) fits the visible
     * height. The last line of each paragraph ends with "\n", which drawContent reads to add the
     * paragraph spacing.
     */
    List<TxtPage> loadPages(TxtChapter chapter, BufferedReader reader) throws IOException {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // Remaining height on the page being filled; a line is placed while at least its own
        // height remains, and the spacing after it need not fit.
        int rHeight = mVisibleHeight;
        int titleLines = 0;
        boolean showTitle = true;
        String paragraph = chapter.getTitle() == null ? "" : chapter.getTitle();
        try {
            // The title is the first paragraph; the short-circuit means readLine is first called
            // only after the title is done.
            while (showTitle || (paragraph = reader.readLine()) != null) {
                if (!showTitle) {
                    paragraph = paragraph.trim();
                    // Blank and whitespace-only lines are dropped, so empty lines in the text
                    // never add space.
                    if (paragraph.isEmpty()) continue;
                    paragraph = "\u3000\u3000" + paragraph;
                }
                Paint paint = showTitle ? mTitlePaint : mTextPaint;
                int lineHeight = showTitle ? mTitleSize : mTextSize;
                int interval = showTitle ? mTitleInterval : mTextInterval;
                while (paragraph.length() > 0) {
                    // A new page starts only when the current one already has lines, so a line
                    // taller than the whole page still gets placed instead of looping forever.
                    if (rHeight < lineHeight && !lines.isEmpty()) {
                        pages.add(new TxtPage(pages.size(), titleLines, lines));
                        lines = new ArrayList<>();
                        // titleLines counts only the title lines placed on the page being filled,
                        // so a page that starts in the body has none.
                        titleLines = 0;
                        rHeight = mVisibleHeight;
                    }
                    // breakText counts how many leading characters fit the width; at least one is
                    // taken so a very narrow width still makes progress.
                    int count = Math.max(1, paint.breakText(paragraph, true, mVisibleWidth, null));
                    String line = paragraph.substring(0, count);
                    paragraph = paragraph.substring(count);
                    // Marks only the paragraph's last line, so a paragraph split over two pages
                    // carries the mark on the page holding its end.
                    lines.add(paragraph.isEmpty() ? line + "\n" : line);
                    if (showTitle) titleLines++;
                    rHeight -= lineHeight + interval;
                }
                // After the last line the interval is swapped for the paragraph spacing. With body
                // 48px, interval 24px and paragraph spacing 48px, a two-line paragraph takes 72 +
                // 72 + 24 = 168px.
                rHeight -= (showTitle ? mTitlePara : mTextPara) - interval;
                showTitle = false;
            }
        } finally {
            // The reader is closed here even when reading fails, so loadPages owns it once called.
            reader.close();
        }
        // Flushes the last, partly filled page; a chapter with no title and no text yields an
        // empty list.
        if (!lines.isEmpty()) pages.add(new TxtPage(pages.size(), titleLines, lines));
        return pages;
    }

    /* ---------------- 绘制 ---------------- */

    /** 把当前页画到 bitmap 上（PageView 调用），并通知位置的变化 */
    void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBgColor);
        // Character boxes are rebuilt on each draw, so afterwards they describe only this page and
        // are empty when a tip is shown.
        mCurPageChars.clear();
        if (mStatus == STATUS_FINISH) {
            drawContent(canvas);
        } else {
            String tip = mStatus == STATUS_LOADING ? "正在拼命加载中..."
                    : mStatus == STATUS_ERROR ? "加载失败" : "目录列表为空";
            // The tip is centred horizontally with its baseline at the vertical middle of the
            // view.
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
        }
        // Centres the title line in the top margin: ascent is negative, so a 77px margin and an
        // ascent of -31px put the baseline at 54px.
        float tipBaseline = (mMarginHeight - mTipPaint.ascent()) / 2;
        if (canTurnPage() && mCurChapterPos < mChapterList.size()) {
            String title = mChapterList.get(mCurChapterPos).getTitle();
            canvas.drawText(title == null ? "" : title, mMarginWidth, tipBaseline, mTipPaint);
        }
        if (mStatus == STATUS_FINISH) {
            // Page numbers count from 1, e.g. index 4 of 12 pages reads "5/12", right-aligned with
            // its baseline half a margin above the bottom.
            String page = (mCurPage.position + 1) + "/" + getPageSize();
            canvas.drawText(page, mDisplayWidth - mMarginWidth - mTipPaint.measureText(page),
                    mDisplayHeight - mMarginHeight / 2f, mTipPaint);
        }
        // Runs on every draw, including redraws after a settings change; notifyPosition filters
        // out unchanged values.
        notifyPosition();
    }

    private void drawContent(Canvas canvas) {
        // Lines are placed from the top margin with the same heights and spacing loadPages
        // assumed, so they fill the page as planned.
        float y = mMarginHeight;
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            String line = mCurPage.lines.get(i);
            boolean isTitle = i < mCurPage.titleLines;
            boolean paraEnd = line.endsWith("\n");
            if (paraEnd) line = line.substring(0, line.length() - 1);
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            int lineHeight = isTitle ? mTitleSize : mTextSize;
            int interval = isTitle ? mTitleInterval : mTextInterval;
            // Titles are centred across the whole view width; body lines start at the left margin.
            float x = isTitle ? (mDisplayWidth - paint.measureText(line)) / 2 : mMarginWidth;
            // The baseline keeps the descent inside the line's box, which spans y to y +
            // lineHeight.
            float baseline = y + lineHeight - paint.descent();
            canvas.drawText(line, x, baseline, paint);
            float[] widths = new float[line.length()];
            // Per-character widths give each character a box from its line's ascent to its
            // descent, used by PageView for selection; the paragraph mark was stripped first, so
            // it gets no box.
            paint.getTextWidths(line, widths);
            for (int c = 0; c < line.length(); c++) {
                mCurPageChars.add(new TxtChar(line.charAt(c), (int) x, (int) (baseline + paint.ascent()),
                        (int) (x + widths[c]), (int) (baseline + paint.descent())));
                x += widths[c];
            }
            y += lineHeight + interval;
            // Adds the paragraph spacing in place of the interval, matching what loadPages
            // subtracted.
            if (paraEnd) y += (isTitle ? mTitlePara : mTextPara) - interval;
        }
    }

    List<TxtChar> getCurPageChars() {
        return mCurPageChars;
    }

    /** 目录到了才通知：之前没有可报的章节 */
    private void notifyPosition() {
        // Before a catalogue exists nothing is reported and the remembered values stay as they
        // were, so the first report afterwards is complete.
        if (mPageChangeListener == null || !canTurnPage()) return;
        boolean chapterChanged = mCurChapterPos != mNotifiedChapter;
        if (chapterChanged) {
            mNotifiedChapter = mCurChapterPos;
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }
        // A chapter change always resends the page count, even when both chapters have the same
        // number of pages.
        if (chapterChanged || getPageSize() != mNotifiedCount) {
            mNotifiedCount = getPageSize();
            mPageChangeListener.onPageCountChange(getPageSize(), mCurPage.position);
        }
        // Only the page index is compared, so moving from page 0 of one chapter to page 0 of the
        // next sends no onPageChange; onPageCountChange carries the page then.
        if (mCurPage.position != mNotifiedPage) {
            mNotifiedPage = mCurPage.position;
            mPageChangeListener.onPageChange(mCurPage.position);
        }
    }

    /** 一页：position 为页号，前 titleLines 行是标题 */
    static class TxtPage {
        int position;
        int titleLines;
        List<String> lines = new ArrayList<>();

        /**
         * A blank page with no lines at position 0, used while a chapter has no pages.
         */
        TxtPage() {
        }

        TxtPage(int position, int titleLines, List<String> lines) {
            this.position = position;
            this.titleLines = titleLines;
            this.lines = lines;
        }
    }

    public interface OnPageChangeListener {
        /** 章节变了 */
        void onChapterChange(int pos);

        /** 这些章节需要加载正文 */
        void requestChapters(List<TxtChapter> requestChapters);

        /** 目录加载完成 */
        void onCategoryFinish(List<TxtChapter> chapters);

        /** 当前章的页数变了 */
        void onPageCountChange(int count, int current);

        /** 页变了 */
        void onPageChange(int pos);
    }
}
