package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcelable;

/**
 * The common type of the rows the lists show together (channels, films, series), so one list of
 * BaseModel can hold them all and one Intent extra can carry any of them. It adds no column.
 */
public abstract class BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
