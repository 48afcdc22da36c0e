package com.calrevel.interstitial;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * Stand-in for the calrevel ad mediation SDK: interstitial ad events.
 */
public interface MatrixInterstitialAdListener {
    void onAdFailedToLoad(GenericAd ad, Channel channel, String msg, int errorCode);

    void onAdLoaded(GenericAd ad);

    void onAdImpression(GenericInterstitialAd ad);

    void onAdDismissed(GenericInterstitialAd ad);

    void onAdClicked(GenericInterstitialAd ad);
}
