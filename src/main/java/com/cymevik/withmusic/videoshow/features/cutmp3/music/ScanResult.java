/*
 * Holds two lists of Music, musicList and otherMusicList, and carries them across an Android
 * Parcel. equals and hashCode both look at the two lists, so two results with equal lists in the
 * same slots are equal. writeToParcel and the Parcel constructor must handle the lists in the same
 * order, first musicList and then otherMusicList, or a result read back would have them swapped.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public class ScanResult implements Parcelable{
    private List<Music> musicList;
    private List<Music> otherMusicList;
    public ScanResult(List<Music> musicList, List<Music> mOtherMusicList){
        this.musicList = musicList;
        this.otherMusicList = mOtherMusicList;
    }

    public List<Music> getMusicList(){
        return musicList;
    }
    public List<Music> getOtherMusicList(){
        return otherMusicList;
    }


    @Override
    public boolean equals(Object obj) {
        if(this==obj) return true;
        if(!(obj instanceof ScanResult)) return false;
        ScanResult other = (ScanResult) obj;
        // Both lists are dereferenced here and in hashCode, so both must be non-null for these
        // methods to work.
        if (!getMusicList().equals(other.getMusicList())) {
            return false;
        }
        if(!getOtherMusicList().equals(other.getOtherMusicList())){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both list hashes so that it matches equals; for example, list hashes of 2 and 5
        // give 2 * 31 + 5 = 67.
        return getMusicList().hashCode() * 31 + getOtherMusicList().hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes fixes the order of the reads in the Parcel constructor below.
        dest.writeTypedList(this.musicList);
        dest.writeTypedList(this.otherMusicList);
    }

    protected ScanResult(Parcel in) {
        // Reads the lists back in the order they were written, using Music.CREATOR to rebuild each
        // item.
        this.musicList = in.createTypedArrayList(Music.CREATOR);
        this.otherMusicList = in.createTypedArrayList(Music.CREATOR);
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
