package com.cymevik.withmusic.videoshow.features.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

/**
 * Description: Thông tin album
 */

public class AlbumInfo implements Parcelable {

    private int count;
    private String name;
    /**
     * Not written to the parcel, so an unparcelled AlbumInfo has null photos.
     */
    private transient List<PhotoInfo> photos;
    private File folder;
    private String coverPath;
    private int selectedCount;


    public AlbumInfo() {
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public File getFolder() {
        return folder;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.name);
        // File goes through Serializable; null is written and read back as null.
        dest.writeSerializable(this.folder);
        dest.writeString(this.coverPath);
        dest.writeInt(this.selectedCount);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AlbumInfo(Parcel in) {
        this.count = in.readInt();
        this.name = in.readString();
        this.folder = (File) in.readSerializable();
        this.coverPath = in.readString();
        this.selectedCount = in.readInt();
    }

    public static final Parcelable.Creator<AlbumInfo> CREATOR = new Parcelable.Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel source) {
            return new AlbumInfo(source);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };
}
