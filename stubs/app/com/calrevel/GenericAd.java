package com.calrevel;

/**
 * Stand-in for the calrevel ad mediation SDK: the base of every loaded ad. No network is reachable
 * here, so no instance is ever handed to the app.
 */
public abstract class GenericAd {
    public abstract Channel getChannel();
}
