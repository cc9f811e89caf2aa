/*
 * Everything SdkDataStore keeps in its DataStore file; the API token is stored encrypted.
 */
package com.talnevex.sdk.model

import com.talnevex.sdk.core.State

data class Settings(
    val anonId: String = "",
    val userId: String = "",
    val apiToken: String = "",
    val state: State = State.STOPPED,
    val notificationTitle: String = "",
    val notificationText: String = "",
    val iconDrawable: Int = 0,
    val trafficUsed: Long = 0,
    val installTracked: Boolean = false,
    val sysInfoSent: Boolean = false
)
