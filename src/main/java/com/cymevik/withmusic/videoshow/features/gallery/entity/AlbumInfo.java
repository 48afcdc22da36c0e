/*
 * Holds one album's name, folder path, cover file, counts and photo list, and can be passed
 * between Android components as a Parcelable. Only the two counts, the name, the folder path and
 * the cover file go into the parcel. The photo list is not written, so an album read back from a
 * parcel has null photos until setPhotos is called.
 */
package com.cymevik.withmusic.videoshow.features.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

/**
 * Description: Thông tin album
 */

public class AlbumInfo implements Parcelable {

    /**
     * Has no setter, so it is 0 on a new AlbumInfo and only takes another value when read from a
     * parcel.
     */
    private int count;
    private String name;
    private transient List<PhotoInfo> photos;
    private File coverFile;
    private String folderPath;
    private int photoCount;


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

    public File getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field, because a parcel stores values by position, not by name.
        dest.writeInt(this.count);
        dest.writeString(this.name);
        // The cover file travels as a Serializable and is cast back to File on reading.
        dest.writeSerializable(this.coverFile);
        dest.writeString(this.folderPath);
        dest.writeInt(this.photoCount);
    }

    /**
     * Reads count, name, cover file, folder path and photo count in exactly the order
     * writeToParcel wrote them; photos stays null.
     */
    protected AlbumInfo(Parcel in) {
        this.count = in.readInt();
        this.name = in.readString();
        this.coverFile = (File) in.readSerializable();
        this.folderPath = in.readString();
        this.photoCount = in.readInt();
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
