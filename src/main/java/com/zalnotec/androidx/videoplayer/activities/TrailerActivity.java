/*
 * Plays a trailer on a TextureView through one MediaPlayer, with an overlay controller made of a
 * seek bar, time labels and a play/pause button. onCreate binds the views, creates the player and
 * reads the "youtube_id" extra. When the extra is absent it shows a toast and finishes. The
 * texture's surface is handed to the player once it exists. prepareVideo loads videoUrl
 * asynchronously, and onPrepared then starts playback and a once-a-second progress loop. Lifecycle
 * callbacks share isPrepared to choose between pause and stop, and two main-thread handlers drive
 * the progress refresh and the controller's auto-hide.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fof.android.vlcplayer.utils.UtilMethods;
import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;

public class TrailerActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "TrailerActivity";
    TrailerActivity activity;
    String videoUrl;
    String youtubeId;
    MediaPlayer mediaPlayer;

    private FrameLayout mainLayout;
    TextureView textureView;
    private ProgressBar loadingProgress;
    private RelativeLayout controllerLayout;
    private SeekBar seekBar;
    private TextView currentPositionText;
    private TextView totalDurationText;
    private TextView instructionText;
    private ImageView playPauseButton;

    Surface surface;
    /**
     * Set false before each prepareAsync and true in onPrepared; onResume and onPause read it to
     * decide whether the player may be started or paused.
     */
    boolean isPrepared;
    boolean resumePlayback;
    boolean stoppedWhilePreparing;
    private Handler hideHandler = new Handler();
    private Handler progressHandler = new Handler();

    /**
     * Refreshes the labels and seek bar from the player and reposts itself every 1000 ms while
     * mediaPlayer is non-null; only onDestroy removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                long totalDuration = mediaPlayer.getDuration();
                currentPositionText.setText(UtilMethods.convertMiliToTime(currentPosition));
                totalDurationText.setText(UtilMethods.convertMiliToTime(totalDuration));
                // The bar works in milliseconds, so a user drag to progress p maps directly to
                // seekTo(p); the int cast holds for durations below about 24.8 days.
                seekBar.setMax((int) totalDuration);
                seekBar.setProgress((int) currentPosition);

                // Calculate positions in seconds
                int midSeconds = (int) (totalDuration / 2000);
                // Integer division truncates: at 30500 ms currentSeconds is 30, and the line above
                // gives a 90000 ms trailer a midSeconds of 45, half its length in seconds.
                int currentSeconds = (int) (currentPosition / 1000);

                UtilMethods.LogMethod("seek123_current_sec", String.valueOf(currentSeconds));
                UtilMethods.LogMethod("seek123_mid_sec", String.valueOf(midSeconds));

                progressHandler.postDelayed(progressRunnable, 1000); // Check every second
            }
        }
    };
    /**
     * Posted only through showControls, which keeps at most one pending instance.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controllerLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes back presses through onBackPressedCompat so the first press can close the overlay
        // instead of the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedCompat();
            }
        });
        com.zalnotec.androidx.videoplayer.utils.UtilMethods.setupWindow(this);
        setContentView(R.layout.activity_trailer);
        com.zalnotec.androidx.videoplayer.utils.UtilMethods.setupWindow(this);
        // Must be assigned before initFromIntent, which uses it as the Toast context.
        activity = this;
        // Views are bound first because later callbacks such as onPrepared and onBackPressedCompat
        // touch loadingProgress and the controller.
        initViews();
        initFromIntent();
    }

    /**
     * Two-step exit: a press while the controller is visible only hides it; a press while it is
     * hidden closes the activity.
     */
    public void onBackPressedCompat() {
        if (controllerLayout.getVisibility() == View.VISIBLE) {
            controllerLayout.setVisibility(View.GONE);
            return;
        } else {
            finish();
        }
    }

    private void initFromIntent() {
        // The player is created before the extra is checked, so onSurfaceTextureAvailable, which
        // ignores a null player, can attach the surface.
        initMediaPlayer();
        youtubeId = getIntent().getStringExtra("youtube_id");
        if (youtubeId != null) {
            playVideo(youtubeId);
        } else {
            Toast.makeText(activity, "Invalid youtube Id.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The trailer's address comes from the video service named by the trailer_url setting, which
     * serves each trailer under its id.
     */
    private void playVideo(String youtubeId) {
        videoUrl = MyApplication.getInstance().getPrefManager().getTrailerUrl() + youtubeId;
        prepareVideo();
    }

    private void initViews() {
        mainLayout = findViewById(R.id.fl_main);
        textureView = findViewById(R.id.surface_view);
        loadingProgress = findViewById(R.id.progressBar);
        controllerLayout = findViewById(R.id.rl_controller);
        seekBar = findViewById(R.id.seeker);
        currentPositionText = findViewById(R.id.seek_current_position);
        totalDurationText = findViewById(R.id.seek_total_duration);
        instructionText = findViewById(R.id.text_instruction);
        playPauseButton = findViewById(R.id.btn_play_pause);

        textureView.setSurfaceTextureListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                    updatePlayPauseIcon();
                }
            }
        });
        // Tapping the video only reveals a hidden controller and starts its hide timer; taps while
        // it is visible do nothing and do not extend the timer.
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerLayout.getVisibility() == View.GONE) {
                    controllerLayout.setVisibility(View.VISIBLE);
                    showControls();
                }
            }
        });

    }

    /**
     * Does nothing unless both videoUrl and the player exist. reset returns the player to idle so
     * setDataSource is valid after earlier use; a setDataSource failure is only printed, leaving
     * the spinner hidden and isPrepared false; the failure is then shown in a toast and the screen
     * closes.
     */
    public void prepareVideo() {
        if (videoUrl != null && mediaPlayer != null) {
            try {
                isPrepared = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(videoUrl));
                mediaPlayer.prepareAsync();
                loadingProgress.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to play trailer.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }


    /**
     * Ending the trailer closes the screen; because onError returns false, MediaPlayer also calls
     * this after an error, so a failed stream finishes the activity too.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        UtilMethods.LogMethod("vast123_onCompletion", "onCompletion");
        finish();

    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            // The Surface wraps the view's texture and is kept in a field; the player draws into
            // it from here on.
            this.surface = new Surface(surface);
            mediaPlayer.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation completes, and the progress loop begins only
        // here, so it never runs before the duration is known.
        isPrepared = true;
        loadingProgress.setVisibility(View.GONE);
        mediaPlayer.start();
        progressHandler.post(progressRunnable);
        updatePlayPauseIcon();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Shows the spinner while the player stalls for data and hides it when buffering ends;
        // returning false leaves the events unhandled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loadingProgress.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only on user drags while playing; a drag while paused moves the thumb, but the
        // next progress tick sets it back to the current position.
        if (fromUser && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(progress);
            showControls();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad center is consumed only when it reveals the hidden controller; otherwise it passes
        // to super so the focused control receives it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (controllerLayout.getVisibility() == View.GONE) {
                controllerLayout.setVisibility(View.VISIBLE);
                showControls();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called after start, pause and onPrepared so the icon matches isPlaying at that moment.
     */
    private void updatePlayPauseIcon() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.ic_pause_svg);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play_svg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unprepared player is not started here; onPrepared starts playback when preparation
        // finishes.
        if (mediaPlayer != null && isPrepared) {
            if (resumePlayback) {
                mediaPlayer.start();
            }
            updatePlayPauseIcon();
        } else if (mediaPlayer != null && stoppedWhilePreparing) {
            stoppedWhilePreparing = false;
            prepareVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UtilMethods.LogMethod("player12113_", "pause");
        if (mediaPlayer != null) {
            // A prepared player is paused so onResume can continue it; an unprepared one is
            // stopped instead, and onResume prepares it again.
            if (isPrepared) {
                resumePlayback = mediaPlayer.isPlaying();
                mediaPlayer.pause();
            } else {
                mediaPlayer.stop();
                stoppedWhilePreparing = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The loop is removed before release because it calls getCurrentPosition on the
            // player.
            progressHandler.removeCallbacks(progressRunnable);
            mediaPlayer.release();
        }
    }

    // Restarts the 5 second timer that hides the controller
    private void showControls() {
        hideHandler.removeCallbacks(hideControlsRunnable);
        hideHandler.postDelayed(hideControlsRunnable, 5000);
    }

}
