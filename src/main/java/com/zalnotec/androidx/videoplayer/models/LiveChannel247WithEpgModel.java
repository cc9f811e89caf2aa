/*
 * Combines a 24/7 channel read from the database with two guide lists that Room does not fill.
 * Room maps query columns into the embedded channel, while the lists are set afterwards through
 * their setters. The channel and both lists are written to and rebuilt from a Parcel together.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Embedded;
import androidx.room.Ignore;
import java.util.List;

/**
 * A 24/7 channel read with its favourite flag, plus the guide entries the screens attach to it.
 */
public class LiveChannel247WithEpgModel extends BaseModel {
    @Embedded
    public LiveChannelModel247 liveTVModel;
    @Ignore
    private List<EPGModel> epg_list;
    @Ignore
    private List<EPGModelDescription> epgDes_list;

    public LiveChannel247WithEpgModel() {
    }

    @Ignore
    protected LiveChannel247WithEpgModel(Parcel in) {
        // Reads back in write order: first the channel through its CREATOR, found via the class
        // loader, then the two lists. A list written as null comes back null, not empty.
        liveTVModel = in.readParcelable(LiveChannelModel247.class.getClassLoader());
        epg_list = in.createTypedArrayList(EPGModel.CREATOR);
        epgDes_list = in.createTypedArrayList(EPGModelDescription.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveTVModel, flags);
        dest.writeTypedList(epg_list);
        dest.writeTypedList(epgDes_list);
    }

    public static final Creator<LiveChannel247WithEpgModel> CREATOR = new Creator<LiveChannel247WithEpgModel>() {
        @Override
        public LiveChannel247WithEpgModel createFromParcel(Parcel in) {
            return new LiveChannel247WithEpgModel(in);
        }

        @Override
        public LiveChannel247WithEpgModel[] newArray(int size) {
            return new LiveChannel247WithEpgModel[size];
        }
    };

    public LiveChannelModel247 getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(LiveChannelModel247 liveTVModel) {
        this.liveTVModel = liveTVModel;
    }

    public List<EPGModel> getEpg_list() {
        return epg_list;
    }

    public void setEpg_list(List<EPGModel> epg_list) {
        this.epg_list = epg_list;
    }

    public List<EPGModelDescription> getEpgDes_list() {
        return epgDes_list;
    }

    public void setEpgDes_list(List<EPGModelDescription> epgDes_list) {
        this.epgDes_list = epgDes_list;
    }
}
