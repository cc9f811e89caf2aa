/*
 * Builds default Android telemetry configs whose time-based session id is never empty.
 */
@file:JvmName("TelemetryManagerKt")

package com.talnevex.sdk.telemetry

fun generateSessionId(base: String): String {
    // Only bases longer than four characters give their prefix: "abcdef" at time 123 gives
    // "abcd123", while "abcd" gives "xxxx123".
    val prefix = if (base.length > 4) base.substring(0, 4) else "xxxx"
    return prefix + System.currentTimeMillis().toString()
}

fun makeTelemetryConfig(anonId: String): TelemetryConfig {
    return TelemetryConfig(
        anonId = anonId,
        productId = "massivesdk",
        version = "1.7.0",
        sessionId = generateSessionId(anonId),
        variant = "android"
    )
}
