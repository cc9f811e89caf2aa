package com.zalnotec.androidx.videoplayer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvobex.player.media.ConssKt;
import com.dorvobex.player.media.PurpleVideoView;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.models.PlayerModel;

/**
 * Plays a film, an episode or a catch-up show (extra "player_model": its media_url, under its
 * media_name) in the player module's video view, with the position and duration, play/pause and
 * a seek bar as the player module's screen has them. An address that cannot play shows the video
 * view's error; back ends and releases the player.
 */
public class VideoPlayerActivity extends BaseActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PurpleVideoView videoView;
    private TextView position;
    private SeekBar seeker;

    /** Brings the position label and the seek bar up to date every 500 ms. */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            position.setText(getFormattedTime(videoView.getCurrentPosition()));
            seeker.setProgress(videoView.getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        PlayerModel model = (PlayerModel) getIntent().getSerializableExtra("player_model");
        videoView = findViewById(R.id.video_view);
        position = findViewById(R.id.seek_position);
        seeker = findViewById(R.id.seeker);
        TextView duration = findViewById(R.id.seek_duration);
        ((TextView) findViewById(R.id.txt_name)).setText(model.getMedia_name());
        videoView.setOnPreparedListener(mp -> {
            duration.setText(getFormattedTime(videoView.getDuration()));
            seeker.setMax(videoView.getDuration());
        });
        findViewById(R.id.btn_play_pause).setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoView.setVideoPath(model.getMedia_url());
        videoView.start();
        handler.post(progress);
    }

    @Override
    public void onBackPressedCompat() {
        handler.removeCallbacks(progress);
        videoView.stopPlayback();
        super.onBackPressedCompat();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progress);
        videoView.stopPlayback();
        super.onDestroy();
    }

    /** A player position or duration as clock text, in the player module's format. */
    public static String getFormattedTime(long millis) {
        return ConssKt.getFormattedTime(millis);
    }
}
