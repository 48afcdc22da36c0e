package com.calrevel.interstitial;

import com.calrevel.GenericAd;

/**
 * Stand-in for the calrevel ad mediation SDK: a loaded interstitial ad (never loaded here).
 */
public abstract class GenericInterstitialAd extends GenericAd {
}
