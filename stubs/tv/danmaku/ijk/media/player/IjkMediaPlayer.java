/*
 * Stand-in for the IJK player (tv.danmaku.ijk.media.player.IjkMediaPlayer), a native FFmpeg-based
 * player that is not served here and whose native libraries run only on a device. It decodes and
 * shows nothing. It keeps what the player module's own logic rests on: the data source, the
 * prepared state, a play position that runs on the clock while playing, and the duration, tracks
 * and video size that it reads for real from the media's MP4 header (Mp4Header), from a local file
 * or over HTTP. Media that cannot be opened reports MEDIA_ERROR_IO; media without an MP4 header (a
 * live stream, say) prepares with duration 0, as a live stream does.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.Arrays;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, STOPPED = 6, ERROR = 7, RELEASED = 8;

    private final Handler mHandler;
    private int mState = IDLE;
    private String mDataSource;
    private Mp4Header mHeader = new Mp4Header();
    private long mPositionMs;
    private long mStartedAt;
    private int[] mSelectedTracks = {};
    private Surface mSurface;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnTimedTextListener mOnTimedTextListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** There are no native libraries to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** There is no native code to profile. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mState = INITIALIZED;
    }

    public String getDataSource() {
        return mDataSource;
    }

    /** Reads the media's header on a worker thread, then reports prepared or an error. */
    public void prepareAsync() {
        if (mState != INITIALIZED && mState != STOPPED) throw new IllegalStateException("prepareAsync in state " + mState);
        mState = PREPARING;
        String path = mDataSource;
        new Thread(() -> {
            Mp4Header header = null;
            try {
                header = Mp4Header.read(path);
            } catch (IOException | RuntimeException e) {
                // reported below as an I/O error
            }
            Mp4Header result = header;
            mHandler.post(() -> onHeaderRead(result));
        }, "IjkMediaPlayer-prepare").start();
    }

    private void onHeaderRead(Mp4Header header) {
        if (mState != PREPARING) return;
        if (header == null) {
            mState = ERROR;
            if (mOnErrorListener != null) mOnErrorListener.onError(this, MEDIA_ERROR_IO, 0);
            return;
        }
        mHeader = header;
        mPositionMs = 0;
        mSelectedTracks = new int[IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT + 1];
        Arrays.fill(mSelectedTracks, -1);
        for (int i = header.tracks.size() - 1; i >= 0; i--) {
            int type = header.tracks.get(i).getTrackType();
            if (type != IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) mSelectedTracks[type] = i;
        }
        mState = PREPARED;
        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
    }

    public void start() {
        if (mState == PREPARED || mState == PAUSED) {
            mStartedAt = SystemClock.elapsedRealtime();
            mState = STARTED;
        }
    }

    public void pause() {
        if (mState == STARTED) {
            mPositionMs = getCurrentPosition();
            mState = PAUSED;
        }
    }

    public void stop() {
        if (mState >= PREPARING && mState <= PAUSED) {
            mPositionMs = 0;
            mState = STOPPED;
        }
    }

    public void release() {
        mState = RELEASED;
        mSurface = null;
        mOnPreparedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnTimedTextListener = null;
    }

    /** A seek within the media is done at once; media without a duration cannot seek. */
    public void seekTo(long msec) {
        if (mState < PREPARED || mState > PAUSED || mHeader.durationMs <= 0) return;
        mPositionMs = Math.max(0, Math.min(msec, mHeader.durationMs));
        mStartedAt = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        if (mState != STARTED) return mState == RELEASED ? 0 : mPositionMs;
        long position = mPositionMs + SystemClock.elapsedRealtime() - mStartedAt;
        return mHeader.durationMs > 0 ? Math.min(position, mHeader.durationMs) : position;
    }

    public long getDuration() {
        return mState >= PREPARED && mState <= STOPPED ? mHeader.durationMs : 0;
    }

    /** Playback ends when the position reaches the duration. */
    public boolean isPlaying() {
        return mState == STARTED && (mHeader.durationMs <= 0 || getCurrentPosition() < mHeader.durationMs);
    }

    public int getVideoWidth() {
        return mHeader.videoWidth;
    }

    public int getVideoHeight() {
        return mHeader.videoHeight;
    }

    public IjkTrackInfo[] getTrackInfo() {
        return mHeader.tracks.toArray(new IjkTrackInfo[0]);
    }

    /** The index of the selected track of that type, or -1 when none is selected. */
    public int getSelectedTrack(int trackType) {
        return trackType >= 0 && trackType < mSelectedTracks.length ? mSelectedTracks[trackType] : -1;
    }

    public void selectTrack(int track) {
        if (track >= 0 && track < mHeader.tracks.size()) {
            mSelectedTracks[mHeader.tracks.get(track).getTrackType()] = track;
        }
    }

    /** Nothing is drawn on it: the stand-in decodes no pictures. */
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Kept for the player's events; the stand-in has no info events to send. */
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Kept for the player's subtitles; the stand-in decodes none to send. */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }
}
