/*
 * Carries a photo's path, title, selection flag and order through an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the four fields in the same sequence. CREATOR is what the
 * platform calls to rebuild single instances and arrays.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class Photo implements Parcelable {

    private String path;
    private String title;
    private boolean selected = false;
    /**
     * Starts at -1 and comes through parcelling unchanged.
     */
    private int order = -1;

    /**
     * This is a raw Creator, so the overrides return Object and forward to the typed helpers above
     * them.
     */
    public static final Creator<Photo> CREATOR=new Creator() {

        public Photo createPhoto(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newPhotoArray(int size) {
            return new Photo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createPhoto(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newPhotoArray(i);
        }
    };

    public Photo() {
    }

    protected Photo(Parcel in) {
        this.path=in.readString();
        this.title=in.readString();
        // Selected is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.selected = in.readByte()!=0;
        this.order = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes path, title, selected, order, the same order Photo(Parcel) reads them. Changing
        // the order on one side only garbles every field after the change.
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeInt(this.order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
