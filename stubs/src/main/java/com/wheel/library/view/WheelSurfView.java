package com.wheel.library.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wheel.library.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lottery wheel (a WheelSurfView): a disk of mTypeNum sectors drawn clockwise
 * from the top pointer in the configured colours, each with its prize text and icon, and a start
 * button in the middle. startRotate(position) turns the disk clockwise mMinTimes full turns plus
 * position - 1 sectors, so sector (mTypeNum + 1 - position) % mTypeNum ends under the pointer;
 * its prize goes to rotateEnd and to the TextView given by setTextView.
 */
public class WheelSurfView extends FrameLayout {
    private final Disk disk;
    private final TextView start;
    private final Paint pointer = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Builder config;
    private RotateListener listener;
    private TextView resultView;
    private ValueAnimator animator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub reads no custom wheel attributes from the layout, so the wheel
     * draws nothing until setConfig is given a Builder.
     */
    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pointer.setColor(0xFFE8433A);
        disk = new Disk(context);
        addView(disk, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        start = new TextView(context);
        start.setText("抽奖");
        start.setGravity(Gravity.CENTER);
        start.setTextColor(0xFFFFFFFF);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFFE8433A);
        start.setBackground(round);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLotteryRotating() && listener != null) listener.rotateStart();
            }
        });
        addView(start, new LayoutParams(0, 0, Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the start button is a quarter of the wheel across
        LayoutParams lp = (LayoutParams) start.getLayoutParams();
        lp.width = lp.height = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 4;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (start.getWidth() == 0) return;
        // the pointer: a triangle on top of the start button
        float cx = getWidth() / 2f, top = start.getTop(), half = start.getWidth() / 4f;
        Path path = new Path();
        path.moveTo(cx - half, top + half);
        path.lineTo(cx, top - half * 1.6f);
        path.lineTo(cx + half, top + half);
        path.close();
        canvas.drawPath(path, pointer);
    }

    public void setTextView(TextView textView) {
        resultView = textView;
    }

    public void setRotateListener(RotateListener rotateListener) {
        listener = rotateListener;
    }

    public void enableStartButton(boolean enable) {
        start.setEnabled(enable);
        start.setAlpha(enable ? 1f : 0.5f);
    }

    public void recycleBitmap() {
        if (config == null) return;
        for (Bitmap icon : config.mIcons) icon.recycle();
        config.mIcons.clear();
        disk.invalidate();
    }

    public boolean isLotteryRotating() {
        return animator != null && animator.isRunning();
    }

    public void setConfig(Builder builder) {
        config = builder;
        disk.setRotation(0);
        disk.invalidate();
    }

    /** Turns the disk to the given position (1 = the sector first under the pointer). */
    public void startRotate(final int position) {
        if (config == null || config.mTypeNum <= 0 || isLotteryRotating()) return;
        final int n = config.mTypeNum;
        float sector = 360f / n, from = disk.getRotation() % 360;
        float to = config.mMinTimes * 360 + (position - 1) * sector;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration((long) ((to - from) / 360f * config.mVarTime * 10));
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                disk.setRotation((Float) animation.getAnimatedValue());
                if (listener != null) listener.rotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int index = ((n + 1 - position) % n + n) % n;
                String des = config.mDeses != null && index < config.mDeses.length ? config.mDeses[index] : null;
                if (resultView != null && des != null) resultView.setText(des);
                if (listener != null) listener.rotateEnd(position, des);
            }
        });
        animator.start();
    }

    /** The turning disk, drawn from the config. */
    private class Disk extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        Disk(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (config == null || config.mTypeNum <= 0) return;
            int n = config.mTypeNum;
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            float sector = 360f / n;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            for (int i = 0; i < n; i++) {
                // sector i is centred at i sectors clockwise from the top
                float centre = -90 + i * sector;
                paint.setColor(config.mColors != null && i < config.mColors.length && config.mColors[i] != null
                        ? config.mColors[i] : (i % 2 == 0 ? 0xFFFFFFFF : 0xFFFFECDD));
                canvas.drawArc(oval, centre - sector / 2, sector, true, paint);
                canvas.save();
                canvas.rotate(centre + 90, cx, cy);
                if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                    paint.setColor(config.mTextColor);
                    paint.setTextSize(config.mTextSize);
                    canvas.drawText(config.mDeses[i], cx, cy - r * 0.78f, paint);
                }
                if (i < config.mIcons.size() && !config.mIcons.get(i).isRecycled()) {
                    Bitmap icon = config.mIcons.get(i);
                    float half = r * 0.14f;
                    canvas.drawBitmap(icon, null, new RectF(cx - half, cy - r * 0.68f, cx + half, cy - r * 0.68f + 2 * half), null);
                }
                canvas.restore();
            }
        }
    }

    /** The wheel's config: colours, prize texts and icons per sector, and how it turns. */
    public static class Builder {
        Integer[] mColors;
        String[] mDeses;
        final List<Bitmap> mIcons = new ArrayList<>();
        int mType, mTypeNum, mTextColor = 0xFF333333, mMinTimes = 3, mVarTime = 75;
        float mTextSize = 30;

        public Builder setmColors(Integer[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            mIcons.clear();
            mIcons.addAll(icons);
            return this;
        }

        /** 1: sectors drawn from colours, texts and icons. */
        public Builder setmType(int type) {
            mType = type;
            return this;
        }

        /** Number of sectors. */
        public Builder setmTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        public Builder setmTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        /** In pixels. */
        public Builder setmTextSize(float textSize) {
            mTextSize = textSize;
            return this;
        }

        /** Full turns before the wheel stops. */
        public Builder setmMinTimes(int minTimes) {
            mMinTimes = minTimes;
            return this;
        }

        /** Each full turn takes mVarTime * 10 ms, slowing down towards the end. */
        public Builder setmVarTime(int varTime) {
            mVarTime = varTime;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
