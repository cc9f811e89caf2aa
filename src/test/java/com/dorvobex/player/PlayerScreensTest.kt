/*
 * Robolectric tests of the player screens that build a small MP4 in memory, serve it from a local
 * HTTP server and drive the activities through their views. box, fullBox, trak and mp4 lay out a
 * movie with a video, a sound and a text track, and idleUntil pumps the main looper until a
 * condition holds. The tests cover playing a typed address with seeking and track listing, a
 * brightness swipe, and media info before and after PlayerActivity is destroyed.
 */
package com.dorvobex.player

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.dorvobex.player.media.PurpleVideoView
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {

    /**
     * Writes a four-byte big-endian length that counts the 8-byte head and the body, then the type
     * letters and the concatenated parts; an empty body gives a box of length 8.
     */
    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { all, part -> all + part }
        return ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }

    private fun fullBox(type: String, size: Int, fill: (ByteBuffer) -> Unit): ByteArray =
        box(type, ByteBuffer.allocate(size).also(fill).array())

    /**
     * Language letters are packed five bits each as letter code minus 0x60, so eng gives 5 × 1024
     * + 14 × 32 + 7 = 5575; width and height go in shifted left 16 bits.
     */
    private fun trak(handler: String, language: String, width: Int, height: Int) = box("trak",
        fullBox("tkhd", 84) { it.putInt(76, width shl 16).putInt(80, height shl 16) },
        box("mdia",
            fullBox("mdhd", 24) { it.putShort(20, language.fold(0) { code, c -> (code shl 5) or (c.code - 0x60) }.toShort()) },
            fullBox("hdlr", 24) { it.put(8, handler.toByteArray()) }))

    /** A two-minute MP4 (timescale 1000) whose header follows its media data. */
    private fun mp4(): ByteArray = box("ftyp", "isom".toByteArray(), ByteArray(4)) + box("mdat", ByteArray(4096)) +
        box("moov", fullBox("mvhd", 100) { it.putInt(12, 1000).putInt(16, 120_000) },
            trak("vide", "und", 640, 360), trak("soun", "eng", 0, 0), trak("text", "fre", 0, 0))

    /**
     * Polls every 10 ms for up to ten seconds, running queued main-looper work each round, then
     * fails the test if the condition never held.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun typedAddressPlaysFromTheLauncherEntryAndSeeks() {
        val media = mp4()
        // Port 0 binds a free loopback port; the handler answers each request to that path with
        // the whole file and its length.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/video.mp4") { exchange ->
            exchange.sendResponseHeaders(200, media.size.toLong())
            exchange.responseBody.use { it.write(media) }
        }
        server.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            // single fails unless exactly one launcher activity of the package is MainActivity, so
            // the test starts the screen the launcher would.
            val entry = context.packageManager.queryIntentActivities(launcher, 0)
                .single { it.activityInfo.name == MainActivity::class.java.name }
            val activity = Robolectric.buildActivity(MainActivity::class.java,
                launcher.setClassName(context, entry.activityInfo.name)).setup().get()
            val video = activity.requireViewById<PurpleVideoView>(R.id.video_view)

            activity.requireViewById<EditText>(R.id.et_url).setText("http://127.0.0.1:${server.address.port}/video.mp4")
            activity.requireViewById<Button>(R.id.btn_submit).performClick()
            idleUntil { video.isPlaying }
            // The mvhd duration of 120,000 at timescale 1000 is two minutes: the seek bar's
            // maximum counts milliseconds and the label reads 02:00.
            assertEquals(120_000, activity.requireViewById<SeekBar>(R.id.seeker).max)
            assertEquals("02:00", activity.requireViewById<TextView>(R.id.seek_duration).text.toString())
            assertEquals("00:00", activity.requireViewById<TextView>(R.id.seek_position).text.toString())

            // Pausing first keeps the position still, so the forward button's 30,000 ms step can
            // be checked exactly.
            activity.requireViewById<Button>(R.id.btn_play_pause).performClick()
            assertTrue(!video.isPlaying)
            val before = video.currentPosition
            activity.requireViewById<Button>(R.id.btn_fwd).performClick()
            assertEquals(before + 30_000, video.currentPosition)

            activity.requireViewById<Button>(R.id.btn_audio).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val tracks = activity.requireViewById<FrameLayout>(R.id.fragment_container).getChildAt(0) as ListView
            // Only the sound and text tracks are listed, named by the languages in their mdhd
            // boxes; the video track, marked und, is not among them.
            assertEquals(listOf("Audio 1: eng (selected)", "Subtitles 2: fre"),
                (0 until tracks.adapter.count).map { tracks.adapter.getItem(it).toString() })

            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun brightnessSwipeOnTheVideoSetsTheWindowBrightness() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 51)
        val overlay = activity.requireViewById<PurpleVideoView>(R.id.video_view).rl_info_purple_player!!
        // All events share one x a quarter of the way across and move only upward, from three
        // quarters to one quarter of the height over 150 ms.
        val x = overlay.width / 4f
        val h = overlay.height.toFloat()
        fun touch(action: Int, y: Float, time: Long) =
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, h * 0.75f, 0)
        touch(MotionEvent.ACTION_MOVE, h * 0.5f, 50)
        touch(MotionEvent.ACTION_MOVE, h * 0.25f, 100)
        touch(MotionEvent.ACTION_UP, h * 0.25f, 150)
        // Half the height upwards from 51/255 adds half of the 0..1 range.
        assertEquals(0.7f, activity.window.attributes.screenBrightness, 0.01f)
    }

    @Test
    fun playerActivityPlaysItsPathAndReleasesThePlayerOnDestroy() {
        val controller = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        val view = controller.get().requireViewById<PurpleVideoView>(R.id.purple_player)
        view.showMediaInfo()
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("https://videos.example/movie/sample/1.mp4"))

        controller.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        // After destroy the same view reports that there is no media, so destroy released what it
        // was playing.
        view.showMediaInfo()
        assertEquals(controller.get().getString(R.string.player_no_media),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
