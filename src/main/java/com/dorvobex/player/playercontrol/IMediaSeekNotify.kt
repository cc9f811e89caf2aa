/*
 * Listener for seek drags, reporting a Long progress and the points before and after the drop.
 */
package com.dorvobex.player.playercontrol

interface IMediaSeekNotify {
    fun onDroppingSeek(progress: Long)
    fun onBeforeDropSeek()
    fun onAfterDropSeek()
}
