package com.calrevel.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the calrevel ad mediation SDK: the media slot of a native ad, an image banner. No
 * ad ever loads here, so binding only keeps the banner loader.
 */
public class MatrixNativeAdMediaView extends FrameLayout {
    public final ImageView ivAdBanner;
    private Listener listener;

    public interface Listener {
        void loadBanner(String imgUrl, ImageView imageView);
    }

    public MatrixNativeAdMediaView(Context context) {
        this(context, null);
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivAdBanner = new ImageView(context);
        ivAdBanner.setId(generateViewId());
        ivAdBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivAdBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Listener getListener() {
        return listener;
    }

    public void setAdView(GenericNativeAd ad) {
        setAdView(ad, listener);
    }

    public void setAdView(GenericNativeAd ad, Listener listener) {
        setAdView(ad, true, listener);
    }

    public void setAdView(GenericNativeAd ad, boolean autoPlay) {
        setAdView(ad, autoPlay, listener);
    }

    public void setAdView(GenericNativeAd ad, boolean autoPlay, Listener listener) {
        this.listener = listener;
    }

    public void setAdView(GenericNativeAd ad, ViewGroup adView, boolean autoPlay, boolean interactive) {
        setAdView(ad, autoPlay, listener);
    }

    public void setAdView(GenericNativeAd ad, ViewGroup adView, boolean autoPlay, boolean interactive, Listener listener) {
        setAdView(ad, autoPlay, listener);
    }
}
