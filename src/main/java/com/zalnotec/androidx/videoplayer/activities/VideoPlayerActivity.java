package com.zalnotec.androidx.videoplayer.activities;

import com.dorvobex.player.media.ConssKt;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;

// The video player screen (extras player_model, whatfrom, bundledata, Stream_ids): another issue fills it.
public class VideoPlayerActivity extends BaseActivity {

    /** A player position or duration as clock text, in the player module's format. */
    public static String getFormattedTime(long millis) {
        return ConssKt.getFormattedTime(millis);
    }
}
