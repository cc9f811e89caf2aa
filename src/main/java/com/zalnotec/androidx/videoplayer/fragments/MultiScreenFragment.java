/*
 * One screen of MultiScreenActivity's grid: a player for the live channel it holds, or, without a
 * channel, the "add media" hint. The activity starts and stops it as focus moves between the
 * frames; a screen made for a chosen channel starts at once. A tap or a long press on the screen
 * goes to the activity's listener like one on its frame, and a double tap on a playing screen
 * asks the activity to move it to the big screen (onVideoAdded). The stream address is built like
 * the other live players' from the activity's connection.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.activities.MultiScreenActivity;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelWithEpgModel;

import unnamed.AppHelper;

public class MultiScreenFragment extends Fragment {

    public interface OnItemInteractionListener {
        void onItemClick(int containerId);

        void onItemLongClick(View view, int containerId);
    }

    private static final String ARG_CONTAINER_ID = "containerId";
    private static final String ARG_CHANNEL = "liveChannelWithEpgModel";
    /** The five resize modes of the player view, stepped through by changeAspectRatio. */
    private static final int RESIZE_MODES = 5;

    /** The channel this screen plays; null for an empty screen. */
    public LiveChannelWithEpgModel liveChannelWithEpgModel;
    private int containerId;
    private OnItemInteractionListener listener;
    private ExoPlayer exoPlayer;
    private PlayerView playerView;
    private TextView channelNameView;
    /** While on the big screen, touches go to the big-screen layout rather than to this screen. */
    private boolean isOnBigScreen;

    /**
     * The count the activity passes (2 to 10) is accepted as given; the screen does not use it.
     */
    public static MultiScreenFragment newInstance(int containerId, LiveChannelWithEpgModel liveChannelWithEpgModel,
                                                  OnItemInteractionListener listener, int count) {
        MultiScreenFragment fragment = new MultiScreenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONTAINER_ID, containerId);
        args.putParcelable(ARG_CHANNEL, liveChannelWithEpgModel);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerId = requireArguments().getInt(ARG_CONTAINER_ID);
        liveChannelWithEpgModel = requireArguments().getParcelable(ARG_CHANNEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_multi_screen, container, false);
        playerView = root.findViewById(R.id.player_view);
        channelNameView = root.findViewById(R.id.txt_multi_channel_name);
        channelNameView.setText(liveChannelWithEpgModel != null
                ? liveChannelWithEpgModel.getLiveTVModel().getName() : getString(R.string.multi_add_media));
        final GestureDetector gestures = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onItemClick(containerId);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isPlaying() && getActivity() instanceof MultiScreenActivity) {
                    ((MultiScreenActivity) getActivity()).onVideoAdded(containerId);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onItemLongClick(root, containerId);
                }
            }
        });
        root.setOnTouchListener((view, event) -> !isOnBigScreen && gestures.onTouchEvent(event));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /** Plays the held channel; an empty, loading or already playing screen stays as it is. */
    public void startPlayback() {
        if (liveChannelWithEpgModel == null || playerView == null || isPlaying()
                || (exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_BUFFERING)) {
            return;
        }
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(requireContext()).build();
            playerView.setPlayer(exoPlayer);
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(streamUrl(liveChannelWithEpgModel.getLiveTVModel())));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public void stopPlayback() {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    public void changeAspectRatio() {
        if (playerView != null) {
            playerView.setResizeMode((playerView.getResizeMode() + 1) % RESIZE_MODES);
        }
    }

    public LiveChannelWithEpgModel getLiveChannelWithEpgModel() {
        return liveChannelWithEpgModel;
    }

    /** The screen now fills the big-screen layout: it keeps playing and hides its name. */
    public void onBigScreen() {
        isOnBigScreen = true;
        channelNameView.setVisibility(View.GONE);
        startPlayback();
    }

    public void onReturnFromBigScreen() {
        isOnBigScreen = false;
        channelNameView.setVisibility(View.VISIBLE);
    }

    /** A stream id holding "http" is the address itself; any other id is a live id of the connection. */
    private String streamUrl(LiveChannelModel channel) {
        String streamId = channel.getStream_id();
        if (streamId.contains("http")) {
            return streamId;
        }
        return AppHelper.buildStreamUrl(requireContext(), ((MultiScreenActivity) requireActivity()).connectionInfo,
                "live", streamId, "ts", channel.getLinkTS(), channel.getLinkM3u8());
    }
}
