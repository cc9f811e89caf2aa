/*
 * The SDK's settings store: ids, API token, run state, notification settings, traffic counter
 * and one-way flags.
 */
package com.talnevex.sdk.system

import com.talnevex.sdk.core.State
import com.talnevex.sdk.service.ForegroundServiceData
import kotlinx.coroutines.flow.Flow

interface IDataStore {
    suspend fun addTraffic(value: Long)
    fun getAnonId(): String
    fun getApiToken(): String
    fun getNotificationSettings(): ForegroundServiceData
    fun getState(): State
    suspend fun getTraffic(): Flow<Long>
    fun getUserId(): String
    fun isInstallTracked(): Boolean
    fun isSysInfoSent(): Boolean
    fun setInstallTracked()
    fun setSysInfoSent()
    fun storeAnonId(id: String)
    fun storeApiToken(token: String)
    fun storeNotificationSettings(data: ForegroundServiceData)
    fun storeState(state: State)
    fun storeUserId(id: String)
}
