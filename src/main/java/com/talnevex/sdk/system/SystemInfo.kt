/*
 * Facts about the device and its system, sent as the SysInfo telemetry message.
 */
package com.talnevex.sdk.system

import android.os.Build
import java.util.Locale
import java.util.TimeZone

class SystemInfo {
    fun toMap(): Map<String, Any> = mapOf(
        "os" to "android",
        "osVersion" to Build.VERSION.RELEASE,
        "sdkInt" to Build.VERSION.SDK_INT,
        "manufacturer" to Build.MANUFACTURER,
        "brand" to Build.BRAND,
        "model" to Build.MODEL,
        "device" to Build.DEVICE,
        "abis" to Build.SUPPORTED_ABIS.toList(),
        "locale" to Locale.getDefault().toLanguageTag(),
        "timeZone" to TimeZone.getDefault().id,
    )
}
