/*
 * Pairs a live channel row, which Room fills through @Embedded, with two guide lists that Room
 * never touches, and carries all three through a Parcel. After a query both lists are null until a
 * screen sets them, and hasNoEpg counts that null as having no guide.
 */
package com.zalnotec.androidx.videoplayer.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Embedded;
import androidx.room.Ignore;
import java.util.List;

/**
 * A live channel read with its favourite flag, plus the guide entries the screens attach to it.
 */
public class LiveChannelWithEpgModel extends BaseModel {
    @Embedded
    public LiveChannelModel liveTVModel;
    @Ignore
    private List<EPGModel> epg_list;
    @Ignore
    private List<EPGModelDescription> epgDes_list;

    public LiveChannelWithEpgModel() {
    }

    /**
     * Reads the channel and then the two lists, in the order writeToParcel writes them. A null
     * list written by writeTypedList comes back as null, not as an empty list.
     */
    @Ignore
    protected LiveChannelWithEpgModel(Parcel in) {
        liveTVModel = in.readParcelable(LiveChannelModel.class.getClassLoader());
        epg_list = in.createTypedArrayList(EPGModel.CREATOR);
        epgDes_list = in.createTypedArrayList(EPGModelDescription.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveTVModel, flags);
        dest.writeTypedList(epg_list);
        dest.writeTypedList(epgDes_list);
    }

    public static final Creator<LiveChannelWithEpgModel> CREATOR = new Creator<LiveChannelWithEpgModel>() {
        @Override
        public LiveChannelWithEpgModel createFromParcel(Parcel in) {
            return new LiveChannelWithEpgModel(in);
        }

        @Override
        public LiveChannelWithEpgModel[] newArray(int size) {
            return new LiveChannelWithEpgModel[size];
        }
    };

    public LiveChannelModel getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(LiveChannelModel liveTVModel) {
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

    /** True while no guide entry is attached. */
    public boolean hasNoEpg() {
        // null and empty are treated alike, so a list never set and a list set to an empty
        // ArrayList both answer true.
        return epg_list == null || epg_list.isEmpty();
    }
}
