/*
 * Represents a date as an entry in a photo list, holding it as text. Two Date entries are equal
 * when their strings are equal, and the parcel holds the parent's fields followed by the date
 * string.
 */
package com.cymevik.withmusic.videoshow.features.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Date extends PhotoInfo implements Parcelable {

    private String date;

    public Date(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, and the Parcel constructor reads them back first
        // through super(in), so the two orders stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(this.date);
    }

    protected Date(Parcel in) {
        super(in);
        this.date = in.readString();
    }

    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel source) {
            return new Date(source);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Date)) return false;

        Date date1 = (Date) o;

        // The date must be non-null, because equals and hashCode call methods on it.
        return getDate().equals(date1.getDate());

    }

    @Override
    public int hashCode() {
        return getDate().hashCode();
    }

    @Override
    public String toString() {
        return "Date{" +
                "mDate='" + date + '\'' +
                '}';
    }
}
