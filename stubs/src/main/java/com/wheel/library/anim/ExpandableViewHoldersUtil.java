package com.wheel.library.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the lottery library's ExpandableViewHoldersUtil: opens and closes the expandable
 * part of a RecyclerView item (its height sliding), with KeepOneH keeping at most one item open.
 */
public class ExpandableViewHoldersUtil {

    public interface Expandable {
        View getExpandView();
    }

    private static void openH(final RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        expandView.setVisibility(View.VISIBLE);
        if (!animate) return;
        int width = holder.itemView.getWidth() > 0 ? holder.itemView.getWidth() : expandView.getWidth();
        expandView.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        slide(holder, expandView, 0, expandView.getMeasuredHeight(), View.VISIBLE);
    }

    public static void closeH(final RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        if (!animate || expandView.getVisibility() != View.VISIBLE || expandView.getHeight() == 0) {
            expandView.setVisibility(View.GONE);
            return;
        }
        slide(holder, expandView, expandView.getHeight(), 0, View.GONE);
    }

    /** Animates the view's height, then leaves it at its own height with the given visibility. */
    private static void slide(final RecyclerView.ViewHolder holder, final View view, int from, int to, final int visibility) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int own = lp.height;
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lp.height = own;
                view.setLayoutParams(lp);
                view.setVisibility(visibility);
                holder.setIsRecyclable(true);
            }
        });
        holder.setIsRecyclable(false);
        animator.start();
    }

    /** Keeps at most one item of a list open. */
    public static class KeepOneH<VH extends RecyclerView.ViewHolder & Expandable> {
        private int opened = -1;

        /** Shows the item open or closed as it was left. */
        public void bind(VH holder, int pos) {
            if (pos == opened) openH(holder, holder.getExpandView(), false);
            else closeH(holder, holder.getExpandView(), false);
        }

        /** Opens the item (closing the one open before), or closes it if it is the open one. */
        public void toggle(VH holder) {
            int pos = holder.getLayoutPosition();
            if (pos == opened) {
                opened = -1;
                closeH(holder, holder.getExpandView(), true);
                return;
            }
            int previous = opened;
            opened = pos;
            openH(holder, holder.getExpandView(), true);
            if (previous >= 0 && holder.itemView.getParent() instanceof RecyclerView) {
                RecyclerView.ViewHolder old = ((RecyclerView) holder.itemView.getParent()).findViewHolderForLayoutPosition(previous);
                if (old instanceof Expandable) closeH(old, ((Expandable) old).getExpandView(), true);
            }
        }
    }
}
