/*
 * Holds one video's name, path, duration and Uri and passes them between screens as a Parcelable.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.videos;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of the device's media store, as listed by the hub and handed to the converter
 * (extra VIDEO_ITEM). Name and title are both the display name; duration is in milliseconds.
 */
public class VideoModel implements Parcelable {

    private String name;
    private String path;
    private long duration;
    private Uri uri;

    public VideoModel(String name, String path, long duration, Uri uri) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoModel)) return false;
        VideoModel other = (VideoModel) o;
        // Equality uses duration, path and name but not the Uri, so two entries with the same file
        // and name match even with different Uris.
        return duration == other.duration
                && (path == null ? other.path == null : path.equals(other.path))
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Built from path and duration only, which equal objects always share; the cast keeps only
        // the low 32 bits of the long, so durations that differ by a multiple of 2^32 ms hash
        // alike.
        return (path == null ? 0 : path.hashCode()) * 31 + (int) duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, which reads them back in the
        // same sequence.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeParcelable(uri, flags);
    }

    protected VideoModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        duration = in.readLong();
        // Uri's class loader lets the Parcel rebuild the Uri object.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
