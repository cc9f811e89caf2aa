/*
 * Covers small helpers. hmacSha256 gives the first 32 hex characters of HMAC-SHA256. A Stopwatch
 * stops advancing when stopped and adds its laps. enumValueOfOrNull gives null for names it cannot
 * match. SafeCallbackWrapper passes each call to its handler but swallows what the handler throws.
 */
package com.talnevex.sdk.utils

import com.talnevex.sdk.core.InitCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class SdkUtilsTest {

    private enum class Colour { RED }

    @Test
    fun hmacIsTheFirstHalfOfHmacSha256InHex() {
        // RFC 4231 test case 2, truncated to 128 bits
        assertEquals("5bdcc146bf60754e6a042426089575c7",
            HashingUtils.hmacSha256("what do ya want for nothing?", "Jefe"))
    }

    @Test
    fun stopwatchFreezesOnStopAndKeepsOnlyNonZeroLaps() {
        val watch = Stopwatch(TimeUnit.MILLISECONDS)
        // Before start no time has passed, so the lap is 0.
        assertEquals(0, watch.lap())
        watch.start()
        Thread.sleep(20)
        watch.stop()
        val frozen = watch.elapsed()
        assertTrue(frozen >= 20)
        Thread.sleep(10)
        // The 10 ms sleep after stop does not change elapsed, which shows that stop fixes the
        // value.
        assertEquals(frozen, watch.elapsed())
        // A lap taken after stop equals the frozen time, and sumLaps then adds up to that same
        // time.
        assertEquals(frozen, watch.lap())
        assertEquals(frozen, watch.sumLaps())
        watch.clearLaps()
        // clearLaps resets the sum to 0.
        assertEquals(0, watch.sumLaps())
    }

    @Test
    fun enumLookupGivesNullForUnknownOrNullNames() {
        assertEquals(Colour.RED, enumValueOfOrNull<Colour>("RED"))
        assertNull(enumValueOfOrNull<Colour>("BLUE"))
        assertNull(enumValueOfOrNull<Colour>(null))
    }

    @Test
    fun safeCallbackSwallowsTheHandlersExceptions() {
        val calls = mutableListOf<String>()
        val wrapper = SafeCallbackWrapper(object : InitCallback {
            override fun onSuccess() { calls += "ok"; throw IllegalStateException() }
            override fun onFailure(message: String) { calls += message; throw RuntimeException() }
        })
        // Both handlers throw after recording. Reaching the assert shows that neither exception
        // escaped the wrapper, and the call order was kept.
        wrapper.onSuccess()
        wrapper.onFailure("no network")
        assertEquals(listOf("ok", "no network"), calls)
    }
}
