/*
 * Contract for a repeating timer task that can be cancelled and queried.
 */
package com.talnevex.sdk.utils

interface ITimerScheduler {
    fun schedule(initialDelayMillis: Long, periodMillis: Long, task: () -> Unit)
    fun cancel()
    fun isScheduled(): Boolean
}
