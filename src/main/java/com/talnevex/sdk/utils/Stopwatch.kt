/*
 * Measures elapsed time with System.nanoTime, reports it in a chosen TimeUnit and collects lap
 * values. Every state change and read takes one ReentrantLock, and reentrancy lets restart call
 * stop and start while already holding it. elapsed reads the live clock while running and the
 * frozen stop time once stopped.
 */
package com.talnevex.sdk.utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** A Thread - safe Stopwatch with configurable resolution(default: seconds). */
class Stopwatch(private val resolution: TimeUnit = TimeUnit.SECONDS) {
    private var startTime: Long = 0
    private var stopTime: Long = 0
    private var running: Boolean = false

    private val lock = ReentrantLock()
    private val laps = mutableListOf<Long>()

    /** Clears recorded laps. */
    fun clearLaps() {
        lock.withLock { laps.clear() }
    }

    /**
     * Elapsed time in configured resolution.
     * @return Elapsed since start or last reset(if running) or total stopped duration(if stopped).
     */
    fun elapsed(): Long {
        lock.withLock {
            // Before any start both times are zero, so elapsed returns 0.
            val endNanos: Long = if (running) System.nanoTime() else stopTime
            val elapsedNanos = endNanos - startTime
            // convert truncates: 2,700,000,000 ns at SECONDS resolution reports 2.
            return resolution.convert(elapsedNanos, TimeUnit.NANOSECONDS)
        }
    }

    /**
     * Records a lap if elapsed > 0.
     * @return The elapsed value at the time of lapping.(e.g., in seconds).
     */
    fun lap(): Long {
        val elapsed: Long = elapsed()
        // Laps shorter than one resolution unit, such as 0.8 s at SECONDS, truncate to 0 and are
        // not recorded. The elapsed value is read in its own locked section before this one.
        lock.withLock { if (elapsed > 0) { laps.add(elapsed) } }
        return elapsed
    }

    /** Resets the stopwatch. */
    fun reset() { lock.withLock { startTime = 0; stopTime = 0; running = false } }

    /** Restarts the stopwatch. */
    fun restart() { lock.withLock { stop(); start() } }

    /** Start time track */
    fun start() {  lock.withLock { startTime = System.nanoTime(); running = true } }

    /** Stop time track. */
    fun stop() {  lock.withLock { stopTime = System.nanoTime(); running = false } }

    /** Sum of recorded lap times */
    fun sumLaps(): Long { lock.withLock { return laps.sum() } }
}
