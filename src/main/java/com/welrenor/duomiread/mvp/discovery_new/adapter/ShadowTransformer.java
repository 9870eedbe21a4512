/*
 * Scales and raises the CardViews of a ViewPager as the user swipes, using an adapter that
 * supplies each page's card and a base elevation. The constructor registers the object as a
 * page-change listener, so onPageScrolled does all the work. enableScaling decides whether size
 * changes along with elevation.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer
{

	private ViewPager mViewPager;
	private CardAdapter mAdapter;
	/**
	 * The positionOffset from the previous scroll callback, compared with the new offset to tell
	 * the swipe direction.
	 */
	private float mLastOffset;
	private boolean mScalingEnabled;

	public ShadowTransformer( ViewPager viewPager,CardAdapter adapter){
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		mAdapter = adapter;
	}
	/**
	 * Animates the current card only when the setting actually changes: to 1.2 when it is turned
	 * on, and back to 1 when it is turned off.
	 */
	public void enableScaling(boolean enable) {
		if (mScalingEnabled && !enable) {
			// shrink main card
			CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
			if (currentCard != null) {
				currentCard.animate().scaleY(1);
				currentCard.animate().scaleX(1);
			}
		} else if (!mScalingEnabled && enable) {
			// grow main card
			CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
			if (currentCard != null) {
				currentCard.animate().scaleY(1.2f);
				currentCard.animate().scaleX(1.2f);
			}
		}
		mScalingEnabled = enable;
	}

	public boolean isEnableScaling(){
		return mScalingEnabled;
	}
	@Override
	public void onPageScrolled( int position,  float positionOffset,  int positionOffsetPixels)
	{
		float baseElevation = mAdapter.getBaseElevation();

		float realOffset;
		int current;
		int next;
		// A falling offset means the swipe is heading back toward position, so card position + 1
		// is losing focus and the offset is mirrored.
		boolean scaleDown = mLastOffset > positionOffset;
		if (scaleDown) {
			current = position + 1;
			next = position;
			realOffset = 1 - positionOffset;
		} else {
			current = position;
			next = position + 1;
			realOffset = positionOffset;
		}

		// When either index is past the last page, no card changes.
		if (next > mAdapter.getCount() - 1 || current > mAdapter.getCount() - 1){
			return;
		}

		CardView currentCard = mAdapter.getCardViewAt(current);
		if (currentCard != null) {
			if (mScalingEnabled) {
				// For example, moving forward from position 2 at offset 0.25 scales card 2 to 1.15
				// at 6.25 × base elevation and card 3 to 1.05 at 2.75 × base.
				currentCard.setScaleX((float) (1 + 0.2 * (1 - realOffset)));
				currentCard.setScaleY((float) (1 + 0.2 * (1 - realOffset)));
			}
			currentCard.setCardElevation(baseElevation * 7 * (1 - realOffset) + baseElevation);
		}

		CardView nextCard = mAdapter.getCardViewAt(next);
		if (nextCard != null) {
			if (mScalingEnabled) {
				nextCard.setScaleX((float) (1 + 0.2 * (realOffset)));
				nextCard.setScaleY((float) (1 + 0.2 * (realOffset)));
			}

			nextCard.setCardElevation(baseElevation + 7 * baseElevation * realOffset);
		}

		mLastOffset = positionOffset;
	}

	@Override
	public void onPageScrollStateChanged( int state)
	{

	}

	@Override
	public void onPageSelected( int position)
	{
	}

	@Override
	public void transformPage(View page, float position)
	{
	}
}
