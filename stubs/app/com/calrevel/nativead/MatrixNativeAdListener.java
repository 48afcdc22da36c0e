package com.calrevel.nativead;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * Stand-in for the calrevel ad mediation SDK: native ad load events.
 */
public interface MatrixNativeAdListener {
    void onAdFailedToLoad(GenericAd ad, Channel channel, String msg, int errorCode);

    void onAdLoaded(GenericAd ad);

    void onAdImpression(GenericNativeAd ad);

    void onAdClicked(GenericNativeAd ad);
}
