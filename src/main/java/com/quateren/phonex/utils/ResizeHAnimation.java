/*
 * Animates height by writing an interpolated value into the view's layout params on every frame
 * and asking for a new layout. The view's real size changes, not just its drawing.
 */
package com.quateren.phonex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from one value to another.
 */
public class ResizeHAnimation extends Animation {
    private View view;
    private int fromHeight;
    private int toHeight;

    public ResizeHAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300 at interpolatedTime 0.25 this gives 100 + 200 * 0.25 = 150; the int cast
        // truncates.
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
