package com.calrevel.nativead;

import com.calrevel.GenericAd;

/**
 * Stand-in for the calrevel ad mediation SDK: a loaded native ad (never loaded here).
 */
public abstract class GenericNativeAd extends GenericAd {
}
