/*
 * Stand-in for media3's ExoPlayer (media3 is not served here; a player engine is not rebuilt). It
 * decodes nothing: it keeps the media item it was given, a position and a playing state, so the
 * screens that drive it run their own logic. A live stream has no known duration (0); seeking moves
 * the position within [0, duration] when one is set.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import androidx.media3.common.MediaItem;

public class ExoPlayer {
    private MediaItem mediaItem;
    private long position;
    private long duration;
    private boolean playWhenReady;
    private boolean prepared;

    public static final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        position = 0;
        prepared = false;
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        prepared = mediaItem != null;
    }

    public void stop() {
        prepared = false;
        playWhenReady = false;
    }

    public void release() {
        stop();
        mediaItem = null;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isPlaying() {
        return prepared && playWhenReady;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getContentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
    }
}
