/*
 * Contract for a source that reports a name, an id and a data map.
 */
package com.talnevex.sdk.telemetry

interface IStatsProvider {
    fun name(): String
    fun id(): String
    fun data(): Map<String, Any>
}
