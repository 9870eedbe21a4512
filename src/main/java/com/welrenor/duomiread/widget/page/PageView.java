/*
 * PageLoader draws pages into two view-sized bitmaps: mCurBitmap holds the page being shown, and
 * during a turn mTurnBitmap holds the page being left, so onDraw can slide or lay one over the
 * other while mOffset follows the finger or the Scroller. A turn moves the loader first and only
 * then animates. endTurn either keeps the turn, offering an unlock, or calls pageCancel and
 * redraws the old page. Selection works on the loader's per-character boxes for the page last
 * drawn.
 */
package com.welrenor.duomiread.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.welrenor.duomiread.model.bean.CollBookBean;
import com.welrenor.duomiread.widget.page.slider.ISliderListener;

import java.util.List;

/**
 * 阅读页：显示 PageLoader 画好的当前页。点击左半边/右半边或左右滑动翻页，点击中间呼出菜单；
 * 长按选字，再拖动首尾两个滑块改变选择。
 */
public class PageView extends View {

    private int mViewWidth, mViewHeight;
    /** 当前页；翻页时 mTurnBitmap 是翻走的那一页 */
    private Bitmap mCurBitmap, mTurnBitmap;
    private PageLoader mPageLoader;
    private PageMode mPageMode = PageMode.SIMULATION;
    private TouchListener mTouchListener;
    private ITextSelectListener mTextSelectListener;
    private ISliderListener mSliderListener;
    private boolean canLongPress = true;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final GradientDrawable mShadow;
    private final int mShadowWidth, mSliderRadius;
    private final Paint mSelectPaint = new Paint();
    private final Paint mSliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mStartX, mStartY, mLastX;
    /**
     * isMove is set once past touch slop; isIgnore drops the rest of a gesture; isTurning lasts
     * while a turn is shown and isAnimating while the Scroller runs it; isNext gives the direction
     * and isCancel means release goes back.
     */
    private boolean isMove, isIgnore, isTurning, isAnimating, isNext, isCancel;
    /** 翻页的水平位移：下一页时 -宽..0，上一页时 0..宽 */
    private int mOffset;

    /** 选中的首尾两个字在当前页的序号，-1 为没有选择 */
    private int mSelStart = -1, mSelEnd = -1;
    /** 正在拖动的滑块：0 无，1 首，2 尾 */
    private int mDragSlider;
    /**
     * Posted on down when long press is allowed; removed on up, cancel or any movement past touch
     * slop.
     */
    private final Runnable mLongPress = this::onLongPress;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mScroller = new Scroller(context, new LinearInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x55000000, 0x00000000});
        // The shadow is 24dp wide and handles have an 8dp radius, e.g. 72px and 24px at density 3.
        mShadowWidth = (int) (24 * density);
        mSliderRadius = (int) (8 * density);
        mSelectPaint.setColor(0x553F8CFF);
        mSliderPaint.setColor(0xFF3F8CFF);
        mSliderPaint.setStrokeWidth(2 * density);
    }

    /** 本页的加载器，第一次调用时创建 */
    public PageLoader getPageLoader(CollBookBean collBook) {
        if (mPageLoader == null) {
            mPageLoader = new NetPageLoader(this, collBook);
            // If the view is already sized, the new loader is prepared now; otherwise
            // onSizeChanged prepares it.
            if (mCurBitmap != null) mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnSliderListener(ISliderListener listener) {
        mSliderListener = listener;
    }

    public void setOnTextSelectListener(ITextSelectListener listener) {
        mTextSelectListener = listener;
    }

    public void setCanLongPress(boolean canLongPress) {
        this.canLongPress = canLongPress;
    }

    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is skipped, so the loader is only prepared here with a real page area.
        if (w == 0 || h == 0) return;
        mViewWidth = w;
        mViewHeight = h;
        // Both bitmaps match the view, since turns swap them and each is drawn at full size.
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mTurnBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (mPageLoader != null) mPageLoader.prepareDisplay(w, h);
    }

    /** 重画当前页（加载器的内容或版式变了） */
    void drawCurPage() {
        if (mCurBitmap == null || mPageLoader == null) return;
        // The character boxes are about to be rebuilt, so any selection is dropped first.
        if (mSelStart >= 0) hideSlider();
        mPageLoader.drawPage(mCurBitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurBitmap == null) return;
        if (!isTurning) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            drawSelection(canvas);
        } else if (mPageMode == PageMode.SLIDE) {
            // The old page moves with mOffset and the new one follows beside it: going forward
            // with mOffset -300 on a 1080 view, the old page is at -300 and the new one at 780.
            canvas.drawBitmap(mTurnBitmap, mOffset, 0, null);
            canvas.drawBitmap(mCurBitmap, isNext ? mOffset + mViewWidth : mOffset - mViewWidth, 0, null);
        } else {
            // 仿真：下一页时翻走的一页、上一页时翻回的一页压在上面，边缘带阴影
            int left = isNext ? mOffset : mOffset - mViewWidth;
            // The page at left sits on top: going forward it is the old page sliding out to the
            // left, going back the new page sliding in from minus the width.
            canvas.drawBitmap(isNext ? mCurBitmap : mTurnBitmap, 0, 0, null);
            canvas.drawBitmap(isNext ? mTurnBitmap : mCurBitmap, left, 0, null);
            // The shadow falls just past the top page's right edge.
            mShadow.setBounds(left + mViewWidth, 0, left + mViewWidth + mShadowWidth, mViewHeight);
            mShadow.draw(canvas);
        }
    }

    /* ---------------- 翻页 ---------------- */

    boolean autoPrevPage() {
        if (!startTurn(false)) return false;
        animateTurn();
        return true;
    }

    boolean autoNextPage() {
        if (!startTurn(true)) return false;
        animateTurn();
        return true;
    }

    /**
     * The loader moves to the new page at once; the animation only shows it. Past the last page
     * of the book the listener's lastPage() is called, before the first page its exit().
     */
    private boolean startTurn(boolean next) {
        if (mPageLoader == null || mCurBitmap == null) return false;
        // A turn started mid-animation settles the previous one at once, so the loader and bitmaps
        // agree before moving again.
        if (isAnimating) {
            mScroller.abortAnimation();
            endTurn();
        }
        if (mSelStart >= 0) hideSlider();
        // The loader moves before anything is drawn; a refusal means no page lies that way or no
        // catalogue is there.
        if (!(next ? mPageLoader.next() : mPageLoader.prev())) {
            // The end callbacks need a catalogue, so refused turns while it loads are silent.
            if (mPageLoader.canTurnPage() && mTouchListener != null) {
                if (next) mTouchListener.lastPage();
                else mTouchListener.exit();
            }
            return false;
        }
        // Swapping leaves the page being left in mTurnBitmap and draws the new page into the other
        // bitmap, with no copying.
        Bitmap bitmap = mTurnBitmap;
        mTurnBitmap = mCurBitmap;
        mCurBitmap = bitmap;
        mPageLoader.drawPage(mCurBitmap);
        isNext = next;
        isTurning = true;
        isCancel = false;
        // The turn starts at rest; the finger or animateTurn then moves mOffset.
        mOffset = 0;
        if (mTouchListener != null) {
            if (next) mTouchListener.nextPage();
            else mTouchListener.prePage();
        }
        return true;
    }

    /** 放手后把翻页做完，或退回原页 */
    private void animateTurn() {
        // Duration scales with the distance left, 400ms for a full width: on a 1080 view going
        // forward from -270, the remaining 810px take 300ms. The 1ms floor lets a cancel released
        // at 0 still end through computeScroll.
        int target = isCancel ? 0 : (isNext ? -mViewWidth : mViewWidth);
        isAnimating = true;
        mScroller.startScroll(mOffset, 0, target - mOffset, 0, Math.max(1, 400 * Math.abs(target - mOffset) / mViewWidth));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!isAnimating) return;
        // Each frame copies the Scroller's x into mOffset; once it reports the end, endTurn runs.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrX();
            invalidate();
            if (!mScroller.isFinished()) return;
        }
        endTurn();
    }

    private void endTurn() {
        isAnimating = false;
        isTurning = false;
        mOffset = 0;
        // mCurBitmap still holds the page the turn was heading to, so after the loader goes back
        // it is redrawn with the restored page.
        if (isCancel) {
            mPageLoader.pageCancel();
            drawCurPage();
            if (mTouchListener != null) mTouchListener.cancel();
        } else {
            // Only a completed turn offers unlocking for the page reached.
            mPageLoader.offerUnlock();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                mLastX = x;
                isMove = false;
                isIgnore = false;
                // With a selection showing, the whole gesture belongs to it: it never turns pages,
                // taps or starts a long press.
                if (mSelStart >= 0) {
                    // 有选择时：按住滑块就拖动它，按别处取消选择
                    mDragSlider = sliderAt(x, y);
                    if (mDragSlider == 0) {
                        hideSlider();
                        isIgnore = true;
                    } else if (mSliderListener != null) {
                        mSliderListener.onReleaseSlider();
                    }
                    return true;
                }
                // The listener can veto the whole gesture; its moves and release are then ignored.
                if (mTouchListener != null && !mTouchListener.onTouch()) {
                    isIgnore = true;
                    return true;
                }
                // A turn still animating is settled at once, completed or undone, so the new
                // gesture starts from a still page.
                if (isAnimating) {
                    mScroller.abortAnimation();
                    endTurn();
                }
                if (canLongPress) postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragSlider != 0) {
                    moveSlider(x, y);
                    return true;
                }
                if (isIgnore) return true;
                // Movement past touch slop in either direction stops the long press and rules out
                // a tap.
                if (!isMove && (Math.abs(x - mStartX) > mTouchSlop || Math.abs(y - mStartY) > mTouchSlop)) {
                    removeCallbacks(mLongPress);
                    isMove = true;
                }
                // Only horizontal movement past touch slop starts a turn, forward when the finger
                // went left; a refused turn ignores the rest of the gesture.
                if (!isTurning && Math.abs(x - mStartX) > mTouchSlop && !startTurn(x < mStartX)) {
                    isIgnore = true;
                    return true;
                }
                if (isTurning) {
                    // mOffset is clamped to the turn's direction: dragging a forward turn back
                    // past the start holds it at 0 instead of reversing it.
                    mOffset = isNext ? Math.min(0, x - mStartX) : Math.max(0, x - mStartX);
                    // 最后一下往回拖，放手时就退回原页
                    if (x != mLastX) isCancel = isNext ? x > mLastX : x < mLastX;
                    // The next move compares against this x, so only the latest step decides: a
                    // forward drag to -300 followed by a 5px move right sets isCancel, and release
                    // slides back to 0.
                    mLastX = x;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                if (mDragSlider != 0) {
                    mDragSlider = 0;
                    notifySelected();
                } else if (isTurning) {
                    // A cancel from the system always returns to the old page.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) isCancel = true;
                    animateTurn();
                } else if (!isIgnore && !isMove && event.getAction() == MotionEvent.ACTION_UP) {
                    // The centre is the middle third on both axes. On a 1080x1920 view, a tap at
                    // (540, 960) opens the menu, and one at (540, 200) turns forward, since x 540
                    // is not left of half.
                    boolean center = x > mViewWidth / 3 && x < mViewWidth * 2 / 3
                            && y > mViewHeight / 3 && y < mViewHeight * 2 / 3;
                    if (center) {
                        if (mTouchListener != null) mTouchListener.center();
                    } else if (x < mViewWidth / 2) {
                        autoPrevPage();
                    } else {
                        autoNextPage();
                    }
                }
                return true;
        }
        return true;
    }

    /* ---------------- 选字 ---------------- */

    private void onLongPress() {
        // Long press needs a character exactly under the down point; blank space selects nothing.
        int i = charAt(mStartX, mStartY, true);
        if (i < 0 || isMove) return;
        mSelStart = mSelEnd = i;
        // 长按后不松手继续拖动，改变选择的结尾
        mDragSlider = 2;
        invalidate();
    }

    private List<TxtChar> chars() {
        return mPageLoader.getCurPageChars();
    }

    /** 点 (x, y) 上的字；exact 为 false 时取最近的字 */
    private int charAt(int x, int y, boolean exact) {
        if (mPageLoader == null) return -1;
        List<TxtChar> chars = chars();
        int best = -1;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < chars.size(); i++) {
            TxtChar c = chars.get(i);
            // A direct hit returns at once, even when exact is false; otherwise exact gives -1 and
            // inexact the character with the nearest centre.
            if (x >= c.Left && x < c.Right && y >= c.Top && y <= c.Bottom) return i;
            // Squared distance from the character's centre, kept in long so the squares cannot
            // overflow.
            long dx = x - (c.Left + c.Right) / 2, dy = y - (c.Top + c.Bottom) / 2;
            if (!exact && dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }

    /** 滑块画在首字左下、尾字右下 */
    private int sliderAt(int x, int y) {
        TxtChar first = chars().get(mSelStart);
        TxtChar last = chars().get(mSelEnd);
        // Each handle answers within three radii of its circle's centre, e.g. 72px for a 24px
        // radius; the end handle is tested first, so it wins where both overlap, as with a
        // one-character selection.
        int reach = mSliderRadius * 3;
        if (Math.abs(x - last.Right) < reach && Math.abs(y - last.Bottom - mSliderRadius) < reach) return 2;
        if (Math.abs(x - first.Left) < reach && Math.abs(y - first.Bottom - mSliderRadius) < reach) return 1;
        return 0;
    }

    private void moveSlider(int x, int y) {
        // 手指在滑块上，滑块在字的下方
        int i = charAt(x, y - mSliderRadius * 2, false);
        if (i < 0) return;
        // Ends cannot cross: with start 5 and end 9, dragging the start handle onto character 12
        // sets start to 9.
        if (mDragSlider == 1) mSelStart = Math.min(i, mSelEnd);
        else mSelEnd = Math.max(i, mSelStart);
        if (mTextSelectListener != null) {
            mTextSelectListener.onTextChanging(chars().get(mSelStart), chars().get(mSelEnd));
            mTextSelectListener.onTextChanging(getCurrentSelectedText());
        }
        invalidate();
    }

    /**
     * Runs when a handle drag or the drag after a long press is released; nothing is sent if the
     * selection was cleared meanwhile.
     */
    private void notifySelected() {
        if (mSelStart < 0) return;
        if (mTextSelectListener != null) mTextSelectListener.onTextSelected(getCurrentSelectedText());
        if (mSliderListener != null) mSliderListener.onShowSlider(chars().get(mSelStart));
    }

    private void drawSelection(Canvas canvas) {
        if (mSelStart < 0) return;
        List<TxtChar> chars = chars();
        // Each selected box is highlighted, then handles are drawn: a bar and a circle below the
        // left edge of the first character and the right edge of the last.
        for (int i = mSelStart; i <= mSelEnd; i++) {
            TxtChar c = chars.get(i);
            canvas.drawRect(c.Left, c.Top, c.Right, c.Bottom, mSelectPaint);
        }
        TxtChar first = chars.get(mSelStart);
        TxtChar last = chars.get(mSelEnd);
        canvas.drawLine(first.Left, first.Top, first.Left, first.Bottom, mSliderPaint);
        canvas.drawCircle(first.Left, first.Bottom + mSliderRadius, mSliderRadius, mSliderPaint);
        canvas.drawLine(last.Right, last.Top, last.Right, last.Bottom, mSliderPaint);
        canvas.drawCircle(last.Right, last.Bottom + mSliderRadius, mSliderRadius, mSliderPaint);
    }

    /** 选中的文字，没有选择时为 "" */
    public String getCurrentSelectedText() {
        if (mSelStart < 0) return "";
        StringBuilder text = new StringBuilder();
        // Joins the selected characters in page order; a selection that spans lines gets no line
        // break between them.
        for (int i = mSelStart; i <= mSelEnd; i++) text.append(chars().get(i).chardata);
        return text.toString();
    }

    /** 取消选择，收起滑块 */
    public void hideSlider() {
        mSelStart = mSelEnd = -1;
        mDragSlider = 0;
        invalidate();
        if (mSliderListener != null) mSliderListener.onReleaseSlider();
    }

    public interface TouchListener {
        /** 按下时调用；返回 false 时这次触摸不翻页 */
        boolean onTouch();

        /** 点击中间 */
        void center();

        /**
         * Called once a turn has begun, after the loader has moved and the new page is drawn.
         */
        void prePage();

        void nextPage();

        /** 翻页被取消 */
        void cancel();

        /** 在第一页往前翻 */
        void exit();

        /** 在最后一页往后翻 */
        void lastPage();
    }
}
