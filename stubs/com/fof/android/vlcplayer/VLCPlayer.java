/*
 * Stand-in for the VLC player view (the VLC SDK is not served here; a player engine is not
 * rebuilt). It decodes nothing: it keeps the source it was given, a position and a playing state,
 * so the screens that drive it run their own logic. Seeking steps are 10 s.
 */
package com.fof.android.vlcplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.Map;

public class VLCPlayer extends FrameLayout {
    public final MediaPlayer mMediaPlayer = new MediaPlayer();
    public Uri source;
    public boolean liveContent;
    private boolean playing;

    /** Position, length and volume of the current source. */
    public static class MediaPlayer {
        long time;
        long length;
        int volume = 100;

        public long getTime() {
            return time;
        }

        public long getLength() {
            return length;
        }

        public void setTime(long time) {
            this.time = Math.max(0, length > 0 ? Math.min(time, length) : time);
        }

        public int getVolume() {
            return volume;
        }
    }

    /** The player's events, as the dashboards' live previews receive them. */
    public interface VlcEventChangeListener {
        void onSwitchPlayer();

        void onVOut();

        void onStarted();

        void onEndReached();

        void onPlaying(Object... args);

        void onStopped();

        void onExit();

        void TotalTime(String totalTime, long totalInMilli);

        void RunningTime(String elapsedTime, long elapsedTimeInMilli);
    }

    public VLCPlayer(Context context) {
        super(context);
    }

    public VLCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(VLCPlayer player, Object listener, boolean autoPlay) {
        playing = autoPlay && source != null;
    }

    public void setLiveContent(boolean live) {
        liveContent = live;
    }

    public void enableVolume() {
        mMediaPlayer.volume = 100;
    }

    public void setSource(Uri uri, Map<String, String> headers, Object options) {
        source = uri;
        mMediaPlayer.time = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = source != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        mMediaPlayer.time = 0;
    }

    public void release() {
        stop();
        source = null;
    }

    public void moveForward() {
        mMediaPlayer.setTime(mMediaPlayer.time + 10_000L);
    }

    public void moveBackward() {
        mMediaPlayer.setTime(mMediaPlayer.time - 10_000L);
    }

    public void autochnageaspectratio() {
    }
}
