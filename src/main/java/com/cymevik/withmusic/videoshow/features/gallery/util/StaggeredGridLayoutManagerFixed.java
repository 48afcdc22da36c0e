/*
 * Staggered grid layout manager built from a span count and orientation that reports it does not
 * support predictive item animations.
 */
package com.cymevik.withmusic.videoshow.features.gallery.util;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class StaggeredGridLayoutManagerFixed extends StaggeredGridLayoutManager {
    public StaggeredGridLayoutManagerFixed(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
