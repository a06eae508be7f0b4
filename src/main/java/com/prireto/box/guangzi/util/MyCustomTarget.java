/*
 * Glide CustomTarget whose ready and cleared callbacks do nothing, for subclassing or where only
 * the load matters; the two-argument constructor passes a fixed width and height to Glide.
 */
package com.prireto.box.guangzi.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MyCustomTarget<T> extends CustomTarget<T> {
    public MyCustomTarget() {
        super();
    }

    public MyCustomTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
