/*
 * Title, text and icon drawable of the foreground service's notification.
 */
package com.talnevex.sdk.service

data class ForegroundServiceData(
    val notificationTitle: String,
    val notificationText: String,
    val iconDrawable: Int
)
