/*
 * Stand-in for the cloud account SDK's client (a sign-in service, not rebuilt). It keeps in memory
 * the accounts (e-mail and password) with their session tokens, and each account's playlists and
 * signed-in devices (this device first), the account being the e-mail the app stored at cloud
 * sign-in (an empty one for a device without sign-in). An account holds at most MAX_PLAYLISTS playlists;
 * adding one more answers the error "MAX_PLAYLIST_CREATION". Answers arrive on the main thread,
 * after the call returns, as the network client's would.
 */
package com.quavetia.networking.retrofit

import android.os.Handler
import android.os.Looper
import com.zalnotec.androidx.videoplayer.MyApplication
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel
import com.zalnotec.androidx.videoplayer.models.LoginDeviceModel
import com.zalnotec.androidx.videoplayer.models.PUserModel
import unnamed.AppHelper

class PSCloudApiRepository private constructor() {

    companion object {
        const val MAX_PLAYLISTS = 5
        private val instance = PSCloudApiRepository()

        @JvmStatic
        fun getInstance(): PSCloudApiRepository = instance
    }

    private val accounts = HashMap<String, MutableList<ConnectionInfoModel>>()
    private var nextId = 1
    private val devices = HashMap<String, MutableList<LoginDeviceModel>>()
    private val passwords = HashMap<String, String>()
    private val tokens = HashMap<String, String>()

    private fun account(): String = MyApplication.getInstance().prefManager.loginUserEmail.orEmpty()

    /**
     * Signs in to the account of [email], or with [register] makes it first. The answer is the
     * account's user with its session token.
     */
    fun callSignIn(email: String, password: String, register: Boolean, callback: PSCloudApiCallback) = synchronized(this) {
        if (register && passwords.containsKey(email)) return@synchronized answer(callback, null, "USER_ALREADY_EXISTS")
        if (!register && passwords[email] != password) return@synchronized answer(callback, null, "INVALID_CREDENTIALS")
        passwords[email] = password
        val token = java.util.UUID.randomUUID().toString()
        tokens[token] = email
        answer(callback, Pair(PUserModel().apply { userId = email; this.email = email; firstName = email.substringBefore('@'); lastName = "" }, token), null)
    }

    fun callChangePassword(current: String, newPassword: String, callback: PSCloudApiCallback) = synchronized(this) {
        if (passwords[account()] != current) return@synchronized answer(callback, null, "INVALID_PASSWORD")
        passwords[account()] = newPassword
        answer(callback, "PASSWORD_CHANGED", null)
    }

    /** Ends the session of [token]. */
    fun callLogout(token: String?, appId: String, callback: PSCloudApiCallback) = synchronized(this) {
        tokens.remove(token)
        answer(callback, "LOGGED_OUT", null)
    }

    /** Deletes the signed-in account with its playlists, devices and sessions. */
    fun callDeleteAccount(callback: PSCloudApiCallback) = synchronized(this) {
        val email = account()
        if (passwords.remove(email) == null) return@synchronized answer(callback, null, "USER_NOT_FOUND")
        accounts.remove(email)
        devices.remove(email)
        tokens.values.removeAll { it == email }
        answer(callback, "ACCOUNT_DELETED", null)
    }

    private fun playlists(): MutableList<ConnectionInfoModel> =
        accounts.getOrPut(account()) { ArrayList() }

    private fun answer(callback: PSCloudApiCallback, result: Any?, error: String?) {
        Handler(Looper.getMainLooper()).post { if (error != null) callback.onSdkError(Throwable(error)) else callback.onSdkResponse(result!!) }
    }

    fun callGetPlaylistCloudUser(callback: PSCloudApiCallback) = synchronized(this) {
        answer(callback, ArrayList(playlists()), null)
    }

    /**
     * Adds the playlist, or changes the one named by "playlist_id". The answer is the stored row.
     */
    fun callAddPlaylistCloudUser(uid: Long, params: Map<String, String>, callback: PSCloudApiCallback) = synchronized(this) {
        val list = playlists()
        var row = list.firstOrNull { it.playlistId == params["playlist_id"] }
        if (row == null) {
            if (list.size >= MAX_PLAYLISTS) return@synchronized answer(callback, null, "MAX_PLAYLIST_CREATION")
            row = ConnectionInfoModel()
            row.playlistId = (nextId++).toString()
            list.add(row)
        }
        val type = params["type"].orEmpty()
        row.uid = uid
        row.friendly_name = params["playlist_name"]
        row.domain_url = if (type == "2") params["m3u_url"] else params["dns"]
        row.username = params["username"]
        row.password = params["password"]
        row.reseller_code = params["reseller_code"]
        row.user_playlist_type = type
        row.type = when (type) { "2" -> "playlist"; "4" -> "onestream"; else -> "portal" }
        row.loginType = when (type) { "2" -> "M3U"; "4" -> "ONESTREAM"; "5" -> "LOGIN_WITH_CODE"; else -> "XSTREAM" }
        row.cloud_user_id = MyApplication.getInstance().prefManager.loginUserEmail.orEmpty()
        row.playlistStatus = 1
        row.isLocal = false
        answer(callback, row, null)
    }

    /**
     * Removes the playlist with [playlistId], or with a null id every playlist of the app's
     * [uid]; a named playlist that the account does not hold is an error.
     */
    fun callDeletePlaylistCloudUser(uid: Long, playlistId: String?, callback: PSCloudApiCallback) = synchronized(this) {
        val removed = playlists().removeAll { if (playlistId == null) it.uid == uid else it.playlistId == playlistId }
        if (playlistId != null && !removed) answer(callback, null, "PLAYLIST_NOT_FOUND") else answer(callback, uid, null)
    }

    private fun devices(): MutableList<LoginDeviceModel> =
        devices.getOrPut(account()) {
            val context = MyApplication.getContext()
            arrayListOf(LoginDeviceModel(AppHelper.getDeviceId(context), android.os.Build.MODEL, context.packageName, null))
        }

    /** The devices signed in to the account. */
    fun callGetLoginDevices(callback: PSCloudApiCallback) = synchronized(this) {
        answer(callback, ArrayList(devices()), null)
    }

    /** Signs the scanned device in to the account; the answer is the new row. */
    fun callAddDevice(request: UserLoginRequestModel, callback: PSCloudApiCallback) = synchronized(this) {
        val list = devices()
        if (list.any { it.deviceKey == request.deviceKey }) return@synchronized answer(callback, null, "DEVICE_ALREADY_EXISTS")
        val row = LoginDeviceModel(request.deviceKey, request.deviceName, null, request.deviceType)
        list.add(row)
        answer(callback, row, null)
    }

    /** Signs the device out of the account; the answer is "DEVICE_REMOVED". */
    fun callDeleteDevice(deviceKey: String, callback: PSCloudApiCallback) = synchronized(this) {
        val removed = devices().removeAll { it.deviceKey == deviceKey }
        if (removed) answer(callback, "DEVICE_REMOVED", null) else answer(callback, null, "DEVICE_NOT_FOUND")
    }
}
