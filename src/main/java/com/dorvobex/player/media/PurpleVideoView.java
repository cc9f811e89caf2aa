/*
 * The player module's video view. It holds the render view (a SurfaceView or, after toggleRender, a
 * TextureView), sized by the aspect mode that toggleAspectRatio steps through, and over it the info
 * overlay rl_info_purple_player, whose controls panel (play/pause and the time) toggleControls
 * shows for a few seconds. It drives an IjkMediaPlayer: setVideoPath opens the media; start, pause,
 * seekTo asked for before the media is prepared are carried out once it is; stopPlayback and
 * release drop the player, and resume opens the media again. It fills an optional HUD table with
 * the media's state, shows the same in a dialog (showMediaInfo), serves the controller bar as its
 * MediaPlayerControl, and can keep playing without a picture while its screen is in the background.
 */
package com.dorvobex.player.media;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvobex.player.R;
import com.dorvobex.player.application.Settings;

import static com.dorvobex.player.media.ConssKt.convertMiliToTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Implements MediaPlayerControl so the AndroidMediaController given to setMediaController can
 * drive playback through start, pause, seekTo and the getters below.
 */
public class PurpleVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * mCurrentState is where the player is, and mTargetState is what the caller last asked for.
     * The order matters: isInPlaybackState accepts every value from STATE_PREPARED up, and
     * mediaInfo indexes player_states by state minus STATE_ERROR, so ERROR maps to 0 and PAUSED to
     * 5.
     */
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4;
    /** Width to height; 0 keeps the video's own, -1 fills the view. */
    private static final float[] ASPECT_RATIOS = {0f, -1f, 16f / 9, 4f / 3};
    /**
     * refreshInfo reposts itself at this interval while a player exists.
     */
    private static final int REFRESH_MS = 500;
    /**
     * After toggleControls shows the panel and the controller bar, they hide after this long.
     */
    private static final int CONTROLS_TIMEOUT_MS = 3000;

    /** The overlay over the video; it holds the controls panel (R.id.controls_panel). */
    public View rl_info_purple_player;

    private final Settings mSettings;
    private final LinearLayout mControlsPanel;
    private final Button mPlayPauseButton;
    private final TextView mTimeText;
    /**
     * Kept as fields so removeCallbacks gets the same Runnable instances that were posted. A
     * method reference evaluated afresh would be a different object and would not be removed.
     */
    private final Runnable mRefresh = this::refreshInfo;
    private final Runnable mHideControls = this::hideControl;
    private View mRenderView;
    private Surface mSurface;
    private IjkMediaPlayer mMediaPlayer;
    private String mPath;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Position in ms to seek to once the media is prepared; 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    /**
     * Index into ASPECT_RATIOS. It starts at 0, which uses the video's own ratio.
     */
    private int mAspectIndex;
    /**
     * Set by enterBackground. It is cleared when bindSurface gets a non-null surface or when
     * stopBackgroundPlay runs.
     */
    private boolean mInBackground;
    private AndroidMediaController mMediaController;
    private TableLayout mHudView;
    /**
     * Caller listeners. The prepared and error ones are called from mPreparedListener and
     * mErrorListener. The info and timed-text ones are handed straight to each new player.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;

    public PurpleVideoView(Context context) {
        this(context, null);
    }

    public PurpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSettings = new Settings(context);
        setBackgroundColor(Color.BLACK);
        // No player exists yet, so bindSurface only records the surface once the SurfaceView
        // creates it. openVideo later passes mSurface to the player.
        setRenderView(new SurfaceView(context));
        RelativeLayout overlay = new RelativeLayout(context);
        mControlsPanel = new LinearLayout(context);
        mControlsPanel.setId(R.id.controls_panel);
        mControlsPanel.setGravity(Gravity.CENTER_VERTICAL);
        mControlsPanel.setBackgroundColor(0xAA000000);
        // Hidden until toggleControls shows it.
        mControlsPanel.setVisibility(GONE);
        mPlayPauseButton = new Button(context);
        // isPlaying is false before the media is prepared, so a tap then calls start, which only
        // records the wish to play.
        mPlayPauseButton.setOnClickListener(v -> {
            if (isPlaying()) pause(); else start();
        });
        mTimeText = new TextView(context);
        mTimeText.setTextColor(Color.WHITE);
        mControlsPanel.addView(mPlayPauseButton);
        mControlsPanel.addView(mTimeText);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlay.addView(mControlsPanel, panelParams);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Exposes the overlay itself; the controls panel is anchored to its bottom.
        rl_info_purple_player = overlay;
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Drops a pending seek left from the previous media before opening the new one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    /**
     * Does nothing without a path. Otherwise it drops any old player but keeps mTargetState, so a
     * start asked for earlier still takes effect once the new media is prepared.
     */
    private void openVideo() {
        if (mPath == null) return;
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        // Attaches the info and timed-text listeners as last set; either may be null.
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnTimedTextListener(mOnTimedTextListener);
        try {
            mMediaPlayer.setDataSource(mPath);
        } catch (IOException e) {
            // A source that can't be opened goes through the same handling as a player error, so
            // both states become ERROR. The new player stays assigned but is never prepared.
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // mSurface is null when the render view has no surface yet; bindSurface passes the surface
        // on once it exists.
        mMediaPlayer.setSurface(mSurface);
        // mPreparedListener runs when preparation finishes and moves the state to PREPARED.
        mMediaPlayer.prepareAsync();
        mCurrentState = STATE_PREPARING;
        // The controller bar stays disabled until the media is prepared.
        if (mMediaController != null) mMediaController.setEnabled(false);
        // Starts the refresh loop, which keeps reposting while mMediaPlayer is set.
        refreshInfo();
    }

    /**
     * Runs once the media is prepared, so applyAspect can now use the video's own size.
     */
    private final IMediaPlayer.OnPreparedListener mPreparedListener = mp -> {
        mCurrentState = STATE_PREPARED;
        applyAspect();
        if (mMediaController != null) mMediaController.setEnabled(true);
        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
        // The pending seek runs before start, so playback begins at the requested position. For
        // example, seekTo(30000) called while preparing stored 30000; now isInPlaybackState is
        // true, so seekTo forwards it and clears it.
        if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);
        if (mTargetState == STATE_PLAYING) start();
    };

    /**
     * Both states become ERROR, so isInPlaybackState is false afterwards and a later start only
     * sets the target. The caller's listener can claim the error by returning true; otherwise a
     * toast is shown.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener = (mp, what, extra) -> {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        hideControl();
        if (mOnErrorListener == null || !mOnErrorListener.onError(mp, what, extra)) {
            Toast.makeText(getContext(), R.string.player_error, Toast.LENGTH_LONG).show();
        }
        return true;
    };

    /**
     * PREPARED, PLAYING and PAUSED count as usable. ERROR, IDLE and PREPARING are below PREPARED,
     * and so is the state after release sets it to IDLE.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED;
    }

    @Override
    public void start() {
        // Before the media is prepared, only mTargetState changes; mPreparedListener calls start
        // again when it sees PLAYING as the target.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        refreshInfo();
    }

    @Override
    public void pause() {
        // Pausing while still preparing sets the target to PAUSED, which cancels a start asked for
        // earlier.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
        refreshInfo();
    }

    /** Opens the media again if the player was dropped, and plays. */
    public void resume() {
        // After stopPlayback or release the player is null, so the media is opened again from
        // mPath. start then only records the target until the media is prepared.
        if (mMediaPlayer == null) openVideo();
        start();
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Kept for mPreparedListener; a later call overwrites an earlier one.
            mSeekWhenPrepared = msec;
        }
        refreshInfo();
    }

    /** Jumps 10 s ahead. */
    public void moveForward() {
        // Before the media is prepared, getCurrentPosition is 0, so this stores a pending seek to
        // 10000 ms.
        seekTo(getCurrentPosition() + 10_000);
    }

    /** Jumps 10 s back. */
    public void moveBackward() {
        // Clamped at 0. For example, at 4000 ms this seeks to 0, not to -6000.
        seekTo(Math.max(0, getCurrentPosition() - 10_000));
    }

    @Override
    public int getCurrentPosition() {
        // 0 until the media is prepared; the player's long position is cast to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // -1 until the media is prepared; refreshInfo and mediaInfo clamp it to 0 for display.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // Seeking is offered only once a positive duration is known, which also requires a usable
        // state.
        return getDuration() > 0;
    }

    @Override
    public boolean canSeekForward() {
        return getDuration() > 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Stops, then drops the player and forgets any start asked for. resume must then open the
     * media again.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) mMediaPlayer.stop();
        release(true);
    }

    /** Drops the player; with clearTargetState, a start asked for is forgotten too. */
    public void release(boolean clearTargetState) {
        // mPath and mSeekWhenPrepared are kept, so openVideo can reopen the same media at a
        // pending position.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
        }
        if (clearTargetState) mTargetState = STATE_IDLE;
        // With no player, this last refresh posts nothing further and the HUD ends with no rows.
        refreshInfo();
    }

    public boolean isBackgroundPlayEnabled() {
        // Read from the preferences on each call, so a changed setting is seen without recreating
        // the view.
        return mSettings.getEnableBackgroundPlay();
    }

    /** Keeps playing with no picture while the screen is in the background. */
    public void enterBackground() {
        mInBackground = true;
        // Only the picture is detached; the playback state is unchanged, and mSurface still holds
        // the last surface.
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
    }

    /** Ends a play kept in the background. */
    public void stopBackgroundPlay() {
        // Releases only when enterBackground was called and no surface has been bound since; a
        // view that got its surface back keeps playing.
        if (mInBackground) release(true);
        mInBackground = false;
    }

    private void setRenderView(View renderView) {
        if (mRenderView != null) removeView(mRenderView);
        // Unbinds the old surface first, so the player is not left drawing into the view being
        // removed. The new view's callbacks bind its surface once it exists.
        bindSurface(null);
        mRenderView = renderView;
        if (renderView instanceof SurfaceView) {
            ((SurfaceView) renderView).getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    bindSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    bindSurface(null);
                }
            });
        } else {
            ((TextureView) renderView).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                // Holds the Surface made from the texture, so it can be released when the texture
                // is destroyed.
                private Surface mTextureSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    mTextureSurface = new Surface(texture);
                    bindSurface(mTextureSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    bindSurface(null);
                    if (mTextureSurface != null) {
                        mTextureSurface.release();
                        mTextureSurface = null;
                    }
                    // Returning true lets the TextureView release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
        // Index 0 places the render view under the overlay, which is always a later child.
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        applyAspect();
    }

    private void bindSurface(Surface surface) {
        mSurface = surface;
        // A new surface means the view is visible again, so background mode ends.
        if (surface != null) mInBackground = false;
        if (mMediaPlayer != null) mMediaPlayer.setSurface(surface);
    }

    public void toggleRender() {
        // Flips between the two kinds. The player keeps running and is rebound when the new view's
        // surface appears.
        boolean texture = !(mRenderView instanceof TextureView);
        setRenderView(texture ? new TextureView(getContext()) : new SurfaceView(getContext()));
        Toast.makeText(getContext(), getContext().getString(R.string.player_render,
                texture ? "TextureView" : "SurfaceView"), Toast.LENGTH_SHORT).show();
    }

    public void toggleAspectRatio() {
        // Cycles 0, 1, 2, 3, 0; from index 3 the next is 0.
        mAspectIndex = (mAspectIndex + 1) % ASPECT_RATIOS.length;
        applyAspect();
        // player_aspects is indexed like ASPECT_RATIOS, so it needs at least as many entries.
        String name = getResources().getStringArray(R.array.player_aspects)[mAspectIndex];
        Toast.makeText(getContext(), getContext().getString(R.string.player_aspect, name), Toast.LENGTH_SHORT).show();
    }

    private void applyAspect() {
        float ratio = ASPECT_RATIOS[mAspectIndex];
        // Ratio 0 uses the video's size once the player reports a height. Before that it stays 0,
        // and the view is filled, as with -1.
        if (ratio == 0 && mMediaPlayer != null && mMediaPlayer.getVideoHeight() > 0) {
            ratio = mMediaPlayer.getVideoWidth() / (float) mMediaPlayer.getVideoHeight();
        }
        int width = getWidth();
        int height = getHeight();
        LayoutParams params = (LayoutParams) mRenderView.getLayoutParams();
        // The view is also filled while this view is unmeasured; onSizeChanged applies the ratio
        // later.
        if (ratio <= 0 || width == 0 || height == 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else if (width > height * ratio) {
            params.width = Math.round(height * ratio);
            params.height = height;
        } else {
            params.width = width;
            params.height = Math.round(width / ratio);
        }
        mRenderView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Posted, so the layout params change after the current layout pass rather than during it.
        post(this::applyAspect);
    }

    public void setMediaController(AndroidMediaController controller) {
        // The old bar is hidden before switching. A new bar is enabled only if the media is
        // already prepared; openVideo and mPreparedListener keep that in step later.
        if (mMediaController != null) mMediaController.hide();
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void toggleControls() {
        // Either the panel or the bar being up counts as shown, so one toggle hides both.
        if (isControllerShown()) {
            hideControl();
        } else {
            refreshInfo();
            mControlsPanel.setVisibility(VISIBLE);
            if (mMediaController != null) mMediaController.show();
            // Restarts the timeout, so an earlier pending hide can't cut this showing short.
            removeCallbacks(mHideControls);
            postDelayed(mHideControls, CONTROLS_TIMEOUT_MS);
        }
    }

    public boolean isControllerShown() {
        return mControlsPanel.getVisibility() == VISIBLE || (mMediaController != null && mMediaController.isShowing());
    }

    public void hideControl() {
        removeCallbacks(mHideControls);
        mControlsPanel.setVisibility(GONE);
        if (mMediaController != null) mMediaController.hide();
    }

    public void setHudView(TableLayout hudView) {
        // The HUD is filled at once and then on every refresh.
        mHudView = hudView;
        refreshInfo();
    }

    /** Brings the controls panel and the HUD up to date, again every REFRESH_MS while a player is open. */
    private void refreshInfo() {
        // Removes a pending refresh first, so calls from start, seekTo and the others don't stack
        // extra loops.
        removeCallbacks(mRefresh);
        mPlayPauseButton.setText(isPlaying() ? R.string.player_pause : R.string.player_play);
        // A duration of -1 before preparation is shown as 0.
        mTimeText.setText(convertMiliToTime(getCurrentPosition()) + " / " + convertMiliToTime(Math.max(getDuration(), 0)));
        if (mHudView != null) {
            // The table is rebuilt from scratch on each refresh rather than updated in place.
            mHudView.removeAllViews();
            for (String[] line : mediaInfo()) {
                TableRow row = new TableRow(getContext());
                for (String cell : line) {
                    TextView text = new TextView(getContext());
                    text.setText(cell);
                    text.setPadding(0, 0, 16, 0);
                    row.addView(text);
                }
                mHudView.addView(row);
            }
        }
        // The loop continues only while a player exists; release ends it.
        if (mMediaPlayer != null) postDelayed(mRefresh, REFRESH_MS);
    }

    /** Label and value of each fact about the open media; empty when none is open. */
    private List<String[]> mediaInfo() {
        List<String[]> lines = new ArrayList<>();
        if (mMediaPlayer == null) return lines;
        Context context = getContext();
        String[] states = getResources().getStringArray(R.array.player_states);
        lines.add(new String[]{context.getString(R.string.player_info_source), mPath});
        // For example, PREPARING (1) minus STATE_ERROR (-1) gives index 2 in player_states.
        lines.add(new String[]{context.getString(R.string.player_info_state), states[mCurrentState - STATE_ERROR]});
        lines.add(new String[]{context.getString(R.string.player_info_time),
                convertMiliToTime(getCurrentPosition()) + " / " + convertMiliToTime(Math.max(getDuration(), 0))});
        // Video size and tracks are read only in a usable state.
        if (isInPlaybackState()) {
            lines.add(new String[]{context.getString(R.string.player_info_video),
                    mMediaPlayer.getVideoWidth() + " x " + mMediaPlayer.getVideoHeight()});
            StringBuilder tracks = new StringBuilder();
            String[] kinds = getResources().getStringArray(R.array.player_track_kinds);
            for (IjkTrackInfo track : mMediaPlayer.getTrackInfo()) {
                if (tracks.length() > 0) tracks.append(", ");
                // player_track_kinds is indexed directly by the track's type value.
                tracks.append(kinds[track.getTrackType()]).append(" (").append(track.getLanguage()).append(')');
            }
            lines.add(new String[]{context.getString(R.string.player_info_tracks), tracks.toString()});
        }
        return lines;
    }

    public void showMediaInfo() {
        StringBuilder message = new StringBuilder();
        // Each line is written as "label: value", and trim drops the final newline. With no player
        // there are no lines, so the no-media text is shown.
        for (String[] line : mediaInfo()) message.append(line[0]).append(": ").append(line[1]).append('\n');
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.player_media_info)
                .setMessage(message.length() > 0 ? message.toString().trim() : getContext().getString(R.string.player_no_media))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public IjkTrackInfo[] getTrackInfo() {
        // Returns an empty array, not null, when no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getTrackInfo() : new IjkTrackInfo[0];
    }

    public int getSelectedTrack(int trackType) {
        // Returns -1 with no player.
        return mMediaPlayer != null ? mMediaPlayer.getSelectedTrack(trackType) : -1;
    }

    public void selectTrack(int track) {
        // Ignored with no player. The index refers to the full array from getTrackInfo.
        if (mMediaPlayer != null) mMediaPlayer.selectTrack(track);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // Read when a media finishes preparing, so setting it after that point does not call it
        // for the current media.
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
        // Also attached to the current player; openVideo attaches it to every later one.
        if (mMediaPlayer != null) mMediaPlayer.setOnInfoListener(listener);
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
        if (mMediaPlayer != null) mMediaPlayer.setOnTimedTextListener(listener);
    }
}
