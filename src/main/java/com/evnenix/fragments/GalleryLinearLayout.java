package com.evnenix.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a manufacturer page; the pager scales it as the page scrolls.
 */
public class GalleryLinearLayout extends LinearLayout {

    public GalleryLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
