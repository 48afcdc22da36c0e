/*
 * Represents one image by its media id, file and title, used as a list entry and passed as a
 * Parcelable. Equality uses only the id and file, so two Thumbs with different titles still match.
 * This is what lets SelectPhotoAdapter.removeThumb find an entry built separately.
 */
package com.cymevik.withmusic.videoshow.features.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class Thumb extends PhotoInfo implements Parcelable {


    private long imageId;
    private File imageFile;
    private String title;

    public Thumb(long imageId, File imageFile, String title) {
        this.imageId = imageId;
        this.imageFile = imageFile;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public long getImageId() {
        return imageId;
    }

    public File getImageFile() {
        return imageFile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Thumb)) return false;

        Thumb thumb = (Thumb) o;

        // imageFile must be non-null here and in hashCode, as both call methods on it.
        return imageId == thumb.imageId && imageFile.equals(thumb.imageFile);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves; for example, id 5
        // gives 5 ^ 0 = 5, and the result is then 31 * 5 plus the file's hash.
        int result = (int) (imageId ^ (imageId >>> 32));
        result = 31 * result + imageFile.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Thumb{" +
                "mImageId=" + imageId +
                ", mImageFile=" + imageFile +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, then id, file and title, the same order the Parcel constructor
        // reads them back.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.imageId);
        dest.writeSerializable(this.imageFile);
        dest.writeString(this.title);
    }

    protected Thumb(Parcel in) {
        super(in);
        this.imageId = in.readLong();
        this.imageFile = (File) in.readSerializable();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Thumb> CREATOR = new Parcelable.Creator<Thumb>() {
        @Override
        public Thumb createFromParcel(Parcel source) {
            return new Thumb(source);
        }

        @Override
        public Thumb[] newArray(int size) {
            return new Thumb[size];
        }
    };
}
