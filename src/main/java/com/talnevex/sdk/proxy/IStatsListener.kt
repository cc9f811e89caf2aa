/*
 * Callback that receives statistics for a session, tagged with the session's type.
 */
package com.talnevex.sdk.proxy

internal interface IStatsListener {
    fun onSessionStats(type: SessionType, stats: SessionStats)
}
