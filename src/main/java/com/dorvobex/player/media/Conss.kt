/*
 * Formats millisecond durations as clock strings: minutes and seconds under an hour, with hours
 * added from an hour up.
 */
package com.dorvobex.player.media

import android.annotation.SuppressLint
import java.util.Formatter
import java.util.Locale

val TIME_UNSET = -9223372036854775807L

/**
 * Truncates to whole seconds and zero-pads hours; 3,725,600 ms gives 3725 s and "01:02:05".
 */
fun convertMiliToTime(totalSecs: Long): String {
    val s = totalSecs / 1000
    val hours = (s / 3600).toInt()
    val minutes: Int = ((s % 3600) / 60).toInt()
    val seconds: Int = (s % 60).toInt()
    return if (hours == 0) {
        String.format("%02d:%02d", minutes, seconds)
    } else String.format(
        "%02d:%02d:%02d",
        hours, minutes, seconds
    )
}

fun getFormattedTime(timeMs: Long): String {
    @SuppressLint("ConstantLocale")
    val formatBuilder = StringBuilder()

    @SuppressLint("ConstantLocale")
    val formatter = Formatter(formatBuilder, Locale.getDefault())
    // Adding 500 rounds to the nearest second and TIME_UNSET counts as zero; 3,725,600 ms gives
    // 3726 s and "1:02:06", with hours unpadded.
    val totalSeconds: Long =
        ((if (timeMs == TIME_UNSET) 0 else timeMs) + 500) / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    formatBuilder.setLength(0)
    return if (hours > 0) formatter.format(
        "%d:%02d:%02d", hours, minutes, seconds
    ).toString() else formatter.format("%02d:%02d", minutes, seconds).toString()
}
