package com.cymevik.withmusic.videoshow.features.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an album's photo list: a Date header or a Thumb. It holds no fields of its own;
 * the subclasses write theirs after calling super.
 */
public abstract class PhotoInfo implements Parcelable {

    public PhotoInfo() {
    }

    protected PhotoInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
