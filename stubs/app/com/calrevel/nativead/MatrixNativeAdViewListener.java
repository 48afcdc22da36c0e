package com.calrevel.nativead;

import android.widget.ImageView;

/**
 * Stand-in for the calrevel ad mediation SDK: loads an ad's images into its views.
 */
public interface MatrixNativeAdViewListener {
    void loadIcon(String imgUrl, ImageView imageView);

    void loadAdChoice(String imgUrl, ImageView imageView);

    void loadBanner(String imgUrl, ImageView imageView);
}
