/*
 * Turns touches on a view into player gestures for an IVideoTouchCallback: a tap, a double tap, a
 * horizontal drag that seeks, and a vertical swipe that sets the brightness (left half of the view)
 * or the volume (right half). A swipe over the view's whole height moves the level across its whole
 * range; a drag over its whole width seeks SEEK_SPAN_MS.
 */
package com.dorvobex.player.playercontrol

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class TouchController(private val callback: IVideoTouchCallback, private val view: View) :
    GestureDetector.SimpleOnGestureListener() {

    private val detector = GestureDetector(view.context, this)
    private var touchType = PlayerTouchType.NONE
    private var startInfo: AdjustInfo? = null

    init {
        view.setOnTouchListener { _, event -> onTouch(event) }
    }

    private fun onTouch(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (touchType == PlayerTouchType.TOUCH_PROGRESS) callback.onAfterDropSeek()
            touchType = PlayerTouchType.NONE
        }
        return true
    }

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        callback.onSingleTap()
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callback.onDoubleTap()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val start = e1 ?: return false
        val dx = e2.x - start.x
        val up = start.y - e2.y
        if (touchType == PlayerTouchType.NONE) {
            touchType = when {
                abs(dx) > abs(up) -> PlayerTouchType.TOUCH_PROGRESS
                start.x < view.width / 2f -> PlayerTouchType.TOUCH_LIGHT
                else -> PlayerTouchType.TOUCH_VOLUME
            }
            startInfo = when (touchType) {
                PlayerTouchType.TOUCH_LIGHT -> callback.getBrightnessInfo()
                PlayerTouchType.TOUCH_VOLUME -> callback.getVolumeInfo()
                else -> null.also { callback.onBeforeDropSeek() }
            }
        }
        when (touchType) {
            PlayerTouchType.TOUCH_PROGRESS -> callback.onDroppingSeek((dx / view.width * SEEK_SPAN_MS).toLong())
            PlayerTouchType.TOUCH_LIGHT -> callback.changeBrightnessImpl(level(up))
            PlayerTouchType.TOUCH_VOLUME -> callback.changeSystemVolumeImpl(level(up))
            PlayerTouchType.NONE -> {}
        }
        return true
    }

    private fun level(up: Float): Float {
        val info = startInfo!!
        return (info.current + up / view.height * (info.max - info.min)).coerceIn(info.min, info.max)
    }

    companion object {
        const val SEEK_SPAN_MS = 120_000L
    }
}
