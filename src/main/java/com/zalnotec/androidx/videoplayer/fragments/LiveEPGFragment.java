package com.zalnotec.androidx.videoplayer.fragments;

import androidx.fragment.app.Fragment;

/**
 * The TV guide page. So far only its rule for the end of a recording taken from the guide is
 * used (by the reminder's "record now").
 */
public class LiveEPGFragment extends Fragment {

    /** A recording stops on the minute: the guide's end time without its seconds. */
    public static long adjustEndTime(long endTime) {
        return endTime - endTime % 60000;
    }
}
