package com.calrevel;

/**
 * Stand-in for the calrevel ad mediation SDK (no registry serves it): the ad networks it mediates.
 */
public enum Channel {
    GAD, FAN, YM, MVT, MP, ADX, AL
}
