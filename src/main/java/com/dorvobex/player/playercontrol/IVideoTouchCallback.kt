/*
 * What TouchController reports: taps, a horizontal seek drag (IMediaSeekNotify), and brightness and
 * volume swipes, which it applies through ITouchSystemExecute.
 */
package com.dorvobex.player.playercontrol

interface IVideoTouchCallback : ITouchSystemExecute, IMediaSeekNotify {
    fun onSingleTap()
    fun onDoubleTap()
}
