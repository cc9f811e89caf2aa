package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import java.util.Locale;

// The video player screen (extras player_model, whatfrom, bundledata, Stream_ids): another issue fills it.
public class VideoPlayerActivity extends BaseActivity {

    /** 3_725_000 ms gives "01:02:05"; under an hour "02:05". */
    public static String getFormattedTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
