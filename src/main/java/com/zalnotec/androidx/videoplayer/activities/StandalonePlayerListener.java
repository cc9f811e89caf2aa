/*
 * Reacts to ExoPlayer events for the StandaloneActivity it holds. Most callbacks just forward to
 * the Player.Listener defaults, while loading changes, playback state changes and errors act on
 * the activity. It reads the activity's PlayerView, ExoPlayer and debug flag only through the
 * static accessors on StandaloneActivity, and checks the view and player for null each time
 * because releasePlayers sets both to null. On an error it re-prepares the player once until
 * playback is ready again, and on entering the ready state it turns playWhenReady on.
 */
package com.zalnotec.androidx.videoplayer.activities;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

public class StandalonePlayerListener implements Player.Listener {
    /**
     * The activity whose fields every callback reads, held for as long as the listener is.
     */
    public final StandaloneActivity activity;

    private int lastPlaybackState;

    private boolean retriedSinceReady;

    public StandalonePlayerListener(final StandaloneActivity activity) {
        this.activity = activity;
    }

    /**
     * The Player.Listener defaults in Media3 have empty bodies, so this and every other
     * pass-through override here add nothing to what the interface already does.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    /**
     * Each start or stop of loading hides the PlayerView's controller, if the activity still has one.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (StandaloneActivity.getPlayerView(activity) != null) {
            StandaloneActivity.getPlayerView(activity).hideController();
        }
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    /**
     * Both this callback and the older onPlayerStateChanged receive state changes, but only
     * onPlayerStateChanged acts on them; this one is left to the default.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int suppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(suppressionReason);
    }

    /**
     * After an error ExoPlayer sits idle. Calling prepare again makes it retry the current media
     * item with its existing settings, once until playback next reaches ready, after the same controller hiding done
     * on loading changes.
     */
    @Override
    public void onPlayerError(PlaybackException playbackException) {
        if (StandaloneActivity.getPlayerView(activity) != null) {
            StandaloneActivity.getPlayerView(activity).hideController();
        }

        if (StandaloneActivity.isDebugMode(activity)) {
            new StringBuilder().append("onPlayerError: ").append(playbackException.getMessage());
        }

        if (StandaloneActivity.getExoPlayer(activity) != null && !retriedSinceReady) {
            retriedSinceReady = true;
            StandaloneActivity.getExoPlayer(activity).prepare();
        }
    }

    /**
     * This callback also fires with null when an error clears; it is left to the default, so only
     * onPlayerError re-prepares.
     */
    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    /**
     * Hides the view's controller on every state change before looking at the state; the debug messages
     * are built only when debugMode is true.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (StandaloneActivity.getPlayerView(activity) != null) {
            StandaloneActivity.getPlayerView(activity).hideController();
        }

        if (StandaloneActivity.isDebugMode(activity)) {
            new StringBuilder().append("onPlayerStateChanged: playbackState:").append(playbackState);
        }

        if (StandaloneActivity.isDebugMode(activity)) {
            new StringBuilder().append("onPlayerStateChanged: playWhenReady:").append(playWhenReady);
        }

        boolean enteredState = playbackState != lastPlaybackState;
        lastPlaybackState = playbackState;

        // Only the ready case does work; the others only check debugMode.
        if (playbackState == Player.STATE_ENDED) {
            if (StandaloneActivity.isDebugMode(activity)) {
            }
        } else if (playbackState == Player.STATE_READY) {
            retriedSinceReady = false;
            if (enteredState && StandaloneActivity.getExoPlayer(activity) != null) {
                // Forcing playWhenReady on reaching ready means a stream prepared without it, or
                // re-prepared after an error, starts playing as soon as enough is buffered.
                StandaloneActivity.getExoPlayer(activity).setPlayWhenReady(true);
            }

            if (StandaloneActivity.isDebugMode(activity)) {
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            if (StandaloneActivity.isDebugMode(activity)) {
            }
        } else if (playbackState == Player.STATE_IDLE) {
            if (StandaloneActivity.isDebugMode(activity)) {
            }
        }
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * Older cue callback taking a raw List; like the rest, it forwards to the default.
     */
    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    /**
     * This overload carries the old and new positions along with the reason, unlike the
     * single-argument onPositionDiscontinuity above; both are pass-through.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
