/*
 * Describes one music track with title, duration, path, author, content Uri and active, favorite,
 * locked and selected flags, and passes it between components as a Parcelable. Setters return this
 * so calls can chain, e.g. new Music().setPath(p).setActive(true). The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them. equals and hashCode use the same six
 * fields (title, duration, path, author, active and uri), so tracks that differ only in favorite,
 * locked or selected are equal and hash alike, which matters when tracks are set members or map
 * keys.
 */
package com.cymevik.withmusic.videoshow.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Music implements Parcelable {

    public Music() {
    }

    /**
     * Reads in write order; the three booleans come back as bytes, where any non-zero byte means
     * true.
     */
    protected Music(Parcel in) {
        this.title = in.readString();
        this.duration = in.readInt();
        this.path = in.readString();
        this.authorName = in.readString();
        this.active = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * active starts false here; favorite, locked and selected come from the arguments.
     */
    public Music(String title, int duration, Uri uri, String path, String authorName, boolean isFavorite, boolean isLocked, boolean isSelected) {
        this.title = title;
        this.duration = duration;
        this.path = path;
        this.uri = uri;
        this.authorName = authorName;
        this.favorite = isFavorite;
        this.locked = isLocked;
        this.selected = isSelected;
    }

    private String title;
    private int duration;
    private String path;
    private String authorName;
    private boolean active = false;
    private boolean favorite = false;
    private boolean locked = false;
    private boolean selected = false;
    private Uri uri;

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public Music setPath(String path) {
        this.path = path;
        return this;
    }

    public String getAuthorName() {
        return authorName;
    }

    public boolean isActive() {
        return active;
    }


    public Music setActive(boolean active) {
        this.active = active;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Music setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public Music setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLocked() {
        return locked;
    }

    public Music setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.duration);
        dest.writeString(this.path);
        dest.writeString(this.authorName);
        // Each boolean goes out as one byte, 1 for true and 0 for false, in the order active,
        // locked, favorite, which the Parcel constructor mirrors.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.uri, flags);
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of Music.
        if (!(o instanceof Music)) return false;

        Music music = (Music) o;

        if (getDuration() != music.getDuration()) return false;
        if (isActive() != music.isActive()) return false;
        // Null fields, as in a track made with the no-argument constructor, equal only null.
        if (!TextUtils.equals(getTitle(), music.getTitle())) return false;
        if (!TextUtils.equals(getPath(), music.getPath())) return false;
        if (!TextUtils.equals(getAuthorName(), music.getAuthorName())) return false;
        // A null uri matches only another null uri; otherwise Uri.equals decides.
        return getUri() == null ? music.getUri() == null : getUri().equals(music.getUri());

    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier hash runs over the same fields equals compares, with a null
        // string or uri counting as 0 and active as 1 or 0. For example, a track with only
        // duration 5 set goes 0, 5, 155, 4805, 148955 and ends at 4617605.
        int result = getTitle() != null ? getTitle().hashCode() : 0;
        result = 31 * result + getDuration();
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        result = 31 * result + (getAuthorName() != null ? getAuthorName().hashCode() : 0);
        result = 31 * result + (isActive() ? 1 : 0);
        result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Music{ mTitle='" + title + '\'' +
                ", mDuration=" + duration +
                ", mPath='" + path + '\'' +
                ", mAuthorName='" + authorName + '\'' +
                ", mIsActive=" + active +
                ", mUri=" + uri +
                '}';
    }


}
