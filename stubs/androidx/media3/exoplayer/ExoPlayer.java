/*
 * Stand-in for media3's ExoPlayer (media3 is not served here; a player engine is not rebuilt). It
 * decodes nothing: it keeps the media item it was given, a position and a playing state, so the
 * screens that drive it run their own logic. prepare() loads the media as a player does before it
 * can play: on a worker thread it opens the address (http(s) or a file) and reads its first bytes,
 * and on the main thread it tells its listeners that loading started, the buffering state, and
 * then the ready state, or an error (and the idle state) when the media cannot be read. It plays
 * while ready and set to play. A live stream has no known duration (0); seeking moves the position
 * within [0, duration] when one is set.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer implements Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private long position;
    private long duration;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    /** Counts the loads; a load's answer is dropped once a later prepare, stop or release came. */
    private int loads;

    public static final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        position = 0;
        loads++;
        setState(STATE_IDLE);
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        if (mediaItem == null) {
            return;
        }
        final int load = ++loads;
        final String uri = mediaItem.uri;
        for (Player.Listener listener : listeners) {
            listener.onIsLoadingChanged(true);
            listener.onLoadingChanged(true);
        }
        setState(STATE_BUFFERING);
        Thread loader = new Thread(() -> {
            PlaybackException error = read(uri);
            main.post(() -> loaded(load, error));
        }, "ExoPlayer-load");
        loader.setDaemon(true);
        loader.start();
    }

    private void loaded(int load, PlaybackException error) {
        if (load != loads) {
            return;
        }
        for (Player.Listener listener : listeners) {
            listener.onIsLoadingChanged(false);
            listener.onLoadingChanged(false);
        }
        if (error == null) {
            setState(STATE_READY);
            return;
        }
        setState(STATE_IDLE);
        for (Player.Listener listener : listeners) {
            listener.onPlayerErrorChanged(error);
            listener.onPlayerError(error);
        }
    }

    /** Null when the media's first bytes could be read. */
    private static PlaybackException read(String uri) {
        try {
            InputStream in;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
                }
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            try {
                if (in.read() < 0) {
                    throw new IOException("no media data at " + uri);
                }
            } finally {
                in.close();
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return new PlaybackException("Source error: " + e.getMessage(), e);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Player.Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void stop() {
        loads++;
        playWhenReady = false;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        mediaItem = null;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (Player.Listener listener : listeners) {
            listener.onPlayWhenReadyChanged(playWhenReady, 1);
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_READY && playWhenReady;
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
