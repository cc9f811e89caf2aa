/*
 * Plays a video from an address typed into a text field, using the video view and media controller
 * this activity wires up in onCreate, with buttons for seeking, pausing, aspect, render, info and
 * audio tracks. Once the player reports it is prepared, onPrepared sizes the seek bar, and a
 * main-thread Handler starts a 500 ms RxJava poll that keeps the seek bar and time labels current.
 * Each poll tick re-posts the same Handler runnable, and that runnable restarts the poll, so
 * polling continues while the video plays. Swipe and tap gestures reach touchCallback through
 * TouchController, and touchCallback forwards brightness and volume work to touchImpl. onStop
 * either releases the player or sends it to background play, depending on whether back was
 * pressed.
 */
package com.dorvobex.player

import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TableLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dorvobex.player.application.Settings
import com.dorvobex.player.application.TracksFragment1
import com.dorvobex.player.media.AndroidMediaController
import com.dorvobex.player.media.PurpleVideoView
import com.dorvobex.player.playercontrol.AdjustInfo
import com.dorvobex.player.playercontrol.ITouchSystemExecute
import com.dorvobex.player.playercontrol.IVideoTouchCallback
import com.dorvobex.player.playercontrol.MediaLightUtils
import com.dorvobex.player.playercontrol.TouchController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText

class MainActivity : AppCompatActivity(), IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnPreparedListener, IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnInfoListener {

    private var btnAspect: Button? = null
    private var btnRender: Button? = null
    private var btnFwd: Button? = null
    private var btnBwd: Button? = null
    private var btnPlayPause: Button? = null
    private var btnInfo: Button? = null
    private var btnAudio: Button? = null
    private var btnSubmit: Button? = null
    private var et: EditText? = null
    private var seekerPlayerExtra: AppCompatSeekBar? = null
    private var seekPositionPlayerExtra: TextView? = null
    private var seekDurationPlayerExtra: TextView? = null
    private var mMediaController: AndroidMediaController? = null
    private var mHudView: TableLayout? = null
    private var mVideoView: PurpleVideoView? = null
    /**
     * Set only by onBackPressedCompat; onStop reads it to choose full release over background
     * play.
     */
    private var mBackPressed = false
    private var mSettings: Settings? = null
    private var videoTouchController: TouchController? = null
    /**
     * Holds the active interval subscription; progressUpdate disposes it before starting another,
     * so at most one poll is held here.
     */
    private var playbackObservable: Disposable? = null
    private var seekHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate; touchImpl reads it, so gesture callbacks must not run before onCreate.
     */
    var mContext: MainActivity? = null
    var cnt = 0
    /**
     * getFormattedTime treats this sentinel as 0 ms.
     */
    private val TIME_UNSET = -9223372036854775807L

    companion object {
        const val TAG = "MainActivity"
    }

    override fun onStop() {
        super.onStop()
        // Assumes onCreate found the video view; the !! calls throw if it is null.
        if (mBackPressed || !mVideoView!!.isBackgroundPlayEnabled) {
            mVideoView!!.stopPlayback()
            mVideoView!!.release(true)
            mVideoView!!.stopBackgroundPlay()
        } else {
            mVideoView!!.enterBackground()
        }
        // Closes the profiling session opened by native_profileBegin in onCreate.
        IjkMediaPlayer.native_profileEnd()
    }

    /**
     * Rounds to the nearest second by adding 500 before dividing; 3,725,400 ms gives 3725 s, so
     * hours 1, minutes 2, seconds 5, shown as "1:02:05". Under an hour, hours is left out: 59,600
     * ms rounds to 60 s and shows as "01:00".
     */
    private fun getFormattedTime(timeMs: Long): String {
        val totalSeconds = ((if (timeMs == TIME_UNSET) 0L else timeMs) + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        return if (hours > 0) Formatter(StringBuilder(), Locale.getDefault()).format(
            "%d:%02d:%02d",
            hours,
            minutes,
            seconds
        ).toString() else Formatter(StringBuilder(), Locale.getDefault()).format("%02d:%02d", minutes, seconds).toString()
    }

    /**
     * Each call replaces whatever is in fragment_container with a fresh TracksFragment1 and
     * registers the timed-text listener again.
     */
    private fun hand() {
        mVideoView?.setOnTimedTextListener(this)
        val fragment: Fragment = TracksFragment1.newInstance()
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback stays enabled, so every back press goes through onBackPressedCompat and
        // marks the exit before the activity finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedCompat()

            }
        })
        mContext = this
        setContentView(R.layout.activity_main)
        mMediaController = AndroidMediaController(this, false)
        mSettings = Settings(this)
        // The native libraries are loaded before any player is created, and a profiling session is
        // started that onStop ends.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        mVideoView = findViewById<View>(R.id.video_view) as PurpleVideoView?
        mHudView = findViewById<View>(R.id.hud_view) as TableLayout?
        btnSubmit = findViewById<View>(R.id.btn_submit) as Button?
        btnAspect = findViewById<View>(R.id.btn_aspect) as Button?
        btnRender = findViewById<View>(R.id.btn_render) as Button?
        btnFwd = findViewById<View>(R.id.btn_fwd) as Button?
        btnBwd = findViewById<View>(R.id.btn_bwd) as Button?
        btnPlayPause = findViewById<View>(R.id.btn_play_pause) as Button?
        btnAudio = findViewById<View>(R.id.btn_audio) as Button?
        btnInfo = findViewById<View>(R.id.btn_info) as Button?
        seekPositionPlayerExtra = findViewById<View>(R.id.seek_position) as TextView?
        seekDurationPlayerExtra = findViewById<View>(R.id.seek_duration) as TextView?
        seekerPlayerExtra = findViewById<View>(R.id.seeker) as AppCompatSeekBar?
        et = findViewById<View>(R.id.et_url) as EditText?
        mVideoView?.setMediaController(mMediaController)
        // All four listeners point at this activity; onPrepared is the one that starts progress
        // polling.
        mVideoView?.setHudView(mHudView)
        mVideoView?.setOnErrorListener(this)
        mVideoView?.setOnPreparedListener(this)
        mVideoView?.setOnTimedTextListener(this)
        mVideoView?.setOnInfoListener(this)
        // Prefills the address field so Submit can start playback without typing.
        et?.setText("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4")
        btnSubmit?.setOnClickListener {
            if (mVideoView != null) {
                mVideoView!!.setVideoPath(et?.text.toString())
                mVideoView!!.start()
            }
        }
        btnAspect?.setOnClickListener {
            if (mVideoView != null) {
                mVideoView!!.toggleAspectRatio()
            }
        }
        btnRender?.setOnClickListener {
            if (mVideoView != null) {
                mVideoView!!.toggleRender()
            }
        }
        btnInfo?.setOnClickListener {
            if (mVideoView != null) {
                mVideoView!!.showMediaInfo()
            }
        }
        btnFwd?.setOnClickListener {
            if (mVideoView != null) {
                // Seeks are in milliseconds: 30 * 1000 jumps 30 s ahead of the current position.
                mVideoView!!.seekTo(mVideoView!!.getCurrentPosition() + (30 * 1000))
            }
        }
        btnBwd?.setOnClickListener {
            if (mVideoView != null) {
                // Subtracts 30 s; near the start this passes seekTo a value below zero.
                mVideoView!!.seekTo(mVideoView!!.getCurrentPosition() - (30 * 1000))
            }
        }
        btnPlayPause?.setOnClickListener {
            if (mVideoView != null) {
                if (mVideoView!!.isPlaying()) {
                    mVideoView!!.pause()
                } else {
                    mVideoView!!.start()
                }
                // Rescheduled on both branches; after a pause, progressUpdate returns early
                // because nothing is playing, so polling stops.
                startHandler()
            }
        }
        seekerPlayerExtra?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    if (mVideoView != null) {
                        // Progress is in milliseconds, because startTimerHandler set the bar's max
                        // to the duration.
                        mVideoView!!.seekTo(progress)
                        seekHandler?.removeCallbacks(runnableSeek)
                        seekHandler?.postDelayed(runnableSeek, 200)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        btnAudio?.setOnClickListener {
            if (mVideoView != null) {
                setupAudioTracks()
            }
        }

        // A TouchController exists only if the video view has its info layout; otherwise the field
        // stays null and no gestures are handled.
        videoTouchController = mVideoView?.rl_info_purple_player?.let { it1 ->
            TouchController(
                touchCallback,
                it1
            )
        }
    }

    private fun onBackPressedCompat() {
        // Must be set before the call below so that the onStop which follows sees it.
        mBackPressed = true
        finish()
    }

    var runnable: Runnable = Runnable {
        progressUpdate()
    }

    /**
     * Called from the Handler runnable. It drops any running poll and, only while the video plays,
     * starts a new 500 ms interval.
     */
    private fun progressUpdate() {
        playbackObservable?.let { it.dispose(); playbackObservable = null }
        if (null == mVideoView || !mVideoView!!.isPlaying) return
        // observeOn moves each tick to the main thread, because the lambda writes to views.
        playbackObservable = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                try {
                    if (null == mVideoView || !mVideoView!!.isPlaying) return@subscribe
                    seekerPlayerExtra?.setProgress(mVideoView!!.currentPosition)
                    seekPositionPlayerExtra?.setText(getFormattedTime(mVideoView!!.currentPosition.toLong()))
                    seekDurationPlayerExtra?.setText(getFormattedTime(mVideoView!!.duration.toLong()))
                    val currentposition = getFormattedTime(mVideoView!!.currentPosition.toLong())
                    val duration = getFormattedTime(mVideoView!!.duration.toLong())
                    // stop polling once playback has reached the end
                    if(duration != null && currentposition != null && !duration.equals("00:00",true) && duration.equals(currentposition,true)){
                        // Both strings are whole seconds, so polling ends once position and
                        // duration round to the same second; a zero duration formats as "00:00",
                        // which the check excludes.
                        playbackObservable?.dispose()
                    }
                    // Every tick re-posts the runnable for one second later, and when it runs,
                    // progressUpdate replaces this subscription with a new one.
                    startHandler()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    private val runnableSeek: Runnable = Runnable {
        if (mVideoView != null && seekPositionPlayerExtra != null) {
            seekPositionPlayerExtra?.setText(
                getFormattedTime(mVideoView!!.currentPosition.toLong())
            )
        }
    }

    private fun setupAudioTracks() {
        hand()
    }

    /**
     * Removing before posting keeps a single pending runnable, however often this is called.
     */
    private fun startHandler() {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Runs once per prepared media: it fills both labels and sets the bar's max to the duration in
     * ms before polling begins.
     */
    private fun startTimerHandler() {
        if (mVideoView != null) {
            seekDurationPlayerExtra?.setText(getFormattedTime(mVideoView!!.duration.toLong()))
            seekPositionPlayerExtra?.setText(getFormattedTime(mVideoView!!.currentPosition.toLong()))
            seekerPlayerExtra?.setMax(mVideoView!!.duration)
        }
        startHandler()
    }

    /**
     * Bound to the main looper, so the runnable and progressUpdate start on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())
    override fun onPrepared(p0: IMediaPlayer?) {
        startTimerHandler()
    }

    override fun onError(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
        return false
    }

    override fun onInfo(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
        return true
    }

    override fun onTimedText(p0: IMediaPlayer?, p1: IjkTimedText?) {
    }

    /**
     * touchImpl is declared after this object, but it is read only inside these methods, which run
     * after construction, when it is already set.
     */
    var touchCallback: IVideoTouchCallback = object : IVideoTouchCallback {
        override fun getBrightnessInfo(): AdjustInfo {
            return touchImpl.getBrightnessInfo()
        }

        override fun getVolumeInfo(): AdjustInfo {
            return touchImpl.getVolumeInfo()
        }

        override fun changeBrightnessImpl(newBrightness: Float) {

            touchImpl.changeBrightnessImpl(newBrightness)
        }

        override fun changeSystemVolumeImpl(newVolume: Float) {
            touchImpl.changeSystemVolumeImpl(newVolume)
        }

        // Throws if the info layout or its controls_panel is missing. A tap while the panel is
        // visible does nothing, so taps only toggle the controls when the panel is not shown.
        override fun onSingleTap() {
            val controller =mVideoView?.rl_info_purple_player?.findViewById<View>(R.id.controls_panel)
            if(controller!!.visibility ==View.VISIBLE){
                return
            }
            togglecontrol()
        }

        override fun onDoubleTap() {
        }

        override fun onBeforeDropSeek() {
        }

        override fun onDroppingSeek(newProgress: Long) {
        }

        override fun onAfterDropSeek() {
        }

    }
    var touchImpl: ITouchSystemExecute = object : ITouchSystemExecute {
        override fun getBrightnessInfo(): AdjustInfo {

            // Uses the same argument pattern as getVolumeInfo, lower bound, upper bound and
            // current level: a 0 to 1 range with the activity's current brightness.
            return AdjustInfo(
                0f,
                1f, MediaLightUtils.getActivityBrightness(mContext!!)
            )
        }

        override fun getVolumeInfo(): AdjustInfo {
            val audio = mContext?.getSystemService(AUDIO_SERVICE) as AudioManager
            val min: Float
            // getStreamMinVolume exists only from API 28 (P), so older devices use 0 as the lower
            // bound.
            min = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                0f
            } else {
                audio.getStreamMinVolume(AudioManager.STREAM_MUSIC).toFloat()
            }
            return AdjustInfo(
                min, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat(),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            )
        }

        override fun changeBrightnessImpl(newBrightness: Float) {
            mContext?.let { MediaLightUtils.setAppBrightness(newBrightness, it) }
        }

        override fun changeSystemVolumeImpl(newVolume: Float) {
            val audio = mContext?.getSystemService(AUDIO_SERVICE) as AudioManager
            // The float is truncated, so 7.9 sets volume index 7.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume.toInt(), 0x10)
        }
    }
    var bb = true
    private fun togglecontrol() {
        mVideoView?.toggleControls();
 }
}
