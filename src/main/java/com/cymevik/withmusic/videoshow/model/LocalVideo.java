/*
 * Holds one video's title, file path, content Uri, attached audio and duration, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (title, path, uri, audio, duration); changing one without the other
 * misreads every later field. The audio model travels through Java serialization, so its class has
 * to stay Serializable.
 */
package com.cymevik.withmusic.videoshow.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AudioModel;

public class LocalVideo implements Parcelable {

    private String title;
    private String path;
    private Uri uri;
    private AudioModel audio;
    private int duration;

    public LocalVideo() {
    }

    /**
     * Copies the five field references, so the copy shares the same Uri and AudioModel objects
     * with the original; only setPath and setAudio make the two differ afterwards.
     */
    public LocalVideo(LocalVideo video) {
        this.path = video.path;
        this.audio = video.audio;
        this.title = video.title;
        this.uri = video.uri;
        this.duration = video.duration;
    }

    /**
     * Leaves title and uri null and duration 0.
     */
    public LocalVideo(String path, AudioModel audio) {
        this.path = path;
        this.audio = audio;
    }

    public LocalVideo(String title, String path, Uri uri, int duration) {
        this.title = title;
        this.path = path;
        this.uri = uri;
        this.duration = duration;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.path);
        dest.writeParcelable(this.uri, flags);
        dest.writeSerializable(this.audio);
        dest.writeInt(this.duration);
    }

    protected LocalVideo(Parcel in) {
        this.title = in.readString();
        this.path = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.audio = (AudioModel) in.readSerializable();
        this.duration = in.readInt();
    }

    public static final Creator<LocalVideo> CREATOR = new Creator<LocalVideo>() {
        @Override
        public LocalVideo createFromParcel(Parcel source) {
            return new LocalVideo(source);
        }

        @Override
        public LocalVideo[] newArray(int size) {
            return new LocalVideo[size];
        }
    };
}
