/*
 * A shelf book cover that animates open when tapped. Its first child turns about its left edge
 * while the whole view scales to 1.2. When that ends, the listener gets the novel id, this view
 * and the update flag. setRecord or setNovalId must run before a tap, or the listener gets a null
 * id. closeBookAnimation returns to rest in half the time.
 */
package com.welrenor.duomiread.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welrenor.duomiread.model.bean.ShelfListBean;

/**
 * 书籍封面：点击时封面（第一个子 View）绕左边翻开、整本书放大，动画结束后通知监听者打开阅读；
 * 从阅读页返回时 closeBookAnimation 合上
 */
public class BookView extends FrameLayout implements View.OnClickListener {
    private static final long OPEN_DURATION = 600;
    private String novalId;
    private Boolean isUpdate = false;
    private OpenBookAnimEndListener listener;
    /**
     * True for the length of the opening, so repeated taps do not start a second animation.
     */
    private boolean opening;

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setRecord(ShelfListBean.Record record) {
        novalId = record.getNovelId();
        // Only an update value of exactly 1 counts; null or anything else gives false.
        isUpdate = record.isUpdate() != null && record.isUpdate() == 1;
    }

    public void setNovalId(String novalId) {
        this.novalId = novalId;
    }

    public void setOpenBookAnimEndListener(OpenBookAnimEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (opening) return;
        opening = true;
        View cover = cover();
        // Pivot at the left edge and vertical centre, so the cover swings open like a hinge.
        cover.setPivotX(0);
        cover.setPivotY(cover.getHeight() / 2f);
        // A large camera distance, scaled by screen density, keeps the 3D turn from looking
        // stretched.
        cover.setCameraDistance(10000 * getResources().getDisplayMetrics().density);
        AnimatorSet set = new AnimatorSet();
        // At -90 degrees the cover is edge-on and no longer visible.
        set.playTogether(ObjectAnimator.ofFloat(cover, "rotationY", 0f, -90f),
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f));
        set.setDuration(OPEN_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before calling the listener, so the book can be opened again afterward.
                opening = false;
                if (listener != null) listener.onOpenBookAnimEnd(novalId, BookView.this, isUpdate);
            }
        });
        set.start();
    }

    /**
     * 合上书（打开动画倒放）
     */
    public void closeBookAnimation() {
        AnimatorSet set = new AnimatorSet();
        // Only end values are given, so each animation starts from whatever rotation and scale the
        // opening left.
        set.playTogether(ObjectAnimator.ofFloat(cover(), "rotationY", 0f),
                ObjectAnimator.ofFloat(this, "scaleX", 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f));
        // 300 ms, half of the 600 ms opening.
        set.setDuration(OPEN_DURATION / 2);
        set.start();
    }

    private View cover() {
        // With no children the whole view turns instead.
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    public interface OpenBookAnimEndListener {
        void onOpenBookAnimEnd(String novalId, BookView bookView, Boolean isUpdate);
    }
}
