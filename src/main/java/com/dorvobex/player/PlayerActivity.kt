/*
 * Plays one video in a view from its layout: onCreate finds the view, sets a path and starts it,
 * and the pause, resume, stop and destroy callbacks forward to that view. Back presses go through
 * a dispatcher callback to onBackPressedCompat.
 */
package com.dorvobex.player

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.dorvobex.player.media.PurpleVideoView
import unnamed.R

class PlayerActivity : AppCompatActivity() {
    var mContext: PlayerActivity? = null
    private var purplePlayer: PurpleVideoView? = null

    /**
     * When the player's controller is shown, back only hides it instead of leaving the activity.
     */
    private fun onBackPressedCompat() {
        val view = purplePlayer
        if (view?.isControllerShown() == true) {
            val player = purplePlayer
            player!!.hideControl()
        } else {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedCompat()
            }
        })

        mContext = this

        setContentView(R.layout.activity_player)

        purplePlayer = findViewById<PurpleVideoView>(R.id.purple_player)
        // Every later lifecycle call uses a safe call, so a null view lookup turns them into
        // no-ops.
        purplePlayer?.also {
            it.setVideoPath("https://videos.example/movie/sample/1.mp4")
            it.start()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        purplePlayer?.release(true)
    }

    public override fun onPause() {
        super.onPause()
        purplePlayer?.pause()
    }

    public override fun onResume() {
        super.onResume()
        purplePlayer?.resume()
    }

    public override fun onStop() {
        super.onStop()
        purplePlayer?.stopPlayback()
    }
}
