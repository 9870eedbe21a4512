package com.wheel.library.listener;

import android.animation.ValueAnimator;

// Stand-in for the lottery wheel's RotateListener: the start button was tapped, the wheel turns, the wheel stopped.
public interface RotateListener {
    /** The wheel stopped on this position; des is the prize of the sector under the pointer. */
    void rotateEnd(int position, String des);

    /** The start button was tapped; the wheel turns when startRotate is called. */
    void rotateStart();

    void rotating(ValueAnimator valueAnimator);
}
