/*
 * Checks the duration formatters: convertMiliToTime truncates, so 3,725,600 ms is 01:02:05, while
 * getFormattedTime rounds it to 1:02:06 and shows TIME_UNSET as 00:00.
 */
package com.dorvobex.player.media

import org.junit.Assert.assertEquals
import org.junit.Test

class ConssTest {

    @Test
    fun durationsTruncateOrRoundToClockStrings() {
        assertEquals("01:02:05", convertMiliToTime(3_725_600))
        assertEquals("00:59", convertMiliToTime(59_999))
        assertEquals("1:02:06", getFormattedTime(3_725_600))
        assertEquals("01:00", getFormattedTime(59_600))
        assertEquals("00:00", getFormattedTime(TIME_UNSET))
    }
}
